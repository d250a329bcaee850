package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.controller.GongSuoController;
import com.oblatia.pregnancy.tools.manager.GongSuoManager;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity;
import com.velmefen.yunqi.CommunityTabTest;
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
import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;

/**
 * Timing contractions: the tool tapped on the tools page (数宫缩, xiyou://gongsuo), the timer
 * tapped at the start and end of a contraction, the contraction stored and listed with its
 * duration; the screen opened anew lists it again, and a second contraction is listed with the
 * interval since the first. The screen's timer ticks in real seconds, so each contraction takes
 * about 7 s of waiting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class GongSuoTest {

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
    public void timedContractionsAreStoredAndListedWithDurationAndInterval() throws Exception {
        Activity main = StartApp.startFromLauncher();

        ToolsTestEnv.tapOnTheToolsPage(main, 0, "数宫缩");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tool entry starts a screen", intent);
        assertEquals(GongSuoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<GongSuoActivity> first = Robolectric.buildActivity(GongSuoActivity.class, intent).setup();
        GongSuoController controller = (GongSuoController) field(GongSuoActivity.class, "controller").get(first.get());
        @SuppressWarnings("unchecked")
        GongSuoManager manager = ((Lazy<GongSuoManager>) field(GongSuoController.class, "manager").get(controller)).get();
        long user = controller.getUserId();
        try {
            assertEquals("no records yet", 1, waitForText(first.get(), R.id.tvNoFirstUse, 1).size());
            List<String> durations = timeOneContraction(first.get());
            assertEquals("the contraction is listed", 1, durations.size());
            List<GongSuoDO> stored = waitForRows(manager, user, 1);
            GongSuoDO one = stored.get(0);
            long seconds = (one.getCalendarEnd() - one.getCalendarStart()) / 1000;
            assertTrue("stored with its duration: " + seconds, seconds >= 7 && seconds < 60);
            assertEquals(controller.formatMinutesSeconds(seconds), durations.get(0));
        } finally {
            first.pause().stop().destroy();
        }

        // the clock can't be moved: the stored contraction is moved five minutes back
        GongSuoDO one = manager.queryGongSuoByUser(user).get(0);
        manager.deleteByCalendarStart(one.getCalendarStart(), user);
        one.setCalendarStart(one.getCalendarStart() - 5 * 60 * 1000L);
        one.setCalendarEnd(one.getCalendarEnd() - 5 * 60 * 1000L);
        manager.save(one, user);

        ActivityController<GongSuoActivity> again = Robolectric.buildActivity(GongSuoActivity.class, intent).setup();
        try {
            assertEquals("the screen opened anew lists it", 1, waitForText(again.get(), R.id.quickening_count, 1).size());
            timeOneContraction(again.get());
            waitForRows(manager, user, 2);
            List<String> intervals = waitForText(again.get(), R.id.quicken_clicks, 2);
            assertEquals(2, intervals.size());
            // newest first: about five minutes after the first one ended; the first has none before it
            assertTrue("interval " + intervals.get(0), intervals.get(0).startsWith("05:") || intervals.get(0).startsWith("04:"));
            assertEquals("--:--", intervals.get(1));
            // each interval reads on its row, the red of one of five minutes or less ("--:--" counts as none) too
            ViewGroup rows = again.get().findViewById(R.id.recyclerView);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView interval = rows.getChildAt(i).findViewById(R.id.quicken_clicks);
                if (interval == null || !interval.isShown()) {
                    continue;
                }
                int behind = CommunityTabTest.drawnAt(interval, 1, 1);
                double contrast = RecordTabTest.contrast(interval.getCurrentTextColor(), behind);
                assertTrue(interval.getText() + " reads on its row: " + Integer.toHexString(interval.getCurrentTextColor())
                        + " on " + Integer.toHexString(behind) + ", " + String.format("%.1f", contrast) + ":1", contrast >= 3);
            }
        } finally {
            again.pause().stop().destroy();
        }
    }

    /** Taps the timer, waits for 7 real ticks, taps again; returns the durations listed. */
    private static List<String> timeOneContraction(GongSuoActivity screen) throws Exception {
        View timer = screen.findViewById(R.id.rlTimer);
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = screen.findViewById(R.id.tvTime);
        // the ticks come from a timer thread: on a busy machine two may be shown in one pass
        long until = System.currentTimeMillis() + 60000;
        while (seconds(time) < 7 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the timer counts while recording: " + time.getText(), seconds(time) >= 7);
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return waitForText(screen, R.id.quickening_count, 1);
    }

    /** The seconds the timer shows ("mm:ss"), or -1. */
    private static int seconds(TextView time) {
        String shown = time.getText().toString();
        return shown.matches("\\d\\d:\\d\\d") ? Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3)) : -1;
    }

    private static List<String> waitForText(Activity screen, int id, int count) throws InterruptedException {
        View list = screen.findViewById(R.id.recyclerView);
        long until = System.currentTimeMillis() + 60000;
        List<String> found = texts(list, id);
        while (found.size() < count && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = texts(list, id);
        }
        return found;
    }

    private static List<GongSuoDO> waitForRows(GongSuoManager manager, long user, int count) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        List<GongSuoDO> rows = manager.queryGongSuoByUser(user);
        while ((rows == null || rows.size() < count) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            rows = manager.queryGongSuoByUser(user);
        }
        assertNotNull(rows);
        assertEquals("the contractions are stored", count, rows.size());
        return rows;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Texts of the shown views with this id, in list order. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        collect(view, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }
}
