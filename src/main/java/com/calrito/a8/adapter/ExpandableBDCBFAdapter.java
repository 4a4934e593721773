/*
 * Drives an expandable list of matches grouped by date, where tapping a match's score cell opens a
 * dialog for picking any of 25 score outcomes with their odds. Each BdCBFItem holds the committed
 * picks and odds, while a parallel DataHolder for each child holds a working copy that the dialog
 * edits. Confirming copies the working copy into the item; cancelling copies the item back over
 * the working copy. After a confirm, matches are added to or removed from Utils.BD_CBF_ITEM_LIST
 * based on whether they have picks, and the NotifyTextViewSetChanged callback lets the host
 * refresh. Match fields are read from the item's string array by fixed index.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.dialog.BDBFDialog;
import com.calrito.a8.entity.BdCBFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExpandableBDCBFAdapter extends BaseExpandableListAdapter {
	List<String> groups;
	List<List<BdCBFItem>> childs;
	private Context context;
	private BDBFDialog bfDialog;
	private NotifyTextViewSetChanged changed;
	/**
	 * Always gives two decimals but no leading zero below one. For example, 12.5 becomes "12.50"
	 * and 0 becomes ".00", which the callers rewrite to "0.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Working copies indexed exactly like childs: datas.get(g).get(c) belongs to
	 * childs.get(g).get(c).
	 */
	private List<ArrayList<DataHolder>> datas;

	/**
	 * Builds one empty DataHolder per child, so the shape of datas is fixed here. If childs later
	 * gains or loses entries, the indices used by the dialog no longer line up unless a new
	 * adapter is built.
	 */
	public ExpandableBDCBFAdapter(Context context, List<String> groups,
			List<List<BdCBFItem>> childs,
			NotifyTextViewSetChanged onClickSetChanged) {
		super();
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = onClickSetChanged;

		datas = new ArrayList<ArrayList<DataHolder>>();
		for (int i = 0; i < childs.size(); i++) {
			ArrayList<DataHolder> dataHolder = new ArrayList<DataHolder>();
			for (int j = 0; j < childs.get(i).size(); j++) {
				DataHolder holder = new DataHolder();
				holder.bfStrings = new ArrayList<String>();
				holder.odd_sp = new HashMap<String, Double>();
				dataHolder.add(j, holder);
			}
			datas.add(dataHolder);
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every call resets the working copy to the committed picks and odds, so any uncommitted
		// dialog edits are dropped whenever the row is bound again.
		datas.get(groupPosition).get(childPosition).bfStrings.clear();
		datas.get(groupPosition).get(childPosition).bfStrings.addAll(childs.get(groupPosition).get(childPosition).getBfStrings());
		com.calrito.a8.util.Utils.replaceMapValueDouble(
				datas.get(groupPosition).get(childPosition).odd_sp, childs.get(
						groupPosition).get(childPosition).getOdd_sp());

		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final int gp =groupPosition;
		final int cp=childPosition;
	     final BdCBFItem item = (BdCBFItem) getChild(groupPosition,childPosition);
		
		final String[] codes = item.getStrings();
		// codes[15] must hold at least 25 comma-separated odds, ordered like the dialog cells from
		// 1:0 through the away-other cell. Fewer entries throw ArrayIndexOutOfBoundsException when
		// the dialog opens.
		final String[] sps=codes[15].split("\\,");
		// A layout is inflated only when no recycled row is given. Every view below is reset on
		// each bind because a recycled row still shows the previous match.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_bd_cbf, parent, false);
		}

		// 序号
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		// 联赛
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		// 时间
		TextView item_time =ViewHolderUtil.get(convertView, R.id.item_time);
		// 主队
		TextView home_team = ViewHolderUtil.get(convertView,R.id.home_team_name);
		// 客队
		TextView away_team = ViewHolderUtil.get(convertView,R.id.away_team_name);

		 final TextView tv=ViewHolderUtil.get(convertView,R.id.jczq_select_bf);
		 View tv_trendAnalysis= ViewHolderUtil.get(convertView,R.id.item_analyse);
		  tv_trendAnalysis.setVisibility(View.VISIBLE);
		 LinearLayout llData =ViewHolderUtil.get(convertView,R.id.ll_data);
		 // The last array element is used as the page URL for the detail screen; when it is empty
		 // the tap does nothing.
		 llData.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!TextUtils.isEmpty(codes[codes.length-1])){
						Intent intent =new Intent();
						intent.putExtra("url", codes[codes.length-1]);
						intent.putExtra("title", context.getResources().getString(R.string.live_title));
					    intent.setClass(context, HBannerActiveActivity.class);
					    context.startActivity(intent);
					}
				}
			});
			 
		itemIndex.setText(codes[1]);
		itemName.setText(codes[2]);
		// codes[16] must be a colour string that Color.parseColor accepts, such as "#FF0000";
		// otherwise it throws IllegalArgumentException.
		itemName.setTextColor(Color.parseColor(codes[16]));
		// Takes characters 11 to 15, so a value shaped "yyyy-MM-dd HH:mm:ss" shows HH:mm followed
		// by the cutoff suffix. A value shorter than 16 characters throws.
		item_time.setText(codes[7].substring(11,16)+" 截止");
		home_team.setText(Html.fromHtml(codes[3]));
		away_team.setText(Html.fromHtml(codes[4]));
		
		// Shows a red summary of the committed picks, or the grey "tap to pick a score" prompt
		// when there are none.
		if (item.getBfStrings().size()!=0) {
			tv.setText(Utils.selectedContentSubstringCBF(item.getBfStrings()));
			tv.setTextColor(context.getResources().getColor(R.color.hongse));
		}else {
			tv.setText("点击选择比分");
			tv.setTextColor(context.getResources().getColor(R.color.betting_txt_common) );
		 }
		tv.setTag(item);
		// Each tap builds a fresh dialog and stores it in the shared bfDialog field. The listener
		// and the creatTextView calls all go through that field, so they act on the newest dialog.
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					bfDialog = new BDBFDialog(context,
							R.style.delete_dialog,
							new BDBFDialog.BFDialogListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
								
									// Cancel throws away the edits by copying the committed picks
									// and odds back over the working copy.
									case R.id.dialog_cancel:
										if (datas.get(gp).get(cp).bfStrings == null) {
											datas.get(gp).get(cp).bfStrings = new ArrayList<String>();
										} else {
											datas.get(gp).get(cp).bfStrings.clear();
										}
										datas.get(gp).get(cp).bfStrings.addAll(item.getBfStrings());
										Utils.replaceMapValueDouble(
												datas.get(gp).get(cp).odd_sp,
												item.getOdd_sp());
										bfDialog.dismiss();
										break;
									// Confirm commits the working copy into the item and redraws
									// the row. addItem runs in both branches, so a match whose
									// picks were all removed also leaves the shared list.
									case R.id.dialog_confirm:
										item.getBfStrings().clear();
										item.getBfStrings().addAll(datas.get(gp).get(cp).bfStrings);
										
										Utils.replaceMapValueDouble(item.getOdd_sp(),datas.get(gp).get(cp).odd_sp);
										if (item.getBfStrings().size()!=0) {
											tv.setText(Utils.selectedContentSubstringCBF(item.getBfStrings()));
											tv.setTextColor(context.getResources().getColor(R.color.hongse));
											addItem(item);
										}else {
											tv.setText("点击选择比分");
											tv.setTextColor(context.getResources().getColor(R.color.betting_txt_common) );
											addItem(item);
										 }
										bfDialog.dismiss();
										notifyDataSetChanged();
										break;
									// Each cell toggles one outcome. The third argument is the
									// label shown and the odds-map key, and the fifth is the code
									// stored in bfStrings. They differ only for the three "other"
									// cells; for example, the home-other label is stored as "9:0".
									case R.id.dialog_odd_10:
										changeTextState(bfDialog.odd10,datas.get(gp).get(cp).bfStrings, "1:0", sps[0], "1:0", item,gp,cp);
										break;
									case R.id.dialog_odd_20:
										changeTextState(bfDialog.odd20, datas.get(gp).get(cp).bfStrings, "2:0", sps[1],"2:0", item,gp,cp);
										break;
									case R.id.dialog_odd_21:
										changeTextState(bfDialog.odd21, datas.get(gp).get(cp).bfStrings, "2:1", sps[2], "2:1", item,gp,cp);
										break;
									case R.id.dialog_odd_30:
										changeTextState(bfDialog.odd30, datas.get(gp).get(cp).bfStrings, "3:0", sps[3], "3:0", item,gp,cp);
										break;
									case R.id.dialog_odd_31:
										changeTextState(bfDialog.odd31, datas.get(gp).get(cp).bfStrings, "3:1", sps[4], "3:1", item,gp,cp);
										break;
									case R.id.dialog_odd_32:
										changeTextState(bfDialog.odd32, datas.get(gp).get(cp).bfStrings, "3:2", sps[5], "3:2", item,gp,cp);
										break;
									case R.id.dialog_odd_40:
										changeTextState(bfDialog.odd40, datas.get(gp).get(cp).bfStrings, "4:0", sps[6], "4:0", item,gp,cp);
										break;
									case R.id.dialog_odd_41:
										changeTextState(bfDialog.odd41, datas.get(gp).get(cp).bfStrings, "4:1", sps[7], "4:1", item,gp,cp);
										break;
									case R.id.dialog_odd_42:
										changeTextState(bfDialog.odd42, datas.get(gp).get(cp).bfStrings, "4:2", sps[8], "4:2", item,gp,cp);
										break;
									case R.id.dialog_odd_90:
										changeTextState(bfDialog.odd90, datas.get(gp).get(cp).bfStrings, "胜其他", sps[9], "9:0", item,gp,cp);
										break;
									case R.id.dialog_odd_00:
										changeTextState(bfDialog.odd00, datas.get(gp).get(cp).bfStrings, "0:0", sps[10],  "0:0", item,gp,cp);
										break;
									case R.id.dialog_odd_11:
										changeTextState(bfDialog.odd11, datas.get(gp).get(cp).bfStrings, "1:1", sps[11],  "1:1", item,gp,cp);
										break;
									case R.id.dialog_odd_22:
										changeTextState(bfDialog.odd22, datas.get(gp).get(cp).bfStrings, "2:2", sps[12], "2:2", item,gp,cp);
										break;
									case R.id.dialog_odd_33:
										changeTextState(bfDialog.odd33, datas.get(gp).get(cp).bfStrings, "3:3", sps[13], "3:3", item,gp,cp);
										break;
									case R.id.dialog_odd_99:
										changeTextState(bfDialog.odd99, datas.get(gp).get(cp).bfStrings, "平其他", sps[14], "9:9", item,gp,cp);
										break;
									case R.id.dialog_odd_01:
										changeTextState(bfDialog.odd01, datas.get(gp).get(cp).bfStrings, "0:1", sps[15], "0:1", item,gp,cp);
										break;
									case R.id.dialog_odd_02:
										changeTextState(bfDialog.odd02, datas.get(gp).get(cp).bfStrings, "0:2", sps[16], "0:2", item,gp,cp);
										break;
									case R.id.dialog_odd_12:
										changeTextState(bfDialog.odd12, datas.get(gp).get(cp).bfStrings, "1:2", sps[17], "1:2", item,gp,cp);
										break;
									case R.id.dialog_odd_03:
										changeTextState(bfDialog.odd03, datas.get(gp).get(cp).bfStrings, "0:3", sps[18], "0:3", item,gp,cp);
										break;
									case R.id.dialog_odd_13:
										changeTextState(bfDialog.odd13, datas.get(gp).get(cp).bfStrings, "1:3", sps[19], "1:3", item,gp,cp);
										break;
									case R.id.dialog_odd_23:
										changeTextState(bfDialog.odd23, datas.get(gp).get(cp).bfStrings, "2:3", sps[20], "2:3", item,gp,cp);
										break;
									case R.id.dialog_odd_04:
										changeTextState(bfDialog.odd04, datas.get(gp).get(cp).bfStrings, "0:4", sps[21], "0:4", item,gp,cp);
										break;
									case R.id.dialog_odd_14:
										changeTextState(bfDialog.odd14, datas.get(gp).get(cp).bfStrings, "1:4", sps[22], "1:4", item,gp,cp);
										break;
									case R.id.dialog_odd_24:
										changeTextState(bfDialog.odd24, datas.get(gp).get(cp).bfStrings, "2:4", sps[23], "2:4", item,gp,cp);
										break;
									case R.id.dialog_odd_09:
										changeTextState(bfDialog.odd09, datas.get(gp).get(cp).bfStrings, "负其他", sps[24], "0:9", item,gp,cp);
										break;
									default:
										break;
									}
								}
							});

					// Initial cell states come from the item's committed picks, which match the
					// working copy because getChild synced it during this row's bind.
					creatTextView(R.id.dialog_home_team, codes[3]);
					// The draw-team cell receives codes[4], the same value the row shows as the
					// away team.
					creatTextView(R.id.dialog_draw_team, codes[4]);
					creatTextView(R.id.dialog_odd_10,item.getBfStrings().contains("1:0") ? true : false, "1:0",
							sps[0]);
					creatTextView(R.id.dialog_odd_20,item.getBfStrings().contains("2:0") ? true : false, "2:0",
							sps[1]);
					creatTextView(R.id.dialog_odd_21,item.getBfStrings().contains("2:1") ? true : false, "2:1",
							sps[2]);
					creatTextView(R.id.dialog_odd_30,item.getBfStrings().contains("3:0") ? true : false, "3:0",
							sps[3]);
					creatTextView(R.id.dialog_odd_31,item.getBfStrings().contains("3:1") ? true : false, "3:1",
							sps[4]);
					creatTextView(R.id.dialog_odd_32,item.getBfStrings().contains("3:2") ? true : false, "3:2",
							sps[5]);
					Log.i("-----!!!!!!!!!!!","2131362629");
					creatTextView(R.id.dialog_odd_40,item.getBfStrings().contains("4:0") ? true : false, "4:0",
							sps[6]);
					creatTextView(R.id.dialog_odd_41,item.getBfStrings().contains("4:1") ? true : false, "4:1",
							sps[7]);
					creatTextView(R.id.dialog_odd_42,item.getBfStrings().contains("4:2") ? true : false, "4:2",
							sps[8]);
					creatTextView(R.id.dialog_odd_90,item.getBfStrings().contains("9:0") ? true : false, "胜其他",
							sps[9]);
					creatTextView(R.id.dialog_odd_00,item.getBfStrings().contains("0:0") ? true : false, "0:0",
							sps[10]);
					creatTextView(R.id.dialog_odd_11,item.getBfStrings().contains("1:1") ? true : false, "1:1",
							sps[11]);
					creatTextView(R.id.dialog_odd_22,item.getBfStrings().contains("2:2") ? true : false, "2:2",
							sps[12]);
					creatTextView(R.id.dialog_odd_33,item.getBfStrings().contains("3:3") ? true : false, "3:3",
							sps[13]);
					creatTextView(R.id.dialog_odd_99,item.getBfStrings().contains("9:9") ? true : false, "平其他",
							sps[14]);
					creatTextView(R.id.dialog_odd_01,item.getBfStrings().contains("0:1") ? true : false, "0:1",
							sps[15]);
					creatTextView(R.id.dialog_odd_02,item.getBfStrings().contains("0:2") ? true : false, "0:2",
							sps[16]);
					creatTextView(R.id.dialog_odd_12,item.getBfStrings().contains("1:2") ? true : false, "1:2",
							sps[17]);
					creatTextView(R.id.dialog_odd_03,item.getBfStrings().contains("0:3") ? true : false, "0:3",
							sps[18]);
					creatTextView(R.id.dialog_odd_13,item.getBfStrings().contains("1:3") ? true : false, "1:3",
							sps[19]);
					creatTextView(R.id.dialog_odd_23,item.getBfStrings().contains("2:3") ? true : false, "2:3",
							sps[20]);
					creatTextView(R.id.dialog_odd_04,item.getBfStrings().contains("0:4") ? true : false, "0:4",
							sps[21]);
					creatTextView(R.id.dialog_odd_14,item.getBfStrings().contains("1:4") ? true : false, "1:4",
							sps[22]);
					creatTextView(R.id.dialog_odd_24,item.getBfStrings().contains("2:4") ? true : false, "2:4",
							sps[23]);
					creatTextView(R.id.dialog_odd_09,item.getBfStrings().contains("0:9") ? true : false, "负其他",
							sps[24]);

					// Back and outside touches are disabled, so the dialog closes only through
					// cancel or confirm, each of which leaves the item and working copy in
					// agreement.
					bfDialog.setCancelable(false);
					bfDialog.setCanceledOnTouchOutside(false);
					bfDialog.show();
					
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
		String date = groups.get(groupPosition);
		// The match count shown in the header is the child count of this group.
		int nums=childs.get(groupPosition).size();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates a new view on every call and ignores convertView, so group headers are never
		// recycled.
		convertView = inflater.inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(convertView,
				R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(convertView,
				R.id.list_item_parent_icon);
		try {
			// The group string must be "yyyy-MM-dd"; substring(5, 10) then yields "MM-dd",
			// followed by the weekday and match count.
			Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			String week=Utils.getWeekOfDate(dt);  
		
			riqi.setText(date.substring(5, 10)+"  "+week+" "+nums+"场比赛");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);
		} else {
			icon.setImageResource(R.drawable.list_close);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Toggles one outcome in the working copy and restyles its cell. Only the current cell
	 * changes; the item itself is untouched until confirm.
	 */
	private void changeTextState(TextView tv, ArrayList<String> bfStrings,
			String str, String odd, String code, BdCBFItem customer,int gp,int cp) {
		if (bfStrings == null) {
			bfStrings = new ArrayList<String>();
		}

		String point;
		// Zero formats as ".00" under df, so it is shown as "0.00" instead.
		if(df.format(Double.parseDouble(odd)).equals(".00")){
			point="0.00";
		}else{
			point=df.format(Double.parseDouble(odd));
		}
		
		// Already picked, so it is unpicked: the code leaves bfStrings, the label's entry leaves
		// odd_sp, and the cell turns white with grey odds. The 3:1 and away-other cells use
		// rounded-corner drawables instead of a flat colour.
		if (bfStrings.contains(code)) {
			bfStrings.remove(code);
			if (datas.get(gp).get(cp).odd_sp == null) {
				datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
			}
			datas.get(gp).get(cp).odd_sp.remove(str);

			Spanned span = Html.fromHtml(str
					+ "<br><font color='#666666'>" + point+"<font>");
			tv.setText(span);
			tv.setTextColor(context.getResources().getColor(
					R.color.common_label_color));

			switch (tv.getId()) {
			case R.id.dialog_odd_31:
				tv.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				tv.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				tv.setBackgroundColor(context.getResources().getColor(
						R.color.baise));
				break;
			}
		} else {
			// Not yet picked, so it is picked: the code is added, and the odds are parsed by
			// NumberUtil.convertToDouble and stored under the label, not the code.
			bfStrings.add(code);

			if (datas.get(gp).get(cp).odd_sp == null) {
				datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
			}
			datas.get(gp).get(cp).odd_sp.put(str, NumberUtil.convertToDouble(odd));

			Spanned span = Html.fromHtml(str + "<br>" + point);
			tv.setText(span);
			tv.setTextColor(Color.WHITE);

			switch (tv.getId()) {
			case R.id.dialog_odd_31:
				tv.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				tv.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			default:
				tv.setBackgroundColor(context.getResources().getColor(
						R.color.betting_select_red));
				break;
			}
		}
	}

	/**
	 * Looks the cell up in the current dialog's custom view, so it must run after bfDialog has
	 * been assigned for this tap.
	 */
	private void creatTextView(int id, boolean bl, String first, String second) {
		TextView tv = (TextView) bfDialog.getCustomView()
				.findViewById(id);
		changeBg(tv, bl, first, second);
	}

	/**
	 * Sets plain text for the team-name cells, which carry no odds or selection state.
	 */
	private void creatTextView(int id, String text) {
		TextView tv = (TextView) bfDialog.getCustomView()
				.findViewById(id);
		tv.setText(text);
	}

	/**
	 * Applies the same picked or unpicked look that changeTextState uses, but only for the initial
	 * display, without touching any selection data.
	 */
	private void changeBg(TextView tv, boolean bl, String first, String second) {
		
		if(df.format(Double.parseDouble(second)).equals(".00")){
			second="0.00";
		}else{
			second=df.format(Double.parseDouble(second));
		}
		
		if (bl) {
			Spanned span = Html.fromHtml(first + "<br>" + second);
			tv.setText(span);
			tv.setTextColor(Color.WHITE);

			switch (tv.getId()) {
			case R.id.dialog_odd_31:
				tv.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				tv.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			default:
				tv.setBackgroundColor(context.getResources().getColor(
						R.color.betting_select_red));
				break;
			}
		} else {
			Spanned span = Html.fromHtml(first
					+ "<br><font color='#666666'>" + second+"<font>");
			tv.setText(span);
			tv.setTextColor(context.getResources().getColor(
					R.color.common_label_color));

			switch (tv.getId()) {
			case R.id.dialog_odd_31:
				tv.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_09:
				tv.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			default:
				tv.setBackgroundColor(context.getResources().getColor(
						R.color.baise));
				break;
			}
		}
	}

	/**
	 * Keeps the shared list in step with the item: items with picks are added once (contains skips
	 * duplicates under BdCBFItem's equality), and items without picks are removed.
	 */
	private void addItem(BdCBFItem item) {
		
		if (item.getBfStrings().size() != 0) {
			if (!Utils.BD_CBF_ITEM_LIST.contains(item)) {
				Utils.BD_CBF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.BD_CBF_ITEM_LIST.contains(item)) {
				Utils.BD_CBF_ITEM_LIST.remove(item);
			}
		}
		notifyDataSetChanged();

		// Fired after the list refresh so the host sees the updated shared list.
		changed.onClickSetChangedText();
	}
	
	/**
	 * Per-match working copy edited by the dialog: bfStrings holds score codes such as "2:1" or
	 * "9:0", and odd_sp maps display labels to odds.
	 */
	class DataHolder {
		public ArrayList<String> bfStrings;
		public HashMap<String, Double> odd_sp;
	}
}
