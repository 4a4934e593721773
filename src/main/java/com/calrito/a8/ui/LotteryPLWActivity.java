/*
 * Lets the user build a 排列五 bet by picking digits 0–9 in five grids (wan, qian, bai, shi, ge),
 * then shows how many bets the picks make and what they cost. onCreate runs findViewById, which
 * wires the views and five BallsAdapter instances, and then initView. initView starts two
 * background tasks: one fetches the current term and its stop-sale time, and the other fetches
 * per-position miss data that the grids show under each ball. Taps toggle single balls through
 * onItemClick, while shaking or the shake icon clear the grids and mark balls named by
 * MakeRandomUtil.getBall; every change updates the per-grid counters and the bet/cost line.
 * Confirm packs the picks into a LotteryBettingItem and either broadcasts it or opens
 * BettingSZCActivity together with the fetched term data.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.WZYLInfoMultiple;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.widgets.MGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 排列五
 *
 */
public class LotteryPLWActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IAdapterChange, SensorEventListener {
    /**
     * Caches the number label and the miss-count label of one grid cell, so that onItemChanged
     * finds them once per inflated view and reuses them when the cell is recycled.
     */
    protected class viewHolder {
        public TextView ball_num;
        public TextView ball_yl;
    }

    /**
     * Number of bets last computed by setNumberMoney. It is static, so every instance of this
     * screen shares the one value.
     */
    private static int num = 0;
    private TextView btnConfirm, btnDelete, textHiti, textTitle;
    private PopupMenuImageView btnMenu;
    private ImageView btnUpHome, imgYaoYiYao;

    private TextView tvYLWan, tvYLQian, tvYLBai, tvYLShi, tvYLGe;

    private MGridView wanBallGridView, qianBallGridView, baiBallGridView, shiBallGridView, geBallGridView;

    /**
     * Number of selected balls in each grid, kept in step by onItemClick, clearBall and the two
     * random-pick methods. Their product is the bet count, so a zero in any grid gives zero bets.
     */
    private int wanCounter, qianCounter, baiCounter, shiCounter, geCounter;

    // 机选
    private SensorManager manager;
    private Vibrator vibrator;
    /**
     * Digit strings from MakeRandomUtil.getBall for each grid. They are compared against each
     * BallItem's ball number to choose which balls to select.
     */
    private LinkedList<String> wan, qian, bai, shi, ge;

    // 断网提示
    private LinearLayout termLayout;
    private TextView termInfo, termTime;
    /**
     * Set only when the term task gets a non-null term number, and passed on to BettingSZCActivity
     * in returnBetInfo. If the task fails or has not finished yet, they stay null.
     */
    private String term = null, time = null;

    // 遗漏数据
    private List<Integer> missDataListWan = null, missDataListQian = null, missDataListBai = null,
            missDataListShi = null, missDataListGe = null;
    /**
     * Largest value in each miss list, used by setMissData to colour the top count red. Null while
     * the data is not loaded, or when its list came out empty.
     */
    private Integer maxYlWan = null, maxYlQian = null, maxYlBai = null, maxYlShi = null, maxYlGe = null;

    private View viewMaskLayer;
    /**
     * Read from the launching intent's "to" extra in initView, with -1 as the default. Only the
     * value 1 makes returnBetInfo broadcast the bet instead of opening BettingSZCActivity.
     */
    private int to = -1; // 为1时通过广播返回投注信息
    // 定义大球gridview适配器
    private BallsAdapter wanBallsAdapter, qianBallsAdapter, baiBallsAdapter, shiBallsAdapter, geBallsAdapter;


    /**
     * Order matters here: initView uses the adapters and views that findViewById creates, so
     * findViewById must run first, and both must run after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_plw);
        findViewById();
        initView();
    }

    /**
     * Finds and wires every view, creates one BallsAdapter per grid and gets the sensor and
     * vibrator services. The adapters start empty; initBallList fills them later.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
        btnUpHome = (ImageView) findViewById(R.id.include_title_back);
        btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
        btnDelete = (TextView) findViewById(R.id.toolbar_delete);
        btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
        textHiti = (TextView) findViewById(R.id.toolbar_hiti);
        textTitle = (TextView) findViewById(R.id.include_title_context);

        wanBallGridView = (MGridView) findViewById(R.id.gridview_plw_wan_ball);
        qianBallGridView = (MGridView) findViewById(R.id.gridview_plw_qian_ball);
        baiBallGridView = (MGridView) findViewById(R.id.gridview_plw_bai_ball);
        shiBallGridView = (MGridView) findViewById(R.id.gridview_plw_shi_ball);
        geBallGridView = (MGridView) findViewById(R.id.gridview_plw_ge_ball);
        termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
        imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
        // The title-bar help button is also routed to onClick, but onClick has no case for its id,
        // so a click on it falls to the default branch.
        imgYaoYiYao.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnUpHome.setOnClickListener(this);

        wanBallGridView.setOnItemClickListener(this);
        qianBallGridView.setOnItemClickListener(this);
        baiBallGridView.setOnItemClickListener(this);
        shiBallGridView.setOnItemClickListener(this);
        geBallGridView.setOnItemClickListener(this);

        // Each grid gets its own adapter holding its own BallItem objects, so a selection in one
        // grid never marks the same digit in another grid.
        wanBallsAdapter = new BallsAdapter(LotteryPLWActivity.this);
        qianBallsAdapter = new BallsAdapter(LotteryPLWActivity.this);
        baiBallsAdapter = new BallsAdapter(LotteryPLWActivity.this);
        shiBallsAdapter = new BallsAdapter(LotteryPLWActivity.this);
        geBallsAdapter = new BallsAdapter(LotteryPLWActivity.this);

        wanBallGridView.setAdapter(wanBallsAdapter);
        qianBallGridView.setAdapter(qianBallsAdapter);
        baiBallGridView.setAdapter(baiBallsAdapter);
        shiBallGridView.setAdapter(shiBallsAdapter);
        geBallGridView.setAdapter(geBallsAdapter);

        tvYLWan = (TextView) findViewById(R.id.tv_yl_wan);
        tvYLQian = (TextView) findViewById(R.id.tv_yl_qian);
        tvYLBai = (TextView) findViewById(R.id.tv_yl_bai);
        tvYLShi = (TextView) findViewById(R.id.tv_yl_shi);
        tvYLGe = (TextView) findViewById(R.id.tv_yl_ge);

        // The sensor manager is kept so that onResume and onPause can register and unregister the
        // accelerometer listener.
        manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        termInfo = (TextView) findViewById(R.id.term_info);
        termTime = (TextView) findViewById(R.id.term_time);

        TextView tvTip = (TextView) findViewById(R.id.xh_txt_hiti);
        tvTip.setText(Html.fromHtml(this.getString(R.string.xh_ge_txt_hiti_per1_html)));
        TextView textPrompt = (TextView) findViewById(R.id.tv_prompt);
        textPrompt.setText(Html.fromHtml(this.getString(R.string.plw_play_tip)));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        btnMenu.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/p5.html");
        // Defaults to -1 when the extra is absent, which sends returnBetInfo down the
        // BettingSZCActivity path.
        to = this.getIntent().getIntExtra("to", -1);
        textTitle.setText("排列五");
        // Starts the bet/cost line at 0 bets and 0 yuan; clearBall writes the same markup later.
        textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
        // 异步请求term信息
        task.execute();
        // 遗漏数据
        missDataTask.execute();

        // Fills the grids right away on the UI thread. The tasks above deliver results on the same
        // thread only later, so the adapters already hold their balls when the miss data arrives.
        this.initBallList();
    }

    /**
     * Fetches term information for "plw" off the UI thread. As a field-held AsyncTask it can be
     * executed only once, which initView does; onDestroy cancels it.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
        @Override
        protected PhoneTermInfo doInBackground(Void... params) {
            PublicService publicService = new PublicService();
            PhoneTermInfo info = publicService.phoneTermInfo("plw");
            return info;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            try {
                // A null result is shown as "no network", while a result whose term number is null
                // is shown as a timeout. Both hide the term bar.
                if (result != null) {
                    if (result.getTermNo() == null) {
                        // 请求时间超时
                        Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
                        termLayout.setVisibility(View.GONE);
                    } else {
                        try {
                            term = result.getTermNo();
                            time = result.getStopSaleTime();
                            // Both values must be present and non-empty to fill the term bar;
                            // otherwise the bar is hidden, although the fields keep whatever
                            // values came back.
                            if (term != null && time != null && !term.equals("") && !time.equals("")) {
                                termInfo.setText("第" + result.getTermNo() + "期");
                                // Keeps characters 5 to 15 of the stop-sale time. A shorter string
                                // throws StringIndexOutOfBoundsException, which the inner catch
                                // swallows, leaving the term bar visible with only the term text
                                // set.
                                termTime.setText(result.getStopSaleTime().substring(5, 16) + " 截止");
                            } else {
                                termLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 网络无法连接
                    Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                    termLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads miss data for all five positions in one request. Sections weizhi1 to weizhi5 map in
     * order to the wan, qian, bai, shi and ge grids. The lists and maxima are written here on a
     * worker thread and read later on the UI thread by onPostExecute and onItemChanged.
     */
    AsyncTask<Void, Void, Boolean> missDataTask = new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... params) {
            PublicService publicService = new PublicService();
            String response = publicService.getMissData("52", "wzyl_all.xml");
            // fastjson turns the response into WZYLInfoMultiple. If parsing yields null, no list
            // is set and every label stays hidden in onPostExecute.
            WZYLInfoMultiple info = JSON.parseObject(response, WZYLInfoMultiple.class);
            if (info != null) {
                // A missing or empty section leaves that grid's list null, so its cells show no
                // miss count.
                if (info.xml.weizhi1 != null) {
                    if (info.xml.weizhi1.row != null && info.xml.weizhi1.row.size() > 0) {
                        List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi1.row;
                        if (rows != null && rows.size() > 0) {
                            missDataListWan = createMissData(rows);
                            // Collections.max throws on an empty list. That happens when the first
                            // row of a section is not a number, so the guard leaves the maximum
                            // null instead.
                            maxYlWan = missDataListWan.isEmpty() ? null : Collections.max(missDataListWan);
                        }
                    }
                }

                if (info.xml.weizhi2 != null) {
                    if (info.xml.weizhi2.row != null && info.xml.weizhi2.row.size() > 0) {
                        List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi2.row;
                        if (rows != null && rows.size() > 0) {
                            missDataListQian = createMissData(rows);
                            maxYlQian = missDataListQian.isEmpty() ? null : Collections.max(missDataListQian);
                        }
                    }
                }

                if (info.xml.weizhi3 != null) {
                    if (info.xml.weizhi3.row != null && info.xml.weizhi3.row.size() > 0) {
                        List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi3.row;
                        if (rows != null && rows.size() > 0) {
                            missDataListBai = createMissData(rows);
                            maxYlBai = missDataListBai.isEmpty() ? null : Collections.max(missDataListBai);
                        }
                    }
                }

                if (info.xml.weizhi4 != null) {
                    if (info.xml.weizhi4.row != null && info.xml.weizhi4.row.size() > 0) {
                        List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi4.row;
                        if (rows != null && rows.size() > 0) {
                            missDataListShi = createMissData(rows);
                            maxYlShi = missDataListShi.isEmpty() ? null : Collections.max(missDataListShi);
                        }
                    }
                }

                if (info.xml.weizhi5 != null) {
                    if (info.xml.weizhi5.row != null && info.xml.weizhi5.row.size() > 0) {
                        List<WZYLInfoMultiple.RowInfo> rows = info.xml.weizhi5.row;
                        if (rows != null && rows.size() > 0) {
                            missDataListGe = createMissData(rows);
                            maxYlGe = missDataListGe.isEmpty() ? null : Collections.max(missDataListGe);
                        }
                    }
                }
            }

            // Always returns true; onPostExecute ignores the result and looks only at the lists.
            return true;
        }

        // Runs on the UI thread once loading ends. Each grid that has data is redrawn, so
        // onItemChanged picks up the counts, and its header label is shown; any other grid has its
        // label hidden.
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (missDataListWan != null && missDataListWan.size() > 0) {
                    wanBallsAdapter.notifyDataSetChanged();
                    tvYLWan.setVisibility(View.VISIBLE);
                } else {
                    tvYLWan.setVisibility(View.GONE);
                }

                if (missDataListQian != null && missDataListQian.size() > 0) {
                    qianBallsAdapter.notifyDataSetChanged();
                    tvYLQian.setVisibility(View.VISIBLE);
                } else {
                    tvYLQian.setVisibility(View.GONE);
                }

                if (missDataListBai != null && missDataListBai.size() > 0) {
                    baiBallsAdapter.notifyDataSetChanged();
                    tvYLBai.setVisibility(View.VISIBLE);
                } else {
                    tvYLBai.setVisibility(View.GONE);
                }

                if (missDataListShi != null && missDataListShi.size() > 0) {
                    shiBallsAdapter.notifyDataSetChanged();
                    tvYLShi.setVisibility(View.VISIBLE);
                } else {
                    tvYLShi.setVisibility(View.GONE);
                }

                if (missDataListGe != null && missDataListGe.size() > 0) {
                    geBallsAdapter.notifyDataSetChanged();
                    tvYLGe.setVisibility(View.VISIBLE);
                } else {
                    tvYLGe.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Turns rows into their integer curyl values in row order, so list index i belongs to ball i.
     * Example: values 3, 0, x, 5 give [3, 0], leaving balls 2 to 9 without a count. An empty rows
     * list gives an empty list.
     */
    protected List<Integer> createMissData(List<WZYLInfoMultiple.RowInfo> rows) {
        List<Integer> list = new ArrayList<Integer>();
        int curr = 0;
        for (int i = 0; i < rows.size(); i++) {
            WZYLInfoMultiple.RowInfo row = rows.get(i);
            try {
                // At the first row whose curyl is not a number, parsing stops, so index i stays
                // row i.
                curr = Integer.parseInt(row.curyl);
                // Because i grows by one per successful parse and the loop ends at the first
                // failure, add(i, curr) always appends at the end of the list.
                list.add(i, curr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }

    /**
     * Builds the cell for one ball in whichever grid parent is, telling the five adapters apart by
     * the parent view's id. All five grids use the same red-ball item layout.
     */
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        BallItem ballItem = null;
        int layoutId = 0;
        viewHolder holder;
        // If parent's id matches none of the five grids, ballItem stays null and layoutId stays 0,
        // so the code below would fail. Every caller must be one of these grids.
        if (parent.getId() == R.id.gridview_plw_bai_ball) {
            ballItem = (BallItem) baiBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        } else if (parent.getId() == R.id.gridview_plw_shi_ball) {
            ballItem = (BallItem) shiBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        } else if (parent.getId() == R.id.gridview_plw_ge_ball) {
            ballItem = (BallItem) geBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        } else if (parent.getId() == R.id.gridview_plw_wan_ball) {
            ballItem = (BallItem) wanBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        } else if (parent.getId() == R.id.gridview_plw_qian_ball) {
            ballItem = (BallItem) qianBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }

        // Reuses a recycled cell through its tagged viewHolder; only a new cell is inflated and
        // has its two labels looked up.
        if (convertView == null) {
            holder = new viewHolder();
            // Inflates with the application context rather than the activity, with parent passed
            // only for layout params (attachToRoot false).
            convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(layoutId, parent, false);
            holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
            holder.ball_yl = (TextView) convertView.findViewById(R.id.txt_ball_yl);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // 设置数据
        String num = ballItem.getBallNum();
        // The local num shadows the static field of the same name; only the ball's label text is
        // meant here.
        boolean selected = ballItem.isSelected();
        boolean color = ballItem.isColor();
        // 球号
        holder.ball_num.setText(num);
        // 设置值
        if (parent.getId() == R.id.gridview_plw_wan_ball) {
            // Same id dispatch again, this time to pair the grid with its own miss list and
            // maximum.
            setMissData(missDataListWan, maxYlWan, position, holder.ball_yl);
        } else if (parent.getId() == R.id.gridview_plw_qian_ball) {
            setMissData(missDataListQian, maxYlQian, position, holder.ball_yl);
        } else if (parent.getId() == R.id.gridview_plw_bai_ball) {
            setMissData(missDataListBai, maxYlBai, position, holder.ball_yl);
        } else if (parent.getId() == R.id.gridview_plw_shi_ball) {
            setMissData(missDataListShi, maxYlShi, position, holder.ball_yl);
        } else if (parent.getId() == R.id.gridview_plw_ge_ball) {
            setMissData(missDataListGe, maxYlGe, position, holder.ball_yl);
        }

        // Selected balls get a filled red or blue background with white text. Unselected balls get
        // the normal background, with the text coloured by the same red/blue flag.
        if (selected) {
            if (color) { // 红球
                holder.ball_num.setBackgroundResource(R.drawable.ball_red);
                holder.ball_num.setTextColor(0xffffffff);
            } else {
                holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
                holder.ball_num.setTextColor(0xffffffff);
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

    /**
     * 设置遗漏数据
     *
     * @param missData
     * @param max
     * @param position
     * @param ball_yl
     */
    private void setMissData(List<Integer> missData, Integer max, int position, TextView ball_yl) {
        // Shows the count only when the list reaches this position. A null list, or one cut short
        // in createMissData, hides the label for the rest of the balls.
        if (missData != null && missData.size() > position) {
            ball_yl.setVisibility(View.VISIBLE);
            ball_yl.setText("" + String.valueOf(missData.get(position)));

            // Integer.equals compares values, so every ball tied at the maximum turns red.
            // Example: [3, 7, 7] with max 7 marks balls 1 and 2. A null max matches nothing.
            if (missData.get(position).equals(max)) {
                ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
            } else {
                ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
            }
        } else {
            ball_yl.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the tapped ball, moves that grid's counter by one in the same direction, recomputes
     * the bet line from all five counters, and redraws only the tapped grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BallItem ballItem = null;

        // The five branches are identical apart from their adapter and counter. A new grid must
        // get both a branch here and one in onItemChanged.
        if (parent.getId() == R.id.gridview_plw_bai_ball) {
            ballItem = (BallItem) baiBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                baiCounter++;
            } else {
                ballItem.setSelected(false);
                baiCounter--;
            }
            // setNumberMoney gets all five counters, so one tap can change the total from zero to
            // non-zero once every grid has a pick.
            setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
            baiBallsAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.gridview_plw_shi_ball) {
            ballItem = (BallItem) shiBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                shiCounter++;
            } else {
                ballItem.setSelected(false);
                shiCounter--;
            }
            setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
            shiBallsAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.gridview_plw_ge_ball) {
            ballItem = (BallItem) geBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                geCounter++;
            } else {
                ballItem.setSelected(false);
                geCounter--;
            }
            setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
            geBallsAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.gridview_plw_wan_ball) {
            ballItem = (BallItem) wanBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                wanCounter++;
            } else {
                ballItem.setSelected(false);
                wanCounter--;
            }
            setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
            wanBallsAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.gridview_plw_qian_ball) {
            ballItem = (BallItem) qianBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                qianCounter++;
            } else {
                ballItem.setSelected(false);
                qianCounter--;
            }
            setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
            qianBallsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back closes the screen, confirm submits the picks, delete clears them, and the shake icon
     * runs the same kind of random pick as a shake, only without vibration.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_back:
                this.finish();
                break;
            case R.id.toolbar_confirm:
                returnBetInfo();
                break;
            case R.id.toolbar_delete:
                clearBall();
                break;
            case R.id.img_yao_yi_yao:
                xuanBallRandom();
                break;
            default:
                break;
        }
    }

    /**
     * 清理球状态
     */
    private void clearBall() {
        // Deselects every ball in all five grids and redraws them. It also resets the counters and
        // bet line, so counters and selections agree again.
        BallItem ballItem = null;
        for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) wanBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }

        for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) qianBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }

        for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) baiBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }

        for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) shiBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }

        for (int i = 0; i < geBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) geBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        // The BallItem objects are changed in place, so each adapter has to be told to redraw.
        wanBallsAdapter.notifyDataSetChanged();
        qianBallsAdapter.notifyDataSetChanged();
        baiBallsAdapter.notifyDataSetChanged();
        shiBallsAdapter.notifyDataSetChanged();
        geBallsAdapter.notifyDataSetChanged();

        // Counters are zeroed directly rather than through setNumberMoney; the line below writes
        // the matching zero text.
        wanCounter = 0;
        qianCounter = 0;
        baiCounter = 0;
        shiCounter = 0;
        geCounter = 0;
        textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
    }

    /**
     * 初始化数据
     */
    private void initBallList() {
        // 初始化大球
        for (int i = 0; i <= 9; i++) {
            // Ten balls, "0" to "9", in each grid, so adapter position equals the digit and equals
            // the miss-list index used by setMissData.
            BallItem ballItem = new BallItem("" + i, false, true);
            wanBallsAdapter.addItem(ballItem);
        }

        for (int i = 0; i <= 9; i++) {
            BallItem ballItem = new BallItem("" + i, false, true);
            qianBallsAdapter.addItem(ballItem);
        }

        for (int i = 0; i <= 9; i++) {
            BallItem ballItem = new BallItem("" + i, false, true);
            baiBallsAdapter.addItem(ballItem);
        }

        for (int i = 0; i <= 9; i++) {
            BallItem ballItem = new BallItem("" + i, false, true);
            shiBallsAdapter.addItem(ballItem);
        }

        for (int i = 0; i <= 9; i++) {
            BallItem ballItem = new BallItem("" + i, false, true);
            geBallsAdapter.addItem(ballItem);
        }

        wanBallsAdapter.notifyDataSetChanged();
        qianBallsAdapter.notifyDataSetChanged();
        baiBallsAdapter.notifyDataSetChanged();
        shiBallsAdapter.notifyDataSetChanged();
        geBallsAdapter.notifyDataSetChanged();
    }

    /**
     * Multiplies the five per-grid counts to get the bet count and charges 2 yuan per bet.
     * Example: 2 balls in wan and 1 in each other grid give 2×1×1×1×1 = 2 bets for 4 yuan.
     */
    private void setNumberMoney(int one, int two, int three, int four, int five) {
        // Any grid with no pick makes the product 0, so the line reads 0 bets until all five grids
        // have at least one ball.
        num = one * two * three * four * five;
        int moeny = num * 2;
        // Both numbers pass through Utils.getScientificNotation before going into HTML, with the
        // cost in a red font tag.
        textHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + num) + "注 共<font color=red>" + Utils.getScientificNotation("" + moeny) + "</font>元"));
    }

    /**
     * Listens to the accelerometer only while the screen is in the foreground; onPause removes the
     * listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { //Sensor变化监听

    }

    /**
     * A reading above 16 m/s² on any axis counts as a shake. Gravity alone (about 9.8 m/s²) does
     * not reach it. Each event over the limit starts a fresh random pick and vibration, so a long
     * shake can repick several times.
     */
    @Override
    public void onSensorChanged(SensorEvent event) { //加速器参数变化
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {
                yaoBallRandom();
            }
        }
    }

    /**
     * 摇球——随机选择并摇一注
     */
    private void yaoBallRandom() {
        // Clears the current picks first, so marks from MakeRandomUtil.getBall replace manual
        // choices instead of adding to them.
        clearBall();
        wan = MakeRandomUtil.getBall();
        qian = MakeRandomUtil.getBall();
        bai = MakeRandomUtil.getBall();
        shi = MakeRandomUtil.getBall();
        ge = MakeRandomUtil.getBall();
        // Vibrates for 500 ms to confirm the shake was picked up.
        vibrator.vibrate(500);

        BallItem ballItem = null;
        // For wan, qian and bai, every digit in the returned list is matched against the ball
        // labels. For shi and ge, only the first element is matched.
        for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) wanBallsAdapter.getItem(i);
            for (int j = 0; j < wan.size(); j++) {
                if (ballItem.getBallNum().equals(wan.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) qianBallsAdapter.getItem(i);
            for (int j = 0; j < qian.size(); j++) {
                if (ballItem.getBallNum().equals(qian.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) baiBallsAdapter.getItem(i);
            for (int j = 0; j < bai.size(); j++) {
                if (ballItem.getBallNum().equals(bai.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) shiBallsAdapter.getItem(i);
            if (ballItem.getBallNum().equals(shi.get(0))) {
                ballItem.setSelected(true);
                break;
            }
        }

        for (int i = 0; i < geBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) geBallsAdapter.getItem(i);
            if (ballItem.getBallNum().equals(ge.get(0))) {
                ballItem.setSelected(true);
                break;
            }
        }

        // Counters are set to 1 each, whatever the loops above marked, so the bet line shows 1 bet
        // for 2 yuan after a random pick.
        wanCounter = 1;
        qianCounter = 1;
        baiCounter = 1;
        shiCounter = 1;
        geCounter = 1;
        setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);

        wanBallsAdapter.notifyDataSetChanged();
        qianBallsAdapter.notifyDataSetChanged();
        baiBallsAdapter.notifyDataSetChanged();
        shiBallsAdapter.notifyDataSetChanged();
        geBallsAdapter.notifyDataSetChanged();
    }

    /**
     * Same random pick as yaoBallRandom, without vibration; the shake icon triggers it through
     * onClick.
     */
    private void xuanBallRandom() {
        clearBall();
        wan = MakeRandomUtil.getBall();
        qian = MakeRandomUtil.getBall();
        bai = MakeRandomUtil.getBall();
        shi = MakeRandomUtil.getBall();
        ge = MakeRandomUtil.getBall();

        BallItem ballItem = null;
        for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) wanBallsAdapter.getItem(i);
            for (int j = 0; j < wan.size(); j++) {
                if (ballItem.getBallNum().equals(wan.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) qianBallsAdapter.getItem(i);
            for (int j = 0; j < qian.size(); j++) {
                if (ballItem.getBallNum().equals(qian.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) baiBallsAdapter.getItem(i);
            for (int j = 0; j < bai.size(); j++) {
                if (ballItem.getBallNum().equals(bai.get(j))) {
                    ballItem.setSelected(true);
                    break;
                }
            }
        }

        for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) shiBallsAdapter.getItem(i);
            if (ballItem.getBallNum().equals(shi.get(0))) {
                ballItem.setSelected(true);
                break;
            }
        }

        for (int i = 0; i < geBallsAdapter.getCount(); i++) {
            ballItem = (BallItem) geBallsAdapter.getItem(i);
            if (ballItem.getBallNum().equals(ge.get(0))) {
                ballItem.setSelected(true);
                break;
            }
        }

        wanCounter = 1;
        qianCounter = 1;
        baiCounter = 1;
        shiCounter = 1;
        geCounter = 1;
        setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);

        wanBallsAdapter.notifyDataSetChanged();
        qianBallsAdapter.notifyDataSetChanged();
        baiBallsAdapter.notifyDataSetChanged();
        shiBallsAdapter.notifyDataSetChanged();
        geBallsAdapter.notifyDataSetChanged();
    }

    /**
     * 发送选中的投注信息
     */
    private void returnBetInfo() {
        // Refuses to submit unless every grid has at least one ball, and shows a hint toast
        // instead.
        if (wanCounter < 1 || qianCounter < 1 || baiCounter < 1 || shiCounter < 1 || geCounter < 1) {
            Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT).show();
        } else {

            // buffer holds the digits of each grid run together with commas between grids.
            // showBuffer holds space-separated digits with "| " between grids. Example: wan 1 and
            // 3, others 5, 6, 7, 8 give "13,5,6,7,8" and "1 3 | 5 | 6 | 7 | 8".
            StringBuffer buffer = new StringBuffer();
            StringBuffer showBuffer = new StringBuffer();

            BallItem ballItem = null;
            for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
                ballItem = (BallItem) wanBallsAdapter.getItem(i);

                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            // The separator is added after each of the first four grids only, so neither string
            // ends with one.
            buffer.append(",");
            showBuffer.append("| ");

            for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
                ballItem = (BallItem) qianBallsAdapter.getItem(i);

                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");

            for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
                ballItem = (BallItem) baiBallsAdapter.getItem(i);

                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");

            for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
                ballItem = (BallItem) shiBallsAdapter.getItem(i);

                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");

            for (int i = 0; i < geBallsAdapter.getCount(); i++) {
                ballItem = (BallItem) geBallsAdapter.getItem(i);

                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            // Removes the trailing space after the last ge digit. The check above guarantees at
            // least one ge ball, so the removed character is always that space.
            showBuffer.deleteCharAt(showBuffer.length() - 1);

            // Same product as setNumberMoney, recomputed from the counters, so it matches the bet
            // line on screen.
            int count = wanCounter * qianCounter * baiCounter * shiCounter * geCounter;
            String buyType = "";
            // Exactly one ball per grid is a 单式投注; more than one ball in any grid makes it 复式投注.
            if (wanCounter <= 1 && qianCounter <= 1 && baiCounter <= 1 && shiCounter <= 1 && geCounter <= 1) {
                buyType = "单式投注";
            } else {
                buyType = "复式投注";
            }

            LotteryBettingItem lotteryBettingItem =
                    new LotteryBettingItem("排列五", buffer.toString(), "", showBuffer.toString(), buyType, count, 2);

            // With to == 1 the bet goes out as a broadcast under the "obj" extra and this screen
            // closes; the term and time fields are not sent on this path.
            if (to == 1) {
                Intent intent = new Intent();
                intent.setAction("com.159cai.lotteryitem.plw");
                intent.putExtra("obj", lotteryBettingItem);
                sendBroadcast(intent);
                finish();
            } else {
                // Otherwise the betting screen is opened with type "plw" and the bet under the
                // "plw" extra, along with the term and time values, which may still be null.
                Intent intent = new Intent(this, BettingSZCActivity.class);
                //设置彩种标志
                intent.setType("plw");
                intent.putExtra("term", term);
                intent.putExtra("time", time);
                intent.putExtra("plw", lotteryBettingItem);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Cancels both background tasks so they stop once the screen is destroyed. A cancelled
     * AsyncTask calls onCancelled instead of onPostExecute, so neither callback touches views here
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        //终止任务
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        if (missDataTask != null && !missDataTask.isCancelled()) {
            missDataTask.cancel(true);
        }
        super.onDestroy();
    }
}
