/*
 * Shows the match items held in the shared Utils.ZQ_CBF_ITEM_LIST as a list. It lets the user pick
 * combination types and a multiple, and keeps the bet count, cost and bonus range in the footer up
 * to date. Combination choices live in map (display key to code) and pass, and both are shared by
 * reference with the PassAdapter popup. A recalculation runs getValue, then getKeyValue, which
 * rebuilds sBuffer1, then sumMoney over getArr. Submitting builds a code string with readCode and
 * posts message 1 to handler, which starts a worker thread whose phoneBuy result comes back as
 * message 6, 2 or 21. Other footer buttons hand the code string to the group-buy or bonus-optimize
 * screens, and confirming the exit dialog clears the shared list.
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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqCBFItem;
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
import java.util.Map.Entry;

/**
 * Passed to BettingJCZQAdapter as its IAdapterChange, so rows are built in onItemChanged. The
 * activity is also the click listener for footer and row buttons and the popup's dismiss listener.
 */
@SuppressLint("HandlerLeak")
public class BettingZQCBFActivity extends BaseActivity implements
		IAdapterChange, OnClickListener, OnDismissListener {
	private IPublicService service=new PublicService();

	/**
	 * Dim overlay made visible when the combination popup opens and hidden again in onDismiss.
	 */
	private View viewMaskLayer;
	/**足球比分主界面返回键，选择键和投注键*/
	private ImageView imgBack,imgOptimize;
	/**
	 * Disabled while a submission is in flight; re-enabled by the handler results or by onResume
	 * when no progress dialog remains.
	 */
	private TextView imgPay;
	/**足球比分头部，b期号，截止时间，胜负比合买按钮*/
	private TextView textTitle ,textTermNumber ,textStopTime ,textHeMai;
	/**足球比分头部，金额，倍数，注数，奖金、投注方式*/
	private TextView textMoney,textMultiple,textNumber,textBonus,textBetWay;
	/**选定赛事按钮*/
	private View btnOptionalMatch;
	/**倍数增减按钮，输入框*/
	private Button btnMultipleAdd,btnMultipleCut; 
	private EditText editTextMultiple;
	/**比赛项列表*/
	private ListView listView;
	private BettingJCZQAdapter adapter;

	
	private String termNumber;//期号
	/**
	 * Each time betMoney is recomputed it is betNumber × betMultiple × 2; for example 6 bets at
	 * multiple 3 give 36.
	 */
	private int betNumber=0,betMoney=0,betMultiple=1;//注数,金额,倍数
	/**
	 * Per-unit bonus bounds from QuicksortUtil; the displayed range multiplies each by betMultiple
	 * × 2.
	 */
	private double MaxBonus=0,MinBonus=0;//最大最小 奖金
	/**
	 * Held by PassAdapter too, so it is cleared and refilled in place rather than replaced; its
	 * first element is the default combination size.
	 */
	private List<Integer> pass=new LinkedList<Integer>();
	/**
	 * Selected combination types, display name to code, e.g. "2串1" to "2*1"; also held by
	 * PassAdapter, so it is only mutated in place.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();
	/**
	 * Comma-separated combination sizes rebuilt by getKeyValue and read by sumMoney and
	 * putOptimize; clearData sets it to null, so getKeyValue must run before either reader.
	 */
	private StringBuffer sBuffer1=null;
	/**
	 * value is the getValue result appended to the submitted code; code is the last string built
	 * by readCode or readBounsCode.
	 */
	private String value="",code;
	
	/**
	 * Non-null from startProgressDialog until stopProgressDialog, which onResume relies on.
	 */
	private CustomProgressLoad load;
	private PopupWindow pw;
	private GridView gridview;
	private Button ok,no;
	private PassAdapter pAdapter;
	private DeleteAllDialog allDialog;
	/**
	 * Read from the "pager" extra and sent back as both "to" and "type" when returning to
	 * LotteryJCZQActivity.
	 */
	private int type=-1;
	/**
	 * Total selections across all items, recomputed on each getArr call.
	 */
	private int selectedNum=0;
	private DecimalFormat df=new DecimalFormat("#.00");
	/**
	 * Hidden once the last item is deleted.
	 */
	private View footerView;



	
	/**
	 * findViewById must run first because initView writes into the views and adapter it creates;
	 * the popup is built last, from the already-seeded pass and map.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Covers returning from screens opened after pay was disabled, e.g. putHeiMai stops the
		// dialog before opening group-buy, so pay is re-enabled here.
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

	/**
	 * Binds views, adds the protocol footer before setAdapter as older ListView versions require,
	 * and routes all clicks to onClick.
	 */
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
		// The group-buy button starts hidden.
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) findViewById(R.id.include_bet_way);
        btnOptionalMatch =findViewById(R.id.include_optional_match);
        btnMultipleAdd=(Button) findViewById(R.id.include_multiple_add);
        btnMultipleCut=(Button) findViewById(R.id.include_multiple_cut); 
        editTextMultiple=(EditText) findViewById(R.id.include_multiple_context);
        listView=(ListView) findViewById(R.id.include_listview);
        footerView=new BettingProtocolView(this);
        listView.addFooterView(footerView);
        adapter=new BettingJCZQAdapter(this);

        // set on click listener
        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);
        listView.setAdapter(adapter);
	}

	/**
	 * Seeds the screen from the shared item list. The default combination is min(count, 4), so 6
	 * items give pass [4] and map {"4串1":"4*1"}, and 1 item gives {"单关":"1*1"}. Items are then
	 * loaded into the adapter and initial totals computed.
	 */
	@Override
	protected void initView() {
		Intent intent=getIntent();
		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		// This view shows the number of selected items, not the term.
		textTermNumber.setText(""+Utils.ZQ_CBF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber=intent.getStringExtra("term");
		type=intent.getIntExtra("pager", 0);
		List<ZqCBFItem> items=Utils.ZQ_CBF_ITEM_LIST;
		if(items.size()>4){
			pass.add(4);
		}else{
		    pass.add(items.size());
		}
		if(pass.get(0)==1){
			map.put("单关","1*1");
		}else{
			map.put(pass.get(0)+"串1", pass.get(0)+"*1");
		}
		
		if( items!=null){
		for (int i = 0; i < items.size(); i++) {//更新数据源
			adapter.addItem(items.get(i));
	        }
	        adapter.notifyDataSetChanged();
		}
		
		// Order matters: getKeyValue rebuilds sBuffer1, which sumMoney reads.
		value=getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		//增加更改值监听
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			// Runs synchronously on every edit, including setText from the +/- buttons, so
			// betMultiple is already current when those handlers read it. Empty or zero input
			// zeroes the money display but leaves betNumber; above MAX_MULTIPLE the text is reset,
			// which re-enters this method.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");textBonus.setText("0.00~0.00");
				} else if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText("50000");
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(""+betMultiple);
					// E.g. betNumber 4 at multiple 10 gives 80.
					betMoney=betNumber*betMultiple*2;
					textNumber.setText(Utils.getScientificNotation(""+betNumber));
					textMoney.setText(Utils.getScientificNotation(""+betMoney));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    if (event.getAction() == MotionEvent.ACTION_DOWN)  {
					Utils.selectAll(editTextMultiple);
			    }
			    // Returning false lets the EditText still handle the touch (focus, cursor) after
			    // select-all.
			    return false;
			}
		
		});
	}
	
	/**
	 * One handler for footer buttons, the row buttons wired in onItemChanged and the bet-way
	 * toggle; the intent is prepared up front for the cases that return to LotteryJCZQActivity.
	 */
	@Override
	public void onClick(View v) {
		int beishu;
		Intent intent=new Intent(this,LotteryJCZQActivity.class);
		switch (v.getId() ) {
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// v is the delete image itself; onItemChanged stored its item as the tag.
			ImageView img=(ImageView) v.findViewById(R.id.betting_item_delete);
			ZqCBFItem item=(ZqCBFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_CBF_ITEM_LIST.remove(item);
			textTermNumber.setText(""+Utils.ZQ_CBF_ITEM_LIST.size());
			// clearData empties pass and map in place before the default combination is reseeded
			// from the remaining count as in initView, e.g. 2 left gives "2串1"; with none left
			// only the placeholder bet way remains and the footer is hidden.
			clearData();
			if(Utils.ZQ_CBF_ITEM_LIST.size()>0){
				if (Utils.ZQ_CBF_ITEM_LIST.size() > 4) {
					pass.add(4);
				} else {
					pass.add(Utils.ZQ_CBF_ITEM_LIST.size());
				}
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value=getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			if(Utils.ZQ_CBF_ITEM_LIST.size() ==0){
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.odd_select_info:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_back://返回
			showDialog();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			//投注
			putBetting();
			break;
		case R.id.tv_right:
			//合买
			putHeiMai();
			break;
		case R.id.include_multiple_add://倍数加
			//防止文本输入框为空时的异常操作
			 beishu=TextUtils.isEmpty(editTextMultiple.getText().toString() ) ?0:Integer.parseInt(editTextMultiple.getText().toString())  ;
			beishu++;
			editTextMultiple.setText(""+beishu);
			// The setText above already fired the watcher, so betMultiple holds the new value;
			// e.g. 2 to 3 with betNumber 5 shows money 30.
			textMultiple.setText(""+beishu);
			betMoney=betNumber*betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
			break;	
		case R.id.include_multiple_cut://倍数减
			beishu=TextUtils.isEmpty(editTextMultiple.getText().toString() ) ?0: Integer.parseInt(editTextMultiple.getText().toString())  ;
			// At 0 nothing changes; 1 to 0 leaves betMultiple 0 through the watcher and money 0.
			if(beishu>0){
			beishu--;
			editTextMultiple.setText(""+beishu);
			textMultiple.setText(""+beishu);
			betMoney=betNumber*betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
			}
			break;
		case R.id.include_optional_match://选定赛事
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_bet_way:
			//隐藏虚拟盘
			InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);     
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);     
			// Counts items with at least one selection; with none a toast is shown and the popup
			// is not toggled.
			int length=0;
			List<ZqCBFItem> items=Utils.ZQ_CBF_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqCBFItem bfItem=items.get(i);
				ArrayList<String> list=bfItem.getBfStrings();
				if(list.size()>0){
					length++;
				}
			}
			if(length<1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			if(pw.isShowing()){//关闭过关方式
				pw.dismiss();
			}else{//展开过关方式
				// pass is refilled in place so PassAdapter sees the new value: length capped at 4
				// plus one, e.g. 7 matches give 5, 2 matches give 3.
				pass.clear();
				if(length>4){
					length=4;
				}
				pass.add(length+1);//如果比赛场数<4 则默认全部多场过关，反之默认4场过关
				pAdapter.notifyDataSetChanged();
				View parent=getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
			
		}
		
	}
	/**
	 * Inflates a fresh row for position (convertView is not reused), binds team names from
	 * codes[3] and codes[4] as HTML and wires row buttons to onClick. Chosen selections are listed
	 * with three codes replaced by labels, e.g. ["1:0","9:9"] becomes "1:0,平其他".
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		ZqCBFItem item=(ZqCBFItem) adapter.getItem(position);
		String [] codes=item.getStrings();
		ArrayList<String> list=item.getBfStrings();
		StringBuffer buffer=new  StringBuffer();
		convertView=LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		// The first row has no divider above it.
		if(position==0){
			View diviver=ViewHolderUtil.get(convertView, R.id.divider);
			diviver.setVisibility(View.GONE);
		}
		TextView homeTrem=ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTrem=ViewHolderUtil.get(convertView, R.id.away_team_name);
		TextView oddInfo=ViewHolderUtil.get(convertView, R.id.odd_select_info);
		ImageView itmeDelete=ViewHolderUtil.get(convertView, R.id.betting_item_delete);
		ImageView itmeBack=ViewHolderUtil.get(convertView, R.id.betting_item_back);
		// Looked up in the activity layout, not the row, and rewired on every row build.
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(BettingZQCBFActivity.this);
		oddInfo.setOnClickListener(BettingZQCBFActivity.this);
		itmeBack.setOnClickListener(BettingZQCBFActivity.this);
		itemFooterClear.setOnClickListener(BettingZQCBFActivity.this);
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		if(list.size()!=0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).equals("9:0")){
					buffer.append("胜其他"+",");
				}else if(list.get(i).equals("9:9")){
					buffer.append("平其他"+",");
				}else if(list.get(i).equals("0:9")){
					buffer.append("负其他"+",");
				}else{
					buffer.append(list.get(i)+",");
				}
			}
			// Drops the trailing comma; reached only with a non-empty list, so the buffer is never
			// empty here.
			buffer.deleteCharAt(buffer.length()-1);
			oddInfo.setText(buffer.toString());	
		}
		
		return convertView;
	}


	/* 物理键返回事件处理-start */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat is consumed and opens the exit dialog, so the screen closes only
		// through its confirm button.
		boolean flag;
		 if ((keyCode == KeyEvent.KEYCODE_BACK)  
	                && event.getRepeatCount() == 0) {  
	        	showDialog();
	        	flag=true;
	        }else{
				flag = super.onKeyDown(keyCode, event);
	        }
		return flag;
	}
	private void startProgressDialog() {
		// Reuses an existing dialog rather than stacking a second one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing load lets onResume and the next start see that no dialog is active.
			load = null;
		}

	}	

	/**
	 * popuupwindow初始化
	 */
	private void iniPopupWindow() {
		// PassAdapter draws the names and types arrays and highlights cells from pass and map. The
		// popup is focusable and dismisses on outside touch, which needs the background drawable
		// set below; dismiss reaches onDismiss.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView)view.findViewById(R.id.gridview);
		ok = (Button)view.findViewById(R.id.ok);
		no = (Button)view.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types=getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names,types, pass,map);//this代表activity, names表示存放过关方式的数组 , pass标记过关方式的数组
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value=txt.getText().toString();
				String tag=txt.getTag().toString();
				// Tapping a cell toggles its key, storing the cell's tag as the code; tapping
				// "3串1" twice leaves map as it was.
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
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				value=getValue();
				// An empty value means no combination is chosen; only the displays are zeroed,
				// betNumber and betMoney keep their old values, and submit paths reject the
				// placeholder text.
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
					// 隐藏窗口，如果设置了点击窗口外小时
					pw.dismiss();
				} 
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					// 隐藏窗口，如果设置了点击窗口外小时
					pw.dismiss();
				} 
			}
		});
		gridview.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);	
	}
	//获取可用比赛场次集合
	private int[] getArr(){
		selectedNum=0;
		List<ZqCBFItem> items=Utils.ZQ_CBF_ITEM_LIST;
		int [] arr0=new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item=items.get(i);
			ArrayList<String> list=item.getBfStrings();
			if(list.size()>0){
				arr0[i]=(list.size());
				selectedNum+=list.size();
			}
		}
		return arr0;
	}
	/**
	 * 获得Key
	 
	 *            此处开始进行拼装
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();
	}

	/**
	 * 获得Value值
	 * 
	 *            此处开始进行拼装
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		//投注的遍历选择key和value的存储
		sBuffer1=new StringBuffer();
		if(map.containsKey("单关")){
			sBuffer1.append("1"+","); 
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1","3串1","4串1");
		//显示
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();

	}
	
	/**
	 * sp值的拼装和添加
	 
	 *            拼装后的sp值
	 */
	private int sumMoney(int[] arr) {
		int sum=0;
		if(sBuffer1.length()>0){
		String[] money = sBuffer1.toString().split("\\,");
	    sum = CombineUtil.getAllSum(money, arr);
		this.betNumber=sum;
		this.betMoney=betNumber*betMultiple*2;
		textNumber.setText(Utils.getScientificNotation(""+betNumber));
		textMoney.setText(Utils.getScientificNotation(""+betMoney));
	    textMultiple.setText(editTextMultiple.getText());
	    MaxBonus=QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
	    MinBonus=QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
	    textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
		}
		return sum;
	}
	 /**
	  * One array per adapter item with a non-empty odds map, filled in the map's iteration order;
	  * items without odds are skipped.
	  */
	 private List<double[]> getListBonus(){
		    List<double[]> ds=new ArrayList<double[]>();
		    for (int i = 0; i <adapter.getCount(); i++) {
		    	ZqCBFItem item=(ZqCBFItem)adapter.getItem(i);
		    	Map<String, Double> map=item.getOdd_sp();
		       if(map.size()>0){
		    	  double [] bs=new double[map.size()];
		    	  int j=0;
		    	   for (Entry<String, Double> entry : map.entrySet()) {
		    		   double s=entry.getValue();
		    		  bs[j]=s;
		    		  j++;
		    		}
		    	   ds.add(bs);
		       }
			}
	    	 return ds;
	 }
	 
	 /**
	  * Non-cancelable confirmation used by back, the back key and the clear footer: confirm clears
	  * the shared list and finishes, cancel only closes.
	  */
	 private void showDialog(){
	 	allDialog=new DeleteAllDialog(ctxt, R.style.delete_dialog,new DeleteAllDialogListener(){
				@Override
				public void onClick(View view) {
				    switch (view.getId()) {
				    case R.id.dialog_cancel:
				    	allDialog.cancel();
				    	break;
				    case R.id.dialog_confirm:
				    	Utils.ZQ_CBF_ITEM_LIST.clear();
						finish();
						allDialog.cancel();
						break;
				    default:
					break;
				    }
				}
	         }
	        );
	    allDialog.setCancelable(false);
	    allDialog.setCanceledOnTouchOutside(false);
	    allDialog.setContentView(R.layout.dialog_clear_info);
	    allDialog.show();
	 }
	/**
	 * 读取投注信息
	 */
	 private int readCode() {
	    	int  len=0;
	    	startProgressDialog();
			List<ZqCBFItem> items=Utils.ZQ_CBF_ITEM_LIST;
			StringBuffer codeBuff = new StringBuffer("CBF|");
			int[] arr = new int[items.size()];
			for(int i=0;i<items.size();i++){
				ZqCBFItem item=items.get(i);
				ArrayList<String> list=item.getBfStrings();
				if(list.size()>0){
					len++;
					// The comma is chosen by list index, not by how many matches were already
					// appended.
					if (i < 1) {
						codeBuff.append(item.getStrings()[0]+"=");
					} else {
						codeBuff.append(","+item.getStrings()[0]+"=");
					}
				    arr[i] = list.size();
					for (int j = 0; j < list.size(); j++) {
						codeBuff.append(list.get(j)+"/");
					}
					// Removes the trailing "/" after the last selection.
					codeBuff.deleteCharAt(codeBuff.length()-1);
				}
			}
			codeBuff.append("|" + value);
			code = codeBuff.toString();
			return len;
	 }
	 /**
		 * 读取投注信息
		 */
		private int readBounsCode() {
		    int  len=0;
			startProgressDialog();
			List<ZqCBFItem> items=Utils.ZQ_CBF_ITEM_LIST;
			StringBuffer codeBuff = new StringBuffer("CBF|");
			int[] arr = new int[items.size()];
			for(int i=0;i<items.size();i++){
				ZqCBFItem item=items.get(i);
				ArrayList<String> list=item.getBfStrings();
				if(list.size()>0){
					len++;
					if (i < 1) {
						codeBuff.append(item.getStrings()[0]+"=");
					} else {
						codeBuff.append(","+item.getStrings()[0]+"=");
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
		 * 清除数据
		 */
		private void clearData(){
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
		 * 投注
		 */
		private void putBetting() {
			if (u.username == null || u.username.equals("")) {
				Bundle bundle=new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(this, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			}else{
				if(textBetWay.getText().toString().equals("投注方式(必选)")){
					Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				}else if(editTextMultiple.getText().toString().equals("")|| Integer.parseInt(editTextMultiple.getText().toString() ) <= 0 ||  Integer.parseInt(editTextMultiple.getText().toString() ) >BettingUtils.MAX_MULTIPLE){
			      Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					int len=readCode();
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						return;
					}else{
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
					
				}
			}
		}
		/**
		 * Same gates as putBetting plus a cost cap of 200000; on success it opens
		 * BettingHeMaiActivity with the code, "jczq", term, money and multiple, stopping the
		 * dialog first.
		 */
		private void putHeiMai(){
			if (u.username == null || u.username.equals("")) {
				Bundle bundle=new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(this, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			}else{
				if(textBetWay.getText().toString().equals("投注方式(必选)")){
					Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				}else if(editTextMultiple.getText().toString().equals("")|| Integer.parseInt(editTextMultiple.getText().toString() ) <= 0 ||  Integer.parseInt(editTextMultiple.getText().toString() ) >BettingUtils.MAX_MULTIPLE){
			      Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}else{
					if(betMoney>200000){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					}else{
						int len=readCode();
						if(len<1){
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
							return;
						}else{
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "jczq");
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
		
		/**追加财优化*/
		private void putOptimize() {
			if (u.username == null || u.username.equals("")) {
				Bundle bundle=new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(this, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			}else{
				if(textBetWay.getText().toString().equals("投注方式(必选)")){
					Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				}else{
					// Reached only past the placeholder check, and clearData sets the placeholder
					// whenever it nulls sBuffer1.
					String[] money=sBuffer1.toString().split("\\,");
					if(money.length>1){
						Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
					}else{
						if(editTextMultiple.getText().toString().equals("")|| Integer.parseInt(editTextMultiple.getText().toString() ) <= 0 ||  Integer.parseInt(editTextMultiple.getText().toString() ) >BettingUtils.MAX_MULTIPLE){
							Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
						}else{
						    if(betMoney>999999){
						    	Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						    }else{
								int len=readBounsCode();
								if(len<1){
									stopProgressDialog();
									Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
									return;
								}else{
									Intent intent = new Intent(ctxt, BettingBounsActivity.class);
									intent.putExtra("playtype", 91);
									intent.putExtra("codes", code.toString());
									intent.putExtra("tnum", ""+(betMultiple * betNumber));
									intent.putExtra("num", money[0]);
									intent.putExtra("term", termNumber);
									stopProgressDialog();
									startActivity(intent);
								}
						    }
						}

					}
				}
			}
		}
	
	/**
	 * handler逻辑处理
	 */
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// Runs on the thread started by message 1. A non-null result with null status posts 6;
			// a null result, a set status or an exception posts 2; no network posts 21.
			if(Utils.netWork(ctxt)){
				Message msg=new Message();
				TouZhuJieGuo obj;
				try {
					obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "",betMultiple + "","2", "159","","","1","","","","","","","","","","","","0", betMoney+"", betMoney + "", "android");
					if (obj != null && obj.getStatus() == null) {
						msg.what =6;
					}else{
						msg.what = 2;
					}
				msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				// Results go back through handler, which was created on the main thread, so views
				// are touched only there.
				handler.sendMessage(msg);
			}else{
			handler.sendEmptyMessage(21);
			}
		}
	};
	private Handler handler=  new Handler() {
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Thread t=new Thread(runnable);
			t.start();
			break;
		// Treated as a failure: the dialog stops, pay is re-enabled and a toast shows.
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
		case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second phoneBuy carrying the first call's status runs on its own thread, and
				// its result is not used.
				new Thread(new Runnable() {
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "",betMultiple + "","2", "159","","","1","","","","","","","","","","","","0", betMoney+"", betMoney + "", "android",obj!=null?obj.getStatus():"" );
					}
				}).start();
				if (obj != null ) {
					// Success opens the result screen, then clears the shared list and finishes.
					if (obj.getStatus().equals("_0000") ) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_CBF_ITEM_LIST.clear();
						finish();
					}else if(obj.getStatus().equals("_0002")){
						try {
							// Shortfall is cost minus balance plus caijin, with empty strings read
							// as 0; cost 100, balance "60", caijin "15" give 25, shown as "25.00".
							double distance=betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance())+Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
							//字符串的四舍五入，保留整数位，保留两位小数
							DecimalFormat df=new DecimalFormat("######0.00");   
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),BettingZQCBFActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(ctxt, obj.getMessage(),Toast.LENGTH_SHORT).show();
					}
					// Pay is re-enabled after every non-null result.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
		// then normal dispatch runs.
		boolean flag=false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			flag=true;
		}else{
			flag=onTouchEvent(ev);
		}
		return flag;
	}
	/**
	 * 判断是否可以隐藏虚拟键盘
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// True only for an EditText touched strictly outside its window rectangle; a box at
		// (100,200) sized 300×80 gives true for (50,220) and false for (150,220), and an exact
		// edge counts as outside.
		boolean flag=false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0] ;
			int top = leftTop[1] ;
			int bottom = top + v.getHeight();
			int right = left + v.getWidth() ;
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onDismiss() {
		// Removes the overlay shown when the popup opened, whichever way it closed.
		viewMaskLayer.setVisibility(View.GONE);
	}
	}
