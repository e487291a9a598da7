/*
 * Handles the confirm button of the work-state choice dialog. Each entry of stateOptions is a
 * String[] whose first element is the state id sent to the server. A request is sent only when an
 * item is picked (index not -1) and its id differs from the activity's current workStateId. The
 * reply is tagged so that NodeResponseHandler applies the state and closes the progress dialog
 * opened here.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class WorkStateClickListener implements RadioItemListener {
    private final List stateOptions;
    final UpdateNodeActivity activity;

    WorkStateClickListener(UpdateNodeActivity activity, List stateOptions) {
        this.activity = activity;
        this.stateOptions = stateOptions;
    }
    @Override
    public void onItemSelected(View view, int stateIndex) {
        switch (view.getId()) {
            case R.id.positiveButton:
                // For example, with entries {"1", …} and {"2", …} and a current workStateId of 1,
                // index 1 sends state "2" while index 0 sends nothing.
                if (stateIndex != -1 && Integer.valueOf(((String[]) stateOptions.get(stateIndex))[0]) != activity.workStateId.intValue()) {
                    activity.dialog.setMessage(activity.getString(R.string.load_orderState_update));
                    activity.dialog.show();
                    HttpTask httpTask = new HttpTask();
                    List postParams = new ArrayList();
                    postParams.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
                    postParams.add(new BasicNameValuePair("orderId", activity.orderNode.getOrderId()));
                    postParams.add(new BasicNameValuePair("nodeId", String.valueOf(activity.orderNode.getId())));
                    postParams.add(new BasicNameValuePair("state", ((String[]) stateOptions.get(stateIndex))[0]));
                    // "94" marks the state update for NodeResponseHandler
                    httpTask.execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_quality_node_state), postParams, new String[]{"94", ((String[]) stateOptions.get(stateIndex))[0]});
                }
                break;
            default:
                break;
        }
    }
}
