package com.oblatia.pregnancy.tools.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The next vaccine the home screen reminds of, by the baby's age. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class VaccineUserDOManagerTest {

    @After
    public void tearDown() throws Exception {
        ToolsTestEnv.stop();
    }

    @Test
    public void nextVaccineIsTheNearestUnmarkedReminderStillAhead() throws Exception {
        VaccineUserDOManager manager = ToolsTestEnv.start().get(VaccineUserDOManager.class);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MONTH, -2);
        List<VaccineUserDO> rows = new ArrayList<VaccineUserDO>();
        int[][] vidMonthMarked = {{1, 0, 0}, {2, 3, 1}, {3, 4, 0}, {4, 6, 0}};
        for (int[] v : vidMonthMarked) {
            VaccineUserDO row = new VaccineUserDO();
            row.setVid(v[0]);
            row.setMonth(v[1]);
            row.setIs_mark(v[2] == 1);
            row.setUserId(55);
            row.setNotice_time(manager.getNoticeCalendar(birthday, v[1]).getTimeInMillis());
            row.setVaccinate_time(manager.getMonthEndCalendar(birthday, v[1]).getTimeInMillis());
            rows.add(row);
        }
        manager.saveUserVaccines(55, rows);

        // month 0 is past, month 3 is already done
        assertEquals(3, manager.getNextNoticeVaccine(55, birthday).getVid());
        VaccineUserDO done = rows.get(2);
        done.setIs_mark(true);
        manager.updateVaccine(55, done);
        assertEquals(4, manager.getNextNoticeVaccine(55, birthday).getVid());
        assertNull(manager.getNextNoticeVaccine(56, birthday));
    }
}
