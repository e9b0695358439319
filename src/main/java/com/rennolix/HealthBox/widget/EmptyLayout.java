/*
 * Builds its spinner and text view in code and switches them for each error type in setErrorType.
 * Clicks on the whole layout go to onClick, which forwards them only in the error and no-data
 * states.
 */
package com.rennolix.HealthBox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolix.HealthBox.R;

/**
 * Covers a list while it loads, fails or is empty. Error types: 1 network error, 2 loading,
 * 3 no data, 4 hidden. A tap in the error or no-data state reaches the layout click listener.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    private final ProgressBar mLoading;
    private final TextView mText;
    private View.OnClickListener mListener;
    private int mErrorType;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoading = new ProgressBar(context);
        mText = new TextView(context);
        addView(mLoading);
        addView(mText);
        setOnClickListener(this);
    }

    public void setErrorType(int type) {
        mErrorType = type;
        // Type 4 hides the layout; every other value, including values outside 1 to 4, shows it.
        setVisibility(type == 4 ? GONE : VISIBLE);
        // The spinner appears only for type 2; for example, setErrorType(3) hides it and shows the
        // no-data text.
        mLoading.setVisibility(type == 2 ? VISIBLE : GONE);
        // Types other than 1, 2 and 3 leave whatever text was shown before.
        if (type == 1) {
            mText.setText(R.string.empty_network_error);
        } else if (type == 2) {
            mText.setText(R.string.empty_loading);
        } else if (type == 3) {
            mText.setText(R.string.empty_no_data);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps during loading (type 2), or before any type has been set (0), are ignored.
        if ((mErrorType == 1 || mErrorType == 3) && mListener != null) {
            mListener.onClick(v);
        }
    }
}
