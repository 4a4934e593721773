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
 * 快频彩开奖详情奖级列表：奖级、单注奖金（固定奖金，无中奖注数）
 */
public class KaiJiangInfoDetileKuaiAdapter extends BaseAdapter {

    private Context ctxt;
    private List<PrizeLevel> list;

    public KaiJiangInfoDetileKuaiAdapter(Context ctxt, List<PrizeLevel> list) {
        this.ctxt = ctxt;
        this.list = list;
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
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_kaijinginfo_detile_kuai_item, null);
            viewHolder.tvPrizeLevel = (TextView) convertView.findViewById(R.id.tv_prize_level);
            viewHolder.tvPrizeMoney = (TextView) convertView.findViewById(R.id.tv_basic_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PrizeLevel prizeLevel = list.get(position);
        viewHolder.tvPrizeLevel.setText(prizeLevel.getName());
        // 空值显示"--"
        viewHolder.tvPrizeMoney.setText(TextUtils.isEmpty(prizeLevel.getPrize()) ? "--" :
                Utils.getScientificNotation(prizeLevel.getPrize()));
        return convertView;
    }

    class ViewHolder {
        public TextView tvPrizeLevel;
        public TextView tvPrizeMoney;
    }
}
