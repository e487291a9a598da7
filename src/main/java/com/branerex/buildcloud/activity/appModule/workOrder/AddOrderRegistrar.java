/*
 * register builds a filter for the addOrder action and attaches an AddOrderReceiver tied to this
 * registrar and the activity; unregister detaches it.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Holds one local receiver for "com.branerex.buildcloud.addOrder" broadcasts on behalf of the activity.
 */
public class AddOrderRegistrar {
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;

	/**
	 * A no-op before register has run; it removes only the receiver from the latest register call.
	 */
	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(final WorkOrderActivity activity) {
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter listFilter = new IntentFilter();
		listFilter.addAction("com.branerex.buildcloud.addOrder");
		// Uses the same priority, 3, as the list fragment's registrar.
		listFilter.setPriority(3);
		receiver = new AddOrderReceiver(AddOrderRegistrar.this, activity);
		broadcastManager.registerReceiver(receiver, listFilter);
	}
}
