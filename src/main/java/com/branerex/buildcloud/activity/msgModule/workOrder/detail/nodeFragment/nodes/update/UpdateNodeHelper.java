/*
 * Holds static helpers for UpdateNodeActivity that wire the executor list, show a node's work
 * state and send a request to remove one executor. init must run before ExePersonnelTouchListener
 * and NodeUpdateResultHandler use activity.adapter. removeUser posts to the server with an
 * Object[]{95, ids} tag, which NodeUpdateResultHandler reads to delete the user locally. That
 * handler's case for state replies calls updateWorkState.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateNodeHelper {
/*----------------- 初始化节点处理人 -----------------*/
    public static void init(final UpdateNodeActivity activity){
        activity.adapter = new NodeUserAdapter(activity);
        activity.exePersonnel.setAdapter(activity.adapter);
        activity.exePersonnel.setOnTouchListener(new ExePersonnelTouchListener(activity));
    }


/*----------------- 状态改变 -----------------*/
    public static void updateWorkState(UpdateNodeActivity activity, Integer workState){
        if(workState!=null){
            // Each StatusConstants array holds a state code string at index 0 and a label at index
            // 1. A matching code sets the icon and the bracketed label, and an unknown code leaves
            // both views unchanged.
            if(workState==Integer.valueOf(StatusConstants.executingStatus[0])){
                activity.nodeStateImg.setImageResource(R.drawable.ic_go_1);
                activity.nodeStateText.setText("["+StatusConstants.executingStatus[1]+"]");
            }else if(workState==Integer.valueOf(StatusConstants.finishedStatus[0])){
                activity.nodeStateImg.setImageResource(R.drawable.ic_end_1);
                activity.nodeStateText.setText("["+StatusConstants.finishedStatus[1]+"]");
            }else if(workState==Integer.valueOf(StatusConstants.pausedStatus[0])){
                activity.nodeStateImg.setImageResource(R.drawable.ic_pause_1);
                activity.nodeStateText.setText("["+StatusConstants.pausedStatus[1]+"]");
            }else if(workState==Integer.valueOf(StatusConstants.canceledStatus[0])){
                activity.nodeStateImg.setImageResource(R.drawable.ic_cancel);
                activity.nodeStateText.setText("["+StatusConstants.canceledStatus[1]+"]");
            }
            // The state is stored on the node and on workStateId even when no branch matched.
            // WorkStateDialogListener compares against workStateId to skip unchanged states.
            activity.orderNode.setWorkState(workState);
            activity.workStateId = workState;
        }
    }



    public static void removeUser(UpdateNodeActivity activity, String userId){
        // The progress dialog shown here is dismissed at the start of
        // NodeUpdateResultHandler.handleResult.
        activity.dialog.setMessage("正在移除...");
        activity.dialog.show();
        HttpTask httpTask = new HttpTask();
        List<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("orderId", activity.orderNode.getOrderId()));
        postData.add(new BasicNameValuePair("nodeId", activity.nodeId));
        // Only one id is sent in userIds. The same id is wrapped in a one-item list so the reply
        // handler can delete it locally.
        postData.add(new BasicNameValuePair("userIds", userId));
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        httpTask.execute(activity,
                new StringBuilder( String.valueOf(AppPreferences.getString(activity,"bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_node_removeUsers)).toString(),
                postData,
                new Object[]{ Integer.valueOf(95), userIds});
    }
}
