/*
 * Builds a pick screen with 33 red and 16 blue numbered balls in two grids. The user can tap balls
 * on and off, fill a random 6-red/1-blue pick by tapping an icon or shaking the phone, clear the
 * picks, or confirm them. Both grids use BallsAdapter, and this class draws their cells through
 * onItemChanged. Selection state lives both in each BallItem's selected flag and in the
 * RedBallCounter/BuleBallCounter fields, so every path that changes one must update the other.
 * findViewById must run before initView, because it creates the adapters that initBallList fills,
 * and it also starts the task that fetches the current term and sale deadline.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.widgets.MGridView;

import java.util.LinkedList;

public class LotterySSQActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IAdapterChange,
		SensorEventListener {
	/**
	 * Handed to the help menu in initView together with the page it shows.
	 */
	private View viewMaskLayer;
	private LinkedList<String> red;// 存放随机选出的红球号码
	private LinkedList<String> bule;// 存放随机选出的蓝球号码
	private ImageView btnUpHome; // 返回
	private PopupMenuImageView btnMenu; // 帮助菜单

	private ImageView imgYaoYiYao;
	private TextView btnDelete;
	private TextView btnConfirm;
	private TextView textHiti;

	private MGridView redBallGridView; // 红球号码列表
	private MGridView buleBallGridView; // 篮球号码列表
	private BallsAdapter redBallsAdapter; // 红球适配器
	private BallsAdapter buleBallsAdapter; // 蓝色适配器

	private SensorManager manager;
	private Vibrator vibrator;
	/**
	 * Number of red BallItems currently selected; the 20-ball limit, the confirm check and the bet
	 * count read only this counter, never the items themselves.
	 */
	private int RedBallCounter = 0; // 红色球计数器

	private int BuleBallCounter = 0; // 篮色球计数器

	private TextView termInfo; // 第几期
	private TextView termTime; // 截止时间

	private TextView textTitle;

	/**
	 * Static, so every instance of this activity shares it; only setNumberMoney writes it, and
	 * returnBetInfo computes its own local count instead.
	 */
	private static int num = 0;
	private LinearLayout termLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_ssq);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);

		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);

		textTitle = (TextView) findViewById(R.id.include_title_context);

		redBallGridView = (MGridView) findViewById(R.id.gridview_ssq_red_ball);
		buleBallGridView = (MGridView) findViewById(R.id.gridview_ssq_bule_ball);

		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);

		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);

		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);

		redBallGridView.setOnItemClickListener(this);
		buleBallGridView.setOnItemClickListener(this);

		redBallsAdapter = new BallsAdapter(this);
		buleBallsAdapter = new BallsAdapter(this);
		redBallGridView.setAdapter(redBallsAdapter);
		buleBallGridView.setAdapter(buleBallsAdapter);

		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The AsyncTask field is initialised before onCreate runs, so it exists here; an AsyncTask
		// instance can execute only once, and it is started only from this method.
		task.execute();
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		TextView tvTip = (TextView) findViewById(R.id.xh_txt_hiti);
		tvTip.setText(Html.fromHtml(getString(R.string.ssq_txt_hiti)));
	}

	/**
	 * Stays -1 when the intent has no "to" extra; returnBetInfo treats only 1 as the broadcast
	 * path.
	 */
	private int to = -1;
	/**
	 * Filled by the task's onPostExecute and forwarded to BettingSZCActivity; they stay null while
	 * the task is running or if it returned nothing.
	 */
	private String term = null;
	private String time = null;

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer,
				"http://mapi.example/help/introduce/ssq.html");
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("双色球");
		textHiti.setText(Html.fromHtml("0注 共<font color='#E13E3F'>0</font>元"));
		initBallList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Red picks are capped at 20: at the cap, tapping an unselected ball only shows a toast,
		// but tapping a selected one still deselects it. For example, with 20 selected,
		// deselecting one drops the counter to 19 and reopens selection.
		if (parent.getId() == R.id.gridview_ssq_red_ball) {
			// 获取当前这笔投注信息
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(position);
			// 判断用户是否超过红球的限定投注数,如果超过,那么就提示用户不能再选号码
			if (RedBallCounter >= 20) {
				if (ballItem.isSelected() != true) {
					Toast.makeText(this, R.string.txt_choose_ball_area_20,
							Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					RedBallCounter--;
				}
				this.setNumberMoney(RedBallCounter, BuleBallCounter);
				redBallsAdapter.notifyDataSetChanged();
			} else {
				if (ballItem.isSelected() != true) {
					ballItem.setSelected(true);
					RedBallCounter++;
				} else {
					ballItem.setSelected(false);
					RedBallCounter--;
				}
				this.setNumberMoney(RedBallCounter, BuleBallCounter);
				redBallsAdapter.notifyDataSetChanged();
			}
		} else if (parent.getId() == R.id.gridview_ssq_bule_ball) {
			// 获取当前这笔投注信息
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(position);
			// Blue balls have no cap; each tap simply toggles the ball and moves the counter by
			// one.
			if (ballItem.isSelected() != true) {
				ballItem.setSelected(true);
				BuleBallCounter++;
			} else {
				ballItem.setSelected(false);
				BuleBallCounter--;
			}
			this.setNumberMoney(RedBallCounter, BuleBallCounter);
			buleBallsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.include_title_back:
			finish();
			break;
		case R.id.toolbar_confirm:
			// A bet needs at least 6 red balls and 1 blue ball; anything less only shows a toast.
			if (RedBallCounter >= 6 && BuleBallCounter >= 1) 
			{
				finish();
				// finish() only asks for the activity to close, so returnBetInfo still runs and
				// reads the current selections.
				returnBetInfo();
			} else 
			{
				Toast.makeText(this, "最少选择6个红球和一个蓝球",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.toolbar_delete:
			clearBall();
			break;

		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;

		default:
			break;
		}
	}

	/**
	 * Called back by BallsAdapter to build each cell. The parent grid's id picks both the data
	 * item and the layout, red or blue. A selected ball gets the filled red or blue drawable with
	 * white text; an unselected one gets the plain drawable with text in its colour.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BallItem ballItem = null;
		int resId = 0;

		if (parent.getId() == R.id.gridview_ssq_red_ball) {
			ballItem = (BallItem) redBallsAdapter.getItem(position);
			resId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_ssq_bule_ball) {
			ballItem = (BallItem) buleBallsAdapter.getItem(position);
			resId = R.layout.ballgridview_bule_ball_item;
		}

		viewHolder holder = null;
		// Each grid has its own adapter, so a recycled view always comes from the same layout and
		// already carries its viewHolder tag.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(resId, parent, false);
			holder.ball_num = (TextView) convertView
					.findViewById(R.id.txt_ball_num);
			convertView.setTag(holder);

		} else {
			holder = (viewHolder) convertView.getTag();
		}

		String ball_num_text = ballItem.getBallNum();
		boolean ball_selected = ballItem.isSelected();
		boolean ball_type = ballItem.isColor();

		holder.ball_num.setText(ball_num_text);
		if (ball_selected == true) {
			if (ball_type) {
				holder.ball_num.setBackgroundResource(R.drawable.ball_red);
				holder.ball_num.setTextColor(Color.WHITE);
			} else {
				holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
				holder.ball_num.setTextColor(Color.WHITE);
			}
		} else {
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			if (ball_type) {
				holder.ball_num.setTextColor(this.getResources().getColor(
						R.color.ssq_red_ball));
			} else {
				holder.ball_num.setTextColor(this.getResources().getColor(
						R.color.ssq_bule_ball));
			}
		}
		return convertView;
	}

	/**
	 * 初始化双色球选号列表
	 */
	private void initBallList() {
		// Labels are zero-padded to two digits, so 7 becomes "07". The random pickers match balls
		// by string equality against these labels, so the numbers they generate must use the same
		// format.
		for (int i = 1; i <= 33; i++) {
			BallItem ballItem;
			// The third argument is the colour flag: true marks red, false marks blue, and
			// onItemChanged uses it to choose drawables and text colours.
			if (i < 10) {
				ballItem = new BallItem("0" + i, false, true);
			} else {
				ballItem = new BallItem("" + i, false, true);
			}
			redBallsAdapter.addItem(ballItem);
		}

		for (int j = 1; j <= 16; j++) {
			BallItem ballItem;
			if (j < 10) {
				ballItem = new BallItem("0" + j, false, false);
			} else {
				ballItem = new BallItem("" + j, false, false);
			}
			buleBallsAdapter.addItem(ballItem);
		}
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
	}

	/**
	 * The parameters shadow the counter fields. The bet count is Utils.math2(red, 6) times
	 * Utils.math2(blue, 1), and each bet costs 2, so a count of 7 shows as 7 bets totalling 14
	 * yuan.
	 */
	private void setNumberMoney(int RedBallCounter, int BuleBallCounter) {

		// 计算注数
		num = Utils.math2(RedBallCounter, 6) * Utils.math2(BuleBallCounter, 1);
		int moeny = num * 2;

		textHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + num)
				+ "注 共<font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + moeny) + "</font>元"));
	}

	/**
	 * Deselects every ball in both grids, zeroes both counters and resets the summary to its
	 * initial zero text; both random pickers call it first.
	 */
	private void clearBall() {
		for (int i = 0; i < redBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < buleBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}

		this.RedBallCounter = 0;
		this.BuleBallCounter = 0;
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
		textHiti.setText(Html.fromHtml("0注 共<font color='#E13E3F'>0</font>元"));
	}

	/**
	 * The listener is registered only while the activity is in the foreground and removed in
	 * onPause, so shakes on other screens do nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册重力感应监听器
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 注销重力感应监听器
		manager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Fires when any axis reading exceeds 14 m/s², which gravity alone (about 9.8) never
			// reaches. Every such event triggers a new pick and vibration, so one long shake can
			// re-pick several times.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				yaoBallRandom();
			}
		}
	}

	// 摇屏换球
	private void yaoBallRandom() {
		// Shake handler: after clearing, it selects the generated numbers and sets the counters
		// straight to 6 and 1. This relies on getRedBall returning six distinct labels that exist
		// in the grid.
		clearBall();
		red = MakeRandomUtil.getRedBall(33, 6);
		bule = MakeRandomUtil.getBuleBall(16, 1);

		// The 500 ms vibration is the only difference from xuanBallRandom.
		vibrator.vibrate(500);
		for (int i = 0; i < redBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			for (int j = 0; j < red.size(); j++) {
				if (ballItem.getBallNum().equals(red.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < buleBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			// Only the first generated blue number is used.
			if (ballItem.getBallNum().equals(bule.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}

		RedBallCounter = 6;
		BuleBallCounter = 1;
		this.setNumberMoney(RedBallCounter, BuleBallCounter);
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
	}

	/**
	 * Same random pick as the shake path, without vibration; it runs when the shake icon is
	 * tapped.
	 */
	private void xuanBallRandom() {
		clearBall();
		red = MakeRandomUtil.getRedBall(33, 6);
		bule = MakeRandomUtil.getBuleBall(16, 1);

		for (int i = 0; i < redBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			for (int j = 0; j < red.size(); j++) {
				if (ballItem.getBallNum().equals(red.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < buleBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(bule.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}

		RedBallCounter = 6;
		BuleBallCounter = 1;
		this.setNumberMoney(RedBallCounter, BuleBallCounter);
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds comma-separated strings of the selected numbers in grid order and trims the trailing
	 * comma, so selecting 03 and 11 gives "03,11". deleteCharAt needs at least one selection of
	 * each colour, which the confirm check in onClick guarantees.
	 */
	private void returnBetInfo() {
		StringBuffer redBallNum = new StringBuffer();
		StringBuffer buleBallNum = new StringBuffer();

		for (int i = 0; i < redBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			if (ballItem.isSelected()) {
				redBallNum.append(ballItem.getBallNum()).append(",");
			}
		}
		redBallNum.deleteCharAt(redBallNum.length() - 1);

		for (int i = 0; i < buleBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			if (ballItem.isSelected()) {
				buleBallNum.append(ballItem.getBallNum()).append(",");
			}
		}
		buleBallNum.deleteCharAt(buleBallNum.length() - 1);
		int num = Utils.math2(RedBallCounter, 6)
				* Utils.math2(BuleBallCounter, 1);
		String playMode = "";
		// Given the confirm minimums, this is true only for exactly 6 red and 1 blue, which counts
		// as a single bet; any larger selection is a multiple bet.
		if (RedBallCounter <= 6 && BuleBallCounter <= 1) {
			playMode = "单式投注";
		} else {
			playMode = "复式投注";
		}
		LotteryBettingItem bettingItem = new LotteryBettingItem(
				"双色球", redBallNum.toString(),
				buleBallNum.toString(), playMode, num, 2);
		// When "to" is 1, the item is broadcast under the "obj" extra. Otherwise
		// BettingSZCActivity is opened with type "ssq", the fetched term and time, and the item
		// under "ssq".
		if (to == 1) {
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.ssq");
			intent.putExtra("obj", bettingItem);
			sendBroadcast(intent);
			finish();
		} else {
			Intent intent = new Intent(this, BettingSZCActivity.class);
			intent.setType("ssq");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("ssq", bettingItem);
			startActivity(intent);
		}

	}

	// 获取期次信息
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PublicService publicService = new PublicService();
			PhoneTermInfo phoneTermInfo = publicService.phoneTermInfo("ssq");
			return phoneTermInfo;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// With no result, the user sees a timeout toast and the term row is hidden.
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_time_out,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			} else {
				try {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					// A null or empty term or deadline also hides the term row instead of showing
					// blank text.
					if (term == null || time == null || term.equals("")
							|| time.equals("")) {
						termLayout.setVisibility(View.GONE);
					} else {
						termInfo.setText("第" + result.getTermNo() + "期");
						// Shows only characters 5 to 15 of the stop-sale time. A shorter value
						// makes substring throw, and the catch below logs it and leaves the row as
						// it is.
						termTime.setText(result.getStopSaleTime().substring(5,
								16) + " 截止");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Caches the number TextView on each cell's tag so onItemChanged does not look it up again
	 * when a view is reused.
	 */
	protected class viewHolder {
		public TextView ball_num;
	}
}
