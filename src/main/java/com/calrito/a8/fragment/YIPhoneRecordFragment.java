/*
 * Shows a pull-to-refresh list of MyPhoneRecord records loaded page by page. Each request sends
 * credentials, a page number and a result filter. Gestures and a flag on resume set mIsStart and
 * mCurIndex, then post message 1 to the handler, which sends the request through setHttp. The
 * parsed response returns as message 3 (first page), 7 (later page) or 6 (failure). The handler
 * also tells the list whether more pages can be loaded. Tapping a row opens
 * YMyLotteryDetailsActivity with two tag values from that row.
 */
package com.calrito.a8.fragment;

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
import com.calrito.a8.adapter.MyPhoneRecordAdapter;
import com.calrito.a8.entity.MyPhoneRecord;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YIPhoneRecordFragment extends BaseFragment implements
		View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private View includeNoData, includeNoNetwork;
	private MyPhoneRecordAdapter adapter;
	private DataReQuest dataReQuest;
	private RequestQueue mQueue;
	private int mCurIndex = 1;
	/**
	 * Sent as the "result" request parameter. initView sets it to "all".
	 */
	private String type = "all";
	private List<MyPhoneRecord> list = new LinkedList<MyPhoneRecord>();
	private boolean mIsStart = true;
	private boolean mResult = false;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	@Override
	public void onResume() {
		super.onResume();
		// When the shared flag is set, reload from page 1 and reset the flag.
		if (Utils.orderFragment == "1") {
			mIsStart = true;
			mCurIndex = 1;
			handler.sendEmptyMessage(1);
			Utils.orderFragment = "0";
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消数据请求
		if (dataReQuest != null && !dataReQuest.isCanceled()) {
			Log.v(getClass(), "取消数据请求");
			dataReQuest.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
	}

	@Override
	protected void findViewById(View view) {
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		// With no network the list is hidden and initView is not called from here.
		if (!Utils.netWork(getActivity())) {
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
		type = "all";
		// 上拉禁用
		mPullListView.setPullLoadEnabled(false);
		// 滚动到底部自动加载启用
		mPullListView.setScrollLoadEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.list_item_selector);

		// 列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				if (Utils.netWork(getActivity())) {
					Bundle bundle = new Bundle();
					// The tags of the tType and tMoney views are passed on as strings, so both
					// views need a non-null tag.
					bundle.putString("hemaino",
							((TextView) view.findViewById(R.id.tType)).getTag()
									.toString());
					bundle.putString("data", view.findViewById(R.id.tMoney)
							.getTag().toString());
					openActivity(YMyLotteryDetailsActivity.class, bundle);

				} else {
					Toast.makeText(getActivity(),
							getString(R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 设置列表的刷新监听事件
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> listView) {
						mIsStart = true;
						mCurIndex = 1;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						// Message 6 undoes this step if the load fails.
						mCurIndex++;
						handler.sendEmptyMessage(1);
					}

				});

		// 设置刷新时间
		setLastUpdateTime();

		// 刷新一次
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("page", "" + mCurIndex);
		map.put("result", type);

		// Kept in a field so onDestroy can cancel it.
		dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.lottery.example/phoneRecord.php",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(getClass(), response);
						Message msg = handler.obtainMessage();
						// The message kind is chosen before parsing. A parse failure sends message
						// 6 instead, and this message is never sent.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						List<MyPhoneRecord> obj;
						try {
							obj = JSON.parseArray(response, MyPhoneRecord.class);
						} catch (Exception e) {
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
		// When the fragment is detached the request is built but not queued, since creating the
		// queue needs a Context.
		if (getActivity() != null) {
			if (mQueue == null) {
				mQueue = Volley.newRequestQueue(getActivity());
			}
			mQueue.add(dataReQuest);
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void setLastUpdateTime() {

		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			List<MyPhoneRecord> ls = (List<MyPhoneRecord>) msg.obj;
			// Defaults to true, so every message except an empty later page turns scroll loading
			// back on.
			boolean hasMoreData = true;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:// 第一页
				if (!ls.isEmpty() && ls.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					list = ls;
					adapter = new MyPhoneRecordAdapter(getActivity(), list);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					// Old rows are cleared from an empty first page only when mResult is true, and
					// the flag is then reset.
					if (mResult) {
						mResult = false;
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:// 网络请求失败
				// Takes back the page step of a failed later-page load; for example, a failed load
				// of page 3 returns mCurIndex to 2. No message is shown to the user.
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex = mCurIndex - 1;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:// 不是第一页
				if (ls.size() < 1) {
					// An empty later page turns off further scroll loading until some other
					// message sets the value back to true.
					hasMoreData = false;
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.app_no_data), Toast.LENGTH_LONG)
							.show();
				} else {
					list.addAll(ls);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
			// Applied after every message, so the list's more-data state always matches the most
			// recent result.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		};
	};
}
