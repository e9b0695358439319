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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends HTTP requests with Apache httpclient, each on a background thread, and calls the
 * callback's onStart, then onSuccess or onFailure, on the Android main thread. A reply with status
 * 300 or above is a failure.
 *
 * <p>Requests follow the JVM proxy settings (http.proxyHost and http.proxyPort, and https.proxyHost
 * and https.proxyPort), which is how runs and tests point the app at a server on this machine. A
 * plain DefaultHttpClient is used because under Robolectric android-all carries its own copies of
 * some org.apache.http classes, against which the newer client builders fail; for the same reason
 * HTTPS goes through TlsSocketFactory below rather than httpclient's SSLSocketFactory.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class HttpUtils {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        httpClient.getConnectionManager().getSchemeRegistry().register(
                new Scheme("https", 443, new TlsSocketFactory()));
    }

    /** This replacement keeps no response cache, so there is nothing to expire. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Cookies are sent from, and saved to, this store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** POST and PUT send params as a form body. The result is the reply's body as text. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestParams params, RequestCallBack<T> callBack) {
        if (method == HttpRequest.HttpMethod.GET) {
            return execute(new HttpGet(url), null, callBack);
        }
        HttpEntityEnclosingRequestBase request =
                method == HttpRequest.HttpMethod.POST ? new HttpPost(url) : new HttpPut(url);
        if (params != null) {
            request.setEntity(params.getEntity());
        }
        return execute(request, null, callBack);
    }

    /**
     * GETs url into the file target, creating its folder; the result is that File. With
     * autoResume, the bytes already in the file are not asked for again and a 206 reply is
     * appended. autoRename (naming the file from the reply) is not supported.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callBack) {
        File file = new File(target);
        HttpGet request = new HttpGet(url);
        if (autoResume && file.length() > 0) {
            request.setHeader("Range", "bytes=" + file.length() + "-");
        }
        return execute(request, file, callBack);
    }

    private HttpHandler execute(final HttpUriRequest request, final File file,
            final RequestCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    if (status >= 300) {
                        EntityUtils.consume(response.getEntity());
                        String reason = response.getStatusLine().getReasonPhrase();
                        fail(callBack, new HttpException(status, reason), reason);
                        return;
                    }
                    Object result = file;
                    if (file == null) {
                        result = EntityUtils.toString(response.getEntity(), "UTF-8");
                    } else {
                        file.getAbsoluteFile().getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(file, status == 206);
                        try {
                            response.getEntity().writeTo(out);
                        } finally {
                            out.close();
                        }
                    }
                    final ResponseInfo info = new ResponseInfo(response, result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A RuntimeException is, for example, a URL without a host.
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        }).start();
        return new HttpHandler();
    }

    private void fail(final RequestCallBack callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * TLS on the JVM's default SSLContext, checking the server's certificate and host name as
     * HTTPS does.
     */
    private static class TlsSocketFactory implements SchemeLayeredSocketFactory {

        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        /** Without a proxy: connects, then starts TLS with the host that was asked for. */
        @Override
        public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local,
                HttpParams params) throws IOException {
            Socket socket = sock != null ? sock : new Socket();
            if (local != null) {
                socket.bind(local);
            }
            socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
            String host = remote instanceof HttpInetSocketAddress
                    ? ((HttpInetSocketAddress) remote).getHttpHost().getHostName() : remote.getHostName();
            return createLayeredSocket(socket, host, remote.getPort(), params);
        }

        /** Starts TLS on a connection that is already open, such as a proxy's tunnel. */
        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
                throws IOException {
            SSLSocket ssl;
            try {
                ssl = (SSLSocket) SSLContext.getDefault().getSocketFactory()
                        .createSocket(socket, target, port, true);
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            SSLParameters checks = ssl.getSSLParameters();
            checks.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(checks);
            ssl.startHandshake();
            return ssl;
        }

        @Override
        public boolean isSecure(Socket sock) {
            return sock instanceof SSLSocket;
        }
    }
}
