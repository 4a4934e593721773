/*
 * Shows a paged list of records from the userTraceList endpoint in a pull-to-refresh list.
 * Pull-down and pull-up both set mIsStart and mCurIndex and then post message 1, which sends a
 * Volley request from setHttp. The response is parsed into UserTraceList and posted as message 3,
 * which replaces the list, or 7, which appends a page, depending on mIsStart. Errors arrive as
 * message 6, which steps the offset back. Tapping a row opens YIChaseNumberDetailsActivity with
 * the row's tag.
 */
package com.calrito.a8.ui;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.MyZhuiHaoAdapter;
import com.calrito.a8.entity.Records;
import com.calrito.a8.entity.UserTraceList;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YIChaseNumberActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_return;
	private TextView txt_title;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private MyZhuiHaoAdapter adapter;
	private IPublicService service = new PublicService();
	private RequestQueue queue;
	/**
	 * Offset sent with each request; it moves in steps of 10, one page per pull-up, and goes back
	 * to 0 on pull-down.
	 */
	private int mCurIndex = 0;
	/**
	 * True when the next response should replace the list (message 3), false when it should be
	 * appended (message 7); it is read when the response arrives, not when the request is sent.
	 */
	private boolean mIsStart = true;
	private List<Records> list=new LinkedList<Records>();
	private View includeNoData,includeNoNetwork;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_my_zhuihao);
		 findViewById();
	}
	
	@Override
	protected void findViewById() {
		 mPullListView = (PullToRefreshListView)findViewById(R.id.listview);
		 txt_title=(TextView) findViewById(R.id.txt_title);
		 img_return=(ImageView)findViewById(R.id.img_return);
		 includeNoData = findViewById(R.id.include_no_data);
		 includeNoNetwork=findViewById(R.id.include_no_network);
		 txt_title.setText("我的追号");
		 img_return.setOnClickListener(this);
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
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	finish();
	}
	@Override
	protected void onDestroy() {
		// The queue is only created on the first request, so it stays null if none was sent, e.g.
		// when there was no network at start.
		if(queue!=null){
			queue.stop();
		}
		super.onDestroy();
	}
	@Override
	protected void initView() {
		 mPullListView.setPullLoadEnabled(false);
		 mPullListView.setScrollLoadEnabled(true);
	     mListView = mPullListView.getRefreshableView();
	     mListView.setDivider(null);
	     mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Network is checked before opening details, and a toast is shown instead when it
				// is missing.
				if(Utils.netWork(ctxt)){
					Bundle bundle=new Bundle();
				    // The record id is the tag set on the row's tType view, and it is passed on
				    // as "hemaino".
				    bundle.putString("hemaino",view.findViewById(R.id.tType).getTag().toString());           
				    openActivity(YIChaseNumberDetailsActivity.class, bundle);
				}else{
					Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_intents),Toast.LENGTH_SHORT).show();
				}
			}
		});
	     mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					mIsStart = true;
					// A refresh starts again from the first page.
					mCurIndex = 0;
					handler.sendEmptyMessage(1);
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					mIsStart = false;
					// Advances one page before requesting: from offset 0 the next request asks for
					// offset 10.
					mCurIndex+=10;
					handler.sendEmptyMessage(1);
				}
			});
	    setLastUpdateTime();
	    // The first page is requested through the pull-down refresh instead of a direct call to
	    // setHttp.
	    mPullListView.doPullRefreshing(true, 500);
	}
	private void setHttp(){
		  Map<String, String> map=new HashMap<String, String>(); 
		  map.put("user",u.getUsername());
		  map.put("password",u.getUserpassword());
		  map.put("version","22");
		  map.put("offset",mCurIndex+"");
	  	  // The request queue is created once and reused for later requests.
	  	  if(queue==null){
	  		  queue = Volley.newRequestQueue(ctxt);
	  	  }
	      // Every response goes to message 3 or 7 by mIsStart, and any Volley error to message 6;
	      // all list updates happen in the handler.
	      DataReQuest dataReQuest =new DataReQuest(1,"https://mapi.example/userTraceList.php",  new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
                Message msg=  handler.obtainMessage();
                if(mIsStart){
				msg.what=3;
                }else{
                msg.what=7;	
                }
				// The whole body is parsed with fastjson before it is passed to the handler.
				UserTraceList obj = JSON.parseObject(response.toString(), UserTraceList.class);
                msg.obj=obj;
                handler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				handler.sendEmptyMessage(6);
			}
		} ,map);
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
      queue.add(dataReQuest);
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast for every message; for codes 1 and 6 it is null and is not read.
			UserTraceList ls=(UserTraceList)msg.obj;
			boolean hasMoreData = true;
			switch (msg.what) {
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_LONG).show();
				// Undoes the pull-up step, so a failed request at offset 20 returns to 10 and the
				// next pull-up asks for 20 again; the guard keeps the offset from going below 0.
				if(!mIsStart && mCurIndex>=10){
					mCurIndex-=10;
				}
				// Both are completed because either pull may be the one in progress.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 3:
				if(ls.getRecords().size()>0){
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					// list and the adapter both receive ls.getRecords(); case 7 later appends to
					// list and then notifies adapter.
					list=ls.getRecords();
					adapter=new MyZhuiHaoAdapter(ctxt, ls.getRecords());
				    mListView.setAdapter(adapter);
				}else{
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
		    case 7:
		    	// An empty page ends paging by clearing hasMoreData below.
		    	if(ls.getRecords().size()<1){
		    		hasMoreData = false;
    				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
				}else{
					list.addAll(ls.getRecords());
		    		adapter.notifyDataSetChanged();
				}
		    	mPullListView.onPullUpRefreshComplete();
				break;
		    case 1:
		    	setHttp();
				break;
			default:
				break;
			}
			// Runs after every message, including 1 when a request has only just been sent, so the
			// flag goes back to true unless an appended page came back empty.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				if(!Utils.netWork(ctxt)){
					handler.sendEmptyMessage(6);
					return;
				}	
				Message msg = handler.obtainMessage();
				msg.what=3;
				UserTraceList ut = service.userTraceList(u.getUsername(),u.getUserpassword(),22,1,1);
				msg.obj=ut;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	} 
}
