package com.oblatia.sdk.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs handed to the TaskManager by name, alone or in a group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TaskManagerTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Runnable job(List<String> ran, String name, CountDownLatch gate) {
        return () -> {
            try {
                if (gate != null) gate.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // stopped
            }
            ran.add(name);
        };
    }

    @Test
    public void groupJobsRunInOrderAndACancelledOneIsSkipped() throws Exception {
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch gate = new CountDownLatch(1);
        TaskManager tm = TaskManager.getInstance();
        tm.submitInGroup("blur-1", "BitmapBlurUtil", job(ran, "blur-1", gate));
        tm.submitInGroup("blur-2", "BitmapBlurUtil", job(ran, "blur-2", null));
        tm.submitInGroup("blur-3", "BitmapBlurUtil", job(ran, "blur-3", null));
        assertTrue(tm.isRunning("BitmapBlurUtil"));

        tm.cancel("blur-2");
        gate.countDown();
        waitFor(() -> !tm.isRunning("BitmapBlurUtil"));
        assertEquals(List.of("blur-1", "blur-3"), ran);
    }

    @Test
    public void cancellingAnHttpJobStopsItsRequests() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch gate = new CountDownLatch(1);
        List<String> outcome = Collections.synchronizedList(new ArrayList<>());
        HttpRunnable sync = new HttpRunnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    gate.await(60, TimeUnit.SECONDS);
                    getHttpHelper().request("http://127.0.0.1:9/sync", HttpHelper.GET, null, new RequestParams());
                    outcome.add("sent");
                } catch (HttpException e) {
                    outcome.add("refused");
                } catch (Exception e) {
                    outcome.add("failed: " + e);
                }
            }
        };
        TaskManager.getInstance().submit("sysRemote", sync);
        assertTrue(started.await(60, TimeUnit.SECONDS));
        assertTrue(TaskManager.getInstance().isRunning("sysRemote"));

        TaskManager.getInstance().cancel("sysRemote");
        assertFalse(sync.getHttpHelper().isAvailable());
        gate.countDown();
        waitFor(() -> !outcome.isEmpty());
        assertEquals(List.of("refused"), outcome);
        assertFalse(TaskManager.getInstance().isRunning("sysRemote"));
    }
}
