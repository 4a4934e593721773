/*
 * Loads the support page into a WebView with JavaScript enabled. The system back key steps back
 * through the page history before it leaves the activity.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Constants;

/**
 * 在线客服页面
 */
public class LotteryServiceOnlineActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private TextView txt_title;
	private ImageView img_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_online);
		findViewById();
	}

	@Override
	protected void findViewById() {
		webView = (WebView) findViewById(R.id.webView);
		txt_title = (TextView) findViewById(R.id.tv_title);
		img_return = (ImageView) findViewById(R.id.btn_back);
		img_return.setOnClickListener(this);
		// initView is called from here, after the lookups above, because it uses txt_title and
		// webView.
		initView();
	}

	@Override
	protected void initView() {
		txt_title.setText("在线客服");
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.SERVICE_ONLINE_IP);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the activity only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
