/*
 * Lets the user pick numbers 01 to 11 for one of twelve play modes (pager 1 to 12), shows the bet
 * count and cost, and passes the finished bet on to a broadcast or a betting screen. onCreate
 * wires the views and three BallsAdapter grids, then initView reads the intent extras and posts
 * message 1 to mHandler. That message starts two background threads: one fetches the current term
 * and one fetches the miss counts. They post back messages 3 and 2, which start a countdown and
 * refresh the grids; when the countdown finishes it posts message 1 again. Taps, shakes and random
 * picks change the selection lists, and setNumberMoney stores the count in num for returnBetInfo.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.MissDataInfoSD115;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;
import com.litesuits.android.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LotteryGD115Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IAdapterChange,SensorEventListener{
	/**
	 * Bet count from the most recent setNumberMoney call. The confirm check in modes 11 and 12 and
	 * the LotteryBettingItem read it. Because it is static, every instance of this activity shares
	 * it.
	 */
	private static int num=0;
	private View viewMaskLayer;
	private PopupMenuImageView btnMenu;
	private ImageView btnUpHome,imgYaoYiYao;
	private TextView btnConfirm,btnDelete,textHiti;
	private TextView textTitle,termInfo,termTime;
	private TextView xhHiti,textWei,textPrompt,textYL1,textYL2,textYL3;
	/**
	 * zhi2Layout and zhi3Layout hold the second-position and third-position grids; changeType
	 * shows them only in modes 11 and 12. termLayout is shown or hidden by message 3.
	 */
	private LinearLayout zhi2Layout,zhi3Layout,termLayout;
	
	/**
	 * Main grid adapter; every mode uses it, and it is the first position in modes 11 and 12.
	 */
	private BallsAdapter ballsAdapter;
	/**
	 * Second-position grid, used only in modes 11 and 12.
	 */
	private BallsAdapter zhi2ballsAdapter;
	/**
	 * Third-position grid, used only in mode 12.
	 */
	private BallsAdapter zhi3ballsAdapter;
	private MGridView ballGridView,zhi2ballGridView,zhi3ballGridView;
	
	/**
	 * Miss counts from the last fetched item, one array per field of that item. Index i belongs to
	 * the ball at grid position i, so index 0 is ball 01. missDataRunnable writes them on a
	 * background thread, and onItemChanged reads them when a cell is drawn.
	 */
	private String[] missDataDefault,missDataQian1,missDataZu2,missDataZu3,missDataWei2,missDataWei3;
	/**
	 * Largest value of each array, kept as a string so onItemChanged can compare it with the cell
	 * text using equals and colour the largest red; every tied entry turns red.
	 */
	private String maxMissDataDefault,maxMissDataQian1,maxMissDataZu2,maxMissDataZu3,maxMissDataWei2,maxMissDataWei3;
	
	/**
	 * Last random draw, kept only so ballshow, ballshow2 and ballshow3 can match it against grid
	 * items.
	 */
	private LinkedList<String> ball;
	private LinkedList<String> zhi2Ball;
	private LinkedList<String> zhi3Ball;
	
	private SensorManager manager;
	private Vibrator vibrator;
	
	/**
	 * Each counter tracks how many balls are selected in its grid and is kept in step with list,
	 * zhi2List and zhi3List respectively. ballshow and clearBall set the counters directly.
	 */
	private int BallCounter=0,zhi2BallCounter=0,zhi3BallCounter=0;
	/**
	 * Selected ball strings for the main grid, in tap order until returnBetInfo sorts them.
	 */
	private List<String> list=new LinkedList<String>();
	private List<String> zhi2List=new LinkedList<String>();
	private List<String> zhi3List=new LinkedList<String>();
	/**
	 * Holds the one mode string that the popup grid should mark as current. The same list object
	 * is handed to HeMaiPopuWindowAdapter, so clearing and refilling it here changes what that
	 * adapter sees after notifyDataSetChanged.
	 */
	private List<String> typeList = new LinkedList<String>();
	/**
	 * Current play mode, 1 to 12. It chooses the miss array, the minimum ball count, the bet count
	 * rule and the format of the bet string.
	 */
	public int pager=8;//默认是任选8
	/**
	 * Per-grid selection cap that onItemClick enforces; it is reset to 11 on every tap.
	 */
	private int selected=6;
	/**
	 * From the "to" extra. A value of 1 makes returnBetInfo broadcast the bet and finish. A value
	 * of -1 makes initView mark mode 1 in typeList whatever the pager is.
	 */
	private int to=8;
	/**
	 * Title arrow icons, swapped when the mode popup opens and closes.
	 */
	private Drawable drawablePopClose,drawablePopOpen;
	private Toast toast;
	private PopupWindow popupWindow;
	private HeMaiPopuWindowAdapter pAdapter;
	private PublicGridView gridview;
	/**
	 * Set by the countdown's onFinish. Message 1 reads it to cancel the old timer, and message 3
	 * reads it to announce the new term and then clears it.
	 */
	private boolean isTermChange = false;
	private long millisUntilFinished;
	private MyCountTimer countTimer;
	/**
	 * Current term number and stop-sale time from the last message 3; they are passed on to the
	 * history and betting screens.
	 */
	private String term=null;
	private String time=null;
	/**
	 * Fresh Thread objects are made for each fetch because a Thread cannot be started twice.
	 * onDestroy interrupts them if they are still alive.
	 */
	private Thread termThread;
	private Thread missDataThread;
	
	IPublicService  service = new PublicService();
	/**
	 * Runs off the UI thread. It fetches term info and posts it as message 3 with the result in
	 * obj, or posts 21 when there is no network. If the call throws, nothing is posted, so the
	 * term row keeps its last state. mHandler is checked for null because onDestroy nulls it while
	 * this thread may still be running.
	 */
	Runnable termRunnable=new Runnable() {
		@Override
		public void run() {
			PhoneTermInfo result;
			Message msg;
			if(Utils.netWork(ctxt)){				
				msg =Message.obtain();
				try {
					result = service.phoneTermInfo("gd115");
					msg.obj=result;
					msg.what = 3;
					if(mHandler != null){
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				//通知没有网络
				if(mHandler != null){
					mHandler.sendEmptyMessage(21);
				}
			}
		}
	};
	
	/**
	 * Runs off the UI thread. It fetches the miss data as JSON, parses it into MissDataInfoSD115,
	 * splits the six fields of the last list item on commas and computes each maximum, then posts
	 * message 2. A null or empty response, a missing R, or an empty list posts nothing, and the
	 * grids keep hiding the miss labels.
	 */
	Runnable missDataRunnable=new Runnable() {
		@Override
		public void run() {
			String result;
			if(Utils.netWork(ctxt)){
				try {
				result = service.getMissData("55","miss.xml");
				if(result!=null && !result.equals("")){
					MissDataInfoSD115 missData = JSON.parseObject(result,MissDataInfoSD115.class);
					if(missData!=null && missData.R!=null){
						List<MissDataInfoSD115.SD115MissDataItem> listMissData = missData.R.p;
						if(listMissData!=null && listMissData.size()>0){
							// Only the last entry of the list is used.
							MissDataInfoSD115.SD115MissDataItem mdItem = listMissData.get(listMissData.size()-1);
							// Which array feeds which grid is decided in onItemChanged. m0 feeds
							// modes 2 to 8 and any other value, m1 feeds mode 1 and the first grid
							// of modes 11 and 12, m2 feeds mode 9, m3 feeds mode 10, m4 feeds the
							// second grid and m5 feeds the third grid.
							missDataDefault = mdItem.m0.split("\\,");
							missDataQian1 = mdItem.m1.split("\\,");
							missDataZu2 = mdItem.m2.split("\\,");
							missDataZu3 = mdItem.m3.split("\\,");
							missDataWei2 = mdItem.m4.split("\\,");
							missDataWei3 = mdItem.m5.split("\\,");
							
							// getMax calls Integer.parseInt, so a non-numeric entry throws. The
							// catch below takes it, and message 2 is then not sent.
							maxMissDataDefault=getMax(missDataDefault);
							maxMissDataQian1=getMax(missDataQian1);
							maxMissDataZu2=getMax(missDataZu2);
							maxMissDataZu3=getMax(missDataZu3);
							maxMissDataWei2=getMax(missDataWei2);

							maxMissDataWei3=getMax(missDataWei3);
							
							if(mHandler != null){
								mHandler.sendEmptyMessage(2);
							}
						}
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				//通知没有网络
				if(mHandler != null){
					mHandler.sendEmptyMessage(21);
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			
			case 21://无网络提示
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
				
			case 1://启动获取期次相关信息线程
				if(isTermChange){//在判断是否切换期次，并切换时，停止计时器
					// A changed term means the old countdown reached onFinish, which set
					// isTermChange. The timer is cancelled before message 3 creates a new one.
					countTimer.cancel();
				}
				termThread = new Thread(termRunnable);
				missDataThread = new Thread(missDataRunnable);
				termThread.start();
				missDataThread.start();
				break;
				
			case 3:
				PhoneTermInfo result = (PhoneTermInfo) msg.obj;
				// A null result shows the timeout toast and hides the term row, and no countdown
				// is started.
				if (result == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
					break;
				}else{
					term=result.getTermNo();
					time = result.getStopSaleTime();
					// Both the term and the stop time must be non-empty; otherwise the row is
					// hidden and no countdown starts.
					if(term!=null && time!=null && !term.equals("") && !time.equals("")){
						termLayout.setVisibility(View.VISIBLE);
						termInfo.setText(Html.fromHtml("距 "+result.getTermNo()+" 期"));
						
						// The stop time must match this pattern exactly, or parse throws and no
						// countdown is started. The pattern has no zone, so the text is read in
						// the device's default time zone.
						@SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date endDate = df.parse(result.getStopSaleTime());
							Log.i("截止时间", result.getStopSaleTime());
							Date currentDate =  new Date();//获取当前时间
							// Remaining time is stop time minus now. Example: a stop time of
							// 10:00:00 read at 09:58:30 gives 90000 ms. A stop time already past
							// gives a non-positive value, so the timer finishes at once and
							// onFinish requests the term again. If parsing fails, no timer is
							// started.
							millisUntilFinished = endDate.getTime() -currentDate.getTime();
							// An interval of 1000 ms makes onTick refresh the remaining time about
							// once a second.
							countTimer = new MyCountTimer(millisUntilFinished, 1000);//第一个参数是设定计时时间，第二个参数是计时间隔
							countTimer.start();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						
						
						// The toast from onResume is reused through setText, so repeated term
						// changes replace the text instead of queueing new toasts.
						if(isTermChange){//如果是切换期次提醒一下
							String text="期次已切换，当前是第"+term+"期";
							if(toast != null){
								toast.setText(text);
							}else{
								toast= Toast.makeText(ctxt, text, Toast.LENGTH_SHORT);
							}
							toast.show();
							isTermChange=false;
						}
					}else{
						termLayout.setVisibility(View.GONE);
					}
				}
				break;
				
			case 2://遗漏通知
				// Only the grids visible in the current mode need redrawing. Mode 11 adds the
				// second grid, mode 12 adds the second and third, and the main grid is always
				// refreshed below.
				switch (pager) {
					case 11:
						zhi2ballsAdapter.notifyDataSetChanged();
						textYL2.setVisibility(View.VISIBLE);
						break;
					case 12:
						zhi2ballsAdapter.notifyDataSetChanged();
						zhi3ballsAdapter.notifyDataSetChanged();
						textYL2.setVisibility(View.VISIBLE);
						textYL3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				ballsAdapter.notifyDataSetChanged();
				textYL1.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sd115);
		findViewById();
		initView();
		iniPopupWindow();
	}
	
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) this.findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) this.findViewById(R.id.include_title_help);
		btnDelete = (TextView) this.findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) this.findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) this.findViewById(R.id.toolbar_hiti);
		xhHiti = (TextView) this.findViewById(R.id.xh_txt_hiti);
		textTitle  = (TextView) this.findViewById(R.id.include_title_context);
		textWei = (TextView) this.findViewById(R.id.tv_wei1);
		textYL1 = (TextView) this.findViewById(R.id.tv_yl1);
		textYL2 = (TextView) this.findViewById(R.id.tv_yl2);
		textYL3 = (TextView) this.findViewById(R.id.tv_yl3);
		textPrompt = (TextView) this.findViewById(R.id.tv_prompt);
		ballGridView=(MGridView)findViewById(R.id.gridview_sd115_ball);
		zhi2ballGridView=(MGridView)findViewById(R.id.gridview_sd115_ball_zhi2);
		zhi3ballGridView=(MGridView)findViewById(R.id.gridview_sd115_ball_zhi3);
		zhi2Layout=(LinearLayout)findViewById(R.id.layout_wei2);
		zhi3Layout=(LinearLayout)findViewById(R.id.layout_wei3);
		termLayout=(LinearLayout)findViewById(R.id.layout_include_term);
		imgYaoYiYao = (ImageView)this.findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);//摇一摇选多少号
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ballGridView.setOnItemClickListener(this);
		zhi2ballGridView.setOnItemClickListener(this);
		zhi3ballGridView.setOnItemClickListener(this);
		ballsAdapter=new BallsAdapter(this);
		zhi2ballsAdapter=new BallsAdapter(this);
		zhi3ballsAdapter=new BallsAdapter(this);
		ballGridView.setAdapter(ballsAdapter);
		zhi2ballGridView.setAdapter(zhi2ballsAdapter);
		zhi3ballGridView.setAdapter(zhi3ballsAdapter);
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		termInfo = (TextView) this.findViewById(R.id.term_info);
		termTime = (TextView) this.findViewById(R.id.term_time);
	}

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer, "http://mapi.example/help/introduce/11x5gd.html");
		//获取intent里面的数据
		Intent intent = getIntent();
		to=intent.getIntExtra("to", 8);
		pager=intent.getIntExtra("type", 8);//默认是任选8
		// When the shared map holds a "title" key, its "type" entry is what gets marked in the
		// popup. pager still comes from the intent.
		if(Utils.gd115map.containsKey("title")){
			typeList.add(Utils.gd115map.get("type").toString());
		}else{
			if(to != -1){
				// Each mode from 1 to 12 is marked by its own number. A value outside that range
				// adds nothing, so no popup entry is marked.
				switch (pager) {
					case 1:
						typeList.add("1");
						break;
					case 2:
						typeList.add("2");
						break;
					case 3:
						typeList.add("3");
						break;
					case 4:
						typeList.add("4");
						break;
					case 5:
						typeList.add("5");
						break;
					case 6:
						typeList.add("6");
						break;
					case 7:
						typeList.add("7");
						break;
					case 8:
						typeList.add("8");
						break;
					case 9:
						typeList.add("9");
						break;
					case 10:
						typeList.add("10");
						break;
					case 11:
						typeList.add("11");
						zhi2Layout.setVisibility(View.VISIBLE);
						break;
					case 12:
						typeList.add("12");
						zhi2Layout.setVisibility(View.VISIBLE);
						zhi3Layout.setVisibility(View.VISIBLE);
						break;
				}
			}else{
				typeList.add("1");
			}
		}
		changeType(pager);
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		if(mHandler != null){
			// The message is only queued here and runs after initView returns on this same thread.
			// By then initBallList has already filled the grids that message 2 will refresh.
			mHandler.sendEmptyMessage(1);
		}
		//初始化选号区的号码以显示在GridView
		initBallList();
		//标题右侧的下拉图标，关闭状态
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		//设置图标大小
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),drawablePopClose.getMinimumHeight());
		//下拉打开状态
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
		//设置图标大小
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),drawablePopOpen.getMinimumHeight());
		textTitle.setCompoundDrawables(null, null, drawablePopClose, null);//添加一个关闭图标
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BallItem ballItem = null;
		if(parent.getId()== R.id.gridview_sd115_ball){
			ballItem = (BallItem) ballsAdapter.getItem(position);
		}else if(parent.getId()== R.id.gridview_sd115_ball_zhi2){
			ballItem = (BallItem) zhi2ballsAdapter.getItem(position);
		}else if(parent.getId()== R.id.gridview_sd115_ball_zhi3){
			ballItem = (BallItem) zhi3ballsAdapter.getItem(position);
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent and false applies the grid's layout params without
			// attaching the view, because the grid attaches it itself.
			convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.ballgridview_red_ball_item, parent, false);
			holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) convertView.findViewById(R.id.txt_ball_yl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		
		holder.ball_num.setText(num);
		if(selected){
			holder.ball_num.setBackgroundResource(R.drawable.ball_red);
			holder.ball_num.setTextColor(0xffffffff);
		}else{
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
		}
		// The cell's position indexes straight into the chosen miss array. For example, position 4
		// (ball 05) shows missDataDefault[4] in modes 2 to 8. If the data is missing or shorter
		// than the position, the cell label is hidden and so is the shared header label (textYL1,
		// textYL2 or textYL3).
		switch (pager) {
				case 1:
					if(missDataQian1!=null && missDataQian1.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataQian1[position]);
						if(missDataQian1[position].equals(maxMissDataQian1)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 2:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 3:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 4:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 5:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 6:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
					
				case 7:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
				// Mode 8 and any value outside 1 to 12 use the default array.
				case 8:
				default:
					if(missDataDefault!=null && missDataDefault.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataDefault[position]);
						if(missDataDefault[position].equals(maxMissDataDefault)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
				case 9:
					if(missDataZu2!=null && missDataZu2.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataZu2[position]);
						if(missDataZu2[position].equals(maxMissDataZu2)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
				case 10:
					if(missDataZu3!=null && missDataZu3.length>position){
						holder.ball_yl.setVisibility(View.VISIBLE);
						textYL1.setVisibility(View.VISIBLE);
						holder.ball_yl.setText(missDataZu3[position]);
						if(missDataZu3[position].equals(maxMissDataZu3)){
							holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
						}else{
							holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
						}
					}else{
						holder.ball_yl.setVisibility(View.GONE);
						textYL1.setVisibility(View.GONE);
					}
					break;
				case 11:
					// In the position modes, each grid shows its own array: the main grid uses m1
					// and the second grid uses m4.
					if(parent.getId() == R.id.gridview_sd115_ball){
						if(missDataQian1!=null && missDataQian1.length>position){
							holder.ball_yl.setVisibility(View.VISIBLE);
							textYL1.setVisibility(View.VISIBLE);
							holder.ball_yl.setText(missDataQian1[position]);
							if(missDataQian1[position].equals(maxMissDataQian1)){
								holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
							}else{
								holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
							}
						}else{
							holder.ball_yl.setVisibility(View.GONE);
							textYL1.setVisibility(View.GONE);
						}
					}
					
					if(parent.getId() == R.id.gridview_sd115_ball_zhi2){
						if(missDataWei2!=null && missDataWei2.length>position){
							holder.ball_yl.setVisibility(View.VISIBLE);
							textYL2.setVisibility(View.VISIBLE);
							holder.ball_yl.setText(missDataWei2[position]);
							if(missDataWei2[position].equals(maxMissDataWei2)){
								holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
							}else{
								holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
							}
						}else{
							holder.ball_yl.setVisibility(View.GONE);
							textYL2.setVisibility(View.GONE);
						}
					}
					break;
				case 12:
					// Mode 12 adds the third grid, fed from m5 and headed by textYL3.
					if(parent.getId() == R.id.gridview_sd115_ball){
						if(missDataQian1!=null && missDataQian1.length>position){
							holder.ball_yl.setVisibility(View.VISIBLE);
							textYL1.setVisibility(View.VISIBLE);
							holder.ball_yl.setText(missDataQian1[position]);
							if(missDataQian1[position].equals(maxMissDataQian1)){
								holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
							}else{
								holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
							}
						}else{
							holder.ball_yl.setVisibility(View.GONE);
							textYL1.setVisibility(View.GONE);
						}
					}
					
					if(parent.getId() == R.id.gridview_sd115_ball_zhi2){
						if(missDataWei2!=null && missDataWei2.length>position){
							holder.ball_yl.setVisibility(View.VISIBLE);
							textYL2.setVisibility(View.VISIBLE);
							holder.ball_yl.setText(missDataWei2[position]);
							if(missDataWei2[position].equals(maxMissDataWei2)){
								holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
							}else{
								holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
							}
						}else{
							holder.ball_yl.setVisibility(View.GONE);
							textYL2.setVisibility(View.GONE);
						}
					}
					
					if(parent.getId() == R.id.gridview_sd115_ball_zhi3){
						if(missDataWei3!=null && missDataWei3.length>position){
							holder.ball_yl.setVisibility(View.VISIBLE);
							textYL3.setVisibility(View.VISIBLE);
							holder.ball_yl.setText(missDataWei3[position]);
							if(missDataWei3[position].equals(maxMissDataWei3)){
								holder.ball_yl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
							}else{
								holder.ball_yl.setTextColor(getResources().getColor(R.color.common_info_color));
							}
						}else{
							holder.ball_yl.setVisibility(View.GONE);
							textYL3.setVisibility(View.GONE);
						}
					}
					break;
			}
		return convertView;
	}
	/**
	 * Copies a selection list into an array in the same order, because the setNumberMoney
	 * overloads take arrays.
	 */
	private String[] getArr(List<String> list){
		String[] arr0 = new String[list.size()];
		for(int i=0;i<list.size();i++){
			arr0[i] = list.get(i);
		}
		return arr0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = 11;
		if(parent.getId()==R.id.gridview_sd115_ball){
			BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
			// 如果已经达到多选的要求，那么提示用户不再允许多选
			if (BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球", Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					BallCounter--;
					// The ball number is a String, so this is remove(Object). It drops the first
					// equal entry by value, not by index.
					list.remove(ballItem.getBallNum());
				}

			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					BallCounter++;
					list.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					BallCounter--;
					list.remove(ballItem.getBallNum());
				}
			}
		}else if(parent.getId()==R.id.gridview_sd115_ball_zhi2){
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(position);
			// 如果已经达到多选的要求，那么提示用户不再允许多选
			if (zhi2BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球", Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					zhi2BallCounter--;
					zhi2List.remove(ballItem.getBallNum());
				}

			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					zhi2BallCounter++;
					zhi2List.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					zhi2BallCounter--;
					zhi2List.remove(ballItem.getBallNum());
				}
			}
		}else if(parent.getId()==R.id.gridview_sd115_ball_zhi3){
			BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(position);
			// 如果已经达到多选的要求，那么提示用户不再允许多选
			if (zhi3BallCounter >= selected) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, "该选球区最多只能选择" + selected + "个球", Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					zhi3BallCounter--;
					zhi3List.remove(ballItem.getBallNum());
				}

			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					zhi3BallCounter++;
					zhi3List.add(ballItem.getBallNum());
				} else {
					ballItem.setSelected(false);
					zhi3BallCounter--;
					zhi3List.remove(ballItem.getBallNum());
				}
			}
		}
		// Modes 11 and 12 count across position grids by value. Every other mode counts from the
		// main grid's selection size alone.
		switch (pager) {
		case 11:
			setNumberMoney(getArr(list), getArr(zhi2List));
			ballsAdapter.notifyDataSetChanged();
			zhi2ballsAdapter.notifyDataSetChanged();
			break;
		case 12:
			setNumberMoney(getArr(list), getArr(zhi2List), getArr(zhi3List));
			ballsAdapter.notifyDataSetChanged();
			zhi2ballsAdapter.notifyDataSetChanged();
			zhi3ballsAdapter.notifyDataSetChanged();
			break;
		default:
			setNumberMoney(BallCounter);
			ballsAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back: // 返回首页
			finish();
			break;
		case R.id.include_title_context: // 跳转子菜单
			// Opening the popup swaps in the open icon and shows the mask. The popup's dismiss
			// listener reverses both, whether it closes here or from an outside touch.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);// 打开的时候再切换
				popupWindow.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toolbar_confirm://去下单
			// Confirm requires a minimum selection. Modes 1 to 8 need at least pager balls, mode 9
			// needs 2, and mode 10 needs 3. Modes 11 and 12 need one ball per position plus num of
			// at least 1, so picking 05 in every position counts 0 bets and is refused.
			switch (pager) {
			case 1:
				if(BallCounter<1){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_1,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(1,"前一");
				}
				break;
			case 2:
				if(BallCounter<2){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_2,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(2,"任二");
				}
				break;
			case 3:
				if(BallCounter<3){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_3,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(3,"任三");
				}
				break;
			case 4:
				if(BallCounter<4){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_4,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(4,"任四");
				}
				break;
			case 5:
				if(BallCounter<5){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_5,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(5,"任五");
				}
				break;
			case 6:
				if(BallCounter<6){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_6,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(6,"任六");
				}
				break;
			case 7:
				if(BallCounter<7){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_7,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(7,"任七");
				}
				break;
			case 8:
				if(BallCounter<8){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_8,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(8,"任八");
				}
				break;
			case 9:
				if(BallCounter<2){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_2,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(9,"前二组选");
				}
				break;
			case 10:
				if(BallCounter<3){
					Toast.makeText(this, R.string.xh_ge_txt_hiti_3,Toast.LENGTH_SHORT).show();
				}else{
					returnBetInfo(10,"前三组选");
				}
				break;
			case 11:
				if(BallCounter>=1 && zhi2BallCounter>=1){
					if(num<1){
						Toast.makeText(this, "您好, 相同号码不能组成有效注，请重新选择", Toast.LENGTH_SHORT).show();
						break;
					}
					returnBetInfo(11,"前二直选");
				}else{
					Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:
				if(BallCounter>=1 && zhi2BallCounter>=1 && zhi3BallCounter>=1){
					if(num<1){
						Toast.makeText(this, "您好, 相同号码不能组成有效注，请重新选择", Toast.LENGTH_SHORT).show();
						break;
					}
					returnBetInfo(12,"前三直选");
				}else{
					Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		case R.id.toolbar_delete:
			// Clears only what the current mode uses, plus all three lists and counters.
			clearBall(pager);
			break;
		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;
		case R.id.lottery_history_id:
			// The history screen gets the current term (null if message 3 never set it) and a
			// fixed game type.
			Bundle bundle = new Bundle();
			bundle.putString("term", term);
			bundle.putString("type", "gd115");
			bundle.putString("name","广东11选5");
			openActivity(YTheLotterySpeciesHistoryActivity.class, bundle);
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(this, LotteryGuiZe.class);
			intent.putExtra("code", "http://mapi.example/help/introduce/11x5.html");
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
		toast.cancel();
	}
	
	/**
	 * Fills each grid with 11 items, "01" to "11". The leading zero keeps string order equal to
	 * numeric order when returnBetInfo calls Collections.sort; for example, "09" sorts before
	 * "10", whereas "9" would sort after "10".
	 */
	private void initBallList() {
		int numsZhi2=1;
		int numsZhi3=1;
		for (int nums = 1; nums <= 11; nums++) {
			BallItem ballItem ;
			if(nums<10){
				ballItem = new BallItem("0" + nums, false, true);
			}else{
				ballItem = new BallItem(nums + "", false, true);
			}
			ballsAdapter.addItem(ballItem);
		}
		for (; numsZhi2 <= 11; numsZhi2++) {
			BallItem ballItem ;
			if(numsZhi2<10){
				ballItem = new BallItem("0" + numsZhi2, false, true);
			}else{
				ballItem = new BallItem(numsZhi2 + "", false, true);
			}
			zhi2ballsAdapter.addItem(ballItem);
		}
		for (; numsZhi3 <= 11; numsZhi3++) {
			BallItem ballItem ;
			if(numsZhi3<10){
				ballItem = new BallItem("0" + numsZhi3, false, true);
			}else{
				ballItem = new BallItem(numsZhi3 + "", false, true);
			}
			zhi3ballsAdapter.addItem(ballItem);
		}
		ballsAdapter.notifyDataSetChanged();
		zhi2ballsAdapter.notifyDataSetChanged();
		zhi3ballsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Empties all three lists and counters whatever the mode, but deselects items only in the
	 * grids the given mode uses. Callers pass the mode being left, for example before a mode
	 * switch, so the old mode's grids are the ones cleared. It also resets the count text to 0
	 * bets and 0 元.
	 */
	private void clearBall(int pager) {
		list.clear();
		zhi2List.clear();
		zhi3List.clear();
		
		switch (pager) {
		case 11:
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			zhi2ballsAdapter.notifyDataSetChanged();
			break;
		case 12:
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			for (int i = 0; i < zhi3ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			zhi2ballsAdapter.notifyDataSetChanged();
			zhi3ballsAdapter.notifyDataSetChanged();
			break;
	
		default:
			for (int i = 0; i < ballsAdapter.getCount(); i++) {
				BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
				ballItem.setSelected(false);
			}
			break;
		}
		
		
		
		BallCounter = 0;
		zhi2BallCounter = 0;
		zhi3BallCounter = 0;
		ballsAdapter.notifyDataSetChanged();
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16  || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}
	
	/**
	 * Clears, vibrates for 500 ms, then picks for the current mode. Modes 1 to 8 pick pager balls,
	 * mode 9 picks 2, mode 10 picks 3, and modes 11 and 12 pick one ball per position. A mode
	 * outside 1 to 12 only clears.
	 */
	private void yaoBallRandom() {
		clearBall(pager);//每次摇一摇前先清空
		vibrator.vibrate(500L);
		switch (pager) {
			case 1:
				ballshow(1);
				break;
			case 2:
				ballshow(2);
				break;
			case 3:
				ballshow(3);
				break;
			case 4:
				ballshow(4);
				break;
			case 5:
				ballshow(5);
				break;
			case 6:
				ballshow(6);
				break;
			case 7:
				ballshow(7);
				break;
			case 8:
				ballshow(8);
				break;
			case 9:
				ballshow(2);
				break;
			case 10:
				ballshow(3);
				break;
			case 11:
				ballshow2();
				break;
			case 12:
				ballshow3();
				break;
		}
	}
	
	/**
	 * Same mode-to-pick mapping as yaoBallRandom, for the button instead of a shake, and with no
	 * vibration.
	 */
	private void xuanBallRandom() {
		clearBall(pager);//每次选号前先清空
		switch (pager) {
			case 1:
				ballshow(1);
				break;
			case 2:
				ballshow(2);
				break;
			case 3:
				ballshow(3);
				break;
			case 4:
				ballshow(4);
				break;
			case 5:
				ballshow(5);
				break;
			case 6:
				ballshow(6);
				break;
			case 7:
				ballshow(7);
				break;
			case 8:
				ballshow(8);
				break;
			case 9:
				ballshow(2);
				break;
			case 10:
				ballshow(3);
				break;
			case 11:
				ballshow2();
				break;
			case 12:
				ballshow3();
				break;
		}
	}
	
	/**
	 * Gets the count from Utils.math2, using the main grid's ball count and a size that is 2 for
	 * mode 9, 3 for mode 10 and pager otherwise. It stores the count in num and prices each bet at
	 * 2.
	 */
	private void setNumberMoney(int ball) {// 计算注数和金额
		int zs = 0;
		switch (pager) {
		case 9:
			zs = Utils.math2(ball,2);
			break;
		case 10:
			zs = Utils.math2(ball,3);
			break;
		default:
			zs = Utils.math2(ball,pager);
			break;
		}
		num = zs;
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num+"")+"注 共<font color=red>" + Utils.getScientificNotation(moeny+"") + "</font>元"));
	}
	
	/**
	 * Counts the ordered pairs with different numbers. For example, first grid {01,02} and second
	 * grid {01,03} give (01,03), (02,01) and (02,03): 3 bets, 6 元.
	 */
	private void setNumberMoney(String[] ball1_arr, String[] ball2_arr) {// 计算注数和金额

		// 算注数并且显示出来
		int zs = 0;
		for (int i = 0; i < ball1_arr.length; i++) {
			for (int j = 0; j < ball2_arr.length; j++) {
				if(!ball1_arr[i].equals(ball2_arr[j])){
					zs = zs + 1;
				}
			}
		}
		
		num = zs;
		int moeny = num * 2;
		
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num+"")+"注 共<font color=red>" + Utils.getScientificNotation(moeny+"") + "</font>元"));
	}
	
	/**
	 * Counts the triples whose three numbers all differ. For example, {01}, {02,03}, {03} give
	 * (01,02,03) and skip (01,03,03), so the count is 1 bet.
	 */
	private void setNumberMoney(String[] ball1_arr, String[] ball2_arr, String[] ball3_arr) {

		// 算注数并且显示出来
		int zs = 0;
		for (int i = 0; i < ball1_arr.length; i++) {
			for (int j = 0; j < ball2_arr.length; j++) {
				for(int x=0; x<ball3_arr.length; x++){
					if(ball1_arr[i].equals(ball2_arr[j])|| ball1_arr[i].equals(ball3_arr[x]) || ball2_arr[j].equals(ball3_arr[x])){
						continue;
					}else{
						zs = zs + 1;
					}
				}
			}
		}
		
		num = zs;
		int moeny = num * 2;
		
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num+"")+"注 共<font color=red>" + Utils.getScientificNotation(moeny+"") + "</font>元"));
	}
	
	/**组装投注内容并发广播或跳转下注页面**/
	private void returnBetInfo(int type,String other){
		StringBuffer buffer = new StringBuffer();
		StringBuffer showBuffer = new StringBuffer();
		Intent intent = new Intent();
		switch (pager) {
		case 11:
			Collections.sort(list); 
			Collections.sort(zhi2List); 
			for(int i=0;i<list.size();i++){
				String aa = list.get(i);
				for(int j=0; j<zhi2List.size(); j++){
					String bb = zhi2List.get(j);
					if(!aa.equals(bb)){
						buffer.append(aa+"|"+bb+":09:01");
						buffer.append(";");
					}
				}
			}
			
			for (int i = 0; i < list.size(); i++) {
				showBuffer.append(list.get(i)+" ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < zhi2List.size(); i++) {
				showBuffer.append(zhi2List.get(i)+" ");
			}
			break;
		case 12:
			Collections.sort(list); 
			Collections.sort(zhi2List); 
			Collections.sort(zhi3List); 
			for(int i=0;i<list.size();i++){
				String aa = list.get(i);
				for(int j=0; j<zhi2List.size(); j++){
					String bb = zhi2List.get(j);
					for(int x=0; x<zhi3List.size(); x++){
						String cc = zhi3List.get(x); 
						if(!aa.equals(bb) && !aa.equals(cc) && !bb.equals(cc)){
							buffer.append(aa+"|"+bb+"|"+cc+":10:01");
							buffer.append(";");
						}
					}
				}
			}
			
			for (int i = 0; i < list.size(); i++) {
				showBuffer.append(list.get(i)+" ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < zhi2List.size(); i++) {
				showBuffer.append(zhi2List.get(i)+" ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < zhi3List.size(); i++) {
				showBuffer.append(zhi3List.get(i)+" ");
			}
			break;
		default:
			//所有号码数据
			Collections.sort(list); 
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i));
				buffer.append(",");
				showBuffer.append(list.get(i)+" ");
			}
			break;
		}
		// Drops the trailing separator. The buffers are never empty here because the confirm
		// checks in onClick only call this after at least one ball, or at least one valid pair or
		// triple, is chosen.
		buffer.deleteCharAt(buffer.length()-1);//删除最后一个字符
		showBuffer.deleteCharAt(showBuffer.length()-1);//删除最后一个字符
		intent.putExtra("type",type); 
		LotteryBettingItem item = new LotteryBettingItem("广东11选5",buffer.toString(),"",showBuffer.toString(),other,num,2);
		// A to value of 1 hands the bet back by broadcast. Any other value opens the betting
		// screen with the term and stop time. Both paths finish this activity.
		if(to==1){
			intent.setAction("com.159cai.lotteryitem.gd115");
			intent.putExtra("obj", item);
			sendBroadcast(intent); //发广播
			finish();
		}else{//去下注
			intent.setClass(this, BettingRXActivity.class);
			intent.setType("gd115");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("obj", item);
			startActivity(intent); //去下注
			finish();
		}
	}
	
	/**
	 * Returns the numeric maximum as a string, so {"3","12","0"} gives "12" even though "3" is the
	 * larger string. The array must be non-empty and every entry must parse as an int.
	 */
	private String getMax(String[] arr) {
		int max = Integer.parseInt(arr[0]);
		for (int i = 0; i < arr.length; i++) {
			if (max < Integer.parseInt(arr[i])) {
				max = Integer.parseInt(arr[i]);
			}
		}
		return max+"";
	}
	
	
	/**
	 * Builds the mode picker from two parallel string arrays and the shared typeList. The popup is
	 * focusable and closes on an outside touch; its dismiss listener restores the closed icon and
	 * hides the mask.
	 */
	private void iniPopupWindow() {
		//加载自定的popupwindow布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout =inflater.inflate(R.layout.fragment_hemai_popuwindow,null);
		gridview = (PublicGridView)layout.findViewById(R.id.gridview);
		String[] names=getResources().getStringArray(R.array.pl_types_name_list);
		String[] types=getResources().getStringArray(R.array.pl_types_list);
		pAdapter=new HeMaiPopuWindowAdapter(this,names,types,typeList);
		gridview.setAdapter(pAdapter);
		popupWindow =new PopupWindow(layout);
		popupWindow.setFocusable(true);
		
		//添加listener
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped cell's tag is the new mode number. It replaces the marked mode, the
				// old mode's selections are cleared while pager still holds the old value, and
				// then the labels are switched.
				typeList.clear();
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				typeList.add(txt.getTag().toString());
				clearBall(pager);//切换时清空旧数据
				pager=Integer.parseInt(txt.getTag().toString());
				changeType(pager);
				pAdapter.notifyDataSetChanged();
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		//设置popupwindow的大小
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		//popupwindow框外点击关闭
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(null, null, drawablePopClose, null);// 当消失掉切换到关闭状态
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Sets the hint, title, row label and prize text for the mode. Only modes 11 and 12 show the
	 * position grids, and a value outside 1 to 12 leaves everything as it was. Selections and
	 * counters are not touched here.
	 */
	private void changeType(int type) {
		switch (type) {
			case 1:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_1_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-前一");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_qian1)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 2:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任二");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren2)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 3:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任三");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren3)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 4:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_4_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任四");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren4)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 5:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_5_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任五");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren5)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 6:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_6_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任六");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren6)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 7:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_7_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任七");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren7)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 8:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_8_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-任八");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_ren8)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 9:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-前二组选");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zu2)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 10:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-前三组选");
				textWei.setText("选 号 ");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zu3)));
				zhi2Layout.setVisibility(View.GONE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 11:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-前二直选");
				textWei.setText("第一位");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zhi2)));
				zhi2Layout.setVisibility(View.VISIBLE);
				zhi3Layout.setVisibility(View.GONE);
				break;
			case 12:
				xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
				// actionbar动态切换
				textTitle.setText("广东11选5-前三直选");
				textWei.setText("第一位");
				textPrompt.setText(Html.fromHtml(getString(R.string.kpc_prize_zhi3)));
				zhi2Layout.setVisibility(View.VISIBLE);
				zhi3Layout.setVisibility(View.VISIBLE);
				break;
		}
	}
	//业务处理
	private void ballshow(int type){
		ball = MakeRandomUtil.getRedBall(11,type);
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for(int j=0; j<ball.size(); j++){
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					list.add(ballItem.getBallNum());
					break;
				}
			}
		}
		BallCounter=type;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Draws one ball for each of two positions and redraws the second until it differs from the
	 * first, so the pick always counts as exactly 1 bet.
	 */
	private void ballshow2(){
		ball = MakeRandomUtil.getRedBall(11,1);
		zhi2Ball = MakeRandomUtil.getBuleBall(11,1);;
		while(zhi2Ball.get(0).equals(ball.get(0))){//剔除相同的号码
			zhi2Ball = MakeRandomUtil.getBuleBall(11,1);;
		}
		
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(ball.get(0))) {
				ballItem.setSelected(true);
				list.add(ballItem.getBallNum());
				break;
			}
		}
		
		for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi2Ball.get(0))) {
				ballItem.setSelected(true);
				zhi2List.add(ballItem.getBallNum());
				break;
			}
		}
		BallCounter=1;
		zhi2BallCounter=1;
		setNumberMoney(getArr(list), getArr(zhi2List));
		ballsAdapter.notifyDataSetChanged();
		zhi2ballsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The third position is redrawn until it differs from both of the first two, so the three
	 * picks always form exactly 1 bet.
	 */
	private void ballshow3(){
		ball = MakeRandomUtil.getRedBall(11,1);
		zhi2Ball = MakeRandomUtil.getBuleBall(11,1);;
		while(zhi2Ball.get(0).equals(ball.get(0))){//剔除相同的号码
			zhi2Ball = MakeRandomUtil.getBuleBall(11,1);
		}
		
		zhi3Ball = MakeRandomUtil.getBuleBall(11,1);;
		while(zhi3Ball.get(0).equals(ball.get(0)) || zhi3Ball.get(0).equals(zhi2Ball.get(0))){//剔除相同的号码
			zhi3Ball = MakeRandomUtil.getBuleBall(11,1);
		}
		
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(ball.get(0))) {
				ballItem.setSelected(true);
				list.add(ballItem.getBallNum());
				break;
			}
		}
		
		for (int i = 0; i < zhi2ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi2ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi2Ball.get(0))) {
				ballItem.setSelected(true);
				zhi2List.add(ballItem.getBallNum());
				break;
			}
		}
		
		for (int i = 0; i < zhi3ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) zhi3ballsAdapter.getItem(i);
			if (ballItem.getBallNum().equals(zhi3Ball.get(0))) {
				ballItem.setSelected(true);
				zhi3List.add(ballItem.getBallNum());
				break;
			}
		}
		
		BallCounter=1;
		zhi2BallCounter=1;
		zhi3BallCounter=1;
		
		setNumberMoney(getArr(list), getArr(zhi2List), getArr(zhi3List));
		ballsAdapter.notifyDataSetChanged();
		zhi2ballsAdapter.notifyDataSetChanged();
		zhi3ballsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the two text views of a cell so reused views skip the lookups; onItemChanged stores it
	 * in the view's tag.
	 */
	protected class ViewHolder {
		public TextView ball_num;
		public TextView ball_yl;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(termThread != null && termThread.isAlive()){
			termThread.interrupt();
		}
		
		if(missDataThread != null && missDataThread.isAlive()){
			missDataThread.interrupt();
		}
		
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
	    }
	}
	
	// 定义CountDownTimer类
	class MyCountTimer extends CountDownTimer {
		//millisInFuture表示以毫秒为单位 倒计时的总数
		//例如 millisInFuture=1000 表示1秒
		
		//countDownInterval表示 间隔 多少毫秒 调用一次 onTick 方法
		//例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Shows the remaining whole seconds through Utils; for example, 90500 ms passes 90.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			termTime.setText("截止时间："+Utils.formatNumberToMinuteSecond(millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			termTime.setText("截止时间："+"00:00");
			if(mHandler != null){
				mHandler.sendEmptyMessage(1);
				isTermChange = true;
			}
			Log.i("测试计时器完成方法 onFinish()执行次数", isTermChange);
		}
	}
	
	
}
