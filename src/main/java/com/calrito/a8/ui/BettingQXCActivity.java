/*
 * Runs the Seven Star (七星彩) betting basket screen: it lists selected bet lines, lets the user add
 * lines at random or through the number picker, and sets how many terms (1 to 20) and what
 * multiple to buy. The total is kept as lines × terms × multiple × 2 and redrawn after every
 * change. On submit it builds one code string from all lines, sends it through the public service
 * on a worker thread, and the Handler turns the reply into a success screen, a recharge prompt or
 * a toast. A group-buy path hands the same code string to another screen instead. A broadcast
 * receiver adds lines that arrive while the screen is open, and keyboard detection decides when
 * the stop-on-win checkbox for multi-term chasing is shown.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BetsAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.UserTraceDetail;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.BettingProtocolView;

import java.text.DecimalFormat;

public class BettingQXCActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, View.OnFocusChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Registered in Receive() and unregistered in onDestroy(), so it lives exactly as long as the
	 * activity.
	 */
	private BroadcastReceiver receiver;
	private LotteryBettingItem item;
	private ListView listView;
	private BetsAdapter adapter;
	private View footerView;

	private View txtAutoAdd;
	private View txtManulAdd;
	private TextView txtConfirm;
	private TextView txtDelete;
	private TextView txtTitle;
	private TextView txtHiti;
	private TextView btnHemai;
	private ImageView imgUphome;

	private EditText edtQi;
	private EditText edtBei;

	/**
	 * term and time first come from the launching intent and are then overwritten by the term-info
	 * task once it returns.
	 */
	private String term = "";
	private String time = "";
	/**
	 * num is the running count of bets across all lines. The add, delete and receive paths keep it
	 * in step with the adapter by adding or subtracting each line's getCount().
	 */
	private int num = 0;
	/**
	 * Derived only in setNumMoney() as num × qs × bs × 2. Read later by the purchase call and by
	 * the group-buy intent.
	 */
	private int money = 0;
	/**
	 * Terms (qs) and multiple (bs) both start at 1 and are re-parsed from the edit boxes right
	 * before a purchase.
	 */
	private int qs = 1;
	private int bs = 1;

	private TextView termInfo;
	private TextView termTime;
	private LinearLayout termLayout;

	private IPublicService service;

	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;
	/**
	 * Rebuilt at the start of startBetting() and startHemai(). The purchase thread reads it later,
	 * so it must be complete before message 1 is sent.
	 */
	private StringBuffer code;

	private CheckBox checkboxZhuiStop;
	private View dividerUpCheckbox;
	private LinearLayout layoutRoot;
	
	/**
	 * Tracks whether the stop-on-win checkbox is visible, so onFocusChange does not show it twice.
	 */
	private boolean isShowing = false;

	/**
	 * Worker body started by Handler message 1. It performs the network purchase off the UI thread
	 * and always posts message 2, with msg.obj left null if the call throws.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				String autoCancel = "";
				// The auto-cancel flag is sent only for multi-term purchases. With one term it
				// stays an empty string.
				if (qs > 1) {
					if (checkboxZhuiStop.isChecked()) {
						autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
					} else {
						autoCancel = UserTraceDetail.AUTOCANCEL_NO;
					}
				}
				// The amount fields are num × 2 × bs, the cost of a single term. For example, 3
				// bets at multiple 5 gives "30", while money (sent separately) also multiplies by
				// the term count.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), 22, "qxc", term,
						code.toString(), "" + num * 2 * bs, "" + bs, "2",
						"159", "" + money, "" + qs, autoCancel, "", "",
						"", "", "", "", "", "", "", "", "", "0", ""
								+ num * 2 * bs, "" + num * 2 * bs,
						"android");
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	/**
	 * One-shot AsyncTask that fetches the current term number and the sale deadline. It is
	 * executed once from findViewById(); an AsyncTask instance cannot be executed a second time.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PublicService service = new PublicService();
			PhoneTermInfo info = service.phoneTermInfo("qxc");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			} else {
				try {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					// A null or empty term or deadline hides the term bar instead of showing blank
					// text.
					if (term == null || time == null || term.equals("")
							|| time.equals("")) {
						termLayout.setVisibility(View.GONE);
					} else {
						termInfo.setText("第" + result.getTermNo() + "期");
						// Shows characters 5 to 15 of the stop-sale time, followed by the word for
						// "deadline". A shorter string throws, and the catch below swallows it.
						termTime.setText(result.getStopSaleTime().substring(
								5, 16)
								+ "截止");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// May be null when the purchase call threw or returned nothing. The null check
				// further down turns that into a network toast.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Issues a second phoneBuy with the same arguments plus the first reply's status,
				// or an empty string when there was no reply. It runs on its own thread and its
				// result is ignored.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String autoCancel = "";
						if (qs > 1) {
							if (checkboxZhuiStop.isChecked()) {
								autoCancel = UserTraceDetail.AUTOCANCEL_WIN;
							} else {
								autoCancel = UserTraceDetail.AUTOCANCEL_NO;
							}
						}
						service.phoneBuy(u.getUsername(), u.getUserpassword(),
								22, "qxc", term, code.toString(), "" + num * 2
										* bs, "" + bs, "2", "159", "" + money,
										"" + qs, autoCancel, "", "", "", "", "",
										"", "", "", "", "", "", "0", ""
												+ num * 2 * bs, ""
												+ num * 2 * bs, "android",
										obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// Status "_0000" opens the success screen with the term from the reply. "0"
					// does the same but uses the locally fetched term and always marks statu "0".
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "七星彩");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						// statu "0" is passed only for multi-term purchases on this branch.
						if (qs > 1) {
							intent.putExtra("statu", "0");
						}
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("type", "七星彩");
						intent.putExtra("term", term);
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							double distance = money
									- (Double
											.parseDouble(TextUtils.isEmpty(u
													.getBalance()) ? "0" : u
													.getBalance())
											+ Double.parseDouble(TextUtils
													.isEmpty(u.getCaijin()) ? "0"
													: u.getCaijin()));
							// The pattern keeps at least one integer digit and exactly two
							// decimals.
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance),
									BettingQXCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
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
			}
		}
	};
	private boolean isKeyboardShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_qxc);
		findViewById();
		initView();
		Receive();
	}

	@Override
	protected void findViewById() {
		Intent intent = getIntent();
		// The first bet line passed in by the launching screen. initView() adds it without a null
		// check, so the launcher must always supply it.
		item = intent
				.getParcelableExtra("obj");
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");
		
		layoutRoot = (LinearLayout)findViewById(R.id.layout_root);
		dividerUpCheckbox = findViewById(R.id.divider_up_checkbox);
		checkboxZhuiStop = (CheckBox) findViewById(R.id.checkbox_zhui_stop);
		service = new PublicService();
		listView = (ListView) findViewById(R.id.include_listview);
		
		footerView = new BettingProtocolView(this);
		// The protocol footer is added before setAdapter. setFooterViewVisible() later hides it
		// whenever num is 0.
		listView.addFooterView(footerView);
		
		adapter = new BetsAdapter(this);
		listView.setAdapter(adapter);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		txtAutoAdd = findViewById(R.id.add_aut_lottery_bet);
		txtManulAdd = findViewById(R.id.add_man_lottery_bet);
		txtConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtDelete = (TextView) findViewById(R.id.toolbar_delete);
		txtDelete.setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		imgUphome = (ImageView) findViewById(R.id.btn_back);
		edtQi = (EditText) findViewById(R.id.edt_qi);
		edtBei = (EditText) findViewById(R.id.edt_bei);
		imgUphome.setOnClickListener(this);
		txtAutoAdd.setOnClickListener(this);
		txtManulAdd.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);
		txtDelete.setOnClickListener(this);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		task.execute();
		txtConfirm.setText("提交彩店");
	}

	@Override
	protected void initView() {
		hideCheckBox();
		adapter.addItem(0, item);
		num = item.getCount();
		txtTitle.setText(item.getTypeName());
		btnHemai.setText("发起合买");
		setNumMoney();
		adapter.notifyDataSetChanged();
		checkboxZhuiStop.setChecked(true);

		edtQi.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = edtQi.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					try {
						// Values above 20 are clamped. setText("20") fires this watcher again, and
						// that pass takes the else branch with 20.
						if (Integer.parseInt(content) > 20) {
							qs = 20;
							edtQi.setText("20");
							Toast.makeText(ctxt, R.string.xh_qishu_20_txt_hiti,
									Toast.LENGTH_SHORT).show();
							setNumMoney();
						} else {
							qs = Integer.parseInt(content);
							setNumMoney();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty box counts as 0 terms, so the total shows 0 until a number is
					// typed. Non-numeric text is caught and leaves qs unchanged.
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
		edtQi.setOnFocusChangeListener(this);
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		edtBei.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					// The multiple is capped at BettingUtils.MAX_MULTIPLE. As with the term box,
					// setText re-enters this watcher with the capped value.
					if (Integer.parseInt(s.toString()) > BettingUtils.MAX_MULTIPLE) {
						bs = BettingUtils.MAX_MULTIPLE;
						edtBei.setText("50000");
						setNumMoney();
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						bs = Integer.parseInt(s.toString());
						setNumMoney();
					}

				} else {
					// An empty multiple box is treated as 0 for the live total. startBetting()
					// rejects it before any purchase.
					bs = 0;
					setNumMoney();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, because lines may have been added while another screen was
		// in front.
		setFooterViewVisible();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.toolbar_delete:
			// Clears all lines and resets terms and multiple to 1. The setText calls also fire the
			// watchers, which set qs and bs to 1 again.
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			edtQi.setText("1");
			edtBei.setText("1");
			qs = 1;
			bs = 1;
			num = 0;
			setNumMoney();
			break;
		case R.id.add_man_lottery_bet:
			ManulAdd();
			break;
		case R.id.add_aut_lottery_bet:
			AutoAdd();
			setFooterViewVisible();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			startHemai();
			break;
		// The tag set in onItemChanged carries the line to remove. Its bet count is subtracted
		// from num so the total stays in step with the list.
		case R.id.img_del_lottery_bet:
			ImageView imageView = (ImageView) v
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem imgTag = (LotteryBettingItem) imageView.getTag();
			adapter.removeItem(imgTag);
			adapter.notifyDataSetChanged();
			num -= imgTag.getCount();
			setNumMoney();
			setFooterViewVisible();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						// Confirming closes this basket and reopens the Seven Star number picker.
						case R.id.dialog_confirm:
							allDialog.cancel();
							finish();
							Intent intent = new Intent(
									BettingQXCActivity.this,
									LotteryQXCActivity.class);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LotteryBettingItem item = (LotteryBettingItem) adapter
				.getItem(position);
		LayoutInflater inflater = LayoutInflater.from(ctxt);
		View view = inflater.inflate(R.layout.item_betting_szc, parent, false);
		TextView type_code = (TextView) view.findViewById(R.id.txt_bet_code_red);
		TextView typeBlue = (TextView) view.findViewById(R.id.txt_bet_code_blue);
		TextView type_other = (TextView) view.findViewById(R.id.txt_bet_other);
		TextView type_count = (TextView) view.findViewById(R.id.txt_bet_count);
		ImageView type_del = (ImageView) view
				.findViewById(R.id.img_del_lottery_bet);
		View divider = view.findViewById(R.id.divider);

		String showCode = item.getTypeShowCode();
		String other = item.getTypeother();
		int count = item.getCount();

		type_code.setText(showCode);
		type_other.setText(other);
		type_count.setText(Html.fromHtml(Utils.getScientificNotation(""
				+ count)
				+ "注 <font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + (count * 2))
				+ "</font>元"));
		typeBlue.setVisibility(View.GONE);
		// The first row hides its divider, so no line appears above the top entry.
		if (position == 0) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// Storing the line on the delete icon lets onClick know which entry to remove.
		type_del.setTag(item);
		type_del.setOnClickListener(this);
		return view;
	}

	private void startProgressDialog() {
		// Reuses an existing dialog instance. stopProgressDialog() nulls it, so the next call
		// creates a new one.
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

	private void Receive() {
		final String action = "com.159cai.lotteryitem.qxc";
		IntentFilter filter = new IntentFilter(action);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each LotteryBettingItem received on this action is pushed to the top of the list
				// and its count is added to num.
				if (intent.getAction().equals(action)) {
					item = intent.getParcelableExtra("obj");
					if(item != null){
						adapter.addItem(0, item);
						adapter.notifyDataSetChanged();
						num = num + (item.getCount());
						setNumMoney();
					}
				}
			}
		};
		// From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void setNumMoney() {
		// For example, 3 bets × 2 terms × 5 multiple × 2 = 60.
		money = num * qs * bs * 2;
		txtHiti.setText(Html.fromHtml(Utils.getScientificNotation(""
				+ num)
				+ "注 共<font color='#E13E3F'>"
				+ Utils.getScientificNotation(""
						+ money)
				+ "</font>元"));
	}

	private void setFooterViewVisible(){
		if(num == 0){
			footerView.setVisibility(View.GONE);
		}else{
			footerView.setVisibility(View.VISIBLE);
		}
	}
	private void AutoAdd() {
		// Builds seven positions, each taken from the first element of a new
		// MakeRandomUtil.getBall() list and joined with commas. The display copy swaps each comma
		// for " | ".
		StringBuffer buffer = new StringBuffer();
		buffer.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0));
		item = new LotteryBettingItem(
				"七星彩", buffer.toString(), "", buffer.toString()
						.replace(",", " | "), "单式投注", 1, 2);
		adapter.addItem(0, item);
		// num is incremented by one here, matching a single-bet line.
		num++;
		adapter.notifyDataSetChanged();
		setNumMoney();
	}

	private void ManulAdd() {
		// "to" = 1 is passed to the picker when it is opened from this basket.
		Intent intent = new Intent(this, LotteryQXCActivity.class);
		intent.putExtra("to", 1);
		startActivity(intent);
	}

	private void startBetting() {
		code = new StringBuffer();
		// A user with no username is sent to the login screen, and nothing is submitted.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (adapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				// Both boxes must be non-empty and each value must be at least 1 before
				// submitting.
				if (TextUtils.isEmpty(edtQi.getText().toString()) || TextUtils.isEmpty(edtBei.getText().toString())) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					qs = Integer.parseInt(edtQi.getText().toString());
					bs = Integer.parseInt(edtBei.getText().toString());
					if (qs < 1 || bs < 1) {
						Toast.makeText(this, R.string.xh_qi_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						setNumMoney();
						startProgressDialog();
						for (int i = 0; i < adapter.getCount(); i++) {
							LotteryBettingItem bettingItem = (LotteryBettingItem) adapter
									.getItem(i);
							// Every line becomes "RCode:1:1;" and the final semicolon is removed;
							// for example, lines "a" and "b" give "a:1:1;b:1:1". The adapter has
							// at least one line here, so deleteCharAt has a character to remove.
							code.append(bettingItem.getTypeRCode() + ":1:1;");
						}
						code.deleteCharAt(code.length() - 1);
						// The purchase runs through the Handler: message 1 starts the worker, and
						// the worker answers with message 2.
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	private void startHemai() {
		code = new StringBuffer();
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (adapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				if (edtQi.getText().toString().equals("") || edtBei.getText().toString().equals("")) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					qs = Integer.parseInt(edtQi.getText().toString());
					bs = Integer.parseInt(edtBei.getText().toString());
					// The group-buy path accepts only a single term (qs must be 1) and a multiple
					// of at least 1.
					if (qs > 1 || bs < 1) {
						Toast.makeText(this, R.string.xh_qi_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						setNumMoney();
						startProgressDialog();
						for (int i = 0; i < adapter.getCount(); i++) {
							LotteryBettingItem bettingItem = (LotteryBettingItem) adapter
									.getItem(i);
							code.append(bettingItem.getTypeRCode() + ":1:1;");
						}
						code.deleteCharAt(code.length() - 1);
						// Group buy does not call the service here. It forwards the joined codes,
						// term, total money and multiple to BettingHeMaiActivity.
						Intent intent = new Intent(ctxt,
								BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "qxc");
						intent.putExtra("term", term);
						intent.putExtra("money", money);
						intent.putExtra("multiple", bs);
						stopProgressDialog();
						startActivity(intent);
					}
				}
			}
		}
	}
	
	private void hideCheckBox(){
		isShowing = false;
		dividerUpCheckbox.setVisibility(View.GONE);
		checkboxZhuiStop.setVisibility(View.GONE);
	}
	
	private void showCheckBox(){
		isShowing = true;
		dividerUpCheckbox.setVisibility(View.VISIBLE);
		checkboxZhuiStop.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.edt_qi:
			if(!hasFocus){
				hideCheckBox();
			}else{
				if(isKeyboardShowing && !isShowing){
					showCheckBox();
				}
			}
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// a large height difference means the soft keyboard is open
		int heightDiff = layoutRoot.getRootView().getHeight() - layoutRoot.getHeight();
		// A height gap above 100 pixels between the root view and the layout is read as an open
		// keyboard. The checkbox is toggled only while the term box has focus.
		if (heightDiff > 100) {
			isKeyboardShowing = true;
			if(edtQi.isFocused()){
				showCheckBox();
			}
		}else{
			isKeyboardShowing = false;
			if(edtQi.isFocused()){
				hideCheckBox();
			}
		}
	}
}
