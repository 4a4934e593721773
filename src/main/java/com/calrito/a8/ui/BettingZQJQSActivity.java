/*
 * Shows the ticket page for the football matches held in the shared list Utils.ZQ_JQS_ITEM_LIST,
 * where the user picks pass types in a popup and a multiple, and the footer count, cost and bonus
 * range stay up to date. Pass-type choices live in map. getKeyValue turns them into sBuffer1,
 * which sumMoney feeds to CombineUtil and QuicksortUtil, so getKeyValue must run before sumMoney.
 * Paying builds the order string in readCode and sends handler message 1, which starts a
 * background thread that calls the service and returns message 2, 6 or 21. The partnership and
 * bonus-optimising buttons reuse readCode or readBounsCode and open other screens instead.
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
import com.calrito.a8.entity.ZqJQSItem;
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

public class BettingZQJQSActivity extends BaseActivity implements View.OnClickListener, IAdapterChange, PopupWindow.OnDismissListener {

	private IPublicService service = new PublicService();

	private TextView imgPay;
	private ImageView imgBack;
	private ImageView imgOptimize;
	private TextView textPrompt;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private TextView textMoney;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textNumber;
	private TextView textMultiple;
	private EditText editTextMultiple;
	private TextView textBonus;
	private TextView textBetWay;
	private TextView textHeMai;
	private ListView listView;
	private View btnOptionalMatch;
	private BettingJCZQAdapter adapter;
	private View footerView;
	/**
	 * Bet count from the last sumMoney; cost is betNumber × betMultiple × 2, e.g. 3 bets at
	 * multiple 5 cost 30.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
	/**
	 * Set by sumMoney from the odds; the footer shows each bound times betMultiple times 2.
	 */
	private double MaxBonus = 0; // 最大奖金
	private double MinBonus = 0; // 最小奖金
	private String termNumber;
	private GridView gridview;
	private Button ok;
	private Button no;
	/**
	 * Single-entry list holding the pass count given to PassAdapter; it is cleared before each
	 * refill so get(0) reads the latest value.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private PassAdapter pAdapter;
	/**
	 * Selected pass types keyed by display name, with the code such as "3*1" as value; shared with
	 * PassAdapter and read by getValue and getKeyValue.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private PopupWindow pw;
	/**
	 * Comma-ended list of selected pass sizes built by getKeyValue; null after clearData until
	 * getKeyValue runs again, and read by sumMoney and putOptimize.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Order string written by readCode or readBounsCode, then sent by runnable or passed to the
	 * next screen.
	 */
	private String code;
	/**
	 * Pass-type parameter from getValue, appended to the order string by readCode; empty when no
	 * pass type is selected.
	 */
	private String value = "";
	private TextView textTitle;
	/**
	 * Page index from the "pager" extra, passed back as "to" and "type" when returning to the
	 * match list.
	 */
	private int type = -1;
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Non-null only while the progress dialog is up; onResume uses this to decide whether to
	 * re-enable the pay button.
	 */
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;
	private View viewMaskLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run first because it creates the adapter and views that initView
		// fills; the popup is built last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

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

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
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

		// The footer is added before setAdapter is called, which older ListView versions require.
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
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_zq));
		// The term field shows the number of chosen matches, not a term string.
		textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));

		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		// Defaults to the longest pass the match count allows, capped at 6: 8 matches give "6串1"
		// mapped to "6*1", and one match gives "单关" mapped to "1*1".
		if (items.size() > 6) { // 过关只能选择6串1,超过6场只能投6串1
			pass.add(6);
		} else {
			pass.add(items.size());
		}
		if (pass.get(0) == 1)
			map.put("单关", "1*1");
		else
			map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// getKeyValue rebuilds sBuffer1, which sumMoney splits, so it has to run first.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());

		editTextMultiple.addTextChangedListener(new TextWatcher() {
			// Runs on every edit, including the setText calls from the plus and minus buttons, so
			// betMultiple is already updated when those handlers recompute the footer.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// Empty or zero input sets the multiple to 0 and blanks cost and bonus, returning
				// before textMultiple is updated.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
					return;
				} else if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					return;
				} else {
					betMultiple = Integer.parseInt(content);
				}

				textMultiple.setText(betMultiple + "");

				// Example: 4 bets at multiple 3 cost 4 × 3 × 2 = 24; the bonus bounds scale the
				// same way.
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selects the whole field on touch so typing replaces the multiple; returning
					// false lets the EditText handle the event as usual.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// This intent leads back to the match list and is used only by the branches that return
		// there.
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		int beishu = 0;
		switch (v.getId()) {
		case R.id.include_multiple_add: // 加(投注倍数加一)
			// An empty field counts as 0, so pressing plus gives 1.
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			++beishu;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");

			// betMultiple already holds the new value here because the setText call above
			// triggered the text watcher.
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut: // 减(投注倍数减一)
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}

			// Minus stops at 0; a multiple of 0 is rejected later by the pay checks.
			if (beishu > 0) {
				--beishu;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");

				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_bet_way: // 投注方式
			// 收起键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// Counts matches with at least one selected option; the popup opens only when there is
			// at least one such match.
			int length = 0;
			List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqJQSItem bqcItem = items.get(i);
				LinkedList<String> list = bqcItem.getList();
				if (list.size() > 0) {
					length++;
				}
			}

			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}

			// The button toggles the popup; when it opens, pass is refilled with the count capped
			// at 6 plus one, and PassAdapter redraws.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pass.clear();
				if (length > 6) { // 过关只能选择6串1,超过6场只能投6串1
					length = 6;
				}
				pass.add(length + 1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.include_optional_match: // 添加比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay: // 投注支付
			putBetting();
			break;
		case R.id.tv_right: // 发起合买
			putHeiMai();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.betting_item_back: // 返回至竞彩足球
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.odd_select_info:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// The delete icon carries its match as a tag, set in onItemChanged; the match is
			// removed from both the adapter and the shared list.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqJQSItem item = (ZqJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
			// clearData wipes map and pass before the default pass type is rebuilt from the
			// remaining count, so pass.get(0) reads the new value.
			clearData();
			if (Utils.ZQ_JQS_ITEM_LIST.size() > 0) {
				if (Utils.ZQ_JQS_ITEM_LIST.size() > 6) { // 过关只能选择6串1,超过6场只能投6串1
					pass.add(6);
				} else {
					pass.add(Utils.ZQ_JQS_ITEM_LIST.size());
				}
				if (pass.get(0) == 1)
					map.put("单关", "1*1");
				else
					map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");

				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			// With no matches left, the protocol footer is hidden and the footer totals stay at
			// zero.
			if (Utils.ZQ_JQS_ITEM_LIST.size() == 0)
				footerView.setVisibility(View.GONE);
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new row for each position without reusing convertView. codes[3] and codes[4] are
	 * rendered as HTML into the team names, and chosen options are joined with commas, e.g. [a, b]
	 * becomes "a,b".
	 */
	@SuppressWarnings("deprecation")
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		ZqJQSItem item = (ZqJQSItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();

		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) { // 最顶部一条分割线
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}

		TextView homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout rather than the row, and given this activity as its
		// click handler.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itmeDelete.setTag(item);

		itmeDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		// codes[5] is parsed as an int; positive values get a plus sign, e.g. 1 shows "(+1)", and
		// negative values keep their minus sign.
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the confirm dialog instead of leaving; repeats from a held
		// key fall through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 打开进度条 */
	private void startProgressDialog() {
		// Reuses an existing dialog, so repeated calls show only one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/** 关闭进度条 */
	private void stopProgressDialog() {
		// Nulling load lets onResume tell that no order is in flight.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * Builds the pass-type popup once. Its grid, OK and cancel buttons all act on map, and
	 * dismissing the popup hides the mask layer through onDismiss.
	 */
	private void iniPopupWindow() {
		View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);

		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Tapping a cell toggles its pass type in map, keyed by the cell text with its tag
				// as value, and recolours the cell to match.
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
			public void onClick(View arg0) {
				// OK recomputes the parameter. With no pass type it resets the footer to zero;
				// otherwise getKeyValue and then sumMoney recompute count, cost and bonus.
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
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/** 获取选中场次的选中项个数 */
	private int[] getArr() {
		// Returns one slot per match in list order, holding the number of selected options or 0,
		// e.g. selections of 2, none and 3 give {2, 0, 3}.
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	/** 投注方式参数 */
	private String getValue() {
		// Collects the map values for the six pass types into one parameter string; an empty
		// result means none is selected.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	/** 投注方式改变 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Rebuilds sBuffer1 as a side effect, starting with "1," when single is chosen, and
		// returns the label for the bet-way button.
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	/** 合计注数 */
	private int sumMoney(int arr[]) {
		int sum = 0;
		// Recomputes only when sBuffer1 holds pass sizes; otherwise the footer keeps its values
		// and 0 is returned. sBuffer1 must be non-null, so getKeyValue has to run first.
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			// CombineUtil totals the bets over every chosen pass size from the per-match option
			// counts.
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());

			// Both bounds come from the per-match odds arrays and the chosen pass sizes;
			// getListBonus is rebuilt for each call.
			this.MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			this.MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));

			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
		}
		return sum;
	}

	/** 获取每组比赛下面的赔率参数 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// One array per match that has odds, in adapter order. Matches with an empty odds map are
		// skipped, so list positions may not line up with match positions. Values follow the map's
		// iteration order.
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqJQSItem item = (ZqJQSItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double s = Double.valueOf(entry.getValue());
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	@Override
	public void onDismiss() {
		// Hides the dim layer whenever the popup closes, whether by OK, cancel or an outside tap.
		viewMaskLayer.setVisibility(View.GONE);
	}

	private void showDialog() {
		// Confirm empties the shared match list and closes the page; cancel only closes the
		// dialog. Neither back nor an outside touch dismisses the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.ZQ_JQS_ITEM_LIST.clear();
					finish();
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

	/** 做单 */
	private int readCode() {
		// Writes code as "JQS|", then for each selected match its first field, "=" and its options
		// joined by "/", with matches separated by commas, then "|" and value. E.g. A with x, y
		// and B with z give "JQS|A=x/y,B=z|" plus value. Returns the match count; callers stop the
		// dialog when the count is below their minimum.
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the slash after the last option.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/** 生成做单参数 */
	private int readBounsCode() {
		// Works like readCode but leaves off the trailing pass-type part, because the bonus screen
		// receives the pass size separately.
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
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

	/** 清除缓存 */
	private void clearData() {
		// Resets pass choices and totals. sBuffer1 becomes null, so getKeyValue must run before
		// sumMoney or putOptimize reads it again.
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

	/** 提交投注 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread started by handler message 1. It sends 6 when a result comes
			// back with no status, 2 for any other result or an exception, and 21 when there is no
			// network.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "", betMultiple
							+ "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android");
					if (obj != null && obj.getStatus() == null) {
						msg.what = 6;
					} else {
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

	/** 做单投注 */
	private void putBetting() {
		// Requires a logged-in user, a chosen pass type and a multiple from 1 to MAX_MULTIPLE.
		// readCode must then find at least one match before pay is disabled and message 1 starts
		// the request. Without a login, the login screen opens.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					return;
				}
				imgPay.setEnabled(false);
				handler.sendEmptyMessage(1);// 如果登陆成功就执行handler中第一种case
			}
		} else { // 跳登录页
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/** 合买的跳转方法 */
	private void putHeiMai() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					return;
				}
				// The pay button stays disabled until onResume re-enables it after the user
				// returns.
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
		} else { // 跳登录页
			Bundle bun = new Bundle();
			bun.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bun);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/** 奖金优化 */
	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// split drops the trailing empty part, so "1," gives one entry; more than one pass
				// size is refused.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else if (betMoney > 999999) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readBounsCode();
					// Bonus optimising needs at least two matches with selections.
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 93);
					intent.putExtra("codes", code.toString());
					// tnum is the bet count times the multiple, e.g. 6 bets at multiple 2 give
					// "12".
					intent.putExtra("tnum", betMultiple * betNumber + "");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
				}
			}
		} else { // 跳登录页
			Bundle bun = new Bundle();
			bun.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bun);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Runs on the main thread. Message 1 starts the network thread; the other cases handle
			// its result, each stopping the progress dialog and re-enabling pay.
			switch (msg.what) {
			case 1: // 做单
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2: // 投注返回的数据
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// On its own thread, calls the phoneBuy overload that also takes the returned
				// status, or an empty string when obj is null.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "", betMultiple + "", "2", "159",
								"", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				if (obj != null) {
					// On this status the shared match list is cleared before finishing, so the
					// next page starts empty.
					if (obj.getStatus().equals("_0000")) { // 投注成功
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_JQS_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) { // 余额不足
						try {
							double balance = Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance());
							double caijin = Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin());
							// The shortfall is cost minus balance plus caijin, with empty values
							// counting as 0; e.g. cost 100 with 30 and 20 gives 50.00.
							final double distance = betMoney - (balance + caijin);
							java.text.DecimalFormat df = new java.text.DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingZQJQSActivity.this);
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

	/** 点击空白位置 隐藏软键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down, the keyboard is hidden when the touch lands outside the focused
		// EditText, and then default dispatch runs. Other actions go to the window first and then
		// to onTouchEvent.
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

		if (this.getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window bounds; because the comparisons are strict, a touch exactly on the edge counts as
		// outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
