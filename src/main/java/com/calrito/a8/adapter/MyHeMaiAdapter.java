/*
 * Shows PhoneMyHemai orders, one per row. The status text is coloured by result and the amounts
 * are formatted through Utils.getScientificNotation. Day and month labels are hidden when a row's
 * month-day equals that of the row bound for the first time just before it, so rows from the same
 * day group under one date. Two maps keyed by position remember the first decision for the date
 * labels and for the separator line. Rebinding the same position while scrolling therefore repeats
 * that decision, and the grouping follows the order in which positions were first bound.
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
import com.calrito.a8.entity.PhoneMyHemai;
import com.calrito.a8.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的合买适配器
 */
public class MyHeMaiAdapter extends BaseAdapter {

	private Context ctxt;
	private List<PhoneMyHemai> list;
	/**
	 * Month and day of the last row bound for the first time. "00" never equals a parsed value
	 * such as "0-5" or "11-12", so the first new row always shows its date.
	 */
	private String date = "00";
	/**
	 * Maps position to "GONE" or "VISIBLE" for the month and day labels; it is filled on the first
	 * bind of each position.
	 */
	private Map<Integer,String> map = new HashMap<Integer,String>();
	private String nextDate ="00";
	/**
	 * Maps position to "GONE" or "VISIBLE" for the separator line; the value is decided by
	 * comparing the day of month with the next item.
	 */
	private Map<Integer,String> lineMap = new HashMap<Integer,String>();
	
	public MyHeMaiAdapter(Context ctxt, List<PhoneMyHemai> list) {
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_lottery_all_order_list_item, null);
			viewHolder.lLayoutFist = (LinearLayout) convertView.findViewById(R.id.lLayoutFist);
			viewHolder.tMonth = (TextView) convertView.findViewById(R.id.tMonth);
			viewHolder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
			viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
			viewHolder.tState = (TextView) convertView.findViewById(R.id.tState);
			viewHolder.tStateMoney = (TextView) convertView.findViewById(R.id.tState_money);
			viewHolder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PhoneMyHemai obj = list.get(position);

		// getResult must not be null. A won order shows the prize in red, a refunded order shows
		// its own amount in the refund colour, and any other result hides the amount and shows the
		// result text in black.
		if (obj.getResult().equals("已中奖")) {
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tState.setText("已中奖");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(obj.getMyprize()) + "元");
		} else if (obj.getResult().equals("已退款")) {
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tState.setText("已退款");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(obj.getMymoney()) + "元");
		} else {
			viewHolder.tStateMoney.setVisibility(View.GONE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.heise));
			viewHolder.tState.setText(obj.getResult());
		}
		// The tags keep the raw result, the order number and the amount next to the displayed
		// text.
		viewHolder.tState.setTag(obj.getResult());
		viewHolder.tType.setText(obj.getType());
		viewHolder.tType.setTag(obj.getHemaihao());
		viewHolder.tMoney.setText(Utils.getScientificNotation(obj.getMymoney()) + "元　合买订单");
		viewHolder.tMoney.setTag(obj.getMymoney());

		try {
			// The time string is parsed as epoch milliseconds. The deprecated Date getters use the
			// local time zone, and getMonth is zero-based, hence the +1 for display.
			Date d = new Date(Long.parseLong(obj.getTime()));
			String day = d.getDate() + "";
			// Pads a single-digit day, so 5 becomes "05".
			switch(day.length()){
			case 1:
				viewHolder.tDay.setText("0"+day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			}
			viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
			
			boolean flg = false;
			
			if (map.containsKey(position)) {
				String vg = map.get(position);
				if (vg.equals("GONE")) {
					flg = true;
				}else{
					flg = false;
				}
			}else{
				// The month and the day of month are compared, not the year.
				if ((d.getMonth() + "-" + day).equals(date)) {
					flg = true;
					map.put(position, "GONE");
				}else{
					flg = false;
					map.put(position, "VISIBLE");
				}

				// Updated only on a first bind, so the next new position is compared with this
				// one. For example, two orders on March 5 give "2-5": position 0 is compared with
				// "00" and marked VISIBLE, and position 1 matches and is marked GONE.
				date = d.getMonth() + "-" + day;
				
			}
			
			// The line is made INVISIBLE, keeping its space, when the next item has the same day
			// of month; months are not compared. For the last position neither branch runs, so
			// iLine keeps the visibility of the reused view.
			if (lineMap.containsKey(position)) {
				if (lineMap.get(position).equals("GONE")) {
					viewHolder.iLine.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			}else{
				if ((position+1) < list.size()) {
					String dd = new Date(Long.parseLong(list.get(position+1).getTime())).getDate()+"";
					if (day.equals(dd)) {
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

	class ViewHolder{

		public LinearLayout lLayoutFist;
		public TextView tMonth;
		public TextView tDay;
		public TextView tType;
		public TextView tState;
		public TextView tStateMoney;
		public TextView tMoney;
		public ImageView iLine;
	}
	
}
