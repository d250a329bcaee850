package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import dagger.ObjectGraph;

/** The pregnancy calculators: where the due-date picker starts, the week and day of pregnancy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class PregancyCalculatorControllerTest {
    private ObjectGraph graph;

    @Before
    public void setUp() throws Exception {
        graph = ToolsTestEnv.start();
    }

    @After
    public void tearDown() throws Exception {
        ToolsTestEnv.stop();
    }

    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    @Test
    public void dueDatePickerStartsAtTheRecordedLastPeriodElseToday() {
        PregancyCalculatorController controller = graph.get(PregancyCalculatorController.class);
        long before = System.currentTimeMillis();
        long start = controller.getLastPeriodCalendar().getTimeInMillis();
        assertTrue(start >= before && start <= System.currentTimeMillis());

        PregnancySide.lastPeriod = new GregorianCalendar(2026, Calendar.MARCH, 2);
        assertEquals(PregnancySide.lastPeriod.getTimeInMillis(), controller.getLastPeriodCalendar().getTimeInMillis());
        assertEquals(PregnancySide.lastPeriod.getTimeInMillis(), controller.getLastPeriodStart());
    }

    @Test
    public void dayOfPregnancyAndTheWeekTheBScanOpensAt() {
        BScanController bscan = graph.get(BScanController.class);
        PregnancySide.roleMode = 1;
        // 100 days before the due date is day 180, week 25
        PregnancySide.dueDate = daysFromToday(100);
        assertEquals("180", bscan.getInfo());
        assertEquals(25, bscan.getMaxWeek());
        // past the due date: the days stop at 294 and the scans at week 40
        PregnancySide.dueDate = daysFromToday(-30);
        assertEquals("294", bscan.getInfo());
        assertEquals(40, bscan.getMaxWeek());
        // not pregnant: no week
        PregnancySide.roleMode = 3;
        PregnancySide.babyBirthday = daysFromToday(-9);
        assertEquals(0, bscan.getMaxWeek());
        assertEquals("10", bscan.getInfo());
    }
}
