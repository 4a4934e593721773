/*
 * Runs the 时时彩 betting screen: the user picks digits, or 大小单双 options, in one of five play modes
 * (pager values 0, 1, 2, 3 and 5), sees the bet count and cost, and confirms to send the picks on
 * as a LotteryBettingItem. onCreate binds the views, reads the intent extras, switches the layout
 * to the chosen mode, fills seven ball grids and starts a background load of the current term
 * number. Selection state is kept twice: as the selected flag on each BallItem in the seven
 * adapters, and as seven per-grid counters. Each tap, random pick or mode change updates both
 * before setNumberMoney or clearBall refreshes the totals. The shake listener is registered in
 * onResume and removed in onPause, so random picks by shaking only happen while the screen is in
 * front.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;

import java.util.LinkedList;
import java.util.List;

/**
 * 时时彩投注页面
 */
public class LotterySCActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IAdapterChange,
		SensorEventListener {

	/**
	 * BonusHiti shows the fixed prize and profit for the current picks, and textHiti shows the bet
	 * count and cost; both are rewritten by setNumberMoney and reset by clearBall and mode
	 * changes.
	 */
	private TextView btnConfirm, btnDelete, btnMenu, game,
			history, BonusHiti, textHiti,

			termInfo, termTime;
	private ImageButton btnUpHome;
	private TextView textTitle;
	private ImageView imgYaoYiYao, imgSelect;

	/**
	 * Holds the single play-type key that the type popup marks as current. The same list instance
	 * is given to pAdapter and is cleared and refilled in place, never replaced.
	 */
	private List<String> lx = new LinkedList<String>();

	/**
	 * Help popup anchored under the menu button, holding the history and rules entries.
	 */
	private PopupWindow pop;
	private View pv;

	private PublicGridView gridview; // 切换玩法类型gridview
	/**
	 * Drop-down opened from the title to switch play type; built in iniPopupWindow.
	 */
	private PopupWindow pw;

	private HeMaiPopuWindowAdapter pAdapter;

	// 切换界面
	private int pager = 1;
	/**
	 * Value of the "to" extra, -1 when absent; 1 makes returnBetInfo broadcast the bet and finish
	 * instead of opening BettingSSCActivity.
	 */
	private int to = -1;
	// label
	private LinearLayout layoutGe, layoutShi, layoutBai, layoutQian,
			layoutWan, layoutDa, layoutXiao;

	/**
	 * Five digit grids (units through ten-thousands) plus two 大小单双 grids for the units and tens
	 * positions, each with its own adapter below.
	 */
	private MGridView ballGeGridView, ballShiGridView, ballBaiGridView,
			ballQianGridView, ballWanGridView, ballDXSDGeGridView,
			ballDXSDShiGridView;
	private BallsAdapter ballGeAdapter, ballShiAdapter, ballBaiAdapter,
			ballQianAdapter, ballWanAdapter, ballDXSDGeAdapter,
			ballDXSDShiAdapter;
	/**
	 * Number of selected balls per grid: 0 to 10 for a digit grid, only 0 or 1 for a 大小单双 grid,
	 * because those grids allow one choice each.
	 */
	private int BallGeCounter = 0, BallShiCounter = 0, BallBaiCounter = 0,
			BallQianCounter = 0, BallWanCounter = 0, BallDgeCounter = 0,
			BallDshiCounter = 0;

	/**
	 * Bet count last computed by setNumberMoney; returnBetInfo puts this value into the bet rather
	 * than recounting.
	 */
	private int num = 0;

	// Random
	private LinkedList<String> ge, shi, bai, qian, wan;
	/**
	 * Results of MakeRandomUtil for the random picks; only element 0 of each list is read.
	 */
	private LinkedList<Integer> dge, dshi;
	/**
	 * Labels of the four 大小单双 options from resources, used as ball text and indexed by the
	 * getDBall results.
	 */
	private String[] dsdx;

	// post期号截止时间
	private String term = null;
	/**
	 * Term number and stop-sale time from the background load; both stay null until it succeeds,
	 * and term is what the history screen receives.
	 */
	private String time = null;

	// 加载期号截止时间
	private LinearLayout termLayout;

	/**
	 * The order matters: views and adapters must exist before initView uses them, and initView
	 * fills lx before iniPopupWindow hands it to the popup adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sc);
		findViewById();
		initView();
		initPopupView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		btnUpHome = (ImageButton) findViewById(R.id.actionbar_uphome);
		btnMenu = (TextView) findViewById(R.id.actionbar_menu);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.actionbar_title);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgSelect = (ImageView) findViewById(R.id.title_list_open);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		BonusHiti = (TextView) findViewById(R.id.bonus_hiti);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);

		// The arrow beside the title is shown to hint that tapping the title opens the play-type
		// list.
		imgSelect.setVisibility(View.VISIBLE);

		imgYaoYiYao.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		textTitle.setOnClickListener(this);

		// 加速度传感器service
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		ballGeGridView = (MGridView) findViewById(R.id.gridview_sc_ge_ball);
		ballGeGridView.setOnItemClickListener(this);
		// The activity is passed to every BallsAdapter; its onItemChanged below, from
		// IAdapterChange, tells the grids apart only by the parent view's id.
		ballGeAdapter = new BallsAdapter(this);
		ballGeGridView.setAdapter(ballGeAdapter);

		ballShiGridView = (MGridView) findViewById(R.id.gridview_sc_shi_ball);
		ballShiGridView.setOnItemClickListener(this);
		ballShiAdapter = new BallsAdapter(this);
		ballShiGridView.setAdapter(ballShiAdapter);

		ballBaiGridView = (MGridView) findViewById(R.id.gridview_sc_bai_ball);
		ballBaiGridView.setOnItemClickListener(this);
		ballBaiAdapter = new BallsAdapter(this);
		ballBaiGridView.setAdapter(ballBaiAdapter);

		ballQianGridView = (MGridView) findViewById(R.id.gridview_sc_qian_ball);
		ballQianGridView.setOnItemClickListener(this);
		ballQianAdapter = new BallsAdapter(this);
		ballQianGridView.setAdapter(ballQianAdapter);

		ballWanGridView = (MGridView) findViewById(R.id.gridview_sc_wan_ball);
		ballWanGridView.setOnItemClickListener(this);
		ballWanAdapter = new BallsAdapter(this);
		ballWanGridView.setAdapter(ballWanAdapter);

		ballDXSDGeGridView = (MGridView) findViewById(R.id.gridview_sc_dx_ge_ball);
		ballDXSDGeGridView.setOnItemClickListener(this);
		ballDXSDGeAdapter = new BallsAdapter(this);
		ballDXSDGeGridView.setAdapter(ballDXSDGeAdapter);

		ballDXSDShiGridView = (MGridView) findViewById(R.id.gridview_sc_dx_shi_ball);
		ballDXSDShiGridView.setOnItemClickListener(this);
		ballDXSDShiAdapter = new BallsAdapter(this);
		ballDXSDShiGridView.setAdapter(ballDXSDShiAdapter);

		layoutGe = (LinearLayout) findViewById(R.id.layout_ge_wei);
		layoutShi = (LinearLayout) findViewById(R.id.layout_shi_wei);
		layoutBai = (LinearLayout) findViewById(R.id.layout_bai_wei);
		layoutQian = (LinearLayout) findViewById(R.id.layout_qian_wei);
		layoutWan = (LinearLayout) findViewById(R.id.layout_wan_wei);
		layoutDa = (LinearLayout) findViewById(R.id.layout_dx_shi_wei);
		layoutXiao = (LinearLayout) findViewById(R.id.layout_dx_ge_wei);

		// Only a starting state; changeType in initView sets the real visibility of every position
		// row.
		layoutGe.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		// 接收切换界面玩法
		final Intent intent = getIntent();
		// With no extras the screen opens in mode 1 (一星直选) and confirm goes to BettingSSCActivity.
		pager = intent.getIntExtra("type", 1);
		to = intent.getIntExtra("to", -1);

		//设置 当前title
		if (Utils.scmap.containsKey("title")) {
			lx.add(Utils.scmap.get("type").toString());
		} else if (to != -1) {
			switch (pager) {
			case 0:
				lx.add("0");
				break;
			case 1:
				lx.add("1");
				break;
			case 2:
				lx.add("2");
				break;
			case 3:
				lx.add("3");
				break;
			case 5:
				lx.add("5");
				break;
			}
		} else
			lx.add("1");

		// Runs before initBallList, so the clearBall inside it loops over empty adapters and only
		// resets the counters and the total text.
		changeType(pager);

		BonusHiti.setText("本方案若中奖,奖金0元,盈利0元");
		textHiti.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));

		// The grids are filled after the layouts are chosen; the ball lists themselves are the
		// same for every mode.
		initBallList();

		// 加载期号
		task.execute();
	}

	// 时时彩
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Finds the BallItem to draw by matching the parent grid's id against the seven grids.
		// Every grid uses the same red ball layout, and only the selected and color flags change
		// how it looks.
		BallItem ballItem = null;
		if (parent.getId() == R.id.gridview_sc_ge_ball) {
			ballItem = (BallItem) ballGeAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_shi_ball) {
			ballItem = (BallItem) ballShiAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_bai_ball) {
			ballItem = (BallItem) ballBaiAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_qian_ball) {
			ballItem = (BallItem) ballQianAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_wan_ball) {
			ballItem = (BallItem) ballWanAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_dx_ge_ball) {
			ballItem = (BallItem) ballDXSDGeAdapter.getItem(position);
		} else if (parent.getId() == R.id.gridview_sc_dx_shi_ball) {
			ballItem = (BallItem) ballDXSDShiAdapter.getItem(position);
		}

		viewHolder holder = null;
		int ballLayout = -1;
		ballLayout = R.layout.ballgridview_red_ball_item;

		// A new cell is inflated only when no recycled view is given; the holder in its tag lets
		// later calls skip findViewById.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater
					.from(BaseApplication.baseApplication).inflate(ballLayout,
							parent, false);
			holder.ball_num = (TextView) convertView
					.findViewById(R.id.txt_ball_num);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		boolean color = ballItem.isColor();
		holder.ball_num.setText(num);

		// Selected balls get a filled red or blue background with white text, picked by the color
		// flag. Unselected balls keep the plain background and show the flag through the text
		// color instead.
		if (selected) {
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
				holder.ball_num.setTextColor(getResources().getColor(
						R.color.ssq_red_ball));
			} else {
				holder.ball_num.setTextColor(getResources().getColor(
						R.color.ssq_bule_ball));
			}
		}
		return convertView;
	}

	// 时时彩
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// gridview item点击事件
		// 个位
		if (parent.getId() == R.id.gridview_sc_ge_ball) {
			// Digit grids allow any number of balls: each tap flips one ball and moves that
			// position's counter by one, so picking 3 and 7 in the units grid leaves BallGeCounter
			// at 2.
			BallItem ballItem = (BallItem) ballGeAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				ballItem.setSelected(true);
				BallGeCounter++;
			} else {
				ballItem.setSelected(false);
				BallGeCounter--;
			}
			ballGeAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_shi_ball) {
			// 十位
			BallItem ballItem = (BallItem) ballShiAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				ballItem.setSelected(true);
				BallShiCounter++;
			} else {
				ballItem.setSelected(false);
				BallShiCounter--;
			}
			ballShiAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_bai_ball) {
			// 百位
			BallItem ballItem = (BallItem) ballBaiAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				ballItem.setSelected(true);
				BallBaiCounter++;
			} else {
				ballItem.setSelected(false);
				BallBaiCounter--;
			}
			ballBaiAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_qian_ball) {
			// 千位
			BallItem ballItem = (BallItem) ballQianAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				ballItem.setSelected(true);
				BallQianCounter++;
			} else {
				ballItem.setSelected(false);
				BallQianCounter--;
			}
			ballQianAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_wan_ball) {
			// 万位
			BallItem ballItem = (BallItem) ballWanAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				ballItem.setSelected(true);
				BallWanCounter++;
			} else {
				ballItem.setSelected(false);
				BallWanCounter--;
			}
			ballWanAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_dx_ge_ball) {
			// 个位大小单双
			BallItem ballItem = (BallItem) ballDXSDGeAdapter.getItem(position);
			// 大小单双 grids allow one choice. Tapping an unselected option clears the whole grid,
			// selects it and sets the counter to 1. Tapping the selected one clears the grid and
			// sets the counter to 0.
			if (ballItem.isSelected() == false) {
				for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
					tmp.setSelected(false);
				}
				ballItem.setSelected(true);
				BallDgeCounter = 1;
			} else {
				for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
					tmp.setSelected(false);
				}
				BallDgeCounter = 0;
			}
			ballDXSDGeAdapter.notifyDataSetChanged();

		} else if (parent.getId() == R.id.gridview_sc_dx_shi_ball) {
			// 十位大小单双
			BallItem ballItem = (BallItem) ballDXSDShiAdapter.getItem(position);
			if (ballItem.isSelected() == false) {
				for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
					tmp.setSelected(false);
				}
				ballItem.setSelected(true);
				BallDshiCounter = 1;
			} else {
				for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
					tmp.setSelected(false);
				}
				BallDshiCounter = 0;
			}
			ballDXSDShiAdapter.notifyDataSetChanged();
		}

		// Totals are recomputed after every tap, using only the counters that the current pager's
		// formula reads.
		setNumberMoney(BallGeCounter, BallShiCounter, BallBaiCounter,
				BallQianCounter, BallWanCounter, BallDgeCounter, BallDshiCounter,
				pager);
	}

	@Override
	public void onClick(View v) {
		// Handles the toolbar buttons, the title, the random-pick image and the two entries inside
		// the help popup, which were given this listener in initPopupView.
		switch (v.getId()) {
		case R.id.toolbar_confirm:
			returnBetInfo(pager);
			break;
		case R.id.toolbar_delete:
			clearBall();
			break;
		case R.id.actionbar_menu:
			// The vertical offset is the popup's own height plus 5 pixels below the anchor.
			pop.showAsDropDown(findViewById(R.id.actionbar_menu), 0,
					pop.getHeight() + 5);
			break;
		case R.id.actionbar_uphome:
			finish();
			break;
		case R.id.actionbar_title:
			// Tapping the title toggles the play-type popup.
			if (pw.isShowing())
				pw.dismiss();
			else
				pw.showAsDropDown(textTitle);
			break;
		case R.id.img_yao_yi_yao:
			// 摇一摇
			xuanBallRandom();
			break;
		case R.id.lottery_history_id:
			// The history screen gets the loaded term number, which is still null if the term load
			// has not finished or failed.
			Bundle bun = new Bundle();
			bun.putString("term", term);
			bun.putString("type", "cqssc");
			bun.putString("name", "时时彩");
			openActivity(YTheLotterySpeciesHistoryActivity.class, bun);
			break;
		case R.id.lottery_game_id:
			Intent in = new Intent(LotterySCActivity.this, LotteryGuiZe.class);
			in.putExtra("code", "http://mapi.example/help/introduce/3d.html");
			startActivity(in);
			break;
		default:
			break;
		}
	}

	// 摇一摇
	private SensorManager manager;
	private Vibrator vibrator;

	@Override
	protected void onResume() {
		super.onResume(); // 添加监听器
		// The accelerometer feeds onSensorChanged at normal delay only while the activity is
		// resumed; onPause removes the listener again.
		manager.registerListener(LotterySCActivity.this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(LotterySCActivity.this); // 取消监听器
	}

	/**
	 * Builds every ball list once. Each digit grid gets balls "0" to "9" in ascending order, and
	 * each 大小单双 grid gets dsdx[0] to dsdx[3]. The resource array must have at least four entries.
	 */
	private void initBallList() {
		// 大小单双
		dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
		// 个位
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			ballGeAdapter.addItem(ballItem);
		}
		ballGeAdapter.notifyDataSetChanged();

		// 十位
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			ballShiAdapter.addItem(ballItem);
		}
		ballShiAdapter.notifyDataSetChanged();

		// 百位
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			ballBaiAdapter.addItem(ballItem);
		}
		ballBaiAdapter.notifyDataSetChanged();

		// 千位
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			ballQianAdapter.addItem(ballItem);
		}
		ballQianAdapter.notifyDataSetChanged();

		// 万位
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			ballWanAdapter.addItem(ballItem);
		}
		ballWanAdapter.notifyDataSetChanged();

		// 个位大小单双
		for (int i = 0; i <= 3; i++) {
			BallItem ballItem = new BallItem(dsdx[i], false, true);
			ballDXSDGeAdapter.addItem(ballItem);
		}
		ballDXSDGeAdapter.notifyDataSetChanged();

		// 十位大小单双
		for (int i = 0; i <= 3; i++) {
			BallItem ballItem = new BallItem(dsdx[i], false, true);
			ballDXSDShiAdapter.addItem(ballItem);
		}
		ballDXSDShiAdapter.notifyDataSetChanged();

	}

	/**
	 * Deselects every ball in all seven grids, refreshes them, zeroes all counters and resets the
	 * total text. It leaves num and the bonus line as they are.
	 */
	private void clearBall() {
		for (int i = 0; i < ballGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
			tmp.setSelected(false);
		}

		for (int i = 0; i < ballShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
			tmp.setSelected(false);
		}

		for (int i = 0; i < ballBaiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballBaiAdapter.getItem(i);
			tmp.setSelected(false);
		}
		for (int i = 0; i < ballQianAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballQianAdapter.getItem(i);
			tmp.setSelected(false);
		}
		for (int i = 0; i < ballWanAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballWanAdapter.getItem(i);
			tmp.setSelected(false);
		}

		for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
			tmp.setSelected(false);
		}

		for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
			tmp.setSelected(false);
		}

		ballGeAdapter.notifyDataSetChanged();
		ballShiAdapter.notifyDataSetChanged();
		ballBaiAdapter.notifyDataSetChanged();
		ballQianAdapter.notifyDataSetChanged();
		ballWanAdapter.notifyDataSetChanged();

		ballDXSDGeAdapter.notifyDataSetChanged();
		ballDXSDShiAdapter.notifyDataSetChanged();

		BallGeCounter = 0;
		BallShiCounter = 0;
		BallBaiCounter = 0;
		BallQianCounter = 0;
		BallWanCounter = 0;
		BallDgeCounter = 0;
		BallDshiCounter = 0;

		textHiti.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// A reading counts as a shake when any one axis goes over 16 m/s². Gravity alone (about
		// 9.8) does not, but a reading such as (3, 17.2, 9.8) does. Each such event starts a new
		// random pick.
		int sensorType = event.sensor.getType();// 获取传感器类型
		// 加速度传感器
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}

	// 时时彩Random（摇动手机，带振动）
	private void yaoBallRandom() {
		clearBall();

		// 大小单双
		dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
		// getBall's first element is compared with the "0" to "9" ball labels; getDBall's first
		// element is used as an index into dsdx, so it has to fall in 0 to 3.
		ge = MakeRandomUtil.getBall();
		shi = MakeRandomUtil.getBall();
		bai = MakeRandomUtil.getBall();
		qian = MakeRandomUtil.getBall();
		wan = MakeRandomUtil.getBall();
		dge = MakeRandomUtil.getDBall();
		dshi = MakeRandomUtil.getDBall();

		vibrator.vibrate(500);

		// The digit labels are unique, so the search stops at the first match.
		for (int i = 0; i < ballGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
			if (tmp.getBallNum().equals(ge.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
			if (tmp.getBallNum().equals(shi.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballBaiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballBaiAdapter.getItem(i);
			if (tmp.getBallNum().equals(bai.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballQianAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballQianAdapter.getItem(i);
			if (tmp.getBallNum().equals(qian.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballWanAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballWanAdapter.getItem(i);
			if (tmp.getBallNum().equals(wan.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}

		// 大小单双 grids set every item explicitly, which keeps exactly one option selected.
		for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
			if (tmp.getBallNum().equals(dsdx[dge.get(0)])) {
				tmp.setSelected(true);
			} else
				tmp.setSelected(false);
		}
		for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
			if (tmp.getBallNum().equals(dsdx[dshi.get(0)])) {
				tmp.setSelected(true);
			} else
				tmp.setSelected(false);
		}

		// With one ball per grid every counter is 1, so any mode gets one bet costing 2 yuan; in
		// mode 3 that shows a prize of 1000 and a profit of 998.
		BallGeCounter = 1;
		ballGeAdapter.notifyDataSetChanged();

		BallShiCounter = 1;
		ballShiAdapter.notifyDataSetChanged();

		BallBaiCounter = 1;
		ballBaiAdapter.notifyDataSetChanged();

		BallQianCounter = 1;
		ballQianAdapter.notifyDataSetChanged();

		BallWanCounter = 1;
		ballWanAdapter.notifyDataSetChanged();

		BallDgeCounter = 1;
		ballDXSDGeAdapter.notifyDataSetChanged();

		BallDshiCounter = 1;
		ballDXSDShiAdapter.notifyDataSetChanged();

		setNumberMoney(BallGeCounter, BallShiCounter, BallBaiCounter,
				BallQianCounter, BallWanCounter, BallDgeCounter, BallDshiCounter,
				pager);
	}

	// 时时彩Random（点击按钮）
	private void xuanBallRandom() {
		// Random pick from the button; it does the same as yaoBallRandom but without vibrating.
		clearBall();

		// 大小单双
		dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
		ge = MakeRandomUtil.getBall();
		shi = MakeRandomUtil.getBall();
		bai = MakeRandomUtil.getBall();
		qian = MakeRandomUtil.getBall();
		wan = MakeRandomUtil.getBall();
		dge = MakeRandomUtil.getDBall();
		dshi = MakeRandomUtil.getDBall();

		for (int i = 0; i < ballGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
			if (tmp.getBallNum().equals(ge.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
			if (tmp.getBallNum().equals(shi.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballBaiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballBaiAdapter.getItem(i);
			if (tmp.getBallNum().equals(bai.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballQianAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballQianAdapter.getItem(i);
			if (tmp.getBallNum().equals(qian.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < ballWanAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballWanAdapter.getItem(i);
			if (tmp.getBallNum().equals(wan.get(0))) {
				tmp.setSelected(true);
				break;
			}
		}

		for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
			if (tmp.getBallNum().equals(dsdx[dge.get(0)])) {
				tmp.setSelected(true);
			} else
				tmp.setSelected(false);
		}
		for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
			BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
			if (tmp.getBallNum().equals(dsdx[dshi.get(0)])) {
				tmp.setSelected(true);
			} else
				tmp.setSelected(false);
		}

		BallGeCounter = 1;
		ballGeAdapter.notifyDataSetChanged();

		BallShiCounter = 1;
		ballShiAdapter.notifyDataSetChanged();

		BallBaiCounter = 1;
		ballBaiAdapter.notifyDataSetChanged();

		BallQianCounter = 1;
		ballQianAdapter.notifyDataSetChanged();

		BallWanCounter = 1;
		ballWanAdapter.notifyDataSetChanged();

		BallDgeCounter = 1;
		ballDXSDGeAdapter.notifyDataSetChanged();

		BallDshiCounter = 1;
		ballDXSDShiAdapter.notifyDataSetChanged();

		setNumberMoney(BallGeCounter, BallShiCounter, BallBaiCounter,
				BallQianCounter, BallWanCounter, BallDgeCounter, BallDshiCounter,
				pager);
	}

	/**
	 * ************************************异步下载期号************************************
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		// Fetches the current term for "cqssc" off the main thread; the result comes back in
		// onPostExecute.
		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo phoneTermInfo = new PublicService()
					.phoneTermInfo("cqssc");
			return phoneTermInfo;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result is treated as a network timeout: a toast is shown and the term bar is
			// hidden.
			if (null == result) {
				Toast.makeText(ctxt,
						R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			} else {
				term = result.getTermNo();
				time = result.getStopSaleTime();
				// The term bar is filled only when both the term and the stop time are non-empty;
				// otherwise it is hidden.
				if (null != term && null != time && !term.equals("")
						&& !time.equals("")) {
					termInfo.setText(Html
							.fromHtml("期号："
									+ "<font color=#fe932f>"
									+ result.getTermNo()
									+ "</font"));

					// The first five characters of the stop-sale time are left out of the display.
					termTime.setText(Html.fromHtml("截止时间："
							+ result.getStopSaleTime().substring(5)));
				} else {
					termLayout.setVisibility(View.GONE);
				}
			}

		}
	};

	/**
	 * 设置注数、金额
	 */
	private void setNumberMoney(int BallGeCounter, int BallShiCounter,
			int BallBaiCounter, int BallQianCounter, int BallWanCounter,
			int BallDgeCounter, int BallDshiCounter, int pager) {
		// Each mode has a fixed prize (hitI) and a bet count that is the product of the counters
		// of the positions it uses. For example, mode 2 with 3 tens and 2 units gives 6 bets
		// costing 12 yuan, a prize of 100 and a profit of 88. For an unlisted pager, hitI stays 0
		// and num keeps its previous value.
		int hitI = 0;
		switch (pager) {
		case 0:
			hitI = 4;
			num = BallDgeCounter * BallDshiCounter;
			break;
		case 1:
			hitI = 10;
			num = BallGeCounter;
			break;
		case 2:
			hitI = 100;
			num = BallGeCounter * BallShiCounter;
			break;
		case 3:
			hitI = 1000;
			num = BallGeCounter * BallShiCounter * BallBaiCounter;
			break;
		case 5:
			hitI = 100000;
			num = BallGeCounter * BallShiCounter * BallBaiCounter
					* BallQianCounter * BallWanCounter;
			break;
		}

		// Each bet costs 2 yuan. Profit can be negative: mode 1 with six balls costs 12 yuan
		// against a prize of 10, which shows -2.
		int moeny = num * 2;
		if (moeny > 0) {
			BonusHiti.setVisibility(View.VISIBLE);
			BonusHiti.setText("本方案若中奖,奖金" + hitI + "元,盈利" + (hitI - moeny)
					+ "元");

			textHiti.setText(Html.fromHtml("共" + num
					+ "注，<font color=red>" + moeny
					+ "</font>元"));
		} else {
			// With no complete bet the prize line is hidden and the totals show 0.
			BonusHiti.setVisibility(View.GONE);
			textHiti.setText(Html.fromHtml("共" + num
					+ "注，<font color=red>" + moeny
					+ "</font>元"));
		}
	}

	/**
	 * Builds the help popup. Its entries send taps to onClick, and the rules entry starts hidden.
	 * Being focusable and touchable outside, with a background set, lets a tap outside the popup
	 * close it.
	 */
	private void initPopupView() {
		pv = View.inflate(this, R.layout.lottery_help_popupview, null);
		pop = new PopupWindow(pv, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		history = (TextView) pv.findViewById(R.id.lottery_history_id);
		game = (TextView) pv.findViewById(R.id.lottery_game_id);
		game.setVisibility(View.GONE);
		history.setOnClickListener(this);
		game.setOnClickListener(this);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
		// 使其聚集
		pop.setFocusable(true);
		// 设置允许在外点击消失
		pop.setOutsideTouchable(true);
	}

	/**
	 * 投注
	 */
	private void returnBetInfo(int pager) {
		// Checks that every position the mode needs has at least one pick, shows a toast if not,
		// and otherwise builds the bet text. The bet is then broadcast or passed to
		// BettingSSCActivity, and the screen finishes in both cases. A pager outside 0, 1, 2, 3
		// and 5 does nothing.
		Intent intent = new Intent();
		LotteryBettingItem obj;
		switch (pager) {
		case 0:
			if (BallDgeCounter >= 1 && BallDshiCounter >= 1) {

				// content2 collects the option labels and content3 the matching codes by position
				// in the grid (0→5, 1→4, 2→2, 3→1), tens first, then a comma, then units. For
				// example, tens index 0 with units index 3 gives content3 "5,1".
				StringBuffer content2 = new StringBuffer();
				// 十位
				StringBuffer content3 = new StringBuffer();
				for (int i = 0; i < ballDXSDShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDShiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content2.append(tmp.getBallNum());
						switch (i) {
						case 0:
							content3.append("5");
							break;
						case 1:
							content3.append("4");
							break;
						case 2:
							content3.append("2");
							break;
						case 3:
							content3.append("1");
							break;

						}
					}
				}
				content2.append(",");
				content3.append(",");
				for (int i = 0; i < ballDXSDGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballDXSDGeAdapter.getItem(i);
					if (tmp.isSelected()) {
						content2.append(tmp.getBallNum());
						switch (i) {
						case 0:
							content3.append("5");
							break;
						case 1:
							content3.append("4");
							break;
						case 2:
							content3.append("2");
							break;
						case 3:
							content3.append("1");
							break;

						}
					}
				}

				obj = new LotteryBettingItem("时时彩",
						content2.toString(), content3.toString(), "大小单双",
						num, 2);
				// The "type" extra carries the pager value, so the receiver knows which play mode
				// the bet is for.
				intent.putExtra("type", 0);

				// When the screen was opened with to == 1, the bet goes back by broadcast with
				// this action; otherwise BettingSSCActivity is started with type "cqssc".
				if (to == 1) {
					intent.setAction("com.159cai.lotteryitem.ssc");
					intent.putExtra("obj", obj);
					sendBroadcast(intent);
					finish();
				} else {
					intent.setClass(LotterySCActivity.this,
							BettingSSCActivity.class);
					intent.setType("cqssc");
					intent.putExtra("obj", obj);
					startActivity(intent);
					finish();
				}

			} else {
				Toast.makeText(LotterySCActivity.this,
						R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case 1:
			if (BallGeCounter >= 1) {
				// One-star bets are the selected units digits run together in ascending order:
				// picking 3 and 7 gives "37", with num 2.
				StringBuffer content = new StringBuffer();
				for (int i = 0; i < ballGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
					if (tmp.isSelected()) {
						content.append(tmp.getBallNum());
					}
				}

				obj = new LotteryBettingItem("时时彩",
						content.toString(), "", "一星直选", num, 2);
				intent.putExtra("type", 1);

				if (to == 1) {
					intent.setAction("com.159cai.lotteryitem.ssc");
					intent.putExtra("obj", obj);
					sendBroadcast(intent);
					finish();
				} else {
					intent.setClass(LotterySCActivity.this,
							BettingSSCActivity.class);
					intent.setType("cqssc");
					intent.putExtra("obj", obj);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(LotterySCActivity.this,
						R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 2:
			if (BallGeCounter >= 1 && BallShiCounter >= 1) {
				// Position groups are written from the highest position down and split by commas:
				// tens {1, 5} with units {2} gives "15,2" and 2 bets.
				StringBuffer content2 = new StringBuffer();
				// 十位
				for (int i = 0; i < ballShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content2.append(tmp.getBallNum());
					}
				}
				content2.append(",");
				// 个位
				for (int i = 0; i < ballGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
					if (tmp.isSelected()) {
						content2.append(tmp.getBallNum());
					}
				}

				obj = new LotteryBettingItem("时时彩",
						content2.toString(), "", "二星直选", num, 2);
				intent.putExtra("type", 2);

				if (to == 1) {
					intent.setAction("com.159cai.lotteryitem.ssc");
					intent.putExtra("obj", obj);
					sendBroadcast(intent);
					finish();
				} else {
					intent.setClass(LotterySCActivity.this,
							BettingSSCActivity.class);
					intent.setType("cqssc");
					intent.putExtra("obj", obj);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(LotterySCActivity.this,
						R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3:
			if (BallGeCounter >= 1 && BallShiCounter >= 1
					&& BallBaiCounter >= 1) {
				// 百位
				StringBuffer content3 = new StringBuffer();
				for (int i = 0; i < ballBaiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballBaiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content3.append(tmp.getBallNum());
					}
				}
				content3.append(",");
				// 十位
				for (int i = 0; i < ballShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content3.append(tmp.getBallNum());
					}
				}
				content3.append(",");
				// 个位
				for (int i = 0; i < ballGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
					if (tmp.isSelected()) {
						content3.append(tmp.getBallNum());
					}
				}

				obj = new LotteryBettingItem("时时彩",
						content3.toString(), "", "三星直选", num, 2);
				intent.putExtra("type", 3);

				if (to == 1) {
					intent.setAction("com.159cai.lotteryitem.ssc");
					intent.putExtra("obj", obj);
					sendBroadcast(intent);
					finish();
				} else {
					intent.setClass(LotterySCActivity.this,
							BettingSSCActivity.class);
					intent.setType("cqssc");
					intent.putExtra("obj", obj);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(LotterySCActivity.this,
						R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 5:
			if (BallGeCounter >= 1 && BallShiCounter >= 1
					&& BallBaiCounter >= 1 && BallQianCounter >= 1
					&& BallWanCounter >= 1) {
				// Five-star order runs from ten-thousands to units, for example "1,23,4,5,6" with
				// 2 bets.
				StringBuffer content5 = new StringBuffer();
				// 万位
				for (int i = 0; i < ballWanAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballWanAdapter.getItem(i);
					if (tmp.isSelected()) {
						content5.append(tmp.getBallNum());
					}
				}
				content5.append(",");
				// 千位
				for (int i = 0; i < ballQianAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballQianAdapter.getItem(i);
					if (tmp.isSelected()) {
						content5.append(tmp.getBallNum());
					}
				}
				content5.append(",");
				// 百位
				for (int i = 0; i < ballBaiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballBaiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content5.append(tmp.getBallNum());
					}
				}
				content5.append(",");
				// 十位
				for (int i = 0; i < ballShiAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballShiAdapter.getItem(i);
					if (tmp.isSelected()) {
						content5.append(tmp.getBallNum());
					}
				}
				content5.append(",");
				// 个位
				for (int i = 0; i < ballGeAdapter.getCount(); i++) {
					BallItem tmp = (BallItem) ballGeAdapter.getItem(i);
					if (tmp.isSelected()) {
						content5.append(tmp.getBallNum());
					}
				}

				obj = new LotteryBettingItem("时时彩",
						content5.toString(), "", "五星直选", num, 2);
				intent.putExtra("type", 5);

				if (to == 1) {
					intent.setAction("com.159cai.lotteryitem.ssc");
					intent.putExtra("obj", obj);
					sendBroadcast(intent);
					finish();
				} else {
					intent.setClass(LotterySCActivity.this,
							BettingSSCActivity.class);
					intent.setType("cqssc");
					intent.putExtra("obj", obj);
					startActivity(intent);
					finish();
				}

			} else {
				Toast.makeText(LotterySCActivity.this,
						R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Clears all picks first, so no stale selection from another mode can reach a bet. Then it
	 * shows only the rows the mode needs: mode 0 shows both 大小单双 rows, modes 1, 2 and 3 show the
	 * lowest one, two or three digit positions, and mode 5 shows all five. For any other value
	 * only the clearing happens.
	 */
	private void changeType(int pager) {
		clearBall();
		switch (pager) {
		case 0:
			layoutGe.setVisibility(View.GONE);
			layoutShi.setVisibility(View.GONE);
			layoutBai.setVisibility(View.GONE);
			layoutQian.setVisibility(View.GONE);
			layoutWan.setVisibility(View.GONE);
			layoutDa.setVisibility(View.VISIBLE);
			layoutXiao.setVisibility(View.VISIBLE);
			textTitle.setText("时时彩-大小双单");
			break;
		case 1:
			layoutGe.setVisibility(View.VISIBLE);
			layoutShi.setVisibility(View.GONE);
			layoutBai.setVisibility(View.GONE);
			layoutQian.setVisibility(View.GONE);
			layoutWan.setVisibility(View.GONE);
			layoutDa.setVisibility(View.GONE);
			layoutXiao.setVisibility(View.GONE);
			textTitle.setText("时时彩-一星直选");
			break;
		case 2:
			layoutGe.setVisibility(View.VISIBLE);
			layoutShi.setVisibility(View.VISIBLE);
			layoutBai.setVisibility(View.GONE);
			layoutQian.setVisibility(View.GONE);
			layoutWan.setVisibility(View.GONE);
			layoutDa.setVisibility(View.GONE);
			layoutXiao.setVisibility(View.GONE);
			textTitle.setText("时时彩-二星直选");
			break;
		case 3:
			layoutGe.setVisibility(View.VISIBLE);
			layoutShi.setVisibility(View.VISIBLE);
			layoutBai.setVisibility(View.VISIBLE);
			layoutQian.setVisibility(View.GONE);
			layoutWan.setVisibility(View.GONE);
			layoutDa.setVisibility(View.GONE);
			layoutXiao.setVisibility(View.GONE);
			textTitle.setText("时时彩-三星直选");
			break;
		case 5:
			layoutGe.setVisibility(View.VISIBLE);
			layoutShi.setVisibility(View.VISIBLE);
			layoutBai.setVisibility(View.VISIBLE);
			layoutQian.setVisibility(View.VISIBLE);
			layoutWan.setVisibility(View.VISIBLE);
			layoutDa.setVisibility(View.GONE);
			layoutXiao.setVisibility(View.GONE);
			textTitle.setText("时时彩-五星直选");
			break;
		}
	}

	/**
	 * Builds the play-type popup from the names and type codes arrays. Each cell's tag holds the
	 * pager value that tapping it selects.
	 */
	private void iniPopupWindow() {
		// 引入窗口配置文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 创建PopupWindow的视图
		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow,
				null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		String namesa[] = getResources().getStringArray(R.array.sc_types_name_list);
		String counts[] = getResources().getStringArray(R.array.sc_types_list);
		pAdapter = new HeMaiPopuWindowAdapter(LotterySCActivity.this, namesa, counts, lx);
		gridview.setAdapter(pAdapter);
		// 创建PopupWindow对象
		pw = new PopupWindow(layout);
		// 设置能够获取焦点
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The current key is replaced in place so pAdapter can mark the new type after
				// notifyDataSetChanged.
				lx.clear();
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
				lx.add(txt.getTag().toString());

				// The tag is parsed as an int, so a tag that is not numeric would throw a
				// NumberFormatException here.
				pager = new Integer(txt.getTag().toString());

				changeType(pager);
				pAdapter.notifyDataSetChanged();
				if (pw.isShowing())
					pw.dismiss();
				BonusHiti.setText("本方案若中奖,奖金0元,盈利0元");
				textHiti.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));

			}
		});
		// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the grid's full
		// content height; the popup is made 10 pixels taller than that.
		gridview.measure(0, 0);
		// 设置PopupWindow的宽和高
		pw.setWidth(width);
		pw.setHeight(gridview.getMeasuredHeight() + 10);

		// 设置pw得背景
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		// 设置pw弹出窗体可点击
		pw.setOutsideTouchable(true);

	}

	/**
	 * Caches the number TextView of a recycled ball cell so onItemChanged does not look it up
	 * again.
	 */
	protected class viewHolder {
		public TextView ball_num;
	}

}
