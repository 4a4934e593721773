/*
 * Shows the profile state read through u (nickname, phone, real name and ID, bank card) and routes
 * a tap on each row to the matching binding or information screen. initView runs on every
 * onResume, so details bound on another screen appear on return. The next button starts a
 * background thread that calls service.phoneZcs and posts the reply to a Handler. A success status
 * triggers a second request through PublicHttps, whose reply saves the balance and opens
 * HomePageActivity. One progress dialog stays up across both requests and closes on a failure
 * status, no network, an exception or the final reply.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.PublicHttps;

public class LotteryPersonalInformation extends BaseActivity 
implements View.OnClickListener{

	private ImageView iReturn;
	private RelativeLayout rUserName,rPhone,rName,rUserId,rBankNo;
	private TextView tTitle,tUserName,tPhone,tName,tId,tBankNo;
	private ImageView iNameState,iIdState,iPhoneState,iBankNoState;
	private Button bNextBtn;
	private LinearLayout lLayoutFist;
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	private SharedPreferencesUtils utils;
	private PublicHttps tHttps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		findViewById();
	}
	/**启动dialog**/
	private void startProgressDialog(){
		if(load == null){
			// Reuses an existing dialog; a new one is built only after stopProgressDialog has
			// cleared the field.
			load = CustomProgressLoad.createDialog(ctxt);
		}
		load.show();
	}
	
	/**关闭dialog**/
	private void stopProgressDialog(){
		if (load != null){
			load.dismiss();
			// Clearing the reference makes the next start build a fresh dialog instead of showing
			// a dismissed one.
			load = null;
		}
	}
	
	@Override
	protected void findViewById() {
		rBankNo = (RelativeLayout) findViewById(R.id.rBankNo);//银行卡号区
		rUserName = (RelativeLayout) findViewById(R.id.rUserName);//用户名区
		rPhone = (RelativeLayout) findViewById(R.id.rPhone);//手机区
		rName = (RelativeLayout) findViewById(R.id.rName);//用户姓名区
		rUserId = (RelativeLayout) findViewById(R.id.rUserId);//用户身份id区
		iReturn = (ImageView)findViewById(R.id.img_return);//返回键
		
		iNameState = (ImageView)findViewById(R.id.iNameState);//真是姓名标识
		iIdState = (ImageView)findViewById(R.id.iIdState);//身份证标识
		iPhoneState = (ImageView)findViewById(R.id.iPhoneState);//手机标识
		iBankNoState = (ImageView)findViewById(R.id.iBankNoState);//银行卡标识
		
		lLayoutFist = (LinearLayout) findViewById(R.id.lLayoutFist);//注册体验金布局显示
		
		bNextBtn = (Button) findViewById(R.id.bNextBtn);//下一步按钮
		
		tName = (TextView)findViewById(R.id.tName);
		tPhone = (TextView)findViewById(R.id.tPhone);
		tId = (TextView)findViewById(R.id.tId);
		tBankNo = (TextView)findViewById(R.id.tBankNo);
		tUserName = (TextView)findViewById(R.id.tUserName);
		tTitle = (TextView)findViewById(R.id.txt_title);
		
		rUserName.setOnClickListener(this);
		rPhone.setOnClickListener(this);
		rName.setOnClickListener(this);
		rUserId.setOnClickListener(this);
		rBankNo.setOnClickListener(this);
		iReturn.setOnClickListener(this);
		bNextBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
		tHttps = PublicHttps.getInstance();
		
		tTitle.setText("个人信息");
		tUserName.setText("昵称："+u.getUsername());
		if(u.getSendSanYuan().equals("_0000")){
			lLayoutFist.setVisibility(View.GONE);
		}
		// Each section is filled only when its value is non-empty; nothing here hides an indicator
		// or clears a text, so a value shown once stays shown on later resumes.
		if(u.getPhone() != null && !u.getPhone().equals("")){
			tPhone.setText("手机号码："+u.getPhone());
			iPhoneState.setVisibility(View.VISIBLE);
		}
		if(u.getName() != null && !u.getName().equals("")){
			tName.setText("真实姓名："+u.getName());
			tId.setText("身份证号："+u.getId());
			iNameState.setVisibility(View.VISIBLE);
			iIdState.setVisibility(View.VISIBLE);
		}
		if(u.getBank_no() != null && !u.getBank_no().equals("")){
			tBankNo.setText("银行卡号："+u.getBank_no());
			iBankNoState.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the fields here picks up details bound on screens opened from this one.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		// The name and ID rows share one branch: with no real name the binding screen opens,
		// otherwise the information screen opens.
		case R.id.rName:
		case R.id.rUserId:
			if(u.getName() == null || u.getName().equals("")){
				openActivity(YRealNameBindingActivity.class);
			}else{
				openActivity(YRealNameInformationActivity.class);
			}
			
			break;
		case R.id.rPhone:
			// If a phone is already bound, the tap does nothing.
			if(u.getPhone() == null || u.getPhone().equals("")){
				openActivity(YMobilePhoneBindingActivity.class);
			}
			
			break;
		case R.id.rBankNo:
			// A bank card can be bound only after the real name. Without a name the user is sent
			// to name binding first; if a card is already bound, nothing happens.
			if(u.getName() == null || u.getName().equals("")){
				Toast.makeText(ctxt, "请先绑定身份证！", Toast.LENGTH_SHORT).show();
				openActivity(YRealNameBindingActivity.class);
			}else{
				if(u.getBank_no() == null || u.getBank_no().equals("")){
					openActivity(YBankCardActivity.class);
				}
			}
			
			break;
		case R.id.bNextBtn:
			// The dialog is shown before the thread starts and is closed by the handler, not here.
			startProgressDialog();
			Thread t = new Thread(bindPhoneTask);
			t.start();
			break;
		default:
			break;
		}
	}
	
	private Runnable bindPhoneTask = new Runnable(){
		@Override
		public void run() {
			// Runs off the UI thread so the blocking service call does not stall it. The result
			// comes back as message 21 for no network, or as message 5 carrying the PhonePublic
			// reply.
			if (!Utils.netWork(ctxt)) {
				handler.sendEmptyMessage(21);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 5; 
				PhonePublic obj = service.phoneZcs(u.getUsername(), u.getUserpassword());
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
		
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3://登陆返回用户信息重新初始化u
				stopProgressDialog();
				PhoneLogin login = (PhoneLogin) msg.obj;
				utils.save("balance", login.getBalance());
				u.setBalance(login.getBalance());
				// Stores 4 in the static Utils.homepage before HomePageActivity starts;
				// onBackPressed then closes this screen.
				Utils.homepage = 4;
				Intent intent = new Intent(ctxt, HomePageActivity.class);
				startActivity(intent);
				onBackPressed();
				break;
			case 5:
				try {
					PhonePublic obj = (PhonePublic) msg.obj;
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					// Status "0" keeps the dialog open and asks PublicHttps to reply to this
					// handler with what 3. Any other status ends here after the toast.
					if(obj.getStatus().equals("0")){
						tHttps.setStringHttp(ctxt, handler, 3, utils);//重新获取用户信息
					}else{
						stopProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents),Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
