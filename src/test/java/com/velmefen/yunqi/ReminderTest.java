package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import org.junit.After;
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
 * With the phone's notifications off, the start asks to turn them on for 产检提醒, an ask she closes.
 * The "me" tab's reminder entry lists the reminders: calcium, on in week 20, shows when it rings and
 * its alarm is set; folic acid is turned on, and its alarm is set; calcium is set to 21:30 on the
 * time wheel, and its alarm moves there; the daily tips are turned off, and their alarm goes. The
 * screen, opened anew, shows them so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ReminderTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The next test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void remindersShowTheirStateAndAreTurnedOnTimedAndOff() throws Exception {
        // the phone's notifications are off: the start asks to turn them on for 产检提醒, an ask she closes
        android.app.NotificationManager notifications = (android.app.NotificationManager) StartApp.application()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        Activity screen = StartApp.startFromLauncher();
        StartApp.idleUntil(() -> OnScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启") != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        OnScreen.shown(ask.getWindow().getDecorView(), "产检提醒");
        OnScreen.shown(ask.getWindow().getDecorView(), "按时产检，安心孕育");
        CommunityTabTest.tapAt(OnScreen.shown(ask.getWindow().getDecorView(), "关闭"));
        assertFalse("the close closes the ask", ask.isShowing());
        shadowOf(notifications).setNotificationsEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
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
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        String calcium = app.getString(R.string.reminder_gaipian);
        assertTrue("calcium is on in week 20", onOff(reminders.get(), calcium).isCheck());
        assertNotEquals("it shows when it rings", "未开启", text(reminders.get(), calcium, R.id.tvTimeDelay));
        assertNotNull("its alarm is set", waitForAlarm(alarms, "100103", -1));

        String folicAcid = app.getString(R.string.reminder_yesuan);
        assertFalse("folic acid starts off in week 20", onOff(reminders.get(), folicAcid).isCheck());
        onOff(reminders.get(), folicAcid).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = waitForAlarm(alarms, "100104", -1);
        assertNotNull("turning it on sets its alarm", alarm);
        assertTrue("the alarm lies ahead", alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("quavolix.action.reminders", fired.getAction());
        assertEquals("com.oblatia.pregnancy.receiver.PregnancySysChangeStaticReceiver", fired.getComponent().getClassName());

        row(reminders.get(), calcium).findViewById(R.id.rl_time).performClick();
        idle();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertNotNull("the time wheel opens", wheel);
        ((WheelView) wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_second)).setCurrentItem(21);
        ((WheelView) wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_third)).setCurrentItem(2);
        wheel.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        assertNotNull("calcium's alarm is set for 21:30", waitForAlarm(alarms, "100103", 21 * 60 + 30));

        String tips = app.getString(R.string.reminder_jianyi);
        assertNotNull("the daily tips' alarm is set", waitForAlarm(alarms, "100102", -1));
        onOff(reminders.get(), tips).performClick();
        StartApp.idleUntil(() -> "未开启".equals(text(reminders.get(), tips, R.id.tvTimeDelay)));
        assertEquals("turned off, they say so", "未开启", text(reminders.get(), tips, R.id.tvTimeDelay));
        assertNull("their alarm is gone", alarmOf(alarms, "100102", -1));

        reminders.get().onBackPressed();
        assertTrue(reminders.get().isFinishing());
        reminders.pause().stop().destroy();
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(mine, "提醒"); return true; });
        Activity again = follow(app).get();
        assertTrue("calcium, opened anew, shows on", onOff(again, calcium).isCheck());
        assertEquals("at its new time", "每天  21:30", text(again, calcium, R.id.tvTime));
        assertTrue("folic acid shows on", onOff(again, folicAcid).isCheck());
        assertFalse("the daily tips show off", onOff(again, tips).isCheck());
    }

    /** Waits for the reminder tasks until the alarm of the type is pending (at the minute of the day, if not -1). */
    private static ShadowAlarmManager.ScheduledAlarm waitForAlarm(AlarmManager alarms, String type, int minuteOfDay) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; ) {
            idle();
            ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(alarms, type, minuteOfDay);
            if (alarm != null) {
                return alarm;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The pending alarm of the reminder type (at the minute of the day, if not -1). */
    private static ShadowAlarmManager.ScheduledAlarm alarmOf(AlarmManager alarms, String type, int minuteOfDay) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))
                    && (minuteOfDay < 0 || at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) == minuteOfDay)) {
                return alarm;
            }
        }
        return null;
    }

    /** The switch of the reminder that shows the title. */
    private static SwitchNewButton onOff(Activity reminders, String title) {
        return row(reminders, title).findViewById(R.id.btnSwitch);
    }

    /** A text of the reminder's row that shows the title. */
    private static String text(Activity reminders, String title, int id) {
        return ((TextView) row(reminders, title).findViewById(id)).getText().toString();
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
            AdapterView<?> grid = list.getChildAt(Math.min(at - list.getFirstVisiblePosition(), list.getChildCount() - 1)).findViewById(R.id.sectionGridView);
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
