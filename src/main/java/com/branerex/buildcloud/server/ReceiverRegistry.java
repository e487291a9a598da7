/*
 * Registers one ActionReceiver with the app's LocalBroadcastManager for seven buildcloud actions,
 * and removes it again. Each create call builds a new instance that replaces the static one and
 * holds the given server. ActionReceiver reaches that server through the package-visible field.
 */
package com.branerex.buildcloud.server;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 本地广播接收器的注册
 * 
 * @Usage		ReceiverRegistry rcvReg = ReceiverRegistry.create(server);
 * 				rcvReg.register();
 * 				rcvReg.unregister()
 * 
 * @method		create(Server server) 	创建对象
 * 				register()  注册广播
 * 				unregister() 
 */
public class ReceiverRegistry {
	
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Package-visible so that ActionReceiver can read the Server through its registry reference.
	 */
	Server server;
	private BroadcastReceiver receiver;
	
	private ReceiverRegistry(){
		
	}
	private static ReceiverRegistry instance = null;
	public static ReceiverRegistry create(Server server){
		
		instance = new ReceiverRegistry();
		instance.server = server;
		
		return instance;
	}
	/**
	 * Must come after create, because it reads server. Calling it twice registers a second
	 * receiver, and only the latest one is kept in receiver for unregister.
	 */
	public void register() {
		
		localBroadcastManager = LocalBroadcastManager.getInstance(server);
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.branerex.buildcloud.dataLoop");
		intentFilter.addAction("com.branerex.buildcloud.logined");						// 登陆成功之后，重设
		intentFilter.addAction("com.branerex.buildcloud.cancelLogin");					// 取消登陆，断开
		intentFilter.addAction("com.branerex.buildcloud.repeatLogin");					// 重复登陆，断开
		intentFilter.addAction("com.branerex.buildcloud.closeNotification");				// 关闭通知
		intentFilter.addAction("com.branerex.buildcloud.startLocation");					// 开始定位
		intentFilter.addAction("com.branerex.buildcloud.stopLocation");					// 关闭定位
		
		receiver = new ActionReceiver(this);
		localBroadcastManager.registerReceiver(receiver, intentFilter);
	}
	/**
	 * Does nothing if register never ran, because both fields are still null then.
	 */
	public void unregister() {

		if (localBroadcastManager != null && receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
	}
}
