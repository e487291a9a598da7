package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.SupportBaseFragment;

/**
 * Registers a local BroadcastReceiver that forwards quality inspect
 * messages to a fragment.
 */
public class QualityReceiverRegistrar {

	private LocalBroadcastManager broadcastManager;
	// 动态注册广播
	private BroadcastReceiver	receiver;

	// 注销广播
	public void unregister() {
		// Does nothing until register has run.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	/**
	 * Registers a BroadcastReceiver that forwards the broadcasts to the
	 * given fragment.
	 * 
	 * @param fragment
	 *            the fragment that receives the broadcasts
	 */
	public void register(SupportBaseFragment fragment) {
		// The fragment must be attached, since its activity supplies the context for the broadcast
		// manager.
		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
		final IntentFilter filter = new IntentFilter();

		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.deleteQuality");
		filter.addAction("com.branerex.buildcloud.updateQualityState");
		filter.setPriority(3);//级别
		// Each call replaces the stored receiver, and unregister removes only the latest one.
		receiver = new ForwardingReceiver(this,fragment);

		broadcastManager.registerReceiver(receiver, filter);
	}

}
