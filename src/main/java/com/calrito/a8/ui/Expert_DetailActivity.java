/*
 * Shows the detail of one expert recommendation picked by the "amID" intent extra. onCreate
 * injects the views, initView sets up the title bar and avatar options, and initData posts message
 * 1 to the handler. That message shows a progress dialog and starts a thread running the runnable,
 * which checks the network and queues a Volley POST request. The response is parsed with fastjson
 * into recommendBean, with the history rows put in the message object. The handler then fills
 * every view on RECOMMEND_DETAIL_FINISH, while messages 6 and 21 close the dialog and show a
 * network toast.
 */
package com.calrito.a8.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.Expert_old_PayAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.ExpertPayDetailBean;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.volley.DataReQuest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_expert_detail)
public class Expert_DetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.include_title_back)
    private ImageView back;
    @ViewInject(R.id.include_title_help)
    private PopupMenuViewExpert imgHelp;
    @ViewInject(R.id.end_time)
    private TextView end_time;
    @ViewInject(R.id.game_info)
    private TextView game_info;
    @ViewInject(R.id.VS_team)
    private TextView VS_team;
    @ViewInject(R.id.hn)
    private TextView hn;
    @ViewInject(R.id.gn)
    private TextView gn;
    @ViewInject(R.id.hn_store)
    private TextView hn_store;
    @ViewInject(R.id.gn_store)
    private TextView gn_store;
    @ViewInject(R.id.paidinfo)
    // 推荐理由
    private TextView paidinfo;

    @ViewInject(R.id.old_score)
    // 历史积分
    private ListView old_score;
    @ViewInject(R.id.include_title_context)
    private TextView title;
    @ViewInject(R.id.ll_oldstore)
    private LinearLayout ll_oldstore;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.include_title_funnel)
    private ImageButton share;
    @ViewInject(R.id.include_title_divide_line)
    private View include_title_divide_line;

    @ViewInject(R.id.head)
    private ImageView head;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.nickid)
    private TextView nickid;
    @ViewInject(R.id.star_1)
    private ImageView star_1;
    @ViewInject(R.id.star_2)
    private ImageView star_2;
    @ViewInject(R.id.star_3)
    private ImageView star_3;
    @ViewInject(R.id.star_4)
    private ImageView star_4;
    @ViewInject(R.id.star_5)
    private ImageView star_5;


    @ViewInject(R.id.lasthit7)
    private TextView tv_lasthit7;
    @ViewInject(R.id.sumhit)
    private TextView tv_sumhit;
    @ViewInject(R.id.matchid)
    private TextView tv_matchid;
    @ViewInject(R.id.lastwin7)
    private TextView tv_lastwin7;
    @ViewInject(R.id.sumwin)
    private TextView tv_sumwin;
    @ViewInject(R.id.no_data)
    private ImageView no_data;

    @ViewInject(R.id.image_hn)
    private ImageView image_hn;
    @ViewInject(R.id.rl_hn)
    private RelativeLayout rl_hn;
    @ViewInject(R.id.image_vs)
    private ImageView image_vs;
    @ViewInject(R.id.rl_vs)
    private RelativeLayout rl_vs;
    @ViewInject(R.id.image_gn)
    private ImageView image_gn;
    @ViewInject(R.id.rl_gn)
    private RelativeLayout rl_gn;
    @ViewInject(R.id.vs_store)
    private TextView vs_store;
    @ViewInject(R.id.lose)
    private TextView tv_lose;


    @ViewInject(R.id.mask_layer)
    private View viewMaskLayer;

    @ViewInject(R.id.rl_info)
    private RelativeLayout rl_info;



    // 历史攻略Adapter
    private Expert_old_PayAdapter old_payAdapter;

    /**
     * Created anew on each run of the runnable, so it stays null when the network check fails;
     * onStop tests for that.
     */
    private RequestQueue queue;
    private DataReQuest dataReQuest;
    /**
     * Written by the response listener and read by the handler on RECOMMEND_DETAIL_FINISH, so it
     * is null until the first response arrives.
     */
    private ExpertPayDetailBean recommendBean;
    private ExpertPayDetailBean.AnalysisBean analysis;
    /**
     * Assigned only when the handler binds the response; the head click reads its nickid to open
     * the expert's info page.
     */
    private ExpertPayDetailBean.AnalystBean analyst;
    /**
     * Set in initView, but the runnable reads the same extra again for the request parameter.
     */
    private String amID;
    private CustomProgressLoad load;

    /**
     * Worker that runs the runnable; dismissing the progress dialog interrupts it if it is still
     * alive.
     */
    private Thread thread;
    private Context ctx = this;

    /**
     * Handler code for "response parsed"; the other codes used are the literals 1 (start loading),
     * 6 and 21 (toasts).
     */
    private static final int RECOMMEND_DETAIL_FINISH = 100;

    /**
     * Avatar display options built in initView: circular crop, memory cache, and expert_head drawn
     * when loading fails.
     */
    private ImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before initView, which reads the injected views; initData goes last
        // because it starts loading.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    /**
     * Loading starts through the handler, whose message 1 opens the dialog before the thread is
     * started.
     */
    private void initData() {
        handler.sendEmptyMessage(1);
    }



    @Override
    protected void findViewById() {

    }

    /**
     * Reads the recommendation id, wires the clicks, hides the share button and divider, and keeps
     * ll_content invisible until the data is bound.
     */
    @Override
    protected void initView() {
        //获取到列表传递过来的amid
        amID = getIntent().getStringExtra("amID");

        //关闭遮罩层
        imgHelp.setOnClickListener(this);
        imgHelp.setParams(viewMaskLayer, null);

        old_score.setFocusable(false);
        back.setOnClickListener(this);

        head.setOnClickListener(this);


        share.setVisibility(View.INVISIBLE);
        include_title_divide_line.setVisibility(View.INVISIBLE);
        title.setText("推荐详情");

        // Made visible again only at the end of a successful RECOMMEND_DETAIL_FINISH binding; on
        // failure no_data is shown instead.
        ll_content.setVisibility(View.INVISIBLE);


        // 专家头像
        options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setCircular(true)//设置圆角
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.expert_head)
                .build();


    }


    /**
     * imgHelp is registered as well but has no case here, so its clicks do nothing in this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_back:
                finish();
                break;

            case R.id.head:
                // Passes the analyst's nickid under the key "uid"; analyst is set only once the
                // response has been bound.
                Intent info= new Intent(this,ExpertInfoActivity.class);
                info.putExtra("uid", analyst.getNickid());
                startActivity(info);
                break;
        }
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case RECOMMEND_DETAIL_FINISH:
                    // Any exception while binding, such as a null field, a non-numeric count or a
                    // short string, lands in the catch below, which closes the dialog and shows
                    // no_data.
                    try {
                        analysis = recommendBean.getAnalysis();
                        analyst = recommendBean.getAnalyst();

                        //显示头像
                        x.image().bind(head, "http://api.lottery.example/" + analyst.getLogo(), options);
                        //显示名称
                        name.setText(analysis.getName());
                        //显示昵称
                        nickid.setText(analyst.getNickid());
                        //接受参数设置专家星级评级

                        String rank = analysis.getMoney();
                        //推荐标题
                        analysis.getMatchinfo().getMatchid();
                        String name = analysis.getMatchinfo().getName();
                        tv_matchid.setText(name + "场次推荐");
                        final ImageView img[] = {star_1, star_2, star_3, star_4, star_5};
                        if (rank != null && !"".equals(rank)) {
                            // Star count is money divided by 100 with integer division: "300"
                            // lights star_1 to star_3, "250" lights two, and anything under 100
                            // lights none.
                            int result = Integer.parseInt(rank) / 100;
                            for (int i = 0; i < result; i++) {
                                img[i].setImageResource(R.drawable.star);
                            }
                        }
                        //接受是否跳转参数隐藏模块
                        String isGone = getIntent().getStringExtra("isGone");
                        // An isGone extra of "0" hides the whole statistics block; a missing extra
                        // or any other value shows it.
                        if (isGone != null && isGone.equals("0")) {
                            rl_info.setVisibility(View.GONE);

                        } else {
                            //显示累计中奖 7天命中率 7天盈利率 总命中率
                            String sumwin = analyst.getSumwin();
                            String lasthit7 = analyst.getLasthit7();
                            String lastnum7 = analyst.getLastnum7();
                            String sumhit = analyst.getAllhit();
                            String allnum = analyst.getAllnum();
                            String lastwin7 = analyst.getLastwin7();
                            String lastmoney7 = analyst.getLastmoney7();
                            tv_sumwin.setText("累计中奖：" + sumwin + "元");
                            // If either count is zero the text is set to 0% without calling
                            // getPercent; otherwise, for example, lasthit7 "3" and lastnum7 "5"
                            // give getPercent(3, 5). When either value is null, the text is left
                            // unchanged.
                            if (lasthit7 != null && lastnum7 != null) {
                                if (Integer.parseInt(lastnum7) == 0 || Integer.parseInt(lasthit7) == 0) {
                                    tv_lasthit7.setText("7天命中率：" + "0%");
                                } else {
                                    tv_lasthit7.setText("7天命中率：" + Utils.getPercent(Integer.parseInt(lasthit7), Integer.parseInt(lastnum7)));
                                }
                            }
                            if (sumhit != null && allnum != null) {
                                if (Integer.parseInt(allnum) == 0 || Integer.parseInt(sumhit) == 0) {
                                    tv_sumhit.setText("总命中率：" + "0%");
                                } else {
                                    tv_sumhit.setText("总命中率：" + Utils.getPercent(Integer.parseInt(sumhit), Integer.parseInt(allnum)));
                                }
                            }
                            if (lastwin7 != null && lastmoney7 != null) {
                                if (Integer.parseInt(lastmoney7) == 0 || Integer.parseInt(lastwin7) == 0) {
                                    tv_lastwin7.setText("7天盈利率：" + "0%");
                                } else {
                                    tv_lastwin7.setText("7天盈利率：" + Utils.getPercent(Integer.parseInt(lastwin7), Integer.parseInt(lastmoney7)));
                                }
                            }
                        }
                        // 球队信息
                        String hn_name = analysis.getMatchinfo().getHn();
                        String gn_name = analysis.getMatchinfo().getGn();
                        String lose = analysis.getLose();
                        //比赛时间
                        String endtime = analysis.getEndtime();
                        //主平客
                        String rspf = analysis.getMatchinfo().getRspf();

                        String spf = analysis.getMatchinfo().getSpf();
                        // Both odds strings are split on commas; the first three entries go to the
                        // home, draw and away cells.
                        String rspf_thresoldHold[] = convertStrToArray(rspf);
                        String spf_thresoldHold[] = convertStrToArray(spf);

                        //竞猜结果
                        String bet = analysis.getBet();

                        // bet "3" highlights the home cell, "1" the draw cell and "0" the away
                        // cell; any other value highlights none, and a null bet throws into the
                        // catch.
                        if (bet.equals("3")) {
                            rl_hn.setBackgroundColor(Color.parseColor("#fffef4"));
                        } else if (bet.equals("1")) {
                            rl_vs.setBackgroundColor(Color.parseColor("#fffef4"));
                        } else if (bet.equals("0")) {
                            rl_gn.setBackgroundColor(Color.parseColor("#fffef4"));
                        }


                        if (endtime != null && !"".equals(endtime)) {
                            // Keeps characters 5 through 15 of the end time; a string shorter than
                            // 16 characters throws into the catch.
                            String time = endtime.substring(5, 16);
                            end_time.setText(time);
                        }

                        if (lose != null && !"".equals(lose)) {
                            // A lose of "0" means no handicap, so the plain spf odds are used. Any
                            // other value uses the handicap rspf odds and labels the VS cell, for
                            // example "VS( +1 )" for "1" and "VS( -1 )" for "-1".
                            if ("0".equals(lose)) {

                                game_info.setText("玩法：胜平负");

                                if (spf_thresoldHold.length > 2) {
                                    hn_store.setText(spf_thresoldHold[0]);
                                    vs_store.setText(spf_thresoldHold[1]);
                                    gn_store.setText(spf_thresoldHold[2]);
                                }

                            } else {
                                // The handicap branch sets no text on game_info, so it keeps its
                                // layout text.
                                if (rspf_thresoldHold.length > 2) {
                                    hn_store.setText(rspf_thresoldHold[0]);
                                    vs_store.setText(rspf_thresoldHold[1]);
                                    gn_store.setText(rspf_thresoldHold[2]);
                                }
                                if (Integer.parseInt(lose) > 0) {
                                    tv_lose.setText("VS( +" + lose+" )");
                                    System.out.println("执行了-----------");
                                } else {
                                    tv_lose.setText("VS( " + lose+" )");
                                }
                            }
                        } else {
                            if (spf_thresoldHold.length > 2) {
                                hn_store.setText(spf_thresoldHold[0]);
                                vs_store.setText(spf_thresoldHold[1]);
                                gn_store.setText(spf_thresoldHold[2]);
                            }

                            game_info.setText("玩法：胜平负");
                        }

                        String hscore = analysis.getMatchinfo().getHscore();
                        String gscore = analysis.getMatchinfo().getGscore();
                        // Both scores being present means the match is over. The score line then
                        // replaces the history list.
                        if (hscore != null && gscore != null && !hscore.equals("") && !gscore.equals("")) {//判断当期比赛是否结束
                            int result = 0;//判断结果比分 代表的是胜 平 负
                            //当期比赛如果让球
                            if (lose != null && !"".equals(lose)) {
                                // The handicap is added to the home score before comparing: home
                                // 1, away 2 with lose "1" gives 1 + 1 - 2 = 0, so the draw marker
                                // is shown.
                                result = (Integer.parseInt(hscore) + Integer.parseInt(lose) - Integer.parseInt(gscore));
                            } else {//比赛没让球
                                // Without a handicap the raw difference decides: home 2, away 1
                                // gives 1, so the home marker is shown.
                                result = (Integer.parseInt(hscore) - Integer.parseInt(gscore));
                            }
                            //表示平
                            if (result == 0) {
                                image_vs.setVisibility(View.VISIBLE);
                            } else if (result > 0) {//胜
                                image_hn.setVisibility(View.VISIBLE);
                            } else if (result < 0) {//负
                                image_gn.setVisibility(View.VISIBLE);
                            }

                            ll_oldstore.setVisibility(View.GONE);
                            old_score.setVisibility(View.GONE);
                        } else {
                            //获取到最新推荐的历史积分标识
                            boolean flag = getIntent().getBooleanExtra("showHistory", true);
                            if (flag) {
                                ll_oldstore.setVisibility(View.VISIBLE);
                                old_score.setVisibility(View.VISIBLE);
                            } else {
                                ll_oldstore.setVisibility(View.GONE);
                                old_score.setVisibility(View.GONE);
                            }

                        }

                        // 推荐理由
                        paidinfo.setText(analysis.getPaidinfo());

                        VS_team.setText(hn_name + "VS" + gn_name);
                        hn.setText(hn_name + "(主)");
                        gn.setText(gn_name + "(客)");


                        // The runnable puts the parsed history rows here; the value is null when
                        // there was no history or the row list was empty.
                        List<ExpertPayDetailBean.HistoryBean.RowBean> list = (List<ExpertPayDetailBean.HistoryBean.RowBean>) msg.obj;
                        if (list != null && list.size() > 0) {
                            // The adapter is created only for a non-empty list, so the ListView
                            // keeps no adapter otherwise.
                            old_payAdapter = new Expert_old_PayAdapter(ctxt, list);
                            old_score.setAdapter(old_payAdapter);
                        }
                        // The dialog is closed before the content is shown; stopProgressDialog
                        // also clears load, so the next load creates a new dialog.
                        stopProgressDialog();
                        ll_content.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        stopProgressDialog();
                        no_data.setVisibility(View.VISIBLE);
                    }
                    break;

                // Start of loading: the dialog is shown first, so a user dismissing it can
                // interrupt this thread.
                case 1:
                    startProgressDialog();
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread and only builds and queues the request. Volley delivers the
     * listener callbacks, which post the results to the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(ctx)) {
                // With no network no queue is made, and code 21 closes the dialog and shows the
                // "no network" toast.
                handler.sendEmptyMessage(21);
            } else {
                String url = "https://api.lottery.example/getanalysis.phpa";
                Map<String, String> map = new HashMap<String, String>();
                //接受intent传值得参数
                String amID = getIntent().getStringExtra("amID");
                map.put("amID", amID);
                // The login parameters are sent only when both the name and the password are
                // non-null; otherwise only amID and from go out.
                if (u.getUsername() != null && u.getUserpassword() != null) {
                    map.put("uid", u.getUsername());
                    map.put("pwd", u.getUserpassword());
                }
                map.put("from", "android");


                queue = Volley.newRequestQueue(ctxt);
                dataReQuest = new DataReQuest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Message msg = handler.obtainMessage();
                        // The listener only posts to the handler and never touches views, so all
                        // display work stays in handleMessage.
                        recommendBean = JSON.parseObject(response, ExpertPayDetailBean.class);


                        //历史积分加载
                        if (recommendBean.getHistory() instanceof ExpertPayDetailBean.HistoryBean) {
                            try {
                                // The row field is first parsed as a JSON array; an empty result
                                // leaves msg.obj unset, which the handler treats as no history.
                                List<ExpertPayDetailBean.HistoryBean.RowBean> rowBeens = JSON.parseArray(recommendBean.getHistory().getRow(), ExpertPayDetailBean.HistoryBean.RowBean.class);
                                if (rowBeens != null && rowBeens.size() > 0) {
                                    msg.obj = rowBeens;
                                }
                            } catch (Exception e) {
                                // If the row is a single JSON object rather than an array,
                                // parseArray throws, so it is parsed as one object and wrapped in
                                // a one-element list.
                                List<ExpertPayDetailBean.HistoryBean.RowBean> datas = new ArrayList<>();
                                ExpertPayDetailBean.HistoryBean.RowBean data = JSON.parseObject(recommendBean.getHistory().getRow(), ExpertPayDetailBean.HistoryBean.RowBean.class);
                                datas.add(data);
                                msg.obj = datas;
                            }

                        } else {
                            msg.obj = null;
                        }
                        msg.what = RECOMMEND_DETAIL_FINISH;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request errors use the same code 21 as a missing network, so both show
                        // the same toast.
                        handler.sendEmptyMessage(21);
                    }
                }, map);
                dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
                queue.add(dataReQuest);
            }

        }
    };

    /**
     * 根据","将字符串分割为String数组
     *
     * @param str 特定格式的字符串
     * @return String数组
     */
    private String[] convertStrToArray(String str) {
        // A null input throws a NullPointerException, which the handler's catch absorbs. "a,b,c"
        // gives three entries; String.split drops trailing empty entries, so "a,b," gives two and
        // fails the length check of more than 2.
        String[] strArray = null;
        strArray = str.split(","); // 拆分字符为"," ,然后把结果交给数组strArray

        return strArray;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 无网络时请求队列未创建
        if (queue != null) {
            // cancelAll(this) cancels only the queued requests whose tag is this activity.
            queue.cancelAll(this);
        }
    }


    // 打开数据加载进度条
    private void startProgressDialog() {
        // The dialog is built once per load and can be cancelled by back or an outside touch;
        // either way its dismiss listener runs.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dismiss listener also fires when stopProgressDialog closes the dialog,
                    // so the liveness check keeps a finished thread from being interrupted.
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();//中断线程
                    }
                }
            });
        }
        load.show();
    }

    // 关闭数据加载载进度条
    private void stopProgressDialog() {
        // Clearing load lets a repeat call do nothing, and lets the next startProgressDialog build
        // a new dialog with a fresh listener.
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }


}
