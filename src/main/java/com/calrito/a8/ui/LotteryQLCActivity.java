/*
 * Runs a number-picking screen for the seven-of-thirty lottery, where the user marks between 7 and
 * 15 of the balls 01 to 30. The user picks balls by tapping, by the shake button or by shaking the
 * device. Each change to the selection updates the running bet count and cost. Two background
 * tasks fetch the current term with its sale cutoff and the per-ball miss counts; when the miss
 * counts arrive, the grid is redrawn with them. On confirm, the chosen numbers are packed into a
 * LotteryBettingItem and either broadcast back to the caller or passed on to BettingSZCActivity,
 * depending on the "to" extra.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.MissDataInfo;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.widgets.MGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能说明：七乐彩选号Activity
 */
public class LotteryQLCActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IAdapterChange, SensorEventListener {
	private ImageView btnUpHome;
	private PopupMenuImageView btnMenu;
	private TextView textTitle;
	private TextView textHiti;
	private TextView btnDelete;
	private TextView btnConfirm;
	private BallsAdapter ballsAdapter;
	private MGridView ballGridView;
	/**
	 * Kept in step with the selected flags of the adapter items by onItemClick, clearBall and the
	 * random pickers; onClick and returnBetInfo read it instead of recounting the items.
	 */
	private int BallCounter = 0;// 红球个数
	/**
	 * Static, so the last bet count is shared by every instance of this activity.
	 */
	private static int num = 0;
	/**
	 * Read from the launching intent in initView. A value of 1 makes returnBetInfo broadcast the
	 * bet; any other value, including the default -1, opens BettingSZCActivity.
	 */
	private int to = -1;
	/**
	 * Stays null until the term task succeeds, in which case null is passed on as the term and
	 * time extras.
	 */
	private String term = null;
	private String time = null;
	private View viewMaskLayer;
	/**
	 * Miss counts indexed by ball position; it is filled on the background thread and is null
	 * until then.
	 */
	private List<Integer> dataList;
	/**
	 * The largest miss count; every ball whose count equals it is highlighted, so ties are all
	 * marked.
	 */
	private Integer maxYl;
	private TextView tvYl;
	private TextView termInfo;
	private TextView termTime;
	private LinearLayout termLayout;
	private SensorManager manager;
	private Vibrator vibrator;
	private LinkedList<String> ball;
	private ImageView imgYaoYiYao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lottery_qlc);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.xh_txt_hiti)).setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_7_html)));
		tvYl = (TextView) findViewById(R.id.tv_yl);
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		ballGridView = (MGridView) findViewById(R.id.gridview_qlc_ball);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		ballGridView.setOnItemClickListener(this);
		ballsAdapter = new BallsAdapter(this);
		ballGridView.setAdapter(ballsAdapter);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // 传感器
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Both tasks are fields started once here, so they run one time per activity instance.
		task.execute();
		missDataTask.execute();

	}

	@Override
	protected void initView() {
		// Must run after findViewById, because btnMenu and viewMaskLayer are only assigned there.
		btnMenu.setParams(viewMaskLayer, "http://mapi.example/help/introduce/qlc.html");
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("七乐彩");
		textHiti.setText(Html.fromHtml("0注" + " 共<font color=red>0</font>元"));
		initBallList();
	}

	@Override
	public View onItemChanged(int position, View view, ViewGroup viewGroup) {
		viewHolder holder;
		BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
		if (view == null) {
			int layoutId = R.layout.ballgridview_red_ball_item;
			holder = new viewHolder();
			LayoutInflater inflater = LayoutInflater.from(BaseApplication.baseApplication);
			view = inflater.inflate(layoutId, viewGroup, false);
			holder.ball_num = (TextView) view.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) view.findViewById(R.id.txt_ball_yl);
			view.setTag(holder);
		} else {
			holder = (viewHolder) view.getTag();
		}
		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		boolean color = ballItem.isColor();
		holder.ball_num.setText(num);

		// The miss label appears only when a count exists for this position. If parsing stopped
		// early, later balls show no label.
		if (dataList != null) {
			if (dataList.size() > position) {
				holder.ball_yl.setVisibility(View.VISIBLE);
				holder.ball_yl.setText("" + dataList.get(position));
				if (dataList.get(position).equals(maxYl)) {
					holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
				} else {
					holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
				}

			} else {
				holder.ball_yl.setVisibility(View.GONE);
			}
		} else {
			holder.ball_yl.setVisibility(View.GONE);
		}

		if (selected) {

			// Every ball from initBallList has the color flag set, so a selected ball in this grid
			// is drawn red.
			if (color) {
				holder.ball_num.setBackgroundResource(R.drawable.ball_red);
				holder.ball_num.setTextColor(Color.WHITE);
			} else {
				holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
				holder.ball_num.setTextColor(Color.WHITE);
			}
		} else {
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			if (color) {

				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			} else {
				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
			}
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridview_qlc_ball:
			BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
			// Caps the selection at 15. At the cap, tapping an unselected ball shows a toast and
			// leaves the count at 15, while tapping a selected one frees it and drops the count to
			// 14.
			if (BallCounter >= 15) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, R.string.txt_choose_ball_area_15, Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					BallCounter--;
				}
				setNumberMoney(BallCounter);
				ballsAdapter.notifyDataSetChanged();
			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					BallCounter++;
				} else {
					ballItem.setSelected(false);
					BallCounter--;
				}
				setNumberMoney(BallCounter);
				ballsAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_confirm:
			// A bet needs at least seven balls; with fewer, only a hint is shown.
			if (BallCounter < 7) {
				Toast.makeText(this, getString(R.string.xh_ge_txt_hiti_7), Toast.LENGTH_SHORT).show();
			} else {
				// Closing runs before returnBetInfo builds the bet, and returnBetInfo calls finish
				// again on both of its paths.
				finish();
				returnBetInfo();
			}
			break;
		case R.id.toolbar_delete:// 清空
			clearBall();
			break;
		case R.id.include_title_back:// 返回
			finish();
			break;
		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;
		}
	}

	/**
	 * 初始化七乐彩号码
	 */
	private void initBallList() {
		BallItem ballItem;
		// Balls 1 to 9 get a leading zero so that every label has two digits, such as "07". The
		// random pickers match on these exact strings.
		for (int nums = 1; nums <= 30; nums++) {
			if (nums < 10) {
				ballItem = new BallItem("0" + nums, false, true);
			} else {
				ballItem = new BallItem("" + nums, false, true);
			}
			ballsAdapter.addItem(ballItem);
		}
		ballsAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空号码和奖金
	 */
	private void clearBall() {
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		BallCounter = 0;
		ballsAdapter.notifyDataSetChanged();
		// Writes the zero summary directly instead of going through setNumberMoney.
		textHiti.setText(Html.fromHtml("0注" + " 共<font color=red>0</font>元"));
	}

	/**
	 * 设置注数和奖金
	 * 
	 * @param ball 红球个数
	 */
	private void setNumberMoney(int ball) {
		// The bet count is whatever Utils.math2 returns for the selected count and 7, and each bet
		// costs 2, so a count of 8 gives a cost of 16. Both figures pass through
		// Utils.getScientificNotation before display.
		num = Utils.math2(ball, 7);
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + num) + "注" + " 共<font color=red>" + Utils.getScientificNotation("" + moeny) + "</font>元"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is registered only while the activity is in the foreground, and
		// onPause releases it, so shakes are ignored in the background.
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL); // 注册传感器
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensoryType = event.sensor.getType();
		float[] values = event.values;
		if (sensoryType == Sensor.TYPE_ACCELEROMETER) {
			// A reading above 14 on any axis counts as a shake. Resting gravity alone stays below
			// this, and each reading over the threshold draws a fresh random set.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {
				yaoBallRandom();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void yaoBallRandom() {
		// Clears the old picks first, so the result holds only the new draw.
		clearBall();
		// Asks MakeRandomUtil for seven values from a range of 30. A ball is marked only when its
		// two-digit label equals one of the returned strings.
		ball = MakeRandomUtil.getRedBall(30, 7);
		vibrator.vibrate(500);
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for (int j = 0; j < ball.size(); j++) {
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		// The counter is set to 7 directly instead of counting the marked items.
		BallCounter = 7;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void xuanBallRandom() {
		clearBall();
		// Does the same draw as yaoBallRandom, but without vibrating.
		ball = MakeRandomUtil.getRedBall(30, 7);
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for (int j = 0; j < ball.size(); j++) {
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		BallCounter = 7;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}

	/**
	 * 功能说明：返回投注信息
	 */
	private void returnBetInfo() {
		// Collects the selected numbers in grid order, separated by commas, for example
		// "03,11,27".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.isSelected()) {
				buffer.append(ballItem.getBallNum());
				buffer.append(",");
			}
		}
		// Assumes at least one ball was appended. onClick only gets here once the counter has
		// reached seven.
		buffer.deleteCharAt(buffer.length() - 1);// 去掉最后一个","

		int count = Utils.math2(BallCounter, 7);
		String bettingType;
		// Exactly seven balls make a single bet; more than seven make a multiple bet covering
		// count bets of 2 each.
		if (BallCounter > 7) {
			bettingType = "复式投注";
		} else {
			bettingType = "单式投注";
		}
		LotteryBettingItem item = new LotteryBettingItem("七乐彩", buffer.toString(), "", bettingType, count, 2);
		if (to == 1) {
			Intent broadIntent = new Intent();
			broadIntent.setAction("com.159cai.lotteryitem.qlc");
			broadIntent.putExtra("obj", item);
			sendBroadcast(broadIntent);
			finish();
		} else {
			Intent intent = new Intent(this, BettingSZCActivity.class);
			intent.setType("qlc");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("qlc", item);
			startActivity(intent);
			finish();
		}
	}

	/***
	 * 遗漏数据
	 * 
	 */
	AsyncTask<Void, Void, List<Integer>> missDataTask = new AsyncTask<Void, Void, List<Integer>>() {
		@Override
		protected List<Integer> doInBackground(Void... arg0) {
			// Fetches the miss data as JSON and maps it onto MissDataInfo. A null parse result or
			// an empty row list leaves dataList as it was.
			String succ = new PublicService().getMissData("07", "hmyl_all.xml");
			MissDataInfo tt = JSON.parseObject(succ, MissDataInfo.class);
			if (tt != null) {
				List<MissDataInfo.RowInfo> row = tt.xml.row;
				if (row != null && row.size() > 0) {
					dataList = new ArrayList<Integer>();
					int curr;
					for (int i = 0; i < row.size(); i++) {
						MissDataInfo.RowInfo rowInfo = row.get(i);
						try {
							// Row i maps to ball position i. The first count that is not numeric
							// stops the loop, and only the counts parsed before it are kept; for
							// example, a failure at row 3 leaves three values.
							curr = Integer.parseInt(rowInfo.curyl);
							dataList.add(i, curr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							break;
						}
					}
					// An empty list leaves maxYl null, so equals never matches and no ball is
					// highlighted.
					maxYl = dataList.isEmpty() ? null : Collections.max(dataList);
				}
			}
			return dataList;
		}

		@Override
		protected void onPostExecute(List<Integer> result) {
			try {
				if (result == null || result.size() <= 0) {
					tvYl.setVisibility(View.GONE);
				} else {
					// Redrawing here lets onItemChanged pick up the dataList and maxYl set by
					// doInBackground.
					ballsAdapter.notifyDataSetChanged();
					tvYl.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取期号及截止时间
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			// A null result means the request failed. A result without a term number is reported
			// as a timeout instead.
			PhoneTermInfo hmDlt = new PublicService().phoneTermInfo("qlc");
			return hmDlt;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo recordBean) {
			try {
				if (recordBean == null) {
					Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {
					if (recordBean.getTermNo() == null) {
						Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
						termLayout.setVisibility(View.GONE);
					} else {
						try {
							term = recordBean.getTermNo();
							time = recordBean.getStopSaleTime();

							// term and time are stored before this check, so empty strings still
							// reach returnBetInfo even though the term bar is hidden.
							if (term == null || time == null || term.equals("") || time.equals("")) {
								termLayout.setVisibility(View.GONE);
							} else {
								termInfo.setText("第" + recordBean.getTermNo() + "期");
								// Shows characters 5 through 15 of the stop-sale time. A shorter
								// string throws here, the inner catch swallows the error, and the
								// term label stays set while the time label is left unchanged.
								termTime.setText(recordBean.getStopSaleTime().substring(5, 16) + " 截止");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected class viewHolder {
		public TextView ball_num;
		public TextView ball_yl;

	}

	@Override
	protected void onDestroy() {
		// Cancels with interruption any task that has not already been cancelled, so a finished
		// task is also cancelled. This happens before super.onDestroy.
		if (null != task && !task.isCancelled()) {
			task.cancel(true);
		}
		if (null != missDataTask && !missDataTask.isCancelled()) {
			missDataTask.cancel(true);
		}
		super.onDestroy();
	}
}
