/*
 * Client side of the connection to IConnectService. bind asks Android to create and bind the
 * service. On connection, the handler registers this object as the service's callback and then
 * tells the listener. unbind unregisters while the service is still known and then releases the
 * binding. The class is abstract, so a concrete subclass supplies the callback behaviour.
 */
package com.rennolix.HealthBox.stub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.rennolix.HealthBox.service.IConnectService;
import com.rennolix.HealthBox.service.IConnectServiceCallback;
import com.rennolix.HealthBox.service.IServiceBindedListener;

public abstract class ConnectStubImp extends IConnectServiceCallback.Stub {

	private IServiceBindedListener mServiceBindedListener;
	private Activity mActivity;
	private IConnectService mService;

	/**
	 * Shared by bind and unbind, because unbindService must receive the same connection object
	 * that bindService got.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IConnectService.Stub.asInterface(service);
			try {
				// A failed register is only printed; the listener is still told that binding
				// succeeded.
				mService.register(ConnectStubImp.this);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The listener must be set before the service connects, or this notice is missed.
			if (mServiceBindedListener != null) {
				mServiceBindedListener.bindedSuccess();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so that a later unbind skips unRegister when the service has gone.
			mService = null;
		}
	};

	public ConnectStubImp(Activity activity) {
		mActivity = activity;
	}

	public void bind() {
		// Keyed on the interface class name, which the service declares as its action; the
		// package makes the intent explicit, as Android 5 and later require.
		Intent intent = new Intent(IConnectService.class.getName());
		intent.setPackage(mActivity.getPackageName());
		mActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (mService != null) {
			try {
				mService.unRegister(this);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		mActivity.unbindService(conn);
	}

	public void setServiceBindedListener(
			IServiceBindedListener serviceBindedListener) {
		this.mServiceBindedListener = serviceBindedListener;
	}

}
