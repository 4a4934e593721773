/*
 * Builds the expert recommendation screen and keeps it filled with four remote lists. On first
 * display, and again on each pull-down refresh, an EXPERT_THREAD_START message shows a progress
 * dialog and starts four background runnables. Each runnable fetches one JSON feed through
 * PublicService, parses it with fastjson or Gson, and posts the resulting list back to mHandler
 * under its own message code. mHandler, bound to the looper of the thread that built the fragment,
 * binds each list to its grid or list view, ends the refresh, dismisses the dialog and reports
 * failures as toasts. Clicks open the recommendation or expert-info activities, or toggle a
 * drop-down popup together with the host activity's mask layer.
 */
package com.calrito.a8.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.ExpertMasterAdapter;
import com.calrito.a8.adapter.ExpertSpecialAdapter;
import com.calrito.a8.adapter.Expert_hot_Adapter;
import com.calrito.a8.adapter.Expert_list_Adapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.ExpertBean;
import com.calrito.a8.entity.ExpertRankBean;
import com.calrito.a8.entity.ExpertRecommend;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshScrollView;
import com.calrito.a8.ui.ExpertInfoActivity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.ExpertDescView;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.widgets.MGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 彩票预测.
 */
public class LotteryExpertFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 开始线程.
     */
    private static final int EXPERT_THREAD_START = 3;
    /**
     * 专家线程异常.
     */
    private static final int EXPERT_THREAD_ERROR = 4;
    /**
     * 文单.
     */
    private Thread thread;
    /**
     * 专家Handler.
     */
    private static final int EXPERT_GO_HANDLER_EXPERT = 0;

    /**
     * Message code that expert_special uses to deliver its list; its value only has to differ from
     * the other codes handled in mHandler's switch.
     */
    private static final int EXPERT_GO_HANDLER_EXPERT_SPECIAL = 122;
    /**
     * 文单Handler.
     */
    private static final int EXPERT_GO_HANDLER_WENDAN = 1;
    /**
     * 人气榜Handler.
     */
    private static final int EXPERT_GO_HANDLER_HOT = 2;

    private LinearLayout ll_expert;
    private ImageView title_back;
    private TextView title;
    private TextView more;
    private ImageButton funnel;
    private View title_divide_line;

    /**
     * Title-bar menu view; initView hands it the mask layer view and this fragment.
     */
    private PopupMenuViewExpert imgHelp;
    private View viewMaskLayer;

    /**
     * Shows at most four entries from the runnable feed, while experts_hot shows exactly five
     * ranked entries or stays hidden.
     */
    private ListView experts_list;
    private ListView experts_hot;
    /**
     * special_gridview receives the expert_special list, and master_gridview receives the
     * expert_thread list.
     */
    private MGridView special_gridview;
    private MGridView master_gridview;

    /**
     * Clicking expert01 or expert02 opens the info page for entry 0 or entry 1 of expertList.
     */
    private ExpertDescView expert01;
    private ExpertDescView expert02;

    /**
     * Built once in initPopup; funnel clicks show and hide it.
     */
    private PopupWindow popupWindow;
    private List<ExpertRecommend.AnalysisBean> wendanList;
    private Expert_list_Adapter list_adapter;
    private Expert_hot_Adapter hot_adapter;
    /**
     * Set only by the EXPERT_GO_HANDLER_EXPERT message and read later by onClick, so it stays null
     * until that feed has arrived.
     */
    private List<ExpertBean.AnlaystBean> expertList;
    /**
     * The dialog currently on screen, or null when none is showing; stopProgressDialog resets it
     * so the next load creates a fresh dialog.
     */
    private CustomProgressLoad load;
    private PullToRefreshScrollView mPullScrollView;

    /**
     * Cast from getActivity() in findViewById, so this fragment must be hosted by a
     * HomePageActivity or the cast throws ClassCastException.
     */
    private HomePageActivity homePageActivity;

    /**
     * One instance is shared by all four worker runnables.
     */
    private PublicService service = new PublicService();
    protected BaseApplication application = BaseApplication.baseApplication;

    /**
     * Every view update happens here, because the worker threads only post messages and never
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, including the error codes, so the label shows the time
            // of the last reply of any kind.
            setLastUpdateTime();
            switch (msg.what) {
                case EXPERT_GO_HANDLER_EXPERT: {
                    /**
                     * 专家.
                     */
                    mPullScrollView.onPullDownRefreshComplete();
                    // Stored in the field rather than a local, so later expert01/expert02 clicks
                    // can read the list.
                    expertList = (List<ExpertBean.AnlaystBean>) msg.obj;
                    // A null list skips both the adapter and the dialog dismissal, which leaves
                    // the dialog for another message to close.
                    if (expertList != null) {
                        stopProgressDialog();
                        ExpertMasterAdapter adapter = new ExpertMasterAdapter(getContext(), expertList);
                        master_gridview.setAdapter(adapter);
                    }
                    break;
                }
                case EXPERT_GO_HANDLER_EXPERT_SPECIAL: {
                    // This local shadows the field, so the special list never replaces expertList,
                    // the list that the expert01/expert02 clicks index into.
                    List<ExpertBean.AnlaystBean> expertList = (List<ExpertBean.AnlaystBean>) msg.obj;
                    if (expertList != null) {
                        stopProgressDialog();
                        ExpertSpecialAdapter adapter = new ExpertSpecialAdapter(getContext(), expertList);
                        special_gridview.setAdapter(adapter);
                    }
                    break;
                }
                case EXPERT_GO_HANDLER_WENDAN: {
                    /**
                     * 文单.
                     */
                    mPullScrollView.onPullDownRefreshComplete();
                    wendanList = (List<ExpertRecommend.AnalysisBean>) msg.obj;
                    if (wendanList != null) {
                        // Caps the rows the adapter shows while still passing it the full list: 7
                        // items give a count of 4, and 3 items give 3.
                        int count = wendanList.size();
                        if (wendanList.size() > 4) {
                            count = 4;
                        }
                        list_adapter = new Expert_list_Adapter(getContext(),count,wendanList);
                        experts_list.setAdapter(list_adapter);
                        stopProgressDialog();
                        experts_list.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case EXPERT_GO_HANDLER_HOT: {
                    /**
                     * 人气榜.
                     */
                    mPullScrollView.onPullDownRefreshComplete();
                    List<ExpertRankBean.RankBean> hotList = (List<ExpertRankBean.RankBean>) msg.obj;
                    // The list appears only when it holds at least five items, and the cap below
                    // limits it to five, so a shown list always has a count of exactly 5. Sizes 5
                    // and 8 both give 5; a size of 4 leaves the view INVISIBLE, as set in
                    // initView.
                    if (hotList != null && hotList.size() >= 5) {
                        int count = hotList.size();
                        if (hotList.size() > 5) {
                            count = 5;
                        }
                        hot_adapter = new Expert_hot_Adapter(getContext(),count,hotList);
                        experts_hot.setAdapter(hot_adapter);
                        experts_hot.setVisibility(View.VISIBLE);
                        stopProgressDialog();
                    }
                    break;
                }
                // Only the runnable's thread is kept in a field, so that dismissing the dialog can
                // interrupt it. The four threads run concurrently and their replies arrive in any
                // order. The first reply that dismisses the dialog sets load to null.
                case EXPERT_THREAD_START:
                    startProgressDialog();
                    thread = new Thread(runnable);
                    thread.start();
                    new Thread(expert_thread).start();
                    new Thread(expert_hot_thread).start();
                    new Thread(expert_special).start();
                    break;
                // Posted by the three feeds that use expert_thread, expert_special and
                // expert_hot_thread when a request or parse fails. The getContext() check skips
                // the toast if the fragment is no longer attached when the message arrives.
                case EXPERT_THREAD_ERROR:
                    mPullScrollView.onPullDownRefreshComplete();
                    stopProgressDialog();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Posted by each runnable when Utils.netWork reports no connection, so a single
                // load can produce up to four of these toasts.
                case 21:
                    mPullScrollView.onPullDownRefreshComplete();
                    stopProgressDialog();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; findViewById below also builds the
        // scrollable content.
        View view = inflater.inflate(R.layout.fragment_tabs_expert, container, false);
        findViewById(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPopup();
        initData();
        experts_list.setFocusable(false);
        experts_hot.setFocusable(false);
    }

    @Override
    protected void findViewById(View view) {
        // Runs first, so that any of the ids below that belong to the content inflated into the
        // scroll view are already in the tree when they are looked up.
        initScrollView(view);
        title_back = (ImageView) view.findViewById(R.id.include_title_back);
        title = (TextView) view.findViewById(R.id.include_title_context);
        more = (TextView) view.findViewById(R.id.more_recommend);
        funnel = (ImageButton) view.findViewById(R.id.include_title_funnel);
        title_divide_line = view.findViewById(R.id.include_title_divide_line);


        ll_expert = (LinearLayout) view.findViewById(R.id.ll_expert);

        expert01 = (ExpertDescView) view.findViewById(R.id.expert01);
        expert02 = (ExpertDescView) view.findViewById(R.id.expert02);

        experts_list = (ListView) view.findViewById(R.id.expert_list);
        experts_hot = (ListView) view.findViewById(R.id.expert_hot);
        viewMaskLayer = view.findViewById(R.id.mask_layer);
        imgHelp = (PopupMenuViewExpert) view.findViewById(R.id.include_title_help);

        special_gridview = (MGridView) view.findViewById(R.id.special_gridview);
        master_gridview = (MGridView) view.findViewById(R.id.master_gridview);
        homePageActivity = (HomePageActivity) getActivity();
    }

    /**
     * 初始化scrollView.
     */
    private void initScrollView(View view) {
        mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_expert);
        // Only pull-down refresh is used: load-more is turned off and its footer is hidden.
        mPullScrollView.setPullLoadEnabled(false);
        mPullScrollView.setScrollLoadEnabled(false);
        mPullScrollView.getFooterLoadingLayout().setVisibility(View.GONE);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Posts the same start message as initData, so every refresh repeats the full
                // four-request load.
                mHandler.sendEmptyMessage(EXPERT_THREAD_START);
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
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (view.getScrollY() == 0) {// 滚动到顶部时才允许下拉刷新
                            mPullScrollView.setPullDownEnable(true);
                        } else {
                            mPullScrollView.setPullDownEnable(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves normal scrolling to the ScrollView; this listener only
                // switches pull-down on or off.
                return false;
            }
        });
        // The scroll view is passed as parent so its layout params apply, but attachToRoot is
        // false; addView then inserts the content as its single child.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.scroll_expert_main, mScrollView, false);
        mScrollView.addView(contentView);
    }

    @Override
    protected void initView() {
        // These views start hidden; the two lists become visible only once their data arrives.
        ll_expert.setVisibility(View.INVISIBLE);
        title_divide_line.setVisibility(View.INVISIBLE);
        funnel.setVisibility(View.INVISIBLE);
        experts_list.setVisibility(View.INVISIBLE);
        experts_hot.setVisibility(View.INVISIBLE);

        imgHelp.setOnClickListener(this);
        imgHelp.setParams(viewMaskLayer, null);
        imgHelp.setFragment(this);
        title.setText("专家推荐");
        title_back.setVisibility(View.GONE);
        more.setOnClickListener(this);
        expert01.setOnClickListener(this);
        expert02.setOnClickListener(this);
    }

    /**
     * 初始化popupwindow.
     */
    private void initPopup() {
        View popupView = View.inflate(getContext(), R.layout.expert_popupwindow, null);
        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.findViewById(R.id.later_5).setOnClickListener(this);
        popupView.findViewById(R.id.day_7).setOnClickListener(this);
        popupView.findViewById(R.id.day_30).setOnClickListener(this);
        // Giving the focusable popup a background drawable, even a fully transparent one, lets it
        // close on an outside touch or the back key.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touches and menu picks, so the mask
                // layer always disappears together with the popup.
                homePageActivity.hideMaskLayer();
            }
        });
    }

    private void initData() {
        // The first load goes through the same handler message as a pull-down refresh, so both
        // paths start the threads in the same way.
        mHandler.sendEmptyMessage(EXPERT_THREAD_START);
    }

    private void setLastUpdateTime() {
        String text = Utils.formatDateTime(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_recommend:
                openActivity(Experts_recommend_Activity.class);
                break;
            // All three popup entries open the same activity. The popup is dismissed first, and
            // its dismiss listener also hides the mask.
            case R.id.later_5:
                popupWindow.dismiss();
                openActivity(Experts_recommend_Activity.class);
                break;
            case R.id.day_7:
                popupWindow.dismiss();
                openActivity(Experts_recommend_Activity.class);
                break;
            case R.id.day_30:
                popupWindow.dismiss();
                openActivity(Experts_recommend_Activity.class);
                break;
            case R.id.include_title_funnel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The dismiss listener also calls hideMaskLayer, so on this path it runs
                    // twice.
                    homePageActivity.hideMaskLayer();
                } else {
                    popupWindow.showAsDropDown(v);
                    homePageActivity.showMaskLayer();
                }
                break;
            case R.id.expert01:
                // Requires that the EXPERT_GO_HANDLER_EXPERT list has already arrived and holds at
                // least two entries.
                openExpertInfo(expertList.get(0).getNickid());
                break;
            case R.id.expert02:
                openExpertInfo(expertList.get(1).getNickid());
                break;
        }
    }

    private void openExpertInfo(String nickid) {
        Intent intent = new Intent(getActivity(), ExpertInfoActivity.class);
        // The expert's nickid is passed under the extra key "uid".
        intent.putExtra("uid", nickid);
        getActivity().startActivity(intent);
    }

    /***
     * 进度条.
     ***/
    private void startProgressDialog() {
        // A dialog is created only when none exists; if one is already showing, it is shown again
        // rather than duplicated.
        if (load == null) {
            load = CustomProgressLoad.createDialog(getContext());
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            // Fires on any dismissal, both when the user cancels and when stopProgressDialog runs
            // after data arrives. Each time it interrupts only the runnable's thread; the other
            // three keep running and still post their results.
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                }
            });
        }
        load.show();
    }

    /***
     * 停止进度条.
     ***/
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Cleared so the next startProgressDialog builds a new dialog instead of re-showing
            // this dismissed one.
            load = null;
        }
    }

    /**
     * 文单线程.
     */
    private Runnable runnable = new Runnable() {
        private Message message;
        private String wendan_result;

        @Override
        public void run() {
            // Without a connection, no request is made and code 21 is posted instead.
            if (!Utils.netWork(getContext())) {
                mHandler.sendEmptyMessage(21);
            } else {
                try {
                    List<ExpertRecommend.AnalysisBean> analysisList=new ArrayList<>();
                    wendan_result = service.requestByGet("http://api.lottery.example/getjson.phpa?name=wendan&from=android");
                    // The feed's analysis field is a string that itself holds JSON, either a
                    // single object or an array of objects.
                    ExpertRecommend expertRecommend = JSON.parseObject(wendan_result,ExpertRecommend.class);
                    String analysis = expertRecommend.getAnalysis();
                    try {
                        // nextValue inspects the first token: an object gives a one-element list
                        // and an array gives the parsed list. Any other value, or a JSONException,
                        // leaves analysisList as the empty list created above.
                        Object json = new JSONTokener(analysis).nextValue();
                        if (json instanceof JSONObject) {
                            ExpertRecommend.AnalysisBean analysisBean = JSON.parseObject(analysis,ExpertRecommend.AnalysisBean.class);
                            analysisList.add(analysisBean);
                        } else if (json instanceof JSONArray) {
                            analysisList=JSON.parseArray(analysis, ExpertRecommend.AnalysisBean.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted even when the analysis parse failed, in which case the handler
                    // receives an empty list rather than null.
                    message = mHandler.obtainMessage();
                    message.obj = analysisList;
                    message.what = EXPERT_GO_HANDLER_WENDAN;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 专家推荐线程.
     */
    private Runnable expert_thread = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(getContext())) {
                mHandler.sendEmptyMessage(21);
            } else {
                try {
                    String expert_result = service.requestByGet("http://api.lottery.example/getjson.phpa?name=zhuanjia&from=android");
                    // This feed and the jiabin feed are parsed with Gson, while the other two use
                    // fastjson.
                    Gson gson = new Gson();
                    ExpertBean expertBean = gson.fromJson(expert_result, ExpertBean.class);
                    List<ExpertBean.AnlaystBean> anlayst = expertBean.getAnlayst();
                    Message message = mHandler.obtainMessage();
                    message.obj = anlayst;
                    message.what = EXPERT_GO_HANDLER_EXPERT;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a null bean or list, is reported as a network error
                    // toast through the handler.
                    mHandler.sendEmptyMessage(EXPERT_THREAD_ERROR);
                }
            }
        }
    };

    private Runnable expert_special = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(getContext())) {
                mHandler.sendEmptyMessage(21);
            } else {
                try {
                    String expert_result = service.requestByGet("http://api.lottery.example/getjson.phpa?name=jiabin&from=android");
                    // Prints the raw reply and the list size to stdout. A null list makes the
                    // size() call throw, which leads to the error message in the catch block.
                    System.out.println("expert_result" + expert_result);
                    Gson gson = new Gson();
                    ExpertBean expertBean = gson.fromJson(expert_result, ExpertBean.class);
                    List<ExpertBean.AnlaystBean> anlayst = expertBean.getAnlayst();
                    System.out.println("特约嘉宾anlayst====================" + anlayst.size());
                    Message message = mHandler.obtainMessage();
                    message.obj = anlayst;
                    message.what = EXPERT_GO_HANDLER_EXPERT_SPECIAL;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("expert_result异常了------------");
                    mHandler.sendEmptyMessage(EXPERT_THREAD_ERROR);
                }
            }
        }
    };

    /**
     * 人气榜.
     */
    private Runnable expert_hot_thread = new Runnable() {
        @Override
        public void run() {
            if (!Utils.netWork(getContext())) {
                mHandler.sendEmptyMessage(21);
            } else {
                try {
                    String hot_result = service.requestByGet("http://api.lottery.example/getjson.phpa?name=week&from=android");
                    ExpertRankBean expertRankBean = JSON.parseObject(hot_result, ExpertRankBean.class);
                    List<ExpertRankBean.RankBean> ExpertRankList = expertRankBean.getRank();
                    if (ExpertRankList != null && ExpertRankList.size() > 0) {
                        // Sorts ascending by numeric rank, so ranks "3", "1", "2" end up in the
                        // order 1, 2, 3. A rank that is not an integer throws
                        // NumberFormatException, which the outer catch turns into
                        // EXPERT_THREAD_ERROR.
                        Collections.sort(ExpertRankList, new Comparator<ExpertRankBean.RankBean>() {
                            @Override
                            public int compare(ExpertRankBean.RankBean lhs, ExpertRankBean.RankBean rhs) {
                                int a = Integer.parseInt(lhs.getRank());
                                int b = Integer.parseInt(rhs.getRank());
                                return a - b;
                            }
                        });
                    }
                    // A null or empty list is still posted; the handler shows the ranking only
                    // when the list has at least five entries.
                    Message message = mHandler.obtainMessage();
                    message.obj = ExpertRankList;
                    message.what = EXPERT_GO_HANDLER_HOT;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(EXPERT_THREAD_ERROR);
                }
            }
        }
    };
}
