/*
 * Shows the basketball mixed-play selections held in the shared Utils.LQ_HH_ITEM_LIST and lets the
 * user pick pass types and a multiple, then works out bet count, cost and the minimum and maximum
 * bonus. Chosen pass types live in map. getValue and getKeyValue turn map into the value string
 * and the sBuffer1 pass list, and sumMoney feeds that list to CombineUtil and QuicksortUtil
 * together with per-match selection counts from getArr and per-match odds sums from getListBonus.
 * Paying builds a "HH|" code string in readCode and sends it from a worker thread, with handler
 * messages 1, 2, 6 and 21 carrying control back to the UI thread. Joint buying and bonus
 * optimization pass the same kind of code string to other activities.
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
import com.calrito.a8.adapter.BettingJCLQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.LqHHItem;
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
import com.litesuits.android.log.Log;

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
 * 竞彩篮球混合过关投注详情
 */
public class BettingLQHHActivity extends BaseActivity implements IAdapterChange,
		View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Used both by the worker runnable and by the second thread started in handler case 2 to call
	 * phoneBuy.
	 */
	private IPublicService service;
	private ImageView imgBack;//返回键
	private TextView imgPay;//支付按钮
	private ImageView imgOptimize;//奖金优化按钮
	private TextView textTitle;//标题
	private TextView textTermNumber;//场次数
	private TextView textStopTime;//截止时间
	private TextView textHeMai;//合买
	private TextView textMoney;//投注金额
	private TextView textMultiple;//倍数
	private TextView textNumber;//注数
	private TextView textBonus;//奖金
	private TextView textBetWay;//投注方式
	private TextView textPrompt;//停售提示
	private View btnOptionalMatch;//选择赛事
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;//倍数
	private ListView listView;
	private View footerView;
	private BettingJCLQAdapter adapter;
	private String termNumber;
	private CustomProgressLoad load;
	/**
	 * betMoney is always recomputed as betNumber * betMultiple * 2, so each bet counts 2 per unit
	 * of multiple.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	/**
	 * Starts at 1. The text watcher on editTextMultiple keeps it in step with the field, setting 0
	 * when the field is empty or "0" and clamping it to BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1;
	/**
	 * Per-unit bonus bounds from QuicksortUtil. Every display scales them by betMultiple * 2, the
	 * same way betMoney is scaled.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	/**
	 * Holds one element, the largest pass size offered in the popup. It is shared by reference
	 * with PassAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private DecimalFormat df;//保留两位小数
	/**
	 * Pass-type string built by getValue. readCode appends it after the final "|" of the order
	 * code, and an empty value means no pass type is chosen.
	 */
	private String value;
	/**
	 * Chosen pass types, keyed by the label shown in the grid (for example "3串1") with the grid
	 * cell's tag as value (for example "3*1"). It is shared by reference with every PassAdapter
	 * created here.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private PopupWindow pw;
	private GridView gridview;
	private Button ok;
	private Button no;
	private PassAdapter pAdapter;
	/**
	 * Labels and tags for the pass grid. They are reloaded when the popup opens, using different
	 * resource arrays depending on whether every selection allows single-match play.
	 */
	private String[] names;
	private String[] types;
	/**
	 * Rebuilt by getKeyValue as comma-separated pass sizes, with "1" standing for "单关". clearData
	 * sets it to null, and sumMoney and putOptimize read it, so getKeyValue must run first.
	 */
	private StringBuffer sBuffer1 = null;// 保存投注方式.(2串1)
	/**
	 * The "pager" extra, handed back as both "to" and "type" whenever the user returns to
	 * LotteryJCLQActivity.
	 */
	private int type = -1;
	/**
	 * Order code written by readCode or readBounsCode just before it is sent or passed on.
	 */
	private String code;
	private DeleteAllDialog allDialog;//删除所有确认框
	private View viewMaskLayer;//背景层
	/**
	 * Creates the service and the two-decimal bonus formatter, and starts value as empty so that
	 * no pass type counts as chosen until initView sets one.
	 */
	public BettingLQHHActivity() {
		super();
		this.service = new PublicService();
		this.value="";
		this.df = new DecimalFormat("#.00");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView writes to the views it looks up.
		// iniPopupWindow builds pw and gridview, which the bet-way click needs later.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// load is null only when no progress dialog is open. This re-enables the pay button when
		// the user comes back, for example from the joint-buy screen, which putHeiMai opened after
		// disabling the button.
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
		imgBack = (ImageView)findViewById(R.id.btn_back);
		imgPay = (TextView)findViewById(R.id.include_footer_pay);
		imgOptimize=(ImageView)findViewById(R.id.include_footer_optimize);
		textTitle = (TextView)findViewById(R.id.tv_title);
		textTermNumber = (TextView)findViewById(R.id.include_term_number);
		textStopTime = (TextView)findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView)findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView)findViewById(R.id.include_footer_money);
		textMultiple = (TextView)findViewById(R.id.include_footer_multiple);
		textNumber = (TextView)findViewById(R.id.include_footer_number);
		textBonus = (TextView)findViewById(R.id.include_footer_bonus);
		
		textBetWay = (TextView)findViewById(R.id.include_bet_way);
		btnOptionalMatch=findViewById(R.id.include_optional_match);
		btnMultipleAdd=(Button)findViewById(R.id.include_multiple_add);
		btnMultipleCut=(Button)findViewById(R.id.include_multiple_cut);
		editTextMultiple=(EditText)findViewById(R.id.include_multiple_context);
		listView=(ListView)findViewById(R.id.include_listview);

		
		// Terms-of-service footer. It is hidden once the last match is deleted.
		footerView = new BettingProtocolView(BettingLQHHActivity.this);
		listView.addFooterView(footerView);
		// The activity is passed in as the IAdapterChange whose onItemChanged builds each row
		// view.
		adapter=new BettingJCLQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// Hidden but still wired, so putOptimize is reached only if some other code makes the
		// button visible again.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		
		listView.setAdapter(adapter);
	}
	@Override
	protected void initView() {
		Intent intent=getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		// The match count shown is the size of the shared list, not the number of matches that
		// have selections.
		textTermNumber.setText(Utils.LQ_HH_ITEM_LIST.size()+"");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		// "term" is sent with every order and handed on to the joint-buy and optimization screens.
		// "pager" defaults to 0.
		termNumber=intent.getStringExtra("term");
		type=intent.getIntExtra("pager", 0);
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		if(items!=null){
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		
		// Default pass type: the capped count of matches that have selections. For example, three
		// selected matches with no 胜分差 picks give 3, so map gets "3串1" -> "3*1". A count of 1
		// gives "单关" -> "1*1".
		pass.add(judgeBetWay(items));
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		// getKeyValue must run before sumMoney, because it rebuilds sBuffer1, which sumMoney
		// splits.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		
		// Recomputes totals on every edit of the multiple. Calling setText from inside this
		// listener re-enters onTextChanged with the new text.
		editTextMultiple.addTextChangedListener(new TextWatcher() {//选择框
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Empty or zero text sets betMultiple to 0 and zeroes the money and bonus display,
				// but leaves betNumber and the bonus fields as they are.
				String content=editTextMultiple.getText().toString();
				if(content.equals("")||Integer.parseInt(content)==0){
					betMultiple=0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}else if(Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE){
					betMultiple=BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					
				}
				else{
					// Clears the count and bonus first if map no longer holds a pass type.
					// Example: betNumber 3 with multiple 5 gives betMoney 3 * 5 * 2 = 30.
					judgeBetWayisSelected();
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = betNumber * betMultiple * 2;
					textNumber.setText(Utils.getScientificNotation(betNumber+""));
					textMoney.setText(Utils.getScientificNotation(betMoney+""));
					textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Selects the whole field on touch-down so a new multiple replaces the old one.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Utils.selectAll(editTextMultiple);
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});
	}
	/**
	 * Checks the live map through getValue rather than the cached value field, so it also catches
	 * pass types toggled in the grid but not yet confirmed with ok.
	 */
	private void judgeBetWayisSelected(){
		if(getValue().equals("")){
			betNumber=0;
			minBonus=0;
			maxBonus=0;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back and the footer clear button both ask for confirmation before the shared selection
		// list is emptied.
		case R.id.btn_back:
			showDialog();
			break;
		// This case, include_optional_match and odd_select_info all return to the selection screen
		// with type in both extras and then close this screen.
		case R.id.betting_item_back:
			intent = new Intent(this, LotteryJCLQActivity.class);
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
			
		case R.id.include_optional_match:
			intent = new Intent(this, LotteryJCLQActivity.class);
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// Steps the multiple up by one. An empty field counts as 0, so the first press gives 1.
		case R.id.include_multiple_add:
			int beishu = 0;
			if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
				beishu=0;
			}else{
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// No upper check is made here. The text watcher clamps values over MAX_MULTIPLE when
			// the new text is set.
			beishu = beishu + 1;
			judgeBetWayisSelected();
			// setText triggers the text watcher synchronously, which updates betMultiple. betMoney
			// is computed below only after that, so it uses the new multiple.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		// Steps the multiple down, never below 1. An empty field is treated as 1.
		case R.id.include_multiple_cut:
			beishu = 1;
			if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
				beishu = 1;
			}else{
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			if (beishu > 1) {
				beishu = beishu - 1;
			} 
			judgeBetWayisSelected();
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		case R.id.include_bet_way:
		
			// Hides the soft keyboard using the window token of the currently focused view before
			// the pass popup opens.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
			// length is the capped count of matches with selections. It is compared with
			// BettingUtils.minSelect for the current single-match state before any pass types are
			// offered.
			int length = judgeBetWay(items);
			boolean isDg = isDanGuan(items);
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
			} else {
				// The button toggles the popup: a second press while it is showing closes it.
				if (pw.isShowing()) {
					pw.dismiss();
				}
				else {
					// When every selection allows single-match play, the largest pass size offered
					// is length + 1 and the bd resource arrays are used. Otherwise the largest
					// size is length and the regular arrays are used.
					pass.clear();
					if (isDg) {
						pass.add(length + 1);
						names = this.getResources().getStringArray(
								R.array.lottery_bd_pass_types_name_list);
						types = this.getResources().getStringArray(
								R.array.lottery_bd_pass_types_list);
					}

					else {
						pass.add(length);
						names = this.getResources().getStringArray(
								R.array.lottery_pass_types_name_list);
						types = this.getResources().getStringArray(
								R.array.lottery_pass_types_list);
					}
					// A fresh adapter is built over the same pass and map objects, so pass types
					// chosen earlier show as selected.
					pAdapter = new PassAdapter(ctxt, names, types, pass, map);
					gridview.setAdapter(pAdapter);
					pAdapter.notifyDataSetChanged();
					View parent = this.getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					// The mask stays visible until onDismiss, which runs however the popup is
					// closed.
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_footer_optimize://奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay://立即支付
			putBetting();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.odd_select_info:
			intent = new Intent(this, LotteryJCLQActivity.class);
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// Delete icon on a row. onItemChanged stored the row's LqHHItem in the icon's tag.
		case R.id.betting_item_delete:
			ImageView img=(ImageView) v.findViewById(R.id.betting_item_delete);
			LqHHItem item = (LqHHItem) img.getTag();
			// The item is removed from both the adapter and the shared list, so the adapter, the
			// list and the counts stay in step.
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_HH_ITEM_LIST.remove(item);
			textTermNumber.setText(""+Utils.LQ_HH_ITEM_LIST.size());
			// clearData empties map and pass and sets sBuffer1 to null, so any earlier pass choice
			// is dropped.
			clearData();
			//重新判断投注方式和奖金
			if(Utils.LQ_HH_ITEM_LIST.size() > 1){
				// With more than one match left, a default pass type is chosen again. A capped
				// count of 1 sets "单关" only when isDanGuan holds; otherwise the bet way stays at
				// its placeholder. With one match left, no default is set.
				pass.add(judgeBetWay(Utils.LQ_HH_ITEM_LIST));
				if (pass.get(0) == 1) {
					if(isDanGuan(Utils.LQ_HH_ITEM_LIST)){
						map.put("单关", "1*1");
						value = getValue();
						textBetWay.setText(getKeyValue());
						sumMoney(getArr());
					}
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			}
			//如果集合中的场次为零则隐藏掉底部
			if(Utils.LQ_HH_ITEM_LIST.size() == 0){
				// With no matches left, the protocol footer is hidden.
				footerView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns how many matches have at least one selection, capped at 4 when any match has a 胜分差
	 * pick and at 8 otherwise. Example: six selected matches with one 胜分差 pick return 4.
	 */
	private int judgeBetWay(List<LqHHItem> items){
		// 获取选择场次的数目
		int length = 0;
		for (int i = 0; i < items.size(); i++) {
			LqHHItem hhItem = items.get(i);
			if (hhItem.getSelectNum() > 0)
				length++;
		}
		// This scan covers every item in the list, including items with no other selections.
		boolean isSfcSel = false;// 判断是否有胜分差玩法被选中
		for (int i = 0; i < items.size(); i++) {
			LqHHItem hhItem = items.get(i);
			HashMap<String, String> smap = hhItem.getOdd_select_sfc();
			if (smap.size() > 0) {
				isSfcSel = true;
				break;
			}
		}
		if (isSfcSel) {
			if (length > 4)
				length = 4;
		} else if (length > 8)
			length = 8;
		return length;
	}
	/**
	 * True only when each non-empty selection map of every match belongs to a play whose
	 * single-match flag is open. An empty list gives true, and the loop stops at the first match
	 * that fails.
	 */
	private boolean isDanGuan(List<LqHHItem> items){
		boolean z = true;// 判断是否是单关
		for (int i = 0; i < items.size(); i++) {
			LqHHItem hhItem = items.get(i);
			HashMap<String, String> fmap = hhItem.getOdd_select();
			HashMap<String, String> rmap = hhItem.getOdd_select_r();
			HashMap<String, String> dmap = hhItem.getOdd_select_dxf();
			HashMap<String, String> smap = hhItem.getOdd_select_sfc();
			// Each clause passes when that play has no picks or when single-match play is open for
			// it.
			if ((fmap.size() <= 0 || (hhItem.isOpenDanguan_frf() ? true : false))
					&& (rmap.size() <= 0 || (hhItem.isOpenDanguan_rf() ? true : false))
					&& (dmap.size() <= 0 || (hhItem.isOpenDanguan_dxf() ? true : false))
					&& (smap.size() <= 0 || (hhItem.isOpenDanguan_sfc() ? true : false))) {
				z = true;
			} else {
				z = false;
				break;
			}
		}
		return z;
	}
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LqHHItem item = (LqHHItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		// codes[15] is passed to ajaxTermForPhoneItem on each row build. Element 0 of the third
		// returned array is shown as the 大小分 total.
		List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		HashMap<String, String> smap = item.getOdd_select_sfc();
		HashMap<String, String> fmap = item.getOdd_select();
		HashMap<String, String> rmap = item.getOdd_select_r();
		HashMap<String, String> dmap = item.getOdd_select_dxf();
		// The first row hides its top divider.
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_lq_bet_hh, parent, false);
		// Click handlers are attached to the delete icon, the selection text, the back icon and
		// the activity's footer clear view. The footer clear view is set again on every row build.
		if(position == 0){
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		
		TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView dxfTotal = (TextView) ViewHolderUtil.get(view, R.id.odd_dxf_total);
		TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
		
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		
		// The tag lets the delete case in onClick find which LqHHItem to remove.
		itmeDelete.setTag(item);//将item存到tag中
		itmeDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		//为各项赋值
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		dxfTotal.setText(lists.get(2)[0]);
		// A positive handicap shows as "(+x)" in one colour and a negative one as "(x)" in
		// another. A zero handicap leaves rangNum unchanged.
		Double rf = item.getRangFen();
		if(rf>0){
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("(+"+rf+")");
		}else if(rf<0){
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
			rangNum.setText("("+rf+")");
		}
		
		// Selection display text comes from the map values, while readCode sends the map keys.
		// Both branches of each equals("3") test append the same text.
		if(fmap.size() > 0) {
			Iterator<Entry<String, String>> lter = fmap.entrySet().iterator();
			while (lter.hasNext()) {
				Entry<String, String> entry = lter.next();
				if (entry.getValue().equals("3")) {
					buffer.append(entry.getValue() + ",");
				} else
					buffer.append(entry.getValue() + ",");
			}
		}
		if ( rmap.size() > 0) {
			Iterator<Entry<String, String>> lter = rmap.entrySet()
					.iterator();
			while (lter.hasNext()) {
				Entry<String, String> entry = lter.next();
				if (entry.getValue().equals("3")) {
					buffer.append("让分" + entry.getValue() + ",");
				} else
					buffer.append("让分" + entry.getValue() + ",");
			}
		}
		if (dmap.size() > 0) {
			Iterator<Entry<String, String>> lter = dmap.entrySet()
					.iterator();
			while (lter.hasNext()) {
				Entry<String, String> entry = lter.next();
				if (entry.getValue().equals("3")) {
					buffer.append(entry.getValue() + ",");
				} else
					buffer.append(entry.getValue() + ",");
			}
		}
		if (smap.size() > 0) {
			Iterator<Entry<String, String>> lter = smap.entrySet()
					.iterator();
			while (lter.hasNext()) {
				// 胜分差 keys are parsed as integers: keys above 10 are labelled 客胜 and the rest 主胜.
				Entry<String, String> entry = lter.next();
				if (Integer.parseInt(entry.getKey()) > 10)
					buffer.append("客胜" + entry.getValue() + ",");
				else
					buffer.append("主胜" + entry.getValue() + ",");
			}
		}
		// Removes the trailing comma left by the last appended selection.
		buffer.deleteCharAt(buffer.length() - 1);
		oddInfo.setText(buffer.toString());
		return view;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event (repeat count 0) opens the confirmation dialog and is
		// consumed. Every other key goes to the default handling.
		boolean z = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			z = true;
		} else
			z = super.onKeyDown(keyCode, event);
		return z;
	}
	/**
	 * Creates the progress dialog once and reuses it while load stays set.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	/**
	 * Sets load back to null, which is the condition onResume checks before re-enabling the pay
	 * button.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	private void iniPopupWindow() {
		// Builds the pass-type popup once. Its grid toggles entries in map, ok applies them and no
		// only closes the popup.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = this.getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		types = this.getResources().getStringArray(
				R.array.lottery_pass_types_list);
		// The initial adapter uses the regular arrays. The bet-way click replaces it with a fresh
		// adapter each time the popup opens.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		// Passing true makes the popup focusable, so it takes touch and key input while shown.
		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// Toggles a pass type directly in map, keyed by the cell's text with the cell's tag as
		// value, and recolours the cell to match.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt=(TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value=txt.getText().toString();
				String tag=txt.getTag().toString();
				// Tapping an already chosen cell removes it; tapping an unchosen one adds it.
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				}
				else {
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
		});
		

		// Applies the grid choices. With none chosen it shows the placeholder and zero totals;
		// otherwise it rebuilds sBuffer1 through getKeyValue and then calls sumMoney.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				value=getValue();
				// The "投注方式(必选)" placeholder text is what putBetting, putHeiMai and putOptimize
				// test to decide that no pass type is chosen.
				if(value.equals("")){
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");//金额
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
		// Closes the popup without recomputing anything. map keeps whatever the grid toggled, and
		// the totals are refreshed only by ok or by a later multiple change.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		// A background drawable is set so that outside touches dismiss the popup, as
		// setOutsideTouchable needs one on older platform versions.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		// 触摸popupwindow外部，popupwindow消失。
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}
	//用于存取每场比赛的选择数
	private int[] getArr() {
		// Number of selections for each match in list order, passed to CombineUtil.getAllSum to
		// count bets.
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;

	}
	/**
	 * 构建一个cell对象时将本场赛事的下部玩法根据选择选项对应有差别的sp值加入集合
	 * @param list 用于存放result结果
	 * @param temp 已累加的sp值
	 * @param what 标记主胜还是客胜
	 * @param params 各分差区间的键(1-5到26+)
	 */
	private void addJudge(List<Double> list,Map<String, Double> map,Map<String, Double> rmap,Double temp,double rNum,int what,String... params) {
		// For each 胜分差 interval key found in map, adds temp plus that interval's odds to list. The
		// sum is also combined with the handicap odds that the matching judgeRfByRNum method
		// allows for that interval. If no interval is chosen, temp is combined with the handicap
		// picks instead.
		String []flags = null;
		boolean flag=false;
		// flags is set by whichever judge method matches what: 0 selects the home-win intervals, 1
		// the away-win intervals.
		for (int i = 0; i < params.length; i++) {//各分差区间
			if (map.containsKey(params[i])) {
				flag=true;
				double d = temp+map.get(params[i]);
				switch (what) {
				case 0://胜分差主胜
					flags=judgeRfByRNum_zs(rmap,rNum,params[i]);
					break;
				case 1://胜分差客胜
					flags=judgeRfByRNum_ks(rmap,rNum,params[i]);
					break;

				default:
					break;
				}
				// The == tests compare with the same string literals the judge methods store, and
				// Java interns identical literals, so the references match.
				if (flags[0]=="让主胜") {
					list.add(rmap.get("主胜")+d);
				}
				if (flags[1]=="让客胜") {
					list.add(rmap.get("主负")+d);
				}
				// When the interval allows neither handicap result, only the un-handicapped sum is
				// added.
				if (flags[0]!="让主胜"&&flags[1]!="让客胜") {
					list.add(d);
				}
			}
		}
		//如果该场下部玩法无值
		if (!flag) {
			//上部玩法有值
			if (rmap.containsKey("主胜")) {
				// No interval was chosen. The home handicap pick is added on temp, while the away
				// handicap pick is added only when rNum is negative.
				list.add(temp+rmap.get("主胜"));
			}
			if (rmap.containsKey("主负")&&rNum<0) {
				Log.i("map.containsKey(\"主负\")&&rNum < 0--sp=", (temp+rmap.get("主负")));
				list.add(temp+rmap.get("主负"));
			}
			// temp alone is added unless both handicap picks are present, and only when it is
			// non-zero, so a match with no picks in this path adds nothing.
			if (!rmap.containsKey("主胜")||!rmap.containsKey("主负")) {
				if(temp != 0){
					Log.i("不同时含让主胜让客胜需把非让分加进集合", temp);
					list.add(temp);
				}
			}
		}
	}
	/**
	 * 判断让分为主时分差(让)在何区间，并将结果告诉调用者
	 * @param rmap
	 * @param rNum 当前让分
	 * @param str 分差区间字符
	 * @return
	 */
	private String[] judgeRfByRNum_zs(Map<String, Double> rmap,double rNum,String str) {
		// flags[0] is set to "让主胜" when the home side can still win the handicap result within
		// this interval, and flags[1] to "让客胜" when the away side can. Each is set only if that
		// handicap pick was made; otherwise the slot stays null.
		String[] flags = new String[2];
		// Parses the interval key: the part before "-" is the lower bound and the part between "-"
		// and "_" is the upper bound. Example: "6-10_02" with rNum -7.5 gives 10 - 7.5 > 0 for 让主胜
		// and 6 - 7.5 < 0 for 让客胜.
		if (!str.equals("26+_06")) {
			double maxSfc=Double.parseDouble(str.substring(str.indexOf("-")+1, str.indexOf("_")));
			double minSfc=Double.parseDouble(str.substring(0, str.indexOf("-")));
			if (rNum+maxSfc>0&&rmap.containsKey("主胜")) {
				flags[0] = "让主胜";
			}
			if (rNum+minSfc < 0&&rmap.containsKey("主负")) {
				flags[1] ="让客胜";
			}
		}
		else {
			if (rmap.containsKey("主胜")) {
				flags[0] = "让主胜";
			}
			// In the open-ended 26+ interval 让主胜 always applies when 主胜 is picked, and 让客胜 applies
			// only when rNum is below -26.
			if (26+rNum <0&&rmap.containsKey("主负")) {
				flags[1] ="让客胜";
			}
		}
		return flags;
	}
	/**
	 * 判断让分为客时分差(让)在何区间，并将结果告诉调用者
	 * @param rmap
	 * @param rNum 当前让分
	 * @param str 分差区间字符
	 * @return
	 */
	private String[] judgeRfByRNum_ks(Map<String, Double> rmap,double rNum,String str) {
		// Away-win version of judgeRfByRNum_zs. The margin now counts against the home side, so
		// the handicap is subtracted from the interval bounds.
		String[] flags = new String[2];
		// Example: "1-5_11" with rNum 3.5 gives 1 - 3.5 < 0 for 让主胜 and 5 - 3.5 > 0 for 让客胜, each
		// only if that handicap pick was made.
		if (!str.equals("26+_16")) {
			double maxSfc=Double.parseDouble(str.substring(str.indexOf("-")+1, str.indexOf("_")));
			double minSfc=Double.parseDouble(str.substring(0, str.indexOf("-")));
			if (minSfc-rNum<0&&rmap.containsKey("主胜")) {
				flags[0] = "让主胜";
			}
			if (maxSfc-rNum > 0&&rmap.containsKey("主负")) {
				flags[1] ="让客胜";
			}
		}
		else {
			if (rmap.containsKey("主负")) {
				flags[1] ="让客胜";
			}
			// In the open-ended 26+ away interval, 让主胜 applies only when rNum is above 26.
			if (26-rNum <0&&rmap.containsKey("主胜")) {
				flags[0] = "让主胜";
			}
		}
		return flags;
	}
		
	// 获取奖金数组(解析)
	private List<double[]> getListBonus() {

		// Builds one array of candidate odds sums per match for QuicksortUtil.countMax and
		// countMin. Each array combines the 胜负, 大小分, 胜分差 and 让分 picks read from getOdd_sp and
		// getOdd_sp_r. A match whose list stays empty adds no array, so the result can be shorter
		// than the match list.
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < items.size(); i++) {// i是场次
			List<Double> list = new ArrayList<Double>();
			LqHHItem lqItem = items.get(i);
			HashMap<String, Double> selectedSp = lqItem.getOdd_sp();
			HashMap<String, Double> selectedSpR = lqItem.getOdd_sp_r();
			double rNum = lqItem.getRangFen();//获取当前让分
			// temp is 0 and stands in for the sum when no 胜负 pick is present.
			double temp = 0;//胜分差α或δ值
			// Home-win path: 主胜_3 odds are summed with each 大分_3 or 小分_0 pick, or used alone when
			// neither is picked, and each sum is passed through the home intervals. Example: 主胜_3
			// 1.5 and 大分_3 1.8 with no other picks give 3.3.
			if (selectedSp.containsKey("主胜_3")) {
				double zsTemp = selectedSp.get("主胜_3");
				Log.i("selectedSp.containsKey(\"主胜_3\")--sp=", zsTemp);
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = zsTemp+selectedSp.get("大分_3");	
					addJudge(list,selectedSp,selectedSpR, dfTemp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = zsTemp+selectedSp.get("小分_0");
					addJudge(list,selectedSp,selectedSpR, xfTemp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
				// Without any 大小分 pick, the 胜负 odds go in alone.
				if (!(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))) {
					addJudge(list,selectedSp,selectedSpR, zsTemp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
			}
			else {
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = temp+selectedSp.get("大分_3");
					addJudge(list,selectedSp,selectedSpR, dfTemp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = temp+selectedSp.get("小分_0");
					addJudge(list,selectedSp,selectedSpR, xfTemp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
				if (!(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))) {
					addJudge(list,selectedSp,selectedSpR, temp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
				}
			}
			// Away-win path, the same as the home path but using 主负_0 and the away interval keys.
			// In the example above, 主负_0 is absent, so 大分_3 alone gives 1.8, making the list [3.3,
			// 1.8].
			if (selectedSp.containsKey("主负_0")) {
				double ksTemp = selectedSp.get("主负_0");
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = ksTemp+selectedSp.get("大分_3");
					addJudge(list,selectedSp,selectedSpR, dfTemp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = ksTemp+selectedSp.get("小分_0");
					addJudge(list,selectedSp,selectedSpR, xfTemp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
				if (!(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))) {
					addJudge(list,selectedSp,selectedSpR, ksTemp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
			}
			else {
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = temp+selectedSp.get("大分_3");
					addJudge(list,selectedSp,selectedSpR, dfTemp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = temp+selectedSp.get("小分_0");
					addJudge(list,selectedSp,selectedSpR, xfTemp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
				if (!(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))) {
					addJudge(list,selectedSp,selectedSpR, temp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
				}
			}
			//如果胜负无值而其他玩法有值则需将其余玩法值加入集合
			if (!(selectedSp.containsKey("主胜_3")&&(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0")))) {
				addJudge(list,selectedSp,selectedSpR, temp, rNum, 0,"1-5_01","6-10_02","11-15_03","16-20_04","21-25_05","26+_06");
			}
			//如果胜负无值而其他玩法有值则需将其余玩法值加入集合
			if (!(selectedSp.containsKey("主负_0")&&(selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0")))) {
				addJudge(list,selectedSp,selectedSpR, temp, rNum, 1,"1-5_11","6-10_12","11-15_13","16-20_14","21-25_15","26+_16");
			}
			
			// The 主胜 handicap odds are added alone unless rNum is positive and 主胜_3 is also
			// picked. The 主负 check below mirrors this for negative rNum.
			if (!(rNum>0&&selectedSp.containsKey("主胜_3")&&selectedSpR.containsKey("主胜"))
					&& selectedSpR.containsKey("主胜")) {
				list.add(selectedSpR.get("主胜"));
			}
			if (!(rNum<0&&selectedSp.containsKey("主负_0")&&selectedSpR.containsKey("主负"))
					&& selectedSpR.containsKey("主负")) {
				list.add(selectedSpR.get("主负"));
			}
			// 转换成double数组
			if (list.size() > 0) {
				// Copies the boxed list into a primitive array in the same order.
				double[] itemBs = new double[list.size()];
				int j = 0;
				for (double d : list) {
					itemBs[j] = d;
					j++;
				}
				ds.add(itemBs);
			}
		}// 一场比赛(i)结束
		return ds;
	}
	/**
	 * Passes map and the pass names from "单关" to "8串1" to BettingUtils.appendValue. This class
	 * treats an empty result as no pass type chosen.
	 */
	private String getValue() {

		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		return buffer.toString();
	}
	/**
	 * Returns the bet-way label from BettingUtils.showBetway and, as a side effect, rebuilds
	 * sBuffer1. sumMoney and putOptimize depend on that rebuild.
	 */
	private String getKeyValue() {

		StringBuffer buffer = new StringBuffer();
		// "1," is written first when "单关" is chosen; the other pass sizes follow through
		// BettingUtils.appendBetway.
		sBuffer1 = new StringBuffer();// 保存投注方式.(2串1)
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", 
				"6串1", "7串1", "8串1");
		return buffer.toString();
	}
	/**
	 * Recomputes bet count, money and bonus range from the current sBuffer1 and the per-match
	 * selection counts. When sBuffer1 is empty it changes nothing and returns 0. sBuffer1 must not
	 * be null.
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		if (sBuffer1.length() > 0) {
			// Splits the pass sizes, for example "2,3" into ["2","3"], which are used both for
			// counting bets and for the bonus bounds.
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);// 计算注数
			betNumber = sum;
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());
			
			// getListBonus runs once for the maximum and again for the minimum, so each bound gets
			// its own fresh list.
			maxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(),Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
		}
		return sum;
	}
	/**
	 * Confirmation before leaving. Confirm empties the shared selection list and closes this
	 * screen, and cancel only closes the dialog.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						case R.id.dialog_confirm:
							Utils.LQ_HH_ITEM_LIST.clear();//清空集合
							finish();
							allDialog.cancel();
							break;
						default:
							break;
						}
					}
				});
		// Back and outside touches cannot close the dialog, so the user must press one of its two
		// buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	/**
	 * Starts the progress dialog and writes the order code to code. Callers stop the dialog on
	 * failure, or the handler stops it. Returns the number of listed matches, which callers
	 * compare with minSelect.
	 */
	private int readCode() {
		// 启动等待动画
		startProgressDialog();
		// 获取集合数据
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		// Format: "HH|" then, for each match, codes[0] + ">" followed by "+"-joined segments such
		// as "SF=k1/k2" or "DXF=k3"; matches are joined with ",", and finally "|" + value is
		// added. Example: "HH|A>SF=k1+DXF=k2,B>SFC=k3|" followed by value.
		StringBuffer codeBuff = new StringBuffer("HH|");

		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			// 下注列表
			HashMap<String, String> smap = item.getOdd_select_sfc();// 胜分差
			HashMap<String, String> fmap = item.getOdd_select();// 胜负
			HashMap<String, String> rmap = item.getOdd_select_r();// 让分胜负
			HashMap<String, String> dmap = item.getOdd_select_dxf();// 大小分
			// 场次编号
			if (i < 1)
				codeBuff.append(item.getCodes()[0] + ">");
			else
				codeBuff.append("," + item.getCodes()[0] + ">");
			// Segments follow a fixed play order (SF, RFSF, DXF, SFC). Keys within a segment
			// follow HashMap iteration order, which is unspecified.
			if (fmap.size() > 0) {// 非让分胜负(上部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("SF=");
				Iterator<Entry<String, String>> ltera = fmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					// The map keys, not the display values, are sent. The last "/" is then
					// trimmed.
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (rmap.size() > 0) {// 让分胜负(上部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("RFSF=");
				Iterator<Entry<String, String>> ltera = rmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (dmap.size() > 0) {// 大小分(下部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("DXF=");
				Iterator<Entry<String, String>> ltera = dmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (smap.size() > 0) {// 胜分差(下部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("SFC=");
				Iterator<Entry<String, String>> ltera = smap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			// Removes the last "+"; for a match with no picks it removes the ">" instead.
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		// The chosen pass types are appended from the cached value field, last set by initView, ok
		// or a row deletion.
		codeBuff.append("|" + value);// 追加投注方式
		this.code = codeBuff.toString();
		return items.size();
	}
	/**
	 * Same code as readCode but without the trailing "|" + value. putOptimize sends the single
	 * pass size separately as "num".
	 */
	private int readBounsCode() {
		// 启动等待动画
		startProgressDialog();
		// 获取集合数据
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("HH|");

		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			// 下注列表
			HashMap<String, String> smap = item.getOdd_select_sfc();// 胜分差
			HashMap<String, String> fmap = item.getOdd_select();// 胜负
			HashMap<String, String> rmap = item.getOdd_select_r();// 让分胜负
			HashMap<String, String> dmap = item.getOdd_select_dxf();// 大小分
			// 场次编号
			if (i < 1)
				codeBuff.append(item.getCodes()[0] + ">");
			else
				codeBuff.append("," + item.getCodes()[0] + ">");
			if (fmap.size() > 0) {// 非让分胜负(上部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("SF=");
				Iterator<Entry<String, String>> ltera = fmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (rmap.size() > 0) {// 让分胜负(上部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("RFSF=");
				Iterator<Entry<String, String>> ltera = rmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (dmap.size() > 0) {// 大小分(下部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("DXF=");
				Iterator<Entry<String, String>> ltera = dmap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			if (smap.size() > 0) {// 胜分差(下部玩法)
				StringBuffer buffer = new StringBuffer();
				buffer.append("SFC=");
				Iterator<Entry<String, String>> ltera = smap.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		// Also starts the progress dialog. putOptimize stops it on both of its paths.
		this.code = codeBuff.toString();

		return items.size();
	}
	/**
	 * Resets the pass choice and the displayed totals. betMultiple and the multiple field are
	 * kept.
	 */
	private void clearData(){
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		sBuffer1 = null;// 保存投注方式.(2串1)
		textMoney.setText("0");//金额
		betMoney=0;
		textNumber.setText("0");
		betNumber=0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}
	/**
	 * 立即支付
	 */
	private void putBetting() {
		// Checks run in order: login, a chosen pass type, a multiple within 1..MAX_MULTIPLE, then
		// enough matches. When u.username is null or empty, YTheLoginActivity is opened with index
		// -1 instead.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else if (editTextMultiple.getText().toString().equals("") || (
				Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE)) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
			
		}else {
			// readCode has already started the progress dialog, so the failure branch must stop
			// it.
			int len = readCode();
			if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_HH_ITEM_LIST))) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT)
						.show();
				
			} else {
				// The pay button stays disabled until the handler reports a result. Message 1
				// starts the purchase thread.
				imgPay.setEnabled(false);
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * 发起合买
	 */
	private void putHeiMai() {
		// Same checks as putBetting, plus a cap on betMoney, then opens the joint-buy screen with
		// the order code, term, money and multiple.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else if (editTextMultiple.getText().toString().equals("") || (
				Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE)) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
			
		} else if (betMoney > 200000) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
			.show();
		} else {
			int len = readCode();
			if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_HH_ITEM_LIST))) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT)
						.show();
			} else {
				// stopProgressDialog sets load to null before the new screen opens, so onResume
				// re-enables the pay button when the user returns.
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
	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		// Bonus optimization accepts exactly one pass type. The placeholder check ensures sBuffer1
		// was built by getKeyValue, since clearData nulls it and sets the placeholder together.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else {
			// More than one pass size, for example "2,3", is rejected.
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("") || (
					Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE)) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
			} else if (betMoney > 999999) {
				Toast.makeText(BettingLQHHActivity.this,
						R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}

			else {// 保存里面的投注方式
				// Requires at least two listed matches regardless of single-match play, and closes
				// this screen after handing over.
				int len = readBounsCode();
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					// playtype 71 and the other extras are passed unchanged. tnum is betMultiple *
					// betNumber, for example 5 * 3 = "15".
					intent.putExtra("playtype", 71);
					intent.putExtra("codes", code.toString());
					intent.putExtra("tnum", (betMultiple * betNumber) + "");
					// The only pass size, for example "3" for "3串1".
					intent.putExtra("num", money[0]);// (2串1)
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		}
	}
	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * every handleMessage runs on the UI thread, where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 comes from putBetting and runs the purchase on a new thread, off the UI
			// thread.
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;

			// Message 2 carries the purchase result, or null after an exception. The progress
			// dialog is stopped before any branch.
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Also calls service.phoneBuy on another thread with the same order fields plus
				// the received status, or an empty string when obj is null. Its return value is
				// not used.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22,
								"jclq",
								termNumber,
								code.toString(),
								betMoney + "",
								betMultiple + "",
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
								betMoney + "",
								betMoney + "",
								"android",
								obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// Status "_0000" opens the success screen with term, balance and caijin, then
					// empties the shared list and closes this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_HH_ITEM_LIST.clear();//清空集合
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						// Status "_0002": works out the shortfall as betMoney minus balance plus
						// caijin, treating empty values as 0. Example: betMoney 20, balance "5"
						// and caijin "" give "15.00" in the recharge dialog.
						try {
							double distance = betMoney
									- (Double.parseDouble(TextUtils.isEmpty(u
											.getBalance()) ? "0" : u.getBalance()) + Double.parseDouble(
											TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance),
									BettingLQHHActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					// Every result path re-enables the pay button so the user can try again.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			
			// Message 6 comes when the service returns a result without a status.
			case 6:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;

			// Message 21 comes when Utils.netWork reports no connection, before any request is
			// made.
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			
			}

		}
	};
	/**
	 * Runs on a worker thread. It performs the purchase and reports back only through handler
	 * messages, never by touching views.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), 22, "jclq",
							termNumber, code.toString(), betMoney + "",
							betMultiple + "", "2", "159", "", "", "1", "", "",
							"", "", "", "", "", "", "", "", "", "0",
							betMoney + "", betMoney + "", "android");

					// A null result or one with a status goes to case 2; a result without a status
					// goes to case 6.
					if (obj == null || obj.getStatus() != null)
						msg.what = 2;
					else {
						msg.what = 6;
					}
					msg.obj = obj;
				} catch (Exception e) {
					// Any exception becomes message 2 with a null result, which case 2 shows as a
					// network failure.
					e.printStackTrace();
					msg.what = 2;
					msg.obj = null;
				}
				handler.sendMessage(msg);// 发送消息
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};
	/* 点击软键盘外的部分,隐藏软键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down outside the focused EditText, hides the keyboard and then dispatches
		// normally. Other actions go straight to the window and fall back to onTouchEvent, as the
		// default Activity dispatch does for them.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		return getWindow().superDispatchTouchEvent(ev) ? true
				: onTouchEvent(ev);
	}

	/**
	 * True only when v is an EditText and the touch lies outside its window bounds. Touches on the
	 * exact edge count as outside because the comparisons are strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			// Bounds come from getLocationInWindow plus the view's size, matching the
			// window-relative coordinates of the event.
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
				return false;
			else
				return true;
		}
		return false;
	}
	/**
	 * popupwindow状态监听
	 */
	@Override
	public void onDismiss() {
		// Runs whenever the popup closes, whether through ok, no, an outside touch or a second
		// press of the bet-way button, so the mask never stays visible.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
