/*
 * Sends HTTP requests through xUtils with a token cookie taken from the "config" preferences, and
 * copies the same token into the WebView cookie store. Each request builds a fresh HttpUtils, adds
 * the cookie to its client's cookie store, and relays the library's callbacks to an
 * HttpRequestCallback. That client's store is also published in MyCookieStore, so it holds the
 * store of the latest request.
 */
package com.rennolix.HealthBox.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rennolix.HealthBox.AppContext;
import com.rennolix.HealthBox.model.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

public class MyHttpUtils {

	public static HttpHandler<String> request(final String path,
			RequestParams params, HttpRequest.HttpMethod httpMethod,
			final HttpRequestCallback<String> mHttpRequestCallback) {
		HttpUtils http = new HttpUtils();
		// A cache expiry of zero keeps the library from reusing a cached response, so each call
		// reaches the server.
		http.configCurrentHttpCacheExpiry(0);
		setCookie(http, path);
		// Only these four events are relayed; the caller's onException and onCancelled are never
		// invoked from here.
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				mHttpRequestCallback.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				mHttpRequestCallback.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mHttpRequestCallback.onSuccess(responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mHttpRequestCallback.onFailure(error, msg);
			}
		};
		// Null params selects the send overload that takes no RequestParams.
		if (params == null) {
			return http.send(httpMethod, path, requestCallBack);
		} else {
			return http.send(httpMethod, path, params, requestCallBack);
		}
	}

	/**
	 * Runs before send in request, so the token cookie is already in the client's store when the
	 * request goes out.
	 */
	private static void setCookie(HttpUtils http, String path) {
		// 给下次的请求加上相应的cookies
		DefaultHttpClient httpClient = (DefaultHttpClient) http.getHttpClient();
		// Publishes this client's own store, replacing whatever an earlier request left in
		// MyCookieStore.
		MyCookieStore.cookieStore = httpClient.getCookieStore();
		SharedPreferences mySharedPreferences = AppContext
				.getInstance()
				.getSharedPreferences("config",
						Activity.MODE_PRIVATE);
		// A missing token still produces a cookie, with an empty value.
		String token = mySharedPreferences.getString("token", "");
		String domain = mySharedPreferences.getString("domain", "");
		BasicClientCookie basicClientCookie = new BasicClientCookie(
				"token", token);
		basicClientCookie.setPath("/");
		// Without a saved domain, the cookie is added with no domain set.
		if (!TextUtils.isEmpty(domain)) {
			basicClientCookie.setDomain(domain);
			basicClientCookie.setAttribute(ClientCookie.DOMAIN_ATTR, domain);
		}
		MyCookieStore.cookieStore.addCookie(basicClientCookie);
		http.configCookieStore(MyCookieStore.cookieStore);
	}

	// WebView添加cookies
	public static void synCookies(String path) {
		// The CookieSyncManager created here is the one getInstance returns for the final sync.
		CookieSyncManager.createInstance(AppContext.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are dropped before the URL is checked, so a malformed path still clears
		// them.
		cookieManager.removeSessionCookie();
		SharedPreferences mySharedPreferences = AppContext
				.getInstance()
				.getSharedPreferences("config",
						Activity.MODE_PRIVATE);
		String token = mySharedPreferences.getString("token", "");
		BasicClientCookie basicClientCookie = new BasicClientCookie(
				"token", token);
		basicClientCookie.setPath("/");
		URL url;
		String host = null;
		try {
			url = new URL(path);
			host = url.getHost();

		} catch (MalformedURLException e) {
			// No page, as when a link names no known type: there is no host to give the cookie.
			return;
		}
		// Binds the token cookie to the host of path.
		basicClientCookie.setDomain(host);
		// Builds the cookie string by hand; for token t and host h it reads token=t; domain=h;
		// path=/.
		String cookies = basicClientCookie.getName() + "=" + basicClientCookie.getValue()
				+ "; domain=" + basicClientCookie.getDomain() + "; path=" + basicClientCookie.getPath();
		cookieManager.setCookie(path, cookies);
		// Flushes the new cookie to the WebView's persistent storage.
		CookieSyncManager.getInstance().sync();
	}
}
