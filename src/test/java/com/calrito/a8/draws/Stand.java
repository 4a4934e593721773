/*
 * Helpers for Robolectric tests that wait on background loads. start launches the server and makes
 * the network look usable. until pumps the main looper until a condition holds, and list, lists,
 * count and tap find and drive ListViews by adapter type. settle is just until with a condition
 * based only on time.
 */
package com.calrito.a8.draws;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in and waits for the app's background work (draw results, live scores and Discover tests). */
public final class Stand {
	private Stand() {
	}

	/** Starts the stand-in and lets the app see a usable network (Utils.netWork asks for background data too). */
	public static void start() throws Exception {
		// Port 0 lets the server pick a free port, and the port it returns goes into a8.server.
		System.setProperty("a8.server", "http://127.0.0.1:" + a8server.Server.start(0) + "/");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
	}

	/** Lets the main looper run (clock included) until the condition holds, at most 5 s. */
	public static boolean until(BooleanSupplier c) {
		// The deadline is wall-clock time, because idleFor moves the looper's own clock
		// separately.
		long end = System.currentTimeMillis() + 5000;
		do {
			// Each round advances the looper clock by 100 ms and runs whatever falls due, so
			// delayed posts fire too. The do-while checks the condition at least once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (c.getAsBoolean()) return true;
			try {
				// The real sleep gives background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if it had timed out.
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Lets the main looper and the background threads run for half a second. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The condition only turns true after 500 ms of wall time, which is about five rounds of
		// until.
		until(() -> System.currentTimeMillis() > end);
	}

	/** The adapter a list shows, without the header/footer wrapper. */
	public static Adapter adapter(ListView lv) {
		Adapter a = lv.getAdapter();
		// Lists with headers or footers wrap the app's adapter in a HeaderViewListAdapter.
		// Unwrapping gives the app's adapter type and a count without those extra rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Items shown by a list (0 when it has no adapter). */
	public static int count(ListView lv) {
		Adapter a = adapter(lv);
		return a == null ? 0 : a.getCount();
	}

	/** The first list under root whose adapter is of the given type, or null. */
	public static ListView list(View root, Class<?> type) {
		List<ListView> all = lists(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Every list under root whose adapter is of the given type. */
	public static List<ListView> lists(View root, Class<?> type) {
		List<ListView> out = new ArrayList<>();
		// Depth-first, with each list checked before its children, so list() returns the first
		// list in that order. A list with no adapter never matches, since isInstance(null) is
		// false.
		if (root instanceof ListView && type.isInstance(adapter((ListView) root))) out.add((ListView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(lists(((ViewGroup) root).getChildAt(i), type));
		return out;
	}

	/** Taps row i of a list, as a finger would (the row view comes from the list's adapter). */
	public static void tap(ListView lv, int i) {
		// The id comes from getItemIdAtPosition, so listeners see the same id a real tap would
		// give.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
	}
}
