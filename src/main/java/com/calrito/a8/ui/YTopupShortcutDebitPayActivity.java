/*
 * Runs a debit-card quick-pay top-up screen: it reads the amount and session token from shared
 * preferences, then either shows a form for entering a new card (count 1) or shows a saved
 * agreement card that can be swapped from a dialog. Clicks validate the input and post message 1
 * or 2 to the handler, which runs the precheck (SMS code) or confirm (pay) request on a new
 * thread. The worker posts back 3, 15, 6 or 21 so results are shown on the main thread. The
 * bankCode, cardNo, agreementNo and sessionToken fields are shared state: initView or card
 * selection sets them, the precheck reply overwrites them, and the confirm request sends the token
 * that reply stored.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ChangeCardAdapter;
import com.calrito.a8.dialog.ChangeCardDialog;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.AgreementInfoList;
import com.calrito.a8.entity.AgreementInfoListItem;
import com.calrito.a8.entity.SdoConfirm;
import com.calrito.a8.entity.SdoPrecheck;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.TopupUtils;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTopupShortcutDebitPayActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferencesUtils utils = null;
	private IPublicService service = new PublicService();
	private TextView title, cardName, holderName, holderId,
			cardPrompt, cardChange, topupMoney;
	private EditText etPhoneNo, etVerCode, etCardNo;
	private ImageView iReturn, bankLogo;
	private LinearLayout layouFirstInfo;
	private Button getSafeCode, btnPay;
	/**
	 * Starts from preferences, is replaced by each precheck reply, and is sent by both requests.
	 */
	private String sessionToken = "";
	private String bankCode = "";
	private String chongzhi_money = "";
	private String cardNo = "";
	/**
	 * Stays empty on the new-card path; set from the chosen agreement otherwise.
	 */
	private String agreementNo = "";
	private ChangeCardAdapter adapter;
	private ChangeCardDialog ccDialog;
	private ListView listView;
	private TimeCount time;// 倒计时验证码
	private AgreementInfoList info;
	/**
	 * Keyed by agreement number; used only while ordering agreeList in initView.
	 */
	private Map<String, AgreementInfoListItem> map;
	/**
	 * The same list object is handed to the adapter, so changing selection flags here changes what
	 * the dialog shows.
	 */
	private List<AgreementInfoListItem> agreeList = new ArrayList<AgreementInfoListItem>();
	private CustomProgressLoad load;
	/**
	 * Read from the launch bundle; 1 selects the new-card form, any other value the saved-card
	 * path.
	 */
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shortcut_debitpay);

		// findViewById ends by calling initView, so all setup happens here.
		findViewById();
		
	}

	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.tv_title);
		iReturn = (ImageView) findViewById(R.id.btn_back);// 返回键
		topupMoney = (TextView) findViewById(R.id.shortcut_topup_money);
		
		bankLogo = (ImageView) findViewById(R.id.shortcut_paycard_logo);
		cardName = (TextView) findViewById(R.id.shortcut_paycard_name);
		cardPrompt = (TextView) findViewById(R.id.shortcut_paycard_prompt);
		cardChange = (TextView) findViewById(R.id.shortcut_paycard_change);
		layouFirstInfo = (LinearLayout) findViewById(R.id.layout_first_info);
		holderName = (TextView) findViewById(R.id.shortcut_paycard_holder);
		holderId = (TextView) findViewById(R.id.shortcut_paycard_holder_id);
		etCardNo = (EditText) findViewById(R.id.shortcut_paycard_no);
		etPhoneNo = (EditText) findViewById(R.id.shortcut_paycard_phone_no);
		etVerCode = (EditText) findViewById(R.id.shortcut_paycard_vercode);
		getSafeCode = (Button) findViewById(R.id.shortcut_get_vercode);
		btnPay = (Button) findViewById(R.id.shortcut_pay);

		iReturn.setOnClickListener(this);
		cardChange.setOnClickListener(this);
		getSafeCode.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		
		// Must run after the views are found, because initView writes to them.
		initView();
	}
	
	@Override
	protected void initView() {
		map = new HashMap<String, AgreementInfoListItem>();
		utils = new SharedPreferencesUtils(ctxt);
		// The launching intent must carry a "bundle" extra holding "count", plus either "bankCode"
		// or "agreement".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		chongzhi_money = utils.getParam("chongzhiMoney");
		sessionToken = utils.getParam("sessionToken");
		count = bundle.getInt("count");
		// New-card path: bankCode comes from the bundle, while cardNo stays empty until the user
		// types a number.
		if(count == 1) {
			cardChange.setVisibility(View.GONE);
			layouFirstInfo.setVisibility(View.VISIBLE);
			cardPrompt.setText("（请确认使用本人储蓄卡）");
			cardPrompt.setTextColor(getResources().getColor(R.color.title_red_common));
			bankCode = bundle.getString("bankCode");
		} else {
			cardChange.setVisibility(View.VISIBLE);
			layouFirstInfo.setVisibility(View.GONE);
			info = (AgreementInfoList) bundle.getSerializable("agreement");
			AgreementInfoListItem[] array = info.getAgreementInfoList();
			agreeList.clear();
			// map was just created, so the loop always runs; if an agreement number repeats, the
			// later item replaces the earlier one.
			if(map.size() < 1) {
				for(int i = 0 ;i < array.length; i++) {
					map.put(array[i].getAgreementNo(), array[i]);
				}
			}
			// The agreement saved after the last successful payment goes first and is selected.
			// The rest follow in HashMap iteration order, which is unspecified.
			AgreementInfoListItem agreeItem = map.get(utils.getParam("agreementNoDebit"));
			if(agreeItem != null) {
				agreeItem.setSelect(true);
				agreeList.add(agreeItem);
				map.remove(utils.getParam("agreementNoDebit"));
				if(map.size() > 0) {
					for(Map.Entry<String, AgreementInfoListItem> entry : map.entrySet()) {
						AgreementInfoListItem item = entry.getValue();
						item.setSelect(false);
						agreeList.add(entry.getValue());
					}
				}
			} else {
				// With no saved match, array order is kept and the first item is selected.
				for(int i = 0 ;i < array.length; i++) {
					if(i == 0) {
						agreeItem = array[i];
						agreeItem.setSelect(true);
						agreeList.add(agreeItem);
					} else {
						agreeItem = array[i];
						agreeItem.setSelect(false);
						agreeList.add(agreeItem);
					}
				}
			}
			adapter = new ChangeCardAdapter(ctxt, agreeList);
			// Shows the last four characters of the masked number, e.g. "6222****1234" gives
			// "1234". This needs a non-empty list and a mark of at least four characters.
			cardPrompt.setText("尾号"+ agreeList.get(0).getBankCardNoMark().substring(agreeList.get(0).getBankCardNoMark().length() - 4, agreeList.get(0).getBankCardNoMark().length()));
			cardPrompt.setTextColor(getResources().getColor(R.color.font_info_gray));
			bankCode = agreeList.get(0).getBankCode();
			cardNo = agreeList.get(0).getBankCardNoMark();
			agreementNo = agreeList.get(0).getAgreementNo();
		}
		topupMoney.setText(chongzhi_money + "元");
		title.setText("储蓄卡快捷支付");
		// Shows only the first character of the holder name followed by two asterisks, so the name
		// must not be empty.
		holderName.setText(u.getName().substring(0, 1) + "**");
		holderId.setText(u.getId());
		// Logo and card name are chosen from whichever bankCode the branch above set.
		TopupUtils.initBankLogoByBankCode(bankLogo, bankCode);
		TopupUtils.fitCardNameByBankCodeType(cardName, bankCode, "DR");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog lists agreeList through the shared adapter; its "more" entry opens the
		// debit-card activity and closes this screen.
		case R.id.shortcut_paycard_change:
			ccDialog = new ChangeCardDialog(ctxt, R.style.delete_dialog,
					new ChangeCardDialog.ChangeCardDialogListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_more:
								Intent intent = new Intent(
										YTopupShortcutDebitPayActivity.this,
										YTopupShortcutDebitActivity.class);
								startActivity(intent);
								// The dialog is cancelled before finish so it does not outlive its
								// activity window.
								ccDialog.cancel();
								finish();
								break;
							}
						}
					});
			createTextView(R.id.dialog_change_card, "更换储蓄卡");
			createTextView(R.id.dialog_select_other, "使用其他储蓄卡付款");

			listView = (ListView) ccDialog.getView().findViewById(
					R.id.listview);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clearing every flag before setting the tapped one leaves exactly one card
					// selected. The tapped card's values then replace the fields the precheck
					// sends.
					for(int i = 0; i < agreeList.size(); i++) {
						agreeList.get(i).setSelect(false);
					}
					AgreementInfoListItem item = (AgreementInfoListItem) adapter.getItem(position);
					item.setSelect(true);
					bankCode = item.getBankCode();
					cardNo = item.getBankCardNoMark();
					agreementNo = item.getAgreementNo();
					TopupUtils.fitCardNameByBankCodeType(cardName, item.getBankCode(), "DR");				
					cardPrompt.setText("尾号"+ cardNo.substring(cardNo.length() - 4, cardNo.length()));
					adapter.notifyDataSetChanged();
					ccDialog.dismiss();
				}
			});
			// With more than five cards the list height is fixed at 480 pixels, so the list
			// scrolls inside the dialog.
			if (agreeList.size() > 5)
				listView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						480));
			// The back key does not close the dialog, but a touch outside it does.
			ccDialog.setCancelable(false);
			ccDialog.setCanceledOnTouchOutside(true);
			ccDialog.show();
			break;
		case R.id.shortcut_get_vercode:
			// A new card number must be 16–19 characters after trimming (a length over 15 and
			// under 20): 16 passes, 20 fails. The phone must be exactly 11 characters, untrimmed.
			if(count == 1) {
				if(etCardNo.getText().toString().trim().length() > 15 && etCardNo.getText().toString().trim().length() < 20) {
					if (etPhoneNo.getText().length() == 11) {
						// cardNo is copied only after validation passes, just before the precheck
						// is queued.
						cardNo = etCardNo.getText().toString().trim();
						handler.sendEmptyMessage(1);
					} else {
						if(TextUtils.isEmpty(etPhoneNo.getText()))
						Toast.makeText(ctxt, "请输入手机号码", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT).show();
					}
				} else {
					if(TextUtils.isEmpty(etCardNo.getText()))
						Toast.makeText(ctxt, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A saved card is already known, so only the phone number is checked.
				if (etPhoneNo.getText().length() == 11) {
					handler.sendEmptyMessage(1);
				} else {
					if(TextUtils.isEmpty(etPhoneNo.getText()))
					Toast.makeText(ctxt, "请输入手机号码", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.shortcut_pay:
			// Paying repeats the same checks and also requires a non-empty verification code.
			if(count == 1) {
				if(etCardNo.getText().toString().trim().length() > 15 && etCardNo.getText().toString().trim().length() < 20) {
					if (etPhoneNo.getText().length() != 11) {
						Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(etVerCode.getText())) {
							Toast.makeText(ctxt, "请输入验证码", Toast.LENGTH_SHORT).show();
						} else {
							cardNo = etCardNo.getText().toString().trim();
							handler.sendEmptyMessage(2);
						}
					}
				} else {
					Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (etPhoneNo.getText().length() != 11) {
					Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(etVerCode.getText())) {
						Toast.makeText(ctxt, "请输入验证码", Toast.LENGTH_SHORT).show();
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	/**
	 * Runs on a worker thread and talks back only through handler messages.
	 */
	private Runnable runnablePrecheck = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					// The 60-second countdown starts when the request is sent, not when the reply
					// arrives.
					time.start();
					Message msg = new Message();
					msg.what = 3;
					// Sends the credentials, token, selected card, card type "DR", the phone text
					// and the agreement number. The reply is posted as what 3.
					SdoPrecheck res = service.preCheck(u.getUsername(),
							u.getUserpassword(), sessionToken, bankCode, "DR",
							cardNo, etPhoneNo.getText().toString(), agreementNo, "sftapi", "", "");
					msg.obj = res;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception from the request shows up as the generic failure, message 6.
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends the typed SMS code with the session token stored from the precheck; the reply is
	 * posted as what 15.
	 */
	private Runnable runnableConfirmPay = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = new Message();
					msg.what = 15;
					SdoConfirm res = service.confirmPay(u.getUsername(),
							u.getUserpassword(), sessionToken, etVerCode
									.getText().toString(), "sftapi");
					msg.obj = res;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * every case below runs on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startProgressDialog();
					Thread tCheck = new Thread(runnablePrecheck);
					tCheck.start();
				break;
			case 2:
				startProgressDialog();
				Thread payThread = new Thread(runnableConfirmPay);
				payThread.start();
				break;
			case 3:
				stopProgressDialog();
				SdoPrecheck precheck = (SdoPrecheck) msg.obj;
				if (precheck != null) {
					// The reply's token, pay type and bank number replace the local values, so the
					// confirm request uses what the server returned.
					sessionToken = precheck.getSessionToken();
					bankCode = precheck.getPayType();
					cardNo = precheck.getBankNumber();
					// The message is matched against two fixed server texts, one for code sent and
					// one for no matching channel. Any other text is shown as is.
					if (precheck.getMessage().equals("请求正常完成")) {
						Toast.makeText(ctxt, "验证码已发送", Toast.LENGTH_SHORT).show();
					} else if(precheck.getMessage().equals("没有匹配可用的渠道")) {
						Toast.makeText(ctxt, "已超银行卡限额", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ctxt, precheck.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 15:
				stopProgressDialog();
				SdoConfirm res = (SdoConfirm) msg.obj;
				if (res != null) {
					Intent intent = new Intent(
							YTopupShortcutDebitPayActivity.this,
							YShortcutPayResultActivity.class);
					// On success the agreement number is saved under "agreementNoDebit", which
					// initView reads next time to put this card first.
					if (res.getStatus().equals("SUCCESS")) {// 充值成功
						intent.putExtra("result", "SUCCESS");
						utils.save("agreementNoDebit", res.getAgreementNo());
					} else {
						intent.putExtra("result", "FAIL");
						intent.putExtra("message", res.getMessage());
					}
					// The result screen opens on top; this activity stays in the stack.
					startActivity(intent);
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses the dialog if one exists; stopProgressDialog drops it, so the next start builds a new
	 * one.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Only valid after ccDialog is assigned, since it looks up the view inside the dialog.
	 */
	private void createTextView(int id, String text) {
		TextView itemView = (TextView) ccDialog.getView()
				.findViewById(id);
		itemView.setText(text);
	}
	
	/**
	 * onPause drops the timer, so coming back builds a fresh 60-second timer that ticks each
	 * second and re-enables the code button.
	 */
	protected void onResume() {
		super.onResume();
		if (time == null) {
			getSafeCode.setText("获取验证码");
			getSafeCode.setClickable(true);
			time = new TimeCount(60000, 1000);
		} else {
			resetBtnCode();
			getSafeCode.setText("获取验证码");
		}
	}

	/**
	 * Cancelling here keeps the timer from updating the button while the screen is not visible.
	 */
	protected void onPause() {
		super.onPause();
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	/**
	 * Stops any running countdown and lets the user ask for a new code.
	 */
	private void resetBtnCode() {
		time.cancel();
		getSafeCode.setText("重新获取");
		getSafeCode.setClickable(true);
	}

	/**
	 * Disables the code button while counting and enables it again when the count reaches zero.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getSafeCode.setText("重新获取");
			getSafeCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getSafeCode.setClickable(false);
			// Integer division drops the remainder: 59,400 ms left shows 59.
			getSafeCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
