/*
 * Checks the counting helpers without any screen: random ball picks, the list of all k-of-n
 * choices and the bet count of pass types.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;

import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.MakeRandomUtil;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

/** The random-pick and combination rules the pickers and bet lists count with. */
public class PickRulesTest {
	@Test
	public void randomBallsAreDistinctTwoDigitNumbersInRange() {
		// Repeats 200 times so that a repeated or out-of-range ball is likely to show up.
		for (int n = 0; n < 200; n++) {
			List<String> red = MakeRandomUtil.getRedBall(33, 6);
			assertEquals(6, new HashSet<>(red).size());
			// Red balls come as two-digit strings, so 1 to 9 carry a leading zero.
			for (String b : red) assertTrue(b, b.matches("\\d\\d") && Integer.parseInt(b) >= 1 && Integer.parseInt(b) <= 33);
			List<String> blue = MakeRandomUtil.getBuleBall(12, 2);
			assertEquals(2, new HashSet<>(blue).size());
			for (String b : blue) assertTrue(b, Integer.parseInt(b) >= 1 && Integer.parseInt(b) <= 12);
		}
	}

	@Test
	public void combineListsEveryChoice() {
		// Each choice is an array of five 0/1 flags with three set, and there are C(5,3) = 10
		// distinct arrays.
		List<int[]> c = CombineUtil.combine(5, 3);
		assertEquals(10, c.size());
		HashSet<String> seen = new HashSet<>();
		for (int[] a : c) {
			assertEquals(3, a[0] + a[1] + a[2] + a[3] + a[4]);
			seen.add(java.util.Arrays.toString(a));
		}
		assertEquals(10, seen.size());
		// Asking for more items than exist gives null, not an empty list.
		assertNull(CombineUtil.combine(3, 4));
	}

	@Test
	public void betCountOfPassTypesMultipliesChoices() {
		// 2串1 over three matches with 2, 1 and 1 choices: 2+2+1
		assertEquals(5, CombineUtil.getAllSum(new String[]{"2"}, new int[]{2, 1, 1}));
		// single matches add up their choices
		assertEquals(4, CombineUtil.getAllSum(new String[]{"1"}, new int[]{2, 1, 1}));
	}
}
