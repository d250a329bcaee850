package com.oblatia.app.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lunar date that the diary and record lists show beside a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class LunarCalendarTest {

    private static String lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return new LunarCalendar(c).getLunarDateText();
    }

    @Test
    public void knownDaysGiveTheirLunarDate() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("五月初五", lunar(2023, 6, 22));
        assertEquals("八月十五", lunar(2025, 10, 6));
        assertEquals("腊月三十", lunar(2023, 1, 21));
    }

    @Test
    public void leapMonthsAndLateHoursAreCountedRight() {
        assertEquals("二月三十", lunar(2023, 3, 21));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("三月初一", lunar(2023, 4, 20));
        assertEquals("闰六月廿一", lunar(2025, 8, 14));

        // the day of the calendar itself counts, whatever its time zone and hour
        Calendar lateInTokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        lateInTokyo.clear();
        lateInTokyo.set(2024, Calendar.FEBRUARY, 10, 23, 50);
        assertEquals("正月初一", new LunarCalendar(lateInTokyo).toString());
    }
}
