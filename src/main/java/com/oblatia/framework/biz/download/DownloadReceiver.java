package com.oblatia.framework.biz.download;

import android.content.Context;

/**
 * The older receiver of the downloads: told about those started with a
 * {@link DownloadConfig} of this package.
 */
public abstract class DownloadReceiver extends com.oblatia.framework.download.DownloadReceiver {

    public DownloadReceiver(Context context) {
        super(context);
    }

    public abstract void onReceive(DownloadStatus status, DownloadConfig config);

    @Override
    public final void onReceive(com.oblatia.framework.download.DownloadStatus status,
                                com.oblatia.framework.download.DownloadConfig config) {
        if (config instanceof DownloadConfig) {
            onReceive(DownloadStatus.of(status), (DownloadConfig) config);
        }
    }
}
