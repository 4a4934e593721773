/*
 * Shows the 14-match win/draw/loss pick screen and moves on to the betting screen once every match
 * has a pick. initView posts message 2 to the handler, which starts a background thread running
 * the runnable; the runnable fetches the match term and reports back through messages 20, 21 or
 * 22. Each row is built in onItemChanged with three toggle cells whose clicks update the MatchItem
 * and call itemStateChange. That keeps the shared static Utils.SFC_ITEM_LIST in step and
 * recomputes the bet count through setNumber. Leaving by the up button or Back clears that shared
 * list so the next visit starts empty.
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
import android.view.View.OnClickListener;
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
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * *==========================================================<br>
 * <b >功能描述：14场足彩</b> <br>
 * *==========================================================<br>
 */
public class LotterySFCOldActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {
	private ListView listView;
	private LotteryBaseAdapter adapter;
	private ImageButton imageUpHome;
	private TextView textTitle, textMenu, textClear, textNumber, textConfirm;
	private TextView textHistory, textPlay;
	private PopupWindow popupWindow;
	/**
	 * Term number of the loaded match set, set when message 22 arrives and sent as the "term"
	 * extra to the betting screen.
	 */
	private String termNumber;
	private View popupView;
	private IPublicService service = new PublicService();
	private RelativeLayout layoutNoData, layoutNoNetwork;
	private CustomProgressLoad load;
	/**
	 * Only updated by setNumber, reset to 0 by the clear button, and checked again on confirm.
	 */
	private int betNumber = 0;// 注数
	private int betMoney = 0;// 总金额

	private HomeWatcher mHomeWatcher; // 用于监听Home

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_main);
		findViewById();
		initView();
		initPopupView();
		HomeWatcherLisenter(ctxt);
	}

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
		adapter = new LotteryBaseAdapter(LotterySFCOldActivity.this);
		imageUpHome.setOnClickListener(this);
		textMenu.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		textTitle.setText("胜负彩");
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
		// Pairs with startWatch in HomeWatcherLisenter, which onCreate calls, so the watcher stops
		// when the screen is destroyed.
		mHomeWatcher.stopWatch();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_uphome:
			Utils.SFC_ITEM_LIST.clear();
			finish();
			break;
		case R.id.actionbar_menu:
			// Shown from the menu button; the help popup is built once in initPopupView.
			popupWindow.showAsDropDown(findViewById(R.id.actionbar_menu), 0,
					popupWindow.getHeight());
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(this, LotteryGuiZe.class);
			intent.putExtra("code", "http://mapi.lottery.example/help/introduce/sfc.html");
			startActivity(intent);
			break;
		case R.id.toolbar_delete:
			// Resets every row's three flags and its pick count as well as the shared list, so
			// flags, counts and list membership stay consistent; setNumber then shows 0 bets.
			Utils.SFC_ITEM_LIST.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				MatchItem item = (MatchItem) adapter.getItem(i);
				item.setOdd_away_select(false);
				item.setOdd_draw_select(false);
				item.setOdd_home_select(false);
				item.setOdd_select_number(0);
			}
			adapter.notifyDataSetChanged();
			betNumber = 0;
			betMoney = 0;
			setNumber();
			break;
		case R.id.toolbar_confirm:
			// setNumber leaves the old total on screen when the limit is passed, so the limit is
			// checked again here before leaving.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				break;
			}
			// Every one of the 14 matches needs at least one pick, since itemStateChange keeps
			// only rows with a pick in the list.
			if (Utils.SFC_ITEM_LIST.size() == 14){
				// The list is sorted in place using MatchItem's own ordering, and the betting
				// screen gets only the term through the intent.
				Collections.sort(Utils.SFC_ITEM_LIST);
				Intent i = new Intent(ctxt, BettingSFCOldActivity.class);
				i.putExtra("term", termNumber);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(ctxt, R.string.rule_hint_14, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 后台加载胜负彩对阵数据
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				// Runs off the main thread; results reach the UI only through handler messages.
				if (Utils.netWork(ctxt)) {
					// 如果网络可用执行
					Message msg = handler.obtainMessage();
					List<SFCItem> obj = service.ajaxTermForPhoneForSFC(
							"14sfc", "", "");
					// Throws if the service returns an empty list; the catch below turns that, and
					// any other failure, into the no-data view.
					if (obj.get(0).getMatch() == null || obj.get(0).getMatch().size() == 0) {
						msg.what = 20;
					} else {
						msg.what = 22;
						msg.obj = obj;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(21); // 没网络
				}
			} catch (Exception e) {
				stopProgressDialog();
				e.printStackTrace();
				handler.sendEmptyMessage(20);
			}
		}
	};

	/**
	 * Runs on the thread that created the activity. Case 2 starts loading, 20 and 21 swap the list
	 * for the no-data or no-network layout, and 22 fills the adapter.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2: // 读取网络
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 20: // 没有数据
				stopProgressDialog();
				layoutNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 21: // 没有网络
				stopProgressDialog();
				layoutNoNetwork.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 22: // 读取完成，加入list
				stopProgressDialog();
				List<SFCItem> list = (List<SFCItem>) msg.obj;
				// Only the first SFCItem is used, both for the matches and for the term number.
				List<MatchItem> items = list.get(0).getMatch();
				termNumber = list.get(0).getTerm_no();
				for (int i = 0; i < items.size(); i++) {
					adapter.addData(items.get(i));
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 连接view
	 */
	@Override
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A fresh row is inflated on every call and convertView is not reused, so the listeners
		// below always close over the current position's item.
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.activity_lottery_sfc_item, parent, false);
		TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTrem = (TextView) ViewHolderUtil.get(view,
				R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view,
				R.id.away_team_name);
		final TextView oddHome = (TextView) ViewHolderUtil.get(view,
				R.id.odd_home);
		final TextView oddDraw = (TextView) ViewHolderUtil.get(view,
				R.id.odd_draw);
		final TextView oddAway = (TextView) ViewHolderUtil.get(view,
				R.id.odd_away);
		itemName.setText(Html.fromHtml("<font color='#818181' >"
				+ item.getBout_index() + " " + "</font>" + "<font color='"
				+ item.getColor() + "' >" + item.getMatch_name() + "</font>"));
		Log.i("胜负彩序号", item.getBout_index());
		// Takes characters 11 to 15 of the match time, so the string must have at least 16
		// characters or substring throws.
		itemTime.setText(item.getMatch_time().substring(11, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());
		// "#.00" always prints two decimals, so 1.5 shows as "1.50"; a missing odd shows "0.00".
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
		oddHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle changes the pick count by one along with its flag. This keeps the
				// count equal to the number of selected outcomes (0 to 3), which setNumber
				// multiplies.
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

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A repeat count of 0 makes a held Back key act only once; the shared selection list is
		// cleared before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.SFC_ITEM_LIST.clear();
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void setNumber() {
		// With fewer than 14 matches picked the toolbar shows 0 bets. The totals themselves keep
		// their last values until the next full selection or a clear.
		if (Utils.SFC_ITEM_LIST.size() == 14) {
			List<MatchItem> objs = Utils.SFC_ITEM_LIST;
			// For each array returned, the product of the pick counts at positions marked 1 is
			// added to the sum. For example, if one array has all 14 positions set to 1 and two
			// matches have two picks while the rest have one, count = 2*2 = 4, giving 4 bets and 8
			// money.
			List<int[]> ints = CombineUtil.combine(objs.size(), 14);
			int sum = 0;	//总组合数
			for(int i=0;i<ints.size();i++){
				int [] nums = ints.get(i);
				int count = 1;		//某一组的组合数
				for(int j=0;j<nums.length;j++){
					if(nums[j]==1){ //表示需要选取
						count = count * objs.get(j).getOdd_select_number();
					}
				}
				sum += count;
			}
			betNumber = sum;
			// Each bet costs 2.
			betMoney = betNumber * 2;
			// Above 2000000 only a toast is shown and the toolbar text is not refreshed.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				textNumber.setText(Html.fromHtml("共" + betNumber
						+ "注，<font color=red>" + betMoney + "</font>元"));
			}
		} else {
			textNumber.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));
		}
	}


	/**
	 * 启动加载View
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 停止加载View
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Dropping the reference makes the next startProgressDialog create a new dialog
			// instead of reshowing a dismissed one.
			load = null;
		}
	}

	private void initPopupView() {
		popupView = View.inflate(this, R.layout.lottery_help_popupview, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textHistory = (TextView) popupView.findViewById(R.id.lottery_history_id);
		// The history entry is hidden, so the popup offers only the rules page (lottery_game_id),
		// which onClick opens.
		textHistory.setVisibility(View.GONE);
		textPlay = (TextView) popupView.findViewById(R.id.lottery_game_id);
		textHistory.setOnClickListener(this);
		textPlay.setOnClickListener(this);
		// A background combined with focusable and outside-touchable lets a touch outside the
		// popup close it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pw_bg));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void itemStateChange(MatchItem item) {
		// Keeps Utils.SFC_ITEM_LIST holding each row with at least one picked outcome, and only
		// those. The contains checks stop a row being added twice or a missing row being removed.
		if (item.isOdd_home_select() || item.isOdd_draw_select()
				|| item.isOdd_away_select()) {
			if (!Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.remove(item);
			}
		}
		// Totals are recomputed before the list redraws, so the toolbar and the cell colours
		// reflect the same state.
		setNumber();
		adapter.notifyDataSetChanged();
	}

	private void HomeWatcherLisenter(Context context) {

		mHomeWatcher = new HomeWatcher(context);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				// On Home the DCJC_SPF list is cleared and the whole process is ended, so nothing
				// of this screen survives.
				Utils.DCJC_SPF_ITEM_LIST.clear();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		mHomeWatcher.startWatch();

	}
}
