/*
 * Shows the picks for a six-match game held in the shared static list Utils.BQC_ITEM_LIST, lets
 * the user toggle three outcome cells on each of two MatchItems per row, and keeps a footer with
 * bet count and amount up to date. onCreate calls findViewById to wire views and the multiple
 * field, then initView loads the shared list into the adapter, which calls back onItemChanged to
 * build each row. A cell click updates the MatchItem, itemStateChange adds or removes the row in
 * the shared list, and setNumber recomputes betNumber and betMoney. Confirming builds the code
 * string in startBetting; handler message 2 runs runnable on a worker thread, whose result returns
 * to handler as message 20, 21 or 22.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.entity.BQCListItem;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class Betting6CBActivity extends BaseActivity implements IAdapterChange,
		OnClickListener {

	/**
	 * Used on worker threads only: once in runnable for the purchase and once more in handler case
	 * 22.
	 */
	private IPublicService service = new PublicService();

	// 指定的id
	private ImageView imageUpHome;
	private TextView textTitle;
	private View textMatch;
	private View textClear;
	private TextView textNumber;
	private TextView textConfirm;
	private TextView btnHemai;
	private ListView listView;
	private EditText edtBeishu;
	private LotteryBaseAdapter adapter;
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;

	private PublicDialogRecharge tipDialog;
	// Toast
	private Toast toast;

	/**
	 * Read from the "term" extra in initView and sent with both the purchase and the joint-buy
	 * screen.
	 */
	private String termNumber;
	/**
	 * Built by startBetting or startHemai just before use; runnable reads it on the worker thread.
	 */
	private String code;

	/**
	 * Product of the selection counts over all rows in the shared list, set by setNumber.
	 */
	private int betNumber = 0;
	/**
	 * betBeishu * betNumber * 2; a negative value signals int wraparound and makes the click
	 * handlers undo the latest pick.
	 */
	private int betMoney = 0;
	/**
	 * Follows the multiple field; becomes 0 when the field is emptied, which startBetting and
	 * startHemai then reject.
	 */
	private int betBeishu = 1;// 倍数
	// 设置内容值
	private final int MAX_MULTIPLE = 50000;// 最大倍数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		// Must run before initView, which uses adapter, textTitle and textNumber created here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_edit_matches)).setText("编辑比赛");

		// One Toast is reused so each new message replaces the text instead of queueing another
		// toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);
		imageUpHome = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textMatch = findViewById(R.id.include_optional_match);
		textClear = findViewById(R.id.betting_item_footer_clear);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		listView = (ListView) findViewById(R.id.include_listview);
		edtBeishu = (EditText) findViewById(R.id.edt_bei);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		// 给ListView添加适配器
		adapter = new LotteryBaseAdapter(this);
		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);

		textConfirm.setText("提交彩店");

		BettingProtocolView footerView = new BettingProtocolView(this);
		footerView.setShowDividerUpProtocol(false);
		// The footer is added before setAdapter; older platform versions throw if a footer is
		// added after the adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// Edt的监听
		edtBeishu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 判断倍数最大值
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					// Above 50000 the value is clamped: typing 60000 sets the text to "50000",
					// which fires this callback again and takes the else branch with 50000.
					if (Integer.parseInt(content) > MAX_MULTIPLE) {
						betBeishu = MAX_MULTIPLE;
						edtBeishu.setText("50000");
						toast.setText(R.string.xh_beishu_txt_hiti);
						toast.show();
					} else {
						betBeishu = Integer.parseInt(content);
					}
				} else {
					betBeishu = 0;
				}
				// Runs on every edit so the footer text follows the multiple as it is typed.
				setNumber();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 点击事件，当点击时全选文字
		edtBeishu.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(edtBeishu);
				}
				// Returning false lets the EditText still handle the press for focus and cursor
				// after selecting all text.
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("六场半全场");
		btnHemai.setText("发起合买");
		Intent intent = getIntent();
		termNumber = intent.getStringExtra("term");
		// Rows are built from the items already in the shared list, so the picks made on the
		// selection screen appear here.
		for (int i = 0; i < Utils.BQC_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.BQC_ITEM_LIST.get(i));
		}
		adapter.notifyDataSetChanged();
		// Fills the footer for the loaded picks before any edit or click happens.
		setNumber();

	}

	@Override
	protected void onResume() {
		super.onResume();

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
	public void onClick(View v) {
		switch (v.getId()) {
		// The shared list is kept, so the selection screen receives the current picks along with
		// "to"=1.
		case R.id.include_optional_match:// 跳转到选择比赛界面
			Intent intent = new Intent(this, Lottery6CBActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:// 清空value
			// Clear and back both go through the same confirm dialog, so picks are only discarded
			// after confirming.
			showDialog();

			break;
		case R.id.toolbar_confirm:// 确认投注
			startBetting();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			startHemai();
			break;
		}
	}

	/**
	 * 提示弹窗
	 */
	private void showDialog() {
		// A new dialog is built on every call and stored in allDialog, which the listener below
		// uses to close it.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							// Picks are cleared before leaving, so the selection screen opened
							// next starts empty and without the "to" extra.
							Utils.BQC_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							// 跳转回选择比赛界面
							Intent intent = new Intent(Betting6CBActivity.this,
									Lottery6CBActivity.class);
							startActivity(intent);
							break;
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						}
					}
				});
		// With both flags off, only the two buttons can close the dialog.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Called by the adapter for each row. A new view is inflated every time, ignoring convertView,
	 * so each set of listeners captures this row's item. matchItemB is the row's match at index 0
	 * and matchItemQ the one at index 1.
	 */
	@Override
	public View onItemChanged(final int position, View convertView,
			final ViewGroup parent) {
		final BQCListItem item = (BQCListItem) adapter.getItem(position);
		final MatchItem matchItemB = item.getMatches().get(0);
		final MatchItem matchItemQ = item.getMatches().get(1);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_6cb,
				parent, false);
		TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);

		TextView oddHomeB = ViewHolderUtil.get(view, R.id.odd_home_b);
		TextView oddDrawB = ViewHolderUtil.get(view, R.id.odd_draw_b);
		TextView oddAwayB = ViewHolderUtil.get(view, R.id.odd_away_b);

		TextView oddHomeQ = ViewHolderUtil.get(view, R.id.odd_home_q);
		TextView oddDrawQ = ViewHolderUtil.get(view, R.id.odd_draw_q);
		TextView oddAwayQ = ViewHolderUtil.get(view, R.id.odd_away_q);

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + matchItemB.getColor()
				+ "' >" + matchItemB.getMatch_name() + "</font>"));
		// Needs a time string of at least 16 characters; for the shape yyyy-MM-dd HH:mm:ss this
		// shows MM-dd on one line and HH:mm on the next.
		itemTime.setText(matchItemB.getMatch_time().substring(5, 10) + "\n"
				+ matchItemB.getMatch_time().substring(11, 16));
		homeTrem.setText(matchItemB.getHome_team().replace("[半]", ""));
		awayTrem.setText(matchItemB.getAway_team().replace("[半]", ""));

		// Labels pair with getters as home 胜, away 平, draw 负; the selection blocks below and the
		// code string in startBetting use the same pairing.
		Utils.setTextOneLineWithDifferentColorBefore(oddHomeB, "胜 ",
				matchItemB.getOdd_home() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayB, "平 ",
				matchItemB.getOdd_away() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawB, "负 ",
				matchItemB.getOdd_draw() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddHomeQ, "胜 ",
				matchItemQ.getOdd_home() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayQ, "平 ",
				matchItemQ.getOdd_away() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawQ, "负 ",
				matchItemQ.getOdd_draw() + "");

		// Selected cells get a red shape and the After colour variant, others a white bordered
		// shape and the Before variant; home cells use the right-angle shapes.
		if (matchItemB.isOdd_home_select()) {
			oddHomeB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle_right));
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeB, "胜 ",
					matchItemB.getOdd_home() + "");
		} else {
			oddHomeB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_right_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeB, "胜 ",
					matchItemB.getOdd_home() + "");
		}

		if (matchItemB.isOdd_draw_select()) {
			oddDrawB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawB, "负 ",
					matchItemB.getOdd_draw() + "");
		} else {
			oddDrawB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawB, "负 ",
					matchItemB.getOdd_draw() + "");
		}
		if (matchItemB.isOdd_away_select()) {
			oddAwayB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayB, "平 ",
					matchItemB.getOdd_away() + "");
		} else {
			oddAwayB.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayB, "平 ",
					matchItemB.getOdd_away() + "");
		}

		if (matchItemQ.isOdd_home_select()) {
			oddHomeQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle_right));
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeQ, "胜 ",
					matchItemQ.getOdd_home() + "");
		} else {
			oddHomeQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_right_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeQ, "胜 ",
					matchItemQ.getOdd_home() + "");
		}

		if (matchItemQ.isOdd_draw_select()) {
			oddDrawQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawQ, "负 ",
					matchItemQ.getOdd_draw() + "");
		} else {
			oddDrawQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawQ, "负 ",
					matchItemQ.getOdd_draw() + "");
		}
		if (matchItemQ.isOdd_away_select()) {
			oddAwayQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayQ, "平 ",
					matchItemQ.getOdd_away() + "");
		} else {
			oddAwayQ.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayQ, "平 ",
					matchItemQ.getOdd_away() + "");
		}

		// Click事件

		oddHomeB.setOnClickListener(new OnClickListener() {

			// Flipping a flag also moves odd_select_number by one, so the count stays equal to the
			// number of set flags (0 to 3) on that MatchItem. itemStateChange then syncs the
			// shared list and recomputes betMoney. A negative betMoney means the int product
			// wrapped; the pick is undone only if this click had selected it, and totals are
			// recomputed. notifyDataSetChanged rebuilds the rows so the colours follow the flags.
			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_home_select()) {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() - 1);
					matchItemB.setOdd_home_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() + 1);
					matchItemB.setOdd_home_select(true);
				}
				// 监听状态变化
				itemStateChange(item);

				if (betMoney < 0) {
					if (matchItemB.isOdd_home_select()) {
						matchItemB.setOdd_select_number(matchItemB
								.getOdd_select_number() - 1);
						matchItemB.setOdd_home_select(false);
					}
					itemStateChange(item);

				}
				adapter.notifyDataSetChanged();
			}
		});
		// Same toggle, wraparound undo and redraw as the home cell, applied to the draw flag of
		// matchItemB.
		oddDrawB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_draw_select()) {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() - 1);
					matchItemB.setOdd_draw_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() + 1);
					matchItemB.setOdd_draw_select(true);
				}
				// 监听状态变化
				itemStateChange(item);

				if (betMoney < 0) {
					if (matchItemB.isOdd_draw_select()) {
						matchItemB.setOdd_select_number(matchItemB
								.getOdd_select_number() - 1);
						matchItemB.setOdd_draw_select(false);
					}
					itemStateChange(item);

				}
				adapter.notifyDataSetChanged();
			}
		});
		oddAwayB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_away_select()) {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() - 1);
					matchItemB.setOdd_away_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() + 1);
					matchItemB.setOdd_away_select(true);
				}
				// 监听状态变化
				itemStateChange(item);

				if (betMoney < 0) {
					if (matchItemB.isOdd_away_select()) {
						matchItemB.setOdd_select_number(matchItemB
								.getOdd_select_number() - 1);
						matchItemB.setOdd_away_select(false);
					}
					itemStateChange(item);

				}
				adapter.notifyDataSetChanged();
			}
		});

		// The three handlers from here repeat that pattern for matchItemQ's home, draw and away
		// flags.
		oddHomeQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_home_select()) {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() - 1);
					matchItemQ.setOdd_home_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() + 1);
					matchItemQ.setOdd_home_select(true);
				}
				// 监听状态变化
				itemStateChange(item);

				if (betMoney < 0) {
					if (matchItemQ.isOdd_home_select()) {
						matchItemQ.setOdd_select_number(matchItemQ
								.getOdd_select_number() - 1);
						matchItemQ.setOdd_home_select(false);
					}
					itemStateChange(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		oddDrawQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_draw_select()) {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() - 1);
					matchItemQ.setOdd_draw_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() + 1);
					matchItemQ.setOdd_draw_select(true);
				}
				// 监听状态变化
				itemStateChange(item);
				if (betMoney < 0) {
					if (matchItemQ.isOdd_draw_select()) {
						matchItemQ.setOdd_select_number(matchItemQ
								.getOdd_select_number() - 1);
						matchItemQ.setOdd_draw_select(false);
					}
					itemStateChange(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		oddAwayQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_away_select()) {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() - 1);
					matchItemQ.setOdd_away_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ
							.getOdd_select_number() + 1);
					matchItemQ.setOdd_away_select(true);
				}
				// 监听状态变化
				itemStateChange(item);
				if (betMoney < 0) {
					if (matchItemQ.isOdd_away_select()) {
						matchItemQ.setOdd_select_number(matchItemQ
								.getOdd_select_number() - 1);
						matchItemQ.setOdd_away_select(false);
					}
					itemStateChange(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Returning true consumes the first back press so the activity stays open until the
			// dialog is answered.
			showDialog();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME
				&& event.getRepeatCount() == 0) {// home键时清空并结束进程
			// Clears the picks and ends the whole process, not just this activity.
			Utils.BQC_ITEM_LIST.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// Other keys, and repeats of back or home, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void setNumber() {

		Log.i("六场半全场注数测试--", "Utils.BQC_ITEM_LIST.size()="+Utils.BQC_ITEM_LIST.size());
		// A count is shown only when more than five rows are fully picked. Example: six rows where
		// one has 2 picks in matchItemB and 3 in matchItemQ and the rest 1 and 1 give count 6;
		// with multiple 3, betMoney = 3 * 6 * 2 = 36. The else branch changes only the text, not
		// the fields.
		if (Utils.BQC_ITEM_LIST.size() > 5) {
			int count = 1;
			for (int i = 0; i < Utils.BQC_ITEM_LIST.size(); i++) {
				BQCListItem item = Utils.BQC_ITEM_LIST.get(i);
				int seletedNum1 = item.getMatches().get(0)
						.getOdd_select_number();
				int seletedNum2 = item.getMatches().get(1)
						.getOdd_select_number();
				count *= seletedNum1 * seletedNum2;
			}
			betNumber = count;
			betMoney = betBeishu * betNumber * 2;
			// 动态更改投注文字信息
			// 投注金额判断，同时判断金额不能小于0
			if (betMoney >= 0) {
				textNumber.setText(Html.fromHtml(Utils
						.getScientificNotation(betNumber + "") + "注 共<font color=red>"
						+ Utils.getScientificNotation(betMoney + "")
						+ "</font>元"));
				Log.i("六场半全场注数测试--", "betNumber="+betNumber);
			}
		} else {
			textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		}
	}

	/**
	 * Runs on a thread started by handler case 2, after startBetting has set code. Network is
	 * checked first; a null result posts 20, a result posts 22 with it attached, and no network
	 * posts 21.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), 22, "6cb", termNumber, code, ""
								+ betMoney, "" + betBeishu, "2", "159", "", "",
						"1", "", "", "", "", "", "", "", "", "", "", "", "0",
						"" + betMoney, "" + betMoney, "android");
				if (obj == null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}

		}
	};

	/**
	 * Created on the main thread as a field, so messages from the worker threads are handled on
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// startBetting has already shown the dialog; load is non-null then, so the same
				// dialog is shown again rather than a second one.
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 20:
				stopProgressDialog();
				toast.setText(R.string.net_work_no_cool);
				toast.show();
				break;
			case 21:// 无网络信号
				stopProgressDialog();
				toast.setText(R.string.net_work_no_intents);
				toast.show();
				break;
			case 22:// 投注结果状态
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second phoneBuy call carrying the returned status runs on its own thread for
				// every result; its return value is ignored.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(),
								22, "6cb", termNumber, code, "" + betMoney, ""
										+ betBeishu, "2", "159", "", "", "1",
								"", "", "", "", "", "", "", "", "", "", "",
								"0", "" + betMoney, "" + betMoney, "android",
								obj.getStatus());
					}
				}).start();
				// 正常投注成功进入到购彩成功页面
				if (obj.getStatus().equals("_0000")) {
					Intent intent = new Intent();
					intent.putExtra("type", "六场半全场");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					Utils.BQC_ITEM_LIST.clear();
					finish();
				} else if (obj.getStatus().equals("_0002")) {// 余额不足
					try {
						// Shortfall is betMoney minus balance plus caijin, with empty values read
						// as 0. Example: betMoney 36, balance "20.5", caijin "" gives 15.5,
						// formatted as "15.50". Non-numeric balance text throws and is caught, so
						// no dialog appears.
						double distance = betMoney
								- (Double
										.parseDouble(TextUtils.isEmpty(u
												.getBalance()) ? "0" : u
												.getBalance()) + Double
										.parseDouble(TextUtils.isEmpty(u
												.getCaijin()) ? "0" : u
												.getCaijin()));
						// 格式化小数数点，保留两位
						DecimalFormat df = new DecimalFormat("######0.00");
						Utils.showRechargeDialog(ctxt, u.getBalance(),
								u.getCaijin(), df.format(distance),
								Betting6CBActivity.this);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				} else {
					// Any other status shows the message returned with the result.
					toast.setText(obj.getMessage());
					toast.show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void startProgressDialog() {
		if (load == null) {
			// Created lazily and kept until stopProgressDialog nulls it.
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Nulling forces a fresh dialog on the next startProgressDialog.
			load = null;
		}
	}

	/**
	 * Keeps the rule that an item is in the shared list exactly when both of its MatchItems have
	 * at least one pick; the contains checks stop duplicates. setNumber then refreshes totals.
	 */
	private void itemStateChange(BQCListItem item) {
		MatchItem matchItemB = item.getMatches().get(0);
		MatchItem matchItemQ = item.getMatches().get(1);
		if (matchItemB.getOdd_select_number() > 0
				&& matchItemQ.getOdd_select_number() > 0) {
			if (!Utils.BQC_ITEM_LIST.contains(item)) {
				Utils.BQC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.BQC_ITEM_LIST.contains(item)) {
				Utils.BQC_ITEM_LIST.remove(item);
			}
		}
		setNumber();
	}

	/**
	 * 余额不足提示框
	 */
	private void showRechargeDialog(String balance, String caijin,
			String distance) {
		// Confirm closes the dialog and opens the top-up screen with a slide animation; cancel
		// only closes it.
		tipDialog = PublicDialogRecharge.createDialog(ctxt,
				new DeleteDialog.DeleteDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							tipDialog.cancel();
							Intent intent = new Intent(ctxt,
									YTopUpOptionActivity.class);
							startActivity(intent);
							Betting6CBActivity.this.overridePendingTransition(
									R.anim.activity_right_in,
									R.anim.activity_left_out);
							break;
						case R.id.public_dialog_cancel:
							tipDialog.cancel();
							break;
						}
					}
				});

		// Builds an HTML message with both balances and the shortfall in red, passed through
		// Html.fromHtml.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("当前账户余额");
		sBuilder.append(Utils.getScientificNotation(balance));
		sBuilder.append("元,");
		sBuilder.append("彩金余额");
		sBuilder.append(Utils.getScientificNotation(caijin));
		sBuilder.append("元,<br/>");
		sBuilder.append("差额<font color='#E13E3F'>");
		sBuilder.append(Utils.getScientificNotation(distance));
		sBuilder.append("</font>元,请充值后购彩。");
		Spanned msg = Html.fromHtml(sBuilder.toString());
		tipDialog.setCancelable(false);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setMessage(msg);
		tipDialog.show();
	}

	/**
	 * 开始投注，判断当前选择的注数，可以拼code后进行出票
	 */
	private void startBetting() {
		// Checks run in order: logged in, more than five rows picked, multiple from 1 to 50000;
		// each failure shows its own message or opens login.
		if (u.username != null && !u.username.equals("")) {
			if (Utils.BQC_ITEM_LIST.size() > 5) {
				if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
					startProgressDialog();
					StringBuilder buf = new StringBuilder();
					// Sorting sets the row order of the code string using BQCListItem's own
					// ordering.
					Collections.sort(Utils.BQC_ITEM_LIST);
					List<BQCListItem> items = Utils.BQC_ITEM_LIST;
					// For each row, matchItemB picks are written as 3 for home, 1 for away, 0 for
					// draw, then a comma, then matchItemQ picks and a comma. Example: six rows all
					// picked home in both, except the first whose matchItemB also has draw, gives
					// "30,3,3,3,3,3,3,3,3,3,3,3:1:1" after the last comma is dropped and ":1:1"
					// appended.
					for (int i = 0; i < items.size(); i++) {
						BQCListItem item = items.get(i);
						MatchItem matchItemB = item.getMatches().get(0);
						MatchItem matchItemQ = item.getMatches().get(1);
						if (matchItemB.isOdd_home_select()) {
							buf.append("3");
						}
						if (matchItemB.isOdd_away_select()) {
							buf.append("1");
						}
						if (matchItemB.isOdd_draw_select()) {
							buf.append("0");
						}
						buf.append(",");
						if (matchItemQ.isOdd_home_select()) {
							buf.append("3");
						}
						if (matchItemQ.isOdd_away_select()) {
							buf.append("1");
						}
						if (matchItemQ.isOdd_draw_select()) {
							buf.append("0");
						}
						buf.append(",");
					}
					buf.deleteCharAt(buf.length() - 1);
					buf.append(":1:1");
					code = buf.toString();
					// The purchase itself starts in handler case 2 on the UI thread, which
					// launches runnable.
					handler.sendEmptyMessage(2);
				} else {
					toast.setText(R.string.xh_bei_txt_hiti);
					toast.show();
				}
			} else {
				toast.setText(R.string.rule_hint_6);
				toast.show();
			}
		} else {
			// Without a user name, the login screen opens with index -1 in a bundle.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * 发起合买，拼code和值，传入hemai中
	 */
	private void startHemai() {
		if (u.username != null && !u.username.equals("")) {
			// Amounts above 200000 are rejected before any other check, unlike startBetting.
			if (betMoney > 200000) {
				toast.setText(R.string.sfc_jine_txt_hiti);
				toast.show();
			} else {
				if (Utils.BQC_ITEM_LIST.size() > 5) {
					if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
						startProgressDialog();
						StringBuilder buf = new StringBuilder();
						Collections.sort(Utils.BQC_ITEM_LIST);
						List<BQCListItem> items = Utils.BQC_ITEM_LIST;
						for (int i = 0; i < items.size(); i++) {
							BQCListItem item = items.get(i);
							MatchItem matchItemB = item.getMatches().get(0);
							MatchItem matchItemQ = item.getMatches().get(1);
							if (matchItemB.isOdd_home_select()) {
								buf.append("3");
							}
							if (matchItemB.isOdd_away_select()) {
								buf.append("1");
							}
							if (matchItemB.isOdd_draw_select()) {
								buf.append("0");
							}
							buf.append(",");
							if (matchItemQ.isOdd_home_select()) {
								buf.append("3");
							}
							if (matchItemQ.isOdd_away_select()) {
								buf.append("1");
							}
							if (matchItemQ.isOdd_draw_select()) {
								buf.append("0");
							}
							buf.append(",");
						}
						buf.deleteCharAt(buf.length() - 1);
						buf.append(":1:1");
						code = buf.toString();
						// The joint-buy screen gets the same code string as a direct purchase,
						// with money and multiple as ints; this activity stays open.
						Intent intent = new Intent(ctxt,
								BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "6cb");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);// 金额
						intent.putExtra("multiple", betBeishu);// 倍数
						// The progress dialog only covers building the code, so it is dismissed
						// before the next screen starts.
						stopProgressDialog();
						startActivity(intent);
					} else {
						toast.setText(R.string.xh_bei_txt_hiti);
						toast.show();
					}
				} else {
					toast.setText(R.string.rule_hint_6);
					toast.show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * 界面触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when an EditText has focus and the press lands
		// outside it, and the event then takes the normal path.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the event lies outside its window
	 * bounds. The comparisons are strict, so a press exactly on an edge counts as outside; a null
	 * or non-EditText view returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
