/*
 * Checks the discovery screens with Robolectric: the activity centre's web page and its JavaScript
 * bridge, the forecast and news lists whose rows open DContentDetailActivity, and the notice list
 * with its pinning order. The statically imported start runs before each test. The statically
 * imported until, lists, list, count, adapter and tap wait for lists filled in the background and
 * click their rows. shown chooses, among lists that share an adapter class, the one whose first
 * item's url contains a given path part.
 */
package com.calrito.a8.ui;

import static com.calrito.a8.draws.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.DForecastAdapter;
import com.calrito.a8.adapter.DNewsAdapter;
import com.calrito.a8.adapter.DNewsSZCAdapter;
import com.calrito.a8.adapter.DNoticeAdapter;
import com.calrito.a8.entity.NewsItemInfo;
import com.calrito.a8.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The activity centre; forecasts, news and notices with their article page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPagesTest {

	@Before
	public void up() throws Exception {
		start();
	}

	@Test
	public void activityCentreLoadsItsPageAndAnswersThePagesActions() throws Exception {
		DActiveCenterActivity a = Robolectric.buildActivity(DActiveCenterActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		// The page is loaded after setup, so the test waits for the WebView shadow to report a
		// url.
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/hd/h5.html"));
		// The bridge object registered as jsObj is taken from the WebView shadow and called as the
		// page's script would call it.
		DActiveCenterActivity.JavaScriptObject js = (DActiveCenterActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("jsObj");
		js.action("home", "");
		assertEquals(HomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The home action starts HomePageActivity and sets Utils.homepage to 1.
		assertEquals(1, Utils.homepage);
		// A second url on the same server, made by renaming h5 to h6.
		String other = shadowOf(web).getLastLoadedUrl().replace("h5", "h6");
		Thread page = new Thread(() -> js.action("huodong", other)); // as the page's script thread
		page.start();
		page.join();
		// After the off-thread call has returned, until waits for the WebView to report the new
		// url.
		assertTrue(until(() -> other.equals(shadowOf(web).getLastLoadedUrl())));
	}

	@Test
	public void activityCentreWithoutNetworkShowsTheNoNetworkImage() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// With no active network, the centre shows its no-network image and hides the WebView.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DActiveCenterActivity a = Robolectric.buildActivity(DActiveCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_no_network).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());
	}

	@Test
	public void forecastsOpenTheirArticleWhoseBetButtonOpensTheMatchList() {
		DForecastActivity a = Robolectric.buildActivity(DForecastActivity.class).setup().get();
		// Index 0 is football and index 1 is basketball. Each array gives the tab head, the path
		// part in item urls, and the list the bet button should open.
		Class<?>[] bet = {LotteryJCZQActivity.class, LotteryJCLQActivity.class};
		int[] heads = {R.id.tv_forecase_zq, R.id.tv_forecase_lq};
		String[] kinds = {"/jczq/", "/jclq/"};
		for (int t = 0; t < 2; t++) {
			a.findViewById(heads[t]).performClick();
			ListView lv = shown(a, DForecastAdapter.class, kinds[t]);
			View row = adapter(lv).getView(0, null, lv);
			// The tag text and whether the hit icon is visible are joined into one string, so one
			// assertion checks both.
			assertEquals(t == 0 ? "稳胆 true" : "热门 false", ((TextView) row.findViewById(R.id.tv_tag)).getText() + " " + (row.findViewById(R.id.iv_forecast_hit).getVisibility() == View.VISIBLE));
			tap(lv, 0);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(DContentDetailActivity.class.getName(), i.getComponent().getClassName());
			// BETTING_TYPE is t + 1, which is 1 for football and 2 for basketball.
			assertEquals(t + 1, i.getIntExtra(DContentDetailActivity.BETTING_TYPE, -1));
			DContentDetailActivity d = Robolectric.buildActivity(DContentDetailActivity.class, i).setup().get();
			// The article screen loads exactly the url extra it was given.
			assertEquals(i.getStringExtra("url"), shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());
			View go = d.findViewById(R.id.btn_go_betting);
			assertEquals(View.VISIBLE, go.getVisibility());
			go.performClick();
			assertEquals(bet[t].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
			// Tapping the bet button sets the static isBettingFromDiscovery flag on the detail
			// activity.
			assertTrue(DContentDetailActivity.isBettingFromDiscovery);
		}
	}

	/** Waits for the list of the given kind (a part of its items' url) and returns it. */
	private static ListView shown(Activity a, Class<?> adapter, String kind) {
		ListView[] lv = new ListView[1];
		assertTrue(kind, until(() -> {
			for (ListView l : lists(a.getWindow().getDecorView(), adapter))
				if (count(l) > 0 && url(l).contains(kind)) lv[0] = l;
			return lv[0] != null;
		}));
		return lv[0];
	}

	private static String url(ListView lv) {
		Object item = adapter(lv).getItem(0);
		try {
			// getUrl is called reflectively, so one helper serves the item types of every adapter
			// here.
			return (String) item.getClass().getMethod("getUrl").invoke(item);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void newsOfThreeKindsOpenTheirArticleWithoutBetButton() {
		DNewsActivity a = Robolectric.buildActivity(DNewsActivity.class).setup().get();
		int[] heads = {R.id.tv_news_zq, R.id.tv_news_lq, R.id.tv_news_szc};
		String[] kinds = {"/football/", "/basketball/", "/szc/"};
		String[] titles = {"足彩资讯", "篮彩资讯", "数字彩资讯"};
		for (int t = 0; t < 3; t++) {
			a.findViewById(heads[t]).performClick();
			// Numbers-game news use DNewsSZCAdapter, and the other two kinds use DNewsAdapter.
			tap(shown(a, t == 2 ? DNewsSZCAdapter.class : DNewsAdapter.class, kinds[t]), 0);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(titles[t], i.getStringExtra("title"));
			DContentDetailActivity d = Robolectric.buildActivity(DContentDetailActivity.class, i).setup().get();
			// News articles hide the bet button that forecasts show.
			assertEquals(View.GONE, d.findViewById(R.id.btn_go_betting).getVisibility());
			assertEquals(titles[t], ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		}
	}

	@Test
	public void noticesOpenTheirArticle() {
		DNoticeActivity a = Robolectric.buildActivity(DNoticeActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		assertTrue(until(() -> list(root, DNoticeAdapter.class) != null));
		ListView lv = list(root, DNoticeAdapter.class);
		// The server sends two notices, and the list shows both.
		assertEquals(2, count(lv));
		assertEquals("提款到账时间说明", ((NewsItemInfo) adapter(lv).getItem(0)).getTitle()); // pinned, though sent second
		tap(lv, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		// A notice opens with the title 公告 and the url of the tapped item.
		assertEquals("公告", i.getStringExtra("title"));
		assertEquals(((NewsItemInfo) adapter(lv).getItem(1)).getUrl(), i.getStringExtra("url"));
	}

	@Test
	public void pinnedNoticesComeFirst() {
		List<NewsItemInfo> in = new ArrayList<>();
		// Five notices with istop set to empty, c, h, null and c,h, titled n0 to n4 in that order.
		for (String top : new String[]{"", "c", "h", null, "c,h"}) {
			NewsItemInfo n = new NewsItemInfo();
			n.setIstop(top);
			n.setTitle("n" + in.size());
			in.add(n);
		}
		// Built without setup, so createShowData runs on an activity that never went through
		// onCreate.
		DNoticeActivity a = Robolectric.buildActivity(DNoticeActivity.class).get();
		StringBuilder order = new StringBuilder();
		for (NewsItemInfo n : a.createShowData(in)) order.append(n.getTitle()).append(' ');
		// n2 (h) and n4 (c,h) come first, in input order, and the rest keep their order after
		// them. A value containing h pins a notice; c alone, empty and null do not.
		assertEquals("n2 n4 n0 n1 n3 ", order.toString());
	}
}
