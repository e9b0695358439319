// Replacement for the xUtils 2 class com.lidroid.xutils.http.ResponseInfo, written for this project
// with only the members the app calls.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * A successful reply: its headers and its result (the body text, or the downloaded file).
 */
public class ResponseInfo<T> {

    private final HttpResponse response;

    public final T result;

    /** Made by HttpUtils. */
    public ResponseInfo(HttpResponse response, T result) {
        this.response = response;
        this.result = result;
    }

    /** The reply's headers with this name (case-insensitive); empty when there are none. */
    public Header[] getHeaders(String name) {
        return response.getHeaders(name);
    }
}
