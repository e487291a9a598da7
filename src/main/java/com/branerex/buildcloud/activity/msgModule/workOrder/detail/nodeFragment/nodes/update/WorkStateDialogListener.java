/*
 * Handles the work-state choice dialog of UpdateNodeActivity. On the positive button it posts the
 * chosen state for the node to the server's order-node-state address. Each item in items is a
 * String[] whose element 0 is the state code.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WorkStateDialogListener implements RadioItemListener {
    private final List items;
    final UpdateNodeActivity activity;

    WorkStateDialogListener(UpdateNodeActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(View anchorView, int selectedIndex) {
        switch (anchorView.getId()){
            case R.id.positiveButton:
                // An index of -1 means nothing was picked, so no request is sent; other buttons do
                // nothing at all.
                if (selectedIndex != -1) {
                    // Re-picking the current workStateId sends nothing, so no request or progress
                    // dialog appears.
                    if(Integer.valueOf(((String[]) items.get(selectedIndex))[0]).intValue() != activity.workStateId.intValue()){
                        activity.dialog.setMessage(activity.getString(R.string.load_orderState_update));
                        activity.dialog.show();
                        HttpTask httpTask = new HttpTask();
                        List<NameValuePair> postData = new ArrayList<>();
                        postData.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
                        postData.add(new BasicNameValuePair("orderId", activity.orderNode.getOrderId()));
                        postData.add(new BasicNameValuePair("nodeId", new StringBuilder().append(activity.orderNode.getId()).toString()));
                        postData.add(new BasicNameValuePair("state", ((String[]) items.get(selectedIndex))[0]));
                        String url = new StringBuilder( String.valueOf(AppPreferences.getString( activity.getBaseContext(), "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_order_node_state)).toString();
                        // The tag {"94", code} is read by NodeUpdateResultHandler, which saves the
                        // new order version, updates the state views and broadcasts the change.
                        // The URL is the bcHttpUrl preference followed by a string resource path.
                        httpTask.execute(activity, url, postData,
                                new String[]{"94", ((String[]) items.get(selectedIndex))[0]});
                    }
                }
                break;
        }
    }
}
