package com.oblatia.sdk.common.task.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * One job for {@link com.oblatia.sdk.common.task.TaskManager}: a runnable with a name, a group,
 * a priority and hooks ({@link TaskMiniExt}) that run on the main thread around it. Serial tasks
 * of one group run one after another.
 */
public class CmpTask implements Runnable, Comparable<CmpTask> {

    private static Handler mainHandler;

    protected final String name;
    protected final String group;
    protected final Runnable runnable;
    protected int priority;
    protected int threadMode;
    protected boolean serial;
    protected boolean async = true;
    protected final List<TaskMiniExt> exts = new ArrayList<TaskMiniExt>();
    private volatile boolean cancelled;
    private final long createdAt = System.nanoTime();

    public CmpTask(String name, String group, Runnable runnable) {
        this.name = name;
        this.group = group;
        this.runnable = runnable;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public int getPriority() {
        return priority;
    }

    public CmpTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getThreadMode() {
        return threadMode;
    }

    public CmpTask setThreadMode(int threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    public boolean isSerial() {
        return serial;
    }

    public CmpTask setSerial(boolean serial) {
        this.serial = serial;
        return this;
    }

    public boolean isAsync() {
        return async;
    }

    public CmpTask setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public CmpTask addExt(TaskMiniExt ext) {
        if (ext != null) exts.add(ext);
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Marks the task cancelled; a helper of an HTTP job stops its request. */
    public void cancel() {
        cancelled = true;
        if (runnable instanceof HttpRunnable) {
            ((HttpRunnable) runnable).getHttpHelper().cancel();
        }
    }

    @Override
    public void run() {
        if (cancelled) return;
        onMain(true);
        try {
            if (runnable != null && !cancelled) runnable.run();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            onMain(false);
        }
    }

    private void onMain(final boolean before) {
        if (exts.isEmpty()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (TaskMiniExt ext : exts) {
                    try {
                        if (before) {
                            ext.onPreExecute(CmpTask.this);
                            ext.onTaskStart(CmpTask.this);
                        } else {
                            ext.onPostExecute(CmpTask.this);
                            ext.onTaskFinish(CmpTask.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (CmpTask.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        if (before) {
            // the job waits until the start hooks (a dialog, say) have run
            final CountDownLatch latch = new CountDownLatch(1);
            final Runnable inner = r;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        inner.run();
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await(2, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        } else {
            mainHandler.post(r);
        }
    }

    /** Higher priority first, then in the order made. */
    @Override
    public int compareTo(CmpTask other) {
        if (priority != other.priority) return other.priority - priority;
        return createdAt < other.createdAt ? -1 : (createdAt == other.createdAt ? 0 : 1);
    }
}
