package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;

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

/**
 * Me tab, settings, about: the about page shows the program's version, and a long press on it opens
 * the credits, which list the team by group; its version check asks the server, which answers that
 * the program's version is the latest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class AboutCreditsTest {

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
    public void longPressOnAboutShowsTheCredits() throws Exception {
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
        SettingsTest.tapWord(follow(app).getWindow().getDecorView(), "关于");
        View version = SettingsTest.wordShown(follow(app).getWindow().getDecorView(), "yunqiV1.0.0");
        assertNotNull("the head shows the version", version);
        while (!version.isLongClickable()) {
            version = (View) version.getParent();
        }
        version.performLongClick();
        Activity credits = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.setting.CreditActivity", credits.getClass().getName());

        RecyclerView roll = credits.findViewById(R.id.recycleview);
        roll.scrollToPosition(2);
        idle();
        View developers = null;
        for (int i = 0; i < roll.getChildCount(); i++) {
            if (roll.getChildAdapterPosition(roll.getChildAt(i)) == 2) {
                developers = roll.getChildAt(i);
            }
        }
        assertNotNull("the developers' group is shown", developers);
        assertEquals("客户端", ((TextView) developers.findViewById(R.id.credit)).getText().toString());
        assertEquals("Member 01", ((TextView) developers.findViewById(R.id.name)).getText().toString().split("\n")[0]);
    }

    @Test
    public void theVersionCheckFindsTheProgramsVersionTheLatest() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        StartApp.idleUntil(() -> list.getCount() > 1);
        StartApp.idleUntil(() -> { tapItem(list, "设置"); return shadowOf(app).peekNextStartedActivity() != null; });
        SettingsTest.tapWord(follow(app).getWindow().getDecorView(), "关于");
        View about = follow(app).getWindow().getDecorView();
        assertNotNull("the current version", SettingsTest.wordShown(about, "当前V1.0.0"));

        SettingsTest.tapWord(about, "检查更新");
        StartApp.idleUntil(() -> !PhoneProgressDialog.isShowing() && "您当前已经是最新版本了哦~".equals(SettingsTest.toast()));
        assertFalse("正在检查版本... closes", PhoneProgressDialog.isShowing());
        assertEquals("您当前已经是最新版本了哦~", SettingsTest.toast());
        assertNotNull("no new version is marked", SettingsTest.wordShown(about, "当前V1.0.0"));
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
    private static Activity follow(Application app) throws ClassNotFoundException {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
