// Replacement for the xUtils 2 class com.lidroid.xutils.util.LogUtils, written for this project
// with only the members the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Logs msg and tr at error level. */
    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg == null ? "" : msg, tr);
    }
}
