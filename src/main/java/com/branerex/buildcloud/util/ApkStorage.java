/*
 * Prepares the shared download target for an update APK in static fields that DownloadThread and
 * UpdateHandler read, so prepareApkFile must run first. apkReady ends true only when external
 * storage is mounted and the file already exists or could be created.
 */
package com.branerex.buildcloud.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkStorage {
	public static boolean apkReady = false;
	public static File apkDir = null;
	public static File apkFile = null;
	/**
	 * 准备APK的下载存储策略
	 */
	public static void prepareApkFile(String appName) {
		// 判断是否可读写
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 存在
			apkReady = true;
			apkDir = new File(StoragePaths.netdiskDir);
			// For appName "demo" this is netdiskDir + "/demo.apk".
			apkFile = new File(apkDir + "/" + appName + ".apk");
			if (!apkDir.exists()) {
				apkDir.mkdirs();
			}
			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					apkReady = false;
					e.printStackTrace();
				}catch(Exception e){
					apkReady = false;
					e.printStackTrace();
				}
			}
		} else {
			apkReady = false;
		}
	}
}
