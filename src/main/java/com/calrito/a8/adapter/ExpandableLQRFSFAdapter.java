/*
 * Renders an expandable list of matches grouped by day, one child row per LqRQSFItem, with
 * home-win and home-loss odds cells. getChildView fills each row from the item's string array and
 * from row 1 of PublicService.ajaxTermForPhoneItem, which holds a signed line and both odds.
 * Tapping a cell toggles RSchecked or RFchecked, the "3" or "0" code in getLists() and the odds in
 * getOdd_sp(). addItem then syncs Utils.LQ_RQSF_ITEM_LIST, redraws and fires the
 * NotifyTextViewSetChanged callback. Each row's highlight is read back from getLists().
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.LqRQSFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class ExpandableLQRFSFAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * groups and childs are parallel lists; getGroupView reads the first child of each group, so
	 * no inner list may be empty.
	 */
	List<String> groups;
	List<List<LqRQSFItem>> childs;
	/**
	 * Notified after each selection change so the owner can refresh its summary text.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableLQRFSFAdapter(Context context, List<String> groups,
			List<List<LqRQSFItem>> childs,NotifyTextViewSetChanged changed) {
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
		// Positions double as ids, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the click listeners always
		// capture this position's item.
		final LqRQSFItem item = (LqRQSFItem) getChild(groupPosition, childPosition);
		String[] strings = item.getStrings();
		

		// Stays empty unless the line value is non-zero; the home label then shows no bracketed
		// line.
		String rang_num_string="";
		// A lookup is made per render; row 1 column 0 is the line, column 1 the home-win odds and
		// column 2 the home-loss odds.
		List<String[]> results = new PublicService().ajaxTermForPhoneItem(
				strings[15]);
		View newConvertView = LayoutInflater.from(context).inflate(R.layout.item_lq_rq,
				parent, false);

		ImageView item_dg = ViewHolderUtil.get(newConvertView, R.id.iv_danguan_flag);

		TextView item_index = ViewHolderUtil.get(newConvertView, R.id.item_index);
		TextView item_name = ViewHolderUtil.get(newConvertView, R.id.item_name);
		TextView item_time = ViewHolderUtil.get(newConvertView, R.id.item_time);

		TextView home_team_name = ViewHolderUtil.get(newConvertView,
				R.id.home_team_name);
		TextView away_team_name = ViewHolderUtil.get(newConvertView,
				R.id.away_team_name);

		View odd_home = ViewHolderUtil.get(newConvertView, R.id.odd_home);
		TextView odd_home_name = ViewHolderUtil.get(newConvertView, R.id.odd_home_name);
		TextView odd_home_point = ViewHolderUtil.get(newConvertView, R.id.odd_home_point);

		TextView odd_draw = ViewHolderUtil.get(newConvertView, R.id.odd_draw);

		TextView rang_num = ViewHolderUtil.get(newConvertView, R.id.rang_num);

		TextView odd_data_close = ViewHolderUtil.get(newConvertView,
				R.id.odd_data_close);
		LinearLayout odd_data = ViewHolderUtil.get(newConvertView, R.id.odd_data);

		// strings[1] minus its first two characters, which getGroupView uses as the week label.
		item_index.setText((strings)[1]
				.substring(2));
		item_name.setText(strings[2]);

		item_name.setTextColor(Color
				.parseColor(strings[16]));
		// Characters 11 to 15, e.g. "HH:mm" from "yyyy-MM-dd HH:mm:ss".
		item_time.setText(strings[6].substring(
				11, 16) + " 截止");

		// Unlike the other adapter, strings[3] goes to home and strings[4] to away.
		home_team_name.setText(Html.fromHtml(strings[3]));
		away_team_name
				.setText(Html.fromHtml(strings[4]));

		// Here the flag character is at index 1 of strings[7]; "1" replaces the odds with the
		// closed view.
		if (strings[7].substring(1, 2)
				.equals("1")) {
			odd_data_close.setVisibility(View.VISIBLE);
			odd_data.setVisibility(View.GONE);
		} 

		// Index 1 of strings[18] decides the flag icon and is stored on the item via
		// setOpenDanguan.
		if (strings[18].substring(1, 2).equals("0")) {
			item_dg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			item_dg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}

		
		
		// Positive lines get a "+" and rangqiu_r, e.g. "3.5" shows "+3.5" and labels "(+3.5)";
		// negatives keep their sign with rangqiu_g, e.g. "-5.5" gives "(-5.5)"; zero matches
		// neither branch, so rang_num keeps its layout text.
		if(!TextUtils.isEmpty(results.get(1)[0]))
		{
			// A non-numeric, non-empty line throws NumberFormatException here.
			if(Double.parseDouble(results.get(1)[0])>0)
			{
				rang_num.setTextColor(context.getResources().getColor(
						R.color.rangqiu_r));
				rang_num.setText("+"+results.get(1)[0]);
				rang_num_string = "(+"+results.get(1)[0]+")";
			}else if(Double.parseDouble(results.get(1)[0])<0)
			{
				rang_num.setTextColor(context.getResources().getColor(
						R.color.rangqiu_g));
				rang_num.setText(results.get(1)[0]);
				rang_num_string = "("+results.get(1)[0]+")";
			}
			
		}
		odd_home_point.setText(results.get(1)[1]);
		
		Utils.setRTextWithDifferentColorBefore(odd_home_name,"主胜 ", rang_num_string);
		Utils.setTextWithDifferentColorBefore(odd_draw,"主负", results.get(1)[2]);
		
		// odd_home is the container; its name and point children are restyled separately because
		// the background only covers the container.
		if (item.getLists().contains("3")) {
			odd_home.setBackgroundResource(R.drawable.shape_red_angle);
			
			Utils.setRTextWithDifferentColorAfter(odd_home_name,"主胜 ", rang_num_string);
			// White points stay readable on the red selected background; unselected rows revert to
			// common_info_color.
			odd_home_point.setTextColor(Color.WHITE);
		} else {
			odd_home.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(odd_home_name,"主胜 ", rang_num_string);
			odd_home_point.setTextColor(context.getResources().getColor(R.color.common_info_color));
			
			
		}
		// Highlight state is read from the "0" code in getLists(); the RFchecked flag is kept in
		// step by the listener below.
		if (item.getLists().contains("0")) {
			odd_draw.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(odd_draw,"主负", results.get(1)[2]);
		} else {
			odd_draw.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(odd_draw,"主负", results.get(1)[2]);
		}

		odd_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag, the "3" code and the stored odds change together so selection and
				// payout data match.
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getLists().add("3");
					// Parses the odds at tap time; a non-numeric value throws before addItem runs.
					item.getOdd_sp().put("3", Double.parseDouble(results.get(1)[1]));
				}
				addItem(item);
			}

		});
		odd_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(results.get(1)[2]));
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
		// Characters 5 to 9 of the group string, e.g. "MM-dd" from a "yyyy-MM-dd" value.
		String riqi = groups.get(groupPosition).substring(5, 10);
		// Fails with IndexOutOfBoundsException when the group's child list is empty.
		String week = childs.get(groupPosition).get(0).getStrings()[1].substring(0, 2);
		int nums = childs.get(groupPosition).size();

		View newConvertView = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView tv_title = ViewHolderUtil.get(newConvertView, R.id.list_item_parent_title);
		ImageView iv = ViewHolderUtil.get(newConvertView, R.id.list_item_parent_icon);
		// Title joins date, week prefix and child count, e.g. "MM-dd" plus the week, then "3场比赛"
		// for three matches.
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
	 * Items enter the shared list when either side is selected and leave when neither is; the
	 * contains checks keep it free of duplicates.
	 */
	private void addItem(LqRQSFItem item) {
		if (item.isRSchecked() || item.isRFchecked()) {
			if (!Utils.LQ_RQSF_ITEM_LIST.contains(item))
				Utils.LQ_RQSF_ITEM_LIST.add(item);
		} else {
			if (Utils.LQ_RQSF_ITEM_LIST.contains(item))
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
		}
		// Redraw comes before the callback so the rows already show the new selection when the
		// listener reacts.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
