/*
 * Starts activities from a given activity in four ways: plainly, then finishing the caller, with a
 * Bundle stored under the extra key intentBundle, or after a delay posted to the BaseActivity's
 * handler.
 */
package com.branerex.buildcloud.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.common.BaseActivity;

public class ActivityNavigator {

	public static void startActivityAndFinish(Activity activity,
			Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void startActivityWithBundle(Activity activity,
			Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("intentBundle", bundle);
		activity.startActivity(intent);
	}

	public static void startActivityDelayed(BaseActivity activity,
			Class<?> cls, Long delayMillis) {
		// delayMillis is unboxed for postDelayed, so a null value throws.
		activity.getHandler().postDelayed(new StartActivityRunnable(activity, cls), delayMillis);
	}

	public static void startActivity(Activity activity,
			Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		activity.startActivity(intent);
	}
}
