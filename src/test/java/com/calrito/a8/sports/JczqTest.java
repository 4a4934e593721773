/*
 * Drives the Jingcai football screens end to end under Robolectric through the helpers of
 * SportBase. Each test opens a match list with a play's intent, picks in rows of the last day and
 * confirms into the bet slip, then checks the slip's labels, the activity it starts or the balance
 * Server reports. Tests that pay first call login, so an account with a known balance exists.
 * SportBase resets the server and empties the static pick lists before every test. Plays 0 to 5
 * use LotteryJCZQActivity with picks in two matches, and plays 6 to 10 use LotteryJCZQDActivity
 * with one.
 */
package com.calrito.a8.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import a8server.Server;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.calrito.a8.R;
import com.calrito.a8.ui.BettingZQHHActivity;
import com.calrito.a8.ui.BettingZQSPFActivity;
import com.calrito.a8.ui.LotteryJCZQActivity;
import com.calrito.a8.ui.LotteryJCZQDActivity;
import com.calrito.a8.util.Utils;
import org.junit.Test;
import android.app.Dialog;
import com.calrito.a8.dialog.PublicDialogRecharge;

/** Jingcai football: the match lists, the bet slips of every play, placing the bet. */
public class JczqTest extends SportBase {

	/** From the start: the home grid opens the sports lists. */
	@Test
	public void homeGridOpensTheSportsLists() throws Exception {
		// The load screen is set up so that the intent it starts next can be launched, and that
		// intent must name HomePageActivity.
		Activity load = open(com.calrito.a8.ui.YLoadActivity.class, null);
		Activity home = start(next());
		assertEquals("HomePageActivity", home.getClass().getSimpleName());
		android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.gridview_lottery_type);
		// Keyed by short activity name, so two cells that open the same screen keep just the later
		// intent.
		java.util.Map<String, Intent> opened = new java.util.HashMap<>();
		// Clicks every cell but the last. next waits about five seconds for each started intent
		// and gives null if none comes.
		for (int p = 0; p < grid.getAdapter().getCount() - 1; p++) {
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			Intent i = next();
			opened.put(started(i), i);
		}
		// The set of names actually reached is the failure message, so a failure shows which lists
		// the grid opened.
		assertTrue(opened.keySet().toString(), opened.keySet().containsAll(
				java.util.Arrays.asList("LotteryJCZQActivity", "LotteryJCLQActivity", "LotteryBJDCActivity")));
		// The captured intent is replayed, so the list is built with exactly the extras the grid
		// sent.
		LotteryJCZQActivity a = start(opened.get("LotteryJCZQActivity"));
		assertEquals("竞彩足球-混投", text(a, R.id.include_title_context));
		assertTrue(rows(a, R.id.listview_jczq) >= 2);
		// The BJDC list, started from its own captured intent, must hold three rows summed over
		// all its day groups.
		assertEquals(3, rows(start(opened.get("LotteryBJDCActivity")), R.id.listview_bjdc));
	}

	@Test
	public void listSwitchesPlayFromTitleAndSingleListHasFivePlays() {
		// A null intent becomes an empty Intent in open, so the list starts on the mixed play that
		// the title names.
		LotteryJCZQActivity a = open(LotteryJCZQActivity.class, null);
		assertEquals("竞彩足球-混投", text(a, R.id.include_title_context));
		assertTrue(rows(a, R.id.listview_jczq) >= 2);
		String[] titles = {"混投", "胜平负(让)", "2选1", "半全场", "比分", "总进球"};
		// Positions 0 to 5 of the title grid line up with titles, so titles[p] is the title suffix
		// expected after each switch.
		for (int p = 0; p < 6; p++) {
			switchPlay(a, p);
			assertEquals("竞彩足球-" + titles[p], text(a, R.id.include_title_context));
			// rows waits for the reload after each switch before it counts.
			assertTrue(rows(a, R.id.listview_jczq) >= 2);
		}
		// 单关 lists only the matches open for single bets on that play: of tomorrow's two, 004 and not 003
		for (int p = 6; p <= 10; p++) {
			// play(p) puts p into both the type and the to extras. Numbers 6 to 10 are the
			// single-bet plays.
			LotteryJCZQDActivity d = open(LotteryJCZQDActivity.class, play(p));
			android.widget.ExpandableListAdapter ad = list(d, R.id.listview_jczq);
			// getGroupCount() - 1 is the last day's group, the same group that row reads, so child
			// 0 checked below is that day's one match.
			assertEquals(1, ad.getChildrenCount(ad.getGroupCount() - 1));
			assertEquals("004", text(row(d, R.id.listview_jczq, 0), R.id.item_index));
		}
	}

	@Test
	public void leagueFilterKeepsChosenLeague() {
		LotteryJCZQActivity a = open(LotteryJCZQActivity.class, play(0));
		// Called for its wait: it blocks until loading ends, so the funnel works on matches that
		// have arrived.
		rows(a, R.id.listview_jczq);
		filter(a, "德甲");
		// After filtering, one match is left over all groups, and that match is the row of the
		// last day read below.
		assertEquals(1, rows(a, R.id.listview_jczq));
		assertEquals("德甲", ((TextView) row(a, R.id.listview_jczq, 0).findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void funnelClosedWithoutConfirmKeepsTheMatchesOnReturn() {
		LotteryJCZQActivity a = open(LotteryJCZQActivity.class, play(0));
		rows(a, R.id.listview_jczq);
		tap(a, R.id.include_title_funnel);
		// Cancel closes the funnel popup without applying a league choice.
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		// opened keeps controllers in creation order, so the last one is this list. Pausing and
		// then resuming it replays the lifecycle of coming back to it.
		opened.get(opened.size() - 1).pause().resume(); // back from a bet slip
		idle();
		// The list must still be visible after the resume, even though the funnel was closed
		// without a choice.
		assertEquals(View.VISIBLE, a.findViewById(R.id.listview_jczq).getVisibility());
	}

	@Test
	public void analysisLinkOpensWebPage() {
		LotteryJCZQActivity a = open(LotteryJCZQActivity.class, play(0));
		// The data link of the first match of the last day.
		row(a, R.id.listview_jczq, 0).findViewById(R.id.ll_data).performClick();
		Intent i = next();
		assertEquals("HBannerActiveActivity", started(i));
		// The url must point at the local server on any port, at an analysis page whose name is
		// digits ending in 003.
		assertTrue(i.getStringExtra("url").matches("http://127.0.0.1:\\d+/analysis/\\d+003.html"));
	}

	/** Every play: picks (through the score and mixed dialogs where the list uses them), slip, pay. */
	@Test
	public void everyPlayBetsThroughItsSlip() throws Exception {
		login("zq01", "1000");
		// Each row holds the list class, the play number sent as the type extra, the slip class
		// expected and the ids tapped in each picked row. Where the first id opens a dialog, pick
		// taps the remaining ids inside it.
		Object[][] plays = {
				{LotteryJCZQActivity.class, 0, "BettingZQSPFActivity", new int[]{R.id.odd_home}},
				{LotteryJCZQActivity.class, 1, "BettingZQHHActivity", new int[]{R.id.hh_select, R.id.dialog_odd_10, R.id.dialog_odd_0, R.id.dialog_confirm}},
				{LotteryJCZQActivity.class, 2, "BettingZQTXOActivity", new int[]{R.id.odd_home}},
				{LotteryJCZQActivity.class, 3, "BettingZQBQCActivity", new int[]{R.id.odd_ss}},
				{LotteryJCZQActivity.class, 4, "BettingZQCBFActivity", new int[]{R.id.jczq_select_bf, R.id.dialog_odd_10, R.id.dialog_confirm}},
				{LotteryJCZQActivity.class, 5, "BettingZQJQSActivity", new int[]{R.id.odd_one}},
				{LotteryJCZQDActivity.class, 6, "BettingZQDSPFActivity", new int[]{R.id.odd_home}},
				{LotteryJCZQDActivity.class, 7, "BettingZQDRSPFActivity", new int[]{R.id.odd_home}},
				{LotteryJCZQDActivity.class, 8, "BettingZQDBQCActivity", new int[]{R.id.odd_ss}},
				{LotteryJCZQDActivity.class, 9, "BettingZQDCBFActivity", new int[]{R.id.jczq_select_bf, R.id.dialog_odd_10, R.id.dialog_confirm}},
				{LotteryJCZQDActivity.class, 10, "BettingZQDJQSActivity", new int[]{R.id.odd_one}}};
		// The balance expected on the server. Each payment subtracts the amount the slip shows, so
		// after the loop it is 1000 minus the sum of all eleven amounts.
		double left = 1000;
		for (Object[] p : plays) {
			@SuppressWarnings("unchecked")
			Class<Activity> c = (Class<Activity>) p[0];
			// The mixed-list plays get picks in two matches, enough for a 2串1 slip. The single
			// lists get one.
			Activity b = slip(c, R.id.listview_jczq, (Integer) p[1], c.equals(LotteryJCZQActivity.class) ? 2 : 1, (int[]) p[3]);
			assertEquals(p[2], b.getClass().getSimpleName());
			// The pay button must lie within a 360x640dp screen before it is tapped.
			onScreen(b, R.id.include_footer_pay);
			// Subtracted before paying, because the footer holds the amount the payment will
			// charge.
			left -= Double.parseDouble(text(b, R.id.include_footer_money));
			tap(b, R.id.include_footer_pay);
			// The slip name is the message, so a failure names the play that did not reach
			// BuySuccessActivity.
			assertEquals(p[2].toString(), "BuySuccessActivity", started(next()));
			assertEquals(left, Double.parseDouble(Server.balance("zq01")), 0.001);
			// Without this, the next play's slip would also carry this play's picks from the
			// static lists in Utils.
			clearPicks();
		}
	}

	@Test
	public void slipFollowsPassTypeMultipleDeleteAndAddMatch() throws Exception {
		login("zq02", "100");
		// Two matches with home and draw picked in each give 2 x 2 = 4 combinations for 2串1.
		Activity b = slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home, R.id.odd_draw);
		assertEquals("2串1", text(b, R.id.include_bet_way));
		assertEquals("4", text(b, R.id.include_footer_number));
		// 4 bets at 2 each at multiple 1 give 8.
		assertEquals("8", text(b, R.id.include_footer_money));
		pass(b, 0); // 003 is not open for 单关, so the grid starts at 2串1: tapping it unchooses it
		assertEquals("投注方式(必选)", text(b, R.id.include_bet_way));
		assertEquals("0", text(b, R.id.include_footer_money));
		// Tapping the same cell again chooses it, which restores 4 bets and a money of 8.
		pass(b, 0);
		assertEquals("8", text(b, R.id.include_footer_money));
		tap(b, R.id.include_multiple_add);
		assertEquals("2", text(b, R.id.include_footer_multiple));
		// At multiple 2 the money doubles: 8 x 2 = 16.
		assertEquals("16", text(b, R.id.include_footer_money));
		// The bonus at multiple 2 is kept, so the cut back to 1 can be seen to change it.
		String bonus = text(b, R.id.include_footer_bonus);
		tap(b, R.id.include_multiple_cut);
		assertNotEquals(bonus, text(b, R.id.include_footer_bonus));
		android.widget.ListView l = (android.widget.ListView) b.findViewById(R.id.include_listview);
		// A fresh view of row 1 is built from the slip adapter, and its delete button removes the
		// second match.
		l.getAdapter().getView(1, null, l).findViewById(R.id.betting_item_delete).performClick();
		idle();
		assertEquals(1, Utils.ZQ_HG_ITEM_LIST.size()); // 003 is left: not open for 单关, so no pass type fits
		assertEquals("投注方式(必选)", text(b, R.id.include_bet_way));
		tap(b, R.id.include_footer_pay);
		// With no pass type chosen, paying is refused with this toast and no order is placed.
		assertEquals("请选择投注方式", toast());
		tap(b, R.id.include_optional_match);
		Intent i = next();
		assertEquals("LotteryJCZQActivity", started(i));
		// Adding a match goes back to the list on type 0, the play the slip came from.
		assertEquals(0, i.getIntExtra("type", -1));
	}

	@Test
	public void payAsksLoginWhenLoggedOut() throws Exception {
		// No login runs in this test, so paying leads to the login screen.
		Activity b = slip(LotteryJCZQActivity.class, R.id.listview_jczq, 1, 2, R.id.odd_home);
		tap(b, R.id.include_footer_pay);
		assertEquals("YTheLoginActivity", started(next()));
	}

	@Test
	public void lowBalanceOpensRechargeDialog() throws Exception {
		// With a balance of 1, one pick in each of two matches makes one bet of 2. The shortfall
		// is 1.00, and the dialog title states it.
		login("zq03", "1");
		Activity b = slip(LotteryJCZQActivity.class, R.id.listview_jczq, 1, 2, R.id.odd_home);
		tap(b, R.id.include_footer_pay);
		// The dialog appears after a server round trip, so it is awaited.
		waitFor(() -> dialog(PublicDialogRecharge.class) != null);
		Dialog d = dialog(PublicDialogRecharge.class);
		assertTrue(((TextView) d.findViewById(R.id.dialog_title)).getText().toString().contains("差额1.00元"));
		d.onWindowFocusChanged(true); // the device reports focus when the dialog shows; its buttons bind then
		d.findViewById(R.id.public_dialog_confirm).performClick();
		assertEquals("YTopUpOptionActivity", started(next()));
		// Opening top-up does not change the account, so the balance is still 1.
		assertEquals("1", Server.balance("zq03"));
	}

	@Test
	public void failedStatusShowsServerMessage() throws Exception {
		login("zq04", "100");
		// The stored password no longer matches the one registered, so the server rejects the
		// order and its message comes back as the toast.
		com.calrito.a8.BaseApplication.baseApplication.setUserpassword("changed-elsewhere");
		BettingZQHHActivity b = (BettingZQHHActivity) slip(LotteryJCZQActivity.class, R.id.listview_jczq, 1, 2, R.id.odd_home);
		tap(b, R.id.include_footer_pay);
		waitFor(() -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		// The pay button is enabled after the failed order.
		assertTrue(b.findViewById(R.id.include_footer_pay).isEnabled());
	}

	@Test
	public void coBuyStartsFromSlip() throws Exception {
		login("zq05", "100");
		Activity b = slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home);
		// tv_right on the slip starts a joint buy.
		tap(b, R.id.tv_right);
		Intent i = next();
		assertEquals("BettingHeMaiActivity", started(i));
		assertEquals("jczq", i.getStringExtra("lotteryType"));
		// The codes hold the play tag HH, then each match as digits with SPF=3 (the home pick
		// tapped), then the pass type 2*1.
		assertTrue(i.getStringExtra("codes").matches("HH\\|\\d+>SPF=3,\\d+>SPF=3\\|2\\*1"));
		// One home pick in each of two matches is one bet of 2.
		assertEquals(2, i.getIntExtra("money", 0));
	}

	@Test
	public void titleMenuOpensRulesAndRecordsAndSlipOpensAgreement() throws Exception {
		LotteryJCZQActivity a = open(LotteryJCZQActivity.class, null);
		// The menu button sits inside the help view of the title.
		a.findViewById(R.id.include_title_help).findViewById(R.id.popup_menu).performClick();
		popup().getContentView().findViewById(R.id.lottery_game_id).performClick();
		Intent rules = next();
		assertEquals("LotteryGuiZe", started(rules));
		assertTrue(rules.getStringExtra("code").endsWith("jcrq.html"));
		// The same popup is read again. Its records item leads to login, because this test never
		// signs in.
		popup().getContentView().findViewById(R.id.lottery_history_id).performClick();
		assertEquals("YTheLoginActivity", started(next()));
		BettingZQSPFActivity b = (BettingZQSPFActivity) slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home);
		// The agreement link on the slip opens a page whose code ends in fwxy.html.
		tap(b, R.id.text_agreement);
		assertTrue(next().getStringExtra("code").endsWith("fwxy.html"));
	}
}
