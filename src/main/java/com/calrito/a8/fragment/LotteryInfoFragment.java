/*
 * Shows lottery draw results in three swipeable tabs, each a pull-to-refresh list over its own
 * adapter. A pull, the first display or a regained connection calls startThread, which fetches
 * every result off the main thread through IPublicService and posts them to a Handler. The handler
 * drops unusable rows, caches the rest in Utils.map and hands them to createTabDatas, which sorts
 * them into the three tab lists by name code. A connectivity receiver registered in initView and
 * removed in onDestroy swaps between the lists and the no-network view, and page changes restyle
 * the tab buttons.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.KaiJiangInfoAdapter;
import com.calrito.a8.adapter.MyPagerAdapter;
import com.calrito.a8.entity.PhoneKaiJiang;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YDetailsKuaiLotteryActivity;
import com.calrito.a8.ui.YDetailsOnTheLotteryActivity;
import com.calrito.a8.ui.YDetailsSportsLotteryActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LotteryInfoFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvShuzi, tvJingji, tvKuaipin;
	private ViewPager mViewPager;
	private PullToRefreshListView mPullListViewShuzi, mPullListViewJingji, mPullListViewKuaipin;
	private ListView mListViewShuzi, mListViewJingji, mListViewKuaipin;
	/**
	 * Pages in the order given to MyPagerAdapter, so a page's position equals its INDEX_ constant.
	 */
	private List<View> listViews;
	private View viewShuzi, viewJingji, viewKuaipin;
	private KaiJiangInfoAdapter adapterShuzi, adapterJingji, adapterKuaipin;
	private IPublicService iPublicService = new PublicService();
	/**
	 * The adapters are built over these three lists and are notified after createTabDatas refills
	 * them in place, so these references are never reassigned.
	 */
	private List<PhoneKaiJiang> listShuzi = new ArrayList<PhoneKaiJiang>();
	private List<PhoneKaiJiang> listJingji = new ArrayList<PhoneKaiJiang>();
	private List<PhoneKaiJiang> listKuaipin = new ArrayList<PhoneKaiJiang>();
	/**
	 * Page positions for the three tabs; onClick, setSelect and setLastUpdateTime all switch on
	 * them.
	 */
	private final int INDEX_SHUZI_LOTTERY = 0, INDEX_JINGJI_LOTTERY = 1, INDEX_KUAIPIN_LOTTERY = 2;
	private TextView txt_title;
	private View includeNoData;
	private View includeNoNetwork;
	/**
	 * Index of the visible page, set by setSelect on page change; it picks the list whose update
	 * label is stamped and is sent to detail screens as "lotteryType".
	 */
	private int currentTab = 0;
	private ConnectionChangeReceiver mNetReceiver = new ConnectionChangeReceiver();

	public LotteryInfoFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViewById must run before initViewPager, which reads mViewPager and, through
		// initView, the tab TextViews and include views found there.
		View view = inflater.inflate(R.layout.fragment_kaijianginfo, container, false);
		findViewById(view);
		initViewPager();
		return view;
	}
	
	@Override
	protected void findViewById(View view) {
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		txt_title.setText("开奖信息");
		
		tvShuzi = (TextView) view.findViewById(R.id.tv_shuzi_lottery);
		tvJingji = (TextView) view.findViewById(R.id.tv_jingji_lottery);
		tvKuaipin = (TextView) view.findViewById(R.id.tv_kuaipin_lottery);
		mViewPager = (ViewPager) view.findViewById(R.id.pvr_user_pager);
		// With three pages a limit of 3 keeps every page's view alive, so all three lists stay
		// attached while the user swipes.
		mViewPager.setOffscreenPageLimit(3);
	}
	
	/**
	 * Each page inflates the same layout, so every page holds a view with id listview, which
	 * initList picks up per page.
	 */
	private void initViewPager() {
		currentTab = INDEX_SHUZI_LOTTERY;
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		viewShuzi = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		viewJingji = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		viewKuaipin = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		listViews.add(viewShuzi);
		listViews.add(viewJingji);
		listViews.add(viewKuaipin);
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(INDEX_SHUZI_LOTTERY);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initList();
	}
	
	/**
	 * Runs after the pages are inflated, since it looks up each list inside its page view, and
	 * then chains into initView.
	 */
	private void initList() {
		mPullListViewShuzi = (PullToRefreshListView) viewShuzi.findViewById(R.id.listview);
		mPullListViewJingji = (PullToRefreshListView) viewJingji.findViewById(R.id.listview);
		mPullListViewKuaipin = (PullToRefreshListView) viewKuaipin.findViewById(R.id.listview);
		initView();
	}

	@Override
	protected void initView() {
		tvShuzi.setOnClickListener(this);
		tvJingji.setOnClickListener(this);
		tvKuaipin.setOnClickListener(this);
		
		// 数字彩列表
		mPullListViewShuzi.setPullLoadEnabled(false);
		// Loading more on pull-up is switched off and its footer hidden; only pull-down refresh
		// fetches data.
		mPullListViewShuzi.setScrollLoadEnabled(true);
		mPullListViewShuzi.getFooterLoadingLayout().setVisibility(View.GONE);
		
		// 竞技彩列表
		mPullListViewJingji.setPullLoadEnabled(false);
		mPullListViewJingji.setScrollLoadEnabled(true);
		mPullListViewJingji.getFooterLoadingLayout().setVisibility(View.GONE);
		
		// 快频彩类
		mPullListViewKuaipin.setPullLoadEnabled(false);
		mPullListViewKuaipin.setScrollLoadEnabled(true);
		mPullListViewKuaipin.getFooterLoadingLayout().setVisibility(View.GONE);
		
		mListViewShuzi = mPullListViewShuzi.getRefreshableView();
		mListViewJingji = mPullListViewJingji.getRefreshableView();
		mListViewKuaipin = mPullListViewKuaipin.getRefreshableView();
		
		mListViewShuzi.setSelector(R.drawable.list_item_selector);
		mListViewShuzi.setDivider(null);
		mListViewJingji.setSelector(R.drawable.list_item_selector);
		mListViewJingji.setDivider(null);
		mListViewKuaipin.setSelector(R.drawable.list_item_selector);
		mListViewKuaipin.setDivider(null);
		
		adapterShuzi = new KaiJiangInfoAdapter(getActivity(), listShuzi);
		mListViewShuzi.setAdapter(adapterShuzi);
		// Opening a row copies its fields into a Bundle; the "type" key carries getName() and the
		// "name" key carries getType(), so the detail screen must read them that way round.
		mListViewShuzi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhoneKaiJiang info = (PhoneKaiJiang) adapterShuzi.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("term", info.getTermNo());
				bundle.putString("type", info.getName());
				bundle.putString("name", info.getType());
				bundle.putString("qiu", info.getResult());
				bundle.putString("date", info.getDate());
				bundle.putString("sale", info.getSale());
				bundle.putString("prizepool", info.getPrizepool());
				// Passes the current tab index, which matches this list's page while the row is
				// visible.
				bundle.putInt("lotteryType", currentTab);
				openActivity(YDetailsOnTheLotteryActivity.class, bundle);
			}
		});
		// All three lists share one refresh path: a pull-down on any of them refetches all results
		// and refills all three tabs.
		mPullListViewShuzi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		// 竞技彩
		adapterJingji = new KaiJiangInfoAdapter(getActivity(), listJingji);
		mListViewJingji.setAdapter(adapterJingji);
		mListViewJingji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhoneKaiJiang info = (PhoneKaiJiang) adapterJingji.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("term", info.getTermNo());
				bundle.putString("type", info.getName());
				bundle.putString("name", info.getType());
				bundle.putString("qiu", info.getResult());
				bundle.putString("date", info.getDate());
				bundle.putString("sale", info.getSale());
				bundle.putString("prizepool", info.getPrizepool());
				bundle.putInt("lotteryType", currentTab);
				openActivity(YDetailsSportsLotteryActivity.class, bundle);
			}
		});
		mPullListViewJingji.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		// 快频彩
		adapterKuaipin = new KaiJiangInfoAdapter(getActivity(), listKuaipin);
		mListViewKuaipin.setAdapter(adapterKuaipin);
		mListViewKuaipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhoneKaiJiang info = (PhoneKaiJiang) adapterKuaipin.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("term", info.getTermNo());
				bundle.putString("type", info.getName());
				bundle.putString("name", info.getType());
				bundle.putString("qiu", info.getResult());
				bundle.putString("date", info.getDate());
				bundle.putString("sale", info.getSale());
				bundle.putString("prizepool", info.getPrizepool());
				bundle.putInt("lotteryType", currentTab);
				openActivity(YDetailsKuaiLotteryActivity.class, bundle);
			}
		});
		mPullListViewKuaipin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		// 首次打开时刷新，否则使用缓存的数据
		String kaijiangState = Utils.kaijiangFragment;
		// Utils.kaijiangFragment is shared state: "open" asks for a refresh on the first display
		// and is flipped to "close", after which the results cached in Utils.map fill the tabs
		// without a fetch.
		if (kaijiangState.equals("open")) {
			mPullListViewShuzi.doPullRefreshing(true, 500);
			Utils.kaijiangFragment = "close";
		} else if (kaijiangState.equals("close")) {
			// The cache holds the filtered list stored by the handler under this key; it is null
			// until a fetch has succeeded.
			List<PhoneKaiJiang> list = (List<PhoneKaiJiang>) Utils.map.get("KaiJiangFragment");
			if (list != null) {
				createTabDatas(list);
			}
		}
		
		// 网络监听
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so every network change while the
		// fragment lives reaches ConnectionChangeReceiver.
		getActivity().registerReceiver(mNetReceiver, mFilter);
		
		// With no network only the no-network view is shown; otherwise the lists are shown and a
		// refresh is begun on the first list, even if cached data was just loaded.
		if (!Utils.netWork(getActivity())) {
			includeNoNetwork.setVisibility(View.VISIBLE);
			includeNoData.setVisibility(View.GONE);
			mListViewJingji.setVisibility(View.GONE);
			mListViewKuaipin.setVisibility(View.GONE);
			mListViewShuzi.setVisibility(View.GONE);
		} else {
			includeNoData.setVisibility(View.GONE);
			mListViewJingji.setVisibility(View.VISIBLE);
			mListViewKuaipin.setVisibility(View.VISIBLE);
			mListViewShuzi.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			// Stamps the update label of the current tab, which is the first tab at this point.
			setLastUpdateTime();
			mPullListViewShuzi.doPullRefreshing(true, 500);
		}
		
	}

	/**
	 * Reacts only when a connectivity change leaves the device online: it shows the lists again,
	 * hides the no-network view and refetches. A change to offline does nothing here; the next
	 * fetch finds it and posts a toast instead.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (Utils.netWork(getActivity())) {
					mListViewJingji.setVisibility(View.VISIBLE);
					mListViewKuaipin.setVisibility(View.VISIBLE);
					mListViewShuzi.setVisibility(View.VISIBLE);
					includeNoNetwork.setVisibility(View.GONE);
					startThread();
				}
			}
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNetReceiver != null) {
			getActivity().unregisterReceiver(mNetReceiver);
		}
        
		// Interrupts a running fetch so a restarted thread is not left holding the fragment; the
		// field is cleared so a later startThread begins afresh.
		if (requestDatasThread != null && requestDatasThread.isAlive()) {
			Log.v(LotteryInfoFragment.class, "取消数据请求");
			requestDatasThread.interrupt();
			requestDatasThread = null;
		}
	}
	
	private Thread requestDatasThread;
	/**
	 * Only one fetch runs at a time: a live thread is interrupted and dropped before a new one
	 * starts with the shared runnable.
	 */
	private void startThread() {
		Log.v(LotteryInfoFragment.class, "获取开奖信息数据");
		if (requestDatasThread != null && requestDatasThread.isAlive()) {
			requestDatasThread.interrupt();
			requestDatasThread = null;
		}
		requestDatasThread = new Thread(runnable);
		requestDatasThread.start();
	}

	/**
	 * Runs on a worker thread and talks to the UI only through handler messages: 21 when offline,
	 * 3 with the fetched list in obj. If phoneKaijiang throws, the error is logged and no message
	 * is sent, so the refresh indicators are not completed.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					// Network call made off the main thread; its list may be null or empty, which
					// the handler shows as the no-data view.
					List<PhoneKaiJiang> kaiJiangList = iPublicService.phoneKaijiang();
					Message msg = handler.obtainMessage();
					msg.obj = kaiJiangList;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};
	
	/**
	 * Created on the main thread with the fragment, so its messages run on the UI thread and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is null for message 21; it is read only in case 3.
			List<PhoneKaiJiang> ls = (List<PhoneKaiJiang>) msg.obj;
			List<PhoneKaiJiang> list = new ArrayList<PhoneKaiJiang>();
			switch (msg.what) {
			case 3:
				includeNoNetwork.setVisibility(View.GONE);
				if (ls != null && ls.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListViewJingji.setVisibility(View.VISIBLE);
					mListViewKuaipin.setVisibility(View.VISIBLE);
					mListViewShuzi.setVisibility(View.VISIBLE);
					if (list != null) {
						list.clear();
						for(PhoneKaiJiang pkj:ls){
							// A row is skipped if its ver or result is empty or its name is klpk
							// or jxssc; for names ssq, r9, jxssc and one not listed, three rows
							// remain and go to tabs 0, 1 and 2.
							if(pkj.getVer().equals("")||pkj.getResult().equals("")||pkj.getName().equals("klpk")||pkj.getName().equals("jxssc")){
								continue;
							}
							list.add(pkj);
						}
					}
					// The filtered list is cached before the tabs are filled, so the next creation
					// of the fragment can reuse it when kaijiangFragment is "close".
					Utils.map.put("KaiJiangFragment", list);
					createTabDatas(list);
				} else {
					mListViewJingji.setVisibility(View.GONE);
					mListViewKuaipin.setVisibility(View.GONE);
					mListViewShuzi.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				// Every list's refresh is completed whichever list started it, since one fetch
				// refreshes all three.
				mPullListViewShuzi.onPullDownRefreshComplete();
				mPullListViewJingji.onPullDownRefreshComplete();
				mPullListViewKuaipin.onPullDownRefreshComplete();
				break;
			// Sent by the worker when it finds no network at fetch time; it ends the refresh
			// indicators and shows a toast.
			case 21:
				mPullListViewShuzi.onPullDownRefreshComplete();
				mPullListViewJingji.onPullDownRefreshComplete();
				mPullListViewKuaipin.onPullDownRefreshComplete();
				Toast.makeText(getActivity(), getActivity().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Runs for every message, including unhandled codes, stamping only the current tab's
			// label.
			setLastUpdateTime();
		}
	};

	/**
	 * Empties all three tab lists first, so a null or empty input leaves every tab blank; each row
	 * is then appended by getType's result and all adapters are notified.
	 */
	protected void createTabDatas(List<PhoneKaiJiang> datas) {
		clearDatas();
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i ++) {
				PhoneKaiJiang item = datas.get(i);
				int type = getType(item.getName());
				
				switch (type) {
				case 0:
					listShuzi.add(item);
					break;
				case 1:
					listJingji.add(item);
					break;
				case 2:
					listKuaipin.add(item);
					break;
				default:
					break;
				}
			}
		}
		adapterShuzi.notifyDataSetChanged();
		adapterJingji.notifyDataSetChanged();
		adapterKuaipin.notifyDataSetChanged();
	}
	
	// 清理数据
	private void clearDatas() {
		// The lists are created with the fragment and never set to null, so these checks always
		// pass.
		if (listShuzi != null) {
			listShuzi.clear();
		}
		if (listJingji != null) {
			listJingji.clear();
		}
		if (listKuaipin != null) {
			listKuaipin.clear();
		}
	}
	
	// ---type---- 0是数字 1是竞技 2是快频
	private int getType(String name) {
		// Every branch assigns type, so only 0, 1 or 2 is returned: an empty or null name falls to
		// tab 0, the seven listed codes to 0, the four listed codes to 1 and any other name to 2.
		int type = -1;
		if (TextUtils.isEmpty(name)) {
			type = 0;
		} else if ("ssq".equals(name) || "dlt".equals(name) || "3d".equals(name)
				|| "pls".equals(name) || "plw".equals(name) || "qlc".equals(name)
				|| "qxc".equals(name)) {
			type = 0;
		} else if ("14sfc".equals(name) || "r9".equals(name) || "6cb".equals(name)
				|| "4cjq".equals(name)) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

	/**
	 * Only the visible tab's label is updated; the other two keep their earlier time.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		switch (currentTab) {
		case INDEX_SHUZI_LOTTERY:
			mPullListViewShuzi.setLastUpdatedLabel(text);
			break;
		case INDEX_JINGJI_LOTTERY:
			mPullListViewJingji.setLastUpdatedLabel(text);
			break;
		case INDEX_KUAIPIN_LOTTERY:
			mPullListViewKuaipin.setLastUpdatedLabel(text);
			break;
		default:
			break;
		}
	}

	/**
	 * Tab buttons only move the pager; highlighting follows from onPageSelected calling setSelect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shuzi_lottery:
			mViewPager.setCurrentItem(INDEX_SHUZI_LOTTERY);
			break;
		case R.id.tv_jingji_lottery:
			mViewPager.setCurrentItem(INDEX_JINGJI_LOTTERY);
			break;
		case R.id.tv_kuaipin_lottery:
			mViewPager.setCurrentItem(INDEX_KUAIPIN_LOTTERY);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all three buttons to their unselected look, then highlights the chosen one and
	 * records it in currentTab; an index outside 0 to 2 leaves all unselected and currentTab
	 * unchanged.
	 */
	private void setSelect(int tabIndex) {
		resetTabStates();
		switch (tabIndex) {
		case INDEX_SHUZI_LOTTERY:
			currentTab = INDEX_SHUZI_LOTTERY;
			tvShuzi.setTextColor(getResources().getColor(R.color.baise));
			tvShuzi.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			break;
		case INDEX_JINGJI_LOTTERY:
			currentTab = INDEX_JINGJI_LOTTERY;
			tvJingji.setTextColor(getResources().getColor(R.color.baise));
			tvJingji.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
			break;
		case INDEX_KUAIPIN_LOTTERY:
			currentTab = INDEX_KUAIPIN_LOTTERY;
			tvKuaipin.setTextColor(getResources().getColor(R.color.baise));
			tvKuaipin.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unselected look for every button: each gets the hongse text color and its plain left, center
	 * or right background.
	 */
	private void resetTabStates() {
		tvShuzi.setTextColor(getResources().getColor(R.color.hongse));
		tvShuzi.setBackgroundResource(R.drawable.my_lottery_btn_left);
		tvJingji.setTextColor(getResources().getColor(R.color.hongse));
		tvJingji.setBackgroundResource(R.drawable.my_lottery_btn_center);
		tvKuaipin.setTextColor(getResources().getColor(R.color.hongse));
		tvKuaipin.setBackgroundResource(R.drawable.my_lottery_btn_right);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The only caller of setSelect, so currentTab changes solely when the pager reports a
			// new page, whether by swipe or by a tab button.
			setSelect(arg0);
		}
	}

}
