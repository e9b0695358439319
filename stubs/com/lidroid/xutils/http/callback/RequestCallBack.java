// Replacement for the xUtils 2 class com.lidroid.xutils.http.callback.RequestCallBack, written for
// this project with only the members the app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of one request. HttpUtils calls every method on the Android main thread.
 */
public abstract class RequestCallBack<T> {

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Progress hook that subclasses may override; this replacement never calls it. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
