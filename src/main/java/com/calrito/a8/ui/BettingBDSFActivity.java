/*
 * Shows the matches picked for a win/lose parlay bet, lets the user toggle each match's two
 * outcomes, pick parlay types and a multiple, and then buy, start a group buy or open bonus
 * optimisation. Picked matches live in the shared static list Utils.BD_SF_ITEM_LIST, which the
 * adapter renders through onItemChanged; every toggle goes through addItem, which keeps that list
 * in sync and resets the parlay choice to a single N串1. Chosen parlay types sit in map; getValue
 * and getKeyValue turn map into value and sBuffer1, and sumMoney reads sBuffer1 with getArr to
 * fill betNumber, betMoney and the bonus range. A purchase runs putBetting, then readCode, then
 * handler message 1, then a worker thread calling service.phoneBuy, whose result comes back to
 * handler on the main thread.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BdSFItem;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @category 北单胜负过关购彩大厅
 */
public class BettingBDSFActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {
	
	private View viewMaskLayer; // 遮罩层
	private ImageView imgBack; // 返回按钮
	private TextView imgPay; // 购彩按钮
	private ImageView imgOptimize; // 奖金优化
	private TextView textTitle; // 标题 
    private TextView textTermNumber; // 已选比赛场数
    private TextView textStopTime; // 截止时间
    private TextView textHeMai; // 合买
    private Button btnMultipleAdd; // 加号
    private Button btnMultipleCut; // 减号
    private EditText editTextMultiple; // 倍数
    private View btnOptionalMatch; // 添加赛事
    private ListView listView; // 列表
    private BettingDCJCAdapter adapter;
    private TextView textBetWay; // 投注方式
    private View footerView; // 页尾
	private TextView textMoney; // 总金额
	private TextView textMultiple; // 总倍数
	private TextView textNumber; // 总注数
	private TextView textBonus; // 总奖金 
	private IPublicService service = new PublicService();
	private CustomProgressLoad load;
	private int betNumber = 0; // 投注注数
	private int betMoney = 0; // 投注金额
	private int betMultiple = 1; // 投注倍数
	private  double MaxBonus=0; // 最大奖金
	private  double MinBonus=0;//最小奖金
	private  String termNumber; // 北单当前期
	/**
	 * The one count written here is shared with PassAdapter. initView and addItem store the
	 * selected match count capped at 8; opening the popup stores that capped count minus one, so 5
	 * selected matches give [4].
	 */
	private List<Integer> pass = new LinkedList<Integer>(); // 过关类型
	/**
	 * Maps a parlay display name such as "3串1" to its code such as "3*1". The same instance is
	 * handed to PassAdapter in iniPopupWindow, and the code only ever clears or edits it in place,
	 * so the popup grid and the totals read the same entries.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Rebuilt by getKeyValue and set to null by clearData. sumMoney splits it on commas without a
	 * null check, so getKeyValue must run after any clearData and before sumMoney.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Parlay code string from getValue. readCode appends it after the last '|' of code, and the
	 * popup's OK button treats an empty string as "no type chosen".
	 */
	private String value = "";
	/**
	 * Order string sent to the server or passed on to the next screen, written by readCode or
	 * readBounsCode just before use.
	 */
	private String code; // 投注code
	private int type = -1;
	private DecimalFormat df = new DecimalFormat("#.00");
	private DeleteAllDialog allDialog; // 全部删除对话框
	private PopupWindow pw;
	private GridView gridview;
	private Button ok, no;//确定、取消按钮  
	private PassAdapter pAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView writes to the views and the adapter bound in findViewById.
		// iniPopupWindow then gives PassAdapter the pass and map that initView has already filled,
		// and onClick needs pw to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById(); 
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// load is null only when no progress dialog is open. Returning from the group-buy screen
		// lands here, re-enabling the pay button that putHeiMai disabled.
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
		// 初始化动态布局
		textTitle.setText("胜负过关");
		textHeMai.setText("发起合买");
		// The match count shown is the size of the shared selection list, not the adapter's row
		// count.
		textTermNumber.setText("" + Utils.BD_SF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		// The default parlay is one N串1, with N equal to the number of picked matches capped at 8.
		// For example, 5 matches give pass [5] and map {"5串1":"5*1"}, while 10 matches give 8串1.
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		map.put(pass.get(0) + "串1", pass.get(0) + "*" + "1");
		
		// value and sBuffer1 must both be built before sumMoney, which dereferences sBuffer1.
		value = getValue();
		// 获取过关方式
		
		textBetWay.setText(getKeyValue());
		
		sumMoney(getArr()); // 计算注数和金额
		// 倍数添加监听
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text or 0 zeroes the multiple and the money but keeps betNumber. Above
				// MAX_MULTIPLE, the text is replaced by R.string.text_multiple, and that setText
				// runs this watcher again with the new text.
				String content = editTextMultiple.getText().toString();
				if (content.equals("") || (Integer.parseInt(content) == 0)) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(("" + betMultiple));
						// Money is notes × multiple × 2, and the bonus ends are Min/MaxBonus ×
						// multiple × 2 × 0.65. For example, 4 notes at multiple 3 give 24, and
						// MaxBonus 5.0 at multiple 2 gives 13.00.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.0 * 0.65))+ "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.0 * 0.65)));
					}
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
			public boolean onTouch(View v, android.view.MotionEvent event) {
				// Selects the whole multiple on touch so typing replaces it. Returning false lets
				// the EditText still place the cursor and open the keyboard.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple); 
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) { // 点击事件
		// This intent to the match-selection screen is built for every click but is only started
		// by the add-match and row-back buttons.
		Intent intent = new Intent(this, LotteryBDSFActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.btn_back:
			showDialog(); // 全部删除提示
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_multiple_add:
			// Empty text counts as 0, so + from empty gives 1. setText fires the TextWatcher
			// synchronously, so betMultiple already holds beishu when the lines below recompute
			// money and bonus.
			beishu = (TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.0 * 0.65)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.0 * 0.65)));
			break;
		case R.id.include_multiple_cut:
			beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			// The multiple never goes below 0. Going from 1 to 0 lets the watcher zero
			// betMultiple, so the money computed here is 0.
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText("" + beishu);
				textMultiple.setText("" + beishu);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.0 * 0.65)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.0 * 0.65)));
			}
			break;
		case R.id.include_optional_match:
			startActivity(intent);
			finish();
			break; 
		case R.id.betting_item_delete: // 从购彩大厅删除该场比赛
			// onItemChanged tags the delete icon with its BdSFItem, so the clicked row's match is
			// removed from both the adapter and the shared list.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdSFItem item = (BdSFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.BD_SF_ITEM_LIST.remove(item);
			textTermNumber.setText("" + Utils.BD_SF_ITEM_LIST.size());
			clearData();
			// 重置过关方式
			if (Utils.BD_SF_ITEM_LIST.size() > 2) {
				if (Utils.BD_SF_ITEM_LIST.size() > 8) {
					pass.add(8);
				} else {
					pass.add(Utils.BD_SF_ITEM_LIST.size());
				}
				
				
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*" + "1");
				}
				
				value = getValue();
				// 获取过关方式
				textBetWay.setText(getKeyValue());
				sumMoney(getArr()); // 计算注数和金额
			}
			// With no matches left, the protocol footer is hidden.
			if (Utils.BD_SF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:
			intent.putExtra("bdsf", "胜负过关");
			startActivity(intent);
			finish();
		break;
		case R.id.betting_item_footer_clear: // 全部删除
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_bet_way: // 投注方式
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before the popup opens.
			imm.hideSoftInputFromWindow(BettingBDSFActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			int length = 0;
			List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
			// Counts only matches with at least one outcome selected; at least three are needed
			// before the parlay popup opens.
			for (int i = 0; i < items.size(); i++) {
				BdSFItem sfItem = items.get(i);
				ArrayList<String> list = sfItem.getOdd_select();
				if (list.size() > 0) {
					
					length++;
				}
			}
			
			if (length < 3) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择三场比赛", Toast.LENGTH_SHORT).show();
			} else if (pw.isShowing()) { // 正在显示
				pw.dismiss();
			} else { // 没有显示
				pass.clear();
				
				if (length > 8) {
					length = 8;
				}
				// For example, 10 selected matches are capped at 8, and pass becomes [7] before
				// PassAdapter redraws.
				pass.add(length - 1);
				pAdapter.notifyDataSetChanged();
				View parent = BettingBDSFActivity.this.getWindow().getDecorView();  
				// The popup is anchored to the bottom of the decor view, and the mask stays
				// visible until onDismiss hides it.
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);   
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Builds every row from a fresh inflate, ignoring convertView. codes[3] and codes[4] fill
		// the two team names, codes[5] and codes[18] the handicap label, and codes[15] holds the
		// comma-separated odds: sps[0] goes to the home option, sps[1] to the other.
		BdSFItem item = (BdSFItem) adapter.getItem(position);
		// 数据
		String[] codes = item.getCodes();
		// 销售赔率
		String[] sps = codes[15].split("\\,");
		// 选择的赔率
		ArrayList<String> list = item.getOdd_select();
		StringBuffer buffer = new StringBuffer();
		View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_bd_bet_sf, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeam = (TextView) ViewHolderUtil.get(view1, R.id.home_team_name);
		TextView awayTeam = (TextView)ViewHolderUtil.get(view1, R.id.away_team_name);
		View oddHome = ViewHolderUtil.get(view1, R.id.odd_home);
		TextView oddHomeName = (TextView) ViewHolderUtil.get(view1, R.id.odd_home_name);
		TextView oddHomePoint = (TextView) ViewHolderUtil.get(view1, R.id.odd_home_point);
		TextView oddAway = (TextView) ViewHolderUtil.get(view1, R.id.odd_away); 
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(view1, R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(view1, R.id.betting_item_back);
		// Looked up in the activity layout, not in the row, so each row rebinds the same clear-all
		// view to this listener.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		
		
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));
		
		String strRangNum = "";
		// Handicap label: a positive codes[5] such as "1" gets a "+" prefix inside the brackets, a
		// negative one keeps its own sign, and 0 leaves the label empty. A non-numeric value makes
		// parseDouble throw.
		if (Double.parseDouble(codes[5]) > 0) {
			strRangNum = "(+" + codes[5] + Utils.getRangType(codes[18]) + ")";
		} else if (Double.parseDouble(codes[5]) < 0) {
			strRangNum = "(" + codes[5] + Utils.getRangType(codes[18]) + ")";
		}
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) { 
					
					buffer.append("主胜,");
				} else if (list.get(i).equals("0")) {
					
					buffer.append("主负,");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
		}
		
		// An odds value of "0.0" is shown as "0.00"; any other value is parsed and formatted with
		// df.
		oddHomePoint.setText(sps[0].equals("0.0") ? "0.00" : df.format(Double.parseDouble(sps[0])));
		if(item.isRSchecked()){
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(oddHomeName,"胜 " , strRangNum);
			oddHomePoint.setTextColor(Color.WHITE);
		}else{
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(oddHomeName,"胜 " , strRangNum);
			oddHomePoint.setTextColor(getResources().getColor(R.color.common_info_color));
		}
		if(item.isRFchecked()){
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddAway,"胜",sps[1]);
		}else{
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddAway,"胜",sps[1]);
		} 
		
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggling the home option keeps three things in step: the RS flag, the "3" entry
				// in odd_select (counted by getArr and sent by readCode), and the "3" odds in
				// odd_sp (read by getListBonus).
				if (item.isRSchecked()) { // 取消选中
					item.setRSchecked(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else { // 选中
					item.setRSchecked(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}
	
				addItem(item);
			}
		});
		
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the home option, with the RF flag and key "0" taking the odds from
				// sps[1].
				if (item.isRFchecked()) { // 取消选中
					item.setRFchecked(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else { // 选中
					item.setRFchecked(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[1]));
				}
	
				addItem(item);
			}
		});
		return view1;
	}
	
	/** 添加数据 */
	private void addItem(BdSFItem item) {
		// Keeps the rule that a match is in the shared list exactly when at least one of its
		// outcomes is selected; the contains checks stop duplicates.
		if (item.isRSchecked() || item.isRFchecked())  {

			if (!Utils.BD_SF_ITEM_LIST.contains(item)) {
				Utils.BD_SF_ITEM_LIST.add(item);
			}
		} else {

			if (Utils.BD_SF_ITEM_LIST.contains(item)) {
				Utils.BD_SF_ITEM_LIST.remove(item);
			}
		}
		
		if (sBuffer1 != null && sBuffer1.length() > 0) {
			String[] num = sBuffer1.toString().split(",");
			if (Utils.BD_SF_ITEM_LIST.size() < Integer.parseInt(num[num.length - 1])) {
				clearData();
			} else {
				sumMoney(getArr()); // 计算注数和金额
			}
		}
		// Every toggle drops any parlay types picked in the popup. With more than two matches the
		// choice is reset to one N串1; for example, 4 matches with 3串1 and 4串1 chosen, plus a fifth
		// pick, leave only 5串1.
		clearData();
		// 重置过关方式
		if (Utils.BD_SF_ITEM_LIST.size() > 2) {
			if (Utils.BD_SF_ITEM_LIST.size() > 8) {
				pass.add(8);
			} else {

				pass.add(Utils.BD_SF_ITEM_LIST.size());
			}
			
			map.put(pass.get(0) + "串1", pass.get(0) + "*" + "1");
			
			value = getValue();
			// 获取过关方式
			textBetWay.setText(getKeyValue());
			sumMoney(getArr()); // 计算注数和金额
		}
		// Redraws the rows so the option backgrounds follow the new flags.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat opens the clear-all confirmation instead of leaving, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 开启进度框 */
	private void startProgressDialog() {
		// Reuses an open dialog rather than stacking a second one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/** 关闭进度框 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Resets load to null, which onResume relies on to re-enable the pay button.
			load = null;
		}
	}
	
	/**
	 * Runs on the worker thread started by handler message 1. Without network it sends 21; a
	 * result with a null status, or any exception, sends 6; everything else, including a null
	 * result, sends 2 with the result attached.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(
							u.getUsername(),
							u.getUserpassword(), 22, "bd", termNumber,
							code, betMoney + "", (betMultiple) + "",
							"2", "159", "", "", "1", "", "", "",
							"", "", "", "", "", "", "", "", (0
									+ ""), betMoney + "", betMoney + "",
							"android");
					if (obj != null && obj.getStatus() == null) {
						msg.what = 6;
					} else {
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 6;
				}
				handler.sendMessage(msg);
			} else { 
				handler.sendEmptyMessage(21);
			}
		}
	};
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. Message 2 reaches it with a non-null obj only when getStatus() is non-null, because
	 * the runnable sends 6 otherwise.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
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
				
				// 再次提交购彩请求，并附带下单结果状态
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(), 22, "bd", termNumber,
								code, betMoney + "", (betMultiple) + "",
								"2", "159", "", "", "1", "", "", "",
								"", "", "", "", "", "", "", "", (0
										+ ""), betMoney + "", betMoney + "",
								"android", null != obj ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// "_0000" opens BuySuccessActivity, then clears the shared selection and
					// closes this screen. "_0002" opens the recharge dialog, and any other status
					// shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent i = new Intent();
						i.putExtra("type", "北京单场");
						i.putExtra("term", obj.getTerm());
						i.putExtra("money", obj.getBalance());
						i.putExtra("caijin", obj.getCaijin());
						i.setClass(ctxt, BuySuccessActivity.class);
						startActivity(i);
						Utils.BD_SF_ITEM_LIST.clear();
						finish();
					} else if(obj.getStatus().equals("_0002")){
						try {
							// The shortfall is betMoney minus balance plus caijin, with empty
							// strings read as 0. For example, betMoney 20 with balance "5" and
							// caijin "3" shows 12.00.
							double distance = betMoney - (Double.parseDouble( 
									TextUtils.isEmpty(u.getBalance())?"0":u.getBalance()) + 
									Double.parseDouble(TextUtils.isEmpty(u.getCaijin())?"0":u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");   
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingBDSFActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	
	private void iniPopupWindow() {
		// 获取弹窗视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
		// Builds the parlay popup once; the bet-way click later only refreshes pAdapter and shows
		// it.
		final View layout = inflater.inflate(R.layout.pass_popuwindow, null);  
		gridview = (GridView)layout.findViewById(R.id.gridview);
		ok = (Button)layout.findViewById(R.id.ok);
		no = (Button)layout.findViewById(R.id.no);

		String []names = getResources().getStringArray(R.array.lottery_sfgg_pass_types_name_list);
		String []types = getResources().getStringArray(R.array.lottery_sfgg_pass_types_list);
		pAdapter = new PassAdapter(this,names,types,pass,map);
		gridview.setAdapter(pAdapter);
		// Width -1 is MATCH_PARENT, so the popup spans the screen with its height set by content.
		pw = new PopupWindow(layout, -1, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView)arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// The cell text is the map key and its tag the code, so a tap toggles that parlay
				// type in the shared map and recolours the cell to match.
				if(map.containsKey(value)){
					map.remove(value);
					
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				}else{
					map.put(value,tag);
					txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
			
		});
		// 确定按钮
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recomputes from whatever map now holds. getKeyValue must run before sumMoney
				// because it rebuilds sBuffer1.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr()); // 计算注数和金额 
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			} 
		});
		// 取消按钮
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the popup. Toggles already written into map stay there
				// and are picked up by the next getValue or getKeyValue.
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		
		gridview.measure(0, 0);
		// 设置弹窗外可点击
		pw.setBackgroundDrawable(null);  
		pw.setOutsideTouchable(true);  
		// Every way of closing the popup ends in onDismiss, which hides the mask.
		pw.setOnDismissListener(this);
	}
	
	/**
	 * 每场比赛所选选项个数
	 */
	private int[] getArr() {
		// Returns one entry per match in the shared list, in list order, holding its count of
		// selected outcomes or 0. For example, picks of 1, 2 and 1 outcomes give [1,2,1].
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		int arrType[] = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item = items.get(i);
			
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				arrType[i] = list.size();
			}
		}
		return arrType;
	}
	
	/**
	 * 获取过关方式编码
	 */
	private String getValue() {
		// Delegates to BettingUtils.appendValue with map and the six names 3串1 to 8串1.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * 获取过关方式名称
	 */
	private String getKeyValue() {
		// Replaces sBuffer1 as a side effect, so the comma-separated string sumMoney and
		// putOptimize read always follows the current map. Only the returned display text is shown
		// on the bet-way label.
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendBetway(map, sBuffer1, "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "3串1", "4串1", "5串1", "6串1",
				"7串1", "8串1");

		return buffer.toString();
	}
	
	/**
	 * 根据过关方式获取总注数
	 * 
	 * @param arr
	 *            每场比赛所选选项个数
	 * @return 总注数
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		// When sBuffer1 is empty, the note count becomes 0 and the bonus text is left as it was.
		// Otherwise CombineUtil.getAllSum combines the comma parts with the per-match counts, and
		// the bonus range comes from the odds lists.
		if(sBuffer1.length()>0){
			String[] money = sBuffer1.toString().split("\\,");
			sum=CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(),Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.0 * 0.65)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.0 * 0.65)));
		} 
		betNumber = sum;
		// For example, 8 notes at multiple 1 give money 16.
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(""+betNumber));
		textMoney.setText(Utils.getScientificNotation(""+betMoney)); 
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}
	
	private List<double[]> getListBonus() { 
		List<double[]> ds = new ArrayList<double[]>();
		
		// Walks the adapter rows rather than the shared list, adding one odds array per match that
		// has any odds stored.
		for (int i = 0; i < adapter.getCount(); i++) {
			BdSFItem item = (BdSFItem) adapter.getItem(i);
			Map<String,Double> map = item.getOdd_sp();
	
			if(map.size()>0){
				double[] bs = new double[map.size()];
				int j=0;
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
	
	/** 弹出确定删除提示 */
	private void showDialog() {
		// Used by the back button, the back key and the clear-all footer. Confirming empties the
		// shared selection and closes the screen; cancelling only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						case R.id.dialog_confirm:
							Utils.BD_SF_ITEM_LIST.clear();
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
	}
	
	// 读取投注code
	private int readCode() {
		
		// Opens the progress dialog itself, so every caller must close it on each path; putBetting
		// leaves it open only on the path where the handler later closes it.
		startProgressDialog();
		int len = 0;
		
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int arrType[] = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item = items.get(i);
			
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len = len + 1;
				// Builds "SF|" plus one entry per selected match, as codes[1] then "=" then the
				// selected outcomes joined by "/", with entries separated by commas. For example,
				// two matches A and B give "SF|A=3/0,B=3|" followed by value.
				if (i < 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arrType[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		
		// 保存code
		code = codeBuff.toString();
		// Returns how many matches contributed an entry; callers reject 0.
		return len;
	}
	
	// 奖金优化选号
	private int readBounsCode() {
		
		// Same as readCode but without the trailing "|" + value, since the parlay count travels
		// separately as "num".
		startProgressDialog();
		int len = 0;
		
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int arrType[] = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item = items.get(i);
			
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len = len + 1;
				if (i < 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arrType[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		// 保存code
		code = codeBuff.toString();
	
		return len;
	}
	
	/** 重置过关方式、金额 */
	private void clearData() {
		// Keeps the multiple but empties map, pass and sBuffer1. sBuffer1 is null afterwards, so
		// sumMoney cannot run until getKeyValue does.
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
	
	/** 进行购彩 */
	private void putBetting() {
		// An empty username sends the user to the login screen instead.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			// The label text itself marks that no parlay type is chosen, so any change to that
			// prompt string must be made at every comparison.
			if (textBetWay.getText().toString()
					.equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// 倍数须在1到50000之间
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					} else {
						// Disabling pay blocks a second submit while the order is in flight;
						// handler cases 2, 6 and 21 re-enable it.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}
	
	/** 进行合买 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// 倍数须在1到50000之间
				if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					// Group buys are also capped at betMoney 200000.
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < 1) { 
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						} else {
							// The pay button is disabled here and re-enabled in onResume when the
							// user comes back, since stopProgressDialog has already cleared load.
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
							intent.putExtra("codes", code.toString());
							// 彩种
							intent.putExtra("lotteryType", "bd");
							intent.putExtra("term", termNumber); 
							
							intent.putExtra("money", betMoney); 
							intent.putExtra("multiple", betMultiple); // 购彩倍数
							stopProgressDialog();
							startActivity(intent);
						}
					}
				}
			}
		}
	}
	
	private void putOptimize() { // 奖金优化
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {				
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else { 
				// Bonus optimisation accepts exactly one parlay entry, which it sends as "num".
				String[] money = sBuffer1.toString().split("\\,");
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				}else{
					// 倍数须在1到50000之间
					if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
						Toast.makeText(this, R.string.xh_bei_txt_hiti,Toast.LENGTH_SHORT).show();
					} else { 
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti,Toast.LENGTH_SHORT).show();
						} else {
							
							int len = readBounsCode();
							if(len<1){
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
							}else{
								
								Intent intent = new Intent(ctxt,BettingBounsActivity.class);
								intent.putExtra("playtype", 84);
								intent.putExtra("codes",code.toString());
								// tnum is multiple × notes; for example, multiple 2 with 6 notes
								// sends "12".
								intent.putExtra("tnum", "" + betMultiple * betNumber);
								intent.putExtra("num",money[0]);
								intent.putExtra("term",termNumber); 
								stopProgressDialog();
								startActivity(intent);
								this.finish();
							}
						}
					}
				}
			} 
		} 
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks whether the keyboard should close; the event is still dispatched
		// normally afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
		
	}
	
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can trigger hiding. The bounds check uses strict inequalities,
		// so a touch exactly on an edge counts as outside; for example, a field at (100,400) of
		// size 200×60 keeps the keyboard for a touch at (150,420).
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left 
					&& event.getX() < right
					&& event.getY() > top
					&& event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}
	
}
