/*
 * Builds the lottery purchase home screen: an image carousel, a grid of lottery types, a user
 * login/balance bar and a row of randomly recommended numbers. initView runs in onCreate and
 * prepares the data and adapters, then onCreateView's findViewById binds them to views, so that
 * order must hold. A background thread advances a shared AtomicInteger page index and posts it to
 * viewHandler, which switches the ViewPager on the main thread. A broadcast receiver registered by
 * Receive rebuilds the grid from rows stored through LitePal, or refreshes the user bar, and is
 * unregistered in onDestroy.
 */
package com.calrito.a8.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BallRecommendAdapter;
import com.calrito.a8.adapter.TypesAdapter;
import com.calrito.a8.adapter.ViewPagerAdapter;
import com.calrito.a8.entity.GameInfoIndexRecords;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.HdIndexRecords;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.LotteryType;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.ui.BettingSZCActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.ui.base.BaseFragment;
import com.calrito.a8.util.LunarCalendar;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.SkipActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.widgets.MGridView;
import com.litesuits.android.log.Log;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.litepal.crud.DataSupport;

public class LotteryMainFragment extends BaseFragment implements IAdapterChange, AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Static so that setTitleAlpha can reach it without an instance; it is only set once
     * findViewById has run.
     */
    private static RelativeLayout titleLayout;
    /**
     * Empty array handed to ViewPagerAdapter; the pages come from records instead.
     */
    private String[] images = {};
    /**
     * One dot per carousel page, built by initPointImg; it stays null when the carousel has one
     * page or none.
     */
    private ImageView[] imageViews = null;
    /**
     * Gate read by the carousel thread: true between onResume and onPause/onStop.
     */
    private boolean isCarousel;
    /**
     * Index of the page the carousel shows next, shared between the carousel thread and
     * viewHandler messages.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    private ViewPagerAdapter vpAdapter;
    private TypesAdapter listAdapter;
    private SharedPreferencesUtils utils;
    private ViewPager mViewPager;
    private LinearLayout pointLayout;
    private MGridView mGridViewType;
    private RelativeLayout frameLayout;
    /**
     * Carousel entries for ViewPagerAdapter, filled in initView from the first HdIndex in
     * Utils.list.
     */
    private List<HdIndexRecords> records;
    private HdIndex hdIndex = new HdIndex();
    /**
     * Scratch holder reused by initNormalLotteryType for each lookup in Utils.infomap.
     */
    private GameInfoIndexRecords info;
    private BroadcastReceiver receiver;
    private ImageView head_img;
    private MGridView mGridView;
    private BallRecommendAdapter reAdapter;
    private TextView refreshText;
    private TextView fastBetting;
    /**
     * Value of Calendar.DAY_OF_WEEK at view creation, where Sunday is 1 and Saturday is 7; setText
     * reads it.
     */
    private int week;
    private TextView login_txt, name_txt, money_txt;
    private LinearLayout layout;
    private Thread carouselTask;

    // 切换轮播图片
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the page index taken from mInteger when the message was sent.
            mViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host activity's intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity is
        // finished and initView is skipped.
        if ((getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            getActivity().finish();
            return;
        }
        // Adapters and the type list must exist before onCreateView, because findViewById attaches
        // vpAdapter and listAdapter to their views.
        initView();

    }

    @Override
    public void onPause() {
        super.onPause();
        isCarousel = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isCarousel = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting ends the carousel loop; whatOption also restores the interrupt flag when
        // interrupted during its sleep, so the loop still sees it.
        if (carouselTask != null) {
            carouselTask.interrupt();
            carouselTask = null;
        }
        // Drops queued page switches so none reaches the pager after its view is gone.
        viewHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in Receive; receiver is null only when Receive never ran.
        if (receiver != null) getActivity().unregisterReceiver(receiver);    //注销广播
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_buy_lottery, container, false);
        findViewById(view);
        return view;
    }

    /**
     * 下一张轮播
     */
    private void whatOption() {
        // Advances and wraps the index. For three images, 2 becomes 3, which exceeds 2, so 3 is
        // reduced by 3 to give 0 and the carousel returns to the first page.
        mInteger.incrementAndGet();
        if (mInteger.get() > imageViews.length - 1) {
            mInteger.getAndAdd(-imageViews.length);

        }
        try {
            // Sets the interval of seven seconds between page changes; the caller posts the
            // current index before this call.
            Thread.sleep(7000);
        } catch (InterruptedException e) {
            // Restores the interrupt status that InterruptedException cleared, so the run loop in
            // startCarousel stops on its next check.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 开始轮播
     */
    private void startCarousel() {
        // Started only from findViewById when more than one carousel image is reported. It is kept
        // in carouselTask so onDestroyView can interrupt it.
        Thread task = new Thread(new Runnable() {

            @Override
            public void run() {
                // The thread runs until interrupted in onDestroyView; it only posts page changes
                // while isCarousel is true, which onResume sets and onPause/onStop clear.
                while (!Thread.currentThread().isInterrupted()) {
                    if (isCarousel) {
                        viewHandler.sendEmptyMessage(mInteger.get());
                        whatOption();
                    }
                }

            }
        });
        carouselTask = task;
        task.start();
    }

    /**
     * 初始化点
     */
    private void initPointImg() {
        // The dot count comes from the server-reported total rather than from records.size();
        // findViewById has already checked that this string is non-empty and above 1.
        int num = Integer.parseInt(Utils.list.get(0).getTotal());
        Log.i("首页图片个数", num);
        imageViews = new ImageView[num];

        for (int i = 0; i < num; i++) {
            imageViews[i] = new ImageView(BaseApplication.baseApplication);
            if (i == 0) {
                // 默认选中第一张图片
                imageViews[i].setImageResource(R.drawable.point_pressed);
            } else {
                imageViews[i].setImageResource(R.drawable.point_normal);
            }
            // The weight of 1 spreads the dots evenly across pointLayout, with 8 px of margin on
            // each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            // Each dot's id equals its page index.
            imageViews[i].setId(i);
            imageViews[i].setLayoutParams(lp);
            pointLayout.addView(imageViews[i]);
        }
    }

    /**
     * 初始化彩种类型
     */
    private void initNormalLotteryType() {
        // The three arrays are read in parallel by index i, so they must have the same length and
        // order.
        String[] types_name = getResources().getStringArray(R.array.lottery_types_name_list);
        String[] types_id_list = getResources().getStringArray(R.array.lottery_types_list);
        String types_info_list[] = getResources().getStringArray(R.array.lottery_types_info_list);
        LotteryType type;
        // Checked once before the loop, so the first run saves every type and later runs save
        // none.
        boolean stored = !DataSupport.findAll(LotteryType.class).isEmpty();
        for (int i = 0; i < types_name.length; i++) {
            type = new LotteryType();
            type.setId(i);
            type.setName(types_name[i]);
            type.setType(types_id_list[i]);
            // A type found in infomap with a non-empty desc takes its flag and desc from the
            // server. A type found there with a null entry or an empty desc keeps no hint at all.
            // A type that is absent, or an empty map, falls back to the resource text.
            if (Utils.infomap.size() > 0) {
                if (Utils.infomap.containsKey(types_id_list[i])) {
                    info = Utils.infomap.get(types_id_list[i]);
                    if (info != null && !"".equals(info.getDesc())) {
                        type.setState(info.getFlag());
                        type.setHint(info.getDesc());
                    }
                } else {
                    type.setHint(types_info_list[i]);
                }
            } else {
                type.setHint(types_info_list[i]);
            }

            listAdapter.addItem(type);
            // Each type is stored through LitePal when no rows are stored yet. The broadcast
            // receiver later rebuilds the grid from these stored rows.
            if (!stored) {
                type.saveThrows();
            }
        }
        // One refresh after all types are added, rather than one per item.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_content_recommend_refresh: {
                refresh();
                break;
            }
            case R.id.main_content_recommend_bet: {
                // The tag is the LotteryBettingItem that refresh last stored, so it matches the
                // numbers shown in mGridView.
                LotteryBettingItem item = (LotteryBettingItem) refreshText.getTag();
                Intent intent = new Intent(getActivity(), BettingSZCActivity.class);
                intent.setType("ssq");
                intent.putExtra("ssq", item);
                startActivity(intent);
                break;
            }
            case R.id.user_bar_login: {
                // An empty or null username means logged out. That opens the login screen with
                // index -1, and the return skips the broadcast below.
                if (u.getUsername() == null || u.getUsername().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", -1);
                    Intent intent = new Intent(getActivity(), YTheLoginActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_right_out,
                            R.anim.activity_left_in);
                    return;
                }
                Intent intent = new Intent();
                // A logged-in user on the avatar sends the same personal-information broadcast as
                // tapping the login row.
                intent.setAction("com.159cai.personal.information");
                getActivity().sendBroadcast(intent);
                break;
            }
            case R.id.user_login_register:
                // The register text only acts when logged out; for a logged-in user the tap does
                // nothing.
                if (u.getUsername() == null || u.getUsername().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", -1);
                    Intent intent = new Intent(getActivity(), YTheLoginActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_right_out,
                            R.anim.activity_left_in);
                }
                break;
            case R.id.login_line: {
                Intent intent = new Intent();
                intent.setAction("com.159cai.personal.information");
                getActivity().sendBroadcast(intent);
                break;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the dot whose index equals the selected page and resets every other dot.
        // Position 2 of 4 marks dot 2 as pressed and dots 0, 1 and 3 as normal.
        for (int i = 0; i < imageViews.length; i++) {
            if (i == position) {
                imageViews[i].setImageResource(R.drawable.point_pressed);// 选中的点选择相应的图片
            } else {
                imageViews[i].setImageResource(R.drawable.point_normal);// 未选中的点
            }
        }

    }

    @Override
    protected void findViewById(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager_image_carousel);
        pointLayout = (LinearLayout) v.findViewById(R.id.layout_buy_lottery_carousel_point);
        mGridViewType = (MGridView) v.findViewById(R.id.include_gridview);
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnPageChangeListener(this);
        mGridViewType.setAdapter(listAdapter);
        mGridViewType.setOnItemClickListener(this);
        mGridView = (MGridView) v.findViewById(
                R.id.main_content_recommend_ball);
        // Wraps the recommendation adapter so each ball swings in from the right after an initial
        // delay of 1200 ms.
        reAdapter = new BallRecommendAdapter(u);
        SwingRightInAnimationAdapter adapter = new SwingRightInAnimationAdapter(reAdapter);
        adapter.setAbsListView(mGridView);
        assert adapter.getViewAnimator() != null;
        adapter.getViewAnimator().setInitialDelayMillis(1200);
        mGridView.setAdapter(adapter);
        frameLayout = (RelativeLayout) v.findViewById(R.id.layout_buy_lottery_carousel);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // Sets the carousel to two ninths of the inherited height value; a height of 1800 gives
        // 400.
        layoutParams.height = (height * 2 / 9);
        frameLayout.setLayoutParams(layoutParams);
        // 图片滚动
        if (Utils.list.size() > 0) {

            // A null or empty total leaves the dots in their layout default and starts no
            // carousel.
            if (Utils.list.get(0).getTotal() != null && !(Utils.list.get(0).getTotal().equals(""))) {
                // With a total of 1 or less there is nothing to rotate, so the dots are hidden and
                // no thread starts.
                if (Integer.parseInt(Utils.list.get(0).getTotal()) > 1) {
                    pointLayout.setVisibility(View.VISIBLE);
                    initPointImg();
                    startCarousel();
                } else {
                    pointLayout.setVisibility(View.GONE);
                }
            }
        }
        login_txt = (TextView) v.findViewById(R.id.user_login_register);
        head_img = (ImageView) v.findViewById(R.id.user_bar_login);
        layout = (LinearLayout) v.findViewById(R.id.login_line);
        name_txt = (TextView) v.findViewById(R.id.user_name);
        money_txt = (TextView) v.findViewById(R.id.user_money);
        // The same login-state check as onResume and the receiver: a non-empty username shows name
        // and balance and hides the login text.
        if (u.getUsername() != null && !u.getUsername().equals("")) {
            login_txt.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            name_txt.setText(u.getUsername());
            money_txt.setText(Utils.getScientificNotation(u.balance) + "元");
        } else {
            layout.setVisibility(View.GONE);
        }
        head_img.setOnClickListener(this);
        login_txt.setOnClickListener(this);
        layout.setOnClickListener(this);
        refreshText = (TextView) v.findViewById(R.id.main_content_recommend_refresh);
        refreshText.setOnClickListener(this);
        fastBetting = (TextView) v.findViewById(R.id.main_content_recommend_bet);
        fastBetting.setOnClickListener(this);
        // Fills the recommendation row once, so the bet button has a tagged item before any tap.
        refresh();
        titleLayout = (RelativeLayout) v.findViewById(R.id.buy_page_title);
        // Read later in setText when the grid rows are rendered, to decide which notice badges
        // appear.
        week = getWeek();
    }

    @SuppressLint("NewApi")
    public static void setTitleAlpha(float alpha) {

        // Inverts the value: an alpha of 0.25 shows the title at 0.75 opacity, and 1 hides it
        // completely.
        titleLayout.setAlpha(1 - alpha);
    }

    @Override
    protected void initView() {
        utils = new SharedPreferencesUtils(getActivity());

        records = new ArrayList<HdIndexRecords>();
        info = new GameInfoIndexRecords();
        try {
            // When no HdIndex has been loaded, a single empty record is added, so records is never
            // empty.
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
        vpAdapter = new ViewPagerAdapter(images,
                BaseApplication.baseApplication, imageLoader, records,
                new ViewPagerAdapter.ImageViewListener() {

                    @Override
                    public void onImageClick(View view) {

                        HdIndexRecords obj = (HdIndexRecords) view.getTag();
                        // Only records with a non-empty name open a target; the third argument
                        // tells SkipActivity.Ad whether a username is set.
                        if (obj.getName() != null && !obj.getName().toString().equals("")) {
                            SkipActivity.Ad(getActivity(), obj.getName().toString(),
                                    obj.getUrl(), u.getUsername() != null);
                            Log.i("view.getTag()----------", view.getTag().toString());
                        }
                    }
                });
        listAdapter = new TypesAdapter(this);
        // listAdapter must exist before this call, because initNormalLotteryType adds to it.
        initNormalLotteryType();
        Receive();
    }

    @Override
    public View onItemChanged(int position, View contentView, ViewGroup gridview) {
        LotteryType type = (LotteryType) listAdapter.getItem(position);
        View view = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.lottery_buy_types_item, gridview, false);
        TextView types_name = ViewHolderUtil.get(view, R.id.txt_type_name);
        TextView types_info = ViewHolderUtil.get(view, R.id.txt_type_info);
        ImageView types_image = ViewHolderUtil.get(view, R.id.img_gridview_lottery_type_item);
        ImageView img_type_notice = ViewHolderUtil.get(view, R.id.img_type_notice);
        String name = type.getName();
        String hint = type.getHint();
        String types_Id = type.getType();
        setText(types_name, types_image, types_info, img_type_notice, types_Id, name, hint);
        return view;
    }

    private void setText(TextView types_name, ImageView types_image, TextView types_info,
                         ImageView img_type_notice, String types_Id, String name, String hint) {


        // Picks the icon by type id and sets name and hint. An id matching none of the branches
        // leaves the inflated row unchanged.
        if (types_Id.equals("ssq")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_ssq);
            types_info.setText(hint);
            // With DAY_OF_WEEK numbering these are Sunday, Tuesday and Thursday. The badge appears
            // on those days unless LunarCalendar.isSpringFestival reports true.
            if (week == 1 || week == 3 || week == 5) {
                LunarCalendar c = new LunarCalendar();
                if (!LunarCalendar.isSpringFestival(c)) {
                    img_type_notice.setVisibility(View.VISIBLE);
                }
            }
        } else if (types_Id.equals("dlt")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_dlt);
            types_info.setText(hint);
            // These days are Monday, Wednesday and Saturday, with the same festival check as
            // above.
            if (week == 2 || week == 4 || week == 7) {
                LunarCalendar c = new LunarCalendar();
                if (!LunarCalendar.isSpringFestival(c)) {
                    img_type_notice.setVisibility(View.VISIBLE);
                }
            }
        } else if (types_Id.equals("plw")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_plw);
            types_info.setText(hint);
        } else if (types_Id.equals("pls")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_pls);
            types_info.setText(hint);
        } else if (types_Id.equals("bd")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_bjdc);
            types_info.setText(hint);
        } else if (types_Id.equals("bdsf")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_sfgg);
            types_info.setText(hint);
        } else if (types_Id.equals("jclq")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_jclq);
            types_info.setText(hint);
        } else if (types_Id.equals("jclqdg")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_lqdg);
            types_info.setText(hint);
        } else if (types_Id.equals("jczq")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_jczq);
            types_info.setText(hint);
        } else if (types_Id.equals("jczqdg")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_zqdg);
            types_info.setText(hint);
        } else if (types_Id.equals("r9")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_rxj);
            types_info.setText(hint);
        } else if (types_Id.equals("14sfc")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_sfc);
            types_info.setText(hint);
        } else if (types_Id.equals("4cjq")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_jqc);
            types_info.setText(hint);
        } else if (types_Id.equals("6cb")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_bqc);
            types_info.setText(hint);
        } else if (types_Id.equals("l11x5")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_l11x5);
            types_info.setText(hint);
        } else if (types_Id.equals("sd115")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_sd115);
            types_info.setText(hint);
        } else if (types_Id.equals("gd115")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_gd115);
            types_info.setText(hint);
        } else if (types_Id.equals("3d")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_3d);
            types_info.setText(hint);
        } else if (types_Id.equals("qxc")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_qxc);
            types_info.setText(hint);
        } else if (types_Id.equals("qlc")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_qlc);
            types_info.setText(hint);
        } else if (types_Id.equals("gyj")) {
            types_name.setText(name);
            types_image.setImageResource(R.drawable.types_gyj);
            types_info.setText(hint);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LotteryType type = (LotteryType) listAdapter.getItem(position);
        String types_Id = type.getType();
        String name = type.getName();
        // The "more" entry added by the receiver passes "more" as its type id here.
        SkipActivity.Lottery(getActivity(), types_Id, name);
    }

    private void Receive() {
        final IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.types.add");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The extra defaults to 0 when absent, so any value other than 1 takes the
                // user-bar branch.
                int data = intent.getIntExtra("customize", 0); //判断修改彩种
                if (action.equals("com.159cai.lotteryitem.types.add")) {
                    if (data == 1) {
                        // Rebuilds the grid only from stored rows whose state is true, then
                        // appends the fixed "more" entry with id 99 as the last item.
                        listAdapter.removeAll();
                        LotteryType mtype;
                        List<LotteryType> exit_list = DataSupport.findAll(LotteryType.class);
                        for (int i = 0; i < exit_list.size(); i++) {
                            mtype = exit_list.get(i);
                            if (mtype.isState()) {
                                listAdapter.addItem(mtype);
                            }
                        }
                        LotteryType more = new LotteryType(99, "更多彩种", "", "more", false, true, 0);
                        listAdapter.addItem(more);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        if (u.getUsername() != null && !u.getUsername().equals("")) {
                            login_txt.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            name_txt.setText(u.getUsername());
                            money_txt.setText(Utils.getScientificNotation(u.balance) + "元");
                        } else {
                            layout.setVisibility(View.GONE);
                            // Logging out also resets the avatar to the default picture, which
                            // onResume does not do.
                            head_img.setImageResource(R.drawable.user_pic);
                        }
                    }
                }
            }

        };
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes rotation; the carousel thread posts pages only while this flag is true.
        isCarousel = true;
        if (u.getUsername() != null && !u.getUsername().equals("")) {
            login_txt.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            name_txt.setText(u.getUsername());
            // Rereads the balance each time the fragment returns, so changes made on other screens
            // show up.
            money_txt.setText(Utils.getScientificNotation(u.getBalance()) + "元");
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新随机推荐号码
     */
    private void refresh() {
        // Clears the previous recommendation first, so each call replaces the balls rather than
        // appending.
        reAdapter.clearItem();
        LinkedList<String> red = MakeRandomUtil.getRedBall(33, 6);
        LinkedList<String> blue = MakeRandomUtil.getBuleBall(16, 1);
        // Both lists are sorted as strings, which is character order.
        Collections.sort(red);
        Collections.sort(blue);
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < red.size(); i++) {
            reAdapter.addItem(red.get(i));
            content.append(red.get(i));
            content.append(",");
        }
        // Removes the trailing comma, so "01,02," becomes "01,02". An empty red list would make
        // the index -1.
        content.deleteCharAt(content.length() - 1);
        for (int i = 0; i < blue.size(); i++) {
            // The blue values go only into the adapter; the betting item takes just the first one.
            reAdapter.addItem(blue.get(i));
        }
        LotteryBettingItem item = new LotteryBettingItem(
                "双色球", content.toString(), blue.get(0), "单式投注", 1, 2);
        // The bet button reads this tag in onClick.
        refreshText.setTag(item);
        reAdapter.notifyDataSetChanged();
    }


    private int getWeek() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Uses the device's default time zone and locale through Calendar.getInstance.
        return  cal.get(Calendar.DAY_OF_WEEK);
    }

}
