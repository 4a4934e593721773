/*
 * Binds MatchorderSF entries to rows from user_jqc_content_item. Each row shows a running index,
 * the home and visiting teams, the score or state, and the home and visiting selections.
 * getMatchSelect() holds both selections in one string, with a comma between the home part and the
 * visiting part and space-separated numbers in each part. When a match's state is 已完成 and it has
 * an "h:v" score, each selected number that equals the team's goals is wrapped in red font HTML,
 * and so is a 3 when the goals exceed 3. The static Utils.lMyLottery list decides whether the
 * selection block is shown at all.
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
public class HeMaiDetailsContentAdapterJQC extends BaseAdapter {
    private Context ctxt;
    private List<MatchorderSF> list;
    /**
     * 构造实例，传入上下文和数据
     *
     * @param ctxt
     * @param list
     */
    public HeMaiDetailsContentAdapterJQC(Context ctxt, List<MatchorderSF> list) {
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
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jqc_content_item, parent, false);
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvContentVisit = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvZhuDui = (TextView) convertView.findViewById(R.id.tv_zhudui);
            viewHolder.tvKeDui = (TextView) convertView.findViewById(R.id.tv_kedui);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvContentHome = (TextView) convertView.findViewById(R.id.tv_content_half);
            viewHolder.contents = convertView.findViewById(R.id.layout_contents);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder kept in its tag, and setView clears its texts
            // before they are rebound.
            viewHolder = (ViewHolder) convertView.getTag();
            setView(viewHolder);
        }
        MatchorderSF obj = list.get(position);
        // 序号按位置显示
        viewHolder.tvIndex.setText((position + 1) + "");

        // Only the part of the home name after its first "]" is kept. With no "]", indexOf returns
        // -1 and the whole name is shown.
        String home = obj.getHome().substring(obj.getHome().indexOf("]")+1);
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
            viewHolder.contents.setVisibility(View.GONE);
        } else {
            // 未完成
            if(!"已完成".equals(obj.getState()))
            {
                // This needs a comma in getMatchSelect(). Without one, contents has a single
                // element and reading contents[1] throws ArrayIndexOutOfBoundsException.
                String[] contents = obj.getMatchSelect().split(",");
                viewHolder.tvContentHome.setText(contents[0].trim());
                viewHolder.tvContentVisit.setText(contents[1].trim());
            }
            else
            {
                String[] contents = obj.getMatchSelect().split(",");
                // A finished match with no score yet shows the raw selections, because there is
                // nothing to compare them with.
                if(TextUtils.isEmpty(obj.getScore()))
                {
                    viewHolder.tvContentHome.setText(contents[0].trim());
                    viewHolder.tvContentVisit.setText(contents[1].trim());
                }
                else
                {
                    // 已完成
                    String[] scores = obj.getScore().split(":");
                    // The score must be two integers around a ":". Anything else makes parseInt
                    // throw NumberFormatException.
                    int homeScore = Integer.parseInt(scores[0]);
                    int visitScore = Integer.parseInt(scores[1]);
                    // 主队
                    StringBuilder sBuilderHome = new StringBuilder();
                    // A part without a space stays as one element. Only a part that contains a
                    // space is split into several numbers.
                    String[] contentHome = new String[1];
                    contentHome[0] = contents[0];
                    if(contents[0].contains(" "))
                    {
                        contentHome = contents[0].split(" ");
                    }

                    for(int j=0;j<contentHome.length;j++)
                    {
                        // Example: score "4:1" with home part "0 3" gives "0" followed by a red
                        // "3". 0 is not 4, but 3 is marked because 4 is above 3.
                        if(homeScore == Integer.parseInt(contentHome[j]))
                        {
                            sBuilderHome.append("<font color=\"#E13E3F\">").append(contentHome[j]).append("</font>").append(" ");
                        }                    
                        else if(homeScore>3 && 3 == Integer.parseInt(contentHome[j])){
                            sBuilderHome.append("<font color=\"#E13E3F\">").append(contentHome[j]).append("</font>").append(" ");
                        }
                        else
                        {
                            sBuilderHome.append(contentHome[j]).append(" ");
                        }                    
                    }
                    // The space left after the last number is trimmed before the HTML is parsed.
                    viewHolder.tvContentHome.setText(Html.fromHtml(sBuilderHome.toString().trim()));
                                
                    // 客队                
                    StringBuilder sBuilderVisit = new StringBuilder();
                    // The visiting part is trimmed first, so a space after the comma does not
                    // produce an empty token that parseInt would reject.
                    contents[1] = contents[1].trim();
                    String[] contentVisit = new String[1];
                    contentVisit[0] = contents[1];
                    if(contents[1].contains(" "))
                    {
                        contentVisit = contents[1].split(" ");
                    }

                    for(int j=0;j<contentVisit.length;j++)
                    {
                        if(visitScore == Integer.parseInt(contentVisit[j]))
                        {
                            sBuilderVisit.append("<font color=\"#E13E3F\">").append(contentVisit[j]).append("</font>").append(" ");
                        }
                        else if(visitScore>3 && 3 == Integer.parseInt(contentVisit[j])){
                            sBuilderVisit.append("<font color=\"#E13E3F\">").append(contentVisit[j]).append("</font>").append(" ");
                        }
                        else
                        {
                            sBuilderVisit.append(contentVisit[j]).append(" ");
                        }
                    }
                    viewHolder.tvContentVisit.setText(Html.fromHtml(sBuilderVisit.toString().trim()));
                }
            }
            
        }
        viewHolder.tvContentHome.setGravity(Gravity.CENTER);
        viewHolder.tvContentVisit.setGravity(Gravity.CENTER);

        return convertView;
    }
    /**
     * Returns the part of str after the first full-width "：" and before the first "(", dropping
     * either bound when it is absent. For example, "X：2(1.5)" and "2(1.5)" both give "2".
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
     * Blanks every text on a recycled row so nothing from its previous entry shows through. The
     * visibility of the selection block is not changed here.
     */
    private void setView(ViewHolder viewHolder) {
        viewHolder.tvIndex.setText("");
        viewHolder.tvContentVisit.setText("");
        viewHolder.tvZhuDui.setText("");
        viewHolder.tvKeDui.setText("");
        viewHolder.tvScore.setText("");
        viewHolder.tvContentHome.setText("");
    }

    /**
     * Holds the row's views, found once at inflation and reused through the tag so rebinding needs
     * no findViewById calls.
     */
    class ViewHolder {
        public TextView tvIndex;
        public TextView tvContentVisit;
        public TextView tvContentHome;
        public TextView tvZhuDui;
        public TextView tvKeDui;
        public TextView tvScore;
        public View contents;
    }


}
