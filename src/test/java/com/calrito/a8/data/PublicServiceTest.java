/*
 * Calls PublicService directly, the way the screens do, on plain JUnit. setUp points the a8.server
 * property at a freshly started server on a free port, clears that server's state and registers
 * zhang01, so every test begins with a zero balance and the MD5 password in pw. buy and records
 * wrap the long phoneBuy and phoneRecord calls. Statuses checked: _0000 success, _9999 bad login,
 * _0002 low balance, _0021 unknown plan.
 */
package com.calrito.a8.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.impl.HttpUrlService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.MD5;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import a8server.Server;

/** PublicService as the screens call it, against the server stand-in (plain JUnit, no Android). */
public class PublicServiceTest {
    /**
     * One ticket in the codes format the bet calls send; RequestsTest reuses it.
     */
    static final String CODES = "01,02,03,04,05,06|07:1:1";
    /**
     * JUnit makes a new test instance for each test, so this service object is fresh every time.
     */
    final PublicService s = new PublicService();
    String pw;

    @Before
    public void setUp() throws Exception {
        // Server.start(0) returns the port it bound, and the property redirects the service's
        // URLs, as serverSettingRewritesSchemeAndHostOnly shows.
        System.setProperty("a8.server", "http://127.0.0.1:" + Server.start(0) + "/");
        Server.reset();
        // phoneRegister takes the plain password, while login, bets and records take its MD5.
        pw = MD5.getMD5("abc123");
        assertEquals("_0000", s.phoneRegister("zhang01", "abc123", 22, "a@lottery.example", "android").getStatus());
    }

    /** the 28-argument form BettingRXActivity uses: money per term, multiple, "2", "159", chase money, terms... */
    TouZhuJieGuo buy(String term, int money) {
        // money fills the per-term, chase and total fields, so a bet of 2 for one term at multiple
        // 1 charges exactly 2.
        return s.phoneBuy("zhang01", pw, 22, "ssq", term, CODES, "" + money, "1", "2", "159", "" + money, "1",
                "", "", "", "", "", "", "", "", "", "", "", "", "0", "" + money, "" + money, "android");
    }

    List<PhoneRecord> records() {
        // Page 1 with the "全部" (all) filter.
        return s.phoneRecord("zhang01", pw, 22, 1, "全部");
    }

    @Test
    public void registeredAccountLogsInWithMd5Password() {
        assertEquals("_0000", s.phoneLogin("zhang01", pw, 22).getStatus());
        assertEquals("0", s.phoneLogin("zhang01", pw, 22).getBalance());
    }

    @Test
    public void wrongPasswordGetsServerMessage() throws Exception {
        // The wrong password fails login with _9999. A bet sent with it returns the server's
        // message instead of charging.
        assertEquals("_9999", s.phoneLogin("zhang01", MD5.getMD5("abc999"), 22).getStatus());
        pw = MD5.getMD5("abc999");
        assertEquals("用户名或密码错误", buy(s.phoneTermInfo("ssq").getTermNo(), 2).getMessage());
    }

    @Test
    public void betLowersBalanceAndShowsInRecords() {
        Server.credit("zhang01", "10");
        String term = s.phoneTermInfo("ssq").getTermNo();
        // Term numbers are seven digits.
        assertTrue(term.matches("\\d{7}"));
        TouZhuJieGuo r = buy(term, 2);
        assertEquals("_0000", r.getStatus());
        // 10 − 2 = 8. The bet reply, a fresh login and the record list all agree.
        assertEquals("8", r.getBalance());
        assertEquals("8", s.phoneLogin("zhang01", pw, 22).getBalance());
        assertEquals(1, records().size());
        assertEquals(term, records().get(0).getTermNo());
        assertEquals("2", records().get(0).getMoney());
    }

    @Test
    public void lowBalanceGives0002AndChargesNothing() {
        Server.credit("zhang01", "10");
        // 12 is more than 10, so the status is _0002, nothing is charged and no record is added.
        TouZhuJieGuo r = buy(s.phoneTermInfo("ssq").getTermNo(), 12);
        assertEquals("_0002", r.getStatus());
        assertEquals("10", Server.balance("zhang01"));
        assertTrue(records().isEmpty());
    }

    @Test
    public void unknownPlanGivesError() {
        String raw = s.phoneDetailHemai("zhang01", pw, "01DG999999");
        assertEquals("_0021", JSON.parseObject(raw).getString("status"));
        assertEquals("方案不存在", JSON.parseObject(raw).getString("message"));
        // For the same unknown plan, phoneDetail still returns an object, only with a null projid.
        assertNull(s.phoneDetail("zhang01", pw, "01DG999999").getProjid());
    }

    @Test
    public void statusReportsNeverPlaceASecondBet() {
        Server.credit("zhang01", "10");
        String term = s.phoneTermInfo("ssq").getTermNo();
        TouZhuJieGuo r = buy(term, 2);
        int before = Server.reports().size();
        // The overloads with a trailing status only report an earlier result. The balance stays 8
        // and the record count stays 1, while two reports reach the server: phone_buy carrying
        // status=_0000, then phone_login.
        s.phoneBuy("zhang01", pw, 22, "ssq", term, CODES, "2", "1", "2", "159", "2", "1",
                "", "", "", "", "", "", "", "", "", "", "", "", "0", "2", "2", "android", r.getStatus());
        s.phoneLogin("zhang01", pw, 20, "_0000");
        assertEquals("8", Server.balance("zhang01"));
        assertEquals(1, records().size());
        List<String> reports = Server.reports();
        assertEquals(before + 2, reports.size());
        assertTrue(reports.get(before).startsWith("v1/lottery/phone_buy.json?"));
        assertTrue(reports.get(before).contains("status=_0000"));
        assertTrue(reports.get(before + 1).startsWith("v1/lottery/phone_login.json?"));
    }

    @Test
    public void serverSettingRewritesSchemeAndHostOnly() {
        String url = "https://api.service.example/phoneLogin.php?a=1", server = System.getProperty("a8.server");
        System.setProperty("a8.server", "http://127.0.0.1:1234");
        // serverUrl swaps scheme, host and port for the property's value and keeps the path and
        // query; when the property is cleared, the URL comes back unchanged.
        assertEquals("http://127.0.0.1:1234/phoneLogin.php?a=1", HttpUrlService.serverUrl(url));
        System.clearProperty("a8.server");
        assertEquals(url, HttpUrlService.serverUrl(url));
        // The saved value is put back so later tests in the same JVM still reach the server.
        System.setProperty("a8.server", server);
    }
}
