/*
 * Converts dp to pixels, rounding half up; for example, 3dp at density 1.5 gives 4.5 + 0.5, which
 * truncates to 5.
 */
package com.calrito.a8.util;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {

	/** dp转px（四舍五入） */
	public static int dp2px(Context context, float dpVal) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpVal * density + 0.5f);
	}
}
