/*
 * Collects a top-up amount for a debit or credit shortcut payment, creates an order on a worker
 * thread, then queries the user's card agreements and opens the next screen depending on whether
 * any exist. The handler drives the steps in order: message 1 shows the progress dialog and starts
 * order creation, message 3 saves the session token and amount and starts the agreement query,
 * message 15 picks the next screen, and message 6 reports failure. The thread field holds each
 * worker as it starts, so dismissing the dialog can interrupt it. topupWay, read once in initView,
 * chooses the debit or credit branch at every step.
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
import com.calrito.a8.entity.AgreementInfoList;
import com.calrito.a8.entity.AgreementInfoListItem;
import com.calrito.a8.entity.SftOrderInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class YTopupShortcutActivity extends BaseActivity implements View.OnClickListener{

	private EditText txt_chongzhi_money;
	private TextView txt_user_name,txt_title;
	
	private SharedPreferencesUtils utils = null;
	private Button login_btn;
	private Intent intent;
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	private Thread thread;
	/**
	 * Filled only from a successful order (status "_0000") and also written to preferences under
	 * the same key.
	 */
	private String sessionToken ="";
	private ImageView img_return;
	/**
	 * Read from the launching intent's topupWay extra; only DEBIT_SHORTCUT selects the debit path,
	 * and any other value takes the credit path.
	 */
	private String topupWay = "";

	/**
	 * 订单支付
	 */
	private Runnable runnable = new Runnable(){
		public void run() {
			try {
				if(!Utils.netWork(ctxt)){
					handler.sendEmptyMessage(6);
				}else{
					Message msg = new Message();
					SftOrderInfo info = service.createOrder(u.getUsername(), u.getUserpassword(), txt_chongzhi_money.getText().toString(),
							"sdopay","sftapi");
					msg.obj = info;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e){
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
	};
	
	/**
	 * 储蓄卡授权虚拟卡
	 */
	private Runnable runnableAgreementinfoD = new Runnable(){
		public void run() {
			try {
				Message msg = new Message();
				AgreementInfoList info = service.queryAgreement(u.getUsername(), u.getUserpassword(), "DR");
				msg.obj =info;
				msg.what = 15;
				handler.sendMessage(msg);
			} catch (Exception e){
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 信用卡授权虚拟卡
	 */
	private Runnable runnableAgreementinfoC = new Runnable(){
		public void run() {
			try {
				Message msg = new Message();
				AgreementInfoList info = service.queryAgreement(u.getUsername(), u.getUserpassword(), "CR");
				msg.obj = info;
				msg.what = 15;
				handler.sendMessage(msg);
			} catch (Exception e){
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			// Only a status of "_0000" counts as success. The token and the server's amount are
			// saved, and the dialog stays open while the agreement query runs; any other status
			// closes the dialog and shows the server's message.
			case 3:
				SftOrderInfo obj = (SftOrderInfo)msg.obj;
				if (obj != null) {
					if(obj.getStatus()!=null&&obj.getStatus().equals("_0000")){
						sessionToken =obj.getSessionToken(); 
						utils.save("chongzhiMoney", obj.getMoney()); 
						utils.save("sessionToken", sessionToken);
						if(topupWay.equals("DEBIT_SHORTCUT")){//授权储蓄卡
							// The agreement worker is stored in the same thread field, so a
							// dismissal during this second stage interrupts it.
							thread = new Thread(runnableAgreementinfoD);
						}else{//授权信用卡
							thread = new Thread(runnableAgreementinfoC);
						}
						thread.start();
					} else {
						stopProgressDialog();
						Toast.makeText(ctxt,obj.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_cool),Toast.LENGTH_SHORT).show();
				break;
			// A non-empty agreement list opens the matching pay screen with the whole
			// AgreementInfoList under "agreement" and count 2. A null or empty list opens the
			// card-selection screen instead.
			case 15:
				stopProgressDialog();
				AgreementInfoList info = (AgreementInfoList)msg.obj;
				AgreementInfoListItem[] agrList = info.getAgreementInfoList();
				if(topupWay.equals("DEBIT_SHORTCUT")){//储蓄卡授权
					if(agrList!=null&&agrList.length>0){//跳转至 授权界面
						Bundle bundle = new Bundle();
						bundle.putSerializable("agreement", info);
						bundle.putInt("count", 2);
						intent = new Intent(YTopupShortcutActivity.this,YTopupShortcutDebitPayActivity.class);
						intent.putExtra("bundle", bundle);
					}else{//跳转至 充值选擇卡列表界面
						intent = new Intent(YTopupShortcutActivity.this,YTopupShortcutDebitActivity.class);
					}
				}else{//信用卡授权
					if(agrList!=null&&agrList.length>0){//跳转至 授权界面
						Bundle bundle = new Bundle();
						bundle.putSerializable("agreement", info);
						bundle.putInt("count", 2);
						intent = new Intent(YTopupShortcutActivity.this,YTopupShortcutCreditPayActivity.class);
						intent.putExtra("bundle", bundle);
					}else{//跳转至 充值银行列表界面
						intent = new Intent(YTopupShortcutActivity.this,YTopupShortcutCreditActivity.class);
					}
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_chongzhi_money = (EditText) findViewById(R.id.txt_chongzhi_money);
		txt_user_name = (TextView) this.findViewById(R.id.txt_user_name);
		txt_title = (TextView) this.findViewById(R.id.tv_title);
		login_btn = (Button) findViewById(R.id.login_btn);
		img_return = (ImageView) findViewById(R.id.btn_back);
		initView();
	}
	
	/**
	 * Builds a dialog only when none exists; because stopProgressDialog nulls it, each new request
	 * gets a fresh cancelable dialog. Any dismissal, whether by the user or by stopProgressDialog,
	 * interrupts the worker held in thread if it is still alive.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null && thread.isAlive()) {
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
			load = null;
		}
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
		intent = getIntent();
		// The launching intent must carry this extra, because it is compared with equals right
		// below and in the handler.
		topupWay = intent.getStringExtra("topupWay");
		
		img_return.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
		if(topupWay.equals("DEBIT_SHORTCUT")){
			txt_title.setText("储蓄卡快捷支付");
		}else{
			txt_title.setText("信用卡快捷支付");
		}
		txt_user_name.setText(u.getUsername());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				// 金额最多 8 位
				if(txt_chongzhi_money.getText().toString().length() > 8){
					Toast.makeText(ctxt, "充值金额不能大于亿元", Toast.LENGTH_SHORT).show();
					return;
				}
				// The length check counts characters, not digits: "12345678" and "1234.567" pass,
				// while "123456789" is rejected. An empty field passes this check and is sent to
				// the order request as it is.
				handler.sendEmptyMessage(1);
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
