/*
 * Shows a ticket of 3D or PLS bets, lets the user add random bets or pick more on a selection
 * screen, set a term count (qiEdt) and a multiple (beiEdt), and then either buy directly or hand
 * the codes to a group-buy screen. A direct buy flows from startBetting, which builds the code
 * string, to handler message 1, which starts a worker thread running runnable; runnable calls
 * phoneBuy and posts message 2 back to the handler, which routes on the returned status. The note
 * total allCount, the counts qiShu and beiShu, codes, term and lottery are shared fields kept in
 * step by the click handlers, text watchers and broadcast receivers. onCreate must run
 * findViewById, then initView (which sets lottery and type), then Receive, which reads lottery to
 * choose its receiver.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BetsAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneLogin;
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
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class BettingZXActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, View.OnFocusChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Term-count and multiple inputs; their text watchers and setNumMoney copy their parsed values
	 * into qiShu and beiShu.
	 */
	private EditText qiEdt, beiEdt;
	private TextView termInfo, termTime;
	private TextView txtTitle, btnDelete, btnConfirm, btnHemai, txtHiti;
	private ImageView imgUphome;
	private View txtAddMan, txtAddAut;
	private ListView zxListView;
	private BetsAdapter zxAdapter;
	private IPublicService service = new PublicService();
	/**
	 * Built fresh by startBetting or startHemai as "code:x:y" entries joined by ';', then read by
	 * runnable on the worker thread.
	 */
	private StringBuffer codes;
	/**
	 * Total notes across all rows in zxAdapter; each note is priced at 2, so the displayed money
	 * is allCount * 2 * qiShu * beiShu.
	 */
	private int allCount = 0;
	private int qiShu, beiShu;
	/**
	 * Play index 0, 3 or 6 taken from the launching intent; it stays -1 if the intent carried
	 * another value, and then no random bet is added and no codes are built.
	 */
	private int type = -1;
	private LinearLayout termLayout;
	private DeleteDialog dialog;
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;

	private BroadcastReceiver fc3dReceiver, plsReceiver;
	private String lottery;
	private View footerView;
	private String term, time;
	
	/**
	 * True while the stop-on-win checkbox row is visible; onFocusChange reads it so the row is not
	 * shown twice.
	 */
	private boolean isShowing = false;
	private LinearLayout layoutRoot;
	private View dividerUpCheckbox;
	private CheckBox checkboxZhuiStop;
	/**
	 * Runs on a worker thread started by handler message 1 and always posts message 2, whose obj
	 * stays null when phoneBuy throws, so the handler can report a network failure.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String isStopBuy;
			TouZhuJieGuo infos;
			Message msg = handler.obtainMessage();
			try {
				// The stop-on-win flag is sent only for multi-term buys; a single-term buy sends
				// an empty string whatever the checkbox shows.
				if (qiShu > 1) {
					if (checkboxZhuiStop.isChecked()) {
						isStopBuy = UserTraceDetail.AUTOCANCEL_WIN;
					} else {
						isStopBuy = UserTraceDetail.AUTOCANCEL_NO;
					}
				} else {
					isStopBuy = "";
				}
				
				// Per-term amount is allCount * 2 * beiShu and the total multiplies in qiShu too;
				// with 3 notes, multiple 2 and 5 terms that is 12 per term and 60 in all.
				infos = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), 22, lottery, term,
						codes.toString(), "" + allCount * 2 * beiShu,
						"" + beiShu, "2", "159", "" + allCount
								* 2 * qiShu * beiShu, "" + qiShu, isStopBuy,
						"", "", "", "", "", "", "", "", "", "", "", "0", ""
								+ (allCount * 2 * beiShu), ""
								+ (allCount * 2 * beiShu), "android");
				msg.obj = infos;
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Runs on the main thread, so UI work from the buy result happens here rather than in
	 * runnable.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 only moves the network call off the main thread; startBetting has
				// already filled codes and shown the progress dialog.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				
				// Sends a further phoneBuy call on its own thread with the same arguments plus the
				// returned status, or an empty string when obj is null; its result is ignored.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String isStopBuy;
						if (qiShu > 1) {
							if (checkboxZhuiStop.isChecked()) {
								isStopBuy = UserTraceDetail.AUTOCANCEL_WIN;
							} else {
								isStopBuy = UserTraceDetail.AUTOCANCEL_NO;
							}
						} else {
							isStopBuy = "";
						}
						
						service.phoneBuy(u.getUsername(),
								u.getUserpassword(), 22, lottery, term,
								codes.toString(), "" + allCount * 2 * beiShu,
								"" + beiShu, "2", "159", "" + allCount
										* 2 * qiShu * beiShu, "" + qiShu, isStopBuy,
										"", "", "", "", "", "", "", "", "", "", "", "0", ""
												+ (allCount * 2 * beiShu), ""
												+ (allCount * 2 * beiShu), "android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				
				if (obj != null) {
					// "_0000" takes the lottery name from the server response, while "0" below
					// takes it from this screen's lottery and term and always marks the result
					// with statu "0".
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						String type = null;
						if (obj.getLotteryType().equals("pls")) {
							type = "排列三";
						} else if (obj.getLotteryType().equals("3d")) {
							type = "福彩3D";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						// Only multi-term buys add the statu extra in this branch.
						if (qiShu > 1) {
							intent.putExtra("statu", "0");
						}
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						String type = null;
						if (lottery.equals("pls")) {
							type = "排列三";
						} else if (lottery.equals("3d")) {
							type = "福彩3D";
						}

						intent.putExtra("type", type);
						intent.putExtra("term", term);
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// Empty balance or caijin strings count as 0 so parseDouble does not
							// throw on them; any other unparsable value is caught below and no
							// dialog appears.
							double distance = allCount * 2 * qiShu * beiShu
									- (Double.parseDouble(TextUtils.isEmpty(u
											.getBalance()) ? "0" : u.getBalance())
											+ Double.parseDouble(TextUtils.isEmpty(u
													.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance),BettingZXActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Message 6 reports a network failure and closes the delete dialog as well as the
			// progress dialog.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			// Message 8 expects a PhoneLogin in obj; a "_0000" status closes the dialog and
			// broadcasts the item-types add action so listeners can refresh.
			case 8:
				stopProgressDialog();
				
				PhoneLogin login = (PhoneLogin) msg.obj;
				if (login.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, "登录成功", Toast.LENGTH_SHORT).show();
					dialog.cancel();
					Intent intent = new Intent();
					intent.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent);
				} else {
					Toast.makeText(ctxt, "用户名或者密码有误", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zx);
		findViewById();
		initView();
		Receive();
	}

	/**
	 * Reuses the current progress dialog if one exists; stopProgressDialog clears the field, so
	 * the next start builds a new one.
	 */
	private void startProgressDialog() {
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirm submits the ticket; delete clears every row and resets both inputs to 1.
		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.toolbar_delete:
			zxAdapter.removeAll();
			zxAdapter.notifyDataSetChanged();
			// Setting the texts fires the watchers, which still see the old allCount, so txtHiti
			// is overwritten with zero afterwards and allCount is cleared last.
			qiEdt.setText("1");
			beiEdt.setText("1");
			txtHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
			allCount = 0;
			break;
		case R.id.add_man_lottery_bet:
			addManLottery();
			break;
		case R.id.add_aut_lottery_bet:
			// A random bet always makes the list non-empty, so the footer is shown again.
			addAutLottery();
			setFooterViewVisible();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			startHemai();
			break;
		// The clicked view is the row's delete icon, whose tag onItemChanged set to that row's
		// item; its count is taken off allCount before the money is recomputed.
		case R.id.img_del_lottery_bet:
			ImageView imageView = (ImageView) view
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem item = (LotteryBettingItem) imageView.getTag();
			zxAdapter.removeItem(item);
			zxAdapter.notifyDataSetChanged();
			allCount = allCount - item.getCount();
			setNumMoney();
			setFooterViewVisible();
			break;
		default:
			break;
		}
	}

	/**
	 * Back never leaves directly; it asks first through the clear-all dialog.
	 */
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
						case R.id.dialog_cancel:// 取消
							allDialog.cancel();
							break;
						// Confirming drops this ticket and reopens the matching selection screen,
						// passing the current play index as both "to" and "type".
						case R.id.dialog_confirm:
							allDialog.cancel();
							finish();
							if (lottery.equals("pls")) {
								Intent intent = new Intent(
										BettingZXActivity.this,
										LotteryPLSActivity.class);
								intent.putExtra("to", type);
								intent.putExtra("type", type);
								startActivity(intent);
							} else if (lottery.equals("3d")) {
								Intent intent = new Intent(
										BettingZXActivity.this,
										Lottery3DActivity.class);
								intent.putExtra("to", type);
								intent.putExtra("type", type);
								startActivity(intent);
							}
							break;
						default:
							break;
						}
					}
				});
		// The dialog can only be closed through its own buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Builds each list row for BetsAdapter with the usual holder pattern: views are looked up once
	 * per inflated row and reused through the tag.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		LotteryBettingItem bettingItem = (LotteryBettingItem) zxAdapter
				.getItem(position);
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(R.layout.item_betting_szc, parent, false);
			holder.type_code = (TextView) convertView
					.findViewById(R.id.txt_bet_code_red);
			holder.tvBlue = (TextView) convertView
					.findViewById(R.id.txt_bet_code_blue);
			holder.type_other = (TextView) convertView
					.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView
					.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del_lottery_bet);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		String rCode = bettingItem.getTypeRCode();
		String bCode = bettingItem.getTypeBCode();
		String other = bettingItem.getTypeother();
		int count = bettingItem.getCount();
		// 3D and PLS items show their prepared display code; other items get the red and blue
		// codes as coloured HTML, and the blue view is hidden either way.
		if ("排列三".equals(bettingItem.getTypeName())
				|| "福彩3D".equals(bettingItem.getTypeName())) {
			holder.type_code.setText(bettingItem.getTypeShowCode());
		} else {
			holder.type_code
					.setText(Html
							.fromHtml("<font color='#E13E3F'>"
									+ rCode
									+ "</font><font color='#1E9CF0'>&#160;&#160;"
									+ bCode + "</font>"));
		}

		holder.type_other.setText(other);
		// A row with 3 notes reads "3注" and 6 in money, since each note costs 2 and the row
		// ignores the term count and multiple.
		holder.type_count.setText(Html.fromHtml(Utils.getScientificNotation(""
				+ count)
				+ "注 <font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + (count * 2)) + "</font>元"));
		holder.tvBlue.setVisibility(View.GONE);
		// The first row hides its top divider so the list does not start with a line.
		if (position == 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		// Tagging the icon with its item lets onClick find which row to remove without a position
		// lookup.
		holder.img_del.setTag(bettingItem);
		holder.img_del.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Holds the looked-up views of one inflated row so recycled rows skip findViewById.
	 */
	protected class viewHolder {
		public TextView type_code, type_other;
		public TextView type_count;
		public TextView tvBlue;
		public ImageView img_del;
		public View divider;
	}

	@Override
	protected void findViewById() {
		layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
		dividerUpCheckbox = findViewById(R.id.divider_up_checkbox);
		checkboxZhuiStop = (CheckBox) findViewById(R.id.checkbox_zhui_stop);
		zxListView = (ListView) findViewById(R.id.include_listview);
		// The protocol footer is added before setAdapter, and setFooterViewVisible hides it while
		// the ticket has no notes.
		footerView = new BettingProtocolView(this);
		zxListView.addFooterView(footerView);
		zxAdapter = new BetsAdapter(this);
		zxListView.setAdapter(zxAdapter);

		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		// Clear-all and group-buy buttons start hidden; only the listeners are set here.
		btnDelete.setVisibility(View.INVISIBLE);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		imgUphome = (ImageView) findViewById(R.id.btn_back);
		qiEdt = (EditText) findViewById(R.id.edt_qi);
		beiEdt = (EditText) findViewById(R.id.edt_bei);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);

		btnHemai.setOnClickListener(this);
		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnConfirm.setText("提交彩店");
		// Hides any soft keyboard the two inputs might raise when the screen opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软件盘
		imm.hideSoftInputFromWindow(qiEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(beiEdt.getWindowToken(), 0);
	}

	@Override
	protected void initView() {
		hideCheckBox();
		btnHemai.setText("发起合买");
		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");
		// The term row is hidden only when neither term nor time was passed; one of them alone
		// still fills both labels, the missing one showing as "null".
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termInfo.setText(Html.fromHtml("期号：<font color=#fe932f>" + term));
			termTime.setText(Html.fromHtml("截止时间：" + time));
		}
		// The intent's MIME-type slot carries the lottery key; only "3d" and "pls" set lottery,
		// and both branches seed the list with the passed item in the same way.
		if (intent.getType().equals("3d")) {
			lottery = intent.getType();
			LotteryBettingItem item = intent
					.getParcelableExtra("obj");
			switch (intent.getIntExtra("type", -1)) {
			case 0:
				zxAdapter.addItem(0, item);
				type = 0;
				break;
			case 3:
				zxAdapter.addItem(0, item);
				type = 3;
				break;
			case 6:
				zxAdapter.addItem(0, item);
				type = 6;
				break;
			default:
				break;
			}
			txtTitle.setText(item.getTypeName());
			allCount = item.getCount();
			// The inputs' initial texts must parse as integers here; the hint is computed before
			// any text watcher is attached.
			qiShu = Integer.parseInt(qiEdt.getText().toString());
			beiShu = Integer.parseInt(beiEdt.getText().toString());
			txtHiti.setText(Html.fromHtml(Utils
					.getScientificNotation("" + allCount)
					+ "注 共<font color=red>"
					+ Utils.getScientificNotation("" + allCount * 2 * qiShu
							* beiShu) + "</font>元"));
			zxAdapter.notifyDataSetChanged();
		} else if (intent.getType().equals("pls")) {
			lottery = intent.getType();
			LotteryBettingItem item = intent
					.getParcelableExtra("obj");
			switch (intent.getIntExtra("type", -1)) {
			case 0:
				zxAdapter.addItem(0, item);
				type = 0;
				break;
			case 3:
				zxAdapter.addItem(0, item);
				type = 3;
				break;
			case 6:
				zxAdapter.addItem(0, item);
				type = 6;
				break;
			default:
				break;
			}
			txtTitle.setText(item.getTypeName());
			allCount = item.getCount();
			qiShu = Integer.parseInt(qiEdt.getText().toString());
			beiShu = Integer.parseInt(beiEdt.getText().toString());
			txtHiti.setText(Html.fromHtml(Utils
					.getScientificNotation("" + allCount)
					+ "注 共<font color=red>"
					+ Utils.getScientificNotation("" + allCount * 2 * qiShu
							* beiShu) + "</font>元"));
			zxAdapter.notifyDataSetChanged();
		}
		// When no term was supplied, the AsyncTask fetches the current one; an AsyncTask instance
		// runs only once, so this is its one use.
		if (lottery == null || term == null || term.equals("")) {
			task.execute();
		}

		// Stop-on-win starts checked; it only matters when more than one term is bought.
		checkboxZhuiStop.setChecked(true);
		// Clamps the term count to 20: larger input is replaced by "20", which fires this watcher
		// again and takes the normal branch; an empty field counts as 0 terms.
		qiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = qiEdt.getText().toString();
				if (!content.equals("")) {
					try {
						// Non-numeric text makes parseInt throw, which is caught, leaving qiShu
						// and the hint unchanged.
						if (Integer.parseInt(content) > 20) {
							qiShu = 20;
							qiEdt.setText("20");
							Toast.makeText(ctxt, R.string.xh_qishu_20_txt_hiti,
									Toast.LENGTH_SHORT).show();
							txtHiti.setText(Html.fromHtml(Utils
									.getScientificNotation("" + allCount)
									+ "注 共<font color=red>"
									+ Utils.getScientificNotation(""
											+ (allCount * 2 * qiShu * beiShu))
									+ "</font>元"));
						} else {
							qiShu = Integer.parseInt(content);
							txtHiti.setText(Html.fromHtml(Utils
									.getScientificNotation("" + allCount)
									+ "注 共<font color=red>"
									+ Utils.getScientificNotation(""
											+ (allCount * 2 * qiShu * beiShu))
									+ "</font>元"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					qiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation("" + allCount)
							+ "注 共<font color='E13E3F'>"
							+ 0 + "</font>元"));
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
		qiEdt.setOnFocusChangeListener(this);
		// Global layout callbacks feed onGlobalLayout, which tracks whether the soft keyboard is
		// open for the checkbox logic.
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Clamps the multiple to BettingUtils.MAX_MULTIPLE and writes the literal 50000 back,
		// which re-enters this watcher; an empty field counts as multiple 0.
		beiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = beiEdt.getText().toString();
				if (!content.equals("")) {
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						beiShu = BettingUtils.MAX_MULTIPLE;
						beiEdt.setText("50000");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
						txtHiti.setText(Html.fromHtml(Utils
								.getScientificNotation("" + allCount)
								+ "注 共<font color=red>"
								+ Utils.getScientificNotation(""
										+ (allCount * 2 * qiShu * beiShu))
								+ "</font>元"));
					} else {
						beiShu = Integer.parseInt(content);
						txtHiti.setText(Html.fromHtml(Utils
								.getScientificNotation("" + allCount)
								+ "注 共<font color=red>"
								+ Utils.getScientificNotation(""
										+ (allCount * 2 * qiShu * beiShu))
								+ "</font>元"));
					}
				} else {
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation("" + allCount)
							+ "注 共<font color=red>0</font>元"));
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

	/**
	 * Adds one random bet of the current play at the top of the list and adds its note count to
	 * allCount: 1 for 直选 and 组六, 2 for 组三.
	 */
	private void addAutLottery() {
		if (lottery.equals("3d")) {
			switch (type) {
			case 0:
				// 直选 draws three separate values from MakeRandomUtil.getBall, stores them
				// comma-joined and shows them with " | " between positions.
				StringBuffer buffer = new StringBuffer();
				buffer.append(MakeRandomUtil.getBall().get(0)).append(",")
						.append(MakeRandomUtil.getBall().get(0)).append(",")
						.append(MakeRandomUtil.getBall().get(0));
				LotteryBettingItem zitem = new LotteryBettingItem("福彩3D", buffer
						.toString(), "", buffer.toString().replace(",", " | "),
						"直选", 1, 2);
				zxAdapter.addItem(0, zitem);
				allCount++;
				break;
			case 3:
				buffer = new StringBuffer();
				// 组三 takes two values from getWeiBall(10, 2) and sorts them; a draw of "7","2"
				// becomes code "2,7" shown as "2 7", then the trailing comma is dropped.
				List<String> slist = MakeRandomUtil.getWeiBall(10, 2);
				Collections.sort(slist);
				for (int i = 0; i < slist.size(); i++) {
					buffer.append(slist.get(i));
					buffer.append(",");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				LotteryBettingItem sitem = new LotteryBettingItem("福彩3D", buffer
						.toString(), "", buffer.toString().replace(",", " "),
						"组三", 2, 4);
				zxAdapter.addItem(0, sitem);
				allCount = allCount + 2;
				break;
			case 6:
				buffer = new StringBuffer();
				// 组六 takes three values from getWeiBall(10, 3), sorted and joined the same way,
				// and counts as a single note.
				List<String> llist = MakeRandomUtil.getWeiBall(10, 3);
				Collections.sort(llist);
				for (int i = 0; i < llist.size(); i++) {
					buffer.append(llist.get(i));
					buffer.append(",");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				LotteryBettingItem litem = new LotteryBettingItem("福彩3D", buffer
						.toString(), "", buffer.toString().replace(",", " "),
						"组六", 1, 2);
				zxAdapter.addItem(0, litem);
				allCount = allCount + 1;
				break;
			default:
				break;
			}
		} else if (lottery.equals("pls")) {
			switch (type) {
			case 0:
				StringBuffer buffer = new StringBuffer();
				buffer.append(MakeRandomUtil.getBall().get(0)).append(",")
						.append(MakeRandomUtil.getBall().get(0)).append(",")
						.append(MakeRandomUtil.getBall().get(0));
				LotteryBettingItem zitem = new LotteryBettingItem("排列三", buffer
						.toString(), "", buffer.toString().replace(",", " | "),
						"直选", 1, 2);
				zxAdapter.addItem(0, zitem);
				allCount += 1;
				break;
			case 3:
				buffer = new StringBuffer();
				List<String> slist = MakeRandomUtil.getWeiBall(10, 2);
				Collections.sort(slist);
				for (int i = 0; i < slist.size(); i++) {
					buffer.append(slist.get(i));
					buffer.append(",");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				LotteryBettingItem sitem = new LotteryBettingItem("排列三", buffer
						.toString(), "", buffer.toString().replace(",", " "),
						"组三", 2, 4);
				zxAdapter.addItem(0, sitem);
				allCount = allCount + 2;
				break;
			case 6:
				buffer = new StringBuffer();
				List<String> llist = MakeRandomUtil.getWeiBall(10, 3);
				Collections.sort(llist);
				for (int i = 0; i < llist.size(); i++) {
					buffer.append(llist.get(i));
					buffer.append(",");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				LotteryBettingItem litem = new LotteryBettingItem("排列三", buffer
						.toString(), "", buffer.toString().replace(",", " "),
						"组六", 1, 2);
				zxAdapter.addItem(0, litem);
				allCount = allCount + 1;
				break;
			default:
				break;
			}
		}
		// Refreshes the list and recomputes the hint from the current input texts.
		zxAdapter.notifyDataSetChanged();
		setNumMoney();
	}

	/**
	 * Re-reads both inputs so the hint matches what the user sees; an empty input counts as 0,
	 * making the shown money 0.
	 */
	private void setNumMoney() {
		qiShu = TextUtils.isEmpty(qiEdt.getText()) ? 0 : Integer.parseInt(qiEdt.getText().toString());
		beiShu = TextUtils.isEmpty(beiEdt.getText()) ? 0 : Integer.parseInt(beiEdt.getText().toString());
		txtHiti.setText(Html.fromHtml(Utils
				.getScientificNotation("" + allCount)
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation("" + allCount * 2 * qiShu * beiShu)
				+ "</font>元"));
	}

	/**
	 * Keyed on allCount rather than the adapter size, so the footer follows the note total.
	 */
	private void setFooterViewVisible() {
		if (allCount == 0) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the selection screen for the same lottery with "to" set to 1 and the current play;
	 * chosen items come back through the broadcast receivers registered in Receive.
	 */
	private void addManLottery() {
		if (lottery.equals("3d")) {
			Intent intent = new Intent(this, Lottery3DActivity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (lottery.equals("pls")) {
			Intent intent = new Intent(this, LotteryPLSActivity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	/**
	 * Unregisters the one receiver that Receive registered for this lottery.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lottery.equals("3d")) {
			unregisterReceiver(fc3dReceiver);
		} else if (lottery.equals("pls")) {
			unregisterReceiver(plsReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The note total may have changed while paused, so footer visibility is rechecked.
		setFooterViewVisible();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Maps a play index to its display name for the mismatch toast; unknown indexes give an empty
	 * name.
	 */
	private String getNameByType(int type) {
		String s;
		switch (type) {
		case 0:
			s = "直选";
			break;
		case 3:
			s = "组三";
			break;
		case 6:
			s = "组六";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	/**
	 * Registers a receiver for the current lottery's item action so bets picked on the selection
	 * screen are added here while this activity lives.
	 */
	private void Receive() {
		if (lottery.equals("3d")) {
			IntentFilter filter = new IntentFilter(
					"com.159cai.lotteryitem.3d");
			fc3dReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(
							"com.159cai.lotteryitem.3d")) {
						LotteryBettingItem item = intent
								.getParcelableExtra("obj");
						if (item != null) {
							// A missing type extra is read as 0; an item of a different play is
							// refused with a toast naming the current play, so one ticket holds
							// one play.
							if (type == intent.getIntExtra("type", 0)) {
								zxAdapter.addItem(0, item);
								zxAdapter.notifyDataSetChanged();
								// The new item's count is added to allCount before the hint is
								// recomputed from the current inputs, as setNumMoney does.
								allCount = allCount + item.getCount();
								qiShu = TextUtils.isEmpty(qiEdt.getText()) ? 0 : Integer.parseInt(qiEdt.getText()
										.toString());
								beiShu = TextUtils.isEmpty(beiEdt.getText()) ? 0 : Integer.parseInt(beiEdt.getText()
										.toString());
								txtHiti.setText(Html
										.fromHtml(Utils
												.getScientificNotation(""
														+ allCount)
												+ "注 共<font color=red>"
												+ Utils.getScientificNotation(""
														+ (allCount * 2 * qiShu * beiShu))
												+ "</font>元"));

							} else {
								Toast.makeText(ctxt,
										"请选择同一玩法，当前玩法是" + getNameByType(type),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerReceiver(fc3dReceiver, filter);
		} else if (lottery.equals("pls")) {
			IntentFilter filter = new IntentFilter(
					"com.159cai.lotteryitem.pls");
			plsReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(
							"com.159cai.lotteryitem.pls")) {
						LotteryBettingItem item = intent
								.getParcelableExtra("obj");
						if (item != null) {
							// Same rule as the 3D receiver: only items of the current play are
							// added.
							if (type == intent.getIntExtra("type", 0)) {
								zxAdapter.addItem(0, item);
								zxAdapter.notifyDataSetChanged();
								allCount = allCount + item.getCount();
								qiShu = TextUtils.isEmpty(qiEdt.getText()) ? 0 : Integer.parseInt(qiEdt.getText()
										.toString());
								beiShu = TextUtils.isEmpty(beiEdt.getText()) ? 0 : Integer.parseInt(beiEdt.getText()
										.toString());
								txtHiti
										.setText(Html
												.fromHtml(Utils
														.getScientificNotation(""
																+ allCount)
														+ "注 共<font color=red>"
														+ Utils.getScientificNotation(""
																+ (allCount * 2 * qiShu * beiShu))
														+ "</font>元"));

							} else {
								Toast.makeText(ctxt,
										"请选择同一玩法，当前玩法是" + getNameByType(type),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerReceiver(plsReceiver, filter);
		}
	}

	/**
	 * Sends a logged-out user to login; otherwise checks the ticket and inputs, builds codes and
	 * posts message 1 so runnable buys on a worker thread.
	 */
	private void startBetting() {
		if ((u.username == null || u.username.equals(""))) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (zxAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				codes = new StringBuffer();
				if (!TextUtils.isEmpty(qiEdt.getText().toString()) && !TextUtils.isEmpty(beiEdt.getText().toString())) {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					// Accepts 1 to 99 terms and a multiple from 1 to BettingUtils.MAX_MULTIPLE;
					// anything else, or an empty input, only shows the term hint toast.
					if (qiShu >= 1 && qiShu <= 99 && beiShu >= 1
							&& beiShu <= BettingUtils.MAX_MULTIPLE) {
						int i = allCount * 2 * qiShu * beiShu;
						startProgressDialog();
						// Each row adds its red code plus a play suffix, ":1:1" for 直选, ":2:3" for
						// 组三 and ":3:3" for 组六, then the last ';' is removed; rows "1,2,3" and
						// "4,5,6" in 直选 give "1,2,3:1:1;4,5,6:1:1".
						if (lottery.equals("pls")) {
							switch (type) {
							case 0:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);

								break;
							case 3:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":2:3;");
								}
								codes.deleteCharAt(codes.length() - 1);
								break;
							case 6:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":3:3;");
								}
								codes.deleteCharAt(codes.length() - 1);
								break;
							default:
								break;
							}
						} else if (lottery.equals("3d")) {
							switch (type) {
							case 0:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":1:1;");
								}
								codes.deleteCharAt(codes.length() - 1);
								break;
							case 3:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":2:3;");
								}
								codes.deleteCharAt(codes.length() - 1);
								break;
							case 6:
								for (int j = 0; j < zxAdapter.getCount(); j++) {
									LotteryBettingItem item = (LotteryBettingItem) zxAdapter
											.getItem(j);
									codes.append(item.getTypeRCode() + ":3:3;");
								}
								codes.deleteCharAt(codes.length() - 1);
								break;
							default:
								break;
							}
						}
						// The progress dialog shown above stays up until handler message 2 stops
						// it.
						handler.sendEmptyMessage(1);
					} else {
						Toast.makeText(this, R.string.xh_qi_txt_hiti,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Builds the same code string as startBetting but passes it to BettingHeMaiActivity instead of
	 * buying; a group buy needs exactly one term.
	 */
	private void startHemai() {
		if ((u.username == null || u.username.equals(""))) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (zxAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				codes = new StringBuffer();
				if (qiEdt.getText().toString().equals("")
						|| beiEdt.getText().toString().equals("")) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					if (qiShu != 1) {
						Toast.makeText(this, "您的期数不正确，无法发起合买",
								Toast.LENGTH_SHORT).show();
					} else if (beiShu >= 1 && beiShu <= BettingUtils.MAX_MULTIPLE) {
						int allMoney = allCount * 2 * qiShu * beiShu;
						// Totals above 10000000 are refused; with qiShu fixed at 1 the total is
						// allCount * 2 * beiShu.
						if (allMoney > 10000000) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti_4,
									Toast.LENGTH_SHORT).show();
						} else {
							/**
							 * 生成号码
							 */
							startProgressDialog();
							if (lottery.equals("pls")) {
								switch (type) {
								case 0:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":1:1;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 3:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":2:3;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 6:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":3:3;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								default:
									break;
								}
							} else if (lottery.equals("3d")) {
								switch (type) {
								case 0:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":1:1;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 3:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":2:3;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								case 6:
									for (int i = 0; i < zxAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) zxAdapter
												.getItem(i);
										codes.append(item.getTypeRCode()
												+ ":3:3;");
									}
									codes.deleteCharAt(codes.length() - 1);
									break;
								default:
									break;
								}
							}
							/**
							 * 发起合买界面
							 */
							Intent intent = new Intent(ctxt,
									BettingHeMaiActivity.class);
							// The group-buy screen gets the codes, lottery key, term, total money
							// and multiple; the progress dialog is closed before it starts.
							intent.putExtra("codes", codes.toString());
							intent.putExtra("lotteryType", lottery);
							intent.putExtra("term", term);
							intent.putExtra("money", allMoney);
							intent.putExtra("multiple", beiShu);
							stopProgressDialog();
							startActivity(intent);
						}
					} else {
						Toast.makeText(this, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Fetches the current term for lottery off the main thread; on success only term changes, the
	 * term labels stay as they were, and a null result shows a network toast.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo info = new PublicService()
					.phoneTermInfo(lottery);
			return info;

		}

		@Override
		protected void onPostExecute(final PhoneTermInfo result) {
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
			} else {
				term = result.getTermNo();
			}
		}
	};
	
	/**
	 * Hides the stop-on-win row and clears isShowing; it is called from initView, when the term
	 * input loses focus, and when the keyboard closes.
	 */
	private void hideCheckBox() {
		isShowing = false;
		dividerUpCheckbox.setVisibility(View.GONE);
		checkboxZhuiStop.setVisibility(View.GONE);
	}
	
	private void showCheckBox() {
		isShowing = true;
		dividerUpCheckbox.setVisibility(View.VISIBLE);
		checkboxZhuiStop.setVisibility(View.VISIBLE);
	}

	/**
	 * The row appears on focus only when the keyboard is already open; otherwise onGlobalLayout
	 * shows it once the keyboard opens.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edt_qi:
			if (!hasFocus) {
				hideCheckBox();
			} else if (isKeyboardShowing && !isShowing) {
				showCheckBox();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Set by onGlobalLayout from the root-height comparison and read by onFocusChange.
	 */
	private boolean isKeyboardShowing = false;
	@Override
	public void onGlobalLayout() {
		// a height difference above 100px is taken as the soft keyboard being open
		if (layoutRoot.getRootView().getHeight() - layoutRoot.getHeight() > 100) {
			isKeyboardShowing = true;
			// The checkbox row follows the keyboard only while the term input has focus.
			if (qiEdt.isFocused()) {
				showCheckBox();
			}
		} else if (true) {
			isKeyboardShowing = false;
			if (qiEdt.isFocused()) {
				hideCheckBox();
			}
		}
	}
}
