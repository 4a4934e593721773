/*
 * Lets the user pick a 大乐透 ticket from 35 front (red) and 12 back (blue) numbers, shows the bet
 * count and price as picks change, and hands the result on. Taps on either grid toggle a BallItem
 * and update the two counters, which setNumberMoney turns into bets and money. The shake sensor
 * and the random button both fill exactly 5 red and 2 blue. A background task fetches the current
 * term number and stop-sale time at start-up. On confirm, the selected numbers are joined into
 * strings and wrapped in a LotteryBettingItem, which is either broadcast back or passed to
 * BettingSZCActivity with the term data.
 */
package com.calrito.a8.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallsAdapter;
import com.calrito.a8.entity.BallItem;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.widgets.MGridView;

import java.util.LinkedList;

/**
 * 大乐透.
 */
public class LotteryDLTActivity extends BaseActivity implements OnClickListener,OnItemClickListener,IAdapterChange ,SensorEventListener{

	private ImageView btnUpHome;//返回
	private ImageView imgYaoYiYao;	//要一要
	private TextView textTitle;//显示标题
	private TextView textHiti;//显示投注结果
	private PopupMenuImageView btnMenu;//显示右上角的菜单栏
	
	private TextView btnDelete;//只能删除所有的信息(区别于删除一个）
	private TextView btnConfirm;//确认按钮
	
	private MGridView redBallGridView;//红球
	private MGridView buleBallGridView;//篮球
	private BallsAdapter redBallsAdapter;
	private BallsAdapter buleBallsAdapter;
	
	private SensorManager manager;//传感器管理器
	private Vibrator vibrator;//振动
	
	private View viewMaskLayer; // 遮罩层
	
	/**
	 * Number of selected red balls. Every tap, clear and random pick keeps it in step with the
	 * BallItem flags, and onItemClick caps it at 18.
	 */
	private int RedBallCounter = 0;//红色的球
	private int BuleBallCounter = 0;//篮球
	
	/**
	 * Static, so the latest bet count is shared by all instances of this screen.
	 */
	private static int num = 0;//投注注数
	
	/**
	 * Holds the "to" intent extra: 1 makes returnBetInfo broadcast the ticket instead of opening
	 * the betting screen, and -1 means the extra was absent.
	 */
	private int to = -1;
	
	private LinkedList<String> red;
	private LinkedList<String> bule;
	
	private LinearLayout termLayout;
	private TextView termInfo;
	private TextView termTime;
	
	/**
	 * The term task fills these; they stay null if the request fails and are forwarded as extras
	 * to the betting screen.
	 */
	private String term = null;
	private String time = null;
	
	/**
	 * Created once with the activity and run from initView; an AsyncTask instance can be executed
	 * only once.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PublicService service = new PublicService();
			PhoneTermInfo item = service.phoneTermInfo("dlt");
			return item;
		}
		
		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result means the request returned nothing, so a time-out toast is shown and
			// the term strip is hidden.
			if(result == null){
				Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			}else {
				term = result.getTermNo();
				time = result.getStopSaleTime();
				if(term == null || time == null || term.equals("") || time.equals("")){
					termLayout.setVisibility(View.GONE);
				}else {
					termInfo.setText("第" + result.getTermNo() + "期");
					// Keeps characters 5 to 15 of the stop-sale time, so that string must be at
					// least 16 characters long or substring throws.
					termTime.setText(result.getStopSaleTime().substring(5, 16) + " 截止");
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_dlt);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView)findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView)findViewById(R.id.include_title_help);
		btnDelete = (TextView)findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView)findViewById(R.id.toolbar_confirm);
		textHiti = (TextView)findViewById(R.id.toolbar_hiti);
		textTitle = (TextView)findViewById(R.id.include_title_context);
		redBallGridView = (MGridView)findViewById(R.id.gridview_dlt_red_ball);
		buleBallGridView = (MGridView)findViewById(R.id.gridview_dlt_bule_ball);
		termLayout = (LinearLayout)findViewById(R.id.layout_include_term);
		
		imgYaoYiYao = (ImageView)findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		
		redBallGridView.setOnItemClickListener(this);
		buleBallGridView.setOnItemClickListener(this);
		
		redBallsAdapter = new BallsAdapter(this);
		buleBallsAdapter = new BallsAdapter(this);
		redBallGridView.setAdapter(redBallsAdapter);
		buleBallGridView.setAdapter(buleBallsAdapter);
		// onResume registers the shake listener through this manager, and shakes use the vibrator.
		manager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		termInfo = (TextView)findViewById(R.id.term_info);
		termTime = (TextView)findViewById(R.id.term_time);
		
		TextView tvTip = (TextView)findViewById(R.id.xh_txt_hiti);
		tvTip.setText(Html.fromHtml(getString(R.string.dlt_txt_hiti)));
	}

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/dlt.html");
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("大乐透");
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		// Runs the term request in the background; the ball grids are filled right after without
		// waiting for it.
		task.execute();
		initBallList();
	}
	
	@Override
	public View onItemChanged(int position, View convertView,
			ViewGroup parent) {	
		BallItem ballItem = null;
		int mViewGroup = 0;
		
		// Both grids share this callback, so the parent's id picks the adapter and the row layout;
		// red balls carry color true, blue ones false.
		if(parent.getId() == R.id.gridview_dlt_red_ball){
			ballItem = (BallItem) redBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		}else if(parent.getId() == R.id.gridview_dlt_bule_ball){
			ballItem = (BallItem) buleBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_bule_ball_item;
		}
		viewHolder holder;
		// Reuses a recycled view's holder when one is passed in, so only the first view in each
		// slot is inflated.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(mViewGroup, parent, false);
			holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		boolean color = ballItem.isColor();
		
		holder.ball_num.setText(num);
		// Selected balls get a filled red or blue background with white text; unselected balls
		// keep the plain background and show their colour in the text.
		if(selected){
			if(color){
				holder.ball_num.setBackgroundResource(R.drawable.ball_red);
				holder.ball_num.setTextColor(Color.WHITE);
			}else{
				holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
				holder.ball_num.setTextColor(Color.WHITE);
			}
		}else{
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			if(color){
				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			}else {
				holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
			}
		}
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> p, View view, int position, long id) {
		if(p.getId() == R.id.gridview_dlt_red_ball){
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(position);
			// At 18 selected red balls, taps on unselected balls only show a warning while taps on
			// selected ones still deselect, so the count never exceeds 18. Blue balls have no such
			// cap.
			if (RedBallCounter >= 18) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, R.string.txt_choose_ball_area_18, Toast.LENGTH_SHORT).show();
				} else {
					ballItem.setSelected(false);
					RedBallCounter--;
				}
				setNumberMoney(RedBallCounter, BuleBallCounter);
			redBallsAdapter.notifyDataSetChanged();
			} else {
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					RedBallCounter++;
				} else {
					ballItem.setSelected(false);
					RedBallCounter--;
				}
				setNumberMoney(RedBallCounter, BuleBallCounter);
				redBallsAdapter.notifyDataSetChanged();
			}
		}else if(p.getId() == R.id.gridview_dlt_bule_ball){
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(position);
			if (!ballItem.isSelected()) {
				ballItem.setSelected(true);
				BuleBallCounter++;
			} else {
				ballItem.setSelected(false);
				BuleBallCounter--;
			}
			setNumberMoney(RedBallCounter, BuleBallCounter);
			buleBallsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.include_title_back:
			finish();
			break;
		case R.id.toolbar_confirm:
			// Needs at least 5 red and 2 blue. finish() only schedules the close, so returnBetInfo
			// still runs afterwards and builds the ticket.
			if (RedBallCounter >= 5 && BuleBallCounter >= 2) {
				finish();
				returnBetInfo();
			} else {
				Toast.makeText(this, "最少选择5个前区和2个后区", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.toolbar_delete:
			clearBall();
			break;
		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 初始化红篮球
	 */
	private void initBallList(){
		for (int i = 1; i <= 35; i++){
			BallItem ballItem;
			// Numbers below 10 get a leading zero, e.g. 7 becomes "07"; the random picks are
			// matched against these labels as strings.
			if (i < 10){
				 ballItem = new BallItem("0"+i,false,true);
			}else {
				 ballItem = new BallItem(i+"",false,true);
			}
			redBallsAdapter.addItem(ballItem);
		}
		
		for (int i = 1; i <= 12; i++){
			BallItem ballItem;
			if (i < 10){
				 ballItem = new BallItem("0"+i,false,false);
			}else {
				 ballItem = new BallItem(i+"",false,false);
			}
			buleBallsAdapter.addItem(ballItem);
		}
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 清除所有的号码
	 */
	private void clearBall(){
		// Clears every flag and both counters and resets the summary text to 0 bets and 0 yuan.
		for( int i = 0; i < redBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		for( int i = 0; i < buleBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		
		RedBallCounter = 0;
		BuleBallCounter = 0;
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is active only between onResume and onPause, so shakes count only while
		// this screen is in front.
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);

	}
		

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;		
		
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any axis beyond 16 counts as a shake, and each event over the limit re-runs the
			// random pick with its vibration.
			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();
			}
		}
	}
	
	
	private void yaoBallRandom(){
		// Clears first so the new pick replaces old selections. The drawn strings are then matched
		// against the ball labels, and the counters are set straight to 5 and 2 instead of being
		// counted. It differs from xuanBallRandom only by the 500 ms vibration.
		clearBall();
		red = MakeRandomUtil.getRedBall(35, 5);
		bule = MakeRandomUtil.getBuleBall(12, 2);
		vibrator.vibrate(500l);
		for( int i = 0; i < redBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			for(int j = 0; j < red.size(); j++){
				if(ballItem.getBallNum().equals(red.get(j))){
					ballItem.setSelected(true);
					break;
				}
			}
		}
		
		for( int i = 0; i < buleBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			for(int j = 0; j < bule.size(); j++){
				if(ballItem.getBallNum().equals(bule.get(j))){
					ballItem.setSelected(true);
					break;
				}
			}
		}
		
		RedBallCounter = 5;
		BuleBallCounter = 2;
		setNumberMoney(RedBallCounter, BuleBallCounter);
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 选球机选
	 */
	private void xuanBallRandom(){
		clearBall();
		red = MakeRandomUtil.getRedBall(35, 5);
		bule = MakeRandomUtil.getBuleBall(12, 2);
		for( int i = 0; i < redBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) redBallsAdapter.getItem(i);
			for(int j = 0; j < red.size(); j++){
				if(ballItem.getBallNum().equals(red.get(j))){
					ballItem.setSelected(true);
					break;
				}
			}
		}
		
		for( int i = 0; i < buleBallsAdapter.getCount(); i++){
			BallItem ballItem = (BallItem) buleBallsAdapter.getItem(i);
			for(int j = 0; j < bule.size(); j++){
				if(ballItem.getBallNum().equals(bule.get(j))){
					ballItem.setSelected(true);
					break;
				}
			}
		}
		
		RedBallCounter = 5;
		BuleBallCounter = 2;
		setNumberMoney(RedBallCounter, BuleBallCounter);
		redBallsAdapter.notifyDataSetChanged();
		buleBallsAdapter.notifyDataSetChanged();
		
	}
	
	private void setNumberMoney(int red, int bule) {
		// Bets are the product of Utils.math2 for each zone against its minimum of 5 and 2, and
		// each bet costs 2, so 3 bets show 6 yuan. Both figures pass through
		// Utils.getScientificNotation before display.
		num = Utils.math2(red,5) * Utils.math2(bule, 2) ;
		int moeny = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "") + "注 共<font color=red>"
				+ Utils.getScientificNotation(moeny + "") + "</font>元"));
	}
	
	/**
	 * 返回买球信息
	 */
	private void returnBetInfo(){
		
		StringBuffer red = new StringBuffer();
		StringBuffer bule = new StringBuffer();
		BallItem ballItem = null;
		
		for(int i = 0; i < redBallsAdapter.getCount(); i++){
			ballItem = (BallItem) redBallsAdapter.getItem(i);
			if(ballItem.isSelected()){
				red.append(ballItem.getBallNum());
				red.append(",");
			}
		}
		// Drops the trailing comma, e.g. "01,05,12," becomes "01,05,12". This needs at least one
		// selected ball, which the confirm check ensures.
		red.deleteCharAt(red.length()-1);
		
		
		for(int i = 0; i < buleBallsAdapter.getCount(); i++){
			ballItem = (BallItem)buleBallsAdapter.getItem(i);
			if(ballItem.isSelected()){
				bule.append(ballItem.getBallNum());
				bule.append(",");
			}
		}
		bule.deleteCharAt(bule.length()-1);

		int betNum = Utils.math2(RedBallCounter, 5) * Utils.math2(BuleBallCounter, 2);
		String betType;
		// Confirm requires at least 5 and 2, so this branch is taken only for exactly 5 red and 2
		// blue; any extra ball makes it a multiple bet.
		if(RedBallCounter <= 5 && BuleBallCounter <= 2){
			betType = "单式投注";
		}else {
			betType = "复式投注";
		}
		LotteryBettingItem item = new LotteryBettingItem("大乐透", red.toString(), bule.toString(), betType, betNum, 2);
		
		
		// With to == 1 the ticket is broadcast under "obj" and the screen finishes. Otherwise the
		// betting screen opens with the ticket under "dlt" plus the fetched term and time, which
		// may be null.
		if(to == 1){
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.dlt");
			intent.putExtra("obj", item);
			sendBroadcast(intent);
			finish();
		}else {
			Intent intent = new Intent(this, BettingSZCActivity.class);
			intent.setType("dlt");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("dlt", item);
			startActivity(intent);
		}
	}
	
		
	protected class viewHolder{
		public TextView ball_num;
	}	
}
