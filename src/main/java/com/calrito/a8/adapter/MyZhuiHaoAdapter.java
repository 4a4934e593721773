/*
 * Binds follow-up order rows for a ListView, one per Records item, reusing row views through a
 * ViewHolder kept as the view tag. A row whose returned money is any string other than "0" is
 * shown as won in red with that amount; otherwise the state text is shown plainly. The creation
 * date is parsed into a month/day header and a divider line, hidden or shown by comparing with
 * neighbouring rows. Both outcomes are decided on a position's first binding and cached in map and
 * lineMap.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.Records;
import com.calrito.a8.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyZhuiHaoAdapter extends BaseAdapter {

	private Context ctxt;
	private List<Records> list;
	/**
	 * Month and day of the row decided last. "00" never equals a parsed value such as "0-5", so the
	 * first row decided always shows its date.
	 */
	private String date = "00";
	/**
	 * Position to "GONE" or "VISIBLE" for the month/day header, filled once per position and never
	 * cleared.
	 */
	private Map<Integer,String> map = new HashMap<Integer, String>();
	private String nextDate = "00";
	/**
	 * Position to "GONE" or "VISIBLE" for the line under the row, based on the next row's day; the
	 * last position is never stored.
	 */
	private Map<Integer,String> lineMap = new HashMap<Integer, String>();
	public MyZhuiHaoAdapter(Context ctxt, List<Records> list) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_my_zhuihao_list_item, parent,false);
			viewHolder.lLayoutFist = (LinearLayout) convertView
					.findViewById(R.id.lLayoutFist);
			viewHolder.tMonth = (TextView) convertView.findViewById(R.id.tMonth);
			viewHolder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
			viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
			viewHolder.tState = (TextView) convertView.findViewById(R.id.tState);
			viewHolder.tStateMoney = (TextView) convertView
					.findViewById(R.id.tState_money);
			viewHolder.iLine  = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Records obj = list.get(position);
		// The win test is a string comparison, so "0.00" or an empty string counts as won here.
		if(!obj.getGetmoney().equals("0")){
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tState.setText("已中奖");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(obj.getGetmoney())+"元");
		}else{
			// Hiding the amount and resetting the colour undoes a won row's styling left on a
			// reused view.
			viewHolder.tStateMoney.setVisibility(View.GONE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.heise));
			viewHolder.tState.setText(obj.getState());
		}
		viewHolder.tType.setText(obj.getLottype());
		viewHolder.tType.setTag(obj.getId());
		viewHolder.tMoney.setText(Utils.getScientificNotation(obj.getTotalmoney())+"元　追号订单");
		viewHolder.tMoney.setTag(obj.getCadddate());
		try {
			Date d = Utils.mDateFormatymd.parse(obj.getCadddate());
			// The unpadded day of month is padded to two digits, so 7 shows as "07".
			String day = d.getDate() + "";
			switch (day.length()) {
			case 1:
				viewHolder.tDay.setText("0" + day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			}
			// getMonth is zero-based: month index 0 displays as "1月" while the cache key uses
			// "0-7".
			viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
			boolean flg = false;
			if(map.containsKey(position)){
				String vg = map.get(position);
				if(vg.equals("GONE")){
					flg = true;
				}else{
					flg = false;
				}
			}else{
				// This checks for the same month and day as the row bound just before.
				if((d.getMonth() + "-" + day).equals(date)){
					flg = true;
					map.put(position, "GONE");
				}else{
					flg = false;
					map.put(position, "VISIBLE");
				}
				// Set only when a position is first decided, so later rebinds of cached positions
				// leave it alone.
				date = d.getMonth() + "-" + day;
			}
			if(lineMap.containsKey(position)){
				if(lineMap.get(position).equals("GONE")){
					viewHolder.iLine.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			}else{
				// Compares day of month only; two adjacent rows on day 7 of different months also
				// hide the line.
				if(position+1<list.size()){
					Date d2 = Utils.mDateFormatymd.parse(list.get(position+1).getCadddate());
					String dd = d2.getDate() + "";
					if(day.equals(dd)){
						viewHolder.iLine.setVisibility(View.INVISIBLE);
						lineMap.put(position, "GONE");
					}else{
						viewHolder.iLine.setVisibility(View.VISIBLE);
						lineMap.put(position, "VISIBLE");
					}
				}
			}
			if(flg){
				viewHolder.tMonth.setVisibility(View.GONE);
				viewHolder.tDay.setVisibility(View.GONE);
			}else{
				viewHolder.tMonth.setVisibility(View.VISIBLE);
				viewHolder.tDay.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout lLayoutFist;
		public TextView tMonth;
		public TextView tDay;
		public TextView tType;
		public TextView tMoney;
		public TextView tState;
		public TextView tStateMoney;
		public ImageView iLine;
	}
}
