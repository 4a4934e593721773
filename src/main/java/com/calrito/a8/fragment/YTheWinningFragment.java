/*
 * Shows the user's purchase records, filtered with result "win", as a paged list that reloads on
 * pull-down and loads more pages while scrolling. Refresh gestures and onResume set mIsStart and
 * mCurIndex, then post message 1 to handler, whose handleMessage calls setHttp. setHttp sends a
 * Volley POST, and its listeners parse the JSON array with fastjson and post message 3 for a first
 * page, 7 for a later page, or 6 for a failure. handleMessage makes all list and view changes, so
 * the shared list and adapter are only touched there. Tapping a row opens one of two detail
 * screens, chosen from tags on the row's views.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryAllOrderAdapter;
import com.calrito.a8.entity.LotteryAllOrderInfo;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YIChippedDetailsActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YTheWinningFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private LotteryAllOrderAdapter adapter;
	private View includeNoData, includeNoNetwork;// 无数据提示界面，无网络提示界面
	/**
	 * Sent as "page"; a pull-down resets it to 1, a pull-up increments it, and a failed pull-up
	 * (message 6) steps it back.
	 */
	private int mCurIndex = 1;// 当前页，默认为1
	/**
	 * Sent as "result"; this fragment asks for "win" records.
	 */
	private String type = "win";// 中奖状况
	/**
	 * Backing list of the adapter; message 3 replaces it with the parsed first page, and message 7
	 * appends to it.
	 */
	private List<LotteryAllOrderInfo> list = new LinkedList<LotteryAllOrderInfo>();
	private ListView mListView;
	/**
	 * True for a first-page load, false for a next-page load; the response listener reads it to
	 * choose message 3 or 7.
	 */
	private boolean mIsStart = true;
	private boolean mResult = false;
	/**
	 * Created lazily in setHttp; every request is tagged with this fragment, so cancelAll(this) in
	 * onDestroy drops pending requests before the queue stops.
	 */
	private RequestQueue queue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (queue != null) {
			queue.cancelAll(this);
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_lottery_all_order,
				container, false);
		findViewById(view);
		initView();
		return view;
	}

	public void onBackPressed() {
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		getActivity().finish();
	}

	// fragment ui生命周期
	@Override
	public void onResume() {
		super.onResume();
		// Another screen sets this shared flag to "1" to ask for a reload; resetting it to "0"
		// after posting means one flag gives one reload from page 1.
		if (Utils.winOrderFragment == "1") {
			mIsStart = true;
			mCurIndex = 1;
			handler.sendEmptyMessage(1);
			Utils.winOrderFragment = "0";
		}
	}

	@Override
	protected void findViewById(View view) {
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);

		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);

		// When offline only the no-network view is shown and the list stays hidden; initView is
		// still called from onCreateView afterwards.
		if (Utils.netWork(getActivity()) == false) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (Utils.netWork(getActivity())) {
					Bundle bundle = new Bundle();

					TextView tType = (TextView) view.findViewById(R.id.tType);
					TextView tState = (TextView) view.findViewById(R.id.tState);

					// tType's tag is passed on as "hemaino", and tState's tag decides which detail
					// screen opens.
					bundle.putString("hemaino", tType.getTag().toString());
					// Rows tagged "代购订单" open YMyLotteryDetailsActivity and also pass tMoney's tag
					// as "data"; any other row opens YIChippedDetailsActivity with only "hemaino".
					if (tState.getTag().toString().equals("代购订单")) {
						bundle.putString("data",
								view.findViewById(R.id.tMoney).getTag()
										.toString());
						openActivity(YMyLotteryDetailsActivity.class, bundle);
					} else {
						openActivity(YIChippedDetailsActivity.class, bundle);
					}
				} else {
					Toast.makeText(getActivity(), R.string.net_work_no_intents,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 上拉下拉刷新
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always restarts at page 1, so its result, handled as message
						// 3, replaces the whole list.
						mIsStart = true;
						mCurIndex = 1;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Asks for the next page; if that request fails, message 6 undoes the
						// step, e.g. page 2 becomes 3 and then falls back to 2.
						mIsStart = false;
						mCurIndex++;
						handler.sendEmptyMessage(1);
					}
				});
		setLastUpdateTime();

		// Starts a refresh in code, so a first load begins once the list is set up.
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setHttp() {
		// POST form: username and password from u's getters, a fixed "version" of "22", the
		// current page and the win filter.
		Map<String, String> map = new HashMap<String, String>();

		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("page", "" + mCurIndex);
		map.put("result", type);// win中奖；nowin未中奖

		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		DataReQuest dataReQuest = new DataReQuest(Request.Method.POST,
				"https://mapi.lottery.example/phoneBuyRecord.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						// mIsStart is read when the response arrives, not when the request was
						// sent, so a gesture made while a request is pending decides whether the
						// page replaces or appends.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}

						List<LotteryAllOrderInfo> obj;
						// A body that fastjson cannot read as a LotteryAllOrderInfo array, or that
						// parses to null, is reported like a network error through message 6.
						try {
							obj = JSON.parseArray(
									response, LotteryAllOrderInfo.class);
						} catch (Exception e) {
							obj = null;
						}
						if (obj == null) {
							handler.sendEmptyMessage(6);
							return;
						}
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(6);
					}
				}, map);
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
		dataReQuest.setTag(this);
		queue.add(dataReQuest);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean hasMoreData = true;

			@SuppressWarnings("unchecked")
			List<LotteryAllOrderInfo> list = (List<LotteryAllOrderInfo>) msg.obj;

			switch (msg.what) {
			case 1:
				// 出网络请求
				setHttp();

				break;
			case 3:

				// A non-empty first page becomes the field list and gets a new adapter; an empty
				// one hides the list and shows the no-data view.
				if (list.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);

					YTheWinningFragment.this.list = list;
					adapter = new LotteryAllOrderAdapter(getActivity(),
							YTheWinningFragment.this.list);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					if (mResult) {
						mResult = false;
						YTheWinningFragment.this.list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();

				break;
			case 6:
				// Only a failed next-page load rolls the page back; after a failed first-page load
				// mCurIndex stays at 1.
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex = mCurIndex - 1;
				}
				// getActivity() returns null once the fragment is detached, so the toast is
				// skipped when the failure arrives after that.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT)
							.show();
				}

				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:

				// An empty next page ends paging: hasMoreData turns false and a no-data toast is
				// shown. Appending relies on the adapter built by an earlier message 3.
				if (list.size() < 1) {
					hasMoreData = false;
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.app_no_data),
							Toast.LENGTH_SHORT).show();
				} else {
					YTheWinningFragment.this.list.addAll(list);
					adapter.notifyDataSetChanged();
				}

				mPullListView.onPullUpRefreshComplete();
				break;
			}

			// Runs after every message, including 1 and 6, so a new request or a failure sets
			// has-more-data back to true.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shows the current time, formatted by Utils, as the list's last-updated label; called during
	 * setup and after every handled message.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

}
