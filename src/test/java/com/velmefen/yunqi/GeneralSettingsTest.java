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
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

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

/**
 * Me tab, settings, general (tapped at its word): the page shows its title and its rows' words, and
 * 清除缓存 clears the cache; the image loading switch turned off there shows off on the page opened
 * anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class GeneralSettingsTest {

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
    public void generalSettingsShowTheirTitleAndKeepTheSwitch() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> list.getCount() > 1);
        // the sections may still be laid out anew: tapped once shown, again if the tap started nothing
        StartApp.idleUntil(() -> { tapItem(list, "设置"); return shadowOf(app).peekNextStartedActivity() != null; });
        Activity settings = follow(app).get();

        SettingsTest.tapWord(settings.getWindow().getDecorView(), "通用");
        ActivityController<? extends Activity> general = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.setting.CommonSettingActivity", general.get().getClass().getName());
        TextView title = general.get().findViewById(R.id.head_layout).findViewById(R.id.tvTitle);
        assertEquals("通用", title.getText().toString());
        assertNotNull("the switch's word", SettingsTest.wordShown(general.get().getWindow().getDecorView(), "个性化推荐"));
        SettingsTest.tapWord(general.get().getWindow().getDecorView(), "清除缓存");
        StartApp.idleUntil(() -> "缓存已清除".equals(SettingsTest.toast()));
        assertEquals("缓存已清除", SettingsTest.toast());
        SwitchNewButton imageSwitch = general.get().findViewById(R.id.setImageLoadMode);
        assertTrue("image loading starts on", imageSwitch.isCheck());
        imageSwitch.performClick();
        general.pause().stop().destroy();

        SettingsTest.tapWord(settings.getWindow().getDecorView(), "通用");
        imageSwitch = follow(app).get().findViewById(R.id.setImageLoadMode);
        assertFalse("the page opened anew shows image loading off", imageSwitch.isCheck());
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
