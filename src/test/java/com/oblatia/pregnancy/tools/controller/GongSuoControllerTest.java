package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;
import com.oblatia.pregnancy.tools.event.GongSuoEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** Contractions (GongSuo): stored per user and listed newest first with duration and interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class GongSuoControllerTest {
    private static final long MINUTE = 60 * 1000L;
    private GongSuoController controller;
    private EventTrap<GongSuoEvent> trap;

    @Before
    public void setUp() throws Exception {
        controller = ToolsTestEnv.start().get(GongSuoController.class);
        trap = new EventTrap<GongSuoEvent>(GongSuoEvent.class);
    }

    @After
    public void tearDown() throws Exception {
        trap.close();
        ToolsTestEnv.stop();
    }

    private static GongSuoDO contraction(long start, long seconds) {
        GongSuoDO item = new GongSuoDO();
        item.setCalendarStart(start);
        item.setCalendarEnd(start + seconds * 1000);
        return item;
    }

    /** Saves as the user (the controller takes the user when its task runs) and waits for the rows. */
    private void saveAll(long user, GongSuoDO... items) throws InterruptedException {
        PregnancySide.userId = user;
        int expected = controller.manager.get().queryGongSuoByUser(user).size() + items.length;
        for (GongSuoDO item : items) {
            controller.save(item);
        }
        long until = System.currentTimeMillis() + 60000;
        while (controller.manager.get().queryGongSuoByUser(user).size() < expected && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
    }

    @Test
    public void savedContractionsAreListedWithDurationAndInterval() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -2);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long t0 = day.getTimeInMillis();
        saveAll(77, contraction(t0, 45), contraction(t0 + 10 * MINUTE, 50), contraction(t0 + 131 * MINUTE, 62));
        saveAll(78, contraction(t0 + 5 * MINUTE, 30));
        PregnancySide.userId = 77;

        controller.loadGongSuoCache(GongSuoEvent.TYPE_ONE);
        GongSuoEvent event = trap.next();
        List<GongSuoDO> list = event.items;
        assertEquals(GongSuoEvent.TYPE_ONE, event.type);
        assertEquals(3, list.size());
        // newest first; the interval runs from the end of the one before to the start of this one
        assertEquals("01:02", list.get(0).getDurationStr());
        assertEquals("60+:00", list.get(0).getIntervalStr());
        assertEquals(0, list.get(0).getIntervalNum());
        assertEquals("00:50", list.get(1).getDurationStr());
        assertEquals(555, list.get(1).getIntervalNum());
        assertEquals("09:15", list.get(1).getIntervalStr());
        assertEquals("--:--", list.get(2).getIntervalStr());
        assertEquals("08 : 00 : 00", list.get(2).getStartTime());
        // the date heading only on the day's first row
        assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日",
                list.get(0).getTopTimeStr());
        assertNull(list.get(1).getTopTimeStr());
    }

    @Test
    public void validListKeepsTheLastTwoDaysAndAnHourGapCountsNoInterval() throws Exception {
        long now = System.currentTimeMillis();
        saveAll(77, contraction(now - 49 * 60 * MINUTE, 40), contraction(now - 90 * MINUTE - 30000, 30),
                contraction(now - 30 * MINUTE, 20));

        controller.loadValidGongSuoCache(GongSuoEvent.TYPE_TWO);
        List<GongSuoDO> list = trap.next().items;
        assertEquals(2, list.size());
        // exactly an hour from the end of one to the start of the next: shown, but not counted
        assertEquals("60:00", list.get(0).getIntervalStr());
        assertEquals(0, list.get(0).getIntervalNum());
    }
}
