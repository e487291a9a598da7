/*
 * Handles a tap on a node row's executor text. It selects the node on the activity, shows its
 * detail, hides the node menu and reports the node's id and unread count. It then marks the node's
 * results read in the local store, zeroes the count and refreshes the list, the same steps as the
 * title tap.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;

class NodeBottomClickListener implements View.OnClickListener {
	private final int position;
	final NodeListAdapter adapter;
	
	NodeBottomClickListener(NodeListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
		adapter.fragment.showDetail(position);
		adapter.fragment.act.nodeFragment.hideMenu();
		// 查询节点未读消息
		adapter.fragment.act.onReceiveCallBack(new String[]{adapter.fragment.dataList.get(position).getId()+"",adapter.fragment.dataList.get(position).getUnReadCount()+""});
		// 标记为已读
		WorkOrderResultDao dao = new WorkOrderResultDao(adapter.fragment.getActivity());
		dao.markResultRead(adapter.fragment.dataList.get(position).getId()+"", adapter.fragment.userId,adapter.fragment.enterpriseCode);
		// Reset only after onReceiveCallBack has received the old count; the refresh then hides
		// this row's badge.
		adapter.fragment.dataList.get(position).setUnReadCount(0);
		adapter.fragment.adapter.notifyDataSetChanged();
		adapter.fragment.act.hideKeyboard();
	}
};
