/*
 * Requests an Alipay transfer order for the logged-in user and, on success, opens
 * YTopupTransferIntroductionActivity with the order number. A tap on next posts message 1. The
 * handler then shows a progress dialog and starts the request on a worker thread. The worker posts
 * message 3 with the PhoneCharge result, or message 6 on no network or any exception. Both
 * messages close the dialog. All screen changes happen in the handler on the UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;

/**
 * 支付宝充值：取得转账订单号后进入支付宝转账指引
 */
public class YTopUpAlipayActivity extends BaseActivity implements
		View.OnClickListener {
	private IPublicService service = new PublicService();
	private TextView txt_title;
	private ImageView img_return;
	private Button btn_alipay_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_alipay);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_title = (TextView) findViewById(R.id.tv_title);
		img_return = (ImageView) findViewById(R.id.btn_back);
		btn_alipay_next = (Button) findViewById(R.id.btn_alipay_next);
		img_return.setOnClickListener(this);
		btn_alipay_next.setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		txt_title.setText("支付宝充值");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alipay_next:
			mHandler.sendEmptyMessage(1);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 支付宝转账订单
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// No network and a thrown exception both end as message 6, which shows the network
				// error toast.
				if (!Utils.netWork(ctxt)) {
					mHandler.sendEmptyMessage(6);
				} else {
					Message msg = mHandler.obtainMessage(3);
					// Sends the stored username and password. Every other argument is a fixed
					// value.
					msg.obj = service.phoneCharge(u.getUsername(),
							u.getUserpassword(), 22, null, null, null, null,
							null, "0", "zfb", null, null, null, null, "8",
							"android");
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressDialog();
				new Thread(runnable).start();
				break;
			case 3:
				dismissstopProgressDialog();
				PhoneCharge phoneCharge = (PhoneCharge) msg.obj;
				// Only status _0000 opens the transfer guide. Any other status shows the server's
				// message in a toast.
				if ("_0000".equals(phoneCharge.getStatus())) {
					// 带订单号进入转账指引
					Intent intent = new Intent(ctxt,
							YTopupTransferIntroductionActivity.class);
					// The order extra passes the order number to the transfer guide.
					intent.putExtra("order", phoneCharge.getOrdernumber());
					startActivity(intent);
				} else {
					Toast.makeText(ctxt, phoneCharge.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				dismissstopProgressDialog();
				Toast.makeText(ctxt,
						getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
