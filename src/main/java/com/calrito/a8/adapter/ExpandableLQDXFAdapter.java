/*
 * Renders an expandable list of matches grouped by day, one child row per LqDXFItem, with two
 * tappable odds cells. getChildView takes the row's fields from the item's string array and its
 * odds from PublicService.ajaxTermForPhoneItem. Tapping a cell toggles a flag on the item, its "3"
 * or "0" code in getLists() and the odds in getOdd_sp(). addItem then syncs the shared
 * Utils.LQ_DXF_ITEM_LIST, redraws the list and fires the NotifyTextViewSetChanged callback. Each
 * row's highlight is read back from getLists().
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
import com.calrito.a8.entity.LqDXFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class ExpandableLQDXFAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * groups and childs are parallel: the group at index i owns childs.get(i), and getGroupView
	 * reads that list's first child.
	 */
	List<String> groups;
	List<List<LqDXFItem>> childs;
	/**
	 * Callback told after every selection change, once the list has been asked to redraw.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableLQDXFAdapter(Context context, List<String> groups,
			List<List<LqDXFItem>> childs,NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
	}

	@Override
	public Object getChild(int parentPosition, int childPosition) {
		return childs.get(parentPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each listener below
		// is bound to the item at this position.
		final LqDXFItem item = (LqDXFItem) getChild(groupPosition, childPosition);
		String[] strings = item.getStrings();
		
		// The odds lookup runs on every render; only row 2 of the result is used: column 0 is the
		// line value, 1 the odds for odd_home and 2 the odds for odd_draw.
		List<String[]> results = new PublicService().ajaxTermForPhoneItem(
				strings[15]);
		View newConvertView = LayoutInflater.from(context).inflate(R.layout.item_lq_dx,
				parent, false);

		ImageView item_dg = ViewHolderUtil.get(newConvertView, R.id.iv_danguan_flag);

		TextView item_index = ViewHolderUtil.get(newConvertView, R.id.item_index);
		TextView item_name = ViewHolderUtil.get(newConvertView, R.id.item_name);
		TextView item_time = ViewHolderUtil.get(newConvertView, R.id.item_time);

		TextView home_team_name = ViewHolderUtil.get(newConvertView,
				R.id.home_team_name);
		TextView away_team_name = ViewHolderUtil.get(newConvertView,
				R.id.away_team_name);

		TextView odd_home = ViewHolderUtil.get(newConvertView, R.id.odd_home);

		TextView odd_draw = ViewHolderUtil.get(newConvertView, R.id.odd_draw);

		TextView rang_num = ViewHolderUtil.get(newConvertView, R.id.rang_num);

		TextView odd_data_close = ViewHolderUtil.get(newConvertView,
				R.id.odd_data_close);
		LinearLayout odd_data = ViewHolderUtil.get(newConvertView, R.id.odd_data);

		// Drops the first two characters of strings[1], the same two that getGroupView shows as
		// the week label.
		item_index.setText((strings)[1]
				.substring(2));
		item_name.setText(strings[2]);

		item_name.setTextColor(Color
				.parseColor(strings[16]));
		// Takes characters 11 to 15; for a "yyyy-MM-dd HH:mm:ss" value that is "HH:mm".
		item_time.setText(strings[6].substring(
				11, 16) + " 截止");

		home_team_name.setText(Html.fromHtml(strings[4]));
		away_team_name
				.setText(Html.fromHtml(strings[3]));

		// Only the character at index 2 of strings[7] is checked; "1" swaps the odds block for the
		// closed view, otherwise the layout's default visibility stands.
		if (strings[7].substring(2, 3)
				.equals("1")) {
			odd_data_close.setVisibility(View.VISIBLE);
			odd_data.setVisibility(View.GONE);
		} 

		// Also writes the flag back into the item, so rendering changes model state.
		if (strings[18].substring(2, 3).equals("0")) {
			item_dg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			item_dg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}

		Utils.setTextWithDifferentColorBefore(odd_home,"大于 " + results.get(2)[0], results.get(2)[1]);

		Utils.setTextWithDifferentColorBefore(odd_draw,"小于 " + results.get(2)[0], results.get(2)[2]);
		
		rang_num.setTextColor(context.getResources().getColor(
				R.color.rangqiu_r));
		rang_num.setText(results.get(2)[0]);
		
		
		// Highlight follows the codes in getLists(), not the boolean flags; the click handlers
		// keep both in step.
		if (item.getLists().contains("3")) {
			odd_home.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(odd_home,"大于 " + results.get(2)[0], results.get(2)[1]);
		} else {
			odd_home.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(odd_home,"大于 " + results.get(2)[0], results.get(2)[1]);
		}
		if (item.getLists().contains("0")) {
			odd_draw.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(odd_draw,"小于 " + results.get(2)[0], results.get(2)[2]);
		} else {
			odd_draw.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(odd_draw,"小于 " + results.get(2)[0], results.get(2)[2]);
		}

		// Toggles the flag, the "3" code and its odds together; addItem's redraw then repaints the
		// background.
		odd_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isDchecked()) {
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setDchecked(true);
					item.getLists().add("3");
					// Double.parseDouble throws NumberFormatException if the odds column is not
					// numeric.
					item.getOdd_sp().put("3", Double.parseDouble(results.get(2)[1]));
				}
				addItem(item);
			}

		});
		odd_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (item.isXchecked()) {
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(results.get(2)[2]));
				}
				addItem(item);
			}
		});
		return newConvertView;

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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Characters 5 to 9 of the group string, e.g. "MM-dd" from "yyyy-MM-dd".
		String riqi = groups.get(groupPosition).substring(5, 10);
		// Throws IndexOutOfBoundsException if a group has no children.
		String week = childs.get(groupPosition).get(0).getStrings()[1].substring(0, 2);
		int nums = childs.get(groupPosition).size();

		View newConvertView = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView tv_title = ViewHolderUtil.get(newConvertView, R.id.list_item_parent_title);
		ImageView iv = ViewHolderUtil.get(newConvertView, R.id.list_item_parent_icon);
		tv_title.setText(riqi + " " + week + " " + nums + "场比赛");
		if (isExpanded) {
			iv.setImageResource(R.drawable.list_open);
		} else {
			iv.setImageResource(R.drawable.list_close);
		}
		return newConvertView;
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
	 * The shared list holds only items with at least one side selected; the contains check stops
	 * duplicates when one side is added while the other is already set.
	 */
	private void addItem(LqDXFItem item) {
		if (item.isDchecked() || item.isXchecked()) {
			if (!Utils.LQ_DXF_ITEM_LIST.contains(item))
				Utils.LQ_DXF_ITEM_LIST.add(item);
		} else {
			if (Utils.LQ_DXF_ITEM_LIST.contains(item))
				Utils.LQ_DXF_ITEM_LIST.remove(item);
		}
		// Redraws first so the highlight matches, then lets the listener update its text from the
		// shared list.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
