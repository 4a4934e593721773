/*
 * Loads a paged list of purchase orders from a web service and shows them in a pull-to-refresh
 * list whose rows open a details screen chosen by order kind. Pull gestures and a resume check set
 * the page state (mIsStart, mCurIndex) and post message 1 to the handler, which calls setHttp to
 * queue a Volley POST that includes the result filter held in type. The response listener turns
 * the reply into handler code 3 (first page), 7 (next page), 26 (server message) or 6 (failure).
 * The handler updates the list, the empty-state view and the refresh state. The page number is
 * moved back when a next-page load fails.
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
import com.calrito.a8.adapter.LotteryAllOrderAdapter;
import com.calrito.a8.entity.LotteryAllOrderInfo;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YIChippedDetailsActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YAllOrderFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView mPullListView;
    private LotteryAllOrderAdapter adapter;// listview适配器
    // 当前页数
    private int mCurIndex = 1;
    /**
     * Sent as the "result" request parameter; initView sets it to "all".
     */
    private String type = "all";
    private ListView mListView;
    private DataReQuest dataReQuest;
    private RequestQueue mQueue;
    private List<LotteryAllOrderInfo> list = new LinkedList<LotteryAllOrderInfo>();
    private View includeNoData, includeNoNetwork;
    // 开始刷新
    private boolean mIsStart = true;
    /**
     * While true, an empty first page also clears the previous rows; the handler resets it to
     * false after doing so.
     */
    private boolean mResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_lottery_all_order, container, false);
        findViewById(view);
        initView();
        return view;
    }

	public void onBackPressed() {
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		getActivity().finish();
	}

    @Override
    public void onResume() {
        super.onResume();
        // When the shared flag is "1", the list restarts from page 1 and the flag is cleared, so
        // only one resume reloads for each time it is set.
        if(Utils.orderFragment == "1"){
            mIsStart = true;
            mCurIndex = 1;
            handler.sendEmptyMessage(1);
            Utils.orderFragment="0";
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // Cancels a request still in flight so its response cannot reach the handler after the
        // fragment is destroyed.
        if(dataReQuest != null && !dataReQuest.isCanceled()){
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
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview);// 获得listview布局ID
        includeNoData = view.findViewById(R.id.include_no_data);
        includeNoNetwork = view.findViewById(R.id.include_no_network);
        // Without network only the no-network view is shown and initView is not reached from here.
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
                    TextView tType = (TextView) view.findViewById(R.id.tType);
                    TextView tState = (TextView) view.findViewById(R.id.tState);
                    bundle.putString("hemaino", tType.getTag().toString());
                    // The tag of the row's tState view picks the screen: "代购订单" opens
                    // YMyLotteryDetailsActivity with an extra "data" from tMoney's tag, "合买订单"
                    // opens YIChippedDetailsActivity with only "hemaino", and any other tag opens
                    // nothing.
                    if ("代购订单".equals(tState.getTag().toString())) {
                    	bundle.putString("data", view.findViewById(R.id.tMoney).getTag().toString());
                        openActivity(YMyLotteryDetailsActivity.class, bundle);
                    } else if ("合买订单".equals(tState.getTag().toString())) {
                        openActivity(YIChippedDetailsActivity.class, bundle);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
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
                // Advances the page before the request, for example from 2 to 3; a failure reply
                // (code 6 or 26) moves it back to 2.
                mCurIndex = mCurIndex + 1;
                handler.sendEmptyMessage(1);
            }
        });
        setLastUpdateTime();
        // Starts the first refresh after a 500 ms delay.
        mPullListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onClick(View v) {

    }

    // 数据处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stays true unless a next-page load returns no rows; it is applied after every
            // message, including code 1.
            boolean hasMoreData = true;
            switch (msg.what) {
                case 1:// 访问网络（从服务器获取数据）
                    setHttp();
                    break;
                case 3:
                    List<LotteryAllOrderInfo> obj = (List<LotteryAllOrderInfo>) msg.obj;
                    // A null or empty first page shows the no-data view instead of the list.
                    if (obj == null || obj.isEmpty() || obj.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        includeNoData.setVisibility(View.VISIBLE);
                        {
                            if (mResult) {
                                mResult = false;
                                list.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        // The field now refers to the new adapter's list, so a later code 7
                        // appends rows the adapter will show.
                        list = obj;
                        adapter = new LotteryAllOrderAdapter(getActivity(), list);
                        mListView.setAdapter(adapter);
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 6:
                    // Rolls back only a next-page advance, for example 3 back to 2, so the next
                    // scroll asks for page 3 again; page 1 is never decremented.
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex = mCurIndex - 1;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 7:
                    List<LotteryAllOrderInfo> lss = (List<LotteryAllOrderInfo>) msg.obj;
                    // An empty next page disables further scroll loading and shows the no-data
                    // toast.
                    if (lss == null || lss.size() < 1) {
                        hasMoreData = false;
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
                    } else {
                        list.addAll(lss);
                        // Works only after a first page has created the adapter, since code 7
                        // never builds one.
                        adapter.notifyDataSetChanged();
                    }
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 26:
                    PhonePublic pab = (PhonePublic) msg.obj;
                    // Shows the server's message text, then rolls back the page the same way as
                    // code 6.
                    Toast.makeText(getActivity(), pab.getMessage(), Toast.LENGTH_SHORT).show();
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex = mCurIndex - 1;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
            }

            // 设置是否含有更多数据
            mPullListView.setHasMoreData(hasMoreData);
            // 设置最近刷新时间
            setLastUpdateTime();
        }
    };

    // 设置刷新时间
    private void setLastUpdateTime() {
        // Shows the current time as the list's last-updated label after each handled message.
        String text = Utils.formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    // 设置请求
    private void setHttp() {
        // 请求参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("user", u.getUsername());
        map.put("password", u.getUserpassword());
        // The page is sent as a decimal string alongside the filter in type, for example page "2"
        // with result "all".
        map.put("version", "22");
        map.put("page", mCurIndex + "");
        map.put("result", type);
        dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.lottery-app.example/phoneBuyRecord.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(getClass(), response);
                Message msg = handler.obtainMessage();
                // mIsStart is read when the reply arrives, so the code follows the latest pull
                // gesture rather than the one that built this request.
                if (mIsStart) {//开始刷新
                    msg.what = 3;
                } else {
                    msg.what = 7;
                }
                try {
                    List<LotteryAllOrderInfo> list = JSON.parseArray(response, LotteryAllOrderInfo.class);
                    msg.obj = list;
                } catch (Exception e) {
                    // A body that is not an order array is taken as a PhonePublic message. If that
                    // parse also fails, it is handled as a request error.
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
    	// The request is queued only while the fragment is attached; the queue is built once from
    	// the activity and reused until onDestroy stops it.
    	if(getActivity() != null) {
	        if (mQueue == null) {
	            mQueue = Volley.newRequestQueue(getActivity());
	        }
	        mQueue.add(dataReQuest);// 添加请求
    	}
    }

}
