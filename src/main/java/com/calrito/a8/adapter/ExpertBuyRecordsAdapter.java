/*
 * Shows purchase records as rows with a name, a combined amount and a date column, grouped by day.
 * The month and day appear only on the first row of a run with the same month and day, and a row's
 * divider is hidden when the next record falls on the same day of month. Each position's
 * visibility is worked out on its first bind and stored in map and lineMap, so later binds in any
 * scroll order reuse it. That first pass compares against date, which holds the value of the
 * previously first-bound position, so the grouping assumes positions are first bound in ascending
 * order.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertBuyRecordInfo;
import com.calrito.a8.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertBuyRecordsAdapter extends BaseAdapter {
    private List<ExpertBuyRecordInfo> list;
    private Context ctxt;
    
    /**
     * Holds the month and day of the last position computed for the first time. "00" never equals
     * a parsed value such as "0-5", so the first record always shows its date.
     */
    private String date = "00";
    /**
     * Maps a position to "GONE" or "VISIBLE" for the month and day columns. "GONE" is applied as
     * INVISIBLE below, so the column keeps its space.
     */
    private Map<Integer, String> map = new HashMap<Integer, String>();
    /**
     * Maps a position to its divider state. Entries exist only for positions that have a following
     * record.
     */
    private Map<Integer, String> lineMap = new HashMap<Integer, String>();
    
    public ExpertBuyRecordsAdapter(Context ctxt, List<ExpertBuyRecordInfo> list) {
        this.ctxt = ctxt;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ExpertBuyRecordInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated and its views looked up once, then reused through the tag when the
        // list recycles it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt)
                    .inflate(R.layout.activity_expert_buy_order_list_item, parent, false);
            viewHolder.lLayoutFist = (LinearLayout) convertView.findViewById(R.id.lLayoutFist);
            viewHolder.tMonth = (TextView) convertView.findViewById(R.id.tMonth);
            viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
            viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
            viewHolder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
            viewHolder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ExpertBuyRecordInfo laoInfo = list.get(position);

        viewHolder.tType.setText(laoInfo.getName());

        // Each amount stays 0 when empty or not an integer. For example, money "10" and caijin
        // "abc" show 10, while "10" and "5" give 15 before getScientificNotation formats it and
        // "元" is appended.
        int money = 0;
        int caijin = 0;
        int result = 0;

        if (!TextUtils.isEmpty(laoInfo.getMoney())) {
            try {
                money = Integer.parseInt(laoInfo.getMoney());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(laoInfo.getCaijin())) {
            try {
                caijin = Integer.parseInt(laoInfo.getCaijin());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        result = money + caijin;

        viewHolder.tMoney.setText(Utils.getScientificNotation("" + result) + "元");
        
        try {
            Date d = Utils.mDateFormatymd.parse(laoInfo.getBuydate());
            // The day of month is padded to two digits, so 7 becomes "07". Date.getMonth() is
            // zero-based, so 1 is added only for display while comparisons use the raw value.
            String day = "" + d.getDate();
            
            switch (day.length()) {
            case 1:
                viewHolder.tDay.setText("0" + day);
                break;
            case 2:
                viewHolder.tDay.setText(day);
                break;
            }

            viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
            
            boolean flg = false;
            
            // Once decided, a position's visibility is reused on later binds. A new position is
            // compared with the month and day held in date, and then date moves on to this row's.
            // The month and the day of month are compared, not the year.
            if (map.containsKey(position)) {
                String vg = map.get(position);
                if (vg.equals("GONE"))
                    flg = true;
                else
                    flg = false;
            } else {
                if ((d.getMonth() + "-" + day).equals(date)) {
                    flg = true;
                    map.put(position, "GONE");
                } else {
                    flg = false;
                    map.put(position, "VISIBLE");
                }
                date = d.getMonth() + "-" + day;
            }
            
            if(lineMap.containsKey(position)) {
                if(lineMap.get(position).equals("GONE")) {
                    viewHolder.iLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iLine.setVisibility(View.VISIBLE);
                }
            } else {
                
                // The last record has no successor, so nothing is stored and its divider keeps
                // whatever visibility the reused view already had.
                if ((position + 1) < list.size()) {
                    String dd = "" + Utils.mDateFormatymd.parse(list.get(position + 1).getBuydate()).getDate();
                    // Only the day of month is compared, so records on day 7 of different months
                    // also hide the divider.
                    if (day.equals(dd)) {
                        viewHolder.iLine.setVisibility(View.INVISIBLE);
                        lineMap.put(position, "GONE");
                    } else {
                        viewHolder.iLine.setVisibility(View.VISIBLE);
                        lineMap.put(position, "VISIBLE");
                    }
                }
            }
            
            if (flg) {
                viewHolder.tMonth.setVisibility(View.INVISIBLE);
                viewHolder.tDay.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tMonth.setVisibility(View.VISIBLE);
                viewHolder.tDay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return convertView;
    }
    
    /**
     * Holds the view references looked up once per inflated row.
     */
    class ViewHolder {
        public LinearLayout lLayoutFist;
        public TextView tMonth;
        public TextView tDay;
        public TextView tType;
        public TextView tMoney;
        public ImageView iLine;
    }

}
