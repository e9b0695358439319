// Replacement for the xUtils 2 class com.lidroid.xutils.http.HttpHandler, written for this project
// with only the members the app calls (none: it is only the value send and download return).
package com.lidroid.xutils.http;

/**
 * Handle for one request started by HttpUtils. The outcome goes to the request's callback.
 */
public class HttpHandler<T> {
}
