/*
 * Shows one match: a header filled from the launching intent's extras, and a WebView loading a
 * detail URL fetched from the service. Handler message 1 starts a background thread and a progress
 * dialog. The thread fetches the detail using the static matchInfoID and posts message 3 with the
 * item, or 21 when offline. Dismissing the dialog interrupts the thread if it is still running.
 * The back key first steps back through the WebView history, then finishes the activity.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.LiveScoreItem;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;
import com.litesuits.common.assist.Check;
import com.squareup.picasso.Picasso;

/**
 * 比分直播详情
 */
public class YLiveScoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgHomeLogo,imgAwayLogo,imgVs;
    public TextView txt_title;

    private TextView txt_home_name,txt_away_name;// 主队客队名称
    private TextView txt_goals,txt_match_state;// 主队进球-客队进球
    private TextView txt_league_name_time;// 联赛名称和比赛时间
    private WebView mWebView;
    public ImageView img_return;
    public LinearLayout layout_network;
    private View includeNoData,includeNoNetwork;

    /**
     * Kept as a field so the progress dialog's dismiss listener can interrupt it.
     */
    private Thread loadThread;
    /**
     * Non-null only while a dialog exists. stopProgressDialog clears it, so the next start builds
     * a new dialog and listener.
     */
    private CustomProgressLoad load;

    private IPublicService service = new PublicService();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This runs off the UI thread, so results go to the handler as messages. When
                // offline it posts 21 and skips the fetch.
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                    return ;
                }
                Log.i("比赛直播ID",matchInfoID);
                LiveScoreItem liveScoreItem = service.getOneMatchDetail(matchInfoID);
                Message msg = handler.obtainMessage();
                msg.obj = liveScoreItem;
                // A null item is still sent, with what left at its default 0, which the handler's
                // switch ignores.
                if (!Check.isNull(liveScoreItem)) {
                    msg.what = 3;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                // Exceptions are only logged; no message is sent to the handler.
                com.calrito.a8.util.Log.trace(e);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://开启进度条
                    // The thread starts before the dialog is shown. The dialog's dismiss listener
                    // refers to this thread.
                    loadThread = new Thread(runnable);
                    loadThread.start();
                    startProgressDialog();
                    break;
                case 3:
                    if (msg.obj != null) {
                        LiveScoreItem item = (LiveScoreItem) msg.obj;
                        loadView(mWebView, item.getUrl());
                    }
                    stopProgressDialog();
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
     * Static, set in initView from the bundle and read by the runnable on the background thread.
     */
    public static String matchInfoID;
    // 比分直播WebView的唯一标识
    public static final int WEBVIEW = 1;
    //进度条的唯一标识
    public static final int PROGRESS = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score_details);
        findViewById();
        // initView has already installed an anonymous WebViewClient during findViewById. This
        // replaces it, and both load every clicked URL in the same view.
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    //开启进度条
    private void startProgressDialog () {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            // The user can cancel the dialog with back or by touching outside it. Either way the
            // dismiss listener interrupts the loading thread.
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (loadThread != null) {
                        if (loadThread.isAlive()) {
                            loadThread.interrupt();
                        }
                    }
                }
            });
        }
        load.show();
    }
    //取消进度条
    private void stopProgressDialog() {
        if (load != null) {
            // Dismissing also runs the dismiss listener. After a result arrives, the thread has
            // already sent its message.
            load.dismiss();
            load = null;
        }
    }

    @Override
    protected void findViewById() {
        img_return = (ImageView) findViewById(R.id.img_return);
        imgHomeLogo = (ImageView) findViewById(R.id.img_lsd_home_logo);
        imgAwayLogo = (ImageView) findViewById(R.id.img_lsd_away_logo);
        imgVs = (ImageView) findViewById(R.id.img_lsd_vs);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_home_name = (TextView) findViewById(R.id.tv_lsd_home_name);
        txt_away_name = (TextView) findViewById(R.id.tv_lsd_away_name);
        txt_goals = (TextView) findViewById(R.id.tv_lsd_goals);
        txt_match_state = (TextView) findViewById(R.id.tv_lsd_matchstate);
        txt_league_name_time = (TextView) findViewById(R.id.tv_lsd_leaguename_time);
        mWebView = (WebView) findViewById(R.id.webView);
        layout_network = (LinearLayout) findViewById(R.id.layout_network);
        includeNoData = findViewById(R.id.include_no_data);
        includeNoNetwork = findViewById(R.id.include_no_network);
        txt_title.setText("比分直播");
        img_return.setOnClickListener(this);
        // When offline at creation, initView is skipped, so the header is not filled and no detail
        // request is made.
        if(!Utils.netWork(this.ctxt)){
            layout_network.setVisibility(View.GONE);
            includeNoNetwork.setVisibility(View.VISIBLE);
        }else{
            layout_network.setVisibility(View.VISIBLE);
            includeNoNetwork.setVisibility(View.GONE);
            initView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Requires the intent to carry a Bundle extra named "bundle" with string keys. matchState
        // must be present, because equals is called on it below.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        matchInfoID = bundle.getString("matchInfoID");

        //赋值
        Picasso.with(this).load(bundle.getString("homeLogo")).placeholder(R.drawable.no_image_for_live_score).error(R.drawable.no_image_for_live_score).into(imgHomeLogo);
        Picasso.with(this).load(bundle.getString("awayLogo")).placeholder(R.drawable.no_image_for_live_score).error(R.drawable.no_image_for_live_score).into(imgAwayLogo);
        txt_home_name.setText(bundle.getString("homeName"));
        txt_away_name.setText(bundle.getString("awayName"));
        // Builds the score from two strings, for example homeGoals "2" and awayGoals "1" give
        // "2-1".
        txt_goals.setText(bundle.getString("homeGoals") + "-" + bundle.getString("awayGoals"));
        // "0" shows the finished badge, "1" shows liveTime on the live badge, and "2" hides the
        // score and badge and shows the VS image. Any other value leaves the layout's default
        // visibility.
        if(bundle.getString("matchState").equals("0")){//已完场
            txt_match_state.setVisibility(View.VISIBLE);
            txt_goals.setVisibility(View.VISIBLE);
            imgVs.setVisibility(View.GONE);
            txt_match_state.setText("已完场");
            txt_match_state.setBackgroundResource(R.drawable.bg_for_matchstate_completed);
        }else if(bundle.getString("matchState").equals("1")){//进行中
            txt_match_state.setVisibility(View.VISIBLE);
            txt_goals.setVisibility(View.VISIBLE);
            imgVs.setVisibility(View.GONE);
            Log.i("状态",bundle.getString("liveTime"));
            txt_match_state.setText(bundle.getString("liveTime"));
            txt_match_state.setBackgroundResource(R.drawable.bg_for_matchstate_living);
        }else if(bundle.getString("matchState").equals("2")){//未开始
            txt_match_state.setVisibility(View.GONE);
            txt_goals.setVisibility(View.GONE);
            imgVs.setVisibility(View.VISIBLE);
        }
        // League name and match time are joined with two spaces.
        txt_league_name_time.setText(bundle.getString("leagueName") + "  " + bundle.getString("time"));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // shouldOverrideUrlLoading returns true after loading the URL itself, so links stay inside
        // this WebView.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadView(view, url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Message 1 starts the background fetch and the progress dialog.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            default:
                break;
        }
    }
    private void loadView(final WebView webView, final String url) {
        webView.loadUrl(url);
    }
    /** 按下返回键时的处理 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        boolean result;
        // Back navigates the WebView history while it has any, and finishes the activity only when
        // there is none. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            System.out.println("test onKeyDown-->1");
            mWebView.goBack();
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("test onKeyDown-->2");
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void cofirmExit(){
        AlertDialog.Builder ab = new AlertDialog.Builder(this).setTitle("退出软件").setMessage("是否退出软件?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopProgressDialog();
                finish();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ab.show();
    }
    /** 处理url跳转 */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
