/*
 * Carries the service's three calls back into the activity. A call on a Proxy writes the interface
 * token and any int argument into a parcel and transacts with one of the TRANSACTION codes.
 * onTransact on the activity's side checks the token, runs the matching method and writes an empty
 * reply. The codes and the argument layout must match on both sides.
 */
package com.branerex.buildcloud.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ActivityAidl, laid out as aidl generates it: the activity extends this class, and
 * the service reaches it through asInterface, directly in the same process or through Proxy.
 */
public abstract class ActivityAidlStub extends Binder implements ActivityAidl {

	private static final String DESCRIPTOR = "com.branerex.buildcloud.remote.ActivityAidl";

	/**
	 * These codes are the wire contract between Proxy and onTransact; renumbering one side alone
	 * would route a call to the wrong method.
	 */
	static final int TRANSACTION_reload = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_selectTab = IBinder.FIRST_CALL_TRANSACTION + 2;

	public ActivityAidlStub() {
		// Registering this object under DESCRIPTOR is what lets queryLocalInterface hand it back
		// directly in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null for a null binder.
	 */
	public static ActivityAidl asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ActivityAidl) {
			return (ActivityAidl) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the binder's descriptor query with the interface name.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_reload:
			// Rejects a parcel whose token was written for a different descriptor, by throwing
			// SecurityException, before any method runs.
			data.enforceInterface(DESCRIPTOR);
			reload();
			reply.writeNoException();
			return true;
		case TRANSACTION_release:
			data.enforceInterface(DESCRIPTOR);
			release();
			reply.writeNoException();
			return true;
		case TRANSACTION_selectTab:
			data.enforceInterface(DESCRIPTOR);
			// Reads the single int that Proxy.call wrote after the token.
			selectTab(data.readInt());
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static class Proxy implements ActivityAidl {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void reload() throws RemoteException {
			call(TRANSACTION_reload, null);
		}

		@Override
		public void release() throws RemoteException {
			call(TRANSACTION_release, null);
		}

		@Override
		public void selectTab(int tabId) throws RemoteException {
			call(TRANSACTION_selectTab, tabId);
		}

		/**
		 * A null arg writes no payload. For example, selectTab(2) boxes 2 and writes it after the
		 * token, while reload and release send only the token.
		 */
		private void call(int code, Integer arg) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				if (arg != null) {
					data.writeInt(arg);
				}
				remote.transact(code, data, reply, 0);
				// Rethrows here any exception the remote side wrote into the reply; otherwise it
				// returns normally.
				reply.readException();
			} finally {
				// Both parcels go back to the pool in finally, even when transact or readException
				// throws.
				reply.recycle();
				data.recycle();
			}
		}
	}
}
