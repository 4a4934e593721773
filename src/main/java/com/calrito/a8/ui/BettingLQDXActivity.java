/*
 * Shows the matches held in the shared static list Utils.LQ_DXF_ITEM_LIST, lets the user toggle
 * each match's "3" and "0" options, pick pass types in a bottom popup grid and set a multiple. It
 * then keeps the bet count, cost and bonus range on screen up to date. Any toggle, delete or pass
 * confirmation runs clearData/refreshPassAndMoney or getValue, then getKeyValue, then sumMoney.
 * getKeyValue must run before sumMoney because it fills sBuffer1. Paying builds the bet string in
 * readCode, then sends handler message 1, which calls phoneBuy on a worker thread and posts the
 * result back as message 2 or 21. The joint-buy and optimize actions instead pass the built string
 * to other screens.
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

public class BettingLQDXActivity extends BaseActivity implements IAdapterChange,View.OnClickListener,PopupWindow.OnDismissListener
{
	private String code;
	private String termNumber;
	private ListView listView;
	private BettingJCLQAdapter adapter;
	private TextView textTitle;
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textStopTime;
	private TextView textHeMai;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private TextView textBetWay;
	private View footerView;
	private View btnOptionalMatch;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;
	private TextView textPrompt;
	private View viewMaskLayer;
	/**
	 * Source of the phoneBuy and ajaxTermForPhoneItem calls; onItemChanged creates its own
	 * PublicService instead of using this one.
	 */
	private IPublicService service = new PublicService();
	/**
	 * Non-null only while the progress dialog is showing; onResume treats null as "no submission
	 * running" and re-enables the pay button.
	 */
	private CustomProgressLoad load;
	private int betNumber = 0; // 投注注数
	/**
	 * Always recomputed as betNumber * betMultiple * 2; for example 6 bets at multiple 3 gives 36.
	 */
	private int betMoney = 0; // 投注金额
	private int betMultiple = 1; // 投注倍数
	private double MaxBonus = 0.00; // 最大奖金
	private double MinBonus = 0.00; // 最小奖金
	private PopupWindow pw;
	private GridView gridview;
	private PassAdapter pAdapter;
	private Button ok;
	private Button no;
	private String[] names;
	private String[] types;
	/**
	 * Holds at most one value, the largest pass count the current picks allow; PassAdapter reads
	 * it to decide which grid cells apply.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, keyed by the grid cell text (for example "3串1") with the cell tag as
	 * value (for example "3*1"); shared by reference with PassAdapter.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-terminated pass counts written by getKeyValue and split by sumMoney and putOptimize;
	 * clearData sets it to null.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass string from getValue; readCode appends it after the last "|" of the bet code.
	 */
	private String value = "";
	/**
	 * The "pager" extra from the launching intent, sent back as "to" and "type" when returning to
	 * the match selection screen.
	 */
	private int type = -1;
	/**
	 * Two decimals for bonus display, for example 3.456 becomes "3.46".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/*
	 * 删除所有提示dialog
	 */
	private DeleteAllDialog allDialog;

	/**
	 * Runs on a worker thread started by handler case 1, so code, termNumber, betMoney and
	 * betMultiple must already be set by putBetting/readCode. A null status sends what 6;
	 * otherwise it sends 2 with the result. If phoneBuy throws, the message still goes out with
	 * what 0 and no obj.
	 */
	private Runnable runnable = new Runnable(){

		public void run()
		{
			if (Utils.netWork(ctxt))
			{
				Message msg = new Message();
				try
				{
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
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
					if (obj != null && obj.getStatus() == null)
					{
						msg.what = 6;
					}
					else
					{
						msg.what = 2;
					}
					msg.obj = obj;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
			else
			{
				// No network: handler case 21 closes the progress dialog and re-enables paying.
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Created on the activity's main thread, so handleMessage runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Sent by putBetting; the purchase call goes to a new thread so the UI thread never
			// waits on it.
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			// 网络错误
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt,
						R.string.net_work_no_intents,
						Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				// Reaches here with obj null or with a non-null status, because the runnable sends
				// 2 only in those cases.
				final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				stopProgressDialog();
				// Repeats the same phoneBuy call in the background, adding the returned status (or
				// "" when obj is null) as a final argument; its result is not used.
				new Thread(new Runnable()
				{
					public void run()
					{
						service.phoneBuy(u.getUsername(),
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
								obj != null ? obj.getStatus() : ""
								);
					}
				}).start();
				if (obj != null)
				{
					// The status is non-null whenever obj is non-null here, so equals cannot see a
					// null status.
					if (obj.getStatus().equals("_0000"))
					{
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						
						// Empties the shared selection so the next visit to the selection screen
						// starts with nothing picked.
						Utils.LQ_DXF_ITEM_LIST.clear();
						BettingLQDXActivity.this.finish();
					}
					else if (obj.getStatus().equals("_0002"))
					{
						try
						{
							// Shortfall = betMoney − (balance + caijin), with an empty string read
							// as 0; for example betMoney 20, balance "5", caijin "" gives 15,
							// shown as "15.00".
							double distance = (betMoney - (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0"
									: u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0"
									: u.getCaijin())));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt,
									u.getBalance(),
									u.getCaijin(),
									df.format(distance),
									BettingLQDXActivity.this);
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Toast.makeText(
								ctxt,
								obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					// Every result path re-enables paying so the user can try again.
					imgPay.setEnabled(true);
				}
				else
				{
					Toast.makeText(ctxt,
							R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Must run first, since initView and iniPopupWindow write into the views it binds.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Also re-enables paying after returning from the joint-buy screen, which disables the
		// button before it starts.
		if (load == null)
		{
			imgPay.setEnabled(true);
		}
	}

	public void onClick(View v)
	{
		// Built up front but only used by the two cases that return to the selection screen.
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		int beishu;
		switch (v.getId())
		{
		case R.id.btn_back:
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
			
		case R.id.include_multiple_add:
			// setText fires the TextWatcher synchronously, so betMultiple already holds the new
			// value when the totals below are computed.
			beishu = Integer.parseInt(editTextMultiple.getText().toString()) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = betNumber * betMultiple * 2;
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.00)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.00)));
			break;
		case R.id.include_multiple_cut:
			beishu = Integer.parseInt(editTextMultiple.getText().toString());
			// Never goes below 0; reaching 0 takes the watcher's zero branch, which sets
			// betMultiple to 0 and shows money "0".
			if( beishu>0 )
			{
				beishu -=1;
				editTextMultiple.setText("" + beishu);
				textMultiple.setText("" + beishu);
				betMoney = betNumber * betMultiple * 2;
				textNumber.setText(Utils.getScientificNotation("" + betNumber));
				textMoney.setText(Utils.getScientificNotation("" + betMoney));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.00)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.00)));
			}

			break;
		case R.id.include_bet_way:
			InputMethodManager imm3 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			imm3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
			// Number of matches with at least one pick, capped at 8.
			int length = judgeBetWay(items);
			boolean isDg = isDanGuan(items);
			int min=BettingUtils.minSelect(isDg);
			if (length < min)
			{
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The same control opens and closes the popup.
			if (pw.isShowing())
			{
				pw.dismiss();
			}
			else
			{
				// The popup is rebuilt on every open. If every picked match allows single play,
				// pass gets length+1 and the bd name/type arrays; otherwise it gets length and the
				// normal arrays. For example, 3 mixed matches gives pass [3].
				pass.clear();
				if (isDg)
				{
					pass.add(length+1);
					names = this.getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
					types = this.getResources().getStringArray(R.array.lottery_bd_pass_types_list);
				}
				else
				{
					pass.add(length);
					names = this.getResources().getStringArray(R.array.lottery_pass_types_name_list);
					types = this.getResources().getStringArray(R.array.lottery_pass_types_list);
				}
				pAdapter = new PassAdapter(ctxt, names, types, pass, map);
				gridview.setAdapter(pAdapter);
				pAdapter.notifyDataSetChanged();
				View parent = this.getWindow().getDecorView();
				pw.showAtLocation(parent, 80, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}

			break;
		// 删除单个投注项
		case R.id.betting_item_delete:
			// v is the delete image itself; its tag is the row's item, set in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqDXFItem item = (LqDXFItem) img.getTag();
			// Removes the item from both the adapter and the shared list so the two stay aligned,
			// then recomputes totals, which also resets the chosen pass type to the default.
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_DXF_ITEM_LIST.remove(item);
			refreshPassAndMoney(Utils.LQ_DXF_ITEM_LIST);
			if (Utils.LQ_DXF_ITEM_LIST.size() == 0)
			{
				footerView.setVisibility(View.GONE);
			}
			break;

		// 返回竞彩篮球选号页面
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 过关方式判断
	 */
	private int judgeBetWay(List<LqDXFItem> items)
	{
		// For example, 10 matches with picks and 2 without give 10, which the cap turns into 8.
		int length = 0;
		for (int i = 0; i < items.size(); i++)
		{
			LqDXFItem dxfItem = items.get(i);
			if (dxfItem.getLists().size() > 0)
			{
				length++;
			}
		}
		if (length > 8)
		{
			length = 8;
		}
		return length;
	}

	/**
	 * Resets everything, then selects a default pass from the list size capped at 8; for example 3
	 * items put "3串1" → "3*1" into map. It counts list entries, not only matches with picks.
	 */
	private void refreshPassAndMoney(List<LqDXFItem> list)
	{
		clearData();
		if (list.size() > 0)
		{
			if (list.size() > 8)
			{
				pass.add(8);
			}
			else
			{
				pass.add(list.size()); 
			}
			// With one item, a pass is chosen only if that item allows single play; otherwise the
			// placeholder bet-way text from clearData stays.
			if (pass.get(0) == 1)
			{
				//如果是单竞并且没勾选，就什么也不做
				if(!list.get(0).isOpenDanguan()){
					return;
				}
				map.put("单关", "1*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			else
			{
				map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}
	
	/**
	 * True when every match with picks allows single play; also true for an empty list or when
	 * nothing is picked.
	 */
	private boolean isDanGuan(List<LqDXFItem> items){
		boolean flag=true;
		for (int i = 0; i < items.size(); i++)
		{
			LqDXFItem dxfItem = items.get(i);
			if (dxfItem.getLists().size() > 0)
			{
				if (!dxfItem.isOpenDanguan())
				{
					flag=false;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Adapter callback that inflates a new row on every call (convertView is ignored).
	 * lists.get(2) gives [line, odds for "3", odds for "0"]: [0] follows "大于"/"小于" and [1]/[2] are
	 * stored in odd_sp on toggle.
	 */
	public View onItemChanged(int position, View convertView, ViewGroup parent)
	{
		final LqDXFItem item = (LqDXFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent,false);
		// The first row hides its top divider.
		if(position == 0){
			View view = ViewHolderUtil.get(view1, R.id.divider);
			view.setVisibility(View.GONE);
		}
		TextView homeTrem = (TextView) ViewHolderUtil.get(view1, R.id.home_team_name);
		TextView awayTrem = (TextView) ViewHolderUtil.get(view1, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view1, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		ImageView itmeDelete = (ImageView) ViewHolderUtil.get(view1, R.id.betting_item_delete);
		ImageView itmeBack = (ImageView) ViewHolderUtil.get(view1,R.id.betting_item_back);
		// The footer clear button lives in the activity layout, so this lookup and listener run
		// again for every row.
		View  itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		
		itmeDelete.setTag(item);
		itmeDelete.setOnClickListener(this);
		itmeBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		
		// The home name comes from codes[4] and the away name from codes[3], both rendered as
		// HTML.
		homeTrem.setText(Html.fromHtml(codes[4]));
		awayTrem.setText(Html.fromHtml(codes[3]));

		// Builds one entry per pick and drops the trailing comma, for example "大分(1.85),小分(1.95)".
		if (list.size() != 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).equals("3"))
				{
					buffer.append("大分" + "(" + df.format(Double.parseDouble(lists.get(2)[1])) + ")" + ",");
				}
				else
				{
					buffer.append("小分" + "(" + df.format(Double.parseDouble(lists.get(2)[2])) + ")" + ",");
				}
				
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		TextView tvLeft = (TextView) ViewHolderUtil.get(view1, R.id.left);
		TextView tvRight = (TextView) ViewHolderUtil.get(view1, R.id.right_name);
		View viewRight = ViewHolderUtil.get(view1, R.id.right);
		TextView tvRightPoint = (TextView) ViewHolderUtil.get(view1, R.id.right_point);
		tvRightPoint.setVisibility(View.GONE);
		Utils.setTextWithDifferentColorBefore(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		Utils.setTextWithDifferentColorBefore(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);
		
		// Toggles the "3" pick in both lists and odd_sp so the bet code and bonus sums agree;
		// addItem then syncs the shared list and totals.
		tvLeft.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				if (item.isDchecked())
				{
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				}
				else
				{
					item.setDchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(2)[1]));
				}
				addItem(item);
			}
		});
		
		tvRight.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				if (item.isXchecked())
				{
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				}
				else
				{
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(2)[2]));
				}
				addItem(item);
			}
		});
		
		// Highlighting follows the contents of lists rather than the checked flags.
		if (item.getLists().contains("3"))
		{
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		}
		else
		{
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "大于 " + lists.get(2)[0], lists.get(2)[1]);
		}
		if (item.getLists().contains("0"))
		{
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);
		}
		else
		{
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvRight, "小于 " + lists.get(2)[0], lists.get(2)[2]);
		}
		return view1;
	}

	/**
	 * Keeps the invariant that an item is in the shared list exactly when either of its flags is
	 * set. contains prevents duplicates. Any change resets the pass choice through
	 * refreshPassAndMoney.
	 */
	private void addItem(LqDXFItem item)
	{
		if (item.isDchecked() || item.isXchecked())
		{
			if (!Utils.LQ_DXF_ITEM_LIST.contains(item))
			{
				Utils.LQ_DXF_ITEM_LIST.add(item);
			}
		}
		else
		{
			if (Utils.LQ_DXF_ITEM_LIST.contains(item))
			{
				Utils.LQ_DXF_ITEM_LIST.remove(item);
			}
		}
		refreshPassAndMoney(Utils.LQ_DXF_ITEM_LIST);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A no-argument method that binds views by id. The footer is added before setAdapter, which
	 * older ListView versions require.
	 */
	protected void findViewById()
	{
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) findViewById(R.id.betting_declare);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title);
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
		adapter = new BettingJCLQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button keeps its space in the layout but cannot be seen.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Reads the "stoptime", "term" and "pager" extras, loads the shared list into the adapter and
	 * computes the initial totals before attaching the multiple field's listeners.
	 */
	protected void initView()
	{
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textHeMai.setText("发起合买");
		textPrompt.setText(this.getResources().getString(
				R.string.official_ticket_time_lq
				));
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		refreshPassAndMoney(items);
		
		// Empty text or "0" sets betMultiple to 0 and zeroes money and bonus. Above MAX_MULTIPLE,
		// the value is clamped and the text replaced, which runs this watcher again. Otherwise
		// totals are recomputed; for example 4 bets at multiple 3 gives 24.
		editTextMultiple.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before,	int count)
			{
				String content = editTextMultiple.getText().toString();
				if (!content.equals("")&&Integer.parseInt(content)!=0)
				{
					if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE)
					{
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}
					else
					{
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = betNumber * betMultiple * 2;
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.00)) + "~"
								+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.00)));
					}
				}
				else{
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
			}
		});
		
		// Selects the whole value on touch-down so typing replaces it; returning false lets normal
		// focus and cursor handling continue.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
           	 if(event.getAction()== MotionEvent.ACTION_DOWN){  
                	Utils.selectAll(editTextMultiple);  
                }  
				return false;  
                
            }  
        });  
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean pd = false;
		// A first back press asks for confirmation before discarding picks instead of closing at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			showDialog();
			pd = true;
		}
		else
		{
			pd = super.onKeyDown(keyCode, event);
		}
		return pd;
	}

	// 转动的进度条
	private void startProgressDialog()
	{
		// Reuses a dialog that is already showing instead of stacking a second one.
		if (load == null)
		{
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 关闭进度条
	private void stopProgressDialog()
	{
		if (load != null)
		{
			load.dismiss();
			// Cleared so onResume and the next startProgressDialog see that no dialog is active.
			load = null;
		}
	}

	/**
	 * Builds the pass-type popup once. The final true makes it focusable, and outside touches
	 * dismiss it. onDismiss hides the mask shown with it.
	 */
	private void iniPopupWindow()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		names = this.getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = this.getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Toggles membership in map, keyed by the cell text with the cell tag as value;
				// colors show the state.
				if (map.containsKey(value))
				{
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				}
				else
				{
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
		});

		ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// An empty selection resets the displays; otherwise getKeyValue runs before
				// sumMoney because it fills sBuffer1.
				value = getValue();
				if (value.equals(""))
				{
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				}
				else
				{
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing())
				{
					pw.dismiss();
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (pw.isShowing())
				{
					pw.dismiss();
				}
			}
		});

		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Picks per match, aligned with the shared list; matches without picks stay 0. For example,
	 * picks of 2, none and 1 give [2, 0, 1].
	 */
	private int[] getArr()
	{
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++)
		{
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0)
			{
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	/**
	 * Passes map and the fixed key list from 单关 to 8串1 to BettingUtils.appendValue; the result
	 * becomes value.
	 */
	private String getValue()
	{
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * Side effect: replaces sBuffer1, starting with "1," when 单关 is chosen, then the other counts
	 * from appendBetway. The return value is the display text from showBetway.
	 */
	private String getKeyValue()
	{
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关"))
		{
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	public void onDismiss()
	{
		viewMaskLayer.setVisibility(View.GONE);
	}

	/**
	 * Precondition: getKeyValue has run since the last clearData, otherwise sBuffer1 is null. The
	 * pass counts and per-match pick counts give the bet count; the odds arrays give the bonus
	 * range, shown times betMultiple × 2. With an empty sBuffer1 the count is 0.
	 */
	private int sumMoney(int[] arr)
	{
		int sum = 0;
		if (sBuffer1.length() > 0)
		{
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2.00)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2.00)));
		}
		betNumber = sum;
		betMoney = betNumber * betMultiple * 2;
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * One odds array per adapter item with odds, in the map's iteration order; items with no odds
	 * are skipped.
	 */
	private List<double[]> getListBonus()
	{
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			LqDXFItem item = (LqDXFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0)
			{
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet())
				{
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
	 * 删除所有投注项dialog
	 */
	private void showDialog()
	{
		allDialog = new DeleteAllDialog(ctxt,R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener(){

			@Override
			public void onClick(View view)
			{
				switch(view.getId())
				{
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:
					Utils.LQ_DXF_ITEM_LIST.clear();
					BettingLQDXActivity.this.finish();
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
	 * Opens the progress dialog, so every caller must close it on each exit path. Builds "DXF|" +
	 * id=pick/pick joined by commas + "|" + value; for example A with "3" and B with "3","0" gives
	 * "DXF|A=3,B=3/0|" followed by value. Returns the number of matches with picks.
	 */
	private int readCode()
	{
		startProgressDialog();
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("DXF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++)
		{
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0)
			{
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0] + "=");
				}else{
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++)
				{
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value); // value代表过关方式
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Same format as readCode but without the trailing "|" and pass string.
	 */
	private int readBounsCode()
	{
		startProgressDialog();
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("DXF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++)
		{
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0)
			{
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0] + "=");
				}else{
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++)
				{
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 清除投注内容
	 */
	private void clearData()
	{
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
	 * 提交投注
	 */
	private void putBetting()
	{
		if (u.username != null && !u.username.equals(""))
		{
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
			{
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE)

			{
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				int len = readCode();
				if(len<BettingUtils.minSelect(isDanGuan(Utils.LQ_DXF_ITEM_LIST))){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
					return;
				}			
				imgPay.setEnabled(false);
				handler.sendEmptyMessage(1);
			}
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putInt("index",-1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * 方案合买
	 */
	private void putHeiMai()
	{
		if (u.username != null && !u.username.equals(""))
		{
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
			{
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE)
			{
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			if (betMoney > 200000)
			{
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int len = readCode();
			if(len<BettingUtils.minSelect(isDanGuan(Utils.LQ_DXF_ITEM_LIST))){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				return;
			}	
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
		else
		{
			Bundle bundle = new Bundle();
			bundle.putInt("index",-1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	/**
	 * 奖金优化
	 */
	private void putOptimize()
	{
		if (u.username != null && !u.username.equals(""))
		{
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
			{
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1)
			{
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE)
			{
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			if (betMoney > 999999)
			{
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int mlen = readBounsCode();
				if(mlen<2){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					return;
				}
			Intent intent = new Intent(ctxt, BettingBounsActivity.class);
			intent.putExtra("playtype", 97);
			intent.putExtra("codes", code.toString());
			intent.putExtra("tnum", betMultiple * betNumber + "");
			intent.putExtra("num", money[0]);
			intent.putExtra("term", termNumber);
			stopProgressDialog();
			startActivity(intent);
			finish();
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putInt("index",-1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	// 點擊空白關閉鍵盤
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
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
	 * Returns true only for a focused EditText touched outside its window bounds; the bounds are
	 * exclusive, so a touch exactly on the edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置  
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
