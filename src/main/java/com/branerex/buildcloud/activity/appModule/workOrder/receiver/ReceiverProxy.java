/*
 * A broadcast receiver that forwards each received intent, with its context, unchanged to the
 * fragment callback given at construction, and keeps a reference to the registrar that created it.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.SupportBaseFragment;

class ReceiverProxy extends BroadcastReceiver{
	private final SupportBaseFragment callback;
	final ReceiverRegistrar owner;

	ReceiverProxy(ReceiverRegistrar owner, SupportBaseFragment callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		callback.onReceiveBroadCast(context, intent);
	}
}
