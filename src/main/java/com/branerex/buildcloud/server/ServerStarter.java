/*
 * Starts the Server service with startService, using a context kept in a static field that
 * ServiceToastConnection reads to show its toasts. Each constructor call overwrites that field, so
 * the most recently constructed starter's context is the one used.
 */
package com.branerex.buildcloud.server;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * 后台服务启动器
 * 
 * @Dependency	ServiceToastConnection.java
 * @field		serviceConnection 用于连接后台服务的Connection
 * 				Context
 * 				starting 
 * 
 * @method		ServerStarter(Context context) 构造函数
 * 				startService() 
 */
public class ServerStarter {
	static Context context = null;
	private static boolean starting = false;
	
	public static ServiceConnection serviceConnection = new ServiceToastConnection();
	public ServerStarter(Context context) {
		this.context = context;
	}
	
	public void startService() {
		Intent intent = new Intent(context, Server.class);
		context.startService(intent);
		starting = false;
	}
}
