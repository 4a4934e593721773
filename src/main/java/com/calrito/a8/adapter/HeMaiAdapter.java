/*
 * Binds a list of PhoneHemai records to rows of the fragment_sales_item layout, one row for each
 * record. Each child view is fetched by id through ViewHolderUtil.get and then filled from the
 * record: a top marker, type, progress, guarantee text, author, level, and two amounts formatted
 * by Utils.getScientificNotation. A new row is inflated only when nothing is recycled. Every shown
 * field is set on each call, so a reused row does not keep text from an earlier record.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

/**
 * 合买大厅列表
 */
public class HeMaiAdapter extends BaseAdapter {

	private Context ctxt;
	private List<PhoneHemai> list;
	
	public HeMaiAdapter(Context ctxt, List<PhoneHemai> list){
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
		PhoneHemai info = list.get(position);
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout parameters without
			// attaching it. The adapter view adds the row itself.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_sales_item,parent, false);
		}
		
		TextView itemType = ViewHolderUtil.get(convertView, R.id.hemai_item_name);
		TextView itemJindu = ViewHolderUtil.get(convertView, R.id.hemai_item_jindu);
		TextView itemBaodi = ViewHolderUtil.get(convertView, R.id.hemai_item_baodi);
		TextView itemAuthor = ViewHolderUtil.get(convertView, R.id.hemai_item_author);
		TextView itemTotal = ViewHolderUtil.get(convertView, R.id.hemai_item_total);
		TextView itemGold = ViewHolderUtil.get(convertView, R.id.hemai_item_gold);
		TextView itemLeft = ViewHolderUtil.get(convertView, R.id.hemai_item_left);
		ImageView itemTop = ViewHolderUtil.get(convertView, R.id.hemai_item_top);
		
		// Putting the literal first means a null order hides the marker instead of throwing. Both
		// branches set visibility because a recycled row may still be VISIBLE.
		if ("1".equals(info.getOrder())){
			itemTop.setVisibility(View.VISIBLE);
		}else{
			itemTop.setVisibility(View.GONE);
		}
		itemType.setText(info.getType());
		// Prefixing "" turns the progress value into text before it reaches setText.
		itemJindu.setText("" + info.getJindu());
		// Here equals is called on the value itself, so getBaodijindu must not return null. "0"
		// shows 无保底, and any other value, such as "20", shows as 保20%.
		if (info.getBaodijindu().equals("0")){
			itemBaodi.setText("无保底");
		}else{
			itemBaodi.setText("保" + info.getBaodijindu() + "%");
		}
		itemAuthor.setText(info.getAuthor());
		itemGold.setText("LV" + info.getGold() + " ");
		itemTotal.setText(Utils.getScientificNotation(info.getTotal()));
		itemLeft.setText(Utils.getScientificNotation(info.getLeft())); 
		
		return convertView;
	}

}
