/*
 * Shows one joint-purchase plan, identified by the "hemaino" string in the launch bundle, and lets
 * the user buy shares of it. Every network action goes the same way: a progress dialog is shown,
 * handler gets message 1, and a new thread runs runnable. The runnable fetches details when
 * isStart is true or submits a purchase when it is false. It then posts a result code back to
 * handler: 3 carries details, 15 a successful buy, 8 a rejected buy, 6 a failure and 21 no
 * network. Fields such as left, lL, lM and login carry data between the worker thread, the handler
 * and the click handlers.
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
import android.widget.ScrollView;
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
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.HeMaiMXListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 合买详情
 */
public class YChippedDetailsActivityOld extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private TextView tFangAnTitle;
	private TextView tFangAnMiaoShu;

	private TextView tQiu;
	private TextView tTerm;
	private TextView tJinDu;
	private TextView tSumMoney;
	private TextView tPerMoney;
	private TextView tLeftMoney;
	private TextView tTouzhuXinxi;
	private TextView tAuthor;
	private TextView tBaoDiMoney;
	private TextView tPer;
	private TextView tTime;
	private TextView tCount;
	private TextView tMyBalance;
	private TextView tSumBalance;
	private TextView tVisibility;
	private EditText eInputMoney;
	private TextView tDetailState;
	private TextView txt_title;
	private ImageView img_kaijinginfo_tubiao;
	private TextView tTouzhuNum;

	private ImageView img_return;
	private ImageView shuaxin;
	private Button bLoginBtn;
	private RelativeLayout bTouzhuFangan;
	private LinearLayout lVisibility;
	private LinearLayout lMyHemaiDetailBottom;
	private LinearLayout lTitle;
	private LinearLayout lTouzhuMx;
	private ScrollView sMyHemaiDetailScroll;
	private View iJingCai;

	private HeMaiMXListView listview;
	private HeMaiMXListView listview_jingcai;
	private HeMaiMXListView listview_jingcai_mingxi;

	// 金色等级图片
	private ImageView iGHuangGuan;
	private ImageView iGTaiYang;
	private ImageView iGYueLiang;
	private ImageView iGXingXing;
	// 银色等级图片
	private ImageView iSHuangGuan;
	private ImageView iSTaiYang;
	private ImageView iSYueLiang;
	private ImageView iSXingXing;

	private List<String> list = new ArrayList<String>();
	/**
	 * Lottery rows of a plain plan; a HeMaiDetailsAdapter is built over this list only on the
	 * first tap of bTouzhuFangan.
	 */
	private List<MyLottery> lL = new ArrayList<MyLottery>();
	/**
	 * Match orders of a plan that has them; handler case 3 sorts this list with
	 * ComparatorHeMaiChangCi before cAdapter shows it.
	 */
	private List<Matchorder> lM = new ArrayList<Matchorder>();
	private IPublicService service = new PublicService();

	/**
	 * Read from the launch bundle and sent with both the detail request and the purchase request.
	 */
	private String hemaino = "";
	/**
	 * Picks which request runnable makes: true fetches details, false buys shares. Only login_btn
	 * sets it false, after its checks pass; initView and shuaxin set it back to true.
	 */
	private boolean isStart = true;
	/**
	 * Remaining share count as a string from the last detail response. It stays empty until that
	 * response arrives, so login_btn refuses to buy before then and the TextWatcher uses its
	 * length as a digit cap.
	 */
	private String left = "";
	/**
	 * Filled by the worker thread after a successful purchase and read by handler case 15 to store
	 * the new balance.
	 */
	private PhoneLogin login = null;
	private int i = 0;
	/**
	 * Set to "jing" or "qiu" in handler case 3 and passed to setView.
	 */
	private String sType = "";
	/**
	 * Flipped on each tap of bTouzhuFangan, so taps alternate between showing and hiding listview.
	 */
	private boolean isClick = true;
	/**
	 * Guards one-time creation of the plain-plan adapter; setView also clears it in the "jing"
	 * case.
	 */
	private boolean isInit = true;

	// 金色等级
	private int gold;
	// 银色等级
	private int silver;

	private HeMaiDetailsAdapter adapter;
	private HeMaiDetailsContentAdapter cAdapter;
	private CustomProgressLoad load;

	private String sTerm; // 购买期号
	private String perMoney;// 每份金额
	private String sMoney; // 要购买金钱
	private String sBaoDi; // 保底的金额
	private String sTotal; // 总分数

	private SharedPreferencesUtils utils;

	/**
	 * findViewById() here is the no-argument override, which binds the widgets and then calls
	 * initView, so setContentView must come first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hemai_details);
		findViewById();
	}

	/**
	 * The dialog is created lazily; stopProgressDialog nulls it, so each start after a stop builds
	 * a new one.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(YChippedDetailsActivityOld.this);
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
	 * Binds every widget and only then calls initView, which dereferences these fields; initView
	 * must stay the last call.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void findViewById() {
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
		tSumMoney = (TextView) findViewById(R.id.txt3);
		tPerMoney = (TextView) findViewById(R.id.txt4);
		tLeftMoney = (TextView) findViewById(R.id.txt5);
		tAuthor = (TextView) findViewById(R.id.author);
		tPer = (TextView) findViewById(R.id.per);
		tTime = (TextView) findViewById(R.id.txt_time);
		tDetailState = (TextView) findViewById(R.id.txt_detail_state);
		lMyHemaiDetailBottom = (LinearLayout) findViewById(R.id.layout_my_hemai_detail_bottom);
		sMyHemaiDetailScroll = (ScrollView) findViewById(R.id.scroll_my_hemai_detail_scroll);
		lTitle = (LinearLayout) findViewById(R.id.layout_title);
		listview_jingcai_mingxi = (HeMaiMXListView) findViewById(R.id.listview_jingcai_mingxi);
		listview_jingcai = (HeMaiMXListView) findViewById(R.id.listview_jingcai);
		iJingCai = findViewById(R.id.include_jingcai);
		img_kaijinginfo_tubiao = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		txt_title = (TextView) findViewById(R.id.txt_title);
		bLoginBtn = (Button) findViewById(R.id.login_btn);
		shuaxin = (ImageView) findViewById(R.id.shuaxin);

		iGHuangGuan = (ImageView) findViewById(R.id.image_g_huangguan);
		iGTaiYang = (ImageView) findViewById(R.id.image_g_taiyang);
		iGYueLiang = (ImageView) findViewById(R.id.image_g_yueliang);
		iGXingXing = (ImageView) findViewById(R.id.image_g_xingxing);
		iSHuangGuan = (ImageView) findViewById(R.id.image_s_huangguan);
		iSTaiYang = (ImageView) findViewById(R.id.image_s_taiyang);
		iSYueLiang = (ImageView) findViewById(R.id.image_s_yueliang);
		iSXingXing = (ImageView) findViewById(R.id.image_s_xingxing);

		tTouzhuNum = (TextView) findViewById(R.id.text_touzhu_num);
		// Lets the user select and copy the project id that handler case 3 writes here; this call
		// needs API 11, hence the lint suppression.
		tTouzhuNum.setTextIsSelectable(true);
		initView();
	}

	@Override
	protected void initView() {
		// Ensures the first message 1 sent below fetches details rather than buying.
		isStart = true;
		utils = new SharedPreferencesUtils(ctxt);

		img_return.setOnClickListener(this);
		bLoginBtn.setOnClickListener(this);
		shuaxin.setOnClickListener(this);
		lVisibility.setOnClickListener(this);
		bTouzhuFangan.setOnClickListener(this);
		lTouzhuMx.setOnClickListener(this);

		txt_title.setText("合买详情");
		tSumBalance.setText("￥0.00");
		tMyBalance.setText("￥" + u.getBalance());

		// The launch intent must carry a bundle under "bundle". Missing "huang" and "hui" values
		// default to 0, which keeps all rank icons hidden.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		hemaino = bundle.getString("hemaino");
		gold = bundle.getInt("huang", 0);
		silver = bundle.getInt("hui", 0);

		// Each handler result case dismisses this dialog, so every path back from runnable ends
		// the spinner.
		startProgressDialog();
		handler.sendEmptyMessage(1);

		// onTouch returns true, so these two lists swallow all touch events.
		listview_jingcai.setOnTouchListener(this);
		listview.setOnTouchListener(this);

		// If the input has more digits than left, the text is replaced with left, which re-enters
		// this watcher. For example, left "12" and typed "123" becomes "12". A same-length value
		// such as "99" passes here and is caught by login_btn. The total shows the typed number
		// with ".00" appended, and sMoney records it.
		eInputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = eInputMoney.getText().toString();
				if (content.length() != 0) {
					if (content.length() > left.length()) {
						eInputMoney.setText(left);
					} else {
						Integer money = new Integer(content);
						tSumBalance.setText("￥" + money + ".00");
						sMoney = "" + money;
					}
				} else {
					tSumBalance.setText("￥0.00");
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

		// Splits the level count in base 5: 125 per crown, 25 per sun, 5 per moon, and the rest as
		// stars. For example, 138 gives 1 crown (remainder 13), no sun, 2 moons (remainder 3) and
		// 3 stars. gold is reduced in place, and a count above 4 matches no case in setImage, so
		// that icon gets no background.
		if (gold > 0) {
			int k = gold / 125;
			gold = gold % 125;
			if (k > 0) {
				iGHuangGuan.setVisibility(View.VISIBLE);
				setImage(4, iGHuangGuan, k, "g");
			}
			k = gold / 25;
			gold = gold % 25;
			if (k > 0) {
				iGTaiYang.setVisibility(View.VISIBLE);
				setImage(3, iGTaiYang, k, "g");
			}
			k = gold / 5;
			gold = gold % 5;
			if (k > 0) {
				iGYueLiang.setVisibility(View.VISIBLE);
				setImage(2, iGYueLiang, k, "g");
			}
			if (gold > 0) {
				iGXingXing.setVisibility(View.VISIBLE);
				setImage(1, iGXingXing, gold, "g");
			}
		}
		// Same base-5 split as gold, applied to the silver icons.
		if (silver > 0) {
			int j = silver / 125;
			silver = silver % 125;
			if (j > 0) {
				iSHuangGuan.setVisibility(View.VISIBLE);
				setImage(4, iSHuangGuan, j, "s");
			}
			j = silver / 25;
			silver = silver % 25;
			if (j > 0) {
				iSTaiYang.setVisibility(View.VISIBLE);
				setImage(3, iSTaiYang, j, "s");
			}
			j = silver / 5;
			silver = silver % 5;
			if (j > 0) {
				iSYueLiang.setVisibility(View.VISIBLE);
				setImage(2, iSYueLiang, j, "s");
			}
			if (silver > 0) {
				iSXingXing.setVisibility(View.VISIBLE);
				setImage(1, iSXingXing, silver, "s");
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.finish();
			break;
		case R.id.login_btn:
			// An empty left means details have not loaded yet; "0" means the plan is sold out.
			if (!left.equals("0") && !left.equals("")) {
				if (!eInputMoney.getText().toString().equals("")
						&& !eInputMoney.getText().toString().equals("0")) {
					// For example, with left "5" and input "7", 7 > 5 shows the toast and nothing
					// is sent.
					Integer per = new Integer(eInputMoney.getText().toString());
					Integer iLeft = new Integer(left);
					if (per > iLeft) {
						Toast.makeText(ctxt, "您的购买份数超过当前剩余份数",
								Toast.LENGTH_SHORT).show();
					} else {
						// The worker thread reads eInputMoney's text itself when it builds the
						// purchase request.
						startProgressDialog();
						isStart = false;
						handler.sendEmptyMessage(1);
					}
				} else {
					Toast.makeText(ctxt, "购买份数不能为空或者为0份",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ctxt, "您的购买份数超过了当前剩余份数",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shuaxin:
			isStart = true;
			startProgressDialog();
			handler.sendEmptyMessage(1);
			break;
		// The first tap attaches an adapter over lL as it stands then and shows the list, which
		// setView may already have made visible; the next tap hides it.
		case R.id.button_touzhu_fangan:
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
			// Opens the detail screen without any extras.
			Intent t = new Intent(ctxt, YDevoteTheDetailActivtiy.class);
			startActivity(t);
			break;
		}
	}

	/**
	 * Runs on the looper of the thread that constructs the activity; it only touches views for
	 * result codes posted by runnable.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each message 1 starts a new thread, so repeated taps can run several requests at the
			// same time.
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 3:
				// Views are filled only when an author is present; an empty or literal "null" name
				// or description is shown as 无.
				PhoneDetailPublic obj = (PhoneDetailPublic) msg.obj;
				if (obj.getAuthor() != null) {
					Utils.initImgType(img_kaijinginfo_tubiao, obj.getType());
					if (obj.getCname() != null) {
						if (!obj.getCname().equals("")
								&& !obj.getCname().equals("null")) {
							tFangAnTitle.setText(obj.getCname());
						} else {
							tFangAnTitle.setText("无");
						}
					} else {
						tFangAnTitle.setText("无");
					}
					if (obj.getCdesc() != null) {
						if (!obj.getCdesc().equals("")
								&& !obj.getCdesc().equals("null")) {
							tFangAnMiaoShu.setText(obj.getCdesc());
						} else {
							tFangAnMiaoShu.setText("无");
						}
					} else {
						tFangAnMiaoShu.setText("无");
					}
					tQiu.setText(obj.getType());
					sTotal = obj.getTotal();
					tTerm.setText("第" + obj.getTermNo() + "期");
					sTerm = obj.getTermNo();
					tJinDu.setText(obj.getJindu());
					tSumMoney.setText("￥" + obj.getMoney() + ".00");
					tPerMoney.setText("￥" + obj.getPermoney() + ".00");
					perMoney = obj.getPermoney();
					tLeftMoney.setText(obj.getLeft() + "份");
					left = obj.getLeft();
					tAuthor.setText(obj.getAuthor());
					sBaoDi = obj.getBaodi();
					// Only the exact string "0" means no guarantee. Otherwise the percentage is
					// baodi / total * 100, rounded half up. For example, baodi "15" and total "40"
					// give 37.5, which becomes "保底38%". Going through Double.toString rounds the
					// printed decimal value.
					if (sBaoDi.equals("0")) {
						tBaoDiMoney.setText("无保底");
					} else {
						Double d = new Double(sBaoDi).doubleValue()
								/ new Double(obj.getTotal()).doubleValue()
								* 100;
						BigDecimal bd = new BigDecimal(Double.toString(d));
						BigDecimal bd1 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);

						tBaoDiMoney.setText("保底" + bd1.intValue() + "%");
					}
					tPer.setText(obj.getTicheng() + "%");
					tTime.setText(obj.getTime());
					tDetailState.setText(obj.getResult());
					// A ready value of "0" hides both bet lists and shows 方案未上传 in their place.
					if (obj.getReady().equals("0")) {
						tTouzhuXinxi.setText(obj.getZhushu() + "注，"
								+ obj.getMultiple() + "倍");
						listview.setVisibility(View.GONE);
						iJingCai.setVisibility(View.GONE);
						lVisibility.setVisibility(View.VISIBLE);
						tVisibility.setText("方案未上传");
					} else {
						// This local i, parsed from iopen, shadows the field and selects the
						// setView mode; the plan's author always gets mode 0 and sees the full
						// plan.
						Integer i = new Integer(obj.getIopen());
						// A non-empty match list switches to "jing" mode; the lottery rows are
						// also stored in the static Utils.lMyLottery.
						if (obj.getMatchorder().size() > 0) {
							tTouzhuXinxi.setText(obj.getMatchorder().size()
									+ "场，" + obj.getZhushu() + "注，"
									+ obj.getMultiple() + "倍");
							sType = "jing";
							listview.setVisibility(View.GONE);

							lM = obj.getMatchorder();
							ComparatorHeMaiChangCi com1 = new ComparatorHeMaiChangCi();
							Collections.sort(lM, com1);

							Utils.lMyLottery = obj.getMyLottery();
							if (u.getUsername().equals(obj.getAuthor())) {
								i = 0;
							}
							setView(i, sType);
						} else {
							tTouzhuXinxi.setText(obj.getZhushu() + "注，"
									+ obj.getMultiple() + "倍");
							tCount.setText(obj.getMyLottery().size() + "条");
							sType = "qiu";
							iJingCai.setVisibility(View.GONE);
							lL = obj.getMyLottery();
							if (u.getUsername().equals(obj.getAuthor())) {
								i = 0;
							}
							setView(i, sType);
						}
					}
					// The purchase bar is hidden when no shares remain or the result is anything
					// other than 未开奖; padding is then removed from the scroll view.
					if (obj.getLeft().equals("0")
							|| !obj.getResult().equals("未开奖")) {
						lMyHemaiDetailBottom.setVisibility(View.GONE);
						sMyHemaiDetailScroll.setPadding(0, 0, 0, 0);
					} else {
						lMyHemaiDetailBottom.setVisibility(View.VISIBLE);
					}
					tTouzhuNum.setText(obj.getProjid(),
							TextView.BufferType.SPANNABLE);
					sMyHemaiDetailScroll.setVisibility(View.VISIBLE);
					lTitle.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			// Posted by runnable when the detail response lacks an author or any exception is
			// thrown.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
			// The purchase was rejected; the server's message is shown as it is.
			case 8:
				stopProgressDialog();
				PhonePublic obj2 = (PhonePublic) msg.obj;
				Toast.makeText(ctxt, obj2.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;
			// On status "_0000", several static Utils flags are set to "1", the balance is saved
			// if login was fetched, and the app returns home. Utils.homepage is set before the
			// activity starts.
			case 15:
				stopProgressDialog();
				PhonePublic obj1 = (PhonePublic) msg.obj;

				if (obj1.getStatus().equals("_0000")) {
					Utils.winOrderFragment="1";
					Utils.getWinOrderFragment="1";
					Utils.zhuiOrderFragment="1";
					Utils.heMaiOrderFragment="1";
					Utils.orderFragment="1";
					
					if (login != null) {
						utils.save("balance", login.getBalance());
					}

					Toast.makeText(ctxt, "购买成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(ctxt, HomePageActivity.class);
					Utils.homepage = 2;
					ctxt.startActivity(intent);
					finish();
				} else {
					Toast.makeText(ctxt, obj1.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * Runs off the main thread and communicates only through handler messages. Its inputs are
	 * isStart, hemaino, the input text and u's credentials.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				boolean flag = Utils.netWork(ctxt);
				if (flag == false) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					if (isStart) {
						PhoneDetailPublic obj = service.phoneDetail(
								u.getUsername(), u.getUserpassword(), hemaino);
						msg.obj = obj;
						// When the author is missing, code 6 is sent, and msg still goes out below
						// with what 0, which handler has no case for.
						if (obj.getAuthor() != null) {
							msg.what = 3;
						} else {
							handler.sendEmptyMessage(6);
						}
					} else {
						PhonePublic obj = service.phoneHemaibuy(
								u.getUsername(), u.getUserpassword(), hemaino,
								eInputMoney.getText().toString());
						msg.obj = obj;
						if (obj.getStatus().equals("_0000")) {
							// Fetches fresh account data so handler case 15 can save the new
							// balance.
							login = service.phoneLogin(u.getUsername(),
									u.getUserpassword(), 22);
							msg.what = 15;
						} else {
							msg.what = 8;
						}
					}
					handler.sendMessage(msg);
				}
			} catch (Exception ex) {
				handler.sendEmptyMessage(6);
				ex.printStackTrace();
			}
		};
	};

	/**
	 * i picks the icon kind as initView uses it: 1 star, 2 moon, 3 sun, 4 crown. k (1 to 4) picks
	 * the numbered drawable. type "g" selects the huang_ set and "s" the hui_ set. Any other value
	 * leaves the background unchanged.
	 */
	private void setImage(int i, ImageView im, int k, String type) {
		switch (i) {
		case 1:
			if (type.equals("g")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.huang_xing_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.huang_xing_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.huang_xing_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.huang_xing_4);
					break;
				}
			} else if (type.equals("s")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.hui_xing_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.hui_xing_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.hui_xing_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.hui_xing_4);
					break;
				}
			}
			break;
		case 2:
			if (type.equals("g")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.huang_yue_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.huang_yue_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.huang_yue_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.huang_yue_4);
					break;
				}
			} else if (type.equals("s")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.hui_yue_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.hui_yue_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.hui_yue_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.hui_yue_4);
					break;
				}
			}
			break;
		case 3:
			if (type.equals("g")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.huang_tai_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.huang_tai_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.huang_tai_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.huang_tai_4);
					break;
				}
			} else if (type.equals("s")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.hui_tai_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.hui_tai_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.hui_tai_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.hui_tai_4);
					break;
				}
			}
			break;
		case 4:
			if (type.equals("g")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.huang_guan_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.huang_guan_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.huang_guan_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.huang_guan_4);
					break;
				}
			} else if (type.equals("s")) {
				switch (k) {
				case 1:
					im.setBackgroundResource(R.drawable.hui_guan_1);
					break;
				case 2:
					im.setBackgroundResource(R.drawable.hui_guan_2);
					break;
				case 3:
					im.setBackgroundResource(R.drawable.hui_guan_3);
					break;
				case 4:
					im.setBackgroundResource(R.drawable.hui_guan_4);
					break;
				}
			}
			break;
		}
	}

	/**
	 * 设置显示
	 */
	private void setView(int i, String sType) {
		// i is the plan's iopen value, or 0 for its author. Mode 0 reveals the plan; modes 1 to 3
		// hide it behind a visibility notice. Any other value changes nothing.
		switch (i) {
		case 0:
			lVisibility.setVisibility(View.GONE);

			if (sType.equals("jing")) {
				bTouzhuFangan.setVisibility(View.GONE);
				iJingCai.setVisibility(View.VISIBLE);

				cAdapter = new HeMaiDetailsContentAdapter(ctxt, lM);
				listview_jingcai.setAdapter(cAdapter);
				// Clearing isInit keeps a bTouzhuFangan tap from creating the plain-plan adapter
				// while the match view is in use.
				isInit = false;

			} else {
				// listview is shown here, but it gets no adapter until the first bTouzhuFangan
				// tap.
				bTouzhuFangan.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);

			}
			break;
		case 1:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("截止后公开");
			if (sType.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
			}

			break;
		case 2:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("参与人公开");

			if (sType.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
			}
			break;
		case 3:
			bTouzhuFangan.setVisibility(View.GONE);
			lVisibility.setVisibility(View.VISIBLE);
			tVisibility.setText("截止后对参与人公开");

			if (sType.equals("jing")) {
				iJingCai.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Returning true consumes every event on listview and listview_jingcai.
	 */
	public boolean onTouch(View arg0, MotionEvent e) {
		return true;
	}
}
