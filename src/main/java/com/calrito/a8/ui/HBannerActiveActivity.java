/*
 * Shows a caller-chosen web page. The Intent extras title and url set the heading and the first
 * page, and the back button closes the activity. Followed links stay in the same WebView.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;

/**
 * 活动页面(广告、比赛链接)
 */
public class HBannerActiveActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hbanner_active);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.webView);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Without a title extra, the layout's own heading text stays.
		if (title != null) {
			tvTitle.setText(title);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Loads each followed link here and returns true, so navigation never leaves this view.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The url extra is loaded exactly as given, and the caller must supply it.
		mWebView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
