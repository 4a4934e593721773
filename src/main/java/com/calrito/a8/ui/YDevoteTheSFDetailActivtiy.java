/*
 * Shows the bet details held in the shared Utils.lMyLottery list, at most 30 rows, using the SF
 * layout and adapter. findViewById sets the title and back button, then calls initView to fill the
 * list.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiDetailsSFContentMXiAdapter;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;

import java.util.List;

/**
 * 详情投注
 *
 */
public class YDevoteTheSFDetailActivtiy extends BaseActivity implements
		View.OnClickListener {

	private ScrollView detailsScroll;
	private ListView listview;
	private List<MyLottery> list;
	private HeMaiDetailsSFContentMXiAdapter mXAdapter;

	/**
	 * Row limit; entries past it are left out and the "more" tip stays shown.
	 */
	private final int total = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touzhu_mingxi_sf);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title)).setText("投注明细");
		findViewById(R.id.btn_back).setOnClickListener(this);
		detailsScroll = (ScrollView) findViewById(R.id.scroll_my_hemai_detail_scroll);
		listview = (ListView) findViewById(R.id.listview);
		initView();
	}

	@Override
	protected void initView() {
		// With 31 or more entries, a subList view of the first 30 is shown. Otherwise the whole
		// list is shown and the "more" tip is hidden.
		if (Utils.lMyLottery.size() > total) {
			list = Utils.lMyLottery.subList(0, total);
		} else {
			list = Utils.lMyLottery;
			findViewById(R.id.tv_more_tip).setVisibility(View.GONE);
		}
		mXAdapter = new HeMaiDetailsSFContentMXiAdapter(ctxt, list);
		listview.setAdapter(mXAdapter);

		// Returns the scroll view to the top after the list is filled.
		detailsScroll.smoothScrollTo(0, 0);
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
