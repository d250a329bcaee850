// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): runs the SDK's log jobs
// one after another on a background thread.
package com.aliyun.log.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable job) {
        executor.execute(job);
    }
}
