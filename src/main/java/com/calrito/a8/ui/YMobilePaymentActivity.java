/*
 * Lets the user top up with a prepaid phone card. Tapping an operator icon picks an operator code
 * and rebuilds the amount grid from that operator's arrays; tapping a grid item records the
 * amount, and submit checks that operator, amount, card number and password are all set. A valid
 * submit posts message 1 to handler, which shows a cancellable progress dialog and runs runnable
 * on a new thread; runnable calls phoneCharge and posts 3 with the reply, or 6 on an exception. On
 * 3 the handler shows the reply message, calls phoneCharge again on another thread with the
 * reply's status, and closes the screen only for status "_0000".
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.widgets.MGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 手机充值
 */
public class YMobilePaymentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private MGridView gridView;
	private TextView txt_user_name;
	private EditText txt_chongzhi_number;// 充值帐号
	private EditText txt_chongzhi_password_number;// 卡密码
	private Button login_btn;
	private TextView txt_title;
	private TextView txt_prompt;// 说明
	private ImageView img_return;
	private ImageView imageViewM;// 移动
	private ImageView imageViewU;// 联通
	private ImageView imageViewT;// 电信
	/**
	 * operatorNo entries 0, 1 and 2 are chosen by the mobile, unicom and telecom icons in onClick.
	 */
	private IPublicService service = new PublicService();
	// 运行商码
	private String[] operatorNo = new String[] { "CMJFK", "LTJFK", "DXJFK" };
	// 运营商名称
	private String operatorName = "";
	// 充值金额
	private String moneyName = "";
	// 申明适配器
	private HeMaiPopuWindowAdapter pAdapter;
	// 移动充值金额
	private String[] money_m = new String[] { "20元", "30元", "50元", "100元",
			"300元", "500元" };
	/**
	 * Each operator's display labels and value array are paired by position and passed together to
	 * the adapter.
	 */
	private String[] moneyNo_m = new String[] { "20", "30", "50", "100", "300",
			"500" };
	// 联通
	private String[] money_u = new String[] { "20元", "30元", "50元", "100元",
			"300元", "500元" };
	private String[] moneyNo_u = new String[] { "20", "30", "50", "100", "300",
			"500" };
	// 电信
	private String[] money_t = new String[] { "50元", "100元" };
	private String[] moneyNo_t = new String[] { "50", "100" };
	/**
	 * Shared in place with every adapter built here and holding one tag: the tapped item's tag, or
	 * "0" after an operator switch, which also empties moneyName.
	 */
	private List<String> type = new LinkedList<String>();
	// 辅助类
	private CustomProgressLoad load;
	/**
	 * Worker thread of the latest submission, kept so that dismissing the progress dialog can
	 * interrupt it.
	 */
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_phone_pay);
		findViewById();
	}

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

	@Override
	protected void findViewById() {
		// The grid starts with the mobile amounts and type "0", but operatorName stays empty until
		// an icon is tapped, so submit is refused until then.
		type.add("0");
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		gridView = (MGridView) this.findViewById(R.id.txt_chongzhi_money);
		pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_m, moneyNo_m, type);
		gridView.setAdapter(pAdapter);
		gridView.setOnItemClickListener(this);
		txt_chongzhi_number = (EditText) findViewById(R.id.txt_chongzhi_number);
		txt_chongzhi_password_number = (EditText) findViewById(R.id.txt_chongzhi_password_number);
		imageViewM = (ImageView) this.findViewById(R.id.china_moble);
		imageViewU = (ImageView) this.findViewById(R.id.china_unicom);
		imageViewT = (ImageView) this.findViewById(R.id.china_telecom);
		login_btn = (Button) this.findViewById(R.id.login_btn);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_prompt = (TextView) this.findViewById(R.id.phone_pay_prompt);
		img_return = (ImageView) this.findViewById(R.id.img_return);
		login_btn.setOnClickListener(this);
		imageViewM.setOnClickListener(this);
		imageViewT.setOnClickListener(this);
		imageViewU.setOnClickListener(this);
		initView();
	}

	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			// Back or an outside tap can cancel it, and any dismissal, including the one in
			// stopProgressDialog, interrupts the worker thread if it is still alive.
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
		img_return.setOnClickListener(this);
		txt_title.setText("手机卡充值");
		txt_user_name.setText(u.getUsername());
		StringBuffer sb = new StringBuffer(getResources().getString(
				R.string.text_hiti_cz));
		SpannableStringBuilder style = new SpannableStringBuilder(sb);
		// Colours characters 2 to 16 and 53 to 58 of the text_hiti_cz string with R.color.hongse
		// (the end index is exclusive); setSpan throws if that string is shorter than 59
		// characters.
		style.setSpan(
				new ForegroundColorSpan(ctxt.getResources().getColor(
						R.color.hongse)), 2, 17,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
		style.setSpan(
				new ForegroundColorSpan(ctxt.getResources().getColor(
						R.color.hongse)), 53, 59,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
		txt_prompt.setText(style);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Checks run in order, operator and amount together, then card number, then password;
			// each stops at the first missing value with its own toast.
			if (operatorName.equals("") || moneyName.equals("")) {
				Toast.makeText(ctxt, "请选择支付方式和充值金额",
						Toast.LENGTH_SHORT).show();
			} else {
				if (txt_chongzhi_number.getText().toString().length() <= 0) {
					Toast.makeText(ctxt, "请填写充值卡号码", Toast.LENGTH_SHORT).show();
				} else {
					if (txt_chongzhi_password_number.getText().toString()
							.toString().length() <= 0) {
						Toast.makeText(ctxt, "请填写充值卡密码", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Sent through handler so that case 1 shows the progress dialog and starts
						// the worker on the UI thread.
						handler.sendEmptyMessage(1);
					}
				}

			}
			break;
		case R.id.china_moble:
			// Switching operator clears the highlight to "0" and clears moneyName, so an amount
			// must be picked again for the new operator.
			type.clear();
			type.add("0");
			moneyName = "";
			operatorName = operatorNo[0];
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_m, moneyNo_m, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile_press);
			imageViewU.setBackgroundResource(R.drawable.china_unicom);
			imageViewT.setBackgroundResource(R.drawable.china_telecom);
			break;
		case R.id.china_unicom:
			type.clear();
			type.add("0");
			moneyName = "";
			operatorName = operatorNo[1];
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_u, moneyNo_u, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile);
			imageViewU.setBackgroundResource(R.drawable.china_unicom_press);
			imageViewT.setBackgroundResource(R.drawable.china_telecom);
			break;
		case R.id.china_telecom:
			type.clear();
			type.add("0");
			moneyName = "";
			operatorName = operatorNo[2];
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_t, moneyNo_t, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile);
			imageViewU.setBackgroundResource(R.drawable.china_unicom);
			imageViewT.setBackgroundResource(R.drawable.china_telecom_press);
			break;
		case R.id.img_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 充值金额选项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single selection: type is emptied and given only the tapped item's tag, which also
		// becomes moneyName, the amount sent to phoneCharge; the adapter then redraws from the new
		// type contents.
		type.clear();
		TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
		type.add(txt.getTag().toString());
		moneyName = txt.getTag().toString();
		pAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends u's username and password, the card number and password as currently typed, moneyName
	 * and operatorName to phoneCharge, with the remaining arguments fixed or null; any exception
	 * becomes message 6.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Message msg = new Message();
				PhoneCharge obj = service.phoneCharge(
						u.getUsername(), u.getUserpassword(), 22,
						txt_chongzhi_number.getText().toString(),
						txt_chongzhi_password_number.getText().toString(),
						null, null, null, moneyName, "19pay", null,
						operatorName, null, null, "8", "android");
				msg.obj = obj;
				msg.what = 3;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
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
				// The second phoneCharge call, which passes the reply's status, runs on its own
				// thread and its result is ignored, so the toast and finish below do not wait for
				// it.
				final PhoneCharge cObj = (PhoneCharge) msg.obj;
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneCharge(u.getUsername(),
								u.getUserpassword(), 22, txt_chongzhi_number
										.getText().toString(),
								txt_chongzhi_password_number.getText()
										.toString(), null, null, null,
								moneyName, "19pay", null, operatorName, null,
								null, "8", "android", cObj.getStatus());
					}
				}).start();

				// Both branches show the server's message; only "_0000" also closes the activity.
				if (cObj.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, cObj.getMessage(), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(ctxt, cObj.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 6:
				// Reached when runnable throws; stopping the progress dialog also interrupts the
				// worker, then the network-error string is shown.
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

}
