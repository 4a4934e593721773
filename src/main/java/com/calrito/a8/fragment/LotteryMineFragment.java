/*
 * Drives the account tab. It shows the username, balance and caijin read from u, shows the state
 * of three binding rows (real name, bank card, phone), and routes taps to the recharge, record,
 * binding, password and about screens. Three broadcast receivers are registered in onCreate and
 * removed in onDestroy, and they keep the display in step with actions sent elsewhere, including
 * this fragment's own logout and account refresh. Binding screens are started for a result whose
 * request code equals the dialog type, so onActivityResult can redraw just the matching row. A
 * version check runs on a worker thread, reports through loadHandler, and binds DownloadService
 * before offering the update dialog.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicDialogBanBen;
import com.calrito.a8.dialog.PublicOneButtonDialog;
import com.calrito.a8.entity.CheckVersion;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.service.DownloadService;
import com.calrito.a8.ui.LotteryAboutUsActivity;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.LotteryServiceOnlineActivity;
import com.calrito.a8.ui.LotteryZhRecordActivity;
import com.calrito.a8.ui.YBankCardActivity;
import com.calrito.a8.ui.YChangeThePasswordActivity;
import com.calrito.a8.ui.YExpertBuyRecordsActivity;
import com.calrito.a8.ui.YMobilePhoneBindingActivity;
import com.calrito.a8.ui.YRealNameBindingActivity;
import com.calrito.a8.ui.YReflectActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.calrito.a8.ui.YTransactionRecordsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

@SuppressLint("ValidFragment")
public class LotteryMineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code for the password screen; a successful result makes onActivityResult log the
	 * user out.
	 */
	public static final int REQUEST_FOR_CHANGE_PWD = 1;
	/**
	 * Values 4 to 6 serve twice: as the showTipDialog type and as the request code for the
	 * matching binding screen, so onActivityResult can map a result back to its row.
	 */
	public static final int TYPE_REALNAME_AUTHENTICATION = 4;
	public static final int TYPE_CARD_BINDING = 5;
	public static final int TYPE_MOBILE_BINDING = 6;

	/**
	 * These are dialog types only and are never passed as request codes here; they must stay
	 * distinct from 1 and from 4 to 6 because showTipDialog switches over the same int space.
	 */
	private final int TYPE_CALL_SERVICE_PHONE = 2;
	private final int TYPE_LOGOUT = 3;

	/**
	 * Built once in iniPopupWindow and toggled by the phone icon; its dismiss listener hides
	 * viewMaskLayer.
	 */
	private PopupWindow mPopupWindow;

	private View viewServiceOnline;
	private View viewPhoneCall;
	private View viewClosePopupWindow;
	private TextView tvUserName;
	private TextView tvUserBalance;
	private TextView tvUserCaijin;
	/**
	 * Shown while the popup is open and hidden by the popup's dismiss listener, whichever way the
	 * popup closes.
	 */
	private View viewMaskLayer;
	private ScrollView svUserActions;

	private ImageView ivRealname;
	private TextView tvRealnameLabel;
	private TextView tvRealnameInfo;
	private ImageView ivCardBinding;
	private TextView tvCardBindingLabel;
	private TextView tvCardBindingInfo;
	private ImageView ivMobileBinding;
	private TextView tvMobileBindingLabel;
	private TextView tvMobileBindingInfo;
	private PublicDialog tipDialog;

	/**
	 * Two instances of the same class, so each can be registered with its own filter and
	 * unregistered separately in onDestroy.
	 */
	private TabMineReceiver openReceiver = new TabMineReceiver();
	private TabMineReceiver refreshReceiver = new TabMineReceiver();

	/**
	 * Rewrites only the three header texts from u, on the action ending in types.add.
	 * refreshReceiver also receives that action and calls initView, so both run for each such
	 * broadcast. An empty balance or caijin shows as blank; otherwise Utils.getScientificNotation
	 * formats it and the yuan unit is appended.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.159cai.lotteryitem.types.add")) {
				Log.v(getClass(), "更新金额---余额：" + u.getBalance() + "，彩金：" + u.getCaijin());
				tvUserName.setText(u.getUsername());// 用户名
				tvUserBalance.setText(TextUtils.isEmpty(u.balance) ? "" : Utils.getScientificNotation(u.balance) + "元");// 余额
				tvUserCaijin.setText(TextUtils.isEmpty(u.caijin) ? "" : Utils.getScientificNotation(u.caijin) + "元");// 彩金
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onCreateView, so the receivers live as long as the
		// fragment instance; getActivity() must already return the attached activity at this
		// point.
		registerReceivers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_tabs_mine, container, false);
		findViewById(view);
		return view;
	}

	/**
	 * Besides the lookups, wires every row and button to onClick.
	 */
	@Override
	protected void findViewById(View view) {
		viewMaskLayer = view.findViewById(R.id.mask_layer);
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUserBalance = (TextView) view.findViewById(R.id.tv_user_balance);
		tvUserCaijin = (TextView) view.findViewById(R.id.tv_user_caijin);
		view.findViewById(R.id.tv_user_recharge).setOnClickListener(this);
		view.findViewById(R.id.tv_user_encashment).setOnClickListener(this);
		view.findViewById(R.id.iv_phone_call).setOnClickListener(this);
		view.findViewById(R.id.layout_betting_records).setOnClickListener(this);
		view.findViewById(R.id.layout_betting_zh_records).setOnClickListener(this);
		view.findViewById(R.id.layout_account_details).setOnClickListener(this);
		view.findViewById(R.id.layout_expert_buy_records).setOnClickListener(this);
		view.findViewById(R.id.layout_realname_authentication).setOnClickListener(this);
		view.findViewById(R.id.layout_card_binding).setOnClickListener(this);
		view.findViewById(R.id.layout_mobile_binding).setOnClickListener(this);
		view.findViewById(R.id.layout_change_password).setOnClickListener(this);
		view.findViewById(R.id.layout_check_update).setOnClickListener(this);
		view.findViewById(R.id.layout_about_us).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);
		svUserActions = (ScrollView) view.findViewById(R.id.scroll_mine_actions);
		tvRealnameLabel = (TextView) view.findViewById(R.id.tv_realname_label);
		tvRealnameInfo = (TextView) view.findViewById(R.id.tv_realname_info);
		ivRealname = (ImageView) view.findViewById(R.id.iv_realname_authentication);
		tvCardBindingLabel = (TextView) view.findViewById(R.id.tv_card_binding_label);
		tvCardBindingInfo = (TextView) view.findViewById(R.id.tv_card_binding_info);
		ivCardBinding = (ImageView) view.findViewById(R.id.iv_card_binding);
		tvMobileBindingLabel = (TextView) view.findViewById(R.id.tv_mobile_binding_label);
		tvMobileBindingInfo = (TextView) view.findViewById(R.id.tv_mobile_binding_info);
		ivMobileBinding = (ImageView) view.findViewById(R.id.iv_mobile_binding);
		// Both calls must follow the lookups above, since initView writes into the text views and
		// the popup's dismiss listener uses viewMaskLayer.
		initView();
		iniPopupWindow();
	}

	/**
	 * The popup layout is inflated without a parent, so its size comes from the width field and
	 * the WRAP_CONTENT height set below rather than from layout params.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_mine_popupwindow, null);
		viewServiceOnline = layout.findViewById(R.id.layout_pop_service_online);
		viewPhoneCall = layout.findViewById(R.id.layout_pop_phone_call);
		viewClosePopupWindow = layout.findViewById(R.id.layout_pop_close);
		viewServiceOnline.setOnClickListener(this);
		viewPhoneCall.setOnClickListener(this);
		viewClosePopupWindow.setOnClickListener(this);
		mPopupWindow = new PopupWindow(layout);
		mPopupWindow.setWidth(width);// 设置宽度
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
		// Focusable plus a background drawable and outside touchability let the Back key and a
		// touch outside close the window, which then fires the dismiss listener.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));// 透明背景
		mPopupWindow.setOutsideTouchable(true);// 设置窗口之外可点击
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initView() {
		// utils is created here, so logout, updateAccount and ParsingJson rely on initView having
		// run first.
		utils = new SharedPreferencesUtils(getActivity());
		// With no username the header texts are left unchanged, but the binding rows are still
		// redrawn.
		if (!TextUtils.isEmpty(u.getUsername())) {
			tvUserName.setText(u.getUsername());// 用户名
			tvUserBalance.setText(TextUtils.isEmpty(u.balance) ? "" : Utils.getScientificNotation(u.balance) + "元");// 余额
			tvUserCaijin.setText(TextUtils.isEmpty(u.caijin) ? "" : Utils.getScientificNotation(u.caijin) + "元");// 彩金
		}
		showViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pop_service_online:
			openServiceOnlineActivity();
			dimissPopupWindow();
			break;
		case R.id.layout_pop_phone_call:
			// ACTION_CALL places the call to the phone_number string resource directly instead of
			// opening the dialer.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources().getString(R.string.phone_number)));
			startActivity(phoneIntent);
			dimissPopupWindow();
			break;
		case R.id.layout_pop_close:
			dimissPopupWindow();
			break;
		case R.id.tv_user_recharge:
			openActivity(YTopUpOptionActivity.class);
			break;
		case R.id.tv_user_encashment:
			// Withdrawal requires real name, bank card and phone, checked in that order, and the
			// first empty one opens a tip dialog. Example: name set and bank number empty gives
			// TYPE_CARD_BINDING, whose confirm starts YBankCardActivity with request code 5; a
			// RESULT_OK then redraws only the card row.
			if (TextUtils.isEmpty(u.getName())) {
				showTipDialog(TYPE_REALNAME_AUTHENTICATION, getString(R.string.mine_realname_authentication_hint));
			} else if (TextUtils.isEmpty(u.getBank_no())) {
				showTipDialog(TYPE_CARD_BINDING, getString(R.string.mine_card_binding_hint));
			} else if (TextUtils.isEmpty(u.getPhone())) {
				showTipDialog(TYPE_MOBILE_BINDING, getString(R.string.mine_mobile_binding_hint));
			} else {
				openActivity(YReflectActivity.class);
			}
			break;
		case R.id.iv_phone_call:
			// The icon toggles the popup; the mask is shown here and hidden only by the dismiss
			// listener.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				showPopupWindow();
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layout_betting_records:
			startActivity(new Intent(getActivity(), LotteryRecordActivity.class));
			break;
		case R.id.layout_betting_zh_records:
			startActivity(new Intent(getActivity(), LotteryZhRecordActivity.class));
			break;
		case R.id.layout_account_details:
			openActivity(YTransactionRecordsActivity.class);
			break;
		case R.id.layout_expert_buy_records:
			startActivity(new Intent(getActivity(), YExpertBuyRecordsActivity.class));
			break;
		case R.id.layout_realname_authentication:
			// substring(0, 1) is reached only when the name is non-empty, so it cannot run past
			// the end; a name "Abc" is shown as "A**" next to the full id.
			if (TextUtils.isEmpty(u.getName())) {
				startActivityForResult(new Intent(getActivity(), YRealNameBindingActivity.class), TYPE_REALNAME_AUTHENTICATION);
			} else {
				showInfoDialog("已实名认证，姓名：" + u.getName().substring(0, 1) + "**\n身份证号码：" + u.getId());
			}
			break;
		case R.id.layout_card_binding:
			// A bank card can only be bound after real-name authentication, so an empty name
			// diverts to that tip dialog first.
			if (TextUtils.isEmpty(u.getName())) {
				showTipDialog(TYPE_REALNAME_AUTHENTICATION, getString(R.string.mine_realname_authentication_hint));
			} else if (TextUtils.isEmpty(u.getBank_no())) {
				startActivityForResult(new Intent(getActivity(), YBankCardActivity.class), TYPE_CARD_BINDING);
			} else {
				showInfoDialog("已绑定银行卡，卡号：" + u.getBank_no());
			}
			break;
		case R.id.layout_mobile_binding:
			if (TextUtils.isEmpty(u.getPhone())) {
				startActivityForResult(new Intent(getActivity(), YMobilePhoneBindingActivity.class), TYPE_MOBILE_BINDING);
			} else {
				showInfoDialog("已绑定手机号，号码：" + u.getPhone());
			}
			break;
		case R.id.layout_change_password:
			// A successful password change is answered in onActivityResult by logging out.
			startActivityForResult(new Intent(getActivity(), YChangeThePasswordActivity.class), REQUEST_FOR_CHANGE_PWD);
			break;
		case R.id.layout_check_update:
			checkVersionUpdate();
			break;
		case R.id.layout_about_us:
			startActivity(new Intent(getActivity(), LotteryAboutUsActivity.class));
			break;
		case R.id.btn_logout:
			showTipDialog(TYPE_LOGOUT, getString(R.string.about_if_logout));
			break;
		}
	}

	/**
	 * Anchored to the decor view, so the window sits at the bottom of the whole screen regardless
	 * of the scroll position.
	 */
	private void showPopupWindow() {
		View parent = getActivity().getWindow().getDecorView();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Guarded so that a popup row click arriving after the window has closed does nothing.
	 */
	private void dimissPopupWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Without network a toast is shown and the service screen is not opened.
	 */
	private void openServiceOnlineActivity() {
		if (Utils.netWork(getActivity())) {
			Intent serviceIntent = new Intent(getActivity(), LotteryServiceOnlineActivity.class);
			startActivity(serviceIntent);
		} else {
			Toast.makeText(getActivity(), R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call builds a new dialog and replaces tipDialog; the listener reads tipDialog at click
	 * time, so it cancels the most recently shown dialog. Confirm cancels first and then acts on
	 * type, so the dialog is gone before the next screen or the logout; cancel only closes it.
	 * Making it non-cancelable with no outside dismissal forces the user to pick a button.
	 */
	private void showTipDialog(final int type, String msg) {
		tipDialog = PublicDialog.createDialog(getActivity(), new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					tipDialog.cancel();
					switch (type) {
					case TYPE_CALL_SERVICE_PHONE:
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources().getString(R.string.phone_number)));
						startActivity(phoneIntent);
						break;
					case TYPE_LOGOUT:
						logout();
						break;
					case TYPE_REALNAME_AUTHENTICATION:
						startActivityForResult(new Intent(getActivity(), YRealNameBindingActivity.class), TYPE_REALNAME_AUTHENTICATION);
						break;
					case TYPE_CARD_BINDING:
						startActivityForResult(new Intent(getActivity(), YBankCardActivity.class), TYPE_CARD_BINDING);
						break;
					case TYPE_MOBILE_BINDING:
						startActivityForResult(new Intent(getActivity(), YMobilePhoneBindingActivity.class), TYPE_MOBILE_BINDING);
						break;
					}
					break;
				case R.id.public_dialog_cancel:
					tipDialog.cancel();
					break;
				}
			}
		});
		tipDialog.setCancelable(false);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setMessage(msg);
		tipDialog.show();
	}

	/**
	 * Replaced on each showInfoDialog call; the listener cancels whichever instance the field
	 * holds at that moment.
	 */
	private PublicOneButtonDialog infoDialog;

	private void showInfoDialog(String msg) {
		infoDialog = PublicOneButtonDialog.createDialog(getActivity(), new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					infoDialog.cancel();
					break;
				}
			}
		});
		infoDialog.setCancelable(false);
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.setMessage(msg);
		infoDialog.show();
	}

	/**
	 * Clears every stored credential and profile key in preferences and the matching fields on u,
	 * then resets the Utils order counters to "0" and broadcasts. The action ending in types.add
	 * makes this fragment's receivers redraw the header and rows from the now-null values, and
	 * "user_logout" is sent for other listeners.
	 */
	protected void logout() {
		// 清除所有用户数据
		utils.save("username", null);
		utils.save("userpassword", null);
		utils.save("balance", null);
		utils.save("name", null);
		utils.save("phone", null);
		utils.save("yhkno", null);
		utils.save("yhk", null);
		utils.save("id", null);
		utils.save("sendSanYuan", null);
		utils.save("bankcode", null);
		utils.save("pwdnoencryption", null);
		utils.save("caijin", null);
		u.setCaijin(null);
		u.setBankcode(null);
		u.setSendSanYuan(null);
		u.setUsername(null);
		u.setUserpassword(null);
		u.setPwdWithNoEncryption(null);
		u.setBalance(null);
		u.setName(null);
		u.setPhone(null);
		u.setBank(null);
		u.setBank_no(null);
		u.setId(null);
		Utils.orderFragment = "0";
		Utils.winOrderFragment = "0";
		Utils.getWinOrderFragment = "0";
		Utils.zhuiOrderFragment = "0";
		Utils.heMaiOrderFragment = "0";
		Intent intent = new Intent();
		intent.setAction("com.159cai.lotteryitem.types.add");
		getActivity().sendBroadcast(intent);
		getActivity().sendBroadcast(new Intent("user_logout"));
	}

	/**
	 * Wraps index -1 in a Bundle under the "bundle" extra and applies a slide transition right
	 * after starting the login screen.
	 */
	private void login() {
		Bundle bundle = new Bundle();
		bundle.putInt("index", -1);
		Intent loginIntent = new Intent(getActivity(), YTheLoginActivity.class);
		loginIntent.putExtra("bundle", bundle);
		startActivity(loginIntent);
		getActivity().overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
	}

	/**
	 * Dispatches on the action. The one ending in mine.top scrolls the action list to the top, the
	 * one ending in lotteryitem.update refetches the account, and any other non-null action (given
	 * the filters, the one ending in types.add) re-runs initView.
	 */
	class TabMineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if ("com.159cai.lottery.mine.top".equals(action))
					svUserActions.scrollTo(0, 0);
				else if ("com.159cai.lotteryitem.update".equals(action))
					updateAccount();
				else
					initView();
			}
		}
	}

	/**
	 * The types.add action is registered on two receivers, so one broadcast both refreshes the
	 * header through receiver and re-runs initView through refreshReceiver.
	 */
	private void registerReceivers() {
		IntentFilter openFilter = new IntentFilter("com.159cai.lottery.mine.top");
		getActivity().registerReceiver(openReceiver, openFilter);
		IntentFilter refreshFilter = new IntentFilter("com.159cai.lotteryitem.types.add");
		refreshFilter.addAction("com.159cai.lotteryitem.update");
		getActivity().registerReceiver(refreshReceiver, refreshFilter);
		IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.types.add");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Repeats initView's header and row refresh without recreating utils, so returning from
	 * another screen shows the current values from u.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(u.getUsername())) {
			tvUserName.setText(u.getUsername());
			tvUserBalance.setText(TextUtils.isEmpty(u.balance) ? "" : Utils.getScientificNotation(u.balance) + "元");
			tvUserCaijin.setText(TextUtils.isEmpty(u.caijin) ? "" : Utils.getScientificNotation(u.caijin) + "元");
		}
		showViews();
	}

	// 更新余额彩金
	private void updateAccount() {
		// Sends nothing when there is no network or no stored username; any exception is printed
		// and swallowed.
		Log.v(getClass(), "updateAccount");
		try {
			if (Utils.netWork(getActivity())) {
				// 获取余额彩金
				if (utils.getParam("username") != null) {
					// Credentials come from preferences rather than u, and this fragment is passed
					// as the callback for the reply.
					BaseApplication.publicSerivce.phoneLogin(utils.getParam("username"), utils.getParam("userpassword"), LotteryMineFragment.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles what 1 only. It fires a second phoneLogin on a background thread with the received
	 * status. Then, only when the status equals "_0000", it saves balance, caijin and flag to
	 * preferences, copies them back into u, and broadcasts the login action and the types.add
	 * action so the receivers redraw the header.
	 */
	@Override
	public void ParsingJson(Object obj, Integer what) {
		switch (what) {
		case 1:
			final PhoneLogin phoneLogin = (PhoneLogin) obj;
			new Thread(new Runnable() {
				public void run() {
					new PublicService().phoneLogin(utils.getParam("username"), utils.getParam("userpassword"), Integer.valueOf(20), phoneLogin.getStatus());
				}
			}).start();
			try {
				if (phoneLogin.getStatus() != null && phoneLogin.getStatus().equals("_0000")) {
					utils.save("balance", phoneLogin.getBalance());
					utils.save("caijin", phoneLogin.getCaijin());
					utils.save("sendSanYuan", phoneLogin.getFlag());
					// Values are read back from preferences, so u matches exactly what was stored.
					u.setBalance(utils.getParam("balance"));
					u.setCaijin(utils.getParam("caijin"));
					u.setSendSanYuan(utils.getParam("sendSanYuan"));
					Log.v(getClass(), "余额：" + u.getBalance() + "，彩金：" + u.getCaijin());
					Intent intent = new Intent();
					intent.setAction("com.159cai.lottery.user.login");
					getActivity().sendBroadcast(intent);
					Intent intent2 = new Intent();
					intent2.setAction("com.159cai.lotteryitem.types.add");
					getActivity().sendBroadcast(intent2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// One try covers all five calls, so an exception from any of them skips the remaining
		// calls and is only printed.
		try {
			getActivity().unregisterReceiver(openReceiver);
			getActivity().unregisterReceiver(refreshReceiver);
			getActivity().unregisterReceiver(receiver);
			getActivity().unbindService(conn);
			getActivity().stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled screens leave the display unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case REQUEST_FOR_CHANGE_PWD:
				logout();
				break;
			case TYPE_REALNAME_AUTHENTICATION:
				showRealnameInfo();
				break;
			case TYPE_CARD_BINDING:
				showBankBindingInfo();
				break;
			case TYPE_MOBILE_BINDING:
				showMobileBindingInfo();
				break;
			}
		}
	}

	/**
	 * When unbound, each row shows its binding label, a hidden info text and a check icon; when
	 * bound, it shows a different label, the value and an ok icon. INVISIBLE keeps the info text's
	 * space, so the rows do not shift.
	 */
	private void showViews() {
		showRealnameInfo();
		showBankBindingInfo();
		showMobileBindingInfo();
	}

	private void showMobileBindingInfo() {
		if (TextUtils.isEmpty(u.getPhone())) {
			tvMobileBindingLabel.setText(R.string.mine_mobile_binding);
			tvMobileBindingInfo.setVisibility(View.INVISIBLE);
			ivMobileBinding.setImageResource(R.drawable.item_check);
		} else {
			tvMobileBindingLabel.setText(R.string.mine_mobile);
			tvMobileBindingInfo.setVisibility(View.VISIBLE);
			tvMobileBindingInfo.setText(u.getPhone());
			ivMobileBinding.setImageResource(R.drawable.binding_ok);
		}
	}

	private void showBankBindingInfo() {
		if (u.getBank_no() == null) {
			tvCardBindingLabel.setText(R.string.mine_card_binding);
			tvCardBindingInfo.setVisibility(View.INVISIBLE);
			ivCardBinding.setImageResource(R.drawable.item_check);
		} else {
			tvCardBindingLabel.setText(R.string.mine_card);
			tvCardBindingInfo.setVisibility(View.VISIBLE);
			tvCardBindingInfo.setText(u.getBank_no());
			ivCardBinding.setImageResource(R.drawable.binding_ok);
		}
	}

	private void showRealnameInfo() {
		if (TextUtils.isEmpty(u.getName())) {
			tvRealnameLabel.setText(R.string.mine_realname_authentication);
			tvRealnameInfo.setVisibility(View.INVISIBLE);
			ivRealname.setImageResource(R.drawable.item_check);
		} else {
			tvRealnameLabel.setText(R.string.mine_realname);
			tvRealnameInfo.setVisibility(View.VISIBLE);
			// Masks the name to its first character followed by two stars.
			tvRealnameInfo.setText(u.getName().substring(0, 1) + "**");
			ivRealname.setImageResource(R.drawable.binding_ok);
		}
	}

	/************* 检查更新版本 *****************/
	private IPublicService service = new PublicService();
	/**
	 * Set from the server's apk link when a newer version is found, and handed to DownloadService
	 * on confirm.
	 */
	private String url;

	/**
	 * checked becomes 1 before the thread starts, so the handler's up-to-date toast can appear.
	 * The dialog is built here on the calling thread, so the handler only fills and shows it.
	 */
	private void checkVersionUpdate() {
		checked = 1;
		dialogs = setData();
		Thread update = new Thread(runnable);
		update.start();
	}

	private SharedPreferencesUtils utils;

	/**
	 * Read when the fragment object is constructed, before onCreate; used only for the version
	 * name in the up-to-date toast.
	 */
	PackageManager pm = u.getPackageManager();

	/**
	 * setData assigns the same dialog to both fields: update is used inside its own listener, and
	 * dialogs is used by loadHandler.
	 */
	private PublicDialogBanBen update, dialogs;

	private int checked = 0;

	/**
	 * Runs off the main thread and reports back only through loadHandler. If checkVersion throws,
	 * message 15 still goes out with a null obj, and the handler's catch absorbs the resulting
	 * exception, so nothing is shown. Without network, message 21 is sent instead.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				if (Utils.netWork(getActivity())) {
					Message msg = loadHandler.obtainMessage();
					try {
						CheckVersion obj = service.checkVersion(Utils.FROM_APP, "" + getVersionCode());
						msg.obj = obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.what = 15;
					loadHandler.sendMessage(msg);
				} else {
					loadHandler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Confirm uses downloadService, which conn sets only once bindServicer's bind has connected.
	 * It passes url and the download title, calls getMe, and then closes the dialog.
	 */
	private PublicDialogBanBen setData() {
		update = PublicDialogBanBen.createDialog(getActivity(), new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					downloadService.setUrl(url);
					downloadService.setTitleId(getResources().getString(R.string.download_title));
					downloadService.getMe();
					update.cancel();
					break;
				case R.id.public_dialog_cancel:
					update.cancel();
					break;
				}
			}
		});
		update.setCancelable(false);
		update.setCanceledOnTouchOutside(false);
		return update;
	}

	/**
	 * Created with the default constructor, so messages run on the thread that built the fragment,
	 * where dialogs and toasts are created.
	 */
	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 15:
				CheckVersion cObj = (CheckVersion) msg.obj;
				try {
					// Compares the server version, parsed as an integer, with the installed
					// versionCode. For example, "12" against 10 binds the download service, keeps
					// the apk link and shows the dialog, while "10" against 10 falls to the
					// up-to-date branch. A non-numeric value throws and is caught below.
					if (Integer.parseInt(cObj.getPhoneVersion()) > getVersionCode()) {
						bindServicer();
						url = cObj.getApkhttp();
						// For a forced update, deleteCancel is called on the dialog before it is
						// shown.
						if (cObj.getForceUpdate().equals("1")) {
							dialogs.deleteCancel();
						}
						dialogs.setMessage(cObj.getContent());
						dialogs.show();
					} else {
						if (checked == 1)
							Toast.makeText(getActivity(), "当前已是最新版本，版本号为" + pm.getPackageInfo("com.calrito.a8", PackageManager.GET_CONFIGURATIONS).versionName, Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 21:
				Toast.makeText(getActivity(), getActivity().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Reads this app's own versionCode from PackageManager; a lookup failure surfaces as an
	 * exception to the caller.
	 */
	protected int getVersionCode() throws Exception {
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		return packInfo.versionCode;
	}

	// 下载更新版本
	private Intent intent;
	/**
	 * Stores the binder and its service once binding completes; disconnection leaves both
	 * references in place.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
		}
	};
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;

	/**
	 * Keeps the intent in a field so onDestroy can stop the same service; BIND_AUTO_CREATE creates
	 * the service if it is not already running.
	 */
	private void bindServicer() {
		intent = new Intent(getActivity(), DownloadService.class);
		try {
			getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
