/*
 * Lets the user pick one or more digits from 0 to 9 for each of seven positions, shows the bet
 * count and cost as selections change, and hands the finished bet on. Each position has its own
 * grid, adapter and counter. Taps, the random button and a strong shake all change the selection
 * flags on the adapter items, then recompute the total from the seven counters. Two background
 * tasks started from initView fill in the current term and the per-digit miss values, which the
 * grid cells read when they are redrawn. On confirm the selections are joined into a bet item that
 * is either broadcast back to the caller or passed to the betting screen.
 */
package com.calrito.a8.ui;

import android.app.Service;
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

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.WZYLInfoMultiple;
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
 * Acts as its own click, grid-item, adapter-callback and sensor listener, so each handler tells
 * the seven grids apart by view id.
 */
public class LotteryQXCActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		IAdapterChange, SensorEventListener {
	private ImageView imgYaoYiYao, btnUpHome;
	private TextView btnConfirm, btnDelete, textHiti, textTitle, termInfo, termTime;
	private LinearLayout termLayout;
	private MGridView yiBallGridView, erBallGridView, sanBallGridView, siBallGridView, wuBallGridView, liuBallGridView,
			qiBallGridView;
	private BallsAdapter yiBallsAdapter, erBallsAdapter, sanBallsAdapter, siBallsAdapter, wuBallsAdapter,
			liuBallsAdapter, qiBallsAdapter;
	/**
	 * Random picks from MakeRandomUtil.getBall for each position, compared by string equality
	 * against the ball labels. Only the two random fill methods read them.
	 */
	private LinkedList<String> yi, er, san, si, wu, liu, qi;
	private TextView tvYL1, tvYL2, tvYL3, tvYL4, tvYL5, tvYL6, tvYL7;
	private PopupMenuImageView btnMenu;
	private View viewMaskLayer;
	/**
	 * Per-position counts of selected balls. After each tap they track how many items in that
	 * position's adapter are marked selected. The bet count is their product, so a zero in any one
	 * position makes the total zero.
	 */
	private int yiCounter;
	private int erCounter;
	private int sanCounter;
	private int siCounter;
	private int wuCounter;
	private int liuCounter;
	private int qiCounter;
	private SensorManager manager; // 传感器管理
	private Vibrator vibrator; // 震动
	/**
	 * Static, so it is shared by every instance of this activity. setNumberMoney writes it and
	 * returnBetInfo copies it into the bet item.
	 */
	private static int num = 0; // 投注注数
	/**
	 * Read from the "to" extra, and -1 when the extra is absent. returnBetInfo compares it with 1
	 * to choose between broadcasting and starting the betting screen.
	 */
	private int to = -1; // 来源标记，为 1 时以广播返回投注

	/**
	 * Filled by the term task. It stays null until that task succeeds and is forwarded unchanged
	 * to the betting screen.
	 */
	private String term = null; // 期号
	private String time = null; // 销售截止时间


	/**
	 * Miss values per position, indexed by ball position in the grid. They are written on the
	 * background thread of missDataTask and stay null when the response has no rows for that
	 * position.
	 */
	private List<Integer>missDataList1;
	private List<Integer>missDataList2;
	private List<Integer>missDataList3;
	private List<Integer>missDataList4;
	private List<Integer>missDataList5;
	private List<Integer>missDataList6;
	private List<Integer>missDataList7;

	/**
	 * Largest value of the matching miss list, or null. setMissData paints the cell whose value
	 * equals it in the red ball colour.
	 */
	private Integer maxYl1;
	private Integer maxYl2;
	private Integer maxYl3;
	private Integer maxYl4;
	private Integer maxYl5;
	private Integer maxYl6;
	private Integer maxYl7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_qxc);
		// findViewById must run first because it creates the adapters that initView fills and the
		// views the tasks later update.
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		// The mask layer is handed to the menu button in initView together with a help page
		// address.
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		yiBallGridView = (MGridView) findViewById(R.id.gridview_qxc_yi_ball);
		erBallGridView = (MGridView) findViewById(R.id.gridview_qxc_er_ball);
		sanBallGridView = (MGridView) findViewById(R.id.gridview_qxc_san_ball);
		siBallGridView = (MGridView) findViewById(R.id.gridview_qxc_si_ball);
		wuBallGridView = (MGridView) findViewById(R.id.gridview_qxc_wu_ball);
		liuBallGridView = (MGridView) findViewById(R.id.gridview_qxc_liu_ball);
		qiBallGridView = (MGridView) findViewById(R.id.gridview_qxc_qi_ball);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);

		// All five buttons share onClick. The help menu button has no case there and falls to the
		// default branch.
		imgYaoYiYao.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);

		// Each grid reports taps to onItemClick, which uses the grid's id to find the right
		// adapter and counter.
		yiBallGridView.setOnItemClickListener(this);
		erBallGridView.setOnItemClickListener(this);
		sanBallGridView.setOnItemClickListener(this);
		siBallGridView.setOnItemClickListener(this);
		wuBallGridView.setOnItemClickListener(this);
		liuBallGridView.setOnItemClickListener(this);
		qiBallGridView.setOnItemClickListener(this);

		// Seven independent adapters, one per position, so a ball's selected flag only affects its
		// own position.
		yiBallsAdapter = new BallsAdapter(this);
		erBallsAdapter = new BallsAdapter(this);
		sanBallsAdapter = new BallsAdapter(this);
		siBallsAdapter = new BallsAdapter(this);
		wuBallsAdapter = new BallsAdapter(this);
		liuBallsAdapter = new BallsAdapter(this);
		qiBallsAdapter = new BallsAdapter(this);

		yiBallGridView.setAdapter(yiBallsAdapter);
		erBallGridView.setAdapter(erBallsAdapter);
		sanBallGridView.setAdapter(sanBallsAdapter);
		siBallGridView.setAdapter(siBallsAdapter);
		wuBallGridView.setAdapter(wuBallsAdapter);
		liuBallGridView.setAdapter(liuBallsAdapter);
		qiBallGridView.setAdapter(qiBallsAdapter);


		tvYL1 = (TextView) findViewById(R.id.tv_yl_yi);
		tvYL2 = (TextView) findViewById(R.id.tv_yl_er);
		tvYL3 = (TextView) findViewById(R.id.tv_yl_san);
		tvYL4 = (TextView) findViewById(R.id.tv_yl_si);
		tvYL5 = (TextView) findViewById(R.id.tv_yl_wu);
		tvYL6 = (TextView) findViewById(R.id.tv_yl_liu);
		tvYL7 = (TextView) findViewById(R.id.tv_yl_qi);

		// The sensor manager is used by onResume and onPause to attach and detach the
		// accelerometer listener.
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理服务
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		TextView tvTip = (TextView) findViewById(R.id.xh_txt_hiti);
		tvTip.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
	}

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer, "http://mapi.example/help/introduce/qxc.html");
		// The default of -1 means any launch without the extra ends at the betting screen.
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("七星彩");
		// Starts at zero bets and zero cost, matching the all-zero counters.
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		// The balls must be in the adapters before the tasks run, because missDataTask refreshes
		// these same adapters when it finishes.
		initBallList();
		// Each AsyncTask field can be executed only once, so initView must not run twice on the
		// same instance.
		task.execute();
		missDataTask.execute();
	}

	/**
	 * 期号信息
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			// Runs off the main thread and requests term data for the "qxc" code. onPostExecute
			// treats a null result as no network.
			PhoneTermInfo info = new PublicService().phoneTermInfo("qxc");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// The outer catch keeps any failure while updating views from crashing the activity
			// after the request returns.
			try {
				if (result != null) {
					// A result without a term number is reported as a timeout, and the term row is
					// hidden.
					if (result.getTermNo() == null) {
						Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
						termLayout.setVisibility(View.GONE);
					} else {
						try {
							term = result.getTermNo();
							time = result.getStopSaleTime();
							// Both values must be non-empty to show the row. Otherwise the row is
							// hidden, but the values are still kept and forwarded later.
							if (term != null && time != null && !term.equals("") && !time.equals("")) {
								termInfo.setText("第" + result.getTermNo() + "期");
								// Shows characters 5 through 15 of the stop time, followed by the
								// closing label. A stop time shorter than 16 characters throws
								// StringIndexOutOfBoundsException, which the inner catch handles.
								// In that case the term label is already set but the time label is
								// not.
								termTime.setText(result.getStopSaleTime().substring(5, 16) + " 截止");
							} else {
								termLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// layoutId stays 0 and ballItem stays null when parent is none of the seven grids.
		int layoutId = 0;
		BallItem ballItem = null;

		// All seven grids use the red ball cell layout; only the adapter they read from differs.
		if (parent.getId() == R.id.gridview_qxc_yi_ball) {
			ballItem = (BallItem) yiBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_er_ball) {
			ballItem = (BallItem) erBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_san_ball) {
			ballItem = (BallItem) sanBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_si_ball) {
			ballItem = (BallItem) siBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_wu_ball) {
			ballItem = (BallItem) wuBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_liu_ball) {
			ballItem = (BallItem) liuBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		} else if (parent.getId() == R.id.gridview_qxc_qi_ball) {
			ballItem = (BallItem) qiBallsAdapter.getItem(position);
			layoutId = R.layout.ballgridview_red_ball_item;
		}
		// The holder caches the two text views of a recycled cell, so they are looked up only when
		// a cell is first inflated.
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			// Inflated with the application context and attachToRoot false, so the grid adds the
			// view itself.
			convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(layoutId, parent, false);

			holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) convertView.findViewById(R.id.txt_ball_yl);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Values are read from the item on every call, so a cell recycled from another position is
		// fully redrawn.
		final String num = ballItem.getBallNum();
		final boolean selected = ballItem.isSelected();
		final boolean color = ballItem.isColor();
		holder.ball_num.setText(num);
		// The same position index selects the miss value, so miss list entry i belongs to ball i
		// of that grid.
		if (parent.getId() == R.id.gridview_qxc_yi_ball) {
			setMissData(missDataList1, maxYl1, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_er_ball) {
			setMissData(missDataList2, maxYl2, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_san_ball) {
			setMissData(missDataList3, maxYl3, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_si_ball) {
			setMissData(missDataList4, maxYl4, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_wu_ball) {
			setMissData(missDataList5, maxYl5, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_liu_ball) {
			setMissData(missDataList6, maxYl6, position, holder.ball_yl);
		} else if (parent.getId() == R.id.gridview_qxc_qi_ball) {
			setMissData(missDataList7, maxYl7, position, holder.ball_yl);
		}


		// Selected balls get a filled background with white text, red or blue by the colour flag.
		// Unselected balls keep the plain background, with text in the flag's colour.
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
				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			} else {
				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
			}
		}
		return convertView;
	}

	/**
	 * Shows the miss value for one cell. The view is hidden when the list is null or too short,
	 * for instance before missDataTask has finished. A value equal to max is shown in red. For
	 * example, values [3, 12, 7] with max 12 highlight only position 1.
	 */
	private void setMissData(List<Integer> missData, Integer max, int position, TextView ball_yl) {
		if (missData != null && missData.size() > position) {
			ball_yl.setVisibility(View.VISIBLE);
			ball_yl.setText("" + String.valueOf(missData.get(position)));
			// Integer.equals is used, so a null max never matches and nothing is highlighted.
			if (missData.get(position).equals(max)) {
				ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			} else {
				ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
			}
		} else {
			ball_yl.setVisibility(View.GONE);
		}
	}

	protected class viewHolder {
		public TextView ball_num;
		public TextView ball_yl;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Each branch toggles the tapped item and moves the counter in the same direction. It then
		// recomputes the total before refreshing, so the total and the grid change together.
		// Tapping ball 4 twice leaves the counter where it started.
		if (arg0.getId() == R.id.gridview_qxc_yi_ball) {
			BallItem ballItem = (BallItem) yiBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				yiCounter++;
			} else {
				ballItem.setSelected(false);
				yiCounter--;
			}
			// The total is recomputed from all seven counters, not only from the one that changed.
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			yiBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_er_ball) {
			BallItem ballItem = (BallItem) erBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				erCounter++;
			} else {
				ballItem.setSelected(false);
				erCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			erBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_san_ball) {
			BallItem ballItem = (BallItem) sanBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				sanCounter++;
			} else {
				ballItem.setSelected(false);
				sanCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			sanBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_si_ball) {
			BallItem ballItem = (BallItem) siBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				siCounter++;
			} else {
				ballItem.setSelected(false);
				siCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			siBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_wu_ball) {
			BallItem ballItem = (BallItem) wuBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				wuCounter++;
			} else {
				ballItem.setSelected(false);
				wuCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			wuBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_liu_ball) {
			BallItem ballItem = (BallItem) liuBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				liuCounter++;
			} else {
				ballItem.setSelected(false);
				liuCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			liuBallsAdapter.notifyDataSetChanged();
		} else if (arg0.getId() == R.id.gridview_qxc_qi_ball) {
			BallItem ballItem = (BallItem) qiBallsAdapter.getItem(arg2);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				qiCounter++;
			} else {
				ballItem.setSelected(false);
				qiCounter--;
			}
			setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
			qiBallsAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View arg0) {

		// The random button uses xuanBallRandom. The shake path in onSensorChanged uses
		// yaoBallRandom, which also vibrates.
		switch (arg0.getId()) {
		case R.id.include_title_back:
			finish();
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
		default:
			break;
		}

	}

	/**
	 * Unselects every ball in all seven adapters and resets all counters, so counters and flags
	 * agree again.
	 */
	private void clearBall() {
		for (int i = 0; i < yiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) yiBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < erBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) erBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < sanBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) sanBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < siBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) siBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < wuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) wuBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < liuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) liuBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for (int i = 0; i < qiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) qiBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}

		yiBallsAdapter.notifyDataSetChanged();
		erBallsAdapter.notifyDataSetChanged();
		sanBallsAdapter.notifyDataSetChanged();
		siBallsAdapter.notifyDataSetChanged();
		wuBallsAdapter.notifyDataSetChanged();
		liuBallsAdapter.notifyDataSetChanged();
		qiBallsAdapter.notifyDataSetChanged();
		// Counters are reset after the flags are cleared, and setNumberMoney then shows 0 bets at
		// 0 cost.
		yiCounter = 0;
		erCounter = 0;
		sanCounter = 0;
		siCounter = 0;
		wuCounter = 0;
		liuCounter = 0;
		qiCounter = 0;

		setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);
	}

	/**
	 * Fills each of the seven adapters with ten balls labelled 0 through 9 in order. A ball's
	 * index therefore equals its digit, and it lines up with the miss list index.
	 */
	private void initBallList() {
		for (int i = 0; i <= 9; i++) {
			// Every ball is built with the same two flags, and onItemChanged renders them in the
			// red style.
			BallItem ballItem = new BallItem(i + "", false, true);
			yiBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			erBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			sanBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			siBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			wuBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			liuBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i + "", false, true);
			qiBallsAdapter.addItem(ballItem);
		}
		yiBallsAdapter.notifyDataSetChanged();
		erBallsAdapter.notifyDataSetChanged();
		sanBallsAdapter.notifyDataSetChanged();
		siBallsAdapter.notifyDataSetChanged();
		wuBallsAdapter.notifyDataSetChanged();
		liuBallsAdapter.notifyDataSetChanged();
		qiBallsAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the miss values for all seven positions, parses them with fastjson and keeps a list
	 * and its maximum per position. The grids are redrawn on the main thread afterwards.
	 */
	AsyncTask<Void, Void, Boolean> missDataTask = new AsyncTask<Void, Void, Boolean>() {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The response is a JSON string that is parsed into WZYLInfoMultiple on the next line.
			String response = new PublicService().getMissData("51","wzyl_all.xml");
			WZYLInfoMultiple info = JSON.parseObject(response, WZYLInfoMultiple.class);
			if (info != null) {
				// A position is updated only when its block and its rows are present and
				// non-empty. Otherwise its list stays null, and its cells hide the miss text.
				if (info.xml.weizhi1 != null && info.xml.weizhi1.row != null && info.xml.weizhi1.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi1.row;
					if (rows != null && rows.size() > 0) {
						missDataList1 = createMissData(rows);
						// createMissData returns an empty list when the first row fails to parse,
						// so the max is guarded, because Collections.max throws on an empty list.
						maxYl1 = missDataList1.isEmpty() ? null : Collections.max(missDataList1);
					}
				}
				if (info.xml.weizhi2 != null && info.xml.weizhi2.row != null && info.xml.weizhi2.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi2.row;
					if (rows != null && rows.size() > 0) {
						missDataList2 = createMissData(rows);
						maxYl2 = missDataList2.isEmpty() ? null : Collections.max(missDataList2);
					}
				}

				if (info.xml.weizhi3 != null && info.xml.weizhi3.row != null && info.xml.weizhi3.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi3.row;
					if (rows != null && rows.size() > 0) {
						missDataList3 = createMissData(rows);
						maxYl3 = missDataList3.isEmpty() ? null : Collections.max(missDataList3);
					}
				}

				if (info.xml.weizhi4 != null && info.xml.weizhi4.row != null && info.xml.weizhi4.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi4.row;
					if (rows != null && rows.size() > 0) {
						missDataList4 = createMissData(rows);
						maxYl4 = missDataList4.isEmpty() ? null : Collections.max(missDataList4);
					}
				}

				if (info.xml.weizhi5 != null && info.xml.weizhi5.row != null && info.xml.weizhi5.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi5.row;
					if (rows != null && rows.size() > 0) {
						missDataList5 = createMissData(rows);
						maxYl5 = missDataList5.isEmpty() ? null : Collections.max(missDataList5);
					}
				}

				if (info.xml.weizhi6 != null && info.xml.weizhi6.row != null && info.xml.weizhi6.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi6.row;
					if (rows != null && rows.size() > 0) {
						missDataList6 = createMissData(rows);
						maxYl6 = missDataList6.isEmpty() ? null : Collections.max(missDataList6);
					}
				}

				if (info.xml.weizhi7 != null && info.xml.weizhi7.row != null && info.xml.weizhi7.row.size() > 0) {
					List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi7.row;
					if (rows != null && rows.size() > 0) {
						missDataList7 = createMissData(rows);
						maxYl7 = missDataList7.isEmpty() ? null : Collections.max(missDataList7);
					}
				}
			}

			// Always reports true; onPostExecute decides from the lists themselves.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// For each position with data, its grid is redrawn so setMissData picks up the new
				// values, and its label is shown. Without data the label is hidden.
				if (missDataList1!=null&&missDataList1.size()>0){
					yiBallsAdapter.notifyDataSetChanged();
					tvYL1.setVisibility(View.VISIBLE);
				}
				else
				{
					tvYL1.setVisibility(View.GONE);
				}
				if (missDataList2!=null&&missDataList2.size()>0) {
					erBallsAdapter.notifyDataSetChanged();
					tvYL2.setVisibility(View.VISIBLE);
				}
				else {
					tvYL2.setVisibility(View.GONE);
				}
				if (missDataList3!=null&&missDataList3.size()>0) {
					sanBallsAdapter.notifyDataSetChanged();
					tvYL3.setVisibility(View.VISIBLE);
				}
				else {
					tvYL3.setVisibility(View.GONE);
				}
				if (missDataList4!=null&&missDataList4.size()>0) {
					siBallsAdapter.notifyDataSetChanged();
					tvYL4.setVisibility(View.VISIBLE);
				}
				else {
					tvYL4.setVisibility(View.GONE);
				}
				if (missDataList5!=null&&missDataList5.size()>0) {
					wuBallsAdapter.notifyDataSetChanged();
					tvYL5.setVisibility(View.VISIBLE);
				}
				else {
					tvYL5.setVisibility(View.GONE);
				}
				if (missDataList6!=null&&missDataList6.size()>0) {
					liuBallsAdapter.notifyDataSetChanged();
					tvYL6.setVisibility(View.VISIBLE);
				}
				else {
					tvYL6.setVisibility(View.GONE);
				}
				if (missDataList7!=null&&missDataList7.size()>0) {
					qiBallsAdapter.notifyDataSetChanged();
					tvYL7.setVisibility(View.VISIBLE);
				}
				else {
					tvYL7.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each row's curyl becomes one Integer in row order. Parsing stops at the first row that fails,
	 * so entry i always belongs to row i.
	 */
	protected List<Integer> createMissData(List<WZYLInfoMultiple.RowInfo> rows) {

		List<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < rows.size(); i++) {
			WZYLInfoMultiple.RowInfo row = rows.get(i);
			int curr;
			try {
				curr = Integer.parseInt(row.curyl);
				// Entries are appended in order, so index i always equals the current size. For
				// example, rows with curyl "3", "x", "5" give [3].
				list.add(i, curr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				break;
			}
		}

		return list;
	}

	/**
	 * 计算注数和金额并显示
	 */
	private void setNumberMoney(int yi, int er, int san, int si, int wu, int liu, int qi) {
		// The bet count is the product of the seven position counts. For example, counts 2, 3, 1,
		// 1, 1, 1, 1 give 6 bets. The largest case, all ten balls in every position, is 10^7,
		// which fits in an int.
		num = yi * er * san * si * wu * liu * qi;
		// Each bet costs 2, so the example above costs 12. The maximum of 2 × 10^7 still fits in
		// an int.
		int moeny = num * 2;
		// Utils.getScientificNotation formats both numbers before they go into the HTML hint, with
		// the amount in red.
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "") + "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * 摇奖，随机注数
	 */
	private void yaoBallRandom() {
		// The shake variant of the random pick. It clears the board, vibrates for 500 ms, then
		// selects a random set the same way xuanBallRandom does.
		clearBall();
		vibrator.vibrate(500); // 设置震动时间
		// Seven independent draws, one per position.
		yi = MakeRandomUtil.getBall();
		er = MakeRandomUtil.getBall();
		san = MakeRandomUtil.getBall();
		si = MakeRandomUtil.getBall();
		wu = MakeRandomUtil.getBall();
		liu = MakeRandomUtil.getBall();
		qi = MakeRandomUtil.getBall();

		// For the first three positions, every drawn value is matched against the ball labels, and
		// each match is selected.
		for (int i = 0; i < yiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) yiBallsAdapter.getItem(i);
			for (int j = 0; j < yi.size(); j++) {
				if (ballItem.getBallNum().equals(yi.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < erBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) erBallsAdapter.getItem(i);
			for (int j = 0; j < er.size(); j++) {
				if (ballItem.getBallNum().equals(er.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < sanBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) sanBallsAdapter.getItem(i);
			for (int j = 0; j < san.size(); j++) {
				if (ballItem.getBallNum().equals(san.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		// For the last four positions only the first drawn value is used, and the loop stops at
		// the first matching ball.
		for (int i = 0; i < siBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) siBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(si.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < wuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) wuBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(wu.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < liuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) liuBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(liu.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < qiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) qiBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(qi.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		// Each counter is then set to 1, which the hint shows as one bet at a cost of 2.
		yiCounter = 1;
		erCounter = 1;
		sanCounter = 1;
		siCounter = 1;
		wuCounter = 1;
		liuCounter = 1;
		qiCounter = 1;
		setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);

		// The redraws come last, after the flags and the total are set.
		yiBallsAdapter.notifyDataSetChanged();
		erBallsAdapter.notifyDataSetChanged();
		sanBallsAdapter.notifyDataSetChanged();
		siBallsAdapter.notifyDataSetChanged();
		wuBallsAdapter.notifyDataSetChanged();
		liuBallsAdapter.notifyDataSetChanged();
		qiBallsAdapter.notifyDataSetChanged();
	}

	/**
	 * 选球，随机注数
	 */
	private void xuanBallRandom() {
		// Same as yaoBallRandom without the vibration; called from the random button.
		clearBall();
		yi = MakeRandomUtil.getBall();
		er = MakeRandomUtil.getBall();
		san = MakeRandomUtil.getBall();
		si = MakeRandomUtil.getBall();
		wu = MakeRandomUtil.getBall();
		liu = MakeRandomUtil.getBall();
		qi = MakeRandomUtil.getBall();

		// Same matching as in yaoBallRandom: all drawn values are used for the first three
		// positions, only the first for the rest.
		for (int i = 0; i < yiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) yiBallsAdapter.getItem(i);
			for (int j = 0; j < yi.size(); j++) {
				if (ballItem.getBallNum().equals(yi.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < erBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) erBallsAdapter.getItem(i);
			for (int j = 0; j < er.size(); j++) {
				if (ballItem.getBallNum().equals(er.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < sanBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) sanBallsAdapter.getItem(i);
			for (int j = 0; j < san.size(); j++) {
				if (ballItem.getBallNum().equals(san.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		for (int i = 0; i < siBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) siBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(si.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < wuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) wuBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(wu.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < liuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) liuBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(liu.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		for (int i = 0; i < qiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) qiBallsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(qi.get(0))) {
				ballItem.setSelected(true);
				break;
			}
		}
		// As in yaoBallRandom, every counter becomes 1 and the hint shows one bet.
		yiCounter = 1;
		erCounter = 1;
		sanCounter = 1;
		siCounter = 1;
		wuCounter = 1;
		liuCounter = 1;
		qiCounter = 1;
		setNumberMoney(yiCounter, erCounter, sanCounter, siCounter, wuCounter, liuCounter, qiCounter);

		yiBallsAdapter.notifyDataSetChanged();
		erBallsAdapter.notifyDataSetChanged();
		sanBallsAdapter.notifyDataSetChanged();
		siBallsAdapter.notifyDataSetChanged();
		wuBallsAdapter.notifyDataSetChanged();
		liuBallsAdapter.notifyDataSetChanged();
		qiBallsAdapter.notifyDataSetChanged();
	}

	private void returnBetInfo() {
		// Every position needs at least one selected ball. Otherwise a hint toast is shown and
		// nothing is sent.
		if (yiCounter < 1 || erCounter < 1 || sanCounter < 1 || siCounter < 1 || wuCounter < 1 || liuCounter < 1
				|| qiCounter < 1) {
			Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT).show();
			return;
		}
		// buffer holds the compact form: the digits of a position run together, and positions are
		// separated by commas. showBuffer holds the display form, with spaces between digits and
		// "| " between positions. Picks {1,5},{3},{0},{2},{7},{8},{9} give "15,3,0,2,7,8,9" and "1
		// 5 | 3 | 0 | 2 | 7 | 8 | 9".
		StringBuffer buffer = new StringBuffer();
		StringBuffer showBuffer = new StringBuffer();
		// 遍历所有出球函数，并且进行拼接
		for (int i = 0; i < yiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) yiBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		// Separators go only between positions, six in total, with none after the last position.
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < erBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) erBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < sanBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) sanBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < siBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) siBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < wuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) wuBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < liuBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) liuBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		buffer.append(",");
		showBuffer.append("| ");
		for (int i = 0; i < qiBallsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) qiBallsAdapter.getItem(i);
			if (ballItem.isSelected()) { // item如果为选中，进行拼接
				buffer.append(ballItem.getBallNum());
				showBuffer.append(ballItem.getBallNum()).append(" ");
			}
		}
		// Drops the trailing space after the last digit. The check above guarantees at least one
		// digit in the last position, so the final character is always that space.
		showBuffer.deleteCharAt(showBuffer.length() - 1);
		String bettingType = null;
		// More than one ball in any position marks a compound bet; otherwise it is a single bet.
		if (yiCounter > 1 || erCounter > 1 || sanCounter > 1 || siCounter > 1 || wuCounter > 1 || liuCounter > 1
				|| qiCounter > 1) {
			bettingType = "复式投注";
		} else {
			bettingType = "单式投注";
		}
		// The bet count comes from the static num last written by setNumberMoney, and the unit
		// price passed is 2.
		LotteryBettingItem item = new LotteryBettingItem("七星彩", buffer.toString(), "", showBuffer.toString(),
				bettingType, num, 2);

		// When to equals 1, the bet goes back to the caller by broadcast. Otherwise the betting
		// screen opens with the term and the stop time. Both paths finish this activity.
		if (to == 1) {
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.qxc");
			intent.putExtra("obj", item);
			sendBroadcast(intent);
			finish();
		} else {
			Intent intent = new Intent(this, BettingQXCActivity.class);
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("obj", item);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens to the accelerometer only while the activity is in the foreground. onPause
		// removes the listener, so shakes in the background do nothing.
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events are acted on, although the method receives every registered
		// sensor's events.
		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A reading above 16 m/s² in magnitude on any axis counts as a shake. Each such event
			// reruns yaoBallRandom, so a shake that reports several strong readings rerolls and
			// vibrates several times.
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both tasks are cancelled with interruption. AsyncTask then skips onPostExecute, so their
		// results do not touch the views after destruction.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		if (missDataTask != null && !missDataTask.isCancelled()) {
			missDataTask.cancel(true);
		}
		super.onDestroy();
	}
}
