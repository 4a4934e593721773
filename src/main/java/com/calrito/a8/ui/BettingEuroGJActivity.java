/*
 * Shows the user's picks for the European Championship champion bet, lets them set a multiple, and
 * submits the order either as a direct purchase or as a group buy. The selection lives in the
 * static Utils.Euro_GJ_ITEM_LIST, shared with LotteryEuroActivity; the adapter, the totals and the
 * order code are all rebuilt from that list. A purchase flows from putBetting through readCode to
 * the handler, which starts the network runnable on a new thread; the runnable posts its result
 * back to the handler for the outcome screen. The multiple field's watcher and sumMoney keep the
 * stake and bonus range on screen current.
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
import com.calrito.a8.entity.EuroGjItem;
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

/**
 * Acts as the adapter's row builder (IAdapterChange) and as the click listener for the header,
 * footer and row delete buttons.
 */
public class BettingEuroGJActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Overlay that onDismiss hides when a popup closes.
	 */
	private View viewMaskLayer;
	private EditText editTextMultiple;
	private ImageView imgBack;
	private TextView imgPay;
	private DeleteAllDialog allDialog;

	// 控件
	private ListView listView;
	private TextView textTitle;
	private TextView textHeMai;
	private TextView textMoney;
	private TextView textNumber;
	private TextView textMultiple;
	private TextView textBonus;
	private View footerView;
	private View btnOptionalMatch;

	/**
	 * Created with this activity, which supplies the row views through onItemChanged.
	 */
	private BettingJCZQAdapter adapter;
	// 服务
	private IPublicService service = new PublicService();

	// 变量
	private String termNumber;
	/**
	 * Order code built by readCode, in the form GJ|16001= followed by the selected match ids
	 * joined by slashes.
	 */
	private String code;
	/**
	 * Number of selected teams; each team is one bet.
	 */
	private int betNumber = 0;
	/**
	 * Stake: bets times multiple times 2. For example, 3 teams at multiple 5 give 30.
	 */
	private int betMoney = 0;
	/**
	 * Multiple from the edit field, kept between 0 and BettingUtils.MAX_MULTIPLE by the text
	 * watcher.
	 */
	private int betMultiple = 1;
	/**
	 * Highest and lowest sp among the selected teams, before they are scaled by multiple and unit
	 * price.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	/**
	 * Page index from the "pager" extra, passed back to LotteryEuroActivity as both "to" and
	 * "type".
	 */
	private int type = -1;
	/**
	 * Gives two decimals but no leading zero, so 0.5 is shown as ".50" and 0 as ".00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Non-null only while a request is in progress, because stopProgressDialog sets it back to
	 * null; onResume relies on this.
	 */
	private CustomProgressLoad load;

	// 任务
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread started by handler case 1; it never touches views and
			// reports only through handler messages.
			if (Utils.netWork(ctxt)) {
				// If phoneBuy throws or answers null or without a status, msg is sent with what 2
				// and no obj, which handleMessage reports as a network error.
				Message msg = new Message();
				try {
					// Submits lottery type "98" with the current term, code, stake and multiple;
					// the stake is passed again in two later positions.
					TouZhuJieGuo touZhuJieGuo = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "98",
							termNumber, code, betMoney + "", betMultiple + "",
							"2", "159", "", "",  
							"1", "", "", "", "", "", "", "", "", "", "", "",
							"0", betMoney + "", betMoney + "", "android");

					if (touZhuJieGuo.getStatus() == null && !touZhuJieGuo.getStatus().equals("_0000")) {
						msg.what = 6;
					} else {
						msg.what = 2;
					}
					msg.obj = touZhuJieGuo;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				// The message goes back to the main thread, where case 2 stops the progress dialog
				// and shows the outcome.
				handler.sendMessage(msg);
			} else {
				// Case 21 in the handler stops the dialog, re-enables pay and reports that there
				// is no connection.
				handler.sendEmptyMessage(21);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 starts the purchase thread, 2 carries a purchase result (possibly
			// null), 21 means there is no network.
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Sends the same order parameters again on a background thread, with the returned
				// status appended (or an empty string when there was no result); the return value
				// is ignored.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "98",
								termNumber, code, betMoney + "", betMultiple + "", 
								"2", "159", "", "", 
								"1", "", "", "", "", "", "", "", "", "", "","", 
								"0", betMoney + "", betMoney + "","android",obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// Status _0000 means success: the app opens the success screen, empties the
					// shared selection and closes this screen.
					if (obj.getStatus().equals("_0000")) {
						
						Intent intent = new Intent();
						intent.putExtra("type", "冠军");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);

						Utils.Euro_GJ_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// Status _0002 means the funds are short. The shortfall is the stake
							// minus balance plus caijin, with empty strings counted as 0. For
							// example, a stake of 100 with balance "30.5" and caijin "" gives
							// 69.50 for the recharge dialog.
							double distance = betMoney
									- ((Double.parseDouble(TextUtils
											.isEmpty(u.getBalance()) ? "0" : u
											.getBalance())) + (Double
											.parseDouble(TextUtils.isEmpty(u
													.getCaijin()) ? "0" : u
													.getCaijin())));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance),
									BettingEuroGJActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					
					// Pay is enabled again on every outcome except success, which closes the
					// activity.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
				
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/** Called when the activity is first created. */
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
		// The pay button is enabled again only when no request is running; putHeMai disables it
		// and this brings it back after returning from the group-buy screen.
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
		// This screen has no optimize footer and no group-buy button in its title bar; putHeMai is
		// still reachable through the tv_right click case.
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
		((TextView) findViewById(R.id.tv_edit_matches)).setText("添加球队");
		editTextMultiple = (EditText) findViewById(R.id.edt_bei);

		listView = (ListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		// The protocol footer is added before setAdapter, which the ListView API requires on older
		// platforms.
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
		textTitle.setText("欧洲杯冠军");
		textHeMai.setText("发起合买");
		editTextMultiple.setText(1 + "");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager",0);
		// Loads the shared selection into the adapter. The list is read, not copied, so later
		// changes to Utils.Euro_GJ_ITEM_LIST must be followed by notifyDataSetChanged.
		List<EuroGjItem> items = Utils.Euro_GJ_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		refreshNumAndMoney(items);
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// An empty or zero multiple sets the multiple to 0 and shows a zero stake and zero
				// bonus; putBetting and putHeMai reject this state before any order is sent.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						// Setting the text again calls this watcher a second time with the capped
						// value, which then updates the totals.
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(""
								+ betNumber));
						textMoney.setText(Utils.getScientificNotation(""
								+ betMoney));
						// Bonus range is the sp times the multiple times 2. For example, sp values
						// 4.5 and 12.0 at multiple 5 show 45.00~120.00.
						textBonus.setText(Utils.getScientificNotation(df
								.format(minBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(maxBonus * betMultiple * 2)));
					}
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
					// 使当EditText获得焦点时，选中里面的全部内容。
					Utils.selectAll(editTextMultiple);
				}
				// Returning false lets the EditText still take focus and place the cursor after
				// everything is selected.
				return false;
			}
		});

	}

	/**
	 * Zeros the display first, then sumMoney fills it in from the shared list whenever that list
	 * is not empty.
	 */
	private void refreshNumAndMoney(List<EuroGjItem> list) {
		clearData();
		sumMoney();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LotteryEuroActivity.class);
		switch (v.getId()) {
		// The delete icon holds its EuroGjItem as a tag, set in onItemChanged. The item is removed
		// from both the adapter and the shared list so the two stay in step.
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			EuroGjItem item = (EuroGjItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.Euro_GJ_ITEM_LIST.remove(item);
			refreshNumAndMoney(Utils.Euro_GJ_ITEM_LIST);
			if(Utils.Euro_GJ_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;

		case R.id.include_footer_pay:
			putBetting();
			break;

		// Goes back to the team picker and finishes this screen; the selection is kept in the
		// shared list.
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeMai();
			break;

		}

	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView, then binds the flag,
		// name and sp from the item's match data.
		final EuroGjItem item = (EuroGjItem) adapter.getItem(position);
		View itemView = LayoutInflater.from(ctxt).inflate(R.layout.item_betting_euro_gj, parent,false);
		ImageView item_flag =  (ImageView) ViewHolderUtil.get(itemView,R.id.img_flag);
		TextView teamName =  (TextView) ViewHolderUtil.get(itemView,R.id.tv_name);
		TextView oddSp =  (TextView) ViewHolderUtil.get(itemView,R.id.tv_sp);
		LinearLayout itemData = (LinearLayout) ViewHolderUtil.get(itemView, R.id.layout_team_info);
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(itemView, R.id.betting_item_delete);
		// Looked up from the activity layout, not from the row, so each bind attaches the listener
		// to the same footer clear button.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		EuroFlagUtil.setFlagImage(item.getMatchItem().teamname, item_flag);
		teamName.setText(item.getMatchItem().teamname);
		// When the sp parses to zero, the "#.00" format gives ".00", so "0.00" is shown instead.
		oddSp.setText(".00".equals(df.format(Double.parseDouble(item.getMatchItem().sp))) ? "0.00" : df.format(Double.parseDouble(item.getMatchItem().sp)));
		// Odd rows get the transparent background and even rows the solid one.
		if(position%2 == 1) {
			itemData.setBackgroundResource(R.drawable.euro_info_trans_bg);
		}else {
			itemData.setBackgroundResource(R.drawable.euro_info_bg);
		}
		
		itemData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(item.isSelcet()) {
					item.setSelcet(false);
				}else {
					item.setSelcet(true);
				}
				addItem(item);
			}
		});
		
		return itemView;
	}

	private void addItem(EuroGjItem item) {
		// Keeps the shared list matching the item's selected flag without adding duplicates, then
		// refreshes the rows and totals.
		if(item.isSelcet()) {
			if(!Utils.Euro_GJ_ITEM_LIST.contains(item)){
				Utils.Euro_GJ_ITEM_LIST.add(item);
			}
		}else {
			if(Utils.Euro_GJ_ITEM_LIST.contains(item)){
				Utils.Euro_GJ_ITEM_LIST.remove(item);
			}
		}
		adapter.notifyDataSetChanged();
		refreshNumAndMoney(Utils.Euro_GJ_ITEM_LIST);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks for confirmation before the selection is discarded; held-key repeats
		// are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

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

	/**
	 * Returns the team count. When it is above zero, this sets the bet count, stake, and min/max
	 * sp by sorting the parsed sp values, then shows the scaled bonus range. When it is zero, only
	 * the fields are reset, because clearData has already zeroed the display.
	 */
	private int sumMoney() {
		int sum = Utils.Euro_GJ_ITEM_LIST.size();
		if (sum > 0) {
			betNumber = sum;
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textMultiple.setText(editTextMultiple.getText());
			List<Double> list = getListBonus();
			Collections.sort(list);
			maxBonus = list.get(list.size() - 1);
			minBonus = list.get(0);
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2)));
		} else {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}
		return sum;
	}

	private List<Double> getListBonus() {
		List<Double> list = new ArrayList<Double>();
		for (int i = 0; i < Utils.Euro_GJ_ITEM_LIST.size(); i++) {
			EuroGjItem item = Utils.Euro_GJ_ITEM_LIST.get(i);
			list.add(Double.parseDouble(item.getMatchItem().sp));
		}
		return list;
	}

	/**
	 * Confirming empties the shared selection, finishes this screen and opens LotteryEuroActivity
	 * on the saved page; cancelling only closes the dialog.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						case R.id.dialog_confirm:
							Utils.Euro_GJ_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingEuroGJActivity.this, LotteryEuroActivity.class);
							intent.putExtra("to", type);
							intent.putExtra("type", type);
							startActivity(intent);
							break;
						}
					}
				});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Shows the progress dialog, so every caller must stop it on paths that send no request. For
	 * mids 3 and 7 this builds GJ|16001=3/7 and returns 2; with no teams the last-character delete
	 * removes the "=" and it returns 0.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<EuroGjItem> items = Utils.Euro_GJ_ITEM_LIST;
		StringBuffer code_buff = new StringBuffer("GJ|16001=");
		for (int i = 0; i < items.size(); i++) {
			EuroGjItem item = items.get(i);
			code_buff.append(item.getMatchItem().mid + "/"); 
			len++;
		}
		code_buff.deleteCharAt(code_buff.length()-1);
		code = code_buff.toString();
		return len;
	}

	/**
	 * Resets only the stake and count; the multiple and the bonus extremes are left for sumMoney
	 * to set.
	 */
	private void clearData() {
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	// 投注
	private void putBetting() {
		// Without a logged-in user name, the login screen opens with index -1 in its bundle, and
		// no bet is placed.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

		} else {

			if (editTextMultiple.getText().toString().equals("") || 
					(Integer.parseInt(editTextMultiple.getText().toString()) <= 0) || 
					(Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE)) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				// With no teams selected the dialog started by readCode is stopped here; otherwise
				// it stays visible until the handler receives the result.
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT)
							.show();
				} else {
					imgPay.setEnabled(false);
					// Disabling pay before the request is queued stops a second tap from sending a
					// second order.
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	// 合买
	private void putHeMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

		} else {

			if (editTextMultiple.getText().toString().equals("") || 
					(Integer.parseInt(editTextMultiple.getText().toString()) <= 0) || 
					(Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE)) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {

				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT)
							.show();
				} else {
					imgPay.setEnabled(false);
					// Passes the built code, lottery type "98", term, stake and multiple to the
					// group-buy screen; this screen stays open underneath.
					Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "98");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betMultiple);
					stopProgressDialog();
					startActivity(intent);

				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, hides the keyboard when the focused view is an EditText and the
		// touch falls outside it, then dispatches normally. Other touch actions go to the window
		// first, then to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			 View v = getCurrentFocus();
			 if (isShouldHideInput(v, ev)) {

			     InputMethodManager imm =
			     (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			   if(imm != null) {
			          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			   }
			 }
			    return super.dispatchTouchEvent(ev);
			 }
			 if (getWindow().superDispatchTouchEvent(ev)) {
			  return true;
			 }
			 return onTouchEvent(ev);
	}
	
	/**
	 * Compares the touch point with the field's window position and size, using strict bounds. For
	 * a field at (100,400) that is 200 by 60, a touch at (150,430) keeps the keyboard open, while
	 * (50,430) or an exact edge hides it. Returns false for views that are not EditText.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		 if (v != null && (v instanceof EditText)) {
		  int[] leftTop = { 0, 0 };
		  //获取输入框当前的location位置
		  v.getLocationInWindow(leftTop);
		  int left = leftTop[0];
		  int top = leftTop[1];
		  int bottom = top + v.getHeight();
		  int right = left + v.getWidth();
		  if (event.getX() > left && event.getX() < right
		    && event.getY() > top && event.getY() < bottom) {
		   // 点击的是输入框区域，保留点击EditText的事件
		   return false;
		  } else {
		   return true;
		  }
		 }
		 return false;
		 }
	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}
}
