// Replacement for the xUtils 2 class com.lidroid.xutils.http.client.HttpRequest, written for this
// project with only the members the app calls.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /** The request methods the app uses. */
    public enum HttpMethod {
        GET, POST, PUT
    }
}
