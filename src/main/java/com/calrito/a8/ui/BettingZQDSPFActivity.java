/*
 * Shows the confirmation page for single-match football win/draw/lose bets. Each match already
 * chosen in the shared list Utils.ZQ_SPF_ITEM_LIST becomes a row whose three odds buttons toggle
 * selections. Every change goes through addItem into getArr and sumMoney, which refresh the bet
 * count, the cost and the bonus range. The multiple field's TextWatcher keeps betMultiple and the
 * totals in step with typed or +/- values. Paying builds a bet code with readCode, shows a
 * progress dialog and hands off to the Handler, which runs the purchase on a worker thread and
 * handles the returned status on the main thread; joint purchase and bonus optimisation pass the
 * code on to other activities instead.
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
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZQSPFItem;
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
import java.util.Map.Entry;

/**
 * 足球单选
 */
public class BettingZQDSPFActivity extends BaseActivity implements IAdapterChange,
		OnClickListener {
	private IPublicService service = new PublicService(); // service
	/**
	 * Bet count last computed by sumMoney; clearData resets it to 0.
	 */
	private int betNumber = 0; // 注数
	/**
	 * Cost as betNumber × betMultiple × 2, e.g. 3 bets at multiple 2 give 12.
	 */
	private int betMoney = 0; // 总钱数
	/**
	 * Follows the multiple field through its TextWatcher, which sets it to 0 when the field is
	 * empty or 0.
	 */
	private int betMultiple = 1; // 倍数
	/**
	 * Set by sumMoney from the selected odds; the shown range multiplies each bound by betMultiple
	 * and 2.
	 */
	private double maxBonus = 0; // 最大奖金
	private double minBonus = 0; // 最小奖金
	/**
	 * Handed to PassAdapter when the popup is built, so clearing or adding here changes the same
	 * list object that adapter received.
	 */
	private List<Integer> pass = new LinkedList<Integer>(); // 过关方式
	/**
	 * Pass choices from the popup grid: the key is the cell label such as 2串1 and the value is the
	 * cell's tag; getValue reads the values, getKeyValue the keys.
	 */
	private HashMap<String, String> map = new HashMap<String, String>(); // 存放投注的条件
	/**
	 * Pass counts written by getKeyValue, e.g. 1,3 for 单关 and 3串1; clearData nulls it and
	 * putOptimize splits it.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Bet string built by readCode or readBounsCode, then sent with a purchase or passed to the
	 * next activity.
	 */
	private String code; // 所选条件
	/**
	 * Appended after the last bar by readCode; starts as 1*1 and is replaced by getValue whenever
	 * the popup is confirmed, even when the result is empty.
	 */
	private String value = "1*1"; // 过关方式
	/**
	 * Read from the pager extra in initView and sent back as both to and type when returning to
	 * the match list.
	 */
	private int type = -1;

	private BettingDCJCAdapter adapter; // 适配器
	private GridView gridview; // 过关方式
	private ListView listView; // 对阵列表

	private TextView textTitle; // 头部标题
	private Button btnMultipleAdd; // 添加倍数
	private Button btnMultipleCut; // 添加减去
	private TextView textTermNumber; // 期号
	private TextView textBetWay; // 投注方式
	private TextView textBonus; // 奖金
	private TextView textNumber; // 注数
	private TextView textStopTime; // 截止时间
	private ImageView imgBack; // 返回
	private TextView imgPay; // 付款
	private ImageView imgOptimize; // 奖金优化
	private TextView textMoney; // 投资
	private TextView textMultiple; // 倍数
	private TextView textHeMai; // 合买
	private View footerView; // 协议
	private Button ok; // 过关方式ok
	private Button no; // 过关方式取消
	private EditText editTextMultiple; // 倍数键盘
	private PopupWindow pw; // 过关方式选择
	private View btnOptionalMatch; // 返回选择的比赛

	/**
	 * Total selections across all matches, recomputed by getArr.
	 */
	private int selectedNum = 0; // 选择数
	private PassAdapter pAdapter; // 投注方式

	private String termNumber;
	/**
	 * Two decimals for bonus text, e.g. 9 becomes 9.00.
	 */
	private DecimalFormat df = new DecimalFormat("#.00"); // 设置保留位数
	/**
	 * Non-null while the progress dialog is up; onResume relies on this to decide whether to
	 * re-enable pay.
	 */
	private CustomProgressLoad load;// 加载对话框
	/**
	 * Single pass count handed to CombineUtil and QuicksortUtil in sumMoney; addItem also compares
	 * the match count against it.
	 */
	private String[] money = { "1" };
	private DeleteAllDialog allDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById binds the views and creates the adapter that initView fills, so the two
		// must run in this order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		// Re-enables pay after returning from another screen, unless a purchase still has its
		// progress dialog up.
		super.onResume();
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button on the page and every row's delete icon lands here; the intent is built up
		// front but only the two return cases start it.
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		switch (v.getId()) {
		case R.id.betting_item_back: // 返回
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete: { // 删除所选比赛
			// The delete icon carries its row's ZQSPFItem as its tag, set in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZQSPFItem item = (ZQSPFItem) img.getTag();
			// The item is removed from both the adapter and the shared list so the rows and the
			// totals agree; the header then shows how many matches remain.
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_SPF_ITEM_LIST.remove(item);
			textTermNumber.setText("" + Utils.ZQ_SPF_ITEM_LIST.size());
			// Pass choices and totals are reset first; when no match is left the agreement footer
			// is hidden and nothing is recomputed.
			clearData();
			if (Utils.ZQ_SPF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
				break;
			}
			sumMoney(getArr());
			break;
		}
		case R.id.include_optional_match: // 返回选择的比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_back: // 清空
			showDialog();
			break;
		case R.id.tv_right: // 发起合买
			putHeiMai();
			break;
		case R.id.include_footer_pay: // 付款
			putBetting();
			break;
		case R.id.include_footer_optimize: // 优化
			putOptimize();
			break;
		case R.id.include_multiple_cut: // 倍数--
			// An empty field counts as 0, and the multiple never goes below 0.
			int beishu;
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			if (beishu > 0) {
				beishu--;
				sumMultiple(beishu);
			}
			break;
		case R.id.include_multiple_add: // 倍数++
			// An empty field counts as 0, so the first tap gives 1.
			int beishu1;
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu1 = 0;
			} else {
				beishu1 = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu1++;
			sumMultiple(beishu1);
			break;
		case R.id.betting_item_footer_clear: // 清空
			showDialog();
			break;
		case R.id.include_bet_way: // 投注方式
			// Counts the matches with at least one selection; if there are none, the popup is not
			// shown.
			int length = 0;
			List<ZQSPFItem> data = Utils.ZQ_SPF_ITEM_LIST;
			for (int i = 0; i < data.size(); i++) {
				ZQSPFItem sfItem = data.get(i);

				ArrayList<String> list = sfItem.getOdd_select();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(this.ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			if (pw.isShowing()) {
				pw.dismiss();

			} else {
				// Seeds pass with the count, capped at 8, plus one before showing: 3 matches give
				// [4] and 10 matches give [9].
				pass.clear();
				if (length > 8) {
					length = 8;
				}
				pass.add(length + 1);
				pAdapter.notifyDataSetChanged();
				View parent = this.getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		// Builds a new row for each position without reusing convertView. codes[3] and codes[4]
		// are team names rendered as HTML, and the first array returned for codes[16] holds the
		// home, draw and away odds in that order.
		final ZQSPFItem item = (ZQSPFItem) adapter.getItem(position);
		String[] codes = item.getCodes();

		List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[16]);

		View view = LayoutInflater.from(this.ctxt).inflate(
				R.layout.item_zq_bet_spf, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name); // 主队名称
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name); // 客队名称
		final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home); // 主队赔率
		final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw); // 平队赔率
		final TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away); // 客队赔率

		final ImageView itmeDelete = ViewHolderUtil.get(view,
				R.id.betting_item_delete); // 删除所选比赛结果
		// This button is looked up on the activity, not on the row, so its listener is set again
		// every time a row is built.
		final View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// 赔率数据
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);

		// 判断该条目是否选中---加载时判断
		if (item.isOdd_home_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		if (item.isOdd_draw_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		oddHome.setOnClickListener(new OnClickListener() {// 胜
					@Override
					public void onClick(View arg0) {

						// Outcome codes are 3 for a home win, 1 for a draw and 0 for an away win.
						// Each toggle keeps the flag, the select list and the odds map in step,
						// then addItem refreshes the shared list and the totals.
						if (item.isOdd_home_select()) {
							item.setOdd_home_select(false);
							item.getOdd_select().remove("3");
							item.getOdd_sp().remove("3");
						} else {
							item.setOdd_home_select(true);
							item.getOdd_select().add("3");
							item.getOdd_sp().put("3",NumberUtil.convertToDouble(lists.get(0)[0]));
						}
						addItem(item);

					}
				});
		oddDraw.setOnClickListener(new OnClickListener() {// 平
					@Override
					public void onClick(View arg0) {

						if (item.isOdd_draw_select()) {
							item.setOdd_draw_select(false);
							item.getOdd_select().remove("1");
							item.getOdd_sp().remove("1");
						} else {
							item.setOdd_draw_select(true);
							item.getOdd_select().add("1");
							item.getOdd_sp().put("1",NumberUtil.convertToDouble(lists.get(0)[1]));
						}
						addItem(item);
					}
				});
		oddAway.setOnClickListener(new OnClickListener() {// 负
					@Override
					public void onClick(View arg0) {

						if (item.isOdd_away_select()) {
							item.setOdd_away_select(false);
							item.getOdd_select().remove("0");
							item.getOdd_sp().remove("0");
						} else {
							item.setOdd_away_select(true);
							item.getOdd_select().add("0");
							item.getOdd_sp().put("0",NumberUtil.convertToDouble(lists.get(0)[2]));
						}
						addItem(item);
					}
				});
		return view;
	}

	private void addItem(final ZQSPFItem item) {
		// Keeps the shared list equal to the matches with any outcome selected: a match with none
		// is removed, one with some is added once. With fewer matches than money[0] the totals are
		// cleared, otherwise recomputed; e.g. clearing the last selection empties the list and
		// clears them.
		if (!item.isOdd_home_select() && !item.isOdd_draw_select() && !item.isOdd_away_select()) {
			if (Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
				Utils.ZQ_SPF_ITEM_LIST.remove(item);
			}
		} else {
			if (!Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
				Utils.ZQ_SPF_ITEM_LIST.add(item);
			}
		}

		if (Utils.ZQ_SPF_ITEM_LIST.size() < Integer.parseInt(money[0])) {
			clearData();
		} else {
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findViewById() {
		// 上方布局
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
		// The bet way is fixed to single, with its click and its trailing icon removed.
		textTitle.setText("竞彩足球");
		textHeMai.setText("发起合买");
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);// 设置不可点击
		textBetWay.setCompoundDrawables(null, null, null, null);// 去掉紧邻项目右侧的图片

		textTermNumber.setText("" + Utils.ZQ_SPF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// pager defaults to 6 when the extra is absent.
		type = intent.getIntExtra("pager", 6);

		List<ZQSPFItem> data = Utils.ZQ_SPF_ITEM_LIST;
		// pass starts with the match count, capped at 8.
		if (data.size() > 8) {
			pass.add(8);
		} else {
			pass.add(data.size());
		}
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				adapter.addItem(data.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Runs on every edit, including setText from the +/- buttons and from sumMultiple. A value
		// above BettingUtils.MAX_MULTIPLE caps betMultiple and resets the text, which fires this
		// watcher again. An empty or 0 value zeroes the multiple and the cost but leaves the bet
		// count.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String content = editTextMultiple.getText().toString();
				if (!content.equals("") && Integer.parseInt(content) != 0) {
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils
								.getScientificNotation("" + betNumber));
						textMoney.setText(Utils
								.getScientificNotation("" + betMoney));
						textBonus.setText(Utils.getScientificNotation(df
								.format(minBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(maxBonus * betMultiple * 2)));
					}
				} else {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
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
		// Selects all text on touch so a new number replaces the old one; returning false still
		// lets the EditText handle the touch.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		// Computes the totals for the matches chosen before this page opened.
		sumMoney(getArr());// 开始计算注数
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the clear dialog instead of leaving; repeated key events fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开启等待
	 */
	private void startProgressDialog() {
		// Reuses the dialog if one already exists.
		if (load == null) {
			load = CustomProgressLoad.createDialog(BettingZQDSPFActivity.this);
		}
		load.show();
	}

	/**
	 * 停止等待
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Nulling the field tells onResume and startProgressDialog that no dialog is up.
			load = null;
		}
	}

	/**
	 * 初识化popupWindow
	 */
	@SuppressWarnings("deprecation")
	private void iniPopupWindow() {
		// Grid names and types come from the lottery_bd_pass_types arrays; tapping a cell toggles
		// its label in map and switches its highlight.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) v.findViewById(R.id.gridview);
		ok = (Button) v.findViewById(R.id.ok);
		no = (Button) v.findViewById(R.id.no);
		String[] names = this.getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list); // 资源
		String[] types = this.getResources().getStringArray(
				R.array.lottery_bd_pass_types_list); // 资源
		pAdapter = new PassAdapter(this, names, types, pass, map); // 过关方式
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(v);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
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

				// An empty pass value sets the bet way to the required-choice text, which
				// putBetting, putHeiMai and putOptimize check by exact match.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");

					textNumber.setText("0");

					textMultiple
							.setText(editTextMultiple.getText());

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
		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	/**
	 * step 1 计算每场比赛选中的个数
	 */
	private int[] getArr() {
		// Returns how many outcomes each match in the shared list has selected, index for index,
		// and totals them in selectedNum. For example, selections [3,1] and [0] give {2,1} and 3;
		// a match with none stays 0.
		selectedNum = 0;
		List<ZQSPFItem> data = Utils.ZQ_SPF_ITEM_LIST;
		int[] arr0 = new int[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ZQSPFItem item = data.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				int lists1ize = item.getOdd_select().size();
				arr0[i] = list.size();
				selectedNum += lists1ize;
			}
		}
		return arr0;
	}

	/**
	 * step 2 得到投注方式的值
	 * 
	 * @return value 值
	 */
	private String getValue() {
		// Joins the tags of the chosen pass types in fixed order from 单关 to 8串1, whatever order
		// they were tapped in, and drops the trailing comma. With map {2串1→t2, 3串1→t3} it returns
		// t2,t3; an empty map gives an empty string.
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
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * step 2 过关方式选择 说明：多关过关方式
	 * 
	 * @return String 返回格式 单关,3串1 或 2串1,3串1
	 */
	private String getKeyValue() {
		// Returns the chosen labels in the same fixed order and fills sBuffer1 with their pass
		// counts: choosing 3串1 and then 单关 returns 单关,3串1 and sets sBuffer1 to 1,3.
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
	 * 修改--倍数加减
	 * 
	 * @param beishu
	 */
	private void sumMultiple(int beishu) {
		// Setting the field fires its TextWatcher first, which updates betMultiple and the totals,
		// so the lines below already see the new multiple.
		editTextMultiple.setText("" + beishu);
		textMultiple.setText("" + beishu);
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation("" + betNumber));
		textMoney.setText(Utils.getScientificNotation("" + betMoney));
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
				+ "~"
				+ Utils.getScientificNotation(df.format(maxBonus * beishu * 2)));
	}

	/**
	 * 计算总注数
	 * 
	 * @return number
	 */
	private int sumMoney(int[] arr) {

		// The bet count comes from CombineUtil.getAllSum over the per-match counts and money, and
		// the bonus bounds come from QuicksortUtil over the selected odds. The shown range is each
		// bound × betMultiple × 2, e.g. a minimum of 1.5 at multiple 3 shows 9.00. The returned
		// count is also stored in betNumber.
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(),
				Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
				+ "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation("" + betNumber));
		textMoney.setText(Utils.getScientificNotation("" + betMoney));
		textMultiple.setText(editTextMultiple.getText());// 每次加减需要刷新--可能在编辑中

		return sum;
	}

	/**
	 * 插入奖金参数
	 * @return
	 */
	private List<double[]> getListBonus() {
		// Makes one array per adapter row with odds picked, holding those odds in the map's
		// iteration order; rows with none are skipped. It reads the adapter rather than the shared
		// list, and the local map hides the field of the same name.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ZQSPFItem item = (ZQSPFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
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
	 * Runs on the worker thread started by message 1. Without network it posts 21. Otherwise it
	 * calls phoneBuy with the user, code, cost and multiple, posting 6 for a result with null
	 * status or for an exception, and 2 for anything else, including a null result.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service
							.phoneBuy(
									u.getUsername(),
									u.getUserpassword(),
									22,
									"jczq",
									termNumber,
									code,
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 投注开奖
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2: // 投注开奖
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// A second phoneBuy call with the same arguments plus the returned status runs on
				// its own thread; its result is not used.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22,
								"jczq",
								termNumber,
								code,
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
					// A non-null obj always has a non-null status here, because the runnable sends
					// null-status results to 6.
					if (obj.getStatus().equals("_0000")) {
						// On success, BuySuccessActivity gets the term, balance and caijin, and
						// the shared selection is cleared before this page closes.
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());// 返回余额
						intent.putExtra("caijin", obj.getCaijin()); // 返回彩金
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_SPF_ITEM_LIST.clear();
						finish();

					} else if (obj.getStatus().equals("_0002")) {

						try {
							// The shortfall is the cost minus balance plus caijin, with empty
							// values counting as 0: cost 20, balance 8 and caijin 2 give 10.00.
							double distance = betMoney
									- (Double.parseDouble(TextUtils
											.isEmpty(u.getBalance()) ? "0" : u
											.getBalance()) + Double
											.parseDouble(TextUtils.isEmpty(u
													.getCaijin()) ? "0" : u
													.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,
									u.getBalance(),
									u.getCaijin(),
									df.format(distance), BettingZQDSPFActivity.this);

						} catch (NumberFormatException e) {

							e.printStackTrace();
						}

					} else {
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
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;

			case 21: // 网络不可用
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * 显示清空dialog
	 */
	private void showDialog() {
		// A new dialog is built on each call and cannot be cancelled or closed by outside touches,
		// so the user must pick a button; confirming empties the shared list and returns to the
		// match list with type.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						case R.id.dialog_confirm:
							Utils.ZQ_SPF_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingZQDSPFActivity.this,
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

	/**
	 * 获得选择的条码
	 * 
	 * @return codes
	 */
	private int readCode() {
		// Starts the progress dialog, so callers must stop it on any path that never reaches the
		// handler. Builds SPF|, then id=outcomes for each match with selections, using codes[0] as
		// the id and / between outcomes, then | and value. For example, A with [3,1] and B with
		// [0] give SPF|A=3/1,B=0|1*1. A comma goes before every index but 0, and the return value
		// is the number of matches written.
		startProgressDialog();
		int len = 0;
		List<ZQSPFItem> data = Utils.ZQ_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("SPF|");

		int[] arr = new int[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ZQSPFItem item = data.get(i);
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
	 * 获得选择的奖金优化条码
	 * 
	 * @return codes
	 */
	private int readBounsCode() {
		// Works like readCode but uses codes[1] as the id and appends no pass value, e.g.
		// SPF|A=3/1,B=0.
		startProgressDialog();
		int len = 0;
		List<ZQSPFItem> data = Utils.ZQ_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("SPF|");

		int[] arr = new int[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ZQSPFItem item = data.get(i);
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
	 * 清空数据
	 */
	private void clearData() {
		// Drops the chosen pass types and zeroes the count and cost but keeps the multiple; the
		// bet way text goes back to single.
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
	 * 投注
	 */
	private void putBetting() {
		// Sends users without a username to login. Otherwise it checks the bet way and that the
		// multiple lies in 1..MAX_MULTIPLE before calling readCode. Pay stays disabled until the
		// handler re-enables it, so a second tap cannot start another purchase meanwhile.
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
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(this.ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT)
							.show();
				} else {
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 合买
	 */
	private void putHeiMai() {
		// Applies the same checks as putBetting plus a cost limit of 200000, then passes the code,
		// term, cost and multiple to BettingHeMaiActivity instead of buying here; pay is
		// re-enabled by onResume on return.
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
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(this.ctxt, "至少选择一场比赛",
								Toast.LENGTH_SHORT).show();
					} else {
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

	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		// Allows only one pass type, read from sBuffer1, and a cost of at most 999999. It then
		// sends the readBounsCode string, the bet count times the multiple, and that pass count to
		// BettingBounsActivity, and closes this page.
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

				// This local array hides the field money; a single choice such as 3 gives one
				// element.
				String[] money = sBuffer1.toString().split("\\,");

				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else {
					if (editTextMultiple.getText().toString().equals("")
							|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
							|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
						Toast.makeText(this, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							int len = readBounsCode();
							if (len < 1) {
								stopProgressDialog();
								Toast.makeText(this.ctxt, "至少选择一场比赛",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt,
										BettingBounsActivity.class);
								intent.putExtra("playtype", 90);
								intent.putExtra("codes", code.toString());
								intent.putExtra("tnum", "" + betMultiple
										* betNumber);
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused EditText the soft keyboard is hidden before normal
		// dispatch; other actions go to the window first and then to onTouchEvent.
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
		// True only when v is an EditText and the touch falls outside its bounds in window
		// coordinates, edges counting as outside; a null or non-EditText view gives false.
		if (v != null && (v instanceof EditText)) {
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
}
