/*
 * A broadcast receiver that passes every intent it receives to the wrapped fragment's
 * onReceiveBroadCast, so QualityReceiverRegistrar can register a fragment with
 * LocalBroadcastManager without the fragment being a receiver itself.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ForwardingReceiver extends BroadcastReceiver {

    private final SupportBaseFragment callback;
    final QualityReceiverRegistrar owner;

    ForwardingReceiver(QualityReceiverRegistrar owner, SupportBaseFragment callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onReceiveBroadCast(context, intent);
    }
}
