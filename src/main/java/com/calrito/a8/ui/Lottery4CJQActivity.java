/*
 * Shows the current term's four-match goals lottery and lets the user pick goal counts for each
 * home and away side, then hands the picks to Betting4CJQActivity. initView posts message 2 to the
 * handler, which opens a progress dialog and starts a thread running runnable; runnable fetches
 * the term through the service and posts 3 (data), 20 (no data or error) or 21 (no network) back
 * to the handler, which fills the adapter on the UI thread. Picks live on the MatchItemJQC objects
 * and in the shared static Utils.JQC_ITEM_LIST, which row clicks, clear, shake and the confirm
 * button all read or rewrite. The back paths clear that list; confirm leaves it filled and sorted
 * for the betting screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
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
import com.calrito.a8.entity.JQCItem;
import com.calrito.a8.entity.MatchItemJQC;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.PopupMenuImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 四场进球彩
 */

public class Lottery4CJQActivity extends BaseActivity implements IAdapterChange, OnClickListener, SensorEventListener {

	/**
	 * Sent as the first argument of ajaxTermForPhoneFor4CJQ to name the game whose term is
	 * fetched.
	 */
	public static final String type = "4cjq";

	// Properties=============================================================================================
	private ListView listView;
	private TextView textTitle;
	private PopupMenuImageView imgHelp;
	private ImageView imgBack, imgShake;
	private TextView imgClear, imgConfirm;
	private RelativeLayout layoutNoData, layoutNoNetwork;
	// InfoService============================================================================================
	private IPublicService service = new PublicService();

	/**
	 * Receives the match rows in handler case 3; clear() and shake() walk its items by position,
	 * and onItemChanged builds the view for each position.
	 */
	private LotteryBaseAdapter adapter;
	/**
	 * count is the number of matches in the loaded term, used to hide the last row's divider;
	 * betNumber is the product computed in setNumber and betMoney is twice that, checked against
	 * 2,000,000 on confirm.
	 */
	private int count, betNumber = 0, betMoney = 0;
	/**
	 * Set from the first JQCItem in handler case 3 and forwarded to the betting screen as the
	 * "term" extra.
	 */
	private String termNumber;
	private SensorManager manager;
	private Vibrator vibrator;
	private CustomProgressLoad load;

	private TextView textTermNumber, textStopTime;
	private LinearLayout termLayout;
	private View viewMaskLayer;
	private TextView textSession, textRuleHint;// 场次 说明
	/**
	 * Read from the "to" intent extra, defaulting to -1; only the value 1 makes handler case 3
	 * reuse items already in Utils.JQC_ITEM_LIST, so earlier picks show again.
	 */
	private int to = -1; // 标识从何页面进入
	private TextView textTip;

	/**
	 * Kept so the progress dialog's dismiss listener can interrupt the loader while it is still
	 * running.
	 */
	private Thread thread;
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
		textTip = (TextView) findViewById(R.id.tv_tip);
		layoutNoData = (RelativeLayout) findViewById(R.id.include_no_data);
		layoutNoNetwork = (RelativeLayout) findViewById(R.id.include_no_network);
		listView = (ListView) findViewById(R.id.include_listview);
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgShake.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/jq.html");
		textTitle.setText("四场进球彩");
		textSession.setText("0");
		// The rule hint string resource is parsed as HTML, so it may carry markup.
		textRuleHint.setText(Html.fromHtml(getString(R.string.rule_hint_4_txt)));
		textTip.setText("竞猜主客队进球数");

		adapter = new LotteryBaseAdapter(this);
		listView.setAdapter(adapter);

		// Must run before message 2 is sent, because handler case 3 reads to when it merges
		// earlier picks.
		if (getIntent() != null) {
			to = getIntent().getIntExtra("to", -1);
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is registered here and unregistered in onPause, so shake detection
		// only fires while the screen is in the foreground.
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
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
			// Dropping the shared picks on exit keeps them from reappearing the next time this
			// screen or the betting screen reads the list.
			Utils.JQC_ITEM_LIST.clear();
			finish();
			break;
		case R.id.include_footer_clear:
			clear();
			break;
		case R.id.include_footer_confirm:
			// Refuses to continue when the amount from the last setNumber run is over 2,000,000.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// At least four matches with picks on both sides are required; the list is sorted
			// before the betting screen reads it, and it is not cleared here because that screen
			// needs it.
			if (Utils.JQC_ITEM_LIST.size() > 3) {
				Collections.sort(Utils.JQC_ITEM_LIST);
				Intent intent = new Intent(ctxt, Betting4CJQActivity.class);
				intent.putExtra("term", termNumber);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(ctxt, R.string.rule_hint_4, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.include_shake_shake:
			shake();
			break;
		default:
			break;
		}
	}

	/**
	 * A match counts as chosen only once both its home and away sides have at least one pick; it
	 * is then added once, or removed when either side drops to zero, after which the counter, the
	 * rows and the bet totals are refreshed.
	 */
	private void itemStateChange(MatchItemJQC item) {
		if (item.getHome_select_number() > 0 && item.getAway_select_number() > 0) {
			if (!Utils.JQC_ITEM_LIST.contains(item)) {
				Utils.JQC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.JQC_ITEM_LIST.contains(item)) {
				Utils.JQC_ITEM_LIST.remove(item);
			}
		}
		textSession.setText(Utils.JQC_ITEM_LIST.size() + "");
		adapter.notifyDataSetChanged();
		setNumber();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final MatchItemJQC item = (MatchItemJQC) adapter.getItem(position);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_4cjq, parent, false);

		final TextView itemIndex = (TextView) ViewHolderUtil.get(view, R.id.item_index);
		final TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);
		final TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);
		final TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		final TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView home0 = (TextView) ViewHolderUtil.get(view, R.id.home_0);
		final TextView home1 = (TextView) ViewHolderUtil.get(view, R.id.home_1);
		final TextView home2 = (TextView) ViewHolderUtil.get(view, R.id.home_2);
		final TextView home3 = (TextView) ViewHolderUtil.get(view, R.id.home_3);
		final TextView away0 = (TextView) ViewHolderUtil.get(view, R.id.away_0);
		final TextView away1 = (TextView) ViewHolderUtil.get(view, R.id.away_1);
		final TextView away2 = (TextView) ViewHolderUtil.get(view, R.id.away_2);
		final TextView away3 = (TextView) ViewHolderUtil.get(view, R.id.away_3);
		itemIndex.setText(item.getBout_index() + "");
		// The match name is wrapped in a font tag using the item's colour string and rendered as
		// HTML.
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >" + item.getMatch_name() + "</font>"));

		// match_time needs at least 16 characters; characters 5 to 9 and 11 to 15 are shown on two
		// lines, and a shorter string throws StringIndexOutOfBoundsException.
		itemTime.setText(item.getMatch_time().substring(5, 10) + "\n" + item.getMatch_time().substring(11, 16));

		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());

		home0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		home1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		home2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		home3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));

		away0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		away1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		away2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		away3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));

		// Cell 0 on each side uses the right-angled shape variants, while cells 1 to 3 use the
		// plain angle shapes.
		if (item.isHome0_select()) {
			home0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			home0.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			home0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			home0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome1_select()) {
			home1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			home1.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			home1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			home1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome2_select()) {
			home2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			home2.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			home2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			home2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome3_select()) {
			home3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			home3.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			home3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			home3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}

		if (item.isAway0_select()) {
			away0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			away0.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			away0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			away0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway1_select()) {
			away1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			away1.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			away1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			away1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway2_select()) {
			away2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			away2.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			away2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			away2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway3_select()) {
			away3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			away3.setTextColor(ctxt.getResources().getColor(R.color.font_white));
		} else {
			away3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			away3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}

		// Each toggle keeps the side's count in step with its flags: switching a cell on adds 1
		// and switching it off subtracts 1, so a side with cells 0 and 2 selected has a count of
		// 2.
		home0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome0_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome0_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome0_select(true);
				}
				itemStateChange(item);
			}
		});

		home1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome1_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome1_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome1_select(true);
				}
				itemStateChange(item);
			}
		});

		home2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome2_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome2_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome2_select(true);
				}
				itemStateChange(item);
			}
		});

		home3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome3_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome3_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome3_select(true);
				}
				itemStateChange(item);
			}
		});

		away0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway0_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway0_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway0_select(true);
				}
				itemStateChange(item);
			}
		});

		away1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway1_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway1_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway1_select(true);
				}
				itemStateChange(item);
			}
		});

		away2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway2_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway2_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway2_select(true);
				}
				itemStateChange(item);
			}
		});

		away3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway3_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway3_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway3_select(true);
				}
				itemStateChange(item);
			}
		});

		// The divider under the last row is hidden; count comes from the loaded term size.
		if (position == (count - 1)) {
			ViewHolderUtil.get(view, R.id.item_divider).setVisibility(View.GONE);
		}

		return view;
	}

	// 重力感应=============================================================================
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A reading over 14 on any axis triggers a shake, which is above the roughly 9.8 of
			// gravity alone, so a device at rest does not trigger it; every event past the
			// threshold vibrates for 500 ms and re-rolls.
			if ((Math.abs(values[0]) > 14.0F || Math.abs(values[1]) > 14.0F || Math.abs(values[2]) > 14.0F)) {
				vibrator.vibrate(500L);
				shake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, not key repeats, and clears the shared picks just as
		// the title back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.JQC_ITEM_LIST.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Multiplies home count by away count over every chosen match to get the bet count, for
	 * example 2×1, 1×1, 3×1 and 1×2 give 12 bets and an amount of 24; with three or fewer matches
	 * the totals are left unchanged and only the counter is refreshed.
	 */
	private void setNumber() {
		if (Utils.JQC_ITEM_LIST.size() > 3) {
			int count = 1;
			MatchItemJQC item;
			for (int i = 0; i < Utils.JQC_ITEM_LIST.size(); i++) {
				item = Utils.JQC_ITEM_LIST.get(i);
				count = count * (item.getHome_select_number() * item.getAway_select_number());
			}
			betNumber = count;
			betMoney = (betNumber * 2);

			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}
		}
		textSession.setText(Utils.JQC_ITEM_LIST.size() + "");
	}

	/**
	 * Resets the shared list, every adapter item's eight flags and both counts, then zeroes the
	 * totals before setNumber refreshes the counter.
	 */
	private void clear() {
		Utils.JQC_ITEM_LIST.clear();
		MatchItemJQC item;
		for (int i = 0; i < adapter.getCount(); i++) {
			item = (MatchItemJQC) adapter.getItem(i);
			item.setHome0_select(false);
			item.setHome1_select(false);
			item.setHome2_select(false);
			item.setHome3_select(false);
			item.setAway0_select(false);
			item.setAway1_select(false);
			item.setAway2_select(false);
			item.setAway3_select(false);
			item.setHome_select_number(0);
			item.setAway_select_number(0);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.JQC_ITEM_LIST.size() + "");
		betNumber = 0;
		betMoney = 0;
		setNumber();
	}

	/**
	 * Starts from a cleared state, then picks matches from getRBall; its values are treated as
	 * 1-based positions, since 1 is subtracted before adapter.getItem.
	 */
	private void shake() {
		clear();
		LinkedList<Integer> randomIndex = MakeRandomUtil.getRBall(adapter.getCount(), 4);
		for (int i = 0; i < randomIndex.size(); i++) {
			MatchItemJQC item = (MatchItemJQC) adapter.getItem((randomIndex.get(i)) - 1);
			// The results 1 to 4 map to goal cells 0 to 3, and the away side below uses the same
			// mapping.
			switch (MakeRandomUtil.getZBall(4, 1)) {
			case 1:
				item.setHome0_select(true);
				break;
			case 2:
				item.setHome1_select(true);
				break;
			case 3:
				item.setHome2_select(true);
				break;
			case 4:
				item.setHome3_select(true);
				break;
			default:
				break;

			}
			switch (MakeRandomUtil.getZBall(4, 1)) {
			case 1:
				item.setAway0_select(true);
				break;
			case 2:
				item.setAway1_select(true);
				break;
			case 3:
				item.setAway2_select(true);
				break;
			case 4:
				item.setAway3_select(true);
				break;
			default:
				break;

			}
			// Shake selects at most one cell per side, so both counts are set to 1 directly
			// instead of being counted.
			item.setHome_select_number(1);
			item.setAway_select_number(1);
			Utils.JQC_ITEM_LIST.add(item);
		}

		adapter.notifyDataSetChanged();
		textSession.setText(Utils.JQC_ITEM_LIST.size() + "");
	}

	// 加载数据
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The network check comes first; without a connection only message 21 is posted
				// and no request is made.
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();

					// Runs on the background thread; results reach the views only through the
					// handler, which runs on the main thread.
					List<JQCItem> list = service.ajaxTermForPhoneFor4CJQ(type, null, null);

					// Only the first JQCItem is used; a null or empty match list posts 20, and any
					// exception, including get(0) on an empty list, is caught below and also posts
					// 20.
					if (list.get(0).getMatch() == null || list.get(0).getMatch().size() == 0) { // 没有数据
						msg.what = 20;
					}else{ //有数据
						msg.what = 3;
						msg.obj = list;
					}
					handler.sendMessage(msg);
					
				} else {
					// 没网络
					handler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(20);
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
			// Fills the term header and adapter from the first JQCItem; getStop_sale_time() needs
			// at least 16 characters, because characters 5 to 15 are shown before the closing
			// label.
			case 3: {
				stopProgressDialog();
				termLayout.setVisibility(View.VISIBLE);

				List<JQCItem> list = (List<JQCItem>) msg.obj;
				List<MatchItemJQC> showList = list.get(0).getMatch();
				count = showList.size();
				termNumber = list.get(0).getTerm_no();
				textTermNumber.setText("第" + termNumber + "期");
				textStopTime.setText((list.get(0).getStop_sale_time().substring(5, 16)) + " 截止");
				for (int i = 0; i < showList.size(); i++) {
					boolean z = false;
					// When returning with to equal to 1, the item already in the shared list for
					// the same bout index is added in place of the fresh one, so its flags and
					// counts stay intact.
					if (to == 1) { // 已选列表中有该对阵时先添加已选的item
						for (int j = 0; j < Utils.JQC_ITEM_LIST.size(); j++) {
							if (showList.get(i).getBout_index() == Utils.JQC_ITEM_LIST.get(j).getBout_index()) { // 有相同对阵
								z = true;
								adapter.addData(Utils.JQC_ITEM_LIST.get(j));
							}
						}
					}
					if (!z) { // 列表不存在这个比赛对阵
						adapter.addData(showList.get(i));
					}
				}
				// setNumber runs after the merge so that restored picks produce bet totals right
				// away.
				adapter.notifyDataSetChanged();
				setNumber();
			}
				break;
			// Opens the dialog before starting the thread, so that a later dismissal can find the
			// thread and interrupt it.
			case 2: {
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
			}
				break;
			// An empty term or a failed load shows the no-data view and hides the list and term
			// header.
			case 20: {
				stopProgressDialog();
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
			}
				break;
			// Without a network connection the no-network view is shown in place of the list and
			// header.
			case 21: {
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
			}
				break;

			}

		}
	};

	/**
	 * The dialog is created lazily and can be cancelled by the user; cancelling dismisses it, and
	 * the listener then interrupts the loader if it is still alive.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null) {
						if (thread.isAlive()) {
							thread.interrupt();
						}
					}
				}
			});
		}
		load.show();
	}

	/**
	 * Setting load to null makes the next startProgressDialog build a new dialog with its dismiss
	 * listener attached again.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
}
