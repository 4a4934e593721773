/*
 * Shows the user's 14-match win/draw/lose picks for one term, lets them toggle picks per match and
 * set a multiple, and submits the bet either straight to the service or by handing it to
 * BettingHeMaiActivity. The picks live in the shared Utils.SFC_ITEM_LIST. initView fills the
 * adapter from that list, and itemStateChange keeps it in step as picks change. After every
 * change, setNumber derives the bet count and cost. Submitting builds a code string, then a
 * Handler starts a worker thread that calls the purchase service and posts the outcome back by
 * message code.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.Html;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.MatchItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;

public class BettingSFCOldActivity extends BaseActivity implements IAdapterChange, View.OnClickListener{

	private IPublicService service = new PublicService();
	private DeleteAllDialog allDialog;
	private LotteryBaseAdapter adapter;

	private TextView textTitle;
	private TextView textNumber;
	private TextView textConfirm;
	private TextView btnHemai;
	private View textClear;
	private View btnOptionalMatch;
	private ImageView imageUpHome;
	private ListView listView;
	private String termNumber;

	private EditText edtBeishu;

	/**
	 * Bet count is the product of the per-match pick counts, set by setNumber only when all 14
	 * matches have picks.
	 */
	private int betNumber = 0; // 注数
	/**
	 * Cost is multiple × bet count × 2; it is sent to the service and used to work out the balance
	 * shortfall.
	 */
	private int betMoney = 0; // 金额
	/**
	 * Multiple read from the edit box; it is 0 while the box is empty, which startBetting and
	 * startHemai reject.
	 */
	private int betBeishu = 1;
	private final int MAX_MULTIPLE = 50000; // 最大倍数

	private CustomProgressLoad load;

	//touzhu
	private String code;
	/**
	 * Runs on a worker thread started by message 2 and reads code, termNumber, betMoney and
	 * betBeishu, so startBetting must set code first. It posts 21 without network, 20 when the
	 * service returns null, and otherwise 22 with the result.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if(Utils.netWork(ctxt)){
				Message msg = handler.obtainMessage();

				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(),
						22,
						"14sfc",
						termNumber,
						code,
						betMoney+"",
						betBeishu+"",
						"2",
						"159",
						"", "",
						"1",
						"", "", "",
						"", "", "",
						"", "", "",
						"", "",
						"0",
						betMoney+"",
						betMoney+"",
						"android");



				if(obj==null){
					msg.what = 20;
				}else{
					msg.what = 22;

					msg.obj = obj;
				}

				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Runs on the main thread, so dialogs and toasts are handled here rather than in the runnable.
	 * Codes 20 and 21 are failures, 2 starts the submission, and 22 handles a service result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20:
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					break;
				case 21:
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					startProgressDialog();
					// The network call cannot run on the main thread, so each submission gets a
					// new thread.
					Thread thread = new Thread(runnable);
					thread.start();
					break;
				case 22:

					final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
					stopProgressDialog();
					// Calls phoneBuy again with the same arguments plus the returned status; its
					// result is not read, and the handling below does not wait for it.
					new Thread(new Runnable() {

						@Override
						public void run() {
							service.phoneBuy(u.getUsername(),
									u.getUserpassword(),
									22,
									"14sfc",
									termNumber,
									code,
									betMoney+"",
									betBeishu+"",
									"2",
									"159",
									"", "",
									"1",
									"", "", "",
									"", "", "",
									"", "", "",
									"", "",
									"0",
									betMoney+"",
									betMoney+"",
									"android",
									obj.getStatus());
						}
					}).start();

					// On _0000, passes term, balance and caijin to the success screen, then
					// empties the shared pick list so the next entry starts blank.
					if(obj.getStatus().equals("_0000")){

						Intent intent = new Intent();
						intent.putExtra("type", "胜负彩");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);

						Utils.SFC_ITEM_LIST.clear();
						finish();
					}else if(obj.getStatus().equals("_0002")){
						try {
							double distance = betMoney - (Double.parseDouble(TextUtils.isEmpty(u.getBalance())  ? "0":u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0":u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingSFCOldActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						// Any other status shows the server's own message.
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);

		imageUpHome = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textClear = findViewById(R.id.betting_item_footer_clear);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		listView = (ListView) findViewById(R.id.include_listview);

		//增加投注声明
		BettingProtocolView footerView=new BettingProtocolView(this);
		footerView.setShowDividerUpProtocol(false);
		// Added before setAdapter, which older Android releases require for list footers.
		listView.addFooterView(footerView);

		edtBeishu = (EditText) findViewById(R.id.edt_bei);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);

		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnOptionalMatch.setOnClickListener(this);

		// Passing this activity as IAdapterChange makes the adapter call onItemChanged to build
		// each row.
		adapter = new LotteryBaseAdapter(this);

		imageUpHome.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);

		textConfirm.setText("提交彩店");
		listView.setAdapter(adapter);

		//倍数编辑框监听
		edtBeishu.addTextChangedListener(new TextWatcher() {
			// Text from before the current edit, restored when the new multiple makes setNumber
			// fail.
			private String num = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = edtBeishu.getText().toString();
				if(!content.equals("")){
					// BigInteger compares digit strings of any length, so input too long for an
					// int is capped to 50000 instead of reaching parseInt.
					if(new BigInteger(content).compareTo(BigInteger.valueOf(MAX_MULTIPLE))>0){
						betBeishu = MAX_MULTIPLE;
						// setText re-enters this watcher; the second pass sees 50000 and takes the
						// else branch.
						edtBeishu.setText(""+MAX_MULTIPLE);
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						betBeishu = Integer.parseInt(content);
					}
				}else{
					// An empty box gives multiple 0, so setNumber shows a cost of 0 until a digit
					// is typed.
					betBeishu = 0;
				}
				if(!setNumber()){
					// Restores the prior text when the cost would go negative; setText re-runs the
					// watcher with the old value.
					edtBeishu.setText(num);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				num = s.toString();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		//edt设置点击全选
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Selecting the whole number on touch lets typing replace it; returning false
					// lets the EditText still handle the touch.
					Utils.selectAll(edtBeishu);
				}
				return false;
			}
		});
	}

	/**
	 * Reads the term from the launching intent, copies the shared pick list's items into the
	 * adapter, and shows totals for them.
	 */
	@Override
	protected void initView() {		
		textTitle.setText("胜负彩");
		btnHemai.setText("发起合买");
		termNumber = getIntent().getStringExtra("term");
		for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.SFC_ITEM_LIST.get(i));
		}	

		adapter.notifyDataSetChanged();
		setNumber();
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
			// Goes back to the match picker for this term and closes this screen; the picks stay
			// in the shared list.
			case R.id.include_optional_match:				
				Intent intent = new Intent(this, LotterySFCActivity.class);
				intent.putExtra("term", termNumber);
				startActivity(intent);
				finish();
				break;
			case R.id.toolbar_confirm:
				startBetting();
				break;
			// Both clear and back go through the same confirm dialog, which empties the picks.
			case R.id.betting_item_footer_clear:
				showDialog();
				break;
			case R.id.btn_back:
				showDialog();
				break;
			case R.id.tv_right:
				startHemai();
				break;
			default:
				break;
		}
	}

	/**
	 * Inflates a new row on each call and wires the three pick buttons to toggle the item's flags
	 * and its per-match pick count.
	 */
	@Override
	public View onItemChanged(final int position, View convertView,
	                          final ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		final View layout = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc, parent,
				false);

		TextView itemIndex = (TextView) ViewHolderUtil.get(layout, R.id.item_index);
		TextView itemName = (TextView) ViewHolderUtil.get(layout, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(layout, R.id.item_time);
		TextView homeTrem = (TextView) ViewHolderUtil.get(layout, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(layout, R.id.away_team_name);
		final TextView oddHome = (TextView) ViewHolderUtil.get(layout, R.id.odd_home);
		final TextView oddDraw = (TextView) ViewHolderUtil.get(layout, R.id.odd_draw);
		final TextView oddAway = (TextView) ViewHolderUtil.get(layout, R.id.odd_away);

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor()
				+ "' >" + item.getMatch_name() + "</font>"));
		// Shows characters 5 to 15 of match_time, so the string needs at least 16 characters or
		// substring throws.
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());

		// Fields and labels pair as written: home with 胜, away with 平, draw with 负.
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home()+"");
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away()+"");
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw()+"");

		// Selected picks get the red background and the After colouring; unselected picks get the
		// white border and the Before colouring.
		if (item.isOdd_home_select()){
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", item.getOdd_home()+"");
		}else{
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home()+"");
		}
		if (item.isOdd_away_select()){
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "平 ", item.getOdd_away()+"");
		}else{
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away()+"");
		}
		if (item.isOdd_draw_select()){
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "负 ", item.getOdd_draw()+"");
		}else{
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw()+"");
		}

		//点击胜平负
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pick count moves with the flag, so setNumber can multiply counts without
				// rechecking flags; each match's count runs from 0 to 3.
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				// If itemStateChange rejects the new state, performClick runs this listener again,
				// which flips the flag and count back and recomputes.
				if(!itemStateChange(item)){
					v.performClick();
				}
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				if(!itemStateChange(item)){
					v.performClick();
				}
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				if(!itemStateChange(item)){
					v.performClick();
				}
			}
		});

		return layout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish;
		// Back with no repeat opens the clear dialog and consumes the key instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			isFinish = true;
		} else {
			// A home key event that reaches here clears the picks and ends the whole process.
			if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
				Utils.SFC_ITEM_LIST.clear();
				Process.killProcess(Process.myPid());
			}
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}	
	/**
	 * Confirm empties the shared picks, closes this screen and opens the picker afresh. The dialog
	 * can only be closed through its two buttons.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.dialog_cancel:						
						allDialog.cancel();
						break;
					case R.id.dialog_confirm:						
						Utils.SFC_ITEM_LIST.clear();
						finish();
						allDialog.cancel();
						Intent intent = new Intent(BettingSFCOldActivity.this, LotterySFCActivity.class);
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
	 * Returns false only when the cost comes out negative, which callers treat as a rejected
	 * change. With fewer than 14 matches in the list, it shows zero and leaves betNumber and
	 * betMoney as they were. Example: twelve matches with one pick, one with two and one with
	 * three give 2 × 3 = 6 bets; multiple 5 gives 5 × 6 × 2 = 60.
	 */
	private boolean setNumber() {		
		boolean isFlag = true;
		if (Utils.SFC_ITEM_LIST.size() == 14) {
			betNumber = 1;
			for (int i = 0; i < adapter.getCount(); i++) {
				MatchItem item = (MatchItem) adapter.getItem(i);
				int odds_number = item.getOdd_select_number();
				betNumber *= odds_number;
			}

			betMoney = betBeishu*betNumber*2;

			// An int product that wraps past its range can come out negative; the label then keeps
			// its previous text.
			if (betMoney < 0) {
				isFlag = false;
			} else {
				// Both numbers go through getScientificNotation before display.
				textNumber.setText(Html.fromHtml(Utils
						.getScientificNotation(betNumber + "") + "注 共<font color="
						+ "red" + ">"
						+ Utils.getScientificNotation(betMoney + "") + "</font>元"));
			}
		} else {			
			textNumber.setText(Html.fromHtml("0注 共<font color=" + "red" + ">0</font>元"));
		}
		return isFlag;
	}

	/**
	 * 启动加载框
	 */
	private void startProgressDialog(){
		// The dialog is created lazily and dropped on stop, so each start after a stop builds a
		// new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	/**
	 * 停止加载框
	 */
	private void stopProgressDialog(){
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}		

	/**
	 * Adds the item to the shared list when it has any pick and removes it when it has none; the
	 * contains checks stop it being added twice. Returns setNumber's result after the rows are
	 * refreshed.
	 */
	private boolean itemStateChange(MatchItem item){
		if (item.isOdd_home_select() || item.isOdd_draw_select() || item.isOdd_away_select()) {
			if (!Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.remove(item);
			}
		}
		boolean isFalse = setNumber();
		// Redraws every row so the backgrounds follow the new flags.
		adapter.notifyDataSetChanged();
		return isFalse;
	}

	/**
	 *发起合买 生成号码 跳转到合买界面
	 */
	private void startHemai(){

		// Without a logged-in user, opens the login screen with index -1 instead of building a
		// bet.
		if(u.username == null || u.username.equals("")){
			Bundle bundle=new Bundle();
			bundle.putInt("index", -1);

			Intent intent=new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);

			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			// A cost over 2,000,000 is refused before the match-count and multiple checks.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				if(Utils.SFC_ITEM_LIST.size() == 14){
					if(betBeishu < 1 || betBeishu > MAX_MULTIPLE){
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						startProgressDialog();
						List<MatchItem> items = Utils.SFC_ITEM_LIST;
						StringBuffer buffer = new StringBuffer();
						// Like startBetting, slots are filled by bout index, so the code follows
						// match order rather than pick order.
						String[] str = new String[14];
						for (int i = 0; i < items.size(); i++) {
							StringBuffer temp = new StringBuffer();
							MatchItem item = items.get(i);
							if (item.isOdd_home_select()) {
								temp.append("3");
							}
							if (item.isOdd_away_select()) {
								temp.append("1");
							}
							if (item.isOdd_draw_select()) {
								temp.append("0");
							}
							temp.append(",");
							str[item.getBout_index()-1] = temp.toString();
						}

						for(int i = 0; i < str.length; i++){
							buffer.append(str[i]);
						}

						// Drops the comma after the last match before appending the suffix.
						buffer.deleteCharAt(buffer.length() - 1);		

						buffer.append(":1:1");
							code = buffer.toString();						
						Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "14sfc");
						intent.putExtra("term", termNumber);
						// Money and multiple are passed as ints, the same values setNumber
						// displays.
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betBeishu);
						// The dialog is dismissed in the same call that showed it, since no
						// background work happens here.
						stopProgressDialog();
						startActivity(intent);
					}
				}else{
					Toast.makeText(ctxt, R.string.rule_hint_14, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 提交彩店（普通投注）
	 */
	private void startBetting(){

		// Same login gate as startHemai, but this path checks no 2,000,000 cost cap.
		if(u.username == null || u.username.equals("")){
			Bundle bundle=new Bundle();
			bundle.putInt("index", -1);

			Intent intent=new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);

			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if(Utils.SFC_ITEM_LIST.size() == 14){
				if(betBeishu < 1 || betBeishu > MAX_MULTIPLE){
					Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					startProgressDialog();
					// Every item's bout index must be 1–14 and distinct so that each slot is
					// filled. Example: bout 1 with home and away picked gives "31,", and bout 2
					// with draw gives "0,", so the code starts 31,0, and ends with :1:1 once the
					// last comma is dropped.
					String[] str = new String[14];
					StringBuffer buffer = new StringBuffer();
					List<MatchItem> items = Utils.SFC_ITEM_LIST;
					for (int i = 0; i < items.size(); i++) {
						StringBuffer temp = new StringBuffer();
						MatchItem item = items.get(i);
						if (item.isOdd_home_select()) {
							temp.append("3");
						}
						if (item.isOdd_away_select()) {
							temp.append("1");
						}
						if (item.isOdd_draw_select()) {
							temp.append("0");
						}
						temp.append(",");
						str[item.getBout_index()-1] = temp.toString();
					}				

					for(int i = 0; i < str.length; i++){
						buffer.append(str[i]);
					}					

					buffer.deleteCharAt(buffer.length() - 1);
					buffer.append(":1:1");
					code = buffer.toString();					

					// The purchase goes through the handler: message 2 shows the progress dialog
					// and starts the runnable.
					handler.sendEmptyMessage(2);

				}
			}else{
				Toast.makeText(ctxt, R.string.rule_hint_14, Toast.LENGTH_SHORT).show();
			}
		}		
	}


	/**
	 * A press outside the focused EditText hides the soft keyboard before normal dispatch. Other
	 * events go to the window first and fall back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null){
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
	 * True only when the focused view is an EditText and the touch falls outside its window
	 * bounds. The strict comparisons count a touch on the exact edge as outside. Any other focused
	 * view, or none, keeps the keyboard.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {				
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
