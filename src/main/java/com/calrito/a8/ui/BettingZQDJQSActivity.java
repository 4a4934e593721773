/*
 * Shows the single-match betting summary for the matches held in the shared list
 * Utils.ZQ_JQS_ITEM_LIST, lets the user set a multiple and pass type, and submits, hands off or
 * optimizes the bet. onCreate binds the views, fills the adapter from the shared list and builds
 * the pass-type popup, in that order. sumMoney recomputes bet count, money and the bonus range
 * from the list and the odds whenever the selection changes. putBetting builds the code string
 * with readCode and sends message 1. The Handler then runs the purchase on a worker thread and
 * routes its reply back to the UI thread by message code.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqJQSItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.QuicksortUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements IAdapterChange so that BettingJCZQAdapter can delegate building each row to
 * onItemChanged, and OnClickListener so that one onClick serves both the screen buttons and the
 * row buttons.
 */
public class BettingZQDJQSActivity extends BaseActivity implements IAdapterChange, OnClickListener {
	// 单机投注总activity界面
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;// 底部栏的 奖金优化
	private TextView textTitle, textTermNumber, textStopTime, textHeMai, textMoney, textMultiple, textNumber, textBonus;
	private TextView textBetWay;
	private View btnOptionalMatch;
	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;
	private ListView listView;
	private BettingJCZQAdapter adapter;// listview的适配器
	private PopupWindow pw;// 投注方式
	private GridView gridview;
	private Button ok, no; // 确定 取消
	private PassAdapter pAdapter;
	private View footerView; // footer

	private String termNumber; // 当前期次号码

	private IPublicService service = new PublicService();

	private int betNumber = 0; // 注数
	private int betMoney = 0; // 投注金额
	private int betMultiple = 1; // 倍数
	private double maxBonus = 0; // 最大 奖金
	private double minBonus = 0; // 最小奖金
	/**
	 * Holds one value, the number of selected matches capped at 6. It is shared by reference with
	 * PassAdapter, so it must be changed in place (clear then add) and never reassigned.
	 */
	private List<Integer> pass = new LinkedList<Integer>(); // 传值到 适配器的 数据
	/**
	 * Maps the displayed pass-type label, such as "2串1", to the tag stored on its grid cell. It is
	 * shared with PassAdapter and toggled by grid taps.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Set only by getKeyValue to the bare pass counts, such as "2,3". putOptimize splits it to
	 * find how many pass types are chosen. clearData resets it to null.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * The pass-type string appended after the last "|" in the code built by readCode. It keeps
	 * "1*1" until the popup's confirm button replaces it with getValue().
	 */
	private String value = "1*1"; // 过关方式
	/**
	 * Filled by readCode or readBounsCode just before it is sent or passed on, and read later by
	 * the worker thread and by the Handler.
	 */
	private String code; // 投注号码串
	/**
	 * The page type received as the "pager" extra. It is passed back as both "to" and "type"
	 * whenever this screen returns to match selection.
	 */
	private int type = -1; // 选号页的页面类型
	/**
	 * With this pattern a zero formats as ".00", with no leading digit, and 12.345 formats as
	 * "12.35".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * A single-element array handed to CombineUtil.getAllSum and QuicksortUtil.countMax.
	 * putOptimize declares a local of the same name that hides it.
	 */
	private String[] money = { "1" };

	private DeleteAllDialog allDialog;
	/**
	 * Non-null only while the progress dialog is showing. onResume relies on this to decide
	 * whether the pay button may be enabled again.
	 */
	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		// The views and the adapter must exist before initView fills them. iniPopupWindow runs
		// last, so PassAdapter receives the pass list that initView has already filled.
		findViewById();
		initView();
		iniPopupWindow(); // 弹框的内容
	}

	/**
	 * Runs on the thread started by message 1, so that the network purchase stays off the UI
	 * thread. Its only way back to the UI is through handler messages.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), 22, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", "159", "",
							"", "1", "", "", "", "", "", "", "", "", "", "",
							"", "0", betMoney + "", betMoney + "", "android");

					// A reply whose status is null goes to case 6 (network-error toast). A reply
					// with a status goes to case 2, which reads that status.
					if (obj != null && obj.getStatus() == null) {
						msg.what = 6;
					} else {
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				// If phoneBuy throws, msg.what is 2 with no obj, and the handler treats it as a failed reply.
				handler.sendMessage(msg);
			} else {
				// Code 21 tells the handler that no network is available, so no purchase is
				// attempted.
				handler.sendEmptyMessage(21);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new thread is started for each purchase. The pay button was disabled in
				// putBetting, which keeps a second tap from starting another one.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// obj may be null here when phoneBuy threw an exception or returned null. The null
				// case falls through to the network-error toast at the bottom.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Issues a second phoneBuy call on its own thread with the reply's status (or "")
				// as an extra argument. Its return value is ignored, so it does not affect what
				// the user sees.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "",
								betMultiple + "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "",
								"0", betMoney + "", betMoney + "", "android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// "_0000" opens BuySuccessActivity with the term and balances from the reply,
					// clears the shared selection list and finishes. "_0002" opens the recharge
					// dialog, and any other status shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_JQS_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// The shortfall is the bet money minus balance plus caijin, with empty
							// strings counted as 0. For example, money 30, balance "10" and caijin
							// "" give 30 - (10 + 0) = 20, shown as "20.00".
							double distance = betMoney
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance()) + Double
											.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),
									BettingZQDJQSActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// The button is re-enabled on every non-success reply so the user can retry.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;

			// Reached when the reply exists but carries no status.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;

			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A null load means no purchase or hand-off is in progress. This re-enables the pay button
		// after returning from BettingHeMaiActivity, because putHeiMai disables it and then
		// dismisses the dialog.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title); // titile
		textTermNumber = (TextView) findViewById(R.id.include_term_number); // 已选场数
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) findViewById(R.id.include_footer_money); // 金额
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple); // 倍数
		textNumber = (TextView) findViewById(R.id.include_footer_number); // 注数
		textBonus = (TextView) findViewById(R.id.include_footer_bonus); // 奖金
		textBetWay = (TextView) findViewById(R.id.include_bet_way);

		btnOptionalMatch = findViewById(R.id.include_optional_match); // 继续选择比赛
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add); // 加按钮
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut); // 减 按钮
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context); // 倍数
		listView = (ListView) findViewById(R.id.include_listview);

		// listView footer
		footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter, so it appears below the match rows.
		listView.addFooterView(footerView);
		adapter = new BettingJCZQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);

		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button is hidden but keeps its click listener.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		textBetWay.setText("单关");
		// The bet-way label is fixed to single and disabled, with its drawable removed.
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);
		textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// Defaults to page type 6 when the caller sends no "pager" extra.
		type = intent.getIntExtra("pager", 6);
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		// Caps the match count at 6. For example, 8 selected matches store 6, and 3 store 3.
		if (items.size() > 6) {
			pass.add(6);
		} else {
			pass.add(items.size());
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// An empty field or "0" sets the multiple to 0 and zeroes the money and bonus.
				// betNumber is left as it is.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Above BettingUtils.MAX_MULTIPLE the field is reset to a string resource.
					// This setText fires this watcher again with the new text.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// Each bet costs 2 per multiple. For example, 3 bets at multiple 5 give 3
						// * 5 * 2 = 30.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
								+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
					}
				}

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});

		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selects the whole field on touch-down. Returning false lets the EditText still
				// handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

		// Computes the initial count, money and bonus range for the matches loaded above.
		sumMoney(getArr());
	}

	@Override
	public void onClick(View v) {
		// Built before the switch because several cases reuse it to return to match selection.
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		switch (v.getId()) {
		case R.id.btn_back: // 返回按钮
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_optional_match: // 继续选择比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_bet_way: // 投注方式
			// Counts only matches with at least one selected option, so a match with an empty list
			// does not count toward the minimum of two.
			int length = 0;
			List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqJQSItem bqcItem = items.get(i);
				LinkedList<String> list = bqcItem.getList();
				if (list.size() > 0) {
					length++;
				}
			}
			if(length<2){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// pass is rebuilt in place with min(length, 6), so that PassAdapter sees the
				// current match count when the popup opens.
				pass.clear();
				if (length > 6) {
					length = 6;
				}
				pass.add(length);
				pAdapter.notifyDataSetChanged();
				// 这里获取到当前放activity根目录
				View parent = getWindow().getDecorView();
				// 通过showAtLocation可以让popupwindow显示在屏幕任何位置
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.include_multiple_add: // 追加倍数
			int beishu = 0;
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu++;
			// setText fires the TextWatcher synchronously, which updates betMultiple first. The
			// recalculation below therefore already uses the new multiple.
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut:// 减少倍数
			int beishu2 = 0;
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu2 = 0;
			} else {
				beishu2 = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// The multiple never drops below 0. At 0 the tap does nothing.
			if (beishu2 > 0) {
				beishu2--;
				editTextMultiple.setText("" + beishu2);
				textMultiple.setText("" + beishu2);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_footer_optimize:// 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay: // 确定 投注
			putBetting();
			break;
		case R.id.betting_item_back: // 添加 投注号码
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:// 删除 其中的一项 集合
			// The row's delete icon carries its ZqJQSItem as a tag, set in onItemChanged. That tag
			// identifies what to remove from both the adapter and the shared list.
			ImageView img = ((ImageView) v.findViewById(R.id.betting_item_delete));
			ZqJQSItem item = (ZqJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
			// Resets the pass types and totals before recomputing, so that money computed for the
			// old selection is not shown.
			clearData();
			// With no matches left the protocol footer is hidden and the totals stay at zero.
			// Otherwise they are recomputed for the remaining matches.
			if (Utils.ZQ_JQS_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		case R.id.betting_item_footer_clear: // 清空当前界面
			showDialog();
			break;
		case R.id.odd_select_info:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView. codes[3] and codes[4] are
		// rendered as HTML team names, and codes[5] is parsed as an int.
		final ZqJQSItem item = (ZqJQSItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		// The divider is hidden on the first row only.
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// The clear button is looked up in the activity's layout, not in the row, and gets its
		// listener again for every row.
		View itemFooterClear = this.findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			// Drops the trailing comma. For example, options "1" and "3" give "1,3". An empty list
			// leaves the label as laid out.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		// This listener replaces the earlier setOnClickListener(this) on oddInfo, so taps on the
		// odds text go here.
		oddInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BettingZQDJQSActivity.this, LotteryJCZQDActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});

		// A positive value shows as "(+1)" in one color, and a negative value as "(-1)" in
		// another. Zero leaves rangNum unchanged.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("(" + "+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
			rangNum.setText("(" + codes[5] + ")");
		}
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the clear-and-return dialog instead of closing the screen.
		// Repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载数据等待
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog, so that calling this twice does not stack two dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 停止加载...
	 */
	private void stopProgressDialog() {
		if (load != null) {
			// Clearing load marks that no operation is pending, which onResume checks.
			load.dismiss();
			load = null;
		}
	}

	// 初始化投注方式弹出框
	private void iniPopupWindow() {
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pass_popuwindow,
				null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = this.getResources().getStringArray(R.array.lottery_pass_types_name_list);
		String[] types = this.getResources().getStringArray(R.array.lottery_pass_types_list);
		// The adapter shares the pass list and the selection map by reference, so changes made in
		// this activity show when the grid redraws.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Each tap toggles the label in map and swaps the cell background between the
				// normal and pressed drawables.
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				} else {
					map.put(value, tag);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection sets the "required" label, which putBetting, putHeiMai and
				// putOptimize check for. Otherwise the label lists the chosen types and the totals
				// are recomputed.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) { // 如果是显示的
					pw.dismiss();
				}
			}
		});
		// The width and height fields used below are inherited, not declared in this class. A null
		// background together with outside-touchable lets a tap outside dismiss the popup.
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	/**
	 * One slot per shared-list match, holding its selected-option count. A match with nothing
	 * selected stays 0, so the indexes stay aligned with the list.
	 */
	private int[] getArr() {
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				arr[i] = list.size();
			}
		}
		return arr;
	}

	/**
	 * Joins the tags of the chosen types in the fixed order 2, 3, 4, whatever order they were
	 * tapped in. For example, "3串1" and "2串1" give the 2 tag, a comma, then the 3 tag.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append(map.get("2串1") + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append(map.get("3串1") + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append(map.get("4串1") + ",");
		}
		// Removes the trailing comma.
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Builds the label text, such as "2串1,4串1", and sets sBuffer1 to "2,4" at the same time.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append("2串1" + ",");
			sBuffer1.append("2" + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append("3串1" + ",");
			sBuffer1.append("3" + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append("4串1" + ",");
			sBuffer1.append("4" + ",");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * CombineUtil.getAllSum turns the per-match option counts into the bet count. The bonus range
	 * comes from the odds arrays of getListBonus and is scaled by the multiple and 2. For example,
	 * a minimum of 1.5 at multiple 2 shows 6.00.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
		betNumber = sum;
		// The money is derived from the new count and the current multiple.
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Produces one odds array per adapter item that has odds. Items without odds are skipped, so
	 * the list can be shorter than the adapter, and values follow the map's iteration order.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqJQSItem item = (ZqJQSItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	/**
	 * 清空界面
	 */
	private void showDialog() {
		// Confirm empties the shared selection list, finishes this screen and reopens match
		// selection with the same page type. Cancel only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.ZQ_JQS_ITEM_LIST.clear();
					BettingZQDJQSActivity.this.finish();
					allDialog.cancel();
					Intent i = new Intent(BettingZQDJQSActivity.this, LotteryJCZQDActivity.class);
					i.putExtra("to", type);
					i.putExtra("type", type);
					startActivity(i);
					break;
				default:
					break;
				}
			}
		});
		// The dialog can only be closed through its own buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * 获取投注号码
	 * 
	 * @return 已选比赛场数
	 */
	private int readCode() {
		// Shows the progress dialog before building. Every caller that returns early must call
		// stopProgressDialog.
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		// Produces "JQS|" followed by key=options groups. For example, a match with key "A" and
		// options "1","3" and one with key "B" and option "2" give "JQS|A=1/3,B=2|1*1" with the
		// default value.
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		// The pass type follows the last "|".
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}
	
	/**
	 *	 获取奖金优化投注号码串
	 */
	private int readBounsCode(){
		// Builds the same string as readCode without the trailing "|" and pass type, for
		// BettingBounsActivity.
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Clears the pass-type selection and totals. The multiple field keeps its value.
	 */
	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("单关");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 投注事件按钮
	 */
	private void putBetting() {
		// A user who is not logged in is sent to the login screen with index -1, and nothing else
		// happens.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			// Blocks submission until at least one pass type is confirmed in the popup.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// The multiple must be between 1 and BettingUtils.MAX_MULTIPLE.
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingZQDJQSActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// readCode fills code and starts the progress dialog. A result of 0 means no match has
			// a selection.
			int len = readCode();
			if(len<1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabling the button before message 1 keeps a second tap from starting a second
			// purchase. The handler re-enables it on every failure path.
			imgPay.setEnabled(false);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 合买跳转
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingZQDJQSActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// Group buying rejects any bet money above 200000.
			if (betMoney > 200000) {
				Toast.makeText(BettingZQDJQSActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;

			}
			int len = readCode();
			if(len<1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// The code, term, money and multiple are passed to BettingHeMaiActivity. This screen
			// stays open, and onResume re-enables the button because load is null by then.
			imgPay.setEnabled(false);
			Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
			intent.putExtra("codes", code.toString());
			intent.putExtra("lotteryType", "jczq");
			intent.putExtra("term", termNumber);
			intent.putExtra("money", betMoney);
			intent.putExtra("multiple", betMultiple);
			stopProgressDialog();
			startActivity(intent);
		}
	}

	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// sBuffer1 lists the chosen pass counts. More than one entry, such as "2,3", is
			// rejected here. A single entry becomes the "num" extra.
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingZQDJQSActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// Optimization rejects any bet money above 999999.
			if (betMoney > 999999) {
				Toast.makeText(BettingZQDJQSActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// Optimization needs at least two matches that have selections.
			int len = readBounsCode();
			if(len<2){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(ctxt, BettingBounsActivity.class);
			intent.putExtra("playtype", 93);
			intent.putExtra("codes", code.toString());
			// "tnum" is the multiple times the bet count. For example, multiple 2 with 6 bets
			// gives "12".
			intent.putExtra("tnum", (betMultiple * betNumber) + "");
			intent.putExtra("num", money[0]);
			intent.putExtra("term", termNumber);
			stopProgressDialog();
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down outside the focused EditText the keyboard is hidden before normal
		// dispatch. Other actions go to the window first and then to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds. A touch exactly on an edge counts as outside because the comparisons are
	 * strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The view's window position plus its size gives the box. For example, left 10 and
			// width 100 give an x range from 10 to 110, with both ends excluded.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
