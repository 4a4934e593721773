/*
 * Builds the order screen for one of four number-lottery types, chosen by the launching intent's
 * type ("ssq", "dlt", "plw" or "qlc"). Each picked bet is a row in the list adapter, and this
 * activity renders those rows through onItemChanged. The shared fields allCount, qiShu and beiShu
 * drive the money text, which is allCount × 2 × periods × multiple. Rows come from the launching
 * intent, from random picks, and from a type-specific broadcast receiver. They are removed through
 * each row's delete icon. Submitting joins every row into the codes string. A direct purchase then
 * runs through the handler: message 1 starts a worker thread, and that thread posts message 2 with
 * the server result. A group purchase instead hands codes and the total to BettingHeMaiActivity.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.UserTraceDetail;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.BettingProtocolView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 投注主页面<br>
 */
public class BettingSZCActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, View.OnFocusChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	private TextView btnConfirm;// 确认按钮
	private TextView btnHemai;// 确认按钮合买
	private TextView btnDelete;//清除按钮
	private LinearLayout layoutRoot;
	private View dividerUpCheckbox;
	private LinearLayout termLayout;
	private CheckBox checkboxZhuiStop;
	private ListView betListView;
	private View footerView;
	private EditText qiEdt, beiEdt;
	private TextView txtTitle;
	private TextView txtHiti;
	private View txtAddMan;
	private View txtAddAut;
	private ImageView imgUphome;
	private TextView termInfo;
	private TextView termTime;
	private Intent intent;
	private String term;
	private String lottery;
	private IPublicService service = new PublicService();
	private BetsAdapter betsAdapter;
	private BroadcastReceiver ssqReceiver;
	private BroadcastReceiver dltReceiver;
	private BroadcastReceiver plwReveiver;
	private BroadcastReceiver qlcReveiver;
	/**
	 * Sum of the bet counts of all rows. Most paths add an item's own count, but each random pick
	 * adds exactly 1.
	 */
	private int allCount = 0;
	/**
	 * Number of periods, read from qiEdt. The watcher sets it to 0 while the field is empty, and
	 * startBetting only accepts 1 to 99.
	 */
	private int qiShu = 1;
	/**
	 * Multiple, read from beiEdt. It is 0 while the field is empty, and submission accepts 1 to
	 * BettingUtils.MAX_MULTIPLE.
	 */
	private int beiShu = 1;
	private SharedPreferencesUtils utils;
	/**
	 * Rebuilt on every submit attempt, and read later by the worker thread and by putHemai, so it
	 * must be filled before handler message 1 or putHemai runs.
	 */
	private StringBuffer codes;
	private String time;
	private DeleteDialog dialog;
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	/**
	 * True while the "stop chasing" checkbox and its divider are visible. It stops onFocusChange
	 * from showing them twice.
	 */
	private boolean isShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_betting_szc);
		findViewById();
		initView();
	}

	/**
	 * Reuses one dialog instance until stopProgressDialog clears it.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Clearing the reference makes the next start create a fresh dialog, and makes repeated stops
	 * a no-op.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void findViewById() {
		layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
		dividerUpCheckbox = findViewById(R.id.divider_up_checkbox);
		checkboxZhuiStop = (CheckBox) findViewById(R.id.checkbox_zhui_stop);
		betListView = (ListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		betListView.addFooterView(footerView);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		betsAdapter = new BetsAdapter(this);
		betListView.setAdapter(betsAdapter);
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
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
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// Asks the input method to drop any keyboard opened for the period or multiple fields as
		// the screen appears.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(qiEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(beiEdt.getWindowToken(), 0);
		
		btnConfirm.setText("提交彩店");
	}

	/**
	 * Loads the first row from the intent, installs the receiver and the field watchers, and
	 * fetches the term if none was passed. The intent type string is the key every later branch
	 * compares against. For example, type "dlt" reads the parcelable extra named "dlt".
	 */
	@Override
	protected void initView() {
		hideCheckBox();
		btnHemai.setText("发起合买");
		utils = new SharedPreferencesUtils(ctxt);
		intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");

		// The term row is hidden only when both the term and the deadline extras are absent. If
		// just one is present, the row still shows, with "null" in the other field.
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termInfo.setText(Html.fromHtml("期号：<font color=#fe932f>" + term));
			termTime.setText(Html.fromHtml("截止时间：" + time));
		}
		lottery = intent.getType();
		if (lottery.equals("ssq")) {
			LotteryBettingItem item = intent.getParcelableExtra("ssq");
			txtTitle.setText(item.getTypeName());
			if (item != null) {
				betsAdapter.addItem(0, item);
				allCount = allCount + item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("dlt")) {
			LotteryBettingItem item = intent.getParcelableExtra("dlt");
			txtTitle.setText(item.getTypeName());
			if (item != null) {
				betsAdapter.addItem(0, item);
				allCount = allCount + item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("plw")) {
			LotteryBettingItem item = intent.getParcelableExtra("plw");
			txtTitle.setText(item.getTypeName());
			if (item != null) {
				betsAdapter.addItem(0, item);
				allCount = allCount + item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("qlc")) {
			LotteryBettingItem item = intent.getParcelableExtra("qlc");
			txtTitle.setText(item.getTypeName());
			if (item != null) {
				betsAdapter.addItem(0, item);
				allCount = allCount + item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		}
		// Seeds the counters from whatever the two fields contain when the layout loads, before
		// any watcher is attached. Without this, the first money text would use the field defaults
		// of 1.
		qiShu = Integer.parseInt(qiEdt.getText().toString());
		beiShu = Integer.parseInt(beiEdt.getText().toString());
		setMoneyText();
		Receive();
		// Fetches the current term in the background only when the caller gave none. An AsyncTask
		// instance can run once, so this is the task's single use.
		if (term == null || term.equals("")) {
			task.execute();
		}
		// Checked by default, so a multi-period order sends AUTOCANCEL_WIN unless the user unticks
		// it.
		checkboxZhuiStop.setChecked(true);
		// Keeps qiShu and the money text in step with the period field as the user types.
		qiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String content = qiEdt.getText().toString();
				if (!content.equals("")) {
					try {
						// Values above 20 are clamped by rewriting the field. That rewrite fires
						// this watcher again with "20", which takes the else branch. Text that
						// doesn't parse is caught and leaves qiShu unchanged.
						if (Integer.parseInt(content) > 20) {
							qiShu = 20;
							qiEdt.setText("20");
							Toast.makeText(ctxt, R.string.xh_qishu_20_txt_hiti, Toast.LENGTH_SHORT).show();
							setMoneyText();
						} else {
							qiShu = Integer.parseInt(content);
							setMoneyText();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty field means zero periods, so the total shows 0 while the note count
					// stays visible.
					qiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + allCount) + "注 共<font color='#E13E3F'>0</font>元"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		qiEdt.setOnFocusChangeListener(this);
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Mirrors the period watcher for the multiple. The cap is BettingUtils.MAX_MULTIPLE, and
		// the field is rewritten to the literal "50000".
		beiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String content = beiEdt.getText().toString();
				if (!content.equals("")) {
					// Unlike the period watcher, this parse is not inside a try.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						beiShu = BettingUtils.MAX_MULTIPLE;
						beiEdt.setText("50000");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti, Toast.LENGTH_SHORT).show();
						setMoneyText();
					} else {
						beiShu = Integer.parseInt(content);
						setMoneyText();
					}
				} else {
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + allCount) + "注 共<font color='#E13E3F'>0</font>元"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Each note costs 2, so the total is notes × 2 × periods × multiple. For example, 3 notes, 2
	 * periods and multiple 5 give 3 × 2 × 2 × 5 = 60. Both figures go through
	 * Utils.getScientificNotation before display.
	 */
	private void setMoneyText() {
		txtHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + allCount) + "注 共<font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + allCount * 2 * qiShu * beiShu) + "</font>元"));
	}

	/**
	 * The protocol footer under the list appears only while at least one note is counted.
	 */
	private void setFooterViewVisible() {
		if (allCount == 0) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty field counts as 0, matching the text watchers.
	 */
	private int parseCount(EditText edt) {
		String text = edt.getText().toString();
		// Non-digit text makes Integer.parseInt throw NumberFormatException, which reaches the
		// caller.
		return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
	}

	/**
	 * Called by BetsAdapter for each row through IAdapterChange. It uses the view-holder pattern,
	 * so a recycled convertView keeps its looked-up children in its tag.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LotteryBettingItem bettingItem = (LotteryBettingItem) betsAdapter.getItem(position);
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.item_betting_szc, parent, false);
			holder.typeRed = (TextView) convertView.findViewById(R.id.txt_bet_code_red);
			holder.typeBlue = (TextView) convertView.findViewById(R.id.txt_bet_code_blue);
			holder.type_other = (TextView) convertView.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del_lottery_bet);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The top row hides its divider. Every other row shows one, because recycled views may
		// carry either state.
		if (position == 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		String rCode = bettingItem.getTypeRCode();
		String bCode = bettingItem.getTypeBCode();
		String other = bettingItem.getTypeother();
		int count = bettingItem.getCount();
		// "plw" shows the pre-formatted display code, and "qlc" shows the red code with commas
		// turned into spaces. Both hide the blue view. "ssq" and "dlt" wrap the red numbers at 7
		// per line and the blue numbers at 4 per line.
		if (lottery.equals("plw")) {
			holder.typeRed.setText(bettingItem.getTypeShowCode());
			holder.typeBlue.setVisibility(View.GONE);
		} else if (lottery.equals("qlc")) {
			holder.typeRed.setText(rCode.replace(",", " "));
			holder.typeBlue.setVisibility(View.GONE);
		} else {
			holder.typeRed.setText(generateBallNumberString(rCode, 7));
			holder.typeBlue.setVisibility(View.VISIBLE);
			holder.typeBlue.setText(generateBallNumberString(bCode, 4));
			// A blue string longer than 12 characters is left-aligned, and anything shorter is
			// centred. For example, five numbers like "01,02,03,04,05" are 14 characters.
			if(!TextUtils.isEmpty(bCode) && bCode.length() > 12){
				holder.typeBlue.setGravity(Gravity.LEFT);
			}else{
				holder.typeBlue.setGravity(Gravity.CENTER);
			}
		}
		holder.type_other.setText(other);
		holder.type_count.setText(Html.fromHtml(Utils.getScientificNotation("" + count) + "注 <font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + (count * 2)) + "</font>元"));
		// The delete icon carries its row's item, so onClick can remove exactly that item without
		// knowing its position.
		holder.img_del.setTag(bettingItem);
		holder.img_del.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Assumes each number takes three characters with its comma, so a line holds perLineCount × 3
	 * characters. Take perLineCount 7 (21 characters) and eight numbers "01,…,08" (23 characters).
	 * Then lines = 23 / 21 = 1, the first slice is characters 0–19 "01,…,07" plus a newline, the
	 * rest is "08", and the commas become spaces.
	 */
	protected String generateBallNumberString(String code, int perLineCount) {
		String strNumber = "";
		int perLineChars = perLineCount * 3;
		if (!TextUtils.isEmpty(code)) {
			// Exactly perLineCount numbers (20 characters when perLineCount is 7) take the
			// single-line path, because there is no trailing comma.
			if (code.length() > perLineChars - 1) {
				StringBuilder sbNumber = new StringBuilder();
				int length = code.length();
				int lines = length / perLineChars;
				for (int i=0; i<lines; i++) {
					// The end index stops one short of the slice, so the comma at each line break
					// is dropped instead of turning into a stray space.
					sbNumber.append(code.substring(i * perLineChars, (i + 1) * perLineChars - 1));
					sbNumber.append("\n");
				}
				sbNumber.append(code.substring(lines * perLineChars));
				strNumber = sbNumber.toString().replace(",", " ");
			} else {
				strNumber = code.replace(",", " ");
			}
		}
		return strNumber;
	}

	/**
	 * Asks the public service for the current term of this lottery type off the main thread.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			IPublicService service = new PublicService();
			PhoneTermInfo info = service.phoneTermInfo(lottery);
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
			} else {
				// Only a successful lookup sets term. After a null result, submission still sends
				// the term received in the intent.
				term = result.getTermNo();
			}
		};
	};

	/**
	 * Dispatches toolbar, add, back, group-buy and row-delete clicks. This activity is the shared
	 * listener for all of them, including the delete icons created in onItemChanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.toolbar_delete:
			betsAdapter.removeAll();
			betsAdapter.notifyDataSetChanged();
			// Resetting the fields fires both watchers, and they still see the old allCount. The
			// explicit zero text and the allCount reset come afterwards, so they win.
			qiEdt.setText("1");
			beiEdt.setText("1");
			// qiShu and beiShu end up at 1 through the watchers, so the next added row is priced
			// at one period and multiple 1.
			txtHiti.setText(Html.fromHtml("0注 共<font color='#E13E3F'>0</font>元"));
			allCount = 0;
			break;
		case R.id.add_man_lottery_bet:
			manAddlottery();
			break;
		case R.id.add_aut_lottery_bet:
			autAddlottery();
			setFooterViewVisible();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			startHemai();
			break;
		case R.id.img_del_lottery_bet:
			// Looking the icon up on itself returns v. The item comes from the tag set in
			// onItemChanged, and its count is subtracted before the money text is recomputed.
			ImageView imageView = (ImageView) v.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem item = (LotteryBettingItem) imageView.getTag();
			betsAdapter.removeItem(item);
			betsAdapter.notifyDataSetChanged();
			allCount = allCount - item.getCount();
			qiShu = parseCount(qiEdt);
			beiShu = parseCount(beiEdt);
			setMoneyText();
			setFooterViewVisible();
			break;
		default:
			break;
		}

	}

	/**
	 * Both the back arrow and the hardware back key go through this confirmation. It can't be
	 * dismissed by touching outside.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					allDialog.cancel();
					finish();
					// On confirm, this screen finishes and the number-picking screen for the same
					// lottery type opens fresh, without the "to" extra that manAddlottery sends.
					if (lottery.equals("ssq")) {
						Intent intent = new Intent(BettingSZCActivity.this, LotterySSQActivity.class);
						startActivity(intent);
					} else if (lottery.equals("dlt")) {
						Intent intent = new Intent(BettingSZCActivity.this, LotteryDLTActivity.class);
						startActivity(intent);
					} else if (lottery.equals("plw")) {
						Intent intent = new Intent(BettingSZCActivity.this, LotteryPLWActivity.class);
						startActivity(intent);
					} else if (lottery.equals("qlc")) {
						Intent intent = new Intent(BettingSZCActivity.this, LotteryQLCActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	/**
	 * Generates one random single bet for the current type, puts it at the top, and re-prices. The
	 * counters are reread from the fields because either may be empty (counted as 0).
	 */
	private void autAddlottery() {
		if (lottery.equals("ssq")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(33, 6);
			LinkedList<String> blue = MakeRandomUtil.getBuleBall(16, 1);
			Collections.sort(red);
			Collections.sort(blue);
			StringBuffer buffer1 = new StringBuffer();
			StringBuffer buffer2 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			// Removes the comma left after the last number. The lists here are never empty, so
			// deleteCharAt has a character to remove.
			buffer1.deleteCharAt(buffer1.length() - 1);
			for (int i = 0; i < blue.size(); i++) {
				buffer2.append(blue.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length() - 1);
			// The count comes from Utils.math2 on the list sizes and the numbers chosen. allCount
			// below still grows by exactly 1.
			int count = Utils.math2(red.size(), 6) * Utils.math2(blue.size(), 1);
			LotteryBettingItem item = new LotteryBettingItem("双色球", buffer1.toString(), buffer2.toString(), "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount = allCount + 1;
		} else if (lottery.equals("dlt")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(35, 5);
			LinkedList<String> blue = MakeRandomUtil.getBuleBall(12, 2);
			Collections.sort(red);
			Collections.sort(blue);
			StringBuffer buffer1 = new StringBuffer();
			StringBuffer buffer2 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length() - 1);
			for (int i = 0; i < blue.size(); i++) {
				buffer2.append(blue.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length() - 1);
			int count = Utils.math2(red.size(), 5) * Utils.math2(blue.size(), 2);
			LotteryBettingItem item = new LotteryBettingItem("大乐透", buffer1.toString(), buffer2.toString(), "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount = allCount + 1;
		} else if (lottery.equals("plw")) {
			// Five random digit lists, one per position. Their contents are joined with no
			// separator inside a position and a comma between positions.
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			LinkedList<String> ball2 = MakeRandomUtil.getBall();
			LinkedList<String> ball3 = MakeRandomUtil.getBall();
			LinkedList<String> ball4 = MakeRandomUtil.getBall();
			LinkedList<String> ball5 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			for (int i = 0; i < ball1.size(); i++) {
				buffer1.append(ball1.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball2.size(); i++) {
				buffer1.append(ball2.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball3.size(); i++) {
				buffer1.append(ball3.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball4.size(); i++) {
				buffer1.append(ball4.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball5.size(); i++) {
				buffer1.append(ball5.get(i));
			}
			buffer1.append(",");
			// Each position gets a trailing comma. Dropping the last one leaves four separators,
			// and the display form swaps each comma for " | ".
			buffer1.deleteCharAt(buffer1.length() - 1);
			LotteryBettingItem item = new LotteryBettingItem("排列五", buffer1.toString(), "", buffer1.toString().replace(",", " | "),
					"单式投注", 1, 2);
			betsAdapter.addItem(0, item);
			allCount = allCount + 1;
		} else if (lottery.equals("qlc")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(30, 7);
			Collections.sort(red);
			StringBuffer buffer1 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length() - 1);
			int count = Utils.math2(red.size(), 7);
			LotteryBettingItem item = new LotteryBettingItem("七乐彩", buffer1.toString(), "", "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount = allCount + 1;
		}
		betsAdapter.notifyDataSetChanged();
		// Parsing through parseCount means an empty field prices the total at 0 instead of
		// throwing.
		qiShu = parseCount(qiEdt);
		beiShu = parseCount(beiEdt);
		setMoneyText();
	}

	/**
	 * Opens the picker for the current type with extra "to" = 1. Nothing is added to the list
	 * here.
	 */
	private void manAddlottery() {
		if (lottery.equals("ssq")) {
			Intent intent = new Intent(this, LotterySSQActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("plw")) {
			Intent intent = new Intent(this, LotteryPLWActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("dlt")) {
			Intent intent = new Intent(this, LotteryDLTActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("qlc")) {
			Intent intent = new Intent(this, LotteryQLCActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		}
	}

	/**
	 * Unregisters only the receiver that Receive registered for this type. Both methods branch on
	 * the same lottery string, so they stay paired.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lottery.equals("ssq")) {
			unregisterReceiver(ssqReceiver);
		} else if (lottery.equals("dlt")) {
			unregisterReceiver(dltReceiver);
		} else if (lottery.equals("plw")) {
			unregisterReceiver(plwReveiver);
		} else if (lottery.equals("qlc")) {
			unregisterReceiver(qlcReveiver);
		}
	}

	/**
	 * Analytics resume, plus a footer refresh for rows that changed while this screen was hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setFooterViewVisible();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Cached child views of one bet row. It is stored as the row view's tag.
	 */
	protected class viewHolder {
		public TextView typeRed;
		public TextView typeBlue;
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
		public View divider;
	}

	/**
	 * Runs on a worker thread started by handler message 1. It places the order and always reports
	 * back with message 2, or with 21 when there is no network.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				try {
					String autoCancel = "";
					// The auto-cancel flag only matters for multi-period orders. A single-period
					// order sends an empty string.
					if (qiShu > 1) {
						if (checkboxZhuiStop.isChecked()) {
							autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
						} else {
							autoCancel = UserTraceDetail.AUTOCANCEL_NO;
						}
					}
					// Amounts are sent as strings. For example, 3 notes, multiple 5 and 2 periods
					// give a per-period figure of 2 × 3 × 5 = 30 and a total of 2 × 3 × 2 × 5 =
					// 60. The per-period figure appears three times in the argument list.
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Integer.valueOf(22), lottery, term,
							codes.toString(), 2 * allCount * beiShu + "", beiShu + "", "2", "159", 2 * allCount * qiShu * beiShu + "", qiShu
									+ "", autoCancel, "", "", "", "", "", "", "", "", "", "", "", "0", 2 * allCount * beiShu + "", 2
									* allCount * beiShu + "", "android");

					// If phoneBuy throws, obj stays null, and message 2 shows the network-error
					// toast.
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reads fields owned by the UI thread, such as qiShu, allCount, codes and the
				// checkbox state, so they must not change while an order is in flight.
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Runs on the main looper and sequences a purchase. Message 1 starts the worker, 2 handles its
	 * result, and 21, 6 and 8 show errors or a login outcome.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The progress dialog was started in startBetting before this message was sent. It
			// stays up until message 2 or 21 arrives.
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			// Stops the progress dialog first, so every branch below leaves it closed.
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Makes a second phoneBuy call on a new thread. It uses the same arguments plus a
				// trailing status taken from the first result, or an empty string when there was
				// none.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String autoCancel = "";
						if (qiShu > 1) {
							if (checkboxZhuiStop.isChecked()) {
								autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
							} else {
								autoCancel = UserTraceDetail.AUTOCANCEL_NO;
							}
						}
						service.phoneBuy(u.getUsername(), u.getUserpassword(), Integer.valueOf(22), lottery, term, codes.toString(), 2
								* allCount * beiShu + "", beiShu + "", "2", "159", 2 * allCount * qiShu * beiShu + "", qiShu + "", autoCancel,
								"", "", "", "", "", "", "", "", "", "", "", "0", 2 * allCount * beiShu + "", 2 * allCount * beiShu + "",
								"android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// Status "_0000" opens the success screen. That screen gets the lottery name
					// mapped from the response's type, along with the response's term, balance and
					// caijin.
					if (obj.getStatus().equals("_0000")) {
						System.out.print(obj.toString());
						Intent intent = new Intent();
						String type = null;
						if (obj.getLotteryType().equals("ssq")) {
							type = "双色球";
						} else if (obj.getLotteryType().equals("dlt")) {
							type = "大乐透";
						} else if (obj.getLotteryType().equals("plw")) {
							type = "排列五";
						} else if (obj.getLotteryType().equals("qlc")) {
							type = "七乐彩";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						// "statu" = "0" is only added when more than one period was ordered.
						if (qiShu > 1) {
							intent.putExtra("statu", "0");
						}
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						String type = null;
						if (lottery.equals("ssq")) {
							type = "双色球";
						} else if (lottery.equals("dlt")) {
							type = "大乐透";
						} else if (lottery.equals("plw")) {
							type = "排列五";
						} else if (lottery.equals("qlc")) {
							type = "七乐彩";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", term);
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						// The shortfall is the order total minus the balance plus caijin, with
						// empty strings counted as 0. For example, a total of 60, balance "20.5"
						// and empty caijin give 39.50. A malformed number skips the dialog.
						try {
							double distance = 2*allCount*qiShu*beiShu
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance())
											+ Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingSZCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent by the worker when Utils.netWork reports no connection.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			// A successful login closes the dialog and sends the "types.add" broadcast. Any other
			// status just shows a toast.
			case 8:
				stopProgressDialog();
				PhoneLogin login = (PhoneLogin) msg.obj;
				if (login.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, "登录成功", Toast.LENGTH_SHORT).show();
					dialog.cancel();
					Intent intent = new Intent();
					intent.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent);
				} else {
					Toast.makeText(ctxt, "用户名或者密码有误", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Registers exactly one receiver, for the current lottery type. Each receiver puts an incoming
	 * item at the top, adds its count, and re-prices.
	 */
	private void Receive() {
		if (lottery.equals("ssq")) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.159cai.lotteryitem.ssq");
			ssqReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.ssq")) {
						LotteryBettingItem item = arg1.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount = allCount + item.getCount();
							// Counters are reread on every arrival, because typing into an empty
							// field leaves its counter at 0.
							qiShu = parseCount(qiEdt);
							beiShu = parseCount(beiEdt);
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(ssqReceiver, filter);
		} else if (lottery.equals("dlt")) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.159cai.lotteryitem.dlt");
			dltReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.dlt")) {
						LotteryBettingItem item = arg1.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount = allCount + item.getCount();
							qiShu = parseCount(qiEdt);
							beiShu = parseCount(beiEdt);
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(dltReceiver, filter);
		} else if (lottery.equals("plw")) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.159cai.lotteryitem.plw");
			plwReveiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.plw")) {
						LotteryBettingItem item = arg1.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount = allCount + item.getCount();
							qiShu = parseCount(qiEdt);
							beiShu = parseCount(beiEdt);
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(plwReveiver, filter);
		} else if (lottery.equals("qlc")) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.159cai.lotteryitem.qlc");
			qlcReveiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.qlc")) {
						LotteryBettingItem item = arg1.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount = allCount + item.getCount();
							qiShu = parseCount(qiEdt);
							beiShu = parseCount(beiEdt);
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(qlcReveiver, filter);
		}
	}

	/**
	 * From Android 13 on, the receiver is registered as not exported, so broadcasts from other
	 * apps can't reach it. Older versions use the plain overload.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Validates login, rows, periods and multiple, then serialises every row into codes and hands
	 * off to the handler. A user with no username is sent to the login screen instead.
	 */
	private void startBetting() {
		if (u.username!=null && !u.username.equals("")) {
			if (betsAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				codes = new StringBuffer();
				// Both fields must be non-empty here, so the empty-means-zero rule of the watchers
				// never reaches the server.
				if (!TextUtils.isEmpty(qiEdt.getText().toString()) && !TextUtils.isEmpty(beiEdt.getText().toString())) {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					// Accepts 1 to 99 periods, although the period watcher already caps typed
					// values at 20.
					if ((qiShu >= 1 && qiShu <= 99) && (beiShu >= 1 && beiShu <= BettingUtils.MAX_MULTIPLE)) {
						int i = allCount * 2 * qiShu * beiShu;
						
						if (lottery.equals("ssq")) {
							startProgressDialog();
							LotteryBettingItem item;
							for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
								item = (LotteryBettingItem) betsAdapter.getItem(i1);
								// Rows are read in adapter order, which puts the newest first.
								// Each row becomes "red|blue:1:1;". For example, two rows give
								// "…|07:1:1;…|03:1:1", with the final ";" removed below.
								codes.append(item.getTypeRCode() + "|" + item.getTypeBCode() + ":1:1;");
							}
							// Runs only after at least one row was appended, because the
							// empty-list case was rejected above.
							codes.deleteCharAt(codes.length() - 1);
							handler.sendEmptyMessage(1);
						} else if (lottery.equals("dlt")) {
							startProgressDialog();
							LotteryBettingItem item;
							for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
								item = (LotteryBettingItem) betsAdapter.getItem(i1);
								codes.append(item.getTypeRCode() + "|" + item.getTypeBCode() + ":1:1;");
							}
							codes.deleteCharAt(codes.length() - 1);
							handler.sendEmptyMessage(1);
						} else if (lottery.equals("plw")) {
							// For "plw" and "qlc", an order of more than 10000 notes is refused
							// before any progress dialog or request.
							if (allCount > 10000) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti_3, Toast.LENGTH_SHORT).show();
							} 
							else {
								startProgressDialog();
								LotteryBettingItem item;
								for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
									item = (LotteryBettingItem) betsAdapter.getItem(i1);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);
								handler.sendEmptyMessage(1);
								
							}
						} else if (lottery.equals("qlc")) {
							if (allCount > 10000) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti_3, Toast.LENGTH_SHORT).show();
							} else {
								startProgressDialog();
								LotteryBettingItem item;
								for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
									item = (LotteryBettingItem) betsAdapter.getItem(i1);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);
								handler.sendEmptyMessage(1);
							}
						}
					}else {
						Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * Follows the same steps as startBetting but for a group purchase. It requires exactly one
	 * period, skips the progress dialog and network work, and forwards to BettingHeMaiActivity.
	 */
	private void startHemai() {
		if (u.username!=null && !u.username.equals("")) {
			if (betsAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				codes = new StringBuffer();
				if (!qiEdt.getText().toString().equals("") && !beiEdt.getText().toString().equals("")) {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					// Any period count other than 1 stops the group purchase, with a toast.
					if (qiShu != 1) {
						Toast.makeText(this, "您的期数不正确，无法发起合买", Toast.LENGTH_SHORT).show();
					} else if ((beiShu >= 1 && beiShu <= BettingUtils.MAX_MULTIPLE)) {
						// The total for one period. For example, 4 notes at multiple 3 give 4 × 2
						// × 1 × 3 = 24.
						int i = allCount * 2 * qiShu * beiShu;
						if (lottery.equals("ssq")) {
							LotteryBettingItem item;
							for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
								item = (LotteryBettingItem) betsAdapter.getItem(i1);
								codes.append(item.getTypeRCode() + "|" + item.getTypeBCode() + ":1:1;");
							}
							codes.deleteCharAt(codes.length() - 1);
							putHemai(i);
						} else if (lottery.equals("dlt")) {
							LotteryBettingItem item;
							for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
								item = (LotteryBettingItem) betsAdapter.getItem(i1);
								codes.append(item.getTypeRCode() + "|" + item.getTypeBCode() + ":1:1;");
							}
							codes.deleteCharAt(codes.length() - 1);
							putHemai(i);
						} else if (lottery.equals("plw")) {
							if (allCount > 10000) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti_3, Toast.LENGTH_SHORT).show();
							} else {
								LotteryBettingItem item;
								for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
									item = (LotteryBettingItem) betsAdapter.getItem(i1);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);
								putHemai(i);
							}
						} else if (lottery.equals("qlc")) {
							if (allCount > 10000) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti_3, Toast.LENGTH_SHORT).show();
							} else {
								LotteryBettingItem item;
								for (int i1 = 0; i1 < betsAdapter.getCount(); i1++) {
									item = (LotteryBettingItem) betsAdapter.getItem(i1);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);
								putHemai(i);
							}
						}
					} else {
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * Passes the serialised codes, the type, the term, the total and the multiple to the
	 * group-purchase screen. This screen stays open underneath.
	 */
	private void putHemai(int allMoney) {
		Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
		intent.putExtra("codes", codes.toString());
		intent.putExtra("lotteryType", lottery);
		intent.putExtra("term", term);
		intent.putExtra("money", allMoney);
		intent.putExtra("multiple", beiShu);
		stopProgressDialog();
		startActivity(intent);
	}

	/**
	 * The checkbox only matters for multi-period orders, so it is shown only while the period
	 * field is being edited with the keyboard up.
	 */
	private void hideCheckBox() {
		isShowing = false;
		dividerUpCheckbox.setVisibility(View.GONE);
		checkboxZhuiStop.setVisibility(View.GONE);
	}

	private void showCheckBox() {
		isShowing = true;
		dividerUpCheckbox.setVisibility(View.VISIBLE);
		checkboxZhuiStop.setVisibility(View.VISIBLE);
	}

	/**
	 * Losing focus on the period field always hides the checkbox. Gaining focus shows it only if
	 * the keyboard is already up and the checkbox is not yet visible.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edt_qi:
			if (!hasFocus) {
				hideCheckBox();
			}else {
				if (isKeyboardShowing && !isShowing) {
					showCheckBox();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Updated by onGlobalLayout on each layout pass, and read by onFocusChange.
	 */
	private boolean isKeyboardShowing = false;
	/**
	 * Infers the soft keyboard from layout size on every layout pass of the root, then toggles the
	 * checkbox when the period field has focus.
	 */
	@Override
	public void onGlobalLayout() {
		// A gap of more than 100 pixels between the window's root height and this layout's height
		// counts as the keyboard being shown. For example, 1920 vs 1100 counts, and 1920 vs 1850
		// does not.
		if (layoutRoot.getRootView().getHeight() - layoutRoot.getHeight() > 100) {
			isKeyboardShowing = true;
			// 软键盘已经显示
			if (qiEdt.isFocused()) {
				showCheckBox();
			}
		} else {
			isKeyboardShowing = false;
			if (qiEdt.isFocused()) {
				hideCheckBox();
			}
		}
	}
}
