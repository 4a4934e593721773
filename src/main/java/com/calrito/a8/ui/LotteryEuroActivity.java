/*
 * Shows the list of teams for two betting pages, chosen by pager (0 or 1), and lets the user pick
 * entries before handing off to a betting screen. onCreate queues handler message 1, which starts
 * a background runnable that fetches rows with service.getMcMatch(type); the runnable answers with
 * message 3 (rows), 20 (empty), 21 (no network) or 6 (error). Message 3 merges the fetched rows
 * with the selections held in the static lists Utils.Euro_GJ_ITEM_LIST and
 * Utils.Euro_GYJ_ITEM_LIST and binds a fresh or refreshed adapter. A title popup switches pages
 * and a funnel popup filters the pager 1 list by team name. storeList, funnelDataArray and the
 * static isFunnel flag let message 3 be replayed without another fetch.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.EuroGJAdapter;
import com.calrito.a8.adapter.EuroGYJAdapter;
import com.calrito.a8.adapter.FunnelEuroPWAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.EuroChamp;
import com.calrito.a8.entity.EuroChampItem;
import com.calrito.a8.entity.EuroGjItem;
import com.calrito.a8.entity.EuroGyjItem;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.NotifyTextViewSetChanged;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuImageView;
import com.calrito.a8.view.PublicGridView;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements NotifyTextViewSetChanged so the adapters, which receive this activity as their
 * listener, can ask it to refresh the selected-count footer.
 */
public class LotteryEuroActivity extends BaseActivity implements View.OnClickListener, NotifyTextViewSetChanged {

    /**
     * Page indexes; they match the pager field, the "type" intent extra and the integer tags
     * parsed from the page popup items.
     */
    public static final int PAGE_GJ = 0;
    public static final int PAGE_GYJ = 1;

    /**
     * Term values passed as the "term" extra to the betting activity opened for each page.
     */
    public static final String TERM_Gj = "16001";
    public static final String TERM_Gyj = "16002";

    /**
     * Query type passed to service.getMcMatch for each page.
     */
    public static final String TYPE_GJ = "gj";
    public static final String TYPE_GYJ = "gyj";

    private EuroGJAdapter gjAdapter;
    private EuroGYJAdapter gyjAdapter;

    private ListView listView;
    private View viewMaskLayer; // 遮罩层
    private RelativeLayout layoutNoData;
    private RelativeLayout layoutNoNetwork;

    /**
     * Rows from the last successful fetch. The background runnable writes it, and funnel confirm
     * and onResume replay it through message 3 without reloading.
     */
    private List<EuroChampItem> storeList;

    private PublicGridView gridview;
    private PublicGridView gridviewFunnel;
    private ImageView imgBack;
    private ImageButton ibFunnel;
    private PopupMenuImageView imgHelp;
    private TextView imgClear;
    private TextView imgConfirm;
    private TextView textTitle;
    private TextView textTermNumber;
    private TextView textSession;
    private TextView textTeam;
    private View divider;
    private Button btnClearAll;
    private Button btnCancel;
    private Button btnConfirm;

    private PopupWindow pw;
    private PopupWindow pwFunnel;
    private HeMaiPopuWindowAdapter pAdapter;
    private FunnelEuroPWAdapter fAdapter;
    private Drawable drawablePopOpen;
    private Drawable drawablePopClose;
    /**
     * Holds the page tag string currently chosen in the page popup. It is handed to
     * HeMaiPopuWindowAdapter and always reset to a single entry before a new tag is added.
     */
    private List<String> lx = new LinkedList<String>();

    private IPublicService service = new PublicService();

    private String type; // gj gyj
    public int pager = 0; // 0:gj 1:gyj
    /**
     * The "to" intent extra; -1 means absent, and then page 0's title is shown.
     */
    private int to = -1;
    private int betNumber = 0; // 当前投注注数
    private int betMoney = 0; // 当前投注金额
    /**
     * The fetch thread, kept so it can be interrupted when the progress dialog is dismissed or the
     * activity is destroyed.
     */
    private Thread thread;
    private CustomProgressLoad load;

    /**
     * Maps a funnel grid position to the tag of the option selected there; an absent position
     * means nothing is selected at it.
     */
    private SparseArray<String> funnelDataArray;
    /**
     * Static, so it outlives this instance; onDestroy resets it so a later instance does not start
     * in filtered mode.
     */
    private static boolean isFunnel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_euro);
        findViewById();
        initView();
        initPopupWindow();
    }

    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
        imgBack = (ImageView) findViewById(R.id.include_title_back);
        ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
        divider = findViewById(R.id.include_title_divide_line);
        imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
        imgClear = (TextView) findViewById(R.id.include_footer_clear);
        imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
        textTitle = (TextView) findViewById(R.id.include_title_context);
        textTermNumber = (TextView) findViewById(R.id.term_info);
        textSession = (TextView) findViewById(R.id.include_footer_session);
        textTeam = (TextView) findViewById(R.id.tv_hiti_team);
        layoutNoData = (RelativeLayout) findViewById(R.id.include_no_data);
        layoutNoNetwork = (RelativeLayout) findViewById(R.id.include_no_network);
        listView = (ListView) findViewById(R.id.include_listview);

        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgConfirm.setOnClickListener(this);
        textTitle.setOnClickListener(this);
        ibFunnel.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/gyj.html");
        funnelDataArray = new SparseArray<String>();
        Intent intent = getIntent();
        textTitle.setText("欧洲杯冠军");
        textTermNumber.setText("竞猜2016欧洲杯冠军");
        textTeam.setText("支球队");
        textSession.setText("0");
        // The title is set from "to", but the page that is fetched and rendered comes from pager,
        // read from the "type" extra.
        to = intent.getIntExtra("to", -1);
        pager = intent.getIntExtra("type", 0);
        if(to != -1){
            setTitleText(to);
            lx.add("" + to);
        }else{
            setTitleText(0);
            lx.add("0");
        }
        // Queues the first fetch; it is handled on the main looper after onCreate returns.
        handler.sendEmptyMessage(1);

        drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
        // setCompoundDrawables draws a drawable using its existing bounds, so bounds are set here
        // to the minimum size before either arrow drawable is shown on the title.
        drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight());

        drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
        drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(), drawablePopOpen.getMinimumHeight());
    }

    /**
     * Updates the title, header and unit label for the page index; the funnel button and its
     * divider are shown only for PAGE_GYJ. Any other value leaves the views unchanged.
     */
    private void setTitleText(int to){
        switch (to) {
            case PAGE_GJ:
                textTitle.setText("欧洲杯冠军");
                textTermNumber.setText("竞猜2016欧洲杯冠军");
                textTeam.setText("支球队");
                ibFunnel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case PAGE_GYJ:
                textTitle.setText("欧洲杯冠亚军");
                textTermNumber.setText("竞猜2016欧洲杯冠亚军");
                textTeam.setText("组球队");
                ibFunnel.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                break;
        }

    }

    @SuppressLint("InflateParams")
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_gg_popuwindow, null);
        gridview = (PublicGridView) layout.findViewById(R.id.gridview);

        View layoutFunnel = inflater.inflate(R.layout.fragment_funnel_euro_popuwindow,null);
        gridviewFunnel = (PublicGridView) layoutFunnel.findViewById(R.id.gridview_funnel);
        btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
        btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
        btnClearAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // 下拉菜单选择
        String[] names = getResources().getStringArray(R.array.euro_types_name_list);
        String[] types = getResources().getStringArray(R.array.euro_types_list);
        pAdapter = new HeMaiPopuWindowAdapter(this, names, types, lx);
        gridview.setAdapter(pAdapter);
        gridview.measure(0, 0);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked view's tag is the page index as text; lx is reset to hold just that
                // tag, and the same text is parsed into pager.
                lx.clear();
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                lx.add(txt.getTag().toString());
                pager = Integer.parseInt(txt.getTag().toString());
                // The fetch is only queued, so clearData below still runs first: adapters are
                // nulled and stored selections emptied before the new page's rows arrive.
                handler.sendEmptyMessage(1);
                pAdapter.notifyDataSetChanged();
                textSession.setText("0");
                setTitleText(pager);
                clearData();
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        String[] funnelEuroNames = getResources().getStringArray(R.array.funnel_euro_name_list);
        fAdapter = new FunnelEuroPWAdapter(this,funnelEuroNames,funnelDataArray);
        gridviewFunnel.setAdapter(fAdapter);
        gridviewFunnel.measure(0,0);

        gridviewFunnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);

                // Toggles the option at this position: an empty slot takes the tag, tapping the
                // same tag again removes it, and a different tag replaces it. For example, tapping
                // a position with tag "X" stores it, and tapping it again clears it.
                if(funnelDataArray.get(position) == null || "".equals(funnelDataArray.get(position))){
                    funnelDataArray.put(position,tv.getTag().toString());
                }else{
                    if(funnelDataArray.get(position).equals(tv.getTag().toString())){
                        funnelDataArray.remove(position);
                    }else{
                        funnelDataArray.put(position,tv.getTag().toString());
                    }
                }
                fAdapter.notifyDataSetChanged();
            }
        });

        pw = new PopupWindow(layout);
        // Focusable popups take key input, so the back key dismisses them first.
        pw.setFocusable(true);

        pwFunnel = new PopupWindow(layoutFunnel);
        pwFunnel.setFocusable(true);

        pw.setWidth(width);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        // With a background set and outside touch enabled, a tap outside dismisses the popup,
        // which fires the dismiss listener below.
        pw.setOutsideTouchable(true);

        pwFunnel.setWidth(width);
        pwFunnel.setHeight(LayoutParams.WRAP_CONTENT);
        pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        pwFunnel.setOutsideTouchable(true);

        // Every dismissal path, whether a tap outside, the back key or an explicit dismiss,
        // restores the closed arrow and hides the mask layer shown when the popup opened.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
                viewMaskLayer.setVisibility(View.GONE);
            }
        });

        pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMaskLayer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Title and funnel buttons toggle their popups; the mask layer is shown on open and hidden
        // by the popups' dismiss listeners.
        switch (v.getId()) {
            case R.id.include_title_back:
                clearData();
                finish();
                break;
            // Drops every selection on both pages and fetches the current page again.
            case R.id.include_footer_clear:
                clearData();
                handler.sendEmptyMessage(1);
                break;
            case R.id.include_footer_confirm:
                putData();
                break;
            case R.id.include_title_context:
                if (pw.isShowing()) {
                    pw.dismiss();
                    return;
                }
                textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
                pw.showAsDropDown(textTitle);
                viewMaskLayer.setVisibility(View.VISIBLE);
                break;

            case R.id.include_title_funnel:
                if(pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                    return;
                }

                pwFunnel.showAsDropDown(textTitle);
                viewMaskLayer.setVisibility(View.VISIBLE);
                break;

            // Clears the filter without closing the popup; the list is not re-rendered until
            // confirm or the next message 3.
            case R.id.btn_clearAll:
                isFunnel = false;
                funnelDataArray.clear();
                fAdapter.notifyDataSetChanged();
                break;

            // Same reset as clear-all but also closes the popup; the rendered list keeps its last
            // filtering until the next message 3.
            case R.id.btn_cancel:
                isFunnel = false;
                funnelDataArray.clear();
                fAdapter.notifyDataSetChanged();
                if(pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            // Turns filtering on and re-renders the last fetched rows through message 3; if
            // nothing has been fetched yet, only the flag is set and the popup closes.
            case R.id.btn_confirm:
                isFunnel = true;
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = storeList;
                if (storeList != null) {
                    handler.sendMessage(msg);
                }
                if(pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requires at least one selected entry on the current page, sorts the shared list, and opens
     * that page's betting activity with the term and page index. Only the pager 0 path finishes
     * this activity; after pager 1 it stays, and onResume re-renders the list on return.
     */
    private void putData() {
        switch (pager) {
            case PAGE_GJ:
                if (Utils.Euro_GJ_ITEM_LIST.size() < 1) {
                    Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sorts the shared list in place, so the betting screen sees entries in their
                // natural order.
                Collections.sort(Utils.Euro_GJ_ITEM_LIST); // 排序

                Intent intent = new Intent(ctxt, BettingEuroGJActivity.class);
                intent.putExtra("term", TERM_Gj); // 期次
                intent.putExtra("pager", PAGE_GJ);
                startActivity(intent);
                finish();
                break;

            case PAGE_GYJ:
                if (Utils.Euro_GYJ_ITEM_LIST.size() < 1) {
                    Toast.makeText(ctxt, "至少选择一支球队", Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(Utils.Euro_GYJ_ITEM_LIST);
                Intent intent1 = new Intent(ctxt, BettingEuroGYJActivity.class);
                intent1.putExtra("term", TERM_Gyj);
                intent1.putExtra("pager", PAGE_GYJ);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the fetch thread and only reports back through handler messages, so no view is
     * touched off the main thread. Any exception, including a null match, turns into message 6.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (Utils.netWork(ctxt)) {
                    final Message msg = handler.obtainMessage();
                    EuroChamp obj = service.getMcMatch(type);
                    // An empty or null row list shows the no-data layout through message 20
                    // instead of an empty list.
                    if (obj.match.row == null || obj.match.row.size() == 0) {
                        msg.what = 20;
                    } else {
                        msg.what = 3;
                        msg.obj = obj.match.row;
                        // Stored before the message is sent so later replays of message 3 reuse
                        // these rows.
                        storeList = obj.match.row;
                    }
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(21);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(6);
                e.printStackTrace();
            }

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // type is picked on the main thread before the runnable reads it; a pager other
                // than 0 or 1 keeps the previous type.
                case 1:
                    startProgressDialog();
                    switch (pager) {
                        case PAGE_GJ:
                            type = TYPE_GJ;
                            break;
                        case PAGE_GYJ:
                            type = TYPE_GYJ;
                            break;
                    }
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                // msg.obj is always a List of EuroChampItem, from the runnable, funnel confirm or
                // onResume.
                case 3:
                    stopProgressDialog();
                    layoutNoData.setVisibility(View.GONE);
                    layoutNoNetwork.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<EuroChampItem> list = (List<EuroChampItem>) msg.obj;
                    switch (pager) {
                        case PAGE_GJ:
                            // The pager 0 list is built only when no adapter exists; otherwise the
                            // existing adapter is just refreshed and the rows passed in are
                            // ignored.
                            if (Check.isNull(gjAdapter)) {
                                List<EuroGjItem> gjItems = new ArrayList<EuroGjItem>();
                                for (int i = 0, j = list.size(); i < j; i++) {
                                    boolean isExist = false;
                                    EuroGjItem itemNew = new EuroGjItem(list.get(i), false);
                                    // For each fetched row, a stored item with the same mid is
                                    // reused so its state carries over; otherwise a new item built
                                    // with false is added. Every stored match is added, so
                                    // duplicate mids in the stored list give duplicate rows.
                                    for (int m = 0, n = Utils.Euro_GJ_ITEM_LIST.size(); m < n; m++) {
                                        EuroGjItem itemStored = Utils.Euro_GJ_ITEM_LIST.get(m);
                                        if (itemNew.getMatchItem().mid == itemStored.getMatchItem().mid) {
                                            isExist = true;
                                            gjItems.add(itemStored);
                                        }
                                    }

                                    if (!isExist) {
                                        gjItems.add(itemNew);
                                    }
                                }
                                Collections.sort(gjItems);
                                gjAdapter = new EuroGJAdapter(LotteryEuroActivity.this, gjItems,
                                        LotteryEuroActivity.this);
                            } else {
                                gjAdapter.notifyDataSetChanged();
                            }
                            listView.setAdapter(gjAdapter);
                            // The footer shows how many entries are stored in the shared selection
                            // list, not how many rows are listed.
                            textSession.setText("" + Utils.Euro_GJ_ITEM_LIST.size());
                            break;
                        case PAGE_GYJ:
                            // The pager 1 list is rebuilt on every message 3, using the same merge
                            // with stored items as pager 0 plus the funnel filter.
                            List<EuroGyjItem> gyjItems = new ArrayList<EuroGyjItem>();
                            for (int i = 0, j = list.size(); i < j; i++) {
                                boolean isExist = false;
                                EuroGyjItem itemNew = new EuroGyjItem(list.get(i), false);
                                for (int m = 0, n = Utils.Euro_GYJ_ITEM_LIST.size(); m < n; m++) {
                                    EuroGyjItem itemStored = Utils.Euro_GYJ_ITEM_LIST.get(m);
                                    if (itemNew.getMatchItem().mid == itemStored.getMatchItem().mid) {
                                        isExist = true;
                                        // The filter applies only while isFunnel is on. With no
                                        // options selected, every row passes.
                                        if(isFunnel){
                                            // With one option selected, a row passes if its team
                                            // name contains that option's tag.
                                            if(funnelDataArray.size() == 1) {
                                                if(itemStored.getMatchItem().teamname.contains(funnelDataArray.valueAt(0)))
                                                    gyjItems.add(itemStored);
                                            }else if(funnelDataArray.size() > 1){
                                                // With several options selected, a row passes once
                                                // its team name contains two of the tags. For
                                                // example, tags "X" and "Y" and team name "X-Y" give
                                                // count 2, so the row is added.
                                                int count = 0;
                                                for(int t =0;t<funnelDataArray.size();t++) {
                                                    if(itemStored.getMatchItem().teamname.contains(funnelDataArray.valueAt(t))){
                                                         count++;
                                                        if(count == 2){
                                                            gyjItems.add(itemStored);
                                                            break;
                                                        }
                                                    }
                                                }

                                                // This checks the whole result list so far, not just
                                                // this row: a row whose team name contains "其它" is
                                                // kept only while nothing has been added before it.
                                                if(gyjItems.size() == 0) {
                                                    if(itemStored.getMatchItem().teamname.contains("其它")){
                                                        gyjItems.add(itemStored);
                                                    }
                                                }
                                            } else{
                                                // Filtering is on but no option is selected, so the
                                                // row is kept unfiltered.
                                                gyjItems.add(itemStored);
                                            }
                                        }else {
                                            gyjItems.add(itemStored);
                                        }
                                    }
                                }
                                // Rows with no stored match go through the same filter rules,
                                // using the newly built item.
                                if (!isExist) {
                                    if(isFunnel) {
                                        if(funnelDataArray.size() == 1) {
                                            if(itemNew.getMatchItem().teamname.contains(funnelDataArray.valueAt(0)))
                                                gyjItems.add(itemNew);
                                        }else if(funnelDataArray.size() > 1){
                                            int count = 0;
                                            for(int t =0;t<funnelDataArray.size();t++) {
                                                if(itemNew.getMatchItem().teamname.contains(funnelDataArray.valueAt(t))){
                                                    count++;
                                                    if(count == 2){
                                                        gyjItems.add(itemNew);
                                                        break;
                                                    }
                                                }
                                            }
                                            if(gyjItems.size() == 0) {
                                                if (itemNew.getMatchItem().teamname.contains("其它")) {
                                                    gyjItems.add(itemNew);
                                                }
                                            }
                                        }else {
                                            gyjItems.add(itemNew);
                                        }
                                    }else{
                                        gyjItems.add(itemNew);
                                    }
                                }
                            }
                            Collections.sort(gyjItems);
                            // A new adapter is made each time, so the rows follow the current
                            // filter and stored selections.
                            gyjAdapter = new EuroGYJAdapter(LotteryEuroActivity.this, gyjItems, LotteryEuroActivity.this);
                            listView.setAdapter(gyjAdapter);
                            textSession.setText("" + Utils.Euro_GYJ_ITEM_LIST.size());
                            break;
                    }
                    break;
                // Fetch failure: only a toast is shown, and the list and status layouts are left
                // as they were.
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Only the list is hidden; a no-network layout shown earlier is not hidden here.
                case 20:
                    stopProgressDialog();
                    layoutNoData.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                // Shown when Utils.netWork reports no connection before any request is made.
                case 21:
                    stopProgressDialog();
                    layoutNoNetwork.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearData();
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    // 加载数据dialog
    private void startProgressDialog() {
        // One dialog at a time. stopProgressDialog nulls it, so each fetch gets a new dialog with
        // a fresh listener.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Also fires when stopProgressDialog dismisses the dialog. If the user
                    // cancels, the fetch thread gets an interrupt request, but its result may
                    // still arrive as a message.
                    if (thread != null && thread.isAlive()) {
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
            // Nulling lets the next startProgressDialog create a fresh dialog.
            load = null;
        }
    }

    /**
     * Nulls both adapters so the next message 3 rebuilds its list, and empties both shared static
     * selection lists.
     */
    private void clearData() {
        gjAdapter = null;
        gyjAdapter = null;
        Utils.Euro_GJ_ITEM_LIST.clear();
        Utils.Euro_GYJ_ITEM_LIST.clear();
    }

    @Override
    public void onClickSetChangedText() {
        switch (pager) {
            case PAGE_GJ:
                textSession.setText(Utils.Euro_GJ_ITEM_LIST.size() + "");
                break;

            case PAGE_GYJ:
                textSession.setText(Utils.Euro_GYJ_ITEM_LIST.size() + "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gyjAdapter is set only by a pager 1 render and nulled by clearData, so this replays
        // storeList only after the pager 1 list has been built.
        if(gyjAdapter != null) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = storeList;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static filter flag and requests the fetch thread to stop. Stored selections
        // in Utils are not cleared here.
        isFunnel = false;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }
}
