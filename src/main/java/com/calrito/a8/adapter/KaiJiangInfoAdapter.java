/*
 * Shows one row per PhoneKaiJiang draw in a list. getView inflates fragment_info_item, fills the
 * name, term and date text, and hands the result string to setBallText. setBallText splits the
 * result on "|" and ",", then uses the entry's name value to pick one of three painters. The
 * single-array initBall colours every number red, the two-array initBall colours the part before
 * "|" red and the part after it blue, and initBox restyles the slots as red-text boxes with a
 * fixed height and margins. All three write into the same array of fourteen TextViews, so one
 * result can fill at most fourteen slots.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneKaiJiang;
import com.calrito.a8.util.DensityUtils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class KaiJiangInfoAdapter extends BaseAdapter {
    private Context ctxt;
    private List<PhoneKaiJiang> list;


    public KaiJiangInfoAdapter(Context ctxt, List<PhoneKaiJiang> list) {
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
        // The row id is simply the position, so an id follows the slot in the list rather than a
        // particular draw.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhoneKaiJiang info = list.get(position);
        // A new row is inflated with a null root on every call, and convertView is not reused, so
        // no state carries over from an earlier row.
        View view = LayoutInflater.from(ctxt).inflate(
                R.layout.fragment_info_item, null, false);

        // 初始化view控件
        TextView infoName = (TextView) ViewHolderUtil.get(view, R.id.info_name);
        TextView infoTerm = (TextView) ViewHolderUtil.get(view, R.id.info_term);
        TextView infoDate = (TextView) ViewHolderUtil.get(view, R.id.info_date);
        TextView ballOne = (TextView) ViewHolderUtil.get(view, R.id.ball_one);
        TextView ballTwo = (TextView) ViewHolderUtil.get(view, R.id.ball_two);
        TextView ballThree = (TextView) ViewHolderUtil.get(view, R.id.ball_three);
        TextView ballFour = (TextView) ViewHolderUtil.get(view, R.id.ball_four);
        TextView ballFive = (TextView) ViewHolderUtil.get(view, R.id.ball_five);
        TextView ballSix = (TextView) ViewHolderUtil.get(view, R.id.ball_six);
        TextView ballSeven = (TextView) ViewHolderUtil.get(view, R.id.ball_seven);
        TextView ballEight = (TextView) ViewHolderUtil.get(view, R.id.ball_eight);
        TextView ballNine = (TextView) ViewHolderUtil.get(view, R.id.ball_nine);
        TextView ballTen = (TextView) ViewHolderUtil.get(view, R.id.ball_ten);
        TextView ballEleven = (TextView) ViewHolderUtil.get(view, R.id.ball_eleven);
        TextView ballTwelve = (TextView) ViewHolderUtil.get(view, R.id.ball_twelve);
        TextView ballThirteen = (TextView) ViewHolderUtil.get(view, R.id.ball_thirteen);
        TextView ballFourteen = (TextView) ViewHolderUtil.get(view, R.id.ball_fourteen);

        // The order of this array fixes the slot index the painters write to: slot 0 is ball_one
        // and slot 13 is ball_fourteen. A result with more than fourteen numbers would index past
        // the end of this array.
        TextView[] balls=new TextView[]{ballOne, ballTwo, ballThree, ballFour, ballFive, ballSix,ballSeven,
                ballEight,ballNine,ballTen,ballEleven,ballTwelve,ballThirteen,ballFourteen};

        infoName.setText(info.getType());
        // The term number is wrapped in the period label, so term 2015001 shows as 第2015001期.
        infoTerm.setText("第" + info.getTermNo() + "期");
        infoDate.setText(info.getDate());


        // The name value, not the type text shown in infoName, selects the branch in setBallText.
        setBallText(info.getName(), info.getResult(), balls);

        return view;
    }

    /**
     * 显示开奖结果
     */
    private void setBallText(String type, String result, TextView[] views) {

        // ball_two starts empty and ball_end starts null. Both are filled only when the result
        // contains "|".
        String ball[], ball_two[] = new String[0], ball_end[] = null;

        // For example, "01,02,03,04,05,06|07" splits into ball ["01,02,03,04,05,06", "07"].
        // ball_two then holds six numbers, and because "07" has no comma, ball_end becomes ["07"].
        if (result.contains("|")) {
            ball = result.split("\\|");
            ball_two = ball[0].split("\\,");
            if (ball[1].contains(",")) {
                ball_end = ball[1].split("\\,");
            } else {
                ball_end = new String[]{ball[1]};
            }
        } else {
            // Without "|", a result such as "3,5,8" gives ball ["3", "5", "8"], and the two-part
            // arrays keep their initial values. Only the single-array branches read ball.
            ball = result.split("\\,");
        }


        // Each name falls into one of three groups: two-part red and blue balls, single-part red
        // balls, or boxes. A name that matches no branch leaves all fourteen slots as the layout
        // defines them.
        if (type.equals("ssq")) {
            initBall(ball_two, ball_end, views);
        } else if (type.equals("3d")) {
            initBall(ball, views);
        } else if (type.equals("dlt")) {
            initBall(ball_two, ball_end, views);
        } else if (type.equals("cqssc")) {  //重庆时时彩

            initBall(ball, views);
        } else if (type.equals("jxssc")) {  //江西时时彩

            initBall(ball, views);
        } else if (type.equals("pls")) {  //排列三

            initBall(ball, views);
        } else if (type.equals("plw")) {  //排列五

            initBall(ball, views);
        } else if (type.equals("qlc")) {  //七乐彩

            initBall(ball_two, ball_end, views);
        } else if (type.equals("qxc")) {  //七星彩

            initBall(ball, views);
        } else if (type.equals("l11x5")) {  //11选5

            initBall(ball, views);
        } else if (type.equals("gd115")) {  //广东11选5

            initBall(ball, views);
        } else if (type.equals("sd115")) {  //山东11选5

            initBall(ball, views);
        } else if (type.equals("14sfc")) {  //胜负彩

            initBox(ball, views);
        } else if (type.equals("r9")) {  //任九场

            initBox(ball, views);
        } else if (type.equals("6cb")) {  //六场半

            initBox(ball, views);
        } else if (type.equals("4cjq")) {  //进球彩

            initBox(ball, views);
        } else if (type.equals("klpk")) {  //快乐扑克

            initBox(ball, views);
        }
    }


    /**
     * 设置十一选五,福彩3D, 重庆时时彩,江西时时彩,排列三.排列五,七星彩
     */
    private void initBall(String[] ball, TextView[] balls) {
        // Fills slots 0 to ball.length - 1 in order. Slots beyond the result keep their layout
        // defaults.
        for (int x = 0; x < ball.length; x++) {
            balls[x].setText(ball[x]);
            balls[x].setBackgroundResource(R.drawable.ball_red);
        }
    }

    /**
     * 设置双色球, 大乐透,七乐彩
     */
    private void initBall(String[] ball_two, String[] ball, TextView[] balls) {
        // The front numbers take slots 0 to ball_two.length - 1, and the back numbers continue at
        // index ball_two.length.
        for (int x = 0; x < ball_two.length; x++) {
            balls[x].setText(ball_two[x]);
            balls[x].setBackgroundResource(R.drawable.ball_red);
        }
        // With six front numbers and one back number, slots 0 to 5 are red and slot 6 is blue.
        // With five front and two back numbers, the loop below puts the back numbers in slots 5
        // and 6, both blue.
        if (ball.length == 1) {
            balls[ball_two.length].setText(ball[0]);
            balls[ball_two.length].setBackgroundResource(R.drawable.ball_blue);
        } else {
            for (int z = 0; z < ball.length; z++) {
                balls[ball_two.length + z].setText(ball[z]);
                balls[ball_two.length + z].setBackgroundResource(R.drawable.ball_blue);
            }
        }
    }

    /**
     * 设置胜负彩,任九场,六场半,四场进球彩,快乐扑克布局
     */
    private void initBox(String[] ball, TextView[] balls) {


        // Box height comes from the all_margin_28 dimension and the width wraps the text. One
        // params object is shared by every box slot in the row.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ctxt.getResources().getDimensionPixelSize(R.dimen.all_margin_28));

        // The left, top and bottom margins are 2 raw pixels, while the right margin is 3dp
        // converted to pixels, so only the gap between boxes scales with screen density.
        lp.setMargins(2, 2, DensityUtils.dp2px(ctxt, 3.0F), 2);

        for (int z = 0; z < ball.length; z++) {

            balls[z].setText(ball[z]);
            balls[z].setBackgroundResource(R.drawable.box_kj);
            // Box text is set to red on the box_kj background. Ball slots never set a text colour,
            // so theirs stays as the layout defines it.
            balls[z].setTextColor(Color.RED);
            balls[z].setLayoutParams(lp);
        }

    }


}
