/*
 * Tests the health-report list screen against the stub: loading the first page, rendering rows
 * through the adapter, pull-to-refresh paging, the error and empty states, a sign-in round trip
 * after a refusal, and downloading a tapped report's PDF to external storage before it opens in a
 * viewer. The helpers state and row read the screen as a user sees it, so the tests do not depend
 * on the activity's fields. Every test opens the screen only after queuing the /mer reply, because
 * the list is requested when the screen is created.
 */
package com.rennolix.HealthBox;

import static com.rennolix.HealthBox.SignInTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The health report list and its PDFs. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The first-page request: a GET with no query string, and a trailing space where the empty
     * body would go.
     */
    private static final String MER = "GET http://portal.sample-health.example/mer ";
    /**
     * Two entries: a full one, with an unknown field x to show that parsing ignores it, and one
     * with only a zero merDate, to show how missing file, summary and date render; nextTime 200
     * feeds the refresh query.
     */
    private static final String PAGE = "{\"code\":0,\"data\":{\"paging\":{\"prevTime\":100,\"nextTime\":200,\"list\":["
            + "{\"merDisplayPdfFile\":\"reports/a.pdf\",\"summary\":\"Fine\",\"merDate\":1765886400000,\"x\":1},"
            + "{\"merDate\":0}]}}}";
    /**
     * A successful reply whose list is empty, which drives the no-data state.
     */
    private static final String EMPTY = "{\"code\":0,\"data\":{\"paging\":{\"list\":[]}}}";

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Returns the message in the error layout's second child, or "hidden" when the layout is not
     * visible, so each test compares a single string.
     */
    private static String state(HealthDocumentListActivity activity) {
        View layout = activity.findViewById(R.id.error_layout);
        // Assumes the error layout is a ViewGroup and that its child at index 1 is a TextView.
        return layout.getVisibility() == View.VISIBLE ? ((TextView) ((android.view.ViewGroup) layout).getChildAt(1)).getText().toString() : "hidden";
    }

    /**
     * Passing null as convertView makes the adapter build a fresh row on every call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsReportsAndRefreshesFromTheNextPage() {
        server.answer("/mer", PAGE);
        HealthDocumentListActivity activity = open(HealthDocumentListActivity.class, new Intent());
        assertEquals(MER, server.request(1));
        ListView list = activity.findViewById(R.id.document_ll);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("hidden", state(activity));
        // The title is a fixed prefix followed by merDate formatted as a day.
        assertEquals("健康风险评估报告-2025-12-16", ((TextView) row(list, 0).findViewById(R.id.cicleTitle)).getText().toString());
        // Trimmed because the introduction text may carry surrounding whitespace.
        assertEquals("Fine", ((TextView) row(list, 0).findViewById(R.id.cicleIntroduction)).getText().toString().trim());
        // Handing row 0 back as convertView checks that a reused row is overwritten: the second
        // entry has no summary, so the introduction is cleared, and its zero date leaves the title
        // as the prefix alone.
        View recycled = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("健康风险评估报告-", ((TextView) recycled.findViewById(R.id.cicleTitle)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.cicleIntroduction)).getText().toString());

        // A refresh whose reply does not parse empties the list, and the ListView is told so.
        server.answer("/mer", "<html/>");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.chat_swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh asks for the page after the last one, using the previous reply's nextTime with
        // direction=1.
        assertEquals("GET http://portal.sample-health.example/mer?nextTime=200&direction=1 ", server.request(2));
        // list.getCount reflects only what the ListView has been told, so reaching 0 shows the
        // adapter notified it of the change.
        TestSupport.waitFor(() -> list.getCount() == 0);
    }

    @Test
    public void failureShowsTheErrorStateAndATapAsksAgain() {
        // A 500 status shows the network-error message in the error layout.
        server.answerStatus("/mer", 500, "");
        HealthDocumentListActivity activity = open(HealthDocumentListActivity.class, new Intent());
        server.request(1);
        TestSupport.waitFor(() -> activity.getString(R.string.empty_network_error).equals(state(activity)));

        server.answer("/mer", EMPTY);
        // Tapping the error layout asks again from the start, with the same unparameterised
        // request.
        activity.findViewById(R.id.error_layout).performClick();
        assertEquals(MER, server.request(2));
        TestSupport.waitFor(() -> activity.getString(R.string.empty_no_data).equals(state(activity)));
        // An empty list shows the no-data state and also a toast.
        assertEquals("没有相关内容", ShadowToast.getTextOfLatestToast());
        // The no-data state can be tapped to ask again as well.
        activity.findViewById(R.id.error_layout).performClick();
        assertEquals(MER, server.request(3));
    }

    @Test
    public void aRefusedListAsksForLoginAndReloadsOrCloses() {
        // Code 1016 is treated as a request to sign in: the msg is toasted and LoginActivity is
        // started for a result with from=2.
        server.answer("/mer", "{\"code\":1016,\"msg\":\"please log in\"}");
        HealthDocumentListActivity activity = open(HealthDocumentListActivity.class, new Intent());
        server.request(1);
        TestSupport.waitFor(() -> "please log in".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("from", 0));

        server.answer("/mer", PAGE);
        // The result code is REQUEST_CODE_SETNICK, the code LoginActivity sets on success, and
        // with loginState true the list is requested again.
        shadowOf(activity).receiveResult(login, LoginActivity.REQUEST_CODE_SETNICK, new Intent().putExtra("loginState", true));
        assertEquals(MER, server.request(2));
        // Any other result, here 0 with no data, closes the list screen.
        shadowOf(activity).receiveResult(login, 0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedReportDownloadsAndOpensItsPdf() throws Exception {
        // External storage has to be mounted for the download to be written.
        TestSupport.mountStorage();
        server.answer("/mer", PAGE);
        server.answer("/reports/a.pdf", "%PDF-1.4 report");
        HealthDocumentListActivity activity = open(HealthDocumentListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.document_ll);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        // The second entry has no PDF path, so tapping it only toasts and sends no request.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        list.performItemClick(row(list, 0), 0, 0);
        // The PDF is fetched from the download host by the entry's relative path.
        assertEquals("GET http://dl.docs.example/reports/a.pdf ", server.request(2));
        // peek leaves the intent in place for getNextStartedActivity; the download is
        // asynchronous, so it is polled.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The file is saved in a hidden folder of external storage under the last segment of its
        // path.
        File file = new File(Environment.getExternalStorageDirectory(), ".yidao/a.pdf");
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(file.getPath(), viewer.getData().getPath());
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
