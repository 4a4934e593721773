/*
 * Runs the first step of password recovery. It confirms that the typed account exists and has a
 * bound phone, checks that the typed number matches that phone, requests an SMS code, and then
 * passes the code and account name to YChangeThePasswordActivity. Each check posts message 4 to
 * loadHandler, which starts runnable on a worker thread. runnable calls IPublicService and posts
 * the result back as GET_VERIFICATION_CODE, 6 or 21. isBtnCodeClick and isBtnNextClick record
 * which button started an account lookup, so the handler can continue that action when the lookup
 * succeeds. A content observer on the SMS provider passes changes to SmsContent together with the
 * code field.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.GetUserBindInfo;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SmsContent;
import com.calrito.a8.util.Utils;

public class YForgetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    private Button btnCode;
    private EditText etUsername, etPhoneNumber, etVerification;
    private IPublicService service = new PublicService();
    private static final int CHECK_USERNAME = 1;
    private static final int GET_VERIFICATION_CODE = 2;
    /**
     * Set only after a lookup reports a bound phone. Once it is true, later checks skip the server
     * lookup and go straight to the phone comparison.
     */
    private boolean isUsernameCorrect = false;
    /**
     * Set by comparing the typed number with userPhone from the last lookup. It stays false while
     * no lookup has succeeded.
     */
    private boolean isPhoneNumberCorrect = false;
    /**
     * Countdown that locks the code button. It is created in onResume, and cancelled and dropped
     * in onPause.
     */
    private TimeCount time;
    /**
     * Together with isBtnCodeClick, records which button triggered the current check so the lookup
     * result can continue it. Both flags are cleared on every click.
     */
    private boolean isBtnNextClick = false;
    private boolean isBtnCodeClick = false;
    private Drawable mClearDrawable;
    /**
     * Account name as returned by the server through getCnickid, not the typed text. This name is
     * what gets sent for the SMS code and passed to the next screen.
     */
    private String username;
    private String userPhone;
    /**
     * Chooses between the SMS request and the account lookup, both in runnable and in the
     * handler's GET_VERIFICATION_CODE branch. It is set from message 4.
     */
    private boolean isGetVerification;
    private SmsContent smsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViewById();
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.forget_pwd_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        btnCode = (Button) findViewById(R.id.btn_get_verification);
        btnCode.setOnClickListener(this);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etVerification = (EditText) findViewById(R.id.et_verification);
        initView();
    }

    @Override
    protected void initView() {
        // Index 2 is the right-hand compound drawable, and delete_gray is used when the layout
        // gives none. Bounds must be set because setCompoundDrawables draws with the drawable's
        // own bounds.
        mClearDrawable = etUsername.getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.delete_gray);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        etUsername.setOnFocusChangeListener(this);
        etPhoneNumber.setOnFocusChangeListener(this);
        etUsername.addTextChangedListener(this);
        etPhoneNumber.addTextChangedListener(this);
        smsContent = new SmsContent(this, new Handler(), etVerification);
        // Descendant notifications are enabled, so a change under any SMS URI reaches SmsContent,
        // which is given the code field.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
    }

    @Override
    public void onClick(View v) {
        // Both flags are reset here so that a lookup result only resumes the action of the latest
        // click.
        isBtnCodeClick = false;
        isBtnNextClick = false;
        switch (v.getId()) {
            case R.id.btn_get_verification:
                isBtnCodeClick = true;
                checkForGetVerification();
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(etUsername.getText().toString())) {
                    Toast.makeText(ctxt, getString(R.string.forget_pwd_username_hint), Toast.LENGTH_SHORT).show();
                } else {
                    isBtnNextClick = true;
                    // This call may only start a lookup. When the lookup succeeds, the handler
                    // calls gotoChangePassword again because isBtnNextClick is set.
                    gotoChangePassword();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Navigates only when both checks have already passed. An earlier call usually just triggers
     * the lookup or the phone comparison, so navigation happens on a later call.
     */
    private void gotoChangePassword() {
        checkUsernameAndPhoneNumber();
        if (isUsernameCorrect && isPhoneNumberCorrect) {
            String verificationCode = etVerification.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(ctxt, getString(R.string.forget_pwd_verification_hint), Toast.LENGTH_SHORT).show();
            } else {
                Intent changePasswordIntent = new Intent(this, YChangeThePasswordActivity.class);
                changePasswordIntent.putExtra("verification_code", verificationCode);
                changePasswordIntent.putExtra("username", username);
                startActivity(changePasswordIntent);
            }
        }
    }

    /**
     * Stops the countdown and re-enables the button so the user can request another code after a
     * failure.
     */
    private void resetBtnCode() {
        if (time != null) {
            time.cancel();
        }
        btnCode.setText("重新获取");
        btnCode.setClickable(true);
    }

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    dismissstopProgressDialog();
                    // Only an SMS request starts the countdown, so only that case resets the
                    // button.
                    if (isGetVerification)
                        resetBtnCode();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    break;
                case GET_VERIFICATION_CODE:
                    dismissstopProgressDialog();
                    if (isGetVerification) {
                        PhonePublic phonePublic = (PhonePublic) msg.obj;
                        // Any status other than "_0000" counts as a failure. On success the
                        // countdown keeps running.
                        if (!phonePublic.getStatus().equals("_0000")) {
                            Toast.makeText(ctxt, phonePublic.getMessage(), Toast.LENGTH_SHORT).show();
                            resetBtnCode();
                        }
                    } else {
                        GetUserBindInfo info = (GetUserBindInfo) msg.obj;
                        // An account whose getImobbind() is 1 counts as phone-bound. Its name and
                        // phone are stored, and then whichever button started the lookup is
                        // resumed.
                        if (info.getStatus().equals("_0000")) {
                            isUsernameCorrect = false;
                            if (info.getImobbind() == 1) {
                                username = info.getCnickid();
                                userPhone = info.getPhone();
                                isUsernameCorrect = true;
                                if (isBtnCodeClick) {
                                    checkForGetVerification();
                                }
                                if (isBtnNextClick) {
                                    gotoChangePassword();
                                }
                            } else {
                                Toast.makeText(ctxt, "您的帐号没有绑定手机，无法找回密码，请联系客服，谢谢。", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctxt, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 21:
                    dismissstopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // The value is compared with 2, the value of GET_VERIFICATION_CODE. Any other
                    // value, CHECK_USERNAME included, means an account lookup.
                    if (((Integer) msg.obj) == 2) {
                        isGetVerification = true;
                    } else {
                        isGetVerification = false;
                    }
                    // Each request runs on its own new thread, and results come back only through
                    // loadHandler.
                    Thread thread = new Thread(runnable);
                    thread.start();
                    break;

                default:
                    break;
            }
        }

    };
    private Runnable runnable = new Runnable() {
        public void run() {
            try {
                if (!Utils.netWork(ctxt)) {
                    loadHandler.sendEmptyMessage(21);
                } else {
                    Message msg = loadHandler.obtainMessage();
                    if (isGetVerification) {
                        // The countdown starts before the request is sent, so the button stays
                        // locked while the request is in flight.
                        time.start();
                        PhonePublic obj = service.getPhoneYZM(username, userPhone, 1);
                        msg.obj = obj;
                        // A missing or empty status is reported as code 6.
                        if (obj.getStatus() == null || obj.getStatus().equals("")) {
                            loadHandler.sendEmptyMessage(6);
                        } else {
                            msg.what = GET_VERIFICATION_CODE;
                        }
                    } else {
                        // The lookup uses the raw text of the username field, read from the worker
                        // thread.
                        GetUserBindInfo obj = service.getUserBindInfo(etUsername.getText().toString());
                        msg.obj = obj;
                        msg.what = GET_VERIFICATION_CODE;
                    }
                    loadHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception from the service becomes code 6.
                loadHandler.sendEmptyMessage(6);
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_username:
                // Leaving a field runs its check and hides its clear icon. Entering a field shows
                // the icon only when the field has text.
                if (!hasFocus) {
                    checkUsername();
                    setClearIconVisible(false, etUsername);
                } else {
                    setClearIconVisible(etUsername.getText().length() > 0 ? true : false, etUsername);
                }
                break;
            case R.id.et_phone_number:
                if (!hasFocus) {
                    checkPhoneNumber();
                    setClearIconVisible(false, etPhoneNumber);
                } else {
                    setClearIconVisible(etPhoneNumber.getText().length() > 0 ? true : false, etPhoneNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The typed number is compared only with the phone from the last successful lookup. With no
     * lookup yet, the check fails without showing a toast.
     */
    private void checkPhoneNumber() {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            Toast.makeText(this, getString(R.string.forget_pwd_mobile_number_hint), Toast.LENGTH_SHORT).show();
            isPhoneNumberCorrect = false;
        } else {
            if (TextUtils.isEmpty(userPhone)) {
                isPhoneNumberCorrect = false;
            } else {
                if (userPhone.equals(etPhoneNumber.getText().toString())) {
                    isPhoneNumberCorrect = true;
                } else {
                    Toast.makeText(this, getString(R.string.forget_pwd_not_binding_phone), Toast.LENGTH_SHORT).show();
                    isPhoneNumberCorrect = false;
                }
            }
        }
    }

    private void checkUsername() {
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            Toast.makeText(ctxt, getString(R.string.forget_pwd_username_hint), Toast.LENGTH_SHORT).show();
        } else {
            // Length is measured in bytes by Utils.getByte, and only 4 to 17 inclusive is
            // accepted. Anything outside that range gets a toast and no lookup.
            int byteLength = Utils.getByte(etUsername.getText().toString());
            if (byteLength < 4 || byteLength > 17) {
                Toast.makeText(ctxt, "请输入合法的用户名", Toast.LENGTH_SHORT).show();
            } else {
                // The progress dialog is dismissed by the handler on code 6, 21 or
                // GET_VERIFICATION_CODE.
                showProgressDialog();
                Message msg = loadHandler.obtainMessage();
                msg.what = 4;
                msg.obj = CHECK_USERNAME;
                loadHandler.sendMessage(msg);
            }
        }
    }

    private void checkForGetVerification() {
        checkUsernameAndPhoneNumber();
        if (isUsernameCorrect && isPhoneNumberCorrect) {
            getVerification();
        }
    }

    /**
     * Only one step runs per call: the account lookup while the account is unconfirmed, otherwise
     * the phone comparison. So the first click checks the account, and the phone is checked when
     * the handler calls back.
     */
    private void checkUsernameAndPhoneNumber() {
        if (!isUsernameCorrect) {
            checkUsername();
        } else {
            checkPhoneNumber();
        }
    }

    /**
     * Posts message 4 carrying GET_VERIFICATION_CODE, which makes the handler start the SMS
     * request.
     */
    private void getVerification() {
        Message msg = loadHandler.obtainMessage();
        msg.what = 4;
        msg.obj = GET_VERIFICATION_CODE;
        loadHandler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (time == null) {
            // Counts down 60000 ms in 1000 ms ticks, updating the button once per second for a
            // minute.
            time = new TimeCount(60000, 1000);
        }
        // The button is reset on every resume, because onPause dropped the timer that would
        // otherwise re-enable it.
        btnCode.setText("发送验证码");
        btnCode.setClickable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (time != null) {
            // Nulling the timer makes onResume build a fresh one.
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
            smsContent = null;
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            // Shows the remaining whole seconds. For example, 42500 ms remaining gives 42 followed
            // by the seconds suffix.
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * Replaces only the right-hand drawable, keeping the left, top and bottom drawables as they
     * are.
     */
    protected void setClearIconVisible(boolean visible, EditText tempEt) {
        Drawable drawable = visible ? mClearDrawable : null;
        tempEt.setCompoundDrawables(tempEt.getCompoundDrawables()[0], tempEt.getCompoundDrawables()[1], drawable, tempEt.getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before each edit, so s is the text as it was before the change, and the icon
        // follows that earlier length.
        if (etUsername.hasFocus()) {
            setClearIconVisible(s.length() > 0, etUsername);
        }
        if (etPhoneNumber.hasFocus()) {
            setClearIconVisible(s.length() > 0 ? true : false, etPhoneNumber);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
