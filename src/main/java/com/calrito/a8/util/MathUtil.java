package com.calrito.a8.util;

import java.math.BigDecimal;

/**
 * 小数位数处理类
 */
public class MathUtil {
	/**
	 * @param value 待处理double类型
	 * @param decimals 小数点位数
	 */
	public static double getDoubleByDecimalNum(double value, int decimals) {
		// new BigDecimal(double) keeps the exact binary value, and rounding is ROUND_HALF_UP. So
		// 1.25 at one place gives 1.3, but 2.675, stored slightly below, gives 2.67.
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @param value 待处理float类型
	 * @param decimals 小数点位数
	 */
	public static float getFloatByDecimalNum(float value, int decimals) {
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
