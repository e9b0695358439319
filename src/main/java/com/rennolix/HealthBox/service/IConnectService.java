/*
 * Binder plumbing for the two calls register and unRegister. On the service side, Stub's
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * it in a Proxy, while onTransact unpacks incoming calls and dispatches them. On the client side,
 * Proxy writes the interface token and the callback's binder into a parcel and sends it with the
 * matching transaction code. Both sides must therefore agree on DESCRIPTOR and on the two codes.
 */
package com.rennolix.HealthBox.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of ConnectionService: a client registers its callback on bind and removes
 * it on unbind.
 */
public interface IConnectService extends IInterface {

	public void register(IConnectServiceCallback cb) throws RemoteException;

	public void unRegister(IConnectServiceCallback cb) throws RemoteException;

	public static abstract class Stub extends Binder implements IConnectService {

		private static final String DESCRIPTOR = "com.rennolix.HealthBox.service.IConnectService";

		/**
		 * The codes start at FIRST_CALL_TRANSACTION and must keep this order on both sides;
		 * swapping them would turn a register into an unregister.
		 */
		static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unRegister = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IConnectService interface, generating a proxy if needed.
		 */
		public static IConnectService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the Stub attached in the constructor only when caller and
			// service share a process, and in that case calls skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IConnectService) {
				return (IConnectService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION is the binder's request for the descriptor string.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register:
			case TRANSACTION_unRegister: {
				// enforceInterface checks the token that Proxy wrote first and throws
				// SecurityException on a mismatch.
				data.enforceInterface(DESCRIPTOR);
				IConnectServiceCallback cb = IConnectServiceCallback.Stub
						.asInterface(data.readStrongBinder());
				if (code == TRANSACTION_register) {
					register(cb);
				} else {
					unRegister(cb);
				}
				reply.writeNoException();
				return true;
			}
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IConnectService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void register(IConnectServiceCallback cb) throws RemoteException {
				call(TRANSACTION_register, cb);
			}

			@Override
			public void unRegister(IConnectServiceCallback cb) throws RemoteException {
				call(TRANSACTION_unRegister, cb);
			}

			private void call(int code, IConnectServiceCallback cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback goes out as a null binder instead of failing on asBinder.
					data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					mRemote.transact(code, data, reply, 0);
					// readException rethrows on this side any exception that the service wrote
					// into the reply.
					reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
