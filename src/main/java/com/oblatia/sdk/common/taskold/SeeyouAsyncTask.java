package com.oblatia.sdk.common.taskold;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An AsyncTask that belongs to a group: onPreExecute and onPostExecute (or onCancelled) run on the
 * main thread, doInBackground on a worker. The limit chosen at construction picks the workers:
 * tasks with the same limit share a pool of that many threads plus one.
 */
public abstract class SeeyouAsyncTask<Params, Progress, Result> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService[] POOLS = new ExecutorService[5];

    private final String group;
    private final String name;
    private final int limit;
    private volatile boolean cancelled;
    private volatile boolean started;
    private Future<?> future;

    public SeeyouAsyncTask(String group, String name, int limit) {
        this.group = group;
        this.name = name;
        this.limit = limit;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    private static synchronized ExecutorService pool(int limit) {
        int i = Math.max(0, Math.min(POOLS.length - 1, limit));
        if (POOLS[i] == null) {
            final AtomicInteger n = new AtomicInteger();
            final int slot = i;
            POOLS[i] = Executors.newFixedThreadPool(i + 1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "seeyou-task-" + slot + "-" + n.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return POOLS[i];
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /** Sends progress to onProgressUpdate on the main thread. */
    protected final void publishProgress(final Progress... values) {
        if (cancelled) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Stops the task; onCancelled runs instead of onPostExecute. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) return false;
        cancelled = true;
        Future<?> f = future;
        if (f != null) f.cancel(mayInterruptIfRunning);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onCancelled();
            }
        });
        return true;
    }

    @SafeVarargs
    public final SeeyouAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (started) throw new IllegalStateException("task already started: " + name);
        started = true;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                onPreExecute();
                future = pool(limit).submit(new Runnable() {
                    @Override
                    public void run() {
                        Result r = null;
                        try {
                            if (!cancelled) r = doInBackground(params);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        final Result result = r;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) onPostExecute(result);
                            }
                        });
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            MAIN.post(start);
        }
        return this;
    }
}
