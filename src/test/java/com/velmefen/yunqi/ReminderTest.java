package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "me" tab's reminder entry lists the reminders; the folic acid reminder is turned on and set
 * to 21:30 on the time wheel; an alarm is set for 21:30, and the screen, opened anew, shows it on
 * at that time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ReminderTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void reminderTurnedOnAndTimedIsScheduledAndStaysOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView mine = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> mine.getCount() > 1);
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(mine, "提醒"); return true; });
        ActivityController<? extends Activity> reminders = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.reminder.ReminderActivity", reminders.get().getClass().getName());

        String title = app.getString(R.string.reminder_yesuan);
        View row = row(reminders.get(), title);
        SwitchNewButton onOff = row.findViewById(R.id.btnSwitch);
        assertFalse("folic acid starts off in week 20", onOff.isCheck());
        onOff.performClick();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = waitForAlarm(alarms, -1);
        assertNotNull("turning it on sets its alarm", alarm);

        row(reminders.get(), title).findViewById(R.id.rl_time).performClick();
        idle();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertNotNull("the time wheel opens", wheel);
        ((WheelView) wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_second)).setCurrentItem(21);
        ((WheelView) wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_third)).setCurrentItem(2);
        wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();

        alarm = waitForAlarm(alarms, 21 * 60 + 30);
        assertNotNull("an alarm is set for 21:30", alarm);
        assertTrue("the alarm lies ahead", alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("quavolix.action.reminders", fired.getAction());
        assertEquals("com.oblatia.pregnancy.receiver.PregnancySysChangeStaticReceiver", fired.getComponent().getClassName());

        reminders.get().onBackPressed();
        assertTrue(reminders.get().isFinishing());
        reminders.pause().stop().destroy();
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(mine, "提醒"); return true; });
        View again = row(follow(app).get(), title);
        assertTrue("the reminder opened anew shows on", ((SwitchNewButton) again.findViewById(R.id.btnSwitch)).isCheck());
        assertEquals("每天  21:30", ((TextView) again.findViewById(R.id.tvTime)).getText().toString());
    }

    /** Waits for the reminder tasks until the folic acid alarm is pending (at the minute of the day, if not -1). */
    private static ShadowAlarmManager.ScheduledAlarm waitForAlarm(AlarmManager alarms, int minuteOfDay) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; ) {
            idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                if ("100104".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))
                        && (minuteOfDay < 0 || at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) == minuteOfDay)) {
                    return alarm;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The reminder list's row that shows the title. */
    private static View row(Activity reminders, String title) {
        ListView list = reminders.findViewById(R.id.listViewReminder);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no reminder " + title + " listed");
    }

    /** Scrolls the me tab's list and taps the item of a section grid that shows the title. */
    private static void tapItem(ListView list, String title) {
        for (int at = 0; at < list.getCount(); at++) {
            list.setSelection(at);
            idle();
            AdapterView<?> grid = list.getChildAt(0).findViewById(R.id.sectionGridView);
            for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                    int position = grid.getFirstVisiblePosition() + k;
                    grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no item " + title + " shown on the me tab");
    }

    /** Starts the activity that the program started. */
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
