/*
 * Fills a popup list of option names, one text view per row, through a ViewHolder kept in the
 * row's tag. A row is marked selected when funnelDataMap holds that row's name under its position
 * written as text. The map is the caller's own object, so selection changes made there show on the
 * next redraw.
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
import java.util.Map;

/**
 * 漏斗弹窗选项列表，已选项高亮显示
 */
public class FunnelBDPWAdapter extends BaseAdapter {
	private Context ctxt;
	private List<String> namesList;
	//暂存所有元素数据
	private Map<String, String> funnelDataMap;

	public FunnelBDPWAdapter(Context ctxt,List<String> namesList,
			Map<String, String> funnelDataMap) {
		this.ctxt = ctxt;
		this.namesList = namesList;
		this.funnelDataMap=funnelDataMap;
	}

	@Override
	public int getCount() {
		return namesList.size();
	}

	@Override
	public Object getItem(int position) {
		return namesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The first bind inflates the row and caches its text view in a ViewHolder on the row tag.
		// Later binds reuse the holder and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.fragment_funnel_bdsf_popuwindow_item, null);
			viewHolder.txt_funnel_popuwindow = (TextView) convertView.findViewById(R.id.txt_funnel_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String name=namesList.get(position);
		viewHolder.txt_funnel_popuwindow.setText(name);
		// Tags the text view with its name, kept apart from the row's own tag, which holds the
		// ViewHolder.
		viewHolder.txt_funnel_popuwindow.setTag(name);
		// Row 2 named "A" is highlighted only if the map's "2" entry equals "A". Both backgrounds
		// are set explicitly, so a recycled row never keeps the other state.
		if (name.equals(funnelDataMap.get(position+""))) {
			viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_gridviewitem_selected);
		}else{
			viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
		}
		return convertView;
	}
	
	class ViewHolder{		
		public TextView txt_funnel_popuwindow;
	}
}
