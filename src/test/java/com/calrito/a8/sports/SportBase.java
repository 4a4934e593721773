/*
 * Shared base for the sports tests. A class hook starts Server once and writes its address into
 * the a8.server property, and per-test hooks reset the server, empty the app's static pick lists
 * and turn background data on. Every activity is built through open, which records its controller
 * in opened so the @After hook can tear it down. waitFor drains the main looper while background
 * work finishes. Higher helpers chain on it: slip opens a list, waits for its term and rows, picks
 * through row and pick, confirms and starts the slip, and next reads started intents in order.
 */
package com.calrito.a8.sports;

import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.MD5;
import com.calrito.a8.util.Utils;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sports tests: the server stand-in, an account, match lists, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class SportBase {
	@BeforeClass
	public static void server() throws Exception {
		// Server.start gets 0, and the value it returns is used as the port of the base URL. The
		// property is set before any test opens an activity.
		System.setProperty("a8.server", "http://127.0.0.1:" + Server.start(0) + "/");
	}

	@Before
	public void fresh() throws Exception {
		// Server is reset and the static picks are emptied before every test, so no test starts
		// with another's accounts or picks.
		Server.reset();
		clearPicks();
	}

	/** Empties the app's static pick lists, as a new start of the app would. */
	static void clearPicks() throws Exception {
		// Reflection finds each public field of Utils whose name ends in _ITEM_LIST and holds a
		// List, so a new pick list is covered without being named. f.get(null) reads them as
		// static fields.
		for (java.lang.reflect.Field f : Utils.class.getFields())
			if (f.getName().endsWith("_ITEM_LIST") && f.get(null) instanceof List) ((List<?>) f.get(null)).clear();
	}

	@Before
	public void network() {
		// Background data is switched on for every test.
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
	}

	/** Registers and signs in an account as the login screen does; credits it when yuan is set. */
	public static void login(String user, String yuan) throws Exception {
		PublicService s = new PublicService();
		// Every account gets the same password, hashed with MD5 before it is sent.
		String pw = MD5.getMD5("abc123");
		s.phoneRegister(user, pw, 22, "", "android");
		// The credit comes between register and login, so the balance the login returns already
		// includes it.
		if (yuan != null) Server.credit(user, yuan);
		PhoneLogin l = s.phoneLogin(user, pw, 22);
		// The session is copied into the app singleton, so screens act as signed in without going
		// through the login screen.
		BaseApplication u = BaseApplication.baseApplication;
		u.setUsername(user);
		u.setUserpassword(pw);
		u.setBalance(l.getBalance());
		u.setCaijin(l.getCaijin());
	}

	static void idle() {
		// Runs the tasks queued on the main looper now, so callbacks posted by background work run
		// before the test reads views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier c) {
		// At most 100 rounds of idle plus a 50 ms sleep, about five seconds. A condition that
		// never holds ends the loop without failing, so callers assert afterwards. An interrupt
		// returns at once, skipping the last idle.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		// One more idle after the last check lets work posted at the end of a background task run.
		idle();
	}

	/**
	 * Static, so close can reach every controller created through open during a test. It is
	 * cleared after each test.
	 */
	static final List<ActivityController<?>> opened = new java.util.ArrayList<>();

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup drives create, start, postCreate, resume and visible, so the activity is on screen
		// when it is returned.
		ActivityController<T> a = Robolectric.buildActivity(c, i == null ? new Intent() : i).setup();
		opened.add(a);
		return a.get();
	}

	/** Closes the screens a test opened, as leaving them on a device would. */
	@After
	public void close() {
		for (ActivityController<?> a : opened)
			try {
				// Each controller is taken through pause, stop and destroy. A RuntimeException is
				// swallowed, so one failing screen does not stop the rest from closing.
				a.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		opened.clear();
	}

	/** The next started activity, waiting for it. */
	static Intent next() {
		// A one-element array carries the intent out of the lambda. Each call takes the next
		// intent from the started queue, and the result is null if none arrives within waitFor's
		// limit.
		Intent[] n = new Intent[1];
		waitFor(() -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void tap(Activity a, int id) {
		// The click is followed by idle, so handlers it posted have run before the caller reads
		// views.
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		// The search starts at the decor view, so any view in the window is found.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** On a device the multiple field holds the focus when a bet slip opens. */
	static void focus(Activity b) {
		// The field gets focus on the view and also on the activity shadow, so code reading either
		// source sees it.
		View e = b.findViewById(com.calrito.a8.R.id.include_multiple_context);
		e.requestFocus();
		shadowOf(b).setCurrentFocus(e);
	}

	/** Waits for the match list (loading shows a progress dialog) and returns its adapter (null when nothing came). */
	static ExpandableListAdapter list(Activity a, int listId) {
		ExpandableListView l = (ExpandableListView) a.findViewById(listId);
		// Waits until no progress dialog is showing and the adapter has at least one group. After
		// a timeout, whatever adapter is set is returned, which may be null.
		waitFor(() -> dialog(com.calrito.a8.dialog.CustomProgressLoad.class) == null
				&& l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
		return l.getExpandableListAdapter();
	}

	/** The row view of match c on the last day (tomorrow's). */
	static View row(Activity a, int listId, int c) {
		ExpandableListAdapter ad = list(a, listId);
		// A fresh child view is built with no convertView, so the row need not be attached to the
		// list. Clicks on it still reach the listeners the adapter bound.
		return ad.getChildView(ad.getGroupCount() - 1, c, false, null, (ExpandableListView) a.findViewById(listId));
	}

	static int rows(Activity a, int listId) {
		ExpandableListAdapter ad = list(a, listId);
		int n = 0;
		// Sums the children over all groups. A null adapter counts as 0.
		for (int g = 0; ad != null && g < ad.getGroupCount(); g++) n += ad.getChildrenCount(g);
		return n;
	}

	/** Taps ids in a row; when ids[0] opens a dialog (score grid, more markets), the rest are tapped there. */
	static void pick(View row, int... ids) {
		// The latest dialog is noted before the first tap, so a new dialog can be told from one
		// already recorded.
		Dialog before = ShadowDialog.getLatestDialog();
		row.findViewById(ids[0]).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog counts when it is new and showing. Otherwise the remaining ids are looked up in
		// the row itself.
		boolean dialog = d != null && d != before && d.isShowing();
		for (int j = 1; j < ids.length; j++) (dialog ? d.findViewById(ids[j]) : row.findViewById(ids[j])).performClick();
		idle();
	}

	/** Lays the screen out as a 360x640dp phone shows it and checks that the view (a pay button) is shown within it. */
	public static void onScreen(Activity a, int id) {
		float d = a.getResources().getDisplayMetrics().density;
		// 360x640dp turned into pixels at the display density. For example, density 2.0 gives
		// 720x1280 px.
		int w = Math.round(360 * d), h = Math.round(640 * d);
		View root = a.getWindow().getDecorView();
		// Exact measure specs force the whole window to that size before layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		View v = a.findViewById(id);
		int[] at = new int[2];
		// at[1] is the top in window pixels. The view must be shown, have height, and lie between
		// 0 and h.
		v.getLocationInWindow(at);
		org.junit.Assert.assertTrue(a.getClass().getSimpleName() + ": " + a.getResources().getResourceEntryName(id) + " at " + at[1] + "-" + (at[1] + v.getHeight()) + "px on a " + h + "px screen",
				v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= h);
	}

	/** The shown dialog of a class. */
	static Dialog dialog(Class<? extends Dialog> c) {
		// Scans every dialog shown so far and returns the first of the class that is still
		// showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (c.isInstance(d) && d.isShowing()) return d;
		return null;
	}

	static Intent play(int p) {
		// type and to both carry the play number, and bd carries a fixed string.
		return new Intent().putExtra("type", p).putExtra("to", p).putExtra("bd", "北京单场");
	}

	/** Opens a match list on a play, picks in n matches of the last day, confirms and opens the bet slip. */
	static Activity slip(Class<? extends Activity> c, int listId, int p, int n, int... ids) throws Exception {
		Activity a = open(c, play(p));
		// the list fetches the term apart from the matches; a user picks well after both came
		java.lang.reflect.Field term = c.getDeclaredField("term");
		term.setAccessible(true);
		waitFor(() -> {
			try {
				// The wait ends once term differs from the empty string. A null term also ends it,
				// because equals on the literal is false for null.
				return !"".equals(term.get(a));
			} catch (IllegalAccessException e) {
				// Rethrown unchecked, because the lambda cannot throw a checked exception.
				throw new AssertionError(e);
			}
		});
		// Picks in matches 0 to n-1 of the last day. Each row call waits on the list again.
		for (int k = 0; k < n; k++) pick(row(a, listId, k), ids);
		tap(a, com.calrito.a8.R.id.include_footer_confirm);
		// The slip is started from the intent the confirm button sent, then given focus as on a
		// device.
		Activity b = start(next());
		focus(b);
		return b;
	}

	/** Starts the activity an intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) throws Exception {
		// The class is loaded from the intent's component, so any activity the app starts can be
		// built with that same intent.
		return open((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	static String started(Intent i) {
		// When the component's package is com.calrito.a8, the short name is, for example,
		// .ui.BuySuccessActivity, which becomes BuySuccessActivity. A null intent gives null.
		return i == null ? null : i.getComponent().getShortClassName().replace(".ui.", "");
	}

	/** Picks in the pass-type popup that the bet way label opens, then confirms. */
	static void pass(Activity b, int... positions) {
		tap(b, com.calrito.a8.R.id.include_bet_way);
		// The latest popup of the application is taken, which must be the one the label just
		// opened.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView g = (GridView) pw.getContentView().findViewById(com.calrito.a8.R.id.gridview);
		for (int p : positions) g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
		pw.getContentView().findViewById(com.calrito.a8.R.id.ok).performClick();
		idle();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the play at a position in the grid the list title opens. */
	static void switchPlay(Activity a, int position) {
		tap(a, com.calrito.a8.R.id.include_title_context);
		GridView g = (GridView) popup().getContentView().findViewById(com.calrito.a8.R.id.gridview);
		// The grid position also serves as the row id of the click.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		idle();
	}

	/** Keeps one league through the funnel in the list title. */
	static void filter(Activity a, String league) {
		tap(a, com.calrito.a8.R.id.include_title_funnel);
		GridView g = (GridView) popup().getContentView().findViewById(com.calrito.a8.R.id.gridview_funnel);
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			TextView t = (TextView) g.getAdapter().getView(i, null, g).findViewById(com.calrito.a8.R.id.txt_funnel_popuwindow);
			// Each cell is built fresh from the adapter. A cell whose label equals league is
			// clicked, with its text view as the clicked view.
			if (t.getText().toString().equals(league)) g.performItemClick(t, i, i);
		}
		// Confirming applies the chosen leagues to the list.
		popup().getContentView().findViewById(com.calrito.a8.R.id.btn_confirm).performClick();
		idle();
	}
}
