/*
 * Registers and unregisters an in-process LocalBroadcastManager receiver for the alarm message
 * action, handing the new AlarmBroadcastReceiver both this registrar and the activity.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class AlarmBroadcastRegistrar {
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    
    public void unregister(){
        // Does nothing unless register has run, since both fields are only set there.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }
    
    public void register(BaseActivity2 baseActivity){
        broadcastManager = LocalBroadcastManager.getInstance(baseActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.branerex.buildcloud.receiveWarnMsg");
        intentFilter.setPriority(3);
        receiver = new AlarmBroadcastReceiver(this, baseActivity);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }
}
