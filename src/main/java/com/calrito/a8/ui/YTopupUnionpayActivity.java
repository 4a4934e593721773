/*
 * Takes a recharge amount, asks the server through phoneCharge for a transaction number, and
 * launches the UnionPay plugin with it. After a successful payment, it reloads the balance and
 * closes. Clicks and worker threads talk only through handler. Message 1 starts the request
 * thread, 3 handles the PhoneCharge reply, 5 stores the refreshed balance and then sends 4 to
 * finish, and 6 reports no network. onActivityResult reads the plugin's "pay_result" and starts
 * the balance refresh only on success.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class YTopupUnionpayActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in initView; case 5 uses it to save and re-read the balance.
	 */
	private SharedPreferencesUtils utils = null;
	private IPublicService service = new PublicService();
	private Button login_btn;

	private TextView txt_title;
	private TextView txt_user_name;

	private EditText txt_chongzhi_money;
	private CustomProgressLoad load;
	private ImageView img_return;
	/**
	 * Kept so that dismissing the progress dialog can interrupt the request thread.
	 */
	private Thread thread;
	private String tn = "";
	/**
	 * The same mode is passed to the plugin with every transaction number.
	 */
	private final String mMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_chongzhi_money = (EditText) this
				.findViewById(R.id.txt_chongzhi_money);
		txt_user_name = (TextView) this.findViewById(R.id.txt_user_name);
		txt_title = (TextView) this.findViewById(R.id.tv_title);
		login_btn = (Button) this.findViewById(R.id.login_btn);
		img_return = (ImageView) this.findViewById(R.id.btn_back);
		// initView runs here, after every view is found, because it sets text and listeners on
		// them.
		initView();
	}

	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			// The user can cancel with the back key or an outside touch, and the dismiss listener
			// then interrupts the worker if it is still alive.
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null && thread.isAlive()) {
						// This only requests an interrupt; if the reply still arrives, case 3
						// handles it as usual.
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
		txt_title.setText("银联快捷支付");
		txt_user_name.setText(u.getUsername());
		img_return.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			try {
				// 判断网络情况，如果没有网络则显示提示信息
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					// The amount is read from the EditText on the worker thread as raw text, so an
					// empty field sends an empty string.
					PhoneCharge obj = service.phoneCharge(u.getUsername(),
							u.getUserpassword(), 22, null, null, null, null,
							null, txt_chongzhi_money.getText().toString(),
							"ylpay", null, null, null, "", "8", "android");
					msg.obj = obj;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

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
				stopProgressDialog();
				final PhoneCharge obj = (PhoneCharge) msg.obj;
				// 提交充值数据到服务器
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneCharge(u.getUsername(),
								u.getUserpassword(), 22, null, null, null,
								null, null, txt_chongzhi_money.getText()
										.toString(), "ylpay", null, null, null,
								"", "8", "android", obj.getStatus());
					}
				}).start();

				// Status "0" means a transaction number came back; a null status goes to the toast
				// branch instead of throwing.
				if (obj.getStatus() != null && obj.getStatus().equals("0")) {
					tn = obj.getTn();
					Log.i("测试获取 tn 是否成功", tn);
					doStartUnionPayPlugin(YTopupUnionpayActivity.this, tn,
							mMode);
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 4:
				finish();
				break;
			case 5:
				stopProgressDialog();
				PhoneLogin login = (PhoneLogin) msg.obj;
				com.litesuits.android.log.Log.i("刷新成功", login.getBalance());
				// 保存提取的用户信息到缓存
				utils.save("balance", login.getBalance());
				u.setBalance(utils.getParam("balance"));
				// Finishing goes through message 4 rather than a direct call.
				handler.sendEmptyMessage(4);
				break;
			case 6:
				stopProgressDialog();

				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private Runnable runnableShuaXin = new Runnable() {
		@Override
		public void run() {

			try {
				// 判断网络情况，如果没有网络则显示提示信息
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					PhoneLogin obj;
					obj = service.phoneLogin(u.getUsername(),
							u.getUserpassword(), 22);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 调用银联支付插件
	 * 
	 * @param activity
	 * @param tn
	 * @param mode
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}

	/**
	 * 处理 返回 message
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The dialog is dismissed whatever the plugin returned, even when there is no data.
		stopProgressDialog();
		if (data == null) {
			return;
		} else {
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String payResult = data.getExtras().getString("pay_result");
			// The comparisons ignore case; any other string leaves msg empty, so an empty toast is
			// shown.
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				// Only success starts the balance refresh, which ends with finish through messages
				// 5 and 4.
				Thread t = new Thread(runnableShuaXin);
				t.start();
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			Toast.makeText(ctxt, msg, Toast.LENGTH_SHORT).show();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn:
			// The check counts characters of the raw text: "123456789" (9) is refused, while
			// "12345678" and "1000.00" (7) pass.
			if (txt_chongzhi_money.getText().toString().length() > 8) {
				Toast.makeText(ctxt, "充值金额不能大于亿元", Toast.LENGTH_SHORT).show();
			} else {
				// Message 1 shows the dialog and starts the request thread.
				handler.sendEmptyMessage(1);
			}

			break;
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking for MobclickAgent, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
