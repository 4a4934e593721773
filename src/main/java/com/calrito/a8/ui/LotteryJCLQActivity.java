/*
 * Shows the basketball match list for one of five play modes chosen by pager, lets the user pick
 * matches, and hands the picks to a betting activity. A worker Runnable fetches match rows, groups
 * them into dataMap by a key built from two row fields, and posts them to handler. Message 3 turns
 * the rows into per-mode items, filters them through the funnel settings and installs an
 * expandable adapter. Selections are held in the static Utils.LQ_*_ITEM_LIST lists: the footer
 * counts them, clearData empties them, and putData validates and sorts them before starting the
 * next activity. Two drop-down popups change the play mode (pw) and the league filter (pwFunnel,
 * driven by situation, funnelNames and funnelDataMap), and these changes re-post the cached rows
 * through message 3 or reload them through message 1.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ExpandableLQDXFAdapter;
import com.calrito.a8.adapter.ExpandableLQHHAdapter;
import com.calrito.a8.adapter.ExpandableLQRFSFAdapter;
import com.calrito.a8.adapter.ExpandableLQSFAdapter;
import com.calrito.a8.adapter.ExpandableLQSFCAdapter;
import com.calrito.a8.adapter.FunnelBDPWAdapter;
import com.calrito.a8.adapter.FunnelShortcutArrayAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.LqDXFItem;
import com.calrito.a8.entity.LqHHItem;
import com.calrito.a8.entity.LqRQSFItem;
import com.calrito.a8.entity.LqSFCItem;
import com.calrito.a8.entity.LqSFItem;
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
import com.calrito.a8.view.PublicGridView;
import com.calrito.a8.widgets.MGridViewNoScroll;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements NotifyTextViewSetChanged so the list adapters, which receive this activity, can ask
 * it to refresh the footer count.
 */
public class LotteryJCLQActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, NotifyTextViewSetChanged {

    private ImageView imgBack;
    private ImageButton ibFunnel;
    private PopupMenuImageView imgHelp;
    /**
     * textSession is the footer counter; it shows the size of the current mode's selection list
     * and is set to "0" after a clear or a mode change.
     */
    private TextView imgClear, imgConfirm, textTitle, textSession;
    private MyExpandedListView listView;
    private ExpandableLQSFAdapter sfAdapter;
    private ExpandableLQRFSFAdapter rfsfAdapter;
    private ExpandableLQDXFAdapter dxfAdapter;
    private ExpandableLQHHAdapter hhAdapter;
    private ExpandableLQSFCAdapter sfcAdapter;
    /**
     * viewMaskLayer is shown while pw or pwFunnel is open and hidden again by their dismiss
     * listeners; pv is the content of the help popup.
     */
    private View pv, viewMaskLayer;
    /**
     * pw holds the play-mode grid, pwFunnel the league filter grid with its shortcut row, and pop
     * the help menu built in initPopupView.
     */
    private PopupWindow pop, pw, pwFunnel;
    private View includeNoData, includeNoNetwork;
    private CustomProgressLoad load;
    /**
     * The most recent loader thread running runnable; dismissing the progress dialog interrupts it
     * while it is alive.
     */
    private Thread thread;
    private PublicGridView gridview, gridviewFunnel;
    private MGridViewNoScroll gridviewShortcut;
    private Button btnClearAll, btnCancel, btnConfirm;

    /**
     * Distinct values of row field 2 gathered while loading; each one becomes a cell in the league
     * filter grid.
     */
    private Set<String> funnelNames;
    /**
     * Ticked league filter entries, keyed by grid position as a string ("0", "1", ...) with the
     * league name as the value; filtering compares only the values.
     */
    private Map<String, String> funnelDataMap;
    private static final String funnelNBA = "NBA";
    /**
     * Fetched rows grouped by the key built in runnable; once set, it is reused by later reloads,
     * filter changes and onResume instead of calling the service again.
     */
    private HashMap<String, List<String[]>> dataMap;
    /**
     * Title arrow icons. Their bounds are set in initView because setCompoundDrawables requires
     * drawables whose bounds are already set.
     */
    private Drawable drawablePopClose, drawablePopOpen;
    /**
     * Holds the current play mode as a string for the play-mode grid adapter; after initView it
     * holds one entry, replaced on each mode change.
     */
    private List<String> lx = new LinkedList<String>();
    private IPublicService service = new PublicService();
    /**
     * Names of the shortcut buttons in the filter popup; index situation - 1 names the active
     * shortcut.
     */
    private String[] shortcutNames;

    private HeMaiPopuWindowAdapter pAdapter;
    private FunnelBDPWAdapter fAdapter;
    private FunnelShortcutArrayAdapter fsAdapter;

    public static final String type = "jclq";

    /**
     * Play mode 0 to 4. It selects the parsing branch in message 3, the selection list that is
     * counted, and the betting activity started by putData. It defaults to 3 when the intent has
     * no "type" extra.
     */
    public int pager = 3;
    /**
     * Value of the "to" extra; when it is -1 (absent), mode 3 is titled and highlighted instead.
     */
    private int to = -1;
    /**
     * term and stopTime stay empty until task finishes; putData passes whatever they hold at that
     * moment.
     */
    private String term = "";
    private String stopTime = "";
    private TextView pwHistory, pwGame;
    private int situation = 0;// 当前筛选的类型
    /**
     * Tag of the highlighted shortcut, read by fsAdapter; it is cleared and refilled with one
     * entry whenever the shortcut changes or the popup opens.
     */
    private List<String> shortcutSelect = new LinkedList<String>();
    public static final int FUNNEL_ALL = 1;// 筛选所有比赛
    public static final int FUNNEL_NBA = 2;// 筛选NBA比赛

    /**
     * Order matters here. findViewById binds the views that initView writes to, and initView
     * creates funnelNames before iniPopupWindow reads its size. The load requested by initView
     * starts only when the main thread reaches its message, after onCreate has returned. task
     * looks up the term on its own background thread, in parallel with the match load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_jclq);
        task.execute(); // 查询期号
        findViewById();
        initView();
        iniPopupWindow();
        initPopupView();
    }

    /**
     * Binds the title and footer views and routes their clicks to onClick. The no-network panel is
     * shown at once when Utils.netWork reports no connection; message 3 hides it after a
     * successful load.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
        imgBack = (ImageView) findViewById(R.id.include_title_back);
        imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
        ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
        imgClear = (TextView) findViewById(R.id.include_footer_clear);
        imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
        textTitle = (TextView) findViewById(R.id.include_title_context);
        textSession = (TextView) findViewById(R.id.include_footer_session);
        includeNoData = findViewById(R.id.include_no_data);
        includeNoNetwork = findViewById(R.id.include_no_network);
        imgBack.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgConfirm.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        textTitle.setOnClickListener(this);
        ibFunnel.setOnClickListener(this);
        listView = (MyExpandedListView) findViewById(R.id.listview_jclq);
        listView.setGroupIndicator(null);
        if (!Utils.netWork(ctxt)) {
            includeNoNetwork.setVisibility(View.VISIBLE);
        } else {
            includeNoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        imgHelp.setParams(viewMaskLayer,
                "http://mapi.sample.example/help/introduce/jc.html");
        funnelNames = new HashSet<String>();
        funnelDataMap = new HashMap<String, String>();
        shortcutNames = getResources().getStringArray(
                R.array.funnel_jclq_shortcut_names);
        Intent intent = getIntent();
        // For example, extras to=1 and type=1 give title index 1 and lx ["1"]; with no extras, to
        // is -1, pager is 3 and lx is ["3"].
        to = intent.getIntExtra("to", -1);
        pager = intent.getIntExtra("type", 3);
        if (to != -1) {
            setTitleText(to);
            lx.add(to + "");
        } else {
            setTitleText(3);
            lx.add("3");
        }
        // The footer shows "3" until message 3 replaces it with the count of the shared selection
        // list.
        textSession.setText("3");
        // This only queues the load. The loader thread starts when the main thread handles message
        // 1, by which time the popups are built.
        handler.sendEmptyMessage(1);
        drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
        drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),
                drawablePopClose.getMinimumHeight());
        drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
        drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),
                drawablePopOpen.getMinimumHeight());
    }

    /**
     * Appends item to sfcItems if it passes the current filter, matching on getCodes()[2]. With
     * FUNNEL_ALL, item is appended for each ticked name equal to that field, so an empty
     * funnelDataMap appends nothing. FUNNEL_NBA keeps only the value "NBA", and any other
     * situation, including 0, keeps every item. Example: with funnelDataMap {"0": "NBA"}, an item
     * whose field 2 is "NBA" is added and one with "X" is dropped.
     */
    private void funnelAddSfcItem(List<LqSFCItem> sfcItems, LqSFCItem item) {
        switch (situation) {
            case FUNNEL_ALL:
                Iterator<Entry<String, String>> iteratorAll = funnelDataMap
                        .entrySet().iterator();
                while (iteratorAll.hasNext()) {
                    Entry<String, String> matchName = iteratorAll.next();
                    if (matchName.getValue().equals(
                            item.getCodes()[2].toString()))
                        sfcItems.add(item);
                }
                break;
            case FUNNEL_NBA:
                if (funnelNBA.equals(item.getCodes()[2].toString())) {
                    sfcItems.add(item);
                }
                break;
            default:
                sfcItems.add(item);
                break;
        }
    }

    /**
     * Same filter as funnelAddSfcItem, applied to mixed-mode items and also reading getCodes()[2];
     * it is called only from mode 3 in message 3.
     */
    private void funnelAddHhItem(List<LqHHItem> hhItems, LqHHItem item) {
        switch (situation) {
            case FUNNEL_ALL:
                Iterator<Entry<String, String>> iteratorAll = funnelDataMap
                        .entrySet().iterator();
                while (iteratorAll.hasNext()) {
                    Entry<String, String> matchName = iteratorAll.next();
                    if (matchName.getValue().equals(
                            item.getCodes()[2].toString()))
                        hhItems.add(item);
                }
                break;
            case FUNNEL_NBA:
                if (funnelNBA.equals(item.getCodes()[2].toString())) {
                    hhItems.add(item);
                }
                break;
            default:
                hhItems.add(item);
                break;
        }
    }

    /**
     * Same filter for LqDXFItem, but reading getStrings()[2] instead of getCodes()[2]; it is
     * called only from mode 2.
     */
    private void funnelAddDxfItem(List<LqDXFItem> dxfItems, LqDXFItem item) {
        switch (situation) {
            case FUNNEL_ALL:
                Iterator<Entry<String, String>> iteratorAll = funnelDataMap
                        .entrySet().iterator();
                while (iteratorAll.hasNext()) {
                    Entry<String, String> matchName = iteratorAll.next();
                    if (matchName.getValue().equals(
                            item.getStrings()[2].toString()))
                        dxfItems.add(item);
                }
                break;
            case FUNNEL_NBA:
                if (funnelNBA.equals(item.getStrings()[2].toString())) {
                    dxfItems.add(item);
                }
                break;
            default:
                dxfItems.add(item);
                break;
        }
    }

    /**
     * Same filter for LqRQSFItem, reading getStrings()[2]; it is called only from mode 1.
     */
    private void funnelAddRsfItem(List<LqRQSFItem> rsfItems, LqRQSFItem item) {
        switch (situation) {
            case FUNNEL_ALL:
                Iterator<Entry<String, String>> iteratorAll = funnelDataMap
                        .entrySet().iterator();
                while (iteratorAll.hasNext()) {
                    Entry<String, String> matchName = iteratorAll.next();
                    if (matchName.getValue().equals(
                            item.getStrings()[2].toString()))
                        rsfItems.add(item);
                }
                break;
            case FUNNEL_NBA:
                if (funnelNBA.equals(item.getStrings()[2].toString())) {
                    rsfItems.add(item);
                }
                break;
            default:
                rsfItems.add(item);
                break;
        }
    }

    /**
     * Same filter for LqSFItem, reading getStrings()[2]; it is called only from mode 0.
     */
    private void funnelAddSfItem(List<LqSFItem> sfItems, LqSFItem item) {
        switch (situation) {
            case FUNNEL_ALL:
                Iterator<Entry<String, String>> iteratorAll = funnelDataMap
                        .entrySet().iterator();
                while (iteratorAll.hasNext()) {
                    Entry<String, String> matchName = iteratorAll.next();
                    if (matchName.getValue().equals(
                            item.getStrings()[2].toString()))
                        sfItems.add(item);
                }
                break;
            case FUNNEL_NBA:
                if (funnelNBA.equals(item.getStrings()[2].toString())) {
                    sfItems.add(item);
                }
                break;
            default:
                sfItems.add(item);
                break;
        }
    }

    /**
     * Handles the footer buttons, the title, the funnel button and the three buttons of the filter
     * popup.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.include_footer_clear:
                // Clears the selections, shows 0, then reloads. With dataMap cached, the reload
                // rebuilds the list from the cached rows, so the items come back unselected.
                clearData();
                textSession.setText("0");
                handler.sendEmptyMessage(1);
                break;
            case R.id.include_footer_confirm:
                // putData validates the selection for the current pager and opens its betting
                // activity.
                putData();
                break;
            case R.id.include_title_back:
                // Empties the shared selection lists before leaving, so the next visit starts with
                // none selected.
                clearData();
                finish();
                break;
            case R.id.include_title_context:
                // A second tap on the title closes the mode popup; its dismiss listener restores
                // the closed arrow and hides the mask.
                if (pw.isShowing()) {
                    pw.dismiss();
                    return;
                }
                textTitle.setCompoundDrawables(null, null, drawablePopOpen,
                        null);
                pw.showAsDropDown(textTitle);
                viewMaskLayer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm:
                // Confirming from the untouched state counts as the all-matches shortcut, so
                // situation becomes FUNNEL_ALL.
                if (situation == 0) {
                    situation = FUNNEL_ALL;
                }
                // With no league ticked, confirming selects every name: funnelDataMap becomes
                // {"0": first name, "1": second name, ...} in funnelNames order, so the funnelAdd
                // methods keep all matches instead of none.
                if (situation == FUNNEL_ALL && funnelNames.size() > 0
                        && funnelDataMap.size() == 0) {
                    int i = 0;
                    Iterator<String> iteratorFunnelNames = funnelNames
                            .iterator();
                    while (iteratorFunnelNames.hasNext()) {
                        String funnel = iteratorFunnelNames.next();
                        // Names are stored whole, whatever their length. The funnelAdd methods
                        // compare these values with field 2 using equals.
                        funnelDataMap.put(i + "", funnel);
                        i++;
                    }
                }
                handler.sendEmptyMessage(9);
                // Rebuilds the list from the cached rows with the new filter; this step is skipped
                // if the first load has not finished yet.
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
            case R.id.btn_clearAll:
                // Unticks every league and resets the shortcut highlight. situation and the shown
                // list stay as they are until the user confirms.
                funnelDataMap.clear();
                shortcutSelect.clear();
                // shortcutNames is indexed by situation - 1; situation 0 shows FUNNEL_ALL's name.
                // The current shortcut stays selected after clearing.
                shortcutSelect.add(shortcutNames[Math.max(situation, FUNNEL_ALL) - 1]);
                fsAdapter.notifyDataSetChanged();
                // The league grid is rebuilt only for the all-matches shortcut or the untouched
                // state; under FUNNEL_NBA it stays empty.
                if ((situation == 0 || situation == FUNNEL_ALL) && funnelNames.size() > 0) {
                    fAdapter = new FunnelBDPWAdapter(this,
                            setToList(funnelNames), funnelDataMap);
                    gridviewFunnel.setAdapter(fAdapter);
                }
                break;
            case R.id.btn_cancel:
                // Cancel drops the ticked leagues and closes the popup without rebuilding the
                // list; situation keeps its value.
                initFunnelPw();
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            case R.id.include_title_funnel:
                // Until confirmed, the funnel shows all matches while situation stays 0, so
                // closing it without confirming applies no filter.
                // setGridView replaces fsAdapter, so the notify below reaches the new adapter.
                setGridView(gridviewShortcut);
                // Refreshes the league grid with the current funnelNames, which may have grown
                // since iniPopupWindow ran, and sizes the popup to that count.
                if (situation == 0 || situation == FUNNEL_ALL) {
                    fAdapter = new FunnelBDPWAdapter(this,
                            setToList(funnelNames), funnelDataMap);
                    gridviewFunnel.setAdapter(fAdapter);
                    setFunnelPwHeight(funnelNames.size());
                }
                shortcutSelect.clear();
                shortcutSelect.add(shortcutNames[Math.max(situation, FUNNEL_ALL) - 1]);
                fsAdapter.notifyDataSetChanged();
                // The funnel button toggles the popup.
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                } else {
                    pwFunnel.showAsDropDown(textTitle);
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Copies set into a new list in the set's iteration order; a null set gives an empty list. The
     * league grid is built from this list, and onItemClick stores grid positions from it as
     * funnelDataMap keys.
     */
    private List<String> setToList(Set<String> set) {
        List<String> list = new ArrayList<String>();
        if (set != null) {
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

    /**
     * Builds the play-mode popup pw and the league filter popup pwFunnel, both as wide as width,
     * focusable and closed by a touch outside, and wires their grids and buttons to this activity.
     * funnelNames is still empty at this point, so the league grid starts empty and is refilled
     * when the funnel button is tapped.
     */
    private void iniPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_gg_popuwindow, null);
        View layoutFunnel = inflater.inflate(
                R.layout.fragment_funnel_popuwindow, null);
        pw = new PopupWindow(layout);
        pw.setFocusable(true);
        pw.setWidth(width);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.color.listview_item_shaung));
        pw.setOutsideTouchable(true);
        pwFunnel = new PopupWindow(layoutFunnel);
        pwFunnel.setFocusable(true);
        pwFunnel.setWidth(width);
        setFunnelPwHeight(funnelNames.size());
        pwFunnel.setBackgroundDrawable(getResources().getDrawable(
                R.color.listview_item_shaung));
        pwFunnel.setOutsideTouchable(true);
        gridview = (PublicGridView) layout.findViewById(R.id.gridview);
        gridviewShortcut = (MGridViewNoScroll) layoutFunnel
                .findViewById(R.id.gridview_shortcut);
        gridviewFunnel = (PublicGridView) layoutFunnel
                .findViewById(R.id.gridview_funnel);
        btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
        btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
        btnClearAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
        gridviewShortcut.setOnItemClickListener(this);
        gridviewFunnel.setOnItemClickListener(this);
        String[] names = getResources().getStringArray(
                R.array.jclq_types_name_list);
        String[] types = getResources().getStringArray(
                R.array.jclq_types_list);
        // pAdapter highlights the entry whose type matches the value held in lx.
        pAdapter = new HeMaiPopuWindowAdapter(this, names, types, lx);
        gridview.setAdapter(pAdapter);
        gridview.measure(0, 0);
        setGridView(gridviewShortcut);
        fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames),
                funnelDataMap);
        gridviewFunnel.setAdapter(fAdapter);
        gridviewFunnel.measure(0, 0);
        // Restores the closed arrow and hides the mask however pw closes: by a title tap, a grid
        // pick or a touch outside.
        pw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                textTitle.setCompoundDrawables(null, null, drawablePopClose,
                        null);
                viewMaskLayer.setVisibility(View.GONE);
            }
        });
        // pwFunnel only hides the mask; the title arrow is not changed for this popup.
        pwFunnel.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMaskLayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unticks all leagues, reloads the grid with the current funnelNames and resizes the popup.
     * Cancel, the all-matches shortcut and a play-mode change all use it, so ticks do not carry
     * over through those actions.
     */
    private void initFunnelPw() {
        funnelDataMap.clear();
        fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames),
                funnelDataMap);
        fAdapter.notifyDataSetChanged();
        gridviewFunnel.setAdapter(fAdapter);
        setFunnelPwHeight(funnelNames.size());
        pwFunnel.update();
    }

    /**
     * Lays out gridView as a single row with one column per shortcut name and installs a fresh
     * fsAdapter bound to shortcutSelect. params.width is MATCH_PARENT, which is -1, so with two
     * names the column width is -1 / 2 = 0 in integer division; STRETCH_COLUMN_WIDTH then spreads
     * the columns across the row.
     */
    private void setGridView(GridView gridView) {
        int size = shortcutNames.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);// 设置GirdView布局参数
        gridView.setColumnWidth(params.width / size);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); // 设置列表项宽
        gridView.setNumColumns(size); // 设置列数量=size
        fsAdapter = new FunnelShortcutArrayAdapter(this, shortcutNames,
                shortcutSelect);
        gridView.setAdapter(fsAdapter);
    }

    /**
     * More than 27 names caps the popup at five sevenths of height; for example, a height of 1400
     * gives 1000. With 27 or fewer names the popup wraps its content. update() applies the new
     * size to a popup that is already showing.
     */
    @SuppressLint("InlinedApi")
    private void setFunnelPwHeight(int nameNum) {
        if (nameNum > 27) {
            pwFunnel.setHeight(height * 5 / 7);
        } else {
            pwFunnel.setHeight(LayoutParams.WRAP_CONTENT);
        }
        pwFunnel.update();
    }

    /**
     * Builds the help popup with the history entry hidden; it wraps its content and closes on a
     * touch outside.
     */
    private void initPopupView() {
        pv = View.inflate(this, R.layout.lottery_help_popupview, null);
        pop = new PopupWindow(pv, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pwHistory = (TextView) pv.findViewById(R.id.lottery_history_id);
        pwHistory.setVisibility(View.GONE);
        pwGame = (TextView) pv.findViewById(R.id.lottery_game_id);
        pwHistory.setOnClickListener(this);
        pwGame.setOnClickListener(this);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pw_line_bg));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * Creates the dialog only when none exists, so repeated loads reuse one dialog until
     * stopProgressDialog clears it. Cancelling by back or by an outside touch interrupts the
     * loader thread that is still running.
     */
    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (thread != null && thread.isAlive())
                        thread.interrupt();
                }
            });
        }
        load.show();
    }

    /**
     * Sets load to null after dismissing, so the next startProgressDialog builds a new dialog with
     * its listener.
     */
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }

    }

    /**
     * Runs on the worker thread started by message 1 and reports back through handler: 21 without
     * network, 3 with the grouped rows, 6 when the service returns nothing. When no cached map
     * exists, it fetches and groups the rows; otherwise it reuses dataMap and only re-collects
     * league names.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                    return;
                }
                Message msg = handler.obtainMessage();
                // Calls the service only when Check.isNull reports no cached dataMap.
                if (Check.isNull(dataMap)) {
                    List<String[]> list = service.ajaxTermForPhone(type, null,
                            null);
                    if (!Check.isNull(list)) {
                        HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
                        for (String[] row : list) {
                            // The group key is the first 8 characters of field 17 followed by
                            // characters 4 and 5 of field 0. For example, field 17 "ABCDEFGHIJ"
                            // and field 0 "wxyz12" give the key "ABCDEFGH12". A field shorter than
                            // that throws and ends the run in the catch below, which only logs the
                            // error.
                            String key = row[17].substring(0, 8)
                                    + row[0].substring(4, 6);
                            if (map.containsKey(key)) {
                                List<String[]> value = map
                                        .get(key);
                                value.add(row);
                                map.put(key, value);
                            } else {
                                List<String[]> value = new ArrayList<String[]>();
                                value.add(row);
                                map.put(key, value);
                            }
                            // Field 2 feeds the league filter; funnelNames is a set, so each name
                            // is kept once.
                            funnelNames.add(row[2]);
                        }
                        msg.what = 3;
                        msg.obj = map;
                        // Cached so that later reloads, filter changes and onResume reuse these
                        // rows.
                        dataMap = map;
                    } else {
                        msg.what = 6;
                    }
                } else {
                    // Reuse path: it only refreshes funnelNames from the cached rows and posts
                    // them again.
                    Iterator<Entry<String, List<String[]>>> iterator = dataMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, List<String[]>> end = iterator.next();
                        for (String[] row : end.getValue()) {
                            funnelNames.add(row[2]);
                        }
                    }
                    msg.what = 3;
                    msg.obj = dataMap;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                Log.trace(e);
            }

        }
    };

    /**
     * Runs on the main thread. Message 1 shows the progress dialog and starts runnable; message 3
     * builds the list for pager from a row map; messages 6 and 21 close the dialog and show a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startProgressDialog();
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                case 3:
                    // This local dataMap shadows the field; it is the posted map, which in every
                    // sender in this class is the cached field itself.
                    HashMap<String, List<String[]>> dataMap = (HashMap<String, List<String[]>>) msg.obj;
                    // The TreeMap yields the groups in ascending key order.
                    TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(
                            dataMap);
                    List<String> dataGroup;
                    Iterator<String> iterator;
                    boolean isExist;
                    List<String[]> strings;
                    List<LqSFItem> sfItems;
                    List<LqDXFItem> dxfItems;
                    List<LqRQSFItem> rsfItems;
                    List<LqHHItem> hhItems;
                    List<LqSFCItem> sfcItems;
                    LqSFItem sfItemNew, sfItemExist;
                    LqDXFItem dxfItemNew, dxfItemExist;
                    LqRQSFItem rsfItemNew, rsfItemExist;
                    LqHHItem hhItemNew, hhItemExist;
                    LqSFCItem sfcItemNew, sfcItemExist;
                    // The list is made visible first; a mode that ends with no groups hides it
                    // again and shows the no-data panel.
                    if (treeMap.size() > 0) {
                        dataGroup = new ArrayList<String>();
                        iterator = treeMap.keySet().iterator();
                        listView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        includeNoNetwork.setVisibility(View.GONE);
                        // Each branch turns rows into items of its mode. It skips rows whose field
                        // 7 excludes the mode, substitutes the selected item from the shared list
                        // when one has the same field 1, and passes each item through the funnel
                        // filter.
                        switch (pager) {
                            case 0:
                                List<List<LqSFItem>> sfChilds = new ArrayList<List<LqSFItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    strings = treeMap.get(key);
                                    sfItems = new ArrayList<LqSFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        // Field 7 is read one character per mode: mode 0 checks
                                        // index 0, mode 1 index 1, mode 2 index 2 and mode 4 index
                                        // 3, while mode 3 skips a row only for "1111". For
                                        // example, "1011" shows the match only in modes 1 and 3. A
                                        // field 7 with fewer than four characters throws in the
                                        // mode that reads past its end.
                                        String stateNum = strings.get(z)[7].toString();
                                        if (!stateNum.substring(0, 1).equals("1")) {
                                            isExist = false;
                                            sfItemNew = new LqSFItem(
                                                    strings.get(z), false, false,
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            // Matching field 1 against Utils.LQ_SF_ITEM_LIST puts
                                            // the already selected item object, with its picks,
                                            // into the rebuilt list, so selections survive a
                                            // filter change or onResume.
                                            for (int j = 0; j < Utils.LQ_SF_ITEM_LIST
                                                    .size(); j++) {
                                                sfItemExist = Utils.LQ_SF_ITEM_LIST
                                                        .get(j);
                                                if (sfItemNew.getStrings()[1]
                                                        .equals(sfItemExist
                                                                .getStrings()[1])) {
                                                    isExist = true;
                                                    funnelAddSfItem(sfItems, sfItemExist);
                                                }
                                            }
                                            if (!isExist) {
                                                funnelAddSfItem(sfItems, sfItemNew);
                                            }
                                        }
                                    }
                                    // Groups left empty after filtering are omitted from both
                                    // lists, so dataGroup and sfChilds stay the same length and
                                    // aligned by index.
                                    if (sfItems.size() > 0) {
                                        sfChilds.add(sfItems);
                                        dataGroup.add(key);
                                    }
                                }
                                if (dataGroup.size() < 1) {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break;
                                }
                                // dataGroup is already ascending because its keys come from the
                                // TreeMap, so this sort keeps it aligned with sfChilds; keys added
                                // in any other order would pair groups with the wrong children.
                                Collections.sort(dataGroup);
                                sfAdapter = new ExpandableLQSFAdapter(
                                        LotteryJCLQActivity.this, dataGroup,
                                        sfChilds, LotteryJCLQActivity.this);
                                if (dataGroup.size() > 0) {
                                    listView.setAdapter(sfAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                // The footer counts the selected matches in the shared list, not
                                // the matches shown.
                                textSession
                                        .setText("" + Utils.LQ_SF_ITEM_LIST.size());
                                break;
                            case 1:
                                List<List<LqRQSFItem>> rsfChilds = new ArrayList<List<LqRQSFItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    strings = treeMap.get(key);
                                    rsfItems = new ArrayList<LqRQSFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7].toString();
                                        // Mode 1 reads character 1 of field 7.
                                        if (!stateNum.substring(1, 2).equals("1")) {
                                            isExist = false;
                                            rsfItemNew = new LqRQSFItem(
                                                    strings.get(z), false, false,
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            // Selected items from Utils.LQ_RQSF_ITEM_LIST replace
                                            // new ones with the same field 1, keeping their picks.
                                            for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST
                                                    .size(); j++) {
                                                rsfItemExist = Utils.LQ_RQSF_ITEM_LIST
                                                        .get(j);
                                                if (rsfItemNew.getStrings()[1]
                                                        .equals(rsfItemExist
                                                                .getStrings()[1])) {
                                                    isExist = true;
                                                    funnelAddRsfItem(rsfItems, rsfItemExist);
                                                }
                                            }
                                            if (!isExist) {
                                                funnelAddRsfItem(rsfItems, rsfItemNew);
                                            }
                                        }
                                    }
                                    if (rsfItems.size() > 0) {
                                        rsfChilds.add(rsfItems);
                                        dataGroup.add(key);
                                    }
                                }
                                if (dataGroup.size() < 1) {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break;
                                }
                                Collections.sort(dataGroup);
                                rfsfAdapter = new ExpandableLQRFSFAdapter(
                                        LotteryJCLQActivity.this, dataGroup,
                                        rsfChilds, LotteryJCLQActivity.this);
                                listView.setAdapter(rfsfAdapter);
                                textSession
                                        .setText("" + Utils.LQ_RQSF_ITEM_LIST.size());
                                break;
                            case 2:
                                List<List<LqDXFItem>> dxfChilds = new ArrayList<List<LqDXFItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    strings = treeMap.get(key);
                                    dxfItems = new ArrayList<LqDXFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7].toString();
                                        // Mode 2 reads character 2 of field 7.
                                        if (!stateNum.substring(2, 3).equals("1")) {
                                            isExist = false;
                                            dxfItemNew = new LqDXFItem(
                                                    strings.get(z), false, false,
                                                    new LinkedList<String>(),
                                                    new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST
                                                    .size(); j++) {
                                                dxfItemExist = Utils.LQ_DXF_ITEM_LIST
                                                        .get(j);
                                                if (dxfItemNew.getStrings()[1]
                                                        .equals(dxfItemExist
                                                                .getStrings()[1])) {
                                                    isExist = true;
                                                    funnelAddDxfItem(dxfItems, dxfItemExist);
                                                }
                                            }
                                            if (!isExist) {
                                                funnelAddDxfItem(dxfItems, dxfItemNew);
                                            }
                                        }
                                    }
                                    if (dxfItems.size() > 0) {
                                        dxfChilds.add(dxfItems);
                                        dataGroup.add(key);
                                    }
                                }

                                if (dataGroup.size() < 1) {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break;
                                }
                                Collections.sort(dataGroup);
                                dxfAdapter = new ExpandableLQDXFAdapter(
                                        LotteryJCLQActivity.this, dataGroup,
                                        dxfChilds, LotteryJCLQActivity.this);
                                listView.setAdapter(dxfAdapter);
                                textSession
                                        .setText("" + Utils.LQ_DXF_ITEM_LIST.size());
                                break;
                            case 3:
                                List<List<LqHHItem>> hhChilds = new ArrayList<List<LqHHItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    strings = treeMap.get(key);
                                    hhItems = new ArrayList<LqHHItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7].toString();
                                        // Mixed mode hides a match only when all four characters
                                        // of field 7 are "1"; for example, "1101" still shows it.
                                        if (!stateNum.equals("1111")) {
                                            isExist = false;
                                            hhItemNew = new LqHHItem(
                                                    strings.get(z),
                                                    new HashMap<String, String>(),
                                                    new HashMap<String, String>(),
                                                    new HashMap<String, String>(),
                                                    new HashMap<String, String>(),
                                                    new HashMap<String, Double>(),
                                                    new HashMap<String, Double>(), 0);
                                            for (int j = 0; j < Utils.LQ_HH_ITEM_LIST
                                                    .size(); j++) {
                                                hhItemExist = Utils.LQ_HH_ITEM_LIST
                                                        .get(j);
                                                if (hhItemNew.getCodes()[1]
                                                        .equals(hhItemExist
                                                                .getCodes()[1])) {
                                                    isExist = true;
                                                    funnelAddHhItem(hhItems, hhItemExist);
                                                }
                                            }
                                            if (!isExist) {
                                                // Only mixed mode adds to funnelNames while
                                                // building, and only for items that are not found in
                                                // the shared list.
                                                funnelNames.add(hhItemNew.getCodes()[2]);
                                                funnelAddHhItem(hhItems, hhItemNew);
                                            }
                                        }
                                    }
                                    if (hhItems.size() > 0) {
                                        hhChilds.add(hhItems);
                                        dataGroup.add(key);
                                    }
                                }
                                if (dataGroup.size() < 1) {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break;
                                }
                                Collections.sort(dataGroup);
                                hhAdapter = new ExpandableLQHHAdapter(ctxt,
                                        dataGroup, hhChilds,
                                        LotteryJCLQActivity.this);
                                listView.setAdapter(hhAdapter);
                                textSession
                                        .setText("" + Utils.LQ_HH_ITEM_LIST.size());
                                break;
                            case 4:
                                List<List<LqSFCItem>> sfcChilds = new ArrayList<List<LqSFCItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    strings = treeMap.get(key);
                                    sfcItems = new ArrayList<LqSFCItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7].toString();
                                        // Mode 4 reads character 3 of field 7.
                                        if (!stateNum.substring(3, 4).equals("1")) {
                                            isExist = false;
                                            sfcItemNew = new LqSFCItem(
                                                    strings.get(z),
                                                    new HashMap<>(),
                                                    0,
                                                    new HashMap<>());
                                            for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST
                                                    .size(); j++) {
                                                sfcItemExist = Utils.LQ_SFC_ITEM_LIST
                                                        .get(j);
                                                // Modes 3 and 4 match on getCodes()[1], while the
                                                // other modes use getStrings()[1].
                                                if (sfcItemNew.getCodes()[1]
                                                        .equals(sfcItemExist
                                                                .getCodes()[1])) {
                                                    isExist = true;
                                                    funnelAddSfcItem(sfcItems,
                                                            sfcItemExist);
                                                }
                                            }
                                            if (!isExist) {
                                                funnelAddSfcItem(sfcItems, sfcItemNew);
                                            }
                                        }
                                    }
                                    if (sfcItems.size() > 0) {
                                        sfcChilds.add(sfcItems);
                                        dataGroup.add(key);
                                    }
                                }
                                if (dataGroup.size() < 1) {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break;
                                }
                                Collections.sort(dataGroup);
                                sfcAdapter = new ExpandableLQSFCAdapter(ctxt,
                                        dataGroup, sfcChilds,
                                        LotteryJCLQActivity.this);
                                listView.setAdapter(sfcAdapter);
                                textSession
                                        .setText("" + Utils.LQ_SFC_ITEM_LIST.size());
                                break;
                        }
                        // Expands each group so the matches show without a tap; this is skipped
                        // when a branch has hidden the list.
                        if (listView.getVisibility() == View.VISIBLE) {
                            int groupCount = listView.getCount();
                            for (int j = 0; j < groupCount; j++) {
                                listView.expandGroup(j);
                            }
                        }
                    } else {
                        // An empty row map shows a toast and the no-data panel.
                        Toast.makeText(
                                ctxt,
                                ctxt.getResources().getString(
                                        R.string.app_no_data), Toast.LENGTH_SHORT)
                                .show();
                        includeNoData.setVisibility(View.VISIBLE);
                    }
                    // Closes the dialog in every case. A mode that found no groups breaks only out
                    // of the inner switch, so it still reaches this line.
                    stopProgressDialog();
                    break;
                case 6:
                    // Message 6 is sent when the service returned no rows, or when reading the
                    // term info in task threw.
                    stopProgressDialog();
                    Toast.makeText(
                            ctxt,
                            ctxt.getResources().getString(
                                    R.string.net_work_no_cool),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    // Message 21 is sent when runnable found no network.
                    stopProgressDialog();
                    Toast.makeText(
                            ctxt,
                            ctxt.getResources().getString(
                                    R.string.net_work_no_intents),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * A first back press, not a held repeat, clears the selections the same way as the title back
     * button before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearData();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the list adapters through NotifyTextViewSetChanged; sets the footer to the size of
     * the current pager's selection list. Any other pager value leaves it unchanged.
     */
    @Override
    public void onClickSetChangedText() {
        switch (pager) {
            case 0:
                textSession.setText("" + Utils.LQ_SF_ITEM_LIST.size());
                break;
            case 1:
                textSession.setText("" + Utils.LQ_RQSF_ITEM_LIST.size());
                break;
            case 2:
                textSession.setText("" + Utils.LQ_DXF_ITEM_LIST.size());
                break;
            case 3:
                textSession.setText("" + Utils.LQ_HH_ITEM_LIST.size());
                break;
            case 4:
                textSession.setText("" + Utils.LQ_SFC_ITEM_LIST.size());
                break;
        }
    }

    /**
     * Drops the adapters and empties the five shared selection lists. Null adapters tell onResume
     * that there is no list to rebuild, until the next message 3 creates one.
     */
    private void clearData() {
        dxfAdapter = null;
        rfsfAdapter = null;
        sfAdapter = null;
        hhAdapter = null;
        sfcAdapter = null;
        Utils.LQ_DXF_ITEM_LIST.clear();
        Utils.LQ_RQSF_ITEM_LIST.clear();
        Utils.LQ_SF_ITEM_LIST.clear();
        Utils.LQ_HH_ITEM_LIST.clear();
        Utils.LQ_SFC_ITEM_LIST.clear();
    }

    /**
     * Sets the title for modes 0 to 4; any other value leaves the current title in place.
     */
    private void setTitleText(int to) {
        switch (to) {
            case 0:
                textTitle.setText("竞彩篮球-胜负");
                break;
            case 1:
                textTitle.setText("竞彩篮球-让分胜负");
                break;
            case 2:
                textTitle.setText("竞彩篮球-大小分");
                break;
            case 3:
                textTitle.setText("竞彩篮球-混投");
                break;
            case 4:
                textTitle.setText("竞彩篮球-胜分差");
                break;
        }
    }

    /**
     * Checks the current mode's selections and opens its betting activity with pager, stopTime and
     * term as extras. flag starts true and turns false at the first selected match that has picks
     * without isOpenDanguan set; BettingUtils.minSelect(flag) then gives the smallest allowed
     * count. Too few matches, or more than MAX_SELECT_MATCH_JC, shows a toast and stops.
     */
    private void putData() {
        Intent intent;
        boolean flag;
        switch (pager) {
            case 0:
                List<LqSFItem> sfItems = Utils.LQ_SF_ITEM_LIST;
                flag = true;
                for (int i = 0; i < sfItems.size(); i++) {
                    LqSFItem sfItem = sfItems.get(i);
                    if (sfItem.getLists().size() > 0 && !sfItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (sfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(LotteryJCLQActivity.this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.select_over_prompt_jc),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sorts the shared list in place by the items' own ordering before the betting
                // activity starts.
                Collections.sort(Utils.LQ_SF_ITEM_LIST);
                intent = new Intent(this, BettingLQSFActivity.class);
                intent.putExtra("pager", pager);
                intent.putExtra("stoptime", stopTime);
                intent.putExtra("term", term);
                startActivity(intent);
                break;
            case 1:
                List<LqRQSFItem> rsfItems = Utils.LQ_RQSF_ITEM_LIST;
                flag = true;
                for (int i = 0; i < rsfItems.size(); i++) {
                    LqRQSFItem rsfItem = rsfItems.get(i);
                    if (rsfItem.getLists().size() > 0
                            && !rsfItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (rsfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(LotteryJCLQActivity.this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rsfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.select_over_prompt_jc),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(Utils.LQ_RQSF_ITEM_LIST);
                intent = new Intent(this, BettingLQRQActivity.class);
                intent.putExtra("pager", pager);
                intent.putExtra("stoptime", stopTime);
                intent.putExtra("term", term);
                startActivity(intent);
                break;
            case 2:
                List<LqDXFItem> dxfItems = Utils.LQ_DXF_ITEM_LIST;
                flag = true;
                for (int i = 0; i < dxfItems.size(); i++) {
                    LqDXFItem dxfItem = dxfItems.get(i);
                    if (dxfItem.getLists().size() > 0
                            && !dxfItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (dxfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(LotteryJCLQActivity.this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dxfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.select_over_prompt_jc),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(Utils.LQ_DXF_ITEM_LIST);
                intent = new Intent(this, BettingLQDXActivity.class);
                intent.putExtra("pager", pager);
                intent.putExtra("stoptime", stopTime);
                intent.putExtra("term", term);
                startActivity(intent);
                break;
            case 3:
                List<LqHHItem> hhItems = Utils.LQ_HH_ITEM_LIST;
                flag = true;
                for (int i = 0; i < hhItems.size(); i++) {
                    LqHHItem hhItem = hhItems.get(i);
                    HashMap<String, String> fmap = hhItem.getOdd_select();
                    HashMap<String, String> rmap = hhItem.getOdd_select_r();
                    HashMap<String, String> dmap = hhItem.getOdd_select_dxf();
                    HashMap<String, String> smap = hhItem.getOdd_select_sfc();
                    // A mixed item clears flag when any of its four pick maps has entries while
                    // the matching isOpenDanguan_* flag is off.
                    if ((fmap.size() > 0 && !hhItem.isOpenDanguan_frf())
                            || (rmap.size() > 0 && !hhItem.isOpenDanguan_rf())
                            || (dmap.size() > 0 && !hhItem.isOpenDanguan_dxf())
                            || (smap.size() > 0 && !hhItem.isOpenDanguan_sfc())) {
                        flag = false;
                        break;
                    }
                }
                if (hhItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(LotteryJCLQActivity.this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hhItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.select_over_prompt_jc),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(Utils.LQ_HH_ITEM_LIST);
                intent = new Intent(this, BettingLQHHActivity.class);
                intent.putExtra("pager", pager);
                intent.putExtra("stoptime", stopTime);
                intent.putExtra("term", term);
                startActivity(intent);
                break;
            case 4:
                List<LqSFCItem> sfcItems = Utils.LQ_SFC_ITEM_LIST;
                flag = true;
                for (int i = 0; i < sfcItems.size(); i++) {
                    LqSFCItem sfcItem = sfcItems.get(i);
                    // Mode 4 checks getOdd_select_sfc instead of getLists.
                    if (sfcItem.getOdd_select_sfc().size() > 0
                            && !sfcItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (sfcItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(LotteryJCLQActivity.this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sfcItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.select_over_prompt_jc),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(Utils.LQ_SFC_ITEM_LIST);
                intent = new Intent(this, BettingLQSFCActivity.class);
                intent.putExtra("pager", pager);
                intent.putExtra("stoptime", stopTime);
                intent.putExtra("term", term);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles clicks on the three grids: play mode in pw, and league ticks and shortcuts in
     * pwFunnel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.gridview:
                // A mode change drops the filter and the selections. The reload is only queued, so
                // clearData below still runs before message 3 rebuilds the list.
                situation = 0;
                funnelDataMap.clear();
                lx.clear();
                TextView txt = (TextView) view
                        .findViewById(R.id.txt_hemai_popuwindow);
                lx.add(txt.getTag().toString());
                // The tag is parsed as the new pager, so tag "2" switches to mode 2; a tag that is
                // not numeric throws NumberFormatException.
                pager = Integer.parseInt(txt.getTag().toString());
                handler.sendEmptyMessage(1);
                pAdapter.notifyDataSetChanged();
                textSession.setText("0");
                setTitleText(pager);
                clearData();
                initFunnelPw();
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                break;
            case R.id.gridview_funnel:
                TextView tv = (TextView) view
                        .findViewById(R.id.txt_funnel_popuwindow);
                // Toggles the tick for this grid position; the stored value is the name shown in
                // the cell.
                if (funnelDataMap.containsKey(position + "")) {
                    funnelDataMap.remove(position + "");
                } else {
                    funnelDataMap.put(position + "", tv.getText().toString());
                }
                fAdapter.notifyDataSetChanged();
                break;
            case R.id.gridview_shortcut:
                // Shortcut positions map to situation by adding one: position 0 is FUNNEL_ALL and
                // position 1 is FUNNEL_NBA.
                situation = position + 1;
                shortcutSelect.clear();
                TextView tvShortcut = (TextView) view
                        .findViewById(R.id.txt_funnel_popuwindow);
                shortcutSelect.add(tvShortcut.getTag().toString());
                fsAdapter.notifyDataSetChanged();
                switch (situation) {
                    case FUNNEL_ALL:
                        // Resets the ticks, then closes and re-shows the popup so it appears with
                        // the new grid content and size.
                        initFunnelPw();
                        pwFunnel.dismiss();
                        pwFunnel.showAsDropDown(textTitle);
                        viewMaskLayer.setVisibility(View.VISIBLE);
                        break;
                    case FUNNEL_NBA:
                        // The NBA shortcut needs no ticks, so the league grid is emptied and the
                        // popup shrinks to its content.
                        funnelDataMap.clear();
                        fAdapter = new FunnelBDPWAdapter(this,
                                new ArrayList<String>(), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                        setFunnelPwHeight(0);
                        pwFunnel.update();
                        pwFunnel.dismiss();
                        pwFunnel.showAsDropDown(textTitle);
                        viewMaskLayer.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    /**
     * Fetches the term info off the main thread; as an AsyncTask it can execute only once, which
     * onCreate does. A failed fetch returns null, and term and stopTime then stay empty.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

        @Override
        protected PhoneTermInfo doInBackground(Void... arg0) {
            PhoneTermInfo info = null;
            try {
                info = new PublicService().phoneTermInfo(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            // A null result changes nothing; an exception while reading the result posts message
            // 6, which closes the dialog and shows the network toast.
            if (result != null) {
                try {
                    term = result.getTermNo();
                    stopTime = result.getStopSaleTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }
    };

    /**
     * Rebuilds the list from the cached rows when the screen returns, so it reflects the current
     * shared selection lists. It posts only when the adapter for the current pager exists, so the
     * first onResume after onCreate, or one after clearData, posts nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Message msg;
        switch (pager) {
            case 0:
                if (sfAdapter != null) {
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 1:
                if (rfsfAdapter != null) {
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 2:
                if (dxfAdapter != null) {
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 3:
                if (hhAdapter != null) {
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 4:
                if (sfcAdapter != null) {
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

}
