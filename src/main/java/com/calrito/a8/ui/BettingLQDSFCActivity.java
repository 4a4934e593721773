/*
 * Shows the basketball bets picked on the match list, taken from the shared static list
 * Utils.LQ_SFC_ITEM_LIST, one row per match with its chosen home-win or away-win options. From
 * those picks and the pass types chosen in a popup grid, it works out the bet count, the stake
 * (count × multiple × 2) and the prize range. It builds a code string for the order: either it
 * submits the order through IPublicService on a worker thread, whose result the handler handles on
 * the UI thread, or it hands the code to the group-buy or bonus-optimisation screens. Leaving
 * through the back key or the clear action empties the shared list and returns to
 * LotteryJCLQDActivity. The order the calls run in matters: readCode must fill the code field
 * before any submit or hand-off reads it, and getKeyValue must fill sBuffer1 before putOptimize
 * reads it.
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
import android.widget.ListView;
import android.widget.PopupWindow;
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

public class BettingLQDSFCActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {
	
	private TextView textPrompt;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textTitle;
	private TextView textHeMai;
	private EditText editTextMultiple;
	private Button btnMultipleCut;
	private Button btnMultipleAdd;
	private TextView textBetWay;
	private View btnOptionalMatch;
	private DeleteAllDialog allDialog;
	private View footerView;
		
	private IPublicService service = new PublicService();
	/**
	 * Bet count from the last sumMoney call; clearData resets it to 0 and the multiple handlers
	 * multiply it into betMoney.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	/**
	 * Multiple kept in step with editTextMultiple by its TextWatcher; it is 0 while the field is
	 * empty or "0", and it is clamped to BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1;
	/**
	 * Per-unit prize bounds from sumMoney; the display always shows them × betMultiple × 2.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	/**
	 * Holds a single value, the largest number of legs the pass popup may offer, capped at 8;
	 * PassAdapter gets this same list object, so clearing and refilling it changes what the grid
	 * sees.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, keyed by the grid label (such as "2串1") with the label's tag as value;
	 * PassAdapter shares this same map object.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Leg counts of the chosen pass types, such as "2,4", built by getKeyValue and read by
	 * putOptimize; clearData sets it back to null.
	 */
	private StringBuffer sBuffer1 = null; 
	/**
	 * Pass value put at the end of the order code; it starts as "1*1" and the popup OK button
	 * replaces it with getValue().
	 */
	private String value = "1*1";
	private GridView gridview;
	private Button ok;
	private Button no;
	private PopupWindow pw;
	private PassAdapter pAdapter;
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private ListView listView;
	private BettingJCLQAdapter adapter;
	/**
	 * Tab index from the "pager" extra; it is passed back as "to" and "type" whenever the screen
	 * returns to the match list.
	 */
	private int type = -1;
	/**
	 * Non-null only while the progress dialog is up; onResume uses this to decide whether the pay
	 * button may be enabled again.
	 */
	private CustomProgressLoad load;
	private String termNumber;
	/**
	 * Order code built by readCode or readBounsCode; it is read by the submit thread and by the
	 * hand-off intents.
	 */
	private String code;
	/**
	 * Two-decimal pattern for the prize range; a value of 3.7 is shown as "3.70".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Pass-type array handed to CombineUtil.getAllSum and QuicksortUtil.countMax; putOptimize has
	 * a local array of the same name that hides this field.
	 */
	private String[] money = {"1"};
	
	/**
	 * Views must be bound before initView fills them. The popup is built last, after initView has
	 * put the first limit into pass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	/**
	 * Coming back from a hand-off with no progress dialog open enables pay again; while a submit
	 * is running, load is non-null and the button stays disabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		this.textPrompt = (TextView) this.findViewById(R.id.betting_declare);
		this.imgBack = (ImageView) this.findViewById(R.id.btn_back);
		this.imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
		this.imgOptimize = (ImageView) this.findViewById(R.id.include_footer_optimize);
		this.textTitle = (TextView) this.findViewById(R.id.tv_title);
		this.textTermNumber = (TextView) this.findViewById(R.id.include_term_number);
		this.textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time);
		this.textHeMai = (TextView) this.findViewById(R.id.tv_right);
		this.textHeMai.setVisibility(View.GONE);
		this.textMoney = (TextView) this.findViewById(R.id.include_footer_money);
		this.textMultiple = (TextView) this.findViewById(R.id.include_footer_multiple);
		this.textNumber = (TextView) this.findViewById(R.id.include_footer_number);
		this.textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
		this.textBetWay = (TextView) this.findViewById(R.id.include_bet_way);
		this.btnOptionalMatch = this.findViewById(R.id.include_optional_match);
		this.btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		this.btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
		this.editTextMultiple = (EditText) this.findViewById(R.id.include_multiple_context);		
		this.listView = (ListView)this.findViewById(R.id.include_listview);
		this.footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter, since older ListView versions only accept footers
		// that are added before the adapter is set.
		this.listView.addFooterView(footerView);
		this.adapter = new BettingJCLQAdapter(this);
		this.btnOptionalMatch.setOnClickListener(this);
		this.btnMultipleAdd.setOnClickListener(this);
		this.btnMultipleCut.setOnClickListener(this);
		this.textBetWay.setOnClickListener(this);
		this.imgBack.setOnClickListener(this);
		this.imgOptimize.setOnClickListener(this);
		// The optimise button gets a listener but is made invisible, so putOptimize can only run
		// if something shows it again.
		this.imgOptimize.setVisibility(View.INVISIBLE);
		this.imgPay.setOnClickListener(this);
		this.textHeMai.setOnClickListener(this);
		this.listView.setAdapter(adapter);
	}

	/**
	 * Fills the labels and the list from the shared pick list, then wires the multiple field and
	 * computes the first totals.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		this.textTitle.setText("竞彩篮球");
		this.textHeMai.setText("发起合买");
		this.textPrompt.setText(this.getResources().getString(
				R.string.official_ticket_time_lq));
		this.textBetWay.setText("单关");
		this.textBetWay.setEnabled(false);
		// This label shows how many matches are picked, not a term number; the real term comes
		// from the "term" extra.
		this.textTermNumber.setText("" + Utils.LQ_SFC_ITEM_LIST.size());
		this.textStopTime.setText(intent.getStringExtra("stoptime"));
		this.editTextMultiple.setText("1");
		this.textMoney.setText("0");
		this.textNumber.setText("0");
		this.textMultiple.setText("1");
		this.textBonus.setText("0.00~0.00");
		this.termNumber=intent.getStringExtra("term");
		this.type=intent.getIntExtra("pager",5);
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;	
		// The first leg limit is the match count capped at 8: with 11 picks, pass holds [8]; with
		// 3 picks, it holds [3].
		if(items.size()>8){
			pass.add(8);
		}else{
			pass.add(items.size());
		}
		if(items!=null){
			for (int i = 0; i < items.size(); i++) {
				this.adapter.addItem(items.get(i));
			}
			this.adapter.notifyDataSetChanged();
		}
		 // This watcher also fires when code calls setText on the field, so the add and cut
		 // buttons and the clamp branch all run through it.
		 this.editTextMultiple.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String content = editTextMultiple.getText().toString();
					// An empty or zero multiple sets the money and prize to zero but leaves the
					// bet count label as it was.
					if (content.equals("")
							|| Integer.parseInt(content) == 0) {
						betMultiple = 0;
						textMoney.setText("0");
						textBonus.setText("0.00~0.00");
					} else {
					// An entry over the maximum sets betMultiple to the cap and resets the text to
					// the R.string.text_multiple resource; that reset fires this watcher again.
					if(Integer.parseInt(content)>BettingUtils.MAX_MULTIPLE){
						betMultiple=BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);
						// With 4 bets at multiple 10, the stake is 4 × 10 × 2 = 80.
						betMoney = betNumber * betMultiple*2;
						textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple*2))+"~"
								+ Utils.getScientificNotation(df.format(maxBonus * betMultiple*2)));
					}
				}
			}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// Selects the whole field on touch, so the next digit typed replaces the multiple
			// instead of being added to it; returning false lets the EditText still handle the
			// touch.
			editTextMultiple.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Utils.selectAll(editTextMultiple);
					}
					return false;
				}
			});
			// Computes the first count and prize range from the picks already loaded, using the
			// default single pass type.
			sumMoney(getArr());
		}
	
	
	
	/**
	 * Handles every button on the screen and every button in the list rows; rows register this
	 * activity for their delete and back buttons and for the footer clear action.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,LotteryJCLQDActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_multiple_add:
			// Calling setText runs the TextWatcher at once, which updates betMultiple before the
			// stake below is computed, so the stake uses the new multiple.
			beishu = Integer.parseInt(editTextMultiple.getText().toString());
			beishu += 1;
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple*2))+"~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple*2)));
			break;
		case R.id.include_multiple_cut:
			beishu = Integer.parseInt(editTextMultiple.getText().toString());
			// Decrementing stops at 0; reaching 0 makes the watcher zero the money and prize.
			if (beishu > 0) {
				beishu -= 1;
				editTextMultiple.setText("" + beishu);
				textMultiple.setText("" + beishu);
				betMoney = betNumber * betMultiple*2;
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple*2))+"~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple*2)));
			}
			break;
		case R.id.include_bet_way:
			// Counts the matches with at least one option chosen, which sets the largest leg count
			// the pass popup may offer.
			int length = 0;
			List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				LqSFCItem hhItem = items.get(i);
				if (hhItem.getSelectNum() > 0) {
					length += 1;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// The same button both opens and closes the popup.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// Refills the shared pass list with min(selected matches, 8) and notifies
					// PassAdapter, so the grid is rebuilt with the new limit before it is shown.
					pass.clear();
					if(length>8){
						length = 8;
					}
					pass.add(length);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		// The delete image carries its row's LqSFCItem as a tag, set in onItemChanged; the item is
		// removed from both the adapter and the shared list, so the two stay in step.
		case R.id.betting_item_delete:
			ImageView img=(ImageView)v.findViewById(R.id.betting_item_delete);
			LqSFCItem item=(LqSFCItem) img.getTag();
			this.adapter.removeItem(item);
			this.adapter.notifyDataSetChanged();
			Utils.LQ_SFC_ITEM_LIST.remove(item);
			this.textTermNumber.setText("" + Utils.LQ_SFC_ITEM_LIST.size());
			// Removing a match resets the pass choice and totals; the totals are recomputed only
			// when matches remain, and the footer is hidden when none do.
			this.clearData();
			if(Utils.LQ_SFC_ITEM_LIST.size()==0){
				this.footerView.setVisibility(View.GONE);
			}else{
				sumMoney(getArr());
			}
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.betting_item_back:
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
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		}
	}

	/**
	 * Builds each row from scratch without reusing convertView: team names go in codes[4] and
	 * codes[3], rendered as HTML, and the chosen options are summarised by their label.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LqSFCItem item = (LqSFCItem)this.adapter.getItem(position);
		String[] codes = item.getCodes();
		StringBuffer buffer = new StringBuffer();
		HashMap<String, String> map = item.getOdd_select_sfc();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		// The first row has no divider above it.
		if(position==0){
			View divider = ViewHolderUtil.get(view, R.id.divider);
			divider.setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// The clear control is looked up in the activity layout, not in the row, so each row
		// rebind attaches the listener to it again.
		View itemFooterClear = this.findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		if (map.size() > 0) {
			Iterator<Entry<String, String>> lter = map.entrySet().iterator();
			while (lter.hasNext()) {
				Entry<String, String> entry = lter.next();
				// Option keys are parsed as integers: a key above 10 is shown as 客胜 with its
				// value, any other key as 主胜. Entries follow HashMap iteration order.
				if (Integer.parseInt(entry.getKey()) > 10) {
					buffer.append("客胜" + entry.getValue() + ",");
				} else {
						buffer.append("主胜" + entry.getValue() + ",");
				}
			}
		}
		buffer.deleteCharAt(buffer.length() - 1);
		oddInfo.setText(buffer.toString());
		return view;
	}

	/**
	 * Only the first back press, not auto-repeats, opens the clear-and-leave dialog; other keys
	 * keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reuses an open dialog if there is one, so several calls in a row show a single dialog.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Setting load back to null is what onResume checks before it enables the pay button again.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	/**
	 * Builds the pass-type popup once. The grid toggles entries in map, OK turns map into value
	 * and the bet-way label, and the popup closes on OK, on cancel or on a touch outside it.
	 */
	private void iniPopupWindow() {
		// 获取自定义布局文件pass_popuwindow.xml的视图
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null, false);
		gridview = (GridView) layout
				.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = this.getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		String[] types = this.getResources().getStringArray(
				R.array.lottery_pass_types_list);
		// The adapter gets the same pass list and map objects this activity later changes, so
		// there is one copy of the selection state.
		pAdapter = new PassAdapter(BettingLQDSFCActivity.this, names,
				types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		// A tap toggles that pass type: its label text is the key, its view tag is the value, and
		// its background shows whether it is selected.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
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
				// An empty value, with nothing picked, puts back the required-choice prompt;
				// putBetting, putHeiMai and putOptimize look for that exact text.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					// getKeyValue also refills sBuffer1 here before the totals are recomputed.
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
		gridview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}
	
	/**
	 * Returns the number of chosen options for each match, in the order of the shared pick list:
	 * picks of 2, 1 and 3 options give [2, 1, 3].
	 */
	private int[] getArr() {
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;	
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;
	}
	
	/**
	 * Joins the tags of the chosen pass types in a fixed order, 2串1 up to 8串1, whatever order they
	 * were tapped in; the trailing comma is dropped only when map has entries.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append(map.get("2串1") + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append(map.get("3串1") + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append(map.get("4串1") + ",");
		}
		if (map.containsKey("5串1")) {
			buffer.append(map.get("5串1") + ",");
		}
		if (map.containsKey("6串1")) {
			buffer.append(map.get("6串1") + ",");
		}
		if (map.containsKey("7串1")) {
			buffer.append(map.get("7串1") + ",");
		}
		if (map.containsKey("8串1")) {
			buffer.append(map.get("8串1") + ",");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}
	
	/**
	 * Returns the chosen labels, such as "2串1,4串1", and writes the matching leg counts "2,4" into
	 * sBuffer1 in the same fixed order.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3串1")) {
			buffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4串1")) {
			buffer.append("4串1,");
			sBuffer1.append("4,");
		}
		if (map.containsKey("5串1")) {
			buffer.append("5串1,");
			sBuffer1.append("5,");
		}
		if (map.containsKey("6串1")) {
			buffer.append("6串1,");
			sBuffer1.append("6,");
		}
		if (map.containsKey("7串1")) {
			buffer.append("7串1,");
			sBuffer1.append("7,");
		}
		if (map.containsKey("8串1")) {
			buffer.append("8串1,");
			sBuffer1.append("8,");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}
	
	/**
	 * Takes the bet count from CombineUtil.getAllSum over the pass-type array and the per-match
	 * option counts, and the prize bounds from QuicksortUtil over each match's odds. It then
	 * refreshes every footer label; with 3 bets at multiple 5, the money shown is 30.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);
		this.maxBonus = QuicksortUtil.countMax(this.getListBonus(),Arrays.asList(money));
		this.minBonus =QuicksortUtil.countMin(this.getListBonus());
		this.textBonus.setText(Utils.getScientificNotation(df.format(this.minBonus * this.betMultiple*2))
					+"~"+ Utils.getScientificNotation(df.format(this.maxBonus * this.betMultiple*2)));
		this.betNumber = sum;
		this.betMoney = betNumber * betMultiple*2;
		this.textNumber.setText(Utils.getScientificNotation(""+betNumber));
		this.textMoney.setText(Utils.getScientificNotation(""+betMoney));
		this.textMultiple.setText(this.editTextMultiple.getText());
		return sum;
	}

	/**
	 * Gives one array of odds for each adapter row that has any odds in getOdd_sp, in that map's
	 * iteration order; rows with no odds are left out, so the list can be shorter than the match
	 * count.
	 */
	private List<double[]> getListBonus(){		
		List<double[]> ds = new ArrayList<double[]>();
		for(int i= 0;i<adapter.getCount();i++){
			LqSFCItem item =(LqSFCItem)adapter.getItem(i);
			Map<String,Double>  map = item.getOdd_sp();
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
	
	/**
	 * A modal confirmation: confirming empties the shared pick list and returns to the match list
	 * on the saved tab, while cancelling only closes the dialog.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					// The shared list is cleared before the match list opens, so that screen
					// starts with no picks.
					Utils.LQ_SFC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent=new Intent(BettingLQDSFCActivity.this,LotteryJCLQDActivity.class);
					intent.putExtra("to", type);
					intent.putExtra("type", type);
					startActivity(intent);
					break;
				case R.id.dialog_cancel:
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
	 * Shows the progress dialog, then builds "SFC|" + id=key/key for each match, joined with
	 * commas, + "|" + value; for example "SFC|m1=3/12,m2=5|1*1", where m1 and m2 stand for
	 * codes[0].
	 */
	private int readCode() {
		startProgressDialog();
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();
			// The first match has no comma before it; the ones after it do.
			if(i<1){
				codeBuff.append(item.getCodes()[0] + "=");
			}else{
				codeBuff.append("," + item.getCodes()[0] + "=");
			}		
			arr[i] = map.size();
			if (map.size() > 0) {
				Iterator<Entry<String, String>> ltera = map.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					codeBuff.append(entry.getKey() + "/");
				}
			}
			// Removes the last character, which is the trailing "/" of the options or the "=" of a
			// match with no options.
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		// Returns the match count so the caller can refuse an empty order; the progress dialog is
		// still showing and the caller must stop it.
		codeBuff.append("|" + value);
		code= codeBuff.toString();
		return items.size();
	}
	
	/**
	 * Builds the same match and option code as readCode, but without the "|value" suffix, for the
	 * bonus-optimisation screen, which takes the pass count apart as "num".
	 */
	private int readBounsCode() {
		startProgressDialog();
		List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();
			if(i<1){
				codeBuff.append(item.getCodes()[0] + "=");
			}else{
				codeBuff.append("," + item.getCodes()[0] + "=");
			}		
			arr[i] = map.size();
			if (map.size() > 0) {
				Iterator<Entry<String, String>> ltera = map.entrySet()
						.iterator();
				while (ltera.hasNext()) {
					Entry<String, String> entry = ltera.next();
					codeBuff.append(entry.getKey() + "/");
				}
			}
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		code= codeBuff.toString();
		return items.size();
	}
	
	/**
	 * Resets the pass choice, the counts and the labels after a match is removed, and keeps the
	 * current multiple; the label goes back to "单关", not to the required-choice prompt.
	 */
	private void clearData() {
		this.map.clear();
		this.pass.clear();
		this.textBetWay.setText("单关");
		this.sBuffer1 = null;
		this.textMoney.setText("0");
		betMoney = 0;
		this.textNumber.setText("0");
		betNumber = 0;
		this.textMultiple.setText(editTextMultiple.getText());
		this.textBonus.setText("0.00~0.00");
	}
	
	/**
	 * Submits the order directly. A missing user name sends the user to login; otherwise the pass
	 * type must be set and the multiple must be between 1 and MAX_MULTIPLE before readCode runs.
	 */
	private void putBetting() {
		if (u.username == null || u.username.equals("")) {
			 Bundle bundle = new Bundle();
			 bundle.putInt("index", -1);
			 Intent intent=new Intent(this, YTheLoginActivity.class);
			 intent.putExtra("bundle", bundle);  
			 this.startActivity(intent);
			 overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {	
				// An empty multiple is checked first, so the parseInt calls after it never see an
				// empty string.
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0 
						|| Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len=readCode();
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						// Pay stays disabled until the handler has the result, which stops a
						// second submit while one is running.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}
	
	/**
	 * Group-buy path with a 200000 amount limit. It hands the code and amounts to the next screen;
	 * onResume re-enables the pay button when the user comes back.
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			 Bundle bundle = new Bundle();
			 bundle.putInt("index", -1);
			 Intent intent=new Intent(this, YTheLoginActivity.class);
			 intent.putExtra("bundle", bundle);  
			 this.startActivity(intent);
			 overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0 
						|| Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					// The stake here is betMoney as last computed by sumMoney or the multiple
					// handlers.
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len=readCode();
						if(len<1){
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						}else{
							// Pay is disabled before the hand-off and enabled again by onResume on
							// return, because stopProgressDialog has already cleared load.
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
		}
	}
	
	/**
	 * Hands the order to the bonus-optimisation screen. It needs exactly one pass type, a valid
	 * multiple, a stake of at most 999999 and at least two matches.
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			 Bundle bundle = new Bundle();
			 bundle.putInt("index", -1);
			 Intent intent=new Intent(this, YTheLoginActivity.class);
			 intent.putExtra("bundle", bundle);  
			 this.startActivity(intent);
			 overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {	
				// sBuffer1 holds one leg count for each chosen pass type, so more than one element
				// means more than one pass type; the single value goes out as "num".
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();	
				} else {
					if (editTextMultiple.getText().toString().equals("")
							|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0 
							|| Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						} else {
							int len=readBounsCode();
							// Optimisation needs at least two matches, while a direct submit
							// accepts one.
							if(len<2){
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(ctxt,BettingBounsActivity.class);
								// The playtype is the fixed number 96, and "tnum" is the total
								// ticket count, multiple × bets: 5 × 3 gives "15".
								intent.putExtra("playtype", 96);
								intent.putExtra("codes", code.toString());
								intent.putExtra("tnum",betMultiple*betNumber+"");
								intent.putExtra("num",money[0]);
								intent.putExtra("term",termNumber);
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
	 * Runs on the UI thread: message 1 starts the submit thread, and message 2 carries its
	 * TouZhuJieGuo (null on failure), closes the progress dialog and acts on the result status.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 投注
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:// 投注信息
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second phoneBuy call runs in the background with the returned status, or "" if
				// there is none, as an extra last argument; its result is not read.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(),
								22, "jclq", termNumber, code, betMoney
								+ "", betMultiple + "", "2", "159",
								"", "", "1", "", "", "", "", "", "", "", "",
								"", "", "", "0", betMoney+"", betMoney+"",
								"android", obj == null ? "" : obj.getStatus());
					}
				}).start();
				// "_0000" opens the success screen and clears the picks; "_0002" opens the
				// recharge dialog; any other status shows the server message. Pay is enabled again
				// in every branch.
				if (obj != null) {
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
							// The shortfall is the stake minus balance plus caijin, with empty
							// strings taken as 0: a stake of 100 with balance "30" and caijin ""
							// gives "70.00".
							double distance = betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance())
									+Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(),df.format(distance),BettingLQDSFCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
			    	}else{
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			}
		}
	};
	
	/**
	 * Calls phoneBuy off the UI thread with the code and amounts as they stand, then posts the
	 * result to the handler.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			TouZhuJieGuo obj;
			try {
				obj = service.phoneBuy(u.getUsername(), u.getUserpassword(),
						22, "jclq", termNumber, code, betMoney + "",
						betMultiple + "", "2", "159", "", "", "1",
						"", "", "", "", "", "", "", "", "", "", "", "0",
						betMoney + "", betMoney + "", "android");
				// A result with no status is sent as message 6; any other result, a null one
				// included, is sent as message 2, and a null result there shows the network error.
				if (obj != null && obj.getStatus() == null) {
					msg.what = 6;
				} else {
					msg.what = 2;
				}
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	};
	
	
	/**
	 * On ACTION_DOWN, hides the soft keyboard when the touch lands outside the focused EditText,
	 * then dispatches as usual. Other actions go to the window first and, if the window does not
	 * consume them, to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// 必不可少，否则所有的组件都不会有TouchEvent了
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
			return onTouchEvent(ev);
		}
		return dispatchTouchEvent;
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * bounds in window coordinates; any other view, or no view, gives false.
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
			// The bounds are strict: an EditText at (100, 500) of size 200×80 covers x from 100 to
			// 300 and y from 500 to 580, so a touch at (150, 520) keeps the keyboard and a touch
			// at (50, 520) hides it.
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
