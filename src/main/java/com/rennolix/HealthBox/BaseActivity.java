package com.rennolix.HealthBox;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of every activity; the title bar's back control calls back(View).
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract void back(View view);
}
