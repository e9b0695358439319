// Replacement for the xUtils 2 class com.lidroid.xutils.HttpUtils, written for this project with
// only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Sends HTTP requests with Apache httpclient, each on its own background thread, and calls the
 * callback's onStart, then onSuccess or onFailure, on the Android main thread.
 *
 * <p>Requests follow the JVM proxy settings (ProxySelector.getDefault(), which reads the
 * http.proxyHost and http.proxyPort system properties). The plain DefaultHttpClient is used on
 * purpose: under Robolectric, android-all carries its own copies of some org.apache.http classes,
 * and the newer client builders fail against them.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {

    private final DefaultHttpClient httpClient;

    /** Kept only: this replacement has no response cache. */
    private long currentHttpCacheExpiry;

    public HttpUtils() {
        // A pooled connection manager lets several requests of one HttpUtils run at once.
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    /** Stores the expiry in milliseconds; nothing is cached, so it has no effect. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    /** The client every request of this HttpUtils goes through; it is a DefaultHttpClient. */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Cookies for later requests are sent from, and saved to, this store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /**
     * Sends the request. For POST and PUT, params (may be null) become a form body; a GET sends no
     * body, so params are not used for it. On success the callback gets the body as a String (read
     * with the charset the reply declares, else UTF-8) whatever T is.
     */
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler mainHandler = startOnMainThread(callBack);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(buildRequest(method, url, params));
                    HttpEntity entity = response.getEntity();
                    String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
                    StatusLine status = response.getStatusLine();
                    if (status.getStatusCode() >= 300) {
                        deliverFailure(mainHandler, callBack,
                                new HttpException(status.getStatusCode(), status.getReasonPhrase()),
                                reasonOrBody(status, body));
                    } else {
                        deliverSuccess(mainHandler, callBack, new ResponseInfo<String>(response, body));
                    }
                } catch (Exception e) {
                    // IOException, and also a malformed URL or one without a host.
                    deliverFailure(mainHandler, callBack, new HttpException(e), e.getMessage());
                }
            }
        }, "HttpUtils-send");
        worker.setDaemon(true);
        worker.start();
        return new HttpHandler<T>();
    }

    /**
     * GETs url and writes the body to the file target, creating its parent folders. With
     * autoResume and a non-empty file already at target, only the missing bytes are asked for
     * (Range header) and appended when the server answers 206; any 200 reply rewrites the file from
     * the start. autoRename (naming the file from the reply) is not supported and is ignored. On
     * success the callback's result is the target File. A reply with status 300 or above leaves the
     * file as it was.
     */
    public HttpHandler<File> download(final String url, final String target,
            final boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler mainHandler = startOnMainThread(callBack);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Cannot create folder " + parent);
                    }
                    HttpGet request = new HttpGet(url);
                    long existing = autoResume && file.isFile() ? file.length() : 0;
                    if (existing > 0) {
                        request.setHeader("Range", "bytes=" + existing + "-");
                    }
                    HttpResponse response = httpClient.execute(request);
                    HttpEntity entity = response.getEntity();
                    StatusLine status = response.getStatusLine();
                    if (status.getStatusCode() >= 300) {
                        String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
                        deliverFailure(mainHandler, callBack,
                                new HttpException(status.getStatusCode(), status.getReasonPhrase()),
                                reasonOrBody(status, body));
                        return;
                    }
                    boolean append = existing > 0 && status.getStatusCode() == 206;
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        if (entity != null) {
                            InputStream in = entity.getContent();
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                        }
                    } finally {
                        out.close();
                    }
                    deliverSuccess(mainHandler, callBack, new ResponseInfo<File>(response, file));
                } catch (Exception e) {
                    deliverFailure(mainHandler, callBack, new HttpException(e), e.getMessage());
                }
            }
        }, "HttpUtils-download");
        worker.setDaemon(true);
        worker.start();
        return new HttpHandler<File>();
    }

    private static HttpUriRequest buildRequest(HttpRequest.HttpMethod method, String url,
            RequestParams params) {
        switch (method) {
            case POST: {
                HttpPost post = new HttpPost(url);
                if (params != null) {
                    post.setEntity(params.getEntity());
                }
                return post;
            }
            case PUT: {
                HttpPut put = new HttpPut(url);
                if (params != null) {
                    put.setEntity(params.getEntity());
                }
                return put;
            }
            default:
                return new HttpGet(url);
        }
    }

    private static String reasonOrBody(StatusLine status, String body) {
        String reason = status.getReasonPhrase();
        return reason == null || reason.isEmpty() ? body : reason;
    }

    /** Posts onStart to the main thread and returns the handler used for the later callbacks. */
    private static Handler startOnMainThread(final RequestCallBack<?> callBack) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        return mainHandler;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliverSuccess(Handler mainHandler, final RequestCallBack callBack,
            final ResponseInfo<?> info) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(Handler mainHandler, final RequestCallBack<?> callBack,
            final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
