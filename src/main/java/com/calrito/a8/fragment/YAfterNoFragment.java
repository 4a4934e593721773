/*
 * Loads a paged list of chase-number records from a web service and shows them in a
 * pull-to-refresh list whose rows open a details screen. A pull gesture or the resume check sets
 * the page state (mIsStart, mCurIndex) and posts message 1 to the handler, which calls setHttp to
 * queue a Volley POST. The response listener reads mIsStart when the reply arrives and posts code
 * 3 (first page), 7 (next page), 26 (server message) or 6 (failure) back to the same handler. The
 * handler then fills the list or rolls back the page, and ends the refresh animation.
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
import com.calrito.a8.adapter.MyZhuiHaoAdapter;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.Records;
import com.calrito.a8.entity.UserTraceList;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YIChaseNumberDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YAfterNoFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private IPublicService service = new PublicService();
	private MyZhuiHaoAdapter adapter;
	private TextView txt_title;
	// 当前页数
	private int mCurIndex = 1;
	// 开始刷新
	private boolean mIsStart = true;
	/**
	 * Rows on screen: replaced by each first-page load and appended to by each next-page load, so
	 * the adapter and this field must refer to the same list.
	 */
	private List<Records> list = new LinkedList<Records>();
	/**
	 * Latest request, kept so onDestroy can cancel it before its listener posts into the handler.
	 */
	private DataReQuest dataReQuest;
	/**
	 * Created on the first setHttp call and reused, then stopped and dropped in onDestroy.
	 */
	private RequestQueue requestQueue;
    private View includeNoData, includeNoNetwork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.activity_my_zhuihao, container, false);
		findViewById(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the shared flag is "1", the list restarts from page 1 and the flag is cleared, so
		// only one resume reloads for each time it is set.
		if(Utils.zhuiOrderFragment == "1"){
			mIsStart = true;
			mCurIndex = 1;
			handler.sendEmptyMessage(1);
			Utils.zhuiOrderFragment="0";
		}
	}

	@Override
	protected void findViewById(View view) {
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		txt_title.setText("我的追号");
		// Without network only the no-network view is shown and initView is skipped, so no click
		// or refresh listeners are attached and no first load starts.
		if (!Utils.netWork(getActivity())) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	public void onBackPressed() {
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a request still in flight so its response cannot update views after the fragment
		// is gone.
		if(dataReQuest != null && !dataReQuest.isCanceled()){
			dataReQuest.cancel();
		}
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		// Next pages load when the list is scrolled to its end rather than by pulling up.
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.list_item_selector);
		//Item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				if (Utils.netWork(getActivity())) {
					Bundle bundle = new Bundle();
					// The row's tType view carries the record key in its tag, which the details
					// screen receives under "hemaino".
					bundle.putString("hemaino", view.findViewById(R.id.tType).getTag().toString());
					openActivity(YIChaseNumberDetailsActivity.class,bundle);
				} else {
					Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 是否是开始刷新
				mIsStart = true;
				// A pull-down always asks for page 1 in first-page mode, so the reply becomes code
				// 3 and replaces the list.
				mCurIndex = 1;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 是否是开始刷新
				mIsStart = false;
				// Advances the page before the request, for example from 2 to 3; if that load
				// fails, code 6 or 26 moves it back to 2.
				mCurIndex += 1;
				handler.sendEmptyMessage(1);
			}
		});
		setLastUpdateTime();
		// Starts the first refresh after a 500 ms delay.
		mPullListView.doPullRefreshing(true, 500);
		// Cleared here so the onResume that follows creation does not start a second load.
		Utils.zhuiOrderFragment="0";
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					UserTraceList obj = service.userTraceList(u.getUsername(),
							u.getUserpassword(), 22, 1, 1);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stays true unless a next-page load returns no rows; it is applied after every
			// message, including code 1.
			boolean hasMoreData = true;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				List<Records> ls = (List<Records>) msg.obj;
				// A null or empty first page shows the no-data view and keeps the old adapter.
				if (ls == null || ls.size() <= 0) {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					// The field is pointed at the new list so that a later code 7 appends to the
					// list the new adapter shows.
					list = ls;
					adapter = new MyZhuiHaoAdapter(getActivity(), ls);
					mListView.setAdapter(adapter);
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				List<Records> ls2 = (List<Records>) msg.obj;
				// An empty next page stops further scroll loading and shows the last-page toast.
				if (ls2 == null || ls2.size() < 1) {
					hasMoreData = false;
					Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.app_last),Toast.LENGTH_LONG).show();
				} else {
					list.addAll(ls2);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// Rolls back the page a failed next-page load advanced; a first-page refresh stays
				// at 1.
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex -= 1;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 26:
				PhonePublic obj = (PhonePublic) msg.obj;
				Toast.makeText(getActivity(), obj.getMessage(), Toast.LENGTH_SHORT).show();
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex -= 1;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 21:
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置刷新时间
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private void setHttp() {
		// 请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "21");
		// Page numbers are sent as decimal strings, for example "3".
		map.put("page", mCurIndex + "");
		dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.lottery-app.example/userTraceList.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						// mIsStart is read when the reply arrives, not when the request is built,
						// so the code follows the latest pull gesture.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						try {
							// A body that is not a records array is tried as a PhonePublic message
							// (code 26); if both parses fail, it is handled like a network error
							// (code 6).
							List<Records> obj = JSON.parseArray(response,Records.class);
							msg.obj = obj;
						} catch (Exception e) {
							try {
								PhonePublic obj = JSON.parseObject(response, PhonePublic.class);
								msg.obj = obj;
								msg.what = 26;
							} catch (Exception e2) {
								msg.obj = null;
								msg.what = 6;
							}
						}
						handler.sendMessage(msg);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(6);
					}
				}, map);
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
    	// The request is queued only while the fragment is attached to an activity; the queue is
    	// built from the application context.
    	if(getActivity() != null) {
	        if (requestQueue == null) {
	            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
	        }
	        requestQueue.add(dataReQuest);// 添加请求
    	}
	}

}
