/*
 * Shows the detail of one paid expert recommendation before purchase and then runs the purchase.
 * On creation a handler message opens a progress dialog and starts a worker thread. That thread
 * posts the amID from the launching intent to the analysis endpoint, parses the reply into
 * recommendBean and hands the history rows back to the same handler. The handler fills the expert
 * header, match, star and hit-rate views and builds the shared confirmation dialog. Confirming
 * that dialog with flag 0 posts the credentials and amID to the buy endpoint; the handler then
 * reads the reply and shows success, repeat-purchase, recharge or closed-match feedback.
 */
package com.calrito.a8.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicOneButtonDialog;
import com.calrito.a8.entity.ExpertPayDetailBean;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.volley.DataReQuest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The ContentView annotation sets the layout, and the inject call in onCreate fills every
 * ViewInject field, so no view is looked up by id here and findViewById has an empty body.
 */
@ContentView(R.layout.activity_expert_paybefore)
public class Expert_Pay_BeforeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.include_title_back)
    private ImageView back;

    @ViewInject(R.id.include_title_funnel)
    private ImageButton share;

    @ViewInject(R.id.include_title_help)
    private PopupMenuViewExpert imgHelp;

    @ViewInject(R.id.include_title_context)
    private TextView title;

    @ViewInject(R.id.include_title_divide_line)
    private View include_title_divide_line;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    @ViewInject(R.id.head)
    private ImageView head;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.nickid)
    private TextView nickid;

    @ViewInject(R.id.prize)
    private TextView prize;

    @ViewInject(R.id.sumwin)
    private TextView tv_sumwin;

    @ViewInject(R.id.matchid)
    private TextView tv_matchid;

    @ViewInject(R.id.lose)
    private TextView tv_lose;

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

    @ViewInject(R.id.hn)
    private TextView hn; // 主队
    @ViewInject(R.id.gn)
    private TextView gn; //客队

    @ViewInject(R.id.sumhit)
    private TextView tv_sumhit; //总命中率

    @ViewInject(R.id.lasthit7)
    private TextView tv_lasthit7; //7天命中率

    @ViewInject(R.id.lastwin7)
    private TextView tv_lastwin7; //7天盈利率
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;

    /**
     * Confirmation dialog shared by the pay button and the closed-match reply. It is only created
     * once the detail reply has been handled, and what its confirm button does depends on flag.
     */
    private PublicDialog dialog;
    private Expert_old_PayAdapter old_payAdapter;
    @ViewInject(R.id.old_score)
    private ListView old_score;
    private DataReQuest dataReQuest;
    /**
     * Each of these is built anew for each purchase reply that reports success or a repeat
     * purchase.
     */
    private PublicOneButtonDialog successDialog, repeatDialog;


    /**
     * Assigned a new Volley queue by the load runnable. buyRunnable adds its request to this same
     * queue, so a purchase needs the detail load to have run first.
     */
    private RequestQueue queue;
    //定义一个图片显示选项
    private ImageOptions options;
    /**
     * Whole parsed reply of the analysis endpoint. analysis and analyst are taken from it in the
     * RECOMMEND_DETAIL_FINISH branch and are read by later clicks and dialogs.
     */
    private ExpertPayDetailBean recommendBean;
    private ExpertPayDetailBean.AnalysisBean analysis;
    private ExpertPayDetailBean.AnalystBean analyst;
    /**
     * Handler codes: 0 means the detail is parsed and 100 means the buy endpoint answered. The
     * handler also takes the bare literals 1 to start loading, 21 for a network failure and 6 for
     * another network message.
     */
    private static final int RECOMMEND_DETAIL_FINISH = 0;
    private static final int GO_BUY_FINISH = 100;
    private CustomProgressLoad load;
    /**
     * Worker thread running the load runnable. The progress dialog interrupts it on dismiss if it
     * is still alive.
     */
    private Thread thread;
    @ViewInject(R.id.mask_layer)
    private View viewMaskLayer;
    /**
     * Chooses what confirming the shared dialog does: 0 buys, 1 and 3 open the paid detail and
     * close this screen, 2 opens top-up, and 4 only closes the dialog. onClick and onStop reset it
     * to 0, and the closed-match reply sets it to 4.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, which dereferences the injected views straight
        // away.
        x.view().inject(this);
        initView();
        initData();
    }

    private void initData() {
        // 1：显示加载框并开始请求数据
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
        // Round avatar with memory caching, showing the expert_head drawable when the image fails
        // to load.
        options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setCircular(true)//显示为圆形
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.expert_head)
                .build();
        share.setVisibility(View.INVISIBLE);
        title.setText("专家推荐");
        // Content stays hidden until the detail reply has been bound to the views, so the layout
        // defaults are never shown.
        ll_content.setVisibility(View.INVISIBLE);
        include_title_divide_line.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        head.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        imgHelp.setParams(viewMaskLayer,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_back:
                finish();
                break;
            case R.id.head:
                Intent info = new Intent(this, ExpertInfoActivity.class);
                // Reads analyst, which is only set once the detail reply has been handled.
                info.putExtra("uid", analyst.getNickid());
                startActivity(info);
                break;
            case R.id.btn_pay:
                // Both getUsername and getUserpassword must be non-null to reach the payment
                // prompt. An empty string still passes this check.
                if (u.getUsername() != null && u.getUserpassword() != null) {
                    // Resetting flag makes the confirm button start buyRunnable, even if an
                    // earlier closed-match reply had set flag to 4.
                    flag = 0;
                    dialog.setMessage("确认支付" + analysis.getPrize() + "元来查看这篇文章吗？");
                    dialog.show();
                } else {
                    // Index -1 is passed to the login screen inside a nested bundle under the key
                    // bundle. buyRunnable builds the same bundle.
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", -1);
                    Intent intent = new Intent(ctxt, YTheLoginActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

                }
                break;
            case R.id.include_title_funnel:
                Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
                break;


            default:
                break;
        }

    }

    private void startProgressDialog() {
        // The dialog is built once and reused until stopProgressDialog nulls it, so the dismiss
        // listener is attached only when the dialog is created.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);

            // Back or a touch outside dismisses the dialog, and this listener then interrupts the
            // load thread if it is still running.
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }


                }
            });
        }

        load.show();
    }

    /**
     * Runs on the worker thread started by handler code 1. It checks connectivity first, then
     * posts the amID with from=android, and both outcomes reach the UI only through the handler.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (!Utils.netWork(ctxt)) {
                // 21：网络请求失败
                handler.sendEmptyMessage(21);
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            // amID is null if the launching intent has no such extra, and it is put into the map
            // unchanged.
            String amID = getIntent().getStringExtra("amID");
            System.out.println("amID================" + amID);
            map.put("amID", amID);
            map.put("from", "android");
            // A new queue is created on each load, and buyRunnable later uses this same one.
            queue = Volley.newRequestQueue(ctxt);
            dataReQuest = new DataReQuest(Request.Method.POST, "http://api.sports-tips.example/getanalysis.phpa",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Message message = handler.obtainMessage();
                            // recommendBean is written here and read in the handler's
                            // RECOMMEND_DETAIL_FINISH branch, so it must be set before the message
                            // is sent.
                            recommendBean = JSON.parseObject(response, ExpertPayDetailBean.class);
                            try {
                                // The history row field arrives as a string. parseArray succeeds
                                // when it holds a JSON array; an empty array leaves message.obj
                                // null, so no history list is shown.
                                List<ExpertPayDetailBean.HistoryBean.RowBean> rowBeen = JSON.parseArray(recommendBean.getHistory().getRow(), ExpertPayDetailBean.HistoryBean.RowBean.class);
                                if (rowBeen != null && rowBeen.size() > 0) {
                                    message.obj = rowBeen;
                                }
                            } catch (Exception e) {
                                // 历史记录只有一条时不是数组，按单个对象解析
                                List<ExpertPayDetailBean.HistoryBean.RowBean> rowBeen = new ArrayList<ExpertPayDetailBean.HistoryBean.RowBean>();

                                // Fallback for a single JSON object: it is wrapped in a
                                // one-element list, so in this path the handler still gets a list.
                                ExpertPayDetailBean.HistoryBean.RowBean rowbunben = JSON.parseObject(recommendBean.getHistory().getRow(), ExpertPayDetailBean.HistoryBean.RowBean.class);
                                rowBeen.add(rowbunben);
                                message.obj = rowBeen;
                                System.out.println("rowbunben---------------------异常");
                            }
                            // The handler's detail branch casts obj to the row list, so obj must
                            // be either that list or null.
                            message.what = RECOMMEND_DETAIL_FINISH;
                            handler.sendMessage(message);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error closes the progress dialog and shows the no-network
                            // toast.
                            handler.sendEmptyMessage(21);
                        }
                    }, map);
            dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
            queue.add(dataReQuest);
        }
    };
    /**
     * Runs on a fresh thread started from the confirm button. Without credentials or an amID it
     * opens the login screen. Otherwise it posts uid, pwd, amID and from to the buy endpoint and
     * forwards the raw reply string as GO_BUY_FINISH.
     */
    private Runnable buyRunnable = new Runnable() {
        public void run() {
            Map<String, String> map = new HashMap<String, String>();
            // analysis is dereferenced here, so this must only run after the detail branch has set
            // it.
            if (u.getUsername() == null || u.getUserpassword() == null || analysis.getAmid() == null) {

                Bundle bundle = new Bundle();
                bundle.putInt("index", -1);
                Intent intent = new Intent(ctxt, YTheLoginActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            } else {
                map.put("uid", u.getUsername());
                map.put("pwd", u.getUserpassword());
                map.put("amID", analysis.getAmid());
                map.put("from", "android");
                DataReQuest datarequst = new DataReQuest(Request.Method.POST, "https://api.sports-tips.example/buyanalysis.phpa",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Message message = handler.obtainMessage();
                                message.obj = response;
                                message.what = GO_BUY_FINISH;
                                handler.sendMessage(message);
                            }
                        },
                        new Response.ErrorListener() {

                            // A failed buy request sends nothing to the handler, so no dialog or
                            // toast follows.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }, map);
                datarequst.setRetryPolicy(datarequst.getRetryPolicy());
                // Relies on queue having been created by the load runnable.
                queue.add(datarequst);

            }
        }
    };
    /**
     * Built during activity construction on the main thread, so it handles messages there. Every
     * view update that follows a network reply happens here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The progress dialog is shown before the load thread starts, so a dismiss can
                    // interrupt that thread.
                    startProgressDialog();
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                case RECOMMEND_DETAIL_FINISH:
                    stopProgressDialog();
                    // Both objects are taken from the reply before any view reads them, and later
                    // clicks and dialogs use these fields.
                    analysis = recommendBean.getAnalysis();
                    analyst = recommendBean.getAnalyst();
                    // The logo path from the reply is appended to the API host to form the avatar
                    // URL.
                    x.image().bind(head, "http://api.sports-tips.example/" + analyst.getLogo(), options);
                    name.setText(analysis.getName());
                    nickid.setText(analyst.getNickid());
                    prize.setText(analysis.getPrize() + "元");
                    String free = analysis.getMoney(); //价格
                    String matchid = analysis.getMatchinfo().getName(); //场次推荐
                    tv_matchid.setText(matchid + "场次推荐");
                    // The array lets the star count index the five star views in order.
                    ImageView staridview[] = new ImageView[5]; //创建ImageView数组控制
                    staridview[0] = star_1;
                    staridview[1] = star_2;
                    staridview[2] = star_3;
                    staridview[3] = star_4;
                    staridview[4] = star_5;
                    //按照后台返回的数据
                    if (free != null && !"".equals(free)) {
                        // The star count is money divided by 100 with integer division: "300"
                        // lights three stars, "250" lights two, and values under 100 light none.
                        // Null or empty money lights no stars.
                        int starlength = Integer.parseInt(free)/100;
                        for (int i = 0; i < starlength; i++) {
                            staridview[i].setImageResource(R.drawable.star);
                        }
                    }

                    String sumwin = analyst.getSumwin(); // 总中奖
                    String sumhit = analyst.getLasthit7(); //7天命中
                    String sumnum = analyst.getLastnum7(); //7天场次
                    String allhit = analyst.getAllhit(); //总命中
                    String allnum = analyst.getAllnum(); //总场次
                    String sumwin7 = analyst.getLastwin7(); //7天中奖
                    String summoney7 = analyst.getLastmoney7(); //7天消费
                    tv_sumwin.setText("累计中奖：" + sumwin + "元");
                    // Each rate is only shown when both counts are present, and a zero denominator
                    // shows 0% without calling getPercent. For example, lasthit7 "3" with lastnum7
                    // "0" shows 7天命中率：0%.
                    if (sumhit != null && sumnum != null) {

                        if (Integer.parseInt(sumnum) == 0) {
                            tv_lasthit7.setText("7天命中率：0%");
                        } else {
                            tv_lasthit7.setText("7天命中率：" + Utils.getPercent(Integer.parseInt(sumhit), Integer.parseInt(sumnum)));
                        }
                    }
                    if (allhit != null && allnum != null) {

                        if (Integer.parseInt(allnum) == 0) {

                            tv_sumhit.setText("总命中率：0%");
                        } else {
                            tv_sumhit.setText("总命中率：" + Utils.getPercent(Integer.parseInt(allhit), Integer.parseInt(allnum)));
                        }
                    }
                    // The profit rate divides 7-day winnings by 7-day spending, and a summoney7 of
                    // "0" shows 0%.
                    if (sumwin7 != null && summoney7 != null) {

                        if (Integer.parseInt(summoney7) == 0) {
                            tv_lastwin7.setText("7天盈利率：0%");
                        } else {
                            tv_lastwin7.setText("7天盈利率：" + Utils.getPercent(Integer.parseInt(sumwin7), Integer.parseInt(summoney7)));
                        }
                    }
                    // lose is a signed whole number shown as a handicap: "1" becomes VS（+1）, "-1"
                    // becomes VS（-1）, and "0" leaves the text as the layout set it.
                    String loss = analysis.getLose();
                    if (loss != null && !"".equals(loss)) {
                        int loss_int = Integer.parseInt(loss);

                        if (loss_int > 0) {
                            tv_lose.setText("VS（+" + loss_int + "）");
                        } else if (loss_int < 0) {
                            tv_lose.setText("VS（" + loss_int + "）");
                        }
                    }
                    hn.setText(analysis.getMatchinfo().getHn() + "(主)");
                    gn.setText(analysis.getMatchinfo().getGn() + "(客)");
                    // obj is the list built in the load runnable, or null when the history array
                    // was empty. The adapter is only set for a non-empty list.
                    List<ExpertPayDetailBean.HistoryBean.RowBean> rowBeen = (List<ExpertPayDetailBean.HistoryBean.RowBean>) msg.obj;
                    if (rowBeen != null && rowBeen.size() > 0) {

                        Log.e(Expert_Pay_BeforeActivity.class, "rowBeen----------------------" + rowBeen.size());
                        old_payAdapter = new Expert_old_PayAdapter(ctxt, rowBeen);
                        old_score.setAdapter(old_payAdapter);
                    }
                    // Rebuilt on each successful load. It must exist before btn_pay is used,
                    // because onClick calls setMessage on it.
                    dialog = PublicDialog.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.public_dialog_confirm:
                                    // With flag 4 no branch acts, so confirming the closed-match
                                    // notice only closes the dialog.
                                    if (flag == 0) {
                                        new Thread(buyRunnable).start();
                                    } else if (flag == 2) {
                                        startActivity(new Intent(ctxt, YTopUpOptionActivity.class));
                                    } else if (flag == 3) {
                                        Intent intent = new Intent(ctxt, Expert_DetailActivity.class);
                                        intent.putExtra("amID", analysis.getAmid());
                                        startActivity(intent);
                                        finish();
                                    } else if (flag == 1) {
                                        Intent intent = new Intent(ctxt, Expert_DetailActivity.class);
                                        intent.putExtra("amID", analysis.getAmid());
                                        startActivity(intent);
                                        finish();
                                    } else if (flag == 4) {
                                    }
                                    // Cancel runs after every branch; for flags 1 and 3 the
                                    // activity is already finishing.
                                    dialog.cancel();
                                    break;
                                case R.id.public_dialog_cancel:
                                    dialog.cancel();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // Only the two buttons can close it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // The content is revealed last, once every view and the dialog are ready.
                    ll_content.setVisibility(View.VISIBLE);


                    break;
                case GO_BUY_FINISH:
                    // Raw reply string from the buy endpoint.
                    String data = (String) msg.obj;
                    JSONObject jsonobject = null;
                    try {
                        jsonobject = new JSONObject(data);
                        // 返回结果含有amID表示购买成功
                        jsonobject.getString("amID");

                        // Reaching this line means getString found amID. A missing key throws
                        // JSONException and sends control to the status checks below.
                        Log.e(Expert_Pay_BeforeActivity.class, "e购买成功----------------------");

                        // The success dialog's only button opens the paid detail for the same amID
                        // and closes this screen.
                        successDialog = PublicOneButtonDialog.createDialog(ctxt,
                                new DeleteDialog.DeleteDialogListener() {

                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.public_dialog_confirm:
                                                Intent intent = new Intent(ctxt, Expert_DetailActivity.class);
                                                intent.putExtra("amID", analysis.getAmid());
                                                startActivity(intent);
                                                finish();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                });
                        successDialog.setCancelable(false);
                        successDialog.setCanceledOnTouchOutside(false);
                        successDialog.setMessage("您已成功购买" + analyst.getNickid() + "的推荐帖");
                        successDialog.setButton("立即查看");
                        successDialog.show();
                        // After the dialog shows, buyAnalysis is called on a separate thread with
                        // an empty status string, and its result is not read.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                new PublicService().buyAnalysis(u.getUsername(), u.getUserpassword(), analysis.getAmid(), "android", "");
                            }
                        }).start();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // jsonobject is still null when the reply was not valid JSON, and in that
                        // case nothing is shown.
                        if (jsonobject == null) {
                            break;
                        }
                        try {
                            // A reply without status throws here and lands in the inner catch, so
                            // again nothing is shown.
                            final String status = jsonobject.getString("status");
                            if (status != null && !"".equals(status)) {
                                if (Integer.parseInt(status) == 19999) {
                                    Log.e(Expert_Pay_BeforeActivity.class, "余额不足----------------------");
                                    if (analysis.getPrize() != null && !"".equals(analysis.getPrize())) {
                                        try {
                                            // The shortfall is the price minus balance plus
                                            // caijin, with empty values read as 0. For example,
                                            // prize "10", balance "3.5" and an empty caijin give
                                            // 10 - 3.5 = 6.5, formatted as "6.50". A prize that is
                                            // not a whole number is caught, and no dialog shows.
                                            double priceInt = Integer.parseInt(analysis.getPrize());
                                            double balanceInt = Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance());
                                            double caijinInt = Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin());
                                            double total = balanceInt + caijinInt;
                                            double dif = priceInt - total;
                                            DecimalFormat df = new DecimalFormat("######0.00");
                                            // Balance and caijin are passed as raw strings, while
                                            // the shortfall is the formatted one.
                                            Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(dif), Expert_Pay_BeforeActivity.this);
                                        } catch (NumberFormatException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else if (Integer.parseInt(status) == 2) {
                                    // Repeat purchase: this dialog leads straight to the detail
                                    // that was already bought.
                                    repeatDialog = PublicOneButtonDialog.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {

                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.public_dialog_confirm:
                                                    Intent intent = new Intent(ctxt, Expert_DetailActivity.class);
                                                    intent.putExtra("amID", analysis.getAmid());
                                                    startActivity(intent);
                                                    finish();
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    repeatDialog.setCancelable(false);
                                    repeatDialog.setCanceledOnTouchOutside(false);
                                    repeatDialog.setMessage("已经买过，不能重复购买!");
                                    repeatDialog.setButton("立即查看");
                                    repeatDialog.show();
                                } else if (Integer.parseInt(status) == 3) {  //场次已经截止
                                    // Flag 4 makes confirming the shared dialog only close it. The
                                    // pay button or onStop later restore flag 0 and the payment
                                    // prompt.
                                    flag = 4;
                                    dialog.setMessage("场次已经截止");
                                    dialog.show();
                                }
                                // For every non-empty status, including ones that get no dialog,
                                // buyAnalysis is called in the background with that status.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        new PublicService().buyAnalysis(u.getUsername(), u.getUserpassword(), analysis.getAmid(), "android", status);
                                    }
                                }).start();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 21:
                    // Closes the progress dialog opened for the load and shows the no-network
                    // text.
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 6:
                    // Code 6 also closes the progress dialog before its toast.
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT)
                            .show();
                    break;


            }

        }

        ;
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting flag and the message undoes the closed-match state, so coming back to this
        // screen shows the payment prompt again.
        flag = 0;
        if (dialog != null && analysis != null) {
            dialog.setMessage("确认支付" + analysis.getPrize() + "元来查看这篇文章吗？");
        }
        if (queue != null) {
            // cancelAll(this) only cancels requests in the queue whose tag equals this activity.
            queue.cancelAll(this);
        }
    }

    private void stopProgressDialog() {
        // Nulling load makes the next startProgressDialog build a new dialog with its dismiss
        // listener.
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }
}
