/*
 * Computes sums of products of per-field values, with sum feeding the windowed totals in sn.
 */
package com.calrito.a8.util;

/**
 * 用于计算中奖可能的工具类
 */
public class BonusUtil {

	/**
	 *  求bnX1[beginIndex]到bnX1[beginIndex+j-1]之和，结束下标超过maxField-1时按maxField-1计算
	 */
	public static double sum(int beginIndex,int j ,double[] bnX1,int maxField) {
		double sum = 0;
		int endIndex = beginIndex-1+j;
		if(endIndex>=maxField){
			endIndex = maxField-1;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			sum += bnX1[i];
		}
		return sum;
	}
	/**
	 * 求S(n,bnX[i])
	 */
	public static double sn(int n ,double[] bnX) {
		double S=0;
		int maxField = bnX.length;
		if(n==maxField){//n等于场数时为各项之积
			S=1;
			for (double k:bnX) {
				S*=k;
			}
		}else{
			for (int i = 0; i < maxField-1; i++) {
				// Pairs each entry with the next n entries, clamped at the end: {2,3,4} with n=2
				// gives 2*(3+4)+3*4 = 26.
				S += bnX[i]*(sum(i+1,n,bnX,maxField));
			}
		}
		return S;
	}
	
}
