package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.sdk.common.task.TaskManager;
import com.velmefen.baby.ui.utils.BabyBronDayUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;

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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On the me tab's header the pregnant user picks "I am a mother", gives the baby's birthday and
 * gender on the pickers; the mother role and the birthday are stored and the home tab shows the
 * mother's home page. The mother picks "I am pregnant" and a due date; the pregnant role and the due
 * date are stored and the home tab shows the pregnancy page. A signed-in user's baby is born on the
 * server on the birthday she gives, and the record tab shows her age. A signed-in user's periods are
 * kept on the server and come back to her on a new process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ModeChangeTest {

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
    public void pregnantUserBecomesMotherAndHomeShowsBaby() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ActivityController<? extends Activity> mother = becomeMother(app, screen, lastYear);
        ModeController modes = ReflectionHelpers.getField(mother.get(), "modeController");
        assertEquals("the mother role is stored", 3, modes.getAccountMode());
        Calendar birthday = modes.getBabyCalendar();
        assertEquals(lastYear, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertEquals(10, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals("a girl is stored", 2, modes.getBabyMultiManager().getBabyGender4());

        Fragment home = homePage(screen, "HomePageMotherFragment");
        assertNotNull("the home tab shows the mother's home page", home);
        assertEquals("the page opens on the baby's age in days",
                ChronoUnit.DAYS.between(LocalDate.of(lastYear, 5, 10), LocalDate.now()),
                home.getArguments().getInt("position"));
        // her home's day strip shows its days' words on the page (not white on white); the next day, tapped by its word, is shown
        com.oblatia.pregnancy.home.widget.im.HRecyclerView strip = home.getView().findViewById(R.id.crv_tab);
        StartApp.idleUntil(() -> strip.getSelectedPosition() >= 0 && dayTab(strip, strip.getSelectedPosition() + 1) != null);
        int today = strip.getSelectedPosition();
        // today's header, shown as the home opens, shows its words and her girl's height and weight ranges for her month of age
        StartApp.idleUntil(() -> ((TextView) header(home, today + 1).findViewById(R.id.tv_baby_height)).length() > 0);
        showsMonth(header(home, today + 1), month(lastYear, 0));
        TextView next = dayTab(strip, today + 1);
        assertTrue(next.getText() + " is drawn on the page", inkOnScreen(next));
        TextView date = home.getView().findViewById(R.id.tvDate);
        String shown = date.getText().toString();
        OnScreen.tap(strip, next.getText());
        assertEquals(today + 1, strip.getSelectedPosition());
        // that day loads, and the list, scrolled to its top, keeps its date and the strip on the screen
        StartApp.idleUntil(() -> !shown.contentEquals(date.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the day's date and the strip stay on the screen", wholeOnScreen(date) && wholeOnScreen(strip));
        // its header, made as the home opened, shows that day's words and values too
        StartApp.idleUntil(() -> ((TextView) header(home, today + 2).findViewById(R.id.tv_baby_height)).length() > 0);
        showsMonth(header(home, today + 2), month(lastYear, 1));
        // the day after, tapped by its word, shows its words and her girl's height and weight ranges for her month of age
        OnScreen.tap(strip, dayTab(strip, today + 2).getText());
        JSONObject month = month(lastYear, 2);
        StartApp.idleUntil(() -> ((TextView) header(home, today + 3).findViewById(R.id.tv_baby_height)).length() > 0);
        View header = header(home, today + 3);
        showsMonth(header, month);
        assertTrue("the values are drawn on the page", inkOnScreen(header.findViewById(R.id.tv_baby_weight)));
        // 回今天, then the next day: the day after's page, made again (not loaded again), shows the values kept for its day
        OnScreen.tap(home.getView(), "回今天");
        StartApp.idleUntil(() -> strip.getSelectedPosition() == today && header(home, today + 3) == null);
        OnScreen.tap(strip, dayTab(strip, today + 1).getText());
        StartApp.idleUntil(() -> ((TextView) header(home, today + 3).findViewById(R.id.tv_baby_weight)).length() > 0);
        assertEquals(month.getJSONObject("parenting_baby_data").getString("girl_weight") + "kg", ((TextView) header(home, today + 3).findViewById(R.id.tv_baby_weight)).getText().toString());

        // her mode's screen, opened again, shows its icon in the ring that turns while the mode is hers
        Activity again = openMode(app, screen, "辣妈>").get();
        android.widget.ImageView ring = again.findViewById(R.id.iv_quan_yellow);
        android.graphics.Rect around = new android.graphics.Rect();
        android.graphics.Rect icon = new android.graphics.Rect();
        assertTrue("the ring shows", ring.isShown() && ring.getDrawable() != null && ring.getGlobalVisibleRect(around));
        assertTrue("around the icon", again.findViewById(R.id.iv_quan).getGlobalVisibleRect(icon) && around.contains(icon) && !around.equals(icon));
    }

    /** Her home's photo slideshow stops while another screen covers the main screen, and plays again once it is in front. */
    @Test
    public void theMothersSlideshowPlaysOnlyWhileHerHomeIsInFront() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        becomeMother(app, screen, Calendar.getInstance().get(Calendar.YEAR) - 1);
        Fragment album = homePage(screen, "HomePageMotherAlbumFrag");
        StartApp.idleUntil(() -> ReflectionHelpers.getField(album, "photoSwitcher") != null);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop"));
        assertTrue("covered, the slideshow stops", slideshowSuspended(album));
        homePage(screen, "HomePageMotherAlbumFrag");
        assertTrue("in front again, the slideshow plays", !slideshowSuspended(album));
    }

    private static boolean slideshowSuspended(Fragment album) {
        return ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(album, "photoSwitcher"), "suspended");
    }

    /**
     * Signed in, her due date 20 days past, the start makes her a mother; her baby has no gender yet,
     * so the home asks it (请选择宝宝性别): she taps 女宝宝, and the setting is told (性别设置成功).
     */
    @Test
    public void motherPastHerDueDatePicksHerBabysGenderOnTheHome() throws Exception {
        StartApp.application();
        TimeLinePublishTest.signIn("13700137000");
        // pregnant, her start sets up her baby on the server (born on her due date); then that day is past
        StartApp.startFromLauncher();
        // and that start's threads have stored what they took back (her baby, the home's settings) before its process ends
        StartApp.idleUntil(() -> serversBaby("13700137000") != null && !TaskManager.getInstance().isRunning("post-multi-baby-info")
                && !TaskManager.getInstance().isRunning("getPhotoPopSetting"));
        StartApp.newProcess();
        Activity screen = StartApp.startFromLauncher(-20);
        StartApp.idleUntil(() -> genderDialog() != null);
        Dialog gender = genderDialog();
        assertNotNull("the home asks her baby's gender", gender);
        // her start has set up her baby on the server before she answers
        StartApp.idleUntil(() -> serversBaby("13700137000") != null);
        View asked = gender.getWindow().getDecorView();
        OnScreen.shown(asked, "请选择宝宝性别");
        OnScreen.shown(asked, "男宝宝");
        OnScreen.tap(asked, "女宝宝");
        idle();
        assertTrue("the dialog closes", !gender.isShowing());
        assertEquals("性别设置成功", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tvToast)).getText().toString());
    }

    private static Dialog genderDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof com.oblatia.pregnancy.ui.widget.BabyGenderDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * A pregnant user signed in with a new phone, whose start set up her baby on the server (born on
     * her due date), becomes a mother: her profile gives the server her baby's birthday, and the
     * record tab shows her baby's age.
     */
    @Test
    public void signedInUserBecomesMotherOfHerBaby() throws Exception {
        StartApp.application();
        TimeLinePublishTest.signIn("13600136000");
        Activity screen = StartApp.startFromLauncher();
        // the start sets up her baby on the server, and has taken its baby list back, before she changes her mode
        StartApp.idleUntil(() -> serversBaby("13600136000") != null && !TaskManager.getInstance().isRunning("post-multi-baby-info"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StartApp.idleUntil(() -> !TaskManager.getInstance().isRunning("request-multi-baby-sn"));
        assertNotNull("the start sets up her baby", serversBaby("13600136000"));
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        becomeMother(RuntimeEnvironment.getApplication(), screen, lastYear);
        StartApp.idleUntil(() -> (lastYear + "-05-10").equals(serversBaby("13600136000").getString("birthday")));
        assertEquals("the server's baby is born on her birthday", lastYear + "-05-10", serversBaby("13600136000").getString("birthday"));

        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        String age = BabyBronDayUtil.getInstance().formatAge(java.sql.Date.valueOf(LocalDate.of(lastYear, 5, 10)), BabyBronDayUtil.now());
        StartApp.idleUntil(() -> age.contentEquals(((TextView) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.baby_age_tv)).getText()));
        TextView shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.baby_age_tv);
        assertTrue("the record tab's header shows her baby's age", shown.isShown());
        assertEquals(age, shown.getText().toString());
    }

    /** The server's own baby of the user of the phone (data/baby.json as the server keeps it), or null. */
    private static JSONObject serversBaby(String phone) {
        for (Object user : StartApp.backend.<JSONObject>data("account").getJSONArray("users")) {
            int id = ((JSONObject) user).getJSONObject("user").getIntValue("id");
            for (Object baby : StartApp.backend.<JSONObject>data("baby").getJSONArray("babies")) {
                if (phone.equals(((JSONObject) user).getString("phone")) && ((JSONObject) baby).getIntValue("user_id") == id) {
                    return (JSONObject) baby;
                }
            }
        }
        return null;
    }

    /** The mother (not pregnant) picks "I am pregnant" and a due date on the picker that opens. */
    @Test
    public void motherBecomesPregnantAndHomeShowsPregnancy() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        becomeMother(app, screen, Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertNotNull("not pregnant: the home tab shows the mother's page", homePage(screen, "HomePageMotherFragment"));

        ActivityController<? extends Activity> pregnant = openMode(app, screen, "怀孕>");
        assertEquals("com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity", pregnant.get().getClass().getName());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the due date picker opens", picker != null && picker.isShowing());
        LocalDate due = LocalDate.now().plusDays(200);
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_first, due.getYear() + "年");
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_second, due.getMonthValue() + "月");
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_third, due.getDayOfMonth() + "日");
        picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        ModeController modes = ReflectionHelpers.getField(pregnant.get(), "modeController");
        waitClosed(pregnant.get());
        assertEquals("the pregnant role is stored", 1, modes.getAccountMode());
        Calendar stored = modes.getUserCalendar();
        assertEquals(due, LocalDate.of(stored.get(Calendar.YEAR), stored.get(Calendar.MONTH) + 1, stored.get(Calendar.DAY_OF_MONTH)));
        assertNotNull("the home tab shows the pregnancy page", homePage(screen, "HomePageHuaiYunFragment"));
    }

    /**
     * The pregnant user picks "preparing for pregnancy", the last period start (20 days ago), a period
     * of 6 days and a cycle of 30; they are stored and the home tab shows the cycle day's tip. The
     * period recorded today on the record screen (that the home's 记经期 card opens) is stored and shown.
     */
    @Test
    public void pregnantUserPreparesAndHomeShowsCycle() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> prepare = openMode(app, screen, "备孕>");
        assertEquals("com.oblatia.pregnancy.ui.my.mode.ModePreparePregnantActivity", prepare.get().getClass().getName());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the last period picker opens", picker != null && picker.isShowing());
        LocalDate start = LocalDate.now().minusDays(20);
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_first, start.getYear() + "年");
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_second, start.getMonthValue() + "月");
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_third, start.getDayOfMonth() + "日");
        picker.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        idle();
        Dialog cycle = ShadowDialog.getLatestDialog();
        assertTrue("the period and cycle picker follows", cycle != picker && cycle.isShowing());
        ((WheelView) cycle.findViewById(R.id.pop_wv_left)).setCurrentItem(4);
        ((WheelView) cycle.findViewById(R.id.pop_wv_right)).setCurrentItem(10);
        OnScreen.shown(cycle.getWindow().getDecorView(), "取消");
        OnScreen.tap(cycle.getWindow().getDecorView(), "确定");
        ModeController modes = ReflectionHelpers.getField(prepare.get(), "modeController");
        waitClosed(prepare.get());
        assertEquals("the preparing role is stored", 2, modes.getAccountMode());
        assertEquals("period length", 6, modes.getUserSetting());
        assertEquals("cycle length", 30, modes.getUserStatus());
        assertEquals(start, day(modes.getPeriodCalendar()));

        Fragment home = homePage(screen, "HomePageBeiYunFragment");
        assertNotNull("the home tab shows the preparing page", home);
        View header = ReflectionHelpers.getField(home, "headerView");
        TextView tip = header.findViewById(com.oblatia.pregnancy.home.R.id.tv_baby_tips);
        StartApp.idleUntil(() -> "距离下次经期还有10天".contentEquals(tip.getText()));
        assertEquals("cycle day 21 of 30", "距离下次经期还有10天", tip.getText().toString());

        // the home's 记经期 card (module 28) opens the record screen
        View beiYun = home.getView();
        StartApp.idleUntil(() -> OnScreen.find(beiYun, "记录经期") != null);
        OnScreen.tap(beiYun, "记录经期");
        Activity record = behind(app, screen).get();
        ViewGroup list = record.findViewById(R.id.recyclerView);
        // the records are loaded in the background: the screen takes a new one once they are shown
        StartApp.idleUntil(() -> list.getChildCount() > 1);
        // the list's head says what its columns are
        OnScreen.shown(list, "经期开始时间");
        record.findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        StartApp.idleUntil(() -> LocalDate.now().equals(day(modes.getPeriodCalendar())));
        assertEquals("today's period is stored", LocalDate.now(), day(modes.getPeriodCalendar()));
        // the new row is added to the list on the main thread: it is read once it is there
        StartApp.idleUntil(() -> LocalDate.now().toString().equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_date)).getText().toString()));
        assertEquals("the list shows it first", LocalDate.now().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_date)).getText().toString());
        record.finish();
        home = homePage(screen, "HomePageBeiYunFragment");
        header = ReflectionHelpers.getField(home, "headerView");
        TextView followed = header.findViewById(com.oblatia.pregnancy.home.R.id.tv_baby_tips);
        StartApp.idleUntil(() -> "经期第1天，注意休息".contentEquals(followed.getText()));
        assertEquals("the home tip follows the recorded period", "经期第1天，注意休息", followed.getText().toString());
    }

    /**
     * Signed in on a new process, she finds on the period record screen (记经期 on the tools page) the periods that the server
     * keeps for her; the period she adds there (today) is kept by the server once she leaves the screen.
     */
    @Test
    public void signedInHerPeriodsComeBackAndOneAddedIsKept() throws Exception {
        StartApp.application();
        TimeLinePublishTest.signIn("13800138000");
        Activity screen = StartApp.startFromLauncher();
        // 记经期 tapped on the tools page, in the group of 备孕
        com.oblatia.pregnancy.tools.ToolsTestEnv.tapOnTheToolsPage(screen, 1, "记经期");
        ActivityController<? extends Activity> record = behind(RuntimeEnvironment.getApplication(), screen);
        ViewGroup list = record.get().findViewById(R.id.recyclerView);
        StartApp.idleUntil(() -> dates(list).containsAll(Arrays.asList("2026-08-13", "2026-07-16")));
        assertTrue("her periods kept on the server: " + dates(list), dates(list).containsAll(Arrays.asList("2026-08-13", "2026-07-16")));

        record.get().findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        StartApp.idleUntil(() -> dates(list).contains(LocalDate.now().toString()));
        record.pause().stop().destroy();
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        StartApp.idleUntil(() -> serversPeriods().contains(today));
        assertTrue("the server keeps the period she added: " + serversPeriods(),
                serversPeriods().containsAll(Arrays.asList("20260716", "20260813", today)));
    }

    /** The dates shown on the period record screen's rows. */
    private static java.util.List<String> dates(ViewGroup list) {
        java.util.List<String> dates = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.tv_date);
            if (date != null) {
                dates.add(date.getText().toString());
            }
        }
        return dates;
    }

    /** The starts of the periods that the server keeps for the server's mother (禾苗, 77). */
    private static java.util.List<String> serversPeriods() {
        java.util.List<String> dates = new java.util.ArrayList<>();
        for (Object period : StartApp.backend.<JSONObject>data("records").getJSONObject("users")
                .getJSONObject("77").getJSONArray("periods")) {
            dates.add(((JSONObject) period).getString("str_date"));
        }
        return dates;
    }

    /** 备孕: after 取消 on the last period picker, her tap on 末次月经 opens it again; its period row shows its word. */
    @Test
    public void preparingUserReopensTheLastPeriodPicker() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Activity prepare = openMode(RuntimeEnvironment.getApplication(), screen, "备孕>").get();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the last period picker opens", picker != null && picker.isShowing());
        OnScreen.tap(picker.getWindow().getDecorView(), "取消");
        idle();
        assertTrue("cancelled", !picker.isShowing());
        OnScreen.shown(prepare.getWindow().getDecorView(), "经期和周期");
        OnScreen.tap(prepare.getWindow().getDecorView(), "末次月经");
        idle();
        assertTrue("the picker opens again", ShadowDialog.getLatestDialog().isShowing());
    }

    /** On the me tab the user picks "I am a mother", a birthday (May 10 of the given year) and a girl. */
    private static ActivityController<? extends Activity> becomeMother(Application app, Activity screen, int year) throws Exception {
        ActivityController<? extends Activity> mother = openMode(app, screen, "辣妈>");
        assertEquals("com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity", mother.get().getClass().getName());
        Dialog birth = ShadowDialog.getLatestDialog();
        assertNotNull("the birthday picker opens", birth);
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(year - 2000);
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_second)).setCurrentItem(4);
        ((WheelView) birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_third)).setCurrentItem(9);
        birth.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        idle();
        Dialog gender = ShadowDialog.getLatestDialog();
        assertTrue("the gender picker follows", gender != birth && gender.isShowing());
        ((WheelView) gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(1);
        gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_ok).performClick();
        waitClosed(mother.get());
        return mother;
    }

    /** Taps the item of the me tab's mode switcher that shows the word. */
    private static ActivityController<? extends Activity> openMode(Application app, Activity screen, String word) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        OnScreen.tap(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())
                .getView().findViewById(R.id.modeChangeAnim), word);
        return behind(app, screen);
    }

    /** The main screen goes behind the screen it started. */
    private static ActivityController<? extends Activity> behind(Application app, Activity screen) throws Exception {
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop"));
        return follow(app);
    }

    private static void waitClosed(Activity mode) throws InterruptedException {
        idle();
        StartApp.idleUntil(mode::isFinishing);
        assertTrue("the mode screen closes once the mode is saved", mode.isFinishing());
    }

    /** The closed screen brings the main screen back to the front; the home tab is opened. */
    private static Fragment homePage(Activity screen, String name) throws InterruptedException {
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        ((TabHost) screen.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        StartApp.idleUntil(() -> find(((FragmentActivity) screen).getSupportFragmentManager(), name) != null);
        return find(((FragmentActivity) screen).getSupportFragmentManager(), name);
    }

    private static boolean wholeOnScreen(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** The header of the home's day of the baby's life (her birthday day 1), shown on the pager of days, or null. */
    private static View header(Fragment home, int babyDay) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag && page.getView() != null
                    && page.getArguments().getInt("baby_day") == babyDay) {
                return page.getView();
            }
        }
        return null;
    }

    /** The row of the 育儿 home's months for the age of a baby born on 10 May of the year, days from today. */
    private static JSONObject month(int year, int days) {
        JSONObject month = null;
        for (Object row : StartApp.backend.<JSONObject>data("home").getJSONObject("modes").getJSONObject("3").getJSONArray("months")) {
            month = ((JSONObject) row).getIntValue("month") == ChronoUnit.MONTHS.between(LocalDate.of(year, 5, 10), LocalDate.now().plusDays(days)) ? (JSONObject) row : month;
        }
        return month;
    }

    /** The header shows the month's words for her girl and the girl's height and weight ranges. */
    private static void showsMonth(View header, JSONObject month) {
        assertEquals("女宝宝" + month.getString("parenting_word"), ((TextView) header.findViewById(R.id.tv_baby_tips)).getText().toString());
        assertEquals("身高", ((TextView) header.findViewById(R.id.tv_lbl_baby_height)).getText().toString());
        assertEquals(month.getJSONObject("parenting_baby_data").getString("girl_height") + "cm", ((TextView) header.findViewById(R.id.tv_baby_height)).getText().toString());
        assertEquals("体重", ((TextView) header.findViewById(R.id.tv_lbl_baby_weight)).getText().toString());
        assertEquals(month.getJSONObject("parenting_baby_data").getString("girl_weight") + "kg", ((TextView) header.findViewById(R.id.tv_baby_weight)).getText().toString());
    }

    /** The day strip's word of the day at position, laid out on the strip, or null. */
    private static TextView dayTab(View strip, int position) {
        for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++) {
            View item = ((ViewGroup) strip).getChildAt(i);
            if (Integer.valueOf(position).equals(item.getTag(R.id.tag_position)) && item.getWidth() > 0) {
                return item.findViewById(R.id.tv_tab);
            }
        }
        return null;
    }

    /** Whether the window, drawn on its light ground, shows dark ink (a word) where the view lies, not only the page. */
    private static boolean inkOnScreen(View view) {
        View root = view.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        drawn.eraseColor(android.graphics.Color.WHITE);
        root.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int x = Math.max(at[0], 0); x < Math.min(at[0] + view.getWidth(), root.getWidth()); x++) {
            for (int y = Math.max(at[1], 0); y < Math.min(at[1] + view.getHeight(), root.getHeight()); y++) {
                int pixel = drawn.getPixel(x, y);
                if (android.graphics.Color.red(pixel) < 0x90 && android.graphics.Color.green(pixel) < 0x90 && android.graphics.Color.blue(pixel) < 0x90) {
                    return true;
                }
            }
        }
        return false;
    }

    private static LocalDate day(Calendar day) {
        return LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static void turn(Dialog picker, int wheel, String item) {
        WheelView view = picker.findViewById(wheel);
        int index = Arrays.asList(view.getAdapter()).indexOf(item);
        assertTrue(item + " is on the wheel", index >= 0);
        view.setCurrentItem(index);
        idle();
    }

    private static Fragment find(FragmentManager manager, String name) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getClass().getSimpleName().equals(name) && fragment.isAdded()) {
                return fragment;
            }
            Fragment inner = fragment == null ? null : find(fragment.getChildFragmentManager(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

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
