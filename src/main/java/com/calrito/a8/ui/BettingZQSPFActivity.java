/*
 * Shows the matches picked for a football betting slip, with each match's normal and handicap win,
 * draw and loss odds as toggles. It keeps a pass-type choice and derives the bet count, cost and
 * bonus range from it. It then either submits a purchase, hands off to a group-buy screen or opens
 * a bonus-optimisation screen. Picks live on the items of the static Utils.ZQ_HG_ITEM_LIST, which
 * other screens also use, while map, pass and sBuffer1 hold the pass choice. A pick change runs
 * addItem, then refreshPassAndMoney, clearData, getKeyValue and sumMoney in turn, while a purchase
 * runs putBetting, readCode, handler message 1, a worker thread and the handler again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqHGItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.QuicksortUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens to clicks on its own buttons, on the row delete and footer controls, and to the pass
 * popup's dismissal; onItemChanged, from IAdapterChange, returns the row view for a position of
 * the adapter built with this activity.
 */
public class BettingZQSPFActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {

	/**
	 * Network calls used by the purchase thread and by the background follow-up call after a
	 * result.
	 */
	private IPublicService service = new PublicService();
	private ListView listView;
	private BettingJCZQAdapter adapter;
	private TextView textTitle;
	private TextView textTermNumber;
	private TextView textStopTime;
	/**
	 * Number of bet combinations for the current picks and pass types, as returned by
	 * CombineUtil.getAllSum; zeroed whenever no pass type is chosen.
	 */
	private int betNumber = 0;
	/**
	 * Footer cost, always recomputed as betNumber × betMultiple × 2; for example 6 combinations at
	 * multiple 3 give 36.
	 */
	private int betMoney = 0;
	/**
	 * Current multiple from the edit box; 0 while the box is empty or holds 0, and clamped to
	 * BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1;
	/**
	 * Per-unit bonus extremes from QuicksortUtil; the footer shows each × betMultiple × 2.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	private EditText editTextMultiple;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private View btnOptionalMatch;
	private ImageView imgBack;
	private ImageView imgOptimize;
	private TextView imgPay;
	private TextView textHeMai;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private TextView textPrompt;
	private TextView textBetWay;
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	private PopupWindow pw;
	/**
	 * Holds at most one number: the default pass size set by refreshPassAndMoney, or the count
	 * handed to PassAdapter when the popup opens.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private String termNumber;
	/**
	 * Chosen pass types, keyed by display name such as "3串1" with a value such as "3*1"; shared
	 * with PassAdapter and edited directly by the popup grid.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private GridView gridview;
	private PassAdapter pAdapter;
	private String[] names;
	private String[] types;
	private Button ok;
	private Button no;
	/**
	 * Comma-separated pass sizes built by getKeyValue, for example starting "1," when 单关 is
	 * chosen; null after clearData, so sumMoney and putOptimize depend on getKeyValue having run
	 * since.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue, appended to the purchase code by readCode.
	 */
	private String value = "";
	private View footerView;
	private View viewMaskLayer;
	/**
	 * Bet code last built by readCode or readBounsCode, read by the purchase thread and passed to
	 * the follow-on screens.
	 */
	private String code;
	/**
	 * From the "pager" extra; sent back as both "to" and "type" when returning to match selection.
	 */
	private int type = -1;

	/**
	 * Two decimal places for bonus figures; 7.5 formats as "7.50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initView fills them and runs the first totals refresh; the
		// popup is built last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// stopProgressDialog nulls load, so a null load means no submission is waiting and the pay
		// button, disabled during a purchase or group-buy hand-off, can be enabled again.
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
		this.viewMaskLayer = this.findViewById(R.id.mask_layer);
		this.findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);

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
		this.listView = (ListView) this.findViewById(R.id.include_listview);
		// The footer carries the clear-all and agreement controls; their listeners are attached
		// from onItemChanged whenever a row is built.
		this.footerView = LayoutInflater.from(this).inflate(R.layout.betting_agreement_footer, null);
		this.listView.addFooterView(footerView);

		this.adapter = new BettingJCZQAdapter(this);

		this.btnOptionalMatch.setOnClickListener(this);
		this.btnMultipleAdd.setOnClickListener(this);
		this.btnMultipleCut.setOnClickListener(this);
		this.textBetWay.setOnClickListener(this);
		this.imgBack.setOnClickListener(this);
		this.imgOptimize.setOnClickListener(this);
		this.imgPay.setOnClickListener(this);
		this.textHeMai.setOnClickListener(this);

		this.listView.setAdapter(this.adapter);

	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		this.textTitle.setText("竞彩足球");
		this.textHeMai.setText("发起合买");
		this.textPrompt.setText(getResources().getString(R.string.official_ticket_time_zq));

		// Shows the number of matches in the shared list; the delete handler keeps it in step.
		this.textTermNumber.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");
		this.textStopTime.setText(intent.getStringExtra("stoptime"));

		this.editTextMultiple.setText("1");

		termNumber = intent.getStringExtra("term");

		type = intent.getIntExtra("pager", 0);
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// Rows come from the shared list as it stands on entry; a later row delete removes
				// from both the adapter and the list.
				this.adapter.addItem(items.get(i));
			}
			this.adapter.notifyDataSetChanged();
		}
		// Sets the default pass type and totals for the matches carried in.
		refreshPassAndMoney(items);

		this.editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();

				// Empty text or 0 zeroes the multiple and the shown totals but leaves betNumber
				// and the bonus values as they are.
				if (content.equals("") || Integer.parseInt(content) == 0) {
					betMultiple = 0;
					textMoney.setText(0 + "");
					textBonus.setText("0.00~0.00");
				} else {
					// Over the limit the multiple is clamped and the box is reset from a string
					// resource; that setText runs this listener again with the new text.
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						// Clears stale counts when no pass type is chosen, so the totals below
						// fall to 0 until one is picked.
						judgeBetWayisSelected();
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// For example betNumber 4 and multiple 5 give 40, and minBonus 1.8 with
						// maxBonus 3.6 give 18.00 and 36.00 before Utils.getScientificNotation
						// formats them.
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2.00)) + "~"
								+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2.00)));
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

		this.editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all on touch-down lets a typed multiple replace the old one; returning
				// false keeps the normal touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	/**
	 * Only zeroes the derived values; callers update the views afterwards.
	 */
	private void judgeBetWayisSelected() {
		if (getValue().equals("")) {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}
	}

	/**
	 * Rebuilds the pass choice from scratch: clearData empties map and pass, then one default
	 * "N串1" is chosen with N the list size capped at 8, so 3 matches give "3串1" and 11 give "8串1".
	 * With one match 单关 is chosen only if isDanGuan holds, otherwise the way stays unset. An empty
	 * list leaves everything cleared.
	 */
	private void refreshPassAndMoney(List<ZqHGItem> list) {
		clearData();
		if (list.size() > 0) {
			if (list.size() > 8) {
				pass.add(8);
			} else {
				pass.add(list.size());
			}
			if (pass.get(0) == 1) {
				if (isDanGuan(Utils.ZQ_HG_ITEM_LIST)) {
					map.put("单关", "1*1");
					value = getValue();
					// getKeyValue runs before sumMoney because it rebuilds sBuffer1, which
					// sumMoney splits.
					this.textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			} else {
				map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				value = getValue();
				this.textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the optional-match case.
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.betting_item_delete:
			// The tag set in onItemChanged carries this row's item.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqHGItem item = (ZqHGItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// Removing from the adapter and the shared list keeps both in step; the refresh then
			// resets the pass type to the new default.
			Utils.ZQ_HG_ITEM_LIST.remove(item);
			this.textTermNumber.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");
			refreshPassAndMoney(Utils.ZQ_HG_ITEM_LIST);
			if (Utils.ZQ_HG_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			// Finishing returns to match selection with the shared list intact, so the picks carry
			// over.
			finish();
			break;
		case R.id.include_multiple_add:
			// An empty box counts as 0, so the first press gives 1.
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());

			}
			beishu += 1;
			judgeBetWayisSelected();
			// setText fires the TextWatcher, which sets or clamps betMultiple before the totals
			// below are recomputed with it.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");

			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2.00)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2.00)));
			break;
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				// An empty box counts as 1, and the multiple never drops below 1 here.
				beishu = 1;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			if (beishu > 1) {
				beishu -= 1;
			}
			judgeBetWayisSelected();
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2.00)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2.00)));
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.text_agreement:
			Intent intentAgreement = new Intent(ctxt, LotteryGuiZe.class);
			intentAgreement.putExtra("code", "http://mapi.lottery.example/help/fwxy.html");
			intentAgreement.putExtra("title", "用户购彩服务协议");
			startActivity(intentAgreement);
			break;
		case R.id.include_bet_way:
			// Hides the keyboard so it does not cover the popup.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
			// Counts matches with a pick; fewer than BettingUtils.minSelect for the single or
			// multi case is rejected.
			int length = judgeBetWay(items);
			boolean isDg = isDanGuan(items);
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场单关或任意两场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// A second press on the bet-way view closes the popup.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// If every picked match allows single bets, pass gets the count plus one and
					// the single-bet name and type arrays are used; otherwise the count and the
					// standard arrays. The adapter is rebuilt so it sees the new arrays and the
					// current map.
					this.pass.clear();
					if (isDg) {
						this.pass.add(length + 1);
						names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
					} else {
						this.pass.add(length);
						names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_pass_types_list);
					}
					pAdapter = new PassAdapter(ctxt, names, types, pass, map);
					gridview.setAdapter(pAdapter);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					// The mask is hidden again in onDismiss.
					this.viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		}
	}

	/**
	 * Counts matches with any normal or handicap pick; three items where one has no pick give 2.
	 */
	private int judgeBetWay(List<ZqHGItem> items) {
		int length = 0;
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem spfItem = items.get(i);
			HashMap<String, Double> fmap = spfItem.getOdd_select_sp();
			HashMap<String, Double> rmap = spfItem.getOdd_select_sp_r();
			if (fmap.size() > 0 || rmap.size() > 0) {
				length = length + 1;
			}
		}
		return length;
	}

	/**
	 * True when every picked option sits in a market whose single-bet flag is set; matches without
	 * picks are ignored, and an empty list gives true.
	 */
	private boolean isDanGuan(List<ZqHGItem> items) {
		boolean result = true;
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem spfItem = items.get(i);
			HashMap<String, Double> fmap = spfItem.getOdd_select_sp();
			HashMap<String, Double> rmap = spfItem.getOdd_select_sp_r();
			if (fmap.size() > 0 && !spfItem.isOpenDanguan_frq() || rmap.size() > 0 && !spfItem.isOpenDanguan_rq()) {
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public View onItemChanged(final int position, View convertView, ViewGroup parent) {
		final ZqHGItem item = (ZqHGItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
		View view = null;
		view = LayoutInflater.from(ctxt).inflate(R.layout.item_zq_bet_hg, parent, false);
		// The first row has no divider above it.
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);

		TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);

		ImageView dgFlag = ViewHolderUtil.get(view, R.id.flag_dan);

		ImageView dgFlagR = ViewHolderUtil.get(view, R.id.flag_dan_rang);

		TextView oddHomeR = ViewHolderUtil.get(view, R.id.odd_home_rang);
		TextView oddDrawR = ViewHolderUtil.get(view, R.id.odd_draw_rang);
		TextView oddAwayR = ViewHolderUtil.get(view, R.id.odd_away_rang);

		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		TextView oddDataClose = ViewHolderUtil.get(view, R.id.odd_data_close);
		TextView oddDataCloseR = ViewHolderUtil.get(view, R.id.odd_rang_data_close);

		LinearLayout oddData = ViewHolderUtil.get(view, R.id.odd_data);
		LinearLayout oddDataR = ViewHolderUtil.get(view, R.id.odd_rang_data);

		ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		// These controls live in the list footer, so they are looked up on the activity, and their
		// listeners are set again for each row built.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		TextView itemAgreement = (TextView) findViewById(R.id.text_agreement);

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		itemAgreement.setOnClickListener(this);

		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
		Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ", lists.get(1)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);

		homeTrem.setText(Html.fromHtml(codes[3]));
		awayTrem.setText(Html.fromHtml(codes[4]));

		// A positive handicap figure is shown red with a plus sign and a negative one green; zero
		// keeps the layout's look.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setText("+" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_red_left);
			rangNum.setTextColor(ctxt.getResources().getColor(R.color.betting_txt_red));
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setText(codes[5]);
			rangNum.setTextColor(ctxt.getResources().getColor(R.color.betting_txt_green));
			rangNum.setBackgroundResource(R.drawable.shape_jc_green_left);
		}

		// A "1" as the first character of codes[8] swaps the normal odds block for its closed
		// view, and the fifth character does the same for the handicap block; the single-bet flag
		// is only updated for an open block.
		if (codes[8].substring(0, 1).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		} else {
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);
			if (item.isOpenDanguan_frq()) {
				dgFlag.setVisibility(View.VISIBLE);
			} else {
				dgFlag.setVisibility(View.GONE);
			}
		}
		if (codes[8].substring(4, 5).equals("1")) {
			oddDataCloseR.setVisibility(View.VISIBLE);
			oddDataR.setVisibility(View.GONE);
		} else {
			oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
			if (item.isOpenDanguan_rq()) {
				dgFlagR.setVisibility(View.VISIBLE);
			} else {
				dgFlagR.setVisibility(View.GONE);
			}
		}

		// Selected cells get the alternate text colouring and a red background, unselected ones
		// the plain colouring on a bordered white background.
		if (item.isOdd_home_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_right_border);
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

		if (item.isOdd_home_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.isOdd_draw_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawR, "平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		// Each cell toggles its flag and keeps two maps in step: the market map keyed "3", "1" or
		// "0", used for counting and for the bet code, and odd_sp_all keyed by label, read by
		// getListBonus. addItem then syncs the shared list and totals.
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select_sp().remove("3");
					item.getOdd_sp_all().remove("主胜");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select_sp().put("3", NumberUtil.convertToDouble(lists.get(0)[0]));
					item.getOdd_sp_all().put("主胜", NumberUtil.convertToDouble(lists.get(0)[0]));
				}
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select_sp().remove("1");
					item.getOdd_sp_all().remove("平");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select_sp().put("1", NumberUtil.convertToDouble(lists.get(0)[1]));
					item.getOdd_sp_all().put("平", NumberUtil.convertToDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select_sp().remove("0");
					item.getOdd_sp_all().remove("主负");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select_sp().put("0", NumberUtil.convertToDouble(lists.get(0)[2]));
					item.getOdd_sp_all().put("主负", NumberUtil.convertToDouble(lists.get(0)[2]));
				}
				addItem(item);
			}
		});
		oddHomeR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_r_select()) {
					item.setOdd_home_r_select(false);
					item.getOdd_select_sp_r().remove("3");
					item.getOdd_sp_all().remove("让胜");
				} else {
					item.setOdd_home_r_select(true);
					item.getOdd_select_sp_r().put("3", NumberUtil.convertToDouble(lists.get(1)[0]));
					item.getOdd_sp_all().put("让胜", NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDrawR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_r_select()) {
					item.setOdd_draw_r_select(false);
					item.getOdd_select_sp_r().remove("1");
					item.getOdd_sp_all().remove("让平");
				} else {
					item.setOdd_draw_r_select(true);
					item.getOdd_select_sp_r().put("1", NumberUtil.convertToDouble(lists.get(1)[1]));
					item.getOdd_sp_all().put("让平", NumberUtil.convertToDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAwayR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_r_select()) {
					item.setOdd_away_r_select(false);
					item.getOdd_select_sp_r().remove("0");
					item.getOdd_sp_all().remove("让负");
				} else {
					item.setOdd_away_r_select(true);
					item.getOdd_select_sp_r().put("0", NumberUtil.convertToDouble(lists.get(1)[2]));
					item.getOdd_sp_all().put("让负", NumberUtil.convertToDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, like the back button and clear-all, asks for confirmation instead of leaving at
		// once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses the existing dialog if one is already open.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Nulling load is what onResume checks before enabling pay.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * A match joins the shared list once it has any pick and leaves when its last pick is cleared;
	 * contains() keeps it from being added twice. Every call resets the pass type to the default
	 * through refreshPassAndMoney, dropping types chosen in the popup.
	 */
	private void addItem(ZqHGItem item) {
		if (item.getOdd_select_sp().size() > 0 || item.getOdd_select_sp_r().size() > 0) {
			if (!Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.remove(item);
			}
		}
		refreshPassAndMoney(Utils.ZQ_HG_ITEM_LIST);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化PopupWindow
	 */
	private void iniPopupWindow() {
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// Initial arrays only; the bet-way handler replaces them before showing the popup.
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		// -1 is a match-parent width, and the last argument makes the popup focusable.
		pw = new PopupWindow(layout, -1, LayoutParams.WRAP_CONTENT, true);
		gridview.setAdapter(pAdapter);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell text is the map key and its tag the value, so a tap toggles that pass
				// type in map at once and recolours the cell.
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
				// OK recomputes from map; with no type chosen the footer shows the placeholder and
				// zeros.
				value = getValue();

				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText(0 + "");
					textNumber.setText(0 + "");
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
		// Cancel only dismisses; toggles already made in the grid stay in map.
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		// Dismissal by any route hides the mask layer.
		pw.setOnDismissListener(this);
	}

	/**
	 * Delegates to BettingUtils.appendValue with map and the eight pass names from 单关 to 8串1; an
	 * empty result is read as "no pass type chosen" by judgeBetWayisSelected and the OK button.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * Returns the display text from BettingUtils.showBetway and, as a side effect, rebuilds
	 * sBuffer1 with "1," for 单关 followed by what appendBetway adds for the multi-match types.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * One entry per shared-list match, index for index, counting its picks across both markets;
	 * two normal picks and one handicap pick give 3, and a match with no pick stays 0.
	 */
	private int[] getArr() {
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			if (rmap.size() > 0 || fmap.size() > 0)
				arr0[i] = rmap.size() + fmap.size();
		}
		return arr0;
	}

	/**
	 * Requires sBuffer1 built by getKeyValue. Its pass sizes and arr go to CombineUtil.getAllSum
	 * for betNumber, and the same sizes with getListBonus give the min and max bonus. An empty
	 * sBuffer1 only zeroes the fields and leaves the views as they are. Returns the count, or 0.
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;

			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));

			textMultiple.setText(editTextMultiple.getText());
			maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));

			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2.00)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2.00)));
		} else {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}
		return sum;
	}

	/**
	 * Adds the odds for str plus temp, so a pick combines with another one; a missing key adds
	 * nothing.
	 */
	private void addJudge(List<Double> list, Map<String, Double> map, String str, Double temp) {
		if (map.containsKey(str)) {
			list.add(map.get(str) + temp);
		}
	}

	/**
	 * One array of candidate payouts per adapter row that has picks, read from odd_sp_all; rows
	 * without picks add no array. Each normal pick is listed alone and also summed with every
	 * handicap pick that rNum lets hold together with it.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			List<Double> list = new ArrayList<Double>();
			ZqHGItem item = (ZqHGItem) adapter.getItem(i);
			HashMap<String, Double> selectedItems = item.getOdd_sp_all();
			int rNum = item.getrNum();
			double temp = 0;
			// For rNum -1 a 主胜 pick pairs with 让胜 and 让平 but not 让负; rNum -2 also allows 让负, while
			// rNum 1 allows only 让胜.
			if (selectedItems.containsKey("主胜")) {
				double sTemp = selectedItems.get("主胜");
				addJudge(list, selectedItems, "让胜", sTemp);
				if (rNum < 0) {
					addJudge(list, selectedItems, "让平", sTemp);
				}
				Log.i("rNum", rNum);
				if (rNum < -1) {
					addJudge(list, selectedItems, "让负", sTemp);
				}
				list.add(sTemp);
			}

			// 平 pairs with 让胜 when rNum is positive and otherwise with 让负, never with 让平.
			if (selectedItems.containsKey("平")) {
				double pTemp = selectedItems.get("平");
				if (rNum > 0) {
					addJudge(list, selectedItems, "让胜", pTemp);
				} else {
					addJudge(list, selectedItems, "让负", pTemp);
				}
				list.add(pTemp);
			}

			// 主负 always pairs with 让负, with 让平 when rNum > 0 and with 让胜 when rNum > 1.
			if (selectedItems.containsKey("主负")) {
				double fTemp = selectedItems.get("主负");
				if (rNum > 1) {
					addJudge(list, selectedItems, "让胜", fTemp);
				}
				if (rNum > 0) {
					addJudge(list, selectedItems, "让平", fTemp);
				}
				addJudge(list, selectedItems, "让负", fTemp);
				list.add(fTemp);
			}

			// A handicap pick is listed alone (temp stays 0) only when none of the pairings above
			// used it; 主胜 and 让胜 together give 主胜+让胜 and 主胜, but no bare 让胜.
			if (!((selectedItems.containsKey("主胜") && selectedItems.containsKey("让胜"))
					|| (rNum > 0 && selectedItems.containsKey("平") && selectedItems.containsKey("让胜")) || (rNum > 1
					&& selectedItems.containsKey("主负") && selectedItems.containsKey("让胜")))) {
				addJudge(list, selectedItems, "让胜", temp);
			}

			// 让平 is used only by 主胜 when rNum < 0 and by 主负 when rNum > 0; with 平 and 让平 picked,
			// both appear alone.
			if (!((rNum < 0 && selectedItems.containsKey("主胜") && selectedItems.containsKey("让平")) || (rNum > 0
					&& selectedItems.containsKey("主负") && selectedItems.containsKey("让平")))) {
				addJudge(list, selectedItems, "让平", temp);
			}

			// Mirrors the 让负 pairings above: 主负 always, 平 when rNum < 0, 主胜 when rNum < -1.
			if (!((selectedItems.containsKey("主负") && selectedItems.containsKey("让负")) || (rNum < 0
					&& selectedItems.containsKey("平") && selectedItems.containsKey("让负")) || (rNum < -1
					&& selectedItems.containsKey("主胜") && selectedItems.containsKey("让负")))) {
				addJudge(list, selectedItems, "让负", temp);
			}
			if (list.size() > 0) {
				double[] itemBs = new double[list.size()];
				for (int j = 0; j < list.size(); j++) {
					itemBs[j] = list.get(j);
				}
				ds.add(itemBs);
			}
		}
		return ds;
	}

	/**
	 * Confirm clears the shared list and leaves, discarding every pick; cancel keeps everything.
	 * Back and outside taps cannot close the dialog.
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
					Utils.ZQ_HG_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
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
	 * Starts the progress dialog; callers stop it on early exits, and the handler stops it once
	 * the purchase thread reports. The code is "HH|", then for each picked match codes[0], ">" and
	 * "RSPF=" handicap keys and/or "SPF=" normal keys joined by "/", with matches joined by ",",
	 * then "|" and value. Handicap {"3"} with normal {"1","0"} gives "<id>>RSPF=3+SPF=1/0", key
	 * order following HashMap iteration. Returns the picked-match count.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("HH|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			if (fmap.size() > 0 || rmap.size() > 0) {
				len++;
				// The comma depends on list index: only the entry at index 0 goes without one.
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = fmap.size() + rmap.size();
				if (rmap.size() > 0) {
					codeBuff.append("RSPF=");
					Iterator<Map.Entry<String, Double>> iterator = rmap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Double> entry = iterator.next();
						codeBuff.append(entry.getKey() + "/");
					}
					if (fmap.size() > 0) {
						// Drops the trailing "/" before the normal market is appended.
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						iterator = fmap.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Double> entry = iterator.next();
							codeBuff.append(entry.getKey() + "/");
						}
					}
				} else {
					codeBuff.append("SPF=");
					Iterator<Map.Entry<String, Double>> iterator = fmap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Double> entry = iterator.next();
						codeBuff.append(entry.getKey() + "/");
					}
				}
				// Drops the last market's trailing "/".
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Same code as readCode but without the "|" + value suffix; putOptimize sends the pass size
	 * separately as "num".
	 */
	private int readBounsCode() {
		startProgressDialog();
		int len = 0;
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("HH|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			if (fmap.size() > 0 || rmap.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = fmap.size() + rmap.size();
				if (rmap.size() > 0) {
					codeBuff.append("RSPF=");
					Iterator<Map.Entry<String, Double>> iterator = rmap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Double> entry = iterator.next();
						codeBuff.append(entry.getKey() + "/");
					}
					if (fmap.size() > 0) {
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						iterator = fmap.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Double> entry = iterator.next();
							codeBuff.append(entry.getKey() + "/");
						}
					}
				} else {
					codeBuff.append("SPF=");
					Iterator<Map.Entry<String, Double>> iterator = fmap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Double> entry = iterator.next();
						codeBuff.append(entry.getKey() + "/");
					}
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Clears the pass choice and totals; betMultiple and the bonus fields keep their values while
	 * the bonus text shows zeros.
	 */
	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		// Null marks that no pass string exists until getKeyValue rebuilds it.
		sBuffer1 = null;
		textMoney.setText(0 + "");
		betMoney = 0;
		textNumber.setText(0 + "");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * Without a login it opens the login screen with index -1. Otherwise it checks, in order, that
	 * a pass type is shown, that the multiple is 1 to MAX_MULTIPLE and that enough matches are
	 * picked; only then is pay disabled and message 1 sent to start the purchase thread.
	 */
	private void putBetting() {
		if (null == u.username || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			// Compares against the placeholder text that clearData and the OK button set.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < BettingUtils.minSelect(isDanGuan(Utils.ZQ_HG_ITEM_LIST))) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
					} else {
						// Keeps pay disabled until the handler or onResume enables it again.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	/**
	 * Same checks as putBetting plus cost at most 200000 and at least 2 picked matches, then hands
	 * code, term, cost and multiple to BettingHeMaiActivity. Pay stays disabled here; onResume
	 * enables it when this screen returns, since load is null by then.
	 */
	private void putHeiMai() {
		if (null == u.username || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < 2) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
						} else {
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
		}
	}

	/**
	 * Needs a single pass type other than 单关, since the split sBuffer1 must have one element that
	 * is not "1", plus cost at most 999999 and at least 2 picked matches. "tnum" is betMultiple ×
	 * betNumber, so 4 × 3 gives "12".
	 */
	private void putOptimize() {
		if (null == u.username || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else {
					if (money[0].equals("1")) {
						Toast.makeText(ctxt, "奖金优化暂不支持单关", Toast.LENGTH_SHORT).show();
					} else {
						if (editTextMultiple.getText().toString().equals("")
								|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
								|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
							Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
						} else {
							if (betMoney > 999999) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
							} else {
								int len = readBounsCode();
								if (len < 2) {
									stopProgressDialog();
									Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
								} else {
									Intent intent = new Intent(ctxt, BettingBounsActivity.class);
									intent.putExtra("playtype", 70);
									intent.putExtra("codes", code.toString());
									intent.putExtra("tnum", (betMultiple * betNumber) + "");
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
	}

	/**
	 * Runs off the UI thread and only posts messages: 21 without network, 6 on an exception or a
	 * result with a null status, 2 otherwise, including a null result. A non-null result reaching
	 * case 2 therefore always has a status.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) { // 判断网络，true有网络
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 23, "jczq", termNumber,
							code, betMoney + "", betMultiple + "", "2", "159", "", "", "1", "", "", "", "", "", "", "",
							"", "", "", "", "0", betMoney + "", betMoney + "", "android");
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
	 * Runs on the main thread that created it, so views, dialogs and screen changes are handled
	 * only in these cases.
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
				// Repeats the purchase call in the background with the returned status as an extra
				// argument, or "" for a null result; its return value is not used.
				new Thread(new Runnable() {
					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 23, "jczq", termNumber, code, betMoney + "",
								betMultiple + "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",
								betMoney + "", betMoney + "", "android", obj != null ? obj.getStatus() : "");
					}
				}).start();
				// 判断购彩结果
				if (obj != null) {
					// Status "_0000" opens the success screen, clears the shared list and finishes
					// this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_HG_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						// 余额不足，弹出框
						try {
							// Shortfall is cost minus balance plus bonus funds, with empty strings
							// read as 0; cost 20, balance "5.5" and caijin "" give "14.50".
							double distance = betMoney
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance()) + Double
											.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),
									BettingZQSPFActivity.this);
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
			// Failure: the dialog is stopped and pay enabled again.
			case 6:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;
			// No network: the purchase call was never made, so only the dialog and button are
			// reset.
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down outside the focused EditText the keyboard is hidden, then normal dispatch
		// runs.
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
		// Other events take the default route: the window first, then onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Strict comparison of the event coordinates against the view's window rectangle, so a touch
	 * exactly on the edge counts as outside; null or non-EditText focus gives false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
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

	@Override
	public void onDismiss() {
		// Undoes the mask shown when the popup opens, whether it closed through OK, cancel, a
		// second press or an outside touch.
		this.viewMaskLayer.setVisibility(View.GONE);
	}
}
