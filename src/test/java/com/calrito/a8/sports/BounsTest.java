/*
 * Tests the bonus optimisation screen BettingBounsActivity, reached from a sports bet slip's
 * optimise footer. Each test logs in a user with a starting balance on Server, builds a slip with
 * the SportBase helpers, opens optimisation and reads the combination rows from the list adapter.
 * Balances after paying are read back with Server.balance, and each test uses a different user
 * name, so one test's purchases do not change another's balance.
 */
package com.calrito.a8.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a8server.Server;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.ui.BettingBounsActivity;
import com.calrito.a8.ui.LotteryBJDCActivity;
import com.calrito.a8.ui.LotteryJCLQActivity;
import com.calrito.a8.ui.LotteryJCZQActivity;
import org.junit.Test;

/** Bonus optimisation (奖金优化) opened from the bet slips. */
public class BounsTest extends SportBase {

	/** Opens the optimisation screen from a slip and waits for its combinations. */
	static BettingBounsActivity optimise(Activity slip) throws Exception {
		// The combination list fills after the screen starts, so the helper waits until it has at
		// least one row.
		tap(slip, R.id.include_footer_optimize);
		BettingBounsActivity o = start(next());
		ListView l = (ListView) o.findViewById(R.id.bouns_listview);
		waitFor(() -> l.getAdapter().getCount() > 0);
		return o;
	}

	static String cell(BettingBounsActivity o, int row, int id) {
		ListView l = (ListView) o.findViewById(R.id.bouns_listview);
		// A fresh row view is built for the position instead of reading a visible child, so rows
		// off screen can be read too.
		return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
	}

	static int count(BettingBounsActivity o) {
		return ((ListView) o.findViewById(R.id.bouns_listview)).getAdapter().getCount();
	}

	@Test
	public void listsCombinationsSpreadsPlanMoneyAndBuys() throws Exception {
		login("yh01", "100");
		// two matches, home win or draw each, 2串1: four combinations
		BettingBounsActivity o = optimise(slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home, R.id.odd_draw));
		// Two matches with two picks each in 2串1 give 2 × 2 = 4 combinations, one note each; at 2
		// per note the total is 8.
		assertEquals(4, count(o));
		assertEquals("8", text(o, R.id.bouns_total));
		// cheapest combination first: 003 胜 (1.35) × 004 胜 (2.25)
		assertTrue(cell(o, 0, R.id.bouns_item_match), cell(o, 0, R.id.bouns_item_match).matches("周.003 胜×周.004 胜"));
		// 1.35 × 2.25 = 3.0375, shown as 3.04.
		assertEquals("3.04", cell(o, 0, R.id.bouns_item_odds));
		((EditText) o.findViewById(R.id.bouns_money)).setText("100");
		// A plan of 100 at 2 per note means 50 notes spread over the four rows, which the loop
		// below adds up.
		tap(o, R.id.bouns_optimize);
		assertEquals("100", text(o, R.id.bouns_total));
		int notes = 0;
		double min = Double.MAX_VALUE, max = 0;
		for (int r = 0; r < 4; r++) {
			notes += Integer.parseInt(cell(o, r, R.id.bouns_item_num).replace("注", ""));
			double bonus = Double.parseDouble(cell(o, r, R.id.bouns_item_bonus));
			min = Math.min(min, bonus);
			max = Math.max(max, bonus);
		}
		assertEquals(50, notes);
		// spread by odds: every combination pays about the same, whichever comes in
		assertTrue(min + " " + max, max - min <= 2 * 14.88 && min > 100);
		onScreen(o, R.id.bouns_pay);
		tap(o, R.id.bouns_pay);
		Intent done = next();
		assertEquals("BuySuccessActivity", started(done));
		assertEquals("竞彩足球", done.getStringExtra("type"));
		// Paying the 100 plan from a balance of 100 leaves 0.
		assertEquals("0", Server.balance("yh01"));
	}

	@Test
	public void rowButtonsChangeNotesAndPlanBelowCombinationsIsRefused() throws Exception {
		login("yh02", "100");
		BettingBounsActivity o = optimise(slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home, R.id.odd_draw));
		ListView l = (ListView) o.findViewById(R.id.bouns_listview);
		View r = l.getAdapter().getView(0, null, l);
		// Two adds and one cut leave row 0 at 2 notes, so there are 5 notes in all and the total
		// becomes 5 × 2 = 10, also copied into the plan field.
		r.findViewById(R.id.bouns_item_add).performClick();
		r.findViewById(R.id.bouns_item_add).performClick();
		r.findViewById(R.id.bouns_item_cut).performClick();
		assertEquals("2注", cell(o, 0, R.id.bouns_item_num));
		assertEquals("10", text(o, R.id.bouns_total));
		assertEquals("10", ((EditText) o.findViewById(R.id.bouns_money)).getText().toString());
		((EditText) o.findViewById(R.id.bouns_money)).setText("6");
		tap(o, R.id.bouns_optimize);
		assertEquals("计划购买金额不能少于8元", toast());
	}

	@Test
	public void tooLowBalanceAsksRecharge() throws Exception {
		login("yh03", "5");
		BettingBounsActivity o = optimise(slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home, R.id.odd_draw));
		tap(o, R.id.bouns_pay);
		// A balance of 5 against a cost of 8 leaves 3.00 missing, shown in the recharge dialog,
		// and nothing is charged.
		assertTrue(((TextView) dialog(PublicDialogRecharge.class).findViewById(R.id.dialog_title)).getText().toString().contains("差额3.00元"));
		assertEquals("5", Server.balance("yh03"));
	}

	@Test
	public void combinationsBoughtBeforeAFailureAreNotBoughtAgain() throws Exception {
		login("yh06", "5");
		BaseApplication.baseApplication.setBalance("8"); // 3 yuan of it spent on another phone
		BettingBounsActivity o = optimise(slip(LotteryJCZQActivity.class, R.id.listview_jczq, 0, 2, R.id.odd_home, R.id.odd_draw));
		tap(o, R.id.bouns_pay); // two of the four combinations go through, the third is refused
		waitFor(() -> dialog(PublicDialogRecharge.class) != null);
		// Server holds 5, so two combinations at 2 each go through and the third is refused; the
		// bought ones leave the list, leaving 2 rows and a total of 4.
		assertEquals(2, count(o));
		assertEquals("4", text(o, R.id.bouns_total));
		// 1 left plus 3 credited gives exactly the 4 the remaining rows cost, so the second
		// payment ends at 0.
		Server.credit("yh06", "3");
		tap(o, R.id.bouns_pay);
		assertEquals("BuySuccessActivity", started(next()));
		assertEquals("0", Server.balance("yh06"));
	}

	@Test
	public void slipAllowsOnlyOneMultiMatchPassType() throws Exception {
		login("yh04", "100");
		Activity b = slip(LotteryBJDCActivity.class, R.id.listview_bjdc, 0, 3, R.id.odd_home);
		pass(b, 0); // Beijing matches are open for 单关: position 0 adds it to the default 3串1
		tap(b, R.id.include_footer_optimize);
		assertEquals("奖金优化暂不支持同时选择多个过关方式", toast());
	}

	@Test
	public void basketballAndBeijingOptimiseInTheirOwnLottery() throws Exception {
		login("yh05", "100");
		BettingBounsActivity o = optimise(slip(LotteryJCLQActivity.class, R.id.listview_jclq, 0, 2, R.id.odd_home, R.id.odd_draw));
		assertEquals(4, count(o));
		// Basketball rows name each match's pick as the list labels it.
		assertTrue(cell(o, 0, R.id.bouns_item_match), cell(o, 0, R.id.bouns_item_match).matches("周.302 主胜×周.303 主负"));
		tap(o, R.id.bouns_pay);
		assertEquals("竞彩篮球", next().getStringExtra("type"));
		clearPicks();
		o = optimise(slip(LotteryBJDCActivity.class, R.id.listview_bjdc, 4, 3, R.id.odd_sd, R.id.odd_xs));
		assertEquals(8, count(o)); // 3串1 over three matches, two picks each
		java.util.Set<String> names = new java.util.HashSet<>();
		for (int r = 0; r < 8; r++) names.add(cell(o, r, R.id.bouns_item_match));
		assertTrue(names.contains("1 上单×2 下双×3 上单"));
		tap(o, R.id.bouns_pay);
		assertEquals("北京单场", next().getStringExtra("type"));
		// 100 minus 8 for the four basketball combinations and 16 for the eight Beijing ones
		// leaves 76.
		assertEquals(100 - 8 - 16, Double.parseDouble(Server.balance("yh05")), 0.001);
	}
}
