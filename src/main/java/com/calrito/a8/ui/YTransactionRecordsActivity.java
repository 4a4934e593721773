/*
 * Shows a paged list of account transactions for a chosen start date up to today, fetched by POST
 * and shown in a pull-to-refresh list. A pull down, or the automatic refresh started in initView,
 * resets to page 1, and a pull up moves to the next page. Both post message 1 to the handler,
 * which calls setHttp. Its response listener parses the body and posts back message 3 (first
 * page), 7 (next page), 26 (server error object) or 6 (failure). Tapping the title opens a popup
 * grid of six date ranges; picking one replaces the single start date held in type and reloads.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.calrito.a8.adapter.JiaoYiJiLuAdapter;
import com.calrito.a8.entity.JiaoYiItemInfo;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 交易记录 */
public class YTransactionRecordsActivity extends BaseActivity implements View.OnClickListener {
	private View viewMaskLayer;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * One-based page number sent as "page". A pull up increments it before the request, and cases
	 * 6 and 26 decrement it again, so a failed page is retried with the same number.
	 */
	private int mCurIndex = 1;
	/**
	 * True for a page-1 load. It decides whether a response becomes message 3 (replace the rows)
	 * or 7 (append them), and whether a failure rolls mCurIndex back.
	 */
	private boolean mIsStart = true; // 是否第一次加载数据
	private JiaoYiJiLuAdapter adapter;
	private PopupWindow pw;
	private HeMaiPopuWindowAdapter pAdapter;
	private PublicGridView gridview;
	private boolean mResult = false;// json方法请求结果
	/**
	 * Rows behind the adapter: replaced by the parsed list when page 1 loads, and extended when
	 * later pages load. Row clicks read getFlag from it by position, so it must stay in the
	 * adapter's order.
	 */
	private List<JiaoYiItemInfo> list = new LinkedList<JiaoYiItemInfo>();
	private RequestQueue queue;
	private View includeNoData, includeNoNetwork;
	private TextView txt_title;
	private ImageView img_return;
	private ImageView img_title_sanjiao;
	private View layoutTitle;
	private SharedPreferencesUtils utils;
	/**
	 * End date, set once to today when the views are bound, so it stays on that day for as long as
	 * the screen is open.
	 */
	private String etime = "";// 传递参数
	/**
	 * Always holds exactly one element, the start date of the current range: setDate adds the
	 * first, and each popup pick clears it before adding. It is also passed to the popup adapter.
	 */
	private List<String> type = new LinkedList<String>();
	/**
	 * Start dates for the six ranges; index i matches names[i] in iniPopupWindow, from 0 = three
	 * days to 5 = three months.
	 */
	String[] types = new String[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoyijilu);
		findViewById();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		// 标题item
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_title_sanjiao = (ImageView) findViewById(R.id.img_title_sanjiao);
		// Must run before initView and iniPopupWindow, because it fills types for the popup and
		// seeds type, which setHttp reads with type.get(0).
		setDate();
		etime = Utils.formatDateTimeyMd(System.currentTimeMillis());// 结束时间
		utils = new SharedPreferencesUtils(this);
		txt_title.setText("账户明细-近三天");// type
		img_title_sanjiao.setVisibility(View.VISIBLE);

		txt_title.setOnClickListener(this);
		layoutTitle = findViewById(R.id.layout_title);
		img_return.setOnClickListener(this);
		// 如果无网络状态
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

	// 设置开始时间
	private void setDate() {
		Date date = new Date();
		types[5] = Utils.setMonth(date, 3);// 近三月
		types[4] = Utils.setMonth(date, 2);// 近二月
		types[3] = Utils.setMonth(date, 1);// 近一月
		types[2] = Utils.setDate(date, 14);// 近二周
		types[1] = Utils.setDate(date, 7);// 近一周
		types[0] = Utils.setDate(date, 3);// 近三天
		type.add(types[0]);
	}

	@Override
	protected void initView() {
		// 设置PullToRefreshBase
		mPullListView.setPullLoadEnabled(false);// 点击刷新
		mPullListView.setScrollLoadEnabled(true);// 下拉刷新,有更多

		// 设置ListLayout
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);// 去掉底部黑线
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Utils.netWork(YTransactionRecordsActivity.this)) {
					String tType = ((TextView) view.findViewById(R.id.text_jiaoyi_type)).getTag().toString();// 交易类型
					TextView type = (TextView) view.findViewById(R.id.text_type);
					String money = ((TextView) view.findViewById(R.id.text_money)).getTag().toString();// 金额

					// Each row stores its data in view tags. Tag "0" opens nothing, "1" opens the
					// chase detail, and "2" opens the chipped detail when the row flag maps to 1,
					// otherwise the lottery detail with the date tag. "3" opens the expert detail,
					// unless its id tag is empty.
					if (!tType.equals("0")) {
						if (tType.equals("1")) {// 追号
							Bundle bundle = new Bundle();
							bundle.putString("hemaino", type.getTag().toString());
							openActivity(YIChaseNumberDetailsActivity.class, bundle);
						} else if (tType.equals("2")) {// 合买&&其他
							String strFlag = list.get(position).getFlag();
							int flag = Utils.getTransactionType(strFlag);
							Bundle bundle = new Bundle();
							bundle.putString("hemaino", type.getTag().toString());
							if (flag == 1) {
								// 合买详情-参与订单
								openActivity(YIChippedDetailsActivity.class, bundle);
							} else {
								bundle.putString("data", view.findViewById(R.id.text_date).getTag().toString());
								// 我的方案详情页
								openActivity(YMyLotteryDetailsActivity.class, bundle);
							}
						} else if ("3".equals(tType)) {
							if (TextUtils.isEmpty(type.getTag().toString())) {
								return;
							}
							Intent intent = new Intent(YTransactionRecordsActivity.this, Expert_DetailActivity.class);
							intent.putExtra("amID", type.getTag().toString());
							intent.putExtra("showHistory", false);
							startActivity(intent);
						}
					}
				} else {
					Toast.makeText(YTransactionRecordsActivity.this, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				}
			}
		}); 
		// 刷新和加载更多监听
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down restarts at page 1 in replace mode.
				mIsStart = true;
				mCurIndex = 1;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up asks for the next page in append mode; the increment is undone in the
				// handler if the request fails.
				mIsStart = false;
				mCurIndex++;
				handler.sendEmptyMessage(1);
			}
		});
		setLastUpdateTime();
		// 首次进入，自动刷新
		mPullListView.doPullRefreshing(true, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue and clears it, so no further requests are dispatched after the screen is
		// destroyed.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	// -----------------请求服务器数据-------------------------
	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "23");
		map.put("page", mCurIndex + "");
		map.put("stime", type.get(0));
		map.put("etime", etime);
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		DataReQuest dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.lottery.example/transactionRecords.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(getClass().getName(), response);
				Message msg = handler.obtainMessage();
				// The message kind comes from mIsStart when the response arrives, not when the
				// request was sent.
				if (mIsStart) {
					msg.what = 3;
				} else {
					msg.what = 7;
				}
				// The body is first parsed as an array of rows. If that throws, it is parsed as a
				// single PhonePublic error (message 26), and if that also throws it is handled
				// like a network failure (6). For example, "[]" gives an empty list, and message 3
				// then shows the no-data view.
				try {
					List<JiaoYiItemInfo> obj = JSON.parseArray(response, JiaoYiItemInfo.class);
					msg.obj = obj;
				} catch (Exception e) {
					try {
						PhonePublic obj = JSON.parseObject(response, PhonePublic.class);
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
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(6);
			}
		}, map);
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
		queue.add(dataReQuest);
	}

	// -----------------处理到加载数据---------------------------
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only case 7 with an empty page clears this. Every other message, including 1, leaves
			// load-more enabled.
			boolean hasMoreData = true;// 是否还有更多的数据(网格视图)
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3: // 第一次加载数据
				@SuppressWarnings("unchecked")
				List<JiaoYiItemInfo> obj = (List<JiaoYiItemInfo>) msg.obj;
				// A non-empty first page replaces the rows, builds a new adapter and saves the
				// balances; an empty one hides the list and shows the no-data view.
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					list = obj;
					adapter = new JiaoYiJiLuAdapter(ctxt, list);
					mListView.setAdapter(adapter);
					saveMoney();
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// Only a load-more failure rolls the page back; page 1 stays at 1.
				if (!mIsStart) {
					mCurIndex--;
				}
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_LONG).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				@SuppressWarnings("unchecked")
				List<JiaoYiItemInfo> obj2 = (List<JiaoYiItemInfo>) msg.obj;
				// An empty next page ends paging; for example, page 3 returning "[]" leaves
				// mCurIndex at 3 and disables load-more.
				if (obj2 == null || obj2.size() < 1) {
					hasMoreData = false;
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
				} else {
					list.addAll(obj2);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 26: // 出错啦
				if (!mIsStart) {
					mCurIndex--;
				}
				// Shows the server's own error message from the parsed object.
				PhonePublic objError = (PhonePublic) msg.obj;
				Toast.makeText(ctxt, objError.getMessage(), Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
			// Runs after every message, so the label also updates when message 1 only sends the
			// request.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime(); 
		}
	};

	// 按钮监听方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.txt_title:
			// The title toggles the popup. The mask and open arrow shown here are reset by the
			// dismiss listener, however the popup closes.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title_open);
				pw.showAsDropDown(layoutTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	// --------------------popupwindow--------------------------
	@SuppressLint("InlinedApi")
	private void iniPopupWindow() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.fragment_hemai_popuwindow, null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		// Order must match the indices of types filled in setDate.
		String[] names = new String[] { "近三天", "近一周", "近二周", "近一月", "近二月", "近三月" };
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, type);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first keeps type at exactly one element. The tapped cell's tag becomes
				// the new start value and is also stored in Utils.map with the title.
				type.clear(); 
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				txt_title.setText("账户明细-" + txt.getText());
				type.add(txt.getTag().toString());

				Utils.map.put("title", "账户明细-" + txt.getText());
				Utils.map.put("type", txt.getTag().toString());

				pAdapter.notifyDataSetChanged();
				// Reloads from page 1 with the new range.
				mPullListView.doPullRefreshing(true, 500);
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	// 保存最新的金额信息
	protected void saveMoney() {
		// Takes the balances from the first row only, and only after a first page loads. It saves
		// them to preferences, then reads them back into u.
		if (list != null && list.size() > 0 && list.get(0) != null) {
			Log.i(getClass().getName(), "保存最新的金额数据：账户余额=" + list.get(0).getIbalance() + "，彩金余额=" + list.get(0).getCaijin());
			// 账户余额
			utils.save("balance", list.get(0).getIbalance());
			// 彩金余额
			utils.save("caijin", list.get(0).getCaijin());
			u.setBalance(utils.getParam("balance"));
			u.setCaijin(utils.getParam("caijin"));
		}
	}

	// 最后更新时间
	private void setLastUpdateTime() {
		// Label shows the time of the latest handler message, not necessarily the time of the
		// latest successful load.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
}
