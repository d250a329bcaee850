package com.oblatia.sdk.common.download.interfaces;

import java.io.File;

/**
 * Follows one download, on the main thread; override the events wanted.
 */
public abstract class DLTaskListener {

    public void onStart(String url, String saveDir) {
    }

    public void onProgress(int progress, int total) {
    }

    public void onFinish(File file) {
    }

    public void onError(String error) {
    }
}
