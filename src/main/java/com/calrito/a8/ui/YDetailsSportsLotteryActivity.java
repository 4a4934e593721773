/*
 * Shows the draw details for one football lottery term. It reads term, type, name, result, date,
 * sale and prize pool from the intent's "bundle" extra, fills the header, then loads the match
 * list and prize levels on a worker thread. Control runs from findViewById through initView, which
 * posts message 1 so the handler starts the worker. The worker posts 25 with the matches, 3 with
 * the prize details and 21 when offline. A cancellable progress dialog covers the load, and
 * dismissing it interrupts a worker that is still running.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.KaiJiangInfoDetileAdapter;
import com.calrito.a8.adapter.LotteryInfoSportsAdapter;
import com.calrito.a8.adapter.LotteryInfoSportsBQCAdapter;
import com.calrito.a8.adapter.LotteryInfoSportsJQCAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneKjxq;
import com.calrito.a8.entity.PhoneOpenMatch;
import com.calrito.a8.entity.PrizeLevel;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.ScreenUtils;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 足彩开奖详情
 */
public class YDetailsSportsLotteryActivity extends BaseActivity implements
		View.OnClickListener , View.OnTouchListener{
	/**
	 * Raw values from the intent extras; type and term also key both service calls made by the
	 * worker.
	 */
	private String term, type, name, date, result, sale, prizepool;
	private TextView txt_qiu, txt_date, txt_sale, txt_prizepool, txt_term,
			txt_stop_term;
	private TextView tvNumbers;
	public TextView txt_title;
	public ImageView img_kaijinginfo_tubiao, img_return, img_right;
	public LinearLayout layout_first, layout_network;
	private ListView listMatchDetails;
	private ListView listview;
	private KaiJiangInfoDetileAdapter adapter;
	private View includeNoNetwork;
	private ScrollView scroll;
	private IPublicService servier = new PublicService();
	/**
	 * Kept as a field so the dismiss listener and message 25 can check whether the load is still
	 * running.
	 */
	private Thread workThread;
	private CustomProgressLoad load;
	private int lotteryType;
	private View layoutMatchDetails;
	private TextView tvToggleMatchDetails;
	private ImageView ivToggleMatchDetailsImg;
	/**
	 * True means the match details are hidden, so the next tap on the toggle shows them.
	 */
	private boolean toggleMatchDetails = true;
	private View layoutMatchDetailsTitle;//赛程详情标题栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaijianginfo_detail_sports);
		findViewById();
	}
	
	/**
	 * Because stopProgressDialog nulls the field, each new load builds a fresh dialog with its own
	 * dismiss listener.
	 */
	private void startProgressDialog( ) {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs on any dismissal, including back or an outside touch, and sends an
					// interrupt to a worker still loading.
					if (null != workThread && workThread.isAlive()) {
						workThread.interrupt();
					}
				}
			});
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			// Dismissing also fires the dismiss listener above, so a live worker is interrupted
			// here too.
			load.dismiss();
			load = null;
		}
	}
	

	@Override
	protected void findViewById() {
		// Shown before the extras are read so it covers the whole load; the offline branch closes
		// it at once.
		startProgressDialog();
		listview = (ListView) findViewById(R.id.listview);
		listMatchDetails = (ListView) findViewById(R.id.listview_details);
		tvNumbers = (TextView) findViewById(R.id.tv_numbers);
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

		includeNoNetwork = findViewById(R.id.include_no_network);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);

		img_right.setOnClickListener(this);
		img_return.setOnClickListener(this);
		layoutMatchDetails = findViewById(R.id.layout_match_details);
		layoutMatchDetailsTitle = findViewById(R.id.layout_match_details_title);
		tvToggleMatchDetails = (TextView) findViewById(R.id.tv_details_toggle);
		ivToggleMatchDetailsImg = (ImageView) findViewById(R.id.iv_details_toggle_img);
		tvToggleMatchDetails.setOnClickListener(this);
		
		scroll = (ScrollView)findViewById(R.id.scroll_details);
		
		Button btnGoBetting = (Button)findViewById(R.id.btn_go_betting);
		btnGoBetting.setOnClickListener(this);
		
		// The bundle must be present; "qiu" carries the drawn result string.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		term = bundle.getString("term");
		type = bundle.getString("type");
		name = bundle.getString("name");
		result = bundle.getString("qiu");
		date = bundle.getString("date");
		sale = bundle.getString("sale");
		prizepool = bundle.getString("prizepool");
		lotteryType = bundle.getInt("lotteryType");
		txt_title.setText(name + "开奖");

		// Offline, the content layout is swapped for the no-network view and no load is started.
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
		// The result comes comma separated, so "3,1,0" is shown as "3 1 0".
		tvNumbers.setText(result.replace(",", " "));
		txt_qiu.setText(name);
		Utils utils = new Utils();
		utils.initImgType(img_kaijinginfo_tubiao, name);
		txt_term.setText("第" + term + "期");
		txt_date.setText(date);
		// A null or empty sale or prize pool shows "--" instead of an amount.
		if(!TextUtils.isEmpty(sale)){
			txt_sale.setText(Utils.getScientificNotation(sale) + "元");
		} else{
			txt_sale.setText("--");
		}
		if(!TextUtils.isEmpty(prizepool)){
			txt_prizepool.setText(Utils.getScientificNotation(prizepool) + "元");
		} else{
			txt_prizepool.setText("--");
		}
		// Shows placeholder prize rows until the real levels arrive in message 3.
		showLotteryInfo(null);
		// Message 1 makes the handler start the worker thread.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.img_right:
			// Passes the same keys the screen received, except sale and prize pool, on to the
			// history screen.
			Bundle bundle = new Bundle();
			bundle.putString("term", term);
			bundle.putString("type", type);
			bundle.putString("name", name);
			bundle.putString("qiu", result);
			bundle.putString("date", date);
			bundle.putInt("lotteryType", lotteryType);// 添加彩种的枚举类型
			openActivity(YTheLotterySpeciesHistoryActivity.class, bundle);
			break;
		case R.id.btn_go_betting:
			SkipActivity.Lottery(this, type, name);
			break;
		case R.id.tv_details_toggle:
			if(toggleMatchDetails) {
				layoutMatchDetails.setVisibility(View.VISIBLE);
				layoutMatchDetailsTitle.setVisibility(View.VISIBLE);
				ivToggleMatchDetailsImg.setImageResource(R.drawable.lottery_sports_arrow_up);
			}else {
				layoutMatchDetails.setVisibility(View.GONE);
				layoutMatchDetailsTitle.setVisibility(View.GONE);
				ivToggleMatchDetailsImg.setImageResource(R.drawable.lottery_sports_arrow_down);
			}
			// Flips the state only after the views are updated, so the next tap takes the other
			// branch.
			toggleMatchDetails = toggleMatchDetails ? false : true;
			break;
		}
	}
	
	/**
	 * 赛程详细比较
	 */
	private class ComparatorSportMatch implements Comparator<PhoneOpenMatch> {

		/**
		 * Compares bout indexes as integers, so "10" sorts after "9". If either index fails to
		 * parse, the exception is caught and the pair counts as equal.
		 */
		@Override
		public int compare(PhoneOpenMatch lhs, PhoneOpenMatch rhs) {
			
			int diff = 0;
			
			try{
				diff = Integer.valueOf(lhs.getBout_index()).compareTo(Integer.valueOf(rhs.getBout_index()));
			}catch (Exception e) {
			}
			return diff;
		}

	}
	
	/**
	 * Picks the adapter by lottery type. For "6cb", consecutive sorted matches are grouped in
	 * pairs, one pair per row, so 12 matches give 6 rows. "4cjq" and all other types get the flat
	 * list.
	 */
	protected void showDatas(List<PhoneOpenMatch> matchs) {
		if ("6cb".equals(type)) {
			final List<PhoneOpenMatch[]> data = new ArrayList<PhoneOpenMatch[]>();
			for (int i = 0; i < matchs.size(); i += 2) {
				PhoneOpenMatch[] item = new PhoneOpenMatch[]{ matchs.get(i), matchs.get(i + 1) };
				data.add(item);
			}

			LotteryInfoSportsBQCAdapter bqcAdapter = new LotteryInfoSportsBQCAdapter(ctxt, data);
			listMatchDetails.setAdapter(bqcAdapter);

		} else if ("4cjq".equals(type)) {

			LotteryInfoSportsJQCAdapter jqcAdapter = new LotteryInfoSportsJQCAdapter(ctxt, matchs);
			listMatchDetails.setAdapter(jqcAdapter);

		} else {

			LotteryInfoSportsAdapter matchAdapter = new LotteryInfoSportsAdapter(ctxt, matchs);
			listMatchDetails.setAdapter(matchAdapter);
		}
		
	}

	
	
	//以下是处理网络传递过来的数据
			private Runnable runnable = new Runnable() {
				// Runs off the main thread and fetches the match list first, then the prize
				// details, posting each result to the handler. Any exception closes the dialog and
				// is logged.
				public void run() {
					try {
						if (Utils.netWork(ctxt)) {
							
							List<PhoneOpenMatch> matchDetails = servier.phoneOpenMatch(type, term);
							// When Check.isNull reports no match list, nothing is posted for 25
							// and the dialog closes, but the prize fetch still runs.
							if (!Check.isNull(matchDetails)) {
								Message msgDetails = handler.obtainMessage();
								msgDetails.what = 25;
								msgDetails.obj = matchDetails;
								handler.sendMessage(msgDetails);
							} else {
								stopProgressDialog();
							}
							
							PhoneKjxq data = servier.phoneKjxq(type, term);
							Message msg = handler.obtainMessage();
							msg.obj = data;
							// With no detail data, msg.what stays 0, which the handler ignores in
							// its default case.
							if (!Check.isNull(data)) {
								msg.what = 3;
							} else {
								stopProgressDialog();
							}
							handler.sendMessage(msg);
						} else {
							// Network lost since the screen opened; the handler shows a toast and
							// closes the dialog.
							handler.sendEmptyMessage(21);
						}
					} catch (Exception e) {
						stopProgressDialog();
						Log.trace(e);
					}
				}
			};

			@SuppressLint("HandlerLeak")
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// Each message 1 starts a new thread on the shared runnable.
						workThread = new Thread(runnable);
						workThread.start();
						break;
					case 3:
						if (msg.obj != null) {
							PhoneKjxq kjxq = (PhoneKjxq) msg.obj;
							List<PrizeLevel> prizeLevelList = kjxq.getPrizeLevel();
							// An empty stop time shows "--".
							if(!kjxq.getStopSendPrizeTime().equals("")){
								txt_stop_term.setText(kjxq.getStopSendPrizeTime());
							}else{
								txt_stop_term.setText("--");
							}
							// Replaces the placeholder rows with the fetched prize levels.
							showLotteryInfo(prizeLevelList);
						}
						stopProgressDialog();
						break;
					case 6:
						stopProgressDialog();
						Toast.makeText(ctxt,
								ctxt.getResources().getString(R.string.net_work_no_cool),
								Toast.LENGTH_SHORT).show();
						break;
					case 21:
						stopProgressDialog();
						Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
						break;
					case 25:
						if (msg.obj != null) {
							List<PhoneOpenMatch> matchDetails = (List<PhoneOpenMatch>) msg.obj;
							ComparatorSportMatch comparator = new ComparatorSportMatch();
							// Sorts in place before choosing an adapter, so pairing for "6cb"
							// follows bout order.
							Collections.sort(matchDetails, comparator);
							showDatas(matchDetails);
						}
						// A live worker still has to fetch the prize details, and its message 3
						// closes the dialog, so close it here only when the worker has finished.
						if (null == workThread || !workThread.isAlive()) {
							stopProgressDialog();
						}
						break;
					default:
						break;
					}
				}
			};
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Action 2 is MotionEvent.ACTION_MOVE. A move is consumed only while the view sits at
		// scroll position 0, and every other event passes through.
		if (2 == event.getAction() && (view.getScrollY() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	private void showLotteryInfo(List<PrizeLevel> prizeLevelList) {
		// Null is treated as an empty list so the placeholder rows below get built.
		if(null==prizeLevelList)
			prizeLevelList = new ArrayList<PrizeLevel>();
		if (prizeLevelList != null) {

			// 显示开奖信息
			if(prizeLevelList.size()==0){
				// An empty list gets a blank "一等奖" row, and "14sfc" also gets a blank "二等奖" row.
				prizeLevelList.add(new PrizeLevel("一等奖","",""));
				if("14sfc".equals(type)){
					prizeLevelList.add(new PrizeLevel("二等奖","", ""));
				}
			}
			if (prizeLevelList.size() > 0) {
				adapter = new KaiJiangInfoDetileAdapter(ctxt, prizeLevelList);
				// More than 8 rows caps the list height at two fifths of the screen, for example
				// 1920 px gives 768 px, and the list scrolls within that.
				if (prizeLevelList.size() > 8) {
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) * 2 / 5);
					listview.setLayoutParams(mParams);
				}
				listview.setAdapter(adapter);
			}
		}
	}

}
