/*
 * Listener for one HTTP request's life cycle, generic in the response body type; MyHttpUtils
 * relays only start, loading, success and failure to it.
 */
package com.rennolix.HealthBox.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface HttpRequestCallback<T> {

	public void onStart();

	public void onLoading(long total, long current, boolean isUploading);

	public void onSuccess(ResponseInfo<T> responseInfo);

	public void onFailure(HttpException error, T msg);

	public void onException(int code);

	public void onCancelled();

}
