/*
 * Binds purchase-order rows for a ListView, one per MyPhoneRecord, reusing row views through a
 * ViewHolder kept as the view tag. getView styles the state from the record's result string, then
 * parses the record's time into a month/day header and a divider line. The header is hidden when a
 * row shares its month and day with the row decided before it. Both decisions are made on a
 * position's first binding and cached in map and lineMap, so rebinds while scrolling repeat the
 * first outcome.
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
import com.calrito.a8.entity.MyPhoneRecord;
import com.calrito.a8.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhoneRecordAdapter extends BaseAdapter {

	private Context ctxt;
	private List<MyPhoneRecord> list;
	/**
	 * Holds the month and day of the row most recently bound for the first time. "00" never equals
	 * a parsed value such as "0-5", so the first row decided always shows its date.
	 */
	private  String date = "00";
	/**
	 * Position to "GONE" or "VISIBLE" for the month/day header; written once per position and
	 * never cleared, so an outcome stays with its position even if the list behind it changes.
	 */
	private Map<Integer,String> map = new HashMap<Integer, String>();
	/**
	 * Position to "GONE" or "VISIBLE" for the divider line below the row, decided against the next
	 * row; the last position never gets an entry.
	 */
	private Map<Integer,String> lineMap = new HashMap<Integer, String>();
	
	
	public MyPhoneRecordAdapter(Context ctxt, List<MyPhoneRecord> list) {
		this.ctxt = ctxt;
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyPhoneRecord getItem(int position) {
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
					R.layout.activity_lottery_all_order_list_item, parent,false);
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
		MyPhoneRecord laoInfo = list.get(position);
		//判断状态
		if(laoInfo.getResult().equals("已中奖")){
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tState.setText("已中奖");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getWinMoney())+"元");
		}else if(laoInfo.getResult().equals("已退款")){
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tState.setText("已退款");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getMoney())+"元");
		}else{
			// Each branch resets visibility and colour, since a reused view may still carry
			// another row's styling.
			viewHolder.tStateMoney.setVisibility(View.GONE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.heise));
			viewHolder.tState.setText(laoInfo.getResult());
		}
		viewHolder.tState.setTag("代购订单");
		viewHolder.tStateMoney.setTag("代购订单");
		viewHolder.tType.setText(laoInfo.getType());
		viewHolder.tType.setTag(laoInfo.getPlanNo());
		viewHolder.tMoney.setText(Utils.getScientificNotation(laoInfo.getMoney())+"元　代购订单");
		viewHolder.tMoney.setTag(laoInfo.getTime());
		try {
			//处理分割和时间的显示
			Date d = Utils.mDateFormatymd.parse(laoInfo.getTime());
			// getDate gives the unpadded day of month, so day 5 becomes "5" and is shown as "05",
			// while day 12 stays "12".
			String day = d.getDate() + "";
			switch (day.length()) {
			case 1:
				viewHolder.tDay.setText("0" + day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			}
			// getMonth is zero-based, hence the +1; the cache key keeps the zero-based value, so
			// month index 2, day 5 is keyed "2-5" but shown as "3月" and "05".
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
				// The month and the day of month are compared, not the year.
				if((d.getMonth() + "-" + day).equals(date)){
					flg = true;
					map.put(position, "GONE");
				}else{
					flg = false;
					map.put(position, "VISIBLE");
				}
				// Updated only on a first binding, so the next comparison is against the row most
				// recently decided, which is the previous row when rows first appear top to
				// bottom.
				date = d.getMonth() + "-" + day;
			}
			if(lineMap.containsKey(position)){
				if(lineMap.get(position).equals("GONE")){
					viewHolder.iLine.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			}else{
				// Only the day of month is compared with the next row, not the month; the last
				// position is skipped and keeps the line visibility its reused view had.
				if(position+1<list.size()){
					Date d2 = Utils.mDateFormatymd.parse(list.get(position+1).getTime());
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
