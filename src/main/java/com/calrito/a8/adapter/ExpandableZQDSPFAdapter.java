/*
 * Backs an expandable list of football matches grouped by day, where each child row offers three
 * plain win/draw/lose odds to toggle and has no handicap. A row's match fields come from the
 * item's codes array, and its odds come from the first array that
 * PublicService().ajaxTermForPhoneItem returns for codes[16]. A tap flips an item flag and updates
 * its odd_select list and odd_sp map. addItem then syncs the item into or out of the shared
 * Utils.ZQ_SPF_ITEM_LIST, redraws the rows and notifies the NotifyTextViewSetChanged callback.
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
import com.calrito.a8.entity.ZQSPFItem;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ExpandableZQDSPFAdapter extends BaseExpandableListAdapter {

    /**
     * "#.00" keeps two decimals and drops a zero integer part, so 2 prints "2.00" and 0.5 prints
     * ".50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    private Context context;
    private List<String> groups;
    private List<List<ZQSPFItem>> items;

    /**
     * Receives onClickSetChangedText after each toggle.
     */
    private NotifyTextViewSetChanged changed;

    /**
     * The lists are stored by reference. Positions index groups and items together, so both lists
     * must be the same length and each group needs at least one match.
     */
    public ExpandableZQDSPFAdapter(Context context, List<String> groups,
                                   List<List<ZQSPFItem>> items, NotifyTextViewSetChanged changed) {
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
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ZQSPFItem item = (ZQSPFItem) getChild(groupPosition,
                childPosition);
        final String[] codes = item.getCodes();

        // The odds are looked up again for each bound row. Entry 0 holds win, draw and lose at
        // indexes 0, 1 and 2, and the listeners reuse this captured list.
        final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);

        // A new row is inflated on every call and convertView is never reused, so no state carries
        // over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zq_spf,
                parent, false);

        // 比赛编号
        TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
        // 比赛名称
        TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
        // 比赛时间
        TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);

        TextView homeTeam = ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTeam = ViewHolderUtil.get(view, R.id.away_team_name);

        // 胜赔率
        TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
        // 平赔率
        TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
        // 负赔率
        TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);

        /**分析*/
        ViewHolderUtil.get(view, R.id.item_analyse).setVisibility(View.VISIBLE);

        LinearLayout llData = ViewHolderUtil.get(view, R.id.ll_data);

        // Opens the match page from the last codes entry, and only when that entry is non-empty.
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(codes[codes.length-1])) {
                    Intent intent = new Intent();
                    intent.putExtra("url", codes[codes.length-1]);
                    intent.putExtra("title", context.getResources().getString(R.string.live_title));
                    intent.setClass(context, HBannerActiveActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // The selection branches below overwrite these first renderings.
        setTextWithDifferentColorBefore(oddHome, "胜 ",lists.get(0)[0]);
        setTextWithDifferentColorBefore(oddDraw, "平 ",lists.get(0)[1]);
        setTextWithDifferentColorBefore(oddAway, "负 ",lists.get(0)[2]);

        // Characters 2 to 4 of codes[1] give the match number. For a codes[7] shaped like
        // yyyy-MM-dd HH:mm:ss, characters 11 to 15 give HH:mm; a shorter string throws
        // StringIndexOutOfBoundsException.
        itemIndex.setText(codes[1].substring(2, 5));
        itemName.setText(codes[2]);
        // codes[17] must be a colour Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        itemName.setTextColor(Color.parseColor(codes[17]));

        itemTime.setText(codes[7].substring(11, 16) + " 截止");

        homeTeam.setText(Html.fromHtml(codes[3]));
        awayTeam.setText(Html.fromHtml(codes[4]));


        // A selected cell gets white text on a red shape and an unselected one gets grey odds on a
        // white bordered shape. All three cells use the same shapes.
        if (item.isOdd_home_select()) {
            setTextWithDifferentColorAfter(oddHome, "胜 ",lists.get(0)[0]);
            oddHome.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            setTextWithDifferentColorBefore(oddHome, "胜 ",lists.get(0)[0]);
            oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isOdd_draw_select()) {
            setTextWithDifferentColorAfter(oddDraw, "平 ",lists.get(0)[1]);
            oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            setTextWithDifferentColorBefore(oddDraw, "平 ",lists.get(0)[1]);
            oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        if (item.isOdd_away_select()) {
            setTextWithDifferentColorAfter(oddAway, "负 ",lists.get(0)[2]);
            oddAway.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            setTextWithDifferentColorBefore(oddAway, "负 ",lists.get(0)[2]);
            oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
        }

        // The key "3" marks home, "1" marks draw and "0" marks away in odd_select and odd_sp.
        // Adding a selection stores the converted odd under its key, and removing it deletes the
        // key from both.
        oddHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isOdd_home_select()) {
                    item.setOdd_home_select(false);
                    item.getOdd_select().remove("3");
                    item.getOdd_sp().remove("3");
                } else {
                    item.setOdd_home_select(true);
                    item.getOdd_select().add("3");
                    item.getOdd_sp().put("3", NumberUtil.convertToDouble(lists.get(0)[0]));
                }
                // Called once the flag has changed, so its check reflects the tap.
                addItem(item);
            }
        });

        oddDraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isOdd_draw_select()) {
                    item.setOdd_draw_select(false);
                    item.getOdd_select().remove("1");
                    item.getOdd_sp().remove("1");
                } else {
                    item.setOdd_draw_select(true);
                    item.getOdd_select().add("1");
                    item.getOdd_sp().put("1", NumberUtil.convertToDouble(lists.get(0)[1]));
                }
                addItem(item);
            }
        });

        oddAway.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isOdd_away_select()) {
                    item.setOdd_away_select(false);
                    item.getOdd_select().remove("0");
                    item.getOdd_sp().remove("0");
                } else {
                    item.setOdd_away_select(true);
                    item.getOdd_select().add("0");
                    item.getOdd_sp().put("0", NumberUtil.convertToDouble(lists.get(0)[2]));
                }
                addItem(item);
            }
        });

        return view;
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

        // A group string beginning with yyyy-MM-dd yields MM-dd from characters 5 to 9. The
        // weekday is the first two characters of the first match's codes[1].
        String date = groups.get(groupPosition).substring(5, 10);
        String week = items.get(groupPosition).get(0).getCodes()[1]
                .substring(0, 2);
        int nums = items.get(groupPosition).size();

        // convertView is ignored, so each group header is built new.
        View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
                parent, false);

        TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
        ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);

        StringBuffer buffer = new StringBuffer();
        // For a day with 5 matches the title reads MM-dd, the weekday, then "5场比赛".
        buffer.append(date).append(" ").append(week).append(" ").append(nums)
                .append("场比赛");
        riqi.setText(buffer.toString());

        if (isExpanded) {// true is Expanded or false is not isExpanded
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
        // Only the third child of a group is selectable.
        return childPosition == 2;
    }

    /**
     * Adds the item once when any outcome is selected and removes it when none is, so the shared
     * list mirrors the flags. The rows are then redrawn and the callback is told.
     */
    private void addItem(ZQSPFItem item) {
        if (item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select()) {
            if (!Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
                Utils.ZQ_SPF_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
                Utils.ZQ_SPF_ITEM_LIST.remove(item);
            }
        }

        notifyDataSetChanged();
        changed.onClickSetChangedText();
    }

    /**
     * Shows the label in the default colour followed by the odd in grey (#666666). parseDouble
     * throws for a non-numeric odd.
     */
    private void setTextWithDifferentColorBefore(TextView tv, String s, String odd) {
        Spanned sp = Html
                .fromHtml(s + "<font color='#666666'>"
                        + df.format(Double.parseDouble(odd)) + "<font>");
        tv.setText(sp);
    }

    /**
     * Shows label and odd in white so they read on a selected cell's red shape.
     */
    private void setTextWithDifferentColorAfter(TextView tv, String s, String odd) {
        Spanned sp = Html.fromHtml("<font color='#ffffff'>" + s
                + df.format(Double.parseDouble(odd)) + "<font>");
        tv.setText(sp);
    }

}
