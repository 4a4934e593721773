/*
 * Drives the home screen under Robolectric against the local server that Shell.server starts
 * before each test, and checks where each tap leads. Each test gets the screen from Shell.home,
 * waits with Shell.await until background answers reach the views, taps a view, and reads the
 * started Intent from Shell.next. The After hook drains late answers so they cannot fire during
 * the following test. One test points the app at a port with nothing listening, to reach the
 * offline path, and restores the address afterwards.
 */
package com.calrito.a8.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.HdIndexRecords;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.ZqHHItem;
import com.calrito.a8.ui.BettingSZCActivity;
import com.calrito.a8.ui.BettingZQHHActivity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.LotterySSQActivity;
import com.calrito.a8.ui.LotteryTypeMoreActivity;
import com.calrito.a8.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The Home tab (banners, lottery grid, quick football bet, SSQ random pick, expert picks). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @org.junit.After
    public void drain() {
        // Idles the main looper for about one second so replies to requests the home screen sent
        // still arrive inside this test.
        Shell.drain();
    }

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, since it sets the a8.server property and turns
        // background data on.
        Shell.server();
    }

    @Test
    public void bannerTapOpensItsLottery() {
        HomePageActivity home = Shell.home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_image_carousel);
        // The carousel pages come from the server, so the lookup is retried until a child tagged
        // with an HdIndexRecords named "ssq" appears; returning null keeps await polling, and it
        // fails after 8 seconds.
        View ssq = Shell.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if ("ssq".equals(((HdIndexRecords) pager.getChildAt(i).getTag()).getName())) return pager.getChildAt(i);
            return null;
        });
        ssq.performClick();
        // Shell.next waits for the intent the click started; Robolectric removes it from its
        // queue, so a later call only sees later starts.
        Intent i = Shell.next(home);
        assertEquals(LotterySSQActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("双色球", i.getStringExtra("ssq"));
    }

    @Test
    public void gridOpensLotteryAndMore() {
        HomePageActivity home = Shell.home();
        GridView grid = (GridView) home.findViewById(R.id.gridview_lottery_type);
        // The test relies on the grid's order: position 5 opens the SSQ page and position 9 the
        // "more" screen.
        click(grid, 5);
        Intent i = Shell.next(home);
        assertEquals(LotterySSQActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("双色球", i.getStringExtra("ssq"));
        click(grid, 9);
        assertEquals(LotteryTypeMoreActivity.class.getName(), Shell.next(home).getComponent().getClassName());
    }

    @Test
    public void quickFootballPickShowsBonusAndBets() {
        HomePageActivity home = Shell.home();
        // The quick football panel shows only after its match has loaded, so the odds are read
        // after this wait.
        Shell.await(() -> home.findViewById(R.id.layout_speedy_betting_jz).isShown());
        // Odds in home, draw, away order, each parsed by sp.
        double[] sp = {sp(home, R.id.recommend_home_sp), sp(home, R.id.recommend_draw_sp), sp(home, R.id.recommend_away_sp)};
        int low = 0, high = 0;
        // One pass finds the indexes of the lowest and highest odds; with 1.5, 3.2, 4.8, low stays
        // 0 and high becomes 2. Ties keep the earlier index, so three equal odds leave both at 0
        // and fail the next assertion.
        for (int k = 1; k < 3; k++) {
            if (sp[k] < sp[low]) low = k;
            if (sp[k] > sp[high]) high = k;
        }
        assertNotEquals(low, high);
        // the lowest odds are picked at first: bonus = 20 x odds
        assertEquals(20 * sp[low], bonus(home), 0.001);
        int[] options = {R.id.recommend_jczq_home, R.id.recommend_jczq_draw, R.id.recommend_jczq_away};
        // Tapping the option with the highest odds switches the pick, so the bonus must follow it,
        // e.g. odds 4.8 gives 96.0.
        home.findViewById(options[high]).performClick();
        assertEquals(20 * sp[high], bonus(home), 0.001);

        String homeTeam = ((TextView) home.findViewById(R.id.recommend_home_name)).getText().toString();
        home.findViewById(R.id.recommend_bet).performClick();
        Intent i = Shell.next(home);
        assertEquals(BettingZQHHActivity.class.getName(), i.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing "pager" or "multi" extra fails these checks.
        assertEquals(1, i.getIntExtra("pager", 0));
        assertEquals(10, i.getIntExtra("multi", 0));
        // The chosen match is read back from the static Utils.ZQ_HH_ITEM_LIST, not from the
        // intent; element 3 of its codes must hold the home team's name.
        ZqHHItem item = Utils.ZQ_HH_ITEM_LIST.get(0);
        assertEquals(homeTeam, item.getCodes()[3]);
        assertEquals(2, item.getSelectNum());

        home.findViewById(R.id.tv_change_one).performClick();
        // An always-true supplier makes await idle the looper exactly once, letting the change
        // posted by tv_change_one run before the name is compared.
        Shell.await(() -> true);
        assertNotEquals(homeTeam, ((TextView) home.findViewById(R.id.recommend_home_name)).getText().toString());
    }

    @Test
    public void expertPicksAndMore() {
        HomePageActivity home = Shell.home();
        ListView list = (ListView) home.findViewById(R.id.listview_home_recommend);
        Shell.await(() -> list.isShown() && list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() >= 1 && list.getAdapter().getCount() <= 3);
        home.findViewById(R.id.tv_home_recommend_more).performClick();
        assertEquals(Experts_recommend_Activity.class.getName(), Shell.next(home).getComponent().getClassName());
    }

    /** With the server unreachable the start still reaches Home, whose quick bet falls back to an SSQ random pick. */
    @Test
    public void serverDownFallsBackToSsqRandomPickThenBetAndAgreement() throws Exception {
        // Keeps the address set in setUp so the finally block can put it back for the rest of the
        // test and for drain.
        String server = System.getProperty("a8.server");
        // Binding port 0 gets a free port from the system; the socket closes at the end of the
        // try, so nothing listens there and requests to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("a8.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        HomePageActivity home;
        try {
            home = Shell.home();
            // Only the SSQ panel appears when the server cannot be reached; otherwise the wait
            // fails after 8 seconds.
            Shell.await(() -> home.findViewById(R.id.layout_speedy_betting_ssq).isShown());
        } finally {
            // Restored only after the home screen has loaded, so its start-up requests go to the
            // closed port while the later bet screen talks to the running server.
            System.setProperty("a8.server", server);
        }
        assertTrue(!home.findViewById(R.id.layout_speedy_betting_jz).isShown());
        home.findViewById(R.id.main_content_recommend_refresh).performClick();
        GridView balls = (GridView) home.findViewById(R.id.main_content_recommend_ball);
        // Seven balls: the first six are compared with the red codes below and the seventh with
        // the blue code.
        assertEquals(7, balls.getAdapter().getCount());
        home.findViewById(R.id.main_content_recommend_bet).performClick();
        Intent i = Shell.next(home);
        assertEquals(BettingSZCActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ssq", i.getType());
        LotteryBettingItem item = i.getParcelableExtra("ssq");
        String[] reds = item.getTypeRCode().split(",");
        assertEquals(6, reds.length);
        // Each red must equal the grid cell at the same position, lie in 1 to 33 and exceed the
        // one before, so the six are sorted and distinct, e.g. 03,08,12,19,27,31.
        for (int k = 0; k < 6; k++) {
            assertEquals(balls.getAdapter().getItem(k), reds[k]);
            assertTrue(Integer.parseInt(reds[k]) >= 1 && Integer.parseInt(reds[k]) <= 33);
            if (k > 0) assertTrue(Integer.parseInt(reds[k]) > Integer.parseInt(reds[k - 1]));
        }
        assertEquals(balls.getAdapter().getItem(6), item.getTypeBCode());

        // the bet screen's purchase-agreement footer opens the agreement page
        BettingSZCActivity bet = Robolectric.buildActivity(BettingSZCActivity.class, i).setup().get();
        bet.findViewById(R.id.text_agreement).performClick();
        Intent agreement = Shell.next(bet);
        assertEquals(LotteryGuiZe.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("code").endsWith("/help/fwxy.html"));
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter for the same position
     * and passed with its item id, reaching the grid's item-click listener as a real tap would.
     */
    private static void click(GridView grid, int pos) {
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
    }

    private static double sp(HomePageActivity home, int id) {
        // Removes the character 胜 and surrounding spaces before parsing; any other extra text
        // makes parseDouble throw and the test error out.
        return Double.parseDouble(((TextView) home.findViewById(id)).getText().toString().replace("胜", "").trim());
    }

    private static double bonus(HomePageActivity home) {
        // The label must hold a plain number, e.g. "30.0" gives 30.0.
        return Double.parseDouble(((TextView) home.findViewById(R.id.recommend_bonus)).getText().toString());
    }
}
