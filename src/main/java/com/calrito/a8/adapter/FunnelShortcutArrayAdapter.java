/*
 * Shows a fixed String array as text cells and gives the selected background to every name equal
 * to select.get(0). The select list is the shared holder of the current choice, so changing its
 * first element changes the highlight on the next getView pass. Recycled views keep their TextView
 * in a ViewHolder tag, so lookup happens once per row view.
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

public class FunnelShortcutArrayAdapter extends BaseAdapter {
	private Context ctxt;
	private String[] names;
	private List<String> select;

	public FunnelShortcutArrayAdapter(Context ctxt, String[] names, List<String> select) {
		this.ctxt = ctxt;
		this.names = names;
		this.select = select;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_funnel_popuwindow_item, null);
			viewHolder.txt_funnel_popuwindow = (TextView) convertView.findViewById(R.id.txt_funnel_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String typeName = names[position];
		viewHolder.txt_funnel_popuwindow.setText(typeName);
		// Select must not be empty. A name that appears twice in names highlights both cells.
		if (select.get(0).equals(typeName)) {
			viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_shortcut_selected);
		} else {
			viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		}
		// The tag stores the name so it can be read back from the clicked view.
		viewHolder.txt_funnel_popuwindow.setTag(typeName);
		return convertView;
	}

	class ViewHolder {
		public TextView txt_funnel_popuwindow;
	}
}
