/*
 * Provides the shared setup and steps for Robolectric tests that talk to a8server.Server over
 * HTTP. fresh() resets the server and the app's static state. login, plan and buy create accounts,
 * plans and bets through PublicService the way the app's screens send them. The screen helpers
 * open activities, follow the intents they start, tap views and read them. Anything asynchronous
 * is awaited with until(), which advances the main looper and its clock, so a check that depends
 * on a fetch must sit inside until() rather than right after a tap.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.shell.Shell;
import com.calrito.a8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import a8server.Server;

/** Shared steps of the co-buy, records and expert tests: the stand-in, accounts, screens, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class HmBase {
	@Before
	public void fresh() throws Exception {
		Shell.server();
		// Emptying the server means every balance starts from the credit given in login.
		Server.reset();
		ShadowToast.reset();
		// each test is a fresh start of the app: its static state as a new process has it
		com.calrito.a8.util.Utils.map.clear();
		com.calrito.a8.util.Utils.hemaiFragment = "open";
		com.calrito.a8.util.Utils.homepage = -1;
		// sortList picks the sort key and comparator picks the direction, as HmRulesTest shows; 1
		// and 1 is the starting state.
		com.calrito.a8.util.Utils.comparator = 1;
		com.calrito.a8.util.Utils.sortList = 1;
	}

	/** Registers an account (credited when yuan is set) and signs it in as the login screen does. */
	public static void login(String user, String yuan) throws Exception {
		com.calrito.a8.sports.SportBase.login(user, yuan);
		SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
		// Saved under the same keys the login screen writes, so screens that read the preferences
		// see the session.
		prefs.save("username", user);
		prefs.save("userpassword", BaseApplication.baseApplication.getUserpassword());
	}

	/** Signs out, as the settings screen does. */
	public static void logout() {
		BaseApplication.baseApplication.setUsername(null);
		BaseApplication.baseApplication.setUserpassword(null);
		SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
		// Signing out clears both the in-memory user and the preferences, leaving empty strings
		// under the keys.
		prefs.save("username", "");
		prefs.save("userpassword", "");
	}

	/** Another account starts a co-buy of total yuan, buying buy of it, as BettingHeMaiActivity sends it. */
	public static void plan(String user, String lot, String codes, int total, int buy) throws Exception {
		// Credits total + 10 yuan (e.g. 110 for a 100-yuan plan), enough for the starter's own buy
		// of up to the total.
		login(user, "" + (total + 10));
		BaseApplication u = BaseApplication.baseApplication;
		PublicService s = new PublicService();
		String term = s.phoneTermInfo(lot).getTermNo();
		// The argument positions follow PublicService.phoneHemai; total is passed twice, and term
		// is the current one from phoneTermInfo.
		s.phoneHemai(user + "的方案", "跟我买", "0", "0", "0", "0", "" + total, "" + buy, "0", "5", term, "" + total,
				lot, codes, "159", "1", u.getUserpassword(), user, "22", "");
	}

	/** The signed-in account bets (terms > 1: a chase) as BettingSZCActivity sends it; returns the status. */
	public static String buy(String lot, String codes, int yuan, int terms) throws Exception {
		BaseApplication u = BaseApplication.baseApplication;
		PublicService s = new PublicService();
		String term = s.phoneTermInfo(lot).getTermNo();
		// yuan is the cost per term and the total is yuan * terms (e.g. 2 * 3 = "6"); the chase
		// flag is "1" only when terms > 1.
		return s.phoneBuy(u.getUsername(), u.getUserpassword(), 22, lot, term, codes, "" + yuan, "1", "2", "159",
				"" + yuan * terms, "" + terms, terms > 1 ? "1" : "", "", "", "", "", "", "", "", "", "", "", "", "0",
				"" + yuan, "" + yuan, "android").getStatus();
	}

	/** The test's own call to the stand-in (acting as another device); returns the answer. */
	public static String post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// kv holds alternating keys and values, and only the values are URL-encoded; an odd length
		// throws at kv[i + 1].
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("a8.server") + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		// The whole body is read as UTF-8; an HTTP error status makes getInputStream throw an
		// IOException.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Runs the main looper (its clock too, for delayed posts) until c holds, at most 8 s. */
	public static void until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			// Each pass moves the looper clock 100 ms, so a post delayed by 1 s runs after about
			// 10 passes; the 20 ms real sleep lets network threads deliver.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (c.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that turns true on the
			// last pass still passes; the failure message carries the last toast to help explain
			// the timeout.
			if (System.currentTimeMillis() > end) fail("timed out; last toast: " + toast());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The tab page shown in HomePageActivity (its fragments sit in R.id.details, the others hidden). */
	public static View tab(com.calrito.a8.ui.HomePageActivity home) {
		android.view.ViewGroup d = (android.view.ViewGroup) home.findViewById(com.calrito.a8.R.id.details);
		// Scans from the last child and returns the first VISIBLE one, or null when none is shown.
		for (int i = d.getChildCount() - 1; i >= 0; i--)
			if (d.getChildAt(i).getVisibility() == View.VISIBLE) return d.getChildAt(i);
		return null;
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		// A null intent becomes an empty one; setup() takes the activity through create, start and
		// resume.
		return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
	}

	/** Opens the screen a activity started last, with that intent. */
	public static <T extends Activity> T follow(Activity a, Class<T> c) {
		return open(c, next(a, c));
	}

	/** The next screen a started (waiting for it), checked to be c. */
	public static Intent next(Activity a, Class<?> c) {
		Intent[] n = new Intent[1];
		// A one-slot array carries the result out of the lambda; getNextStartedActivity consumes
		// the intent, so a later call gets the following one.
		until(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(c.getName(), n[0].getComponent().getClassName());
		return n[0];
	}

	/** The list's own adapter (pull-to-refresh lists wrap it with their footer), or null. */
	public static android.widget.ListAdapter items(android.widget.AbsListView l) {
		android.widget.ListAdapter a = l == null ? null : l.getAdapter();
		// Unwrapping keeps footer rows out of every count and row index.
		return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int count(android.widget.AbsListView l) {
		android.widget.ListAdapter a = items(l);
		// -1 tells a missing list or adapter apart from an empty one, which counts 0.
		return a == null ? -1 : a.getCount();
	}

	/** The latest dialog once it shows (waiting for it), its buttons wired as when it gets the window focus. */
	public static android.app.Dialog dialog() {
		until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calrito.a8.R.id.public_dialog_confirm) != null);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.onWindowFocusChanged(true);
		return d;
	}

	/** The message of a dialog from dialog(). */
	public static String message(android.app.Dialog d) {
		return text(d.getWindow().getDecorView(), com.calrito.a8.R.id.dialog_title);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void tap(View v) {
		v.performClick();
		// Idling runs the click's posted work before returning; fetches on other threads still
		// need until().
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	public static void row(AdapterView<?> list, int p) {
		// The position is passed as the row id too.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
