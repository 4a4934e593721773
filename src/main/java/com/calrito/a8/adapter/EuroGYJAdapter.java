/*
 * Lists selectable entries with an index, two flag images driven by the team name, the name and
 * formatted odds, and records picks in the static list Utils.Euro_GYJ_ITEM_LIST. Clicking an
 * enabled row toggles its selected flag. addItem then syncs the shared list, calls
 * notifyDataSetChanged so every row is redrawn, and notifies the NotifyTextViewSetChanged
 * listener. The index cell and the info area alternate backgrounds between odd and even positions,
 * and a selected item's info area uses the selected background instead.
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
import com.calrito.a8.entity.EuroGyjItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.util.EuroFlagUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class EuroGYJAdapter extends BaseAdapter{
	private Context context;
	private List<EuroGyjItem> items;
	private NotifyTextViewSetChanged changed;
	/**
	 * With "#.00", 12 prints "12.00" and 1.25 prints "1.25", while any value that rounds to zero
	 * prints ".00".
	 */
	DecimalFormat df = new DecimalFormat( "#.00" ); 
	public EuroGYJAdapter(Context context,List<EuroGyjItem> items,NotifyTextViewSetChanged changed){
		this.context = context;
		this.items = items;
		this.changed = changed;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public EuroGyjItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_euro_gyj, parent, false);
		}
		
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.tv_game_index);
		ImageView itemFlagFirst = ViewHolderUtil.get(convertView, R.id.img_flag_first);
		ImageView itemFlagSecond = ViewHolderUtil.get(convertView, R.id.img_flag_second);
		TextView teamName = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView oddSp = ViewHolderUtil.get(convertView, R.id.tv_sp);
		View itemData = ViewHolderUtil.get(convertView, R.id.layout_team_info);
		final EuroGyjItem item = getItem(position);
		itemIndex.setText(""+items.get(position).getMatchItem().mid);
		// The whole team name is passed to EuroFlagUtil along with both flag views.
		EuroFlagUtil.setGyjFlagImage(items.get(position).getMatchItem().teamname, itemFlagFirst, itemFlagSecond);
		teamName.setText(items.get(position).getMatchItem().teamname);
		// A formatted result of ".00" is shown as "0.00" so zero odds keep a leading digit.
		oddSp.setText(".00".equals(df.format(Double.parseDouble(items.get(position).getMatchItem().sp))) ? "0.00" : df.format(Double.parseDouble(items.get(position).getMatchItem().sp)));
		if(position % 2 == 1){
			// Odd rows put a plain colour behind the index, and even rows use the euro_index_bg
			// drawable.
			itemIndex.setBackgroundColor(context.getResources().getColor(R.color.baise));
		}else{
			itemIndex.setBackgroundResource(R.drawable.euro_index_bg);
		}
		if(!item.isEnableSelect()){
			teamName.setTextColor(context.getResources().getColor(R.color.euro_disable_color));
			oddSp.setTextColor(context.getResources().getColor(R.color.euro_disable_color));
		}else{
			teamName.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddSp.setTextColor(context.getResources().getColor(R.color.common_tip_color));
		}
		//选中状态判断
		if(item.isSelcet()){
			itemData.setBackgroundResource(R.drawable.euro_selected_bg);
		}else{
			if(position % 2 == 1){
				itemData.setBackgroundResource(R.drawable.euro_info_trans_bg);
			}else{
				itemData.setBackgroundResource(R.drawable.euro_info_bg);
			}
		}
		// The listener is replaced on each bind, so a reused row never toggles the item from its
		// previous position.
		itemData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(item.isEnableSelect()){
					if(item.isSelcet()){
						(item).setSelcet(false);
					}else{
						(item).setSelcet(true);
					}
					// addItem runs after the flag flips, so it reads the new selection state.
					addItem((item));
				}
				
			}
		});
		return convertView;
	}
	/**
	 * Adds the item only when it is selected and absent, and removes it only when it is deselected
	 * and present, so repeated clicks never create duplicates; the rows are redrawn before the
	 * listener runs.
	 */
	private void addItem(EuroGyjItem item){
		if(item.isSelcet()){
			if(!Utils.Euro_GYJ_ITEM_LIST.contains(item)){
				Utils.Euro_GYJ_ITEM_LIST.add(item);
			}
		}else{
			if(Utils.Euro_GYJ_ITEM_LIST.contains(item)){
				Utils.Euro_GYJ_ITEM_LIST.remove(item);
			}
		}
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
