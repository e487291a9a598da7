/*
 * Handles a tap on a node's state icon. If the work order is in any state other than executing, it
 * only shows a toast. Otherwise it builds the states the node may move to and opens a radio-list
 * dialog whose choice goes to NodeStateSelectListener.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

class NodeStateClickListener implements View.OnClickListener {
	private final WorkOrderNode node;
	final NodeListAdapter adapter;
	
	NodeStateClickListener(NodeListAdapter adapter, WorkOrderNode node){
		this.adapter = adapter;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		// A null order state counts as executing, so the dialog still opens.
		if (adapter.fragment.act.workState != null && 
				adapter.fragment.act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			Toast.makeText(adapter.fragment.act,"状态已"+StatusConstants.statusCodeToText
					(adapter.fragment.act.workState),Toast.LENGTH_LONG).show();
		} else {
			// Allowed moves: executing to finished or paused, finished to executing, and paused to
			// executing or finished. A node with a null or any other state gets an empty list.
			List<String[]> stateList = new ArrayList<String[]>();
			if (node.getWorkState()!=null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				stateList.add(StatusConstants.finishedStatus);
				stateList.add(StatusConstants.pausedStatus);
			} else if (node.getWorkState()!=null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				stateList.add(StatusConstants.executingStatus);
			} else if (node.getWorkState()!=null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				stateList.add(StatusConstants.executingStatus);
				stateList.add(StatusConstants.finishedStatus);
			}
			// The same list goes to the dialog and to the select listener, so the selected index
			// points straight into it.
			RadioListDialog orderStateDialog = new RadioListDialog(adapter.fragment.act, "设置状态", stateList, "取消", "确定", new NodeStateSelectListener(this, stateList, node));
			orderStateDialog.show(); // 弹出单选列表对话框
		}
	}
};
