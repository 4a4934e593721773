/*
 * Loads one joint-purchase scheme identified by the "hemaino" extra, shows its details,
 * participants and the current user's own shares, and lets the user buy more shares. initView()
 * shows a progress dialog and posts message 1. The handler then starts a worker thread running
 * runnable, which either fetches the details or submits a purchase, depending on isStart. The
 * worker posts a result code (3, 6, 8, 15 or 21) back to the handler on the main thread.
 * showDetails() fills the header and stores left, the cap on purchasable shares, and
 * setFanganDetails() picks the content section and adapters from the layout type derived from the
 * game id. publicObj and sfObj are parsed on the worker thread and read later by showDetails().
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
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calrito.a8.entity.HemaiUser;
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
 * 合买进度详情
 *
 */
public class YChippedDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private NoScrollListView listviewLotteryDatas ;//彩票内容列表
	private NoScrollListView listviewLotteryShuang ;//彩票内容列表
	/**
	 * Filled by phoneLogin() only after a successful purchase; its balance and caijin are saved
	 * and forwarded to the success screen.
	 */
	private PhoneLogin login ;
	private SharedPreferencesUtils utils ;
	private CustomProgressLoad load ;//进度条
	private Toast toast ; //提示
	private Thread thread ;
	/**
	 * Holds the participants whose nickid equals the current username. createMyList() rebuilds it
	 * on the worker thread before message 3 is posted, so showDetails() and the mine tab see the
	 * fresh list.
	 */
	private LinkedList<HemaiUser> myList = new LinkedList<HemaiUser>();
	///////////////////////////////////////////////////////////////////////////
	private String hemaino = ""  ;
	/**
	 * Also decides which request runnable sends: true fetches the details, false submits a
	 * purchase. startProgressDialog() reads it to decide whether the dialog can be cancelled.
	 */
	private boolean isStart = true ; //是否为初始进入页面
	private IPublicService service = new PublicService() ;//接口
	private HmUsersAdapter hmUsersAdapter ;// 合买用户适配器
	private HmUsersAdapter hmMineAdapter ;// 合买我的适配器
	///////////////////////////////////////////////////////////////////////////
	private String sType ;
	private String sTerm ;
	private String gameName;
	private String gameId ;//游戏ID
	/**
	 * Remaining share count as returned by getLeft(). It stays null until the first successful
	 * load. The input TextWatcher and startBuy() both parse it as the upper bound for a purchase.
	 */
	private String left ;
	/**
	 * Toggles viewFangAn. true means the next tap on the plan button shows it.
	 */
	private boolean isClick = true ;//是否单击
	/**
	 * Parsed from the same response as commonObj when the layout type is not 3; showDetails()
	 * reads its match orders for layout type 1.
	 */
	private PhoneDetailPublic publicObj ;
	private PhoneDetailPublicCommon commonObj ;
	/**
	 * Parsed instead of publicObj when the layout type is 3.
	 */
	private PhoneDetailPublicSF sfObj ;//胜负彩
	private List<MyLottery> lotteryList = new ArrayList<MyLottery>();//彩票数据
	private List<Matchorder> matchorderList = new ArrayList<Matchorder>() ;
	private List<MatchorderSF> sfListMatchorder = new ArrayList<MatchorderSF>() ;
	///////////////////////////////////////////////////////////////////////////
	private int layoutType = 0 ;

	private View iJingCai ;
	private View iShuziCai ;
	private View iShengfuCai ;
	private LinearLayout llPassType ;

	/**
	 * Page indices passed to setCurrentPage() by the three tab buttons.
	 */
	private final static int DETAIL_PAGE = 0 ;
	private final static int USERS_PAGE = 1 ;
	private final static int MINE_PAGE = 2 ;

	private TextView tabDetails ;//合买详情
	private TextView tabUsers ;//参与用户
	private TextView tabMine ;//我的合买

	private View viewDetails ;//合买详情
	private View viewUsers ;//参与用户
	private View viewMine ;//我的合买

	private TextView tvGameType ;
	private TextView tvTerm ;//期数
	private TextView tvTime ;//时间
	private TextView tvUsername ;//发起人
	private TextView tvLevel ;//等级
	private TextView tvProgress ;//进度
	private TextView tvMinimum ;//保底
	private TextView tvTotalMoney ;//总金额
	private TextView tvLeft ;//剩余
	private TextView tvTiCheng ;//提成
	private TextView tvHmUserNum ;// 合买用户数目
	private EditText eInputMoney ;//输入钱数
	private TextView tvHemaiNo ;//合买编号
	private TextView tvDeadline ;//截止时间
	private TextView tvMinimumMoney ;//保底
	private TextView tvState ;//方案状态
	private TextView tvBonusState ;//方案中将状态
	private TextView tvSecrecy ;//保密设置
	private TextView tvDescription ;//方案描述 //感言
	private TextView tvFirstTiCheng ;//首次提成
	private TextView tvMyBonus ;//我的奖金

	private TextView tvStateMine ;//我的方案状态
	private ListView mListViewHmUsers ;//合买参与用户列表
	private ListView mListViewHmMine ;//我的合买列表
	private View lMyHemaiDetailHeadInfo ;//合买方案头部
	private View lMyHemaiDetailBottom ;//合买方案底部参与
	private TextView tvTouzhuFangan ;//投注方案
	private TextView lTouzhuMx ;//投注明细
	private View viewFangAn ;//投注方案介绍
	private View viewMineStateInfo ;//我的奖金信息
	private View dividerTouzhuMx ;//投注信息分隔线
	private ImageView imgIcon ;//类型图标
	private ImageView imgNoData ;//无数据显示图片
	private TextView imgPay ;// 投注按钮
	private TextView tvPassType ;

	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;

	private LinearLayout layoutLotteryNumbers;
	private HeMaiDetailsAdapter adapter;
	private HeMaiDetailsAdapterPLS adapterPLS;
	private HeMaiDetailsAdapterPLW adapterPLW;
	private HeMaiDetailsAdapterSD115 adapterSD115;
	private HeMaiDetailsAdapterQLC adapterQLC;
	private HeMaiDetailsContentAdapter cAdapter;
	private HeMaiDetailsContentAdapterLq cAdapterLq ;// 竞彩篮球
	private HeMaiDetailsContentAdapterSf cAdapterSf ;//胜负彩
	private HeMaiDetailsContentAdapterBQC cAdapterBQC ;// 半全场
	private HeMaiDetailsContentAdapterJQC cAdapterJQC ; //进球彩

	private LinearLayout llJingZq;
	private LinearLayout llJingLq ;
	/////////////////////////////////////////////////////////////////////////////////////
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Body of the worker thread started by handler case 1. It never touches views
			// directly; every outcome goes back through handler messages. Any exception, including
			// a failed parse, is reported as message 6.
			try {
				if(!Utils.netWork(ctxt)){
					handler.sendEmptyMessage(21);
				}else{
					Message msg = handler.obtainMessage() ;
					// The response is parsed twice: first as the common type to read the game id,
					// then as the layout-specific type chosen from it.
					if(isStart){
						String response = service.phoneDetailHemai(u.getUsername(),
								u.getUserpassword(), hemaino) ;
						PhoneDetailPublicCommon objCommon = JSON.parseObject(response, PhoneDetailPublicCommon.class);
						if(Utils.getLayoutType(objCommon.getGameid()) ==3){
							sfObj = JSON.parseObject(response, PhoneDetailPublicSF.class) ;
						}else{
							publicObj = JSON.parseObject(response, PhoneDetailPublic.class) ;
						}
						msg.obj = objCommon ;
						// A missing author is treated as a failed load. After sending 6, the
						// obtained message is still sent with its default what of 0, which the
						// handler's default case ignores.
						if(objCommon.getAuthor() !=null){
							if(objCommon.getHmUser()!=null &&objCommon.getHmUser().size()>0){
								createMyList(objCommon.getHmUser()) ;
							}
							msg.what = 3;
						}else{
							handler.sendEmptyMessage(6);
						}
					}else{
						// The share count is read from the input field on this worker thread.
						// startBuy() has already checked it against left.
						PhonePublic obj = service.phoneHemaibuy(u.getUsername(),
								u.getUserpassword(),hemaino,eInputMoney.getText().toString()) ;
						msg.obj = obj ;
						// On status "_0000" the user is logged in again to fetch the updated
						// balance, and the result is posted as 15. Every other status goes to 8.
						if("_0000".equals(obj.getStatus())){
							login = service.phoneLogin(u.getUsername(),u.getUserpassword(),22) ;
							msg.what = 15 ;
						}else{
							msg.what = 8 ;
						}
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};
	//////////////////////////////////////////////////////////////////////////
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread and routes each worker result to view updates. Every
			// terminal case (3, 6, 8, 15, 21) dismisses the progress dialog. The failure cases
			// also re-enable the pay button disabled by startBuy().
			switch (msg.what) {
				// A new thread is created for every load or purchase; initial load, pull-down
				// refresh and buying all arrive here.
				case 1:{
					thread = new Thread(runnable);
					thread.start();
					break;
				}
				// Successful detail load: ends the pull-down animation, renders the scheme,
				// reveals the header and records the refresh time.
				case 3:{
					mPullScrollView.onPullDownRefreshComplete();
					commonObj = (PhoneDetailPublicCommon)msg.obj ;
					if(commonObj != null && commonObj.getAuthor() !=null){
						showDetails(commonObj);
						lMyHemaiDetailHeadInfo.setVisibility(View.VISIBLE);
					}
					stopProgressDialog();
					setLastUpdateTime();
					break;
				}
				// Generic failure: also ends any pull-down in progress so the refresh header does
				// not stay stuck.
				case 6:{
					toast.setText(R.string.net_work_no_cool);
					toast.show();
					stopProgressDialog();
					imgPay.setEnabled(true);
					mPullScrollView.onPullDownRefreshComplete();
					break ;
				}
				// Purchase rejected. Status "_0002" sends the user to the top-up screen; any other
				// status shows the server's message.
				case 8:{//认购失败
					stopProgressDialog();
					imgPay.setEnabled(true);
					PhonePublic obj2 = (PhonePublic)msg.obj ;
					if(obj2 != null){
						if("_0002".equals(obj2.getStatus())){
							toast.setText("您的余额不足，无法进行认购，请充值") ;
							toast.show();
							startActivity(new Intent(ctxt,YTopUpOptionActivity.class));
							overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
							break ;
						}else{
							toast.setText(obj2.getMessage());
							toast.show();
							break ;
						}
					}else{
						toast.setText(R.string.net_work_no_cool);
						toast.show();
					}
					break ;
				}
				// Purchase accepted. The dialog is closed and the pay button is re-enabled at the
				// end of this case, except when the activity finishes.
				case 15:{
					stopProgressDialog();
					PhonePublic obj1 = (PhonePublic)msg.obj ;
					if(obj1 != null){
						if("_0000".equals(obj1.getStatus())){
							// Sets each of these static Utils flags to "1" before the success
							// screen opens.
							Utils.winOrderFragment = "1" ;
							Utils.getWinOrderFragment = "1" ;
							Utils.zhuiOrderFragment = "1" ;
							Utils.heMaiOrderFragment = "1" ;
							Utils.orderFragment = "1" ;
							if(login!=null){
								utils.save("balance",login.getBalance());
								utils.save("caijin", login.getCaijin());
							}
							// The success screen receives the game type and term saved by
							// showDetails(), plus the refreshed balance when the re-login returned
							// a result. This activity then finishes.
							Intent intent = new Intent() ;
							intent.putExtra("type", sType);
							intent.putExtra("term", sTerm);
							if(login!=null){
								intent.putExtra("money",login.getBalance());
								intent.putExtra("caijin", login.getCaijin());
							}
							intent.setClass(ctxt,BuySuccessActivity.class);
							startActivity(intent);
							finish();
						}else if("_0002".equals(obj1.getStatus())){
							toast.setText(R.string.chong_zhi_hiti);
							toast.show();
							Intent intent = new Intent(ctxt,YTopUpOptionActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
						}else{
							toast.setText(obj1.getMessage());
							toast.show();
						}
					}else{
						toast.setText(R.string.net_work_no_cool);
						toast.show();
					}
					imgPay.setEnabled(true);
					break ;
				}
				// No network was detected before any request was made.
				case 21:{
					toast.setText(R.string.net_work_no_intents);
					toast.show();
					stopProgressDialog();
					imgPay.setEnabled(true);
					mPullScrollView.onPullDownRefreshComplete();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hemai_details_new);
		// Only pull-down refresh is used. Pulling down forces isStart back to true, so a refresh
		// always re-fetches the details, even after a purchase attempt.
		mPullScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollview_hemai) ;
		mPullScrollView.setPullLoadEnabled(false);
		mPullScrollView.setScrollLoadEnabled(true);
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isStart = true ;
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		// Pull-down is allowed only while the inner scroll view is at the top, so scrolling up
		// through long content does not trigger a refresh. Returning false lets the scroll view
		// still handle the move.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if(view.getScrollY()==0) {
							mPullScrollView.setPullDownEnable(true);
						}else {
							mPullScrollView.setPullDownEnable(false);
						}
						break;
				}
				return false;
			}
		});

		// The details layout is attached before findViewById() runs, so the lookups there can
		// reach views inside it.
		View view = LayoutInflater.from(this).inflate(R.layout.include_hemai_details_info, mScrollView, false);
		mScrollView.addView(view);

		// findViewById() ends by calling initView(), which starts the first load; views must be
		// bound before that.
		findViewById();
	}

	@Override
	protected void findViewById() {
		//初始化标题
		((TextView)findViewById(R.id.tv_title)).setText("合买详情");
		//后退
		findViewById(R.id.btn_back).setOnClickListener(this);
		//跟单
		imgPay = (TextView)findViewById(R.id.include_footer_confirm);
		// The footer confirm view acts as the purchase button; startBuy() disables it while a
		// purchase is in flight.
		imgPay.setOnClickListener(this);
		dividerTouzhuMx = findViewById(R.id.divider_layout_touzhu_mx);
		//投注明细
		lTouzhuMx = (TextView)findViewById(R.id.layout_touzhu_mx);
		lTouzhuMx.setOnClickListener(this);
		//投注方案
		tvTouzhuFangan = (TextView)findViewById(R.id.button_touzhu_fangan);
		tvTouzhuFangan.setOnClickListener(this);
		tvPassType = (TextView) findViewById(R.id.tv_pass_type);
		llPassType = (LinearLayout) findViewById(R.id.ll_pass_type);
		llJingZq = (LinearLayout) findViewById(R.id.layout_title_jczq);
		llJingLq = (LinearLayout) findViewById(R.id.layout_title_jclq);

		imgIcon = (ImageView)findViewById(R.id.img_kaijinginfo_tubiao);
		imgNoData = (ImageView)findViewById(R.id.img_no_data);
		tvGameType = (TextView)findViewById(R.id.tv_game_type);
		tvTerm = (TextView)findViewById(R.id.tv_term);
		tvTime = (TextView)findViewById(R.id.tv_time);
		tvUsername = (TextView)findViewById(R.id.tv_username);
		tvLevel = (TextView)findViewById(R.id.tv_level);
		tvProgress = (TextView)findViewById(R.id.tv_progress);
		tvMinimum = (TextView)findViewById(R.id.tv_minimum);
		tvTotalMoney = (TextView)findViewById(R.id.tv_total);
		tvLeft = (TextView)findViewById(R.id.tv_left);
		tvTiCheng = (TextView)findViewById(R.id.tv_ticheng);
		tvHmUserNum = (TextView)findViewById(R.id.tv_hm_usernum);
		eInputMoney = (EditText)findViewById(R.id.include_multiple_context);
		tvHemaiNo = (TextView)findViewById(R.id.tv_hemai_no);
		tvDeadline = (TextView)findViewById(R.id.tv_hemai_deadline);
		tvState = (TextView)findViewById(R.id.tv_hemai_state);
		tvBonusState = (TextView)findViewById(R.id.tv_hemai_bonus_state);
		tvMinimumMoney = (TextView)findViewById(R.id.tv_hemai_minimum);
		tvSecrecy = (TextView)findViewById(R.id.tv_hemai_secrecy_setting);
		tvDescription = (TextView)findViewById(R.id.tv_hemai_description);
		tvStateMine = (TextView)findViewById(R.id.tv_hemai_state_mine);
		tvFirstTiCheng = (TextView)findViewById(R.id.tv_hemai_first_ticheng_mine);
		tvMyBonus = (TextView)findViewById(R.id.tv_hemai_my_bonus);
		lMyHemaiDetailBottom = findViewById(R.id.include_hemai_bottom);
		lMyHemaiDetailHeadInfo = findViewById(R.id.include_hemai_details_top);
		viewFangAn = findViewById(R.id.layout_touzhu_fangan);
		viewMineStateInfo = findViewById(R.id.view_mine_state_info);
		mListViewHmUsers = (ListView)findViewById(R.id.listview_hm_users);
		mListViewHmMine = (ListView)findViewById(R.id.listview_hm_mine);
		listviewLotteryDatas = (NoScrollListView)findViewById(R.id.listview_lottery_datas);
		listviewLotteryShuang= (NoScrollListView)findViewById(R.id.listview_lottery_shuang);

		//竞彩
		iJingCai = findViewById(R.id.include_jingcai);
		//数字彩
		iShuziCai = findViewById(R.id.include_shuzicai);
		//胜负彩
		iShengfuCai = findViewById(R.id.include_shengfucai);

		layoutLotteryNumbers = (LinearLayout)findViewById(R.id.layout_lottery_number);


		// Both lists use this activity's onTouch(), which consumes every touch, and item focus is
		// disabled so the rows do not take focus from the surrounding scroll view.
		listviewLotteryDatas.setOnTouchListener(this); 
		listviewLotteryDatas.setItemsCanFocus(false);//禁止焦点抢占
		listviewLotteryShuang.setOnTouchListener(this);
		listviewLotteryShuang.setItemsCanFocus(false);//禁止焦点抢占

		//合买详情
		viewDetails = findViewById(R.id.include_hemai_details);
		tabDetails = (TextView)findViewById(R.id.tv_tab_left);
		tabDetails.setOnClickListener(this);
		//参与用户
		viewUsers = findViewById(R.id.include_hemai_users);
		tabUsers = (TextView)findViewById(R.id.tv_tab_middle);
		tabUsers.setVisibility(View.VISIBLE);
		tabUsers.setOnClickListener(this);
		//我的合买
		viewMine = findViewById(R.id.include_hemai_mine);
		tabMine = (TextView)findViewById(R.id.tv_tab_right);
		tabMine.setOnClickListener(this);

		// These dividers and the total/commission rows are hidden on every entry to the screen,
		// before any data arrives.
		findViewById(R.id.divider_user_shuang_content_bottom).setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_zq_content_new_left).setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_zq_content_new_right).setVisibility(View.GONE);

		findViewById(R.id.divider_user_jingcai_lq_content_new_left).setVisibility(View.GONE);
		findViewById(R.id.divider_user_jingcai_lq_content_new_right).setVisibility(View.GONE);

		findViewById(R.id.divider_user_shengfucai_content_left).setVisibility(View.GONE);
		findViewById(R.id.divider_user_shengfucai_content_right).setVisibility(View.GONE);

		findViewById(R.id.divider_up_fangan_total).setVisibility(View.GONE);
		findViewById(R.id.divider_up_zhongjiang_ticheng).setVisibility(View.GONE);
		findViewById(R.id.layout_fangan_total).setVisibility(View.GONE);
		findViewById(R.id.layout_zhongjiang_ticheng).setVisibility(View.GONE);

		initView() ;
	}

	@Override
	protected void initView() {
		// Resets to detail-fetch mode before the first load request.
		isStart = true ;
		utils = new SharedPreferencesUtils(ctxt) ;
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);
		if(getIntent()!=null){
			if(getIntent().getBundleExtra("bundle")!=null){
				// hemaino stays the empty string when the intent carries no "bundle" extra.
				hemaino = getIntent().getBundleExtra("bundle").getString("hemaino");
			}
		}
		eInputMoney.setSelection(eInputMoney.getText().toString().length());
		eInputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
				String content = eInputMoney.getText().toString();
				if(content.length()!=0){
					try {
						if(Integer.parseInt(content) > Integer.parseInt(left)){
							eInputMoney.setText(left);
							eInputMoney.setSelection(left.length());
							toast.setText("最多只能认购"+left+"份") ;
							toast.show();
						}
					} catch (NumberFormatException e) {}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		// isStart is true here, so this dialog can be cancelled while the details load.
		startProgressDialog();
		handler.sendEmptyMessage(1);
	}
	/**
	 * <P>数据加载</P>
	 * @param obj
	 */
	@SuppressLint("NewApi")
	private void showDetails(PhoneDetailPublicCommon obj) {
		// Rebuilds the participant adapter only when the list is non-empty, so an empty response
		// leaves the previous list on screen.
		if(obj.getHmUser() !=null && obj.getHmUser().size()>0){
			hmUsersAdapter = new HmUsersAdapter(YChippedDetailsActivity.this,obj.getHmUser());
			mListViewHmUsers.setAdapter(hmUsersAdapter);
			tvHmUserNum.setText(Html.fromHtml("<font color='#E13E3F'>"+obj.getHmUser().size()+"</font>人"));
		}
		// myList was already filtered on the worker thread by createMyList().
		if(myList !=null && myList.size()>0){
			hmMineAdapter = new HmUsersAdapter(YChippedDetailsActivity.this,myList);
			mListViewHmMine.setAdapter(hmMineAdapter);
		}
		// Stored so that later input clamping and startBuy() use the latest remaining count.
		left = obj.getLeft() ;
		if(!TextUtils.isEmpty(obj.getGameName()) && obj.getGameName().contains("胜负过关")) {
			imgIcon.setImageResource(R.drawable.types_sfgg);
		}else {
			Utils.initImgType(imgIcon, obj.getType());
		}
		tvGameType.setText(obj.getGameName());
		// Drops the last three characters of the time string; a string shorter than three
		// characters throws here.
		tvTime.setText(obj.getTime().substring(0, obj.getTime().length()-3));
		tvUsername.setText(obj.getAuthor());
		tvProgress.setText(obj.getJindu()+"%");
		tvHemaiNo.setText(obj.getProjid());
		tvHemaiNo.setTextIsSelectable(true);//设置可复制
		tvDeadline.setText(obj.getEndtime().substring(0, obj.getEndtime().length()-3));
		tvTerm.setText(obj.getTermNo()+"期");
		tvLevel.setText("LV"+obj.getGold()+" ");
		// A guarantee of "0" shows as none. Otherwise it is shown as a percentage of the total,
		// truncated toward zero. Example: baodi "30" and total "200" give 15.0, shown as "保15%";
		// baodi "1" and total "3" give 33.33…, shown as "保33%". Going through Double.toString
		// gives BigDecimal the short decimal form, not the binary expansion.
		if("0".equals(obj.getBaodi())){
			tvMinimum.setText("无保底");
			tvMinimumMoney.setText("无保底");
		}else{
			tvMinimum.setText("保"+(new BigDecimal(Double.toString(Double.parseDouble(obj.getBaodi())/Double.parseDouble(obj.getTotal())*100)).setScale(0,BigDecimal.ROUND_DOWN).intValue())+"%");
			tvMinimumMoney.setText(Utils.getScientificNotation(obj.getBaodi())+"元");
		}
		// Only a won result shows the user's prize amount. A payout-in-progress result is shown in
		// red, and any other result as plain text.
		if("已中奖".equals(obj.getResult())){
			tvMyBonus.setText(Html.fromHtml("<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getMyPrize())+"</font>元"));
		}else if("派奖中".equals(obj.getResult())){
			tvMyBonus.setText(Html.fromHtml("<font color='#E13E3F'>"+obj.getResult()+"</font>"));
		}else{
			tvMyBonus.setText(obj.getResult());
		}
		tvState.setText(obj.getTicketStatus());
		tvStateMine.setText(obj.getTicketStatus());
		if("已中奖".equals(obj.getResult())){
			tvBonusState.setText(Html.fromHtml("<font color='#E13E3F'>"+obj.getResult()+" "+Utils.getScientificNotation(obj.getWinMoney())+"</font>元"));
		}else if("派奖中".equals(obj.getResult())){
			tvBonusState.setText(Html.fromHtml("<font color='#E13E3F'>"+obj.getResult()+"</font>"));
		}else{
			tvBonusState.setText(obj.getResult());
		}
		// The personal bonus panel appears only for a won result.
		if("已中奖".equals(obj.getResult())){
			viewMineStateInfo.setVisibility(View.VISIBLE);
		}else{
			viewMineStateInfo.setVisibility(View.GONE);
		}
		tvTotalMoney.setText(Html.fromHtml("<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getMoney())+"</font>元"));
		tvLeft.setText(Html.fromHtml("<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getLeft())+"</font>元"));
		tvTiCheng.setText(Html.fromHtml("<font color='#E13E3F'>"+obj.getTicheng()+"%</font>"));
		tvFirstTiCheng.setText(Html.fromHtml("<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getIowins())+"</font>元"));
		// A null, empty or literal "null" description is shown as "无".
		if(obj.getCdesc()!=null){
			if(!"".equals(obj.getCdesc()) && !obj.getCdesc().equals("null")){
				tvDescription.setText((obj.getCdesc()));
			}else{
				tvDescription.setText("无");
			}
		}else{
			tvDescription.setText("无");
		}
		//方案可认购且未满员时显示底部认购栏
		try {
			int istate = Integer.parseInt(obj.getIstate()) ;
			int jindu = Integer.parseInt(obj.getJindu());
			if(istate==1 && jindu<100){
				lMyHemaiDetailBottom.setVisibility(View.VISIBLE);
			}else{
				lMyHemaiDetailBottom.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// iopen must be numeric. Values outside 0–4 leave the secrecy text unchanged.
		setSecrecy(Integer.parseInt(obj.getIopen()));
		sTerm = obj.getTermNo() ;
		sType = obj.getType();
		gameName = obj.getGameName() ;
		gameId = obj.getGameid() ;
		// layoutType is 1, 2 or 3 and selects the section built by setFanganDetails() and the
		// detail screen opened in onClick().
		layoutType = Utils.getLayoutType(gameId);

		// Within layout type 1, the term number is shown only for "北京单场".
		if(layoutType ==1){
			if(!"北京单场".equals(sType)){
				tvTerm.setVisibility(View.GONE);
			}else{
				tvTerm.setVisibility(View.VISIBLE);
			}
		}
		// Content is built only when the scheme has lottery entries. Type 1 takes the match orders
		// from publicObj sorted with ComparatorById, type 3 takes them from sfObj, and other types
		// use the entries directly. Each branch stores the entries in the static Utils.lMyLottery,
		// whose size setFanganDetails() checks.
		if(obj.getMyLottery()!=null && obj.getMyLottery().size()>0){
			//初始投注明细和投注方案
			if(layoutType == 1){
				String passType = getPassTypes(obj.getMyLottery());//过关方式
				tvPassType.setText(passType);

				matchorderList = publicObj.getMatchorder();
				ComparatorById com1 = new ComparatorById() ;
				Collections.sort(matchorderList,com1);
				Utils.lMyLottery = obj.getMyLottery() ;
			}else if(layoutType ==3){
				sfListMatchorder = sfObj.getMatchorder();
				Utils.lMyLottery = obj.getMyLottery() ;
			}else {
				lotteryList = obj.getMyLottery();
				Utils.lMyLottery = obj.getMyLottery() ;
			}
			setFanganDetails(layoutType);
		}
		// This check must stay after setSecrecy(): when the plan is not uploaded it overwrites the
		// secrecy text and hides the plan button.
		if("0".equals(obj.getReady())){
			tvTouzhuFangan.setVisibility(View.GONE);
			tvSecrecy.setText("方案未上传");
		}else{
			//投注方案和投注明细
			if(obj.getMyLottery() !=null && obj.getMyLottery().size()>0){
				tvTouzhuFangan.setVisibility(View.VISIBLE);
			}else{
				tvTouzhuFangan.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Runs on the worker thread. It keeps every participant whose nickid equals the current
	 * username, including repeated entries. An empty username leaves the list empty.
	 */
	protected void createMyList(LinkedList<HemaiUser> hmUser) {
		myList.clear() ;
		if(hmUser!=null && hmUser.size()>0){
			String username = u.getUsername() ;
			for (int i = 0; i < hmUser.size(); i++) {
				HemaiUser userInfo = hmUser.get(i);
				if(!TextUtils.isEmpty(username)){
					if(username.equals(userInfo.getNickid())){
						myList.add(userInfo);
					}
				}
			}
		}
	}
	//"0"(任何人可见,"1"(仅开奖后可见),"2"(仅跟单者可见"),"3"(仅开奖后跟单可见)"4"(完全保密)
	private void setView(int open) {
		// Open level 0 is the only one that shows the plan button; levels 1–4 hide it, and other
		// values change nothing.
		switch (open) {
			case 0:
				tvTouzhuFangan.setVisibility(View.VISIBLE);
				break;
			case 1:
				tvTouzhuFangan.setVisibility(View.GONE);
				break;
			case 2:
				tvTouzhuFangan.setVisibility(View.GONE);
				break;
			case 3:
				tvTouzhuFangan.setVisibility(View.GONE);
				break;
			case 4:
				tvTouzhuFangan.setVisibility(View.GONE);
				break;
		}
	}
	/**
	 * Maps the open levels 0–4 listed above to their display text; any other value leaves
	 * tvSecrecy unchanged.
	 */
	protected void setSecrecy(int open) {
		switch (open) {
			case 0:
				tvSecrecy.setText("完全公开");
				break;
			case 1:
				tvSecrecy.setText("截止后公开");
				break;
			case 2:
				tvSecrecy.setText("仅跟单者公开");
				break;
			case 3:
				tvSecrecy.setText("截止后对跟单者公开");
				break;
			case 4:
				tvSecrecy.setText("完全保密");
				break;
		}
	}
	/**
	 * Reads the third '|' field of the first entry's content, sorts it, and turns each "*" into
	 * "串". A leading "1串1" becomes "单关", and commas become full-width. Example: a sorted "1串1,2串1"
	 * becomes "单关,2串1", then "单关，2串1". The list must be non-empty, and the content must have at
	 * least three fields. The local gameName shadows the field.
	 */
	protected String getPassTypes(LinkedList<MyLottery> lotteries) {
		String gameName = "" ;
		MyLottery myLottery = lotteries.get(0) ;
		String chuanguan = PassTypeSortUtil.getSortedPassType(myLottery.getContent().split("\\|")[2]).replace("*","串");
		if("1串1".equals(chuanguan)){
			chuanguan = "单关" ;
		}else if(chuanguan.indexOf("1串1")==0){
			chuanguan = "单关"+chuanguan.substring(chuanguan.indexOf(","));
		}
		gameName = chuanguan.replace(",", "，");
		return gameName;
	}
	/**
	 * <p>初始投注明细和投注方案</p>
	 * @param layoutType
	 */
	private void setFanganDetails(int layoutType) {
		// Reveals only the section for the given layout type and binds its adapter. Types 1 and 3
		// show a bet-details link, instead of inline bet content, when more than one lottery entry
		// exists.
		switch (layoutType) {
			case 1:
				iJingCai.setVisibility(View.VISIBLE);
				llPassType.setVisibility(View.VISIBLE);
				if(!"北京单场".equals(sType)){
					tvTerm.setVisibility(View.GONE);
				}
				// Basketball uses its own adapter and hides the football header; every other type
				// 1 game uses the football adapter and hides the basketball header.
				if("竞彩篮球".equals(sType)){
					llJingZq.setVisibility(View.GONE);
					cAdapterLq = new HeMaiDetailsContentAdapterLq(ctxt,matchorderList,gameId);
					listviewLotteryDatas.setAdapter(cAdapterLq);
					if(Utils.lMyLottery !=null && Utils.lMyLottery.size()>1){
						findViewById(R.id.tv_bet_lq_content).setVisibility(View.GONE);
						lTouzhuMx.setVisibility(View.VISIBLE);
						dividerTouzhuMx.setVisibility(View.VISIBLE);
					}else{
						dividerTouzhuMx.setVisibility(View.GONE);
						lTouzhuMx.setVisibility(View.GONE);
					}
				}else{
					llJingLq.setVisibility(View.GONE);
					cAdapter = new HeMaiDetailsContentAdapter(ctxt,matchorderList,gameName,gameId) ;
					listviewLotteryDatas.setAdapter(cAdapter);
					if(Utils.lMyLottery !=null && Utils.lMyLottery.size()>1){
						findViewById(R.id.tv_bet_zq_content).setVisibility(View.GONE);
						lTouzhuMx.setVisibility(View.VISIBLE);
						dividerTouzhuMx.setVisibility(View.VISIBLE);
					}else{
						dividerTouzhuMx.setVisibility(View.GONE);
						lTouzhuMx.setVisibility(View.GONE);
					}
				}
				// Runs once after the first layout, because the listener removes itself. For each
				// attached row, a wrapped team name gets a line break before "(", and the break is
				// undone if it adds a line. Example: a 2-line name that becomes 3 lines reverts.
				// Rows not yet attached return null from getChildAt() and are skipped.
				listviewLotteryDatas.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						listviewLotteryDatas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						for(int i = 0 ; i < matchorderList.size(); i++){
							View view = listviewLotteryDatas.getChildAt(i);
							if(view != null) {
								TextView tv = (TextView)view.findViewById(R.id.txt_zhudui);
								int lines = tv.getLineCount();
								if(lines>2){
									String content = tv.getText().toString().replace("(","\n(");
									tv.setText(content);
									if(tv.getLineCount() > 3) {
										String newContent = tv.getText().toString().replace("\n(","(");
										tv.setText(newContent);
									}
								}else if(lines>1) {
									String content = tv.getText().toString().replace("(","\n(");
									tv.setText(content);
									if(tv.getLineCount() > 2) {
										String newContent = tv.getText().toString().replace("\n(","(");
										tv.setText(newContent);
									}
								}
							}
						}
					}
				});
				break;
			// Number games: the adapter is chosen by game type name, and each receives the draw
			// result so it can mark matching numbers.
			case 2:
				iShuziCai.setVisibility(View.VISIBLE);
				llPassType.setVisibility(View.VISIBLE);
				findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_pass_title)).setText("投注内容");
				if("11运夺金".equals(sType) || "11选5(GD)".equals(sType) ||
						"广东11选5".equals(sType) || "11选5".equals(sType)){
					adapterSD115 = new HeMaiDetailsAdapterSD115(ctxt, lotteryList, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterSD115);
				}else if("排列五".equals(sType) || "七星彩".equals(sType)){
					adapterPLW = new HeMaiDetailsAdapterPLW(ctxt, lotteryList, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterPLW);
				}else if("排列三".equals(sType)||"福彩3D".equals(sType)){
					adapterPLS = new HeMaiDetailsAdapterPLS(ctxt, lotteryList, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterPLS);
				}else if("七乐彩".equals(sType)){
					adapterQLC = new HeMaiDetailsAdapterQLC(ctxt, lotteryList, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapterQLC);
				}else{
					adapter = new HeMaiDetailsAdapter(ctxt, lotteryList, commonObj.getOpencode());
					listviewLotteryShuang.setAdapter(adapter);
				}
				// When ifile is "1" the inline list is hidden, and the single-entry label and the
				// details link are shown instead.
				if("1".equals(commonObj.getIfile())){
					lTouzhuMx.setVisibility(View.VISIBLE);
					dividerTouzhuMx.setVisibility(View.VISIBLE);
					findViewById(R.id.tv_danshi).setVisibility(View.VISIBLE);
					listviewLotteryShuang.setVisibility(View.GONE);
				}else{
					dividerTouzhuMx.setVisibility(View.GONE);
					lTouzhuMx.setVisibility(View.GONE);
				}
				//开奖号码判断
				if(!TextUtils.isEmpty(commonObj.getOpencode())){
					findViewById(R.id.layout_number).setVisibility(View.VISIBLE);
					layoutLotteryNumbers.removeAllViews();
					String[] contents = commonObj.getOpencode().split("\\|");
					String[] redBalls = contents[0].split(",");
					for (String number : redBalls) {
						TextView tView = (TextView)LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers,false);
						tView.setText(number);
						layoutLotteryNumbers.addView(tView);
					}
					if(contents.length > 1) {
						String[] blueBalls = contents[1].split("\\,");
						for (String number : blueBalls) {
							TextView tView = (TextView)LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers,false);
							tView.setText(number);
							tView.setBackgroundResource(R.drawable.ball_blue);
							layoutLotteryNumbers.addView(tView);
						}
					}
				}else{
					findViewById(R.id.layout_number).setVisibility(View.GONE);
				}
				break;
			// Fixed-match games. Half/full-time pairs consecutive orders i and i+1, so six orders
			// become three rows; the list is expected to hold an even number of orders.
			case 3:
				iShengfuCai.setVisibility(View.VISIBLE);
				llPassType.setVisibility(View.GONE);
				findViewById(R.id.divider_up_pass_type).setVisibility(View.GONE);
				if(Utils.lMyLottery !=null && Utils.lMyLottery.size()>1){
					findViewById(R.id.tv_bet_sf_content).setVisibility(View.GONE);
					lTouzhuMx.setVisibility(View.VISIBLE);
					dividerTouzhuMx.setVisibility(View.VISIBLE);
				}else{
					dividerTouzhuMx.setVisibility(View.GONE);
					lTouzhuMx.setVisibility(View.GONE);
				}
				if("胜负彩".equals(sType) || "任选九".equals(sType)){
					cAdapterSf = new HeMaiDetailsContentAdapterSf(ctxt,sfListMatchorder);
					listviewLotteryDatas.setAdapter(cAdapterSf);
				}else if("半全场".equals(sType)){
					List<MatchorderSF[]> bqcList = new ArrayList<MatchorderSF[]>();
					for (int i = 0; i < sfListMatchorder.size(); i+=2) {
						MatchorderSF [] bqc = {sfListMatchorder.get(i),sfListMatchorder.get(i+1)};
						bqcList.add(bqc);
					}
					cAdapterBQC = new HeMaiDetailsContentAdapterBQC(ctxt,bqcList);
					listviewLotteryDatas.setAdapter(cAdapterBQC);
				}else if("进球彩".equals(sType)){
					cAdapterJQC = new HeMaiDetailsContentAdapterJQC(ctxt,sfListMatchorder);
					listviewLotteryDatas.setAdapter(cAdapterJQC);
				}
				break;
		}
	}
	@Override
	public void onClick(View v) {
		Intent t = null ;
		// Both layout types 2 and 3 open the same detail activity; type 1 opens the other one.
		switch (v.getId()) {
			case R.id.include_footer_confirm:
				startBuy();
				break;
			case R.id.button_touzhu_fangan:
				// Each tap flips the plan panel between shown and hidden.
				if(isClick){
					viewFangAn.setVisibility(View.VISIBLE);
					isClick = false ;
				}else{
					viewFangAn.setVisibility(View.GONE);
					isClick = true ;
				}
				break;
			case R.id.layout_touzhu_mx:
				if(layoutType == 3){
					t = new Intent(ctxt, YDevoteTheSFDetailActivtiy.class);
					startActivity(t);
				}else if(layoutType == 2){
					t = new Intent(ctxt,YDevoteTheSFDetailActivtiy.class);
					startActivity(t);
				}else{
					t = new Intent(ctxt, YDevoteTheDetailActivtiy.class);
					startActivity(t);
				}
				break;
			case R.id.tv_tab_left:
				setCurrentPage(DETAIL_PAGE);
				break;
			case R.id.tv_tab_middle:
				setCurrentPage(USERS_PAGE);
				break;
			case R.id.tv_tab_right:
				setCurrentPage(MINE_PAGE);
				break;
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}
	/**
	 * <p>进行认购</p>
	 */
	private void startBuy() {
		// Checks are made in order: an exhausted left, then an empty or zero input, then input
		// greater than left. Example: left "10" and input "12" shows the over-limit toast; input
		// "3" starts the purchase. A null left reaches parseInt and throws NumberFormatException,
		// which is only logged.
		if("0".equals(left) || "".equals(left)){
			toast.setText("您的购买份数超过了当前剩余份数");
			toast.show();
		}else if(eInputMoney.getText().toString().equals("") || eInputMoney.getText().toString().equals("0")){
			toast.setText("购买份数不能为空或者为0份");
			toast.show();
		}else{  
			try {
				Integer per = Integer.parseInt(eInputMoney.getText().toString());
				Integer iLeft = Integer.parseInt(left);
				if(per>iLeft){
					toast.setText("您的购买份数超过当前剩余份数") ;
					toast.show();
				}else{
					// isStart must be false before message 1, or the worker would fetch the
					// details instead of buying. The dialog becomes non-cancellable, and the pay
					// button stays disabled until a result message arrives.
					isStart = false ;
					startProgressDialog();
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * <p>切换标签页</p>
	 * @param current
	 */
	private void setCurrentPage(int current) {
		// Scrolls back to the top before switching tabs, so re-enabling pull-down matches the
		// scroll position checked by the touch listener.
		mScrollView.scrollTo(0,0);
		mScrollView.smoothScrollTo(0,0);
		mPullScrollView.setPullDownEnable(true);
		resetTabState() ;
		switch (current) {
			case DETAIL_PAGE:
				viewDetails.setVisibility(View.VISIBLE);
				tabDetails.setBackgroundResource(R.drawable.my_hemai_lottery_btn_left_clicked);
				tabDetails.setTextColor(getResources().getColor(R.color.font_white));
				break;
			case USERS_PAGE:
				viewUsers.setVisibility(View.VISIBLE);
				tabUsers.setBackgroundResource(R.drawable.my_hemai_lottery_btn_center_clicked);
				tabUsers.setTextColor(getResources().getColor(R.color.font_white));
				break;
			case MINE_PAGE:
				//我的合买
				if(myList!=null && myList.size()>0){
					viewMine.setVisibility(View.VISIBLE);
				}else{
					imgNoData.setVisibility(View.VISIBLE);
				}
				tabMine.setBackgroundResource(R.drawable.my_hemai_lottery_btn_right_clicked);
				tabMine.setTextColor(getResources().getColor(R.color.font_white));
				break;
		}
	}
	private void resetTabState() {
		// Hides all three pages and resets each tab to its unselected style before the chosen one
		// is highlighted.
		imgNoData.setVisibility(View.GONE);
		viewDetails.setVisibility(View.GONE);
		tabDetails.setBackgroundResource(R.drawable.my_hemai_lottery_btn_left);
		tabDetails.setTextColor(getResources().getColor(R.color.hongse));

		viewUsers.setVisibility(View.GONE);
		tabUsers.setBackgroundResource(R.drawable.my_hemai_lottery_btn_center);
		tabUsers.setTextColor(getResources().getColor(R.color.hongse));

		viewMine.setVisibility(View.GONE);
		tabMine.setBackgroundResource(R.drawable.my_hemai_lottery_btn_right);
		tabMine.setTextColor(getResources().getColor(R.color.hongse));
	}

	private void startProgressDialog(){
		// Reuses the current dialog or creates one. stopProgressDialog() clears the field, so each
		// load or purchase normally gets a fresh dialog.
		if (load ==null){
			load = CustomProgressLoad.createDialog(YChippedDetailsActivity.this);
		}
		// Loading dialogs can be cancelled by back or outside touch; the purchase dialog cannot.
		if(isStart){
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(thread != null){
						if(!thread.isAlive()){
							thread.interrupt();
						}
					}
				}
			});
		}else{
			load.setCancelable(false);
			load.setCanceledOnTouchOutside(false);
		}
		load.show();
	}
	private void stopProgressDialog(){
		// Clearing the field makes a repeated stop harmless and forces the next start to build a
		// new dialog.
		if (load != null){
			load.dismiss();
			load=null;
		}
	}
	private void setLastUpdateTime() {
		// Called only after a successful detail load, so the label shows the time of the last good
		// refresh.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on the two content lists it is registered on.
		return true;
	}

}
