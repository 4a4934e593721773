/*
 * Shows a betting page for a 14-match win/draw/lose lottery. Term, stop time, pick codes, bet
 * count and amount arrive through the launching Intent and become the first row of the bet list.
 * The auto-match button appends random single bets, and the multiple box feeds betMultiple. A
 * purchase starts when message 2 reaches the handler, which runs the network call on a worker
 * thread and reacts to the result back on the handler. The back key asks for confirmation before
 * clearing the shared Utils.SFC_ITEM_LIST and closing.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BettingItem;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BettingSFCActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {

	private ImageView imgBack, imgPay;

	private TextView textTitle,textStopTime,textTermNumber,textNumber;

	private Button btnAutoMatch;
	private TextView textHeMai;

	private TextView textMoney, textMultiple;
	
	private Button btnOptionalMatch, btnMultipleAdd, btnMultipleCut;

	private ListView listView;
	private View footerView;

	private EditText editTextMultiple;// 倍数输入框

	private IPublicService service = new PublicService();

	private LotteryBaseAdapter adapter;

	private CustomProgressLoad load;

	private int betNumber = 0; // 注数
	private int betMoney = 0; // 金额
	private int betMultiple = 1; // 倍数

	private List<List<MatchItem>> list = new ArrayList<List<MatchItem>>();

	private DeleteAllDialog allDialog;
	
	private String termNumber;
	private String stopTime;
	/**
	 * Pick-code string taken from the Intent's "codes" extra; it is what the purchase call sends,
	 * not the rows added later by autoAdd.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_page);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		imgBack = (ImageView) this.findViewById(R.id.btn_back);
		imgPay = (ImageView) this.findViewById(R.id.include_footer_pay);
		textTitle = (TextView) this.findViewById(R.id.tv_title);
		textTermNumber = (TextView) this.findViewById(R.id.include_term_number);
		textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) this.findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);

		textMoney = (TextView) this.findViewById(R.id.include_footer_money);
		textMultiple = (TextView) this
				.findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) this.findViewById(R.id.include_footer_number);
		btnOptionalMatch = (Button) this
				.findViewById(R.id.include_optional_match);
		btnAutoMatch = (Button) this.findViewById(R.id.include_auto_match);
		btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
		btnAutoMatch.setOnClickListener(this);
		editTextMultiple = (EditText) this
				.findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new LotteryBaseAdapter(this);
		listView.setAdapter(adapter);
		// 倍数输入框
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			// Reads the box itself rather than s. More than four characters is clamped to 9999, so
			// typing "12345" shows "9999". That setText fires this callback again with four
			// characters, which parses to 9999.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (!content.equals("")) {
					if (content.length() > 4) {
						betMultiple = 9999;
						editTextMultiple.setText("9999");
						Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti, Toast.LENGTH_SHORT)
								.show();
					} else {
						betMultiple = Integer.parseInt(content);
					}

				} else {
					// An emptied box leaves the multiple at 0 rather than the default 1, and that
					// 0 is what a purchase would send.
					betMultiple = 0;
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
		// 全选editText文字
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all text on touch-down lets the next keystroke replace the whole
				// multiple.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				// Returning false lets the EditText's own touch handling (cursor, keyboard) still
				// run after the selection.
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("胜负彩");
		Intent intent = this.getIntent();
		
		termNumber = intent.getStringExtra("term");
		stopTime = intent.getStringExtra("stoptime");
		textTermNumber.setText(termNumber);
		textStopTime.setText(stopTime);
		
		
		betMoney = intent.getIntExtra("money", 0);
		betNumber = intent.getIntExtra("count", 0);
		code = intent.getStringExtra("codes");
		String type = intent.getStringExtra("type");
		// The label joins count and amount with the unit characters; for example count 2 and money
		// 4 give "2注4元".
		BettingItem item = new BettingItem(code, betNumber + "注" + betMoney
				+ "元", type, betMoney, betNumber);
		adapter.addData(item);
		adapter.notifyDataSetChanged();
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_auto_match:
			autoAdd();
			break;
		case R.id.betting_item_delete:
			removeItem(v.getTag());
			break;
		default:
			break;
		}

	}

	// 列表项视图
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		BettingItem model = (BettingItem) adapter.getItem(position);
		// A fresh row is inflated on every call, so convertView is never reused and ViewHolderUtil
		// only looks up children of the new view.
		convertView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_betting, parent, false);
		ImageView itemBack = (ImageView) ViewHolderUtil.get(
				convertView, R.id.betting_item_back);
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(
				convertView, R.id.betting_item_delete);
		TextView itemCode = (TextView) ViewHolderUtil.get(
				convertView, R.id.betting_item_code);
		TextView itemMoney = (TextView) ViewHolderUtil.get(
				convertView, R.id.betting_item_money);
		// Only the first row gets the header background, and every later row gets the middle one.
		if (position == 0) {
			convertView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.betting_item_head));
		} else {
			convertView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.betting_item_center));
		}
		itemCode.setText(model.getCode());
		itemMoney.setText(model.getType() + " " + model.getMoney());

		// Each image is tagged with its row's model, so onClick can pass the exact instance to
		// removeItem.
		itemBack.setTag(model);
		itemBack.setOnClickListener(this);
		itemDelete.setTag(model);
		itemDelete.setOnClickListener(this);
		return convertView;
	}

	/**
	 * 捕获返回键进行一些操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking repeat count 0 keeps a held back key from stacking dialogs. Returning true
		// stops the default close, so leaving happens only through the dialog's confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			allDialog = new DeleteAllDialog(ctxt,
					R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialog_cancel:
								allDialog.cancel();
								break;
							case R.id.dialog_confirm:
								// The shared static list is emptied before finish() so a later
								// betting page starts with no leftover picks.
								Utils.SFC_ITEM_LIST.clear();
								finish();
								allDialog.cancel();
								break;
							default:
								break;
							}

						}
					});
			// With cancel and outside-touch both off, only the two dialog buttons can dismiss it.
			allDialog.setCancelable(false);
			allDialog.setCanceledOnTouchOutside(false);
			allDialog.setContentView(R.layout.dialog_clear_info);
			allDialog.show();
		
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Runs off the main thread. Without a network it posts 21. Otherwise it posts 20 for a null
	 * purchase result, or 22 with the result as msg.obj.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),u.getUserpassword(), 22,
						"14sfc",termNumber,  code, betMoney+"", betMultiple+"",
						"2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "",
						"0", betMoney+"", betMoney+"", "android");
				if (obj == null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				//无网络连接
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Created as a field during activity construction, so it is bound to the main looper and its
	 * UI work runs there even when the worker thread posts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the progress dialog first, then starts the worker, so the dialog is up before
			// any result message can arrive.
			case 2:
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 20:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			case 22:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second call is made on a separate thread, passing the first result's status as
				// an extra argument. Its return value is ignored, and the branches below use only
				// the first result.
				new Thread(new Runnable(){
					@Override
					public void run(){
					// 买彩接口
					service.phoneBuy(u.getUsername(),u.getUserpassword(), 22,
							"14sfc",termNumber,  code, betMoney+"", betMultiple+"",
							"2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "",
							"0", betMoney+"", betMoney+"", "android",obj.getStatus());
				}}).start();
				// 判断执行结果
				String status = obj.getStatus();
				// "_0000" opens the success page with the returned term, balance and caijin, then
				// clears the shared list and closes this page.
				if (status.equals("_0000")) {// 执行完成
					// 成功则跳转到购买成功页面
					Intent intent = new Intent();
					intent.putExtra("type", "胜负彩");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					Utils.SFC_ITEM_LIST.clear();
					finish();
				} else if (status.equals("_0002")) {
					try {
						// Empty balance or caijin strings count as 0, so only non-numeric text can
						// raise the exception caught below.
						double balanceMoney = Double
								.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance());
						double caijinMoney = Double
								.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin());
						// Shortfall is the bet amount minus the combined funds. For example,
						// betMoney 10, balance "3.5" and empty caijin give 6.5.
						double needPayMoney = betMoney
								- (balanceMoney + caijinMoney);
						// This pattern forces at least one integer digit and exactly two decimals,
						// so 6.5 is shown as "6.50".
						DecimalFormat dcmFmt = new DecimalFormat("######0.00");
						// 余额不足，提示充值
						Utils.showRechargeDialog(ctxt, u.getBalance(),
								u.getCaijin(), dcmFmt.format(needPayMoney),
								BettingSFCActivity.this);
					} catch (NumberFormatException e) {
						// On bad number text the recharge dialog is skipped and only the stack
						// trace is printed.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The dialog is built lazily and kept in load, so repeated starts without a stop reuse one
	 * instance.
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
			// Clearing the reference means the next start builds a new dialog, and a stop with
			// nothing showing does nothing.
			load = null;
		}
	}

	/**
	 * Rebuilds the list into a new adapter holding every row except the clicked one, then rebinds
	 * the ListView.
	 */
	private void removeItem(Object model) {
		LotteryBaseAdapter newAdapter = new LotteryBaseAdapter(this);
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Comparison is by reference, so another row with the same content but a different
			// instance is kept.
			if (item != model) {
				newAdapter.addData((BettingItem) item);
			}
		}
		// The field must be replaced as well, since later addData calls in autoAdd and
		// onItemChanged lookups go through it.
		adapter = newAdapter;
		listView.setAdapter(adapter);
	}

	private void autoAdd() {
		StringBuffer sbBuffer=new StringBuffer();
		// Each of the 14 matches gets the symbol at the index returned by
		// MakeRandomUtil.getZBall(3, 1).
		String[] h={"#","3","1","0"};
		for(int i=0;i<14;i++){
			int index=MakeRandomUtil.getZBall(3, 1);
			sbBuffer.append(h[index]+",");
		}
		// Drops the trailing comma, leaving 14 symbols separated by 13 commas.
		sbBuffer.deleteCharAt(sbBuffer.length()-1);
		// Each random line is stored as one single-type bet of count 1 and amount 2, labelled
		// "1注2元".
		BettingItem item = new BettingItem(sbBuffer.toString(), 1 + "注" + 2
				+ "元", "单式", 2, 1);
		adapter.addData(item);
		adapter.notifyDataSetChanged();
	}

	
}
