/*
 * Single-method callback handing back a result as an untyped Object.
 */
package com.rennolix.HealthBox.update;

public interface ICallbackResult {
	public void OnBackResult(Object s);
}
