/*
 * Covers the request paths that need Android: PublicHttpsThread handing a parsed PhoneLogin back
 * through an UpdateUiHandler, and the two Volley request types. setUp starts the server, turns on
 * background data in the shadow ConnectivityManager and registers wang01. Every test puts its
 * result, whether success or error, into got. await then pumps the main looper until something
 * arrives, so a failed request shows up as a wrong value in the assertion, not as a hang.
 */
package com.calrito.a8.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.entity.YingYongTuiJianInfo;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.interfaces.UpdateUiHandler;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.thread.PublicHttpsThread;
import com.calrito.a8.util.MD5;
import com.calrito.a8.volley.DataReQuest;
import com.calrito.a8.volley.NoDataReQuest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import a8server.Server;

/** The request classes that need Android: PublicHttpsThread's handler and the Volley requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * Written on the main looper or a worker and read by the polling loop; AtomicReference makes
     * the write visible there.
     */
    final AtomicReference<Object> got = new AtomicReference<>();
    String pw;

    @Before
    public void setUp() throws Exception {
        System.setProperty("a8.server", "http://127.0.0.1:" + Server.start(0) + "/");
        Server.reset();
        Context c = RuntimeEnvironment.getApplication();
        // The app's network check also looks at the background data setting, as Stand.start notes.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        new PublicService().phoneRegister("wang01", "abc123", 22, "a@lottery.example", "android");
        pw = MD5.getMD5("abc123");
    }

    /**
     * Polls up to 100 × 50 ms, about 5 s. Idling the main looper delivers the handler messages and
     * Volley callbacks posted there. On timeout it simply returns with got still null.
     */
    void await() throws InterruptedException {
        for (int i = 0; i < 100 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void loginThreadDeliversPhoneLoginThroughHandler() throws Exception {
        Server.credit("wang01", "5");
        Map<String, Object> map = new HashMap<>();
        map.put("user", "wang01");
        map.put("password", pw);
        // The callback builds its own UpdateUiHandler and the thread reports with number 1. After
        // the credit of 5, ParsingJson therefore records "1:5".
        new PublicHttpsThread(map, new IHttpsService() {
            final UpdateUiHandler h = new UpdateUiHandler(this);
            public UpdateUiHandler getUpdateUiHander() { return h; }
            public void ParsingJson(Object json, Integer number) { got.set(number + ":" + ((PhoneLogin) json).getBalance()); }
            public void ParsingError(String error, Integer number) { got.set("error " + error); }
        }, 1).start();
        await();
        assertEquals("1:5", got.get());
    }

    @Test
    public void dataRequestPostsItsMap() throws Exception {
        Server.credit("wang01", "10");
        PublicService s = new PublicService();
        // A bet of 2 first, so the records page holds exactly one row.
        s.phoneBuy("wang01", pw, 22, "ssq", s.phoneTermInfo("ssq").getTermNo(), PublicServiceTest.CODES, "2", "1", "2", "159",
                "2", "1", "", "", "", "", "", "", "", "", "", "", "", "", "0", "2", "2", "android");
        Map<String, String> map = new HashMap<>();
        map.put("user", "wang01");
        map.put("password", pw);
        map.put("page", "1");
        RequestQueue q = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        // got::set serves as both the response and the error listener, so either outcome ends
        // await. The test expects the a8.server rewrite to send this host to the local server as
        // well.
        q.add(new DataReQuest(Request.Method.POST, "http://mapi.example/phoneRecord.php", got::set, got::set, map));
        await();
        List<PhoneRecord> list = JSON.parseArray((String) got.get(), PhoneRecord.class);
        assertEquals(1, list.size());
        assertEquals("2", list.get(0).getMoney());
    }

    @Test
    public void noDataRequestGets() throws Exception {
        RequestQueue q = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        q.add(new NoDataReQuest("http://mapi.example/gkQuery.php", got::set, got::set));
        await();
        // NoDataReQuest sends no body; the reply must parse into recommended apps with at least
        // one entry.
        assertTrue(JSON.parseObject((String) got.get(), YingYongTuiJianInfo.class).getApps().size() > 0);
    }
}
