/*
 * Handles a tap on a node row's title with the same steps as a tap on its bottom text. The node
 * becomes current, its detail opens and the menu hides. The activity gets the id and unread count,
 * and results are marked read. The list then redraws with the count at zero.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;

/**
 * 节点标题被点击时发生事件。
 */
class NodeTitleClickListener implements View.OnClickListener {

  final NodeListAdapter adapter;
  private final int position;

  NodeTitleClickListener(NodeListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
    adapter.fragment.showDetail(position, false);
    adapter.fragment.act.nodeFragment.hideMenu();
    // Sent before the count is cleared below, so it carries the old value.
    adapter.fragment.act.onReceiveCallBack(new String[] { adapter.fragment.dataList.get(position).getId() + "", adapter.fragment.dataList.get(position).getUnReadCount() + "" });
    new SafetyInspectResultDao(adapter.fragment.getActivity()).markResultsRead(adapter.fragment.dataList.get(position).getId() + "", adapter.fragment.userId, adapter.fragment.enterpriseCode);
    adapter.fragment.dataList.get(position).setUnReadCount(0);
    adapter.fragment.adapter.notifyDataSetChanged();
    adapter.fragment.act.hideKeyboard();
  }

}
