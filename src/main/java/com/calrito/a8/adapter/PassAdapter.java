/*
 * Supplies option cells for a popup list, each showing one name from list. The row count comes
 * from the first entry of the id list, not from the arrays. A cell is drawn red with a red border
 * when its name is a key in map, and grey otherwise. Each cell carries the matching types entry as
 * its view tag.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;

import java.util.HashMap;
import java.util.List;

public class PassAdapter extends BaseAdapter {

	private Context ctxt;
	private String list[];
	private String types[];
	private List<Integer> id;
	private HashMap<String, String> map;
	public PassAdapter(Context ctxt, String[] list, String[] types, List<Integer> type, HashMap<String, String> map) {
		this.ctxt = ctxt;
		this.list = list;
		this.types = types;
		id = type;
		this.map = map;
	}

	@Override
	public int getCount() {
		// With id.get(0) equal to 5 the adapter shows 4 cells, positions 0 to 3, so list and types
		// must each hold at least that many entries.
		return id.get(0)-1;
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
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.pass_popuwindow_item, null);
			viewHolder.txt_hemai_popuwindow = (TextView) convertView.findViewById(R.id.txt_hemai_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String name = list[position];
		String type = types[position];
		// Membership in map is checked by name only; the values are never read here.
		if(map.containsKey(name)){
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.betting_txt_red));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border_red);
		}else{
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		viewHolder.txt_hemai_popuwindow.setText(name);
		// The parallel types entry at the same index rides on the cell as its tag.
		viewHolder.txt_hemai_popuwindow.setTag(type);
		return convertView;
	}

	class ViewHolder {
		public TextView txt_hemai_popuwindow;
	}
}
