/*
 * Checks whether the Server service class is among the running services.
 */
package com.branerex.buildcloud.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
	private static ActivityManager activityManager;

	public static boolean isServerRunning(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 services are returned, so the Server can be missed when more are running.
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if ("com.branerex.buildcloud.server.Server".equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}

		return false;
	}
}
