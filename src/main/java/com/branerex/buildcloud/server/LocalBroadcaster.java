/*
 * Wraps one LocalBroadcastManager, obtained from the Server passed to the first getInstance call.
 * Later calls reuse that manager and only overwrite the stored server. broadcast hands each intent
 * to that manager for in-process receivers.
 */
package com.branerex.buildcloud.server;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 本地广播器，使用系统的LocalBroadcastManager发送广播
 * 
 * @method		getInstance(Server server) 
 * 				broadcast(Intent intent) 
 */
public class LocalBroadcaster {
	
	private static LocalBroadcaster instance = null;
	private LocalBroadcastManager broadcastManager;
	private Server server;
	
	private LocalBroadcaster(Server server) {
		broadcastManager = LocalBroadcastManager.getInstance(server);
	}
	
	public static LocalBroadcaster getInstance(Server server) {
		if (instance == null) {
			instance = new LocalBroadcaster(server);
		}
		instance.server = server;
		
		return instance;
	}
	
	public void broadcast(Intent intent) {
		broadcastManager.sendBroadcast(intent);
	}
}
