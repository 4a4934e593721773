/*
 * Shows basketball matches for single-match fixed-odds betting in one of four play types, lets the
 * user pick matches, and forwards the picks to a betting screen. initView reads the play type and
 * sends message 1 to the handler. The handler shows a progress dialog and starts a worker thread
 * running `runnable`. That thread fetches rows once, groups them into dataMap, and posts message
 * 3. Message 3 builds the adapter for the current `pager` from rows not flagged in the sale
 * string, and reuses stored items from the static Utils lists. Those static lists hold the
 * selections, which adapters, onClickSetChangedText and putData share; clearDate empties them. A
 * separate AsyncTask fetches the term number and stop time that putData forwards.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.ExpandableLQDXFAdapter;
import com.calrito.a8.adapter.ExpandableLQRFSFAdapter;
import com.calrito.a8.adapter.ExpandableLQSFAdapter;
import com.calrito.a8.adapter.ExpandableLQSFCAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.LqDXFItem;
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
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class LotteryJCLQDActivity extends BaseActivity implements View.OnClickListener, NotifyTextViewSetChanged {
	/**
	 * Play code passed to ajaxTermForPhone when the worker fetches match rows; the AsyncTask below
	 * passes the same literal to phoneTermInfo.
	 */
	public static final String type = "jclq";

	// 私有成员
	private ImageView imgBack;
	private PopupMenuImageView imgHelp;
	private ImageButton ibFunnel;
	private TextView imgClear;
	private TextView imgConfirm;
	private TextView textTitle;
	private TextView textSession;
	private MyExpandedListView listView;

	/**
	 * One cached adapter per play type. Message 3 rebuilds an adapter only while its field is
	 * null, and clearDate nulls all four so the next load builds fresh ones.
	 */
	private ExpandableLQDXFAdapter ddxfAdapter;
	private ExpandableLQRFSFAdapter drqsfAdapter;
	private ExpandableLQSFAdapter dsfAdapter;
	private ExpandableLQSFCAdapter dsfcAdapter;

	/**
	 * Grid adapter for the play-type chooser. It is given lx and refreshed after each pick.
	 */
	private HeMaiPopuWindowAdapter pAdapter;
	/**
	 * pw is the play-type chooser dropped below the title. pop is the help popup built in
	 * initPopupView.
	 */
	private PopupWindow pw, pop;
	private PublicGridView gridview;

	/**
	 * Holds the tag of the current play type as a string. initView adds one entry, and each grid
	 * pick clears the list before adding the new one.
	 */
	private List<String> lx = new LinkedList<String>();
	private View pv;
	private TextView pwHistory;
	private TextView pwGame;

	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	/**
	 * Current play type code (5, 6, 7 or 8, default 5). It selects the branch in the handler,
	 * onClickSetChangedText and putData, and is forwarded to the betting screen.
	 */
	public int pager = 5;

	private View includeNoData;
	private View includeNoNetwork;
	/**
	 * Worker running `runnable`. If the progress dialog is dismissed while this thread is alive,
	 * it is interrupted.
	 */
	private Thread thread;

	/**
	 * Grouped rows from the first successful fetch. Later loads post this same map instead of
	 * calling the service again, and nothing in this class resets it.
	 */
	private HashMap<String, List<String[]>> dataMap;
	/**
	 * Play type from the intent extra "to", or -1 when absent. It only decides the initial title
	 * and the entry in lx.
	 */
	private int to = -1; // 删选

	/**
	 * Term number and stop-sale time filled by the AsyncTask. They stay empty strings if the task
	 * fails or has not finished before putData runs.
	 */
	private String term = "";
	private String stopTime = "";

	private View viewMaskLayer;

	/**
	 * Runs off the main thread and reports only through handler messages: 21 for no network, 6 for
	 * an empty service result, 3 carrying the grouped map.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();

					// Only the first load reaches the service; afterwards the cached map is posted
					// again as message 3.
					if (Check.isNull(dataMap)) {
						List<String[]> obj = service.ajaxTermForPhone(type, null, null);
						if (!Check.isNull(obj)) {
							HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
							for (String[] list : obj) {
								// Group key is the first 8 characters of field 17 followed by
								// characters 4–5 of field 0. For example, field 17 starting
								// "12345678" and field 0 "abcd56ef" give the key "1234567856".
								// Rows sharing a key land in one list in arrival order.
								String date = list[17].substring(0, 8) + list[0].substring(4, 6);
								if (map.containsKey(date)) {
									List<String[]> b = map.get(date);
									b.add(list);
									map.put(date, b);
								} else {
									List<String[]> b = new ArrayList<String[]>();
									b.add(list);
									map.put(date, b);
								}
							}
							msg.what = 3;
							msg.obj = map;
							// Caching happens only on a non-null result, so an empty fetch is
							// retried on the next load.
							dataMap = map;
						} else {
							msg.what = 6;
						}
						handler.sendMessage(msg);
					} else {
						msg.what = 3;
						msg.obj = dataMap;
						handler.sendMessage(msg);
					}

				}
			} catch (Exception e) {
				// Any exception, including a row too short for the substrings above, is only
				// logged and no message is sent.
				Log.trace(e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each load shows the dialog and starts a new worker thread. The worker decides
			// whether to use the network or the cached map.
			case 1:// 启动任务线程
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// Copying into a TreeMap makes iteration follow ascending key order, so groups and
				// their child lists are built in the same sorted order.
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
				List<String> groups = new ArrayList<String>();
				Iterator<String> iterator = treeMap.keySet().iterator();
				if (treeMap.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) { // 8胜分差；6让分胜负；5胜负；7大小分；
					case 5: // 5胜负
						// Every path that sends message 1 runs clearDate before the resulting
						// message 3 is handled. In onItemClick the message is only processed after
						// the listener returns. So the adapter is null here and gets rebuilt.
						if (Check.isNull(dsfAdapter)) {
							List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
								for (int z = 0; z < strings.size(); z++) {
									// Field 18 is a flag string. Its first character being "1"
									// drops the row from the win/lose list; the other play types
									// test characters 1, 2 and field 7's character 3.
									String stateNum = strings.get(z)[18];
									if (!stateNum.substring(0, 1).equals("1")) { // 售卖标志
										boolean mixSale = false;
										boolean allowWin = false;
										LinkedList<String> codes = new LinkedList<String>();
										HashMap<String, Double> stakePrize = new HashMap<String, Double>();
										int i = 0;
										// A fresh item with no picks is made for each row. If a
										// stored item in LQ_SF_ITEM_LIST has the same field 1,
										// each such stored item is shown instead, so earlier picks
										// survive a rebuild. For example, a stored item whose
										// field 1 is "301" replaces a fetched row whose field 1 is
										// "301".
										LqSFItem sfItme = new LqSFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
										for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
											LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
											if (sfItme.getStrings()[1].equals(item.getStrings()[1])) {
												i = 1;
												sfItems.add(item);
											}
										}
										if (i == 0) {
											sfItems.add(sfItme);
										}
									}
								}
								// Groups with no saleable rows are skipped for both lists, keeping
								// groups and sfchilds index-aligned for the adapter.
								if (sfItems.size() > 0) {
									sfchilds.add(sfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							// The activity is passed as the NotifyTextViewSetChanged listener, so
							// selection changes in the adapter call onClickSetChangedText.
							dsfAdapter = new ExpandableLQSFAdapter(LotteryJCLQDActivity.this, groups, sfchilds, LotteryJCLQDActivity.this);
						}
						if (groups.size() > 0) {
							dsfAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						// Footer shows how many matches are selected, read from the shared static
						// list rather than from the adapter.
						textSession.setText("" + Utils.LQ_SF_ITEM_LIST.size());
						break;
					case 6: // 6让分胜负
						if (Check.isNull(drqsfAdapter)) {
							List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Same build as the win/lose branch, but the sale flag is
									// character 1 of field 18 and stored picks come from
									// LQ_RQSF_ITEM_LIST.
									if (!stateNum.substring(1, 2).equals("1")) { // 售卖标志
										boolean mixSale = false;
										boolean allowWin = false;
										LinkedList<String> codes = new LinkedList<String>();
										HashMap<String, Double> stakePrize = new HashMap<String, Double>();
										int i = 0;
										LqRQSFItem rqsfItme = new LqRQSFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
										for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
											LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
											if (rqsfItme.getStrings()[1].equals(item.getStrings()[1])) {
												i = 1;
												rqsfItems.add(item);
											}
										}
										if (i == 0) {
											rqsfItems.add(rqsfItme);
										}
									}
								}
								if (rqsfItems.size() > 0) {
									rqsfchilds.add(rqsfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							drqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQDActivity.this, groups, rqsfchilds, LotteryJCLQDActivity.this);
						}
						if (groups.size() > 0) {
							listView.setAdapter(drqsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText("" + Utils.LQ_RQSF_ITEM_LIST.size());
						break;
					case 7: // 7大小分
						if (Check.isNull(ddxfAdapter)) {
							List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Sale flag is character 2 of field 18; stored picks come from
									// LQ_DXF_ITEM_LIST.
									if (!stateNum.substring(2, 3).equals("1")) { // 售卖标志
										boolean mixSale = false;
										boolean allowWin = false;
										LinkedList<String> codes = new LinkedList<String>();
										HashMap<String, Double> stakePrize = new HashMap<String, Double>();
										int i = 0;
										LqDXFItem dxfItme = new LqDXFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
										for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
											LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
											if (dxfItme.getStrings()[1].equals(item.getStrings()[1])) {
												i = 1;
												dxfItems.add(item);
											}
										}
										if (i == 0) {
											dxfItems.add(dxfItme);
										}
									}
								}
								if (dxfItems.size() > 0) {
									dxfchilds.add(dxfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							ddxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQDActivity.this, groups, dxfchilds, LotteryJCLQDActivity.this);
						}
						if (groups.size() > 0) {
							listView.setAdapter(ddxfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText("" + Utils.LQ_DXF_ITEM_LIST.size());
						break;
					case 8: // 8胜分差
						if (Check.isNull(dsfcAdapter)) {
							List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
								for (int z = 0; z < strings.size(); z++) {
									// For this play type the flag is read from field 7 at
									// character 3. Items are matched on getCodes()[1] instead of
									// getStrings()[1].
									String stateNum = strings.get(z)[7];
									if (!stateNum.substring(3, 4).equals("1")) { // 售卖标志
										int i = 0;
										LqSFCItem hhItem = new LqSFCItem(strings.get(z), new HashMap<>(), 0, new HashMap<>());
										for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
											LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
											if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
												i = 1;
												sfcItems.add(item);
											}
										}
										if (i == 0) {
											sfcItems.add(hhItem);
										}
									}
								}
								if (sfcItems.size() > 0) {
									sfcchilds.add(sfcItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							dsfcAdapter = new ExpandableLQSFCAdapter(ctxt, groups, sfcchilds, LotteryJCLQDActivity.this);
						}
						if (groups.size() > 0) {
							listView.setAdapter(dsfcAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText("" + Utils.LQ_SFC_ITEM_LIST.size());
						break;
					}
					// Right after setAdapter every group is collapsed, so the count read before
					// the loop equals the number of groups and each one is expanded.
					if (listView.getVisibility() == View.VISIBLE) {
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) { // 遍历组 展开
							listView.expandGroup(j);
						}
					}
				}
				// 数据为空
				else {
					// An empty map shows the no-data view but leaves the list's visibility
					// unchanged.
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				// The dialog is closed on both the data and the empty path.
				stopProgressDialog();
				break;
			// Sent by the worker when the service returned nothing. The AsyncTask also sends it
			// when reading its result throws.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
			// Sent by the worker when Utils.netWork reports no connection; nothing is fetched.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			// Works like message 3 except that a new adapter is always built, and the footer count
			// is not updated.
			case 23:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> mapF = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> treeMapF = new TreeMap<String, List<String[]>>(mapF);
				List<String> groupsF = new ArrayList<String>();
				Iterator<String> iteratorF = treeMapF.keySet().iterator();
				if (treeMapF.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) { // 8胜分差；6让分胜负；5胜负；7大小分；
					case 5: // 5胜负
						List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								if (!stateNum.substring(0, 1).equals("1")) { // 售卖标志
									boolean mixSale = false;
									boolean allowWin = false;
									LinkedList<String> codes = new LinkedList<String>();
									HashMap<String, Double> stakePrize = new HashMap<String, Double>();
									int i = 0;
									LqSFItem sfItme = new LqSFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
									for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
										LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
										if (sfItme.getStrings()[1].equals(item.getStrings()[1])) {
											i = 1;
											sfItems.add(item);
										}
									}
									if (i == 0) {
										sfItems.add(sfItme);
									}
								}
							}
							if (sfItems.size() > 0) {
								sfchilds.add(sfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						dsfAdapter = new ExpandableLQSFAdapter(LotteryJCLQDActivity.this, groupsF, sfchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							dsfAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 6: // 6让分胜负
						List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								if (!stateNum.substring(1, 2).equals("1")) { // 售卖标志
									boolean mixSale = false;
									boolean allowWin = false;
									LinkedList<String> codes = new LinkedList<String>();
									HashMap<String, Double> stakePrize = new HashMap<String, Double>();
									int i = 0;
									LqRQSFItem rqsfItme = new LqRQSFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
									for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
										LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
										if (rqsfItme.getStrings()[1].equals(item.getStrings()[1])) {
											i = 1;
											rqsfItems.add(item);
										}
									}
									if (i == 0) {
										rqsfItems.add(rqsfItme);
									}
								}
							}
							if (rqsfItems.size() > 0) {
								rqsfchilds.add(rqsfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						drqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQDActivity.this, groupsF, rqsfchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							drqsfAdapter.notifyDataSetChanged();
							listView.setAdapter(drqsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 7: // 7大小分
						List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								if (!stateNum.substring(2, 3).equals("1")) { // 售卖标志
									boolean mixSale = false;
									boolean allowWin = false;
									LinkedList<String> codes = new LinkedList<String>();
									HashMap<String, Double> stakePrize = new HashMap<String, Double>();
									int i = 0;
									LqDXFItem dxfItme = new LqDXFItem(strings.get(z), mixSale, allowWin, codes, stakePrize);
									for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
										LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
										if (dxfItme.getStrings()[1].equals(item.getStrings()[1])) {
											i = 1;
											dxfItems.add(item);
										}
									}
									if (i == 0) {
										dxfItems.add(dxfItme);
									}
								}
							}
							if (dxfItems.size() > 0) {
								dxfchilds.add(dxfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						ddxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQDActivity.this, groupsF, dxfchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							ddxfAdapter.notifyDataSetChanged();
							listView.setAdapter(ddxfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 8: // 8胜分差
						List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[7];
								if (!stateNum.substring(3, 4).equals("1")) { // 售卖标志
									int i = 0;
									LqSFCItem hhItem = new LqSFCItem(strings.get(z), new HashMap<>(), 0, new HashMap<>());
									for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
										LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
										if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
											i = 1;
											sfcItems.add(item);
										}
									}
									if (i == 0) {
										sfcItems.add(hhItem);
									}
								}
							}
							if (sfcItems.size() > 0) {
								sfcchilds.add(sfcItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						dsfcAdapter = new ExpandableLQSFCAdapter(ctxt, groupsF, sfcchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							dsfcAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfcAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					}
					if (listView.getVisibility() == View.VISIBLE) {
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) { // 遍历组 展开
							listView.expandGroup(j);
						}
					}
				}
				// 数据为空
				else {
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_jclq_dg);
		task.execute();
		findViewById();
		initView();
		iniPopupWindow();
		initPopupView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView) findViewById(R.id.include_title_back); // 返回
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help); // 帮助
		ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel); // 漏斗图标
		imgClear = (TextView) findViewById(R.id.include_footer_clear); // 清楚
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm); // 确认
		textTitle = (TextView) findViewById(R.id.include_title_context); // 标题
		textSession = (TextView) findViewById(R.id.include_footer_session); // 场次
		includeNoData = findViewById(R.id.include_no_data); // 无数据
		includeNoNetwork = findViewById(R.id.include_no_network); // 网络失败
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
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/jc.html");
		Intent intent = getIntent();
		// The data branch follows the "type" extra, while the title and lx follow "to". Each falls
		// back to 5 when absent.
		to = intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 5);
		if (to != -1) {
			setTitleText(to);
			lx.add(to + "");
		} else {
			setTitleText(5);
			lx.add("5");
		}
		textSession.setText("0");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.include_title_back:
			clearDate();
			finish();
			break;
		case R.id.include_footer_confirm:
			putData();
			break;
		case R.id.include_footer_clear:
			clearDate();
			textSession.setText("0");
			// The reload posts the cached dataMap if one exists, so clearing does not call the
			// service again.
			handler.sendEmptyMessage(1);
			break;
		case R.id.include_title_context:
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Builds the play-type grid from two parallel string arrays, names and type codes. The tag on
	 * each cell's TextView carries the code read when it is tapped.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_dg_popuwindow, null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		String[] dnames = getResources().getStringArray(R.array.jclq_dg_name_list);
		String[] dtypes = getResources().getStringArray(R.array.jclq_dg_list);
		pAdapter = new HeMaiPopuWindowAdapter(this, dnames, dtypes, lx);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// lx is replaced before notifyDataSetChanged so the grid redraws with the new
				// pick.
				lx.clear();
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				lx.add(txt.getTag().toString());
				// The tag must parse as an integer; a non-numeric tag throws NumberFormatException
				// here.
				pager = new Integer(txt.getTag().toString());
				// Queued, not run now. It is handled after clearDate below, so the rebuild sees
				// empty selections and null adapters.
				handler.sendEmptyMessage(1);
				pAdapter.notifyDataSetChanged();
				textSession.setText("0");
				setTitleText(pager);
				clearDate();
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Width comes from the base class; height wraps the grid content.
		pw.setWidth(width);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	private void initPopupView() {
		// Help popup whose history entry is hidden. Both entries are wired to onClick, whose
		// switch has no case for their ids.
		pv = View.inflate(this, R.layout.lottery_help_popupview, null);
		pop = new PopupWindow(pv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwHistory = (TextView) pv.findViewById(R.id.lottery_history_id);
		pwHistory.setVisibility(View.GONE);
		pwGame = (TextView) pv.findViewById(R.id.lottery_game_id);
		pwHistory.setOnClickListener(this);
		pwGame.setOnClickListener(this);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pw_line_bg));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
	}

	// 开启加载动画
	private void startProgressDialog() {
		// The dialog is created only when none exists. It is cancelable by back or an outside
		// touch, and any dismissal interrupts the worker thread if it is still running.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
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

	// 停止加载动画
	private void stopProgressDialog() {
		// Nulling load makes the next startProgressDialog create a new dialog with its own dismiss
		// listener.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * One-shot fetch of the current term, started from onCreate. An AsyncTask instance can be
	 * executed only once.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			// A service failure is printed and yields null, which onPostExecute ignores, leaving
			// term and stopTime empty.
			PhoneTermInfo info = null;
			try {
				info = new PublicService().phoneTermInfo("jclq");
			} catch (Exception e) {
				e.printStackTrace();	
			}
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// Runs on the main thread, so writing the fields here needs no locking against
			// putData.
			if(result!=null){
				try {
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			clearDate();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClickSetChangedText() {
		switch (pager) {
		case 5: // 5胜负
			textSession.setText("" + Utils.LQ_SF_ITEM_LIST.size());
			break;
		case 6: // 6让分胜负
			textSession.setText("" + Utils.LQ_RQSF_ITEM_LIST.size());
			break;
		case 7: // 7大小分
			textSession.setText("" + Utils.LQ_DXF_ITEM_LIST.size());
			break;
		case 8: // 8胜分差
			textSession.setText("" + Utils.LQ_SFC_ITEM_LIST.size());
			break;
		}
	}

	/**
	 * Clears the selections for every play type, including LQ_HH_ITEM_LIST, which no other line
	 * here touches. These lists are static, so any other code reading them sees them empty.
	 * Nulling the adapters makes the next message 3 rebuild them.
	 */
	private void clearDate() {
		ddxfAdapter = null;
		drqsfAdapter = null;
		dsfAdapter = null;
		dsfcAdapter = null;
		Utils.LQ_DXF_ITEM_LIST.clear();
		Utils.LQ_RQSF_ITEM_LIST.clear();
		Utils.LQ_SF_ITEM_LIST.clear();
		Utils.LQ_HH_ITEM_LIST.clear();
		Utils.LQ_SFC_ITEM_LIST.clear();
	}

	// 设置玩法标题变换
	private void setTitleText(int to) {
		// Codes outside 5–8 leave the title unchanged.
		switch (to) {
		case 5:
			textTitle.setText("单关固赔-胜负");
			break;
		case 6:
			textTitle.setText("单关固赔-让分胜负");
			break;
		case 7:
			textTitle.setText("单关固赔-大小分");
			break;
		case 8:
			textTitle.setText("单关固赔-胜分差");
			break;
		}
	}

	private void putData() {
		// Selected items are not put in the intent; they stay in the static Utils lists. Only
		// pager, stoptime and term are passed, and this screen finishes once the betting screen
		// starts.
		switch (pager) {
		case 5: // 5胜负
			// A bet needs between 1 and BettingUtils.MAX_SELECT_MATCH_JC selected matches.
			if (Utils.LQ_SF_ITEM_LIST.size() < 1) {
				Toast.makeText(LotteryJCLQDActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_SF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(LotteryJCLQDActivity.this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(LotteryJCLQDActivity.this, BettingLQDSFActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term",term);
				startActivity(intent);
				finish();
			}
			break;
		case 6: // 6让分胜负
			// Same checks as the win/lose case, against LQ_RQSF_ITEM_LIST.
			if (Utils.LQ_RQSF_ITEM_LIST.size() < 1) {
				Toast.makeText(LotteryJCLQDActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_RQSF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(LotteryJCLQDActivity.this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(LotteryJCLQDActivity.this, BettingLQDRQActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term",term);
				startActivity(intent);
				finish();
			}
			break;
		case 7: // 7大小分
			// This branch caps the selection at 12 matches with a literal value.
			if (Utils.LQ_DXF_ITEM_LIST.size() < 1) {
				Toast.makeText(LotteryJCLQDActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_DXF_ITEM_LIST.size() > 12) {
				Toast.makeText(LotteryJCLQDActivity.this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(LotteryJCLQDActivity.this, BettingLQDDXActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term",term);
				startActivity(intent);
				finish();
			}
			break;
		case 8: // 8胜分差
			// Same checks against LQ_SFC_ITEM_LIST before opening the winning-margin betting
			// screen.
			if (Utils.LQ_SFC_ITEM_LIST.size() < 1) {
				Toast.makeText(LotteryJCLQDActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_SFC_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(LotteryJCLQDActivity.this, getResources().getString(R.string.select_over_prompt_jc), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(LotteryJCLQDActivity.this, BettingLQDSFCActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term",term);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
