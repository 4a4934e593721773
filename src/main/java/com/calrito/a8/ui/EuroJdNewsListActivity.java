/*
 * Shows a pull-to-refresh list of news items fetched as a JSON array over HTTP, and opens an
 * item's url in DContentDetailActivity. A pull-down refresh posts message 1, setHttp starts a
 * worker thread, and the worker posts 3 with the parsed list or 6 on error. The handler on the
 * main thread updates the list, the no-data view and the no-network view. A single reused Toast
 * carries the error and last-item notices.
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
import com.calrito.a8.adapter.EuroJdNewsAdapter;
import com.calrito.a8.entity.EuroNewsItem;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.DensityUtils;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class EuroJdNewsListActivity extends BaseActivity {

	private ListView mListView;
	private PullToRefreshListView mPullListView;
	private View includeNoData;
	private View includeNoNetwork;
	private Thread thread;
	private List<EuroNewsItem> list = new LinkedList<EuroNewsItem>();
	/**
	 * Reused for every notice, so a new message replaces the text shown instead of stacking
	 * several toasts.
	 */
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_euro_jdnews);
		findViewById();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.include_title).setBackgroundResource(
				R.color.euro_title_bar_color);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.euro_news));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView = mPullListView.getRefreshableView();

		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		// Only the no-network view is shown here; initView is skipped, so no listener, toast or
		// refresh is set up.
		if (!Utils.netWork(this)) {
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			initView();
		}
	}

	@Override
	protected void initView() {
		// Created before any listener is set. Messages 6 and 7, which use it, can only arrive
		// after initView has installed the refresh listener.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setDivider(getResources().getDrawable(R.color.common_divider_color));
		// Converts 0.5 dp to pixels for the screen density, giving a hairline divider.
		mListView.setDividerHeight(DensityUtils.dp2px(this, 0.5f));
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
						// notice and closes the footer.
						handler.sendEmptyMessage(7);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items without a url do nothing on click. Opened items carry euro_opened set to
				// 1.
				if (!TextUtils.isEmpty(list.get(position).getUrl())) {
					Intent intent = new Intent(EuroJdNewsListActivity.this,
							DContentDetailActivity.class);
					intent.putExtra("title", "焦点新闻");
					intent.putExtra("url", list.get(position).getUrl());
					intent.putExtra("euro_opened", 1);
					startActivity(intent);
				}
			}
		});
		setLastUpdateTime();
		// Starts the first pull-down refresh, whose listener posts 1 and so triggers the fetch.
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setHttp() {
		if (!Utils.netWork(this)) {
			handler.sendEmptyMessage(21);
		} else {
			thread = new Thread(runnable);
			thread.start();
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			PublicService service = new PublicService();
			// what is set to 3 before parsing, so a blank response or an empty array still reaches
			// case 3 with a null obj and shows the no-data view.
			Message msg = handler.obtainMessage();
			try {
				String response = service.requestByGet("http://api.lottery.example/eurocup//client/jdnews/index.json");
				msg.what = 3;
				if (!TextUtils.isEmpty(response)) {
					Log.v(getClass(), response);
					List<EuroNewsItem> list = JSON.parseArray(response,
							EuroNewsItem.class);
					if (list != null && list.size() > 0) {
						// Passed on as served, without reordering.
						msg.obj = list;
					}
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 刷新
				setHttp();
				break;
			case 3:// 请求数据
				// Closes both refresh indicators first, whether or not any data came back.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Any success clears a no-network view left by an earlier message 21.
				includeNoNetwork.setVisibility(View.GONE);
				List<EuroNewsItem> obj = (List<EuroNewsItem>) msg.obj;
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					list = obj;
					EuroJdNewsAdapter mAdapter = new EuroJdNewsAdapter(
							EuroJdNewsListActivity.this, list);
					mListView.setAdapter(mAdapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				break;
			case 6:// 请求出错
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mToast.setText(R.string.net_work_no_cool);
				mToast.show();
				break;
			case 7:// 已经到最后一条数据
				mPullListView.onPullUpRefreshComplete();
				mToast.setText(R.string.app_last);
				mToast.show();
				break;
			case 21:// 网络未连接
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Makes the no-network view the only one visible, hiding both the list and the
				// no-data view.
				includeNoNetwork.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			}
			setLastUpdateTime();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any posted copies of runnable from the handler's queue. It is normally started
		// on a thread rather than posted.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		// Interrupts a worker that is still running; a message it has already queued may still be
		// delivered.
		if (thread != null && thread.isAlive()) {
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
