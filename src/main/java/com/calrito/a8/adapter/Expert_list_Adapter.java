/*
 * Binds expert recommendation entries into item_experts rows: nickname, prize, name, free info, a
 * circular logo loaded with xUtils, a badge for the recent-five results, a seven-day hit rate and
 * a five-star rating from the money value. The row count comes from a separate count argument, not
 * from the list. All binding and the click listener depend on the list being non-null. Tapping a
 * row checks stored credentials. With both username and password present, it asks the analysis
 * endpoint whether the entry was bought and opens the detail screen or the pay screen. Otherwise
 * it opens the pay screen directly.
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
import com.calrito.a8.entity.ExpertPayDetailBean;
import com.calrito.a8.entity.ExpertRecommend;
import com.calrito.a8.ui.Expert_DetailActivity;
import com.calrito.a8.ui.Expert_Pay_BeforeActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Expert_list_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Reported by getCount independently of the list, so callers must keep it no larger than
	 * list.size() or binding a later position fails at list.get.
	 */
	private int count;
	private List<ExpertRecommend.AnalysisBean> list;
	protected BaseApplication u = BaseApplication.baseApplication;

	public Expert_list_Adapter(Context context, int count, List<ExpertRecommend.AnalysisBean> list) {
		this.context = context;
		this.count = count;
		this.list = list;
	}

	/**
	 * Leaves list null; getView then binds nothing and attaches no click listener, and getItem
	 * cannot be used.
	 */
	public Expert_list_Adapter(Context context, int count) {
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_experts, null);
		}

		TextView nickid = ViewHolderUtil.get(convertView, R.id.nickid);
		TextView prize = ViewHolderUtil.get(convertView, R.id.prize);
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView freeinfo = ViewHolderUtil.get(convertView, R.id.freeinfo);
		TextView text_lasthit7 = ViewHolderUtil.get(convertView, R.id.lasthit7);
		ImageView logo = ViewHolderUtil.get(convertView, R.id.logo);
		ImageView star_1 = ViewHolderUtil.get(convertView, R.id.star_1);
		ImageView star_2 = ViewHolderUtil.get(convertView, R.id.star_2);
		ImageView star_3 = ViewHolderUtil.get(convertView, R.id.star_3);
		ImageView star_4 = ViewHolderUtil.get(convertView, R.id.star_4);
		ImageView star_5 = ViewHolderUtil.get(convertView, R.id.star_5);
		ImageView image_score_five = ViewHolderUtil.get(convertView, R.id.image_score_five);

		final ImageView views[] = { star_1, star_2, star_3, star_4, star_5 };
		// Built on every bind: circular crop, FIT_XY scaling, GIFs not ignored, and the
		// expert_head drawable shown when loading fails.
		ImageOptions options = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setCircular(true)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setFailureDrawableId(R.drawable.expert_head).build();

		if (list != null) {
			ExpertRecommend.AnalysisBean analysisBean = list.get(position);
			nickid.setText(analysisBean.getNickid());
			prize.setText(analysisBean.getPrize());
			name.setText(analysisBean.getName());
			freeinfo.setText(analysisBean.getFreeinfo());
			String logo_url = analysisBean.getLogo();
			// The entry's logo value is appended as a path to a fixed host base before binding.
			x.image().bind(logo,  "http://mapi.expertlottery.example/"+logo_url, options);
			logo.setVisibility(View.VISIBLE);
			// 最近5场中"1"的次数决定显示的图标
			String money = analysisBean.getMoney();
			String recent5 = analysisBean.getRecent5();
            // The '1' characters are counted by removing them and comparing lengths: "11011" has
            // length 5, and "0" is left with length 1, so j = 4 and score_four is shown. Counts of
            // 0, 1 or 2 hide the badge with INVISIBLE, which keeps its layout space. A null or
            // empty recent5 leaves the badge's visibility as it was.
            if(recent5 !=null && !"".equals(recent5)){
            	int j = 0;
            	int length = recent5.length();
            	int replaceFirst = recent5.replace("1", "").length();
            	j = length- replaceFirst;
            	if(j==5){
            		image_score_five.setImageResource(R.drawable.score_five);
            		image_score_five.setVisibility(View.VISIBLE);
            	}else if(j==3){
            		image_score_five.setImageResource(R.drawable.score_three);
            		image_score_five.setVisibility(View.VISIBLE);
            	}else if(j==4){
            		image_score_five.setImageResource(R.drawable.score_four);
            		image_score_five.setVisibility(View.VISIBLE);
            	}else{
            		image_score_five.setVisibility(View.INVISIBLE);
            	}
            }
           //中奖率
            String lasthit7 = analysisBean.getLasthit7();//7天内中奖次数
            String lastnum7 = analysisBean.getLastnum7();//7天内投注次数
            // Both seven-day values must be present; otherwise the rate text is left as it was.
            if(lasthit7  !=null && !"".equals(lasthit7) && lastnum7!=null && !"".equals(lastnum7)) {
                // A zero in either value shows "0%" without calling Utils.getPercent; a
                // non-numeric value throws NumberFormatException here.
                if(Integer.parseInt(lasthit7) == 0 || Integer.parseInt(lastnum7) == 0){
                	 text_lasthit7.setText("0%");
                }else{
                	String percent = Utils.getPercent(Integer.parseInt(lasthit7),Integer.parseInt(lastnum7));
                	text_lasthit7.setText(percent);
                }
            }
            
            
			if (money != null && !"".equals(money)) {
				// One star per hundred, capped at five: "350" gives 3 and "900" gives min(9, 5) =
				// 5.
				int m = Math.min(Integer.parseInt(money) / 100, views.length);
				for (int i = 0; i < m; i++) {
					views[i].setImageResource(R.drawable.star);
				}
                //显示灰色五星
				for(int j = m; j<5;j++){
					views[j].setImageResource(R.drawable.star_null);
				}
			}
			// item选择事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only null is rejected here; empty username or password strings still take
					// the request path.
					if (u.getUsername() != null && u.getUserpassword() != null) {
							// 查询是否已购买该分析
							Map<String, String> map = new HashMap<String, String>();
							map.put("uid", u.getUsername());
							map.put("pwd", u.getUserpassword());
							map.put("amID", list.get(position).getAmid());
							map.put("from", "android");
							// A fresh Volley queue is built per tap, and the request posts uid,
							// pwd, amID and the android source tag.
							RequestQueue queue = Volley.newRequestQueue(context);
							DataReQuest datarequest = new DataReQuest(Request.Method.POST, "https://mapi.expertlottery.example/getanalysis.phpa", new Response.Listener<String>() {
								private Intent intent;
								@Override
								public void onResponse(String result) {
									Log.e(Expert_Pay_BeforeActivity.class, "购买结果----------------------" + result);
									ExpertPayDetailBean expertPayDetailBean = JSON.parseObject(result, ExpertPayDetailBean.class);
									String bet = expertPayDetailBean.getAnalysis().getBet();
									// A non-empty bet means the analysis was already bought, so
									// the detail screen opens; otherwise the pay screen opens.
									if(bet !=null && !"".equals(bet) ){
										//表明之前已经购买过，跳到专家详情界面
										intent = new Intent(context, Expert_DetailActivity.class);
										Log.e(Expert_Pay_BeforeActivity.class, "之前购买过了----------------------");
									}else{
										//表明之前没有没有购买过，跳到专家购买界面
										intent = new Intent(context, Expert_Pay_BeforeActivity.class);
										Log.e(Expert_Pay_BeforeActivity.class, "没有没有购买过了----------------------");
									}
									System.out.println("list.get(position).getAmid()---------------" + list.get(position).getAmid());
									// amID is re-read from the list by position when the response
									// arrives and passed to whichever screen opens.
									intent.putExtra("amID", list.get(position).getAmid());
									context.startActivity(intent);
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// Errors are only logged; no screen is opened.
									Log.e(Expert_Pay_BeforeActivity.class, "购买失败----------------------");
								}
							},map);
							datarequest.setRetryPolicy(datarequest.getRetryPolicy());
							queue.add(datarequest);
					} else {
						//流程：登录-》看购买界面-》有购买过跳到第二，之前没有购买过跳到第一步生成订单-》支付-》查看详情（第二步）
						Intent intent = new Intent(context, Expert_Pay_BeforeActivity.class);
						intent.putExtra("amID", list.get(position).getAmid());
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}
}
