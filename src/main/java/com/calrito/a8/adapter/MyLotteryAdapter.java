/*
 * Shows PhoneRecord purchase records, one per row. Each row gets an alternating background, a term
 * label, a formatted time and the stake. It then shows either the winning amount or the result,
 * followed by the status and a type icon set through Utils.initImgType.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneRecord;
import com.calrito.a8.util.Utils;

import java.util.List;

public class MyLotteryAdapter extends BaseAdapter {

	private Context ctxt;
	private List<PhoneRecord> list;

	public MyLotteryAdapter(Context ctxt, List<PhoneRecord> list) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_my_lottery_list_item, null);
			viewHolder.layout_first = (LinearLayout) convertView.findViewById(R.id.layout_fist);
			viewHolder.txt_term = (TextView) convertView.findViewById(R.id.txt_term);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			viewHolder.txt_code = (TextView) convertView.findViewById(R.id.txt_code);
			viewHolder.img_kaijinginfo_tubiao = (ImageView) convertView.findViewById(R.id.img_kaijinginfo_tubiao);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PhoneRecord obj = list.get(position);
		Log.e("info", position + "=" + obj.getTermNo());
		// Even positions use listview_item_shaung and odd positions use listview_item; the colour
		// is set on every bind because rows are recycled.
		if (position % 2 == 0) {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item_shaung));
		} else {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item));
		}
		viewHolder.txt_term.setText("第" + obj.getTermNo() + "期");
		// The tags hold the plan number and the full year-month-day time, while the visible date
		// text omits the year.
		viewHolder.txt_term.setTag(obj.getPlanNo());

		viewHolder.txt_date.setText(Utils.formatDateTimeMdHms(obj.getTime()));
		viewHolder.txt_date.setTag(Utils.formatDateTimeyMdHms(obj.getTime()));
		// The stake is shown with ".00" appended, so "12" displays as "￥12.00".
		viewHolder.txt_money.setText("￥" + obj.getMoney() + ".00");

		// Only the exact string "0" counts as no win and shows the result in black; any other
		// value, including "0.00", shows in red as an amount. getWinMoney must not be null.
		if (obj.getWinMoney().equals("0")) {
			viewHolder.txt_code.setText(obj.getResult());
			viewHolder.txt_code.setTextColor(ctxt.getResources().getColor(R.color.heise));
		} else {
			viewHolder.txt_code.setText("￥" + obj.getWinMoney());
			viewHolder.txt_code.setTextColor(ctxt.getResources().getColor(R.color.hongse));
		}

		viewHolder.txt_state.setText(obj.getStatus());
		// A new Utils instance is created on each bind because initImgType is called as an
		// instance method.
		Utils util = new Utils();
		util.initImgType(viewHolder.img_kaijinginfo_tubiao, obj.getType());

		return convertView;
	}

	class ViewHolder {

		public LinearLayout layout_first;
		public ImageView img_kaijinginfo_tubiao;
		public TextView txt_date;
		public TextView txt_money;
		public TextView txt_state;
		public TextView txt_code;
		public TextView txt_term;
	}
}
