package com.oblatia.framework.biz.download;

/**
 * The steps of a download, as the older receivers see them.
 */
public enum DownloadStatus {
    DOWNLOAD_START(1),
    DOWNLOAD_ING(2),
    DOWNLOAD_COMPLETE(3),
    DOWNLOAD_FAIL(4);

    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    static DownloadStatus of(com.oblatia.framework.download.DownloadStatus status) {
        return valueOf(status.name());
    }
}
