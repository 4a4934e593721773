/*
 * Opens the two older co-buy detail activities directly with a bundle holding a plan number. Each
 * test first creates a jczq plan for zhangsan, then looks up its number through PublicService. The
 * join screen types an amount and buys, and the result is checked on the server balance. The
 * my-co-buy screen only has to load and show the progress.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import com.calrito.a8.R;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.YChippedDetailsActivityOld;
import com.calrito.a8.ui.YIChippedDetailsActivityOld;

import org.junit.Test;

import a8server.Server;

/** The older co-buy detail screens, which nothing starts: opened from their manifest entries, they load and buy. */
public class OldCopiesTest extends HmBase {
	/** Football match numbers of today's matches start with the day, as the stand-in numbers them. */
	static String today() {
		// Gives six digits, two each for year, month and day. Appending 001 and 002 names two of
		// that day's matches.
		return new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date());
	}

	@Test
	public void olderJoinScreenLoadsAndBuys() throws Exception {
		// Picks two of today's matches so the plan is valid on the day the test runs.
		plan("zhangsan", "jczq", "HH|" + today() + "001>SPF=3," + today() + "002>SPF=0|2*1", 100, 10);
		login("buyer", "50");
		// The plan just made is the first co-buy listed, so its number is the one the bundle
		// carries.
		String no = new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino();
		YChippedDetailsActivityOld a = open(YChippedDetailsActivityOld.class, DetailsTest.bundle(no));
		until(() -> "zhangsan".equals(text(a, R.id.author)));
		type(a, R.id.edit_input_money, "10");
		tap(a, R.id.login_btn);
		// 50 minus the 10 typed gives 40, which shows the purchase reached the server.
		until(() -> "40".equals(Server.balance("buyer")));
	}

	@Test
	public void olderMyCoBuyScreenLoads() throws Exception {
		plan("zhangsan", "jczq", "HH|" + today() + "001>SPF=3," + today() + "002>SPF=0|2*1", 100, 10);
		String no = new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino();
		YIChippedDetailsActivityOld a = open(YIChippedDetailsActivityOld.class, DetailsTest.bundle(no));
		until(() -> "zhangsan".equals(text(a, R.id.author)));
		assertEquals("10", text(a, R.id.txt_jindu));
	}
}
