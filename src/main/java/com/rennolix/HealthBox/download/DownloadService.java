package com.rennolix.HealthBox.download;

import android.content.Context;

/**
 * Holds the one DownloadManager that the app shares.
 */
public class DownloadService {

    private static DownloadManager DOWNLOAD_MANAGER;

    public static DownloadManager getDownloadManager(Context appContext) {
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = new DownloadManager();
        }
        return DOWNLOAD_MANAGER;
    }
}
