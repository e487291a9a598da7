/*
 * Opens ViewNodeActivity for the node at the stored position with its node id and order id; the
 * adapter attaches it to the edit area on non-admin rows.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.view.ViewNodeActivity;

/**
 * 查看点击事件监听。
 */
class NodeViewClickListener implements View.OnClickListener {

  final NodeListAdapter adapter;
  private final int position;

  NodeViewClickListener(NodeListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The position is read at click time, so it must still be a valid index into dataList.
    adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(), ViewNodeActivity.class).putExtra("nodeId", adapter.fragment.dataList.get(position).getId()).putExtra("orderId", adapter.fragment.dataList.get(position).getOrderId()));
  }

}
