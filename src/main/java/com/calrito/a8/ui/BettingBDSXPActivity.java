/*
 * Shows the betting slip for one kind of Beijing single-match bet: each match the user picked, its
 * four odds buttons, the bet-way choice, and a footer with the bet count, cost and bonus range.
 * The matches live in the shared list Utils.BD_SXP_ITEM_LIST, and rows are built through
 * onItemChanged, which the adapter calls back. Each odds toggle, row delete or bet-way change
 * rebuilds map and pass, then getValue, getKeyValue and sumMoney, in that order, because sumMoney
 * reads the sBuffer1 that getKeyValue fills. Paying builds a code string in readCode and posts it
 * off the main thread through handler and runnable; the joint-buy and bonus-optimise paths pass
 * the same data on to other screens.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BdSXPItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.QuicksortUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BettingBDSXPActivity extends BaseActivity implements IAdapterChange,View.OnClickListener,PopupWindow.OnDismissListener {
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTitle;
	private TextView textHeMai;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private TextView textBetWay;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;
	private GridView gridview;
	private ListView listView;
	private BettingDCJCAdapter adapter;
	private PassAdapter pAdapter;
	private Button ok,no;
	/**
	 * Service used by runnable and by the handler's result branch to send the purchase.
	 */
	private IPublicService service = new PublicService(); 
	private PopupWindow pw;
	private DeleteAllDialog allDialog;

	/**
	 * Progress dialog; stopProgressDialog sets it back to null, and onResume uses that null to
	 * re-enable the pay button.
	 */
	private CustomProgressLoad load;
	/**
	 * Bet count from the last sumMoney run; the cost is this times betMultiple times 2.
	 */
	private int betNumber=0;
	private int betMoney=0;
	/**
	 * Current multiple, kept in step with editTextMultiple by its TextWatcher; it drops to 0 when
	 * the field is empty or holds 0.
	 */
	private int betMultiple=1;
	/**
	 * Best and worst single-multiple bonus from QuicksortUtil, scaled by betMultiple, 2 and 0.65
	 * whenever the bonus range is shown.
	 */
	private double MaxBonus = 0;
	private double MinBonus = 0;
	/**
	 * Single-entry list handed to PassAdapter; it holds the default pass count (the match count
	 * capped at 6), or that count plus one while the bet-way popup is open.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen bet ways, keyed by the label shown in the grid (such as "3串1") and mapped to the tag
	 * string (such as "3*1"); it is shared with PassAdapter and is read by getValue and
	 * getKeyValue.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated bet-way entries rebuilt by getKeyValue; sumMoney splits it, and addItem
	 * parses its last entry as an int, so it must be non-null before either uses it.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * value is the joined map values appended to the order code; termNumber comes from the "term"
	 * extra; code is the order string built by readCode or readBounsCode.
	 */
	private String value="",termNumber,code;
	/**
	 * 弹出窗口时显示的遮罩层
	 */
	private View viewMaskLayer;
	/**
	 * The "#.00" pattern drops the leading zero, so 0.5 shows as ".50" and 0 shows as ".00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before initView, which writes to the views and the adapter;
		// iniPopupWindow runs last so PassAdapter is built from the pass and map that initView
		// already filled.
		setContentView(R.layout.activity_betting_common_page);
		
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null load means no purchase is in flight, so coming back from the login, joint-buy or
		// recharge screen unlocks the pay button.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTermNumber = (TextView) findViewById(R.id.include_term_number);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) findViewById(R.id.include_bet_way);
		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter; it is hidden later once the last match is
		// deleted.
		listView.addFooterView(footerView);
		adapter = new BettingDCJCAdapter(this);
		
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("北京单场");
		textHeMai.setText("发起合买");
		// Shows the number of selected matches, not a term id.
		textTermNumber.setText(""+Utils.BD_SXP_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// The "pager" extra is sent back as "to" and "type" when returning to LotteryBJDCActivity.
		type = intent.getIntExtra("pager", 0);
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		// Sets the default bet way from the match count: 4 matches give pass [4] and map
		// {"4串1"="4*1"}, 9 matches give [6] and "6串1", and exactly 1 gives "单关" = "1*1".
		if(items.size()>6){
			pass.add(6);
		}else{
			pass.add(items.size());
		}
		// This check comes after items.size() has already been called above, so a null list would
		// fail there first.
		if(items!=null){
			for(int i=0;i<items.size();i++){
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		if(pass.get(0)==1){
			map.put("单关", "1*1");
		}else{
			map.put(String.valueOf(pass.get(0))+"串1", String.valueOf(pass.get(0))+"*1");
		}
		// The order matters: getKeyValue rebuilds sBuffer1, which sumMoney needs non-null.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				if(!content.equals("")&&Integer.parseInt(content)!=0){
					// Above the maximum, the field is reset to the string resource text, which
					// fires this watcher again with the new value.
					if(Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE){
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						betMultiple = Integer.parseInt(content);	
						textMultiple.setText(""+betMultiple);
						// For example, 6 bets at multiple 3 give 6*3*2 = 36, and a MinBonus of 3.5
						// shows 3.5*3*2*0.65 = 13.65 as the low bonus.
						betMoney = betNumber*betMultiple*2;
						textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+
								Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
					}
				}else{
					// An empty field or 0 zeroes the multiple and the cost but leaves betNumber
					// and the bet-count text as they were.
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down, the whole field is selected so the next keystroke replaces the
				// old multiple; returning false lets the EditText handle the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
			     {
			         Utils.selectAll(editTextMultiple);// 按下时全选
			     }
				return false;
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// This message comes from runnable; obj can be null when phoneBuy returned null.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second phoneBuy call, with the result status added as the last argument, is
				// made on its own thread; its return value is not used.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(), u.getUserpassword(), 22, "bd", 
								termNumber, code, betMoney+"", betMultiple+"", "2", 
								"159", "", "", "1", "", "", 
								"", "", "", "", "", 
								"", "", "", "", "0", 
								betMoney+"", betMoney+"", "android", 
								obj != null ? obj.getStatus() : "");		
					}
				}).start();
				if(null != obj){  
					// "_0000" opens BuySuccessActivity with term, balance and caijin, clears the
					// shared selection and closes this screen.
					if(obj.getStatus().equals("_0000")){
						Intent intent = new Intent();
						intent.putExtra("type", "北京单场");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_SXP_ITEM_LIST.clear();
						finish();
					}else if(obj.getStatus().equals("_0002")){
						try {
							double distance = betMoney - (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0"	: u.getBalance())
									+ Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							// This local format keeps the leading zero, unlike the field df, so a
							// shortfall of 0.5 shows as "0.50".
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,u.getBalance(),u.getCaijin(),df.format(distance),BettingBDSXPActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// The pay button is re-enabled on every outcome that carries a result object.
					imgPay.setEnabled(true);
				}else{
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				return;
			default:
				break;
			}
		};
	};
	
	/**
	 * Runs on a worker thread started by handler case 1, and reads code, betMoney, betMultiple and
	 * termNumber as putBetting left them.
	 */
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			if(Utils.netWork(ctxt)){
				Message msg = new Message();	 
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(),22,
							"bd",termNumber,code,""+betMoney,""+betMultiple,"2","159","","","1",
							"","","","","","","","","","","","0",""+betMoney,""+betMoney, "android");
					// A result with a null status is sent as what 6; any other result, including
					// null, is sent as what 2.
					if(obj != null && obj.getStatus() == null){
						msg.what = 6;
					} else{
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}else{
				// With no network, only message 21 is sent, and it stops the dialog and unlocks
				// the pay button.
				handler.sendEmptyMessage(21);
			}
		}
	};
	private View footerView;

	/**
	 * 选号按钮
	 */
	private View btnOptionalMatch;

	/**
	 * 类型
	 */
	private int type = -1;
	@Override
	public void onClick(View v) {
		// The same intent is reused by both branches that return to match selection; the other
		// branches ignore it.
		Intent intent = new Intent(this,LotteryBJDCActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.betting_item_back:
			 intent.putExtra("to", type);
			 intent.putExtra("type", type);
			 startActivity(intent);
			 finish();
			break;
		case R.id.betting_item_delete:
			// v is the delete icon itself, and its tag was set to the row's BdSXPItem in
			// onItemChanged.
			ImageView img = (ImageView)v.findViewById(R.id.betting_item_delete);
			BdSXPItem item = (BdSXPItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();   
			Utils.BD_SXP_ITEM_LIST.remove(item);
			textTermNumber.setText(""+Utils.BD_SXP_ITEM_LIST.size());
			// Deleting a match wipes the chosen bet ways, then restores the default one for the
			// new match count, as initView does.
			clearData();
			if(Utils.BD_SXP_ITEM_LIST.size()>0){
				if(Utils.BD_SXP_ITEM_LIST.size()>6){
					pass.add(6);
				}else{
					pass.add(Utils.BD_SXP_ITEM_LIST.size());
				}
				if(pass.get(0)==1){
				map.put("单关", "1*1");
				}else{
				map.put(String.valueOf(pass.get(0))+"串1", String.valueOf(pass.get(0))+"*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			// With no matches left, the default bet way is not set again and the protocol footer
			// is hidden.
			if(Utils.BD_SXP_ITEM_LIST.size()==0){
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_multiple_add:
			// setText fires the TextWatcher, which updates betMultiple first, so the cost below
			// uses the new multiple.
			beishu = Integer.parseInt(editTextMultiple.getText().toString())+1;
			editTextMultiple.setText(""+beishu);
			textMultiple.setText(""+beishu);
			betMoney = betNumber*betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+
					Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
			break;
		case R.id.include_multiple_cut:
			beishu = Integer.parseInt(editTextMultiple.getText().toString());
			// The guard stops at 0, not 1; at 0 the watcher sets betMultiple to 0 and resets the
			// cost text.
			if(beishu>0){
				beishu-=1;
				editTextMultiple.setText(""+beishu);	
				textMultiple.setText(""+beishu);
				betMoney = betNumber*betMultiple*2;
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+
						Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
			}	
			break;
		case R.id.include_optional_match:
			 intent.putExtra("to", type);
			 intent.putExtra("type", type);
			 startActivity(intent);
			 finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_bet_way:
			// The keyboard is hidden before the popup opens; getCurrentFocus is assumed to be
			// non-null here.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow( this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			int length = 0;
			List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
			// Counts matches with at least one odd chosen; matches in the shared list with none
			// chosen are skipped.
			for(int i=0;i<items.size();i++) {
				BdSXPItem sxpItem = items.get(i);
				//获取选择的赔率
                ArrayList<String> list = sxpItem.getOdd_select();
                if(list.size()>0){
					length++;
				}
			}
			if(length<1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				break;
			}
			if(pw.isShowing()){
				pw.dismiss();
			}else{
				// While the popup is open, pass holds the capped match count plus one: 3 matches
				// give [4], and 9 matches are capped to 6 and give [7].
				pass.clear();
				if(length>6 ){
					length =6;
				}
				pass.add(length+1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
				
			}
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		}			
	}

	/**
	 * Called by BettingDCJCAdapter for each row; it inflates a new row view every time, binds team
	 * names and the four odds, and wires the delete, back and clear clicks to this activity.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final BdSXPItem item = (BdSXPItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		// Field 15 of the item's codes holds comma-separated odds in the order sd, ss, xd, xs,
		// used as sps[0] to sps[3] below.
		final String[] sps = codes[15].split("\\,");
        
        final ArrayList<String> list = item.getOdd_select();
        StringBuffer buffer = new StringBuffer();
        View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_bd_bet_sxp, parent, false);
        // The divider above the first row is hidden.
        if(position==0) ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
        TextView homeTrem = (TextView) ViewHolderUtil.get(view1, R.id.home_team_name);
        TextView awayTrem = (TextView) ViewHolderUtil.get(view1, R.id.away_team_name);
        TextView oddSD = (TextView) ViewHolderUtil.get(view1, R.id.odd_sd);
        TextView oddSS = (TextView) ViewHolderUtil.get(view1, R.id.odd_ss);
        TextView oddXD = (TextView) ViewHolderUtil.get(view1, R.id.odd_xd);
        TextView oddXS = (TextView) ViewHolderUtil.get(view1, R.id.odd_xs);
        ImageView itemDelete = (ImageView) ViewHolderUtil.get(view1, R.id.betting_item_delete);//返回, 删除
        ImageView itemBack = (ImageView) ViewHolderUtil.get(view1, R.id.betting_item_back);
        // Looked up in the activity, not the row, so each row rebind sets the same listener on
        // that one view again.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);//底部清空, 
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        homeTrem.setText(Html.fromHtml(codes[3]));
        awayTrem.setText(Html.fromHtml(codes[4]));

        	// Turns the choice codes into labels: "3" is 上单, "2" is 上双, "1" is 下单 and "0" is 下双;
        	// the trailing comma is then removed.
        	if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals("3")) {
						buffer.append("上单,");
					} else if (list.get(i).equals("2")) {
						buffer.append("上双,");
					} else if (list.get(i).equals("1")) {
						buffer.append("下单,");
					} else if (list.get(i).equals("0")) {
						buffer.append("下双,");
					}
				}
				buffer.deleteCharAt(buffer.length()-1);
				
			}
        	// Selected odds get the red background and the After text style, and unselected ones
        	// the bordered white background and the Before style.
        	if(item.isOdd_sd_select()){
        		oddSD.setBackgroundResource(R.drawable.shape_red_angle);
        		Utils.setTextWithDifferentColorAfter(oddSD, "上单", sps[0]);
        	}else{
        		oddSD.setBackgroundResource(R.drawable.shape_white_angle_border);
				Utils.setTextWithDifferentColorBefore(oddSD, "上单", sps[0] );
        	}
        	if(item.isOdd_ss_select()){
        		oddSS.setBackgroundResource(R.drawable.shape_red_angle);
        		Utils.setTextWithDifferentColorAfter(oddSS, "上双", sps[1]);
        	}else{
        		oddSS.setBackgroundResource(R.drawable.shape_white_angle_border);
        		Utils.setTextWithDifferentColorBefore(oddSS, "上双", sps[1]);
        	}
        	if(item.isOdd_xd_select()){
        		oddXD.setBackgroundResource(R.drawable.shape_red_angle);
        		Utils.setTextWithDifferentColorAfter(oddXD, "下单", sps[2]);
        	}else{
        		oddXD.setBackgroundResource(R.drawable.shape_white_angle_border);
        		Utils.setTextWithDifferentColorBefore(oddXD, "下单", sps[2]);
        	}
        	if(item.isOdd_xs_select()){
        		oddXS.setBackgroundResource(R.drawable.shape_red_angle);
        		Utils.setTextWithDifferentColorAfter(oddXS, "下双", sps[3]);
        	}else{
        		oddXS.setBackgroundResource(R.drawable.shape_white_angle_border);
        		Utils.setTextWithDifferentColorBefore(oddXS,"下双", sps[3]);
        	}

        	
        	// Each toggle keeps three things in step: the boolean flag, the choice code in
        	// odd_select ("3" for sd) and the parsed odd in odd_sp under the key "sd"; addItem
        	// then recalculates everything.
        	oddSD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(item.isOdd_sd_select()){
						 item.setOdd_sd_select(false);
						 item.getOdd_select().remove("3");
						 item.getOdd_sp().remove("sd");
					}else{
						 item.setOdd_sd_select(true);
						 // Codes are appended in click order, and readCode writes them to the
						 // order string in that same order.
						 item.getOdd_select().add("3");
						 item.getOdd_sp().put("sd", NumberUtil.convertToDouble(sps[0]));
					}
					addItem(item);
				}
			});
        	oddSS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(item.isOdd_ss_select()){
						 item.setOdd_ss_select(false);
						 item.getOdd_select().remove("2");
						 item.getOdd_sp().remove("ss");
					}else{
						 item.setOdd_ss_select(true);
						 item.getOdd_select().add("2");
						 item.getOdd_sp().put("ss", NumberUtil.convertToDouble(sps[1]));
					}
					addItem(item);
				}
			});
        	oddXD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(item.isOdd_xd_select()){
						 item.setOdd_xd_select(false);
						 item.getOdd_select().remove("1");
						 item.getOdd_sp().remove("xd");
					}else{
						 item.setOdd_xd_select(true);
						 item.getOdd_select().add("1");
						 item.getOdd_sp().put("xd", NumberUtil.convertToDouble(sps[2]));
					}
					addItem(item);
				}
			});
        	oddXS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(item.isOdd_xs_select()){
						 item.setOdd_xs_select(false);
						 item.getOdd_select().remove("0");
						 item.getOdd_sp().remove("xs");
					}else{
						 item.setOdd_xs_select(true);
						 item.getOdd_select().add("0");
						 item.getOdd_sp().put("xs", NumberUtil.convertToDouble(sps[3]));
					}
					addItem(item);
				}
			});
     
        return view1;
	}
	
	/**
	 * Keeps the shared list in step with the toggled item: it is added once when any of its four
	 * odds is selected and removed when none are, and then the bet way and totals are rebuilt.
	 */
	private void addItem(BdSXPItem item){
		   if(item.isOdd_sd_select() || item.isOdd_ss_select() || item.isOdd_xd_select() || item.isOdd_xs_select()){
			   if(!Utils.BD_SXP_ITEM_LIST.contains(item)){
				   Utils.BD_SXP_ITEM_LIST.add(item);
			   }
		   }else{
			   if(Utils.BD_SXP_ITEM_LIST.contains(item)){
				   Utils.BD_SXP_ITEM_LIST.remove(item);
			   }
		   }
		// This recalculation depends on the old bet way's last entry, but clearData below resets
		// the state anyway.
		if (sBuffer1 != null) {
			String[] num = sBuffer1.toString().split(",");
			if (Utils.BD_SXP_ITEM_LIST.size() < Integer.parseInt(num[num.length-1])) {
				clearData();
			}else{
				sumMoney(getArr());
			}
		}
		// After the toggle, the bet way goes back to the default for the new match count, as on a
		// delete.
		clearData();
		if(Utils.BD_SXP_ITEM_LIST.size()>0){
			if(Utils.BD_SXP_ITEM_LIST.size()>6){
		     	pass.add(6);
			}else{
		     	pass.add(Utils.BD_SXP_ITEM_LIST.size());
			}
			if(pass.get(0)==1){
				map.put("单关", "1*1");
		     	}else{
		     	map.put(String.valueOf(pass.get(0))+"串1", String.valueOf(pass.get(0))+"*1");
		     	}
		     	value = getValue();
		     	textBetWay.setText(getKeyValue());
		     	sumMoney(getArr());
		}
			// Redraws the rows so the new selection styles show.
			adapter.notifyDataSetChanged();	
			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the leave dialog and consumes the key; held repeats
		// and other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			showDialog();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The dialog is created once and reused until stopProgressDialog drops it.
	 */
	private void startProgressDialog() {
		if (load== null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
		
	}
	/**
	 * Setting load to null is what lets onResume re-enable the pay button.
	 */
	private void stopProgressDialog() {
		if (load!= null) {
			load.dismiss();
			load = null;
		}
	}

/**
 * Builds the bet-way popup once; its grid shows the names and types arrays through PassAdapter
 * together with the shared pass and map.
 */
private void iniPopupWindow() {
	  
	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
      // 引入窗口配置文件
      View layout = inflater.inflate(R.layout.pass_popuwindow, null);
      gridview = (GridView) layout.findViewById(R.id.gridview);
      ok = (Button) layout.findViewById(R.id.ok);
      no = (Button) layout.findViewById(R.id.no);
      String[] names =  getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
      String[] types =  getResources().getStringArray(R.array.lottery_bd_pass_types_list);
      pAdapter = new PassAdapter(this,names,types,pass,map);
      gridview.setAdapter(pAdapter);
      pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
      pw.setFocusable(true);
      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The text of a grid cell is the map key and its tag is the value; tapping toggles
				// the pair in map and changes the cell's colours to match.
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if(map.containsKey(value)){
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				}else{
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}      	  
      });
      
      ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// OK commits the grid choices: with none chosen the footer is reset, otherwise
					// the bet way label and totals are rebuilt from map.
					value = getValue();
					if(value.equals("")){
						textBetWay.setText("投注方式(必选)");
						textMoney.setText("0");
						textNumber.setText("0");
						textMultiple.setText(editTextMultiple.getText());
						textBonus.setText("0.00~0.00");
					}else{
						textBetWay.setText(getKeyValue());
						sumMoney(getArr());
					}
				if(pw.isShowing()){ 
					pw.dismiss();
				}
			}
		});
      no.setOnClickListener(new View.OnClickListener() {
		  @Override
			public void onClick(View v) {
				if(pw.isShowing()){ 
					pw.dismiss();
				}
			}
      	});
    // 通过View.MeasureSpec封装控件的宽和高
    gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    // 背景
    pw.setBackgroundDrawable(null);
    // 设置点击外部可以dismiss
    pw.setOutsideTouchable(true);
    // Dismissing the popup, in any way, hides the mask layer through onDismiss.
    pw.setOnDismissListener(this);
}
	/**
	 * 获取数组
	 * @return
	 */
	private int[] getArr() {
		 // One slot per shared-list position, holding that match's number of chosen odds; matches
		 // with none keep 0. For example, picks of 2, 0 and 1 odds give [2, 0, 1].
		 List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
	     int[] arr0 = new int[items.size()];
	     for(int i=0;i<items.size();i++) {
	    	 BdSXPItem item = items.get(i);
	    	//获取选择的赔率
            ArrayList<String> list = item.getOdd_select();
	    	if(list.size()>0){
	    		 arr0[i] = list.size();
	    	}
	     }
		return arr0;
	}
	/**
	 * 获取串的对应值
	 * @return
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
	    // The values in map are joined through BettingUtils in the fixed order 单关, then 2串1 to
	    // 6串1; the result goes after the final "|" of the order code.
	    BettingUtils.appendValue(map,buffer,"单关","2串1","3串1","4串1","5串1","6串1");
        return buffer.toString();
		
	}
	/**
	 * 得到串的方式
	 * @return
	 */
	private String getKeyValue() {
		// sBuffer1 is rebuilt here: "1," when 单关 is chosen, followed by the entries that
		// appendBetway adds for 2串1 to 6串1; the returned label is built separately by showBetway.
		sBuffer1 = new StringBuffer();
	    StringBuffer buffer = new StringBuffer();
		if(map.containsKey("单关")){
        	sBuffer1.append("1"+",");
        }
        BettingUtils.appendBetway(map,sBuffer1,"2串1","3串1","4串1","5串1","6串1");
	    BettingUtils.showBetway(map,buffer,"单关","2串1","3串1","4串1","5串1","6串1");
		return buffer.toString();
	}
    /**
     * 计算注数,金额,单倍
     * @param arr
     * @return
     */
	private int sumMoney(int[] arr) {
	     int sum = 0;
    	 // With no bet-way entry the count stays 0 and MaxBonus and MinBonus keep their old
    	 // values.
    	 if(sBuffer1.length()>0){
    	    String[] money = sBuffer1.toString().split("\\,"); 
    	    sum = CombineUtil.getAllSum(money,arr);
    	    MaxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
    	    MinBonus = QuicksortUtil.countMin(getListBonus(),Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+
					Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
    	 }
		 // The cost is 2 per bet per multiple: 12 bets at multiple 1 give 24.
		 betNumber = sum;
		 betMoney = betNumber*betMultiple*2;
		 textNumber.setText(Utils.getScientificNotation(""+betNumber));
		 textMoney.setText(Utils.getScientificNotation(""+betMoney));
		 textMultiple.setText(editTextMultiple.getText());
		return sum;
   }

/**
 * Gathers the selected odds of each adapter row that has any, as one array per row; the order
 * inside each array follows the iteration order of that row's odd_sp map.
 */
private List<double[]> getListBonus() {
	   List<double[]> ds = new ArrayList<double[]>();
	   for(int i=0;i<adapter.getCount();i++){
		BdSXPItem item = (BdSXPItem) adapter.getItem(i);
		Map<String, Double> map = item.getOdd_sp();
		if(map.size()>0){
			double[] bs = new double[map.size()];
			int j = 0;
			Iterator<Entry<String, Double>> it = map.entrySet().iterator();
			 while (it.hasNext()) { 
				 Entry<String, Double> entry = it.next();
				 double s = entry.getValue();
					bs[j] = s;
					j++;
			 }
			ds.add(bs);
		}
	   }
		  return ds;
	}
/**
 * A confirmation dialog used by the back button, the back key and the footer clear button;
 * confirming empties the shared selection and closes the screen, cancelling only closes the
 * dialog.
 */
private void showDialog() {
	    allDialog = new DeleteAllDialog(ctxt,R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
	    	@Override
	    	public void onClick(View view) {
    	    switch (view.getId()) {
			case R.id.dialog_cancel:
				allDialog.cancel();
				break;
		    case R.id.dialog_confirm: 
		    	Utils.BD_SXP_ITEM_LIST.clear();
		    	finish();
		    	allDialog.cancel();
				break;
		  }
    	 } 
        });
		// The dialog can be closed only through its two buttons.
		allDialog.setCancelable(false);  	
		allDialog.setCanceledOnTouchOutside(false);  	
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	/**
	 * Starts the progress dialog, builds code and returns how many matches have odds chosen;
	 * callers must stop the dialog themselves when the count is 0.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SXP|");
		int[] arr = new int[items.size()];   
		for(int i=0;i<items.size();i++) {
			BdSXPItem item = items.get(i);
			//获取选择的赔率
            ArrayList<String> list = item.getOdd_select();
			if(list.size()>0){
				len++;
				 // The comma is left out only for list index 0, so for matches with codes[1] of
				 // 101 and 102 and picks ["3","1"] and ["2"] the code is "SXP|101=3/1,102=2|"
				 // followed by value.
				 if (i < 1) {
		             codeBuff.append(item.getCodes()[1] + "=");
		         } else {
		             codeBuff.append("," + item.getCodes()[1] + "=");
		         }
		         arr[i] = list.size();
		         for (int j = 0; j < list.size(); j++) {
		             codeBuff.append(list.get(j)+"/");
		         }
		       // Removes the last "/" after the choice codes of each match.
		       codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}
	/**
	 * Builds the same match part as readCode but adds no bet-way suffix, for the bonus
	 * optimisation screen.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SXP|");
		int[] arr = new int[items.size()];   
		for(int i=0;i<items.size();i++) {
			BdSXPItem item = items.get(i);
			//获取选择的赔率
            ArrayList<String> list = item.getOdd_select();
			if(list.size()>0){
				len++;
				 if (i < 1) {
		             codeBuff.append(item.getCodes()[1] + "=");
		         } else {
		             codeBuff.append(","+item.getCodes()[1] + "=");
		         }
		         arr[i] = list.size();
		         for (int j = 0; j < list.size(); j++) {
		             codeBuff.append(list.get(j)+"/");
		         }
		       codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		code = codeBuff.toString();
		return len;
	}
	/**
	 * 清空数据
	 */
	private void clearData() {
			map.clear();
	    	pass.clear();
	    	textBetWay.setText("投注方式(必选)");
	    	sBuffer1 = null;
	    	textMoney.setText("0");
	    	betMoney = 0;
	    	textNumber.setText("0");
	    	betNumber = 0;
		    textMultiple.setText(editTextMultiple.getText());
		    textBonus.setText("0.00~0.00");
	}
	
	private void putBetting() {
		// The checks run in order: login, a chosen bet way (detected by the placeholder label), a
		// multiple from 1 to MAX_MULTIPLE, then at least one match with odds.
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
	        Intent intent = new Intent(
	                BettingBDSXPActivity.this,
	                YTheLoginActivity.class);
	        intent.putExtra("bundle", bundle);
	        startActivity(intent);
	        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();	
			}else{
				if(editTextMultiple.getText().toString().equals("")||
				   Integer.parseInt(editTextMultiple.getText().toString())<=0||
				   Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
					Toast.makeText(BettingBDSXPActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					int len = readCode();
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						// The pay button stays disabled until a result, a no-network message or
						// onResume re-enables it.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
				}
		}	
	}
	private void putHeiMai() {
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
	        Intent intent = new Intent(
	                BettingBDSXPActivity.this,
	                YTheLoginActivity.class);
	        intent.putExtra("bundle", bundle);
	        startActivity(intent);
	        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();	
			}else{ 
				if(editTextMultiple.getText().toString().equals("")||
				   Integer.parseInt(editTextMultiple.getText().toString())<=0||
				   Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
					Toast.makeText(BettingBDSXPActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
				// Joint buying is refused above a cost of 200000.
				if(betMoney>200000){
					Toast.makeText(BettingBDSXPActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					// readCode starts the progress dialog, and it is stopped just before the next
					// screen opens so onResume can unlock the pay button on return.
					int len = readCode(); 
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						imgPay.setEnabled(false);
		        Intent intent = new Intent(ctxt,BettingHeMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType","bd");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple", betMultiple);
				stopProgressDialog();
		        startActivity(intent);
					}
				}}	
			}
		}
	}
	private void putOptimize() {
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
	        Intent intent = new Intent(
	                BettingBDSXPActivity.this,
	                YTheLoginActivity.class);
	        intent.putExtra("bundle", bundle);
	        startActivity(intent);
	        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();	
			}else{
				// Optimisation needs exactly one bet-way entry in sBuffer1; with several, a toast
				// is shown instead.
				String[] money = sBuffer1.toString().split("\\,"); 
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();	
				}else{
					if(editTextMultiple.getText().toString().equals("")||
					   Integer.parseInt(editTextMultiple.getText().toString())<=0||
					   Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
						Toast.makeText(BettingBDSXPActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
					if(betMoney>999999){
						Toast.makeText(BettingBDSXPActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						int len = readBounsCode();
						if(len<1){
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						}else{
		            Intent intent = new Intent(ctxt,BettingBounsActivity.class);
					intent.putExtra("playtype",88);
		            intent.putExtra("codes", code);
					// "tnum" is the total bet count times the multiple, and "num" is the single
					// bet-way entry; this screen closes after opening the next one.
					intent.putExtra("tnum", betMultiple*betNumber+"");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
		            startActivity(intent);
		            finish();
							}
					}}	
				}	
			}
		}
	}
	
	
	 /**
	   * 点击屏幕其它区域隐藏键盘
	   */
	  @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
	    // On touch down, a tap outside the focused EditText hides the keyboard before normal
	    // dispatch; other events go straight to the window and then to onTouchEvent.
	    boolean ret = false;
	    if(ev.getAction() == MotionEvent.ACTION_DOWN) {
	      View v = getCurrentFocus();
	      if(isShouldHideInput(v, ev)) {

	        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        if(im != null) {
	          im.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        }
	      }

	      ret = super.dispatchTouchEvent(ev);
	    } else {
		ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	    }
	    return ret;
	  }

	  /**
	   * True only when v is an EditText and the touch lies outside its box on the window; the
	   * checks are strict, so a touch exactly on an edge counts as outside.
	   */
	  public boolean isShouldHideInput(View v, MotionEvent event) {
	    boolean shouldHide = false;
	    if(v != null && (v instanceof EditText)) {
	      int[] loc = {0, 0};
	      v.getLocationInWindow(loc);
	      int left = loc[0], top = loc[1], bottom = top + v.getHeight(), right = left + v.getWidth();
	      shouldHide = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
	    }
	    return shouldHide;
	  }
	@Override
	public void onDismiss() {
		// The mask shown when the bet-way popup opened is hidden again on every dismiss.
		viewMaskLayer.setVisibility(View.GONE);
	}
	
}
