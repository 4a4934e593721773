/*
 * Loads the current 6cb term on a background thread, pairs its matches into rows of two MatchItem
 * records, and lets the user toggle three odds on each record of a row. Picks live on the
 * MatchItem objects themselves. A row enters the shared Utils.BQC_ITEM_LIST once both of its
 * records have at least one pick, and leaves it when either drops to none. The fetch thread
 * reports to the handler with codes 3 (data), 20 (no data or error) and 21 (no network); the
 * handler fills the adapter, which calls back into onItemChanged to build each row. Each toggle,
 * load or clear recomputes bet count and money from the shared list, and confirm hands that list
 * to Betting6CBActivity once more than five rows are picked, while a jolt or the shake button
 * replaces all picks with six random rows.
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
import com.calrito.a8.entity.BQCItem;
import com.calrito.a8.entity.BQCListItem;
import com.calrito.a8.entity.MatchItem;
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
 * Serves as its own adapter callback, click listener and sensor listener, so all three kinds of
 * events land on this instance and share its fields.
 */
public class Lottery6CBActivity extends BaseActivity implements IAdapterChange,
		OnClickListener, SensorEventListener {

	/**
	 * Play code for the term service; the fetch in runnable passes the same literal.
	 */
	public static final String type = "6cb";
	private View viewMaskLayer;
	private LinearLayout termLayout;
	private CustomProgressLoad load;
	private ImageView imgBack;
	private PopupMenuImageView imgHelp;
	private TextView imgClear, imgConfirm;
	private ImageView imgShake;
	private TextView textTitle;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textRuleHint;
	private TextView textSession;
	private RelativeLayout layoutNoData;
	private RelativeLayout layoutNoNetwork;
	private ListView listView;
	private LotteryBaseAdapter adapter;

	/**
	 * Number of rows built from the last loaded term; onItemChanged uses it to hide the divider
	 * under the last row.
	 */
	private int count;
	/**
	 * Term number from the loaded data, forwarded to the betting screen under the "term" extra.
	 */
	private String termNumber;
	private SensorManager manager;
	private Vibrator vibrator;
	private IPublicService service = new PublicService();
	/**
	 * Product of per-row pick counts over the shared list, set by setNumber once more than five
	 * rows are picked and zeroed by clear.
	 */
	private int betNumber = 0;
	/**
	 * Two units per bet; confirm refuses to proceed above 2,000,000.
	 */
	private int betMoney = 0;
	/**
	 * Value of the "to" intent extra, -1 when absent; 1 makes the load step reuse rows already
	 * held in Utils.BQC_ITEM_LIST so earlier picks survive.
	 */
	private int to = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_page);
		// Views must be bound before initView, which dereferences them and starts the fetch.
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
		listView = (ListView) findViewById(R.id.include_listview);
		// The sensor manager and vibrator are fetched here because onResume registers against
		// manager and onSensorChanged vibrates.
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgShake.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://help.example/help/introduce/bqc.html");
		textTitle.setText("六场半全场");
		textSession.setText("0");
		textRuleHint.setText(Html
				.fromHtml(getString(R.string.rule_hint_6_txt)));
		// The adapter is given this activity and calls back through onItemChanged for each row's
		// view.
		adapter = new LotteryBaseAdapter(this);
		listView.setAdapter(adapter);
		if (getIntent() != null)
			to = getIntent().getIntExtra("to", -1);
		// Message 2 shows the progress dialog and starts the fetch thread from the handler.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册重力感应监听
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so accelerometer events stop once the screen
		// leaves the foreground.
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
			// Leaving by the title back button drops all picks so the shared list starts empty
			// next time; onKeyDown does the same for the hardware key.
			Utils.BQC_ITEM_LIST.clear();
			finish();
			break;

		case R.id.include_footer_clear:
			clear();
			break;

		case R.id.include_footer_confirm:
			// betMoney is only as fresh as the last setNumber call, which runs on each toggle,
			// load and clear.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// More than five picked rows, so at least six, are needed before betting.
			if (Utils.BQC_ITEM_LIST.size() > 5) {
				// The shared list is sorted by its natural order and left filled on this path,
				// unlike both back paths, which clear it.
				Collections.sort(Utils.BQC_ITEM_LIST);
				Intent intent = new Intent(ctxt, Betting6CBActivity.class);
				intent.putExtra("term", termNumber);
				startActivity(intent);
				finish();
			} else
				Toast.makeText(ctxt, R.string.rule_hint_6, Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.include_shake_shake:
			shake();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps row membership in the shared list in step with its picks: a row belongs only when both
	 * records have a positive pick count, so picking on one record alone does not count it. The
	 * contains check stops a row being added twice when a second odd on the same record is picked.
	 * The view is then redrawn and the totals recomputed.
	 */
	private void itemStateChange(BQCListItem list) {
		MatchItem b = list.getMatches().get(0);
		MatchItem q = list.getMatches().get(1);
		if (b.getOdd_select_number() > 0 && q.getOdd_select_number() > 0) {
			if (!Utils.BQC_ITEM_LIST.contains(list))
				Utils.BQC_ITEM_LIST.add(list);
		} else if (Utils.BQC_ITEM_LIST.contains(list)) {
			Utils.BQC_ITEM_LIST.remove(list);
		}
		textSession.setText(Utils.BQC_ITEM_LIST.size() + "");
		adapter.notifyDataSetChanged();
		setNumber();
	}

	/**
	 * Pairs consecutive matches: indexes 0 and 1 form row one, 2 and 3 row two, and so on, so the
	 * input must hold an even number of entries or list.get(i + 1) throws. The row index is the
	 * second match's bout_index halved with integer division, e.g. a second match with bout_index
	 * 4 gives row 2. A null or empty list yields an empty row list.
	 */
	protected LinkedList<BQCListItem> createShowData(List<MatchItem> list) {
		LinkedList<BQCListItem> array = new LinkedList<BQCListItem>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i += 2) {
				BQCListItem item = new BQCListItem();
				LinkedList<MatchItem> matches = new LinkedList<MatchItem>();
				matches.add(list.get(i));
				matches.add(list.get(i + 1));
				item.setMatches(matches);
				item.setBout_index(list.get(i + 1).getBout_index() / 2);
				array.add(item);
			}
		}
		return array;
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BQCListItem item = (BQCListItem) adapter.getItem(position);
		final MatchItem matchItemB = item.getMatches().get(0);
		final MatchItem matchItemQ = item.getMatches().get(1);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_6cb,
				parent, false);

		final TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		final TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		final TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		final TextView homeTrem = ViewHolderUtil.get(view,
				R.id.home_team_name);
		final TextView awayTrem = ViewHolderUtil.get(view,
				R.id.away_team_name);
		final TextView oddHomeB = ViewHolderUtil.get(view, R.id.odd_home_b);
		final TextView oddDrawB = ViewHolderUtil.get(view, R.id.odd_draw_b);
		final TextView oddAwayB = ViewHolderUtil.get(view, R.id.odd_away_b);
		final TextView oddHomeQ = ViewHolderUtil.get(view, R.id.odd_home_q);
		final TextView oddDrawQ = ViewHolderUtil.get(view, R.id.odd_draw_q);
		final TextView oddAwayQ = ViewHolderUtil.get(view, R.id.odd_away_q);

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + matchItemB.getColor()
				+ "' >" + matchItemB.getMatch_name() + "</font>"));
		// Assumes a time laid out as year-month-day then hour:minute: characters 5-9 give
		// month-day and 11-15 give hour:minute, so a shorter string throws
		// StringIndexOutOfBoundsException.
		itemTime.setText(matchItemB.getMatch_time().substring(5, 10) + "\n"
				+ matchItemB.getMatch_time().substring(11, 16));
		// Removes the "[半]" marker from both team names before display.
		homeTrem.setText(matchItemB.getHome_team().replace("[半]", ""));
		awayTrem.setText(matchItemB.getAway_team().replace("[半]", ""));

		// 胜、平、负赔率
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

		// Each cell is first drawn unselected above and then redrawn here: right-edge cells use
		// the right-angle shapes and the rest the plain ones; selected cells get the red shape and
		// the After text style, unselected ones the white bordered shape and the Before style.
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

		// Each toggle flips one flag and moves the record's pick count by one in the same
		// direction, so the count equals the number of set flags; code that sets flags elsewhere
		// must keep the count matching, as clear and shake do.
		oddHomeB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_home_select()) {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() - 1);
					matchItemB.setOdd_home_select(false);
				} else {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() + 1);
					matchItemB.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		oddDrawB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_draw_select()) {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() - 1);
					matchItemB.setOdd_draw_select(false);
				} else {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() + 1);
					matchItemB.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		oddAwayB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemB.isOdd_away_select()) {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() - 1);
					matchItemB.setOdd_away_select(false);
				} else {
					matchItemB
							.setOdd_select_number(matchItemB
									.getOdd_select_number() + 1);
					matchItemB.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		oddHomeQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_home_select()) {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() - 1);
					matchItemQ.setOdd_home_select(false);
				} else {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() + 1);
					matchItemQ.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		oddDrawQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_draw_select()) {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() - 1);
					matchItemQ.setOdd_draw_select(false);
				} else {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() + 1);
					matchItemQ.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		oddAwayQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (matchItemQ.isOdd_away_select()) {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() - 1);
					matchItemQ.setOdd_away_select(false);
				} else {
					matchItemQ
							.setOdd_select_number(matchItemQ
									.getOdd_select_number() + 1);
					matchItemQ.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});

		// Only the final row, by the count from the last load, loses its divider.
		if (position == count - 1)
			ViewHolderUtil.get(view, R.id.item_divider).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Kept so that dismissing the progress dialog can interrupt the fetch.
	 */
	private Thread thread;
	/**
	 * Runs off the main thread and only posts results to the handler: 21 when there is no network,
	 * 20 when the first term has no matches or any exception is thrown, otherwise 3 with the term
	 * list. Only the first BQCItem is examined; an empty or null result falls into the catch and
	 * reports 20.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					List<BQCItem> list = service
							.ajaxTermForPhoneFor6CB("6cb", null, null);
					if (list.get(0).getMatch() == null
							|| list.get(0).getMatch().size() == 0) {
						msg.what = 20;
					} else {
						msg.what = 3;
						msg.obj = list;
					}
					handler.sendMessage(msg);
				} else {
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
			case 2:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;

			case 3:
				stopProgressDialog();
				termLayout.setVisibility(View.VISIBLE);
				List<BQCItem> list = (List<BQCItem>) msg.obj;
				LinkedList<BQCListItem> array = createShowData(list.get(0)
						.getMatch());
				// Row count is stored before the adapter is filled so onItemChanged can spot the
				// last row.
				count = array.size();
				termNumber = list.get(0).getTerm_no();
				textTermNumber.setText("第" + termNumber + "期");
				// Same fixed-position slicing as the row times: characters 5-15 give month-day and
				// hour:minute.
				textStopTime.setText(list.get(0).getStop_sale_time()
						.substring(5, 16) + " 截止");
				// For each new row, when to is 1, each saved row with the same bout_index is added
				// to the adapter in its place, keeping its earlier picks; otherwise the freshly
				// built row is added. A bout_index matched by two saved rows adds both.
				for (int i = 0; i < array.size(); i++) {
					boolean b = false;
					if (to == 1) {
						for (int j = 0; j < Utils.BQC_ITEM_LIST.size(); j++) {
							if (array.get(i).getBout_index() == Utils.BQC_ITEM_LIST
									.get(j).getBout_index()) {
								b = true;
								adapter.addData(Utils.BQC_ITEM_LIST.get(j));
							}
						}
					}
					if (!b)
						adapter.addData(array.get(i));
				}
				adapter.notifyDataSetChanged();
				// Counts any restored picks and refreshes the footer.
				setNumber();
				break;
			// Codes 20 and 21 both hide the list and term header; they differ only in which
			// placeholder layout appears.
			case 20:
				stopProgressDialog();
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;

			case 21:
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if (Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14
					|| Math.abs(values[2]) > 14) {
				vibrator.vibrate(500);
				shake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Utils.BQC_ITEM_LIST.clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * With more than five rows picked, the bet count is the product over picked rows of
	 * first-record picks times second-record picks. For example, six rows where one has 2 and 3
	 * picks and the others 1 and 1 give 6 bets and 12 money. With five or fewer rows, betNumber
	 * and betMoney are left as they were and only the footer is refreshed.
	 */
	private void setNumber() {

		if (Utils.BQC_ITEM_LIST.size() > 5) {
			int count = 1;
			for (int i = 0; i < Utils.BQC_ITEM_LIST.size(); i++) {
				BQCListItem item = Utils.BQC_ITEM_LIST.get(i);
				int a = item.getMatches().get(0).getOdd_select_number();
				int b = item.getMatches().get(1).getOdd_select_number();
				count *= (a * b);
			}
			betNumber = count;
			betMoney = betNumber * 2;
			
			// This toast only warns; the blocking check happens on confirm.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}
		}
		textSession.setText(Utils.BQC_ITEM_LIST.size() + "");
	}
	
	/**
	 * Empties the shared list and resets every flag and count on every adapter row, so rows no
	 * longer listed keep no stale picks. setNumber then sees an empty list and only refreshes the
	 * footer.
	 */
	private void clear() {
		Utils.BQC_ITEM_LIST.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			BQCListItem item = (BQCListItem) adapter.getItem(i);
			MatchItem b = item.getMatches().get(0);
			MatchItem q = item.getMatches().get(1);
			b.setOdd_away_select(false);
			b.setOdd_draw_select(false);
			b.setOdd_home_select(false);
			b.setOdd_select_number(0);
			q.setOdd_away_select(false);
			q.setOdd_draw_select(false);
			q.setOdd_home_select(false);
			q.setOdd_select_number(0);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.BQC_ITEM_LIST.size() + "");
		betNumber = 0;
		betMoney = 0;
		setNumber();
	}
	
	/**
	 * Starts from a cleared state, then takes six rows and sets one random result on each of their
	 * two records. Indexes from getRBall are treated as 1-based, hence the minus one, and getZBall
	 * values 1, 2 and 3 map to home, away and draw. Each record's count is set to 1 to match its
	 * single flag, and the row is added straight to the shared list.
	 */
	private void shake() {
		clear();
		LinkedList<Integer> index = MakeRandomUtil.getRBall(adapter.getCount(),
				6);
		for (int i = 0; i < index.size(); i++) {
			BQCListItem item = (BQCListItem) adapter.getItem(index.get(i) - 1);
			switch (MakeRandomUtil.getZBall(3, 1)) {
			case 1:
				item.getMatches().get(0).setOdd_home_select(true);
				break;
			case 2:
				item.getMatches().get(0).setOdd_away_select(true);
				break;
			case 3:
				item.getMatches().get(0).setOdd_draw_select(true);
				break;
			default:
				break;
			}
			switch (MakeRandomUtil.getZBall(3, 1)) {
			case 1:
				item.getMatches().get(1).setOdd_home_select(true);
				break;
			case 2:
				item.getMatches().get(1).setOdd_away_select(true);
				break;
			case 3:
				item.getMatches().get(1).setOdd_draw_select(true);
				break;
			default:
				break;
			}
			item.getMatches().get(0).setOdd_select_number(1);
			item.getMatches().get(1).setOdd_select_number(1);
			Utils.BQC_ITEM_LIST.add(item);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(Utils.BQC_ITEM_LIST.size() + "");
	}
	
	/**
	 * Creates the dialog lazily and reuses it until stopProgressDialog nulls it. Back or an
	 * outside touch dismisses it, and the dismiss listener then interrupts the fetch thread if it
	 * is still running.
	 */
	private void startProgressDialog() {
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
	 * Nulling load makes the next startProgressDialog build a new dialog; the dismiss listener
	 * fires here too, after the fetch thread has already posted its result.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
}
