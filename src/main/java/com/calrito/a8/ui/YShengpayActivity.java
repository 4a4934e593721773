/*
 * Recharge screen: the user enters an amount, a background thread requests a charge order, and on
 * success the order is signed and handed to HybridClientActivity for payment. A thread posts the
 * charge reply to mHandler as message 3, and performPay builds the order JSON from the static obj
 * filled there, so payment can only start after that message. A successful payment result opens
 * MoneyDialog, whose confirm button runs runnableShuaXin to reload the balance; handler message 5
 * saves it and message 4 closes the screen. Progress dialog, network checks and error toasts are
 * all driven through the same handler.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.MoneyDialog;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;
import com.shengpay.smc.HybridClientActivity;
import com.shengpay.smc.codec.MD5Util;
import com.shengpay.smc.enums.Stage;
import com.shengpay.smc.enums.TransStatus;
import com.shengpay.smc.vo.OrderInfo;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 配合下单web地址中的调用地址，完成充值。
 */
@SuppressLint("SimpleDateFormat") public class YShengpayActivity extends BaseActivity implements View.OnClickListener {

	private Button login_btn;
	private TextView txt_title, txt_user_name;
	private LinearLayout layout_network;
	private View includeNoNetwork;
	/**
	 * Static and shared: onCreate resets it to an empty PhoneCharge, handler case 3 replaces it
	 * with the server reply, and getOrderJson reads the order number from it.
	 */
	public static PhoneCharge obj = null;
	private ImageView img_return;
	private CustomProgressLoad load;
	private EditText txt_chongzhi_money;
	public IPublicService service = new PublicService();
	private SharedPreferencesUtils utils;
	private MoneyDialog dialog;
	/**
	 * 刷新用户余额
	 */
	private Runnable runnableShuaXin = new Runnable() {
		@Override
		public void run() {
			// Every path ends in the handler: 21 when offline, 5 with the fresh PhoneLogin on
			// success, 6 on any exception; each stops the progress dialog.
			try {
				if (!Utils.netWork(ctxt)) {
					mHandler.sendEmptyMessage(21);
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 5;
				// Logs in again with the stored username and hashed password, code 22, to get the
				// updated balance.
				PhoneLogin obj = service.phoneLogin(u.getUsername(),
						u.getUserpassword(), 22);
				msg.obj = obj;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the payment order for price. The same yyyyMMddHHmmss string, fourteen digits, is used
	 * as order time, send time and trace number, so two orders made in the same second share a
	 * trace number.
	 */
	private JSONObject getOrderJson(String price) {
		OrderInfo info = new OrderInfo();
		info.setProductName("充值");
		info.setOrderAmount(price);
		// Merchant id and key come from the static constants at the end of the class.
		info.setSenderId(senderId);// 商户号
		// 商户密钥
		info.setSenderKey(senderKey);
		info.setPageUrl(pageUrl);
		info.setNotifyUrl(notifyUrl);
		String dateStr = format(new Date(), "yyyyMMddHHmmss");
		info.setOrderTime(dateStr);
		info.setSendTime(dateStr);
		info.setTraceNo(dateStr);
		// Needs obj from handler case 3; with the empty PhoneCharge set in onCreate the order
		// number would be whatever its default is.
		info.setOrderNo(obj.getOrdernumber()); // 商户订单号
		info.setPayType("PT021");
		getLocalIpAddress();// 手机ip地址
		boolean isClienSign = true;
		JSONObject resultJo;// 返回jo
		if (isClienSign) {
			// 1.从客户端对订单进行签名
			info.setSignFromClient(true);
			resultJo = info.getOrderInfoJson();
		} else {
			// 2.签名从商户端进行。
			info.setSignFromClient(false);
			String signOriginal = info.getSignOriginal();
			Log.i("获取签名原始串", signOriginal);
			String signMsg = MD5Util
					.encryptMD5(signOriginal + senderKey)
					.toUpperCase(Locale.getDefault());
			resultJo = info.getOrderInfoJson();
			try {
				resultJo.put("signMsg", signMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultJo;
	}

	/**
	 * 获取本地手机ip地址
	 */
	private String getLocalIpAddress() {
		// Returns the first address that is neither loopback nor link-local, in interface
		// enumeration order, which may be IPv4 or IPv6; returns null if none is found or a
		// SocketException occurs.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		findViewById();
		// Set after findViewById, so initView runs before obj exists; nothing in initView reads
		// it.
		obj = new PhoneCharge();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startProgressDialog() {
		// Reuses the same dialog while it is showing; stopProgressDialog drops it so the next call
		// creates a fresh one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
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
	protected void findViewById() {
		login_btn = (Button) findViewById(R.id.login_btn);

		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_chongzhi_money = (EditText) findViewById(R.id.txt_chongzhi_money);
		txt_title = (TextView) findViewById(R.id.tv_title);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		includeNoNetwork = findViewById(R.id.include_no_network);

		img_return = (ImageView) findViewById(R.id.btn_back);
		img_return.setOnClickListener(this);
		utils = new SharedPreferencesUtils(ctxt);
		txt_title.setText("用户充值");
		// When offline, initView is skipped, so the pay button gets no click listener and the
		// MoneyDialog is not created.
		if (!Utils.netWork(ctxt)) {
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void initView() {
		login_btn.setOnClickListener(this);
		txt_user_name.setText(u.getUsername());

		// Confirming the success dialog shows progress and starts the balance refresh on a new
		// thread; it can't be dismissed by back or outside taps.
		dialog = MoneyDialog.createDialog(ctxt,
				new DeleteDialog.DeleteDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							startProgressDialog();
							Thread t = new Thread(runnableShuaXin);
							t.start();
							dialog.cancel();
							break;
						}
					}
				});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("充值成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Limits the character count, not the value: "99999999" (8) is allowed, "123456789"
			// (9) is refused, and a decimal point counts as a character.
			if (txt_chongzhi_money.getText().toString().length()>8) {
				Toast.makeText(ctxt, "充值金额不能大于亿元", Toast.LENGTH_SHORT).show();
			} else {
				Thread t = new Thread(runnable);
				t.start();
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// If phoneCharge throws, the message keeps what 0 and no obj, which matches no handler
			// case, so nothing is shown.
			Message msg = new Message();
			try {
				// Requests an order for the typed amount with pay method "sdopay" and code 22,
				// using the stored username and hashed password.
				PhoneCharge obj = service.phoneCharge(u.getUsername(),
						u.getUserpassword(), Integer.valueOf(22), null, null,
						null, null, null,
						txt_chongzhi_money.getText().toString(), "sdopay",
						null, null, null, null, "8",
						"android");
				msg.obj = obj;
				msg.what = 3;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				obj = (PhoneCharge) msg.obj;
				// A second phoneCharge call, with the same arguments plus the reply status, runs
				// on its own thread; its result is ignored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneCharge(u.getUsername(),
								u.getUserpassword(), Integer.valueOf(22), null,
								null, null, null, null, txt_chongzhi_money
										.getText().toString(), "sdopay", null,
								null, null, null, "8",
								"android", obj.getStatus());
					}
				}).start();
				if (obj.getStatus().equals("_0000")) {
					// Pays the amount returned by the server, not the amount typed into the field.
					performPay(obj.getMoney());
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				onBackPressed();
				break;
			case 5:
				stopProgressDialog();
				PhoneLogin login = (PhoneLogin) msg.obj;
				// Saves the refreshed balance, mirrors it into u, then uses message 4 to close the
				// screen.
				utils.save("balance", login.getBalance());
				u.setBalance(utils.getParam("balance"));
				mHandler.sendEmptyMessage(4);
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Merchant credentials and the two callback addresses copied into every order by getOrderJson.
	 */
	private static final String senderId = "YOUR_SENDER_ID"; // 商户号
	private static final String senderKey = "YOUR_SENDER_KEY"; // 商户密钥
	private static final String pageUrl = "http://mapi.lottery.example/sdorecieve.php";// 同步通知路径
	private static final String notifyUrl = "http://mapi.lottery.example/sdonotify.php";// 异步通知路径

	/**
	 * Serializes the order to a string and starts HybridClientActivity with request code 1001; the
	 * result comes back in onActivityResult.
	 */
	private void performPay(String price) {
		JSONObject orderJson = getOrderJson(price);
		String orderInfo = orderJson.toString();
		Log.d("test", orderInfo);
		Intent intent = new Intent();
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("stage", Stage.PROD.toString());
		intent.putExtra("isDebug", true);
		intent.setClass(this, HybridClientActivity.class);
		this.startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 for request 1001 is handled; TransStatus decides between success,
		// failure and an unfinished payment from returnValue.
		if (requestCode == 1001 && resultCode == 1002) {
			String returnValue = data.getStringExtra("returnValue");
			if (TransStatus.isSuccess(returnValue)) {
				dialog.show();

			} else if (TransStatus.isFailed(returnValue)) {
				showDialog(this, "支付失败", returnValue,
						android.R.drawable.ic_dialog_alert);
			} else {
				showDialog(this, "未完成支付", returnValue,
						android.R.drawable.ic_dialog_alert);
			}
		}
	}

	/**
	 * Reads the "msg" field from the JSON in strText for the dialog body; if the text isn't JSON
	 * or has no "msg", the message stays empty.
	 */
	private void showDialog(Activity context, String strTitle, String strText,
			int icon) {
		String str = "";
		// 解析
		try {
			JSONObject jo = new JSONObject(strText);
			str = (String) jo.get("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(str);
		// "确定"
		tDialog.setPositiveButton(R.string.yes, null);
		tDialog.show();
	}

	private String format(Date date, String pattern) {
		// A new formatter is built on every call, using the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
}
