package com.branerex.buildcloud.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from MainActivity into the background service. ServiceAidlStub is the binder side.
 */
public interface ServiceAidl extends IInterface {

	/**
	 * Hands the service the activity's callback.
	 */
	void registerCallback(ActivityAidl callback) throws RemoteException;

	/**
	 * Whether the push connection is up.
	 */
	boolean isReady() throws RemoteException;

	/**
	 * Logs out of the push server.
	 */
	void stop() throws RemoteException;
}
