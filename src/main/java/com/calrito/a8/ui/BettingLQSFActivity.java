/*
 * Shows the basketball win/lose bet slip built from the shared static list Utils.LQ_SF_ITEM_LIST
 * and lets the user toggle home-win ("3") and home-lose ("0") picks per match, choose pass types
 * in a popup and set a multiple. Each pick change goes through addItem to refreshPassAndMoney,
 * which rebuilds the pass-type map, the count string sBuffer1 and the bet count, money and bonus
 * range. getKeyValue fills sBuffer1, so it has to run before sumMoney. Submitting builds an
 * "SF|..." code string in readCode, then either posts it from a worker thread whose result returns
 * through the handler, or hands it to the group-buy or bonus-optimize screens. The fields map,
 * pass, sBuffer1, value, betNumber, betMultiple, MinBonus and MaxBonus are shared by every display
 * refresh.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.Map.Entry;

/**
 * 篮球胜负 界面
 */
public class BettingLQSFActivity extends BaseActivity implements
		IAdapterChange, OnClickListener, OnDismissListener {
	private TextView textPrompt;
	private TextView textTitle;
	private TextView imgPay;
	private ImageView imgBack;
	private ImageView imgOptimize;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private View btnOptionalMatch;
	private EditText editTextMultiple;
	private ListView listView;
	private View footerView;
	private TextView textHeMai;
	private TextView textBonus;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBetWay;

	private BettingJCLQAdapter adapter;
	private IPublicService service = new PublicService();
	/**
	 * Submission string built by readCode or readBounsCode, then sent by the worker thread or
	 * passed as the "codes" extra to another screen.
	 */
	private String code;
	private String termNumber;
	/**
	 * Bet count returned by CombineUtil for the chosen pass types; money is always betNumber ×
	 * betMultiple × 2, so 4 bets at multiple 3 cost 24.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;

	/**
	 * Extreme combined odds from QuicksortUtil over the chosen pass types; the shown range
	 * multiplies each by betMultiple and 2.
	 */
	private double MaxBonus = 0;
	private double MinBonus = 0;
	private PopupWindow pw;
	private Button ok, no;
	private String[] names, types;
	private PassAdapter pAdapter;
	private GridView gridview;
	/**
	 * Holds at most one number, the match count used by PassAdapter to decide which pass types to
	 * offer; it is cleared before each refill.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, mapping display text such as "3串1" to a tag such as "3*1"; filled by
	 * refreshPassAndMoney and toggled by popup grid clicks.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass counts built by getKeyValue and split by sumMoney and putOptimize;
	 * clearData sets it to null until getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue, appended after the last "|" of the code by readCode.
	 */
	private String value = "";
	/**
	 * The "pager" extra, sent back as both "to" and "type" when returning to match selection.
	 */
	private int type = -1;

	/**
	 * Non-null only while the progress dialog exists, which onResume uses to tell whether a
	 * submission is still running.
	 */
	private CustomProgressLoad load;

	private DeleteAllDialog allDialog;
	/**
	 * "#.00" has no integer digit, so 0.5 formats as ".50" and 12.345 as "12.35" (or "12.34" under
	 * the default half-even rounding).
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Dim layer shown while the pass-type popup is open and hidden again in onDismiss.
	 */
	private View viewMaskLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Order matters: findViewById creates the views and adapter that initView fills, and
		// iniPopupWindow builds pw, which the bet-way click needs.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null load means no submission is in progress, so the pay button disabled by putHeiMai
		// becomes usable again on return.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Built up front for the two cases that go back to the match list and close this screen.
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		switch (v.getId()) {
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_multiple_add:
			String addText = editTextMultiple.getText().toString();
			// Empty text counts as 0, so pressing add on an empty field gives 1. setText fires the
			// TextWatcher, which updates betMultiple and clamps at BettingUtils.MAX_MULTIPLE, so
			// the lines after it recompute the totals with the new multiple.
			int beishu = addText.equals("") ? 0 : Integer.parseInt(addText);
			beishu = beishu + 1;
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2)));
			break;
		case R.id.include_multiple_cut:
			String cutText = editTextMultiple.getText().toString();
			int intValue = cutText.equals("") ? 0 : Integer.parseInt(cutText);
			// Decrements only above zero; going from 1 to 0 makes the watcher set betMultiple to
			// 0, so money and bonus show zero.
			if (intValue > 0) {
				intValue = intValue - 1;
				editTextMultiple.setText("" + intValue);
				textMultiple.setText("" + intValue);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
						* betMultiple * 2))
						+ "~"
						+ Utils.getScientificNotation(df.format(MaxBonus
								* betMultiple * 2)));
			}
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// The delete icon's tag is the LqSFItem set in onItemChanged. It is removed from both
			// the adapter and the shared list, then the default pass and totals are rebuilt from
			// the remaining matches.
			ImageView img = (ImageView) v
					.findViewById(R.id.betting_item_delete);
			LqSFItem item = (LqSFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_SF_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
			refreshPassAndMoney(Utils.LQ_SF_ITEM_LIST);
			// The protocol footer is hidden once no matches are left.
			if (Utils.LQ_SF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:// 清空列表
			showDialog();
			break;
		case R.id.include_bet_way:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
			// Number of matches with at least one pick, capped at 8.
			int length = judgeBetWay(items);

			boolean isDg = isDanGuan(items);
			// The minimum comes from BettingUtils.minSelect and depends on whether every picked
			// match allows single-game betting.
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The bet-way control toggles the popup, closing it if it is already open.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pass.clear();
				// In single-game mode, pass gets length + 1 and the single-game name and type
				// arrays are used; otherwise it gets length and the normal arrays. The new
				// PassAdapter shares pass and map, so types that are already chosen stay marked.
				if (isDg) {
					pass.add(length + 1);
					names = getResources().getStringArray(
							R.array.lottery_bd_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_bd_pass_types_list);
				} else {
					pass.add(length);
					names = getResources().getStringArray(
							R.array.lottery_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_pass_types_list);
				}
				pAdapter = new PassAdapter(ctxt, names, types, pass, map);
				gridview.setAdapter(pAdapter);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		default:
			break;
		}

	}

	/**
	 * Counts items with a non-empty pick list, capping at 8, so 10 picked matches give 8.
	 */
	private int judgeBetWay(List<LqSFItem> items) {
		int length = 0;
		for (int i = 0; i < items.size(); i++) {
			LqSFItem sfItem = items.get(i);
			List<String> list = sfItem.getLists();
			if (list.size() > 0) {
				length++;
			}
		}
		if (length > 8) {
			length = 8;
		}
		return length;
	}

	/**
	 * True only if every item with picks has single-game betting enabled; an empty list, or one
	 * with no picks, also gives true.
	 */
	private boolean isDanGuan(List<LqSFItem> items) {
		for (int i = 0; i < items.size(); i++) {
			LqSFItem sfItem = items.get(i);
			List<String> list = sfItem.getLists();
			if (list.size() > 0 && !sfItem.isOpenDanguan()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final LqSFItem item = (LqSFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		final List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_lq_bet_sf,
				parent, false);
		// The first row hides its top divider.
		if (position == 0) {
			ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view1, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view1, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view1, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		ImageView itmeDelete = ViewHolderUtil
				.get(view1, R.id.betting_item_delete);
		ImageView itmeBack = ViewHolderUtil.get(view1, R.id.betting_item_back);
		// The clear-list footer belongs to the activity layout, not the row; its listener is set
		// again for each row.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(BettingLQSFActivity.this);
		itmeBack.setOnClickListener(BettingLQSFActivity.this);
		itemFooterClear.setOnClickListener(BettingLQSFActivity.this);

		// codes[4] is shown as the home team and codes[3] as the away team, both parsed as HTML.
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));
		// Builds text such as "主胜(1.85),客胜(2.10)" and drops the trailing comma; the view holding
		// it is hidden a few lines above.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) {
					buffer.append("主胜(" + df.format(Double.parseDouble(lists.get(0)[0])) + "),");
				} else {
					buffer.append("客胜(" + df.format(Double.parseDouble(lists.get(0)[1])) + "),");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		final TextView tvLeft = ViewHolderUtil.get(view1, R.id.left);
		final TextView tvRight = ViewHolderUtil.get(view1, R.id.right_name);
		final View viewRight = ViewHolderUtil.get(view1, R.id.right);
		TextView tvRightPoint = ViewHolderUtil.get(view1, R.id.right_point);
		tvRightPoint.setVisibility(View.GONE);

		// These labels are set again below according to the current selection.
		Utils.setTextOneLineWithDifferentColorBefore(tvRight, "主胜 ",
				lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(tvLeft, "主负 ",
				lists.get(0)[1]);
		// Tapping home-win flips schecked, adds or removes "3" in both the pick list and odd_sp,
		// then addItem syncs the shared list and totals and redraws the rows.
		viewRight.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (item.isSchecked()) {
					item.setSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3",
							Double.parseDouble(lists.get(0)[0]));
				}
				addItem(item);
			}
		});
		// Same toggle for home-lose, using pick "0" and the second odd.
		tvLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (item.isFchecked()) {
					item.setFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0",
							Double.parseDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		// A selected pick gets the red background and the "After" colour style; an unselected one
		// gets the bordered white background.
		if (item.getLists().contains("3")) {
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(tvRight, "主胜 ",
					lists.get(0)[0]);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(tvRight, "主胜 ",
					lists.get(0)[0]);
		}
		if (item.getLists().contains("0")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(tvLeft, "主负 ",
					lists.get(0)[1]);
		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(tvLeft, "主负 ",
					lists.get(0)[1]);
		}

		return view1;
	}

	/**
	 * An item stays in the shared list while either pick is set; the contains check keeps it from
	 * being added twice.
	 */
	private void addItem(LqSFItem item) {
		if (item.isSchecked() || item.isFchecked()) {
			if (!Utils.LQ_SF_ITEM_LIST.contains(item)) {
				Utils.LQ_SF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_SF_ITEM_LIST.contains(item)) {
				Utils.LQ_SF_ITEM_LIST.remove(item);
			}
		}
		refreshPassAndMoney(Utils.LQ_SF_ITEM_LIST);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets all totals, then picks a default pass type from the list size capped at 8, e.g. 3
	 * matches give "3串1" mapped to "3*1". The size counts every listed item, not only those with
	 * picks.
	 */
	private void refreshPassAndMoney(List<LqSFItem> list) {
		clearData();
		if (list.size() > 0) {
			if (list.size() > 8) {
				pass.add(8);
			} else {
				pass.add(list.size());
			}
			// With a single match, the default is "单关"→"1*1" only if that match allows single-game
			// betting; otherwise it returns with the placeholder text and zero totals left by
			// clearData.
			if (pass.get(0) == 1) {
				if (list.get(0).isOpenDanguan()) {
					map.put("单关", "1*1");
				} else {
					return;
				}
				// value is refreshed before getKeyValue, and getKeyValue runs before sumMoney,
				// because sumMoney reads the sBuffer1 it fills.
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			} else {
				map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}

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

		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		footerView = new BettingProtocolView(this);
		listView.addFooterView(footerView);
		adapter = new BettingJCLQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button keeps its listener but is hidden.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
		
		this.viewMaskLayer = this.findViewById(R.id.mask_layer);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textTermNumber.setText("" + Utils.LQ_SF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		// The "term" and "stoptime" extras come from the calling screen; "pager" defaults to 0.
		termNumber = intent.getStringExtra("term");

		type = intent.getIntExtra("pager", 0);

		// Copies the shared selection into the adapter, then derives the default pass type and
		// totals from it.
		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		refreshPassAndMoney(items);

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text or 0 sets the multiple to 0 and zeroes money and bonus, but leaves
				// betNumber.
				String content = editTextMultiple.getText().toString();
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Above the maximum, the text is replaced with a string resource, which fires
					// this watcher again with the new text.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText("" + betMultiple);
						// E.g. 6 bets at multiple 5 cost 6 × 5 × 2 = 60.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(""
								+ betNumber));
						textMoney.setText(Utils.getScientificNotation(""
								+ betMoney));
						textBonus.setText(Utils.getScientificNotation(df
								.format(MinBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(MaxBonus * betMultiple * 2)));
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
				// Selects all text on touch-down so typing replaces it; returning false lets the
				// EditText handle the touch normally.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks to clear the slip instead of leaving, and the event is
		// consumed; repeated key events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void startProgressDialog() {
		// Reuses an existing dialog so repeated calls don't stack dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		// Nulling load is what lets onResume re-enable the pay button.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	private void iniPopupWindow() {
		// Builds the focusable bottom popup with a grid of pass types. Grid taps edit map
		// directly, OK recomputes the totals from it, and cancel only closes the popup, so toggles
		// made before cancel are kept.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);

		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Keys on the cell's display text and stores its tag, flipping the colours to show
				// the new state.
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
			public void onClick(View arg0) {
				value = getValue();
				// With no pass type left, the placeholder and zero totals are shown and betNumber
				// keeps its old value.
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
		// Measures the grid before the popup is shown.
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Per index of the shared list, the number of picks for that match, 0 when none, e.g. [2, 1,
	 * 0].
	 */
	private int[] getArr() {
		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFItem item = items.get(i);
			List<String> list = item.getLists();
			if (list.size() > 0) {
				arr[i] = list.size();
			}
		}
		return arr;
	}

	/**
	 * BettingUtils.appendValue reads map in this fixed key order.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");

		return buffer.toString();
	}

	/**
	 * Has a side effect: it rebuilds sBuffer1 with "1," when 单关 is chosen, followed by what
	 * BettingUtils.appendBetway adds. It returns the display text from BettingUtils.showBetway.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1",
				"7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");

		return buffer.toString();
	}

	/**
	 * Does nothing unless sBuffer1 has content. Otherwise it sets betNumber from
	 * CombineUtil.getAllSum over the pass counts and the per-match pick counts, then recomputes
	 * money and the bonus range.
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textMultiple.setText(editTextMultiple.getText());
			MaxBonus = QuicksortUtil.countMax(getListBonus(),
					Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(),
					Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df
					.format(MinBonus * betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2)));
		}
		return sum;
	}

	/**
	 * Walks the adapter rows, not the shared list, and adds one array per item with picks holding
	 * its odd_sp values in map iteration order, e.g. [1.85, 2.10] when both picks are set.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqSFItem item = (LqSFItem) adapter.getItem(i);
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

	private void showDialog() {
		// A modal dialog that can't be dismissed by touch: confirm empties the shared list and
		// closes the screen, cancel keeps everything.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						case R.id.dialog_confirm:
							Utils.LQ_SF_ITEM_LIST.clear();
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

	// 读取code
	private int readCode() {
		// Starts the progress dialog, which the caller must stop on any early return.
		startProgressDialog();
		int len = 0;
		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
		// Produces "SF|<id>=<picks joined by />,...|<value>", e.g. "SF|1001=3/0,1002=3|..." with
		// ids from getStrings()[0]; it returns the number of matches with picks.
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFItem item = items.get(i);
			List<String> list = item.getLists();
			if (list.size() > 0) {
				len++;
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
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	// 读取奖金优化用的code，不带过关方式
	private int readBounsCode() {
		// Same format as readCode but without the trailing "|value".
		startProgressDialog();
		int len = 0;
		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFItem item = items.get(i);
			List<String> list = item.getLists();
			if (list.size() > 0) {
				len++;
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
	 * Resets the pass selection and every total. sBuffer1 becomes null, so getKeyValue must run
	 * before sumMoney or putOptimize read it.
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
		// Without a logged-in user, the login screen opens and nothing is sent.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			// The placeholder text is how an unchosen pass type is detected.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// The multiple must parse to a value from 1 to BettingUtils.MAX_MULTIPLE.
				if (editTextMultiple.getText().toString().equals("")
						|| Integer
								.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer
								.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_SF_ITEM_LIST))) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Disables pay against double submission; message 1 starts the worker thread.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}

			}
		}
	}

	/**
	 * Same checks as putBetting, plus a money limit of 200000, then hands the code, term, money
	 * and multiple to the group-buy screen instead of sending.
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (editTextMultiple.getText().toString().equals("")
						|| Integer
								.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer
								.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_SF_ITEM_LIST))) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						imgPay.setEnabled(false);
						final Intent intent = new Intent(ctxt,
								BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString() + "");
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

	/**
	 * Bonus optimisation accepts one pass type only, at most 999999 in money and at least two
	 * picked matches. It passes "tnum" as multiple × bets and "num" as the first pass count, then
	 * closes this screen.
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// sBuffer1 is non-null here because the bet-way text is not the placeholder, which
				// means getKeyValue has run since the last clearData.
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
						Toast.makeText(this, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							int bounsCode = readBounsCode();
							if (bounsCode < 2) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							Intent intent = new Intent(ctxt,
									BettingBounsActivity.class);
							intent.putExtra("playtype", 94);
							intent.putExtra("codes", code.toString() + "");
							intent.putExtra("tnum", "" + betMultiple
									* (betNumber));
							intent.putExtra("num", money[0] + "");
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

	/**
	 * Runs off the main thread. With a network it calls phoneBuy and reports back: what 6 when a
	 * result has a null status, 2 otherwise, including a null result or an exception; without a
	 * network it sends 21.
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
									"jclq",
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
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The network call runs on its own thread so the UI stays responsive.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// Stops the progress dialog, then calls phoneBuy again on a new thread with the
				// returned status as an extra argument and ignores that result.
				stopProgressDialog();

				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(
								u.getUsername(),
								u.getUserpassword(),
								22,
								"jclq",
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
				if(obj != null) {
					// "_0000" opens the success screen, clears the shared selection and closes
					// this screen.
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
					} else if (obj.getStatus().equals("_0002")) { // 余额不足
						try {
							// Shortfall = money − (balance + caijin), with empty values counted as
							// 0, e.g. 100 − (30 + 20) gives "50.00".
							double distance = betMoney - (Double
									.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0"
											: u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0"
											: u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance)+"", BettingLQSFActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					// Pay is re-enabled in every branch except success.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 6:
				// A result with a null status is reported as a network error.
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				break;
			case 21:
				// No network was found before sending.
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, the keyboard is hidden when the touch lands outside the focused EditText,
		// and the event is then dispatched normally.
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
	 * True only when v is an EditText and the touch lies outside its window bounds. The
	 * comparisons are strict, so with left 100 and width 200, x = 100 counts as outside.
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
		viewMaskLayer.setVisibility(View.GONE);
	}

}
