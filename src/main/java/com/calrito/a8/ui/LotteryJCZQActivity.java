/*
 * Shows the football match list for one chosen play type, lets the user narrow it with a funnel
 * popup, and sends the selection on to a betting screen. A background thread fetches match rows
 * once, groups them into a cached map and posts it to the UI handler. The handler turns each row
 * into a play-specific item, filters it by the current funnel state, and shows the grouped items
 * in an expandable list. Selected items live in shared static lists in Utils, so the list, the
 * footer counter, putData and clearData all work on that same state. Any change of play type,
 * funnel choice or return to the screen just posts the cached map again and rebuilds the list.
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
import android.text.Html;
import android.text.TextUtils;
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
import com.calrito.a8.adapter.ExpandableZQBQCAdapter;
import com.calrito.a8.adapter.ExpandableZQCBFAdapter;
import com.calrito.a8.adapter.ExpandableZQHEAdapter;
import com.calrito.a8.adapter.ExpandableZQHGAdapter;
import com.calrito.a8.adapter.ExpandableZQHHAdapter;
import com.calrito.a8.adapter.ExpandableZQJQSAdapter;
import com.calrito.a8.adapter.FunnelBDPWAdapter;
import com.calrito.a8.adapter.FunnelShortcutArrayAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneTermInfo;
import com.calrito.a8.entity.ZqBQCItem;
import com.calrito.a8.entity.ZqCBFItem;
import com.calrito.a8.entity.ZqHEItem;
import com.calrito.a8.entity.ZqHGItem;
import com.calrito.a8.entity.ZqHHItem;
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
 * 竞彩足球
 */
public class LotteryJCZQActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, NotifyTextViewSetChanged {
    /**
     * Passed to service.ajaxTermForPhone as the query type for match rows.
     */
    public static final String type = "jczq";
    /**
     * The four FUNNEL_ values equal the shortcut grid position plus one, which is how onItemClick
     * sets situation from a tapped shortcut.
     */
    public static final int FUNNEL_ALL = 1;
    public static final int FUNNEL_SINGLE = 2;
    public static final int FUNNEL_FIVE = 3;
    public static final int FUNNEL_POPRACE = 4;
    /**
     * Title-bar button that opens or closes the funnel popup.
     */
    private ImageButton ibFunnel;
    // 遮罩层
    private View viewMaskLayer;
    private ImageView imgBack;// 返回
    private TextView imgClear;// 清除
    private TextView imgConfirm;// 确定
    private TextView textTitle;
    // 清空、确认、取消按钮
    private Button btnClearAll;
    private Button btnCancel;
    private Button btnConfirm;
    private View includeNoData;
    private View includeNoNetwork;
    private TextView textSession;
    private ExpandableZQHGAdapter spfAdapter;
    private ExpandableZQHHAdapter hhAdapter;
    private ExpandableZQHEAdapter txoAdapter;
    private ExpandableZQJQSAdapter jqsAdapter;
    private ExpandableZQCBFAdapter bfAdapter;
    private ExpandableZQBQCAdapter bqcAdapter;
    private PublicGridView gridview;
    // 漏斗、栏目快捷选择列表
    private PublicGridView gridviewFunnel;
    private MGridViewNoScroll gridviewShortcut;
    private PopupWindow pw;
    private PopupWindow pwFunnel;
    private PopupMenuImageView imgHelp;
    private HeMaiPopuWindowAdapter pAdapter;
    private FunnelBDPWAdapter fAdapter;
    private FunnelShortcutArrayAdapter fsAdapter;
    private Drawable drawablePopClose;
    private Drawable drawablePopOpen;
    private MyExpandedListView listView;
    // 当前选中的玩法
    private List<String> lx = new LinkedList<String>();
    /**
     * Used only on the fetch thread, inside runnable.
     */
    private IPublicService service = new PublicService();
    /**
     * Play index from 0 to 5, matching the cases of the handler, putData, onResume and
     * onClickSetChangedText; it is read from the "type" extra and changed by the play-type grid.
     */
    public int pager = 1;// 默认是混投
    /**
     * Rows cached by group key after the first fetch; later fetches reuse it instead of calling
     * the service again, and it is written from the fetch thread and read on the UI thread.
     */
    private HashMap<String, List<String[]>> dataMap;
    private CustomProgressLoad load;
    /**
     * Title index from the "to" extra; -1 means none was passed, so the title falls back to index
     * 1.
     */
    private int to = -1;
    // 漏斗所有赛事名称，以及出现在五大联赛中的赛事名称
    private Set<String> funnelNames;
    /**
     * Subset of funnelNames that also appear in funnelFLNames; it is the name list the funnel
     * shows when situation is FUNNEL_FIVE.
     */
    private Set<String> funnelFLNamesSet;
    // 漏斗五大联赛
    private String[] funnelFLNames;
    // 漏斗选中的赛事名称
    private Map<String, String> funnelDataMap;
    // FUNNEL_POPRACE 过滤用的名称
    private String[] funnelPRNames;
    // 默认快捷选择列表选择变量
    private List<String> shortcutSelect = new LinkedList<String>();
    /**
     * Loaded from a string array, one name per shortcut column; the entry at index
     * Math.max(situation, FUNNEL_ALL) - 1 is the highlighted one after a reset.
     */
    private String[] shortcutNames;
    // 漏斗情况：默认0，全部比赛FUNNEL_ALL，单关FUNNEL_SINGLE，五大联赛FUNNEL_FIVE，FUNNEL_POPRACE
    private int situation = 0;
    /**
     * Set each time message 1 starts a fetch, so the progress dialog's dismiss listener can
     * interrupt the latest one.
     */
    private Thread thread;

    /**
     * Runs on the worker thread that message 1 starts, and its result always goes back through the
     * handler as message 3, 6 or 21.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Any failure here, such as a short row making substring or an index throw, is
            // reported as message 6 instead of crashing the thread.
            try {
                if (Utils.netWork(ctxt)) {// 如果有网络
                    // Both name sets are rebuilt from scratch on each run, so names from an
                    // earlier fetch do not linger.
                    funnelNames.clear();
                    funnelFLNamesSet.clear();
                    Message msg = handler.obtainMessage();
                    // The service is called only while no map is cached; after that, each run
                    // rebuilds the funnel names from the cached rows.
                    if (Check.isNull(dataMap)) {
                        // Each returned row is a String[] whose column 2 is used as the funnel
                        // name and whose columns 0, 8, 18 and 19 are read by the grouping and
                        // filter code.
                        List<String[]> obj = service.ajaxTermForPhone(type, null, null);
                        if (!Check.isNull(obj)) {
                            HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
                            for (String[] list : obj) {
                                // Group key is the first 8 chars of column 18 followed by chars 4
                                // and 5 of column 0; e.g. "ABCDEFGHxx" and "0000MNzz" give
                                // "ABCDEFGHMN", and rows with equal keys share one list.
                                String date = list[18].substring(0, 8) + list[0].substring(4, 6);
                                if (map.containsKey(date)) {
                                    List<String[]> b = map.get(date);
                                    b.add(list);
                                    map.put(date, b);
                                } else {
                                    List<String[]> b = new ArrayList<String[]>();
                                    b.add(list);
                                    map.put(date, b);
                                }

                                // 设置漏斗名称
                                funnelNames.add(list[2]);
                                // A name enters funnelFLNamesSet only on an exact, case-sensitive
                                // match with one of the names in funnelFLNames.
                                for (int i = 0; i < funnelFLNames.length; i++) {
                                    if (funnelFLNames[i].equals(list[2])) {
                                        funnelFLNamesSet.add(list[2]);
                                    }
                                }
                            }
                            // The same map is cached in dataMap and sent to the handler, so later
                            // redraws can repost dataMap without fetching again.
                            msg.obj = map;
                            dataMap = map;
                            msg.what = 3;
                        } else {
                            // A null or empty result from the service is reported with the same
                            // code as an exception.
                            msg.what = 6;
                        }
                    } else {
                        // Only the name sets need rebuilding on this path, because the cached map
                        // itself is unchanged.
                        Iterator<Entry<String, List<String[]>>> it = dataMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Entry<String, List<String[]>> entry = it.next();
                            for (String[] list : entry.getValue()) {
                                // 设置漏斗名称
                                funnelNames.add(list[2]);
                                for (int i = 0; i < funnelFLNames.length; i++) {
                                    if (funnelFLNames[i].equals(list[2])) {
                                        funnelFLNamesSet.add(list[2]);
                                    }
                                }

                            }
                        }
                        msg.obj = dataMap;
                        msg.what = 3;
                    }
                    handler.sendMessage(msg);
                } else {// 如果无网络
                    // Message 21 means the device had no network when the fetch began.
                    handler.sendEmptyMessage(21);
                }
            } catch (Exception e) {
                // The message is sent before logging, so the progress dialog closes even if
                // tracing the error is slow.
                handler.sendEmptyMessage(6);
                Log.trace(e);
            }
        }
    };
    /**
     * Main-thread handler that runs every UI step of the load: message 1 starts a fetch, 3
     * rebuilds the list from a map in msg.obj, 6 and 21 close the progress dialog and show an
     * error toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 3 comes both from the fetch thread and from UI code (funnel confirm and
        // onResume), so it must tolerate being run many times with the same map.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Breaking to this label leaves the outer switch at once, so the group-expansion loop
            // after it is skipped for that message.
            handle: switch (msg.what) {
                // A new thread is started on each message 1, even if an earlier fetch is still
                // running.
                case 1:
                    startProgressDialog();
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                // The list is rebuilt from msg.obj on each message 3, so the funnel state, pager
                // and Utils selection lists at that moment decide what is shown.
                case 3:
                    stopProgressDialog();
                    @SuppressWarnings("unchecked")
                    HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
                    // Copying into a TreeMap makes keys iterate in ascending string order, so
                    // groups come out ordered by their key.
                    TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
                    Iterator<String> iterator = treeMap.keySet().iterator();
                    List<String> groups = new ArrayList<String>();
                    // An empty map skips the play switch and ends in the no-data branch below.
                    if (treeMap.size() > 0) {
                        com.litesuits.android.log.Log.i("treeMap.size()>0", Integer.valueOf(treeMap.size()));
                        listView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        includeNoNetwork.setVisibility(View.GONE);

                        // Each case builds one group per key and one child list per group, keeping
                        // a key only when at least one of its rows passes both the row check and
                        // the funnel filter.
                        switch (pager) {
                            // Case 0 builds ZqHGItem children and keeps a row unless column 8 has
                            // '1' at both position 0 and position 4; column 8 must be at least 5
                            // chars long.
                            case 0:// 胜平负
                                List<List<ZqHGItem>> hgchilds = new ArrayList<List<ZqHGItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    List<String[]> strings = treeMap.get(key);
                                    List<ZqHGItem> hgItems = new ArrayList<ZqHGItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        // For example, "10001" is skipped, while "10000" and
                                        // "00001" are kept.
                                        if ((!strings.get(z)[8].substring(4, 5).equals("1")
                                                || !strings.get(z)[8].substring(0, 1).equals("1"))) {
                                            boolean isItems = false;
                                            // A fresh, unselected item is made for each row; it is
                                            // shown only if no selected item in Utils has the same
                                            // codes[1].
                                            ZqHGItem item = new ZqHGItem(strings.get(z), false, false,
                                                    false, false, false, false,
                                                    new HashMap<String, Double>(),
                                                    new HashMap<String, Double>(),
                                                    new HashMap<String, Double>(), 0);
                                            // If a selected item matches, that instance goes into
                                            // the list instead, so choices the user already made
                                            // stay shown after a redraw.
                                            for (int j = 0; j < Utils.ZQ_HG_ITEM_LIST.size(); j++) {
                                                ZqHGItem items = Utils.ZQ_HG_ITEM_LIST.get(j);
                                                if (item.getCodes()[1].equals(items.getCodes()[1])) {
                                                    isItems = true;
                                                    funnelAddSpfItem(hgItems, items);
                                                }
                                            }
                                            // Both paths pass through funnelAddSpfItem, so the
                                            // funnel can still drop the item.
                                            if (isItems == false) {
                                                funnelAddSpfItem(hgItems, item);
                                            }
                                        }
                                    }
                                    // A key with no surviving items yields no group, keeping
                                    // groups and hgchilds the same length and in the same order.
                                    if (hgItems.size() > 0) {
                                        hgchilds.add(hgItems);
                                        groups.add(key);
                                    }
                                }
                                // With every group filtered out, the list is hidden and the
                                // labelled break skips the expansion step.
                                if (groups.size() < 1) {// 漏斗后没有数据情况
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break handle;
                                }
                                // The keys already arrive sorted from the TreeMap, so this sort
                                // keeps the order that hgchilds was filled in.
                                Collections.sort(groups);
                                spfAdapter = new ExpandableZQHGAdapter(LotteryJCZQActivity.this,
                                        groups, hgchilds, LotteryJCZQActivity.this);
                                listView.setAdapter(spfAdapter);
                                // The footer shows how many matches are selected, not how many are
                                // listed.
                                textSession.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");
                                break;
                            // Case 1 builds ZqHHItem children and skips only rows whose column 8
                            // is exactly "11111".
                            case 1:// 混合
                                List<List<ZqHHItem>> hhChilds = new ArrayList<List<ZqHHItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    List<String[]> strings = treeMap.get(key);
                                    List<ZqHHItem> hhItems = new ArrayList<ZqHHItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        if ((!strings.get(z)[8].equals("11111"))) {
                                            boolean isItems = false;
                                            ZqHHItem item = new ZqHHItem(strings.get(z),
                                                    new HashMap<String, String>(), new HashMap<String, String>(),
                                                    new HashSet<String>(), new HashMap<String, String>(),
                                                    new HashMap<String, String>(), 0, new HashMap<String, Double>());
                                            // A selected item with the same codes[1] is reused so
                                            // its choices survive the rebuild.
                                            for (int j = 0; j < Utils.ZQ_HH_ITEM_LIST.size(); j++) {
                                                ZqHHItem items = Utils.ZQ_HH_ITEM_LIST.get(j);
                                                if (item.getCodes()[1].equals(items.getCodes()[1])) {
                                                    // A selected item whose codes[2] is empty takes the
                                                    // freshly fetched row, so its funnel name is set
                                                    // before funnelAddHhItem compares it.
                                                    if (TextUtils.isEmpty(items.getCodes()[2])) {
                                                        items.setCodes(item.getCodes());
                                                    }
                                                    isItems = true;
                                                    funnelAddHhItem(hhItems, items);
                                                }
                                            }
                                            if (isItems == false) {
                                                funnelAddHhItem(hhItems, item);
                                            }
                                        }
                                    }
                                    if (hhItems.size() > 0) {
                                        hhChilds.add(hhItems);
                                        groups.add(key);
                                    }
                                }
                                if (groups.size() < 1) {// 漏斗后没有数据情况
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break handle;
                                }
                                Collections.sort(groups);
                                hhAdapter = new ExpandableZQHHAdapter(LotteryJCZQActivity.this,
                                        groups, hhChilds, LotteryJCZQActivity.this);
                                listView.setAdapter(hhAdapter);
                                textSession.setText(Utils.ZQ_HH_ITEM_LIST.size() + "");
                                break;
                            case 2:// 2串1
                                // The 2-choose-1 list is built only when no txoAdapter exists;
                                // otherwise the old adapter is set again, and clearData is what
                                // forces a rebuild.
                                if (Check.isNull(txoAdapter)) {
                                    List<List<ZqHEItem>> txochilds = new ArrayList<List<ZqHEItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<ZqHEItem> txoItems = new ArrayList<ZqHEItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            // A row is kept only if column 8 has no '1' at
                                            // position 0 and none at position 4, a stricter check
                                            // than case 0.
                                            if ((!strings.get(z)[8].substring(0, 1).equals("1")
                                                    && !strings.get(z)[8].substring(4, 5).equals("1"))) {
                                                boolean isItems = false;
                                                ZqHEItem item = new ZqHEItem(strings.get(z), false,
                                                        false, new ArrayList<>(), new ArrayList<>(),
                                                        new HashMap<>());
                                                // Items here go straight into the list without a
                                                // funnel filter, and an empty result still gets an
                                                // adapter instead of the no-data view.
                                                for (int j = 0; j < Utils.ZQ_HE_ITEM_LIST.size(); j++) {
                                                    ZqHEItem items = Utils.ZQ_HE_ITEM_LIST.get(j);
                                                    if (item.getCodes()[1].equals(items.getCodes()[1])) {
                                                        isItems = true;
                                                        txoItems.add(items);
                                                    }
                                                }
                                                if (isItems == false) {
                                                    txoItems.add(item);
                                                }
                                            }
                                        }
                                        if (txoItems.size() > 0) {
                                            txochilds.add(txoItems);
                                            groups.add(key);
                                        }
                                    }
                                    // groups is filled only inside this block, so it stays empty
                                    // when the old adapter is reused.
                                    Collections.sort(groups);
                                    txoAdapter = new ExpandableZQHEAdapter(
                                            LotteryJCZQActivity.this, groups, txochilds,
                                            LotteryJCZQActivity.this);
                                }
                                // Reusing txoAdapter keeps its groups and items as they were when
                                // it was built.
                                listView.setAdapter(txoAdapter);
                                textSession.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
                                break;
                            case 3:// 半全场
                                List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    List<String[]> strings = treeMap.get(key);
                                    List<ZqBQCItem> bqcItems = new ArrayList<ZqBQCItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[8];
                                        // Case 3 keeps a row unless column 8 has '1' at position
                                        // 3; cases 4 and 5 do the same with positions 2 and 1.
                                        if (!stateNum.substring(3, 4).equals("1")) {
                                            boolean isItems = false;
                                            // term comes from the AsyncTask, so it is still "" if
                                            // this runs before that task finishes or if the task
                                            // failed.
                                            ZqBQCItem item = new ZqBQCItem(strings.get(z), term, false, false,
                                                    false, false, false, false, false, false, false, new LinkedList<>(),
                                                    new LinkedList<>(), new HashMap<>());
                                            for (int j = 0; j < Utils.ZQ_BQC_ITEM_LIST.size(); j++) {
                                                ZqBQCItem items = Utils.ZQ_BQC_ITEM_LIST.get(j);
                                                if (item.getCodes()[1].equals(items.getCodes()[1])) {
                                                    isItems = true;
                                                    funnelAddBqcItem(bqcItems, items);
                                                }
                                            }
                                            if (isItems == false) {
                                                funnelAddBqcItem(bqcItems, item);
                                            }
                                        }
                                    }
                                    if (bqcItems.size() > 0) {
                                        bqcchilds.add(bqcItems);
                                        groups.add(key);
                                    }
                                }
                                if (groups.size() < 1) {// 漏斗后没有数据情况
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break handle;
                                }
                                Collections.sort(groups);
                                bqcAdapter = new ExpandableZQBQCAdapter(LotteryJCZQActivity.this,
                                        groups, bqcchilds, LotteryJCZQActivity.this);
                                listView.setAdapter(bqcAdapter);
                                textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
                                break;
                            case 4:// 比分
                                List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    List<String[]> strings = treeMap.get(key);
                                    List<ZqCBFItem> cbfItems = new ArrayList<ZqCBFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[8];
                                        // Position 2 of column 8 gates the score play, e.g.
                                        // "00100" is skipped and "00010" is kept.
                                        if (!stateNum.substring(2, 3).equals("1")) {
                                            boolean isItems = false;
                                            ZqCBFItem item = new ZqCBFItem(strings.get(z),
                                                    new ArrayList<>(), new HashMap<>());
                                            for (int j = 0; j < Utils.ZQ_CBF_ITEM_LIST.size(); j++) {
                                                ZqCBFItem items = Utils.ZQ_CBF_ITEM_LIST.get(j);
                                                if (item.getStrings()[1].equals(items.getStrings()[1])) {
                                                    isItems = true;
                                                    funnelAddCbfItem(cbfItems, items);
                                                }
                                            }
                                            if (isItems == false) {
                                                funnelAddCbfItem(cbfItems, item);
                                            }
                                        }
                                    }
                                    if (cbfItems.size() > 0) {
                                        bfchilds.add(cbfItems);
                                        groups.add(key);
                                    }
                                }
                                if (groups.size() < 1) {// 漏斗后没有数据情况
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break handle;
                                }
                                Collections.sort(groups);
                                bfAdapter = new ExpandableZQCBFAdapter(LotteryJCZQActivity.this,
                                        groups, bfchilds, LotteryJCZQActivity.this);
                                listView.setAdapter(bfAdapter);
                                textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");
                                break;
                            case 5:// 进球数
                                List<List<ZqJQSItem>> jqschilds = new ArrayList<List<ZqJQSItem>>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    List<String[]> strings = treeMap.get(key);
                                    List<ZqJQSItem> jqsItems = new ArrayList<ZqJQSItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[8];
                                        // Position 1 of column 8 gates the total-goals play, e.g.
                                        // "01000" is skipped.
                                        if (!stateNum.substring(1, 2).equals("1")) {
                                            boolean isItems = false;
                                            ZqJQSItem item = new ZqJQSItem(strings.get(z), term, false, false, false, false,
                                                    false, false, false, false, new LinkedList<String>(),
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.ZQ_JQS_ITEM_LIST.size(); j++) {
                                                ZqJQSItem items = Utils.ZQ_JQS_ITEM_LIST.get(j);
                                                if (item.getStrings()[1].equals(items.getStrings()[1])) {
                                                    isItems = true;
                                                    funnelAddJqsItem(jqsItems, items);
                                                }
                                            }
                                            if (isItems == false) {
                                                funnelAddJqsItem(jqsItems, item);
                                            }
                                        }
                                    }
                                    if (jqsItems.size() > 0) {
                                        jqschilds.add(jqsItems);
                                        groups.add(key);
                                    }
                                }
                                if (groups.size() < 1) {// 漏斗后没有数据情况
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                    break handle;
                                }
                                Collections.sort(groups);
                                jqsAdapter = new ExpandableZQJQSAdapter(LotteryJCZQActivity.this,
                                        groups, jqschilds, LotteryJCZQActivity.this);
                                listView.setAdapter(jqsAdapter);
                                textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
                                break;
                        }

                        // 是否展开数据
                        if (listView.getVisibility() == View.VISIBLE) {
                            // The count is read once before expanding, so expansions made inside
                            // the loop do not change its bound.
                            int groupCount = listView.getCount();
                            for (int j = 0; j < groupCount; j++) {
                                listView.expandGroup(j);
                            }
                        }
                    } else {// 没有数据
                        // Reached only when the map itself is empty, not when the funnel filtered
                        // everything out.
                        Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
                        includeNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                // Message 6 covers an empty service reply and any exception thrown during the
                // fetch.
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    break;
                // Message 21 is sent only when the network check fails at the start of a fetch.
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * term and stopTime stay "" until the AsyncTask sets them; they go into item constructors and
     * into each Intent that putData starts.
     */
    private String term = "";
    private String stopTime = "";
    /**
     * Runs once from onCreate, because an AsyncTask instance can be executed only one time.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

        @Override
        protected PhoneTermInfo doInBackground(
                Void... arg0) {
            PhoneTermInfo info = null;
            try {
                IPublicService p = new PublicService();
                // Any exception leaves info as null, which onPostExecute treats as no result and
                // so keeps the "" defaults.
                info = p.phoneTermInfo("jczq");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        // Runs on the main thread, so term and stopTime are written where the handler and putData
        // read them.
        protected void onPostExecute(PhoneTermInfo result) {
            if (result != null) {
                try {
                    term = result.getTermNo();
                    stopTime = result.getStopSaleTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctxt, e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Order matters: views must be bound before initView uses them, and initView creates
     * funnelNames before iniPopupWindow reads its size.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_jczq);
        // The term fetch runs alongside the match fetch; neither waits for the other.
        task.execute();
        findViewById();
        initView();
        // The fetch posted by initView runs only after onCreate returns, so the popups and
        // adapters exist before message 3 arrives.
        iniPopupWindow();
    }

    /**
     * Binds views and click listeners; the activity itself handles each click in onClick.
     */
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
        listView = (MyExpandedListView) findViewById(R.id.listview_jczq);
        listView.setGroupIndicator(null);
        // Sets only the starting no-network view; later fetches report a missing network with a
        // toast.
        if (!Utils.netWork(ctxt)) {
            includeNoNetwork.setVisibility(View.VISIBLE);
        } else {
            includeNoNetwork.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up funnel data, reads the launch extras and sends message 1 to start the first load.
     */
    protected void initView() {
        // 初始化帮助信息提示框
        imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/jcrq.html");
        // These collections must exist before any fetch runs, because runnable clears and fills
        // them.
        funnelNames = new HashSet<String>();
        funnelFLNamesSet = new HashSet<String>();
        funnelFLNames = getResources().getStringArray(R.array.funnel_five_name_list);
        funnelPRNames = getResources().getStringArray(R.array.funnel_poprace_list);
        funnelDataMap = new HashMap<String, String>();
        shortcutNames = getResources().getStringArray(R.array.funnel_jczq_shortcut_names);
        Intent intent = getIntent();
        textTitle.setText("竞彩足球-胜平负(让)");
        textSession.setText("0");
        // The "to" extra picks the title and highlighted play, while "type" below picks the list
        // built; the two are read separately and can differ.
        to = intent.getIntExtra("to", -1);
        pager = intent.getIntExtra("type", 1);
        // lx holds the highlighted play index as a string and is shared with pAdapter to mark the
        // chosen play.
        if (to != -1) {
            setTitleText(to);
            lx.add(to + "");
        } else {
            setTitleText(1);
            // 默认选中混投
            lx.add("1");
        }
        // Queued on the main looper, so the progress dialog and fetch start after onCreate
        // finishes.
        handler.sendEmptyMessage(1);
        // Bounds are set by hand because setCompoundDrawables, used to swap the title arrow, draws
        // nothing without them.
        drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
        drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),
                drawablePopClose.getMinimumHeight());
        drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
        drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),
                drawablePopOpen.getMinimumHeight());
    }

    /**
     * 按漏斗设置的名称显示
     * 
     * @param hgItems
     * @param item
     */
    private void funnelAddSpfItem(List<ZqHGItem> hgItems, ZqHGItem item) {
        // Adds item to hgItems when it passes the current funnel; situation 0 means no funnel was
        // confirmed, so every item passes.
        switch (situation) {
            case FUNNEL_ALL:
            case FUNNEL_FIVE:
                // An item is added once per chosen name equal to codes[2]; with no names chosen
                // nothing is added, which is why funnel confirm fills the map when it is empty.
                Iterator<Entry<String, String>> it = funnelDataMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    if (entry.getValue().equals(item.getCodes()[2])) {
                        hgItems.add(item);
                    }
                }
                break;
            case FUNNEL_SINGLE:
                // 判断是否开启单关
                if (item.getCodes()[19].charAt(0) == '0' || item.getCodes()[19].charAt(4) == '0') {
                    // The item passes if column 19 has '0' at position 0 or at position 4, e.g.
                    // "10000" passes and "11111" does not.
                    hgItems.add(item);
                }
                break;
            case FUNNEL_POPRACE:
                // Html.fromHtml strips markup so the plain team names in codes[3] and codes[4] can
                // be compared; break stops after the first hit so the item is added once.
                for (int k = 0; k < funnelPRNames.length; k++) {
                    if (Html.fromHtml(item.getCodes()[3]).toString().equals(funnelPRNames[k])
                            || Html.fromHtml(item.getCodes()[4]).toString().equals(funnelPRNames[k])) {
                        hgItems.add(item);
                        break;
                    }
                }
                break;
            default:
                // Reached for situation 0, the value used before any funnel is confirmed.
                hgItems.add(item);
                break;
        }
    }

    /**
     * 按漏斗设置的名称显示
     * 
     * @param hhItems
     * @param item
     */
    private void funnelAddHhItem(List<ZqHHItem> hhItems, ZqHHItem item) {
        // Same funnel rules as funnelAddSpfItem, applied to mixed-play items.
        switch (situation) {
            case FUNNEL_ALL:
            case FUNNEL_FIVE:
                // Depends on codes[2] being set, which the handler ensures for reused selected
                // items with an empty codes[2].
                Iterator<Entry<String, String>> it = funnelDataMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    if (entry.getValue().equals(item.getCodes()[2])) {
                        hhItems.add(item);
                    }
                }
                break;
            case FUNNEL_SINGLE:
                // 判断是否开启单关
                if (item.getCodes()[19].charAt(0) == '0' || item.getCodes()[19].charAt(4) == '0') {
                    hhItems.add(item);
                }
                break;
            case FUNNEL_POPRACE:
                // Matches if either team name, after markup is stripped, equals a name in
                // funnelPRNames.
                for (int k = 0; k < funnelPRNames.length; k++) {
                    if (Html.fromHtml(item.getCodes()[3]).toString().equals(funnelPRNames[k])
                            || Html.fromHtml(item.getCodes()[4]).toString().equals(funnelPRNames[k])) {
                        hhItems.add(item);
                        break;
                    }
                }
                break;
            default:
                // No funnel applied, so every item is kept.
                hhItems.add(item);
                break;
        }
    }

    /**
	 * 按漏斗设置的名称显示
	 */
    private void funnelAddBqcItem(List<ZqBQCItem> bqcItems, ZqBQCItem item) {
        // Same funnel rules as the other funnelAdd methods, except that the single-match check
        // compares column 19 and column 8 at position 3.
        switch (situation) {
            case FUNNEL_ALL:
            case FUNNEL_FIVE:
                // Adds once for each chosen name equal to codes[2].
                Iterator<Entry<String, String>> it = funnelDataMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    if (entry.getValue().equals(item.getCodes()[2])) {
                        bqcItems.add(item);
                    }
                }
                break;
            case FUNNEL_SINGLE:
                // The item passes when both columns hold the same char at position 3, e.g. column
                // 8 "00000" with column 19 "00000" passes, while column 19 "00100" still passes
                // since only position 3 counts.
                if (item.getCodes()[19].charAt(3) == item.getCodes()[8].charAt(3)) {
                    bqcItems.add(item);
                }
                break;
            case FUNNEL_POPRACE:
                // Stops at the first funnelPRNames entry that matches either team name.
                for (int k = 0; k < funnelPRNames.length; k++) {
                    if (Html.fromHtml(item.getCodes()[3]).toString().equals(funnelPRNames[k])
                            || Html.fromHtml(item.getCodes()[4]).toString().equals(funnelPRNames[k])) {
                        bqcItems.add(item);
                        break;
                    }
                }
                break;
            default:
                // Situation 0 keeps every item.
                bqcItems.add(item);
                break;
        }

    }

    /**
	 * 按漏斗设置的名称显示
	 */
    private void funnelAddCbfItem(List<ZqCBFItem> cbfItems, ZqCBFItem item) {
        // Score-play version of the funnel; it reads getStrings instead of getCodes, and position
        // 2 for the single-match check.
        switch (situation) {
            case FUNNEL_ALL:
            case FUNNEL_FIVE:
                Iterator<Entry<String, String>> it = funnelDataMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    // Adds once for each chosen name equal to getStrings()[2].
                    if (entry.getValue().equals(item.getStrings()[2])) {
                        cbfItems.add(item);
                    }
                }
                break;
            case FUNNEL_SINGLE:
                // The item passes when column 19 and column 8 hold the same char at position 2.
                if (item.getStrings()[19].charAt(2) == item.getStrings()[8].charAt(2)) {
                    cbfItems.add(item);
                }
                break;
            case FUNNEL_POPRACE:
                // A team-name match on either side keeps the item once.
                for (int k = 0; k < funnelPRNames.length; k++) {
                    if (Html.fromHtml(item.getStrings()[3]).toString().equals(funnelPRNames[k])
                            || Html.fromHtml(item.getStrings()[4]).toString().equals(funnelPRNames[k])) {
                        cbfItems.add(item);
                        break;
                    }
                }
                break;
            default:
                cbfItems.add(item);
                break;
        }
    }

    /**
     * 按漏斗设置的名称显示
     * 
     * @param jqsItems
     * @param item
     */
    private void funnelAddJqsItem(List<ZqJQSItem> jqsItems, ZqJQSItem item) {
        // Total-goals version of the funnel; the single-match check uses position 1 of columns 19
        // and 8.
        switch (situation) {
            case FUNNEL_ALL:
            case FUNNEL_FIVE:
                Iterator<Entry<String, String>> it = funnelDataMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    // Adds once for each chosen name equal to getStrings()[2].
                    if (entry.getValue().equals(item.getStrings()[2])) {
                        jqsItems.add(item);
                    }
                }
                break;
            case FUNNEL_SINGLE:
                // The item passes when column 19 and column 8 hold the same char at position 1.
                if (item.getStrings()[19].charAt(1) == item.getStrings()[8].charAt(1)) {
                    jqsItems.add(item);
                }
                break;
            case FUNNEL_POPRACE:
                // Either team name matching a funnelPRNames entry keeps the item once.
                for (int k = 0; k < funnelPRNames.length; k++) {
                    if (Html.fromHtml(item.getStrings()[3]).toString().equals(funnelPRNames[k])
                            || Html.fromHtml(item.getStrings()[4]).toString().equals(funnelPRNames[k])) {
                        jqsItems.add(item);
                        break;
                    }
                }
                break;
            default:
                jqsItems.add(item);
                break;
        }

    }

    /**
     * Handles clicks from the title bar, the footer and the funnel popup buttons, since all of
     * them register this activity as their listener.
     */
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Clearing drops all selections and adapters and then posts message 1, which rebuilds
            // the list from the cached map when one exists.
            case R.id.include_footer_clear:
                clearData();
                textSession.setText("0");
                handler.sendEmptyMessage(1);
                break;
            // putData checks the selection count and opens the betting screen.
            case R.id.include_footer_confirm:
                putData();
                break;
            // Selections are cleared before leaving so the shared Utils lists do not carry them
            // into the next visit.
            case R.id.include_title_back:
                clearData();
                finish();
                break;
            // Toggles the play-type popup; opening swaps in the open arrow, and the popup's
            // dismiss listener swaps it back and hides the mask.
            case R.id.include_title_context:
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
                    pw.showAsDropDown(textTitle);
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
            // Applies the funnel by posting the cached map as message 3, so the list is rebuilt
            // with the new situation and picks.
            case R.id.btn_confirm:// 漏斗确认
                // Confirming without ever choosing a shortcut counts as choosing all matches.
                if (situation == 0) {
                    situation = FUNNEL_ALL;
                }
                // 未选择任何赛事时默认全选
                if (situation == FUNNEL_ALL && funnelNames.size() > 0 && funnelDataMap.size() == 0) {
                    // Keys are "0", "1", ... in the set's iteration order, the same order
                    // setToList uses for the grid, so the keys line up with grid positions.
                    int i = 0;
                    Iterator<String> it = funnelNames.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        funnelDataMap.put(i + "", str);
                        i++;
                    }
                } else if (situation == FUNNEL_FIVE && funnelFLNamesSet.size() > 0
                        && funnelDataMap.size() == 0) {
                    // Same filling for the five-leagues set, so every listed league is kept when
                    // none were picked.
                    int i = 0;
                    Iterator<String> it = funnelFLNamesSet.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        funnelDataMap.put(i + "", str);
                        i++;
                    }
                }
                // With no cached map nothing is redrawn yet; the next fetch uses the new funnel
                // state.
                if (!Check.isNull(dataMap)) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            // Clears picked names but keeps situation, then rebuilds the name grid for ALL or FIVE
            // so no cell stays marked.
            case R.id.btn_clearAll:// 漏斗清空
                // An empty map makes the ALL and FIVE filters drop every item until confirm fills
                // it again.
                funnelDataMap.clear();
                shortcutSelect.clear();
                // Math.max maps situation 0 to index 0, so the first shortcut is highlighted when
                // none was chosen; e.g. FUNNEL_FIVE (3) gives index 2.
                shortcutSelect.add(shortcutNames[Math.max(situation, FUNNEL_ALL) - 1]);
                // 快捷选择
                fsAdapter.notifyDataSetChanged();
                // For SINGLE and POPRACE the name grid is left as it was.
                if (situation == 0 || situation == FUNNEL_ALL) {// 全部比赛
                    if (funnelNames.size() > 0) {
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                                setToList(funnelNames), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                    }
                } else if (situation == FUNNEL_FIVE) {
                    if (funnelFLNamesSet.size() > 0) {
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                                setToList(funnelFLNamesSet), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                    }
                }
                break;
            // Cancel resets the picks and the grid to all names but keeps situation, so a later
            // confirm uses the reset picks.
            case R.id.btn_cancel:// 漏斗取消
                // initFunnelPw clears funnelDataMap, which is what the grid adapters read for
                // their marks.
                initFunnelPw();
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            // Rebuilds the shortcut and name grids from the current state before toggling the
            // funnel popup.
            case R.id.include_title_funnel:
                // Until confirmed, the funnel shows all matches while situation stays 0, so
                // closing it without confirming applies no filter.
                // This replaces fsAdapter, so the notify below reaches the adapter that is
                // actually shown.
                setGridView(gridviewShortcut);
                // Situation 0 shows all names, like FUNNEL_ALL; for SINGLE and POPRACE the grid
                // from the shortcut click stays.
                if (situation == 0 || situation == FUNNEL_ALL) {
                    fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                            setToList(funnelNames), funnelDataMap);
                    gridviewFunnel.setAdapter(fAdapter);
                    setFunnelPwHeight(funnelNames.size());
                } else if (situation == FUNNEL_FIVE) {
                    // The popup height is still based on funnelNames, not on the shorter
                    // five-league set.
                    fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                            setToList(funnelFLNamesSet), funnelDataMap);
                    gridviewFunnel.setAdapter(fAdapter);
                    // More than 27 names caps the popup height; otherwise it wraps its content.
                    setFunnelPwHeight(funnelNames.size());
                }
                // Highlights the shortcut that matches situation, with 0 shown as the first one.
                shortcutSelect.clear();
                shortcutSelect.add(shortcutNames[Math.max(situation, FUNNEL_ALL) - 1]);
                // 快捷选择
                fsAdapter.notifyDataSetChanged();
                // 漏斗菜单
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
     * 将set值转成列表
     * 
     * @param set
     * @return
     */
    private List<String> setToList(Set<String> set) {
        // Copies in the set's iteration order; a null set gives an empty list, so adapters never
        // get null.
        List<String> list = new ArrayList<String>();
        // For a HashSet the order is unspecified but stays fixed while the set is unchanged, which
        // keeps grid positions stable between a click and a confirm.
        if (set != null) {
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
        }
        return list;
    }

    // 添加弹窗
    @SuppressLint("InlinedApi")
    private void iniPopupWindow() {
        // Builds both popups once; later code swaps only adapters and heights.
        LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 加载弹窗布局文件
        View layout = inflaterDl.inflate(R.layout.fragment_gg_popuwindow, null);
        // The funnel layout holds the shortcut grid, the name grid and the clear, cancel and
        // confirm buttons.
        View layoutFunnel = inflaterDl.inflate(R.layout.fragment_funnel_popuwindow, null);
        // 设置弹窗显示的布局，宽高
        pw = new PopupWindow(layout);
        pw.setFocusable(true);
        // width comes from the inherited screen width, so both popups span the screen.
        pw.setWidth(width);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        // 设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);
        // 设置弹出漏斗布局，宽高
        pwFunnel = new PopupWindow(layoutFunnel);
        // Focusable lets the popup take key and touch input, including back, which dismisses it.
        pwFunnel.setFocusable(true);
        pwFunnel.setWidth(width);
        // funnelNames is still empty here because no fetch has run, so the popup starts at
        // wrap-content height.
        setFunnelPwHeight(funnelNames.size());
        // 需要设置一下此参数，点击外边可消失
        pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        // 设置点击窗口外边窗口消失
        pwFunnel.setOutsideTouchable(true);

        // 设置弹窗布局
        gridview = (PublicGridView) layout.findViewById(R.id.gridview);
        // Each grid routes clicks to onItemClick, which tells them apart by view id.
        gridviewShortcut = (MGridViewNoScroll) layoutFunnel.findViewById(R.id.gridview_shortcut);
        gridviewFunnel = (PublicGridView) layoutFunnel.findViewById(R.id.gridview_funnel);
        btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
        btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
        btnClearAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // The play-type grid's clicks switch pager and reload the list.
        gridview.setOnItemClickListener(this);
        gridviewShortcut.setOnItemClickListener(this);
        gridviewFunnel.setOnItemClickListener(this);
        // 设置数据源
        String[] names = getResources().getStringArray(R.array.jczq_types_name_list);
        // names and types are parallel arrays; the adapter pairs them by index and gets lx to mark
        // the chosen play.
        String[] types = getResources().getStringArray(R.array.jczq_types_list);

        // pAdapter keeps the lx list, so clearing and refilling lx in onItemClick, then notifying,
        // moves the mark.
        pAdapter = new HeMaiPopuWindowAdapter(LotteryJCZQActivity.this, names, types, lx);
        gridview.setAdapter(pAdapter);
        // Measuring with unspecified specs gives the grid its natural size before the popup is
        // first shown.
        gridview.measure(0, 0);
        // 漏斗快捷选择
        setGridView(gridviewShortcut);
        // 漏斗球队列表
        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this, setToList(funnelNames),
                funnelDataMap);
        // Starts with an empty name list; the funnel button rebuilds it once names are known.
        gridviewFunnel.setAdapter(fAdapter);
        // Measured for the same reason as the play grid: so the popup can size itself before first
        // showing.
        gridviewFunnel.measure(0, 0);
        // 监听弹窗隐藏事件，关闭遮罩层
        pw.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
                viewMaskLayer.setVisibility(View.GONE);
            }
        });
        // Only the mask is hidden here; the funnel popup has no title arrow to restore.
        pwFunnel.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                viewMaskLayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置漏斗选择按钮
     * 
     * @param gridView
     */
    private void setGridView(GridView gridView) {
        // One column per shortcut name, so all shortcuts fit on a single row.
        int size = shortcutNames.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        // With MATCH_PARENT the width is -1, so for two or more names integer division gives 0,
        // and the columns take their width from STRETCH_COLUMN_WIDTH.
        int itemWidth = params.width / size;
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setNumColumns(size);
        // A new fsAdapter is made on each call, so callers that later notify fsAdapter reach the
        // one that is shown.
        fsAdapter = new FunnelShortcutArrayAdapter(LotteryJCZQActivity.this, shortcutNames,
                shortcutSelect);
        gridView.setAdapter(fsAdapter);
    }

    /**
     * 设置漏斗高度
     * 
     * @param nameNum
     */
    @SuppressLint("InlinedApi")
    private void setFunnelPwHeight(int nameNum) {
        // Caps the popup at five sevenths of the screen height when there are more than 27 names;
        // e.g. a height of 1400 gives 1000.
        if (nameNum > 27) {
            pwFunnel.setHeight(height * 5 / 7);
        } else {
            pwFunnel.setHeight(LayoutParams.WRAP_CONTENT);
        }
        // update applies the new height to a popup that is already showing.
        pwFunnel.update();
    }

    /**
     * 重置漏斗按钮
     */
    private void initFunnelPw() {
        // Resets the funnel to all names with nothing picked; situation is left unchanged.
        funnelDataMap.clear();
        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this, setToList(funnelNames),
                funnelDataMap);
        fAdapter.notifyDataSetChanged();
        gridviewFunnel.setAdapter(fAdapter);
        // Height follows the full name count, as in the all-matches view.
        setFunnelPwHeight(funnelNames.size());
        pwFunnel.update();
    }

    /**
     * Creates the dialog lazily, so one instance is reused until stopProgressDialog clears it.
     */
    private void startProgressDialog() {
        // stopProgressDialog sets load to null, so the next fetch builds a new dialog with its
        // listener attached.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);// 可以用“返回键”取消
            // 点击外部可取消
            load.setCanceledOnTouchOutside(true);
            // Dismissing the dialog, by back key, outside touch or stopProgressDialog, interrupts
            // the fetch thread if it is still running.
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // isAlive guards the case where the thread already finished before the dialog
                    // closed.
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                }
            });
        }
        load.show();
    }

    /**
     * Safe to call when no dialog exists, because of the null check.
     */
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Clearing the field makes startProgressDialog build a fresh dialog next time.
            load = null;
        }
    }

    /**
     * Back key: clear selections and close the dialog before finishing, so the shared lists are
     * empty for the next screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key-down, not to auto-repeats while the key
        // is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearData();
            stopProgressDialog();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback from the list adapters after a selection changes; it shows the size of the current
     * play's selection list.
     */
    @Override
    public void onClickSetChangedText() {
        // The pager case picks which shared Utils list is counted, matching the list the handler
        // built.
        switch (pager) {
            case 0:
                textSession.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");
                break;
            case 1:
                textSession.setText(Utils.ZQ_HH_ITEM_LIST.size() + "");
                break;
            case 2:
                textSession.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
                break;
            case 3:
                textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
                break;
            case 4:
                textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");
                break;
            case 5:
                textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
                break;
        }
    }

    /**
     * Checks the selection count for the current play and, if it is in range, sorts the shared
     * list and opens the betting screen with pager, stop time and term.
     */
    private void putData() {
        // 控制单关状态 true 单关可控 false 不可控
        boolean flag = true;
        // flag stays true only if no selected item has picks in a market whose single-match flag
        // is off, and BettingUtils.minSelect(flag) then gives the lower limit on match count.
        switch (pager) {
            case 0:// 胜平负
                // items is the shared Utils list itself, so the sort below reorders what the next
                // screen reads.
                List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
                // 如果选择范围中，混合了部分可控单关和全部不可控单关
                for (int i = 0; i < items.size(); i++) {
                    // The loop stops at the first item with a pick in a market that is not open
                    // for single-match betting.
                    ZqHGItem spfItem = items.get(i);
                    HashMap<String, Double> fmap = spfItem.getOdd_select_sp();
                    HashMap<String, Double> rmap = spfItem.getOdd_select_sp_r();
                    // Plain and handicap odds maps are checked against their own single-match
                    // flags.
                    if ((fmap.size() > 0 && !spfItem.isOpenDanguan_frq())
                            || (rmap.size() > 0 && !spfItem.isOpenDanguan_rq())) {
                        flag = false;
                        break;
                    }
                }
                // Too few matches shows a toast and nothing else.
                if (items.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    // MAX_SELECT_MATCH_JC caps the number of matches that can go on.
                    if (items.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The list is sorted before starting the betting screen, which reads the
                        // same static list.
                        Collections.sort(Utils.ZQ_HG_ITEM_LIST);// 排序
                        // The Intent carries only the play index, stop time and term; the
                        // selections travel through Utils.
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQSPFActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
            case 1:// 混合过关
                // Mixed play checks all five markets of each selected item for picks in a closed
                // single-match market.
                List<ZqHHItem> hhItems = Utils.ZQ_HH_ITEM_LIST;
                // 如果选择范围中，混合了部分可控单关和全部不可控单关
                for (int i = 0; i < hhItems.size(); i++) {
                    ZqHHItem hhItem = hhItems.get(i);
                    HashMap<String, String> fmap = hhItem.getOdd_select();
                    HashMap<String, String> rmap = hhItem.getOdd_select_r();
                    HashMap<String, String> jmap = hhItem.getOdd_select_jqs();
                    HashMap<String, String> bmap = hhItem.getOdd_select_bqc();
                    HashSet<String> cset = hhItem.getOdd_select_cbf();
                    // Any one market with picks but without single-match support forces the higher
                    // minimum.
                    if ((fmap.size() > 0 && !hhItem.isOpenDanguan_frq())
                            || (rmap.size() > 0 && !hhItem.isOpenDanguan_rq())
                            || (jmap.size() > 0 && !hhItem.isOpenDanguan_jqs())
                            || (bmap.size() > 0 && !hhItem.isOpenDanguan_bqc())
                            || (cset.size() > 0 && !hhItem.isOpenDanguan_cbf())) {
                        flag = false;
                        break;
                    }
                }
                if (hhItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    if (hhItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.ZQ_HH_ITEM_LIST);// 排序
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQHHActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
            case 2:// 2串1
                // The 2-choose-1 play always needs at least two matches; no single-match check is
                // done.
                if (Utils.ZQ_HE_ITEM_LIST.size() < 2) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.ZQ_HE_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.ZQ_HE_ITEM_LIST);// 排序
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQTXOActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
            case 3:// 半全场
                List<ZqBQCItem> bqcItems = Utils.ZQ_BQC_ITEM_LIST;
                // 如果选择范围中，混合了部分可控单关和全部不可控单关
                for (int i = 0; i < bqcItems.size(); i++) {
                    ZqBQCItem bqcItem = bqcItems.get(i);
                    // Half/full-time items count as closed for single-match when they have picks
                    // but isOpenDanguan is false.
                    if (bqcItem.getList().size() > 0 && !bqcItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (bqcItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    if (bqcItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.ZQ_BQC_ITEM_LIST);// 排序
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQBQCActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
            case 4:// 比分
                List<ZqCBFItem> cbfItems = Utils.ZQ_CBF_ITEM_LIST;
                // 如果选择范围中，混合了部分可控单关和全部不可控单关
                for (int i = 0; i < cbfItems.size(); i++) {
                    ZqCBFItem cbfItem = cbfItems.get(i);
                    // Score items use getBfStrings for their picks.
                    if (cbfItem.getBfStrings().size() > 0 && !cbfItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (cbfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    if (cbfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.ZQ_CBF_ITEM_LIST);// 排序
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQCBFActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
            case 5:// 进球数
                List<ZqJQSItem> jqsItems = Utils.ZQ_JQS_ITEM_LIST;
                // 如果选择范围中，混合了部分可控单关和全部不可控单关
                for (int i = 0; i < jqsItems.size(); i++) {
                    ZqJQSItem jqsItem = jqsItems.get(i);
                    // Total-goals items use getList for their picks.
                    if (jqsItem.getList().size() > 0 && !jqsItem.isOpenDanguan()) {
                        flag = false;
                        break;
                    }
                }
                if (jqsItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择1场单关或任意2场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    if (jqsItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.ZQ_JQS_ITEM_LIST);// 排序
                        Intent intent = new Intent(LotteryJCZQActivity.this,
                                BettingZQJQSActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 设置标题
     * 
     * @param to
     */
    private void setTitleText(int to) {
        // Sets the title text and the help page for a play index; an index outside 0 to 5 changes
        // neither.
        switch (to) {
            case 0:
                textTitle.setText("竞彩足球-胜平负(让)");
                // All plays share one help page except half/full-time, which uses its own.
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/jcrq.html");
                break;
            case 1:
                textTitle.setText("竞彩足球-混投");
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/jcrq.html");
                break;
            case 2:
                textTitle.setText("竞彩足球-2选1");
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/jcrq.html");
                break;
            case 3:
                textTitle.setText("竞彩足球-半全场");
                // Half/full-time points the help view at a different page from the other plays.
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/bqc.html");
                break;
            case 4:
                textTitle.setText("竞彩足球-比分");
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/jcrq.html");
                break;
            case 5:
                textTitle.setText("竞彩足球-总进球");
                imgHelp.setCode("http://mapi.lottery.example/help/introduce/jcrq.html");
                break;
        }
    }

    /**
     * Dropping every adapter makes the handler build a new one on the next message 3, and makes
     * onResume skip its redraw.
     */
    private void clearData() {
        // 清空集合
        spfAdapter = null;
        // txoAdapter must be null for case 2 of the handler to rebuild its groups.
        hhAdapter = null;
        txoAdapter = null;
        jqsAdapter = null;
        bfAdapter = null;
        bqcAdapter = null;
        // These are the static lists shared with the adapters and betting screens, so clearing
        // here empties the selections everywhere.
        Utils.ZQ_CBF_ITEM_LIST.clear();
        Utils.ZQ_BQC_ITEM_LIST.clear();
        Utils.ZQ_JQS_ITEM_LIST.clear();
        Utils.ZQ_HH_ITEM_LIST.clear();
        Utils.ZQ_HG_ITEM_LIST.clear();
        Utils.ZQ_HE_ITEM_LIST.clear();
        // The SPF and RSPF lists are not read on this screen but are cleared with the rest.
        Utils.ZQ_SPF_ITEM_LIST.clear();
        Utils.ZQ_RSPF_ITEM_LIST.clear();
    }

    /**
     * Handles the three popup grids: play type, funnel names and funnel shortcuts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Choosing a play drops the funnel and every selection, then reloads the list for the
            // new pager.
            case R.id.gridview:
                // Situation 0 means the new list is shown with no funnel until one is confirmed.
                situation = 0;
                funnelDataMap.clear();
                lx.clear();
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                // The tag holds the play index as text; it must parse as an int for the next line.
                lx.add(txt.getTag().toString());
                // pager is changed before the reload, so the handler builds the list for the new
                // play.
                pager = Integer.parseInt(txt.getTag().toString());
                pAdapter.notifyDataSetChanged();

                textSession.setText("0");
                // 设置标题
                setTitleText(pager);
                // 清空数据
                clearData();
                // Posted after clearData, so the rebuild starts with no adapters and empty
                // selections.
                handler.sendEmptyMessage(1);
                // 重置漏斗
                initFunnelPw();
                // 隐藏下拉菜单
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                break;
            // Tapping a name toggles it; the key is the grid position as text and the value is the
            // shown name, which the filters compare.
            case R.id.gridview_funnel:
                TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
                // A second tap on the same cell removes the pick.
                if (funnelDataMap.containsKey(position + "")) {
                    funnelDataMap.remove(position + "");
                } else {
                    // Only the value is used by the filters; the key only records which cell is
                    // marked.
                    funnelDataMap.put(position + "", tv.getText().toString());
                }
                fAdapter.notifyDataSetChanged();
                break;
            // Picks a funnel mode; the list is not filtered until confirm is pressed.
            case R.id.gridview_shortcut:
                // Positions 0 to 3 give FUNNEL_ALL, FUNNEL_SINGLE, FUNNEL_FIVE and FUNNEL_POPRACE.
                situation = position + 1;
                shortcutSelect.clear();
                TextView tvShortcut = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
                shortcutSelect.add(tvShortcut.getTag().toString());
                fsAdapter.notifyDataSetChanged();

                // Each case clears picks, loads the matching name grid, resizes, and reshows the
                // popup.
                switch (position) {
                    case 0:// 全部比赛
                        funnelDataMap.clear();
                        // All-matches mode lists every fetched name.
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                                setToList(funnelNames), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                        setFunnelPwHeight(funnelNames.size());
                        pwFunnel.update();
                        // Dismissing and showing again makes the popup take the new height at the
                        // same anchor.
                        pwFunnel.dismiss();
                        pwFunnel.showAsDropDown(textTitle);
                        viewMaskLayer.setVisibility(View.VISIBLE);
                        break;
                    // Single-match mode uses no names, so the grid is empty and the popup wraps
                    // its content.
                    case 1:// 单关
                        funnelDataMap.clear();
                        // An empty list leaves only the shortcut row and buttons visible.
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                                new ArrayList<String>(), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                        setFunnelPwHeight(0);
                        pwFunnel.update();
                        pwFunnel.dismiss();
                        pwFunnel.showAsDropDown(textTitle);
                        viewMaskLayer.setVisibility(View.VISIBLE);
                        break;
                    // Five-leagues mode lists only the names found in funnelFLNamesSet.
                    case 2:// 五大联赛
                        funnelDataMap.clear();
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
                                setToList(funnelFLNamesSet), funnelDataMap);
                        gridviewFunnel.setAdapter(fAdapter);
                        setFunnelPwHeight(funnelFLNamesSet.size());
                        pwFunnel.update();
                        pwFunnel.dismiss();
                        pwFunnel.showAsDropDown(textTitle);
                        viewMaskLayer.setVisibility(View.VISIBLE);
                        break;
                    // Popular-race mode matches team names from funnelPRNames, so no names are
                    // listed.
                    case 3:// FUNNEL_POPRACE
                        funnelDataMap.clear();
                        fAdapter = new FunnelBDPWAdapter(LotteryJCZQActivity.this,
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
     * On return to the screen, the list is rebuilt from the cached map if the current play already
     * has an adapter, so picks changed elsewhere in the shared lists show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate all adapters are null, so nothing is posted; the
        // first load comes from message 1.
        switch (pager) {
            case 0:
                // A non-null adapter means dataMap has loaded, since adapters are made only while
                // handling message 3.
                if (spfAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 1:
                if (hhAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 2:
                // For case 2 the handler sets the existing txoAdapter again instead of rebuilding
                // it.
                if (txoAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 3:
                if (bqcAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;

            case 4:
                if (bfAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
            case 5:
                if (jqsAdapter != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = dataMap;
                    handler.sendMessage(msg);
                }
                break;
        }

    }

}
