/*
 * Runs the single-match football handicap win/draw/lose betting screen: it lists the matches held
 * in the shared Utils.ZQ_RSPF_ITEM_LIST, lets the user toggle outcomes per match, and keeps bet
 * count, money and bonus range in step with those picks and the multiple typed in the footer. Row
 * views are built through the IAdapterChange callback, and every toggle flows through addItem into
 * sumMoney, which reads getArr and getListBonus. Paying builds a code string in readCode, then a
 * Handler message starts a worker thread calling phoneBuy, whose result comes back to the Handler
 * on the main thread. Group buy and bonus optimisation reuse the same checks and code string but
 * hand off to other activities instead.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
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
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZQRSPFItem;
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
 * 单关-足球让球胜平负
 */
public class BettingZQDRSPFActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {

	/**
	 * Remote calls for odds and purchases; the bet request and the status follow-up in the handler
	 * both go through this instance.
	 */
	private IPublicService service = new PublicService();

	private TextView textTitle, textTermNumber, textStopTime, textHeMai, textMoney, textMultiple, textNumber, textBonus, textBetWay;
	private View btnOptionalMatch;

	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;

	private View footerView;
	private ListView listView;
	private ImageView imgBack, imgOptimize;
	private TextView imgPay;
	private BettingDCJCAdapter adapter;

	private GridView gridview;
	private PassAdapter pAdapter;

	private PopupWindow pw;
	private Button ok, no;

	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;

	private int betNumber = 0;// 总注数
	private int betMoney = 0;// 总金额
	private int betMultiple = 1;// 总倍数
	private double maxBonus = 0;// 最高奖金
	private double minBonus = 0;// 最低奖金

	/**
	 * Shared by reference with PassAdapter, so clearing or adding here changes what the pass-type
	 * grid shows after notifyDataSetChanged.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Selected pass types keyed by the grid cell's display text, with the cell's tag as value;
	 * also shared with PassAdapter and read by getValue and getKeyValue.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Comma-joined pass numbers built by getKeyValue alongside the display text; putOptimize
	 * splits it to reject more than one pass type, and clearData resets it to null.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string appended after the last "|" in the purchase code by readCode; the "ok"
	 * button in the popup replaces it with getValue's result.
	 */
	private String value = "1*1";
	/**
	 * Page index from the "pager" extra, sent back as both "to" and "type" whenever this screen
	 * returns to LotteryJCZQDActivity.
	 */
	private int type = -1;
	private int selectedNum = 0;

	/**
	 * Two fixed decimals for bonus display, for example 7.5 prints as "7.50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Single pass size passed to CombineUtil and QuicksortUtil and used as the minimum number of
	 * picked matches in addItem; with "1" every picked match is its own single bet.
	 */
	private String[] money = { "1" };
	private String code;
	private String termNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: findViewById creates the adapter and list that initView fills, and the
		// popup's adapter needs the pass list that initView has already seeded.
		setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The progress dialog field is null only when no request is in flight, so returning here
		// after a finished or abandoned submission re-enables the pay button.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {

		// Built for every click but only used by the branches that go back to the match list.
		Intent intent = new Intent(BettingZQDRSPFActivity.this, LotteryJCZQDActivity.class);
		int beishu = 1;

		switch (v.getId()) {
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// The clicked view is the delete icon itself; its tag is the item that onItemChanged
			// attached to this row.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZQRSPFItem item = (ZQRSPFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_RSPF_ITEM_LIST.remove(item);
			textTermNumber.setText("" + Utils.ZQ_RSPF_ITEM_LIST.size());
			// Removing a match resets the chosen pass types and the footer totals before they are
			// recomputed from what is left.
			clearData();
			if (Utils.ZQ_RSPF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		case R.id.include_footer_optimize: // 优化 按钮
			putOptimize();
			break;
		case R.id.include_footer_pay: // 支付按钮
			putBetting();
			break;
		case R.id.include_multiple_add: // 增加倍数
			// An empty field counts as 0, so pressing plus on an empty field gives 1.
			beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			beishu++;
			// setText fires the TextWatcher, which sets betMultiple before the next lines run;
			// with 3 bets and the field going from 2 to 3, betMoney becomes 3 * 3 * 2 = 18.
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut: // 减少倍数
			beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			// The multiple never goes below 0; reaching 0 makes the watcher zero the money and
			// bonus texts.
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText("" + beishu);
				textMultiple.setText("" + beishu);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_optional_match: // 添加赛事
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();

			break;
		case R.id.betting_item_footer_clear:

			showDialog();

			break;
		case R.id.include_bet_way: // 投注-玩法

			// Counts matches that have at least one outcome picked; the popup only opens when
			// there is one or more.
			int length = 0;
			List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZQRSPFItem sfItem = items.get(i);
				ArrayList<String> list = sfItem.getOdd_select();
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
			} else {
				pass.clear();
				// The count is capped at 8 before it is stored for the pass grid.
				if (length > 8)
					length = 8;
				pass.add(length + 1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final ZQRSPFItem item = (ZQRSPFItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		// Fetches odds for the match identified by codes[16]; row 1 of the result holds the win,
		// draw and lose odds, in that order, used for both display and odd_sp.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_zq_bet_rspf, parent, false);
		// 分割线
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.VISIBLE);
		}

		final TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		final TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		final TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);

		// The clear button belongs to the activity layout, not the row, so every row rebind sets
		// the same listener on it again.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		// 赔率
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(1)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(1)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(1)[2]);

		// 让球
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
			rangNum.setText("(" + codes[5] + ")");
		}

		// Selected outcomes use the "After" colouring with a red background, unselected ones the
		// "Before" colouring with a bordered white background.
		if (item.isOdd_home_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(1)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(1)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_draw_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ", lists.get(1)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(1)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ", lists.get(1)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(1)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		// 选中逻辑
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});

		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("1");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("1", NumberUtil.convertToDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});

		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});

		return view;
	}

	/**
	 * Keeps Utils.ZQ_RSPF_ITEM_LIST holding exactly the items that have an outcome picked, without
	 * duplicates, then refreshes totals and rows.
	 */
	private void addItem(ZQRSPFItem item) {
		if (item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select()) {
			if (!Utils.ZQ_RSPF_ITEM_LIST.contains(item)) {
				Utils.ZQ_RSPF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.ZQ_RSPF_ITEM_LIST.contains(item)) {
				Utils.ZQ_RSPF_ITEM_LIST.remove(item);
			}
		}

		// With money[0] equal to "1", only an empty selection list clears the footer; otherwise
		// totals are recomputed from the current picks.
		if (Utils.ZQ_RSPF_ITEM_LIST.size() < Integer.parseInt(money[0])) {
			clearData();
		} else {
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * 初始
	 * 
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

		// footer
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

		// The protocol view is added as a list footer and hidden once the last match is deleted.
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new BettingDCJCAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button is wired but kept invisible, so putOptimize is not reachable from
		// the visible layout.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {

		Intent intent = this.getIntent();


		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		textBetWay.setText("单关");

		// This page offers only the single-match pass, so the bet-way selector is disabled and its
		// arrow icon removed.
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);

		textTermNumber.setText("" + Utils.ZQ_RSPF_ITEM_LIST.size());
		
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		
		termNumber = intent.getStringExtra("term");
		// Defaults to 6 when the caller sends no page index.
		type = intent.getIntExtra("pager", 6);
		
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		// Seeds the pass list with the match count, capped at 8.
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}

		// Copies every match from the shared selection list into the adapter; rows deleted later
		// are removed from both.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// Empty text or 0 sets the multiple to 0 and blanks money and bonus but leaves the
				// bet count.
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

		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all text on touch lets a new multiple replace the old one; returning
				// false still lets the EditText handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

		// Computes the initial totals from whatever selections already exist.
		sumMoney(getArr());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A first back press asks for confirmation instead of leaving; repeats from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Creates the dialog lazily; load being non-null is what onResume treats as a request in
	 * progress.
	 */
	private void startProgressDialog() {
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

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup layout holds the pass-type grid plus confirm and cancel buttons.
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);

		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);

		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();

				// Tapping a cell toggles its pass type in map and swaps the cell background to
				// match; nothing is applied until the confirm button is pressed.
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				} else {
					map.put(value, tag);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty result means no pass type is chosen, so the bet-way text asks for one
				// and totals are zeroed; putBetting and its siblings refuse to continue while that
				// text is shown.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					// 计算注数、奖金，总金额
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

		gridview.measure(0, 0);

		pw.setWidth(width);
		pw.setHeight(height);

		// A null background together with outside-touchable is the combination used here so
		// touches outside close the popup.
		pw.setBackgroundDrawable(null);

		pw.setOutsideTouchable(true);

	}

	/**
	 * Builds one slot per shared-list item holding its number of picked outcomes, for example
	 * picks of 2, none and 1 give [2, 0, 1], and sets selectedNum to the total, 3 here.
	 */
	private int[] getArr() {
		selectedNum = 0;
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZQRSPFItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				int size = item.getOdd_select().size();
				arr[i] = list.size();
				selectedNum += size;
			}
		}
		return arr;
	}

	/**
	 * Joins the tags of the chosen pass types in a fixed order from single up to 8-in-1,
	 * regardless of the order they were tapped.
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

		// Drops the trailing comma; with nothing chosen the result is the empty string.
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Builds the display text for the chosen pass types and, in parallel, sBuffer1 with their pass
	 * numbers; choosing single and 3-in-1 gives "单关,3串1" and "1,3".
	 */
	private String getKeyValue() {
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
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
	 * Bet count comes from CombineUtil over the pass sizes and per-match pick counts; bonus bounds
	 * come from the odds arrays. Money and bonus shown are scaled by the multiple and by 2, so 4
	 * bets at multiple 5 give 40.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);
		// 计算最大最小奖金
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());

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
	 * Walks the adapter's rows rather than the shared list and keeps one array of odds per row
	 * with any pick; rows without picks are skipped, so array positions do not line up with row
	 * positions.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ZQRSPFItem item = (ZQRSPFItem) adapter.getItem(i);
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

	/**
	 * 清空提示框
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.ZQ_RSPF_ITEM_LIST.clear();
					BettingZQDRSPFActivity.this.finish();

					allDialog.cancel();
					Intent intent = new Intent(BettingZQDRSPFActivity.this, LotteryJCZQDActivity.class);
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

	/**
	 * Runs on a worker thread started by handler message 1 and reports back only through the
	 * handler: a result whose status is null goes to 6, any other result, a null result or an
	 * exception goes to 2, and no network goes to 21.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber,
							code, "" + betMoney, "" + betMultiple, "2", "159", "", "", "1", "", "", "", "", "", "", "",
							"", "", "", "", "0", "" + betMoney, "" + betMoney, "android");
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

	/**
	 * Builds the purchase code from each picked match's codes[0] and its outcome keys, then the
	 * pass string; matches A with picks 3 and 1 and B with pick 0 under "1*1" give
	 * "RSPF|A=3/1,B=0|1*1". Returns how many matches had picks and opens the progress dialog,
	 * which callers must close on failure.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("RSPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZQRSPFItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[0] + "=");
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

	/**
	 * Same as readCode but uses codes[1] for each match and leaves out the pass suffix; this is
	 * the form handed to the bonus optimisation screen.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("RSPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZQRSPFItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[1] + "=");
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
	 * Resets pass choices, bet way, bet count and money, while the multiple text is kept and
	 * copied back into the footer.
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 启动线程去操作接口，发起投注请求
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				
				// Sends the returned status, or an empty string when there is no result, through
				// another phoneBuy call on its own thread; nothing waits for it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, "" + betMoney,
								"" + betMultiple, "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",
								"" + betMoney, "" + betMoney, "android", obj != null ? obj.getStatus() : "");
					}
				}).start();	
				
				if (obj != null) {
					// "_0000" opens the success screen with the term, balance and caijin from the
					// result, then clears the shared selection and closes this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_RSPF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// Shortfall is the bet money minus balance plus caijin, with empty
							// values read as 0; betting 20 with balance 5 and caijin 3 shows 12.00
							// in the recharge dialog.
							double distance = Double.parseDouble(betMoney
									+ ""
									+ "")
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u
											.getBalance())
											+ Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),
									BettingZQDRSPFActivity.this);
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
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;

			}
		}
	};

	/**
	 * 支付
	 */
	private void putBetting() {
		// Without a logged-in user name it opens the login screen and stops here.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 跳转登录页面
			Intent personIntent = new Intent(BettingZQDRSPFActivity.this, YTheLoginActivity.class);
			personIntent.putExtra("bundle", bundle);
			startActivity(personIntent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}

		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// The multiple must parse as an integer from 1 to BettingUtils.MAX_MULTIPLE.
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}

		// 计算竞彩胜平负注码
		int len = readCode();
		if (len < 1) {
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling pay blocks a second submission until the handler or onResume enables it again.
		imgPay.setEnabled(false);

		handler.sendEmptyMessage(1);
	}

	/**
	 * 合买
	 */
	private void putHeiMai() {
		// Runs the same login, bet-way and multiple checks as putBetting, adds a money cap, then
		// passes the code string, term, money and multiple to the group-buy screen instead of
		// buying here.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 跳转登录页面
			Intent personIntent = new Intent(BettingZQDRSPFActivity.this, YTheLoginActivity.class);
			personIntent.putExtra("bundle", bundle);
			startActivity(personIntent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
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

		// The dialog is closed just below, so onResume re-enables pay when the user comes back
		// from the group-buy screen.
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

	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		// Applies the same checks as putBetting, then sends the readBounsCode form of the picks to
		// the bonus optimisation screen and closes this one.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			// 跳转登录页面
			Intent personIntent = new Intent(BettingZQDRSPFActivity.this, YTheLoginActivity.class);
			personIntent.putExtra("bundle", bundle);
			startActivity(personIntent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			return;
		}

		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// sBuffer1 holds the pass numbers from getKeyValue; more than one entry is rejected here,
		// and the single entry is passed on as "num".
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

		// This path allows up to 999999 in money, unlike the 200000 cap on group buy.
		if (betMoney > 999999) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}

		int len = readBounsCode();
		if (len < 1) {
			stopProgressDialog();
			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(ctxt, BettingBounsActivity.class);
		intent.putExtra("playtype", 72);
		intent.putExtra("codes", code.toString());
		// Total bet units are multiple times bet count, for example 2 and 6 give "12".
		intent.putExtra("tnum", "" + betMultiple * betNumber);
		intent.putExtra("num", money[0]);
		intent.putExtra("term", termNumber);
		stopProgressDialog();
		startActivity(intent);

		finish();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 点击输入框以外的区域时隐藏软键盘
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			handled = super.dispatchTouchEvent(ev);
		} else {
			handled = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 焦点在输入框上且触点落在输入框之外时返回 true
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Uses the view's window coordinates; the bounds are strict, so a view at left 100 that is
		// 50 wide treats x = 100 or x = 150 as outside and hides the keyboard.
		boolean hide = false;
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom)) {
				hide = true;
			}
		}
		return hide;
	}

}
