/*
 * Loads the Euro Cup schedule page from a fixed url into a WebView, under a title bar whose up
 * button closes the activity.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Constants;

/**
 * 欧洲杯赛事赛程(网页)
 */
public class EuroMatchesCourseActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtTitle;
	private ImageButton imgUphome;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_euro_matches_course);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		txtTitle = (TextView) findViewById(R.id.actionbar_title);
		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void initView() {
		txtTitle.setText(R.string.euro_matches_course);
		imgUphome.setOnClickListener(this);
		// Loading the url and returning true keeps every followed link inside this WebView instead
		// of passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(Constants.EUROCUP_COURSE_URL);
	}

	@Override
	public void onClick(View v) {
		// Only the up button has this listener, so it is the only click that arrives here.
		if (v.getId() == R.id.actionbar_uphome) {
			finish();
		}
	}
}
