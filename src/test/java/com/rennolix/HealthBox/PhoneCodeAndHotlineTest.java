/*
 * Drives the registration and password-reset screens through their SMS-code button, and the
 * service hotline screen, under Robolectric against the local stub served by the TestSupport rule.
 * Each of the first three tests loops over both screen classes and, at the end of a pass, clears
 * the recorded requests, so the second screen's request numbering starts again at 1. Replies are
 * queued with answer or answerStatus before the click that sends the request, and waitFor then
 * polls for the toast or view state because the reply is handled asynchronously.
 */
package com.rennolix.HealthBox;

import static com.rennolix.HealthBox.SignInTest.open;
import static com.rennolix.HealthBox.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS code of sign-up and password reset, and the service hotline. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeAndHotlineTest {

    /**
     * Serves the replies queued with answer and answerStatus, and keeps the requests that reach it
     * in order for request(n) and requests.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    @Test
    public void phoneCodeIsSentAndTheButtonCountsDown() {
        // A raw Class array is used because Java cannot create an array of a generic type; both
        // screens share the button and field ids and the expected texts.
        for (Class<? extends BaseActivity> type : new Class[]{RegisterActivity.class, ForgotActivity.class}) {
            // Toasts are recorded across the whole test, so the previous pass's last toast is
            // cleared before this screen's toasts are checked.
            ShadowToast.reset();
            BaseActivity activity = open(type, new Intent());
            Button button = activity.findViewById(R.id.btn_getcode);
            type(activity, R.id.username, "13800000003");
            server.answer("/captcha/mobile", "{\"code\":0}");
            button.performClick();
            // The app name is URL-encoded in the expected body, so a label with spaces or
            // non-ASCII characters still matches the form body the screen sends.
            assertEquals("POST http://passport.sample-health.example/captcha/mobile mobile=13800000003&appName="
                    + android.net.Uri.encode(activity.getString(R.string.app_name)), server.request(1));
            // The toast only appears once the reply has been handled, so it is polled rather than
            // read straight after the click.
            TestSupport.waitFor(() -> "信息已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(button.isEnabled());
            // The countdown starts at 60 seconds as soon as the success reply arrives.
            assertEquals("剩余 60秒", button.getText().toString());
            // Advancing the paused main looper by 61 seconds runs every pending tick, one second
            // past the 60-second countdown, so the button must be back to its retry label and
            // enabled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals("重新验证", button.getText().toString());
            assertTrue(button.isEnabled());
            // Without this, the second screen's first request would be number 2 and request(1)
            // would return this pass's request.
            server.requests.clear();
        }
    }

    @Test
    public void phoneCodeChecksTheNumberAndUnlocksOnFailure() {
        for (Class<? extends BaseActivity> type : new Class[]{RegisterActivity.class, ForgotActivity.class}) {
            ShadowToast.reset();
            BaseActivity activity = open(type, new Intent());
            Button button = activity.findViewById(R.id.btn_getcode);
            // With an empty number field, the click only shows a prompt.
            button.performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            // Ten digits starting with 2 fail the number check, so neither click reaches the stub,
            // as the empty request list then shows.
            type(activity, R.id.username, "2380000000");
            button.performClick();
            assertEquals("请输入有效的手机号码!", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests.isEmpty());

            type(activity, R.id.username, "13800000003");
            // A nonzero code is a refusal: its msg is shown, and the button goes straight back to
            // the retry label instead of counting down.
            server.answer("/captcha/mobile", "{\"code\":9,\"msg\":\"too often\"}");
            button.performClick();
            server.request(1);
            TestSupport.waitFor(() -> "too often".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("重新验证", button.getText().toString());
            assertTrue(button.isEnabled());

            // A 500 status takes the network-failure path; this is request 2 because the list has
            // not been cleared since the refusal.
            server.answerStatus("/captcha/mobile", 500, "");
            button.performClick();
            server.request(2);
            // Waiting on the button rather than on the toast confirms that the failure re-enables
            // it; the toast is then checked directly.
            TestSupport.waitFor(() -> "重新验证".equals(button.getText().toString()) && button.isEnabled());
            assertEquals("网络异常,请检查网络后重试！", ShadowToast.getTextOfLatestToast());
            server.requests.clear();
        }
    }

    @Test
    public void hotlineShowsTheNumberAndCallsIt() {
        // On both screens the custom-service link starts the hotline screen.
        for (Class<? extends BaseActivity> type : new Class[]{RegisterActivity.class, ForgotActivity.class}) {
            BaseActivity activity = open(type, new Intent());
            activity.findViewById(R.id.tv_custom_service).performClick();
            assertEquals(ServiceHotLineActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The reply is queued before the screen opens because the screen asks for the config as
        // soon as it is created.
        server.answer("/patient/sysConfig", "{\"code\":0,\"data\":{\"serviceInfo\":{\"servicePhone\":\"4001002000\"}}}");
        ServiceHotLineActivity activity = open(ServiceHotLineActivity.class, new Intent());
        // A GET has no body, so the recorded line ends in a space after the URL.
        assertEquals("GET http://service.sample-health.example/patient/sysConfig ", server.request(1));
        View row = activity.findViewById(R.id.layout_hotline);
        // The hotline row stays hidden until a successful reply fills in the number.
        TestSupport.waitFor(() -> row.getVisibility() == View.VISIBLE);
        CharSequence number = ((TextView) activity.findViewById(R.id.tv_hotline)).getText();
        assertEquals("4001002000", number.toString());
        // The number carries exactly one UnderlineSpan, so the text must be a Spanned and not
        // plain text.
        assertEquals(1, ((Spanned) number).getSpans(0, number.length(), UnderlineSpan.class).length);

        row.performClick();
        // Tapping the row opens a confirm dialog whose negative button is the one that places the
        // call.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("呼叫", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001002000", call.getDataString());
    }

    @Test
    public void hotlineShowsTheServersMessage() {
        // A refused config shows the server's msg, and the row stays GONE.
        server.answer("/patient/sysConfig", "{\"code\":4,\"msg\":\"closed\"}");
        ServiceHotLineActivity activity = open(ServiceHotLineActivity.class, new Intent());
        server.request(1);
        TestSupport.waitFor(() -> "closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_hotline).getVisibility());
    }
}
