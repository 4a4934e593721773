/*
 * Shows the chase-number record screen from its layout, with the title set in code and a back
 * button that goes through onBackPressed. When the screen was opened with "comeform" set to
 * "buy_success" and DContentDetailActivity.isBettingFromDiscovery is false, going back opens
 * HomePageActivity before closing.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;

/**
 * 追号记录页面
 */
public class LotteryZhRecordActivity extends FragmentActivity {

	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zh_recodes);
		if (getIntent() != null) {
			// The extra key is spelled "comeform", and callers must use exactly that key for the
			// return-home logic to apply.
			comeFrom = getIntent().getStringExtra("comeform");
		}
		((TextView) findViewById(R.id.tv_title)).setText("追号记录");
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Calling equals on the literal handles a null comeFrom, so a missing extra just closes
		// the screen.
		if ("buy_success".equals(comeFrom)
				&& !DContentDetailActivity.isBettingFromDiscovery) {
			startActivity(new Intent(LotteryZhRecordActivity.this,
					HomePageActivity.class));
		}
		finish();
	}
}
