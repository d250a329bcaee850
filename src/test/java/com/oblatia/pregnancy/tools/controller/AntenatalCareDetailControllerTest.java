package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;
import com.oblatia.pregnancy.tools.event.AntenatalCareDetailEvent;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import dagger.ObjectGraph;

/** Antenatal care: the user's checkups listed, a chosen date kept with its reminder, the week shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class AntenatalCareDetailControllerTest {
    private ObjectGraph graph;
    private AntenatalCareDetailController controller;

    @Before
    public void setUp() throws Exception {
        graph = ToolsTestEnv.start();
        controller = graph.get(AntenatalCareDetailController.class);
        PregnancySide.userId = 41;
        PregnancySide.dueDate = new GregorianCalendar(2026, Calendar.SEPTEMBER, 1);
    }

    @After
    public void tearDown() throws Exception {
        ToolsTestEnv.stop();
    }

    @Test
    public void checkupsAreListedAndAChosenDateIsKeptWithItsReminder() throws Exception {
        AntenatalCareUserDataManager manager = graph.get(AntenatalCareUserDataManager.class);
        List<AntenatalCareUserDataDO> checkups = manager.getUserDataList(41, PregnancySide.dueDate);
        assertEquals(13, checkups.size());
        for (int i = 0; i < 13; i++) {
            assertEquals(i + 1, checkups.get(i).getGcid());
        }
        assertEquals(0, manager.getUnuploadedUserData(41).size());

        long chosen = new GregorianCalendar(2026, Calendar.APRIL, 10, 9, 30).getTimeInMillis();
        controller.saveNoticeTime(RuntimeEnvironment.getApplication(), 3, chosen);
        EventTrap<AntenatalCareDetailEvent> trap = new EventTrap<AntenatalCareDetailEvent>(AntenatalCareDetailEvent.class);
        controller.loadLocalDetail(3);
        AntenatalCareUserDataDO third = trap.next().userData;
        trap.close();
        assertEquals(chosen, third.getAntenatalTime());
        assertEquals(chosen / 1000, third.getGravidity_check_time());
        // the reminder by default: the day before, at 10:00
        assertEquals(new GregorianCalendar(2026, Calendar.APRIL, 9, 10, 0).getTimeInMillis(), third.getNoticeTime());
        // day 136 of the pregnancy: 144 days before the due date
        assertEquals(136, third.getTime());
        List<AntenatalCareUserDataDO> pending = manager.getUnuploadedUserData(41);
        assertEquals(1, pending.size());
        assertEquals(3, pending.get(0).getGcid());
    }

    @Test
    public void weekAndDayOfPregnancyCountBackFromTheDueDate() {
        assertEquals("(孕38周)", controller.formatGestationWeek(new GregorianCalendar(2026, Calendar.AUGUST, 18)));
        assertEquals("(孕38周3天)", controller.formatGestationWeek(new GregorianCalendar(2026, Calendar.AUGUST, 21)));
        assertEquals("(孕40周)", controller.formatGestationWeek(new GregorianCalendar(2026, Calendar.SEPTEMBER, 1)));
        // before the pregnancy and more than two weeks past the due date the count stops
        assertEquals("(孕0周)", controller.formatGestationWeek(new GregorianCalendar(2025, Calendar.NOVEMBER, 1)));
        int[] late = controller.calcWeekDay(new GregorianCalendar(2026, Calendar.SEPTEMBER, 20));
        assertEquals(42, late[0]);
        assertEquals(294, late[2]);
    }

    @Test
    public void photosAllRemovedFromACheckupStayRemoved() throws Exception {
        AntenatalCareUserDataManager manager = graph.get(AntenatalCareUserDataManager.class);
        manager.getUserDataList(41, PregnancySide.dueDate);
        AntenatalCareUserDataDO third = manager.queryUserData(3, 41);
        third.setCheck_photos(new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        controller.saveCheckPhotos(RuntimeEnvironment.getApplication(), third);
        third = manager.queryUserData(3, 41);
        assertEquals(2, third.getCheck_photos().size());

        third.getCheck_photos().clear();
        controller.saveCheckPhotos(RuntimeEnvironment.getApplication(), third);
        assertEquals(0, manager.queryUserData(3, 41).getCheck_photos().size());
    }

    @Test
    public void aKeptCheckupStaysWhenTheOthersAreFilledIn() throws Exception {
        AntenatalCareUserDataManager manager = graph.get(AntenatalCareUserDataManager.class);
        // her one checkup, of week 16 (day 112), with the date she chose
        AntenatalCareUserDataDO kept = new AntenatalCareUserDataDO();
        kept.setUserId(41);
        kept.setTime(112);
        kept.setGravidity_check_time(1775800000L);
        manager.saveUserDataList(new ArrayList<AntenatalCareUserDataDO>(Arrays.asList(kept)), false);
        List<AntenatalCareUserDataDO> checkups = manager.getUserDataList(41, PregnancySide.dueDate);
        assertEquals(13, checkups.size());
        assertEquals(112, checkups.get(1).getTime());
        assertEquals(1775800000L, checkups.get(1).getGravidity_check_time());
    }
}
