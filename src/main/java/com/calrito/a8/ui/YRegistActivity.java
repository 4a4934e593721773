/*
 * Registration screen that checks the typed username and password, sends a phone registration
 * request, and on success stores the credentials and signs the new user in. Replies arrive in
 * ParsingJson, keyed by request code, and each stage starts the next: registration (case 2), then
 * a login through handler message 3, whose reply (case 1) requests user info (case 10), which
 * broadcasts the login and opens the next screen with the saved bundle. The fields name, password
 * and userPass carry values between these stages, so onClick must set them before message 1 is
 * sent.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Code;
import com.calrito.a8.util.MD5;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @describe：注册
 * 
 */
public class YRegistActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ibOpenCode;
	private EditText eUserName;
	private EditText eUserPassWord;

	private SharedPreferencesUtils utils = null;
	/**
	 * name and password are taken from the fields in onClick before validation; userPass holds the
	 * MD5 of the password computed for the login in message 3 and is reused for the user-info
	 * request.
	 */
	private String name,password,userPass;
	/**
	 * Replaced in initView by the launching intent's "bundle" extra, which is null when the extra
	 * is absent, and finally handed to openActivity after user info arrives.
	 */
	private Bundle bundle = new Bundle();
	
	/**
	 * False means the password is masked. initView calls openCloseCode once, which flips this to
	 * true, so the screen starts with the password shown.
	 */
	private boolean mbDisplayFlg = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Length comes from Utils.getByte, and values from 4 to 16 inclusive go on to the
				// password check; the character check on the next lines only runs inside this
				// length branch.
				if (Utils.getByte(name)<4||Utils.getByte(name)>16) {
					Toast.makeText(ctxt, "帐号长度不得小于4或者大于16", Toast.LENGTH_LONG).show();
					if (!UserNameFormat(name)) {
						Toast.makeText(ctxt, "存在非法字符，请重新输入", Toast.LENGTH_LONG).show();
					}
				}else if(!password.matches("[A-Za-z0-9]{6,20}")){
					// The regex needs 6 to 20 ASCII letters or digits only, so "abc12" (5) is
					// refused and "abc123" passes.
					Toast.makeText(ctxt, "密码必须由6-20位的字母和数字组成", Toast.LENGTH_SHORT).show();
				}
				else {
					showProgressDialog();
					// The reply is handled in ParsingJson under case 2, which also dismisses the
					// progress dialog shown just before.
					BaseApplication.publicSerivce.phoneRegister(YRegistActivity.this, name, password, 22,"phone@lottery.example" , Utils.FROM_APP);
				}
				break;
			case 3 :
				try {
					// Hashes the field's current text rather than the saved password, and keeps it
					// in userPass for the later user-info call; if MD5 is unavailable no login is
					// sent.
					userPass = MD5.getMD5(eUserPassWord.getText().toString());
					BaseApplication.publicSerivce.phoneLogin(name, userPass, YRegistActivity.this);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				// Shared by the back button and the title-bar login link, so both close this
				// screen with the slide animation.
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.regist_user_title);
		TextView tvRegist =  (TextView) findViewById(R.id.tv_right);
		tvRegist.setText(R.string.login_txt);
		tvRegist.setOnClickListener(this);
		findViewById(R.id.text_xieyi).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		eUserName = (EditText)findViewById(R.id.eUserName);
		eUserPassWord = (EditText)findViewById(R.id.eUserPassWord);
		ibOpenCode = (ImageButton)findViewById(R.id.ib_opencode);
		initView();
	}

	@Override
	protected void initView() {
		// initView runs from findViewById, after the views are bound, so ibOpenCode is set before
		// openCloseCode uses it.
		bundle = getIntent().getBundleExtra("bundle");
		utils = new SharedPreferencesUtils(ctxt);
		ibOpenCode.setOnClickListener(this);
		openCloseCode();
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		// The left/right slide pair plays as this screen closes.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			name = eUserName.getText().toString();
			password = eUserPassWord.getText().toString();
			// Validation and the network call go through the handler rather than running inline in
			// the click.
			mHandler.sendEmptyMessage(1);
			break;
		case R.id.ib_opencode:
			openCloseCode();
			break;
		case R.id.btn_back: // 返回按钮
			mHandler.sendEmptyMessage(5);
			break;
		case R.id.tv_right:
			mHandler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
	
	private void openCloseCode(){
		if (!mbDisplayFlg) {  
			ibOpenCode.setBackgroundResource(R.drawable.code_open);
            //显示密码  
			eUserPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
			// Showing plain text also resets the field to the default typeface.
			eUserPassWord.setTypeface(Typeface.DEFAULT);  
        } else {  
        	ibOpenCode.setBackgroundResource(R.drawable.code_close);
            //隐藏密码  
        	eUserPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
        }  
        // The flag is flipped after the branch, so it always records the state just applied.
        mbDisplayFlg = !mbDisplayFlg;  
        // 密码切换后将EditText光标置于末尾  
        eUserPassWord.postInvalidate();  
        // Changing the transformation method can move the cursor, so the selection is set to the
        // end of the text, e.g. length 6 puts the caret after the sixth character.
        CharSequence charSequence =eUserPassWord.getText();
        if (charSequence instanceof Spannable) {
        	Spannable spanText = (Spannable) charSequence;
        	Selection.setSelection(spanText, charSequence.length());
        }
	}
	
	/**
	 * 用户名格式
	 * */
	private boolean UserNameFormat(String name) {
		String regEx = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher mc = pattern.matcher(name);
		return mc.matches();
	}
		
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void ParsingError(String obj, Integer what) {
		// Errors only close the progress dialog; no message is shown to the user.
		dismissstopProgressDialog();
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		dismissstopProgressDialog();
		switch (what) {
		case 2:
			final PhonePublic phonePublic = (PhonePublic) obj;
			// Any other status is turned into a user message by Code.code.
			if (phonePublic.getStatus().equals("_0000")) {

				Toast.makeText(ctxt, "注册成功", Toast.LENGTH_LONG).show();
				try {
					// Stores both the MD5 of the password and the plain text, then copies the
					// saved values into u so memory matches storage.
					utils.save("userpassword", MD5.getMD5(eUserPassWord.getText().toString()));
					utils.save("username", eUserName.getText().toString());
					utils.save("balance", "0");
					utils.save("sendSanYuan","_0000");
					utils.save("pwdnoencryption", eUserPassWord.getText().toString());
					u.setUsername(utils.getParam("username"));
					u.setUserpassword(utils.getParam("userpassword"));
					u.setBalance(utils.getParam("balance"));
					u.setSendSanYuan(utils.getParam("sendSanYuan"));
					u.setPwdWithNoEncryption(eUserPassWord.getText().toString());
					// Starts the login chain before this screen opens the home page and closes;
					// the handler still receives message 3 afterwards.
					mHandler.sendEmptyMessage(3);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(ctxt, HomePageActivity.class);
				startActivity(intent);
				onBackPressed();
			} else {
				Toast.makeText(ctxt, Code.code(phonePublic.getStatus()), Toast.LENGTH_LONG).show();
			}
			break;
		case 10:
			final PhoneUserInfo phoneUserInfo = (PhoneUserInfo) obj;
			// Profile fields are copied only when a name is returned; the flag resets, broadcasts
			// and navigation below run either way.
			if (phoneUserInfo.getName()!=null) {
				utils.save("name", phoneUserInfo.getName());
				utils.save("phone", phoneUserInfo.getPhone());
				utils.save("yhkno", phoneUserInfo.getBankno());
				utils.save("yhk", phoneUserInfo.getBank());
				utils.save("id", phoneUserInfo.getIdno());
				u.setName(utils.getParam("name"));
				u.setPhone(utils.getParam("phone"));
				u.setId(utils.getParam("id"));
				u.setBank_no(utils.getParam("yhkno"));
				u.setBank(utils.getParam("yhk"));
			}
			// Setting these five Utils flags to "1" marks each order list to be reloaded.
			Utils.orderFragment = "1";
			Utils.winOrderFragment = "1";
			Utils.getWinOrderFragment = "1";
			Utils.zhuiOrderFragment = "1";
			Utils.heMaiOrderFragment = "1";
			Intent intent = new Intent();
			// Two broadcasts tell listening components about the login and about added item types.
			intent.setAction("com.159cai.lottery.user.login");
			sendBroadcast(intent);
			Intent intent2 = new Intent();
			intent2.setAction("com.159cai.lotteryitem.types.add"); 
			sendBroadcast(intent2);
			openActivity(bundle);
		
			break;
		case 1:
			final PhoneLogin phoneLogin = (PhoneLogin) obj;
			// A background thread repeats phoneLogin with the stored username and hashed password,
			// code 20 and this reply's status, without waiting for a result.
			new Thread(new Runnable() {
				@Override
				public void run() {
					new PublicService().phoneLogin(utils.getParam(
							"username"),
							utils.getParam(
									"userpassword"),
							Integer.valueOf(20),phoneLogin.getStatus());
				}
			}).start();
			
			try {
				utils.save("userpassword", MD5.getMD5(eUserPassWord.getText().toString()));
				utils.save("username", eUserName.getText().toString());
				utils.save("balance", phoneLogin.getBalance());
				utils.save("caijin", phoneLogin.getCaijin());
				u.setCaijin(utils.getParam("caijin"));
				u.setUsername(utils.getParam("username"));
				u.setUserpassword(utils.getParam("userpassword"));
				u.setBalance(utils.getParam("balance"));
				utils.save("sendSanYuan","_0000");
				u.setSendSanYuan(utils.getParam("sendSanYuan"));
				// userPass was set in handler message 3; the reply comes back in case 10.
				BaseApplication.publicSerivce.phoneUserInfo(name, userPass, this);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		
	}
}
