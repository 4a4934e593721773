/*
 * Covers the high-frequency pickers and their bet lists. play() switches the play through the
 * title popup, and miss() reads the first ball's miss figure. Tests pick balls and check the bet
 * count and cost text, the toasts for too few picks or too many periods, and the intent type sent
 * on. The bet-list tests log in and check balances, the recharge dialog, and the countdown that
 * fetches the next term. Games not open from the lottery menu are reached through SkipActivity.Ad.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.ui.*;
import com.calrito.a8.util.SkipActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 11运夺金, 广东11选5, 11选5, 时时彩 and their bet lists. */
public class HighFrequencyTest extends NumBase {
	/**
	 * Taps the title to open the play popup, then clicks the grid item at that position to select
	 * the play.
	 */
	static void play(Activity a, int titleId, int position) {
		tap(a, titleId);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> g = pw.getContentView().findViewById(R.id.gridview);
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	/**
	 * Builds the first ball's view through the adapter and returns its miss text. The text is
	 * empty until miss data has loaded.
	 */
	static String miss(Activity a, int gridId) {
		AdapterView<?> g = (AdapterView<?>) v(a, gridId);
		return ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.txt_ball_yl)).getText().toString();
	}

	@Test
	public void sd115PlaysCountMissDataAndRandom() {
		LotterySD115Activity a = open(LotterySD115Activity.class, null);
		waitFor(() -> miss(a, R.id.gridview_sd115_ball).length() > 0);
		assertTrue(miss(a, R.id.gridview_sd115_ball).matches("\\d+"));
		play(a, R.id.include_title_context, 1);
		assertEquals("11运夺金-任二", text(a, R.id.include_title_context));
		// 任二 needs two balls, so confirming with one is refused.
		pick(a, R.id.gridview_sd115_ball, 0);
		tap(a, R.id.toolbar_confirm);
		assertEquals(a.getString(R.string.xh_ge_txt_hiti_2), toast());
		// Three balls in 任二 give 3 pairs, for 3 bets costing 6.
		pick(a, R.id.gridview_sd115_ball, 1, 2);
		assertEquals("3注 共6元", text(a, R.id.toolbar_hiti));
		play(a, R.id.include_title_context, 11);
		assertEquals(View.VISIBLE, v(a, R.id.layout_wei3).getVisibility());
		tap(a, R.id.img_yao_yi_yao);
		assertEquals("1注 共2元", text(a, R.id.toolbar_hiti));
		tap(a, R.id.toolbar_confirm);
		Intent i = next();
		assertEquals("sd115", i.getType());
		// The random pick for play 11 fills three positions, separated by vertical bars.
		assertEquals(3, ((LotteryBettingItem) i.getParcelableExtra("obj")).getTypeRCode().split("\\|").length);
	}

	/** GD115 reads its miss data like SD115 and, when the countdown runs out, fetches the next term. */
	@Test
	public void gd115MissDataAndCountdownToNextTerm() {
		LotteryGD115Activity a = open(LotteryGD115Activity.class, null);
		waitFor(() -> miss(a, R.id.gridview_sd115_ball).length() > 0 && text(a, R.id.term_time).startsWith("截止时间："));
		assertTrue(miss(a, R.id.gridview_sd115_ball).matches("\\d+"));
		String first = text(a, R.id.term_info);
		Server.drawTerm("gd115", null);
		// The term is drawn on the server first. Then 11 minutes of the main looper are run so the
		// countdown expires and the next term is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		waitFor(() -> !first.equals(text(a, R.id.term_info)));
		// The toast repeats the digits of the new term shown on screen.
		assertEquals("期次已切换，当前是第" + text(a, R.id.term_info).replaceAll("\\D", "") + "期", toast());
	}

	@Test
	public void l11x5AndSscOpenFromBannersOnly() {
		Activity home = open(Activity.class, null);
		// Through the lottery menu, 时时彩 is reported as not open. Only the banner route below opens
		// it.
		SkipActivity.Lottery(home, "sc", "时时彩");
		assertEquals(home.getString(R.string.lottery_no_open), toast());
		SkipActivity.Ad(home, "l11x5", null, false);
		LotteryL11X5Activity l = open(LotteryL11X5Activity.class, next());
		pick(l, R.id.gridview_l11x5_ball, 0, 3);
		// The picks at positions 0 and 3 make 2 bets for 4.
		assertEquals("共2注，4元", text(l, R.id.toolbar_hiti));
		tap(l, R.id.toolbar_confirm);
		assertEquals("l11x5", next().getType());

		SkipActivity.Ad(home, "sc", null, false);
		LotterySCActivity s = open(LotterySCActivity.class, next());
		play(s, R.id.actionbar_title, 0);
		pick(s, R.id.gridview_sc_dx_shi_ball, 0, 2);
		pick(s, R.id.gridview_sc_dx_ge_ball, 1);
		assertEquals("共1注，2元", text(s, R.id.toolbar_hiti));
		tap(s, R.id.toolbar_confirm);
		Intent i = next();
		assertEquals("cqssc", i.getType());
		assertEquals(BettingSSCActivity.class.getName(), i.getComponent().getClassName());
	}

	static BettingRXActivity rxList() {
		// Extra type 2 selects the play in which three picked balls make 3 bets.
		LotterySD115Activity a = open(LotterySD115Activity.class, new Intent().putExtra("type", 2));
		waitFor(() -> text(a, R.id.term_info).length() > 0);
		pick(a, R.id.gridview_sd115_ball, 0, 1, 2);
		tap(a, R.id.toolbar_confirm);
		return open(BettingRXActivity.class, next());
	}

	@Test
	public void rxListAddsDeletesSetsPeriodsAndCountsDown() throws Exception {
		login("ivy", null);
		BettingRXActivity b = rxList();
		waitFor(() -> text(b, R.id.term_time).startsWith("截止时间："));
		assertEquals("3注 共 6 元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.add_aut_lottery_bet);
		assertTrue(text(b, R.id.toolbar_hiti).startsWith("4注"));
		onScreen(b, R.id.toolbar_confirm);
		ListView list = (ListView) v(b, R.id.include_listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_del_lottery_bet).performClick();
		assertTrue(text(b, R.id.toolbar_hiti).startsWith("3注"));
		((EditText) v(b, R.id.edt_qi)).setText("30");
		assertEquals(b.getString(R.string.xh_qishu_20_txt_hiti), toast());
		((EditText) v(b, R.id.edt_bei)).setText("2");
		assertTrue(((CheckBox) v(b, R.id.checkbox_zhui_stop)).isChecked());
		// 3 bets times 2 times multiple 2 comes to 12 per period. 240 means 20 periods, so the 30
		// typed was cut to 20.
		assertEquals("3注 共 240 元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.toolbar_delete);
		tap(b, R.id.toolbar_confirm);
		// After deleting all bets, confirming is refused.
		assertEquals(b.getString(R.string.xh_zhu_txt_hiti), toast());
	}

	@Test
	public void rxListBuysOrAsksToRecharge() throws Exception {
		BettingRXActivity out = rxList();
		tap(out, R.id.toolbar_confirm);
		// Without a login, confirming goes to the login screen.
		assertEquals(YTheLoginActivity.class.getName(), next().getComponent().getClassName());
		login("jack", "20");
		// Each round buys 3 bets at multiple 2 for 12. From 20, the first round succeeds and
		// leaves 8. The second costs 12, more than 8, so it brings up the recharge dialog and the
		// balance stays 8.
		for (String left : new String[]{"8", "8"}) {
			BettingRXActivity b = rxList();
			((EditText) v(b, R.id.edt_bei)).setText("2");
			tap(b, R.id.toolbar_confirm);
			waitFor(() -> b.isFinishing() || ShadowDialog.getLatestDialog() instanceof PublicDialogRecharge);
			assertEquals(left, Server.balance("jack"));
		}
		// The success intent comes from the first round, and the dialog is from the second.
		assertEquals(BuySuccessActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sscListBuysAChase() throws Exception {
		login("kate", "100");
		LotterySCActivity s = open(LotterySCActivity.class, new Intent().putExtra("type", 1));
		waitFor(() -> text(s, R.id.term_info).length() > 0);
		// Two picks plus one added random bet make 3 bets for 6. Over 2 periods that is 12, so 100
		// becomes 88.
		pick(s, R.id.gridview_sc_ge_ball, 3, 7);
		tap(s, R.id.toolbar_confirm);
		BettingSSCActivity b = open(BettingSSCActivity.class, next());
		tap(b, R.id.add_aut_lottery_bet);
		assertEquals("共3注1期1倍,6元", text(b, R.id.toolbar_hiti));
		onScreen(b, R.id.toolbar_confirm);
		((EditText) v(b, R.id.edt_qi)).setText("2");
		tap(b, R.id.toolbar_confirm);
		Intent ok = next();
		assertEquals(BuySuccessActivity.class.getName(), ok.getComponent().getClassName());
		assertEquals("88", Server.balance("kate"));
	}

	@Test
	public void historyAndRulesFromTheTitleBar() {
		LotteryL11X5Activity l = open(LotteryL11X5Activity.class, null);
		tap(l, R.id.actionbar_menu);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.lottery_history_id).performClick();
		Intent h = next();
		assertEquals(YTheLotterySpeciesHistoryActivity.class.getName(), h.getComponent().getClassName());
		// The history screen is told which game through the bundle's type.
		assertEquals("l11x5", h.getBundleExtra("bundle").getString("type"));
		menu.findViewById(R.id.lottery_game_id).performClick();
		assertTrue(next().getStringExtra("code").endsWith("/11x5.html"));

		LotterySD115Activity a = open(LotterySD115Activity.class, null);
		// SD115's menu button is inside the help title view, not the action bar.
		v(a, R.id.include_title_help).findViewById(R.id.popup_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lottery_game_id).performClick();
		Intent r = next();
		assertEquals(LotteryGuiZe.class.getName(), r.getComponent().getClassName());
		assertTrue(r.getStringExtra("code").endsWith("/11ydj.html"));
	}

	/** Back from a 前一 list reopens the picker, whose next pick opens a new list. */
	@Test
	public void backFromTheListReopensThePicker() {
		LotterySD115Activity a = open(LotterySD115Activity.class, new Intent().putExtra("type", 1));
		pick(a, R.id.gridview_sd115_ball, 4);
		tap(a, R.id.toolbar_confirm);
		BettingRXActivity b = open(BettingRXActivity.class, next());
		b.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		LotterySD115Activity again = open(LotterySD115Activity.class, next());
		// The reopened picker comes back with the same 前一 play.
		assertEquals("11运夺金-前一", text(again, R.id.include_title_context));
		pick(again, R.id.gridview_sd115_ball, 5);
		tap(again, R.id.toolbar_confirm);
		assertEquals(BettingRXActivity.class.getName(), next().getComponent().getClassName());
	}
}
