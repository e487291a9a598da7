/*
 * Routes an addOrder broadcast to the activity: dataType 16 reloads all data, and other types are
 * ignored.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.content.Intent;
import android.os.Bundle;

public class OrderDataHandler {

	/**
	 * 处理接受到的广播的分发
	 */
	public synchronized static void handleBroadcast(WorkOrderActivity activity, Intent broadIntent) {
		// The intent must carry extras.
		Bundle bundle = broadIntent.getExtras();
		int dataType = bundle.getInt("dataType");
		switch (dataType) {
		case 16:
			activity.searchAllData();
			break;
		}
	}

}
