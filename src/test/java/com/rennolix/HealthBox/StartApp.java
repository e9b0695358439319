/*
 * Starts the app the way the launcher would: it binds the connection service, resolves the launch
 * intent's activity, and prints the title, the five tab labels with the selected one bracketed,
 * and the URL the home tab's WebView last loaded.
 */
package com.rennolix.HealthBox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android opens its launcher and prints what the first screen shows. Run it with
 * the README's start command; the test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is bound first because the main screen registers a callback with it during
        // setup.
        TestSupport.bindConnectionService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass fails unless the launcher activity is a MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
        StringBuilder screen = new StringBuilder("\n== " + activity.getTitle() + " ==\ntabs:");
        for (int tab : new int[]{R.id.tab_doctor, R.id.tab_document, R.id.tab_review, R.id.tab_supermarket, R.id.tab_myspace}) {
            TextView view = activity.findViewById(tab);
            screen.append(view.isSelected() ? " [" + view.getText() + "]" : " " + view.getText());
        }
        ViewGroup container = activity.findViewById(R.id.container);
        // Assumes the container's first child is the home tab's WebView.
        screen.append("\nhome tab loads: ").append(shadowOf((android.webkit.WebView) container.getChildAt(0)).getLastLoadedUrl());
        System.out.println(screen.append("\n"));
    }
}
