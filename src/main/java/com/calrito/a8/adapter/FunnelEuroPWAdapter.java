/*
 * Fills a list or grid with one text cell for each entry of the names array. A cell gets the
 * selected background when its name equals the string the SparseArray holds under the same
 * position. Recycled row views keep their TextView in a ViewHolder stored as the view's tag, so
 * inflation and lookup happen only once per row view. Both the array and the SparseArray are held
 * by reference, so changes the caller makes show on the next getView pass.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;

public class FunnelEuroPWAdapter extends BaseAdapter {
	private Context ctxt;
	private String[] names;
	private SparseArray<String> data;

    public FunnelEuroPWAdapter(Context ctxt, String[] names, SparseArray<String> data) {
    	this.ctxt = ctxt;
    	this.names = names;
    	this.data = data;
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
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflating with a null parent drops any layout parameters set on the item layout's
            // root.
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_funnel_popuwindow_item, null);
            viewHolder.txt_funnel_popuwindow = (TextView) convertView.findViewById(R.id.txt_funnel_popuwindow);
            convertView.setTag(viewHolder);  
        }else{
        	viewHolder =(ViewHolder) convertView.getTag();  
        }
        String name = names[position];
        viewHolder.txt_funnel_popuwindow.setText(name);
        // The name is also stored as the TextView's tag, so the entry can be read back from the
        // view without its position.
        viewHolder.txt_funnel_popuwindow.setTag(name);
        // Selection matches by position, not by membership. Example: names {"A","B"} with data
        // {1:"B"} highlights only position 1. A position with no key in data gives null, and
        // equals(null) is false, so that cell shows as unselected.
        if(name.equals(data.get(position))){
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
