package com.oblatia.sdk.common.taskold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Background jobs of ThreadUtil: the work runs off the main thread, its result comes back on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ThreadUtilTest {

    private final List<Object> finished = new ArrayList<>();

    private static void waitOnMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ThreadUtil.ITasker tasker(Object answer, Thread[] workThread, CountDownLatch gate) {
        return new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                if (workThread != null) workThread[0] = Thread.currentThread();
                try {
                    if (gate != null) gate.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    // cancelled
                }
                if (answer instanceof RuntimeException) throw (RuntimeException) answer;
                return answer;
            }

            @Override
            public void onFinish(Object result) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                finished.add(result == null ? "null" : result);
            }
        };
    }

    @Test
    public void taskRunsInBackgroundAndDeliversItsResult() throws Exception {
        Thread[] worker = new Thread[1];
        ThreadUtil.addTask(RuntimeEnvironment.getApplication(), tasker("week 12", worker, null));
        waitOnMain(() -> !finished.isEmpty());

        assertEquals(1, finished.size());
        assertEquals("week 12", finished.get(0));
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);

        ThreadUtil.addTaskIoMsg(RuntimeEnvironment.getApplication(), true, null,
                tasker(new IllegalStateException("no network"), null, null));
        waitOnMain(() -> finished.size() > 1);
        assertEquals("null", finished.get(1));
    }

    @Test
    public void newerTaskOfAGroupCancelsTheOlder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CountDownLatch gate = new CountDownLatch(1);
        Thread[] first = new Thread[1];
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(activity, "feeds", null, tasker("old page", first, gate));
        waitOnMain(() -> first[0] != null);
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(activity, "feeds", null, tasker("new page", null, null));
        gate.countDown();
        waitOnMain(() -> !finished.isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished.size());
        assertEquals("new page", finished.get(0));
    }
}
