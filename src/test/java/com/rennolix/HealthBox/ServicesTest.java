/*
 * Tests the pieces behind the screens: binding ConnectionService and the push receiver it
 * registers, push broadcasts that become notifications, client-id registration, the update check,
 * cookie handling in Utils requests, the Snippet date helpers and the JSON parsers. Push and
 * client-id tests send the broadcasts the bound service listens for, then idle the main looper so
 * they are delivered before checking. Network calls go to the TestSupport stub, and replies that
 * arrive through callbacks are stored in an AtomicReference and polled.
 */
package com.rennolix.HealthBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.webkit.CookieManager;

import com.rennolix.HealthBox.manager.ConnectionManager;
import com.rennolix.HealthBox.model.PushMessage;
import com.rennolix.HealthBox.model.Result;
import com.rennolix.HealthBox.service.ConnectionService;
import com.rennolix.HealthBox.update.MyApi;
import com.rennolix.HealthBox.update.UpdateManager;
import com.rennolix.HealthBox.utils.Snippet;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The bound service, push messages, the update check and the shared helpers. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The Robolectric application used for broadcasts, preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Returns true only for a PushMessageReceiver whose filter includes ACTION_IGEXIN, since other
     * registered receivers may be listening for the same action.
     */
    private boolean pushReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof PushMessageReceiver
                    && wrapper.intentFilter.hasAction(ConnectionManager.ACTION_IGEXIN)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainPageRegistersWithTheBoundServiceUntilDestroyed() {
        // Binding the service is enough to register the push receiver.
        ServiceController<ConnectionService> service = TestSupport.bindConnectionService();
        assertTrue(pushReceiverRegistered());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The callback list is read by reflection from the service's connection manager; the main
        // screen adds one callback on setup and removes it when destroyed.
        RemoteCallbackList<?> callbacks = ReflectionHelpers.getField(
                ReflectionHelpers.getField(service.get(), "mConnectionManager"), "mCallbacks");
        assertEquals(1, callbacks.getRegisteredCallbackCount());
        main.pause().stop().destroy();
        assertEquals(0, callbacks.getRegisteredCallbackCount());
        // Destroying the service unregisters the push receiver.
        service.destroy();
        assertTrue(!pushReceiverRegistered());
    }

    /**
     * Sends action 10001 with the payload bytes and task and message ids, and returns the last
     * posted notification, or null if none was posted.
     */
    private Notification push(String payload) {
        // Cancelling first ensures that any notification returned comes from this broadcast.
        app.getSystemService(NotificationManager.class).cancelAll();
        app.sendBroadcast(new Intent(ConnectionManager.ACTION_IGEXIN).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1"));
        // Idling the main looper delivers the broadcast before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheirPage() {
        TestSupport.bindConnectionService();
        // Each row gives a payload action, the activity its notification opens, and the url and
        // name extras it carries: article and activity ids become detail URLs for
        // FinalPageActivity, mer opens the report list, and anything else opens the main screen.
        String[][] cases = {
                {"article://42", FinalPageActivity.class.getName(), "http://health.example/html/article-detail.html?id=42", "宝典详情"},
                {"activity://7", FinalPageActivity.class.getName(), "http://health.example/html/activity-detail.html?id=7", "活动详情"},
                {"mer://3", HealthDocumentListActivity.class.getName(), null, "体检报告更新"},
                {"news", MainActivity.class.getName(), null, "详情"}};
        Notification first = null;
        for (String[] push : cases) {
            String payload = "{\"action\":\"" + push[0] + "\",\"title\":\"T\",\"body\":\"B\",\"x\":1}";
            Notification notification = push(payload);
            // The first notification is kept so it can be checked after later pushes have arrived.
            first = first == null ? notification : first;
            // payloadData is static and keeps growing across pushes, each payload followed by a
            // newline, so only the ending is checked.
            assertTrue(PushMessageReceiver.payloadData.toString().endsWith(payload + "\n"));
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(push[1], opens.getComponent().getClassName());
            assertEquals(push[2], opens.getStringExtra("url"));
            assertEquals(push[3], opens.getStringExtra("name"));
        }
        // The article's notification still opens the article after the activity's arrived.
        assertEquals(cases[0][2], shadowOf(first.contentIntent).getSavedIntent().getStringExtra("url"));
        // The first PushManager log line records the task and message ids.
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("taskid=t1 messageid=m1"));
        // An empty or non-JSON payload posts no notification.
        assertNull(push(""));
        assertNull(push("not json"));
    }

    @Test
    public void clientIdIsRegisteredWithTheServer() {
        TestSupport.bindConnectionService();
        // Action 10002 carries the client id, which is POSTed along with osType and appId.
        app.sendBroadcast(new Intent(ConnectionManager.ACTION_IGEXIN).putExtra("action", 10002).putExtra("clientid", "cid1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("POST http://passport.sample-health.example/clientid clientId=cid1&osType=ANDROID&appId=3",
                server.request(1));
    }

    @Test
    public void updateCheckAsksThePortalAndToldFailuresOnlyWhenAsked() {
        server.answer("/app/updates", "{\"code\":0}");
        AtomicReference<String> reply = new AtomicReference<>();
        // The portal is asked with code=1 and the package name, and the raw reply body is handed
        // to the callback.
        MyApi.checkUpdate(TestSupport.keep(reply));
        assertEquals("GET http://portal.sample-health.example/app/updates?code=1&pkg=com.rennolix.HealthBox ", server.request(1));
        TestSupport.waitFor(() -> "{\"code\":0}".equals(reply.get()));

        server.answerStatus("/app/updates", 500, "");
        // With false, a failed check stays silent, so no toast is shown.
        new UpdateManager(app, false).checkUpdate();
        server.request(2);
        assertNull(ShadowToast.getTextOfLatestToast());
        // With true, the same failure shows the network_exception toast.
        new UpdateManager(app, true).checkUpdate();
        server.request(3);
        TestSupport.waitFor(() -> app.getString(R.string.network_exception).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestsCarryTheStoredLoginAndShareCookiesWithTheWebView() {
        // Seeds the token and domain keys that the sign-in screen writes to the config
        // preferences.
        app.getSharedPreferences("config", 0).edit().putString("token", "tokA").putString("domain", ".sample-health.example").commit();
        // The reply also sets a session cookie for the same domain.
        server.answer("/x", "{}", "Set-Cookie", "sid=s1; Domain=.sample-health.example; Path=/");
        AtomicReference<String> reply = new AtomicReference<>();
        Utils.RequestMethod("http://service.sample-health.example/x", HttpRequest.HttpMethod.GET, TestSupport.keep(reply));
        server.request(1);
        // The stored token travels as a cookie on the request.
        assertEquals("token=tokA", server.cookies.get(0));
        TestSupport.waitFor(() -> reply.get() != null);
        // setCookies puts the stored token and the response's cookies into the WebView's
        // CookieManager, so a page on the bare domain receives both.
        Utils.setCookies();
        String cookies = CookieManager.getInstance().getCookie("http://sample-health.example/");
        assertTrue(cookies, cookies.contains("token=tokA") && cookies.contains("sid=s1"));
    }

    @Test
    public void snippetTurnsTimestampsIntoDatesAndBack() {
        // A null pattern formats the same as the explicit pattern here, and parsing the result
        // gives back the same milliseconds.
        String date = Snippet.timeStamp2Date("1765886400000", "yyyy-MM-dd HH:mm:ss");
        assertEquals(date, Snippet.timeStamp2Date(1765886400000L, null));
        assertEquals(1765886400000L, Snippet.date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("1765886400000", Snippet.date2TimeStampString(date, "yyyy-MM-dd HH:mm:ss"));
        // The text "null" formats to an empty string.
        assertEquals("", Snippet.timeStamp2Date("null", null));
        // Text that does not match the pattern parses to 0.
        assertEquals(0, Snippet.date2TimeStamp("16 Dec", "yyyy-MM-dd"));

        // System.out is captured and restored in finally, so a failing main cannot leave output
        // redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Snippet.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().trim().split("\n");
        assertEquals(3, lines.length);
        // main prints a timestamp, a date and then a bare number, one per line.
        assertTrue(lines[0].matches("timeStamp=\\d+") && lines[1].startsWith("date=") && lines[2].matches("\\d+"));
    }

    @Test
    public void parsingIgnoresUnknownFieldsAndGivesNullForOtherText() {
        // Unknown fields such as more are ignored.
        Result result = Utils.parseCommonResult("{\"code\":2,\"msg\":\"m\",\"more\":[1]}", Result.class);
        assertEquals(2, result.getCode());
        assertEquals("m", result.getMsg());
        // Text that is not JSON yields null rather than an exception.
        assertNull(Utils.parseCommonResult("<html/>", Result.class));
        PushMessage message = PushMessageReceiver.parsePushMessage("{\"action\":\"a\",\"title\":\"t\",\"body\":\"b\",\"more\":1}", PushMessage.class);
        assertEquals("a t b", message.getAction() + " " + message.getTitle() + " " + message.getBody());
        assertNull(PushMessageReceiver.parsePushMessage("not json", PushMessage.class));
    }
}
