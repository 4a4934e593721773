/*
 * Adapter for a two-level expandable list that shows match rows grouped by the group strings and
 * lets the user pick entries in a dialog of twelve cells. The list `datas` mirrors `childs` one
 * `DataHolder` per row and holds a draft of each row's picks while its dialog is open.
 * `getChildView` builds the row and wires a click that opens the dialog; cell taps change only the
 * draft through `changeTextState`. Confirm copies the draft into the `LqSFCItem` and calls
 * `addItem`, and cancel copies the item back over the draft. `addItem` keeps the shared
 * `Utils.LQ_SFC_ITEM_LIST` in step, then redraws the list and fires the callback.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.dialog.LQSFCDialog;
import com.calrito.a8.entity.LqSFCItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 篮球-->胜负差
 * 
 */
public class ExpandableLQSFCAdapter extends BaseExpandableListAdapter {
	/**
	 * Most recently opened dialog; the cell listener and both `creatTextView` overloads read this
	 * field, so it must be assigned before they run.
	 */
	private LQSFCDialog dialog;
	/**
	 * Pattern "#.00" always prints two decimals and drops a zero integer part, so 3.5 becomes
	 * "3.50" and 0.75 becomes ".75".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	private Context context;
	private List<String> groups;
	private List<List<LqSFCItem>> childs;
	private NotifyTextViewSetChanged changed;
	/**
	 * Draft selections, indexed the same way as `childs`: `datas.get(g).get(c)` belongs to
	 * `childs.get(g).get(c)`.
	 */
	private List<ArrayList<DataHolder>> datas;
	/***
	 * @param context
	 *            上下文
	 * @param groups
	 *            组元素
	 * @param childs
	 *            子元素
	 * @param changed
	 *            回调接口
	 */
	public ExpandableLQSFCAdapter(Context context, List<String> groups, List<List<LqSFCItem>> childs,
			NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
		this.datas = new ArrayList<ArrayList<DataHolder>>();
		// Builds one empty draft per child, so the two nested lists have the same shape when
		// construction finishes.
		for (int i = 0; i < childs.size(); i++) {
			ArrayList<DataHolder> list = new ArrayList<ExpandableLQSFCAdapter.DataHolder>();
			for (int j = 0; j < childs.get(i).size(); ++j) {
				DataHolder dh =  new DataHolder();
				dh.selectNum = 0;
				dh.odd_select_sfc = new HashMap<String, String>();
				dh.odd_sp = new HashMap<String, Double>();
				list.add(j,dh);
			}
			datas.add(list);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every call to `getChild` pulls the item's count and maps into its draft, with the draft
		// maps as first argument; confirm and cancel call the same helpers in the opposite order,
		// so the first argument is the one being filled.
		datas.get(groupPosition).get(childPosition).selectNum = childs.get(groupPosition).get(childPosition).getSelectNum();
		Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_sfc, childs.get(groupPosition).get(childPosition).getOdd_select_sfc());
		Utils.replaceMapValueDouble(datas.get(groupPosition).get(childPosition).odd_sp, childs.get(groupPosition).get(childPosition).getOdd_sp());
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final int gp = groupPosition;
		final int cp = childPosition;
		// Going through `getChild` resets the draft from the item before the row is drawn.
		final LqSFCItem item = (LqSFCItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// The fourth array of this result, indices 0 to 11, supplies the twelve values shown in
		// the dialog cells.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		// A new view is inflated on every call and `convertView` is not reused, so no leftover
		// state from another row has to be cleared.
		View view = LayoutInflater.from(context).inflate(R.layout.item_lq_sfc, parent, false);
		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddSelect = ViewHolderUtil.get(view, R.id.hh_select);

		itemIndex.setText(codes[1].substring(2));// 赛事编号
		itemName.setText(codes[2]);
		// `Color.parseColor` throws `IllegalArgumentException` if `codes[16]` is not a colour
		// string it accepts.
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes the five characters at indices 11 to 15, so `codes[6]` must be at least 16
		// characters long.
		itemTime.setText(codes[6].substring(11, 16) + " 截止");
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		// Only the fourth character of `codes[18]` is tested; it also sets the item's flag, so
		// drawing the row changes the item.
		if (codes[18].substring(3, 4).equals("0")) {
			itemDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			itemDg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}

		if (item.getOdd_select_sfc().size() != 0) {
			int count = 0;
			StringBuffer buffer = new StringBuffer();
			Iterator<Map.Entry<String, String>> lter = item.getOdd_select_sfc().entrySet().iterator();
			// `count` is pre-incremented, so at most three entries are appended; it reaches 4 only
			// when a fourth entry exists. With 5 entries, count goes 1, 2, 3 and the fourth test
			// stops at 4, adding ",...". With exactly 3 entries, `hasNext` fails first and count
			// stays 3. Which entries appear depends on `HashMap` order.
			while (lter.hasNext() && ++count < 4) {
				Map.Entry<String, String> entry = lter.next();
				// Keys "11" to "16" parse above 10 and get the first label; keys "01" to "06" get
				// the second.
				if (Integer.parseInt(entry.getKey()) > 10) {
					buffer.append("客胜" + entry.getValue() + ",");
				} else {
					buffer.append("主胜" + entry.getValue() + ",");
				}
			}
			// Removes the trailing comma; at least one entry was appended because the map is not
			// empty.
			buffer.deleteCharAt(buffer.length() - 1);
			if (count == 4) {
				buffer.append(",...");
			}
			oddSelect.setText(buffer.toString());
			oddSelect.setTextColor(context.getResources().getColor(R.color.hongse));
		} else {
			oddSelect.setText("点击选择胜分差");
			oddSelect.setTextColor(context.getResources().getColor(R.color.betting_txt_common));
		}

		oddSelect.setTag(item);
		oddSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and replaces the field. The listener reads
				// `dialog` when a cell is tapped, so it refers to the dialog that is showing.
				dialog = new LQSFCDialog(context, R.style.delete_dialog, new LQSFCDialog.SFCDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_odd_01:
							// The twelve cells pair key "0n" or "1n" with index n-1 or n+5 of the
							// value array; these keys must match the `containsKey` checks below
							// and the key parsing in the summary loop.
							changeTextState(dialog.odd01, datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[0], "01", item,gp,cp);
							break;
						case R.id.dialog_odd_02:
							changeTextState(dialog.odd02, datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[1], "02", item,gp,cp);
							break;
						case R.id.dialog_odd_03:
							changeTextState(dialog.odd03, datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[2], "03", item,gp,cp);
							break;
						case R.id.dialog_odd_04:
							changeTextState(dialog.odd04, datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[3], "04", item,gp,cp);
							break;
						case R.id.dialog_odd_05:
							changeTextState(dialog.odd05, datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[4], "05", item,gp,cp);
							break;
						case R.id.dialog_odd_06:
							changeTextState(dialog.odd06, datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[5], "06", item,gp,cp);
							break;
						case R.id.dialog_odd_11:
							changeTextState(dialog.odd11, datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[6], "11", item,gp,cp);
							break;
						case R.id.dialog_odd_12:
							changeTextState(dialog.odd12, datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[7], "12", item,gp,cp);
							break;
						case R.id.dialog_odd_13:
							changeTextState(dialog.odd13, datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[8], "13", item,gp,cp);
							break;
						case R.id.dialog_odd_14:
							changeTextState(dialog.odd14, datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[9], "14", item,gp,cp);
							break;
						case R.id.dialog_odd_15:
							changeTextState(dialog.odd15, datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[10], "15", item,gp,cp);
							break;
						case R.id.dialog_odd_16:
							changeTextState(dialog.odd16, datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[11], "16", item,gp,cp);
							break;
						case R.id.dialog_confirm:
							// Commits the draft to the item, then `addItem` updates the shared
							// list and redraws.
							item.setSelectNum(datas.get(gp).get(cp).selectNum);
							Utils.replaceMapValueString(item.getOdd_select_sfc(), datas.get(gp).get(cp).odd_select_sfc);
							Utils.replaceMapValueDouble(item.getOdd_sp(), datas.get(gp).get(cp).odd_sp);
							dialog.dismiss();
							addItem(item);
							break;
						case R.id.dialog_cancel:
							// Throws away the draft by copying the item's committed state back
							// into it.
							datas.get(gp).get(cp).selectNum = item.getSelectNum();
							Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_sfc, item.getOdd_select_sfc());
							Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp, item.getOdd_sp());
							dialog.dismiss();
							break;
						}
					}
				});
				// `creatTextView` reads the `dialog` field, so these calls must come after the
				// assignment above.
				creatTextView(R.id.dialog_home_team, codes[4] + "(客)");
				creatTextView(R.id.dialog_draw_team, codes[3] + "(主)");

				// Cells start from the item's committed picks; the draft was loaded from the same
				// item in `getChild` when the row was drawn.
				creatTextView(R.id.dialog_odd_01, item.getOdd_select_sfc().containsKey("01"), "1-5", lists.get(3)[0]);
				creatTextView(R.id.dialog_odd_02, item.getOdd_select_sfc().containsKey("02"), "6-10", lists.get(3)[1]);
				creatTextView(R.id.dialog_odd_03, item.getOdd_select_sfc().containsKey("03"), "11-15", lists.get(3)[2]);
				creatTextView(R.id.dialog_odd_04, item.getOdd_select_sfc().containsKey("04"), "16-20", lists.get(3)[3]);
				creatTextView(R.id.dialog_odd_05, item.getOdd_select_sfc().containsKey("05"), "21-25", lists.get(3)[4]);
				creatTextView(R.id.dialog_odd_06, item.getOdd_select_sfc().containsKey("06"), "26+", lists.get(3)[5]);

				creatTextView(R.id.dialog_odd_11, item.getOdd_select_sfc().containsKey("11"), "1-5", lists.get(3)[6]);
				creatTextView(R.id.dialog_odd_12, item.getOdd_select_sfc().containsKey("12"), "6-10", lists.get(3)[7]);
				creatTextView(R.id.dialog_odd_13, item.getOdd_select_sfc().containsKey("13"), "11-15", lists.get(3)[8]);
				creatTextView(R.id.dialog_odd_14, item.getOdd_select_sfc().containsKey("14"), "16-20", lists.get(3)[9]);
				creatTextView(R.id.dialog_odd_15, item.getOdd_select_sfc().containsKey("15"), "21-25", lists.get(3)[10]);
				creatTextView(R.id.dialog_odd_16, item.getOdd_select_sfc().containsKey("16") ? true : false, "26+", lists.get(3)[11]);
				// With cancel-on-back and outside-touch turned off, the dialog closes only through
				// the confirm or cancel buttons, so the draft is always either committed or
				// reverted.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
		return view;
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
		String date = groups.get(groupPosition).substring(5, 10);
		// Reads the first child, so every group needs at least one child or `get(0)` throws.
		String week = childs.get(groupPosition).get(0).getCodes()[1].substring(0, 2);
		int nums = childs.get(groupPosition).size();

		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		riqi.setText(date + " " + week + " " + nums + "场比赛");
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
	 * Toggles `code` in the draft: if present, removes it from both draft maps and decrements
	 * `selectNum`; if absent, adds it and increments. It then restyles the cell to match.
	 * `Double.parseDouble(sp)` throws `NumberFormatException` on a non-numeric value.
	 */
	private void changeTextState(TextView view, HashMap<String, String> map, String name, String sp, String code, LqSFCItem item , int gp , int cp) {

		if (map == null) {
			map = new HashMap<String, String>();
		}
		// Recreates the draft odds map if it was nulled, so the following put and remove calls
		// cannot hit null.
		if(datas.get(gp).get(cp).odd_sp == null){
			datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
		}
		if (map.containsKey(code)) {
			map.remove(code);
			datas.get(gp).get(cp).odd_sp.remove(code);
			Spanned spanned = Html.fromHtml(name + "<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			// Cells `dialog_odd_06` and `dialog_odd_13` use corner-shaped drawables; every other
			// cell gets a plain background colour.
			switch (view.getId()) {
			case R.id.dialog_odd_06:
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			case R.id.dialog_odd_13:
				view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(R.color.baise));
			}
			datas.get(gp).get(cp).selectNum--;
		} else {
			map.put(code, name);
			datas.get(gp).get(cp).odd_sp.put(code, NumberUtil.convertToDouble(sp));
			// The selected style omits the gray font tag, so the value takes the white text colour
			// set below.
			Spanned spanned = Html.fromHtml(name + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_06:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			case R.id.dialog_odd_13:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
			}
			datas.get(gp).get(cp).selectNum++;
		}

	}

	/**
	 * Styles a cell from a boolean without touching any draft state; used only to draw the
	 * dialog's first state.
	 */
	private void creatTextView(int resId, boolean isChecked, String name, String sp) {

		TextView view = (TextView) dialog.getView().findViewById(resId);
		changeBg(view, isChecked, name, sp);
	}

	private void creatTextView(int resId, String text) {
		TextView view = (TextView) dialog.getView().findViewById(resId);
		view.setText(text);
	}

	/**
	 * Uses the same text and background rules as `changeTextState`, so a cell looks the same
	 * whether it was styled at opening or by a tap.
	 */
	private void changeBg(TextView view, boolean isChecked, String name, String sp) {
		if (isChecked) {
			Spanned spanned = Html.fromHtml(name + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_06:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			case R.id.dialog_odd_13:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
			}
		} else {
			Spanned spanned = Html.fromHtml(name + "<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			switch (view.getId()) {
			case R.id.dialog_odd_13:
				view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_06:
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(R.color.baise));
			}
		}
	}

	/***
	 * 把选中的item加入LQ_SFC_ITEM_LIST列表
	 * 
	 * @param item
	 *            根据item已选的胜分差来判断是加入LQ_SFC_ITEM_LIST还是从中删除
	 */
	private void addItem(LqSFCItem item) {
		// A row stays in the shared list exactly while it has at least one pick; the `contains`
		// checks keep it from being added twice.
		if (item.getOdd_select_sfc().size() != 0) {
			if (!Utils.LQ_SFC_ITEM_LIST.contains(item)) {
				Utils.LQ_SFC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_SFC_ITEM_LIST.contains(item)) {
				Utils.LQ_SFC_ITEM_LIST.remove(item);
			}
		}
		// Redraws the rows so the summary text reflects the commit, then tells the host through
		// the callback.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
	
	/**
	 * Per-row draft: picked keys mapped to their range labels, the same keys mapped to parsed
	 * values, and the number of picks.
	 */
	class DataHolder{
		public HashMap<String, String> odd_select_sfc;
		public HashMap<String, Double> odd_sp;
		public int selectNum;
	}
}
