/*
 * Shows selectable team rows with an index, a flag, a team name and formatted odds, and keeps the
 * user's picks in the static list Utils.Euro_GJ_ITEM_LIST. Each row's click listener flips the
 * item's selected flag when the item is enabled. addItem then adds the item to the shared list or
 * removes it, redraws all rows, and calls the NotifyTextViewSetChanged callback so the owner can
 * refresh its text. Row backgrounds alternate by position parity unless the item is selected.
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
import com.calrito.a8.entity.EuroGjItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.util.EuroFlagUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class EuroGJAdapter extends BaseAdapter{
	private Context context;
	private List<EuroGjItem> items;
	private NotifyTextViewSetChanged changed;
	/**
	 * The pattern keeps two decimals and no leading zero, so 2.5 formats as "2.50" and a zero
	 * value as ".00".
	 */
	DecimalFormat df = new DecimalFormat( "#.00" ); 
	public EuroGJAdapter(Context context,List<EuroGjItem> items,NotifyTextViewSetChanged changed){
		this.context = context;
		this.items = items;
		this.changed = changed;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		final EuroGjItem item = (EuroGjItem)getItem(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_euro_gj, parent, false);
		}
		
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.tv_game_index);
		ImageView itemFlag = ViewHolderUtil.get(convertView, R.id.img_flag);
		TextView teamName = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView oddSp = ViewHolderUtil.get(convertView, R.id.tv_sp);
		View itemData = ViewHolderUtil.get(convertView, R.id.layout_team_info);
		itemIndex.setText(""+items.get(position).getMatchItem().mid);
		EuroFlagUtil.setFlagImage(items.get(position).getMatchItem().teamname, itemFlag);
		teamName.setText(items.get(position).getMatchItem().teamname);
		// The sp string is parsed as a double and formatted; a result of ".00" is swapped for
		// "0.00" so zero odds show a leading digit.
		oddSp.setText(".00".equals(df.format(Double.parseDouble(items.get(position).getMatchItem().sp))) ? "0.00" : df.format(Double.parseDouble(items.get(position).getMatchItem().sp)));
		if(position % 2 == 1){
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
			// A selected row takes the selected background whatever its parity.
			itemData.setBackgroundResource(R.drawable.euro_selected_bg);
		}else{
			if(position % 2 == 1){
				itemData.setBackgroundResource(R.drawable.euro_info_trans_bg);
			}else{
				itemData.setBackgroundResource(R.drawable.euro_info_bg);
			}
		}
		// The listener is set again on every bind, so a recycled row always acts on the item
		// captured for its current position.
		itemData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks on disabled items do nothing, so neither the flag nor the shared list
				// changes for them.
				if(item.isEnableSelect()){
					if(item.isSelcet()){
						item.setSelcet(false);
					
					}else{
						item.setSelcet(true);
					}
					addItem(item);
					
				}
				
			}
		});
		return convertView;
	}
	private void addItem(EuroGjItem item){
		// The contains checks keep the shared list free of duplicates and skip removing an item
		// that is not there.
		if(item.isSelcet()){
			if(!Utils.Euro_GJ_ITEM_LIST.contains(item)){
				Utils.Euro_GJ_ITEM_LIST.add(item);
			}
		}else{
			if(Utils.Euro_GJ_ITEM_LIST.contains(item)){
				Utils.Euro_GJ_ITEM_LIST.remove(item);
			}
		}
		// Redrawing all rows applies the new selected background before the owner is told the
		// selection changed.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
