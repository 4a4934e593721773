/*
 * Runs the credit-card quick-pay screen for a top-up amount read from SharedPreferences. It works
 * in two modes chosen by the bundle's "count": when it is 1, the user types a new card's number,
 * expiry, security code and phone; otherwise the user picks from saved agreements and can swap
 * cards in a dialog. Clicks check the input and post message 1 (request code) or 2 (confirm) to
 * the handler. The handler shows a progress dialog and starts a worker thread, which posts 3, 15,
 * 6 or 21 back. The precheck reply replaces sessionToken, and confirm sends that token, so the
 * code has to be requested before paying.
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
import java.util.Set;

/**
 * The fields below are shared between click handlers, worker threads and handler callbacks, with
 * no synchronization.
 */
public class YTopupShortcutCreditPayActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iReturn;
	private TextView title;
	private TextView topupMoney;
	private ImageView bankLogo;
	private TextView cardName;
	private TextView cardPrompt;
	private TextView cardChange;
	private LinearLayout layoutFirstInfo;
	private LinearLayout layoutCreditFirstInfo;
	private TextView holderName;
	private TextView holderId;
	private EditText etCardNo;
	private EditText etValidDate;
	private EditText etSafeCode;
	private EditText etPhoneNo;
	private EditText etVerCode;
	private Button getVerCode;
	private Button btnPay;
	// dialog
	private ChangeCardDialog ccDialog;
	private ListView listView;
	private ChangeCardAdapter adapter;
	private CustomProgressLoad load;
	/**
	 * Created in onResume and cancelled and set to null in onPause, so it exists only while the
	 * screen is resumed.
	 */
	private TimeCount time;
	private SharedPreferencesUtils utils = null;
	// 初始化service
	private IPublicService service = new PublicService();
	// sessionToken
	private String sessionToken = "";
	private String bankCode = "";
	private String chongzhi_money = "";
	private String cardNo = "";
	/**
	 * Stays empty in first-card mode; otherwise holds the selected saved agreement and is sent
	 * with the precheck.
	 */
	private String agreementNo = "";
	/**
	 * Set only in first-card mode, from a four-character expiry entry; for example "0927" becomes
	 * "09/27".
	 */
	private String validThru = "";
	/** 协议支付协议信息 **/
	private AgreementInfoList info;
	/**
	 * Maps each agreement number to its item and is used only to build agreeList; for a duplicate
	 * number, the later array item replaces the earlier one.
	 */
	private Map<String, AgreementInfoListItem> map;
	/** 设置传过来的数据源 **/
	private List<AgreementInfoListItem> agreeList = new ArrayList<AgreementInfoListItem>();
	/**
	 * The value 1 selects first-card entry; any other value selects the saved-agreement list.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut_creditpay);
		findViewById();
	}

	/**
	 * Binds views and click listeners first, because initView writes to those views.
	 */
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.tv_title);
		iReturn = (ImageView) findViewById(R.id.btn_back);
		topupMoney = (TextView) findViewById(R.id.shortcut_topup_money);
		bankLogo = (ImageView) findViewById(R.id.shortcut_paycard_logo);
		cardName = (TextView) findViewById(R.id.shortcut_paycard_name);
		cardPrompt = (TextView) findViewById(R.id.shortcut_paycard_prompt);
		cardChange = (TextView) findViewById(R.id.shortcut_paycard_change);
		layoutFirstInfo = (LinearLayout) findViewById(R.id.layout_first_info);
		layoutCreditFirstInfo = (LinearLayout) findViewById(R.id.layout_creditpay_first_info);
		holderName = (TextView) findViewById(R.id.shortcut_paycard_holder);
		holderId = (TextView) findViewById(R.id.shortcut_paycard_holder_id);
		etCardNo = (EditText) findViewById(R.id.shortcut_paycard_no);
		etPhoneNo = (EditText) findViewById(R.id.shortcut_paycard_phone_no);
		etValidDate = (EditText) findViewById(R.id.shortcut_paycard_valid_date);
		etSafeCode = (EditText) findViewById(R.id.shortcut_paycard_safecode);
		etVerCode = (EditText) findViewById(R.id.shortcut_paycard_vercode);
		etValidDate = (EditText) findViewById(R.id.shortcut_paycard_valid_date);
		etSafeCode = (EditText) findViewById(R.id.shortcut_paycard_safecode);
		getVerCode = (Button) findViewById(R.id.shortcut_get_vercode);
		btnPay = (Button) findViewById(R.id.shortcut_pay);

		// 设置监听器
		iReturn.setOnClickListener(this);
		cardChange.setOnClickListener(this);
		getVerCode.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		// 初始化view数据
		initView();
	}

	/**
	 * Fills the screen from the intent bundle and preferences. In list mode, it orders agreeList
	 * so the chosen card is first and is the only one marked selected.
	 */
	@Override
	protected void initView() {
		// SharedPreferencesUtils 初始化
		utils = new SharedPreferencesUtils(ctxt);
		map = new HashMap<String, AgreementInfoListItem>();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		chongzhi_money = utils.getParam("chongzhiMoney");
		sessionToken = utils.getParam("sessionToken");
		// The bundle must be present; getBundleExtra returns null when the "bundle" extra is
		// missing.
		count = bundle.getInt("count");
		if (count == 1) {
			cardChange.setVisibility(View.GONE);
			layoutFirstInfo.setVisibility(View.VISIBLE);
			layoutCreditFirstInfo.setVisibility(View.VISIBLE);
			cardPrompt.setText("（请确认使用本人信用卡）");
			cardPrompt.setTextColor(getResources().getColor(R.color.title_red_common));
			bankCode = bundle.getString("bankCode");
		} else {
			cardChange.setVisibility(View.VISIBLE);
			layoutFirstInfo.setVisibility(View.GONE);
			layoutCreditFirstInfo.setVisibility(View.GONE);
			info = (AgreementInfoList) bundle.getSerializable("agreement");
			// The list-mode code reads agreeList.get(0) later, so this array must hold at least
			// one item.
			AgreementInfoListItem[] array = info.getAgreementInfoList();
			agreeList.clear();

			if (map.size() < 1) {
				for (int i = 0; i < array.length; i++) {
					map.put(array[i].getAgreementNo(), array[i]);
				}
			}
			// Uses the agreement saved after the last successful credit payment. If it is still
			// listed, it goes first and the rest follow in HashMap iteration order, which has no
			// fixed order.
			AgreementInfoListItem child = map.get(utils.getParam("agreementNoCredit"));

			if (child != null) {
				child.setSelect(true);
				agreeList.add(child);
				map.remove(utils.getParam("agreementNoCredit"));
				if (map.size() > 0) {
					Set<Map.Entry<String, AgreementInfoListItem>> keySet = map
							.entrySet();
					for (Map.Entry<String, AgreementInfoListItem> me : keySet) {
						AgreementInfoListItem several = me.getValue();
						several.setSelect(false);
						agreeList.add(me.getValue());
					}
				}
			} else {
				// Without a matching saved agreement, the array order is kept and its first item
				// becomes the selection.
				for (int i = 0; i < array.length; i++) {
					if (i == 0) {
						child = array[i];
						child.setSelect(true);
						agreeList.add(child);
					} else {
						AgreementInfoListItem several = array[i];
						several.setSelect(false);
						agreeList.add(several);
					}
				}
			}

			adapter = new ChangeCardAdapter(ctxt, agreeList);
			// Shows the last four characters of the masked card number, so the mark must be at
			// least four characters long; for example "6222****1234" shows 1234.
			cardPrompt.setText("尾号"
					+ agreeList.get(0).getBankCardNoMark().substring(
							agreeList.get(0).getBankCardNoMark().length() - 4,
							agreeList.get(0).getBankCardNoMark().length()));
			cardPrompt.setTextColor(getResources().getColor(
					R.color.font_info_gray));
			bankCode = agreeList.get(0).getBankCode();
			cardNo = agreeList.get(0).getBankCardNoMark();
			agreementNo = agreeList.get(0).getAgreementNo();
		}

		topupMoney.setText(chongzhi_money + "元");
		title.setText("信用卡快捷支付");
		// Shows only the first character of the name, followed by two asterisks.
		holderName.setText(u.getName().substring(0, 1) + "**");
		holderId.setText(u.getId());
		// Both the logo and the card name are derived from bankCode, which is set in either branch
		// above; "CR" is the card type passed for credit cards.
		TopupUtils.initBankLogoByBankCode(bankLogo, bankCode);
		TopupUtils.fitCardNameByBankCodeType(cardName, bankCode, "CR");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Builds the card-change dialog every time it is opened. It shares the same adapter and
		// agreeList, so selections made here persist.
		case R.id.shortcut_paycard_change:
			ccDialog = new ChangeCardDialog(ctxt, R.style.delete_dialog,
					new ChangeCardDialog.ChangeCardDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							// "dialog_more" opens the new-card screen and finishes this one.
							case R.id.dialog_more:
								Intent intent = new Intent(
										YTopupShortcutCreditPayActivity.this,
										YTopupShortcutCreditActivity.class);
								startActivity(intent);
								ccDialog.cancel();
								finish();
								break;
							}
						}
					});
			createTextView(R.id.dialog_change_card, "更换信用卡");
			createTextView(R.id.dialog_select_other, "使用其他信用卡付款");

			listView = (ListView) ccDialog.getView().findViewById(
					R.id.listview);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clears every selection flag before setting the tapped one, so exactly one
					// item is marked. The dialog stays open and the adapter is refreshed to redraw
					// the marks.
					for (int i = 0; i < agreeList.size(); i++) {
						agreeList.get(i).setSelect(false);
					}
					AgreementInfoListItem item = (AgreementInfoListItem) adapter
							.getItem(position);
					item.setSelect(true);
					bankCode = item.getBankCode();
					cardNo = item.getBankCardNoMark();
					agreementNo = item.getAgreementNo();

					TopupUtils.fitCardNameByBankCodeType(cardName,
							item.getBankCode(), "CR");
					// Unlike initView, the prompt here gets only the last four characters, with no
					// prefix.
					cardPrompt.setText(cardNo.substring(cardNo.length() - 4,
							cardNo.length()));
					adapter.notifyDataSetChanged();
				}

			});
			// With more than five cards, the list is fixed at 480 pixels high so the dialog does
			// not grow without limit.
			if (agreeList.size() > 5) {
				listView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 480));
			}
			ccDialog.setCancelable(false);
			ccDialog.setCanceledOnTouchOutside(true);
			ccDialog.show();
			break;
		case R.id.shortcut_get_vercode:
			// First-card mode checks, in order, card length 16–19 after trimming, an 11-character
			// phone, a 4-character expiry and a 3-character security code. It reports only the
			// first check that fails.
			if (count == 1) {
				if (etCardNo.getText().toString().trim().length() > 15
						&& etCardNo.getText().toString().trim().length() < 20) {
					// The phone length is measured without trimming, so surrounding spaces count
					// toward the 11 characters.
					if (etPhoneNo.getText().length() == 11) {
						if (etValidDate.getText().toString().trim().length() == 4) {
							// validThru is built before the security code is checked, so it can
							// change even when the request is not sent.
							validThru = etValidDate.getText().toString()
									.substring(0, 2)
									+ "/"
									+ etValidDate.getText().toString()
											.substring(2);
							if (etSafeCode.getText().toString().trim().length() == 3) {
								cardNo = etCardNo.getText().toString().trim();
								handler.sendEmptyMessage(1);
							} else {
								if (TextUtils.isEmpty(etSafeCode.getText())) {
									Toast.makeText(ctxt, "请输入安全码",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ctxt, "安全码有误",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (TextUtils.isEmpty(etValidDate.getText())) {
								Toast.makeText(ctxt, "请输入有效期",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ctxt, "有效期有误",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if (TextUtils.isEmpty(etPhoneNo.getText())) {
							Toast.makeText(ctxt, "请输入手机号码",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ctxt, "手机号码不正确",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if (TextUtils.isEmpty(etCardNo.getText())) {
						Toast.makeText(ctxt, "银行卡号不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				// In list mode, only the phone number is checked, because card data comes from the
				// selected agreement.
				if (etPhoneNo.getText().length() == 11) {
					handler.sendEmptyMessage(1);
				} else {
					if (TextUtils.isEmpty(etPhoneNo.getText())) {
						Toast.makeText(ctxt, "请输入手机号码", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			break;
		case R.id.shortcut_pay:
			// The pay path repeats the code-request checks and also requires a non-empty
			// verification code. Its failure messages do not separate an empty field from a wrong
			// one for the card and phone checks.
			if (count == 1) {
				if (etCardNo.getText().toString().trim().length() > 15
						&& etCardNo.getText().toString().trim().length() < 20) {
					if (etPhoneNo.getText().length() == 11) {
						if (etValidDate.getText().toString().trim().length() == 4) {
							if (etSafeCode.getText().toString().trim().length() == 3) {
								if (TextUtils.isEmpty(etVerCode.getText())) {
									Toast.makeText(ctxt, "请输入验证码",
											Toast.LENGTH_SHORT).show();
								} else {
									cardNo = etCardNo.getText().toString()
											.trim();
									handler.sendEmptyMessage(2);
								}
							} else {
								if (TextUtils.isEmpty(etSafeCode.getText())) {
									Toast.makeText(ctxt, "请输入安全码",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ctxt, "安全码输入有误",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (TextUtils.isEmpty(etValidDate.getText())) {
								Toast.makeText(ctxt, "请输入有效期",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ctxt, "有效期不正确",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				if (etPhoneNo.getText().length() == 11) {
					if (TextUtils.isEmpty(etVerCode.getText())) {
						Toast.makeText(ctxt, "请输入验证码", Toast.LENGTH_SHORT)
								.show();
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					Toast.makeText(ctxt, "手机号码不正确", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
	}

	/**
	 * Counts down the wait before a new code can be requested. Each tick disables the button and
	 * shows the whole seconds left; for example, 59999 ms shows 59.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getVerCode.setText("重新获取");
			getVerCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVerCode.setClickable(false);
			getVerCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Creates the dialog lazily and reuses it while it is showing.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}

		load.show();
	}

	/**
	 * Clears the reference after dismissing, so the next start creates a new dialog.
	 */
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
	 * ccDialog must already be built, because this looks up the view inside the dialog.
	 */
	private void createTextView(int resID, String text) {
		TextView view = (TextView) ccDialog.getView().findViewById(resID);
		view.setText(text);
	}

	/**
	 * Runs on a worker thread. With a network, it starts the countdown before the request, so the
	 * button is locked even if the call then throws. The result goes back as message 3, and any
	 * exception becomes message 6.
	 */
	private Runnable runnablePrecheck = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					time.start();
					Message msg = new Message();
					msg.what = 3;
					// Sends the user's credentials, the current sessionToken and the selected card
					// data. In list mode, etSafeCode is sent as typed and validThru as last set.
					SdoPrecheck preCheck = service.preCheck(
							u.getUsername(),
								u.getUserpassword(),
								sessionToken, bankCode, "CR", cardNo,
								etPhoneNo.getText().toString(), agreementNo,
								"sftapi", etSafeCode.getText().toString(), validThru);
					msg.obj = preCheck;
					handler.sendMessage(msg);
				}
				
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on a worker thread and sends the verification code with the sessionToken set by the
	 * last precheck reply. The result goes back as message 15, and failures become message 6.
	 */
	private Runnable runnableConfirmPay = new Runnable() {
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = new Message();
					msg.what = 15;
					SdoConfirm pay = service.confirmPay(
							u.getUsername(),
								u.getUserpassword(),
								sessionToken, etVerCode.getText()
										.toString(), "sftapi");
					msg.obj = pay;
					handler.sendMessage(msg);
				}
				
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Routes every step on the main thread: 1 and 2 start the worker threads, 3 and 15 handle
	 * replies, 6 reports failure and 21 reports no network. Each terminal case closes the progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取验证码
				startProgressDialog();
				Thread tCheck = new Thread(runnablePrecheck);
				tCheck.start();
				break;
			case 2:// 确认快捷支付
				startProgressDialog();
				Thread payThread = new Thread(runnableConfirmPay);
				payThread.start();
				break;

			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:// 获取验证码
				stopProgressDialog();
				SdoPrecheck precheck = (SdoPrecheck) msg.obj;
				if (precheck != null) {
					// These values are copied from the reply even when its message is not the
					// success text, so later calls use them.
					sessionToken = precheck.getSessionToken();
					bankCode = precheck.getPayType();
					cardNo = precheck.getBankNumber();
					// A null message here would throw; the reply is compared against two fixed
					// texts and any other text is shown as it is.
					if (precheck.getMessage().equals("请求正常完成")) {
						Toast.makeText(ctxt, "验证码已发送", Toast.LENGTH_SHORT)
								.show();
					} else if (precheck.getMessage().equals("没有匹配可用的渠道")) {
						Toast.makeText(ctxt, "已超银行卡限额", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ctxt, precheck.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 15:
				stopProgressDialog();
				SdoConfirm res = (SdoConfirm) msg.obj;
				// A null reply only closes the progress dialog, with no message. Otherwise, the
				// result screen is opened and this activity stays in the back stack.
				if (res != null) {
					Intent intent = new Intent(
							YTopupShortcutCreditPayActivity.this,
							YShortcutPayResultActivity.class);
					if (res.getStatus().equals("SUCCESS")) {
						intent.putExtra("result", "SUCCESS");
						// Saves the agreement so initView puts this card first on the next visit.
						utils.save("agreementNoCredit", res.getAgreementNo());
					} else {
						intent.putExtra("result", "FAIL");
						intent.putExtra("message", res.getMessage());
					}
					startActivity(intent);
				}
				break;
			case 21:// 没有网络
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Creates a new 60-second timer with one-second ticks when none exists. An existing timer is
	 * cancelled and the button reset instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (time == null) {
			getVerCode.setText("获取验证码");
			getVerCode.setClickable(true);
			time = new TimeCount(60000, 1000);
		} else {
			resetBtnCode();
			getVerCode.setText("获取验证码");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	/**
	 * 重置获取验证码按钮
	 */
	private void resetBtnCode() {
		// time must not be null here; onResume calls this only in the branch where it exists.
		time.cancel();
		getVerCode.setText("重新获取");
		getVerCode.setClickable(true);
	}
}
