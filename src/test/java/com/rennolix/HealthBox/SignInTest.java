/*
 * Tests sign-in, sign-up and password reset against the stub: the form checks that run before any
 * request, the requests sent, what is stored after a sign-in, and the results handed back to the
 * calling screen. The static helpers open, type and text are shared with the other test classes so
 * that they all start and fill in screens the same way. Each test queues its stub replies,
 * triggers the screen, reads the request by number and polls until the screen finishes or shows
 * the server's message.
 */
package com.rennolix.HealthBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.HealthBox.model.Profile;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in, sign-up and their results, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Points the intent at the given class, then runs create, start and resume through setup and
     * returns the started activity.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a success reply whose token is "tok" plus the id, with user and profile sharing that
     * id and carrying an extra unknown field; login(7, "Li") gives token tok7 and profile name Li.
     */
    private static String login(long id, String name) {
        return "{\"code\":0,\"msg\":\"\",\"extra\":1,\"data\":{\"token\":\"tok" + id + "\",\"user\":{\"id\":" + id
                + ",\"profile\":{\"id\":" + id + ",\"name\":\"" + name + "\",\"nickname\":\"n\",\"age\":3}}}}";
    }

    /**
     * Reads the stored Profile row with that id from the xUtils database and returns its private
     * name field by reflection.
     */
    private static String storedName(Activity activity, long id) throws Exception {
        Profile profile = DbUtils.create(activity).findFirst(Selector.from(Profile.class).where("id", "=", id));
        return ReflectionHelpers.getField(profile, "name");
    }

    @Test
    public void signInStoresTheLoginAndReturnsLoginState() throws Exception {
        // The token cookie carries a Domain, which becomes the stored domain.
        server.answer("/signin", login(7, "Li"), "Set-Cookie", "token=tok7; Domain=.sample-health.example; Path=/");
        LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("from", 1));
        // The spaces around the number are trimmed before it is sent and stored.
        type(activity, R.id.username, " 13800000000 ");
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.btn_login).performClick();

        // Sign-in goes over https, unlike the SMS-code request.
        assertEquals("POST https://passport.sample-health.example/signin username=13800000000&password=secret1&appId=3",
                server.request(1));
        TestSupport.waitFor(activity::isFinishing);
        // Success finishes with REQUEST_CODE_SETNICK as the result code, not RESULT_OK, and
        // loginState true.
        assertEquals(LoginActivity.REQUEST_CODE_SETNICK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("loginState", false));
        SharedPreferences config = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
        assertEquals("tok7", config.getString("token", null));
        assertEquals("13800000000", config.getString("username", null));
        assertEquals(".sample-health.example", config.getString("domain", null));
        // Checks that an unrelated key is left unset.
        assertEquals(null, config.getString("xx", null));
        assertTrue(config.getBoolean("login", false));
        // The user id is stored as a long.
        assertEquals(7, config.getLong("id", 0));
        assertEquals("Li", storedName(activity, 7));

        // A later sign-in opens with the stored name but no password, updates the same profile
        // and, from 0, closes; a token cookie without Domain belongs to the sign-in host.
        server.answer("/signin", login(7, "Wang"), "Set-Cookie", "token=tok8; Path=/");
        // Opened without from, the form is prefilled from the stored username.
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertEquals("13800000000", text(again, R.id.username));
        assertEquals("", text(again, R.id.password));
        type(again, R.id.password, "secret1");
        again.findViewById(R.id.btn_login).performClick();
        server.request(2);
        TestSupport.waitFor(again::isFinishing);
        assertEquals("Wang", storedName(again, 7));
        // A cookie without Domain stores the sign-in host itself as the domain.
        assertEquals("passport.sample-health.example", config.getString("domain", null));
    }

    @Test
    public void signInChecksItsInputAndShowsTheServersMessage() {
        LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("from", 1));
        // The button stays disabled until both fields hold text; spaces alone count as text.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        type(activity, R.id.username, "  ");
        type(activity, R.id.password, "secret1");
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        // Calling login directly reaches the checks whatever the button's state; the blank
        // username is rejected after trimming.
        activity.login(null);
        assertEquals(activity.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, "13800000000");
        type(activity, R.id.password, "");
        // Clearing the password disables the button again.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        activity.login(null);
        assertEquals(activity.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password, "secret1");
        TestSupport.connectNetwork(false);
        activity.login(null);
        // The network check comes before any request, so nothing reaches the stub.
        assertEquals(activity.getString(R.string.network_isnot_available), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        TestSupport.connectNetwork(true);
        server.answer("/signin", "{\"code\":3,\"msg\":\"wrong password\"}");
        activity.login(null);
        server.request(1);
        TestSupport.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the form open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpReturnsPhoneAndPasswordToTheLoginForm() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // register starts RegisterActivity for a result; the same intent is used to open it, so
        // the reply can be delivered back with it.
        login.register(null);
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = open(RegisterActivity.class, started);
        type(register, R.id.username, "13800000001");
        type(register, R.id.verify, "1234");
        type(register, R.id.password, "secret2");
        server.answer("/signup", "{\"code\":0}");
        register.findViewById(R.id.btn_find).performClick();
        // Sign-up sends the code as captcha, with type MOBILE and chatEnabled false.
        assertEquals("POST https://passport.sample-health.example/signup "
                + "username=13800000001&password=secret2&captcha=1234&type=MOBILE&chatEnabled=false", server.request(1));
        TestSupport.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Returning the sign-up result to the login screen fills in both the number and the
        // password.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13800000001", text(login, R.id.username));
        assertEquals("secret2", text(login, R.id.password));
    }

    @Test
    public void signUpAndResetCheckTheirInputInOrderAndShowTheServersMessage() {
        for (Class<? extends BaseActivity> type : new Class[]{RegisterActivity.class, ForgotActivity.class}) {
            ShadowToast.reset();
            BaseActivity activity = open(type, new Intent());
            // Each row is phone, code, password and the expected toast; the checks run in that
            // order, and passwords of 5 and 19 characters fail the 6-to-18 length rule at each
            // end.
            String[][] steps = {{"", "1234", "secret", "手机号不能为空!"}, {"13800000001", "", "secret", "请输入验证码!"},
                    {"13800000001", "1234", "", "请输入新密码!"}, {"13800000001", "1234", "12345", "新密码长度应该在6-18位之间!"},
                    {"13800000001", "1234", "1234567890123456789", "新密码长度应该在6-18位之间!"}};
            for (String[] step : steps) {
                type(activity, R.id.username, step[0]);
                type(activity, R.id.verify, step[1]);
                type(activity, R.id.password, step[2]);
                activity.findViewById(R.id.btn_find).performClick();
                assertEquals(step[3], ShadowToast.getTextOfLatestToast());
            }
            // None of the failed checks reached the stub.
            assertTrue(server.requests.isEmpty());
            // Both endpoints are answered so the same loop can run on either screen.
            server.answer("/signup", "{\"code\":5,\"msg\":\"code expired\"}");
            server.answer("/password/retrieve", "{\"code\":5,\"msg\":\"code expired\"}");
            // Six characters is the shortest password that passes.
            type(activity, R.id.password, "123456");
            activity.findViewById(R.id.btn_find).performClick();
            server.request(1);
            TestSupport.waitFor(() -> "code expired".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            server.requests.clear();
        }
    }

    @Test
    public void passwordResetPutsTheNewPasswordAndReturnsIt() {
        ForgotActivity activity = open(ForgotActivity.class, new Intent());
        type(activity, R.id.username, "13800000002");
        type(activity, R.id.verify, "4321");
        type(activity, R.id.password, "secret3");
        server.answer("/password/retrieve", "{\"code\":0}");
        activity.findViewById(R.id.btn_find).performClick();
        // Reset sends a PUT with the number as both username and mobile.
        assertEquals("PUT https://passport.sample-health.example/password/retrieve "
                + "username=13800000002&mobile=13800000002&password=secret3&captcha=4321", server.request(1));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries phone and passwd, the extras the login screen fills its form from.
        assertEquals("13800000002", shadowOf(activity).getResultIntent().getStringExtra("phone"));
        assertEquals("secret3", shadowOf(activity).getResultIntent().getStringExtra("passwd"));
    }

    @Test
    public void eachTitleBarShowsTheBackWordThatClosesItsScreen() {
        // Every screen gets the same url and type extras so that those which read them can start.
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, ForgotActivity.class, ServiceHotLineActivity.class,
                HealthDocumentListActivity.class, FinalPageActivity.class, AboutActivity.class, ChangeNameActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class),
                    new Intent().putExtra("url", "http://portal.sample-health.example/x.html").putExtra("type", "name"));
            TextView back = activity.findViewById(R.id.iv_back);
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(screen.getName(), View.VISIBLE, back.getVisibility());
            assertEquals("返回", back.getText().toString());
            back.performClick();
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}
