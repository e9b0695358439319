/*
 * Handles a JSON payload, with a callback through which a result can be passed back.
 */
package com.rennolix.HealthBox.jsbridge;

import org.json.JSONObject;

public interface JSBridgeHandler {

    public void handler(JSONObject jsonObject, JSBridgeCallback jsBridgeCallback);
}
