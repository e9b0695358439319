package com.rennolix.HealthBox;

import android.app.Application;

/**
 * The running application, reachable from code that holds no Context.
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }
}
