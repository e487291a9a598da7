/*
 * Handles the local broadcasts that ReceiverRegistry registers for, turning each action into a
 * call on the registry's Server, DelayedFlusher, NotificationHelper or LocationManager2. Every
 * action is ignored while the server's getHandler returns null. Actions are matched with equals in
 * one chain, so an action that is not listed does nothing.
 */
package com.branerex.buildcloud.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.server.cache.DelayedFlusher;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.NotificationHelper;

/**
 * 广播响应器
 * 
 * @method onReceive(Context context, Intent intent) 
 * 				- action对应的广播：dataLoop/logined/cancelLogin/repeatLogin/
 * 									closeNotification/startLocation/stopLocation
 */
class ActionReceiver extends BroadcastReceiver {
	/**
	 * Shared with ReceiverRegistry, which passes itself in; the Server is read through this field
	 * on each broadcast rather than copied at construction.
	 */
	final ReceiverRegistry registry;
	ActionReceiver(ReceiverRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (registry.server.getHandler() != null) {
			String action = intent.getAction();
			// 数据环响应
			if (action.equals("com.branerex.buildcloud.dataLoop")) {
				Long id;
				Bundle extras = intent.getExtras();
				
				// Without extras, a dataLoop broadcast does nothing. With extras but no dataId
				// key, Bundle.getLong yields 0, so DelayedFlusher.remove(0) is called.
				if (extras != null) {
					id = extras.getLong("dataId");					
					if (id != null) {
						DelayedFlusher.remove(id);
					}
				}
			} else if (action.equals("com.branerex.buildcloud.logined")) {	
				String loginId = null;
				Bundle extras = intent.getExtras();
				if (extras != null) {
					loginId = extras.getString("string1");
				}
				// Called even when no extras were sent, in which case loginId is null.
				registry.server.reconnect(loginId);
			} else if (action.equals("com.branerex.buildcloud.cancelLogin")) {
				registry.server.disconnect();
			} else if (action.equals("com.branerex.buildcloud.repeatLogin")) {
				registry.server.disconnect();
			} else if (action.equals("com.branerex.buildcloud.closeNotification")) {
				NotificationHelper nh = new NotificationHelper(context);
				nh.clearNotifications();
			} else if (action.equals("com.branerex.buildcloud.startLocation")) {
				String phoneId = null;
				Bundle extras = intent.getExtras();
				if (extras != null) {
					phoneId = extras.getString("string1");
				}
				// A running location session is stopped first. The restart then uses the phone id
				// from the extras (null if there are none) and the enterpriseCode preference read
				// with the server as context.
				if (LocationManager2.isLocating()) {
					LocationManager2.stop();
				}
				
				LocationManager2.restart(phoneId, 
						AppPreferences.getString(registry.server, "enterpriseCode"));
			} else if (action.equals("com.branerex.buildcloud.stopLocation")) {
				LocationManager2.stop();
			}
		}
	}
}
