/*
 * Walks the binding flows as a user would. After login, HomePageActivity's Mine tab starts each
 * binding screen for a result; the test runs that screen, fills it, and hands its result back so
 * Mine refreshes its masked values. Each flow first enters bad input to trigger the validation
 * toast and then succeeds. Other tests reach the binding screens from personal information and
 * from the older card screen.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryPersonalInformation;
import com.calrito.a8.ui.YBankCardActivity;
import com.calrito.a8.ui.YHKActivity;
import com.calrito.a8.ui.YMobilePhoneBindingActivity;
import com.calrito.a8.ui.YRealNameBindingActivity;
import com.calrito.a8.ui.YRealNameInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class BindingTest extends AcctTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Intent of the screen last started from HomePageActivity. started sets it and backToMine
     * answers it, so the two are called in that order for each screen.
     */
    Intent req;

    /** Runs the binding screen the last click started for a result. */
    <T extends Activity> T started(HomePageActivity hp, Class<T> cls) {
        req = shadowOf(hp).getNextStartedActivity();
        assertEquals(cls.getName(), req.getComponent().getClassName());
        return Robolectric.buildActivity(cls, req).setup().get();
    }

    /** The screen finishes and Mine gets its result. */
    void backToMine(HomePageActivity hp, Activity a) {
        until(a::isFinishing);
        // Robolectric does not deliver results on its own, so the finished screen's result code is
        // handed to HomePageActivity with no data. idle then runs the refresh.
        shadowOf(hp).receiveResult(req, shadowOf(a).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // 100 ms of looper time lets the posted selection callbacks run. The tests pick province
        // before city so that anything driven by the province has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void bindPhoneNameAndCardFromMine() {
        register("zhou01", "abc123");
        login("zhou01", "abc123");
        HomePageActivity hp = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(hp, R.id.tab_mine);

        click(hp, R.id.layout_mobile_binding);
        YMobilePhoneBindingActivity m = started(hp, YMobilePhoneBindingActivity.class);
        // Ten digits gives the length toast; eleven pass.
        type(m, R.id.edit_phone, "1360013600");
        click(m, R.id.btn_code);
        assertEquals("手机号码长度不符合要求", ShadowToast.getTextOfLatestToast());
        type(m, R.id.edit_phone, "13600136000");
        click(m, R.id.btn_code);
        until(() -> Server.smsCode("13600136000") != null);
        // The code reaches the screen as an arriving text message, the way the inbox would deliver
        // it.
        receiveSms("您的手机绑定验证码：" + Server.smsCode("13600136000"));
        click(m, R.id.btn_confirm);
        backToMine(hp, m);
        assertEquals("手机号绑定成功！", ShadowToast.getTextOfLatestToast());
        // The mask keeps the first three and last four digits: 13600136000 becomes 136****6000.
        assertEquals("136****6000", text(hp, R.id.tv_mobile_binding_info));

        // a card needs the real name first
        click(hp, R.id.layout_card_binding);
        // With no real name on file, tapping card binding raises a dialog, and its confirm opens
        // the real-name screen.
        clickDialog(R.id.public_dialog_confirm);
        YRealNameBindingActivity r = started(hp, YRealNameBindingActivity.class);
        type(r, R.id.txt_name, "李四");
        // A lower-case x as the last character is refused; the same 18-digit number ending in a
        // digit passes.
        type(r, R.id.txt_id, "11010119900307451x");
        type(r, R.id.txt_id_repeat, "11010119900307451x");
        click(r, R.id.btn_confirm);
        assertEquals("身份证号码最后一位是字母时请输入大写X", ShadowToast.getTextOfLatestToast());
        type(r, R.id.txt_id, "110101199003074514");
        type(r, R.id.txt_id_repeat, "110101199003074514");
        click(r, R.id.btn_confirm);
        clickDialog(R.id.public_dialog_confirm);
        backToMine(hp, r);
        assertEquals("实名认证成功！", ShadowToast.getTextOfLatestToast());
        // Only the first character of the name shows: 李四 becomes 李**.
        assertEquals("李**", text(hp, R.id.tv_realname_info));

        click(hp, R.id.layout_card_binding);
        YBankCardActivity b = started(hp, YBankCardActivity.class);
        // These positions index the spinners' lists; the record read back below expects city 深圳
        // and bank 招商银行 for positions 5, 1 and 1.
        pick(b, R.id.spinner_shengfen, 5);
        pick(b, R.id.spinner_chengshi, 1);
        type(b, R.id.txt_yhk_no, "6225880112345678");
        type(b, R.id.txt_zhihang, "中关村支行");
        click(b, R.id.btn_confirm);
        assertEquals("请选择提款银行", ShadowToast.getTextOfLatestToast());
        pick(b, R.id.spinner_bank, 1);
        click(b, R.id.btn_confirm);
        backToMine(hp, b);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // The first and last four digits stay: 6225880112345678 becomes 6225****5678.
        assertEquals("6225****5678", text(hp, R.id.tv_card_binding_info));
        com.alibaba.fastjson.JSONObject info = com.alibaba.fastjson.JSON.parseObject(
                call("phoneUserInfo.php", "user", "zhou01", "password", "abc123"));
        assertEquals("李四 招商银行 深圳", info.getString("name") + " " + info.getString("bank") + " " + info.getString("city"));
    }

    @Test
    public void personalInfoOfAnUnboundAccountOpensTheBindingScreens() {
        register("qian01", "abc123");
        login("qian01", "abc123");
        LotteryPersonalInformation p = Robolectric.buildActivity(LotteryPersonalInformation.class).setup().get();
        click(p, R.id.rPhone);
        follow(p, YMobilePhoneBindingActivity.class);
        click(p, R.id.rName);
        follow(p, YRealNameBindingActivity.class);
    }

    @Test
    public void realNameInformationShowsMaskedValues() {
        register("wu01", "abc123");
        bindAll("wu01", "abc123", "13700137000");
        login("wu01", "abc123");
        // Masked values are written into the app's state before the screen is built, so the screen
        // should show them exactly as set.
        u().setName("张**");
        u().setId("11010****4514");
        LotteryPersonalInformation p = Robolectric.buildActivity(LotteryPersonalInformation.class).setup().get();
        click(p, R.id.rName);
        YRealNameInformationActivity info = follow(p, YRealNameInformationActivity.class);
        assertEquals("张**", text(info, R.id.txt_name));
        assertEquals("11010****4514", text(info, R.id.txt_id));
        assertEquals("wu01", text(info, R.id.txt_user_name));
    }

    @Test
    public void olderCardScreenBindsAndRefusesNoBank() {
        register("zheng01", "abc123");
        call("phoneUserSet.php", "user", "zheng01", "password", "abc123", "name", "郑一", "idno", "110101199003074514");
        login("zheng01", "abc123");
        YHKActivity h = Robolectric.buildActivity(YHKActivity.class).setup().get();
        pick(h, R.id.spinner_shengfen, 2);
        pick(h, R.id.spinner_chengshi, 0);
        type(h, R.id.txt_yhk_no, "6222020200112233445");
        type(h, R.id.txt_zhihang, "徐汇支行");
        // This older screen confirms with login_btn instead of btn_confirm.
        click(h, R.id.login_btn);
        assertEquals("请选择提款银行", ShadowToast.getTextOfLatestToast());
        pick(h, R.id.spinner_bank, 2);
        click(h, R.id.login_btn);
        // The success toast follows a network reply, so the test waits for it rather than
        // asserting right after the click.
        untilToast("绑定成功");
        // The expected value keeps the first twelve digits of the 19-digit card, followed by four
        // stars.
        assertEquals("622202020011****", u().getBank_no());
    }
}
