/*
 * Opens the read-only ViewNodeActivity for the node at the bound position and passes its node and
 * order ids. The adapter attaches it for non-admin users.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view.ViewNodeActivity;

class NodeViewClickListener implements View.OnClickListener {
	private final int position;
	final NodeListAdapter adapter;
	
	NodeViewClickListener(NodeListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// dataList is read at click time, so the bound position must still be in range.
		adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(),
				ViewNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId()).putExtra("orderId",
                adapter.fragment.dataList.get(position).getOrderId()));
	}
};
