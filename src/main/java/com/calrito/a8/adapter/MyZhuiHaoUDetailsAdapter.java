/*
 * Binds the period rows of a follow-up order as plain text, one per ZhRecords item, through a
 * reused ViewHolder. Each row shows the period, the multiple and the amount, a status picked from
 * the numeric istate, and the draw code with commas turned into spaces and "|" into " + ".
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ZhRecords;

import java.util.List;

public class MyZhuiHaoUDetailsAdapter extends BaseAdapter{

	private Context ctxt;
	private List<ZhRecords> list;
	
	public MyZhuiHaoUDetailsAdapter(Context ctxt, List<ZhRecords> list) {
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
		if(convertView==null){
			viewHolder = new ViewHolder();
			// Inflating with no parent means the item layout's root layout params are not applied
			// from the ListView.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_zhuihao_details_list_item, null);
			viewHolder.txt_hongqiushuzi = (TextView) convertView.findViewById(R.id.txt_hongqiushuzi);
			viewHolder.txt_lanqiushuzi = (TextView) convertView.findViewById(R.id.txt_lanqiushuzi);
			viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.txt_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ZhRecords obj = list.get(position);
		viewHolder.txt_hongqiushuzi.setText(obj.getCperiodid()+"期");
		viewHolder.text_money.setText(obj.getImulity()+"倍 共"+obj.getIcmoney()+"元");
		// Cleared first so a reused view never keeps the previous row's status when istate is
		// outside 0–2 or not a number.
		viewHolder.tvStatus.setText("");
		try {
			// Only the codes 0, 1 and 2 map to a label; any other number leaves the status empty.
			switch (Integer.parseInt(obj.getIstate())) {
			case 0:
				viewHolder.tvStatus.setText("未投注");
				break;
			case 1:
				viewHolder.tvStatus.setText("投注中");
				break;
			case 2:
				viewHolder.tvStatus.setText("已投注");
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// An empty code hides the line; "01,02|03" is shown as "开奖:01 02 + 03" with no colouring.
		if(obj.getCawardcode().equals("")){
			viewHolder.txt_lanqiushuzi.setVisibility(View.GONE);
		}else{
			viewHolder.txt_lanqiushuzi.setVisibility(View.VISIBLE);
			viewHolder.txt_lanqiushuzi.setText("开奖:"+obj.getCawardcode().replace(",", " ").replace("|", " + "));
		}
		return convertView;
	}
	
	class ViewHolder{
		public TextView txt_hongqiushuzi;
		public TextView txt_lanqiushuzi;
		public TextView text_money;
		public TextView tvStatus;
	}

}
