/*
 * Shows a betting cart for one of three 11-ball lotteries, chosen by the launching intent's type
 * string, and holds picks of a single play type. Picks arrive from the intent, from broadcasts
 * registered in Receive, or from random generation in this class. allCount sums their bet counts,
 * and together with the term count in qiEdt and the multiplier in beiEdt it drives the total shown
 * in txtHiti. Confirming builds one semicolon-joined string in codes and posts message 1 to
 * handler, which submits it through IPublicService on a worker thread and shows the result on the
 * UI thread. A second worker fetches the current term, and MyCountTimer counts down to its
 * stop-sale time before fetching the next term.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BetsAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.UserTraceDetail;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.MD5;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.BettingProtocolView;
import com.umeng.analytics.MobclickAgent;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

/**
 * Acts as its own click, focus and global-layout listener, and as the IAdapterChange callback that
 * BetsAdapter calls to build each row. All of these events therefore land in methods of this
 * class.
 */
public class BettingRXActivity extends BaseActivity implements IAdapterChange,
		View.OnClickListener, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Receive creates and registers only the receiver that matches lottery, and onDestroy
	 * unregisters the same one; the other two stay null.
	 */
	private BroadcastReceiver l11x5Receiver, sd115Receiver,gd115Receiver;
	private LinearLayout layoutRoot;
	private TextView txtTitle;
	/**
	 * footerView is a BettingProtocolView added as the list footer; setFooterViewVisible shows it
	 * only while allCount is non-zero.
	 */
	private View dividerUpCheckbox,txtAddMan, txtAddAut, footerView;
	private CheckBox checkboxZhuiStop;
	private TextView btnDelete, btnConfirm, txtHiti,termInfo, termTime;
	private EditText qiEdt, beiEdt;
	private ImageView imgUphome;
	private LinearLayout termLayout;
	private ListView rxListView;
	private BetsAdapter rxAdapter;
	/**
	 * Used by the purchase and term workers; its calls run off the UI thread.
	 */
	private IPublicService service = new PublicService();
	/**
	 * qiShu is the number of terms, checked to 1..99 on submit and clamped to 20 while typing.
	 * beiShu is the multiplier, checked to 1..2000. allCount is the sum of bet counts in the list,
	 * and type is the play type from the intent, -1 when absent. Each bet costs 2, so the total is
	 * allCount * 2 * qiShu * beiShu.
	 */
	private int qiShu, beiShu, allCount = 0, type = -1;

	private DeleteAllDialog allDialog;
	private DeleteDialog dialog;
	/**
	 * Random picks made by getAutoBallList; precinct2List and precinct3List are filled only for
	 * types 11 and 12, which draw one ball per position.
	 */
	private LinkedList<String> precinct1List, precinct2List, precinct3List;
	/**
	 * buffer receives the submit code of one random pick and showBuffer its display text;
	 * spliceCode rebuilds both on every call.
	 */
	StringBuffer showBuffer, buffer;
	private String lottery;
	private SharedPreferencesUtils utils;
	private CustomProgressLoad load;

	/**
	 * term names the term being sold and is sent with every purchase; time holds its stop-sale
	 * time string. Both come from the intent first and are replaced by each term fetch.
	 */
	private String term,time;
	private MyCountTimer mct;
	/**
	 * Milliseconds from now until the parsed stop-sale time; this is the length MyCountTimer is
	 * started with.
	 */
	private long millisUntilFinished;

	private Toast toast;
	/**
	 * Set when the countdown ends, so that the next term result announces the change with a toast;
	 * cleared once shown.
	 */
	private boolean isTermChange = false;
	/**
	 * Mirrors whether the stop-on-win checkbox row is visible, so onFocusChange does not show it a
	 * second time.
	 */
	private boolean isShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_rx);
		// The order matters: initView reads views that findViewById binds, and Receive branches on
		// lottery, which initView sets from the intent.
		findViewById();
		initView();
		Receive();
	}

	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog drops the reference after dismissing
		// it, so each submit gets a fresh dialog.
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
	public void onClick(View view) {
		// Routes clicks from the toolbar, the add buttons, the back image and every row's delete
		// image, which onItemChanged wires to this listener.
		int id = view.getId();
		switch (id) {
		case R.id.add_man_lottery_bet:// 手动
			addManLottery();
			break;
		case R.id.add_aut_lottery_bet:// 机选
			addAutLottery();
			// 设置校验协议
			setFooterViewVisible();
			break;
		case R.id.img_del_lottery_bet: {// 删除
			// findViewById on a view returns that view itself when its id matches, so this is the
			// clicked ImageView; its tag holds the LotteryBettingItem set in onItemChanged.
			ImageView imageView = (ImageView) view
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem item = (LotteryBettingItem) imageView.getTag();
			rxAdapter.removeItem(item);
			rxAdapter.notifyDataSetChanged();
			// allCount drops by the removed item's count before the totals are redrawn; for
			// example 10 minus a 3-bet item leaves 7.
			allCount = allCount - item.getCount();
			// 设置注数金额
			setNumMoney();
			// 设置校验协议
			setFooterViewVisible();
			break;
		}
		case R.id.btn_back:// 返回
			showDialog();
			break;
		case R.id.toolbar_delete:
			// Clearing resets the list, both fields to 1 and allCount to 0 together, so the hint
			// and later totals agree with the empty list.
			rxAdapter.removeAll();
			rxAdapter.notifyDataSetChanged();
			qiEdt.setText("1");
			beiEdt.setText("1");
			txtHiti.setText(Html.fromHtml("0注 共 <font color=red>0</font> 元"));
			allCount = 0;
			break;
		case R.id.toolbar_confirm:
			// With no u.username the login screen opens and no purchase is attempted; the user has
			// to confirm again afterwards.
			if (u.username == null
					|| u.username.equals("")) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(BettingRXActivity.this,YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			} else {
				// An empty list never reaches the code builder, so the deleteCharAt calls below
				// always have a trailing semicolon to remove.
				if (rxAdapter.getCount() < 1) {
					Toast.makeText(this, R.string.xh_zhu_txt_hiti,Toast.LENGTH_SHORT).show();
				} else {
					// codes is a field because both purchase workers read it after this method
					// returns.
					codes = new StringBuffer();
					if (!TextUtils.isEmpty(qiEdt.getText().toString())
							&& !TextUtils.isEmpty(beiEdt.getText().toString())) {
						// Both fields were checked non-empty above. Values outside 1..99 terms or
						// 1..2000 multiplier show a toast and nothing is sent.
						qiShu = Integer.parseInt(qiEdt.getText().toString());
						beiShu = Integer.parseInt(beiEdt.getText().toString());
						if (qiShu < 1 || qiShu > 99) {
							Toast.makeText(this, R.string.xh_qi_txt_hiti,Toast.LENGTH_SHORT).show();
						} else if (beiShu < 1 || beiShu > 2000) {
							Toast.makeText(this, R.string.xh_qi_txt_hiti,Toast.LENGTH_SHORT).show();
						} else {
							// Each item's typeRCode gets a two-digit play suffix and ":01", and
							// items are joined by semicolons. For type 2 with items 01,05 and
							// 03,07 the result is "01,05:02:01;03,07:02:01". An unlisted type
							// leaves codes empty, but message 1 is still sent.
							if (lottery.equals("l11x5")) {
								switch (type) {
								case 1:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":01:01;");
									}
									// Drops the semicolon after the last item.
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 2:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":02:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 3:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":03:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 4:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":04:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 5:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":05:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 6:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":06:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 7:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":07:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 8:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":08:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								default:
									break;
								}
							} else if (lottery.equals("sd115")) {
								// Types 1 to 8 use the same suffixes as l11x5. Types 9 and 10
								// append ":11:01" and ":12:01" instead of their own numbers.
								switch (type) {
								case 1:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":01:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 2:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":02:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 3:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":03:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 4:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":04:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 5:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":05:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 6:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":06:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 7:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":07:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 8:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":08:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 9:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":11:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 10:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":12:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								// For types 11 and 12 each typeRCode is sent as it stands; random
								// items made here already end with ":09:01" or ":10:01" from
								// spliceCode.
								case 11:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 12:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								default:
									break;
								}
							} else if (lottery.equals("gd115")) {
								// Builds codes with the same type-to-suffix mapping as the sd115
								// branch.
								switch (type) {
								case 1:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":01:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 2:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":02:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 3:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":03:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 4:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":04:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 5:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":05:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 6:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":06:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 7:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":07:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 8:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":08:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 9:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":11:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 10:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ":12:01;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 11:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 12:
									for (int i = 0; i < rxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) rxAdapter.getItem(i);
										codes.append(item.getTypeRCode()+ ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								default:
									break;
								}
							}

							com.litesuits.android.log.Log.i("投注拼接参数",codes.toString());

							// handler is set to null in onDestroy; the check keeps a late click
							// from posting to a cleared handler.
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
					} else {
						Toast.makeText(this, R.string.xh_qi_txt_hiti,Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 设置注数金额
	private void setNumMoney() {
		// An empty field counts as 0, so the total reads 0 until both fields are filled. For
		// allCount 3, qiShu 2 and beiShu 5 the hint shows 3 bets and 3*2*2*5 = 60.
		qiShu = TextUtils.isEmpty(qiEdt.getText()) ? 0 : Integer.parseInt(qiEdt.getText().toString());
		beiShu = TextUtils.isEmpty(beiEdt.getText()) ? 0 : Integer.parseInt(beiEdt.getText().toString());
		txtHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + allCount)
				+ "注 共 <font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + allCount * 2* qiShu* beiShu) + "</font> 元"));
	}

	// 设置校验协议
	private void setFooterViewVisible() {
		// Hidden whenever the list total is zero, and shown as soon as one bet is present.
		if (allCount == 0)
			footerView.setVisibility(View.GONE);
		else
			footerView.setVisibility(View.VISIBLE);
	}

	// 再次确认对话框
	private void showDialog() {
		// Confirming finishes this screen and starts the picking activity for the same lottery
		// with the current type, so the cart's items are dropped. Cancelling just closes the
		// dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,new DeleteAllDialog.DeleteAllDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;

				case R.id.dialog_confirm:
					allDialog.cancel();
					finish();
					if (lottery.equals("l11x5")) {
						Intent intent = new Intent(BettingRXActivity.this,LotteryL11X5Activity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					} else if (lottery.equals("sd115")) {
						Intent intent = new Intent(BettingRXActivity.this,LotterySD115Activity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					} else if (lottery.equals("gd115")) {
						Intent intent = new Intent(BettingRXActivity.this,LotteryGD115Activity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		// With both flags off, the dialog closes only through its two buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	// 返回键
	@Override
	public void onBackPressed() {
		// The back key takes the same confirmation path as the toolbar back image, so the cart is
		// never left without a prompt.
		showDialog();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// BetsAdapter delegates row creation here; holder reuse keeps findViewById to the first
		// inflation of each recycled row.
		LotteryBettingItem bettingItem = (LotteryBettingItem) rxAdapter
				.getItem(position);
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(
					BaseApplication.baseApplication).inflate(
					R.layout.item_betting_kpc, parent, false);
			holder.type_code = (TextView) convertView
					.findViewById(R.id.txt_bet_code);
			holder.type_other = (TextView) convertView
					.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView
					.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del_lottery_bet);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// The first row hides its top divider so the list does not start with a line.
		if (position == 0)
			holder.divider.setVisibility(View.INVISIBLE);
		else
			holder.divider.setVisibility(View.VISIBLE);

		String showCode = bettingItem.getTypeShowCode();
		String other = bettingItem.getTypeother();
		int count = bettingItem.getCount();

		holder.type_code.setText(showCode);
		holder.type_other.setText(other);
		// Each row shows its own cost at 2 per bet; for example 4 bets show 4 and 8.
		holder.type_count
				.setText(Html.fromHtml(
						Utils.getScientificNotation("" + count)
								+ "注 <font color='#E13E3F'>"
								+ Utils.getScientificNotation("" + count * 2)
								+ "</font>元"));
		// The tag lets onClick find the item to remove, and since rows are reused it is reset on
		// every bind.
		holder.img_del.setTag(bettingItem);
		holder.img_del.setOnClickListener(this);

		return convertView;
	}

	@Override
	protected void findViewById() {

		// Binds views and wires listeners; onCreate calls it before initView, which relies on
		// these fields.
		layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
		dividerUpCheckbox = findViewById(R.id.divider_up_checkbox);
		checkboxZhuiStop = (CheckBox)findViewById(R.id.checkbox_zhui_stop);

		rxListView = (ListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);

		// The footer is added before setAdapter, which older ListView versions require.
		rxListView.addFooterView(footerView);
		rxAdapter = new BetsAdapter(this);
		rxListView.setAdapter(rxAdapter);
		// utils takes ctxt, which BaseActivity supplies.
		utils = new SharedPreferencesUtils(ctxt);

		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		// The toolbar delete button stays invisible on this screen.
		btnDelete.setVisibility(View.INVISIBLE);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		imgUphome = (ImageView) findViewById(R.id.btn_back);

		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		qiEdt = (EditText) findViewById(R.id.edt_qi);
		beiEdt = (EditText) findViewById(R.id.edt_bei);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);

		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// Asks the input method to hide the keyboard for both entry fields.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(qiEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		imm.hideSoftInputFromWindow(beiEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		btnConfirm.setText("提交彩店");
		
	}

	@Override
	protected void initView() {
		// The stop-on-win row starts hidden; it appears only while qiEdt is focused and the
		// keyboard is up.
		hideCheckBox();
		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");

		// Message 15 starts termRunnable, so the term shown in the header is replaced by fresh
		// server data.
		if (handler != null) {
			handler.sendEmptyMessage(15);
		}
		// With no term or time in the intent, the header stays hidden until a term fetch fills it.
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termLayout.setVisibility(View.VISIBLE);
			termInfo.setText(Html.fromHtml("距 " + term + " 期"));
		}

		type = intent.getIntExtra("type", -1);
		// lottery comes from the intent's type string. It must be one of l11x5, sd115 or gd115 and
		// never null, since equals is called on it here and in most handlers.
		lottery = intent.getType();
		if (lottery.equals("l11x5")) {
			LotteryBettingItem item = intent.getParcelableExtra("obj");
			if (item != null) {// 如果选号为空时，item为null，不添加
				rxAdapter.addItem(0, item);
				// The title and allCount both come from the first item; allCount is assigned
				// rather than added because the list is empty at this point.
				txtTitle.setText(item.getTypeName());
				allCount = item.getCount();
				setNumMoney();
				rxAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("sd115")) {
			LotteryBettingItem item = intent.getParcelableExtra("obj");
			if (item != null) {// 如果选号为空时，item为null，不添加
				rxAdapter.addItem(0, item);
				txtTitle.setText(item.getTypeName());
				allCount = item.getCount();
				setNumMoney();
				rxAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("gd115")) {
			LotteryBettingItem item = intent.getParcelableExtra("obj");
			if (item != null) {// 如果选号为空时，item为null，不添加
				rxAdapter.addItem(0, item);
				txtTitle.setText(item.getTypeName());
				allCount = item.getCount();
				setNumMoney();
				rxAdapter.notifyDataSetChanged();
			}
		}

		if ((lottery == null || term == null || term.equals("")) && handler != null) {
			handler.sendEmptyMessage(15);
		}
		
		// Stop-on-win defaults to checked, so multi-term purchases send
		// UserTraceDetail.AUTOCANCEL_WIN unless the user clears it.
		checkboxZhuiStop.setChecked(true);
		
		qiEdt.addTextChangedListener(new TextWatcher() {
			// A value above 20 is rewritten to 20, which fires this watcher again with "20" and
			// redraws; typing 25 ends with qiShu 20. Empty text sets qiShu to 0 and shows a money
			// total of 0. Text that parseInt cannot read is only printed and leaves qiShu
			// unchanged.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = qiEdt.getText().toString();
				if (!content.equals("")) {
					try {
						if (Integer.parseInt(content) > 20) {
							qiShu = 20;
							qiEdt.setText("20");
							Toast.makeText(ctxt, R.string.xh_qishu_20_txt_hiti,Toast.LENGTH_SHORT).show();
							txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+ allCount)
									+ "注 共<font color=red>"
									+ Utils.getScientificNotation("" + allCount* 2 * qiShu * beiShu)
									+ "</font>元"));
						} else {
							qiShu = Integer.parseInt(content);
							txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""
									+ allCount)
									+ "注 共<font color=red>"
									+ Utils.getScientificNotation("" + allCount* 2 * qiShu * beiShu)
									+ "</font>元"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					qiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+ allCount) + "注 共<font color='E13E3F'>0</font>元"));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Focus changes on qiEdt, together with layout passes that detect the keyboard, drive the
		// checkbox row.
		qiEdt.setOnFocusChangeListener(this);
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

		beiEdt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = beiEdt.getText().toString();
				if (!content.equals("")) {
					if (content.length() > 4) {
						beiShu = 2000;
						beiEdt.setText("2000");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti_1,Toast.LENGTH_SHORT).show();
						txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+ allCount)+ "注 共 <font color='#E13E3F'>"
										+ Utils.getScientificNotation("" + allCount * 2 * qiShu * beiShu)+ "</font> 元"));
					} else {
						beiShu = Integer.parseInt(content);
						if (beiShu > 2000) {
							Toast.makeText(ctxt, R.string.xh_qi_txt_hiti,Toast.LENGTH_SHORT).show();
						} else {
							txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+ allCount)+ "注 共 <font color='#E13E3F'>"
											+ Utils.getScientificNotation("" + allCount * 2 * qiShu * beiShu)+ "</font> 元"));
						}
					}
				} else {
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+ allCount) + "注 共 <font color='#E13E3F'>0</font> 元"));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Fills the precinct lists with random picks from 11 balls for the current type.
	 */
	private void getAutoBallList() {
		switch (type) {
		case 9:
			// Types 9 and 10 draw 2 and 3 balls into a single list.
			precinct1List = MakeRandomUtil.getRedBall(11, 2);
			break;
		case 10:
			precinct1List = MakeRandomUtil.getRedBall(11, 3);
			break;
		case 11:
			precinct1List = MakeRandomUtil.getRedBall(11, 1);
			precinct2List = MakeRandomUtil.getRedBall(11, 1);
			// Redraws until the second ball differs from the first, so the pair nested loop in
			// spliceCode yields exactly one entry.
			while (precinct2List.get(0).equals(precinct1List.get(0))) {
				precinct2List = MakeRandomUtil.getRedBall(11, 1);
			}
			break;
		case 12:
			precinct1List = MakeRandomUtil.getRedBall(11, 1);
			precinct2List = MakeRandomUtil.getBuleBall(11, 1);
			while (precinct2List.get(0).equals(precinct1List.get(0))) {
				precinct2List = MakeRandomUtil.getBuleBall(11, 1);
			}
			precinct3List = MakeRandomUtil.getBuleBall(11, 1);
			// The third ball is redrawn until it differs from both earlier ones, giving three
			// distinct positions.
			while (precinct3List.get(0).equals(precinct1List.get(0))
					|| precinct3List.get(0).equals(precinct2List.get(0))) {
				precinct3List = MakeRandomUtil.getBuleBall(11, 1);
			}
			break;
		default:
			// Types 1 to 8 draw as many balls as the type number; type 5 draws five.
			precinct1List = MakeRandomUtil.getRedBall(11, type);
			break;
		}
	}

	/**
	 * Turns the current random picks into one submit code in buffer and one display string in
	 * showBuffer.
	 */
	private void spliceCode() {
		
		getAutoBallList();
		
		buffer = new StringBuffer();
		showBuffer = new StringBuffer();
		switch (type) {
		case 11:// 前二直选
			// Lists are sorted as strings. For type 11 with 07 and 03, buffer becomes
			// "07|03:09:01;" and showBuffer "07 | 03 ", before the final character of each is
			// removed below.
			Collections.sort(precinct1List);
			Collections.sort(precinct2List);
			int i = 0, j = 0;
			for (i = 0; i < precinct1List.size(); i++) {
				String a = precinct1List.get(i);
				for (j = 0; j < precinct2List.size(); j++) {
					String b = precinct2List.get(j);
					if (!a.equals(b)) {
						// Only pairs with different balls are written; getAutoBallList already
						// guarantees this, so exactly one pair is produced.
						buffer.append(a + "|" + b + ":09:01");
						buffer.append(";");
					}
				}
			} 
			for (i = 0; i < precinct1List.size(); i++) {
				showBuffer.append(precinct1List.get(i) + " ");
			}
			showBuffer.append("| ");
			for (i = 0; i < precinct2List.size(); i++) {
				showBuffer.append(precinct2List.get(i) + " ");
			}
			break;
		case 12:// 前三直选
			Collections.sort(precinct1List);
			Collections.sort(precinct2List);
			Collections.sort(precinct3List);
			int i1 = 0, j1 = 0, k = 0;
			for (i1 = 0; i1 < precinct1List.size(); i1++) {
				String a = precinct1List.get(i1);
				for (j1 = 0; j1 < precinct2List.size(); j1++) {
					String b = precinct2List.get(j1);
					for (k = 0; k < precinct3List.size(); k++) {
						String c = precinct3List.get(k);
						if (!a.equals(b) && !a.equals(c) && !b.equals(c)) {
							// Writes one a|b|c entry with ":10:01" for each triple of distinct
							// balls; with one ball per list and distinct draws that is a single
							// entry.
							buffer.append(a + "|" + b + "|" + c + ":10:01");
							buffer.append(";");
						}
					}
				}
			}
			for (i1 = 0; i1 < precinct1List.size(); i1++) {
				showBuffer.append(precinct1List.get(i1) + " ");
			}
			showBuffer.append("| ");
			for (i1 = 0; i1 < precinct2List.size(); i1++) {
				showBuffer.append(precinct2List.get(i1) + " ");
			}
			showBuffer.append("| ");
			for (i1 = 0; i1 < precinct3List.size(); i1++) {
				showBuffer.append(precinct3List.get(i1) + " ");
			}
			break;
		default:
			// For types 1 to 10 the balls are joined by commas: 02, 05 and 09 give "02,05,09" and
			// the display "02 05 09".
			Collections.sort(precinct1List);
			for (int i2 = 0; i2 < precinct1List.size(); i2++) {
				buffer.append(precinct1List.get(i2));
				buffer.append(",");
				showBuffer.append(precinct1List.get(i2) + " ");
			}
			break;
		}

		// Every branch ends with a separator (";", "," or a space), and at least one value is
		// always appended, so removing the last character is always in range.
		buffer.deleteCharAt(buffer.length() - 1);
		showBuffer.deleteCharAt(showBuffer.length() - 1);
	}

	// --------------------------------------机选部分-------------------------//
	private void addAutLottery() {
		// Each random pick is one bet, so allCount rises by 1 and the item is inserted at the top
		// of the list.
		spliceCode();

		if (lottery.equals("l11x5")) {
			// l11x5 only handles types 1 to 8, so for other types nothing is added for this
			// lottery, though spliceCode still runs.
			switch (type) {
			case 1:// 前一
				LotteryBettingItem item = new LotteryBettingItem("11选5",buffer.toString(), "", showBuffer.toString(), "前一",1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 2:// 任二
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任二", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 3:// 任三
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任三", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 4:// 任四
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任四", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 5:// 任五
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任五", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 6:// 任六
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任六", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 7:// 任七
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任七", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 8:// 任八
				item = new LotteryBettingItem("11选5", buffer.toString(), "",showBuffer.toString(), "任八", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			default:
				break;
			}
		} else if (lottery.equals("sd115")) {
			switch (type) {
			case 1:// 前一
				LotteryBettingItem item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "前一", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 2:// 任二
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任二", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 3:// 任三
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任三", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 4:// 任四
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任四", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 5:// 任五
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任五", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 6:// 任六
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任六", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 7:// 任七
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任七", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 8:// 任八
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "任八", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 9:// 前二组选
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "前二组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 10:// 前三组选
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "前三组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 11:// 前二直选
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "前二直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 12:// 前三直选
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",showBuffer.toString(), "前三直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			default:
				break;
			}
		} else if (lottery.equals("gd115")) {
			switch (type) {
			case 1:// 前一
				LotteryBettingItem item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "前一", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 2:// 任二
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任二", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 3:// 任三
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任三", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 4:// 任四
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任四", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 5:// 任五
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任五", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 6:// 任六
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任六", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 7:// 任七
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任七", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 8:// 任八
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "任八", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 9:// 前二组选
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "前二组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 10:// 前三组选
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "前三组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 11:// 前二直选
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "前二直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			case 12:// 前三直选
				item = new LotteryBettingItem("广东11选5", buffer.toString(), "",showBuffer.toString(), "前三直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount+=1;
				break;
			default:
				break;
			}
		}

		// The list and totals are refreshed once, after whichever branch ran.
		rxAdapter.notifyDataSetChanged();

		setNumMoney();
	}

	// --------------------------------------手动部分-------------------------//
	private void addManLottery() {
		// Starts the picking activity for the current lottery with to = 1 and the current type;
		// this screen stays open underneath.
		if (lottery.equals("l11x5")) {
			Intent intent = new Intent(this, LotteryL11X5Activity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (lottery.equals("sd115")) {
			Intent intent = new Intent(this, LotterySD115Activity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (lottery.equals("gd115")) {
			Intent intent = new Intent(this, LotteryGD115Activity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	/**
	 * Runs on the thread started by message 1 and reports through message 2, or message 21 when
	 * Utils.netWork reports no connection.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				try {
					TouZhuJieGuo obj=null;
					String autoCancel = "";
					// autoCancel is sent only for multi-term purchases; a single term sends an
					// empty string.
					if(qiShu>1 ){
						if(checkboxZhuiStop.isChecked()){
							autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
						}else{
							autoCancel = UserTraceDetail.AUTOCANCEL_NO;
						}
					}
					    // The per-term amount is allCount * 2 * beiShu and the overall amount
					    // allCount * 2 * qiShu * beiShu. With 3 bets, multiplier 5 and 2 terms
					    // they are 30 and 60.
					    obj = service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, 
							lottery,term, codes.toString(), ""+ allCount * 2 * beiShu, ""+ beiShu, "2", "159",""+allCount * 2 * qiShu* beiShu, ""+ qiShu, 
							autoCancel, "", "", "", "", "", "", "", "", "", "", "", "0", ""+ allCount * 2* beiShu,
							"" + allCount * 2 * beiShu,"android");
					// If phoneBuy throws, msg.obj stays null and message 2 shows the
					// network-failure toast.
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
				}

				msg.what = 2;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Runs on the thread started by message 15 and posts the PhoneTermInfo as message 3. The
	 * result may be null, and case 3 handles that.
	 */
	private Runnable termRunnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = Message.obtain();
				PhoneTermInfo info = service.phoneTermInfo(lottery);
				msg.obj = info;
				msg.what = 3;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(21);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startProgressDialog();
				// The progress dialog is shown first, and message 2 or 21 dismisses it.
				new Thread(runnable).start();
				break;
			case 2:
				stopProgressDialog();
				// obj is null when the purchase call failed or threw.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// Starts another thread that calls phoneBuy with the same arguments plus obj's
				// status, or an empty string when obj is null; its result is not used.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String autoCancel = "";
						if(qiShu>1 ){
							if(checkboxZhuiStop.isChecked()){
								autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
							}else{
								autoCancel = UserTraceDetail.AUTOCANCEL_NO;
							}
						}
						
						service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, 
							lottery,term, codes.toString(), ""+ allCount * 2 * beiShu, ""+ beiShu, "2", "159",""+allCount * 2 * qiShu* beiShu, ""+ qiShu, 
							autoCancel, "", "", "", "", "", "", "", "", "", "", "", "0",""+allCount * 2 * beiShu,
							""+allCount * 2 * beiShu,"android",obj!=null?obj.getStatus():"");
					}
				}).start();
				if (obj != null) {
					// On status _0000 the display name comes from obj's lottery type, and term and
					// balances come from obj before BuySuccessActivity opens. This screen then
					// finishes.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						// This local type shadows the int field and holds only the display name.
						String type = "";
						if (obj.getLotteryType().equals("l11x5")) {
							type = "11选5";
						} else if (obj.getLotteryType().equals("sd115")) {
							type = "11运夺金";
						} else if (obj.getLotteryType().equals("gd115")) {
							type = "广东11选5";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						// "statu" is passed only for multi-term purchases in this branch.
						if(qiShu>1){
							intent.putExtra("statu", "0");
						}
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if(obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						String type = "";
						if (lottery.equals("l11x5")) {
							type = "11选5";
						} else if (lottery.equals("sd115")) {
							type = "11运夺金";
						} else if (lottery.equals("gd115")) {
							type = "广东11选5";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", term);
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					}else if(obj.getStatus().equals("_0002")){
						// Shows the shortfall: cost minus balance plus caijin, with empty values
						// read as 0. A cost of 60, balance 20.5 and caijin 10 give 29.50 in the
						// recharge dialog.
						try{
							double d = allCount * 2 * qiShu * beiShu;
							double b = Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance());
							double c = Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin());
							double itemResult = d-(b+c);
							DecimalFormat df =new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,u.getBalance(),u.getCaijin(),df.format(itemResult),BettingRXActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						// Any other status shows the server's message text.
						Toast.makeText(ctxt, obj.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
				}
				break;
			
			case 3:
				PhoneTermInfo result = (PhoneTermInfo) msg.obj;
				// A null result means the fetch failed, so the header is hidden.
				if (result == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out,Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					// Without both a term number and a stop time the header stays hidden and no
					// countdown starts.
					if (term == null || time == null || term.equals("")|| time.equals("")) {
						termLayout.setVisibility(View.GONE);
					} else {
						termLayout.setVisibility(View.VISIBLE);
						termInfo.setText(Html.fromHtml("距 "+ term + " 期"));

						// The stop time must be in yyyy-MM-dd HH:mm:ss. If it is 90 seconds ahead,
						// the timer runs 90000 ms with one-second ticks. A parse failure is only
						// printed and the countdown text is left as it was.
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
					    try {  
					    	Date end = df.parse(result.getStopSaleTime());  
					    	Date start = new Date(); 
					        millisUntilFinished = end.getTime()-start.getTime();  
					        mct = new MyCountTimer(millisUntilFinished,1000);
					        mct.start();
					    } catch (ParseException e) {  
					    	e.printStackTrace();  
					    }  
						
						
						// Announced only after a countdown finished; the toast made in onResume is
						// reused so repeated changes replace the text rather than stacking toasts.
						if (isTermChange) {
							if (toast != null) {
								toast.setText("期次已切换，当前是第" + term + "期");
							} else {
								toast = Toast.makeText(ctxt, "期次已切换，当前是第" + term + "期",
										Toast.LENGTH_SHORT);
							}
							toast.show();
							isTermChange = false;
						}
					}
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			case 8:
				stopProgressDialog();
				PhoneLogin obj1 = (PhoneLogin) msg.obj;
				if (obj1.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, "登录成功",Toast.LENGTH_SHORT).show();
					dialog.cancel();
					Intent intent = new Intent();
					intent.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent);
				} else {
					Toast.makeText(ctxt, "用户名或者密码有误", Toast.LENGTH_SHORT).show();
				}
				break;
			case 15:
				// thread keeps the latest term fetch so that onDestroy can interrupt it.
				thread = new Thread(termRunnable);
				thread.start();
				break;
			case 21:
				// Dismisses any progress dialog, because message 21 can arrive while a purchase is
				// in progress.
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	private Runnable loginRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 8;
					PhoneLogin obj = service.phoneLogin(dialog.getName(),
							MD5.getMD5(dialog.getPassword()), 22);
					PhoneUserInfo userinfo = service.phoneUserInfo(
							dialog.getName(),
							MD5.getMD5(dialog.getPassword()), 22);
					if (obj.getStatus().equals("_0000")) {
						utils.save("username", dialog.getName());
						try {
							utils.save("userpassword",
									MD5.getMD5(dialog.getPassword()));
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						utils.save("balance", obj.getBalance());
						utils.save("name", userinfo.getName());
						utils.save("phone", userinfo.getPhone());
						utils.save("yhkno", userinfo.getBankno());
						utils.save("yhk", userinfo.getBank());
						utils.save("id", userinfo.getIdno());

						u.setBalance(utils.getParam("balance"));
						u.setName(utils.getParam("name"));
						u.setPhone(utils.getParam("phone"));
						u.setId(utils.getParam("id"));
						u.setUsername(utils.getParam("username"));
						u.setUserpassword(utils.getParam("userpassword"));
						u.setBank_no(utils.getParam("yhkno"));
						u.setBank(utils.getParam("yhk"));
					}
					msg.obj = obj;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};

	/**
	 * Counts down to the term's stop-sale time on the UI thread and triggers a new term fetch when
	 * it ends.
	 */
	class MyCountTimer extends CountDownTimer {

		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Receives milliseconds and passes whole seconds to the formatter; 89500 ms becomes
			// 89.
			termTime.setText("截止时间："+ Utils.formatNumberToMinuteSecond(millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Shows zero, asks for the next term through message 15, and sets isTermChange so the
			// new term is announced.
			termTime.setText("截止时间：00:00");
			if (handler != null) {
				handler.sendEmptyMessage(15);
				isTermChange = true;
			}
		}
	}

	private Thread thread;
	/**
	 * Rebuilt on each confirm and read later by both purchase threads.
	 */
	private StringBuffer codes;

	/**
	 * Caches one row's views; onItemChanged stores it as the row's tag.
	 */
	protected class viewHolder {
		public View divider;
		public TextView type_code;
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the one receiver Receive registered, chosen by the same lottery string.
		if (lottery.equals("l11x5")) {
			unregisterReceiver(l11x5Receiver);
		} else if (lottery.equals("sd115")) {
			unregisterReceiver(sd115Receiver);
		} else if (lottery.equals("gd115")) {
			unregisterReceiver(gd115Receiver);
		}
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
		// Clearing the handler's queue and nulling it makes the workers' null checks skip posting
		// after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mct != null) {
			mct = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPause(this);
		// The empty toast exists so onPause can always cancel it and case 3 can reuse it.
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);
		// Re-evaluated on every return, because items may have changed while this screen was in
		// the background.
		setFooterViewVisible();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// toast is non-null here because onResume, which always runs before onPause, creates it.
		toast.cancel();
	}
	
	// 广播接收页面传来的选号
	private void Receive() {
		// Listens for picks from the picking screens while this screen is alive; only the action
		// matching lottery is registered.
		if (lottery.equals("l11x5")) {
			IntentFilter filter = new IntentFilter(
					"com.159cai.lotteryitem.l11x5");
			l11x5Receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("com.159cai.lotteryitem.l11x5")) {
						LotteryBettingItem item = intent.getParcelableExtra("obj");
						if (item != null) {// 如果选号为空时，item为null，不添加
							// An item is added only when the broadcast's type extra equals this
							// screen's type. A missing extra reads as 0, which no play type uses,
							// so such an item is refused with a toast naming the current play.
							if (type == intent.getIntExtra("type", 0)) {
								rxAdapter.addItem(0, item);
								rxAdapter.notifyDataSetChanged();
								// allCount grows by the item's count; adding a 6-bet item to 4
								// gives 10.
								allCount = allCount + item.getCount();
								// 设置注数金额
								setNumMoney();
							} else {
								Toast.makeText(ctxt, "请选择同一玩法，当前玩法是" + getNameByType(type),Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerAppReceiver(l11x5Receiver, filter);
		} else if (lottery.equals("sd115")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.sd115");
			sd115Receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("com.159cai.lotteryitem.sd115")) {
						LotteryBettingItem item = intent.getParcelableExtra("obj");
						if (item != null) {// 如果选号为空时，item为null，不添加
							if (type == intent.getIntExtra("type", 0)) {
								rxAdapter.addItem(0, item);
								rxAdapter.notifyDataSetChanged();
								allCount = allCount + item.getCount();
								// 设置注数金额
								setNumMoney();
							} else {
								Toast.makeText(ctxt, "请选择同一玩法，当前玩法是" + getNameByType(type),Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerAppReceiver(sd115Receiver, filter);
		} else if (lottery.equals("gd115")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.gd115");
			gd115Receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("com.159cai.lotteryitem.gd115")) {
						LotteryBettingItem item = intent.getParcelableExtra("obj");
						if (item != null) {// 如果选号为空时，item为null，不添加
							if (type == intent.getIntExtra("type", 0)) {
								rxAdapter.addItem(0, item);
								rxAdapter.notifyDataSetChanged();
								allCount = allCount + item.getCount();
								// 设置注数金额
								setNumMoney();
							} else {
								Toast.makeText(ctxt, "请选择同一玩法，当前玩法是" + getNameByType(type),Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerAppReceiver(gd115Receiver, filter);
		}
	}

	/**
	 * From Android 13 the receiver is registered as not exported, so broadcasts from other apps do
	 * not reach it; earlier versions use the plain overload.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Maps a play type 1 to 12 to its label for the mismatch toast; any other value gives an empty
	 * string.
	 */
	private String getNameByType(int type) {
		String name = "";
		switch (type) {
		case 1:// 前一
			name = "前一";
			break;
		case 2:// 任二
			name = "任二";
			break;
		case 3:// 任三
			name = "任三";
			break;
		case 4:// 任四
			name = "任四";
			break;
		case 5:// 任五
			name = "任五";
			break;
		case 6:// 任六
			name = "任六";
			break;
		case 7:// 任七
			name = "任七";
			break;
		case 8:// 任八
			name = "任八";
			break;
		case 9:// 前二组选
			name = "前二组选";
			break;
		case 10:// 前三组选
			name = "前三组选";
			break;
		case 11:// 前二直选
			name = "前二直选";
			break;
		case 12:// 前三直选
			name = "前三直选";
			break;
		default:
			break;
		}
		return name;
	}
	
	private void hideCheckBox() {
		// Hides the stop-on-win row and records that in isShowing.
		isShowing = false;
		dividerUpCheckbox.setVisibility(View.GONE);
		checkboxZhuiStop.setVisibility(View.GONE);
	}

	private void showCheckBox() {
		// Shows the stop-on-win row and records that in isShowing.
		isShowing = true;
		dividerUpCheckbox.setVisibility(View.VISIBLE);
		checkboxZhuiStop.setVisibility(View.VISIBLE);
	}

	/**
	 * Updated by onGlobalLayout; onFocusChange reads it to decide whether focus alone should
	 * reveal the checkbox row.
	 */
	private boolean isKeyboardShowing = false;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		switch (id) {
		case R.id.edt_qi:
			// Losing focus always hides the row; gaining focus shows it only if the keyboard is
			// already up and the row is hidden.
			if(!hasFocus){
				hideCheckBox();
			}else{
				if (isKeyboardShowing && !isShowing) {
					showCheckBox();
				}
			}
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// The gap between the window's root height and this layout's height is taken as the
		// keyboard. With a root of 1920 and a layout of 1100 the gap is 820, above 100, so the
		// keyboard counts as showing. The row is toggled only while qiEdt has focus.
		int heightDiff = layoutRoot.getRootView().getHeight() - layoutRoot.getHeight();  
        if (heightDiff > 100) {
        	isKeyboardShowing = true;
        	if (qiEdt.isFocused()) {
				showCheckBox();
			}
        }else{
        	isKeyboardShowing = false;
        	if (qiEdt.isFocused()) {
				hideCheckBox();
			}
        }
	}
}
