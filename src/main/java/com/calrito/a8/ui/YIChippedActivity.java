/*
 * Shows a paged, pull-to-refresh list of the user's joint purchase records fetched over HTTP. On
 * creation it checks connectivity, and only when online does initView wire the pull listeners and
 * start a first pull-down refresh. Each pull sets mIsStart and mCurIndex, then posts message 1 so
 * the handler calls setHttp. The Volley response is parsed as a JSON array and posted back as
 * message 3 (first page, replaces the list) or 7 (next page, appended), while any error posts
 * message 6. The listeners, request callbacks and handler share mCurIndex, mIsStart and list.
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
import com.calrito.a8.adapter.MyHeMaiAdapter;
import com.calrito.a8.entity.PhoneMyHemai;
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
 *
 * 我的合买
 *
 */
public class YIChippedActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mPullListView;
    private View includeNoData,includeNoNetwork;
    private ListView mListView;
    private TextView txt_title;
    private ImageView img_return;
    private MyHeMaiAdapter adapter;
    private IPublicService service = new PublicService();
    /**
     * Backing data for the adapter; message 3 replaces it with a fresh page and message 7 appends
     * to it.
     */
    private List<PhoneMyHemai> list = new LinkedList<PhoneMyHemai>();
    private boolean mResult = true;
    /**
     * One-based page number sent as the page parameter; pull-down resets it to 1, pull-up
     * increments it, and a failed pull-up rolls it back.
     */
    private int mCurIndex = 1;
    /**
     * True for a first-page request; decides whether the response is posted as message 3 or 7.
     */
    private boolean mIsStart = true;
    /**
     * Created lazily on the first request and stopped in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hemai);
        findViewById();
    }

    @Override
    protected void findViewById() {
        mPullListView =  (PullToRefreshListView) findViewById(R.id.listview);
        txt_title = (TextView) findViewById(R.id.txt_title);
        img_return = (ImageView) findViewById(R.id.img_return);
        includeNoData = findViewById(R.id.include_no_data);
        includeNoNetwork = findViewById(R.id.include_no_network);
        img_return.setOnClickListener(this);
        txt_title.setText("我的合买");
        // With no network the list is hidden and initView is never called, so no listeners are set
        // and nothing loads.
        if(!Utils.netWork(this.ctxt)){
            mPullListView.setVisibility(View.GONE);
            includeNoNetwork.setVisibility(View.VISIBLE);
        }else{
            mPullListView.setVisibility(View.VISIBLE);
            includeNoNetwork.setVisibility(View.GONE);
            initView();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation when leaving.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void initView() {
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // An offline click shows a toast and returns.
                if (!Utils.netWork(YIChippedActivity.this.ctxt)) {
                    Toast.makeText(ctxt, R.string.net_work_no_intents,
                            Toast.LENGTH_SHORT).show();
                    return ;
                }
            }
        });
        // 上拉下拉的监听事件
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新请求
                        mIsStart = true;
                        mCurIndex = 1;
                        // Both pulls go through the handler's message 1 rather than calling
                        // setHttp directly.
                        handler.sendEmptyMessage(1);
                    }
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 上拉加载请求
                        mIsStart = false;
                        // Example: after page 1 has loaded, a pull-up sets mCurIndex to 2 and
                        // requests page 2.
                        mCurIndex += 1;
                        handler.sendEmptyMessage(1);
                    }
                });
        setLastUpdateTime();
        // Starts the first pull-down refresh, which runs onPullDownToRefresh and so loads page 1.
        mPullListView.doPullRefreshing(true, 500);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj is null for messages 1 and 6 sent with sendEmptyMessage; ls is only
            // dereferenced in cases 3 and 7, whose lists come from onResponse.
            List<PhoneMyHemai> ls = (List<PhoneMyHemai>) msg.obj;
            switch (msg.what) {
                case 1://请求网络
                    setHttp();
                    break;
                case 3://首次进入页面加载
                    if (ls.size()>0) {
                        mPullListView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        // Replaces the data with the new first page and builds a new adapter, so a
                        // pull-down discards any appended pages.
                        list = ls;
                        adapter = new MyHeMaiAdapter(ctxt, list);
                        mListView.setAdapter(adapter);
                    } else {
                        // An empty first page hides the list and shows the no-data view instead.
                        mPullListView.setVisibility(View.GONE);
                        includeNoData.setVisibility(View.VISIBLE);
                        Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data),
                                Toast.LENGTH_LONG).show();
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 6:
                    // A failed pull-up undoes its increment, so the next pull-up asks for the same
                    // page again; example: page 3 fails, mCurIndex goes from 3 back to 2, and the
                    // next pull-up requests 3. A pull-down leaves mCurIndex at 1.
                    if (!mIsStart) {
                        mCurIndex--;
                    }
                    Toast.makeText(ctxt,
                            ctxt.getResources().getString(R.string.net_work_no_intents),
                            Toast.LENGTH_LONG).show();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 7://上拉刷新
                    // An empty page only shows a toast and leaves the list unchanged.
                    if (ls.size()<1) {// 没有更多的数据
                        Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
                    }else {
                        // Appending to the list the adapter was built with, then notifying, shows
                        // the new rows below the existing ones.
                        list.addAll(ls);
                        adapter.notifyDataSetChanged();
                    }
                    mPullListView.onPullUpRefreshComplete();
                    break;
                default:
                    break;
            }
            // Runs for every message, including message 1, which only starts a request.
            setLastUpdateTime();
        }
    };
    /**
     * Http请求网络
     */

    private void setHttp(){
        // The form carries the user name and password from u, a fixed version of 22, and the
        // current page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user",u.getUsername());
        map.put("password",u.getUserpassword());
        map.put("version", "22");
        // Converts the page number to text, for example 2 becomes "2".
        map.put("page", "" + mCurIndex);
        if (queue == null) {
            queue = Volley.newRequestQueue(ctxt);
        }
        DataReQuest dataReQuest = new DataReQuest(
                Request.Method.POST, "https://mapi.lottery.example/phoneMyHemai.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null parse result is replaced with an empty list so the handler's size
                        // checks in cases 3 and 7 always have a list to test.
                        List<PhoneMyHemai> obj = JSON.parseArray(response,PhoneMyHemai.class);
                        if (obj == null) {
                            obj = new LinkedList<PhoneMyHemai>();
                        }
                        Message msg = handler.obtainMessage();
                        // mIsStart is read when the response arrives, not when the request was
                        // sent.
                        if (mIsStart) {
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
                // Any Volley error, whether network, timeout or server, maps to message 6.
                handler.sendEmptyMessage(6);
            }
        }, map);
        dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
        queue.add(dataReQuest);
    }


    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
            // Nulling the field lets a later setHttp build a new queue.
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // The return icon acts like the back key, including the slide animation.
                onBackPressed();
                break;
            default:
                break;
        }
    }
    // 更新上拉刷新数据的时间
    private void setLastUpdateTime() {
        String text = Utils.formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
}
