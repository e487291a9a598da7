/*
 * Receives the choice made in the node state dialog. On confirm with a new state picked, it shows
 * a loading dialog. It then posts user id, order id, node id and the chosen state code to the
 * node-state endpoint through HttpFragmentTask, along with an array of "97", the new code and the
 * node id. Other buttons do nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户已选择节点的状态。
 */
class NodeStateSelectListener implements RadioItemListener {

  final NodeWorkStateClickListener handler;
  private final List<String[]> items;
  private final SafetyInspectNode node;

  NodeStateSelectListener(NodeWorkStateClickListener handler, List<String[]> items, SafetyInspectNode node) {
    this.handler = handler;
    this.items = items;
    this.node = node;
  }

  @Override
  public void onItemSelected(View v, int position) {
    switch (v.getId()) {
      // Position -1 means nothing was picked, and picking the node's current state also returns
      // without a request. items is the list the dialog showed, so position indexes it. A real
      // pick needs a non-null node state, since unboxing null throws.
      case R.id.positiveButton:
        // 判断用户是否已选择新的状态。
        if (position == -1 || Integer.valueOf(items.get(position)[0]).intValue() == node.getWorkState().intValue()) {
          return;
        }
        // 更新节点状态。
        handler.adapter.fragment.dialog = LoadingDialog.create(handler.adapter.fragment.getActivity());
        handler.adapter.fragment.dialog.setMessage(handler.adapter.fragment.getActivity().getString(R.string.load_orderState_update));
        handler.adapter.fragment.dialog.show();
        HttpFragmentTask task = new HttpFragmentTask();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The user id comes from stored preferences, not from the fragment's userId field.
        params.add(new BasicNameValuePair("userId", AppPreferences.getString(handler.adapter.fragment.act, "userServerId")));
        params.add(new BasicNameValuePair("orderId", node.getOrderId()));
        params.add(new BasicNameValuePair("nodeId", node.getId() + ""));
        params.add(new BasicNameValuePair("state", items.get(position)[0]));
        task.execute(handler.adapter.fragment, AppPreferences.getString(handler.adapter.fragment.getActivity(), "bcHttpUrl") + handler.adapter.fragment.getActivity().getString(R.string.bcHttpUrl_safety_node_state), params, new String[] { "97", items.get(position)[0],
            node.getId() });
        break;
    }
  }

}
