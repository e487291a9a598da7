/*
 * Shows a short toast when the service it is bound to connects or disconnects. The toast uses the
 * application context of the context last stored in ServerStarter, and the binder itself is not
 * used.
 */
package com.branerex.buildcloud.server;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

/**
 * 连接后台服务：显示提示
 */
class ServiceToastConnection implements ServiceConnection {
	
	@Override
	public void onServiceConnected(ComponentName className, 
			IBinder service) {
		Toast.makeText(ServerStarter.context.getApplicationContext(), 
				"后台服务启动", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Toast.makeText(ServerStarter.context.getApplicationContext(), 
				"后台服务终止", Toast.LENGTH_SHORT).show();
	}
}
