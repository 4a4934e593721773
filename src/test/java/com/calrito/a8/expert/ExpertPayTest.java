/*
 * Tests the pay-to-read flow for recommendations. payScreen opens the pay screen for an id and
 * waits for its content. Each test then taps pay, confirms the dialog and checks the follow-up
 * dialog, the next activity and the server balance. The first test builds a home screen through
 * Shell.home, so drainLateAnswers lets its outstanding requests finish after each test.
 */
package com.calrito.a8.expert;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrito.a8.R;
import com.calrito.a8.hemai.HmBase;
import com.calrito.a8.shell.Shell;
import com.calrito.a8.ui.Expert_DetailActivity;
import com.calrito.a8.ui.Expert_Pay_BeforeActivity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import a8server.Server;

/** Opening a recommendation (pay screen or, once bought, the detail) and paying to read it. */
public class ExpertPayTest extends HmBase {
	static Expert_Pay_BeforeActivity payScreen(String amID) {
		Expert_Pay_BeforeActivity a = open(Expert_Pay_BeforeActivity.class, new Intent().putExtra("amID", amID));
		// ll_content turning visible marks that the recommendation has loaded.
		until(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Late answers of the home screen's requests land in this test, not the next. */
	@org.junit.After
	public void drainLateAnswers() {
		com.calrito.a8.shell.Shell.drain();
	}

	@Test
	public void paysFromTheBalanceThenOpensTheDetail() throws Exception {
		login("reader", "50");
		HomePageActivity home = Shell.home();
		ListView posts = (ListView) ExpertTabTest.expertTab(home).findViewById(R.id.expert_list);
		tap(posts.getAdapter().getView(0, null, posts)); // not bought yet
		Expert_Pay_BeforeActivity pay = follow(home, Expert_Pay_BeforeActivity.class);
		until(() -> pay.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("老张说球", text(pay, R.id.nickid));
		tap(pay, R.id.btn_pay);
		Dialog ask = dialog();
		// Paying 18 from 50 leaves the 32 checked below.
		assertEquals("确认支付18元来查看这篇文章吗？", message(ask));
		tap(ask.findViewById(R.id.public_dialog_confirm));
		// Waits until the confirm dialog has been replaced, meaning the server has answered.
		until(() -> ShadowDialog.getLatestDialog() != ask);
		Dialog ok = dialog();
		assertEquals("您已成功购买老张说球的推荐帖", message(ok));
		tap(ok.findViewById(R.id.public_dialog_confirm));
		assertEquals("9001", next(pay, Expert_DetailActivity.class).getStringExtra("amID"));
		assertEquals("32", Server.balance("reader"));

		tap(posts.getAdapter().getView(0, null, posts)); // bought: straight to the detail
		next(home, Expert_DetailActivity.class);
		// Paying a second time for 9001 is refused with a message and no charge, so the balance
		// stays 32.
		Expert_Pay_BeforeActivity again = payScreen("9001");
		tap(again, R.id.btn_pay);
		tap(dialog().findViewById(R.id.public_dialog_confirm));
		until(() -> "已经买过，不能重复购买!".equals(message(ShadowDialog.getLatestDialog())));
		assertEquals("32", Server.balance("reader"));
	}

	@Test
	public void tooLittleMoneyClosedAndLoggedOut() throws Exception {
		login("poor", "5");
		Expert_Pay_BeforeActivity pay = payScreen("9002");
		tap(pay, R.id.btn_pay);
		tap(dialog().findViewById(R.id.public_dialog_confirm));
		// The price is 28: a balance of 5 leaves a shortfall of 23.00. Confirming that dialog
		// leads to top-up.
		until(() -> message(ShadowDialog.getLatestDialog()).contains("差额23.00元"));
		tap(dialog().findViewById(R.id.public_dialog_confirm));
		next(pay, YTopUpOptionActivity.class);

		// Recommendation 8001's match has closed, so payment is refused and the balance is still
		// 5.
		Expert_Pay_BeforeActivity closed = payScreen("8001");
		tap(closed, R.id.btn_pay);
		tap(dialog().findViewById(R.id.public_dialog_confirm));
		until(() -> "场次已经截止".equals(message(ShadowDialog.getLatestDialog())));
		assertEquals("5", Server.balance("poor"));

		logout();
		// After logout, tapping pay goes straight to the login screen.
		Expert_Pay_BeforeActivity guest = payScreen("9002");
		tap(guest, R.id.btn_pay);
		next(guest, YTheLoginActivity.class);
	}
}
