/*
 * Registers one local broadcast receiver for a fragment on six node actions, and later removes it.
 * register must run first, because unregister does nothing until both the manager and the receiver
 * have been set.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class NodeBroadcastRegistrar {
  // 推送信息的广播。
  private LocalBroadcastManager broadcastManager;

  /**
   * Set by register and read by unregister, so the same instance that was registered is the one
   * removed.
   */
  private BroadcastReceiver receiver;

  public void unregister() {
    if (broadcastManager != null && receiver != null) {
      broadcastManager.unregisterReceiver(receiver);
    }
  }

  public void register(SupportBaseFragment fragment) {
    // Uses the fragment's activity as context, so register needs the fragment to be attached when
    // it is called.
    broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.branerex.buildcloud.deleteNodeName");
    intentFilter.addAction("com.branerex.buildcloud.updateNodeName");
    intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
    intentFilter.addAction("com.branerex.buildcloud.updateNodeState");
    intentFilter.addAction("com.branerex.buildcloud.addSafetyNode");
    intentFilter.addAction("com.branerex.buildcloud.updateNodeExeUser");
    intentFilter.setPriority(5);
    receiver = new NodeBroadcastReceiver(this, fragment);
    broadcastManager.registerReceiver(receiver, intentFilter);

  }

}
