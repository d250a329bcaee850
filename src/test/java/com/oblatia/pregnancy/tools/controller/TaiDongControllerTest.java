package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** Fetal movement counting (TaiDong): sessions stored and read back, the time rules, the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class TaiDongControllerTest {
    private static final long MINUTE = 60 * 1000L;
    private TaiDongController controller;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        controller = ToolsTestEnv.start().get(TaiDongController.class);
        PregnancySide.userId = 1234;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        ToolsTestEnv.stop();
    }

    private static TaiDongDO record(long time, int movements, int taps) {
        TaiDongDO item = new TaiDongDO();
        item.setCalendar(time);
        item.setCalendar_click(time);
        item.setCount_taidong(movements);
        item.setCount_record(taps);
        item.setUserId(1234);
        return item;
    }

    @Test
    public void sessionsAreStoredAndHistoryShowsEachDaysPrediction() throws Exception {
        long now = System.currentTimeMillis();
        // the running session: its first tap stores it, the next taps update the same row
        TaiDongDO running = record(now - 10 * MINUTE, 1, 1);
        running.columnId = controller.saveOrUpdate(running);
        running.setCount_taidong(2);
        running.setCount_record(3);
        assertEquals(running.columnId, controller.saveOrUpdate(running));
        TaiDongDO latest = controller.manager.get().findLatest(1234);
        assertEquals(running.columnId, latest.getColumnId());
        assertEquals(2, latest.getCount_taidong());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        for (int i = 1; i <= 3; i++) {
            controller.saveTaiDong(record(day.getTimeInMillis() + (i - 1) * 60 * MINUTE, 3 * i, 4 * i));
        }
        TaiDongDO deleted = record(day.getTimeInMillis() + 4 * 60 * MINUTE, 5, 5);
        controller.saveTaiDong(deleted);
        assertEquals(1, controller.deleteTaiDong(deleted));

        EventTrap<TaiDongEvent> trap = new EventTrap<TaiDongEvent>(TaiDongEvent.class);
        controller.loadTaiDongList();
        List<TaiDongDO> history = trap.next().taiDongList;
        trap.close();
        // the running session and the deleted one are not in the history; newest first
        assertEquals(3, history.size());
        assertEquals(9, history.get(0).getCount_taidong());
        assertTrue(history.get(0).getBshowDate());
        assertFalse(history.get(1).getBshowDate());
        // the day's last row shows 12 hours of the day's average per hour: (3 + 6 + 9) / 3 * 12
        assertFalse(history.get(0).getShowYuceData());
        assertTrue(history.get(2).getShowYuceData());
        assertEquals(72, history.get(2).getYuceTaidong());
    }

    @Test
    public void oneHourSessionAndFiveMinuteTapRules() {
        long now = System.currentTimeMillis();
        assertFalse(controller.isOlderThanOneHour(now - 60 * MINUTE + 5000));
        assertTrue(controller.isOlderThanOneHour(now - 60 * MINUTE - 5000));
        assertFalse(controller.isOlderThanOneHour(0));
        assertFalse(controller.isOlderThanFiveMinutes(now - 4 * MINUTE));
        assertTrue(controller.isOlderThanFiveMinutes(now - 6 * MINUTE));
        assertFalse(controller.isOlderThanFiveMinutes(0));

        // seconds of the hour already counted; a finished hour counts full
        int elapsed = controller.getSecondsUntilNextHour(record(now - 20 * MINUTE, 0, 0));
        assertTrue("elapsed " + elapsed, elapsed >= 1199 && elapsed <= 1210);
        assertEquals(3600, controller.getSecondsUntilNextHour(record(now - 120 * MINUTE, 0, 0)));

        // a session older than an hour is no longer the one in progress
        controller.saveTaiDong(record(now - 61 * MINUTE, 4, 4));
        assertNull(controller.manager.get().findLatest(1234));
        assertFalse(controller.manager.get().hasLocalRecord(1234));
    }

    @Test
    public void finishedSessionsUploadInSecondsAndStayPendingWhileTheServerFails() throws Exception {
        server = new LocalServer().answer("POST /fetal_movement", 500, "{\"code\":500}");
        long now = System.currentTimeMillis();
        long finished = (now - 120 * MINUTE) / 1000 * 1000;
        controller.saveTaiDong(record(finished, 7, 9));
        controller.saveTaiDong(record(now - 10 * MINUTE, 1, 1));

        controller.uploadTaiDongData();
        String sent = server.await("POST /fetal_movement", 1).get(0);
        assertTrue(sent, sent.contains("\"start_time\":" + finished / 1000));
        assertTrue(sent, sent.contains("\"fetal_times\":7"));
        assertTrue(sent, sent.contains("\"click_times\":9"));
        assertFalse("the session in progress is not sent: " + sent, sent.contains("\"fetal_times\":1"));
        assertEquals(1, controller.manager.get().findPendingUpload(1234).size());

        server.answer("POST /fetal_movement", 200, "{}");
        controller.uploadTaiDongData();
        long until = System.currentTimeMillis() + 60000;
        while (!controller.manager.get().findPendingUpload(1234).isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(controller.manager.get().findPendingUpload(1234).isEmpty());
    }
}
