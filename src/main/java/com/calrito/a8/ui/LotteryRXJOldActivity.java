/*
 * Runs a pick-nine football betting screen. On create it wires the views, reads the "to" extra and
 * posts message 2 to the handler. The handler shows a progress dialog and starts the background
 * runnable, which fetches the "r9" term and answers with 22 (data), 20 (no data or error) or 21
 * (no network). Each row lets the user toggle home, draw or away. itemStateChange keeps the static
 * Utils.RXJ_ITEM_LIST in step with these picks, then setNumber recomputes the bet count and
 * amount. Confirm needs nine or more picked matches and an amount within 2000000 before it opens
 * the betting screen.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.broadcast.HomeWatcher;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.SFCItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 *	@Feature <pre>
 * Name:LotteryRXJOldActivity.java
 * Description:任选九
 *</pre>
 */
public class LotteryRXJOldActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {
	/**
	 * listview适配器
	 */
	private LotteryBaseAdapter adapter;
	/**
	 * actionbar相关组件
	 */
	private ImageButton imageUpHome;
	/**
	 * textMenu opens the help popup; textTitle is set once in initView.
	 */
	private TextView textTitle, textMenu;
	/**
	 * 注数金额提示
	 */
	private TextView textNumber;
	/**
	 * 删除按钮
	 */
	private TextView textClear;
	/**
	 * 选好了按钮
	 */
	private TextView textConfirm;
	/**
	 * 主页面的listview试图
	 */
	private ListView listView;
	/**
	 * popupwindow内部的试图
	 */
	private View popupView;
	/**
	 * 玩法任选
	 */
	private TextView textPlay;
	/**
	 * 历史记录
	 */
	private TextView textHistory;
	/**
	 * popupwindow
	 */
	private PopupWindow popupWindow;
	/**
	 * 网络请求所需要的接口对象
	 */
	private IPublicService service = new PublicService();
	/**
	 * 投注注数
	 */
	private int betNumber = 0;
	/**
	 * 投注金额 投注注数 * 2
	 */
	private int betMoney = 0;
	/**
	 * 当前期号
	 */
	private String termNumber;
	/**
	 * 去的哪个频道的标识
	 */
	private int to = -1;
	/**
	 * 网络请求状态界面的组件对象
	 */
	private RelativeLayout layoutNoData;
	/**
	 * Shown in place of the list when the load finds no network, while layoutNoData covers a
	 * failed load or a term with no matches.
	 */
	private RelativeLayout layoutNoNetwork;
	/**
	 * HOME键监听器对象
	 */
	private HomeWatcher mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_main);
		// Must run before initView, because the load started there fills adapter and writes
		// textNumber.
		findViewById();
		initView();
		initPopupView();
		// The watcher started here is stopped in onDestroy, so mHomeWatcher is never null there.
		HomeWatcherLisenter(ctxt);
	}

	/**
	 * 初始化界面组件
	 */
	@Override
	protected void findViewById() {
		imageUpHome = (ImageButton) findViewById(R.id.actionbar_uphome);
		textTitle = (TextView) findViewById(R.id.actionbar_title);
		textMenu = (TextView) findViewById(R.id.actionbar_menu);
		textClear = (TextView) findViewById(R.id.toolbar_delete);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		layoutNoData = (RelativeLayout) findViewById(R.id.include_no_data);
		layoutNoNetwork = (RelativeLayout) findViewById(R.id.include_no_network);
		listView = (ListView) findViewById(R.id.lottery_match_listview);
		adapter = new LotteryBaseAdapter(this);

		imageUpHome.setOnClickListener(this);
		textMenu.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化界面试图
	 */
	@Override
	protected void initView() {
		// A value of 1 makes the load reuse matching items already in Utils.RXJ_ITEM_LIST, which
		// keeps earlier picks; any other value, including the default -1, loads fresh items.
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("任选九");
		// Message 2 makes the handler show the dialog and start the network thread, so the request
		// stays off the main thread.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	/**
	 * 点击事件响应的监听器方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_menu:
			popupWindow.showAsDropDown(
					findViewById(R.id.actionbar_menu),
					0,
					popupWindow.getHeight());
			break;
		case R.id.actionbar_uphome:
			// The shared pick list is static, so it is cleared on leave, or the next visit would
			// start with stale picks.
			Utils.RXJ_ITEM_LIST.clear();
			finish();
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(this,LotteryGuiZe.class);
			intent.putExtra("code","http://mapi.lottery.example/help/introduce/r9.html");
			startActivity(intent);
			break;
		case R.id.toolbar_confirm:
			// Same limit as in setNumber, checked again because setNumber only warns and does not
			// block.
			if(betMoney>2000000){
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				// Picks on nine or more matches are needed. The sorted shared list stays filled
				// for the next screen, and only the term goes in the intent.
				if(Utils.RXJ_ITEM_LIST.size()>8){
					Collections.sort(Utils.RXJ_ITEM_LIST);
					Intent intent2 = new Intent(ctxt,BettingRXJOldActivity.class);
					intent2.putExtra("term",termNumber);
					startActivity(intent2);
					finish();
				}else {
					Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.toolbar_delete:
			// Clears the shared list and resets each row's three flags and pick count, then zeroes
			// both totals and refreshes the hint.
			Utils.RXJ_ITEM_LIST.clear();
			for(int i=0;i<adapter.getCount();i++){
				MatchItem matchitem = (MatchItem)adapter.getItem(i);
				matchitem.setOdd_away_select(false);
				matchitem.setOdd_draw_select(false);
				matchitem.setOdd_home_select(false);
				matchitem.setOdd_select_number(0);
			}
			adapter.notifyDataSetChanged();
			betNumber = 0;
			betMoney = 0;
			setNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * 子项显示内容填充方法
	 */
	@Override
	public View onItemChanged(int position, View view, ViewGroup viewgroup) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A new row is inflated on every call rather than reusing view, so each row's listeners
		// capture only its own item.
		view = LayoutInflater.from(ctxt).inflate(
				R.layout.activity_lottery_rxj_item, viewgroup, false);
		TextView itemName = (TextView) ViewHolderUtil.get(view,
				R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(view,
				R.id.item_time);
		TextView homeTrem = (TextView) ViewHolderUtil.get(view,
				R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view,
				R.id.away_team_name);
		TextView oddHome = (TextView) ViewHolderUtil.get(view,
				R.id.odd_home);
		TextView oddDraw = (TextView) ViewHolderUtil.get(view,
				R.id.odd_draw);
		TextView oddAway = (TextView) ViewHolderUtil.get(view,
				R.id.odd_away);

		// Bout index in grey, then the match name in the color the item supplies.
		itemName.setText(Html.fromHtml("<font color='#818181' >"
				+ item.getBout_index() + " </font>" + "<font color='"
				+ item.getColor() + "' >" + item.getMatch_name() + "</font>"));
		// Takes characters 11 to 15 of the match time, so a time shorter than 16 characters throws
		// here.
		itemTime.setText(item.getMatch_time().substring(11, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());

		// A null odd shows "0.00". Otherwise "#.00" keeps two decimals, so 1.5 shows "1.50" and
		// 0.5 shows ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		if (item.getOdd_home() == null) {
			oddHome.setText("0.00");
		} else {
			oddHome.setText(df.format(item.getOdd_home()));
		}

		if (item.getOdd_draw() == null) {
			oddDraw.setText("0.00");
		} else {
			oddDraw.setText(df.format(item.getOdd_draw()));
		}

		if (item.getOdd_away() == null) {
			oddAway.setText("0.00");
		} else {
			oddAway.setText(df.format(item.getOdd_away()));
		}

		// Picked outcomes get a red background with white text, and unpicked ones white with black
		// text, because each inflated row starts fresh.
		if (item.isOdd_home_select()) {
			oddHome.setBackgroundColor(Color.parseColor("#ff5354"));
			oddHome.setTextColor(Color.WHITE);
		} else {
			oddHome.setBackgroundColor(Color.WHITE);
			oddHome.setTextColor(Color.BLACK);
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundColor(Color.parseColor("#ff5354"));
			oddDraw.setTextColor(Color.WHITE);
		} else {
			oddDraw.setBackgroundColor(Color.WHITE);
			oddDraw.setTextColor(Color.BLACK);
		}
		if (item.isOdd_away_select()) {
			oddAway.setBackgroundColor(Color.parseColor("#ff5354"));
			oddAway.setTextColor(Color.WHITE);
		} else {
			oddAway.setBackgroundColor(Color.WHITE);
			oddAway.setTextColor(Color.BLACK);
		}

		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle moves the select number by one with its flag, so it stays equal to
				// the count of set flags, from 0 to 3, which setNumber multiplies.
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item
							.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				} else {
					item.setOdd_select_number(item
							.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});

		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item
							.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				} else {
					item.setOdd_select_number(item
							.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});

		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item
							.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				} else {
					item.setOdd_select_number(item
							.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});

		return view;
	}

	/**
	 * 实体按键监听方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only a first, non-repeated back press clears the shared list and finishes; other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.RXJ_ITEM_LIST.clear();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 注数金额提示文本改变
	 */
	private void setNumber() {
		if(Utils.RXJ_ITEM_LIST.size()>8){
			List<MatchItem> objs = Utils.RXJ_ITEM_LIST;
			// The bet count sums, over every 9-match mask from combine, the product of the masked
			// matches' pick counts. With ten matches, one picked twice and the rest once, if
			// combine yields each of the ten masks once: nine masks include the double (2 each)
			// and one does not (1), giving 19 bets and 38.
			List<int[]> ints = CombineUtil.combine(objs.size(), 9);
			int sum=0;
			for(int i=0;i<ints.size();i++){
				int[] nums = ints.get(i);
				int count = 1;
				for(int j=0;j<nums.length;j++){
					if(nums[j] == 1){
						count = count * objs.get(j).getOdd_select_number();					
					}
				}
				sum = sum + count;
			}
			betNumber = sum;
			betMoney = betNumber * 2;
			// Above the limit only a toast is shown, and textNumber keeps its earlier text.
			if(betMoney>2000000){
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				textNumber.setText(Html.fromHtml("共"
						+ betNumber + "注，" + "<font color=red>"
						+ betMoney + "</font>元"));
			}
		}else{
			// With fewer than nine picked matches no bet is possible, so the hint shows zero.
			textNumber.setText(Html.fromHtml("共"
					+ 0 + "注，" + "<font color=red>"
					+ 0 + "</font>元"));
		}
	}

	/**
	 * load对话框显示
	 */
	private CustomProgressLoad load;

	private void startProgressDialog() {
		// The dialog is created lazily and dropped on stop, so each load gets a new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * load对话框取消
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 初始化popupwindow
	 */
	private void initPopupView() {
		popupView = View.inflate(this, R.layout.lottery_help_popupview, null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textHistory = (TextView) popupView.findViewById(R.id.lottery_history_id);
		// The history entry is hidden, so the popup offers only the rules link, handled in
		// onClick.
		textHistory.setVisibility(View.GONE);
		textPlay = (TextView) popupView.findViewById(R.id.lottery_game_id);
		textHistory.setOnClickListener(this);
		textPlay.setOnClickListener(this);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pw_bg));
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable with a background set, so the popup takes focus and
		// closes when touched outside.
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 某一项的选择状态改变时，向任选列表中添加或移除这一项。
	 * 
	 * @param item
	 *            状态改变的项
	 */
	private void itemStateChange(MatchItem item) {
		// The list holds only matches with at least one pick, and contains stops duplicates. Every
		// change refreshes the rows and the totals.
		if (item.isOdd_home_select() || item.isOdd_draw_select()
				|| item.isOdd_away_select()) {
			// 有一项被选中，检查集合中是否有这一项，若没有加上
			if (!Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.add(item);
			}
		} else {
			// 都未选中，该项从集合中删除
			if (Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.remove(item);
			}
		}
		adapter.notifyDataSetChanged();
		setNumber();
	}

	/**
	 * 网络请求子线程
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Without network only 21 is sent, with no request.
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					// Only the first element of the result is read, both here and in the handler.
					List<SFCItem> obj = service.ajaxTermForPhoneForSFC(
							"r9", "", "");
					// An empty result list throws here. The catch then stops the dialog and sends
					// 20.
					if (obj.get(0).getMatch() == null
							|| obj.get(0).getMatch().size() == 0) {
						msg.what = 20;
					} else {
						msg.what = 22;
						msg.obj = obj;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(20);
			}
		}
	};

	/**
	 * 广播home键的监听器
	 * 
	 * @param context
	 */
	private void HomeWatcherLisenter(Context context) {
		mHomeWatcher = new HomeWatcher(context);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				// Clears Utils.DCJC_SPF_ITEM_LIST, not the list this screen uses, then ends the
				// whole process.
				Utils.DCJC_SPF_ITEM_LIST.clear();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		mHomeWatcher.startWatch();
	}

	/**
	 * 消息接收机制
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// 开始加载
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 22:
				// 加载到数据
				stopProgressDialog();
				List<SFCItem> list = (List<SFCItem>) msg.obj;
				List<MatchItem> items = list.get(0).getMatch();
				termNumber = list.get(0).getTerm_no();
				for (int i = 0; i < items.size(); i++) {
					boolean isHave = false;
					// When returning with to == 1, a match whose bout index equals a shared item's
					// gets that shared item, picks included, in place of the fresh one.
					if(to == 1){
						for(int j=0;j<Utils.RXJ_ITEM_LIST.size();j++){
							if(items.get(i).getBout_index() == 
									Utils.RXJ_ITEM_LIST.get(j).getBout_index()){
								isHave = true;
								adapter.addData(Utils.RXJ_ITEM_LIST.get(j));
							}
						}
					}
					if(!isHave){
						adapter.addData(items.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				// Recomputed because reused items may already carry nine or more picks.
				setNumber();
				break;
			case 20:
				// 无数据
				stopProgressDialog();
				// The error and no-network cases only swap in the status layout; nothing here
				// retries the load.
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 21:
				// 无网络
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
