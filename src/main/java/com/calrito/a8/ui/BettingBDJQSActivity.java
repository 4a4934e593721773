/*
 * Shows the confirmation screen for a single-match total-goals bet, built from the matches and
 * selections held in the shared Utils.BD_JQS_ITEM_LIST. The user picks bet ways in a popup grid,
 * and the multiple is set with an edit box or the +/- buttons. sumMoney then recomputes the bet
 * count, the money and the bonus range. The selected bet ways live in map and are turned into the
 * string sBuffer1 by getKeyValue, which must run before sumMoney reads it. Submitting checks
 * login, bet way, multiple and amount, then encodes the picks with readCode or readBounsCode. The
 * result goes to a group-buy screen, to a bonus-optimize screen, or to a background purchase whose
 * result returns through handler.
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.calrito.a8.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.calrito.a8.entity.BdJQSItem;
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
import java.util.Map.Entry;

/**
 * 单场总进球数
 */
public class BettingBDJQSActivity extends BaseActivity implements IAdapterChange,
		OnClickListener, PopupWindow.OnDismissListener {
	private TextView textTitle, textTermNumber, textStopTime, textHeMai,
			textMoney, textNumber, textMultiple, textBonus, textBetWay;
	private NoScrollListView listView;
	private Button btnMultipleAdd, btnMultipleCut, ok, no;
	private View btnOptionalMatch, footerView;
	private EditText editTextMultiple;
	private ImageView imgBack, imgOptimize;
	private TextView imgPay;
	private String termNumber;
	private String code;
	private BettingDCJCAdapter adapter;
	private PopupWindow popupWindow;
	private IPublicService service = new PublicService();
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
	private double MaxBonus = 0.0;
	private double MinBonus = 0.0;
	private GridView gridview;
	/**
	 * Single value handed to PassAdapter: after a change of matches it holds the selected-match
	 * count capped at 6, and before the popup opens it holds the capped count plus one.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Selected bet ways, keyed by the label shown in the popup grid (such as 单关 or 3串1), with the
	 * grid cell's tag (such as 3*1) as value.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass tokens ("1" for 单关, then whatever appendBetway adds) built by
	 * getKeyValue and read by sumMoney and putOptimize; clearData sets it to null.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Bet-way value from getValue, appended after the last "|" of the code built by readCode; it
	 * is empty when no bet way is selected.
	 */
	private String value = "";
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	/**
	 * Pager index taken from the "pager" extra and passed back as "to" and "type" whenever the
	 * user returns to match selection.
	 */
	private int type = -1;
	private PassAdapter pAdapter;
	/**
	 * Total number of selections across all matches, set by getArr and used by sumMoney for the 单关
	 * count.
	 */
	private int selectedNum = 0;
	private View viewMaskLayer;
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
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
		// The pay button is disabled while a submission is in progress, and stopProgressDialog
		// nulls load once it ends, so returning to the screen with no dialog re-enables paying.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final BdJQSItem item = (BdJQSItem) adapter.getItem(position);
		String[] str = item.getStrings();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		convertView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);
		// The first row hides its top divider.
		if (position == 0) {
			View view1 = ViewHolderUtil.get(convertView, R.id.divider);
			view1.setVisibility(View.GONE);
		}
		TextView homeTrem = ((TextView) ViewHolderUtil.get(convertView,
				R.id.home_team_name));
		TextView awayTrem = ((TextView) ViewHolderUtil.get(convertView,
				R.id.away_team_name));
		TextView oddInfo = ((TextView) ViewHolderUtil.get(convertView,
				R.id.odd_select_info));
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(convertView,
				R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil
				.get(convertView, R.id.betting_item_back);
		// This looks up the footer clear button on the activity itself, not inside the row, so its
		// listener is set again for every row built.
		View itemFooterClear = this
				.findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(str[3]));
		awayTrem.setText(Html.fromHtml(str[4]));
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			// Drops the trailing comma left by the loop; the list is non-empty here, so there is
			// always one to remove.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		oddInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the picks returns to match selection with the same pager type and closes
				// this screen.
				Intent intent = new Intent(BettingBDJQSActivity.this,
						LotteryBJDCActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				BettingBDJQSActivity.this.finish();
			}
		});
		return convertView;
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = this.findViewById(R.id.mask_layer);
		imgBack = (ImageView) this.findViewById(R.id.btn_back);
		imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) this
				.findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) this.findViewById(R.id.tv_title);
		textTermNumber = (TextView) this
				.findViewById(R.id.include_term_number);
		textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) this.findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) this.findViewById(R.id.include_footer_money);
		textMultiple = (TextView) this
				.findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) this.findViewById(R.id.include_footer_number);
		textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) this.findViewById(R.id.include_bet_way);
		btnOptionalMatch = this.findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) this
				.findViewById(R.id.include_multiple_context);
		listView = (NoScrollListView) this.findViewById(R.id.include_listview);
		// The protocol view is added as a list footer and is hidden once every match is deleted.
		footerView = new BettingProtocolView(BettingBDJQSActivity.this);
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
		this.listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = this.getIntent();
		textTitle.setText("北京单场");
		textHeMai.setText("发起合买");
		// The term-number field shows the number of matches carried over, not a term string.
		textTermNumber.setText(Utils.BD_JQS_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		// The default bet way uses all carried-over matches, capped at 6. For example, 4 matches
		// give pass [4] and map {4串1=4*1}, and 8 matches give [6] and {6串1=6*1}.
		if (items.size() > 6) {
			pass.add(6);
		} else {
			pass.add(items.size());
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		}
		// getKeyValue must run before sumMoney because it rebuilds sBuffer1, which sumMoney
		// splits.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String content = editTextMultiple.getText().toString();
				// An empty or zero multiple zeroes the money and bonus text and sets betMultiple
				// to 0, which also keeps later recomputations at 0.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Above the maximum, the field is reset to a string resource; that setText
					// triggers this watcher again with the new text.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// Money is bets × multiple × 2, e.g. 3 bets at multiple 5 give 30.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils
								.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils
								.getScientificNotation(betMoney + ""));
						// The bonus range scales the per-unit MinBonus and MaxBonus by the
						// multiple, 2.0 and 0.65, formatted with two decimals.
						textBonus
								.setText(Utils
										.getScientificNotation(df
												.format(MinBonus * betMultiple
														* 2.0 * 0.65))
										+ "~"
										+ Utils.getScientificNotation(df
												.format(MaxBonus * betMultiple
														* 2.0
														* 0.65)));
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
		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selects the whole multiple on touch so typing replaces it; returning false lets
				// the EditText still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (not an auto-repeat) asks for confirmation instead of leaving;
		// confirming clears all chosen matches.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int beishu;
		InputMethodManager manager = null;
		Intent intent = new Intent(this, LotteryBJDCActivity.class);
		switch (v.getId()) {
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		// 删除所有
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		// 出现弹出窗口
		case R.id.include_bet_way:
			// Hides the soft keyboard before opening the popup. This relies on some view having
			// focus.
			manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Counts matches that have at least one pick; matches with empty code lists do not
			// count toward the bet way.
			int length = 0; // 记录选择的比赛场数
			List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				BdJQSItem sfItem = items.get(i);
				LinkedList<String> list = sfItem.getCodeList();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				this.stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// The same button toggles the popup: a second tap while it shows closes it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Resets pass to the picked-match count capped at 6, plus one, e.g. 3 picked
					// gives 4 and 9 picked gives 7, then refreshes the grid before showing it.
					pass.clear();
					if (length > 6) {
						length = 6;
					}
					pass.add(length + 1);
					pAdapter.notifyDataSetChanged();
					View parent = this.getWindow().getDecorView();
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					// Dims the screen behind the popup; onDismiss hides the mask again.
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 删除选择的一场比赛
		case R.id.betting_item_delete:
			// The clicked view is itself the delete icon, and its tag is the item set in
			// onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdJQSItem item = (BdJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// Removes the match from the shared list too, so match selection and later totals no
			// longer see it.
			Utils.BD_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.BD_JQS_ITEM_LIST.size() + "");
			// clearData empties pass and map, so they are rebuilt below with the default bet way
			// for the remaining matches.
			clearData();
			if (Utils.BD_JQS_ITEM_LIST.size() > 0) {
				if (Utils.BD_JQS_ITEM_LIST.size() > 6) {
					pass.add(6);
				} else {
					pass.add(Utils.BD_JQS_ITEM_LIST.size());
				}
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			// With no matches left, the bet way stays on the required label and the protocol
			// footer is hidden.
			if (Utils.BD_JQS_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		// 返回选择比赛界面
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		case R.id.include_multiple_add:
			// An empty field counts as 0, so + then shows 1.
			beishu = (TextUtils.isEmpty(editTextMultiple.getText().toString()) ? 0
					: Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			// setText fires the TextWatcher, which updates betMultiple first; the lines below then
			// use the new multiple.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
					* betMultiple * 2.0 * 0.65))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2.0 * 0.65)));
			break;
		case R.id.include_multiple_cut:
			// The multiple never goes below 0; at 0 the watcher zeroes the totals.
			beishu = TextUtils.isEmpty(editTextMultiple.getText().toString()) ? 0
					: Integer.parseInt(editTextMultiple.getText().toString());
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
						* betMultiple * 2.0 * 0.65))
						+ "~"
						+ Utils.getScientificNotation(df.format(MaxBonus
								* betMultiple * 2.0 * 0.65)));
			}
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		default:
			break;
		}
	}

	private void startProgressDialog() {
		// Reuses an existing dialog, so repeated calls do not stack dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}

		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			// Nulling load marks that no submission is in progress; onResume checks this.
			load.dismiss();
			load = null;
		}
	}

	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		// pass and map are handed to the adapter; the grid reads them when onClick refreshes it
		// with notifyDataSetChanged.
		pAdapter = new PassAdapter(BettingBDJQSActivity.this, names, types,
				pass, map);
		gridview.setAdapter(pAdapter);
		// The focusable popup spans the screen width and wraps its content height.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Tapping a cell toggles its bet way: the cell text is the map key and its tag the
				// value, and the colours show the selected state.
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor((getResources()
							.getColor(R.color.common_info_color)));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor((getResources()
							.getColor(R.color.betting_txt_red)));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}

		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// OK with nothing selected restores the required-bet-way label and zero totals;
				// otherwise the label and totals are recomputed from map.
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
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		// A background drawable is set along with outside-touchable, so touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.common_bg_color));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * 所选场次的数组（投注方式）
	 * 
	 * @return
	 */
	private int[] getArr() {
		// Builds one entry per match with its number of picks (0 if none) and totals them in
		// selectedNum. For example, picks of 2, 0 and 3 give [2,0,3] and selectedNum 5.
		selectedNum = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem sfItem = items.get(i);
			LinkedList<String> list = sfItem.getCodeList();
			if (list.size() > 0) {
				int lists1ize = sfItem.getCodeList().size();
				arr0[i] = list.size();
				selectedNum += lists1ize;
			}
		}
		return arr0;
	}

	/**
	 * 获取投注方式value (返回给后台的value)
	 * 
	 * @return
	 */
	private String getValue() {
		// Delegates to BettingUtils.appendValue with map and the keys 单关 through 6串1 in that
		// order. An empty result is how the OK handler detects that no bet way is chosen.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1");
		return buffer.toString();
	}

	/**
	 * 获取key值 （投注方式）
	 * 
	 * @return
	 */
	private String getKeyValue() {
		// Fills two buffers: sBuffer1 with pass tokens for sumMoney ("1," for 单关, the rest from
		// appendBetway) and buffer with the label shown on the bet-way button.
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	/**
	 * 计算金额
	 * 
	 * @param arr
	 * @return
	 */
	private int sumMoney(int[] arr) {
		// Adds up the bet count per pass token: "1" adds selectedNum, and "2" to "6" add the
		// n-of-arr combination counts from Utils. If sBuffer1 is empty the count is 0 and the
		// bonus text is left unchanged.
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			for (int i = 0; i < money.length; i++) {
				if (money[i].equals("1")) {
					sum = sum + selectedNum;
				}
				if (money[i].equals("2")) {
					sum = sum + Utils.TwoAndOne(arr);
				}
				if (money[i].equals("3")) {
					sum = sum + Utils.ThreeAndOne(arr);
				}
				if (money[i].equals("4")) {
					sum = sum + Utils.FourAndOne(arr);
				}
				if (money[i].equals("5")) {
					sum = sum + Utils.FiveAndOne(arr);
				}
				if (money[i].equals("6")) {
					sum = sum + Utils.SixAndOne(arr);
				}

			}
			// The bonus range comes from each match's SP values and the chosen pass tokens.
			MaxBonus = QuicksortUtil.countMax(getListBonus(),
					Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(),
					Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
					* betMultiple * 2.0 * 0.65))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2.0 * 0.65)));
		}
		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		// Copies the edit-box text rather than betMultiple, so the label mirrors what the user
		// typed.
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * 获取Sp集合
	 * 
	 * @return
	 */
	private List<double[]> getListBonus() {
		// Collects each adapter item's SP values into an array in map iteration order; items with
		// no SP values are skipped, so list positions may not line up with adapter positions.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdJQSItem sfItem = (BdJQSItem) adapter.getItem(i);
			Map<String, Double> map = sfItem.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs); // 存放SP值
			}
		}
		return ds;
	}

	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// Resets the bet way and totals. sBuffer1 becomes null, so getKeyValue must run again
		// before sumMoney.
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
	 * 清空所有比赛
	 */
	private void showDialog() {
		// Used for the back key, the back button and clear-all. Confirm empties the shared match
		// list and closes the screen; cancel only closes the dialog, and it cannot be dismissed by
		// touching outside.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.BD_JQS_ITEM_LIST.clear();
							BettingBDJQSActivity.this.finish();
							allDialog.cancel();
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
	 * 读取用户选择的号码
	 * 
	 * @return 返回选择的比赛的场数
	 */
	private int readCode() {
		// Starts the progress dialog; callers stop it when no match has picks. The code is "JQS|",
		// then id=pick/pick for each match with picks joined by commas, then "|" and value. For
		// example, ids 001 with [0,3] and 002 with [7] give JQS|001=0/3,002=7|value.
		this.startProgressDialog();
		int len = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem item = items.get(i);
			// Reads item.getList(), not getCodeList(), which the display and the counts use.
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[1] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1); // 删除code最后一个“/”
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 读取用户选择的号码(奖金优化)
	 * 
	 * @return 返回选择的比赛的场数
	 */
	private int readBounsCode() {
		// Builds the same match part as readCode but without the trailing "|value", because the
		// bet way is passed separately to the optimize screen.
		this.startProgressDialog();
		int len = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[1] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1); // 删除code最后一个“/”
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 发起合买
	 */
	private void putHeiMai() {
		// An empty username sends the user to login first, with index -1 in the bundle.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			// The button label doubles as the flag for no bet way chosen.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// The multiple must be between 1 and BettingUtils.MAX_MULTIPLE.
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(BettingBDJQSActivity.this,
							R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Group buys are limited to 200000 in money, checked before any encoding.
					if (betMoney > 200000) {
						Toast.makeText(BettingBDJQSActivity.this,
								R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
								.show();
					} else {
						int len = readCode();
						if (len < 1) {
							this.stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛",
									Toast.LENGTH_SHORT).show();
						} else {
							// Disables paying until onResume finds no progress dialog.
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt,
									BettingHeMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "bd");
							intent.putExtra("term", termNumber);
							intent.putExtra("money", betMoney);
							intent.putExtra("multiple", betMultiple);
							this.stopProgressDialog();
							startActivity(intent);
						}
					}
				}
			}

		}
	}

	/**
	 * 投注
	 */
	private void putBetting() {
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
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(BettingBDJQSActivity.this,
							R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
							.show();
				} else {
					int len = readCode();
					if (len < 1) {
						this.stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛",
								Toast.LENGTH_SHORT).show();
					} else {
						imgPay.setEnabled(false);
						// Message 1 makes handler start runnable on a new thread to place the bet.
						this.handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	private void putOptimize() {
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
				// split drops trailing empty strings, so "3," gives ["3"] and counts as one bet
				// way, while "1,3," gives two and is refused.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else {
					if (editTextMultiple.getText().toString().equals("")
							|| Integer.parseInt(editTextMultiple.getText()
									.toString()) <= 0
							|| Integer.parseInt(editTextMultiple.getText()
									.toString()) > BettingUtils.MAX_MULTIPLE) {
						Toast.makeText(BettingBDJQSActivity.this,
								R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
								.show();
					} else {
						// The optimize path allows up to 999999 in money.
						if (betMoney > 999999) {
							Toast.makeText(BettingBDJQSActivity.this,
									R.string.xh_jine_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							int len = readBounsCode();
							if (len < 1) {
								this.stopProgressDialog();
								Toast.makeText(ctxt, "至少选择一场比赛",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt,
										BettingBounsActivity.class);
								intent.putExtra("playtype", 89);
								intent.putExtra("codes", code.toString());
								// tnum is the total bet units, multiple × bet count, e.g. 5 × 6
								// gives "30"; num is the single pass token.
								intent.putExtra("tnum", betMultiple
										* betNumber + "");
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
								this.stopProgressDialog();
								startActivity(intent);
								BettingBDJQSActivity.this.finish();
							}
						}
					}
				}
			}
		}
	}

	@Override
	/** 监听用户点击事件，使点击其他地方输入框丢失焦点 **/
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, hides the keyboard when the focused EditText is touched outside its
		// bounds, then dispatches normally.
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
		// Compares the touch point with the view's window rectangle using strict bounds, so a
		// touch exactly on an edge counts as outside and hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
		return false;
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs off the main thread and reports back only through handler. Message 6 means an
			// error or a result without a status, message 2 means a result with a status or no
			// result at all, and message 21 means no network.
			if (Utils.netWork(BettingBDJQSActivity.this.ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service
							.phoneBuy(
									u.getUsername(),
									u.getUserpassword(),
									22,
									"bd",
									termNumber,
									code,
									betMoney + "",
									betMultiple + "",
									"2",
									"159", "", "", "1", "", "", "", "", "", "",
									"", "", "", "", "", "0", betMoney + "",
									betMoney + "", "android");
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
				// Network work is started from here, since the purchase call must not run on the
				// main thread.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(BettingBDJQSActivity.this.ctxt,
						R.string.net_work_no_intents, Toast.LENGTH_SHORT)
						.show();
				imgPay.setEnabled(true);
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(BettingBDJQSActivity.this.ctxt,
						R.string.net_work_no_cool, Toast.LENGTH_SHORT)
						.show();
				imgPay.setEnabled(true);
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Makes a second phoneBuy call on a background thread with the returned status
				// (empty if none) as an extra argument; its result is ignored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(BettingBDJQSActivity.this.u
								.getUsername(),
								BettingBDJQSActivity.this.u.getUserpassword(),
								22,
								"bd",
								termNumber,
								code,
								betMoney + "",
								betMultiple + "",
								"2",
								"159",
								"",
								"",
								"1", "", "", "", "", "", "", "", "", "", "",
								"", "0", betMoney + "", betMoney + "",
								"android", (obj != null) ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// _0000 opens the success screen with term, balance and caijin, clears the
					// shared matches and closes this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(BettingBDJQSActivity.this.ctxt,
								BuySuccessActivity.class);
						BettingBDJQSActivity.this.startActivity(intent);
						Utils.BD_JQS_ITEM_LIST.clear();
						BettingBDJQSActivity.this.finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// The shortfall is the bet money minus balance plus caijin, with empty
							// values taken as 0. For example, 20 − (5 + 0) gives 15.00, shown in
							// the recharge dialog.
							double distance = betMoney
									- (Double
											.parseDouble(TextUtils.isEmpty(u
													.getBalance()) ? "0" : u
													.getBalance())
											+ Double.parseDouble(TextUtils
													.isEmpty(u.getCaijin()) ? "0"
													: u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance), BettingBDJQSActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(BettingBDJQSActivity.this.ctxt,
								obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Any received result, including an error message, re-enables the pay button
					// so the user can retry.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(BettingBDJQSActivity.this.ctxt,
							R.string.net_work_no_cool, Toast.LENGTH_SHORT)
							.show();
					imgPay.setEnabled(true);
				}
				break;
			}
		}
	};
}
