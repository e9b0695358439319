package com.rennolix.HealthBox.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.rennolix.HealthBox.model.MyCookieStore;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.cookie.Cookie;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void RequestMethod(String url, RequestParams params,
			HttpRequest.HttpMethod httpMethod,
			HttpRequestCallback<String> callback) {
		MyHttpUtils.request(url, params, httpMethod, callback);
	}

	/**
	 * The same request without a body; the callback receives the reply as text.
	 */
	@SuppressWarnings("unchecked")
	public static void RequestMethod(String url,
			HttpRequest.HttpMethod httpMethod, HttpRequestCallback<?> callback) {
		MyHttpUtils.request(url, null, httpMethod,
				(HttpRequestCallback<String>) callback);
	}

	/**
	 * Reads the JSON reply into clazz, ignoring unknown fields; null when the text does not parse.
	 */
	public static <T> T parseCommonResult(String json, Class<T> clazz) {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		try {
			return objectMapper.readValue(json, clazz);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Eleven digits starting with 1.
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	public static String timeStr(long time) {
		return Snippet.timeStamp2Date(time, "yyyy-MM-dd");
	}

	/**
	 * Hands the HTTP client's cookies to the WebView, each under its own domain and path.
	 */
	public static void setCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : MyCookieStore.cookieStore.getCookies()) {
			if (cookie.getDomain() != null) {
				cookieManager.setCookie("http://" + cookie.getDomain().replaceFirst("^\\.", "")
						+ cookie.getPath(), cookie.getName() + "=" + cookie.getValue()
						+ "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath());
			}
		}
	}
}
