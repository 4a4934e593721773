/*
 * Loads the current term number in the background, then fetches this play's matches on a worker
 * thread and groups them by sale day into a map handed to the main-thread handler, which builds an
 * expandable list with one group per day. A funnel popup filters that list either by match name or
 * by one category shortcut; the static situation field records the active mode, and
 * funnelAddSfItem applies it each time the list is rebuilt from the cached dataMap. Chosen matches
 * live in the shared Utils.BD_SF_ITEM_LIST, which drives the footer counter and is checked for
 * size before the betting screen opens with the term and stop time.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ExpandableBDSFAdapter;
import com.calrito.a8.adapter.FunnelBDPWAdapter;
import com.calrito.a8.adapter.FunnelShortcutAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.BDItem;
import com.calrito.a8.entity.BdSFItem;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.MyExpandedListView;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.widgets.MGridViewNoScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 北单胜负过关   投注列表
 */
public class LotteryBDSFActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NotifyTextViewSetChanged{
	
	/**
	 * Static, so it is shared by every instance until onDestroy resets it; 0 or any value above 4
	 * means no filter, 1 filters by the names in funnelDataMap, and 2 to 4 filter by the category
	 * held in selectedShortcuts.
	 */
	private static int situation = 0;	//situation为0表示自动加载筛选条件，为1表示手动选择筛选条件,剩下表示选择单一条件
	private View viewMaskLayer;						//蒙层
	private ImageButton ibFunnel;					//上部的漏斗按钮,用于加载ｐｏｐｕｐｗｉｎｄｏｗ
	private ImageView imgBack;						//回退键
	private PopupMenuImageView imgHelp;	//帮助菜单
	private TextView imgClear;						//"清空"
	private TextView imgConfirm;					//"查看选中场次"
	private TextView textTitle;						//上部标题
	private TextView textSession;					//底部场次数量
	private View includeNoData;						//"暂无在售赛事"
	private View includeNoNetwork;					//"网络无连接"
	private MyExpandedListView listView;						//该界面的数据列表
	private CustomProgressLoad load;				//加载loading框
	private Thread thread;							//加载数据线程
	
	private MGridViewNoScroll gridviewShortcut;		//快捷键列表
	private GridView gridviewFunnel;				//赛事筛选列表
	private Button btnClearAll;						//清除所有
	private Button btnCancel;						//"取消"
	private Button btnConfirm;						//"确定"
	private PopupWindow pwFunnel;					//赛事筛选弹出界面

	private FunnelBDPWAdapter fAdapter;				//赛事筛选网格的适配器
	private FunnelShortcutAdapter fsAdapter;		//赛事分类快捷键的适配器
	/**
	 * After each refresh it holds one entry, and funnelAddSfItem reads index 0 as the category to
	 * match in modes 2 to 4.
	 */
	private List<String> selectedShortcuts = new LinkedList<String>();	//当前选中的赛事分类快捷选项
	private ExpandableBDSFAdapter sfAdapter;		//数据列表ExpandList 的适配器
	private Set<String> funnelNames;		//记录了赛事名称
	private Set<String> funnelTypes;		//记录了赛事分类:"足球，篮球"
	/**
	 * Keys are name-grid positions written as strings and values are match names; confirm fills it
	 * with every name when it is empty in mode 1.
	 */
	private Map<String, String> funnelDataMap;//记录了选择的赛事
	private IPublicService service = new PublicService();//公共服务接口
	/**
	 * The last grouped result from the worker thread, kept so confirm and onResume can rebuild the
	 * list without another network request.
	 */
	private HashMap<String, List<String[]>> dataMap;	//数据列表的数据集
	public String type = "bd";	    //bd 玩法大类,北单
	public String playType = "SF";  //默认平台子类型为　胜负过关 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_bjdc);
		
		// The term request runs at the same time as the match load started from initView, and the
		// worker thread reads term as it stands when it runs.
		task.execute();	//异步加载期号
		findViewById();	//初始化界面控件
	    initView();		//初始化数据
	    // Must follow initView, which creates funnelNames and funnelTypes that this method reads;
	    // initView in turn needs the views bound by findViewById.
	    iniPopupWindow();	//初始化弹出的ｐｏｐｕｐｗｉｎｄｏｗ
	}
	
	/**
	 * 初始化组件
	 */
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
		imgClear = (TextView) findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		listView = (MyExpandedListView) findViewById(R.id.listview_bjdc);
		listView.setGroupIndicator(null);
		
		imgBack.setOnClickListener(this);		//返回上级界面
		imgClear.setOnClickListener(this);		//清除选择的赛事
		imgConfirm.setOnClickListener(this);	//确定
		imgHelp.setOnClickListener(this);		//帮助
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);
		//判断网络情况
		if (!Utils.netWork(ctxt)) {
			// The funnel is disabled, but initView still sends message 1, and the worker thread
			// then reports message 6 for the missing network.
			includeNoNetwork.setVisibility(View.VISIBLE);
			ibFunnel.setEnabled(false);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/bd.html");
		funnelNames = new HashSet<String>();
		funnelTypes=new HashSet<String>();
		funnelDataMap = new HashMap<String, String>();
		textTitle.setText("胜负过关");
		textTitle.setCompoundDrawables(null, null, null, null);
		textSession.setText("0");
		playType="SF";
		// Message 1 shows the loading dialog and starts the worker thread that fetches the
		// matches.
		handler.sendEmptyMessage(1);
	}
	//初始化赛事筛选的弹出界面
	@SuppressLint("InflateParams")
	private void iniPopupWindow() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layoutFunnel = inflater.inflate(R.layout.fragment_funnel_bdsf_popuwindow, null);
		pwFunnel = new PopupWindow(layoutFunnel);
		pwFunnel.setFocusable(true);
		pwFunnel.setWidth(width);
		this.setFunnelPwHeight(funnelNames.size());
		pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pwFunnel.setOutsideTouchable(true);
		gridviewShortcut = (MGridViewNoScroll) layoutFunnel.findViewById(R.id.gridview_shortcut);
		gridviewFunnel = (GridView) layoutFunnel.findViewById(R.id.gridview_funnel);
		btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
		btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);

		btnClearAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		gridviewShortcut.setOnItemClickListener(this);
		gridviewFunnel.setOnItemClickListener(this);

		//赛事分类的筛选列表 足篮....
		setGridView(gridviewShortcut);
		//赛事的筛选列表  
		fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames), funnelDataMap);
		gridviewFunnel.setAdapter(fAdapter);
		gridviewFunnel.measure(0, 0);

		pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}
	//初始化赛事分类筛选列表
	private void setGridView(GridView gridView) {
		// The extra cell is the "全部" entry, so two categories give three columns.
		int size =funnelTypes.size()+1; //加入"全部" 选项
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(layoutParams);
		gridView.setColumnWidth(layoutParams.width / size);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(size);
		//赛事的分类 ,动态加载
		fsAdapter = new FunnelShortcutAdapter(this, addSubSetToList(funnelTypes), selectedShortcuts);
		gridView.setAdapter(fsAdapter);
	}	
	
	//将集合类的元素置放到ArrayList中
	private List<String> setToList(final Set<String> set) {
		List<String> list = new ArrayList<String>();
		if (set != null) {
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String name = iterator.next();
				list.add(name);
			}
		}
		return list;
	}
	//"全部"在首位,足球、篮球排在其它分类前面
	private List<String> addSubSetToList(Set<String> set){
		List<String> list = new ArrayList<String>();
		if(set != null){
			list.add("全部");
			if(set.contains("足球"))
				list.add("足球");
			if(set.contains("篮球"))
				list.add("篮球"); 
			Iterator<String> items = set.iterator();
			while(items.hasNext()){
				String type=items.next();
				if(!"足球".equals(type) && !"篮球".equals(type)){
					list.add(type);
					if(list.size()==4) //限制只显示４个　就退出
					 return list;
				}
			}
		} 
		return list;
	}
	//动态设置赛事筛选布局的高度
	@SuppressLint("InlinedApi") 
	private void setFunnelPwHeight(final int nameNum) {
		// More than 27 names get a fixed height of five sevenths of the screen height so the grid
		// scrolls inside it; fewer let the popup wrap its content.
		if(nameNum > 27){
			pwFunnel.setHeight(height * 5 / 7);
		} else {
			pwFunnel.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		pwFunnel.update();
	}
    
	/**
	 * Runs off the main thread and reports only through handler messages: 3 with the grouped map,
	 * 20 for an empty response, 6 for no network or any exception, including a failed date parse.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					//清空数据
					funnelNames.clear();
					funnelTypes.clear();
					Message msg = handler.obtainMessage();
					BDItem obj = service
							.ajaxTermForPhoneBD(type, term,playType);
				
					if (obj != null && obj.getContent() != null
							&& obj.getContent().size() > 0) {
						List<String[]> contents = obj.getContent();
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						// 将数据按照日期分类重新排列赛事
						for (String[] list : contents) {
							String date = list[6];// 获取开赛日期
							SimpleDateFormat sDate1 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							SimpleDateFormat sDate2 = new SimpleDateFormat(
									"yyyy-MM-dd");// 开赛日期格式化
							
							Date mDate = sDate1.parse(date);
							String kasaiDate;
							// Matches starting before noon count toward the previous day, so a
							// 09:30 start is filed one day earlier by subtracting 24*60*60*1000
							// ms, while a 14:00 start stays on its own date.
							if(mDate.getHours()<12){
								kasaiDate=sDate2.format((mDate.getTime()-24*60*60*1000));
							}else{
								kasaiDate = sDate2.format(mDate.getTime());// 调用SimpleDateFormat类格式化日期
							}
						
							if (map.containsKey(kasaiDate)) {
								List<String[]> b = map.get(kasaiDate);
								b.add(list);
								map.put(kasaiDate, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								b.add(list);
								map.put(kasaiDate, b);
							}
							// Column 2 holds the match name used by the name filter, and column 18
							// holds the category compared with the shortcuts.
							funnelNames.add(list[2]);// 赛事名称
							funnelTypes.add(list[18]);
						}

						msg.what = 3;
						msg.obj = map;
						// Stored before sending so confirm and onResume can reuse the same map
						// later.
						dataMap = map;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(20);
					}
				}

			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};
	
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message starts from the list shown and both overlays hidden; the cases below
			// hide the list again where needed.
			super.handleMessage(msg);
			listView.setVisibility(View.VISIBLE);
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// 显示加载框,线程初始化并启动
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				//计算并创建一级列表适配器
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// The TreeMap orders the day keys, and fixed-width yyyy-MM-dd strings sort
				// chronologically.
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
				List<String> groups = new ArrayList<String>(); //一级列表组名
				@SuppressWarnings("rawtypes")
				Iterator iterator = treeMap.keySet().iterator();
				
				if (treeMap.size() > 0) {
					List<BdSFItem> sfItems;
					List<List<BdSFItem>> sfchilds = new ArrayList<List<BdSFItem>>();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						List<String[]> strings = treeMap.get(key);
						
                        //组装每场比赛到对象
						sfItems = new ArrayList<BdSFItem>();
						for (int z = 0; z < strings.size(); z++) {
							//过滤掉已经停售的比赛
							if (!strings.get(z)[19].equals("1")) {
								//添加到过关赛事列表中
								BdSFItem item = null;
								// If the shared selection list already holds a match with the same
								// code in column 1, that stored item is passed on instead of the
								// fresh one, so choices made earlier survive a rebuild; either way
								// funnelAddSfItem applies the active filter.
								boolean isExist = false;
								//组装过关赛事格式
								item = new BdSFItem(strings.get(z), false,false, new ArrayList<>(), 0, new HashMap<>());
								//已选中的条目直接加入
								for (int j = 0; j < Utils.BD_SF_ITEM_LIST.size(); j++) {

									BdSFItem items = Utils.BD_SF_ITEM_LIST.get(j);
									if (item.getCodes()[1].equals(items.getCodes()[1])) {
										isExist = true;
										funnelAddSfItem(sfItems, items);
									}
								}
								if (!isExist) {
									funnelAddSfItem(sfItems, item);
								}
							}
						}

						// Days left empty by the filter are dropped, so groups and sfchilds stay
						// paired by index.
						if (sfItems.size() > 0) {
							sfchilds.add(sfItems);
							groups.add(key);
						}
					}

					if (groups.size() < 1) {
						listView.setVisibility(View.GONE);
						includeNoData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						return;
					}
					
					// The TreeMap already yields keys in ascending order, so this sort leaves
					// their order, and their pairing with sfchilds, unchanged.
					Collections.sort(groups);
					
					sfAdapter = new ExpandableBDSFAdapter(LotteryBDSFActivity.this, groups, sfchilds, LotteryBDSFActivity.this);
					listView.setAdapter(sfAdapter);
					
					textSession.setText(""+ Utils.BD_SF_ITEM_LIST.size());

					if(listView.getVisibility() == View.VISIBLE){
						// Read while every group is still collapsed after setAdapter, so the count
						// equals the number of groups.
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
					listView.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			case 6:
				// Cases 6 and 20 both disable the funnel button, because there are no names or
				// categories to filter.
				stopProgressDialog();
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				ibFunnel.setEnabled(false);
				break;
			case 20:
				stopProgressDialog();
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.GONE);
				includeNoData.setVisibility(View.VISIBLE);
				ibFunnel.setEnabled(false);
				break;
			}
		}
	};
	
	/**
	 * Stays empty until the term task's onPostExecute runs; it also stays empty if that request
	 * fails or returns null.
	 */
	private String term="";
	private String stopTime="";
	/**
	 * Created once per activity and executed once in onCreate; an AsyncTask instance cannot be
	 * executed twice.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>(){

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info=null;
			try {
				// An exception here is printed and null is returned, which onPostExecute then
				// ignores.
				info = new PublicService().phoneTermInfo("bd");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (result != null) {
				try {
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	};
	
	@Override
	public void onClickSetChangedText() {
		// Called through NotifyTextViewSetChanged when a selection changes, so the footer shows
		// the size of the shared selection list.
		textSession.setText("" + Utils.BD_SF_ITEM_LIST.size());
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Empties the shared selection and fetches the matches again from the network through
		// message 1.
		case R.id.include_footer_clear: //清除筛选后的列表数据
			clearData();
			textSession.setText("0");	//置底部场次数量为0
			handler.sendEmptyMessage(1);
			break;
		case R.id.include_footer_confirm:	//进入投注
			// At least 3 and at most BettingUtils.MAX_SELECT_MATCH_BD matches are required; the
			// selection reaches the betting screen through the shared static list, sorted first,
			// and the intent carries only stop time and term.
			if (Utils.BD_SF_ITEM_LIST.size()<3) {
				Toast.makeText(this, "至少选择3场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.BD_SF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
			}else{
				Collections.sort(Utils.BD_SF_ITEM_LIST);
				Intent intent = new Intent(this,BettingBDSFActivity.class);
				intent.putExtra("stoptime",stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		case R.id.include_title_back:	//返回
			// Clearing the shared selection on leaving means the next opening of this screen
			// starts with no matches chosen.
			clearData();
			finish();
			break;
		// If a reload leaves fewer shortcuts than the stored mode needs, the mode falls back to 0
		// before the shortcut lookup below.
		case R.id.include_title_funnel:	//赛事筛选弹出界面
			// Until confirmed, the funnel shows name filtering while situation stays 0, so closing
			// it without confirming applies no filter.
			if(situation > addSubSetToList(funnelTypes).size())
				situation = 0;
			//赛事的分类筛选 
			setGridView(gridviewShortcut);
			//如果是手动选择赛事,则初始化数据  否则加载的是完整数据
			if(situation==0 || situation==1){
			    // Modes 0 and 1 rebuild the name grid from the current names; category modes keep
			    // the empty grid they set when the shortcut was tapped.
			    fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames), funnelDataMap);
			    gridviewFunnel.setAdapter(fAdapter);
			    setFunnelPwHeight(funnelNames.size());
			}
			
			//添加快捷键
			selectedShortcuts.clear();
			// Shortcut index is situation-1: situation 0 or 1 picks "全部" at index 0, and 2 to 4
			// pick the category at that position. The list must have at least situation entries.
			selectedShortcuts.add(addSubSetToList(funnelTypes).get(Math.max(situation, 1)-1));
			fsAdapter.notifyDataSetChanged();
			//用于加载ｐｏｐｕｐｗｉｎｄｏｗ
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			} else {
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_cancel: //设置为完整数据为初始数据
			// Resets to the unfiltered mode but does not rebuild the list, so it keeps the last
			// applied filter until the next message 3.
			situation = 0;
			funnelDataMap.clear();
			fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames), funnelDataMap);
			gridviewFunnel.setAdapter(fAdapter);
			//重置快捷比赛筛选项,默认为全部
			selectedShortcuts.clear();
			selectedShortcuts.add("全部");
			fsAdapter.notifyDataSetChanged();
			setFunnelPwHeight(funnelNames.size());
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_clearAll://清空所有
			// Only the name choices are cleared; in category modes 2 to 4 the shortcut and the
			// empty name grid stay as they are.
			funnelDataMap.clear();
			if(situation==0 || situation==1){
				selectedShortcuts.clear();
				selectedShortcuts.add("全部");
				fsAdapter.notifyDataSetChanged();
				if(funnelNames.size()>0){
					fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames), funnelDataMap);
				    gridviewFunnel.setAdapter(fAdapter);
				}
			}
			break;
		case R.id.btn_confirm: //确定
			// Confirming without tapping a shortcut switches to name mode, and with no names
			// picked every name is added, so the result equals no filter; names A and B give
			// entries "0" to A and "1" to B.
			if(situation==0)
				situation =1;
			if(situation==1 && funnelNames.size()>0 && funnelDataMap.size()==0){
				int i=0;
				for(String str : funnelNames){
					funnelDataMap.put(""+i, str);
					i++;
				}
			}
			
			// Rebuilds the list from the cached data with the new filter; before any successful
			// load nothing is rebuilt.
			if (dataMap != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}

			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	//加Loading框
	private void startProgressDialog() {
		// Case 1 calls this before creating the next thread, so a load thread that is still alive
		// gets interrupted when a fresh dialog is made.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			if (thread!=null && thread.isAlive()) {
				thread.interrupt();
			}
		}
		load.show();
	}

	//停掉Loading框
	private void stopProgressDialog() {
		if (load != null) {
			// Set to null so the next start creates a new dialog.
			load.dismiss();
			load = null;
		}
	}
	
	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first press is handled, so auto-repeat of a held back key does not finish the
		// activity twice.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			clearData();
			finish();
			flag =  true;
		} else {
			flag =  super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	/**
	 * 清空用户所选的赛事集合
	 */
	private void clearData() {
		// The list is static in Utils, so clearing it also empties the footer count source and the
		// items restored on the next rebuild.
		Utils.BD_SF_ITEM_LIST.clear();
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridview_funnel:
			TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
			//若已包含该选中项则删除,否则添加。即对选中项状态取反
			if(funnelDataMap.containsKey(""+position)){
				funnelDataMap.remove(""+position);
			}else{
				funnelDataMap.put(position+"", tv.getTag().toString());
			}
			fAdapter.notifyDataSetChanged();
			break;
		case R.id.gridview_shortcut:
			// Position 0 ("全部") gives mode 1, the name filter, and positions 1 to 3 give category
			// modes 2 to 4; the cell's tag holds the category text compared with column 18.
			situation = position+1;
			selectedShortcuts.clear();
			TextView txt = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
			selectedShortcuts.add(txt.getTag().toString());
			fsAdapter.notifyDataSetChanged();
			switch(position){
			case 0:
			    fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames), funnelDataMap);
			    gridviewFunnel.setAdapter(fAdapter);
			    setFunnelPwHeight(funnelNames.size());
				break;
			default:
				// A category mode discards the name choices and shows an empty name grid, so the
				// height falls back to wrap content.
				funnelDataMap.clear();
				fAdapter = new FunnelBDPWAdapter(this, new ArrayList<String>(), funnelDataMap);
				gridviewFunnel.setAdapter(fAdapter);
				setFunnelPwHeight(0);
				break;
			}
			// Dismissing and showing again resizes the popup to the new grid; the dismiss listener
			// hides the mask, so it is shown again right after.
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	//对单个赛事赛事筛选
	private void funnelAddSfItem(List<BdSFItem> sfItems,BdSFItem item){
		// Called once per candidate match while the list is rebuilt; items not added here are left
		// out of their day group.
		switch(situation){
		  default: //默认为显示所有
			 sfItems.add(item);
		     break;
		  case 1: //表示手动,用户选择的赛事名称
			 Iterator<Map.Entry<String, String>> items = funnelDataMap.entrySet().iterator();
			 while(items.hasNext()){
			    Map.Entry<String, String> entry = items.next();
				// An item is added for each selected entry whose name equals column 2, so with no
				// names selected nothing passes.
				if (entry.getValue().equals(item.getCodes()[2])){
					sfItems.add(item);
				}
			 }
			 break;
		  case 2: case 3: case 4: //判断比赛的类型
			  // Compares the match's category column with the single chosen shortcut.
			  if(item.getCodes()[18].equals(selectedShortcuts.get(0))){
				  sfItems.add(item);
			  }
			 break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//无需重新请求,直接用已有数据刷新列表
		if(sfAdapter!=null){
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = dataMap;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset because situation is static and would otherwise carry the last filter mode into
		// the next instance.
		situation=0;
		//停掉该数据线程
		if(thread!=null && thread.isAlive()){
			thread.interrupt();
		}
	}
}
