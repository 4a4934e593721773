/*
 * Runs the home screen against the local server through the Shell helpers. It covers start-up data
 * loading, switching the bottom tabs, the login redirect for the mine tab, the version update
 * dialog with its APK download, the back-key exit question and the brought-to-front case.
 * Shell.server starts the server before every test, and its port is kept for URL checks. After
 * every test Shell.drain takes in answers still arriving, so they cannot change the next test's
 * state. The version test edits the server's shared data in place and puts it back in finally.
 */
package com.calrito.a8.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogBanBen;
import com.calrito.a8.service.DownloadService;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import a8server.Server;

/** Start, the seven tabs, the update check, the exit question. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    /**
     * Port of this test's server, used to build the expected download URL.
     */
    private int port;

    /** Late answers of the home screen's requests land in this test, not the next. */
    @org.junit.After
    public void drainLateAnswers() {
        com.calrito.a8.shell.Shell.drain();
    }

    @Before
    public void setUp() throws Exception {
        port = Shell.server();
    }

    @Test
    public void startSavesBannersAndGameInfoThenOpensHomeTab() {
        HomePageActivity home = Shell.home();
        // Start-up records the screen size in static fields.
        assertTrue(Utils.SCREEN_WIDTH > 0 && Utils.SCREEN_HEIGHT > 0);
        // Start-up keeps the game list in Utils.list and game info in Utils.infomap. With this
        // server data, the first record is ssq with total 3.
        assertEquals("3", Utils.list.get(0).getTotal());
        assertEquals("ssq", Utils.list.get(0).getRecords().get(0).getName());
        assertTrue(Utils.infomap.containsKey("ssq"));
        assertTrue(home.findViewById(R.id.scrollview_home_content).isShown());
        GridView grid = (GridView) home.findViewById(R.id.gridview_lottery_type);
        // The lottery grid shows ten game types.
        assertEquals(10, grid.getAdapter().getCount());
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        HomePageActivity home = Shell.home();
        ViewGroup details = (ViewGroup) home.findViewById(R.id.details);
        int[] tabs = {R.id.tab_chip, R.id.tab_score, R.id.tab_discover, R.id.tab_euro, R.id.tab_expert};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // An always-true condition makes await only let pending work run.
            Shell.await(() -> true);
            // Each first visit adds one fragment view to details. After tab i there are i+2
            // children, home and i+1 added, and only one is visible.
            assertEquals(i + 2, details.getChildCount());
            assertEquals("tab " + i, 1, visible(details));
            // Child 0 is home; child i+1 is the tab just opened.
            assertTrue(details.getChildAt(i + 1).getVisibility() == View.VISIBLE);
        }
        home.findViewById(R.id.tab_home).performClick();
        Shell.await(() -> true);
        // Returning home hides every added fragment and shows the home content again.
        assertEquals(1, visible(details));
        assertTrue(home.findViewById(R.id.scrollview_home_content).isShown());
    }

    @Test
    public void mineAsksForLoginWhenNobodyIsLoggedIn() {
        HomePageActivity home = Shell.home();
        home.findViewById(R.id.tab_mine).performClick();
        Intent login = Shell.next(home);
        assertEquals(YTheLoginActivity.class.getName(), login.getComponent().getClassName());
        Bundle b = login.getBundleExtra("bundle");
        // The bundle carries index -1 and a loginFromTabMine key whose value is its own name.
        assertEquals(-1, b.getInt("index"));
        assertEquals("loginFromTabMine", b.getString("loginFromTabMine"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDownloadsTheApk() throws Exception {
        // Server keeps its data in a private static JSONObject named D. The test reaches it by
        // reflection and changes the version entry in place.
        Field f = Server.class.getDeclaredField("D");
        f.setAccessible(true);
        JSONObject version = ((JSONObject) f.get(null)).getJSONObject("version");
        String old = version.getString("phoneVersion");
        // A phoneVersion higher than the app's own makes the start-up check show the update
        // dialog.
        version.put("phoneVersion", "20990101");
        try {
            Application app = RuntimeEnvironment.getApplication();
            DownloadService service = Robolectric.setupService(DownloadService.class);
            // Binding to DownloadService returns this set-up instance, so its DownloadManager
            // requests can be read afterwards.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadService.class), service.onBind(null));
            Shell.home();
            // await returns the dialog once an update dialog is showing.
            Dialog d = Shell.await(() -> ShadowDialog.getLatestDialog() instanceof PublicDialogBanBen
                    && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
            assertEquals(version.getString("content"), ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
            d.onWindowFocusChanged(true);
            d.findViewById(R.id.public_dialog_confirm).performClick();
            // Confirming closes the dialog, and the service queues exactly one download from the
            // server's download path.
            assertFalse(d.isShowing());
            DownloadManager dm = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertEquals("http://127.0.0.1:" + port + "/download/a8.apk",
                    shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        } finally {
            // Restoring the version keeps the shared static data as the other tests expect it.
            version.put("phoneVersion", old);
        }
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        HomePageActivity home = Shell.home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(home.getString(R.string.exit_enquiry), ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.onWindowFocusChanged(true);
        // Cancel keeps the activity open; the second back press followed by confirm finishes it.
        d.findViewById(R.id.public_dialog_cancel).performClick();
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = ShadowDialog.getLatestDialog();
        d.onWindowFocusChanged(true);
        d.findViewById(R.id.public_dialog_confirm).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeBroughtToFrontFinishesWithoutCrashing() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create runs, and started with FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity is
        // already finishing after it.
        assertTrue(Robolectric.buildActivity(HomePageActivity.class, i).create().get().isFinishing());
    }

    private static int visible(ViewGroup g) {
        int n = 0;
        // Counts children whose own visibility is VISIBLE; the parent's visibility is not checked.
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        return n;
    }
}
