package com.oblatia.pregnancy.tools.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ToolsTestEnv.EventTrap;
import com.oblatia.pregnancy.tools.ToolsTestEnv.LocalServer;
import com.oblatia.pregnancy.tools.ToolsTestEnv.PregnancySide;
import com.oblatia.pregnancy.tools.event.VaccineListEvent;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import dagger.ObjectGraph;

/** Vaccines: the list from the server, dated by the baby's birthday, kept for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class VaccineControllerTest {
    private ObjectGraph graph;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        graph = ToolsTestEnv.start();
        PregnancySide.userId = 55;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        ToolsTestEnv.stop();
    }

    @Test
    public void listFromTheServerIsDatedByTheBabysBirthdayAndKept() throws Exception {
        server = new LocalServer().answer("GET /vaccine", 200, "["
                + "{\"vid\":2,\"name\":\"乙肝疫苗\",\"month\":1,\"order\":1,\"vaccinate_time\":0,\"notice_time\":0},"
                + "{\"vid\":1,\"name\":\"卡介苗\",\"month\":0,\"order\":1,\"vaccinate_time\":1767225600,\"notice_time\":0},"
                + "{\"vid\":3,\"name\":\"乙肝疫苗\",\"month\":0,\"order\":2,\"vaccinate_time\":0,\"notice_time\":0}]");
        PregnancySide.babyBirthday = new GregorianCalendar(2026, Calendar.JANUARY, 15, 10, 0);
        VaccineController controller = graph.get(VaccineController.class);
        EventTrap<VaccineListEvent> trap = new EventTrap<VaccineListEvent>(VaccineListEvent.class);

        controller.requestVaccineList(RuntimeEnvironment.getApplication(), 1);
        List<VaccineDO> list = trap.next().vaccines;
        trap.close();
        assertEquals(1, server.sentTo("GET /vaccine").size());
        // by month, then by order
        assertEquals(1, list.get(0).getVid());
        assertEquals(3, list.get(1).getVid());
        assertEquals(2, list.get(2).getVid());
        // a time the user set comes in seconds; otherwise the vaccine is due on the month's day
        assertEquals(1767225600000L, list.get(0).getVaccinate_time());
        assertEquals(1767225600000L, list.get(0).getUser_set_vaccinate_time());
        assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 15, 23, 59).getTimeInMillis(), list.get(2).getVaccinate_time());
        assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 14, 10, 0).getTimeInMillis(), list.get(2).getNotice_time());
        assertEquals("2026-02-15", list.get(2).getVaccinateTimeByFormat());
        assertEquals(3, graph.get(VaccineUserDOManager.class).getAllVaccines(55).size());
    }
}
