/*
 * Displays one article in a WebView, taking a title, a URL and an optional betting type and euro
 * flag from the launching intent. initView hides the content, loads the URL when online, and shows
 * the betting button when a type was passed. Pressing that button sets the static
 * isBettingFromDiscovery flag and opens the football or basketball betting screen. onResume clears
 * the flag and re-enables the button when the user comes back, and the back key walks WebView
 * history before finishing.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

/**
 * 显示一个资讯的内容
 */
public class DContentDetailActivity extends BaseActivity implements
        View.OnClickListener {

    public static final String BETTING_TYPE = "bettingType";
    public static final int FORECAST_ZQ = 1; // 专家预测足球，跳转投注界面
    public static final int FORECAST_LQ = 2; // 专家预测篮球，跳转投注界面
    public static final String EUROCUP_OPENED = "euro_opened"; // 是否欧洲杯开售
    /**
     * Static so BuySuccessActivity can read it: while it is true, leaving the success screen
     * returns here instead of starting the home page. It is cleared on every resume of this
     * screen.
     */
    public static boolean isBettingFromDiscovery = false;

    private WebView mWebView;

    private ImageView ivNoNetwork;

    private CustomProgressLoad load;

    private String title;
    private String url;
    private int type;
    private int isEurocup;
    private Button btnBetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_content_detail);

        findViewById();
    }

    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            // -1 when absent. Any other value shows the betting button, though only FORECAST_ZQ
            // and FORECAST_LQ open a screen.
            type = intent.getIntExtra(BETTING_TYPE, -1);
            isEurocup = intent.getIntExtra(EUROCUP_OPENED, -1);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Only presence matters: any value other than the -1 default switches the title bar
        // colour.
        if (isEurocup != -1) {
            findViewById(R.id.include_title).setBackgroundResource(
                    R.color.euro_title_bar_color);
        }

        mWebView = (WebView) findViewById(R.id.webView);
        ivNoNetwork = (ImageView) findViewById(R.id.iv_no_network);
        btnBetting = (Button) findViewById(R.id.btn_go_betting);
        btnBetting.setOnClickListener(this);

        initView();
    }

    @Override
    protected void initView() {
        initWebView();
        setViewsGone();
        // An empty URL leaves both views hidden, so only the title bar and possibly the betting
        // button are shown.
        if (!TextUtils.isEmpty(url)) {
            loadDetails();
        }

        if (type != -1) {
            btnBetting.setVisibility(View.VISIBLE);
        }
    }

    private void setViewsGone() {
        mWebView.setVisibility(View.GONE);
        ivNoNetwork.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 支持HTML5的本地存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // Before KitKat, images wait until onPageFinished turns them on, so text renders first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Closes the dialog that loadDetails opened; link navigations also reach 100, and
                // stopProgressDialog ignores a null dialog.
                if (newProgress >= 100) {
                    stopProgressDialog();
                }
            }
        });
    }

    private void loadDetails() {
        // When offline only the no-network image is shown; nothing here retries the load later.
        if (!Utils.netWork(this)) {
            ivNoNetwork.setVisibility(View.VISIBLE);
        } else {
            startProgressDialog();
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    }

    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_go_betting:
            isBettingFromDiscovery = true;
            // Disabled so a double tap cannot open two betting screens; it is re-enabled in
            // onResume.
            btnBetting.setEnabled(false);
            switch (type) {
            case FORECAST_ZQ:
                startActivity(new Intent(this, LotteryJCZQActivity.class));
                break;
            case FORECAST_LQ:
                startActivity(new Intent(this, LotteryJCLQActivity.class));
                break;
            }
            break;
        case R.id.btn_back:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onResume() {
        // Reset before super.onResume, so the flag is false again once the betting flow has come
        // back to this screen.
        isBettingFromDiscovery = false;
        btnBetting.setEnabled(true);
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Only the back key is consumed here; every other key falls through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            Log.v(getClass(), "onBackPressed-->返回上一个页面");
            mWebView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v(getClass(), "onBackPressed-->关闭activity");
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
