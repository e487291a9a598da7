/*
 * Registers one local broadcast receiver for the quality inspection screen and removes it again.
 * Call register before unregister, which does nothing if register never ran.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class QualityInspectReceiverHelper {

	private LocalBroadcastManager broadcastManager;

	private BroadcastReceiver receiver;

	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(final BaseActivity2 activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		// Five actions share one filter: incoming work messages, emptied chats, and added, deleted
		// or state-changed quality records. All of them reach the same activity method.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.addAction("com.branerex.buildcloud.workEmptyChat");
		filter.addAction("com.branerex.buildcloud.deleteQuality");
		filter.addAction("com.branerex.buildcloud.addQuality");
		filter.addAction("com.branerex.buildcloud.updateQualityState");
		filter.setPriority(3);
		receiver = new QualityInspectReceiver(this, activity);
		broadcastManager.registerReceiver(receiver, filter);
	}

}
