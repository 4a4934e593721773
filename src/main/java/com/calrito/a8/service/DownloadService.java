/*
 * A bound service that hands an installer download to the system DownloadManager. A client binds
 * and gets the service through MyBinder.getService, then sets the url and title. It then calls
 * getMe, which queues the request and returns the download id. The url must be set before getMe,
 * because getMe parses it first.
 */
package com.calrito.a8.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

/**
 * 下载新版本安装包的服务（绑定使用）：setUrl、setTitleId后调用getMe，
 * 交给系统DownloadManager下载，通知栏显示进度；下载完成由SystemReceiver打开安装。
 */
public class DownloadService extends Service {

	/** 安装包的MIME类型 */
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private final MyBinder binder = new MyBinder();
	private String url;
	private String titleId;

	public class MyBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 通知栏显示的下载标题 */
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	/**
	 * 开始下载url指向的安装包，返回DownloadManager的下载编号
	 */
	public long getMe() {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(titleId);
		request.setMimeType(APK_MIME_TYPE);
		request.setNotificationVisibility(
				DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file name is the url's last path segment. A name that doesn't end in .apk, or a url
		// with no path, is saved as update.apk. For example, .../app.apk keeps app.apk, while
		// .../download?id=1 becomes update.apk.
		String name = uri.getLastPathSegment();
		if (name == null || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name);
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request);
	}
}
