/*
 * A local broadcast receiver that passes each intent it receives, with its context, straight to
 * the fragment's onReceiveBroadCast. It keeps the registry that created it and does no filtering
 * of its own.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

// Forwards order broadcasts to the fragment
class ForwardReceiver extends BroadcastReceiver {

    final ReceiverRegistry registrar;
    private final SupportBaseFragment fragment;

    ForwardReceiver(ReceiverRegistry r, SupportBaseFragment fragment) {
        this.registrar = r;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onReceiveBroadCast(context, intent);
    }
}
