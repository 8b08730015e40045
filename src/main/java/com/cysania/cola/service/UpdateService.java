/*
 * Downloads an APK in the background and shows its progress in a status-bar notification. When
 * started, the service reads the title id, URL and version from the intent. It picks a file on
 * external storage if that is mounted, or else a file in the app's private storage. It posts
 * notification 0 and runs DownloadTask on a new thread. DownloadTask prepares the file and calls
 * download, which streams the response in 4 KB chunks, updating shared progress fields and the
 * same notification. Then it sends a success or failure message to the handler.
 */
package com.cysania.cola.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private String downloadUrl;
	private String versionName;
	/**
	 * String resource id whose text, plus ".apk", names the downloaded file.
	 */
	private int titleId = 0;
	private File downloadDir = null;
	File apkFile = null;
	String apkFileName;
	Uri apkUri;
	/**
	 * Values put in Message.what for the handler: success here, failure below.
	 */
	private final int successCode = 0;
	private final int failureCode = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new UpdateHandler(this);

	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent mainIntent = null;
	PendingIntent pendingIntent = null;

	/**
	 * Percentage last shown on the progress bar, raised in steps of 10.
	 */
	private int lastProgress = 0;
	/**
	 * When above zero, a Range header asks the server to start from this byte.
	 */
	private int resumeOffset = 0;
	private long downloadedBytes = 0;
	private int totalBytes = 0;
	boolean sdCardMounted = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int ignore1, int ignore2) {

		titleId = intent.getIntExtra("titleId", 0);
		downloadUrl = intent.getStringExtra("url");
		versionName = intent.getStringExtra("version");

		sdCardMounted = android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (sdCardMounted) {
			downloadDir = new File(Environment.getExternalStorageDirectory(),
					"/sdcard/updates/cola" + versionName + ".apk");
			apkFile = new File(downloadDir.getPath(),
					MyApplication.string(titleId) + ".apk");
		} else {
			// Only a name is kept here; download opens this file through openFileOutput in the
			// app's private files directory.
			apkFileName = MyApplication.string(titleId) + ".apk";
		}

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		mainIntent = new Intent(this, MainActivity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
		notification.icon = R.drawable.tubiao_little;
		notification.tickerText = "示例商城" + versionName + "版本";
		notification.setLatestEventInfo(UpdateService.this, "示例商城", "0%",
				pendingIntent);
		// Later updates reuse id 0, so they replace this notification rather than adding new ones.
		notificationManager.notify(0, notification);

		// Network I/O runs off the main thread so it does not block it.
		new Thread(new DownloadTask()).start();
		// The download can't go on without the intent's extras, so a killed service stays stopped.
		return START_NOT_STICKY;
	}

	class DownloadTask implements Runnable {
		/**
		 * The message is taken when the task is built; run only sets its what field before sending
		 * it.
		 */
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			message.what = successCode;
			try {
				if (sdCardMounted) {
					if (!downloadDir.exists()) {
						downloadDir.mkdirs();
					}
					if (!apkFile.exists()) {
						apkFile.createNewFile();
					}
					// A success message is sent only if at least one byte arrived; an empty body
					// sends nothing.
					if (download(downloadUrl, apkFile) > 0) {
						handler.sendMessage(message);
					}
				} else {
					if (download(downloadUrl, null) > 0) {
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including the 404 thrown by download, is reported as a failure.
				message.what = failureCode;
				handler.sendMessage(message);
			}

		}

	}

	@SuppressLint("WorldReadableFiles")
	public long download(String urlStr, File file) throws Exception {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			if (resumeOffset > 0) {
				conn.setRequestProperty("RANGE", "bytes=" + resumeOffset + "-");
			}
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			// HttpURLConnection returns -1 when the server gives no Content-Length.
			totalBytes = conn.getContentLength();
			// A 404 becomes an exception here; for other codes of 400 or more, getInputStream
			// throws.
			if (conn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			inStream = conn.getInputStream();
			if (sdCardMounted) {
				// Opening with append false truncates any earlier content of the file.
				fs = new FileOutputStream(file, false);
			} else {
				fs = getApplication().openFileOutput(apkFileName,
						Context.MODE_WORLD_READABLE);
			}
			byte[] buffer = new byte[1024 * 4];
			int byteCount = 0;
			while ((byteCount = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteCount);
				downloadedBytes += byteCount;
				// refresh the notification in steps of 10 percent
				if (lastProgress == 0
						|| ((int) ((downloadedBytes * 100) / totalBytes) - 10 > lastProgress)) {
					// The first chunk always updates because lastProgress starts at 0. For
					// example, with totalBytes 1000, lastProgress 10 and downloadedBytes 250: 25 -
					// 10 = 15 > 10, so the bar moves to 20 while the text shows 25%.
					lastProgress += 10;
					notification.setLatestEventInfo(UpdateService.this,
							"示例商城", (int) (downloadedBytes * 100 / totalBytes)
									+ "%", pendingIntent);
					notification.contentView = new RemoteViews(getPackageName(),
							R.layout.notification_item);
					notification.contentView
							.setTextViewText(R.id.notificationTitle, "示例商城");
					notification.contentView.setProgressBar(
							R.id.notificationProgress, 100, lastProgress,false);
					notificationManager.notify(0, notification);
				}
			}
			return downloadedBytes;
		} finally {
			// Runs on success and on exception, so the connection and both streams are released
			// either way.
			if (conn != null) {
				conn.disconnect();
			}
			if (inStream != null) {
				inStream.close();
			}
			if (fs != null) {
				fs.close();
			}
		}
	}

}
