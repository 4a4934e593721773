/*
 * Screen for picking numbers in a three-digit lottery game in one of three play modes: direct
 * selection (one digit per hundreds, tens and units position), group-of-three and group-of-six.
 * Five ball grids share one item-rendering callback and one click handler; each click flips a
 * ball's selected flag, adjusts a per-grid counter and recomputes the bet count and price. Two
 * background tasks started from initView load the current draw term and per-position miss counts,
 * which the rendering callback reads. A shake, the random button or the confirm button turn the
 * selection into a bet item that is either broadcast back or passed to the betting screen.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.WZYLInfo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 福彩3D选号
 * */
public class Lottery3DActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,IAdapterChange,SensorEventListener{

	/**
	 * Bet count last computed by one of the three price methods; returnBetInfo reads it, so it is
	 * only correct after a price method has run for the current mode. Being static, it is shared
	 * by every instance of this screen.
	 */
	private static int num=0;
	private View viewMaskLayer;
	private ImageView btnUpHome;
	private PopupMenuImageView btnMenu;
	private TextView btnDelete,btnConfirm;
	private TextView textHiti;
	private TextView textTitle;
	private TextView xhHiti;
	private TextView textPrompt;
	private MGridView baiBallGridView;
	private MGridView shiBallGridView;
	private MGridView geBallGridView;
	private LinearLayout termLayout;
	/**
	 * Adapters for the group-of-three and group-of-six grids; both hold ten balls, "0" to "9",
	 * once initBallList has run.
	 */
	private BallsAdapter zuSanBallsAdapter,zuLiuBallsAdapter;
	private MGridView zuLiuBallGridView,zuSanBallGridView;
	private ImageView imgYaoYiYao;
	private View zxlayout,zx3layout,zx6layout;
	/**
	 * Random picks from MakeRandomUtil, kept from the last shake or random pick for the hundreds,
	 * tens, units, group-of-six and group-of-three grids.
	 */
	private LinkedList<String> bai,shi,ge,zul,zus;
	/**
	 * Current play mode: 0 is direct selection, 3 is group-of-three and 6 is group-of-six; the
	 * random pickers, returnBetInfo and changeType all switch on these three values.
	 */
	public int pager = 0;
	private SensorManager manager; 
	private PopupWindow pw;
	private PublicGridView gridview;
	/**
	 * Holds the mode code, as a string, that the popup's adapter is given, so the popup can show
	 * which mode is active; the popup click handler replaces its only entry.
	 */
	private List<String> lx = new LinkedList<String>();
	private Drawable drawablePopClose;
	private Drawable drawablePopOpen;
	private Vibrator vibrator; // 震动
	private HeMaiPopuWindowAdapter pAdapter;
	/**
	 * Value of the "to" intent extra, -1 when absent; when it equals 1, confirming broadcasts the
	 * bet instead of opening the betting screen.
	 */
	private int to = -1;
	
	//////////遗漏数据/////////////
	private BallsAdapter baiBallsAdapter, shiBallsAdapter, geBallsAdapter;
	/**
	 * Number of selected balls in each grid, kept in step with the items' selected flags by
	 * onItemClick and reset to zero by clearBall.
	 */
	private int baiCounter,shiCounter,geCounter,zuLiuCounter,zuSanCounter;
	/**
	 * Current miss count per ball for each position, index matching the ball digit; null until
	 * missDataTask has filled them.
	 */
	private List<Integer> missDataListBai,missDataListShi,missDataListGe;
	/**
	 * Largest value in the matching miss list, or null when that list is empty; a ball whose miss
	 * count equals it is drawn in red.
	 */
	private Integer maxYlBai,maxYlShi,maxYlGe;

	private TextView tvYLBai,tvYLShi,tvYLGe;
	private TextView termInfo,termTime;
    /**
     * Draw term number and sale stop time from the term task; they stay null if that task fails,
     * and are passed on to the betting screen.
     */
    private String term=null,time=null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, and initView must run before iniPopupWindow,
		// because initView fills lx, which the popup adapter is built with.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_3d);
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		// Looks up every view, routes clicks and grid item clicks to this activity, and attaches
		// an empty BallsAdapter to each of the five grids; balls are added later in initView.
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		xhHiti = (TextView) findViewById(R.id.xh_txt_hiti);
		textPrompt = (TextView) findViewById(R.id.tv_prompt);
		baiBallGridView = (MGridView) findViewById(R.id.gridview_3d_bai_ball);
		shiBallGridView = (MGridView) findViewById(R.id.gridview_3d_shi_ball);
		geBallGridView = (MGridView) findViewById(R.id.gridview_3d_ge_ball);
		termLayout=(LinearLayout)findViewById(R.id.layout_include_term);
		zuLiuBallGridView = (MGridView) findViewById(R.id.gridview_3d_zuxuanliu);
		zuSanBallGridView = (MGridView) findViewById(R.id.gridview_3d_zuxuansan);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		baiBallGridView.setOnItemClickListener(this);
		shiBallGridView.setOnItemClickListener(this);
		geBallGridView.setOnItemClickListener(this);
		zuSanBallGridView.setOnItemClickListener(this);
		zuLiuBallGridView.setOnItemClickListener(this);
		baiBallsAdapter = new BallsAdapter(this);
		shiBallsAdapter = new BallsAdapter(this);
		geBallsAdapter = new BallsAdapter(this);
		zuSanBallsAdapter = new BallsAdapter(this);
		zuLiuBallsAdapter = new BallsAdapter(this);
		baiBallGridView.setAdapter(baiBallsAdapter);
		shiBallGridView.setAdapter(shiBallsAdapter);
		geBallGridView.setAdapter(geBallsAdapter);
		zuSanBallGridView.setAdapter(zuSanBallsAdapter);
		zuLiuBallGridView.setAdapter(zuLiuBallsAdapter);
		zxlayout = findViewById(R.id.scroll_3d_area);
		zx3layout = findViewById(R.id.layout_zusan);
		zx6layout = findViewById(R.id.layout_zuliu);
		tvYLBai = (TextView) findViewById(R.id.tv_yl_bai);
		tvYLShi = (TextView) findViewById(R.id.tv_yl_shi);
		tvYLGe = (TextView) findViewById(R.id.tv_yl_ge);
		// Sensor and vibrator services used for the shake-to-pick feature.
		manager=(SensorManager)getSystemService(SENSOR_SERVICE);
		vibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);
		termInfo=(TextView)findViewById(R.id.term_info);
		termTime=(TextView)findViewById(R.id.term_time);
	}
	@Override
	protected void initView() {
		// Picks the starting mode, starts both network tasks and fills the ball grids.
		btnMenu.setParams(viewMaskLayer,"http://mapi.lottery.example/help/introduce/3d.html");
		Intent intent=getIntent();
		to=intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 0);
		// When the shared Utils.fc3dmap holds a "title" key, its "type" value decides the
		// highlighted mode; otherwise, with a "to" extra, pager 0, 3 or 6 is copied as a string,
		// and with neither, direct selection is assumed.
		if(Utils.fc3dmap.containsKey("title")){
			lx.add(Utils.fc3dmap.get("type").toString());
		}else if(to!=-1){
			switch (pager) {
			case 0:
				lx.add("0");
				break;
			case 3:
				lx.add("3");
				break;
			case 6:
				lx.add("6");
				break;
			}
		}else{
			lx.add("0");
		}
		// changeType calls clearBall before the grids have any balls, so its loops do nothing
		// here; it still sets the mode's layout and title.
		changeType(pager);
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		// Each AsyncTask instance can be executed only once, so these two calls must not be
		// repeated for the same activity.
		task.execute();
		missDataTask.execute();
		initBallList();
		// Setting bounds to the drawables' minimum size is needed because setCompoundDrawables
		// draws nothing for a drawable without bounds.
		drawablePopClose =getResources().getDrawable(R.drawable.jc_title);
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight());
		drawablePopOpen =getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(), drawablePopOpen.getMinimumHeight());
		textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
	}
	
	/**
	 * 更新UI组件回调接口
	 * */
	@Override
	public View onItemChanged(int position, View view, ViewGroup parent) {
		// Shared row renderer for all five grids; the parent grid's id selects which adapter
		// supplies the BallItem, and only the three direct-selection grids show miss counts.
		BallItem item=null;
		int mViewGroup = 0; 
		if(parent.getId() == R.id.gridview_3d_bai_ball){
			item = (BallItem)baiBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		} else if(parent.getId() == R.id.gridview_3d_shi_ball){
			item = (BallItem)shiBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		} else if(parent.getId() == R.id.gridview_3d_ge_ball){
			item = (BallItem)geBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		} else if(parent.getId() == R.id.gridview_3d_zuxuansan){
			item = (BallItem)zuSanBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		} else if(parent.getId() == R.id.gridview_3d_zuxuanliu){
			item = (BallItem)zuLiuBallsAdapter.getItem(position);
			mViewGroup = R.layout.ballgridview_red_ball_item;
		}

		viewHolder vh;
		// Recycled views keep their viewHolder in the tag, so the two text views are looked up
		// only when a row is first inflated.
		if (view == null) {
			vh = new viewHolder();
			view = LayoutInflater.from(BaseApplication.baseApplication).inflate(mViewGroup, parent, false);
			vh.ball_num = (TextView) view.findViewById(R.id.txt_ball_num);
			vh.ball_yl = (TextView) view.findViewById(R.id.txt_ball_yl);
			view.setTag(vh);
		} else {
			vh = (viewHolder) view.getTag();
		}

		String number = item.getBallNum();
		boolean selected = item.isSelected();
		boolean isRedBall = item.isColor();

		vh.ball_num.setText(number);
		
		// Miss counts are filled only for the three position grids; the group grids' count text
		// keeps its layout default.
		if(parent.getId() == R.id.gridview_3d_bai_ball){
			setMissData(missDataListBai,maxYlBai,position,vh.ball_yl);
		} else if(parent.getId() == R.id.gridview_3d_shi_ball){
			setMissData(missDataListShi,maxYlShi,position,vh.ball_yl);
		} else if(parent.getId() == R.id.gridview_3d_ge_ball){
			setMissData(missDataListGe,maxYlGe,position,vh.ball_yl);
		}
		
		// Selected balls get a filled red or blue background with white text; unselected balls get
		// the plain background and red or blue text, by the item's colour flag.
		if(selected){
			if (isRedBall) {
				vh.ball_num.setBackgroundResource(R.drawable.ball_red);
				vh.ball_num.setTextColor(0xFFFFFFFF);
			} else {
				vh.ball_num.setBackgroundResource(R.drawable.ball_blue);
				vh.ball_num.setTextColor(0xFFFFFFFF);
			}
		}else{
			vh.ball_num.setBackgroundResource(R.drawable.ball_normal);
			if (isRedBall) {
				vh.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			} else {
				vh.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
			}
		}
		return view;
	}
			
	/**标球item点击事件响应方法**/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each branch flips the tapped ball, moves the grid's counter by one, reprices, then
		// redraws that grid so the new background shows.
		if(parent.getId() == R.id.gridview_3d_bai_ball){
			BallItem item = (BallItem)baiBallsAdapter.getItem(position);
			if(!item.isSelected()){
				item.setSelected(true);
				baiCounter++;
			} else {
				item.setSelected(false);
				baiCounter--;
			}
			// Direct-selection price uses all three position counters, so tapping any one position
			// reprices the whole bet.
			setNumberMoney(baiCounter,shiCounter,geCounter);
			baiBallsAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.gridview_3d_shi_ball){
			BallItem item = (BallItem)shiBallsAdapter.getItem(position);
			if(!item.isSelected()){
				item.setSelected(true);
				shiCounter++;
			} else {
				item.setSelected(false);
				shiCounter--;
			}
			setNumberMoney(baiCounter,shiCounter,geCounter);
			shiBallsAdapter.notifyDataSetChanged();
		}else if (parent.getId() == R.id.gridview_3d_ge_ball){
			BallItem item = (BallItem)geBallsAdapter.getItem(position);
			if(!item.isSelected()){
				item.setSelected(true);
				geCounter++;
			} else {
				item.setSelected(false);
				geCounter--;
			}
			setNumberMoney(baiCounter,shiCounter,geCounter);
			geBallsAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.gridview_3d_zuxuansan){//组选三标球
			BallItem item = (BallItem)zuSanBallsAdapter.getItem(position);
			if(!item.isSelected()){
				item.setSelected(true);
				zuSanCounter++;
			} else {
				item.setSelected(false);
				zuSanCounter--;
			}
			setZuSanNumberMoney(zuSanCounter);
			zuSanBallsAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.gridview_3d_zuxuanliu){//组选六标球
			BallItem item = (BallItem)zuLiuBallsAdapter.getItem(position);
			if(!item.isSelected()){
				item.setSelected(true);
				zuLiuCounter++;
			} else {
				item.setSelected(false);
				zuLiuCounter--;
			}
			setZuLiuNumberMoney(zuLiuCounter);
			zuLiuBallsAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back: this.finish();break;
		case R.id.include_title_context: 
			// The title toggles the mode popup; when it opens, the arrow changes and the mask
			// layer shows, and the popup's dismiss listener undoes both.
			if (pw.isShowing()) {
				pw.dismiss();
			}else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toolbar_confirm:returnBetInfo();break;
		case R.id.toolbar_delete: clearBall();break;
		case R.id.img_yao_yi_yao: xuanBallRandom(); break;
		case R.id.lottery_history_id:
			Bundle bundle = new Bundle();
			bundle.putString("term", term);
			bundle.putString("type", "3d");
			bundle.putString("name", "福彩3D");
			openActivity(YTheLotterySpeciesHistoryActivity.class, bundle);
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(this, LotteryGuiZe.class);
			intent.putExtra("code", "http://mapi.lottery.example/help/introduce/3d.html");
			startActivity(intent);
			break;
		}
	}
		
	/**
	 *清空球 
	 **/
	private void clearBall() {
		// Unselects every ball in all five grids, not just the current mode's, and zeros every
		// counter, so switching modes or picking at random always starts from an empty selection.
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) geBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		
		//组选
		for (int i = 0; i < zuSanBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) zuSanBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		for (int i = 0; i < zuLiuBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) zuLiuBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();
		zuSanBallsAdapter.notifyDataSetChanged();
		zuLiuBallsAdapter.notifyDataSetChanged();
		baiCounter = 0;
		shiCounter = 0;
		geCounter = 0;
		zuLiuCounter = 0;
		zuSanCounter = 0;
		textHiti.setText(Html.fromHtml("0注 共<font color='#E13E3F'>0</font>元"));
	}	
	
		
	/** 直选**/
	private void setNumberMoney(int i,int j,int k){
		// Direct selection bets every combination of the chosen digits, so the count is the
		// product of the three counters; for example 2, 3 and 1 selected balls give 6 bets and 12
		// yuan at 2 each. Any position with no selection gives 0.
		num = i*j*k;
		int moeny = num*2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+num)+"注 共<font color='#E13E3F'>"+Utils.getScientificNotation(""+moeny)+"</font>元"));
	}
	/** 组六**/
	private void setZuLiuNumberMoney(int i){
		// Group-of-six count comes from Utils.math2 with the selected count and 3; the price is
		// again 2 per bet.
		num = Utils.math2(i, 3);
		int moeny = num*2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+num)+"注 共<font color='#E13E3F'>"+Utils.getScientificNotation(""+moeny)+"</font>元"));
	}
	/** 组三**/
	private void setZuSanNumberMoney(int i){
		// Group-of-three count is i times i-1: with 3 selected digits, 3 times 2 gives 6 bets and
		// 12 yuan; with 2 digits it gives 2 bets, and with 0 or 1 it gives 0.
		num=(i-1)*i;
		int moeny = num*2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(""+num)+"注 共<font color='#E13E3F'>"+Utils.getScientificNotation(""+moeny)+"</font>元"));
	}
		/** 初始化标球数据**/
		private void initBallList() {
			// Each of the five grids gets ten balls with the labels "0" to "9" in order, so a
			// ball's position equals its digit; setMissData and the random pickers rely on this.
			for(int i=0; i<=9; i++) {
				BallItem baiItem = new BallItem(""+i, false, true);
				baiBallsAdapter.addItem(baiItem);
			}
			for(int i=0; i<=9; i++) {
				BallItem shiItem = new BallItem(""+i, false, true);
				shiBallsAdapter.addItem(shiItem);
			}
			for(int i=0; i<=9; i++) {
				BallItem geItem = new BallItem(""+i, false, true);
				geBallsAdapter.addItem(geItem);
			}
			
			for(int i=0; i<=9; i++) {
				BallItem zuSanItem = new BallItem(""+i, false, true);
				zuSanBallsAdapter.addItem(zuSanItem);
			}
			for(int i=0; i<=9; i++) {
				BallItem zuLiuItem = new BallItem(""+i, false, true);
				zuLiuBallsAdapter.addItem(zuLiuItem);
			}
			baiBallsAdapter.notifyDataSetChanged();
			shiBallsAdapter.notifyDataSetChanged();
			geBallsAdapter.notifyDataSetChanged();
			zuSanBallsAdapter.notifyDataSetChanged();
			zuLiuBallsAdapter.notifyDataSetChanged();
		}
										
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
		/**摇一摇事件**/
		@Override
		public void onSensorChanged(SensorEvent event) {
			//获取传感器类型
			int type=event.sensor.getType();
			//获取三轴数值
			float[] values=event.values;
			//判断传感器类型
			if(type==Sensor.TYPE_ACCELEROMETER)
				//判断三轴上的加速度是否大于16
				if(Math.abs(values[0])>16 || Math.abs(values[1])>16 || Math.abs(values[2])>16){
					// A reading above 16 on any axis counts as a shake; any single event past that
					// threshold triggers a new random pick.
					yaoBallRandom();
				}
		}
		
		@Override
		protected void onResume(){
			super.onResume();
			// Listening only while the screen is in the foreground; onPause removes the listener
			// so shakes are not handled in the background.
			manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		@Override
		protected void onPause(){
			super.onPause();
			manager.unregisterListener(this);
		}
		
		
		/**
		 * 摇一摇选号码
		 * */
		private void yaoBallRandom() {
			// Same as xuanBallRandom apart from the vibration; clearing first is needed because
			// the counters are overwritten rather than adjusted.
			clearBall();
			vibrator.vibrate(500);
			switch (pager) {
			case 0:
				// For direct selection every entry of the hundreds pick is marked, but only the
				// first entry of the tens and units picks is used, and all three counters are then
				// set to 1.
				bai = MakeRandomUtil.getBall();
				shi = MakeRandomUtil.getBall();
				ge = MakeRandomUtil.getBall();
				
				for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) baiBallsAdapter.getItem(i);
					for (int j = 0; j < bai.size(); j++) {
						if(item.getBallNum().equals(bai.get(j))){
							item.setSelected(true);
							break;
						}
					}
				}
				for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) shiBallsAdapter.getItem(i);
					if(item.getBallNum().equals(shi.get(0))){
						item.setSelected(true);
						break;
					}
				}
				for (int i = 0; i < geBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) geBallsAdapter.getItem(i);
					if(item.getBallNum().equals(ge.get(0))){
						item.setSelected(true);
						break;
					}
				}
				
				baiCounter = 1;shiCounter = 1;geCounter = 1;
				setNumberMoney(baiCounter,shiCounter,geCounter);
				baiBallsAdapter.notifyDataSetChanged();
				shiBallsAdapter.notifyDataSetChanged();
				geBallsAdapter.notifyDataSetChanged();
				break;
			// Group modes pick 2 digits for group-of-three and 3 for group-of-six through
			// ballshow.
			case 3: ballshow(2); break;
			case 6: ballshow(3); break;
			}
		}
		/**
		 * 机选号码
		 * */
		private void xuanBallRandom() {
			// Random pick for the current mode, triggered by the button; it clears every grid
			// first, then marks the chosen balls, sets the counters and reprices.
			clearBall();
			switch (pager) {
			case 0:
				bai = MakeRandomUtil.getBall();
				shi = MakeRandomUtil.getBall();
				ge = MakeRandomUtil.getBall();
				
				for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) baiBallsAdapter.getItem(i);
					for (int j = 0; j < bai.size(); j++) {
						if(item.getBallNum().equals(bai.get(j))){
							item.setSelected(true);
							break;
						}
					}
				}
				for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) shiBallsAdapter.getItem(i);
					if(item.getBallNum().equals(shi.get(0))){
						item.setSelected(true);
						break;
					}
				}
				for (int i = 0; i < geBallsAdapter.getCount(); i++) {
					BallItem item = (BallItem) geBallsAdapter.getItem(i);
					if(item.getBallNum().equals(ge.get(0))){
						item.setSelected(true);
						break;
					}
				}
				
				baiCounter = 1;shiCounter = 1;geCounter = 1;
				setNumberMoney(baiCounter,shiCounter,geCounter);
				baiBallsAdapter.notifyDataSetChanged();
				shiBallsAdapter.notifyDataSetChanged();
				geBallsAdapter.notifyDataSetChanged();
				break;
			case 3: ballshow(2); break;
			case 6: ballshow(3); break;
			}
		}
		/**
		 * 返回投注信息到确认购买界面
		 * */
		private void returnBetInfo(){
			Intent i=new Intent();
			switch (pager) {
			case 0://直选
				// Direct selection needs at least one ball in each position; the code keeps digits
				// within a position together and separates positions by commas, e.g. hundreds 1
				// and 5, tens 2, units 7 give "15,2,7", and the display text "1 5 | 2 | 7".
				if(baiCounter>=1 && shiCounter>=1 && geCounter>=1){
					StringBuffer stringBuffer = new StringBuffer();
					StringBuffer tempString = new StringBuffer();//显示用的方案内容
					for (int j = 0; j < baiBallsAdapter.getCount(); j++) {
						BallItem itemBall =  (BallItem)baiBallsAdapter.getItem(j);
						if(itemBall.isSelected()){
							stringBuffer.append(itemBall.getBallNum());
							tempString.append(itemBall.getBallNum()).append(" ");
						}
					}
					stringBuffer.append(",");
					tempString.append("| ");
					for (int j = 0; j < shiBallsAdapter.getCount(); j++) {
						BallItem itemBall =  (BallItem)shiBallsAdapter.getItem(j);
						if(itemBall.isSelected()){
							stringBuffer.append(itemBall.getBallNum());
							tempString.append(itemBall.getBallNum()).append(" ");
						}
					}
					stringBuffer.append(",");
					tempString.append("| ");
					for (int j = 0; j < geBallsAdapter.getCount(); j++) {
						BallItem itemBall =  (BallItem)geBallsAdapter.getItem(j);
						if(itemBall.isSelected()){
							stringBuffer.append(itemBall.getBallNum());
							tempString.append(itemBall.getBallNum()).append(" ");
						}
						}
					// Removes the trailing space left after the last units digit in the display
					// text.
					tempString.deleteCharAt(tempString.length()-1);
					LotteryBettingItem item=new LotteryBettingItem("福彩3D", stringBuffer.toString(),"", tempString.toString(), "直选", num,2); 
					i.putExtra("type", 0);
					// With "to" equal to 1 the bet item is broadcast and this screen closes;
					// otherwise the betting screen is started with the term and stop time, and
					// this screen also closes.
					if(to==1){
						i.setAction("com.159cai.lotteryitem.3d");
						i.putExtra("obj",item);sendBroadcast(i);finish();
					}else{
						i.setClass(this, BettingZXActivity.class);
						i.setType("3d");i.putExtra("term",term);
						i.putExtra("time",time);
						i.putExtra("obj",item);startActivity(i);finish();	
					}
				}else{
					Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3://组三
				// Group-of-three needs at least 2 selected digits, the smallest choice that gives
				// a nonzero bet count.
				if(zuSanCounter>1){
					StringBuffer stringBuffer = new StringBuffer();
					for(int i3=0; i3<zuSanBallsAdapter.getCount(); i3++){
						BallItem itemBall =  (BallItem)zuSanBallsAdapter.getItem(i3);
						if(itemBall.isSelected()){
							stringBuffer.append(itemBall.getBallNum());
							stringBuffer.append(",");
						}
					}
					// Drops the comma after the last digit, so 1, 4 and 8 give "1,4,8" and the
					// display text "1 4 8".
					stringBuffer.deleteCharAt(stringBuffer.length()-1);
					LotteryBettingItem item=new LotteryBettingItem("福彩3D", stringBuffer.toString(),"",stringBuffer.toString().replace(",", " "),"组三",num,2);
					i.putExtra("type", 3);
					if(to==1){
						i.setAction("com.159cai.lotteryitem.3d");
						i.putExtra("obj",item);sendBroadcast(i);finish();
					}else{
						i.setClass(this, BettingZXActivity.class);
						i.setType("3d");i.putExtra("term",term);
						i.putExtra("time",time);
						i.putExtra("obj",item);startActivity(i);finish();	
					}
				}else{
					Toast.makeText(this, R.string.xh_ge_txt_hiti_2, Toast.LENGTH_SHORT).show();
				}
				break;
			case 6://组六
				// Group-of-six needs at least 3 selected digits before a bet is built.
				if(zuLiuCounter>2){
					StringBuffer stringBuffer = new StringBuffer();
					for(int i3=0; i3<zuLiuBallsAdapter.getCount(); i3++){
						BallItem itemBall =  (BallItem)zuLiuBallsAdapter.getItem(i3);
						if(itemBall.isSelected()){
							stringBuffer.append(itemBall.getBallNum());
							stringBuffer.append(",");
						}
					}
					stringBuffer.deleteCharAt(stringBuffer.length()-1);
					LotteryBettingItem item=new LotteryBettingItem("福彩3D", stringBuffer.toString(),"",stringBuffer.toString().replace(",", " "),"组六",num,2);
					i.putExtra("type", 6);
					if(to==1){
						i.setAction("com.159cai.lotteryitem.3d");
						i.putExtra("obj",item);sendBroadcast(i);finish();
					}else{
						i.setClass(this, BettingZXActivity.class);
						i.setType("3d");i.putExtra("term",term);
						i.putExtra("time",time);
						i.putExtra("obj",item);startActivity(i);finish();	
					}
				}else{
					Toast.makeText(this, R.string.xh_ge_txt_hiti_3, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	/****当前遗漏的个数***/
	protected List<Integer> createMissData(List<WZYLInfo.RowInfo> row) {
		// Turns each row's current miss text into an integer at the same index; parsing stops at
		// the first row that is not a number, so the list can be shorter than the rows, and
		// setMissData then hides the count for the missing positions.
		List<Integer> list = new ArrayList<Integer>();
		int curr = 0;
		for (int i = 0; i < row.size(); i++) {
			WZYLInfo.RowInfo rowInfo = row.get(i);
			try {
				curr = Integer.parseInt(rowInfo.curyl);
				list.add(i, curr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				break;
			}

		}
		return list;
	}

	/**
	 * Holds a ball row's digit text and miss-count text so recycled rows skip the lookups.
	 */
	protected class viewHolder {
		public TextView ball_num;
		public TextView ball_yl;
	}

	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>(){
		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			// Runs off the main thread; a null result is reported as no network, and a result
			// without a term number as a timeout.
			PhoneTermInfo result = new PublicService().phoneTermInfo("3d");
			return result;
		}
		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if(result != null){
				if (result.getTermNo()==null) {
					Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				}else {
					try {
						term=result.getTermNo();
						time=result.getStopSaleTime();
						if (term==null || time==null || term.equals("") || time.equals("")) {
							termLayout.setVisibility(View.GONE);
						}else {
							termInfo.setText("第"+result.getTermNo()+"期");
							// Keeps characters 5 to 15 of the stop time; for a "yyyy-MM-dd
							// HH:mm:ss" string this leaves month, day, hours and minutes. A
							// shorter string throws, which the catch below absorbs, leaving the
							// term layout as it was.
							termTime.setText(result.getStopSaleTime().substring(5, 16)+" 截止");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			}
		}
	};
	//遗漏数据
	AsyncTask<Void, Void, Boolean> missDataTask = new AsyncTask<Void, Void, Boolean>() {
		@Override
		protected Boolean doInBackground(Void... params) {
			PublicService publicService = new PublicService();
			// Loads the miss data, parses it with fastjson and fills the three miss lists and
			// maxima off the main thread; onPostExecute then redraws on the main thread.
			String r = publicService.getMissData("03", "wzyl_all.xml");
			WZYLInfo wzylInfo = JSON.parseObject(r, WZYLInfo.class);
			
			if(wzylInfo != null) {
				if(wzylInfo.xml.baiwei!=null && wzylInfo.xml.baiwei.row != null && wzylInfo.xml.baiwei.row.size() > 0) {
					List<WZYLInfo.RowInfo> row = wzylInfo.xml.baiwei.row;
					if(row != null && row.size() > 0) {
						missDataListBai = createMissData(row);
						//设置红色标记
						maxYlBai = missDataListBai.isEmpty() ? null : Collections.max(missDataListBai);
					}
				}
				if(wzylInfo.xml.shiwei!=null && wzylInfo.xml.shiwei.row != null && wzylInfo.xml.shiwei.row.size() > 0) {
					List<WZYLInfo.RowInfo> row = wzylInfo.xml.shiwei.row;
					if(row != null && row.size() > 0) {
						missDataListShi = createMissData(row);
						//设置红色标记
						maxYlShi = missDataListShi.isEmpty() ? null : Collections.max(missDataListShi);
					}
				}
				if(wzylInfo.xml.gewei!=null && wzylInfo.xml.gewei.row != null && wzylInfo.xml.gewei.row.size() > 0) {
					List<WZYLInfo.RowInfo> row = wzylInfo.xml.gewei.row;
					if(row != null && row.size() > 0) {
						missDataListGe = createMissData(row);
						//设置红色标记
						maxYlGe = missDataListGe.isEmpty() ? null : Collections.max(missDataListGe);
					}
				}
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Each position's miss label is shown only when its list has data, and that grid is
			// redrawn so onItemChanged picks up the counts.
			if(missDataListBai != null && missDataListBai.size() > 0) {
				baiBallsAdapter.notifyDataSetChanged();
				tvYLBai.setVisibility(View.VISIBLE);
			} else {
				tvYLBai.setVisibility(View.GONE);
			}
			if(missDataListShi != null && missDataListShi.size() > 0) {
				shiBallsAdapter.notifyDataSetChanged();
				tvYLShi.setVisibility(View.VISIBLE);
			} else {
				tvYLShi.setVisibility(View.GONE);
			}
			if(missDataListGe != null && missDataListGe.size() > 0) {
				geBallsAdapter.notifyDataSetChanged();
				tvYLGe.setVisibility(View.VISIBLE);
			} else {
				tvYLGe.setVisibility(View.GONE);
			}
		}
	};
	//遗漏数据
	private void setMissData(List<Integer> missDataList, Integer maxYl, int position, TextView tvYl){
		// Shows the ball's miss count when the list reaches that position, in red when it equals
		// the position's maximum; several balls sharing the maximum are all red. With no list or a
		// short list the count is hidden.
		if(missDataList != null && missDataList.size() > position) {
			//当前遗漏值
			tvYl.setVisibility(View.VISIBLE);
			tvYl.setText(""+String.valueOf(missDataList.get(position)));
			//判断是否为最大遗漏值
			if(missDataList.get(position).equals(maxYl)) {
				tvYl.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			}else{
				tvYl.setTextColor(getResources().getColor(R.color.common_info_color));
			}
		}else{
			tvYl.setVisibility(View.GONE);
		}
	}
	private void iniPopupWindow(){
        LayoutInflater layoutinflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Builds the mode popup from two string arrays, display names and mode codes, with lx
        // telling the adapter which code is active.
        View layout= layoutinflater.inflate(R.layout.fragment_hemai_popuwindow, null);
        gridview = (PublicGridView)layout.findViewById(R.id.gridview);
        String zu[]=getResources().getStringArray(R.array.zu_types_name_list);
        String zucode[]=getResources().getStringArray(R.array.zu_types_list);
        pAdapter=new HeMaiPopuWindowAdapter(this,zu, zucode,lx);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout);
        pw.setFocusable(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				lx.clear();
				TextView txt=(TextView)v.findViewById(R.id.txt_hemai_popuwindow);
				// The tapped cell's tag holds the mode code, which becomes both the highlighted
				// entry and pager; parseInt throws if a tag is not a number.
				lx.add(txt.getTag().toString());
				pager=Integer.parseInt(txt.getTag().toString());
				// changeType clears every selection, so switching mode always starts with no balls
				// picked.
				changeType(pager);
				pAdapter.notifyDataSetChanged();
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
        // Measures the grid once before the popup is sized; the height then wraps its content.
        gridview.measure(0, 0);
        pw.setWidth(width);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        @Override
	        public void onDismiss() {
	        	textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
	        	viewMaskLayer.setVisibility(View.GONE);
	        }
        });
     }
	
	private void changeType(int type){
		// Shows the layout, prompt, hint and title for mode 0, 3 or 6; any other value only clears
		// the balls and changes no views.
		clearBall();
		switch (type) {
		case 0:
			textPrompt.setText(Html.fromHtml(getString(R.string.fc3d_play_zhi)));
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
			zxlayout.setVisibility(View.VISIBLE);
			zx3layout.setVisibility(View.GONE);
			zx6layout.setVisibility(View.GONE);
			textTitle.setText("福彩3D-直选");
			break;
		case 3:
			textPrompt.setText(Html.fromHtml(getString(R.string.fc3d_play_zu3)));
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_2_html)));
			zxlayout.setVisibility(View.GONE);
			zx3layout.setVisibility(View.VISIBLE);
			zx6layout.setVisibility(View.GONE);
			textTitle.setText("福彩3D-组三");
			break;
		case 6:
			textPrompt.setText(Html.fromHtml(getString(R.string.fc3d_play_zu6)));
			xhHiti.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_3_html)));
			zxlayout.setVisibility(View.GONE);
			zx3layout.setVisibility(View.GONE);
			zx6layout.setVisibility(View.VISIBLE);
			textTitle.setText("福彩3D-组六");
			break;
		default:
			break;
		}
	}
	private void ballshow(int type){				
	 	switch (type) {
		case 2:
			// Marks every digit in the random pick, then sets the counter to the requested size
			// without counting the marked balls, so the price assumes the pick has exactly that
			// many distinct digits.
			zus = MakeRandomUtil.getWeiBall(10, type);
			for (int i = 0; i < zuSanBallsAdapter.getCount(); i++) {
				BallItem item = (BallItem) zuSanBallsAdapter.getItem(i);
				for (int j = 0; j < zus.size(); j++) {
					if(item.getBallNum().equals(zus.get(j))){
						item.setSelected(true);
						break;
					}
				}
			}			
			zuSanCounter=type;
			setZuSanNumberMoney(type);
			zuSanBallsAdapter.notifyDataSetChanged();
		break;
		case 3:
			// Group-of-six branch, as above, with 3 digits in a pick.
			zul = MakeRandomUtil.getWeiBall(10, type);
			for (int i = 0; i < zuLiuBallsAdapter.getCount(); i++) {
				BallItem item = (BallItem) zuLiuBallsAdapter.getItem(i);
				for (int j = 0; j < zul.size(); j++) {
					if(item.getBallNum().equals(zul.get(j))){
						item.setSelected(true);
						break;
					}
				}
			}
			zuLiuCounter=type;
			setZuLiuNumberMoney(type);
			zuLiuBallsAdapter.notifyDataSetChanged();
		break;
		default:
			break;
		}
	}
}
