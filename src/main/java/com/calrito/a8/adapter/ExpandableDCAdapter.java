/*
 * Binds an expandable list of date groups whose children are dcjcItem matches with three tappable
 * outcome cells. getChildView reuses rows through spfViewHolder, formats the odds from the item's
 * strings array, and highlights each cell whose code ("3", "1" or "0") is in the item's code
 * collection. Tapping a cell toggles that code and calls bdAdd. bdAdd keeps the static
 * Utils.DCJC_SPF_ITEM_LIST in step with items that hold at least one code, notifies the listener
 * and redraws. childs.get(i) holds the matches of groups.get(i).
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.dcjcItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpandableDCAdapter extends BaseExpandableListAdapter {
	private Context context;
	List<String> groups;
	List<List<dcjcItem>> childs;



	private NotifyTextViewSetChanged changed;

	public ExpandableDCAdapter(Context context, List<String> groups,
                               List<List<dcjcItem>> childs, NotifyTextViewSetChanged changed) {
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
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final dcjcItem bdItem = (dcjcItem) getChild(groupPosition,
				childPosition);
		final String[] strings = bdItem.getStrings();

		// The holder is stored in the row's tag so recycled rows skip the findViewById lookups.
		spfViewHolder holder;

		if (convertView == null) {
			holder = new spfViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the list does not supply layout parameters for the
			// row root.
			convertView = (LinearLayout) inflater.inflate(
					R.layout.activity_dcjc_list_child, null);
			holder.teamName = (TextView) convertView
					.findViewById(R.id.list_child_team);
			holder.teamTime = (TextView) convertView
					.findViewById(R.id.list_child_time);
			holder.sTeam = (TextView) convertView
					.findViewById(R.id.jczq_sheng_name);
			holder.fTeam = (TextView) convertView
					.findViewById(R.id.jczq_fu_name);
			holder.sitem = (TextView) convertView
					.findViewById(R.id.jczq_sheng_lv_bi);
			holder.pitem = (TextView) convertView
					.findViewById(R.id.jczq_ping_lv_bi);
			holder.fitem = (TextView) convertView
					.findViewById(R.id.jczq_fu_lv_bi);
			holder.rangNum = (TextView) convertView
					.findViewById(R.id.jczq_sheng_rang);

			convertView.setTag(holder);
		} else {
			holder = (spfViewHolder) convertView.getTag();

			// Clears the old row's texts before rebinding; rangNum is not cleared here, but every
			// branch below sets it.
			resetViewHolder(holder);
		}

		// strings[15] holds comma-separated odds; fewer than three entries shows dashes in all
		// three cells.
		String[] buffer = strings[15].split(",");

		if (buffer.length < 3) {
			holder.sitem.setText("- -");

			holder.pitem.setText("- -");

			holder.fitem.setText("- -");

		} else {
			// Pads each odd to two decimals: "2" becomes "2.00", "1.5" becomes "1.50", and "1.55"
			// is left as is.
			if (buffer[0].contains(".")) {
				if (buffer[0].split("\\.")[1].length() == 2) {
					holder.sitem.setText("胜 " + buffer[0]);
				} else {
					holder.sitem.setText("胜 " + buffer[0] + "0");
				}
			} else {
				holder.sitem.setText("胜 " + buffer[0] + ".00");
			}
			if (buffer[1].contains(".")) {
				if (buffer[1].split("\\.")[1].length() == 2) {
					holder.pitem.setText("平 " + buffer[1]);
				} else {
					holder.pitem.setText("平 " + buffer[1] + "0");
				}
			} else {
				holder.pitem.setText("平 " + buffer[1] + ".00");
			}
			if (buffer[2].contains(".")) {
				if (buffer[2].split("\\.")[1].length() == 2) {
					holder.fitem.setText("负 " + buffer[2]);
				} else {
					holder.fitem.setText("负 " + buffer[2] + "0");
				}
			} else {
				holder.fitem.setText("负 " + buffer[2] + ".00");
			}
		}

		// The row label is strings[1] in grey followed by strings[2] in the colour held by
		// strings[16]. strings[16] must be a value Color.parseColor accepts, or binding throws.
		holder.teamName.setText(Html.fromHtml("<font color='#818181' >"
				+ strings[1] + " </font>" + "<font color='" + strings[16]
				+ "' >" + strings[2] + "</font>"));
		holder.teamName.setTextColor(Color.parseColor(strings[16]));

		// Keeps characters 11 to 15 of strings[7], the clock part of a "yyyy-MM-dd HH:mm..."
		// string.
		holder.teamTime.setText(strings[7].substring(11, 16));
		holder.teamTime.setTextColor(Color.parseColor("#818181"));

		// strings[5] must parse as an int. Negative values show in green as is, positive ones in
		// red with a leading "+" (1 becomes "+1"), and zero shows nothing.
		if (Integer.parseInt(strings[5]) < 0) {
			holder.rangNum.setText(Html.fromHtml("<font color='#42c437' >"
					+ strings[5] + "</font>"));
		} else if (Integer.parseInt(strings[5]) > 0) {
			holder.rangNum.setText(Html.fromHtml("<font color='#ea3636' >+"
					+ strings[5] + "</font>"));
		} else {
			holder.rangNum.setText("");
		}

		holder.sTeam.setText(strings[3]);
		holder.fTeam.setText(strings[4]);

		// Each cell sets both background and text colour in either branch, so a recycled row never
		// keeps another item's highlight.
		if (bdItem.getCode().contains("0")) {
			holder.fitem.setBackgroundColor(Color.parseColor("#ff5354"));
			holder.fitem.setTextColor(Color.WHITE);
		} else {
			holder.fitem.setBackgroundColor(Color.WHITE);
			holder.fitem.setTextColor(Color.BLACK);
		}

		if (bdItem.getCode().contains("1")) {
			holder.pitem.setBackgroundColor(Color.parseColor("#ff5354"));
			holder.pitem.setTextColor(Color.WHITE);
		} else {
			holder.pitem.setBackgroundColor(Color.WHITE);
			holder.pitem.setTextColor(Color.BLACK);
		}

		if (bdItem.getCode().contains("3")) {
			holder.sitem.setBackgroundColor(Color.parseColor("#ff5354"));
			holder.sitem.setTextColor(Color.WHITE);
		} else {
			holder.sitem.setBackgroundColor(Color.WHITE);
			holder.sitem.setTextColor(Color.BLACK);
		}

		// Listeners are reassigned on each bind so they capture the bdItem now shown in this row.
		holder.sitem.setOnClickListener(new View.OnClickListener() {

			// 胜
			@Override
			public void onClick(View v) {
				// The code is removed when present and added when absent, so repeated taps
				// alternate the selection.
				if (bdItem.getCode().contains("3")) {
					bdItem.getCode().remove("3");

				} else {
					bdItem.getCode().add("3");

				}
				bdAdd(bdItem);
			}
		});

		holder.pitem.setOnClickListener(new View.OnClickListener() {

			// 平
			@Override
			public void onClick(View v) {
				if (bdItem.getCode().contains("1")) {
					bdItem.getCode().remove("1");

				} else {
					bdItem.getCode().add("1");

				}
				bdAdd(bdItem);
			}
		});

		holder.fitem.setOnClickListener(new View.OnClickListener() {

			// 负
			@Override
			public void onClick(View v) {
				if (bdItem.getCode().contains("0")) {
					bdItem.getCode().remove("0");

				} else {
					bdItem.getCode().add("0");

				}
				bdAdd(bdItem);
			}
		});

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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String text = groups.get(groupPosition);
		// Indexed by Calendar.DAY_OF_WEEK minus one: Sunday (1) gives index 0, Monday (2) gives
		// "周一", and Saturday (7) gives index 6.
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		RelativeLayout linearLayout;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		linearLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_jczq_list_group, null);
		TextView riqi = (TextView) linearLayout
				.findViewById(R.id.list_group_riqi);
		String week = "";

		try {
			SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
			Date mDate = sDate.parse(text);
			Calendar cal = Calendar.getInstance();
			cal.setTime(mDate);
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			// Clamp keeps the array index non-negative.
			if (w < 0) {
				w = 0;
			}
			week = weekDays[w];
		} catch (ParseException e) {
			// On a parse failure, week stays empty and the header still shows the date text and
			// count.
			e.printStackTrace();
		}

		// The header combines the raw group text, the weekday, a fixed time window and the number
		// of matches in that group.
		riqi.setText(text + "　　" + week + "(12:00-次日12:00)　"
				+ childs.get(groupPosition).size() + "场可投");

		return linearLayout;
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
	 * Empties the text cells of a reused holder; colours and listeners are set again in
	 * getChildView.
	 */
	protected void resetViewHolder(spfViewHolder holder) {

		holder.teamName.setText(null);

		holder.teamTime.setText(null);

		holder.sTeam.setText(null);
		holder.fTeam.setText(null);

		holder.sitem.setText(null);

		holder.pitem.setText(null);

		holder.fitem.setText(null);

	}

	protected class spfViewHolder {

		public TextView teamName;

		public TextView teamTime;

		public TextView sTeam;
		public TextView fTeam;
		public TextView sitem;

		public TextView pitem;
		public TextView fitem;
		public TextView rangNum;
	}

	/**
	 * Adds the item to the shared list when its codes include any of "3", "1" or "0", and removes
	 * it when they include none. The contains guards prevent duplicate entries. The listener is
	 * told before the redraw.
	 */
	private void bdAdd(dcjcItem bdItem) {
		if (bdItem.getCode().contains("3") || bdItem.getCode().contains("1")
				|| bdItem.getCode().contains("0")) {
			if (!Utils.DCJC_SPF_ITEM_LIST.contains(bdItem)) {
				Utils.DCJC_SPF_ITEM_LIST.add(bdItem);

			}

		} else {
			if (Utils.DCJC_SPF_ITEM_LIST.contains(bdItem)) {
				Utils.DCJC_SPF_ITEM_LIST.remove(bdItem);

			}
		}
		changed.onClickSetChangedText();
		ExpandableDCAdapter.this.notifyDataSetChanged();
	}
}
