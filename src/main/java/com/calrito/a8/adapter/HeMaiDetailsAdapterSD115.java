/*
 * Shows a list of MyLottery bets and, when a comma-separated draw result is supplied, colors the
 * bet numbers that match it according to the play type named inside the content. getView sends
 * only contents containing "|" to setSelectedNumbers; all others are shown with commas replaced by
 * spaces and no coloring. setSelectedNumbers tests the play-type keywords 前一, 直选, 组选 and 任 in that
 * order. A content that contains several of them takes the first matching branch.
 */
package com.calrito.a8.adapter;

import android.content.Context;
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
import com.calrito.a8.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsAdapterSD115 extends BaseAdapter {

	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Comma-separated draw numbers, null with the two-argument constructor, in which case the raw
	 * codes are shown unchanged.
	 */
	private String opencode;
	
	public HeMaiDetailsAdapterSD115(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}
	public HeMaiDetailsAdapterSD115(Context ctxt, List<MyLottery> list,
			String opencode) {
		super();
		this.ctxt = ctxt;
		this.list = list;
		this.opencode = opencode;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_hemai_details_list_item, parent, false);
			viewHolder.txt_hongqiushuzi = (TextView) convertView
					.findViewById(R.id.txt_hongqiushuzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyLottery obj = list.get(position);
		// Contents with "|" carry a play-type prefix before the first bar, followed by the bet
		// numbers.
		if(obj.getContent().contains("|")){
			setSelectedNumbers(viewHolder.txt_hongqiushuzi, obj.getContent());
		}else{
			viewHolder.txt_hongqiushuzi.setText(obj.getContent().replace(",", " "));
			
		}
		return convertView;
	}
	 
	// 标出投注号码中与开奖号码相同的号码
    private void setSelectedNumbers(TextView tvRed, String codes) {
    	 
     if (TextUtils.isEmpty(opencode) ) {
    	 tvRed.setText(codes);
     }else{
   	       //投注号码
    	String betCode = codes.substring(codes.indexOf("|")+1);
        //开奖号码
    	String [] openCodes = opencode.split("\\,");
        // Spans index into the full codes string, prefix included, while the comparisons below use
        // betCode, the text after the first bar.
        SpannableStringBuilder styleRed = new SpannableStringBuilder(codes);
    
        if(codes.contains("前一")){
        	//只比较第一个开奖号码
        	String firstCode = openCodes[0];
	        // Only the first draw number is checked; a hit colors two characters at its first
	        // occurrence anywhere in codes.
	        if (codes.contains(firstCode)) {
	        	styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
	                    R.color.ssq_red_ball)),codes.indexOf(firstCode), codes
	                    .indexOf(firstCode) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
	         tvRed.setText(styleRed);
		
        }else if(codes.contains("直选")){
			//按位置逐个比较
 			String[] userCodes = betCode.split("\\|");
			// This is a positional match: the i-th bar-separated bet group is compared with the
			// i-th draw number, so openCodes must have at least as many entries as userCodes. For
			// example, bet "03|07|11" against draw "03,08,11" colors 03 and 11.
			for (int i=0;i<userCodes.length;i++) {
 				if(userCodes[i].equals(openCodes[i])){
					styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
		                    R.color.ssq_red_ball)), codes.indexOf(userCodes[i]),codes .indexOf(userCodes[i]) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		     tvRed.setText(styleRed);
        }
		else if(codes.contains("组选")){
				//组选三码比较前三个开奖号码，否则比较前两个
			int count;
			// The test is for 三 anywhere in codes. It compares the first 3 draw numbers for that
			// case and the first 2 otherwise, and openCodes needs at least that many entries.
			if(codes.contains("三")){
				count = 3;
			}else{
				count = 2;
			}
			for (int i=0;i<count;i++) {
 				if(codes.contains(openCodes[i])){
					styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
		                    R.color.ssq_red_ball)),codes.indexOf(openCodes[i]), codes .indexOf(openCodes[i]) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			tvRed.setText(styleRed);
		}
		else if(codes.contains("任")){
				//任选：投注号码与任一开奖号码相同即标出
			String[] userCodes = betCode.split(" ");
			// Each space-separated bet number is compared with every draw number. The break stops
			// at the first match, since one span per bet number is enough.
			for (int i=0;i<userCodes.length;i++) {
				for (int j=0;j<openCodes.length;j++) {
					if(userCodes[i].equals(openCodes[j])){
						styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
			                    R.color.ssq_red_ball)),codes.indexOf(userCodes[i]), codes .indexOf(userCodes[i]) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					}
				}
			}
			tvRed.setText(styleRed);	
		}
	   } 
    }

       class ViewHolder {
		public TextView txt_hongqiushuzi;// 号码
	}
}
