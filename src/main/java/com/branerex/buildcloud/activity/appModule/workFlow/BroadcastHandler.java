/*
 * Reacts to a broadcast delivered to WorkFlowActivity. When the intent's "dataType" extra is 6, it
 * calls WorkFlowCountDao.updateCount with the activity's user id, 0 and enterprise code; other
 * types do nothing.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;

public class BroadcastHandler {
    /**
     * Synchronized on the class, so deliveries from several threads run one at a time.
     */
    public static synchronized void handleBroadcast(WorkFlowActivity activity, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            int dataType = bundle.getInt("dataType");
            switch ((dataType)) {
                case 6:
                    WorkFlowCountDao dao = new WorkFlowCountDao(activity);
                    dao.updateCount(activity.userId, 0, activity.enterpriseCode);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
