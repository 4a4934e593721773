/*
 * Covers registration, recovering a forgotten password by SMS code, and changing the password from
 * the mine tab and from the phone-code screen. Each flow moves from screen to screen with follow,
 * which builds the activity that the previous screen started. Results are checked both on the UI
 * and by calling phoneLogin.php with the new credentials, where a reply containing _0000 is taken
 * as an accepted login. Server.smsCode exposes the code the server issued, so receiveSms can
 * deliver it inside a message for the app to parse.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YChangeThePasswordActivity;
import com.calrito.a8.ui.YCheckThePhoneVerificationCodeActivity;
import com.calrito.a8.ui.YForgetPasswordActivity;
import com.calrito.a8.ui.YRegistActivity;
import com.calrito.a8.ui.YTheLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class PasswordTest extends AcctTest {

    @Test
    public void registerFromLoginThenLoggedIn() {
        YTheLoginActivity login = Robolectric.buildActivity(YTheLoginActivity.class,
                new Intent().putExtra("bundle", new Bundle())).setup().get();
        click(login, R.id.tv_right);
        YRegistActivity reg = follow(login, YRegistActivity.class);
        type(reg, R.id.eUserName, "wangwu88");
        type(reg, R.id.eUserPassWord, "pass1234");
        click(reg, R.id.btn_regist);
        // Registration finishes asynchronously. The test waits until Utils.orderFragment is "1"
        // and u() holds the new name, and only then reads the toast and the starting balance of
        // "0".
        until(() -> "1".equals(com.calrito.a8.util.Utils.orderFragment) && "wangwu88".equals(u().getUsername()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", u().getBalance());
        assertTrue(call("phoneLogin.php", "user", "wangwu88", "password", "pass1234").contains("_0000"));
        // the same name again gets the server's answer
        YRegistActivity again = Robolectric.buildActivity(YRegistActivity.class).setup().get();
        type(again, R.id.eUserName, "wangwu88");
        type(again, R.id.eUserPassWord, "pass1234");
        click(again, R.id.btn_regist);
        untilToast("用户名昵称已存在");
    }

    @Test
    public void registerRefusesShortPassword() {
        YRegistActivity reg = Robolectric.buildActivity(YRegistActivity.class).setup().get();
        type(reg, R.id.eUserName, "wangwu88");
        type(reg, R.id.eUserPassWord, "p12");
        click(reg, R.id.btn_regist);
        // A 3-character password is refused with a synchronous toast, so no wait is needed.
        assertEquals("密码必须由6-20位的字母和数字组成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordBySmsCodeThenLoginWithNewOne() {
        register("zhao01", "abc123");
        bindAll("zhao01", "abc123", "13800138000");
        YTheLoginActivity login = Robolectric.buildActivity(YTheLoginActivity.class,
                new Intent().putExtra("bundle", new Bundle())).setup().get();
        click(login, R.id.layout_zhaohui_password);
        YForgetPasswordActivity f = follow(login, YForgetPasswordActivity.class);
        type(f, R.id.et_username, "zhao01");
        type(f, R.id.et_phone_number, "13800138000");
        click(f, R.id.btn_get_verification);
        // The SMS code exists only once the server has handled the request, so the test waits for
        // it before sending a message that contains it.
        until(() -> Server.smsCode("13800138000") != null);
        receiveSms("【示例彩票】您的验证码是" + Server.smsCode("13800138000") + "，请勿泄露。");
        // The verification field was never typed into. Its value proves the app pulled the code
        // out of the surrounding message text.
        assertEquals(Server.smsCode("13800138000"), ((TextView) f.findViewById(R.id.et_verification)).getText().toString());
        click(f, R.id.btn_next);
        YChangeThePasswordActivity c = follow(f, YChangeThePasswordActivity.class);
        type(c, R.id.edit_password, "new789");
        type(c, R.id.edit_password_one, "new789");
        click(c, R.id.btn_confirm);
        until(c::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // On success the change screen starts the login screen itself. Logging in there with
        // new789 then shows that the server stored the new password.
        YTheLoginActivity again = follow(c, YTheLoginActivity.class);
        type(again, R.id.edit_user, "zhao01");
        type(again, R.id.edit_password, "new789");
        click(again, R.id.btn_login);
        until(() -> "zhao01".equals(u().getUsername()));
    }

    @Test
    public void forgotPasswordNeedsABoundPhone() {
        register("zhao02", "abc123");
        YForgetPasswordActivity f = Robolectric.buildActivity(YForgetPasswordActivity.class).setup().get();
        type(f, R.id.et_username, "zhao02");
        type(f, R.id.et_phone_number, "13800138000");
        click(f, R.id.btn_get_verification);
        untilToast("您的帐号没有绑定手机，无法找回密码，请联系客服，谢谢。");
    }

    @Test
    public void changePasswordFromMineLogsOut() {
        register("qian01", "abc123");
        login("qian01", "abc123");
        ActivityController<HomePageActivity> hc = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity hp = hc.get();
        click(hp, R.id.tab_mine);
        click(hp, R.id.layout_change_password);
        Intent req = shadowOf(hp).getNextStartedActivity();
        YChangeThePasswordActivity c = Robolectric.buildActivity(YChangeThePasswordActivity.class, req).setup().get();
        // On this screen the field edit_user holds the old password. The first attempt uses a
        // wrong one to get the synchronous wrong-old-password toast.
        type(c, R.id.edit_user, "abc124");
        type(c, R.id.edit_password, "xyz789");
        type(c, R.id.edit_password_one, "xyz789");
        click(c, R.id.btn_confirm);
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edit_user, "abc123");
        click(c, R.id.btn_confirm);
        until(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The home screen gets no result on its own here. The test hands RESULT_OK back with the
        // original request intent and idles the main looper so the result handler runs, after
        // which u() shows the user logged out.
        shadowOf(hp).receiveResult(req, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(u().getUsername());
        assertTrue(call("phoneLogin.php", "user", "qian01", "password", "xyz789").contains("_0000"));
    }

    @Test
    public void olderSmsScreenChangesPassword() {
        register("sun01", "abc123");
        bindAll("sun01", "abc123", "13900139000");
        login("sun01", "abc123");
        YCheckThePhoneVerificationCodeActivity a =
                Robolectric.buildActivity(YCheckThePhoneVerificationCodeActivity.class).setup().get();
        // The bound phone is shown masked: the first seven digits are kept and the last four are
        // starred.
        assertEquals("1390013****", ((TextView) a.findViewById(R.id.edit_phone)).getText().toString());
        click(a, R.id.btn_code);
        untilToast("获取验证码成功");
        receiveSms("验证码" + Server.smsCode("13900139000") + "，5分钟内有效");
        type(a, R.id.edit_password, "new456");
        // A mismatched confirmation is caught before any request, so the toast is checked
        // immediately.
        type(a, R.id.edit_password_one, "new457");
        click(a, R.id.login_btn);
        assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_password_one, "new456");
        click(a, R.id.login_btn);
        untilToast("密码修改成功");
        assertEquals(YTheLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call("phoneLogin.php", "user", "sun01", "password", "new456").contains("_0000"));
    }
}
