/*
 * Runs the pick screen for an eleven-ball lottery game. Three grids of balls 01–11, one per
 * position, are built once and reused by every play type, which is selected by the integer pager
 * (1–12). Taps, shakes and the random button update the per-grid selection lists and counters, and
 * setNumberMoney then recomputes the bet count and cost shown in textHiti. Confirm checks the
 * minimum picks for the play type, and returnBetInfo serializes the picks into a
 * LotteryBettingItem that is either broadcast or handed to BettingRXActivity. Message 1 on
 * mHandler starts two worker threads whose term and miss data return as messages 3 and 2, and a
 * countdown timer sends message 1 again when the sale period ends.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.MissDataInfoSD115;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;
import com.litesuits.android.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * onItemChanged, from IAdapterChange, builds the cell views for all three ball grids. One
 * onItemClick serves all three grids and tells them apart by the parent view id.
 * SensorEventListener drives the shake-to-pick feature.
 */
public class LotterySD115Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IAdapterChange,
		SensorEventListener {
	/**
	 * Play-type menu shown under the title; it is built in iniPopupWindow and toggled by a click
	 * on the title.
	 */
	private PopupWindow popupWindow;
	private HeMaiPopuWindowAdapter pAdapter;
	/**
	 * Arrow icons for the title: the open one while the menu is showing, the close one after it is
	 * dismissed.
	 */
	private Drawable drawablePopClose, drawablePopOpen;
	/**
	 * Counters that track the sizes of list, zhi2List and zhi3List. onItemClick keeps them in step
	 * one tap at a time, clearBall zeroes all three, and the ballshow methods assign them
	 * directly.
	 */
	private int BallCounter = 0, zhi2BallCounter = 0, zhi3BallCounter = 0;
	/**
	 * Comma-split miss values, where index i belongs to the ball at grid position i (index 0 is
	 * ball 01). They stay null until the miss-data thread fills them. onItemChanged uses 0 for
	 * pagers 2–8, 1 for pager 1 and for the first grid of 11/12, 2 for pager 9, 3 for pager 10, 4
	 * for the second grid and 5 for the third grid.
	 */
	private String[] missValues0, missValues1, missValues2, missValues3,
			missValues4, missValues5;
	/**
	 * 各位置已选号码及当前玩法标识列表
	 */
	private List<String> list = new LinkedList<String>(),
			lotteryTypes = new LinkedList<String>(),
			zhi2List = new LinkedList<String>(),
			zhi3List = new LinkedList<String>();
	/**
	 * Results of the latest random draw. They are read only inside the ballshow methods, which
	 * compare them by string with each BallItem number.
	 */
	private LinkedList<String> ball, zhi2Ball, zhi3Ball;
	/**
	 * 振动器
	 */
	private Vibrator vibrator;
	/**
	 * 传感器
	 */
	private SensorManager manager;
	/**
	 * 各位置选球的适配器
	 */
	private BallsAdapter ballsAdapter, zhi2ballsAdapter, zhi3ballsAdapter;
	/**
	 * 标题
	 */
	private TextView textTitle,
	/**
	 * 位数标题
	 */
	textWei,
	/**
	 * 遗漏条件标示对应第一个球排平均遗漏
	 */
	textYL1,
	/**
	 * 遗漏条件标示对应第二个球排平均遗漏
	 */
	textYL2,
	/**
	 * 遗漏条件标示对应第三个球排平均遗漏
	 */
	textYL3, textPrompt,
	/**
	 * 下注信息
	 */
	textHiti,
	/** 小号下注信息 */
	xhHiti, termInfo, termTime;
	/**
	 * 确认按钮
	 */
	private TextView btnConfirm,
	/**
	 * 删除按钮
	 */
	btnDelete;

	/**
	 * 主页按钮
	 */
	private ImageView btnUpHome,
	/**
	 * 摇一摇按钮
	 */
	imgYaoYiYao;
	/**
	 * 第一个选球的GridView
	 */
	private MGridView ballGridView;

	/**
	 * Grid for the second position; it is shown only for pagers 11 and 12.
	 */
	private MGridView zhi2ballGridView;

	/**
	 * Grid for the third position; it is shown only for pager 12.
	 */
	private MGridView zhi3ballGridView;
	/**
	 * 第二位选择视图
	 */
	private LinearLayout zhi2Layout;

	private LinearLayout zhi3Layout;

	/**
	 * Holds the term number and countdown. Message 3 hides it when the term data is missing or
	 * empty.
	 */
	private LinearLayout termLayout;
	/**
	 * 显示选择玩法的菜单,对应popupWindow
	 */
	private PublicGridView gridview;
	/**
	 * 菜单按钮
	 */
	private PopupMenuImageView btnMenu;
	/**
	 * 遮罩层
	 */
	private View viewMaskLayer;

	/**
	 * Reused toast for the term-switch notice. It is created in onResume and cancelled in onPause,
	 * so it is non-null once the activity has resumed.
	 */
	private Toast toast;
	/**
	 * 当前选择的注数
	 */
	private static int num = 0;
	/**
	 * 每注彩票支持的最大选择个数
	 */
	private int selected = 6;
	/**
	 * 判断玩法的标识
	 */
	public int pager = 8;

	/**
	 * Where the finished bet goes: 1 means broadcast and close. Any other value opens
	 * BettingRXActivity. -1 also makes initView mark type "1" in the menu.
	 */
	private int to = 8;

	/**
	 * 初始化LotterySD115Activity,初始化控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lottery_sd115);

		// Order matters: initView reads the views looked up here, and iniPopupWindow hands
		// lotteryTypes to its adapter, so initView must have added the starting type first.
		findViewById();

		initView();

		iniPopupWindow();

	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		// Looks up every view, registers this activity as the click and item-click listener, and
		// binds one BallsAdapter to each grid.
		viewMaskLayer = findViewById(R.id.mask_layer);
		// 主页按钮
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		// 活动页按钮
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		// 删除按钮
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		// 确定按钮
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		// 选球后的description
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		// 小号快速投注
		xhHiti = (TextView) findViewById(R.id.xh_txt_hiti);
		// 标题
		textTitle = (TextView) findViewById(R.id.include_title_context);
		// 位
		textWei = (TextView) findViewById(R.id.tv_wei1);
		// 遗漏条件标示对应的平均遗漏
		textYL1 = (TextView) findViewById(R.id.tv_yl1);

		textYL2 = (TextView) findViewById(R.id.tv_yl2);

		textYL3 = (TextView) findViewById(R.id.tv_yl3);

		textPrompt = (TextView) findViewById(R.id.tv_prompt);
		// 第一个选球的GridView
		ballGridView = (MGridView) findViewById(R.id.gridview_sd115_ball);

		zhi2ballGridView = (MGridView) findViewById(R.id.gridview_sd115_ball_zhi2);

		zhi3ballGridView = (MGridView) findViewById(R.id.gridview_sd115_ball_zhi3);
		// 摇一摇图片按钮
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);

		zhi2Layout = (LinearLayout) findViewById(R.id.layout_wei2);

		zhi3Layout = (LinearLayout) findViewById(R.id.layout_wei3);

		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		// 摇一摇添加点击事件
		imgYaoYiYao.setOnClickListener(this);

		// 确定按钮添加点击事件
		btnConfirm.setOnClickListener(this);

		// 删除按钮添加点击事件
		btnDelete.setOnClickListener(this);

		// 活动页按钮添加点击事件
		btnMenu.setOnClickListener(this);

		// 主页按钮添加点击事件
		btnUpHome.setOnClickListener(this);

		// 标题添加点击事件
		textTitle.setOnClickListener(this);

		// 各选球GridView的item添加点击事件
		ballGridView.setOnItemClickListener(this);

		zhi2ballGridView.setOnItemClickListener(this);

		zhi3ballGridView.setOnItemClickListener(this);

		// Each grid gets its own adapter and therefore its own BallItem objects, so a ball picked
		// in one position does not show as picked in another.
		ballsAdapter = new BallsAdapter(this);

		zhi2ballsAdapter = new BallsAdapter(this);

		zhi3ballsAdapter = new BallsAdapter(this);

		ballGridView.setAdapter(ballsAdapter);

		zhi2ballGridView.setAdapter(zhi2ballsAdapter);

		zhi3ballGridView.setAdapter(zhi3ballsAdapter);

		// Both services are used later: the sensor manager in onResume and onPause, and the
		// vibrator on each shake pick.
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 期次号
		termInfo = (TextView) findViewById(R.id.term_info);
		// 期次时间
		termTime = (TextView) findViewById(R.id.term_time);
	}

	/**
	 * 初始化的一些参数
	 */
	@Override
	protected void initView() {

		btnMenu.setParams(viewMaskLayer,
				"http://mapi.lottery.example/help/introduce/11ydj.html");
		// Both extras default to 8, so an intent with no extras opens the 任八 play type.
		Intent intent = getIntent();

		// 获取上个Activity传来的值
		to = intent.getIntExtra("to", 8);
		pager = intent.getIntExtra("type", 8);

		// If Utils.sd115map has a "title" entry, the menu highlight comes from its "type" value.
		// pager is still taken from the intent either way.
		if (Utils.sd115map.containsKey("title")) {
			lotteryTypes.add(Utils.sd115map.get("type").toString());
		} else {// 通过上个Activity传的值的不同对pager进行不同的初始化定义
			// With to == -1 the menu marks type "1" whatever pager holds. For any other to, the
			// pager value picks the matching tag, and a pager outside 1–12 adds no tag.
			if (to != -1) {

				switch (pager) {
				case 1:
					lotteryTypes.add("1");
					break;
				case 2:
					lotteryTypes.add("2");
					break;
				case 3:
					lotteryTypes.add("3");
					break;
				case 4:
					lotteryTypes.add("4");
					break;
				case 5:
					lotteryTypes.add("5");
					break;
				case 6:
					lotteryTypes.add("6");
					break;
				case 7:
					lotteryTypes.add("7");
					break;
				case 8:
					lotteryTypes.add("8");
					break;
				case 9:
					lotteryTypes.add("9");
					break;
				case 10:
					lotteryTypes.add("10");
					break;
				case 11:
					lotteryTypes.add("11");
					// changeType below sets these layouts again for pagers 11 and 12, so their
					// final visibility comes from there.
					zhi2Layout.setVisibility(View.VISIBLE);
					break;
				case 12:
					lotteryTypes.add("12");
					zhi2Layout.setVisibility(View.VISIBLE);
					zhi3Layout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			} else {
				lotteryTypes.add("1");
			}
		}
		// 改变玩法
		changeType(pager);
		// 选球后底部提示信息初始化
		textHiti.setText(Html
				.fromHtml("0注 共<font color=red>0</font>元"));

		// mHandler is created when the field is initialized, so it is non-null here. Message 1
		// starts the term and miss-data fetch threads.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1);
		}
		// 初始化球列表
		initBallList();

		// setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
		// their intrinsic minimum size here before use.
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);

		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),

		drawablePopClose.getMinimumHeight());

		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);

		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),

		drawablePopOpen.getMinimumHeight());

		textTitle.setCompoundDrawables(null, null, drawablePopClose, null);

	}

	/**
	 * Picks the BallItem from the adapter of the grid that asked, reuses the cell through the
	 * ViewHolder stored in its tag, and styles it red or plain by selection state. It then shows
	 * that ball's miss value from the array that fits pager and grid. A value equal to the
	 * column's maximum is tinted red, so tied maxima are all highlighted. If the array is missing
	 * or shorter than the position, the value and the matching header label are hidden.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BallItem ballItem = null;
		// 根据所在的GridView取对应的球
		if (parent.getId() == R.id.gridview_sd115_ball) {
			ballItem = (BallItem) ballsAdapter.getItem(position);

		} else if (parent.getId() == R.id.gridview_sd115_ball_zhi2) {
			ballItem = (BallItem) zhi2ballsAdapter.getItem(position);

		} else if (parent.getId() == R.id.gridview_sd115_ball_zhi3) {
			ballItem = (BallItem) zhi3ballsAdapter.getItem(position);

		}
		ViewHolder holder = null;
		// Inflate only when no recycled view is passed in. A recycled view already carries its
		// holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(R.layout.ballgridview_red_ball_item, parent,
							false);

			holder.ball_num = (TextView) convertView
					.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) convertView
					.findViewById(R.id.txt_ball_yl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获得球的号码
		String num = ballItem.getBallNum();
		// 判断是否是选择状态
		boolean selected = ballItem.isSelected();
		// 设置选择的红球,num为球的号码,设置背景
		holder.ball_num.setText(num);
		if (selected) {
			holder.ball_num.setBackgroundResource(R.drawable.ball_red);
			holder.ball_num.setTextColor(Color.WHITE);
		} else {
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			holder.ball_num.setTextColor(getResources().getColor(
					R.color.ssq_red_ball));
		}
		// Example: with pager 9 and position 0, the cell shows missValues2[0], and it turns red if
		// that string equals maxM2.
		switch (pager) {
		case 1:

			if (missValues1 != null && missValues1.length > position) {
				holder.ball_yl.setVisibility(View.VISIBLE);
				textYL1.setVisibility(View.VISIBLE);
				holder.ball_yl.setText(missValues1[position]);
				if (missValues1[position].equals(maxM1))
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.ssq_red_ball));
				else
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.common_info_color));
			} else {
				holder.ball_yl.setVisibility(View.GONE);
				textYL1.setVisibility(View.GONE);
			}

			break;

		case 10:

			if (missValues3 != null && missValues3.length > position) {
				holder.ball_yl.setVisibility(View.VISIBLE);
				textYL1.setVisibility(View.VISIBLE);
				holder.ball_yl.setText(missValues3[position]);
				if (missValues3[position].equals(maxM3)) {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.ssq_red_ball));
				} else {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.common_info_color));
				}
			} else {
				holder.ball_yl.setVisibility(View.GONE);
				textYL1.setVisibility(View.GONE);
			}

			break;

		case 9:

			if (missValues2 != null && missValues2.length > position) {
				holder.ball_yl.setVisibility(View.VISIBLE);
				textYL1.setVisibility(View.VISIBLE);
				holder.ball_yl.setText(missValues2[position]);
				if (missValues2[position].equals(maxM2)) {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.ssq_red_ball));
				} else {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.common_info_color));
				}
			} else {
				holder.ball_yl.setVisibility(View.GONE);
				textYL1.setVisibility(View.GONE);
			}

			break;

		case 11:

			// Pager 11 handles only the first two grids. The third grid is hidden for this play
			// type, and its cells get no miss value.
			if (parent.getId() == R.id.gridview_sd115_ball) {
				if (missValues1 != null && missValues1.length > position) {
					holder.ball_yl.setVisibility(View.VISIBLE);
					textYL1.setVisibility(View.VISIBLE);
					holder.ball_yl.setText(missValues1[position]);
					if (missValues1[position].equals(maxM1)) {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.ssq_red_ball));
					} else {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.common_info_color));
					}
				} else {
					holder.ball_yl.setVisibility(View.GONE);
					textYL1.setVisibility(View.GONE);
				}
			}

			if (parent.getId() == R.id.gridview_sd115_ball_zhi2) {
				if (missValues4 != null && missValues4.length > position) {
					holder.ball_yl.setVisibility(View.VISIBLE);
					textYL2.setVisibility(View.VISIBLE);
					holder.ball_yl.setText(missValues4[position]);
					if (missValues4[position].equals(maxM4)) {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.ssq_red_ball));
					} else {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.common_info_color));
					}
				} else {
					holder.ball_yl.setVisibility(View.GONE);
					textYL2.setVisibility(View.GONE);
				}
			}

			break;

		case 12:

			if (parent.getId() == R.id.gridview_sd115_ball) {
				if (missValues1 != null && missValues1.length > position) {
					holder.ball_yl.setVisibility(View.VISIBLE);
					textYL1.setVisibility(View.VISIBLE);
					holder.ball_yl.setText(missValues1[position]);
					if (missValues1[position].equals(maxM1)) {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.ssq_red_ball));
					} else {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.common_info_color));
					}
				} else {
					holder.ball_yl.setVisibility(View.GONE);
					textYL1.setVisibility(View.GONE);
				}
			}

			if (parent.getId() == R.id.gridview_sd115_ball_zhi2) {
				if (missValues4 != null && missValues4.length > position) {
					holder.ball_yl.setVisibility(View.VISIBLE);
					textYL2.setVisibility(View.VISIBLE);
					holder.ball_yl.setText(missValues4[position]);
					if (missValues4[position].equals(maxM4)) {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.ssq_red_ball));
					} else {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.common_info_color));
					}
				} else {
					holder.ball_yl.setVisibility(View.GONE);
					textYL2.setVisibility(View.GONE);
				}
			}

			if (parent.getId() == R.id.gridview_sd115_ball_zhi3) {
				if (missValues5 != null && missValues5.length > position) {
					holder.ball_yl.setVisibility(View.VISIBLE);
					textYL3.setVisibility(View.VISIBLE);
					holder.ball_yl.setText(missValues5[position]);
					if (missValues5[position].equals(maxM5)) {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.ssq_red_ball));
					} else {
						holder.ball_yl.setTextColor(getResources().getColor(
								R.color.common_info_color));
					}
				} else {
					holder.ball_yl.setVisibility(View.GONE);
					textYL3.setVisibility(View.GONE);
				}
			}

			break;

		// Covers pagers 2–8 and any other value; all of them share missValues0.
		default:

			if (missValues0 != null && missValues0.length > position) {
				holder.ball_yl.setVisibility(View.VISIBLE);
				textYL1.setVisibility(View.VISIBLE);
				holder.ball_yl.setText(missValues0[position]);
				if (missValues0[position].equals(maxM0)) {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.ssq_red_ball));
				} else {
					holder.ball_yl.setTextColor(getResources().getColor(
							R.color.common_info_color));
				}
			} else {
				holder.ball_yl.setVisibility(View.GONE);
				textYL1.setVisibility(View.GONE);
			}
			break;

		}
		return convertView;
	}

	/**
	 * Copies a selection list into an array for the counting overloads of setNumberMoney. An empty
	 * list gives a zero-length array, and so a count of zero.
	 */
	private String[] getArr(List<String> list) {
		String[] arr0 = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr0[i] = list.get(i);
		}
		return arr0;
	}

	/**
	 * Toggles the tapped ball in its own grid and keeps that grid's counter and list in step. Once
	 * a grid holds `selected` balls, only deselection is accepted. The bet count and cost are then
	 * recomputed for the current play type.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 每个选球区最多可选的个数
		selected = 11;
		if (arg0.getId() == R.id.gridview_sd115_ball) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(arg2);
			if (BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球",
							Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					BallCounter--;
					// List.remove(Object) drops the first element equal to this number string,
					// which is the only copy, since a ball is added only when it goes from
					// unselected to selected.
					list.remove(ballItem.getBallNum());
				}
			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					BallCounter++;
					list.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					BallCounter--;
					list.remove(ballItem.getBallNum());
				}
			}
		} else if (arg0.getId() == R.id.gridview_sd115_ball_zhi2) {
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(arg2);
			if (zhi2BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球",
							Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					zhi2BallCounter--;
					zhi2List.remove(ballItem.getBallNum());
				}
			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					zhi2BallCounter++;
					zhi2List.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					zhi2BallCounter--;
					zhi2List.remove(ballItem.getBallNum());
				}
			}
		} else if (arg0.getId() == R.id.gridview_sd115_ball_zhi3) {
			BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(arg2);
			if (zhi3BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球",
							Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					zhi3BallCounter--;
					zhi3List.remove(ballItem.getBallNum());
				}
			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					zhi3BallCounter++;
					zhi3List.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					zhi3BallCounter--;
					zhi3List.remove(ballItem.getBallNum());
				}
			}
		}

		// 选择球后底部提示信息
		switch (pager) {
		case 11:
			setNumberMoney(getArr(list), getArr(zhi2List));
			ballsAdapter.notifyDataSetChanged();
			zhi2ballsAdapter.notifyDataSetChanged();
			break;
		case 12:
			setNumberMoney(getArr(list), getArr(zhi2List), getArr(zhi3List));
			ballsAdapter.notifyDataSetChanged();
			zhi2ballsAdapter.notifyDataSetChanged();
			zhi3ballsAdapter.notifyDataSetChanged();
			break;
		default:
			setNumberMoney(BallCounter);
			ballsAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 实现OnClickListener接口,必须覆写onClick() 获取点击事件ID,再对其做出相应处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:// 主页按钮

			this.finish();
			break;
		case R.id.include_title_context:// 标题按钮

			// On showing, the arrow icon and mask are switched to their open state. The dismiss
			// listener set in iniPopupWindow switches them back.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
				popupWindow.showAsDropDown(textTitle);
				// 设置遮罩层为可见
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toolbar_confirm:// 添加到列表按钮
			// Each pick-N type needs at least N balls before it can be submitted. Types 9 and 10
			// need 2 and 3, and they reuse the matching prompt strings.
			switch (pager) {
			case 1:
				if (BallCounter < 1) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_1,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(1, "前一");
				}
				break;
			case 2:
				if (BallCounter < 2) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_2,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(2, "任二");
				}
				break;
			case 3:
				if (BallCounter < 3) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_3,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(3, "任三");
				}
				break;
			case 4:
				if (BallCounter < 4) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_4,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(4, "任四");
				}
				break;
			case 5:
				if (BallCounter < 5) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_5,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(5, "任五");
				}
				break;
			case 6:
				if (BallCounter < 6) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_6,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(6, "任六");
				}
				break;
			case 7:
				if (BallCounter < 7) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_7,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(7, "任七");
				}
				break;
			case 8:
				if (BallCounter < 8) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_8,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(8, "任八");
				}
				break;
			case 9:
				if (BallCounter < 2) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_2,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(9, "前二组选");
				}
				break;
			case 10:
				if (BallCounter < 3) {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_3,
							Toast.LENGTH_SHORT).show();
				} else {
					returnBetInfo(10, "前三组选");
				}
				break;
			case 11:
				if (BallCounter >= 1 && zhi2BallCounter >= 1) {
					// num is the count from the last setNumberMoney call. It can be zero even when
					// every position has a pick: for example, first {03} and second {03} make no
					// valid pair.
					if (num < 1) {
						Toast.makeText(
								this,
								"您好, 相同号码不能组成有效注，请重新选择",
								Toast.LENGTH_SHORT).show();
					} else {
						returnBetInfo(11, "前二直选");
					}
				} else {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:
				if (BallCounter >= 1 && zhi2BallCounter >= 1 && zhi3BallCounter>=1) {
					if (num < 1) {
						Toast.makeText(
								this,
								"您好, 相同号码不能组成有效注，请重新选择",
								Toast.LENGTH_SHORT).show();
					} else {
						returnBetInfo(12, "前三直选");
					}
				} else {
					Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			break;
		case R.id.toolbar_delete:// 清空界面按钮
			clearBall(pager);
			break;
		case R.id.img_yao_yi_yao:// 摇一摇图片按钮
			xuanBallRandom();
			break;
		case R.id.lottery_history_id:
			Bundle bundle = new Bundle();
			// term stays null until message 3 has delivered term data.
			bundle.putString("term", term);
			bundle.putString("type", "sd115");
			bundle.putString("name", "11运夺金");
			openActivity(YTheLotterySpeciesHistoryActivity.class,bundle);
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(LotterySD115Activity.this, LotteryGuiZe.class);
			intent.putExtra("code", "http://mapi.lottery.example/help/introduce/11ydj.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The accelerometer is registered only while the activity is in the foreground and is
	 * unregistered in onPause. The toast made here is the one onPause cancels and message 3
	 * reuses.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 监听晃动
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);// 解注册
		toast.cancel();
	}

	/**
	 * 初始化球Item
	 */
	private void initBallList() {
		// Ball numbers are zero-padded to two characters, so 1 becomes "01" and 10 becomes "10".
		// These exact strings go into the selection lists, the random-draw comparisons and the bet
		// string. The padding also makes the string sort in returnBetInfo match numeric order.
		for (int nums = 1; nums <= 11; nums++) {
			BallItem ballItem;
			String str = null;
			if (nums < 10) {
				str = "0" + nums;
				ballItem = new BallItem(str, false, true);
			} else {
				str = nums + "";
				ballItem = new BallItem(str, false, true);
			}
			ballsAdapter.addItem(ballItem);
		}
		for (int nums = 1; nums <= 11; nums++) {
			BallItem ballItem;
			String str = null;
			if (nums < 10) {
				str = "0" + nums;
				ballItem = new BallItem(str, false, true);
			} else {
				str = nums + "";
				ballItem = new BallItem(str, false, true);
			}
			zhi2ballsAdapter.addItem(ballItem);
		}
		for (int nums = 1; nums <= 11; nums++) {
			BallItem ballItem;
			String str = null;
			if (nums < 10) {
				str = "0" + nums;
				ballItem = new BallItem(str, false, true);
			} else {
				str = nums + "";
				ballItem = new BallItem(str, false, true);
			}
			zhi3ballsAdapter.addItem(ballItem);
		}
		ballsAdapter.notifyDataSetChanged();

		zhi2ballsAdapter.notifyDataSetChanged();

		zhi3ballsAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空界面上所有球的方法
	 * @param pager
	 */
	private void clearBall(int pager) {
		// All three lists are cleared whatever the play type, but only the grids used by the given
		// pager have their items deselected. The menu handler calls this with the old pager before
		// switching, so the grids of the layout being left are the ones reset.
		list.clear();
		zhi2List.clear();
		zhi3List.clear();
		switch (pager) {
		case 11:
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			zhi2ballsAdapter.notifyDataSetChanged();
			break;
		case 12:
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi3ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			zhi2ballsAdapter.notifyDataSetChanged();
			zhi3ballsAdapter.notifyDataSetChanged();
			break;
		default:
			// 遍历所有球Item,进行初始化
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			break;
		}
		// 重置选球个数
		BallCounter = 0;
		zhi2BallCounter = 0;
		zhi3BallCounter = 0;
		// 刷新ballGridView
		ballsAdapter.notifyDataSetChanged();
		// 提示信息
		textHiti.setText(Html
				.fromHtml("0注 共<font color=red>0</font>元"));
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A reading above 16 on any axis counts as a shake; gravity alone gives about 9.8 on
			// one axis, which stays under that. Each sensor event over the limit starts a new
			// random pick, so one long shake can re-pick several times.
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}

	/**
	 * 摇一摇随机选号
	 */
	private void yaoBallRandom() {
		// Clearing first matters because the ballshow methods append to the lists and mark items
		// without unselecting old ones. The device vibrates for 500 ms on each pick.
		clearBall(pager);
		vibrator.vibrate(500);
		// The number drawn is the minimum the play type needs: pagers 1–8 draw pager balls, 9
		// draws 2 and 10 draws 3. Pagers 11 and 12 draw one distinct ball per position.
		switch (pager) {
		case 1:
			ballshow(1);
			break;
		case 2:
			ballshow(2);
			break;
		case 3:
			ballshow(3);
			break;
		case 4:
			ballshow(4);
			break;
		case 5:
			ballshow(5);
			break;
		case 6:
			ballshow(6);
			break;
		case 7:
			ballshow(7);
			break;
		case 8:
			ballshow(8);
			break;
		case 9:
			ballshow(2);
			break;
		case 10:
			ballshow(3);
			break;
		case 11:
			ballshow2();
			break;
		case 12:
			ballshow3();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击选球即随机选球
	 */
	private void xuanBallRandom() {
		// Same random pick as a shake, started by the button and without vibration.
		clearBall(pager);
		switch (pager) {
		case 1:
			ballshow(1);
			break;
		case 2:
			ballshow(2);
			break;
		case 3:
			ballshow(3);
			break;
		case 4:
			ballshow(4);
			break;
		case 5:
			ballshow(5);
			break;
		case 6:
			ballshow(6);
			break;
		case 7:
			ballshow(7);

			break;
		case 8:
			ballshow(8);

			break;
		case 9:
			ballshow(2);
			break;
		case 10:
			ballshow(3);
			break;
		case 11:
			ballshow2();
			break;
		case 12:
			ballshow3();
		default:
			break;
		}

	}

	/**
	 * 根据选球个数计算注数和金额
	 */
	private void setNumberMoney(int ball) {
		// Utils.math2 gets the number of picked balls and the pick size: pager itself for 1–8, 2
		// for type 9 and 3 for type 10. For example, type 9 with four balls calls math2(4, 2).
		// Each bet costs 2, so the money is num * 2. The result is kept in the static num, which
		// onClick and returnBetInfo read later.
		int moeny = 0;
		int zs = 0;
		switch (pager) {
		case 9:
			zs = Utils.math2(ball, 2);
			break;
		case 10:
			zs = Utils.math2(ball, 3);
			break;

		default:
			zs = Utils.math2(ball, pager);

			break;
		}
		num = zs;
		moeny = num * 2;

		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * 前二直选计算注数和金额,相同号码不计
	 */
	private void setNumberMoney(String[] nums1, String[] nums2) {
		// Counts the ordered pairs of a first-position and a second-position number that differ.
		// For example, first {01,02} and second {02,03} give 01|02, 01|03 and 02|03, while 02|02
		// is skipped, so 3 bets cost 6.
		int moeny = 0;
		int zs = 0;
		for (int i = 0; i < nums1.length; i++) {
			for (int j = 0; j < nums2.length; j++) {
				if (!nums1[i].equals(nums2[j])) {
					zs++;
				}
			}
		}
		num = zs;
		moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * 前三直选计算注数和金额,相同号码不计
	 */
	private void setNumberMoney(String[] nums1, String[] nums2, String[] nums3) {
		// Counts the ordered triples whose three numbers all differ. For example, first {01},
		// second {02,03} and third {03} give 01|02|03 only, because 01|03|03 repeats a number, so
		// 1 bet costs 2.
		int moeny = 0;
		int zs = 0;
		for (int i = 0; i < nums1.length; i++) {
			for (int j = 0; j < nums2.length; j++) {
				for (int k = 0; k < nums3.length; k++) {
					if (!nums1[i].equals(nums2[j])
							&& !nums1[i].equals(nums3[k])
							&& !nums2[j].equals(nums3[k])) {
						zs++;
					}
				}
			}
		}
		num = zs;
		moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}

	/**
	 * 生成投注信息,广播给购彩篮或打开投注页
	 * 
	 * @param type
	 */
	private void returnBetInfo(int type, String other) {
		// buffer becomes the machine bet string and showBuffer the text shown to the user. For
		// type 11 the pairs are filtered just as in setNumberMoney, so the number of entries
		// equals num. Example: first {01} and second {02,03} give "01|02:09:01;01|03:09:01" and
		// "01 | 02 03". Other types join the sorted numbers, for example "01,05,07" and "01 05
		// 07".
		StringBuffer buffer = new StringBuffer();
		StringBuffer showBuffer = new StringBuffer();
		Intent intent = new Intent();
		String qsType = "";
		switch (pager) {
		case 11:
			// The sort runs on the field lists themselves, so the grid order of picks is lost.
			// Zero padding keeps the string order numeric.
			Collections.sort(list);
			Collections.sort(zhi2List);
			for (int i = 0; i < list.size(); i++) {
				String a = list.get(i);
				for (int j = 0; j < zhi2List.size(); j++) {
					String b = zhi2List.get(j);
					if (!a.equals(b)) {
						qsType = "09";
						buffer.append(a + "|" + b);
						buffer.append(":" + qsType);
						buffer.append(":" + "01");
						buffer.append(";");
					}
				}
			}
			for (int i = 0; i < this.list.size(); i++) {
				showBuffer.append(this.list.get(i) + " ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < this.zhi2List.size(); i++) {
				showBuffer.append(this.zhi2List.get(i) + " ");
			}
			break;
		case 12:
			Collections.sort(list);
			Collections.sort(zhi2List);
			Collections.sort(zhi3List);
			for (int i = 0; i < list.size(); i++) {
				String a = list.get(i);
				for (int j = 0; j < zhi2List.size(); j++) {
					String b = zhi2List.get(j);
					for (int k = 0; k < zhi3List.size(); k++) {
						String c = zhi3List.get(k);
						if (!a.equals(b) && !a.equals(c) && !b.equals(c)) {
							qsType = "10";
							buffer.append(a + "|" + b + "|" + c);
							buffer.append(":" + qsType);
							buffer.append(":" + "01");
							buffer.append(";");
						}
					}

				}

			}

			for (int i = 0; i < list.size(); i++) {
				showBuffer.append(this.list.get(i) + " ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < this.zhi2List.size(); i++) {
				showBuffer.append(this.zhi2List.get(i) + " ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < this.zhi3List.size(); i++) {
				showBuffer.append(this.zhi3List.get(i) + " ");
			}
			break;
		default:
			Collections.sort(list);

			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i));
				buffer.append(",");

				showBuffer.append(list.get(i) + " ");
			}
			break;
		}

		// Drops the trailing separator from each buffer. The checks in onClick run before this
		// method is called and leave at least one entry, so neither buffer is empty here.
		buffer.deleteCharAt(buffer.length() - 1);
		showBuffer.deleteCharAt(showBuffer.length() - 1);

		// 返回传入的type,加上其他的信息，先呈现给购彩篮

		intent.putExtra("type", type);
		// 彩种名称,下注选项,下注说明,投注的数量，2块钱1注
		LotteryBettingItem item = new LotteryBettingItem("11运夺金",
				buffer.toString(), "", showBuffer.toString(), other, num, 2);
		// With to == 1 the item is broadcast under a fixed action for a receiver elsewhere.
		// Otherwise it opens BettingRXActivity with the current term and stop time. Both paths
		// close this screen.
		if (to == 1) {
			intent.setAction("com.159cai.lotteryitem.sd115");
			intent.putExtra("obj", item);
			sendBroadcast(intent);
			this.finish();
		} else {
			intent.setClass(this, BettingRXActivity.class);
			intent.setType("sd115");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("obj", item);
			this.startActivity(intent);
			this.finish();
		}
	}

	/**
	 * The current term number and stop-sale time. Message 3 sets them on the UI thread, and both
	 * are null before that.
	 */
	private String term = null;
	private String time = null;
	/** 获取服务内容接口 */
	IPublicService service = new PublicService();
	/**
	 * Runs on a worker thread started by message 1. The fetched term info goes back as message 3,
	 * even when it is null, so the handler can report a timeout. If the call throws, no message is
	 * sent. With no network, message 21 is sent instead.
	 */
	Runnable termRunnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {

				Message msg = Message.obtain();
				try {
					PhoneTermInfo info = service.phoneTermInfo("sd115");
					msg.obj = info;
					msg.what = 3;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(21);
				}
			}
		}
	};
	
	/**
	 * Fetches the miss data, parses it as JSON, and takes the last item of R.p. It fills the six
	 * miss arrays and their maxima on this worker thread, then sends message 2 so the grids redraw
	 * on the UI thread. A null or empty response, or an empty list, sends nothing.
	 */
	Runnable missDataRunnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				try {
				String response = service.getMissData("56", "miss.xml");
				if (response != null && !response.equals("")) {
					MissDataInfoSD115 info = JSON.parseObject(response,
							MissDataInfoSD115.class);
					if (info != null && info.R != null) {
						List<MissDataInfoSD115.SD115MissDataItem> items = info.R.p;
						if (items != null && items.size() > 0) {
							MissDataInfoSD115.SD115MissDataItem mdItem = items.get(items.size() - 1);
							missValues0 = mdItem.m0.split("\\,");
							missValues1 = mdItem.m1.split("\\,");
							missValues2 = mdItem.m2.split("\\,");
							missValues3 = mdItem.m3.split("\\,");
							missValues4 = mdItem.m4.split("\\,");
							missValues5 = mdItem.m5.split("\\,");
							// Every value must parse as an int. Otherwise getMax throws
							// NumberFormatException on this worker thread, it is caught below,
							// and message 2 is never sent.
							maxM0 = getMax(missValues0);
							maxM1 = getMax(missValues1);
							maxM2 = getMax(missValues2);
							maxM3 = getMax(missValues3);
							maxM4 = getMax(missValues4);
							maxM5 = getMax(missValues5);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(2);
							}
						}
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 网络无法连接异常
				if (mHandler != null) {
					mHandler.sendEmptyMessage(21);
				}
			}
		}
	};

	/**
	 * 获取遗漏数据的最大值
	 */
	private String maxM0, maxM1, maxM2, maxM3, maxM4, maxM5;

	/**
	 * Parses every entry as an int and returns the largest in decimal string form, for example
	 * ["3","12","7"] gives "12". onItemChanged compares the ball strings against this result with
	 * equals.
	 */
	private String getMax(String[] arr) {
		int max = Integer.parseInt(arr[0]);
		for (int i = 0; i < arr.length; i++) {
			if (max < Integer.parseInt(arr[i])) {
				max = Integer.parseInt(arr[i]);
			}

		}
		return max + "";
	}

	/**
	 * Overrides dispatchMessage, so every message is handled directly here. It is created on the
	 * main thread during field initialization, so it runs on the main looper and may touch views.
	 * onDestroy sets it to null, and every sender checks for null first.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() { // handler处理机制

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) { // 通过msg的标志判断需要处理的业务

			case 1:// 请求期次信息及遗漏数据
				// isTermChange is true only after the countdown finished. The old timer is
				// cancelled before a new one can be made by message 3.
				if (isTermChange) {
					countTimer.cancel();
				}
				// New threads are created for each message 1, because a Thread can be started only
				// once. These fields keep only the latest pair for onDestroy.
				termThread = new Thread(termRunnable);

				missDataThread = new Thread(missDataRunnable);
				
				termThread.start();

				missDataThread.start();

				break;
			case 2:
				// Miss data has arrived. Each visible grid is redrawn so onItemChanged can fill in
				// the values, and the header labels for the visible positions are shown.
				switch (pager) {
				case 11:
					zhi2ballsAdapter.notifyDataSetChanged();
					textYL2.setVisibility(View.VISIBLE);
					break;
				case 12:
					zhi2ballsAdapter.notifyDataSetChanged();
					zhi3ballsAdapter.notifyDataSetChanged();
					textYL2.setVisibility(View.VISIBLE);
					textYL3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				ballsAdapter.notifyDataSetChanged();
				textYL1.setVisibility(View.VISIBLE);
				break;
			case 3:
				PhoneTermInfo result = (PhoneTermInfo) msg.obj;
				if (result == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out,
							Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					// The term row is shown only when both the term number and the stop time are
					// non-empty.
					if (term != null && time != null && !term.equals("") && !time.equals("")) {
						termLayout.setVisibility(View.VISIBLE);
						termInfo.setText(Html.fromHtml("距 " + result.getTermNo() + " 期"));
						DateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							// The stop time must be in "yyyy-MM-dd HH:mm:ss". If parsing fails,
							// no timer is started.
							Date end = df.parse(result.getStopSaleTime());
							com.litesuits.android.log.Log.i("截止时间",
									result.getStopSaleTime());
							Date start = new Date();
							// The time left is the stop time minus the device's current clock, in
							// milliseconds. For example, a stop time 90 seconds ahead gives 90000,
							// and the countdown starts from 01:30 if the formatter shows minutes
							// and seconds.
							millisUntilFinished = end.getTime() - start.getTime();
							countTimer = new MyCountTimer(millisUntilFinished, 1000);
							countTimer.start();
						} catch (ParseException e) {

							e.printStackTrace();
						}
						// This is the only place isTermChange is cleared, so the switch notice
						// appears once per term rollover.
						if (isTermChange) {
							if (toast != null) {
								toast.setText("期次已切换，当前是第" + term + "期");
							} else {
								toast = Toast.makeText(ctxt, "期次已切换，当前是第" + term
										+ "期", Toast.LENGTH_SHORT);
							}
							toast.show();
							isTermChange = false;
						}
					} else {
						termLayout.setVisibility(View.GONE);
					}
				}
				break;
			// 网络无法连接异常
			case 21:
				// Sent by either fetch thread when Utils.netWork reports no connection, so two
				// toasts can appear for one request.
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The last computed time to the stop-sale moment, passed into a new MyCountTimer.
	 */
	private long millisUntilFinished;
	private boolean isTermChange = false;
	private Thread termThread, missDataThread;
	private MyCountTimer countTimer;

	/**
	 * Counts down to the stop-sale time in one-second ticks and shows the remaining seconds
	 * through Utils.formatNumberToMinuteSecond. When it finishes, it requests the next term's
	 * data.
	 */
	class MyCountTimer extends CountDownTimer {
		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			termTime.setText("截止时间："
					+ Utils.formatNumberToMinuteSecond(millisUntilFinished / 1000));

		}

		@Override
		public void onFinish() {
			termTime.setText("截止时间：00:00");
			// 网络请求新的期次信息
			if (mHandler != null) {
				// The message is handled on the main thread only after onFinish returns, so
				// setting isTermChange after sending still takes effect before message 1 and the
				// later message 3 read it.
				mHandler.sendEmptyMessage(1);
				isTermChange = true;
			}
			Log.i("测试计时器完成方法 onFinish()执行次数", isTermChange);
		}
	}

	/**
	 * 创建一个PopupWindow
	 */
	private void iniPopupWindow() {
		// Builds the play-type menu from two resource arrays, display names and type tags. The
		// adapter gets the live lotteryTypes list, which the click handler below replaces with the
		// chosen tag.
		LayoutInflater inflater = (LayoutInflater) LotterySD115Activity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow,
				null);

		gridview = (PublicGridView) layout.findViewById(R.id.gridview);

		// 获取玩法的名称,并准备GridView的数据
		String[] names = getResources()
				.getStringArray(R.array.pl_types_name_list);
		// 获取玩法标识的数组
		String[] types = getResources().getStringArray(R.array.pl_types_list);
		// 设置玩法菜单的Adapter
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, lotteryTypes);
		gridview.setAdapter(pAdapter);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(layout);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置菜单绑定的监听事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A menu click replaces the marked type with the tapped cell's tag. The tag must
				// parse as an int, because it becomes the new pager.
				lotteryTypes.clear();
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				lotteryTypes.add(txt.getTag().toString());
				// This must run while pager still holds the old type, so the grids of the layout
				// being left are deselected before the new one is shown.
				clearBall(pager);
				// 改变底部提示信息
				pager = Integer.parseInt(txt.getTag().toString());
				changeType(pager);
				pAdapter.notifyDataSetChanged();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}

		});
		// 计算布局的高和宽
		gridview.measure(0, 0);
		// 设置菜单view的宽和高
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		// 设置点击外部是否能将菜单关闭的属性
		popupWindow.setOutsideTouchable(true);
		// 设置对话框关闭时，遮罩层的变化
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the open state set by the title click: the arrow goes back to closed and
				// the mask is hidden.
				textTitle.setCompoundDrawables(null, null,
						drawablePopClose, null);
				viewMaskLayer.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * 切换玩法的功能
	 */
	private void changeType(int pager) {
		// Sets the hint, title, position label and prize text for the play type, and shows only
		// the grids it uses. A pager outside 1–12 changes nothing.
		switch (pager) {
		case 1:
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_1_html)));
			textTitle.setText("11运夺金-前一");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_qian1)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 2:
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
			textTitle.setText("11运夺金-任二");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren2)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 3:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
			textTitle.setText("11运夺金-任三");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren3)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 4:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_4_html)));
			textTitle.setText("11运夺金-任四");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren4)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 5:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_5_html)));
			textTitle.setText("11运夺金-任五");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren5)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 6:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_6_html)));
			textTitle.setText("11运夺金-任六");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren6)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 7:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_7_html)));
			textTitle.setText("11运夺金-任七");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren7)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 8:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_8_html)));
			textTitle.setText("11运夺金-任八");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren8)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 9:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
			textTitle.setText("11运夺金-前二组选");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zu2)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 10:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
			textTitle.setText("11运夺金-前三组选");
			textWei.setText("选 号 ");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zu3)));
			zhi2Layout.setVisibility(View.GONE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 11:
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
			textTitle.setText("11运夺金-前二直选");
			textWei.setText("第一位");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zhi2)));
			zhi2Layout.setVisibility(View.VISIBLE);
			zhi3Layout.setVisibility(View.GONE);
			break;
		case 12:

			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
			textTitle.setText("11运夺金-前三直选");
			textWei.setText("第一位");
			textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zhi3)));
			zhi2Layout.setVisibility(View.VISIBLE);
			zhi3Layout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 随机选取type个号码并选中
	 * 
	 * @param type
	 */
	private void ballshow(int type) {
		// MakeRandomUtil.getRedBall(11, type) gives the drawn numbers, which are matched to grid
		// items by string equality. A number is selected only if its form matches the zero-padded
		// ball strings. BallCounter is set to type directly rather than counted from matches.
		ball = MakeRandomUtil.getRedBall(11, type);
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for (int j = 0; j < ball.size(); j++) {
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					list.add(ballItem.getBallNum());
					break;
				}
			}
		}
		BallCounter = type;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}

	private void ballshow2() {
		// The second-position ball is redrawn until it differs from the first, so the single pair
		// is always valid and the count comes out as 1 bet costing 2.
		ball = MakeRandomUtil.getRedBall(11, 1);
		zhi2Ball = MakeRandomUtil.getBuleBall(11, 1);
		while (zhi2Ball.get(0).equals(ball.get(0))) {
			zhi2Ball = MakeRandomUtil.getBuleBall(11, 1);
		}
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(ball.get(0))) {
				ballItem.setSelected(true);
				list.add(ballItem.getBallNum());
				break;
			}
		}
		for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi2Ball.get(0))) {
				ballItem.setSelected(true);
				zhi2List.add(ballItem.getBallNum());
				break;
			}
		}
		BallCounter = 1;
		zhi2BallCounter = 1;
		setNumberMoney(getArr(list), getArr(zhi2List));
		ballsAdapter.notifyDataSetChanged();
		zhi2ballsAdapter.notifyDataSetChanged();
	}

	private void ballshow3() {
		// The same redraw approach as ballshow2: the third ball is redrawn until it differs from
		// both others, so the triple counts as exactly 1 bet.
		ball = MakeRandomUtil.getRedBall(11, 1);
		zhi2Ball = MakeRandomUtil.getBuleBall(11, 1);
		while (zhi2Ball.get(0).equals(ball.get(0))) {
			zhi2Ball = MakeRandomUtil.getBuleBall(11, 1);
		}
		zhi3Ball = MakeRandomUtil.getBuleBall(11, 1);
		while (zhi3Ball.get(0).equals(ball.get(0))
				|| zhi3Ball.get(0).equals(zhi2Ball.get(0))) {
			zhi3Ball = MakeRandomUtil.getBuleBall(11, 1);
		}
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(ball.get(0))) {
				ballItem.setSelected(true);
				list.add(ballItem.getBallNum());
				break;
			}
		}
		for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi2Ball.get(0))) {
				ballItem.setSelected(true);
				zhi2List.add(ballItem.getBallNum());
				break;
			}
		}
		for (int i = 0; i < zhi3ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi3Ball.get(0))) {
				ballItem.setSelected(true);
				zhi3List.add(ballItem.getBallNum());
				break;
			}
		}
		BallCounter = 1;
		zhi2BallCounter = 1;
		zhi3BallCounter = 1;
		setNumberMoney(getArr(list), getArr(zhi2List), getArr(zhi3List));
		ballsAdapter.notifyDataSetChanged();
		zhi2ballsAdapter.notifyDataSetChanged();
		zhi3ballsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// The fetch threads are interrupted and pending messages removed. Setting mHandler to null
		// makes the runnables and the timer's onFinish skip their sends, since each checks for
		// null first. The countdown is cancelled so it no longer updates the term time view.
		super.onDestroy();
		if (termThread != null && termThread.isAlive()) {
			termThread.interrupt();
		}
		if (missDataThread != null && missDataThread.isAlive()) {
			missDataThread.interrupt();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
	}

	/**
	 * 保存第一个选球的GridView布局的类,避免每次都调用 findViewById
	 */
	protected class ViewHolder {
		/**
		 * ball_num shows the two-digit number with a selected or plain background. ball_yl shows
		 * the miss value, or is hidden when no value exists for the position.
		 */
		public TextView ball_num;
		public TextView ball_yl;
	}
}
