/*
 * Base class for the number-game tests. It starts the local server once per class, then resets it
 * and turns background data on before each test. It gives the tests short steps to open screens,
 * tap views, pick grid cells and read results. waitFor waits for background work by advancing the
 * main looper's clock and also sleeping in real time, so answers from other threads can arrive.
 * next, tap and pick all end by running the main looper, so posted work has happened before the
 * test asserts.
 */
package com.calrito.a8.numbers;

import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the lottery tests: the server stand-in, an account, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class NumBase {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once per test class. The returned port is built into a loopback base URL in the
		// a8.server system property, so every test in the class uses the same server.
		System.setProperty("a8.server", "http://127.0.0.1:" + Server.start(0) + "/");
	}

	@Before
	public void fresh() {
		// Clears server state left by the previous test; the accounts and balances asserted later
		// start from here.
		Server.reset();
		// a phone with data on: the app checks the background-data setting before any request
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
	}

	/** Registers an account and signs it in as the login screen does; credits it when yuan is set. */
	static void login(String user, String yuan) throws Exception {
		com.calrito.a8.sports.SportBase.login(user, yuan);
	}

	static void waitFor(BooleanSupplier c) {
		// Runs at most 100 rounds, each idling the looper 50 ms of fake time and sleeping 50 ms of
		// real time, about 5 s in all. On timeout it returns quietly and leaves the caller's
		// assert to fail.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		// One last idle runs whatever the final round's work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// A null intent becomes an empty one. setup() takes the activity through create, start and
		// resume, so it is visible before the test touches it.
		return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
	}

	/** Next started activity, waiting for it. */
	static Intent next() {
		// A one-slot array lets the lambda keep the intent it found. If no activity started within
		// the wait, null is returned.
		Intent[] n = new Intent[1];
		waitFor(() -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(Activity a, int gridId, int... positions) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(gridId);
		// Each cell view comes fresh from the adapter, and the position is passed as both position
		// and id; positions are clicked in the order given.
		for (int p : positions) g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Lays the screen out as a 360x640dp phone shows it and checks that the view (a pay button) is shown within it. */
	static void onScreen(Activity a, int id) {
		com.calrito.a8.sports.SportBase.onScreen(a, id);
	}

	static View v(Activity a, int id) {
		return a.findViewById(id);
	}
}
