package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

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
 * The me tab's diary entry lists today's row with the add prompt while nothing is recorded;
 * tapping it opens the diary, a text written there and saved on leaving shows in the list opened
 * anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MyRecordsTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void diaryWrittenShowsInRecordsOpenedAnew() throws Exception {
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
        StartApp.idleUntil(() -> { tapItem(mine, "日记"); return true; });
        ActivityController<? extends Activity> records = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity", records.get().getClass().getName());

        ListView list = waitForRows(records.get());
        assertEquals("nothing recorded: only today's row", 1, list.getAdapter().getCount());
        View today = list.getChildAt(0);
        assertEquals("today's row prompts to add", View.VISIBLE, today.findViewById(R.id.rl_diary_add).getVisibility());

        list.performItemClick(today, 0, list.getItemIdAtPosition(0));
        ActivityController<? extends Activity> diary = follow(app);
        assertEquals("com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity", diary.get().getClass().getName());
        StartApp.idleUntil(() -> findShownEdit(diary.get().findViewById(R.id.viewpager)) != null);
        EditText text = findShownEdit(diary.get().findViewById(R.id.viewpager));
        assertNotNull("the diary page shows its text box", text);
        text.setText("今天宝宝踢了我");
        idle();
        diary.get().onBackPressed();
        StartApp.idleUntil(() -> diary.get().isFinishing());
        assertTrue("the diary closes after saving", diary.get().isFinishing());
        diary.pause().stop().destroy();
        records.pause().stop().destroy();

        // the sections may still be laid out anew: tapped once shown

        StartApp.idleUntil(() -> { tapItem(mine, "日记"); return true; });
        ActivityController<? extends Activity> again = follow(app);
        ListView shown = waitForRows(again.get());
        StartApp.idleUntil(() -> "今天宝宝踢了我".contentEquals(((TextView) shown.getChildAt(0).findViewById(R.id.tvContent)).getText()));
        TextView content = shown.getChildAt(0).findViewById(R.id.tvContent);
        assertEquals("今天宝宝踢了我", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.rl_diary_add).getVisibility());
    }

    private static EditText findShownEdit(View pager) {
        if (pager == null) {
            return null;
        }
        ViewGroupWalker walker = new ViewGroupWalker();
        walker.walk(pager);
        return walker.found;
    }

    private static class ViewGroupWalker {
        EditText found;

        void walk(View v) {
            if (found != null) {
                return;
            }
            if (v.getId() == R.id.edit_id && v instanceof EditText && v.isShown()) {
                found = (EditText) v;
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    walk(g.getChildAt(i));
                }
            }
        }
    }

    /** Waits for the records list to show its rows, loaded from the database in the background. */
    private static ListView waitForRows(Activity records) throws InterruptedException {
        ListView list = records.findViewById(R.id.ps_listview);
        StartApp.idleUntil(() -> list.getChildCount() > 0);
        assertTrue("the records list shows rows", list.getChildCount() > 0);
        return list;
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
