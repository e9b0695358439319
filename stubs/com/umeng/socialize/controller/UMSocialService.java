/*
 * Stand-in for the Umeng share SDK, written for this project: holds the content to share and,
 * on postShare, only logs what would have been posted. Nothing goes over the network.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    private static final String TAG = "UMSocialService";

    /** Told the outcome of postShare; the stand-in never posts, so posted is always false. */
    public interface SnsPostListener {
        void onComplete(SHARE_MEDIA platform, boolean posted);
    }

    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Keeps the content for the next postShare, replacing any earlier one. */
    public void setShareMedia(BaseShareContent content) {
        this.shareMedia = content;
    }

    /** Logs the platform and the content set last; listener may be null. */
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        BaseShareContent c = shareMedia;
        Log.i(TAG, "postShare platform=" + platform
                + " title=" + (c == null ? null : c.getTitle())
                + " text=" + (c == null ? null : c.getShareContent())
                + " targetUrl=" + (c == null ? null : c.getTargetUrl())
                + " image=" + (c == null ? null : c.getShareImage()));
        if (listener != null) {
            listener.onComplete(platform, false);
        }
    }
}
