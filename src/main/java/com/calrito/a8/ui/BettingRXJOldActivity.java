/*
 * Shows the pick-nine bet slip kept in the shared list Utils.RXJ_ITEM_LIST, lets the user toggle
 * each match's odd_home/odd_draw/odd_away picks and set a multiple, then submits the bet or hands
 * it to the group-buy screen. Every pick toggle goes through itemStateChange, which adds or drops
 * the match in the shared list and calls setNumber to recompute the bet count and money.
 * Submitting encodes the picks into code and sends message 2 to handler. The handler shows
 * progress and runs runnable on a worker thread, which posts 20, 21 or 22 back for the handler to
 * route. Confirmed clearing, the home key and a successful purchase all empty the shared list.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Builds each list row itself through IAdapterChange.onItemChanged, and handles clicks for the
 * toolbar, the footer and the back button.
 */
public class BettingRXJOldActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {
	
	/**清空列表确认框**/
	private DeleteAllDialog allDialog;
	/**清空列表**/
	private View textClear;
	/**添加比赛**/
	private View textMatch;
	/**注数**/
	private TextView textNumber;
	/**确认投注**/
	private TextView textConfirm;
	private TextView textTitle;
	/**
	 * Group-buy button: findViewById sets it to GONE but still attaches the click listener that
	 * leads to startHemai.
	 */
	private TextView btnHemai;
	/**投注列表**/
	private ListView listView;
	/**投注项目适配器**/
	private LotteryBaseAdapter adapter;
	private ImageView imageUpHome;
	/**倍数**/
	private EditText edtBeishu;
	/**彩期**/
	private String termNumber;
	/**投注码**/
	private String code;
	/**
	 * Shared by runnable and by the handler's follow-up thread, which both call phoneBuy.
	 */
	private IPublicService service = new PublicService();
	/**进度条**/
	private CustomProgressLoad load ;
	/**注数**/
	private int betNumber = 0;
	/**总金额**/
	private int betMoney = 0;
	/**倍数**/
	private int betBeishu = 1;
	/**最大倍数**/
	private final int MAX_MULTIPLE = 50000;
	/**
	 * Worker-thread body started only by handler case 2. It reads code, termNumber, betMoney and
	 * betBeishu, so startBetting must set them before it sends message 2.
	 */
	private Runnable runnable = new Runnable(){
    	public void run() {
    		if (Utils.netWork(ctxt)) {
    			Message msg = handler.obtainMessage();

    			// Blocking purchase call. betMoney is sent three times, the multiple once, and the
    			// remaining arguments are fixed literals.
    			TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), 
					   	   											u.getUserpassword(), 
					   	   											22, 
					   	   											"r9",
					   	   											termNumber, 
					   	   											code, 
					   	   											betMoney+"", 
					   	   											betBeishu+"", 
					   	   											"2", 
					   	   											"159", 
					   	   											"", 
					   	   											"", 
					   	   											"1", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"0", 
					   	   											betMoney+"", 
					   	   											betMoney+"", 
					   	   											"android");
				// A null result becomes message 20 (network-failure toast). Any other result
				// travels as msg.obj with message 22.
				if (obj == null) {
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
	 * Created while the activity is constructed, so it takes the main thread's looper; all UI work
	 * for the worker's results happens here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// startBetting has already shown the progress dialog. Because load is still non-null,
			// startProgressDialog reuses it rather than creating a new one.
			case 2:
				startProgressDialog();
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 22:
				final TouZhuJieGuo obj = (TouZhuJieGuo)msg.obj;
				stopProgressDialog();
				// Repeats phoneBuy on its own thread with the same fields plus the returned
				// status. Its return value is not read, and the UI handling below runs without
				// waiting for it.
				new Thread(new Runnable() {
	    			public void run(){
	    				service.phoneBuy(u.getUsername(), 
					   	   											u.getUserpassword(), 
					   	   											22, 
					   	   											"r9",
					   	   											termNumber, 
					   	   											code, 
					   	   											betMoney+"", 
					   	   											betBeishu+"", 
					   	   											"2", 
					   	   											"159", 
					   	   											"", 
					   	   											"", 
					   	   											"1", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"", 
					   	   											"0", 
					   	   											betMoney+"", 
					   	   											betMoney+"", 
					   	   											"android",
					   	   											obj.getStatus());
	    			}
				}).start();
				// Status "_0000" opens BuySuccessActivity with the term, balance and caijin taken
				// from the result, then clears the shared list and closes this screen.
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
						// Shortfall is the stake minus balance plus caijin, with blank strings
						// counted as 0. For example, betMoney 60, balance "20" and caijin "5.5"
						// give 34.5, which the pattern below formats as "34.50".
						double distance = betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
						DecimalFormat df = new DecimalFormat("######0.00");
						String balance = u.getBalance();
						String caijin = u.getCaijin();
						String distances = df.format(distance);
						Utils.showRechargeDialog(ctxt, balance, caijin, distances, BettingRXJOldActivity.this);
					} catch (NumberFormatException e) {
						// If either string is not a number, the error is only printed and neither
						// a dialog nor a toast appears.
						e.printStackTrace();
					}
				}else{
					// Any other status shows the server's message text.
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Both failure codes must dismiss the progress dialog that case 2 left open.
			case 20:
				stopProgressDialog();
				Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * findViewById must run before initView, because initView uses the adapter and textNumber
	 * created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		findViewById();
		initView();
	}

	/**
	 * Reuses the activity_betting_sfc_main layout and sets the pick-nine labels and button text in
	 * code.
	 */
	@Override
	protected void findViewById() {
		((TextView)findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);
		imageUpHome = (ImageView)findViewById(R.id.btn_back);//返回首页
		textTitle = (TextView)findViewById(R.id.tv_title);//标题
		textMatch = findViewById(R.id.include_optional_match);//继续添加比赛
		textClear = findViewById(R.id.betting_item_footer_clear);//清空列表
		textNumber = (TextView)findViewById(R.id.toolbar_hiti);//注数
		textConfirm = (TextView)findViewById(R.id.toolbar_confirm);//确认投注
		listView = (ListView)findViewById(R.id.include_listview);//投注列表
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		BettingProtocolView footerView = new BettingProtocolView(this);
		footerView.setShowDividerUpProtocol(false);
		listView.addFooterView(footerView);
		edtBeishu = (EditText) findViewById(R.id.edt_bei);//倍数
		
		btnHemai = (TextView)findViewById(R.id.tv_right);//发起合买
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		
		// Built with this activity as the IAdapterChange, so every row view comes from
		// onItemChanged.
		adapter = new LotteryBaseAdapter(this);//投注项目适配器
		
		
		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		textConfirm.setText("提交彩店");
		
		listView.setAdapter(adapter);
		
		edtBeishu.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Reads the whole field rather than the changed span, so each keystroke recomputes
				// the multiple from scratch.
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					if (Integer.parseInt(content) > MAX_MULTIPLE) {
						betBeishu = MAX_MULTIPLE;
						// setText re-enters onTextChanged with "50000", which takes the else
						// branch and sets the same value. Typing 60000 therefore ends with
						// betBeishu 50000.
						edtBeishu.setText(MAX_MULTIPLE+"");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						betBeishu = Integer.parseInt(content);
					}
				}
				else {
					// An empty field gives multiple 0. The label then shows 0 money, and
					// startBetting and startHemai both refuse it with a toast.
					betBeishu = 0;
				}
				
				setNumber();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Selects the whole value on touch-down so that typing replaces it. Returning
				// false lets the normal focus and cursor handling still run.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Utils.selectAll(edtBeishu);
				}
				return false;
			}
		});
		
	}

	@Override
	protected void initView() {
		textTitle.setText("任选九");
		btnHemai.setText("发起合买");
		
		// The term comes from the launching intent's "term" extra and is later sent with the
		// purchase or passed to group-buy.
		termNumber = getIntent().getStringExtra("term");//获取彩期
		// Copies the shared list into the adapter only once. Later removals from the shared list
		// leave the row in the adapter, so a fully deselected match stays visible and can be
		// picked again.
		for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {//把比赛信息加入适配器中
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
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Returns to match selection with "to" = 1 and closes this screen without clearing the
		// shared list.
		case R.id.include_optional_match://继续添加比赛
			Intent intent = new Intent(this,LotteryRXJActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.toolbar_confirm://确认投注
			startBetting();
			break;
		case R.id.betting_item_footer_clear://清空列表
			showDialog();
			break;
		case R.id.btn_back://返回
			showDialog();
			break;
		case R.id.tv_right://发起合买
			startHemai();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出清空列表确认框
	 */
	private void showDialog() {
		// Builds a new dialog on every call and overwrites the field. The clear link and the back
		// button both reach it.
		allDialog = new DeleteAllDialog(ctxt,R.style.delete_dialog,new DeleteAllDialog.DeleteAllDialogListener(){

			@Override
			public void onClick(View view) {
				
				switch (view.getId()) {
				case R.id.dialog_cancel://dialog取消
					allDialog.cancel();
					break;
				case R.id.dialog_confirm://dialog确认
					// Confirming empties the shared list and reopens match selection without the
					// "to" extra.
					Utils.RXJ_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingRXJOldActivity.this,LotteryRXJActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			
			}
			
		});

		// Back presses and outside taps cannot dismiss it, so one of the two buttons must be
		// chosen.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
	
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// Inflates a fresh row on every call and ignores convertView, so row state always comes
		// from the MatchItem.
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc, parent, false);
		TextView itemIndex = (TextView) ViewHolderUtil.get(view, R.id.item_index);//场次
		TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);//赛事名称
		TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);//比赛开始时间
		TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);//主队
		TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);//客队
		final TextView oddHome = (TextView) ViewHolderUtil.get(view, R.id.odd_home);//胜:赔率
		final TextView oddDraw = (TextView) ViewHolderUtil.get(view, R.id.odd_draw);//负:赔率
		final TextView oddAway = (TextView) ViewHolderUtil.get(view, R.id.odd_away);//平:赔率
		
		itemIndex.setText(item.getBout_index()+"");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() +"' >" + item.getMatch_name() + "</font>"));
		// Shows characters 5 to 15 of match_time, which requires the string to have at least 16
		// characters.
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTrem.setText(item.getHome_team());
		awayTrem.setText(item.getAway_team());
        // Default styling first. The three branches below then restyle each label as selected or
        // unselected.
        Utils.setTextOneLineWithDifferentColorBefore(oddHome,"胜 ",item.getOdd_home()+"");
        Utils.setTextOneLineWithDifferentColorBefore(oddAway,"平 ",item.getOdd_away()+"");
        Utils.setTextOneLineWithDifferentColorBefore(oddDraw,"负 ",item.getOdd_draw()+"");
        
		if (item.isOdd_home_select()) {
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddHome,"胜 ",item.getOdd_home()+"");
		}else {
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHome,"胜 ",item.getOdd_home()+"");
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw,"负 ",item.getOdd_draw()+"");
		}else {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw,"负 ",item.getOdd_draw()+"");
		}
		if (item.isOdd_away_select()) {
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAway,"平 ",item.getOdd_away()+"");
		}else {
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAway,"平 ",item.getOdd_away()+"");
		}
		
		// Each toggle keeps odd_select_number equal to the number of picked outcomes, for example
		// 0 to 1 to 2, which setNumber feeds into the bet count.
		oddHome.setOnClickListener(new View.OnClickListener() {//胜
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				}else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		
		oddDraw.setOnClickListener(new View.OnClickListener() {//负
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
		
		oddAway.setOnClickListener(new View.OnClickListener() {//平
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
		
		return view;
	}

	/**
	 * The first back press opens the clear dialog and consumes the event, while repeat events fall
	 * through to super. The home key empties the list and kills the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		
		if(keyCode==KeyEvent.KEYCODE_HOME&&event.getRepeatCount() == 0){
			Utils.RXJ_ITEM_LIST.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置投注注数
	 */
	private void setNumber(){
		// Below nine matches the label shows zero. From nine up, the per-match pick counts are
		// passed to Utils.setChuang with 9 to get the bet count.
		Log.i("任选九注数测试--","Utils.RXJ_ITEM_LIST.size()="+Utils.RXJ_ITEM_LIST.size());
		if (Utils.RXJ_ITEM_LIST.size() <= 8) {
			textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		}else {
			// This is the shared list, not the adapter's copy, so it holds only matches that
			// currently have at least one toggled pick or came in that way.
			List<MatchItem> data = Utils.RXJ_ITEM_LIST;
			int[] rxj_number = new int[data.size()];
			for (int i = 0; i < data.size(); i++) {
				MatchItem item = data.get(i);
				rxj_number[i] = item.getOdd_select_number();
				Log.i("任选九注数测试--","arr[i]"+rxj_number[i]);
			}
			betNumber = Utils.setChuang(rxj_number, 9);
			// Each bet costs 2 per multiple. For example, 10 bets at multiple 3 give 60.
			betMoney = betBeishu*betNumber*2;
			// When the product is negative the label is left unchanged.
			if (betMoney>=0) {
				textNumber.setText(Html.fromHtml(Utils.getScientificNotation(betNumber+"")+"注 共<font color=red>" + Utils.getScientificNotation(betMoney+"") + "</font>元"));
				Log.i("任选九注数测试--","betNumber="+betNumber);
			}
		}
	}
	
	/**
	 * 开始进度
	 */
	private void startProgressDialog(){
        // Created lazily. stopProgressDialog nulls it, so the next start builds a new dialog.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
	}

	/**
	 * 停止进度
	 */
	private void stopProgressDialog(){
		if (load != null) {
           load.dismiss();
           load = null;
	    }
	}
	
	/**
	 * 选择状态改变
	 */
	private void itemStateChange(MatchItem item){
		// Removal and insertion both check contains first, so each MatchItem is held at most once
		// and a match with no picks leaves the list.
		if (!item.isOdd_home_select()&&!item.isOdd_draw_select()&&!item.isOdd_away_select()) {
			if (Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.remove(item);
			}
		}else {
			if(!Utils.RXJ_ITEM_LIST.contains(item)){
				Utils.RXJ_ITEM_LIST.add(item);
			}
		}
		setNumber();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 开始购买
	 */
	private void startBetting(){
		// Three gates in order: the user is logged in, at least nine matches are picked, and the
		// multiple is from 1 to MAX_MULTIPLE. Otherwise a toast or the login screen appears.
		if (u.username != null && !u.username.equals("")) {
			if (Utils.RXJ_ITEM_LIST.size() > 8) {
				if (betBeishu >= 1&&betBeishu <= MAX_MULTIPLE) {
					startProgressDialog();
					// There is one slot per bout index from 1 to 14, and an unpicked slot becomes
					// "#,". For example, bout 1 with home and away picked gives "31,", bout 2
					// unpicked gives "#,", and so on.
					String[] data = new String[14];
					StringBuffer c = new StringBuffer();
					List<MatchItem> list = Utils.RXJ_ITEM_LIST;
					for (int i = 0; i < list.size(); i++) {
						StringBuffer buffer = new StringBuffer();
						MatchItem item = list.get(i);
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
						// bout_index must be 1 to 14 or the array index fails. Two items with the
						// same index would overwrite each other's slot.
						data[item.getBout_index()-1] = buffer.toString();
					}
					for (int i = 0; i < data.length; i++) {
						if (data[i] == null ) {
							c.append("#,");
						}else{
							c.append(data[i]);
						}
					}
					// All 14 slots end with a comma, so one is always there to drop before ":1:1"
					// is appended.
					c.deleteCharAt(c.length()-1);
					c.append(":1:1");
					code = c.toString();
					// Hands off to the handler, which starts runnable with the code just stored.
					handler.sendEmptyMessage(2);
				}else{
					Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ctxt,R.string.rule_hint_9, Toast.LENGTH_SHORT).show();
			}
		}else{
			// Without a username, the login screen opens with index -1.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
    		Intent intent = new Intent(this, YTheLoginActivity.class);
    		intent.putExtra("bundle", bundle);
    		startActivity(intent);
    		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * 发起合买
	 */
	private void startHemai(){
		if (u.username != null && !u.username.equals("")) {
			// The money cap is checked before the match count and the multiple. It uses the last
			// betMoney computed by setNumber.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else if (Utils.RXJ_ITEM_LIST.size() > 8) {
				if (betBeishu >= 1&&betBeishu <= MAX_MULTIPLE) {
					
					startProgressDialog();
					String[] data = new String[14];
					StringBuffer c = new StringBuffer();
					List<MatchItem> list = Utils.RXJ_ITEM_LIST;
					for (int i = 0; i < list.size(); i++) {
						StringBuffer buffer = new StringBuffer();
						MatchItem item = list.get(i);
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
						data[item.getBout_index()-1] = buffer.toString();
					}
					for (int i = 0; i < data.length; i++) {
						if (data[i] == null ) {
							c.append("#,");
						}else{
							c.append(data[i]);
						}
					}
					c.deleteCharAt(c.length()-1);
					c.append(":1:1");
					code = c.toString();
					
					// Passes the same encoding as startBetting along with the term, money and
					// multiple. No network call happens here.
					Intent intent = new Intent(ctxt,BettingHeMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "r9");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betBeishu);
					// The progress dialog opened above is closed in the same call, just before the
					// group-buy screen starts.
					stopProgressDialog();
					startActivity(intent);
					
				}else{
					Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ctxt,R.string.rule_hint_9, Toast.LENGTH_SHORT).show();
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
    		Intent intent = new Intent(this, YTheLoginActivity.class);
    		intent.putExtra("bundle", bundle);
    		startActivity(intent);
    		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, hides the keyboard when the tap lands outside the focused EditText, then
		// dispatches normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
		    View v = getCurrentFocus();  
		    if (isShouldHideInput(v, ev)) {  
		  
		        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		        if (imm != null) {  
		            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		        }  
		    }  
		    return super.dispatchTouchEvent(ev);  
		}  
		// Other actions go to the window first and fall back to onTouchEvent when nothing consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {  
		    return true;  
		}  
		return onTouchEvent(ev);  
	}
	
	/**
	 * Compares the touch point with the focused EditText's rectangle in window coordinates. Bounds
	 * are strict, so a tap exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {  
	    if (v != null && (v instanceof EditText)) {  
	        int[] leftTop = { 0, 0 };  
	        // 获取输入框当前的location位置  
	        v.getLocationInWindow(leftTop);  
	        int left = leftTop[0];  
	        int top = leftTop[1];  
	        int bottom = top + v.getHeight();  
	        int right = left + v.getWidth();  
	        if (event.getX() > left && event.getX() < right  
	                && event.getY() > top && event.getY() < bottom) {  
	        	// 点击EditText的事件，忽略它。  
	            return false;  
	        } else {  
	            return true;  
	        }  
	    }  
	    // 如果焦点不是EditText则忽略  
	    return false;  
	}  

}
