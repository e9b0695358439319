/*
 * Asks the update endpoint about this app by sending a GET with the current version code and the
 * package name as query parameters.
 */
package com.rennolix.HealthBox.update;

import com.rennolix.HealthBox.AppContext;
import com.rennolix.HealthBox.Constant;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.http.client.HttpRequest;

public class MyApi {

	public static void checkUpdate(HttpRequestCallback<?> handler) {
		int curVersionCode = TDevice.getVersionCode(AppContext.getInstance()
				.getPackageName());
		// For version code 12 the query becomes ?code=12&pkg= followed by the package name, with
		// neither value URL-encoded.
		String url = Constant.getUpdateActionUrl() + "?code="
				+ curVersionCode + "&pkg="
				+ AppContext.getInstance().getPackageName();
		Utils.RequestMethod(url, HttpRequest.HttpMethod.GET, handler);
	}

}
