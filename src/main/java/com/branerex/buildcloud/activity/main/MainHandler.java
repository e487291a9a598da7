/*
 * Updates the unread-app badge on MainActivity for each handled message, unless a fragment tagged
 * 1 is present. The current number is read back from the badge text, increased, and written again,
 * capped at 999.
 */
package com.branerex.buildcloud.activity.main;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.util.AppPreferences;

public class MainHandler extends Handler {
    private MainActivity activity;

    private MainHandler() {
    }

    public MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Fragment fra = activity.fragmentManager.findFragmentByTag("1");
        if (fra == null) {
            int appNumber = 0;
            // A hidden badge, or text that is not a number, counts as 0.
            if (activity.unread_app_number.isShown()) {
                try {
                    appNumber = Integer.valueOf(activity.unread_app_number
                            .getText().toString().trim());
                } catch (Exception e) {

                }
            }
            // what 6 adds the stored workflow count for the current user and enterprise; any other
            // message adds 1. Example: badge 998 plus one message gives 999; another gives 1000,
            // which is shown as 999.
            if (msg.what == 6) {
                WorkFlowCountDao workFlowCountDao = new WorkFlowCountDao(
                        activity);

                appNumber = appNumber
                        + workFlowCountDao.queryCount(AppPreferences.getString(
                        activity, "userServerId"), AppPreferences.getString(
                        activity, "enterpriseCode"));
            } else {
                appNumber++;
            }

            activity.unread_app_number.setVisibility(View.VISIBLE);
            activity.unread_app_number.setText(appNumber > 999 ? "999"
                    : appNumber + "");
        }
    }
}
