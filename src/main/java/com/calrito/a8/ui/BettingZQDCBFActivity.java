/*
 * Shows the matches picked in the football correct-score picker as a bet slip, where the user
 * chooses pass types and a multiple and then submits a bet, a joint-buy or a bonus-optimise
 * request. The picks live in the static list Utils.ZQ_CBF_ITEM_LIST; this screen reads it, removes
 * items from it on delete, and empties it after a successful buy or a confirmed clear. initView
 * loads the same items into the adapter, which draws each row through onItemChanged. Totals go
 * from getArr (picks per match) into sumMoney, which sets betNumber, betMoney, minBonus and
 * maxBonus; the multiple buttons, the text watcher and the pass popup all recompute the footer
 * from those fields. Paying goes through readCode, which builds the code string and shows a
 * progress dialog; Handler message 1 then starts a thread that calls phoneBuy and posts the
 * outcome back to the Handler.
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
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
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

/**
 * 竞彩足球-比分玩法-对阵
 * 
 * 
 */
public class BettingZQDCBFActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {

	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTitle;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textHeMai;
	private TextView textBetWay;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private View btnOptionalMatch;
	private GridView gridview;// 过关方式
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;
	private ListView listView;
	private BettingJCZQAdapter adapter;
	private View footerView;
	/**
	 * Network entry point for purchases; both places that call phoneBuy on it do so from a
	 * background thread.
	 */
	private IPublicService service = new PublicService();
	private DeleteAllDialog allDialog;
	private String termNumber;
	/**
	 * Non-null only while the progress dialog is tracked; stopProgressDialog resets it to null,
	 * and onResume re-enables pay only when it is null.
	 */
	private CustomProgressLoad load;
	/**
	 * betNumber, betMoney, betMultiple and the two bonus fields are the source values for the
	 * footer. Wherever betMoney is recomputed it is betNumber * betMultiple * 2, so 3 bets at
	 * multiple 5 give 30.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
	private double maxBonus = 0;
	private double minBonus = 0;
	private PassAdapter pAdapter;
	private Button ok, no;
	/**
	 * Holds the single number handed to PassAdapter; initView and the bet-way click each seed it
	 * from the match count.
	 */
	private List<Integer> pass = new LinkedList<Integer>();// 通过过关方式后当前的过关方式
	/**
	 * Pass labels toggled on in the popup, each mapped to the tag text of its grid cell; getValue
	 * and getKeyValue read it in a fixed order.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();// 保存选过的过关方式
	private PopupWindow pw;
	/**
	 * Comma-joined digits of the chosen pass types, rebuilt by getKeyValue; putOptimize splits it
	 * so that only one pass type is accepted.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass part appended after the last '|' of the code in readCode; it is replaced by getValue()
	 * each time OK is pressed in the popup.
	 */
	private String value = "1*1";
	private String code;
	/**
	 * Play type sent as both the 'to' and the 'type' extra whenever the picker is reopened; it is
	 * read from the 'pager' extra, with 6 as the default.
	 */
	private int type = -1;
	private int selectedNum = 0;// 已选比分的总数
	/**
	 * Two-decimal pattern for the bonus amounts shown in the footer.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Fixed one-element list given to getAllSum and countMax in sumMoney, so totals use this value
	 * and not the passes chosen in the popup. putOptimize declares a local variable with the same
	 * name, which leaves this field unchanged.
	 */
	private String[] money = { "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	/**
	 * Re-enables pay on return unless a progress dialog is still tracked, so after login or the
	 * joint-buy screen the user can pay again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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
	 * Binds the bet-slip layout, hides the joint-buy and optimise links, and sends every click to
	 * onClick. The protocol view is added as a list footer before setAdapter, which older Android
	 * versions require.
	 */
	@Override
	protected void findViewById() {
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
		adapter = new BettingJCZQAdapter(this);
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

	/**
	 * Must run after findViewById because it writes to the views bound there. It fills header and
	 * footer defaults, loads every item of the shared list into the adapter, wires the multiple
	 * field, and computes the first totals.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);
		textTermNumber.setText("" + Utils.ZQ_CBF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 6);
		// 在界面启动的时候 加载支持过关方式只有单关有效果
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;

		// Seeds pass from the match count: 3 matches give 4, and any count above 4 gives 5.
		if (items.size() > 4) {
			pass.add(5);
		} else {
			pass.add(items.size() + 1);
		}

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Recalculates the footer on every edit. It also fires when code calls setText on this
		// field, and the plus and minus buttons rely on that to update betMultiple.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple
						.getText().toString();
				// An empty field or 0 sets the multiple to 0 and zeroes the shown money and bonus,
				// but leaves betNumber unchanged.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// A value above BettingUtils.MAX_MULTIPLE is clamped. The field is rewritten
					// from R.string.text_multiple, which runs this watcher again with the new
					// text.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);

						// Example: betNumber 4 at multiple 3 gives 4*3*2 = 24. The bonus bounds
						// scale the same way, so a minBonus of 1.5 at multiple 3 shows 9.00.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils
								.getScientificNotation("" + betNumber));
						textMoney.setText(Utils
								.getScientificNotation("" + betMoney));
						textBonus.setText(Utils
								.getScientificNotation(df.format(minBonus
										* betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(maxBonus * betMultiple * 2)));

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

		// Selecting all text on touch-down lets a typed number replace the old multiple; returning
		// false keeps the normal focus and cursor handling.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		sumMoney(getArr());
	}

	/**
	 * Handles every clickable on the screen, including the row buttons attached in onItemChanged.
	 * The intent is built up front, but only the cases that reopen LotteryJCZQDActivity use it.
	 */
	@Override
	public void onClick(View v) {
		int beishu = 0;
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		switch (v.getId()) {
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// Removes the tapped match from both the adapter and the shared list, then resets the pass
		// choice through clearData. Totals are recomputed only while matches remain; otherwise the
		// footer view is hidden.
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqCBFItem item = (ZqCBFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_CBF_ITEM_LIST.remove(item);
			textTermNumber.setText("" + Utils.ZQ_CBF_ITEM_LIST.size());
			clearData();
			if (Utils.ZQ_CBF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		case R.id.tv_right:// 合买
			putHeiMai();
			break;
		case R.id.include_footer_optimize:// 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		// Toggles the pass popup after checking that at least one match has picks; length counts
		// the matches with one or more scores.
		case R.id.include_bet_way:
			int length = 0;
			List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqCBFItem bfItem = items.get(i);
				ArrayList<String> list = bfItem.getBfStrings();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			if (pw.isShowing()) {
				pw.dismiss();
				return;
			}
			pass.clear();
			// 从投注信息界面启动的时候加载
			if (length > 4) {
				length += 1;
			}
			pass.add(length + 1);

			pAdapter.notifyDataSetChanged();
			View parent = getWindow().getDecorView();
			pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			break;
		// The setText below runs the TextWatcher first, so betMultiple already holds the new value
		// when the money and bonus lines run. An empty field counts as 0 and becomes 1.
		case R.id.include_multiple_add:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu++;
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2)));
			break;
		// Works like the plus case but never goes below 0; at 0 nothing changes.
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText("" + beishu);
				textMultiple.setText("" + beishu);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus
						* betMultiple * 2))
						+ "~"
						+ Utils.getScientificNotation(df.format(maxBonus
								* betMultiple * 2)));
			}
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.odd_select_info:
			// 更改竞彩足球-比分玩法 比分。
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		}
	}

	/**
	 * Inflates a new row for the given adapter position without reusing convertView. It shows
	 * entries 3 and 4 of getStrings() as HTML team names and the chosen scores as one comma-joined
	 * line.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		ZqCBFItem item = (ZqCBFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		ArrayList<String> list = item.getBfStrings();

		StringBuffer buffer = new StringBuffer();
		View itemView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);
		// Hides the divider on the first row only.
		if (position == 0) {
			ViewHolderUtil.get(itemView, R.id.divider).setVisibility(
					View.GONE);
		}
		TextView homeTrem = (TextView) ViewHolderUtil.get(itemView, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(itemView, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(itemView, R.id.odd_select_info);
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(itemView,
				R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(itemView,
				R.id.betting_item_back);
		// Looked up on the activity, not on the row, so binding each row re-attaches the same
		// listener to one shared clear view.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		// The item is stored as the delete button's tag so that onClick can find what to remove.
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		// Scores '9:0', '9:9' and '0:9' are replaced by their text labels and other scores print
		// as they are, so ['1:0','9:9'] shows '1:0,平其他'.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("9:0")) {
					buffer.append("胜其他,");
				} else if (list.get(i).equals("9:9")) {
					buffer.append("平其他,");
				} else if (list.get(i).equals("0:9")) {
					buffer.append("负其他,");
				} else {
					buffer.append(list.get(i) + ",");
				}
			}
			// Runs only when the list had entries, so there is always a trailing comma to drop.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		// Replaces the listener set above, so tapping the scores reopens the picker through this
		// inner class rather than through onClick.
		oddInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更改竞彩足球-比分玩法 比分。
				Intent intent = new Intent(BettingZQDCBFActivity.this,
						LotteryJCZQDActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				BettingZQDCBFActivity.this.finish();

			}
		});
		return itemView;
	}

	/**
	 * Back without key repeat asks for confirmation through showDialog instead of closing;
	 * repeated presses from a held key go to the default handling.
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
	 * Reuses the tracked dialog or creates one. readCode and readBounsCode call this, so any path
	 * that stops after them must call stopProgressDialog.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Setting load back to null is what lets onResume re-enable pay.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	// 每次进入展示的过关方式的数量是根据对阵列表总的数量来定的。
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		// pass and map are handed to PassAdapter. The bet-way click refills pass and calls
		// notifyDataSetChanged so the grid redraws from it.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		// Each tap toggles the cell's label in map, stores the cell tag as its value and swaps the
		// background to show the state. Nothing is recalculated until OK.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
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
		// OK turns the toggled labels into value. With none chosen, the bet-way text becomes
		// '投注方式(必选)', which the pay, joint-buy and optimise paths check before refusing; otherwise
		// the labels are shown and the totals recomputed.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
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
		// Cancel only closes the popup and leaves map unchanged, so toggles made before cancel
		// still count at the next OK.
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	// 统计每场比赛选中的比分个数
	private int[] getArr() {
		// Resets selectedNum, then fills one slot per match of the shared list, leaving 0 for
		// matches without picks. Picks of 2, 0 and 3 scores give [2,0,3] and a selectedNum of 5.
		selectedNum = 0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				arr0[i] = list.size();
				selectedNum += list.size();
			}
		}
		return arr0;
	}

	/**
	 * Joins the tags of the chosen passes in the fixed order 单关, 2串1, 3串1, 4串1, whatever order
	 * they were tapped in; returns an empty string when map is empty.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			buffer.append(map.get("单关") + ",");
		}
		if (map.containsKey("2串1")) {
			buffer.append(map.get("2串1") + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append(map.get("3串1") + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append(map.get("4串1") + ",");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Returns the chosen labels in the same order for display, and as a side effect rebuilds
	 * sBuffer1 with their digits: 单关 plus 3串1 give '单关,3串1' and '1,3'.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			buffer.append("单关,");
			sBuffer1.append("1,");
		}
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
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}

	// 计算注数,显示投注金额
	private int sumMoney(int[] arr) {
		// The fixed money list and the per-match counts go to getAllSum, whose result becomes
		// betNumber. countMax and countMin each get a list that getListBonus rebuilds from the
		// adapter on every call.
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(),
				Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus
				* betMultiple * 2))
				+ "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple
						* 2)));
		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation("" + betNumber));
		textMoney.setText(Utils.getScientificNotation("" + betMoney));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Builds one array per adapter row that has odds, holding every value of getOdd_sp() in the
	 * map's iteration order. Rows without odds are skipped, so list positions need not match those
	 * from getArr.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqCBFItem item = (ZqCBFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double odd = entry.getValue();
					bs[j] = odd;
					j++;

				}
				ds.add(bs);
			}
		}
		return ds;
	}

	/**
	 * Confirm empties the shared list, finishes this screen and reopens the picker with type;
	 * cancel only closes. Back and outside taps are disabled, so one of the two buttons must be
	 * used.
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
							Utils.ZQ_CBF_ITEM_LIST.clear();
							BettingZQDCBFActivity.this.finish();
							allDialog.cancel();
							// 更改竞彩足球-比分玩法 比分。
							Intent intent = new Intent(
									BettingZQDCBFActivity.this,
									LotteryJCZQDActivity.class);
							intent.putExtra("to", type);
							intent.putExtra("type", type);
							startActivity(intent);
							break;
						}
					}
				});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	// 彩金+余额购买时拼接的号码
	private int readCode() {
		// Writes code as 'CBF|', then 'key=score/score' for each match with picks, joined by
		// commas, then '|' and value. Matches keyed A and B with picks 1:0, 2:1 and 0:0 and value
		// '1*1' give 'CBF|A=1:0/2:1,B=0:0|1*1', where each key is the first entry of getStrings().
		// Returns the number of matches with picks.
		startProgressDialog();
		int len = 0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();

		codeBuff.append("CBF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				len++;
				// len < 2 holds only for the first match written, so only later matches get a
				// leading comma.
				if (len < 2) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");

				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the slash after the last score of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);

			}
		}

		codeBuff.append("|" + value);

		code = codeBuff.toString();
		return len;
	}

	// 奖金优化时拼接的号码（不含过关方式）
	private int readBounsCode() {
		// Uses the same layout as readCode but ends after the last match, without '|' and the pass
		// part; putOptimize sends the pass type separately as the num extra.
		startProgressDialog();
		int len = 0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("CBF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				len++;
				if (len < 2) {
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
	 * Resets the pass choice and totals after a deletion. The multiple field keeps its value, and
	 * the bet-way text goes back to 单关 rather than to the must-choose prompt.
	 */
	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("单关");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * Checks for a login, a chosen bet way and a multiple between 1 and MAX_MULTIPLE before
	 * building the code. Pay then stays disabled until the Handler or onResume enables it.
	 */
	private void putBetting() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 转至登录界面
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Empty text is tested first so that parseInt never receives an empty string.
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
						Toast.makeText(ctxt, "至少选择一场比赛",
								Toast.LENGTH_SHORT).show();
						return;
					}
					imgPay.setEnabled(false);
					// Message 1 makes the Handler start the purchase thread.
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Runs the same checks as putBetting plus a money limit of 200000, then passes the code, term,
	 * money and multiple to BettingHeMaiActivity. This screen stays open, so onResume re-enables
	 * pay afterwards.
	 */
	private void putHeiMai() {
		// 判断是否登录
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 转至登录界面
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// 输入的倍数是否超限
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				}
				// 判断投注金额是否超限
				else if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					if (readCode() < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛",
								Toast.LENGTH_SHORT).show();
						return;
					}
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

	/**
	 * Accepts exactly one pass type, read from sBuffer1, and a money limit of 999999. It sends the
	 * code without the pass part, the total bet count (multiple times betNumber) and that pass
	 * digit to BettingBounsActivity, then finishes.
	 */
	private void putOptimize() {
		// 判断是否登录
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 转至登录界面
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {

				// With '1,2' in sBuffer1 the split gives two entries, and the request stops here.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 输入的倍数是否超限
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				}
				// 判断投注金额是否超限
				else if (betMoney > 999999) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();

				} else {
					int len = readBounsCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 91);
					intent.putExtra("codes", code.toString());
					intent.putExtra("tnum", betMultiple * betNumber + "");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
					this.finish();
				}
			}
		}
	}

	/**
	 * Runs off the UI thread. Without network it posts 21. Otherwise it calls phoneBuy and posts 6
	 * when the call threw or returned a result with a null status, and 2 for any other outcome,
	 * including a null result; the result goes in msg.obj.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), 22, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", "159", "",
							"", "1", "", "", "", "", "", "", "", "", "", "",
							"", "0", betMoney + "", betMoney + "", "android");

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
	 * Created on the UI thread during construction, so its cases can update views while the
	 * purchase work runs in the threads it starts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// Case 2 closes the progress dialog, then issues another phoneBuy on a new thread,
				// passing the first result's status or an empty string; it does not wait for that
				// call.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(),
								22, "jczq", termNumber, code, betMoney + "",
								betMultiple + "", "2", "159", "", "", "1", "",
								"", "", "", "", "", "", "", "", "", "",
								"0", betMoney + "", betMoney + "", "android",
								obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// The status that leads to BuySuccessActivity also empties the shared list
					// before finishing, so the picker starts fresh.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_CBF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// Shortfall shown in the recharge dialog is the money minus the sum of
							// balance and caijin, with empty fields counting as 0. Money 100 with
							// balance '30' and an empty caijin gives 70.00.
							double distance = (betMoney)
									- (Double.parseDouble((TextUtils.isEmpty(u
											.getBalance()) ? "0" : u
											.getBalance()))
											+ Double.parseDouble((TextUtils
													.isEmpty(u.getCaijin()) ? "0"
													: u.getCaijin())));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(distance),
									BettingZQDCBFActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					// Pay is re-enabled for every outcome that keeps this screen open.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			// Cases 6 and 21 both close the dialog and re-enable pay; 21 is posted when the
			// network check fails before any call.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	// 点击屏幕上其他地方，关闭键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down outside the focused EditText the keyboard is hidden first, then the event
		// is dispatched normally. Other actions go to the window first and fall back to
		// onTouchEvent, as in the default Activity path.
		boolean dispatchTouchEvent;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) ? true
					: onTouchEvent(ev);
		}
		return dispatchTouchEvent;
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its window bounds. The
	 * comparisons are strict, so a touch exactly on an edge counts as outside; a null or
	 * non-EditText focus returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
