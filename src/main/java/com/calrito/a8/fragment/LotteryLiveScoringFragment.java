/*
 * Shows live scores in three swipeable tabs, each a pull-to-refresh list, and opens a details
 * screen when a match row is tapped. Fetches run on short-lived background threads that call the
 * public service and post results back to the handler, which acts by message code: 1 refreshes the
 * current tab, 3 delivers a list for tab arg1, 6 ends a pull-up, and 21 reports no network. Loaded
 * lists are also stored in the shared Utils.map, and the Utils.liveScoreFragment flag decides
 * whether view creation fetches fresh data or restores a cached list. The handler, timer, update
 * label and tab animation all read currIndex, so it must track the selected page. A timer repeats
 * the refresh every 15 seconds, but only while the second tab is shown.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LiveScoreAdapter;
import com.calrito.a8.adapter.MyPagerAdapter;
import com.calrito.a8.entity.LiveScoreItem;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YLiveScoreDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 
 * 比分直播列表
 * 
 */

public class LotteryLiveScoringFragment extends BaseFragment {

	/**
	 * Milliseconds before the first timer run; together with PERIOD, runs fall at 15 s, 30 s, 45 s
	 * and so on after scheduling.
	 */
	public static final long DELAY = 15000;
	public static final long PERIOD = 15000;

	/**
	 * Cursor bar under the tab titles; onPageSelected slides it one title width per step between
	 * tabs.
	 */
	private ImageView imageView;
	private TextView textView1, textView2, textView3;
	private View view1, view2, view3;// 各个页卡视图
	ViewPager mViewPager; // ViewPager
	// 无数据与无网络界面
	private View includeNoData, includeNoNetwork;
	private TextView txt_title;
	// Adapter
	private LiveScoreAdapter adapter1, adapter2, adapter3;
	private List<View> listViews;
	/**
	 * Data behind the tabs in page order 0, 1, 2. Each list is replaced, not appended to, when a
	 * non-empty fetch arrives, and the same list is put into Utils.map.
	 */
	private List<LiveScoreItem> listYWC = new ArrayList<LiveScoreItem>();
	private List<LiveScoreItem> listZBZ = new ArrayList<LiveScoreItem>();
	private List<LiveScoreItem> listWKS = new ArrayList<LiveScoreItem>();
	private PullToRefreshListView mPullListView1, mPullListView2,
			mPullListView3;
	/**
	 * Inner ListViews of the three pull-to-refresh wrappers; these are the views whose visibility
	 * toggles against the no-data and no-network panels.
	 */
	private ListView mListView1, mListView2, mListView3;

	private IPublicService iPublicService = new PublicService();

	/**
	 * Also written by every MyOnClickListener constructor, so it must be reset after findViewById;
	 * initViewPager does that.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Stays 0 until the first page change, because a view has no width before layout; it is then
	 * cached from the first title's width.
	 */
	private int textViewW = 0;// 单个页卡宽度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: findViewById must run before initViewPager, which needs mViewPager and
		// resets the currIndex the click listeners overwrote, and initViewPager creates the pages
		// that initList searches.
		View view = inflater.inflate(R.layout.fragment_live_score, container,
				false);
		findViewById(view);
		initViewPager();
		initImageView();

		// A java.util.Timer rejects a task that is already scheduled, so the flag keeps a second
		// onCreateView on the same instance from scheduling task twice.
		if (!taskScheduled) {
			timer.schedule(task, DELAY, PERIOD);
			taskScheduled = true;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only toggles visibility; no fetch starts here, so the lists keep whatever they showed
		// before.
		if (!Utils.netWork(getActivity())) {
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.VISIBLE);
			mListView3.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViewById(View view) {
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		txt_title.setText("比分直播");
		imageView = (ImageView) view.findViewById(R.id.cursor);
		textView1 = (TextView) view.findViewById(R.id.text1);
		textView2 = (TextView) view.findViewById(R.id.text2);
		textView3 = (TextView) view.findViewById(R.id.text3);

		// Each constructor call also assigns currIndex, so after these three lines it holds 2
		// until initViewPager resets it.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		mViewPager = (ViewPager) view.findViewById(R.id.pvr_user_pager);
		// With three pages, a limit of 2 keeps every page attached whichever one is selected, so
		// all three lists and their adapters survive swiping.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 
	 * 初始化ViewPager
	 * 
	 */
	private void initViewPager() {
		// Undoes the currIndex of 2 left by the three MyOnClickListener constructors.
		currIndex = 0;
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		// All three pages share one layout; each inflation yields its own R.id.listview, which
		// initList looks up per page.
		view1 = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		view2 = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		view3 = mInflater.inflate(R.layout.fragment_live_score_lay, null);
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Must come after the pages are inflated, since initList searches view1 to view3.
		initList();
	}

	private void initList() {
		mPullListView1 = (PullToRefreshListView) view1
				.findViewById(R.id.listview);
		mPullListView2 = (PullToRefreshListView) view2
				.findViewById(R.id.listview);
		mPullListView3 = (PullToRefreshListView) view3
				.findViewById(R.id.listview);
		initView();
	}

	@Override
	protected void initView() {
		// Pull-up loading never fetches more rows; every pull-up callback below only posts message
		// 6, which reports there is nothing more.
		mPullListView1.setPullLoadEnabled(false);
		mPullListView1.setScrollLoadEnabled(true);

		mPullListView2.setPullLoadEnabled(false);
		mPullListView2.setScrollLoadEnabled(true);

		mPullListView3.setPullLoadEnabled(false);
		mPullListView3.setScrollLoadEnabled(true);

		mListView1 = mPullListView1.getRefreshableView();
		mListView2 = mPullListView2.getRefreshableView();
		mListView3 = mPullListView3.getRefreshableView();

		mListView1.setSelector(R.drawable.list_item_selector);
		mListView1.setDivider(null);

		mListView2.setSelector(R.drawable.list_item_selector);
		mListView2.setDivider(null);

		mListView3.setSelector(R.drawable.list_item_selector);
		mListView3.setDivider(null);

		// "open" means nothing has been fetched yet: message 1 fetches the current tab and the
		// flag becomes "close", so later view creations restore from Utils.map instead. Any other
		// value does neither.
		String live = Utils.liveScoreFragment;
		if (live.equals("open")) {

			handler.sendEmptyMessage(1);
			Utils.liveScoreFragment = "close";

		} else if (live.equals("close")) {
			// 使用缓存的列表数据
			switch (currIndex) {
			// initViewPager has just reset currIndex to 0, so on this path it is the first tab's
			// cached list that is restored; a null entry leaves mListView1 without an adapter
			// until a fetch arrives.
			case 0:
				listYWC = (List<LiveScoreItem>) Utils.map.get("YiWanChangFragment");
				if (listYWC != null) {
					adapter1 = new LiveScoreAdapter(getActivity(), listYWC);
					adapter1.notifyDataSetChanged();
					mListView1.setAdapter(adapter1);
				}
				break;
			case 1:
				listZBZ = (List<LiveScoreItem>) Utils.map.get("ZhiBoZhongFragment");
				if (listZBZ != null) {
					adapter2 = new LiveScoreAdapter(getActivity(), listZBZ);
					adapter2.notifyDataSetChanged();
					mListView2.setAdapter(adapter2);
				}
				break;
			case 2:
				listWKS = (List<LiveScoreItem>) Utils.map.get("WeiKaiSaiFragment");
				if (listWKS != null) {
					adapter3 = new LiveScoreAdapter(getActivity(), listWKS);
					adapter3.notifyDataSetChanged();
					mListView3.setAdapter(adapter3);
				}
				break;
			}
		}
		// 设置下拉刷新文本
		setLastUpdateTime();
		// Puts the first tab's list into its refreshing state; pull-downs on it are handled by the
		// listener set below, which starts the tab-0 fetch.
		mPullListView1.doPullRefreshing(true, 500);

		// 点击显示对应的赛事内容
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				LiveScoreItem info = (LiveScoreItem) adapter1.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("matchInfoID", info.getMatchInfoID());
				bundle.putString("homeLogo", info.getHomeLogo());
				bundle.putString("awayLogo", info.getAwayLogo());
				bundle.putString("homeName", info.getHomeName());
				bundle.putString("awayName", info.getAwayName());
				bundle.putString("homeGoals", info.getHomeGoals());
				bundle.putString("awayGoals", info.getAwayGoals());
				bundle.putString("leagueName", info.getLeagueName());
				// Keeps characters 11 to 15 of getTime(): for a value shaped yyyy-MM-dd HH:mm:ss
				// that is the HH:mm part. A string shorter than 16 characters throws
				// StringIndexOutOfBoundsException.
				bundle.putString("time", info.getTime().substring(11, 16));
				bundle.putString("liveTime", info.getLiveTime());
				bundle.putString("matchState", info.getMatchState());
				openActivity(YLiveScoreDetailsActivity.class, bundle);
			}
		});

		mPullListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Every pull-down starts a new fetch thread for tab 0; its result returns as
				// message 3 with arg1 0.
				startThread(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Message 6 shows the "last" toast and ends the pull-up on the tab given by
				// currIndex.
				handler.sendEmptyMessage(6);
			}
		});

		// 点击显示对应的赛事内容
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {

				// Same extras and the same HH:mm cut as the first tab, read from adapter2.
				LiveScoreItem info = (LiveScoreItem) adapter2.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("matchInfoID", info.getMatchInfoID());
				bundle.putString("homeLogo", info.getHomeLogo());
				bundle.putString("awayLogo", info.getAwayLogo());
				bundle.putString("homeName", info.getHomeName());
				bundle.putString("awayName", info.getAwayName());
				bundle.putString("homeGoals", info.getHomeGoals());
				bundle.putString("awayGoals", info.getAwayGoals());
				bundle.putString("leagueName", info.getLeagueName());
				bundle.putString("time", info.getTime().substring(11, 16));
				bundle.putString("liveTime", info.getLiveTime());
				bundle.putString("matchState", info.getMatchState());
				openActivity(YLiveScoreDetailsActivity.class, bundle);
			}
		});

		mPullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startThread(1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(6);

			}
		});

		// 点击显示对应的赛事内容
		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {

				// Same extras and HH:mm cut again, read from the third tab's adapter3.
				LiveScoreItem info = (LiveScoreItem) adapter3.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("matchInfoID", info.getMatchInfoID());
				bundle.putString("homeLogo", info.getHomeLogo());
				bundle.putString("awayLogo", info.getAwayLogo());
				bundle.putString("homeName", info.getHomeName());
				bundle.putString("awayName", info.getAwayName());
				bundle.putString("homeGoals", info.getHomeGoals());
				bundle.putString("awayGoals", info.getAwayGoals());
				bundle.putString("leagueName", info.getLeagueName());
				bundle.putString("time", info.getTime().substring(11, 16));
				bundle.putString("liveTime", info.getLiveTime());
				bundle.putString("matchState", info.getMatchState());
				openActivity(YLiveScoreDetailsActivity.class, bundle);
			}
		});

		mPullListView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				startThread(2);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(6);
			}
		});
	}

	/**
	 * 获取比赛列表数据
	 * 
	 * @param currIndex
	 *            页卡编号
	 */
	private void startThread(int currIndex) {
		// Each call spawns a new thread that nothing joins or cancels; it reports back only
		// through handler messages. Values outside 0 to 2 start nothing.
		switch (currIndex) {
		case 0:
			Thread t1 = new Thread(runnableYWC);
			t1.start();
			break;
		case 1:
			Thread t2 = new Thread(runnableZBZ);
			t2.start();
			break;
		case 2:
			Thread t3 = new Thread(runnableWKS);
			t3.start();
			break;
		}
	}

	/**
	 * Created with the looper of the thread that builds the fragment, so background threads and
	 * the timer post here and every view change runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 刷新当前页卡数据
				// Uses currIndex at handling time, not at sending time, to pick which tab to
				// fetch.
				switch (currIndex) {
				case 0:
					startThread(0);
					break;
				case 1:
					startThread(1);
					break;
				case 2:
					startThread(2);
					break;
				}
				break;
			case 3: // 数据加载完成
				// The list is applied to the tab whose thread fetched it (arg1), whichever tab is
				// current when this message is handled.
				List<LiveScoreItem> ls = (List<LiveScoreItem>) msg.obj;
				// Every load first shows all lists and hides both panels; the branch for arg1 then
				// hides that tab's list again when the result is null or empty, such as after a
				// failed request.
				mListView1.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.GONE);
				switch (msg.arg1) {
				case 0:
					if (ls != null && ls.size() > 0) {
						listYWC = ls;
						Utils.map.put("YiWanChangFragment", listYWC);
						// A fresh adapter per load; adapter1 is what the tab-0 item-click listener
						// reads.
						adapter1 = new LiveScoreAdapter(getActivity(), listYWC);
						mListView1.setAdapter(adapter1);
					} else {
						mListView1.setVisibility(View.GONE);
						includeNoData.setVisibility(View.VISIBLE);
					}
					mPullListView1.onPullDownRefreshComplete();
					break;
				case 1:
					if (ls != null && ls.size() > 0) {
						listZBZ = ls;
						Utils.map.put("ZhiBoZhongFragment", listZBZ);
						adapter2 = new LiveScoreAdapter(getActivity(), listZBZ);
						adapter2.notifyDataSetChanged();
						mListView2.setAdapter(adapter2);
					} else {
						mListView2.setVisibility(View.GONE);
						includeNoData.setVisibility(View.VISIBLE);
					}
					mPullListView2.onPullDownRefreshComplete();
					break;
				case 2:
					if (ls != null && ls.size() > 0) {
						listWKS = ls;
						Utils.map.put("WeiKaiSaiFragment", listWKS);
						adapter3 = new LiveScoreAdapter(getActivity(), listWKS);
						adapter3.notifyDataSetChanged();
						mListView3.setAdapter(adapter3);
					} else {
						mListView3.setVisibility(View.GONE);
						includeNoData.setVisibility(View.VISIBLE);
					}
					mPullListView3.onPullDownRefreshComplete();
					break;
				}
				break;
			case 6: // 上拉加载，已是最后
				// Shown whichever list was pulled; the pull-up is completed on the tab selected
				// now.
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.app_last),
						Toast.LENGTH_SHORT).show();
				switch (currIndex) {
				case 0:
					if(adapter1 != null)
						adapter1.notifyDataSetChanged();
					mPullListView1.onPullUpRefreshComplete();
					break;
				case 1:
					if(adapter2 != null)
						adapter2.notifyDataSetChanged();
					mPullListView2.onPullUpRefreshComplete();
					break;
				case 2:
					if(adapter3 != null)
						adapter3.notifyDataSetChanged();
					mPullListView3.onPullUpRefreshComplete();
					break;
				}
				break;
			case 21: // 无网络
				// Message 21 carries no tab number, so the pull-down state is ended on all three
				// lists.
				mPullListView1.onPullDownRefreshComplete();
				mPullListView2.onPullDownRefreshComplete();
				mPullListView3.onPullDownRefreshComplete();
				includeNoNetwork.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				mListView1.setVisibility(View.GONE);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.GONE);
				break;
			}
			// Runs after every message, so the current tab's label shows when the last message was
			// handled, even a failure or the "last" toast.
			setLastUpdateTime();
		}
	};

	private Runnable runnableYWC = new Runnable() {
		@Override
		public void run() {
			List<LiveScoreItem> liveScoreItems = new ArrayList<LiveScoreItem>();
			try {
				// Without a connection only message 21 is posted, and the case-21 branch ends the
				// refreshing state.
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					// The returned array is copied into a new list. Any exception, including a
					// failed request, is logged and reported as message 3 with no list.
					LiveScoreItem items[] = iPublicService.getLiveScoreYWC().getList();
					for (int i = 0; i < items.length; i++) {
						liveScoreItems.add(items[i]);
					}

					Message msg = handler.obtainMessage();
					msg.obj = liveScoreItems;
					msg.what = 3;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
				// A null list with arg1 0 makes the handler show the no-data panel for tab 0 and
				// end its pull-down.
				handler.obtainMessage(3, 0, 0, null).sendToTarget();
			}
		}
	};

	private Runnable runnableZBZ = new Runnable() {
		@Override
		public void run() {
			List<LiveScoreItem> liveScoreItems = new ArrayList<LiveScoreItem>();
			try {
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					// Same steps as runnableYWC for the second tab: success and failure both
					// report as message 3 with arg1 1.
					LiveScoreItem items[] = iPublicService.getLiveScoreZBZ().getList();
					for (int i = 0; i < items.length; i++) {
						liveScoreItems.add(items[i]);
					}

					Message msg = handler.obtainMessage();
					msg.obj = liveScoreItems;
					msg.what = 3;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
				handler.obtainMessage(3, 1, 0, null).sendToTarget();
			}
		}
	};

	private Runnable runnableWKS = new Runnable() {
		@Override
		public void run() {

			List<LiveScoreItem> liveScoreItems = new ArrayList<LiveScoreItem>();
			try {
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					// Same steps for the third tab, reporting as message 3 with arg1 2.
					LiveScoreItem items[] = iPublicService.getLiveScoreWKS().getList();
					for (int i = 0; i < items.length; i++) {
						liveScoreItems.add(items[i]);
					}
					Message msg = handler.obtainMessage();
					msg.obj = liveScoreItems;
					msg.what = 3;
					msg.arg1 = 2;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
				handler.obtainMessage(3, 2, 0, null).sendToTarget();
			}
		}
	};

	/**
	 * 
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page this title opens when clicked.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
			// Construction, not clicking, changes the shared currIndex here.
			currIndex = i;
		}

		public void onClick(View v) {
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			// Selecting the page fires onPageSelected, which does the fetch, cursor animation and
			// title colors.
			mViewPager.setCurrentItem(index);
		}
	};

	/**
	 * One timer per fragment instance; once onDestroy cancels it, no task can be scheduled on it
	 * again.
	 */
	Timer timer = new Timer();
	private boolean taskScheduled = false;
	// 仅在第二个页卡时定时刷新
	TimerTask task = new TimerTask() {
		// Runs on the timer's own thread, so it only reads currIndex and posts message 1; the
		// handler then starts the second tab's fetch.
		public void run() {
			if (currIndex == 1) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int currIndex, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Without a connection all lists hide and the no-network panel shows; otherwise the
			// newly selected tab is fetched again on every page change.
			if (!Utils.netWork(getActivity())) {
				mListView1.setVisibility(View.GONE);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
			} else {
				mListView1.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.VISIBLE);
				includeNoNetwork.setVisibility(View.GONE);
				startThread(position);
			}
			if (textViewW == 0)
				textViewW = textView1.getWidth();
			// Built before currIndex changes, since the start uses the old index: with 200 px
			// titles, moving from tab 0 to tab 2 slides the cursor from 0 to 400 px.
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// ture表示图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);

			setTextTitleSelectedColor(position);
			// Also sizes the cursor to one title width.
			setImageViewWidth(textViewW);
		}
	}

	/**
	 * 设置顶部栏文字选中状态颜色
	 * 
	 * @param position
	 */
	private void setTextTitleSelectedColor(int position) {
		// Resets all three first so that only the selected title carries the selected color and
		// background; a position outside 0 to 2 leaves all three reset.
		resetTabStates();
		switch (position) {
		case 0:
			textView1.setTextColor(this.getResources().getColor(R.color.baise));
			textView1
					.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			break;
		case 1:
			textView2.setTextColor(this.getResources().getColor(R.color.baise));
			textView2
					.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
			break;
		case 2:
			textView3.setTextColor(this.getResources().getColor(R.color.baise));
			textView3
					.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
			break;
		}
	}

	/**
	 * 恢复默认状态
	 */
	private void resetTabStates() {
		textView1.setTextColor(this.getResources().getColor(R.color.hongse));
		textView1.setBackgroundResource(R.drawable.my_lottery_btn_left);
		textView2.setTextColor(this.getResources().getColor(R.color.hongse));
		textView2.setBackgroundResource(R.drawable.my_lottery_btn_center);
		textView3.setTextColor(this.getResources().getColor(R.color.hongse));
		textView3.setBackgroundResource(R.drawable.my_lottery_btn_right);
	}

	/**
	 * 设置滑块宽度
	 * 
	 * @param width
	 */
	private void setImageViewWidth(int width) {
		// Skipping equal widths avoids a new layout request; the cast requires the cursor's parent
		// to be a LinearLayout.
		if (width != imageView.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			laParams.width = width;
			imageView.setLayoutParams(laParams);
		}
	}

	/*
	 * 位移坐标的设置
	 */
	private void initImageView() {
		// 设置矩阵给该ImageView
		Matrix matrix = new Matrix();
		// A translation by (0, 0) leaves the matrix as identity; the cursor moves only through the
		// animations in onPageSelected.
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 设置ListView下拉刷新更新时间
	 * 
	 */
	private void setLastUpdateTime() {
		// Only the selected tab's label is updated; the other two keep their earlier time.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		switch (currIndex) {
		case 0:
			mPullListView1.setLastUpdatedLabel(text);
			break;
		case 1:
			mPullListView2.setLastUpdatedLabel(text);
			break;
		case 2:
			mPullListView3.setLastUpdatedLabel(text);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic refresh; without this the timer thread keeps posting message 1 every
		// 15 seconds after the fragment is destroyed.
		timer.cancel();
	}
}
