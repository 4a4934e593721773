/*
 * Follows 双色球 from the picker grids to the bet list screen, then on to a purchase, a chase plan or
 * a recharge prompt. betList opens the picker, waits for the term to load and confirms one bet of
 * six reds and a blue. It then opens the bet list from the intent the picker started, and the
 * other tests build on that screen. Totals are bets × 2 yuan × multiple × periods, and balances
 * are read back from the server to check what each purchase took.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.ui.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** 双色球 from the picker through the bet list to the purchase; the paths the other number games share. */
public class SsqFlowTest extends NumBase {
	@Test
	public void picksGiveCountAndMoneyTooFewGivePrompt() {
		LotterySSQActivity a = open(LotterySSQActivity.class, null);
		// Seven reds and two blues: C(7,6)·2 = 14 bets, 28 yuan.
		pick(a, R.id.gridview_ssq_red_ball, 0, 1, 2, 3, 4, 5, 6);
		pick(a, R.id.gridview_ssq_bule_ball, 0, 1);
		assertEquals("14注 共28元", text(a, R.id.toolbar_hiti));
		// Clicking picked cells again takes them off, leaving five reds, one short of six.
		pick(a, R.id.gridview_ssq_red_ball, 6, 5);
		tap(a, R.id.toolbar_confirm);
		assertEquals("最少选择6个红球和一个蓝球", toast());
		// The prompt keeps the user on the picker.
		assertFalse(a.isFinishing());
	}

	@Test
	public void randomButtonAndShakePickOneBet() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		LotterySSQActivity a = open(LotterySSQActivity.class, null);
		tap(a, R.id.img_yao_yi_yao);
		assertEquals("1注 共2元", text(a, R.id.toolbar_hiti));
		// The delete button clears the picks.
		tap(a, R.id.toolbar_delete);
		assertEquals("0注 共0元", text(a, R.id.toolbar_hiti));
		// An x acceleration of 20 counts as a shake and picks one random bet, with a 500 ms
		// vibration.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{20, 0, 9}).build());
		assertEquals("1注 共2元", text(a, R.id.toolbar_hiti));
		Vibrator vib = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vib).getMilliseconds());
	}

	/** Picks six reds and a blue, confirms, and opens the bet list the picker starts. */
	static BettingSZCActivity betList() {
		LotterySSQActivity a = open(LotterySSQActivity.class, null);
		// The term number loads in the background and is sent along in the bet list intent.
		waitFor(() -> text(a, R.id.term_info).length() > 0);
		pick(a, R.id.gridview_ssq_red_ball, 0, 4, 8, 12, 16, 20);
		pick(a, R.id.gridview_ssq_bule_ball, 3);
		tap(a, R.id.toolbar_confirm);
		Intent i = next();
		assertEquals(BettingSZCActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("ssq", i.getType());
		assertNotNull(i.getStringExtra("term"));
		return open(BettingSZCActivity.class, i);
	}

	@Test
	public void betListAddsDeletesAndSetsPeriodsAndMultiple() throws Exception {
		login("dave", null);
		BettingSZCActivity b = betList();
		// Adds one random bet, giving 2 bets, 4 yuan.
		tap(b, R.id.add_aut_lottery_bet);
		assertEquals("2注 共4元", text(b, R.id.toolbar_hiti));
		// manual add: the picker opens with to=1 and sends its bet back
		tap(b, R.id.add_man_lottery_bet);
		Intent i = next();
		assertEquals(1, i.getIntExtra("to", 0));
		LotterySSQActivity p = open(LotterySSQActivity.class, i);
		pick(p, R.id.gridview_ssq_red_ball, 1, 2, 3, 4, 5, 6, 7);
		pick(p, R.id.gridview_ssq_bule_ball, 1);
		tap(p, R.id.toolbar_confirm);
		// The picker hands its bets back to the bet list that is already open, so the test waits
		// on that list's total: 2 + C(7,6) = 9 bets, 18 yuan.
		waitFor(() -> text(b, R.id.toolbar_hiti).startsWith("9注"));
		assertEquals("9注 共18元", text(b, R.id.toolbar_hiti));
		onScreen(b, R.id.toolbar_confirm);
		ListView list = (ListView) v(b, R.id.include_listview);
		// The adapter has one row more than the three bets.
		assertEquals(3, list.getAdapter().getCount() - 1);
		// delete the 7-red bet at the top
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_del_lottery_bet).performClick();
		// Removing the 7-bet row leaves 2 bets, 4 yuan.
		assertEquals("2注 共4元", text(b, R.id.toolbar_hiti));
		((EditText) v(b, R.id.edt_qi)).setText("25");
		// Periods above 20 are cut down to 20, with a prompt.
		assertEquals("20", ((EditText) v(b, R.id.edt_qi)).getText().toString());
		assertEquals(b.getString(R.string.xh_qishu_20_txt_hiti), toast());
		((EditText) v(b, R.id.edt_bei)).setText("3");
		// 2 bets × 2 yuan × multiple 3 × 20 periods = 240 yuan.
		assertEquals("2注 共240元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.toolbar_delete);
		assertEquals("0注 共0元", text(b, R.id.toolbar_hiti));
		tap(b, R.id.toolbar_confirm);
		// Buying with no bets gives a prompt instead.
		assertEquals(b.getString(R.string.xh_zhu_txt_hiti), toast());
	}

	/** An emptied multiple counts as 0 when a random bet is added, as the field's own watcher has it. */
	@Test
	public void emptyMultipleThenRandomAddCountsZero() {
		BettingSZCActivity b = betList();
		((EditText) v(b, R.id.edt_bei)).setText("");
		tap(b, R.id.add_aut_lottery_bet);
		// There are 2 bets, but a multiple of 0 gives 0 yuan.
		assertEquals("2注 共0元", text(b, R.id.toolbar_hiti));
	}

	@Test
	public void loggedOutBuyOpensLogin() {
		BettingSZCActivity b = betList();
		tap(b, R.id.toolbar_confirm);
		assertEquals(YTheLoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void buyLowersBalanceAndShowsSuccess() throws Exception {
		login("alice", "100");
		BettingSZCActivity b = betList();
		((EditText) v(b, R.id.edt_bei)).setText("3");
		tap(b, R.id.toolbar_confirm);
		Intent ok = next();
		assertNotNull(toast(), ok);
		assertEquals(BuySuccessActivity.class.getName(), ok.getComponent().getClassName());
		// One bet × 2 yuan × multiple 3 = 6 yuan, so 100 − 6 = 94.
		assertEquals("94", Server.balance("alice"));
		BuySuccessActivity s = open(BuySuccessActivity.class, ok);
		// The success screen shows the remaining balance.
		assertTrue(text(s, R.id.success_buy_money).contains("94"));
		assertTrue(text(s, R.id.success_buy_info).startsWith("购买彩种：双色球-"));
	}

	@Test
	public void tooLowBalanceShowsRechargeDialog() throws Exception {
		login("bob", "1");
		BettingSZCActivity b = betList();
		tap(b, R.id.toolbar_confirm);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicDialogRecharge);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog gets window focus before its button is clicked, as with every dialog click in
		// these tests.
		d.onWindowFocusChanged(true);
		d.findViewById(R.id.public_dialog_confirm).performClick();
		assertEquals(YTopUpOptionActivity.class.getName(), next().getComponent().getClassName());
		// The recharge path leaves the balance untouched.
		assertEquals("1", Server.balance("bob"));
	}

	@Test
	public void multiPeriodBuyBecomesChaseShownInChaseRecords() throws Exception {
		login("carol", "100");
		BettingSZCActivity b = betList();
		((EditText) v(b, R.id.edt_qi)).setText("3");
		// Three periods of a 2-yuan bet cost 6 yuan, so the balance goes to 94.
		tap(b, R.id.toolbar_confirm);
		Intent ok = next();
		assertEquals("0", ok.getStringExtra("statu"));
		assertEquals("94", Server.balance("carol"));
		BuySuccessActivity s = open(BuySuccessActivity.class, ok);
		tap(s, R.id.success_buy_history);
		YIChaseNumberActivity c = open(YIChaseNumberActivity.class, next());
		ListView list = ((com.calrito.a8.pulltorefreshlistview.PullToRefreshListView) v(c, R.id.listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The outer adapter is a HeaderViewListAdapter, whose count includes header and footer
		// rows; the wrapped adapter holds exactly the one chase plan.
		assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent d = next();
		assertEquals(YIChaseNumberDetailsActivity.class.getName(), d.getComponent().getClassName());
		assertNotNull(d.getBundleExtra("bundle").getString("hemaino"));
		// another account has no chase plans
		login("dan", null);
		// Opened afresh after switching accounts, so it loads that account's plans.
		YIChaseNumberActivity other = open(YIChaseNumberActivity.class, null);
		waitFor(() -> v(other, R.id.include_no_data).getVisibility() == android.view.View.VISIBLE);
		assertEquals(android.view.View.VISIBLE, v(other, R.id.include_no_data).getVisibility());
	}
}
