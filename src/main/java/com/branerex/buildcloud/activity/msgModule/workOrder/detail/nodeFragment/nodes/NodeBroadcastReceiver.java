/*
 * Local broadcast receiver that NodeBroadcastRegistrar creates. It compares the intent action with
 * six node-related actions and, on a match, passes context and intent unchanged to the fragment's
 * onReceiveBroadCast. Every branch makes the same call, so the fragment itself must tell the
 * actions apart, and unmatched actions are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class  NodeBroadcastReceiver extends BroadcastReceiver{
	/**
	 * Back reference to the registrar; onReceive does not use it.
	 */
	final NodeBroadcastRegistrar registrar;
	private final SupportBaseFragment fragment;
	
	NodeBroadcastReceiver(NodeBroadcastRegistrar registrar, SupportBaseFragment fragment){
		this.registrar = registrar;
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// These strings must match those in the registrar's IntentFilter; an action added there
		// but not here is received and then silently dropped.
		if (action.equals("com.branerex.buildcloud.deleteNodeName")) {
			fragment.onReceiveBroadCast(context,intent);
		} else if (action.equals("com.branerex.buildcloud.updateNodeName")) {
			fragment.onReceiveBroadCast(context,intent);
		} else if (action.equals("com.branerex.buildcloud.workReceiveMsg")) {
			fragment.onReceiveBroadCast(context,intent);
		} else if (action.equals("com.branerex.buildcloud.updateNodeState")) {
			fragment.onReceiveBroadCast(context,intent);
		} else if (action.equals("com.branerex.buildcloud.addOrderNode")) {
			fragment.onReceiveBroadCast(context,intent);
		} else if (action.equals("com.branerex.buildcloud.updateNodeExeUser")) {
			fragment.onReceiveBroadCast(context,intent);
		}
	}
}
