/*
 * Lets the user pick numbers from eleven balls for one of eight play types, shows the bet count
 * and price, and hands the pick on for betting. onCreate looks up the views; initView then reads
 * the caller's extras, sets the play type in pager and lx, starts the term lookup and builds the
 * balls; the two popups are built last. Taps, the random button and phone shakes all change the
 * selected flags on the BallItem objects and BallCounter together, and setNumberMoney then
 * refreshes the total. On confirm, returnBetInfo either sends the chosen numbers back by broadcast
 * or passes them on to BettingRXActivity.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;

import java.util.LinkedList;
import java.util.List;

public class LotteryL11X5Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IAdapterChange, SensorEventListener {

    private ImageButton btnUpHome;// 返回
    private TextView btnMenu;
    private TextView btnDelete;
    private TextView btnConfirm;
    private TextView textHiti;
    private TextView xhHiti;
    private TextView textTitle;
    private ImageView sanjiao;
    private View pv;// 下拉菜单的视图
    private PopupWindow pop;
    /**
     * Number of balls currently selected. Every path that flips a BallItem's selected flag
     * (onItemClick, clearBall, ballshow) updates it as well, and both the confirm checks and the
     * price depend on it.
     */
    private int BallCounter = 0;
    private MGridView ballGridView;
    private BallsAdapter ballsAdapter;

    /**
     * Static, so one value is shared by all instances. It holds the bet count from the last
     * setNumberMoney call, and returnBetInfo puts this value into the bet item.
     */
    private static int num = 0;// 投注注数

    /**
     * Tag of the highlighted play type, as a string "1" to "8". The same list object is passed to
     * the play-type popup adapter and is replaced with the tapped tag there.
     */
    private List<String> lx = new LinkedList<String>();

    private HeMaiPopuWindowAdapter pAdapter;
    /**
     * Current play type, 1 to 8. It sets the title, the minimum ball count on confirm, how many
     * random balls are drawn and the bet count.
     */
    public int pager = 1;
    private PublicGridView gridview;
    private PopupWindow pw;
    /**
     * Limit on selected balls. onItemClick sets it to 11 before checking, which equals the number
     * of balls built by initBallList.
     */
    private int selected = 6;// 可以选择的最大值
    private TextView termInfo, termTime;
    private LinkedList<String> ball;
    private SensorManager manager;
    private Vibrator vibrator;
    private ImageView imgYaoYiYao;// 摇一摇控件
    private TextView pwHistory, pwGame;
    /**
     * 1 means the pick is returned by broadcast and this screen closes; any other value, including
     * the default -1, starts BettingRXActivity instead.
     */
    private int to = -1;// 是否需要返回到投注窗口
    /**
     * Set by the term lookup task; until that finishes, term and time are null and are passed on
     * as null.
     */
    private String term = null;// 彩种期号
    private String time = null;// 截至时间
    private LinearLayout termLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_l11x5);

        // Order matters: initView needs the views found here, and it fills lx before
        // iniPopupWindow hands lx to the popup adapter.
        findViewById();
        initView();
        initPopupView();
        iniPopupWindow();
    }

    @Override
    protected void findViewById() {
        btnUpHome = (ImageButton) findViewById(R.id.actionbar_uphome);
        btnMenu = (TextView) findViewById(R.id.actionbar_menu);

        btnDelete = (TextView) findViewById(R.id.toolbar_delete);
        btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
        textHiti = (TextView) findViewById(R.id.toolbar_hiti);
        xhHiti = (TextView) findViewById(R.id.xh_txt_hiti);
        textTitle = (TextView) findViewById(R.id.actionbar_title);
        ballGridView = (MGridView) findViewById(R.id.gridview_l11x5_ball);
        termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
        imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);

        imgYaoYiYao.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnUpHome.setOnClickListener(this);
        textTitle.setOnClickListener(this);
        ballGridView.setOnItemClickListener(this);
        ballsAdapter = new BallsAdapter(this);

        ballGridView.setAdapter(ballsAdapter);
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sanjiao = (ImageView) findViewById(R.id.title_list_open);
        sanjiao.setVisibility(View.VISIBLE);
        termInfo = (TextView) findViewById(R.id.term_info);
        termTime = (TextView) findViewById(R.id.term_time);
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        to = intent.getIntExtra("to", -1);
        pager = intent.getIntExtra("type", 1);
        // A stored l11x5 setting with a "title" key decides the highlighted type from its "type"
        // entry. Otherwise the "type" extra is used only when a "to" extra was passed, and type 1
        // is highlighted by default.
        if (Utils.l11x5map.containsKey("title")) {
            lx.add(Utils.l11x5map.get("type").toString());
        } else {
            if (to != -1) {
                switch (pager) {
                    case 1:
                       lx.add("1");
                        break;
                    case 2:
                        lx.add("2");
                        break;
                    case 3:
                        lx.add("3");
                        break;
                    case 4:
                       lx.add("4");
                        break;
                    case 5:
                        lx.add("5");
                        break;
                    case 6:
                        lx.add("6");
                        break;
                    case 7:
                        lx.add("7");
                        break;
                    case 8:
                        lx.add("8");
                        break;

                    default:
                        break;
                }
            } else {
                lx.add("1");
            }
        }
        changeType(pager);// 进入时初始化

        textHiti.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));

        // The term lookup runs once per activity; an AsyncTask object can be executed only once,
        // and initView only runs from onCreate.
        task.execute();
        initBallList();// 初始化所有的球


    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {// 这里对适配器进行重写方法
        // Builds the view for one ball when called through IAdapterChange. It reuses convertView
        // and its viewHolder tag, so a recycled cell is not inflated again.
        BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
        viewHolder holder;

        int View_id = R.layout.ballgridview_red_ball_item;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(View_id, parent, false);
            holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        String num = ballItem.getBallNum();
        boolean selected = ballItem.isSelected();
        boolean color = ballItem.isColor();

        holder.ball_num.setText(num);
        // 设置球的状态
        if (selected) {
            if (color) {// color ture为red球，false为blue球
                holder.ball_num.setBackgroundResource(R.drawable.ball_red);
                holder.ball_num.setTextColor(Color.WHITE);
            } else {
                holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
                holder.ball_num.setTextColor(Color.WHITE);
            }

        } else {
            holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
            if (color) {
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
            } else {
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
            }
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridview_l11x5_ball) {
            BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
            // With a limit of 11 and 11 balls, the first branch is reached only once BallCounter
            // reaches 11. Tapping an unselected ball then just shows the toast, while tapping a
            // selected one deselects it.
            this.selected = 11;
            if (BallCounter >= selected) {
                if (!ballItem.isSelected()) {// 表明,未选中
                    Toast.makeText(LotteryL11X5Activity.this,
                            "该选球区最多只能选择" + selected + "个球", Toast.LENGTH_SHORT).show();
                } else {
                    ballItem.setSelected(false);
                    BallCounter--;
                }
                setNumberMoney(BallCounter);
                ballsAdapter.notifyDataSetChanged();// 更新UI
            } else {
                if (!ballItem.isSelected()) {// 表明,未选中
                    ballItem.setSelected(true);
                    BallCounter++;
                } else {
                    ballItem.setSelected(false);
                    BallCounter--;
                }
                setNumberMoney(BallCounter);
                ballsAdapter.notifyDataSetChanged();// 更新UI
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {// 点击的ID：

            case R.id.actionbar_menu:// 打开帮助菜单
                pop.showAsDropDown(findViewById(R.id.actionbar_menu), 0, pop.getHeight());
                break;
            case R.id.actionbar_title: // 修改的ActionBar的Title
                // Tapping the title toggles the play-type popup: a second tap closes it.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    pw.showAsDropDown(textTitle);
                }
                break;
            case R.id.actionbar_uphome:
                finish();
                break;
            case R.id.toolbar_confirm:// 点击确定
                // Play type n needs at least n selected balls. For example, type 3 (任选三) rejects 2
                // balls with a toast and accepts 3 or more.
                switch (pager) {
                    case 1:
                        if (BallCounter < 1) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_1, // 提示
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(1, "前一");
                        }
                        break;
                    case 2:
                        if (BallCounter <= 1) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_2, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(2, "任选二");
                        }
                        break;
                    case 3:
                        if (BallCounter <= 2) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_3, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(3, "任选三");
                        }
                        break;

                    case 4:
                        if (BallCounter <= 3) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_4, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(4, "任选四");
                        }
                        break;

                    case 5:
                        if (BallCounter <= 4) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_5, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(5, "任选五");
                        }
                        break;

                    case 6:
                        if (BallCounter <= 5) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_6, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(6, "任选六");
                        }
                        break;

                    case 7:
                        if (BallCounter <= 6) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_7, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(7, "任选七");
                        }
                        break;

                    case 8:
                        if (BallCounter <= 7) {
                            Toast.makeText(LotteryL11X5Activity.this, R.string.xh_ge_txt_hiti_8, Toast.LENGTH_SHORT).show();
                        } else {
                            returnBetInfo(8, "任选八");
                        }
                        break;

                    default:
                        break;

                }
                break;
            case R.id.toolbar_delete:// 清空选中的球
                clearBall();
                break;
            case R.id.img_yao_yi_yao:// 点击随机选球
                xuanBallRandom();
                break;
            // This id and lottery_game_id belong to the menu popup's items, which get this
            // listener in initPopupView.
            case R.id.lottery_history_id:
                Bundle mBundle = new Bundle();
                mBundle.putString("term", term);//期号
                mBundle.putString("type", "l11x5");//类型
                mBundle.putString("name", "11选5");//名字
                openActivity(YTheLotterySpeciesHistoryActivity.class, mBundle);
                break;
            case R.id.lottery_game_id:// 游戏规则
                Intent intent = new Intent(this, LotteryGuiZe.class);
                intent.putExtra("code", "http://mapi.lottery.example/help/introduce/11x5.html");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps shakes from redrawing the balls while
        // the screen is not in front.
        manager.registerListener(this,// 注册监听器
                manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// 传感器的类型
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.unregisterListener(this);// 取消监听
    }


    /**
     * 初始化所有的球实体类，全部为未选中的红球
     */
    private void initBallList() {
        BallItem ballItem;
        // Ball numbers are zero-padded to two digits ("01" to "09", then "10", "11"). ballshow
        // matches random numbers against these strings, and returnBetInfo sends them unchanged.
        for (int index = 1; index <= 11; index++) {
            if (index < 10) {
                ballItem = new BallItem("0" + index, false, true);// 初始化状态
            } else {
                ballItem = new BallItem("" + index, false, true);// 初始化状态

            }
            ballsAdapter.addItem(ballItem);
        }
        ballsAdapter.notifyDataSetChanged();

    }

    /**
     * 清空所有的选中状态
     */
    private void clearBall() {
        BallItem ballItem;
        for (int i = 0; i < ballsAdapter.getCount(); i++) {
            ballItem = (BallItem) ballsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        // The counter and total are reset along with the flags, so later limit checks and prices
        // start from zero.
        BallCounter = 0;
        ballsAdapter.notifyDataSetChanged();
        textHiti.setText(Html.fromHtml("共0注，<font color=red>0</font>元"));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }



    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A reading above 16 on any single axis counts as a shake. Each event above it clears,
            // redraws and vibrates again.
            if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {
                //摇动手机后，再伴随震动提示~~
                yaoBallRandom();
            }
        }
    }

    /**
     * 清除之前的记录，并随机产生新球
     */
    private void yaoBallRandom() {
        clearBall();
        vibrator.vibrate(500);// 震动500毫秒
        // Same drawing as xuanBallRandom, with vibration added.
        switch (pager) {
            case 1:
                ballshow(1);
                break;
            case 2:
                ballshow(2);
                break;
            case 3:
                ballshow(3);
                break;

            case 4:
                ballshow(4);
                break;

            case 5:
                ballshow(5);
                break;

            case 6:
                ballshow(6);
                break;

            case 7:
                ballshow(7);
                break;

            case 8:
                ballshow(8);
                break;

            default:
                break;

        }

        setNumberMoney(BallCounter);
        ballsAdapter.notifyDataSetChanged();// 更新UI
    }

    /**
     * 点击，并随机产生新球
     */
    private void xuanBallRandom() {
        clearBall();
        // Play type n draws exactly n random balls, the minimum the confirm button accepts; a type
        // outside 1 to 8 leaves the board cleared.
        switch (pager) {
            case 1:
                ballshow(1);
                break;
            case 2:
                ballshow(2);
                break;
            case 3:
                ballshow(3);
                break;

            case 4:
                ballshow(4);
                break;

            case 5:
                ballshow(5);
                break;

            case 6:
                ballshow(6);
                break;

            case 7:
                ballshow(7);
                break;

            case 8:
                ballshow(8);
                break;

            default:
                break;

        }

        setNumberMoney(BallCounter);
        ballsAdapter.notifyDataSetChanged();// 更新UI
    }

    /**
     * 在提示语后显示注数和总金额
     */
    private void setNumberMoney(int ball) {
        // Utils.math2 turns the selected count and the play type into a bet count, and each bet
        // costs 2 yuan. For example, a bet count of 10 shows 共10注，20元.
        num = Utils.math2(ball, pager);// 计算注数
        int moeny = num * 2;
        textHiti.setText(Html.fromHtml("共" + num + "注，<font color=red>" + moeny + "</font>元"));
    }

    /**
     * 点击菜单时出现的PopupView(开奖历史,游戏规则)
     */
    private void initPopupView() {
        pv = View.inflate(this, R.layout.lottery_help_popupview, null);
        pop = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwHistory = (TextView) pv.findViewById(R.id.lottery_history_id);
        pwGame = (TextView) pv.findViewById(R.id.lottery_game_id);

        pwHistory.setOnClickListener(this);
        pwGame.setOnClickListener(this);

        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pw_bg));
        // Making the menu focusable and outside-touchable lets a tap outside it close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * 点击选择玩法的列表窗口
     */
    private void iniPopupWindow() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_hemai_popuwindow, null);
        gridview = (PublicGridView) view.findViewById(R.id.gridview);
        String[] types_name = getResources().getStringArray(R.array.pl_types_name_list);
        String[] types = getResources().getStringArray(R.array.pl_types_list);

        pAdapter = new HeMaiPopuWindowAdapter(this, types_name, types, lx);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(view);
        pw.setFocusable(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's tag is the play type number. It replaces lx and becomes pager,
                // and the old balls are cleared because the ball minimum and the bet count depend
                // on the type.
                lx.clear();
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                lx.add(txt.getTag().toString());
                clearBall();
                pager = new Integer(txt.getTag().toString());
                // 动态的更改选号的ActionBar的Title

                changeType(pager);
                pAdapter.notifyDataSetChanged();

                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        // measure(0, 0) measures with no size limit, so the grid reports its full height before
        // layout. The popup is then sized to that height plus 10 pixels.
        gridview.measure(0, 0);
        pw.setWidth(width);
        pw.setHeight(gridview.getMeasuredHeight() + 10);
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        pw.setOutsideTouchable(true);

    }

    /**
     * 动态改变ActionBar的Title及提示语
     *
     * @param type
     */
    private void changeType(int type) {
        // Types outside 1 to 8 leave the hint and the title unchanged.
        switch (type) {
            case 1:
                xhHiti.setText(R.string.xh_ge_txt_hiti_1);
                textTitle.setText("11选5-前一");
                break;
            case 2:
                xhHiti.setText(R.string.xh_ge_txt_hiti_2);
                textTitle.setText("11选5-任选二");
                break;

            case 3:
                xhHiti.setText(R.string.xh_ge_txt_hiti_3);
                textTitle.setText("11选5-任选三");
                break;

            case 4:
                xhHiti.setText(R.string.xh_ge_txt_hiti_4);
                textTitle.setText("11选5-任选四");
                break;

            case 5:
                xhHiti.setText(R.string.xh_ge_txt_hiti_5);
                textTitle.setText("11选5-任选五");
                break;

            case 6:
                xhHiti.setText(R.string.xh_ge_txt_hiti_6);
                textTitle.setText("11选5-任选六");
                break;

            case 7:
                xhHiti.setText(R.string.xh_ge_txt_hiti_7);
                textTitle.setText("11选5-任选七");
                break;

            case 8:
                xhHiti.setText(R.string.xh_ge_txt_hiti_8);
                textTitle.setText("11选5-任选八");


                break;

            default:
                break;
        }
    }

    /**
     * 按照count的值显示count个随机球
     *
     * @param count
     */
    private void ballshow(int count) {// 显示参数个随机球
        // MakeRandomUtil.getRedBall returns ball number strings; each one is matched against the
        // items' two-digit numbers, and matched items are selected.
        ball = MakeRandomUtil.getRedBall(11, count);

        BallItem ballItem;
        for (int index = 0; index < ballsAdapter.getCount(); index++) {
            ballItem = (BallItem) ballsAdapter.getItem(index);
            for (int i = 0; i < ball.size(); i++) {
                if (ballItem.getBallNum().equals(ball.get(i))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        // BallCounter is set to the requested count, not counted from the matches.
        BallCounter = count;
    }

    /**
     * 向下个界面传递所有的值
     */
    private void returnBetInfo(int type, String str) {
        // Selected numbers are joined in grid order with a trailing comma that is then removed;
        // for example, 03 and 07 give "03,07". Confirm only calls this after the minimum-ball
        // check passes, so at least one number is present.
        StringBuffer b = new StringBuffer();
        BallItem ballItem;
        Intent intent = new Intent();
        for (int i = 0; i < ballsAdapter.getCount(); i++) {
            ballItem = (BallItem) ballsAdapter.getItem(i);
            if (ballItem.isSelected()) {
                b.append(ballItem.getBallNum()).append(",");
            }
        }
        b.deleteCharAt(b.length() - 1);
        intent.putExtra("type", type);
        // The bet item carries the lottery name, the number list, the play name and the static bet
        // count num from the last price update.
        LotteryBettingItem mLotteryBettingItem = new LotteryBettingItem("11选5", b.toString(), "", str, num, 2);
        if (to == 1) {
            // The pick goes back to an existing betting screen through this broadcast action, and
            // this screen closes.
            intent.setAction("com.159cai.lotteryitem.l11x5");
            intent.putExtra("obj", mLotteryBettingItem);
            sendBroadcast(intent);
            finish();
        } else {
            intent.setClass(this, BettingRXActivity.class);
            // The type string "l11x5" and the term and time from the lookup tell the betting
            // screen which draw the pick is for.
            intent.setType("l11x5");
            intent.putExtra("term", term);
            intent.putExtra("time", time);
            intent.putExtra("obj", mLotteryBettingItem);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Holds the number TextView of one ball cell. onItemChanged stores it as the cell's tag so a
     * reused cell can skip findViewById.
     */
    protected class viewHolder {// 每一个球的View对应的Holder--Gridview_num
        public TextView ball_num;

    }


    /**
     * Fetches the term number and the sale stop time for l11x5 off the main thread. onPostExecute
     * fills term and time, which returnBetInfo later passes on.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

        @Override
        protected PhoneTermInfo doInBackground(Void... params) {
            PublicService pService = new PublicService();
            PhoneTermInfo info = pService.phoneTermInfo("l11x5");
            return info;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            // A null result shows the timeout toast and hides the term row; an empty or missing
            // term or time also hides it.
            if (result == null) {
                Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
                termLayout.setVisibility(View.GONE);
            } else {
                term = result.getTermNo();// 期号
                time = result.getStopSaleTime();// 截至时间

                if (term == null || time == null || term.equals("") || time.equals("")) {
                    termLayout.setVisibility(View.GONE);//期号或者截止时间为空则隐藏期号布局
                    return;
                }
                termInfo.setText(Html.fromHtml("期号：" + "<font color=#fe932f>" + result.getTermNo() + "</font"));
                // substring(5) drops the first five characters of the stop time before it is
                // shown.
                termTime.setText(Html.fromHtml("截止时间：" + result.getStopSaleTime().substring(5)));

            }
        }

    };

}
