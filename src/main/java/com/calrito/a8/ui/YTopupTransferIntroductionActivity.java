/*
 * Shows the order number passed in the "order" extra, lets the user copy it to the clipboard, and
 * opens a fixed payment link through an ACTION_VIEW intent only after that copy. A Gallery of
 * three step images opens ViewFlipperActivity at the tapped position. The runnable and mHandler
 * work as a pair. Message 1 shows the progress dialog and runs the runnable on a new thread, which
 * replies with message 3 carrying a PhoneCharge, or with message 6 when there is no network. Case
 * 3 puts the returned order number in the text view, and case 6 closes the screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ImageAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneCharge;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;

/**
 * 充值页面Activity
 * 
 */
public class YTopupTransferIntroductionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public IPublicService service = new PublicService();

	private Button btn_copy_orderno;
	private Button btn_go_alipay;
	private ImageView img_return;
	private TextView txt_title;
	private TextView txt_transfer_orderno;
	private CustomProgressLoad load;
	/**
	 * Static, so the last result stored by message 3 is shared by every instance of this activity
	 * and outlives it.
	 */
	public static PhoneCharge phoneCharge = null;
	private Gallery gallery;
	/**
	 * The order of the drawables fixes gallery positions 0, 1 and 2, which are passed on as the
	 * "position" extra when an item is clicked.
	 */
	private int[] mImage = { R.drawable.alipay_transfer_step_one,
			R.drawable.alipay_transfer_step_two,
			R.drawable.alipay_transfer_step_three };
	private ClipboardManager cmb; // 剪贴板
	/**
	 * Gates the go button: it is set by a copy and never reset, so one copy unlocks the link for
	 * the life of this instance.
	 */
	private boolean isCopied = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_intro);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		txt_title = (TextView) findViewById(R.id.tv_title);
		txt_transfer_orderno = (TextView) findViewById(R.id.txt_transfer_orderno);
		btn_copy_orderno = (Button) findViewById(R.id.btn_transfer_copy);
		btn_go_alipay = (Button) findViewById(R.id.btn_transfer_go);
		img_return = (ImageView) findViewById(R.id.btn_back);
		gallery = (Gallery) findViewById(R.id.gallery_transfer_intro);

		img_return.setOnClickListener(this);
		btn_copy_orderno.setOnClickListener(this);
		btn_go_alipay.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();

		txt_title.setText("支付宝转账");
		// The copy button puts whatever the caller sent under "order" on the clipboard, unless
		// message 3 later replaces this text.
		txt_transfer_orderno.setText(intent.getStringExtra("order"));
		cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 获取系统剪贴板

		gallery.setAdapter(new ImageAdapter(this, mImage)); // 自定义适配器
		gallery.setOnItemClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_transfer_copy:
			isCopied = true;
			// The text is trimmed, so leading or trailing spaces in the order number never reach
			// the clipboard.
			cmb.setText(txt_transfer_orderno.getText().toString().trim());
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			// Reads the clipboard back, so the log shows what was actually stored.
			Log.i("测试复制到剪贴板的内容", cmb.getText().toString());
			break;
		case R.id.btn_transfer_go:
			// Without a prior copy, only a reminder toast appears, so the user reaches the payment
			// app with the order number ready to paste.
			if (isCopied) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String http = "https://ds.alipay.com/?from=mobilecodec&scheme=alipayqr%3A%2F%2Fplatformapi%2Fstartapp%3FsaId%3D10000007%26clientVersion%3D3.7.0.0718%26qrcode%3Dhttps%3a%2f%2fqr.alipay.com%2fapehxlueoj855euzbc%3f_s%3dweb-other";
				Uri content_url = Uri.parse(http);
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请先复制订单号，跳转支付宝后，粘贴至转账备注处",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;

		}
	}

	/**
	 * Reuses one dialog while it exists; stopProgressDialog nulls the field, so the next call
	 * builds a fresh dialog.
	 */
	private void startProgressDialog() {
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

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				// 判断网络情况，如果没有网络则显示提示信息
				if (!Utils.netWork(ctxt)) {
					mHandler.sendEmptyMessage(6);
				} else {
					PhoneCharge obj;
					obj = service.phoneCharge(u.getUsername(),
							u.getUserpassword(), 22, null, null, null, null,
							null, "0", "zfb", null, null, null, null, "8",
							"android");
					msg.obj = obj;
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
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
				startProgressDialog();
				new Thread(runnable).start();
				break;
			case 3:
				stopProgressDialog();
				phoneCharge = (PhoneCharge) msg.obj;
				// A second phoneCharge call on a fresh thread sends the same fields plus the
				// returned status; its result is ignored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneCharge(u.getUsername(),
								u.getUserpassword(), 22, null, null, null,
								null, null, "0", "zfb", null, null, null, null,
								"8", "android", phoneCharge.getStatus());
					}
				}).start();
				// Only status "_0000" counts as success; any other status shows the server's
				// message and keeps the order number from the intent.
				if (phoneCharge.getStatus().equals("_0000")) {
					txt_transfer_orderno
							.setText(phoneCharge.getOrdernumber());
				} else {
					Toast.makeText(ctxt, phoneCharge.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,
						getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				// With no network, the screen closes right after the toast.
				YTopupTransferIntroductionActivity.this.onBackPressed();
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position, 0 to 2, tells ViewFlipperActivity which step to show.
		Intent intent = new Intent(this, ViewFlipperActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
