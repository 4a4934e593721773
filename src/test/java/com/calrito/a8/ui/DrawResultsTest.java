/*
 * Checks the draw-result screens: the results list split into number, sports and quick tabs, a
 * detail screen for each kind, and the paged history. Before each test the statically imported
 * start runs, and the latest draw of every game is fetched once through PublicService into last,
 * keyed by game code. draw turns one entry into the Bundle the detail screens read from the bundle
 * extra. The tab test shows that lotteryType 0, 1 and 2 go with the number, sports and quick
 * kinds.
 */
package com.calrito.a8.ui;

import static com.calrito.a8.draws.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.KaiJiangInfoAdapter;
import com.calrito.a8.adapter.KaiJiangInfoDetileAdapter;
import com.calrito.a8.adapter.KaiJiangInfoDetileDLTAdapter;
import com.calrito.a8.adapter.KaiJiangInfoDetileKuaiAdapter;
import com.calrito.a8.adapter.KaiJiangInfoTypeLsAdapter;
import com.calrito.a8.adapter.LotteryInfoSportsAdapter;
import com.calrito.a8.entity.PhoneKaiJiang;
import com.calrito.a8.entity.PhoneOpenMatch;
import com.calrito.a8.entity.PrizeLevel;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Draw results by kind, draw details, draw history. */
@RunWith(RobolectricTestRunner.class)
public class DrawResultsTest {
	/**
	 * Latest draw per game, keyed by getName. draw puts that code in type and getType() in name.
	 */
	private final Map<String, PhoneKaiJiang> last = new HashMap<>();

	@Before
	public void up() throws Exception {
		start();
		for (PhoneKaiJiang k : new PublicService().phoneKaijiang()) last.put(k.getName(), k);
	}

	private static <T extends Activity> T open(Class<T> c, Bundle b) {
		// Every screen here reads its arguments from a Bundle under the extra named bundle.
		return Robolectric.buildActivity(c, new Intent().putExtra("bundle", b)).setup().get();
	}

	private Bundle draw(String code, int lotteryType) {
		PhoneKaiJiang k = last.get(code);
		Bundle b = new Bundle();
		b.putString("term", k.getTermNo());
		b.putString("type", code);
		b.putString("name", k.getType());
		b.putString("qiu", k.getResult());
		b.putString("date", k.getDate());
		b.putString("prizepool", k.getPrizepool());
		b.putInt("lotteryType", lotteryType);
		return b;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void resultsAreSortedIntoNumberSportsAndQuickTabsAndRowsOpenTheirDetail() {
		Activity a = Robolectric.buildActivity(LotteryInfoActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		// Waits for three lists of KaiJiangInfoAdapter, with at least one row between the first
		// two.
		assertTrue(until(() -> lists(root, KaiJiangInfoAdapter.class).size() == 3
				&& count(list(root, KaiJiangInfoAdapter.class)) + count(lists(root, KaiJiangInfoAdapter.class).get(1)) > 0));
		// Codes expected in the number, sports and quick tabs, in the order of heads and detail.
		String[][] kinds = {{"ssq", "dlt", "3d", "qxc"}, {"14sfc", "r9", "6cb", "4cjq"}, {"gd115", "sd115", "cqssc"}};
		int[] heads = {R.id.tv_shuzi_lottery, R.id.tv_jingji_lottery, R.id.tv_kuaipin_lottery};
		Class<?>[] detail = {YDetailsOnTheLotteryActivity.class, YDetailsSportsLotteryActivity.class, YDetailsKuaiLotteryActivity.class};
		for (int t = 0; t < 3; t++) {
			a.findViewById(heads[t]).performClick();
			until(() -> true);
			ListView tab = null;
			// The tab is found by its content: the list whose codes contain the tab's first code.
			for (ListView lv : lists(root, KaiJiangInfoAdapter.class))
				if (codes(lv).contains(" " + kinds[t][0] + " ")) tab = lv;
			for (String k : kinds[t]) assertTrue(codes(tab) + " has " + k, codes(tab).contains(" " + k + " "));
			tap(tab, 0);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(detail[t].getName(), i.getComponent().getClassName());
			// The detail bundle's lotteryType equals the tab index.
			assertEquals(t, i.getBundleExtra("bundle").getInt("lotteryType"));
		}
		a.findViewById(R.id.img_return).performClick();
		assertTrue(a.isFinishing());
	}

	private static String codes(ListView lv) {
		StringBuilder b = new StringBuilder(" ");
		for (int i = 0; i < count(lv); i++) b.append(((PhoneKaiJiang) adapter(lv).getItem(i)).getName()).append(' ');
		return b.toString();
	}
	private static PrizeLevel level(ListView lv, int i) {
		return (PrizeLevel) lv.getAdapter().getItem(i);
	}

	@Test
	public void numberDrawShowsTheServersPrizeTableHistoryAndBetNow() {
		YDetailsOnTheLotteryActivity a = open(YDetailsOnTheLotteryActivity.class, draw("ssq", 0));
		ListView table = (ListView) a.findViewById(R.id.listview);
		TextView stop = (TextView) a.findViewById(R.id.txt_stop_term);
		// Waits until the stop-term label holds text starting with 20.
		assertTrue(until(() -> stop.getText().toString().startsWith("20")));
		assertTrue(table.getAdapter() instanceof KaiJiangInfoDetileAdapter);
		// The server's prize table for ssq has six levels, the first named 一等奖 with prize 5000000.
		assertEquals(6, table.getAdapter().getCount());
		assertEquals("一等奖", level(table, 0).getName());
		assertEquals("5000000", level(table, 0).getPrize());
		assertEquals("双色球开奖", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
		// The drawn numbers fill one row.
		assertEquals(1, ((ListView) a.findViewById(R.id.listview_item)).getAdapter().getCount());
		a.findViewById(R.id.img_right).performClick();
		Intent h = shadowOf(a).getNextStartedActivity();
		assertEquals(YTheLotterySpeciesHistoryActivity.class.getName(), h.getComponent().getClassName());
		// The history screen opens with type ssq in its bundle.
		assertEquals("ssq", h.getBundleExtra("bundle").getString("type"));
		a.findViewById(R.id.btn_go_betting).performClick();
		assertEquals(LotterySSQActivity.class.getName(), started(a));
	}

	@Test
	public void dltLevelsAreGroupedByPrizeLevel() {
		YDetailsOnTheLotteryActivity a = open(YDetailsOnTheLotteryActivity.class, draw("dlt", 0));
		ListView table = (ListView) a.findViewById(R.id.listview);
		assertTrue(until(() -> table.getAdapter() instanceof KaiJiangInfoDetileDLTAdapter));
		// dlt_prize_level names six levels; the server's 七-九等奖 have no row of their own
		assertEquals(6, table.getAdapter().getCount());
	}

	@Test
	public void quickDrawShowsTheServersLevelsNotTheTemplate() {
		YDetailsKuaiLotteryActivity a = open(YDetailsKuaiLotteryActivity.class, draw("gd115", 2));
		ListView table = (ListView) a.findViewById(R.id.listview);
		// Waits for the quick adapter and for 任选二 as the second level's name, which holds the
		// table the server sent.
		assertTrue(until(() -> table.getAdapter() instanceof KaiJiangInfoDetileKuaiAdapter
				&& "任选二".equals(level(table, 1).getName())));
		assertEquals(View.GONE, a.findViewById(R.id.layout_kaijiang_item).getVisibility());
		// the drawn numbers stay on screen, though the block around the sale/pool lines is hidden
		ListView balls = (ListView) a.findViewById(R.id.listview_item);
		// A child count above 0 means the list has laid out its row.
		assertTrue(until(() -> balls.getChildCount() > 0));
		assertTrue(balls.isShown() && balls.getHeight() > 0);
		int[] txt = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5};
		// The result splits on commas into five numbers, and each must show in txt1 to txt5 of the
		// first row, in order.
		String[] drawn = last.get("gd115").getResult().split(",");
		assertEquals(5, drawn.length);
		for (int i = 0; i < 5; i++) {
			TextView n = (TextView) balls.getChildAt(0).findViewById(txt[i]);
			assertTrue(n.isShown());
			assertEquals(drawn[i], n.getText().toString());
		}
		a.findViewById(R.id.btn_go_betting).performClick();
		assertEquals(LotteryGD115Activity.class.getName(), started(a));
	}

	@Test
	public void quickGameNotOnSaleSaysSoOnBetNow() {
		YDetailsKuaiLotteryActivity a = open(YDetailsKuaiLotteryActivity.class, draw("cqssc", 2));
		a.findViewById(R.id.btn_go_betting).performClick();
		// cqssc is not on sale, so no activity starts and the lottery_no_open toast shows.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.lottery_no_open), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sportsDrawShowsMatchesInOrderAndPrizes() {
		YDetailsSportsLotteryActivity a = open(YDetailsSportsLotteryActivity.class, draw("14sfc", 1));
		ListView matches = (ListView) a.findViewById(R.id.listview_details);
		ListView table = (ListView) a.findViewById(R.id.listview);
		// Waits for the match adapter and for a first prize level whose betnum is not empty.
		assertTrue(until(() -> matches.getAdapter() instanceof LotteryInfoSportsAdapter
				&& table.getAdapter().getItem(0) != null && !"".equals(level(table, 0).getBetnum())));
		assertEquals(14, matches.getAdapter().getCount());
		// Item 9 has bout index 10, so the matches are in bout order, counted from 1.
		assertEquals("10", ((PhoneOpenMatch) matches.getAdapter().getItem(9)).getBout_index());
		assertEquals(2, table.getAdapter().getCount());
		// The numbers label shows the result with commas replaced by spaces.
		assertEquals(last.get("14sfc").getResult().replace(",", " "), ((TextView) a.findViewById(R.id.tv_numbers)).getText().toString());
		a.findViewById(R.id.tv_details_toggle).performClick();
		// The toggle opens the match details block.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_match_details).getVisibility());
	}

	/** 6场半全场: one row per match, its own half-time and full-time results; an undrawn term's rows say 未开赛. */
	@Test
	public void halfFullDrawShowsOneRowPerMatch() {
		// The result holds two values per match. For match i, res[2i] is half time and res[2i+1]
		// is full time, so match 0 uses res[0] and res[1].
		String[] res = last.get("6cb").getResult().split(",");
		Bundle undrawn = draw("6cb", 1);
		// The second bundle is the same draw, but with the term that phoneTermInfo returns.
		undrawn.putString("term", new PublicService().phoneTermInfo("6cb").getTermNo());
		for (Bundle b : new Bundle[]{draw("6cb", 1), undrawn}) {
			ListView matches = (ListView) open(YDetailsSportsLotteryActivity.class, b).findViewById(R.id.listview_details);
			assertTrue(until(() -> matches.getAdapter() != null));
			assertEquals(6, matches.getAdapter().getCount());
			for (int i = 0; i < 6; i++) {
				View row = matches.getAdapter().getView(i, null, matches);
				// Rows of that term are checked for the score label and nothing else.
				if (b == undrawn) {
					assertEquals("未开赛", text(row, R.id.tv_score));
					continue;
				}
				assertEquals(new String[]{"阿森纳", "利物浦", "皇家马德里", "马德里竞技", "拜仁慕尼黑", "莱比锡"}[i], text(row, R.id.tv_home));
				assertEquals(res[2 * i], text(row, R.id.tv_result_half));
				assertEquals(res[2 * i + 1], text(row, R.id.tv_result));
			}
		}
	}

	@Test
	public void historyPagesAndRowsOpenTheirDraw() {
		Bundle b = draw("ssq", 0);
		YTheLotterySpeciesHistoryActivity a = open(YTheLotterySpeciesHistoryActivity.class, b);
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.listview);
		// The pull-to-refresh wrapper holds the inner ListView that the rows live in.
		ListView lv = pull.getRefreshableView();
		assertTrue(until(() -> count(lv) > 0));
		assertEquals("双色球历史开奖", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(5, count(lv)); // the stand-in keeps five drawn terms, one page of ten
		tap(lv, 1);
		Intent d = shadowOf(a).getNextStartedActivity();
		assertEquals(YDetailsOnTheLotteryActivity.class.getName(), d.getComponent().getClassName());
		String term2 = d.getBundleExtra("bundle").getString("term");
		// Row 1 is the term before the bundle's. For a term N, the detail opens N-1.
		assertEquals(String.valueOf(Long.parseLong(b.getString("term")) - 1), term2);
		// scrolling to the end asks for page 2, which is empty
		lv.setSelection(4);
		settle();
		// Reporting an idle scroll state at the end makes the list ask for the next page. An empty
		// page is answered with the app_no_data toast.
		pull.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(until(() -> a.getString(R.string.app_no_data).equals(ShadowToast.getTextOfLatestToast())));
		// The empty page adds no rows.
		assertEquals(5, count(lv));
	}
}
