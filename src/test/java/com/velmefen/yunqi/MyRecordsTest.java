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

import com.alibaba.fastjson.JSONObject;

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

/**
 * The me tab's diary entry lists today's row with the add prompt while nothing is recorded;
 * tapping it opens the diary, a text written there and saved on leaving shows in the list opened
 * anew. Signed in on a new process, she finds in the list the diary that the server keeps for her
 * (written on another day), and the one she writes today reaches the server, which keeps it for her,
 * with the picture she adds to it, which shows in its cell and in the list's row.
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

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @Test
    public void signedInHerDiariesComeBackAndTodaysIsKept() throws Exception {
        View header = MyProfileTest.signIn();
        Activity screen = (Activity) header.getContext();
        Application app = RuntimeEnvironment.getApplication();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        ListView mine = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        StartApp.idleUntil(() -> { tapItem(mine, "日记"); return true; });
        ActivityController<? extends Activity> records = follow(app);
        ListView list = waitForRows(records.get());
        String kept = "第一篇：今天去公园散步四十分钟，宝宝一路都在动。";
        // the list is read on each resume; the sync that her sign-in started brings the server's days
        StartApp.idleUntil(() -> {
            if (contents(list).contains(kept)) {
                return true;
            }
            records.pause().resume();
            return false;
        });
        assertTrue("her diary kept on the server is listed: " + contents(list), contents(list).contains(kept));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ActivityController<? extends Activity> diary = follow(app);
        StartApp.idleUntil(() -> findShownEdit(diary.get().findViewById(R.id.viewpager)) != null);
        EditText edit = findShownEdit(diary.get().findViewById(R.id.viewpager));
        edit.setText("产检一切正常");
        idle();
        // 图片, 知道了, her picture of the phone (a blue one) ticked in the picker and 确定: the day's cell shows it
        TopicPublishTest.MediaStoreWithPictures.paths = new String[]{FeedBackTest.picture(app, "IMG_D.jpg")};
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        View page = edit;
        while (page.getParent() != diary.get().findViewById(R.id.viewpager)) {
            page = (View) page.getParent();
        }
        OnScreen.tapAt(OnScreen.shown(page, "图片"));
        idle();
        OnScreen.tapAt(OnScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        Activity album = follow(app).get();
        android.widget.GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv));
        idle();
        OnScreen.tapAt(OnScreen.shown(album.getWindow().getDecorView(), "确定"));
        android.view.ViewGroup cell = page.findViewById(R.id.mood_image_container);
        StartApp.idleUntil(() -> cell.getChildCount() == 1 && blue(cell.getChildAt(0)));
        assertTrue("the day's cell shows her picture", cell.getChildCount() == 1 && blue(cell.getChildAt(0)));
        diary.get().onBackPressed();
        String today = java.time.LocalDate.now().toString();
        StartApp.idleUntil(() -> "产检一切正常".equals(serversDiary(today, "memo")));
        assertEquals("the server keeps today's diary for her", "产检一切正常", serversDiary(today, "memo"));
        // with her picture's name, and the picture itself sent under it
        String name = serversDiary(today, "memo_imgs");
        java.util.Map<?, ?> uploads = (java.util.Map<?, ?>) StartApp.backend.<JSONObject>data("baby").getOrDefault("uploads", new java.util.HashMap<>());
        StartApp.idleUntil(() -> uploads.containsKey(name));
        assertTrue("her picture " + name + " reaches the server: " + uploads.keySet(), name.matches("c_\\d+\\.jpg") && uploads.containsKey(name));
        // the list's row shows it
        StartApp.idleUntil(() -> {
            android.view.ViewGroup row = list.getChildAt(0).findViewById(R.id.linearImage);
            if (row.getChildCount() == 1 && blue(row.getChildAt(0))) {
                return true;
            }
            records.pause().resume();
            return false;
        });
        assertTrue("the list's row shows her picture", blue(((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.linearImage)).getChildAt(0)));
    }

    /** Whether the middle of the view, as drawn, is her blue picture's. */
    private static boolean blue(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        int colour = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Math.abs(android.graphics.Color.red(colour) - 0x2f) < 24 && Math.abs(android.graphics.Color.blue(colour) - 0xd6) < 24;
    }

    /** A field of the server's diary of the day for the server's mother (禾苗, 77), or null. */
    private static String serversDiary(String day, String field) {
        JSONObject hers = StartApp.backend.<JSONObject>data("records").getJSONObject("users").getJSONObject("77");
        JSONObject diary = hers.getJSONObject("diaries").getJSONObject(day);
        return diary == null ? null : diary.getString(field);
    }

    /** The texts of the records list's rows on screen. */
    private static java.util.List<String> contents(ListView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
            if (content != null && content.isShown()) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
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
        // the day's 待办 and 图片 read on what the window draws behind them (beside the word)
        View page = text;
        while (page.getParent() != diary.get().findViewById(R.id.viewpager)) {
            page = (View) page.getParent();
        }
        readsOnItsButton(diary.get(), page, "待办");
        readsOnItsButton(diary.get(), page, "图片");
        // 待办 opens the day's events, each its word: she checks 洗头
        OnScreen.tap(diary.get().getWindow().getDecorView(), "待办");
        idle();
        View washed = OnScreen.shown(diary.get().findViewById(R.id.ll_mood_event), "洗头");
        OnScreen.tap(washed);
        assertTrue("洗头 is checked", ((android.widget.CheckBox) washed).isChecked());
        readsOnItsButton(diary.get(), page, "待办");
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
        OnScreen.shown(shown.getChildAt(0), "洗头");
    }

    /** The word reads at 3:1 or more on what the window draws just inside its button's left edge. */
    private static void readsOnItsButton(Activity screen, View page, String word) {
        View window = screen.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        TextView button = (TextView) OnScreen.shown(page, word);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int behind = drawn.getPixel(at[0] + 2, at[1] + button.getHeight() / 2);
        assertTrue(word + " reads: " + Integer.toHexString(button.getCurrentTextColor()) + " on " + Integer.toHexString(behind),
                RecordTabTest.contrast(button.getCurrentTextColor(), behind) >= 3);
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
