/*
 * Shows each string of the type list as a text cell and gives the selected background to the cell
 * equal to the first element of the select list. The select list is shared with the caller as a
 * single-slot holder for the current choice. Setting select.get(0) changes which cell the next
 * getView pass marks. Views are recycled through a ViewHolder kept in the row's tag.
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

public class FunnelShortcutAdapter extends BaseAdapter{
	private Context ctxt;
	private List<String> type;
	private List<String> select;

    public FunnelShortcutAdapter(Context ctxt, List<String> type, List<String> select) {
    	this.ctxt = ctxt;
    	this.type = type;
    	this.select = select;
    }
    
	public int getCount() {
		return type.size();
	}

	public Object getItem(int position) {
		return type.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_funnel_popuwindow_item, null);
            viewHolder.txt_funnel_popuwindow = (TextView) convertView.findViewById(R.id.txt_funnel_popuwindow);
            convertView.setTag(viewHolder);  
        }else{
        	viewHolder =(ViewHolder) convertView.getTag();  
        }
        String typeName = type.get(position);
        viewHolder.txt_funnel_popuwindow.setText(typeName);
        // Only index 0 of select is compared, so select must hold at least one element or get(0)
        // throws. Example: type ["A","B"] with select ["B"] highlights position 1.
        if(select.get(0).equals(typeName)){
        	viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_shortcut_selected);
        }else{
        	viewHolder.txt_funnel_popuwindow.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
        }
        // The tag carries the type name, so handlers can identify the entry from the view alone.
        viewHolder.txt_funnel_popuwindow.setTag(typeName);
        return convertView;
	}
	
	class ViewHolder{  
        public TextView txt_funnel_popuwindow;
    }

}
