/*
 * Receives the six node-related local broadcasts and passes each one unchanged to the host
 * fragment's onReceiveBroadCast, which has to tell the actions apart.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class NodeBroadcastReceiver extends BroadcastReceiver {

    final NodeReceiverRegistry owner;
    /**
     * The fragment that gets every matching broadcast; NodeReceiverRegistry.register supplies it
     * when it builds this receiver.
     */
    private final SupportBaseFragment host;

    NodeBroadcastReceiver(NodeReceiverRegistry owner, SupportBaseFragment host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same six action strings are added to the filter in NodeReceiverRegistry.register, so
        // a new action must be added in both places to reach the fragment. Any other action falls
        // through without effect.
        String action = intent.getAction();
        if (action.equals("com.branerex.buildcloud.deleteNodeName")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeName")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeState")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.addQualityNode")) {
            host.onReceiveBroadCast(context, intent);
        } else if (action.equals("com.branerex.buildcloud.updateNodeExeUser")) {
            host.onReceiveBroadCast(context, intent);
        }
    }
}
