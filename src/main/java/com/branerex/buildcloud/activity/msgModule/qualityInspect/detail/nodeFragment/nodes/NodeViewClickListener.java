/*
 * Opens ViewNodeActivity for the tapped row's node, passing its node id and order id as extras.
 * NodeListAdapter binds it only for non-admin users.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view.ViewNodeActivity;

class NodeViewClickListener implements View.OnClickListener {

    final NodeListAdapter adapter;
    /**
     * An index into the fragment's dataList, looked up when the click happens rather than when the
     * row was bound.
     */
    private final int position;

    NodeViewClickListener(NodeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.fragment.getActivity().startActivity(
                new Intent(adapter.fragment.getActivity(),
                        ViewNodeActivity.class)
                        .putExtra("nodeId", adapter.fragment.dataList.get(position).getId())
                        .putExtra("orderId",
                                adapter.fragment.dataList.get(position)
                                        .getOrderId()));
    }
}
