/*
 * Shared helpers for the UI tests: server() starts the local Server on a free port and publishes
 * its address in the a8.server system property, await() runs Robolectric's main looper until a
 * condition holds, and home() walks from the loading screen to the home screen. next() and drain()
 * are built on await, so all waiting shares its 8-second limit and 20 ms polling. server() must
 * run before any activity is built.
 */
package com.calrito.a8.shell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;

import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YLoadActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import a8server.Server;

/** Test helper: the server stand-in, waiting for background work, and the start YLoad -> HomePage. */
public final class Shell {
    private Shell() {
    }

    /** Starts the stand-in and points the app at it; the device is online (background data on). */
    public static int server() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Background data is switched on in the ConnectivityManager shadow before any screen
        // checks it.
        shadowOf(cm).setBackgroundDataSetting(true);
        int port = Server.start(0);
        System.setProperty("a8.server", "http://127.0.0.1:" + port + "/");
        return port;
    }

    /** Idles the main looper until the supplier gives a non-null, non-false value (at most 8 s). */
    public static <T> T await(Supplier<T> s) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // Each round first runs queued main-looper work, so callbacks posted from background
            // threads can land before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            T v = s.get();
            // null and Boolean.FALSE both mean not yet; any other value ends the wait and is
            // returned.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            // The deadline is tested after the condition, so a condition that holds is still
            // returned on the last round; fail throws an AssertionError.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets late answers of background requests land in this test rather than the next (about 1 s). */
    public static void drain() {
        long end = System.currentTimeMillis() + 1000;
        // The supplier turns true once a second has passed, so the looper is idled for about one
        // second in 20 ms steps, well inside await's limit.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The next screen an activity started, waiting for it. */
    public static Intent next(Activity a) {
        // getNextStartedActivity gives null until an activity has been started, which keeps await
        // polling, and removes the intent it returns.
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** Launches YLoadActivity and follows its intent into HomePageActivity. */
    public static HomePageActivity home() {
        YLoadActivity load = Robolectric.buildActivity(YLoadActivity.class).setup().get();
        // The intent YLoadActivity starts is passed unchanged to HomePageActivity, so the home
        // screen gets the same extras.
        Intent intent = next(load);
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
    }
}
