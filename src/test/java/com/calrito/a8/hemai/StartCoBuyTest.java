/*
 * Fills BettingHeMaiActivity's co-buy form and checks both its local checks and what a real submit
 * costs. form() builds the extras a bet list passes: two ssq bets, the current term read from
 * PublicService, a total money amount and multiple 1. The tests set bought shares, commission,
 * guarantee and title, then submit. They check the toast, the success intent, the server balance,
 * or the listed plan's progress and remaining shares.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.BettingHeMaiActivity;
import com.calrito.a8.ui.BuySuccessActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import a8server.Server;

/** Starting a co-buy from a bet list (the extras every Betting* screen passes). */
public class StartCoBuyTest extends HmBase {
	/**
	 * The term is fetched live, so the form always targets the term the server currently has open.
	 */
	static BettingHeMaiActivity form(int money) {
		Intent i = new Intent();
		i.putExtra("codes", "01,02,03,04,05,06|07:1:1;03,08,12,19,25,31|10:1:1");
		i.putExtra("lotteryType", "ssq");
		i.putExtra("term", new PublicService().phoneTermInfo("ssq").getTermNo());
		i.putExtra("money", money);
		i.putExtra("multiple", 1);
		return open(BettingHeMaiActivity.class, i);
	}

	@Test
	public void startsACoBuyAndPaysTheBoughtShares() throws Exception {
		login("starter", "30");
		BettingHeMaiActivity a = form(20);
		assertEquals("2", text(a, R.id.hh_buy_number)); // 10% by default
		type(a, R.id.hh_buy_number, "6");
		tap(a, R.id.hh_toggle_yongjin); // commission on, 5%
		row((GridView) a.findViewById(R.id.hh_gridview_yongjin), 4);
		((Spinner) a.findViewById(R.id.spinner_secrecy_setting)).setSelection(0);
		type(a, R.id.hh_title, "周二双色球");
		tap(a, R.id.toolbar_confirm);
		Intent ok = next(a, BuySuccessActivity.class);
		// Buying 6 of 20 shares costs 6, so the balance of 30 drops to 24.
		assertEquals("24", ok.getStringExtra("money"));
		assertEquals("24", Server.balance("starter"));
		PhoneHemai p = new PublicService().phoneHemai(22, "ssq", 1, "starter").get(0);
		// 6 of 20 shares is 30 percent progress, and 20 - 6 leaves 14 shares.
		assertEquals(30, p.getJindu());
		assertEquals("14", p.getLeft());
	}

	@Test
	public void guaranteeRules() throws Exception {
		login("starter", "30");
		BettingHeMaiActivity a = form(20);
		tap(a, R.id.hh_toggle_min); // guarantee on: fully guaranteed, 18 of 20
		assertEquals("18", text(a, R.id.hh_min_number));
		// 0 is under the 5 percent minimum guarantee, so the submit is refused.
		type(a, R.id.hh_min_number, "0");
		tap(a, R.id.toolbar_confirm);
		assertEquals("如果保底，至少保底5%，请重新输入", toast());
		type(a, R.id.hh_min_number, "4");
		tap(a, R.id.toolbar_confirm);
		next(a, BuySuccessActivity.class);
		assertEquals("24", Server.balance("starter")); // 2 bought + 4 guaranteed
		BettingHeMaiActivity b = form(20);
		type(b, R.id.hh_buy_number, "20");
		tap(b, R.id.hh_toggle_min);
		// Buying all 20 of 20 shares is over 95 percent, so switching the guarantee on is refused
		// at once.
		assertEquals("您的认购份数超过95%，无法使用保底功能", toast());
	}

	@Test
	public void tooFewSharesOrTooLittleMoney() throws Exception {
		login("poor", "3");
		BettingHeMaiActivity a = form(100);
		// 4 of 100 shares is 4 percent, under the 5 percent minimum.
		type(a, R.id.hh_buy_number, "4");
		tap(a, R.id.toolbar_confirm);
		assertEquals("请至少购买5%，请重新输入", toast());
		// 5 shares cost 5 against a balance of 3, so the recharge dialog reports a shortfall of
		// 2.00.
		type(a, R.id.hh_buy_number, "5");
		tap(a, R.id.toolbar_confirm);
		// Waits until the dialog is showing and its confirm button exists, because the dialog is
		// built asynchronously.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d.getWindow().getDecorView(), R.id.dialog_title).contains("差额2.00元"));
		d.onWindowFocusChanged(true); // the dialog wires its buttons when it gets the focus
		tap(d.findViewById(R.id.public_dialog_confirm));
		next(a, YTopUpOptionActivity.class);
		// Going to top up charges nothing, so the balance stays at 3.
		assertEquals("3", Server.balance("poor"));
	}
}
