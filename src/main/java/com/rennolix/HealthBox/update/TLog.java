/*
 * Writes analytics text to logcat under the HealthBox tag, but only while Constant.DEBUG is true.
 */
package com.rennolix.HealthBox.update;

import android.util.Log;

import com.rennolix.HealthBox.Constant;

public class TLog {

	private static final String TAG = "HealthBox";

	public static void analytics(String log) {
		if (Constant.DEBUG) {
			Log.d(TAG, log);
		}
	}
}
