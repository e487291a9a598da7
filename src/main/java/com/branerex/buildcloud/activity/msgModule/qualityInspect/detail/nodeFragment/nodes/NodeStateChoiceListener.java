/*
 * Handles the confirm button of the node state picker. If a choice is selected and differs from
 * the node's current state, it shows a loading dialog. It then posts the user id, order id, node
 * id and chosen state code to the node-state URL through HttpFragmentTask.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class NodeStateChoiceListener implements RadioItemListener {

    final NodeStateClickListener outer;
    /**
     * The same list the picker shows; each entry is a StatusConstants array whose first element is
     * the state code as a string.
     */
    private final List choices;
    private final QualityInspectNode node;

    NodeStateChoiceListener(NodeStateClickListener outer, List choices, QualityInspectNode node) {
        this.outer = outer;
        this.choices = choices;
        this.node = node;
    }

    @Override
    public void onItemSelected(View v, int position) {
        // Only the confirm button acts here; any other id, such as the cancel button's, does
        // nothing.
        switch (v.getId()) {
            case R.id.positiveButton:
                // Position -1 means nothing was picked. Picking the node's current state is
                // skipped too, so no request is sent for an unchanged state.
                if (position != -1
                        && Integer.valueOf(((String[]) choices.get(position))[0]).intValue() != node
                        .getWorkState().intValue()) {
                    outer.adapter.fragment.dialog =
                            LoadingDialog.create(outer.adapter.fragment.getActivity());
                    outer.adapter.fragment.dialog.setMessage(outer.adapter.fragment.getActivity()
                            .getString(R.string.load_orderState_update));
                    outer.adapter.fragment.dialog.show();
                    HttpFragmentTask httpTask = new HttpFragmentTask();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // 修改节点状态
                    // userId, orderId, nodeId，state
                    params.add(new BasicNameValuePair("userId", AppPreferences.getString(
                            outer.adapter.fragment.act,
                            "userServerId")));
                    params.add(new BasicNameValuePair("orderId", node.getOrderId()));
                    params.add(new BasicNameValuePair("nodeId", node.getId() + ""));
                    params.add(new BasicNameValuePair("state", ((String[]) choices.get(position))[0]));

                    // The last argument is an array holding the tag "97", the new state code and
                    // the node id, handed to the task along with the request.
                    httpTask
                            .execute(
                                    outer.adapter.fragment,
                                    AppPreferences.getString(
                                            outer.adapter.fragment.getActivity(),
                                            "bcHttpUrl")
                                            + outer.adapter.fragment
                                            .getActivity()
                                            .getString(
                                                    R.string.bcHttpUrl_quality_node_state),
                                    params, new String[]{"97",
                                            ((String[]) choices.get(position))[0], node.getId()}
                            );

                }
                break;
        }
    }
}
