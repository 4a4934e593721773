package com.calrito.a8.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.ui.YTheLoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import a8server.Server;

/** Shared steps of the account and money tests: the server stand-in, waiting, typing and logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AcctTest {
    /**
     * Set anew by startServer for every test; call() and the subclasses build their URLs from it.
     */
    static String base;

    /** Late answers of the home screen's requests land in this test, not the next. */
    @org.junit.After
    public void drainLateAnswers() {
        com.calrito.a8.shell.Shell.drain();
    }

    @Before
    public void startServer() throws Exception {
        base = "http://127.0.0.1:" + Server.start(0) + "/";
        System.setProperty("a8.server", base);
        Server.reset();
        // Clearing toasts and the inbox means getTextOfLatestToast and the SMS cursor never show a
        // value left by the previous test.
        ShadowToast.reset();
        SmsInbox.rows.clear();
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // a phone's background-data setting is on (Robolectric starts with it off)
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
    }

    /**
     * The app's static BaseApplication instance, through which tests read and set account fields.
     */
    static BaseApplication u() {
        return BaseApplication.baseApplication;
    }

    /**
     * Runs the main looper until the condition holds, at most 6 s (network work runs on real threads);
     * the looper's clock moves on 10 ms a turn, so delayed posts come due as well.
     */
    static void until(BooleanSupplier c) {
        // Each turn advances the looper clock 10 ms and sleeps 15 ms of real time. A post delayed
        // 1 s therefore comes due after 100 turns, about 2.5 s of wall time, inside the 6 s limit.
        // The condition is checked before the deadline, so a condition that becomes true on the
        // last turn still passes.
        long end = System.currentTimeMillis() + 6000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (c.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void untilToast(String text) {
        // Compares only the latest toast, so a matching toast already replaced by a later one is
        // missed and the wait times out.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // idle runs everything already posted, so toasts, dialogs and started activities that
        // follow directly from the click are visible to the next line. Replies from network
        // threads still need until().
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on top (the window gains focus first, as on a device). */
    static void clickDialog(int id) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.onWindowFocusChanged(true);
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the screen started, started as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // start returns null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start and resume until it is visible, so it is
        // fully shown when returned.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The test's own call to the stand-in (setting up accounts, acting as another device). */
    static String call(String path, String... kv) {
        try {
            StringBuilder b = new StringBuilder();
            // Example: call("x.php", "user", "a b", "p", "1") posts "user=a+b&p=1". Values are
            // URL-encoded but keys are not, and an odd number of kv strings throws an index error.
            for (int i = 0; i < kv.length; i += 2)
                b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            // setDoOutput(true) turns the request into a POST.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(b.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A 4xx or 5xx status makes getInputStream throw, which surfaces as a
            // RuntimeException.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(String user, String pwd) {
        call("phoneRegister.php", "user", user, "password", pwd, "email", "a@b.cn");
    }

    /** Name, ID number, phone and card bound on the stand-in. */
    static void bindAll(String user, String pwd, String phone) {
        call("phoneUserSet.php", "user", user, "password", pwd, "name", "张三", "idno", "110101199003074514");
        call("phoneUserSet3.php", "user", user, "password", pwd, "phone", phone);
        call("phoneUserSet2.php", "user", user, "password", pwd, "phone", phone, "vphone", Server.smsCode(phone));
        call("phoneYhk.php", "user", user, "password", pwd, "province", "北京", "city", "北京", "bank", "招商银行",
                "subbranch", "中关村支行", "bankNumber", "6225880112345678", "userName", "1");
    }

    /** Logs in through the login screen, as the Mine tab opens it. */
    static YTheLoginActivity login(String user, String pwd) {
        Bundle bundle = new Bundle();
        // These extras are what the Mine tab passes when it opens the login screen.
        bundle.putInt("index", -1);
        bundle.putString("loginFromTabMine", "loginFromTabMine");
        YTheLoginActivity a = Robolectric.buildActivity(YTheLoginActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        type(a, R.id.edit_user, user);
        type(a, R.id.edit_password, pwd);
        click(a, R.id.btn_login);
        // A failed login never finishes the screen, so it ends as an until() timeout showing the
        // last toast.
        until(a::isFinishing);
        return a;
    }

    /** The phone's SMS inbox (content://sms), which Robolectric does not provide. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Each row is {body, arrival time in ms}. The list is shared by every provider instance
         * and cleared in startServer.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"body", "date"});
            // The list is walked from the end, so the newest message is the cursor's first row.
            // Projection, selection and sort order are all ignored.
            for (int i = rows.size() - 1; i >= 0; i--) c.addRow(rows.get(i));
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            rows.add(new Object[]{v.getAsString("body"), System.currentTimeMillis()});
            // notifyChange wakes content observers registered on this URI, which is how a screen
            // watching the inbox sees the new message. The given URI is returned rather than a row
            // URI.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A text message arrives in the inbox. */
    static void receiveSms(String body) {
        ContentValues v = new ContentValues();
        v.put("body", body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
        // Runs any observer callbacks posted to the main looper, so the screen has reacted before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
