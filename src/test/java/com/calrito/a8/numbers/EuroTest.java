/*
 * Exercises LotteryEuroActivity's team lists and the bet lists they lead to. teams() waits for the
 * list adapter, and pickTeam() clicks a row's team block. The selections build up in static Utils
 * lists, so tests clear them first. The GYJ test switches game through the title popup and filters
 * through the funnel popup. It ends at the recharge dialog. The Euro tab test starts from the load
 * screen and checks the loaded sections, links, news and quick-bet routes. An After hook drains
 * late replies between tests.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a8server.Server;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.calrito.a8.R;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshScrollView;
import com.calrito.a8.ui.*;
import com.calrito.a8.util.Utils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Euro tab, its news list, and the champion (GJ) / champion-runner-up (GYJ) games. */
public class EuroTest extends NumBase {
	/**
	 * Waits for more than two teams so the picks and the filter comparison have rows to work on.
	 */
	static ListView teams(LotteryEuroActivity a) {
		ListView l = (ListView) v(a, R.id.include_listview);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 2);
		return l;
	}

	/**
	 * Builds a row view through the adapter and clicks its team block. This reaches the same
	 * handler as a real tap without laying out the list.
	 */
	static void pickTeam(ListView l, int row) {
		l.getAdapter().getView(row, null, l).findViewById(R.id.layout_team_info).performClick();
	}

	/** Late answers of the home screen's requests land in this test, not the next. */
	@org.junit.After
	public void drainLateAnswers() {
		com.calrito.a8.shell.Shell.drain();
	}

	@Test
	public void championPickAndBuy() throws Exception {
		login("paul", "100");
		// The selection list is a static field that survives between tests, so it is emptied
		// before picking.
		Utils.Euro_GJ_ITEM_LIST.clear();
		LotteryEuroActivity a = open(LotteryEuroActivity.class, null);
		ListView l = teams(a);
		tap(a, R.id.include_footer_confirm);
		assertEquals("至少选择一支球队", toast());
		pickTeam(l, 0);
		pickTeam(l, 1);
		// The footer counts the two teams picked.
		assertEquals("2", text(a, R.id.include_footer_session));
		tap(a, R.id.include_footer_confirm);
		Intent i = next();
		assertEquals(BettingEuroGJActivity.class.getName(), i.getComponent().getClassName());
		BettingEuroGJActivity b = open(BettingEuroGJActivity.class, i);
		onScreen(b, R.id.include_footer_pay);
		tap(b, R.id.include_footer_pay);
		assertEquals(BuySuccessActivity.class.getName(), next().getComponent().getClassName());
		// Two picks at 2 each cost 4, so 100 becomes 96.
		assertEquals("96", Server.balance("paul"));
	}

	@Test
	public void runnerUpFilterThenTooLowBalance() throws Exception {
		login("quinn", "1");
		Utils.Euro_GYJ_ITEM_LIST.clear();
		LotteryEuroActivity a = open(LotteryEuroActivity.class, null);
		teams(a);
		tap(a, R.id.include_title_context);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> pages = pw.getContentView().findViewById(R.id.gridview);
		// Item 1 of the title popup's grid switches to the GYJ game, and the team list then
		// reloads.
		pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, 1);
		assertEquals("欧洲杯冠亚军", text(a, R.id.include_title_context));
		ListView l = teams(a);
		int all = l.getAdapter().getCount();
		tap(a, R.id.include_title_funnel);
		View funnel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> g = funnel.findViewById(R.id.gridview_funnel);
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		funnel.findViewById(R.id.btn_confirm).performClick();
		// Runs the main looper so the filtered list is applied before its size is compared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(l.getAdapter().getCount() < all);
		pickTeam(l, 0);
		tap(a, R.id.include_footer_confirm);
		BettingEuroGYJActivity b = open(BettingEuroGYJActivity.class, next());
		onScreen(b, R.id.include_footer_pay);
		tap(b, R.id.include_footer_pay);
		// One pick costs more than the balance of 1, so paying brings up the recharge dialog and
		// nothing is charged.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicDialogRecharge);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", Server.balance("quinn"));
	}

	@Test
	public void newsListOpensAnItem() {
		EuroJdNewsListActivity a = open(EuroJdNewsListActivity.class, null);
		ListView l = ((PullToRefreshListView) v(a, R.id.listview)).getRefreshableView();
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		Intent d = next();
		assertEquals(DContentDetailActivity.class.getName(), d.getComponent().getClassName());
		assertTrue(d.getStringExtra("url").contains("eurocup/news/"));
	}

	@Test
	public void euroTabShowsBannersMatchExpertsNewsAndLinks() {
		open(YLoadActivity.class, null);
		// The load screen's next intent is what starts the home screen, so it is reused here.
		HomePageActivity h = open(HomePageActivity.class, next());
		tap(h, R.id.tab_euro);
		// the home tab has views with the same ids: look inside the Euro page
		PullToRefreshScrollView page = (PullToRefreshScrollView) v(h, R.id.scrollview_euro_content);
		ListView news = page.findViewById(R.id.listview_euro_news);
		ListView experts = page.findViewById(R.id.listview_euro_recommend);
		android.widget.TextView home = page.findViewById(R.id.recommend_home_name);
		android.support.v4.view.ViewPager banners = page.findViewById(R.id.viewpager_image_carousel);
		waitFor(() -> news.getAdapter() != null && experts.getAdapter() != null && home.length() > 0 && banners.getAdapter() != null);
		assertTrue(news.getAdapter().getCount() > 0);
		assertTrue(experts.getAdapter().getCount() > 0);
		assertTrue(banners.getAdapter().getCount() > 0);
		page.doPullRefreshing(true, 0);
		waitFor(() -> false);
		// Each link is checked against the class at the same index in the array below.
		int[] links = {R.id.tv_euro_course, R.id.tv_euro_news_more, R.id.tv_euro_recommend_more, R.id.tv_change_one};
		Class<?>[] to = {EuroMatchesCourseActivity.class, EuroJdNewsListActivity.class, Experts_recommend_Activity.class, LotteryJCZQActivity.class};
		for (int i = 0; i < links.length; i++) {
			page.findViewById(links[i]).performClick();
			assertEquals(to[i].getName(), next().getComponent().getClassName());
		}
		news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
		assertEquals(DContentDetailActivity.class.getName(), next().getComponent().getClassName());
		// the quick bet comes with the lowest odds picked
		page.findViewById(R.id.recommend_bet).performClick();
		assertEquals(BettingZQHHActivity.class.getName(), next().getComponent().getClassName());
		// The quick bet puts exactly one match into the static ZQ HH list.
		assertEquals(1, Utils.ZQ_HH_ITEM_LIST.size());
	}
}
