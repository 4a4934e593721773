/*
 * Shows bet rows whose content has the form "type|numbers" and picks a formatter from the type
 * prefix. A prefix containing 直选 goes to the per-position formatter, one containing 组六 to
 * genereateSelectedZu6, and anything else to genereateSelectedZu3. Each formatter spaces the
 * numbers out. When an opencode was given, each formatter colours single characters that match
 * draw codes. The 组三 and 组六 formatters read opencode indices 0 to 2, so a given draw must have at
 * least three comma-separated codes.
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

public class HeMaiDetailsAdapterPLS extends BaseAdapter{

	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Comma-separated draw codes, or null from the two-argument constructor. Every formatter then
	 * shows plain text, because TextUtils.isEmpty is true for null.
	 */
	private String opencode;
	
	public HeMaiDetailsAdapterPLS(Context ctxt,List<MyLottery> list){
		this.ctxt = ctxt;
		this.list = list;
	}
	
	/**
	 * 带开奖号码
	 * @param ctxt
	 * @param list
	 * @param opencode
	 */
	public HeMaiDetailsAdapterPLS(Context ctxt,List<MyLottery> list, String opencode){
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
		// codes must contain "|". Otherwise indexOf returns -1 and substring throws. Only the text
		// before the first "|" decides which formatter runs.
		String betType = codes.substring(0, codes.indexOf("|"));
		if (betType.contains("直选")) {
			genereateSelectedZhi(tvRed, codes);
		} else if (betType.contains("组六")){
			genereateSelectedZu6(tvRed, codes);
		} else { // 组三
			genereateSelectedZu3(tvRed, codes);
		}
	}
	
	/**
	 * 字符串[111,222,456]中插入空格
	 * @param tvRed
	 * @param codes
	 */
	private void genereateSelectedZu3(TextView tvRed, String codes) {
		// Commas become spaces across the whole content, type prefix included, and the later
		// indexOf searches run over that full string.
		String betCodes = codes.replace(",", " ");
		if (TextUtils.isEmpty(opencode)){
			tvRed.setText(betCodes);
		} else {
			String[] openCodes = opencode.split("\\,");
			boolean isOpencodesMeetRequirements = false;
			String num1 = "";
			String num2 = "";
			// These checks look for a pair of equal codes and choose num1 and num2 to mark.
			// Example: "3,3,7" gives num1 "3" and num2 "7". "7,3,3" reaches the third branch and
			// gives num1 "7" and num2 "3".
			if (openCodes[0].equals(openCodes[1])){
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[2];
			} else if (openCodes[0].equals(openCodes[2])){
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[1];
			} else if (openCodes[1].equals(openCodes[2])) {
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[1];
			} else {
				isOpencodesMeetRequirements = false;
			}
			
			// Three distinct codes, such as "1,2,3", leave the text uncoloured.
			if (!isOpencodesMeetRequirements){
				tvRed.setText(betCodes);
			} else {
				SpannableStringBuilder style = new SpannableStringBuilder(betCodes);
				// Each marked number gets one one-character span at its first occurrence, so later
				// repeats in the bet stay plain.
				if (betCodes.contains(num1)){
					style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_red_ball)), betCodes.indexOf(num1), betCodes.indexOf(num1)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (betCodes.contains(num2)){
					style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_red_ball)), betCodes.indexOf(num2), betCodes.indexOf(num2)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
		        tvRed.setText(style);
			}
		}
	}
	
	/**
	 * 字符串[11,22,45]中插入空格
	 * @param tvRed
	 * @param codes
	 */
	private void genereateSelectedZu6(TextView tvRed, String codes) {
		String betCodes = codes.replace(",", " ");
		if (TextUtils.isEmpty(opencode)){
			tvRed.setText(betCodes);
		} else {
			String[] openCodes = opencode.split("\\,");
			boolean isOpencodesMeetRequirements;
			
			// only three distinct open codes qualify
			if (!openCodes[0].equals(openCodes[1]) && !openCodes[1].equals(openCodes[2])
					&& !openCodes[0].equals(openCodes[2])){
				isOpencodesMeetRequirements = true;
			} else {
				isOpencodesMeetRequirements = false;
			}
			
			if (!isOpencodesMeetRequirements){
				tvRed.setText(betCodes);
			} else {
				SpannableStringBuilder style = new SpannableStringBuilder(betCodes);
				// Each of the three codes is looked up on its own. Example: opencode "1,4,6"
				// against "组六|1 4 5" colours the 1 and the 4.
				for (int i = 0; i < openCodes.length; i++){
					String code = openCodes[i];
					if (betCodes.contains(code)){
						style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.ssq_red_ball)), betCodes.indexOf(code), betCodes.indexOf(code)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
		        tvRed.setText(style);
			}
		}
	}
	
	/**
	 * 字符串[百,十,个][111,222,456]中插入空格
	 * @param tvRed
	 * @param codes
	 */
	private void genereateSelectedZhi(TextView tvRed, String codes) {
		// The type prefix is taken again so the output can begin with it followed by "| ".
		String betType = codes.substring(0, codes.indexOf("|"));
		// Everything after the first "|" is split by commas into positions. Example: "直选|12,3,45"
		// gives ["12","3","45"], which insertBlank turns into "1 2", "3" and "4 5".
		String[] contents = codes.substring(codes.indexOf("|") + 1).split("\\,");
		
		String[] newContents = new String[contents.length];
		for (int i = 0; i < contents.length; i++){
			String content = contents[i];
			newContents[i] = insertBlank(content);
		}
		
		if (TextUtils.isEmpty(opencode)){
			StringBuilder sb = new StringBuilder(betType).append("| ");
			for(int i = 0; i < newContents.length; i++) {
				sb.append(newContents[i]);
	            if(i != newContents.length - 1){
	                sb.append(" | ");
	            }
	        }
			tvRed.setText(sb.toString());
		} else {
			String[] openCodes = opencode.split("\\,");
			SpannableStringBuilder ssb = new SpannableStringBuilder(betType).append("| ");
			// Draw code i is compared only with bet position i, so the bet needs at least as many
			// positions as the draw has codes. Bet positions past the draw's length are not
			// appended.
			for (int i = 0; i < openCodes.length; i++){
				String code = openCodes[i];
				String content = newContents[i];
				
				// Example: position "1 2" with code "2" colours only index 2 of that position's
				// text.
				if (content.contains(code)){
					SpannableStringBuilder styleRed = new SpannableStringBuilder(content);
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
		// Puts a space between characters, so "123" becomes "1 2 3". The loop adds a trailing
		// space, which deleteCharAt removes. Strings of length 0 or 1 come back unchanged.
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
