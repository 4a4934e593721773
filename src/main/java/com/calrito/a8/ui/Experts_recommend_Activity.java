/*
 * Shows a paged list of expert recommendations with pull-down refresh and loading of further
 * pages. Each load starts a thread that queues a Volley POST for page mCurIndex with ten rows per
 * page, and the response's row string, holding one object or an array, becomes a RowBean list.
 * mIsStart picks the reply message: 3 replaces the adapter's list, 7 appends to it, and 21 reports
 * a failure and rolls the page back. A click on the funnel toggles a popup of three hit-rate
 * choices together with a mask layer, and picking a choice only changes the shown tag text.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.Expert_more_Adapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.ExpertMoreBean;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.volley.DataReQuest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专家推荐列表
 */
@ContentView(R.layout.activity_experts_recommend)
public class Experts_recommend_Activity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.include_title_help)
	private PopupMenuViewExpert imgHelp;
	@ViewInject(R.id.mask_layer)
	private View viewMaskLayer;
	@ViewInject(R.id.title_backgroud)
	private RelativeLayout title_backgroud;
	@ViewInject(R.id.ll_con)
	private LinearLayout ll_con;
	@ViewInject(R.id.include_title_context)
	private TextView title;// 标题
	/**
	 * True while the pending load is page 1 and replaces the list; false for a follow-on page that
	 * is appended.
	 */
	private boolean mIsStart = true;// 是不是第一页
	private RequestQueue queue;
	private DataReQuest dataReQuest;
	private Expert_more_Adapter expert_more_adapter;
	@ViewInject(R.id.include_title_divide_line)
	private View title_divide_line;
	private List<ExpertMoreBean.AnalysisBean.RowBean> list;
	private PublicService service = new PublicService();
	private Context context = this;
	@ViewInject(R.id.listview)
	private PullToRefreshListView mPullListView;
	@ViewInject(R.id.include_title_back)
	private ImageView back;
	private CustomProgressLoad load;
	@ViewInject(R.id.include_title_funnel)
	private ImageButton include_title_funnel;// 漏斗
	private ListView list_experts;
	private PopupWindow popupWindow;
	/**
	 * Sent as ps, the page size, while pn carries mCurIndex.
	 */
	private static final String PER_PAGE_NUM = "10";
	/**
	 * 1-based page number sent as pn. It goes up on pull-up, is reset on pull-down and goes back
	 * down when that page fails.
	 */
	private int mCurIndex = 1;
	@ViewInject(R.id.content_tag)
	private TextView content_tag;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	/**
	 * Indexed by setContent; positions 0, 1 and 2 match later_5, day_7 and day_30 in onClick.
	 */
	private String[] items = { "近5场命中率", "7天命中率", "30天命中率" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
		initPopup();
		initData();
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {
		// Shown before the first load. Only messages 3 and 21 dismiss it.
		startProgressDialog();
		queue = Volley.newRequestQueue(this);
		list_experts = mPullListView.getRefreshableView();
		include_title_funnel.setVisibility(View.INVISIBLE);// 隐藏筛选按钮
		title_divide_line.setVisibility(View.INVISIBLE);// 隐藏下画线
		imgHelp.setOnClickListener(this);
		imgHelp.setParams(viewMaskLayer, null);
		if (getIntent() != null) {
			// isEuro 1 changes the title bar color and hides ll_con; any other value, or a missing
			// extra, keeps the default look.
			int isEuro = getIntent().getIntExtra("isEuro", 0);
			if (isEuro == 1) {
				title_backgroud.setBackgroundColor(getResources().getColor(
						R.color.euro_title_bar_color));
				ll_con.setVisibility(View.INVISIBLE);
			}
		}
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		list_experts.setDivider(null);
		list_experts.setVerticalScrollBarEnabled(false);
		list_experts.setSelector(R.drawable.list_item_selector);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						mCurIndex = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after pages 1 and 2 have loaded, mCurIndex becomes 3 and the
						// request asks for pn=3; if it fails, message 21 brings it back to 2, so
						// the next pull-up asks for 3 again.
						mIsStart = false;
						mCurIndex++;
						initData();
					}
				});
		back.setOnClickListener(this);
		include_title_funnel.setOnClickListener(this);
		title.setText("专家推荐");
	}

	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private void initData() {
		// Each call starts a new thread, but that thread only builds and queues the request;
		// Volley performs it and calls back the listeners.
		Thread thread = new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("ps", PER_PAGE_NUM);
				// mCurIndex is read when the thread runs, so the request uses the value set just
				// before initData was called.
				params.put("pn", mCurIndex + "");
				dataReQuest = new DataReQuest(Request.Method.POST,
						"http://api.example/alist.phpa?from=android",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								List<ExpertMoreBean.AnalysisBean.RowBean> ls = new ArrayList<>();
								ExpertMoreBean expertMore = JSON.parseObject(
										arg0, ExpertMoreBean.class);
								// The row field is a JSON string rather than a parsed array, so
								// its shape is checked below before it is parsed.
								String rows = expertMore.getAnalysis().getRow();
								System.out.println("rows-----------" + rows);
								if (rows != null && !"".equals(rows)) {
									try {
										// A value starting with "{" becomes a one-element list and
										// one starting with "[" is parsed whole; a JSONException
										// leaves ls empty.
										Object json = new JSONTokener(rows)
												.nextValue();
										if (json instanceof JSONObject) {
											ExpertMoreBean.AnalysisBean.RowBean rowBean = JSON
													.parseObject(
															rows,
															ExpertMoreBean.AnalysisBean.RowBean.class);
											ls.add(rowBean);
										} else if (json instanceof JSONArray) {
											ls = JSON
													.parseArray(
															rows,
															ExpertMoreBean.AnalysisBean.RowBean.class);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ls = null;
								}
								Message message = handler.obtainMessage();
								// Message 3 replaces the list and 7 appends to it; the list, or
								// null, travels in obj.
								if (mIsStart) {

									message.what = 3;
								} else {

									message.what = 7;
								}

								message.obj = ls;
								handler.sendMessage(message);

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								handler.sendEmptyMessage(21);
							}
						}, params);
				queue.add(dataReQuest);
			};
		};
		thread.start();
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Stays true except when an appended page brings no rows, so every other message,
			// including 21 and unknown codes, turns loading of more pages back on.
			boolean hasMoreData = true;
			switch (msg.what) {
			case 3:// 刷新内容
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				stopProgressDialog();
				list = (List<ExpertMoreBean.AnalysisBean.RowBean>) msg.obj;
				// A null list, which comes from an empty row string, keeps the current adapter and
				// its rows.
				if (list != null) {
					expert_more_adapter = new Expert_more_Adapter(context,
							list);
					list_experts.setAdapter(expert_more_adapter);
				}

				break;
			case 7:// 上拉加载更多
				List<ExpertMoreBean.AnalysisBean.RowBean> ls2 = (List<ExpertMoreBean.AnalysisBean.RowBean>) msg.obj;
				// A null or empty page marks the end: it shows the app_last toast and turns off
				// further loading through setHasMoreData below.
				if (ls2 == null || ls2.size() < 1) {
					hasMoreData = false;
					Toast.makeText(ctxt, R.string.app_last, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The adapter was built on this same list object, so appending to it and
					// calling notify shows the new rows. With no list yet, a new adapter is built.
					if (list == null) {
						list = ls2;
						expert_more_adapter = new Expert_more_Adapter(context,
								list);
						list_experts.setAdapter(expert_more_adapter);
					} else {
						list.addAll(ls2);
						expert_more_adapter.notifyDataSetChanged();
					}
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 21:// 请求失败
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				stopProgressDialog();
				// Only a failed follow-on page is rolled back; a failed page 1 leaves mCurIndex at
				// 1.
				if (!mIsStart) {
					mCurIndex--;
				}
				break;

			default:
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			// Runs for every message, so the label shows the time of the last reply, failures
			// included.
			setLastUpdateTime();
		};

	};
	
	private void initPopup() {
		View popupView = View.inflate(this, R.layout.expert_popupwindow, null);
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupView.findViewById(R.id.later_5).setOnClickListener(this);
		popupView.findViewById(R.id.day_7).setOnClickListener(this);
		popupView.findViewById(R.id.day_30).setOnClickListener(this);
		// Gives the popup a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Hides the mask however the popup closes, including a touch outside it or a
				// choice in the list.
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.include_title_back:
			finish();
			break;
		case R.id.later_5:// 近5场命中率
			popupWindow.dismiss();
			setContent(0);
			break;
		case R.id.day_7:// 七天命中率
			popupWindow.dismiss();
			setContent(1);
			break;
		case R.id.day_30:// 30天命中率
			popupWindow.dismiss();
			setContent(2);
			break;
		case R.id.include_title_funnel:
			// Toggle: when the popup is open a click closes it and hides the mask; otherwise it
			// opens under the funnel and shows the mask.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				viewMaskLayer.setVisibility(View.GONE);
			} else {
				popupWindow.showAsDropDown(v);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	private void setContent(int i) {
		// Only the tag text and its row change; no new request is made for the chosen period.
		content_tag.setText(items[i]);
		ll_content.setVisibility(View.VISIBLE);
	}

	private void startProgressDialog() {
		// Reuses an open dialog; stopProgressDialog clears it, so a later start creates a new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(context);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
}
