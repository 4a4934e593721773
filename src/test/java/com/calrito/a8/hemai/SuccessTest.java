/*
 * Covers BuySuccessActivity, reached after a real co-buy or opened directly with extras from
 * success(). The tests check its balance and term text and each button's target. This includes the
 * chase wording when statu is "0". One test also follows the history button into
 * YMyLotteryActivity, switches its won and not-drawn filters, and opens a row's detail.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.BettingHeMaiActivity;
import com.calrito.a8.ui.BuySuccessActivity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.LotteryZhRecordActivity;
import com.calrito.a8.ui.YIChaseNumberActivity;
import com.calrito.a8.ui.YMyLotteryActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;

import org.junit.Test;

import a8server.Server;

/** The purchase-success page (balances; home, history, continue, orders) and the history it leads to. */
public class SuccessTest extends HmBase {
	/**
	 * The money extra is the logged-in user's server balance, and caijin is "0". A null statu
	 * means a plain purchase, while "0" switches the page to chase labels and targets.
	 */
	static Intent success(String statu) {
		BaseApplication u = BaseApplication.baseApplication;
		return new Intent().putExtra("type", "双色球").putExtra("term", "2024070").putExtra("money", Server.balance(u.getUsername()))
				.putExtra("caijin", "0").putExtra("statu", statu);
	}

	@Test
	public void afterACoBuyShowsTheBalanceAndLeadsToOrdersAndHome() throws Exception {
		login("starter", "30");
		BettingHeMaiActivity form = StartCoBuyTest.form(20);
		// The form's default buys 2 of 20 shares, so 30 becomes 28.
		tap(form, R.id.toolbar_confirm);
		BuySuccessActivity a = follow(form, BuySuccessActivity.class);
		assertEquals("账户余额：28元", text(a, R.id.success_buy_money));
		assertEquals("28", BaseApplication.baseApplication.getBalance());
		assertEquals("购买彩种：双色球-" + a.getIntent().getStringExtra("term") + "期", text(a, R.id.success_buy_info));
		tap(a, R.id.success_buy_orders);
		// The record page receives comeform set to buy_success.
		assertEquals("buy_success", next(a, LotteryRecordActivity.class).getStringExtra("comeform"));
		BuySuccessActivity b = open(BuySuccessActivity.class, success(null));
		tap(b, R.id.actionbar_uphome);
		next(b, HomePageActivity.class);
		BuySuccessActivity c = open(BuySuccessActivity.class, success(null));
		tap(c, R.id.success_buy_jx);
		next(c, HomePageActivity.class);
	}

	@Test
	public void historyFiltersWonBetsAndOpensOne() throws Exception {
		login("buyer", "20");
		buy("ssq", "01,02,03,04,05,06|07:1:1", 2, 1);
		buy("ssq", "10,11,12,13,14,15|16:1:1", 2, 1);
		// Drawing between bets leaves the first two drawn (one won, one lost) and the third still
		// waiting, so the list holds three rows.
		Server.drawTerm("ssq", "01,02,03,04,05,06|07");
		buy("ssq", "10,11,12,13,14,15|16:1:1", 2, 1);
		BuySuccessActivity s = open(BuySuccessActivity.class, success(null));
		tap(s, R.id.success_buy_history);
		YMyLotteryActivity h = follow(s, YMyLotteryActivity.class);
		ListView l = ((PullToRefreshListView) h.findViewById(R.id.listview)).getRefreshableView();
		until(() -> count(l) == 3);
		tap(h, R.id.txt2); // 已中奖
		// Only the bet that matched the draw stays under the won filter.
		until(() -> count(l) == 1);
		tap(h, R.id.txt3); // 未开奖
		// The not-drawn filter keeps just the bet placed after the draw.
		until(() -> count(l) == 1 && "未开奖".equals(((PhoneRecord) items(l).getItem(0)).getResult()));
		row(l, 0);
		// The detail screen receives the record's plan number under the key hemaino.
		assertEquals(((PhoneRecord) items(l).getItem(0)).getPlanNo(),
				next(h, YMyLotteryDetailsActivity.class).getBundleExtra("bundle").getString("hemaino"));
	}

	@Test
	public void afterAChaseLeadsToChaseRecords() throws Exception {
		login("buyer", "20");
		// statu "0" relabels the orders button to chase records and sends both buttons to chase
		// screens.
		BuySuccessActivity a = open(BuySuccessActivity.class, success("0"));
		assertEquals("追号记录", text(a, R.id.success_buy_orders));
		tap(a, R.id.success_buy_history);
		next(a, YIChaseNumberActivity.class);
		BuySuccessActivity b = open(BuySuccessActivity.class, success("0"));
		tap(b, R.id.success_buy_orders);
		next(b, LotteryZhRecordActivity.class);
	}
}
