/*
 * Holds one local broadcast registration for a fragment. register subscribes a
 * NodeBroadcastReceiver to six node actions, and unregister removes it. Calling unregister before
 * register does nothing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class NodeReceiverRegistry {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public void unregister() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Calling this twice replaces the stored receiver, so unregister afterwards removes only the
     * newest one.
     */
    public void register(SupportBaseFragment fragment) {
        // 注册本地广播监听器
        broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.branerex.buildcloud.deleteNodeName");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeName");
        intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeState");
        intentFilter.addAction("com.branerex.buildcloud.addQualityNode");
        intentFilter.addAction("com.branerex.buildcloud.updateNodeExeUser");
        intentFilter.setPriority(5);
        // The receiver hands each matching intent on to the given fragment.
        receiver = new NodeBroadcastReceiver(this, fragment);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }
}
