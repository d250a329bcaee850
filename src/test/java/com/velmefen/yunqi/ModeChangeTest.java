package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TabHost;

import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.controller.my.ModeController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On the me tab's header the pregnant user picks "I am a mother", gives the baby's birthday and
 * gender on the pickers; the mother role and the birthday are stored and the home tab shows the
 * mother's home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ModeChangeTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void pregnantUserBecomesMotherAndHomeShowsBaby() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.modeChangeAnim).findViewById(R.id.linearMother).performClick();
        // The main screen goes behind the started screen (paused and stopped) until it closes.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop"));
        ActivityController<? extends Activity> mother = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity", mother.get().getClass().getName());

        Dialog birth = ShadowDialog.getLatestDialog();
        assertNotNull("the birthday picker opens", birth);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(lastYear - 2000);
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_second)).setCurrentItem(4);
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_third)).setCurrentItem(9);
        birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        idle();
        Dialog gender = ShadowDialog.getLatestDialog();
        assertTrue("the gender picker follows", gender != birth && gender.isShowing());
        ((WheelView) gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(1);
        gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        idle();

        ModeController modes = ReflectionHelpers.getField(mother.get(), "modeController");
        for (int i = 0; i < 100 && !mother.get().isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("the mode screen closes once the mode is saved", mother.get().isFinishing());
        assertEquals("the mother role is stored", 3, modes.getAccountMode());
        Calendar birthday = modes.getBabyCalendar();
        assertEquals(lastYear, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertEquals(10, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals("a girl is stored", 2, modes.getBabyMultiManager().getBabyGender4());

        // The closed screen brings the main screen back to the front.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        Fragment home = find(((FragmentActivity) screen).getSupportFragmentManager(), "HomePageMotherFragment");
        assertNotNull("the home tab shows the mother's home page", home);
        assertEquals("the page opens on the baby's age in days",
                ChronoUnit.DAYS.between(LocalDate.of(lastYear, 5, 10), LocalDate.now()),
                home.getArguments().getInt("position"));
    }

    private static Fragment find(FragmentManager manager, String name) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getClass().getSimpleName().equals(name) && fragment.isAdded()) {
                return fragment;
            }
            Fragment inner = fragment == null ? null : find(fragment.getChildFragmentManager(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static ActivityController<? extends Activity> follow(Application app) throws ClassNotFoundException {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
