/*
 * Shows a pull-to-refresh list of group-buy entries that can be filtered by a type chosen from a
 * title popup, by an initiator name typed in a search bar, and sorted by one of three column
 * headers. Pulling down or scrolling to the end posts message 1 to the handler. The handler starts
 * a worker thread that fetches one page from PublicService and posts back 3 (first page), 7 (next
 * page), 21 (no network) or 22 (request failed). The loaded list, the chosen title and the chosen
 * type are shared through Utils.map, so a recreated fragment can restore them without reloading.
 * Utils.hemaiFragment and Utils.homepage are static flags that decide when a refresh happens.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.YChippedDetailsActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.ComparatorHeMaiJiDu;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.ClearEditText;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LotterySalesFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,
	PullToRefreshBase.OnRefreshListener<ListView>{
	private PopupWindow pTitlePopupWindow ;
	private PublicGridView gridview ;
	private TextView txt_title,jindu,jine,zhanji,textView;
	private String[] names;
	private String[] types;
	
	private View viewMaskLayer,includeNoData,includeNoNetwork;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Rows currently shown; after each successful load this same object is also stored in
	 * Utils.map under "HeMaiFragment", so changing one changes the other.
	 */
	private List<PhoneHemai> list = new LinkedList<PhoneHemai>();
	private HeMaiAdapter adapter;
	private HeMaiPopuWindowAdapter pAdapter;
	//搜索结果
	private List<PhoneHemai> searchList = new LinkedList<PhoneHemai>();
	//当前彩种类型
	private List<String> type = new LinkedList<String>();
	private IPublicService servier = new PublicService();
	private ImageButton sImg;
	private LinearLayout sLayout,oLayout;
	private EditText editText;
	/**
	 * Page number sent with the request: reset to 1 for a first-page load and incremented before
	 * each next-page load, so two scroll loads after a refresh ask for pages 2 and 3.
	 */
	private int mCurIndex = 1;
	/**
	 * Chosen by the pull callbacks and read by the worker thread to decide between message 3 and
	 * message 7.
	 */
	private boolean mIsStart = true;
	/**
	 * Set when a type is picked in the popup, so that an empty first page for the new type clears
	 * the rows left over from the previous type.
	 */
	private boolean popuwindow = false;
	//排序所要的变量
	private Drawable drawableDefault , drawableUp,drawableDown ;
	private Drawable drawablePopOpen,drawablePopClose;
	/**
	 * Click counters for the three sort headers, each kept separately; setPaiXu uses odd and even
	 * values to flip the sort direction.
	 */
	private int countJindu = 0 ;
	private int countJine = 0 ;
	private int countZhanji = 0 ;
	/**
	 * Becomes true on the first header click and is never reset, so every later load is re-sorted
	 * before it is shown.
	 */
	private boolean isSearched = false;
	private Toast toast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_he_mai, container,false);
		findViewById(view);
		return view;
	}
	
	@Override
	protected void findViewById(View view) {
		viewMaskLayer = view.findViewById(R.id.mask_layer);
		txt_title = (TextView)view.findViewById(R.id.txt_title);
		
		//搜索按钮
		 sImg = (ImageButton)view.findViewById(R.id.go_search);
		//上下拉刷新控件
		mPullListView = (PullToRefreshListView)view.findViewById(R.id.listview);
		//提示
		includeNoData = view.findViewById(R.id.include_no_data);
		//无网络
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		
		// Parallel arrays of display names and type keys, handed together to the popup adapter.
		names = getResources().getStringArray(R.array.lottery_hemai_types_name_list);
		types = getResources().getStringArray(R.array.lottery_hemai_types_list);
		
		sLayout = (LinearLayout)view.findViewById(R.id.search_layout);
		oLayout = (LinearLayout)view.findViewById(R.id.order_layout);
		
		editText = (ClearEditText)view.findViewById(R.id.et_search);
		textView = (TextView)view.findViewById(R.id.go_search_btn);
		jindu = (TextView)view.findViewById(R.id.jinduOrder);
		jine = (TextView)view.findViewById(R.id.jineOrder);
		zhanji = (TextView)view.findViewById(R.id.zhanjiOrder);
		
		//设置监听
		sImg.setOnClickListener(this);
		textView.setOnClickListener(this);
		jindu.setOnClickListener(this);
		jine.setOnClickListener(this);
		zhanji.setOnClickListener(this);
		
		// initView and iniPopupWindow run only when a network is available, so the list setup, the
		// toast, the title listener and the popup exist only in that branch.
		if (!Utils.netWork(getActivity())) {
			txt_title.setText("合买中心");
			//无网络视图
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		}else {
			//设置监听
			txt_title.setOnClickListener(this);
			//显示上下拉刷新列表
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
			iniPopupWindow();
		}
		
		
		//画图--默认
		drawableDefault = getResources().getDrawable(R.drawable.hemai_order);
		// setCompoundDrawables draws only within a drawable's bounds, so each arrow is given its
		// intrinsic size here before it is used.
		drawableDefault.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight()) ;
		//画图--向上
		drawableUp = getResources().getDrawable(R.drawable.hemai_order_up);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight()) ;
		//画图--向下
		drawableDown = getResources().getDrawable(R.drawable.hemai_order_down);
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight()) ;
	}
	
	@Override
	protected void initView() {
		//获得Toast
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		//是否刷新
		String hemai = Utils.hemaiFragment;
		//初始化图片
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight()) ;
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen .setBounds(0, 0, drawablePopOpen .getMinimumWidth(), drawablePopOpen .getMinimumHeight()) ;
		// A title stored by an earlier popup choice restores that type; otherwise the type is
		// "all", and a refresh is scheduled when the cached-list flag is already "close".
		if (Utils.map.containsKey("title")) {
			type.add(Utils.map.get("type").toString());
			txt_title.setText(Utils.map.get("title").toString());
		}else {
			type.add("all");
			txt_title.setText("合买中心");
			//设置首次刷新
			if (hemai.equals("close")) {
				mPullListView.doPullRefreshing(true, 500);
			}
		}
		// Pull-up is turned off in favour of scroll loading, so reaching the end of the list is
		// what triggers onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(this);
		
		mListView = mPullListView.getRefreshableView();
		
		mListView.setSelector(R.drawable.hemai_listview);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		//显示最新更新时间
		setLastUpdateTime();
		
		//判断-第一次进入刷新重新加载数据，否则反之
		if (hemai.equals("open")) {
			//刷新-加载
			mPullListView.doPullRefreshing(true, 500);
			Utils.hemaiFragment = "close";
		} else if (hemai.equals("close")){
			//返回静态数据
			list = (List<PhoneHemai>)Utils.map.get("HeMaiFragment");
			if (list != null) {
				adapter = new HeMaiAdapter(getActivity(), list);
				mListView.setAdapter(adapter);
			}
		}
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the keyboard's search action or an Enter key event, and returns
				// true to consume it so the editor does not act on it again.
				if (actionId == EditorInfo.IME_ACTION_SEARCH 
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (editText != null) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null)
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						editText.clearFocus();
						// Only a non-empty name triggers a refresh; the runnable sends the text
						// with the request, so the server does the filtering.
						if (!TextUtils.isEmpty(editText.getText())) {
							mPullListView.doPullRefreshing(true, 500);
						} else {
							toast.setText("请输入要搜索的发起人用户名");
							toast.show();
						}
					}
					return true;
				}
				return false;
			}
		});
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		//判断是否刷新
		if (Utils.homepage == 2) {
			mPullListView.doPullRefreshing(true, 500);
			Utils.homepage = -1;
		}
	}
	/**
	 * 更新刷新的时间文本
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_title:
				// Toggles the popup; showing it switches to the open arrow and shows the mask, and
				// the dismiss listener set in iniPopupWindow undoes both.
				if(pTitlePopupWindow.isShowing()){
					pTitlePopupWindow.dismiss() ;
				}else {
					txt_title.setCompoundDrawables(null, null, drawablePopOpen, null);
					pTitlePopupWindow.showAsDropDown(txt_title) ;
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.go_search:
				// Swaps the search bar and the sort bar; closing search empties the text so the
				// next request is sent without a name filter.
				if(sLayout.getVisibility()==View.VISIBLE){
					sLayout.setVisibility(View.GONE);
					oLayout.setVisibility(View.VISIBLE);
					editText.setText("");
				}else {
					oLayout.setVisibility(View.GONE);
					sLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.go_search_btn:
				if (editText != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null)
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.clearFocus();
					if (!TextUtils.isEmpty(editText.getText())) {
						mPullListView.doPullRefreshing(true, 500);
					} else {
						toast.setText("请输入要搜索的发起人用户名");
						toast.show();
					}
				}
				break;
				
			case R.id.jinduOrder:
				// Each header click resets all headers, highlights this one, sets the column in
				// Utils.sortList and the direction in Utils.comparator, and only then sorts,
				// because sortList builds its comparator after these statics are set.
				isSearched = true;
				countJindu++;
				//初始化
				initStartBg();
				setSymbol(1,countJindu);
				Utils.sortList = 1;
				sortList();
				break;
			case R.id.jineOrder:
				isSearched = true;
				countJine++;
				//初始化
				initStartBg();
				setSymbol(2,countJine);
				Utils.sortList = 2;
				sortList();
				break;
			case R.id.zhanjiOrder:
				isSearched = true;
				countZhanji++;
				//初始化
				initStartBg();
				setSymbol(3,countZhanji);
				Utils.sortList = 3;
				sortList();
				break;
		}
	}
	
	//设置排序
	private void setPaiXu(TextView view,int paixu){
		// Odd counts select drawableDown and comparator 2, even counts select drawableUp and
		// comparator 1; for example the first click (1) shows down and the second (2) shows up.
		if (paixu%2 == 1) {
			Utils.comparator = 2 ;
			view.setCompoundDrawables(null, null, drawableDown, null);
		} else {
			Utils.comparator = 1 ;
			view.setCompoundDrawables(null, null, drawableUp, null);
		}
	}
	
	//进行排序
	private void sortList(){
		// Sorts the list cached in Utils.map in place rather than the field, so the shared cache
		// is reordered too; with no cache nothing changes.
		list = (List<PhoneHemai>)Utils.map.get("HeMaiFragment");
		if(list != null){
			ComparatorHeMaiJiDu com1 = new ComparatorHeMaiJiDu() ;
            Collections.sort(list, com1) ;
            adapter = new HeMaiAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
		}
		
	}
	/**
	 * 初始化彩种选择popuwindow
	 */
	private void iniPopupWindow(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow, null);
		gridview = (PublicGridView)layout.findViewById(R.id.gridview);
		
		
		//---------------------定义数组适配器
		pAdapter = new HeMaiPopuWindowAdapter(getActivity(), names,types,type);
		//---------------------绑定数据源
		gridview.setAdapter(pAdapter);
		//---------------------创建pop
		pTitlePopupWindow = new PopupWindow(layout);
		pTitlePopupWindow.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// type always holds exactly one entry, because the runnable reads only
				// type.get(0).
				type.clear();
				TextView txt = (TextView)arg1.findViewById(R.id.txt_hemai_popuwindow);
				txt_title.setText(txt.getText());
				type.add(txt.getTag().toString());
				// Stored so that initView can restore this title and type when the view is created
				// again.
				Utils.map.put("title", txt.getText());
				Utils.map.put("type", txt.getTag().toString());
				// The adapter was built with this same type list, so refreshing it redraws the
				// grid with the new selection.
				pAdapter.notifyDataSetChanged();
				popuwindow = true;
				mPullListView.doPullRefreshing(true, 500);
				if (pTitlePopupWindow.isShowing()) pTitlePopupWindow.dismiss() ;
			}
		});
		gridview.measure(0, 0);
		pTitlePopupWindow.setWidth(width);
		pTitlePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pTitlePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pTitlePopupWindow.setOutsideTouchable(true);
		//监听关闭事件
		pTitlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	        @Override  
	        public void onDismiss() {  
	        	 	txt_title.setCompoundDrawables(null, null, drawablePopClose, null);
		      		viewMaskLayer.setVisibility(View.GONE);
	        }  
	    });  
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Integer.parseInt throws NumberFormatException if the guarantee-progress or left value is
		// not a decimal integer.
		PhoneHemai hemai = (PhoneHemai)adapter.getItem(position);
		if (Utils.netWork(getActivity())) {
			//拿到数据跳转页面时传递数据
			Bundle bundle = new Bundle();
			//传递参数
			bundle.putString("level", hemai.getGold());
			bundle.putString("hemaino", hemai.getHemaino());
			bundle.putString("value", "no");
			bundle.putInt("huang", Integer.parseInt(hemai.getBaodijindu()));
			bundle.putInt("hui", Integer.parseInt(hemai.getLeft()));
			if(!"".equals(u.getUsername()) && u.getUsername() != null){
				//跳转到合买购买页面
				openActivity(YChippedDetailsActivity.class, bundle);
			}else {
				// Without a username, the same bundle plus index 1 goes to the login screen
				// instead of the details screen.
				bundle.putInt("index", 1);
				openActivity(YTheLoginActivity.class, bundle);
				toast.setText("登录后才能参与购买");
				toast.show();
			}
		} else {
			toast.setText(getActivity().getString(R.string.net_work_no_intents));
			toast.show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mIsStart = true;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mIsStart = false;
		handler.sendEmptyMessage(1);
	}
	
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast for every message; it is null for 1, 21 and 22, which are posted
			// without an object.
			List<PhoneHemai> ls = (List<PhoneHemai>)msg.obj;
			// Stays true for every message except an empty or missing page in case 7, so any
			// first-page load turns scroll loading back on.
			boolean hasMoreData = true;
			switch (msg.what) {
				//启动加载线程
				case 1:
					Thread t = new Thread(runnable);
					t.start();
					break;
				//第一次请求数据
				case 3:
					if (ls != null) {
						if (ls.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							includeNoData.setVisibility(View.GONE);
							// A non-empty first page replaces both the field and the cached entry,
							// then is sorted if any sort header was clicked before.
							list = ls;
							if (Utils.map.containsKey("HeMaiFragment")) {
								Utils.map.remove("HeMaiFragment");
							}
							Utils.map.put("HeMaiFragment", list);
							if(isSearched){
								sortList();
							}else {
								adapter = new HeMaiAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							}
						} else {
							//数据为空提示
							mListView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
							// The list is already hidden here; after a type switch the old rows
							// are also cleared, and because list may be the cached object the
							// cache is emptied too.
							if (popuwindow == true) {
								popuwindow = false;
								if (list != null) {
									list.clear();
								}
								if (adapter != null) {
									adapter = new HeMaiAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								}
							}
							toast.setText("没有更多数据");
							toast.show();
						}
						
					} else {
						//数据为空提示
						mListView.setVisibility(View.GONE);
						includeNoData.setVisibility(View.VISIBLE);
						if (popuwindow == true) {
							popuwindow = false;
							if (list != null) {
								list.clear();
							}
							if (adapter != null) {
								adapter = new HeMaiAdapter(getActivity(), list);
								mListView.setAdapter(adapter);
							}
						}
						toast.setText("没有更多数据");
						toast.show();
					}
					// Both indicators are closed whichever gesture started the load.
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					break;
				case 7:
					// Only an empty or missing appended page turns off further scroll loading. Every other
					// message falls through to setHasMoreData(true) below.
					if (ls == null || ls.size() < 1) {
						hasMoreData = false;
						toast.setText("没有更多数据");
						toast.show();
					} else {
						// Appends the page to the current rows and stores the list again under the
						// same key, then re-sorts or rebuilds the adapter.
						list.addAll(ls);
						Utils.map.remove("HeMaiFragment");
						Utils.map.put("HeMaiFragment", list);
						if (isSearched) {
							sortList();
						} else {
							adapter = new HeMaiAdapter(getActivity(), list);
							mListView.setAdapter(adapter);
						}
					}
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					break;
				//21无网络
				case 21:
					toast.setText(getActivity().getResources().getString(R.string.net_work_no_intents));
					toast.show();
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					break;
				case 22:
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			// Runs after every message, including 1, so the "last updated" label changes when a
			// load starts as well as when it ends.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			
		}
	};
	/**
	 * Runs on its own thread for each message 1. It checks the network, chooses first page or next
	 * page from mIsStart, and calls the service with 22, the selected type, the page number and
	 * the search text.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					//无网络提示
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					if (mIsStart) {
						msg.what = 3;
						mCurIndex = 1;
					} else {
						msg.what = 7;
						mCurIndex++;
					}
					//执行网络请求
					List<PhoneHemai> obj = servier.phoneHemai(22,type.get(0), mCurIndex, 
								editText.getText().toString());
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(22);
				Log.trace(e);
			}
		}
	};
	/**
	 * 初始化之前的赋值状态
	 */
	private void initStartBg(){
		// Restores all three headers to the default colour and arrow, so that only the header
		// clicked next is highlighted.
		jindu.setTextColor(getResources().getColor(R.color.common_info_color));
		jine.setTextColor(getResources().getColor(R.color.common_info_color));
		zhanji.setTextColor(getResources().getColor(R.color.common_info_color));
		jindu.setCompoundDrawables(null, null, drawableDefault, null);
		jine.setCompoundDrawables(null, null, drawableDefault, null);
		zhanji.setCompoundDrawables(null, null, drawableDefault, null);
	}
	/**
	 * 设置点击符号和颜色
	 * @param index
	 * @param id
	 */
	private void setSymbol(int index,int id){
		// Index 1 to 3 selects the progress, amount and record header; any other value leaves them
		// all reset.
		switch (index) {
			case 1:
				jindu.setTextColor(getResources().getColor(R.color.common_font_red));
				setPaiXu(jindu,id);
				break;
			case 2:
				jine.setTextColor(getResources().getColor(R.color.common_font_red));
				setPaiXu(jine,id);
				break;
			case 3:
				zhanji.setTextColor(getResources().getColor(R.color.common_font_red));
				setPaiXu(zhanji,id);
				break;
		}
	}
	/**
	 * 搜索过滤
	 */
	@SuppressLint("DefaultLocale")
	private void search(){
		// Filters the loaded rows locally by initiator name. A row matches when every character of
		// the query occurs somewhere in its author, ignoring case and order, so "ba" matches
		// "Abc". An empty query shows the full list again.
		String name = editText.getText().toString();
		if (!name.equals("")) {
			searchList.clear();
			//进行匹配
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PhoneHemai hemai = list.get(i);
					boolean isMeet = true;
					// Each query character is tested on its own; the first character that is
					// missing ends the check for that row.
					for(int j = 0; j < name.length(); j ++){
						if(!hemai.getAuthor().toLowerCase().contains(new StringBuilder().append(name.charAt(j)).toString().toLowerCase())){
							isMeet = false;
							break;
						}
					}
					if(isMeet){
						searchList.add(hemai);
					}
				}
				if (searchList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					adapter = new HeMaiAdapter(getActivity(), searchList);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					toast.setText("没有查询到该发起人");
					toast.show();
				}
			} else {
				mListView.setVisibility(View.GONE);
				includeNoData.setVisibility(View.VISIBLE);
				toast.setText("无可查询数据");
				toast.show();
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			includeNoData.setVisibility(View.GONE);
			adapter = new HeMaiAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onDestroy() {
		// Removing only "title" makes the next initView fall back to "all", because it checks for
		// that key and not for "type".
		Utils.map.remove("title");
		super.onDestroy();
	}
}
