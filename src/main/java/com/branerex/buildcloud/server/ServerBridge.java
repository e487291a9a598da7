package com.branerex.buildcloud.server;

import com.branerex.buildcloud.activity.main.ServiceManager;
import com.branerex.buildcloud.remote.ActivityAidl;
import com.branerex.buildcloud.remote.ServiceAidlStub;
import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.server.protocol.RequestBuilder;

/**
 * Binder stub handed to activities; every instance shares one static server.
 */
public class ServerBridge extends ServiceAidlStub {
	
	private static ServerBridge instance = null;
	private static Server server = null;
	
	private ServerBridge() {
		super();
	}
	
	/**
	 * Each call stores its argument as the server, so a recreated service replaces the destroyed
	 * one. A call with null leaves registerCallback without a server.
	 */
	public static ServerBridge getInstance(Server svr) {
		if (instance == null) {
			instance = new ServerBridge();
		}
		server = svr;
		
		return instance;
	}
	
	@Override
	public void registerCallback(ActivityAidl aidl) {
		ServiceManager sm = ServiceManager.init(aidl, server);
		server.setActivityListener(sm);
	}
	
	@Override
	public boolean isReady() {
		return ConnectionManager.getInstance().isConnected();
	}
	
	@Override
	public void stop() {
		// Logout is queued on the connection rather than closing it directly, so it goes out in
		// order after pending requests.
		ConnectionManager cm = ConnectionManager.getInstance();
		RequestBuilder rb = new RequestBuilder();
		cm.enqueue(rb.buildLogoutRequest());
	}
}
