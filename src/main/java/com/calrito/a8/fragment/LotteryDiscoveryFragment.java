/*
 * Builds the discovery tab: a pull-to-refresh list of six fixed entries, each opening its own
 * screen when tapped. initView fills the list via initDatas and starts a refresh. Each refresh
 * runs two background threads: one fetches draw results for the prize-pool caption, the other
 * fetches notices for the notice caption. Both threads report back only through the main-thread
 * handler, which patches the matching row's comment, ends the refresh animation and stamps the
 * update time. Rows are looked up by list index, so the insertion order in initDatas must match
 * the discovery constants.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.R;
import com.calrito.a8.adapter.DiscoveryAdapter;
import com.calrito.a8.entity.DiscoveryItemInfo;
import com.calrito.a8.entity.NewsItemInfo;
import com.calrito.a8.entity.PhoneKaiJiang;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.DActiveCenterActivity;
import com.calrito.a8.ui.DForecastActivity;
import com.calrito.a8.ui.DLotteryLiveScoringActivity;
import com.calrito.a8.ui.DNewsActivity;
import com.calrito.a8.ui.DNoticeActivity;
import com.calrito.a8.ui.LotteryInfoActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LotteryDiscoveryFragment extends BaseFragment {
	/**
	 * The values 0 to 5 serve as each row's id and as its position in discoveryDataList, so
	 * handleMessage can index rows directly. They must stay distinct from the handler-only message
	 * codes 6, 21 and 100.
	 */
	private static final int DISCOVERY_EVERYDAY = 3;
	private static final int DISCOVERY_LIVE_SCORING = 2;
	private static final int DISCOVERY_LOTTERY_INFO = 1;
	private static final int DISCOVERY_ACTIVE_CENTER = 0;
	private static final int DISCOVERY_NEWS = 4;
	private static final int DISCOVERY_NOTICE = 5;
	private static final int DISCOVERY_LOTTERY_INFO_FAILED=100;
	private List<DiscoveryItemInfo> discoveryDataList = new ArrayList<DiscoveryItemInfo>();
	/**
	 * HTML caption for the prize-pool row. It persists between refreshes, so initDatas reuses the
	 * last value, and it is reset to this default whenever the fetch yields no pool value or
	 * fails.
	 */
	private String prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
	/**
	 * Worker threads of the latest refresh; startRequest interrupts any that are still alive
	 * before starting replacements.
	 */
	private Thread noticeThread; 
	private Thread prizepoolThread;
	private PublicService service = new PublicService();
	private DiscoveryAdapter mAdapter;

	/* 上下拉刷新listView */
	private PullToRefreshListView mPullListView;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs_discovery, container, false);
		findViewById(v);
		return v;
	};

	@Override
	protected void findViewById(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.discovery_title));
		v.findViewById(R.id.btn_back).setVisibility(View.GONE);

		mPullListView = (PullToRefreshListView) v.findViewById(R.id.listview);
		mListView = mPullListView.getRefreshableView();

		// initView needs mPullListView and mListView assigned above, so it runs last.
		initView();
	}

	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.getFooterLoadingLayout().setVisibility(View.GONE);
		mListView.setSelector(android.R.color.transparent);
		mListView.setDivider(null);
		mListView.setVerticalScrollBarEnabled(false);

		// The adapter is given discoveryDataList, which initDatas later refills in place and
		// follows with notifyDataSetChanged.
		mAdapter = new DiscoveryAdapter(getActivity(), discoveryDataList);
		mListView.setAdapter(mAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startRequest();
			}

			// Pull-up loading is disabled above, so nothing is done here.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routes on the row id, matched against the discovery constants; an id outside 0
				// to 5 falls through and does nothing.
				switch ((int) id) {
				case DISCOVERY_ACTIVE_CENTER:
					startActivity(new Intent(getActivity(), DActiveCenterActivity.class));
					break;
				case DISCOVERY_LOTTERY_INFO:
					startActivity(new Intent(getActivity(), LotteryInfoActivity.class));
					break;
				case DISCOVERY_LIVE_SCORING:
					startActivity(new Intent(getActivity(), DLotteryLiveScoringActivity.class));
					break;
				case DISCOVERY_EVERYDAY:
					startActivity(new Intent(getActivity(), DForecastActivity.class));
					break;
				case DISCOVERY_NEWS:
					startActivity(new Intent(getActivity(), DNewsActivity.class));
					break;
				case DISCOVERY_NOTICE:
					startActivity(new Intent(getActivity(), DNoticeActivity.class));
					break;
				}
			}
		});
		// initDatas must run before any refresh result arrives, because handleMessage reads rows 1
		// and 5 by index.
		initDatas();
		setLastUpdateTime();
		// Starts the first refresh when the view opens.
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private void startRequest() {
		// With no network, only the no-network message is posted and no thread starts.
		if (!Utils.netWork(getActivity())) {
			// 21: no network
			handler.sendEmptyMessage(21);
		} else {
			Log.v(LotteryDiscoveryFragment.class, "获取发现数据");
			
			// An older thread still running is interrupted and replaced; if its result still
			// arrives, the handler treats it like any other message.
			if (prizepoolThread!= null&&prizepoolThread.isAlive()) {
				prizepoolThread.interrupt();
				prizepoolThread = null;
			}
			prizepoolThread = new Thread(prizepoolRunnable);
			prizepoolThread.start();

			if (noticeThread!= null&&noticeThread.isAlive()) {
				noticeThread.interrupt();
				noticeThread = null;
			}
			noticeThread = new Thread(noticeRunnable);
			noticeThread.start();
		}
	}

	private Runnable prizepoolRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Checks the network again, since it can change between startRequest and this
				// thread running.
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					
					// Any exception from this request goes to the catch, which posts the failure
					// code so the handler restores the default caption.
					List<PhoneKaiJiang> KaiJiang = service.phoneKaijiang();
					Message msg = handler.obtainMessage();
					msg.what = DISCOVERY_LOTTERY_INFO;
					msg.obj = KaiJiang;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
			handler.sendEmptyMessage(DISCOVERY_LOTTERY_INFO_FAILED);
				Log.trace(e);
			}
		}
	};

	private Runnable noticeRunnable = new Runnable() {
		@Override
		public void run() {

			try {
				if (!Utils.netWork(getActivity())) {

					handler.sendEmptyMessage(21);

				} else {
					Message msg = handler.obtainMessage();
					msg.what = DISCOVERY_NOTICE;
					String response;
					String url = "http://mapi.lottery.example/discovery/notice/index.json";
					response = service.requestByGet(url);
					// An empty response still posts DISCOVERY_NOTICE with a null obj, which only
					// stops the refresh. A JSON parse error lands in the catch as code 6.
					if (!TextUtils.isEmpty(response)) {
						List<NewsItemInfo> list = JSON.parseArray(response, NewsItemInfo.class);
						msg.obj = list;
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// 6: notice request failed
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread. Every handled code ends the pull-down animation, and
		// setLastUpdateTime below runs for every message, even unknown codes.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DISCOVERY_LOTTERY_INFO:
				mPullListView.onPullDownRefreshComplete();
				List<PhoneKaiJiang> lotteryInfoList = (List<PhoneKaiJiang>) msg.obj;
				if (lotteryInfoList != null && lotteryInfoList.size() > 0) {
					// Only the first draw result's pool is used; an empty pool or an empty or null
					// list falls back to the default caption. Example: a pool of "123456789.50"
					// becomes "1亿2345万元" after convertMoney.
					if(!TextUtils.isEmpty(lotteryInfoList.get(0).getPrizepool())){
					prizepool = "双色球 奖池 <font color='#E13E3F'>" + convertMoney(lotteryInfoList.get(0).getPrizepool())
							+ "</font>";
					}else{
						prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
					}
				}else {
					prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
				}

				// Index 1 is the lottery-info row only because initDatas adds it second.
				DiscoveryItemInfo lotteryInfo = discoveryDataList.get(DISCOVERY_LOTTERY_INFO);
				lotteryInfo.setComment(prizepool);
				mAdapter.notifyDataSetChanged();
				break;
			case DISCOVERY_NOTICE:
				mPullListView.onPullDownRefreshComplete();
				@SuppressWarnings("unchecked")
				List<NewsItemInfo> noticeInfoList = (List<NewsItemInfo>) msg.obj;
				if (noticeInfoList != null && noticeInfoList.size() > 0) {
					String notice = noticeInfoList.get(0).getTitle();
					// Storing the title in the shared Utils.notice lets a later initDatas show it
					// before any new fetch completes.
					Utils.notice = notice;
					DiscoveryItemInfo noticeInfo = discoveryDataList.get(DISCOVERY_NOTICE);
					noticeInfo.setComment(Utils.notice);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 6:
				mPullListView.onPullDownRefreshComplete();
				break;
			case 21:
				mPullListView.onPullDownRefreshComplete();
				Toast.makeText(getActivity(), getActivity().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			case DISCOVERY_LOTTERY_INFO_FAILED:
				mPullListView.onPullDownRefreshComplete();
				prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
				DiscoveryItemInfo info = discoveryDataList.get(DISCOVERY_LOTTERY_INFO);
				info.setComment(prizepool);
				mAdapter.notifyDataSetChanged();
				break;
			}

			setLastUpdateTime();
		};
	};

	private void initDatas() {
		// Clearing first keeps the list at exactly six rows when this is called again.
		discoveryDataList.clear();
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_ACTIVE_CENTER, R.drawable.discovery_active_center, getActivity().getString(
				R.string.discovery_active_center), getActivity().getString(R.string.discovery_active_center_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_LOTTERY_INFO, R.drawable.discovery_lottery_info, getActivity().getString(
				R.string.discovery_lottery_info), prizepool));
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_LIVE_SCORING, R.drawable.discovery_live_scoring, getActivity().getString(
				R.string.discovery_live_scoring), getActivity().getString(R.string.discovery_live_scoring_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_EVERYDAY, R.drawable.discovery_forecast, getActivity().getString(
				R.string.discovery_everyday), getActivity().getString(R.string.discovery_everyday_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_NEWS, R.drawable.discovery_news, getActivity().getString(R.string.discovery_news),
				getActivity().getString(R.string.discovery_news_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(DISCOVERY_NOTICE, R.drawable.discovery_notice, getActivity().getString(
				R.string.discovery_notice), Utils.notice));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops any fractional part, then splits the digit string into 亿 (digits above the last
	 * eight), 万 (the next four) and 元. Example: "56789" gives "5万6789元". "100000012" gives
	 * "1亿0万元", since parseInt strips leading zeros and, above eight digits, the last four digits
	 * are left out. Expects a non-null digit string; a non-numeric slice makes parseInt throw.
	 */
	protected String convertMoney(String money) {
		if (money.contains(".")) {
			money = money.substring(0, money.indexOf("."));
		}
		StringBuilder result = new StringBuilder();
		if (money.length() > 8) {
			result.append(money.substring(0, money.length() - 8)).append("亿");
			result.append(Integer.parseInt(money.substring(money.length() - 8, money.length() - 4)) + "").append("万元");
		} else if (money.length() > 4) {
			result.append(money.substring(0, money.length() - 4)).append("万");
			result.append(Integer.parseInt(money.substring(money.length() - 4, money.length())) + "").append("元");
		} else {
			result.append(money.substring(0, money.length())).append("元");
		}
		return result.toString();
	}

}
