/*
 * Drives the app's start with native graphics on a fixed 360x640 dp xhdpi screen. After both
 * home-tab views show, it draws the decor view into a bitmap and writes it out as a PNG.
 */
package com.calrito.a8;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calrito.a8.shell.Shell;
import com.calrito.a8.ui.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the server stand-in, launches YLoadActivity as the host would, follows it into
 * HomePageActivity and saves the home screen to target/screens/home.png.
 * mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        int port = Shell.server();
        System.out.println("server stand-in on http://127.0.0.1:" + port + "/");
        HomePageActivity home = Shell.home();
        // the home tab has loaded its quick-bet card and its expert picks
        Shell.await(() -> home.findViewById(R.id.layout_speedy_betting_jz).isShown()
                && home.findViewById(R.id.listview_home_recommend).isShown());
        // A fixed pause and one more Shell.await give answers still arriving after both views
        // appear time to land before drawing.
        Thread.sleep(500);
        Shell.await(() -> true);

        View root = home.getWindow().getDecorView();
        int w = home.getResources().getDisplayMetrics().widthPixels;
        int h = home.getResources().getDisplayMetrics().heightPixels;
        // The window is measured and laid out by hand with EXACTLY specs, so every child has a
        // size before draw. At xhdpi (density 2), the qualifiers give 720 by 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The a8.screens system property overrides the folder. mkdirs creates it when missing, and
        // an existing home.png is overwritten.
        File dir = new File(System.getProperty("a8.screens", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, "home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved to " + png.getAbsolutePath());
    }
}
