// Stand-in for com.facebook.datasource.DataSource (Fresco): a result that is produced once (or fails),
// delivered to subscribers through their executor.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    boolean isFinished();

    T getResult();

    Throwable getFailureCause();

    boolean hasFailed();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);

    boolean close();
}
