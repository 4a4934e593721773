/*
 * Joins another account's plan, either from the hall or by opening its detail screen directly. The
 * test checks the progress, the amount left and the three tabs, then buys shares through the
 * detail's footer and checks the server balance. details() opens YChippedDetailsActivity with only
 * the plan number and waits for its top block, the same wait used after following the hall tap.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrito.a8.R;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.shell.Shell;
import com.calrito.a8.ui.BuySuccessActivity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YChippedDetailsActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;

import org.junit.Test;

import a8server.Server;

/** Joining someone's plan from the hall: detail, participants and mine tabs, buying shares. */
public class JoinTest extends HmBase {
	static YChippedDetailsActivity details(String hemaino) {
		Bundle b = new Bundle();
		b.putString("hemaino", hemaino);
		YChippedDetailsActivity a = open(YChippedDetailsActivity.class, new Intent().putExtra("bundle", b));
		// The top include turning visible marks the plan's data as bound.
		until(() -> a.findViewById(R.id.include_hemai_details_top).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void joinsAPlanFromTheHall() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 100, 10);
		login("buyer", "50");
		HomePageActivity home = HallTest.chipTab(1);
		ListView l = HallTest.hall(home);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		YChippedDetailsActivity a = follow(home, YChippedDetailsActivity.class);
		until(() -> a.findViewById(R.id.include_hemai_details_top).getVisibility() == View.VISIBLE);
		assertEquals("zhangsan", text(a, R.id.tv_username));
		// 10 of 100 yuan bought gives 10%, with 90 yuan left.
		assertEquals("10%", text(a, R.id.tv_progress));
		assertEquals("90元", text(a, R.id.tv_left));
		tap(a, R.id.tv_tab_middle);
		// Only the starter has taken part so far.
		assertEquals(1, count((ListView) a.findViewById(R.id.listview_hm_users)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.include_hemai_users).getVisibility());
		tap(a, R.id.tv_tab_right); // nothing bought yet
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_no_data).getVisibility());

		type(a, R.id.include_multiple_context, "");
		tap(a, R.id.include_footer_confirm);
		assertEquals("购买份数不能为空或者为0份", toast());
		// 95 is more than the 90 left, so the field is rewritten to 90.
		type(a, R.id.include_multiple_context, "95"); // capped at what is left
		assertEquals("90", text(a, R.id.include_multiple_context));
		type(a, R.id.include_multiple_context, "20");
		tap(a, R.id.include_footer_confirm);
		Intent ok = next(a, BuySuccessActivity.class);
		// buyer was credited 50 and paid 20, leaving 30.
		assertEquals("30", ok.getStringExtra("money"));
		assertEquals("30", Server.balance("buyer"));

		YChippedDetailsActivity again = details(new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino());
		// 10 + 20 = 30 of 100 yuan.
		assertEquals("30%", text(again, R.id.tv_progress));
		tap(again, R.id.tv_tab_right);
		assertEquals(1, count((ListView) again.findViewById(R.id.listview_hm_mine)));
		// The starter and the buyer.
		assertEquals(2, count((ListView) again.findViewById(R.id.listview_hm_users)));
	}

	@Test
	public void tooLittleMoneyLeadsToTopUp() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 100, 10);
		login("poor", "5");
		YChippedDetailsActivity a = details(new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino());
		type(a, R.id.include_multiple_context, "8");
		// 8 yuan is more than the balance of 5, so the screen sends the user to top up and nothing
		// is charged.
		tap(a, R.id.include_footer_confirm);
		next(a, YTopUpOptionActivity.class);
		assertEquals("您的余额不足，无法进行认购，请充值", toast());
		assertEquals("5", Server.balance("poor"));
	}
}
