/*
 * Shows draw details for one lottery issue and refreshes the prize table from the network,
 * grouping the rows by level when type is "dlt". onCreate calls findViewById, which reads the
 * "bundle" extra, opens a progress dialog and calls initView only when online. initView loads the
 * dlt level keys, fills the header, draws a local table and posts message 1, which makes the
 * handler start a thread running runnable. That thread calls servier.phoneKjxq and posts 3, 6 or
 * 21 back, and the handler then redraws the table through showLotteryInfo or shows a toast before
 * closing the dialog. The thread field t is interrupted from the dialog's dismiss listener, and
 * dltMap is rebuilt in place for each dlt draw.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.KaiJiangInfoDetailItemAdapter;
import com.calrito.a8.adapter.KaiJiangInfoDetileAdapter;
import com.calrito.a8.adapter.KaiJiangInfoDetileDLTAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneKjxq;
import com.calrito.a8.entity.PrizeLevel;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.model.LotteryInfoDataModel;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.ScreenUtils;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 开奖详情 Activity
 */
public class YDetailsOnTheLotteryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One dialog at a time; null means none is open.
	 */
	private CustomProgressLoad load;
	/**
	 * Filled from the intent bundle; type picks both the local default table and the adapter, and
	 * term with type keys the server request.
	 */
	private String term;
	private String type;
	private String name;
	private String result;
	private String date;
	private String sale;
	private String prizepool;
	private int lotteryType;
	/**
	 * Holds the drawn result for the item adapter; each initView call appends another copy.
	 */
	private List<String> list = new ArrayList<String>();
	private IPublicService servier = new PublicService();
	private KaiJiangInfoDetailItemAdapter itemAdapter;

	private ListView listview_item;
	private ListView listview;
	public ImageView img_return;
	public ImageView img_right;
	public TextView txt_title;
	public ImageView img_kaijinginfo_tubiao;
	private TextView txt_qiu;
	private TextView txt_date;
	private TextView txt_term;
	private TextView txt_stop_term;
	private TextView txt_sale;
	private TextView txt_prizepool;
	private View includeNoNetwork;
	private View includeNoData;
	/**
	 * Request thread, started from handler message 1 and interrupted when the dialog is dismissed.
	 */
	private Thread t;
	public LinearLayout layout_network;
	public LinearLayout layout_first;
	/**
	 * Level keys read from R.array.dlt_prize_level in initView; createDltDatas matches level names
	 * against them.
	 */
	private String[] dltMapKey;// 大乐透等级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaijianginfo_detail);
		findViewById();
	}

	/**
	 * Created lazily and cancelable; on dismissal by the user or by stopProgressDialog, a running
	 * t is interrupted.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (t != null && t.isAlive()) {
						t.interrupt();
					}
				}
			});
		}
		load.show();
	}

	/**
	 * Clears load after dismissing so repeat calls are harmless and the next start creates a new
	 * dialog.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * Binds views and listeners, reads every value from the bundle and shows either the no-network
	 * view or the content.
	 */
	@Override
	protected void findViewById() {
		startProgressDialog();
		listview = (ListView) findViewById(R.id.listview);
		listview_item = (ListView) findViewById(R.id.listview_item);
		img_kaijinginfo_tubiao = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		txt_qiu = (TextView) findViewById(R.id.txt_qiu);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_term = (TextView) findViewById(R.id.txt_term);
		txt_stop_term = (TextView) findViewById(R.id.txt_stop_term);
		txt_sale = (TextView) findViewById(R.id.txt_current_sale);
		txt_prizepool = (TextView) findViewById(R.id.txt_prizepool_accumulation);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_right = (ImageView) findViewById(R.id.img_right);
		txt_title = (TextView) findViewById(R.id.txt_title);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		img_right.setOnClickListener(this);
		img_return.setOnClickListener(this);
		Button btn_go_betting = (Button) findViewById(R.id.btn_go_betting);
		btn_go_betting.setOnClickListener(this);

		Bundle budndle = getIntent().getBundleExtra("bundle");
		term = budndle.getString("term");
		type = budndle.getString("type");
		name = budndle.getString("name");
		result = budndle.getString("qiu");
		date = budndle.getString("date");
		sale = budndle.getString("sale");
		prizepool = budndle.getString("prizepool");
		lotteryType = budndle.getInt("lotteryType");
		txt_title.setText((name) + "开奖");
		// Without a connection the dialog closes, the no-network view shows and initView is never
		// reached, so nothing is requested.
		if (!Utils.netWork(ctxt)) {
			stopProgressDialog();
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	@Override
	protected void initView() {
		// Must run before showLotteryInfo below, since the dlt branch loops over dltMapKey and
		// fails if it is still null.
		dltMapKey = getResources().getStringArray(R.array.dlt_prize_level);
		txt_qiu.setText(name);
		Utils.initImgType(img_kaijinginfo_tubiao, name);
		txt_term.setText("第" + term + "期");
		txt_date.setText(date);
		// Null or empty amounts show "--"; others are formatted by Utils.getScientificNotation
		// with a suffix.
		if (!TextUtils.isEmpty(sale)) {
			txt_sale.setText(Utils.getScientificNotation(sale) + "元");
		} else {
			txt_sale.setText("--");
		}
		if (!TextUtils.isEmpty(prizepool)) {
			txt_prizepool.setText(Utils.getScientificNotation(prizepool) + "元");
		} else {
			txt_prizepool.setText("--");
		}

		list.add(result);
		itemAdapter = new KaiJiangInfoDetailItemAdapter(ctxt, list, type);
		listview_item.setAdapter(itemAdapter);
		// Draws the local table first so the screen has rows during the request, then message 1
		// starts the request.
		showLotteryInfo(null);
		handler.sendEmptyMessage(1);
	}

	/**
	 * Reused across draws: createDltDatas clears and refills it, and the DLT adapter is given this
	 * same map.
	 */
	private LinkedHashMap<String, List<PrizeLevel>> dltMap = new LinkedHashMap<String, List<PrizeLevel>>();

	/**
	 * Null or empty input is replaced by a local table chosen by type; an unknown type leaves it
	 * empty and the adapter is not replaced. Over eight rows the list height is fixed at screen
	 * height × 2 / 5, e.g. 2400 px gives 960 px. "dlt" rows are grouped into dltMap for the DLT
	 * adapter; other types use the flat adapter.
	 */
	private void showLotteryInfo(List<PrizeLevel> prizeLevel) {
		if (prizeLevel == null) {
			prizeLevel = new ArrayList<PrizeLevel>();
		}
		if (prizeLevel != null) {
			if (prizeLevel.size() == 0) {
				if ("ssq".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createShuangData();
				} else if ("3d".equals(type)) {
					prizeLevel = LotteryInfoDataModel.create3dData();
				} else if ("pls".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createPai3Data();
				} else if ("plw".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createPai5Data();
				} else if ("qlc".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createLeData();
				} else if ("qxc".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createXingData();
				} else if ("l11x5".equals(type)) {
					prizeLevel = LotteryInfoDataModel.create115Data();
				} else if ("gd115".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createGD115Data();
				} else if ("sd115".equals(type)) {
					prizeLevel = LotteryInfoDataModel.create11Data();
				} else if ("jxssc".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createShiData();
				} else if ("dlt".equals(type)) {
					prizeLevel = LotteryInfoDataModel.createDLTData();
				}
			}
			if (prizeLevel.size() > 0) {
				if (prizeLevel.size() > 8) {
					listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils
							.getScreenHeight(YDetailsOnTheLotteryActivity.this) * 2 / 5));
				}
				if ("dlt".equals(type)) {
					createDltDatas(prizeLevel);
					KaiJiangInfoDetileDLTAdapter dltAdapter = new KaiJiangInfoDetileDLTAdapter(ctxt, dltMap);
					listview.setAdapter(dltAdapter);
				} else {
					KaiJiangInfoDetileAdapter adapter = new KaiJiangInfoDetileAdapter(ctxt, prizeLevel);
					listview.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.img_right:
			// 点击头部历史开奖按钮响应，并传递相应数据
			Bundle mBundle = new Bundle();
			mBundle.putString("term", term);
			mBundle.putString("type", type);
			mBundle.putString("name", name);
			mBundle.putString("qiu", result);
			mBundle.putString("date", date);
			mBundle.putInt("lotteryType", lotteryType);
			openActivity(YTheLotterySpeciesHistoryActivity.class, mBundle);
			break;
		case R.id.btn_go_betting:
			// 去投注按钮
			SkipActivity.Lottery(YDetailsOnTheLotteryActivity.this, type, name);
			break;
		default:
			break;
		}
	}

	/**
	 * Background work: offline posts 21, a result posts 3 carrying the object, and a result
	 * Check.isNull flags posts 6; exceptions are only logged.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					PhoneKjxq kjxq = servier.phoneKjxq(type, term);
					Message msg = handler.obtainMessage();
					msg.obj = kjxq;
					if (!Check.isNull(kjxq)) {
						msg.what = 3;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(6);
					}
				}
			} catch (Exception e) {
				stopProgressDialog();
				Log.trace(e);
			}
		}
	};

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the creating thread and
	 * can touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				t = new Thread(runnable);
				t.start();
				break;
			case 3:
				// "--" stands in for an empty stop time, and an empty server list falls back to
				// the local table inside showLotteryInfo.
				if (msg.obj != null) {
					PhoneKjxq kjxq = (PhoneKjxq) msg.obj;
					List<PrizeLevel> prizeLevel = kjxq.getPrizeLevel();
					if (!kjxq.getStopSendPrizeTime().equals("")) {// 判断非空
						txt_stop_term.setText(kjxq.getStopSendPrizeTime());
					} else {
						txt_stop_term.setText("--");
					}
					showLotteryInfo(prizeLevel);
				}
				stopProgressDialog();
				break;
			// Nothing usable came back, so the local default is drawn again after the dialog
			// closes.
			case 6:// 请求不到赔率
				stopProgressDialog();
				showLotteryInfo(null);
				break;
			// The connection dropped after initView's check; the dialog closes and a toast
			// appears.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * 大乐透特殊处理 等级投注中奖所以的碎片化内容重组
	 * @param levels  返回的大乐透等级
	 */
	private void createDltDatas(List<PrizeLevel> levels) {
		// Each level is appended under every key contained in its name, in input order;
		// LinkedHashMap keeps keys in the order of their first match. With keys [A, B] and names
		// A1, B1, A2, the map becomes {A: [A1, A2], B: [B1]}. A name matching two keys lands in
		// both groups, and a name matching none is dropped. Empty or null input leaves the
		// previous map untouched.
		if (levels != null && levels.size() > 0) {
			dltMap.clear();
			for (int i = 0; i < levels.size(); i++) {//获取投注等级内容数量 
				for (int j = 0; j < dltMapKey.length; j++) {//切割每个等级的键值
					if (levels.get(i).getName().contains(dltMapKey[j])) {
						if (dltMap.containsKey(dltMapKey[j])) {
							dltMap.get(dltMapKey[j]).add(levels.get(i));
						} else {
							dltMap.put(dltMapKey[j], new ArrayList<PrizeLevel>());
							dltMap.get(dltMapKey[j]).add(levels.get(i));
						}
					}
				}
			}
		}
	}
}
