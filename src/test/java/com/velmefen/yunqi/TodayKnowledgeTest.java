package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The day's knowledge, opened as the home page's suggestion module (今日建议) opens it for the
 * pregnant user's day 140 (week 20): it lists the tips of her mode for that week, not those of
 * another week.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class TodayKnowledgeTest {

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
    public void theDaysWeekTipsAreListed() throws Exception {
        Activity main = StartApp.startFromLauncher();
        // the module passes the position of its day: day 140, counted from 0
        PregnancyToolDock.enterToolActivity.startTodayKnowledge(main, 139);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(TodayKnowledgeActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TodayKnowledgeActivity.class, intent).setup().get();
        View list = screen.findViewById(R.id.listview);
        StartApp.idleUntil(() -> titles(list).size() == 3);
        assertEquals("[孕20周吃什么, 孕期补钙吃什么, B超单怎么看]", titles(list).toString());
    }

    /** The shown tip titles (tvtitle), in order. */
    private static List<String> titles(View view) {
        List<String> found = new ArrayList<String>();
        if (view.getId() == R.id.tvtitle && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
