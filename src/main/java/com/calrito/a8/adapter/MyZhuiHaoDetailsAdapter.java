/*
 * Binds the period rows of one follow-up order, one per ZhRecords item, through a reused
 * ViewHolder. Each row shows the period, the multiple and the amount with the amount coloured red
 * through Html.fromHtml, plus the draw numbers when present. Draw numbers containing "|" are split
 * into a red part and a blue part with colour spans; others are shown red as one group. The status
 * line is chosen from the record's istate, and for a completed period also from its iaward and win
 * amount.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ZhRecords;
import com.calrito.a8.util.Utils;

import java.util.List;

public class MyZhuiHaoDetailsAdapter extends BaseAdapter{

	private Context ctxt;
	private List<ZhRecords> list;
	
	public MyZhuiHaoDetailsAdapter(Context ctxt, List<ZhRecords> list) {
		this.ctxt = ctxt;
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_zhuihao_details_list_item, parent,false);
			viewHolder.txt_hongqiushuzi = (TextView) convertView.findViewById(R.id.txt_hongqiushuzi);
			viewHolder.txt_lanqiushuzi = (TextView) convertView.findViewById(R.id.txt_lanqiushuzi);
			viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.txt_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ZhRecords obj = list.get(position);
		viewHolder.txt_hongqiushuzi.setText(obj.getCperiodid()+"期");
		viewHolder.text_money.setText(Html.fromHtml(Utils.getScientificNotation(obj.getImulity())+"倍 共"+"<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getIcmoney())+"</font>"+"元"));
		// 非双色球,开奖号码不需要调整格式
		if (TextUtils.isEmpty(obj.getCawardcode())) {
			viewHolder.txt_lanqiushuzi.setVisibility(View.GONE);
		} else {
			viewHolder.txt_lanqiushuzi.setVisibility(View.VISIBLE);
			String awardCode = obj.getCawardcode();
			if (!awardCode.contains("|")) {
				viewHolder.txt_lanqiushuzi.setText(Html.fromHtml("开奖:"+"<font color='#E13E3F'>"+awardCode.replace(",", " ")+"</font>"));
			//双色球开奖号码
			} else {
				// For "01,02|03" the text becomes "开奖:01 02 + 03"; the red span runs from after
				// ':' to the first '+', and the blue span from after that '+' to the end. With
				// more than one '|', the blue span covers every later group.
				String result = "开奖:" + awardCode.replace(","," ").replace("|", " + "); 	      
				SpannableStringBuilder style=new SpannableStringBuilder(result);       
				style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
						R.color.ssq_red_ball)), result.indexOf(":")+1, result.indexOf("+"),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
						R.color.ssq_bule_ball)), result.indexOf("+")+1, result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				viewHolder.txt_lanqiushuzi.setText(style);
			}
		}	
		// The not-yet and betting states show the status text as given; any unmatched istate falls
		// to the final branch and does the same.
		if (ZhRecords.ISTATE_CANCEL.equals(obj.getIstate())) {
			viewHolder.tvStatus.setText("已撤单");
		} else if (ZhRecords.ISTATE_NOT_YET.equals(obj.getIstate())
				|| ZhRecords.ISTATE_BETTING.equals(obj.getIstate())) {
			viewHolder.tvStatus.setText(obj.getStatus());
		} else if (ZhRecords.ISTATE_COMPLETE.equals(obj.getIstate())) {
			StringBuilder sBuilder = new StringBuilder(obj.getStatus());
			// A completed and drawn period shows the win amount in red when iamoney is neither
			// empty nor "0", otherwise the not-won note; an undrawn one gets the awaiting-draw
			// note.
			if (ZhRecords.IAWARD_COMPLETE.equals(obj
					.getIaward())) {
				if(!TextUtils.isEmpty(obj.getIamoney())&&!"0".equals(obj.getIamoney())){
					sBuilder.append("(<font color='#E13E3F'>")
					.append("已中奖:")
					.append(Utils.getScientificNotation(obj.getIamoney()))
					.append("元</font>)");
				}else{	
					sBuilder.append("(未中奖)");
					
				}
			} else {
				sBuilder.append("(待开奖)");
			}
			viewHolder.tvStatus.setText(Html.fromHtml(sBuilder.toString()));
		} else {
			viewHolder.tvStatus.setText(obj.getStatus());
		}
		return convertView;
	}
	
	class ViewHolder{
		public TextView txt_hongqiushuzi;
		public TextView txt_lanqiushuzi;
		public TextView text_money;
		public TextView tvStatus;
	}

}
