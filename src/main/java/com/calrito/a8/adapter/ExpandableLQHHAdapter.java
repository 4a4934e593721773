/*
 * Binds grouped match rows with odds for four kinds of play, and lets the user toggle picks on the
 * row itself (two outcome buttons and two handicap buttons) or in an LQHHDialog that shows all
 * four kinds. Row buttons edit the LqHHItem directly. The dialog edits a per-row DataHolder, which
 * getChild passes to Utils together with the item's values on every bind. The dialog's confirm
 * button hands the holder's values back to the item, and cancel repeats getChild's calls. Every
 * committed change goes through addItem, which keeps the shared Utils.LQ_HH_ITEM_LIST in step,
 * redraws the list and calls the NotifyTextViewSetChanged callback.
 */
package com.calrito.a8.adapter;

import android.content.Context;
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
import com.calrito.a8.dialog.LQHHDialog;
import com.calrito.a8.entity.LqHHItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group rows show titles from groups, and child rows show entries of items. Both lists must have
 * the same number of groups, because group positions index into both.
 */
public class ExpandableLQHHAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<String> groups;
	private List<List<LqHHItem>> items;
	/**
	 * Always gives two decimals and drops a zero integer part, so 1.8 becomes "1.80" and 0.75
	 * becomes ".75".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Holds the dialog opened most recently. The dialog listener, creatTextView and showNoData all
	 * read this field rather than a local, so it must be assigned before any of them runs.
	 */
	private LQHHDialog hhDialog;
	/**
	 * The labels follow the order of character positions 0 to 3 in the sale flags (codes[7]) and
	 * the single flags (codes[18]). Each label ends with 、, and dgPrompt strips it from the last
	 * label it joins.
	 */
	private String[] desc = { "胜负、", "让分胜负、", "大小分、", "胜分差、" };
	private NotifyTextViewSetChanged changed;
	/**
	 * Has the same shape as items, with one holder per child. It is built only in the constructor,
	 * so if items later gains or loses rows, datas.get(gp).get(cp) no longer lines up and may
	 * throw.
	 */
	private List<ArrayList<DataHolder>> datas;
	
	/**
	 * Working copy of one row's picks, used by the dialog. The key formats match LqHHItem's maps:
	 * "3"/"0" in odd_select and odd_select_r, "0"/"3" in odd_select_dxf, two-digit codes in
	 * odd_select_sfc, name_code keys plus "小分_0"/"大分_3" in odd_sp, and plain names in odd_sp_r.
	 */
	class DataHolder{
	    public int selectNum;
		public HashMap<String, String> odd_select;
		public HashMap<String, String> odd_select_r;
		public HashMap<String, String> odd_select_dxf;
		public HashMap<String, String> odd_select_sfc;
		public HashMap<String,Double> odd_sp;
		public HashMap<String,Double> odd_sp_r;
	}
	
	/**
	 * Creates every holder with a zero count and empty maps and does not read any item state here.
	 * A holder only gets an item's values once getChild has run for that position.
	 */
	public ExpandableLQHHAdapter(Context context, List<String> groups, List<List<LqHHItem>> items, NotifyTextViewSetChanged changed){
		super();
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
		datas = new ArrayList<ArrayList<DataHolder>>();
		for(int i=0;i<items.size();i++){
			ArrayList<DataHolder> dataList = new ArrayList<ExpandableLQHHAdapter.DataHolder>();
			for(int j=0;j<items.get(i).size();j++){
				DataHolder dh = new DataHolder();
				dh.selectNum = 0;
				dh.odd_select = new HashMap<String, String>();
				dh.odd_select_r = new HashMap<String, String>();
				dh.odd_select_dxf = new HashMap<String, String>();
				dh.odd_select_sfc = new HashMap<String, String>();
				dh.odd_sp = new HashMap<String, Double>();
				dh.odd_sp_r = new HashMap<String, Double>();
				dataList.add(j, dh);
			}
			datas.add(dataList);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	        // Every call to getChild overwrites the holder's count with the item's count and
	        // passes each holder map to Utils with the matching item map, holder first. The
	        // dialog's cancel branch repeats these six calls, and the confirm branch makes them
	        // with the arguments swapped.
	        datas.get(groupPosition).get(childPosition).selectNum = items.get(groupPosition).get(childPosition).getSelectNum();
            Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select,items.get(groupPosition).get(childPosition).getOdd_select());
            Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_r,items.get(groupPosition).get(childPosition).getOdd_select_r());
            Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_dxf,items.get(groupPosition).get(childPosition).getOdd_select_dxf());
            Utils.replaceMapValueString(datas.get(groupPosition).get(childPosition).odd_select_sfc,items.get(groupPosition).get(childPosition).getOdd_select_sfc());
            Utils.replaceMapValueDouble(datas.get(groupPosition).get(childPosition).odd_sp,items.get(groupPosition).get(childPosition).getOdd_sp());
            Utils.replaceMapValueDouble(datas.get(groupPosition).get(childPosition).odd_sp_r,items.get(groupPosition).get(childPosition).getOdd_sp_r());
		    
			return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside the group, which hasStableIds declares unstable.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final int gp = groupPosition;
		final int cp = childPosition;
		// Going through getChild rather than reading items directly also refreshes the holder on
		// each bind, including the re-binds that addItem triggers.
		final LqHHItem item = (LqHHItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		final TextView itemIndex,itemName, itemTime, homeTrem, awayTrem, oddDraw,oddHome,oddDrawR,oddHomeRPoint,oddHomeRName,rangNum;
		final LinearLayout oddData,oddDataR;
		final TextView oddDataClose,oddDataCloseR;
		TextView hhSelect;
		final View oddHomeR;
		ImageView dgFlag, dgFlagR;
		// Index 0 holds the win/loss odds as [home, loss]. Index 1 holds [handicap, home odds,
		// loss odds], index 2 holds [line, greater odds, less odds], and index 3 holds twelve
		// margin odds. The data is fetched again on every bind, and codes must have at least 19
		// entries because index 18 is read below.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);		
		// A recycled row keeps its old text, colours and listeners until the code below overwrites
		// them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lq_hh, parent, false);
		}
		itemIndex = (TextView) ViewHolderUtil.get(convertView, R.id.item_index);
		itemName = (TextView) ViewHolderUtil.get(convertView, R.id.item_name);
		itemTime = (TextView) ViewHolderUtil.get(convertView, R.id.item_time);
		homeTrem = (TextView) ViewHolderUtil.get(convertView, R.id.home_team_name);
		awayTrem = (TextView) ViewHolderUtil.get(convertView, R.id.away_team_name);
		oddHome = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home);
		oddDraw = (TextView) ViewHolderUtil.get(convertView, R.id.odd_draw);
		dgFlag = (ImageView) ViewHolderUtil.get(convertView, R.id.flag_dan);
		dgFlagR = (ImageView) ViewHolderUtil.get(convertView, R.id.flag_dan_rang);
		oddHomeR = ViewHolderUtil.get(convertView, R.id.odd_home_rang);
		oddHomeRName = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home_rang_name);
		oddHomeRPoint = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home_rang_point);
		oddDrawR = (TextView) ViewHolderUtil.get(convertView, R.id.odd_draw_rang);
		rangNum = (TextView) ViewHolderUtil.get(convertView, R.id.rang_num);
		oddDataClose = (TextView) ViewHolderUtil.get(convertView, R.id.odd_data_close);
		oddDataCloseR = (TextView) ViewHolderUtil.get(convertView, R.id.odd_rang_data_close);
		oddData = (LinearLayout) ViewHolderUtil.get(convertView, R.id.odd_data);
		oddDataR = (LinearLayout) ViewHolderUtil.get(convertView, R.id.odd_rang_data);
		hhSelect = (TextView) ViewHolderUtil.get(convertView, R.id.hh_select);
		
		// 胜负是否开售
		if (codes[7].substring(0, 1).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		} else {
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);				
			Utils.setTextWithDifferentColorBefore(oddDraw, "主负", lists.get(0)[1]);
			Utils.setTextWithDifferentColorBefore(oddHome, "主胜", lists.get(0)[0]);
			// Character i of codes[18] being "0" allows single bets for kind i. For the first two
			// kinds, this flag is recorded on the item only when that kind is on sale.
			if (codes[18].substring(0, 1).equals("0")) {
			    dgFlag.setVisibility(View.VISIBLE);
				item.setOpenDanguan_frf(true);
			} else {
			    dgFlag.setVisibility(View.GONE);
				item.setOpenDanguan_frf(false);
			}
		}
        // The handicap label adds an explicit sign: "3.5" gives "(+3.5)", "-2.5" gives "(-2.5)",
        // and "0" or an empty value gives no bracket at all.
        String strRangNum = "";
        if (!TextUtils.isEmpty(lists.get(1)[0])) {
            if (Double.parseDouble(lists.get(1)[0]) > 0) {
                strRangNum = "(+" + lists.get(1)[0] + ")";
            } else if (Double.parseDouble(lists.get(1)[0]) < 0) {
                strRangNum = "(" + lists.get(1)[0] + ")";
            }
        }
		// 让分胜负是否开售
		if (codes[7].substring(1, 2).equals("1")) {
			oddDataCloseR.setVisibility(View.VISIBLE);
			oddDataR.setVisibility(View.GONE);
		} else {
		    oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
			Utils.setTextWithDifferentColorBefore(oddDrawR, "主负", lists.get(1)[2]);
			Utils.setRTextWithDifferentColorBefore(oddHomeRName, "主胜 ", strRangNum);
			oddHomeRPoint.setText(lists.get(1)[1]);
			if (codes[18].substring(1, 2).equals("0")) {
			    dgFlagR.setVisibility(View.VISIBLE);
			    item.setOpenDanguan_rf(true);
			} else {
			    dgFlagR.setVisibility(View.GONE);
				item.setOpenDanguan_rf(false);
			}
		}
		// 大小分是否支持单关
		if (codes[18].substring(2, 3).equals("0")) {
		    item.setOpenDanguan_dxf(true);
		} else {
            item.setOpenDanguan_dxf(false);
        }
		// 胜分差是否支持单关
		if (codes[18].substring(3, 4).equals("0")) {
			item.setOpenDanguan_sfc(true);
		} else {
			item.setOpenDanguan_sfc(false);
		}

		// The first two characters of codes[1] are the weekday text used in the group header; the
		// rest is shown as the row index.
		itemIndex.setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		// If the colour string does not parse, the error is only logged and the name keeps
		// whatever colour the recycled view had.
		try {
			itemName.setTextColor(Color.parseColor(codes[16]));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Shows characters 11 to 15 of codes[6], so that string must be at least 16 characters
		// long.
		itemTime.setText(codes[6].substring(11, 16) + " 截止");
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		// A positive handicap is shown with a plus sign and one colour, a negative one with
		// another colour. Zero matches neither branch, so rangNum is not touched.
		if (!TextUtils.isEmpty(lists.get(1)[0]) && Double.parseDouble(lists.get(1)[0]) > 0) {
			rangNum.setTextColor(context.getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("+" + lists.get(1)[0]);
		} else if (!TextUtils.isEmpty(lists.get(1)[0]) && Double.parseDouble(lists.get(1)[0]) < 0) {
			rangNum.setTextColor(context.getResources().getColor(R.color.rangqiu_g));
			rangNum.setText(lists.get(1)[0]);
		}
		// Whenever the handicap value is present, it is recorded on the item as a number. A
		// non-numeric string would throw at this parse and at the earlier ones.
		if (!TextUtils.isEmpty(lists.get(1)[0])) {
			item.setRangFen(Double.parseDouble(lists.get(1)[0]));
		}
		
		// Three picks, for example, display as "已", "选", "3", "项" stacked on four lines. With no
		// picks, the button shows the expand label instead.
		if (item.getSelectNum() != 0) {
			hhSelect.setText("已\n选\n"+item.getSelectNum()+"\n项");
			hhSelect.setTextColor(Color.WHITE);
			hhSelect.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			hhSelect.setText("展\n\n开");
			hhSelect.setTextColor(context.getResources().getColor(R.color.betting_txt_common));
			hhSelect.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		hhSelect.setTag(item);
		// Opens a fresh dialog for this row. gp and cp tie the dialog's edits to this row's
		// holder.
		hhSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog must be constructed before the creatTextView and showNoData calls
				// below, because they look up views through hhDialog.getView().
				hhDialog = new LQHHDialog(context,R.style.delete_dialog,new LQHHDialog.HHDialogListener() {
					
					@Override
					public void onClick(View view) {
						// Odds buttons change only the holder through changeTextState. The item
						// changes only under the confirm case.
						switch (view.getId()) {
						case R.id.dialog_confirm:
						    // The holder's count and maps are passed to Utils with the item's,
						    // item first. The dialog is dismissed before addItem, whose
						    // notifyDataSetChanged re-binds the row and so runs getChild again.
						    item.setSelectNum(datas.get(gp).get(cp).selectNum);
                            Utils.replaceMapValueString(item.getOdd_select(),datas.get(gp).get(cp).odd_select);
                            Utils.replaceMapValueString(item.getOdd_select_r(),datas.get(gp).get(cp).odd_select_r);
                            Utils.replaceMapValueString(item.getOdd_select_dxf(),datas.get(gp).get(cp).odd_select_dxf);
                            Utils.replaceMapValueString(item.getOdd_select_sfc(),datas.get(gp).get(cp).odd_select_sfc);
                            Utils.replaceMapValueDouble(item.getOdd_sp(),datas.get(gp).get(cp).odd_sp);
                            Utils.replaceMapValueDouble(item.getOdd_sp_r(),datas.get(gp).get(cp).odd_sp_r);
							hhDialog.dismiss();
							addItem(item);
							break;
						case R.id.dialog_cancel:
						    // Makes the same calls as getChild, which leaves the item as it was
						    // before the dialog opened.
						    datas.get(gp).get(cp).selectNum = item.getSelectNum();
	                        Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select,item.getOdd_select());
	                        Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_r,item.getOdd_select_r());
	                        Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_dxf,item.getOdd_select_dxf());
	                        Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_sfc,item.getOdd_select_sfc());
	                        Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp,item.getOdd_sp());
	                        Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp_r,item.getOdd_sp_r());
	                        
							hhDialog.dismiss();
							break;
						case R.id.dialog_odd_home:
						    // Each odds case passes the holder map, the label, the odds string and
						    // a code. The code must match the key that the creatTextView calls
						    // below check for the initial state, for example "3" for home and "0"
						    // for loss.
						    changeTextState(hhDialog.oddHome,datas.get(gp).get(cp).odd_select,"主胜",lists.get(0)[0],"3",item,gp,cp);
							break;
						case R.id.dialog_odd_draw:
						    changeTextState(hhDialog.oddDraw,datas.get(gp).get(cp).odd_select,"主负",lists.get(0)[1],"0",item,gp,cp);
							break;
						case R.id.dialog_odd_home_rang:
						    // The handicap home button uses the overload that also takes the
						    // handicap value, which it uses to build the signed label.
						    changeTextState(hhDialog.oddHomeR,datas.get(gp).get(cp).odd_select_r,"主胜",lists.get(1)[0],lists.get(1)[1],"3",item,gp,cp);
							break;
						case R.id.dialog_odd_draw_rang:
						    changeTextState(hhDialog.oddDrawR, datas.get(gp).get(cp).odd_select_r, "主负", lists.get(1)[2], "0", item, gp, cp);
							break;
						case R.id.dialog_odd_dxf_home:
						    // The label joins a word to the line from lists.get(2)[0].
						    // changeTextState stores totals odds under the fixed keys "小分_0" and
						    // "大分_3" instead of a name_code key.
						    changeTextState(hhDialog.oddDxfHome, datas.get(gp).get(cp).odd_select_dxf, "小于"+lists.get(2)[0], lists.get(2)[2], "0", item, gp, cp);
						    
							break;
						case R.id.dialog_odd_dxf_draw:
						    changeTextState(hhDialog.oddDxfDraw, datas.get(gp).get(cp).odd_select_dxf, "大于"+lists.get(2)[0], lists.get(2)[1], "3", item, gp, cp);
							break;
						case R.id.dialog_odd_01:
						    // In the margin codes, the first digit is 0 for the first six bands
						    // and 1 for the other six. The second digit runs from 1 to 6, and the
						    // odds index is first×6 + second − 1, so "13" reads lists.get(3)[8].
						    changeTextState(hhDialog.odd01, datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[0], "01", item, gp, cp);
							break;
						case R.id.dialog_odd_02:
						    changeTextState(hhDialog.odd02, datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[1], "02", item, gp, cp);
							break;
						case R.id.dialog_odd_03:
						    changeTextState(hhDialog.odd03, datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[2], "03", item, gp, cp);
							break;
						case R.id.dialog_odd_04:
						    changeTextState(hhDialog.odd04, datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[3], "04", item, gp, cp);
							break;
						case R.id.dialog_odd_05:
						    changeTextState(hhDialog.odd05, datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[4], "05", item, gp, cp);
							break;
						case R.id.dialog_odd_06:
						    changeTextState(hhDialog.odd06, datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[5], "06", item, gp, cp);
							break;
						case R.id.dialog_odd_11:
						    changeTextState(hhDialog.odd11, datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[6], "11", item, gp, cp);
							break;
						case R.id.dialog_odd_12:
						    changeTextState(hhDialog.odd12, datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[7], "12", item, gp, cp);
							break;
						case R.id.dialog_odd_13:
						    changeTextState(hhDialog.odd13, datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[8], "13", item, gp, cp);
							break;
						case R.id.dialog_odd_14:
						    changeTextState(hhDialog.odd14, datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[9], "14", item, gp, cp);
							break;
						case R.id.dialog_odd_15:
						    changeTextState(hhDialog.odd15, datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[10], "15", item, gp, cp);
							break;
						case R.id.dialog_odd_16:
						    changeTextState(hhDialog.odd16, datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[11], "16", item, gp, cp);
							break;
						default:
							break;
						}
					}
				});				

				// codes[4] and codes[3] are the same two strings that fill the row's home and away
				// name views.
				creatTextView(R.id.dialog_home_team, codes[4]+"(客)");
				creatTextView(R.id.dialog_draw_team, codes[3]+"(主)");
				// The single flags are passed first and the sale flags second, matching dgPrompt's
				// parameters.
				creatTextView(R.id.dialog_danguan_prompt,dgPrompt(codes[18], codes[7]));

				// The initial checked state of each button is read from the item's maps, using the
				// same codes that the listener's cases toggle.
				creatTextView(R.id.dialog_odd_home, item.getOdd_select().containsKey("3"), "主胜", lists.get(0)[0]);
				creatTextView(R.id.dialog_odd_draw, item.getOdd_select().containsKey("0"), "主负", lists.get(0)[1]);
				creatTextView(R.id.dialog_odd_home_rang, item.getOdd_select_r().containsKey("3"), "主胜", lists.get(1)[0],lists.get(1)[1]);
				creatTextView(R.id.dialog_odd_draw_rang, item.getOdd_select_r().containsKey("0"), "主负", lists.get(1)[2]);
				// Hides the odds block of each kind whose sale character is "1".
				showNoData(R.id.dialog_odd_data, R.id.dialog_odd_data_close, codes[7].substring(0, 1));
				showNoData(R.id.dialog_odd_rang_data, R.id.dialog_odd_rang_data_close, codes[7].substring(1, 2));

				
				creatTextView(R.id.dialog_odd_dxf_home, item.getOdd_select_dxf().containsKey("0"), "小于"+lists.get(2)[0], lists.get(2)[2]);
				creatTextView(R.id.dialog_odd_dxf_draw, item.getOdd_select_dxf().containsKey("3"), "大于"+lists.get(2)[0], lists.get(2)[1]);
				showNoData(R.id.dialog_odd_dxf_data, R.id.dialog_odd_dxf_data_close, codes[7].substring(2, 3));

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
				creatTextView(R.id.dialog_odd_16, item.getOdd_select_sfc().containsKey("16"), "26+", lists.get(3)[11]);
				showNoData(R.id.dialog_odd_sfc_data, R.id.dialog_odd_sfc_data_close, codes[7].substring(3, 4));
				
				// Making the dialog non-cancelable means neither the back key nor a touch outside
				// closes it, so it can only close through the confirm or cancel branches.
				hhDialog.setCancelable(false);
				hhDialog.setCanceledOnTouchOutside(false);
                hhDialog.show();
			}
		});

		// 设置主胜选中效果
		if (item.getOdd_select().containsKey("3")) {
			Utils.setTextWithDifferentColorAfter(oddHome, "主胜", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextWithDifferentColorBefore(oddHome, "主胜", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		// 设置主负选中效果
		if (item.getOdd_select().containsKey("0")) {
			Utils.setTextWithDifferentColorAfter(oddDraw, "主负", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextWithDifferentColorBefore(oddDraw, "主负", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		// 设置主胜让分选中效果
		if (item.getOdd_select_r().containsKey("3")) {
			Utils.setRTextWithDifferentColorAfter(oddHomeRName, "主胜 ", strRangNum);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle);
			oddHomeRPoint.setTextColor(Color.WHITE);
		} else {
			Utils.setRTextWithDifferentColorBefore(oddHomeRName, "主胜 ", strRangNum);
			oddHomeR.setBackgroundResource(R.drawable.shape_white_angle_border);
			oddHomeRPoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
		}
		// 设置主负让分选中效果
		if (item.getOdd_select_r().containsKey("0")) {
			Utils.setTextWithDifferentColorAfter(oddDrawR, "主负", lists.get(1)[2]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextWithDifferentColorBefore(oddDrawR, "主负", lists.get(1)[2]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		// 主胜按钮事件设置
		oddHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles the pick on the item itself and keeps selectNum equal to the number of
				// picks. The odds key "主胜_3" is the same name_code key that changeTextState writes
				// from the dialog.
				if (item.getOdd_select().containsKey("3")) {
					item.setSelectNum(item.getSelectNum()-1);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("主胜_3");
				} else {
					item.getOdd_select().put("3", "主胜");
					item.getOdd_sp().put("主胜_3", Double.parseDouble(lists.get(0)[0]));
					item.setSelectNum(item.getSelectNum()+1);
				}
				addItem(item);
			}
		});
		// 主负按钮事件设置
		oddDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same toggle as the home button, using code "0", key "主负_0" and the loss odds
				// lists.get(0)[1].
				if (item.getOdd_select().containsKey("0")) {
				    item.setSelectNum(item.getSelectNum()-1);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("主负_0");
				} else {
					item.getOdd_select().put("0", "主负");
					item.getOdd_sp().put("主负_0", Double.parseDouble(lists.get(0)[1]));
					item.setSelectNum(item.getSelectNum()+1);
				}
				addItem(item);
			}
		});
		// 主胜让分按钮事件设置
		oddHomeR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Handicap odds are keyed by the plain name in odd_sp_r, the same key the dialog's
				// handicap overload uses. The stored value is the home odds from lists.get(1)[1],
				// not the handicap.
				if (item.getOdd_select_r().containsKey("3")) {
					item.setSelectNum(item.getSelectNum()-1);
					item.getOdd_select_r().remove("3");
					item.getOdd_sp_r().remove("主胜");
				} else {
					item.getOdd_select_r().put("3", "主胜");
					item.getOdd_sp_r().put("主胜", Double.parseDouble(lists.get(1)[1]));
					item.setSelectNum(item.getSelectNum()+1);
				}
				addItem(item);
			}
		});
		// 主负让分按钮事件设置
		oddDrawR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mirrors the handicap home toggle, using code "0" and the loss odds
				// lists.get(1)[2].
				if (item.getOdd_select_r().containsKey("0")) {
					item.setSelectNum(item.getSelectNum()-1);
					item.getOdd_select_r().remove("0");
					item.getOdd_sp_r().remove("主负");
				} else {
					item.getOdd_select_r().put("0", "主负");
					item.getOdd_sp_r().put("主负", Double.parseDouble(lists.get(1)[2]));
					item.setSelectNum(item.getSelectNum()+1);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Uses characters 5 to 9 of the group string and the weekday from the first item's
		// codes[1]. The group string must be at least 10 characters long and the group must not be
		// empty. With 5 rows, the title ends in "5场比赛".
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1].substring(0, 2);
		int nums = items.get(groupPosition).size();

		TextView riqi;
		ImageView icon;
		
		// Inflates a new view on every call and ignores convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		riqi = (TextView) ViewHolderUtil.get(convertView, R.id.list_item_parent_title);
		icon = (ImageView) ViewHolderUtil.get(convertView, R.id.list_item_parent_icon);
		riqi.setText(date + " " + week + " " + nums + "场比赛");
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
		// Returns true only for the third child of each group.
		return childPosition == 2;
	}
	
	/**
	 * Keeps the shared list holding each item with at least one pick exactly once; the contains
	 * checks stop duplicates and stray removals. Notifying the adapter re-binds every row, and
	 * then the callback runs.
	 */
	private void addItem(LqHHItem item) {
	      if (item.getSelectNum() > 0) {
	            if (!Utils.LQ_HH_ITEM_LIST.contains(item)) {
	                Utils.LQ_HH_ITEM_LIST.add(item);
	            }
	        } else {
	            if (Utils.LQ_HH_ITEM_LIST.contains(item)) {
	                Utils.LQ_HH_ITEM_LIST.remove(item);
	            }
	        }
	        notifyDataSetChanged();
	        changed.onClickSetChangedText();
	}

	/**
	 * Draws the label and the formatted odds on two lines. Selected buttons get white text, and
	 * unselected ones get grey odds. Four ids get shaped drawables, and all other ids get a flat
	 * colour. The odds string must parse as a double.
	 */
	private void changeBg(TextView view, boolean isChecked, String name, String sp) {
		Spanned spanned = null;
		if (isChecked) {
			spanned = Html.fromHtml(name + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_home:
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_13:
			    view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
                break;
			case R.id.dialog_odd_dxf_home:
				view.setBackgroundResource(R.drawable.shape_red_angle_right);
				break;
			case R.id.dialog_odd_06:
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			default:
				view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
				break;
			}
		} else {
			spanned = Html.fromHtml(name + "<br>" + "<font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			switch (view.getId()) {
            case R.id.dialog_odd_home:
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                break;
            case R.id.dialog_odd_13:
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                break;
            case R.id.dialog_odd_dxf_home:
                view.setBackgroundResource(R.drawable.shape_white_angle_right);
                break;
            case R.id.dialog_odd_06:
                view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
                break;
            default:
                view.setBackgroundColor(context.getResources().getColor(R.color.baise));
                break;
            }
		}
	}
	
	/**
	 * Builds the signed handicap label. A zero value takes the else branch and shows "(0)",
	 * whereas the changeTextState overload shows nothing for zero.
	 */
	private void changeBg(TextView view, boolean isChecked, String name, String rnum, String sp) {
		String rstr = "";
		Spanned spanned = null;
		if (Double.parseDouble(rnum) > 0) {
			rstr = "(+" + rnum + ")";
		} else {
			rstr = "(" + rnum + ")";
		}
		if (isChecked) {
			spanned = Html.fromHtml(name + rstr + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
		} else {
			if (Double.parseDouble(rnum) > 0) {
				spanned = Html.fromHtml(name + "<font color='#e13e3f'>"
						+ rstr + "</font>" + "<br>" + "<font color='#666666'>" +df.format(Double.parseDouble(sp))+ "</font>");
			} else {
				spanned = Html.fromHtml(name + "<font color='#8cba00'>"
						+rstr + "</font>" + "<br>" + "<font color='#666666'>" +df.format(Double.parseDouble(sp))+ "</font>");
			}
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
		}
	}

	/**
	 * Flips one pick in the given holder map, adds or removes its odds in the holder's odd_sp and
	 * changes the holder's count by one. Most odds keys are name_code, for example "主胜" with "3"
	 * gives "主胜_3". The two totals buttons use fixed keys instead.
	 */
	private void changeTextState(TextView view, HashMap<String, String> map, String name, String sp, String code,LqHHItem item,int gp,int cp) {
		Spanned spanned = null;
		if (map == null) {
			map = new HashMap<String, String>();
		}
		if(datas.get(gp).get(cp).odd_sp == null){
            datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
        }
		// An existing code means the pick was on, so this branch turns it off and restyles the
		// button as unselected.
		if (map.containsKey(code)) {
			map.remove(code);
			
			spanned = Html.fromHtml(name + "<br>" + "<font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			switch (view.getId()) {
			case R.id.dialog_odd_home:
				datas.get(gp).get(cp).odd_sp.remove(name+"_"+code);
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
				break;
			case R.id.dialog_odd_13:
			    datas.get(gp).get(cp).odd_sp.remove(name+"_"+code);
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                break;
			case R.id.dialog_odd_dxf_home:
			    datas.get(gp).get(cp).odd_sp.remove("小分_0");
				view.setBackgroundResource(R.drawable.shape_white_angle_right);
				break;
			case R.id.dialog_odd_06:
			    datas.get(gp).get(cp).odd_sp.remove(name+"_"+code);
				view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
				break;
			case R.id.dialog_odd_dxf_draw:
			    datas.get(gp).get(cp).odd_sp.remove("大分_3");
			    view.setBackgroundColor(context.getResources().getColor(R.color.baise));
			    break;
			default:
			    datas.get(gp).get(cp).odd_sp.remove(name+"_"+code);
                view.setBackgroundColor(context.getResources().getColor(R.color.baise));
                break;
			}
			// The count changes in step with the map, so it must only ever be adjusted here or in
			// the handicap overload while the dialog is open.
			datas.get(gp).get(cp).selectNum--;
		} else {
			map.put(code, name);
			
			spanned = Html.fromHtml(name + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			switch (view.getId()) {
			case R.id.dialog_odd_home:
			    datas.get(gp).get(cp).odd_sp.put(name+"_"+code, Double.parseDouble(sp));
				view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
				break;
			case R.id.dialog_odd_13:
			    datas.get(gp).get(cp).odd_sp.put(name+"_"+code, Double.parseDouble(sp));
                view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
                break;
			case R.id.dialog_odd_dxf_home:
			    datas.get(gp).get(cp).odd_sp.put("小分_0", Double.parseDouble(sp));
				view.setBackgroundResource(R.drawable.shape_red_angle_right);
				break;
			case R.id.dialog_odd_06:
			    datas.get(gp).get(cp).odd_sp.put(name+"_"+code, Double.parseDouble(sp));
				view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
				break;
			case R.id.dialog_odd_dxf_draw:
			    datas.get(gp).get(cp).odd_sp.put("大分_3", Double.parseDouble(sp));
                view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
				break;
			default:
			    datas.get(gp).get(cp).odd_sp.put(name+"_"+code, Double.parseDouble(sp));
                view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
                break;
			}
			datas.get(gp).get(cp).selectNum++;
		}
	}
	
	/**
	 * Handicap version of the toggle. It keys odd_sp_r by name only and colours the bracket by
	 * sign. For example, "-3.5" shows "(-3.5)" in one colour, "3.5" shows "(+3.5)" in another, and
	 * "0" shows no bracket.
	 */
	private void changeTextState(TextView view, HashMap<String, String> map, String name, String rnum, String sp, String code,LqHHItem item,int gp,int cp) {
		String rstr = "";
		Spanned spanned = null;
		if (map == null) {
			map = new HashMap<String, String>();
		}
		if(datas.get(gp).get(cp).odd_sp_r == null){
            datas.get(gp).get(cp).odd_sp_r = new HashMap<String, Double>();
        }
		if (Double.parseDouble(rnum) > 0) {
			rstr = "(+" + rnum + ")";
		} else if (Double.parseDouble(rnum) < 0) {
			rstr = "(" + rnum + ")";
		} else {
			rstr = "";
		}
		// Turning a pick off drops both the code and the odds entry, then restores the unselected
		// colouring.
		if (map.containsKey(code)) {
			map.remove(code);
			datas.get(gp).get(cp).odd_sp_r.remove(name);
			if (Double.parseDouble(rnum) > 0) {
				spanned = Html.fromHtml(name + "<font color='#e13e3f'>" + rstr
						+ "</font>" + "<br>" + "<font color='#666666'>" + df.format(Double.parseDouble(sp)) + "</font>");
			} else if (Double.parseDouble(rnum) < 0) {
				spanned = Html.fromHtml(name + "<font color='#8cba00'>" + rstr
						+ "</font>" + "<br>" + "<font color='#666666'>" + df.format(Double.parseDouble(sp)) + "</font>");
			} else {
				spanned = Html.fromHtml(name + "<br>" + "<font color='#666666'>" + df.format(Double.parseDouble(sp)) + "</font>");
			}
			view.setText(spanned);
			view.setTextColor(context.getResources().getColor(R.color.common_label_color));
			view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
			datas.get(gp).get(cp).selectNum--;
		} else {
			map.put(code, name);
			datas.get(gp).get(cp).odd_sp_r.put(name, Double.parseDouble(sp));
			spanned = Html.fromHtml(name + rstr + "<br>" + df.format(Double.parseDouble(sp)));
			view.setText(spanned);
			view.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
			datas.get(gp).get(cp).selectNum++;
		}
	}
	
	/**
	 * This and the two overloads below look up their views in hhDialog.getView(), so hhDialog must
	 * already hold the current dialog.
	 */
	private void creatTextView(int resId, boolean isChecked, String name, String sp) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		changeBg(view, isChecked, name, sp);
	}
	
	private void creatTextView(int resId, boolean isChecked, String name, String rnum, String sp) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		changeBg(view, isChecked, name, rnum, sp);
	}
	
	private void creatTextView(int resId, String text) {
		TextView view = (TextView) hhDialog.getView().findViewById(resId);
		view.setText(text);
	}

	/**
	 * Treats kind i as single-capable when character i of single equals character i of pass, so
	 * both strings need at least four characters. For example, single "0101" with pass "0011"
	 * matches at positions 0 and 3, giving count 2 and the prompt "胜负、胜分差可投单关".
	 */
	private String dgPrompt(String single, String pass) {
		String supportSingle = "";
		String nonsupport = "";
		int countSingle = 0;
		for (int i = 0; i < 4; i++) {
			if (single.charAt(i) == pass.charAt(i)) {
				supportSingle += desc[i];
				countSingle++;
			} else {
				nonsupport += desc[i];
			}
		}
		// With all four kinds supported, the prompt says all can be bet single, and with none it
		// says none can. With one supported, it names that one. With three supported, it names the
		// one that is not. With two, it names the two supported kinds.
		return countSingle == 4 ? "全部玩法可投单关" 
			: countSingle == 1 ? "仅"+supportSingle.substring(0, supportSingle.length() - 1)+"可投单关" 
			: countSingle == 0 ? "所有玩法都不支持单关" 
			: countSingle > 2 ? nonsupport.subSequence(0, nonsupport.length() - 1)+"不支持单关"
			: supportSingle.substring(0, supportSingle.length() - 1) + "可投单关";
	}
	
	/**
	 * Acts only when the flag is "1", hiding the odds layout and showing the closed text. For any
	 * other value, the views stay as they were inflated.
	 */
	private void showNoData(int layoutId, int txtId, String num) {
		TextView txtview = (TextView) hhDialog.getView().findViewById(txtId);
		LinearLayout layoutview = (LinearLayout) hhDialog.getView().findViewById(layoutId);
		if (num.equals("1")) {
			layoutview.setVisibility(View.GONE);
			txtview.setVisibility(View.VISIBLE);
		}
	}
}
