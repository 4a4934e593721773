/*
 * Shows a list of MyLottery bets, one TextView row each, with the commas in each bet's content
 * turned into spaces. When a draw result string is passed to the three-argument constructor,
 * matching red and blue numbers are colored. getView reuses recycled rows through the ViewHolder
 * tag and passes each bet's content to setSelectedNumbers. That method reads the opencode field,
 * which is the same for every row.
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

public class HeMaiDetailsAdapterQLC extends BaseAdapter {

	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Draw result in the form "reds|blue", with the reds separated by commas. It is null with the
	 * two-argument constructor, so no row is colored.
	 */
	private String opencode;

	public HeMaiDetailsAdapterQLC(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}
	public HeMaiDetailsAdapterQLC(Context ctxt, List<MyLottery> list,String opencode) {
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
		setSelectedNumbers(viewHolder.txt_hongqiushuzi, obj.getContent());
		return convertView;
	}

    // 设置红蓝球号码
    private void setSelectedNumbers(TextView tvRed, String codes) {
	 
	// All span positions below are offsets into showCodes, the space-separated text that is
	// displayed, not into the raw codes.
	String showCodes = codes.replace(",", " ");
    if (TextUtils.isEmpty(opencode) ) {
	    tvRed.setText(showCodes);
    }else{
    	String[] openCodes = opencode.split("\\|");
    	String[] reds = openCodes[0].split(",");
    	// Index 1 requires opencode to contain a "|". For example, "01,05,12|08" gives reds
    	// {01,05,12} and blue "08".
    	String blue = openCodes[1];
    	  
    	SpannableStringBuilder style = new SpannableStringBuilder(showCodes);
    	for (int i = 0; i < reds.length; i++) {
    		String red = reds[i];
    		// Only the first occurrence of each number is colored, and the span is always two
    		// characters wide, so numbers are expected to be two digits.
    		if(showCodes.contains(red)){
    			style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
    	                    R.color.ssq_red_ball)), showCodes.indexOf(red), showCodes
    	                    .indexOf(red) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
		}
    	// The blue span uses the same two-character rule and can overlap a red span if the same
    	// digits appear earlier in the text.
    	if(showCodes.contains(blue)){
    		style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
    	                    R.color.ssq_bule_ball)), showCodes.indexOf(blue),
    	             showCodes.indexOf(blue) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	
    	   tvRed.setText(style);
    	
    	}
  }

	
	class ViewHolder {
		public TextView txt_hongqiushuzi;// 号码
	}
}
