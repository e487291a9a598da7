/*
 * Registers a local broadcast receiver for the activity and removes it again. The activity calls
 * register in onCreate and unregister in onDestroy.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class QualityBroadcastRegistrar {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Does nothing if register was never called, since both fields are then null.
     */
    public void unregister() {
        if (null != broadcastManager) {
            if (receiver != null)
                broadcastManager.unregisterReceiver(receiver);
        }
    }

    public void register(QualityInspectActivity activity) {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        // Listens only for the local com.branerex.buildcloud.addQuality action.
        filter.addAction("com.branerex.buildcloud.addQuality");
        filter.setPriority(3);
        // The receiver is given both this registrar and the activity; the same instance is kept so
        // unregister can remove it.
        receiver = new QualityBroadcastReceiver(this, activity);
        broadcastManager.registerReceiver(receiver, filter);
    }
}
