/*
 * Checks each top-up method reachable from YTopUpOptionActivity. Bank-based methods first need a
 * real name on u(). Each payment screen validates its fields, starts a third-party pay activity
 * for a result and reacts to that result. payScreenAnswers plays the platform's part: it waits for
 * the request intent, builds the SDK activity from it, requires that it finished at once, passes
 * its result code and intent back, and idles the main looper so the app's result handler runs.
 * Every test ends with the server balance still at 0, since no path here confirms a payment.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.ViewFlipperActivity;
import com.calrito.a8.ui.YMobilePaymentActivity;
import com.calrito.a8.ui.YPrepaidPhoneCardActivity;
import com.calrito.a8.ui.YPrepaidPhoneDebitCardActivity;
import com.calrito.a8.ui.YRealNameBindingActivity;
import com.calrito.a8.ui.YShengpayActivity;
import com.calrito.a8.ui.YTopUpAlipayActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.calrito.a8.ui.YTopUpRepeatedlyToPayActivity;
import com.calrito.a8.ui.YTopupShortcutActivity;
import com.calrito.a8.ui.YTopupTransferIntroductionActivity;
import com.calrito.a8.ui.YTopupUnionpayActivity;
import com.yintong.pay.sdk.service.PayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class TopUpTest extends AcctTest {

    /**
     * Clicks and returns the class name of the activity the click started. The intent is consumed,
     * so later calls see only their own click.
     */
    static String opened(Activity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The pay screen the app started for a result runs, and its result comes back to the app. */
    static void payScreenAnswers(Activity app, Class<? extends Activity> sdk) {
        // The app starts the pay screen after an asynchronous order step, hence the wait. peek
        // leaves the intent queued for the get that follows it.
        until(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        Intent req = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(sdk.getName(), req.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(sdk, req).setup().get();
        // The SDK activity must finish during setup, meaning it answers with no user input;
        // otherwise there would be no result to forward.
        assertTrue(pay.isFinishing());
        shadowOf(app).receiveResult(req, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T screen(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    @Test
    public void chooseMethodBankOnesAskForRealNameFirst() {
        register("lu01", "abc123");
        login("lu01", "abc123");
        HomePageActivity hp = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(hp, R.id.tab_mine);
        click(hp, R.id.tv_user_recharge);
        YTopUpOptionActivity o = follow(hp, YTopUpOptionActivity.class);
        // Without a name, the UnionPay and debit-shortcut rows lead to real-name binding, while
        // the phone-card and Alipay rows open directly.
        assertEquals(YRealNameBindingActivity.class.getName(), opened(o, R.id.layout_yinlian));
        assertEquals(YRealNameBindingActivity.class.getName(), opened(o, R.id.layout_chuxuka_shortcut));
        assertEquals(YMobilePaymentActivity.class.getName(), opened(o, R.id.layout_phonepay));
        assertEquals(YTopUpAlipayActivity.class.getName(), opened(o, R.id.layout_zhifubao));
        // Once u() has a name, the same rows open their pay screens.
        u().setName("陆**");
        assertEquals(YTopupUnionpayActivity.class.getName(), opened(o, R.id.layout_yinlian));
        assertEquals(YPrepaidPhoneCardActivity.class.getName(), opened(o, R.id.layout_xinyongka));
        assertEquals(YPrepaidPhoneDebitCardActivity.class.getName(), opened(o, R.id.layout_chuxuka));
        assertEquals(YTopUpRepeatedlyToPayActivity.class.getName(), opened(o, R.id.layout_lianlian));
        click(o, R.id.layout_xinyongka_shortcut);
        Intent sc = shadowOf(o).getNextStartedActivity();
        // The credit and debit shortcuts share YTopupShortcutActivity and are told apart by the
        // topupWay extra.
        assertEquals(YTopupShortcutActivity.class.getName() + " CREDIT_SHORTCUT",
                sc.getComponent().getClassName() + " " + sc.getStringExtra("topupWay"));
        click(o, R.id.btn_back);
        assertTrue(o.isFinishing());
    }

    @Test
    public void phoneCardOrderIsPlacedButNotPaid() {
        register("lu02", "abc123");
        login("lu02", "abc123");
        YMobilePaymentActivity m = screen(YMobilePaymentActivity.class);
        type(m, R.id.txt_chongzhi_number, "12345678901234567");
        type(m, R.id.txt_chongzhi_password_number, "987654321");
        click(m, R.id.login_btn);
        // The card number and password alone are not enough: an operator and an amount must both
        // be chosen.
        assertEquals("请选择支付方式和充值金额", ShadowToast.getTextOfLatestToast());
        click(m, R.id.china_unicom);
        GridView grid = (GridView) m.findViewById(R.id.txt_chongzhi_money);
        // Picks the fourth amount in the grid. performItemClick needs a view built from the
        // adapter.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        click(m, R.id.login_btn);
        // Placing the order closes the screen but credits nothing.
        untilToast("订单已生成，等待支付");
        assertTrue(m.isFinishing());
        assertEquals("0", Server.balance("lu02"));
    }

    @Test
    public void phoneCardAmountIsPickedAgainAfterSwitchingOperator() {
        register("lu08", "abc123");
        login("lu08", "abc123");
        YMobilePaymentActivity m = screen(YMobilePaymentActivity.class);
        type(m, R.id.txt_chongzhi_number, "12345678901234567");
        type(m, R.id.txt_chongzhi_password_number, "987654321");
        click(m, R.id.china_moble);
        GridView grid = (GridView) m.findViewById(R.id.txt_chongzhi_money);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        // Switching operator after picking an amount clears the choice. The same missing-selection
        // toast therefore appears and the screen stays open.
        click(m, R.id.china_telecom);
        click(m, R.id.login_btn);
        assertEquals("请选择支付方式和充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!m.isFinishing());
    }

    @Test
    public void unionPayAnswersCancelled() {
        register("lu03", "abc123");
        login("lu03", "abc123");
        YTopupUnionpayActivity a = screen(YTopupUnionpayActivity.class);
        type(a, R.id.txt_chongzhi_money, "5");
        click(a, R.id.login_btn);
        // Amounts under 10 are refused before any pay screen starts.
        untilToast("充值金额必须大于等于10元");
        type(a, R.id.txt_chongzhi_money, "50");
        click(a, R.id.login_btn);
        payScreenAnswers(a, com.unionpay.uppay.PayActivity.class);
        // The UnionPay activity answers as a cancellation, and the app reports it with a toast.
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Server.balance("lu03"));
    }

    @Test
    public void creditAndDebitQuickPayAnswerUnpaid() {
        register("lu04", "abc123");
        bindAll("lu04", "abc123", "13100131000");
        login("lu04", "abc123");
        for (Class<? extends Activity> c : java.util.List.of(YPrepaidPhoneCardActivity.class, YPrepaidPhoneDebitCardActivity.class)) {
            // The toast is reset on each pass so the contains check reads this screen's toast, not
            // the previous card type's.
            ShadowToast.reset();
            Activity a = screen(c);
            type(a, R.id.txt_chongzhi_money, "100");
            click(a, R.id.login_btn);
            payScreenAnswers(a, com.umpay.quickpay.UmpayActivity.class);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("取消"));
            assertTrue(!a.isFinishing());
            // left with back on the pay screen: no result intent
            click(a, R.id.login_btn);
            until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
            // The cancel is replayed by hand with RESULT_CANCELED and a null intent. After idling,
            // the screen must hide its dialog and stay open.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertTrue(!a.isFinishing());
        }
        assertEquals("0", Server.balance("lu04"));
    }

    @Test
    public void lianLianOrderIsSignedAndAnswersCancelled() {
        register("lu05", "abc123");
        bindAll("lu05", "abc123", "13100131001");
        login("lu05", "abc123");
        // the host binds the SDK's pay service for the app
        android.app.Application app = RuntimeEnvironment.getApplication();
        // When the app binds the PayService component, it receives the binder of an instance set
        // up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
        YTopUpRepeatedlyToPayActivity a = screen(YTopUpRepeatedlyToPayActivity.class);
        type(a, R.id.txt_user_name, "62258801");
        type(a, R.id.txt_chongzhi_money, "100");
        click(a, R.id.login_btn);
        // An 8-digit card number fails the card check before the order is sent.
        assertEquals("应输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.txt_user_name, "6225880112345678");
        click(a, R.id.login_btn);
        untilToast("用户中途取消支付操作");
        assertEquals("0", Server.balance("lu05"));
    }

    @Test
    public void shengpayAnswersNotPaid() {
        register("lu06", "abc123");
        login("lu06", "abc123");
        YShengpayActivity a = screen(YShengpayActivity.class);
        type(a, R.id.txt_chongzhi_money, "100");
        click(a, R.id.login_btn);
        payScreenAnswers(a, com.shengpay.smc.HybridClientActivity.class);
        // The not-completed answer is shown in an alert dialog, not a toast.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未完成支付", shadowOf(d).getTitle().toString());
        assertEquals("0", Server.balance("lu06"));
    }

    @Test
    public void alipayOrderNumberIsCopiedForTheTransfer() {
        register("lu07", "abc123");
        login("lu07", "abc123");
        YTopUpAlipayActivity a = screen(YTopUpAlipayActivity.class);
        click(a, R.id.btn_alipay_next);
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        YTopupTransferIntroductionActivity t = follow(a, YTopupTransferIntroductionActivity.class);
        String order = ((TextView) t.findViewById(R.id.txt_transfer_orderno)).getText().toString();
        // The order number shown must start with CZ. Passing it as the message prints it if the
        // check fails.
        assertTrue(order, order.startsWith("CZ"));
        click(t, R.id.btn_transfer_go);
        // Going to the transfer before copying only gives a reminder toast. The copy button puts
        // the exact order number on the clipboard, after which go starts a view intent to an
        // Alipay page.
        assertEquals("请先复制订单号，跳转支付宝后，粘贴至转账备注处", ShadowToast.getTextOfLatestToast());
        click(t, R.id.btn_transfer_copy);
        ClipboardManager cm = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order, cm.getText().toString());
        click(t, R.id.btn_transfer_go);
        Intent go = shadowOf(t).getNextStartedActivity();
        assertTrue(go.getDataString().startsWith("https://ds.alipay.com/"));
        android.widget.Gallery g = (android.widget.Gallery) t.findViewById(R.id.gallery_transfer_intro);
        // The guide gallery has three pages, and tapping index 1 opens ViewFlipperActivity with
        // position 1.
        assertEquals(3, g.getAdapter().getCount());
        g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
        Intent flip = shadowOf(t).getNextStartedActivity();
        assertEquals(ViewFlipperActivity.class.getName() + " 1", flip.getComponent().getClassName() + " " + flip.getIntExtra("position", -1));
        assertEquals("0", Server.balance("lu07"));
    }

    @Test
    public void lowBalanceDialogLeadsToTopUp() {
        HomePageActivity hp = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Called directly with balance 5, bonus 0 and shortfall 1015, with no login needed. The
        // dialog prints the shortfall grouped as "1,015", and its confirm button opens the option
        // screen.
        com.calrito.a8.util.Utils.showRechargeDialog(hp, "5", "0", "1015", hp);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("当前账户余额5元,彩金余额0元,\n差额1,015元,请充值后继续购买。",
                ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.public_dialog_confirm);
        assertEquals(YTopUpOptionActivity.class.getName(), shadowOf(hp).getNextStartedActivity().getComponent().getClassName());
    }
}
