/*
 * Binds an expandable list where each group is a date string and each child is a BdSFItem whose
 * codes array supplies the row's text, colors, handicap and two odds. Group headers parse the date
 * to show month-day, weekday and match count. Each child row has two tappable odds buttons. A tap
 * flips one of the item's flags and edits its odd_select and odd_sp entries. addItem then syncs
 * the shared Utils.BD_SF_ITEM_LIST, redraws the list and fires the NotifyTextViewSetChanged
 * callback.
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
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.BdSFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpandableBDSFAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	/**
	 * Index-aligned with groups: items.get(i) holds the rows shown under groups.get(i), so both
	 * lists need the same length or getGroupView and getChildrenCount throw
	 * IndexOutOfBoundsException.
	 */
	private List<List<BdSFItem>> items;
	/**
	 * Invoked from addItem after every odds tap, once the shared selection list has been updated.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableBDSFAdapter(Context context, List<String> groups,
			List<List<BdSFItem>> items, NotifyTextViewSetChanged changed) {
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
		// Child ids are just positions within their group, consistent with hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final BdSFItem item = (BdSFItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// codes[15] holds comma-separated odds: sps[0] feeds the home button and sps[1] the away
		// button. It needs at least two parts, or this bind throws ArrayIndexOutOfBoundsException.
		final String[] sps = codes[15].split("\\,");
		// The "#.00" pattern keeps two decimals but no leading zero: 1.5 becomes "1.50", while 0.0
		// would become ".00", which is why a zero value is special-cased below.
		DecimalFormat df = new DecimalFormat("#.00");
		// Inflate only when no recycled row is offered; a recycled row keeps its old text, colors
		// and listeners until each is overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bd_sf, parent, false);
		}
		TextView itemType = ViewHolderUtil.get(convertView, R.id.item_type);
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTeam = ViewHolderUtil.get(convertView,
				R.id.home_team_name);
		TextView awayTeam = ViewHolderUtil.get(convertView,
				R.id.away_team_name);
		View oddHome = ViewHolderUtil.get(convertView, R.id.odd_home);
		TextView oddHomeName = ViewHolderUtil.get(convertView, R.id.odd_home_name);
		TextView oddHomePoint = ViewHolderUtil.get(convertView, R.id.odd_home_point);
		TextView oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);

		itemType.setText(codes[18]);
		itemIndex.setText(codes[1]);
		// codes[18] is both the displayed type label and the key used to pick its text color.
		setBallTypeColor(itemType, codes[18]);
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException unless codes[16] is a color string such
		// as "#RRGGBB".
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes characters 11 to 15 of codes[7]; for a "yyyy-MM-dd HH:mm:ss" value that is the
		// HH:mm part, and a shorter string throws StringIndexOutOfBoundsException.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));

		// codes[5] is the handicap. "2" gives "(+2" plus Utils.getRangType(codes[18]) plus ")",
		// and "-2" keeps its own minus sign. Zero leaves the string empty, so no handicap is
		// shown.
		String strRangNum = "";
		if (Double.parseDouble(codes[5])>0) {
			strRangNum = "(+" + codes[5] + Utils.getRangType(codes[18])+ ")";
		} else if(Double.parseDouble(codes[5])<0){
			strRangNum = "(" + codes[5] + Utils.getRangType(codes[18]) + ")";
		}
		// An exact "0.0" is shown as "0.00"; any other value goes through df, so "2.3" shows
		// "2.30".
		oddHomePoint.setText(
				!sps[0].equals("0.0") ?
						df.format(Double.parseDouble(sps[0])) : "0.00");
		Utils.setRTextWithDifferentColorBefore(oddHomeName,"胜 ", strRangNum);
		Utils.setTextWithDifferentColorBefore(oddAway, "胜", sps[1]);

		// Styling is set from the item's flag on every bind, in both branches, so a recycled row
		// never keeps the previous item's selected look.
		if(item.isRSchecked()) {
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(oddHomeName,"胜 ", strRangNum);
			oddHomePoint.setTextColor(Color.WHITE);
		} else {
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(oddHomeName,"胜 ", strRangNum);
			oddHomePoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
		}

		if(item.isRFchecked()) {
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddAway, "胜", sps[1]);
		} else {
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddAway, "胜", sps[1]);
		}

		// Listeners are reattached on each bind, capturing this item and sps, so a tap acts on the
		// row's current item. The home button uses key "3" in both odd_select and odd_sp, storing
		// sps[0] as a double.
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}

				addItem(item);
			}
		});

		// Mirrors the home button, using key "0" and sps[1].
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[1]));
				}

				addItem(item);
			}
		});

		return convertView;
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
		// Group strings are parsed as yyyy-MM-dd; substring(5, 10) of such a value is the MM-dd
		// part, followed by the weekday from Utils.getWeekOfDate and the group's child count.
		String date = groups.get(groupPosition);
		int nums = items.get(groupPosition).size();
		// A new header view is inflated on every call; convertView is not reused here.
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView riqi = ViewHolderUtil.get(view,
				R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil
				.get(view, R.id.list_item_parent_icon);
		SimpleDateFormat form;
		Date dt;
		try {
			form = new SimpleDateFormat("yyyy-MM-dd");
			dt = form.parse(date);
			String week = Utils.getWeekOfDate(dt);
			riqi.setText(date.substring(5, 10) + "  " + week + " " + nums
					+ "场比赛");
		} catch (ParseException e) {
			e.printStackTrace();
		}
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
		// Only the child at position 2 of any group reports itself selectable.
		return childPosition == 2;
	}

	/**
	 * After a tap, the item is in Utils.BD_SF_ITEM_LIST only while at least one side is selected.
	 * It is added once, with contains preventing duplicates, and removed when both flags are
	 * clear. Membership relies on BdSFItem equality. The redraw and callback come after the list
	 * update so both see the new state.
	 */
	private void addItem(BdSFItem item) {
		if(item.isRSchecked() || item.isRFchecked() ) {
			if(!Utils.BD_SF_ITEM_LIST.contains(item))
				Utils.BD_SF_ITEM_LIST.add(item);
		} else if(Utils.BD_SF_ITEM_LIST.contains(item))
			Utils.BD_SF_ITEM_LIST.remove(item);

		this.notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

	/**
	 * Maps each ball-type name to its color resource; a name matching none of the branches leaves
	 * the TextView's current color as it is.
	 */
	private void setBallTypeColor(TextView textView, String mType){
		if(mType.equals("足球")){
			textView.setTextColor(context.getResources().getColor(R.color.zuqiu));
		}else if(mType.equals("篮球")){
			textView.setTextColor(context.getResources().getColor(R.color.lanqiu));
		}else if(mType.equals("冰球")){
			textView.setTextColor(context.getResources().getColor(R.color.bingqiu));
		}else if(mType.equals("网球")){
			textView.setTextColor(context.getResources().getColor(R.color.wangqiu));
		}else if(mType.equals("羽毛球")){
			textView.setTextColor(context.getResources().getColor(R.color.yumaoqiu));
		}else if(mType.equals("排球")){
			textView.setTextColor(context.getResources().getColor(R.color.paiqiu));
		}else if(mType.equals("橄榄球")){
			textView.setTextColor(context.getResources().getColor(R.color.ganlanqiu));
		}else if(mType.equals("曲棍球")){
			textView.setTextColor(context.getResources().getColor(R.color.qugunqiu));
		}else if(mType.equals("乒乓球")){
			textView.setTextColor(context.getResources().getColor(R.color.pingpangqiu));
		}else if(mType.equals("沙滩排球")){
			textView.setTextColor(context.getResources().getColor(R.color.shatanpaiqiu));
		}else if(mType.equals("手球")){
			textView.setTextColor(context.getResources().getColor(R.color.shouqiu));
		}else if(mType.equals("水球")){
			textView.setTextColor(context.getResources().getColor(R.color.shuiqiu));
		}
	}
}
