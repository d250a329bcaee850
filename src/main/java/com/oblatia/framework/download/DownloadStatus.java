package com.oblatia.framework.download;

/**
 * The steps of a download.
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
}
