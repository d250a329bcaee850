package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.event.AntenatalCareEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.velmefen.yunqi.OnScreen;
import com.velmefen.yunqi.StartApp;
import com.velmefen.yunqi.TopicPublishTest;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Antenatal checkups from the tools entry (xiyou://chanjian) of the server's mother, signed in: the
 * weeks are listed as tabs with what the server says each checkup looks at, and the page of the
 * current checkup (day 140 of the pregnancy: weeks 20~23) opens; its date is set on the wheel and
 * its reminder chosen, and the screen opened anew shows both. Leaving the screen sends the date to
 * the server, which keeps it; a date the server keeps shows on another phone of hers (each test
 * starts a new phone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class AntenatalCareTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        ReflectionHelpers.callStaticMethod(StartApp.class, "newProcess");
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void checkupDateAndReminderAreKept() throws Exception {
        Activity main = startSignedIn();
        Intent intent = open(main);

        ActivityController<AntenatalCareActivity> first = Robolectric.buildActivity(AntenatalCareActivity.class, intent).setup();
        ViewPager pager = first.get().findViewById(R.id.pager);
        assertEquals("13 checkups", 13, pager.getAdapter().getCount());
        assertEquals("孕20~23周", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        StartApp.idleUntil(() -> "大排畸B超".equals(text(shownPage(first.get(), 2), R.id.weekExplain)));
        View page = currentPage(first.get());
        assertEquals("the server's focus of this checkup", "大排畸B超", text(page, R.id.weekExplain));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_setting_remind_time).getVisibility());
        // the window of this checkup: from today (day 140) to day 167
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 27);
        assertEquals(DateUtils.formatDefault(Calendar.getInstance()) + "~" + DateUtils.formatDefault(end), text(page, R.id.tvVaccineTime));
        // the first day the wheel offers: today
        page.findViewById(R.id.vaccine_time_layout).performClick();
        confirmWheel(0, 0, 0);
        // the day picked is saved and the checkup read back in the background, then shown
        StartApp.idleUntil(() -> DateUtils.formatDate(Calendar.getInstance(), 1).equals(text(shownPage(first.get(), 2), R.id.tvVaccineTime)));
        page = currentPage(first.get());
        String date = text(page, R.id.tvVaccineTime);
        assertEquals(DateUtils.formatDate(Calendar.getInstance(), 1), date);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_remind).getVisibility());
        // on the day of the checkup, at 09:00
        page.findViewById(R.id.remind_contain).performClick();
        confirmWheel(2, 9, 0);
        String remind = text(page, R.id.tv_remind_time);
        assertEquals("产检当天9:00提醒产检", remind);
        // the page built anew reads the checkup from the server: what it checks and its B-scan items
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false);
        StartApp.idleUntil(() -> "大排畸B超，血常规，尿常规".equals(text(shownPage(first.get(), 2), R.id.checkContent)));
        assertEquals("双顶径", text(((ViewGroup) shownPage(first.get(), 2).findViewById(R.id.tool_bscan_girvView)).getChildAt(0), R.id.tvItem));
        first.pause().stop().destroy();
        // the server keeps the day (at 23:59, in seconds)
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 0);
        long kept = day.getTimeInMillis() / 1000;
        StartApp.idleUntil(() -> checkupDate(3) == kept);
        assertEquals(kept, checkupDate(3));

        ActivityController<AntenatalCareActivity> again = Robolectric.buildActivity(AntenatalCareActivity.class, intent).setup();
        page = currentPage(again.get());
        assertEquals(date, text(page, R.id.tvVaccineTime));
        assertEquals(remind, text(page, R.id.tv_remind_time));
        again.pause().stop().destroy();
    }

    @Test
    public void aDateKeptByTheServerShowsOnAnotherPhone() throws Exception {
        // her other phone has set the date of the checkup of weeks 24~27: 30 days on
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 30);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        ToolsTestEnv.askServerAsTheMother("/antenatal_care_user_data", "{\"4\":{\"gcid\":4,\"is_mark\":false,\"gravidity_check_time\":"
                + day.getTimeInMillis() / 1000 + "}}");
        Activity main = startSignedIn();
        ActivityController<AntenatalCareActivity> screen = Robolectric.buildActivity(AntenatalCareActivity.class, open(main)).setup();
        ViewPager pager = screen.get().findViewById(R.id.pager);
        currentPage(screen.get());
        pager.setCurrentItem(3, false);
        String date = DateUtils.formatDate(day, 1);
        StartApp.idleUntil(() -> date.equals(text(shownPage(screen.get(), 3), R.id.tvVaccineTime)));
        assertEquals("孕24~27周", pager.getAdapter().getPageTitle(3));
        assertEquals(date, text(shownPage(screen.get(), 3), R.id.tvVaccineTime));
        screen.pause().stop().destroy();
    }

    @Test
    public void aCheckupDateWhoseUploadFailedIsSentLater() throws Exception {
        startSignedIn();
        // the checkup of weeks 24~27 set 30 days on, as the older checkup list saves it
        com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity holder = new com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity();
        PregnancyHomeApp.inject(holder);
        com.oblatia.pregnancy.plugin.controller.AntenatalCareController controller = ReflectionHelpers.getField(holder, "antenatalCareController");
        AntenatalCareUserDataManager records = ReflectionHelpers.getField(controller, "manager");
        AntenatalCareDO care = new AntenatalCareDO();
        care.setGcid(4);
        care.setTime(records.getUserDataList(controller.getUserId(), controller.getPregnancyCalendar()).get(3).getTime());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 30);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 0);
        care.setAntenatalTime(day.getTimeInMillis());
        care.setNoticeTime(day.getTimeInMillis() - 3600000L);
        controller.saveUserData(RuntimeEnvironment.getApplication(), care);
        StartApp.idleUntil(() -> !records.getUnuploadedUserData(controller.getUserId()).isEmpty());
        // the upload fails: the server answers an error
        ToolsTestEnv.LocalServer failing = new ToolsTestEnv.LocalServer().answer("POST /antenatal_care_user_data", 500, "{}");
        try {
            controller.uploadUnsynced(new HttpHelper());
        } finally {
            failing.stop();
        }
        assertEquals(1, failing.sentTo("POST /antenatal_care_user_data").size());
        // the next upload sends the date again, and the server keeps its day (from 00:00, in seconds)
        controller.uploadUnsynced(new HttpHelper());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        assertEquals(day.getTimeInMillis() / 1000, checkupDate(4));
    }

    @Test
    public void aCheckupsFirstPageShowsItsItems() throws Exception {
        Activity main = startSignedIn();
        ToolsTestEnv.tapOnTheToolsPage(main, 0, "产检");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AntenatalCareActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AntenatalCareActivity> screen = Robolectric.buildActivity(AntenatalCareActivity.class, intent).setup();
        // its first showing has what it checks and its B-scan items
        View page = currentPage(screen.get());
        // the strip shows each checkup's weeks whole
        TextView weeks = (TextView) OnScreen.shown(screen.get().getWindow().getDecorView(), "孕14~19周");
        assertTrue("孕14~19周 shows whole", weeks.getWidth() - weeks.getTotalPaddingLeft() - weeks.getTotalPaddingRight()
                >= weeks.getPaint().measureText("孕14~19周"));
        assertEquals("大排畸B超，血常规，尿常规", text(page, R.id.checkContent));
        ViewGroup bscan = page.findViewById(R.id.tool_bscan_girvView);
        StartApp.idleUntil(() -> bscan.getChildCount() > 0);
        assertEquals("双顶径", text(bscan.getChildAt(0), R.id.tvItem));
        // no date set: the label and the checkup's window stand side by side
        View label = OnScreen.shown(page, "产检时间");
        View window = page.findViewById(R.id.tvVaccineTime);
        assertTrue("the window shows", window.getWidth() > 0 && window.isShown());
        assertTrue("the label ends before the window", label.getRight() <= window.getLeft());
        // the report's entry opens the photo picker
        OnScreen.tap(page, "上传产检报告");
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // she picks a picture of the phone there and 确定: it shows in the 产检单 section
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_R.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ReflectionHelpers.setStaticField(TopicPublishTest.MediaStoreWithPictures.class, "paths", new String[]{file.getPath()});
        Robolectric.setupContentProvider(TopicPublishTest.MediaStoreWithPictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity album = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        GridView pictures = album.findViewById(R.id.gv);
        StartApp.idleUntil(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        OnScreen.tapAt(pictures.getChildAt(0).findViewById(R.id.iv)); // its mark, in the corner
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(album.getWindow().getDecorView(), "确定");
        GridView report = page.findViewById(R.id.gridviewEx);
        StartApp.idleUntil(() -> report.isShown() && report.getChildCount() == 2 && report.getChildAt(0).getWidth() > 0);
        assertTrue("the report's picture shows", report.isShown() && report.getChildCount() == 2 && report.getChildAt(0).getWidth() > 0);
        // the picture chosen, from the phone (the host has it only once the screen is left), not the grey error square
        View cell = report.getChildAt(0).findViewById(R.id.takePic);
        StartApp.idleUntil(() -> Math.abs(Color.red(middleColour(cell)) - 0x33) < 24);
        assertEquals("the chosen picture's red", 0x33, Color.red(middleColour(cell)), 24);
        screen.pause().stop().destroy();
    }

    /**
     * The program started by the server's mother, signed in, once it has fetched her checkups and no
     * sync of them is left: a later one (the start may run several) rewrites them, and a screen opened
     * then may find none yet.
     */
    private static Activity startSignedIn() throws Exception {
        ToolsTestEnv.EventTrap<AntenatalCareEvent> fetched = new ToolsTestEnv.EventTrap<AntenatalCareEvent>(AntenatalCareEvent.class);
        StartApp.application();
        ToolsTestEnv.signInAsTheServersMother();
        Activity main = StartApp.startFromLauncher();
        fetched.next();
        fetched.close();
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("getAntenatalCareAllData"));
        return main;
    }

    private static Intent open(Activity main) {
        ToolJumpDO entry = new ToolJumpDO();
        entry.setUrl("xiyou://chanjian");
        entry.setTitle("产检单");
        entry.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(main, entry);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tool entry starts a screen", intent);
        assertEquals(AntenatalCareActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The date (seconds) of the mother's checkup that the server keeps, 0 for none. */
    private static long checkupDate(int gcid) {
        try {
            JSONArray checkups = JSON.parseObject(ToolsTestEnv.askServerAsTheMother("/antenatal_care", null)).getJSONArray("data");
            for (int i = 0; i < checkups.size(); i++) {
                if (checkups.getJSONObject(i).getIntValue("gcid") == gcid) {
                    return checkups.getJSONObject(i).getLongValue("gravidity_check_time");
                }
            }
            return 0;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown page of weeks 20~23 once its checkup is loaded. */
    private static View currentPage(AntenatalCareActivity screen) throws Exception {
        StartApp.idleUntil(() -> shownPage(screen, 2) != null);
        return shownPage(screen, 2);
    }

    /** The page of this checkup as it shows now: the one whose left edge is at the pager's scroll. */
    private static View shownPage(AntenatalCareActivity screen, int item) {
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(item, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        throw new AssertionError("the checkup page shows");
    }

    /** The colour drawn at the middle of the view. */
    private static int middleColour(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Turns the wheels to these positions and confirms. */
    private static void confirmWheel(int... items) throws Exception {
        idle(50);
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertNotNull("the wheel shows", wheel);
        int[] ids = {R.id.wheel_dialog_first, R.id.wheel_dialog_second, R.id.wheel_dialog_third};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) wheel.findViewById(ids[i])).setCurrentItem(items[i]);
        }
        wheel.findViewById(R.id.wheel_dialog_ok).performClick();
        idle(500);
    }

    private static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }
}
