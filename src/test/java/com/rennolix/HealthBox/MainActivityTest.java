/*
 * Tests the tab bar. With the connection service bound, it builds MainActivity and checks that
 * onCreate stored the activity in Constant.instance and that the doctor tab starts selected on the
 * main page. It then taps each other tab and compares the URL its WebView loaded. The loaded
 * helper idles the main looper first, so the fragment transaction has committed and the new
 * WebView is the container's first child.
 */
package com.rennolix.HealthBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String loaded(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.container);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void homeTabLoadsFirstAndEachTabLoadsItsPage() {
        // Bound before setup, because onCreate binds through ConnectStubImp.
        TestSupport.bindConnectionService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, Constant.instance);
        assertEquals("http://web.healthbox.example/app/html/main.html", loaded(activity));
        assertTrue(activity.findViewById(R.id.tab_doctor).isSelected());

        // Each click replaces the fragment, so loaded reads the new page's WebView rather than the
        // previous one.
        activity.findViewById(R.id.tab_review).performClick();
        assertEquals("http://account.healthbox.example/hospital.jsp", loaded(activity));
        assertTrue(activity.findViewById(R.id.tab_review).isSelected());
        activity.findViewById(R.id.tab_document).performClick();
        assertEquals("http://web.healthbox.example/app/html/healthRecords.html", loaded(activity));
        activity.findViewById(R.id.tab_supermarket).performClick();
        assertEquals("http://web.healthbox.example/app/html/supermarket.html", loaded(activity));
        activity.findViewById(R.id.tab_myspace).performClick();
        assertEquals("http://account.healthbox.example/health.jsp", loaded(activity));
    }
}
