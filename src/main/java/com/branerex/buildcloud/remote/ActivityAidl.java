package com.branerex.buildcloud.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from the background service into MainActivity. ActivityAidlStub is the binder side.
 */
public interface ActivityAidl extends IInterface {

	void reload() throws RemoteException;

	void release() throws RemoteException;

	void selectTab(int tabId) throws RemoteException;
}
