/*
 * Walks the expert recommendation screens with the HmBase helpers. Each test logs in as reader
 * with a starting balance, opens a screen with an optional intent, waits for its list to fill,
 * then taps a row or view and checks the activity that starts. bought posts a purchase straight to
 * the server as the logged-in user, so the detail and purchase-record screens see an owned post
 * without going through the pay flow.
 */
package com.calrito.a8.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.hemai.HmBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.ExpertInfoActivity;
import com.calrito.a8.ui.ExpertSpecialActivity;
import com.calrito.a8.ui.Expert_DetailActivity;
import com.calrito.a8.ui.Expert_Pay_BeforeActivity;
import com.calrito.a8.ui.Experts_buy_Activity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.YExpertBuyRecordsActivity;

import org.junit.Test;

import a8server.Server;

/** All recommendations, the detail, an expert's profile and posts, the guest page, my purchases. */
public class ExpertPagesTest extends HmBase {
	static void bought(String amID) throws Exception {
		// Reads the credentials BaseApplication holds after login, so bought only works after
		// login.
		BaseApplication u = BaseApplication.baseApplication;
		post("buyanalysis.phpa", "uid", u.getUsername(), "pwd", u.getUserpassword(), "amID", amID);
	}

	@Test
	public void allRecommendationsPageByPage() throws Exception {
		login("reader", "50");
		Experts_recommend_Activity a = open(Experts_recommend_Activity.class, null);
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.listview);
		ListView l = p.getRefreshableView();
		// Page 1 holds three rows.
		until(() -> count(l) == 3);
		l.setSelection(2); // the user scrolls to the end: page 2 loads
		until(() -> l.getLastVisiblePosition() == 3);
		// Reporting an idle scroll at the end asks for the next page. It brings nothing: the
		// app_last toast shows and the count stays 3.
		p.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until(() -> a.getString(R.string.app_last).equals(toast()));
		assertEquals(3, count(l));
		tap(l.getAdapter().getView(2, null, l));
		// The third row is recommendation 9003, which is not bought, so tapping it opens the pay
		// screen.
		assertEquals("9003", next(a, Expert_Pay_BeforeActivity.class).getStringExtra("amID"));
	}

	@Test
	public void detailShowsThePickAndTheExpertsRecord() throws Exception {
		login("reader", "50");
		bought("9001");
		Expert_DetailActivity d = open(Expert_DetailActivity.class, new Intent().putExtra("amID", "9001"));
		// paidinfo only fills once the detail request answers.
		until(() -> text(d, R.id.paidinfo).length() > 0);
		assertEquals("推荐：胜，阿森纳近五个主场全胜，防线稳固。", text(d, R.id.paidinfo));
		assertEquals("阿森纳(主)", text(d, R.id.hn));
		assertEquals("7天命中率：71.43%", text(d, R.id.lasthit7));
		assertEquals(1, count((ListView) d.findViewById(R.id.old_score)));
		// Tapping the avatar opens the expert's profile, with the nickname passed in uid.
		tap(d, R.id.head);
		assertEquals("老张说球", next(d, ExpertInfoActivity.class).getStringExtra("uid"));
	}

	@Test
	public void profileListsBuyablePostsAndHistory() throws Exception {
		login("reader", "50");
		ExpertInfoActivity a = open(ExpertInfoActivity.class, new Intent().putExtra("uid", "老张说球"));
		// The two buyable posts, the profile text and the one history row are all loaded once this
		// list fills.
		until(() -> count((ListView) a.findViewById(R.id.buy_recommend_list)) == 2);
		assertEquals("专注五大联赛十年", text(a, R.id.info));
		assertEquals(1, count((ListView) a.findViewById(R.id.old_score)));
		tap(a, R.id.more_recommend);
		Experts_buy_Activity b = follow(a, Experts_buy_Activity.class);
		ListView l = (ListView) b.findViewById(R.id.list_buy);
		until(() -> count(l) == 2);
		tap(l.getAdapter().getView(0, null, l));
		next(b, Expert_Pay_BeforeActivity.class);
	}

	@Test
	public void guestPageBuysAndOpensTheDetail() throws Exception {
		login("reader", "50");
		ExpertSpecialActivity a = open(ExpertSpecialActivity.class, new Intent().putExtra("uid", "前国脚李"));
		ListView l = (ListView) a.findViewById(R.id.listview);
		until(() -> count(l) == 1);
		assertEquals("前国脚李", text(a, R.id.name));
		tap(a, R.id.btn_history);
		// The history tab shows no rows for this expert; the buy tab brings the single post back.
		assertEquals(0, count(l));
		tap(a, R.id.btn_buy);
		tap(l.getAdapter().getView(0, null, l));
		Dialog ask = dialog();
		// A price of 38 taken from the starting 50 leaves the 12 checked at the end.
		assertEquals("确认支付38元来查看这篇文章吗？", message(ask));
		tap(ask.findViewById(R.id.public_dialog_confirm));
		// The success dialog takes the confirm dialog's place once the server answers.
		until(() -> "您已成功购买前国脚李的推荐帖".equals(message(org.robolectric.shadows.ShadowDialog.getLatestDialog())));
		tap(dialog().findViewById(R.id.public_dialog_confirm));
		assertEquals("9003", next(a, Expert_DetailActivity.class).getStringExtra("amID"));
		assertEquals("12", Server.balance("reader"));
	}

	@Test
	public void myPurchasesOpenTheirDetails() throws Exception {
		login("reader", "100");
		bought("9001");
		// These purchases are made in this order, and that order decides the row order checked
		// below.
		bought("9003");
		YExpertBuyRecordsActivity a = open(YExpertBuyRecordsActivity.class, null);
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		until(() -> count(l) == 2);
		row(l, 0); // newest first
		assertEquals("9003", next(a, Expert_DetailActivity.class).getStringExtra("amID"));
		// The title is filled in after the list loads.
		assertTrue(text(a, R.id.txt_title).length() > 0);
	}
}
