/*
 * Requests an SMS verification code for the logged-in user's phone and then submits that code with
 * a new password. The get-code button and the confirm button both set isCheck, show the progress
 * dialog and post message 4. The handler then starts the worker Runnable, which reads isCheck to
 * call either getPhoneYZM or checkPhoneYZM. The worker posts the PhonePublic result as message 2,
 * or message 6 on failure and 21 when there is no network. An SmsContent observer on the SMS
 * provider receives the code field; it is registered in findViewById and unregistered in
 * onDestroy.
 */
package com.calrito.a8.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SmsContent;
import com.calrito.a8.util.Utils;

/**
 * 校验手机真实性
 */
public class YCheckThePhoneVerificationCodeActivity extends BaseActivity
		implements View.OnClickListener {
	private IPublicService service = new PublicService();
	private EditText EditCode, passWordNewOne, passWordNewTwo;
	private TextView TextPhone;
	private Button LoginBtn;
	private ImageView ImageViewReturn;
	private Button btn_code;
	private CustomProgressLoad load;
	/**
	 * True means "request a code" and false means "submit code and password". It is set in onClick
	 * before message 4 and read later by both the worker and the handler.
	 */
	private boolean isCheck = true;
	private TextView txt_title;
	private SmsContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phoneyzm);
		findViewById();
	}

	/**
	 * Creates the dialog on first use. stopProgressDialog nulls it, so the next call builds a
	 * fresh one.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}

		load.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		this.finish();
	}
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	@Override
	protected void findViewById() {
		this.TextPhone = (TextView) findViewById(R.id.edit_phone);// 手机号码
		this.EditCode = (EditText) findViewById(R.id.edit_code);// 验证码
		this.LoginBtn = (Button) findViewById(R.id.login_btn);// 确定按钮
		this.ImageViewReturn = (ImageView) findViewById(R.id.img_return);// 返回按钮
		this.btn_code = (Button) findViewById(R.id.btn_code);
		this.txt_title = (TextView) findViewById(R.id.txt_title);
		this.passWordNewOne = (EditText) findViewById(R.id.edit_password);
		this.passWordNewTwo = (EditText) findViewById(R.id.edit_password_one);
		this.LoginBtn.setOnClickListener(this);
		this.ImageViewReturn.setOnClickListener(this);
		this.btn_code.setOnClickListener(this);
		// An 11-digit phone shows its first 7 characters followed by "****". The phone needs at
		// least 7 characters, otherwise substring throws.
		this.TextPhone
				.setText(u.getPhone().substring(0, 7) + "****");
		content = new SmsContent(this, new Handler(), EditCode);
		txt_title.setText("修改密码");
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDestroy() {
		// Nulling after unregistering keeps a second onDestroy pass from unregistering again.
		if (content != null) {
			this.getContentResolver().unregisterContentObserver(content);
			content = null;
		}
		super.onDestroy();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		case R.id.login_btn:
			// A getByte result below 1 counts as no code entered.
			if (Utils.getByte(EditCode.getText().toString()) < 1) {
				Toast.makeText(ctxt, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Either password field being non-empty moves on to the checks; both empty shows
				// the empty-password toast.
				if (passWordNewOne.getText().toString().length() != 0
						|| passWordNewTwo.getText().toString().length() != 0) {
					if (passWordNewOne.getText().toString().length() <= 5
							&& passWordNewTwo.getText().toString().length() <= 5) {
						Toast.makeText(ctxt, "密码长度不得小于6或者大于20",
								Toast.LENGTH_SHORT).show();
					} else {
						if (passWordNewOne
								.getText()
								.toString()
								.equals(passWordNewTwo.getText().toString())) {
							// isCheck is cleared before message 4 is posted, so the worker takes
							// the checkPhoneYZM branch.
							startProgressDialog();
							this.isCheck = false;
							loadHandler.sendEmptyMessage(4);
						} else {
							Toast.makeText(ctxt, "密码前后不一致",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					Toast.makeText(ctxt, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_code:
			this.isCheck = true;
			startProgressDialog();
			loadHandler.sendEmptyMessage(4);
			break;
		}
	}

	/**
	 * Handles messages on the main thread: 2 is a result, 4 starts a new worker thread, 6 is a
	 * request failure and 21 is no network. Messages 2, 6 and 21 all close the progress dialog.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2:
				YCheckThePhoneVerificationCodeActivity.this.stopProgressDialog();
				PhonePublic obj = (PhonePublic) msg.obj;
				// The same success status is handled by isCheck. A code request only shows a
				// toast, while a successful submission opens the login screen with index 5 and
				// finishes.
				if (isCheck) {
					if (obj.getStatus().equals("_0000"))
					{
						Toast.makeText(ctxt, "获取验证码成功",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					if (obj.getStatus().equals("_0000"))
					{
						Toast.makeText(ctxt, "密码修改成功",
								Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putInt("index", 5);
						openActivity(YTheLoginActivity.class, bundle);
						YCheckThePhoneVerificationCodeActivity.this.finish();
					}else
					{
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4:// 发起请求
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 6:// 请求失败
				YCheckThePhoneVerificationCodeActivity.this.stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_cool), Toast.LENGTH_SHORT)
						.show();
				break;
			case 21:// 网络连接失败
				YCheckThePhoneVerificationCodeActivity.this.stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					loadHandler.sendEmptyMessage(21); // 网络连接失败
					return;
				}

				// An empty or null status posts message 6 instead. msg is still sent afterward,
				// but its what then keeps the value 0 from obtainMessage, which matches no case.
				Message msg = loadHandler.obtainMessage();
				if (isCheck) {
					PhonePublic obj = service.getPhoneYZM(u.getUsername(),
                            u.getPhone(), 1);
					msg.obj = obj;
					if(obj.getStatus()!=null && !obj.getStatus().equals("")) {
						msg.what = 2;
					}else{
						loadHandler.sendEmptyMessage(6);
					}
				} else {
					// Sends the logged-in username, type 1, the entered code and the first
					// password field.
					PhonePublic obj = service.checkPhoneYZM(u.getUsername(), 1,
                            EditCode.getText().toString(), passWordNewOne
									.getText().toString());
					msg.obj = obj;
					if(obj.getStatus()!=null && !obj.getStatus().equals("")) {
						msg.what = 2;
					}else{
						loadHandler.sendEmptyMessage(6);
					}
				}

				loadHandler.sendMessage(msg);
			} catch (Exception e) {
				stopProgressDialog();
				loadHandler.sendEmptyMessage(6); // 请求失败
				e.printStackTrace();
				Log.trace(e);
			}
		}
	};

}
