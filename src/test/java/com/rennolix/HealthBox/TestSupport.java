/*
 * A JUnit rule that, before each test, starts a plain HTTP server and an HTTPS server on loopback
 * that share one handler, adds a CONNECT tunnel to the HTTPS one, and points the JVM proxy
 * properties at them; after the test it stops them. Tests set replies by path with answer or
 * answerStatus. They then read the recorded requests and cookies, using waitFor or request to run
 * the main looper until the app's callbacks arrive. The TLS context is built once per JVM and
 * installed as the default, so clients trust the server's certificate. Static helpers fake
 * connectivity, mounted storage and the binding of ConnectionService.
 */
package com.rennolix.HealthBox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.rennolix.HealthBox.service.ConnectionService;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a device and the app's servers give the app, as a test rule: a JDK HTTP server on this
 * machine, reached through the JVM proxy settings, whose answers each test sets (HTTPS too: an HTTPS
 * server with a certificate for the passport host, made here, reached through a tunnel that the
 * https proxy settings name); a connected network; mounted storage; and Android's part of binding
 * ConnectionService.
 */
public class TestSupport extends ExternalResource {

    /** Each request as "METHOD absolute-uri body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The Cookie header of each request, in order. */
    public final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keyed by request path without the query string; each value holds the status, then the body,
     * then header name/value pairs. A concurrent map is used because server threads read it while
     * the test thread writes it.
     */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    private HttpServer server;
    private HttpsServer https;
    private ServerSocket tunnel;
    /**
     * Static, so keytool runs once per JVM however many rule instances there are.
     */
    private static SSLContext tls;

    /** Starts the servers, points the proxy settings at them and connects the network. */
    @Override
    protected void before() throws IOException, GeneralSecurityException, InterruptedException {
        // One handler serves both servers. It reads the whole request body first, so the body can
        // be recorded.
        HttpHandler handler = exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // A path with no answer set gets status 404 and an empty body.
            String[] answer = answers.get(exchange.getRequestURI().getPath());
            if (answer == null) {
                answer = new String[]{"404", ""};
            }
            // Header pairs start at index 2, and a trailing name with no value is skipped: with
            // length 5, i=2 adds elements 2 and 3, then i=4 fails 5 < 5.
            for (int i = 2; i + 1 < answer.length; i += 2) {
                exchange.getResponseHeaders().add(answer[i], answer[i + 1]);
            }
            byte[] reply = answer[1].getBytes(StandardCharsets.UTF_8);
            // A length of 0 makes the JDK server send the reply chunked, so an empty body still
            // goes out as a valid reply.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            // The request is recorded only after the reply is written, so a client can hold its
            // reply before the entry exists; request() waits on the list size for this reason.
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            cookies.add(cookie == null ? "" : cookie);
            // Over the HTTPS tunnel the request URI is only a path, so the scheme and Host header
            // are prefixed. A plain request through the proxy already carries an absolute URI.
            String host = exchange instanceof HttpsExchange ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "";
            requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " "
                    + body.toString("UTF-8"));
        };
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // The default ProxySelector reads these properties, so each plain HTTP request from this
        // JVM reaches this server, whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", handler);
        https.start();
        // The tunnel must exist before its port is read two lines below.
        startTunnel(https.getAddress().getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        connectNetwork(true);
    }

    /**
     * stop(0) does not wait for open exchanges. Closing the tunnel makes accept throw, which ends
     * the accept loop.
     */
    @Override
    protected void after() {
        server.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** A key and certificate for the passport host, made once by keytool and trusted by this JVM. */
    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        if (tls == null) {
            // The temporary file is deleted again, so the path names no file and keytool makes a
            // new keystore there instead of trying to read an empty one.
            File store = File.createTempFile("tls", ".p12");
            store.delete();
            store.deleteOnExit();
            // Runs the JDK's keytool to make an RSA key and self-signed certificate naming the
            // passport host in both CN and SAN, so host name checks for that name pass.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storepass", "changeit", "-alias", "server", "-keyalg", "RSA",
                    "-dname", "CN=passport.sample-health.example", "-ext", "SAN=dns:passport.sample-health.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            // The same store feeds the key manager, which holds the server's key, and the trust
            // manager, which trusts that certificate. The server therefore presents a certificate
            // the client accepts.
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // HttpUtils's TlsSocketFactory takes SSLContext.getDefault(), so the app's HTTPS
            // requests trust this certificate.
            SSLContext.setDefault(tls);
        }
        return tls;
    }

    /** Answers each CONNECT with 200, then carries its bytes to and from port on this machine. */
    private void startTunnel(int port) throws IOException {
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The accept thread handles each connection in turn: it reads the CONNECT header, answers,
        // and hands both directions to pipe threads. The host asked for in CONNECT is ignored;
        // every tunnel goes to the HTTPS server.
        new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    InputStream in = client.getInputStream();
                    // Bytes are read one at a time and shifted into the last four: after
                    // "\r\n\r\n", last is 0x0d0a0d0a and the loop stops. Reading singly leaves the
                    // bytes after the header, such as the TLS hello, in the stream for pipe.
                    for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                        last = last << 8 | c;
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    Socket target = new Socket("127.0.0.1", port);
                    pipe(in, target.getOutputStream());
                    pipe(target.getInputStream(), client.getOutputStream());
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    /**
     * Copies until end of stream, then closes out so the far side sees the end too. Each direction
     * gets its own thread.
     */
    private static void pipe(InputStream in, OutputStream out) {
        new Thread(() -> {
            try {
                in.transferTo(out);
                out.close();
            } catch (IOException ignored) {
            }
        }).start();
    }

    /** Answers requests for path with status 200, body, and header name/value pairs. */
    public void answer(String path, String body, String... headers) {
        answerStatus(path, 200, body, headers);
    }

    /**
     * Replaces any earlier answer for path: answerStatus("/a", 500, "x", "Set-Cookie", "k=v")
     * stores {"500", "x", "Set-Cookie", "k=v"}.
     */
    public void answerStatus(String path, int status, String body, String... headers) {
        String[] answer = new String[2 + headers.length];
        answer[0] = String.valueOf(status);
        answer[1] = body;
        System.arraycopy(headers, 0, answer, 2, headers.length);
        answers.put(path, answer);
    }

    /** Runs the main looper until condition holds, as the app's callbacks arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds. idle runs tasks posted to the main looper, such as
        // HttpUtils's onStart and onSuccess. The 10 ms sleep lets server and client threads make
        // progress between checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered count requests in all. */
    public String request(int count) {
        // count is 1-based: request(1) returns the first request. Idling once more runs callbacks
        // already posted for that reply before the test checks them.
        waitFor(() -> requests.size() >= count);
        shadowOf(Looper.getMainLooper()).idle();
        return requests.get(count - 1);
    }

    /** A request callback that keeps the reply's text. */
    public static HttpRequestCallback<String> keep(AtomicReference<String> reply) {
        // Only onSuccess acts; on failure the reference keeps its earlier value, which is null if
        // nothing set it.
        return new HttpRequestCallback<String>() {
            public void onStart() { }
            public void onLoading(long total, long current, boolean isUploading) { }
            public void onSuccess(ResponseInfo<String> responseInfo) { reply.set(responseInfo.result); }
            public void onFailure(HttpException error, String msg) { }
            public void onException(int code) { }
            public void onCancelled() { }
        };
    }

    /**
     * true makes a connected Wi-Fi network the active one; false sets none, so ConnectivityManager
     * reports no active network.
     */
    public static void connectNetwork(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Does Android's part of a bind: creates ConnectionService and hands its binder over. */
    public static ServiceController<ConnectionService> bindConnectionService() {
        // create() runs the service's onCreate. The binder from onBind is registered so that a
        // bindService for this component delivers it. The controller is returned so the test can
        // drive the rest of the service's life.
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ConnectionService> controller = Robolectric.buildService(ConnectionService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConnectionService.class),
                controller.get().onBind(new Intent(app, ConnectionService.class)));
        return controller;
    }
}
