/*
 * Handles the delete confirmation dialog. On the positive button it reuses activity.dialog to show
 * the deleting message, replaces activity.params with the user id and customer id, and posts them
 * to the delete endpoint.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除点击监听
 */
class DeleteClickListener implements ButtonClickListener {
    final UpdateCrmActivity activity;
    DeleteClickListener(UpdateCrmActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            // Any other button id falls through with no action.
            case R.id.positiveButton:
                // activity.dialog must already exist, because this listener only changes its
                // message and shows it.
                activity.dialog.setMessage(activity.getString(R.string.load_order_delete));
                activity.dialog.show();
                HttpTask task = new HttpTask();
                activity.params = new ArrayList<>();
                activity.params.add(new BasicNameValuePair("userId", activity.userId));
                activity.params.add(new BasicNameValuePair("po.id", activity.crm.getId() + ""));
                task.execute(activity,
                        AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_crm_delete),
                        activity.params, new Object[]{"57", ""});
                break;
        }
    }
}
