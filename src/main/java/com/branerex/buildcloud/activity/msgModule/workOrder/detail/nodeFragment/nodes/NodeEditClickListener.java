/*
 * Handles the edit control of a node row. While the work order has no state or is executing,
 * admins open UpdateNodeActivity and other users open ViewNodeActivity; both screens receive the
 * node and order ids. Any other order state blocks the action and shows a toast naming that state.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update.UpdateNodeActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view.ViewNodeActivity;
import com.branerex.buildcloud.util.StatusConstants;

class NodeEditClickListener implements View.OnClickListener {
	private final int position;
	final NodeListAdapter adapter;

	NodeEditClickListener(NodeListAdapter adapter, int position){
	    this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// A null workState counts as editable; only a known state other than executing blocks the
		// action.
		if (adapter.fragment.act.workState != null && 
				adapter.fragment.act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			// statusCodeToText turns the order's numeric state into the text appended to "状态已".
			Toast.makeText(adapter.fragment.act,"状态已"+StatusConstants.statusCodeToText
					(adapter.fragment.act.workState),Toast.LENGTH_LONG).show();
		} else {
			// Only the update screen receives the is_admin extra.
			if (adapter.fragment.act.is_admin) {
				adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(), 
						UpdateNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId())
						.putExtra("is_admin", adapter.fragment.act.is_admin)
                        .putExtra("orderId",adapter.fragment.dataList.get(position).getOrderId()));
			} else {
				// The row's position is read from dataList at click time, so it must still be in
				// range if the list changed after binding.
				adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(), 
						ViewNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId())
                        .putExtra("orderId",adapter.fragment.dataList.get(position).getOrderId()));
			}
		}
	}
};
