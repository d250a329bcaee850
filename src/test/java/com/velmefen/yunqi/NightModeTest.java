package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.app.PregnancyApp;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab's night switch, signed in: the night skin that the server names is downloaded, checked
 * and put in place, and the screens opened after it (here 设置) draw their title bar in the night
 * colours, light words on dark ground; switched off, they draw it by day again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class NightModeTest {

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
    public void theNightSwitchDownloadsTheNightSkinAndScreensTakeIt() throws Exception {
        // the screens of earlier tests' processes (in this JVM) still receive downloads, and would
        // hand the skin's download on again while it loads: only this process's screens are hers
        ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getField(
                com.oblatia.framework.download.DownloadManager.getInstance(), "receivers")).clear();
        Activity screen = FriendsTest.signIn();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // she allows the storage that the switch asks for
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            ListView list = meTab(screen);
            View header = list.getChildAt(0);
            assertDay(titleBar(screen, app));

            header.findViewById(R.id.llNightShift).performClick();
            idle();
            // on a mobile network she is asked first
            Dialog asked = ShadowDialog.getLatestDialog();
            if (asked != null && asked.isShowing()) {
                SettingsTest.tapWord(asked.getWindow().getDecorView(), "下载");
            }
            StartApp.idleUntil(() -> SkinManager.getInstance().isSkinApplied());
            assertTrue("the night skin is applied", SkinManager.getInstance().isSkinApplied());
            View night = titleBar(screen, app);
            int words = ((TextView) night.findViewById(R.id.tvTitle)).getCurrentTextColor();
            assertTrue("light words: " + Integer.toHexString(words), lightness(words) > 0.6f);
            assertTrue("on dark ground: " + Integer.toHexString(ground(night)), lightness(ground(night)) < 0.3f);

            header.findViewById(R.id.llNightShift).performClick();
            idle();
            assertDay(titleBar(screen, app));
        } finally {
            SkinManager.getInstance().setSkin("", PregnancyApp.getContext().getPackageName());
        }
    }

    /** The day's title bar: dark words on light ground. */
    private static void assertDay(View bar) {
        int words = ((TextView) bar.findViewById(R.id.tvTitle)).getCurrentTextColor();
        assertTrue("dark words: " + Integer.toHexString(words), lightness(words) < 0.4f);
        assertTrue("on light ground: " + Integer.toHexString(ground(bar)), lightness(ground(bar)) > 0.8f);
    }

    /** Opens 设置 from the me tab: its title bar, showing 设置. */
    private static View titleBar(Activity screen, Application app) throws Exception {
        ListView list = meTab(screen);
        StartApp.idleUntil(() -> list.getCount() > 1);
        shadowOf(app).clearNextStartedActivities();
        StartApp.idleUntil(() -> tapItem(list, "设置") && shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle();
        View bar = settings.findViewById(R.id.head_layout);
        assertEquals("设置", ((TextView) bar.findViewById(R.id.tvTitle)).getText().toString());
        return bar;
    }

    /** The colour of the bar's ground as it draws, beside its title. */
    private static int ground(View bar) {
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        return drawn.getPixel(bar.getWidth() - 2, bar.getHeight() / 2);
    }

    /** A colour's lightness, 0 (black) to 1 (white). */
    private static float lightness(int colour) {
        int max = Math.max(Color.red(colour), Math.max(Color.green(colour), Color.blue(colour)));
        int min = Math.min(Color.red(colour), Math.min(Color.green(colour), Color.blue(colour)));
        return (max + min) / 510f;
    }

    private static ListView meTab(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        return ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
    }

    /** Taps the me tab's section item that shows the title; whether it was there. */
    private static boolean tapItem(ListView list, String title) {
        list.setSelection(list.getCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            AdapterView<?> grid = list.getChildAt(i).findViewById(R.id.sectionGridView);
            for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).isShown()) {
                    int position = grid.getFirstVisiblePosition() + k;
                    grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                    idle();
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
