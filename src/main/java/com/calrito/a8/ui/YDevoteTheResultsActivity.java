/*
 * A result screen shown after a bet. The up button closes it, and the record button opens the bet
 * records.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;

/**
 * 投注结果：投注成功后显示，可查看投注记录或返回
 */
public class YDevoteTheResultsActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imgUphome;// 返回
	private View btnRecord;// 查看投注记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devote_the_results);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		btnRecord = findViewById(R.id.devote_results_record);
	}

	@Override
	protected void initView() {
		imgUphome.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.devote_results_record:
			startActivity(new Intent(ctxt, YMyLotteryActivity.class));
			// Finishing here means that backing out of the records list does not return to this
			// result screen.
			finish();
			break;
		case R.id.actionbar_uphome:
			finish();
			break;
		}
	}
}
