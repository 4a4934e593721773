/*
 * Fills a category picker. Each entry shows a name from one array and keeps the key at the same
 * index of a parallel array in its tag. The selected key is the first element of a list passed in
 * by the caller. The entry whose key equals that value is drawn with red text and a red border,
 * and every other entry uses the plain label color and border.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;

import java.util.List;

/**
 * 合买分类
 */
public class HeMaiPopuWindowAdapter extends BaseAdapter {
	/**
	 * list holds the display names and types the keys at the same indexes; types must be at least
	 * as long as list because getCount uses list.length.
	 */
	private String[] list, types;
	private Context ctxt;
	private List<String> id;

	public HeMaiPopuWindowAdapter(Context ctxt, String[] list, String[] types, List<String> t) {
		this.ctxt = ctxt;
		this.list = list;
		this.types = types;
		this.id = t;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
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
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_hemai_popuwindow_item, null);
			viewHolder.txt_hemai_popuwindow = (TextView) convertView.findViewById(R.id.txt_hemai_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String name = list[position];
		String type = types[position];
		// The selection is read on every bind, so changing element 0 of the shared list and
		// refreshing the adapter moves the highlight. An empty list throws here.
		String t = id.get(0);

        viewHolder.txt_hemai_popuwindow.setText(name);//显示名称

		if (type.equals(t)) {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.betting_txt_red));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border_red);
		} else {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_label_color));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

        viewHolder.txt_hemai_popuwindow.setTag(type);//设置关键字
		return convertView;
	}

	class ViewHolder {
		public TextView txt_hemai_popuwindow;
	}
}
