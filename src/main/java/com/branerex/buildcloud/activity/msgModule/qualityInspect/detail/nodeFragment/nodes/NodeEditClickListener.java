/*
 * Handles the edit or view button of a node row. When the activity's order state is set and is not
 * executing, it only shows a toast naming that state. Otherwise admins open UpdateNodeActivity and
 * other users open ViewNodeActivity, each given the row's node id and order id.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update.UpdateNodeActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view.ViewNodeActivity;
import com.branerex.buildcloud.util.StatusConstants;

class NodeEditClickListener implements View.OnClickListener {

    final NodeListAdapter adapter;
    /**
     * The row index captured at bind time. The node is looked up in dataList at click time, so
     * whatever node sits at that index then is used.
     */
    private final int position;

    NodeEditClickListener(NodeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // A null workState lets the click through, the same as the executing state.
        if (adapter.fragment.act.workState != null
                && adapter.fragment.act.workState.intValue() != Integer
                .valueOf(StatusConstants.executingStatus[0]).intValue()) {
            // The message is "状态已" ("state is already") followed by the text for the current state
            // code.
            Toast.makeText(adapter.fragment.act,
                    "状态已" + StatusConstants.statusCodeToText(adapter.fragment.act.workState),
                    Toast.LENGTH_LONG).show();
        } else {

            // 编辑节点
            if (adapter.fragment.act.is_admin) {
                // Only this branch sends is_admin as an extra, and inside it the value is always
                // true.
                adapter.fragment.getActivity().startActivity(
                        new Intent(adapter.fragment.getActivity(),
                                UpdateNodeActivity.class)

                                .putExtra("nodeId", adapter.fragment.dataList.get(position)
                                        .getId())
                                .putExtra("is_admin", adapter.fragment.act.is_admin)
                                .putExtra("orderId",
                                        adapter.fragment.dataList.get(position).getOrderId()));
            } else {
                // 查看节点
                adapter.fragment.getActivity().startActivity(
                        new Intent(adapter.fragment.getActivity(),
                                ViewNodeActivity.class)

                                .putExtra("nodeId", adapter.fragment.dataList.get(position).getId())
                                .putExtra("orderId",
                                        adapter.fragment.dataList.get(position).getOrderId()));
            }
        }
    }
}
