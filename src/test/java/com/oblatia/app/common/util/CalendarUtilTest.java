package com.oblatia.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dates of the server and the stores read and written, and list times shown relative to now. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CalendarUtilTest {

    @Test
    public void serverDatesAreReadInEachForm() {
        Calendar full = CalendarUtil.parseCalendar("2026-03-01 08:30:15");
        assertEquals("2026-03-01 08:30:15", CalendarUtil.format(full));
        assertEquals("2026-03-01", CalendarUtil.getDateString(CalendarUtil.parseCalendar("2026-03-01")));
        assertEquals("20260301", CalendarUtil.formatDayKey(CalendarUtil.parseCalendar("2026/03/01")));
        assertEquals("2026-03-01", CalendarUtil.formatDate(CalendarUtil.parseCalendar("20260301")));

        Calendar seconds = CalendarUtil.parseCalendar("1767225600");
        Calendar millis = CalendarUtil.parseCalendar("1767225600000");
        assertEquals(1767225600000L, seconds.getTimeInMillis());
        assertEquals(1767225600000L, millis.getTimeInMillis());

        assertNull(CalendarUtil.parseCalendar(""));
        assertNull(CalendarUtil.parseCalendar("2026-02-30"));
        assertNull(CalendarUtil.parseCalendar("soon"));
        assertEquals("", CalendarUtil.format((Calendar) null));
    }

    @Test
    public void listTimesAreShownRelativeToNow() {
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.SECOND, -20);
        assertEquals("刚刚", CalendarUtil.formatTime(c));
        c = (Calendar) now.clone();
        c.add(Calendar.MINUTE, -5);
        assertEquals("5分钟前", CalendarUtil.formatTime(c));
        c = (Calendar) now.clone();
        c.add(Calendar.DAY_OF_YEAR, -1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 7);
        assertEquals("昨天 09:07", CalendarUtil.formatTime(c));
        assertEquals("2016-03-05", CalendarUtil.formatTime("2016-03-05 10:20:00"));
        assertEquals("", CalendarUtil.formatTime(""));
    }
}
