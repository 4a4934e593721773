package com.calrito.a8.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryAboutUsActivity;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.LotteryPersonalInformation;
import com.calrito.a8.ui.LotteryServiceOnlineActivity;
import com.calrito.a8.ui.YApplicationToRecommendActivity;
import com.calrito.a8.ui.YLotterySetUp;
import com.calrito.a8.ui.YTransactionRecordsActivity;
import com.calrito.a8.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import a8server.Server;

public class InfoTest extends AcctTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the next started intent's action and data with a space, for example
     * "android.intent.action.CALL tel:4000000000". The intent is removed from the queue.
     */
    static String startedAction(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() + " " + i.getData();
    }

    /**
     * A GET with no body. getResponseCode returns 4xx and 5xx codes instead of throwing, so only
     * connection failures raise.
     */
    static int status(String url) {
        try {
            return ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void rulesPageShowsTheUrlItIsGiven() {
        String url = base + "rules/ssq.html";
        LotteryGuiZe g = Robolectric.buildActivity(LotteryGuiZe.class,
                new Intent().putExtra("code", url).putExtra("title", "双色球玩法")).setup().get();
        // The page loads the code extra unchanged.
        assertEquals(url, shadowOf((WebView) g.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("双色球玩法", text(g, R.id.actionbar_title));
        click(g, R.id.actionbar_uphome);
        assertEquals(true, g.isFinishing());
    }

    @Test
    public void settingsShowUserVersionAndOpenTheirRows() {
        register("yang01", "abc123");
        login("yang01", "abc123");
        YLotterySetUp s = Robolectric.buildActivity(YLotterySetUp.class).setup().get();
        assertEquals("当前用户：yang01", text(s, R.id.tUserName));
        assertEquals("当前版本：1.0", text(s, R.id.tVersion));
        click(s, R.id.rJiaoYiNote);
        assertEquals(YTransactionRecordsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        click(s, R.id.rUpdate);
        untilToast("当前已是最新版本");
        click(s, R.id.rPhone);
        clickDialog(R.id.public_dialog_confirm);
        // Settings dial the number without dashes, while about-us below dials it with dashes,
        // exactly as each dialog shows it.
        assertEquals("android.intent.action.CALL tel:4000000000", startedAction(s));
        click(s, R.id.rAPP);
        YApplicationToRecommendActivity apps = follow(s, YApplicationToRecommendActivity.class);
        ListView list = (ListView) apps.findViewById(R.id.listview);
        // The adapter is set only once the list reply arrives.
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("比分直播", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // what DownloadManager is handed for a recommended app, and the update check's file, are there
        assertEquals(200, status(row.findViewById(R.id.text_name).getTag().toString()));
        assertEquals(200, status(com.alibaba.fastjson.JSON.parseObject(call("phoneCheckversionA8.php")).getString("apkhttp")));
        click(s, R.id.rExit);
        clickDialog(R.id.public_dialog_confirm);
        // Confirming exit clears the user name and sends the app back to HomePageActivity.
        assertNull(u().getUsername());
        assertEquals(HomePageActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoClaimsRegistrationBonus() {
        register("he01", "abc123");
        login("he01", "abc123");
        YLotterySetUp s = Robolectric.buildActivity(YLotterySetUp.class).setup().get();
        click(s, R.id.rPInformation);
        LotteryPersonalInformation p = follow(s, LotteryPersonalInformation.class);
        assertEquals("昵称：he01", text(p, R.id.tUserName));
        assertEquals(View.VISIBLE, p.findViewById(R.id.lLayoutFist).getVisibility());
        click(p, R.id.bNextBtn);
        // Before the real name and phone are bound, the claim is refused and the balance stays
        // "0".
        untilToast("请先完成实名认证和手机绑定");
        assertEquals("0", u().getBalance());
        bindAll("he01", "abc123", "13300133000");
        click(p, R.id.bNextBtn);
        untilToast("领取成功，3元已存入您的账户");
        until(p::isFinishing); // the refreshed login is saved, then the Mine tab opens
        assertEquals("3", u().getBalance());
        HomePageActivity hp = follow(p, HomePageActivity.class);
        // Mine shows the balance with 元 appended: "3" becomes "3元".
        until(() -> "3元".equals(text(hp, R.id.tv_user_balance)));
        click(p, R.id.bNextBtn);
        untilToast("您已领取过注册送彩金");
        assertEquals("3", Server.balance("he01"));
        // the Mine tab's account refresh marks the gift as taken: the claim is hidden from now on
        click(hp, R.id.tab_mine);
        until(() -> "_0000".equals(u().getSendSanYuan()));
        // A screen built after the flag changes hides the claim row as soon as it opens.
        LotteryPersonalInformation again = Robolectric.buildActivity(LotteryPersonalInformation.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.lLayoutFist).getVisibility());
    }

    @Test
    public void aboutUsShowsVersionHotlineMailSiteAndOnlineService() {
        LotteryAboutUsActivity a = Robolectric.buildActivity(LotteryAboutUsActivity.class).setup().get();
        assertEquals("彩票 V1.0", text(a, R.id.tv_version));
        click(a, R.id.layout_service_phone);
        assertEquals("确定拨打客服热线400-000-0000吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.public_dialog_confirm);
        assertEquals("android.intent.action.CALL tel:400-000-0000", startedAction(a));
        click(a, R.id.layout_service_email);
        assertEquals("客服邮箱：service@lottery.example",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickDialog(R.id.public_dialog_confirm);
        click(a, R.id.layout_official_website);
        assertEquals("android.intent.action.VIEW http://www.lottery.example/", startedAction(a));
        click(a, R.id.img_right);
        LotteryServiceOnlineActivity o = follow(a, LotteryServiceOnlineActivity.class);
        // The online-service page loads Constants.SERVICE_ONLINE_IP unchanged.
        assertEquals(Constants.SERVICE_ONLINE_IP, shadowOf((WebView) o.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("在线客服", text(o, R.id.tv_title));
    }

    @Test
    public void smsCodeIsTakenFromTheNewestMessageOnly() {
        register("tang01", "abc123");
        login("tang01", "abc123");
        com.calrito.a8.ui.YMobilePhoneBindingActivity m =
                Robolectric.buildActivity(com.calrito.a8.ui.YMobilePhoneBindingActivity.class).setup().get();
        receiveSms("验证码 482913，10分钟内有效");
        assertEquals("482913", text(m, R.id.edit_code));
        // A message with no code leaves the field as it was.
        receiveSms("您的快递已到，取件码 7F");
        assertEquals("482913", text(m, R.id.edit_code));
        receiveSms("旧消息");
        // Only the code is filled in, not the digit groups of the service number that follows it
        // in the same message.
        receiveSms("您的验证码为：135790。客服400-000-0000");
        assertEquals("135790", text(m, R.id.edit_code));
    }
}
