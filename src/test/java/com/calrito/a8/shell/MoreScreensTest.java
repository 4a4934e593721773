/*
 * Covers screens away from the home tab: the more-lotteries grids, the older LotteryMainActivity
 * shell with its customizable grid, the transfer-guide flipper, a lottery page's help popup and
 * the ad routes of SkipActivity. Activities are built directly with Robolectric, taps are
 * simulated on views or on adapter rows, and each started Intent comes from Shell.next.
 * LotteryCustomize stores its toggles in the LitePal LotteryType table and the older shell's grid
 * is expected to follow them, so that test reads the database back. Shell.server runs before each
 * test and drain after it.
 */
package com.calrito.a8.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrito.a8.R;
import com.calrito.a8.entity.LotteryType;
import com.calrito.a8.ui.BettingSZCActivity;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.ui.LotteryCustomize;
import com.calrito.a8.ui.LotteryGD115Activity;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.LotteryJCZQActivity;
import com.calrito.a8.ui.LotteryMainActivity;
import com.calrito.a8.ui.LotterySSQActivity;
import com.calrito.a8.ui.LotteryTypeMoreActivity;
import com.calrito.a8.ui.ViewFlipperActivity;
import com.calrito.a8.ui.YRegistActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.util.SkipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** More lottery types, the customized grid and the older shell, the transfer guide, help menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /** Late answers of the home screen's requests land in this test, not the next. */
    @org.junit.After
    public void drainLateAnswers() {
        com.calrito.a8.shell.Shell.drain();
    }

    @Before
    public void setUp() throws Exception {
        // Sets a8.server to the running local server before any activity is built.
        Shell.server();
    }

    @Test
    public void moreTypesGridsOpenTheirLotteries() {
        // setup() runs the whole create, start and resume sequence, so the grids are filled when
        // it returns.
        LotteryTypeMoreActivity more = Robolectric.buildActivity(LotteryTypeMoreActivity.class).setup().get();
        int[] grids = {R.id.gridview_jingji, R.id.gridview_shuzi, R.id.gridview_kuaipin};
        int opened = 0;
        for (int g : grids) {
            GridView grid = (GridView) more.findViewById(g);
            // Every cell of the three grids is tapped; each intent must carry the item's name
            // under the item's type as key and open a class whose name starts with
            // com.calrito.a8.ui.Lottery. The three grids hold 18 cells together, so adding or
            // removing a type changes the count checked below.
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                LotteryType t = (LotteryType) grid.getAdapter().getItem(p);
                click(grid, p);
                Intent i = Shell.next(more);
                assertEquals(t.getName(), i.getStringExtra(t.getType()));
                assertTrue(i.getComponent().getClassName().startsWith("com.calrito.a8.ui.Lottery"));
                opened++;
            }
        }
        assertEquals(18, opened);
        // The prefix check cannot tell the lottery screens apart, so the first jingji cell and the
        // second kuaipin cell are pinned to their exact classes.
        click((GridView) more.findViewById(R.id.gridview_jingji), 0);
        assertEquals(LotteryJCZQActivity.class.getName(), Shell.next(more).getComponent().getClassName());
        click((GridView) more.findViewById(R.id.gridview_kuaipin), 1);
        assertEquals(LotteryGD115Activity.class.getName(), Shell.next(more).getComponent().getClassName());
    }

    @Test
    public void oldShellGridQuickPickAndTabs() {
        // Only run so the server's game hints are loaded first; the returned home screen is not
        // used.
        Shell.home(); // game hints from the server
        LotteryMainActivity main = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
        // Idles the looper once so work posted during setup runs.
        Shell.await(() -> true);
        GridView grid = (GridView) main.findViewById(R.id.include_gridview);
        assertEquals(10, grid.getAdapter().getCount());
        // As on the home tab, position 5 of this grid opens the SSQ page.
        click(grid, 5);
        assertEquals(LotterySSQActivity.class.getName(), Shell.next(main).getComponent().getClassName());
        // The quick-pick bet passes its pick as a Parcelable under "ssq".
        main.findViewById(R.id.main_content_recommend_bet).performClick();
        Intent bet = Shell.next(main);
        assertEquals(BettingSZCActivity.class.getName(), bet.getComponent().getClassName());
        assertNotNull(bet.getParcelableExtra("ssq"));
        // The sales tab is expected to leave two children in the content container once the looper
        // has idled.
        main.findViewById(R.id.table_option_sales).performClick();
        Shell.await(() -> true);
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
        // brought to front again: it closes itself and goes away without a crash
        org.robolectric.android.controller.ActivityController<LotteryMainActivity> again = Robolectric.buildActivity(
                LotteryMainActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
        // A launch flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT must already be finishing after setup;
        // the controller is then paused, stopped and destroyed to check the rest of its lifecycle.
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
    }

    @Test
    public void customizeTogglesATypeAndRebuildsTheOldShellGrid() {
        LotteryMainActivity main = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
        LotteryCustomize custom = Robolectric.buildActivity(LotteryCustomize.class).setup().get();
        ListView list = (ListView) custom.findViewById(R.id.listview_lottery_customize);
        LotteryType first = (LotteryType) list.getAdapter().getItem(0);
        // The starting state is read first so the test works whichever way the first type is set.
        boolean was = first.isState();
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        // findAll re-reads the table, so this checks the stored value, not the in-memory row.
        assertEquals(!was, DataSupport.findAll(LotteryType.class).get(0).isState());
        ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.customize_state);
        // A freshly built row must show the matching icon: customize_false after turning off,
        // customize_true after turning on.
        assertEquals(was ? R.drawable.customize_false : R.drawable.customize_true,
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The back key is sent straight to onKeyDown; the activity must finish on it.
        custom.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(custom.isFinishing());
        Shell.await(() -> true);
        int on = 0;
        for (LotteryType t : DataSupport.findAll(LotteryType.class)) if (t.isState()) on++;
        GridView grid = (GridView) main.findViewById(R.id.include_gridview);
        // After one idle the older shell's grid, built before customizing, must hold one cell per
        // enabled type plus a last "more" cell; with 7 types on it has 8 cells and index 7 is
        // "more".
        assertEquals(on + 1, grid.getAdapter().getCount());
        assertEquals("more", ((LotteryType) grid.getAdapter().getItem(on)).getType());
    }

    @Test
    public void transferGuideSwipesAndClosesOnTap() {
        ViewFlipperActivity a = Robolectric.buildActivity(ViewFlipperActivity.class).setup().get();
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.flipper_transfer_detail);
        // DOWN at x 300 and UP at x 100 make a leftward swipe with velocity -1000; passing them
        // swapped with +1000 makes a rightward one.
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent left = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0);
        // onFling must report the swipe as handled; the first leftward swipe shows child 1 and
        // gives point2 the point_current background.
        assertTrue(a.onFling(right, left, -1000, 0));
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(R.drawable.point_current, shadowOf(a.findViewById(R.id.point2).getBackground()).getCreatedFromResId());
        a.onFling(right, left, -1000, 0);
        a.onFling(right, left, -1000, 0); // already on the last picture
        // The third leftward swipe neither moves past index 2 nor wraps back to 0.
        assertEquals(2, flipper.getDisplayedChild());
        a.onFling(left, right, 1000, 0);
        assertEquals(1, flipper.getDisplayedChild());
        // Any single tap closes the guide.
        a.onSingleTapUp(left);
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpMenuOpensRulesOrAsksForLogin() {
        LotterySSQActivity ssq = Robolectric.buildActivity(LotterySSQActivity.class).setup().get();
        // The menu shows a PopupWindow and the mask layer; the application shadow keeps the latest
        // popup so its content view can be reached.
        ssq.findViewById(R.id.popup_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, ssq.findViewById(R.id.mask_layer).getVisibility());
        // The rules entry opens LotteryGuiZe with a "code" extra ending in the SSQ introduction
        // path and dismisses the popup.
        popup.getContentView().findViewById(R.id.lottery_game_id).performClick();
        Intent rules = Shell.next(ssq);
        assertEquals(LotteryGuiZe.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("code").endsWith("/help/introduce/ssq.html"));
        assertFalse(popup.isShowing());

        ssq.findViewById(R.id.popup_menu).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No user is logged in here, so the history entry leads to the login screen and the SSQ
        // page finishes itself.
        popup.getContentView().findViewById(R.id.lottery_history_id).performClick();
        Intent login = Shell.next(ssq);
        assertEquals(YTheLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(ssq.isFinishing());
    }

    @Test
    public void adRoutesRegisterActivityPageAndTopUp() {
        LotteryTypeMoreActivity a = Robolectric.buildActivity(LotteryTypeMoreActivity.class).setup().get();
        // The last argument changes the route: with true, "zc" only shows a toast and starts
        // nothing; with false it opens YRegistActivity.
        SkipActivity.Ad(a, "zc", "", true);
        assertEquals("您已在登录状态", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        SkipActivity.Ad(a, "zc", "", false);
        assertEquals(YRegistActivity.class.getName(), Shell.next(a).getComponent().getClassName());
        SkipActivity.Ad(a, "czs", "", false);
        // "czs" starts a screen whose intent holds a Bundle under "bundle" with czs set to true.
        Bundle b = Shell.next(a).getBundleExtra("bundle");
        assertTrue(b.getBoolean("czs"));

        // The page address is built from the running server's address so the WebView's last loaded
        // URL can be compared exactly.
        String url = System.getProperty("a8.server") + "hd/h5.html";
        SkipActivity.Ad(a, "huodong", url, false);
        Intent i = Shell.next(a);
        assertEquals(HBannerActiveActivity.class.getName(), i.getComponent().getClassName());
        // The title extra is added by the test itself; the route's intent is not checked for one.
        i.putExtra("title", "活动");
        HBannerActiveActivity page = Robolectric.buildActivity(HBannerActiveActivity.class, i).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static void click(GridView grid, int pos) {
        // Same row-building tap as in HomeTabTest, so the grid's item-click listener receives a
        // real view, position and id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
    }
}
