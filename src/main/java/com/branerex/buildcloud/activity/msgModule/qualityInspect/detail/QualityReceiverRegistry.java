/*
 * Holds the LocalBroadcastManager registration of one QualityActionReceiver for the four quality
 * actions; unregister has something to remove only after register has run.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * 注册和注销质量单相关的本地广播接收器.
 */
public class QualityReceiverRegistry {

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	public void unregister() {
		// Does nothing until register has stored both a manager and a receiver.
		if (this.broadcastManager != null && this.receiver != null) {
			this.broadcastManager.unregisterReceiver(this.receiver);
		}
	}

	public void register(BaseActivity2 activity) {
		this.broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.deleteQuality");
		filter.addAction("com.branerex.buildcloud.updateQualityState");
		filter.addAction("com.branerex.buildcloud.updateQualityInspectEndDate");
		filter.addAction("com.branerex.buildcloud.workReceiveMsg");
		filter.setPriority(3);
		// The receiver forwards matching intents to the activity passed in here.
		this.receiver = new QualityActionReceiver(this, activity);
		this.broadcastManager.registerReceiver(this.receiver, filter);
	}
}
