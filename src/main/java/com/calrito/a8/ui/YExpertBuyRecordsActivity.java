/*
 * Shows the signed-in user's expert purchase records as a paged pull-to-refresh list and opens a
 * detail screen when a record is tapped. Refresh gestures set the paging state and post message 1
 * to the handler, which calls setHttp. setHttp posts the page request, and its Volley callbacks
 * turn each reply into a message code that the handler applies to the list, empty-state and
 * no-network views. mIsStart and mCurIndex are shared by the gesture listener, the reply callback
 * and the handler: mIsStart decides whether a reply replaces the list or is appended to it, and
 * failed page loads roll mCurIndex back. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.calrito.a8.adapter.ExpertBuyRecordsAdapter;
import com.calrito.a8.entity.ExpertBuyRecordInfo;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YExpertBuyRecordsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private ExpertBuyRecordsAdapter adapter;
    private View includeNoData, includeNoNetwork;
    /**
     * 1-based page number sent as "pn". Pull-up raises it before the request, and codes 26, 6 and
     * 21 lower it again while paging, but never below 1.
     */
    private int mCurIndex = 1;
    /**
     * True for a page-one load, whose reply becomes code 3 and replaces the list. False for a
     * next-page load, whose reply becomes code 7 and is appended.
     */
    private boolean mIsStart = true;
    /**
     * Page size, sent as "ps".
     */
    private static final String PER_PAGE_NUM = "10";
    /**
     * Shared with the adapter and indexed by click position. A page-one reply swaps in a new list
     * object, and later pages are appended to that object.
     */
    private List<ExpertBuyRecordInfo> list = new LinkedList<ExpertBuyRecordInfo>();
    /**
     * One Toast is reused, so each new message replaces the shown text instead of queueing another
     * toast.
     */
    private Toast toast;
    private RequestQueue rq;

    @Override
    protected void onDestroy() {
        if (rq != null) {
            // Stopping the queue halts its dispatcher threads when the screen is destroyed.
            rq.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyijilu);
        findViewById();
    }

    @Override
    protected void findViewById() {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        findViewById(R.id.img_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.mine_expert_buy_records);
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView = mPullListView.getRefreshableView();
        includeNoData = findViewById(R.id.include_no_data);
        includeNoNetwork = findViewById(R.id.include_no_network);
        // With no connection the list stays hidden and initView never runs, so no refresh listener
        // is attached and nothing is requested on this screen.
        if (!Utils.netWork(this)) {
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
        // Next pages load when the list is scrolled to its end, not by pulling up.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mListView.setDivider(null);// 分割线没有
        mListView.setSelector(R.drawable.list_item_selector);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                // The request is started through message 1, so setHttp runs from the handler.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // Example: after page 1, pull-up sends pn=2. If that load fails, the handler sets
                // the index back to 1, so the next try asks for page 2 again.
                mCurIndex++;
                handler.sendEmptyMessage(1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(YExpertBuyRecordsActivity.this, Expert_DetailActivity.class);
                // The position maps straight into list because the adapter was built on the same
                // list object.
                intent.putExtra("amID", list.get(position).getAmid());
                intent.putExtra("showHistory", false);
                startActivity(intent);
            }
        });
        setLastUpdateTime();
        // Triggers a pull-down refresh after 500 ms, which runs onPullDownToRefresh and loads page
        // 1.
        mPullListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void setHttp() {
        // Offline at request time is reported as code 21, which brings back the no-network view.
        if (!Utils.netWork(this)) {
            handler.sendEmptyMessage(21);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", u.getUsername());
            map.put("pwd", u.getUserpassword());
            map.put("ps", PER_PAGE_NUM);
            map.put("pn", mCurIndex + "");
            map.put("from", "android");
            if (rq == null) {
                rq = Volley.newRequestQueue(ctxt);
            }
            DataReQuest pram = new DataReQuest(Request.Method.POST, "https://mapi.lottery.example/querybuy.phpa", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(getClass(), response);
                    Message msg = handler.obtainMessage();
                    // The code is chosen from mIsStart when the reply arrives, so a reply is
                    // handled by the load mode current at that moment.
                    if (mIsStart) {
                        msg.what = 3;
                    } else {
                        msg.what = 7;
                    }
                    try {
                        // The reply is first parsed as a JSON array of records. If that throws, it
                        // is parsed as a PhonePublic object and its message is shown through code
                        // 26. If both parses fail, it is treated as code 6.
                        List<ExpertBuyRecordInfo> info = JSON.parseArray(response, ExpertBuyRecordInfo.class);
                        msg.obj = info;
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
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // HTTP and connection errors take the same path as an unparseable reply.
                    handler.sendEmptyMessage(6);
                }
            }, map);
            pram.setRetryPolicy(pram.getRetryPolicy());
            rq.add(pram);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stays true except when a next page comes back empty. It is applied after every
            // message, so a later successful load turns scroll loading back on.
            boolean hasMoreData = true;
            // Hidden for every message, including 1. Code 21 shows it again.
            includeNoNetwork.setVisibility(View.GONE);
            switch (msg.what) {
                case 3:
                    List<ExpertBuyRecordInfo> ls = (List<ExpertBuyRecordInfo>) msg.obj;
                    if (ls != null && ls.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        // A fresh adapter is bound to the new list, so later appends in case 7
                        // notify this adapter.
                        list = ls;
                        adapter = new ExpertBuyRecordsAdapter(YExpertBuyRecordsActivity.this, list);
                        mListView.setAdapter(adapter);
                    } else {
                        mListView.setVisibility(View.GONE);
                        includeNoData.setVisibility(View.VISIBLE);
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 7:
                    List<ExpertBuyRecordInfo> moreRecords = (List<ExpertBuyRecordInfo>) msg.obj;
                    if (moreRecords != null && moreRecords.size() >= 1) {
                        list.addAll(moreRecords);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty next page ends scroll loading and shows the last-page toast.
                        // The page index is kept, so the page count stays where it is.
                        hasMoreData = false;
                        toast.setText(R.string.app_last);
                        toast.show();
                    }
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 26:
                    // Rolls back the page raised by pull-up, so the failed page is asked for again
                    // next time.
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex--;
                    }
                    PhonePublic pb = (PhonePublic) msg.obj;
                    toast.setText(pb.getMessage());
                    toast.show();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 6:
                    // Same rollback as for a server message.
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex--;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    toast.setText(R.string.net_work_no_intents);
                    toast.show();
                    break;
                case 21:
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex--;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // The list and the empty-data view are both hidden, so only the no-network
                    // view is left.
                    mListView.setVisibility(View.GONE);
                    includeNoData.setVisibility(View.GONE);
                    includeNoNetwork.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setHttp();
                    break;
                default:
                    break;
            }
            // This also runs for message 1, before any reply has arrived.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
        }
    };

    /**
     * 上次刷新时间
     */
    private void setLastUpdateTime() {
        // The label shows the current time, formatted by Utils, and is refreshed after every
        // handled message.
        String text = Utils.formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);

    }

}
