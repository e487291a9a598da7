/*
 * Receives the result of the node-state dialog. On confirm, with an entry selected whose state
 * differs from the node's current one, it shows a loading dialog on the fragment. It then posts
 * the user, order, node id and new state code to the node-state URL through an HttpFragmentTask.
 * Other buttons do nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class NodeStateSelectListener implements RadioItemListener {
	/**
	 * Entries are String[] status arrays whose element 0 is the numeric state code; the list is
	 * raw, so each access casts.
	 */
	private final List stateList;
	private final WorkOrderNode node;
	final NodeStateClickListener parent;
	
	NodeStateSelectListener(NodeStateClickListener parent, List stateList, WorkOrderNode node){
		this.parent = parent;
		this.stateList = stateList;
		this.node = node;
	}

	@Override
	public void onItemSelected(View view, int selectedIndex) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// An index of -1 means nothing was picked; picking the node's current state also sends
			// no request.
			if (selectedIndex != -1 && 
					Integer.valueOf(((String[])stateList.get(selectedIndex))[0]).intValue() != node.getWorkState().intValue()) {
				// Stored on the fragment, replacing any dialog it held before.
				parent.adapter.fragment.dialog = LoadingDialog.create(parent.adapter.fragment.getActivity());
				parent.adapter.fragment.dialog.setMessage(parent.adapter.fragment.getActivity().getString(R.string.load_orderState_update));
				parent.adapter.fragment.dialog.show();

				// 修改节点状态
				HttpFragmentTask task = new HttpFragmentTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user id is read from preferences here, not from fragment.userId as in node
				// creation.
				params.add(new BasicNameValuePair("userId", AppPreferences.getString(parent.adapter.fragment.act, "userServerId")));
				params.add(new BasicNameValuePair("orderId", node.getOrderId()));
				params.add(new BasicNameValuePair("nodeId", node.getId()+""));
				params.add(new BasicNameValuePair("state", ((String[])stateList.get(selectedIndex))[0]));
				// The extra array passes "97", the chosen state code and the node id to the task
				// along with the request.
				task.execute(parent.adapter.fragment, AppPreferences.getString(parent.adapter.fragment.getActivity(), "bcHttpUrl") + 
						parent.adapter.fragment.getActivity().getString(R.string.bcHttpUrl_order_node_state), params, 
						new String[]{"97",((String[])stateList.get(selectedIndex))[0],node.getId()});
			}
			break;

		default:
			break;
		}
	}
}
