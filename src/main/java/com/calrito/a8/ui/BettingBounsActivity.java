/*
 * initView reads the extras and starts loadRunnable on a worker thread. The worker fetches the
 * match rows, turns codes into per-match picks with odds, enumerates the combos and posts message
 * 1. The handler sorts the combos by odds, makes sure there is at least one note per combo, splits
 * the notes with spread and redraws with refresh. The amount box with optimize, and the per-row
 * plus and minus buttons, edit the same combos list. pay checks the balance and starts
 * buyRunnable, which buys each combo in list order and reports back through message 2. combos and
 * totalNum are shared by all of these steps.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.BDItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.GameId;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖金优化
 * 由竞彩足球、竞彩篮球、北京单场的投注单打开，参数：
 * playtype 玩法id(见GameId)，codes 投注内容(不带过关方式)，tnum 总注数(倍数×注数)，num 过关方式(N串1中的N)，term 期号。
 * 列出所选过关方式的每一注组合及其赔率，把总注数按赔率分到各组合上，使各组合中奖时奖金尽量相同，
 * 显示每个组合的投注额和奖金，确认后每个组合以自己的倍数提交一次投注。
 */
public class BettingBounsActivity extends BaseActivity implements OnClickListener {

	private IPublicService service = new PublicService();
	private TextView textTitle;
	private ListView listView;
	private EditText editMoney;
	private TextView textTotal;
	private TextView textBonus;
	private TextView textPay;
	private BounsAdapter adapter;

	private int playtype;
	private String codes;
	private String term;
	private String lotteryType;
	private int passNum;
	/**
	 * Holds the total notes across all combos. Each note costs 2, so the amount shown is
	 * totalNum*2. refresh recomputes it from the combos.
	 */
	private int totalNum;
	/** 各组合，按组合赔率从小到大排列 */
	private List<Combo> combos = new ArrayList<Combo>();
	private DecimalFormat df = new DecimalFormat("0.00");

	/** 各玩法的选项，下标即该选项赔率在赔率行中的位置 */
	private static final String[] SPF = {"3", "1", "0"};
	private static final String[] SF = {"3", "0"};
	/**
	 * An option of 3 or 0 reads index 1 or 2 of the odds array, and index 0 is passed over. SF, by
	 * contrast, reads 3 at index 0 and 0 at index 1.
	 */
	private static final String[] RF = {"", "3", "0"};
	private static final String[] JQS = {"0", "1", "2", "3", "4", "5", "6", "7"};
	private static final String[] BQC = {"3-3", "3-1", "3-0", "1-3", "1-1", "1-0", "0-3", "0-1", "0-0"};
	/**
	 * Lists home wins first, then draws, then away wins. 9:0, 9:9 and 0:9 are the catch-all scores
	 * that optionName shows as other win, other draw and other loss.
	 */
	private static final String[] CBF = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0",
			"0:0", "1:1", "2:2", "3:3", "9:9",
			"0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "0:9"};
	/**
	 * Has the same layout as CBF but fewer scores, so one score sits at a different odds index in
	 * the bd data.
	 */
	private static final String[] BD_CBF = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "9:0",
			"0:0", "1:1", "2:2", "3:3", "9:9",
			"0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:9"};
	/**
	 * The first digit picks the side (0 home, 1 away) and the second digit picks the margin band,
	 * from 1 to 6.
	 */
	private static final String[] SFC = {"01", "02", "03", "04", "05", "06", "11", "12", "13", "14", "15", "16"};
	private static final String[] SXP = {"3", "2", "1", "0"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_bouns);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.bouns_listview);
		editMoney = (EditText) findViewById(R.id.bouns_money);
		textTotal = (TextView) findViewById(R.id.bouns_total);
		textBonus = (TextView) findViewById(R.id.bouns_bonus);
		textPay = (TextView) findViewById(R.id.bouns_pay);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.bouns_optimize).setOnClickListener(this);
		textPay.setOnClickListener(this);
		adapter = new BounsAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		playtype = intent.getIntExtra("playtype", 0);
		codes = intent.getStringExtra("codes");
		term = intent.getStringExtra("term");
		// Both extras must be decimal strings, or parseInt throws.
		passNum = Integer.parseInt(intent.getStringExtra("num"));
		totalNum = Integer.parseInt(intent.getStringExtra("tnum"));
		lotteryType = getLotteryType(playtype + "");
		textTitle.setText("奖金优化");
		// Seeds the amount box with 2 per incoming note, so optimize starts from the original
		// stake.
		editMoney.setText(totalNum * 2 + "");
		showProgressDialog();
		// Loading runs off the UI thread. The handler dismisses the dialog on message 1, 3 or 21.
		new Thread(loadRunnable).start();
	}

	/** 玩法id对应的彩种 */
	static String getLotteryType(String id) {
		// Ids are compared as strings, so the caller passes playtype converted to a String. Any id
		// in neither list falls back to jczq.
		if (Arrays.asList(GameId.JCLQ_HH, GameId.JCLQ_SF, GameId.JCLQ_RSF, GameId.JCLQ_SFC, GameId.JCLQ_DX).contains(id)) {
			return "jclq";
		}
		if (Arrays.asList(GameId.BD_SF, GameId.BD_SPF, GameId.BD_CBF, GameId.BD_BQC, GameId.BD_SX, GameId.BD_JQS).contains(id)) {
			return "bd";
		}
		return "jczq";
	}

	/** 取对阵数据，查出每个选项的赔率，列出全部组合 */
	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			// Message 21 shows the no-network toast and also re-enables the pay button.
			if (!Utils.netWork(ctxt)) {
				handler.sendEmptyMessage(21);
				return;
			}
			// The message starts as the failure code 3 and only becomes 1, with the combo list,
			// once every step succeeds. So a null result or a caught exception still sends a
			// message and closes the dialog.
			Message msg = handler.obtainMessage(3);
			try {
				// codes is play|content, for example HH|001>SPF=3,002>SPF=0. parts[0] is the play
				// and parts[1] lists the matches.
				String[] parts = codes.split("\\|");
				List<String[]> rows;
				if (lotteryType.equals("bd")) {
					// bd data is fetched for this term and play. jc data comes from one call that
					// takes the whole current list.
					BDItem item = service.ajaxTermForPhoneBD("bd", term, parts[0]);
					rows = item == null ? null : item.getContent();
				} else {
					rows = service.ajaxTermForPhone(lotteryType, null, null);
				}
				if (rows != null) {
					// 竞彩按场次编号(第0项)对应，北京单场按场次序号(第1项)对应
					Map<String, String[]> matches = new HashMap<String, String[]>();
					for (String[] row : rows) {
						matches.put(lotteryType.equals("bd") ? row[1] : row[0], row);
					}
					List<List<Pick>> picks = readPicks(parts[0], parts[1], matches);
					if (picks != null) {
						List<Combo> list = new ArrayList<Combo>();
						// The recursion fills list with every passNum-sized set of matches, taking
						// one pick from each match.
						combine(picks, passNum, 0, new ArrayList<Pick>(), list, parts[0]);
						msg.what = 1;
						msg.obj = list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	};

	/** 一场比赛的一个选项 */
	static class Pick {
		String id;
		String play;
		String option;
		String name;
		double odds;
	}

	/** 一个组合：过关的每场各取一个选项 */
	static class Combo {
		String code;
		String name;
		double odds = 1;
		int notes;
	}

	/**
	 * 把投注内容拆成每场比赛的选项，并从对阵数据中取出赔率。
	 * 如 "HH|001>SPF=3/1+RSPF=0,002>SPF=0" 或 "CBF|001=1:0/2:1,002=0:0"。有场次或选项查不到时返回null。
	 */
	private List<List<Pick>> readPicks(String play, String content, Map<String, String[]> matches) {
		List<List<Pick>> result = new ArrayList<List<Pick>>();
		for (String match : content.split(",")) {
			// A '>' marks mixed play, where one match can carry several plays joined by '+'.
			// Otherwise the whole match uses the outer play, and everything after '=' is its
			// options.
			boolean hh = match.contains(">");
			String[] idm = match.split(hh ? ">" : "=", 2);
			String[] row = matches.get(idm[0]);
			if (row == null) {
				return null;
			}
			List<Pick> list = new ArrayList<Pick>();
			// Non-mixed content is rebuilt as play=options so both forms share this loop. For
			// example, CBF|001=1:0/2:1 gives the single segment CBF=1:0/2:1 and two picks for
			// match 001.
			for (String seg : hh ? idm[1].split("\\+") : new String[]{play + "=" + idm[1]}) {
				// Skips the empty piece left by a stray or trailing '+'.
				if (seg.length() == 0) {
					continue;
				}
				String[] kv = seg.split("=", 2);
				for (String option : kv[1].split("/")) {
					Pick pick = new Pick();
					pick.id = idm[0];
					pick.play = kv[0];
					pick.option = option;
					pick.name = row[1] + " " + optionName(kv[0], option);
					pick.odds = getOdds(row, kv[0], option);
					// Any option without usable odds fails the whole load, since spread divides by
					// each combo's odds.
					if (pick.odds <= 0) {
						return null;
					}
					list.add(pick);
				}
			}
			// Each inner list holds every pick for one match, in written order.
			result.add(list);
		}
		return result;
	}

	/** 选项在对阵行中的赔率，查不到时为0 */
	private double getOdds(String[] row, String play, String option) {
		String[] sps;
		String[] options;
		if (lotteryType.equals("bd")) {
			// bd rows carry all odds comma-separated in column 15. The option list is chosen by
			// play, and any other play is read with SPF order.
			sps = row[15].split("\\,");
			options = play.equals("SXP") ? SXP : play.equals("SF") ? SF : play.equals("JQS") ? JQS
					: play.equals("BQC") ? BQC : play.equals("CBF") ? BD_CBF : SPF;
		} else if (lotteryType.equals("jclq")) {
			// This passes column 15 to a service call that returns one odds array per play, in the
			// order SF, RFSF, DXF, SFC. The call is made once per pick, on the loading thread.
			List<String[]> lists = service.ajaxTermForPhoneItem(row[15]);
			int index = Arrays.asList("SF", "RFSF", "DXF", "SFC").indexOf(play);
			if (index < 0) {
				return 0;
			}
			sps = lists.get(index);
			// RFSF and DXF both use the RF order.
			options = index == 0 ? SF : index == 3 ? SFC : RF;
		} else {
			// jczq does the same with column 16 and the play order SPF, RSPF, JQS, CBF, BQC.
			List<String[]> lists = service.ajaxTermForPhoneItem(row[16]);
			int index = Arrays.asList("SPF", "RSPF", "JQS", "CBF", "BQC").indexOf(play);
			if (index < 0) {
				return 0;
			}
			sps = lists.get(index);
			// SPF and RSPF share one option order. For example, RSPF option 0 reads index 2 of the
			// RSPF array.
			options = index < 2 ? SPF : index == 2 ? JQS : index == 3 ? CBF : BQC;
		}
		int i = Arrays.asList(options).indexOf(option);
		// An unknown option, or one past the end of a short odds array, yields 0, which readPicks
		// treats as not found.
		if (i < 0 || i >= sps.length) {
			return 0;
		}
		try {
			return Double.parseDouble(sps[i]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 选项的中文名 */
	private String optionName(String play, String option) {
		String[] wdl = {"胜", "平", "负"};
		if (play.equals("SPF") || play.equals("RSPF")) {
			// wdl follows SPF order, so option 3 gives 胜, 1 gives 平 and 0 gives 负.
			String name = wdl[Arrays.asList(SPF).indexOf(option)];
			return play.equals("RSPF") ? "让" + name : name;
		} else if (play.equals("SF") || play.equals("RFSF")) {
			String name = option.equals("3") ? "主胜" : "主负";
			return play.equals("RFSF") ? "让分" + name : name;
		} else if (play.equals("DXF")) {
			return option.equals("3") ? "大分" : "小分";
		} else if (play.equals("JQS")) {
			// 7 is the top bucket and is shown as seven or more goals.
			return option.equals("7") ? "7+球" : option + "球";
		} else if (play.equals("BQC")) {
			String[] ht = option.split("-");
			// BQC options join the half-time and full-time results with '-'. For example, 3-0
			// gives 胜负.
			return wdl[Arrays.asList(SPF).indexOf(ht[0])] + wdl[Arrays.asList(SPF).indexOf(ht[1])];
		} else if (play.equals("CBF")) {
			return option.equals("9:0") ? "胜其他" : option.equals("9:9") ? "平其他" : option.equals("0:9") ? "负其他" : option;
		} else if (play.equals("SFC")) {
			String[] diffs = {"1-5", "6-10", "11-15", "16-20", "21-25", "26+"};
			// For example, 03 is a home win by 11-15 and 16 is an away win by 26+.
			return (option.startsWith("0") ? "主胜" : "客胜") + diffs[Integer.parseInt(option.substring(1)) - 1];
		} else if (play.equals("SXP")) {
			return new String[]{"上单", "上双", "下单", "下双"}[Arrays.asList(SXP).indexOf(option)];
		}
		// Plays not handled above show the raw option.
		return option;
	}

	/** 从第from场起再选n场，每场取一个选项，组成全部组合 */
	private static void combine(List<List<Pick>> picks, int n, int from, List<Pick> chosen, List<Combo> out, String play) {
		// When n reaches 0, the chosen picks form one combo whose odds are the product of the
		// picks' odds. For example, 1.5 × 2.0 gives 3.0.
		if (n == 0) {
			Combo combo = new Combo();
			StringBuilder code = new StringBuilder(play + "|");
			StringBuilder name = new StringBuilder();
			for (int i = 0; i < chosen.size(); i++) {
				Pick pick = chosen.get(i);
				// Rebuilds a bet string in the input format, adding >play= only for mixed play, so
				// each combo can be bought on its own.
				code.append(i > 0 ? "," : "").append(pick.id).append(play.equals("HH") ? ">" + pick.play + "=" : "=").append(pick.option);
				name.append(i > 0 ? "×" : "").append(pick.name);
				combo.odds *= pick.odds;
			}
			// Every combo is bought as one N*1 pass, where N is its match count. For example:
			// HH|001>SPF=3,002>SPF=0|2*1.
			combo.code = code.append("|").append(chosen.size()).append("*1").toString();
			combo.name = name.toString();
			out.add(combo);
			return;
		}
		// Stopping at size − n leaves enough later matches to fill the remaining slots. Because
		// later slots only take later matches, no set of matches is produced twice.
		for (int i = from; i <= picks.size() - n; i++) {
			for (Pick pick : picks.get(i)) {
				chosen.add(pick);
				combine(picks, n - 1, i + 1, chosen, out, play);
				// Backtracks so the same chosen list can be reused for the next option.
				chosen.remove(chosen.size() - 1);
			}
		}
	}

	/**
	 * 平均优化：每个组合至少1注，其余注数按赔率的倒数分配，再把余下的注数逐注加给当前奖金最低的组合，
	 * 使各组合中奖时的奖金尽量接近。notes不少于组合数。
	 */
	static void spread(List<Combo> list, int notes) {
		double sum = 0;
		for (Combo combo : list) {
			// Weights are inverse odds. A combo with odds 2 gets twice the share of one with odds
			// 4, so both pay about the same.
			sum += 1 / combo.odds;
		}
		int used = 0;
		for (Combo combo : list) {
			// Example: notes 10 with odds 2 and 4. sum is 0.75, the shares are floor(6.67)=6 and
			// floor(3.33)=3, so used is 9.
			combo.notes = Math.max(1, (int) Math.floor(notes * (1 / combo.odds) / sum));
			used += combo.notes;
		}
		// 保底1注可能使总数超出，从奖金最高且多于1注的组合中减回
		while (used > notes) {
			// max is searched only among combos above one note. The loop therefore relies on notes
			// being at least the combo count, which the load handler and optimize both ensure.
			Combo max = null;
			for (Combo combo : list) {
				if (combo.notes > 1 && (max == null || combo.notes * combo.odds > max.notes * max.odds)) {
					max = combo;
				}
			}
			max.notes--;
			used--;
		}
		// Leftover notes go one at a time to the lowest payout, and ties stay with the earlier,
		// lower-odds combo. Continuing the example, payouts 12 and 12 tie, so the first combo gets
		// 7 notes and pays 14.
		while (used < notes) {
			Combo min = list.get(0);
			for (Combo combo : list) {
				if (combo.notes * combo.odds < min.notes * min.odds) {
					min = combo;
				}
			}
			min.notes++;
			used++;
		}
	}

	/** 按当前各组合的注数刷新列表和合计 */
	private void refresh() {
		int notes = 0;
		double min = 0, max = 0;
		for (Combo combo : combos) {
			notes += combo.notes;
			// Payout is the stake (notes × 2) times the combo odds.
			double bonus = combo.notes * 2 * combo.odds;
			// min starts at 0, so the first combo's payout seeds it.
			min = min == 0 ? bonus : Math.min(min, bonus);
			max = Math.max(max, bonus);
		}
		// totalNum follows the list, so the pay check and the amount box use any hand-edited
		// total.
		totalNum = notes;
		textTotal.setText(Utils.getScientificNotation(notes * 2 + ""));
		textBonus.setText(Utils.getScientificNotation(df.format(min)) + "~" + Utils.getScientificNotation(df.format(max)));
		adapter.notifyDataSetChanged();
	}

	/** 按输入的计划金额重新分配注数 */
	private void optimize() {
		String money = editMoney.getText().toString();
		// Each combo needs at least one note at 2 each. For example, 5 combos need 10.
		int least = combos.size() * 2;
		if (TextUtils.isEmpty(money) || Long.parseLong(money) < least) {
			Toast.makeText(ctxt, "计划购买金额不能少于" + least + "元", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Long.parseLong(money) > 999999) {
			Toast.makeText(ctxt, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			return;
		}
		// Odd amounts are rounded down to whole notes. For example, 25 gives 12 notes.
		spread(combos, (int) (Long.parseLong(money) / 2));
		refresh();
	}

	private void pay() {
		if (combos.size() == 0) {
			return;
		}
		// Adds the cash balance and caijin, counting an empty field as 0.
		double balance = (TextUtils.isEmpty(u.getBalance()) ? 0 : Double.parseDouble(u.getBalance()))
				+ (TextUtils.isEmpty(u.getCaijin()) ? 0 : Double.parseDouble(u.getCaijin()));
		if (totalNum * 2 > balance) {
			// 余额不足，弹出充值框
			Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(totalNum * 2 - balance), this);
			return;
		}
		// Pay stays disabled until message 2 or 21 turns it back on, so a second tap can't start
		// another purchase run.
		textPay.setEnabled(false);
		showProgressDialog();
		new Thread(buyRunnable).start();
	}

	/** 每个组合以自己的注数为倍数投注一次，遇到失败即停止 */
	private Runnable buyRunnable = new Runnable() {
		@Override
		public void run() {
			if (!Utils.netWork(ctxt)) {
				handler.sendEmptyMessage(21);
				return;
			}
			TouZhuJieGuo obj = null;
			int bought = 0;
			for (Combo combo : combos) {
				// Each combo is sent with its notes as the multiple and notes × 2 as its amount.
				String money = combo.notes * 2 + "";
				obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, lotteryType, term, combo.code, money,
						combo.notes + "", "2", "159", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", money,
						money, "android");
				// Stops at the first failure. bought counts only the combos accepted before it.
				if (obj == null || !"_0000".equals(obj.getStatus())) {
					break;
				}
				bought++;
			}
			// arg1 carries the number of accepted combos, and obj carries the last result, whether
			// success or failure.
			handler.sendMessage(handler.obtainMessage(2, bought, 0, obj));
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissstopProgressDialog();
				combos = (List<Combo>) msg.obj;
				// Ascending odds put the lowest-odds combo first, and spread favors that combo
				// when handing out leftover notes.
				Collections.sort(combos, new Comparator<Combo>() {
					@Override
					public int compare(Combo a, Combo b) {
						return Double.compare(a.odds, b.odds);
					}
				});
				if (combos.size() == 0) {
					Toast.makeText(ctxt, "没有可优化的组合", Toast.LENGTH_SHORT).show();
					break;
				}
				// Raises the stake to one note per combo when the incoming total is smaller, since
				// spread needs at least that many.
				if (totalNum < combos.size()) {
					totalNum = combos.size();
					editMoney.setText(totalNum * 2 + "");
				}
				spread(combos, totalNum);
				refresh();
				break;
			case 2:
				dismissstopProgressDialog();
				textPay.setEnabled(true);
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// This runs only when some combos were bought before a later one failed. On full
				// success the screen closes, and on a first failure nothing was bought.
				if (msg.arg1 > 0 && (obj == null || !"_0000".equals(obj.getStatus()))) {
					// 已投注成功的组合从列表中移除，合计只算余下的组合
					combos.subList(0, msg.arg1).clear();
					refresh();
					editMoney.setText(totalNum * 2 + "");
				}
				if (obj == null) {
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				} else if ("_0000".equals(obj.getStatus())) {
					Intent intent = new Intent(ctxt, BuySuccessActivity.class);
					intent.putExtra("type", lotteryType.equals("bd") ? "北京单场" : lotteryType.equals("jclq") ? "竞彩篮球" : "竞彩足球");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					startActivity(intent);
					finish();
				} else if ("_0002".equals(obj.getStatus())) {
					// The shortfall is measured from the balances the server returned against the
					// total of the remaining combos.
					double balance = Double.parseDouble(TextUtils.isEmpty(obj.getBalance()) ? "0" : obj.getBalance())
							+ Double.parseDouble(TextUtils.isEmpty(obj.getCaijin()) ? "0" : obj.getCaijin());
					Utils.showRechargeDialog(ctxt, obj.getBalance(), obj.getCaijin(), df.format(totalNum * 2 - balance),
							BettingBounsActivity.this);
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				dismissstopProgressDialog();
				Toast.makeText(ctxt, "赛事数据获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 21:
				dismissstopProgressDialog();
				textPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bouns_optimize:
			optimize();
			break;
		case R.id.bouns_pay:
			pay();
			break;
		}
	}

	/** 组合列表：组合、赔率、注数(可加减)和奖金 */
	private class BounsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return combos.size();
		}

		@Override
		public Object getItem(int position) {
			return combos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_betting_bouns, parent, false);
			}
			final Combo combo = combos.get(position);
			TextView name = ViewHolderUtil.get(convertView, R.id.bouns_item_match);
			TextView odds = ViewHolderUtil.get(convertView, R.id.bouns_item_odds);
			TextView num = ViewHolderUtil.get(convertView, R.id.bouns_item_num);
			TextView bonus = ViewHolderUtil.get(convertView, R.id.bouns_item_bonus);
			name.setText(combo.name);
			odds.setText(df.format(combo.odds));
			num.setText(combo.notes + "注");
			bonus.setText(df.format(combo.notes * 2 * combo.odds));
			// Listeners are set on every bind, so a recycled row acts on the combo it shows now
			// rather than the one it first held.
			ViewHolderUtil.get(convertView, R.id.bouns_item_cut).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A combo never drops below one note here, which keeps the minimum that spread
					// sets.
					if (combo.notes > 1) {
						combo.notes--;
						refresh();
						// Hand edits update the amount box, so a later optimize starts from the
						// edited total.
						editMoney.setText(totalNum * 2 + "");
					}
				}
			});
			ViewHolderUtil.get(convertView, R.id.bouns_item_add).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					combo.notes++;
					refresh();
					editMoney.setText(totalNum * 2 + "");
				}
			});
			return convertView;
		}
	}
}
