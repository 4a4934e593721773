/*
 * Shows football matches as an expandable list, with one group per day and one row per match, and
 * lets the user pick any number of exact-score outcomes for each match from a dialog. Each row
 * reads its fields from the match's `getStrings()` array. Each row also fetches a table of 31
 * rates from `PublicService` using one of those fields. Dialog taps change only a per-row working
 * copy held in `datas`. Cancel resets that copy from the match item, and confirm writes it back
 * into the item. After confirm, `addItem` keeps the shared `Utils.ZQ_CBF_ITEM_LIST` in step and
 * tells the `changed` callback so the caller can refresh its own text.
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
import com.calrito.a8.dialog.ZQBFDialog;
import com.calrito.a8.entity.ZqCBFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for an ExpandableListView. Group positions index `groups` and `childs` together, so both
 * lists must have the same length and order.
 */
public class ExpandableZQCBFAdapter extends BaseExpandableListAdapter {
    /**
     * The pattern `#.00` always gives two decimals and drops a leading zero, so 8.5 formats as
     * "8.50" and 0.75 as ".75". Every rate shown in the dialog goes through this format.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * One label per group. `getGroupView` takes characters 5 to 9 of each label, so every label
     * must be at least 10 characters long.
     */
    List<String> groups;
    /**
     * The matches in each group. `getGroupView` reads element 0 of each group, so no group may be
     * empty.
     */
    List<List<ZqCBFItem>> childs;
    private Context context;
    /**
     * Holds only the most recently opened score dialog. The dialog listener reads this field
     * rather than a captured local, so `dismiss` and the `oddNN` cells always refer to the latest
     * dialog.
     */
    private ZQBFDialog bfDialog;
    /**
     * Called once at the end of every `addItem`, after the selection has been committed to a
     * match.
     */
    private NotifyTextViewSetChanged changed;
    /**
     * Working selections, sized once in the constructor to mirror `childs` position for position.
     * Groups and matches must not be added or removed later, or `datas.get(gp).get(cp)` will no
     * longer line up with the match it edits.
     */
    private List<ArrayList<DataHolder>> datas;

    /**
     * Builds one empty DataHolder for each match, using the same group and child positions as
     * `childs`. Taps in the dialog edit that holder before anything reaches the match item.
     */
    public ExpandableZQCBFAdapter(Context context, List<String> groups,
            List<List<ZqCBFItem>> childs, NotifyTextViewSetChanged changed) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
        this.changed = changed;
        datas = new ArrayList<ArrayList<ExpandableZQCBFAdapter.DataHolder>>();
        for (int i = 0; i < childs.size(); i++) {
            ArrayList<DataHolder> list = new ArrayList<ExpandableZQCBFAdapter.DataHolder>();
            for (int j = 0; j < childs.get(i).size(); j++) {
                DataHolder dh = new DataHolder();
                dh.bfStrings = new ArrayList<String>();
                dh.odd_sp = new HashMap<String, Double>();
                // Inserting at index `j` in ascending order is the same as appending. Afterwards,
                // `list.size()` equals `childs.get(i).size()`.
                list.add(j, dh);
            }
            datas.add(list);
        }
    }

    /**
     * Besides returning the match, this overwrites the row's working copy with the item's
     * committed score codes and rates. Because `getChildView` calls it on every render, any
     * unconfirmed dialog edits are thrown away whenever the row is rebuilt.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The working list is cleared and refilled, not replaced. The list object stays the same
        // instance that `changeTextState` later receives.
        datas.get(groupPosition).get(childPosition).bfStrings.clear();
        datas.get(groupPosition).get(childPosition).bfStrings.addAll(childs
                .get(groupPosition).get(childPosition).getBfStrings());
        // The working map is passed first and the item's map second. The cancel branch uses this
        // same order, and the confirm branch reverses it.
        Utils.replaceMapValueDouble(datas.get(groupPosition).get(childPosition).odd_sp, childs
                .get(groupPosition).get(childPosition).getOdd_sp());
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which fits `hasStableIds` returning false.
        return childPosition;
    }

    /**
     * Inflates a new row each time and ignores `convertView`. Every call also rebuilds the rate
     * table and the click listeners, so the row always reflects the item's current state.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final int gp = groupPosition;
        final int cp = childPosition;
        // Calling `getChild` here, instead of reading `childs` directly, is what resets the
        // working copy to the committed selection.
        final ZqCBFItem item = (ZqCBFItem) getChild(groupPosition,
                childPosition);

        // Fixed positions in this array feed the row: 1 for the index and group week text, 2 for
        // the name, 3 and 4 for the teams, 7 for the time, 16 for the rate lookup, 17 for the name
        // color, 19 for the flag, and the last element for the click-through URL.
        final String[] codes = item.getStrings();

        // Runs once per row render and is captured by the dialog code below. The dialog always
        // reads `lists.get(3)`, which must hold at least 31 entries (indices 0 to 30), each
        // parseable by `Double.parseDouble`.
        final List<String[]> lists = new PublicService()
                .ajaxTermForPhoneItem(codes[16]);

        View view = LayoutInflater.from(context).inflate(R.layout.item_zq_bf,
                parent, false);
        ImageView itemDg = (ImageView) ViewHolderUtil
                .get(view, R.id.iv_danguan_flag);
        TextView itemIndex = (TextView) ViewHolderUtil.get(view,
                R.id.item_index);
        TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);
        TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);
        TextView homeTeam = (TextView) ViewHolderUtil.get(view,
                R.id.home_team_name);
        TextView awayTeam = (TextView) ViewHolderUtil.get(view,
                R.id.away_team_name);
        final TextView oddSelect = (TextView) ViewHolderUtil.get(view,
                R.id.jczq_select_bf);
        View itemAnalyse = ViewHolderUtil.get(view, R.id.item_analyse);
        itemAnalyse.setVisibility(View.VISIBLE);
        LinearLayout llData = (LinearLayout) ViewHolderUtil.get(view,
                R.id.ll_data);
        // Opens the activity only when the last element of `codes` is non-empty. That element is
        // passed as the "url" extra, with the live title string as "title".
        llData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(codes[codes.length - 1])) {
                    Intent intent = new Intent();
                    intent.putExtra("url", codes[codes.length - 1]);
                    intent.putExtra("title", context.getResources().getString(R.string.live_title));
                    intent.setClass(context, HBannerActiveActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Shows characters 2 to 4 of `codes[1]`. `codes[1]` needs at least 5 characters, or
        // `substring` throws.
        itemIndex.setText(codes[1].substring(2, 5));
        itemName.setText(codes[2]);
        // `Color.parseColor` throws IllegalArgumentException unless `codes[17]` is a color string
        // it accepts.
        itemName.setTextColor(Color.parseColor(codes[17]));
        // Takes the five characters at offsets 11 to 15 of `codes[7]` and adds a fixed suffix. The
        // field must be at least 16 characters long.
        itemTime.setText(codes[7].substring(11, 16) + " 截止");
        homeTeam.setText(Html.fromHtml(codes[3]));
        awayTeam.setText(Html.fromHtml(codes[4]));

        // Only the third character of `codes[19]` is tested. A "0" there shows the flag image and
        // records true on the item, and anything else hides the image and records false.
        if (codes[19].substring(2, 3).equals("0")) {
            itemDg.setVisibility(View.VISIBLE);
            item.setOpenDanguan(true);
        } else {
            itemDg.setVisibility(View.GONE);
            item.setOpenDanguan(false);
        }
        // 设置选择的比分
        if (item.getBfStrings().size() != 0) {
            // Builds the row summary from at most five selections. The codes "9:0", "9:9" and
            // "0:9" are shown as their text labels instead of the raw score.
            StringBuffer buffer = new StringBuffer();
            int count = 0;
            // The loop breaks when `count` reaches 6. With seven selections, the first five are
            // appended, and at i=5 `count` becomes 6 and stops the loop. The result is
            // "1:0,2:0,2:1,3:0,3:1,...". Five selections give exactly five entries with no
            // ellipsis.
            for (int i = 0; i < item.getBfStrings().size(); i++) {
                count++;
                if (count < 6) {
                    if (item.getBfStrings().get(i).equals("9:0")) {
                        buffer.append("胜其他" + ",");
                    } else if (item.getBfStrings().get(i).equals("9:9")) {
                        buffer.append("平其他" + ",");
                    } else if (item.getBfStrings().get(i).equals("0:9")) {
                        buffer.append("负其他" + ",");
                    } else {
                        buffer.append(item.getBfStrings().get(i) + ",");
                    }
                } else {
                    break;
                }
            }
            // Removes the trailing comma left by the last append. This is only reached when at
            // least one entry was appended, because the enclosing check requires a non-empty list.
            buffer.deleteCharAt(buffer.length() - 1);
            // `count` equals 6 only when the loop broke early, meaning a sixth selection exists.
            // In that case ",..." marks the hidden entries.
            if (count == 6) {
                buffer.append(",...");
            }
            oddSelect.setText(buffer.toString());
            oddSelect.setTextColor(Color.RED);
        } else {
            // With no committed selection, the row shows a prompt in the common betting text color
            // instead of red.
            oddSelect.setText("点击选择比分");
            oddSelect.setTextColor(context.getResources().getColor(
                    R.color.betting_txt_common));
        }

        oddSelect.setTag(item);
        // Each tap creates a new dialog, assigns it to `bfDialog`, and only then fills its cells.
        // The `creatTextView` calls below read `bfDialog.getCustomView()`, so they must come after
        // the assignment.
        oddSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bfDialog = new ZQBFDialog(context, R.style.delete_dialog,
                        new ZQBFDialog.BFDialogListener() {
                            @Override
                            public void onClick(View view) {
                                // Cell taps toggle entries only in `datas.get(gp).get(cp)`. The
                                // match item changes only under `dialog_confirm`.
                                switch (view.getId()) {
                                // Cancel copies the item's committed codes and rates back over the
                                // working copy. This undoes the taps made in this dialog before it
                                // closes.
                                case R.id.dialog_cancel:
                                    if (datas.get(gp).get(cp).bfStrings == null) {
                                        datas.get(gp).get(cp).bfStrings = new ArrayList<String>();
                                    } else {
                                        datas.get(gp).get(cp).bfStrings.clear();
                                    }
                                    datas.get(gp).get(cp).bfStrings.addAll(item.getBfStrings());
                                    Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp, item.getOdd_sp());
                                    bfDialog.dismiss();
                                    break;
                                // Each score case passes the same fixed rate index that the
                                // matching `creatTextView` call below uses. The initial text and
                                // later toggles then show the same value.
                                case R.id.dialog_odd_00:
                                    changeTextState(
                                            bfDialog.odd00,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:0", lists.get(3)[13], "0:0", item, gp, cp);
                                    break;
                                case R.id.dialog_odd_90:
                                    // For the three "other" outcomes, the display label and the
                                    // stored code differ. The code, such as "9:0", goes into
                                    // `bfStrings`, while the label is the key in `odd_sp`.
                                    changeTextState(
                                            bfDialog.odd90,
                                            datas.get(gp).get(cp).bfStrings,
                                            "胜其他", lists.get(3)[12], "9:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_99:
                                    changeTextState(
                                            bfDialog.odd99,
                                            datas.get(gp).get(cp).bfStrings,
                                            "平其他", lists.get(3)[17], "9:9", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_09:
                                    changeTextState(
                                            bfDialog.odd09,
                                            datas.get(gp).get(cp).bfStrings,
                                            "负其他", lists.get(3)[30], "0:9", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_51:
                                    changeTextState(
                                            bfDialog.odd51,
                                            datas.get(gp).get(cp).bfStrings,
                                            "5:1", lists.get(3)[10], "5:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_52:
                                    changeTextState(
                                            bfDialog.odd52,
                                            datas.get(gp).get(cp).bfStrings,
                                            "5:2", lists.get(3)[11], "5:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_50:
                                    changeTextState(
                                            bfDialog.odd50,
                                            datas.get(gp).get(cp).bfStrings,
                                            "5:0", lists.get(3)[9], "5:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_15:
                                    changeTextState(
                                            bfDialog.odd15,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:5", lists.get(3)[28], "1:5", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_14:
                                    changeTextState(
                                            bfDialog.odd14,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:4", lists.get(3)[25], "1:4", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_41:
                                    changeTextState(
                                            bfDialog.odd41,
                                            datas.get(gp).get(cp).bfStrings,
                                            "4:1", lists.get(3)[7], "4:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_42:
                                    changeTextState(
                                            bfDialog.odd42,
                                            datas.get(gp).get(cp).bfStrings,
                                            "4:2", lists.get(3)[8], "4:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_40:
                                    changeTextState(
                                            bfDialog.odd40,
                                            datas.get(gp).get(cp).bfStrings,
                                            "4:0", lists.get(3)[6], "4:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_24:
                                    changeTextState(
                                            bfDialog.odd24,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:4", lists.get(3)[26], "2:4", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_23:
                                    changeTextState(
                                            bfDialog.odd23,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:3", lists.get(3)[23], "2:3", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_13:
                                    changeTextState(
                                            bfDialog.odd13,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:3", lists.get(3)[22], "1:3", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_12:
                                    changeTextState(
                                            bfDialog.odd12,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:2", lists.get(3)[20], "1:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_11:
                                    changeTextState(
                                            bfDialog.odd11,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:1", lists.get(3)[14], "1:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_10:
                                    changeTextState(
                                            bfDialog.odd10,
                                            datas.get(gp).get(cp).bfStrings,
                                            "1:0", lists.get(3)[0], "1:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_05:
                                    changeTextState(
                                            bfDialog.odd05,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:5", lists.get(3)[27], "0:5", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_04:
                                    changeTextState(
                                            bfDialog.odd04,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:4", lists.get(3)[24], "0:4", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_03:
                                    changeTextState(
                                            bfDialog.odd03,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:3", lists.get(3)[21], "0:3", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_02:
                                    changeTextState(
                                            bfDialog.odd02,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:2", lists.get(3)[19], "0:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_01:
                                    changeTextState(
                                            bfDialog.odd01,
                                            datas.get(gp).get(cp).bfStrings,
                                            "0:1", lists.get(3)[18], "0:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_21:
                                    changeTextState(
                                            bfDialog.odd21,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:1", lists.get(3)[2], "2:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_22:
                                    changeTextState(
                                            bfDialog.odd22,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:2", lists.get(3)[15], "2:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_20:
                                    changeTextState(
                                            bfDialog.odd20,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:0", lists.get(3)[1], "2:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_31:
                                    changeTextState(
                                            bfDialog.odd31,
                                            datas.get(gp).get(cp).bfStrings,
                                            "3:1", lists.get(3)[4], "3:1", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_32:
                                    changeTextState(
                                            bfDialog.odd32,
                                            datas.get(gp).get(cp).bfStrings,
                                            "3:2", lists.get(3)[5], "3:2", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_30:
                                    changeTextState(
                                            bfDialog.odd30,
                                            datas.get(gp).get(cp).bfStrings,
                                            "3:0", lists.get(3)[3], "3:0", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_33:
                                    changeTextState(
                                            bfDialog.odd33,
                                            datas.get(gp).get(cp).bfStrings,
                                            "3:3", lists.get(3)[16], "3:3", item,gp,cp);
                                    break;
                                case R.id.dialog_odd_25:
                                    changeTextState(
                                            bfDialog.odd25,
                                            datas.get(gp).get(cp).bfStrings,
                                            "2:5", lists.get(3)[29], "2:5", item,gp,cp);
                                    break;
                                // Confirm copies the working codes into the item's list, then
                                // copies the working rates into the item. The row summary is
                                // rebuilt with the same five-entry rule used when the row is first
                                // drawn.
                                case R.id.dialog_confirm:
                                    item.getBfStrings().clear();
                                    item.getBfStrings().addAll(datas.get(gp).get(cp).bfStrings);
                                    Utils.replaceMapValueDouble(item.getOdd_sp(), datas.get(gp).get(cp).odd_sp);
                                    // Both branches call `addItem`. A confirmed empty selection
                                    // therefore also takes the match out of the shared list.
                                    if (item.getBfStrings().size() != 0) {
                                        StringBuffer buffer = new StringBuffer();
                                        int count = 0;
                                        for (int i = 0; i < item
                                                .getBfStrings().size(); i++) {
                                            count++;
                                            if (count < 6) {
                                                if (item.getBfStrings().get(i).equals("9:0")) {
                                                    buffer.append("胜其他" + ",");
                                                } else if (item.getBfStrings().get(i).equals("9:9")) {
                                                    buffer.append("平其他" + ",");
                                                } else if (item.getBfStrings().get(i).equals("0:9")) {
                                                    buffer.append("负其他" + ",");
                                                } else {
                                                    buffer.append(item
                                                            .getBfStrings().get(i)
                                                            + ",");
                                                }

                                            } else {
                                                break;
                                            }
                                        }
                                        // The loop above appends at least one entry whenever this
                                        // branch runs, so a trailing comma is always there to
                                        // remove.
                                        buffer.deleteCharAt(buffer.length() - 1);
                                        if (count == 6) {
                                            buffer.append(",...");
                                        }
                                        oddSelect.setText(buffer.toString());

                                        oddSelect.setTextColor(Color.RED);

                                        // Registers the match in the shared list because it now
                                        // has at least one score. `addItem` also notifies the
                                        // adapter and the callback.
                                        addItem(item);
                                    } else {
                                        // Restores the prompt and the neutral color when confirm
                                        // leaves no selection.
                                        oddSelect.setText("点击选择比分");
                                        oddSelect.setTextColor(context
                                                .getResources()
                                                .getColor(
                                                        R.color.betting_txt_common));

                                        addItem(item);
                                    }
                                    // Dismisses only after the item and the row text are updated.
                                    // The following `notifyDataSetChanged` redraws the list, and
                                    // `getChild` then reloads the working copy from the item that
                                    // was just committed.
                                    bfDialog.dismiss();
                                    ExpandableZQCBFAdapter.this
                                            .notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                                }
                            }
                        });

                // Team texts in the dialog are set as plain text through the two-argument
                // overload, while the row parses the same fields as HTML.
                creatTextView(R.id.dialog_home_team, codes[3]);
                creatTextView(R.id.dialog_draw_team, codes[4]);
                // Cell states are drawn from the item's committed codes, not the working copy.
                // Each cell shows its label and a rate from `lists.get(3)`, highlighted when the
                // code is already selected.
                creatTextView(R.id.dialog_odd_10,
                        item.getBfStrings().contains("1:0"), "1:0",
                        lists.get(3)[0]);
                creatTextView(R.id.dialog_odd_20,
                        item.getBfStrings().contains("2:0"), "2:0",
                        lists.get(3)[1]);
                creatTextView(R.id.dialog_odd_21,
                        item.getBfStrings().contains("2:1"), "2:1",
                        lists.get(3)[2]);
                creatTextView(R.id.dialog_odd_30,
                        item.getBfStrings().contains("3:0"), "3:0",
                        lists.get(3)[3]);
                creatTextView(R.id.dialog_odd_31,
                        item.getBfStrings().contains("3:1"), "3:1",
                        lists.get(3)[4]);
                creatTextView(R.id.dialog_odd_32,
                        item.getBfStrings().contains("3:2"), "3:2",
                        lists.get(3)[5]);
                creatTextView(R.id.dialog_odd_40,
                        item.getBfStrings().contains("4:0"), "4:0",
                        lists.get(3)[6]);
                creatTextView(R.id.dialog_odd_41,
                        item.getBfStrings().contains("4:1"), "4:1",
                        lists.get(3)[7]);
                creatTextView(R.id.dialog_odd_42,
                        item.getBfStrings().contains("4:2"), "4:2",
                        lists.get(3)[8]);
                creatTextView(R.id.dialog_odd_50,
                        item.getBfStrings().contains("5:0"), "5:0",
                        lists.get(3)[9]);
                creatTextView(R.id.dialog_odd_51,
                        item.getBfStrings().contains("5:1"), "5:1",
                        lists.get(3)[10]);
                creatTextView(R.id.dialog_odd_52,
                        item.getBfStrings().contains("5:2"), "5:2",
                        lists.get(3)[11]);
                // Uses the text label as the cell's visible name, but tests membership with the
                // stored code "9:0". The "9:9" and "0:9" cells below follow the same pattern.
                creatTextView(R.id.dialog_odd_90,
                        item.getBfStrings().contains("9:0"), "胜其他",
                        lists.get(3)[12]);
                creatTextView(R.id.dialog_odd_00,
                        item.getBfStrings().contains("0:0"), "0:0",
                        lists.get(3)[13]);
                creatTextView(R.id.dialog_odd_11,
                        item.getBfStrings().contains("1:1"), "1:1",
                        lists.get(3)[14]);
                creatTextView(R.id.dialog_odd_22,
                        item.getBfStrings().contains("2:2"), "2:2",
                        lists.get(3)[15]);
                creatTextView(R.id.dialog_odd_33,
                        item.getBfStrings().contains("3:3"), "3:3",
                        lists.get(3)[16]);
                creatTextView(R.id.dialog_odd_99,
                        item.getBfStrings().contains("9:9"), "平其他",
                        lists.get(3)[17]);
                creatTextView(R.id.dialog_odd_01,
                        item.getBfStrings().contains("0:1"), "0:1",
                        lists.get(3)[18]);
                creatTextView(R.id.dialog_odd_02,
                        item.getBfStrings().contains("0:2"), "0:2",
                        lists.get(3)[19]);
                creatTextView(R.id.dialog_odd_12,
                        item.getBfStrings().contains("1:2"), "1:2",
                        lists.get(3)[20]);
                creatTextView(R.id.dialog_odd_03,
                        item.getBfStrings().contains("0:3"), "0:3",
                        lists.get(3)[21]);
                creatTextView(R.id.dialog_odd_13,
                        item.getBfStrings().contains("1:3"), "1:3",
                        lists.get(3)[22]);
                creatTextView(R.id.dialog_odd_23,
                        item.getBfStrings().contains("2:3"), "2:3",
                        lists.get(3)[23]);
                creatTextView(R.id.dialog_odd_04,
                        item.getBfStrings().contains("0:4"), "0:4",
                        lists.get(3)[24]);
                creatTextView(R.id.dialog_odd_14,
                        item.getBfStrings().contains("1:4"), "1:4",
                        lists.get(3)[25]);
                creatTextView(R.id.dialog_odd_24,
                        item.getBfStrings().contains("2:4"), "2:4",
                        lists.get(3)[26]);
                creatTextView(R.id.dialog_odd_05,
						item.getBfStrings().contains("0:5"), "0:5", lists.get(3)[27]);
                creatTextView(R.id.dialog_odd_15,
						item.getBfStrings().contains("1:5"), "1:5", lists.get(3)[28]);
                creatTextView(R.id.dialog_odd_25,
                        item.getBfStrings().contains("2:5"), "2:5",
                        lists.get(3)[29]);
                creatTextView(R.id.dialog_odd_09,
                        item.getBfStrings().contains("0:9"), "负其他",
                        lists.get(3)[30]);
                // Both flags are false, so neither the back key nor an outside touch closes the
                // dialog. It closes only through the cancel or confirm branches, which both call
                // `dismiss`.
                bfDialog.setCancelable(false);
                bfDialog.setCanceledOnTouchOutside(false);
                bfDialog.show();
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child counts come from `childs`, not `datas`. The two must still have matching sizes for
        // the dialog code to index safely.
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

        // Shows characters 5 to 9 of the group label, followed by a short text taken from the
        // group's first match.
        String date = groups.get(groupPosition).substring(5, 10);
        // Reads the first two characters of `codes[1]` from child 0. The same field supplies
        // characters 2 to 4 for each row's index.
        String week = childs.get(groupPosition).get(0).getStrings()[1]
                .substring(0, 2);
        // The match count shown in the header is the group's child count. For example, a group
        // with 3 matches ends in "3" plus the fixed suffix.
        int nums = childs.get(groupPosition).size();

        // Like the child rows, the header is inflated fresh on each call, and the icon is chosen
        // from `isExpanded`.
        View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
                parent, false);
        TextView riqi = (TextView) ViewHolderUtil.get(view,
                R.id.list_item_parent_title);
        ImageView icon = (ImageView) ViewHolderUtil.get(view,
                R.id.list_item_parent_icon);
        StringBuffer buffer = new StringBuffer();
        buffer.append(date).append(" ").append(week).append(" ").append(nums)
                .append("场比赛");
        riqi.setText(buffer.toString());
        if (isExpanded) {
            icon.setImageResource(R.drawable.list_open);
        } else {
            icon.setImageResource(R.drawable.list_close);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are positions, so they change when items move. Returning false tells the list not to
        // rely on them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets rows be selected, while taps on the data area and the score text use
        // their own listeners.
        return true;
    }

    /**
     * Working copy for one match. It holds the score codes picked in the dialog, and it maps
     * display labels to rates parsed from the rate table.
     */
    class DataHolder {
        public ArrayList<String> bfStrings;
        public HashMap<String, Double> odd_sp;
    }

    /**
     * Toggles one score cell. If `code` is already in `list`, it is removed, the `name` entry is
     * dropped from the working rates, and the cell is drawn unselected. Otherwise it is added, the
     * rate is stored under `name`, and the cell is drawn white on red.
     */
    private void changeTextState(TextView view, ArrayList<String> list,
            String name, String sp, String code, ZqCBFItem item, int gp, int cp) {
        // Callers always pass the working holder's list. The constructor and cancel both make sure
        // that list exists before any dialog tap.
        if (list == null) {
            list = new ArrayList<String>();
        }
        // Membership is tested on the code, while the rate map uses the label. For "胜其他", `list`
        // holds "9:0" but `odd_sp` is keyed by "胜其他".
        if (list.contains(code)) {
            list.remove(code);
            // Creates the working rate map on demand, so removing or adding a label never
            // dereferences null.
            if (datas.get(gp).get(cp).odd_sp == null) {
                datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
            }
            datas.get(gp).get(cp).odd_sp.remove(name);
            // `Double.parseDouble` throws NumberFormatException if `sp` is not numeric. The rate
            // is shown on a second line in grey, in the format set by `df`.
            Spanned spanned = Html.fromHtml(name
                    + "<br><font color='#666666'>"
                    + df.format(Double.parseDouble(sp)) + "<font>");
            view.setText(spanned);
            view.setTextColor(context.getResources().getColor(
                    (R.color.common_label_color)));
            // The 3:1 and 0:9 cells use drawables with a rounded top-right or bottom-right corner.
            // All other cells use a flat color. The selected branch below keeps the same split.
            switch (view.getId()) {
            case R.id.dialog_odd_31:
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                break;
            case R.id.dialog_odd_09:
                view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
                break;
            default:
                view.setBackgroundColor(context.getResources().getColor(
                        (R.color.baise)));
                break;
            }
        } else {
            // Appends the code, so `bfStrings` stays in tap order. That order sets which five
            // entries the row summary shows.
            list.add(code);
            if (datas.get(gp).get(cp).odd_sp == null) {
                datas.get(gp).get(cp).odd_sp = new HashMap<String, Double>();
            }
            // The stored rate comes from the library converter, while the displayed text uses
            // `Double.parseDouble`. Both read the same `sp` string.
            datas.get(gp).get(cp).odd_sp.put(name,  NumberUtil.convertToDouble(sp));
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
                            (R.color.betting_select_red)));
                    break;
            }
        }
    }

    /**
     * Finds the cell in the current dialog's custom view and draws it as selected or unselected
     * from `flag`. The dialog must already be assigned to `bfDialog`.
     */
    private void creatTextView(int viewId, boolean flag, String name,
            String sp) {
        TextView view = (TextView) bfDialog.getCustomView().findViewById(
                viewId);
        changeBg(view, flag, name, sp);
    }

    /**
     * Sets plain text on a dialog view that needs no rate or selection state, such as the two team
     * name cells.
     */
    private void creatTextView(int viewId, String name) {
        TextView view = (TextView) bfDialog.getCustomView().findViewById(
                viewId);
        view.setText(name);
    }

    /**
     * Draws the first state of a score cell when the dialog opens. The selected look matches
     * `changeTextState`, but unselected text here is black instead of the common label color used
     * after a toggle.
     */
    private void changeBg(TextView view, boolean flag, String name, String sp) {
        if (flag) {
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
                        (R.color.betting_select_red)));
                break;
            }
        } else {
            // Unselected cells show the rate in grey under the label. Their background is white or
            // the matching corner drawable.
            Spanned spanned = Html.fromHtml(name
                    + "<br><font color='#666666'>"
                    + df.format(Double.parseDouble(sp)) + "<font>");
            view.setText(spanned);
            view.setTextColor(Color.BLACK);
            switch (view.getId()) {
            case R.id.dialog_odd_31:
                view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                break;
            case R.id.dialog_odd_09:
                view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
                break;
            default:
                view.setBackgroundColor(context.getResources().getColor(
                        (R.color.baise)));
                break;
            }
        }
    }

    /**
     * Keeps the shared list holding exactly the matches that have at least one confirmed score. It
     * adds the item when it has scores and is not yet present, and removes it when its scores are
     * empty. Membership uses the item's `equals`.
     */
    private void addItem(ZqCBFItem item) {
        if (item.getBfStrings().size() != 0) {
            if (!Utils.ZQ_CBF_ITEM_LIST.contains(item)) {
                Utils.ZQ_CBF_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.ZQ_CBF_ITEM_LIST.contains(item)) {
                Utils.ZQ_CBF_ITEM_LIST.remove(item);
            }
        }
        // Redraws this list first, then tells the owner through `changed`. The owner's text is
        // refreshed only after the shared list has been updated.
        notifyDataSetChanged();
        changed.onClickSetChangedText();
    }
}
