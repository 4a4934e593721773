/*
 * Shows one group-buy plan, named by the "hemaino" value in the intent's "bundle" extra, and lets
 * the user subscribe shares of it. Every network call goes the same way: a message with what 1
 * makes the handler start a new thread running the runnable, and the runnable posts its result
 * back as message 3 (details), 15 (purchase), 21 (no network) or 6 (error). The isStart flag
 * decides whether the runnable fetches details or buys, so it must be set before message 1 is
 * sent. Details fill the header and footer fields, then build the bet-content list chosen by the
 * game's layout type. The remaining-share string "left" from the fetched details bounds both the
 * input watcher and startBuy.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiDetailsAdapter;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLS;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLW;
import com.calrito.a8.adapter.HeMaiDetailsAdapterQLC;
import com.calrito.a8.adapter.HeMaiDetailsAdapterSD115;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapter;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterBQC;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterJQC;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterLq;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapterSf;
import com.calrito.a8.adapter.HmUsersAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.entity.MatchorderSF;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.entity.PhoneDetailPublic;
import com.calrito.a8.entity.PhoneDetailPublicCommon;
import com.calrito.a8.entity.PhoneDetailPublicSF;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshScrollView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.ComparatorById;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.PassTypeSortUtil;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.NoScrollListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 合买详情
 */
public class YIChippedDetailsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Pull-down refresh re-runs the detail fetch; pull-up loading is turned off in onCreate, so
	 * its callback stays empty.
	 */
	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	private CustomProgressLoad load;
	private TextView tvDetails, tvUsers;
	private View viewDetails, viewUsers;
	private HmUsersAdapter hmUsersAdapter;
	private ListView mListViewHmUsers;
	private HeMaiDetailsAdapter adapter;
	private HeMaiDetailsContentAdapter cAdapter;
	private HeMaiDetailsContentAdapterSf cAdapterSf;
	private HeMaiDetailsContentAdapterBQC cAdapterBQC;
	private HeMaiDetailsContentAdapterJQC cAdapterJQC;
	private HeMaiDetailsContentAdapterLq cAdapterLq;
	private HeMaiDetailsAdapterSD115 adapterSD115;
	private HeMaiDetailsAdapterPLW adapterPLW;
	private HeMaiDetailsAdapterPLS adapterPLS;
	private HeMaiDetailsAdapterQLC adapterQLC;
	private NoScrollListView listviewLotteryDatas, listviewLotteryShuang;
	private EditText eInputMoney;

	private TextView imgPay;
	private LinearLayout layoutLotteryNumbers;

	private View iJingCai, iShengfuCai, iShuziCai;
	private TextView tvGameType, tvTerm, tvTime, tvUsername, tvLevel,
			tvProgress;
	private TextView tvMinimum, tvMine, tvMyBonus;
	private TextView tvPassType;
	private TextView tvHemaiNo, tvDeadline, tvState, tvBonusState,
			tvTotalMoney, tvMinimumMoney, tvTiCheng, tvFirstTiCheng,
			tvSecrecy, tvDescription, tvTouzhuFangan;
	private View lMyHemaiDetailBottom, lMyHemaiDetailHeadInfo;
	private View viewFangAn;
	private ImageView imgIcon;
	/**
	 * Filled on the worker thread from the same detail response: publicObj for every layout except
	 * 3, sfObj only for layout 3. showDetails reads whichever one matches.
	 */
	private PhoneDetailPublic publicObj;
	private PhoneDetailPublicSF sfObj;
	private PhoneDetailPublicCommon commonObj;
	private String sTerm, sType, gameName, gameId;
	private LinearLayout llPassType, llJingLq, llJingZq;
	private View dividerTouzhuMx;
	private TextView lTouzhuMx;
	/**
	 * Most recent worker thread; a new one is made for every message 1, and the dialog's dismiss
	 * listener looks at it.
	 */
	private Thread t;
	/**
	 * Plan number sent with every request; it stays empty when the intent carries no bundle.
	 */
	private String hemaino = "";
	private Toast toast;
	/**
	 * Account data fetched again after a successful purchase so case 15 can save and forward the
	 * new balance and caijin.
	 */
	private PhoneLogin login;
	/**
	 * True means the runnable fetches details and false means it submits a purchase. startBuy sets
	 * it false, and pull-down and initView set it back to true. startProgressDialog also reads it
	 * to decide whether the dialog can be cancelled.
	 */
	private boolean isStart = true;
	private IPublicService service = new PublicService();
	private SharedPreferencesUtils utils;
	/**
	 * Toggle state for the bet-plan panel: true means the next tap shows it.
	 */
	private boolean isClick = true;
	/**
	 * lL holds number-game bets, lM the sports match orders for layout 1, and sfListMatchorder the
	 * match orders for layout 3. showDetails fills them before setFanganDetails reads them.
	 */
	private List<MyLottery> lL = new ArrayList<MyLottery>();
	private List<Matchorder> lM = new ArrayList<Matchorder>();
	private List<MatchorderSF> sfListMatchorder = new ArrayList<MatchorderSF>();
	/**
	 * Layout type from Utils.getLayoutType(gameId). The case comments mark 1 as 竞彩, 2 as 数字彩 and 3
	 * as 胜负彩/进球彩; any other value builds no content section.
	 */
	private int layoutType = 0;

	/**
	 * Remaining shares as a string from the server. It stays empty until details load, so before
	 * then startBuy refuses and the input watcher's parse fails quietly.
	 */
	private String left = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hemai_details_new);

		mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_hemai);
		mPullScrollView.setPullLoadEnabled(false);
		mPullScrollView.setScrollLoadEnabled(true);
		mPullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isStart = true;
						// Resetting isStart makes sure a refresh after a purchase attempt fetches
						// details again instead of buying a second time.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Pull-down is enabled only while the content is scrolled to the top, so dragging down in
		// the middle of the page scrolls the page instead of refreshing. Returning false lets the
		// ScrollView handle the move itself.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (view.getScrollY() == 0) {
						mPullScrollView.setPullDownEnable(true);
					} else {
						mPullScrollView.setPullDownEnable(false);
					}
					break;
				}
				return false;
			}
		});
		// 添加布局文件
		View view = LayoutInflater.from(this).inflate(
				R.layout.include_hemai_details_info, mScrollView, false);
		mScrollView.addView(view);

		// findViewById then calls initView, so every view field is bound before initView attaches
		// the watcher to eInputMoney.
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title)).setText("合买记录");
		findViewById(R.id.btn_back).setOnClickListener(this);
		imgPay = (TextView) findViewById(R.id.include_footer_confirm);
		imgPay.setOnClickListener(this);
		dividerTouzhuMx = findViewById(R.id.divider_layout_touzhu_mx);
		lTouzhuMx = (TextView) findViewById(R.id.layout_touzhu_mx);
		lTouzhuMx.setOnClickListener(this);
		tvTouzhuFangan = (TextView) findViewById(R.id.button_touzhu_fangan);
		tvTouzhuFangan.setOnClickListener(this);
		tvPassType = (TextView) findViewById(R.id.tv_pass_type);
		llPassType = (LinearLayout) findViewById(R.id.ll_pass_type);
		llJingZq = (LinearLayout) findViewById(R.id.layout_title_jczq);
		llJingLq = (LinearLayout) findViewById(R.id.layout_title_jclq);
		imgIcon = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		tvGameType = (TextView) findViewById(R.id.tv_game_type);
		tvTerm = (TextView) findViewById(R.id.tv_term);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		tvMinimum = (TextView) findViewById(R.id.tv_minimum);
		tvMine = (TextView) findViewById(R.id.tv_mine);
		tvMyBonus = (TextView) findViewById(R.id.tv_my_bonus);
		eInputMoney = (EditText) findViewById(R.id.include_multiple_context);
		tvHemaiNo = (TextView) findViewById(R.id.tv_hemai_no);
		tvDeadline = (TextView) findViewById(R.id.tv_hemai_deadline);
		tvState = (TextView) findViewById(R.id.tv_hemai_state);
		tvBonusState = (TextView) findViewById(R.id.tv_hemai_bonus_state);
		tvTotalMoney = (TextView) findViewById(R.id.tv_hemai_total);
		tvMinimumMoney = (TextView) findViewById(R.id.tv_hemai_minimum);
		tvTiCheng = (TextView) findViewById(R.id.tv_hemai_lottery_percentage);
		tvFirstTiCheng = (TextView) findViewById(R.id.tv_hemai_first_ticheng);
		tvSecrecy = (TextView) findViewById(R.id.tv_hemai_secrecy_setting);
		tvDescription = (TextView) findViewById(R.id.tv_hemai_description);
		lMyHemaiDetailBottom = findViewById(R.id.include_hemai_bottom);
		lMyHemaiDetailHeadInfo = findViewById(R.id.include_hemai_details_top);
		viewFangAn = findViewById(R.id.layout_touzhu_fangan);
		mListViewHmUsers = (ListView) findViewById(R.id.listview_hm_users);

		listviewLotteryDatas = (NoScrollListView) findViewById(R.id.listview_lottery_datas);
		listviewLotteryShuang = (NoScrollListView) findViewById(R.id.listview_lottery_shuang);

		iJingCai = findViewById(R.id.include_jingcai);
		iShuziCai = findViewById(R.id.include_shuzicai);
		iShengfuCai = findViewById(R.id.include_shengfucai);
		layoutLotteryNumbers = (LinearLayout) findViewById(R.id.layout_lottery_number);
		// Both nested lists get this activity's onTouch, which consumes every event, so the lists
		// never scroll and the outer ScrollView keeps control.
		listviewLotteryDatas.setOnTouchListener(this);
		listviewLotteryDatas.setItemsCanFocus(false);
		listviewLotteryShuang.setOnTouchListener(this);
		listviewLotteryShuang.setItemsCanFocus(false);

		viewDetails = findViewById(R.id.include_hemai_details);
		tvDetails = (TextView) findViewById(R.id.tv_tab_left);
		tvDetails.setOnClickListener(this);
		viewUsers = findViewById(R.id.include_hemai_users);
		tvUsers = (TextView) findViewById(R.id.tv_tab_right);
		tvUsers.setText("合买用户");
		tvUsers.setOnClickListener(this);

		// The item dividers inside the included sections are hidden on this screen.
		findViewById(R.id.divider_user_shuang_content_bottom).setVisibility(
				View.GONE);
		findViewById(R.id.divider_user_jingcai_zq_content_new_left)
				.setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_zq_content_new_right)
				.setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_lq_content_new_left)
				.setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_lq_content_new_right)
				.setVisibility(View.GONE);
		findViewById(R.id.divider_user_shengfucai_content_left).setVisibility(
				View.GONE);
		findViewById(R.id.divider_user_shengfucai_content_right)
				.setVisibility(View.GONE);

		initView();
	}

	@Override
	protected void initView() {
		isStart = true;
		utils = new SharedPreferencesUtils(ctxt);
		// One Toast is reused for every message, so a new message replaces the visible text
		// instead of queuing another toast.
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);

		if (getIntent() != null) {
			if (getIntent().getBundleExtra("bundle") != null) {
				hemaino = getIntent().getBundleExtra("bundle").getString(
						"hemaino");
			}
		}
		// Puts the cursor after any preset text in the share-count field.
		eInputMoney.setSelection(eInputMoney.getText().toString().length());

		eInputMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Caps the typed count at the remaining shares. For example, with left "5", typing
				// "12" puts "5" back, moves the cursor to the end and shows the limit. The setText
				// call fires this watcher again, but "5" is not greater than 5, so it does not
				// loop. A parse failure from empty left or a number too large for int is ignored
				// and the text is kept.
				String content = eInputMoney.getText().toString();
				if (content.length() != 0) {
					try {
						if (Integer.parseInt(content) > Integer.parseInt(left)) {
							eInputMoney.setText(left);
							eInputMoney.setSelection(left.length());
							toast.setText("最多只能认购" + left + "份");
							toast.show();
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// The dialog is shown before the first fetch, and message 3, 6 or 21 closes it.
		startProgressDialog();
		handler.sendEmptyMessage(1);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Without a network, message 21 is posted and no request is made.
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					if (isStart) {
						// The response is parsed once as the common type, only to read gameid. It
						// is then parsed again as the SF type or the public type, which also carry
						// the match orders. These fields are set here on the worker thread and
						// read on the main thread when message 3 arrives.
						String response = service.phoneDetailHemai(
								u.getUsername(), u.getUserpassword(), hemaino);
						PhoneDetailPublicCommon objCommon = JSON
								.parseObject(response,
										PhoneDetailPublicCommon.class);
						if (Utils.getLayoutType(objCommon.getGameid()) == 3) {
							sfObj = JSON.parseObject(response,
									PhoneDetailPublicSF.class);
						} else {
							publicObj = JSON.parseObject(response,
									PhoneDetailPublic.class);
						}
						msg.obj = objCommon;
						msg.what = 3;
					} else {
						// The raw text of the share field is sent as the share count; startBuy has
						// already checked that it parses and does not exceed left.
						PhonePublic obj = service.phoneHemaibuy(
								u.getUsername(), u.getUserpassword(), hemaino,
								eInputMoney.getText().toString());
						// 买彩成功
						if ("_0000".equals(obj.getStatus())) {
							// The account is fetched again only after status "_0000", so login
							// keeps its previous value when a purchase fails.
							login = service.phoneLogin(u.getUsername(),
									u.getUserpassword(), 22);
						}
						msg.obj = obj;
						msg.what = 15;
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any failure in parsing or in the service calls ends up here, so the dialog and
				// pay button are restored by case 6.
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Every request, both fetch and purchase, runs on its own new thread.
				t = new Thread(runnable);
				t.start();
				break;
			case 21:
				toast.setText(R.string.net_work_no_intents);
				toast.show();
				stopProgressDialog();
				// Re-enables the pay button, which startBuy disabled, and ends any pull-down
				// refresh.
				imgPay.setEnabled(true);
				mPullScrollView.onPullDownRefreshComplete();
				break;
			case 3:
				mPullScrollView.onPullDownRefreshComplete();
				commonObj = (PhoneDetailPublicCommon) msg.obj;
				// A response without an author is treated as having no details: the header stays
				// hidden, but the dialog is still closed and the update time is still set.
				if (commonObj != null && commonObj.getAuthor() != null) {
					showDetails(commonObj);
					lMyHemaiDetailHeadInfo.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				setLastUpdateTime();
				break;
			case 6:
				toast.setText(R.string.net_work_no_cool);
				toast.show();
				stopProgressDialog();
				imgPay.setEnabled(true);
				mPullScrollView.onPullDownRefreshComplete();
				break;
			// Purchase result. "_0000" sets the shared order flags in Utils to "1", saves the new
			// balance and caijin when login was fetched, and opens BuySuccessActivity with the
			// type, term and money, then finishes this screen. "_0002" opens the top-up screen.
			// Any other status shows the server message, and a null result shows the network
			// message.
			case 15:
				stopProgressDialog();
				PhonePublic obj = (PhonePublic) msg.obj;
				if (obj != null) {
					// 0000--成功
					if ("_0000".equals(obj.getStatus())) {
						Utils.winOrderFragment = "1";
						Utils.getWinOrderFragment = "1";
						Utils.zhuiOrderFragment = "1";
						Utils.heMaiOrderFragment = "1";
						Utils.orderFragment = "1";
						if (login != null) {
							utils.save("balance", login.getBalance());

							utils.save("caijin", login.getCaijin());
						}
						Intent intent = new Intent();
						intent.putExtra("type", sType);
						intent.putExtra("term", sTerm);
						if (login != null) {
							intent.putExtra("money", login.getBalance());
							intent.putExtra("caijin", login.getCaijin());
						}
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if ("_0002".equals(obj.getStatus())) {
						toast.setText("您的余额不足，无法进行认购，请充值");
						toast.show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						toast.setText(obj.getMessage());
						toast.show();
					}
				} else {
					toast.setText(R.string.net_work_no_cool);
					toast.show();
				}
				// The pay button is re-enabled on every result, including success.
				imgPay.setEnabled(true);
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void showDetails(PhoneDetailPublicCommon obj) {
		// 合买用户
		if (obj.getHmUser() != null && obj.getHmUser().size() > 0) {
			// The user list and the count in the right-hand tab change only when the server sends
			// at least one user; otherwise the tab keeps the plain "合买用户" label set in
			// findViewById.
			hmUsersAdapter = new HmUsersAdapter(this, obj.getHmUser());
			mListViewHmUsers.setAdapter(hmUsersAdapter);
			tvUsers.setText("合买用户(" + obj.getHmUser().size() + ")");
		}

		// Kept for the input watcher and startBuy, which both parse it as an int.
		left = obj.getLeft();// 剩余方案份数
		// 设置类型图标
		if (!TextUtils.isEmpty(obj.getGameName())
				&& obj.getGameName().contains("胜负过关")) {
			imgIcon.setImageResource(R.drawable.types_sfgg);
		} else {
			Utils.initImgType(imgIcon, obj.getType());
		}
		tvGameType.setText(obj.getGameName());
		// Drops the last three characters of the time string; a value ending ":30:45" shows as
		// ending ":30". The deadline below is cut the same way.
		tvTime.setText(obj.getTime().substring(0, obj.getTime().length() - 3));
		tvUsername.setText(obj.getAuthor());
		tvLevel.setText("LV" + obj.getGold() + " ");
		tvProgress.setText(obj.getJindu() + "%");
		tvHemaiNo.setText(obj.getProjid());
		tvHemaiNo.setTextIsSelectable(true);
		tvDeadline.setText(obj.getEndtime().substring(0,
				obj.getEndtime().length() - 3));

		tvTerm.setText(obj.getTermNo() + "期");
		// 保底
		if ("0".equals(obj.getBaodi())) {
			tvMinimum.setText("无保底");
			tvMinimumMoney.setText("无保底");
		} else {
			// The guarantee percentage is baodi / total * 100, rounded down through BigDecimal.
			// For example, baodi 30 with total 200 gives 15.0, shown as "保15%", and 25 with 300
			// gives 8.33, shown as "保8%". A baodi of "0" skips the division and shows "无保底".
			tvMinimum
					.setText("保"
							+ new BigDecimal(Double.toString(Double.parseDouble(obj
									.getBaodi())
									/ Double.parseDouble(obj.getTotal()) * 100))
									.setScale(0, BigDecimal.ROUND_DOWN)
									.intValue() + "%");
			tvMinimumMoney
					.setText(Utils.getScientificNotation(obj.getBaodi()) + "元");
		}

		// 我的金额
		if ("作废".equals(obj.getResult())) {
			tvMine.setText("--");
		} else {
			tvMine.setText(Utils.getScientificNotation(obj.getMynum()) + "元");
		}

		// 我的奖金，派奖后才显示
		if ("已中奖".equals(obj.getResult())) {
			tvMyBonus.setText(Html.fromHtml("<font color='#E13E3F'>"
					+ Utils.getScientificNotation(obj.getMyPrize())
					+ "</font>元"));
		} else if ("派奖中".equals(obj.getResult())) {
			tvMyBonus.setText(Html.fromHtml("<font color='#E13E3F'>"
					+ obj.getResult() + "</font>"));
		} else {
			tvMyBonus.setText(obj.getResult());
		}

		tvState.setText(obj.getTicketStatus());

		// 中奖状态
		if ("已中奖".equals(obj.getResult())) {
			tvBonusState.setText(Html.fromHtml("<font color='#E13E3F'>"
					+ obj.getResult() + " "
					+ Utils.getScientificNotation(obj.getWinMoney())
					+ "</font>元"));
		} else if ("派奖中".equals(obj.getResult())) {
			tvBonusState.setText(Html.fromHtml("<font color='#E13E3F'>"
					+ obj.getResult() + "</font>"));
		} else {
			tvBonusState.setText(obj.getResult());
		}

		// 方案总额(元)
		tvTotalMoney.setText(Html.fromHtml(Utils.getScientificNotation(obj
				.getMoney())
				+ "元"
				+ "(剩余:<font color='#E13E3F'>"
				+ Utils.getScientificNotation(obj.getLeft()) + "</font>元)"));
		// 提成
		tvTiCheng.setText(obj.getTicheng() + "%");
		// 发起人提成，派奖后才显示
		if ("已中奖".equals(obj.getResult())) {
			tvFirstTiCheng.setVisibility(View.VISIBLE);
			tvFirstTiCheng.setText(Html
					.fromHtml("(发起人提成:<font color='#E13E3F'>"
							+ Utils.getScientificNotation(obj.getIowins())
							+ "</font>元)"));
		} else {
			tvFirstTiCheng.setVisibility(View.GONE);
		}

		// 宣言
		if (obj.getCdesc() != null) {
			// The literal string "null" counts as no description, the same as empty or missing.
			if (!"".equals(obj.getCdesc()) && !obj.getCdesc().equals("null")) {
				tvDescription.setText(obj.getCdesc());
			} else {
				tvDescription.setText("无");
			}
		} else {
			tvDescription.setText("无");
		}
		// 未满员、未截止、显示跟单按钮
		try {
			// The subscribe footer is shown only when istate is 1 and progress is under 100. If
			// either value fails to parse, the footer keeps its current visibility.
			int istate = Integer.parseInt(obj.getIstate());
			int jindu = Integer.parseInt(obj.getJindu());
			if (istate == 1 && jindu < 100) {
				lMyHemaiDetailBottom.setVisibility(View.VISIBLE);
			} else {
				lMyHemaiDetailBottom.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 方案保密：
		setSecrecy(Integer.parseInt(obj.getIopen()));

		sTerm = obj.getTermNo();
		sType = obj.getType();
		gameName = obj.getGameName();
		gameId = obj.getGameid();
		// For layout 1, the term is shown only for 北京单场.
		layoutType = Utils.getLayoutType(gameId);
		if (layoutType == 1) {
			if (!"北京单场".equals(sType)) {
				tvTerm.setVisibility(View.GONE);
			} else {
				tvTerm.setVisibility(View.VISIBLE);
			}
		}

		// Content is built only when the plan has bets. Layout 1 sorts the public object's match
		// orders with ComparatorById, and layout 3 takes the SF object's orders. Each branch also
		// stores the bets in the static Utils.lMyLottery, which setFanganDetails checks for size.
		if (obj.getMyLottery() != null && obj.getMyLottery().size() > 0) {
			if (layoutType == 1) {
				String passType = getPassTypes(obj.getMyLottery());
				tvPassType.setText(passType);
				lM = publicObj.getMatchorder();
				ComparatorById com = new ComparatorById();
				Collections.sort(lM, com);// 按照赛事编号排序
				Utils.lMyLottery = obj.getMyLottery();
			} else if (layoutType == 3) {
				sfListMatchorder = sfObj.getMatchorder();
				Utils.lMyLottery = obj.getMyLottery();
			} else {
				lL = obj.getMyLottery();
				Utils.lMyLottery = obj.getMyLottery();
			}

			setFanganDetails(layoutType);
		}

		// Ready "0" means the plan has not been uploaded: the plan button is hidden and the
		// secrecy label is replaced. When it has been uploaded, the button appears only if there
		// are bets.
		if ("0".equals(obj.getReady())) { // 尚未上传
			tvTouzhuFangan.setVisibility(View.GONE);
			tvSecrecy.setText("方案未上传");
		} else { // 发起人已上传
			if (obj.getMyLottery() != null && obj.getMyLottery().size() > 0) {
				tvTouzhuFangan.setVisibility(View.VISIBLE);
			} else {
				tvTouzhuFangan.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the pass-type label from the third "|"-separated field of the first bet. After
	 * sorting, "*" becomes "串". A lone "1串1" becomes "单关"; a leading "1串1" keeps everything from
	 * its first comma, so "1串1,2串1" becomes "单关,2串1". Finally all ASCII commas turn full-width,
	 * giving "单关，2串1".
	 */
	protected String getPassTypes(LinkedList<MyLottery> lotteries) {
		MyLottery myLottery = lotteries.get(0);
		String chuanguan = PassTypeSortUtil.getSortedPassType(myLottery.getContent().split("\\|")[2]).replace("*", "串");
		if ("1串1".equals(chuanguan)) {
			chuanguan = "单关";
		} else if (chuanguan.indexOf("1串1") == 0) {
			chuanguan = "单关" + chuanguan.substring(chuanguan.indexOf(","));
		}
		String result = chuanguan.replace(",", "，");
		return result;
	}

	/**
	 * Fills the bet-content section for the layout type. It reads the lists filled by showDetails,
	 * and layout 2 also reads the draw code and file flag from commonObj.
	 */
	private void setFanganDetails(int type) {
		switch (type) {
		case 1: // 竞彩
			iJingCai.setVisibility(View.VISIBLE);
			llPassType.setVisibility(View.VISIBLE);
			if (!"北京单场".equals(sType)) {
				tvTerm.setVisibility(View.GONE);
			}

			if ("竞彩篮球".equals(sType)) {
				llJingZq.setVisibility(View.GONE);
				cAdapterLq = new HeMaiDetailsContentAdapterLq(ctxt, lM, gameId);
				listviewLotteryDatas.setAdapter(cAdapterLq);
				// With more than one bet, the inline bet text is hidden and the 投注明细 link is
				// shown; with one bet or none, the link is hidden.
				if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
					findViewById(R.id.tv_bet_lq_content).setVisibility(
							View.GONE);

					lTouzhuMx.setVisibility(View.VISIBLE);
					dividerTouzhuMx.setVisibility(View.VISIBLE);
				} else {
					dividerTouzhuMx.setVisibility(View.GONE);
					lTouzhuMx.setVisibility(View.GONE);
				}
			} else {
				llJingLq.setVisibility(View.GONE);
				cAdapter = new HeMaiDetailsContentAdapter(ctxt, lM, gameName,
						gameId);
				listviewLotteryDatas.setAdapter(cAdapter);
				if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
					findViewById(R.id.tv_bet_zq_content).setVisibility(
							View.GONE);
					lTouzhuMx.setVisibility(View.VISIBLE);
					dividerTouzhuMx.setVisibility(View.VISIBLE);
				} else {
					dividerTouzhuMx.setVisibility(View.GONE);
					lTouzhuMx.setVisibility(View.GONE);
				}
			}

			// Runs once, after the match list has laid out its rows; the listener removes itself
			// first. A team label that wraps to more than two lines gets a break before "(", which
			// is undone if it then takes more than three lines; a two-line label gets the same
			// break, undone beyond two lines. Then the text from the first "(" to the end is
			// coloured rangqiu_g when it contains "(-" and rangqiu_r when it contains "(+". Rows
			// that getChildAt returns as null are skipped.
			listviewLotteryDatas.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							listviewLotteryDatas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							for (int i = 0; i < lM.size(); i++) {
								View vv = listviewLotteryDatas.getChildAt(i);
								if (vv != null) {
									TextView tv = (TextView) vv.findViewById(R.id.txt_zhudui);
									int lines = tv.getLineCount();
									String newContent = "";
									if (lines > 2) {
										String content = tv.getText().toString().replace("(", "\n(");
										tv.setText(content);
										if (tv.getLineCount() > 3) {
											String newContent1 = tv.getText().toString().replace("\n(", "(");
											tv.setText(newContent1);
										}
									} else if (lines > 1) {
										String content = tv.getText().toString().replace("(", "\n(");
										tv.setText(content);
										if (tv.getLineCount() > 2) {
											newContent = tv.getText().toString().replace("\n(", "(");
											tv.setText(newContent);
										}
									}

									newContent = tv.getText().toString();
									if (!TextUtils.isEmpty(newContent)) {
										if (newContent.contains("(-")) {
											SpannableStringBuilder style = new SpannableStringBuilder(
													newContent);
											style.setSpan(
													new ForegroundColorSpan(
															ctxt.getResources()
																	.getColor(
																			R.color.rangqiu_g)),
													newContent.indexOf("("),
													newContent.length(),
													Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											tv.setText(style);
										} else if (newContent.contains("(+")) {
											SpannableStringBuilder style = new SpannableStringBuilder(
													newContent);
											style.setSpan(
													new ForegroundColorSpan(
															ctxt.getResources()
																	.getColor(
																			R.color.rangqiu_r)),
													newContent.indexOf("("),
													newContent.length(),
													Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
											tv.setText(style);
										}
									}
								}
							}
						}
					});
			break;
		case 2: // 数字彩
			iShuziCai.setVisibility(View.VISIBLE);
			llPassType.setVisibility(View.VISIBLE);
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_pass_title)).setText("投注内容");
			// The number-game adapter is chosen by the game-type name, and each adapter receives
			// the bets together with the draw code.
			if ("11运夺金".equals(sType)
					|| "11选5(GD)".equals(sType)
					|| "广东11选5".equals(sType)
					|| "11选5".equals(sType)) {
				adapterSD115 = new HeMaiDetailsAdapterSD115(ctxt, lL, commonObj.getOpencode()); 
				listviewLotteryShuang.setAdapter(adapterSD115);
			} else {
				if ("排列五".equals(sType) || "七星彩".equals(sType)) {
					adapterPLW = new HeMaiDetailsAdapterPLW(ctxt, lL, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterPLW);
				} else if ("排列三".equals(sType) || "福彩3D".equals(sType)) {
					adapterPLS = new HeMaiDetailsAdapterPLS(ctxt, lL, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterPLS);
				} else {
					if ("七乐彩".equals(sType)) {
						adapterQLC = new HeMaiDetailsAdapterQLC(ctxt, lL,commonObj.getOpencode());
						listviewLotteryShuang.setAdapter(adapterQLC);
					} else {
						adapter = new HeMaiDetailsAdapter(ctxt, lL,commonObj.getOpencode());
						listviewLotteryShuang.setAdapter(adapter);
					}
				}
			}

			// When ifile is "1", the bet list is hidden and the 单式 label and 投注明细 link are shown
			// in its place.
			if ("1".equals(commonObj.getIfile())) {
				lTouzhuMx.setVisibility(View.VISIBLE);
				dividerTouzhuMx.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_danshi).setVisibility(View.VISIBLE);
				listviewLotteryShuang.setVisibility(View.GONE);
			} else {
				dividerTouzhuMx.setVisibility(View.GONE);
				lTouzhuMx.setVisibility(View.GONE);
			}

			// The draw code is split on "|": the first group is drawn as plain balls, and the
			// second group, if there is one, with the blue background. For example, "01,02,03|04"
			// gives three plain balls and one blue ball. removeAllViews keeps a refresh from
			// adding the balls twice.
			if (!TextUtils.isEmpty(commonObj.getOpencode())) {
				findViewById(R.id.layout_number).setVisibility(View.VISIBLE);
				layoutLotteryNumbers.removeAllViews();
				String[] contents = commonObj.getOpencode().split("\\|");
				String[] redBalls = contents[0].split(",");
				for (String number : redBalls) {
					TextView tView = (TextView) LayoutInflater.from(this)
							.inflate(R.layout.layout_ball,
									layoutLotteryNumbers, false);
					tView.setText(number);
					layoutLotteryNumbers.addView(tView);
				}
				if (contents.length > 1) {
					String[] blueBalls = contents[1].split("\\,");// 如双色彩，后一位为蓝球

					for (String number : blueBalls) {
						TextView tView = (TextView) LayoutInflater.from(this)
								.inflate(R.layout.layout_ball,
										layoutLotteryNumbers, false);
						tView.setText(number);
						tView.setBackgroundResource(R.drawable.ball_blue);
						layoutLotteryNumbers.addView(tView);
					}
				}
			} else {
				findViewById(R.id.layout_number).setVisibility(View.GONE);
			}

			break;
		case 3:// 胜负彩,进球彩
			iShengfuCai.setVisibility(View.VISIBLE);
			llPassType.setVisibility(View.GONE);
			findViewById(R.id.divider_up_pass_type).setVisibility(View.GONE);
			// 多注时显示投注明细
			if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
				findViewById(R.id.tv_bet_sf_content).setVisibility(View.GONE);
				lTouzhuMx.setVisibility(View.VISIBLE);
				dividerTouzhuMx.setVisibility(View.VISIBLE);
			} else {
				dividerTouzhuMx.setVisibility(View.GONE);
				lTouzhuMx.setVisibility(View.GONE);
			}

			if ("胜负彩".equals(sType) || "任选九".equals(sType)) {// 胜负彩、任选九
				cAdapterSf = new HeMaiDetailsContentAdapterSf(ctxt, sfListMatchorder);
				listviewLotteryDatas.setAdapter(cAdapterSf);
			} else if ("半全场".equals(sType)) { // 半全场
				// 拼接重新排序的list<MatchorderSF[]>半全场数据
				List<MatchorderSF[]> bqcList = new ArrayList<MatchorderSF[]>();
				MatchorderSF[] bqc;
				for (int i = 0; i < sfListMatchorder.size(); i = i + 2) {
					bqc = new MatchorderSF[] { sfListMatchorder.get(i),
							sfListMatchorder.get(i + 1) };
					bqcList.add(bqc);
				}
				cAdapterBQC = new HeMaiDetailsContentAdapterBQC(ctxt, bqcList);
				listviewLotteryDatas.setAdapter(cAdapterBQC);
			} else if ("进球彩".equals(sType)) {// 进球彩
				cAdapterJQC = new HeMaiDetailsContentAdapterJQC(ctxt,
						sfListMatchorder);
				listviewLotteryDatas.setAdapter(cAdapterJQC);
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void setView(int open) {
		switch (open) {
		case 0: // 完全公开
			tvTouzhuFangan.setVisibility(View.VISIBLE);
			break;
		case 1: // 截止后公开
			tvTouzhuFangan.setVisibility(View.GONE);
			break;
		case 2: // 仅跟单者公开
			tvTouzhuFangan.setVisibility(View.GONE);
			break;
		case 3: // 截止后对跟单者公开
			tvTouzhuFangan.setVisibility(View.GONE);
			break;
		case 4: // 完全保密
			tvTouzhuFangan.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected void setSecrecy(int open) {
		switch (open) {
		case 0: // 完全公开
			tvSecrecy.setText("完全公开");
			break;
		case 1: // 截止后公开
			tvSecrecy.setText("截止后公开");
			break;
		case 2: // 仅跟单者公开
			tvSecrecy.setText("仅跟单者公开");
			break;
		case 3: // 截止后对跟单者公开
			tvSecrecy.setText("截止后对跟单者公开");
			break;
		case 4: // 完全保密
			tvSecrecy.setText("完全保密");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_footer_confirm: // 立即认购
			startBuy();
			break;
		case R.id.button_touzhu_fangan: // 投注方案
			// Each tap flips the bet-plan panel between shown and hidden.
			if (isClick) {
				viewFangAn.setVisibility(View.VISIBLE);
				isClick = false;
			} else {
				viewFangAn.setVisibility(View.GONE);
				isClick = true;
			}
			break;
		case R.id.layout_touzhu_mx: // 投注明细
			Intent t;
			// Layouts 3 and 2 open the same detail screen; every other layout opens the sports
			// detail screen. These screens can read the bets stored in Utils.lMyLottery.
			if (layoutType == 3) { // 胜负彩投注详情
				t = new Intent(ctxt, YDevoteTheSFDetailActivtiy.class);
				startActivity(t);
			} else if (layoutType == 2) { // 数字彩投注详情
				t = new Intent(ctxt, YDevoteTheSFDetailActivtiy.class);
				startActivity(t);
			} else { // 竞彩篮球 竞彩足球投注详情
				t = new Intent(ctxt, YDevoteTheDetailActivtiy.class);
				startActivity(t);
			}
			break;
		case R.id.tv_tab_left: // 详情
			setCurrentPage(0);
			break;
		case R.id.tv_tab_right: // 合买用户
			setCurrentPage(USERS_PAGE);
			break;
		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the share count against left before buying. For example, with left "10", entering
	 * "12" only shows a toast, while entering "3" switches to purchase mode. A non-numeric entry
	 * is logged and nothing is sent.
	 */
	private void startBuy() {
		if ("0".equals(left) || "".equals(left)) {
			toast.setText("您的购买份数超过了当前剩余份数");
			toast.show();
		} else {
			if (eInputMoney.getText().toString().equals("")
					|| eInputMoney.getText().toString().equals("0")) {
				toast.setText("购买份数不能为空或者为0份");
				toast.show();
			} else {
				try {
					Integer per = Integer.parseInt(eInputMoney.getText()
							.toString());
					Integer iLeft = Integer.parseInt(left);

					if (per > iLeft) {
						toast.setText("您的购买份数超过当前剩余份数");
						toast.show();
					} else {
						// Purchase mode gives a dialog that cannot be cancelled, and the pay
						// button stays disabled until message 21, 6 or 15 turns it back on, which
						// blocks a second submit.
						isStart = false;
						startProgressDialog();
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final int DETAIL_PAGE = 0; // 详情
	private static final int USERS_PAGE = 1; // 合买用户

	/**
	 * Scrolls back to the top and re-enables pull-down, because the scroll touch listener only
	 * turns pull-down on at the top. Both tabs are reset before the chosen one is highlighted.
	 */
	private void setCurrentPage(int current) {
		mScrollView.scrollTo(0, 0);
		mScrollView.smoothScrollTo(0, 0);
		mPullScrollView.setPullDownEnable(true);
		resetTabState();
		switch (current) {
		case DETAIL_PAGE: // 详情
			viewDetails.setVisibility(View.VISIBLE);
			tvDetails
					.setBackgroundResource(R.drawable.my_hemai_lottery_btn_left_clicked);
			tvDetails.setTextColor(getResources().getColor(R.color.font_white));
			break;
		case USERS_PAGE: // 合买用户
			viewUsers.setVisibility(View.VISIBLE);
			tvUsers.setBackgroundResource(R.drawable.my_hemai_lottery_btn_right_clicked);
			tvUsers.setTextColor(getResources().getColor(R.color.font_white));
			break;
		default:
			break;
		}
	}

	private void resetTabState() {
		viewDetails.setVisibility(View.GONE);
		tvDetails.setBackgroundResource(R.drawable.my_hemai_lottery_btn_left);
		tvDetails.setTextColor(getResources().getColor(R.color.hongse));
		viewUsers.setVisibility(View.GONE);
		tvUsers.setBackgroundResource(R.drawable.my_hemai_lottery_btn_right);
		tvUsers.setTextColor(getResources().getColor(R.color.hongse));
	}

	/**
	 * Consumes every touch on the nested lists so they never scroll on their own.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;// 不处理滚动
	}

	/**
	 * Reuses the dialog if one exists. Only detail fetches can be cancelled by back or an outside
	 * touch; the purchase dialog can only be closed by the handler.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		if (isStart) {
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// 判断线程，是否结束
					if (t != null && !t.isAlive()) {
						t.interrupt();
					}
				}
			});
		} else {
			load.setCancelable(false);
			load.setCanceledOnTouchOutside(false);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing the field makes the next start create a fresh dialog, so the cancel
			// settings for the current mode apply to the new instance.
			load = null;
		}
	}

	/**
	 * Shows the current time as the pull-to-refresh "last updated" label, after each successful
	 * detail load.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}
}
