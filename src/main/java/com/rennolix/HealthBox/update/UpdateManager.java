/*
 * Sends a version check through MyApi and handles the answer in an anonymous callback. A
 * successful reply is only logged through TLog. A failure or an exception code shows a
 * network-error toast when the manager was built with showMessage true, and stays silent
 * otherwise.
 */
package com.rennolix.HealthBox.update;

import android.content.Context;

import com.rennolix.HealthBox.R;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Asks the server for a newer version; showMessage decides whether a failed request is told.
 */
public class UpdateManager {

	private Context mContext;
	private boolean isShowMsg;

	public UpdateManager(Context context, boolean showMessage) {
		this.mContext = context;
		this.isShowMsg = showMessage;
	}

	public void checkUpdate() {
		MyApi.checkUpdate(new HttpRequestCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply text is not parsed here, so with Constant.DEBUG off a successful check
				// has no visible effect.
				TLog.analytics("checkUpdate->" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (isShowMsg) {
					// The toast needs mContext, so the context given to the constructor must still
					// be usable when the reply arrives.
					Utils.showToast(mContext, mContext.getString(R.string.network_exception));
				}
			}

			@Override
			public void onException(int code) {
				if (isShowMsg) {
					Utils.showToast(mContext, mContext.getString(R.string.network_exception));
				}
			}

			@Override
			public void onCancelled() {
			}
		});
	}
}
