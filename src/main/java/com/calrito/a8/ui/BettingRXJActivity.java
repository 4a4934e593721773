/*
 * Shows a football pick-nine betting screen: the matches held in the static Utils.RXJ_ITEM_LIST
 * are listed, the user toggles home, draw or away picks per match, and the bet count, multiple and
 * cost are shown live. Picks change that shared list through itemStateChange, which calls
 * setNumber to refresh the totals. Confirming checks login, cost, match count and multiple, builds
 * the bet code, then hands it to a background Runnable that calls the remote purchase service. The
 * Handler receives the Runnable's result on the UI thread and shows success, recharge or error
 * feedback. The shared list is cleared on each exit path so later screens start empty.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: 足彩 任选九选场
 */
public class BettingRXJActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {
	private ImageButton   imageUpHome;
	private TextView      textTitle;
	private TextView      textMatch;
	private TextView      textClear;
	private TextView      textNumber;
	private TextView      textConfirm;
	private ListView      listView;
	private EditText      edtBeishu;
	
	private DeleteAllDialog allDialog;
	
	private LotteryBaseAdapter adapter;
	
	private IPublicService service = new PublicService();
	/**
	 * Read from the "term" intent extra in initView and sent with every purchase or group-buy
	 * request.
	 */
	private String termNumber;//期次
	/**
	 * Built by startBetting or startHemai just before a request. The Runnable and the status
	 * report read it later, so it must be set before message 2 is sent.
	 */
	private String code;//投注内容
	private CustomProgressLoad load;
	private Button btnHemai;
	
	/************保存变量*********/
	private int betNumber = 0;
	/**
	 * Always recomputed in setNumber as multiple × bet count × 2, so it is stale until setNumber
	 * has run after a change.
	 */
	private int betMoney = 0;
	/**
	 * Kept in step with the multiple input by its TextWatcher. An empty field gives 0, which
	 * startBetting rejects.
	 */
	private int betBeishu = 1;
	
	/**
	 * Runs on the UI thread. Message 2 starts the purchase thread, 20 means the service returned
	 * null, 21 means no network, and 22 carries a TouZhuJieGuo result.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_rxj_main);
		findViewById();
        initView();
	}
	
	@Override
	protected void findViewById() {
		imageUpHome = (ImageButton) findViewById(R.id.actionbar_uphome);
		textTitle   = (TextView) findViewById(R.id.actionbar_title);
		textMatch   = (TextView) findViewById(R.id.txt_callback);
		textClear   = (TextView) findViewById(R.id.toolbar_delete);
		textNumber  = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		listView    = (ListView) findViewById(R.id.betting_match_listview);
		BettingProtocolView footerView = new BettingProtocolView(this);
		footerView.setShowDividerUpProtocol(false);
		// The footer is added before setAdapter is called further down, as ListView requires on
		// older platform versions.
		listView.addFooterView(footerView);
		edtBeishu   = (EditText) findViewById(R.id.edt_bei);
		btnHemai = (Button) findViewById(R.id.actionbar_hemai);
		// The group-buy button is hidden here, so startHemai only runs if something makes it
		// visible again.
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		adapter = new LotteryBaseAdapter(this);
		// The handler is created after the adapter so messages can touch views. It must exist
		// before any confirm click, because startBetting posts to it.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The progress dialog is shown again here, although startBetting already showed
				// it. startProgressDialog reuses the existing dialog, so no second one appears.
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
					// The purchase result is sent back to the service on a separate thread, so the
					// UI branch below runs without waiting for it.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							//上报投注结果状态
							service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "r9", termNumber, code, betMoney+"", betBeishu+"", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android", obj.getStatus());
						}
					}).start();
					// Only the exact status "_0000" opens the success screen. The picks are then
					// cleared so a later visit starts empty.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "任选九");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.RXJ_ITEM_LIST.clear();
						finish();
					}else if (obj.getStatus().equals("_0002")) {
						try {
							double money = Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance());
							double caijin = Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin());
							double distance = betMoney - (money+caijin);
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,u.getBalance(),u.getCaijin(),df.format(distance),BettingRXJActivity.this);
						} catch (NumberFormatException e) {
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
		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		listView.setAdapter(adapter);
		edtBeishu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					// More than four digits is capped at 9999. Calling setText re-enters this
					// watcher with "9999", which is four digits and goes through the parse branch,
					// so the recursion stops after one level.
					if (content.length() > 4) {
						betBeishu = 9999;
						edtBeishu.setText("9999");
						Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti, Toast.LENGTH_SHORT).show();
					}else {
						betBeishu =  Integer.parseInt(content);
					}
				}else {
					betBeishu = 0;
				}
				// Every edit recomputes the totals, so the footer text always follows the current
				// multiple.
				setNumber();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {
	    	
	    	@Override
	    	@SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {
	    		
	    		// Selecting all on touch-down lets the next keystroke replace the whole multiple.
	    		// Returning false still lets the EditText handle the touch normally.
	    		if (event.getAction()== MotionEvent.ACTION_DOWN) {
					Utils.selectAll(edtBeishu);
				}
	    		return false;
	    	}
	    });
	}

	@Override
	protected void initView() {
		textTitle.setText("任选九");
		termNumber=getIntent().getStringExtra("term");
		// The adapter is filled from the shared list, so only matches already picked on the
		// previous screen appear here.
		for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.RXJ_ITEM_LIST.get(i));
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
		// The shared list is cleared before the activity is torn down, so picks never outlive this
		// screen.
		Utils.RXJ_ITEM_LIST.clear();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_uphome:
			// Leaving via the up button asks for confirmation first. Only the confirm button
			// clears the picks and finishes the activity, and the dialog cannot be dismissed by
			// touching outside it.
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
				
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_cancel:
						allDialog.cancel();
						break;
					case R.id.dialog_confirm:
						Utils.RXJ_ITEM_LIST.clear();
						finish();
						allDialog.cancel();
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
			break;

		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.toolbar_delete:
			// Clearing empties the shared list and resets every row's picks and pick count.
			// Because the list shown here came from that shared list, no matches stay selected.
			// The multiple goes back to 1, and setting the text also runs the watcher.
			Utils.RXJ_ITEM_LIST.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				MatchItem item = (MatchItem) adapter.getItem(i);
				item.setOdd_away_select(false);
				item.setOdd_draw_select(false);
				item.setOdd_home_select(false);
				item.setOdd_select_number(0);
			}
			adapter.notifyDataSetChanged();
			betNumber = 0;
			betMoney = 0;
			betBeishu = 1;
			edtBeishu.setText("1");
			setNumber();
			break;
		case R.id.actionbar_hemai:
			startHemai();
			break;
		case R.id.txt_callback:
			// Returns to the match-selection screen with "to" set to 1 and finishes this one. The
			// shared list is not cleared on this path before finishing, though onDestroy clears it
			// afterwards.
			Intent intent = new Intent(this,LotteryRXJActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("InflateParams") @Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A fresh row is inflated on every call and convertView is ignored, so no recycled row can
		// carry over stale listeners or colours.
		convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_lottery_rxj_item, parent,false);
		TextView itemName = (TextView) ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(convertView, R.id.item_time);
		TextView homeTrem = (TextView) ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(convertView, R.id.away_team_name);
		TextView oddHome = (TextView) ViewHolderUtil.get(convertView, R.id.odd_home);
		TextView oddDraw = (TextView) ViewHolderUtil.get(convertView, R.id.odd_draw);
		TextView oddAway = (TextView) ViewHolderUtil.get(convertView, R.id.odd_away);
		itemName.setText(Html.fromHtml("<font color='#818181' >"+item.getBout_index()+" </font>"+"<font color='"+item.getColor()+"' >"+item.getMatch_name()+"</font>"));
		// Characters 11 to 15 of the match time are shown, for example "HH:mm" out of a
		// "yyyy-MM-dd HH:mm:ss" string. A shorter string would make substring throw.
		itemTime.setText(item.getMatch_time().substring(11, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());
		// The "#.00" pattern prints 1.5 as "1.50" but 0.5 as ".50". A zero odd is written out as
		// "0.00" instead of the empty integer part this pattern would give.
		DecimalFormat df = new DecimalFormat("#.00");
		if (0.00==item.getOdd_home()) {
			oddHome.setText("0.00");
		}else {
			oddHome.setText(df.format(item.getOdd_home()));
		}
		if (0.00==item.getOdd_draw()) {
			oddDraw.setText("0.00");
		}else {
			oddDraw.setText(df.format(item.getOdd_draw()));
		}
		if (0.00==item.getOdd_away()) {
			oddAway.setText("0.00");
		}else {
			oddAway.setText(df.format(item.getOdd_away()));
		}
		if (item.isOdd_home_select()) {
			oddHome.setBackgroundColor(Color.parseColor("#ff5354"));
			oddHome.setTextColor(Color.WHITE);
		}else {
			oddHome.setBackgroundColor(Color.WHITE);
			oddHome.setTextColor(Color.BLACK);
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundColor(Color.parseColor("#ff5354"));
			oddDraw.setTextColor(Color.WHITE);
		}else {
			oddDraw.setBackgroundColor(Color.WHITE);
			oddDraw.setTextColor(Color.BLACK);
		}
		if (item.isOdd_away_select()) {
			oddAway.setBackgroundColor(Color.parseColor("#ff5354"));
			oddAway.setTextColor(Color.WHITE);
		}else {
			oddAway.setBackgroundColor(Color.WHITE);
			oddAway.setTextColor(Color.BLACK);
		}
		// Each toggle changes the pick flag and the item's pick count together, so the count stays
		// equal to the number of set flags (0 to 3).
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				}else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				// itemStateChange adds or removes the item in the shared list and refreshes totals
				// and rows. The same MatchItem objects are used in both the adapter and the list,
				// so flag changes appear in both.
				itemStateChange(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				}else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				}else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		return convertView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ignoring repeat events means a held back key opens one confirmation dialog instead of
		// several.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
				
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_cancel:
						allDialog.cancel();
						break;
					case R.id.dialog_confirm:
						Utils.RXJ_ITEM_LIST.clear();
						finish();
						allDialog.cancel();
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
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Runs on a worker thread, so the network call does not block the UI. Results are only passed
	 * back as messages, and the handler updates views.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				// Always returns a message: 20 when the service gives null, 22 with the result
				// otherwise, or 21 from the else branch when there is no network.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "r9", termNumber, code, betMoney+"", betBeishu+"", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android");
				if (obj==null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};
			
	
	/**
	 * set betting number
	 */
	private void setNumber() {
		// At least 9 selected matches are needed for a bet. Below that, the footer shows 0 bets
		// and 0 yuan, and betNumber and betMoney keep their last values.
		if (Utils.RXJ_ITEM_LIST.size() > 8) {
			List<MatchItem> objs = Utils.RXJ_ITEM_LIST;
			final int[] arr = new int[objs.size()];
			for (int i = 0; i < objs.size(); i++) {
				MatchItem item = objs.get(i);
				arr[i] = item.getOdd_select_number();
			}
			// Each picked match's option count goes to Utils.setChuang with 9, and its result is
			// taken as the bet count. The cost is 2 per bet per multiple, so 4 bets at a multiple
			// of 3 costs 24.
			betNumber = Utils.setChuang(arr, 9);
			betMoney  = betBeishu * betNumber * 2;
			// Above 2,000,000 only a toast is shown and the footer keeps its previous text.
			// betMoney still holds the high value, so startBetting refuses it.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else {
				textNumber.setText(Html.fromHtml("共"+betNumber+"注"+betBeishu+"倍，<font color=red>"+betMoney+"</font>元"));
			}
		}else {
			textNumber.setText(Html.fromHtml("共0注"+betBeishu+"倍，<font color=red>0</font>元"));
		}
	}
	
	/**
	 * show progress dialog
	 * 
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * stop progress dialog
	 * 
	 */
	private void stopProgressDialog() {
		// Setting the field to null means the next startProgressDialog call builds a new dialog.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	/**
	 * 比赛选择变更
	 */
	private void itemStateChange(MatchItem item) {
		if (item.isOdd_home_select() || item.isOdd_draw_select() || item.isOdd_away_select()) {
			// The contains check stops an item from being added twice. The list then holds exactly
			// the matches with at least one pick.
			if (!Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.add(item);
			}
		}else {
			if (Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.remove(item);
			}
		}
		setNumber();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 首先验证注数，投注内容，是否登录
	 */
	private void startBetting() {
		// Each check only runs if the one before it passed. Not being logged in opens the login
		// screen with index -1, and the bet is not kept.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else if (betMoney>2000000) {
			Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else if (Utils.RXJ_ITEM_LIST.size() > 8) {
			if (betBeishu < 1 || betBeishu >9999) {
				Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}else {
				startProgressDialog();
				// There are 14 slots, one per match number, so getBout_index must be between 1 and
				// 14. A match's slot text puts home "3", then away "1", then draw "0", each slot
				// ending in a comma.
				String[] str = new String[14];
				StringBuffer buf = new StringBuffer();
				List<MatchItem> sfcObjs = Utils.RXJ_ITEM_LIST;
				for (int i = 0; i < sfcObjs.size(); i++) {
					StringBuffer buffer = new StringBuffer();
					MatchItem item = sfcObjs.get(i);
					if (item.isOdd_home_select()) {
						buffer.append("3");
					}
					if (item.isOdd_away_select()) {
						buffer.append("1");
					}
					if (item.isOdd_draw_select()) {
						buffer.append("0");
					}
					buffer.append(",");
					str[item.getBout_index()-1] = buffer.toString();
				}
				// Matches with no picks become "#,". After the final comma is removed, ":1:1" is
				// added. For example, match 1 home and match 2 home with draw, nothing else
				// picked, gives "3,30,#,...,#:1:1".
				for (int i = 0; i < str.length; i++) {
					if(str[i] == null){
						buf.append("#").append(",");
					}else {
						buf.append(str[i]);
					}
				}
				buf.deleteCharAt(buf.length() - 1);
				buf.append(":1:1");
				code    = buf.toString();
				// The handler's case 2 starts the purchase thread, so code and betMoney must
				// already be set at this point.
				handler.sendEmptyMessage(2);
			}
		} else {
			Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发起合买
	 */
	private void startHemai() {
		// Uses the same login, cost, match-count and multiple checks as startBetting, in the same
		// order.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else if (betMoney>2000000) {
			Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else if (Utils.RXJ_ITEM_LIST.size() > 8) {
			if (betBeishu < 1 || betBeishu >9999) {
				Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}else {
				startProgressDialog();
				// Builds the bet code the same way as startBetting, so both paths send the same
				// format for the same picks.
				String[] str = new String[14];
				StringBuffer buf = new StringBuffer();
				List<MatchItem> sfcObjs = Utils.RXJ_ITEM_LIST;
				for (int i = 0; i < sfcObjs.size(); i++) {
					StringBuffer buffer = new StringBuffer();
					MatchItem item = sfcObjs.get(i);
					if (item.isOdd_home_select()) {
						buffer.append("3");
					}
					if (item.isOdd_away_select()) {
						buffer.append("1");
					}
					if (item.isOdd_draw_select()) {
						buffer.append("0");
					}
					buffer.append(",");
					str[item.getBout_index()-1] = buffer.toString();
				}
				for (int i = 0; i < str.length; i++) {
					if(str[i] == null){
						buf.append("#").append(",");
					}else {
						buf.append(str[i]);
					}
				}
				buf.deleteCharAt(buf.length() - 1);
				buf.append(":1:1");
				code    = buf.toString();
				// The code, lottery type "r9", term, cost and multiple are passed to the group-buy
				// screen. This screen then finishes, without clearing the shared list first.
				Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType", "r9");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple", betBeishu);
				stopProgressDialog();
				startActivity(intent);
				finish();
			}
		} else {
			Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT).show();
		}
	}
	
}
