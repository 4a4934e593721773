/*
 * Shows bet content made of comma-separated positions. Each position is spaced out character by
 * character, and the positions are joined with " | ": "12,3,45,6,7" becomes "1 2 | 3 | 4 5 | 6 |
 * 7". When an opencode was given, position i is checked against draw code i and its first matching
 * character is coloured. With no opencode, plain text is shown.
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

public class HeMaiDetailsAdapterPLW extends BaseAdapter{

	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Comma-separated draw codes matched one to one with bet positions. Null from the two-argument
	 * constructor means no colouring.
	 */
	private String opencode;
	
	public HeMaiDetailsAdapterPLW(Context ctxt,List<MyLottery> list){
		this.ctxt = ctxt;
		this.list = list;
	}
	
	/**
	 * 带开奖号码
	 * @param ctxt
	 * @param list
	 * @param opencode
	 */
	public HeMaiDetailsAdapterPLW(Context ctxt,List<MyLottery> list, String opencode){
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
            convertView.setTag(viewHolder);  
        }else{
        	viewHolder =(ViewHolder) convertView.getTag();  
        }  
        
        MyLottery obj = list.get(position);
    	setSelectedNumbers(viewHolder.txt_hongqiushuzi, obj.getContent());
        return convertView;
	}

	class ViewHolder{  
        public TextView txt_hongqiushuzi;  
    }
	
    /**
     * 设置选择的号码
     * @param tvRed
     * @param codes
     */
	private void setSelectedNumbers(TextView tvRed, String codes) {
		// "\\," matches the same comma as ",". split drops trailing empty strings, so "1,2,"
		// yields two positions.
		String[] contents = codes.split("\\,");
		
		String[] newContents = new String[contents.length];
		for (int i = 0; i < contents.length; i++){
			String content = contents[i];
			newContents[i] = insertBlank(content);
		}
		
		if (TextUtils.isEmpty(opencode)){
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < newContents.length; i++) {
				sb.append(newContents[i]);
	            if(i != newContents.length - 1){
	                sb.append(" | ");
	            }
	        }
			tvRed.setText(sb.toString());
		} else {
			String[] openCodes = opencode.split("\\,");
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// The loop follows the draw's length, so newContents[i] must exist for every draw
			// code. Positions past the draw count are not shown.
			for (int i = 0; i < openCodes.length; i++){
				String code = openCodes[i];
				String content = newContents[i];
				
				if (content.contains(code)){
					SpannableStringBuilder styleRed = new SpannableStringBuilder(content);
					// The span is one character wide, matching single-character codes, and only
					// the first occurrence within the position is coloured.
					styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_red_ball)), content.indexOf(code), content.indexOf(code)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(styleRed);
				} else {
					ssb.append(content);
				}
				
                if (i != openCodes.length - 1){
                    ssb.append(" | ");
                }
			}
			tvRed.setText(ssb);
		}
		
	}
	
	
	/**
	 * 在字符串中插入空格[111]
	 * @param content
	 * @return
	 */
	private String insertBlank(String content){
		// Example: "45" becomes "4 5". A single character such as "7" is returned unchanged.
		if(content.length() > 1){
			StringBuilder sb = new StringBuilder();
			for(int j = 0; j < content.length(); j++) {
				sb.append(content.charAt(j)).append(" ");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return content;
		}
	}
	
}
