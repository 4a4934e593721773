/*
 * Shows the live-score screen from its layout, with a back image that closes the activity. As
 * LotteryLiveFragment's SetBackVisiableListener, it lets the fragment show or hide that button.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.calrito.a8.R;
import com.calrito.a8.fragment.LotteryLiveFragment;

/**
 * 比分直播
 * 
 */
public class DLotteryLiveScoringActivity extends FragmentActivity implements LotteryLiveFragment.SetBackVisiableListener {
	private ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_scoring);
		btnBack = (ImageView) findViewById(R.id.img_return);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setBackVisiable(boolean visiable) {
		// A call that arrives before onCreate has assigned btnBack is ignored.
		if (btnBack != null) {
			btnBack.setVisibility(visiable ? View.VISIBLE : View.GONE);
		}
	}
}
