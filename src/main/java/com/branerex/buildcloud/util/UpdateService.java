/*
 * Downloads an APK update and shows its progress in an ongoing notification. onStartCommand reads
 * the URL and expected size from the intent, takes the file name after the last '=', and prepares
 * the target through ApkStorage. Only when that target is ready does it show the notification and
 * start a DownloadThread. downloadFile updates the notification's RemoteViews, so showNotification
 * must run before it.
 */
package com.branerex.buildcloud.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.branerex.buildcloud.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	/**
	 * These are static, so a later start replaces url and fileSize for any download still running.
	 */
	static String url;
	private static Integer fileSize;
	String fileName;
	NotificationManager notificationManager;
	Notification notification;
	PendingIntent pendingIntent;

	private RemoteViews remoteViews;

	@SuppressLint("HandlerLeak")
	final Handler handler = new UpdateHandler(this);

	final void installApk() {
		Uri uri = Uri.fromFile(ApkStorage.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service has no task of its own, so the installer needs a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);// 安装
	}

	public long downloadFile(String urlString, String filename) throws Exception {
		// 置URL
		URL url = new URL(urlString);
		// 打开连接
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("GET");
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		// 设置请求的头
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Accept-Encoding", "identity");
		con.connect();
		if (con.getResponseCode() == 404)
			throw new Exception("fail!");

		InputStream is = null;
		OutputStream os = null;
		try {
		is = con.getInputStream();
		// 定义一个FileOutputStream,将流写入此文件
		os = new FileOutputStream(filename, false);

		byte[] buffer = new byte[1024];
		int len = 0;
		long readLength = 0;
		int percent = 0;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
			readLength += len;

			// percent shows 3 on the first chunk, then rises by 3 each time the real share is at
			// least 3 points above it. Example: with fileSize 100000, 6% shows only once 6000
			// bytes are in, so the bar trails by about 3 points and moves at most one step per
			// chunk.
			if (percent == 0 || readLength * 100 / fileSize - 3 >= percent) {
				percent += 3;
				remoteViews.setTextViewText(R.id.notificationPercent, percent
						+ "%");
				remoteViews.setProgressBar(R.id.notificationProgress, 100,
						percent, false);
				notification.contentView = remoteViews;
				notificationManager.notify(R.layout.notification_item,
						notification);
			}
		}

		return readLength;
		} finally {
			// Output closes first, then input, then the connection, each even if the step before
			// throws.
			try {
				if (os != null)
					os.close();
			} finally {
				try {
					if (is != null)
						is.close();
				} finally {
					con.disconnect();
				}
			}
		}
	}

	public void startDownloadThread() {
		new DownloadThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The thread policy only logs; the VM policy ends the process on a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());
	}

	public void showNotification() {
		notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_ico)
				.setTicker(fileName + getString(R.string.is_downing))
				.setContentTitle(fileName + getString(R.string.is_downing))
				.setContentText("").setWhen(System.currentTimeMillis()).build();

		// Ongoing keeps the notification from being cleared while downloading; the layout id
		// serves as the notification id, which downloadFile reuses to update it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle, fileName
				+ getString(R.string.is_downing));
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = remoteViews;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.notification_item, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no intent there is nothing to download, so the service stops at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		url = intent.getStringExtra("string1");
		fileSize = intent.getIntExtra("int1", 0);
		// Example: a URL ending in ?name=app.apk gives app.apk; with no '=' the whole URL is used.
		fileName = url.substring(url.lastIndexOf("=") + 1);
		ApkStorage.prepareApkFile(fileName);

		if (ApkStorage.apkReady) {
			showNotification();
			startDownloadThread();
		} else {
			Toast.makeText(this, "请插入内存卡", Toast.LENGTH_SHORT)
					.show();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
