package com.oblatia.framework.biz.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class DateUtilsTest {

    @Test
    public void daysBetweenCountsAcrossTheYearEnd() {
        Calendar from = DateUtils.parseDate("2025-12-30");
        assertEquals(59, DateUtils.daysBetween(DateUtils.parseDate("2026-01-01"), DateUtils.parseDate("2026-03-01")));
        assertEquals(3, DateUtils.daysBetween(from, DateUtils.parseDate("2026-01-02")));
        assertEquals(1, DateUtils.fullMonthsBetween(from, DateUtils.parseDate("2026-02-28")));
        assertEquals("", DateUtils.friendlyTime("", false, 0, 0));
    }

    @Test
    public void advanceUntilFutureLeavesTheCallersDateAlone() {
        Calendar start = DateUtils.parseDate("2020-01-01");
        Calendar next = DateUtils.advanceUntilFuture(start, 28);
        assertEquals("2020-01-01", DateUtils.formatDate(start));
        assertEquals(true, next.after(Calendar.getInstance()));
    }

    /** The baby's birthday is parsed on the main and the network threads at once (BabyMultiManager). */
    @Test
    public void datesParsedOnSeveralThreadsAtOnceComeOutRight() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> runs = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            String day = "2026-0" + (t + 1) + "-1" + t;
            runs.add(threads.submit(() -> {
                boolean right = true;
                for (int i = 0; i < 2000; i++) {
                    Calendar parsed = DateUtils.parseDate(day);
                    right &= day.equals(DateUtils.formatDate(parsed));
                }
                return right;
            }));
        }
        for (Future<Boolean> run : runs) {
            assertEquals(true, run.get());
        }
        threads.shutdown();
    }
}
