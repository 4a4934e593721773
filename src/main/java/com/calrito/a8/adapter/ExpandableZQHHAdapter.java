/*
 * Backs an expandable list of matches grouped by the strings in groups, where each row shows a
 * match's win/draw/loss and handicap odds plus a button that opens a ZQHHDialog covering all five
 * plays. Each ZqHHItem holds the committed selection, and a parallel DataHolder per child holds a
 * draft that getChild refreshes from the item whenever a row is bound. Taps inside the dialog edit
 * only the draft through changeTextState. Confirm copies the draft into the item, and cancel
 * copies the item back into the draft. The row's own odds cells edit the item directly, and both
 * paths finish in addItem, which updates Utils.ZQ_HH_ITEM_LIST and refreshes the list and the
 * NotifyTextViewSetChanged listener.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.dialog.ZQHHDialog;
import com.calrito.a8.entity.ZqHHItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Group positions index groups, items and datas alike, so items needs an entry for every position
 * in groups, and each inner list of datas has the same length as the matching list in items.
 */
public class ExpandableZQHHAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	private List<List<ZqHHItem>> items;
	/**
	 * Holds only the most recently opened dialog. The dialog listener, creatTextView and
	 * showNoData all read this field, so it must be assigned before any of them runs.
	 */
	private ZQHHDialog hhDialog;
	/**
	 * Called at the end of every addItem so the owning screen can refresh text that depends on the
	 * current selection.
	 */
	private NotifyTextViewSetChanged changed;
	/**
	 * Two decimal places with no forced integer digit: 2.1 formats as "2.10", and 0.9 formats as
	 * ".90".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Draft selections, one DataHolder per child, built once in the constructor in the same shape
	 * as items, so datas.get(g).get(c) pairs with items.get(g).get(c).
	 */
	private List<ArrayList<DataHolder>> datas;
	/**
	 * Play-type labels in the order of the five flag characters read by dgPrompt and showNoData: 0
	 * win/draw/loss, 1 total goals, 2 correct score, 3 half/full time, 4 handicap. Each label ends
	 * in the separator 、, and dgPrompt trims that separator off the joined text.
	 */
	private String[] desc = { "胜平负、", "总进球、", "比分、", "半全场、", "让球胜平负、" };

	/**
	 * The draft structure is built only here, so the group and child counts of items must not grow
	 * after construction. Each holder starts with a zero count and empty, non-null collections.
	 */
	public ExpandableZQHHAdapter(Context context, List<String> groups,
			List<List<ZqHHItem>> items, NotifyTextViewSetChanged changed) {
		super();
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
		datas = new ArrayList<ArrayList<DataHolder>>();
		for (int i = 0; i < items.size(); i++) {
			ArrayList<DataHolder> list = new ArrayList<DataHolder>();
			for (int j = 0; j < items.get(i).size(); j++) {
				DataHolder dh = new DataHolder();
				dh.selectNum = 0;
				dh.odd_select = new HashMap<String, String>();
				dh.odd_select_r = new HashMap<String, String>();
				dh.odd_select_bqc = new HashMap<String, String>();
				dh.odd_select_jqs = new HashMap<String, String>();
				dh.odd_select_cbf = new HashSet<String>();
				dh.odd_sp = new HashMap<String, Double>();
				// Inserting at index j into a list whose size is j appends, so each holder's
				// position equals its child position.
				list.add(j, dh);
			}
			datas.add(list);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		datas.get(groupPosition).get(childPosition).selectNum = items.get(groupPosition).get(childPosition)
				.getSelectNum();
		Utils.replaceMapValueString(
				datas.get(groupPosition).get(childPosition).odd_select,
				items.get(groupPosition).get(childPosition).getOdd_select());
		Utils.replaceMapValueString(
				datas.get(groupPosition).get(childPosition).odd_select_r,
				items.get(groupPosition).get(childPosition).getOdd_select_r());
		Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_bqc,
						items.get(groupPosition).get(childPosition).getOdd_select_bqc());
		Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_jqs,
						items.get(groupPosition).get(childPosition).getOdd_select_jqs());
		Utils.replaceSetValue(datas.get(groupPosition).get(childPosition).odd_select_cbf,
						items.get(groupPosition).get(childPosition).getOdd_select_cbf());
		Utils.replaceMapValueDouble(datas.get(groupPosition).get(childPosition).odd_sp,
				items.get(groupPosition).get(childPosition).getOdd_sp());
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just child positions, and hasStableIds returns false, so the list cannot follow
		// a row across data changes by its id.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Final copies used inside the dialog listener to look up this row's DataHolder.
		final int gp = groupPosition;
		final int cp = childPosition;
		final ZqHHItem item = (ZqHHItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// lists is indexed by play: 0 win/draw/loss (3 odds), 1 handicap (3), 2 total goals (8,
		// the last being 7+), 3 correct score (31), 4 half/full time (9). This order differs from
		// desc, where score is 2 and half/full time is 3.
		final List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[16]);
		// Inflates only when there is no view to recycle. ViewHolderUtil.get then finds the child
		// views on whichever view is in use.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_zq_hh, parent, false);
		}
		final TextView itemIndex = (TextView) ViewHolderUtil.get(convertView, R.id.item_index);
		final TextView itemName = (TextView) ViewHolderUtil.get(convertView, R.id.item_name);
		final TextView itemTime = (TextView) ViewHolderUtil.get(convertView, R.id.item_time);
		final TextView homeTeam = (TextView) ViewHolderUtil.get(convertView, R.id.home_team_name);
		final TextView awayTeam = (TextView) ViewHolderUtil.get(convertView, R.id.away_team_name);
		final TextView oddHome = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home);
		final TextView oddDraw = (TextView) ViewHolderUtil.get(convertView, R.id.odd_draw);
		final TextView oddAway = (TextView) ViewHolderUtil.get(convertView, R.id.odd_away);
		final ImageView dgFlag = (ImageView) ViewHolderUtil.get(convertView, R.id.flag_dan);
		final ImageView dgFlagR = (ImageView) ViewHolderUtil.get(convertView, R.id.flag_dan_rang);
		final TextView oddHomeR = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home_rang);
		final TextView oddDrawR = (TextView) ViewHolderUtil.get(convertView, R.id.odd_draw_rang);
		final TextView oddAwayR = (TextView) ViewHolderUtil.get(convertView, R.id.odd_away_rang);
		final TextView rangNum = (TextView) ViewHolderUtil.get(convertView, R.id.rang_num);
		final TextView oddDataClose = (TextView) ViewHolderUtil.get(convertView, R.id.odd_data_close);
		final TextView oddDataCloseR = (TextView) ViewHolderUtil.get(convertView,
				R.id.odd_rang_data_close);
		final LinearLayout oddData = (LinearLayout) ViewHolderUtil.get(convertView, R.id.odd_data);
		final LinearLayout oddDataR = (LinearLayout) ViewHolderUtil.get(convertView,
				R.id.odd_rang_data);
		final TextView hhSelect = (TextView) ViewHolderUtil.get(convertView, R.id.hh_select);
		final View homepage = ViewHolderUtil.get(convertView, R.id.item_analyse);
		// Set on every bind, so a recycled row shows the view whatever state it had before.
		homepage.setVisibility(View.VISIBLE);
		LinearLayout llData = (LinearLayout) ViewHolderUtil.get(convertView, R.id.ll_data);
		llData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last element of codes is used as a page address. An empty value makes the
				// click do nothing; otherwise HBannerActiveActivity opens with that address and
				// the live_title string.
				if (!TextUtils.isEmpty(codes[codes.length - 1])) {
					Intent intent = new Intent();
					intent.putExtra("url", codes[codes.length - 1]);
					intent.putExtra("title", context.getResources()
							.getString(R.string.live_title));
					intent.setClass(context, HBannerActiveActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// A "1" in the first character of codes[8] hides the win/draw/loss odds and shows the
		// closed text, matching showNoData in the dialog. Any other value shows the odds formatted
		// with df, and character 4 does the same for the handicap row below. codes[8] must
		// therefore have at least five characters.
		if (codes[8].substring(0, 1).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		} else {
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);
			// Each odds string must be numeric; Double.parseDouble throws NumberFormatException
			// otherwise.
			oddHome.setText("胜 " + (df.format(NumberUtil.convertToDouble(lists.get(0)[0]))));
			oddDraw.setText("平 " + (df.format(Double.parseDouble(lists.get(0)[1]))));
			oddAway.setText("负 " + (df.format(Double.parseDouble(lists.get(0)[2]))));
			// A "0" at the same position of codes[19] shows the flag and sets the item's
			// open-danguan flag for this play. The flag is only updated while the odds are shown,
			// so a closed section leaves the item's earlier value as it was.
			if (codes[19].substring(0, 1).equals("0")) {
				dgFlag.setVisibility(View.VISIBLE);
				item.setOpenDanguan_frq(true);
			} else {
				dgFlag.setVisibility(View.GONE);
				item.setOpenDanguan_frq(false);
			}
		}
		if (codes[8].substring(4, 5).equals("1")) {
			oddDataCloseR.setVisibility(View.VISIBLE);
			oddDataR.setVisibility(View.GONE);
		} else {
			oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
			oddHomeR.setText("胜 " + df.format(Double.parseDouble(lists.get(1)[0])));
			oddDrawR.setText("平 " + df.format(Double.parseDouble(lists.get(1)[1])));
			oddAwayR.setText("负 " + df.format(Double.parseDouble(lists.get(1)[2])));
			if (codes[19].substring(4, 5).equals("0")) {
				dgFlagR.setVisibility(View.VISIBLE);
				item.setOpenDanguan_rq(true);
			} else {
				dgFlagR.setVisibility(View.GONE);
				item.setOpenDanguan_rq(false);
			}
		}
		// Positions 1, 2 and 3 of codes[19] set the danguan flags for total goals, correct score
		// and half/full time. The row has no views for these plays, so only the item changes.
		if (codes[19].substring(1, 2).equals("0")) {
			item.setOpenDanguan_jqs(true);
		} else {
			item.setOpenDanguan_jqs(false);
		}
		if (codes[19].substring(2, 3).equals("0")) {
			item.setOpenDanguan_cbf(true);
		} else {
			item.setOpenDanguan_cbf(false);
		}
		if (codes[19].substring(3, 4).equals("0")) {
			item.setOpenDanguan_bqc(true);
		} else {
			item.setOpenDanguan_bqc(false);
		}
		// Characters 2 to 4 of codes[1] form the row index. getGroupView reads characters 0 and 1
		// of the same field for the group header.
		itemIndex.setText(codes[1].substring(2, 5));
		itemName.setText(codes[2]);
		// codes[17] must be a colour string that Color.parseColor accepts; otherwise the call
		// throws IllegalArgumentException.
		itemName.setTextColor(Color.parseColor(codes[17]));
		// Takes characters 11 to 15 of codes[7] and appends the 截止 suffix, so codes[7] needs at
		// least 16 characters.
		itemTime.setText(codes[7].substring(11, 16) + " 截止");
		// Team names are parsed as HTML, so markup in codes[3] and codes[4] is rendered rather
		// than shown as plain text.
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));
		// The handicap value in codes[5] must parse as an int. Positive values get a + sign and
		// red styling, and negative values get green. Zero matches neither branch, so a recycled
		// view keeps the text and colours it had before.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setText("+" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_red_left);
			rangNum.setTextColor(context.getResources().getColor(
					R.color.betting_txt_red));
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setText("" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_green_left);
			rangNum.setTextColor(context.getResources().getColor(
					R.color.betting_txt_green));
		}
		// The button shows the count one character per line, so with two options chosen it reads
		// 已, 选, 2, 项 on four lines. With nothing chosen it shows the 展开 prompt on a white bordered
		// background.
		if (item.getSelectNum() != 0) {
			hhSelect.setText("已\n选\n" + item.getSelectNum() + "\n项");
			hhSelect.setTextColor(Color.WHITE);
			hhSelect.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			hhSelect.setText("展\n\n开");
			hhSelect.setTextColor(context.getResources().getColor(
					R.color.betting_txt_common));
			hhSelect.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		hhSelect.setTag(item);
		/**
		 * 点击选择项，弹出相应dialog
		 */
		hhSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every click and stored in hhDialog before the
				// creatTextView calls below, because those helpers find their views through
				// hhDialog.getView().
				hhDialog = new ZQHHDialog(context, R.style.delete_dialog,
						new ZQHHDialog.HHDialogListener() {
							@Override
							public void onClick(View v) {
								// Each option case toggles one draft entry through
								// changeTextState, passing the cell, the draft collection for that
								// play, the label, the odds string from lists and the key to
								// store. Win/draw/loss keys are 3, 1 and 0, and half/full keys
								// join two of these, e.g. 3-1. Score keys are the score itself,
								// with 9:0, 9:9 and 0:9 used for the win, draw and loss "other"
								// cells.
								switch (v.getId()) {
								case R.id.dialog_odd_home:
									changeTextState(
											hhDialog.oddHome,
											datas.get(gp).get(cp).odd_select,
											"胜", lists.get(0)[0], "3", item, gp,
											cp);
									break;
								case R.id.dialog_odd_draw:
									changeTextState(
											hhDialog.oddDraw,
											datas.get(gp).get(cp).odd_select,
											"平", lists.get(0)[1], "1", item, gp,
											cp);
									break;
								case R.id.dialog_odd_away:
									changeTextState(
											hhDialog.oddAway,
											datas.get(gp).get(cp).odd_select,
											"负", lists.get(0)[2], "0", item, gp,
											cp);
									break;
								case R.id.dialog_odd_home_rang:
									changeTextState(
											hhDialog.oddHomeR,
											datas.get(gp).get(cp).odd_select_r,
											"让胜", lists.get(1)[0], "3", item,
											gp, cp);
									break;
								case R.id.dialog_odd_draw_rang:
									changeTextState(
											hhDialog.oddDrawR,
											datas.get(gp).get(cp).odd_select_r,
											"让平", lists.get(1)[1], "1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_away_rang:
									changeTextState(
											hhDialog.oddAwayR,
											datas.get(gp).get(cp).odd_select_r,
											"让负", lists.get(1)[2], "0", item,
											gp, cp);
									break;
								// Total-goal keys are the goal count as a string. The last cell is
								// labelled 7+ but is stored under key 7.
								case R.id.dialog_odd_0:
									changeTextState(
											hhDialog.oddZero,
											datas.get(gp).get(cp).odd_select_jqs,
											"0", lists.get(2)[0], "0", item, gp,
											cp);
									break;
								case R.id.dialog_odd_1:
									changeTextState(
											hhDialog.oddOne,
											datas.get(gp).get(cp).odd_select_jqs,
											"1", lists.get(2)[1], "1", item, gp,
											cp);
									break;
								case R.id.dialog_odd_2:
									changeTextState(
											hhDialog.oddTwo,
											datas.get(gp).get(cp).odd_select_jqs,
											"2", lists.get(2)[2], "2", item, gp,
											cp);
									break;
								case R.id.dialog_odd_3:
									changeTextState(
											hhDialog.oddThree,
											datas.get(gp).get(cp).odd_select_jqs,
											"3", lists.get(2)[3], "3", item, gp,
											cp);
									break;
								case R.id.dialog_odd_4:
									changeTextState(
											hhDialog.oddFour,
											datas.get(gp).get(cp).odd_select_jqs,
											"4", lists.get(2)[4], "4", item, gp,
											cp);
									break;
								case R.id.dialog_odd_5:
									changeTextState(
											hhDialog.oddFive,
											datas.get(gp).get(cp).odd_select_jqs,
											"5", lists.get(2)[5], "5", item, gp,
											cp);
									break;
								case R.id.dialog_odd_6:
									changeTextState(
											hhDialog.oddSix,
											datas.get(gp).get(cp).odd_select_jqs,
											"6", lists.get(2)[6], "6", item, gp,
											cp);
									break;
								case R.id.dialog_odd_7:
									changeTextState(
											hhDialog.oddSeven,
											datas.get(gp).get(cp).odd_select_jqs,
											"7+", lists.get(2)[7], "7", item,
											gp, cp);
									break;
								case R.id.dialog_odd_ss:
									changeTextState(
											hhDialog.oddss,
											datas.get(gp).get(cp).odd_select_bqc,
											"胜胜", lists.get(4)[0], "3-3", item,
											gp, cp);
									break;
								case R.id.dialog_odd_sp:
									changeTextState(
											hhDialog.oddsp,
											datas.get(gp).get(cp).odd_select_bqc,
											"胜平", lists.get(4)[1], "3-1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_sf:
									changeTextState(
											hhDialog.oddsf,
											datas.get(gp).get(cp).odd_select_bqc,
											"胜负", lists.get(4)[2], "3-0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_ps:
									changeTextState(
											hhDialog.oddps,
											datas.get(gp).get(cp).odd_select_bqc,
											"平胜", lists.get(4)[3], "1-3", item,
											gp, cp);
									break;
								case R.id.dialog_odd_pp:
									changeTextState(
											hhDialog.oddpp,
											datas.get(gp).get(cp).odd_select_bqc,
											"平平", lists.get(4)[4], "1-1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_pf:
									changeTextState(
											hhDialog.oddpf,
											datas.get(gp).get(cp).odd_select_bqc,
											"平负", lists.get(4)[5], "1-0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_fs:
									changeTextState(
											hhDialog.oddfs,
											datas.get(gp).get(cp).odd_select_bqc,
											"负胜", lists.get(4)[6], "0-3", item,
											gp, cp);
									break;
								case R.id.dialog_odd_fp:
									changeTextState(
											hhDialog.oddfp,
											datas.get(gp).get(cp).odd_select_bqc,
											"负平", lists.get(4)[7], "0-1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_ff:
									changeTextState(
											hhDialog.oddff,
											datas.get(gp).get(cp).odd_select_bqc,
											"负负", lists.get(4)[8], "0-0", item,
											gp, cp);
									break;
								// Score options live in the HashSet holder, so they take the
								// HashSet overload of changeTextState. The other plays take the
								// HashMap overload, which also stores the label as the map value.
								case R.id.dialog_odd_10:
									changeTextState(
											hhDialog.odd10,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:0", lists.get(3)[0], "1:0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_20:
									changeTextState(
											hhDialog.odd20,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:0", lists.get(3)[1], "2:0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_21:
									changeTextState(
											hhDialog.odd21,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:1", lists.get(3)[2], "2:1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_30:
									changeTextState(
											hhDialog.odd30,
											datas.get(gp).get(cp).odd_select_cbf,
											"3:0", lists.get(3)[3], "3:0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_31:
									changeTextState(
											hhDialog.odd31,
											datas.get(gp).get(cp).odd_select_cbf,
											"3:1", lists.get(3)[4], "3:1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_32:
									changeTextState(
											hhDialog.odd32,
											datas.get(gp).get(cp).odd_select_cbf,
											"3:2", lists.get(3)[5], "3:2", item,
											gp, cp);
									break;
								case R.id.dialog_odd_40:
									changeTextState(
											hhDialog.odd40,
											datas.get(gp).get(cp).odd_select_cbf,
											"4:0", lists.get(3)[6], "4:0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_41:
									changeTextState(
											hhDialog.odd41,
											datas.get(gp).get(cp).odd_select_cbf,
											"4:1", lists.get(3)[7], "4:1", item,
											gp, cp);
									break;
								case R.id.dialog_odd_42:
									changeTextState(
											hhDialog.odd42,
											datas.get(gp).get(cp).odd_select_cbf,
											"4:2", lists.get(3)[8], "4:2", item,
											gp, cp);
									break;
								case R.id.dialog_odd_50:
									changeTextState(
											hhDialog.odd50,
											datas.get(gp).get(cp).odd_select_cbf,
											"5:0", lists.get(3)[9], "5:0", item,
											gp, cp);
									break;
								case R.id.dialog_odd_51:
									changeTextState(
											hhDialog.odd51,
											datas.get(gp).get(cp).odd_select_cbf,
											"5:1", lists.get(3)[10], "5:1",
											item, gp, cp);
									break;
								case R.id.dialog_odd_52:
									changeTextState(
											hhDialog.odd52,
											datas.get(gp).get(cp).odd_select_cbf,
											"5:2", lists.get(3)[11], "5:2",
											item, gp, cp);
									break;
								case R.id.dialog_odd_99:
									changeTextState(
											hhDialog.odd99,
											datas.get(gp).get(cp).odd_select_cbf,
											"胜其他", lists.get(3)[12], "9:0",
											item, gp, cp);
									break;
								case R.id.dialog_odd_00:
									changeTextState(
											hhDialog.odd00,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:0", lists.get(3)[13], "0:0",
											item, gp, cp);
									break;
								case R.id.dialog_odd_11:
									changeTextState(
											hhDialog.odd11,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:1", lists.get(3)[14], "1:1",
											item, gp, cp);
									break;
								case R.id.dialog_odd_22:
									changeTextState(
											hhDialog.odd22,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:2", lists.get(3)[15], "2:2",
											item, gp, cp);
									break;
								case R.id.dialog_odd_33:
									changeTextState(
											hhDialog.odd33,
											datas.get(gp).get(cp).odd_select_cbf,
											"3:3", lists.get(3)[16], "3:3",
											item, gp, cp);
									break;
								case R.id.dialog_odd_19:
									changeTextState(
											hhDialog.odd19,
											datas.get(gp).get(cp).odd_select_cbf,
											"平其他", lists.get(3)[17], "9:9",
											item, gp, cp);
									break;
								case R.id.dialog_odd_01:
									changeTextState(
											hhDialog.odd01,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:1", lists.get(3)[18], "0:1",
											item, gp, cp);
									break;
								case R.id.dialog_odd_02:
									changeTextState(
											hhDialog.odd02,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:2", lists.get(3)[19], "0:2",
											item, gp, cp);
									break;
								case R.id.dialog_odd_12:
									changeTextState(
											hhDialog.odd12,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:2", lists.get(3)[20], "1:2",
											item, gp, cp);
									break;
								case R.id.dialog_odd_03:
									changeTextState(
											hhDialog.odd03,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:3", lists.get(3)[21], "0:3",
											item, gp, cp);
									break;
								case R.id.dialog_odd_13:
									changeTextState(
											hhDialog.odd13,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:3", lists.get(3)[22], "1:3",
											item, gp, cp);
									break;
								case R.id.dialog_odd_23:
									changeTextState(
											hhDialog.odd23,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:3", lists.get(3)[23], "2:3",
											item, gp, cp);
									break;
								case R.id.dialog_odd_04:
									changeTextState(
											hhDialog.odd04,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:4", lists.get(3)[24], "0:4",
											item, gp, cp);
									break;
								case R.id.dialog_odd_14:
									changeTextState(
											hhDialog.odd14,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:4", lists.get(3)[25], "1:4",
											item, gp, cp);
									break;
								case R.id.dialog_odd_24:
									changeTextState(
											hhDialog.odd24,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:4", lists.get(3)[26], "2:4",
											item, gp, cp);
									break;
								case R.id.dialog_odd_05:
									changeTextState(
											hhDialog.odd05,
											datas.get(gp).get(cp).odd_select_cbf,
											"0:5", lists.get(3)[27], "0:5",
											item, gp, cp);
									break;
								case R.id.dialog_odd_15:
									changeTextState(
											hhDialog.odd15,
											datas.get(gp).get(cp).odd_select_cbf,
											"1:5", lists.get(3)[28], "1:5",
											item, gp, cp);
									break;
								case R.id.dialog_odd_25:
									changeTextState(
											hhDialog.odd25,
											datas.get(gp).get(cp).odd_select_cbf,
											"2:5", lists.get(3)[29], "2:5",
											item, gp, cp);
									break;
								case R.id.dialog_odd_09:
									changeTextState(
											hhDialog.odd09,
											datas.get(gp).get(cp).odd_select_cbf,
											"负其他", lists.get(3)[30], "0:9",
											item, gp, cp);
									break;
								// Confirm commits the draft: the count, the five collections and
								// the odds are written back into the item, and the dialog closes.
								// addItem then updates the global list and redraws the rows, and
								// the redraw resyncs the draft through getChild.
								case R.id.dialog_confirm:
									item.setSelectNum(datas.get(gp).get(cp).selectNum);
									Utils.replaceMapValueString(
											item.getOdd_select(),datas.get(gp).get(cp).odd_select);
									Utils.replaceMapValueString(item.getOdd_select_r(),
											datas.get(gp).get(cp).odd_select_r);
									Utils.replaceMapValueString(
											item.getOdd_select_bqc(),datas.get(gp).get(cp).odd_select_bqc);
									Utils.replaceMapValueString(
											item.getOdd_select_jqs(),datas.get(gp).get(cp).odd_select_jqs);
									Utils.replaceSetValue(
											item.getOdd_select_cbf(), datas.get(gp).get(cp).odd_select_cbf);
									Utils.replaceMapValueDouble(item.getOdd_sp(),
											datas.get(gp).get(cp).odd_sp);
									hhDialog.dismiss();
									addItem(item);
									break;
								// Cancel rolls the draft back to the item's committed state before
								// closing, so the next dialog for this row starts from what was
								// confirmed, not from abandoned taps.
								case R.id.dialog_cancel:
									datas.get(gp).get(cp).selectNum = item.getSelectNum();
									Utils.replaceMapValueString(
											datas.get(gp).get(cp).odd_select_bqc,
											item.getOdd_select_bqc());
									Utils.replaceMapValueString(
											datas.get(gp).get(cp).odd_select_jqs,
											item.getOdd_select_jqs());
									Utils.replaceSetValue(
											datas.get(gp).get(cp).odd_select_cbf,
											item.getOdd_select_cbf());
									Utils.replaceMapValueString(
											datas.get(gp).get(cp).odd_select,
											item.getOdd_select());
									Utils.replaceMapValueString(
											datas.get(gp).get(cp).odd_select_r,
											item.getOdd_select_r());
									Utils.replaceMapValueDouble(
											datas.get(gp).get(cp).odd_sp,
											item.getOdd_sp());
									hhDialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
				// The initial state of each cell is read from the item's committed collections,
				// not from the draft.
				creatTextView(R.id.dialog_home_team, codes[3]);
				creatTextView(R.id.dialog_draw_team, codes[4]);
				// dgPrompt compares codes[19] with codes[8] position by position to build the
				// sentence about which plays accept danguan.
				creatTextView(R.id.dialog_danguan_prompt,
						dgPrompt(codes[19], codes[8]));
				creatTextView(R.id.dialog_rang_num, Integer.parseInt(codes[5]));
				creatTextView(R.id.dialog_odd_home, item.getOdd_select()
						.containsKey("3"), "胜", lists.get(0)[0]);
				creatTextView(R.id.dialog_odd_draw, item.getOdd_select()
						.containsKey("1"), "平", lists.get(0)[1]);
				creatTextView(R.id.dialog_odd_away, item.getOdd_select()
						.containsKey("0"), "负", lists.get(0)[2]);
				// Each play's section is replaced by its closed text when its character in
				// codes[8] is "1". The positions are 0 for win/draw/loss, 4 for handicap, 1 for
				// total goals, 3 for half/full time and 2 for score.
				showNoData(R.id.dialog_odd_data, R.id.dialog_odd_data_close,
						codes[8].substring(0, 1));
				creatTextView(R.id.dialog_odd_home_rang, item.getOdd_select_r()
						.containsKey("3"), "让胜", lists.get(1)[0]);
				creatTextView(R.id.dialog_odd_draw_rang, item.getOdd_select_r()
						.containsKey("1"), "让平", lists.get(1)[1]);
				creatTextView(R.id.dialog_odd_away_rang, item.getOdd_select_r()
						.containsKey("0"), "让负", lists.get(1)[2]);
				showNoData(R.id.dialog_odd_rang_data,
						R.id.dialog_odd_rang_data_close, codes[8]
						.substring(4, 5));
				creatTextView(R.id.dialog_odd_0, item.getOdd_select_jqs()
						.containsKey("0"), "0", lists.get(2)[0]);
				creatTextView(R.id.dialog_odd_1, item.getOdd_select_jqs()
						.containsKey("1"), "1", lists.get(2)[1]);
				creatTextView(R.id.dialog_odd_2, item.getOdd_select_jqs()
						.containsKey("2"), "2", lists.get(2)[2]);
				creatTextView(R.id.dialog_odd_3, item.getOdd_select_jqs()
						.containsKey("3"), "3", lists.get(2)[3]);
				creatTextView(R.id.dialog_odd_4, item.getOdd_select_jqs()
						.containsKey("4"), "4", lists.get(2)[4]);
				creatTextView(R.id.dialog_odd_5, item.getOdd_select_jqs()
						.containsKey("5"), "5", lists.get(2)[5]);
				creatTextView(R.id.dialog_odd_6, item.getOdd_select_jqs()
						.containsKey("6"), "6", lists.get(2)[6]);
				creatTextView(R.id.dialog_odd_7, item.getOdd_select_jqs()
						.containsKey("7"), "7+", lists.get(2)[7]);
				showNoData(R.id.dialog_odd_jqs_data, R.id.dialog_odd_jqs_data_close,
						codes[8].substring(1, 2));
				creatTextView(R.id.dialog_odd_ss, item.getOdd_select_bqc()
						.containsKey("3-3"), "胜胜", lists.get(4)[0]);
				creatTextView(R.id.dialog_odd_sp, item.getOdd_select_bqc()
						.containsKey("3-1"), "胜平", lists.get(4)[1]);
				creatTextView(R.id.dialog_odd_sf, item.getOdd_select_bqc()
						.containsKey("3-0"), "胜负", lists.get(4)[2]);
				creatTextView(R.id.dialog_odd_ps, item.getOdd_select_bqc()
						.containsKey("1-3"), "平胜", lists.get(4)[3]);
				creatTextView(R.id.dialog_odd_pp, item.getOdd_select_bqc()
						.containsKey("1-1"), "平平", lists.get(4)[4]);
				creatTextView(R.id.dialog_odd_pf, item.getOdd_select_bqc()
						.containsKey("1-0"), "平负", lists.get(4)[5]);
				creatTextView(R.id.dialog_odd_fs, item.getOdd_select_bqc()
						.containsKey("0-3"), "负胜", lists.get(4)[6]);
				creatTextView(R.id.dialog_odd_fp, item.getOdd_select_bqc()
						.containsKey("0-1"), "负平", lists.get(4)[7]);
				creatTextView(R.id.dialog_odd_ff, item.getOdd_select_bqc()
						.containsKey("0-0"), "负负", lists.get(4)[8]);
				showNoData(R.id.dialog_odd_bqc_data,R.id.dialog_odd_bqc_data_close,
						codes[8].substring(3, 4));
				// Score cells test the HashSet with contains, while the other plays test map keys
				// with containsKey.
				creatTextView(R.id.dialog_odd_10, item.getOdd_select_cbf()
						.contains("1:0"), "1:0", lists.get(3)[0]);
				creatTextView(R.id.dialog_odd_20, item.getOdd_select_cbf()
						.contains("2:0"), "2:0", lists.get(3)[1]);
				creatTextView(R.id.dialog_odd_21, item.getOdd_select_cbf()
						.contains("2:1"), "2:1", lists.get(3)[2]);
				creatTextView(R.id.dialog_odd_30, item.getOdd_select_cbf()
						.contains("3:0"), "3:0", lists.get(3)[3]);
				creatTextView(R.id.dialog_odd_31, item.getOdd_select_cbf()
						.contains("3:1"), "3:1", lists.get(3)[4]);
				creatTextView(R.id.dialog_odd_32, item.getOdd_select_cbf()
						.contains("3:2"), "3:2", lists.get(3)[5]);
				creatTextView(R.id.dialog_odd_40, item.getOdd_select_cbf()
						.contains("4:0"), "4:0", lists.get(3)[6]);
				creatTextView(R.id.dialog_odd_41, item.getOdd_select_cbf()
						.contains("4:1"), "4:1", lists.get(3)[7]);
				creatTextView(R.id.dialog_odd_42, item.getOdd_select_cbf()
						.contains("4:2"), "4:2", lists.get(3)[8]);
				creatTextView(R.id.dialog_odd_50, item.getOdd_select_cbf()
						.contains("5:0"), "5:0", lists.get(3)[9]);
				creatTextView(R.id.dialog_odd_51, item.getOdd_select_cbf()
						.contains("5:1"), "5:1", lists.get(3)[10]);
				creatTextView(R.id.dialog_odd_52, item.getOdd_select_cbf()
						.contains("5:2"), "5:2", lists.get(3)[11]);
				creatTextView(R.id.dialog_odd_99, item.getOdd_select_cbf()
						.contains("9:0"), "胜其他", lists.get(3)[12]);
				creatTextView(R.id.dialog_odd_00, item.getOdd_select_cbf()
						.contains("0:0"), "0:0", lists.get(3)[13]);
				creatTextView(R.id.dialog_odd_11, item.getOdd_select_cbf()
						.contains("1:1"), "1:1", lists.get(3)[14]);
				creatTextView(R.id.dialog_odd_22, item.getOdd_select_cbf()
						.contains("2:2"), "2:2", lists.get(3)[15]);
				creatTextView(R.id.dialog_odd_33, item.getOdd_select_cbf()
						.contains("3:3"), "3:3", lists.get(3)[16]);
				creatTextView(R.id.dialog_odd_19, item.getOdd_select_cbf()
						.contains("9:9"), "平其他", lists.get(3)[17]);
				creatTextView(R.id.dialog_odd_01, item.getOdd_select_cbf()
						.contains("0:1"), "0:1", lists.get(3)[18]);
				creatTextView(R.id.dialog_odd_02, item.getOdd_select_cbf()
						.contains("0:2"), "0:2", lists.get(3)[19]);
				creatTextView(R.id.dialog_odd_12, item.getOdd_select_cbf()
						.contains("1:2"), "1:2", lists.get(3)[20]);
				creatTextView(R.id.dialog_odd_03, item.getOdd_select_cbf()
						.contains("0:3"), "0:3", lists.get(3)[21]);
				creatTextView(R.id.dialog_odd_13, item.getOdd_select_cbf()
						.contains("1:3"), "1:3", lists.get(3)[22]);
				creatTextView(R.id.dialog_odd_23, item.getOdd_select_cbf()
						.contains("2:3"), "2:3", lists.get(3)[23]);
				creatTextView(R.id.dialog_odd_04, item.getOdd_select_cbf()
						.contains("0:4"), "0:4", lists.get(3)[24]);
				creatTextView(R.id.dialog_odd_14, item.getOdd_select_cbf()
						.contains("1:4"), "1:4", lists.get(3)[25]);
				creatTextView(R.id.dialog_odd_24, item.getOdd_select_cbf()
						.contains("2:4"), "2:4", lists.get(3)[26]);
				creatTextView(R.id.dialog_odd_05, item.getOdd_select_cbf()
						.contains("0:5"), "0:5", lists.get(3)[27]);
				creatTextView(R.id.dialog_odd_15, item.getOdd_select_cbf()
						.contains("1:5"), "1:5", lists.get(3)[28]);
				creatTextView(R.id.dialog_odd_25, item.getOdd_select_cbf()
						.contains("2:5"), "2:5", lists.get(3)[29]);
				creatTextView(R.id.dialog_odd_09, item.getOdd_select_cbf()
						.contains("0:9"), "负其他", lists.get(3)[30]);
				showNoData(R.id.dialog_odd_cbf_data, R.id.dialog_odd_cbf_data_close,
						codes[8].substring(2, 3));
				// Back presses and outside touches cannot close the dialog, so it ends only
				// through the confirm or cancel case. Each of those leaves the draft and the item
				// in agreement.
				hhDialog.setCancelable(false);
				hhDialog.setCanceledOnTouchOutside(false);
				hhDialog.show();
			}

		});
		// The row's odds cells show the committed item, not the draft. A selected cell gets the
		// After text style and a red background, and an unselected one gets the Before style and a
		// white bordered background. The home cells use right-cornered drawables.
		if (item.getOdd_select().containsKey("3")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ",
					lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
					lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.getOdd_select().containsKey("1")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ",
					lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ",
					lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.getOdd_select().containsKey("0")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ",
					lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ",
					lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.getOdd_select_r().containsKey("3")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeR, "胜 ",
					lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ",
					lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.getOdd_select_r().containsKey("1")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawR, "平 ",
					lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ",
					lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.getOdd_select_r().containsKey("0")) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayR, "负 ",
					lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ",
					lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		// Row clicks bypass the dialog and edit the item directly. If the key is present, it is
		// removed along with its odds entry and the count drops by one. If it is absent, the key
		// and label are added, the parsed odds are stored and the count rises by one. addItem then
		// refreshes, and the rebind resyncs the draft.
		oddHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select().containsKey("3")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("胜");
				}else{
					item.getOdd_select().put("3", "胜");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("胜",
							Double.parseDouble(lists.get(0)[0]));
				}
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select().containsKey("1")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("平");
				}else{
					item.getOdd_select().put("1", "平");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("平",
							Double.parseDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select().containsKey("0")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("负");
				}else{
					item.getOdd_select().put("0", "负");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("负",
							Double.parseDouble(lists.get(0)[2]));
				}
				addItem(item);
			}
		});
		// The handicap cells toggle the same way but use odd_select_r and the 让-prefixed labels,
		// so their odds entries in odd_sp stay separate from the plain win/draw/loss ones.
		oddHomeR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select_r().containsKey("3")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select_r().remove("3");
					item.getOdd_sp().remove("让胜");
				}else{
					item.getOdd_select_r().put("3", "让胜");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("让胜",
							Double.parseDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDrawR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select_r().containsKey("1")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select_r().remove("1");
					item.getOdd_sp().remove("让平");
				}else{
					item.getOdd_select_r().put("1", "让平");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("让平",
							Double.parseDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAwayR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(item.getOdd_select_r().containsKey("0")){
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select_r().remove("0");
					item.getOdd_sp().remove("让负");
				}else{
					item.getOdd_select_r().put("0", "让负");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("让负",
							Double.parseDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Takes the child count from items, not datas, so both must keep the same shape.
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
		// The header uses characters 5 to 9 of the group string and the first two characters of
		// codes[1] from the group's first match. A group with no matches in items would throw on
		// get(0).
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1]
				.substring(0, 2);
		int nums = items.get(groupPosition).size();
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new view is inflated on every call and convertView is ignored, so header views are not
		// reused.
		convertView = inflater.inflate(R.layout.item_parent, parent, false);
		TextView riqi = (TextView) ViewHolderUtil.get(convertView,
				R.id.list_item_parent_title);
		ImageView icon = (ImageView) ViewHolderUtil.get(convertView,
				R.id.list_item_parent_icon);
		StringBuffer buffer = new StringBuffer();
		// The title joins the date, week and count with spaces and then adds 场比赛, so a group of 12
		// matches ends in "12场比赛".
		buffer.append(date).append(" ").append(week).append(" ").append(nums)
				.append("场比赛");
		riqi.setText(buffer.toString());
		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);
		} else {
			icon.setImageResource(R.drawable.list_close);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Only the child at position 2 of each group reports as selectable.
		return childPosition == 2;
	}

	/**
	 * Adds the item to Utils.ZQ_HH_ITEM_LIST when selectNum is positive, checking contains first
	 * so it is added only once. It removes the item when the count is zero or less. Both the row
	 * buttons and the dialog's confirm commit through here, then the list redraws and the listener
	 * is told.
	 */
	private void addItem(ZqHHItem item) {
		if (item.getSelectNum() > 0) {
			if (!Utils.ZQ_HH_ITEM_LIST.contains(item)) {
				Utils.ZQ_HH_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.ZQ_HH_ITEM_LIST.contains(item)) {
				Utils.ZQ_HH_ITEM_LIST.remove(item);
			}
		}
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

	/**
	 * Paints a dialog cell for its opening state without touching any selection data. The label
	 * and odds appear on two lines through HTML: white on red fill when checked, grey odds on
	 * white when not. Cells at the grid's corners get rounded drawables chosen by view id instead
	 * of a flat colour.
	 */
	private void changeBg(TextView view, boolean isChecked, String name,
			String sp) {
		if (isChecked) {
			// sp must parse as a double, or parseDouble throws NumberFormatException before any
			// text is set.
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_3:
			case R.id.dialog_odd_31:
			case R.id.dialog_odd_away:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_09:
			case R.id.dialog_odd_7:
			case R.id.dialog_odd_away_rang:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			case R.id.dialog_odd_pp:
				view.setBackgroundResource(R.drawable.shape_red_angle_right);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.betting_select_red));
				break;
			}
		} else {
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ "<font color='#666666'>"
					+ df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(
					R.color.common_label_color));
			switch (view.getId()) {
			case R.id.dialog_odd_3:
			case R.id.dialog_odd_31:
			case R.id.dialog_odd_away:
				view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_pp:
				view.setBackgroundResource(R.drawable.shape_white_angle_right);
				break;
			case R.id.dialog_odd_7:
			case R.id.dialog_odd_09:
			case R.id.dialog_odd_away_rang:
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.baise));
				break;
			}
		}
	}

	/**
	 * Toggles one option in a draft map and repaints its cell. Removal deletes the key, drops the
	 * odds entry keyed by name and decrements the holder's count. Adding stores code to name,
	 * records the parsed odds under name and increments the count. Only the DataHolder changes.
	 * Because odd_sp is keyed by name, labels must stay distinct across plays, as 胜 and 让胜 are.
	 */
	private void changeTextState(TextView view,
			java.util.HashMap<String, String> map, String name, String sp,
			String code, ZqHHItem item, int gp, int cp) {
		// A null map is replaced by a local empty map, which affects only this call. Holders built
		// in the constructor already have non-null maps.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// Recreates the odds map if it is null, since both branches below write to it.
		if (datas.get(gp).get(cp).odd_sp == null) {
			datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
		}
		if (map.containsKey(code)) {
			map.remove(code);
			datas.get(gp).get(cp).odd_sp.remove(name);
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ "<font color='#666666'>"
					+ df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(
					R.color.common_label_color));
			// These corner ids match those changeBg uses for the same cells, so a cell looks the
			// same after a toggle as it did when the dialog opened.
			switch (view.getId()) {
			case R.id.dialog_odd_away:
			case R.id.dialog_odd_3:
				view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_pp:
				view.setBackgroundResource(R.drawable.shape_white_angle_right);
				break;
			case R.id.dialog_odd_7:
			case R.id.dialog_odd_away_rang:
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.baise));
				break;
			}
			datas.get(gp).get(cp).selectNum--;
		} else {
			map.put(code, name);
			datas.get(gp).get(cp).odd_sp.put(name,
					Double.parseDouble(sp));
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_away:
			case R.id.dialog_odd_3:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_pp:
				view.setBackgroundResource(R.drawable.shape_red_angle_right);
				break;
			case R.id.dialog_odd_7:
			case R.id.dialog_odd_away_rang:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.betting_select_red));
				break;
			}
			datas.get(gp).get(cp).selectNum++;
		}
	}

	/**
	 * Performs the same toggle for correct-score options, which are kept as a HashSet of codes.
	 * The label still keys the odds entry, so 胜其他 is recorded under that label while its code is
	 * 9:0. Only the score corner cells 31 and 09 get rounded drawables here.
	 */
	private void changeTextState(TextView view, HashSet<String> set,
			String name, String sp, String code, ZqHHItem item, int gp, int cp) {
		if (set == null) {
			set = new HashSet<String>();
		}
		if (datas.get(gp).get(cp).odd_sp == null) {
			datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
		}
		if (set.contains(code)) {
			set.remove(code);
			datas.get(gp).get(cp).odd_sp.remove(name);
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ "<font color='#666666'>"
					+ df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(
					R.color.common_label_color));
			switch (view.getId()) {
			case R.id.dialog_odd_31:
				view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.baise));
				break;
			}
			datas.get(gp).get(cp).selectNum--;
		} else {
			set.add(code);
			datas.get(gp).get(cp).odd_sp.put(name,
					Double.parseDouble(sp));
			Spanned spanned = Html.fromHtml(name + "<br>"
					+ df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_31:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(
						R.color.betting_select_red));
				break;
			}
			datas.get(gp).get(cp).selectNum++;
		}
	}

	/**
	 * Looks up a dialog cell by id and paints it through changeBg. It works only after hhDialog
	 * has been built.
	 */
	private void creatTextView(int resId, boolean isChecked, String name,
			String sp) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		changeBg(view, isChecked, name, sp);
	}

	/**
	 * Sets plain text on a dialog label, such as a team name or the danguan prompt.
	 */
	private void creatTextView(int resId, String text) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		view.setText(text);
	}

	/**
	 * Styles the dialog's handicap value like the row does: +N in red, negative in green, and zero
	 * leaves the view as laid out.
	 */
	private void creatTextView(int resId, int rNum) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		if (rNum > 0) {
			view.setText("+" + rNum);
			view.setBackgroundResource(R.drawable.shape_jc_red_leftbottom);
			view.setTextColor(context.getResources().getColor(
					R.color.betting_txt_red));
		} else if (rNum < 0) {
			view.setText("" + rNum);
			view.setBackgroundResource(R.drawable.shape_jc_green_leftbottom);
			view.setTextColor(context.getResources().getColor(
					R.color.betting_txt_green));
		}
	}

	/**
	 * Shows the closed text and hides the odds layout only when num is exactly "1". Any other
	 * value shows the odds and hides the text.
	 */
	private void showNoData(int layoutId, int txtId, String num) {
		TextView txtview = (TextView) hhDialog.getView().findViewById(txtId);
		LinearLayout layoutview = (LinearLayout) hhDialog.getView().findViewById(
				layoutId);
		if (num.equals("1")) {
			layoutview.setVisibility(View.GONE);
			txtview.setVisibility(View.VISIBLE);
		} else {
			layoutview.setVisibility(View.VISIBLE);
			txtview.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the first five characters of both flag strings, so each needs at least five. A
	 * match at position i counts the play desc[i] as supported. Counts of 5, 1 and 0 get fixed
	 * wordings, 3 or 4 list the unsupported plays, and 2 lists the supported ones. Example: single
	 * 00011 with pass 00000 matches positions 0 to 2, so countSingle is 3 and the result is
	 * 半全场、让球胜平负不支持单关.
	 */
	private String dgPrompt(String single, String pass) {
		String supportSingle = "";
		String nonsupport = "";
		int countSingle = 0;
		for (int i = 0; i < 5; i++) {
			if (single.charAt(i) == pass.charAt(i)) {
				supportSingle += desc[i];
				countSingle++;
			} else {
				nonsupport += desc[i];
			}
		}
		String info = "";
		if (countSingle == 5) {
			info = "全部玩法可投单关";
		} else if (countSingle == 1) {
			// substring drops the trailing 、 from the joined labels. With one match supportSingle
			// holds exactly one label, so its length is never zero here.
			info = "仅" + supportSingle.substring(0, supportSingle.length() - 1)
					+ "可投单关";
		} else if (countSingle == 0) {
			info = "所有玩法都不支持单关";
		} else if (countSingle > 2) {
			info = nonsupport.substring(0, nonsupport.length() - 1) + "不支持单关";
		} else {
			info = supportSingle.substring(0, supportSingle.length() - 1)
					+ "可投单关";
		}
		return info;
	}
	
	/**
	 * Draft copy of one item's selection state, edited by the dialog until confirm or cancel.
	 */
	class DataHolder {
		/**
		 * Kept in step with the draft collections by changeTextState, rising or falling by one on
		 * each toggle.
		 */
		public int selectNum = 0;//选择项数
		public HashMap<String, String> odd_select;// 主客和
		public HashSet<String> odd_select_cbf;// 比分
		public HashMap<String, String> odd_select_jqs;// 总进球
		public HashMap<String, String> odd_select_bqc;// 半全场
		public HashMap<String, String> odd_select_r;// 让主客和
		/**
		 * Odds of each selected option, keyed by its display label rather than its code.
		 */
		public HashMap<String, Double> odd_sp;
	}
}
