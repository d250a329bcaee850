package com.oblatia.framework.biz.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;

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
}
