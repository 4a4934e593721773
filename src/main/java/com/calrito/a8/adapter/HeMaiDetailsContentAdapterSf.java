/*
 * Binds MatchorderSF entries to rows from user_shengfucai_content_item, showing the id, the teams,
 * the score or state, and the selection string. For a finished match (state 已完成) with an "h:v"
 * score, the score becomes a code: 3 for a home win, 1 for a draw and 0 otherwise. The selected
 * token equal to that code is wrapped in red font HTML. The static Utils.lMyLottery list decides
 * whether the selection field is shown.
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

/**
 * 合买-详情-内容适配器
 *
 */
public class HeMaiDetailsContentAdapterSf extends BaseAdapter {
    private Context ctxt;
    private List<MatchorderSF> list;
    /**
     * 构造实例，传入上下文和数据
     *
     * @param ctxt
     * @param list
     */
    public HeMaiDetailsContentAdapterSf(Context ctxt, List<MatchorderSF> list) {
        super();
        this.ctxt = ctxt;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_shengfucai_content_item, parent, false);
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvZhuDui = (TextView) convertView.findViewById(R.id.tv_zhudui);
            viewHolder.tvKeDui = (TextView) convertView.findViewById(R.id.tv_kedui);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder in its tag, and setView blanks its texts before
            // rebinding.
            viewHolder = (ViewHolder) convertView.getTag();
            setView(viewHolder);
        }
        MatchorderSF obj = list.get(position);
        viewHolder.tvIndex.setText(obj.getId());
        String home = obj.getHome();
        viewHolder.tvZhuDui.setText(home);
        String visit = obj.getVisit();
        viewHolder.tvKeDui.setText(visit);
        // An empty or null score is replaced by the match state in the same field.
        if (!TextUtils.isEmpty(obj.getScore())) {
            viewHolder.tvScore.setText(obj.getScore());
        } else {
            viewHolder.tvScore.setText(obj.getState());
        }

        // 多于一项时不显示内容
        if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            // Unfinished matches, and finished ones that still lack a score, show the trimmed
            // selection string unchanged.
            if(!"已完成".equals(obj.getState()))
            {
                viewHolder.tvContent.setText(obj.getMatchSelect().trim());
            }
            else
            {
                if(TextUtils.isEmpty(obj.getScore()))
                {
                    viewHolder.tvContent.setText(obj.getMatchSelect().trim());
                }
                else
                {
                    // The score must be "h:v" with integer parts. Other forms make parseInt or the
                    // array access throw.
                    String[] scores = obj.getScore().split("\\:");
                    int homeScore = Integer.parseInt(scores[0]);
                    int visitScore = Integer.parseInt(scores[1]);
                    String result;
                    // Example: "2:1" gives "3", "1:1" gives "1" and "0:2" gives "0".
                    if(homeScore > visitScore)
                    {
                        result = "3";
                    }
                    else if(homeScore == visitScore)
                    {
                        result = "1";
                    }
                    else
                    {
                        result = "0";
                    }
                    // Tokens are split on single spaces and compared exactly, so "3 1" with result
                    // "3" shows a red "3" followed by "1". A leading space in getMatchSelect()
                    // yields an empty token, which matches nothing.
                    String contents[] = obj.getMatchSelect().split(" ");
                    StringBuilder sBuilder = new StringBuilder();
                    for(String str : contents)
                    {
                        if(result.equals(str))
                        {
                            sBuilder.append("<font color=\"#E13E3F\">").append(str).append("</font>").append(" ");
                        }
                        else
                        {
                            sBuilder.append(str).append(" ");
                        }
                    }
                    // Trimming removes the space left after the final token before the HTML is
                    // parsed.
                    String sResult = sBuilder.toString().trim();
                    viewHolder.tvContent.setText(Html.fromHtml(sResult));
                }
            }
        }
        viewHolder.tvContent.setGravity(Gravity.CENTER);

        return convertView;
    }
    /**
     * Returns the text after the first full-width "：" and before the first "(", dropping any bound
     * that is absent. For example, "X：3(2.1)" gives "3".
     */
    private String subString(String str) {
        String resStr;
        if (str.contains("：")) {
            if (str.contains("(")) {
                resStr = str.substring(str.indexOf("：") + 1, str.indexOf("("));
            } else {
                resStr = str.substring(str.indexOf("：") + 1);
            }
        } else {
            if (str.contains("(")) {
                resStr = str.substring(0, str.indexOf("("));
            } else {
                resStr = str;
            }
        }
        return resStr;
    }

    /**
     * Blanks every text on a recycled row. The visibility of the content field is not changed
     * here.
     */
    private void setView(ViewHolder viewHolder) {
        viewHolder.tvIndex.setText("");
        viewHolder.tvContent.setText("");
        viewHolder.tvZhuDui.setText("");
        viewHolder.tvKeDui.setText("");
        viewHolder.tvScore.setText("");
    }

    /**
     * Holds the views found once per inflated row and reused through the tag.
     */
    class ViewHolder {
        public TextView tvIndex;
        public TextView tvContent;
        public TextView tvZhuDui;
        public TextView tvKeDui;
        public TextView tvScore;
    }


}
