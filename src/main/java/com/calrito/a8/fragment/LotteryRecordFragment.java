/*
 * Shows the signed-in user's lottery account screen: name, balance, action buttons and a pager of
 * order lists, which here holds only the all-orders page. onCreateView inflates the layout and
 * calls findViewById, which binds the views, registers this fragment as their click listener and
 * then runs initView to build the pager and size the indicator line. Each onResume sends a phone
 * login with the saved credentials and passes this fragment as the callback. ParsingJson then
 * receives the PhoneLogin result, starts a second login call on a worker thread and shows and
 * stores the returned balance.
 */
package com.calrito.a8.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.LotteryPersonalInformation;
import com.calrito.a8.ui.YBankCardActivity;
import com.calrito.a8.ui.YLotterySetUp;
import com.calrito.a8.ui.YReflectActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.viewpager.FragmentViewPagerAdapter;
import com.calrito.a8.volley.PublicHttps;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注记录Fragment界面
 *
 */
public class LotteryRecordFragment extends BaseFragment implements
		View.OnClickListener {

	/** 设置界面按钮 **/
	private ImageView iSetUp;

	/** 充值按钮 **/
	private Button tUserInputMoney;

	/** 提现按钮 **/
	private Button tUserOutputMoney;

	/** 全部订单界面 **/
	private TextView tAllOrder;

	/** 中奖订单界面 **/
	private TextView tWinMoney;

	/** 稳赚不赔界面 **/
	private TextView tRightWinMoney;

	/** 追号明细界面 **/
	private TextView tZhuiHaoOrder;

	/** 合买明细界面 **/
	private TextView tHeMaiOrder;

	/** 标题 **/
	private TextView tTitle;

	/** 用户名 **/
	private TextView tUserName;

	/** 用户头像 **/
	private ImageView iUserPic;

	/** 彩票钱数 **/
	private TextView tLotteryBalance;

	/**
	 * Set to "- -" on every onResume that has a user name; no other text is written to it here.
	 */
	private TextView tLotteryDongJieBalance;

	/** 送3元图标 **/
	private ImageView iSendThreeYuan;

	/**
	 * Indicator under the tabs; initView stretches it to the screen width and initStartAnimation
	 * slides it horizontally.
	 */
	private ImageView iv_bottom_line;

	/** 滑动ViewPager **/
	private ViewPager mViewPager;

	/**
	 * Pages handed to the pager adapter; the field lives as long as the fragment instance, so it
	 * can outlast a re-created view.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	// pager当前页下标
	private int currPosition = 0;
	// 指示器宽度
	private int indicatorWidth = 0;
	// 指示器横向偏移
	private int currentIndicatorLeft = 0;

	/**
	 * Created in initView, which runs from onCreateView; onResume and ParsingJson read it, so they
	 * rely on the view having been created first.
	 */
	private SharedPreferencesUtils utils;

	PublicHttps https = PublicHttps.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_mylottery,
				container, false);
		// findViewById also calls initView, so all view setup finishes before the view is
		// returned.
		findViewById(view);
		return view;
	};

	@Override
	protected void initView() {

		// The list survives view re-creation, so this guard stops a second all-orders page being
		// added.
		if (fragments.isEmpty()) {
			fragments.add(new YAllOrderFragment());
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// With one page the indicator spans the whole display, e.g. 1080 px on a 1080 px wide
		// screen.
		indicatorWidth = dm.widthPixels;

		ViewGroup.LayoutParams cursor_Params = iv_bottom_line
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_bottom_line.setLayoutParams(cursor_Params);

		utils = new SharedPreferencesUtils(getActivity());

		// The adapter gets the activity's fragment manager, the pager and the page list, but it is
		// not kept in a field, so the listener below is the only hook into paging events.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getActivity().getSupportFragmentManager(), mViewPager,
				fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {

			}

			@Override
			public void onExtraPageScrolled(int i, float v, int i2) {
				super.onExtraPageScrolled(i, v, i2);
				int one = 0;

				// Only page 0 is handled: currPosition takes the pixel offset i2, since one * 0
				// adds nothing, and the all-orders tab is drawn as selected.
				if (i == 0) {
					currPosition = i2 + one * 0;
					int left = tAllOrder.getLeft() + i2;
					initStartBg(1);
					
				}

				
				// The static flags in Utils are reset to "0" on every scroll callback, whatever
				// the page.
				Utils.orderFragment = "0";
				Utils.heMaiOrderFragment = "0";
			}
		});
		tTitle.setText("投注记录");
		// The free-credit icon is shown only when getSendSanYuan() equals "_0000"; otherwise it
		// keeps its layout visibility.
		if ("_0000".equals(u.getSendSanYuan())) {
			iSendThreeYuan.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	};

	@Override
	public void onResume() {
		super.onResume();
		// The login refresh runs only for a non-empty user name. The credentials come from the
		// saved "username" and "userpassword" values, and because this fragment is the callback,
		// the result arrives in ParsingJson.
		if (u.getUsername() != null && !u.getUsername().equals("")) {
			BaseApplication.publicSerivce.phoneLogin(
					utils.getParam("username"),
					utils.getParam("userpassword"), this);
			tUserName.setText(u.getUsername());
			tLotteryDongJieBalance.setText("- -");
		}
	};

	@Override
	protected void findViewById(View view) {
		tAllOrder = (TextView) view
				.findViewById(R.id.tAllOrder);
		tWinMoney = (TextView) view
				.findViewById(R.id.tWinMoney);
		tRightWinMoney = (TextView) view
				.findViewById(R.id.tRightWinMoney);
		tZhuiHaoOrder = (TextView) view
				.findViewById(R.id.tZhuiHaoOrder);
		tHeMaiOrder = (TextView) view
				.findViewById(R.id.tHeMaiOrder);
		tTitle = (TextView) view.findViewById(R.id.txt_title);
		tUserName = (TextView) view.findViewById(R.id.tUserName);
		tLotteryBalance = (TextView) view
				.findViewById(R.id.tLotteryBalance);
		tLotteryDongJieBalance = (TextView) view
				.findViewById(R.id.tLotteryDongJieBalance);

		tUserInputMoney = (Button) view.findViewById(R.id.tUserInputMoney);
		tUserOutputMoney = (Button) view
				.findViewById(R.id.tUserOutputMoney);
		iSetUp = (ImageView) view.findViewById(R.id.iSetUp);
		iv_bottom_line = (ImageView) view
				.findViewById(R.id.iv_bottom_line);
		iSendThreeYuan = (ImageView) view
				.findViewById(R.id.iSendThreeYuan);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

		iUserPic = (ImageView) view.findViewById(R.id.iUserPic);

		// Every bound view is registered, but onClick acts only on some ids; taps on tWinMoney,
		// tRightWinMoney, tHeMaiOrder, tZhuiHaoOrder and iSendThreeYuan fall through to the
		// default case and do nothing.
		tUserInputMoney.setOnClickListener(this);
		tUserOutputMoney.setOnClickListener(this);
		iSetUp.setOnClickListener(this);
		iSendThreeYuan.setOnClickListener(this);
		iUserPic.setOnClickListener(this);
		tAllOrder.setOnClickListener(this);
		tWinMoney.setOnClickListener(this);
		tRightWinMoney.setOnClickListener(this);
		tHeMaiOrder.setOnClickListener(this);
		tZhuiHaoOrder.setOnClickListener(this);

		initView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iSetUp:
			openActivity(YLotterySetUp.class);
			break;
		case R.id.iUserPic:
			openActivity(LotteryPersonalInformation.class);
			break;
		// Moves the pager to the first page and records the tab's left edge as the indicator
		// position.
		case R.id.tAllOrder:
			mViewPager.setCurrentItem(0);
			currentIndicatorLeft = tAllOrder.getLeft();
			break;
		case R.id.tUserInputMoney:
			openActivity(YTopUpOptionActivity.class);
			break;
		case R.id.tUserOutputMoney:
			// Withdrawal needs both a non-empty name and a non-empty bank number; otherwise the
			// user sees a bank-card message and is sent to the bank-card screen.
			if (u.getName() != null && u.getBank_no() != null
					&& !u.getName().equals("") && !u.getBank_no().equals("")) {
				openActivity(YReflectActivity.class);
			} else {
				DisPlay("您还未绑定银行卡");
				openActivity(YBankCardActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Always resets tAllOrder to its normal background and text colour first, then applies the
	 * clicked look when i is 1; any other value leaves it unselected.
	 */
	private void initStartBg(int i) {
		// 全部订单按钮背景
		tAllOrder.setBackgroundResource(R.drawable.my_lottery_btn_left);
		tAllOrder.setTextColor(getResources().getColor(R.color.hongse));
		
		switch (i) {
		case 1:
			tAllOrder
					.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			tAllOrder.setTextColor(getResources().getColor(R.color.baise));
			break;


		default:
			break;
		}
	}

	private void initStartAnimation(int startX, int endX) {
		// 偏移量
		TranslateAnimation animation = new TranslateAnimation(startX, endX, 0,
				0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		// fillAfter keeps the line at endX after the 100 ms linear slide, instead of jumping back
		// to its layout position.
		animation.setFillAfter(true);
		iv_bottom_line.startAnimation(animation);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is accepted but triggers no action.
			switch (msg.what) {
			case 1:

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void ParsingJson(Object obj, Integer what) {
		// The cast assumes the callback always delivers a PhoneLogin; any other object throws
		// ClassCastException.
		PhoneLogin login = (PhoneLogin) obj;
		// The worker thread repeats the login with the code 20 and the status just received;
		// nothing here handles its result.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PublicService service = new PublicService();
				service.phoneLogin(utils.getParam("username"),
						utils.getParam("userpassword"), 20,
						login.getStatus());
			}
		}).start();
		// The balance is shown with a "元" suffix, saved under "balance" and copied into u only
		// when it is non-empty; for example, "12.50" displays as "12.50元".
		if (login.getBalance() != null && !login.getBalance().equals("")) {
			tLotteryBalance.setText(login.getBalance() + "元");
			utils.save("balance", login.getBalance());
			u.setBalance(login.getBalance());
		}
	}

	@Override
	public void ParsingError(String obj, Integer what) {

	}

}
