package com.oblatia.framework.download;

import android.content.Context;

/**
 * Told about the downloads of {@link DownloadManager} while it lives (from construction until
 * {@link #destory()}), on the main thread.
 */
public abstract class DownloadReceiver {
    protected final Context context;

    public DownloadReceiver(Context context) {
        this.context = context;
        DownloadManager.getInstance().addReceiver(this);
    }

    public abstract void onReceive(DownloadStatus status, DownloadConfig config);

    public void destory() {
        DownloadManager.getInstance().removeReceiver(this);
    }

    public void destroy() {
        destory();
    }
}
