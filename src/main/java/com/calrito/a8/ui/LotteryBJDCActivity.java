/*
 * Builds a screen that lists single-match picks grouped by match day, for one of six play types (0
 * to 5), and lets the user filter, select and send the chosen matches on to a betting screen. A
 * worker thread fetches rows for the current term and play type, groups them by match day and
 * posts the result to the handler. The handler turns each row into a page-specific item, reusing
 * any item already in the matching shared Utils selection list, and filters it by the funnel mode
 * in `situation` and the picks in funnelDataMap. The title popup changes play type and reloads.
 * The funnel popup picks a mode and names and re-renders from the cached dataMap. Message 1 starts
 * a load, 3 renders a grouped map, 6 shows the no-network view and 20 shows the empty view.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.calrito.a8.adapter.ExpandableBDBQCAdapter;
import com.calrito.a8.adapter.ExpandableBDCBFAdapter;
import com.calrito.a8.adapter.ExpandableBDJQSAdapter;
import com.calrito.a8.adapter.ExpandableBDSFAdapter;
import com.calrito.a8.adapter.ExpandableBDSPFAdapter;
import com.calrito.a8.adapter.ExpandableBDSXPAdapter;
import com.calrito.a8.adapter.FunnelBDPWAdapter;
import com.calrito.a8.adapter.FunnelShortcutArrayAdapter;
import com.calrito.a8.adapter.HeMaiPopuWindowAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.BDItem;
import com.calrito.a8.entity.BdBQCItem;
import com.calrito.a8.entity.BdCBFItem;
import com.calrito.a8.entity.BdJQSItem;
import com.calrito.a8.entity.BdSFItem;
import com.calrito.a8.entity.BdSPFItem;
import com.calrito.a8.entity.BdSXPItem;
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

public class LotteryBJDCActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, NotifyTextViewSetChanged{

	/**
	 * Static, so the funnel mode outlives this activity instance until onDestroy or a play-type
	 * change resets it to 0. 0 means no filter. 1 to 3 come from the shortcut grid position + 1
	 * and have the same numbers as FUNNEL_ALL, FUNNEL_FIVE and FUNNEL_POPRACE. Code that reads
	 * shortcutNames[situation - 1] raises 0 to 1 for that.
	 */
	private static int situation = 0;

	private PopupWindow titlePopup, pwFunnel;
	private PublicGridView gridview;
	private GridView gridviewFunnel;
	private MGridViewNoScroll gridviewShortcut;

	private TextView imgClear, imgConfirm, textTitle, textSession;
	private ImageView imgBack;
	private ImageButton ibFunnel;

	private Button btnClearAll, btnCancel, btnConfirm;
	/**
	 * Tags of the play type highlighted in the title popup; each path that changes it clears it
	 * first, so it holds at most one tag.
	 */
	private List<String> selectedTypes = new LinkedList<String>();
	/**
	 * The one shortcut name highlighted in the funnel popup; cleared before each add, so it never
	 * holds two.
	 */
	private List<String> shortcutSelect = new LinkedList<String>();
	private HeMaiPopuWindowAdapter pAdapter;
	private FunnelBDPWAdapter fAdapter;
	private FunnelShortcutArrayAdapter fsAdapter;

	/** 漏斗-简称 */
	private String[] shortcutNames;

	/**
	 * Distinct column-2 names seen in rows of the latest load; the worker clears it first, and
	 * funnel mode 1 lists these names.
	 */
	private Set<String> funnelNames;

	/** 漏斗 - funnel name list */
	private String[] funnelFLNames;
	/**
	 * Column-2 names from loaded rows that also appear in funnel_five_name_list; funnel mode 2
	 * lists them. The worker adds to it but does not clear it.
	 */
	private Set<String> funnelFLNamesSet;

	/** 漏斗 - poprace list */
	private String[] funnelPRNames;

	/** 漏斗数据- 场次或联赛名 */
	private Map<String, String> funnelDataMap;

	private View viewMaskLayer;
	private PopupMenuImageView imgHelp;
	private Drawable drawablePopOpen, drawablePopClose;

	/**
	 * Last grouped map from the worker, keyed by match day; onResume and funnel confirm reuse it
	 * to re-render without another fetch.
	 */
	private HashMap<String, List<String[]>> dataMap;

	private MyExpandedListView listView;

	/** 胜平负 */
	private ExpandableBDSPFAdapter spfAdapter;

	/** 半全场 */
	private ExpandableBDBQCAdapter bqcAdapter;

	/** 总进球 */
	private ExpandableBDJQSAdapter jqsAdapter;

	/** 比分 */
	private ExpandableBDCBFAdapter cbfAdapter;

	/** 上下单双 */
	private ExpandableBDSXPAdapter sxpAdapter;

	/** 胜负过关 */
	private ExpandableBDSFAdapter sfAdapter;

	/**
	 * Non-null only while the dialog is showing, because stopProgressDialog sets it back to null.
	 */
	private CustomProgressLoad load;

	/** 胜平负 */
	public static final int PAGE_BDSPF = 0;
	/** 半全场 */
	public static final int PAGE_BDBQC = 1;
	/** 总进球 */
	public static final int PAGE_BDJQS = 2;
	/** 比分 */
	public static final int PAGE_BDCBF = 3;
	/** 上下单双 */
	public static final int PAGE_BDSXP = 4;
	/** 胜负过关 */
	public static final int PAGE_BDSF = 5;
	/**
	 * Funnel mode 1: every column-2 name from the latest load can be picked.
	 */
	public static final int FUNNEL_ALL = 1;
	/** 漏斗-五联赛 */
	public static final int FUNNEL_FIVE = 2;
	/** 漏斗-热门赛程 */
	public static final int FUNNEL_POPRACE = 3;

	private IPublicService service = new PublicService();
	private Thread thread;
	/**
	 * type and playType are sent with term in the worker's fetch; setTitleText sets playType from
	 * the page index.
	 */
	public String type = "bd", playType = "SPF";
	public int pager = PAGE_BDSPF;
	private View includeNoData;
	private View includeNoDataZq;
	private View includeNoNetwork;

	/**
	 * Page index from the "to" intent extra; -1 means the extra was absent.
	 */
	private int to = -1;
	/**
	 * Runs on a worker thread started by message 1. It fetches rows for type, term and playType,
	 * groups them by match day and rebuilds the funnel name sets, then posts exactly one message
	 * back to the handler.
	 */
	private Runnable runnable = new Runnable() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void run() {

			try {

				// With no network no fetch is made, and message 6 shows the no-network view.
				if (!Utils.netWork(ctxt)) {

					handler.sendEmptyMessage(6);

				} else {

					funnelNames.clear();

					Message msg = handler.obtainMessage();
					// term is empty until the term task finishes, so a load started first sends an
					// empty term.
					BDItem obj = service.ajaxTermForPhoneBD(type, term,
							playType);
					// A null result, null content or empty content all take the no-matches path,
					// which sends message 20.
					if (null != obj && null != obj.getContent()
							&& obj.getContent().size() > 0) {
						List<String[]> contents = obj.getContent();
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : contents) {

							// 中午12点前开赛的比赛归入前一天的赛事日
							String date = list[6];// matchTime

							SimpleDateFormat sDate1 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							SimpleDateFormat sDate2 = new SimpleDateFormat(
									"yyyy-MM-dd");

							// Column 6 must parse as "yyyy-MM-dd HH:mm:ss"; a parse failure lands
							// in the catch below and sends message 6, so a bad time string shows
							// the no-network view.
							Date mDate = sDate1.parse(date);
							int mHour = mDate.getHours();
							String kasaiDate;
							// Kick-offs before 12:00 count toward the previous day: a 09:30 start
							// is filed under the day before, while 12:00 or later keeps its own
							// date. 24*60*60*1000 is 86,400,000 ms, which fits in an int.
							if (mHour < 12) {

								kasaiDate = sDate2.format(mDate.getTime()
										- 24 * 60 * 60 * 1000);
							} else {
								kasaiDate = sDate2.format(mDate.getTime());
							}

							// Rows keep their server order inside each day's list.
							if (map.containsKey(kasaiDate)) {
								List<String[]> b = map.get(kasaiDate);
								b.add(list);
								map.put(kasaiDate, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								b.add(list);
								map.put(kasaiDate, b);
							}

							// funnel
							funnelNames.add(list[2]);

							// Only names found in the five-name resource array go into
							// funnelFLNamesSet, so mode 2 never lists a name outside that array.
							for (int k = 0; k < funnelFLNames.length; k++) {
								if (list[2].equals(funnelFLNames[k])) {
									funnelFLNamesSet.add(list[2]);
								}
							}
						}

						// The map travels in the message and is also cached in dataMap for later
						// re-renders.
						msg.what = 3;
						msg.obj = map;
						dataMap = map;

					} else {
						msg.what = 20; // 没有赛事
					}

					handler.sendMessage(msg);
				}

			} catch (Exception e) {

				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};

	/**
	 * Runs on the main thread. Each message first shows the list and hides all three fallback
	 * views, so each case only has to switch on the one it needs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			listView.setVisibility(View.VISIBLE);
			includeNoData.setVisibility(View.GONE);
			includeNoDataZq.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);

			switch (msg.what) {
			// Message 1 shows the progress dialog and starts a new worker. If a dialog had to be
			// created, any worker still alive is interrupted first.
			case 1:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			// Message 3 renders a grouped map. Copying it into a TreeMap orders the "yyyy-MM-dd"
			// keys ascending, and string order matches date order for that format.
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(
						map);
				List<String> groups = new ArrayList<String>();
				Iterator<String> iterator = treeMap.keySet().iterator();

				if (treeMap.size() > 0) {

					List<String[]> strings;

					switch (pager) {

					case PAGE_BDSPF:

						List<List<BdSPFItem>> spfchilds = new ArrayList<List<BdSPFItem>>();

						// For each day, rows with column 19 equal to "1" are skipped. Every other
						// row becomes an item, is filtered and is added under that day.
						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdSPFItem> spfItems = new ArrayList<BdSPFItem>();

							for (int z = 0; z < strings.size(); z++) {

								// 19 -- isCancel
								if (!strings.get(z)[19].equals("1")) {
									// If the shared selection list already holds an item with the
									// same codes[1], that existing item is shown instead of the
									// new one, so earlier picks stay visible after a re-render.
									boolean isExist = false;
									BdSPFItem spfItemNew = new BdSPFItem(
											strings.get(z), false, false,
											false,
											new ArrayList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_SPF_ITEM_LIST
											.size(); j++) {
										BdSPFItem spfItemExist = Utils.BD_SPF_ITEM_LIST
												.get(j);
										if (spfItemNew.getCodes()[1]
												.equals(spfItemExist.getCodes()[1])) {
											isExist = true;
											funnelAddSpfItem(spfItems,
													spfItemExist);
										}
									}

									// A fresh, unselected item is used only when nothing in the
									// shared list matched.
									if (!isExist) {
										funnelAddSpfItem(
												spfItems, spfItemNew);
									}
								}
							}

							// Days left with no items after skipping and filtering are dropped, so
							// no empty groups appear.
							if (spfItems.size() > 0) {
								spfchilds.add(spfItems);
								groups.add(key);
							}
						}

						// If every day ends up empty, for example because the funnel picks match
						// no row, the list is hidden and the football empty view is shown instead.
						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							includeNoDataZq.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						// The adapter gets this activity as its callback, so selection changes
						// call back into onClickSetChangedText to update the counter.
						spfAdapter = new ExpandableBDSPFAdapter(
								LotteryBJDCActivity.this, groups, spfchilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(spfAdapter);

						// The footer counter shows how many matches are selected in the shared
						// list, not how many are displayed.
						textSession.setText(Utils.BD_SPF_ITEM_LIST.size() + "");
						break;

					// Same steps as SPF, with BQC items, the BQC shared list and the BQC adapter.
					case PAGE_BDBQC:
						List<List<BdBQCItem>> bqcChilds = new ArrayList<List<BdBQCItem>>();

						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdBQCItem> bqcItems = new ArrayList<BdBQCItem>();
							for (int z = 0; z < strings.size(); z++) {

								// 19 -- isCancel
								if (!strings.get(z)[19].equals("1")) {

									boolean isExist = false;
									BdBQCItem bqcItemNew = new BdBQCItem(
											strings.get(z), false, false,
											false, false, false, false,
											false, false, false,
											new LinkedList<>(),
											new LinkedList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_BQC_ITEM_LIST
											.size(); j++) {
										BdBQCItem bqcItemExist = Utils.BD_BQC_ITEM_LIST
												.get(j);
										if (bqcItemNew.getCodes()[1]
												.equals(bqcItemExist.getCodes()[1])) {
											isExist = true;
											funnelAddBqcItem(bqcItems,
													bqcItemExist);
										}
									}

									if (!isExist) {
										funnelAddBqcItem(bqcItems,
												bqcItemNew);
									}
								}
							}

							if (bqcItems.size() > 0) {
								bqcChilds.add(bqcItems);
								groups.add(key);
							}
						}

						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							includeNoDataZq.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						bqcAdapter = new ExpandableBDBQCAdapter(
								LotteryBJDCActivity.this, groups, bqcChilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(bqcAdapter);

						textSession.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
						break;

					// Same steps, but JQS items expose their row through getStrings() rather than
					// getCodes().
					case PAGE_BDJQS:

						List<List<BdJQSItem>> jqschilds = new ArrayList<List<BdJQSItem>>();

						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdJQSItem> jqsItems = new ArrayList<BdJQSItem>();
							for (int z = 0; z < strings.size(); z++) {

								// 19 -- isCancel
								if (!strings.get(z)[19].equals("1")) {

									boolean isExist = false;
									BdJQSItem jqsItemNew = new BdJQSItem(
											strings.get(z), false, false,
											false, false, false, false,
											false, false,
											new LinkedList<>(),
											new LinkedList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_JQS_ITEM_LIST
											.size(); j++) {
										BdJQSItem jqsItemExist = Utils.BD_JQS_ITEM_LIST
												.get(j);
										if (jqsItemNew.getStrings()[1]
												.equals(jqsItemExist.getStrings()[1])) {
											isExist = true;
											funnelAddJqsItem(jqsItems,
													jqsItemExist);
										}
									}

									if (!isExist) {
										funnelAddJqsItem(jqsItems,
												jqsItemNew);
									}
								}
							}

							if (jqsItems.size() > 0) {
								jqschilds.add(jqsItems);
								groups.add(key);
							}
						}

						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							includeNoDataZq.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						jqsAdapter = new ExpandableBDJQSAdapter(
								LotteryBJDCActivity.this, groups, jqschilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(jqsAdapter);

						textSession.setText(Utils.BD_JQS_ITEM_LIST.size() + "");
						break;

					// Same steps as JQS, through getStrings(), with CBF items and their shared
					// list.
					case PAGE_BDCBF:

						List<List<BdCBFItem>> cbfchilds = new ArrayList<List<BdCBFItem>>();

						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdCBFItem> cbfItems = new ArrayList<BdCBFItem>();
							
							for (int z = 0; z < strings.size(); z++) {

								// 19 -- isCancel
								if (!strings.get(z)[19].equals("1")) {

									boolean isExist = false;
									BdCBFItem cbfItemNew = new BdCBFItem(
											strings.get(z),
											new ArrayList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_CBF_ITEM_LIST
											.size(); j++) {
										BdCBFItem cbfItemExist = Utils.BD_CBF_ITEM_LIST
												.get(j);
										if (cbfItemNew.getStrings()[1]
												.equals(cbfItemExist.getStrings()[1])) {
											isExist = true;
											funnelAddCbfItem(cbfItems,
													cbfItemExist);
										}
									}

									if (!isExist) {
										funnelAddCbfItem(cbfItems,
												cbfItemNew);
									}
								}
							}

							if (cbfItems.size() > 0) {
								cbfchilds.add(cbfItems);
								groups.add(key);
							}
						}

						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							includeNoDataZq.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						cbfAdapter = new ExpandableBDCBFAdapter(
								LotteryBJDCActivity.this, groups, cbfchilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(cbfAdapter);

						textSession.setText(Utils.BD_CBF_ITEM_LIST.size() + "");
						break;

					// Same steps as SPF, with SXP items and their shared list.
					case PAGE_BDSXP:

						List<List<BdSXPItem>> sxpchilds = new ArrayList<List<BdSXPItem>>();

						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdSXPItem> sxpItems = new ArrayList<BdSXPItem>();
							
							for (int z = 0; z < strings.size(); z++) {

								// 19 -- isCancel
								if (!strings.get(z)[19].equals("1")) {
									boolean isExist = false;
									BdSXPItem item = new BdSXPItem(
											strings.get(z), false, false, false,
											false, new ArrayList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_SXP_ITEM_LIST
											.size(); j++) {
										BdSXPItem items = Utils.BD_SXP_ITEM_LIST
												.get(j);
										if (item.getCodes()[1]
												.equals(items.getCodes()[1])) {
											isExist = true;

											funnelAddSxpItem(sxpItems,
													items);
										}
									}

									if (!isExist) {
										funnelAddSxpItem(sxpItems, item);
									}
								}
							}

							if (sxpItems.size() > 0) {
								sxpchilds.add(sxpItems);
								groups.add(key);
							}
						}

						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							includeNoDataZq.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						sxpAdapter = new ExpandableBDSXPAdapter(
								LotteryBJDCActivity.this, groups, sxpchilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(sxpAdapter);

						textSession.setText(Utils.BD_SXP_ITEM_LIST.size() + "");
						break;

					// Same steps as SPF, with SF items. Unlike the other pages, this page shows
					// includeNoData when empty.
					case PAGE_BDSF:

						List<List<BdSFItem>> sfchilds = new ArrayList<List<BdSFItem>>();

						while (iterator.hasNext()) {
							String key = iterator.next();
							strings = treeMap.get(key);
							List<BdSFItem> sfItems = new ArrayList<BdSFItem>();
							for (int z = 0; z < strings.size(); z++) {

								if (!strings.get(z)[19].equals("1")) {

									boolean isExist = false;
									BdSFItem sfItemNew = new BdSFItem(
											strings.get(z), false, false,
											new ArrayList<>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.BD_SF_ITEM_LIST
											.size(); j++) {
										BdSFItem sfItemExist = Utils.BD_SF_ITEM_LIST
												.get(j);
										if (sfItemNew.getCodes()[1]
												.equals(sfItemExist.getCodes()[1])) {
											isExist = true;
											funnelAddSfItem(sfItems,
													sfItemExist);
										}
									}

									if (!isExist) {
										funnelAddSfItem(sfItems,
												sfItemNew);
									}
								}
							}

							if (sfItems.size() > 0) {
								sfchilds.add(sfItems);
								groups.add(key);
							}
						}

						if (groups.size() < 1) {

							listView.setVisibility(View.GONE);
							// no data
							includeNoData.setVisibility(View.VISIBLE);
							stopProgressDialog();
							return;
						}

						Collections.sort(groups);

						sfAdapter = new ExpandableBDSFAdapter(
								LotteryBJDCActivity.this, groups, sfchilds,
								LotteryBJDCActivity.this);
						listView.setAdapter(sfAdapter);

						textSession.setText(Utils.BD_SF_ITEM_LIST.size() + "");

						break;
					}

					// The list is only hidden on the early-return paths, so this check is always
					// true here and every group is expanded.
					if (listView.getVisibility() == View.VISIBLE) {
						
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
					
				} else {
					// Reached when the map has no days. A toast is shown, and pages 0 to 4 use the
					// football empty view while page 5 uses includeNoData.
					Toast.makeText(
							ctxt,
							ctxt.getResources()
									.getString(R.string.app_no_data),
							Toast.LENGTH_SHORT).show();

					listView.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);

					switch (pager) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						includeNoDataZq.setVisibility(View.VISIBLE);
						break;
					case 5:
						includeNoData.setVisibility(View.VISIBLE);
						break;
					}
				}

				stopProgressDialog();
				break;

			// Message 6 covers both no network and any exception in the worker.
			case 6:
				stopProgressDialog();

				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);

				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;

			// Message 20 means the fetch returned no rows. It picks the empty view by page, the
			// same way as the empty-map branch above.
			case 20: // no data
				stopProgressDialog();

				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.GONE);

				switch (pager) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:

					includeNoDataZq.setVisibility(View.VISIBLE);

					break;
				case 5:
					includeNoData.setVisibility(View.VISIBLE);

					break;
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Filled by the term task and passed to the betting screen on confirm; both stay "" if the
	 * task fails or has not finished yet.
	 */
	private String term = "";
	private String stopTime = "";

	/**
	 * An AsyncTask instance runs only once, and onCreate executes it once. A null result or an
	 * exception leaves term and stopTime unchanged.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo info = null;
			try {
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

	/**
	 * Adds the item to spfItems according to the funnel mode. Modes 1 and 2 compare codes[2] with
	 * each picked name, mode 3 compares the text of codes[3] and codes[4] with the popular list,
	 * and any other mode, including 0, adds the item as is.
	 */
	private void funnelAddSpfItem(List<BdSPFItem> spfItems,
			BdSPFItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				// The item is added once for each picked entry whose value equals codes[2]. If
				// nothing is picked, the item is left out.
				if (entry.getValue().equals(item.getCodes()[2])) {
					spfItems.add(item);
				}
			}
			break;

		// Html.fromHtml strips markup before the compare. Either column matching any popular-list
		// name includes the item.
		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getCodes()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getCodes()[4]).toString()
								.equals(funnelPRNames[k])) {
					spfItems.add(item);
					// The break stops after the first match, so the item is added at most once in
					// this mode.
					break;
				}
			}
			break;
		default:
			spfItems.add(item);
			break;
		}
	}

	/**
	 * Same filter as funnelAddSpfItem, for BQC items.
	 */
	private void funnelAddBqcItem(List<BdBQCItem> bqcItems,
			BdBQCItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getValue().equals(item.getCodes()[2])) {
					bqcItems.add(item);
				}
			}
			break;

		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getCodes()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getCodes()[4]).toString()
								.equals(funnelPRNames[k])) {
					bqcItems.add(item);
					break;
				}
			}
			break;
		default:
			bqcItems.add(item);
			break;
		}
	}

	/**
	 * Same filter, but it reads getStrings() columns 2 to 4.
	 */
	private void funnelAddJqsItem(List<BdJQSItem> jqsItems,
			BdJQSItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getValue().equals(item.getStrings()[2])) {
					jqsItems.add(item);
				}
			}
			break;

		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getStrings()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getStrings()[4]).toString()
								.equals(funnelPRNames[k])) {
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
	 * Same filter as the JQS version, for CBF items.
	 */
	private void funnelAddCbfItem(List<BdCBFItem> cbfItems,
			BdCBFItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getValue().equals(item.getStrings()[2])) {
					cbfItems.add(item);
				}
			}
			break;

		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getStrings()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getStrings()[4]).toString()
								.equals(funnelPRNames[k])) {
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
	 * Same filter as funnelAddSpfItem, for SXP items.
	 */
	private void funnelAddSxpItem(List<BdSXPItem> sxpItems,
			BdSXPItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getValue().equals(item.getCodes()[2])) {
					sxpItems.add(item);
				}
			}
			break;

		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getCodes()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getCodes()[4]).toString()
								.equals(funnelPRNames[k])) {
					sxpItems.add(item);
					break;
				}
			}
			break;
		default:
			sxpItems.add(item);
			break;
		}
	}

	/**
	 * Same filter as funnelAddSpfItem, for SF items.
	 */
	private void funnelAddSfItem(List<BdSFItem> sfItems,
			BdSFItem item) {
		switch (situation) {
		case 1:
		case 2:
			Iterator<Map.Entry<String, String>> it = funnelDataMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getValue().equals(item.getCodes()[2])) {
					sfItems.add(item);
				}
			}
			break;

		case 3:
			for (int k = 0; k < funnelPRNames.length; k++) {
				if (Html.fromHtml(item.getCodes()[3]).toString()
						.equals(funnelPRNames[k])
						|| Html.fromHtml(item.getCodes()[4]).toString()
								.equals(funnelPRNames[k])) {
					sfItems.add(item);
					break;
				}
			}
			break;
		default:
			sfItems.add(item);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_bjdc);

		// The term fetch starts before the views are set up. It runs in parallel with the first
		// match load, which initView triggers.
		task.execute();

		findViewById();
		initView();
		iniPopupWindow();
	}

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
		includeNoDataZq = findViewById(R.id.include_no_data_zq);
		includeNoNetwork = findViewById(R.id.include_no_network);

		listView = (MyExpandedListView) findViewById(R.id.listview_bjdc);
		listView.setGroupIndicator(null);

		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);

		// This is only the first state; the handler resets these views on every message.
		if (!Utils.netWork(ctxt)) {

			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {

		imgHelp.setParams(viewMaskLayer,
				"http://mapi.159cai.com/help/introduce/bd.html");

		funnelNames = new HashSet<String>();
		funnelFLNamesSet = new HashSet<String>();

		funnelFLNames = getResources().getStringArray(
				R.array.funnel_five_name_list);

		funnelPRNames = getResources().getStringArray(
				R.array.funnel_poprace_list);

		funnelDataMap = new HashMap<String, String>();

		shortcutNames = getResources().getStringArray(
				R.array.funnel_bd_shortcut_names);

		Intent intent = getIntent();
		// A placeholder title from the "bd" extra. setTitleText replaces it in both branches below
		// that call it.
		textTitle.setText("" + intent.getStringExtra("bd") + "-胜平负");
		textSession.setText("0");

		to = intent.getIntExtra("to", -1);
		// The "type" extra sets which page renders; setTitleText sets playType, which is what gets
		// fetched.
		pager = intent.getIntExtra("type", 0);

		// When Utils.zqmap has a "title" key, only the popup highlight comes from its "type"
		// value. setTitleText is not called, so playType stays "SPF" and the placeholder title
		// stays.
		if (Utils.zqmap.containsKey("title")){
			selectedTypes.add(Utils.zqmap.get("type").toString());
		}else if (to != -1) {
			setTitleText(to);
			selectedTypes.add(to + "");
		} else {
			setTitleText(0);
			selectedTypes.add("0");
		}
		
		// The message is queued, so it is handled after onCreate returns and after iniPopupWindow
		// has run.
		handler.sendEmptyMessage(1);

		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),
				drawablePopClose.getMinimumHeight());

		drawablePopOpen = getResources()
				.getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),
				drawablePopOpen.getMinimumHeight());
	}

	/**
	 * Callback from the adapters after a selection change; it refreshes the footer count from the
	 * current page's shared list.
	 */
	@Override
	public void onClickSetChangedText() {
		switch (pager) {
		case PAGE_BDSPF:
			textSession.setText(Utils.BD_SPF_ITEM_LIST.size() + "");
			break;
		case PAGE_BDBQC:
			textSession.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
			break;
		case PAGE_BDJQS:
			textSession.setText(Utils.BD_JQS_ITEM_LIST.size() + "");
			break;
		case PAGE_BDCBF:
			textSession.setText(Utils.BD_CBF_ITEM_LIST.size() + "");
			break;
		case PAGE_BDSXP:
			textSession.setText(Utils.BD_SXP_ITEM_LIST.size() + "");
			break;
		case PAGE_BDSF:
			textSession.setText(Utils.BD_SF_ITEM_LIST.size() + "");
			break;
		}
	}

	/**
	 * Handles the footer, title-bar and funnel-popup buttons. The funnel buttons change situation
	 * and funnelDataMap and then re-render from the cached dataMap.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.include_footer_clear:

			// Clearing the shared lists and reloading shows every match unselected.
			clearData();
			textSession.setText("0");
			handler.sendEmptyMessage(1);

			break;

		// Confirm requires a count within the page's bounds: at least 1 match (3 for SF) and at
		// most BettingUtils.MAX_SELECT_MATCH_BD. Only then are the shared list sorted and the
		// page's betting screen opened with pager, stop time and term.
		case R.id.include_footer_confirm:
			switch (pager) {
			case PAGE_BDSPF:
				if (Utils.BD_SPF_ITEM_LIST.size() < 1) {
					Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_SPF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					// The sort reorders the shared list in place, using the items' own ordering,
					// before the betting screen reads it.
					Collections.sort(Utils.BD_SPF_ITEM_LIST);

					intent = new Intent(this, BettingBDSPFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			case PAGE_BDBQC:
				if (Utils.BD_BQC_ITEM_LIST.size() < 1) {
					Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_BQC_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					Collections.sort(Utils.BD_BQC_ITEM_LIST);

					intent = new Intent(this, BettingBDBQCActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			case PAGE_BDJQS:
				if (Utils.BD_JQS_ITEM_LIST.size() < 1) {
					Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_JQS_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					Collections.sort(Utils.BD_JQS_ITEM_LIST);

					intent = new Intent(this, BettingBDJQSActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			case PAGE_BDCBF:
				if (Utils.BD_CBF_ITEM_LIST.size() < 1) {
					Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_CBF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					Collections.sort(Utils.BD_CBF_ITEM_LIST);

					intent = new Intent(this, BettingBDCBFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			case PAGE_BDSXP:
				if (Utils.BD_SXP_ITEM_LIST.size() < 1) {
					Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_SXP_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					Collections.sort(Utils.BD_SXP_ITEM_LIST);

					intent = new Intent(this, BettingBDSXPActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			case PAGE_BDSF:
				// SF needs at least 3 matches; every other page needs 1.
				if (Utils.BD_SF_ITEM_LIST.size() < 3) {
					Toast.makeText(this, "至少选择3场比赛", Toast.LENGTH_SHORT)
							.show();
				} else if (Utils.BD_SF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_bd),
							Toast.LENGTH_SHORT).show();
				} else {
					Collections.sort(Utils.BD_SF_ITEM_LIST);

					intent = new Intent(this, BettingBDSFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			}
			break;
		case R.id.include_title_back:
			// The shared lists are static, so they are cleared before leaving; otherwise picks
			// would carry over into the next visit.
			clearData();
			finish();
			break;
		case R.id.include_title_context:
			// The title arrow switches to the open drawable here, and the popup's dismiss listener
			// switches it back.
			if (titlePopup.isShowing()) {
				titlePopup.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen,
						null);
				titlePopup.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		// Confirm turns mode 0 into mode 1. In mode 1 or 2 with no names picked, it picks every
		// listed name, keyed "0", "1" and so on in set order, so confirming with nothing ticked
		// keeps every match.
		case R.id.btn_confirm:

			if (situation == 0) {
				situation = 1;
			}
			if (situation == 1 && funnelNames.size() > 0
					&& funnelDataMap.size() == 0) {

				int i = 0;
				Iterator<String> it = funnelNames.iterator();
				while (it.hasNext()) {
					String str = it.next();
					// The keys follow the same set order used to build the grid, so key "2" is the
					// name shown at grid position 2 while the set is unchanged.
					funnelDataMap.put("" + i, str);
					i++;
				}

			} else if (situation == 2 && funnelFLNamesSet.size() > 0
					&& funnelDataMap.size() == 0) {
				int i = 0;
				Iterator<String> it = funnelFLNamesSet.iterator();
				while (it.hasNext()) {
					String str = it.next();
					funnelDataMap.put("" + i, str);
					i++;
				}
			}

			// No re-render happens if no load has finished yet, since dataMap is still null.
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
		// Clears the picked names and highlights the current mode. It then rebuilds the grid with
		// nothing ticked for mode 0/1 or 2; mode 3 has no name grid to rebuild.
		case R.id.btn_clearAll:

			funnelDataMap.clear();

			shortcutSelect.clear();
			// Situation 0, before the first confirm, shows mode 1's name.
			shortcutSelect.add(shortcutNames[Math.max(situation, 1) - 1]);
			fsAdapter.notifyDataSetChanged();

			if (situation == 0 || situation == 1) {

				if (funnelNames.size() > 0) {
					fAdapter = new FunnelBDPWAdapter(this,
							setToList(funnelNames), funnelDataMap);
					gridviewFunnel.setAdapter(fAdapter);
				}

			} else if (situation == 2) {

				if (funnelFLNamesSet.size() > 0) {
					fAdapter = new FunnelBDPWAdapter(this,
							setToList(funnelFLNamesSet), funnelDataMap);
					gridviewFunnel.setAdapter(fAdapter);
				}
			}
			break;
		// Cancel clears the picked names and restores the full-name grid, but leaves situation and
		// the shown list as they are.
		case R.id.btn_cancel:
			initFunnelPw();
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		// Pressing the funnel button toggles the funnel popup; it rebuilds the shortcut grid
		// first.
		case R.id.include_title_funnel:

			// Until confirmed, the funnel shows mode 1, all names, while situation stays 0, so
			// closing it without confirming applies no filter. Only mode 1 rebuilds the name grid
			// here; modes 2 and 3 keep the grid the shortcut handler last set.
			setGridView(gridviewShortcut);
			shortcutSelect.clear();
			shortcutSelect.add(shortcutNames[Math.max(situation, 1) - 1]);
			fsAdapter.notifyDataSetChanged();

			if (situation == 0 || situation == 1) {

				fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames),
						funnelDataMap);
				gridviewFunnel.setAdapter(fAdapter);
				setFunnelPwHeight(funnelNames.size());
			}

			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			} else {
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 标题旁下拉popuwindow
	 */
	private void iniPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow, null);
		// Both popups are inflated here. Their widths come from the inherited width value.
		View layoutFunnel = inflater.inflate(
				R.layout.fragment_funnel_bdsf_popuwindow, null);

		titlePopup = new PopupWindow(layout);
		titlePopup.setFocusable(true);
		titlePopup.setWidth(width);
		titlePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		titlePopup.setOutsideTouchable(true);

		pwFunnel = new PopupWindow(layoutFunnel);
		pwFunnel.setFocusable(true);
		pwFunnel.setWidth(width);
		// funnelNames is still empty at this point, unless a load has already finished, so the
		// height usually starts as WRAP_CONTENT.
		setFunnelPwHeight(funnelNames.size());
		pwFunnel.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		pwFunnel.setOutsideTouchable(true);

		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		gridviewShortcut = (MGridViewNoScroll) layoutFunnel
				.findViewById(R.id.gridview_shortcut);
		gridviewFunnel = (GridView) layoutFunnel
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
				R.array.bjdc_types_name_list);
		String[] types = getResources()
				.getStringArray(R.array.bjdc_types_list);

		// The adapter holds the selectedTypes list itself, so the notifyDataSetChanged call after
		// editing the list updates the highlight.
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, selectedTypes);
		gridview.setAdapter(pAdapter);
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		setGridView(gridviewShortcut);

		fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames),
				funnelDataMap);
		gridviewFunnel.setAdapter(fAdapter);
		gridviewFunnel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(null, null, drawablePopClose,
						null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});

		// Closing the funnel popup only hides the mask. The title arrow is changed by the title
		// popup alone.
		pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Clears the picked names and shows every mode-1 name unticked, then resizes and refreshes the
	 * funnel popup.
	 */
	private void initFunnelPw() {
		funnelDataMap.clear();

		fAdapter = new FunnelBDPWAdapter(this, setToList(funnelNames),
				funnelDataMap);
		gridviewFunnel.setAdapter(fAdapter);
		setFunnelPwHeight(funnelNames.size());
		pwFunnel.update();
	}

	/**
	 * Copies the set into a new list in iteration order; null gives an empty list.
	 */
	private List<String> setToList(Set<String> set) {
		List<String> list = new ArrayList<String>();

		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				list.add(it.next());
			}
		}
		return list;
	}

	/**
	 * Above 27 names the funnel popup is capped at 5/7 of the inherited height. For example, a
	 * height of 1400 gives 1000; with 27 or fewer names it wraps its content.
	 */
	@SuppressLint("InlinedApi")
	private void setFunnelPwHeight(int nameNum) {

		if (nameNum > 27) {
			pwFunnel.setHeight(height * 5 / 7);
		} else {
			pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// update() applies the new height to the popup while it is already showing.
		pwFunnel.update();
	}

	/**
	 * One column per shortcut name, so all the shortcuts sit in a single row. A new adapter is
	 * built on each call, and fsAdapter is replaced with it.
	 */
	private void setGridView(GridView gridView) {

		int size = shortcutNames.length;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

		gridView.setLayoutParams(params);
		gridView.setColumnWidth(params.width / size);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(size);

		fsAdapter = new FunnelShortcutArrayAdapter(this, shortcutNames,
				shortcutSelect);
		gridView.setAdapter(fsAdapter);
	}

	/**
	 * Maps pages 0 to 5 to a title and the playType sent in the fetch. Any other value changes
	 * neither.
	 */
	private void setTitleText(int pager) {
		switch (pager) {
		case 0:
			textTitle.setText("北京单场-胜平负");
			playType = "SPF";
			return;
		case 1:
			textTitle.setText("北京单场-半全场");
			playType = "BQC";
			return;
		case 2:
			textTitle.setText("北京单场-总进球");
			playType = "JQS";
			return;
		case 3:
			textTitle.setText("北京单场-比分");
			playType = "CBF";
			return;
		case 4:
			textTitle.setText("北京单场-上下单双");
			playType = "SXP";
			return;
		case 5:
			textTitle.setText("北京单场-胜负过关");
			playType = "SF";
			return;
		}
	}

	/**
	 * A new dialog is created only when none is showing, and only then is a running worker
	 * interrupted. If a dialog already exists, it is simply shown again.
	 */
	private void startProgressDialog() {

		if (load == null)
		{
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			if (thread != null)
				if (thread.isAlive())
					thread.interrupt();
		}

		load.show();
	}

	/**
	 * Setting load to null makes the next start build a new dialog.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * A first back press, with repeat count 0, clears the shared selections and finishes, just
	 * like the title back button. Repeated key events go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean z;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			clearData();
			finish();
			z = true;
		} else {
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	/**
	 * Empties all six static selection lists, not just the current page's list.
	 */
	private void clearData() {
		Utils.BD_BQC_ITEM_LIST.clear();
		Utils.BD_CBF_ITEM_LIST.clear();
		Utils.BD_JQS_ITEM_LIST.clear();
		Utils.BD_SPF_ITEM_LIST.clear();
		Utils.BD_SXP_ITEM_LIST.clear();
		Utils.BD_SF_ITEM_LIST.clear();
	}

	/**
	 * Once the current page's adapter exists, the cached dataMap is re-rendered so that selections
	 * changed elsewhere are reflected. On the first resume no adapter exists yet, so nothing is
	 * sent.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		switch (pager) {
		case 0:
			if (spfAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		case 1:
			if (bqcAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		case 2:
			if (jqsAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		case 3:
			if (cbfAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		case 4:
			if (sxpAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		case 5:
			if (sfAdapter != null) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = dataMap;
				handler.sendMessage(msg);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// situation is static, so it is reset here; otherwise the next instance would start with
		// this funnel mode.
		situation = 0;

		if (thread != null)
			if (thread.isAlive())
				thread.interrupt();
	}

	/**
	 * Handles taps in three grids: the play-type grid in the title popup, the funnel name grid and
	 * the funnel shortcut grid.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.gridview:

			// Changing play type drops the funnel picks and mode, clears the shared selections and
			// then reloads with the new playType.
			initFunnelPw();

			situation = 0;
			selectedTypes.clear();
			TextView txt = (TextView) view
					.findViewById(R.id.txt_hemai_popuwindow);
			selectedTypes.add(txt.getTag().toString());
			// The tapped cell's tag holds the page index as a string, and it must parse as an int
			// from 0 to 5.
			pager = Integer.parseInt(txt.getTag().toString());
			pAdapter.notifyDataSetChanged();
			textSession.setText("0");

			setTitleText(pager);
			clearData();

			if (titlePopup.isShowing()) {
				titlePopup.dismiss();
			}

			handler.sendEmptyMessage(1);

			break;
		case R.id.gridview_funnel:

			TextView tv = (TextView) view
					.findViewById(R.id.txt_funnel_popuwindow);

			// Toggles the tapped name. The key is the grid position, and the value is the name
			// from the cell tag.
			if (funnelDataMap.containsKey("" + position)) {
				funnelDataMap.remove("" + position);
			} else {
				funnelDataMap.put("" + position, tv.getTag().toString());
			}

			fAdapter.notifyDataSetChanged();

			break;
		case R.id.gridview_shortcut:

			// Shortcut position 0, 1 or 2 becomes mode 1, 2 or 3, matching FUNNEL_ALL, FUNNEL_FIVE
			// and FUNNEL_POPRACE.
			situation = position + 1;

			shortcutSelect.clear();
			TextView tvShortcut = (TextView) view
					.findViewById(R.id.txt_funnel_popuwindow);
			shortcutSelect.add(tvShortcut.getTag().toString());
			fsAdapter.notifyDataSetChanged();

			switch (situation) {
			case 1:
				initFunnelPw();
				
				// Dismissing and showing the popup again makes it redraw at the new height next to
				// the title.
				pwFunnel.dismiss();
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
				
				break;
			// Mode 2 lists only the five-name matches found in the loaded rows, with nothing
			// ticked.
			case 2:
				funnelDataMap.clear();
				
				fAdapter = new FunnelBDPWAdapter(this,
						setToList(funnelFLNamesSet), funnelDataMap);
				gridviewFunnel.setAdapter(fAdapter);
				setFunnelPwHeight(funnelFLNamesSet.size());
				pwFunnel.dismiss();
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
				
				break;
			// Mode 3 shows an empty name grid; filtering uses the fixed popular list in
			// funnelAdd*Item instead of the picks.
			case 3:
				funnelDataMap.clear();
				
				fAdapter = new FunnelBDPWAdapter(this, new ArrayList<String>(),
						funnelDataMap);
				gridviewFunnel.setAdapter(fAdapter);
				setFunnelPwHeight(0);
				pwFunnel.dismiss();
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
				
				break;
			}

			break;
		default:
			break;
		}
	}
}
