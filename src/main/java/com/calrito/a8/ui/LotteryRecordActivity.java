/*
 * Shows the betting-records layout, whose back button and the system back both go through
 * onBackPressed. That opens the home page only for a screen reached with "comeform" equal to
 * "buy_success" while DContentDetailActivity.isBettingFromDiscovery is false, then always
 * finishes.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.calrito.a8.R;

public class LotteryRecordActivity extends FragmentActivity {
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recodes);
		if (getIntent() != null) {
			// Stays null without the extra, and equals then keeps the check false.
			comeFrom = getIntent().getStringExtra("comeform");
		}
		ImageView btnBack = (ImageView) findViewById(R.id.img_return);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	@Override
	public void onBackPressed() {
		if (("buy_success").equals(comeFrom)
				&& !DContentDetailActivity.isBettingFromDiscovery) {
			startActivity(new Intent(this, HomePageActivity.class));
		}
		finish();
	}

}
