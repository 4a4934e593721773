/*
 * Drives the login screen under Robolectric and checks its outcome on u() or on a toast. Each test
 * sets up the account through register and Server, types into the screen's fields, clicks, and
 * then waits with until or untilToast for the answer to arrive. The first test keeps a
 * HomePageActivity controller alive across the login. Its pause, stop, restart and resume then run
 * in the order a real return from the login screen would cause.
 */
package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YTheLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import a8server.Server;

public class LoginTest extends AcctTest {

    @Test
    public void loginFromMineTabShowsBalanceOnMine() {
        register("lisi01", "abc123");
        Server.credit("lisi01", "100");
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity hp = c.get();
        click(hp, R.id.tab_mine);
        Intent next = shadowOf(hp).getNextStartedActivity();
        assertEquals(YTheLoginActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is paused and stopped before the login screen is built. The later
        // restart and resume then replay coming back from login, and the balance text is only
        // awaited after them.
        c.pause().stop();
        YTheLoginActivity login = Robolectric.buildActivity(YTheLoginActivity.class, next).setup().get();
        type(login, R.id.edit_user, "lisi01");
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.btn_login);
        until(login::isFinishing);
        assertEquals("100", u().getBalance());
        c.restart().resume();
        // This is a wait rather than an assertion because the balance text "100元" is expected
        // after the resume, not at the moment resume returns.
        until(() -> "100元".equals(((TextView) hp.findViewById(R.id.tv_user_balance)).getText().toString()));
        assertEquals("lisi01", ((TextView) hp.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void wrongPasswordKeepsUserLoggedOut() {
        register("lisi01", "abc123");
        YTheLoginActivity a = Robolectric.buildActivity(YTheLoginActivity.class,
                new Intent().putExtra("bundle", new android.os.Bundle())).setup().get();
        type(a, R.id.edit_user, "lisi01");
        type(a, R.id.edit_password, "abc999");
        click(a, R.id.btn_login);
        untilToast("用户名或密码错误");
        assertNull(u().getUsername());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        YTheLoginActivity a = Robolectric.buildActivity(YTheLoginActivity.class,
                new Intent().putExtra("bundle", new android.os.Bundle())).setup().get();
        type(a, R.id.edit_user, "lisi01");
        type(a, R.id.edit_password, "abc");
        click(a, R.id.btn_login);
        // There is no wait here. The length check must toast synchronously on click, so the latest
        // toast is already set when it is read.
        assertEquals("密码长度不得小于6且不能为空", ShadowToast.getTextOfLatestToast());
    }
}
