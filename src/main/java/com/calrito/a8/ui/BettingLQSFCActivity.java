/*
 * Shows the basketball 胜分差 bet slip built from the shared list Utils.LQ_SFC_ITEM_LIST. The user
 * picks pass types in a popup grid and sets a multiple, and the footer count, cost and bonus range
 * follow each change. Pass picks live in map; getValue and getKeyValue turn them into the pass
 * string and into sBuffer1, and sumMoney splits sBuffer1 to count bets with CombineUtil and bound
 * the bonus with QuicksortUtil. Submitting builds an order string in readCode, then the Handler
 * starts a worker thread that calls service.phoneBuy and posts the result back for the UI.
 * Joint-buy and bonus optimisation hand the same kind of string to other pages.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCLQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.LqSFCItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 竞彩篮球胜分差页面
 */
public class BettingLQSFCActivity extends BaseActivity implements IAdapterChange,OnClickListener, OnDismissListener{
	private GridView gridview;									//过关方式gridview
	private Button ok,no;										//过关方式确定、取消
	private EditText editTextMultiple;							//投注倍数编辑框
	private ListView listView;									//投注产品原始listview
	private BettingJCLQAdapter adapter;							//投注产品适配器
	private ImageView imgBack,imgOptimize;						//返回、优化
	private TextView imgPay,textTitle,textHeMai,textTermNumber,	//提交、标题、合买、场次数
						textStopTime,textMoney,textMultiple,	//截止时间、底部金额、底部倍数
						textNumber,textBonus,textBetWay,		//底部注数、底部奖金范围、底部过关方式提示
						textPrompt;								//出票时间提示
	private CustomProgressLoad load;							//显示加载页面
	private PopupWindow pw;										//过关方式poptupwindow
	private Button btnMultipleAdd,btnMultipleCut;				//倍数增减
	private View btnOptionalMatch,viewMaskLayer,footerView;				//更改场次，页面灰色，底部协议
	private PassAdapter pAdapter;								//过关方式Adapter
	private String[] names;										//过关方式名称
	private String[] types;										//过关方式类型
	private IPublicService service = new PublicService();		//调用service
	private int betNumber = 0,									//投注注数
				betMoney = 0,									//投注金额
				betMultiple = 1;								//投注倍数
	private String termNumber;									//投注的彩期
	private double MaxBonus = 0,								//最高奖金
					MinBonus = 0;								//最低奖金
	private DeleteAllDialog allDialog;							//清空比赛dialog
	/**
	 * Holds at most one number: the largest pass size to offer, handed to PassAdapter together
	 * with map; each writer starts from an empty list or clears it first.
	 */
	private List<Integer> pass = new LinkedList<Integer>();							//过关方式集合
	/**
	 * Keys are pass labels such as "单关" or "2串1", values their tags such as "1*1" or "2*1"; the
	 * same instance goes to PassAdapter and is toggled by the grid click listener, so grid and
	 * footer read one selection.
	 */
	private HashMap <String,String> map =new HashMap<String, String>();	//过关方式集合
	/**
	 * Filled by getKeyValue with comma-separated pass sizes; it is null before that and again
	 * after clearData, so sumMoney and putOptimize rely on getKeyValue having run.
	 */
	private StringBuffer sBuffer1 = null;						//存储选择的过关
	private String value = "";									//所选过关方式
	/**
	 * Written by readCode or readBounsCode and read by the purchase thread and by the joint-buy
	 * and optimisation intents.
	 */
	private String code;										//投注选项
	/**
	 * Read from the "pager" extra, default 0, and sent back as both "to" and "type" when returning
	 * to LotteryJCLQActivity.
	 */
	private int type = -1;										//来源页面
	/**
	 * Two fixed decimals for the bonus range, e.g. 12.5 prints as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Views must be bound before initView writes into them; iniPopupWindow creates pw, which
		// the bet-way click needs.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// load is null whenever no progress dialog is up, because stopProgressDialog clears it;
		// coming back from the login or joint-buy page therefore re-enables the pay button that
		// putBetting or putHeiMai disabled.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) findViewById(R.id.betting_declare);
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
		btnOptionalMatch = this.findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		// The protocol view sits under the match rows as a list footer and is hidden once the last
		// match is deleted.
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		
		adapter = new BettingJCLQAdapter(this);
		
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimisation button is wired but hidden; putOptimize still handles its click.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		// The match count comes from the shared list's size, not from the adapter.
		textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST.size()+"");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager",0);
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		if(items != null){
			for(int i = 0;i<items.size();i++){
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Preselects a default pass from the number of matches so the footer shows figures at
		// once.
		refreshPassAndMoney(items);
		// Recomputes the multiple, cost and bonus range on every edit; cost is bets × multiple ×
		// 2, e.g. 3 bets at multiple 5 cost 30.
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// An empty box or 0 sets the multiple to 0 and zeroes money and bonus, but leaves
				// betNumber and the bet count label as they are.
				if(content.equals("") || Integer.parseInt(content) == 0){
					betMultiple =0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}else{
					if(Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE){
						betMultiple = BettingUtils.MAX_MULTIPLE;
						// Writing "50000" back into the box re-enters this listener with the new
						// text.
						editTextMultiple.setText("50000");
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(""+betMultiple);
						betMoney = betNumber * betMultiple*2;
						textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting the whole multiple on touch makes typing replace it; returning false
				// lets the EditText handle the touch as usual.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	/**
	 * Picks min(count, 4) as the default pass: 6 matches give "4串1" with tag "4*1", 3 give "3串1".
	 * One match gets "单关" only if it is open for single play, otherwise nothing is chosen. An
	 * empty list changes nothing; pass and map are expected empty, as at start or after clearData.
	 */
	private void refreshPassAndMoney(List<LqSFCItem> list){
		if(list.size() > 0){
			if(list.size()>4){
				pass.add(4);
			}else{
				pass.add(list.size());
			}
			// pass.get(0) is the value just added, since pass is empty on entry.
			if(pass.get(0) ==1){
				if(list.get(0).isOpenDanguan()){
					map.put("单关","1*1");
					// value, then the label, then the totals: sumMoney reads the sBuffer1 that
					// getKeyValue builds, so this order matters.
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			}else{
				map.put(pass.get(0)+"串1",pass.get(0)+"*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The intent is built up front for the cases that return to the match selection page; the
		// other cases ignore it.
		int beishu = 0;
		Intent intent = new Intent(this,LotteryJCLQActivity.class);
		switch (v.getId()) {
			case R.id.betting_item_back:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_delete:
				// The tag set in onItemChanged carries the row's item. It is removed from adapter
				// and shared list, then pass picks are reset and a default is recomputed for the
				// remaining matches.
				ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
				LqSFCItem item = (LqSFCItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.LQ_SFC_ITEM_LIST.remove(item);
				textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST.size()+"");
				clearData();
				refreshPassAndMoney(Utils.LQ_SFC_ITEM_LIST);
				if(Utils.LQ_SFC_ITEM_LIST.size() == 0){
					footerView.setVisibility(View.GONE);
				}
				break;
			case R.id.odd_select_info:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_back:
				showDialog();
				break;
			case R.id.include_optional_match:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case R.id.include_bet_way:
				InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
				// judgeBetWay counts matches with picks, capped at 4, and isDanGuan tells whether
				// all of them allow single play; too few for BettingUtils.minSelect gives a toast
				// instead of the popup.
				int length = judgeBetWay(items);
				boolean isDg = isDanGuan(items);
				if(length<BettingUtils.minSelect(isDg)){
					stopProgressDialog();
					Toast.makeText(ctxt,"至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				}else{
					// A second tap while the popup is open closes it.
					if(pw.isShowing()){
						pw.dismiss();
					}else{
						// Single-play selections get length+1 and the lottery_bd pass arrays,
						// others length and the standard arrays; the new PassAdapter shares map
						// with this activity.
						pass.clear();
						if(isDg){
							pass.add(length+1);
							 names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
							 types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
						}else{
							pass.add(length);
							names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
							 types = getResources().getStringArray(R.array.lottery_pass_types_list);
						}
						pAdapter = new PassAdapter(ctxt,names,types,pass,map);
						gridview.setAdapter(pAdapter);
						pAdapter.notifyDataSetChanged();
						View parent  = getWindow().getDecorView();
						// Shown at the bottom of the decor view over the grey mask; onDismiss
						// hides the mask again.
						pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
						viewMaskLayer.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.include_multiple_cut:
				// An empty box counts as 0, and at 0 the button does nothing. setText fires the
				// TextWatcher, which updates betMultiple before the totals below are recomputed
				// from it.
				beishu = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
				if(beishu > 0){
					beishu--;
					editTextMultiple.setText(""+beishu);
					textMultiple.setText(""+beishu);
					betMoney = betNumber * betMultiple*2;
					textNumber.setText(Utils.getScientificNotation(""+betNumber));
					textMoney.setText(Utils.getScientificNotation(""+betMoney));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
				}
				break;
			case R.id.include_multiple_add:
				beishu = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
				// No upper check here; the TextWatcher clamps values above MAX_MULTIPLE.
				beishu++;
				editTextMultiple.setText(""+beishu);
				textMultiple.setText(""+beishu);
				betMoney = betNumber * betMultiple*2;
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
				break;
			case R.id.include_footer_optimize:
				putOptimize();
				break;
			case R.id.include_footer_pay:
				putBetting();
				break;
			case R.id.tv_right:
				putHeiMai();
				break;
			case R.id.betting_item_footer_clear:
				showDialog();
				break;
		}
	}
	
	/** 
	 * @return 已选比赛场数（最多4场）
	 */
	private int judgeBetWay(List<LqSFCItem> items){
		int length = 0;
		// Matches without picks are skipped, e.g. 5 matches of which 3 have picks return 3.
		for(int i = 0;i<items.size();i++){
			LqSFCItem afc = items.get(i);
			if(afc.getOdd_select_sfc().size()>0){
				length += 1;
			}
		}
		if(length>4){
			length = 4;
		}
		return length;
	}
	
	/**
	 * True only if every match that has picks is open for single play; a list with no picks also
	 * returns true.
	 */
	private boolean isDanGuan(List<LqSFCItem> items){
		for(int i = 0;i<items.size();i++){
			LqSFCItem afc = items.get(i);
			if(afc.getOdd_select_sfc().size()>0){
				if(!afc.isOpenDanguan()){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Inflates a new row on each call without reusing convertView, shows codes[4] as home and
	 * codes[3] as away team via Html.fromHtml, and lists the picks.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		View view = null;
		TextView homeTrem,awayTrem,// 主队、客队
				oddInfo;// 投注的结果
		ImageView itmeDelete,// 删除这场比赛
				itmeBack;// 返回到投注页面
		View itemFooterClear;// 完成清除刚才添加的比赛
		LqSFCItem item = (LqSFCItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		StringBuffer buffer = new StringBuffer();
		HashMap<String, String> map = item.getOdd_select_sfc();
		view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		
		if(position == 0){
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		
		homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		itmeDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		itmeBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout, not in the row, so every row re-sets the listener of
		// the same clear button.
		itemFooterClear = this.findViewById(R.id.betting_item_footer_clear);
		
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		if(map.size()>0){
			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				// Pick keys above 10 are shown as 客胜 with their value, the rest as 主胜; e.g. key
				// "12" gives "客胜" followed by its value.
				if(Integer.parseInt(entry.getKey())>10){
					buffer.append("客胜"+entry.getValue()+",");
				}else{
					buffer.append("主胜"+entry.getValue()+",");
				}
				
			}
		}
		// Drops the comma after the last pick; HashMap iteration means the order of picks in the
		// text is not fixed.
		buffer.deleteCharAt(buffer.length()-1);
		oddInfo.setText(buffer.toString());
		return view;
	}
	
	
	/** 点击返回键实现逻辑 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 清空剩余选择比赛
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// The first back press opens the clear dialog and is consumed; repeats from a held
				// key fall through to the default handling.
				showDialog();
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 显示加载页面 */
	private void startProgressDialog() {
		// Reuses the dialog object until stopProgressDialog drops it.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/** 去掉加载页面 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing load is what onResume checks before re-enabling the pay button.
			load = null;
		}
	} 
	
	/**
	 * Builds the pass popup once, first with the standard pass arrays; the bet-way click swaps in
	 * a new adapter each time the popup opens. The third PopupWindow argument makes it focusable,
	 * so it takes touches and key events.
	 */
	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		
		pAdapter = new PassAdapter(this, names, types, pass,map);
		gridview.setAdapter(pAdapter);
		
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		// gridview点击
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles a pass by its label: if present in map it is removed and drawn plain,
				// otherwise it is added with the cell's tag and drawn red. map changes at once,
				// and the cancel button does not undo it.
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				 } else {
					 map.put(value, tag);
					 txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					 txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				 }
			}
		});

		// 过关方式确定
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm re-reads map. With no pass the label goes back to "投注方式(必选)", which
				// putBetting, putHeiMai and putOptimize test for, and the figures are zeroed.
				value = getValue();
				if (value.equals("")) {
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

		// 过关方式取消
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// 获取gridview高和宽
		gridview.measure(0, 0);

		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		// A touch outside closes the popup, and the dismiss listener then runs onDismiss here.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}
	
	/** 每场比赛所选项的个数 */
	private int[] getArr() {
		// One entry per shared-list match in list order, e.g. picks of 2, 1 and 3 give {2, 1, 3}.
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for(int i = 0;i<items.size();i++){
			LqSFCItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;
	}
	
	/** 选择过关方式 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// value lists the chosen passes in the fixed order 单关, 2串1, 3串1, 4串1 as
		// BettingUtils.appendValue writes them; it is empty when none are chosen.
		BettingUtils.appendValue(map, buffer, "单关","2串1","3串1","4串1");
		return buffer.toString();
	}

	/** 返回过关方式显示文字，并记录所选过关场数 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		// sBuffer1 starts over on each call; 单关 is written as "1," before BettingUtils adds the
		// chosen n串1 entries.
		if (map.containsKey("单关")) {
			sBuffer1.append("1" + ",");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1","3串1","4串1");
		BettingUtils.showBetway(map, buffer, "单关","2串1","3串1","4串1");
		return buffer.toString();
	}
	
	/**
	 * 求最终注数的方法
	 * @param arr 每场选中的项的个数
	 * @return 总注数
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		// With an empty sBuffer1 the count is 0 and the bonus label is left alone. Otherwise the
		// pass sizes go with per-match pick counts to CombineUtil.getAllSum, and with per-match
		// odds to QuicksortUtil for the highest and lowest bonus per unit.
		if(sBuffer1.length()>0){
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
		}
		betNumber = sum;
		// Money uses the current betMultiple, e.g. 4 bets at multiple 2 cost 4 × 2 × 2 = 16; later
		// multiple edits recompute from the stored betNumber.
		betMoney = betNumber*betMultiple*2;
		textNumber.setText(Utils.getScientificNotation(""+betNumber));
		textMoney.setText(Utils.getScientificNotation(""+betMoney));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Collects each adapter item's odds as an array and skips items with no odds, so the result
	 * can be shorter than getArr's; value order follows HashMap iteration.
	 */
	private List<double[]> getListBonus(){
		List<double[]> ds = new ArrayList<double[]>();
		for(int i = 0;i<adapter.getCount();i++){
			LqSFCItem item = (LqSFCItem) adapter.getItem(i);
			Map<String,Double> map = item.getOdd_sp();
			if(map.size()>0){
				double[] bs = new double[map.size()];
				int j=0;
				for (Map.Entry<String,Double> entry : map.entrySet()) {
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
	 * Confirm empties the shared selection list and closes the page; cancel only closes the
	 * dialog, which the back key and outside taps cannot.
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
					Utils.LQ_SFC_ITEM_LIST.clear();
					BettingLQSFCActivity.this.finish();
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
	 * Builds "SFC|", then each match as codes[0]=key/key joined by commas, then "|" and value; ids
	 * A and B with picks 01 and 03,12 could give "SFC|A=01,B=03/12|" followed by value. It starts
	 * the progress dialog, so callers stop it on failure, and it returns the list size, not the
	 * number of matches with picks.
	 */
	private int readCode() {
		startProgressDialog();
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for(int i = 0;i<items.size();i++){
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();
			if(i>=1){
				codeBuff.append(","+item.getCodes()[0]+"=");
			}else{
				codeBuff.append(item.getCodes()[0]+"=");
			}
			arr[i] = map.size();
			if(map.size() > 0){
				Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					codeBuff.append(entry.getKey()+"/");
				}
			}
			// Removes the last "/", or the "=" itself for a match without picks.
			codeBuff.deleteCharAt(codeBuff.length()-1);
		}
		codeBuff.append("|"+value);
		code = codeBuff.toString();
		return items.size();
	}
	
	/**
	 * Builds the same string as readCode but without the trailing "|" and pass value; used for the
	 * optimisation page.
	 */
	private int readBounsCode() {
		startProgressDialog();
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for(int i = 0;i<items.size();i++){
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();
			if(i>=1){
				codeBuff.append(","+item.getCodes()[0]+"=");
			}else{
				codeBuff.append(item.getCodes()[0]+"=");
			}
			arr[i] = map.size();
			if(map.size() > 0){
				Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					codeBuff.append(entry.getKey()+"/");
				}
			}
			codeBuff.deleteCharAt(codeBuff.length()-1);
		}
		code = codeBuff.toString();
		return items.size();
	}

	/**
	 * Resets pass picks and totals but keeps betMultiple; restoring the "投注方式(必选)" label is what
	 * the submit checks test.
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

	/**
	 * 提交投注请求，结果交由handler处理
	 */
	private Runnable runnable = new Runnable() {
		// Runs on the worker thread started by handler case 1. No network posts 21; a non-null
		// result with null status posts 6, as does any exception; anything else, including a null
		// result, posts 2 with the result.
		@Override
		public void run() {
			if(Utils.netWork(ctxt)){
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, "jclq",termNumber, code,betMoney+"",betMultiple+"","2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",betMoney+"",betMoney+"", "android");
					if(obj != null && obj.getStatus() == null){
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
			}else{
				handler.sendEmptyMessage(21);
			}
		}
	};
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there; message 1 starts
	 * the worker that later posts 2, 6 or 21 back here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Thread t = new Thread(runnable);
					t.start();
					break;
				case 2:
					final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
					stopProgressDialog();
					// A second phoneBuy call runs on its own thread with the same arguments plus
					// the returned status, or "" if none; its result is not used.
					new Thread(new Runnable() {
						@Override
						public void run() {
							service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, "jclq",termNumber, code,betMoney+"",betMultiple+"","2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",betMoney+"",betMoney+"", "android",obj!=null?obj.getStatus():"");
						}
					}).start();
					if(obj != null){
						// "_0000" opens the success page with term, balance and caijin and clears
						// the shared list; "_0002" opens the recharge dialog; other statuses show
						// the server message.
						if(obj.getStatus().equals("_0000")){
							Intent intent = new Intent();
							intent.putExtra("type", "竞彩篮球");
							intent.putExtra("term", obj.getTerm());
							intent.putExtra("money", obj.getBalance());
							intent.putExtra("caijin", obj.getCaijin());
							intent.setClass(ctxt, BuySuccessActivity.class);
							startActivity(intent);
							Utils.LQ_SFC_ITEM_LIST.clear();
							finish();
						}else if(obj.getStatus().equals("_0002")){
							try {
								// Shortfall is stake minus balance plus caijin, with blanks read
								// as 0: stake 100, balance "30" and caijin "" give 70.00.
								double distance = betMoney-(Double.parseDouble((TextUtils.isEmpty(u.getBalance())?"0":u.getBalance()))+Double.parseDouble((TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin())));
								DecimalFormat df = new DecimalFormat("######0.00");
								Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),BettingLQSFCActivity.this);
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
				case 6:
					stopProgressDialog();
					imgPay.setEnabled(true);
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					break;
				case 21:
					stopProgressDialog();
					imgPay.setEnabled(true);
					Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	
	/**
	 * Checks in order: logged in, pass chosen, multiple within 1..MAX_MULTIPLE, then readCode and
	 * the minimum match count; only then is pay disabled and message 1 sent.
	 */
	private void putBetting(){
		if(u.username == null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else{
				if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <=0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				int len  = readCode();
				if(len<BettingUtils.minSelect(isDanGuan(Utils.LQ_SFC_ITEM_LIST))){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				}else{
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}
	
	/**
	 * Same checks as putBetting plus a 200000 cap on stake. It then hands code, term, money and
	 * multiple to BettingHeMaiActivity without finishing, and pay stays disabled until onResume
	 * re-enables it.
	 */
	private void putHeiMai(){
		if(u.username == null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else{
				if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <=0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				if(betMoney > 200000){
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				int len = readCode();
				if(len < BettingUtils.minSelect(isDanGuan(Utils.LQ_SFC_ITEM_LIST))){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					imgPay.setEnabled(false);
					Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "jclq");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betMultiple);
					stopProgressDialog();
					startActivity(intent);
				}
			}
		}
	}
	
	private void putOptimize(){
		if(u.username == null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			}else{
				// sBuffer1 is set here because the label check passed; only one pass size may be
				// chosen.
				String[] money = sBuffer1.toString().split("\\,");
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				}else{
					if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <=0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
						return;
					}
					if(betMoney > 999999){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						return;
					}
					int len = readBounsCode();
					// len is the list size from readBounsCode, so fewer than two matches are
					// rejected whatever the pass.
					if(len < 2){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(ctxt, BettingBounsActivity.class);
						intent.putExtra("playtype", 96);
						intent.putExtra("codes", code.toString());
						// tnum is multiple × bets, e.g. 3 × 4 gives "12"; num is the single chosen
						// pass size.
						intent.putExtra("tnum", ""+(betMultiple*betNumber));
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
	
	/**
	 * On ACTION_DOWN the keyboard is hidden when the tap falls outside the focused EditText, then
	 * the event is dispatched normally; other actions go to the window first and fall back to
	 * onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean onTouchEvent = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			onTouchEvent = super.dispatchTouchEvent(ev);
		}else {
			onTouchEvent = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return onTouchEvent;
	}

	/**
	 * True only when v is an EditText and the touch is outside its window rectangle; a touch
	 * exactly on its border also counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * However the popup closes, the grey mask shown with it is hidden.
	 */
	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}
	
}
