/*
 * Registers and unregisters, through LocalBroadcastManager, the receiver that forwards add and
 * delete common-contact broadcasts to a fragment. register must come first, because unregister
 * does nothing until it has run.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseFragment;

public class ContactReceiverRegistrar {
	private BroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;

	public void unregister() {
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	public void register(BaseFragment fragment) {

		broadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.addCommonContact");
		filter.addAction("com.branerex.buildcloud.deleteCommonContact");
		filter.setPriority(3);

		// A second register replaces these fields, so unregister then removes only the newest
		// receiver.
		receiver = new ContactBroadcastReceiver(this, fragment);
		broadcastManager.registerReceiver(receiver, filter);

	}

}
