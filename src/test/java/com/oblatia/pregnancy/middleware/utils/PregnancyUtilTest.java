package com.oblatia.pregnancy.middleware.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.data.UserInfoDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The dates the pregnancy, period and baby pages show: weeks of pregnancy, cycle phase, baby's age. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class PregnancyUtilTest {

    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    @Test
    public void weeksOfPregnancyCountBackFromTheDueDateWithinTheirBounds() {
        assertArrayEquals(new int[]{30, 0, 210}, PregnancyUtil.getPregnancyWeeksAndDays(inDays(70)));
        assertArrayEquals(new int[]{39, 6, 279}, PregnancyUtil.getPregnancyWeeksAndDays(inDays(1)));
        // before the pregnancy began, without a due date, and two weeks past it
        assertArrayEquals(new int[]{0, 1, 1}, PregnancyUtil.getPregnancyWeeksAndDays(inDays(300)));
        assertArrayEquals(new int[]{0, 1, 1}, PregnancyUtil.getPregnancyWeeksAndDays(null));
        assertArrayEquals(new int[]{42, 0, 294}, PregnancyUtil.getPregnancyWeeksAndDays(inDays(-30)));
    }

    @Test
    public void theStartOfADayIsItsMidnight() {
        Calendar afternoon = new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 30, 15);
        afternoon.set(Calendar.MILLISECOND, 250);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5).getTimeInMillis(),
                PregnancyUtil.getInstance().startOfDay(afternoon.getTimeInMillis()));
    }

    @Test
    public void aDayOfTheCycleIsPeriodBeforeFertileFertileOrAfter() {
        UserInfoDO user = new UserInfoDO();
        user.setPeriodCircle(28);
        user.setPeriodDuration(5);
        MenstrualTimeDO last = new MenstrualTimeDO();
        last.setStartTime(new GregorianCalendar(2026, Calendar.MARCH, 1, 9, 30).getTimeInMillis());
        PregnancyUtil util = PregnancyUtil.getInstance();
        int[][] expected = {
                // day after the start, status, index
                {2, 1, 2}, {7, 2, 2}, {11, 2, 6}, {12, 3, 0}, {14, 3, 2}, {18, 3, 6}, {19, 4, 0},
                // the next cycle's period, and its fertile days
                {30, 1, 2}, {42, 3, 2}};
        for (int[] e : expected) {
            StatusModel s = util.getStatusAndIndexByUser(new GregorianCalendar(2026, Calendar.MARCH, 1 + e[0]), user, last);
            assertEquals("day " + e[0], e[1], s.status);
            assertEquals("day " + e[0], e[2], s.index);
        }
        // no record: no phase
        assertEquals(new StatusModel().status, util.getStatusAndIndexByUser(Calendar.getInstance(), user, null).status);
    }

    @Test
    public void aCycleTableLeavesTheGivenPeriodStartAsItWas() {
        Calendar start = inDays(-20);
        long given = start.getTimeInMillis();
        PregnancyUtil.getInstance().getStatusTable(5, 28, start, null);
        assertEquals(given, start.getTimeInMillis());
    }

    @Test
    public void babysAgeBorrowsFromTheMonthAndYearBefore() {
        // born Jan 31, seen Mar 5: one month and five days
        assertArrayEquals(new int[]{0, 1, 5}, PregnancyUtil.getYearMonthDayDiff(
                new GregorianCalendar(2026, Calendar.MARCH, 5), new GregorianCalendar(2026, Calendar.JANUARY, 31)));
        // born Dec 20, seen Jan 10 of the next year: in the first month the birth day counts as day one
        assertArrayEquals(new int[]{0, 0, 22}, PregnancyUtil.getYearMonthDayDiff(
                new GregorianCalendar(2026, Calendar.JANUARY, 10), new GregorianCalendar(2025, Calendar.DECEMBER, 20)));
        assertArrayEquals(new int[]{2, 3, 4}, PregnancyUtil.getYearMonthDayDiff(
                new GregorianCalendar(2026, Calendar.JULY, 5), new GregorianCalendar(2024, Calendar.APRIL, 1)));
    }
}
