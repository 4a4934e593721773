/*
 * Lists the prize tiers of one draw. Each row shows a tier label from the dlt_prize_level string
 * array, plus the bet count and prize amount from the matching map entry. The label array is
 * loaded in the constructor and maps a position to a map key, so the array order, not the map's
 * insertion order, sets the row order. The first PrizeLevel under a key fills the basic columns. A
 * second one, if present, fills the additional columns and makes their dividers and layout
 * visible; otherwise they are hidden.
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

import java.util.LinkedHashMap;
import java.util.List;

public class KaiJiangInfoDetileDLTAdapter extends BaseAdapter {

    private Context ctxt;
    private LinkedHashMap<String, List<PrizeLevel>> dltMap;
    /**
     * Row labels double as map keys: position i reads the map under dltMapKey[i]. Each label up to
     * getCount() - 1 therefore needs an entry holding at least one PrizeLevel, or getView fails on
     * a null or empty list.
     */
    private String[] dltMapKey;

    public KaiJiangInfoDetileDLTAdapter(Context ctxt, LinkedHashMap<String, List<PrizeLevel>> dltMap) {
        this.ctxt = ctxt;
        this.dltMap = dltMap;
        dltMapKey = ctxt.getResources().getStringArray(R.array.dlt_prize_level);
    }

    @Override
    public int getCount() {
        // The row count comes from the map, but labels come from the array. The array must hold at
        // least this many entries.
        return dltMap.size();
    }

    @Override
    public Object getItem(int position) {
        return dltMap.get(position);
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
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_kaijinginfo_detile_dlt_item, null);
            viewHolder.tvPrizeLevel = (TextView) convertView.findViewById(R.id.tv_prize_level);
            viewHolder.tvBasicPrizeNumber = (TextView) convertView.findViewById(R.id.tv_basic_number);
            viewHolder.tvBasicPrizeMoney = (TextView) convertView.findViewById(R.id.tv_basic_money);
            viewHolder.tvAdditionalPrizeNumber = (TextView) convertView.findViewById(R.id.tv_additional_number);
            viewHolder.tvAdditionalPrizeMoney = (TextView) convertView.findViewById(R.id.tv_additional_money);
            viewHolder.dividerAdditionalLevel = convertView.findViewById(R.id.divider_additional_level);
            viewHolder.dividerAdditional = convertView.findViewById(R.id.divider_additional);
            viewHolder.layoutAdditional = convertView.findViewById(R.id.layout_additional);
            viewHolder.tvAdditionalLevel = (TextView) convertView.findViewById(R.id.tv_additional_level);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<PrizeLevel> prizeLevelList = dltMap.get(dltMapKey[position]);
        viewHolder.tvPrizeLevel.setText(dltMapKey[position]);
        // An empty bet count or prize shows as "--". A non-empty value is passed through
        // Utils.getScientificNotation before display.
        viewHolder.tvBasicPrizeNumber.setText(TextUtils.isEmpty(prizeLevelList.get(0).getBetnum()) ? "--" :
                Utils.getScientificNotation(prizeLevelList.get(0).getBetnum()));
        viewHolder.tvBasicPrizeMoney.setText(TextUtils.isEmpty(prizeLevelList.get(0).getPrize()) ? "--" :
                Utils.getScientificNotation(prizeLevelList.get(0).getPrize()));
        // Rows are recycled, so both branches set visibility explicitly. Otherwise a row last used
        // for a tier with an additional entry would keep its extra columns showing for a tier that
        // has none.
        if (prizeLevelList.size() > 1) {
            setViewsVisible(viewHolder);

            viewHolder.tvAdditionalPrizeNumber.setText(TextUtils.isEmpty(prizeLevelList.get(1).getBetnum()) ? "--" :
                    Utils.getScientificNotation(prizeLevelList.get(1).getBetnum()));
            viewHolder.tvAdditionalPrizeMoney.setText(TextUtils.isEmpty(prizeLevelList.get(1).getPrize()) ? "--" :
                    Utils.getScientificNotation(prizeLevelList.get(1).getPrize()));
        } else {
            setViewsGone(viewHolder);
        }

        return convertView;
    }

    private void setViewsVisible(ViewHolder viewHolder) {
        viewHolder.dividerAdditional.setVisibility(View.VISIBLE);
        viewHolder.dividerAdditionalLevel.setVisibility(View.VISIBLE);
        viewHolder.layoutAdditional.setVisibility(View.VISIBLE);
        viewHolder.tvAdditionalLevel.setVisibility(View.VISIBLE);
    }

    private void setViewsGone(ViewHolder viewHolder) {
        viewHolder.dividerAdditional.setVisibility(View.GONE);
        viewHolder.dividerAdditionalLevel.setVisibility(View.GONE);
        viewHolder.layoutAdditional.setVisibility(View.GONE);
        viewHolder.tvAdditionalLevel.setVisibility(View.GONE);
    }

    /**
     * Holds the row's child views, so lookups happen only once per inflated row. It is stored as
     * the row tag at inflation and read back when the row is recycled.
     */
    class ViewHolder {
        public TextView tvPrizeLevel;
        public TextView tvBasicPrizeNumber;
        public TextView tvBasicPrizeMoney;
        public TextView tvAdditionalPrizeNumber;
        public TextView tvAdditionalPrizeMoney;
        public TextView tvAdditionalLevel;
        public View dividerAdditional;
        public View dividerAdditionalLevel;
        public View layoutAdditional;
    }
}
