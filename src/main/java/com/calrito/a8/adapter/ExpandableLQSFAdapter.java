/*
 * Shows an expandable list where each group is a date heading and each child row shows one
 * LqSFItem with two tappable odds, "主胜" keyed "3" and "主负" keyed "0". getChildView reads the
 * item's string array, gets odds from PublicService using codes[15], and draws the selection from
 * the item's lists. A tap toggles the item's flag, lists and odd_sp map, then addItem updates the
 * shared Utils.LQ_SF_ITEM_LIST, redraws the list and calls the NotifyTextViewSetChanged callback.
 * Every row is inflated fresh; convertView is ignored.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.LqSFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class ExpandableLQSFAdapter extends BaseExpandableListAdapter{
	/**
	 * Index-aligned with childs: childs.get(i) holds the rows shown under groups.get(i).
	 */
	List<String> groups;
	List<List<LqSFItem>> childs;
	private Context context;
	private NotifyTextViewSetChanged changed;

	public ExpandableLQSFAdapter(Context context, List<String> groups,
			List<List<LqSFItem>> childs,NotifyTextViewSetChanged changed) {
		super();
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so ids repeat across groups; hasStableIds returns false
		// to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LqSFItem item = (LqSFItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getStrings();
		// Odds are fetched again on every row render; lists.get(0) must hold at least two entries,
		// [0] for "3" and [1] for "0".
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		View view = LayoutInflater.from(context).inflate(R.layout.item_lq_sf, parent, false);
		ImageView itemDg = (ImageView) ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		TextView itemIndex = (TextView) ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView drawTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddHome = (TextView) ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddDraw = (TextView) ViewHolderUtil.get(view, R.id.odd_draw);
		TextView oddDataClose = (TextView) ViewHolderUtil.get(view, R.id.odd_data_close);
		LinearLayout oddData = (LinearLayout) ViewHolderUtil.get(view, R.id.odd_data);
		// codes[1] starts with a two-character prefix that is dropped here; getGroupView shows
		// that same prefix as the week.
		itemIndex.setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes characters 11 to 15, so for a value shaped like yyyy-MM-dd HH:mm:ss this yields
		// HH:mm; a shorter string throws.
		itemTime.setText(codes[6].substring(11, 16) +" 截止");
		homeTrem.setText(Html.fromHtml(codes[3]));
		drawTrem.setText(Html.fromHtml(codes[4]));
		// A leading "1" in codes[7] shows the closed label in place of the odds.
		if ((codes[7].substring(0, 1)).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		}
		Utils.setTextOneLineWithDifferentColorBefore(oddHome,"主胜 ",lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw,"主负 ",lists.get(0)[1]);
		// Rendering writes openDanguan back onto the item: a leading "0" in codes[18] shows the
		// flag icon and sets it true.
		if ((codes[18].substring(0,1)).equals("0")) {
			itemDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			itemDg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}
		// Highlight comes from the item's lists rather than its checked flags, so both must stay
		// in step; the After and Before helpers colour the label differently for selected and
		// unselected.
		if (item.getLists().contains("3")) {
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(oddHome,"主胜 ",lists.get(0)[0]);
		} else {
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(oddHome,"主胜 ",lists.get(0)[0]);
		}
		if (item.getLists().contains("0")) {
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw,"主负 ",lists.get(0)[1]);
		} else {
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw,"主负 ",lists.get(0)[1]);
		}
		oddHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flag, lists entry and odd_sp entry change together; the stored odd is parsed
				// from the shown string, so a non-numeric odd throws NumberFormatException.
				if (item.isSchecked()) {
					item.setSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3",Double.parseDouble(lists.get(0)[0]));
				}
				addItem(item);
			}
		});
		
		oddDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isFchecked()) {
					item.setFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Expects at least 10 characters; for a yyyy-MM-dd value this gives MM-dd.
		String date = groups.get(groupPosition).substring(5, 10);
		// Reads the first child, so a group with no children throws here.
		String week = childs.get(groupPosition).get(0).getStrings()[1].substring(0, 2);
		int nums = childs.get(groupPosition).size();
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = (TextView) ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = (ImageView) ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		riqi.setText(date +" "+week+" "+nums+"场比赛");
		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);
		} else {
			icon.setImageResource(R.drawable.list_close);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	/**
	 * An item stays in the shared list while either side is checked and leaves once both are
	 * cleared; the contains checks stop duplicates and skip needless removals.
	 */
	private void addItem(LqSFItem item) {
		if (item.isSchecked() ||item.isFchecked()) {
			if (!(Utils.LQ_SF_ITEM_LIST.contains(item))) {
				Utils.LQ_SF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_SF_ITEM_LIST.contains(item)) {
				Utils.LQ_SF_ITEM_LIST.remove(item);
			}
		}
		// Redraws rows so the backgrounds show the new selection before the host is told to
		// refresh its text.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

	
}
