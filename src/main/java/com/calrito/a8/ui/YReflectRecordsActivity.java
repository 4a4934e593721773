/*
 * Shows a paged list of withdrawal records with pull-to-refresh and a popup grid for picking the
 * time range. A refresh or load-more sets mIsStart and mCurIndex and then posts message 1, and
 * setHttp sends a Volley POST with the page number, the chosen start time and today as the end
 * time. The response is parsed off the request thread into a message: 3 replaces the list, 7
 * appends a page, 26 carries a server error object, and 6 or 21 mean failure. After every message
 * the handler updates the has-more flag and the last-update label, and failed load-mores roll the
 * page number back.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.adapter.ReflectRecordsAdapter;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.ReflectItemInfo;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 提款记录显示界面
 */
public class YReflectRecordsActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private View includeNoData;
	private View includeNoNetwork;
	private HeMaiPopuWindowAdapter pAdapter;

	/**
	 * One-based page number; reset to 1 on refresh and incremented before each load-more.
	 */
	private int mCurIndex = 1;
	private ReflectRecordsAdapter adapter;
	/**
	 * True for a refresh, which replaces the list; false for load-more, which appends to it.
	 */
	private boolean mIsStart = true;
	private List<ReflectItemInfo> list = new LinkedList<>();
	private RequestQueue queue;
	/**
	 * Set once in findViewById to today's date, so it does not advance while the screen stays
	 * open.
	 */
	private String etime = "";
	/**
	 * Always holds exactly one start-time string: types[3] at first, then the tag of the last
	 * clicked grid cell.
	 */
	private List<String> type = new LinkedList<>();
	/**
	 * Start dates for the six ranges; index i lines up with the labels in iniPopupWindow, from
	 * three days back to three months back.
	 */
	String[] types = new String[6];

	private TextView txt_title;
	private ImageView img_return;
	private ImageView img_title_sanjiao;
	private View layoutTitle;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only an empty load-more page turns this off; every other message, including 1,
			// re-enables more loading.
			boolean hasMoreData = true;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:// 刷新
				@SuppressWarnings("unchecked")
				List<ReflectItemInfo> obj = (List<ReflectItemInfo>) msg.obj;
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					// 第一次加载数据：listview适配器和数据集合初始化并设置数据
					list = obj;
					// A new adapter is built on each refresh; case 7 relies on it existing before
					// it appends.
					adapter =new ReflectRecordsAdapter(ctxt, list);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(ctxt,ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:// 刷新失败
				// Undoes the load-more increment so the next pull-up asks for the same page again,
				// e.g. page 3 fails and mCurIndex returns to 2.
				if (!mIsStart) {
					mCurIndex--;
				}
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 21:
				if (!mIsStart) {
					mCurIndex--;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(YReflectRecordsActivity.this,
						getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			case 7:
				@SuppressWarnings("unchecked")
				List<ReflectItemInfo> obj1 = (List<ReflectItemInfo>) msg.obj;
				if (obj1 != null) {
					// An empty page ends paging; a null list leaves the flag true and the list
					// untouched.
					if (obj1.size() < 1) {
						hasMoreData = false;
					} else {
						list.addAll(obj1);
						adapter.notifyDataSetChanged();
					}
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			
			case 26:
				if (!mIsStart) {
					mCurIndex--;
				}
				// Case 26 comes from a response that was not a record array but did parse as a
				// PhonePublic.
				PhonePublic objError = (PhonePublic) msg.obj;
				Toast.makeText(YReflectRecordsActivity.this,
						objError.getMessage(), Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoyijilu);
		findViewById();
	}

	@Override
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);

		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_title_sanjiao = (ImageView) findViewById(R.id.img_title_sanjiao);
		setDate();
		etime = Utils.formatDateTimeyMd(System.currentTimeMillis());
		txt_title.setText("提款记录");
		img_title_sanjiao.setVisibility(View.GONE);
		layoutTitle = findViewById(R.id.layout_title);

		img_return.setOnClickListener(this);
		txt_title.setOnClickListener(this);
		// Without a network the no-network view shows and initView is skipped, so the refresh
		// listener and mListView are not set up.
		if (!Utils.netWork(this)) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
		iniPopupWindow();
	}

	private void setDate() {
		Date date = new Date();
		// Offsets 3, 2 and 1 go through setMonth, and 14, 7 and 3 go through setDate; the default
		// range is types[3].
		types[5] =Utils.setMonth(date,3);
		types[4] =Utils.setMonth(date,2);
		types[3] =Utils. setMonth(date,1);
		types[2] =Utils. setDate(date,14);
		types[1] =Utils. setDate(date,7);
		types[0] = Utils.setDate(date,3);
		type.add(types[3]);
	}

	@Override
	protected void initView() {
		// Pull-up loading is off and scroll loading is on, so extra pages are requested from
		// scrolling rather than a manual pull.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				mCurIndex = 1;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				mCurIndex++;
				handler.sendEmptyMessage(1);
			}

		});
		// 更新显示最近更新的时间
		setLastUpdateTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 自动加载数据
		mPullListView.doPullRefreshing(true, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			// Stops the queue's dispatchers and drops it; setHttp would create a new one if it ran
			// again.
			queue.stop();
			queue = null;
		}
	}

	private void setHttp() {
		if (!Utils.netWork(this)) {
			handler.sendEmptyMessage(21);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("user", u.getUsername());
			map.put("password", u.getUserpassword());
			map.put("version", "21");
			map.put("page", "" + mCurIndex);

			// type.get(0) needs type to be non-empty, which setDate and the grid click both
			// ensure.
			map.put("stime", type.get(0));
			map.put("etime", etime);

			// The request queue is created once and reused.
			if (queue == null) {
				queue = Volley.newRequestQueue(ctxt);
			}
			DataReQuest dataReQuest = new DataReQuest(Request.Method.POST,
					"https://mapi.lottery.example/phoneTixianRecords.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i(getClass().getName(), response);
							Message msg = handler.obtainMessage();
							// The message type is chosen from mIsStart when the response arrives,
							// not when the request was sent.
							if (mIsStart) {
								msg.what = 3;
							} else {
								msg.what = 7;
							}
							// First tries the body as a record array; if that throws, tries it as
							// a PhonePublic (message 26); if that also fails, it sends message 6.
							try {
								List<ReflectItemInfo> obj = JSON.parseArray(
										response,
										ReflectItemInfo.class);
								msg.obj = obj;
							} catch (Exception e) {
								try {
									PhonePublic obj = JSON.parseObject(
											response, PhonePublic.class);
									msg.obj = obj;
									msg.what = 26;
								} catch (Exception e2) {
									msg.what = 6;
								}
							}
							handler.sendMessage(msg);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(final VolleyError error) {
							// Network or HTTP errors share message 6 with unparseable bodies.
							handler.sendEmptyMessage(6);
							Log.e(getClass().getName(), error.getMessage());
						}
					}, map);
			dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
			queue.add(dataReQuest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.finish();
			break;
		case R.id.txt_title:
			// The title toggles the popup; the dismiss listener restores the closed arrow icon.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				img_title_sanjiao
						.setBackgroundResource(R.drawable.jc_title_open);
				pw.showAsDropDown(layoutTitle);
			}
			break;
		default:
			break;
		}
	}

	private PopupWindow pw;
	private PublicGridView gridview;

	// --------------时间段popuwindow-------------
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow,null);

		gridview = (PublicGridView) layout.findViewById(R.id.gridview);

		String[] names = { "近三天", "近一周", "近二周", "近一月", "近二月", "近三月" };

		// The adapter gets the same type list object, so clearing and refilling it below changes
		// what it sees on notifyDataSetChanged.
		pAdapter = new HeMaiPopuWindowAdapter(this, names,
				types, type);
		gridview.setAdapter(pAdapter);
		// layout 是你要在popupwindow 显示的布局。
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clear and then add keeps exactly one start time in the list.
				type.clear();
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				txt_title.setText("提款记录-" + txt.getText());
				// The cell's tag holds the start time sent as stime; the visible text only goes
				// into the title.
				type.add(txt.getTag().toString());
				pAdapter.notifyDataSetChanged();
				// Refreshes from page 1 with the new range.
				mPullListView.doPullRefreshing(true, 500);
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Measuring with both specs at 0 (unspecified) gives the grid's natural height, and the
		// popup gets 10 px more. The width comes from the inherited width field.
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(gridview.getMeasuredHeight() + 10);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		// Touching outside the popup dismisses it, which also fires the icon reset below.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title);

			}
		});
	}

	private void setLastUpdateTime() {
		// Called after every handler message and at init, so the label shows the last attempt,
		// successful or not.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

}
