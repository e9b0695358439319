/*
 * Stand-in for the Getui push SDK, written for this project: there is no push service to reach,
 * so a feedback receipt is only logged and reported as not sent.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Logs the receipt and returns false, since nothing is sent. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i(TAG, "sendFeedbackMessage taskid=" + taskid + " messageid=" + messageid
                + " actionid=" + actionid + " (no push service; not sent)");
        return false;
    }
}
