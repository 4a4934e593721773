/*
 * Returns the display height in pixels from the context's resources.
 */
package com.calrito.a8.util;

import android.content.Context;

/**
 * 屏幕信息
 */
public class ScreenUtils {

	/** 屏幕高度（px） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
