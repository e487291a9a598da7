/*
 * Static helpers for UpdateNodeActivity that wire the executor grid to its adapter and touch
 * listener, show a work-state id in the header views, and start the remove-user request.
 * removeUser only sends the request, and the local list changes later, when NodeResponseHandler
 * handles the reply tagged 95.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UpdateNodeHelper {

    public static void initAdapter(UpdateNodeActivity activity) {

        // The adapter has to be stored on the activity before ListTouchListener runs, because that
        // listener reads activity.adapter.
        activity.adapter = new NodeUserGridAdapter(activity);
        activity.exePersonnel.setAdapter(activity.adapter);
        activity.exePersonnel.setOnTouchListener(new ListTouchListener(activity));

    }

    /**
     * A null id changes nothing. Otherwise the id is matched against the first element of each
     * StatusConstants array, and that array's second element is shown in brackets.
     */
    public static void updateWorkState(UpdateNodeActivity activity, Integer workStateId) {

        if (workStateId != null) {
            if (workStateId == Integer.valueOf(StatusConstants.executingStatus[0])) {
                activity.nodeStateImg.setImageResource(R.drawable.ic_go_1);
                activity.nodeStateText.setText("[" + StatusConstants.executingStatus[1] + "]");
            } else if (workStateId == Integer.valueOf(StatusConstants.finishedStatus[0])) {
                activity.nodeStateImg.setImageResource(R.drawable.ic_end_1);
                activity.nodeStateText.setText("[" + StatusConstants.finishedStatus[1] + "]");
            } else if (workStateId == Integer.valueOf(StatusConstants.pausedStatus[0])) {
                activity.nodeStateImg.setImageResource(R.drawable.ic_pause_1);
                activity.nodeStateText.setText("[" + StatusConstants.pausedStatus[1] + "]");
            } else if (workStateId == Integer.valueOf(StatusConstants.canceledStatus[0])) {
                activity.nodeStateImg.setImageResource(R.drawable.ic_cancel);
                activity.nodeStateText.setText("[" + StatusConstants.canceledStatus[1] + "]");
            }

            // Runs for any non-null id, so an id that matches no branch is still stored, while the
            // image and text keep their old values.
            activity.orderNode.setWorkState(workStateId);
            activity.workStateId = workStateId;
        }
    }

    public static void removeUser(UpdateNodeActivity activity, String userId) {
        // The progress dialog opened here is dismissed by NodeResponseHandler when the reply
        // arrives.
        activity.dialog.setMessage("正在移除...");
        activity.dialog.show();
        HttpTask httpTask = new HttpTask();
        List postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("orderId", activity.orderNode.getOrderId()));
        postParams.add(new BasicNameValuePair("nodeId", activity.nodeId));
        postParams.add(new BasicNameValuePair("userIds", userId));

        // The server receives one id in userIds. This list repeats it so the reply branch knows
        // which user to drop.
        List<String> ids = new ArrayList<String>();
        ids.add(userId);
        // 95 marks the user removal for NodeResponseHandler
        httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_qualityNode_removeUsers), postParams, new Object[]{95, ids});
    }

}
