package com.oblatia.framework.biz.download;

import android.content.Context;

/**
 * The older name of {@link com.oblatia.framework.download.DownloadManager}.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static DownloadManager a() {
        return INSTANCE;
    }

    public void a(Context context, DownloadConfig config) {
        startDownload(context, config);
    }

    public void startDownload(Context context, DownloadConfig config) {
        com.oblatia.framework.download.DownloadManager.getInstance().startDownload(context, config);
    }

    public void download(Context context, DownloadConfig config) {
        startDownload(context, config);
    }
}
