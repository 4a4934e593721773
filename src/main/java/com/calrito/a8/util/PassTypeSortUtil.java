/*
 * Splits a comma list of m*n pass types, sorts them by the first number and then by the second,
 * and joins them again with commas.
 */
package com.calrito.a8.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 过关方式排序：把"3*1,1*1,2*1"这样的串关列表按场次数（再按注数）从小到大排好，
 * 得到"1*1,2*1,3*1"。
 */
public class PassTypeSortUtil {

	public static String getSortedPassType(String passType) {
		String[] types = passType.split(",");
		Arrays.sort(types, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int c = part(a, 0) - part(b, 0);
				return c != 0 ? c : part(a, 1) - part(b, 1);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(types[i]);
		}
		return sb.toString();
	}

	/** "m*n"的第index段数字，缺少或不是数字时为0 */
	private static int part(String type, int index) {
		// Malformed entries count as 0 and sort first; entries keep any spaces in the output,
		// because only this comparison trims them.
		String[] s = type.trim().split("\\*");
		if (index >= s.length) {
			return 0;
		}
		try {
			return Integer.parseInt(s[index].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
