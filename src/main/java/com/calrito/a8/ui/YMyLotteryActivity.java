/*
 * Shows the signed-in user's lottery purchase records as a paged, pull-to-refresh list, filtered
 * by one of three tabs (all, won, not yet drawn). Every load goes through the handler: refresh
 * listeners post message 1, which calls setHttp to POST the page and filter. The response comes
 * back as message 3 (replace the list) or 7 (append a page), chosen by mIsStart, and a failure
 * comes back as message 6. The fields mCurIndex, mIsStart, mResult and type are shared state
 * between the listeners, the tab clicks and the handler. Tapping a row opens the detail screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.calrito.a8.adapter.MyLotteryAdapter;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的彩票
 */

public class YMyLotteryActivity extends BaseActivity implements View.OnClickListener{

	private ImageView img_return;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private MyLotteryAdapter adapter;
	private TextView txt1, txt2, txt3;// 全部 已中奖 未开奖
	private View includeNoData;
	private View includeNoNetwork;
	private TextView txt_title;
	private IPublicService service = new PublicService();
	/**
	 * One-based page number sent as "page": pull-down resets it to 1 and pull-up increments it.
	 */
	private int mCurIndex = 1;
	private List<PhoneRecord> list = new LinkedList<PhoneRecord>();
	/**
	 * True when the pending load replaces the list from page 1, false when it appends the next
	 * page; read when the response arrives to pick message 3 or 7.
	 */
	private boolean mIsStart = true;
	/**
	 * Set by a tab change so that an empty first page also empties the rows still shown from the
	 * previous filter.
	 */
	private boolean mResult = false;
	/**
	 * Current tab label; any value other than "全部" is also sent to the server as the "result"
	 * filter.
	 */
	private String type;
	/**
	 * Created lazily by the first request and stopped in onDestroy.
	 */
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lottery);
		findViewById();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the slide-out animation replaces the default
		// transition.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley dispatchers and drops the queue so no more requests are processed once
		// the screen is gone.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		img_return = (ImageView)findViewById(R.id.img_return);
		img_return.setOnClickListener(this);
		txt3.setOnClickListener(this);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的彩票");
		// The default tab needs no filter parameter, so setHttp omits "result".
		type = "全部";
		// With no network the list is hidden and initView is never called, so no refresh listener
		// is attached and nothing loads until the screen is reopened.
		if(!Utils.netWork(ctxt)){
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		}else{
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();	
		}
		
	}

	@Override
	protected void initView() {
		// Pull-up loading is disabled and scroll-to-end loading is enabled instead; both still go
		// through onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Utils.netWork(ctxt)){
					Bundle bundle = new Bundle();
					// The record number and date come from tags the adapter sets on the row's
					// views, not from the list, so they match the row that was tapped.
					bundle.putString("hemaino",view.findViewById(R.id.txt_term).getTag().toString());
					bundle.putString("data",view.findViewById(R.id.txt_date).getTag().toString());
					openActivity(YMyLotteryDetailsActivity.class, bundle);
				}else{
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents),Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						mCurIndex = 1;
						// Requests are started through the handler rather than directly, so all
						// list state changes on the main thread in message order.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						// Advanced before the request; if that request fails, message 6 steps it
						// back.
						mCurIndex++;
						handler.sendEmptyMessage(1);
					}

				});
		setLastUpdateTime();
		// Starts the first load when the screen opens; list() reuses the same call after a tab
		// change.
		mPullListView.doPullRefreshing(true, 500);

	}

	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("page", mCurIndex + "");
		// Example: on the "已中奖" tab the body holds user, password, version, page and result=已中奖;
		// on "全部" there is no result key.
		if (!type.equals("全部")) {
			map.put("result", type);
		}
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		DataReQuest dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.example/phoneRecord.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Message msg = handler.obtainMessage();
				if (mIsStart) {
					msg.what = 3;
				} else {
					msg.what = 7;
				}
				// The body is parsed as a JSON array of PhoneRecord, and the list goes to the main
				// thread in msg.obj.
				List<PhoneRecord> obj = JSON.parseArray(response, PhoneRecord.class);
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(6);
			}
		},map);
		//将HttpRequest加入到queue中
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
		queue.add(dataReQuest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt1:
			// Each tab does nothing if it is already selected, so repeated taps do not reload.
			// Otherwise it highlights itself, resets the other two tabs and reloads.
			if (!type.equals("全部")) {
				type = "全部";
				txt1.setBackgroundResource(R.drawable.my_lottery_left_press);
				txt2.setBackgroundResource(R.drawable.my_lottery_zhong);
				txt3.setBackgroundResource(R.drawable.my_lottery_right);
				txt1.setTextColor(getResources().getColor(R.color.baise));
				txt2.setTextColor(getResources().getColor(R.color.heise));
				txt3.setTextColor(getResources().getColor(R.color.heise));
				// 查询信息
				list();
			}
			break;
		case R.id.txt2:
			if (!type.equals("已中奖")) {
				type = "已中奖";
				txt1.setBackgroundResource(R.drawable.my_lottery_left);
				txt2.setBackgroundResource(R.drawable.my_lottery_zhong_press);
				txt3.setBackgroundResource(R.drawable.my_lottery_right);
				txt2.setTextColor(getResources().getColor(R.color.baise));
				txt1.setTextColor(getResources().getColor(R.color.heise));
				txt3.setTextColor(getResources().getColor(R.color.heise));
				// 查询信息
				list();
			}
			break;
		case R.id.txt3:
			if (!type.equals("未开奖")) {
				type = "未开奖";
				txt1.setBackgroundResource(R.drawable.my_lottery_left);
				txt2.setBackgroundResource(R.drawable.my_lottery_zhong);
				txt3.setBackgroundResource(R.drawable.my_lottery_right_press);
				txt3.setTextColor(getResources().getColor(R.color.baise));
				txt2.setTextColor(getResources().getColor(R.color.heise));
				txt1.setTextColor(getResources().getColor(R.color.heise));
				// 查询信息
				list();
			}
			break;
		}
	}

	/**
	 * 查询信息
	 */
	private void list() {
		if (Utils.netWork(ctxt)) {
			// Clears the rows first and marks the change, so an empty result under the new filter
			// does not leave the old filter's rows visible.
			mResult = true;
			list.clear();
			mPullListView.doPullRefreshing(true, 500);
		} else {
			Toast.makeText(ctxt,
					ctxt.getResources().getString(R.string.net_work_no_intents),
					Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<PhoneRecord> arrList = (List<PhoneRecord>) msg.obj;
			// Defaults to true and is applied after every message, including message 1. An empty
			// append therefore stops further loading only until the next handled message switches
			// it back on.
			boolean hasmore = true;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				// A non-empty first page replaces both the list and the adapter. From then on,
				// list is the same object the adapter displays, which message 7 relies on when it
				// appends in place.
				if (arrList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					list = arrList;
					adapter = new MyLotteryAdapter(ctxt, list);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					if (mResult) {
						mResult = false;
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					Toast.makeText(ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_LONG).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				// An empty page means the end of the records: loading stops and the page already
				// shown stays.
				if (arrList.size() < 1) {
					hasmore = false;
					Toast.makeText(ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_LONG).show();
				} else {
					list.addAll(arrList);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				if (!mIsStart) {
					// Undoes only the pull-up increment. Example: page 3 fails, mCurIndex returns
					// to 2, and the next pull-up asks for page 3 again. A failed pull-down leaves
					// the index at 1.
					mCurIndex--;
				}
				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
			mPullListView.setHasMoreData(hasmore);
			setLastUpdateTime();
		}
	};
	private void setLastUpdateTime() {
		// Stamps the refresh header with the current time after each handled message and once at
		// setup.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

}
