/*
 * Lists lottery orders with their status, amount and type, grouped visually by day. For each row
 * getView sets the status text and colour from the result. It then parses the order time to fill a
 * month and day header, shown only on the first row of a day, and hides the divider between two
 * rows of the same day. Both visibility choices are made the first time a position is drawn and
 * cached in map and lineMap, so later redraws of that position repeat the same choice.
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
import com.calrito.a8.entity.LotteryAllOrderInfo;
import com.calrito.a8.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 彩票所有订单 适配器
 */
public class LotteryAllOrderAdapter extends BaseAdapter{
	
	private List<LotteryAllOrderInfo> list;
	private Context ctxt;
	/**
	 * Holds the month and day of the last row whose header was newly decided. Parsed values are never "00", so
	 * the first row always shows its date.
	 */
	private String date ="00";
	private String nextDate ="00";
	/**
	 * Per-position header decision, "GONE" or "VISIBLE", written once and read on every later
	 * redraw; this class never removes entries.
	 */
	private Map<Integer ,String> map = new HashMap<Integer,String>();
	/**
	 * Per-position divider decision in the same form, filled only for rows that have a following
	 * row.
	 */
	private Map<Integer ,String> lineMap = new HashMap<Integer,String>();
	
	public LotteryAllOrderAdapter(Context ctxt,List<LotteryAllOrderInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_lottery_all_order_list_item, null);
			viewHolder.lLayoutFist = (LinearLayout) convertView
					.findViewById(R.id.lLayoutFist);//第一行linearlayout
			viewHolder.tMonth = (TextView) convertView.findViewById(R.id.tMonth);
			viewHolder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
			viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
			viewHolder.tState = (TextView) convertView.findViewById(R.id.tState);
			viewHolder.tStateMoney = (TextView) convertView.findViewById(R.id.tState_money);
			viewHolder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LotteryAllOrderInfo laoInfo  = list.get(position);
		// Won orders show the prize and refunded orders show the order money on the second status
		// line, each in its own colour. Any other result hides that line and shows the raw result
		// text in heise.
		if (laoInfo.getResult().equals("已中奖")) {
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryHongSe));
			viewHolder.tState.setText("已中奖");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getPrize()) + "元");
			
		} else if (laoInfo.getResult().equals("已退款")) {
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(R.color.LotteryOutMoney));
			viewHolder.tState.setText("已退款");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getMoney()) + "元");
		} else {
			viewHolder.tStateMoney.setVisibility(View.GONE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(R.color.heise));
			viewHolder.tState.setText(laoInfo.getResult());
		}
		viewHolder.tState.setTag(laoInfo.getBuyType());
		viewHolder.tStateMoney.setTag(laoInfo.getBuyType());
		viewHolder.tType.setText(laoInfo.getType());
		viewHolder.tType.setTag(laoInfo.getProjid());
		viewHolder.tMoney.setText(Utils.getScientificNotation(laoInfo.getMoney()) + "元　"+ laoInfo.getBuyType());
		viewHolder.tMoney.setTag(laoInfo.getTime());
		// A parse failure for this row's or the next row's time is only printed, and the remaining
		// header and divider updates for this row are then skipped.
		try 
		{
			Date d = Utils.mDateFormatymd.parse(laoInfo.getTime());
			// getDate is the day of the month, 1 to 31, and one-digit days are padded, so 7 shows
			// as 07.
			String day = "" +d.getDate();
			switch (day.length()) 
			{
			case 1:
				viewHolder.tDay.setText("0" + day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			default:
				break;
			}
			// getMonth is zero-based, so an index of 2 shows as 3月.
			viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
			boolean flg ;
			// The first time a position is drawn, its day is compared with the previously decided
			// row and the result is cached. Later redraws reuse the cache, so scrolling back
			// cannot change the decision. The month and the day of the month are compared.
			if (map.containsKey(position)) {
				String vg = map.get(position);
				if (vg.equals("GONE")) {
					flg = true;
				} else {
					flg = false;
				}
			} else {
				// The key joins the zero-based month and the unpadded day, e.g. "2-7"; a key equal
				// to the last decided row's key hides this row's header.
				if ((d.getMonth() + "-" + day).equals(date)) {
					flg = true;
					map.put(position,"GONE");
				} else {
					flg = false;
					map.put(position,"VISIBLE");
				}
				date = d.getMonth() + "-" + day;
			}
			//判断显示分割线
			if (lineMap.containsKey(position)) {
				if (lineMap.get(position).equals("GONE")) {
					viewHolder.iLine.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			} else {
				// The divider compares only the day of the month with the next row, not the month,
				// so days 7 and 7 hide it. The last row neither sets nor caches its divider.
				if (position + 1 < list.size()) {
					Date nextD = Utils.mDateFormatymd.parse(list.get(position + 1).getTime());
					String nextDay = "" +nextD.getDate();
					if (day.equals(nextDay)) {
						viewHolder.iLine.setVisibility(View.INVISIBLE);
						lineMap.put(position, "GONE");
					} else {
						viewHolder.iLine.setVisibility(View.VISIBLE);
						lineMap.put(position, "VISIBLE");
					}
				}
			}
			// flg is true when this row has the same day as the row decided before it, so month
			// and day are hidden together.
			if (flg) {
				viewHolder.tMonth.setVisibility(View.GONE);
				viewHolder.tDay.setVisibility(View.GONE);
			} else {
				viewHolder.tMonth.setVisibility(View.VISIBLE);
				viewHolder.tDay.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Holds a row's child views so the lookups run once per inflated row; the instance is kept in
	 * the row's tag.
	 */
	class ViewHolder {
		public LinearLayout lLayoutFist;
		public TextView tMonth;// 月
		public TextView tDay;// 天数
		public TextView tType;//彩票类型
		public TextView tState;//中奖结果
		public TextView tStateMoney;// 奖金或退款金额
		public TextView tMoney;
		public ImageView iLine;//分割线
	}
}
