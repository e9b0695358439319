/*
 * Receives a JSON result object back from a bridge handler.
 */
package com.rennolix.HealthBox.jsbridge;

import org.json.JSONObject;

public interface JSBridgeCallback {
    void callBack(JSONObject jsonObject);

}
