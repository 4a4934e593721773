/*
 * Shows the result screen after a bet is placed. initView reads the bet type, term, balances and
 * the "statu" extra from the launching intent, stores the balances in shared preferences, copies
 * them onto u and broadcasts an update action. The buttons then route on "statu". When it equals
 * "0" they lead to YIChaseNumberActivity and LotteryZhRecordActivity, and the continue button
 * first refreshes balances through a background phoneLogin call; the screen closes only when that
 * result reaches the handler. Otherwise the buttons open YMyLotteryActivity, LotteryRecordActivity
 * or the home page.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 投注成功页面
 * 
 */
public class BuySuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton uphome;
	private TextView txtInfo, txtMoney, txtCaijin, txtZhui;
	private Button button1;
	private Button button2;
	private Button buttonOrder;
	/**
	 * Raw "statu" extra; null or any value other than "0" takes the ordinary-order branches in
	 * onClick and initView.
	 */
	private String zhui;
	private SharedPreferencesUtils utils;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8:
				PhoneLogin obj = (PhoneLogin) msg.obj;
				// Balances are saved and re-read from preferences only on status "_0000", but the
				// screen finishes in either case, so any other reply closes it without updating
				// them.
				if (obj.getStatus().equals("_0000")) {
					utils.save("balance", obj.getBalance());
					utils.save("caijin", obj.getCaijin());
					u.setBalance(utils.getParam("balance"));
					u.setCaijin(utils.getParam("caijin"));
					Intent intent = new Intent();
					intent.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent);
				}
				finish();
				break;
			// Only a toast is shown; the screen stays open so the user can press the button again.
			case 6:
				Toast.makeText(
						ctxt,
						getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private Runnable loginRunnable = new Runnable() {

		@Override
		public void run() {

			try {
				// Checked on the worker thread before the request, so an offline device gets
				// message 6 without phoneLogin being attempted.
				boolean state = Utils.netWork(ctxt);
				if (!state) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 8;
					// Blocking network call, which is why it runs on a separate thread started
					// from onClick; any exception maps to the same message 6 as being offline.
					PhoneLogin obj = service.phoneLogin(u.username, u.getUserpassword(), 22);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};
	private IPublicService service = new PublicService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_success);
		this.findViewById();
		this.initView();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.actionbar_uphome:
			// When the bet came from DContentDetailActivity this flag is true and no home page is
			// started, so finishing returns to the screens already beneath.
			if (!DContentDetailActivity.isBettingFromDiscovery) {
				startActivity(new Intent(this, HomePageActivity.class));
			}
			finish();
			break;
		case R.id.success_buy_history:
			if (zhui != null && zhui.equals("0")) {
				Intent intent = new Intent(this, YIChaseNumberActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, YMyLotteryActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.success_buy_jx:
			if (zhui != null && zhui.equals("0")) {
				// A fresh thread is started on every click; the screen closes only once the
				// handler receives message 8.
				Thread t = new Thread(loginRunnable);
				t.start();
			} else {
				if (!DContentDetailActivity.isBettingFromDiscovery) {
					startActivity(new Intent(this, HomePageActivity.class));
				}
				finish();
			}
			break;
		case R.id.success_buy_orders:
			if (zhui != null && zhui.equals("0")) {
				Intent intent2 = new Intent(this,
						LotteryZhRecordActivity.class);
				intent2.putExtra("comeform", "buy_success");
				startActivity(intent2);
			} else {
				Intent intent1 = new Intent(this, LotteryRecordActivity.class);
				intent1.putExtra("comeform", "buy_success");
				startActivity(intent1);
			}
			finish();
			break;
		}
	}

	@Override
	protected void findViewById() {
		txtInfo = (TextView) findViewById(R.id.success_buy_info);
		txtMoney = (TextView) findViewById(R.id.success_buy_money);
		txtCaijin = (TextView) findViewById(R.id.success_buy_caijin);
		txtZhui = (TextView) findViewById(R.id.success_buy_txt);
		button1 = (Button) findViewById(R.id.success_buy_history);
		button2 = (Button) findViewById(R.id.success_buy_jx);
		buttonOrder = (Button) findViewById(R.id.success_buy_orders);
		uphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		uphome.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		buttonOrder.setOnClickListener(this);
		// Created here, before initView runs, because initView saves balances through it.
		utils = new SharedPreferencesUtils(ctxt);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String term = intent.getStringExtra("term");
		String money = intent.getStringExtra("money");
		String caijin = intent.getStringExtra("caijin");
		zhui = intent.getStringExtra("statu");
		
		// Football and basketball competition bets show no term. Any other type shows type and
		// term, e.g. type "X" with term "001" gives "购买彩种：X-001期".
		if (!TextUtils.isEmpty(type)&&(type.contains("竞彩足球")||type.contains("竞彩篮球"))) {
			txtInfo.setText("购买彩种："+type);
		}else {
			txtInfo.setText("购买彩种："+type+"-"+term+"期");
		}
		if (zhui != null && zhui.equals("0")) {
			buttonOrder.setText("追号记录");
		}
		// The intent's amounts overwrite the stored balances before they are formatted, so the
		// stored values and the labels agree at this point.
		utils.save("balance", money);
		utils.save("caijin", caijin);
		u.setBalance(utils.getParam("balance"));
		u.setCaijin(utils.getParam("caijin"));
		txtMoney.setText(Html.fromHtml("账户余额：<font color='#E13E3F'>"
				+ Utils.getScientificNotation(money) + "元</font>"));
		txtCaijin.setText(Html.fromHtml("彩金余额：<font color='#E13E3F'>"
				+ Utils.getScientificNotation(caijin) + "元</font>"));
		Intent intent1 = new Intent();
		intent1.setAction("com.159cai.lotteryitem.types.add");
		sendBroadcast(intent1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		// Reset to "1" on every return to the foreground, not only on creation.
		Utils.winOrderFragment = "1";
		Utils.getWinOrderFragment = "1";
		Utils.zhuiOrderFragment = "1";
		Utils.heMaiOrderFragment = "1";
		Utils.orderFragment = "1";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
