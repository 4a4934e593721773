/*
 * Drives the shortcut bank-card top-up flow end to end under Robolectric against a8server.Server.
 * bankList walks the option screen, the amount screen and the bank list; tapBank opens a bank's
 * pay screen; confirm requests an SMS code, types it and pays. The first two tests check the
 * card-number and safe-code checks, and that an unconfirmed payment leaves the balance at 0. The
 * third credits the account on the server side, then checks that a SUCCESS result page refreshes
 * the balance without holding the main thread and leads to the home page.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.BankListItem;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YShortcutPayResultActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.calrito.a8.ui.YTopupShortcutActivity;
import com.calrito.a8.ui.YTopupShortcutCreditActivity;
import com.calrito.a8.ui.YTopupShortcutCreditPayActivity;
import com.calrito.a8.ui.YTopupShortcutDebitActivity;
import com.calrito.a8.ui.YTopupShortcutDebitPayActivity;
import com.calrito.a8.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class ShortcutTest extends AcctTest {

    /**
     * Reads a view's text by id; the view must exist and be a TextView, or the call throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Option screen -> amount -> bank list, as a user with a real name goes. */
    static ListView bankList(int option, Class<? extends Activity> listScreen, Activity[] out) {
        u().setName("张**");
        YTopUpOptionActivity o = Robolectric.buildActivity(YTopUpOptionActivity.class).setup().get();
        click(o, option);
        YTopupShortcutActivity s = follow(o, YTopupShortcutActivity.class);
        type(s, R.id.txt_chongzhi_money, "100");
        click(s, R.id.login_btn);
        // Submitting the amount starts the list screen later, so this polls until a started
        // activity is queued before following it.
        until(() -> shadowOf(s).peekNextStartedActivity() != null);
        out[0] = follow(s, listScreen);
        ListView list = (ListView) out[0].findViewById(R.id.include_listview);
        // The bank list fills after the screen starts, so this waits for at least one row; callers
        // then read or tap rows through the adapter.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String codes(ListView list) {
        StringBuilder b = new StringBuilder();
        // Appends each row's bank code and a space, then trims the last space: rows ICBC and CCB
        // give "ICBC CCB", and an empty adapter gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(((BankListItem) list.getAdapter().getItem(i)).getBankCode()).append(' ');
        return b.toString().trim();
    }

    static <T extends Activity> T tapBank(Activity listScreen, ListView list, int pos, Class<T> payScreen) {
        // Inflates row pos fresh from the adapter and clicks it, with pos as both position and id,
        // as a user tap on that row; the list screen then starts the pay screen that follow picks
        // up.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return follow(listScreen, payScreen);
    }

    static YShortcutPayResultActivity confirm(Activity pay, String phone) {
        // The steps run in order: the code is requested and its toast awaited, then the code
        // Server.smsCode gives for that phone is typed, pay is pressed, and the test waits for the
        // result screen to be started.
        click(pay, R.id.shortcut_get_vercode);
        untilToast("验证码已发送");
        type(pay, R.id.shortcut_paycard_vercode, Server.smsCode(phone));
        click(pay, R.id.shortcut_pay);
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return follow(pay, YShortcutPayResultActivity.class);
    }

    @Test
    public void debitShortcutGoesToUnpaidResult() {
        register("ma01", "abc123");
        bindAll("ma01", "abc123", "13200132000");
        login("ma01", "abc123");
        Activity[] screen = new Activity[1];
        ListView list = bankList(R.id.layout_chuxuka_shortcut, YTopupShortcutDebitActivity.class, screen);
        // The debit list holds two banks in this order, so position 1 below is CCB.
        assertEquals("ICBC CCB", codes(list));
        YTopupShortcutDebitPayActivity pay = tapBank(screen[0], list, 1, YTopupShortcutDebitPayActivity.class);
        assertEquals("100元", text(pay, R.id.shortcut_topup_money));
        assertEquals("建设银行储蓄卡", text(pay, R.id.shortcut_paycard_name));
        type(pay, R.id.shortcut_paycard_no, "621700123");
        type(pay, R.id.shortcut_paycard_phone_no, "13200132000");
        // A nine-digit card number fails the 16-19 length check, so a toast shows and the flow
        // stops there.
        click(pay, R.id.shortcut_get_vercode);
        assertEquals("请输入正确的银行卡号，长度为16-19位", ShadowToast.getTextOfLatestToast());
        // Nineteen digits is inside the range, so confirm can go on to request the code.
        type(pay, R.id.shortcut_paycard_no, "6217001234567890123");
        YShortcutPayResultActivity r = confirm(pay, "13200132000");
        // Without the bank's confirmation, the result page shows the unpaid failure, its button
        // finishes the page, and the balance stays 0.
        assertEquals("对不起！充值失败！", text(r, R.id.shortcut_payresult_desc));
        assertEquals("银行未确认扣款，订单未支付", text(r, R.id.shortcut_payresult_fail_detail));
        assertEquals("重新充值", text(r, R.id.shortcut_payresult_next));
        click(r, R.id.shortcut_payresult_next);
        assertTrue(r.isFinishing());
        assertEquals("0", Server.balance("ma01"));
    }

    @Test
    public void creditShortcutChecksCardDetailsAndStaysUnpaid() {
        register("ma02", "abc123");
        login("ma02", "abc123");
        Activity[] screen = new Activity[1];
        ListView list = bankList(R.id.layout_xinyongka_shortcut, YTopupShortcutCreditActivity.class, screen);
        // The credit list adds a third bank, CMB, which is position 2 below.
        assertEquals("ICBC CCB CMB", codes(list));
        // Expanding and then folding the bank list changes neither the rows nor their order.
        click(screen[0], R.id.shortcut_bank_more);
        click(screen[0], R.id.shortcut_bank_furl);
        assertEquals("ICBC CCB CMB", codes(list));
        YTopupShortcutCreditPayActivity pay = tapBank(screen[0], list, 2, YTopupShortcutCreditPayActivity.class);
        assertEquals("招商银行信用卡", text(pay, R.id.shortcut_paycard_name));
        type(pay, R.id.shortcut_paycard_no, "4392250012345678");
        type(pay, R.id.shortcut_paycard_phone_no, "13200132001");
        type(pay, R.id.shortcut_paycard_valid_date, "0828");
        // A two-digit safe code is refused with a toast; the three-digit code typed next passes.
        type(pay, R.id.shortcut_paycard_safecode, "12");
        click(pay, R.id.shortcut_get_vercode);
        assertEquals("安全码有误", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.shortcut_paycard_safecode, "123");
        YShortcutPayResultActivity r = confirm(pay, "13200132001");
        assertEquals("银行未确认扣款，订单未支付", text(r, R.id.shortcut_payresult_fail_detail));
        assertEquals("0", Server.balance("ma02"));
    }

    @Test
    public void paidResultRefreshesBalanceAndGoesToBetting() {
        register("ma03", "abc123");
        login("ma03", "abc123");
        Server.credit("ma03", "100");   // the bank's confirmation, which only a test may give
        // The result page shows the amount stored under this key, which is where the "100元"
        // checked below comes from.
        new com.calrito.a8.util.SharedPreferencesUtils(u()).save("chongzhiMoney", "100");
        // Only create runs here, so the page's first main-thread message can be timed on its own
        // before the rest of the lifecycle.
        ActivityController<YShortcutPayResultActivity> c = Robolectric.buildActivity(YShortcutPayResultActivity.class,
                new Intent().putExtra("result", "SUCCESS")).create();
        // Idling the main looper must return within 2000 ms, so the balance refresh it starts
        // cannot keep the main thread waiting on the server.
        long t = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();   // the page's first message: the dialog shows, the refresh starts
        long took = System.currentTimeMillis() - t;
        assertTrue("main thread held " + took + " ms", took < 2000);
        YShortcutPayResultActivity r = c.start().postCreate(null).resume().visible().get();
        // The refresh completes later, so the test polls until the stored balance shows the
        // credited 100.
        until(() -> "100".equals(u().getBalance()));
        assertEquals("恭喜您！充值成功！", text(r, R.id.shortcut_payresult_desc));
        assertEquals("100元", text(r, R.id.shortcut_payresult_money));
        click(r, R.id.shortcut_payresult_next);
        // The next button opens the home page and sets Utils.homepage to 1.
        assertEquals(HomePageActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Utils.homepage);
    }
}
