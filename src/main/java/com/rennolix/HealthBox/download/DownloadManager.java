package com.rennolix.HealthBox.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Downloads files to a path on this device and tells the caller's callback the outcome.
 */
public class DownloadManager {

    @SuppressWarnings("unchecked")
    public void addNewDownload(String url, String fileName, String target, boolean autoResume,
                               boolean autoRename, RequestCallBack callback) throws DbException {
        new HttpUtils().download(url, target, autoResume, autoRename, callback);
    }
}
