/*
 * Tracks which snackbar is shown: one current record and at most one pending next record, each
 * holding its callback weakly, all guarded by one lock. show makes a record next and asks a live
 * current callback to dismiss with event 4. cancel for the current callback then promotes next and
 * calls its onShown. Timeouts are delayed main-looper messages whose obj is the record, so
 * removing messages by that record token pauses or replaces its timer. handleTimeout dispatches
 * event 2 only if the record is still current or next.
 */
package com.oblatia.framework.ui.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class SnackbarManager {
    private static final int MSG_TIMEOUT = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private static SnackbarManager instance;

    static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Also taken by handleTimeout on the main thread, so timer callbacks never interleave with
     * show, cancel or dismiss calls made from other threads.
     */
    private final Object lock;
    private final Handler handler;

    private SnackbarRecord currentRecord;
    /**
     * Only one snackbar can wait: a show with a new callback overwrites whatever record was
     * waiting here.
     */
    private SnackbarRecord nextRecord;

    private SnackbarManager() {
        lock = new Object();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_TIMEOUT:
                        handleTimeout((SnackbarRecord) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    interface Callback {
        void onShown();

        void onDismissed(int event);
    }

    /**
     * Re-showing the current callback only updates its duration and restarts the timer. Otherwise,
     * if the current record's callback was collected, that record is dropped and next is shown at
     * once. A live current callback gets onDismissed(4) instead, and next waits until cancel is
     * called for it.
     */
    public void show(int duration, Callback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                currentRecord.duration = duration;
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (isNextCallback(callback)) {
                nextRecord.duration = duration;
            } else {
                nextRecord = new SnackbarRecord(duration, callback);
            }

            // 4: dismissed because a new snackbar is shown
            if (currentRecord != null && dispatchDismiss(currentRecord, 4)) {
                return;
            } else {
                currentRecord = null;
                showNext();
            }
        }
    }

    /**
     * Only notifies the callback; neither slot is cleared, so the current slot stays taken until
     * cancel is called for it.
     */
    public void dismissWithEvent(Callback callback, int event) {
        synchronized (lock) {
            SnackbarRecord record;
            if (isCurrentCallback(callback)) {
                record = currentRecord;
            } else if (isNextCallback(callback)) {
                record = nextRecord;
            } else {
                return;
            }
            dispatchDismiss(record, event);
        }
    }

    public void cancel(Callback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Like restartTimeout, this schedules the full duration again, not whatever remained when the
     * timer was paused.
     */
    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void restartTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public boolean isCurrent(Callback callback) {
        synchronized (lock) {
            return isCurrentCallback(callback);
        }
    }

    public boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrentCallback(callback) || isNextCallback(callback);
        }
    }

    private static class SnackbarRecord {
        private final WeakReference<Callback> callbackRef;
        private int duration;

        SnackbarRecord(int duration, Callback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean matches(Callback callback) {
            return (callback != null && callbackRef.get() == callback);
        }
    }

    /**
     * A promoted record whose callback was collected is dropped, leaving no current record; no
     * timeout is scheduled here.
     */
    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            final Callback callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.onShown();
            } else {
                currentRecord = null;
            }
        }
    }

    private boolean dispatchDismiss(SnackbarRecord record, int event) {
        final Callback callback = record.callbackRef.get();
        if (callback != null) {
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    private boolean isCurrentCallback(Callback callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNextCallback(Callback callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }

    /**
     * Duration mapping: 3000 gives 3000 ms, -1 gives 1500 ms, -2 gives no timer, and 0 or any
     * other negative gives 2750 ms. An earlier message for the same record is removed first, so
     * one timer runs per record.
     */
    private void scheduleTimeout(SnackbarRecord r) {
        if (r.duration == -2) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        int durationMs = LONG_DURATION_MS;
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == -1) {
            // -1: short duration
            durationMs = SHORT_DURATION_MS;
        }
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
    }

    /**
     * A record cancelled or replaced before its message arrives matches neither slot and is
     * ignored.
     */
    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            if (currentRecord == record || nextRecord == record) {
                // 2: dismissed by timeout
                dispatchDismiss(record, 2);
            }
        }
    }
}
