/*
 * Opens a node from the list when the order's work state is null or executing. Admins get
 * UpdateNodeActivity with node id, admin flag and order id. Other users get ViewNodeActivity with
 * node id and order id. In any other order state it only shows a toast naming that state.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update.UpdateNodeActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.view.ViewNodeActivity;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 编辑节点。
 */
class NodeEditClickListener implements View.OnClickListener {

  final NodeListAdapter adapter;
  private final int position;

  NodeEditClickListener(NodeListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // A null order state is treated the same as executing, so the node still opens.
    if (adapter.fragment.act.workState == null || adapter.fragment.act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
      // The adapter attaches this listener only on admin rows, so the else branch runs only if
      // is_admin has changed since the row was bound.
      if (adapter.fragment.act.is_admin) {
        adapter.fragment.getActivity().startActivity(
            new Intent(adapter.fragment.getActivity(), UpdateNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId()).putExtra("is_admin", adapter.fragment.act.is_admin).putExtra("orderId", adapter.fragment.dataList.get(position).getOrderId()));
      } else {
        adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(), ViewNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId()).putExtra("orderId", adapter.fragment.dataList.get(position).getOrderId()));
      }
    } else {
      Toast.makeText(adapter.fragment.act, "状态已" + StatusConstants.statusCodeToText(adapter.fragment.act.workState), Toast.LENGTH_LONG).show();
    }
  }

}
