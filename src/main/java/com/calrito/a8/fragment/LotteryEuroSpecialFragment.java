/*
 * Builds a football page with a banner carousel, a quick-bet panel for one recommended match, an
 * expert recommendation list and a short news list. Loading starts when message 1 reaches
 * loadHandler, which starts four worker threads (banner, news, betting, recommendation). Each
 * thread posts its result back under a message code, and handleMessage updates the views on the
 * main thread and ends the pull-to-refresh. A betting result starts one more thread that works out
 * team logo URLs. Home, draw and away picks live in three flags plus spMap; setMoney shows the
 * bonus and putData hands the picks to the betting screen.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.EuroJdNewsAdapter;
import com.calrito.a8.adapter.Expert_list_Adapter;
import com.calrito.a8.adapter.ViewPagerAdapter;
import com.calrito.a8.entity.EuroNewsItem;
import com.calrito.a8.entity.ExpertRecommend;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.HdIndexRecords;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.SpeedyBettingInfo;
import com.calrito.a8.entity.ZqHHItem;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshScrollView;
import com.calrito.a8.ui.BettingZQHHActivity;
import com.calrito.a8.ui.DContentDetailActivity;
import com.calrito.a8.ui.EuroJdNewsListActivity;
import com.calrito.a8.ui.EuroMatchesCourseActivity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.LotteryJCZQActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.ImageLoadUtils;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 欧洲杯实战页面
 * 
 */
public class LotteryEuroSpecialFragment extends BaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Filled by new adapters in loadHandler each time a recommendation or news result arrives.
	 */
	private ListView mListViewRecommends, mListViewNews;
	private View layoutRecommend, dividerBelowRecommend, layoutBettingJczq,
			layoutRecommendJczqHome, layoutRecommendJczqDraw, layoutRecommendJczqAway;
	private ImageView ivRecommendHomeLogo, ivRecommendAwayLogo;
	private TextView tvJczqBettingMore, tvStopTime, tvRecommendBonus, tvRecommendHomeName,
			tvRecommendDraName, tvRecommendAwayName, tvRecommendHomeSp, tvRecommendDrawSp,
			tvRecommendAwaySp;
	private Toast toast;
	private PublicService service = new PublicService();
	/**
	 * Stays an empty array in this class and is handed to ViewPagerAdapter as is.
	 */
	private String[] images = new String[]{};
	/**
	 * One indicator dot per banner page; stays null until initPointImg runs, which showBanner
	 * calls only when the banner total is above one.
	 */
	private ImageView[] imageViews = null;
	private ViewPager mViewPager;
	/**
	 * Page index shown next by the carousel; read and advanced only on the carousel thread.
	 */
	private AtomicInteger mInteger = new AtomicInteger(0);
	/**
	 * Banner entries handed to ViewPagerAdapter; showBanner refills it from the latest HdIndex.
	 */
	private List<HdIndexRecords> records = new ArrayList<HdIndexRecords>(); // 广告集合
	/**
	 * Holds just the latest HdIndex, since showBanner clears it before adding.
	 */
	private List<HdIndex> bannerList = new ArrayList<HdIndex>(); // 广告集合
	/**
	 * Backs the news list; the item click reads it by position, so it is replaced together with
	 * the adapter.
	 */
	private List<EuroNewsItem> listNews = new LinkedList<EuroNewsItem>();
	private LinearLayout pointLayout;
	private PullToRefreshScrollView mPullScrollView;
	/**
	 * One flag per outcome; clickBettingLayout keeps them in step with the keys of spMap.
	 */
	private boolean isHomeSelected = false, isDrawSelected = false, isAwaySelected = false;
	/**
	 * firstOpenEuro lets setBettingInfo auto-select the lowest odds only once; isCarousel, set by
	 * onResume, onPause and onStop, lets the carousel thread post pages only while true.
	 */
	private boolean firstOpenEuro = true, isCarousel;//是否轮播
	/**
	 * Volatile so the carousel thread sees the false written by onDestroy; also stops
	 * startCarousel from starting a second thread.
	 */
	private volatile boolean carouselAlive = false;
	/**
	 * Outcome keys used in spMap and in the bet item's selection map: KEY_HOME for the home win,
	 * KEY_DRAW for the draw, KEY_AWAY for the away win.
	 */
	private static final String KEY_HOME = "3", KEY_DRAW = "1", KEY_AWAY = "0";
	/**
	 * Positions in spList, which follows the home, draw, away order of info.spf.
	 */
	private static final int SELECTED_JCZQ_HOME = 0,SELECTED_JCZQ_DRAW = 1,
			SELECTED_JCZQ_AWAY = 2;
	/**
	 * Message codes for loadHandler; runnableBetting and runnableTeams post 3, 30 and 31 as bare
	 * numbers, and 6 (no network) and 1 (start loading) have no constant.
	 */
	private static final int LOTTERY_GO_HANDLER_BANNER = 2, LOTTERY_GO_HANDLER_BETTING = 3,
			LOTTERY_GO_HANDLER_RECOMMEND = 4, LOTTERY_GO_HANDLER_NEWS = 5,
			LOTTERY_GO_HANDLER_NO_BETTING = 30, LOTTERY_GO_HANDLER_BETTING_TEAM_LOGO = 31,
			LOTTERY_GO_HANDLER_ERROR = 100;
	/**
	 * Current recommended match; set by the betting message and read by setBettingInfo and
	 * putData.
	 */
	private SpeedyBettingInfo.Row info;
	/**
	 * Team names are copied from info on the main thread; the logo URLs are written by
	 * runnableTeams on a worker thread and read by setTeamLogo after message 31.
	 */
	private String homeTeam,awayTeam,homeLogo,awayLogo;
	/**
	 * Odds in home, draw, away order, rebuilt from info.spf by setBettingInfo; an entry that fails
	 * to parse is left out.
	 */
	LinkedList<Double> spList = new LinkedList<Double>();
	/**
	 * Odds of the outcomes currently selected, keyed by KEY_HOME, KEY_DRAW or KEY_AWAY; its size
	 * picks the setMoney branch and keeps at least one pick selected.
	 */
	HashMap<String, Double> spMap = new HashMap<String, Double>();
	/**
	 * 轮播广告
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		// msg.what carries the page index to show, not a message type.
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Inflates the tab layout, then findViewById wires the views and posts the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tabs_euro,
				container, false);
		findViewById(view);
		return view;
	}

	/**
	 * Runs before onCreateView, so the term request is already running before any view exists; its
	 * result only sets term.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Only lets the carousel thread post again; the thread itself keeps running.
	 */
	@Override
	public void onResume(){
		super.onResume();
		this.isCarousel = true;
	}
	
	/**
	 * Pauses page changes while hidden; the thread keeps looping until onDestroy.
	 */
	@Override
	public void onPause(){
		super.onPause();
		this.isCarousel = false;
	}
	
	/**
	 * Same as onPause, for the case where the fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		this.isCarousel = false;
	}

	
	/**
	 * 轮播下标后移一位（超出则回到开头），然后等待7秒
	 */
	private void whatOption() {
		// Wraps the index back to the start; with 3 dots the index goes 2 to 3, which is above 2,
		// so 3 is subtracted and it becomes 0.
		mInteger.incrementAndGet();
		if (mInteger.get() > imageViews.length - 1) {
			mInteger.getAndAdd(-imageViews.length);
		}
		try {
			// Runs on the carousel thread, so each page stays about seven seconds before the next
			// post.
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始轮播
	 */
	private void startCarousel() {
		// showBanner calls this on every load with more than one banner, so this check keeps a
		// single thread.
		if (carouselAlive) {
			return;
		}
		carouselAlive = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (carouselAlive) {
					// 是否轮播，在页面可见与不可见时切换
					if (isCarousel) {
						// Posts the current index before advancing, so the first page shown is the
						// index the loop starts with (0 at first).
						viewHandler.sendEmptyMessage(mInteger.get());
						whatOption();
					}
				}
			}
		}).start();
	}
	/**
	 * Fetches the recommended match and posts code 3 with its first row, or 30 to hide the panel
	 * when there is nothing to show.
	 */
	private Runnable runnableBetting = new Runnable() {
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					loadHandler.sendEmptyMessage(6);
				} else {
					Message msg = loadHandler.obtainMessage();
					try {
						String response = service.requestByGet("http://m.lottery.example/cpdata/match/jczq/jczq_tj.json");
						// Preset to 30 so an empty response or a missing match hides the panel.
						msg.what = 30;
						if (!TextUtils.isEmpty(response)) {
							Log.v(getClass(), response);
							SpeedyBettingInfo info = JSON.parseObject(response, SpeedyBettingInfo.class);
							if (info != null && info.match != null) {
								String rowString = info.match.row;
								try {
									// The row field may hold an array of rows or a single row; the
									// array form is tried first.
									List<SpeedyBettingInfo.Row> rows = JSON.parseArray(rowString, SpeedyBettingInfo.Row.class);
									if (rows != null && rows.size() > 0) {
										msg.obj = rows.get(0);
										msg.what = 3;
									}
								} catch (Exception e) {
									// Fallback when the row text is one object rather than an
									// array.
									SpeedyBettingInfo.Row row = JSON.parseObject(rowString,
											SpeedyBettingInfo.Row.class);
									if (row != null) {
										msg.obj = row;
										msg.what = 3;
									}
								}
							}
						}
						loadHandler.sendMessage(msg);
					} catch (Exception e) {
						// A request failure hides the betting panel instead of showing a toast.
						loadHandler.sendEmptyMessage(30);
						Log.e(getClass(), e.getMessage());
					}
				}
			} catch (Exception e) {
				loadHandler.sendEmptyMessage(30);
				e.printStackTrace();
			}
		}
	};
	/**
	 * Fetches the ordered team-name list and builds each logo URL from the team's position in it.
	 */
	private Runnable runnableTeams = new Runnable() {
		public void run() {
			if (!Utils.netWork(getActivity())) {
				loadHandler.sendEmptyMessage(6);
			} else {
				Message msg = loadHandler.obtainMessage();
				try {
					String response = service.requestByGet("http://mapi.lottery.example/team/team.json");
					if (!TextUtils.isEmpty(response)) {
						List<String> teamList = JSON.parseArray(response, String.class);
						// indexOf gives -1 for a missing name, which getLogoUrl turns into slot
						// 00.
						int homeIndex = teamList.indexOf(homeTeam);
						int awayIndex = teamList.indexOf(awayTeam);
						homeLogo = getLogoUrl(homeIndex);
						awayLogo = getLogoUrl(awayIndex);
						// Code 31 is posted only for a non-empty response; otherwise nothing is
						// posted and the logos stay unchanged.
						loadHandler.sendEmptyMessage(31);
					}
				} catch (Exception e) {
					msg.obj = e.getMessage();
					// Errors reach the handler as code 100, with the exception message as the
					// toast text.
					msg.what = LOTTERY_GO_HANDLER_ERROR;
					loadHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Fetches the news list and keeps at most its first three items.
	 */
	private Runnable runnableNews = new Runnable() {
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					loadHandler.sendEmptyMessage(6);
				} else {
					Message msg = loadHandler.obtainMessage();
					try {
						String response = service.requestByGet("http://mapi2.lottery.example/eurocup//client/jdnews/index.json");
						// Set before parsing so an empty response still reaches the handler, with
						// a null obj that leaves the current list alone.
						msg.what = LOTTERY_GO_HANDLER_NEWS;
						if (!TextUtils.isEmpty(response)) {
							com.calrito.a8.util.Log.v(getClass(), response);
							List<EuroNewsItem> list = JSON.parseArray(response,
									EuroNewsItem.class);
							if (list != null) {
								List<EuroNewsItem> obj = new LinkedList<EuroNewsItem>();
								// For example, 5 items are cut to the first 3, while 2 items are
								// kept whole.
								if (list.size() > 3) {
									for (int i = 0; i < 3; i++) {
										obj.add(list.get(i));
									}
								} else {
									obj.addAll(list);
								}
								msg.obj = obj;
							}
						}
						loadHandler.sendMessage(msg);
					} catch (Exception e) {
						msg.obj = e.getMessage();
						msg.what = LOTTERY_GO_HANDLER_ERROR;
						loadHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Catches failures outside the request itself, such as the network check, and
				// reports them the same way.
				Message msg = loadHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = LOTTERY_GO_HANDLER_ERROR;
				loadHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	};
	/**
	 * Fetches expert recommendations; the analysis field may be one JSON object or an array, and
	 * both become a list.
	 */
	private Runnable runnableRecommend = new Runnable() {
		public void run() {
			if (!Utils.netWork(getActivity())) {
				loadHandler.sendEmptyMessage(6);
			} else {
				Message msg = loadHandler.obtainMessage();
				try {
					String response = service.requestByGet("http://mapi.lottery.example/getjson.phpa?name=wendan&from=android");
					msg.what = LOTTERY_GO_HANDLER_RECOMMEND;
					if (!TextUtils.isEmpty(response)) {
						try {
							ExpertRecommend obj = JSON.parseObject(response, ExpertRecommend.class);
							String analysis = obj.getAnalysis();
							List<ExpertRecommend.AnalysisBean> analysisList = new ArrayList<ExpertRecommend.AnalysisBean>();
							try {
								// nextValue reports whether the text starts as an object or an
								// array without building the beans.
								Object json = new JSONTokener(analysis).nextValue();
								if (json instanceof JSONObject) {
									ExpertRecommend.AnalysisBean analysisBean = JSON.parseObject(analysis,ExpertRecommend.AnalysisBean.class);
									analysisList.add(analysisBean);
								} else if (json instanceof JSONArray) {
									// Replaces the list instead of adding to it, since the array
									// already holds every entry.
									analysisList = JSON.parseArray(analysis, ExpertRecommend.AnalysisBean.class);
								}
								msg.obj = analysisList;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
						}
						// Sent even when parsing failed; obj is then null and the handler hides
						// the section. An empty response sends nothing.
						loadHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					msg.obj = e.getMessage();
					msg.what = LOTTERY_GO_HANDLER_ERROR;
					loadHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Loads the banner data and posts it even when it is null; the handler skips a null banner.
	 */
	private Runnable runnableImg = new Runnable() {
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					loadHandler.sendEmptyMessage(6);
				} else {
					HdIndex obj = service.hdIndexEuro();
					Message msg = loadHandler.obtainMessage();
					msg.obj = obj;
					msg.what = LOTTERY_GO_HANDLER_BANNER;
					loadHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = loadHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = LOTTERY_GO_HANDLER_ERROR;
				loadHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result can arrive after the view is destroyed; stopping here keeps late results
			// from touching views that are gone.
			if (getView() == null) {
				return;
			}
			// Runs for every message code, including start-loading and logo messages.
			setLastUpdateTime();
			switch (msg.what) {
			case LOTTERY_GO_HANDLER_BANNER:
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
			    HdIndex obj = (HdIndex) msg.obj;
				if (obj != null) {				
					showBanner(obj);
				}
				break;
			case LOTTERY_GO_HANDLER_BETTING: {
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				layoutBettingJczq.setVisibility(View.VISIBLE);
				// info must be set before setBettingInfo and the logo thread, since both read it
				// or the team names taken from it.
				info = (SpeedyBettingInfo.Row) msg.obj;
				if (info != null) {
					homeTeam = info.hsn;
					awayTeam = info.gsn;
					setBettingInfo();
					// Started only after homeTeam and awayTeam are set, because runnableTeams
					// looks them up.
					new Thread(runnableTeams).start();
				}
				break;
			}
			case LOTTERY_GO_HANDLER_NO_BETTING:
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				layoutBettingJczq.setVisibility(View.GONE);
				break;
			case LOTTERY_GO_HANDLER_BETTING_TEAM_LOGO:
				setTeamLogo();
				break;
			case LOTTERY_GO_HANDLER_RECOMMEND: {
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				List<ExpertRecommend.AnalysisBean> recommendList = (List<ExpertRecommend.AnalysisBean>) msg.obj;
				if (recommendList != null && recommendList.size() > 0) {
					layoutRecommend.setVisibility(View.VISIBLE);
					dividerBelowRecommend.setVisibility(View.VISIBLE);
					mListViewRecommends.setVisibility(View.VISIBLE);
					// The count passed to the adapter is capped at 2; a single entry passes 1.
					if (recommendList.size() > 1) {
						Expert_list_Adapter recommendAdapter = new Expert_list_Adapter(
								getActivity(),2, recommendList);
						mListViewRecommends.setAdapter(recommendAdapter);
					} else {
						Expert_list_Adapter recommendAdapter = new Expert_list_Adapter(
								getActivity(),recommendList.size(), recommendList);
						mListViewRecommends.setAdapter(recommendAdapter);
					}
				} else {
					layoutRecommend.setVisibility(View.GONE);
					dividerBelowRecommend.setVisibility(View.GONE);
					mListViewRecommends.setVisibility(View.GONE);
				}
				break;
			}
			case LOTTERY_GO_HANDLER_NEWS: {
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				List<EuroNewsItem> objNews = (List<EuroNewsItem>) msg.obj;
				// An empty or failed load keeps the previous items, so listNews and the adapter
				// stay in step.
				if (objNews != null && objNews.size() > 0) {
					listNews = objNews;
					EuroJdNewsAdapter mAdapter = new EuroJdNewsAdapter(getActivity(),listNews);
					mListViewNews.setAdapter(mAdapter);
				}
				break;
			}
			case LOTTERY_GO_HANDLER_ERROR:
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				if (msg.obj != null) {
					toast.setText(msg.obj.toString());
					toast.show();
				}
				break;
			case 6:
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				toast.setText(R.string.net_work_no_intents);
				toast.show();
				break;
			// Sent by settingViews and by pull-down refresh; starts the four loads in parallel,
			// and each finishes the refresh when its message arrives.
			case 1:
				new Thread(runnableImg).start();
				new Thread(runnableNews).start();
				new Thread(runnableBetting).start();
				new Thread(runnableRecommend).start();
			}
		}
	};
	/**
	 * Term number from task; stays empty if the request fails or returns null, and putData passes
	 * it on as it is.
	 */
	private String term = "";
	/**
	 * Runs the term request off the main thread; onPostExecute stores the term on the main thread.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo info = null;
			try {
				info = new PublicService().phoneTermInfo("jczq");//同步网络调用不能再主线程上调用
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
				} catch (Exception e) {
					e.printStackTrace();
					toast.setText(e.getMessage());
					toast.show();
				}
			}
		}
	};

	/**
	 * 初始化轮播点图片
	 */
	private void initPointImg() {
		// The dot count comes from the first entry of Utils.list, not from the banner passed to
		// showBanner.
		int num = Integer.parseInt(Utils.list.get(0).getTotal());
		com.litesuits.android.log.Log.i("欧洲杯banner图个数", num);
		imageViews = new ImageView[num];
		pointLayout.removeAllViews();
		for (int i = 0; i < num; i++) {
			// Built from the application context, so the dots hold no reference to the activity.
			imageViews[i] = new ImageView(BaseApplication.baseApplication);
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.point_pressed);
			} else {
				imageViews[i].setImageResource(R.drawable.point_normal);
			}
			// 设置图片大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			lp.leftMargin = 8;
			lp.rightMargin = 8;
			// Each dot's id is its page position.
			imageViews[i].setId(i);
			imageViews[i].setLayoutParams(lp);
			pointLayout.addView(imageViews[i]);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_euro_course: {// 赛事赛程
			startActivity(new Intent(getActivity(),
					EuroMatchesCourseActivity.class));
			break;
		}
		case R.id.tv_euro_recommend_more: {
			Intent intent = new Intent(getActivity(),
					Experts_recommend_Activity.class);
			// The extra 1 is passed to the recommendation screen as given.
			intent.putExtra("isEuro", 1);
			startActivity(intent);
			break;
		}
		case R.id.tv_euro_news_more: {// 更多焦点资讯
			startActivity(new Intent(getActivity(), EuroJdNewsListActivity.class));
			break;
		}
		case R.id.tv_change_one: {//速投
			Intent mIntent = new Intent(getActivity(), LotteryJCZQActivity.class);
			mIntent.putExtra("to", 1);
			mIntent.putExtra("type", 1);
			startActivity(mIntent);
			break;
		}
		case R.id.recommend_jczq_home:
			clickBettingLayout(SELECTED_JCZQ_HOME);
			break;
		case R.id.recommend_jczq_draw:
			clickBettingLayout(SELECTED_JCZQ_DRAW);
			break;
		case R.id.recommend_jczq_away:
			clickBettingLayout(SELECTED_JCZQ_AWAY);
			break;
		case R.id.recommend_bet:
			putData();
			break;
		default:
			break;
		}
	}

	/**
	 * Packs the selected outcomes of the current match into one bet item and opens the betting
	 * screen, or shows a toast when nothing is picked. A flag can only be set after setBettingInfo
	 * has filled spList, which needs info, so info is set here.
	 */
	private void putData() {
		if(isHomeSelected || isDrawSelected || isAwaySelected){
			// A 21-slot code array of empty strings; only the id, name, both team names and the
			// handicap slot are filled.
			String[] codes = new String[21];
			for (int i = 0; i < codes.length; i++) {
				codes[i] = "";
			}
			codes[0] = info.itemid;
			codes[1] = info.name;
			codes[3] = info.hsn;
			codes[4] = info.gsn;
			codes[5] = "0";// 添加让球属性
			ZqHHItem item = new ZqHHItem(codes, new HashMap<String, String>(),
					new HashMap<String, String>(), new HashSet<String>(),
					new HashMap<String, String>(),
					new HashMap<String, String>(), 0,
					new HashMap<String, Double>());
			item.setOpenDanguan_frq(true);
			// Odds are added only when all three values parsed; for example, home and draw picked
			// gives selectNum 2 with odds for "胜" and "平".
			if(spList.size() > 2){
				if (isHomeSelected) {//3,1,0
					item.getOdd_select().put(KEY_HOME, "胜");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("胜", spList.get(0));
				}
				if (isDrawSelected) {
					item.getOdd_select().put(KEY_DRAW, "平");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("平", spList.get(1));
				}
				if (isAwaySelected) {
					item.getOdd_select().put(KEY_AWAY, "负");
					item.setSelectNum(item.getSelectNum() + 1);
					item.getOdd_sp().put("负", spList.get(2));
				}
			}
			// Cleared first so the betting screen sees only this match.
			Utils.ZQ_HH_ITEM_LIST.clear();
			Utils.ZQ_HH_ITEM_LIST.add(item);
			Intent intent = new Intent(getActivity(), BettingZQHHActivity.class);
			intent.putExtra("pager", 1);
			intent.putExtra("stoptime", info.et);
			intent.putExtra("term", term);
			// The betting screen is opened with a multiple of 10.
			intent.putExtra("multi", 10);//默认10倍
			startActivity(intent);
		}else{
			toast.setText("至少选择一项");
			toast.show();
		}
	}

	/**
	 * Toggles one outcome and updates the bonus. An index at or beyond spList's size is ignored. A
	 * pick is cleared only while spMap holds at least two, so one always stays; for example, with
	 * only home picked, tapping home returns before setMoney.
	 */
	private void clickBettingLayout(int index){
		if (index >= spList.size()) {
			return;
		}
		switch (index) {
		case SELECTED_JCZQ_HOME:
			if(isHomeSelected){
				if(spMap.size() >= 2){
					isHomeSelected = false;
					resetLayout(layoutRecommendJczqHome,tvRecommendHomeName,tvRecommendHomeSp);
					// Removes the key so spMap's size keeps counting only selected outcomes.
					if (spMap.containsKey(KEY_HOME)) {
						spMap.remove(KEY_HOME);
					}
				}else{
					return;
				}
			}else{
				isHomeSelected = true;
				selectLayout(layoutRecommendJczqHome, tvRecommendHomeName, tvRecommendHomeSp);
				// On a first selection the odds come from the same spList position as the outcome.
				if (!spMap.containsKey(KEY_HOME)) {
					spMap.put(KEY_HOME, spList.get(0));
				}
			}
			break;
		case SELECTED_JCZQ_DRAW:
			if(isDrawSelected){
				if(spMap.size() >= 2){
					isDrawSelected = false;
					resetLayout(layoutRecommendJczqDraw, tvRecommendDraName, tvRecommendDrawSp);
					if (spMap.containsKey(KEY_DRAW)) {
						spMap.remove(KEY_DRAW);
					}
				}else{
					return;
				}
			}else{
				isDrawSelected = true;
				selectLayout(layoutRecommendJczqDraw, tvRecommendDraName, tvRecommendDrawSp);
				if (!spMap.containsKey(KEY_DRAW)) {
					spMap.put(KEY_DRAW, spList.get(1));
				}
			}
			break;
		case SELECTED_JCZQ_AWAY:
			if(isAwaySelected){
				if(spMap.size() >= 2){
					isAwaySelected = false;
					resetLayout(layoutRecommendJczqAway, tvRecommendAwayName, tvRecommendAwaySp);
					if (spMap.containsKey(KEY_AWAY)) {
						spMap.remove(KEY_AWAY);
					}
				}else{
					return;
				}
			}else{
				isAwaySelected = true;
				selectLayout(layoutRecommendJczqAway, tvRecommendAwayName, tvRecommendAwaySp);
				if (!spMap.containsKey(KEY_AWAY)) {
					spMap.put(KEY_AWAY, spList.get(2));
				}
			}
			break;
		default:
			break;
		}
		// Reached after every change that counts, so the bonus follows the picks.
		setMoney();
	}
	
	/**
	 * Unselected look: plain background and info-colour text.
	 */
	private void resetLayout(View layout,TextView tvName,TextView tvSp){
		layout.setBackgroundResource(R.drawable.recommend_jczq_unselect);
		tvName.setTextColor(getResources().getColor(R.color.common_info_color));
		tvSp.setTextColor(getResources().getColor(R.color.common_info_color));
	}
	
	/**
	 * Selected look: highlight background and label-colour text.
	 */
	private void selectLayout(View layout,TextView tvName,TextView tvSp){
		layout.setBackgroundResource(R.drawable.recommend_jczq_selected);
		tvName.setTextColor(getResources().getColor(R.color.common_label_color));
		tvSp.setTextColor(getResources().getColor(R.color.common_label_color));
	}

	/*====重写ViewPager Callback========*/
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Highlights the dot at the selected page and resets the others; assumes imageViews was
		// built.
		for (int i = 0; i < imageViews.length; i++) {
			if (i == position) {
				imageViews[i].setImageResource(R.drawable.point_pressed);
			} else {
				imageViews[i].setImageResource(R.drawable.point_normal);
			}
		}
	}
	/*=======================*/

	@Override
	protected void findViewById(View view) {
		// Must run first, because the views found below live in the content that initScrollViews
		// inflates into the scroll view.
		initScrollViews(view);
		view.findViewById(R.id.tv_euro_course).setOnClickListener(this);
		layoutRecommend = view.findViewById(R.id.layout_euro_recommend);
		dividerBelowRecommend = view.findViewById(R.id.divider_below_layout_recommend);
		mListViewRecommends = (ListView) view.findViewById(R.id.listview_euro_recommend);
		view.findViewById(R.id.tv_euro_recommend_more).setOnClickListener(this);
		mListViewNews = (ListView) view.findViewById(R.id.listview_euro_news);
		view.findViewById(R.id.tv_euro_news_more).setOnClickListener(this);
		RelativeLayout frameLayout = (RelativeLayout) view.findViewById(R.id.layout_buy_lottery_carousel);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
		// Uses the inherited height field; for a height of 1920 the carousel becomes 3840 / 9 =
		// 426 pixels after integer division.
		params.height = height * 2 / 9;
		frameLayout.setLayoutParams(params);
		pointLayout = (LinearLayout) view.findViewById(R.id.layout_buy_lottery_carousel_point);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_image_carousel);
		layoutBettingJczq = view.findViewById(R.id.layout_speedy_betting_jz);
		findBettingJczqViewById(view);
		// Kept last because it posts the first load, which needs every view already found.
		settingViews();
	}

	/**
	 * Finds the quick-bet views and sends the three outcome tiles, the more link and the bet
	 * button to onClick.
	 */
	private void findBettingJczqViewById(View view){
		tvJczqBettingMore = (TextView) view.findViewById(R.id.tv_change_one);
		tvStopTime = (TextView) view.findViewById(R.id.tv_stop_time);
		tvRecommendBonus = (TextView) view.findViewById(R.id.recommend_bonus);
		tvRecommendHomeName = (TextView) view.findViewById(R.id.recommend_home_name);
		tvRecommendDraName = (TextView) view.findViewById(R.id.recommend_draw_name);
		tvRecommendAwayName = (TextView) view.findViewById(R.id.recommend_away_name);
		tvRecommendHomeSp = (TextView) view.findViewById(R.id.recommend_home_sp);
		tvRecommendDrawSp = (TextView) view.findViewById(R.id.recommend_draw_sp);
		tvRecommendAwaySp = (TextView) view.findViewById(R.id.recommend_away_sp);
		ivRecommendHomeLogo = (ImageView) view.findViewById(R.id.recommend_home_logo);
		ivRecommendAwayLogo = (ImageView) view.findViewById(R.id.recommend_away_logo);
		layoutRecommendJczqHome = view.findViewById(R.id.recommend_jczq_home);
		layoutRecommendJczqDraw = view.findViewById(R.id.recommend_jczq_draw);
		layoutRecommendJczqAway = view.findViewById(R.id.recommend_jczq_away);
		layoutRecommendJczqHome.setOnClickListener(this);
		layoutRecommendJczqDraw.setOnClickListener(this);
		layoutRecommendJczqAway.setOnClickListener(this);
		tvJczqBettingMore.setOnClickListener(this);
		view.findViewById(R.id.recommend_bet).setOnClickListener(this);
	}
	private void settingViews() {
		// One Toast is reused and its text swapped, so repeated messages replace each other.
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		mViewPager.setOnPageChangeListener(this);
		tvJczqBettingMore.setText(R.string.euro_more);
		tvJczqBettingMore.setTextColor(getResources().getColor(R.color.ssq_home));
		tvJczqBettingMore.setCompoundDrawables(null, null, null, null);
		// Turned off so the lists inside the scroll view do not take focus.
		mListViewRecommends.setFocusable(false);
		mListViewNews.setFocusable(false);
		mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items without a URL open nothing.
				if (!TextUtils.isEmpty(listNews.get(position).getUrl())) {
					Intent intent = new Intent(getActivity(), DContentDetailActivity.class);
					intent.putExtra("title", "焦点新闻");
					intent.putExtra("url",listNews.get(position).getUrl());
					intent.putExtra("euro_opened",1);
					startActivity(intent);
				}
			}
		});
		// 开始加载页面数据
		loadHandler.sendEmptyMessage(1);
	}

	@Override
	protected void initView() {
		// An AsyncTask instance can execute only once, so this must run only once for each
		// fragment instance.
		this.task.execute();
	}
	/**
	 * Builds the logo URL from index + 1, padded to two digits: index 4 gives team_05.png, index
	 * 11 gives team_12.png, and -1 gives team_00.png.
	 */
	private String getLogoUrl(int index){
		StringBuilder sb = new StringBuilder("http://mapi2.lottery.example/team/team_");
		int location = index + 1;
		if(location < 10){
			sb.append("0");
		}
		sb.append(location);
		sb.append(".png");
		return sb.toString();
	}
	
	private void setTeamLogo(){
		// Called only after message 31, so both URLs have been set by runnableTeams.
		ImageLoadUtils.loadLogoImage(getActivity(), homeLogo, ivRecommendHomeLogo);
		ImageLoadUtils.loadLogoImage(getActivity(), awayLogo, ivRecommendAwayLogo);
	}
	
	private void setBettingInfo(){
		// For a stop time in the form yyyy-MM-dd HH:mm:ss this keeps MM-dd HH:mm, dropping the
		// year and the seconds.
		tvStopTime.setText(info.et.substring(5, info.et.length() - 3));
		tvRecommendHomeName.setText(info.hsn);
		tvRecommendAwayName.setText(info.gsn);
		// Without a comma-separated spf the odds and bonus show zero placeholders, and spList and
		// the picks keep their earlier values.
		if(!TextUtils.isEmpty(info.spf) && info.spf.contains(",")){
			String[] sps = info.spf.split(",");
			if(sps.length > 2){
				tvRecommendHomeSp.setText("胜 " + getSpStr(sps[0]));
				tvRecommendDrawSp.setText(getSpStr(sps[1]));
				tvRecommendAwaySp.setText("胜 " + sps[2]);
			}
			// Rebuilt on every load so a refresh uses the newest odds.
			spList.clear();
			for (int i = 0; i < sps.length; i++) {
				try {
					String strSp = getSpStr(sps[i]);
					Double sp = Double.parseDouble(strSp);
					spList.add(sp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if(firstOpenEuro) {
				firstOpenEuro = false;
				// Picks the lowest odds on first load; with odds 1.85, 3.20 and 4.10 the minimum
				// is at index 0, so home is selected.
				clickBettingLayout(spList.indexOf(Collections.min(spList)));//查找最小的下标，默认选择最小赔率
			} else {
				// On later loads the user's picks stay and only their stored odds are replaced.
				if (isHomeSelected && spList.size() > 0) {
					spMap.put(KEY_HOME, spList.get(0));
				}
				if (isDrawSelected && spList.size() > 1) {
					spMap.put(KEY_DRAW, spList.get(1));
				}
				if (isAwaySelected && spList.size() > 2) {
					spMap.put(KEY_AWAY, spList.get(2));
				}
				setMoney();
			}
		}else{
			tvRecommendHomeSp.setText("胜 0.00");
			tvRecommendDrawSp.setText("0.00");
			tvRecommendAwaySp.setText("胜 0.00");
			tvRecommendBonus.setText("0.00");
		}
	}
	
	private String getSpStr(String sp){
		// Empty entries count as 0.00, so they still parse.
		return TextUtils.isEmpty(sp) ? "0.00" : sp;
	}
	
	/**
	 * Shows the bonus as the highest selected odds times 20, formatted with two decimals and
	 * passed through Utils.getScientificNotation. One pick at 1.85 gives 37.00, picks at 3.20 and
	 * 4.10 give 82.00, and all three use the maximum of spList. With no picks the text is left as
	 * it is.
	 */
	private void setMoney(){
		DecimalFormat df = new DecimalFormat("#.00");
		if(spMap.size() == 3){
			tvRecommendBonus.setText(Utils.getScientificNotation(df.format(Collections.max(spList) * 20)));
		}else if(spMap.size() == 1){
			for (String key : spMap.keySet()) {
				tvRecommendBonus.setText(Utils.getScientificNotation(df.format(spMap.get(key) * 20)));
			}
		}else if(spMap.size() == 2){
			List<Double> list = new ArrayList<Double>();
			for (String key : spMap.keySet()) {
				list.add(spMap.get(key));
			}
			tvRecommendBonus.setText(Utils.getScientificNotation(df.format(Collections.max(list) * 20)));
		}
	}
	/**
	 * 自定义图片
	 * 
	 * @param obj
	 *            图片
	 */
	private void showBanner(HdIndex obj) {
		bannerList.clear();
		bannerList.add(obj);
		try {
			if (bannerList.size() > 0) {
				HdIndex hdIndex = bannerList.get(0);
				records.clear();
				// Replaces the entries so a refresh does not keep the old banners.
				records.addAll(hdIndex.getRecords());
			} else {
				records.clear();
				records.add(new HdIndexRecords());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(images,
				BaseApplication.baseApplication, imageLoader, records,
				new ViewPagerAdapter.ImageViewListener() {
					@Override
					public void onImageClick(View view) {
						HdIndexRecords obj1 = (HdIndexRecords) view.getTag();
						// Entries with no name open nothing when tapped.
						if (obj1.getName() != null
								&& !"".equals(obj1.getName())) {
							SkipActivity.Ad(getActivity(), obj1.getName(), obj1.getUrl(), u.getUsername() != null);
							com.litesuits.android.log.Log.i("view.getTag()----------", view.getTag().toString());
						}
					}
				});
		// A new adapter is set on every load.
		mViewPager.setAdapter(vpAdapter);
		if (bannerList.size() > 0 && (bannerList.get(0).getTotal() != null)
				&& !bannerList.get(0).getTotal().equals("")) {
			// The dots are rebuilt on each load, while startCarousel keeps the running thread.
			if (Integer.parseInt(bannerList.get(0).getTotal()) > 1) {
				pointLayout.setVisibility(View.VISIBLE);
				initPointImg();
				startCarousel();// 添加切换页面广告
			} else {
				pointLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets up the pull-to-refresh scroll view with only pull-down enabled, which posts message 1,
	 * and adds the page content as the scroll view's child.
	 */
	private void initScrollViews(View view) {
		mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_euro_content);
		mPullScrollView.setPullLoadEnabled(false);
		mPullScrollView.setScrollLoadEnabled(false);
		mPullScrollView.getFooterLoadingLayout().setVisibility(View.GONE);// 上拉刷新设置不可用
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadHandler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		ScrollView mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Pull-down is allowed only when scrolled to the top, so dragging within the
					// page scrolls instead of refreshing.
					if (v.getScrollY() == 0) {
						mPullScrollView.setPullDownEnable(true);
					} else {
						mPullScrollView.setPullDownEnable(false);
					}
					break;
				default:
					break;
				}
				// Returns false so the scroll view still handles the touch itself.
				return false;
			}
		});
		// Inflated without attaching, then added as the scroll view's single child.
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.scrollview_tabs_euro_content, mScrollView, false);
		mScrollView.addView(contentView);
	}

	private void setLastUpdateTime() {
		// Refreshed on every handled message, so the label shows when the last result arrived.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the carousel loop; the thread exits after its current sleep.
		carouselAlive = false;
		// Removes any queued posts of the loader runnables from loadHandler.
		if (null != loadHandler) {
			if (null != runnableImg) {
				loadHandler.removeCallbacks(runnableImg);
			}
			if (null != runnableTeams) {
				loadHandler.removeCallbacks(runnableTeams);
			}
			if (null != runnableBetting) {
				loadHandler.removeCallbacks(runnableBetting);
			}
			if (null != runnableNews) {
				loadHandler.removeCallbacks(runnableNews);
			}
			if (null != runnableRecommend) {
				loadHandler.removeCallbacks(runnableRecommend);
			}
		}
	}
}
