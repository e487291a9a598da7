package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;

public class ChatReceiverRegistry {
	private LocalBroadcastManager manager;
	private BroadcastReceiver receiver;

	/**
	 * 取消注册Activity的本地BroadcastReceiver。
	 */
	public void unregister() {
		if (manager != null && receiver != null)
			manager.unregisterReceiver(receiver);
	}
	/**
	 * 注册本地BroadcastReceiver。当接收到广播时，调用宿主的onReceiveBroadCast()方法。
	 */
	public void register(final BaseActivity2 host) {
		manager = LocalBroadcastManager.getInstance(host);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branerex.buildcloud.receiveMsg");
		filter.addAction("com.branerex.buildcloud.emptyChat");
		filter.setPriority(3);
		receiver = new ChatBroadcastReceiver(this, host);
		manager.registerReceiver(receiver, filter);
	}

}
