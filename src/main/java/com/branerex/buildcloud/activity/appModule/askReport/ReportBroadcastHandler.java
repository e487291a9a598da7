package com.branerex.buildcloud.activity.appModule.askReport;

import android.content.Intent;

public class ReportBroadcastHandler {

    /**
     * Synchronized on the class. Throws on an intent without extras. A discussion push carries 54
     * under "dataType2"; a new-report push carries 55 under "dataType" only, which is read when
     * "dataType2" is missing. Any other value matches no case and is ignored.
     */
    public static synchronized void dispatch(AskReportActivity activity, Intent intent) {
        int dataType = intent.getExtras().getInt("dataType2", intent.getExtras().getInt("dataType"));
        switch (dataType) {
            case 54: {
                activity.searchAllData();
                break;
            }
            case 55: {
                activity.searchAllData();
                break;
            }
        }
    }
}
