package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

/**
 * Registers a local broadcast receiver that listens for CRM detail
 * events (work receipt messages, CRM deletion and funnel changes) and
 * forwards them to the host activity.
 */
public class BroadcastRegistrar {

    /** The local broadcast manager the receiver is registered with. */
    private LocalBroadcastManager broadcastManager;
    /** The registered receiver reference. */
    private BroadcastReceiver receiver;

    /**
     * Registers the broadcast receiver with the local broadcast manager.
     *
     * @param activity The activity that will receive broadcasts through
     *                 its {@code onReceiveBroadCast} callback.
     */
    public void register(BaseActivity2 activity) {
        // Instantiate the broadcast manager
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        // Build the intent filter with desired actions.
        IntentFilter intentFilter = new IntentFilter();
        // All three actions reach the same host callback; the intent extras tell them apart.
        intentFilter.addAction("com.branerex.buildcloud.workReceiveMsg");
        intentFilter.addAction("com.branerex.buildcloud.deleteCrm");
        intentFilter.addAction("com.branerex.buildcloud.funnelCrm");
        intentFilter.setPriority(5);
        // Create the receiver; it keeps a reference back to this registrar.
        receiver = new ActionReceiver(this, activity);
        // Each register call must be matched by unregister when the host goes away.
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregisters the associated broadcast receiver.  If either the
     * manager or receiver is {@code null} nothing happens.
     */
    public void unregister() {
        // Calling unregister before register does nothing.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

}
