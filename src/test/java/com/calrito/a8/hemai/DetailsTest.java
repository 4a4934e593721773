/*
 * Drives the order, co-buy and chase screens of a signed-in account from end to end with HmBase's
 * steps. Bets and plans go in through PublicService in the same form the betting screens send
 * them, and a term may then be drawn on the server. The test opens a record list, taps a row, and
 * opens whichever activity that tap started, using that intent. bundle() builds the extra that the
 * detail screens read when a test opens them directly. chaseLines and orderLine read bet lines
 * from rendered row views, so every expected string is text exactly as it appears on screen, and
 * balances are checked on the server after each money step.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.fragment.YAfterNoFragment;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.LotteryZhRecordActivity;
import com.calrito.a8.ui.YDevoteTheDetailActivtiy;
import com.calrito.a8.ui.YDevoteTheSFDetailActivtiy;
import com.calrito.a8.ui.YIChaseNumberDetailsActivity;
import com.calrito.a8.ui.YIChippedActivity;
import com.calrito.a8.ui.YIChippedDetailsActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import a8server.Server;

/** My co-buy detail and list, an order's detail and bet lines, a chase plan and its cancelling. */
public class DetailsTest extends HmBase {
	/**
	 * The detail screens read "hemaino" and "data" from a Bundle nested under the extra "bundle";
	 * the hemaino key carries an order's plan number as well as a co-buy number.
	 */
	static Intent bundle(String hemaino) {
		Bundle b = new Bundle();
		b.putString("hemaino", hemaino);
		b.putString("data", "2024-06-17");
		return new Intent().putExtra("bundle", b);
	}

	static String line(ListView l, int k) {
		// Renders row k through the adapter with no view to recycle, so the text is what getView
		// builds for that position.
		return text(l.getAdapter().getView(k, null, l), R.id.txt_hongqiushuzi);
	}

	/** Opens the chase list (n plans) and each of the newest plans' details, which show their bet lines. */
	static void chaseLines(int n, String[][] want) {
		LotteryZhRecordActivity z = open(LotteryZhRecordActivity.class, null);
		// The fragment's list sits inside a PullToRefreshListView; getRefreshableView returns the
		// inner ListView that holds the rows.
		ListView l = ((PullToRefreshListView) z.getSupportFragmentManager().findFragmentById(R.id.fragment_after_no).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		// n counts every chase plan made so far in the test, not just the want.length newest plans
		// that get checked.
		until(() -> count(l) == n);
		for (int i = 0; i < want.length; i++) {
			// want[i] pairs with row i, newest first; row() idles the looper so the started
			// details activity is recorded before follow reads it.
			row(l, i);
			// z is the same activity on every pass, so each follow consumes the next intent it
			// started, in order.
			YIChaseNumberDetailsActivity c = follow(z, YIChaseNumberDetailsActivity.class);
			ListView codes = (ListView) c.findViewById(R.id.listview);
			int lines = want[i].length;
			// The line count is copied into a local because the lambda needs an effectively final
			// value.
			until(() -> count(codes) == lines);
			for (int k = 0; k < lines; k++) assertEquals(want[i][k], line(codes, k));
		}
	}

	/** The first bet line of the buyer's i-th newest order, from its detail, which names the lottery. */
	static String orderLine(int i, String lottery) throws Exception {
		// phoneRecord lists the buyer's orders with 22, page 1 and the filter "全部"; index i counts
		// from the newest order.
		String no = new PublicService().phoneRecord("buyer", BaseApplication.baseApplication.getUserpassword(), 22, 1, "全部").get(i).getPlanNo();
		YMyLotteryDetailsActivity o = open(YMyLotteryDetailsActivity.class, bundle(no));
		// layout_title turning visible marks the detail's data as bound, so reading any earlier
		// could see empty views.
		until(() -> o.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
		assertEquals(lottery, text(o, R.id.txt_qiu));
		return line((ListView) o.findViewById(R.id.listview_lottery_shuang), 0);
	}

	@Test
	public void orderDetailShowsContentStateAndPrize() throws Exception {
		login("buyer", "100");
		// Two lines at 2 yuan each make the 4 yuan; the first line matches the draw below in full,
		// the second matches only its first five reds.
		buy("ssq", "01,02,03,04,05,06|07:1:1;01,02,03,04,05,09|10:1:1", 4, 1);
		Server.drawTerm("ssq", "01,02,03,04,05,06|07");
		LotteryRecordActivity rec = open(LotteryRecordActivity.class, null);
		until(() -> count(RecordsTest.page(rec, R.id.fragment_all_order)) == 1);
		row(RecordsTest.page(rec, R.id.fragment_all_order), 0);
		YMyLotteryDetailsActivity a = follow(rec, YMyLotteryDetailsActivity.class);
		until(() -> a.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
		assertEquals("双色球", text(a, R.id.txt_qiu));
		assertEquals("已出票", text(a, R.id.text_zhuangtai));
		// "2条" counts the two bet lines placed above.
		assertEquals("2条", text(a, R.id.text_count));
		assertEquals("5,000,200元", text(a, R.id.text_zhongjiangmoney));
		assertEquals(2, count((ListView) a.findViewById(R.id.listview_lottery_shuang)));
		// Seven children match the seven numbers of the drawn result 01..06|07.
		assertEquals(7, ((android.view.ViewGroup) a.findViewById(R.id.layout_lottery_number)).getChildCount());
	}

	@Test
	public void poolBetLinesOpenFromTheDetail() throws Exception {
		login("buyer", "100");
		// Two 14-match lines; the detail shows one row per match (14), while the bet-line screen
		// shows one row per line (2).
		buy("14sfc", "3,1,0,3,1,0,3,1,0,3,1,0,3,1:1:1;0,0,0,0,0,0,0,0,0,0,0,0,0,0:1:1", 4, 1);
		String no = new PublicService().phoneRecord("buyer", BaseApplication.baseApplication.getUserpassword(), 22, 1, "全部").get(0).getPlanNo();
		YMyLotteryDetailsActivity a = open(YMyLotteryDetailsActivity.class, bundle(no));
		until(() -> a.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
		assertEquals(14, count((ListView) a.findViewById(R.id.listview_lottery_datas)));
		tap(a, R.id.layout_touzhu_mx);
		YDevoteTheSFDetailActivtiy d = follow(a, YDevoteTheSFDetailActivtiy.class);
		assertEquals(2, count((ListView) d.findViewById(R.id.listview)));
	}

	@Test
	public void footballBetLinesOpenFromTheDetail() throws Exception {
		login("buyer", "100");
		// Match ids take the form yyMMdd of today followed by 001 or 002, so they always point at
		// today's matches.
		String day = new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date());
		String m1 = day + "001", m2 = day + "002";
		// Two 2*1 lines over the same two matches; "_0000" is the status every accepted bet in
		// these tests returns.
		assertEquals("_0000", buy("jczq", "HH|" + m1 + ">SPF=3," + m2 + ">SPF=0|2*1;HH|" + m1 + ">SPF=1," + m2 + ">SPF=0|2*1", 4, 1));
		String no = new PublicService().phoneRecord("buyer", BaseApplication.baseApplication.getUserpassword(), 22, 1, "全部").get(0).getPlanNo();
		YMyLotteryDetailsActivity a = open(YMyLotteryDetailsActivity.class, bundle(no));
		until(() -> a.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
		assertEquals("2串1", text(a, R.id.tv_pass_type));
		assertEquals(2, count((ListView) a.findViewById(R.id.listview_lottery_datas)));
		tap(a, R.id.layout_touzhu_mx);
		YDevoteTheDetailActivtiy d = follow(a, YDevoteTheDetailActivtiy.class);
		assertEquals(2, count((ListView) d.findViewById(R.id.listview)));
	}

	@Test
	public void myCoBuyListAndDetail() throws Exception {
		// zhangsan starts a 50-yuan plan and pays 10 of it, so after buyer adds 15 the plan stands
		// at 25/50 = 50%.
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 50, 10);
		login("buyer", "100");
		String no = new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino();
		// The share is bought through the service, not the screen, so the list and detail below
		// show data already on the server.
		new PublicService().phoneHemaibuy("buyer", BaseApplication.baseApplication.getUserpassword(), no, "15");
		YIChippedActivity list = open(YIChippedActivity.class, null);
		ListView l = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		until(() -> count(l) == 1);
		YIChippedDetailsActivity a = open(YIChippedDetailsActivity.class, bundle(no));
		until(() -> a.findViewById(R.id.include_hemai_details_top).getVisibility() == View.VISIBLE);
		assertEquals("15元", text(a, R.id.tv_mine));
		assertEquals("50%", text(a, R.id.tv_progress));
		tap(a, R.id.tv_tab_right);
		// Two participants: the plan's starter and the buyer.
		assertEquals("合买用户(2)", text(a, R.id.tv_tab_right));
		assertEquals(2, count((ListView) a.findViewById(R.id.listview_hm_users)));
		// Buying 5 more: buyer was credited 100 and paid 15, so 100 - 15 - 5 = 80.
		type(a, R.id.include_multiple_context, "5"); // buys more
		tap(a, R.id.include_footer_confirm);
		until(() -> "80".equals(Server.balance("buyer")));
	}

	@Test
	public void chasePlanListsItsTermsAndCancelsTheRest() throws Exception {
		login("buyer", "100");
		// 2 yuan chased over 3 terms costs 6, so 100 - 6 = 94.
		assertEquals("_0000", buy("ssq", "01,02,03,04,05,06|07:1:1", 2, 3));
		assertEquals("94", Server.balance("buyer"));
		LotteryZhRecordActivity z = open(LotteryZhRecordActivity.class, null);
		View page = z.getSupportFragmentManager().findFragmentById(R.id.fragment_after_no).getView();
		ListView l = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
		until(() -> count(l) == 1);
		row(l, 0);
		YIChaseNumberDetailsActivity a = follow(z, YIChaseNumberDetailsActivity.class);
		until(() -> count((ListView) a.findViewById(R.id.listview_yizhui)) == 3);
		ListView ssq = (ListView) a.findViewById(R.id.listview);
		assertEquals("01,02,03,04,05,06 + 07", line(ssq, 0)); // red + blue
		tap(a, R.id.layout_touzhu_chexiao);
		Dialog d = ShadowDialog.getLatestDialog();
		// The focus change is what wires the dialog's buttons, so without it the confirm tap below
		// would do nothing.
		d.onWindowFocusChanged(true);
		tap(d.findViewById(R.id.public_dialog_confirm));
		// Cancelling refunds the two unplayed terms, 94 + 4 = 98, while the first term stays paid.
		until(() -> "98".equals(Server.balance("buyer")));
		until(() -> toast() != null && toast().startsWith("撤单成功"));

		// a 3D 组六 and a 排列三 组三 chase, as BettingZXActivity sends them: their details show the numbers by play
		assertEquals("_0000", buy("3d", "3,5,6,8:3:3", 8, 2));
		// With the ssq chase above, the chase list now holds 3 plans.
		assertEquals("_0000", buy("pls", "1,7:2:3", 4, 2));
		// Newest first: the pls chase, then the 3D one; the older ssq row is counted but its lines
		// are not checked.
		chaseLines(3, new String[][]{{"组三|1 7"}, {"组六|3 5 6 8"}}); // newest first
		// the 3D chase's first term is an order of its own; its detail reads the same lines
		assertEquals("组六|3 5 6 8", orderLine(1, "福彩3D"));

		// 排列五, 七乐彩 and an 11运夺金 任选三 + 前二直选 chase (BettingSZCActivity, BettingRXActivity): numbers in each adapter's shape
		assertEquals("_0000", buy("plw", "1,2,3,4,5:1:1", 2, 2));
		assertEquals("_0000", buy("qlc", "01,02,03,04,05,06,07:1:1", 2, 2));
		// Two sd115 lines at 4 yuan per term; this brings the total to 6 chases, of which the
		// three newest are checked.
		assertEquals("_0000", buy("sd115", "01,02,03:03:01;01|02:09:01", 4, 2));
		chaseLines(6, new String[][]{{"任选三|01 02 03", "前二直选|01|02"}, {"01 02 03 04 05 06 07"}, {"1 | 2 | 3 | 4 | 5"}});
		// the 11运夺金 chase's first order shows the same lines
		assertEquals("任选三|01 02 03", orderLine(0, "11运夺金"));
	}
}
