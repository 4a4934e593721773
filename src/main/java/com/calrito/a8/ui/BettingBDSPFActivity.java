/*
 * Lets the user review the matches held in the shared Utils.BD_SPF_ITEM_LIST and toggle up to
 * three result picks per match. The user chooses pass types in a popup grid and a bet multiple,
 * and the screen shows the bet count, cost and bonus range, then submits, starts a joint buy or
 * opens bonus optimisation. The chosen pass types live in map, which is shared with PassAdapter,
 * and each recalculation runs getValue, then getKeyValue (which fills sBuffer1), then
 * sumMoney(getArr()). Submission builds a code string, calls service.phoneBuy on a worker thread
 * and routes the outcome back through handler.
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
import android.text.Spanned;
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
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingDCJCAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.BdSPFItem;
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
import com.calrito.a8.view.NoScrollListView;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity for the win/draw/lose bet slip, and the adapter's row factory through IAdapterChange.
 * It is also the click listener for most views and the popup's dismiss listener, so it can hide
 * the mask layer.
 */
@SuppressLint("HandlerLeak")
public class BettingBDSPFActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {

	/**
	 * Runs the blocking phoneBuy call; it is only invoked from worker threads started by handler
	 * or inside its case 2.
	 */
	private IPublicService		service			= new PublicService();
	private DeleteAllDialog		allDialog;
	private GridView			gridview;
	/**
	 * Adapter for the pass-type grid, built with the same pass list and map as this activity, so
	 * clearing or filling them here changes what the grid shows after notifyDataSetChanged.
	 */
	private PassAdapter			pAdapter;
	private PopupWindow			pw;
	private Button				ok, no;
	private View				btnOptionalMatch, footerView, viewMaskLayer;
	private ImageView			imgBack, imgOptimize;
	private TextView			imgPay, textBetWay, textTitle, textTermNumber, textStopTime;
	private BettingDCJCAdapter	adapter;
	private Button				btnMultipleAdd, btnMultipleCut;
	private EditText			editTextMultiple;
	private NoScrollListView	listView;
	private TextView			textMoney, textNumber, textMultiple, textBonus, textHeMai;
	/**
	 * betMoney is always recomputed as betNumber * betMultiple * 2; for example, 6 bets at
	 * multiple 3 give 36.
	 */
	private int					betNumber						= 0, betMoney = 0, betMultiple = 1;	// 注数,投注金额,倍数
	/**
	 * Highest and lowest raw bonus from QuicksortUtil, shown after scaling by betMultiple * 2 *
	 * 0.65; MinBonus 3.0 at multiple 1 displays 3.90.
	 */
	private double				MaxBonus							= 0;
	private double				MinBonus							= 0;
	/**
	 * Non-null only while the progress dialog is showing; stopProgressDialog resets it to null,
	 * and onResume and other code rely on that to tell whether a request is in flight.
	 */
	private CustomProgressLoad	load;
	/**
	 * Usually holds a single pass size, such as 3 for "3串1"; the bet-way click instead stores the
	 * selected match count plus one for the grid.
	 */
	private List<Integer>		pass								= new LinkedList<Integer>();
	/**
	 * Selected pass types, keyed by grid label such as "3串1" with its tag such as "3*1"; "单关" maps
	 * to "1*1".
	 */
	private HashMap<String, String>	map								= new HashMap<String, String>();
	/**
	 * Comma-separated pass sizes built by getKeyValue, or null after clearData; sumMoney and
	 * putOptimize split it, so they must run only after getKeyValue has set it.
	 */
	private StringBuffer		sBuffer1							= null;
	/**
	 * value is the pass-type string appended to the submitted code; code is the last string built
	 * by readCode or readBounsCode.
	 */
	private String				value								= "", code;
	/**
	 * Value of the "pager" extra, sent back as both "to" and "type" when returning to
	 * LotteryBJDCActivity.
	 */
	private int					type								= -1;
	private String				termNumber;
	private int					selectedNum							= 0;
	/**
	 * Pattern "#.00" has no digit before the point, so 0 formats as ".00", which is why the row
	 * code swaps that result for "0.00".
	 */
	private DecimalFormat		df										= new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);

		// Views must be bound and the adapter set before initView fills them, and pAdapter is
		// created last because it needs the pass and map that initView prepares.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the pay button when returning to the screen, unless a progress dialog still
		// marks a request in flight.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	public void onClick(View v) {
		// Built up front because both the back and optional-match buttons use it to return to the
		// match list.
		Intent intent = new Intent(BettingBDSPFActivity.this, LotteryBJDCActivity.class);
		switch (v.getId()) {
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_bet_way:
			// 隐藏键盘
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard taken from the currently focused view before the popup
			// covers the screen.
			imm1.hideSoftInputFromWindow(BettingBDSPFActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			int length = 0;
			List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
			// Counts only matches with at least one pick; a match kept in the list with no picks
			// does not count.
			for (int i = 0; i < items.size(); i++) {
				BdSPFItem spfItem = items.get(i);
				ArrayList<String> list = spfItem.getOdd_select();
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
				// pass is shared with pAdapter; for example, 3 selected matches store 4, and more
				// than 15 are capped so that 16 is stored.
				pass.clear();
				if (length > 15) {
					length = 15;
				}
				pass.add(length + 1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				// The mask is hidden again in onDismiss whichever way the popup closes.
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;

		case R.id.include_footer_optimize:
			putOptimize();
			break;

		case R.id.include_multiple_add: // 倍数
			// An empty field counts as 0, so one press of plus sets the multiple to 1; the text
			// change also fires the TextWatcher, which recomputes betMultiple and the totals.
			int beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			editTextMultiple.setText("" + (beishu + 1));
			textMultiple.setText("" + (beishu + 1));
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
			break;

		case R.id.include_multiple_cut:
			int beishu1 = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			// Minus does nothing at 0, so the field never goes negative through this button.
			if (beishu1 > 0) {
				editTextMultiple.setText("" + (beishu1 - 1));
				textMultiple.setText("" + (beishu1 - 1));
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
			}
			break;

		case R.id.betting_item_footer_clear: // 全部清除
			showDialog();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:// 合买
			putHeiMai();
			break;
		case R.id.betting_item_delete:// 删除
			// v is the delete icon itself; its tag holds the row's BdSPFItem, set in
			// onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdSPFItem item = (BdSPFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// Removes the match from both the adapter and the shared list, so the stake no longer
			// includes it.
			Utils.BD_SPF_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.BD_SPF_ITEM_LIST.size() + "");
			// Resets the pass choice, then rebuilds the default of N串1 with N = min(remaining
			// matches, 15), for example 4 matches left gives "4串1".
			clearData();
			// 总投注方式显示
			if (Utils.BD_SPF_ITEM_LIST.size() > 0) {
				if (Utils.BD_SPF_ITEM_LIST.size() > 15) {
					pass.add(15);
				} else {
					pass.add(Utils.BD_SPF_ITEM_LIST.size());
				}
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			if (Utils.BD_SPF_ITEM_LIST.size() == 0) {
				// With no matches left, the protocol footer under the list is hidden.
				footerView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	// 生成投注列表的条目视图
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final BdSPFItem item = (BdSPFItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		final String[] sps = item.getSps();
		convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_bd_bet_spf, parent, false);
		if (position == 0) {
			// Hides the divider only on the first row.
			ViewHolderUtil.get(convertView, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(convertView, R.id.home_team_name); //主队
		TextView awayTrem = ViewHolderUtil.get(convertView, R.id.away_team_name); //客队
		TextView oddHome = ViewHolderUtil.get(convertView, R.id.odd_home); //主赔率
		TextView oddDraw = ViewHolderUtil.get(convertView, R.id.odd_draw);
		TextView oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);
		TextView rangNum = ViewHolderUtil.get(convertView, R.id.rang_num); //让球数
		ImageView itmeDelete = ViewHolderUtil.get(convertView, R.id.betting_item_delete); //删除
		ImageView itmeBack = ViewHolderUtil.get(convertView, R.id.betting_item_back);
		// Found on the activity rather than the row, so each row rebinds the same footer clear
		// button.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// codes[3] and codes[4] hold the home and away team names and may contain HTML.
		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		String oddHomePoint = "";
		String oddAwayPoint = "";
		String oddDrawPoint = "";

		// sps[0], sps[1] and sps[2] are the odds for 胜, 平 and 负; for example, "2.5" shows as
		// "2.50" and "0" shows as "0.00".
		if (df.format(Double.parseDouble(sps[0])).equals(".00")) {
			oddHomePoint = "0.00";
		} else {
			oddHomePoint = df.format(Double.parseDouble(sps[0]));
		}

		if (df.format(Double.parseDouble(sps[1])).equals(".00")) {
			oddAwayPoint = "0.00";
		} else {
			oddAwayPoint = df.format(Double.parseDouble(sps[1]));
		}

		if (df.format(Double.parseDouble(sps[2])).equals(".00")) {
			oddDrawPoint = "0.00";
		} else {
			oddDrawPoint = df.format(Double.parseDouble(sps[2]));
		}
		// A positive codes[5] is shown in rangqiu_r colour as "(+1)", a negative one in rangqiu_g
		// as "(-1)", and zero leaves the field empty.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
			rangNum.setText("(" + codes[5] + ")");
		}
		// A selected pick shows red with a single-line label; an unselected pick shows a grey odds
		// value on a second line.
		if (item.isOdd_home_select()) {
			oddHome.setText("胜 " + oddHomePoint);
			oddHome.setTextColor(Color.WHITE);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Spanned spanned = Html.fromHtml("胜 <br><font color='#666666'>" + oddHomePoint + "<font>");
			oddHome.setText(spanned);
			oddHome.setTextColor(getResources().getColor(R.color.common_label_color));
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_select()) {
			oddAway.setText("平 " + oddAwayPoint);
			oddAway.setTextColor(Color.WHITE);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Spanned spanned = Html.fromHtml("平 <br><font color='#666666'>" + oddAwayPoint + "<font>");
			oddAway.setText(spanned);
			oddAway.setTextColor(getResources().getColor(R.color.common_label_color));
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setText("负 " + oddDrawPoint);
			oddDraw.setTextColor(Color.WHITE);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Spanned spanned = Html.fromHtml("负 <br><font color='#666666'>" + oddDrawPoint + "<font>");
			oddDraw.setText(spanned);
			oddDraw.setTextColor(getResources().getColor(R.color.common_label_color));
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		// 胜
		oddHome.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}
				// addItem syncs the shared list and recalculates totals; the adapter refresh
				// redraws this row with its new state.
				addItem(item);
			}
		});
		// 平
		oddAway.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("1");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("1", NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
		// 负
		oddDraw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[2]));
				}
				addItem(item);
			}
		});
		return convertView;
	}

	/**
	 * Puts the item into the shared list if it has any pick and removes it if it has none, then
	 * resets the pass choice to the default and recomputes the totals.
	 */
	private void addItem(BdSPFItem item) {
		if (item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select()) {
			if (!Utils.BD_SPF_ITEM_LIST.contains(item)) {
				Utils.BD_SPF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.BD_SPF_ITEM_LIST.contains(item)) {
				Utils.BD_SPF_ITEM_LIST.remove(item);
			}
		}
		if (sBuffer1 != null) {
			String[] num = sBuffer1.toString().split(",");
			// Compares the match count with the last pass size in sBuffer1; for example, "2,3"
			// with only 2 matches left clears the data.
			if (Utils.BD_SPF_ITEM_LIST.size() < Integer.parseInt(num[num.length - 1])) {
				clearData();
			} else {
				sumMoney(getArr());
			}
		}

		// Always clears the pass choice, so any pass type picked in the popup falls back to the
		// single default N串1.
		clearData();
		if (Utils.BD_SPF_ITEM_LIST.size() > 0) {
			// Default pass is min(matches, 15); a single match uses "单关" instead of "1串1".
			if (Utils.BD_SPF_ITEM_LIST.size() > 15) {
				pass.add(15);
			} else {
				pass.add(Utils.BD_SPF_ITEM_LIST.size());
			}
			if (pass.get(0) == 1) {
				map.put("单关", "1*1");
			} else {
				map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
			}
			// Order matters: getKeyValue sets sBuffer1, which sumMoney reads.
			value = getValue();
			textBetWay.setText(getKeyValue());
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds views and wires listeners; listView must get its footer before setAdapter is called.
	 */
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
		listView = (NoScrollListView) findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new BettingDCJCAdapter(BettingBDSPFActivity.this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);

		textBetWay.setOnClickListener(this);

		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button is hidden but still has a click listener.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("北京单场");
		textHeMai.setText("发起合买");
		// Shows how many matches were carried over in the shared list.
		textTermNumber.setText(Utils.BD_SPF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		termNumber = intent.getStringExtra("term");
		// type is taken from the "pager" extra and defaults to 0.
		type = intent.getIntExtra("pager", 0);
		List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
		// Pass size defaults to the number of matches, capped at 15.
		if (items.size() > 15) {
			pass.add(15);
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
			map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
		}
		value = getValue();
		textBetWay.setText(getKeyValue());
		// Computes the initial bet count, cost and bonus range for the default pass type.
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// An empty or zero field sets betMultiple to 0 and zeroes the money and bonus
				// labels without changing betNumber.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Values over BettingUtils.MAX_MULTIPLE set betMultiple to the maximum,
					// replace the text with a string resource (which fires this watcher again) and
					// show a hint.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation("" + betNumber));
						textMoney.setText(Utils.getScientificNotation("" + betMoney));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
								+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Selects all digits on touch, so typing replaces the old multiple; returning false lets
		// the normal touch handling continue.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the clear-all confirmation instead of leaving; repeated key
		// events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Reuses the dialog while load is non-null, so repeated calls do not stack dialogs.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(BettingBDSPFActivity.this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * Builds the pass-type popup from two string arrays, names and types, shared with pAdapter
	 * through the pass list and map.
	 */
	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// 数据源
		String[] names = getResources().getStringArray(R.array.lottery_bd_spf_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_spf_pass_types_list);

		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell's text becomes the map key and its tag becomes the map value, so
				// tapping twice removes the entry again.
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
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
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK recomputes from whatever pass types are now in map; with none selected, the
				// labels fall back to the required placeholder and zero totals.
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
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// The popup has focus (the constructor's last argument) and closes on an outside touch;
		// any dismissal calls onDismiss.
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Returns the number of picks per match in shared-list order, with 0 for a match that has
	 * none, and totals them in selectedNum; for example, picks of {3,1} and {0} give [2,1] and 3.
	 */
	private int[] getArr() {
		selectedNum = 0;
		List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSPFItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				int sellist = item.getOdd_select().size();
				arr[i] = list.size();
				selectedNum += sellist;
			}
		}
		return arr;
	}

	/**
	 * Concatenates the map values for the listed pass types through BettingUtils.appendValue; this
	 * string is appended to the submitted code.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1", "14串1", "15串1");
		return buffer.toString();
	}

	/**
	 * Rebuilds sBuffer1 as pass sizes ("1," for 单关, then the N串1 types that
	 * BettingUtils.appendBetway adds) and returns the display label built by showBetway.
	 */
	private String getKeyValue() {
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1", "14串1", "15串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1", "14串1", "15串1");
		return buffer.toString();
	}

	/**
	 * Requires sBuffer1 to be non-null; the bet count comes from CombineUtil.getAllSum with the
	 * pass sizes and the per-match pick counts, and the bonus range is only updated when at least
	 * one pass size is present.
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			// 奖金计算
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
		}
		betNumber = sum;
		// For example, 2 bets at multiple 5 cost 20.
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation("" + betNumber));
		textMoney.setText(Utils.getScientificNotation("" + betMoney));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Collects the odds of the picked results for each adapter row with picks, in map iteration
	 * order, for the bonus range calculation.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdSPFItem item = (BdSPFItem) adapter.getItem(i);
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
	 * Confirm clears the shared match list and closes the screen; cancel only closes the dialog,
	 * and neither a tap outside nor back closes it.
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
					Utils.BD_SPF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Starts the progress dialog and builds code as "SPF|" + codes[1] + "=" + picks joined by "/",
	 * with matches separated by ",", then "|" + value; for example, "SPF|12=3/1,13=0|" followed by
	 * value. Returns how many matches had picks.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSPFItem item = items.get(i);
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
				// Removes the trailing "/" after the last pick of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Same format as readCode but without the "|value" suffix, because bonus optimisation receives
	 * the pass size separately.
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSPFItem item = items.get(i);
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
	 * Runs on a worker thread: without network it posts 21; a null result, an exception or a
	 * result with a null status posts 6; otherwise it posts 2 with the result in msg.obj.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "bd", termNumber, code, "" + betMoney, "" + betMultiple, "2", "159",
							"", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", "" + betMoney, "" + betMoney, "android");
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
	 * Without a logged-in username it opens the login screen; otherwise it needs a chosen pass
	 * type, a multiple from 1 to MAX_MULTIPLE and at least one picked match before sending message
	 * 1.
	 */
	private void putBetting() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0
						&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Pay stays disabled until handler case 2, 6 or 21, or onResume with no
						// dialog, enables it again.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				} else {
					Toast.makeText(BettingBDSPFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingBDSPFActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * Same checks as putBetting plus a 200000 cost limit, then passes the built code, term, money
	 * and multiple to BettingHeMaiActivity instead of buying directly.
	 */
	private void putHeiMai() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0
						&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
					if (betMoney > 200000) {
						Toast.makeText(BettingBDSPFActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
							return;
						} else {
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "bd");
							intent.putExtra("term", termNumber);
							intent.putExtra("money", betMoney);
							intent.putExtra("multiple", betMultiple);
							stopProgressDialog();
							startActivity(intent);

						}
					}
				} else {
					Toast.makeText(BettingBDSPFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingBDSPFActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Bonus optimisation accepts only one pass size; "2,3" splits into two entries and
				// is rejected.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else {
					if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0
							&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
						if (betMoney > 999999) {
							Toast.makeText(BettingBDSPFActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						} else {

							int len = readBounsCode();
							if (len < 1) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
								return;
							} else {
								Intent intent = new Intent(ctxt, BettingBounsActivity.class);
								intent.putExtra("playtype", 85);
								intent.putExtra("codes", code.toString());
								// tnum is betMultiple * betNumber, for example 3 bets at multiple
								// 2 give "6"; num is the single pass size.
								intent.putExtra("tnum", "" + betMultiple * betNumber);
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
								stopProgressDialog();
								startActivity(intent);
								finish();
							}
						}
					} else {
						Toast.makeText(BettingBDSPFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingBDSPFActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * Runs on the main thread: case 1 starts the buy thread, case 2 handles the result, and cases
	 * 6 and 21 report errors; every path except case 1 stops the dialog and re-enables pay.
	 */
	private Handler	handler	= new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								Thread t = new Thread(runnable);
								t.start();
								break;
							case 2: {
								final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
								stopProgressDialog();
								new Thread(new Runnable() {

									@Override
									public void run() {

										// Calls phoneBuy again on another thread with the returned
										// status as an extra last argument, and does not wait for
										// the result.
										service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "bd", termNumber, code, "" + betMoney, "" + betMultiple, "2", "159", "",
												"", "1", "", "", "", "", "", "", "", "", "", "", "", "0", "" + betMoney, "" + betMoney, "android",
												obj != null ? obj.getStatus() : "");
									}
								}).start();
								if (obj != null) {
									// "_0000" opens BuySuccessActivity, clears the shared list and
									// finishes; "_0002" opens the recharge dialog; any other
									// status shows the server message.
									if (obj.getStatus().equals("_0000")) {
										Intent intent = new Intent();
										intent.putExtra("type", "北京单场");
										intent.putExtra("term", obj.getTerm());
										intent.putExtra("money", obj.getBalance());
										intent.putExtra("caijin", obj.getCaijin());
										intent.setClass(ctxt, BuySuccessActivity.class);
										startActivity(intent);
										Utils.BD_SPF_ITEM_LIST.clear();
										finish();
									} else if (obj.getStatus().equals("_0002")) {
										try {
											// Shortfall is the cost minus balance plus caijin,
											// with empty values read as 0; for example, cost 100
											// with 30 and 20 gives "50.00".
											double distance = betMoney
													- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance())
															+ Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
											DecimalFormat df = new DecimalFormat("######0.00");
											Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingBDSPFActivity.this);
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
							default:
								break;
							}
						}
					};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, hides the keyboard when an EditText has focus and the touch falls
		// outside it, then dispatches normally.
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
		// Non-down events go to the window first and reach onTouchEvent only when no view consumes
		// them.
		return onTouchEvent(ev);
	}

	/**
	 * Uses the view's bounds in the window, with strict comparisons, so a touch exactly on an edge
	 * counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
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
		// Removes the mask layer shown with the pass popup.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
