/*
 * Stand-in for the Umeng share SDK, written for this project: an image to share, given either
 * as a URL or as a resource id. It is only described in logs, never loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** "url=..." for a URL image, "resId=0x..." for a resource image. */
    @Override
    public String toString() {
        return url != null ? "url=" + url : "resId=0x" + Integer.toHexString(resId);
    }
}
