/*
 * Binder plumbing for a callback object that the service side can hold. Stub attaches itself under
 * DESCRIPTOR, and asInterface turns a received IBinder back into the interface. onTransact answers
 * only the descriptor query and passes every other code to Binder. The interface declares no
 * methods of its own, so Proxy forwards no calls.
 */
package com.rennolix.HealthBox.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectServiceCallback extends IInterface {

	public static abstract class Stub extends Binder implements
			IConnectServiceCallback {

		private static final String DESCRIPTOR = "com.rennolix.HealthBox.service.IConnectServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IConnectServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static IConnectServiceCallback asInterface(IBinder obj) {
			// A null binder yields null rather than a proxy.
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the binder is the Stub itself, so it is returned directly
			// instead of being wrapped.
			if (iin instanceof IConnectServiceCallback) {
				return (IConnectServiceCallback) iin;
			}
			// For another process, calls go through the raw binder held by Proxy.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IConnectServiceCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}

}
