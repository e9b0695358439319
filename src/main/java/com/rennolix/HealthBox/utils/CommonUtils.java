/*
 * Checks connectivity through ConnectivityManager; with no active network, getActiveNetworkInfo
 * gives null and the answer is false rather than an exception.
 */
package com.rennolix.HealthBox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

	/**
	 * Whether the active network is connected.
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
