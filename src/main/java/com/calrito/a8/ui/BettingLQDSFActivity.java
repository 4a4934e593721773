/*
 * Shows the basketball win/lose matches held in the shared list Utils.LQ_SF_ITEM_LIST as a betting
 * slip. It lets the user set a multiple and pass types, then submits the bet, hands it to a
 * group-buy screen or sends it to bonus optimization. onCreate wires the views, then initView
 * fills the adapter and runs sumMoney, then iniPopupWindow builds the pass-type picker. betNumber,
 * betMultiple, minBonus, maxBonus, map, value and code are shared state that each recalculation
 * and submission reads. Paying runs putBetting, then readCode, then handler message 1, then a
 * background runnable, then handler message 2 or 6 on the main thread.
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
import com.calrito.a8.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.calrito.a8.entity.LqSFItem;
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

/**
 * 篮彩胜负界面
 * 
 * 竞彩参数说明
 * termNumber --- 期次
 * betNumber  --- 注数
 * betMoney   --- 投注金额
 * betMultiple --- 投注倍数
 * minBonus    --- 最小奖金
 * maxBonus    --- 最大奖金
 * type           ---  上一个界面传来的数值            
 */
public class BettingLQDSFActivity extends BaseActivity implements IAdapterChange, OnClickListener {
	private ListView listView;
	private ImageView imgBack;
	private TextView imgPay;
	private Button btnMultipleAdd, btnMultipleCut;
	private TextView textMoney, textBonus, textMultiple, textNumber, textTitle, textTermNumber, textStopTime, textPrompt,
			textBetWay, textHeMai;
	private View btnOptionalMatch;
	private ImageView imgOptimize;
	private EditText editTextMultiple;
	/**
	 * Purchase calls in runnable and in the handler go through this instance, while onItemChanged
	 * creates its own PublicService for each row.
	 */
	private IPublicService service = new PublicService();
	
	private int betNumber = 0; // 注数
	private int betMoney = 0; // 投注金额
	/**
	 * Starts at 1 to match the "1" that initView puts into editTextMultiple. The TextWatcher keeps
	 * it in step with that field, setting 0 for empty or zero text and clamping to
	 * BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1; // 投注倍数
	/**
	 * Per-unit odds bounds computed by QuicksortUtil from getListBonus; the displayed amounts are
	 * this value times betMultiple times 2.
	 */
	private double maxBonus = 0; // 最大奖金
	private double minBonus = 0; // 最小奖金
	private BettingJCLQAdapter adapter; // 适配器
	private String termNumber; // 期次
	private String code; // 设置串过关提交过来的code
	private View footerView; // 脚投注协议
	/**
	 * Holds a single entry: the largest pass length offered, which is the match count capped at 8.
	 * PassAdapter receives this same list instance, so clearing or refilling it here changes what
	 * the picker shows after notifyDataSetChanged.
	 */
	private List<Integer> pass = new LinkedList<Integer>();

	private PassAdapter pAdapter;
	/**
	 * Selected pass types, keyed by the grid cell's label (such as 2串1) with the cell's tag as
	 * value. It is shared with PassAdapter, toggled by the grid click listener, read by getValue
	 * and getKeyValue, and emptied by clearData.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private PopupWindow pw;
	private GridView gridview;
	private Button no, ok;
	/**
	 * sBuffer1 为优化奖金用对象传值
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type suffix that readCode appends to the code; it stays 1*1 until the popup's OK button
	 * replaces it with the result of getValue.
	 */
	private String value = "1*1";
	/**
	 * Filled from the pager extra (default 5) and passed back as both the to and type extras
	 * whenever this screen returns to LotteryJCLQDActivity.
	 */
	private int type = -1;

	/**
	 * Order matters: findViewById creates the views and the adapter that initView fills, and
	 * iniPopupWindow builds pAdapter over the pass list that initView has already populated.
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
	 * load is non-null only while a progress dialog is up, so a pay button disabled by a
	 * submission is re-enabled on return only when nothing is pending.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	// 投注
	private String[] money = { "1", };

	/**
	 * Two fixed decimals with an optional integer part, so 1.5 prints as 1.50 and 0.5 prints as
	 * .50.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Single handler for every button on the slip, plus each row's delete and back icons, which
	 * onItemChanged registers with this activity.
	 */
	@Override
	public void onClick(View v) {
		// Built on every click but used only by the two cases that go back to
		// LotteryJCLQDActivity, which carry type as both the to and type extras.
		Intent intent = new Intent(this, LotteryJCLQDActivity.class);
		switch (v.getId()) {
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_footer_optimize:// 奖金优化
			putOptimize();
			break;
		// 返回
		case R.id.btn_back:
			showDialog();
			break;
		// The row's back icon and the add-match button both return to match selection and close
		// this screen, leaving the shared list intact.
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 添加
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 投注方式
		case R.id.include_bet_way:
			// 最多只能有8项串过关
			List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
			// Counts the matches that have at least one selection; the popup opens only when there
			// is at least one.
			int length = 0;
			for (int i = 0; i < list.size(); i++) {
				LqSFItem sfItem = list.get(i);
				LinkedList<String> lists = sfItem.getLists();
				if (lists.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// 弹出投注方式
				if (pw.isShowing()) {
					// A second tap on bet way while the popup is open closes it instead of
					// reopening it.
					pw.dismiss();
					return;
				}
				pass.clear();
				// Pass types are offered for at most 8 matches, so 10 selected matches still give
				// 8 as the single pass entry.
				if (length >= 8) {
					length = 8;
				}
				pass.add(length);
				pAdapter.notifyDataSetChanged();
				View parent = BettingLQDSFActivity.this.getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			break;
		// 减号
		case R.id.include_multiple_cut:
			// An empty field counts as 0, and decrementing stops at 0. setText fires the
			// TextWatcher, which updates betMultiple before the totals below are recomputed with
			// it.
			int s = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			if (s > 0) {
				s--;
				editTextMultiple.setText("" + s);
				textMultiple.setText("" + s);
				this.betMoney = this.betNumber * this.betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(this.minBonus * this.betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(this.maxBonus * this.betMultiple * 2)));
			}
			break;
		// 加号
		case R.id.include_multiple_add:
			// An empty field counts as 0, so + gives 1. If the new value exceeds
			// BettingUtils.MAX_MULTIPLE, the TextWatcher clamps betMultiple and rewrites the field
			// during setText.
			int ss = (TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText("" + ss);
			textMultiple.setText("" + ss);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(this.minBonus * this.betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(this.maxBonus * this.betMultiple * 2)));
			break;
		case R.id.betting_item_delete:
			// v is the delete icon itself, so this lookup returns it; its tag is the LqSFItem
			// attached in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqSFItem item = (LqSFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// The item must leave both the adapter and the shared list, because getArr and
			// readCode read the shared list while getListBonus reads the adapter.
			List<LqSFItem> core = Utils.LQ_SF_ITEM_LIST;
			core.remove(item);
			textTermNumber.setText("" + Utils.LQ_SF_ITEM_LIST.size());
			// Deleting a match resets the pass selection and totals, then recomputes the totals
			// from the remaining matches; when none are left, the protocol footer is hidden
			// instead.
			clearData();
			if (Utils.LQ_SF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		}
	}

	/**
	 * Builds each slip row from scratch without reusing convertView. Team names come from fields 4
	 * and 3 of getStrings, rendered as HTML, and odds come from ajaxTermForPhoneItem called with
	 * field 15. Each selection equal to 3 is labelled home win with odds list.get(0)[0]; any other
	 * value is labelled away win with list.get(0)[1]. Selections [3, 0] with odds 1.5 and 2.4 give
	 * 主胜(1.50),客胜(2.40).
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LqSFItem item = (LqSFItem) adapter.getItem(position);
		String[] s = item.getStrings();
		LinkedList<String> lists = item.getLists();
		List<String[]> list = new PublicService().ajaxTermForPhoneItem(s[15]);
		StringBuffer sb = new StringBuffer();

		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);

		TextView homeTrem, awayTrem, oddInfo;
		ImageView itmeDelete, itmeBack;
		View itemFooterClear;
		// The first row hides its top divider.
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout rather than the row, so binding each row re-registers
		// the same clear button.
		itemFooterClear = this.findViewById(R.id.betting_item_footer_clear);

		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTrem.setText(Html.fromHtml(s[4]));
		awayTrem.setText(Html.fromHtml(s[3]));

		if (lists.size() != 0) {
			for (int j = 0; j < lists.size(); j++) {
				if (lists.get(j).equals("3")) {
					sb.append("主胜(" + df.format(Double.parseDouble(list.get(0)[0])) + "),");
				} else {
					sb.append("客胜(" + df.format(Double.parseDouble(list.get(0)[1])) + "),");
				}
			}
			// Drops the trailing comma left by the loop; this is reached only when at least one
			// selection was appended.
			sb.deleteCharAt(sb.length() - 1);
			oddInfo.setText(sb.toString());
		}

		return view;
	}

	/**
	 * Locates and wires every slip view, and must run before initView, which writes into these
	 * fields.
	 */
	@Override
	protected void findViewById() {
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
		footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);

		adapter = new BettingJCLQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button is registered but kept invisible, and the group-buy text is GONE, so
		// neither can be tapped while they stay hidden.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	/**
	 * Fills labels and the match list from the intent and the shared list, attaches the multiple
	 * watcher, then computes the initial totals with sumMoney.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textBetWay.setText("单关");
		// Disabled views receive no clicks, so while this stays disabled the pass-type popup
		// cannot be opened and value keeps its 1*1 default.
		textBetWay.setEnabled(false);
		textTermNumber.setText("" + Utils.LQ_SF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");

		String s = "0";
		textMoney.setText(s);
		textNumber.setText(s);
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		termNumber = intent.getStringExtra("term");// 显示期次
		type = intent.getIntExtra("pager", 5);
		List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
		// Seeds the pass list with the match count capped at 8, the same rule the bet-way click
		// applies.
		if (list.size() > 8) {
			this.pass.add(8);
		} else {
			this.pass.add(list.size());
		}

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Keeps betMultiple and the totals in step with typed input. Empty or 0 zeroes the
		// displayed money and bonus. A value above MAX_MULTIPLE is replaced by the text_multiple
		// string, which re-enters this watcher, and a toast is shown. Otherwise money is bets ×
		// multiple × 2; for example, 3 bets at multiple 4 cost 24.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					betMultiple = Integer.parseInt(content);
					textMultiple.setText("" + betMultiple);
					betMoney = betNumber * betMultiple * 2;
					textNumber.setText(Utils.getScientificNotation("" + betNumber));
					textMoney.setText(Utils.getScientificNotation("" + betMoney));
					textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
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
		// Touching the field selects its whole content so that typing replaces the multiple;
		// returning false lets the EditText still handle the touch.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.selectAll(editTextMultiple);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		// Totals are computed here because pass and the adapter have now been filled.
		this.sumMoney(this.getArr());
	}

	/**
	 * A first back press shows the clear-and-leave dialog and is consumed; repeated key events and
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private CustomProgressLoad load;

	// 打开自定义的ProgressDialog
	private void startProgressDialog() {
		// Reuses the dialog if one exists; stopProgressDialog nulls it, which is how onResume
		// tells that nothing is pending.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 关闭自定义的ProgressDialog
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * Builds the pass-type picker popup over a grid fed by two parallel string arrays (display
	 * names and types) and the shared pass list and map. Taps toggle entries in map. OK turns map
	 * into value and the bet-way label and recomputes the totals, or resets the totals when
	 * nothing is chosen. Cancel just closes the popup.
	 */
	private void iniPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		final String[] s = this.getResources().getStringArray(R.array.lottery_pass_types_name_list);
		final String[] types = this.getResources().getStringArray(R.array.lottery_pass_types_list);

		pAdapter = new PassAdapter(this, s, types, this.pass, map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		// 更新popuwindow的view
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell's text is the map key, and its tag is the value that getValue later
				// joins into the code.
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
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
			public void onClick(View arg0) {

				value = getValue();

				// An empty selection sets the 投注方式(必选) label, which the pay, group-buy and
				// optimize paths check in order to refuse submission.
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
		no.setOnClickListener(new OnClickListener() {

			@Override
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

	/**
	 * Returns one entry per match in the shared list, holding its number of selections, or 0 for a
	 * match without any; for example, selections of sizes 2, 0 and 1 give [2, 0, 1].
	 */
	private int[] getArr() {
		List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
		int[] arr0 = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqSFItem item = list.get(i);
			LinkedList<String> lists = item.getLists();
			if (lists.size() > 0)
				arr0[i] = lists.size();
		}
		return arr0;
	}

	/**
	 * Joins the tags of the selected pass types with commas in fixed order from 2串1 to 8串1,
	 * whatever order they were tapped in. With nothing selected it returns an empty string, which
	 * OK treats as no bet way.
	 */
	private String getValue() {
		StringBuffer sBuffer = new StringBuffer();
		if (map.containsKey("2串1")) {
			sBuffer.append(map.get("2串1") + ",");
		}
		if (map.containsKey("3串1")) {
			sBuffer.append(map.get("3串1") + ",");
		}
		if (map.containsKey("4串1")) {
			sBuffer.append(map.get("4串1") + ",");
		}

		if (map.containsKey("5串1")) {
			sBuffer.append(map.get("5串1") + ",");
		}

		if (map.containsKey("6串1")) {
			sBuffer.append(map.get("6串1") + ",");
		}

		if (map.containsKey("7串1")) {
			sBuffer.append(map.get("7串1") + ",");
		}

		if (map.containsKey("8串1")) {
			sBuffer.append(map.get("8串1") + ",");
		}
		if (map.size() > 0) {
			sBuffer.deleteCharAt(sBuffer.length() - 1);
		}
		return sBuffer.toString();
	}

	// 单位是为了捆绑过关显示到界面显示
	private String getKeyValue() {
		// Builds the display labels returned here and, in parallel, sBuffer1 holding just the
		// match counts; choosing 4串1 then 2串1 gives 2串1,4串1 and 2,4. putOptimize later splits
		// sBuffer1 to require a single pass type.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		// 此判断为捆绑显示注数的标识
		if (map.containsKey("2串1")) {
			sBuffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3串1")) {
			sBuffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4串1")) {
			sBuffer.append("4串1,");
			sBuffer1.append("4,");
		}

		if (map.containsKey("5串1")) {
			sBuffer.append("5串1,");
			sBuffer1.append("5,");
		}

		if (map.containsKey("6串1")) {
			sBuffer.append("6串1,");
			sBuffer1.append("6,");
		}

		if (map.containsKey("7串1")) {
			sBuffer.append("7串1,");
			sBuffer1.append("7,");
		}

		if (map.containsKey("8串1")) {
			sBuffer.append("8串1,");
			sBuffer1.append("8,");
		}

		if (map.size() > 0) {
			sBuffer.deleteCharAt(sBuffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return sBuffer.toString();
	}

	/**
	 * Recomputes everything in the footer from the per-match selection counts. The bet count comes
	 * from CombineUtil.getAllSum over the pass list money, the bonus bounds come from the
	 * adapter's odds, and money is bets × multiple × 2. It updates betNumber, betMoney, minBonus
	 * and maxBonus as a side effect, and the returned count equals betNumber.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);

		this.maxBonus = QuicksortUtil.countMax(this.getListBonus(), Arrays.asList(money));
		this.minBonus = QuicksortUtil.countMin(this.getListBonus());

		// The bonus is shown before betNumber is stored, but it depends only on the bounds and the
		// multiple, so this order does not change the output.
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));

		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation("" + betNumber));
		textMoney.setText(Utils.getScientificNotation("" + betMoney));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Collects, for each adapter row with any odds in getOdd_sp, an array of those odds in the
	 * map's iteration order. Rows with an empty map are left out, so the result can be shorter
	 * than the adapter.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqSFItem item = (LqSFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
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

	private DeleteAllDialog allDialog;

	/**
	 * Non-cancelable confirmation used by the back button, the back key and the clear button.
	 * Confirm empties the shared selection list, closes this screen and reopens
	 * LotteryJCLQDActivity with type; cancel only dismisses the dialog.
	 */
	private void showDialog() {

		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.LQ_SF_ITEM_LIST.clear();
					BettingLQDSFActivity.this.finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingLQDSFActivity.this, LotteryJCLQDActivity.class);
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
	 * Shows the progress dialog, then serializes the selected matches as SF|, then comma-separated
	 * id=selection/selection entries, then | and value. For example, match A with selections 3 and
	 * 0 and match B with 3 give SF|A=3/0,B=3|1*1. Returns how many matches contributed, and
	 * callers must stop the dialog themselves when that is below their minimum.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqSFItem item = list.get(i);
			LinkedList<String> lists = item.getLists();
			if (lists.size() > 0) {
				len++;
				// Only the entry at index 0 is written without a leading comma.
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = lists.size();
				for (int j = 0; j < lists.size(); j++) {
					codeBuff.append(lists.get(j) + "/");
				}
				// Removes the trailing slash after the last selection.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + this.value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Uses the same serialization as readCode and also opens the progress dialog, but omits the
	 * |value suffix; the optimization screen receives the pass count separately as num.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqSFItem item = list.get(i);
			LinkedList<String> lists = item.getLists();
			if (lists.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = lists.size();
				for (int j = 0; j < lists.size(); j++) {
					codeBuff.append(lists.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Resets the pass selection and the footer totals after the match list changes; sBuffer1
	 * becomes null until OK rebuilds it through getKeyValue. betMultiple and the multiple field
	 * keep their values.
	 */
	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("单关");
		sBuffer1 = null;
		String s = "0";
		textMoney.setText(s);
		betMoney = 0;
		textNumber.setText(s);
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 普通投注
	 */
	private void putBetting() {
		// Without a logged-in user, opens the login screen with index -1 and stops.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// The multiple must be between 1 and BettingUtils.MAX_MULTIPLE, matching the TextWatcher's
		// clamp.
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}
		int len = readCode();
		if (len < 1) {
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		// Pay stays disabled until the handler reports an outcome or onResume finds no pending
		// dialog, which blocks a second submission in the meantime.
		imgPay.setEnabled(false);
		// Message 1 makes the handler start runnable on a new thread, so the purchase call runs
		// off the main thread.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 合买
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}

		// Group buys are refused when the total money exceeds 200000, checked before readCode
		// opens the progress dialog.
		if (betMoney > 200000) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}

		int len = readCode();
		if (len < 1) {
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		imgPay.setEnabled(false);
		// The group-buy screen receives the serialized code and the totals, and this screen stays
		// open.
		Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
		intent.putExtra("codes", code.toString());
		intent.putExtra("lotteryType", "jclq");
		intent.putExtra("term", termNumber);
		intent.putExtra("money", betMoney);
		intent.putExtra("multiple", betMultiple);
		stopProgressDialog();
		startActivity(intent);
	}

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
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// Relies on the sBuffer1 that getKeyValue builds; more than one pass count, such as 2,3,
		// is refused.
		String[] money = sBuffer1.toString().split("\\,");
		if (money.length > 1) {
			Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}

		if (betMoney > 999999) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}
		int len = readBounsCode();
		// Optimization needs at least two matches with selections.
		if (len < 2) {
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(ctxt, BettingBounsActivity.class);
		intent.putExtra("playtype", 94);
		intent.putExtra("codes", code.toString());
		// Total tickets as multiple × bets; for example, multiple 5 with 3 bets sends 15.
		intent.putExtra("tnum", "" + betMultiple * betNumber);
		// The single pass count, such as 3 for 3串1.
		intent.putExtra("num", money[0]);
		intent.putExtra("term", termNumber);
		stopProgressDialog();
		startActivity(intent);
		finish();
	}

	/**
	 * Runs on a worker thread: places the purchase with the current user, code, money and
	 * multiple, then posts the outcome to handler. A result with a null status is treated as a
	 * network error (6). Any other result, including null, goes to 2 for interpretation, and an
	 * exception also gives 6.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {
				TouZhuJieGuo obj = service
						.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22, "jclq", termNumber, 
								code, "" + betMoney,
								"" + betMultiple, "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "",
								"0", "" + betMoney, "" + betMoney, "android");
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
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views. Case 1 starts the worker, case 2 interprets a purchase result, and case
	 * 6 reports a network error and re-enables pay.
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

				// Repeats the purchase call on another thread, passing the returned status as an
				// extra argument; its result is ignored.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22, "jclq", termNumber, 
								code, "" + betMoney,
								"" + betMultiple, "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "",
								"0", "" + betMoney, "" + betMoney, "android", (obj == null ? "" : obj.getStatus()));

					}
				}).start();

				if (obj != null) {
					// On _0000, opens the success screen with term, balance and caijin, clears the
					// shared selection and closes this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_SF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// On _0002, the shortfall is betMoney minus the sum of balance and
							// caijin, with empty values counting as 0; for example, 30 minus (10 +
							// 5) shows 15.00 in the recharge dialog.
							double album = betMoney - (Double.parseDouble((TextUtils.isEmpty(u.getBalance()) ? "0" : u
									.getBalance())) + Double.parseDouble((TextUtils.isEmpty(u.getCaijin()) ? "0" : u
									.getCaijin())));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(album),
									BettingLQDSFActivity.this);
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
			}
		}
	};

	/**
	 * On a press, hides the soft keyboard when the touch lands outside the focused EditText, then
	 * dispatches normally. Other actions go to the window first and to onTouchEvent if unhandled,
	 * the same path the default dispatch takes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			flag = super.dispatchTouchEvent(ev);
		} else {
			if (this.getWindow().superDispatchTouchEvent(ev)) {
				flag = true;
			} else {
				flag = onTouchEvent(ev);
			}
			
		}
		return flag;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in window coordinates, which are the same coordinates an activity-level
	 * MotionEvent uses. The bounds are strict, so a touch exactly on an edge counts as outside; a
	 * field at (100, 200) sized 80×40 keeps the keyboard only for 100 < x < 180 and 200 < y < 240.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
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

				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

}
