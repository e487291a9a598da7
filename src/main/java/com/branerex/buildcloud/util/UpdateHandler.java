/*
 * Turns the result codes posted by DownloadThread into notifications for the UpdateService that
 * owns it. Code 0 posts a failure notice using service.pendingIntent as it stands, then stops the
 * service; code 1 first points pendingIntent at an install view of ApkStorage.apkFile, posts a
 * success notice, calls installApk and stops the service. Both notices use
 * R.layout.notification_item as id, so a later one replaces an earlier one; other codes are
 * ignored.
 */
package com.branerex.buildcloud.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.branerex.buildcloud.R;

class  UpdateHandler extends Handler {

	final UpdateService service ;
    UpdateHandler (UpdateService s){
    	this.service =s ;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	try {
            		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
    						service).setSmallIcon(R.drawable.ic_ico)
    						.setTicker(service.fileName)
    						.setContentTitle(service.fileName)
    						.setContentText(service.getString(R.string.down_fail))
    						.setWhen(System.currentTimeMillis())
    						.setAutoCancel(true)
    						.setContentIntent(service.pendingIntent);
    				// The notification is stored on the service as well as posted.
    				service.notification = notificationBuilder.build();
    				service.notificationManager.notify(
    						R.layout.notification_item, service.notification);
                	service.stopSelf();
				} catch (Exception e) {
				}
                break;
            case 1:
            	try {
            		// Uri of the same file DownloadThread downloaded into.
            		Uri path = Uri.fromFile(ApkStorage.apkFile);
    				Intent intent = new Intent(Intent.ACTION_VIEW);
    				// The package-archive MIME type makes this view intent open the system
    				// installer.
    				intent.setDataAndType(path,
    						"application/vnd.android.package-archive");
    				// Replaces the service's pending intent, so tapping the success notice opens
    				// the installer for the downloaded file.
    				service.pendingIntent = PendingIntent.getActivity(service, 0, intent,
    						0);
    				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
    						service).setSmallIcon(R.drawable.ic_ico)
    						.setTicker(service.fileName)
    						.setContentTitle(service.fileName)
    						.setContentText(service.getString(R.string.down_sucess))
    						.setWhen(System.currentTimeMillis())
    						.setAutoCancel(true)
    						.setContentIntent(service.pendingIntent);
    				service.notification = notificationBuilder.build();
    				service.notificationManager.notify(
    						R.layout.notification_item, service.notification);
    				// Install is started directly as well, before the service stops itself.
    				service.installApk();
                	service.stopSelf();
				} catch (Exception e) {
				}
                break;
            default:
                break;
        }
    }
}
