/*
 * Binds an expandable list of dated groups whose children are BdSXPItem rows, each with four
 * toggleable odds buttons. getChildView fills a recycled row from the item's codes array and
 * attaches click handlers. Each handler flips one selection flag, updates the item's odd_select
 * set and odd_sp map, then calls addItem. addItem keeps the static Utils.BD_SXP_ITEM_LIST in step
 * with items that have at least one pick, redraws the list and tells the NotifyTextViewSetChanged
 * listener. items.get(i) holds the children of groups.get(i), so items needs an entry for every
 * group position.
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
import com.calrito.a8.entity.BdSXPItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpandableBDSXPAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;// 组
	private List<List<BdSXPItem>> items;// 子条目数据

	/**
	 * Callback run after every selection change so the host can refresh its own summary text.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableBDSXPAdapter(Context context, List<String> groups,
			List<List<BdSXPItem>> items, NotifyTextViewSetChanged changed) {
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
		final BdSXPItem item = (BdSXPItem) getChild(groupPosition,
				childPosition);
		// Layout of codes as read below: 1 and 2 are row labels, 3 and 4 are HTML team names, and
		// 7 is a time string at least 16 characters long. 15 holds comma-separated odds with at
		// least four entries, 16 is a colour string Color.parseColor accepts, and the last element
		// is an optional URL.
		final String[] codes = item.getCodes();
		String[] sps = codes[15].split("\\,");
		// Only inflate when there is no recycled row; ViewHolderUtil then looks up child views on
		// whichever row is in use.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bd_sxp, parent, false);
		}
		final TextView itemIndex = ViewHolderUtil.get(convertView,
				R.id.item_index);
		final TextView itemName = ViewHolderUtil.get(convertView,
				R.id.item_name);
		final TextView itemTime = ViewHolderUtil.get(convertView,
				R.id.item_time);
		final TextView homeTrem = ViewHolderUtil.get(convertView,
				R.id.home_team_name);
		final TextView awayTrem = ViewHolderUtil.get(convertView,
				R.id.away_team_name);
		final TextView oddSD = ViewHolderUtil.get(convertView, R.id.odd_sd);
		final TextView oddSS = ViewHolderUtil.get(convertView, R.id.odd_ss);
		final TextView oddXD = ViewHolderUtil.get(convertView, R.id.odd_xd);
		final TextView oddXS = ViewHolderUtil.get(convertView, R.id.odd_xs);
		View vAnalyse = ViewHolderUtil.get(convertView, R.id.item_analyse);
		vAnalyse.setVisibility(View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(convertView, R.id.ll_data);
		llData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty last code means there is no page to open, so tapping the data area does
				// nothing.
				if (!TextUtils.isEmpty(codes[codes.length - 1])) {
					Intent intent = new Intent();
					intent.putExtra("url", codes[codes.length - 1]);
					intent.putExtra("title", context.getResources().getString(
							R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});

		// These texts are overwritten by the selection branches below, where each odd is drawn
		// with the After or Before colouring depending on its flag.
		Utils.setTextWithDifferentColorBefore(oddSD, "上单", sps[0]);
		Utils.setTextWithDifferentColorBefore(oddSS, "上双", sps[1]);
		Utils.setTextWithDifferentColorBefore(oddXD, "下单", sps[2]);
		Utils.setTextWithDifferentColorBefore(oddXS, "下双", sps[3]);
		itemIndex.setText(codes[1]);
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Characters 11 to 15 of the time string, e.g. the "HH:mm" of a "yyyy-MM-dd HH:mm:ss"
		// value, followed by a deadline label.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		// 处理选中状态
		if (item.isOdd_sd_select()) {
			oddSD.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddSD, "上单", sps[0]);
		} else {
			oddSD.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddSD, "上单", sps[0]);
		}
		if (item.isOdd_ss_select()) {
			oddSS.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddSS, "上双", sps[1]);
		} else {
			oddSS.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddSS, "上双", sps[1]);
		}
		if (item.isOdd_xd_select()) {
			oddXD.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddXD, "下单", sps[2]);
		} else {
			oddXD.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddXD, "下单", sps[2]);
		}
		if (item.isOdd_xs_select()) {
			oddXS.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddXS, "下双", sps[3]);
		} else {
			oddXS.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddXS, "下双", sps[3]);
		}

		// Listeners are reattached on every bind so a recycled row acts on the item and sps of its
		// current position, not the one it first showed.
		oddSD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_sd_select()) {
					item.setOdd_sd_select(false);
					// Each button pairs a flag with a code in odd_select and a key in odd_sp:
					// "3"/"sd" here, then "2"/"ss", "1"/"xd" and "0"/"xs". All three must change
					// together, or addItem and later readers of the item will disagree.
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("sd");
				} else {
					item.setOdd_sd_select(true);
					item.getOdd_select().add("3");
					// The stored value is sps[0] parsed by NumberUtil.convertToDouble at click
					// time, not at bind time.
					item.getOdd_sp().put("sd",
							NumberUtil.convertToDouble(sps[0]));
				}
				addItem(item);
			}
		});
		oddSS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_ss_select()) {
					item.setOdd_ss_select(false);
					item.getOdd_select().remove("2");
					item.getOdd_sp().remove("ss");
				} else {
					item.setOdd_ss_select(true);
					item.getOdd_select().add("2");
					item.getOdd_sp().put("ss",
							NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
		oddXD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_xd_select()) {
					item.setOdd_xd_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("xd");
				} else {
					item.setOdd_xd_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("xd",
							NumberUtil.convertToDouble(sps[2]));
				}
				addItem(item);
			}
		});
		oddXS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_xs_select()) {
					item.setOdd_xs_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("xs");
				} else {
					item.setOdd_xs_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("xs",
							NumberUtil.convertToDouble(sps[3]));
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
		String date = groups.get(groupPosition);
		// The child count appears in the header; for example, a group with 5 items ends with
		// "5场比赛".
		int nums = items.get(groupPosition).size();
		// A fresh header is inflated on each call and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view,
				R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view,
				R.id.list_item_parent_icon);
		try {
			SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = sDate.parse(date);
			String week = Utils.getWeekOfDate(dt);
			// For a "yyyy-MM-dd" group key, substring(5, 10) keeps "MM-dd". If parsing fails, the
			// title keeps the layout's default text.
			riqi.setText(date.substring(5, 10) + "  " + week + " " + nums + "场比赛");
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
		if (childPosition != 2) {
			return false;
		}
		return true;
	}

	/**
	 * Syncs one item with the shared selection list: it is added when any of the four flags is set
	 * and removed when none is. The contains checks keep the list free of duplicates under
	 * BdSXPItem's equality.
	 */
	private void addItem(BdSXPItem item) {
		if (item.isOdd_sd_select() || item.isOdd_ss_select()
				|| item.isOdd_xd_select() || item.isOdd_xs_select()) {
			if (!Utils.BD_SXP_ITEM_LIST.contains(item)) {
				Utils.BD_SXP_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.BD_SXP_ITEM_LIST.contains(item)) {
				Utils.BD_SXP_ITEM_LIST.remove(item);
			}
		}
		// Redraw first so button backgrounds match the new flags, then let the host update its
		// summary from the shared list.
		this.notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
