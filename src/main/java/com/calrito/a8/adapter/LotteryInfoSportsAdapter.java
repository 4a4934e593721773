/*
 * Shows one row per match of a sports lottery draw, with the index, the home and away teams, the
 * score or match state, and a result code worked out from the full-time score. Rows are recycled
 * through a ViewHolder kept in each row's tag.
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
import com.calrito.a8.entity.PhoneOpenMatch;

import java.util.List;

public class LotteryInfoSportsAdapter extends BaseAdapter {

    private Context ctxt;
    private List<PhoneOpenMatch> list;

    public LotteryInfoSportsAdapter(Context ctxt, List<PhoneOpenMatch> list) {
        this.ctxt = ctxt;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the typed PhoneOpenMatch, narrowing BaseAdapter's Object return type, so callers
     * need no cast.
     */
    @Override
    public PhoneOpenMatch getItem(int position) {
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
            // Inflating against parent with attachToRoot false applies the parent's layout
            // parameters without adding the row to it.
            convertView = LayoutInflater.from(ctxt).inflate(
                    R.layout.item_lottery_info_sports, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneOpenMatch info = list.get(position);
        viewHolder.tvIndex.setText(info.getBout_index());
        viewHolder.tvHome.setText(info.getHome_team());
        viewHolder.tvVisit.setText(info.getAway_team());
        // Cancelled and not-started matches show their state with a * result; the constant is on
        // the left, so a null state falls through instead of throwing.
        if ("取消".equals(info.getMatch_state()) || "未开赛".equals(info.getMatch_state())) {
            viewHolder.tvScore.setText(info.getMatch_state());
            viewHolder.tvResult.setText("*");
        } else {
            // The score must read home:visit with integers on both sides, or parsing throws. The
            // code is 3 for a home win, 1 for a draw and 0 for a home loss, so "2:1" gives 3,
            // "1:1" gives 1 and "0:2" gives 0.
            if (!TextUtils.isEmpty(info.getWhole_score())){
                viewHolder.tvScore.setText(info.getWhole_score());
                String [] scores = info.getWhole_score().split(":");
                int homeScore = Integer.parseInt(scores[0]);
                int visitScore = Integer.parseInt(scores[1]);
                String result = "";
                if (homeScore > visitScore) {
                    result = "3";
                } else if (homeScore == visitScore) {
                    result = "1";
                } else {
                    result = "0";
                }
                viewHolder.tvResult.setText(result);
            } else {
                // An empty or null score outside those two states falls back to the state text and
                // a * result.
                viewHolder.tvScore.setText(info.getMatch_state());
                viewHolder.tvResult.setText("*");
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvIndex;
        private TextView tvHome;
        private TextView tvScore;
        private TextView tvVisit;
        private TextView tvResult;
    }
}
