package com.rennolix.HealthBox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rennolix.HealthBox.manager.ConnectionManager;

/**
 * The bound service behind IConnectService; its ConnectionManager listens for push broadcasts
 * while the service lives.
 */
public class ConnectionService extends Service {

	private ConnectionManager mConnectionManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mConnectionManager = new ConnectionManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mConnectionManager.onBind();
	}

	@Override
	public void onDestroy() {
		mConnectionManager.clear();
		super.onDestroy();
	}
}
