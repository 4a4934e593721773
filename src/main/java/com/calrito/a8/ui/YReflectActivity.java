/*
 * Shows a withdrawal screen: the account holder's masked name, the bank number, the bank name
 * found from a stored bank code, and an amount field that is corrected as the user types. Confirm
 * posts message 1 to the main-thread handler, which checks the amount and then runs the network
 * call on a new thread. That thread calls back through messages 2, 21 or 22, and the handler
 * closes the progress dialog and reports the result. On success the refreshed balance is saved and
 * the screen closes through onBackPressed.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

public class YReflectActivity extends BaseActivity implements View.OnClickListener {
	private IPublicService service = new PublicService();
	/**
	 * Created on first show and set back to null on dismiss, so each later show builds a new
	 * dialog.
	 */
	private CustomProgressLoad load;
	private SharedPreferencesUtils utils;
	/**
	 * Written by the worker thread before it sends message 2, and read by the handler in case 2;
	 * it stays null unless the withdrawal returned status "0".
	 */
	private PhoneLogin login = null;
	private EditText txt_tixian;

	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(ctxt);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		findViewById();
	}

	@Override
	protected void findViewById() {
		utils = new SharedPreferencesUtils(ctxt);
		
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.encashment_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		TextView tvWarmTip = (TextView) findViewById(R.id.tv_warm_tip);
		tvWarmTip.setText(Html.fromHtml(getString(R.string.encashment_tip)));

		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		Drawable drawable = getResources().getDrawable(R.drawable.activity_reflect_records);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvRight.setCompoundDrawables(drawable, null, null, null);
		tvRight.setOnClickListener(this);

		TextView txt_name = (TextView) findViewById(R.id.txt_name);
		// Keeps only the first character, e.g. a name "Wang" shows as "W**".
		txt_name.setText(u.getName().substring(0, 1) + "**");
		TextView txt_bank_no = (TextView) findViewById(R.id.txt_bank_no);
		txt_bank_no.setText("(" + u.getBank_no() + ")");
		TextView txt_bank = (TextView) findViewById(R.id.txt_bank);
		// The loop keeps the last matching position; with no match, index stays 0 and the first
		// entry of Utils.bank is shown.
		if (!TextUtils.isEmpty(utils.getParam("bankcode"))) {
			int index = 0;
			for (int i = 0; i < Utils.bankCode.length; i++) {
				if (utils.getParam("bankcode").equals(Utils.bankCode[i])) {
					index = i;
				}
			}
			txt_bank.setText(Utils.bank[index]);
		}

		txt_tixian = (EditText) findViewById(R.id.txt_tixian);
		txt_tixian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Cuts the text to two decimals: for "12.345" the dot is at 2, and 6 - 1 - 2 = 3 >
				// 2, so it becomes "12.34". setText runs this watcher again, and the shortened
				// text then passes.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {

						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 3);
						txt_tixian.setText(s);
						txt_tixian.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the caret goes after both characters.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					txt_tixian.setText(s);
					txt_tixian.setSelection(2);
				}

				// Drops a leading zero unless a dot follows: "05" becomes "5", "00" becomes "0",
				// and a non-digit second character such as "0a" falls back to "0"; "0.5" is left
				// alone.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						try {
							if (Integer.parseInt(s.toString().substring(1, 2)) > 0) {
								txt_tixian.setText(s.subSequence(1, 2));
							}else {
								txt_tixian.setText(s.subSequence(0, 1));
							}
						} catch (NumberFormatException e) {
							txt_tixian.setText(s.subSequence(0, 1));
						}
						txt_tixian.setSelection(1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initView();
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onBackPressed() {
		// Every way out of this screen, including the success path in case 2, sends this broadcast
		// before finishing.
		Intent intent = new Intent();
		intent.setAction("com.159cai.lotteryitem.update");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Checks run in the handler's case 1, not here.
			handler.sendEmptyMessage(1);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			startActivity(new Intent(this, YReflectRecordsActivity.class));
			break;
		default:
			break;
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					// The message is prepared as type 2 before the call, so both the success and
					// the failure status travel in msg.obj.
					Message msg = handler.obtainMessage();
					msg.what = 2;
					PhonePublic obj = service.phoneTixian(u.getUsername(), u
							.getUserpassword(), 22,
							txt_tixian.getText().toString());
					// Only a successful withdrawal triggers a login call, which is used to fetch
					// the new balance.
					if (obj.getStatus().equals("0")) {
						login = service.phoneLogin(u.getUsername(),
								u.getUserpassword(), 22);
					}
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(22);
				Log.trace(e);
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
				// A single character such as "9" fails this length check and gets the same
				// minimum-amount toast as an empty field; "10" goes on to the numeric checks.
				if (txt_tixian.getText().toString().trim().length() > 1) {
					Double money = new Double(txt_tixian.getText().toString()
							.trim());
					Double money1 = new Double(u.getBalance());
					if (money < 10) {
						Toast.makeText(ctxt, "提现金额不能小于10元且不能为空",
								2000).show();
					} else {
						// The amount is compared with the cached balance on u, not with a fresh
						// server value.
						if (money > money1) {
							Toast.makeText(ctxt, "提现金额不能大于账户余额",
									2000).show();
						} else {
							// The dialog is shown before the thread starts, and each result
							// message (2, 21, 22) dismisses it.
							startProgressDialog();
							Thread t = new Thread(runnable);
							t.start();
						}
					}

				} else {
					Toast.makeText(ctxt, "提现金额不能小于10元且不能为空", 2000)
							.show();
				}
				break;
			case 2:
				stopProgressDialog();
				PhonePublic obj = (PhonePublic) msg.obj;
				if (obj.getStatus().equals("0")) {
					if (login != null) {
						// The balance goes to preferences first, and u is then reloaded from there
						// so both hold the same string.
						utils.save("balance", login.getBalance());
						u.setBalance(utils.getParam("balance"));
					}
					Toast.makeText(ctxt, "提现申请成功", Toast.LENGTH_LONG).show();

					onBackPressed();
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 3:
				onBackPressed();
				break;

			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources()
								.getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;

			case 22:
				stopProgressDialog();
				Toast.makeText(ctxt, "提现结果未知，请查看提现记录确认",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

}
