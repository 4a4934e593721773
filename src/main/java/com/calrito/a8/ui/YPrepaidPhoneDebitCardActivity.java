/*
 * Runs a debit-card top-up through the same message-driven chain as the credit-card screen. A
 * click posts message 1, a worker requests a "DEBITCARD" charge order, and a successful status
 * leads to a user-info fetch. The handler then opens the UmpayQuickPay bind-pay screen with the
 * stored deal id. When that screen returns "0000", onActivityResult reloads the balance, saves it
 * and finishes. The field thread holds the current worker so the cancelable progress dialog can
 * interrupt it on dismiss.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.UserInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

//储蓄卡充值
public class YPrepaidPhoneDebitCardActivity extends BaseActivity implements View.OnClickListener{

	private EditText txt_chongzhi_money;
	/**
	 * Set up in initView and used only by case 5 to store the balance.
	 */
	private SharedPreferencesUtils utils = null;
	private TextView txt_user_name,txt_title;
	private Button login_btn;
	private ImageView img_return;
	private IPublicService service = new PublicService();
	private CustomProgressLoad load;
	/**
	 * Written in case 3 from a successful order and passed to the pay screen in case 15; empty
	 * until then.
	 */
	private String getDealid = "";
	/**
	 * Holds the charge or user-info worker; the dismiss listener interrupts it if it is alive.
	 */
	private Thread thread;
	/**
	 * Ties the pay screen's result to this activity; other request codes are ignored in
	 * onActivityResult.
	 */
	private static final int REQUESTCODE = 10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_chongzhi_money = (EditText)findViewById(R.id.txt_chongzhi_money);
		txt_user_name = (TextView)findViewById(R.id.txt_user_name);
		txt_title = (TextView)findViewById(R.id.tv_title);
		login_btn = (Button)findViewById(R.id.login_btn);
		img_return = (ImageView)findViewById(R.id.btn_back);
		
		initView();
	}
	
	/**
	 * Reuses one dialog until stopProgressDialog nulls it, so a second start only calls show
	 * again.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(YPrepaidPhoneDebitCardActivity.this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Cancelling the dialog stops the waiting worker this way; threads kept only
					// in locals are not reached.
					if(thread != null && thread.isAlive()){
						thread.interrupt();
					}
				}
				
			});
		}
		load.show();
	}
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing the field makes the next start build a new dialog; this dismiss also runs
			// the interrupt listener.
			load = null;
		}
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
		//点击事件注册
		img_return.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		//标题
		txt_title.setText("储蓄卡充值");
		txt_user_name.setText(u.getUsername());
		
	}
	
	/**
	 * Requests a "DEBITCARD" charge order for the typed amount and posts it as message 3, or
	 * message 21 without network; exceptions are printed with no message posted.
	 */
	private Runnable runnable = new Runnable(){
		public void run() {
			try{
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				}else{
					Message msg = new Message();
					PhoneCharge pc = service.phoneCharge(u.getUsername(), u.getUserpassword(), Integer.valueOf(22),null, null, null, 
							null, null, txt_chongzhi_money.getText().toString(), "upmp", null, null, null,"DEBITCARD", "8", "android");
					msg.obj = pc;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			 }		
		}
	};
	
	/**
	 * Runs only after a "_0000" charge; posts the fetched UserInfo as message 15 for the pay
	 * request.
	 */
	private Runnable runnableUserinfo = new Runnable(){

		@Override
		public void run() {
			try{
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				}else{
					Message msg = new Message();
					UserInfo pc = service.getUserInfo(u.getUsername(), u.getUserpassword(), 22);
					msg.obj = pc;
					msg.what = 15;
					handler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			 }		
		}
		
	};
	

	/**
	 * Created on the activity's thread, so these cases run where views may be changed; background
	 * work reports back only by message code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				final PhoneCharge pc = (PhoneCharge) msg.obj;
				//记录充值结果
				new Thread(new Runnable(){
					@Override
					public void run() {
						service.phoneCharge(u.getUsername(), u.getUserpassword(), Integer.valueOf(22),null, null, null, null,
								null, txt_chongzhi_money.getText().toString(), "upmp", null, null, null, "DEBITCARD", "8", "android",pc.getStatus());
					}
				}).start();
				// Only "_0000" moves on to the user-info step; any other status closes the dialog
				// and shows pc's message.
				if(pc.getStatus().equals("_0000")){
					getDealid = pc.getDealid();
					thread = new Thread(runnableUserinfo);
					thread.start();
				}else{
					stopProgressDialog();	
					Toast.makeText(ctxt,pc.getMessage(),Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				YPrepaidPhoneDebitCardActivity.this.finish();
				break;
			case 5:
				stopProgressDialog();
				PhoneLogin p = (PhoneLogin) msg.obj;
				// Case 5 stores the balance, reads it back into u, then posts message 4 to finish
				// the screen.
				utils.save("balance", p.getBalance());
				u.setBalance(utils.getParam("balance"));
				handler.sendEmptyMessage(4);
				break;
			case 15:
				UserInfo userinfo = (UserInfo) msg.obj;
				UmpPayInfoBean payinfo = new UmpPayInfoBean();        
				payinfo.setCardHolder(userinfo.getRealname());  
				payinfo.setEditFlag("0");
				payinfo.setIdentityCode(userinfo.getIdno());  
				// The fourth argument here is "0", against "1" in the credit-card screen; the pay
				// result returns under REQUESTCODE.
				UmpayQuickPay.requestPayWithBind(YPrepaidPhoneDebitCardActivity.this, getDealid, "", "0","", payinfo, REQUESTCODE); 
				break;
			case 21:
				// Shared no-network exit for all three workers; this screen uses a long toast.
				stopProgressDialog();
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Reloads the balance after a paid order and posts it as message 5; unlike the credit-card
	 * screen, an exception here is only printed and posts no message.
	 */
	private Runnable runnableShuaXin = new Runnable(){

		@Override
		public void run() {
			try{
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				}else{
					Message message = handler.obtainMessage();
					message.what = 5;
					PhoneLogin p = service.phoneLogin(u.getUsername(), u.getUserpassword(), 22);
					message.obj = p;
					handler.sendMessage(message);
				}
			}catch(Exception e){
				e.printStackTrace();
			 }
		}
		
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUESTCODE) {
    		// Any result other than "0000", including a null Intent, closes the dialog; the
    		// returned message is shown either way when data is present.
    		if (data != null && "0000".equals(data.getStringExtra("umpResultCode"))) {
    			// Kept in a local, so the dialog's dismiss listener cannot interrupt this reload.
    			Thread thread = new Thread(runnableShuaXin);
    			thread.start();
    		}else{
    			stopProgressDialog();
    		}
			if (data != null) {
				Toast.makeText(YPrepaidPhoneDebitCardActivity.this, data.getStringExtra("umpResultMessage"), Toast.LENGTH_LONG).show();
			}
	        super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_btn:
			//充值		
			if(txt_chongzhi_money.getText().toString().length() > 8){
				Toast.makeText(ctxt,"充值金额不能大于亿元",Toast.LENGTH_SHORT).show();
			}else{			
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.btn_back:
			//返回
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
