/*
 * Shows three grids of lottery types. Each grid is built from a name string array, a type string
 * array and a drawable list written in the code. Tapping an entry passes its type and name to
 * SkipActivity.Lottery. onCreate calls findViewById, which wires the listeners and then calls
 * initView; initView builds the lists before creating the adapters that wrap them.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.TypeMoreAdapter;
import com.calrito.a8.entity.LotteryType;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.widgets.MGridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多彩种
 */
public class LotteryTypeMoreActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView btnBack;
	private MGridViewNoScroll mGridViewJingJi;
	private MGridViewNoScroll mGridViewShuZi;
	private MGridViewNoScroll mGridViewKuaiPin;

	private TypeMoreAdapter jingJiAdapter;
	private TypeMoreAdapter shuZiAdapter;
	private TypeMoreAdapter kuaiPinAdapter;

	private List<LotteryType> typeListJingJi;
	private List<LotteryType> typeListShuZi;
	private List<LotteryType> typeListKuaiPin;

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_more);
		findViewById();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		mGridViewJingJi = (MGridViewNoScroll) findViewById(R.id.gridview_jingji);
		mGridViewShuZi = (MGridViewNoScroll) findViewById(R.id.gridview_shuzi);
		mGridViewKuaiPin = (MGridViewNoScroll) findViewById(R.id.gridview_kuaipin);

		btnBack.setOnClickListener(this);
		mGridViewJingJi.setOnItemClickListener(this);
		mGridViewShuZi.setOnItemClickListener(this);
		mGridViewKuaiPin.setOnItemClickListener(this);
		initView(); // 初始化
	}

	@Override
	protected void initView() {
		tvTitle.setText("更多彩种");
		// 初始化彩种列表
		initLotteryType();
		jingJiAdapter = new TypeMoreAdapter(this, typeListJingJi);
		shuZiAdapter = new TypeMoreAdapter(this, typeListShuZi);
		kuaiPinAdapter = new TypeMoreAdapter(this, typeListKuaiPin);

		mGridViewJingJi.setAdapter(jingJiAdapter);
		mGridViewShuZi.setAdapter(shuZiAdapter);
		mGridViewKuaiPin.setAdapter(kuaiPinAdapter);

	}

	/**
	 * Each group is built by index: entry i takes name i, type i and image i. The two resource
	 * arrays must list items in the same order, and each image list must be at least as long as
	 * the name array, or the lookup throws ArrayIndexOutOfBoundsException. Ids restart at 0 in
	 * each group, so they are unique only within a group.
	 */
	private void initLotteryType() {
		typeListJingJi = new ArrayList<LotteryType>();

		String[] mNames = getResources().getStringArray(
				R.array.lottery_jingji_name_list);
		String[] mTypes = getResources()
				.getStringArray(R.array.lottery_jingji_list);
		int[] imageIds = { R.drawable.types_jczq, R.drawable.types_gyj,
				R.drawable.types_bjdc, R.drawable.types_sfc, R.drawable.types_rxj,
				R.drawable.types_sfgg, R.drawable.types_jclq,
				R.drawable.types_bqc, R.drawable.types_jqc };
		for (int i = 0; i < mNames.length; i++) {
			LotteryType ffffLottery = new LotteryType();
			ffffLottery.setId(i);
			ffffLottery.setName(mNames[i]);
			ffffLottery.setType(mTypes[i]);
			ffffLottery.setImageId(imageIds[i]);

			typeListJingJi.add(ffffLottery);
		}

		typeListShuZi = new ArrayList<LotteryType>();
		mNames = getResources().getStringArray(R.array.lottery_shuzi_name_list);
		mTypes = getResources().getStringArray(R.array.lottery_shuzi_list);
		imageIds = new int[] { R.drawable.types_ssq, R.drawable.types_dlt,
				R.drawable.types_pls, R.drawable.types_3d, R.drawable.types_plw,
				R.drawable.types_qxc, R.drawable.types_qlc };
		for (int i = 0; i < mNames.length; i++) {
			LotteryType ffffLottery = new LotteryType();
			ffffLottery.setId(i);
			ffffLottery.setName(mNames[i]);
			ffffLottery.setType(mTypes[i]);
			ffffLottery.setImageId(imageIds[i]);

			typeListShuZi.add(ffffLottery);
		}

		typeListKuaiPin = new ArrayList<LotteryType>();
		mNames = getResources().getStringArray(R.array.lottery_kuaipin_name_list);
		mTypes = getResources().getStringArray(R.array.lottery_kuaipin_list);
		// The third group has exactly two images, so its name array can have at most two entries.
		int[] ims = new int[] { R.drawable.types_sd115, R.drawable.types_gd115 };
		for (int i = 0; i < mNames.length; i++) {
			LotteryType ffffLottery = new LotteryType();
			ffffLottery.setId(i);
			ffffLottery.setName(mNames[i]);
			ffffLottery.setType(mTypes[i]);
			ffffLottery.setImageId(ims[i]);

			typeListKuaiPin.add(ffffLottery);
		}

	}

	/**
	 * The clicked grid's id picks which adapter to read the LotteryType from. The type string and
	 * display name then decide what SkipActivity opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LotteryType ffffLottery = null;

		switch (arg0.getId()) {
		case R.id.gridview_jingji:
			ffffLottery = (LotteryType) jingJiAdapter.getItem(arg2);
			break;

		case R.id.gridview_shuzi:
			ffffLottery = (LotteryType) shuZiAdapter.getItem(arg2);
			break;

		case R.id.gridview_kuaipin:
			ffffLottery = (LotteryType) kuaiPinAdapter.getItem(arg2);
			break;

		default:
			break;
		}

		String type = ffffLottery.getType();
		String title = ffffLottery.getName();
		SkipActivity.Lottery(this, type, title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
