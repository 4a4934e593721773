/*
 * Classifies the current launch as a new install, an update or a repeat start. It compares the
 * app's version name with the one saved under "lastVersion" in shared preferences, and keeps the
 * result in a process-wide singleton. markOpenApp must run before getLaunchMode or isFirstOpen
 * return a real answer; until then launchMode stays LMODE_AGAIN.
 */
package com.calrito.a8.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calrito.a8.BaseApplication;
import com.litesuits.android.log.Log;

public class StoredData {

	private static StoredData instance;

	/**
	 * The instance is created lazily without synchronization and lives for the whole process.
	 */
	public static StoredData getThis() {
		if (instance == null) {
			instance = new StoredData();
		}
		return instance;
	}

	public static final int LMODE_NEW_INSTALL = 1, LMODE_UPDATE = 2,
			LMODE_AGAIN = 3;
	private boolean isOpenMarked = false;
	private SharedPreferencesUtils share;
	private int launchMode = LMODE_AGAIN;

	public void markOpenApp() {
		// The guard makes only the first call on this instance compare and save versions; later
		// calls keep that first result.
		if (!isOpenMarked) {
			isOpenMarked = true;

			share = new SharedPreferencesUtils(
					BaseApplication.baseApplication);

			String lastVersion = share
					.getParam("lastVersion");
			String thisVersion = getAppVersion();

			// An empty saved value means nothing was stored yet. For example, saved "1.0" and
			// current "1.1" give LMODE_UPDATE and store "1.1".
			if (TextUtils.isEmpty(lastVersion)) {
				launchMode = LMODE_NEW_INSTALL;
				share.save("lastVersion",
						thisVersion);
				Log.d("启动模式--首次安装", "launchMode=LMODE_NEW_INSTALL");
				Log.d("旧版本", lastVersion);
				Log.d("新版本", thisVersion);
			} else if (!thisVersion.equals(lastVersion)) {
				launchMode = LMODE_UPDATE;
				share.save("lastVersion",
						thisVersion);
				Log.d("启动模式--覆盖更新", "launchMode=LMODE_UPDATE");
				Log.d("旧版本", lastVersion);
				Log.d("新版本", thisVersion);
			} else {
				launchMode = LMODE_AGAIN;
				Log.d("启动模式--二次启动", "launchMode=LMODE_AGAIN");
				Log.d("旧版本", lastVersion);
				Log.d("新版本", thisVersion);
			}
		}
	}


	/** 1=首次安装、2=覆盖更新、3=二次启动 */
	public int getLaunchMode() {
		return launchMode;
	}

	public void setLaunchMode(int launchMode) {
		this.launchMode = launchMode;
	}
	
	/**
	 * 是否是首次安装或覆盖更新后的第一次启动
	 */
	public boolean isFirstOpen() {
		return launchMode != LMODE_AGAIN;
	}
	
	public static String getAppVersion() {
		String versionName = "";
		BaseApplication mContext =BaseApplication.baseApplication;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = mContext.getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加标志
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			// If the lookup fails, the empty string is returned, and markOpenApp compares and
			// stores that as the version.
			e.printStackTrace();
		}
		return versionName;
	}
}
