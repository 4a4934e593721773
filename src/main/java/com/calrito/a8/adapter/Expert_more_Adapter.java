/*
 * Binds each row of an expert list: nickname, prize, name, free info, recent hit rate, avatar, a
 * five-star rating from the money amount, and a badge counting recent wins. getView reuses
 * recycled rows, finds child views through ViewHolderUtil and fills them from the RowBean at that
 * position. Tapping a row reads the login fields of the shared BaseApplication. With no username
 * it opens Expert_Pay_BeforeActivity at once. Otherwise it posts the credentials and amID with
 * Volley and opens Expert_DetailActivity or Expert_Pay_BeforeActivity depending on the reply.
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
import com.calrito.a8.entity.ExpertMoreBean;
import com.calrito.a8.entity.ExpertPayDetailBean;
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

public class Expert_more_Adapter extends BaseAdapter {
	private Context context;
	private List<ExpertMoreBean.AnalysisBean.RowBean> list;
	/**
	 * Shared application instance, read only when a row is clicked, for the username and password.
	 */
	protected BaseApplication u = BaseApplication.baseApplication;
	

	public Expert_more_Adapter(Context context,
			List<ExpertMoreBean.AnalysisBean.RowBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot and not a particular expert.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled view is passed in, so every visibility
			// and image set below must be set again on each call.
			convertView = View.inflate(context, R.layout.item_experts, null);
		}
		TextView nickid = ViewHolderUtil.get(convertView, R.id.nickid);
		TextView prize = ViewHolderUtil.get(convertView, R.id.prize);
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView freeinfo = ViewHolderUtil.get(convertView, R.id.freeinfo);
		TextView text_lasthit7 = ViewHolderUtil.get(convertView, R.id.lasthit7);
		ImageView logo = ViewHolderUtil.get(convertView, R.id.logo);
		TextView wendan = ViewHolderUtil.get(convertView, R.id.wendan);
		ImageView star_1 = ViewHolderUtil.get(convertView, R.id.star_1);
		ImageView star_2 = ViewHolderUtil.get(convertView, R.id.star_2);
		ImageView star_3 = ViewHolderUtil.get(convertView, R.id.star_3);
		ImageView star_4 = ViewHolderUtil.get(convertView, R.id.star_4);
		ImageView star_5 = ViewHolderUtil.get(convertView, R.id.star_5);
		ImageView image_score_five = ViewHolderUtil.get(convertView, R.id.image_score_five);// 五重奏标记
		final ImageView[] views={star_1,star_2,star_3,star_4,star_5};
		image_score_five.setTag(position);
		ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false)
		// 设置是否忽略gif图片
		.setCircular(true)// 设置图片显示为圆形
		.setImageScaleType(ImageView.ScaleType.FIT_XY)
		.setFailureDrawableId(R.drawable.expert_head)// 设置加载失败后的默认显示图片
				.build();
		if (list != null) {
			ExpertMoreBean.AnalysisBean.RowBean bean = list.get(position);
			int type = bean.getType();
			if (type == 2) {
				wendan.setVisibility(View.VISIBLE);
			} else {
				wendan.setVisibility(View.GONE);
			}
			nickid.setText(bean.getNickid());
			prize.setText(bean.getPrize());
			name.setText(bean.getName());
			freeinfo.setText(bean.getFreeinfo());
			String logo_url = bean.getLogo();
			
			// 统计最近5场中"1"出现的次数
			String recent5 = bean.getRecent5();
			// Counts the '1' characters as the length lost when they are all removed; for example
			// "11011" gives 5 - 4, so 4 and the score_four badge.
			int lengthWithoutDigit = recent5.length();
		    String changeString = recent5.replace("1", "");
			int lengthWithDigit = lengthWithoutDigit - changeString.length();
			if(lengthWithDigit == 5){
				image_score_five.setImageResource(R.drawable.score_five);
				image_score_five.setVisibility(View.VISIBLE);
		    }else if (lengthWithDigit == 3){
		    	image_score_five.setImageResource(R.drawable.score_three);
		    	image_score_five.setVisibility(View.VISIBLE);
		    }else if (lengthWithDigit == 4){
		    	image_score_five.setImageResource(R.drawable.score_four);
		    	image_score_five.setVisibility(View.VISIBLE);	
				}else {
					// Counts of 0, 1 or 2 hide the badge with INVISIBLE, which keeps its space in
					// the layout.
					image_score_five.setVisibility(View.INVISIBLE);
				}
			String lasthit7 = bean.getLasthit7();// 最近命中数
			String lastnum7 = bean.getLastnum7();
			if (lasthit7 != null && !"".equals(lasthit7)
					&& lastnum7 != null && !"".equals(lastnum7)) {
				// A zero in either count shows "0%" directly, so getPercent is only called with
				// two non-zero counts; a non-numeric value makes parseInt throw
				// NumberFormatException.
				if(Integer.parseInt(lasthit7)!=0 && Integer.parseInt(lastnum7)!=0){
			        String percent = Utils.getPercent(Integer.parseInt(lasthit7),Integer.parseInt(lastnum7));
			        text_lasthit7.setText(percent);
				}else{
					text_lasthit7.setText("0%");
				}
			}
			x.image().bind(logo,
					"http://mapi.lottery.example/" + logo_url, options);
			logo.setVisibility(View.VISIBLE);
			// 按金额显示星级
			String money = bean.getMoney();
			if (money != null && !"".equals(money)) {
				// One star per whole 100, capped at the five star views; for example "350" gives 3
				// filled stars and "800" gives 8, capped to 5.
				int money_temp = Math.min(Integer.parseInt(money) / 100, views.length);
				for (int i = 0; i < money_temp; i++) {
					views[i].setImageResource(R.drawable.star);
				}
				// The remaining stars are set to empty, so a recycled row does not keep filled
				// stars from an earlier item.
				for(int i = money_temp; i<5; i++){
					views[i].setImageResource(R.drawable.star_null);
				}
			}
			// 点击跳转到详情
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是否登陆
					if(u.username==null || u.username.equals("")){
				        // 直接跳转到其他界面
						Intent intent = new Intent(context, Expert_Pay_BeforeActivity.class);
		        		// The list is read again at click time, so the amID is whatever the list
		        		// holds at this index when the row is tapped.
		        		intent.putExtra("amID", list.get(position).getAmid());
		        		context.startActivity(intent);
					}else{
						// 已经购买过进入专家购买详情、未购买直接跳转到未购买详情界面
				        final Map<String, String> map = new HashMap<String, String>();
				        map.put("uid", u.getUsername());
				        map.put("pwd", u.getUserpassword());
				        map.put("from", "android");
				        map.put("amID", list.get(position).getAmid());

				        // 创建请求
				        RequestQueue queue = Volley.newRequestQueue(context);
				        DataReQuest datarequest = new DataReQuest(
				                Request.Method.POST, "https://mapi.lottery.example/getanalysis.phpa",
				                new com.android.volley.Response.Listener<String>() {
				                	// The target is chosen in onResponse and held here until the
				                	// activity is started.
				                	Intent intent;
				                    @Override
				                    public void onResponse(String result) {
				                    	//解析Json数据
				            			ExpertPayDetailBean expertPayDetailBean=JSON.parseObject(result,ExpertPayDetailBean.class);
				            			String bet = expertPayDetailBean.getAnalysis().getBet();
				            			// A non-empty bet in the reply counts as already bought
				            			// and leads to the detail screen; otherwise the user goes
				            			// to the pay screen.
				            			if(bet!=null && !"".equals(bet)){
				            				// 已经购买过进入专家购买详情、未购买直接跳转到未购买详情界面
				            				intent = new Intent(context, Expert_DetailActivity.class);
				            			}else{
				            				intent = new Intent(context, Expert_Pay_BeforeActivity.class);
				            			}
				                		intent.putExtra("amID", list.get(position).getAmid());
				                		context.startActivity(intent);
				                    }
				                }, new Response.ErrorListener() {
				                    @Override
				                    public void onErrorResponse(
				                            VolleyError error) {
				                    	// On a network or server error only a log line is written,
				                    	// and no screen is opened.
				                    	Log.e(Expert_Pay_BeforeActivity.class,"购买失败----------------------");
				                    }
				                },map);
				        datarequest.setRetryPolicy(datarequest.getRetryPolicy());
				        // The request runs asynchronously, so navigation happens later in
				        // onResponse and not during this click handler.
				        queue.add(datarequest);
				        System.out.println("list.get(position).getAmid()---------------"+list.get(position).getAmid());
					}
				}
			});
		}
		// The same view is returned whether it was inflated or recycled.
		return convertView;
	}

}
