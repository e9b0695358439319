/*
 * Process-wide holder that MyHttpUtils.setCookie replaces on every request; it is null before the
 * first one.
 */
package com.rennolix.HealthBox.model;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
    public static CookieStore cookieStore =null;
}
