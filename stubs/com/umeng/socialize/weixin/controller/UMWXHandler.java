/*
 * Stand-in for the Umeng share SDK, written for this project: the WeChat platform handler. It
 * keeps its settings and logs when it is added; there is no WeChat to talk to.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.util.Log;

public class UMWXHandler {

    private static final String TAG = "UMSocialService";

    private final String appId;
    private boolean toCircle;
    private boolean compressToast = true;

    public UMWXHandler(Context context, String appId) {
        this.appId = appId;
    }

    /** true targets the WeChat timeline, false a chat. */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
        this.compressToast = show;
    }

    public void addToSocialSDK() {
        Log.i(TAG, "UMWXHandler added appId=" + appId + " toCircle=" + toCircle
                + " compressToast=" + compressToast);
    }
}
