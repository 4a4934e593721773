/*
 * Sums the products of match odds over all combinations of a given size.
 */
package com.calrito.a8.util;

/**
 * 串关奖金计算
 */
public class PrizesUtil {

	/**
	 * m串1的最高奖金（赔率积之和）：从各场最高赔率maxs中任选m场相乘，再把所有组合相加。
	 * 例如maxs {2, 3, 4}、m为2时得 2*3 + 2*4 + 3*4 = 26。m大于场数时为0。
	 */
	public static double maxPrize(double[] maxs, int m) {
		if (m < 1) {
			return 0;
		}
		// sum[j]：前i场中任选j场的赔率积之和
		double[] sum = new double[m + 1];
		sum[0] = 1;
		for (int i = 0; i < maxs.length; i++) {
			// j runs downward so that sum[j - 1] still holds the total from before match i, which
			// means each match enters a product at most once.
			for (int j = Math.min(i + 1, m); j >= 1; j--) {
				sum[j] += sum[j - 1] * maxs[i];
			}
		}
		return sum[m];
	}
}
