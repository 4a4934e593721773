/*
 * Shows the current promotion page in a WebView and lets that page call back into the app. When
 * online, the handler shows a progress dialog and starts hdRunnable, which fetches an FxHdInfo on
 * a worker thread and posts it back as message 3. A non-empty URL is then loaded and its host
 * registered; otherwise a placeholder image is shown. The page's script calls jsObj.action, which
 * runs only while the current page's host, tracked in onPageStarted, is in the registered set, and
 * "huodong" loads another page and registers its host. The dialog closes at 100 percent progress,
 * and back walks WebView history before closing.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.FxHdInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 查看一个活动
 */
public class DActiveCenterActivity extends BaseActivity implements
        View.OnClickListener {

    private WebView mWebView;

    private ImageView ivNoNetwork;
    private ImageView ivNoActive;

    private CustomProgressLoad load;

    // Hosts whose pages may call jsObj: the host of the activity address from the server, and
    // hosts of the pages such a page opens through action("huodong").
    private final Set<String> mActiveHosts = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Lowercased host of the page being loaded. It is written on the UI thread and read on the
     * WebView script thread, hence volatile.
     */
    private volatile String mPageHost;

    private IPublicService service = new PublicService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_center);

        findViewById();
    }

    @Override
    protected void findViewById() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.discovery_active_center));
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webView);
        ivNoNetwork = (ImageView) findViewById(R.id.iv_no_network);
        ivNoActive = (ImageView) findViewById(R.id.iv_no_active);

        initView();
    }

    @Override
    protected void initView() {
        initWebView();
        // All three content views start hidden; one is made visible later, depending on network
        // state and the server reply.
        setViewsGone();
        if (!Utils.netWork(this)) {
            ivNoNetwork.setVisibility(View.VISIBLE);
        } else {
            // Message 1 is handled on the main thread, so the progress dialog is shown there
            // before the worker thread starts.
            mHanlder.sendEmptyMessage(1);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Exposed to every page this WebView loads; action() itself filters callers by host.
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "jsObj");

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 支持HTML5的本地存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // Before KitKat, images are held back during loading and switched on in onPageFinished, so
        // text appears first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            // Every navigation stays inside this WebView, and onPageStarted then updates mPageHost
            // for the new page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every page start, including redirects and history navigation, so
                // action() judges the page now loading rather than the first one.
                mPageHost = hostOf(url);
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
                // Also fires for pages opened by links, where no dialog was shown;
                // stopProgressDialog tolerates a null dialog.
                if (newProgress >= 100) {
                    stopProgressDialog();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes: 1 starts the fetch, 3 carries the result, 21 means no network, and 20
            // means the request failed.
            FxHdInfo info = null;
            switch (msg.what) {
            case 1:
                startProgressDialog();
                new Thread(hdRunnable).start();
                break;
            case 3:
                info = (FxHdInfo) msg.obj;
                if (info != null) {
                    String url = info.getUrl();
                    if (url != null && !url.equals("")) {
                        mWebView.setVisibility(View.VISIBLE);
                        // Set before loadUrl so that a script call arriving before onPageStarted
                        // is already judged against this host.
                        mPageHost = hostOf(url);
                        mActiveHosts.add(mPageHost);
                        mWebView.loadUrl(url);
                    } else {
                        stopProgressDialog();
                        ivNoNetwork.setVisibility(View.GONE);
                        ivNoActive.setVisibility(View.VISIBLE);
                    }
                } else {
                    stopProgressDialog();
                    ivNoNetwork.setVisibility(View.GONE);
                    ivNoActive.setVisibility(View.VISIBLE);
                }

                break;
            case 21:// 没网络
                stopProgressDialog();
                Toast.makeText(
                        ctxt,
                        getResources().getString(R.string.net_work_no_intents),
                        Toast.LENGTH_SHORT).show();
                ivNoNetwork.setVisibility(View.VISIBLE);
                ivNoActive.setVisibility(View.GONE);
                break;
            case 20:
                stopProgressDialog();
                ivNoNetwork.setVisibility(View.GONE);
                ivNoActive.setVisibility(View.VISIBLE);
                break;
            }

        }

    };

    private Runnable hdRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                boolean state = Utils.netWork(ctxt);
                if (!state) {
                    mHanlder.sendEmptyMessage(21); // 无网络可连接指令
                } else {
                    // 请求活动信息
                    FxHdInfo obj = service.fxhd();
                    Message msg = mHanlder.obtainMessage();
                    msg.obj = obj;
                    msg.what = 3;
                    mHanlder.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, including one from handling the reply, shows the no-activity
                // image rather than the no-network one.
                mHanlder.sendEmptyMessage(20); // 网络连接错误指令
                e.printStackTrace();
            }
        }
    };

    private static String hostOf(String url) {
        // A URL with no host, e.g. "about:blank", yields null, and action() rejects a null host.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase(Locale.ROOT);
    }

    private void startProgressDialog() {
        // Created lazily and dropped on dismiss, so repeated starts reuse one open dialog and the
        // next load gets a fresh one.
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

    private void setViewsGone() {
        mWebView.setVisibility(View.GONE);
        ivNoNetwork.setVisibility(View.GONE);
        ivNoActive.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
         case R.id.btn_back:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // WebView timers are global to all WebViews in the process; pausing them in onPause
            // and resuming them here stops page scripts running while this screen is in the
            // background.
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
    public void onBackPressed() {

        // Back first walks the WebView history, so pages opened through "huodong" are left one at
        // a time.
        if (mWebView.canGoBack()) {
            Log.v(getClass(), "onBackPressed-->返回上一个页面");
            mWebView.goBack();
        } else {
            Log.v(getClass(), "onBackPressed-->关闭activity");
            finish();
        }

    }

    class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * 供网页脚本调用，按类型打开活动、首页或其他页面
         */
        @JavascriptInterface
        public void action(String type, String url) {
            // Runs on the WebView script thread. A call from a page whose host was never
            // registered, or that has no host, is ignored: e.g. after a link to an unregistered
            // host, mPageHost changes and every action is dropped.
            if (mPageHost == null || !mActiveHosts.contains(mPageHost)) {
                return;
            }
            if (url == null) {
                url = "";
            }
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("huodong")) {
                    final String pageUrl = url;
                    // The new host is added before loading so the opened page may call action too;
                    // hostOf may return null here, and the check above never accepts null.
                    mActiveHosts.add(hostOf(pageUrl));
                    // Loading must happen on the UI thread because this method is invoked off it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startProgressDialog();
                            mWebView.loadUrl(pageUrl);
                        }
                    });
                } else if (type.equals("home")) {
                    // Set before starting HomePageActivity; this screen is not finished and stays
                    // beneath it.
                    Utils.homepage = 1;
                    startActivity(new Intent(DActiveCenterActivity.this,
                            HomePageActivity.class));
                } else {
                    // Any other type is passed to SkipActivity.Ad with the raw URL and whether a
                    // username is known.
                    boolean isLoggedIn = (u != null && u.getUsername() != null);
                    SkipActivity.Ad(mContxt, type, url, isLoggedIn);
                }
            }
        }

    }

}
