/*
 * Exercises the account tab of HomePageActivity once a user is logged in. The helper mine opens
 * the tab and waits until the server holds a second phone_login report, so the tab's own refresh
 * is over before any row is clicked. The helpers opened and text report which screen or intent a
 * click started and what a dialog's title says. The tests check the bound-account details,
 * navigation from each row, the customer-service popup, the withdraw prerequisites in order,
 * logout, the update check, and that returning from top-up refreshes the account exactly once.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryAboutUsActivity;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.LotteryServiceOnlineActivity;
import com.calrito.a8.ui.LotteryZhRecordActivity;
import com.calrito.a8.ui.YBankCardActivity;
import com.calrito.a8.ui.YExpertBuyRecordsActivity;
import com.calrito.a8.ui.YMobilePhoneBindingActivity;
import com.calrito.a8.ui.YRealNameBindingActivity;
import com.calrito.a8.ui.YReflectActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.calrito.a8.ui.YTransactionRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class MineTest extends AcctTest {

    static HomePageActivity mine() {
        HomePageActivity hp = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(hp, R.id.tab_mine);
        // the tab refreshes the account; its login report follows the one of the login screen
        until(() -> Server.reports().stream().filter(r -> r.contains("phone_login")).count() >= 2);
        return hp;
    }

    /**
     * Returns the class name of the started activity. For an implicit intent such as a phone call,
     * it returns the action and the data joined by a space instead. getNextStartedActivity
     * consumes the intent, so each call sees only the click just made.
     */
    static String opened(HomePageActivity hp, int row) {
        click(hp, row);
        Intent i = shadowOf(hp).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheirScreensWhenAllIsBound() {
        register("feng01", "abc123");
        bindAll("feng01", "abc123", "13500135000");
        Server.credit("feng01", "1234.5");
        login("feng01", "abc123");
        HomePageActivity hp = mine();
        // The 1234.5 credited above is shown as "1,234.50元": thousands are grouped, there are two
        // decimals and the currency suffix is added.
        assertEquals("1,234.50元", ((TextView) hp.findViewById(R.id.tv_user_balance)).getText().toString());
        assertEquals("张**", ((TextView) hp.findViewById(R.id.tv_realname_info)).getText().toString());
        assertEquals("13500135000", ((TextView) hp.findViewById(R.id.tv_mobile_binding_info)).getText().toString());
        assertEquals(YTopUpOptionActivity.class.getName(), opened(hp, R.id.tv_user_recharge));
        assertEquals(YReflectActivity.class.getName(), opened(hp, R.id.tv_user_encashment));
        assertEquals(LotteryRecordActivity.class.getName(), opened(hp, R.id.layout_betting_records));
        assertEquals(LotteryZhRecordActivity.class.getName(), opened(hp, R.id.layout_betting_zh_records));
        assertEquals(YTransactionRecordsActivity.class.getName(), opened(hp, R.id.layout_account_details));
        assertEquals(YExpertBuyRecordsActivity.class.getName(), opened(hp, R.id.layout_expert_buy_records));
        assertEquals(LotteryAboutUsActivity.class.getName(), opened(hp, R.id.layout_about_us));
        click(hp, R.id.layout_card_binding);
        assertEquals("已绑定银行卡，卡号：6225880112345678", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        clickDialog(R.id.public_dialog_confirm);
        // customer service: the popup offers the online page and the hotline
        click(hp, R.id.iv_phone_call);
        // pw is fetched once and reused after the second click on the phone icon. The test
        // therefore relies on the home screen showing the same popup window each time.
        PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.layout_pop_service_online).performClick();
        assertEquals(LotteryServiceOnlineActivity.class.getName(),
                shadowOf(hp).getNextStartedActivity().getComponent().getClassName());
        click(hp, R.id.iv_phone_call);
        pw.getContentView().findViewById(R.id.layout_pop_phone_call).performClick();
        Intent call = shadowOf(hp).getNextStartedActivity();
        assertEquals("android.intent.action.CALL tel:400-000-0000", call.getAction() + " " + call.getData());
    }

    /**
     * Counts every phone_login report recorded so far. Because the count only grows, the tests
     * compare it before and after an action.
     */
    static long logins() {
        return Server.reports().stream().filter(r -> r.contains("phone_login")).count();
    }

    @Test
    public void backFromTopUpRefreshesTheAccountOnce() {
        register("lin01", "abc123");
        login("lin01", "abc123");
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity hp = home.get();
        click(hp, R.id.tab_mine);
        until(() -> logins() >= 2);
        home.pause().resume();
        long before = logins();
        click(hp, R.id.tv_user_recharge);
        home.pause();
        // The top-up screen is built from the exact intent that the recharge click started and is
        // then left with back. Together with the home pause and resume around it, this replays the
        // round trip to the top-up screen.
        Robolectric.buildActivity(YTopUpOptionActivity.class, shadowOf(hp).getNextStartedActivity()).setup().get().onBackPressed();
        home.resume();
        until(() -> logins() > before);
        // After the first new report the test waits one more second and then requires exactly one
        // login above the baseline, so a second refresh inside that window fails it. For example,
        // a baseline of 3 must end at 4, not at 5.
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(before + 1, logins());
    }

    @Test
    public void withdrawAsksForNameCardAndPhoneInTurn() {
        register("chen01", "abc123");
        login("chen01", "abc123");
        HomePageActivity hp = mine();
        String[] hints = {"您还未进行实名认证，请先完成实名认证", "您还未绑定银行卡，请先绑定银行卡", "您还未绑定手机号码，请先绑定手机"};
        Class<?>[] screens = {YRealNameBindingActivity.class, YBankCardActivity.class, YMobilePhoneBindingActivity.class};
        // Each pass clicks withdraw, expects the dialog for the first missing item and the screen
        // it leads to, and then fills that item on u(). The next pass therefore meets the next
        // requirement: name, then bank card, then phone. The phone is never filled, so the loop
        // stops after three passes.
        for (int i = 0; i < 3; i++) {
            click(hp, R.id.tv_user_encashment);
            assertEquals(hints[i], text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
            clickDialog(R.id.public_dialog_confirm);
            assertEquals(screens[i].getName(), shadowOf(hp).getNextStartedActivity().getComponent().getClassName());
            if (i == 0) u().setName("陈**");
            if (i == 1) u().setBank_no("6225****5678");
        }
    }

    @Test
    public void logoutClearsUserAndReturnsHome() {
        register("chu01", "abc123");
        login("chu01", "abc123");
        HomePageActivity hp = mine();
        click(hp, R.id.btn_logout);
        assertEquals("确定要退出当前账号吗？", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        clickDialog(R.id.public_dialog_confirm);
        assertNull(u().getUsername());
        assertNull(u().getBalance());
        click(hp, R.id.tab_mine);
        assertEquals("com.calrito.a8.ui.YTheLoginActivity", shadowOf(hp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkForUpdateSaysLatest() {
        register("wei01", "abc123");
        login("wei01", "abc123");
        HomePageActivity hp = mine();
        // Earlier toasts are cleared so that the wait can only match the update check's answer.
        ShadowToast.reset();
        click(hp, R.id.layout_check_update);
        untilToast("当前已是最新版本，版本号为1.0");
    }
}
