/*
 * Lets the user build a list of lottery bets for one play type, choose a period count (qs) and a
 * multiple (bs), and submit the purchase. onCreate wires the views, starts an AsyncTask that
 * fetches the current term and stop-sale time, seeds the list from the launching Intent, and
 * registers a receiver that appends more items of the same type. num, qs and bs feed setNumMoney,
 * which shows the running total. On confirm the list is encoded into Code, and a Handler message
 * starts a worker thread that calls phoneBuy. A second message carries the result back to the main
 * thread, which opens a success screen, a recharge dialog or a toast.
 */
package com.calrito.a8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BetsAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;

import java.text.DecimalFormat;

/**
 * 重庆时时彩投注界面
 * 
 */
public class BettingSSCActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {
	/**
	 * Registered in Receive and unregistered in onDestroy, so both must stay paired to the same
	 * instance.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Holds the bet rows; its getCount drives both the empty-list check and the loops that build
	 * Code.
	 */
	private BetsAdapter adapter;
	private TextView txtAutoAdd;
	private TextView txtManulAdd;
	private TextView txtConfirm;
	private TextView txtDelete;
	private TextView txtTitle;
	private TextView txtHiti;
	private TextView termInfo;
	private TextView termTime;
	private ListView listView;
	private EditText edtQi;
	private EditText edtBei;
	/**
	 * Most recent item received from the Intent, the broadcast or AutoAdd; it is overwritten each
	 * time and is not the list itself.
	 */
	private LotteryBettingItem item;

	private ImageButton imgUphome;

	private LinearLayout termLayout;

	private IPublicService service;

	/**
	 * Filled by the term AsyncTask; term stays "" if that task fails or has not finished, and the
	 * purchase call still sends it.
	 */
	private String term = "", time = "";
	/**
	 * num is the bet count summed over all rows, qs the periods, bs the multiple, and money the
	 * total cost; type selects the encoding in onClick and the random pick in AutoAdd, and -1
	 * means no type was passed.
	 */
	private int num = 0, money = 0, qs = 1, bs = 1, type = -1;

	/**
	 * Rebuilt on each confirm and read later by the purchase threads, so it must be complete
	 * before message 1 is sent.
	 */
	private StringBuffer Code;

	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_ssc);

		// Must run before initView, because initView uses the adapter and EditTexts created here.
		findViewById();

		initView();

		// Registers the receiver last, after type is read from the Intent, since onReceive
		// compares against it.
		Receive();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in Receive during onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void findViewById() {
		// Used by the purchase threads; the term AsyncTask makes its own PublicService instance
		// instead.
		service = new PublicService();

		listView = (ListView) findViewById(R.id.listview_betting);
		// The adapter is given this activity, which implements IAdapterChange; onItemChanged below
		// supplies each row view.
		adapter = new BetsAdapter(this);
		listView.setAdapter(adapter);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		txtAutoAdd = (TextView) findViewById(R.id.add_aut_lottery_bet);
		txtManulAdd = (TextView) findViewById(R.id.add_man_lottery_bet);
		txtConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtDelete = (TextView) findViewById(R.id.toolbar_delete);
		txtTitle = (TextView) findViewById(R.id.actionbar_title);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);

		edtQi = (EditText) findViewById(R.id.edt_qi);
		edtBei = (EditText) findViewById(R.id.edt_bei);

		imgUphome.setOnClickListener(this);
		txtAutoAdd.setOnClickListener(this);
		txtManulAdd.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);
		txtDelete.setOnClickListener(this);

		// An AsyncTask instance runs only once, and this field instance is executed a single time
		// here, from onCreate.
		task.execute();
	}

	@Override
	protected void initView() {

		Intent intent = getIntent();
		// The launching Intent is expected to carry a LotteryBettingItem under "obj";
		// item.getCount() below needs it to be non-null.
		type = intent.getIntExtra("type", -1);
		item = intent.getParcelableExtra("obj");
		adapter.addItem(item);
		num = item.getCount();

		txtTitle.setText(item.getTypeName());

		setNumMoney();

		adapter.notifyDataSetChanged();

		edtQi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field sets the value to 0, so the total shows 0 until a number is
				// typed; confirm later rejects an empty or zero value.
				if (!s.toString().equals("")) {
					// Input longer than two digits is clamped to 99. The setText call fires this
					// watcher again with "99", which then takes the parse branch and sets qs to 99
					// once more.
					if (s.toString().length() > 2) {
						qs = 99;
						edtQi.setText("99");
						setNumMoney();
						Toast.makeText(ctxt, R.string.xh_scqishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						qs = Integer.parseInt(s.toString());
						setNumMoney();
					}
				} else {
					qs = 0;
					setNumMoney();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtBei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					// Same clamping as the period field, but with three digits: any input of four
					// or more characters becomes 999.
					if (s.toString().length() > 3) {
						bs = 999;
						edtBei.setText("999");
						setNumMoney();
						Toast.makeText(ctxt, R.string.xh_scbeishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						bs = Integer.parseInt(s.toString());
						setNumMoney();
					}
				} else {
					bs = 0;
					setNumMoney();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.actionbar_uphome:
			finish();
			break;
		// 去付款
		case R.id.toolbar_confirm:
			Code = new StringBuffer();
			// With no username, the user is sent to login (index -1) and nothing is submitted.
			if (u.username == null || u.username.equals("")) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(BettingSSCActivity.this,
						YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
				return;
			}

			if (adapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (edtQi.getText().toString().equals("")) {
				Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (edtBei.getText().toString().equals("")) {
				Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Re-reads both fields so qs and bs match the text exactly, whatever the watchers last
			// stored.
			qs = Integer.parseInt(edtQi.getText().toString());
			bs = Integer.parseInt(edtBei.getText().toString());

			if (qs < 1 || bs < 1) {
				Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			setNumMoney();

			startProgressDialog();

			LotteryBettingItem bettingItem = null;

			// Each row is written as its code plus a fixed suffix and a ';'. For example, type 2
			// with rows "1,2" and "3,4" gives "1,2:4:1;3,4:4:1" once the trailing ';' is deleted.
			// Type 0 uses getTypeBCode and the others use getTypeRCode. For any other type Code
			// stays empty.
			switch (type) {
			case 0:
				for (int i = 0; i < adapter.getCount(); i++) {
					bettingItem = (LotteryBettingItem) adapter.getItem(i);
					Code.append(bettingItem.getTypeBCode() + ":6:1;");
				}
				Code.deleteCharAt(Code.length() - 1);

				break;

			case 1:
				for (int i = 0; i < adapter.getCount(); i++) {
					bettingItem = (LotteryBettingItem) adapter.getItem(i);
					Code.append(bettingItem.getTypeRCode() + ":5:1;");
				}
				Code.deleteCharAt(Code.length() - 1);
				break;

			case 2:
				for (int i = 0; i < adapter.getCount(); i++) {
					bettingItem = (LotteryBettingItem) adapter.getItem(i);
					Code.append(bettingItem.getTypeRCode() + ":4:1;");
				}
				Code.deleteCharAt(Code.length() - 1);
				break;

			case 3:
				for (int i = 0; i < adapter.getCount(); i++) {
					bettingItem = (LotteryBettingItem) adapter.getItem(i);
					Code.append(bettingItem.getTypeRCode() + ":3:1;");
				}
				Code.deleteCharAt(Code.length() - 1);
				break;

			case 5:
				for (int i = 0; i < adapter.getCount(); i++) {
					bettingItem = (LotteryBettingItem) adapter.getItem(i);
					Code.append(bettingItem.getTypeRCode() + ":1:1;");
				}
				Code.deleteCharAt(Code.length() - 1);
				break;

			default:
				break;
			}

			// Message 1 makes the handler start the background purchase thread; the progress
			// dialog stays up until message 2 arrives.
			handler.sendEmptyMessage(1);

			break;
		// 清空投注列表
		case R.id.toolbar_delete:
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			// Setting "1" also fires the watchers, which set qs and bs to 1; the explicit
			// assignments give the same result.
			edtQi.setText("1");
			edtBei.setText("1");
			qs = 1;
			bs = 1;
			num = 0;
			setNumMoney();
			break;
		// 手动选择号码
		case R.id.add_man_lottery_bet:
			ManulAdd();
			break;
		// 随机选择号码
		case R.id.add_aut_lottery_bet:
			AutoAdd();
			break;
		// 删除所选的项目
		case R.id.img_del_lottery_bet:
			// v is the delete icon itself, whose id matches, so findViewById returns v; its tag
			// was set in onItemChanged.
			ImageView imageView = (ImageView) v
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem imgTag = (LotteryBettingItem) imageView.getTag();
			adapter.removeItem(imgTag);
			adapter.notifyDataSetChanged();
			// Subtracts that row's own count, so num stays the sum of counts over the remaining
			// rows.
			num = num - imgTag.getCount();
			setNumMoney();
			break;

		default:
			break;
		}

	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LotteryBettingItem item = (LotteryBettingItem) adapter.getItem(position);

		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.lottery_bet_item, parent, false);

		TextView type_code = (TextView) view.findViewById(R.id.txt_bet_code);
		TextView type_other = (TextView) view.findViewById(R.id.txt_bet_other);
		TextView type_count = (TextView) view.findViewById(R.id.txt_bet_count);
		ImageView type_del = (ImageView) view
				.findViewById(R.id.img_del_lottery_bet);
		RelativeLayout type_layout = (RelativeLayout) view
				.findViewById(R.id.layout_lottery_bet);

		String rCode = item.getTypeRCode();
		String other = item.getTypeother();
		int count = item.getCount();

		type_code
				.setText(Html.fromHtml("<font color=#c0374a>" + rCode));
		type_other.setText(other);
		// Each bet costs 2, so a row with count 3 reads "3注6元".
		type_count.setText(count + "注" + count * 2 + "元");

		// Rows alternate between two background colors by even or odd position.
		if (position % 2 == 0) {
			type_layout.setBackgroundResource(R.color.all_types_item_bai_bg);
		} else {
			type_layout.setBackgroundResource(R.color.all_types_item_hui_bg);
		}

		// The tag and this listener let onClick's img_del_lottery_bet case find and remove the
		// exact item.
		type_del.setTag(item);
		type_del.setOnClickListener(this);

		return view;
	}

	private void startProgressDialog() {
		// Reuses the dialog until stopProgressDialog clears it, after which a new one is created
		// on the next show.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 获得期号
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info = new PublicService().phoneTermInfo("cqssc");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result hides the term row and shows the network toast; term and time keep
			// their previous values.
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
				return;
			}

			term = result.getTermNo();
			time = result.getStopSaleTime();

			// A missing or empty term or stop time also hides the term row.
			if (term == null || time == null || term.equals("")
					|| time.equals("")) {
				termLayout.setVisibility(View.GONE);
				return;
			}

			termLayout.setVisibility(View.VISIBLE);
			termInfo.setText(Html.fromHtml("期号：<font color=#fe932f>"
					+ result.getTermNo() + "</font"));

			// Drops the first five characters of the stop-sale time before display.
			termTime.setText(Html.fromHtml("截止时间：" + result.getStopSaleTime().substring(5)));

		}

	};

	private void setNumMoney() {
		// Each bet costs 2 per period per multiple; for example num 3, qs 2 and bs 5 give 3*2*5*2
		// = 60.
		money = num * qs * bs * 2;
		txtHiti.setText(Html
				.fromHtml("共" + num + "注" + qs + "期" + bs + "倍," + "<font color=red>"
						+ money + "</font>元"));
	}

	private void Receive() {
		IntentFilter filter = new IntentFilter(
				"com.159cai.lotteryitem.ssc");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only items whose "type" extra equals this screen's type are added, so picks for
				// other play types are ignored.
				if (intent.getAction().equals("com.159cai.lotteryitem.ssc")) {
					item = intent.getParcelableExtra("obj");
					if (item != null
							&& type == intent.getIntExtra("type", -1)) {
						adapter.addItem(item);
						adapter.notifyDataSetChanged();
						num = num + item.getCount();
						setNumMoney();
					}
				}
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is registered as not exported, so only broadcasts allowed
			// under that flag reach it.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * 随机添加到列表中
	 */
	private void AutoAdd() {
		StringBuffer buffer = null;
		StringBuffer buffer2 = null;

		switch (type) {
		// 五星随机选择
		case 5:
			buffer = new StringBuffer();
			buffer.append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0));

			item = new LotteryBettingItem("时时彩", buffer.toString(), "", "五星直选", 1, 2);
			adapter.addItem(item);
			num++;
			break;

		// 三星随机选择
		case 3:
			buffer = new StringBuffer();
			buffer.append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0));

			item = new LotteryBettingItem("时时彩", buffer.toString(), "", "三星直选", 1, 2);
			adapter.addItem(item);
			num++;
			break;
		// 二星随机选择
		case 2:
			buffer = new StringBuffer();
			buffer.append(MakeRandomUtil.getBall().get(0))
					.append(",").append(MakeRandomUtil.getBall().get(0));

			item = new LotteryBettingItem("时时彩", buffer.toString(), "", "二星直选", 1, 2);
			adapter.addItem(item);
			num++;
			break;
		// 一星随机选择
		case 1:
			buffer = new StringBuffer();
			buffer.append(MakeRandomUtil.getBall().get(0));

			item = new LotteryBettingItem("时时彩", buffer.toString(), "", "一星直选", 1, 2);
			adapter.addItem(item);
			num++;
			break;
		// 大小单双随机选择
		case 0:
			// Picks two indices into the lottery_sc_dsdx array, one for shiwei and one for gewei.
			// The display text comes from the array entries, while buffer2 maps each index to a
			// code: 0→"5", 1→"4", 2→"2", 3→"1". For example, shiwei 1 and gewei 3 give the code
			// "4,1".
			String[] dsdx = getResources().getStringArray(
					R.array.lottery_sc_dsdx);

			buffer = new StringBuffer();
			buffer2 = new StringBuffer();

			int gewei = MakeRandomUtil.getDBall().get(0);
			int shiwei = MakeRandomUtil.getDBall().get(0);

			buffer.append(dsdx[shiwei]).append(",").append(dsdx[gewei]);

			switch (shiwei) {
			case 0:
				buffer2.append("5");
				break;
			case 1:
				buffer2.append("4");
				break;
			case 2:
				buffer2.append("2");
				break;
			case 3:
				buffer2.append("1");
				break;

			default:
				break;
			}

			buffer2.append(",");

			switch (gewei) {
			case 0:
				buffer2.append("5");
				break;
			case 1:
				buffer2.append("4");
				break;
			case 2:
				buffer2.append("2");
				break;
			case 3:
				buffer2.append("1");
				break;

			default:
				break;
			}

			item = new LotteryBettingItem("时时彩", buffer.toString(),
					buffer2.toString(), "大小单双", 1, 2);
			adapter.addItem(item);
			num++;
			break;

		// Any other type adds nothing, but the list and total are still refreshed below.
		default:
			break;
		}

		adapter.notifyDataSetChanged();
		setNumMoney();
	}

	/**
	 * 手动添加
	 */
	private void ManulAdd() {
		Intent intent = new Intent(this, LotterySCActivity.class);
		// Passes type so the picker works on the same play type; the receiver in Receive only
		// accepts items that carry the same type.
		intent.putExtra("to", 1);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 购彩
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread and reads num, bs, qs, term, Code and money as they stood
			// when the thread started.
			Message msg = handler.obtainMessage();

			try {

				// The amount arguments num*2*bs are the cost of one period, while money covers all
				// periods. For example, num 3 and bs 5 give 30, and with qs 2 money is 60.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), 22, "cqssc", term, Code.toString(),
						(num * 2 * bs) + "", bs + "", "2", "159", money + "",
						qs + "", "", "", "", "", "", "",
						"", "", "", "", "", "",
						"0", (num * 2 * bs) + "", (num * 2 * bs) + "",
						"android");

				msg.obj = obj;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// what is set to 2 even when phoneBuy throws, and then msg.obj stays null, so the
			// handler shows the network-failure toast.
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and can
	 * update views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 购买彩票
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			// 处理购买了彩票的结果
			case 2:

				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();

				// Calls phoneBuy again on a separate thread with the same arguments plus the
				// returned status, or "" when there is no result; its return value is ignored.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(),
								22, "cqssc", term, Code.toString(),
								(num * 2 * bs) + "", bs + "", "2", "159",
								money + "", qs + "", "", "", "", "", "", "",
								"", "", "", "", "", "", "0",
								(num * 2 * bs) + "", (num * 2 * bs) + "",
								"android", obj != null ? obj.getStatus() : "");

					}
				}).start();

				if (obj != null) {
					// 购彩成功
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "时时彩");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("type", "时时彩");
						intent.putExtra("term", term);
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						double d = 0;
						try {
							// Computes the shortfall as money minus balance plus caijin, with
							// empty values read as 0. For example, money 60, balance "20" and
							// caijin "" give 40, shown as "40.00". A non-numeric value skips the
							// dialog.
							d = money
									- (Double.parseDouble(TextUtils
											.isEmpty(u.getBalance()) ? "0" : u
											.getBalance()) + Double
											.parseDouble(TextUtils.isEmpty(u
													.getCaijin()) ? "0" : u
													.getCaijin()));

							DecimalFormat df = new DecimalFormat("######0.00");

							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(d),
									BettingSSCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else {
						// Any other status shows the message returned with the result.
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

}
