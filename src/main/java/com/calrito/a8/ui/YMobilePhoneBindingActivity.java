/*
 * Binds a phone number to the logged-in user in two steps: the code button asks the service to
 * send an SMS verification code, and the confirm button submits the number together with the typed
 * code. Both clicks check that the number is exactly 11 digits and then post message 1 to the
 * handler, which starts a background thread running the shared runnable. The iStart flag, set by
 * the click, decides which service call the runnable makes and whether it replies with message 4
 * or 2. Replies are handled on the main thread, where a successful bind stores a masked number and
 * returns RESULT_OK. An SMS content observer given the code field is registered in initView and
 * removed in onDestroy.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.SmsContent;
import com.calrito.a8.util.Utils;

/**
 * 手机绑定
 */
public class YMobilePhoneBindingActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode; // 手机号编辑框
    private Button btnCode;// 验证码按钮
    private TimeCount time;
    private SharedPreferencesUtils utils;// 存储数据
    /**
     * True after a code-button click and false after a confirm click; the handler and the
     * background runnable read it later, so it reflects the most recent click at the time they
     * run.
     */
    private boolean iStart = false;
    private IPublicService service = new PublicService();
    private SmsContent content;// 短信变化监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        // The overridden findViewById also calls initView, so the countdown timer and the SMS
        // observer exist by the time onCreate returns.
        findViewById();
    }

    @Override
    protected void findViewById() {
        utils = new SharedPreferencesUtils(ctxt);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.phone_binding_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.edit_phone);
        etCode = (EditText) findViewById(R.id.edit_code);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
        initView();

    }

    @Override
    protected void initView() {
        // A 60 second countdown that ticks once per second; onTick disables the button and shows
        // the seconds left, and onFinish re-enables it.
        time = new TimeCount(60000, 1000);
        // 注册短信变化监听
        content = new SmsContent(this, new Handler(), etCode);
        // notifyForDescendants is true, so changes under any SMS row reach the observer; onDestroy
        // must unregister it, and it checks content for null first.
        this
                .getContentResolver()
                .registerContentObserver(Uri.parse("content://sms/"), true,
                        content);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_code:
                iStart = true;
                // The number is checked for emptiness first, then against a pattern of exactly 11
                // ASCII digits, so "1381234567" (10 digits) gets the length message.
                String phoneNumber = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(ctxt, "手机号填写不能为空", Toast.LENGTH_SHORT).show();
                } else if (!phoneNumber.matches("[0-9]{11}")) {
                    Toast.makeText(ctxt, "手机号码长度不符合要求", Toast.LENGTH_SHORT).show();
                } else {
                    // Requesting a code needs no code-field check; the handler's case 1 starts the
                    // thread directly when iStart is true.
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.btn_confirm:
                iStart = false;
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(ctxt, "手机号填写不能为空", Toast.LENGTH_SHORT).show();
                } else if (!etPhone.getText().toString()
                        .matches("[0-9]{11}")) {
                    Toast.makeText(ctxt, "手机号码长度不符合要求", Toast.LENGTH_SHORT).show();
                } else {
                    // The confirm path posts the same message, but the handler's case 1 also
                    // requires a non-empty code before it starts the thread.
                    handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // When there is no network, message 21 shows a toast and no service call is made.
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                } else {
                    PhonePublic obj;
                    Message msg = handler.obtainMessage();
                    if (iStart) {
                        // The countdown starts before the request is sent and keeps running unless
                        // a failure reply later resets the button.
                        time.start();
                        msg.what = 4;
                        obj = service.phoneUserSetThree(u.getUsername(), u.getUserpassword(), 22, etPhone.getText().toString());
                    } else {
                        msg.what = 2;
                        obj = service.phoneUserSetTwo(u.getUsername(), u.getUserpassword(), 22, etPhone.getText().toString(), etCode.getText().toString());
                    }
                    // A null result sends no message, so the user sees no toast and the countdown
                    // keeps going.
                    if (obj != null) {
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                Log.trace(e);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The cast runs for every message; obj is null for messages 1 and 21, and only cases 2
            // and 4 read it.
            final PhonePublic obj = (PhonePublic) msg.obj;
            switch (msg.what) {
                case 1:
                    if (iStart) {
                        Thread t = new Thread(runnable);
                        t.start();
                    } else {
                        String strCode = etCode.getText().toString();
                        if (strCode.length() > 0) {
                            Thread t = new Thread(runnable);
                            t.start();
                        } else {
                            Toast.makeText(ctxt, "验证码填写不能为空",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 21:
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Case 2 makes a second phoneUserSetTwo call on its own thread that also
                    // passes the returned status; its result is ignored, and it starts before the
                    // status is checked.
                    Thread trq = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            service.phoneUserSetTwo(u.getUsername(), u.getUserpassword(), 22, etPhone.getText().toString(), etCode.getText().toString(), obj.getStatus());
                        }
                    });
                    trq.start();
                    // "_0000" is the status that both case 2 and case 4 treat as success.
                    if (obj.getStatus().equals("_0000")) {
                        utils.getParam("name");
                        // 绑定成功后保存打码后的手机号
                        String strName = etPhone.getText().toString().substring(0, 3) + "****"
                                + etPhone.getText().toString().substring(etPhone.getText().toString().length() - 4, etPhone.getText().toString().length());
                        // Both the stored "phone" value and u hold only the masked form, not the
                        // full number.
                        utils.save("phone", strName);
                        u.setPhone(etPhone.getText().toString().substring(0, 3) + "****" +
                                etPhone.getText().toString().substring(etPhone.getText().toString().length() - 4, etPhone.getText().toString().length()));
                        Toast.makeText(ctxt, "手机号绑定成功！", Toast.LENGTH_LONG)
                                .show();
                        // The result is set before leaving so the calling screen can react to a
                        // successful bind.
                        setResult(Activity.RESULT_OK);
                        onBackPressed();
                    } else {
                        Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case 4:
                    // Case 4 acts only on failure, showing the server's message and re-enabling
                    // the button; on success the countdown simply continues.
                    if (!obj.getStatus().equals("_0000")) {
                        Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
                        resetBtnCode();
                    }
                    break;
                case 3:
                    // Sets Utils.homepage to 4, opens HomePageActivity, and then leaves this
                    // screen.
                    Utils.homepage = 4;
                    Intent intent = new Intent(ctxt, HomePageActivity.class);
                    startActivity(intent);
                    onBackPressed();
                    break;
                case 6:
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 重置获取验证码按钮
     */
    private void resetBtnCode() {
        // Cancelling stops further onTick calls, which would otherwise overwrite the button text
        // again.
        time.cancel();
        btnCode.setText("重新获取");
        btnCode.setClickable(true);
    }

    // 验证码的按钮的倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总的时间和间隔多久执行一次onTick()方法
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 每隔一段时间执行一次的时间
            btnCode.setClickable(false);
            // For example, 42500 ms left gives 42500 / 1000 = 42, so the button shows "42秒".
            btnCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
