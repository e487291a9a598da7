/*
 * Reacts to a work-flow broadcast by its dataType. Only type 6 does anything: it sets the stored
 * work-flow count to 0 for the activity's user and enterprise. Being static and synchronized,
 * calls run one at a time.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;

public class WorkFlowMsgHandler {

	public synchronized static void handle(WorkFlowActivity activity,
			Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			int dataType = bundle.getInt("dataType");
			switch (dataType) {
			case 6:
				WorkFlowCountDao hiddenCountManager = new WorkFlowCountDao(
						activity);
				hiddenCountManager.updateCount(activity.userId, 0,
						activity.enterpriseCode);
				break;
			}
		} catch (Exception e) {
		}
	}
}
