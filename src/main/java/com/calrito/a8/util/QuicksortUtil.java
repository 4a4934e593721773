/*
 * Sorts arrays of doubles in place with a recursive quicksort and reduces lists of such arrays to
 * extreme totals. Each public method sorts every array it is given, so callers' arrays come back
 * in ascending order.
 */
package com.calrito.a8.util;

import com.litesuits.common.utils.NumberUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuicksortUtil {

	/**
	 * 快速排序
	 */
	private static double[] sort(double[] s, int l, int r) {
		if (l < r) {
			int i = l, j = r;
			double x = s[l];
			while (i < j) {
				// 从右向左找到第一个小于x的数
				while (i < j && s[j] >= x) {
					j--;
				}
				if (i < j) {
					s[i] = s[j];
					i++;
				}
				// 从左向右找到第一个大于等于x的数
				while (i < j && s[i] < x) {
					i++;
				}
				if (i < j) {
					s[j] = s[i];
					j--;
				}
			}
			s[i] = x;
			sort(s, l, i - 1); // 递归调用
			sort(s, i + 1, r);
		}
		return s;
	}
	
	public static double countMax(List<double[]> bonus, List<String> strs) {
		double maxBonus = 0;
		double[] maxs = new double[bonus.size()];
		for (int i = 0; i < bonus.size(); i++){
			double[] s = bonus.get(i);
			double[] l = sort(s, 0, s.length-1);
			maxs[i] = l[l.length-1];
		}
		
		// A string "1" adds the sum of all maxima; any other string is parsed to an integer and
		// passed with the maxima to PrizesUtil.maxPrize.
		for (int i = 0; i < strs.size(); i++) {
			if (strs.get(i).equals("1")) {
				for (int j = 0; j < maxs.length; j++) {
					maxBonus += maxs[j];
				}
			} else {
				maxBonus += PrizesUtil.maxPrize(maxs, NumberUtil.convertToInteger(strs.get(i)));
			}
		}
		return maxBonus;
	}
	
	public static double countMin(List<double[]> bonus, List<String> strs) {
		double minBonus = 1;
		double[] mins = new double[bonus.size()];
		for (int i = 0; i < bonus.size(); i++){
			double[] s = bonus.get(i);
			double[] l = sort(s, 0, s.length-1);
			mins[i] = l[0];
		}
		// Sorting is by string order, so ["2","10"] becomes ["10","2"] and length is 10; it must
		// not exceed the number of arrays or mins[i] throws. The result multiplies the smallest
		// length minima.
		Collections.sort(strs);
		int length = NumberUtil.convertToInteger(strs.get(0));
		Arrays.sort(mins);
		for (int i = 0; i < length; i++){ 
			minBonus *= mins[i];
		}
		return minBonus;
	}

	public static double countMin(List<double[]> bonus) {
		double minBonus = 0;
		double[] maxs = new double[bonus.size()];
		for (int i = 0; i < bonus.size(); i++){
			double[] s = bonus.get(i);
			double[] l = sort(s, 0, s.length-1);
			maxs[i] = l[0];
		}
		double[] d = sort(maxs, 0, maxs.length - 1);
		minBonus =  d[0];
		return minBonus;
	}
}
