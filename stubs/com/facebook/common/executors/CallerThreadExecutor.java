// Stand-in for com.facebook.common.executors.CallerThreadExecutor (Fresco): runs each task at once on the
// calling thread.
package com.facebook.common.executors;

import java.util.concurrent.Executor;

public class CallerThreadExecutor implements Executor {
    private static final CallerThreadExecutor INSTANCE = new CallerThreadExecutor();

    public static CallerThreadExecutor getInstance() {
        return INSTANCE;
    }

    private CallerThreadExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
