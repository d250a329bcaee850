package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;


import com.oblatia.framework.util.Base64Str;
import com.oblatia.pregnancy.app.ApplicationInit;

import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the user sees when the app notifies her and where its tap leads: a reminder that fires
 * while the app is in front shows the in-app notice; one that fires after she left the app posts a
 * notification, whose tap opens the app at its home tab. A pushed notice with a link (JPush
 * pass-through) posts one notification, whose tap opens the linked screen; after she left the app,
 * the tap starts it from the welcome page, and the main screen then opens the linked screen. One
 * marked as a popup that comes while she is in the app shows over the screen in front, whose
 * 查看 opens the linked screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class NotificationTapTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
        newWatcher();
    }

    /** Each job starts as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
        newWatcher();
    }

    /** The new process's application gets the watcher of its screens anew (exitApp finds them). */
    private static void newWatcher() throws Exception {
        Field application = QuavolixWatcher.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(QuavolixWatcher.getInstance(), null);
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void firedReminderShowsInAppThenAsNotificationWhoseTapOpensTheApp() throws Exception {
        Activity screen = StartApp.startFromLauncher();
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
        Activity reminders = follow(app);
        ListView list = reminders.findViewById(R.id.listViewReminder);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (app.getString(R.string.reminder_yesuan).contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText())) {
                list.getChildAt(i).findViewById(R.id.btnSwitch).performClick();
            }
        }
        fire(app, waitForAlarm(app));
        Activity notice = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.LocalNoticeDialogActivity", notice.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("记得按时吃叶酸哦", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        Button ok = dialog.findViewById(R.id.btnOK);
        assertEquals(app.getString(R.string.i_am_konw), ok.getText().toString());
        ok.performClick();
        idle();
        assertTrue("the notice closes", notice.isFinishing());

        // The user leaves the app (back twice); Android then takes the main screen down.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "stop"));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performDestroy");
        while (shadowOf(app).getNextStartedActivity() != null) { }

        fire(app, waitForAlarm(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
        assertEquals("记得按时吃叶酸哦", shadowOf(posted).getContentText().toString());

        while (shadowOf(app).getNextStartedService() != null) { }
        posted.contentIntent.send();
        runService(app);
        Activity opened = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; idle()) {
            opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        assertEquals("com.oblatia.pregnancy.ui.main.MainActivity", opened.getClass().getName());
        assertEquals("/home", ((TabHost) opened.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void pushedNoticeWithALinkIsNotifiedAndItsTapOpensTheLinkedScreen() throws Exception {
        StartApp.disturbOff();
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        idle();
        String json = "{\"type\":10001,\"push_type\":4,\"leap_type\":1,\"sn\":\"v1\",\"message\":{\"push_title\":\"孕期小助手\",\"push_content\":\"宝宝该打疫苗了\","
                + "\"uri\":\"oblatia:///tools/vaccinum\",\"updated_date\":\"2026-12-13 09:00:00\"}}";
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.MESSAGE", new String(Base64Str.encode(json.getBytes())));
        push.putExtra("cn.jpush.android.MSG_ID", "v1");
        app.sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StartApp.idleUntil(() -> shadowOf(notifications).size() > 0);
        for (int i = 0; i < 20; i++) { idle(); Thread.sleep(50); }
        assertEquals("one notification, though JPush hands the message over twice", 1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("孕期小助手", shadowOf(posted).getContentTitle().toString());
        assertEquals("宝宝该打疫苗了", shadowOf(posted).getContentText().toString());

        posted.contentIntent.send();
        Activity transition = follow(app);
        assertEquals("com.oblatia.message.notifycation.MessageGlobalNotifycationActivity", transition.getClass().getName());
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("oblatia:///tools/vaccinum", link.getDataString());
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Robolectric.buildActivity(Class.forName(link.getComponent().getClassName()).asSubclass(Activity.class), link).setup();
        assertEquals("the linked screen opens", "com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity",
                follow(app).getClass().getName());
    }

    @Test
    public void pushedNoticeTappedAfterTheAppWasLeftOpensTheMainScreenThenTheLinkedScreen() throws Exception {
        StartApp.disturbOff();
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        idle();
        // The user leaves the app (back twice); Android then takes the main screen down.
        screen.onBackPressed();
        screen.onBackPressed();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "stop"));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performDestroy");
        shadowOf(app).clearNextStartedActivities();

        String json = "{\"type\":10001,\"push_type\":4,\"leap_type\":1,\"sn\":\"v2\",\"message\":{\"push_title\":\"孕期小助手\",\"push_content\":\"宝宝该打疫苗了\","
                + "\"uri\":\"oblatia:///tools/vaccinum\",\"updated_date\":\"2026-12-13 09:00:00\"}}";
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.MESSAGE", new String(Base64Str.encode(json.getBytes())));
        push.putExtra("cn.jpush.android.MSG_ID", "v2");
        app.sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StartApp.idleUntil(() -> shadowOf(notifications).size() > 0);
        assertEquals(1, shadowOf(notifications).size());

        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int quiet = 0; quiet < 5; ) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            if (next.getComponent() == null) {
                next.setComponent(app.getPackageManager().resolveActivity(next, 0).getComponentInfo().getComponentName());
            }
            opened.add(next.getComponent().getClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }
        int main = opened.indexOf("com.oblatia.pregnancy.ui.main.MainActivity");
        assertTrue("the app starts from the welcome page: " + opened,
                opened.indexOf("com.oblatia.pregnancy.ui.welcome.WelcomeActivity") >= 0
                        && opened.indexOf("com.oblatia.pregnancy.ui.welcome.WelcomeActivity") < main);
        assertEquals("then the linked screen opens: " + opened, "com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity",
                opened.get(opened.size() - 1));
    }

    @Test
    public void pushedPopupNoticeShowsOverTheScreenInFrontAndItsViewOpensTheLinkedScreen() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        idle();
        String json = "{\"type\":10001,\"push_type\":4,\"leap_type\":1,\"sn\":\"v3\",\"message\":{\"push_title\":\"孕期小助手\",\"push_content\":\"宝宝该打疫苗了\","
                + "\"popup\":true,\"uri\":\"oblatia:///tools/vaccinum\",\"updated_date\":\"2026-12-13 09:00:00\"}}";
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.MESSAGE", new String(Base64Str.encode(json.getBytes())));
        push.putExtra("cn.jpush.android.MSG_ID", "v3");
        app.sendBroadcast(push);
        StartApp.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog popup = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the popup shows", popup.isShowing());
        Context owner = popup.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        assertTrue("over the screen in front", owner == screen);
        assertEquals("宝宝该打疫苗了", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("no notification while she is in the app", 0, shadowOf(notifications).size());

        shadowOf(app).clearNextStartedActivities();
        popup.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("oblatia:///tools/vaccinum", link.getDataString());
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Robolectric.buildActivity(Class.forName(link.getComponent().getClassName()).asSubclass(Activity.class), link).setup();
        assertEquals("the linked screen opens", "com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity",
                follow(app).getClass().getName());
    }

    /** Android at the alarm's time: the scheduled broadcast goes to the receiver, which starts the service. */
    private static void fire(Application app, ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        while (shadowOf(app).getNextStartedService() != null) { }
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        runService(app);
    }

    private static void runService(Application app) throws Exception {
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver starts the reminder service", start);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int posted = shadowOf(notifications).size();
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                .create().startCommand(0, 1);
        // the service works in the background: a screen is started or a notification posted
        StartApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null || shadowOf(notifications).size() > posted);
    }

    private static ShadowAlarmManager.ScheduledAlarm waitForAlarm(Application app) throws InterruptedException {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (long until = System.currentTimeMillis() + 60000; System.currentTimeMillis() < until; ) {
            idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if ("100104".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))) {
                    return alarm;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no folic acid alarm set");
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

    private static Activity follow(Application app) throws ClassNotFoundException {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
