/*
 * Routes a received broadcast by its dataType extra. Only value 26 acts, reloading all three
 * lists; other values are ignored.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.content.Intent;
import android.os.Bundle;

public class QualityBroadcastDispatcher {
	synchronized static public void dispatch(QualityInspectActivity activity, Intent intent) {
		Bundle bundle = intent.getExtras();
		int dataType = bundle.getInt("dataType");
		switch (dataType) {

		// 刷新全部列表
		case 26:
			activity.searchAllData();
			break;

		}
	}
}
