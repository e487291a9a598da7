/*
 * Handles a tap on the bottom text of one node row. The node becomes the activity's current node
 * and its detail opens. The menu hides, the activity is told the node id and unread count, and its
 * results are marked read through SafetyInspectResultDao. The count is then set to zero and the
 * list redraws.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;

/**
 * 当节点的底部被点击时发生事件。
 */
class NodeBottomClickListener implements View.OnClickListener {

  final NodeListAdapter adapter;
  private final int position;

  NodeBottomClickListener(NodeListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
    adapter.fragment.showDetail(position, false);
    adapter.fragment.act.nodeFragment.hideMenu();
    // The unread count is sent before it is set to 0 below, so the callback receives the old
    // value.
    adapter.fragment.act.onReceiveCallBack(new String[] { adapter.fragment.dataList.get(position).getId() + "", adapter.fragment.dataList.get(position).getUnReadCount() + "" });
    new SafetyInspectResultDao(adapter.fragment.getActivity()).markResultsRead(adapter.fragment.dataList.get(position).getId() + "", adapter.fragment.userId, adapter.fragment.enterpriseCode);
    adapter.fragment.dataList.get(position).setUnReadCount(0);
    adapter.fragment.adapter.notifyDataSetChanged();
    adapter.fragment.act.hideKeyboard();
  }
}
