/*
 * Lets the user review the basketball over/under picks held in the shared Utils.LQ_DXF_ITEM_LIST,
 * set a multiple and a pass type, and then buy, start a group buy or open bonus optimisation. The
 * adapter calls back into onItemChanged for each row. Tapping a side changes that item's lists and
 * odd_sp maps, and addItem then re-syncs the shared list, clears the pass choice and recomputes
 * totals through getArr and sumMoney. A buy goes putBetting, then readCode, then handler message
 * 1, then a worker thread running phoneBuy, and the reply comes back to the handler as message 2
 * or 6. onCreate must run findViewById, initView and iniPopupWindow in that order, because
 * initView needs the adapter and views and fills pass before PassAdapter is built around it.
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
import com.calrito.a8.adapter.BettingJCLQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.LqDXFItem;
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
 * 竞彩篮球大小分投注
 */
public class BettingLQDDXActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {

	/**
	 * Shows one row per selected match, with footerView added as a list footer.
	 */
	private ListView listView;

	private View footerView;

	/**
	 * Built in findViewById and filled in initView from the shared item list; it renders rows by
	 * calling onItemChanged.
	 */
	private BettingJCLQAdapter adapter;

	private Button no, ok;

	private View btnOptionalMatch;

	private ImageView imgBack;

	private TextView imgPay;

	private ImageView imgOptimize;

	private Button btnMultipleAdd, btnMultipleCut;

	/**
	 * Used from worker threads for both phoneBuy calls and on the UI thread for
	 * ajaxTermForPhoneItem.
	 */
	private IPublicService service = new PublicService();

	/**
	 * Set only by sumMoney from CombineUtil.getAllSum and reset to 0 by clearData.
	 */
	private int betNumber = 0; // 投注注数

	/**
	 * Always derived as betNumber * betMultiple * 2; for example, 3 bets at multiple 5 give 30.
	 */
	private int betMoney = 0; // 投注总金额

	/**
	 * Written only by the multiple TextWatcher, and set to 0 when the field is empty or "0".
	 */
	private int betMultiple = 1; // 投注总倍数

	/**
	 * Per-unit extremes from QuicksortUtil; the UI shows them multiplied by betMultiple * 2.
	 */
	private double maxBonus = 0;

	private double minBonus = 0;

	private GridView gridview;

	private PopupWindow pw;

	/**
	 * Holds at most one number after each refill: the count of matches, capped at 8. The same list
	 * object is shared with PassAdapter.
	 */
	private List<Integer> pass = new LinkedList<Integer>();

	private PassAdapter pAdapter;

	/**
	 * Maps a pass name chosen in the popup grid, such as "3串1", to that cell's tag; the popup adds
	 * and removes entries, and clearData empties it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Digits of the chosen pass names, for example "2,3", built by getKeyValue; clearData sets it
	 * to null, and putOptimize splits it.
	 */
	private StringBuffer sBuffer1 = null;

	/**
	 * Comma-joined pass tags from getValue; readCode appends it to the code after "|".
	 */
	private String value = "1*1";

	/**
	 * Read from the "pager" extra with a default of 5, and sent back as both "to" and "type" when
	 * returning to LotteryJCLQDActivity.
	 */
	private int type = -1;

	/**
	 * Non-null only while the progress dialog is showing; stopProgressDialog sets it back to null.
	 */
	private CustomProgressLoad load;

	/**
	 * Formats bonus figures with two decimals.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	private TextView textBetWay, textTermNumber, textBonus, textTitle, textHeMai, textPrompt, textStopTime,
			textMoney, textMultiple, textNumber;

	private EditText editTextMultiple;

	/**
	 * code is rebuilt by readCode or readBounsCode just before each submit and is read later by
	 * the worker thread.
	 */
	private String code, termNumber;

	private DeleteAllDialog allDialog;

	/**
	 * Single-entry array passed to CombineUtil.getAllSum and QuicksortUtil.countMax in sumMoney;
	 * putOptimize declares a local of the same name that hides it.
	 */
	private String[] money = { "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Must come first, because initView and iniPopupWindow use the views and adapter found
		// here.
		findViewById(); // 初始化页面显示控件
		initView(); // 处理或显示业务数据
		iniPopupWindow(); // 生成PopupWindow弹出控件
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After coming back from another screen, pay is enabled again unless a submit is still in
		// progress.
		if (load == null) {
			imgPay.setEnabled(true);
		}
	}

	/**
	 * Runs off the UI thread and reports back to the handler through a new Message.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {

				// Runs on a worker thread started by message 1. If phoneBuy throws, msg.what is set
				// to 2 with no obj, and the handler reports a network error.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jclq", termNumber,
						code, betMoney + "", betMultiple + "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "",
						"", "", "0", betMoney + "", betMoney + "", "android");

				// Only a non-null result whose status is null maps to 6. Any other result,
				// including a null obj, goes to 2 with obj attached.
				if (obj != null && obj.getStatus() == null)
					msg.what = 6;
				else
					msg.what = 2;
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 comes from putBetting once code is built, and starts the network call on a
			// new thread.
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;

			case 2:
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Fires a second phoneBuy with the first reply's status, or "" when obj is null,
				// as an extra argument; its result is ignored.
				new Thread(new Runnable() {

					@Override
					public void run() {
						service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jclq", termNumber, code, betMoney
								+ "", betMultiple + "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "",
								"", "0", betMoney + "", betMoney + "", "android", obj == null ? "" : obj.getStatus());
					}
				}).start();
				if (obj != null) {
					// getStatus is non-null here, because a null status was routed to message 6.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						// Clears the shared selections so the next betting session starts empty.
						Utils.LQ_DXF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						// 余额不足，弹出充值提示框
						try {
							// Shortfall equals stake minus balance plus caijin, with empty strings
							// read as 0; for example, betMoney 100, balance "30" and caijin ""
							// give 70.00.
							double distance = betMoney
									- (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance()) + Double
											.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance),
									BettingLQDDXActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Re-enabled after every non-success outcome so the user can try again.
					imgPay.setEnabled(true);
				} else {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			// Shows the same network message as a failed reply and re-enables pay.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Built up front but used only by the back-row and choose-match branches.
		Intent intent = new Intent(this, LotteryJCLQDActivity.class);
		switch (v.getId()) {
		case R.id.btn_back: // 单击了关闭按钮
			showDialog();
			break;

		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;

		case R.id.betting_item_delete: // 单击了删除指定赛程按钮(需要重新计算金额)
			// v is the delete image itself, and its tag was set to the row's item in
			// onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqDXFItem item = (LqDXFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_DXF_ITEM_LIST.remove(item);

			// 重新计算注数金额
			textTermNumber.setText("" + Utils.LQ_DXF_ITEM_LIST.size());
			// Any removal resets the chosen pass type and totals. Totals are recomputed only while
			// matches remain; an empty list hides the footer.
			clearData();
			if (Utils.LQ_DXF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;

		case R.id.betting_item_footer_clear: // 单击了"清空"按钮(需要重新计算金额)
			showDialog();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;

		case R.id.tv_right:
			putHeiMai();
			break;

		case R.id.include_optional_match: // 单击了"选择比赛"按钮
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;

		case R.id.include_multiple_cut: // 单击了减号按钮
			// An empty field counts as 0 and the value never goes below 0. setText fires the
			// TextWatcher, which updates betMultiple before the lines below use it.
			int beishu1 = editTextMultiple.getText().toString().equals("") ? 0 : Integer
					.parseInt(editTextMultiple.getText().toString());
			if (beishu1 > 0) {
				beishu1 = beishu1 - 1;
				editTextMultiple.setText("" + beishu1);
				textMultiple.setText("" + beishu1);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_multiple_add: // 单击了加号按钮
			// No upper bound is checked here; the TextWatcher clamps anything above
			// BettingUtils.MAX_MULTIPLE when setText fires it.
			int beishu = (editTextMultiple.getText().toString().equals("") ? 0 : Integer
					.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText("" + beishu);
			textMultiple.setText("" + beishu);
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation("" + betNumber));
			textMoney.setText(Utils.getScientificNotation("" + betMoney));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		// Counts matches that have at least one pick. Zero shows a toast; otherwise the popup
		// toggles, and pass is refilled with the count capped at 8 before the grid refreshes.
		case R.id.include_bet_way: // 单击了投注方式
			// 显示PopupWindow弹出View
			int length = 0;
			List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				LinkedList<String> list = item.getLists();
				if (list.size() > 0) {
					length = length + 1;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					if (length > 8)
						length = 8;
					pass.add(length);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		}
	}

	/**
	 * 重写Adapter改变项时的事件引用，根据数据集合中的元素改变当前显示的Item项
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call without using convertView, and binds it to the item
		// at position.
		final LqDXFItem item = (LqDXFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		// The row's odds are parsed from codes[15] on every render. lists.get(2) is used as [line,
		// 大分 odds, 小分 odds].
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent, false);
		// 当item的position值为0时，去掉上方的分隔线
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name); // 主队
		TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name); // 客队
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info); // 赔率和选择项
		oddInfo.setVisibility(View.GONE);
		ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete); // 删除按钮
		ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back); // 回退按钮
		// This control is found in the activity layout, not in the row, so its listener is set
		// again on each render.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTrem.setText(Html.fromHtml(codes[4])); // 设置主队
		awayTrem.setText(Html.fromHtml(codes[3])); // 设置客队
		// Builds labels such as "大分(1.85),小分(1.90)": "3" is shown as 大分 and any other entry as 小分,
		// and the last comma is dropped. oddInfo stays GONE.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) {
					buffer.append("大分(" + df.format(Double.parseDouble(lists.get(2)[1])) + "),");
				} else {
					buffer.append("小分(" + df.format(Double.parseDouble(lists.get(2)[2])) + "),");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());

		}

		TextView tvLeft = ViewHolderUtil.get(view, R.id.left);
		TextView tvRight = ViewHolderUtil.get(view, R.id.right_name);
		View viewRight = ViewHolderUtil.get(view, R.id.right);
		TextView tvRightPoint = ViewHolderUtil.get(view, R.id.right_point);
		tvRightPoint.setVisibility(View.GONE);
		// Default unselected text; it is replaced below when the side is already chosen.
		Utils.setTextWithDifferentColorBefore(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		Utils.setTextWithDifferentColorBefore(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);

		// Toggles the 大分 side: "3" is added to or removed from lists, and the odds in
		// lists.get(2)[1] are put into or removed from odd_sp. addItem then refreshes the totals.
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isDchecked()) {
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setDchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(2)[1]));
				}
				addItem(item);
			}
		});
		// Same toggle for 小分, keyed "0" with the odds in [2]. The listener sits on the container
		// viewRight while the text is in tvRight.
		viewRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isXchecked()) {
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(2)[2]));
				}
				addItem(item);
			}
		});

		// Selection state is read from lists, so a selected side gets the red background and the
		// After colouring.
		if (item.getLists().contains("3")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		}
		if (item.getLists().contains("0")) {
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);
		}
		return view;
	}

	/**
	 * 更新item state
	 * 
	 * @param item
	 */
	private void addItem(LqDXFItem item) {
		// Keeps the shared list holding exactly those items that have a side picked. Every toggle
		// clears the pass choice and then recomputes only if some item remains.
		if (item.isDchecked() || item.isXchecked()) {
			if (!Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.remove(item);
			}
		}
		clearData();
		if (Utils.LQ_DXF_ITEM_LIST.size() > 0) {
			sumMoney(getArr());
		}

		// Redraws the rows so the backgrounds reflect the new selection flags.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 查找页面控件
	 */
	protected void findViewById() {
		// Overloads Activity.findViewById(int) with a no-argument version that finds and wires the
		// views; the group-buy text and optimise image are hidden here.
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) this.findViewById(R.id.betting_declare);
		imgBack = (ImageView) this.findViewById(R.id.btn_back);
		imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) this.findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) this.findViewById(R.id.tv_title);
		textTermNumber = (TextView) this.findViewById(R.id.include_term_number);
		textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) this.findViewById(R.id.tv_right);
		textHeMai.setVisibility(View.GONE);
		textMoney = (TextView) this.findViewById(R.id.include_footer_money);
		textMultiple = (TextView) this.findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) this.findViewById(R.id.include_footer_number);
		textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) this.findViewById(R.id.include_bet_way);
		btnOptionalMatch = this.findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) this.findViewById(R.id.include_multiple_context);
		listView = (ListView) this.findViewById(R.id.include_listview);
		footerView = new BettingProtocolView(this);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		adapter = new BettingJCLQAdapter(this);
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

	protected void initView() {
		Intent intent = this.getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textTermNumber.setText("" + Utils.LQ_DXF_ITEM_LIST.size());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// Default 5 when the caller sets no "pager" extra.
		type = intent.getIntExtra("pager", 5);
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		// Seeds pass with the total item count capped at 8, before iniPopupWindow hands pass to
		// PassAdapter.
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}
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
				// An empty field or "0" sets the multiple to 0 and zeroes the money and bonus
				// text.
				if (content.equals("") || Integer.parseInt(content) == 0) { // 当投注倍数为空或者为零时
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
					// Replacing the text with R.string.text_multiple fires this watcher again with
					// the new content, which then sets the final multiple.
					betMultiple = BettingUtils.MAX_MULTIPLE; // 直接设为最高倍数
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					// A valid multiple recomputes money and the bonus range from the current
					// betNumber and the min and max bonus, without calling sumMoney again.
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
				// Selects the whole field on press so typing replaces it; returning false lets the
				// EditText still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		// Computes the first totals for the matches passed in from the previous screen.
		sumMoney(getArr());
	}

	/********
	 * 复写父类回退键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// A first back press opens the clear-and-leave dialog instead of closing the screen;
		// repeats and other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 显示进度加载框
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog if one is showing, otherwise creates one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 关闭进度加载框
	 */
	private void stopProgressDialog() {
		if (load != null) {
			// Setting load to null is what lets onResume turn pay back on.
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 点击投注方式，弹出PopupWindow
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pwView = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) pwView.findViewById(R.id.gridview);
		ok = (Button) pwView.findViewById(R.id.ok);
		no = (Button) pwView.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_pass_types_list);
		// The adapter gets the same pass and map objects, so changes to them appear after
		// notifyDataSetChanged.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(pwView);
		pw.setFocusable(true); // 取得焦点
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> pare, View view, int position, long id) {
				// Each tap toggles that cell's name in map and switches its background to match.
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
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

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With nothing picked, the bet-way label becomes "投注方式(必选)", which putBetting,
				// putHeiMai and putOptimize reject. Otherwise the chosen names are shown and the
				// totals recomputed.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr()); // 传入数组，进行重新计算
				}
				if (pw.isShowing())
					pw.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing())
					pw.dismiss();
			}
		});

		gridview.measure(0, 0);
		pw.setWidth(width); // 设置宽度
		pw.setHeight(height); // 设置高度
		// Together with setOutsideTouchable, lets a touch outside the popup close it.
		pw.setBackgroundDrawable(null);
		// 点击外部可关闭
		pw.setOutsideTouchable(true);
	}

	/**
	 * 生成数字数组，数字元素为每场比赛选择投注的选项个数
	 */
	private int[] getArr() {
		// One entry per shared item, holding how many sides it picks, and 0 when it has none; for
		// example, A with both sides and B with one give [2, 1].
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		LqDXFItem item;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				arr[i] = list.size();
			}
		}
		return arr;
	}

	/**
	 * 获得选择pass的值
	 * 
	 * @return
	 */
	private String getValue() {
		// Joins tags in the fixed order 2串1 to 8串1, not in the order tapped; for example, picking
		// 3串1 then 2串1 yields the 2串1 tag first. The trailing comma is removed when map is
		// non-empty.
		StringBuffer buffer = new StringBuffer();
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
		if (map.size() > 0)
			buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * 获得选择pass的名称
	 * 
	 * @return
	 */
	private String getKeyValue() {
		// Returns names in the same fixed order and also refills sBuffer1 with their leading
		// digits; for example, {2串1, 4串1} gives "2串1,4串1" and "2,4".
		StringBuffer buffer = new StringBuffer();
		this.sBuffer1 = new StringBuffer();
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
	 * 根据Pass数组重新计算中奖奖金和注数金额
	 * 
	 * @param arr
	 * @return
	 */
	private int sumMoney(int[] arr) {
		// Bet count comes from CombineUtil, and min and max bonus come from the current odds of
		// every adapter row. Shown money is betNumber * multiple * 2; for example, 4 bets at
		// multiple 3 give 24.
		int sum = CombineUtil.getAllSum(money, arr);
		// 获取最大奖金 最小奖金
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
	 * 动态获取奖金
	 * 
	 * @return
	 */
	private List<double[]> getListBonus() {
		// Walks the adapter rows rather than the shared list. It adds one array of chosen odds per
		// row that has any, in the odd_sp map's iteration order, and skips rows with none.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqDXFItem item = (LqDXFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue();
					bs[j] = s;
					j = j + 1;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	/**
	 * 显示清空数据的弹出框
	 */
	private void showDialog() {
		// Confirming clears the shared selections, closes this screen and reopens the match list
		// with type. Cancel only closes the dialog, and back or outside taps cannot dismiss it.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.LQ_DXF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingLQDDXActivity.this, LotteryJCLQDActivity.class);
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
	 * 获取投注号码
	 */
	private int readCode() {
		// Shows the progress dialog as a side effect, so callers must stop it themselves when the
		// count is below 1.
		startProgressDialog(); // 开启进度加载条
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		LqDXFItem item;
		// Builds "DXF|" plus id=pick/pick for each match with picks, then "|" plus value. For
		// example, match A with ["3","0"] and B with ["3"] give "DXF|A=3/0,B=3|" followed by
		// value.
		StringBuffer codeBuff = new StringBuffer("DXF|"); // 最终code字符串
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len = len + 1;
				// The comma prefix is left out only for the item at index 0.
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the "/" after the last pick of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		// Returns how many matches have at least one pick.
		return len;
	}

	/**
	 * 奖金优化的code
	 * 
	 * @return
	 */
	private int readBounsCode() {
		// Builds the same match list as readCode but without the "|" and pass suffix, for the
		// optimiser screen; it also starts the progress dialog.
		startProgressDialog(); // 开启进度加载条
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		LqDXFItem item;
		StringBuffer codeBuff = new StringBuffer("DXF|"); // 最终code字符串
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len = len + 1;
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
	 * Resets the pass choice, bet count and money but keeps the typed multiple, copying it into
	 * the footer label.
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
	 * 投注方法
	 */
	private void putBetting() {
		// An empty or null username sends the user to login with index -1. Otherwise a pass type,
		// a multiple from 1 to MAX_MULTIPLE and at least one picked match are required.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// Pay stays disabled until the handler gets a reply, which blocks a second
					// submit.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * 合买投注方法
	 */
	private void putHeiMai() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				// Group buys above 200000 in money are refused before any code is built.
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode(); // 获取投注号码
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					} else {
						// Pay is disabled while the group-buy screen is open; onResume enables it
						// again, because load is null by then.
						imgPay.setEnabled(false);
						Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "jclq");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betMultiple);
						stopProgressDialog();
						startActivity(intent);
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// This local hides the money field and holds the pass digits from sBuffer1; more
				// than one pass type is refused.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else {
					if (editTextMultiple.getText().toString().equals("")
							|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
							|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();

						} else {
							int len = readBounsCode(); // 获取投注号码和每场比赛选择的投注项个数
							// Optimisation needs at least two picked matches; with fewer, the
							// progress dialog started by readBounsCode is stopped.
							if (len < 2) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt, BettingBounsActivity.class);
								intent.putExtra("playtype", 97);
								intent.putExtra("codes", code.toString());
								// tnum is multiple times bet count as a string, for example 5 × 4
								// giving "20", and num is the single pass digit such as "3".
								intent.putExtra("tnum", "" + betMultiple * betNumber);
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
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = false;
		// On a press outside the focused EditText the soft keyboard is hidden, and the press is
		// still passed on. Other actions go to the window first and fall back to onTouchEvent.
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
			if (getWindow().superDispatchTouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = this.onTouchEvent(ev);
			}
		}
		return dispatchTouchEvent;
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch point with the view's window bounds using strict inequalities, so the
		// edges count as outside. For example, with left 100 and width 200, x 150 keeps the
		// keyboard and x 300 hides it. Any view that is null or not an EditText returns false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

}
