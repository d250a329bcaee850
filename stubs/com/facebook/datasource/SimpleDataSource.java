// Stand-in for com.facebook.datasource.SimpleDataSource (Fresco): a DataSource whose result or failure is
// set once by its producer.
package com.facebook.datasource;

import android.util.Pair;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {
    private final ArrayList<Pair<DataSubscriber<T>, Executor>> mSubscribers = new ArrayList<>();
    private boolean mFinished;
    private boolean mClosed;
    private T mResult;
    private Throwable mFailure;

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<>();
    }

    public void setResult(T value) {
        finish(value, null);
    }

    public void setFailure(Throwable throwable) {
        finish(null, throwable);
    }

    private void finish(T value, Throwable failure) {
        ArrayList<Pair<DataSubscriber<T>, Executor>> subscribers;
        synchronized (this) {
            if (mFinished || mClosed) {
                return;
            }
            mFinished = true;
            mResult = value;
            mFailure = failure;
            subscribers = new ArrayList<>(mSubscribers);
            mSubscribers.clear();
        }
        for (Pair<DataSubscriber<T>, Executor> s : subscribers) {
            notify(s.first, s.second);
        }
    }

    private void notify(final DataSubscriber<T> subscriber, Executor executor) {
        final boolean failed = hasFailed();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    subscriber.onFailure(SimpleDataSource.this);
                } else {
                    subscriber.onNewResult(SimpleDataSource.this);
                }
            }
        });
    }

    @Override
    public synchronized boolean isFinished() {
        return mFinished;
    }

    @Override
    public synchronized T getResult() {
        return mResult;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return mFailure;
    }

    @Override
    public synchronized boolean hasFailed() {
        return mFailure != null;
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        boolean now;
        synchronized (this) {
            if (mClosed) {
                return;
            }
            now = mFinished;
            if (!now) {
                mSubscribers.add(Pair.create(dataSubscriber, executor));
            }
        }
        if (now) {
            notify(dataSubscriber, executor);
        }
    }

    @Override
    public synchronized boolean close() {
        if (mClosed) {
            return false;
        }
        mClosed = true;
        mSubscribers.clear();
        return true;
    }
}
