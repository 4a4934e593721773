/*
 * Sets up and submits a group-buy lottery order. The total amount and share count (one share per
 * yuan), issue, lottery type, codes and multiple arrive in the launching Intent. Text watchers on
 * the purchase and guarantee fields keep bnum and pnum inside the allowed range. A 3-second check
 * raises either field to the 5% minimum when it is too low. Confirm runs checkHemaifenshu and
 * putHemai, which queue message 2; the handler then starts runnable on a worker thread, and its
 * reply returns as message 20, 21 or 22. The guarantee toggle state mTogglem decides whether pnum
 * counts in validation, in the payable amount and in the request.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiStartAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.widgets.MGridViewNoScroll;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * 合买设置购彩界面
 */
public class BettingHeMaiActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * mHiti shows the payable amount, which is bnum plus pnum. It is rewritten from several places
	 * whenever either value changes.
	 */
	private TextView mHiti, mCommit, mBuyScale, mMinScale, mMoney, mNumber, mTitle;
	private ImageView mUPHome;
	private EditText mBuy; // 购买份数输入框
	private EditText mMin; // 保底份数输入框
	private EditText mProTitle; // 发起标题
	private EditText mProContext;// 方案描述
	private Spinner mSpinnerSecrecy; // 公开程度
	private CheckBox mCheckBox; // 全额保底
	private ArrayAdapter<String> arraySecrecy = null;
	private Toast toast;
	/**
	 * mToggley is the commission switch and starts off. mTogglem is the guarantee switch; it
	 * starts on only so that the click at the end of initView turns it off.
	 */
	private boolean mToggley = false, mTogglem = true;
	private Button mToggleMoney, mToggleMin;
	private LinearLayout mTiCheng, mLayout;
	private MGridViewNoScroll mGridView;
	/**
	 * Display labels and values for the commission grid, in matching order. The grid reads a
	 * cell's value from its view tag rather than from these arrays.
	 */
	private String[] scale_s = { "1%", "2%", "3%", "4%", "5%", "6%", "7%", "8%", "9%", "10%" };
	private String[] scale_n = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	private IPublicService service = new PublicService();
	private HeMaiStartAdapter pAdapter;
	/**
	 * Holds the tag of the single selected commission cell. "0" means none is selected, which
	 * matches wrate 0.
	 */
	private List<String> type = new LinkedList<String>();
	/**
	 * oflag is the secrecy spinner position. bnum and pnum are the purchased and guaranteed share
	 * counts, wrate is the commission value, and money is the total share count. fflag, dfPlayType
	 * and projectType are sent unchanged in the request.
	 */
	private int oflag = 0, fflag = 0, dfPlayType = 1, projectType = 1, bnum = 0,pnum = 0, wrate = 0, money = 0;
	private String typeName, name, desc;// 方案名称，描述
	private String term, lotteryType, codes;// 期号，彩种
	/**
	 * pointFiveNum is 5% of tnum rounded up. For example, tnum 35 gives ceil(1.75) = 2.
	 */
	private int pointFiveNum, tnum, multiple; // 5%金额
	private double defaultRate = 0.10; // 默认认购比例
	private CustomProgressLoad load;

	/**
	 * The layout must be set before views are bound, and views must be bound before initView reads
	 * them.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_hemai);
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		// Binds every view once. The two toggles, back and confirm all route to onClick, while the
		// grid and spinner get their listeners in initView.
		mTiCheng = (LinearLayout) findViewById(R.id.layout_ticheng);
		mGridView = (MGridViewNoScroll) findViewById(R.id.hh_gridview_yongjin);
		mToggleMoney = (Button) findViewById(R.id.hh_toggle_yongjin);
		mToggleMin = (Button) findViewById(R.id.hh_toggle_min);
		mCheckBox = (CheckBox) findViewById(R.id.hh_fully_guaranteed);
		mUPHome = (ImageView) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mHiti = (TextView) findViewById(R.id.toolbar_hiti);
		mCommit = (TextView) findViewById(R.id.toolbar_confirm);
		mMoney = (TextView) findViewById(R.id.hh_project_money);
		mNumber = (TextView) findViewById(R.id.hh_project_number);
		mBuyScale = (TextView) findViewById(R.id.hh_buy_number_scale);
		mMinScale = (TextView) findViewById(R.id.hh_min_number_scale);
		mSpinnerSecrecy = (Spinner) findViewById(R.id.spinner_secrecy_setting);
		mBuy = (EditText) findViewById(R.id.hh_buy_number);
		mMin = (EditText) findViewById(R.id.hh_min_number);
		mProTitle = (EditText) findViewById(R.id.hh_title);
		mProContext = (EditText) findViewById(R.id.hh_context);
		mLayout = (LinearLayout) findViewById(R.id.hh_min_number_view);
		mToggleMin.setOnClickListener(this);
		mToggleMoney.setOnClickListener(this);
		mUPHome.setOnClickListener(this);
		mCommit.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// One Toast is reused, so each new message replaces the previous one instead of queuing
		// behind it.
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);
		mTitle.setText("发起合买");
		type.add("0");
		pAdapter = new HeMaiStartAdapter(ctxt, scale_s, scale_n, type);
		mGridView.setAdapter(pAdapter);
		mGridView.setOnItemClickListener(this);
		arraySecrecy = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item_hemai, Utils.secrecy);
		mSpinnerSecrecy.setAdapter(arraySecrecy);
		// The listener is attached after this call, so oflag is set by hand to match the initial
		// selection.
		mSpinnerSecrecy.setSelection(1, true);
		oflag = 1;
		mSpinnerSecrecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				oflag = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		// money is both the amount in yuan and the share count, as the two labels below show. A
		// missing extra gives 0.
		tnum = intent.getIntExtra("money", 0);
		lotteryType = intent.getStringExtra("lotteryType");
		codes = intent.getStringExtra("codes");
		multiple = intent.getIntExtra("multiple", 0);

		// 总金额
		money = tnum;
		// 5%金额
		pointFiveNum = (int) Math.ceil(tnum * 0.05);
		// 默认认购份数
		bnum = getDefaultBuyNum(tnum, defaultRate);
		mBuy.setText("" + bnum);

		// 保底份数
		pnum = tnum - bnum;
		mMin.setText("" + pnum);
		// Only checking the box acts: the guarantee is set to every share not purchased.
		// Unchecking leaves pnum unchanged.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					pnum = tnum - bnum;
					mMin.setText("" + pnum);
					mMinScale.setText(getPercent(pnum, money));
					mHiti.setText(Html.fromHtml("应付金额: <font color='#E13E3F'>"
							+ (bnum + pnum) + "</font> 元"));
				}
			}
		});
		mMoney.setText(Html.fromHtml("<font color='#E13E3F'>" + money
				+ "</font>元"));
		mNumber.setText(Html.fromHtml("<font color='#E13E3F'>" + money
				+ "</font>份"));
		mHiti.setText(Html.fromHtml("应付金额: <font color='#E13E3F'>" + bnum
				+ "</font> 元"));
		mBuyScale.setText(getPercent(bnum, money));
		mMinScale.setText(getPercent(pnum, money));
		// lotteryType must be non-null, because setProjectTxT calls equals on it.
		setProjectTxT(lotteryType);
		// The watchers are attached after the initial setText calls, so those initial values do
		// not trigger the clamping logic.
		getEdtTextStr();
		// mTogglem is true here, so this click runs the switch-off branch. The screen therefore
		// opens with pnum 0 and the guarantee views hidden.
		mToggleMin.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_toggle_min:
				if (mTogglem) { // 选中保底，点击
					// Switching off zeroes pnum, hides the guarantee inputs and clears the
					// full-guarantee box, so the payable amount becomes bnum alone.
					pnum = 0;
					mTogglem = false;
					mToggleMin.setBackgroundResource(R.drawable.toggle_off);
					mLayout.setVisibility(View.GONE);
					mCheckBox.setVisibility(View.GONE);
					mCheckBox.setChecked(false);
					mHiti.setText(Html.fromHtml("应付金额: <font color='#E13E3F'>"
							+ (bnum + pnum) + "</font> 元"));
				} else { // 未选中保底，点击
					// An empty purchase field counts as 0 shares, which is below 95%, so the
					// guarantee may be switched on.
					if (TextUtils.isEmpty(mBuy.getText().toString())) {
						mTogglem = true;
						mToggleMin.setBackgroundResource(R.drawable.toggle_on);
						mLayout.setVisibility(View.VISIBLE);
						mCheckBox.setVisibility(View.VISIBLE);
						// Checking the box fires its listener, which fills the guarantee with tnum
						// - bnum.
						mCheckBox.setChecked(true);
					} else {
						// For example, with money 20, up to 19 purchased shares allow the
						// guarantee and 20 do not.
						if (Integer.parseInt(mBuy.getText().toString()) <= money * 0.95) {
							mTogglem = true;
							mToggleMin.setBackgroundResource(R.drawable.toggle_on);
							mLayout.setVisibility(View.VISIBLE);
							mCheckBox.setVisibility(View.VISIBLE);
							mCheckBox.setChecked(true);
						} else {
							pnum = 0;
							toast.setText("您的认购份数超过95%，无法使用保底功能");
							toast.show();
						}
					}
				}
				break;
			case R.id.hh_toggle_yongjin:
				// Both branches reset the selection to "0". Switching on therefore starts with
				// wrate 0 until a grid cell is clicked.
				type.clear();
				type.add("0");
				if (mToggley) {
					wrate = 0;
					mToggley = false;
					mToggleMoney.setBackgroundResource(R.drawable.toggle_off);
					mTiCheng.setVisibility(View.GONE);
					pAdapter.notifyDataSetChanged();
				} else {
					wrate = Integer.parseInt(type.get(0));
					mToggley = true;
					mToggleMoney.setBackgroundResource(R.drawable.toggle_on);
					mTiCheng.setVisibility(View.VISIBLE);
					pAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.toolbar_confirm:
				// The progress dialog is shown only after validation passes. A failed check shows
				// its own toast instead.
				if (checkHemaifenshu()) {
					startProgressDialog();
					putHemai();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 默认认购最低份数
	 * 
	 * @param Num
	 *            总份数
	 * @param rate
	 *            认购比例
	 */
	private int getDefaultBuyNum(int Num, Double rate) {
		// Rounds up, so any fraction becomes a full share. For example, 35 × 0.10 gives 4.
		int num = (int) Math.ceil(Num * rate);
		return num;
	}

	/**
	 * 检查认购份数和保底份数，认购份数+保底份数不能大于总份数
	 * 
	 * @return
	 */
	private boolean checkHemaifenshu() {
		// Returns true only when every check passes.
		boolean flag = false;
		String buycon = mBuy.getText().toString(), mincon = mMin.getText()
				.toString();
		if (null != buycon && !"".equals(buycon)) {
			bnum = Integer.parseInt(buycon);
		} else {
			bnum = 0;
		}
		if (mTogglem && null != mincon && !"".equals(mincon)) {
			pnum = Integer.parseInt(mincon);
		} else {
			pnum = 0;
		}
		// The checks run in order, and only the first failure is shown. bnum and pnum are
		// refreshed from the fields first (pnum only while the guarantee is on), and an empty
		// field counts as 0.
		if (buycon == null || "".equals(buycon)) { // 认购份数
			toast.setText("请至少购买5%，请重新输入");
			toast.show();
		} else if (bnum < pointFiveNum) { // 认购份数不足5%
			toast.setText("请至少购买5%，请重新输入");
			toast.show();
		} else if (mTogglem && pnum < pointFiveNum) { // 保底不足5%
			toast.setText("如果保底，至少保底5%，请重新输入");
			toast.show();
		} else if ((pnum + bnum) > tnum) { // 购买份数加保底份数大于总份数
			toast.setText("购买份数加保底份数不能大于总份数");
			toast.show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is cleared before adding, so it holds exactly one tag. wrate is parsed from
		// that same tag.
		type.clear();
		TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
		type.add(txt.getTag().toString());
		pAdapter.notifyDataSetChanged();
		wrate = Integer.parseInt(txt.getTag().toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event finishes the activity. Auto-repeated back events and all other
		// keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 计算百分比
	 * 
	 * @param x
	 *            份数
	 * @param total
	 *            总份数
	 * @return
	 */
	public String getPercent(int x, int total) {
		// Divides as doubles, so a total of 0 gives a non-finite result rather than an exception.
		// For example, 4 of 35 formats as "11.43%".
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		DecimalFormat df1 = new DecimalFormat("0.00%"); // 百分比格式，保留两位小数
		return df1.format(tempresult);
	}

	/**
	 * 设置方案描述
	 */
	private void setProjectTxT(String type) {

		// A type not listed here leaves the title and description empty and typeName null.
		// typeName is later passed to BuySuccessActivity.
		if (type.equals("ssq")) {
			mProTitle.setText("双色球合买，欢迎跟单。");
			mProContext.setText("双色球精选方案。");
			typeName = "双色球";
		} else if (type.equals("plw")) {
			mProTitle.setText("排列五合买，欢迎跟单。");
			mProContext.setText("排列五精选方案。");
			typeName = "排列五";
		} else if (type.equals("dlt")) {
			mProTitle.setText("大乐透合买，欢迎跟单。");
			mProContext.setText("大乐透精选方案。");
			typeName = "大乐透";
		} else if (type.equals("3d")) {
			mProTitle.setText("福彩3D合买，欢迎跟单。");
			mProContext.setText("福彩3D精选方案。");
			typeName = "福彩3D";
		} else if (type.equals("pls")) {
			mProTitle.setText("排列三合买，欢迎跟单。");
			mProContext.setText("排列三精选方案。");
			typeName = "排列三";
		} else if (type.equals("qxc")) {
			mProTitle.setText("七星彩合买，欢迎跟单。");
			mProContext.setText("七星彩精选方案。");
			typeName = "七星彩";
		} else if (type.equals("qlc")) {
			mProTitle.setText("七乐彩合买，欢迎跟单。");
			mProContext.setText("七乐彩精选方案。");
			typeName = "七乐彩";
		} else if (type.equals("bd")) {
			mProTitle.setText("北京单场合买，欢迎跟单。");
			mProContext.setText("北京单场精选方案。");
			typeName = "北京单场";
		} else if (type.equals("jczq")) {
			mProTitle.setText("竞彩足球合买，欢迎跟单。");
			mProContext.setText("竞彩足球精选方案。");
			typeName = "竞彩足球";
		} else if (type.equals("jclq")) {
			mProTitle.setText("竞彩篮球合买，欢迎跟单。");
			mProContext.setText("竞彩篮球精选方案。");
			typeName = "竞彩篮球";
		} else if (type.equals("14sfc")) {
			mProTitle.setText("胜负彩合买，欢迎跟单。");
			mProContext.setText("胜负彩精选方案。");
			typeName = "胜负彩";
		} else if (type.equals("r9")) {
			mProTitle.setText("任选九合买，欢迎跟单。");
			mProContext.setText("任选九精选方案。");
			typeName = "任选九";
		} else if (type.equals("4cjq")) {
			mProTitle.setText("进球彩合买，欢迎跟单。");
			mProContext.setText("进球彩精选方案。");
			typeName = "进球彩";
		} else if (type.equals("6cb")) {
			mProTitle.setText("半全场合买，欢迎跟单。");
			mProContext.setText("半全场精选方案。");
			typeName = "半全场";
		}
	}

	/**
	 * 让金额输入框监听用户行为
	 */
	private void getEdtTextStr() {
		mBuy.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText inside this callback re-enters the watcher synchronously, so a clamped
				// value runs through these checks a second time.
				String content = mBuy.getText().toString();
				if (content.equals("")) {
					bnum = 0;
					// Clearing the field cancels any pending 5% check, so it cannot fire against
					// an empty field.
					handler.removeCallbacks(timeRunnable);
				} else {
					Utils.setCursorPosition(mBuy);
					bnum = Integer.parseInt(content);
					// For example, with money 20, typing 25 resets the field to 20. That value is
					// above 95%, so the guarantee is forced off.
					if (bnum > money) {
						bnum = money;
						mBuy.setText("" + bnum);
						toast.setText("最多只能认购" + money + "份");
						toast.show();
						if (mTogglem) {
							mToggleMin.performClick();
							toast.setText("您的认购份数超过95%，无法使用保底功能");
							toast.show();
						}
					} else if (bnum < money * 0.05) { // 认购份数不足5%
						// Cancelling first means only the last keystroke's check runs, 3 seconds
						// after typing stops.
						handler.removeCallbacks(timeRunnable);
						handler.postDelayed(timeRunnable, 3000);
					} else if (bnum > money * 0.95) {
						if (mTogglem) {
							mToggleMin.performClick();
							toast.setText("您的认购份数超过95%，无法使用保底功能");
							toast.show();
						}
					} else {
						// Between 5% and 95%, a full guarantee tracks the remainder. For example,
						// money 20 and bnum 5 give pnum 15.
						if (mTogglem && mCheckBox.isChecked()) {
							pnum = money - bnum;
							mMin.setText("" + pnum);
							mMinScale.setText(getPercent(pnum, money));
						}
					}
				}
				mBuyScale.setText(getPercent(bnum, money));
				mHiti.setText(Html.fromHtml("应付金额: <font color='#E13E3F'>"
						+ (bnum + pnum) + "</font> 元"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mMin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = mMin.getText().toString();
				if (content.equals("")) {
					pnum = 0;
					handler.removeCallbacks(timeRunnable);
					// Any value other than the exact remainder clears the full-guarantee box.
					mCheckBox.setChecked(false);
				} else {
					Utils.setCursorPosition(mMin);
					pnum = Integer.parseInt(content);
					// For example, with money 20 and bnum 5, typing 18 becomes 15. Since that
					// equals the remainder, the full-guarantee box is checked.
					if (pnum > money - bnum) {
						pnum = money - bnum;
						mMin.setText("" + (money - bnum));
						Utils.setCursorPosition(mMin);
						if (mTogglem) {
							mCheckBox.setChecked(true);
						}
						toast.setText("购买份数加保底份数不能大于总份数");
						toast.show();
					} else if (pnum < money * 0.05) {
						// The delayed 5% check is scheduled only while the guarantee is on. A low
						// value with the guarantee off is left alone.
						if (mTogglem) {
							handler.removeCallbacks(timeRunnable);
							handler.postDelayed(timeRunnable, 3000);
						}
						mCheckBox.setChecked(false);
					} else if (pnum == money - bnum) {
						if (mTogglem) {
							mCheckBox.setChecked(true);
						}
					} else {
						mCheckBox.setChecked(false);
					}
				}
				mMinScale.setText(getPercent(pnum, money));
				mHiti.setText(Html.fromHtml("应付金额: <font color='#E13E3F'>"
						+ (bnum + pnum) + "</font> 元"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 输入停止3秒后校验认购份数和保底份数
	 */
	private Runnable timeRunnable = new Runnable() {
		// Posted through handler, so it runs on the same thread as the watchers. An empty field
		// makes parseInt throw, and the catch then skips every correction.
		public void run() {
			try {
				bnum = Integer.parseInt(mBuy.getText().toString());
				if (bnum < money * 0.05) { // 如果认购份数小于总份数*0.05
					// Corrections go through messages rather than direct calls, so the field
					// updates happen in the handler's own later turn.
					handler.sendEmptyMessage(3);
				}
				if (mTogglem) {
					pnum = Integer.parseInt(mMin.getText().toString());
					if (pnum < money * 0.05) { // 保底不足5%
						handler.sendEmptyMessage(12);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Created as a field of the activity, so it handles messages on the thread that builds the
		// activity. Runnable posts and worker replies both land here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			double d;
			switch (msg.what) {
				case 2: {
					startProgressDialog();
					// If the guarantee is off, pnum is zeroed before the request thread reads it.
					if (!mTogglem) {
						pnum = 0;
					}
					// The request runs off this thread. It reads name, desc, bnum, pnum and the
					// other fields as they stand at that moment.
					Thread thread = new Thread(runnable);
					thread.start();
					break;
				}
				case 3: {
					// Raises the purchase to the minimum; with money 35 that is ceil(1.75) = 2. A
					// full guarantee then grows to 33.
					bnum = (int) Math.ceil(money * 0.05); // 向上取整
					mBuy.setText("" + bnum);
					if (mTogglem) {
						if (mCheckBox.isChecked()) {
							pnum = money - bnum;
							mMin.setText("" + pnum);
							mMinScale.setText(getPercent(pnum, money));
						}
					}
					toast.setText("至少购买5%");
					toast.show();
					break;
				}
				case 12: { // 保底不足5%
					pnum = (int) Math.ceil(money * 0.05); // 向上取整
					mMin.setText("" + pnum);
					mMinScale.setText(getPercent(pnum, money));
					toast.setText("如果保底，至少保底5%");
					toast.show();
					break;
				}
				case 22: {
					TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
					stopProgressDialog();
					// On "_0000" the result screen opens, the shared selection lists are cleared
					// and this screen closes, so confirm is never re-enabled on this path.
					if (obj.getStatus().equals("_0000")) {
						Intent i = new Intent();
						i.putExtra("type", typeName);
						i.putExtra("term", obj.getTerm());
						i.putExtra("money", obj.getBalance()); // 余额
						i.putExtra("caijin", obj.getCaijin()); // 彩金
						i.setClass(ctxt, BuySuccessActivity.class);
						startActivity(i);
						clearData();
						BettingHeMaiActivity.this.finish();
					} else if (obj.getStatus().equals("_0002")) {
						try {
							// d is the purchase, plus the guarantee when it is on, minus balance
							// plus caijin, and an empty string counts as 0. For example, bnum 10,
							// pnum 5 with the guarantee on, balance "3" and caijin "" give "12.00".
							d = (mTogglem ? bnum + pnum : bnum)
										- (Double
												.parseDouble(TextUtils
														.isEmpty(u.getBalance()) ? "0"
														: u.getBalance())
												+ Double.parseDouble(TextUtils
														.isEmpty(u.getCaijin()) ? "0"
														: u.getCaijin()));
							DecimalFormat df = new DecimalFormat("######0.00");
							Utils.showRechargeDialog(ctxt, u.getBalance(),
									u.getCaijin(), df.format(d),
									BettingHeMaiActivity.this);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The failure branches below re-enable confirm, which putHemai disabled,
						// so the order can be submitted again.
						mCommit.setEnabled(true);
					} else {
						toast.setText(obj.getMessage());
						toast.show();
						mCommit.setEnabled(true);
					}
					break;
				}
				case 20: {
					stopProgressDialog();
					toast.setText(R.string.net_work_no_cool);
					toast.show();
					mCommit.setEnabled(true);
					break;
				}
				case 21: {
					stopProgressDialog();
					toast.setText(R.string.net_work_no_intents);
					toast.show();
					mCommit.setEnabled(true);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 网络请求
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			Message msg;
			// When Utils.netWork reports false, no request is made and message 21 reports the
			// failure.
			if (Utils.netWork(ctxt)) {
				msg = handler.obtainMessage();
				// tnum and money are the same value from initView, and both are sent. The quoted
				// literals are sent unchanged.
				TouZhuJieGuo obj = service.phoneHemai(name, desc, oflag + "",
						fflag + "", dfPlayType + "", projectType + "",
						tnum + "", bnum + "", pnum + "", wrate + "", term,
						money + "", lotteryType, codes, "159", multiple + "",
						u.getUserpassword(), u.getUsername(), "22", "");
				// A null result from the service is reported as message 20; any other result is
				// passed on as message 22.
				if (obj == null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	private void putHemai() {
		name = mProTitle.getText().toString();
		desc = mProContext.getText().toString();
		// Disabling confirm prevents a second request while one is pending. Only a reply handled
		// in message 20, 21 or 22 can enable it again.
		mCommit.setEnabled(false);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 开启进度dialog
	 */
	private void startProgressDialog() {
		// The dialog is created lazily and reused while it exists. stopProgressDialog drops it, so
		// the next call builds a new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 取消进度dialog
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 清除投注池
	 */
	private void clearData() {
		// Empties the static selection lists held in Utils after a successful order, so those
		// picks are not carried into the next bet.
		Utils.ZQ_SPF_ITEM_LIST.clear();
		Utils.ZQ_RSPF_ITEM_LIST.clear();
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.ZQ_HG_ITEM_LIST.clear();
		Utils.ZQ_HH_ITEM_LIST.clear();
		Utils.LQ_DXF_ITEM_LIST.clear();
		Utils.LQ_RQSF_ITEM_LIST.clear();
		Utils.LQ_SF_ITEM_LIST.clear();
		Utils.LQ_HH_ITEM_LIST.clear();
		Utils.LQ_SFC_ITEM_LIST.clear();
		Utils.SFC_ITEM_LIST.clear();
		Utils.RXJ_ITEM_LIST.clear();
		Utils.JQC_ITEM_LIST.clear();
		Utils.BQC_ITEM_LIST.clear();
		Utils.BD_BQC_ITEM_LIST.clear();
		Utils.BD_CBF_ITEM_LIST.clear();
		Utils.BD_JQS_ITEM_LIST.clear();
		Utils.BD_SPF_ITEM_LIST.clear();
		Utils.BD_SXP_ITEM_LIST.clear();
		Utils.BD_SF_ITEM_LIST.clear();
	}
}
