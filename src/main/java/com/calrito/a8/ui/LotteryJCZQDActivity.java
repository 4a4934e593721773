/*
 * Shows the single-match football betting screen: it loads the match list, groups it, lets the
 * user pick one of five play types, and passes the picks on to a betting screen. onCreate starts a
 * background fetch of the current term and stop-sale time. initView then posts message 1 to the
 * handler, which starts a worker thread; the thread fetches the match rows once, caches them in
 * dataMap and posts message 3 back. On message 3 the handler builds the adapter for the current
 * pager value and shows it. Picks live in the static selection lists in Utils, which clearDate
 * empties and the footer counter reads.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ExpandableZQBQCAdapter;
import com.calrito.a8.adapter.ExpandableZQCBFAdapter;
import com.calrito.a8.adapter.ExpandableZQDRSPFAdapter;
import com.calrito.a8.adapter.ExpandableZQDSPFAdapter;
import com.calrito.a8.adapter.ExpandableZQJQSAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.ZQRSPFItem;
import com.calrito.a8.entity.ZQSPFItem;
import com.calrito.a8.entity.ZqBQCItem;
import com.calrito.a8.entity.ZqCBFItem;
import com.calrito.a8.entity.ZqJQSItem;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.MyExpandedListView;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 *	 竞彩足球单关主界面
 */
public class LotteryJCZQDActivity extends BaseActivity implements View.OnClickListener,NotifyTextViewSetChanged{
	
	/**
	 * Back arrow; tapping it clears all selections and adapters before finishing, so no picks are
	 * left behind for the next visit.
	 */
	private ImageView imgBack ;//返回
	private PopupMenuImageView imgHelp ;
	private TextView imgClear ;//清除选择
	private TextView imgConfirm ;//确认选择
	private TextView textTitle ;//标题
	private ImageButton ibFunnel ; 
	private TextView textSession ;//场次
	/**
	 * Placeholder views shown in place of the list when there are no matches or no network
	 * connection.
	 */
	private View includeNoData,includeNoNetwork ;
	private MyExpandedListView listView ;
	/**
	 * Holds the tag of the play type that is currently chosen, as a single entry. It is handed by
	 * reference to the popup adapter, and onItemClick replaces its contents in place.
	 */
	private List<String> lx = new LinkedList<String>() ;
	private IPublicService service = new PublicService() ;
	/**
	 * Current play type, one of 6 to 10; it selects the handler's build branch, the selection list
	 * counted, the title and the betting screen opened by putData. The "type" extra overrides it,
	 * and a popup item click replaces it with that item's tag.
	 */
	public int pager = 6 ;
	/**
	 * Value of the "to" extra, or -1 when the extra is absent; it is used only in initView to pick
	 * the starting title and the lx entry.
	 */
	private int to = -1 ;
	private HeMaiPopuWindowAdapter pAdapter ;
	private PopupWindow pw ;
	private PublicGridView gridview ;
	private CustomProgressLoad load ;
	/**
	 * Worker that runs the loading runnable; the progress dialog's dismiss listener interrupts it
	 * if it is still alive.
	 */
	private Thread thread ;
	private View viewMaskLayer ;
	/**
	 * Title arrow icons, swapped in when the type popup opens or closes.
	 */
	private Drawable drawablePopOpen,drawablePopClose ;
	
	
	/**
	 * 数据
	 */
	private ExpandableZQDSPFAdapter dspfAdapter ;//胜平负
	private ExpandableZQDRSPFAdapter drspfAdapter ;//胜平负(让)
	private ExpandableZQCBFAdapter dbfAdapter ;//比分
	private ExpandableZQJQSAdapter dzjqAdapter ;//总进球
	private ExpandableZQBQCAdapter dbqcAdapter ;//半全场
	/**
	 * Match rows grouped by the key built in the runnable. Once filled, the runnable reuses it
	 * instead of fetching again, and clearDate leaves it untouched, so switching play type does
	 * not hit the network.
	 */
	private HashMap<String, List<String[]>> dataMap ;//数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_jczq_dg);
		// The term task runs alongside the list load. term and stopTime stay empty strings until
		// it succeeds, and a build that runs before then passes the empty term to the
		// half-time/full-time and total-goals items.
		task.execute();
		findViewById() ;
		// Must run after findViewById, because it writes to textSession, textTitle and imgHelp and
		// posts the load message.
		initView() ;
		// Builds the play-type popup; it must follow initView because the popup adapter reads lx,
		// which initView fills.
		iniPopupWindow() ;//设置弹出框
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView) findViewById(R.id.include_title_back) ;
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help) ;
		ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel) ;
		imgClear = (TextView) findViewById(R.id.include_footer_clear) ;
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm) ;
		textTitle = (TextView) findViewById(R.id.include_title_context) ;
		textSession = (TextView) findViewById(R.id.include_footer_session) ;
		includeNoData = findViewById(R.id.include_no_data) ;
		includeNoNetwork = findViewById(R.id.include_no_network) ;
		listView = (MyExpandedListView) findViewById(R.id.listview_jczq) ;
		listView.setGroupIndicator(null);//设置指示器
		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);
		// The banner is only an initial check; the runnable checks the network again before each
		// fetch and posts 21 when it is missing.
		if(!Utils.netWork(ctxt)){
			includeNoNetwork.setVisibility(View.VISIBLE);
		}else{
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/jcrq.html");
		
		Intent intent = getIntent() ;
		// The counter starts at 0; the handler later overwrites it with the size of the selection
		// list for the current play type.
		textSession.setText("0");
		to = intent.getIntExtra("to", -1) ;//根据to判断进入的什么彩票的什么玩法
		pager = intent.getIntExtra("type", 6);//默认胜平负
		// For example, an intent with to=8 and no "type" extra gives the half-time/full-time title
		// but still loads the default pager 6 list, since to and pager are read from separate
		// extras.
		if(to != -1){
			setTitleText(to) ;
			lx.add(to+"") ;
		}else{
			setTitleText(6) ;
			lx.add("6");
		}
		
		// Loading always goes through the handler, which opens the progress dialog before starting
		// the worker thread.
		handler.sendEmptyMessage(1);
		
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title) ;
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
		// its own minimum size here, once.
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight());
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open) ;
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(), drawablePopOpen.getMinimumHeight());
		
	}
	
	public static final  String type = "jczq" ;
	/**
	 * Fetches the current term number and stop-sale time for this lottery type off the main
	 * thread. The two values are only stored here and are passed on as extras when putData opens
	 * the betting screen.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo info = null ;
			try {
				PublicService service = new PublicService();
				// Any failure leaves info null, and a null result is ignored in onPostExecute, so
				// term and stopTime keep their empty defaults.
				info = service.phoneTermInfo(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info ;
		}

		protected void onPostExecute(PhoneTermInfo result) {
			if(result != null){
				try {
					term=result.getTermNo() ;//获得本期期号
					stopTime=result.getStopSaleTime() ;//获得本期的截止时间
				} catch (Exception e) {
					// Message 6 closes the progress dialog and shows the network-problem toast.
					handler.sendEmptyMessage(6);
					e.printStackTrace() ;
				}
			}
		}
	};
	
	
	private String term="";
	private String stopTime="";
	
	//获得数据
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try{
				if(!Utils.netWork(ctxt)){//网络不存在
					handler.sendEmptyMessage(21) ;
				}else{
					Message msg = handler.obtainMessage() ;
					// The fetch happens only while dataMap is empty; later loads post the cached
					// map straight away.
					if(Check.isNull(dataMap)){
						List<String[]> obj = service.ajaxTermForPhone(type ,null,  null) ;
						if(!Check.isNull(obj)){
							HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>() ;
							List<String[]> b = null ;
							for (String[] list : obj) {
								// The group key is the first eight characters of field 18 followed
								// by characters 4 and 5 of field 0. For example, field 18
								// "ABCDEFGH.." and field 0 "abcdxy.." give "ABCDEFGHxy", and the
								// handler's TreeMap orders groups by this string.
								String date = list[18].substring(0, 8)+list[0].substring(4,6);//按照星期几来排序
									// Rows with an equal key are appended to one list in the order
									// the service returned them.
									if(map.containsKey(date)){
										b = map.get(date) ;
										b.add(list) ;
										map.put(date, b) ;
									}else{
										b = new ArrayList<String[]>() ;
										b.add(list) ;
										map.put(date, b) ;
									}
							}
							msg.what = 3 ;
							msg.obj = map ;
							// The map is cached before the message is sent, so a load that starts
							// later (after clear or a type switch) takes the cached branch.
							dataMap = map ;
						}else{
							msg.what = 6 ;
						}
						handler.sendMessage(msg);
					}else{
						msg.what = 3 ;
						msg.obj = dataMap ;
						handler.sendMessage(msg) ;
					}
				
				}
			}catch(Exception e){
				handler.sendEmptyMessage(6);
				Log.trace(e) ;
			}
		}
	};
	
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
			case 1://获取数据
				startProgressDialog() ;
				thread = new Thread(runnable) ;
				thread.start() ;
				break;
			case 3://成功了显示数据
				List<String> groups=new ArrayList<String>();
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// Copying into a TreeMap sorts the group keys ascending as strings, and that order
				// becomes the section order in the list.
				TreeMap<String, List<String[]>> treeMap =new TreeMap<String, List<String[]>>(map);
				
				Set<String> keys = treeMap.keySet() ;
				Iterator<String> iterator = keys.iterator() ;
				if(treeMap.size()>0){
					listView.setVisibility(View.VISIBLE) ;
					includeNoData.setVisibility(View.GONE) ;
					includeNoNetwork.setVisibility(View.GONE) ;
					
					// Each of the five branches follows the same recipe. It reads field 19 and
					// field 8 of a row at one character position (pager 6 at index 0, 10 at 1, 9
					// at 2, 8 at 3, 7 at 4) and skips the row if either character is "1". Each
					// remaining row becomes a fresh item, unless the selection list already holds
					// an item with the same key (element 1), in which case that stored item is
					// reused so its picks stay visible. Groups that end up empty are dropped.
					switch (pager) {
					case 6 :
						if(Check.isNull(dspfAdapter)){
						List<List<ZQSPFItem>> childs = new ArrayList<List<ZQSPFItem>>() ;
						while(iterator.hasNext()){
							String key = iterator.next() ;
							List<String[]> strings = treeMap.get(key) ;
							List<ZQSPFItem> jczqItems = new ArrayList<ZQSPFItem>() ;
							for (int num = 0; num < strings.size(); num++) {
								String stateNum = strings.get(num)[19] ;
								// The row is built only when neither character is "1". For
								// example, with field 19 starting "0" and field 8 starting "0",
								// the row stays in the list for pager 6.
								if(!stateNum.substring(0, 1).equals("1")){
								if(!strings.get(num)[8].substring(0, 1).equals("1")){
									boolean isExist = false ;
									ZQSPFItem zqddgItem = new ZQSPFItem(strings.get(num),false,false,false,new ArrayList<>(),0,new HashMap<>()) ;
									for (int i = 0; i < Utils.ZQ_SPF_ITEM_LIST.size(); i++) {
										ZQSPFItem z = Utils.ZQ_SPF_ITEM_LIST.get(i) ;
										// Matches on element 1 of the row; reusing the stored
										// instance keeps the adapter and the selection list
										// pointing at the same object.
										if(zqddgItem.getCodes()[1].equals(z.getCodes()[1])){//初始化的时候判断
											isExist = true ;
											jczqItems.add(z) ;
										}
									}
									if(!isExist){
										jczqItems.add(zqddgItem);
									}								
								}
							}
							}
							if(jczqItems.size() > 0){
							childs.add(jczqItems) ;
							groups.add(key) ;
							}
						}
						// The activity is passed as the NotifyTextViewSetChanged listener, so the
						// adapter can call back to refresh the footer counter.
						dspfAdapter = new ExpandableZQDSPFAdapter(LotteryJCZQDActivity.this, groups, childs,LotteryJCZQDActivity.this);
					}
					
						if(groups.size() > 0 ){
							listView.setAdapter(dspfAdapter);
						}else{
							listView.setVisibility(View.GONE) ;
							includeNoData.setVisibility(View.VISIBLE) ;
						}
						
						// The counter shows how many matches are in the selection list, not how
						// many are listed.
						textSession.setText(Utils.ZQ_SPF_ITEM_LIST.size()+"") ;
						
						break;
					case 7 :
						if(Check.isNull(drspfAdapter)){
							List<List<ZQRSPFItem>> childs = new ArrayList<List<ZQRSPFItem>>() ;
							while(iterator.hasNext()){
								String key = iterator.next() ;
								List<String[]> strings = treeMap.get(key) ;
								List<ZQRSPFItem> jczqItems = new ArrayList<ZQRSPFItem>() ;
								for (int num = 0; num < strings.size(); num++) {
									String stateNum = strings.get(num)[19] ;
									// The handicap win/draw/lose play checks character index 4 of
									// both fields.
									if(!stateNum.substring(4, 5).equals("1")){
										if(!strings.get(num)[8].substring(4, 5).equals("1")){
											boolean isExist = false ;
											ZQRSPFItem zqddgItem = new ZQRSPFItem(strings.get(num),false,false,false,new ArrayList<>(),0,new HashMap<>()) ;
											for (int i = 0; i < Utils.ZQ_RSPF_ITEM_LIST.size(); i++) {
												ZQRSPFItem z = Utils.ZQ_RSPF_ITEM_LIST.get(i) ;
												if(zqddgItem.getCodes()[1].equals(z.getCodes()[1])){//初始化的时候判断
													isExist = true ;
													jczqItems.add(z) ;
												}
											}
											if(!isExist){
												jczqItems.add(zqddgItem);
											}							
										}
									}
								}
								if(jczqItems.size() > 0){
								childs.add(jczqItems) ;
								groups.add(key) ;
								}
							}
							drspfAdapter = new ExpandableZQDRSPFAdapter(LotteryJCZQDActivity.this, groups, childs,LotteryJCZQDActivity.this);
						}
					
						if(groups.size() > 0 ){
							listView.setAdapter(drspfAdapter);
						}else{
							listView.setVisibility(View.GONE) ;
							includeNoData.setVisibility(View.VISIBLE) ;
						}
						
						textSession.setText(Utils.ZQ_RSPF_ITEM_LIST.size()+"") ;
						
						break;
					case 8: 
						if(Check.isNull(dbqcAdapter)){
							List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>() ;
							while(iterator.hasNext()){
								String key = iterator.next() ;
								List<String[]> strings = treeMap.get(key) ;
								List<ZqBQCItem> jczqItems = new ArrayList<ZqBQCItem>() ;
								for (int num = 0; num < strings.size(); num++) {
									String stateNum = strings.get(num)[19] ;
									// The half-time/full-time play checks character index 3, and
									// its items are also given the current term.
									if(!stateNum.substring(3, 4).equals("1")){
										if(!strings.get(num)[8].substring(3, 4).equals("1")){
											boolean isExist = false ;
											ZqBQCItem zqddgItem = new ZqBQCItem(strings.get(num), term, false, false, false, false, false, false, false, false, false, new LinkedList<>() , new LinkedList<>() , new HashMap<>()) ;
											for (int i = 0; i < Utils.ZQ_BQC_ITEM_LIST.size(); i++) {
												ZqBQCItem z = Utils.ZQ_BQC_ITEM_LIST.get(i) ;
												if(zqddgItem.getCodes()[1].equals(z.getCodes()[1])){//初始化的时候判断
													isExist = true ;
													jczqItems.add(z) ;
												}
											}
											if(!isExist){
												jczqItems.add(zqddgItem);
											}							
										}
									}
								}
								if(jczqItems.size() > 0){
								bqcchilds.add(jczqItems) ;
								groups.add(key) ;
								}
							}
							dbqcAdapter = new ExpandableZQBQCAdapter(LotteryJCZQDActivity.this, groups, bqcchilds,LotteryJCZQDActivity.this);
						}
					
						if(groups.size() > 0 ){
							listView.setAdapter(dbqcAdapter);
						}else{
							listView.setVisibility(View.GONE) ;
							includeNoData.setVisibility(View.VISIBLE) ;
						}
						
						textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "") ;
						
						break ;
					case 9 : 
						if(Check.isNull(dbfAdapter)){
							List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>() ;
							while(iterator.hasNext()){
								String key = iterator.next() ;
								List<String[]> strings = treeMap.get(key) ;
								List<ZqCBFItem> jczqItems = new ArrayList<ZqCBFItem>() ;
								for (int num = 0; num < strings.size(); num++) {
									String stateNum = strings.get(num)[19] ;
									// The correct-score play checks character index 2 and compares
									// rows through getStrings rather than getCodes.
									if(!stateNum.substring(2, 3).equals("1")){
										if(!strings.get(num)[8].substring(2, 3).equals("1")){
											boolean isExist = false ;
											ZqCBFItem zqddgItem = new ZqCBFItem(strings.get(num),new ArrayList<>(),new HashMap<>()) ;
											for (int i = 0; i < Utils.ZQ_CBF_ITEM_LIST.size(); i++) {
												ZqCBFItem z = Utils.ZQ_CBF_ITEM_LIST.get(i) ;
												if(zqddgItem.getStrings()[1].equals(z.getStrings()[1])){//初始化的时候判断
													isExist = true ;
													jczqItems.add(z) ;
												}
											}
											if(!isExist){
												jczqItems.add(zqddgItem);
											}							
										}
									}
								}
								if(jczqItems.size() > 0){
								bfchilds.add(jczqItems) ;
								groups.add(key) ;
								}
							}
							dbfAdapter = new ExpandableZQCBFAdapter(LotteryJCZQDActivity.this, groups, bfchilds,LotteryJCZQDActivity.this);
						}
					
						if(groups.size() > 0 ){
							listView.setAdapter(dbfAdapter);
						}else{
							listView.setVisibility(View.GONE) ;
							includeNoData.setVisibility(View.VISIBLE) ;
						}
						
						textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size()+"") ;
						
						break;
					case 10 : 
						if(Check.isNull(dzjqAdapter)){
							List<List<ZqJQSItem>> zjqchilds = new ArrayList<List<ZqJQSItem>>() ;
							while(iterator.hasNext()){
								String key = iterator.next() ;
								List<String[]> strings = treeMap.get(key) ;
								List<ZqJQSItem> jczqItems = new ArrayList<ZqJQSItem>() ;
								for (int num = 0; num < strings.size(); num++) {
									String stateNum = strings.get(num)[19] ;
									// The total-goals play checks character index 1, and its items
									// are given the current term and an empty odds map.
									if(!stateNum.substring(1, 2).equals("1")){
										if(!strings.get(num)[8].substring(1, 2).equals("1")){
											boolean isExist = false ;
											ZqJQSItem zqddgItem = new ZqJQSItem(strings.get(num),term,false, false, false, false, false, false, false, false, new LinkedList<String>(), new LinkedList<String>() , new HashMap<String, Double>()) ;
											for (int i = 0; i < Utils.ZQ_JQS_ITEM_LIST.size(); i++) {
												ZqJQSItem z = Utils.ZQ_JQS_ITEM_LIST.get(i) ;
												if(zqddgItem.getStrings()[1].equals(z.getStrings()[1])){//初始化的时候判断
													isExist = true ;
													jczqItems.add(z) ;
												}
											}
											if(!isExist){
												jczqItems.add(zqddgItem);
											}							
										}
									}
								}
								if(jczqItems.size() > 0){
								zjqchilds.add(jczqItems) ;
								groups.add(key) ;
								}
							}
							dzjqAdapter = new ExpandableZQJQSAdapter(LotteryJCZQDActivity.this, groups, zjqchilds,LotteryJCZQDActivity.this);
						}
					
						if(groups.size() > 0 ){
							listView.setAdapter(dzjqAdapter);
						}else{
							listView.setVisibility(View.GONE) ;
							includeNoData.setVisibility(View.VISIBLE) ;
						}
						
						textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size()+"") ;
						
						break;
					default:
						break;
					}
					
					// Groups are opened only when the list is actually shown, so the no-data case
					// does nothing here.
					if(listView.getVisibility()==View.VISIBLE){
						int count = listView.getCount();
						for (int i = 0; i < count; i++) {
							listView.expandGroup(i); }
					}
				}else{
					// All groups are empty here, so the list keeps whatever visibility it had
					// before.
					includeNoData.setVisibility(View.VISIBLE) ;
				}
				
				// The dialog is closed after the list is built. Dismissing it fires its listener,
				// which interrupts the worker only if it is still alive.
				stopProgressDialog() ;
				break;
			case 6 :
				stopProgressDialog() ;
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show() ;
				break;
			case 21 :
				stopProgressDialog() ;
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show() ;
				break;
			default:
				break;
			}
        }
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back :
			// Selections live in static lists, so they are emptied before leaving; otherwise they
			// would come back on the next visit.
			clearDate() ;
			finish() ;
			break;
		case R.id.include_footer_clear :
			// Clearing drops the adapters and every selection, then reloads. The reload uses the
			// cached dataMap, so the list is rebuilt from fresh, unselected items without a new
			// fetch.
			clearDate() ;
			textSession.setText("0");
			handler.sendEmptyMessage(1) ;
			break;
		case R.id.include_footer_confirm :
			putData() ;
			break;
		case R.id.include_title_context : 
			// The title works as a toggle for the popup. When it opens, the arrow icon and the
			// mask layer change, and the popup's dismiss listener undoes both changes.
			if(pw.isShowing()){
				pw.dismiss();
			}else{
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null) ;
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InlinedApi") 
	private void iniPopupWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.fragment_dg_popuwindow, null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		String[] dnames = getResources().getStringArray(R.array.jczq_dg_name_list);
		String[] dtypes = getResources().getStringArray(R.array.jczq_dg_list) ;
		pAdapter = new HeMaiPopuWindowAdapter(this, dnames, dtypes, lx) ;
		gridview.setAdapter(pAdapter);
		
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("UseValueOf") 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				lx.clear() ;
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow) ;
				// The tag becomes both the highlighted entry in lx and, through Integer parsing,
				// the new pager value; a tag that is not a number would throw here.
				lx.add(txt.getTag().toString()) ;
				pager =new Integer(txt.getTag().toString());
				// The message is only queued, so the handler processes it after this callback
				// returns. By then clearDate below has already nulled the adapters, and message 3
				// rebuilds them for the new play type.
				handler.sendEmptyMessage(1) ;
				pAdapter.notifyDataSetChanged();
				textSession.setText("0");
				setTitleText(pager) ;
				clearDate() ;
				if(pw.isShowing()){
					pw.dismiss() ;
				}
			}
			
		});
		// The grid is measured before the popup is sized, so its wrap-content height is known.
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The width value comes from the base activity; the popup spans that width below the
		// title.
		pw.setWidth(width);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		// Focusable and outside-touchable let a tap outside or the back key close the popup, which
		// runs the dismiss listener.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
		
	}
	
	/**
	 * The dialog is created only when none exists. Since stopProgressDialog sets it back to null,
	 * each load gets a new dialog whose cancel or outside tap interrupts the loading thread.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(thread != null && thread.isAlive()){
						thread.interrupt();
					}
				}
			});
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press (repeat count 0). It clears selections, closes any
		// dialog and finishes; held or repeated presses go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			clearDate() ;
			stopProgressDialog() ;
			finish() ;
			return true ;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 用来更新底部场次
	 */
	@Override
	public void onClickSetChangedText() {
		switch (pager) {
		case 6 :
			textSession.setText(Utils.ZQ_SPF_ITEM_LIST.size()+"") ;//胜平负
			break;
		case 7 :
			textSession.setText(Utils.ZQ_RSPF_ITEM_LIST.size()+"") ;//让球胜平负
			break;
		case 8 :
			textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size()+"") ;//半全场
			break;
		case 9 :
			textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size()+"") ;//比分
			break;
		case 10 :
			textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size()+"") ;//总进球
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks that between 1 and the match limit in BettingUtils are selected for the current play
	 * type. If so, it sorts that selection list and opens the matching betting screen with pager,
	 * stop time and term. The selection lists are static, so the next screen can read them after
	 * this one finishes.
	 */
	private void putData(){

		switch (pager) {
		case 6:
			if(Utils.ZQ_SPF_ITEM_LIST.size()<1){
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			}else if(Utils.ZQ_SPF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_JC){
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			}else{
				// The screen is finished before the next one starts, so going back from the
				// betting screen does not return here. The selections are not cleared on this
				// path.
				finish();
				Collections.sort(Utils.ZQ_SPF_ITEM_LIST);
				Intent intent = new Intent(this, BettingZQDSPFActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		case 7:
			//让球胜平负判断
			if(Utils.ZQ_RSPF_ITEM_LIST.size()<1){
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			}else if(Utils.ZQ_RSPF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_JC){
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			}else{
				finish();
				Collections.sort(Utils.ZQ_RSPF_ITEM_LIST);
				Intent intent = new Intent(this, BettingZQDRSPFActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		case 8:
			//半全场判断
			if(Utils.ZQ_BQC_ITEM_LIST.size()<1){
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			}else if(Utils.ZQ_BQC_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_JC){
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			}else{
				finish();
				Collections.sort(Utils.ZQ_BQC_ITEM_LIST);
				Intent intent = new Intent(this, BettingZQDBQCActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		case 9:
			//比分判断
			if(Utils.ZQ_CBF_ITEM_LIST.size()<1){
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			}else if(Utils.ZQ_CBF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_JC){
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			}else{
				finish();
				Collections.sort(Utils.ZQ_CBF_ITEM_LIST);
				Intent intent = new Intent(this, BettingZQDCBFActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		case 10:
			//总进球判断
			if(Utils.ZQ_JQS_ITEM_LIST.size()<1){
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			}else if(Utils.ZQ_JQS_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_JC){
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			}else{
				finish();
				Collections.sort(Utils.ZQ_JQS_ITEM_LIST);
				Intent intent = new Intent(this, BettingZQDJQSActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	
		}
	
	/**
	 * Sets the title and help page for play types 6 to 10; any other value leaves both unchanged.
	 * Only type 8 points the help icon at a different page from the rest.
	 */
	private void setTitleText(int to) {
		switch (to) {
		case 6:
			textTitle.setText("单关-胜平负");
			imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/jcrq.html");
			break;
		case 7:
			textTitle.setText("单关-胜平负(让)");
			imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/jcrq.html");
			break;
		case 8:
			textTitle.setText("单关-半全场");
			imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/bqc.html");
			break;
		case 9:
			textTitle.setText("单关-比分");
			imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/jcrq.html");
			break;
		case 10:
			textTitle.setText("单关-总进球");
			imgHelp.setParams(viewMaskLayer,"http://help.example/help/introduce/jcrq.html");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清除数据
	 */
	private void clearDate() {
		// Nulling the adapters makes the next message 3 rebuild them instead of reusing lists
		// built from stale selections.
		dbfAdapter = null;
		dzjqAdapter = null;
		dbqcAdapter = null;
		dspfAdapter = null;
		drspfAdapter = null;

		// Every football selection list in Utils is emptied here, including three that this screen
		// never fills, so no picks from any play type survive.
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.ZQ_HH_ITEM_LIST.clear();
		Utils.ZQ_HG_ITEM_LIST.clear();
		Utils.ZQ_HE_ITEM_LIST.clear();
		Utils.ZQ_SPF_ITEM_LIST.clear();
		Utils.ZQ_RSPF_ITEM_LIST.clear();

	}
	
}
