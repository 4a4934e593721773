/*
 * Exercises the football pool games end to end. Each test loads the term's matches into the picker
 * list, taps outcome buttons and checks the too-few prompt. It then opens the bet list from the
 * started intent and buys against the server account. pickRows gives row i the outcome i % 3, so
 * rows run home, away, draw in turn, and extra draw taps on the first rows turn single picks into
 * doubles. The SFC and RXJ pickers share the static Utils.SFC_ITEM_LIST, so each test clears it
 * before opening one. Money spent is checked through Server.balance.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.ui.*;
import com.calrito.a8.util.Utils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** 胜负彩, 任选九, 四场进球 and 六场半全场: pick screens, bet lists and purchase. */
public class PoolsTest extends NumBase {
	static ListView loaded(Activity a, int rows) {
		ListView l = (ListView) v(a, R.id.include_listview);
		// Matches arrive from the server in the background. The assert after the wait fails if the
		// expected rows never arrive or if more arrive.
		waitFor(() -> l.getAdapter().getCount() >= rows);
		assertEquals(rows, l.getAdapter().getCount());
		return l;
	}

	static View row(ListView l, int i) {
		// Builds the row view afresh from the adapter, so clicks go through the adapter's own
		// handlers.
		return l.getAdapter().getView(i, null, l);
	}

	/** Taps one choice on each of the first n rows (3/1/0 in turn). */
	static void pickRows(ListView l, int from, int n) {
		int[] odds = {R.id.odd_home, R.id.odd_away, R.id.odd_draw};
		for (int i = from; i < from + n; i++) row(l, i).findViewById(odds[i % 3]).performClick();
	}

	static BettingSFCOldActivity sfcList(int doubles) {
		// Picks left by an earlier test would otherwise still be in the shared list.
		Utils.SFC_ITEM_LIST.clear();
		LotterySFCActivity a = open(LotterySFCActivity.class, null);
		ListView l = loaded(a, 14);
		pickRows(l, 0, 13);
		tap(a, R.id.include_footer_confirm);
		// Thirteen matches are picked, one short of the fourteen needed.
		assertEquals(a.getString(R.string.rule_hint_14), toast());
		pickRows(l, 13, 1);
		// Each of the first doubles rows gains a draw pick. Row 0 then has home and draw, which
		// doubles the bet count.
		for (int i = 0; i < doubles; i++) row(l, i).findViewById(R.id.odd_draw).performClick();
		assertEquals("14", text(a, R.id.include_footer_session));
		tap(a, R.id.include_footer_confirm);
		Intent i = next();
		assertEquals(BettingSFCOldActivity.class.getName(), i.getComponent().getClassName());
		assertNotNull(i.getStringExtra("term"));
		BettingSFCOldActivity b = open(BettingSFCOldActivity.class, i);
		onScreen(b, R.id.toolbar_confirm);
		return b;
	}

	@Test
	public void sfcPicksAllFourteenAndBuys() throws Exception {
		login("lily", "100");
		BettingSFCOldActivity b = sfcList(1);
		((EditText) v(b, R.id.edt_bei)).setText("3");
		// One double gives 2 bets; 2 bets × 2 yuan × multiple 3 = 12 yuan.
		assertTrue(text(b, R.id.toolbar_hiti), text(b, R.id.toolbar_hiti).contains("12"));
		tap(b, R.id.toolbar_confirm);
		Intent ok = next();
		assertEquals(BuySuccessActivity.class.getName(), ok.getComponent().getClassName());
		// 100 − 12 = 88.
		assertEquals("88", Server.balance("lily"));
	}

	@Test
	public void sfcListLoggedOutLowBalanceAndCoBuy() throws Exception {
		BettingSFCOldActivity out = sfcList(0);
		tap(out, R.id.toolbar_confirm);
		// With nobody logged in, paying leads to the login screen instead of a purchase.
		assertEquals(YTheLoginActivity.class.getName(), next().getComponent().getClassName());
		login("mike", "1");
		BettingSFCOldActivity b = sfcList(0);
		tap(b, R.id.toolbar_confirm);
		// A balance of 1 is below the 2 yuan of one bet, so the recharge dialog shows instead of a
		// purchase.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicDialogRecharge);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// tv_right starts the co-buy screen, which is still reachable with a low balance.
		tap(b, R.id.tv_right);
		Intent h = next();
		assertEquals(BettingHeMaiActivity.class.getName(), h.getComponent().getClassName());
		assertEquals("14sfc", h.getStringExtra("lotteryType"));
	}

	/** A pick changed on the slip moves its match to the end of the shared list; the co-buy code still follows match order. */
	@Test
	public void sfcCoBuyCodeFollowsMatchOrder() throws Exception {
		login("paul", "100");
		BettingSFCOldActivity b = sfcList(0);
		ListView l = (ListView) v(b, R.id.include_listview);
		// Taking home off row 0 and adding away leaves that match as 1, the first place of the
		// expected code.
		row(l, 0).findViewById(R.id.odd_home).performClick();
		row(l, 0).findViewById(R.id.odd_away).performClick();
		tap(b, R.id.tv_right);
		// The code is in match order: row 0 is now 1, then the pickRows pattern 1,0,3 repeats from
		// row 1.
		assertEquals("1,1,0,3,1,0,3,1,0,3,1,0,3,1:1:1", next().getStringExtra("codes"));
	}

	@Test
	public void shakeFillsEveryMatchAndAnalysisLinkOpensThePage() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		Utils.SFC_ITEM_LIST.clear();
		LotterySFCActivity a = open(LotterySFCActivity.class, null);
		ListView l = loaded(a, 14);
		// A y value of 19 counts as a shake; afterwards all 14 matches count as picked.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 19, 0}).build());
		assertEquals("14", text(a, R.id.include_footer_session));
		// ll_data is the row's analysis link, which opens a web page screen with a url extra.
		row(l, 0).findViewById(R.id.ll_data).performClick();
		Intent w = next();
		assertEquals(HBannerActiveActivity.class.getName(), w.getComponent().getClassName());
		assertNotNull(w.getStringExtra("url"));
	}

	@Test
	public void rxjNeedsNineMatchesThenBuys() throws Exception {
		login("nora", "100");
		Utils.SFC_ITEM_LIST.clear();
		LotteryRXJActivity a = open(LotteryRXJActivity.class, null);
		ListView l = loaded(a, 14);
		// Eight matches, one short of nine.
		pickRows(l, 0, 8);
		tap(a, R.id.include_footer_confirm);
		assertEquals(a.getString(R.string.rule_hint_9), toast());
		pickRows(l, 8, 2);
		tap(a, R.id.include_footer_confirm);
		BettingRXJOldActivity b = open(BettingRXJOldActivity.class, next());
		onScreen(b, R.id.toolbar_confirm);
		// Ten matches picked with nine needed gives C(10,9) = 10 bets, 20 yuan, so the balance
		// goes 100 − 20 = 80.
		assertTrue(text(b, R.id.toolbar_hiti), text(b, R.id.toolbar_hiti).contains("10注"));
		tap(b, R.id.toolbar_confirm);
		assertEquals(BuySuccessActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("80", Server.balance("nora"));
	}

	@Test
	public void fourGoalsShakeAndBuy() throws Exception {
		login("olga", "100");
		Lottery4CJQActivity g = open(Lottery4CJQActivity.class, null);
		loaded(g, 4);
		tap(g, R.id.include_footer_confirm);
		// Nothing is picked yet, so confirm prompts.
		assertEquals(g.getString(R.string.rule_hint_4), toast());
		// Shaking gives every match one pick, which is one bet of 2 yuan: 100 − 2 = 98.
		tap(g, R.id.include_shake_shake);
		tap(g, R.id.include_footer_confirm);
		Betting4CJQActivity b4 = open(Betting4CJQActivity.class, next());
		onScreen(b4, R.id.toolbar_confirm);
		tap(b4, R.id.toolbar_confirm);
		assertEquals(BuySuccessActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("98", Server.balance("olga"));
	}

	/** 六场半全场 lists each match twice (half, full); the picker pairs them into six rows. */
	@Test
	public void sixHalfFullShakeAndBuy() throws Exception {
		login("olga", "100");
		Lottery6CBActivity c = open(Lottery6CBActivity.class, null);
		// The list shows six rows built from twelve listed half and full entries.
		loaded(c, 6);
		tap(c, R.id.include_shake_shake);
		tap(c, R.id.include_footer_confirm);
		Betting6CBActivity b6 = open(Betting6CBActivity.class, next());
		onScreen(b6, R.id.toolbar_confirm);
		tap(b6, R.id.toolbar_confirm);
		assertEquals(BuySuccessActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("98", Server.balance("olga"));
	}

	/** The older copies nothing starts open from their manifest entries and load the term's matches. */
	@Test
	public void olderCopiesOpenAndLoad() {
		for (Class<? extends Activity> c : java.util.Arrays.asList(LotterySFCOldActivity.class, LotteryRXJOldActivity.class)) {
			Activity a = open(c, null);
			ListView l = (ListView) v(a, R.id.lottery_match_listview);
			// These list views have no adapter until their load finishes, hence the null check.
			waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() >= 14);
			assertEquals(14, l.getAdapter().getCount());
		}
		// The term is passed as an extra, the same way the pickers pass it.
		BettingSFCActivity s = open(BettingSFCActivity.class, new Intent().putExtra("term", "24090"));
		assertNotNull(s.findViewById(R.id.include_listview));
		onScreen(s, R.id.include_footer_pay);
		BettingRXJActivity r = open(BettingRXJActivity.class, new Intent().putExtra("term", "24090"));
		assertNotNull(r.findViewById(R.id.betting_match_listview));
		onScreen(r, R.id.toolbar_confirm);
	}
}
