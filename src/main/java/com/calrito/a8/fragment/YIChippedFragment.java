/*
 * Shows a pull-to-refresh list of PhoneMyHemai records that the server returns one page at a time.
 * A refresh gesture or a set flag on resume first sets mIsStart and mCurIndex, then posts message
 * 1 to the handler, and the handler calls setHttp. The Volley response is parsed with fastjson and
 * posted back as message 3 (first page, replaces the list), 7 (later page, appends) or 6 (failure,
 * undoes the page step). All list and view changes happen inside the handler. Tapping a row opens
 * YIChippedDetailsActivity with values taken from that row.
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
import com.calrito.a8.adapter.MyHeMaiAdapter;
import com.calrito.a8.entity.PhoneMyHemai;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YIChippedDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YIChippedFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private MyHeMaiAdapter adapter;
	private TextView txt_title;
	private List<PhoneMyHemai> list = new LinkedList<PhoneMyHemai>();
	private View includeNoData;
	private View includeNoNetwork;
	private boolean mResult = true;
	/**
	 * Page number sent to the server. A pull-down or a flagged resume resets it to 1, and each
	 * scroll-to-bottom load raises it by one, which a failed load takes back.
	 */
	private int mCurIndex = 1;
	/**
	 * True while the pending request is for page 1. It decides whether a response becomes message
	 * 3 or 7, and whether a failure rolls mCurIndex back.
	 */
	private boolean mIsStart = true;
	private RequestQueue mQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_hemai, container,
				false);
		findViewById(view);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		// When the shared flag is set, reload from page 1 and reset the flag so later resumes do
		// not reload again.
		if (Utils.heMaiOrderFragment == "1") {
			mIsStart = true;
			mCurIndex = 1;
			handler.sendEmptyMessage(1);
			Utils.heMaiOrderFragment = "0";
		}
	}

	@Override
	protected void findViewById(View view) {
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		txt_title.setText("我的合买");
		// With no network the list stays hidden and initView is skipped, so no listeners are
		// attached and no first load starts.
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
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
			mQueue = null;
		}
	}

	public void onBackPressed() {
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		getActivity().finish();
	}

	@Override
	protected void initView() {

		// The pull-up gesture is off, but scrolling to the bottom still calls onPullUpToRefresh to
		// load the next page.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				if (Utils.netWork(u)) {
					// Each value is the tag of a view inside the tapped row, turned into a string,
					// so each of those three views must carry a non-null tag.
					Bundle bundle = new Bundle();
					bundle.putString("hemaino", view.findViewById(R.id.tType)
							.getTag().toString());
					bundle.putString("code", view.findViewById(R.id.tState)
							.getTag().toString());
					bundle.putString("money", view.findViewById(R.id.tMoney)
							.getTag().toString());
					openActivity(YIChippedDetailsActivity.class, bundle);
				} else {
					Toast.makeText(getActivity(), R.string.net_work_no_intents,
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				mCurIndex = 1;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// The page is raised before the request is sent. If the request fails, message 6
				// lowers it again.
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
		// The queue is created on first use and then reused. onDestroy stops it and sets it back
		// to null.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
		DataReQuest dataReQuest = new DataReQuest(Request.Method.POST,
				"https://mapi.lottery.example/phoneMyHemai.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.v(getClass(), response);
						List<PhoneMyHemai> obj;
						try {
							// A body that does not parse as a PhoneMyHemai array is handled the
							// same way as a network error.
							obj = JSON.parseArray(response, PhoneMyHemai.class);
						} catch (Exception e) {
							handler.sendEmptyMessage(6);
							return;
						}
						Message msg = handler.obtainMessage();
						if (mIsStart) {//true 是第一页 false不是第一页
							msg.what = 3;
						} else {
							msg.what = 7;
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
		// The tag lets cancelAll(this) in onDestroy drop only the requests this fragment queued.
		dataReQuest.setTag(this);
		mQueue.add(dataReQuest);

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

			// msg.obj is null for messages 1 and 6, and ls is read only in cases 3 and 7.
			List<PhoneMyHemai> ls = (List<PhoneMyHemai>) msg.obj;

			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				if (ls.size() > 0) {
					mPullListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					// A first page replaces the list and builds a new adapter, so rows from
					// earlier pages are dropped.
					list = ls;
					adapter = new MyHeMaiAdapter(getActivity(), list);
					mListView.setAdapter(adapter);
				} else {
					// An empty first page hides the list and shows the no-data view instead.
					mPullListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// Example: a failed page-2 load returns mCurIndex to 1, so the next scroll asks
				// for page 2 again. A failed first-page load leaves it at 1.
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex = mCurIndex - 1;
				}
				// The response can arrive after the fragment is detached, when getActivity returns
				// null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_LONG)
							.show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
				//case 7的话  就是后面页数  加载完会执行  mulistview.onPullUpRefreshComplete方法就行了，不需要再调用刷新方法
			case 7:
				// An empty later page only shows a toast and leaves the list as it was.
				if (ls.size() < 1) {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.app_no_data), Toast.LENGTH_LONG)
							.show();
				} else {
					// The rows are added to the same list the adapter was built with, so a notify
					// is enough to show them.
					list.addAll(ls);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}

			// The label is refreshed after every message, including message 1 before its request
			// has finished.
			setLastUpdateTime();

		};
	};

}
