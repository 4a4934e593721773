/*
 * Renders a two-level list in which each group row is a header built from a groups string and its
 * children, and each child row shows one ZqJQSItem with eight selectable odds cells labelled "0球"
 * to "7+球". The child row's text comes from fixed indexes of the item's getStrings() array, and
 * its odds come from a PublicService lookup keyed by one of those entries. Tapping a cell toggles
 * that choice inside the item itself (a selection flag, getList(), getCodeList() and the
 * getOdd_sp() map). It then calls notifyDataSetChanged so getChildView repaints every cell from
 * those flags. Finally isAdd makes the shared Utils.ZQ_JQS_ITEM_LIST hold the item only while it
 * has at least one choice, and fires the NotifyTextViewSetChanged callback. Selection state
 * therefore lives in the ZqJQSItem objects passed in, not in the views, which are inflated fresh
 * on every call.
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
import com.calrito.a8.entity.ZqJQSItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class ExpandableZQJQSAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Items shown under each group, indexed like groups: childs.get(i) holds the rows under
     * groups.get(i), so childs needs at least as many entries as groups.
     */
    List<List<ZqJQSItem>> childs;

    /**
     * Group header strings; getGroupView reads characters 5 to 9 of each one, so each needs at
     * least ten characters.
     */
    List<String> groups;

    /**
     * Callback run at the end of every isAdd call, whether or not the shared list changed.
     */
    private NotifyTextViewSetChanged changed;

    /**
     * The lists are stored as given, so later changes the caller makes to them show up after the
     * next notifyDataSetChanged.
     */
    public ExpandableZQJQSAdapter(Context ctxt, List<String> groups, List<List<ZqJQSItem>> childs,
                                      NotifyTextViewSetChanged changed) {
        context = ctxt;
        this.groups = groups;
        this.childs = childs;
        this.changed = changed;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws if either position is out of range; getChildView casts the result to ZqJQSItem.
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within its group, so two groups can report the same child
        // id.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The array is read by fixed index throughout this method: it needs at least 20 entries,
        // since index 19 is the highest read, and its last entry is the link opened by the data
        // area.
        final ZqJQSItem item = (ZqJQSItem) getChild(groupPosition, childPosition);
        final String[] code = item.getStrings();

        // A new PublicService lookup runs on every bind. Only element 2 of the result is used
        // below, and it must hold at least eight numeric strings, one per cell.
        final List<String[]> oddsList = new PublicService().ajaxTermForPhoneItem(code[16]);

        View view = null;

        // convertView is ignored, so each call inflates a new row. The listeners below are
        // attached to that row and capture item and oddsList.
        view = LayoutInflater.from(context).inflate(R.layout.item_zq_zjq, parent, false);

        final ImageView itemDg = (ImageView) ViewHolderUtil.get(view, R.id.iv_danguan_flag);

        final TextView item_index = (TextView) ViewHolderUtil.get(view, R.id.item_index);
        final TextView item_name = (TextView) ViewHolderUtil.get(view, R.id.item_name);
        final TextView item_time = (TextView) ViewHolderUtil.get(view, R.id.item_time);

        final TextView home_team_name = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
        final TextView away_team_name = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);

        final TextView odd_zero = (TextView) ViewHolderUtil.get(view, R.id.odd_zero);
        final TextView odd_one = (TextView) ViewHolderUtil.get(view, R.id.odd_one);
        final TextView odd_two = (TextView) ViewHolderUtil.get(view, R.id.odd_two);
        final TextView odd_three = (TextView) ViewHolderUtil.get(view, R.id.odd_three);
        final TextView odd_four = (TextView) ViewHolderUtil.get(view, R.id.odd_four);
        final TextView odd_five = (TextView) ViewHolderUtil.get(view, R.id.odd_five);
        final TextView odd_six = (TextView) ViewHolderUtil.get(view, R.id.odd_six);
        final TextView odd_seven = (TextView) ViewHolderUtil.get(view, R.id.odd_seven);

        View item_analyse = ViewHolderUtil.get(view, R.id.item_analyse);
        item_analyse.setVisibility(View.VISIBLE);
        final LinearLayout ll_data = (LinearLayout) ViewHolderUtil.get(view, R.id.ll_data);
        // The tap opens HBannerActiveActivity with the last array entry as "url" and the
        // live_title string as "title". An empty last entry makes the tap do nothing.
        ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(code[code.length - 1])) {
                    Intent intent = new Intent();
                    intent.putExtra("url", code[code.length - 1]);
                    intent.putExtra("title", context.getResources().getString(R.string.live_title));
                    intent.setClass(context, HBannerActiveActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Characters 2 to 4 of code[1] become the index text, and getGroupView takes characters 0
        // and 1 of the same entry, so this entry needs at least five characters.
        item_index.setText(code[1].substring(2, 5));
        item_name.setText(code[2]);
        // code[17] must be a colour string that Color.parseColor accepts, such as "#FF0000", or
        // this line throws IllegalArgumentException.
        item_name.setTextColor(Color.parseColor(code[17]));
        // Characters 11 to 15 of code[7] are shown before " 截止". For a value shaped like
        // yyyy-MM-dd HH:mm:ss, that is the HH:mm part.
        String time = code[7].substring(11, 16);
        item_time.setText(time + " 截止");

        // Team names pass through Html.fromHtml, so markup in those entries is rendered rather
        // than shown as text.
        home_team_name.setText(Html.fromHtml(code[3]));
        away_team_name.setText(Html.fromHtml(code[4]));

        // Each cell's text is set again by the block near the end of the method, which picks the
        // selected or unselected colouring. That later call decides what is shown.
        Utils.setTextWithDifferentColorBefore(odd_zero, "0球", oddsList.get(2)[0]);
        Utils.setTextWithDifferentColorBefore(odd_one, "1球", oddsList.get(2)[1]);
        Utils.setTextWithDifferentColorBefore(odd_two, "2球", oddsList.get(2)[2]);
        Utils.setTextWithDifferentColorBefore(odd_three, "3球", oddsList.get(2)[3]);
        Utils.setTextWithDifferentColorBefore(odd_four, "4球", oddsList.get(2)[4]);
        Utils.setTextWithDifferentColorBefore(odd_five, "5球", oddsList.get(2)[5]);
        Utils.setTextWithDifferentColorBefore(odd_six, "6球", oddsList.get(2)[6]);
        Utils.setTextWithDifferentColorBefore(odd_seven, "7+球", oddsList.get(2)[7]);

        // Only the second character of code[19] is checked. "0" shows the iv_danguan_flag image
        // and records setOpenDanguan(true) on the item; anything else hides it and records false.
        // The item's flag is rewritten on every bind.
        if (code[19].substring(1, 2).equals("0")) {
            itemDg.setVisibility(View.VISIBLE);
            item.setOpenDanguan(true);
        } else {
            itemDg.setVisibility(View.GONE);
            item.setOpenDanguan(false);
        }

        // Each of the eight listeners follows the same pattern with its own key. If the cell is
        // selected, its key such as "0" is removed from getList() and getOdd_sp(), and its label
        // such as "0球" is removed from getCodeList(). If not, all three are added, with the odds
        // parsed into a double for odd_sp.
        odd_zero.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected0()) {
                    item.getList().remove("0");
                    item.getCodeList().remove("0球");
                    item.setSelected0(false);
                    item.getOdd_sp().remove("0");
                } else {
                    item.getList().add("0");
                    item.getCodeList().add("0球");
                    item.setSelected0(true);
                    // Double.parseDouble throws NumberFormatException for non-numeric odds text.
                    // Because it runs last, getList(), getCodeList() and the flag are already
                    // changed when that happens.
                    item.getOdd_sp().put("0", Double.parseDouble(oddsList.get(2)[0]));
                }

                // notifyDataSetChanged comes after the flag change so that rebuilt rows read the
                // new state. isAdd then updates the shared list and fires the callback.
                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);

            }
        });

        odd_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected1()) {
                    item.getList().remove("1");
                    item.getCodeList().remove("1球");
                    item.setSelected1(false);
                    item.getOdd_sp().remove("1");
                } else {
                    item.getList().add("1");
                    item.getCodeList().add("1球");
                    item.setSelected1(true);
                    item.getOdd_sp().put("1", Double.parseDouble(oddsList.get(2)[1]));
                }

                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        odd_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected2()) {
                    item.getList().remove("2");
                    item.getCodeList().remove("2球");
                    item.setSelected2(false);
                    item.getOdd_sp().remove("2");
                } else {
                    item.getList().add("2");
                    item.getCodeList().add("2球");
                    item.setSelected2(true);
                    item.getOdd_sp().put("2", Double.parseDouble(oddsList.get(2)[2]));
                }

                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        odd_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected3()) {
                    item.getList().remove("3");
                    item.getCodeList().remove("3球");
                    item.setSelected3(false);
                    item.getOdd_sp().remove("3");
                } else {
                    item.getList().add("3");
                    item.getCodeList().add("3球");
                    item.setSelected3(true);
                    item.getOdd_sp().put("3", Double.parseDouble(oddsList.get(2)[3]));
                }
                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        odd_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected4()) {
                    item.getList().remove("4");
                    item.getCodeList().remove("4球");
                    item.setSelected4(false);
                    item.getOdd_sp().remove("4");
                } else {
                    item.getList().add("4");
                    item.getCodeList().add("4球");
                    item.setSelected4(true);
                    item.getOdd_sp().put("4", Double.parseDouble(oddsList.get(2)[4]));
                }

                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        odd_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected5()) {
                    item.getList().remove("5");
                    item.getCodeList().remove("5球");
                    item.setSelected5(false);
                    item.getOdd_sp().remove("5");
                } else {
                    item.getList().add("5");
                    item.getCodeList().add("5球");
                    item.setSelected5(true);
                    item.getOdd_sp().put("5", Double.parseDouble(oddsList.get(2)[5]));
                }
                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        odd_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected6()) {
                    item.getList().remove("6");
                    item.getCodeList().remove("6球");
                    item.setSelected6(false);
                    item.getOdd_sp().remove("6");
                } else {
                    item.getList().add("6");
                    item.getCodeList().add("6球");
                    item.setSelected6(true);
                    item.getOdd_sp().put("6", Double.parseDouble(oddsList.get(2)[6]));
                }

                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        // The last cell stores key "7" in getList() and odd_sp but the label "7+球" in
        // getCodeList(). Both strings must match between its add and remove branches, or removal
        // leaves a stale entry.
        odd_seven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isSelected7()) {
                    item.getList().remove("7");
                    item.getCodeList().remove("7+球");
                    item.setSelected7(false);
                    item.getOdd_sp().remove("7");
                } else {
                    item.getList().add("7");
                    item.getCodeList().add("7+球");
                    item.setSelected7(true);
                    item.getOdd_sp().put("7", Double.parseDouble(oddsList.get(2)[7]));
                }

                ExpandableZQJQSAdapter.this.notifyDataSetChanged();
                isAdd(item);
            }
        });

        // Styles come from the item's flags. A selected cell gets shape_red_angle with the "after"
        // colouring, and an unselected one gets shape_white_angle_border with the "before"
        // colouring. Since clicks trigger notifyDataSetChanged, this block is what makes a toggle
        // visible.
        if (item.isSelected0()) {
            odd_zero.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_zero, "0球", oddsList.get(2)[0]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_zero, "0球", oddsList.get(2)[0]);
            odd_zero.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected1()) {
            odd_one.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_one, "1球", oddsList.get(2)[1]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_one, "1球", oddsList.get(2)[1]);
            odd_one.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected2()) {
            odd_two.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_two, "2球", oddsList.get(2)[2]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_two, "2球", oddsList.get(2)[2]);
            odd_two.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected3()) {
            odd_three.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_three, "3球", oddsList.get(2)[3]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_three, "3球", oddsList.get(2)[3]);
            odd_three.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected4()) {
            odd_four.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_four, "4球", oddsList.get(2)[4]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_four, "4球", oddsList.get(2)[4]);
            odd_four.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected5()) {
            odd_five.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_five, "5球", oddsList.get(2)[5]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_five, "5球", oddsList.get(2)[5]);
            odd_five.setBackgroundResource(R.drawable.shape_white_angle_border);
        }
        if (item.isSelected6()) {
            odd_six.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_six, "6球", oddsList.get(2)[6]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_six, "6球", oddsList.get(2)[6]);
            odd_six.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isSelected7()) {
            odd_seven.setBackgroundResource(R.drawable.shape_red_angle);
            Utils.setTextWithDifferentColorAfter(odd_seven, "7+球", oddsList.get(2)[7]);
        } else {
            Utils.setTextWithDifferentColorBefore(odd_seven, "7+球", oddsList.get(2)[7]);
            odd_seven.setBackgroundResource(R.drawable.shape_white_angle_border);
        }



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
        // The header joins characters 5 to 9 of the group string, the first two characters of
        // code[1] of the group's first child, and the child count. For example, a group with three
        // children ends in "3场比赛". A group with no children throws here, because get(0) is read.
        String date = groups.get(groupPosition).substring(5, 10);
        String week = childs.get(groupPosition).get(0).getStrings()[1].substring(0, 2);
        int nums = childs.get(groupPosition).size();
        View v = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
        TextView riqi = (TextView) ViewHolderUtil.get(v, R.id.list_item_parent_title);
        ImageView icon = (ImageView) ViewHolderUtil.get(v, R.id.list_item_parent_icon);
        StringBuffer buffer = new StringBuffer();
        buffer.append(date).append(" ").append(week).append(" ").append(nums).append("场比赛");
        riqi.setText(buffer.toString());
        if (isExpanded) {
            icon.setImageResource(R.drawable.list_open);
        } else {
            icon.setImageResource(R.drawable.list_close);
        }

        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the lists change, so stable ids are not
        // claimed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver child click events, in addition to the
        // per-cell listeners.
        return true;
    }

    /**
     * Keeps Utils.ZQ_JQS_ITEM_LIST in step with one item: it is added when any of the eight flags
     * is set and removed when none are. The contains check relies on ZqJQSItem equality and stops
     * a second add when another cell of an already-listed item is tapped.
     */
    private void isAdd(ZqJQSItem item) {
        if (item.isSelected0() || item.isSelected1() || item.isSelected2() || item.isSelected3()
                || item.isSelected4() || item.isSelected5() || item.isSelected6() || item.isSelected7()) {
            if (!Utils.ZQ_JQS_ITEM_LIST.contains(item)) {
                Utils.ZQ_JQS_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.ZQ_JQS_ITEM_LIST.contains(item)) {
                Utils.ZQ_JQS_ITEM_LIST.remove(item);
            }
        }

        changed.onClickSetChangedText();
    }

}
