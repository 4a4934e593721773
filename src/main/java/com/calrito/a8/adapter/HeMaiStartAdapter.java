/*
 * Fills a grid of category cells with the same name and key arrays and the same selected-key list
 * as the picker adapter. The background depends on both the selection and the position. Positions
 * 0, 4, 5 and 9 get the lefttop, righttop, leftbottom and rightbottom drawables, and every other
 * position gets a rect drawable. The selected cell uses white text on a red drawable, the others
 * tip-colored text on a white one. Each cell's tag carries its key.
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
public class HeMaiStartAdapter extends BaseAdapter {
	/**
	 * These are parallel arrays: list gives the names and types gives the keys compared with the
	 * selection. types needs at least list.length entries.
	 */
	private String[] list, types;
	private Context ctxt;
	private List<String> id;

	public HeMaiStartAdapter(Context ctxt, String[] list, String[] types, List<String> t) {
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
		// The selection is the first element of the shared list, read on each bind; the list must
		// not be empty.
		String t = id.get(0);

        viewHolder.txt_hemai_popuwindow.setText(name);//显示名称

		if (type.equals(t)) {// 已经选择

			// The four corner positions match the corners of a grid only when it has ten cells in
			// rows of five. For example, position 4 ends the first row and position 5 starts the
			// second. Any other count leaves the corner drawables on inner cells.
			if (position == 0) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.font_white));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_red_angle_lefttop);
			} else if (position == 4) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.font_white));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_red_angle_righttop);
			} else if (position == 5) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.font_white));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_red_angle_leftbottom);
			} else if (position == 9) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.font_white));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
			} else {
				// Every branch sets both the text color and the background, so a recycled cell
				// never keeps the previous position's look or selection state.
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.font_white));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_red_rect);
			}

		} else {// 选择其他

			if (position == 0) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_tip_color));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_lefttop);
			} else if (position == 4) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_tip_color));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_righttop);
			} else if (position == 5) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_tip_color));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_leftbottom);
			} else if (position == 9) {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_tip_color));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
			} else {
				viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_tip_color));
				viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_rect);
			}
		}

        viewHolder.txt_hemai_popuwindow.setTag(type);//设置关键字
		return convertView;
	}

	class ViewHolder {
		public TextView txt_hemai_popuwindow;
	}
}
