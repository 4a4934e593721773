/*
 * Shows the current term of a 14-match win/draw/lose game and lets the user pick outcomes before
 * passing the term on to a betting screen. initView posts message 2 to the handler, which shows a
 * progress dialog and starts a thread that fetches the term; the thread answers with message 20
 * (no data), 21 (no network) or 22 (data), and the handler fills the adapter from it. Picked
 * matches are kept in the shared static list Utils.SFC_ITEM_LIST, which row clicks, clear, shake
 * and the confirm button all change. Every change to that list is followed by notifyDataSetChanged
 * and, except in shake, setNumber.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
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
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.PopupMenuImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 投注页面
 */
public class LotterySFCActivity extends BaseActivity implements
		IAdapterChange, OnClickListener, SensorEventListener {

	/**
	 * Source of the term and match data; it is called only from the background runnable.
	 */
	private IPublicService service = new PublicService();
	private PopupMenuImageView imgHelp;
	private ImageView imgBack, imgShake;
	private TextView imgClear, imgConfirm, textTitle, textStopTime, textTermNumber, textRuleHint, textSession;
	// Adapter
	private LotteryBaseAdapter adapter;
	private ListView listView;
	/**
	 * termNumber is the term the service returned; getTermNumberFromIntent is the term the caller
	 * passed in, and the handler reuses stored picks only when the two are equal.
	 */
	private String termNumber, getTermNumberFromIntent;
	private SensorManager manager;
	private Vibrator vibrator;

	// 存储两个变量（第一个：投注注数；第二个：投注金额）
	private int betNumber = 0, betMoney = 0;
	private RelativeLayout layoutNoData;
	private RelativeLayout layoutNoNetwork;
	private View viewMaskLayer;
	private LinearLayout termLayout;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_page);
		findViewById();
		initView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.calrito.a8.ui.base.BaseActivity#findViewById()
	 */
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
		// Sensor and vibrator services are fetched here so that onResume, onPause and
		// onSensorChanged can use them.
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		listView = (ListView) findViewById(R.id.include_listview);
		// The adapter calls back into onItemChanged to build each row, so this activity must exist
		// before the adapter does.
		adapter = new LotteryBaseAdapter(this);
		listView.setAdapter(adapter);
		// 添加事件
		imgBack.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgShake.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.calrito.a8.ui.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		// Hands the help view the mask layer and the help page address it should open.
		imgHelp.setParams(viewMaskLayer,
				"http://mapi.example/help/introduce/sfc.html");
		textTitle.setText("胜负彩");
		textSession.setText("0");
		textRuleHint.setText(Html.fromHtml(getString(R.string.rule_hint_14_txt)));
		if (getIntent() != null) {
			getTermNumberFromIntent = getIntent().getStringExtra("term");
		}

		// Starts the load: message 2 shows the progress dialog and starts the fetch thread.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the accelerometer while the screen is visible; onPause unregisters it so
		// shaking has no effect in the background.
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
			// 清空数据
			Utils.SFC_ITEM_LIST.clear();
			finish();
			break;
		case R.id.include_footer_clear:
			clear();
			break;
		case R.id.include_footer_confirm:
			// A bet of more than 2,000,000 in money (1,000,000 bets at 2 each) is refused before
			// the 14-match check.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Exactly 14 picked matches are required, one per match of the term.
			if (Utils.SFC_ITEM_LIST.size() == 14) {
				// The shared list is kept in order of being clicked, so it is sorted here before
				// the next screen reads it.
				Collections.sort(Utils.SFC_ITEM_LIST);
				Intent intent = new Intent(ctxt, BettingSFCOldActivity.class);
				intent.putExtra("term", termNumber);
				startActivity(intent);
				// This screen closes, and the shared list stays filled for the next activity to
				// read.
				finish();
			}
			else {
				Toast.makeText(ctxt, R.string.rule_hint_14,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.include_shake_shake:
			shake();
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A fresh row is inflated on every call, and convertView is ignored, so the click
		// listeners below are always bound to this position's item.
		convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc,
				parent, false);
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTrem = ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(convertView, R.id.away_team_name);
		TextView oddHome = ViewHolderUtil.get(convertView, R.id.odd_home);
		TextView oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);
		TextView oddDraw = ViewHolderUtil.get(convertView, R.id.odd_draw);

		ViewHolderUtil.get(convertView, R.id.item_analyse).setVisibility( View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(convertView, R.id.ll_data);
		llData.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!TextUtils.isEmpty(item.getUrl())){
					Intent intent = new Intent();
					intent.putExtra("url", item.getUrl());	
					intent.putExtra("title", getResources().getString(R.string.live_title));						
					intent.setClass(LotterySFCActivity.this, HBannerActiveActivity.class);
					startActivity(intent);
				}		
			}
		});

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >" + item.getMatch_name() + "</font>"));
		// Keeps characters 5 to 15 of the match time, for example "MM-dd HH:mm" from a "yyyy-MM-dd
		// HH:mm:ss" value, so the string must be at least 16 characters long.
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());
		// The default look is set first; the blocks below redraw each of the three cells in its
		// selected or unselected style.
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home() + "");

		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away() + "");

		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw() + "");

		// A selected outcome gets the red background and the "After" colouring, and an unselected
		// one gets the white bordered background. The view oddAway carries the 平 label and
		// odd_away value, and oddDraw carries 负.
		if (item.isOdd_home_select()) {
			oddHome.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", item.getOdd_home() + "");
		} else {
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home() + "");
		}
		if (item.isOdd_away_select()) {
			oddAway.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "平 ", item.getOdd_away() + "");
		} else {
			oddAway.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away() + "");
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "负 ", item.getOdd_draw() + "");
		} else {
			oddDraw.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw() + "");
		}

		// Each of the three toggles flips one flag and moves odd_select_number by one, so the
		// number always matches the count of set flags, from 0 to 3. itemStateChange then syncs
		// the shared list.
		oddHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Position 13 is the fourteenth and last row, so its divider is hidden.
		if (position == 13) {
			ViewHolderUtil.get(convertView, R.id.item_divider).setVisibility(
					View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// repeatCount 0 means only the first press counts, not auto-repeat. The shared list is
		// cleared so a later visit starts with no picks.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 清空数据
			Utils.SFC_ITEM_LIST.clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any axis beyond 14 m/s², well above gravity's 9.8, counts as a shake; the phone
			// vibrates for 500 ms and random picks are made.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				vibrator.vibrate(500);
				shake();
			}
		}
	}

	/**
	 * 设置投注注数和投注金额
	 */
	private void setNumber() {
		// The count is only worked out once all 14 matches have picks; otherwise betNumber and
		// betMoney keep their earlier values and only the session count is refreshed.
		if (Utils.SFC_ITEM_LIST.size() == 14) {
			List<MatchItem> objs = Utils.SFC_ITEM_LIST;
			// For each 0/1 mask from CombineUtil, the pick counts of the marked matches are
			// multiplied, and the products are summed. Example with a single mask that marks all
			// 14: two matches with 2 picks, one with 3 and the rest with 1 give 2*2*3 = 12 bets,
			// so 24 in money.
			List<int[]> ints = CombineUtil.combine(objs.size(), 14);
			int sum = 0;
			for (int i = 0; i < ints.size(); i++) {
				int[] nums = ints.get(i);
				int count = 1;
				for (int j = 0; j < nums.length; j++) {
					if (nums[j] == 1) {
						count *= objs.get(j).getOdd_select_number();
					}
				}
				sum += count;
			}
			betNumber = sum;
			// Each bet costs 2, so money is twice the number of bets.
			betMoney = betNumber * 2;
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			}
		}
		textSession.setText(Utils.SFC_ITEM_LIST.size() + "");
	}

	/** 初始化 Progress */
	private CustomProgressLoad load;
	private Thread thread;

	// 场次信息获取
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs on the worker thread and only posts messages; all view work happens in the
				// handler.
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					List<SFCItem> terms = service.ajaxTermForPhoneForSFC("14sfc", "", "");
					// 检查数据
					if(terms.get(0).getMatch() == null || terms.get(0).getMatch().size() == 0 ){
						msg.what = 20;
					}else{
						msg.what = 22;
						msg.obj = terms;
					}		
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				stopProgressDialog();			
				e.printStackTrace();
				handler.sendEmptyMessage(20);
			}
		}
	};

	/** hander回执 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:// 开始进度条
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 21:// 无网络
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;
			case 20:// 无数据
				stopProgressDialog();
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;
			case 22:// 数据返回
				stopProgressDialog();
				termLayout.setVisibility(View.VISIBLE);
				// Only the first term in the list is used for the term number, the stop time and
				// the matches.
				ArrayList<SFCItem> list = (ArrayList<SFCItem>) msg.obj;
				List<MatchItem> items = list.get(0).getMatch();
				termNumber = list.get(0).getTerm_no();
				// 彩期信息
				textTermNumber.setText("第" + termNumber + "期");
				textStopTime.setText(list.get(0).getStop_sale_time()
						.substring(5, 16) + " 截止");
				// 比赛信息
				Collections.sort(items);
				for (int i = 0; i < items.size(); i++) {
					boolean isSame = false;
					MatchItem itemNew = items.get(i);
					// When the caller passed the same term that was just fetched, a stored item
					// equal to the fresh one is added instead of it. This keeps earlier picks, and
					// isSame then stops the fresh copy from also being added.
					for (int j = 0; j < Utils.SFC_ITEM_LIST.size(); j++) {
						MatchItem itemStored = Utils.SFC_ITEM_LIST.get(j);
						if (!TextUtils.isEmpty(getTermNumberFromIntent)
								&& getTermNumberFromIntent.equals(termNumber)
								&& itemNew.equals(itemStored)) {
							isSame = true;
							adapter.addData(itemStored);
						}
					}
					if (!isSame) {
						adapter.addData(itemNew);
					}
				}					
				adapter.notifyDataSetChanged();
				// Recomputes the bet count from any restored picks and updates the session count.
				setNumber();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示进度圈
	 */
	private void startProgressDialog() {
		// The dialog is built once and reused until stopProgressDialog clears it. Cancelling it,
		// whether by back or by an outside touch, interrupts a fetch thread that is still running.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null && thread.isAlive()) {
						thread.interrupt();
					}
				}
			});
		}
		load.show();
	}

	/**
	 * 停止进度圈和停止线程
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Setting load to null makes the next startProgressDialog build a new dialog with its
			// own listener.
			load = null;
		}
	}

	/**
	 * Item 状态改变
	 */
	private void itemStateChange(MatchItem item) {
		// A match stays in the shared list while at least one of its three outcomes is picked. The
		// contains checks keep it from being added twice or removed when it is absent.
		if (item.isOdd_home_select() || item.isOdd_draw_select() || item.isOdd_away_select()) {
			if (!Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.remove(item);
			}
		}
		textSession.setText(Utils.SFC_ITEM_LIST.size() + "");
		adapter.notifyDataSetChanged();
		setNumber();
	}

	/**
	 * 清除
	 */
	private void clear() {
		// Resets both the shared list and every adapter item, since the adapter items can be the
		// same objects as the ones in the shared list.
		Utils.SFC_ITEM_LIST.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			MatchItem item = (MatchItem) adapter.getItem(i);
			item.setOdd_away_select(false);
			item.setOdd_draw_select(false);
			item.setOdd_home_select(false);
			item.setOdd_select_number(0);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.SFC_ITEM_LIST.size() + "");
		betNumber = 0;
		betMoney = 0;
		// With the list now empty, this only sets the session count, because betNumber and
		// betMoney were zeroed just above.
		setNumber();
	}

	/**
	 * 摇擦
	 */
	private void shake() {
		// Clearing first means each match ends up with exactly one random pick.
		clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			MatchItem item = (MatchItem) adapter.getItem(i);
			// Returned values 1, 2 and 3 select home, away or draw; any other value leaves the
			// item unpicked, but it is still added with a pick count of 1.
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
			item.setOdd_select_number(1);
			Utils.SFC_ITEM_LIST.add(item);
		}
		adapter.notifyDataSetChanged();
		// setNumber is not called here, so betNumber and betMoney keep the 0 that clear set.
		textSession.setText(Utils.SFC_ITEM_LIST.size() + "");
	}

	/**
	 * 读取投注数据
	 * 
	 * @return
	 */
	private String readCode() {
		// Holds one slot per match, filled by bout index minus 1, so bout indexes must be between
		// 1 and 14.
		String[] codes = new String[14];
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
			StringBuffer buffer = new StringBuffer();
			MatchItem item = Utils.SFC_ITEM_LIST.get(i);
			// Home is written as "3", away as "1" and draw as "0", in that order, so a match with
			// home and draw picked is written as "30,".
			if (item.isOdd_home_select()) {
				buffer.append("3");
			}
			if (item.isOdd_away_select()) {
				buffer.append("1");
			}
			if (item.isOdd_draw_select()) {
				buffer.append("0");
			}
			buffer.append(",");
			codes[item.getBout_index() - 1] = buffer.toString();
		}

		for (int i = 0; i < codes.length; i++) {
			// A match with no picks is written as "#". The last comma is then dropped, so the
			// result is 14 comma-separated fields.
			if (codes[i] == null) {
				buf.append("#,");
			} else {
				buf.append(codes[i]);
			}
		}
		buf.deleteCharAt(buf.length() - 1);
		return buf.toString();
	}

	/**
	 * 计算投注注数
	 */
	private int noteCounting() {
		// Uses the same product-and-sum count as setNumber, but without its 14-match check and
		// without storing the result.
		List<int[]> ints = CombineUtil.combine(Utils.SFC_ITEM_LIST.size(), 14);
		int sum = 0;
		for (int i = 0; i < ints.size(); i++) {
			int[] nums = ints.get(i);
			int count = 1;
			for (int j = 0; j < nums.length; j++) {
				if (nums[j] == 1) {
					count *= Utils.SFC_ITEM_LIST.get(j).getOdd_select_number();
				}
			}
			sum += count;
		}
		return sum;
	}

	/**
	 * 单式或复式投注
	 * 
	 * @return
	 */
	private String singleCompound() {
		String type = "单式";
		for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
			MatchItem item = Utils.SFC_ITEM_LIST.get(i);
			// A single match with more than one pick makes the whole bet 复式; otherwise it stays
			// 单式.
			if (item.getOdd_select_number() > 1)
				type = "复式";
		}
		return type;
	}
}
