/*
 * Drives the basketball and Beijing single-match screens through SportBase helpers. open builds a
 * list screen, switchPlay and filter change what it lists, and slip picks cells on a number of
 * matches of one play and returns the bet slip it opens. The slip's footer gives the bet count,
 * money and bonus range. Paying goes to a8server.Server, and the tests compare its balance with
 * what each slip showed. Some tests change that server's static match data or the app's stored
 * password directly to reach edge cases.
 */
package com.calrito.a8.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a8server.Server;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.ui.LotteryBDSFActivity;
import com.calrito.a8.ui.LotteryBJDCActivity;
import com.calrito.a8.ui.LotteryJCLQActivity;
import com.calrito.a8.ui.LotteryJCLQDActivity;
import com.calrito.a8.util.Utils;
import java.lang.reflect.Field;
import org.junit.Test;

/** Jingcai basketball and Beijing single match: lists, bet slips of every play, placing the bet. */
public class JclqBdTest extends SportBase {

	@Test
	public void basketballListsSwitchPlayAndFilterLeague() {
		LotteryJCLQActivity a = open(LotteryJCLQActivity.class, null);
		assertEquals("竞彩篮球-混投", text(a, R.id.include_title_context));
		String[] titles = {"混投", "胜负", "让分胜负", "大小分", "胜分差"};
		// Each play index gives the title suffix at the same index in titles, and the list keeps
		// at least two rows under every play.
		for (int p = 0; p < 5; p++) {
			switchPlay(a, p);
			assertEquals("竞彩篮球-" + titles[p], text(a, R.id.include_title_context));
			assertTrue(rows(a, R.id.listview_jclq) >= 2);
		}
		switchPlay(a, 0); // on a 360dp phone the pick cells of a row keep their height beside the 单关 flag (302)
		float dp = a.getResources().getDisplayMetrics().density;
		View flagged = row(a, R.id.listview_jclq, 0);
		// Measures the first row at an exact 360dp width and free height; at density 3.0 that is
		// 1080 px wide, and each odd cell must then be at least 132 px (44dp) tall.
		flagged.measure(View.MeasureSpec.makeMeasureSpec(Math.round(360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(View.VISIBLE, flagged.findViewById(R.id.flag_dan).getVisibility());
		for (int id : new int[]{R.id.odd_home, R.id.odd_draw, R.id.odd_home_rang, R.id.odd_draw_rang})
			assertTrue(flagged.findViewById(id).getMeasuredHeight() >= Math.round(44 * dp));
		// Filtering by the CBA league leaves a single row.
		filter(a, "CBA");
		assertEquals(1, rows(a, R.id.listview_jclq));
		// 单关固赔 lists the matches open for single bets (303 is not)
		for (int p = 5; p <= 8; p++) {
			// Play indexes 5 to 8 open the single-bet screen, and under each of the four plays its
			// first row is match 302.
			LotteryJCLQDActivity d = open(LotteryJCLQDActivity.class, play(p));
			assertTrue(rows(d, R.id.listview_jclq) >= 1);
			assertEquals("302", ((TextView) row(d, R.id.listview_jclq, 0).findViewById(R.id.item_index)).getText().toString());
		}
	}

	/** A match whose handicap is not out yet (empty) still shows in the mixed list. */
	@Test
	public void mixedListShowsAMatchWithoutHandicap() throws Exception {
		// Reaches the server's static match data by reflection and blanks the handicap of the
		// second basketball match before the mixed list is opened and loads it.
		Field d = Server.class.getDeclaredField("D");
		d.setAccessible(true);
		((JSONObject) d.get(null)).getJSONArray("jclq").getJSONObject(1).put("rq", "");
		View row = row(open(LotteryJCLQActivity.class, null), R.id.listview_jclq, 0);
		assertEquals("302", text(row, R.id.item_index));
		// Match 302 still leads the list, with an empty handicap text rather than a dropped row.
		assertEquals("", text(row, R.id.rang_num));
	}

	@Test
	public void beijingListsSwitchPlayFilterAndWinLoseList() {
		// Three matches list under each of the six plays; the league filter leaves one, and the
		// win-lose screen opened on its own shows all three.
		LotteryBJDCActivity a = open(LotteryBJDCActivity.class, new Intent().putExtra("bd", "北京单场"));
		assertEquals(3, rows(a, R.id.listview_bjdc));
		String[] titles = {"胜平负", "半全场", "总进球", "比分", "上下单双", "胜负过关"};
		for (int p = 0; p < 6; p++) {
			switchPlay(a, p);
			assertEquals("北京单场-" + titles[p], text(a, R.id.include_title_context));
			assertEquals(3, rows(a, R.id.listview_bjdc));
		}
		filter(a, "美职");
		assertEquals(1, rows(a, R.id.listview_bjdc));
		LotteryBDSFActivity sf = open(LotteryBDSFActivity.class, null);
		assertEquals("胜负过关", text(sf, R.id.include_title_context));
		assertEquals(3, rows(sf, R.id.listview_bjdc));
	}

	/** Every play: picks (through the margin, mixed and score dialogs where used), slip, pay. */
	@Test
	public void everyPlayBetsThroughItsSlip() throws Exception {
		login("lq01", "1000");
		// Each row gives the list screen, the play index, the number of matches picked, the
		// expected slip class and the views tapped in order, dialog cells included.
		Object[][] plays = {
				{LotteryJCLQActivity.class, 0, 2, "BettingLQSFActivity", new int[]{R.id.odd_home}},
				{LotteryJCLQActivity.class, 1, 2, "BettingLQRQActivity", new int[]{R.id.odd_home}},
				{LotteryJCLQActivity.class, 2, 2, "BettingLQDXActivity", new int[]{R.id.odd_draw}},
				{LotteryJCLQActivity.class, 3, 2, "BettingLQHHActivity", new int[]{R.id.hh_select, R.id.dialog_odd_01, R.id.dialog_odd_dxf_home, R.id.dialog_confirm}},
				{LotteryJCLQActivity.class, 4, 2, "BettingLQSFCActivity", new int[]{R.id.hh_select, R.id.dialog_odd_11, R.id.dialog_confirm}},
				{LotteryJCLQDActivity.class, 5, 1, "BettingLQDSFActivity", new int[]{R.id.odd_home}},
				{LotteryJCLQDActivity.class, 6, 1, "BettingLQDRQActivity", new int[]{R.id.odd_home}},
				{LotteryJCLQDActivity.class, 7, 1, "BettingLQDDXActivity", new int[]{R.id.odd_home}},
				{LotteryJCLQDActivity.class, 8, 1, "BettingLQDSFCActivity", new int[]{R.id.hh_select, R.id.dialog_odd_01, R.id.dialog_confirm}},
				{LotteryBJDCActivity.class, 0, 3, "BettingBDSPFActivity", new int[]{R.id.odd_draw}},
				{LotteryBJDCActivity.class, 1, 3, "BettingBDBQCActivity", new int[]{R.id.odd_ff}},
				{LotteryBJDCActivity.class, 2, 3, "BettingBDJQSActivity", new int[]{R.id.odd_two}},
				{LotteryBJDCActivity.class, 3, 3, "BettingBDCBFActivity", new int[]{R.id.jczq_select_bf, R.id.dialog_odd_10, R.id.dialog_odd_99, R.id.dialog_confirm}},
				{LotteryBJDCActivity.class, 4, 3, "BettingBDSXPActivity", new int[]{R.id.odd_xs}},
				{LotteryBJDCActivity.class, 5, 3, "BettingBDSFActivity", new int[]{R.id.odd_away}},
				{LotteryBDSFActivity.class, 0, 3, "BettingBDSFActivity", new int[]{R.id.odd_home}}};
		double left = 1000;
		for (Object[] p : plays) {
			@SuppressWarnings("unchecked")
			Class<Activity> c = (Class<Activity>) p[0];
			// Both basketball screens use listview_jclq and both Beijing screens use
			// listview_bjdc, chosen by the class name prefix.
			int list = c.getSimpleName().startsWith("LotteryJCLQ") ? R.id.listview_jclq : R.id.listview_bjdc;
			Activity b = slip(c, list, (Integer) p[1], (Integer) p[2], (int[]) p[4]);
			assertEquals(p[3], b.getClass().getSimpleName());
			onScreen(b, R.id.include_footer_pay);
			// The slip's money is subtracted before paying, so after each play the running total
			// must match the server's balance; for example, a slip showing 4 takes 1000 to 996.
			left -= Double.parseDouble(text(b, R.id.include_footer_money));
			tap(b, R.id.include_footer_pay);
			// The toast text is added to the message, so a failed purchase shows why it missed the
			// success screen.
			assertEquals(p[3] + " " + toast(), "BuySuccessActivity", started(next()));
			assertEquals(left, Double.parseDouble(Server.balance("lq01")), 0.001);
			// Picks are cleared before the next row, so one play's selections do not reach the
			// next slip.
			clearPicks();
		}
	}

	/** Home and away by 1-5 in one margin dialog: the slip's bonus runs from the lower odd to the higher. */
	@Test
	public void marginSlipBonusKeepsHomeAndAwayOfTheSameRange() throws Exception {
		// One match on the margin play: the dialog is opened, home and away of the same margin
		// range are picked and confirmed, which makes two bets.
		Activity b = slip(LotteryJCLQDActivity.class, R.id.listview_jclq, 8, 1, R.id.hh_select, R.id.dialog_odd_01, R.id.dialog_odd_11, R.id.dialog_confirm);
		assertEquals("2", text(b, R.id.include_footer_number));
		assertEquals("7.80~11.00", text(b, R.id.include_footer_bonus)); // 302: home 3.90, away 5.50
	}

	@Test
	public void slipFollowsPassTypeMultipleDeleteAndAddMatch() throws Exception {
		login("bd01", "100");
		// Home and draw on each of three matches give 2×2×2 = 8 bets at 3串1.
		Activity b = slip(LotteryBJDCActivity.class, R.id.listview_bjdc, 0, 3, R.id.odd_home, R.id.odd_draw);
		assertEquals("3串1", text(b, R.id.include_bet_way));
		assertEquals("8", text(b, R.id.include_footer_number));
		// Adding 单关 adds 3×2 = 6 single bets, so 14 bets at 2 each cost 28; raising the multiple
		// to 2 gives 56.
		pass(b, 0); // Beijing matches are open for 单关: add it, six more bets
		assertEquals("单关,3串1", text(b, R.id.include_bet_way));
		assertEquals("28", text(b, R.id.include_footer_money));
		tap(b, R.id.include_multiple_add);
		assertEquals("56", text(b, R.id.include_footer_money));
		ListView l = (ListView) b.findViewById(R.id.include_listview);
		// Deleting the first match leaves two, the pass drops to 2串1 with 2×2 = 4 bets, and 4 × 2
		// × multiple 2 = 16, so 100 - 16 leaves a balance of 84.
		l.getAdapter().getView(0, null, l).findViewById(R.id.betting_item_delete).performClick();
		idle();
		assertEquals(2, Utils.BD_SPF_ITEM_LIST.size());
		assertEquals("2串1", text(b, R.id.include_bet_way)); // the pass types follow the matches left
		assertEquals("16", text(b, R.id.include_footer_money));
		tap(b, R.id.include_footer_pay);
		assertEquals("BuySuccessActivity", started(next()));
		assertEquals("84", Server.balance("bd01"));
		Activity s = slip(LotteryBJDCActivity.class, R.id.listview_bjdc, 1, 3, R.id.odd_ss);
		// Adding a match from the slip goes back to the Beijing list, with the slip's play index 1
		// passed as type.
		tap(s, R.id.include_optional_match);
		Intent back = next();
		assertEquals("LotteryBJDCActivity", started(back));
		assertEquals(1, back.getIntExtra("type", -1));
	}

	@Test
	public void plusOnAClearedMultipleGivesOne() throws Exception {
		// One pick on each of three matches is one 3串1 bet, which costs 2 at multiple 1.
		Activity b = slip(LotteryBJDCActivity.class, R.id.listview_bjdc, 0, 3, R.id.odd_draw);
		((TextView) b.findViewById(R.id.include_multiple_context)).setText("");
		// With the multiple text emptied, plus yields 1, and the money returns to 2.
		tap(b, R.id.include_multiple_add);
		assertEquals("1", text(b, R.id.include_multiple_context));
		assertEquals("2", text(b, R.id.include_footer_money));
	}

	@Test
	public void payLoggedOutLowBalanceAndFailedStatus() throws Exception {
		Activity b = slip(LotteryJCLQActivity.class, R.id.listview_jclq, 0, 2, R.id.odd_home);
		// Paying while logged out starts the login screen instead.
		tap(b, R.id.include_footer_pay);
		assertEquals("YTheLoginActivity", started(next()));
		// A starting balance of 1 is below the slip's 2, so paying opens the recharge dialog with
		// a 1.00 shortfall.
		login("lq02", "1");
		tap(b, R.id.include_footer_pay);
		waitFor(() -> dialog(PublicDialogRecharge.class) != null);
		assertTrue(((TextView) dialog(PublicDialogRecharge.class).findViewById(R.id.dialog_title)).getText().toString().contains("差额1.00元"));
		// Changing only the stored password makes the server refuse the next payment, so the
		// balance stays 1.
		BaseApplication.baseApplication.setUserpassword("changed-elsewhere");
		tap(b, R.id.include_footer_pay);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertEquals("用户名或密码错误", toast());
		assertEquals("1", Server.balance("lq02"));
	}

	@Test
	public void coBuyStartsFromSlip() throws Exception {
		login("lq03", "100");
		Activity b = slip(LotteryJCLQActivity.class, R.id.listview_jclq, 2, 2, R.id.odd_home);
		tap(b, R.id.tv_right);
		Intent i = next();
		assertEquals("BettingHeMaiActivity", started(i));
		assertEquals("jclq", i.getStringExtra("lotteryType"));
		// The codes passed to co-buy hold the DXF play, two match ids each picked 3, and pass 2*1.
		assertTrue(i.getStringExtra("codes"), i.getStringExtra("codes").matches("DXF\\|\\d+=3,\\d+=3\\|2\\*1"));
	}

	@Test
	public void payWorksAgainAfterComingBackFromCoBuy() throws Exception {
		login("lq04", "100");
		Activity b = slip(LotteryJCLQActivity.class, R.id.listview_jclq, 2, 2, R.id.odd_home);
		// The slip's controller is the last one opened, taken before the co-buy screen starts, so
		// its lifecycle can be replayed as a return from that screen.
		org.robolectric.android.controller.ActivityController<?> c = opened.get(opened.size() - 1);
		tap(b, R.id.tv_right);
		assertEquals("BettingHeMaiActivity", started(next()));
		c.pause().stop().restart().start().resume();
		// After the return, pay must be enabled again.
		assertTrue(b.getClass().getSimpleName(), b.findViewById(R.id.include_footer_pay).isEnabled());
	}
}
