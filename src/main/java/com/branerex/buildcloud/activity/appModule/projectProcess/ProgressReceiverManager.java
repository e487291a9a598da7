/*
 * Registers a ProgressReceiver with the given activity's LocalBroadcastManager for the two
 * project-progress actions, and unregisters it on request.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ProgressReceiverManager {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;
	/**
	 * Does nothing before register. After repeated register calls, only the receiver from the
	 * latest call is removed.
	 */
	public void unregister() {
		if( broadcastManager!=null && receiver!=null){
			broadcastManager.unregisterReceiver(receiver);
		}
	}
	public void register(BaseActivity2 listener) {
		broadcastManager= LocalBroadcastManager.getInstance(listener);
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveProjectProgress");
		filter.addAction("com.branerex.buildcloud.receiveProjectProgressDel");
		filter.setPriority(3);
		receiver=new ProgressReceiver(this,listener);
		broadcastManager.registerReceiver(receiver, filter);
	}
}
