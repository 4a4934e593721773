/*
 * Renders one row per match whose bet covers both a half-time and a full-time result, given as a
 * MatchorderSF array. Index 0 supplies the teams, half score and half-time selections; index 1
 * supplies the full score and full-time selections. getView inflates user_bqc_content_item for new
 * views, clears recycled ones through setView, then writes the 1-based position, the teams and the
 * scores or the state. When the shared Utils.lMyLottery has at most one entry and obj[1]'s state
 * is 已完成, each score is turned into a 3/1/0 result. Selections equal to that result are then
 * colored red with HTML font tags.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.MatchorderSF;
import com.calrito.a8.util.Utils;

import java.util.List;

public class HeMaiDetailsContentAdapterBQC extends BaseAdapter {

    private Context ctxt;
    /**
     * Every array must hold at least two entries, because getView reads both obj[0] and obj[1]
     * unconditionally.
     */
    private List<MatchorderSF[]> list;

    public HeMaiDetailsContentAdapterBQC(Context ctxt, List<MatchorderSF[]> list) {
        super();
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
            convertView = LayoutInflater.from(ctxt).inflate(
                    R.layout.user_bqc_content_item, parent, false);
            viewHolder.tvIndex = (TextView) convertView
                    .findViewById(R.id.tv_index);
            viewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_content);
            viewHolder.tvZhuDui = (TextView) convertView
                    .findViewById(R.id.tv_zhudui);
            viewHolder.tvKeDui = (TextView) convertView
                    .findViewById(R.id.tv_kedui);

            viewHolder.tvScore = (TextView) convertView
                    .findViewById(R.id.tv_score);
            viewHolder.tvScoreHalf = (TextView) convertView
                    .findViewById(R.id.tv_half_score);

            viewHolder.tvContentHalf = (TextView) convertView
                    .findViewById(R.id.tv_content_half);

            viewHolder.divider = convertView
                    .findViewById(R.id.divider);
            viewHolder.contents = convertView
                    .findViewById(R.id.layout_contents);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            setView(viewHolder);
        }

        MatchorderSF[] obj = list.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.tvIndex.setText((position + 1) + "");
        // Drops everything up to and including the first "]", e.g. "[1]Home" gives "Home". With no
        // "]", indexOf returns -1 and the whole name is kept.
        String home = obj[0].getHome().substring(obj[0].getHome().indexOf("]") + 1);
        viewHolder.tvZhuDui.setText(home);
        String visit = obj[0].getVisit();
        viewHolder.tvKeDui.setText(visit);
        // Only obj[0]'s score decides whether scores are shown, but the full-time value printed
        // comes from obj[1].
        if (!TextUtils.isEmpty(obj[0].getScore())) {//有得分
            viewHolder.divider.setVisibility(View.VISIBLE);

            viewHolder.tvScoreHalf.setVisibility(View.VISIBLE);
            viewHolder.tvScoreHalf.setText("半 " + obj[0].getHalf());
            viewHolder.tvScore.setText("全 " + obj[1].getScore());
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.tvScoreHalf.setVisibility(View.GONE);
            viewHolder.tvScore.setText(obj[0].getState());
        }
        // More than one entry in the static list hides the whole selection block, so none of the
        // coloring below runs.
        if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {//判断是合买还是代购众买
            //合买不显示这个选区，代购众买显示这个选区
            viewHolder.contents.setVisibility(View.GONE);
        } else {
            // Until obj[1] reports 已完成, both selections are shown as plain trimmed text with no
            // coloring.
            if (!"已完成".equals(obj[1].getState())) {
                viewHolder.tvContentHalf.setText(obj[0].getMatchSelect().trim());
                viewHolder.tvContent.setText(obj[1].getMatchSelect().trim());
            } else {
                //半场投注号码显示
                if (TextUtils.isEmpty(obj[0].getHalf())) {
                    viewHolder.tvContentHalf.setText(obj[0].getMatchSelect().trim());
                } else {
                    // The half score is read as two integers around ":". Home ahead gives "3",
                    // level gives "1", and behind gives "0", e.g. "2:1" gives 3 and "0:2" gives 0.
                    // parseInt throws if either side is not numeric.
                    String[] scores = obj[0].getHalf().split("\\:");
                    String result = "";
                    int homeScore = Integer.parseInt(scores[0]);
                    int visitScore = Integer.parseInt(scores[1]);
                    if (homeScore > visitScore) {
                        result = "3";
                    } else if (homeScore == visitScore) {
                        result = "1";
                    } else {
                        result = "0";
                    }
                    // The selection is split on single spaces and rebuilt, with any part equal to
                    // the result wrapped in a red font tag. For example, "3 1" with result "3"
                    // renders a red 3 followed by 1.
                    String[] contents = obj[0].getMatchSelect().split(" ");
                    StringBuilder sBuilder = new StringBuilder();
                    for (String part : contents) {
                        if (result.equals(part)) {
                            sBuilder.append("<font color=\"#E13E3F\">").append(part).append("</font>").append(" ");
                        } else {
                            sBuilder.append(part).append(" ");
                        }
                    }
                    // trim removes the trailing space the loop leaves before Html.fromHtml parses
                    // the markup.
                    String sResult = sBuilder.toString().trim();
                    viewHolder.tvContentHalf.setText(Html.fromHtml(sResult));
                }

                //全场投注号码显示
                if (TextUtils.isEmpty(obj[1].getScore())) {
                    viewHolder.tvContent.setText(obj[1].getMatchSelect().trim());
                } else {
                    // Same derivation as the half-time block, applied to obj[1]'s full-time score.
                    String[] scores = obj[1].getScore().split("\\:");
                    String result = "";
                    int homeScore = Integer.parseInt(scores[0]);
                    int visitScore = Integer.parseInt(scores[1]);
                    if (homeScore > visitScore) {
                        result = "3";
                    } else if (homeScore == visitScore) {
                        result = "1";
                    } else {
                        result = "0";
                    }
                    String[] contents = obj[1].getMatchSelect().split(" ");
                    StringBuilder sBuilder = new StringBuilder();
                    for (String part : contents) {
                        if (result.equals(part)) {
                            sBuilder.append("<font color=\"#E13E3F\">").append(part).append("</font>").append(" ");
                        } else {
                            sBuilder.append(part).append(" ");
                        }
                    }
                    String sResult = sBuilder.toString().trim();
                    viewHolder.tvContent.setText(Html.fromHtml(sResult));
                }
            }
        }
        //只设置竞彩的居中
        viewHolder.tvContentHalf.setGravity(Gravity.CENTER);
        viewHolder.tvContent.setGravity(Gravity.CENTER);
        return convertView;
    }

    /**
     * 去除全角冒号前的字段和括号部分
     *
     * @param match
     * @return
     */
    private String subString(String match) {
        // Keeps the text after the full-width colon and before the first "(", e.g. "进球：2(3.1)"
        // gives "2".
        String resStr = "";
        if (match.contains("：")) {
            if (match.contains("(")) {
                resStr = match.substring(match.indexOf("：") + 1, match.indexOf("("));
            } else {
                resStr = match.substring(match.indexOf("：") + 1);
            }
        } else {
            if (match.contains("(")) {
                resStr = match.substring(0, match.indexOf("("));
            } else {
                resStr = match;
            }
        }
        return resStr;
    }

    class ViewHolder {
        public View divider;
        public View contents;
        public TextView tvIndex;// 编号
        public TextView tvZhuDui;// 主队
        public TextView tvKeDui;// 客队
        public TextView tvContent;// 内容
        public TextView tvScore;// 全场得分

        public TextView tvContentHalf;// 半场内容
        public TextView tvScoreHalf;//半场得分
    }

    /**
     * Clears the text of every TextView in a recycled row before getView writes the new position's
     * values.
     */
    private void setView(ViewHolder viewHolder) {
        viewHolder.tvIndex.setText("");
        viewHolder.tvContent.setText("");
        viewHolder.tvZhuDui.setText("");
        viewHolder.tvKeDui.setText("");
        viewHolder.tvScore.setText("");
        viewHolder.tvContentHalf.setText("");
        viewHolder.tvScoreHalf.setText("");
    }
}
