/*
 * Feeds an ExpandableListView with match rows grouped under header strings, where each child row
 * is drawn from the String array returned by ZqHGItem.getCodes(). getChildView fills a recycled
 * row from fixed indexes of that array plus two odds arrays fetched through PublicService, and
 * wires six odds buttons that toggle selection flags and odds maps on the item. Every toggle goes
 * through addItem, which keeps the shared static Utils.ZQ_HG_ITEM_LIST in step with the items that
 * have any selection, then redraws the list and fires the NotifyTextViewSetChanged callback.
 */
package com.calrito.a8.adapter;

import android.annotation.SuppressLint;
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
import com.calrito.a8.entity.ZqHGItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.NumberUtil;

import java.util.List;

public class ExpandableZQHGAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	/**
	 * Index i of items holds the children of groups index i, so items needs an entry for every
	 * group or getChildrenCount and getGroupView throw.
	 */
	private List<List<ZqHGItem>> items;
	/**
	 * Invoked by addItem after every selection toggle, after the list has been told to redraw.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableZQHGAdapter(Context context, List<String> groups,
			List<List<ZqHGItem>> items, NotifyTextViewSetChanged changed) {
		super();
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
		// Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
		// surviving data changes.
		return childPosition;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ZqHGItem item = (ZqHGItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// A new PublicService call runs on every bind; entry 0 of the result feeds the
		// win/draw/loss buttons and entry 1 the handicap buttons, and each entry needs at least
		// three strings.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zq_hg, parent, false);
		}
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);// 场次
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);// 赛事
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);// 截止时间
		TextView homeTeam = ViewHolderUtil.get(convertView, R.id.home_team_name);// 主队
		TextView awayTeam = ViewHolderUtil.get(convertView, R.id.away_team_name);// 客队

		TextView oddHome = ViewHolderUtil.get(convertView, R.id.odd_home);// 胜
		TextView oddDraw = ViewHolderUtil.get(convertView, R.id.odd_draw);// 平
		TextView oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);// 主负

		ImageView dgFlag = ViewHolderUtil.get(convertView, R.id.flag_dan);// 胜单关
		ImageView dgFlagR = ViewHolderUtil.get(convertView, R.id.flag_dan_rang);// 让单关

		TextView oddHomeR = ViewHolderUtil.get(convertView, R.id.odd_home_rang);// 让胜
		TextView oddDrawR = ViewHolderUtil.get(convertView, R.id.odd_draw_rang);// 让平
		TextView oddAwayR = ViewHolderUtil.get(convertView, R.id.odd_away_rang);// 让负
		TextView rangNum = ViewHolderUtil.get(convertView, R.id.rang_num);// 让球数

		TextView oddDataClose = ViewHolderUtil
				.get(convertView, R.id.odd_data_close);
		TextView oddDataCloseR = ViewHolderUtil.get(convertView,
				R.id.odd_rang_data_close);

		LinearLayout oddData = ViewHolderUtil.get(convertView, R.id.odd_data);
		LinearLayout oddDataR = ViewHolderUtil.get(convertView,
				R.id.odd_rang_data);

		// Visibility and listeners are set on every bind because convertView may be a recycled row
		// that still carries another item's state.
		ViewHolderUtil.get(convertView, R.id.item_analyse).setVisibility(View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(convertView, R.id.ll_data);
		llData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The last element of codes is used as the page address; an empty value leaves the
				// click without effect.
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
		// Needs codes[1] to be at least five characters long; with "ABxyz" this shows "xyz", while
		// getGroupView takes "AB" from the same field for the header.
		itemIndex.setText(codes[1].substring(2, 5));
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException if codes[17] is not a colour string it
		// accepts.
		itemName.setTextColor(Color.parseColor(codes[17]));
		// Takes characters 11 to 15 of codes[7], so the field must be at least sixteen characters
		// long.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));

		Log.i("销售状态", "codes[19]=" + codes[19] + "-- codes[8]" + codes[8]);
		
		// codes[8] carries one flag per block: character 0 for the win/draw/loss block and
		// character 4 for the handicap block. With "10000" the first block shows its closed view
		// and the handicap block shows its odds.
		if (codes[8].substring(0, 1).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		} else {
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
			// Character 0 of codes[19] works the same way for the single-match flag: "0" shows the
			// flag and records it on the item, any other character hides it and clears it.
			if (codes[19].substring(0, 1).equals("0")) {
				dgFlag.setVisibility(View.VISIBLE);
				item.setOpenDanguan_frq(true);// 单关
			} else {
				dgFlag.setVisibility(View.GONE);
				item.setOpenDanguan_frq(false);// 非单关
			}
		}

		// Same pattern as above, using character 4 of codes[8] and of codes[19] for the handicap
		// block.
		if (codes[8].substring(4, 5).equals("1")) {
			oddDataCloseR.setVisibility(View.VISIBLE);
			oddDataR.setVisibility(View.GONE);
		} else {
			oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR,
					"胜 ", lists.get(1)[0]);
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR,
					"平 ", lists.get(1)[1]);
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR,
					"负 ", lists.get(1)[2]);

			if (codes[19].substring(4, 5).equals("0")) {
				dgFlagR.setVisibility(View.VISIBLE);
				item.setOpenDanguan_rq(true);
			} else {
				dgFlagR.setVisibility(View.GONE);
				item.setOpenDanguan_rq(false);
			}
		}

		// Integer.parseInt throws NumberFormatException unless codes[5] is an integer. For "1" the
		// label reads "+1" in red, for "-1" it reads "-1" in green, and for "0" neither branch
		// runs, so the label and rNum keep whatever they held before.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setText("+" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_red_left);
			rangNum.setTextColor(context.getResources().getColor(
					R.color.betting_txt_red));
			item.setrNum(Integer.parseInt(codes[5]));
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setText(codes[5]);
			rangNum.setTextColor(context.getResources().getColor(
					R.color.betting_txt_green));
			rangNum.setBackgroundResource(R.drawable.shape_jc_green_left);
			item.setrNum(Integer.parseInt(codes[5]));
		}
		// This second pass rewrites all six odds labels, so the selection styling set here wins
		// over the text set above; it runs even for a block whose closed view is showing.
		if (item.isOdd_home_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_jc_white_right);
		}

		if (item.isOdd_draw_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		if (item.isOdd_away_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		if (item.isOdd_home_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_jc_white_right);
		}

		if (item.isOdd_draw_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawR, "平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR,"平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		if (item.isOdd_away_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		// Each listener captures this bind's item and lists, which is why they are reassigned on
		// every bind rather than once per view.
		oddHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					// odd_select_sp is keyed "3", "1" and "0" for the three plain outcomes, while
					// odd_sp_all keys every selection by its label, so one outcome's state lives
					// in the flag and both maps and all three must change together.
					item.getOdd_select_sp().remove("3");
					item.getOdd_sp_all().remove("主胜");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select_sp().put("3",
							NumberUtil.convertToDouble(lists.get(0)[0]));
					item.getOdd_sp_all().put("主胜",
							NumberUtil.convertToDouble(lists.get(0)[0]));
				}
				// addItem redraws the list, so the button picks up its new selected or unselected
				// style on the following bind rather than here.
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select_sp().remove("1");
					item.getOdd_sp_all().remove("平");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select_sp().put("1",
							NumberUtil.convertToDouble(lists.get(0)[1]));
					item.getOdd_sp_all().put("平",
							NumberUtil.convertToDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select_sp().remove("0");
					item.getOdd_sp_all().remove("主负");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select_sp().put("0",
							NumberUtil.convertToDouble(lists.get(0)[2]));
					item.getOdd_sp_all().put("主负",
							NumberUtil.convertToDouble(lists.get(0)[2]));
				}
				addItem(item);
			}
		});

		oddHomeR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_home_r_select()) {
					item.setOdd_home_r_select(false);
					// The handicap buttons reuse the keys "3", "1" and "0", but in the separate
					// map odd_select_sp_r, so they do not clash with the plain outcomes in
					// odd_select_sp.
					item.getOdd_select_sp_r().remove("3");
					item.getOdd_sp_all().remove("让胜");
				} else {
					item.setOdd_home_r_select(true);
					item.getOdd_select_sp_r().put("3",
							NumberUtil.convertToDouble(lists.get(1)[0]));
					item.getOdd_sp_all().put("让胜",
							NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDrawR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_r_select()) {
					item.setOdd_draw_r_select(false);
					item.getOdd_select_sp_r().remove("1");
					item.getOdd_sp_all().remove("让平");
				} else {
					item.setOdd_draw_r_select(true);
					item.getOdd_select_sp_r().put("1",
							NumberUtil.convertToDouble(lists.get(1)[1]));
					item.getOdd_sp_all().put("让平",
							NumberUtil.convertToDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAwayR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_away_r_select()) {
					item.setOdd_away_r_select(false);
					item.getOdd_select_sp_r().remove("0");
					item.getOdd_sp_all().remove("让负");
				} else {
					item.setOdd_away_r_select(true);
					item.getOdd_select_sp_r().put("0",
							NumberUtil.convertToDouble(lists.get(1)[2]));
					item.getOdd_sp_all().put("让负",
							NumberUtil.convertToDouble(lists.get(1)[2]));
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
		// Requires the group string to be at least ten characters long; characters 5 to 9 are
		// shown.
		String date = groups.get(groupPosition).substring(5, 10);
		// Reads the first child of the group, so every group must hold at least one item or get(0)
		// throws.
		String week = items.get(groupPosition).get(0).getCodes()[1].substring(
				0, 2);
		int nums = items.get(groupPosition).size();
		// A new header view is inflated on each call and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		StringBuffer buffer = new StringBuffer();
		buffer.append(date).append(" ").append(week).append(" ").append(nums)
				.append("场比赛");
		riqi.setText(buffer.toString());
		// The arrow image follows the expanded state passed in by the list on each call.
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
		// Returns true only for the child at position 2 of any group.
		if (childPosition == 2) {
			return true;
		}
		return false;
	}

	/*
	 * 加入投注列表，未投注则去除
	 */
	private void addItem(ZqHGItem item) {
		if (item.isOdd_home_select() || item.isOdd_away_select()
				|| item.isOdd_draw_select() || item.isOdd_away_r_select()
				|| item.isOdd_draw_r_select() || item.isOdd_home_r_select()) {

			// The contains check keeps the item from being added twice when a second outcome is
			// picked on the same match.
			if (!Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.add(item);
			}
		} else {
			// An item leaves the shared list only once all six flags are false, such as after the
			// last selected button is clicked again.
			if (Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.remove(item);
			}
		}

		// Redrawing first lets the rows show the new selection before the callback reacts to the
		// updated shared list.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

}
