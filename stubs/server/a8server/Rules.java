package a8server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Game rules of the lottery server stand-in (see Server): draws winning numbers and works out what a bet line wins.
 * Bet lines are the app's own code strings ("01,02,03,04,05,06|07:1:1", "12,3,45:1:1", "01,05,07:05:01",
 * "3,31,#,...:1:1", "HH|240617001>SPF=3/1,240617002>SPF=0|2*1", "GJ|16001=3/7").
 * Prizes are fixed amounts per level (pool-based top prizes are given a fixed figure).
 */
final class Rules {
	private Rules() {
	}

	/** lottery -> "key=level name=prize yuan;..." (key: hits for ball games, run length for digits, play for 11x5). */
	static final Map<String, String> TABLES = new HashMap<>();

	static {
		String x115 = "01=前一=13;02=任选二=6;03=任选三=19;04=任选四=78;05=任选五=540;06=任选六=90;07=任选七=26;08=任选八=9;"
				+ "09=前二直选=130;10=前三直选=1170;11=前二组选=65;12=前三组选=195";
		String d3 = "3=直选=1040;Z3=组三=346;Z6=组六=173";
		String[] t = {"ssq", "6,1=一等奖=5000000;6,0=二等奖=100000;5,1=三等奖=3000;5,0=四等奖=200;4,1=四等奖=200;4,0=五等奖=10;"
				+ "3,1=五等奖=10;2,1=六等奖=5;1,1=六等奖=5;0,1=六等奖=5",
				"dlt", "5,2=一等奖=10000000;5,1=二等奖=100000;5,0=三等奖=10000;4,2=四等奖=3000;4,1=五等奖=300;3,2=六等奖=200;"
				+ "4,0=七等奖=100;3,1=八等奖=15;2,2=八等奖=15;3,0=九等奖=5;2,1=九等奖=5;1,2=九等奖=5;0,2=九等奖=5",
				"qlc", "7,0=一等奖=1000000;6,1=二等奖=10000;6,0=三等奖=1000;5,1=四等奖=200;5,0=五等奖=50;4,1=六等奖=10;4,0=七等奖=5",
				"3d", d3, "pls", d3, "plw", "5=一等奖=100000",
				"qxc", "7=一等奖=5000000;6=二等奖=100000;5=三等奖=1800;4=四等奖=300;3=五等奖=20;2=六等奖=5",
				"cqssc", "5=五星直选=100000;3=三星直选=1000;2=二星直选=100;1=一星直选=10;DX=大小单双=4",
				"l11x5", x115, "gd115", x115, "sd115", x115,
				"14sfc", "14=一等奖=5000000;13=二等奖=50000", "r9", "9=任九=5000", "6cb", "12=一等奖=100000", "4cjq", "8=一等奖=50000"};
		for (int i = 0; i < t.length; i += 2) TABLES.put(t[i], t[i + 1]);
	}

	/** key -> {level name, prize yuan} of a lottery's table, in table order. */
	static Map<String, String[]> table(String lot) {
		Map<String, String[]> m = new LinkedHashMap<>();
		String s = TABLES.get(lot);
		if (s != null) for (String e : s.split(";")) {
			String[] kv = e.split("=");
			m.put(kv[0], new String[]{kv[1], kv[2]});
		}
		return m;
	}

	/** Draws a result for a spec: B6,33|1,16 (sorted balls|balls), Q7,30 (7 balls|special), D3 (digits), O5,11 (ordered), P14,310 (picks). */
	static String draw(String spec, Random rnd) {
		char k = spec.charAt(0);
		String[] a = spec.substring(1).split("[,|]");
		if (k == 'D') {
			StringBuilder b = new StringBuilder();
			for (int i = Integer.parseInt(a[0]); i > 0; i--) b.append(b.length() > 0 ? "," : "").append(rnd.nextInt(10));
			return b.toString();
		}
		if (k == 'P') {
			StringBuilder b = new StringBuilder();
			for (int i = Integer.parseInt(a[0]); i > 0; i--) b.append(b.length() > 0 ? "," : "").append(a[1].charAt(rnd.nextInt(a[1].length())));
			return b.toString();
		}
		int n = Integer.parseInt(a[0]), max = Integer.parseInt(a[1]);
		List<Integer> pool = new ArrayList<>();
		for (int i = 1; i <= max; i++) pool.add(i);
		List<Integer> front = pick(pool, k == 'Q' ? n + 1 : n, rnd);
		if (k == 'O') return join(front);
		if (k == 'Q') return join(sorted(front.subList(0, n))) + "|" + two(front.get(n));
		pool.clear();
		for (int i = 1; i <= Integer.parseInt(a[3]); i++) pool.add(i);
		return join(sorted(front)) + "|" + join(sorted(pick(pool, Integer.parseInt(a[2]), rnd)));
	}

	private static List<Integer> pick(List<Integer> pool, int n, Random rnd) {
		List<Integer> p = new ArrayList<>(pool), out = new ArrayList<>();
		for (int i = 0; i < n; i++) out.add(p.remove(rnd.nextInt(p.size())));
		return out;
	}

	private static List<Integer> sorted(List<Integer> l) {
		List<Integer> s = new ArrayList<>(l);
		s.sort(null);
		return s;
	}

	private static String two(int i) {
		return i < 10 ? "0" + i : "" + i;
	}

	private static String join(List<Integer> l) {
		StringBuilder b = new StringBuilder();
		for (int i : l) b.append(b.length() > 0 ? "," : "").append(two(i));
		return b.toString();
	}

	static long c(long n, long k) {
		if (k < 0 || n < k) return 0;
		long r = 1;
		for (int i = 1; i <= k; i++) r = r * (n - k + i) / i;
		return r;
	}

	private static Set<String> set(String s) {
		Set<String> r = new LinkedHashSet<>();
		for (String x : s.split(",")) if (!x.isEmpty() && !x.equals("#")) r.add(x);
		return r;
	}

	/**
	 * Prize in yuan of one bet (all lines, multiple 1) against a number-game result; adds winning notes per level
	 * name to levels. Sports games use sportWin.
	 */
	static long win(String lot, String spec, String codes, String result, Map<String, Long> levels) {
		Map<String, String[]> tab = table(lot);
		long sum = 0;
		String[] r = result.split("[,|]");
		for (String line : codes.split(";")) {
			if (line.trim().isEmpty()) continue;
			String[] part = line.split(":");
			String nums = part[0], play = part.length > 1 ? part[1] : "1";
			Map<String, Long> notes = new LinkedHashMap<>(); // table key -> notes
			char k = spec.charAt(0);
			if (k == 'B' || k == 'Q') balls(spec, nums, result, notes);
			else if (k == 'O') pick11(play, nums, r, notes);
			else if (k == 'P') pools(lot, nums, r, notes);
			else digits(lot, play, nums, r, notes);
			for (Map.Entry<String, Long> e : notes.entrySet()) {
				String[] lv = tab.get(e.getKey());
				if (lv == null || e.getValue() == 0) continue;
				sum += e.getValue() * Long.parseLong(lv[1]);
				levels.merge(lv[0], e.getValue(), Long::sum);
			}
		}
		return sum;
	}

	private static void balls(String spec, String nums, String result, Map<String, Long> notes) {
		String[] g = nums.split("\\|"), rg = result.split("\\|");
		Set<String> f = set(g[0]), b = g.length > 1 ? set(g[1]) : new LinkedHashSet<>(), df = set(rg[0]), db = set(rg[1]);
		long hf = f.stream().filter(df::contains).count();
		if (spec.startsWith("Q")) { // 7 main of the ticket against 7 drawn + special
			int n = 7, s = f.containsAll(db) ? 1 : 0;
			for (int i = 0; i <= n; i++)
				for (int j = 0; j <= s; j++) notes.merge(i + "," + j, c(hf, i) * c(s, j) * c(f.size() - hf - s, n - i - j), Long::sum);
			return;
		}
		String[] a = spec.substring(1).split("[,|]");
		int nf = Integer.parseInt(a[0]), nb = Integer.parseInt(a[2]);
		long hb = b.stream().filter(db::contains).count();
		for (int i = 0; i <= nf; i++)
			for (int j = 0; j <= nb; j++)
				notes.merge(i + "," + j, c(hf, i) * c(f.size() - hf, nf - i) * c(hb, j) * c(b.size() - hb, nb - j), Long::sum);
	}

	private static void pick11(String play, String nums, String[] r, Map<String, Long> notes) {
		int p = Integer.parseInt(play);
		List<String> draw = Arrays.asList(r);
		if (p == 9 || p == 10) { // 前二/前三直选: positions split by "|"
			String[] pos = nums.split("\\|");
			boolean hit = pos.length == p - 7;
			for (int i = 0; hit && i < pos.length; i++) hit = set(pos[i]).contains(r[i]);
			notes.put(play, hit ? 1L : 0L);
			return;
		}
		Set<String> s = set(nums.replace('|', ','));
		long h = s.stream().filter(draw::contains).count();
		if (p == 1) notes.put(play, s.contains(r[0]) ? 1L : 0L);
		else if (p == 11 || p == 12) notes.put(play, s.containsAll(draw.subList(0, p - 9)) ? 1L : 0L);
		else if (p <= 5) notes.put(play, c(h, p));
		else notes.put(play, h == 5 ? c(s.size() - 5, p - 5) : 0L);
	}

	private static void digits(String lot, String play, String nums, String[] r, Map<String, Long> notes) {
		boolean d3 = lot.equals("3d") || lot.equals("pls");
		if (d3 && !play.equals("1")) { // 组三 (2) / 组六 (3): a set of digits
			Set<String> s = set(nums.replaceAll("(\\d)(?=\\d)", "$1,")), dr = new LinkedHashSet<>(Arrays.asList(r));
			boolean ok = s.containsAll(dr) && dr.size() == (play.equals("2") ? 2 : 3);
			notes.put(play.equals("2") ? "Z3" : "Z6", ok ? 1L : 0L);
			return;
		}
		String[] pos = nums.split(",");
		int k = pos.length, off = r.length - k;
		if (off < 0) return;
		if (lot.equals("cqssc") && play.equals("6")) { // 大小单双: 2 大 1 小 5 单 4 双 on tens and units
			long n = 1;
			for (int i = 0; i < k; i++) {
				int d = Integer.parseInt(r[off + i]), m = 0;
				for (char ch : pos[i].toCharArray())
					if (ch == '2' && d >= 5 || ch == '1' && d < 5 || ch == '5' && d % 2 == 1 || ch == '4' && d % 2 == 0) m++;
				n *= m;
			}
			notes.put("DX", n);
			return;
		}
		boolean anyRun = lot.equals("qxc");
		for (int mask = 0; mask < 1 << k; mask++) { // each pattern of hit/miss positions
			long n = 1;
			int run = 0, best = 0;
			for (int i = 0; i < k; i++) {
				boolean h = pos[i].contains(r[off + i]), on = (mask >> i & 1) == 1;
				n *= on ? (h ? 1 : 0) : pos[i].length() - (h ? 1 : 0);
				run = on ? run + 1 : 0;
				best = Math.max(best, run);
			}
			if (n > 0 && (anyRun || best == k)) notes.merge("" + best, n, Long::sum);
		}
	}

	private static void pools(String lot, String nums, String[] r, Map<String, Long> notes) {
		String[] slot = nums.split(",", -1);
		if (lot.equals("r9")) { // any 9 of the picked matches, all right
			int hits = 0;
			for (int i = 0; i < slot.length && i < r.length; i++) if (!slot[i].equals("#") && slot[i].contains(r[i])) hits++;
			notes.put("9", c(hits, 9));
			return;
		}
		long[] dp = {1}; // dp[k] = notes with k right
		for (int i = 0; i < slot.length && i < r.length; i++) {
			boolean h = slot[i].contains(r[i]);
			long[] nx = new long[dp.length + 1];
			for (int j = 0; j < dp.length; j++) {
				nx[j] += dp[j] * (slot[i].length() - (h ? 1 : 0));
				if (h) nx[j + 1] += dp[j];
			}
			dp = nx;
		}
		for (int j = 0; j < dp.length; j++) if (dp[j] > 0) notes.put("" + j, dp[j]);
	}

	/** Parses "PLAY|id>MKT=a/b+MKT=c,id=a/b|2*1,3*1" into id -> market -> picks. */
	static Map<String, Map<String, List<String>>> sportPicks(String codes) {
		String[] p = codes.split("\\|");
		Map<String, Map<String, List<String>>> m = new LinkedHashMap<>();
		if (p.length < 2) return m;
		for (String match : p[1].split(",")) {
			boolean hh = match.contains(">");
			String[] idm = match.split(hh ? ">" : "=", 2);
			if (idm.length < 2) continue;
			Map<String, List<String>> mk = new LinkedHashMap<>();
			for (String seg : hh ? idm[1].split("\\+") : new String[]{p[0] + "=" + idm[1]}) {
				String[] kv = seg.split("=", 2);
				if (kv.length == 2) mk.put(kv[0], Arrays.asList(kv[1].split("/")));
			}
			m.put(idm[0], mk);
		}
		return m;
	}

	/**
	 * Sports bets: each match's factor is the sum of the SPs of its picks that match the result; every combination
	 * of N matches for an "N*1" pass pays 2 yuan x the product of its factors. Result: id -> market -> {value, sp}.
	 */
	static double sportWin(String codes, Map<String, Map<String, String[]>> res, Map<String, Long> levels) {
		Map<String, Map<String, List<String>>> picks = sportPicks(codes);
		List<Double> f = new ArrayList<>();
		for (Map.Entry<String, Map<String, List<String>>> e : picks.entrySet()) {
			double x = 0;
			Map<String, String[]> rm = res.getOrDefault(e.getKey(), new HashMap<>());
			for (Map.Entry<String, List<String>> mk : e.getValue().entrySet()) {
				String[] v = rm.get(mk.getKey());
				if (v != null && mk.getValue().contains(v[0])) x += Double.parseDouble(v[1]);
			}
			f.add(x);
		}
		String[] p = codes.split("\\|");
		List<Integer> pass = new ArrayList<>();
		if (p.length > 2) for (String s : p[2].split(",")) if (s.contains("*")) pass.add(Integer.parseInt(s.split("\\*")[0]));
		if (pass.isEmpty()) pass.add(p[0].equals("GJ") || p[0].equals("GYJ") ? 1 : f.size());
		double sum = 0;
		for (int n : pass) {
			double w = combos(f, 0, n);
			if (w > 0) levels.merge(n == 1 ? "单关" : n + "串1", 1L, Long::sum);
			sum += 2 * w;
		}
		return sum;
	}

	private static double combos(List<Double> f, int from, int n) {
		if (n == 0) return 1;
		double s = 0;
		for (int i = from; i <= f.size() - n; i++) if (f.get(i) > 0) s += f.get(i) * combos(f, i + 1, n - 1);
		return s;
	}

	/**
	 * Miss figures over drawn results (oldest first) for objects 0..n-1: hit.test(result, object) tells whether the
	 * object came out. Returns rows {object, count, curyl, maxyl, avgyl}.
	 */
	static List<Map<String, String>> miss(List<String> results, int n, int from, java.util.function.BiPredicate<String, Integer> hit) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int o = from; o < from + n; o++) {
			int cur = 0, max = 0, count = 0;
			for (String r : results) {
				if (hit.test(r, o)) {
					count++;
					cur = 0;
				} else max = Math.max(max, ++cur);
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("object", "" + o);
			row.put("count", "" + count);
			row.put("curyl", "" + cur);
			row.put("maxyl", "" + max);
			row.put("avgyl", "" + (results.size() - count) / (count + 1));
			rows.add(row);
		}
		return rows;
	}
}
