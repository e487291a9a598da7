/*
 * Serves the activity's three calls into the service. Proxy methods write the token and any
 * arguments and transact with a TRANSACTION code, and onTransact reads them back and calls the
 * subclass. registerCallback sends the activity's ActivityAidlStub as a binder.
 * ActivityAidlStub.asInterface turns that binder back into an ActivityAidl, which gives the path
 * for calls in the other direction.
 */
package com.branerex.buildcloud.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ServiceAidl, laid out as aidl generates it: the service returns a subclass from
 * onBind, and the activity turns the binder it gets back into a ServiceAidl with asInterface.
 */
public abstract class ServiceAidlStub extends Binder implements ServiceAidl {

	private static final String DESCRIPTOR = "com.branerex.buildcloud.remote.ServiceAidl";

	/**
	 * These codes are the wire contract between Proxy and onTransact, so both must use the same
	 * numbers for the same method.
	 */
	static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 2;

	public ServiceAidlStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The stub itself when the service runs in this process, otherwise a proxy; null for a null
	 * binder.
	 */
	public static ServiceAidl asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// A binder from this process answers with the stub itself, so calls skip parceling; a
		// remote binder answers null and is wrapped in a Proxy.
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ServiceAidl) {
			return (ServiceAidl) local;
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
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_registerCallback:
			data.enforceInterface(DESCRIPTOR);
			// The activity's binder becomes an ActivityAidl again: a local one comes back as the
			// activity itself, a remote one as an ActivityAidlStub proxy, and a null binder as a
			// null callback.
			registerCallback(ActivityAidlStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case TRANSACTION_isReady:
			data.enforceInterface(DESCRIPTOR);
			// The no-exception marker must be written before the result, because Proxy.isReady
			// calls readException before readInt.
			boolean ready = isReady();
			reply.writeNoException();
			// The boolean travels as 1 or 0; the proxy reads any nonzero value as true.
			reply.writeInt(ready ? 1 : 0);
			return true;
		case TRANSACTION_stop:
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static class Proxy implements ServiceAidl {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void registerCallback(ActivityAidl callback) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				// A null callback is sent as a null binder and reaches registerCallback on the
				// service as null.
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				remote.transact(TRANSACTION_registerCallback, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public boolean isReady() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_isReady, data, reply, 0);
				reply.readException();
				// Reads the result only after readException, in the same order in which onTransact
				// wrote it.
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public void stop() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_stop, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
