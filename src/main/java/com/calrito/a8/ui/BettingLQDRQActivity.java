/*
 * Builds the confirmation page for basketball handicap win/lose bets, where the user reviews the
 * chosen matches, toggles home-win ("3") and home-lose ("0") picks, sets a multiple and submits.
 * The selected matches live in the static list Utils.LQ_RQSF_ITEM_LIST, which is shared with the
 * match-picking screen and copied into the list adapter at start-up. Every change to picks, the
 * multiple or the pass type recomputes bet count, cost and bonus range through sumMoney and
 * getArr. Submitting builds a "RFSF|..." code string with readCode, then either posts the purchase
 * on a worker thread whose result returns through the Handler, or hands the code to the group-buy
 * or bonus-optimisation screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCLQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.LqRQSFItem;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BettingLQDRQActivity extends BaseActivity implements IAdapterChange,OnClickListener{

	//成员变量
	private String termNumber;
	/**
	 * Bet-way popup, built once in iniPopupWindow and shown or dismissed from the include_bet_way
	 * click.
	 */
	private PopupWindow pw;
	private String code;
	private IPublicService service=new PublicService();//服务层
	
	/**
	 * betMoney is always recomputed as betNumber*betMultiple*2, e.g. 3 bets at multiple 2 cost 12.
	 */
	private int betNumber=0;
	private int betMoney=0;
	private int betMultiple=1;
	/**
	 * Bonus bounds for a single unit; the footer shows them multiplied by betMultiple*2.
	 */
	private double maxBonus=0;
	private double minBonus=0;
	
	
	/**
	 * Holds one number, the highest pass level PassAdapter should offer: the count of matches with
	 * picks, capped at 8.
	 */
	private List<Integer> pass =new LinkedList<Integer>();
	/**
	 * Pass types ticked in the popup grid, keyed by their displayed name with the view tag as
	 * value; clearData empties it.
	 */
	private HashMap<String, String> map =new HashMap<String, String>();
	private BettingJCLQAdapter adapter;
	/**
	 * Comma-separated digits of the ticked pass types, set by getKeyValue; clearData sets it back
	 * to null.
	 */
	private StringBuffer sBuffer1=null;
	/**
	 * Pass-type tag list from getValue, appended by readCode after the last "|".
	 */
	private String value="1*1";
	/**
	 * Taken from the "pager" extra and sent back as both "to" and "type" when returning to the
	 * match list.
	 */
	private int type=-1;
	/**
	 * Two-decimal format used for odds and bonus text.
	 */
	private DecimalFormat df=new DecimalFormat("#.00");
	
	//控件
	private TextView textMoney,textNumber,textBetWay,textBonus,textMultiple,textTermNumber,textStopTime,textTitle,textHeMai,textPrompt;
	private ImageView imgBack,imgOptimize;
	private TextView imgPay;
	private Button btnMultipleAdd,btnMultipleCut;
	private EditText editTextMultiple;
	private ListView listView;
	private GridView gridview;
	private PassAdapter pAdapter;
	private Button ok,no;
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	private View footerView,btnOptionalMatch;
	
	/**
	 * Single-entry array passed to CombineUtil.getAllSum and QuicksortUtil.countMax, and used as a
	 * list of unit amounts.
	 */
	private String[] money = { "1" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// findViewById must run first because initView fills the views and adapter it creates.
		findViewById();
		initView();
		iniPopupWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// load is non-null only while a progress dialog is showing, so the pay button stays
		// disabled while a request is still running.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,LotteryJCLQDActivity.class);
		int beishu=0;
	    switch (v.getId()) {
	    //奖金优化
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		//投注
		case R.id.include_footer_pay:
			putBetting();
			break;
		//增加倍数
		case R.id.include_multiple_add:
			// setText fires the TextWatcher synchronously, which updates betMultiple, so the cost
			// on the next lines already uses the new multiple; an empty field counts as 0 and
			// becomes 1.
			beishu=TextUtils.isEmpty(editTextMultiple.getText())?0:Integer.parseInt(editTextMultiple.getText().toString());
			beishu=beishu+1;
			editTextMultiple.setText(""+beishu);
			textMultiple.setText(""+beishu);
			betMoney=betNumber*(betMultiple*2);
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));
			break;
		//减少倍数
		case R.id.include_multiple_cut:
			beishu=TextUtils.isEmpty(editTextMultiple.getText())?0:Integer.parseInt(editTextMultiple.getText().toString());
			// The multiple never goes below 0; reaching 0 makes the watcher set betMultiple to 0,
			// so the cost shows 0.
			if(beishu>0){
				beishu=beishu-1;
				editTextMultiple.setText(""+beishu);
				textMultiple.setText(""+beishu);
				betMoney=betNumber*(betMultiple*2);
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2))); 
			}
			break;
		//继续选择场次
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		//ListView中点击事件
		case R.id.betting_item_delete:
			// The delete icon's tag was set in onItemChanged to the row's item.
			ImageView img=(ImageView) v.findViewById(R.id.betting_item_delete);
			LqRQSFItem item=(LqRQSFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// The item is removed from the adapter and the shared list alike, then clearData drops
			// the pass choice because the match count has changed.
			Utils.LQ_RQSF_ITEM_LIST.remove(item);
			textTermNumber.setText(""+(Utils.LQ_RQSF_ITEM_LIST.size()));
			clearData();
			if(Utils.LQ_RQSF_ITEM_LIST.size()==0){
				footerView.setVisibility(View.GONE);
			}else{
				sumMoney(getArr());
			}
			break;
		//继续选赛事
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.include_bet_way:
			int length=0;
			// Counts only the matches that still have at least one pick.
			List<LqRQSFItem> items=Utils.LQ_RQSF_ITEM_LIST;
			for(int i=0;i<items.size();i++){
				LqRQSFItem sfItem=items.get(i);
				LinkedList<String> list=sfItem.getLists();
				if(list.size()>0){
					length++;
				}
			}
			if(length<1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// A second tap on the bet-way control closes the popup instead of reopening it.
			if(pw.isShowing()){
				pw.dismiss();
				return;
			}
			pass.clear();
			// Pass levels stop at 8, so more matches still offer 8.
			if(length>8){
				length=8;
			}
			pass.add(length);
			pAdapter.notifyDataSetChanged();
			View parent = this.getWindow().getDecorView();
			pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		default:
			break;
		}
	}
	
	
	 /**
     * 实现Item里面的点击事件
     */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		
		// Inflates a fresh row on every call without reusing convertView, and asks the service for
		// this match's odds by codes[15] each time.
		final LqRQSFItem item=(LqRQSFItem) adapter.getItem(position);
		String[] codes=item.getStrings();
		LinkedList<String> list=item.getLists();

		List<String []> lists=new PublicService().ajaxTermForPhoneItem(codes[15]);

		StringBuffer buffer = new StringBuffer();
		View view =LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent, false);
		//设置每条item分割线是否显示
		if(position==0){
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		
	    TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
	    TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
	    TextView oddInfo=(TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
	    oddInfo.setVisibility(View.GONE);
	    ImageView itmeDelete=(ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
	    ImageView itmeBack=(ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
	    // The footer clear view comes from the activity layout, so its listener is reattached on
	    // every row build.
	    View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
	    itmeDelete.setTag(item);
	    itmeDelete.setOnClickListener(this);
	    itmeBack.setOnClickListener(this);
	    itemFooterClear.setOnClickListener(this);
	    homeTrem.setText(Html.fromHtml(codes[4]));
	    awayTrem.setText(Html.fromHtml(codes[3]));
	    
	    String strRangNum="";
	    //让分数显示
	    if(Double.parseDouble(lists.get(1)[0])>0){
	    	strRangNum="(+"+lists.get(1)[0]+")";
	    }else if(Double.parseDouble(lists.get(1)[0])<0){
	    	strRangNum="("+lists.get(1)[0]+")";
	    }
	   
	    if(list.size()==0){
	    }else{
	    	
	    	// Pick "3" is labelled with the odds at index 1 and any other pick with index 2; the
	    	// trailing comma is then removed, e.g. picks ["3","0"] give two labels separated by
	    	// one comma.
	    	for(int i=0;i<list.size();i++){
	    		if(list.get(i).equals("3")){
	    			buffer.append("让分主胜("+df.format(Double.parseDouble(lists.get(1)[1]))+"),");
	    		}else{
	    			buffer.append("让分客胜("+df.format(Double.parseDouble(lists.get(1)[2]))+"),");
	    		}
			}
	    	buffer.deleteCharAt(buffer.length()-1);
	    	oddInfo.setText(buffer.toString());
	    }
	    
	    final TextView tvLeft = (TextView) ViewHolderUtil.get(view, R.id.left);
	    final TextView tvRight = (TextView) ViewHolderUtil.get(view, R.id.right_name);
	    final TextView tvRightPoint = (TextView) ViewHolderUtil.get(view, R.id.right_point);
	    final View viewRight=ViewHolderUtil.get(view, R.id.right);

		tvRightPoint.setText(lists.get(1)[1]);
		Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
		Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		
		// Toggles home win, keeping the checked flag, the pick list and the odds map in step;
		// addItem then resyncs the shared list and totals.
		viewRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item.isRSchecked()){
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				}else{
					item.setRSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		
		// Same toggle for pick "0", storing the odds at index 2.
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item.isRFchecked()){
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				}else{
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		
		// 主胜
		if(item.getLists().contains("3")){
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(tvRight, "主胜 ",strRangNum);
			tvRightPoint.setTextColor(Color.WHITE);
		}else{
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ",strRangNum);
			tvRightPoint.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		
		// 主负
		if(item.getLists().contains("0")){
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "主负 ",lists.get(1)[2]);
		}else{
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		}
		return view;
	}

	/**
	 * 添加Item
	 * @param item
	 */
	private void addItem(LqRQSFItem item){
		// An item stays in the shared list while either option is checked and leaves when none is;
		// the contains checks keep it from being added twice.
		if(item.isRSchecked()||item.isRFchecked()){
			if(!Utils.LQ_RQSF_ITEM_LIST.contains(item)){
				Utils.LQ_RQSF_ITEM_LIST.add(item);
			}
		}else{
			if(Utils.LQ_RQSF_ITEM_LIST.contains(item)){
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
			}
		}
		// Any pick change resets the pass type and totals; they are recomputed only while some
		// match remains, otherwise they stay at zero.
		clearData();
		if(Utils.LQ_RQSF_ITEM_LIST.size()>0){
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 *初始化控件
	 */
	@Override
	protected void findViewById(){
		// Shows the basketball notice block that this screen shares with the common betting
		// layout.
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt=(TextView) findViewById(R.id.betting_declare);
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
		textBonus=(TextView) findViewById(R.id.include_footer_bonus);
		textBetWay=(TextView) findViewById(R.id.include_bet_way);
		btnOptionalMatch=findViewById(R.id.include_optional_match);
		btnMultipleAdd=(Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut=(Button) findViewById(R.id.include_multiple_cut);
		editTextMultiple=(EditText) findViewById(R.id.include_multiple_context);
		listView=(ListView) findViewById(R.id.include_listview);
		footerView=new BettingProtocolView(this);
		// The footer is added before setAdapter, the order ListView required on older Android
		// versions.
		listView.addFooterView(footerView);
		adapter=new BettingJCLQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button is hidden, though its listener is still set.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 *初始化控件信息
	 */
	@Override
	protected void initView(){
		Intent intent=getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textBetWay.setText("单关");
		// The bet way is fixed at single; while the control is disabled, its click branch in
		// onClick is not reached.
		textBetWay.setEnabled(false);
		textTermNumber.setText(""+Utils.LQ_RQSF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber=intent.getStringExtra("term");
		// Falls back to 5 when the caller gave no "pager" extra.
		type=intent.getIntExtra("pager", 5);
		List<LqRQSFItem> items=Utils.LQ_RQSF_ITEM_LIST;
		// Sets the starting pass level from the match count, capped at 8.
		if(items.size()>8){
			pass.add(8);
		}else{
			pass.add(items.size());
		}
		if(items!=null){
			for(int i=0;i<items.size();i++){
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		 
		/**
		 * 实现文本框的监听事件
		 */
		editTextMultiple.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputes totals on each edit; a value above BettingUtils.MAX_MULTIPLE is
				// clamped to that maximum.
				String content=editTextMultiple.getText().toString();
			    if(!content.equals("")&&Integer.parseInt(content)!=0){
			    	if(Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE){
			    		betMultiple=BettingUtils.MAX_MULTIPLE;
				    	// Replacing the text with the string resource re-enters this watcher with
				    	// the new value.
				    	editTextMultiple.setText(R.string.text_multiple);
				    	toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				    }else{
				    	betMultiple=Integer.parseInt(editTextMultiple.getText().toString());
					    textMultiple.setText(""+betMultiple);
					    betMoney=betNumber*betMultiple*2;
					    textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));
				    }
			    }else{
			    	// An empty or zero multiple zeroes the cost and bonus but leaves the bet count
			    	// shown.
			    	betMultiple=0;
			    	textMoney.setText("0");
			    	textBonus.setText("0.00~0.00");
			    }
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// Selects the whole multiple on touch so typing replaces it; returning false lets
				// the EditText handle the touch as usual.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		
		// Computes the first totals for the matches brought in from the previous screen.
		sumMoney(getArr());
	}
	/**
	  * 拦截返回键，弹出退出确认框
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean result=false;;
	   // Only the first back press asks for confirmation; key repeats and other keys go to the
	   // default handling.
	   if(keyCode == KeyEvent.KEYCODE_BACK
	         && event.getRepeatCount() == 0) {
	       showDialog();
	       result=true;
	   }else{
		   result=super.onKeyDown(keyCode, event);
	   }
	   return result;
	}
	
	private void startProgressDialog() {
		// Reuses one dialog; stopProgressDialog clears the field, which onResume and the pay
		// button rely on.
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
	
	private void iniPopupWindow(){
		// Builds the pass-type popup; pAdapter shares the pass list and the map with this
		// activity, so later changes to them show after notifyDataSetChanged.
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
        gridview=(GridView) layout.findViewById(R.id.gridview);
        ok=(Button) layout.findViewById(R.id.ok);
        no=(Button) layout.findViewById(R.id.no);
        String[] names =getResources().getStringArray(R.array.lottery_pass_types_name_list);
        String[] types =getResources().getStringArray(R.array.lottery_pass_types_list);
        pAdapter = new PassAdapter(this, names,types, pass, map);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout);
        pw.setFocusable(true);
        /** 
         * 实现PopuWinsow中GridView中点击的事件监听
         */
        gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// TXT文本框
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
				// Tapping a cell toggles its pass type in the map and swaps the cell background to
				// show the state.
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				} else {
					map.put(value, tag);

					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}

			}

        });
        
        ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no pass type ticked, the bet way shows the required-choice prompt and the
				// totals are zeroed; otherwise the label lists the ticked names and the totals are
				// recomputed.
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
        
        
        no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(pw.isShowing()){
	        		pw.dismiss();
	        	}
			}
		});
        
        // Measures the grid before the popup is sized.
        gridview.measure(0, 0);
        pw.setWidth(width);
        pw.setHeight(height);
        pw.setBackgroundDrawable(null);
        pw.setOutsideTouchable(true);
	}
	/**
	 * 获取每场比赛所选选项个数的数组
	 * @return
	 */
	private int[] getArr(){
		// One count per shared-list match, and 0 for a match with no pick, e.g. picks of 2, 1 and
		// none give [2,1,0].
		List<LqRQSFItem> items=Utils.LQ_RQSF_ITEM_LIST;
		int[] arr=new int[items.size()];
		for(int i=0;i<items.size();i++){
			LqRQSFItem item=items.get(i);
			LinkedList<String> list=item.getLists();
			if(list.size()>0){
				arr[i]=list.size();
			}
		}
		return arr;
	}
	
	/**
	 * 键的值
	 */
	private String getValue(){
		// Joins the tags of the ticked pass types from 2串1 up to 8串1 in that order, e.g. tags A
		// for 2串1 and B for 4串1 give "A,B"; with none ticked it returns "".
		StringBuffer buffer=new StringBuffer();

		if(map.containsKey("2串1"))
			buffer.append(map.get("2串1")+",");
		if(map.containsKey("3串1"))
			buffer.append(map.get("3串1")+",");
		if(map.containsKey("4串1"))
			buffer.append(map.get("4串1")+",");
		if(map.containsKey("5串1"))
			buffer.append(map.get("5串1")+",");
		if(map.containsKey("6串1"))
			buffer.append(map.get("6串1")+",");
		if(map.containsKey("7串1"))
			buffer.append(map.get("7串1")+",");
		if(map.containsKey("8串1"))
			buffer.append(map.get("8串1")+",");
		if(map.size()>0)
		buffer.deleteCharAt(buffer.length()-1);
		return buffer.toString();
	}
	
	/**
	 * 获取键的名字
	 * @return String
	 */
	private String getKeyValue(){
		// Returns the ticked pass names joined by commas and also fills sBuffer1 with their
		// digits, e.g. 2串1 and 4串1 give "2串1,4串1" and "2,4".
		StringBuffer buffer=new StringBuffer();
		sBuffer1=new StringBuffer();
		if(map.containsKey("2串1")){
			buffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if(map.containsKey("3串1")){
			buffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if(map.containsKey("4串1")){
			buffer.append("4串1,");
			sBuffer1.append("4,");
		}
		if(map.containsKey("5串1")){
			buffer.append("5串1,");
			sBuffer1.append("5,");
		}
		if(map.containsKey("6串1")){
			buffer.append("6串1,");
			sBuffer1.append("6,");
		}
		if(map.containsKey("7串1")){
			buffer.append("7串1,");
			sBuffer1.append("7,");
		}
		if(map.containsKey("8串1")){
			buffer.append("8串1,");
			sBuffer1.append("8,");
		}
		if(map.size()>0){
			buffer.deleteCharAt(buffer.length()-1);
			sBuffer1.deleteCharAt(sBuffer1.length()-1);
		}
		return buffer.toString();
	}
	
	/**
	 * 计算下注金钱
	 * @param arr
	 */
	private int sumMoney(int[] arr) {
		// The bet count comes from CombineUtil over the per-match pick counts; the bonus bounds
		// come from the odds arrays of getListBonus.
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2)) + "~"
				+ Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));

		// Bet count and cost are stored only after the bonus text is set; cost = count*multiple*2.
		betNumber=sum;
		betMoney=betNumber*betMultiple*2;
		textNumber.setText(Utils.getScientificNotation(""+betNumber));
		textMoney.setText(Utils.getScientificNotation(""+betMoney));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}
	
	/**
	 * Reads the odds from the adapter's items rather than the shared list, adding one array per
	 * match that has picks; array order follows the odds map's iteration order.
	 */
	private  List<double[]> getListBonus() {
		
		List<double[]> ds = new ArrayList<double[]>();
		for(int i = 0;i < adapter.getCount();i++) {
			LqRQSFItem LQFItem = (LqRQSFItem) (adapter.getItem(i));
			Map<String, Double> map = LQFItem.getOdd_sp();
			if(map.size()<=0) continue;
			double[] bs=new double[map.size()];
			int j=0;
			for (Map.Entry<String, Double> entry : map.entrySet()) {
				double s = entry.getValue();
				bs[j]=s;
				j++;
			}
			ds.add(bs);
		}
		
		return ds;
	}
	
	/**
	 * 弹出退出框对话框
	 */
	private void showDialog(){
		// The dialog can only be closed through its buttons; confirming empties the shared
		// selection and returns to the match list with the same type.
		allDialog=new DeleteAllDialog(ctxt,R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				//取消
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				//确定
				case R.id.dialog_confirm:
					Utils.LQ_RQSF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingLQDRQActivity.this,LotteryJCLQDActivity.class);
					intent.putExtra("to", type);
					intent.putExtra("type", type);
					startActivity(intent);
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
	}
	
	/**
	 * 读取Code
	 */
	private int readCode(){
		// Starts the progress dialog, so every caller must stop it on failure. Builds
		// "RFSF|m1=3/0,m2=3|" plus the pass tags, one "id=picks" entry per match with picks.
		// Returns how many matches have picks.
		startProgressDialog();
		int len=0;
		List<LqRQSFItem> items=Utils.LQ_RQSF_ITEM_LIST;
		StringBuffer codeBuff=new StringBuffer("RFSF|");
		int[] arr=new int[items.size()];
		for(int i=0;i<items.size();i++){
			LqRQSFItem item = items.get(i);
			LinkedList<String> list=item.getLists();
			if(list.size()>0){
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[0]+"=");
				}
				arr[i]=list.size();
				for(int j=0;j<list.size();j++){
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		codeBuff.append("|"+value);
		code= codeBuff.toString();
		return len;
	}
	
	/**
	 * 读取奖金优化Code
	 */
	private int readBounsCode(){
		// Same code as readCode but without the trailing "|" and pass tags, because the bonus
		// screen receives the pass type separately.
		startProgressDialog();
		int len=0;
		List<LqRQSFItem> items=Utils.LQ_RQSF_ITEM_LIST;
		StringBuffer codeBuff=new StringBuffer("RFSF|");
		int[] arr=new int[items.size()];
		for(int i=0;i<items.size();i++){
			LqRQSFItem item = items.get(i);
			LinkedList<String> list=item.getLists();
			if(list.size()>0){
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[0]+"=");
				}
				arr[i]=list.size();
				for(int j=0;j<list.size();j++){
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		code= codeBuff.toString();
		return len;
	}
	
	
	/**
	 * 清空数据
	 */
	private void clearData(){
		// Resets the pass choice, bet way label, counts and bonus text; the typed multiple is
		// kept.
		map.clear();
		pass.clear();
		textBetWay.setText("单关");
		sBuffer1=null;
		textMoney.setText("0");
		betMoney=0;
		textNumber.setText("0");
		betNumber=0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}
	
	/**
	 *投注
	 */
	
	private void putBetting(){
		// With no logged-in user, opens the login screen and stops here.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
		if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
		// The multiple must be present and within 1..BettingUtils.MAX_MULTIPLE.
		if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}
		int len=readCode();
		if(len<1){
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		// Pay is disabled until the Handler reports a result; message 1 starts the purchase
		// thread.
		imgPay.setEnabled(false);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 *发起合买
	 */
    private void putHeiMai(){
    	if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
		if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
	    if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    // Group buys are refused above 200000 in cost.
	    if(betMoney>200000){
	    	Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    int len=readCode();
	    if(len<1){
	    	stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
	    // Passes the code, cost and multiple to the group-buy screen; the progress dialog started
	    // by readCode is stopped before leaving.
	    imgPay.setEnabled(false);
		Intent intent=new Intent(ctxt, BettingHeMaiActivity.class);
		intent.putExtra("codes", code.toString());
        intent.putExtra("lotteryType", "jclq");
		intent.putExtra("term", termNumber);
		intent.putExtra("money", betMoney);
		intent.putExtra("multiple", betMultiple);
		stopProgressDialog();
		startActivity(intent);
    }
    
    /**
     *奖金优化
     */
    private void putOptimize(){
    	if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
    	if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
    	// Splits the pass digits from getKeyValue; more than one pass type is refused.
    	String[] money=sBuffer1.toString().split("\\,");
	    if(money.length>1){
			Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			return;
	    }
	    if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    if(betMoney>999999){
	    	Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    int len=readBounsCode();
	    // Bonus optimisation needs at least two matches with picks.
	    if(len<2){
	    	stopProgressDialog();
			Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent=new Intent(ctxt, BettingBounsActivity.class);
		intent.putExtra("playtype", 95);
		intent.putExtra("codes", code.toString());
		// "tnum" is the total bet units (multiple times bet count); "num" is the single pass
		// digit.
		intent.putExtra("tnum", betMultiple*betNumber+"");
		intent.putExtra("num", money[0]);
		intent.putExtra("term", termNumber);
		stopProgressDialog();
		startActivity(intent);
		finish();
    }
    private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread; a result with a null status, or an exception, maps to
			// message 6, and anything else (including a null result) to message 2.
			Message msg= new Message();
			try {
				TouZhuJieGuo obj=service.phoneBuy(u.getUsername(), u.getUserpassword(), 22,"jclq", 
						termNumber, code, betMoney+"", betMultiple+"", "2", "159", "", "", "1", "", "","", "", "", "",
						"", "", "", "", "", "0",betMoney+"",betMoney+"","android");
				if(obj != null && obj.getStatus() == null){
					msg.what=6;
				}else{
					msg.what =2;
				}
				msg.obj=obj;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what=6;
			}
			
			handler.sendMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Message 1 starts the purchase request off the UI thread.
			case 1:
				Thread thread=new Thread(runnable);
				thread.start();
			
				break;
			case 2:
				final TouZhuJieGuo obj=(TouZhuJieGuo)msg.obj;
				stopProgressDialog();
				// A second phoneBuy call, carrying the returned status as an extra argument, runs
				// on its own thread and its result is not read.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22,"jclq", 
								termNumber, code, betMoney+"", betMultiple+"", "2", "159", "", "", "1", "", "","", "", "", "",
								"", "", "", "", "", "0",betMoney+"",betMoney+"","android",obj!=null?obj.getStatus():"");
					}
				}).start();
				if(null!=obj){
						// Status "_0000" opens the success screen and clears the shared selection;
						// "_0002" opens the recharge dialog; any other status shows the server's
						// message.
						if(obj.getStatus().equals("_0000")){
							Intent intent=new Intent();
							intent.putExtra("type", "竞彩篮球");
							intent.putExtra("term", obj.getTerm());
							intent.putExtra("money", obj.getBalance());
							intent.putExtra("caijin", obj.getCaijin());			
							intent.setClass(ctxt, BuySuccessActivity.class);
							startActivity(intent);
							Utils.LQ_RQSF_ITEM_LIST.clear();
							finish();
						}else if(obj.getStatus().equals("_0002")){
							try {
								// Shortfall = cost minus balance plus bonus credit, with blank
								// values read as 0, e.g. cost 20, balance "5", credit "3" give
								// "12.00".
								double distance=betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance())
										+Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
								DecimalFormat df = new DecimalFormat("######0.00");  
								Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),BettingLQDRQActivity.this);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(ctxt,obj.getMessage(), Toast.LENGTH_SHORT).show();
						}
						imgPay.setEnabled(true);
						break;
				}else{
					Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
					break;
				}
			// Network failure: stops the dialog, shows a toast and re-enables pay.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	 /**
     * 避免输入法面板遮挡 
     * 当点击EditText编辑时弹出输入法，但点击其他区域时希望隐藏输入法
     * 可通过重写dispatchTouchEvent(MotionEvent ev)做到
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent;
		// On touch-down, hides the keyboard when the focused EditText is touched outside its
		// bounds; other actions go to the window first and then to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		}else {
			dispatchTouchEvent = this.getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return dispatchTouchEvent;
	}
//判断是否需要隐藏输入法
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Compares the touch against the view's window bounds with strict inequalities, e.g. a
			// field at (100,200) sized 80x40 keeps the keyboard only for x in (100,180) and y in
			// (200,240); a non-EditText focus never hides it.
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
}
