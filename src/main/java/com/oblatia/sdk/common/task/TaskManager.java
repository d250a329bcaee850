package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.task.task.LocalTask;
import com.oblatia.sdk.common.task.task.NetworkTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background jobs: network jobs (an {@link HttpRunnable} or a {@link NetworkTask}) on the
 * network threads, others on the local threads, higher priority first. Jobs put in a queue (a
 * group) run one after another in that group. Jobs are known by name, so they can be cancelled.
 */
public class TaskManager {

    private static final AtomicInteger keySeq = new AtomicInteger();
    private static volatile TaskManager instance;

    private final ExecutorService networkPool = newPool("sdk-net", 5);
    private final ExecutorService localPool = newPool("sdk-local", 3);
    private final Map<String, List<CmpTask>> running = new HashMap<String, List<CmpTask>>();
    private final Map<String, ArrayDeque<CmpTask>> queues = new HashMap<String, ArrayDeque<CmpTask>>();
    private final Map<String, Boolean> queueBusy = new HashMap<String, Boolean>();

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) instance = new TaskManager();
            }
        }
        return instance;
    }

    /** A name unique to this run, made from the given one. */
    public static String createTaskKey(String key) {
        return key + "#" + keySeq.incrementAndGet();
    }

    private static ExecutorService newPool(final String prefix, int threads) {
        final AtomicInteger n = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, new java.util.Comparator<Runnable>() {
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        if (a instanceof CmpTask && b instanceof CmpTask) return ((CmpTask) a).compareTo((CmpTask) b);
                        return 0;
                    }
                }), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    // ---------------- submitting ----------------

    private static CmpTask wrap(String name, String group, Runnable runnable) {
        if (runnable instanceof CmpTask) return (CmpTask) runnable;
        return runnable instanceof HttpRunnable ? new NetworkTask(name, group, runnable) : new LocalTask(name, group, runnable);
    }

    public void submit(String name, Runnable runnable) {
        submitTask(wrap(name, null, runnable));
    }

    /** Runs the job under the owner's id, which cancel(id) also stops. */
    public void submit(String name, String uniqueId, Runnable runnable) {
        submit(name, uniqueId, runnable, false);
    }

    /** With addQueue, the job waits for earlier queued jobs of the same id. */
    public void submit(String name, String uniqueId, Runnable runnable, boolean addQueue) {
        CmpTask task = wrap(name, uniqueId, runnable);
        task.setSerial(addQueue);
        submitTask(task);
    }

    public void submitHttp(String name, String uniqueId, HttpRunnable runnable) {
        submit(name, uniqueId, runnable, false);
    }

    public void submitHttp(String name, String uniqueId, HttpRunnable runnable, boolean addQueue) {
        submit(name, uniqueId, runnable, addQueue);
    }

    /** Runs the job after the earlier jobs of the group. */
    public void submitInGroup(String name, String group, Runnable runnable) {
        submit(name, group, runnable, true);
    }

    public void submit(CmpTask task) {
        submitTask(task);
    }

    public void submitTask(CmpTask task) {
        if (task == null) return;
        synchronized (this) {
            register(task.getName(), task);
            if (task.getGroup() != null) register(task.getGroup(), task);
            if (task.isSerial() && task.getGroup() != null) {
                ArrayDeque<CmpTask> q = queues.get(task.getGroup());
                if (q == null) {
                    q = new ArrayDeque<CmpTask>();
                    queues.put(task.getGroup(), q);
                }
                q.add(task);
                if (!Boolean.TRUE.equals(queueBusy.get(task.getGroup()))) {
                    queueBusy.put(task.getGroup(), true);
                    dispatch(q.poll());
                }
                return;
            }
        }
        dispatch(task);
    }

    private void register(String key, CmpTask task) {
        if (key == null) return;
        List<CmpTask> list = running.get(key);
        if (list == null) {
            list = new ArrayList<CmpTask>();
            running.put(key, list);
        }
        list.add(task);
    }

    private void unregister(String key, CmpTask task) {
        if (key == null) return;
        List<CmpTask> list = running.get(key);
        if (list != null) {
            list.remove(task);
            if (list.isEmpty()) running.remove(key);
        }
    }

    private void dispatch(final CmpTask task) {
        if (task == null) return;
        Runnable job = new Wrapped(task);
        if (!task.isAsync()) {
            job.run();
            return;
        }
        (task instanceof NetworkTask ? networkPool : localPool).execute(job);
    }

    /** Runs a task, then frees its name and starts the next of its queue. */
    private final class Wrapped extends CmpTask {
        private final CmpTask task;

        Wrapped(CmpTask task) {
            super(task.getName(), task.getGroup(), task);
            this.task = task;
            setPriority(task.getPriority());
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                CmpTask next = null;
                synchronized (TaskManager.this) {
                    unregister(task.getName(), task);
                    unregister(task.getGroup(), task);
                    if (task.isSerial() && task.getGroup() != null) {
                        ArrayDeque<CmpTask> q = queues.get(task.getGroup());
                        next = q == null ? null : q.poll();
                        if (next == null) {
                            queueBusy.remove(task.getGroup());
                            queues.remove(task.getGroup());
                        }
                    }
                }
                if (next != null) dispatch(next);
            }
        }
    }

    // ---------------- cancelling ----------------

    /** Cancels the jobs with this name or id, waiting or running. */
    public void cancel(String nameOrId) {
        if (nameOrId == null) return;
        synchronized (this) {
            List<CmpTask> list = running.remove(nameOrId);
            if (list != null) {
                for (CmpTask t : list) t.cancel();
            }
            ArrayDeque<CmpTask> q = queues.get(nameOrId);
            if (q != null) {
                for (CmpTask t : q) t.cancel();
            }
            for (ArrayDeque<CmpTask> queue : queues.values()) {
                for (Iterator<CmpTask> it = queue.iterator(); it.hasNext(); ) {
                    CmpTask t = it.next();
                    if (nameOrId.equals(t.getName())) {
                        t.cancel();
                    }
                }
            }
        }
    }

    public synchronized boolean isRunning(String nameOrId) {
        List<CmpTask> list = running.get(nameOrId);
        return list != null && !list.isEmpty();
    }
}
