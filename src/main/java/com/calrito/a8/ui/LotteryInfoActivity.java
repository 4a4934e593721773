/*
 * Hosts the lottery results screen defined by its layout. Its only code makes the return image
 * close the activity.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calrito.a8.R;

/**
 * 开奖信息，布局中放置LotteryInfoFragment
 * 
 */
public class LotteryInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_info);
		findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
