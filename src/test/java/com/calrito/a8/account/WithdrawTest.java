/*
 * Drives the withdraw screen, the withdrawal records list and the account-details list through
 * Robolectric, with a8server.Server holding the real balances. Each test uses its own account
 * (niu01 to niu04), so no balance asserted in one test depends on another. withdrawScreen builds
 * the common path: register, bind, credit 100, log in, then walk from the Mine tab to the withdraw
 * screen. rows, count and rowText read the pull-to-refresh list once its adapter has data.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.R;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;
import com.calrito.a8.ui.YReflectActivity;
import com.calrito.a8.ui.YReflectRecordsActivity;
import com.calrito.a8.ui.YTransactionRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class WithdrawTest extends AcctTest {

    /**
     * Reads a TextView's current text by id; a view of any other type fails with
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Blocks through until until the adapter is set and holds at least one data row, so callers
     * never read a list that is still loading. getRefreshableView gives the inner ListView, and
     * the header and footer counts apply to that list.
     */
    static ListView rows(Activity a) {
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        until(() -> l.getAdapter() != null && count(l) > 0);
        return l;
    }

    /** Rows without the list's loading footer. */
    static int count(ListView l) {
        // For example, an adapter count of 2 with no header and one footer gives 1.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static String rowText(ListView l, int pos, int id) {
        return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
    }

    /**
     * Order matters here. The credit reaches the server before login, so the app's stored balance
     * is 100 from the start, which the other tests depend on.
     */
    static YReflectActivity withdrawScreen(String user) {
        register(user, "abc123");
        bindAll(user, "abc123", "13400134000");
        Server.credit(user, "100");
        login(user, "abc123");
        // setup() runs create, start and resume, so the tabs exist before the clicks.
        HomePageActivity hp = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(hp, R.id.tab_mine);
        click(hp, R.id.tv_user_encashment);
        return follow(hp, YReflectActivity.class);
    }

    @Test
    public void withdrawLowersBalanceOnServerAndInApp() {
        YReflectActivity w = withdrawScreen("niu01");
        assertEquals("张**", text(w, R.id.txt_name));
        assertEquals("招商银行", text(w, R.id.txt_bank));
        // 500 is above the balance of 100. The toast is read right after the click, without
        // waiting, so this check is made in the app itself.
        type(w, R.id.txt_tixian, "500");
        click(w, R.id.btn_confirm);
        assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
        // 30.5 fits the balance: 100 − 30.5 = 69.50, on the server and in the app's user object
        // alike, and the screen finishes on success.
        type(w, R.id.txt_tixian, "30.5");
        click(w, R.id.btn_confirm);
        untilToast("提现申请成功");
        assertTrue(w.isFinishing());
        assertEquals("69.50", Server.balance("niu01"));
        assertEquals("69.50", u().getBalance());
    }

    @Test
    public void amountAboveTheServersBalanceGetsItsMessage() {
        YReflectActivity w = withdrawScreen("niu02");
        // the same account withdraws 60 elsewhere; the app still shows 100
        call("phoneTixian.php", "user", "niu02", "password", "abc123", "money", "60");
        type(w, R.id.txt_tixian, "80");
        click(w, R.id.btn_confirm);
        // The rejection text comes from the server, and the balance stays 40.
        untilToast("用户可用余额不足");
        assertEquals("40", Server.balance("niu02"));
    }

    @Test
    public void withdrawalRecordsWithPeriodFilter() {
        YReflectActivity w = withdrawScreen("niu03");
        // A withdrawal of 20 made directly gives the records list exactly one row.
        call("phoneTixian.php", "user", "niu03", "password", "abc123", "money", "20");
        click(w, R.id.tv_right);
        YReflectRecordsActivity r = follow(w, YReflectRecordsActivity.class);
        ListView l = rows(r);
        assertEquals(1, count(l));
        // Tapping the title opens the period PopupWindow. Grid item 0 is the three-day period, as
        // the new title shows.
        click(r, R.id.txt_title);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        GridView g = (GridView) pw.getContentView().findViewById(R.id.gridview);
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        assertEquals("提款记录-近三天", text(r, R.id.txt_title));
        // Waits for the reload after the filter: the same single record must show and the popup
        // must be gone.
        until(() -> count(l) == 1 && !pw.isShowing());
    }

    @Test
    public void accountDetailsListAndOpenTheOrder() {
        register("niu04", "abc123");
        Server.credit("niu04", "50");
        // The bet is placed with direct requests. The term number comes from phoneTermInfo, and a
        // bet of 2 after the credit of 50 leaves two ledger rows.
        String term = JSON.parseObject(call("phoneTermInfo.php", "lotteryType", "ssq")).getString("termNo");
        call("phoneBuyNew.php", "user", "niu04", "password", "abc123", "lotteryType", "ssq", "term", term,
                "codes", "01,02,03,04,05,06|07:1:1", "money", "2");
        login("niu04", "abc123");
        YTransactionRecordsActivity t = Robolectric.buildActivity(YTransactionRecordsActivity.class).setup().get();
        // The screen opens on the three-day period without any choice being made.
        assertEquals("账户明细-近三天", text(t, R.id.txt_title));
        ListView l = rows(t);
        // With no header, count only subtracts the footer.
        assertEquals(0, l.getHeaderViewsCount());
        assertEquals(2, count(l));
        // Newest first: the bet of 2, then the credit of 50.
        assertEquals("2元", rowText(l, 0, R.id.text_money));
        assertEquals("50元", rowText(l, 1, R.id.text_money));
        View bet = l.getAdapter().getView(0, null, l);
        // A bet row opens its order detail, carrying a non-empty hemaino inside the "bundle"
        // extra.
        l.performItemClick(bet, 0, 0);
        Intent open = shadowOf(t).getNextStartedActivity();
        assertEquals(YMyLotteryDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBundleExtra("bundle").getString("hemaino").length() > 0);
        click(t, R.id.txt_title);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView g = (GridView) pw.getContentView().findViewById(R.id.gridview);
        // Grid item 5 is the three-month period. Both rows still show over the wider range.
        g.performItemClick(g.getAdapter().getView(5, null, g), 5, 5);
        assertEquals("账户明细-近三月", text(t, R.id.txt_title));
        until(() -> count(l) == 2 && !pw.isShowing());
        // a top-up row opens nothing
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        // Robolectric's getNextStartedActivity consumes each intent, so null here means nothing
        // new started after the detail intent read above.
        assertEquals(null, shadowOf(t).getNextStartedActivity());
    }
}
