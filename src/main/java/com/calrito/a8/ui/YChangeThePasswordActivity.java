/*
 * Lets the user set a new password in one of two ways: by changing the current one, which needs
 * the old password, or after a forgotten-password flow, which is chosen when the launching intent
 * carries a verification code. Button clicks post messages to a main-thread Handler. Message 1
 * validates the fields and starts a worker thread that runs the Runnable. The worker calls the
 * password service and posts message 2 with the PhonePublic result, or message 21 when there is no
 * network. isComeFromForgetPassword, set in initView, decides both which checks run and which
 * service call is made.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.calrito.a8.util.Utils;

/**
 * 重置新密码
 */
public class YChangeThePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private IPublicService service = new PublicService();
	private EditText passwordOld, passwordNew, passwordNewRepeat;
	private SharedPreferencesUtils utils;
	/**
	 * Plain-text password read from preferences under "pwdnoencryption"; the typed old password is
	 * compared to it only when it is non-empty.
	 */
	private String savedOldPwd;
	private String newPwd;
	private String oldPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// utils must exist before findViewById() runs, because that method calls initView, which
		// reads from utils.
		utils = new SharedPreferencesUtils(ctxt);

		setContentView(R.layout.activitiy_set_new_password);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.change_pwd_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		this.passwordOld = (EditText) findViewById(R.id.edit_user);
		this.passwordNew = (EditText) findViewById(R.id.edit_password);
		this.passwordNewRepeat = (EditText) findViewById(R.id.edit_password_one);
		initView();
	}

	@Override
	protected void initView() {
		// A non-empty verification_code extra selects the forgotten-password path: the
		// old-password row is hidden and the flag stays true for validation, submission and back
		// navigation.
		this.savedOldPwd = this.utils.getParam("pwdnoencryption");
		this.verificationCode = this.getIntent().getStringExtra("verification_code");
		if(!TextUtils.isEmpty(verificationCode)){
			findViewById(R.id.ll_old_pwd).setVisibility(View.GONE);
			isComeFromForgetPassword = true;
		}
	}

	private String verificationCode;
	private boolean isComeFromForgetPassword = false;

	/**
	 * The change path returns to HomePageActivity, while the forgotten-password path only slides
	 * out. The back button reaches this method through handler message 3.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!isComeFromForgetPassword) {
			Intent intent = new Intent(ctxt, HomePageActivity.class);
			this.startActivity(intent);
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		this.finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissstopProgressDialog();
			PhonePublic obj = null;
			switch (msg.what) {
			case 1:
				// Old-password checks run only on the change path. If no password is stored, any
				// non-empty old entry passes this local check.
				if (!isComeFromForgetPassword) {
					if (TextUtils.isEmpty(passwordOld.getText().toString())) {
						Toast.makeText(ctxt, "请输入原来的密码",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (!TextUtils.isEmpty(savedOldPwd) && !savedOldPwd.equals(passwordOld.getText().toString())) {
						Toast.makeText(ctxt, "原密码不正确",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (TextUtils.isEmpty(passwordNew.getText().toString())) {
					Toast.makeText(ctxt, "请输入新密码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// For example, "abc123" passes, while "abc12" (five characters) and "abc_123"
				// (underscore) fail.
				if (!passwordNew.getText().toString().matches("[A-Za-z0-9]{6,20}")) {
					Toast.makeText(ctxt, "密码必须由6-20位的字母和数字组成",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!isComeFromForgetPassword
						&& passwordNew
								.getText()
								.toString()
								.equals(passwordOld
										.getText().toString())) {
					Toast.makeText(ctxt,
							"新密码不能和旧密码一样", Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(passwordNewRepeat.getText().toString())) {
					Toast.makeText(ctxt, "请再次输入新密码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!passwordNew
						.getText()
						.toString()
						.equals(passwordNewRepeat
								.getText().toString())) {
					Toast.makeText(ctxt, "新密码输入不一致",
							Toast.LENGTH_SHORT).show();
					return;
				}

				showProgressDialog();
				// The passwords are read here on the main thread, before the worker thread uses
				// them.
				newPwd = passwordNew.getText().toString();
				oldPwd = passwordOld.getText().toString();
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				obj = (PhonePublic) msg.obj;
				// The status "_0000" takes the success path; any other status shows the server's
				// message.
				if (obj.getStatus().equals("_0000")) {
					if (!isComeFromForgetPassword) {
						android.util.Log.i("change password", obj.getMessage());
						// On the change path, success is reported back to the caller. On the
						// forgotten-password path, the login screen opens with index 5 and this
						// screen closes.
						loginAgain();
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("index", 5);
						openActivity(YTheLoginActivity.class, bundle);
						finish();
					}
					Toast.makeText(ctxt, getString(R.string.change_pwd_successed),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ctxt, obj.getMessage(),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				onBackPressed();
				break;
			case 21:
				Toast.makeText(ctxt,
						ctxt.getResources()
								.getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Both buttons go through the handler instead of acting directly, so validation and back
	 * navigation run in message order on the main thread.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			handler.sendEmptyMessage(1);
			break;
		case R.id.btn_back:
			handler.sendEmptyMessage(3);
			break;
		default:
			break;
		}

	}

	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					dismissstopProgressDialog();
					handler.sendEmptyMessage(21); // 网络连接失败
					return;
				}
				PhonePublic obj = null;
				Message msg = handler.obtainMessage();
				msg.what = 2;
				// The change path sends the logged-in user's name with the new and old passwords.
				// The forgotten-password path sends the "username" extra, type 1, the verification
				// code and the new password.
				if (!isComeFromForgetPassword) {
					obj = service.setNewPassword(u.getUsername(),
                            newPwd, oldPwd);
					msg.obj = obj;
				} else {
					String username = getIntent().getStringExtra("username");
					obj = service.checkPhoneYZM(username, 1, verificationCode,
                            newPwd);
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				dismissstopProgressDialog();
				Log.trace(e);
			}
		}
	};
	
	/**
	 * Sets RESULT_OK so an activity that started this screen for a result can react, then closes.
	 */
	protected void loginAgain() {
        this.setResult(RESULT_OK);
        this.finish();
	}
}
