/*
 * Shows daily recommendations in two swipeable tabs, ZQ at index 0 and LQ at index 1, each a
 * pull-to-refresh list on a ViewPager page. A refresh or a page change calls startThread, which
 * fetches that tab's JSON on a background thread and posts the parsed list to the main-thread
 * handler as message 3, with the tab index in arg1. The handler binds the list to a new adapter
 * and caches it in Utils.discoveryMap. Setup must run in the order findViewById, initViewPager,
 * initList, initView, because each step reads views the previous one created. The shared flag
 * Utils.dForecast decides whether the first screen fetches or reuses the cache.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.R;
import com.calrito.a8.adapter.DForecastAdapter;
import com.calrito.a8.adapter.MyPagerAdapter;
import com.calrito.a8.entity.ForecastItemInfo;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 每日推荐
 * 
 */
@SuppressWarnings("rawtypes")
public class DForecastActivity extends BaseActivity {
	private PublicService service;
	private View includeNoData;
	private View includeNoNetwork;
	private TextView textViewZq, textViewLq;
	private PullToRefreshListView mPullListViewZq, mPullListViewLq;
	private ListView mListViewZq, mListViewLq;
	private DForecastAdapter mAdapterZq, mAdapterLq;
	/**
	 * These lists back the adapters: the handler replaces them whole, and item clicks read them by
	 * position.
	 */
	private List<ForecastItemInfo> mListZq = new LinkedList<ForecastItemInfo>(), mListLq = new LinkedList<ForecastItemInfo>();
	private static final int TAB_ZQ = 0;
	private static final int TAB_LQ = 1;
	private ListView[] mListViews;
	private PullToRefreshListView[] mPullListViews;
	private View viewZq, viewLq;
	private ViewPager mViewPager; // ViewPager 切换布局
	/**
	 * Messages 1, 6, 7 and 21 and setLastUpdateTime act on this tab, while message 3 uses its own
	 * arg1.
	 */
	private int currentTab = 0; // 当前Tab页面索引

	public DForecastActivity() {
		service = new PublicService();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			@SuppressWarnings("unchecked")
			List<ForecastItemInfo> list = (List<ForecastItemInfo>) message.obj;
			switch (message.what) {
			case 1:
				startThread(currentTab);
				break;
			case 3:
				// A null list means the response body was empty. A non-empty list replaces the
				// tab's data and is cached, so a later launch with dForecast "close" can show it
				// without fetching.
				if (list != null && list.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListViews[message.arg1].setVisibility(View.VISIBLE);
					switch (message.arg1) {
					case TAB_ZQ:
						mListZq = list;
						mAdapterZq = new DForecastAdapter(DForecastActivity.this, mListZq);
						mListViewZq.setAdapter(mAdapterZq);
						Utils.discoveryMap.put("dforecast_zq", mListZq);
						break;
					case TAB_LQ:
						mListLq = list;
						mAdapterLq = new DForecastAdapter(DForecastActivity.this, mListLq);
						mListViewLq.setAdapter(mAdapterLq);
						Utils.discoveryMap.put("dforecast_lq", mListLq);
						break;
					default:
						break;
					}
				} else {
					mListViews[message.arg1].setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				// The refresh indicators are finished on the fetched tab whether or not data
				// arrived.
				mPullListViews[message.arg1].onPullDownRefreshComplete();
				mPullListViews[message.arg1].onPullUpRefreshComplete();
				break;
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				// Message 6 carries no tab index, so it finishes the indicators of whichever tab
				// is visible now.
				mPullListViews[currentTab].onPullDownRefreshComplete();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				break;
			case 7:// 提示加载最后一条
				Toast.makeText(DForecastActivity.this, getResources().getString(R.string.app_last), Toast.LENGTH_SHORT).show();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				break;
			case 21:
				mPullListViews[currentTab].onPullDownRefreshComplete();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				mListViews[currentTab].setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				break;
			}
			// This runs for every message code, so the label records the latest handled message,
			// not the last successful fetch.
			setLastUpdateTime();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast);
		findViewById();
	}
	
	@Override
	protected void findViewById() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.discovery_everyday));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.vp_forecast);
		// A limit of 2 keeps both pages alive, so each tab's list and adapter survive swiping.
		mViewPager.setOffscreenPageLimit(2);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		textViewZq = (TextView) findViewById(R.id.tv_forecase_zq);
		textViewLq = (TextView) findViewById(R.id.tv_forecase_lq);
		// Each listener's constructor also writes currentTab, which leaves it at 1 after these two
		// lines.
		textViewZq.setOnClickListener(new MyOnClickListener(0));
		textViewLq.setOnClickListener(new MyOnClickListener(1));
		initViewPager(); //初始化ViewPager
	}

	/**
	 * 初始化mViewPager
	 */
	private void initViewPager() {
		// This undoes the currentTab of 1 left by MyOnClickListener(1), so initView sees tab 0.
		currentTab = 0;
		List<View> vpListViews = new ArrayList<View>();
		// Both pages inflate the same layout, and each page's R.id.listview is found through its
		// own root in initList.
		viewZq = LayoutInflater.from(this).inflate(R.layout.fragment_live_score_lay, null);
		viewLq = LayoutInflater.from(this).inflate(R.layout.fragment_live_score_lay, null);
		vpListViews.add(viewZq); 
		vpListViews.add(viewLq);
		mViewPager.setAdapter(new MyPagerAdapter(vpListViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initList(); // 初始化ViewPager中的列表
	}

	/**
	 * 初始化viewpager中的页面列表
	 */
	private void initList() {
		mPullListViewZq = (PullToRefreshListView) viewZq.findViewById(R.id.listview);
		mPullListViewLq = (PullToRefreshListView) viewLq.findViewById(R.id.listview);
		// Arrays indexed by TAB_ZQ and TAB_LQ let the handler reach a tab from the index carried
		// in a message.
		mPullListViews = new PullToRefreshListView[] { mPullListViewZq, mPullListViewLq };
		initView();
	}


	/**
	 * 初始化列表和界面
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		// The pull-up gesture is off but scroll loading is on; onPullUpToRefresh below only posts
		// message 7, so no further page is ever fetched.
		mPullListViewZq.setPullLoadEnabled(false);
		mPullListViewZq.setScrollLoadEnabled(true);
		mPullListViewLq.setPullLoadEnabled(false);
		mPullListViewLq.setScrollLoadEnabled(true);
		mListViewZq = mPullListViewZq.getRefreshableView();
		mListViewLq = mPullListViewLq.getRefreshableView();
		mListViews = new ListView[] { mListViewZq, mListViewLq };
		mListViewZq.setSelector(R.drawable.list_item_selector);
		mListViewZq.setDivider(null);
		mListViewLq.setSelector(R.drawable.list_item_selector);
		mListViewLq.setDivider(null);
		mListViewZq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DForecastActivity.this, DContentDetailActivity.class);
				intent.putExtra("title", "足球推荐");
				// position indexes mListZq directly; this matches the rows shown because the
				// handler gives the adapter the same list object.
				intent.putExtra("url", mListZq.get(position).getUrl());
				intent.putExtra(DContentDetailActivity.BETTING_TYPE, DContentDetailActivity.FORECAST_ZQ);
				startActivity(intent);
			}
		});
		mPullListViewZq.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(7);
			}
		});

		mListViewLq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DForecastActivity.this, DContentDetailActivity.class);
				intent.putExtra("title", "篮球推荐");
				intent.putExtra("url", mListLq.get(position).getUrl());
				intent.putExtra(DContentDetailActivity.BETTING_TYPE, DContentDetailActivity.FORECAST_LQ);
				startActivity(intent);
			}
		});
		mPullListViewLq.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(1);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(7);
			}
		});
		// 每日推荐
		if ("open".equals(Utils.dForecast)) {
			handler.sendEmptyMessage(1);
			Utils.dForecast = "close";
		} else if ("close".equals(Utils.dForecast)) {
			switch (currentTab) {
			case TAB_ZQ:
				mListZq = (List<ForecastItemInfo>) Utils.discoveryMap.get("dforecast_zq");
				if (mListZq != null) {
					mAdapterZq = new DForecastAdapter(DForecastActivity.this, mListZq);
					mListViewZq.setAdapter(mAdapterZq);
				}
				break;
			case TAB_LQ:
				mListLq = (List<ForecastItemInfo>) Utils.discoveryMap.get("dforecast_lq");
				if (mListLq != null) {
					mAdapterLq = new DForecastAdapter(DForecastActivity.this, mListLq);
					mListViewLq.setAdapter(mAdapterLq);
				}
				break;
			default:
				break;
			}
		}
		setLastUpdateTime();
		mPullListViewZq.doPullRefreshing(true, 500);
	}

	/**
	 * 设置最后一次更新时间
	 * 
	 */
	private void setLastUpdateTime() {
		// Only the current tab's pull view gets the new label.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		switch (currentTab) {
		case TAB_ZQ:
			mPullListViewZq.setLastUpdatedLabel(text);
			break;
		case TAB_LQ:
			mPullListViewLq.setLastUpdatedLabel(text);
			break;
		default:
			break;
		}
	}

	/**
	 * The parameter shadows the field, so a page change can fetch the newly selected tab before
	 * currentTab is updated. Without a network connection it posts 21 instead of starting a
	 * thread; an index other than 0 or 1 does nothing.
	 */
	protected void startThread(int currentTab) {
		if (!Utils.netWork(DForecastActivity.this)) {
			handler.sendEmptyMessage(21);
		} else {
			switch (currentTab) {
			case TAB_ZQ:
				Thread t = new Thread(runnableZq);
				t.start();
				break;
			case TAB_LQ:
				Thread tt = new Thread(runnableLq);
				tt.start();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 足球
	 */
	private Runnable runnableZq = new Runnable() {
		@SuppressWarnings("unchecked")
		public void run() {
			// The message is sent with arg1 as the tab and what as 3. If the body is empty, obj
			// stays null and the handler shows the no-data view. On any exception this message is
			// dropped and message 6 is sent instead.
			Message message = handler.obtainMessage();
			try {
				String url = "http://api.example/discovery/forecast/jczq/index.json";
				message.arg1 = TAB_ZQ;
				String jsonStr = service.requestByGet(url);
				message.what = 3;
				if (!TextUtils.isEmpty(jsonStr)) {
					Log.v(getClass(), jsonStr);
					List<ForecastItemInfo> list = JSON.parseArray(jsonStr, ForecastItemInfo.class);
					message.obj = list;
				}
				handler.sendMessage(message);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};

	/**
	 * 篮球
	 */
	private Runnable runnableLq = new Runnable() {
		@SuppressWarnings("unchecked")
		public void run() {
			// This works the same way as the ZQ runnable, but with arg1 set to TAB_LQ, so the
			// handler fills the LQ list.
			Message message = handler.obtainMessage();
			try {
				String url = "http://api.example/discovery/forecast/jclq/index.json";
				message.arg1 = TAB_LQ;
				String jsonStr = service.requestByGet(url);
				message.what = 3;
				if (!TextUtils.isEmpty(jsonStr)) {
					Log.v(getClass(), jsonStr);
					List<ForecastItemInfo> list = JSON.parseArray(jsonStr, ForecastItemInfo.class);
					message.obj = list;
				}
				handler.sendMessage(message);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};


	/**
	 * 设置选中标签的title颜色和背底
	 * 
	 * @param tab
	 */
	private void setTextTitleSelectedColor(int tab) {
		// Clearing both tabs first leaves exactly one highlighted when tab is 0 or 1.
		resetTabStates(); // 重置所有标签背景色
		switch (tab) {
		case TAB_ZQ:
			textViewZq.setTextColor(getResources().getColor(R.color.baise));
			textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			break;
		case TAB_LQ:
			textViewLq.setTextColor(getResources().getColor(R.color.baise));
			textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置标签背景色
	 */
	private void resetTabStates() {
		textViewZq.setTextColor(getResources().getColor(R.color.hongse));
		textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left);
		textViewLq.setTextColor(getResources().getColor(R.color.hongse));
		textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_right);
	}

	/**
	 * 标签点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
			// currentTab is set here when the listener is constructed, not on click;
			// onPageSelected is what updates it once the page changes.
			currentTab = i;
		}

		@Override
		public void onClick(View v) {
			// The placeholders are hidden before switching pages; onPageSelected shows the
			// no-network view again if the device is still offline.
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			mViewPager.setCurrentItem(index);// 点击头部title，会滚动切换页面
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Both lists are toggled together because the two pages share one no-network view.
			if (!Utils.netWork(ctxt)) {
				mListViewZq.setVisibility(View.GONE);
				mListViewLq.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
			} else {
				mListViewZq.setVisibility(View.VISIBLE);
				mListViewLq.setVisibility(View.VISIBLE);
				includeNoNetwork.setVisibility(View.GONE);
				startThread(position);
			}
			// This is updated after startThread, which already received position, and before the
			// tab highlight is redrawn.
			currentTab = position; // 更新当前tab页面索引
			setTextTitleSelectedColor(position); // 设置选定的Tab文本颜色高亮
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
