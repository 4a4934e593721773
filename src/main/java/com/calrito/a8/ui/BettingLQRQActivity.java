/*
 * Builds the bet-confirmation screen for basketball handicap win/lose picks, working on the shared
 * static list Utils.LQ_RQSF_ITEM_LIST that the match-picking screen fills. Each row lets the user
 * toggle a home pick "3" or an away pick "0". Every change resyncs the shared list and resets the
 * pass type to the default n串1, which recomputes bet count, cost and bonus range. The pass-type
 * popup edits the same map, and getValue/getKeyValue turn it into the code suffix and sBuffer1;
 * getKeyValue must run before sumMoney, which reads sBuffer1. Paying builds the order code, then a
 * Handler starts a worker thread whose result comes back as message 2, 6 or 21; joint purchase and
 * bonus optimisation instead forward the code to other screens.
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.calrito.a8.dialog.DeleteAllDialog.DeleteAllDialogListener;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * 投注-让球胜负
 * 
 */
public class BettingLQRQActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textHeMai;
	private TextView textTitle;
	private GridView gridview;
	private PopupWindow pw;
	/**
	 * Pass-type string from getValue(); readCode appends it after the last "|" of the order code.
	 */
	private String value = "";
	/**
	 * Rebuilt each time the bet-way popup opens, so it gets the name arrays that match the current
	 * single-match state.
	 */
	private PassAdapter pAdapter;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	/**
	 * Display names and tags for the pass grid; swapped between the single-match (bd) arrays and
	 * the normal arrays when the popup opens.
	 */
	private String[] names;
	private String[] types;
	private TextView textBetWay;
	private TextView textPrompt;
	private ListView listView;
	private View btnOptionalMatch;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;
	private BettingJCLQAdapter adapter;
	private View footerView;
	private Button ok;
	private Button no;
	private View viewMaskLayer;
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	/**
	 * Bet count from the last sumMoney call; reset to 0 by clearData.
	 */
	private int betNumber = 0;
	/**
	 * Cost is always betNumber * betMultiple * 2, e.g. 6 bets at multiple 3 give 36.
	 */
	private int betMoney = 0;
	/**
	 * Kept in step with the multiple field by its TextWatcher; 0 while the field is empty or zero.
	 */
	private int betMultiple = 1;
	private String termNumber;
	/**
	 * Bonus bounds from QuicksortUtil in sumMoney; the footer shows each one times betMultiple *
	 * 2.
	 */
	private double MaxBonus = 0;
	private double MinBonus = 0;
	/**
	 * Value handed to PassAdapter: the match count (or count + 1 when every pick opens single) or,
	 * after refreshPassAndMoney, the default pass size.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, display name → tag, e.g. "3串1" → "3*1"; shared by reference with
	 * PassAdapter so grid clicks and refreshes see the same entries.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma list of chosen pass sizes built by getKeyValue; null after clearData, so sumMoney and
	 * putOptimize depend on getKeyValue having run since.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Order code from readCode or readBounsCode, sent to the server or forwarded to the next
	 * screen.
	 */
	private String code;
	/**
	 * Play type from the "pager" extra, passed back as both "to" and "type" when returning to the
	 * match list.
	 */
	private int type = -1;
	private DeleteAllDialog allDialog;
	/**
	 * "#.00" always prints two decimals, e.g. 1.7 → "1.70".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Views must be bound before initView fills them and before the popup is built.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null load means no request is showing its progress dialog, so the pay button disabled
		// by a submit or a joint-purchase hand-off can be used again.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Built up front but only started by the two "back to match list" cases, which then finish
		// this screen.
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.btn_back:
			// Leaving asks for confirmation because confirming also empties the shared pick list.
			showDialog();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		// Deleting a row removes the item from both the adapter and the shared list, then
		// recomputes pass type and totals; the footer disappears once nothing is left.
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqRQSFItem item = (LqRQSFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_RQSF_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
			refreshPassAndMoney(Utils.LQ_RQSF_ITEM_LIST);
			if (Utils.LQ_RQSF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_multiple_add:
			// An empty multiple field counts as 0.
			beishu = (editTextMultiple.getText().length() == 0 ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu+"");
			textMultiple.setText(beishu+"");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut:
			// Stops at 0; going from 1 to 0 makes the watcher set betMultiple to 0, so the
			// recomputed cost is 0.
			beishu = editTextMultiple.getText().length() == 0 ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			if (beishu > 0) {
				beishu -= 1;
				editTextMultiple.setText(beishu+"");
				textMultiple.setText(beishu+"");
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_bet_way:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard first so it does not cover the popup.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
			int length = judgeBetWay(items);
			boolean isDg = isDanGuan(items);
			// Rejects opening the popup when too few matches carry picks for the current
			// single-match state.
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
			} else {
				// A second tap on the bet-way row while the popup is open just closes it.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					if (isDg) {
						pass.add(length + 1);
						// When every picked match opens single, the single-inclusive pass list is
						// used and the adapter gets one more than the match count.
						names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
					} else {
						pass.add(length);
						names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_pass_types_list);
					}
					pAdapter = new PassAdapter(ctxt, names, types, pass, map);
					gridview.setAdapter(pAdapter);
					pAdapter.notifyDataSetChanged();
					View parent = BettingLQRQActivity.this.getWindow().getDecorView();
					// Shown at the bottom of the decor view; the mask is hidden again in
					// onDismiss.
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 统计已选择的比赛场数，最多按8场计算
	 * 
	 * @param items
	 *            所有的数据的item集合
	 * @return 已选择的比赛场数
	 */
	private int judgeBetWay(List<LqRQSFItem> items) {
		// Counts only matches with at least one pick, capped at 8 because the pass lists stop at
		// 8串1; e.g. 10 picked matches give 8.
		int length = 0;
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem rfItem = items.get(i);
			if (rfItem.getLists().size() > 0) {
				length += 1;
			}
		}
		if (length > 8) {
			length = 8;
		}
		return length;
	}

	/**
	 * 刷新过关说明和总金额
	 * 
	 * @param list
	 */
	private void refreshPassAndMoney(List<LqRQSFItem> list) {
		// Starts from a clean state: map, pass, sBuffer1 and totals are reset, and the multiple is
		// kept.
		clearData();
		if (list.size() > 0) {
			// The default pass uses every match in the list, capped at 8, e.g. 3 matches give
			// "3串1" → "3*1".
			if (list.size() > 8) {
				pass.add(8);
			} else {
				pass.add(list.size());
			}
			// With one match a pass is only set when it opens single; otherwise the bet way stays
			// "投注方式(必选)" and totals stay 0.
			if(pass.get(0) == 1){
				if(list.get(0).isOpenDanguan()){
					map.put("单关", "1*1");
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			}else{
				map.put(String.valueOf(pass.get(0))+"串1", String.valueOf(pass.get(0))+"*1");
				// getKeyValue runs before sumMoney because it rebuilds sBuffer1, which sumMoney
				// reads.
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}

	/**
	 * 判断已选择的比赛是否都开放单关
	 * 
	 * @param items
	 *            所有列表数据的item集合
	 * @return 都开放单关时为true
	 */
	private boolean isDanGuan(List<LqRQSFItem> items) {
		// True when every match with picks opens single; matches without picks are skipped, so an
		// empty list also gives true.
		boolean z = true;
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem rfItem = items.get(i);
			if (rfItem.getLists().size() > 0) {
				if (!rfItem.isOpenDanguan()) {
					z = false;
					break;
				}
			}
		}
		return z;
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Builds each row from scratch on every call; the item's own flags and pick list decide
		// how the two buttons look.
		LqRQSFItem item = (LqRQSFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		PublicService service = new PublicService();
		// The row's data comes from the service using codes[15]; lists.get(1) is read as
		// [handicap, odds for "3", odds for "0"].
		List<String[]> lists = service.ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent, false);
		if (position == 0) {
			View view1 = ViewHolderUtil.get(view, R.id.divider);
			view1.setVisibility(View.GONE);
		}
		
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// The clear button is looked up on the activity, not on the row, and gets this listener
		// again each time a row is built.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		// Names go through Html.fromHtml, so markup in the strings is rendered; codes[4] is shown
		// as home and codes[3] as away.
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));

		String strRangNum = "";
		// Handicap label: positive values get a plus sign, e.g. "3.5" → "(+3.5)", negative stay as
		// is, e.g. "-2.5" → "(-2.5)", and zero gives no label.
		if (!TextUtils.isEmpty(lists.get(1)[0])) {
			if (Double.parseDouble(lists.get(1)[0]) > 0) {
				strRangNum = "(+" + lists.get(1)[0] + ")";
			} else if (Double.parseDouble(lists.get(1)[0]) < 0) {
				strRangNum = "(" + lists.get(1)[0] + ")";
			}
		}
		// Joins one "让分主胜(odds)" or "让分客胜(odds)" entry per pick and drops the trailing comma, e.g.
		// "让分主胜(1.75),让分客胜(2.05)".
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).equals("3")){
					buffer.append("让分主胜(" + df.format(Double.parseDouble(lists.get(1)[1])) + "),");
				}else{
					buffer.append("让分客胜(" + df.format(Double.parseDouble(lists.get(1)[2])) + "),");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		TextView tvLeft = ViewHolderUtil.get(view, R.id.left);
		TextView tvRight = ViewHolderUtil.get(view, R.id.right_name);
		TextView tvRightPoint = ViewHolderUtil.get(view, R.id.right_point);
		View viewRight = ViewHolderUtil.get(view, R.id.right);
		tvRightPoint.setText(lists.get(1)[1]);
		Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
		Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		viewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggling keeps three things in step: the checked flag, the "3" code in the pick
				// list and its odds in getOdd_sp, which getListBonus later reads.
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(1)[1]));
				}
				// Every toggle resyncs the shared list and resets the pass type to its default.
				addItem(item);
			}
		});
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		// Selected buttons get the red background and white text; unselected ones get the bordered
		// white style.
		if (item.getLists().contains("3")) {
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(Color.WHITE);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.getLists().contains("0")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "主负 ", lists.get(1)[2]);
		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		}
		return view;
	}

	// 有选中项则将item添加到集合中，否则从集合中移除
	private void addItem(LqRQSFItem item) {
		// An item stays in the shared list only while at least one side is checked, and is never
		// added twice.
		if (!(item.isRSchecked() || item.isRFchecked())) {
			if (Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
			}
		} else {
			if (!Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.add(item);
			}
		}
		// Recomputes pass and totals from the shared list, then redraws rows so the button styles
		// follow the new flags.
		refreshPassAndMoney(Utils.LQ_RQSF_ITEM_LIST);
		adapter.notifyDataSetChanged();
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
		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		// The protocol footer is added before setAdapter, which older ListView versions require
		// for footers to appear.
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new BettingJCLQAdapter(this);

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
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		// The header shows how many matches are in the shared list.
		textTermNumber.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// 玩法类型
		type = intent.getIntExtra("pager", 0);
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// Copies the shared picks into the adapter so rows and the shared list hold the same
		// objects.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Sets the default pass type and totals for the picks passed in before any user input.
		refreshPassAndMoney(items);
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or zero input sets the multiple to 0 and zeroes cost and bonus; the bet
				// count is kept.
				if (!editTextMultiple.getText().toString().equals("")
						&& Integer.parseInt(editTextMultiple.getText().toString()) != 0) {
					// Above MAX_MULTIPLE the multiple is clamped and the field is reset to a
					// string resource, which fires this watcher again.
					if (Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(editTextMultiple.getText().toString());
						textMultiple.setText(betMultiple + "");
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
								+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
					}
				} else {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selecting all on touch lets a new number replace the old one; returning
					// false lets the EditText still handle the touch.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only the first back-key event (repeat count 0) opens the clear dialog and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	private void startProgressDialog() {
		// Reuses a dialog only if one is still held; stopProgressDialog drops it, so the next call
		// creates a new one.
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

	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		// The popup is focusable, and outside touches close it, with onDismiss hiding the mask.
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Each grid click toggles one pass type in the shared map and restyles the cell:
				// red when chosen, bordered white when not.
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

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// OK applies the popup choice: an empty selection resets the display to "must
				// choose", otherwise bet way and totals are rebuilt.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Cancel only closes the popup; clicks made in the grid stay in the map.
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Pick count per position in the shared list, with 0 for positions without picks, e.g. picks
	 * of sizes 2 and 1 give [2, 1].
	 */
	private int[] getArr() {
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		int arr0[] = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Builds the pass string from the map, checking keys in this fixed order from 单关 up to
		// 8串1.
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Rebuilds sBuffer1 as a side effect: "1," first when 单关 is chosen, then the sizes of the
		// other chosen passes.
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * Splits sBuffer1 into pass sizes and uses them with the per-match pick counts for the bet
	 * count and with the odds lists for the bonus range.
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		// An empty sBuffer1 leaves the count at 0, but the bonus text is then not updated here.
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
		}
		betNumber = sum;
		// Cost uses the current multiple, e.g. 4 bets at multiple 5 cost 40.
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// Walks the adapter rather than the shared list; the local map hides the pass-type field
		// of the same name.
		for (int i = 0; i < adapter.getCount(); i++) {
			LqRQSFItem item = (LqRQSFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				// One array per match with picks, holding the odds of each chosen side.
				double[] bs = new double[map.size()];
				int j = 0;
				Set<Entry<String, Double>> entrySet = map.entrySet();
				for (Entry<String, Double> entry : entrySet) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	private void showDialog() {
		// Cancel closes the dialog; confirm empties the shared pick list and closes the screen.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.LQ_RQSF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					break;
				}
			}
		});
		// The dialog can only be closed with its own buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Starts the progress dialog, so a caller that rejects the result must stop it again.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// Builds "RFSF|" plus match=picks pairs, e.g. "RFSF|X=3/0,Y=3|" followed by the pass
		// string; the return value is the number of matches with picks.
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len += 1;
				// The comma separator depends on the list index: position 0 gets none, every later
				// match gets one.
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the trailing "/" after the last pick of a match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}

		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Same code as readCode but without the "|" pass suffix, since the optimisation screen takes
	 * the pass size as a separate "num" extra.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len += 1;
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}

		code = codeBuff.toString();
		return len;
	}

	/**
	 * The multiple field is kept; only the footer text is refreshed from it.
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
		// Anyone without a username is sent to the login screen with index -1 instead of
		// submitting.
		if (!(u.username == null || u.username.equals(""))) {
			// The bet-way label still showing the placeholder is the test for "no pass type
			// chosen".
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				// readCode shows the progress dialog; it is stopped here on rejection or later in
				// the handler.
				int len = readCode();
				boolean isDg = isDanGuan(Utils.LQ_RQSF_ITEM_LIST);
				if (len < BettingUtils.minSelect(isDg)) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				} else {
					// The pay button stays disabled until the handler gets a result, which stops
					// double submission.
					imgPay.setEnabled(false);
					// Message 1 makes the handler start the request thread.
					handler.sendEmptyMessage(1);
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	private void putHeiMai() {
		if (!(u.username == null || u.username.equals(""))) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				boolean isDg = isDanGuan(Utils.LQ_RQSF_ITEM_LIST);
				if (len < BettingUtils.minSelect(isDg)) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				} else {
					// The pay button stays disabled, and onResume enables it again once this
					// screen returns, since the dialog was stopped.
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
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	private void putOptimize() {
		if (!(u.username == null || u.username.equals(""))) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Optimisation needs exactly one pass type; more than one comma-separated size is
				// rejected.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else if (betMoney > 999999) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readBounsCode();
					// At least two matches with picks are required here, whatever their single
					// settings.
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(ctxt, BettingBounsActivity.class);
						intent.putExtra("playtype", 95);
						intent.putExtra("codes", code.toString());
						// "tnum" is multiple times bet count, e.g. multiple 2 with 6 bets gives
						// "12"; "num" is the single chosen pass size.
						intent.putExtra("tnum", betMultiple * betNumber + "");
						intent.putExtra("num", money[0]);
						intent.putExtra("term", termNumber);
						stopProgressDialog();
						startActivity(intent);
						finish();
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	// 提交投注的网络请求
	private Runnable runnable = new Runnable() {
		public void run() {
			// Runs off the UI thread; every result is handed back through the handler, and no
			// network gives message 21.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jclq", termNumber, code, "" + betMoney,
							"" + betMultiple, "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "",
							"android");
					// A result with a null status is treated as a failure (6); any other result,
					// including null, goes to 2.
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
				// A second phoneBuy call on a new thread, with the first result's status appended
				// (empty when the result is null).
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jclq", termNumber, code, "" + betMoney, "" + betMultiple, "2", "159",
								"", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android",
								obj == null ? "" : obj.getStatus());
					}
				}).start();
				if (obj != null) {
					// "_0000" opens the success page, clears the shared picks and closes this
					// screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_RQSF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// Shortfall is cost minus balance minus caijin, with empty values read
							// as 0, e.g. cost 100, balance "30", caijin "20" → "50.00".
							double money = (double) betMoney
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance())?"0":u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u
											.getCaijin())?"0":u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(money), BettingLQRQActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Every non-null result enables paying again, except that after "_0000" the
					// screen is already closing.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 6:
				// Failure and no-network messages both stop the dialog, enable paying again and
				// show a toast.
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获得手势事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, hides the keyboard when the touch lands outside the focused text field,
		// then dispatches normally.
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

	/**
	 * Compares the touch with the field's bounds from getLocationInWindow; the checks are strict,
	 * so the edges count as outside, e.g. a field at (100, 400), 300×80, keeps touches with
	 * 100<x<400 and 400<y<480.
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
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	@Override
	public void onDismiss() {
		// Hides the dim mask however the popup closed: OK, cancel, outside touch or a second
		// bet-way tap.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
