/*
 * Shows the Euro Cup winner and runner-up picks held in the shared list Utils.Euro_GYJ_ITEM_LIST,
 * lets the user toggle, remove or clear them, and recomputes bet count, money and bonus range from
 * that list and the multiple field. Every edit first updates the shared list, then calls
 * refreshNumAndMoney, which zeroes the footer and refills it through sumMoney. Paying goes through
 * putBetting, then readCode, then handler message 1; a worker thread calls phoneBuy and posts
 * message 2 or 21 back to the handler, which reacts on the main thread. Group buying instead goes
 * through putHeMai, which hands the built code to another screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.EuroGyjItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.EuroFlagUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BettingEuroGYJActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

	private BettingJCZQAdapter adapter;
	
	private IPublicService service = new PublicService();
	
	private TextView imgPay;
	private ImageView imgBack;
	private TextView textBonus;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textMoney, textTitle, textHeMai;
	private View btnOptionalMatch;
	private EditText editTextMultiple;

	private ListView listView;
	private View footerView;

	/**
	 * betMultiple starts at 1 to match the "1" put into the multiple field in initView; betMoney
	 * is always count times multiple times 2.
	 */
	private int betNumber = 0, betMoney = 0, betMultiple = 1;
	private double maxBonus = 0, minBonus = 0;
	private String code, termNumber;
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	/**
	 * Comes from the "pager" extra, default 0, and is passed back as both "to" and "type" when
	 * returning to add teams.
	 */
	private int type = -1;
	/**
	 * "#.00" drops the leading zero, so 0 formats as ".00"; the odds display in onItemChanged
	 * replaces that case with "0.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	private View viewMaskLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_euro);
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// load is non-null only while the progress dialog is showing, so the pay button is
		// re-enabled on return from another screen unless a request is still running.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		// Hides the optimize footer button and, below, the group-buy title button, so this screen
		// shows neither.
		findViewById(R.id.include_footer_optimize).setVisibility(View.GONE);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		btnOptionalMatch = findViewById(R.id.include_optional_match);

		// 添加球队
		((TextView) findViewById(R.id.tv_edit_matches)).setText("添加球队");
		
		editTextMultiple = (EditText) findViewById(R.id.edt_bei);

		listView = (ListView) findViewById(R.id.include_listview);

		footerView = new BettingProtocolView(this);
		// The footer must be added before setAdapter so the ListView wraps the adapter with it.
		listView.addFooterView(footerView);
		adapter = new BettingJCZQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();

		textTitle.setText("欧洲杯冠亚军");
		textHeMai.setText("发起合买");
		editTextMultiple.setText("1");

		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);

		// Rows come from the shared static list, so picks made on the previous screen appear here
		// and edits here stay visible after returning.
		List<EuroGyjItem> items = Utils.Euro_GYJ_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Runs after the field is set to "1", so sumMoney copies that multiple into the footer
		// label.
		refreshNumAndMoney(items);

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// Empty text or zero sets betMultiple to 0 and shows zero money. A non-numeric
				// value cannot be typed if the field is numeric, but the code does not check for
				// it.
				if (!content.equals("")
						&& (!(Integer.parseInt(content) == 0))) {
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						// Above MAX_MULTIPLE the field is replaced with the text_multiple string;
						// that setText calls this watcher again with the new content.
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// Example: 3 teams at multiple 5 give 3 * 5 * 2 = 30. The bonus range uses
						// the stored min and max odds times the same multiple times 2.
						betMoney = betNumber * betMultiple * 2;

						textNumber.setText(Utils.getScientificNotation(betNumber
								+ ""));
						textMoney.setText(Utils
								.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(
								minBonus * betMultiple *2)) + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple*2)));
						
					}
				} else {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00" + "~" + "0.00");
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
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selects the whole value on touch so typing replaces the multiple. Returning
					// false lets the EditText still handle the touch normally.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

	}

	/**
	 * The list argument is not read. clearData zeroes everything and sumMoney reads
	 * Utils.Euro_GYJ_ITEM_LIST directly, so an empty list leaves the zeros in place.
	 */
	private void refreshNumAndMoney(List<EuroGyjItem> list) {
		clearData();
		sumMoney();
	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the add-teams branch.
		Intent intent = new Intent(this, LotteryEuroActivity.class);
		switch (v.getId()) {
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v
					.findViewById(R.id.betting_item_delete);
			// The row's item is stored as the delete icon's tag in onItemChanged. It is removed
			// from both the adapter and the shared list so the two stay in step.
			EuroGyjItem item = (EuroGyjItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();

			Utils.Euro_GYJ_ITEM_LIST.remove(item);

			refreshNumAndMoney(Utils.Euro_GYJ_ITEM_LIST);

			if (Utils.Euro_GYJ_ITEM_LIST.size() == 0) {
				// The protocol footer is hidden once no picks remain. Nothing here shows it again.
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.include_footer_pay:// 支付
			putBetting();
			break;
		case R.id.include_optional_match:// 添加更多球队
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:// 清空所有

			// Both clear-all and back open the same confirm dialog, which empties the shared list
			// and closes the screen.
			showDialog();
			break;
		case R.id.btn_back:// 返回

			showDialog();
			break;
		case R.id.tv_right:

			putHeMai();

			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final EuroGyjItem item = (EuroGyjItem) adapter.getItem(position);

		// Inflates a fresh row on every call instead of reusing convertView, so per-row listeners
		// and tags are always set on a new view.
		convertView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_betting_euro_gyj, parent, false);
		ImageView itemFlagGj = (ImageView) ViewHolderUtil.get(convertView,
				R.id.img_flag_first);
		ImageView itemFlagYj = (ImageView) ViewHolderUtil.get(convertView,
				R.id.img_flag_second);
		TextView teamName = (TextView) ViewHolderUtil.get(convertView,
				R.id.tv_name);
		TextView oddSp = (TextView) ViewHolderUtil.get(convertView, R.id.tv_sp);
		LinearLayout itemData = (LinearLayout) ViewHolderUtil.get(convertView,
				R.id.layout_team_info);
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(convertView,
				R.id.betting_item_delete);
		// Looked up from the activity, not the row, so the clear-all listener is set again on each
		// row bind.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		EuroFlagUtil
				.setGyjFlagImage(item.getMatchItem().teamname, itemFlagGj, itemFlagYj);
		
		teamName.setText(item.getMatchItem().teamname);
		// Example: sp "0" formats as ".00" and is shown as "0.00"; sp "4.5" shows "4.50". A
		// non-numeric sp would throw here.
		oddSp.setText(".00".equals(df.format(Double.parseDouble(item.getMatchItem().sp))) ? "0.00"
				: df.format(Double.parseDouble(item.getMatchItem().sp)));

		// Alternates the row background: odd positions use the transparent style.
		if (position % 2 == 1) {
			itemData.setBackgroundResource(R.drawable.euro_info_trans_bg);
		} else {
			itemData.setBackgroundResource(R.drawable.euro_info_bg);
		}
		itemData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a row flips its selection, and addItem then brings the shared list in
				// line with the new flag.
				if (item.isSelcet()) {
					item.setSelcet(false);
				} else {
					item.setSelcet(true);
				}
				addItem(item);
			}
		});
		
		return convertView;
	}
	
	private void addItem(EuroGyjItem item) {
		if (item.isSelcet()) {
			// The contains check keeps the list free of duplicates when an already selected item
			// is tapped again.
			if (!Utils.Euro_GYJ_ITEM_LIST.contains(item)) {
				Utils.Euro_GYJ_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.Euro_GYJ_ITEM_LIST.contains(item)) {
				Utils.Euro_GYJ_ITEM_LIST.remove(item);
			}
		}
		adapter.notifyDataSetChanged();
		refreshNumAndMoney(Utils.Euro_GYJ_ITEM_LIST);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the confirm dialog; repeats from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startProgressDialog() {
		// Reuses an existing dialog if one is showing. stopProgressDialog sets the field back to
		// null, and onResume relies on that.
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

	private int sumMoney() {
		// One bet per selected team, so the bet count equals the list size.
		int sum = Utils.Euro_GYJ_ITEM_LIST.size();

		if (sum > 0) {
			betNumber = sum;
			betMoney = betNumber * betMultiple *2;
			textNumber.setText(Utils.getScientificNotation(betNumber
					+ ""));
			textMoney.setText(Utils.getScientificNotation(betMoney
					+ ""));
			textMultiple.setText(editTextMultiple.getText());

			List<Double> listBouns = getListBonus();
			// Sorted ascending so index 0 is the lowest odds and the last index is the highest.
			// Example: odds 12 and 4.5 at multiple 5 show "45.00~120.00".
			Collections.sort(listBouns);
			maxBonus = listBouns.get(listBouns.size() - 1);
			minBonus = listBouns.get(0);
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple*2)) + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple*2)));
		} else {
			// betMoney and the labels are not touched here because clearData has already zeroed
			// them.
			betNumber = 0;
			maxBonus = 0;
			minBonus = 0;
		}

		return sum;
	}

	private List<Double> getListBonus() {
		List<Double> listBouns = new ArrayList<Double>();

		for (int i = 0; i < Utils.Euro_GYJ_ITEM_LIST.size(); i++) {
			EuroGyjItem item = Utils.Euro_GYJ_ITEM_LIST.get(i);
			// Each sp is parsed as a double; a non-numeric value throws here and stops the footer
			// update.
			listBouns.add(Double.parseDouble(item.getMatchItem().sp));

		}

		return listBouns;
	}

	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							// Cancel only closes the dialog. Confirm empties the shared picks and
							// finishes the screen, so both the back key and clear-all throw away
							// the selection.
							allDialog.cancel();
							break;

						case R.id.dialog_confirm:
							Utils.Euro_GYJ_ITEM_LIST.clear();
							finish();

							allDialog.cancel();
							break;

						}

					}
				});
		// Neither back nor an outside tap can dismiss the dialog, so the user must pick cancel or
		// confirm.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	private int readCode() {
		// Shows the progress dialog as a side effect. Callers must stop it themselves when they
		// return early.
		startProgressDialog();
		int len = 0;
		List<EuroGyjItem> items = Utils.Euro_GYJ_ITEM_LIST;
	    // Example: items with mid 3 and 7 produce "GYJ|16002=3/7". deleteCharAt drops the trailing
	    // slash; with no items it removes the '=' instead, but callers then reject the empty
	    // selection.
	    StringBuffer codeBuff = new StringBuffer("GYJ|16002=");
		for (int i = 0; i < items.size(); i++) {
			EuroGyjItem item = items.get(i);
			codeBuff.append(item.getMatchItem().mid+"/");
			len++;
		}
		codeBuff.deleteCharAt(codeBuff.length()-1);
		code = codeBuff.toString();
		return len;
	}

	private void clearData() {
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		// Copies the raw field text, which may be empty while betMultiple is 0.
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00" + "~" + "0.00");
	}

	private void putBetting() {
		// A null or empty username sends the user to the login screen instead of betting.
		if (u.username != null && !u.username.equals("")) {
			// The multiple is checked again here because the text watcher accepts an empty or zero
			// value and only caps values that are too large.
			if (editTextMultiple.getText().toString().equals("")
					|| !(Integer.parseInt(editTextMultiple.getText().toString()) > 0)
					|| !(Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE)) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int len = readCode();
			if (len<1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabled until the handler handles message 2 or 21, which blocks a second submission
			// while one is in flight.
			imgPay.setEnabled(false);
			// Message 1 makes the handler start the worker thread that runs the network call.
			handler.sendEmptyMessage(1);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);

		}
	}

	private void putHeMai() {
		if (u.username != null && !u.username.equals("")) {
			if (editTextMultiple.getText().toString().equals("")
					|| !(Integer.parseInt(editTextMultiple.getText().toString()) > 0)
					|| !(Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE)) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Unlike putBetting, group buying also rejects totals above 200000 before building the
			// code.
			if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			} 
			if (readCode()<1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT).show();
				return;
			}
			
			imgPay.setEnabled(false);
			Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
			// The target screen gets the code, lottery type "99", term, money and multiple. The
			// pay button stays disabled until onResume re-enables it, since load is null again.
			intent.putExtra("codes", code.toString());
			intent.putExtra("lotteryType", "99");
			intent.putExtra("term", termNumber);
			intent.putExtra("money", betMoney);
			intent.putExtra("multiple", betMultiple);
			stopProgressDialog();
			startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread. Every outcome is posted to the handler, so the UI is only
			// touched on the main thread.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				TouZhuJieGuo obj;
					
				try {
					obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), 22, "99",
							termNumber, code, betMoney
									+ "", betMultiple + "", "2", "159", "", "",
							"1", "", "", "", "", "", "", "", "",
							"", "", "", "0", betMoney
							+ "", betMoney + "","android");
						// A reply without a status is treated like a failure: obj becomes null,
						// and the handler shows the network error toast.
						if (obj.getStatus()==null) {
							obj = null;
						}
						msg.what = 2;
						msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					// On an exception msg.obj stays null, which the handler handles the same way
					// as a missing status.
					msg.what = 2;
				} 	
				
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	// 接收返回的数据数据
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
				// A background thread then calls phoneBuy again with the same fields plus the
				// returned status, or an empty string when obj is null; its result is not used.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(),
								u.getUserpassword(), 22, "99",
								termNumber, code, betMoney
										+ "", betMultiple + "", "2", "159", "", "",
								"1", "", "", "", "", "", "", "", "",
								"", "", "", "0", betMoney
								+ "", betMoney + "","android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				
				if (obj != null) {
					// Status "_0000" opens the success screen with the term, balance and caijin
					// from the reply, then empties the shared picks and finishes.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "冠亚军");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.Euro_GYJ_ITEM_LIST.clear();
						finish();
					}else if (obj.getStatus().equals("_0002")) {
						try {
							// Shortfall is bet money minus balance plus caijin, with empty values
							// read as 0. Example: 30 - (10 + 5) = 15.00, which is passed to the
							// recharge dialog.
							double distance=betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance())+Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
									DecimalFormat df=new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,u.getBalance(),u.getCaijin(),df.format(distance),BettingEuroGYJActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						// Any other status shows the server's message and re-enables the pay
						// button.
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				// Message 21 means no network was found before the call, so nothing was sent.
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch down outside the focused EditText the keyboard is hidden, and the event is
		// then passed on normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when an EditText has focus and the touch lies outside its window bounds.
	 * The bounds test is strict, so a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
			+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDismiss() {
		
		// Hides the mask layer when a popup this activity listens to is dismissed.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
