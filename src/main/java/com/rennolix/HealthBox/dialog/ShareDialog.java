/*
 * Shows the share layout in a dialog and forwards a tap on either of its two share entries to one
 * registered listener.
 */
package com.rennolix.HealthBox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rennolix.HealthBox.R;

/**
 * Lets the user pick where to share; a tap passes the tapped platform's view id on.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The id passed is the tapped view's id, either R.id.ly_share_weichat or
     * R.id.ly_share_weichat_circle, so callers compare against those.
     */
    public interface OnSharePlatformClick {
        void onPlatformClick(int id);
    }

    private OnSharePlatformClick mListener;

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
    }

    public void setOnPlatformClickListener(OnSharePlatformClick listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (mListener != null) {
            mListener.onPlatformClick(v.getId());
        }
    }
}
