/*
 * Builds the lottery home screen: a rotating banner, a grid of lottery types, a quick-bet panel
 * and an expert recommendation list. Loading always starts by sending message 1 to loadHandler,
 * either from initView or from a pull-down. That message starts background runnables, and each
 * posts its result back to loadHandler as a message code, so views are only touched on the main
 * thread. The quick-bet panel shows a football match pick when the match feed yields a row, and
 * random double-colour-ball numbers otherwise. Fields such as rowList, info, spList, spMap, the
 * three selection flags and term hold the state that the handler cases, the click handlers and
 * putData share.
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
import com.calrito.a8.adapter.BallRecommendAdapter;
import com.calrito.a8.adapter.Expert_list_Adapter;
import com.calrito.a8.adapter.TypesAdapter;
import com.calrito.a8.adapter.ViewPagerAdapter;
import com.calrito.a8.entity.ExpertRecommend;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.HdIndexRecords;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.LotteryType;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.SpeedyBettingInfo;
import com.calrito.a8.entity.ZqHHItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshScrollView;
import com.calrito.a8.ui.BettingSZCActivity;
import com.calrito.a8.ui.BettingZQHHActivity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.ImageLoadUtils;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.widgets.MGridView;
import com.calrito.a8.widgets.MGridViewNoScroll;
import com.litesuits.common.assist.Check;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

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
 * 彩票主页Fragment
 */
public class LotteryHomeFragment extends BaseFragment implements IAdapterChange, AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Message codes handled by loadHandler; the network-unavailable and start-loading cases use
     * the literal codes 6 and 1 in the handler instead of constants.
     */
    private static final int LOTTERY_GO_HANDLER_BETTING = 2;
    private static final int LOTTERY_GO_HANDLER_EXPERT_RECOMMEND = 3;
    private static final int LOTTERY_GO_HANDLER_BETTING_SSQ = 30;
    private static final int LOTTERY_GO_HANDLER_BETTING_TEAM_LOGO = 31;
    private static final int LOTTERY_GO_HANDLER_ERROR = 100;
    private static final int SELECTED_JCZQ_HOME = 0; // 精彩选单主队
    private static final int SELECTED_JCZQ_DRAW = 1; // 精彩选单平局
    private static final int SELECTED_JCZQ_AWAY = 2; // 精彩选单客队
    /**
     * Result keys for spMap; putData writes the same codes, 3 for a home win, 1 for a draw and 0
     * for an away win, into the bet item's selection map.
     */
    private static final String KEY_HOME = "3";
    private static final String KEY_DRAW = "1";
    private static final String KEY_AWAY = "0";

    /**
     * Shared by runnableBetting and runnableExpertRecommend, which run on two threads at the same
     * time after each refresh; runnableTeams builds its own instance instead.
     */
    private PublicService service = new PublicService();
    private PullToRefreshScrollView mPullScrollView; // 下拉刷新，上拉加载
    private ViewPager mViewPager;
    private LinearLayout pointLayout;
    private RelativeLayout frameLayout;
    private ViewPagerAdapter vpAdapter;
    /**
     * Passed to the pager adapter as is; the banner pages come from records.
     */
    private String[] images = {}; // 本地图片
    private ImageView[] imageViews = null;
    private TypesAdapter listAdapter;
    private MGridViewNoScroll mGridViewType; // 彩种项目
    /**
     * Index of the banner page to show next; the carousel thread advances it and wraps it, while
     * viewHandler receives its value as the message code.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    private View layoutBettingSsq, layoutBettingJczq, layoutRecommend;
    private TextView refreshText, fastBetting;
    private ListView mListViewRecommends;
    private MGridView mGridView;
    private BallRecommendAdapter reAdapter;
    /**
     * Match row now shown in the quick-bet panel; setBettingInfo and putData both read it, so it
     * must be set before either runs.
     */
    private SpeedyBettingInfo.Row info;
    /**
     * Replaced by the first entry of Utils.list when that list has one, and otherwise left as a
     * new empty object.
     */
    private HdIndex hdIndex = new HdIndex();
    private List<HdIndexRecords> records;
    private Expert_list_Adapter expertListAdapter;
    private Toast toast;
    private List<SpeedyBettingInfo.Row> rowList; // 竞彩组合推荐(胜平负)
    private TextView tvStopTime, tvRecommendBonus, tvRecommendBet, tvRecommendHomeSp, tvRecommendDrawSp, tvRecommendAwaySp,
            tvRecommendHomeName, tvRecommendDrawName,// 精彩选单
    tvRecommendAwayName, tvJczqChangeOne; // 精彩选单
    private ImageView ivRecommendHomeLogo, ivRecommendAwayLogo; // 精彩选单 主客队Logo
    private View layoutRecommendJczqHome, layoutRecommendJczqDraw, layoutRecommendJczqAway;
    private int changeCount = 0; // 精彩选单换一换
    private boolean isFistOpen = true; // 第一次打开时精彩默认推荐
    private boolean isChangeOne = false;// 换一换

    /**
     * Odds parsed from the row's spf field, in the order home, draw, away; indices 0, 1 and 2 are
     * read by clickBettingLayout and putData.
     */
    LinkedList<Double> spList = new LinkedList<>();
    /**
     * Holds only the selected outcomes, mapped to their odds; its size drives both the bonus
     * formula in setMoney and the rule that one option must stay selected.
     */
    HashMap<String, Double> spMap = new HashMap<>();
    /**
     * The team names are written on the main thread before runnableTeams starts, and the logo URLs
     * are written by that thread before it posts the logo message.
     */
    private String homeTeam, awayTeam, homeLogo, awayLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host activity was brought to the front by an existing task, the activity is
        // finished and this fragment skips initView, so none of its adapters, tasks or handlers
        // are set up.
        if ((getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            getActivity().finish();
            return;
        }
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate has already run initView, so vpAdapter and listAdapter exist when findViewById
        // binds them to their views.
        View view = inflater.inflate(R.layout.fragment_tabs_home, container, false);
        findViewById(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Interrupting wakes the carousel thread out of its sleep; whatOption sets the flag again,
        // so the loop exits. Removing the pending messages stops queued page changes from reaching
        // the pager once the view is gone.
        if (carouselThread != null) {
            carouselThread.interrupt();
            carouselThread = null;
        }
        viewHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        // Both lists are created here, before the views exist and before any runnable can fill
        // them.
        rowList = new ArrayList<>();
        records = new ArrayList<>();
        // Uses the banner records of the first Utils.list entry; when that list is empty, one
        // blank record is added so the pager still has a single page to show.
        try {
            if (Utils.list.size() > 0) {
                hdIndex = Utils.list.get(0);
                records.clear();
                records.addAll(hdIndex.getRecords());
            } else {
                records.clear();
                records.add(new HdIndexRecords());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clicking a banner page reads the record stored as the view's tag and opens it only when
        // the record has a non-empty name.
        vpAdapter = new ViewPagerAdapter(images, BaseApplication.baseApplication, imageLoader, records, new ViewPagerAdapter.ImageViewListener() {

            @Override
            public void onImageClick(View v) {
                final HdIndexRecords resRec = (HdIndexRecords) v.getTag();
                if (resRec.getName() == null || "".equals(resRec.getName().toString())) {
                    return;
                }
                SkipActivity.Ad(getActivity(), resRec.getName().toString(), resRec.getUrl(), u.getUsername() != null);
            }
        });
        listAdapter = new TypesAdapter(this);
        initNormalLotteryType();
        // The AsyncTask instance can run only once, and initView is its only caller, so term is
        // fetched once per fragment.
        task.execute();
        // Starts the first load in the same way as a pull-down refresh.
        loadHandler.sendEmptyMessage(1);
    }

    @Override
    protected void findViewById(View view) {
        // Runs first because it inflates the scroll content and adds it to the view tree; every
        // later lookup on view finds widgets that live inside that content.
        initScrollViews(view);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_image_carousel);
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnPageChangeListener(this);
        pointLayout = (LinearLayout) view.findViewById(R.id.layout_buy_lottery_carousel_point);
        frameLayout = (RelativeLayout) view.findViewById(R.id.layout_buy_lottery_carousel);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // The banner height is two ninths of the height field; for example, 1920 gives 3840 / 9,
        // which integer division cuts to 426.
        params.height = height * 2 / 9;
        frameLayout.setLayoutParams(params);
        // Dots and automatic paging are set up only when the first entry reports more than one
        // banner; with one banner, or with an empty total, the carousel thread never starts and
        // imageViews stays null.
        if (Utils.list.size() > 0) {
            if (Utils.list.get(0).getTotal() != null && !"".equals(Utils.list.get(0).getTotal())) {
                int cout = Integer.parseInt(Utils.list.get(0).getTotal());
                if (cout > 1) {
                    pointLayout.setVisibility(View.VISIBLE);
                    initPointImg();
                    startCarousel();

                } else {
                    pointLayout.setVisibility(View.GONE);
                }
            }
        }

        // Each grid cell is built through onItemChanged, which listAdapter calls back on this
        // fragment.
        mGridViewType = (MGridViewNoScroll) view.findViewById(R.id.gridview_lottery_type);
        mGridViewType.setAdapter(listAdapter);
        mGridViewType.setOnItemClickListener(this);

        // 竞彩
        layoutBettingJczq = view.findViewById(R.id.layout_speedy_betting_jz);
        findBettingJCZQViewById(view); // 竞彩组合推荐(精彩选单)
        // 双色球
        layoutBettingSsq = view.findViewById(R.id.layout_speedy_betting_ssq);
        findBettingSSQViewById(view);// 双色球
        // 专家推荐
        layoutRecommend = view.findViewById(R.id.layout_home_recommend);
        mListViewRecommends = (ListView) view.findViewById(R.id.listview_home_recommend);
        view.findViewById(R.id.tv_home_recommend_more).setOnClickListener(this);
    }

    /**
     * 组合推荐（精彩选单） 加载View
     *
     * @param view
     */
    private void findBettingJCZQViewById(View view) {
        tvJczqChangeOne = (TextView) view.findViewById(R.id.tv_change_one);
        tvStopTime = (TextView) view.findViewById(R.id.tv_stop_time);
        tvRecommendBonus = (TextView) view.findViewById(R.id.recommend_bonus);
        tvRecommendBet = (TextView) view.findViewById(R.id.recommend_bet);

        tvRecommendHomeName = (TextView) view.findViewById(R.id.recommend_home_name);
        tvRecommendDrawName = (TextView) view.findViewById(R.id.recommend_draw_name);
        tvRecommendAwayName = (TextView) view.findViewById(R.id.recommend_away_name);
        tvRecommendHomeSp = (TextView) view.findViewById(R.id.recommend_home_sp);
        tvRecommendDrawSp = (TextView) view.findViewById(R.id.recommend_draw_sp);
        tvRecommendAwaySp = (TextView) view.findViewById(R.id.recommend_away_sp);
        ivRecommendHomeLogo = (ImageView) view.findViewById(R.id.recommend_home_logo);
        ivRecommendAwayLogo = (ImageView) view.findViewById(R.id.recommend_away_logo);
        layoutRecommendJczqHome = view.findViewById(R.id.recommend_jczq_home);
        layoutRecommendJczqDraw = view.findViewById(R.id.recommend_jczq_draw);
        layoutRecommendJczqAway = view.findViewById(R.id.recommend_jczq_away);

        // All three option cells, the bet button and the change-one button go to onClick, which
        // routes them by view id.
        layoutRecommendJczqHome.setOnClickListener(this);
        layoutRecommendJczqDraw.setOnClickListener(this);
        layoutRecommendJczqAway.setOnClickListener(this);
        tvRecommendBet.setOnClickListener(this);
        tvJczqChangeOne.setOnClickListener(this);
    }

    /**
     * 双色球快速投注 加载View
     *
     * @param view
     */
    private void findBettingSSQViewById(View view) {
        // The refresh view also keeps the current random ticket as its tag, which the bet button
        // reads back.
        refreshText = (TextView) view.findViewById(R.id.main_content_recommend_refresh);
        fastBetting = (TextView) view.findViewById(R.id.main_content_recommend_bet);
        mGridView = (MGridView) view.findViewById(R.id.main_content_recommend_ball);
        refreshText.setOnClickListener(this);
        fastBetting.setOnClickListener(this);
    }

    /**
     * Only pull-down refresh is used; pull-up and load-on-scroll are both switched off, and the
     * pull-up callback does nothing.
     */
    private void initScrollViews(View view) {
        mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_home_content);
        mPullScrollView.setPullLoadEnabled(false); // 是否开启上拉刷新
        mPullScrollView.setScrollLoadEnabled(false); // 是否开启滑到底部自动加载

        // 首次加载数据不显示加载更多
        mPullScrollView.getFooterLoadingLayout().setVisibility(View.GONE);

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
        // Pull-down is enabled only while the inner scroll view is at its top, so an ordinary
        // upward swipe in the middle of the page does not start a refresh.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (v.getScrollY() == 0) {
                            mPullScrollView.setPullDownEnable(true);
                        } else {
                            mPullScrollView.setPullDownEnable(false);
                        }
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling still
                // works.
                return false;
            }
        });
        // The content is inflated with the scroll view as parent for its layout parameters and
        // then added to it by hand.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.scrollview_tabs_home_content, mScrollView, false);
        mScrollView.addView(contentView);
    }

    /**
     * Each message's code is the page index to show; the carousel thread sends these from its
     * background thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Advances the page index and wraps it. With 3 banners, the index goes 0, 1, 2, then 3, which
     * is past the last index, so 3 is taken off and it becomes 0. The method then waits 7 seconds
     * before the loop posts again.
     */
    private void whatOption() {
        mInteger.incrementAndGet();
        if (mInteger.get() > imageViews.length - 1) {
            mInteger.getAndAdd(-imageViews.length);
        }
        // An interrupt during the sleep clears the thread's flag, so setting it again here is what
        // lets the loop in startCarousel stop.
        try {
            Thread.sleep(7000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only set when more than one banner exists; onDestroyView interrupts it and clears the
     * reference.
     */
    private Thread carouselThread;

    /**
     * The loop runs until the view is destroyed: it posts the current index, then advances it and
     * sleeps, so the first page is shown at once and each later page 7 seconds apart.
     */
    private void startCarousel() {
        carouselThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    viewHandler.sendEmptyMessage(mInteger.get());
                    whatOption();
                }
            }
        });
        carouselThread.start();
    }

    /**
     * Adds one dot for each banner in the reported total, with the first dot lit to match the
     * first page shown.
     */
    private void initPointImg() {
        int num = Integer.parseInt(Utils.list.get(0).getTotal());
        imageViews = new ImageView[num];
        for (int i = 0; i < num; i++) {
            imageViews[i] = new ImageView(BaseApplication.baseApplication);
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.point_pressed); // 设置背景为点亮的
            } else {
                imageViews[i].setImageResource(R.drawable.point_normal); // 设置背景为暗的
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            // The dot's id equals its position, which is the same index onPageSelected compares
            // against.
            imageViews[i].setId(i);
            imageViews[i].setLayoutParams(lp);
            pointLayout.addView(imageViews[i]);
        }
    }

    /**
     * The two string arrays are read in parallel by index, so the type array must have at least as
     * many entries as the name array. Each entry's id is its position.
     */
    private void initNormalLotteryType() {
        String[] names = getResources().getStringArray(R.array.lottery_types_name_list);
        String[] types = getResources().getStringArray(R.array.lottery_types_list);
        for (int i = 0; i < names.length; i++) {
            LotteryType type = new LotteryType();
            type.setId(i);
            type.setName(names[i]);
            type.setType(types[i]);
            listAdapter.addItem(type);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Routes the clicks of the quick-bet panels and of the more-recommendations link.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.main_content_recommend_refresh: // 快速投注换一组
                refresh();
                break;
            case R.id.main_content_recommend_bet: // 快速投注立即投注
                // Reads the ticket that refresh stored on the refresh view, so a ticket must have
                // been drawn before this is clicked.
                LotteryBettingItem item = (LotteryBettingItem) refreshText.getTag();
                intent = new Intent(getActivity(), BettingSZCActivity.class);
                intent.setType("ssq");
                intent.putExtra("ssq", item);
                startActivity(intent);
                break;
            case R.id.tv_change_one: // 换一换
                // Moves to the next row in rowList and wraps around by taking the remainder; with
                // 3 rows, counts 1, 2, 3 and 4 pick rows 1, 2, 0 and 1. isChangeOne tells
                // setBettingInfo to reset the selection before pre-selecting again.
                changeCount++;
                isChangeOne = true;
                Message msg = loadHandler.obtainMessage();
                msg.what = LOTTERY_GO_HANDLER_BETTING;
                msg.obj = rowList.get(changeCount % rowList.size());
                loadHandler.sendMessage(msg);
                break;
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
            case R.id.tv_home_recommend_more: // 推荐更多
                intent = new Intent(getActivity(), Experts_recommend_Activity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread and applies every result posted by the loading runnables. Each
     * message first stamps the pull-to-refresh label with the current time.
     */
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLastUpdateTime();
            switch (msg.what) {
                // The match feed and the expert list are requested on two threads at the same
                // time; each thread posts its own result code when it finishes.
                case 1: // 下拉刷新
                    // 数据请求
                    new Thread(runnableBetting).start();
                    new Thread(runnableExpertRecommend).start();
                    break;
                case 2: // 竞彩组合推荐
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                    layoutBettingSsq.setVisibility(View.GONE);
                    layoutBettingJczq.setVisibility(View.VISIBLE);
                    // The change-one button only makes sense with at least two rows to cycle
                    // through.
                    if (rowList.size() < 2) {
                        tvJczqChangeOne.setVisibility(View.GONE);
                    } else {
                        tvJczqChangeOne.setVisibility(View.VISIBLE);
                    }
                    // A null row leaves the panel visible but does not fill it; a non-null row is
                    // shown first, and then its team logos are looked up in the background.
                    info = (SpeedyBettingInfo.Row) msg.obj;
                    if (info != null) {
                        homeTeam = info.hsn;
                        awayTeam = info.gsn;
                        setBettingInfo();
                        new Thread(runnableTeams).start();
                    }
                    break;
                case 3: // 专家推荐
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                    // The list adapter is given at most 3 rows; for example, 5 recommendations
                    // show as 3, and 2 show as 2. An empty or missing list hides both the header
                    // and the list.
                    List<ExpertRecommend.AnalysisBean> list = (List<ExpertRecommend.AnalysisBean>) msg.obj;
                    if (!Check.isEmpty(list)) {
                        layoutRecommend.setVisibility(View.VISIBLE); // 显示头部
                        mListViewRecommends.setVisibility(View.VISIBLE);
                        if (list.size() > 2) {
                            expertListAdapter = new Expert_list_Adapter(getContext(), 3, list);
                            mListViewRecommends.setAdapter(expertListAdapter);
                        } else if (list.size() > 0) {
                            expertListAdapter = new Expert_list_Adapter(getContext(), list.size(), list);
                            mListViewRecommends.setAdapter(expertListAdapter);
                        }
                    } else {
                        layoutRecommend.setVisibility(View.GONE); // 不显示头部
                        mListViewRecommends.setVisibility(View.GONE);
                    }
                    break;
                case LOTTERY_GO_HANDLER_BETTING_TEAM_LOGO: // 设置主客队Logo
                    setTeamLogo();
                    break;
                // The fallback panel: it is reached when the match feed has no usable row or the
                // request fails. It shows the random double-colour-ball ticket instead of the
                // match.
                case LOTTERY_GO_HANDLER_BETTING_SSQ: // 双色球
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();

                    layoutBettingSsq.setVisibility(View.VISIBLE);
                    layoutBettingJczq.setVisibility(View.GONE);

                    setBettingSsqInfo();
                    break;
                // Each runnable can post this code, so one refresh can show the network message up
                // to twice.
                case 6: // 提示网络不可用
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                    toast.setText(R.string.net_work_no_intents);
                    toast.show();
                    break;
                // Shows the exception message when there is one; it always ends the refresh
                // animation.
                case LOTTERY_GO_HANDLER_ERROR:
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                    if (msg.obj != null) {
                        toast.setText(msg.obj.toString());
                        toast.show();
                    }
                    break;
            }
        }
    };
    /**
     * Fetches the match feed. The message starts with the double-colour-ball code and is switched
     * to the match code only when a row is parsed, so an empty body, a missing match object or an
     * empty row list all fall back to the random ticket.
     */
    private Runnable runnableBetting = new Runnable() {
        @Override
        public void run() {
            try {
                if (!Utils.netWork(getActivity())) {
                    loadHandler.sendEmptyMessage(6);
                } else {
                    Message msg = loadHandler.obtainMessage();
                    try {
                        String result = service.requestByGet("http://m.lottery.example/cpdata/match/jczq/jczq_tj.json");
                        msg.what = LOTTERY_GO_HANDLER_BETTING_SSQ;
                        if (!TextUtils.isEmpty(result)) {
                            Log.v(getClass(), result);
                            SpeedyBettingInfo speedyBettingInfo = JSON.parseObject(result, SpeedyBettingInfo.class);
                            if (speedyBettingInfo != null && speedyBettingInfo.match != null) {
                                // The row field arrives as a JSON string that may hold either an
                                // array of rows or a single row object.
                                String brust = speedyBettingInfo.match.row;
                                rowList.clear();
                                // The array form is tried first; if parsing it throws, the same
                                // text is parsed again as one object. Either way rowList is
                                // rebuilt from scratch, so change-one cycles only through the
                                // latest feed.
                                try {
                                    List<SpeedyBettingInfo.Row> list = JSON.parseArray(brust, SpeedyBettingInfo.Row.class);
                                    if (list != null && list.size() > 0) {
                                        msg.obj = list.get(0);
                                        msg.what = LOTTERY_GO_HANDLER_BETTING;
                                        rowList.addAll(list);
                                    }
                                } catch (Exception e) {
                                    SpeedyBettingInfo.Row row = JSON.parseObject(brust, SpeedyBettingInfo.Row.class);
                                    if (row != null) {
                                        msg.obj = row;
                                        msg.what = LOTTERY_GO_HANDLER_BETTING;
                                        rowList.add(row);
                                    }
                                }
                            }
                        }
                        // Sent whether or not a row was found; the code that was chosen decides
                        // which panel the handler shows.
                        loadHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Any failure in the request or in parsing also falls back to the random
                        // ticket panel.
                        loadHandler.sendEmptyMessage(LOTTERY_GO_HANDLER_BETTING_SSQ);
                        Log.e(getClass(), e.getMessage());
                    }

                }
            } catch (Exception e) {
                loadHandler.sendEmptyMessage(LOTTERY_GO_HANDLER_BETTING_SSQ);
                e.printStackTrace();
            }
        }
    };
    /**
     * Downloads the list of team names and turns each team's position in that list into its logo
     * URL. It posts the logo message only when the body is non-empty.
     */
    private Runnable runnableTeams = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(getActivity())) {
                loadHandler.sendEmptyMessage(6);
            } else {
                PublicService teamService = new PublicService();
                Message msg = loadHandler.obtainMessage();
                try {
                    String result = teamService.requestByGet("http://mapi.lottery.example/team/team.json");
                    if (!TextUtils.isEmpty(result)) {
                        List<String> teamList = JSON.parseArray(result, String.class);

                        // The positions are read from homeTeam and awayTeam, which the handler set
                        // before it started this thread.
                        int indexHome = teamList.indexOf(homeTeam);
                        int indexAway = teamList.indexOf(awayTeam);
                        homeLogo = getLogoUrl(indexHome);
                        awayLogo = getLogoUrl(indexAway);
                        loadHandler.sendEmptyMessage(LOTTERY_GO_HANDLER_BETTING_TEAM_LOGO);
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
     * Fetches the expert recommendations. The analysis field is embedded JSON text and may hold
     * either one object or an array of them.
     */
    private Runnable runnableExpertRecommend = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(getActivity())) {
                loadHandler.sendEmptyMessage(6);
            } else {
                Message msg = loadHandler.obtainMessage();
                try {
                    String result = service.requestByGet("http://mapi.lottery.example/getjson.phpa?name=wendan&from=android");
                    // The result code is set before parsing, so a parse failure still sends a
                    // recommendation message and its list decides what is shown.
                    msg.what = LOTTERY_GO_HANDLER_EXPERT_RECOMMEND;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            ExpertRecommend expertRecommend = JSON.parseObject(result, ExpertRecommend.class);
                            String data = expertRecommend.getAnalysis();
                            List<ExpertRecommend.AnalysisBean> listRecommend = new ArrayList<>();
                            try {
                                // The first token of the text decides the form: an object is
                                // wrapped in a one-item list, and an array is parsed into a list
                                // directly.
                                Object json = new JSONTokener(data).nextValue();
                                if (json instanceof JSONObject) {
                                    ExpertRecommend.AnalysisBean
                                            analysisBean = JSON.parseObject(data, ExpertRecommend.AnalysisBean.class);
                                    listRecommend.add(analysisBean);
                                } else if (json instanceof JSONArray) {
                                    listRecommend = JSON.parseArray(data, ExpertRecommend.AnalysisBean.class);
                                }
                                // On a JSONException this line is skipped, so the message goes out
                                // with no list attached.
                                msg.obj = listRecommend;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                        // Sent only when the response body is non-empty.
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
     * Builds a logo URL from a zero-based list position by adding one and padding to two digits:
     * position 4 gives 05, position 11 gives 12, and a name that is not found (position -1) gives
     * 00.
     */
    private String getLogoUrl(int indexTeam) {
        StringBuilder sb = new StringBuilder("http://mapi2.lottery.example/team/team_");
        int ix = indexTeam + 1;
        if (ix < 10) {
            sb.append("0");
        }
        sb.append(ix);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * 主客队Logo
     */
    private void setTeamLogo() {
        ImageLoadUtils.loadLogoImage(getActivity(), homeLogo, ivRecommendHomeLogo);
        ImageLoadUtils.loadLogoImage(getActivity(), awayLogo, ivRecommendAwayLogo);
    }

    /**
     * Fills the match panel from info and, depending on the flags, either pre-selects an outcome
     * or keeps the current choice.
     */
    private void setBettingInfo() {
        // Drops the first five and the last three characters of the stop time; this throws if the
        // text is shorter than eight characters.
        tvStopTime.setText(info.et.substring(5, info.et.length() - 3));
        tvRecommendHomeName.setText(info.hsn);
        tvRecommendAwayName.setText(info.gsn);
        // spf must hold at least three comma-separated odds, in the order home, draw, away;
        // without a comma, all three odds and the bonus show zero.
        if (!TextUtils.isEmpty(info.spf) && info.spf.contains(",")) {
            String[] sps = info.spf.split(",");
            if (sps.length > 2) {
                tvRecommendHomeSp.setText("胜 " + getSpStr(sps[0]));
                tvRecommendDrawSp.setText(getSpStr(sps[1]));
                tvRecommendAwaySp.setText("胜 " + sps[2]);
            }

            // Values that fail to parse are skipped, so spList can end up shorter than three and
            // its indices then no longer line up with home, draw and away.
            spList.clear();
            for (int i = 0; i < sps.length; i++) {
                try {
                    String str = getSpStr(sps[i]);
                    Double sp = Double.parseDouble(str);
                    spList.add(sp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // 只有在第一次打开应用或换一换时默认填充选项
            if (isFistOpen) {
                isFistOpen = false;
                // Pre-selects the outcome with the lowest odds; for spf "1.50,3.20,5.00" the
                // minimum 1.50 sits at index 0, so home is selected and the bonus becomes 20 ×
                // 1.50 = 30.00.
                int index = spList.indexOf(Collections.min(spList));
                clickBettingLayout(index);
            } else if (isChangeOne) {
                isChangeOne = false;
                // The old selection is cleared first because clickBettingLayout toggles; without
                // the reset, a kept selection would be switched off.
                changeOneReset();
                int index = spList.indexOf(Collections.min(spList));
                clickBettingLayout(index);
            } else {
                // On a plain refresh of the same screen, each outcome that is still selected takes
                // the new odds, and the bonus is then recomputed.
                if (spList.size() > 2) {
                    if (spMap.containsKey(KEY_HOME)) {
                        spMap.put(KEY_HOME, spList.get(0));
                    }
                    if (spMap.containsKey(KEY_DRAW)) {
                        spMap.put(KEY_DRAW, spList.get(1));
                    }
                    if (spMap.containsKey(KEY_AWAY)) {
                        spMap.put(KEY_AWAY, spList.get(2));
                    }
                }
                setMoney();
            }
        } else {
            tvRecommendHomeSp.setText("胜 0.00");
            tvRecommendDrawSp.setText("0.00");
            tvRecommendAwaySp.setText("胜 0.00");
            tvRecommendBonus.setText("0.00");
        }
    }

    /**
     * Empty odds text shows as 0.00, which also parses as a valid double when building spList.
     */
    private String getSpStr(String sp) {
        return TextUtils.isEmpty(sp) ? "0.00" : sp;
    }

    /**
     * 恢复布局
     */
    private void changeOneReset() {
        resetLayout(layoutRecommendJczqHome, tvRecommendHomeName, tvRecommendHomeSp);
        resetLayout(layoutRecommendJczqDraw, tvRecommendDrawName, tvRecommendDrawSp);
        resetLayout(layoutRecommendJczqAway, tvRecommendAwayName, tvRecommendAwaySp);

        // Clears the selected odds and the three flags together, so the next click or
        // pre-selection starts with nothing chosen.
        spMap.clear();
        isHomeSelected = false;
        isDrawSelected = false;
        isAwaySelected = false;
    }

    /**
     * Turns the current match and the chosen outcomes into a single bet item and opens the
     * mixed-football betting screen. It refuses to continue when no outcome is selected.
     */
    private void putData() {
        if (isHomeSelected || isDrawSelected || isAwaySelected) {
            // The bet item expects a 21-slot row; every slot starts as an empty string, and only
            // the id, name, teams and slot 5 are filled in.
            String[] yopSale = new String[21];

            for (int i = 0; i < yopSale.length; i++)
                yopSale[i] = "";

            yopSale[0] = info.itemid; // id
            yopSale[1] = info.name;
            yopSale[3] = info.hsn; // 主队
            yopSale[4] = info.gsn; // 客队
            yopSale[5] = "0";

            // Starts with empty maps and a selection count of 0; the selected outcomes are added
            // below, and each one raises the count by one.
            ZqHHItem zqhhItem = new ZqHHItem(yopSale, new HashMap<String, String>(), new HashMap<String, String>(), new HashSet<String>(),
                    new HashMap<String, String>(), new HashMap<String, String>(), 0, new HashMap<String, Double>());
            zqhhItem.setOpenDanguan_frq(true); // 开启单关
            // The odds are copied only when all three were parsed; otherwise the item is sent with
            // no selections.
            if (spList.size() > 2) {
                if (isHomeSelected) {
                    zqhhItem.getOdd_select().put("3", "胜");
                    zqhhItem.setSelectNum(zqhhItem.getSelectNum() + 1);
                    zqhhItem.getOdd_sp().put("胜", spList.get(0));
                }
                if (isDrawSelected) {
                    zqhhItem.getOdd_select().put("1", "平");
                    zqhhItem.setSelectNum(zqhhItem.getSelectNum() + 1);
                    zqhhItem.getOdd_sp().put("平", spList.get(1));
                }
                if (isAwaySelected) {
                    zqhhItem.getOdd_select().put("0", "负");
                    zqhhItem.setSelectNum(zqhhItem.getSelectNum() + 1);
                    zqhhItem.getOdd_sp().put("负", spList.get(2));
                }
            }
            // The betting screen reads the bet through this shared list, so it is emptied first to
            // leave only this match in it.
            Utils.ZQ_HH_ITEM_LIST.clear();
            Utils.ZQ_HH_ITEM_LIST.add(zqhhItem);
            Intent intent = new Intent(getActivity(), BettingZQHHActivity.class);
            intent.putExtra("pager", 1);
            intent.putExtra("stoptime", info.et);
            // term stays an empty string until the AsyncTask has finished with a result.
            intent.putExtra("term", term);
            intent.putExtra("multi", 10); // 默认10倍
            startActivity(intent);
        } else {
            toast.setText("至少选择一项");
            toast.show();
        }
    }

    /**
     * These flags mirror which keys are in spMap; changeOneReset clears both the flags and the map
     * together.
     */
    private boolean isHomeSelected = false;
    private boolean isDrawSelected = false;
    private boolean isAwaySelected = false;

    /**
     * 竞彩选单 选中
     *
     * @param selectedItem 0、1、2 分别对应主队胜、平局、客队胜
     */
    private void clickBettingLayout(int selectedItem) {
        switch (selectedItem) {
            case SELECTED_JCZQ_HOME:
                if (isHomeSelected) {
                    // Deselecting is refused while fewer than two outcomes are selected, so one
                    // option always stays chosen. For example, with only home selected, clicking
                    // home returns at once, before setMoney, and nothing changes.
                    if (spMap.size() >= 2) {
                        isHomeSelected = false;
                        resetLayout(layoutRecommendJczqHome, tvRecommendHomeName, tvRecommendHomeSp);
                        if (spMap.containsKey(KEY_HOME)) {
                            spMap.remove(KEY_HOME);
                        }
                    } else {
                        return;
                    }
                } else {
                    // Selecting takes the odds from spList by position, so spList must hold at
                    // least three values.
                    isHomeSelected = true;
                    selectLayout(layoutRecommendJczqHome, tvRecommendHomeName, tvRecommendHomeSp);
                    if (!spMap.containsKey(KEY_HOME)) {
                        spMap.put(KEY_HOME, spList.get(0));
                    }
                }
                break; // 主队
            case SELECTED_JCZQ_DRAW:
                if (isDrawSelected) {
                    if (spMap.size() >= 2) {
                        isDrawSelected = false;
                        resetLayout(layoutRecommendJczqDraw, tvRecommendDrawName, tvRecommendDrawSp);
                        if (spMap.containsKey(KEY_DRAW)) {
                            spMap.remove(KEY_DRAW);
                        }
                    } else {
                        return;
                    }
                } else {
                    isDrawSelected = true;
                    selectLayout(layoutRecommendJczqDraw, tvRecommendDrawName, tvRecommendDrawSp);
                    if (!spMap.containsKey(KEY_DRAW)) {
                        spMap.put(KEY_DRAW, spList.get(1));
                    }
                }
                break; // 平
            case SELECTED_JCZQ_AWAY:
                if (isAwaySelected) {
                    if (spMap.size() >= 2) {
                        isAwaySelected = false;
                        resetLayout(layoutRecommendJczqAway, tvRecommendAwayName, tvRecommendAwaySp);
                        if (spMap.containsKey(KEY_AWAY)) {
                            spMap.remove(KEY_AWAY);
                        }
                    } else {
                        return;
                    }
                } else {
                    isAwaySelected = true;
                    selectLayout(layoutRecommendJczqAway, tvRecommendAwayName, tvRecommendAwaySp);
                    if (!spMap.containsKey(KEY_AWAY)) {
                        spMap.put(KEY_AWAY, spList.get(2));
                    }
                }
                break; // 客队
        }
        // Runs after every accepted toggle, but not after a refused deselect, which returns
        // earlier.
        setMoney();
    }

    /**
     * The bonus shown is 20 times the highest odds among the selected outcomes. With nothing
     * selected the text is left unchanged.
     */
    private void setMoney() {
        // The pattern leaves no leading zero, so 0.5 would format as .50, while 30 formats as
        // 30.00.
        DecimalFormat df = new DecimalFormat("#.00");
        // With all three selected, the maximum is taken over spList, which then holds the same
        // three odds.
        if (spMap.size() == 3) {
            int num = 20;
            double maxSp = Collections.max(spList);
            tvRecommendBonus.setText(Utils.getScientificNotation(df.format(num * maxSp)));
        } else if (spMap.size() == 1) {
            for (String key : spMap.keySet()) {
                int num = 20;
                tvRecommendBonus.setText(Utils.getScientificNotation(df.format(num * spMap.get(key))));
            }
        } else if (spMap.size() == 2) {
            Double sum = 0D;
            for (String key : spMap.keySet()) {
                if (sum < spMap.get(key)) {
                    sum = spMap.get(key);
                }
            }
            int num = 20;
            tvRecommendBonus.setText(Utils.getScientificNotation(df.format(num * sum)));
        }
    }

    /**
     * These two helpers are the only places that change a cell's look; the click logic always
     * keeps that look in step with the selection flags.
     */
    private void resetLayout(View v, TextView tvName, TextView tvSp) {
        v.setBackgroundResource(R.drawable.recommend_jczq_unselect);
        tvName.setTextColor(getResources().getColor(R.color.common_info_color));
        tvSp.setTextColor(getResources().getColor(R.color.common_info_color));
    }

    private void selectLayout(View v, TextView tvName, TextView tvSp) {
        v.setBackgroundResource(R.drawable.recommend_jczq_selected);
        tvName.setTextColor(getResources().getColor(R.color.common_label_color));
        tvSp.setTextColor(getResources().getColor(R.color.common_label_color));
    }

    /**
     * The ball adapter is created here, and refresh uses it; the refresh button therefore only
     * works after the double-colour-ball panel has been shown once.
     */
    private void setBettingSsqInfo() {
        reAdapter = new BallRecommendAdapter(u);
        SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(reAdapter);
        animationAdapter.setAbsListView(mGridView);
        assert animationAdapter.getViewAnimator() != null;
        // New ball cells swing in one after another, starting 500 ms after the grid is laid out.
        animationAdapter.getViewAnimator().setInitialDelayMillis(500);

        mGridView.setAdapter(animationAdapter);
        // Draws the first ticket right away, so the bet button has a ticket to read.
        refresh();
    }

    @Override
    public void onPageScrollStateChanged(int arrg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Lights the dot whose index equals the selected page. It relies on imageViews, which
     * initPointImg builds only when there is more than one banner.
     */
    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < imageViews.length; i++) {
            if (i == index) {
                imageViews[i].setImageResource(R.drawable.point_pressed); // 设置背景为点亮的
            } else {
                imageViews[i].setImageResource(R.drawable.point_normal); // 设置背景为暗的
            }
        }

    }

    /**
     * Inflates a new cell for every position and ignores convertView, so no cell view is reused.
     */
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        LotteryType type = (LotteryType) listAdapter.getItem(position);
        View sbConvertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.item_lottery_type, parent, false);
        TextView textView = (TextView) ViewHolderUtil.get(sbConvertView, R.id.item_type_txt);
        ImageView imageView = (ImageView) ViewHolderUtil.get(sbConvertView, R.id.item_type_img);
        String name = type.getName();
        String types = type.getType();
        setText(textView, imageView, types, name);
        return sbConvertView;
    }

    /**
     * Maps the type code to its icon through two parallel arrays; a code that is not in the list
     * leaves the cell's text and image unset.
     */
    private void setText(TextView textView, ImageView imageView, String types, String name) {
        String[] str = {"jczq", "gyj", "bd", "14sfc", "r9", "ssq", "dlt", "sd115", "jclq", "more"};
        int[] src = {R.drawable.types_home_jczq, R.drawable.types_home_gyj, R.drawable.types_home_bjdc, R.drawable.types_home_sfc, R.drawable.types_home_rxj,
                R.drawable.types_home_ssq, R.drawable.types_home_dlt, R.drawable.types_home_sd115, R.drawable.types_home_jclq, R.drawable.types_home_more,};
        // The first match wins and the loop stops there, because the codes are distinct.
        for (int i = 0; i < str.length; i++) {
            if (types.equals(str[i])) {
                textView.setText(name);
                imageView.setImageResource(src[i]);
                break;
            }
        }
    }

    /**
     * Opens the screen for the tapped type, passing its code and its display name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LotteryType type = (LotteryType) listAdapter.getItem(position);
        String types = type.getType();
        String title = type.getName();
        SkipActivity.Lottery(getActivity(), types, title);
    }

    /**
     * 快速投注随机号码
     */
    private void refresh() {
        // Replaces the ticket shown in the grid with a new one.
        reAdapter.clearItem();
        LinkedList<String> listRedBall = MakeRandomUtil.getRedBall(33, 6); // 随机产生6红球
        LinkedList<String> listBuleBall = MakeRandomUtil.getBuleBall(16, 1);// 随机产生1蓝球
        // Both lists are sorted as strings, so the order on screen is the strings' order.
        Collections.sort(listRedBall); // 红球排序，从小到大
        Collections.sort(listBuleBall);// 蓝球排序，从小到大
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < listRedBall.size(); i++) {
            reAdapter.addItem(listRedBall.get(i)); // 红球显示
            buffer.append(listRedBall.get(i));
            buffer.append(",");
        }
        // Removes the trailing comma, so the six red numbers are joined as a, b, c, d, e, f with
        // commas only between them.
        buffer.deleteCharAt(buffer.length() - 1);
        for (int i = 0; i < listBuleBall.size(); i++) {
            reAdapter.addItem(listBuleBall.get(i)); // 蓝球显示
        }
        // Only the first blue ball goes into the ticket; the ticket is stored on the refresh view,
        // where the bet button reads it.
        LotteryBettingItem item = new LotteryBettingItem("双色球", buffer.toString(), listBuleBall.get(0), "单式投注", 1, 2);
        refreshText.setTag(item);
        reAdapter.notifyDataSetChanged();
    }

    /**
     * Current period number, sent with every match bet; it stays empty until the task below has
     * finished with a result.
     */
    private String term = "";
    /**
     * Looks up the current period for the jczq lottery off the main thread. Any failure returns
     * null, and term then keeps its empty value.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
        @Override
        protected PhoneTermInfo doInBackground(Void... params) {
            PhoneTermInfo result = null;
            try {
                PublicService ps = new PublicService();
                result = ps.phoneTermInfo("jczq");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            if (result != null) {
                try {
                    // Runs on the main thread, so its toast can be shown directly.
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
     * Uses the current time, formatted by Utils, for the label; loadHandler calls this for every
     * message it receives.
     */
    private void setLastUpdateTime() {
        String text = Utils.formatDateTime(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }
}
