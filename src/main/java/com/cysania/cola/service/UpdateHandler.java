/*
 * Receives the result message that UpdateService's download thread posts, and does the follow-up
 * on the handler's thread. On success (what 0) it opens the system installer for the downloaded
 * APK and points the notification at it. On failure (what 1) it shows a failure text. Every case
 * ends by stopping the service.
 */
package com.cysania.cola.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService updateservice) {
		super();
		service = updateservice;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			service.stopService(service.mainIntent);
			break;
		case 0:
			// Without external storage the download went to openFileOutput(apkFileName), so
			// apkFile is rebuilt from the app's files directory to point at that file.
			if (!service.sdCardMounted) {
				service.apkFile = new File(service.getApplication()
						.getFilesDir(), service.apkFileName);
			}
			service.apkUri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(service.apkUri,
					"application/vnd.android.package-archive");
			intent.addFlags(0x10000000);
			service.getApplication().startActivity(intent);
			// The notification's tap action becomes the same install intent, so tapping it opens
			// the installer again.
			service.pendingIntent = PendingIntent
					.getActivity(service, 0, intent, 0);
			service.notification.defaults = 1;
			service.notification.setLatestEventInfo(service, "示例商城",
					"示例商城下载完成，请点击安装", service.pendingIntent);
			// Id 0 replaces the progress notification posted during the download.
			service.notificationManager.notify(0, service.notification);
			service.stopService(service.mainIntent);
			break;

		case 1:
			// Keeps the pendingIntent set in onStartCommand, so tapping the failure notice opens
			// MainActivity.
			service.notification.setLatestEventInfo(service, "示例商城", "示例商城下载失败",
					service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			service.stopService(service.mainIntent);
			break;
		}
	}
}
