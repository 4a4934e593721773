package com.calrito.a8.util;

import java.math.BigDecimal;

/**
 * 小数位数处理类
 */
public class MathUtil {
	/**
	 * @param paramDouble 待处理double类型
	 * @param paramInt 小数点位数
	 */
	public static double getDoubleByDecimalNum(double paramDouble, int paramInt) {
		// new BigDecimal(double) keeps the exact binary value, and mode 4 is ROUND_HALF_UP. So
		// 1.25 at one place gives 1.3, but 2.675, stored slightly below, gives 2.67.
		BigDecimal localBigDecimal = new BigDecimal(paramDouble);
		return localBigDecimal.setScale(paramInt, 4).doubleValue();
	}
	
	/**
	 * @param paramFloat 待处理float类型
	 * @param paramInt 小数点位数
	 */
	public static float getFloatByDecimalNum(float paramFloat, int paramInt) {
		BigDecimal localBigDecimal = new BigDecimal(paramFloat);
		return localBigDecimal.setScale(paramInt, 4).floatValue();
	}
}
