/*
 * Shows the matches currently picked for one score-guessing play, lets the user choose pass types
 * and a multiple, keeps the bet count, cost and bonus range up to date, and then submits the bet,
 * opens a group-buy screen or opens a bonus-optimisation screen. The picked matches live in the
 * shared static list Utils.BD_CBF_ITEM_LIST, which this screen reads, trims on delete and clears
 * on confirm or success. Chosen pass types are kept in map, and getValue and getKeyValue turn them
 * into value and sBuffer1. sumMoney then reads sBuffer1 together with selectedNum, which getArr
 * sets, so the order is getValue, getKeyValue, then sumMoney(getArr()). Submitting goes through
 * handler message 1, which runs runnable on a worker thread to call service.phoneBuy; the result
 * comes back to handler as message 2, 0, 6 or 21.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BdCBFItem;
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
 * One instance is the row builder for its adapter, the click listener for every button and row
 * control, and the dismiss listener for the pass-type popup.
 */
@SuppressLint("NewApi")
public class BettingBDCBFActivity extends BaseActivity implements IAdapterChange,View.OnClickListener,PopupWindow.OnDismissListener{
	/** 停售时间 **/ private TextView textStopTime;
	/**已选场数**/private TextView textTermNumber;
	/**标题**/private TextView textTitle;
	/**
	 * Shows either the chosen pass types or the placeholder "投注方式(必选)". putBetting, putHeiMai and
	 * putOptimize compare its text against that placeholder to tell whether a pass type is set.
	 */
	private TextView textBetWay;
	
	private TextView textMoney;
	private TextView textNumber;
	private TextView textMultiple;
	private TextView textBonus;
	
	
	private View btnOptionalMatch;//添加比赛
	
	private Button btnMultipleAdd;//倍数加
	private Button btnMultipleCut;//倍数减
	
	private TextView textHeMai;
	private EditText editTextMultiple;
	private NoScrollListView listView;
	private BettingDCJCAdapter adapter;
	
	private View viewMaskLayer;//半透明浮层
	
	private GridView gridview;
	private PopupWindow popupWindow;
	private Button ok,no;
	private PassAdapter pAdapter;
	
	/**返回 **/
	private ImageView imgBack;
	/**投注 **/
	private TextView imgPay;
	/**优化**/
	private ImageView imgOptimize;
	private View footerView;
	
	/**
	 * Non-null only while the progress dialog is showing; onResume uses null here as the sign that
	 * the pay button can be enabled again.
	 */
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	/** 投注条数 **/
	private int betNumber = 0;
	/** 投注金额 **/
	private int betMoney = 0;
	/** 投注倍数 **/
	private int betMultiple = 1;
	
	/** 最大奖金 **/
	private double MaxBonus = 0d;
	/** 最小奖金 **/
	private double MinBonus = 0d;
	/**期数**/private String termNumber;
	
	/**
	 * The same list object is handed to PassAdapter, so it is cleared and refilled in place and
	 * never replaced. Its first element is the match-count based value set in initView, after a
	 * delete and when the popup opens.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, keyed by the label shown in the grid (for example "2串1") with the tag as
	 * value (for example "2*1"). It is also shared with PassAdapter, and grid taps toggle entries
	 * in it directly.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**选中的过关方式**/
	private StringBuffer sBuffer1=null;
	
	/**
	 * Pass-type tags joined by getValue and appended after the last "|" of the bet code in
	 * readCode; an empty string means no pass type is chosen.
	 */
	private String value="";
	/**
	 * Comes from the "pager" extra and is sent back as both "to" and "type" whenever the user
	 * returns to the match list.
	 */
	private int type = -1;
	/**
	 * Bet code written by readCode or readBounsCode and read later by runnable, the handler's
	 * second call and the outgoing intents, so it must be built before any of them runs.
	 */
	private String code;
	
	private DeleteAllDialog allDialog;
	
	/**
	 * Total number of picked outcomes across all matches, set as a side effect of getArr; sumMoney
	 * adds it once for the single pass type.
	 */
	private int selectedNum = 0;
	
	/**
	 * Always prints two decimals; for example 26 becomes "26.00", and a value below 1 has no
	 * leading zero, so 0.5 becomes ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// The views and the adapter must exist before initView fills them. iniPopupWindow comes
		// last, so PassAdapter receives pass and map already holding the default pass type.
		findViewById();
		initView();
		iniPopupWindow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// putHeiMai disables the pay button and then stops the dialog before leaving, so coming
		// back re-enables it here. While a submit is still in progress load is non-null and the
		// button stays disabled.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}
	
	/**
	 * 实现类，响应按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Built for every click but used only by the two cases that return to the match list.
		Intent intent=new Intent(BettingBDCBFActivity.this, LotteryBJDCActivity.class);
		switch (v.getId()) {
		// 增加选择比赛
			case R.id.betting_item_back:
				intent.putExtra("to",type);
				intent.putExtra("type",type);
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_delete:
				// v is the delete icon itself, because findViewById on a view returns that view
				// when its own id matches. Its tag is the row's item, set in onItemChanged.
				ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
				BdCBFItem item = (BdCBFItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.BD_CBF_ITEM_LIST.remove(item);
				textTermNumber.setText(""+Utils.BD_CBF_ITEM_LIST.size());
				// clearData empties pass and map, so the code below picks a fresh default pass
				// type from the remaining matches: 1 left gives "单关"→"1*1", 2 gives "2串1"→"2*1",
				// and 5 is capped at 3, giving "3串1"→"3*1".
				clearData();
				if(Utils.BD_CBF_ITEM_LIST.size()>0){
						if(Utils.BD_CBF_ITEM_LIST.size()>3){
							pass.add(3);
						}else{
							pass
							.add(Utils.BD_CBF_ITEM_LIST.size());
						}
						if (pass.get(0)==1) {
							map.put("单关","1*1");
						} else {
							map.put(pass.get(0)+"串1", pass.get(0)+"*1");
						}
						
						value = getValue();
						textBetWay.setText(getKeyValue());
						sumMoney(getArr());
				}
				if(Utils.BD_CBF_ITEM_LIST.size()==0){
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
				int beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
				beishu = beishu + 1;
				editTextMultiple.setText(""+beishu);
				textMultiple.setText(""+beishu);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber+""));
				textMoney.setText(Utils.getScientificNotation(betMoney+""));
				// Bonus range is the bonus times multiple times 2 times 0.65. For example,
				// MaxBonus 10 at multiple 2 gives 10*2*2*0.65=26, which shows as "26.00".
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
				break;
			case R.id.include_multiple_cut:
				int beishu2 = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
				// Stops at 0; reaching 0 makes the TextWatcher set betMultiple to 0, so the cost
				// and bonus computed below become 0.
				if(beishu2>0){
					beishu2 = beishu2 - 1;
					editTextMultiple.setText(""+beishu2);
					textMultiple.setText(""+beishu2);
					betMoney = betNumber * betMultiple * 2;
					textNumber.setText(Utils.getScientificNotation(betNumber+""));
					textMoney.setText(Utils.getScientificNotation(betMoney+""));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
				}
				break;
			case R.id.include_optional_match:
				intent.putExtra("to",type);
				intent.putExtra("type",type);
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_footer_clear:
				showDialog();
				break;
			case R.id.include_bet_way:
				InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				int length = 0;
				List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
				// Counts only matches with at least one outcome picked, so matches that are listed
				// but empty do not count toward the minimum or the pass value.
				for (int i = 0; i < items.size(); i++) {
					BdCBFItem sfItem = items.get(i);
					ArrayList<String> list = sfItem.getBfStrings();
					if(list.size()>0){
						++length;
					}
				}
				if (length < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The same button toggles the popup: a second tap while it is open closes it.
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}else{
						pass.clear();
						// The count is capped at 3 and stored one higher, so 2 picked matches give
						// pass [3] and 5 picked matches give pass [4] before the adapter redraws.
						if (length > 3)
							length = 3;
						pass.add(length+1);
						pAdapter.notifyDataSetChanged();
						View parent = this.getWindow().getDecorView();
						popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
						viewMaskLayer.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.btn_back:
				showDialog();
				break;
			case R.id.tv_right:
				putHeiMai();
				break;
			default:
		}
	}

	/**
	 * Builds each row from scratch and ignores convertView. Every call also rewires the
	 * activity-level footer clear button, the row's delete icon and its back icon to this
	 * activity.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BdCBFItem item = (BdCBFItem)adapter.getItem(position);
		String[] codes = item.getStrings();
		ArrayList<String> list = item.getBfStrings();
		StringBuffer buffer = new StringBuffer();
		View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if(position==0){
			ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view1, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view1, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view1, R.id.odd_select_info);
		ImageView itmeDelete=ViewHolderUtil.get(view1, R.id.betting_item_delete);
		ImageView itmeBack=ViewHolderUtil.get(view1, R.id.betting_item_back);
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(BettingBDCBFActivity.this);
		itmeBack.setOnClickListener(BettingBDCBFActivity.this);
		itemFooterClear.setOnClickListener(BettingBDCBFActivity.this);
		
		// Element 3 and element 4 of the item's strings are the two team names, rendered as HTML.
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		
		if(list.size()!=0){
			for (int i = 0; i < list.size(); i++) {
				// The three keys "9:0", "9:9" and "0:9" are shown with the labels below instead of
				// as scores. For example ["1:0","9:9"] displays as "1:0,平其他".
				if(list.get(i).equals("9:0")){
					buffer.append("胜其他,");
				}else if(list.get(i).equals("9:9")){
					buffer.append("平其他,");
				}else if(list.get(i).equals("0:9")){
					buffer.append("负其他,");
				}else{
					buffer.append(list.get(i) + ",");
				}
				
			}
			// Only reached when the list is non-empty, so the buffer holds at least one trailing
			// comma to drop.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		// Tapping the outcome text goes back to the match list with the same extras as the back
		// icon and closes this screen.
		oddInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BettingBDCBFActivity.this, LotteryBJDCActivity.class);
				intent.putExtra("to",BettingBDCBFActivity.this.type);
				intent.putExtra("type",BettingBDCBFActivity.this.type);
				startActivity(intent);
				finish();
			}
		});
		return view1;
	}
	
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack=(ImageView) findViewById(R.id.btn_back);
		imgPay=(TextView) findViewById(R.id.include_footer_pay);
		imgOptimize=(ImageView) findViewById(R.id.include_footer_optimize);
		textTitle=(TextView) findViewById(R.id.tv_title);
		textTermNumber=(TextView) findViewById(R.id.include_term_number);
		textStopTime=(TextView) findViewById(R.id.include_term_stop_time);
		
		textHeMai=(TextView) findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		
		textMoney=(TextView) findViewById(R.id.include_footer_money);
		textMultiple=(TextView) findViewById(R.id.include_footer_multiple);
		textNumber=(TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		textBetWay=(TextView) findViewById(R.id.include_bet_way);
		btnOptionalMatch = findViewById(R.id.include_optional_match);
		
		btnMultipleAdd=(Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut=(Button) findViewById(R.id.include_multiple_cut);

		editTextMultiple=(EditText) findViewById(R.id.include_multiple_context);
		listView = (NoScrollListView) findViewById(R.id.include_listview);
		
		footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		
		adapter = new BettingDCJCAdapter(this);
		
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button keeps its listener but is made invisible, so putOptimize cannot be
		// reached by tapping it.
		imgOptimize.setVisibility(View.INVISIBLE);//去掉优化
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent=getIntent();
		textTitle.setText("北京单场");
		textHeMai.setText("发起合买");
		textTermNumber.setText(""+Utils.BD_CBF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager",0);
		List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
		// The default pass type is the number of picked matches capped at 3, turned into the same
		// map entry that the delete case builds.
		if(items.size()>3){
			pass.add(3);
		}else{
			pass.add(items.size());
		}
		if(items != null){
			for (int i=0;i<items.size();i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		if (pass.get(0)==1) {
			map.put("单关","1*1");
		} else {
			map.put(pass.get(0)+"串1", pass.get(0)+"*1");
		}
		/** 过关方式 **/
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content=editTextMultiple.getText().toString();
				// Empty text or 0 sets betMultiple to 0 and blanks the money and bonus shown,
				// while betNumber is left as it was.
				if(content.equals("")||Integer.parseInt(content)==0){
					betMultiple=0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
				else if(Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE){
					betMultiple=BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				}
				else{
					betMultiple=Integer.parseInt(content);
					textMultiple.setText(""+betMultiple);
					betMoney = betNumber * betMultiple * 2;
					textNumber.setText(Utils.getScientificNotation(betNumber+""));
					textMoney.setText(Utils.getScientificNotation(betMoney+""));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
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
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Selecting all on touch-down lets the next keystroke replace the whole
					// multiple. Returning false keeps normal focus and cursor handling.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, with repeats ignored. Instead of closing, it asks for
		// confirmation, and confirming clears the shared match list.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 打开动画
	 */
	private void startProgressDialog() {
		// Reuses a dialog that is already open; stopProgressDialog nulls the field so the next
		// start creates a new one.
		if (load == null) {
			load = CustomProgressLoad
					.createDialog(this);
		}
		load.show();
	}
	
	/**
	 * 关闭动画
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	/**
	 * The label array and the tag array from resources go to PassAdapter together with the shared
	 * pass and map. A grid tap reads the label from the cell's text and the tag from the cell's
	 * view tag.
	 */
	private void iniPopupWindow() {
		View layout =((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
	
		pAdapter = new PassAdapter(BettingBDCBFActivity.this,
				names, types, pass,map);
		gridview.setAdapter(pAdapter);
		popupWindow=new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		/**
		 * 选择多列OnItemClick事件
		 */
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value=txt.getText().toString();
				String tag = txt.getTag().toString();
				// Tapping a cell toggles its map entry and recolours it at once. The map therefore
				// changes even if the popup is then closed with the cancel button, and the totals
				// only catch up on the next recompute.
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
			public void onClick(View v) {
				value = getValue();
				// No pass type chosen: placeholders are shown, while betNumber and betMoney keep
				// their old values until something recomputes them.
				if(value.equals("")){
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				}else{
					textBetWay.setText(getKeyValue());
					//计算投注多少注
					sumMoney(getArr());
				}
				if(popupWindow.isShowing())
					popupWindow.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(popupWindow.isShowing())
					popupWindow.dismiss();
			}
		});
		gridview.measure(0, 0); 
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		// The background drawable set above is what lets an outside tap close the popup; the
		// dismiss listener then hides the mask layer.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}
	
	/**
	 * Returns, per position in the shared list, how many outcomes are picked (0 for an empty
	 * match), and sums them into selectedNum. For example, counts 2, 0 and 3 give [2,0,3] and
	 * selectedNum 5.
	 */
	private int[] getArr(){
		selectedNum = 0;
		List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
		int[] arr0= new int[items.size()];
		for (int i=0;i<items.size();i++) {
			BdCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if(list.size()>0){
				int lists1ize = item.getBfStrings().size();
				arr0[i] = list.size();
				selectedNum+=lists1ize;
			}
		}
		return arr0;
	}
	
	/**
	 * 获取选择的过关方式值(第一个值)
	 * @return
	 */
	private String getValue(){
		StringBuffer buffer=new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关","2串1","3串1");
		
		return buffer.toString();
	}
	
	/**
	 * 获取选择的过关方式 值 （第二个值）
	 * @return
	 */
	private String getKeyValue(){
		
		sBuffer1=new StringBuffer();
		StringBuffer buffer=new StringBuffer();
		if(map.containsKey("单关")){
			sBuffer1.append("1,");
		}	
		BettingUtils.appendBetway(map, sBuffer1, "2串1","3串1");
		BettingUtils.showBetway(map, buffer, "单关","2串1","3串1");
		
		return buffer.toString();
	}
	
	/**
	 * 计算投注总数，投注总金额， 奖金范围
	 * @param arr
	 * @return
	 */
	private int sumMoney(int[] arr){
		
		int sum = 0;
		
		if(sBuffer1.length()>0){
			String[] money = sBuffer1.toString().split("\\,");
			for (int i = 0; i < money.length; i++) {
				if (money[i].equals("1")) {
					sum += selectedNum;
				} if (money[i].equals("2")) {
					sum += Utils.TwoAndOne(arr);
				} if (money[i].equals("3")) {
					sum += Utils.ThreeAndOne(arr);
				}
			}
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2*0.65))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2*0.65)));
		}
		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(betNumber+""));
		textMoney.setText(Utils.getScientificNotation(betMoney+""));
		textMultiple.setText(editTextMultiple.getText());
		
		return sum;
	}
	
	/**
	 * One array of odds per adapter item, in the item map's iteration order. Items with no odds
	 * are skipped, so list positions can differ from adapter positions. The local map here hides
	 * the field of the same name.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdCBFItem item = (BdCBFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if(map.size()>0){
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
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
	 * 显示清除确认对话框
	 */
	private void showDialog(){
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.BD_CBF_ITEM_LIST.clear();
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
	 * 投注code值
	 */
	private int readCode(){
		startProgressDialog();
		int len = 0;
		List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("CBF|");
		int[] arr= new int[items.size()];
		for (int i=0;i<items.size();i++) {
			BdCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if(list.size()>0){
				++len;
				if(len == 1){
					codeBuff.append(item.getStrings()[1]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[1]+"=");
				}
				arr[i] = list.size();
				for (int j = 0;j<list.size();j++) {
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		codeBuff.append("|"+value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 投注奖金优化code值
	 */
	private int readBounsCode(){
		startProgressDialog();
		int len = 0;
		List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("CBF|");
		int[] arr= new int[items.size()];
		for (int i=0;i<items.size();i++) {
			BdCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if(list.size()>0){
				++len;
				if(len == 1){
					codeBuff.append(item.getStrings()[1]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[1]+"=");
				}
				arr[i] = list.size();
				for (int j = 0;j<list.size();j++) {
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		code = codeBuff.toString();
		return len;
	}
		
	/**
	 * 清空过关方式和投注数据
	 */
	private void clearData(){
		//刷新
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		sBuffer1=null;
		textMoney.setText("0");
		betMoney=0;
		textNumber.setText("0");
		betNumber=0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}
	/**
	 * 投注接口
	 */
	private void putBetting(){
		// No username sends the user to login. Then the pass type and the multiple range are
		// checked in that order before the code is built.
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,  R.anim.activity_left_out);
		}
		else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}
			else if(editTextMultiple.getText().toString().equals("")
					||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
				Toast.makeText(this,R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}
			else{
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// The pay button stays disabled, and the progress dialog from readCode stays
					// open, until handler receives the result.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}
	
	/**
	 * 合买投注界面跳转
	 */
	private void putHeiMai(){
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,  R.anim.activity_left_out);
		}
		else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}
			else if(editTextMultiple.getText().toString().equals("")
					||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
				Toast.makeText(this,R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}	
			else{
				// Group buy has its own cost limit of 200000, checked before the code is built.
				if(betMoney>200000){
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				}
				else{
					
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					} else {
						imgPay.setEnabled(false);
						Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "bd");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betMultiple);
						// The dialog is closed before leaving, so onResume finds load null and
						// re-enables the pay button on return.
						stopProgressDialog();
						startActivity(intent);
					}
				}
			}
		}
	}
	
	
	/**
	 * 奖金优化
	 */
	private void putOptimize(){
		if(u.username==null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,  R.anim.activity_left_out);
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else {
				// Optimisation allows one pass type only; money[0] is its digit and is sent as
				// "num".
				String[] money = sBuffer1.toString().split("\\,");
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				}else if(editTextMultiple.getText().toString().equals("")
						||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this,R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					if(betMoney > 999999){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						int len = readBounsCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent=new Intent(ctxt, BettingBounsActivity.class);
							intent.putExtra("playtype",86);
							intent.putExtra("codes", code.toString());
							// "tnum" is multiple times bet count; for example multiple 3 with 5
							// bets sends "15".
							intent.putExtra("tnum", betMultiple*betNumber+"");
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
	
	/**
	 * 点击空白位置隐藏软件盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On touch-down, if an EditText has focus and the touch falls outside it, the keyboard is
		// hidden before normal dispatch. Other events go to the window first and reach
		// onTouchEvent only when the window does not consume them.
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
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Bounds are strict. For example, an EditText at left 100, top 500, width 200 and height 80: a
	 * touch at (150,540) returns false and keeps the keyboard, while (50,540) or (100,540) returns
	 * true.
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
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 starts runnable on a new thread; 2 carries the result; 0 and 6 show a
			// network error; 21 means no network. Every path except success re-enables the pay
			// button.
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Makes another phoneBuy call on its own thread with the received status as an
				// extra last argument, and does not wait for it.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22,
								"bd",
								termNumber,
								code,
								betMoney+"",
								betMultiple+"",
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
								obj==null?"":obj.getStatus()
								);
					}
				}).start();
				//success
				if(obj!=null){
					// "_0000" opens the success screen, clears the shared match list and closes
					// this screen.
					if(obj.getStatus().equals("_0000")){
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_CBF_ITEM_LIST.clear();
						finish();
					}//fail
					else if(obj.getStatus().equals("_0002")){
						double distance;
						try {
							// Empty balance or caijin counts as "0". For example, betMoney 100
							// with balance "30.5" and empty caijin gives a shortfall of 69.5,
							// shown as "69.50".
							distance = betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance())+Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");   
							Utils.showRechargeDialog(ctxt,u.getBalance(),u.getCaijin(),df.format(distance),BettingBDCBFActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}  
						
								
					}else{
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				}else{
					Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT)
					.show();
					imgPay.setEnabled(true);
				}
				break;
			case 0:
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT)
						.show();
				imgPay.setEnabled(true);
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,R.string.net_work_no_intents, Toast.LENGTH_SHORT)
						.show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread and reports back only through handler.
			if(Utils.netWork(ctxt)){
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(
							u.getUsername(),
							u.getUserpassword(),
							22,
							"bd",
							termNumber,
							code,
							betMoney+"",
							betMultiple+"",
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
							"android"
							);
					// A result with a null status becomes message 6. Any other result, including
					// null, becomes 2, and a null obj is then reported there as a network error.
					if(obj != null && obj.getStatus() == null){
						msg.what = 6;
					}else{
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					// After an exception msg.what stays 0, so handler shows the network error and
					// re-enables the pay button.
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(21);
			}
		}
	};

	@Override
	public void onDismiss() {
		// Hides the translucent mask that the bet-way click showed with the popup.
		viewMaskLayer.setVisibility(View.GONE);
	}

	

}
