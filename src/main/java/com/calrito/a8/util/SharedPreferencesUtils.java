/*
 * Wraps one private SharedPreferences file for string values, opened once per instance.
 */
package com.calrito.a8.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户信息等简单键值（字符串）的工具类
 */
public class SharedPreferencesUtils {

	/** 保存文件名 */
	private static final String FILE_NAME = "lottery_share_data";

	private SharedPreferences sp;

	public SharedPreferencesUtils(Context context) {
		// Uses the application context, so the instance does not keep an activity alive.
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，value为null时删除该键
	 */
	public void save(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes synchronously before it returns; its success flag is ignored.
		editor.commit();
	}

	/**
	 * 读取数据，没有保存过时返回null
	 */
	public String getParam(String key) {
		return sp.getString(key, null);
	}
}
