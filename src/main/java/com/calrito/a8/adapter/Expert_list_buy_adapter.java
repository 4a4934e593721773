/*
 * Shows an expert's analyses as item_expert_buy rows with name, prize and a star rating, using
 * ExpertInfoBean entries and a row count supplied by the caller. Each bind clears all five stars,
 * then lights one per hundred of the money value, up to five. A tap with a non-empty stored
 * username posts the credentials and amID and opens the detail or pay screen depending on the
 * response's bet field. Without a username, the tap goes straight to the pay screen. List entries
 * are fetched by position both while binding and inside the callbacks.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertInfoBean;
import com.calrito.a8.entity.ExpertPayDetailBean;
import com.calrito.a8.ui.Expert_DetailActivity;
import com.calrito.a8.ui.Expert_Pay_BeforeActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Expert_list_buy_adapter extends BaseAdapter {
	private Context context;
	/**
	 * Reported by getCount regardless of the list's size, so it must not exceed
	 * analysisList.size() or getView fails at get(position).
	 */
	private int count;
	List<ExpertInfoBean.AnalysisBean> analysisList;
	protected BaseApplication u = BaseApplication.baseApplication;

	public Expert_list_buy_adapter(Context context, int count, List<ExpertInfoBean.AnalysisBean> analysisList) {
		this.context = context;
		this.analysisList = analysisList;
		this.count = count;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_expert_buy, null);
		}

		ImageView star_1 = ViewHolderUtil.get(convertView, R.id.star_1);
		ImageView star_2 = ViewHolderUtil.get(convertView, R.id.star_2);
		ImageView star_3 = ViewHolderUtil.get(convertView, R.id.star_3);
		ImageView star_4 = ViewHolderUtil.get(convertView, R.id.star_4);
		ImageView star_5 = ViewHolderUtil.get(convertView, R.id.star_5);
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView prize = ViewHolderUtil.get(convertView, R.id.prize);
		final ImageView views[] = {star_1, star_2, star_3, star_4, star_5};
		for (ImageView v : views) {
			// Cleared first so a recycled row does not keep the previous entry's stars.
			v.setImageResource(R.drawable.star_null);
		}
			if (analysisList != null) {
				// An empty or null list binds no text, but the click listener below is still
				// attached and would read the list on tap.
				if (analysisList.size() > 0) {
					final ExpertInfoBean.AnalysisBean analysisBean = analysisList.get(position);
					name.setText(analysisBean.getName());
					prize.setText(analysisBean.getPrize());
					String money = analysisBean.getMoney();
					if(money !=null) {
					  // Integer division by 100 with a cap of five: "250" gives 2 and "700" gives
					  // 5; there is no catch, so a non-numeric value throws.
					  int m = Math.min(Integer.parseInt(money) / 100, views.length);
					  for (int x = 0; x < m; x++) {
					        views[x].setImageResource(R.drawable.star);
					    }
					}
				}
			}
		// item选择事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The login test reads the username field directly and requires it non-empty.
				if (u.username != null && !u.username.equals("")) {
				    // UID,PWD
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", u.getUsername());
					map.put("pwd", u.getUserpassword());
					map.put("amID", analysisList.get(position).getAmid());
					map.put("from", "android");
					// Each tap builds its own queue and posts uid, pwd, amID and the android
					// source tag.
					RequestQueue queue = Volley.newRequestQueue(context);
					DataReQuest datarequest = new DataReQuest(Request.Method.POST, "https://mapi.expertlottery.example/getanalysis.phpa", new Response.Listener<String>() {
						private Intent intent;
						@Override
						public void onResponse(String result) {
							Log.e(Expert_Pay_BeforeActivity.class, "购买结果----------------------" + result);
							ExpertPayDetailBean expertPayDetailBean = JSON.parseObject(result, ExpertPayDetailBean.class);
							 String bet = expertPayDetailBean.getAnalysis().getBet();
							 // A non-empty bet in the parsed response routes to the detail screen;
							 // null or empty routes to the pay screen.
							 if(bet !=null && !"".equals(bet) ){
								  //表明之前已经购买过，跳到专家详情界面
								 intent = new Intent(context, Expert_DetailActivity.class);
								 Log.e(Expert_Pay_BeforeActivity.class, "之前购买过了----------------------");
							 }else{
								  //表明之前没有没有购买过，跳到专家购买界面
								 intent = new Intent(context, Expert_Pay_BeforeActivity.class);
								 Log.e(Expert_Pay_BeforeActivity.class, "没有没有购买过了----------------------");
							 }
							System.out.println("list.get(position).getAmid()---------------" + analysisList.get(position).getAmid());
							// The amID extra is looked up again by position when the response
							// arrives.
							intent.putExtra("amID", analysisList.get(position).getAmid());
							context.startActivity(intent);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure, the error is only logged and no navigation happens.
							Log.e(Expert_Pay_BeforeActivity.class, "购买失败----------------------");
						}
					},map);
					datarequest.setRetryPolicy(datarequest.getRetryPolicy());
					queue.add(datarequest);
				} else {
					//流程：登录-》看购买界面-》有购买过跳到第二，之前没有购买过跳到第一步生成订单-》支付-》查看详情（第二步）
					Intent intent = new Intent(context, Expert_Pay_BeforeActivity.class);
					intent.putExtra("amID", analysisList.get(position).getAmid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
