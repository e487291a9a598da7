/*
 * BroadcastReceiver that forwards each received intent, with its context, to onReceiveBroadCast on
 * the BaseActivity2 given at construction.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity2;

class ProgressReceiver extends BroadcastReceiver {
	final ProgressReceiverManager manager;
	private final BaseActivity2 listener;

	/**
	 * ProgressReceiverManager.register creates this receiver and passes in itself and the
	 * listener.
	 */
	ProgressReceiver(ProgressReceiverManager manager,BaseActivity2 listener) {
		super();
		this.manager = manager;
		this.listener=listener;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		listener.onReceiveBroadCast(arg0, arg1);
	}

}
