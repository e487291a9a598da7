/*
 * Handles the buttons of the delete-confirmation dialog that ProjectProgressHelper.confirmDelete
 * opens. Only the positive button does anything; any other button id leaves the switch without
 * action. On confirm, it posts a delete request for the progress entry at the captured list
 * position. The request sends the enterprise code, the user id and the progress id, and it hands
 * HttpTask an Integer array of 53 and the progress id.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class DeleteConfirmListener implements ButtonClickListener {
    private final ProjectProgressActivity activity;
    private final int position;

    DeleteConfirmListener(ProjectProgressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClick(final View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                // The entry is looked up at click time with the index captured when the dialog
                // opened, so dataList must not shift in between.
                ProjectProgress projectProgress = activity.dataList.get(position).projectProgress;
                HttpTask task = new HttpTask();
                // Replaces the activity's shared params list, so parameters from any earlier
                // request are dropped rather than merged.
                activity.params = new ArrayList<>();
                activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
                activity.params.add(new BasicNameValuePair("userId", activity.userId));
                activity.params.add(new BasicNameValuePair("progressId", "" + projectProgress.getId()));

                // The URL is the stored bcHttpUrl base with the delete path resource appended.
                task.execute(activity, AppPreferences.getString(activity,
                                "bcHttpUrl")
                                + activity
                                .getString(R.string.bcHttpUrl_projectProgress_delete),
                        activity.params, new Integer[]{Integer.valueOf(53), projectProgress.getId()});
                break;

        }
    }

}
