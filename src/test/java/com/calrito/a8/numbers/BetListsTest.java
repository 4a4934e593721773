/*
 * Drives bet lists the way a user reaches them. fromPicker() waits for a picker's term, shakes for
 * a random bet, confirms, and opens the list the outgoing intent names. The tests then add bets,
 * set periods and multiples, and buy. Each result is checked through the next intent, the server
 * balance, toasts, or the recharge dialog. Separate tests cover the co-buy hand-over extras, the
 * back-confirm dialog, and the older generic LotteryBetting list.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;

import a8server.Server;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.ui.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The 3D/PLS and 七星彩 bet lists, the co-buy hand-over, the back dialog and the old generic list. */
public class BetListsTest extends NumBase {
	/**
	 * The picker needs its term before it can confirm, so this waits for the term text first. It
	 * asserts the intent's target class before opening it, so a wrong route fails here. It returns
	 * only once the list's confirm button is on screen.
	 */
	static <T extends android.app.Activity> T fromPicker(android.app.Activity picker, Class<T> list) {
		waitFor(() -> text(picker, R.id.term_info).length() > 0);
		tap(picker, R.id.img_yao_yi_yao);
		tap(picker, R.id.toolbar_confirm);
		Intent i = next();
		assertEquals(list.getName(), i.getComponent().getClassName());
		T b = open(list, i);
		onScreen(b, R.id.toolbar_confirm);
		return b;
	}

	@Test
	public void threeDListAddsRandomAndBuys() throws Exception {
		login("erin", "100");
		BettingZXActivity b = fromPicker(open(Lottery3DActivity.class, null), BettingZXActivity.class);
		// One random 3D bet costs 2, and the added random bet makes it 2 bets for 4.
		assertEquals("1注 共2元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.add_aut_lottery_bet);
		assertEquals("2注 共4元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.toolbar_confirm);
		Intent ok = next();
		assertEquals(BuySuccessActivity.class.getName(), ok.getComponent().getClassName());
		assertEquals("福彩3D", ok.getStringExtra("type"));
		// 100 minus the 4 spent gives 96.
		assertEquals("96", Server.balance("erin"));
	}

	@Test
	public void qxcListWithTooLowBalanceOffersRecharge() throws Exception {
		login("frank", "3");
		BettingQXCActivity b = fromPicker(open(LotteryQXCActivity.class, null), BettingQXCActivity.class);
		((EditText) v(b, R.id.edt_bei)).setText("2");
		assertEquals("1注 共4元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.toolbar_confirm);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicDialogRecharge);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("3", Server.balance("frank"));
	}

	@Test
	public void coBuyHandsTheBetToHeMai() throws Exception {
		login("gina", null);
		BettingSZCActivity b = SsqFlowTest.betList();
		((EditText) v(b, R.id.edt_qi)).setText("2");
		tap(b, R.id.tv_right);
		assertEquals("您的期数不正确，无法发起合买", toast());
		((EditText) v(b, R.id.edt_qi)).setText("1");
		((EditText) v(b, R.id.edt_bei)).setText("5");
		tap(b, R.id.tv_right);
		Intent h = next();
		assertEquals(BettingHeMaiActivity.class.getName(), h.getComponent().getClassName());
		assertEquals("ssq", h.getStringExtra("lotteryType"));
		// The money sent is the 2 per bet times multiple 5, giving 10.
		assertEquals(10, h.getIntExtra("money", 0));
		assertEquals(5, h.getIntExtra("multiple", 0));
		assertEquals("01,05,09,13,17,21|04:1:1", h.getStringExtra("codes"));
	}

	@Test
	public void backAsksThenReturnsToThePicker() {
		BettingSZCActivity b = SsqFlowTest.betList();
		// The first back is cancelled and leaves the list open. The second back is confirmed,
		// which finishes the list and reopens the ssq picker.
		b.onBackPressed();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(b.isFinishing());
		b.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(b.isFinishing());
		assertEquals(LotterySSQActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void oldGenericListBuysAndShowsResults() throws Exception {
		login("hank", "100");
		String term = new com.calrito.a8.interfaces.impl.PublicService().phoneTermInfo("ssq").getTermNo();
		// The intent type names the game, and the bet item travels under the same key.
		Intent i = new Intent().setType("ssq").putExtra("term", term)
				.putExtra("ssq", new LotteryBettingItem("双色球", "01,02,03,04,05,06", "07", "单式投注", 1, 2));
		LotteryBetting b = open(LotteryBetting.class, i);
		// The added random bet makes two bets for 4, so 100 becomes 96.
		tap(b, R.id.add_aut_lottery_bet);
		onScreen(b, R.id.toolbar_confirm);
		tap(b, R.id.toolbar_confirm);
		Intent r = next();
		assertEquals("投注成功", toast());
		assertEquals(YDevoteTheResultsActivity.class.getName(), r.getComponent().getClassName());
		assertEquals("96", Server.balance("hank"));
		YDevoteTheResultsActivity y = open(YDevoteTheResultsActivity.class, r);
		tap(y, R.id.devote_results_record);
		assertEquals(YMyLotteryActivity.class.getName(), next().getComponent().getClassName());
	}
}
