/*
 * Shows the confirmation screen for the football picks held in the shared static list
 * Utils.ZQ_BQC_ITEM_LIST and turns them into an order. The user picks pass types in a popup, whose
 * choices live in map and pass. Those choices drive getValue and getKeyValue, and sumMoney then
 * works out the bet count, the money (count × multiple × 2) and the bonus range. The multiple
 * comes from an EditText whose watcher recomputes the totals on every edit. Paying runs phoneBuy
 * on a background thread and sends its result to a Handler on the UI thread. Joint buying and
 * bonus optimisation instead pass the built code string to other activities.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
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
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqBQCItem;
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

public class BettingZQBQCActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener,PopupWindow.OnDismissListener {

	private TextView textTitle;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textHeMai;
	private TextView textMoney, textMultiple, textNumber, textBonus;
	private TextView textBetWay;

	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;

	private View viewMaskLayer;
	private View btnOptionalMatch;
	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;
	private ListView listView;
	private View footerView;

	private IPublicService service = new PublicService();

	private BettingJCZQAdapter adapter;

	/**
	 * Totals shared by the watcher, the +/- buttons and sumMoney. betMoney is always recomputed as
	 * betNumber × betMultiple × 2, so 4 bets at multiple 3 give 24.
	 */
	private int betNumber = 0, betMoney = 0, betMultiple = 1;

	/**
	 * Set by sumMoney from the odds; the shown range is MinBonus×multiple×2 to
	 * MaxBonus×multiple×2.
	 */
	private double MaxBonus = 0d;

	private double MinBonus = 0d;

	/**
	 * Non-null only while a progress dialog is held. onResume uses this to decide whether the pay
	 * button may be re-enabled.
	 */
	private CustomProgressLoad load;
	/**
	 * Holds one number, the pass count (at most 5) last set here, and is given to PassAdapter's
	 * constructor. It is cleared by clearData and by the bet-way click before a new value is
	 * added.
	 */
	private List<Integer> pass = new LinkedList<Integer>();

	/**
	 * Maps chosen pass labels such as "2串1" to their tags such as "2*1". The grid toggles entries,
	 * and getValue and getKeyValue read it. It is also given to PassAdapter.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Comma-separated pass numbers built by getKeyValue, for example "1,". It is null until
	 * getKeyValue runs and after clearData, so sumMoney and putOptimize depend on getKeyValue
	 * having run first.
	 */
	private StringBuffer sBuffer1 = null;

	private String termNumber,code;

	/**
	 * The "pager" extra; it is sent back as both "to" and "type" when returning to the match list.
	 */
	private int type = -1;
	
	private DeleteAllDialog allDialog;
	private DecimalFormat df=new DecimalFormat("#.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run first, because it creates the adapter that initView fills. The
		// popup is built last, and only click handlers read it.
		setContentView(R.layout.activity_betting_zq_page);

		findViewById();
		initView();
		iniPopupWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The pay button is disabled while an order is sent or after opening joint buying. It
		// comes back only if no progress dialog is held.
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
	@Override
	protected void findViewById() {
		viewMaskLayer=findViewById(R.id.mask_layer);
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
		// The protocol footer is added before setAdapter; the delete path hides it once no matches
		// remain.
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new BettingJCZQAdapter(this);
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
	@Override
	protected void initView() {
		Intent intent = getIntent();

		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		// The term label shows how many matches were carried over, not a term code.
		textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");

		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");

		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");

		textBonus.setText("0.00~0.00");
		this.termNumber =intent.getStringExtra("term");
		this.type = intent.getIntExtra("pager", 0);
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		// Default pass type: the match count, capped at 4. For example, 6 matches give pass [4]
		// and map {"4串1"="4*1"}, 3 give {"3串1"="3*1"}, and 1 gives {"单关"="1*1"}.
		if (items.size() > 4) {

			pass.add(4);
		} else {

			pass.add(items.size());
		}
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(String.valueOf(pass.get(0)) + "串" + 1, String.valueOf(
					pass.get(0)).toString()
					+ "*" + 1);

		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// getKeyValue must run before sumMoney, because it rebuilds sBuffer1, which sumMoney
		// splits.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();

				// An empty or zero multiple zeroes the money and bonus labels and sets betMultiple
				// to 0 without changing betNumber.
				if (content.equals("")
						|| Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Over the limit the text is replaced, which re-enters this watcher with the
					// new value, and a hint toast is shown. The totals are then computed by the
					// nested call.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText("50000");
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// Recomputes money and bonus from the new multiple. For example, betNumber
						// 4, multiple 3 and MinBonus 1.5 give money 24 and a low bonus of 1.5×3×2
						// = 9.00.
						betMoney = betNumber * betMultiple*2;
						textNumber.setText(Utils.getScientificNotation(""+betNumber));
						textMoney.setText(Utils.getScientificNotation(""+betMoney));
						textBonus.setText(Utils.getScientificNotation(""+df.format(MinBonus * betMultiple*2d))
								+ "~"
								+ Utils.getScientificNotation(""+df.format(MaxBonus * betMultiple*2d)));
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
			public boolean onTouch(View v, MotionEvent event) {

				// Selects all digits on touch so typing replaces the multiple. Returning false
				// keeps the EditText's own touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int beishu = 0;
		// Only the back, optional-match and odd-info cases use this intent to return to
		// LotteryJCZQActivity; the other cases ignore it.
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		switch (v.getId()) {
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", this.type);
			this.startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// The row's delete image carries its ZqBQCItem as a tag (set in onItemChanged); the
			// item is removed from both the adapter and the shared list.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqBQCItem item = (ZqBQCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_BQC_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
			// clearData empties map, pass and sBuffer1, then the default pass type is rebuilt as
			// in initView. If no match is left, the bet-way label stays on its placeholder.
			clearData();
			if (Utils.ZQ_BQC_ITEM_LIST.size() > 0) {

				if (Utils.ZQ_BQC_ITEM_LIST.size() > 4) {

					pass.add(4);
				} else {

					pass.add(Utils.ZQ_BQC_ITEM_LIST.size());
				}
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(String.valueOf(pass.get(0)) + "串" + 1,
							String.valueOf(pass.get(0)).toString() + "*" + 1);

				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			if(Utils.ZQ_BQC_ITEM_LIST.size()==0){
				this.footerView.setVisibility(View.GONE);
			}
			break;
		
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();

			break;
		case R.id.include_multiple_add:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// setText runs the watcher synchronously, so betMultiple already holds the new value
			// when betMoney is computed below.
			beishu = beishu + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu+"");
			betMoney = betNumber * betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textBonus.setText(Utils.getScientificNotation(""+df.format(MinBonus * betMultiple*2d))
					+ "~"
					+ Utils.getScientificNotation(""+df.format(MaxBonus * betMultiple*2d)));
			break;
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// Stops at 0; reaching 0 makes the watcher set betMultiple to 0, so money becomes 0.
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu+"");
				betMoney = betNumber * betMultiple*2;
				textNumber.setText(Utils.getScientificNotation(""+betNumber));
				textMoney.setText(Utils.getScientificNotation(""+betMoney));
				textBonus.setText(Utils.getScientificNotation(""+df.format(MinBonus * betMultiple*2d))
						+ "~"
						+ Utils.getScientificNotation(""+df.format(MaxBonus * betMultiple*2d)));
			}
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", this.type);
			this.startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_bet_way:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);  
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// Counts matches that have at least one option; only a non-zero count opens the pass
			// popup.
			int length = 0;

			List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {

				ZqBQCItem bqcItem = items.get(i);
				LinkedList<String> list = bqcItem.getList();

				if (list.size() > 0) {

					length = length + 1;
				}
			}

			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					if (length > 4) {
						length = 4;
					}
					// The count is capped at 4 and stored plus one, so 3 chosen matches give pass
					// [4] and 6 give [5]. The grid adapter is then refreshed.
					pass.add(length + 1);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

					// The mask layer is shown with the popup, and onDismiss hides it again.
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
		case R.id.odd_select_info:// 竞彩条目点击事件
			intent.putExtra("to", type);
			intent.putExtra("type", this.type);
			this.startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		// Inflates a fresh row for each position and fills it from the item's code array. Indexes
		// 3 and 4 are the two team names as HTML, and 5 is a signed handicap.
		ZqBQCItem item = (ZqBQCItem) adapter.getItem(position);

		String[] codes = item.getCodes();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			View dividers = ViewHolderUtil.get(view, R.id.divider);
			dividers.setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// The footer clear view is looked up in the activity layout, not in the row.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);

		oddInfo.setOnClickListener(this);

		itmeBack.setOnClickListener(this);
		
		itemFooterClear.setOnClickListener(this);
		
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));
		// Joins the chosen options with commas, for example ["a","b"] gives "a,b". The trailing
		// comma is removed.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		// Colours and formats the handicap by sign, for example "(+1)" or "(-1)". The label is
		// then hidden whatever the sign.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
			rangNum.setText("(" + codes[5] + ")");
		}
		rangNum.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the clear-and-exit dialog and consumes the key; held repeats
		// fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * 显示 ProgressDialog
	 */
	private void startProgressDialog() {
		// Reuses a held dialog; stopProgressDialog nulls it, so the next call creates a new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 隐藏 ProgressDialog
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	private PopupWindow pw;
	private GridView gridview;
	private PassAdapter pAdapter;
	private Button ok, no;
	private String value = "";

	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Builds the pass-type popup once. Grid clicks toggle map entries, OK applies them to the
		// totals, and dismissal hides the mask.
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A cell's text is the map key and its tag is the value. A second click on a
				// selected cell removes it and restores the plain style.
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(
							R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(
							R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No pass chosen resets the labels and leaves betNumber and the bonus fields as
				// they were. Otherwise getKeyValue rebuilds sBuffer1 before sumMoney splits it.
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
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// measure(0, 0) asks the grid for its unconstrained size before the popup is first shown.
		gridview.measure(0, 0);

		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Option counts per match, in shared-list order, with 0 for a match with no options; for
	 * example, [2 options, none, 3 options] gives [2, 0, 3].
	 */
	private int[] getArr() {
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {

			ZqBQCItem bqcItem = items.get(i);
			LinkedList<String> list = bqcItem.getList();

			if (list.size() > 0) {

				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	/**
	 * Builds the pass value appended to the order code from map, checking the four keys in this
	 * order.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();
	}

	/**
	 * Rebuilds sBuffer1, starting with "1," when single is chosen and then the other pass numbers,
	 * and returns the label text for the bet-way button.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();
	}

	private int sumMoney(int[] arr) {
		int sum = 0;

		// With no pass numbers nothing is updated and 0 is returned. Java's split drops trailing
		// empty strings, so "1," gives ["1"].
		if (sBuffer1.length() > 0) {

			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = betNumber * betMultiple*2;
			textNumber.setText(Utils.getScientificNotation(""+betNumber));
			textMoney.setText(Utils.getScientificNotation(""+betMoney));
			textMultiple.setText(editTextMultiple.getText());

			// getListBonus skips matches whose odds map is empty, so its list can be shorter than
			// getArr's array.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));

			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));

			textBonus.setText(Utils.getScientificNotation(""+df.format(MinBonus * betMultiple*2d))
					+ "~"
					+ Utils.getScientificNotation(""+df.format(MaxBonus * betMultiple*2d)));

		}

		return sum;
	}

	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {

			ZqBQCItem item = (ZqBQCItem) adapter.getItem(i);
			// This local map is the item's odds map and hides the field of the same name. Its
			// values are copied in the map's iteration order.
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];

				int j = 0;

				for (Map.Entry<String, Double> entry : map.entrySet()) {

					double s = entry.getValue();
					bs[j] = s;
					j++;

				} // for
				ds.add(bs);
			}// if
		} // for
		return ds;
	}

	private void showDialog() {
		// Confirming clears the shared selection list and closes the screen; cancelling only
		// closes the dialog. The back button, the back key and the footer clear all come here.
		allDialog=new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();					
					break;					
				case R.id.dialog_confirm:
					Utils.ZQ_BQC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					break;
				}
				
			}
		});
		// The dialog can be closed only through its two buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Builds the order string as "BQC|" plus id=option/option entries, comma-separated, plus "|"
	 * and the chosen pass value. With ids A and B holding options p,q and r it gives
	 * "BQC|A=p/q,B=r|" + value. Only the first entry written skips the leading comma. The return
	 * value counts matches with at least one option. This shows the progress dialog, so every
	 * caller must stop it.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {

			ZqBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {

				len = len + 1;
				if (len == 1) {
					codeBuff.append((item.getCodes())[0] + "=");
				} else {

					codeBuff.append("," + (item.getCodes())[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}

		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}
	private int readBounsCode() {
		// Works like readCode but ends the code after the last match's options, without "|" and
		// the pass value. It also shows the progress dialog, which callers must stop.
		startProgressDialog();
		int len = 0;
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {

			ZqBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {

				len = len + 1;
				if (len == 1) {
					codeBuff.append((item.getCodes())[0] + "=");
				} else {

					codeBuff.append("," + (item.getCodes())[0] + "=");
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
	 * Resets pass choices and totals. betMultiple and the EditText are kept, and textMultiple is
	 * copied from the EditText.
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
	 * 投注
	 */
	private void putBetting() {
		// An empty username sends the user to login instead of ordering.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {

			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}
			else {
				// readCode leaves the progress dialog showing; on success it stays up until the
				// Handler handles 2, 6 or 21.
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT)
							.show();
				} else {
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}

			}
		}
	}

	private void putHeiMai() {

		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {

			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}else {
				// Joint buying caps betMoney at 200000 and needs at least two matches.
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The pay button stays disabled until onResume, which finds load null
						// because the dialog was stopped here.
						imgPay.setEnabled(false);
						Intent intent = new Intent(ctxt,
								BettingHeMaiActivity.class);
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

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the UI thread and reports back only through handler. 6 means a result came
			// back with a null status. 2 covers any other result, a null result and an exception,
			// the last with msg.obj left null. 21 means there is no network.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				TouZhuJieGuo obj = null;
				try {
					obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), 22, "jczq", termNumber, code,
							"" + betMoney, "" + betMultiple, "2", "159", "",
							"","1", "","","","","","","","","","","","0",""+ betMoney,""+ betMoney,"android");
					if(obj != null && obj.getStatus() == null){

						msg.what = 6;
					}else{
						
						msg.what = 2;
					}
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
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
				final TouZhuJieGuo  obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Repeats the phoneBuy call on a new thread, adding the returned status, or ""
				// when the result was null, as the last argument. The UI outcome below does not
				// wait for it.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22,
								"jczq",
								termNumber,
								code,
								"" + betMoney,
								"" + betMultiple,
								"2",
								"159",
								"","",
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
								"","0",""+ betMoney,""+ betMoney, "android",obj!=null?obj.getStatus():"");
						
					}
				});
				thread.start();
				if (obj!=null) {
					
					// "_0000" opens the success screen with term, balance and caijin, then clears
					// the shared selection and finishes.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_BQC_ITEM_LIST.clear();
						finish();
					} else if(obj.getStatus().equals("_0002")){

						try {

							// Shortfall = betMoney − (balance + caijin), with empty values read as
							// 0; for example, 20 − (5 + 3) gives "12.00" for the recharge dialog.
							double distance = betMoney-(Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance())+Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df1=new DecimalFormat("######0.00"); 
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df1.format(distance),BettingZQBQCActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else {

						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();

					}
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();

					imgPay.setEnabled(true);
				}
				break;
			case 6:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};
	/**
	 * 奖金优化
	 */
	private void putOptimize() {

		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {

			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Optimisation supports exactly one pass type; for example, sBuffer1 "4," gives
				// ["4"], and that number is sent as "num".
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else {
					if(editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE){
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}else {
						// Optimisation allows up to 999999 in money and needs at least two
						// matches.
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							int len = readBounsCode();
							if (len < 2) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt,
										BettingBounsActivity.class);
								intent.putExtra("playtype", 92);
								intent.putExtra("codes", code.toString());
								// "tnum" is the total bet count, multiple × betNumber; for
								// example, 3 × 4 gives "12".
								intent.putExtra("tnum", betMultiple* betNumber + "");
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// On each press, hides the keyboard when the touch falls outside the focused EditText,
		// then dispatches as usual.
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
	 * Compares the touch point with the focused EditText's window bounds. The bounds use strict
	 * comparisons, so a touch exactly on an edge counts as outside. When the focus is not an
	 * EditText it returns false and the keyboard is left alone.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// 判断得到的焦点控件是否包含EditText
		if ((v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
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

	@Override
	public void onDismiss() {
		// Hides the mask shown by the bet-way click, whether the popup was closed by OK, cancel or
		// an outside touch.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
