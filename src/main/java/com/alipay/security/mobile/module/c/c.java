/*
 * Wraps SharedPreferences for string values: one overload reads a key with a fallback, and the
 * other replaces a whole preferences file with the contents of a map.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class c {

	public static String a(Context context, String prefName,
			String key, String defaultValue) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		return prefs.getString(key, defaultValue);
	}

	public static void a(Context context, String prefName,
			Map<String, String> map) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		if (edit == null)
			return;

		// Clearing before putting means that keys absent from the map are deleted when the commit
		// lands.
		edit.clear();

		for (String key : map.keySet()) {
			edit.putString(key, map.get(key));
		}

		edit.commit();
	}

}
