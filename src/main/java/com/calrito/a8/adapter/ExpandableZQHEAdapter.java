/*
 * Shows an expandable list of date groups whose child rows each offer two odds buttons, and tracks
 * which buttons the user has picked. Group rows sum up the date, a prefix from the first child's
 * codes, and the child count. Child rows are built from an item's codes array plus the odds rows
 * returned by PublicService.ajaxTermForPhoneItem. Tapping a button flips a flag on the ZqHEItem
 * and updates its selection sets and its odds map. addItem then syncs the shared
 * Utils.ZQ_HE_ITEM_LIST, redraws the list and fires the NotifyTextViewSetChanged callback.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ZqHEItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ExpandableZQHEAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	/**
	 * Index i holds the children of groups.get(i), so groups and items must stay the same length.
	 */
	private List<List<ZqHEItem>> items;
	private NotifyTextViewSetChanged changed;

	public ExpandableZQHEAdapter(Context context, List<String> groups,
			List<List<ZqHEItem>> items, NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each call inflates a new row and calls ajaxTermForPhoneItem again, ignoring convertView,
		// so the row's state comes only from the item's flags.
		final ZqHEItem item = (ZqHEItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		final List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[16]);
		// "#.00" forces two decimals but no leading zero, so 1.5 shows "1.50" and 0.85 shows
		// ".85".
		final DecimalFormat df = new DecimalFormat("#.00");
		View view = LayoutInflater.from(context).inflate(R.layout.item_zq_txo,
				parent, false);
		TextView item_index = ViewHolderUtil.get(view, R.id.item_index);
		TextView item_name = ViewHolderUtil.get(view, R.id.item_name);
		TextView item_time = ViewHolderUtil.get(view, R.id.item_time);
		TextView home_team_name = ViewHolderUtil
				.get(view, R.id.home_team_name);
		TextView away_team_name = ViewHolderUtil
				.get(view, R.id.away_team_name);
		TextView odd_home = ViewHolderUtil.get(view, R.id.odd_home);
		TextView odd_draw = ViewHolderUtil.get(view, R.id.odd_draw);
		// The sign of codes[5] picks the odds cells. A negative value uses lists[0][0] for the
		// home button and lists[1][2] for the other; a positive value uses lists[1][0] and
		// lists[0][2]; zero shows "0.00" on both. The click handlers repeat this split, so the
		// stored odds match what is shown.
		if (Integer.parseInt(codes[5]) < 0) {
			odd_home.setText("主胜 " + df.format(Double.parseDouble(lists.get(0)[0])));
			odd_draw.setText("客不败 "
					+ df.format(Double.parseDouble(lists.get(1)[2])));
		} else if (Integer.parseInt(codes[5]) > 0) {
			odd_home.setText("主不败 "
					+ df.format(Double.parseDouble(lists.get(1)[0])));
			odd_draw.setText("客胜 " + df.format(Double.parseDouble(lists.get(0)[2])));
		} else {
			odd_home.setText("0.00");
			odd_draw.setText("0.00");
		}

		// These fixed slices need codes[1] to have at least 5 characters and codes[7] at least 16;
		// shorter values throw StringIndexOutOfBoundsException.
		item_index.setText(codes[1].substring(2, 5));
		item_name.setText(codes[2]);
		item_name.setTextColor(Color.parseColor(codes[17]));
		item_time.setText(codes[7].substring(11, 16) + " 截止");
		home_team_name.setText(Html.fromHtml(codes[3]));
		away_team_name.setText(Html.fromHtml(codes[4]));
		// Colors follow the item's flags rather than the view, so after notifyDataSetChanged the
		// rebuilt row shows the current selection.
		if (item.isOdd_home_select()) {
			odd_home.setTextColor(Color.WHITE);
			odd_home.setBackgroundResource(R.drawable.odd_pressed_x);
		} else {
			odd_home.setTextColor(Color.BLACK);
			odd_home.setBackgroundResource(R.drawable.odd_normal_x);
		}
		if (item.isOdd_draw_select()) {
			odd_draw.setTextColor(Color.WHITE);
			odd_draw.setBackgroundResource(R.drawable.odd_pressed_x);
		} else {
			odd_draw.setTextColor(Color.BLACK);
			odd_draw.setBackgroundResource(R.drawable.odd_normal_x);
		}
		odd_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home button uses key "3". With a negative codes[5] the key goes in
				// getOdd_select, with a positive one in getOdd_select_r, and its odds go into
				// getOdd_sp under the same key. When codes[5] is zero, only the flag flips.
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select().remove("3");
						item.getOdd_sp().remove("3");
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select_r().remove("3");
						item.getOdd_sp().remove("3");
					}
				} else {
					item.setOdd_home_select(true);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select().add("3");
						item.getOdd_sp().put("3",
								Double.parseDouble(lists.get(0)[0]));
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select_r().add("3");
						item.getOdd_sp().put("3",
								Double.parseDouble(lists.get(1)[0]));
					}
				}
				addItem(item);
			}
		});
		odd_draw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the home handler with key "0", but the sets are swapped: a negative
				// codes[5] uses getOdd_select_r and a positive one uses getOdd_select.
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select_r().remove("0");
						item.getOdd_sp().remove("0");
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select().remove("0");
						item.getOdd_sp().remove("0");
					}
				} else {
					item.setOdd_draw_select(true);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select_r().add("0");
						item.getOdd_sp().put("0",
								Double.parseDouble(lists.get(1)[2]));
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select().add("0");
						item.getOdd_sp().put("0",
								Double.parseDouble(lists.get(0)[2]));
					}
				}
				addItem(item);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).size();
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
		// Needs group strings of at least 10 characters and a non-empty child list, since the
		// prefix comes from the first child's codes[1]. For example, a group with 4 children reads
		// "<date> <prefix> 4场比赛".
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1].substring(
				0, 2);
		int nums = items.get(groupPosition).size();
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		StringBuffer buffer = new StringBuffer();
		buffer.append(date).append(" ").append(week).append(" ").append(nums)
				.append("场比赛");
		riqi.setText(buffer.toString());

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
		return childPosition == 2;
	}

	/**
	 * Keeps an item in the shared list while either button is selected and drops it once both are
	 * off. The contains check stops a duplicate entry when the second button is picked. Afterwards
	 * the list is redrawn and the callback lets the host refresh its text.
	 */
	private void addItem(ZqHEItem item) {
		if (item.isOdd_home_select() || item.isOdd_draw_select()) {
			if (!Utils.ZQ_HE_ITEM_LIST.contains(item)) {
				Utils.ZQ_HE_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.ZQ_HE_ITEM_LIST.contains(item)) {
				Utils.ZQ_HE_ITEM_LIST.remove(item);
			}
		}
		this.notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
