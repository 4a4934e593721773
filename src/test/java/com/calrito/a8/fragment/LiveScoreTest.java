/*
 * Tests the live-score screen under Robolectric. Each test builds DLotteryLiveScoringActivity,
 * waits with until() for the fragment's three ListViews to fill, and reads rows through Stand's
 * adapter() and count(). up() gives one match a final score on the server before any activity is
 * built, so the finished tab must hold that match and the not-started tab must lack it. The live
 * tab is compared with whatever PublicService.getLiveScoreZBZ returns at that moment, not with a
 * fixed list. The timer test calls the fragment's task directly instead of waiting for a real
 * tick.
 */
package com.calrito.a8.fragment;

import static com.calrito.a8.draws.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.LiveScoreItem;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.DLotteryLiveScoringActivity;
import com.calrito.a8.ui.YLiveScoreDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Live scores (finished, live, not started) and the match page. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

	/**
	 * Collects the home team name of every row, in adapter order, so a test can check membership,
	 * position and order with plain List methods.
	 */
	private static List<String> homes(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(lv); i++) out.add(((LiveScoreItem) adapter(lv).getItem(i)).getHomeName());
		return out;
	}

	/** The list of page i of the score pager (its three pages share one layout). */
	private static ListView page(DLotteryLiveScoringActivity a, int i) {
		LotteryLiveScoringFragment f = (LotteryLiveScoringFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment);
		// Index 0..2 maps to the fields mListView1..3, so any other index throws
		// ArrayIndexOutOfBoundsException.
		return new ListView[]{fieldList(f, 1), fieldList(f, 2), fieldList(f, 3)}[i];
	}

	private static ListView fieldList(LotteryLiveScoringFragment f, int i) {
		try {
			// The field is found by its name string, so renaming mListView1..3 in the fragment
			// breaks these tests when they run, not when they compile.
			java.lang.reflect.Field fl = LotteryLiveScoringFragment.class.getDeclaredField("mListView" + i);
			fl.setAccessible(true);
			return (ListView) fl.get(f);
		} catch (ReflectiveOperationException e) {
			// A missing field or a denied access fails the test as an assertion, carrying the
			// reflection exception as its cause.
			throw new AssertionError(e);
		}
	}

	@Before
	public void up() throws Exception {
		// The draw below must reach the server before any activity exists, because the lists are
		// fetched while the activity is being set up.
		start();
		// 拜仁慕尼黑 - 多特蒙德 (tomorrow) gets a final score, so it moves to the finished list
		for (LiveScoreItem m : new PublicService().getLiveScoreWKS().getList())
			if (m.getHomeName().equals("拜仁慕尼黑")) a8server.Server.drawTerm("jczq", m.getMatchInfoID() + ">CBF=2:1");
	}

	@Test
	public void threeTabsFollowTheMatchesAndARowOpensTheMatchPage() throws Exception {
		DLotteryLiveScoringActivity a = Robolectric.buildActivity(DLotteryLiveScoringActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_return).getVisibility());
		assertTrue(until(() -> homes(page(a, 0)).contains("拜仁慕尼黑")));
		settle(); // the start fetches tab 0 twice; the second answer lands before the tab changes
		a.findViewById(R.id.text3).performClick();
		// text3 switches to page index 2; the match scored in up() must be missing from it, since
		// that match now counts as finished.
		assertTrue(until(() -> homes(page(a, 2)).contains("法国")));
		assertFalse(homes(page(a, 2)).contains("拜仁慕尼黑"));
		liveTabShowsWhatTheStandInCallsLive(a);
		// The row index comes from homes(); if that team is absent, indexOf gives -1 and getView
		// is asked for an invalid position.
		View row = adapter(page(a, 1)).getView(homes(page(a, 1)).indexOf("利物浦"), null, page(a, 1)); // always in play
		// Goals and match state are joined with a single space, so the expected text reads e.g.
		// "1-0" + " " + "35'".
		assertEquals("1-0 35'", ((TextView) row.findViewById(R.id.tv_goals)).getText() + " " + ((TextView) row.findViewById(R.id.tv_matchState)).getText());

		tap(page(a, 0), homes(page(a, 0)).indexOf("拜仁慕尼黑"));
		// The row tap only records the intent; the details activity is then built by hand from
		// that same intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(YLiveScoreDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getBundleExtra("bundle").getString("homeGoals"));
		String id = i.getBundleExtra("bundle").getString("matchInfoID");
		YLiveScoreDetailsActivity d = Robolectric.buildActivity(YLiveScoreDetailsActivity.class, i).setup().get();
		WebView web = (WebView) d.findViewById(R.id.webView);
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl() != null));
		// The loaded URL has to end in analysis/<matchInfoID>.html, which ties the web page to the
		// id carried in the bundle.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("analysis/" + id + ".html"));
		a.findViewById(R.id.img_return).performClick();
		assertTrue(a.isFinishing());
	}

	/** The live list depends on the clock (besides the stand-in's always-live match): it must match the stand-in's own. */
	private static void liveTabShowsWhatTheStandInCallsLive(DLotteryLiveScoringActivity a) throws Exception {
		List<String> live = new ArrayList<>();
		// The expected list is taken before the tab changes, and equals() also requires the same
		// order as the server's answer.
		for (LiveScoreItem m : new PublicService().getLiveScoreZBZ().getList()) live.add(m.getHomeName());
		a.findViewById(R.id.text2).performClick();
		assertTrue(until(() -> homes(page(a, 1)).equals(live)));
	}

	@Test
	public void timerTicksRefreshTheLiveTabOnly() throws Exception {
		DLotteryLiveScoringActivity a = Robolectric.buildActivity(DLotteryLiveScoringActivity.class).setup().get();
		LotteryLiveScoringFragment f = (LotteryLiveScoringFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment);
		assertTrue(until(() -> count(page(a, 0)) > 0));
		settle();
		// The adapter object is kept so that assertSame can prove the tick set no new adapter on
		// the finished tab.
		Object finished = adapter(page(a, 0));
		f.task.run(); // a tick off the live tab fetches nothing
		settle();
		assertSame(finished, adapter(page(a, 0)));
		liveTabShowsWhatTheStandInCallsLive(a);
		Object live = adapter(page(a, 1));
		View noData = a.findViewById(R.id.include_no_data);
		// The no-data view is hidden first, so if the live list comes back empty, that view
		// turning visible still proves a fetch happened.
		noData.setVisibility(View.GONE);
		f.task.run(); // a tick on the live tab fetches it again
		// Either a new adapter or the no-data view showing again counts as proof that the tick
		// refetched the live tab.
		assertTrue(until(() -> adapter(page(a, 1)) != live || noData.getVisibility() == View.VISIBLE));
	}
}
