/*
 * Adapter for a draw's prize-level table: each row shows a level name, the number of winning bets
 * and the prize per bet, with both numbers formatted by Utils.getScientificNotation. The row
 * layout is fixed when the adapter is built, and the protected constructor lets a subclass pass a
 * layout without the bet-count view. In that case the holder field stays null and is skipped.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PrizeLevel;
import com.calrito.a8.util.Utils;

import java.util.List;

/**
 * 开奖详情奖级列表：奖级、中奖注数、单注奖金
 */
public class KaiJiangInfoDetileAdapter extends BaseAdapter {

    private Context ctxt;
    private List<PrizeLevel> list;
    private int layout;

    public KaiJiangInfoDetileAdapter(Context ctxt, List<PrizeLevel> list) {
        this(ctxt, list, R.layout.activity_kaijinginfo_detile_item);
    }

    /** layout：行布局；没有中奖注数一栏（tv_basic_number）的布局只显示奖级和奖金 */
    protected KaiJiangInfoDetileAdapter(Context ctxt, List<PrizeLevel> list, int layout) {
        this.ctxt = ctxt;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the layout params on the XML root are dropped.
            convertView = LayoutInflater.from(ctxt).inflate(layout, null);
            viewHolder.tvPrizeLevel = (TextView) convertView.findViewById(R.id.tv_prize_level);
            // Stays null when the layout has no tv_basic_number, which the null check below relies
            // on; tv_prize_level and tv_basic_money are used without checks, so every layout must
            // have them.
            viewHolder.tvPrizeNumber = (TextView) convertView.findViewById(R.id.tv_basic_number);
            viewHolder.tvPrizeMoney = (TextView) convertView.findViewById(R.id.tv_basic_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PrizeLevel prizeLevel = list.get(position);
        viewHolder.tvPrizeLevel.setText(prizeLevel.getName());
        // 空值显示"--"
        if (viewHolder.tvPrizeNumber != null) viewHolder.tvPrizeNumber.setText(TextUtils.isEmpty(prizeLevel.getBetnum()) ? "--" :
                Utils.getScientificNotation(prizeLevel.getBetnum()));
        // TextUtils.isEmpty treats null and "" the same, so either shows "--"; any other value
        // goes through getScientificNotation.
        viewHolder.tvPrizeMoney.setText(TextUtils.isEmpty(prizeLevel.getPrize()) ? "--" :
                Utils.getScientificNotation(prizeLevel.getPrize()));
        return convertView;
    }

    class ViewHolder {
        public TextView tvPrizeLevel;
        public TextView tvPrizeNumber;
        public TextView tvPrizeMoney;
    }
}
