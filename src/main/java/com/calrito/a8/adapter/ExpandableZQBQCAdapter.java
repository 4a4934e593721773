/*
 * Shows a date-grouped list of matches in which each match row has nine odds cells that the user
 * can tap to select or deselect. Group headers summarise a date and the number of matches under
 * it. Child rows read match data from each item's codes array and get the nine odds from
 * PublicService using codes[16]. Each tap flips one selection flag on the ZqBQCItem and updates
 * that item's key list, label list and key-to-odds map together. isAdd then keeps the shared
 * Utils.ZQ_BQC_ITEM_LIST in step, redraws the list and calls the NotifyTextViewSetChanged
 * callback. Selection state lives on the items rather than in the views, so every redraw rebuilds
 * the highlighting from the flags.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ZqBQCItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.util.List;

public class ExpandableZQBQCAdapter extends BaseExpandableListAdapter {

	/**
	 * These are parallel lists: groups.get(i) is the header string for the matches in
	 * childs.get(i). Both are held by reference, so changes the caller makes to them show only
	 * after notifyDataSetChanged.
	 */
	List<String> groups;
	List<List<ZqBQCItem>> childs;
	private Context context;

	/**
	 * isAdd calls this after every selection change, once the list has been told to redraw.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableZQBQCAdapter(Context context, List<String> groups,
			List<List<ZqBQCItem>> childs, NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, which is why hasStableIds returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// item is final so that the nine click listeners below can capture it. Taps change this
		// same object, which may also sit in the shared selection list.
		final ZqBQCItem item = (ZqBQCItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// infos is fetched again on every bind. Its element 4 holds the nine odds strings in the
		// fixed order 胜胜, 胜平, 胜负, 平胜, 平平, 平负, 负胜, 负平, 负负. The same index is used both for display
		// and for the value stored when a cell is selected.
		final List<String[]> infos = new PublicService()
				.ajaxTermForPhoneItem(codes[16]);
		// A new row is inflated on every call and convertView is not reused, so each row's
		// listeners are bound only to the item at this position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_zq_bqc, parent, false);
		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTeam = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeam = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddss = ViewHolderUtil.get(view, R.id.odd_ss);
		TextView oddsp = ViewHolderUtil.get(view, R.id.odd_sp);
		TextView oddsf = ViewHolderUtil.get(view, R.id.odd_sf);
		TextView oddps = ViewHolderUtil.get(view, R.id.odd_ps);
		TextView oddpp = ViewHolderUtil.get(view, R.id.odd_pp);
		TextView oddpf = ViewHolderUtil.get(view, R.id.odd_pf);
		TextView oddfs = ViewHolderUtil.get(view, R.id.odd_fs);
		TextView oddfp = ViewHolderUtil.get(view, R.id.odd_fp);
		TextView oddff = ViewHolderUtil.get(view, R.id.odd_ff);
		ViewHolderUtil.get(view, R.id.item_analyse).setVisibility(View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(view, R.id.ll_data);
		// Tapping the data area opens HBannerActiveActivity with the last element of codes as the
		// url extra and the live_title string as the title. Nothing happens when that element is
		// null or empty.
		llData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(codes[codes.length-1])){
					Intent intent = new Intent();
					intent.putExtra("url", codes[codes.length-1]);
					intent.putExtra("title", context.getResources().getString(R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// Shows characters 2 to 4 of codes[1], so the value must be at least five characters long;
		// for example "ab123" displays "123".
		itemIndex.setText(codes[1].substring(2, 5));
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException when codes[17] is not a colour string
		// it recognises, and that makes the whole row fail to bind.
		itemName.setTextColor(Color.parseColor(codes[17]));
		// Characters 11 to 15 of codes[7] are shown followed by the 截止 suffix, so the value needs
		// at least 16 characters.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		// Team names are parsed as HTML, so markup in codes[3] and codes[4] is rendered rather
		// than shown as literal text.
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));
		Utils.setTextWithDifferentColorBefore(oddss, "胜胜", infos.get(4)[0]);
		Utils.setTextWithDifferentColorBefore(oddsp, "胜平", infos.get(4)[1]);
		Utils.setTextWithDifferentColorBefore(oddsf, "胜负", infos.get(4)[2]);
		Utils.setTextWithDifferentColorBefore(oddps, "平胜", infos.get(4)[3]);
		Utils.setTextWithDifferentColorBefore(oddpp, "平平", infos.get(4)[4]);
		Utils.setTextWithDifferentColorBefore(oddpf, "平负", infos.get(4)[5]);
		Utils.setTextWithDifferentColorBefore(oddfs, "负胜", infos.get(4)[6]);
		Utils.setTextWithDifferentColorBefore(oddfp, "负平", infos.get(4)[7]);
		Utils.setTextWithDifferentColorBefore(oddff, "负负", infos.get(4)[8]);
		
		// The fourth character of codes[19] decides the iv_danguan_flag icon. "0" shows the icon
		// and calls setOpenDanguan(true); any other character hides it and clears the mark. This
		// is recomputed on every bind.
		if (codes[19].substring(3, 4).equals("0")) {
			itemDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			itemDg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}
		
		// All nine listeners follow one pattern. If the cell's flag is set, the listener removes
		// the cell's key, label and odds entry and clears the flag; otherwise it adds them and
		// stores the odds parsed from infos. Keys pair two digits, with 胜 as 3, 平 as 1 and 负 as 0,
		// so 平负 becomes "1-0".
		oddss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isSs()) {
					item.getList().remove("3-3");
					item.getCodeList().remove("胜胜");
					item.setSs(false);
					item.getOdd_sp().remove("3-3");
				} else {
					item.getList().add("3-3");
					item.getCodeList().add("胜胜");
					item.setSs(true);
					// The stored value comes from the infos captured when this row was bound. A
					// later bind that fetches new odds does not change it unless the cell is
					// deselected and selected again.
					item.getOdd_sp().put(
							"3-3",
							NumberUtil.convertToDouble(infos.get(4)[0]));
				}
				// isAdd runs after the flag has changed, so it sees the new selection state.
				isAdd(item);
			}
		});
		
		oddsp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isSp()) {
					item.getList().remove("3-1");
					item.getCodeList().remove("胜平");
					item.setSp(false);
					item.getOdd_sp().remove("3-1");
				} else {
					item.getList().add("3-1");
					item.getCodeList().add("胜平");
					item.setSp(true);
					item.getOdd_sp().put(
							"3-1",
							NumberUtil.convertToDouble(infos.get(4)[1]));
				}
				isAdd(item);
			}
		});
		
		oddsf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isSf()) {
					item.getList().remove("3-0");
					item.getCodeList().remove("胜负");
					item.setSf(false);
					item.getOdd_sp().remove("3-0");
				} else {
					item.getList().add("3-0");
					item.getCodeList().add("胜负");
					item.setSf(true);
					item.getOdd_sp().put(
							"3-0",
							NumberUtil.convertToDouble(infos.get(4)[2]));
				}
				isAdd(item);
			}
		});
		
		oddps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isPs()) {
					item.getList().remove("1-3");
					item.getCodeList().remove("平胜");
					item.setPs(false);
					item.getOdd_sp().remove("1-3");
				} else {
					item.getList().add("1-3");
					item.getCodeList().add("平胜");
					item.setPs(true);
					item.getOdd_sp().put(
							"1-3",
							NumberUtil.convertToDouble(infos.get(4)[3]));
				}
				isAdd(item);
			}
		});
		
		oddpp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isPp()) {
					item.getList().remove("1-1");
					item.getCodeList().remove("平平");
					item.setPp(false);
					item.getOdd_sp().remove("1-1");
				} else {
					item.getList().add("1-1");
					item.getCodeList().add("平平");
					item.setPp(true);
					item.getOdd_sp().put(
							"1-1",
							NumberUtil.convertToDouble(infos.get(4)[4]));
				}
				isAdd(item);
			}
		});
		
		oddpf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isPf()) {
					item.getList().remove("1-0");
					item.getCodeList().remove("平负");
					item.setPf(false);
					item.getOdd_sp().remove("1-0");
				} else {
					item.getList().add("1-0");
					item.getCodeList().add("平负");
					item.setPf(true);
					item.getOdd_sp().put(
							"1-0",
							NumberUtil.convertToDouble(infos.get(4)[5]));
				}
				isAdd(item);
			}
		});
		
		oddfs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isFs()) {
					item.getList().remove("0-3");
					item.getCodeList().remove("负胜");
					item.setFs(false);
					item.getOdd_sp().remove("0-3");
				} else {
					item.getList().add("0-3");
					item.getCodeList().add("负胜");
					item.setFs(true);
					item.getOdd_sp().put(
							"0-3",
							NumberUtil.convertToDouble(infos.get(4)[6]));
				}
				isAdd(item);
			}
		});
		
		oddfp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isFp()) {
					item.getList().remove("0-1");
					item.getCodeList().remove("负平");
					item.setFp(false);
					item.getOdd_sp().remove("0-1");
				} else {
					item.getList().add("0-1");
					item.getCodeList().add("负平");
					item.setFp(true);
					item.getOdd_sp().put(
							"0-1",
							NumberUtil.convertToDouble(infos.get(4)[7]));
				}
				isAdd(item);
			}
		});
		
		// The last cell, 负负, maps to key "0-0" and reads index 8, the final entry of the nine
		// odds.
		oddff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isFf()) {
					item.getList().remove("0-0");
					item.getCodeList().remove("负负");
					item.setFf(false);
					item.getOdd_sp().remove("0-0");
				} else {
					item.getList().add("0-0");
					item.getCodeList().add("负负");
					item.setFf(true);
					item.getOdd_sp().put(
							"0-0",
							NumberUtil.convertToDouble(infos.get(4)[8]));
				}
				isAdd(item);
			}
		});
		// These blocks set the final look from the flags. Selected cells get the red background
		// and the After colouring; the others get the white bordered background and the Before
		// colouring. This is what makes a tap visible once isAdd triggers a redraw.
		if (item.isSs()) {
			oddss.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddss, "胜胜", infos.get(4)[0]);
		} else {
			oddss.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddss, "胜胜", infos.get(4)[0]);
		}
		if (item.isSp()) {
			oddsp.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddsp, "胜平", infos.get(4)[1]);
		} else {
			oddsp.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddsp, "胜平", infos.get(4)[1]);
		}
		if (item.isSf()) {
			oddsf.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddsf, "胜负", infos.get(4)[2]);
		} else {
			oddsf.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddsf, "胜负", infos.get(4)[2]);
		}
		if (item.isPs()) {
			oddps.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddps, "平胜", infos.get(4)[3]);
		} else {
			oddps.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddps, "平胜", infos.get(4)[3]);
		}
		if (item.isPp()) {
			oddpp.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddpp, "平平", infos.get(4)[4]);
		} else {
			oddpp.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddpp, "平平", infos.get(4)[4]);
		}
		if (item.isPf()) {
			oddpf.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddpf, "平负", infos.get(4)[5]);
		} else {
			oddpf.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddpf, "平负", infos.get(4)[5]);
		}
		if (item.isFs()) {
			oddfs.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddfs, "负胜", infos.get(4)[6]);
		} else {
			oddfs.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddfs, "负胜", infos.get(4)[6]);
		}
		if (item.isFp()) {
			oddfp.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddfp, "负平", infos.get(4)[7]);
		} else {
			oddfp.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddfp, "负平", infos.get(4)[7]);
		}
		if (item.isFf()) {
			oddff.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddff, "负负", infos.get(4)[8]);
		} else {
			oddff.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddff, "负负", infos.get(4)[8]);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from childs, so childs must stay aligned with groups or getChild indices
		// go out of range.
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
		// The header joins characters 5 to 9 of the group string, the first two characters of
		// codes[1] from the group's first match, and the match count. With date part D, prefix W
		// and 3 matches, the text reads "D W 3场比赛". Each group needs at least one child, because
		// get(0) throws on an empty list.
		String date = groups.get(groupPosition).substring(5, 10);
		String week = childs.get(groupPosition).get(0).getCodes()[1].substring(
				0, 2);
		int nums = childs.get(groupPosition).size();
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		StringBuffer buffer = new StringBuffer();
		buffer.append(date).append(" ").append(week).append(" ").append(nums)
				.append("场比赛");
		riqi.setText(buffer.toString());
		// The arrow follows the isExpanded value passed in by the list, so the adapter keeps no
		// expansion state of its own.
		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);
		} else {
			icon.setImageResource(R.drawable.list_close);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// This returns false because ids are plain positions, which shift whenever the lists
		// change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * An item stays in Utils.ZQ_BQC_ITEM_LIST while any of its nine cells is selected and is
	 * removed once none are.
	 */
	private void isAdd(ZqBQCItem item) {
		if (item.isSs() || item.isSp() || item.isSf() || item.isPs()
				|| item.isPp() || item.isPf() || item.isFs() || item.isFp()
				|| item.isFf()) {
			// The contains check stops the same item from being added twice when a second cell of
			// an item already in the list is selected. Matching relies on ZqBQCItem's equals.
			if (!Utils.ZQ_BQC_ITEM_LIST.contains(item)) {
				Utils.ZQ_BQC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.ZQ_BQC_ITEM_LIST.contains(item)) {
				Utils.ZQ_BQC_ITEM_LIST.remove(item);
			}
		}

		// notifyDataSetChanged rebinds the visible rows so the cell backgrounds update. The
		// callback runs afterwards, so the other screen sees the shared list already updated.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
	
}
