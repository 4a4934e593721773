/*
 * Shows the details of one purchased lottery plan. On creation it binds views, reads the plan
 * number and time from the intent's "bundle" extra, and posts message 1 to its handler, which
 * shows a progress dialog and POSTs the user's credentials and the plan number with Volley. The
 * response is parsed once as a common object, then again as one type-specific object picked by the
 * layout type derived from the game id. Handler case 3 fills the summary text and calls setViews,
 * which reveals the matching included layout and attaches a list adapter. Dismissing the progress
 * dialog cancels any pending request.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiDetailsAdapter;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLS;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLW;
import com.calrito.a8.adapter.HeMaiDetailsAdapterQLC;
import com.calrito.a8.adapter.HeMaiDetailsAdapterSD115;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapter;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterBQC;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterEuro;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterJQC;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterLq;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterSf;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.entity.MatchorderEuro;
import com.calrito.a8.entity.MatchorderSF;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.entity.PhoneDetailPublic;
import com.calrito.a8.entity.PhoneDetailPublicCommon;
import com.calrito.a8.entity.PhoneDetailPublicEuro;
import com.calrito.a8.entity.PhoneDetailPublicSF;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.ComparatorById;
import com.calrito.a8.util.PassTypeSortUtil;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.NoScrollListView;
import com.calrito.a8.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 认购详情
 */
public class YMyLotteryDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Total money of the plan, or "--" when the result is "作废".
     */
    private TextView tDetailState;
    /**
     * Share summary built from the money divided by 2 in handler case 3.
     */
    private TextView tPer;
    //彩种 期号 发起时间
    private TextView tQiu, tTerm, tTime;
    //状态
    private TextView tZhuangTai;
    //投注条数
    private TextView tCount;
    //中奖金额
    private TextView tZhongJiangMoney;
    //代购内容
    private TextView lTouzhuMx;
    //内容标题
    private TextView tFangAnTitle;
    //内容描述
    private TextView tFangAnMiaoShu;
    //投注信息
    private TextView tTouzhuXinxi;

    /**
     * Plan id; made selectable so the user can copy it.
     */
    private TextView tTouzhuNum;

    /**
     * Container that receives one inflated ball view per opening number in setViews case 2.
     */
    private LinearLayout layoutLotteryNumbers;

    /**
     * Content section, kept hidden until a response with a term number has been rendered.
     */
    private LinearLayout lTitle;

    /**
     * Football and basketball header rows; setViews case 1 hides whichever one does not match
     * sType.
     */
    private LinearLayout llJingZq;
    private LinearLayout llJingLq;

    /**
     * Match-based list used by layout types 1, 3 and 4; the next list holds number-lottery bets
     * for type 2.
     */
    private NoScrollListView listviewLotteryDatas;
    private NoScrollListView listviewLotteryShuang;

    /**
     * Scrolled back to the top at the end of setViews.
     */
    private ScrollView detailsScroll;

    private List<String> list = new ArrayList<String>();
    /**
     * Bet entries handed to the number-lottery adapters; filled only for layout types other than
     * 1, 3 and 4.
     */
    private List<MyLottery> lL = new ArrayList<MyLottery>();
    /**
     * Matches taken from publicObj and sorted with ComparatorById; read both by the content
     * adapters and by the layout listener in setViews.
     */
    private List<Matchorder> lM = new ArrayList<Matchorder>();
    /**
     * Match lists for layout types 3 and 4, taken from sfObj and euroObj in handler case 3.
     */
    private List<MatchorderSF> sfListMatchorder = new ArrayList<MatchorderSF>();
    private List<MatchorderEuro> euroListMatchorder = new ArrayList<MatchorderEuro>();


    /**
     * Pass-type row; its text comes from getPassTypes for layout type 1 and is hidden for type 4.
     */
    private TextView tvPassType;
    private LinearLayout llPassType;

    //胜负过关，胜负彩等
    private PhoneDetailPublicSF sfObj;
    /**
     * Set by onResponse only when the layout type is 4.
     */
    private PhoneDetailPublicEuro euroObj;
    /**
     * Plan number read from the intent in initView and sent as "planNo".
     */
    private String hemaino = "";

    /**
     * Latest request, kept so the dialog's dismiss listener can cancel it.
     */
    private DataReQuest dataReQuest;

    /**
     * Game id, name and type string copied from the response; sType is compared against literal
     * game names to pick adapters and hide the term row.
     */
    private String gameName;
    private String gameId;
    private String sType;
    private ImageView iTypePic;

    /**
     * One adapter field per list flavour; setViews creates only the one matching layoutType and
     * sType.
     */
    private HeMaiDetailsAdapter adapter;
    private HeMaiDetailsAdapterQLC adapterQLC;
    private HeMaiDetailsAdapterSD115 adapterSD115;
    private HeMaiDetailsAdapterPLW adapterPLW;
    private HeMaiDetailsAdapterPLS adapterPLS;
    private HeMaiDetailsContentAdapter cAdapter;

    private HeMaiDetailsContentAdapterLq cAdapterLq;
    private HeMaiDetailsContentAdapterSf cAdapterSf;
    private HeMaiDetailsContentAdapterJQC cAdapterJQC;
    private HeMaiDetailsContentAdapterBQC cAdapterBQC;
    private HeMaiDetailsContentAdapterEuro cAdapterEuro;

    /**
     * Included header layouts; setViews makes the one that matches the layout type visible.
     */
    private View iJingCai;
    private View iShuziCai;
    private View iEuroTitle;
    private View iShengfuCai;


    /**
     * Common response object delivered in message 3; setViews reads its open code and ifile.
     */
    private PhoneDetailPublicCommon obj;
    /**
     * Full-type response for layouts other than 3 and 4; handler case 3 takes its match list for
     * layout type 1.
     */
    private PhoneDetailPublic publicObj;
    private String perMoney;

    private String sBaoDi;


    /**
     * Title above the content list, set to "投注内容" for layout types 2 and 4.
     */
    private TextView tvContentTitle;

    private String sTerm;
    /**
     * Progress dialog; null whenever no dialog is showing, because stopProgressDialog clears it.
     */
    private CustomProgressLoad load;
    private IPublicService service = new PublicService();
    private boolean isStart = true;
    private String sTotal;
    private String sMoney;

    private String left = "";
    private String huang = "0";
    private String hui = "0";
    private PhoneLogin login = null;
    private int i = 0;
    private SharedPreferencesUtils utils;
    /**
     * Result of Utils.getLayoutType(gameId); 1 shows the jingcai layout, 2 the number-lottery
     * layout, 3 the shengfu layout and 4 the euro layout, and it also picks the detail screen in
     * onClick.
     */
    private int layoutType = 0;
    /**
     * 消息处理器
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 1 starts the load, 3 carries the parsed common object and renders it, and 6 only
        // closes the dialog after a network error.
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发送http请求 拿数据
                case 1:
                    // setHttp calls startProgressDialog again; because load already exists, the
                    // second call only shows the same dialog.
                    startProgressDialog();
                    setHttp();
                    break;

                case 3: {
                    // The common object put here by onResponse; the matching type-specific field
                    // was assigned before this message was sent.
                    obj = (PhoneDetailPublicCommon) msg.obj;
                    // A null term number skips all rendering, but the dialog is still stopped
                    // below.
                    if (obj.getTermNo() != null) {
                        // Game names containing "胜负过关" get a fixed icon; all others are resolved
                        // from the type by Utils.
                        if (!TextUtils.isEmpty(obj.getGameName()) && obj.getGameName().contains("胜负过关")) {
                            iTypePic.setImageResource(R.drawable.types_sfgg);
                        } else {
                            Utils.initImgType(iTypePic, obj.getType());
                        }
                        sType = obj.getType();

                        gameId = obj.getGameid();
                        gameName = obj.getGameName();
                        // Must be computed before the term-row check and the per-type branch
                        // below, both of which depend on it.
                        layoutType = Utils.getLayoutType(gameId);

                        tZhuangTai.setText(obj.getTicketStatus());
                        // Multiple shown through Utils.getScientificNotation with "倍" appended.
                        tTouzhuXinxi.setText(Utils.getScientificNotation((obj.getMultiple())) + "倍");

                        //只是北京单场有 期号字段 存在字段隐藏不显示处理
                        if (layoutType == 1) {
                            // Only "北京单场" keeps the term row among layout type 1 games.
                            if (!"北京单场".equals(sType)) {
                                findViewById(R.id.txt_term).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.txt_term).setVisibility(View.VISIBLE);
                            }
                        }

                        // The server may send the literal text "null", which is treated the same
                        // as an absent or empty value and leaves the layout's default text.
                        if (obj.getCname() != null && !obj.getCname().equals("null") && !obj.getCname().equals("")) {
                            tFangAnTitle.setText(obj.getCname());
                        }
                        if (obj.getCdesc() != null && !obj.getCdesc().equals("null") && !obj.getCdesc().equals("")) {
                            tFangAnMiaoShu.setText(obj.getCdesc());
                        }
                        tQiu.setText(obj.getGameName());
                        sTotal = obj.getTotal();
                        tTerm.setText(obj.getTermNo() + "期");
                        sTerm = obj.getTermNo();
                        // Kept in a static Utils field rather than on this activity.
                        Utils.ifile = obj.getIfile();
                        // A voided plan ("作废") shows "--" instead of an amount.
                        if (obj.getResult().equals("作废")) {
                            tDetailState.setText("--");
                        } else {
                            tDetailState.setText(Utils.getScientificNotation(obj.getMoney()) + "元");
                        }
                        perMoney = obj.getPermoney();
                        left = obj.getLeft();
                        // Money is parsed as an int and split into 2-yuan shares, so "10" gives
                        // "5份，每份2元，共10元"; a money value that is not an integer string makes
                        // parseInt throw NumberFormatException.
                        tPer.setText((Integer.parseInt(obj.getMoney()) / 2) + "份，每份2元，共" + obj.getMoney() + "元");

                        // Won plans show the prize in red, "派奖中" shows the status in red, and any
                        // other result shows as plain text.
                        if (obj.getResult().equals("已中奖")) {
                            tZhongJiangMoney.setText(Utils.getScientificNotation(obj.getWinMoney()) + "元");
                            tZhongJiangMoney.setTextColor(ctxt.getResources().getColor(R.color.hongse));
                        } else if (obj.getResult().equals("派奖中")) {
                            tZhongJiangMoney.setText(obj.getResult());
                            tZhongJiangMoney.setTextColor(ctxt.getResources().getColor(R.color.hongse));
                        } else {
                            tZhongJiangMoney.setText(obj.getResult());
                        }
                        // With no bet entries setViews is never called, so none of the content
                        // layouts is revealed.
                        if (obj.getMyLottery() == null || obj.getMyLottery().size() <= 0) {

                        } else {
                            if (layoutType == 1) {
                                String passType = getPassTypes(obj.getMyLottery());
                                tvPassType.setText(passType);
                                // Matches come from publicObj because onResponse parsed the
                                // full-type object for this layout type.
                                lM = publicObj.getMatchorder();
                                //对内容进行排序。
                                ComparatorById com1 = new ComparatorById();
                                Collections.sort(lM, com1);
                                // Utils.lMyLottery is read by setViews to decide whether the
                                // details link is shown, so it must be set before setViews runs.
                                Utils.lMyLottery = obj.getMyLottery();
                            } else if (layoutType == 3) {
                                sfListMatchorder = sfObj.getMatchorder();
                                Utils.lMyLottery = obj.getMyLottery();
                            } else if (layoutType == 4) {
                                euroListMatchorder = euroObj.getMatchorder();
                                Utils.lMyLottery = obj.getMyLottery();
                            } else {
                                // The bet count is shown only for layout types other than 1, 3 and
                                // 4.
                                tCount.setText(obj.getMyLottery().size() + "条");
                                lL = obj.getMyLottery();
                                Utils.lMyLottery = obj.getMyLottery();
                            }

                            setViews(layoutType);
                        }
                        tTouzhuNum.setText(obj.getProjid());
                        tTouzhuNum.setTextIsSelectable(true);

                        //展示界面布局 显示代购内容布局
                        lTitle.setVisibility(View.VISIBLE);
                    }
                    // Reached on both the rendered and the skipped path, so the dialog always
                    // closes once a response arrives.
                    stopProgressDialog();
                    break;
                }
                // Sent by the error listener after its toast.
                case 6:
                    stopProgressDialog();
                    break;


                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById binds the views and then calls initView, which starts the load, so the
        // request begins from onCreate.
        setContentView(R.layout.activity_my_lottery_details_new);
        findViewById();
    }

    /**
     * The dialog is created lazily and may be cancelled by back or an outside touch; its dismiss
     * listener cancels the pending request, so after such a cancel Volley delivers neither
     * response nor error.
     */
    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dataReQuest != null && !dataReQuest.isCanceled()) {
                        dataReQuest.cancel();
                    }
                }
            });
        }
        load.show();
    }

    /**
     * Dismissing fires the listener that cancels dataReQuest if it is not already cancelled;
     * clearing load makes the next start build a new dialog.
     */
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.tv_title)).setText("代购记录");
        findViewById(R.id.btn_back).setOnClickListener(this);

        tvPassType = (TextView) findViewById(R.id.tv_pass_type);
        llPassType = (LinearLayout) findViewById(R.id.ll_pass_type);

        llJingZq = (LinearLayout) findViewById(R.id.layout_title_jczq);
        llJingLq = (LinearLayout) findViewById(R.id.layout_title_jclq);

        detailsScroll = (ScrollView) findViewById(R.id.scroll_details);
        tZhongJiangMoney = (TextView) findViewById(R.id.text_zhongjiangmoney);
        tTime = (TextView) findViewById(R.id.txt_time);
        tZhuangTai = (TextView) findViewById(R.id.text_zhuangtai);
        tCount = (TextView) findViewById(R.id.text_count);
        lTouzhuMx = (TextView) findViewById(R.id.layout_touzhu_mx);
        tFangAnTitle = (TextView) findViewById(R.id.text_fangan_title);
        tFangAnMiaoShu = (TextView) findViewById(R.id.text_fangan_miaoshu);
        tTouzhuXinxi = (TextView) findViewById(R.id.text_touzhu_xinxi);
        tQiu = (TextView) findViewById(R.id.txt_qiu);
        tTerm = (TextView) findViewById(R.id.txt_term);
        tPer = (TextView) findViewById(R.id.per);
        tDetailState = (TextView) findViewById(R.id.txt_detail_state);
        lTitle = (LinearLayout) findViewById(R.id.layout_title);
        listviewLotteryDatas = (NoScrollListView) findViewById(R.id.listview_lottery_datas);
        listviewLotteryShuang = (NoScrollListView) findViewById(R.id.listview_lottery_shuang);

        iJingCai = findViewById(R.id.include_jingcai);
        iShuziCai = findViewById(R.id.include_shuzicai);
        iShengfuCai = findViewById(R.id.include_shengfucai);
        iEuroTitle = findViewById(R.id.include_euro);
        iTypePic = (ImageView) findViewById(R.id.iTypePic);

        tTouzhuNum = (TextView) findViewById(R.id.text_touzhu_num);
        layoutLotteryNumbers = (LinearLayout) findViewById(R.id.layout_lottery_number);

        tvContentTitle = (TextView) findViewById(R.id.tv_pass_title);

        // Both lists forward touches to onTouch and keep items from taking focus.
        listviewLotteryDatas.setOnTouchListener(this);
        listviewLotteryDatas.setItemsCanFocus(false);

        listviewLotteryShuang.setOnTouchListener(this);
        listviewLotteryShuang.setItemsCanFocus(false);

        // Called last because it starts the load whose result writes into the views looked up
        // above.
        initView();
    }

    /**
     * 发送网络联网 获取数据
     */
    private void setHttp() {
        // Credentials come from the base activity's user object, the plan number from hemaino.
        startProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user", u.getUsername());
        map.put("password", u.getUserpassword());
        map.put("version", "23");
        map.put("planNo", hemaino);
        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(ctxt);

        dataReQuest = new DataReQuest(Request.Method.POST, "https://mapi.example/phoneDetail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("!~~~~~~~~~~~~~~~~~~~~~~", response);
                        // Parsed first as the common type only to read the game id, which decides
                        // the second parse.
                        PhoneDetailPublicCommon objCommon = JSON.parseObject(response, PhoneDetailPublicCommon.class);
                        //处理胜负彩，胜负过关 和普通玩法数据解析不同。
                        if (Utils.getLayoutType(objCommon.getGameid()) == 3) {
                            sfObj = JSON.parseObject(response, PhoneDetailPublicSF.class);
                        } else if (Utils.getLayoutType(objCommon.getGameid()) == 4) {
                            euroObj = JSON.parseObject(response, PhoneDetailPublicEuro.class);
                        } else {
                            publicObj = JSON.parseObject(response, PhoneDetailPublic.class);
                        }
                        // Rendering is left to handler case 3, which receives the common object in
                        // msg.obj.
                        Message msg = handler.obtainMessage();
                        msg.obj = objCommon;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error message and then posts 6 so the dialog is closed.
                Toast.makeText(ctxt, error.getMessage(), 2000).show();
                handler.sendEmptyMessage(6);
            }
        }, map);

        dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
        Log.e("!~~~~~~~~~~~~~~~~~~~~~~", dataReQuest.getUrl());
        // Adding to the queue starts the request; its listeners post the results back to the
        // handler.
        queue.add(dataReQuest);
    }


    /**
     * 初始化  绑定数据
     */
    @Override
    protected void initView() {
        lTouzhuMx.setOnClickListener(this);
        // Expects a Bundle under "bundle" holding "hemaino" and "data"; if the extra is missing,
        // bundle is null and getString throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        hemaino = bundle.getString("hemaino");
        tTime.setText(bundle.getString("data"));
        // Posts message 1 rather than calling setHttp directly, so the load begins from the
        // handler.
        handler.sendEmptyMessage(1);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_touzhu_mx:
                //胜负彩
                if (layoutType == 3) {
                    Intent t = new Intent(ctxt, YDevoteTheSFDetailActivtiy.class);
                    startActivity(t);
                } else if (layoutType == 2) {//数字彩
                    Intent t = new Intent(ctxt, YDevoteTheSFDetailActivtiy.class);
                    startActivity(t);
                } else {
                    Intent t = new Intent(ctxt, YDevoteTheDetailActivtiy.class);
                    startActivity(t);
                }
                break;

            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the third "|"-separated field of the first bet's content, sorts it with
     * PassTypeSortUtil and turns "*" into "串"; a content with fewer than three fields throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String getPassTypes(LinkedList<MyLottery> lotteries) {
        MyLottery myLottery = lotteries.get(0);//获取投注集合的第一条数据的投注内容。
        String chuanguan = PassTypeSortUtil.getSortedPassType(myLottery.getContent().split("\\|")[2]).replace("*", "串");//获取过关方式。
        // Example: a sorted "1*1,2*1" becomes "1串1,2串1", starts with "1串1", becomes "单关,2串1", and
        // finally "单关，2串1" after the comma swap.
        if (chuanguan.equals("1串1")) {
            chuanguan = "单关";
        } else if (chuanguan.indexOf("1串1") == 0) {
            chuanguan = "单关" + chuanguan.substring(chuanguan.indexOf(","));//如果有1串1关键字，替换成单关
        }
        String result = chuanguan.replace(",", "，");//字符拼接，多种过关以中文逗号分割

        return result;
    }

    /**
     * Hides all three dividers first; each case below shows only the ones its layout uses.
     */
    private void setViews(int type) {
        findViewById(R.id.view_divider_top).setVisibility(View.GONE);
        findViewById(R.id.view_divider_bottom).setVisibility(View.GONE);
        //数字彩特别处理
        findViewById(R.id.view_divider).setVisibility(View.GONE);

        switch (type) {
            case 1:
                // Layout type 1: match list, pass-type row and both dividers.
                iJingCai.setVisibility(View.VISIBLE);
                llPassType.setVisibility(View.VISIBLE);

                findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
                findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);

                if (!"北京单场".equals(sType)) {
                    findViewById(R.id.txt_term).setVisibility(View.GONE);
                }
                // Basketball uses its own adapter and hides the football header; every other game
                // uses the football header and the general adapter.
                if ("竞彩篮球".equals(sType)) {
                    llJingZq.setVisibility(View.GONE);
                    cAdapterLq = new HeMaiDetailsContentAdapterLq(ctxt, lM, gameId);
                    listviewLotteryDatas.setAdapter(cAdapterLq);

                    // With more than one bet the inline content column is hidden and the details
                    // link is shown instead.
                    if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                        findViewById(R.id.tv_bet_lq_content).setVisibility(View.GONE);
                        lTouzhuMx.setVisibility(View.VISIBLE);
                    } else {
                        lTouzhuMx.setVisibility(View.GONE);
                    }
                } else {
                    llJingLq.setVisibility(View.GONE);
                    cAdapter = new HeMaiDetailsContentAdapter(ctxt, lM, gameName, gameId);
                    listviewLotteryDatas.setAdapter(cAdapter);
                    if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                        findViewById(R.id.tv_bet_zq_content).setVisibility(View.GONE);
                        lTouzhuMx.setVisibility(View.VISIBLE);
                    } else {
                        lTouzhuMx.setVisibility(View.GONE);
                    }
                }

                //布局完成后调整对阵文字的换行，并给让球部分着色
                listviewLotteryDatas.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        listviewLotteryDatas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Iterates over the match count, but getChildAt returns null for rows not
                        // built, hence the null check.
                        for (int i = 0; i < lM.size(); i++) {
                            View view = listviewLotteryDatas.getChildAt(i);
                            if (view != null) {
                                TextView tv = (TextView) view.findViewById(R.id.txt_zhudui);
                                int lines = tv.getLineCount();
                                String content;
                                // Three or more lines: the bracketed part is moved to its own
                                // line, and the move is undone if the text then needs more than
                                // three lines.
                                if (lines > 2) {//显示为3行
                                    content = tv.getText().toString().replace("(", "\n(");
                                    tv.setText(content);
                                    int linesnew = tv.getLineCount();
                                    if (linesnew > 3) {
                                        content = tv.getText().toString().replace("\n(", "(");
                                        tv.setText(content);
                                    }
                                } else if (lines > 1) {
                                    content = tv.getText().toString().replace("(", "\n(");
                                    tv.setText(content);
                                    int linesnew = tv.getLineCount();
                                    if (linesnew > 2) {
                                        content = tv.getText().toString().replace("\n(", "(");
                                        tv.setText(content);
                                    }
                                }
                                content = tv.getText().toString();
                                if (!TextUtils.isEmpty(content)) {
                                    // Colors from the first "(" to the end, rangqiu_g for "(-" and
                                    // rangqiu_r for "(+"; for "主队(-1)" the span covers "(-1)".
                                    if (content.contains("(-")) {
                                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                                        style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.rangqiu_g)), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        tv.setText(style);
                                    } else if (content.contains("(+")) {
                                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                                        style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.rangqiu_r)), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        tv.setText(style);
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case 2:
                // Layout type 2: number-lottery list with the pass-type row and the single
                // divider.
                iShuziCai.setVisibility(View.VISIBLE);
                llPassType.setVisibility(View.VISIBLE);


                findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
                tvContentTitle.setText("投注内容");
                // sType picks the adapter; every branch gets the same bet list and opening code.
                if ("11运夺金".equals(sType)
                        || "11选5(GD)".equals(sType)
                        || "广东11选5".equals(sType)
                        || "11选5".equals(sType)) {
                    adapterSD115 = new HeMaiDetailsAdapterSD115(ctxt, lL, obj.getOpencode());
                    listviewLotteryShuang.setAdapter(adapterSD115);
                } else if ("排列五".equals(sType)
                        || "七星彩".equals(sType)) {
                    adapterPLW = new HeMaiDetailsAdapterPLW(ctxt, lL, obj.getOpencode());
                    listviewLotteryShuang.setAdapter(adapterPLW);
                } else if ("排列三".equals(sType)
                        || "福彩3D".equals(sType)) {
                    adapterPLS = new HeMaiDetailsAdapterPLS(ctxt, lL, obj.getOpencode());
                    listviewLotteryShuang.setAdapter(adapterPLS);
                } else if ("七乐彩".equals(sType)) {
                    adapterQLC = new HeMaiDetailsAdapterQLC(ctxt, lL, obj.getOpencode());
                    listviewLotteryShuang.setAdapter(adapterQLC);
                } else {
                    adapter = new HeMaiDetailsAdapter(ctxt, lL, obj.getOpencode());
                    listviewLotteryShuang.setAdapter(adapter);
                }
                // When ifile is "1" the bet list is hidden and replaced by the tv_danshi view plus
                // the details link.
                if ("1".equals(obj.getIfile())) {
                    lTouzhuMx.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_danshi).setVisibility(View.VISIBLE);
                    listviewLotteryShuang.setVisibility(View.GONE);
                } else {
                    lTouzhuMx.setVisibility(View.GONE);
                }
                // The opening code is split on "|": the first part gives default balls, the second
                // gives ball_blue balls, so "01,02,03|04" adds three default balls then one blue
                // one.
                if (!TextUtils.isEmpty(obj.getOpencode())) {
                    //开奖号码 绑定
                    findViewById(R.id.layout_number).setVisibility(View.VISIBLE);
                    String[] contents = obj.getOpencode().split("\\|");
                    //前几个球
                    String[] redBalls = contents[0].split(",");
                    for (String number : redBalls) {
                        TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers, false);
                        tView.setText(number);
                        layoutLotteryNumbers.addView(tView);
                    }
                    if (contents.length > 1) {
                        String[] blueBalls = contents[1].split("\\,");
                        for (String number : blueBalls) {
                            TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers, false);
                            tView.setText(number);
                            tView.setBackgroundResource(R.drawable.ball_blue);

                            layoutLotteryNumbers.addView(tView);
                        }
                    }
                } else {
                    findViewById(R.id.layout_number).setVisibility(View.GONE);
                }
                break;
            case 3:
                // Layout type 3: shengfu layout with both dividers; the details link depends on
                // the bet count as in layout type 1.
                iShengfuCai.setVisibility(View.VISIBLE);
                findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
                findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
                if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                    findViewById(R.id.tv_bet_sf_content).setVisibility(View.GONE);
                    lTouzhuMx.setVisibility(View.VISIBLE);
                } else {
                    lTouzhuMx.setVisibility(View.GONE);
                }
                if ("胜负彩".equals(sType) || "任选九".equals(sType)) {
                    cAdapterSf = new HeMaiDetailsContentAdapterSf(ctxt, sfListMatchorder);
                    listviewLotteryDatas.setAdapter(cAdapterSf);
                } else if ("半全场".equals(sType)) {
                    // Consecutive entries are paired as one half/full-time match, so 4 entries
                    // become pairs [0,1] and [2,3]; an odd count makes get(i + 1) throw
                    // IndexOutOfBoundsException.
                    List<MatchorderSF[]> bqcList = new ArrayList<MatchorderSF[]>();
                    for (int i = 0; i < sfListMatchorder.size(); i += 2) {
                        //一道半全场比赛中两个主客队投注，放到一个数据里
                        MatchorderSF[] bqc = {sfListMatchorder.get(i), sfListMatchorder.get(i + 1)};
                        bqcList.add(bqc);
                    }
                    cAdapterBQC = new HeMaiDetailsContentAdapterBQC(ctxt, bqcList);
                    listviewLotteryDatas.setAdapter(cAdapterBQC);
                } else if ("进球彩".equals(sType)) {
                    cAdapterJQC = new HeMaiDetailsContentAdapterJQC(ctxt, sfListMatchorder);
                    listviewLotteryDatas.setAdapter(cAdapterJQC);
                }
                break;
            case 4:
                // Layout type 4 hides the term row and the pass-type text while keeping its row,
                // and never shows the details link.
                tvContentTitle.setText("投注内容");
                findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
                findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);

                findViewById(R.id.txt_term).setVisibility(View.GONE);
                iEuroTitle.setVisibility(View.VISIBLE);
                llPassType.setVisibility(View.VISIBLE);
                tvPassType.setVisibility(View.GONE);
                lTouzhuMx.setVisibility(View.GONE);

                cAdapterEuro = new HeMaiDetailsContentAdapterEuro(ctxt, euroListMatchorder);
                listviewLotteryDatas.setAdapter(cAdapterEuro);
                break;
            default:
                break;
        }

        // Returns to the top because the inserted lists can leave the scroll position elsewhere.
        detailsScroll.smoothScrollTo(0, 0);
    }

    /**
     * Returns the activity's onTouchEvent result for touches on the two lists; when that is false
     * the list still handles the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Back closes the dialog, which also cancels the pending request, and finishes before the key
     * is passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopProgressDialog();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
