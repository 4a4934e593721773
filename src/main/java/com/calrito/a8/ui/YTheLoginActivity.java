/*
 * Runs the login screen: it checks the typed username and password, hashes the password with MD5
 * and starts an asynchronous phoneLogin with this activity as the callback. Results come back
 * through ParsingJson: what 1 is the login reply, and on success it stores the credentials and
 * balance and requests user details. what 10 is the user-details reply; it stores the profile,
 * resets the order tab flags, sends the login and lottery-type broadcasts, and opens the target
 * activity from the received bundle. A separate toggle switches the password field between masked
 * and plain text.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MD5;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

import java.security.NoSuchAlgorithmException;

public class YTheLoginActivity extends BaseActivity implements View.OnClickListener
{
	private EditText login_user_edit;//声明用户名编辑框
	private EditText login_password_edit;//声明密码编辑框
	private SharedPreferencesUtils utils = null;//声明偏好设置
	/**
	 * initView replaces this bundle with the intent's "bundle" extra. That bundle is then passed
	 * on to registration and to openActivity after a successful login.
	 */
	private Bundle bundle = new Bundle();//Bundle对象用于接收及保存传递的信息
	private String userName;
	private String userPass;
	private boolean mbDisplayFlg = false;//密码是否明文显示
	private ImageButton ibOpenCode;//密码开放关闭图标
	public BroadcastReceiver receiver;
	private String comeFromTabMine;//用于从首页我的彩票到登陆页面，登陆后返回首页我的彩票页面，但订单TAB为1
	/**
	 * Read from the "czs" flag; when it is true, the top-up options page is opened after login
	 * finishes.
	 */
	private boolean isCzs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById();
	}

	@Override
	protected void findViewById()
	{
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.login_no_tiltl);// 登录的标题
		TextView tvRegist = (TextView) findViewById(R.id.tv_right);
		tvRegist.setText(R.string.regist_user_txt);// 注册的按钮
		tvRegist.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);// 登录按钮
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.layout_zhaohui_password).setOnClickListener(this);
		ibOpenCode = (ImageButton) findViewById(R.id.ib_opencode);
		login_user_edit = (EditText) findViewById(R.id.edit_user);
		login_password_edit = (EditText) findViewById(R.id.edit_password);
		initView();
	}

	@Override
	protected void initView()
	{
		if(getIntent()!=null)
		{
			bundle = getIntent().getBundleExtra("bundle");
			isCzs = bundle.getBoolean("czs", false);
			// utils is created only here, and ParsingJson depends on it for every save.
			utils = new SharedPreferencesUtils(ctxt);
			ibOpenCode.setOnClickListener(this);
			comeFromTabMine = bundle.getString("loginFromTabMine");	
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ib_opencode:
			Log.d("AndroidTest", "mbDisplayFlg = " + this.mbDisplayFlg);
			openCloseCode();
			break;
		case R.id.btn_login:
			// Validation and the login request both run in handler case 1, not directly in the
			// click.
			handler.sendEmptyMessage(1);// 发送消息通知Handler开始登录
			break;
		case R.id.layout_zhaohui_password:// 找回密码
			openActivity(YForgetPasswordActivity.class);
			break;
		case R.id.btn_back:// 返回
			u.setUsername(null);// 清空用户名
			finish();
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			break;
		case R.id.tv_right:// 注册
			login_user_edit.setText("");
			login_password_edit.setText("");
			Intent intent = new Intent(YTheLoginActivity.this, YRegistActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		}
	}
	
	/**密码显示和隐藏切换*/
	@SuppressLint("InlinedApi")
	private void openCloseCode()
	{
		// mbDisplayFlg false means the password is currently masked, so the first tap reveals it.
		if(!mbDisplayFlg)
		{	
			ibOpenCode.setBackgroundResource(R.drawable.code_open);
			login_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			login_password_edit.setTypeface(Typeface.DEFAULT);
		}
		else
		{
			ibOpenCode.setBackgroundResource(R.drawable.code_close);
			login_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// The flag flips only after the change is applied, so it always describes the field's
		// current state.
		mbDisplayFlg =! mbDisplayFlg;
		login_password_edit.postInvalidate();
		// Changing the transformation method can move the caret, so it is placed after the last
		// character to let typing continue at the end.
		CharSequence charSequence = login_password_edit.getText();
		if (charSequence instanceof Spannable)
		{
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// The username is measured with Utils.getByte against 4, while the password is
				// measured in characters against 6. An empty field fails its check either way.
				if (Utils.getByte(login_user_edit.getText().toString()) < 4)
				{
					Toast.makeText(ctxt, "用户名长度不得小于4且不能为空", Toast.LENGTH_SHORT).show();
				}
				else if (login_password_edit.getText().toString().length() < 6)
				{
					Toast.makeText(ctxt, "密码长度不得小于6且不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					showProgressDialog();//开启加载进度条
					try
					{
						userName = login_user_edit.getText().toString();
						// Only the MD5 hash is sent. userName and userPass are kept so the later
						// phoneUserInfo call can reuse the same values.
						userPass = MD5.getMD5(login_password_edit.getText().toString());
						// The call is asynchronous: its reply arrives in ParsingJson with what 1,
						// or in ParsingError.
						BaseApplication.publicSerivce.phoneLogin(userName, userPass,YTheLoginActivity.this);//登陆
					}
					catch (NoSuchAlgorithmException e)
					{
						dismissstopProgressDialog();
						e.printStackTrace();
					}
					InputMethodManager imm = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					imm.hideSoftInputFromWindow(login_user_edit.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(login_password_edit.getWindowToken(), 0);
				}
				break;
			}
		}
	};
	/**获取点击back键来退出登录操作*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			dismissstopProgressDialog();
			finish();
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void ParsingJson(Object obj, Integer what)
	{
		// The progress dialog is closed on every reply, before the code branches on what.
		dismissstopProgressDialog();
		switch (what)
		{
		case 1:/*** 用户登陆 ***/
			final PhoneLogin phoneLogin = (PhoneLogin) obj;
			/** 上报登录结果 **/
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					PublicService publicLogin = new PublicService();
					// Reports the login status in the background with code 20, using the
					// credentials currently held in preferences.
					publicLogin.phoneLogin(utils.getParam("username"),utils.getParam("userpassword"),20,phoneLogin.getStatus());
				}
			}).start();
			// A null status is treated the same as a failed login.
			if (phoneLogin.getStatus() != null && phoneLogin.getStatus().equals("_0000"))// 登录成功后的跳转
			{
				try
				{
					// Each value is saved to preferences and then read back into the setters, so
					// both hold the same strings.
					utils.save("userpassword",MD5.getMD5(login_password_edit.getText().toString()));
					utils.save("username", login_user_edit.getText().toString());
					utils.save("balance", phoneLogin.getBalance());//余额
					utils.save("caijin", phoneLogin.getCaijin());//彩金
					u.setCaijin(utils.getParam("caijin"));
					u.setUsername(utils.getParam("username"));
					u.setUserpassword(utils.getParam("userpassword"));
					u.setBalance(utils.getParam("balance"));
					
					utils.save("sendSanYuan", phoneLogin.getFlag());
					u.setSendSanYuan(utils.getParam("sendSanYuan"));
					
					utils.save("pwdnoencryption", login_password_edit.getText().toString());
					u.setPwdWithNoEncryption(utils.getParam("pwdnoencryption"));

					// The second request replies as what 10, and that step does the navigation. If
					// it fails, ParsingError only closes the dialog and the user stays on this
					// page.
					BaseApplication.publicSerivce.phoneUserInfo(userName, userPass,this);
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(ctxt,"用户名或密码错误", Toast.LENGTH_LONG).show();
				// Resetting the flag to false and then toggling always leaves the password shown
				// in plain text, with the flag set to true.
				mbDisplayFlg = false;
				openCloseCode();
			}

			break;
		case 10:/***获取用户详细信息 ***/
			final PhoneUserInfo phoneUserInfo = (PhoneUserInfo) obj;
			// Profile fields are saved only when a name is present, but the broadcasts and
			// navigation below run either way.
			if (phoneUserInfo.getName() != null)
			{
				utils.save("name", phoneUserInfo.getName());
				utils.save("phone", phoneUserInfo.getPhone());
				utils.save("yhkno", phoneUserInfo.getBankno());
				utils.save("yhk", phoneUserInfo.getBank());
				utils.save("id", phoneUserInfo.getIdno());
				utils.save("bankcode", phoneUserInfo.getBankcode());
				u.setBankcode(utils.getParam("bankcode"));
				u.setName(utils.getParam("name"));
				u.setPhone(utils.getParam("phone"));
				u.setId(utils.getParam("id"));
				u.setBank_no(utils.getParam("yhkno"));
				u.setBank(utils.getParam("yhk"));
			}
			Utils.orderFragment = "1";
			Utils.winOrderFragment = "1";
			Utils.getWinOrderFragment ="1";
			Utils.zhuiOrderFragment ="1";
			Utils.heMaiOrderFragment ="1";
			Intent intent = new Intent();
			intent.setAction("com.159cai.lottery.user.login");
			sendBroadcast(intent);//发送登录广播

			/*从首页我的彩票那里登陆，但返回是还要返回首页我的彩票页面，订单TAB为1， 采用全局变量实现*/
			if ("loginFromTabMine".equals(comeFromTabMine)) {
				Utils.homepage = 4;
			}
			Intent intent2 = new Intent();
			intent2.setAction("com.159cai.lotteryitem.types.add");
			sendBroadcast(intent2);//发送彩种增加广播
			// The received bundle is handed to openActivity; the top-up page, when requested, is
			// started after it.
			openActivity(bundle);
			
			if (isCzs)
			{
				startActivity (new Intent(ctxt,YTopUpOptionActivity.class));
			}
			break;
		}
	}
	
	@Override
	public void ParsingError(String str, Integer what)
	{
		// Errors only close the dialog; no message is shown to the user.
		dismissstopProgressDialog();
	}
}
