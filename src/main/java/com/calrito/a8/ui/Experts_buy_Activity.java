/*
 * Shows the recommendations a given uid can buy. On start it posts message 1 to its own handler,
 * which opens a progress dialog and starts a thread that queues a Volley POST carrying uid and a
 * fixed "from" value. The response's analysis string holds either one object or an array, and it
 * is turned into a list of AnalysisBean. That list comes back as message 0, which fills list_buy
 * or shows the no-data image. When there is no network or the request fails, message 21 closes the
 * dialog and shows a toast.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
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
import com.calrito.a8.adapter.Expert_buy_more_adapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.ExpertBuyMoreBean;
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

@ContentView(R.layout.activity_experts_buy)
public class Experts_buy_Activity extends BaseActivity implements View.OnClickListener{

	private Context ctx = this;
	/**
	 * Message code for a finished load; message 0 carries the parsed list, or null, in obj.
	 */
	private static final int RECOMMEND_DETAIL_FINISH = 0;
	@ViewInject(R.id.include_title_help)
	private PopupMenuViewExpert imgHelp;
	@ViewInject(R.id.mask_layer)
	private View viewMaskLayer;	
	@ViewInject(R.id.list_buy)//可购买推荐列表
	private ListView list_buy;
	private RequestQueue queue;
	private DataReQuest dataReQuest;
	private Expert_buy_more_adapter expert_buy_more_adapter;
	@ViewInject(R.id.include_title_back)
	private ImageView back;
	@ViewInject(R.id.include_title_funnel)
	private ImageButton include_title_funnel;	
	@ViewInject(R.id.include_title_divide_line)
	private View include_title_divide_line;
	@ViewInject(R.id.no_data)
	private ImageView no_data;//无内容标识
	
	@ViewInject(R.id.include_title_context)
	private TextView title;//标题
	
	private String uid;
	private CustomProgressLoad load;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		
		initView();
		initData();
	}
	@Override
	protected void findViewById() {
		
		
	}
	@Override
	protected void initView() {
		
		include_title_divide_line.setVisibility(View.INVISIBLE);
		include_title_funnel.setVisibility(View.INVISIBLE);
		// uid comes from the launching intent and is used both as the request parameter and as the
		// title prefix, so a missing extra shows "null" in the title.
		uid = getIntent().getStringExtra("uid");
		imgHelp.setOnClickListener(this);
		imgHelp.setParams(viewMaskLayer , null);
		back.setOnClickListener(this);
		title.setText(uid+"的可购买推荐");
	}
	private void initData(){
		// Goes through the handler so the dialog starts on the main thread before the worker
		// thread is launched.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case RECOMMEND_DETAIL_FINISH:	
				stopProgressDialog();
				List<ExpertBuyMoreBean.AnalysisBean> ls = (List<ExpertBuyMoreBean.AnalysisBean>)msg.obj;
				// Null comes from an empty or missing analysis string. An empty list comes from a
				// string that failed to parse or was neither object nor array. Both cases show the
				// no-data image.
				if(ls == null || ls.size() <= 0){
					no_data.setVisibility(View.VISIBLE);
				}else{
					expert_buy_more_adapter = new Expert_buy_more_adapter(ctxt, ls);
					list_buy.setAdapter(expert_buy_more_adapter);
				}
				
			
				break;
			case 1:
				startProgressDialog();
				new Thread(runnable).start();
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
		
			// Runs off the main thread and only builds and queues the request; its results reach
			// the UI only as handler messages.
			if(!Utils.netWork(ctx)){
				handler.sendEmptyMessage(21);
			}else{
				Map<String, String> params = new HashMap<String, String>();
				System.out.println("uid================"+uid);
				params.put("uid", uid);
				params.put("from", "android");
				// A new request queue is created on each run.
				queue = Volley.newRequestQueue(ctx);
				dataReQuest = new DataReQuest(
						Request.Method.POST,
						"http://api.example/queryanalysisbyuid.phpa",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {

								ExpertBuyMoreBean expertBuyMoreBean = JSON.parseObject(arg0, ExpertBuyMoreBean.class);
								String  analysis = expertBuyMoreBean.getAnalysis();
								List<ExpertBuyMoreBean.AnalysisBean> ls = new ArrayList<>();
								if(analysis != null && !"".equals(analysis)){
									try {
										// nextValue reads the first JSON value to find the shape:
										// "{...}" becomes a one-element list and "[...]" is parsed
										// as a whole array. A JSONException leaves ls as the empty
										// list.
										Object json = new JSONTokener(analysis).nextValue();
										if(json instanceof JSONObject){
											ExpertBuyMoreBean.AnalysisBean analysisBeans = JSON.parseObject(analysis, ExpertBuyMoreBean.AnalysisBean.class);
											ls.add(analysisBeans);
										}else if(json instanceof JSONArray){
											ls = JSON.parseArray(analysis, ExpertBuyMoreBean.AnalysisBean.class);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}	
								}else{
									ls = null;
								}
								
								// The list, possibly null, travels in obj, and handler case 0
								// casts it back.
								Message message = handler.obtainMessage();
								message.obj = ls;
								message.what = RECOMMEND_DETAIL_FINISH;
								handler.sendMessage(message);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								handler.sendEmptyMessage(21);
							}
						}, params);
				dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
				queue.add(dataReQuest);
			}
			
		}
	};
	private void startProgressDialog() {
		// Reuses the dialog while it exists; stopProgressDialog sets it to null, so the next start
		// builds a fresh one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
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
