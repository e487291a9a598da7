/*
 * Routes a broadcast to the activity by its integer extra "dataType": value 34 reloads all three
 * tab lists, and any other value is ignored.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.content.Intent;
import android.os.Bundle;

public class SafetyBroadcastHandler {
	public synchronized static void dispatch(SafetyInspectActivity activity, Intent intent) {
		Bundle bundle = intent.getExtras();
		int dataType = bundle.getInt("dataType");
		switch (dataType) {
		case 34:
			activity.searchAllData();
			break;
		default:
			break;

		}
	}
}
