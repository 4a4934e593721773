/*
 * Opens the home screen, switches to Discover and waits until the DiscoveryAdapter list shows the
 * prize-pool comment on row 1, so each test starts from a loaded tab. The tests check the six rows
 * and the screens they open, the no-network toast on pull-down, the score tab's title, and how
 * prize pools are written in units of 10 000. The waiting and list lookup come from Stand.
 */
package com.calrito.a8.fragment;

import static com.calrito.a8.draws.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.DiscoveryAdapter;
import com.calrito.a8.entity.DiscoveryItemInfo;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.DActiveCenterActivity;
import com.calrito.a8.ui.DForecastActivity;
import com.calrito.a8.ui.DLotteryLiveScoringActivity;
import com.calrito.a8.ui.DNewsActivity;
import com.calrito.a8.ui.DNoticeActivity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Discover tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
	private Activity home;
	private ListView rows;

	/** Late answers of the home screen's requests land in this test, not the next. */
	@org.junit.After
	public void drainLateAnswers() {
		com.calrito.a8.shell.Shell.drain();
	}

	@Before
	public void openTab() throws Exception {
		start();
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tab_discover).performClick();
		// rows is assigned inside the condition as soon as it is found. If the pool text hasn't
		// arrived within 5 s, assertTrue fails the setup.
		assertTrue(until(() -> (rows = list(home.getWindow().getDecorView(), DiscoveryAdapter.class)) != null
				&& comment(rows, 1).contains("奖池")));
	}

	private static String comment(ListView lv, int i) {
		// A null comment reads as empty, so contains and equals in the wait conditions never
		// throw.
		String c = ((DiscoveryItemInfo) adapter(lv).getItem(i)).getComment();
		return c == null ? "" : c;
	}

	@Test
	public void sixRowsWithPrizePoolAndNewestNoticeEachOpeningItsScreen() {
		assertEquals(6, count(rows));
		// data.json: SSQ pool 100000000 -> 1亿0万元; newest notice first
		assertEquals("双色球 奖池 <font color='#E13E3F'>1亿0万元</font>", comment(rows, 1));
		// Row 5 gets its own wait, since openTab only waited on row 1.
		assertTrue(until(() -> comment(rows, 5).equals("关于竞彩足球停售的公告")));
		Class<?>[] opens = {DActiveCenterActivity.class, LotteryInfoActivity.class, DLotteryLiveScoringActivity.class,
				DForecastActivity.class, DNewsActivity.class, DNoticeActivity.class};
		for (int i = 0; i < 6; i++) {
			// Every tap's intent is consumed by getNextStartedActivity, so each row is checked on
			// its own.
			tap(rows, i);
			assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pullDownWithoutNetworkSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app's check fails, and pull-to-refresh shows the no-network
		// toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		((PullToRefreshListView) rows.getParent().getParent()).doPullRefreshing(true, 0);
		assertTrue(until(() -> home.getString(R.string.net_work_no_intents).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void scoreTabShowsTheLiveScoresWithoutBackButton() {
		home.findViewById(R.id.tab_score).performClick();
		// settle gives the score screen half a second to set its title.
		settle();
		assertEquals("比分直播", ((TextView) home.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.img_return).getVisibility());
	}

	@Test
	public void prizePoolIsWrittenIn10kUnits() {
		LotteryDiscoveryFragment f = new LotteryDiscoveryFragment();
		// At 10^8 and above it writes 亿 and 万 and drops everything below 10 000: 123456789.50
		// gives 1亿2345万元. Below that it writes 万 plus the yuan left over, and under 10 000 it
		// writes yuan only.
		assertEquals("1亿2345万元", f.convertMoney("123456789.50"));
		assertEquals("5000万1234元", f.convertMoney("50001234"));
		assertEquals("800元", f.convertMoney("800"));
	}
}
