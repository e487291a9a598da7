/*
 * Lets an admin change a node's state. When the order's state is null or executing, it builds the
 * allowed target states from the node's current state and opens a radio dialog whose buttons go to
 * NodeStateSelectListener. Otherwise it shows a toast naming the order's state.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点工作状态被点击.
 */
class NodeWorkStateClickListener implements View.OnClickListener {

  final NodeListAdapter adapter;
  private final SafetyInspectNode node;

  NodeWorkStateClickListener(NodeListAdapter adapter, SafetyInspectNode node) {
    this.adapter = adapter;
    this.node = node;
  }

  @Override
  public void onClick(View v) {
    if (adapter.fragment.act.workState == null || adapter.fragment.act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
      List<String[]> list = new ArrayList<String[]>();
      // Allowed moves: executing to finished or paused, finished to executing, paused to executing
      // or finished. A null or other state leaves the list empty, and the dialog still opens.
      if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
        // 当前节点执行中，可供选择的状态为：完成、暂停。
        list.add(StatusConstants.finishedStatus);
        list.add(StatusConstants.pausedStatus);
      } else if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
        // 当前状态为完成，可供选择的状态为执行中。
        list.add(StatusConstants.executingStatus);
      } else if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
        // 当前状态为暂停，可供选择的状态为：执行中、完成。
        list.add(StatusConstants.executingStatus);
        list.add(StatusConstants.finishedStatus);
      }
      // The same list goes to the dialog and to the listener, so a picked position indexes both
      // alike.
      new RadioListDialog(adapter.fragment.act, "设置状态", list, "取消", "确定", new NodeStateSelectListener(this, list, node)).show();
    } else {
      Toast.makeText(adapter.fragment.act, "状态已" + StatusConstants.statusCodeToText(adapter.fragment.act.workState), Toast.LENGTH_LONG).show();
    }

  }

}
