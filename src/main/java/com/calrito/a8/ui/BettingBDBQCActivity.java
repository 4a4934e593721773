/*
 * Shows a betting order built from the shared list Utils.BD_BQC_ITEM_LIST, with one row per chosen
 * match, a popup grid for picking pass types ("单关", "N串1") and a footer of bet count, money and
 * bonus range. The field map holds the chosen pass types and is shared by reference with
 * PassAdapter; getValue, getKeyValue and sumMoney read it in that order, because sumMoney splits
 * the betWayBuffer that getKeyValue rebuilds. Submitting serialises the picks with readCode, then
 * handler starts runnable on a worker thread, and the purchase result comes back to the UI thread
 * through handler. Join-buy and bonus optimisation pass the code string to other activities
 * instead of buying here.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BdBQCItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.QuicksortUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;
import com.calrito.a8.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every button and row, as the row builder for
 * BettingDCJCAdapter through IAdapterChange, and as the dismiss listener of the pass-type popup.
 */
public class BettingBDBQCActivity extends BaseActivity implements IAdapterChange,OnClickListener,OnDismissListener{
	private ImageView imgBack;					//返回
	private TextView imgPay;						//发起投注
	private ImageView imgOptimize;					//奖金优化

	private TextView textTitle;					//标题
	private TextView textTermNumber;			//场次
	private TextView textStopTime;				//停止投注时间
	private TextView textHeMai;					//合买

	private TextView textMoney;					//总金额
	private TextView textMultiple;				//倍数
	private TextView textNumber;				//注数
	private TextView textBonus;					//奖金

	private TextView textBetWay;				//投注方式
	private View btnOptionalMatch;				//选择更多赛事场次

	private Button btnMultipleAdd;				//增加倍数
	private Button btnMultipleCut;				//减少倍数
	private EditText editTextMultiple;			//倍数内容

	/**
	 * Purchase service that both runnable and handler case 2 use.
	 */
	private IPublicService service=new PublicService();
	private NoScrollListView listView;
	private BettingDCJCAdapter adapter;
	private String termNumber;					//彩期
	/**
	 * Bet count from sumMoney; every bet costs 2, so betMoney is always recomputed as
	 * betNumber*betMultiple*2.
	 */
	private int betNumber=0;					//注数
	private int betMoney=0;						//投注金额
	/**
	 * Kept in step with editTextMultiple by the TextWatcher in initView; it is 0 while the box is
	 * empty or reads 0.
	 */
	private int betMultiple=1;					//投注倍数
	private View footerView;					//底部view
	private CustomProgressLoad load;
	/**
	 * Set by sumMoney from the match odds; it is shown as MaxBonus*betMultiple*2*0.65, so 3.5 at
	 * multiple 2 gives 9.10.
	 */
	private double MaxBonus=0;					//最大奖金
	private double MinBonus=0;					//最小奖金
	private String code;						//投注号码

	private PopupWindow pw;
	/**
	 * Shared with PassAdapter and holds a single number, the highest "N串1" offered; it is cleared
	 * and refilled before each change.
	 */
	private List<Integer> pass=new LinkedList<Integer>();
	private Button ok;
	private Button no;
	private PassAdapter pAdapter;
	/**
	 * Chosen pass types, keyed by display name with values such as "1*1" or "3*1"; PassAdapter
	 * reads the same instance, and the popup grid edits it.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();
	private GridView gridview;
	/**
	 * Comma-separated pass numbers such as "1,3," built by getKeyValue; clearData sets it to null,
	 * so getKeyValue must run again before sumMoney.
	 */
	private StringBuffer betWayBuffer = null;
	/**
	 * Pass-type string from getValue that readCode appends after the last "|" of the bet code.
	 */
	private String value="";
	private DeleteAllDialog allDialog;
	/**
	 * The "pager" extra from the caller, sent back as both "to" and "type" whenever the user
	 * returns to LotteryBJDCActivity.
	 */
	private int type=-1;
	/**
	 * Total picks over all matches, reset and summed by getArr; each pick counts as one single bet
	 * under "单关".
	 */
	private int selectedNum=0;
	/**
	 * Pattern "#.00" always keeps two decimals: 9.1 prints as "9.10", and values below 1 drop the
	 * leading zero, so 0.5 prints as ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00"); 

	private View viewMaskLayer;					//遮罩层

	/**
	 * findViewById must run first, because it creates the adapter that initView fills;
	 * iniPopupWindow runs last, so PassAdapter receives pass and map already seeded.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// load is null only when no progress dialog is showing, so the pay button is enabled again
		// after returning from another screen.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}
	@Override
	public void onClick(View v) {
		// Built once and used by both the "select more" case and the "previous page" case.
		Intent intent=new Intent(this, LotteryBJDCActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.tv_right:					//合买
			putHeiMai();
			break;
		case R.id.btn_back:					//返回
			showDialog();
			break;
		case R.id.include_footer_pay:		//投注
			putBetting();
			break;
		case R.id.include_footer_optimize:	//优化
			putOptimize();
			break;
		case R.id.include_bet_way:			//过关方式
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Counts matches that have at least one pick; the popup is refused when the count is
			// zero.
			int length=0;
			List<BdBQCItem> items=Utils.BD_BQC_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				BdBQCItem sfItem=items.get(i);
				LinkedList<String> list=sfItem.getCodeList();
				if(list.size()>0){
					length++;
				}
			}
			if (length<1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// A second tap on the bet-way label closes the popup instead of reopening it.
			if (pw.isShowing()) {
				pw.dismiss();
			}else {
				pass.clear();
				// With 8 picked matches, length is capped at 6 and pass receives 7.
				if(length>6){
					length=6;
				}
				pass.add(length+1);
				pAdapter.notifyDataSetChanged();
				View parent=BettingBDBQCActivity.this.getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_multiple_add:		//增加倍数
			// An empty box counts as 0, so "+" gives 1. setText fires the TextWatcher
			// synchronously, so betMultiple already holds the new value when the lines below
			// recompute money and bonus.
			beishu=(TextUtils.isEmpty(editTextMultiple.getText().toString())? 0 : Integer.parseInt(editTextMultiple.getText().toString()))+1;
			editTextMultiple.setText(""+beishu);
			textMultiple.setText(""+beishu);
			betMoney=betNumber*betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
			break;
		case R.id.include_multiple_cut://减少倍数
			// "-" stops at 0; at 0 the TextWatcher sets betMultiple to 0 and shows zero money.
			beishu=TextUtils.isEmpty(editTextMultiple.getText().toString())? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			if(beishu>0){
				beishu=beishu-1;
				editTextMultiple.setText(""+beishu);
				textMultiple.setText(""+beishu);
				betMoney=betNumber*betMultiple*2;
				textNumber.setText(Utils.getScientificNotation(betNumber+""));
				textMoney.setText(Utils.getScientificNotation(betMoney+""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
			}
			break;
		case R.id.include_optional_match://选择更多
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_back://上一页
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// Removes the match from the adapter and from the shared list, wipes the pass selection,
		// then selects a default pass again. The default is "单关" for one match and otherwise "N串1"
		// with N being the match count capped at 6, so 3 matches give "3串1" mapped to "3*1".
		case R.id.betting_item_delete://删除单场比赛
			ImageView img=(ImageView) v.findViewById(R.id.betting_item_delete);
			BdBQCItem item = (BdBQCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.BD_BQC_ITEM_LIST.remove(item);
			textTermNumber.setText(""+Utils.BD_BQC_ITEM_LIST.size());
			clearData();  
			if (Utils.BD_BQC_ITEM_LIST.size()>0) {
				if(  Utils.BD_BQC_ITEM_LIST.size()>6){
					pass.add(6);
				}else{
					pass.add(Utils.BD_BQC_ITEM_LIST.size());
				}
				if(pass.get(0) == 1){
					map.put("单关", "1*1");
				}else{
					map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0))+"*1");
				}
				value=getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());  
			}      
			// With no matches left the footer is hidden, and sumMoney is not called because the
			// block above is skipped.
			if (Utils.BD_BQC_ITEM_LIST.size()==0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_footer_clear://清除
			showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position,View convertView, ViewGroup parent) {
		BdBQCItem item=(BdBQCItem) adapter.getItem(position);
		String[] codes=item.getCodes();
		LinkedList<String> list=item.getCodeList();
		StringBuffer buffer=new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if(position==0){
			// The first row has no divider above it.
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem=ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo=ViewHolderUtil.get(view, R.id.odd_select_info);
		ImageView itmeDelete=ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack=ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout, not in the row, so its listener is set again for every
		// row.
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		if(list.size()!=0){
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i)+",");
			}
			buffer.deleteCharAt(buffer.length()-1);
			oddInfo.setText(buffer.toString());
		}
		// Tapping a row's pick text goes back to the selection screen, the same as the back icon.
		oddInfo.setOnClickListener(new OnClickListener() {//上一页
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BettingBDBQCActivity.this,LotteryBJDCActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});
		return view;
	}
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView)findViewById(R.id.btn_back);
		imgPay = (TextView)findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView)findViewById(R.id.include_footer_optimize);
		textTitle = (TextView)findViewById(R.id.tv_title);
		textTermNumber = (TextView)findViewById(R.id.include_term_number);
		textStopTime = (TextView)findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView)findViewById(R.id.tv_right);
		// The join-buy label and the optimise icon are hidden, so their click paths start only if
		// something makes them visible again.
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView)findViewById(R.id.include_footer_money);
		textMultiple = (TextView)findViewById(R.id.include_footer_multiple);
		textNumber = (TextView)findViewById(R.id.include_footer_number);
		textBonus = (TextView)findViewById(R.id.include_footer_bonus);

		textBetWay = (TextView)findViewById(R.id.include_bet_way);
		btnOptionalMatch = findViewById(R.id.include_optional_match);

		btnMultipleAdd = (Button)findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button)findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText)findViewById(R.id.include_multiple_context);

		listView = (NoScrollListView)findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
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
		Intent intent=getIntent();
		textTitle.setText("北京单场");
		textHeMai.setText("发起合买");
		textTermNumber.setText(""+Utils.BD_BQC_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type= intent.getIntExtra("pager", 0);
		List<BdBQCItem> items=Utils.BD_BQC_ITEM_LIST;
		if(items.size()>6){
			pass.add(6);
		}else{
			pass.add(items.size());
		}
		if (items!=null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		if(pass.get(0) == 1){
			map.put("单关", "1*1");
		}else{
			map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0))+"*1");
		}
		// The order matters: getKeyValue rebuilds betWayBuffer, and sumMoney reads it.
		value=getValue();
		textBetWay.setText(getKeyValue());        
		sumMoney(getArr());

		//监听 倍数 内容
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String content=editTextMultiple.getText().toString();
				if (content.equals("")||Integer.parseInt(content)==0) {
					betMultiple=0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}else {
					// Above BettingUtils.MAX_MULTIPLE, betMultiple is clamped and the box is reset
					// to R.string.text_multiple; that setText runs this watcher again with the new
					// text.
					if (Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE) {
						betMultiple=BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);							
					}else {
						betMultiple=Integer.parseInt(content);
						textMultiple.setText(""+betMultiple);
						betMoney=betNumber*betMultiple*2;
						textNumber.setText(Utils.getScientificNotation(betNumber+""));
						textMoney.setText(Utils.getScientificNotation(betMoney+""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		// Selecting all on touch lets typing replace the old multiple instead of adding to it.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//等待进度条
	private void startProgressDialog(){
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	//停止进度条
	private void stopProgressDialog(){
		// Setting load to null marks "no request running" for onResume.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	/**
	 * The grid is built from two parallel string arrays, display names and values. Each tap
	 * toggles that name in map immediately, with red marking a selected name, so the edits stay
	 * whichever button closes the popup; only "ok" recomputes the footer.
	 */
	private void iniPopupWindow(){
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] DataNamesArr = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] valueArr = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(BettingBDBQCActivity.this, DataNamesArr, valueArr, pass,map);
		gridview.setAdapter(pAdapter);
		// Focusable, so the popup takes key and touch events while open.
		pw = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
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
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				value = getValue();
				// An empty value means every pass type was deselected, so the label goes back to
				// its "required" text, which putBetting, putHeiMai and putOptimize test.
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
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);  
		pw.setOnDismissListener(this);
	}
	/**
	 * Gives one entry per match in the shared list, with the pick count or 0 when the match has no
	 * picks, and recomputes selectedNum as a side effect; picks 2, 0 and 3 give [2,0,3] and
	 * selectedNum 5.
	 */
	private int[] getArr() {
		selectedNum=0;
		List<BdBQCItem> items=Utils.BD_BQC_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdBQCItem sfItem=items.get(i);
			LinkedList<String> list=sfItem.getCodeList();
			if(list.size()>0){
				int listSize=sfItem.getCodeList().size();
				arr[i] = list.size();  
				selectedNum=selectedNum+listSize;
			}
		}
		return arr;
	}
	/**
	 * BettingUtils.appendValue reads the map for these six keys in this order; the result is empty
	 * when no pass type is chosen.
	 */
	private String getValue(){
		StringBuffer buffer=  new StringBuffer();	
		BettingUtils.appendValue(map, buffer, "单关","2串1","3串1","4串1","5串1","6串1");
		return buffer.toString();
	}
	/**
	 * Rebuilds betWayBuffer as a side effect, with "1," for "单关" and the other numbers added by
	 * BettingUtils.appendBetway, and returns the label text from BettingUtils.showBetway.
	 */
	private String getKeyValue() {
		betWayBuffer = new StringBuffer();
		StringBuffer buffer=  new StringBuffer();
		if(map.containsKey("单关")){
			betWayBuffer.append("1,");
		}
		//判断其它投注方式
		BettingUtils.appendBetway(map, betWayBuffer, "2串1","3串1","4串1","5串1","6串1");
		BettingUtils.showBetway(map, buffer, "单关","2串1","3串1","4串1","5串1","6串1");
		return buffer.toString();
	}
	/**
	 * Adds the bet count for each pass number in betWayBuffer: "1" adds selectedNum, and 2 to 6
	 * add the Utils.TwoAndOne to Utils.SixAndOne counts over arr. Callers write
	 * sumMoney(getArr()), so selectedNum is fresh before this runs. With "1," and picks [2,3], sum
	 * is 5, and at multiple 2 the money is 20.
	 */
	private int sumMoney(int[] arr){
		int sum = 0;
		if (betWayBuffer.length()>0) {
			String[] money = betWayBuffer.toString().split("\\,");
			for (int i = 0; i < money.length; i++) {
				if(money[i].equals("1")){
					sum = sum+selectedNum;
				}
				if(money[i].equals("2")){
					sum = sum+ Utils.TwoAndOne(arr);
				}
				if(money[i].equals("3")){
					sum = sum+ Utils.ThreeAndOne(arr);
				}
				if(money[i].equals("4")){
					sum = sum+ Utils.FourAndOne(arr);
				}
				if(money[i].equals("5")){
					sum = sum+ Utils.FiveAndOne(arr);
				}
				if(money[i].equals("6")){
					sum = sum+ Utils.SixAndOne(arr);
				}
			}
			// The bonus range is recomputed only when some pass type exists; otherwise the
			// previous bonus text stays on screen.
			MaxBonus=QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
			MinBonus=QuicksortUtil.countMin(getListBonus(),Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
		}
		betNumber=sum;
		betMoney=betNumber*betMultiple*2;
		textNumber.setText(Utils.getScientificNotation(betNumber+""));
		textMoney.setText(Utils.getScientificNotation(betMoney+""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}
	/**
	 * Collects the odds values from getOdd_sp for each adapter item, in map iteration order. Items
	 * with no odds are skipped, so the list can be shorter than the match count.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds=new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdBQCItem item=(BdBQCItem) adapter.getItem(i);
			Map<String, Double> map=item.getOdd_sp();
			if(map.size()>0){
				double[] bs=new double[map.size()];
				int j=0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double s=entry.getValue(); 
					bs[j]=s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}


	//删除选择比赛Dialog
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.BD_BQC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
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
	 * Builds "BQC|<codes[1]>=<pick>/<pick>,<codes[1]>=<pick>|<value>", with a comma before every
	 * match with picks but the first. Returns how many matches had picks. It starts the progress
	 * dialog, so every caller must stop it on the len<1 path.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<BdBQCItem> items=Utils.BD_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdBQCItem sfItem=items.get(i);
			LinkedList<String> list=sfItem.getList();
			if(list.size()>0){
				len++;
				if(len==1){
					codeBuff.append(sfItem.getCodes()[1] + "=");
				}else{
					codeBuff.append("," + sfItem.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) +"/");
				}
				codeBuff.deleteCharAt(codeBuff.length() -1);
			}
		}
		codeBuff.append("|"+value);
		code = codeBuff.toString();
		return len;
	}
	/**
	 * Builds the same string as readCode without the "|value" suffix, because the optimiser
	 * receives the pass number separately. It also starts the progress dialog, so callers must
	 * stop it.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<BdBQCItem> items=Utils.BD_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdBQCItem sfItem=items.get(i);
			LinkedList<String> list=sfItem.getList();
			if(list.size()>0){
				len++;
				if(len==1){
					codeBuff.append(sfItem.getCodes()[1] + "=");
				}else{
					codeBuff.append("," + sfItem.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) +"/");
				}
				codeBuff.deleteCharAt(codeBuff.length() -1);
			}
		}
		code = codeBuff.toString();
		return len;
	}


	/**
	 * 初始化清除数据
	 */
	private void clearData(){
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		betWayBuffer = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}
	/**
	 * Checks, in this order, login, a chosen pass type and a multiple from 1 to MAX_MULTIPLE. It
	 * then builds the code and disables the pay button until handler reports a result.
	 */
	private void putBetting(){
		if((u.username == null || u.username.equals(""))){
			//提示重新登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else {
				if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					int len=readCode();
					if (len<1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	/**
	 * Adds a money ceiling of 200000 to the putBetting checks, then passes the code, term, money
	 * and multiple to BettingHeMaiActivity while keeping this screen open.
	 */
	private void putHeiMai(){
		if(u.username == null || u.username.equals("")){
			//提示重新登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else {
				if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					if (betMoney>200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					}else {
						int len=readCode();
						if (len<1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						}else{
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "bd");
							intent.putExtra("term", termNumber);
							intent.putExtra("money", betMoney);
							intent.putExtra("multiple", betMultiple);
							stopProgressDialog(); 
							startActivity(intent);
						}
					}
				}
			}
		}
	}
	/**
	 * Accepts exactly one pass type. A buffer of "3," splits to ["3"] because String.split drops
	 * trailing empty strings, so money[0] becomes "num"; "tnum" is betMultiple*betNumber.
	 */
	private void putOptimize(){
		if(u.username == null || u.username.equals("")){
			//提示重新登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else {
				String[] money = betWayBuffer.toString().split("\\,");
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				}else{
					if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						if (betMoney>999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						}else {
							int len=readBounsCode();
							if (len<1) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(ctxt, BettingBounsActivity.class);
								intent.putExtra("playtype", 87);
								intent.putExtra("codes", code.toString());
								intent.putExtra("tnum", ""+betMultiple*betNumber);
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
								stopProgressDialog();
								startActivity(intent);
								finish();
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Message 1 starts runnable; 2 carries the purchase result; 21 means no network; 6 means a
	 * failed call. The pay button is enabled again after every result that keeps this screen open.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo)msg.obj;
				stopProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Calls the phoneBuy overload that also takes the result status, or ""
						// when obj is null, on its own thread without waiting for it.
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "bd", termNumber, code, betMoney+"", betMultiple+"", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "" , "", "", "0", betMoney+"", betMoney+"", "android",obj!=null? obj.getStatus() : "");
					}
				}).start();
				if(obj != null){
					if(obj.getStatus().equals("_0000")){
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_BQC_ITEM_LIST.clear();
						finish();
					}else if(obj.getStatus().equals("_0002")){
						try {
							double money = betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())? "0" : u.getBalance())+ Double.parseDouble(TextUtils.isEmpty(u.getCaijin())? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(money), BettingBDBQCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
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
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * Runs phoneBuy off the main thread and reports back through handler. If phoneBuy throws, msg
	 * gets what 6.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// Without network it posts 21 and never calls phoneBuy.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				TouZhuJieGuo obj;
				try {
					obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "bd", termNumber, code, betMoney+"", betMultiple+"", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android");
					// A result without a status also maps to 6; a null result goes out as 2 with a
					// null obj, which handler reports as a network error.
					if (obj != null && obj.getStatus() == null) {
						msg.what = 6;
					}else {
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 6;
				}
				handler.sendMessage(msg);
			}else {
				Message message = new Message();
				message.what = 21;
				handler.sendMessage(message);
			}
		}
	};
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		boolean consume;   
		if(ev.getAction() == MotionEvent.ACTION_DOWN){  
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) { 
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				if (imm != null) {  
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
				}  
			}   
			consume= super.dispatchTouchEvent(ev);   
		}else{  
			consume=getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);   
		}  
		return consume;   
	} 
	/**
	 * Returns true only when v is an EditText and the touch falls outside its window bounds. For a
	 * box at (100,500) sized 200x80, a touch at (150,540) is inside and returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {  
		if (v != null && (v instanceof EditText)) {  
			int[] leftTop = { 0, 0 };  
			//获取输入框当前的location位置  
			v.getLocationInWindow(leftTop);  
			int left = leftTop[0];  
			int top = leftTop[1];  
			int bottom = top + v.getHeight();  
			int right = left + v.getWidth();  
			if (event.getX() > left&& event.getX() < right && event.getY() > top&& event.getY() < bottom) {  
				return false;  
			}else {  
				return true;  
			}  
		}  
		return false;  
	}
	//透明色层监听
	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}
}
