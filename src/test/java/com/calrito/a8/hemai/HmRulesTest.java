/*
 * Checks the comparators behind the hall and the plan details directly, with no screens involved.
 * ComparatorHeMaiJiDu reads the static Utils.sortList for its key and Utils.comparator for its
 * direction, so the test sets both before each sort. ComparatorById compares Matchorder ids as
 * numbers.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import com.calrito.a8.entity.Matchorder;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.util.ComparatorById;
import com.calrito.a8.util.ComparatorHeMaiJiDu;
import com.calrito.a8.util.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The sort rules the hall and the plan details rest on. */
public class HmRulesTest extends HmBase {
	static PhoneHemai plan(String no, int jindu, String total, String gold, String silver) {
		PhoneHemai p = new PhoneHemai();
		p.setHemaino(no);
		p.setJindu(jindu);
		p.setTotal(total);
		p.setGold(gold);
		p.setSilver(silver);
		return p;
	}

	static String order(List<PhoneHemai> l) {
		StringBuilder b = new StringBuilder();
		for (PhoneHemai p : l) b.append(p.getHemaino());
		return b.toString();
	}

	@Test
	public void hallSortsByAmountAndRecordBothWays() {
		// Totals are 100, 100 and 20; silver is 1, 0 and 0; gold is 2, 5 and 1.
		List<PhoneHemai> l = new ArrayList<>(Arrays.asList(plan("a", 50, "100", "2", "1"), plan("b", 10, "100", "5", "0"), plan("c", 90, "20", "1", "0")));
		Utils.sortList = 2; // amount, ties by silver
		Utils.comparator = 1;
		Collections.sort(l, new ComparatorHeMaiJiDu());
		// Ascending amount puts c (20) first, and the 100-yuan tie between a and b is broken by
		// silver, 0 before 1, giving "cba".
		assertEquals("cba", order(l));
		Utils.comparator = 2;
		Collections.sort(l, new ComparatorHeMaiJiDu());
		// comparator 2 reverses the whole order.
		assertEquals("abc", order(l));
		Utils.sortList = 3; // record (gold), largest first
		Collections.sort(l, new ComparatorHeMaiJiDu());
		// Gold 5, 2, 1 gives "bac", whatever the value of comparator.
		assertEquals("bac", order(l));
	}

	@Test
	public void matchesSortByNumberNotText() {
		List<Matchorder> l = new ArrayList<>();
		for (String id : new String[]{"10", "9", "x"}) {
			Matchorder m = new Matchorder();
			m.setId(id);
			l.add(m);
		}
		// Only the two numeric ids are sorted: as text "10" would come before "9", but as numbers
		// 9 comes first.
		Collections.sort(l.subList(0, 2), new ComparatorById());
		assertEquals("9", l.get(0).getId());
		// "x" is not a number, so comparing it returns 0.
		assertEquals(0, new ComparatorById().compare(l.get(2), l.get(0))); // not a number: equal
	}
}
