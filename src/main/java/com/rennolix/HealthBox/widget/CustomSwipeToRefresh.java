/*
 * A SwipeRefreshLayout that can be inflated from XML through its two-argument constructor and adds
 * no behaviour of its own.
 */
package com.rennolix.HealthBox.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
