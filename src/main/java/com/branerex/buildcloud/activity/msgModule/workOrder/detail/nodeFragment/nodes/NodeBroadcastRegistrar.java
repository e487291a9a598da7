/*
 * Subscribes a fragment to six node-related local broadcasts through LocalBroadcastManager and
 * later removes that subscription. register must run before unregister has any effect.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class NodeBroadcastRegistrar {
	private BroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;

	public void unregister(){
		// Both fields stay null until register runs, so an earlier unregister does nothing.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}
	
	public void register(SupportBaseFragment fragment){
		// 广播接收任务节点绑定事件
		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.branerex.buildcloud.deleteNodeName");
		intentFilter.addAction("com.branerex.buildcloud.updateNodeName");
		intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
		intentFilter.addAction("com.branerex.buildcloud.updateNodeState");
		intentFilter.addAction("com.branerex.buildcloud.addOrderNode");
		intentFilter.addAction("com.branerex.buildcloud.updateNodeExeUser");
		intentFilter.setPriority(5);
		// Each register call creates a new receiver and keeps only that one, which is the one
		// unregister removes.
		this.receiver = new NodeBroadcastReceiver(this,fragment);
		broadcastManager.registerReceiver(receiver, intentFilter);
	}
}
