package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.controller.BaseController;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/**
 * The home plugin's controllers read the user through PregnancyHomeJumpDispatcher, whose
 * listeners the program sets at start: after the start of a user pregnant with the due date 140
 * days on, they read that pregnancy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class HomeUserInfoTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void theHomeControllersReadThePregnancyOfTheUser() throws Exception {
        StartApp.startFromLauncher();
        BaseController home = new BaseController();
        assertTrue("the user is pregnant", home.isPregnant());
        // 280 days of pregnancy, 140 of them gone: day 140, in week 21
        assertEquals(140, home.getPregnancyDays());
        assertEquals(21, home.getPregnancyWeeks());
        assertTrue("the user id is the account's, not the dispatcher's -1", home.getUserId() != -1);
    }

    @Test
    public void theAntenatalCheckupsCountFromTheDueDate() throws Exception {
        StartApp.startFromLauncher();
        // day 140 of the pregnancy, which began 140 days ago
        assertEquals(140, new AntenatalCareController().getCurrentWeek());
        assertEquals(140, DateUtils.daysBetween(new AntenatalCareDetailController().getStartCalendar(), Calendar.getInstance()));
    }
}
