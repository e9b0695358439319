/*
 * Notified by ConnectStubImp once the service has connected and registering the callback has been
 * tried.
 */
package com.rennolix.HealthBox.service;

public interface IServiceBindedListener {
	public void bindedSuccess();
}
