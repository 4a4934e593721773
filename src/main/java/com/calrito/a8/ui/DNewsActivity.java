/*
 * Shows three news lists in a swipeable pager, one per tab, each fetched from its own JSON
 * endpoint on a background thread and shown in a pull-to-refresh list. Setup runs as a fixed
 * chain: onCreate calls findViewById, which calls initViewPager, then initList, then initView, and
 * each step relies on views made by the one before. Fetch requests, results and errors all pass
 * through the Handler as message codes, so list and view changes happen on the main thread.
 * currentTab is shared state that decides which tab a refresh request, an error or the update
 * label applies to, while results carry their own tab in arg1. Fetched lists are also stored in
 * Utils.discoveryMap and reused when Utils.dNews reads "close".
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
import com.calrito.a8.adapter.DNewsAdapter;
import com.calrito.a8.adapter.DNewsSZCAdapter;
import com.calrito.a8.adapter.MyPagerAdapter;
import com.calrito.a8.entity.NewsItemInfo;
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
 * 发现-新闻
 * 
 */
public class DNewsActivity extends BaseActivity {

	private ViewPager mViewPager;
	
	private View includeNoData;
	private View includeNoNetwork;

	private TextView textViewZq;
	private TextView textViewLq;
	private TextView textViewSZC;

	private View viewZq;
	private View viewLq;
	private View viewSZC;

	private ListView mListViewZq;
	private ListView mListViewLq;
	private ListView mListViewSZC;
	/**
	 * Indexed by the tab constants: indexes 0, 1 and 2 match the page order set in initViewPager,
	 * which lets the Handler pick a list by tab number.
	 */
	private ListView[] mListViews;

	private PullToRefreshListView mPullListViewZq;
	private PullToRefreshListView mPullListViewLq;
	private PullToRefreshListView mPullListViewSZC;
	/**
	 * Uses the same indexing as mListViews; the Handler ends refresh animations through it.
	 */
	private PullToRefreshListView[] mPullListViews;

	private DNewsAdapter mAdapterZq;
	private DNewsAdapter mAdapterLq;
	private DNewsSZCAdapter mAdapterSZC;
	
	private PublicService service = new PublicService();
	
	/**
	 * Each list backs the matching adapter, and item clicks read URLs from it by position, so a
	 * list is always replaced together with its adapter.
	 */
	private List<NewsItemInfo> mListZq = new LinkedList<NewsItemInfo>();;
	private List<NewsItemInfo> mListLq = new LinkedList<NewsItemInfo>();;
	private List<NewsItemInfo> mListSZC = new LinkedList<NewsItemInfo>();;
	
	/**
	 * Tab whose page is selected; message codes 1, 6, 7 and 21 and setLastUpdateTime act on it.
	 * Tab listener constructors and onPageSelected both write it.
	 */
	private int currentTab = 0;

	private final static int TAB_ZQ = 0;
	private final static int TAB_LQ = 1;
	private final static int TAB_SZC = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		findViewById();
	}

	@Override
	protected void findViewById() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.discovery_news));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.vp_news);
		// A limit of 2 keeps both other pages alive alongside the current one, so all three
		// inflated pages and their list views stay attached while switching.
		mViewPager.setOffscreenPageLimit(2);
		
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);

		textViewZq = (TextView) findViewById(R.id.tv_news_zq);
		textViewLq = (TextView) findViewById(R.id.tv_news_lq);
		textViewSZC = (TextView) findViewById(R.id.tv_news_szc);

		// Building these listeners also sets currentTab, leaving it at 2 after the third one;
		// initViewPager runs afterwards and resets it to 0.
		textViewZq.setOnClickListener(new MyOnClickListener(0));
		textViewLq.setOnClickListener(new MyOnClickListener(1));
		textViewSZC.setOnClickListener(new MyOnClickListener(2));

		initViewPager();
	}

	private void initViewPager() {

		// Must run after the tab listeners are built in findViewById, so that currentTab matches
		// the first page.
		currentTab = 0;

		List<View> vpListViews = new ArrayList<View>();
		// All three pages inflate the same layout, so each holds a list with id listview; initList
		// finds them by searching inside each page view.
		viewZq = LayoutInflater.from(this).inflate(
				R.layout.fragment_live_score_lay, null);
		viewLq = LayoutInflater.from(this).inflate(
				R.layout.fragment_live_score_lay, null);
		viewSZC = LayoutInflater.from(this).inflate(
				R.layout.fragment_live_score_lay, null);

		vpListViews.add(viewZq);
		vpListViews.add(viewLq);
		vpListViews.add(viewSZC);

		mViewPager.setAdapter(new MyPagerAdapter(vpListViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initList();
	}

	private void initList() {
		mPullListViewZq = (PullToRefreshListView) viewZq
				.findViewById(R.id.listview);
		mPullListViewLq = (PullToRefreshListView) viewLq
				.findViewById(R.id.listview);
		mPullListViewSZC = (PullToRefreshListView) viewSZC
				.findViewById(R.id.listview);

		mPullListViews = new PullToRefreshListView[] { mPullListViewZq,
				mPullListViewLq, mPullListViewSZC };

		initView();
	}

	@Override
	protected void initView() {
		// Pull-up loading is off and loading on scroll to the end is on; either way the pull-up
		// callback only sends code 7, which reports there is nothing more and ends the loading
		// state.
		mPullListViewZq.setPullLoadEnabled(false);
		mPullListViewZq.setScrollLoadEnabled(true);
		
		mPullListViewLq.setPullLoadEnabled(false);
		mPullListViewLq.setScrollLoadEnabled(true);
		
		mPullListViewSZC.setPullLoadEnabled(false);
		mPullListViewSZC.setScrollLoadEnabled(true);

		mListViewZq = mPullListViewZq.getRefreshableView();
		mListViewLq = mPullListViewLq.getRefreshableView();
		mListViewSZC = mPullListViewSZC.getRefreshableView();
		mListViews = new ListView[] { mListViewZq, mListViewLq, mListViewSZC };
		
		mListViewZq.setSelector(R.drawable.list_item_selector);
		mListViewZq.setDivider(null);
		mListViewLq.setSelector(R.drawable.list_item_selector);
		mListViewLq.setDivider(null);
		mListViewSZC.setSelector(R.drawable.list_item_selector);
		mListViewSZC.setDivider(null);

		mListViewZq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen with a fixed title and the URL of the tapped item, read
				// from mListZq at the clicked position; the other two tabs do the same with their
				// own lists.
				Intent intent = new Intent(DNewsActivity.this, DContentDetailActivity.class);
				intent.putExtra("title", "足彩资讯");
				intent.putExtra("url", mListZq.get(position).getUrl());
				startActivity(intent);
			}

		});

		mPullListViewZq
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Code 1 makes the Handler fetch for currentTab, not necessarily for this
						// list's tab; all three lists send the same codes.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(7);
					}
				});
		
		mListViewLq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DNewsActivity.this, DContentDetailActivity.class);
				intent.putExtra("title", "篮彩资讯");
				intent.putExtra("url", mListLq.get(position).getUrl());
				startActivity(intent);
			}

		});

		mPullListViewLq
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(7);
					}
				});
		
		mListViewSZC.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DNewsActivity.this, DContentDetailActivity.class);
				intent.putExtra("title", "数字彩资讯");
				intent.putExtra("url", mListSZC.get(position).getUrl());
				startActivity(intent);
			}

		});

		mPullListViewSZC
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(7);
					}
				});
		
		// When the flag is "open", a fetch is queued and the flag is set to "close", so a later
		// creation of this screen takes the cached branch instead.
		if ("open".equals(Utils.dNews)) {
			handler.sendEmptyMessage(1);
			Utils.dNews = "close";
		} else if("close".equals(Utils.dNews)) {
			// currentTab is always 0 here because initViewPager reset it, so only the football
			// case can run; a missing cache entry leaves the list without an adapter.
			switch (currentTab) {
			case TAB_ZQ:
				mListZq = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_zq");
				if (mListZq != null) {
					mAdapterZq = new DNewsAdapter(DNewsActivity.this, mListZq);
					mListViewZq.setAdapter(mAdapterZq);
				} 
				break;
			case TAB_LQ:
				mListLq = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_lq");
				if (mListLq != null) {
					mAdapterLq = new DNewsAdapter(DNewsActivity.this, mListLq);
					mListViewLq.setAdapter(mAdapterLq);
				} 
				break;
			case TAB_SZC:
				mListSZC = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_szc");
				if (mListSZC != null) {
					mAdapterSZC = new DNewsSZCAdapter(DNewsActivity.this, mListSZC);
					mListViewSZC.setAdapter(mAdapterSZC);
				} 
				break;
			default:
				break;
			}
		}

		setLastUpdateTime();
		// Starts a pull-down refresh on the football list, the first page, after the label above
		// has been set.
		mPullListViewZq.doPullRefreshing(true, 500);
	}

	private void setLastUpdateTime() {
		// Only the current tab's list gets the new label; the other two keep their previous text.
		String text = Utils.formatDateTime(System.currentTimeMillis());

		switch (currentTab) {
		case TAB_ZQ:
			mPullListViewZq.setLastUpdatedLabel(text);
			break;
		case TAB_LQ:
			mPullListViewLq.setLastUpdatedLabel(text);
			break;
		case TAB_SZC:
			mPullListViewSZC.setLastUpdatedLabel(text);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only code 3 carries a list; for the other codes obj is null, and even for code 3 it
			// is null when the response was empty.
			List<NewsItemInfo> obj = (List<NewsItemInfo>)msg.obj;

			switch (msg.what) {
			// Code 1 comes from a pull-down or from the first load, and fetches the current tab.
			case 1:
				startThread(currentTab);
				break;
			// The list goes to the tab named in msg.arg1, the tab it was requested for. It is also
			// cached in Utils.discoveryMap for the next visit. A null or empty list hides the list
			// and shows the no-data view.
			case 3:
				int tab = msg.arg1;
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListViews[tab].setVisibility(View.VISIBLE);
					switch (tab) {
					case 0:
						mListZq = obj;
						mAdapterZq = new DNewsAdapter(DNewsActivity.this, mListZq);
						mListViewZq.setAdapter(mAdapterZq);
						Utils.discoveryMap.put("dnews_zq", mListZq);
						break;
					case 1:
						mListLq = obj;
						mAdapterLq = new DNewsAdapter(DNewsActivity.this, mListLq);
						mListViewLq.setAdapter(mAdapterLq);
						Utils.discoveryMap.put("dnews_lq", mListLq);
						break;
					case 2:
						mListSZC = obj;
						mAdapterSZC = new DNewsSZCAdapter(DNewsActivity.this, mListSZC);
						mListViewSZC.setAdapter(mAdapterSZC);
						Utils.discoveryMap.put("dnews_szc", mListSZC);
						break;
					}
				} else {
					mListViews[tab].setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}

				// Both completions are called because the result may answer either kind of
				// refresh.
				mPullListViews[tab].onPullDownRefreshComplete();
				mPullListViews[tab].onPullUpRefreshComplete();
				break;
			// Code 6 comes from a fetch thread that threw, for example on a network or parsing
			// error; it shows a toast and stops the current tab's refresh animations.
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				mPullListViews[currentTab].onPullDownRefreshComplete();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				break;
			// Code 7 answers every pull-up: no further page is fetched.
			case 7:
				Toast.makeText(DNewsActivity.this, getResources().getString(R.string.app_last),
						Toast.LENGTH_SHORT).show();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				break;
			// Code 21 comes from startThread when there is no network; it replaces the current
			// list with the no-network view.
			case 21:
				mPullListViews[currentTab].onPullDownRefreshComplete();
				mPullListViews[currentTab].onPullUpRefreshComplete();
				mListViews[currentTab].setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// Runs after every code, so even errors update the current tab's label.
			setLastUpdateTime();
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Without network, all three lists are hidden and nothing is fetched; with network,
			// all are shown again and the selected page is fetched every time it is selected.
			if (!Utils.netWork(ctxt)) {
				mListViewZq.setVisibility(View.GONE);
				mListViewLq.setVisibility(View.GONE);
				mListViewSZC.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
			} else {
				mListViewZq.setVisibility(View.VISIBLE);
				mListViewLq.setVisibility(View.VISIBLE);
				mListViewSZC.setVisibility(View.VISIBLE);
				includeNoNetwork.setVisibility(View.GONE);
				startThread(position);
			}
			// Set after startThread is called; that call uses its parameter, and any code 21 it
			// sends is handled later on the main thread, when currentTab already holds the new
			// page.
			currentTab = position;
			setTextTitleSelectedColor(position);
		}

	}
	
	/**
	 * The parameter shadows the field. The request is made for the given tab, and results are
	 * applied to that same tab in the handler.
	 */
	protected void startThread(int currentTab) {
		if (!Utils.netWork(this)) {
			handler.sendEmptyMessage(21);
			return;
		}
		switch(currentTab) {
		case TAB_ZQ:
			Thread t = new Thread(runnableZq);
			t.start();
			break;
		case TAB_LQ:
			Thread tt = new Thread(runnableLq);
			tt.start();
			break;
		case TAB_SZC:
			Thread ttt = new Thread(runnableSZC);
			ttt.start();
			break;
		}
	}
	
	/**
	 * 请求接口 足彩
	 */
	private Runnable runnableZq = new Runnable() {

		@Override
		public void run() {
			// The message is obtained first and filled afterwards; what 3 with arg1 TAB_ZQ is sent
			// even for an empty response, leaving obj null so the Handler shows the no-data view.
			Message msg = handler.obtainMessage();
			try {
				String response = service.requestByGet("http://api.example/discovery/news/football/index.json");
				msg.what = 3;
				msg.arg1 = TAB_ZQ;
				if (!TextUtils.isEmpty(response)) {
					Log.v(this.getClass(), response);
					// fastjson maps a JSON array of objects to NewsItemInfo items; a malformed
					// response throws, and the catch sends code 6 instead.
					List<NewsItemInfo> list = JSON.parseArray(response, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};
	
	/**
	 * 请求接口 篮彩
	 */
	private Runnable runnableLq = new Runnable() {

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				// Works like runnableZq, except for the endpoint and TAB_LQ in arg1.
				String response = service.requestByGet("http://api.example/discovery/news/basketball/index.json");
				msg.what = 3;
				msg.arg1 = TAB_LQ;
				if (!TextUtils.isEmpty(response)) {
					Log.v(this.getClass(), response);
					List<NewsItemInfo> list = JSON.parseArray(response, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};
	
	/**
	 * 请求接口 数字彩
	 */
	private Runnable runnableSZC = new Runnable() {

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				// Works like runnableZq, except for the endpoint and TAB_SZC in arg1.
				String response = service.requestByGet("http://api.example/discovery/news/szc/index.json");
				msg.what = 3;
				msg.arg1 = TAB_SZC;
				if (!TextUtils.isEmpty(response)) {
					Log.v(this.getClass(), response);
					List<NewsItemInfo> list = JSON.parseArray(response, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};

	private void resetTabStates() {
		// Resets all three tabs to R.color.hongse text and to their unselected left, center and
		// right backgrounds.
		textViewZq.setTextColor(getResources().getColor(R.color.hongse));
		textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left);
		textViewLq.setTextColor(getResources().getColor(R.color.hongse));
		textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_center);
		textViewSZC.setTextColor(getResources().getColor(R.color.hongse));
		textViewSZC.setBackgroundResource(R.drawable.my_lottery_btn_right);
	}

	/**
	 * 设置“彩种顶部tab栏”选中的颜色
	 * 
	 * @param index
	 */
	private void setTextTitleSelectedColor(int index) {
		// All tabs are reset first so that only one tab shows R.color.baise text and a clicked
		// background; an index outside 0 to 2 leaves all three unselected.
		resetTabStates();
		switch (index) {
		case 0:
			textViewZq.setTextColor(getResources().getColor(R.color.baise));
			textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			break;
		case 1:
			textViewLq.setTextColor(getResources().getColor(R.color.baise));
			textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
			break;
		case 2:
			textViewSZC.setTextColor(getResources().getColor(R.color.baise));
			textViewSZC.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
			break;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
			// Overwrites the activity's currentTab when the listener is built, not when it is
			// clicked; see initViewPager.
			currentTab = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Both placeholders are hidden before switching pages; onPageSelected then shows the
			// no-network view again if there is no network.
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			mViewPager.setCurrentItem(index);
		}
	}
}
