/*
 * Backs an expandable list where each group is a date string and each child is a BdBQCItem whose
 * codes array fills one row of match details and nine selectable odds cells. getChildView binds a
 * row, and each cell click toggles one of nine flags on the item, along with the matching entries
 * in its list, codeList and odd_sp map, then calls isAdd. isAdd keeps the shared static
 * Utils.BD_BQC_ITEM_LIST holding exactly the items that have at least one flag set. It then
 * refreshes the list so the cell highlights follow the flags, and notifies the
 * NotifyTextViewSetChanged callback. groups and childs are parallel: childs.get(i) holds the rows
 * shown under groups.get(i).
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.BdBQCItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.litesuits.common.utils.NumberUtil.convertToDouble;

public class ExpandableBDBQCAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows, read colours and strings, and start the web page activity from a row
	 * click.
	 */
	private Context context;
	/**
	 * Indexed by group position together with childs, so both lists must have the same size or
	 * getGroupView and getChildrenCount throw IndexOutOfBoundsException.
	 */
	List<String> groups;
	List<List<BdBQCItem>> childs;
	/**
	 * Called after every selection change, once the list has been asked to redraw.
	 */
	private NotifyTextViewSetChanged changed;

	/**
	 * The lists are stored by reference, so a caller that later changes them must call
	 * notifyDataSetChanged itself.
	 */
	public ExpandableBDBQCAdapter(Context context, List<String> groups,
			List<List<BdBQCItem>> childs,NotifyTextViewSetChanged changed) {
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
	 * The id is only the position inside the group; hasStableIds returns false, so the list does
	 * not expect ids to survive data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds one match row: it fills the text and the nine odds values from the item's codes,
	 * attaches click listeners that change the item's selection, then paints each cell from the
	 * item's flags.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final BdBQCItem item = (BdBQCItem) getChild(groupPosition,
				childPosition);
		// codes must have at least 17 entries, because index 16 is read for the name colour;
		// codes[15] is a comma-separated list whose first nine values feed the nine cells in
		// order.
		final String[] codes = item.getCodes();
		final String[] sps = codes[15].split("\\,");
		// A recycled row is reused as is; every listener, text, colour and background below is set
		// again on each bind, so nothing from the previous item stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bd_bqc, parent, false);
		}
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTrem = ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(convertView, R.id.away_team_name);
		
		View itemAnalyse = ViewHolderUtil.get(convertView, R.id.item_analyse);
		itemAnalyse.setVisibility(View.VISIBLE);
		LinearLayout llData = ViewHolderUtil.get(convertView, R.id.ll_data);
		// The listener is set again on each bind so that it captures this item's codes and not
		// those of the item the recycled row showed before.
		llData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last element of codes is used as the page url; when it is empty, the click
				// does nothing.
				if (!TextUtils.isEmpty(codes[codes.length - 1])) {
					Intent intent = new Intent();
					intent.putExtra("url", codes[codes.length - 1]);
					intent.putExtra(
							"title",
							context.getResources().getString(
									R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});
		View oddss = ViewHolderUtil.get(convertView, R.id.odd_ss);
		final TextView oddssName = ViewHolderUtil.get(convertView,
				R.id.odd_ss_name);
		final TextView oddssPoint = ViewHolderUtil.get(convertView,
				R.id.odd_ss_point);

		View oddsp = ViewHolderUtil.get(convertView, R.id.odd_sp);
		final TextView oddspName = ViewHolderUtil.get(convertView,
				R.id.odd_sp_name);
		final TextView oddspPoint = ViewHolderUtil.get(convertView,
				R.id.odd_sp_point);

		View oddsf = ViewHolderUtil.get(convertView, R.id.odd_sf);
		final TextView oddsfName = ViewHolderUtil.get(convertView,
				R.id.odd_sf_name);
		final TextView oddsfPoint = ViewHolderUtil.get(convertView,
				R.id.odd_sf_point);

		View oddps = ViewHolderUtil.get(convertView, R.id.odd_ps);
		final TextView oddpsName = ViewHolderUtil.get(convertView,
				R.id.odd_ps_name);
		final TextView oddpsPoint = ViewHolderUtil.get(convertView,
				R.id.odd_ps_point);

		View oddpp = ViewHolderUtil.get(convertView, R.id.odd_pp);
		final TextView oddppName = ViewHolderUtil.get(convertView,
				R.id.odd_pp_name);
		final TextView oddppPoint = ViewHolderUtil.get(convertView,
				R.id.odd_pp_point);

		View oddpf = ViewHolderUtil.get(convertView, R.id.odd_pf);
		final TextView oddpfName = ViewHolderUtil.get(convertView,
				R.id.odd_pf_name);
		final TextView oddpfPoint = ViewHolderUtil.get(convertView,
				R.id.odd_pf_point);

		View oddfs = ViewHolderUtil.get(convertView, R.id.odd_fs);
		final TextView oddfsName = ViewHolderUtil.get(convertView,
				R.id.odd_fs_name);
		final TextView oddfsPoint = ViewHolderUtil.get(convertView,
				R.id.odd_fs_point);

		View oddfp = ViewHolderUtil.get(convertView, R.id.odd_fp);
		final TextView oddfpName = ViewHolderUtil.get(convertView,
				R.id.odd_fp_name);
		final TextView oddfpPoint = ViewHolderUtil.get(convertView,
				R.id.odd_fp_point);

		View oddff = ViewHolderUtil.get(convertView, R.id.odd_ff);
		final TextView oddffName = ViewHolderUtil.get(convertView,
				R.id.odd_ff_name);
		final TextView oddffPoint = ViewHolderUtil.get(convertView,
				R.id.odd_ff_point);

		itemIndex.setText(codes[1]);
		itemName.setText(codes[2]);
		// codes[16] must be a colour string that Color.parseColor accepts, such as "#RRGGBB",
		// otherwise binding throws IllegalArgumentException.
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes characters 11 to 15, so codes[7] must be at least 16 characters long; for a
		// "yyyy-MM-dd HH:mm:ss" value this yields the "HH:mm" part.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		// Cell order 0 to 8 here matches the sps indices that the click listeners below store in
		// odd_sp, so a cell shows the same odd that it records when selected.
		setOddPoint(oddssPoint, sps, 0);
		setOddPoint(oddspPoint, sps, 1);
		setOddPoint(oddsfPoint, sps, 2);
		setOddPoint(oddpsPoint, sps, 3);
		setOddPoint(oddppPoint, sps, 4);
		setOddPoint(oddpfPoint, sps, 5);
		setOddPoint(oddfsPoint, sps, 6);
		setOddPoint(oddfpPoint, sps, 7);
		setOddPoint(oddffPoint, sps, 8);

		// 以下是设置标示开始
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
					item.getOdd_sp().put("3-3", convertToDouble(sps[0]));
				}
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
					item.getOdd_sp().put("3-1", convertToDouble(sps[1]));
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
					item.getOdd_sp().put("3-0", convertToDouble(sps[2]));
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
					item.getOdd_sp().put("1-3", convertToDouble(sps[3]));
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
					item.getOdd_sp().put("1-1", convertToDouble(sps[4]));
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
					item.getOdd_sp().put("1-0", convertToDouble(sps[5]));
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
					item.getOdd_sp().put("0-3", convertToDouble(sps[6]));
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
					item.getOdd_sp().put("0-1", convertToDouble(sps[7]));
				}
				isAdd(item);
			}
		});
		// This reads sps[8] directly, so the odds list needs nine values; unlike setOddPoint, no
		// fallback applies here.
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
					item.getOdd_sp().put("0-0", convertToDouble(sps[8]));
				}
				isAdd(item);
			}
		});
		// The highlight comes only from the item's flags, and both branches set the text colours
		// and background, so a recycled cell never keeps another item's selected look.
		if (item.isSs()) {
			oddssName.setTextColor(Color.WHITE);
			oddssPoint.setTextColor(Color.WHITE);
			oddss.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddssName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddssPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddss.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSp()) {
			oddspName.setTextColor(Color.WHITE);
			oddspPoint.setTextColor(Color.WHITE);
			oddsp.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddspName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddspPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddsp.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isSf()) {
			oddsfName.setTextColor(Color.WHITE);
			oddsfPoint.setTextColor(Color.WHITE);
			oddsf.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddsfName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddsfPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddsf.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isPs()) {
			oddpsName.setTextColor(Color.WHITE);
			oddpsPoint.setTextColor(Color.WHITE);
			oddps.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddpsName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddpsPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddps.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isPp()) {
			oddppName.setTextColor(Color.WHITE);
			oddppPoint.setTextColor(Color.WHITE);
			oddpp.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddppName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddppPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddpp.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isPf()) {
			oddpfName.setTextColor(Color.WHITE);
			oddpfPoint.setTextColor(Color.WHITE);
			oddpf.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddpfName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddpfPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddpf.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isFs()) {
			oddfsName.setTextColor(Color.WHITE);
			oddfsPoint.setTextColor(Color.WHITE);
			oddfs.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddfsName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddfsPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddfs.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isFp()) {
			oddfpName.setTextColor(Color.WHITE);
			oddfpPoint.setTextColor(Color.WHITE);
			oddfp.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddfpName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddfpPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddfp.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isFf()) {
			oddffName.setTextColor(Color.WHITE);
			oddffPoint.setTextColor(Color.WHITE);
			oddff.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			oddffName.setTextColor(context.getResources().getColor(R.color.table_option_text_color));
			oddffPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
			oddff.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		return convertView;
	}
	
	/**
	 * Shows one odd from sps, with "0.00" as the fallback text for a zero value or an index that
	 * is out of range.
	 */
	private void setOddPoint(TextView tvOddPoint,String[] sps,int index){
		try {
			// The parsed double is printed with Java's default formatting, so "2.5" shows as "2.5"
			// and "1.50" as "1.5"; only a value that prints as "0.0" is widened to "0.00".
			tvOddPoint.setText((""+ convertToDouble(sps[index])).equals("0.0") ? "0.00": ""+ convertToDouble(sps[index]));
		} catch (Exception e) {
			Log.v("ExpandableBDBQCAdapter", "获取到的赔率数据长度:"+sps.length+",当前索引:"+index);
			tvOddPoint.setText("0.00");
		}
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
	 * Builds a group header from the date string, the number of children in the group and the
	 * weekday that Utils.getWeekOfDate derives from the parsed date.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String date = groups.get(groupPosition);
		int nums = childs.get(groupPosition).size();
		// A new header is inflated on every call and convertView is ignored, so the title is never
		// left over from another group.
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);
		TextView riqi = ViewHolderUtil.get(view,
				R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view,
				R.id.list_item_parent_icon);
		// A new formatter is created on each call; SimpleDateFormat is not thread-safe, so it is
		// not kept in a field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt;
		try {
			dt = sdf.parse(date);
			String week = Utils.getWeekOfDate(dt);
			// Characters 5 to 9 of a "yyyy-MM-dd" string are the "MM-dd" part; the string must be
			// at least 10 characters long.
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
		return true;
	}
	
	/**
	 * Keeps the item in Utils.BD_BQC_ITEM_LIST exactly while at least one of its nine flags is
	 * true. For example, the first selected cell adds the item, and clearing its last selected
	 * cell removes it again.
	 */
	private void isAdd(BdBQCItem item) {
		if (!item.isSs() && !item.isSp() && !item.isSf()
				&& !item.isPs() && !item.isPp() && !item.isPf()
				&& !item.isFs() && !item.isFp() && !item.isFf()) {
			// The contains checks keep the item from being added twice or removed when it is
			// absent; both rely on BdBQCItem equality as the list checks it.
			if (Utils.BD_BQC_ITEM_LIST.contains(item)) {
				Utils.BD_BQC_ITEM_LIST.remove(item);
			}
		} else {
			if (!Utils.BD_BQC_ITEM_LIST.contains(item)) {
				Utils.BD_BQC_ITEM_LIST.add(item);
			}
		}
		// Redrawing runs getChildView again, which repaints the highlights from the updated flags;
		// the callback then lets the owner update its own text.
		this.notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

}
