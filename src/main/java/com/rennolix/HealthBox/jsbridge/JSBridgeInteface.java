/*
 * Hooks for WebView page start, page finish, URL override decisions and load errors, where each
 * boolean return carries the hook's decision.
 */
package com.rennolix.HealthBox.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 注册Js相关方法的接口
 *
 */
public interface JSBridgeInteface {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode);


}
