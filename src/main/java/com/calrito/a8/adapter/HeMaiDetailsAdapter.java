/*
 * Shows the bet content of each MyLottery record as one text row, formatted by the shape of the
 * content string. Content with a "+" is split into a front and a back part, which
 * setSelectedNumbers joins and, if an opencode was given, colours where they contain drawn
 * numbers. Content tagged 大小单双 has digit codes swapped for characters. Other content is shown as
 * it is when it holds "|", otherwise with commas turned into spaces. The two-argument constructor
 * leaves opencode null, which setSelectedNumbers treats as having no draw to compare.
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

public class HeMaiDetailsAdapter extends BaseAdapter{

	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Draw result as "front|back", with the numbers in each part separated by commas.
	 */
	private String opencode;
	
	public HeMaiDetailsAdapter(Context ctxt,List<MyLottery> list){
		this.ctxt = ctxt;
		this.list = list;
	}
	
	/**
	 * 带开奖号码
	 * @param ctxt
	 * @param list
	 * @param opencode
	 */
	public HeMaiDetailsAdapter(Context ctxt,List<MyLottery> list, String opencode){
		this.ctxt = ctxt;
		this.list = list;
		this.opencode = opencode;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if(convertView== null){  
            viewHolder=new ViewHolder();  
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_hemai_details_list_item, parent, false);
            viewHolder.txt_hongqiushuzi = (TextView) convertView.findViewById(R.id.txt_hongqiushuzi);
            viewHolder.tvSymbol = (TextView) convertView.findViewById(R.id.tv_combine_symbol);
            convertView.setTag(viewHolder);  
        }else{
        	viewHolder =(ViewHolder) convertView.getTag();  
        }  
        
        MyLottery obj = list.get(position);
        // The split uses "\\+" because + is a regex metacharacter. There must be text after the
        // plus: "01,02+03" gives ["01,02","03"], but "01,02+" gives a single element and
        // content[1] throws.
        if (obj.getContent().contains("+")){
        	String[] content = obj.getContent().split("\\+");
        	// tvSymbol is hidden in both branches. The " + " separator is drawn into the main text
        	// instead.
        	viewHolder.tvSymbol.setVisibility(View.GONE);
        	setSelectedNumbers(viewHolder.txt_hongqiushuzi, content[0], content[1]);
        }else{
        	viewHolder.tvSymbol.setVisibility(View.GONE);
        	if (obj.getContent().contains("大小单双")){
        		// The replacements run in sequence over the whole string, so every 2, 1, 5 and 4
        		// in the content is swapped for its character.
        		viewHolder.txt_hongqiushuzi.setText(obj.getContent().replace("2", "大").replace("1", "小").replace("5", "单").replace("4", "双"));
        	}else{
	    		// Content that already holds "|" separators is shown as it is. Otherwise
	    		// "01,02,03" becomes "01 02 03".
	    		if (obj.getContent().contains("|")){
	    			viewHolder.txt_hongqiushuzi.setText(obj.getContent());
	    		}else{
	    			viewHolder.txt_hongqiushuzi.setText(obj.getContent().replace(",", " "));
	    		}
        	}
        }
        
        return convertView;
	}

	class ViewHolder{  
        public TextView txt_hongqiushuzi;  
        public TextView tvSymbol;
    }
	
	/**
     * 设置选择的号码
     * @param tvRed
     * @param reds
     * @param blues
     */
    private void setSelectedNumbers(TextView tvRed, String reds, String blues){
    	// Each span covers indexOf(number) to +2, so highlighting assumes two-character numbers.
    	// Example: reds "03,11,25" with opencode "11,20|07" finds "11" at index 3 and colours
    	// characters 3 and 4.
    	if (!TextUtils.isEmpty(opencode)){
			String[] contents = opencode.split("\\|");
            boolean flagRed = false;
            boolean flagBlue = false;
            String[] redBalls = contents[0].split(",");
            SpannableStringBuilder style = new SpannableStringBuilder(reds);
            // redSpan keeps the red builder before style is reassigned to the blue one, so the red
            // spans survive into the final text.
            SpannableStringBuilder redSpan = style;
            for (int i = 0; i < redBalls.length; i++) {
                String red = redBalls[i];
                // contains and indexOf match substrings, and only the first occurrence of each
                // drawn number is coloured.
                if (reds.contains(red)){
                    style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_red_ball)), reds.indexOf(red), reds.indexOf(red)+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    flagRed = true;
                }
            }
            String[] blueBalls = new String[0];
            style = new SpannableStringBuilder(blues);
            SpannableStringBuilder blueSpan = style;
            // An opencode without "|" leaves blueBalls empty, so no back number is coloured.
            if(contents.length > 1) {
                blueBalls = contents[1].split("\\,");
            }
            for (int i = 0; i < blueBalls.length; i++) {
                String blue = blueBalls[i];
                if (blues.contains(blue)) {
                    style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_bule_ball)), blues.indexOf(blue), blues.indexOf(blue)+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    flagBlue = true;
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // When a part had a match, its spanned builder is appended so the colours carry into
            // ssb. When it had none, its plain string is appended.
            ssb.append(!flagRed ? reds: redSpan) .append(" + ").append(!flagBlue ? blues : blueSpan);
            tvRed.setText(ssb);
		} else {
			// With no draw, the row is plain "front + back".
			StringBuilder sb = new StringBuilder();
			sb.append(reds).append(" + ").append(blues);
			tvRed.setText(sb.toString());
		}
	}
}
