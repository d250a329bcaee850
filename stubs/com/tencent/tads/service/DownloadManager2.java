// Stand-in for DownloadManager2 of the Tencent ad SDK; runs download requests on a background thread.
package com.tencent.tads.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {

    private static final DownloadManager2 INSTANCE = new DownloadManager2();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable request) {
        if (request != null) {
            executor.execute(request);
        }
    }
}
