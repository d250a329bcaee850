package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.pregnancy.controller.my.NotifySettingController;
import com.oblatia.sdk.common.task.TaskManager;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The "me" tab's settings entry opens the settings, whose entries show their words (隐私设置's
 * rows open the system's page of the app); there the message notification switch is turned off, and the notification screen, opened anew, shows it off.
 * Her settings are kept for her by the server: leaving 设置 and 通用's personal recommendation sends
 * her user settings, leaving 消息通知 its album switch, and on another phone of hers (the switch on)
 * 消息通知 shows the switch as she left it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SettingsTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void notificationSwitchTurnedOffInSettingsStaysOff() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        ListView list = page.findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> list.getCount() > 1);
        // the sections may still be laid out anew: tapped once shown, again if the tap started nothing
        StartApp.idleUntil(() -> { tapItem(list, "设置"); return shadowOf(app).peekNextStartedActivity() != null; });
        Activity settings = follow(app).get();
        assertEquals("com.oblatia.pregnancy.ui.my.setting.SetActivity", settings.getClass().getName());
        for (String entry : new String[]{"通用", "消息通知", "隐私设置", "黑名单", "淘宝账号未授权", "去授权", "分享应用", "关于"}) {
            assertNotNull("设置 shows " + entry, wordShown(settings.getWindow().getDecorView(), entry));
        }
        // 隐私设置: a permission's row, tapped at its word, opens the system's page of the app
        tapWord(settings.getWindow().getDecorView(), "隐私设置");
        View privacy = follow(app).get().getWindow().getDecorView();
        assertNotNull("its state", wordShown(privacy, "去设置"));
        tapWord(privacy, "相机");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        tapWord(settings.getWindow().getDecorView(), "消息通知");
        ActivityController<? extends Activity> notify = follow(app);
        assertNotNull(wordShown(notify.get().getWindow().getDecorView(), "推送提醒"));
        SwitchNewButton notifySwitch = notify.get().findViewById(R.id.btnSwitchQuavolixNotify);
        assertTrue("notifications start on", notifySwitch.isCheck());
        notifySwitch.performClick();
        notify.get().findViewById(R.id.ivLeft).performClick();
        assertTrue(notify.get().isFinishing());
        notify.pause().stop().destroy();

        tapWord(settings.getWindow().getDecorView(), "消息通知");
        notifySwitch = follow(app).get().findViewById(R.id.btnSwitchQuavolixNotify);
        assertFalse("the switch opened anew shows notifications off", notifySwitch.isCheck());
    }

    @Test
    public void herSettingsAreKeptForHerAndGivenBack() throws Exception {
        Activity screen = FriendsTest.signIn();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> settings = openSettings(screen, app);

        // 通用: personal recommendation off, which she agrees to
        tapWord(settings.get().getWindow().getDecorView(), "通用");
        ActivityController<? extends Activity> general = follow(app);
        SwitchNewButton recommend = general.get().findViewById(R.id.btn_personal_recommend);
        assertTrue(recommend.isCheck());
        assertNotNull(wordShown(general.get().getWindow().getDecorView(), "个性化推荐"));
        recommend.performClick();
        StartApp.idleUntil(() -> wordShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null);
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        general.get().findViewById(R.id.ivLeft).performClick();
        general.pause().stop().destroy();

        // 消息通知: the album notification off, once the screen has the server's switch (a tap before
        // its answer is set back to the server's value when the answer comes)
        tapWord(settings.get().getWindow().getDecorView(), "消息通知");
        ActivityController<? extends Activity> notify = follow(app);
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("getBabyAlbumNotifySwitch"));
        SwitchNewButton album = notify.get().findViewById(R.id.btnSwitchBabyAlbum);
        assertTrue(album.isCheck());
        album.performClick();
        NotifySettingController phone = ReflectionHelpers.getField(notify.get(), "notifySettingController");
        notify.get().findViewById(R.id.ivLeft).performClick();
        notify.pause().stop().destroy();
        // leaving 设置
        settings.get().findViewById(R.id.ivLeft).performClick();
        settings.pause().stop().destroy();

        // the server keeps them for her, and the phone has taken its answer to the switch's post
        JSONObject hers = StartApp.backend.<JSONObject>data("settings").getJSONObject("kept");
        StartApp.idleUntil(() -> Integer.valueOf(0).equals(hers.getJSONObject("77").getJSONObject("notify").getInteger("1"))
                && Boolean.FALSE.equals(hers.getJSONObject("77").getJSONObject("user_set").getBoolean("open_person_recom"))
                && !TaskManager.getInstance().isRunning("setBabyNotifySwitch"));
        assertEquals("her album switch is kept", Integer.valueOf(0), hers.getJSONObject("77").getJSONObject("notify").getInteger("1"));
        assertEquals("her user settings are kept", Boolean.FALSE, hers.getJSONObject("77").getJSONObject("user_set").getBoolean("open_person_recom"));

        // another phone of hers, where the album switch is on: 消息通知 shows it as she left it
        phone.setBabyAlbumSwitch(true);
        settings = openSettings(screen, app);
        tapWord(settings.get().getWindow().getDecorView(), "消息通知");
        SwitchNewButton given = follow(app).get().findViewById(R.id.btnSwitchBabyAlbum);
        StartApp.idleUntil(() -> !given.isCheck());
        assertFalse("the server gives her switch back", given.isCheck());
    }

    /** Opens 设置 from the me tab's section. */
    static ActivityController<? extends Activity> openSettings(Activity screen, Application app) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        StartApp.idleUntil(() -> list.getCount() > 1);
        shadowOf(app).clearNextStartedActivities();
        StartApp.idleUntil(() -> { tapItem(list, "设置"); return shadowOf(app).peekNextStartedActivity() != null; });
        return follow(app);
    }

    /** The text view under root that shows the word at a size it can be seen at, or null. */
    static TextView wordShown(View root, String word) {
        if (root instanceof TextView && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0
                && word.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = wordShown(((ViewGroup) root).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the word shown under root: the view that shows it, or the row around it that takes the tap. */
    static void tapWord(View root, String word) {
        View tapped = wordShown(root, word);
        assertNotNull("shown: " + word, tapped);
        while (!tapped.isClickable() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        assertTrue(word + " takes a tap", tapped.isClickable());
        tapped.performClick();
        idle();
    }

    /** The latest toast's words. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tvToast) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the me tab's list to its end and taps the item of a section grid that shows the title. */
    private static void tapItem(ListView list, String title) {
        list.setSelection(list.getCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            AdapterView<?> grid = list.getChildAt(i).findViewById(R.id.sectionGridView);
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
