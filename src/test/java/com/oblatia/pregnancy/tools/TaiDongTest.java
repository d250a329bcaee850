package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.pregnancy.tools.service.FloatingLayerService;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongAdapter;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHistoryActivity;
import com.velmefen.yunqi.CommunityTabTest;
import com.velmefen.yunqi.MusicAlbumTest;
import com.velmefen.yunqi.RecordTabTest;
import com.velmefen.yunqi.StartApp;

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

import java.lang.reflect.Field;

import dagger.Lazy;

/**
 * Counting fetal movements: the tool tapped on the tools page (数胎动, xiyou://taidong) by the
 * server's mother, a session started and a movement tapped (a second one at once is told to wait; the
 * screen's words read on its background), the session stored and, once its hour
 * is over, listed on the records screen that the title bar's "全部记录" opens, and kept by the server
 * for her once the screen has sent it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TaiDongTest {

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
    public void aCountedSessionIsStoredAndListedInTheRecords() throws Exception {
        // the server's mother, signed in, opens 数胎动 from the tools page
        StartApp.application();
        ToolsTestEnv.signInAsTheServersMother();
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        ToolsTestEnv.tapOnTheToolsPage(main, 0, "数胎动");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tool entry starts a screen", intent);
        assertEquals(TaiDongActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TaiDongActivity> started = Robolectric.buildActivity(TaiDongActivity.class, intent).setup();
        TaiDongActivity screen = started.get();
        try {
            // the first tap starts the session, the next one is a movement, one more at once is told
            // to wait: a tap, but no movement
            View count = screen.findViewById(R.id.countView);
            count.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the session began four minutes ago (its start moved back): its first movement counts
            // and the wait for the next one runs from it
            FloatingLayerService.currentRecord.setCalendar_click(System.currentTimeMillis() - 4 * 60 * 1000L);
            count.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1次", ((TextView) screen.findViewById(R.id.tvClickCount)).getText().toString());
            assertTrue("the wait runs from the movement",
                    FloatingLayerService.currentRecord.getCalendar_click() > System.currentTimeMillis() - 60000);
            assertNotNull("the button shows the movements", withText(count, "1"));
            count.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2次", ((TextView) screen.findViewById(R.id.tvClickCount)).getText().toString());
            // the time, the count, 宝宝动一下点一下, the tip and 放弃本次记录 read on what is drawn behind them
            MusicAlbumTest.readOnWhatIsBehind(screen, R.id.tvLeftTime, R.id.tvClickCount, R.id.tvToast, R.id.tv_baby_tips, R.id.btnCancle);
            // and the button's count on its circle (below the number)
            View number = withText(count, "1");
            int circle = CommunityTabTest.drawnAt(number, number.getWidth() / 2, number.getHeight() * 5 / 6);
            assertTrue("the count reads on its circle: " + Integer.toHexString(circle),
                    RecordTabTest.contrast(((TextView) number).getCurrentTextColor(), circle) >= 3);

            // the session is stored as the one in progress
            TaiDongController controller = (TaiDongController) field(TaiDongActivity.class, "controller").get(screen);
            @SuppressWarnings("unchecked")
            TaiDongManager manager = ((Lazy<TaiDongManager>) field(TaiDongController.class, "manager").get(controller)).get();
            TaiDongDO stored = manager.findLatest(controller.getUserId());
            assertNotNull("the session is stored", stored);
            assertEquals(1, stored.getCount_taidong());
            assertEquals(2, stored.getCount_record());

            // an hour on (the clock can't be moved: the session's start is moved an hour back)
            manager.deleteRecord(stored);
            stored.setCalendar(stored.getCalendar() - 61 * 60 * 1000L);
            manager.insertRecord(stored);

            withText(screen.getWindow().getDecorView(), screen.getString(R.string.all_record)).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !TaiDongHistoryActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("全部记录 opens the records", next);
            TaiDongHistoryActivity history = Robolectric.buildActivity(TaiDongHistoryActivity.class, next).setup().get();
            RecyclerView list = history.findViewById(R.id.recyclerView);
            long until = System.currentTimeMillis() + 60000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("the records list the session", 1, list.getAdapter().getItemCount());
            TaiDongDO listed = ((TaiDongAdapter) list.getAdapter()).getItem(0);
            assertEquals(1, listed.getCount_taidong());
            assertEquals(2, listed.getCount_record());
        } finally {
            started.destroy();
            FloatingLayerService.currentRecord = null;
        }
        // the screen closed sends the finished session: the server keeps it for her
        String[] kept = new String[1];
        StartApp.idleUntil(() -> (kept[0] = serverKeeps()).contains("\"fetal_times\":1"));
        assertTrue("the server keeps her session: " + kept[0], kept[0].contains("\"fetal_times\":1") && kept[0].contains("\"click_times\":2"));
    }

    /** Her fetal movement sessions as the server gives them to her. */
    private static String serverKeeps() {
        try {
            return ToolsTestEnv.askServerAsTheMother("/fetal_movement", null);
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
