/*
 * Runs the APK download off the calling thread and reports to service.handler: what 1 when
 * downloadFile returns a positive size, what 0 on any exception, including a null
 * ApkStorage.apkFile when prepareApkFile was not called.
 */
package com.branerex.buildcloud.util;

import android.os.Message;

class DownloadThread extends Thread {
	private final UpdateService service ;
	DownloadThread (UpdateService s){
		this.service = s;
	}
	 public void run () {
         Message message = new Message();

         try {
             long downloadSize = service.downloadFile(UpdateService.url, ApkStorage.apkFile.toString());
             if (downloadSize > 0) {
                 // 下载成功
                 message.what = 1;
                 service.handler.sendMessage(message);

             }
         } catch (Exception e) {
             e.printStackTrace();
             message.what = 0;
             service.handler.sendMessage(message);
         }
     }

}
