/*
 * Takes a bank card number and an amount, creates a recharge order on the server, then hands a
 * signed payment request to MobileSecurePayer and reacts to its answer. Background threads make
 * the service calls, and the main-thread handler receives their results by message code: 1 starts
 * the order, 3 handles the order result, 15 the user info, 5 the balance refresh, 4 the success
 * dialog and 6 any thrown error. Case 3 stores the order number and money that onPay and
 * constructRiskItem read later, so it must finish before either runs. Payment results come back
 * separately through mHandler as a JSON string.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicTitleOneButtonDialog;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.UserInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.yintong.BaseHelper;
import com.calrito.a8.yintong.Md5Algorithm;
import com.calrito.a8.yintong.MobileSecurePayer;
import com.calrito.a8.yintong.PayOrder;
import com.calrito.a8.yintong.ResultChecker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机快捷充值
 * 
 */

public class YTopUpRepeatedlyToPayActivity extends BaseActivity implements
		OnClickListener {
	private Button login_btn;
	private TextView txt_user_name;
	private EditText txt_chongzhi_money;
	/** 抬头内容 */
	private TextView txt_title;
	/** 返回按钮 */
	private ImageView img_return;
	/** 拿SharePreference */
	private SharedPreferencesUtils utils = null;
	private IPublicService service = new PublicService();
	/**
	 * startProgressDialog creates this on demand and stopProgressDialog sets it back to null, so
	 * the next show builds a fresh dialog.
	 */
	private CustomProgressLoad load;
	/** 后台请求线程 */
	private Thread thread;
	// 充值成功后对话框
	PublicTitleOneButtonDialog resultDialog;

	/**
	 * Handler case 3 fills these from the order result. onPay uses them as the order number and
	 * amount, and getDealid also goes into the risk JSON. Both stay empty until an order succeeds.
	 */
	private String getDealid = "";
	private String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinlian);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_chongzhi_money = (EditText) findViewById(R.id.txt_chongzhi_money);
		txt_title = (TextView) findViewById(R.id.txt_title);
		login_btn = (Button) findViewById(R.id.login_btn);
		img_return = (ImageView) findViewById(R.id.img_return);
		initView();
	}

	// 显示进度条
	private void startProgressDialog() {
		// Builds the dialog only when none exists, so repeated calls reuse the one already
		// created.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			if (null != thread && thread.isAlive()) {
				thread.interrupt();
			}
		}

		load.show();
	}

	// 进度条消失
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
		login_btn.setOnClickListener(this);
		img_return.setOnClickListener(this);
		// 抬头显示
		txt_title.setText("手机快捷充值");

		login_btn = (Button) findViewById(R.id.login_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:

			int cardNumber = txt_user_name.getText().toString().length();
			if (cardNumber > 0) {
				// The card number must be 16 to 19 characters long. A 16-digit number passes,
				// while 15 or 20 characters are rejected.
				if (cardNumber > 15 && cardNumber < 20) {
					if (txt_chongzhi_money.getText().toString().length() > 0) {
						// Only the character count of the amount is checked, not its value.
						// 12345678 and 12345.67 are both eight characters and pass; 123456789 is
						// refused.
						if (txt_chongzhi_money.getText().toString().length() > 8) {
							Toast.makeText(ctxt, "充值金额不能大于亿元",
									Toast.LENGTH_SHORT).show();
						} else {
							// Posting code 1 lets the handler show the progress dialog and start
							// the order thread from the main thread.
							handler.sendEmptyMessage(1);
						}

					} else {
						Toast.makeText(ctxt, "充值金额不能为空", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(ctxt, "应输入正确的银行卡号", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(ctxt, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_return:
			stopProgressDialog();
			finish();
			break;
		default:
			break;
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Message msg = handler.obtainMessage();
				// The result goes to case 3 as msg.obj. Any exception becomes code 6, which closes
				// the progress dialog and shows a network error.
				PhoneCharge obj = service.phoneCharge(u.getUsername(),
						u.getUserpassword(), 22, null, null, null, null, null,
						txt_chongzhi_money.getText().toString(), "llpay", null,
						null, null, null, "8", "android");
				msg.obj = obj;
				msg.what = 3;
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	private Runnable runnableUserinfo = new Runnable() {

		@Override
		public void run() {
			try {
				Message msg = new Message();
				// Fetches the profile that onPay needs for the id number, real name, phone and
				// registration time; the result is delivered as code 15.
				UserInfo obj = service.getUserInfo(u.getUsername(),
						u.getUserpassword(), 22);
				msg.obj = obj;
				msg.what = 15;
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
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

			// 提交手机快捷充值请求
			case 1:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			// 处理充值下单结果
			case 3:
				final PhoneCharge obj = (PhoneCharge) msg.obj;
				new Thread(new Runnable() {
					@Override
					public void run() {

						service.phoneCharge(u.getUsername(),
								u.getUserpassword(), 22, null, null, null,
								null, null, txt_chongzhi_money.getText()
										.toString(), "llpay", null, null, null,
								null, "8", "android", obj.getStatus());

					}
				}).start();

				// A null status is treated as a network failure. Only _0000 counts as a created
				// order: money and the order number are kept and the user info request is chained,
				// so the progress dialog stays up until case 15.
				if (obj.getStatus() != null) {
					if (obj.getStatus().equals("_0000")) {
						money = obj.getMoney();
						getDealid = obj.getOrdernumber();
						thread = new Thread(runnableUserinfo);
						thread.start();

					} else {
						stopProgressDialog();
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();

					}

				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 15:
				// Closes the progress dialog that has been open since case 1, before the payment
				// request takes over.
				stopProgressDialog();
				UserInfo userinfo = (UserInfo) msg.obj;
				if (money != "") {
					onPay(userinfo);
				}
				break;
			// 充值成功后对话框
			case 4:

				// The dialog cannot be dismissed by back or by an outside touch, so the confirm
				// button is the only way out. It closes this screen, sends a broadcast, sets
				// Utils.homepage to 4 and opens HomePageActivity.
				resultDialog = PublicTitleOneButtonDialog.createDialog(ctxt,
						new DeleteDialog.DeleteDialogListener() {

							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.public_dialog_confirm:
									resultDialog.cancel();
									finish();
									Intent intentRefresh = new Intent();
									intentRefresh
											.setAction("com.159cai.lotteryitem.types.add");
									sendBroadcast(intentRefresh);

									Intent intent1 = new Intent(ctxt,
											HomePageActivity.class);
									Utils.homepage = 4;
									startActivity(intent1);
									break;

								default:
									break;
								}
							}
						});
				resultDialog.setCancelable(false);
				resultDialog.setCanceledOnTouchOutside(false);
				resultDialog.setTitle("提示");
				resultDialog.setMessage("充值成功，返回我的彩票！");
				resultDialog.show();

				break;
			case 5:
				stopProgressDialog();
				PhoneLogin login = (PhoneLogin) msg.obj;
				// The new balance is stored in preferences first and then read back into u, so
				// both hold the same value before the success dialog (code 4) is shown.
				utils.save("balance", login.getBalance());
				// 重新拿余额显示
				u.setBalance(utils.getParam("balance"));
				handler.sendEmptyMessage(4);

				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	private Runnable runnableShuaXin = new Runnable() {

		@Override
		public void run() {
			try {
				// Reloads the account after a successful payment to get the updated balance; case
				// 5 handles the result.
				Message msg = handler.obtainMessage();
				msg.what = 5;
				PhoneLogin obj = service.phoneLogin(u.getUsername(),
						u.getUserpassword(), 22);
				msg.obj = obj;
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("SimpleDateFormat")
	public void onPay(UserInfo userinfo) {

		// mHandler is passed here, so payment responses arrive in the callback below rather than
		// in handler.
		MobileSecurePayer msp = new MobileSecurePayer(mHandler, this);

		// 需要加签名的支付对象
		PayOrder order = new PayOrder();

		// 添加加签字段
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		// The order time is the current local time as fourteen digits, from year through second.
		String strKey = dataFormat.format(date);

		// 商户号
		order.setOid_partner("YOUR_OID_PARTNER");
		// 签名方式
		order.setSign_type("MD5");
		order.setBusi_partner("101001");
		// 商户唯一订单号
		order.setNo_order(getDealid);
		// 商户业务时间（订单提交时间）
		order.setDt_order(strKey);
		// 商品金额
		order.setMoney_order(money);
		// 商户服务器通知地址
		order.setNotify_url("http://www.lottery.example/phpu/llnotify.phpx");
		// 商品名称
		order.setName_goods("示例彩票网");
		// 商户用户唯一标示
		order.setUser_id(u.getUsername());
		// 客户身份证号
		order.setId_no(userinfo.getIdno());
		// 无卡快捷支付，协议号传空
		order.setNo_agree("");
		// 真实姓名
		order.setAcct_name(userinfo.getRealname());
		// 银行卡号
		order.setCard_no(txt_user_name.getText().toString());
		// 风控参数
		order.setRisk_item(constructRiskItem(userinfo));

		// The signature covers the sorted parameter string, so every field must be set before this
		// line. setSign comes after it, and only then is the order serialized to JSON for
		// submission.
		String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);

		content = BaseHelper.toJSONString(order);
		// 提交支付
		msp.pay(content, false);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Results that are not strings are ignored, and so is a string that fails to parse as
			// JSON.
			Object obj = msg.obj;
			if (obj instanceof String) {
				// 定义返回码
				String ret_code = "";
				JSONObject result = null;
				try {
					result = new JSONObject((String) obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {

					// 返回码
					ret_code = result.optString("ret_code", "");
					// 返回码描述
					String ret_msg = result.optString("ret_msg", "");
					// 应答码描述信息
					String result_pay = "";
					String action = result.optString("action", "");
					if (ret_code.equals("0000")) {
						// 需要验签
						ResultChecker resultChecker = new ResultChecker(
								(String) obj);

						// Only a return value of 2 counts as a valid signature; any other value
						// shows the tampering message.
						int retVal = resultChecker.checkSign();
						// 验签成功
						if (retVal == 2) {
							result_pay = result.optString("result_pay");
							// 支付成功
							if ("SUCCESS".equalsIgnoreCase(result_pay)
									|| "PROCESSING"
											.equalsIgnoreCase(result_pay)) {

								Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
										"支付成功", Toast.LENGTH_SHORT).show();
								startProgressDialog();
								// 启动刷新线程
								Thread refreshThread = new Thread(
										runnableShuaXin);
								refreshThread.start();

							} else {
								Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
										"支付失败", Toast.LENGTH_SHORT).show();
							}
							// 非法订单
						} else {
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this, "您的订单信息已被非法篡改。", Toast.LENGTH_SHORT).show();
						}
					} else {
						// When ret_code is not 0000, action decides which message is shown.
						// ret_code 1502 is only checked when action matches none of other, re or
						// back.
						if (action.equals("other")) // 转其他卡
						{
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
									ret_msg + "\r\n使用其他银行卡支付 ",Toast.LENGTH_SHORT).show();
						} else if (action.equals("re")) // 重试
						{
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
									ret_msg + "\r\n重新支付",Toast.LENGTH_SHORT).show();
						} else if (action.equals("back")) // back
						{
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
									ret_msg + "\r\n返回示例彩票",Toast.LENGTH_SHORT).show();
						} else if (ret_code.equals("1502")) {
							// 输入卡号不合法
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this,
									"您输入的卡号不合法",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(YTopUpRepeatedlyToPayActivity.this, ret_msg,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};

	/**
	 * 风控参数设置
	 */
	private String constructRiskItem(UserInfo userinfo) {

		// A failed put is only logged, and the JSON built so far is still returned as a string.
		JSONObject mRiskItem = new JSONObject();

		try {

			mRiskItem.put("user_info_bind_phone", userinfo.getPhone());
			mRiskItem.put("user_info_full_name", userinfo.getRealname());
			mRiskItem.put("frms_ware_category", "1007");
			// This field carries the order number from case 3, not the username.
			mRiskItem.put("user_info_mercht_userno", getDealid);
			mRiskItem.put("user_info_dt_register", userinfo.getRtime());
			mRiskItem.put("user_info_id_no", userinfo.getIdno());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRiskItem.toString();
	}
}
