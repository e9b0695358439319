// Replacement for the xUtils 2 class com.lidroid.xutils.http.RequestParams, written for this
// project with only the members the app calls.
package com.lidroid.xutils.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields for a POST or PUT body.
 */
public class RequestParams {

    private final List<NameValuePair> bodyParameters = new ArrayList<NameValuePair>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParameters.add(new BasicNameValuePair(name, value));
    }

    /**
     * The fields as an application/x-www-form-urlencoded UTF-8 body, in the order they were added.
     * Used by HttpUtils.
     */
    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(bodyParameters, StandardCharsets.UTF_8);
    }
}
