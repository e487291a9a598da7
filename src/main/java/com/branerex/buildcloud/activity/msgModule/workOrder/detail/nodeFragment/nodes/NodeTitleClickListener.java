/*
 * Handles a tap on a node row's title with the same steps as the executor-text tap. It selects the
 * node on the activity, shows its detail, hides the node menu and reports the id and unread count.
 * It then marks the results read, zeroes the count and refreshes the list.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;

class NodeTitleClickListener implements View.OnClickListener {
	private final int position;
	final NodeListAdapter adapter;
	
	NodeTitleClickListener(NodeListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
		adapter.fragment.showDetail(position);
		adapter.fragment.act.nodeFragment.hideMenu();
		// 查询节点未读消息
		adapter.fragment.act.onReceiveCallBack(new String[]{adapter.fragment.dataList.get(position).getId()+"",
				adapter.fragment.dataList.get(position).getUnReadCount()+""});
		// 标记为已读
		WorkOrderResultDao dao = new WorkOrderResultDao(adapter.fragment.getActivity());
		// Results are marked read by node id, user and enterprise in the local store before the
		// in-memory count is cleared, so both agree after the refresh.
		dao.markResultRead(adapter.fragment.dataList.get(position).getId()+"", adapter.fragment.userId,adapter.fragment.enterpriseCode);
		adapter.fragment.dataList.get(position).setUnReadCount(0);
		adapter.fragment.adapter.notifyDataSetChanged();
		adapter.fragment.act.hideKeyboard();

	}
};
