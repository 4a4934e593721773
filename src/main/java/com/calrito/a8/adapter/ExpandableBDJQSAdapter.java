/*
 * Binds an expandable list of betting matches grouped by date, where each group header shows the
 * day, weekday and match count, and each child row shows one match with eight goal-total options
 * and their odds. Tapping an option toggles the selection flag, label list, code list and odds map
 * that the matching BdJQSItem keeps for that option, then redraws the rows. addItem then keeps the
 * shared Utils.BD_JQS_ITEM_LIST in step with which items have any selection and notifies the
 * NotifyTextViewSetChanged callback. Tapping the row's data area opens the URL in the item's last
 * string field.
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
import com.calrito.a8.entity.BdJQSItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Groups and childs are parallel lists: childs.get(i) holds the matches shown under the date
 * groups.get(i), so childs needs at least as many entries as groups or child lookups go out of
 * range.
 */
public class ExpandableBDJQSAdapter extends BaseExpandableListAdapter {
	List<String> groups;
	List<List<BdJQSItem>> childs;
	private Context context;
	/**
	 * Called after every option tap, whether the item was added to or removed from the shared
	 * selection list.
	 */
	private NotifyTextViewSetChanged changed;
	/**
	 * The pattern "0.00" always gives two decimal places, so an odds string "3.5" is shown as
	 * "3.50".
	 */
	private DecimalFormat df=new DecimalFormat("0.00");

	public ExpandableBDJQSAdapter(Context context, List<String> groups,
			List<List<BdJQSItem>> childs,
			NotifyTextViewSetChanged changed) {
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

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Reads all match data from the item's string array by fixed index, so the array must hold at
	 * least 17 entries and index 15 must hold at least eight comma-separated numbers, or this
	 * throws while binding.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Final so the click listeners created below capture this exact item, not whatever item
		// the recycled view shows later.
		final BdJQSItem item = (BdJQSItem) getChild(groupPosition,
				childPosition);
		final String[] codes=item.getStrings();
		// Entries 0 to 7 are the odds for the options 0 through 7+ goals, in that order; they are
		// parsed again on each tap, so a non-numeric entry throws NumberFormatException.
		final String[] sps=codes[15].split("\\,");
		// Rows are reused when the list supplies a convertView, so every widget below is fully
		// reset, including listeners and colors, to avoid showing a previous match's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bd_jqs, parent, false);
		}
		//赛事名、赛事时间、主队、客队
		TextView itemIndex = (TextView) ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName=(TextView)ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime=(TextView)ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTrem=(TextView)ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem=(TextView)ViewHolderUtil.get(convertView, R.id.away_team_name);
		ViewHolderUtil.get(convertView, R.id.item_analyse).setVisibility(View.VISIBLE);
		LinearLayout llData = (LinearLayout) ViewHolderUtil.get(convertView, R.id.ll_data);
		llData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty last field means the match has no linked page, and the tap does
				// nothing.
				if (!TextUtils.isEmpty(codes[codes.length-1])) {
					Intent intent = new Intent();
					intent.putExtra("url",codes[codes.length-1]);
					intent.putExtra("title", context.getResources().getString(R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});
		//赋值
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException when field 16 is not a valid color
		// string such as "#RRGGBB".
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes characters 11 to 15; for a value laid out as yyyy-MM-dd HH:mm:ss this yields
		// HH:mm.
		itemTime.setText(codes[7].substring(11,16)+" 截止");
		// Team names are parsed as HTML, so markup in fields 3 and 4 is rendered rather than shown
		// as text.
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		itemIndex.setText(codes[1]);
		//8个item选项
		View oddZero=ViewHolderUtil.get(convertView,R.id.odd_zero);
		TextView oddZeroName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_zero_name);
		TextView oddZeroPoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_zero_point);
		View oddOne=ViewHolderUtil.get(convertView,R.id.odd_one);
		TextView oddOneName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_one_name);
		TextView oddOnePoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_one_point);
		View oddTwo=ViewHolderUtil.get(convertView,R.id.odd_two);
		TextView oddTwoName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_two_name);
		TextView oddTwoPoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_two_point);
		
		View oddThree=ViewHolderUtil.get(convertView,R.id.odd_three);
		TextView oddThreeName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_three_name);
		TextView oddThreePoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_three_point);
		
		View oddFour=ViewHolderUtil.get(convertView,R.id.odd_four);
		TextView oddFourName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_four_name);
		TextView oddFourPoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_four_point);
		
		View oddFive=ViewHolderUtil.get(convertView,R.id.odd_five);
		TextView oddFiveName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_five_name);
		TextView oddFivePoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_five_point);
		
		View oddSix=ViewHolderUtil.get(convertView,R.id.odd_six);
		TextView oddSixName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_six_name);
		TextView oddSixPoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_six_point);
		
		View oddSeven=ViewHolderUtil.get(convertView,R.id.odd_seven);
		TextView oddSevenName=(TextView)ViewHolderUtil.get(convertView, R.id.odd_seven_name);
		TextView oddSevenPoint=(TextView)ViewHolderUtil.get(convertView, R.id.odd_seven_point);
		
		// The formatted value is compared with ".00" and replaced by "0.00" in that case;
		// otherwise the formatted odds appear unchanged. The same rule is repeated for all eight
		// options.
		oddZeroPoint.setText(df.format(Double.parseDouble(sps[0])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[0]))+"");
		oddOnePoint.setText(df.format(Double.parseDouble(sps[1])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[1]))+"");
		oddTwoPoint.setText(df.format(Double.parseDouble(sps[2])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[2]))+"");
		oddThreePoint.setText(df.format(Double.parseDouble(sps[3])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[3]))+"");
		oddFourPoint.setText(df.format(Double.parseDouble(sps[4])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[4]))+"");
		oddFivePoint.setText(df.format(Double.parseDouble(sps[5])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[5]))+"");
		oddSixPoint.setText(df.format(Double.parseDouble(sps[6])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[6]))+"");
		oddSevenPoint.setText(df.format(Double.parseDouble(sps[7])).equals(".00")?"0.00":df.format(Double.parseDouble(sps[7]))+"");
		// Each option listener applies the same toggle with its own key: the list gets the digit,
		// the code list gets the digit plus "球", the odds map gets the digit mapped to its parsed
		// odds, and the matching flag flips. Removal uses the same key, so the four stores stay
		// consistent only while they are changed together.
		oddZero.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected0()) {
					item.getList().remove("0");
					item.getCodeList().remove("0球");
					item.setSelected0(false);
					item.getOdd_sp().remove("0");
				} else {
					item.getList().add("0");
					item.getCodeList().add("0球");
					item.setSelected0(true);
					item.getOdd_sp().put("0", Double.parseDouble(sps[0]));
				}
				// Redraws every row so this row's colors follow the new flag, since the styling is
				// decided only during binding below.
				notifyDataSetChanged();
				// Runs after the item's flags are updated, because addItem decides membership from
				// those flags.
				addItem(item);
			}
		});
		oddOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected1()) {
					item.getList().remove("1");
					item.getCodeList().remove("1球");
					item.setSelected1(false);
					item.getOdd_sp().remove("1");
				} else {
					item.getList().add("1");
					item.getCodeList().add("1球");
					item.setSelected1(true);
					item.getOdd_sp().put("1", Double.parseDouble(sps[1]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected2()) {
					item.getList().remove("2");
					item.getCodeList().remove("2球");
					item.setSelected2(false);
					item.getOdd_sp().remove("2");
				} else {
					item.getList().add("2");
					item.getCodeList().add("2球");
					item.setSelected2(true);
					item.getOdd_sp().put("2", Double.parseDouble(sps[2]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected3()) {
					item.getList().remove("3");
					item.getCodeList().remove("3球");
					item.setSelected3(false);
					item.getOdd_sp().remove("3");
				} else {
					item.getList().add("3");
					item.getCodeList().add("3球");
					item.setSelected3(true);
					item.getOdd_sp().put("3", Double.parseDouble(sps[3]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected4()) {
					item.getList().remove("4");
					item.getCodeList().remove("4球");
					item.setSelected4(false);
					item.getOdd_sp().remove("4");
				} else {
					item.getList().add("4");
					item.getCodeList().add("4球");
					item.setSelected4(true);
					item.getOdd_sp().put("4", Double.parseDouble(sps[4]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddFive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected5()) {
					item.getList().remove("5");
					item.getCodeList().remove("5球");
					item.setSelected5(false);
					item.getOdd_sp().remove("5");
				} else {
					item.getList().add("5");
					item.getCodeList().add("5球");
					item.setSelected5(true);
					item.getOdd_sp().put("5", Double.parseDouble(sps[5]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddSix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected6()) {
					item.getList().remove("6");
					item.getCodeList().remove("6球");
					item.setSelected6(false);
					item.getOdd_sp().remove("6");
				} else {
					item.getList().add("6");
					item.getCodeList().add("6球");
					item.setSelected6(true);
					item.getOdd_sp().put("6", Double.parseDouble(sps[6]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		oddSeven.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.isSelected7()) {
					item.getList().remove("7");
					// The last option's label is "7+球" rather than "7球", and removal must use the
					// same label to find the entry that was added.
					item.getCodeList().remove("7+球");
					item.setSelected7(false);
					item.getOdd_sp().remove("7");
				} else {
					item.getList().add("7");
					item.getCodeList().add("7+球");
					item.setSelected7(true);
					item.getOdd_sp().put("7", Double.parseDouble(sps[7]));
				}
				notifyDataSetChanged();
				addItem(item);
			}
		});
		
		// Selected options get white text on the red shape; unselected ones fall back to the
		// resource colors and bordered white shape. Both branches are needed because a reused view
		// may still carry the other state.
		if (item.isSelected0()) {
			oddZeroName.setTextColor(0xffffffff);
			oddZeroPoint.setTextColor(0xffffffff);
			oddZero.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddZeroName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddZeroPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddZero.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		if (item.isSelected1()) {
			oddOneName.setTextColor(0xffffffff);
			oddOnePoint.setTextColor(0xffffffff);
			oddOne.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddOneName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddOnePoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddOne.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		if (item.isSelected2()) {
			oddTwoName.setTextColor(0xffffffff);
			oddTwoPoint.setTextColor(0xffffffff);
			oddTwo.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddTwoName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddTwoPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddTwo.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSelected3()) {
			oddThreeName.setTextColor(0xffffffff);
			oddThreePoint.setTextColor(0xffffffff);
			oddThree.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddThreeName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddThreePoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddThree.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSelected4()) {
			oddFourName.setTextColor(0xffffffff);
			oddFourPoint.setTextColor(0xffffffff);
			oddFour.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddFourName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddFourPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddFour.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSelected5()) {
			oddFiveName.setTextColor(0xffffffff);
			oddFivePoint.setTextColor(0xffffffff);
			oddFive.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddFiveName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddFivePoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddFive.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSelected6()) {
			oddSixName.setTextColor(0xffffffff);
			oddSixPoint.setTextColor(0xffffffff);
			oddSix.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddSixName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddSixPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddSix.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSelected7()) {
			oddSevenName.setTextColor(0xffffffff);
			oddSevenPoint.setTextColor(0xffffffff);
			oddSeven.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddSevenName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddSevenPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddSeven.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		return convertView;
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

	/**
	 * Inflates a fresh header every time and ignores convertView, so no old header state can leak
	 * into this one.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String date = (String) getGroup(groupPosition);

		// The count shown in the header is the number of matches in this group, read from the
		// parallel childs list.
		int nums = childs.get(groupPosition).size();

		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_parent, parent, false);
		
		TextView riqi = (TextView) ViewHolderUtil.get(view,R.id.list_item_parent_title);
		
		ImageView icon = (ImageView) ViewHolderUtil.get(view, R.id.list_item_parent_icon);

		// The group key must parse as yyyy-MM-dd. If it does not, the stack trace is printed and
		// the title text is left unset, while the icon is still set below.
		try {
			Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			String week = Utils.getWeekOfDate(dt);
			// Characters 5 to 9 give MM-dd. A group with three matches therefore reads as "MM-dd
			// <weekday> 3场比赛".
			riqi.setText(date.substring(5, 10)+"  "+week+" "+nums+"场比赛");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The icon follows the expansion state passed in by the list, so it flips on each expand
		// or collapse redraw.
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
	 * Keeps Utils.BD_JQS_ITEM_LIST holding exactly the items that have at least one of the eight
	 * options selected. The contains check prevents the same item from being added twice across
	 * repeated taps. When the last option is cleared, the item is removed. Membership relies on
	 * BdJQSItem's equals, and the list is shared state outside this adapter.
	 */
	private void addItem(BdJQSItem item) {
		if (item.isSelected0() || item.isSelected1() || item.isSelected2() || item.isSelected3()
				|| item.isSelected4() || item.isSelected5() || item.isSelected6() || item.isSelected7()) {
			if (!Utils.BD_JQS_ITEM_LIST.contains(item)) {
				Utils.BD_JQS_ITEM_LIST.add(item);
			}
		} else 
			if (Utils.BD_JQS_ITEM_LIST.contains(item)) {
			Utils.BD_JQS_ITEM_LIST.remove(item);
		}
		// Fires in both branches, even when membership did not change, so the listener can refresh
		// its text after any tap.
		changed.onClickSetChangedText();
	}
}
