/*
 * Drives a pick-nine football lottery screen. On creation it posts message 2 to the handler, which
 * starts a worker thread to fetch the current term's matches; the worker posts 20, 21 or 22 back,
 * and 22 fills the list. Row taps, shake gestures and the clear button all edit the selected
 * matches in the shared static list Utils.RXJ_ITEM_LIST. After each change the bet count and cost
 * are recomputed from that list. Confirm passes only the term number on to the betting screen, so
 * that screen relies on the shared list still holding the selection.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.SFCItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.PopupMenuImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click handler, as the adapter's row builder (IAdapterChange) and as the
 * accelerometer listener for shake-to-pick.
 */
public class LotteryRXJActivity extends BaseActivity implements
		IAdapterChange, OnClickListener, SensorEventListener {

	private ImageView imgBack;
	private PopupMenuImageView imgHelp;
	private ListView listView;
	private LotteryBaseAdapter adapter;
	private TextView imgClear, imgConfirm, textTitle;
	private IPublicService service = new PublicService();
	/**
	 * Number of single bets in the current selection; setNumber only updates it when at least nine
	 * matches are selected.
	 */
	private int betNumber = 0;
	/**
	 * Cost of the selection at 2 per bet; confirm refuses to proceed above 2000000.
	 */
	private int betMoney = 0;
	private TextView textSession;
	private TextView textRuleHint;
	private RelativeLayout layoutNoData;
	private RelativeLayout layoutNoNetwork;
	private LinearLayout termLayout;
	private TextView textTermNumber;
	private TextView textStopTime;
	/**
	 * Term number from the last successful load; it is sent to the betting screen on confirm.
	 */
	private String termNumber;
	private ImageView imgShake;
	private SensorManager manager;
	private Vibrator vibrator;
	/**
	 * Intent extra "to": 1 means rebuild rows from the matches already in Utils.RXJ_ITEM_LIST so
	 * earlier picks are restored; -1 when absent.
	 */
	private int to = -1;
	private View viewMaskLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_page);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
		imgClear = (TextView) findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
		imgShake = (ImageView) findViewById(R.id.include_shake_shake);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		textTermNumber = (TextView) findViewById(R.id.term_info);
		textStopTime = (TextView) findViewById(R.id.term_time);
		textRuleHint = (TextView) findViewById(R.id.include_rule_hint);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		layoutNoData = (RelativeLayout) findViewById(R.id.include_no_data);
		layoutNoNetwork = (RelativeLayout) findViewById(R.id.include_no_network);
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		listView = (ListView) findViewById(R.id.include_listview);
		adapter = new LotteryBaseAdapter(LotteryRXJActivity.this);
		listView.setAdapter(adapter);
		imgBack.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgShake.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery-app.example/help/introduce/sfc.html");
		textTitle.setText("任选九");
		textSession.setText("0");
		textRuleHint.setText(Html.fromHtml(getString(R.string.rule_hint_9_txt)));
		Intent intent = getIntent();
		if (intent != null) {
			to = getIntent().getIntExtra("to", -1);
		}
		// Loading starts through the handler, so the progress dialog and worker thread are created
		// on the main thread.
		handler.sendEmptyMessage(2);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Runs off the main thread; it never touches views itself and reports every
				// outcome by a message code to the handler.
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					List<SFCItem> list = service.ajaxTermForPhoneForSFC("r9", "",
							"");
					// An empty result list throws here and ends in the catch below, which sends
					// 20.
					if (list.get(0).getMatch() == null
							|| list.get(0).getMatch().size() == 0) {
						msg.what = 20;
					} else {
						msg.what = 22;
						msg.obj = list;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				// The dialog is also stopped here before code 20 is sent; the handler's own
				// stopProgressDialog then finds load null and does nothing.
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(20);
			}
		}
	};

	private Thread thread;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<SFCItem> list;
			List<MatchItem> items;
			// Codes: 2 starts loading, 20 shows the no-data layout, 21 shows the no-network
			// layout, and 22 carries the fetched term list in msg.obj.
			switch (msg.what) {
			case 2:
				startProgressDialog();
				// The thread is kept in a field so dismissing the progress dialog can interrupt
				// it.
				thread = new Thread(runnable);
				thread.start();
				break;
			case 20:// 没有数据
				stopProgressDialog();
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;
			case 21:// 没有网络
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;
			case 22:// 请求成功
				stopProgressDialog();
				termLayout.setVisibility(View.VISIBLE);
				list = (List<SFCItem>) msg.obj;
				items = list.get(0).getMatch();
				termNumber = list.get(0).getTerm_no();
				textTermNumber.setText("第" + termNumber + "期");
				// Keeps characters 5 to 15; for a value shaped like yyyy-MM-dd HH:mm:ss that is
				// MM-dd HH:mm.
				textStopTime.setText(list.get(0).getStop_sale_time()
						.substring(5, 16) + " 截止");
				for (int i = 0; i < items.size(); i++) {
					boolean needAdd = false;
					// When restoring, the shared-list object with the same bout index is added in
					// place of the fresh one. Rows and the shared list then hold the same objects,
					// so the list's contains and remove calls still match after reload.
					if (to == 1) {
						for (int j = 0; j < Utils.RXJ_ITEM_LIST.size(); j++) {
							if (items.get(i).getBout_index() == Utils.RXJ_ITEM_LIST
									.get(j).getBout_index()) {
								needAdd = true;
								adapter.addData(Utils.RXJ_ITEM_LIST.get(j));
							}
						}
					}
					// A fetched match goes in as is only when no restored copy was added for it.
					if (!needAdd) {
						adapter.addData(items.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				setNumber();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is only listened to while the screen is in front; onPause removes the
		// listener.
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:
			// Clearing the shared list here keeps a later visit from restoring this selection.
			Utils.RXJ_ITEM_LIST.clear();
			finish();
			break;
		case R.id.lottery_game_id:
			// Opens the rules page for this game; the listener for this id is not set in
			// findViewById.
			Intent intent = new Intent(this, LotteryGuiZe.class);
			intent.putExtra("code", "http://mapi.lottery-app.example/help/introduce/r9.html");
			startActivity(intent);
			break;
		case R.id.include_footer_clear:
			clear();
			break;
		case R.id.include_shake_shake:
			shake();
			break;
		case R.id.include_footer_confirm:
			// Cost is checked before count, so an over-limit selection of nine or more is refused
			// with the amount message.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else if (Utils.RXJ_ITEM_LIST.size() > 8) {
				// 对选中的item进行升序排列 (使用Collections.sort方法)
				Collections.sort(Utils.RXJ_ITEM_LIST);
				// The selection stays in Utils.RXJ_ITEM_LIST, now sorted by MatchItem's natural
				// order; only the term number goes into the intent.
				Intent intentConfirm = new Intent(ctxt, BettingRXJOldActivity.class);
				intentConfirm.putExtra("term", termNumber);
				startActivity(intentConfirm);
				finish();
			} else {
				Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// 找出对应的取得item
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A new row is inflated on every call and convertView is ignored, so each row's listeners
		// always close over the item at this position.
		convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc,
				parent, false);
		TextView itemIndex = ViewHolderUtil
				.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil
				.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil
				.get(convertView, R.id.item_time);
		TextView homeTrem = ViewHolderUtil
				.get(convertView, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil
				.get(convertView, R.id.away_team_name);
		TextView oddHome = ViewHolderUtil
				.get(convertView, R.id.odd_home);
		TextView oddDraw = ViewHolderUtil
				.get(convertView, R.id.odd_draw);
		TextView oddAway = ViewHolderUtil
				.get(convertView, R.id.odd_away);
		ViewHolderUtil.get(convertView, R.id.item_analyse).setVisibility(View.VISIBLE);
		// 点击数据区跳转到详情页面
		LinearLayout ll_data = ViewHolderUtil.get(convertView, R.id.ll_data);
		ll_data.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(item.getUrl())) {
					Intent intent = new Intent();
					intent.putExtra("url", item.getUrl());
					intent.putExtra("title", LotteryRXJActivity.this.getResources().getString(R.string.live_title));
					intent.setClass(LotteryRXJActivity.this, HBannerActiveActivity.class);
					startActivity(intent);
				}
				
			}
		});
		// 取得投注的index
		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >"
				+ item.getMatch_name() + "</font>"));
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());
		// 设置三个投注的赔率
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
				"" + item.getOdd_home());
		// The oddAway view is labelled 平 and oddDraw is labelled 负, and every branch below keeps
		// those pairings.
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ",
				"" + item.getOdd_away());
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ",
				"" + item.getOdd_draw());
		// 处理用户三个按钮的选中情况
		if (item.isOdd_home_select()) {
			// Selected outcomes get the red background and the After colour variant; unselected
			// ones get the bordered white background and the Before variant, which replaces the
			// text set just above.
			oddHome.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ",
					"" + item.getOdd_home());
		} else {
			oddHome.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
					"" + item.getOdd_home());
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "负 ",
					"" + item.getOdd_draw());
		} else {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ",
					"" + item.getOdd_draw());
		}
		if (item.isOdd_away_select()) {
			oddAway.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "平 ",
					"" + item.getOdd_away());
		} else {
			oddAway.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ",
					"" + item.getOdd_away());
		}
		oddHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 处理点击后状态改变
				// Each toggle moves odd_select_number by one, so it stays equal to the number of
				// chosen outcomes (0 to 3). setNumber and singleCompound use it as this match's
				// factor.
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		oddDraw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		oddAway.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		// 第14场(最后一项)隐藏分割线
		if (position == 13) {
			// Position 13 is the fourteenth row, the last of a fourteen-match term.
			ViewHolderUtil.get(convertView, R.id.item_divider)
					.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title back button: the shared selection is cleared before
		// finishing, and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.RXJ_ITEM_LIST.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			// Any axis above 14 m/s² counts as a shake; gravity alone is about 9.8, so a device at
			// rest does not trigger it.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				// 摇动手机后，再伴随震动提示~~
				vibrator.vibrate(500);
				shake();
			}
		}
	}

	/** 计算注数和金额 **/
	private void setNumber() {
		// Below nine selected matches no nine-match bet exists, so betNumber and betMoney keep
		// their previous values and only the match count is refreshed.
		if (Utils.RXJ_ITEM_LIST.size() > 8) {
			List<MatchItem> list = Utils.RXJ_ITEM_LIST;
			// Each array is read as a mask over list positions, with 1 marking a chosen match; a
			// mask's bets are the product of its matches' outcome counts. If combine yields the
			// ten nine-of-ten masks and one of ten matches has two outcomes, nine masks give 2 and
			// one gives 1, so 19 bets cost 38.
			List<int[]> combine = CombineUtil.combine(list.size(), 9);// 组合的所有可能,9位数的
			int number = 0;
			for (int i = 0; i < combine.size(); i++) {
				int[] is = combine.get(i);
				int plus = 1;
				for (int j = 0; j < is.length; j++) {
					if (is[j] == 1) {
						plus = plus * list.get(j).getOdd_select_number();
					}
				}
				number = number + plus;
			}
			betNumber = number;
			betMoney = betNumber * 2;
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			}
		}
		textSession.setText(Utils.RXJ_ITEM_LIST.size() + "");
	}

	private CustomProgressLoad load;

	private void startProgressDialog() {
		// The dialog and its dismiss listener are built only when none is showing;
		// stopProgressDialog nulls load so the next load builds a fresh one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(LotteryRXJActivity.this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			OnDismissListener listener = new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Cancelling the dialog by back or an outside touch lands here and interrupts
					// a still-running fetch.
					if (thread != null) {
						if (thread.isAlive()) {
							thread.interrupt();
						}
					}
				}
			};
			load.setOnDismissListener(listener);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	private void itemStateChange(MatchItem item) {
		// A match is in the shared list exactly when at least one of its outcomes is selected; the
		// contains check stops a second toggle from adding it twice.
		if (item.isOdd_home_select() || item.isOdd_draw_select()
				|| item.isOdd_away_select()) {
			if (!Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.remove(item);
			}
		}
		textSession.setText(Utils.RXJ_ITEM_LIST.size() + "");
		adapter.notifyDataSetChanged();
		setNumber();
	}

	private void clear() {
		// Every adapter item is reset as well as the list, so rows and list agree on an empty
		// selection.
		Utils.RXJ_ITEM_LIST.clear();
		MatchItem item;
		for (int i = 0; i < adapter.getCount(); i++) {
			item = (MatchItem) adapter.getItem(i);
			item.setOdd_away_select(false);
			item.setOdd_draw_select(false);
			item.setOdd_home_select(false);
			item.setOdd_select_number(0);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.RXJ_ITEM_LIST.size() + "");
		// Reset explicitly because setNumber leaves both values alone when fewer than nine matches
		// are selected.
		betNumber = 0;
		betMoney = 0;
		setNumber();
	}

	private void shake() {
		clear();
		// Nine ball numbers are drawn for fourteen matches; each is used as a 1-based row
		// position.
		LinkedList<Integer> selectedBall = MakeRandomUtil.getRBall(14, 9);
		for (int i = 0; i < selectedBall.size(); i++) {
			// Numbers beyond the loaded row count are skipped, so a term with fewer rows can end
			// up with fewer than nine picks.
			if (adapter != null && adapter.getCount() > selectedBall.get(i) - 1) {
				MatchItem item = (MatchItem) adapter
						.getItem(selectedBall.get(i) - 1);
				// One outcome per picked match: 1 selects home, 2 away and 3 draw.
				switch (MakeRandomUtil.getZBall(3, 1)) {
				case 1:
					item.setOdd_home_select(true);
					break;
				case 2:
					item.setOdd_away_select(true);
					break;
				case 3:
					item.setOdd_draw_select(true);
					break;
				default:
					break;
				}
				// Exactly one outcome is set on a freshly cleared item, so its count is 1 and each
				// picked match is added once.
				item.setOdd_select_number(1);
				Utils.RXJ_ITEM_LIST.add(item);
			}
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.RXJ_ITEM_LIST.size() + "");
	}

	/**
	 * 拼接用户购买的号码,14场逗号分隔,未选的场次用#表示
	 */
	private String readCode() {
		// One slot per match; a slot index is the match's bout_index minus 1, so bout indexes must
		// lie between 1 and 14.
		String[] code = new String[14];
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {
			StringBuffer sb = new StringBuffer();
			MatchItem item = Utils.RXJ_ITEM_LIST.get(i);
			if (item.isOdd_home_select()) {
				sb.append("3");
			}
			if (item.isOdd_away_select()) {
				sb.append("1");
			}
			if (item.isOdd_draw_select()) {
				sb.append("0");
			}
			sb.append(",");
			// Selected codes are 3 for home, 1 for away and 0 for draw, in that order. A match
			// with home and draw picked at bout 1 fills slot 0 with "30,".
			code[item.getBout_index() - 1] = sb.toString();
		}
		for (int i = 0; i < code.length; i++) {
			if (code[i] == null) {
				// Matches without a pick are written as "#", giving for example "30,#,1,..."
				// across all fourteen slots.
				buf.append("#,");
			} else {
				buf.append(code[i]);
			}
		}
		// Drops the comma after the fourteenth slot; the buffer is never empty because all
		// fourteen slots append text.
		buf.deleteCharAt(buf.length() - 1);
		return buf.toString();
	}

	/**
	 * 计算注数
	 */
	private int noteCounting() {
		// Same sum of products over nine-match masks as setNumber, but returned without touching
		// fields, the toast or the views.
		List<int[]> combine = CombineUtil.combine(Utils.RXJ_ITEM_LIST.size(),
				9);// 组合的所有可能,九位数的
		int number = 0;
		for (int i = 0; i < combine.size(); i++) {
			int[] is = combine.get(i);
			int plus = 1;
			for (int j = 0; j < is.length; j++) {
				if (is[j] == 1) {
					plus = plus * Utils.RXJ_ITEM_LIST.get(j)
							.getOdd_select_number();
				}
			}
			number = number + plus;
		}
		return number;
	}

	/**
	 * 判断单式或复式
	 */
	private String singleCompound() {
		// The result is 单式 when every selected match has one outcome, and 复式 as soon as any has
		// two or more; an empty selection gives 单式.
		String type = "单式";
		for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {
			MatchItem item = Utils.RXJ_ITEM_LIST.get(i);
			if (item.getOdd_select_number() > 1) {
				type = "复式";
				break;
			}
		}
		return type;
	}

}
