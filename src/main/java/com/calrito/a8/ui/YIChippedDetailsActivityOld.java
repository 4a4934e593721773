/*
 * Shows one group-purchase scheme the user has joined and lets them buy more shares of it.
 * onCreate shows a progress dialog, binds the views and then calls initView, which reads the
 * scheme number from the intent and sends message 1 to the handler. Message 1 starts a worker
 * thread running runnable. That thread either fetches the detail (isStart true, answered as
 * message 3) or submits a purchase (isStart false, answered as message 15); it posts 21 when there
 * is no network and 6 on any exception. On the main thread the handler fills the views and stores
 * the remaining share count in left, which the text watcher and the purchase button then check
 * before isStart is flipped and message 1 is sent again.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiDetailsAdapter;
import com.calrito.a8.adapter.HeMaiDetailsContentAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.entity.PhoneDetailPublic;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.ComparatorHeMaiChangCi;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.HeMaiMXListView;
import com.calrito.a8.widgets.AbScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的合买详情
 */
public class YIChippedDetailsActivityOld extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	private ImageView img_return, img_kaijinginfo_tubiao;
	private TextView txt_title, tTime, tDetailState, tZhuangTai, tYongJin, tCount, tAuthor, tPer, tPerMoney, tBaoDiMoney;
	private LinearLayout lTouzhuMx, lVisibility, lTitle, lMyHemaiDetailBottom;
	public ImageView iSHuangGuan, iSTaiYang, iSYueLiang, iSXingXing, iGHuangGuan, iGTaiYang, iGYueLiang, iGXingXing;
	private RelativeLayout bTouzhuFangan;
	private HeMaiMXListView listview, listview_jingcai;
	private List<String> list = new ArrayList<String>();
	/**
	 * Starts empty and is replaced by the detail's lottery rows in message 3; the adapter created
	 * on the first tap of the scheme button wraps whatever list lL holds at that moment.
	 */
	private List<MyLottery> lL = new ArrayList<MyLottery>();
	/**
	 * Match orders of the detail; they are sorted with ComparatorHeMaiChangCi before setView hands
	 * them to HeMaiDetailsContentAdapter.
	 */
	private List<Matchorder> lM = new ArrayList<Matchorder>();
	private HeMaiDetailsContentAdapter cAdapter;
	private HeMaiDetailsAdapter adapter;
	private Bundle bundle;
	/**
	 * Replaced in initView by the "hemaino" string from the intent bundle before any network call,
	 * and sent to both phoneDetail and phoneHemaibuy.
	 */
	private String hemaino = "01_CP01100345865";
	private TextView tQiu,tJinDu, tFangAnTitle, tFangAnMiaoShu, tVisibility, tLeftMoney, tTouzhuXinxi, tTouzhuNum;
	private TextView tSumBalance, tTerm, tMyBalance;
	private EditText eInputMoney;
	private View iJingCai;
	private Button bLoginBtn;
	private AbScrollView sMyHemaiDetailScroll;
	private SharedPreferencesUtils utils;
	/**
	 * sType becomes "jing" when the detail has match orders and "qiu" otherwise, and setView uses
	 * it to choose which list to show; sMoney mirrors the share count typed into eInputMoney.
	 */
	private String perMoney, sType = "", sMoney, sBaoDi, sTotal, sTerm;
	private IPublicService service = new PublicService();
	/**
	 * isStart picks the runnable branch: true fetches the detail, false submits a purchase.
	 * isClick flips on each tap of the scheme button to show or hide listview. isInit lets that
	 * button build its adapter only once, and setView also clears it when it attaches the match
	 * adapter.
	 */
	private boolean isStart = true, isClick = true, isInit = true;
	/**
	 * Remaining share count as a string from the detail; it stays "" until message 3 arrives, so
	 * the purchase button refuses until then. Its length also caps the input length in the text
	 * watcher.
	 */
	private String left="", huang = "0", hui = "0"; 
	/**
	 * Written by the worker thread after a successful purchase and read by handler case 15 to save
	 * the new balance.
	 */
	private PhoneLogin login = null;
	private int i =0;
	/**
	 * Created lazily and set to null on dismiss, so the next start creates a fresh dialog.
	 */
	private CustomProgressLoad load;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hemai_details);
		// The dialog is shown before any view work; it is dismissed only by the handler, in cases
		// 3, 6, 15 and 21.
		startProgressDialog();
		findViewById();
	}
	
	private void startProgressDialog() {
		// Reuses a dialog that is already showing instead of stacking a second one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	@Override
	protected void findViewById() {
		tZhuangTai = (TextView) findViewById(R.id.text_zhuangtai);
		tYongJin = (TextView) findViewById(R.id.text_yongjin);
		tCount = (TextView) findViewById(R.id.text_count);
		lTouzhuMx = (LinearLayout) findViewById(R.id.layout_touzhu_mx);
		bTouzhuFangan = (RelativeLayout) findViewById(R.id.button_touzhu_fangan);
		lVisibility = (LinearLayout) findViewById(R.id.layout_visibility);
		tFangAnTitle = (TextView) findViewById(R.id.text_fangan_title);
		tFangAnMiaoShu = (TextView) findViewById(R.id.text_fangan_miaoshu);
		tTouzhuXinxi = (TextView) findViewById(R.id.text_touzhu_xinxi);
		tVisibility = (TextView) findViewById(R.id.text_visibility);
		img_return = (ImageView) findViewById(R.id.img_return);
		tMyBalance = (TextView) findViewById(R.id.txt_my_balance);
		tSumBalance = (TextView) findViewById(R.id.txt_sum_balance);
		listview = (HeMaiMXListView) findViewById(R.id.listview);
		eInputMoney = (EditText) findViewById(R.id.edit_input_money);
		tQiu = (TextView) findViewById(R.id.txt_qiu);
		tBaoDiMoney = (TextView) findViewById(R.id.text_baodi_money);
		tTerm = (TextView) findViewById(R.id.txt_term);
		tJinDu = (TextView) findViewById(R.id.txt_jindu);
		tPerMoney = (TextView) findViewById(R.id.txt4);
		tLeftMoney = (TextView) findViewById(R.id.txt5);
		tAuthor = (TextView) findViewById(R.id.author);
		tPer = (TextView) findViewById(R.id.per);
		tTime = (TextView) findViewById(R.id.txt_time);
		tDetailState = (TextView) findViewById(R.id.txt_detail_state);
		lMyHemaiDetailBottom = (LinearLayout) findViewById(R.id.layout_my_hemai_detail_bottom);
		sMyHemaiDetailScroll = (AbScrollView) findViewById(R.id.scroll_my_hemai_detail_scroll);
		lTitle = (LinearLayout) findViewById(R.id.layout_title);
		listview_jingcai = (HeMaiMXListView) findViewById(R.id.listview_jingcai);
		iJingCai = findViewById(R.id.include_jingcai);
		img_kaijinginfo_tubiao = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		txt_title = (TextView) findViewById(R.id.txt_title);
		bLoginBtn = (Button) findViewById(R.id.login_btn);
		iGHuangGuan = (ImageView) findViewById(R.id.image_g_huangguan);
		iGTaiYang = (ImageView) findViewById(R.id.image_g_taiyang);
		iGYueLiang = (ImageView) findViewById(R.id.image_g_yueliang);
		iGXingXing = (ImageView) findViewById(R.id.image_g_xingxing);
		iSHuangGuan = (ImageView) findViewById(R.id.image_s_huangguan);
		iSTaiYang = (ImageView) findViewById(R.id.image_s_taiyang);
		iSYueLiang = (ImageView) findViewById(R.id.image_s_yueliang);
		iSXingXing = (ImageView) findViewById(R.id.image_s_xingxing);
		tTouzhuNum = (TextView) findViewById(R.id.text_touzhu_num);
		// initView runs only after every view above is bound, because it attaches listeners to
		// them and sets their text.
		initView();
	}
	
	@Override
	protected void initView() {
		isStart = true;
		utils = new SharedPreferencesUtils(ctxt);
		img_return.setOnClickListener(this);
		bLoginBtn.setOnClickListener(this);
		lVisibility.setOnClickListener(this);
		bTouzhuFangan.setOnClickListener(this);
		lTouzhuMx.setOnClickListener(this);
		txt_title.setText("我的合买详情");
		tSumBalance.setText("￥0.00");
		tMyBalance.setText("￥" + u.getBalance());
		// The launching intent must carry a Bundle extra under "bundle" that holds a "hemaino"
		// string; both network calls use that value.
		bundle = getIntent().getBundleExtra("bundle");
		hemaino = bundle.getString("hemaino");
		// onTouch returns true for both lists, so they consume every touch themselves and no item
		// click or list scrolling reaches them.
		listview_jingcai.setOnTouchListener(this);
		listview.setOnTouchListener(this);
		//金额监听
		eInputMoney.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// Reads the field rather than s. Empty text shows ￥0.00. If the text has
						// more characters than left, the field is reset to left; for example, left
						// "50" and input "123" become "50". That setText fires the watcher again
						// with an equal length, so it lands in the else branch. Otherwise input
						// "7" shows "￥7.00" and sMoney becomes "7". This is a length check only:
						// "99" passes when left is "50", and the purchase button then compares the
						// numbers.
						String content = eInputMoney.getText().toString();
						if(content.length()==0){
							tSumBalance.setText("￥0.00");
						}else {
							if(content.length() > left.length()) {
								eInputMoney.setText(left);
							}else {
								Integer money = Integer.parseInt(content);
								tSumBalance.setText("￥" + money + ".00");
								sMoney = ""+money;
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
		listview_jingcai.setItemsCanFocus(false);
		// First pass, with isStart true, so the worker fetches the detail.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		//立即跟单按钮
		case R.id.login_btn:
			// A purchase needs a loaded, non-zero left and an entered count that is neither empty
			// nor "0" and not above left. For example, with left "20", input "25" shows a toast,
			// while input "5" shows the dialog and sends a purchase of "5" shares.
			if (!left.equals("0")&&!left.equals("")) {
				if (!eInputMoney.getText().toString().equals("")&&!eInputMoney.getText().toString().equals("0")) {
					Integer per = Integer.parseInt(eInputMoney.getText().toString());
					Integer iLeft = Integer.parseInt(left);
					if (per>iLeft) {
						Toast.makeText(ctxt, "您的购买份数超过当前剩余份数", Toast.LENGTH_SHORT).show();
					}else {
						startProgressDialog();
						// Must be set before message 1 so that runnable takes the purchase branch.
						// Only initView sets it back to true.
						isStart = false;
						handler.sendEmptyMessage(1);
					}
				}else {
					Toast.makeText(ctxt, "购买份数不能为空或者为0份", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ctxt, "您的购买份数超过了当前剩余份数", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_touzhu_fangan:
			// Each tap flips listview between shown and hidden. The first tap also attaches an
			// adapter over lL, unless setView already set isInit to false.
			if (isClick) {
				listview.setVisibility(View.VISIBLE);
				isClick = false;
			} else {
				listview.setVisibility(View.GONE);
				isClick = true;
			}
			if (isInit) {
				adapter = new HeMaiDetailsAdapter(ctxt, lL);
				listview.setAdapter(adapter);
				isInit = false;
			}
			break;
		case R.id.layout_touzhu_mx:
			Intent intent = new Intent(ctxt,YDevoteTheDetailActivtiy.class);
			startActivity(intent);
		default:
			break;
		}
	}
	
//获取合买详情或提交购买
		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Runs on a worker thread, so the blocking service calls stay off the UI thread.
				// The message comes from handler, so the result is handled on the main thread. An
				// exception from any call is reported as message 6.
				try {
					if (Utils.netWork(ctxt)) {
						Message msg = handler.obtainMessage();
						if (isStart) {
							PhoneDetailPublic detail = service.phoneDetail(u.getUsername(), u.getUserpassword(), hemaino);
							msg.obj = detail;
							msg.what = 3;
						}else {
							PhonePublic buy = service.phoneHemaibuy(u.getUsername(), u.getUserpassword(), hemaino, eInputMoney.getText().toString());
							// Only when the purchase status is "_0000" does it log in again, to
							// get the updated balance into login for case 15.
							if (buy.getStatus().equals("_0000")) {
								login= service.phoneLogin(u.getUsername(), u.getUserpassword(),22);
							}
							msg.obj = buy;
							msg.what = 15;
						}
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(21);
					}
				}catch(Exception e) {
					handler.sendEmptyMessage(6);
					Log.trace(e);
				}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// The handler is created during activity construction on the main thread, so every
			// case here may touch views.
			super.handleMessage(msg);
			switch (msg.what) {
			case 15:
				stopProgressDialog();
				PhonePublic buy = (PhonePublic) msg.obj;
				// Status "_0000" sets five static order flags in Utils to "1", saves login's
				// balance under "balance" when login is set, and closes the screen. Any other
				// status shows the server message and keeps the screen open for another try.
				if (buy.getStatus().equals("_0000")) {
					Utils.winOrderFragment = "1";
					Utils.getWinOrderFragment = "1";
					Utils.zhuiOrderFragment = "1";
					Utils.heMaiOrderFragment = "1";
					Utils.orderFragment = "1";
					if (login!=null) {
						utils.save("balance", login.getBalance());
					}
					Toast.makeText(ctxt, "购买成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(ctxt, buy.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 1:
				// Each message 1 starts a new thread; no thread is reused.
				Thread thread = new Thread(runnable);
				thread.start();
				break;
	
			case 3:
				final PhoneDetailPublic detail = (PhoneDetailPublic) msg.obj;
				// A detail with a null author fills nothing, and the scroll view and title are not
				// made visible here; only the dialog is dismissed below.
				if (detail.getAuthor()!=null) {
					Utils.initImgType(img_kaijinginfo_tubiao, detail.getType());
					tZhuangTai.setText(detail.getResult());
					// A name that is null, empty or the literal text "null" shows "无"; the
					// description below follows the same rule.
					if (detail.getCname()!=null) {
						if (!detail.getCname().equals("")&&!detail.getCname().equals("null")) {
							tFangAnTitle.setText(detail.getCname());
						}else {
							tFangAnTitle.setText("无");
						}
					}else {
						tFangAnTitle.setText("无");
					}
					if (detail.getCdesc()!=null) {
						if (!detail.getCdesc().equals("")&&!detail.getCdesc().equals("null")) {
							tFangAnMiaoShu.setText(detail.getCdesc());
						}else {
							tFangAnMiaoShu.setText("无");
						}
					}else {
						tFangAnMiaoShu.setText("无");
					}
					
					// Winnings are shown only for "已中奖" and equal amoney × mynum, rounded half-up
					// to 2 places. For example, amoney "12.5" and mynum "3" give "￥37.50" in red;
					// every other result shows "--" in black.
					if (detail.getResult().equals("已中奖")) {
						BigDecimal bMoney = new BigDecimal(detail.getAmoney());
						BigDecimal bMyNum =  new BigDecimal(detail.getMynum());
						tLeftMoney.setText("￥"+new BigDecimal(bMoney.multiply(bMyNum).toString()).setScale(2, BigDecimal.ROUND_HALF_UP));
						tLeftMoney.setTextColor(ctxt.getResources().getColor(R.color.hongse));
					}else {
						tLeftMoney.setText("--");
						tLeftMoney.setTextColor(ctxt.getResources().getColor(R.color.heise));
					}
					tQiu.setText(detail.getType());
					sTotal = detail.getTotal();
					sTerm = detail.getTermNo();
					tJinDu.setText(detail.getJindu());
					tYongJin.setText(detail.getTicheng() + "%");
					// "作废" blanks both share fields. Otherwise mynum "4" shows "￥4.00" and
					// "4份，共4.00元".
					if (detail.getResult().equals("作废")) {
						tPerMoney.setText("--");
						tDetailState.setText("--");
					}else {
						tPerMoney.setText("￥"+detail.getMynum()+".00");
						tDetailState.setText(detail.getMynum() + "份，共" + detail.getMynum() +".00元");
					}
					perMoney =detail.getPermoney();
					left = detail.getLeft();
					tAuthor.setText(detail.getAuthor());
			    	// Gold and silver counts are each shown as one icon in base 5. Below 5 the
			    	// icon is a star at level count%5, below 25 a moon at count/5, below 125 a sun
			    	// at count/25, and below 625 a crown at count/125, so the level is always 1 to
			    	// 4. For example, gold 37 gives 37/25 = 1, a sun at level 1. A count of 0 or
			    	// of 625 and above shows no icon.
			    	Integer gold = Integer.parseInt(detail.getIgaunum());
			    	Integer silver = Integer.parseInt(detail.getIgagnum());
			    	int count = 0;
			    	if (gold>0) {
						if (gold<5) {
							count = gold%5;
							iGXingXing.setVisibility(View.VISIBLE);
							setImage(1, iGXingXing, count, "g");
						}else if (gold<25){
							count = gold/5;
							iGYueLiang.setVisibility(View.VISIBLE);
							setImage(2, iGYueLiang, count, "g");
						}else if (gold<125) {
							count = gold/25;
							iGTaiYang.setVisibility(View.VISIBLE);
							setImage(3, iGTaiYang, count, "g");
						}else if (gold<625) {
							count = gold/125;
							iGHuangGuan.setVisibility(View.VISIBLE);
							setImage(4, iGHuangGuan, count, "g");
						}
					}
					if (silver>0) {
						if (silver<5) {
							count = silver%5;
							iSXingXing.setVisibility(View.VISIBLE);
							setImage(1, iSXingXing, count, "s");
						}else if (silver<25){
							count = silver/5;
							iSYueLiang.setVisibility(View.VISIBLE);
							setImage(2, iSYueLiang, count, "s");
						}else if (silver<125) {
							count = silver/25;
							iSTaiYang.setVisibility(View.VISIBLE);
							setImage(3, iSTaiYang, count, "s");
						}else if (silver<625) {
							count = silver/125;
							iSHuangGuan.setVisibility(View.VISIBLE);
							setImage(4, iSHuangGuan, count, "s");
						}
					}
					// The term line is shown only for schemes without match orders.
					if (detail.getMatchorder().size() > 0) {
						tTerm.setVisibility(View.GONE);
					}else {
						tTerm.setText("第" + detail.getTermNo()+"期");
					}
					sBaoDi = detail.getBaodi();
					// The guarantee percent is baodi / total × 100, rounded half-up to a whole
					// number. For example, baodi "1" and total "3" give 33.33, shown as "保底33%".
					tBaoDiMoney.setText("保底"+new BigDecimal(Double.toString(Double.parseDouble(sBaoDi)/Double.parseDouble(detail.getTotal())*100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()+"%");
					tPer.setText(detail.getTotal() + "份，每份"+detail.getPermoney()+"元，共" + detail.getMoney() + "元");
					tTime.setText(detail.getTime());
					
					// A ready value of "0" shows only the bet summary and the "方案未上传" text, with
					// both lists hidden, and setView is not called.
					if (detail.getReady().equals("0")) {
						tTouzhuXinxi.setText(detail.getZhushu() + "注，" + detail.getMultiple() + "倍");
						listview.setVisibility(View.GONE);
						iJingCai.setVisibility(View.GONE);
						lVisibility.setVisibility(View.VISIBLE);
						tVisibility.setText("方案未上传");
					}else {
						// The iopen code decides content visibility. While the result is "未开奖", 2
						// becomes 0; for any other result, 1 and 3 become 0; and the scheme's
						// author always gets 0. For example, result "已开奖" with iopen "3" gives 0,
						// so the content is shown. Result "未开奖" with iopen "1" stays 1 and shows
						// "截止后公开".
						Integer open = Integer.parseInt(detail.getIopen());
						if (detail.getMatchorder().size() > 0) {
							tTouzhuXinxi.setText(detail.getMatchorder().size() +"场，"+ detail.getZhushu()+"注，"+ detail.getMultiple()+"倍");
							sType = "jing";
							listview.setVisibility(View.GONE);
							lM = detail.getMatchorder();
							ComparatorHeMaiChangCi comp = new ComparatorHeMaiChangCi();
							Collections.sort(lM,comp);
							// The match branch also puts the detail's lottery list into the static
							// Utils.lMyLottery, while lL stays empty.
							Utils.lMyLottery =detail.getMyLottery();
						}else {
							tTouzhuXinxi.setText(detail.getZhushu()+"注，"+ detail.getMultiple()+"倍");
							tCount.setText(detail.getMyLottery().size()+"条");
							sType = "qiu";
							iJingCai.setVisibility(View.GONE);
							lL = detail.getMyLottery();
						}
						if (detail.getResult().equals("未开奖")) {
							switch (open) {
							case 2:
								open = 0;
								break;
							}
						}else {
							switch (open) {
							case 1:
								open = 0;
								break;
							case 3:
								open =0;
								break;
							}
						}
						if (detail.getAuthor().equals(u.getUsername())) {
							open = 0;
						}
						setView(open, sType);
					}
					// The purchase bar stays only while shares are left and the result is "未开奖".
					// Otherwise the bar is hidden and the scroll view's padding is set to zero.
					if (detail.getLeft().equals("0") || !detail.getResult().equals("未开奖")) {
						lMyHemaiDetailBottom.setVisibility(View.GONE);
						sMyHemaiDetailScroll.setPadding(0, 0, 0, 0);
					}else {
						lMyHemaiDetailBottom.setVisibility(View.VISIBLE);
					}
					tTouzhuNum.setText(detail.getProjid());
					// Lets the user select and copy the project id.
					tTouzhuNum.setTextIsSelectable(true);
					sMyHemaiDetailScroll.setVisibility(View.VISIBLE);
					lTitle.setVisibility(View.VISIBLE);
				}
				// The dialog is dismissed whether or not the detail had an author.
				stopProgressDialog();
				break;
			case 6:
				// Case 6 comes from an exception in runnable and case 21 from Utils.netWork
				// returning false; both only report and dismiss the dialog.
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				stopProgressDialog();
				break;

			case 21:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				stopProgressDialog();
				break;
			}
		}
	};
	
	/**
	 * count picks the icon tier 1 to 4, matching the xing, yue, tai and guan drawables, and flag
	 * picks the level 1 to 4 within it. type "g" uses the huang_ drawables and "s" the hui_ ones.
	 * Any other tier, level or type leaves the background unchanged.
	 */
	private void setImage(int count, ImageView i, int flag, String type) {
		switch (count) {
		case 1:
			if (type.equals("g")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.huang_xing_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.huang_xing_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.huang_xing_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.huang_xing_4);
					break;
				}
			}else if (type.equals("s")){
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.hui_xing_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.hui_xing_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.hui_xing_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.hui_xing_4);
					break;
				}
			}
			break;
		case 2:
			if (type.equals("g")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.huang_yue_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.huang_yue_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.huang_yue_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.huang_yue_4);
					break;
				}
			}else if (type.equals("s")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.hui_yue_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.hui_yue_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.hui_yue_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.hui_yue_4);
					break;
				}
			}
			break;
		case 3:
			if (type.equals("g")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.huang_tai_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.huang_tai_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.huang_tai_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.huang_tai_4);
					break;
				}
			}else if (type.equals("s")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.hui_tai_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.hui_tai_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.hui_tai_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.hui_tai_4);
					break;
				}
			}
			break;
		case 4:
			if (type.equals("g")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.huang_guan_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.huang_guan_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.huang_guan_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.huang_guan_4);
					break;
				}
			}else if (type.equals("s")) {
				switch (flag) {
				case 1:
					i.setBackgroundResource(R.drawable.hui_guan_1);
					break;
				case 2:
					i.setBackgroundResource(R.drawable.hui_guan_2);
					break;
				case 3:
					i.setBackgroundResource(R.drawable.hui_guan_3);
					break;
				case 4:
					i.setBackgroundResource(R.drawable.hui_guan_4);
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * open 0 shows the content. For "jing" it hides the scheme button, shows the match include
	 * with an adapter over the sorted lM, and clears isInit. For "qiu" it shows the button and
	 * listview, which stays empty until the first tap attaches its adapter. Codes 1, 2 and 3 hide
	 * the content and show their own notice text; any other value changes nothing.
	 */
	private void setView(int open, String type) {
		switch (open) {
		case 0:
			lVisibility.setVisibility(View.GONE);
			if (type.equals("jing")) {
				bTouzhuFangan.setVisibility(View.GONE);
				iJingCai.setVisibility(View.VISIBLE);
				cAdapter = new HeMaiDetailsContentAdapter(ctxt, lM);
				listview_jingcai.setAdapter(cAdapter);
				isInit = false;
			}else {
				bTouzhuFangan.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("截止后公开");
			if (type.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.GONE);
			}
			break;
		case 2:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("参与人公开");
			if (type.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.GONE);
			}
			break;
		case 3:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("截止后对参与人公开");
			if (type.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Returning true consumes every touch event on the two lists it is attached to.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
