/*
 * Lets the user pick digits for a three-position lottery bet in one of three play modes (pager 0
 * for 直选, 3 for 组三, 6 for 组六), then shows the bet count and cost and passes the finished bet on.
 * Taps on the five ball grids toggle BallItem flags and per-grid counters. setNumberMoney,
 * setZuSanNumberMoney or setZuLiuNumberMoney turn those counters into the static num and the
 * toolbar text; a shake or the dice image clears the grids and fills a random pick the same way.
 * Two AsyncTasks started from initView fetch the current term and the per-position miss counts on
 * a worker thread and apply them on the UI thread, redrawing the grids. On confirm, returnBetInfo
 * builds a LotteryBettingItem from the selected balls and either broadcasts it (to == 1) or starts
 * BettingZXActivity with the term and stop time.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.WZYLInfo;
import com.calrito.a8.entity.WZYLInfo.RowInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the listener for every click, grid tap and accelerometer event on this screen, and as
 * the IAdapterChange that draws the ball cells for all five BallsAdapters.
 */
public class LotteryPLSActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IAdapterChange,
		SensorEventListener {
	/* 布局控件 开始 */
	private TextView btnConfirm, btnDelete, textHiti, textTitle, xhHiti,
			textPrompt;
	private PopupMenuImageView btnMenu;
	/**
	 * Five ball grids: bai, shi and ge for the direct pick, and one each for the two group modes.
	 * All five share onItemClick and onItemChanged, which tell them apart by view id.
	 */
	private MGridView baiBallGridView, shiBallGridView, geBallGridView,
			zuLiuBallGridView, zuSanBallGridView;
	private ImageView imgYaoYiYao, btnUpHome;
	/**
	 * Mode containers; for each of the modes 0, 3 and 6, changeType shows one of them and hides
	 * the other two.
	 */
	private View zxlayout, zx3layout, zx6layout;
	private TextView termInfo, termTime;
	private LinearLayout termLayout;
	/* 布局控件 结束 */
	/* Adapter 开始 */
	private BallsAdapter baiBallsAdapter;
	private BallsAdapter shiBallsAdapter;
	private BallsAdapter geBallsAdapter;
	private BallsAdapter zuSanBallsAdapter;
	private BallsAdapter zuLiuBallsAdapter;
	/* Adapter 结束 */
	private int shiCounter = 0;
	/**
	 * Number of balls currently selected in each grid. onItemClick moves a counter up or down,
	 * clearBall resets it, and a random direct pick sets the position counters to 1. The product
	 * of the three position counters is the direct-pick bet count.
	 */
	private int baiCounter = 0;
	private int geCounter = 0;
	// 组三
	private int zuSanCounter = 0;
	// 组六
	private int zuLiuCounter = 0;
	/** 传感器管理者 */
	private SensorManager manager;
	/** 振动器 */
	private Vibrator vibrator;
	/** 注数 */
	private static int num = 0;
	/**
	 * Last random picks. For bai every value in the list is matched against the grid; for shi and
	 * ge only the first element is.
	 */
	private LinkedList<String> bai, shi, ge;
	private LinkedList<String> zul, zus;
	// 玩法
	private PublicGridView gridview;
	// 定义PopuWindow
	private PopupWindow pw;
	// 选中的彩种的背景框
	private List<String> lx = new LinkedList<String>();
	/**
	 * Receives lx, the one-element list holding the current mode key. The popup's item click
	 * replaces that key and then notifies this adapter.
	 */
	private HeMaiPopuWindowAdapter pAdapter;
	private View viewMaskLayer;
	private Drawable drawablePopClose, drawablePopOpen;
	/**
	 * Current play mode: 0, 3 or 6. It is read from the "type" extra, changed by the popup, and
	 * passed to changeType on every switch.
	 */
	public int pager = 0;
	/**
	 * Value of the "to" extra, or -1 when absent. A value of 1 makes returnBetInfo broadcast the
	 * bet instead of opening BettingZXActivity.
	 */
	private int to = -1;
	// 期号、截止时间
	private String term = null;
	/**
	 * Term number and stop-sale time set by the term task. They stay null until it finishes and
	 * are passed as extras to BettingZXActivity.
	 */
	private String time = null;
	// ------------------------- 遗漏 --------------------------------
	private Integer maxYlBai;
	/**
	 * Largest miss count per position, or null when none was loaded. setMissData draws the count
	 * that matches it in red.
	 */
	private Integer maxYlShi;
	private Integer maxYlGe;
	private TextView tvYLBai;
	private TextView tvYLShi;
	private TextView tvYLGe;
	// 遗漏 百 十 个
	private List<Integer> missDataListBai;
	/**
	 * Miss counts per position, looked up by grid position. missDataTask writes them on the worker
	 * thread, and onItemChanged reads them while drawing cells.
	 */
	private List<Integer> missDataListShi;
	private List<Integer> missDataListGe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run first, because initView, iniPopupWindow and the listeners all use
		// the views it looks up. iniPopupWindow comes last because it hands lx, filled in
		// initView, to the popup adapter, and its dismiss listener uses the drawables initView
		// loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_pls);
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		// The five BallsAdapters are created empty here; initBallList adds their balls later.
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		xhHiti = (TextView) findViewById(R.id.xh_txt_hiti);
		textPrompt = (TextView) findViewById(R.id.tv_prompt);
		baiBallGridView = (MGridView) findViewById(R.id.gridview_pls_bai_ball);
		shiBallGridView = (MGridView) findViewById(R.id.gridview_pls_shi_ball);
		geBallGridView = (MGridView) findViewById(R.id.gridview_pls_ge_ball);
		zuLiuBallGridView = (MGridView) findViewById(R.id.gridview_pls_zuxuanliu);
		zuSanBallGridView = (MGridView) findViewById(R.id.gridview_pls_zuxuansan);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		baiBallGridView.setOnItemClickListener(this);
		shiBallGridView.setOnItemClickListener(this);
		geBallGridView.setOnItemClickListener(this);
		zuSanBallGridView.setOnItemClickListener(this);
		zuLiuBallGridView.setOnItemClickListener(this);
		baiBallsAdapter = new BallsAdapter(LotteryPLSActivity.this);
		shiBallsAdapter = new BallsAdapter(LotteryPLSActivity.this);
		geBallsAdapter = new BallsAdapter(LotteryPLSActivity.this);
		zuSanBallsAdapter = new BallsAdapter(LotteryPLSActivity.this);
		zuLiuBallsAdapter = new BallsAdapter(LotteryPLSActivity.this);
		baiBallGridView.setAdapter(baiBallsAdapter);
		shiBallGridView.setAdapter(shiBallsAdapter);
		geBallGridView.setAdapter(geBallsAdapter);
		zuSanBallGridView.setAdapter(zuSanBallsAdapter);
		zuLiuBallGridView.setAdapter(zuLiuBallsAdapter);
		zxlayout = findViewById(R.id.scroll_plw_area);
		zx3layout = findViewById(R.id.layout_zusan);
		zx6layout = findViewById(R.id.layout_zuliu);
		// 遗漏
		tvYLBai = (TextView) findViewById(R.id.tv_yl_bai);
		tvYLShi = (TextView) findViewById(R.id.tv_yl_shi);
		tvYLGe = (TextView) findViewById(R.id.tv_yl_ge);
		// manager is registered in onResume and unregistered in onPause, so shakes are handled
		// only while this screen is in front.
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
	}

	@Override
	protected void initView() {
		// Gives the menu button the mask layer and the address of a help page.
		btnMenu.setParams(viewMaskLayer,
				"http://mapi.lottery.example/help/introduce/p3.html");
		Intent intent = this.getIntent();
		to = intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 0);
		// 判断排列三当前投注是为几直、几组
		if (Utils.plsmap.containsKey("title")) {
			lx.add(Utils.plsmap.get("type").toString());
		} else if (to != -1) {
			switch (pager) {
			case 0:
				lx.add("0");
				break;
			case 3:
				lx.add("3");
				break;
			case 6:
				lx.add("6");
				break;
			}
		} else {
			lx.add("0");
		}
		// changeType runs before initBallList, so its clearBall loops over empty adapters and only
		// resets the counters and the toolbar text.
		changeType(pager);
		textHiti.setText((Html.fromHtml("0注 共<font color=red>0</font>元")));
		// Both tasks are AsyncTask fields, and an AsyncTask can be executed only once (a second
		// execute throws IllegalStateException), so initView must run only once per activity
		// instance.
		task.execute();
		missDataTask.execute();
		initBallList();
		// Bounds are set because setCompoundDrawables needs drawables that already have bounds.
		// The closed arrow is shown until the popup opens.
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),
				drawablePopClose.getMinimumHeight());
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),
				drawablePopOpen.getMinimumHeight());
		textTitle
				.setCompoundDrawables(null, null, drawablePopClose, null);
	}

	/**
	 * Shows the miss count for one ball cell. The count view is hidden when the list is null or
	 * shorter than the position, for example before missDataTask finishes or after createMissData
	 * stopped early. A count that compares equal to max is drawn in the red ball colour; the rest
	 * use the normal info colour.
	 */
	private void setMissData(List<Integer> missData, Integer max, int position,
			TextView ball_yl) {

		if (missData != null && missData.size() > position) {
			ball_yl.setVisibility(View.VISIBLE);
			ball_yl.setText("" + String.valueOf(missData.get(position)));
			if (missData.get(position) == max) {
				ball_yl.setTextColor(getResources()
						.getColor(R.color.ssq_red_ball));
			} else {
				ball_yl.setTextColor(getResources().getColor(
						R.color.common_info_color));
			}
		} else {
			ball_yl.setVisibility(View.GONE);
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		BallItem ballItem = null;
		int layoutId = 0;
		if (parent.getId() == R.id.gridview_pls_bai_ball) {
			ballItem = (BallItem) baiBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_pls_shi_ball) {
			ballItem = (BallItem) shiBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_pls_ge_ball) {
			ballItem = (BallItem) geBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_pls_zuxuansan) {
			ballItem = (BallItem) zuSanBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_pls_zuxuanliu) {
			ballItem = (BallItem) zuLiuBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		}
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(layoutId, parent, false);
			holder.ball_num = (TextView) convertView
					.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) convertView
					.findViewById(R.id.txt_ball_yl);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		boolean color = ballItem.isColor();
		holder.ball_num.setText(num);

		if (parent.getId() == R.id.gridview_pls_bai_ball) {
			setMissData(missDataListBai, maxYlBai, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_pls_shi_ball) {
			setMissData(missDataListShi, maxYlShi, position, holder.ball_yl);

		} else if (parent.getId() == R.id.gridview_pls_ge_ball) {
			setMissData(missDataListGe, maxYlGe, position, holder.ball_yl);
		}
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BallItem ballItem;
		if (parent.getId() == R.id.gridview_pls_bai_ball) {
			ballItem = (BallItem) baiBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				baiCounter++;
			} else {
				ballItem.setSelected(false);
				baiCounter--;
			}
			setNumberMoney(baiCounter, shiCounter, geCounter);
			baiBallsAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.gridview_pls_shi_ball) {
			ballItem = (BallItem) shiBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				shiCounter++;
			} else {
				ballItem.setSelected(false);
				shiCounter--;
			}
			setNumberMoney(baiCounter, shiCounter, geCounter);
			shiBallsAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.gridview_pls_ge_ball) {
			ballItem = (BallItem) geBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				geCounter++;
			} else {
				ballItem.setSelected(false);
				geCounter--;
			}
			setNumberMoney(baiCounter, shiCounter, geCounter);
			geBallsAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.gridview_pls_zuxuansan) {
			ballItem = (BallItem) zuSanBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				zuSanCounter++;
			} else {
				ballItem.setSelected(false);
				zuSanCounter--;
			}
			setZuSanNumberMoney(zuSanCounter);
			zuSanBallsAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.gridview_pls_zuxuanliu) {
			ballItem = (BallItem) zuLiuBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				zuLiuCounter++;
			} else {
				ballItem.setSelected(false);
				zuLiuCounter--;
			}
			setZuLiuNumberMoney(zuLiuCounter);
			zuLiuBallsAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:
			this.finish();
			break;
		case R.id.include_title_context:
			if (pw.isShowing())
				pw.dismiss();
			else {
				textTitle.setCompoundDrawables(null, null,
						drawablePopOpen, null);
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toolbar_confirm:
			returnBetInfo();
			break;
		case R.id.toolbar_delete:
			clearBall();
			break;
		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;
		}
	}

	/**
	 * 清空选中红、蓝球
	 */
	private void clearBall() {
		// Deselects every ball in all five grids, not only the visible mode, and zeroes all five
		// counters, so a mode switch or random pick starts from nothing. The static num keeps its
		// value; only the toolbar text is reset to zero bets and zero cost.
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) baiBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) shiBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) geBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < zuSanBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zuSanBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < zuLiuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zuLiuBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();
		zuSanBallsAdapter.notifyDataSetChanged();
		zuLiuBallsAdapter.notifyDataSetChanged();
		baiCounter = 0;
		shiCounter = 0;
		geCounter = 0;
		zuLiuCounter = 0;
		zuSanCounter = 0;
		textHiti.setText((Html
				.fromHtml("0注 共<font color=red>0</font>元")));
	}

	/**
	 * 初始化各位置号码Adapter数据
	 */
	private void initBallList() {
		// Fills each grid with ten unselected balls labelled 0 to 9 in order, so grid position i
		// holds the label i.
		int i = 0;
		for (i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			baiBallsAdapter.addItem(ballItem);
		}
		for (i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			shiBallsAdapter.addItem(ballItem);
		}
		for (i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			geBallsAdapter.addItem(ballItem);
		}
		for (i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			zuSanBallsAdapter.addItem(ballItem);
		}
		for (i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			zuLiuBallsAdapter.addItem(ballItem);
		}
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();
		zuSanBallsAdapter.notifyDataSetChanged();
		zuLiuBallsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading above 16 on any accelerometer axis, in either direction, counts as a shake. A
		// phone lying still reads about 9.8 on the vertical axis, so this takes a firm shake. Each
		// qualifying event picks again, so one shake can trigger several picks.
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the listener receives no readings while
		// the activity is paused.
		manager.registerListener(this, manager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
	}

	/**
	 * Shake pick, with a 500 ms vibration. For mode 0 it selects every bai ball that matches any
	 * value in the random list, but only the first list value in shi and ge. It then sets all
	 * three counters to 1, which gives 1 bet costing 2. Modes 3 and 6 hand off to ballshow with 2
	 * or 3.
	 */
	private void yaoBallRandom() {
		clearBall();
		clearBall();
		vibrator.vibrate(500);
		switch (pager) {
		case 0:
			bai = MakeRandomUtil.getBall();
			shi = MakeRandomUtil.getBall();
			ge = MakeRandomUtil.getBall();
			int i;
			for (i = 0; i < baiBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) baiBallsAdapter.getItem(i);
				for (int j = 0; j < bai.size(); j++) {
					if (ballItem.getBallNum().equals(bai.get(j)) == true) {
						ballItem.setSelected(true);
						break;
					}
				}
			}
			for (i = 0; i < shiBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) shiBallsAdapter.getItem(i);
				if (ballItem.getBallNum().equals(shi.get(0)) == true) {
					ballItem.setSelected(true);
					break;
				}
			}
			for (i = 0; i < geBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) geBallsAdapter.getItem(i);
				if (ballItem.getBallNum().equals(ge.get(0)) == true) {
					ballItem.setSelected(true);
					break;
				}
			}
			baiCounter = 1;
			shiCounter = 1;
			geCounter = 1;
			setNumberMoney(baiCounter, shiCounter, geCounter);
			baiBallsAdapter.notifyDataSetChanged();
			shiBallsAdapter.notifyDataSetChanged();
			geBallsAdapter.notifyDataSetChanged();
			break;
		case 3:
			ballshow(2);
			break;
		case 6:
			ballshow(3);
			break;
		}
	}

	/**
	 * The direct-pick bet count is the product of the three counters, and each bet costs 2: 2, 3
	 * and 1 selected balls give 6 bets costing 12. The count is stored in the static num, which
	 * returnBetInfo passes on. Both numbers go through Utils.getScientificNotation before they are
	 * shown.
	 */
	private void setNumberMoney(int bai, int shi, int ge) {
		num = bai * shi * ge;
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * The 组六 bet count is Utils.math2(zu, 3), and the cost is twice that. The result replaces num.
	 */
	private void setZuLiuNumberMoney(int zu) {
		num = Utils.math2(zu, 3);
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * The 组三 bet count is zu × (zu − 1): 4 balls give 4 × 3 = 12 bets costing 24. One ball gives 0
	 * and no balls give (−1) × 0 = 0, so the text reads zero until two balls are picked.
	 */
	private void setZuSanNumberMoney(int zu) {
		num = (zu - 1) * zu;
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * Dice-button pick: clears all grids, then fills the current mode the same way as
	 * yaoBallRandom, without vibration. Any other pager value leaves everything cleared.
	 */
	private void xuanBallRandom() {
		clearBall();
		switch (pager) {
		case 0:
			bai = MakeRandomUtil.getBall();
			shi = MakeRandomUtil.getBall();
			ge = MakeRandomUtil.getBall();
			int i;
			for (i = 0; i < baiBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) baiBallsAdapter.getItem(i);
				for (int j = 0; j < bai.size(); j++) {
					if (ballItem.getBallNum().equals(bai.get(j)) == true) {
						ballItem.setSelected(true);
						break;
					}
				}
			}
			for (i = 0; i < shiBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) shiBallsAdapter.getItem(i);
				if (ballItem.getBallNum().equals(shi.get(0)) == true) {
					ballItem.setSelected(true);
					break;
				}
			}
			for (i = 0; i < geBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) geBallsAdapter.getItem(i);
				if (ballItem.getBallNum().equals(ge.get(0)) == true) {
					ballItem.setSelected(true);
					break;
				}
			}
			baiCounter = 1;
			shiCounter = 1;
			geCounter = 1;
			setNumberMoney(baiCounter, shiCounter, geCounter);
			baiBallsAdapter.notifyDataSetChanged();
			shiBallsAdapter.notifyDataSetChanged();
			geBallsAdapter.notifyDataSetChanged();
			break;
		case 3:
			ballshow(2);
			break;
		case 6:
			ballshow(3);
			break;
		}
	}

	/**
	 * 返回投注内容
	 */
	private void returnBetInfo() {
		// Reads only the current mode's grids, and each mode checks its minimum first: at least
		// one ball per position for mode 0, two balls for 3, three for 6. Below the minimum it
		// shows a toast and sends nothing. num goes out as the bet count, so it must come from the
		// last count-and-cost call for this mode.
		Intent intent = new Intent();
		LotteryBettingItem bettingItem = null;
		switch (pager) {
		// 直选
		case 0:
			if (baiCounter >= 1 && shiCounter >= 1 && geCounter >= 1) {
				StringBuffer numbers = new StringBuffer(),
						showcode = new StringBuffer();
				int i;
				for (i = 0; i < baiBallsAdapter.getCount(); i++) {
					BallItem ballItem = (BallItem) baiBallsAdapter.getItem(i);
					if (!ballItem.isSelected())
						continue;
					numbers.append(ballItem.getBallNum());
					showcode.append(ballItem.getBallNum()).append(" ");
				}
				// Example: bai {1,3}, shi {5} and ge {7} give numbers "13,5,7", and showcode "1 3
				// | 5 | 7" once the trailing space is removed.
				numbers.append(",");
				showcode.append("| ");
				for (i = 0; i < shiBallsAdapter.getCount(); i++) {
					BallItem ballItem = (BallItem) shiBallsAdapter.getItem(i);
					if (!ballItem.isSelected())
						continue;
					numbers.append(ballItem.getBallNum());
					showcode.append(ballItem.getBallNum()).append(" ");
				}
				numbers.append(",");
				showcode.append("| ");
				for (i = 0; i < geBallsAdapter.getCount(); i++) {
					BallItem ballItem = (BallItem) geBallsAdapter.getItem(i);
					if (!ballItem.isSelected())
						continue;
					numbers.append(ballItem.getBallNum());
					showcode.append(ballItem.getBallNum()).append(" ");
				}
				showcode.deleteCharAt(showcode.length() - 1);
				bettingItem = new LotteryBettingItem("排列三", numbers.toString(),
						"", showcode.toString(), "直选", num, 2);
				intent.putExtra("type", 0);
			} else {
				Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		// 组三
		case 3:
			if (zuSanCounter <= 1) {
				Toast.makeText(this, R.string.xh_ge_txt_hiti_2,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < zuSanBallsAdapter.getCount(); j++) {
					BallItem ballItem = (BallItem) zuSanBallsAdapter.getItem(j);
					if (ballItem.isSelected()) {
						sb.append(ballItem.getBallNum());
						sb.append(",");
					}
				}
				// Drops the trailing comma after the last selected ball: selecting 2 and 5 gives
				// "2,5" and the display string "2 5".
				sb.deleteCharAt(sb.length() - 1);
				bettingItem = new LotteryBettingItem("排列三",
						sb.toString(), "", sb.toString().replace(",", " "),
						"组三", num, 2);
				intent.putExtra("type", 3);
			}
			break;
		// 组六
		case 6:
			if (zuLiuCounter <= 2) {
				Toast.makeText(this, R.string.xh_ge_txt_hiti_3,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < zuLiuBallsAdapter.getCount(); j++) {
					BallItem ballItem = (BallItem) zuLiuBallsAdapter.getItem(j);
					if (ballItem.isSelected()) {
						sb.append(ballItem.getBallNum());
						sb.append(",");
					}
				}
				sb.deleteCharAt(sb.length() - 1);
				bettingItem = new LotteryBettingItem("排列三",
						sb.toString(), "", sb.toString().replace(",", " "),
						"组六", num, 2);
				intent.putExtra("type", 6);
			}
			break;
		default:
			return;
		}
		// When to is 1, the item is broadcast under the fixed pls action; any other value opens
		// BettingZXActivity with the term and stop time, which are still null if the term task has
		// not finished. Both paths finish this activity.
		if (to == 1) {
			intent.setAction("com.159cai.lotteryitem.pls");
			intent.putExtra("obj", bettingItem);
			this.sendBroadcast(intent);
			this.finish();
		} else {
			intent.setClass(this, BettingZXActivity.class);
			intent.setType("pls");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("obj", bettingItem);
			this.startActivity(intent);
			this.finish();
		}
	}

	/**
	 * Builds the mode-picker popup from two string arrays, the display names and their keys, and
	 * hands lx to the adapter. A tap replaces lx with the tapped cell's tag, parses that tag into
	 * pager, and switches mode, which also clears every selection.
	 */
	private void iniPopupWindow() {
		// 加载popuwindow
		View popuwindow_layout = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_hemai_popuwindow, null);
		gridview = (PublicGridView) popuwindow_layout.findViewById(R.id.gridview);
		String[] names1 = getResources().getStringArray(R.array.zu_types_name_list);
		String[] keys1 = getResources().getStringArray(R.array.zu_types_list);
		pAdapter = new HeMaiPopuWindowAdapter(this, names1, keys1, lx);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(popuwindow_layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lx.clear();
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
				lx.add(txt.getTag().toString());
				// The tag must be a numeric string, or new Integer throws NumberFormatException.
				// changeType acts only on 0, 3 and 6.
				pager = new Integer(txt.getTag().toString());
				changeType(pager);
				pAdapter.notifyDataSetChanged();
				if (pw.isShowing())
					pw.dismiss();
			}
		});
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		// 设置点边框外可以点击
		pw.setOutsideTouchable(true);
		// Runs on every dismissal, whether from an item tap, a title tap or an outside touch. It
		// restores the closed arrow and hides the mask.
		pw.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(
						null, null, drawablePopClose, null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches the current "pls" term off the UI thread. A null result or a null term number hides
	 * the term bar and shows a toast. Otherwise term and time are stored even when one is empty,
	 * and an empty value hides the bar. The shown time is characters 5 to 15 of the stop-sale
	 * string; a shorter string throws into the catch after termInfo is set, leaving termTime
	 * unchanged.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info = new PublicService().phoneTermInfo("pls");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (result != null) {
				if (result.getTermNo() == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out,
							Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {
					try {
						term = result.getTermNo();
						time = result.getStopSaleTime();
						if (term == null || time == null || term.equals("")
								|| time.equals(""))
							termLayout.setVisibility(View.GONE);
						else {
							termInfo.setText("第" + result.getTermNo() + "期");
							termTime.setText(result.getStopSaleTime().substring(
									5, 16)
									+ " 截止");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			}
		}
	};

	// ----------------------------- 遗漏 ----------------------------------------
	// 百位 十位 个位
	AsyncTask<Void, Void, Boolean> missDataTask = new AsyncTask<Void, Void, Boolean>() {

		// Loads the miss data on the worker thread and parses it into WZYLInfo. Each of the three
		// position sections that has rows fills its list and its maximum; the others stay null.
		// The task returns true whenever it gets past parsing, and onPostExecute looks only at the
		// fields.
		@Override
		protected Boolean doInBackground(Void... params) {
			String result = new PublicService()
					.getMissData("53", "wzyl_all.xml");

			WZYLInfo info = JSON.parseObject(result, WZYLInfo.class);

			if (info == null)
				return true;

			if (info.xml.baiwei != null) {
				if (info.xml.baiwei.row != null && info.xml.baiwei.row.size() > 0) {
					List<RowInfo> list = info.xml.baiwei.row;
					if (list != null && list.size() > 0) {
						missDataListBai = createMissData(list);
						// The isEmpty check matters because createMissData returns an empty list
						// when the first row fails to parse, and Collections.max throws on an
						// empty collection.
						maxYlBai = missDataListBai.isEmpty() ? null : Collections.max(missDataListBai);
					}
				}
			}

			if (info.xml.shiwei != null) {
				if (info.xml.shiwei.row != null && info.xml.shiwei.row.size() > 0) {
					List<RowInfo> list = info.xml.shiwei.row;
					if (list != null && list.size() > 0) {
						missDataListShi = createMissData(list);
						maxYlShi = missDataListShi.isEmpty() ? null : Collections.max(missDataListShi);
					}
				}
			}

			if (info.xml.gewei != null) {
				if (info.xml.gewei.row != null && info.xml.gewei.row.size() > 0) {
					List<RowInfo> list = info.xml.gewei.row;
					if (list != null && list.size() > 0) {
						missDataListGe = createMissData(list);
						maxYlGe = missDataListGe.isEmpty() ? null : Collections.max(missDataListGe);
					}
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Redraws each position grid whose list loaded, so onItemChanged shows the counts, and
			// shows or hides that position's miss header to match.
			if (missDataListBai != null && missDataListBai.size() > 0) {
				baiBallsAdapter.notifyDataSetChanged();
				tvYLBai.setVisibility(View.VISIBLE);
			} else {
				tvYLBai.setVisibility(View.GONE);
			}

			if (missDataListShi != null && missDataListShi.size() > 0) {
				shiBallsAdapter.notifyDataSetChanged();
				tvYLShi.setVisibility(View.VISIBLE);
			} else {
				tvYLShi.setVisibility(View.GONE);
			}

			if (missDataListGe != null && missDataListGe.size() > 0) {
				geBallsAdapter.notifyDataSetChanged();
				tvYLGe.setVisibility(View.VISIBLE);
			} else {
				tvYLGe.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Parses each row's curyl, in order, into an int list where index i comes from row i. The
	 * first value that is not an integer, including null, stops the loop, so the list keeps only
	 * the rows before it: "3", "x", "5" gives [3].
	 */
	protected List<Integer> createMissData(List<RowInfo> rows) {
		List<Integer> list = new ArrayList<Integer>();

		RowInfo row;
		for (int i = 0; i < rows.size(); i++) {
			row = rows.get(i);

			try {
				int curr = Integer.parseInt(row.curyl);
				list.add(i, curr);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				break;
			}
		}

		return list;
	}

	/**
	 * 玩法切换 Type
	 * 
	 * @param type
	 */
	private void changeType(int type) {
		// Clears all selections before switching, so a pick never carries across modes. For 0, 3
		// or 6 it sets the prompt, hint and title text and shows that mode's area; any other value
		// changes nothing beyond the clear.
		clearBall();
		switch (type) {
		case 0:// 直选
			textPrompt.setText(Html.fromHtml(getString(R.string.pls_play_zhi)));
			xhHiti.setText(Html
					.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
			zxlayout.setVisibility(View.VISIBLE);
			zx3layout.setVisibility(View.GONE);
			zx6layout.setVisibility(View.GONE);
			textTitle.setText("排列三-直选");
			break;
		case 3:
			textPrompt
					.setText(Html.fromHtml(getString(R.string.pls_play_zu3)));
			xhHiti.setText(Html
					.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
			zxlayout.setVisibility(View.GONE);
			zx3layout.setVisibility(View.VISIBLE);
			zx6layout.setVisibility(View.GONE);
			textTitle.setText("排列三-组三");
			break;
		case 6:
			textPrompt
					.setText(Html.fromHtml(getString(R.string.pls_play_zu6)));
			xhHiti.setText(Html
					.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
			zxlayout.setVisibility(View.GONE);
			zx3layout.setVisibility(View.GONE);
			zx6layout.setVisibility(View.VISIBLE);
			textTitle.setText("排列三-组六");
			break;
		}
	}

	/**
	 * Random group pick: takes a list from MakeRandomUtil.getWeiBall(10, type) and selects every
	 * ball whose label appears in it. The counter is set to type (2 for 组三, 3 for 组六) rather than
	 * counted, and then the cost text is recomputed. For example, 2 balls give (2 − 1) × 2 = 2
	 * bets, while the 组六 count comes from Utils.math2(3, 3).
	 */
	private void ballshow(int type) {

		switch (type) {
		case 2:
			zus = MakeRandomUtil.getWeiBall(10, type);
			for (int i = 0; i < zuSanBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zuSanBallsAdapter.getItem(i);
				for (int j = 0; j < zus.size(); j++) {
					if (ballItem.getBallNum().equals(zus.get(j)) == true) {
						ballItem.setSelected(true);
						break;
					}
				}
			}
			zuSanCounter = type;
			setZuSanNumberMoney(zuSanCounter);
			zuSanBallsAdapter.notifyDataSetChanged();
			break;
		case 3:
			zul = MakeRandomUtil.getWeiBall(10, type);
			for (int i = 0; i < zuLiuBallsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zuLiuBallsAdapter.getItem(i);
				for (int j = 0; j < zul.size(); j++) {
					if (ballItem.getBallNum().equals(zul.get(j)) == true) {
						ballItem.setSelected(true);
						break;
					}
				}
			}
			zuLiuCounter = type;
			setZuLiuNumberMoney(zuLiuCounter);
			zuLiuBallsAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Caches the number and miss-count views of one ball cell. It is stored as the cell's tag, so
	 * recycled cells skip findViewById.
	 */
	protected class viewHolder {
		public TextView ball_num;
		public TextView ball_yl;
	}

}
