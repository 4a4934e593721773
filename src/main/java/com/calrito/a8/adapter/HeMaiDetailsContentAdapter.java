/*
 * Renders one row per Matchorder of a match-betting order. A row shows the week label and id, the
 * home team with an optional handicap, the visiting team, and the half-time and full-time scores
 * or the match state. When the static Utils.lMyLottery holds at most one entry, it also shows the
 * selected outcomes, with those matching the results colored. getView inflates
 * user_jingcai_content_item only for new views and blanks reused rows through setView before
 * rebinding. gameId and gameName from the four-argument constructor decide how the home team and
 * scores are labeled. subString reduces a selection to its bare result so it can be compared with
 * the caiguo entries.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.util.GameId;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;

import java.util.List;

public class HeMaiDetailsContentAdapter extends BaseAdapter {

    private Context ctxt;
    private List<Matchorder> list;

    /**
     * Checked for 胜负过关, which hides the half-time score and drops the "全" prefix from the
     * full-time score.
     */
    private String gameName;

    /**
     * Null with the two-argument constructor; the GameId checks then decide whether a handicap is
     * appended to the home team.
     */
    private String gameId;//用于区分彩种的主队显示方式

    public HeMaiDetailsContentAdapter(Context ctxt, List<Matchorder> list) {
        super();
        this.ctxt = ctxt;
        this.list = list;
    }

    public HeMaiDetailsContentAdapter(Context ctxt, List<Matchorder> list, String gameName, String gameId) {
        super();
        this.ctxt = ctxt;
        this.list = list;
        this.gameName = gameName;
        this.gameId = gameId;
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
                    R.layout.user_jingcai_content_item, parent, false);
            viewHolder.tBianHao = (TextView) convertView
                    .findViewById(R.id.txt_bianhao);
            viewHolder.tBianHao1 = (TextView) convertView
                    .findViewById(R.id.txt_bianhao1);
            viewHolder.tContent = (TextView) convertView
                    .findViewById(R.id.txt_kedui);
            viewHolder.tZhuDui = (TextView) convertView
                    .findViewById(R.id.txt_zhudui);
            viewHolder.tKeDui = (TextView) convertView
                    .findViewById(R.id.text_kedui);
            viewHolder.tCode = (TextView) convertView
                    .findViewById(R.id.txt_touzhu_content);
            viewHolder.tvHalf = (TextView) convertView
                    .findViewById(R.id.tv_half);
            viewHolder.tvScore = (TextView) convertView
                    .findViewById(R.id.tv_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A reused row is blanked first so that text from its previous position does not stay
            // in any field a branch below leaves unset.
            setView(viewHolder);
        }

        Matchorder obj = list.get(position);
        if (obj.getWeek() == null || obj.getWeek().equals(""))
            viewHolder.tBianHao.setVisibility(View.GONE);
        else {
            viewHolder.tBianHao.setVisibility(View.VISIBLE);
            viewHolder.tBianHao.setText(obj.getWeek());
        }
        // Ids longer than five characters are shown only from index 6 on.
        if (obj.getId().length() > 5)
            viewHolder.tBianHao1.setText(obj.getId().substring(6));// 订单的周期
        else
            viewHolder.tBianHao1.setText(obj.getId());// 订单的周期

        String home = obj.getHome();
        String visit = obj.getVisit();
        //北单、竞彩足球只显示主队
        if (GameId.isBdContains(gameId) || GameId.isJczqContains(gameId)) {
            viewHolder.tZhuDui.setText(home);
        } else {

            // 设置文本颜色点数
            if ("0".equals(obj.getPoint())) {
                // A handicap of "0" shows the bare name. A value containing "-" is appended in
                // green, e.g. "Home(-1)". Any other value is appended in red with a plus sign,
                // e.g. "1" gives "Home(+1)".
                viewHolder.tZhuDui.setText(home);
            } else if (obj.getPoint().contains("-")) {
                viewHolder.tZhuDui.setText(Html
                        .fromHtml(home + "<font color='#8CBA00'>" + "("
                                + obj.getPoint() + ")" + "</font>"));
            } else {
                viewHolder.tZhuDui.setText(Html
                        .fromHtml(home + "<font color='#E13E3F'>" + "(+"
                                + obj.getPoint() + ")" + "</font>"));
            }
        }
        viewHolder.tKeDui.setText(visit);
        //上半场得分
        if (!TextUtils.isEmpty(obj.getHalf())) {
            viewHolder.tvHalf.setText("半 " + obj.getHalf());
            viewHolder.tvHalf.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvHalf.setVisibility(View.GONE);
        }
        // This runs after the half-time branch, so for this play type the half-time view is hidden
        // even when a half score exists.
        if (gameName != null && gameName.contains("胜负过关")) {
            viewHolder.tvHalf.setVisibility(View.GONE);
        }
        //全场得分
        if (!TextUtils.isEmpty(obj.getScore())) {
            //胜负过关没有上半场得分，全场得分左边不显示“全”
            if (gameName != null && gameName.contains("胜负过关")) {
                viewHolder.tvScore.setText(obj.getScore());
            } else {
                viewHolder.tvScore.setText("全 " + obj.getScore());
            }
        } else {
            // With no full-time score the half-time view is hidden too, and the state text takes
            // the place of the score.
            viewHolder.tvHalf.setVisibility(View.GONE);
            //没有得分直接显示比赛状态
            viewHolder.tvScore.setText(obj.getState());
        }
        // Utils.lMyLottery is static state shared beyond this adapter. More than one entry hides
        // the selection column on every row.
        if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {//判断是合买还是代购众买
            //合买不显示这个选区，代购众买显示这个选区
            viewHolder.tContent.setVisibility(View.GONE);
        } else {
            StringBuffer sBuffer = new StringBuffer();
            StringBuffer buffer = new StringBuffer("");

            if (obj.getMatchSelect().length > 0) {
                for (int i = 0; i < obj.getMatchSelect().length; i++) {
                    // Category prefixes are removed for display. The same removal is repeated in
                    // the match loop so that indexOf finds the displayed text in sBuffer.
                    String matchSelected = obj.getMatchSelect()[i].replace("半全场：", "")
                            .replace("比分：", "")
                            .replace("进球：", "");

                    sBuffer.append(matchSelected + "\n");
                }
                // Drops the trailing newline. This only runs when matchSelect has at least one
                // entry, so the buffer is never empty here.
                sBuffer.deleteCharAt(sBuffer.length() - 1);
                boolean flag = false;
                SpannableStringBuilder style = new SpannableStringBuilder(sBuffer);
                if (obj.getCaiguo().length > 0) {
                    for (int i = 0; i < obj.getCaiguo().length; i++) {
                        buffer.append(obj.getCaiguo()[i] + "\n");
                    }

                    buffer.deleteCharAt(buffer.length() - 1);
                    //根据开出的结果判断并标注出投注的数字红色显示
                    for (int i = 0; i < obj.getMatchSelect().length; i++) {
                        for (int j = 0; j < obj.getCaiguo().length; j++) {

                            // subString reduces the selection to its result, e.g. "比分：1:0(7.5)"
                            // becomes "1:0", which is then compared with each caiguo entry.
                            if (obj.getCaiguo()[j].equals(subString(obj.getMatchSelect()[i]))) {
                                String matchSelect = obj.getMatchSelect()[i].replace("半全场：", "")
                                        .replace("比分：", "")
                                        .replace("进球：", "");
                                // The span starts at the first occurrence of the cleaned selection
                                // in sBuffer, so two selections with the same text both color that
                                // first occurrence.
                                style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
                                                R.color.hongse)),
                                        sBuffer.indexOf(matchSelect), sBuffer
                                                .indexOf(matchSelect) + matchSelect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                Log.i("彩果标红测试i =" + i, sBuffer.indexOf(matchSelect) + "--" +
                                        sBuffer.indexOf(matchSelect) + matchSelect.length());
                                flag = true;
                            }
                        }
                    }


                }
                // flag is set only if at least one selection matched a result; otherwise the plain
                // text is set without spans.
                if (flag) {
                    viewHolder.tContent.setText(style);
                } else {
                    viewHolder.tContent.setText(sBuffer.toString());
                }
            } else {
                viewHolder.tContent.setText("");
            }
        }
        //只设置竞彩的居中
        viewHolder.tContent.setGravity(Gravity.CENTER);
        // getScore must not return null here, since equals is called on it. An empty score shows
        // 待定, and a cancelled state shows "/".
        if (obj.getScore().equals("")) {
            viewHolder.tCode.setText("待定");
        } else if (obj.getState().equals("取消")) {
            viewHolder.tCode.setText("/");
        } else {
            if (obj.getCaiguo().length > 0) {

            }
        }
        return convertView;
    }

    /**
     * 去除全角冒号前的字段和括号部分
     *
     * @param match
     * @return
     */
    private String subString(String match) {
        // Keeps the text after the full-width colon and before the first "(". For example,
        // "比分：1:0(7.5)" gives "1:0", "3(1.85)" gives "3", and "3" stays "3".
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
        public TextView tBianHao;// 编号
        public TextView tBianHao1;// 订单的周期
        public TextView tZhuDui;// 主队
        public TextView tKeDui;// 客队
        public TextView tContent;// 内容
        public TextView tCode;// 状态 比分
        public TextView tvHalf;//半场得分
        public TextView tvScore;//全场得分
    }

    /**
     * Clears only the text of each view in a recycled row; visibility is set by the binding code
     * in getView.
     */
    private void setView(ViewHolder viewHolder) {
        viewHolder.tBianHao.setText("");
        viewHolder.tContent.setText("");
        viewHolder.tZhuDui.setText("");
        viewHolder.tKeDui.setText("");
        viewHolder.tCode.setText("");
        viewHolder.tBianHao1.setText("");
        viewHolder.tvHalf.setText("");
        viewHolder.tvScore.setText("");
    }


}
