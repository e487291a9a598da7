/*
 * Reports whether this app's process ranks below visible among the running processes.
 */
package com.branerex.buildcloud.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtils {
	public static boolean isAppInBackground(Context context) {
		boolean isInBackground = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

		// Only the first process named after the package decides; with no such entry the result is
		// false.
		for (RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(context.getPackageName())) {

				// 本应用进程的重要性低于可见时视为在后台运行
				if (processInfo.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					Log.i("后台", processInfo.processName);
					isInBackground = true;
				} else {
					Log.i("前台", processInfo.processName);
					isInBackground = false;
				}
				break;
			}
		}

		return isInBackground;
	}
}
