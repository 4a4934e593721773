/*
 * Receiver for download-complete broadcasts. It looks up the finished download by id and acts only
 * when the download's MIME type equals DownloadService.APK_MIME_TYPE and a file URI exists. It
 * then opens the system viewer to install the package.
 */
package com.calrito.a8.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrito.a8.service.DownloadService;

/**
 * 系统广播：新版本安装包下载完成后打开安装界面
 */
public class SystemReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// -1 is the default returned when the id extra is missing.
		if (id == -1 || manager == null) {
			return;
		}
		// 只处理本应用下载的安装包
		if (!DownloadService.APK_MIME_TYPE.equals(manager.getMimeTypeForDownloadedFile(id))) {
			return;
		}
		Uri apk = manager.getUriForDownloadedFile(id);
		if (apk == null) {
			// 下载失败
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apk, DownloadService.APK_MIME_TYPE);
		// NEW_TASK is required because a receiver's context is not an activity, and the read grant
		// lets the installer open the URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
