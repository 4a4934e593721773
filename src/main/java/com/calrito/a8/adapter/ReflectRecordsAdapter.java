/*
 * Binds a list of ReflectItemInfo records to list-view rows, each showing cash id, time, money,
 * memo and result. Rows are recycled: the first call for a slot inflates the row layout and stores
 * a ViewHolder in its tag, and later calls reuse those looked-up views. Every bind resets the row
 * background by position parity and the result text color by exact string match, because a
 * recycled row still carries the colors of the row it last showed.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ReflectItemInfo;
import com.calrito.a8.util.Utils;

import java.util.List;

public class ReflectRecordsAdapter extends BaseAdapter {
	
	private Context ctxt;
	private List<ReflectItemInfo> list;
	/**
	 * Keeps the caller's list reference as is; getCount and getView read it directly, so it must
	 * be non-null and changes to it appear after the caller notifies the adapter.
	 */
	public ReflectRecordsAdapter(Context ctxt, List<ReflectItemInfo> list) {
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
		// The position doubles as the id, so an id names a slot, not a record, once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params while
			// leaving it to the ListView to add the row.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_reflect_records_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.tvMoney = (TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tvResult = (TextView)convertView.findViewById(R.id.tv_result);
			viewHolder.tvMemo = (TextView)convertView.findViewById(R.id.tv_memo);
			viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
			viewHolder.tvCashId = (TextView)convertView.findViewById(R.id.tv_cashid);
			viewHolder.layoutFirst = (LinearLayout)convertView.findViewById(R.id.layout_fist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even rows use listview_item and odd rows use listview_item_shaung, so rows 0, 2 and 4
		// share one color and rows 1 and 3 the other.
		if (position % 2 == 0) {
			viewHolder.layoutFirst.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item));
		} else {
			viewHolder.layoutFirst.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item_shaung));
		}
		ReflectItemInfo obj = list.get(position);
		
		viewHolder.tvCashId.setText("订单号" + obj.getCashid());
		viewHolder.tvDate.setText(obj.getTime());
		// The money value goes through Utils.getScientificNotation before the "元" suffix is
		// appended.
		viewHolder.tvMoney.setText(Utils.getScientificNotation(obj.getMoney()) + "元");
		viewHolder.tvMemo.setText(obj.getMemo());
		viewHolder.tvResult.setText(obj.getResult());
		
		// Calling equals on the literal means a null result safely falls through to the heise
		// default color.
		if ("失败".equals(obj.getResult())) {	//失败为红色
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.common_font_red));
		} else if ("成功".equals(obj.getResult())) {	//成功为绿色
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.common_font_green));
		} else {
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.heise));
		}
		return convertView;
	}
	
	class ViewHolder{
		public TextView tvCashId;
		public TextView tvDate;
		public TextView tvMoney;
		public TextView tvMemo;
		public TextView tvResult;
		public LinearLayout layoutFirst;
	}

}
