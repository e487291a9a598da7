package com.branerex.buildcloud.activity.appModule.askReport;

import android.content.Intent;

public class ReportBroadcastHandler {

    /**
     * Synchronized on the class. Throws on an intent without extras; a missing key reads as 0 and
     * matches no case, so it is ignored.
     */
    public static synchronized void dispatch(AskReportActivity activity, Intent intent) {
        int dataType = intent.getExtras().getInt("dataType2");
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
