/*
 * Receives node broadcasts for the fragment registered by NodeBroadcastRegistrar. Each of the six
 * listed actions is passed unchanged to the fragment's onReceiveBroadCast, and any other action is
 * ignored. Every branch makes the same call, so the chain of checks only acts as a filter.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class NodeBroadcastReceiver extends BroadcastReceiver {

  /**
   * Holds the registrar that created this receiver; onReceive never reads it.
   */
  final NodeBroadcastRegistrar registrar;
  private final SupportBaseFragment fragment;

  NodeBroadcastReceiver(NodeBroadcastRegistrar registrar, SupportBaseFragment fragment) {
    this.registrar = registrar;
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The filter built in NodeBroadcastRegistrar lets through only these six actions, so a
    // delivered intent lands in one of the branches below.
    final String action = intent.getAction();
    if (action.equals("com.branerex.buildcloud.deleteNodeName")) {
      fragment.onReceiveBroadCast(context, intent);
    } else if (action.equals("com.branerex.buildcloud.updateNodeName")) {
      fragment.onReceiveBroadCast(context, intent);
    } else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
      fragment.onReceiveBroadCast(context, intent);
    } else if (action.equals("com.branerex.buildcloud.updateNodeState")) {
      fragment.onReceiveBroadCast(context, intent);
    } else if (action.equals("com.branerex.buildcloud.addSafetyNode")) {
      fragment.onReceiveBroadCast(context, intent);
    } else if (action.equals("com.branerex.buildcloud.updateNodeExeUser")) {
      fragment.onReceiveBroadCast(context, intent);
    }

  }

}
