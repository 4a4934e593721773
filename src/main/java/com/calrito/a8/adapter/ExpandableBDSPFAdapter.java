/*
 * Binds an expandable list of date groups whose children are BdSPFItem rows, each with three odds
 * buttons and a tappable data area. A row's codes array supplies its text, handicap and
 * comma-separated odds. The last element of codes is a URL that opens HBannerActiveActivity when
 * the data area is tapped. Tapping an odds button toggles one of the item's three flags and
 * updates its odd_select and odd_sp entries. addItem then syncs the shared Utils.BD_SPF_ITEM_LIST,
 * redraws the list and notifies the NotifyTextViewSetChanged callback.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calrito.a8.entity.BdSPFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpandableBDSPFAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	/**
	 * items.get(i) holds the rows shown under groups.get(i), so both lists must stay index-aligned
	 * and equally long.
	 */
	private List<List<BdSPFItem>> items;
	/**
	 * Invoked from addItem after every odds tap, once the shared selection list has been updated.
	 */
	private NotifyTextViewSetChanged changed;
	/**
	 * Shared by every row bind: 2.3 becomes "2.30", but 0 becomes ".00", which getChildView
	 * replaces with "0.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");// 格式化小数，不足的补2位0

	public ExpandableBDSPFAdapter(Context context, List<String> groups,
			List<List<BdSPFItem>> items, NotifyTextViewSetChanged changed) {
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
		final BdSPFItem item = (BdSPFItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// sps needs at least three parts: sps[0] feeds the home button, sps[1] the away button and
		// sps[2] the draw button. Fewer parts throw ArrayIndexOutOfBoundsException.
		final String[] sps = codes[15].split("\\,");

		// Inflate only when no recycled row is offered; on a recycled row every text, color and
		// listener is overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bd_spf, parent, false);
		}
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTrem = ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(convertView, R.id.away_team_name);
		TextView rangNum = ViewHolderUtil.get(convertView,R.id.rang_num);

		// 分析按钮设为可见
		ViewHolderUtil.get(convertView, R.id.item_analyse).setVisibility(View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(convertView, R.id.ll_data);
		// The listener captures this bind's codes and treats the last element as the page URL. If
		// that element is empty the tap does nothing. The title extra comes from
		// R.string.live_title.
		llData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(codes[codes.length - 1])) {
					Intent intent = new Intent();
					intent.putExtra("url", codes[codes.length - 1]);
					intent.putExtra("title", context.getResources().getString(R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});
		View oddHome = ViewHolderUtil.get(convertView, R.id.odd_home);
		TextView oddHomeName = ViewHolderUtil.get(convertView, R.id.odd_home_name);
		TextView oddHomeCount = ViewHolderUtil.get(convertView, R.id.odd_home_count);
		View oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);
		TextView oddAwayName = ViewHolderUtil.get(convertView, R.id.odd_away_name);
		TextView oddAwayCount = ViewHolderUtil.get(convertView, R.id.odd_away_count);
		View oddDraw = ViewHolderUtil.get(convertView, R.id.odd_draw);
		TextView oddDrawName = ViewHolderUtil.get(convertView, R.id.odd_draw_name);
		TextView oddDrawCount = ViewHolderUtil.get(convertView, R.id.odd_draw_count);

		// Each odd is parsed and formatted: "1.8" shows "1.80", and a zero value, which formats to
		// ".00", shows "0.00". A non-numeric part throws NumberFormatException.
		oddHomeCount.setText(df.format(Double.parseDouble(sps[0])).equals(".00")? "0.00" : df.format(Double.parseDouble(sps[0])));
		oddAwayCount.setText(df.format(Double.parseDouble(sps[1])).equals(".00")? "0.00" : df.format(Double.parseDouble(sps[1])));
		oddDrawCount.setText(df.format(Double.parseDouble(sps[2])).equals(".00")? "0.00" : df.format(Double.parseDouble(sps[2])));
		// 绑定数据
		itemIndex.setText(codes[1]);
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException unless codes[16] is a color string such
		// as "#RRGGBB".
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Characters 11 to 15 of codes[7]; for a "yyyy-MM-dd HH:mm:ss" value that is the HH:mm
		// part.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));


		// codes[5] must be a whole number because it goes through Integer.parseInt. "1" shows "+1"
		// with red styling, "-1" shows "-1" with green, and "0" shows "0" with blue. A value like
		// "1.5" throws NumberFormatException.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setBackgroundResource(R.drawable.shape_red_angle_left_border);
			rangNum.setTextColor(context.getResources().getColor(R.color.betting_txt_red));
			rangNum.setText("+" + codes[5]);
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setBackgroundResource(R.drawable.shape_green_angle_left);
			rangNum.setTextColor(context.getResources().getColor(R.color.betting_txt_green));
			rangNum.setText(codes[5]);
		} else {
			rangNum.setBackgroundResource(R.drawable.shape_blue_angle_left);
			rangNum.setTextColor(context.getResources().getColor(R.color.betting_txt_blue));
			rangNum.setText("0");
		}

		// Each button's colors and background are set from its own flag in both branches on every
		// bind, so recycled rows never keep another item's selection look.
		if (item.isOdd_home_select()) {
			oddHomeName.setTextColor(Color.WHITE);
			oddHomeCount.setTextColor(Color.WHITE);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			oddHomeName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddHomeCount.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.isOdd_away_select()) {
			oddAwayName.setTextColor(Color.WHITE);
			oddAwayCount.setTextColor(Color.WHITE);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddAwayName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddAwayCount.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_draw_select()) {
			oddDrawName.setTextColor(Color.WHITE);
			oddDrawCount.setTextColor(Color.WHITE);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddDrawName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddDrawCount.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		// Keys differ per button: home uses "3" with sps[0], away uses "1" with sps[1], and draw
		// uses "0" with sps[2]. Adding or removing under the same key in both collections keeps
		// odd_select and odd_sp in step with the flag.
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("1");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("1", NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[2]));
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
		// Group strings are parsed as yyyy-MM-dd; substring(5, 10) gives the MM-dd part, followed
		// by the weekday from Utils.getWeekOfDate and the group's child count.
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
	 * After a tap, the item stays in Utils.BD_SPF_ITEM_LIST while any of its three flags is set.
	 * It is added once, with contains preventing duplicates, and removed when all three are clear.
	 * Membership relies on BdSPFItem equality. The redraw and callback run after the list update
	 * so both reflect the new selection.
	 */
	private void addItem(BdSPFItem item) {
		if (item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select()) {
			if (!Utils.BD_SPF_ITEM_LIST.contains(item))
				Utils.BD_SPF_ITEM_LIST.add(item);
		} else if (Utils.BD_SPF_ITEM_LIST.contains(item))
			Utils.BD_SPF_ITEM_LIST.remove(item);
		this.notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
