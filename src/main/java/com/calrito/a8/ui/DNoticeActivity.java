/*
 * Shows a pull-to-refresh list of notices fetched as a JSON array over HTTP, with pinned items
 * moved to the top before display. A pull-down refresh posts message 1 to the handler, setHttp
 * starts a worker thread, and the worker posts back message 3 with the reordered list or message 6
 * on error. All view changes happen in the handler, on the main thread. The shared Utils.dNotice
 * flag and Utils.discoveryMap cache decide whether the first screen fetches at once or shows the
 * last stored list.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.R;
import com.calrito.a8.adapter.DNoticeAdapter;
import com.calrito.a8.entity.NewsItemInfo;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class DNoticeActivity extends BaseActivity {

	private ListView mListView;
	private DNoticeAdapter mAdapter;
	private PullToRefreshListView mPullListView;
	private View includeNoData;
	private View includeNoNetwork;
	private Thread thread;
	/**
	 * Feeds both the adapter and the item-click lookup. It is replaced as a whole when a fetch
	 * succeeds or the cache is read, so a click position indexes the list currently shown.
	 */
	private List<NewsItemInfo> list = new LinkedList<NewsItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoyijilu);
		findViewById();
	}

	@Override
	protected void findViewById() {
		TextView tvTitle = (TextView) findViewById(R.id.txt_title);
		tvTitle.setText(getString(R.string.discovery_notice));
		findViewById(R.id.img_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView = mPullListView.getRefreshableView();

		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		// Without a connection initView is skipped, so no refresh or click listener is installed
		// and no request is ever made.
		if (!Utils.netWork(this)) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DNoticeActivity.this,
						DContentDetailActivity.class);
				intent.putExtra("title", "公告");
				intent.putExtra("url", list.get(position).getUrl());
				startActivity(intent);
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						handler.sendEmptyMessage(1);
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// There is no paging: a pull-up only posts 7, which shows the last-item
						// toast and closes the footer.
						handler.sendEmptyMessage(7);
					}
				});
		// "open" fetches at once and flips the flag to "close". Later visits take the else branch
		// and reuse the list that case 3 stored in Utils.discoveryMap.
		if ("open".equals(Utils.dNotice)) {
			handler.sendEmptyMessage(1);
			Utils.dNotice = "close";
		} else if ("close".equals(Utils.dNotice)) {
			// The cast assumes the map holds the list stored by case 3. It is null when no fetch
			// has stored one yet, and then no adapter is set until a fetch completes.
			list = (List<NewsItemInfo>) Utils.discoveryMap.get("dnotice");
			if (list != null) {
				mAdapter = new DNoticeAdapter(DNoticeActivity.this, list);
				mListView.setAdapter(mAdapter);
			}
		}
		setLastUpdateTime();
		// Starts a pull-down refresh, whose listener above posts 1, so fresh data is requested
		// after any cached list is shown.
		mPullListView.doPullRefreshing(true, 500);
	}
	
	private void setHttp() {
		if (!Utils.netWork(this)) {
			handler.sendEmptyMessage(21);
		} else {
			// A new thread is started for each request. The field keeps only the latest one so
			// that onDestroy can interrupt it.
			thread = new Thread(runnable);
			thread.start();
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			PublicService service = new PublicService();
			// what is set to 3 before obj is known. A blank response or an empty array therefore
			// still reaches case 3 with a null obj, which shows the no-data view.
			Message msg = handler.obtainMessage();
			try {
				String response = service.requestByGet("http://api.lottery.example/discovery/notice/index.json");
				msg.what = 3;
				if (!TextUtils.isEmpty(response)) {
					Log.v(getClass(), response);
					List<NewsItemInfo> list = JSON.parseArray(response,
							NewsItemInfo.class);
					if (list != null && list.size() > 0) {
						//重新整理数据，把置顶的排在前面
						List<NewsItemInfo> obj = createShowData(list);
						msg.obj = obj;
					}
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure, whether network or JSON parsing, sends a fresh message 6; the
				// message obtained above is then dropped.
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. The worker only talks to the UI through these messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cast for every message, but only case 3 reads it. The other codes are sent empty, so
			// obj is null.
			List<NewsItemInfo> obj = (List<NewsItemInfo>) msg.obj;
			switch (msg.what) {
			case 1:// 刷新
				setHttp();
				break;
			case 3:// 请求数据
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					list = obj;
					mAdapter = new DNoticeAdapter(
							DNoticeActivity.this, list);
					mListView.setAdapter(mAdapter);
					// Stores the fresh list so that a later visit with the flag at "close" can
					// show it without waiting.
					Utils.discoveryMap.put("dnotice", list);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:// 请求出错
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT)
						.show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:// 已经到最后一条数据
				Toast.makeText(DNoticeActivity.this,
						getResources().getString(R.string.app_last),
						Toast.LENGTH_SHORT).show();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 21:// 网络未连接
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(ctxt,
						DNoticeActivity.this.getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every code, including 1, which has only started a request.
			setLastUpdateTime();
		}
	};

	/**
	 * 整理置顶的数据排在前列显示
	 */
	protected List<NewsItemInfo> createShowData(List<NewsItemInfo> list) {
		// Stable partition: items are split into pinned and other lists in their original order,
		// then joined. For example, [A istop "h", B istop null, C istop "h"] becomes [A, C, B].
		List<NewsItemInfo> resultList = new LinkedList<NewsItemInfo>();
		List<NewsItemInfo> topList = new LinkedList<NewsItemInfo>();
		List<NewsItemInfo> otherList = new LinkedList<NewsItemInfo>();
		for (int i = 0; i < list.size(); i++) {
			// A null or empty istop counts as not pinned. Any value containing "h" counts as
			// pinned.
			if (!TextUtils.isEmpty(list.get(i).getIstop()) 
					&& list.get(i).getIstop().contains("h")) {
				topList.add(list.get(i));
			} else {
				otherList.add(list.get(i));
			}
		}
		resultList.addAll(topList);
		resultList.addAll(otherList);
		return resultList;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts a worker that is still running. The request itself may not react to the
		// interrupt.
		if (thread != null && thread.isAlive()) {
			Log.v(getClass(), "关闭线程");
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * Labels the refresh header with the current time, formatted by Utils.formatDateTime.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
}
