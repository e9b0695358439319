/*
 * Tests of the screens built on web views: cookies on the tab pages, FinalPageActivity opened
 * through actionStart, through healthbox links and through plain extras, its share dialog, the
 * About text, and the name change screen. The page helper idles the main looper so pending
 * fragment transactions and loads settle, then returns the container's first child as a WebView.
 * The title helper reads the title bar, and open, text and type come from SignInTest.
 */
package com.rennolix.HealthBox;

import static com.rennolix.HealthBox.SignInTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The web pages, the final page and sharing, About and Change name. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    static WebView page(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void eachTabLoadsItsPageWithTheStoredToken() {
        // The token is written to the "config" preferences before the activity starts, so each
        // page's cookie sync finds tok9.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("token", "tok9").commit();
        TestSupport.bindConnectionService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tab_doctor, R.id.tab_document, R.id.tab_review, R.id.tab_supermarket, R.id.tab_myspace};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            String url = shadowOf(page(activity)).getLastLoadedUrl();
            // getCookie gives the cookies the WebView would send to that exact URL, and the URL
            // doubles as the failure message, naming the tab that broke.
            assertTrue(url, CookieManager.getInstance().getCookie(url).contains("token=tok9"));
        }
    }

    @Test
    public void actionStartOpensTheFinalPageOnItsUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // actionStart only fires an intent; the test takes that intent and opens the activity from
        // it to check that the URL reached the WebView.
        FinalPageActivity.actionStart(from, 1, "http://portal.sample-health.example/x.html", 5);
        Intent started = shadowOf(from).getNextStartedActivity();
        FinalPageActivity activity = open(FinalPageActivity.class, started);
        assertEquals("http://portal.sample-health.example/x.html", shadowOf(page(activity)).getLastLoadedUrl());
        // A page opened this way keeps the share icon hidden, unlike the article link below.
        assertEquals(View.GONE, activity.findViewById(R.id.shareIcon_rl).getVisibility());
    }

    private static FinalPageActivity openLink(String query) {
        return open(FinalPageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("healthbox://page?" + query)));
    }

    @Test
    public void linksOpenArticlesAndActivities() {
        FinalPageActivity article = openLink("type=article&id=42&name=N&title=T&description=D");
        // Each type has its own fixed title string and detail page, with the id appended as ?id=.
        assertEquals("宝典详情", title(article));
        assertEquals("http://portal.sample-health.example/portal/html/article-detail.html?id=42",
                shadowOf(page(article)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.shareIcon_rl).getVisibility());
        FinalPageActivity event = openLink("type=activity&id=8");
        assertEquals("活动详情", title(event));
        assertEquals("http://portal.sample-health.example/portal/html/activity-detail.html?id=8",
                shadowOf(page(event)).getLastLoadedUrl());
        // Without a type, the title stays empty.
        assertEquals("", title(openLink("id=9")));
    }

    @Test
    public void typedPagesGetTheirScriptWhenLoaded() {
        // The extras contain characters that must be escaped: an apostrophe, angle brackets,
        // double quotes and a newline.
        FinalPageActivity activity = open(FinalPageActivity.class, new Intent()
                .putExtra("url", "http://portal.sample-health.example/map.html").putExtra("type", "clinic")
                .putExtra("name", "A'B").putExtra("pic", "p<1>.png").putExtra("desc", "say \"hi\"\n")
                .putExtra("gpsx", 1.5).putExtra("gpsy", 2.5));
        WebView view = page(activity);
        // onPageFinished is called by hand; the activity answers by loading a javascript: URL,
        // which becomes the last loaded URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://portal.sample-health.example/map.html");
        String script = shadowOf(view).getLastLoadedUrl();
        // Inside the HTML heading, the name's apostrophe must appear as &#39;.
        assertTrue(script, script.startsWith("javascript:insert(\"<h4 style='margin:0 0 5px 0;padding:0.2em 0'>A&#39;B</h4>"));
        // The picture path's angle brackets become &lt; and &gt; inside the src attribute.
        assertTrue(script, script.contains("src='p&lt;1&gt;.png'"));
        // The call ends with gpsx and gpsy as bare numbers, a fixed 'abc' argument, and the
        // description in single quotes with its double quotes and newline backslash-escaped.
        assertTrue(script, script.endsWith("</div>\",1.5,2.5,'abc','say \\\"hi\\\"\\n')"));
    }

    @Test
    public void shareHandsTheLinkToWeChatAndMoments() {
        // Each pair holds the platform name expected in the log and the id of the view to tap,
        // both as strings so they fit one array.
        String[][] platforms = {{"WEIXIN", String.valueOf(R.id.ly_share_weichat)},
                {"WEIXIN_CIRCLE", String.valueOf(R.id.ly_share_weichat_circle)}};
        for (String[] platform : platforms) {
            // Clearing the log for each platform makes the last entry under the share tag belong
            // to this run.
            ShadowLog.clear();
            FinalPageActivity activity = openLink("type=article&id=42&name=N&title=T&description=D");
            activity.findViewById(R.id.shareIcon_rl).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.share_to), shadowOf(dialog).getTitle().toString());
            dialog.findViewById(Integer.parseInt(platform[1])).performClick();
            // Choosing a platform must also close the dialog.
            assertFalse(dialog.isShowing());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMSocialService");
            String posted = logs.get(logs.size() - 1).msg;
            // The expected line carries the link's title, description and detail URL, plus the
            // launcher icon's resource id written in hex.
            assertEquals("postShare platform=" + platform[0] + " title=T text=D targetUrl="
                    + "http://portal.sample-health.example/portal/html/article-detail.html?id=42 image=resId=0x"
                    + Integer.toHexString(R.mipmap.ic_launcher), posted);
        }
    }

    @Test
    public void aboutShowsItsTextAsParagraphs() {
        AboutActivity activity = open(AboutActivity.class, new Intent());
        assertEquals(activity.getString(R.string.about), title(activity));
        String text = ((TextView) activity.findViewById(R.id.tv_anout)).getText().toString().trim();
        // Paragraphs are separated by blank lines, and after trimming exactly three must remain.
        assertEquals(3, text.split("\n\n").length);
        assertTrue(text.startsWith("思远是思远网络集团"));
    }

    @Test
    public void changeNameReturnsTheTypedNameOrNickname() {
        // Each case pairs the type extra with the result code expected on save: 4 for name, 5 for
        // nickname.
        String[][] cases = {{"name", "4"}, {"nickname", "5"}};
        for (String[] type : cases) {
            ChangeNameActivity activity = open(ChangeNameActivity.class,
                    new Intent().putExtra("type", type[0]).putExtra(type[0], "old " + type[0]));
            // The old value, passed under the extra named by the type, must be prefilled in the
            // field.
            assertEquals("old " + type[0], SignInTest.text(activity, R.id.username));
            SignInTest.type(activity, R.id.username, "new " + type[0]);
            activity.findViewById(R.id.tv_save).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Integer.parseInt(type[1]), shadowOf(activity).getResultCode());
            // In both cases the typed text comes back under the result key.
            assertEquals("new " + type[0], shadowOf(activity).getResultIntent().getStringExtra("result"));
        }
    }
}
