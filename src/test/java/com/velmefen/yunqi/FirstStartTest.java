package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.home.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.OldUsrNewFeatureGuideActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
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

/**
 * A new user's first start, through the screens' own views: the guide (its picture, its privacy
 * dialog with its tip, its start button), the identity screen (pregnant, a due date from its picker), then the main screen,
 * whose home tab shows the pregnancy page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class FirstStartTest {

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
    public void newUserGoesThroughGuideAndIdentityToPregnancyHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = identityScreen(app);
        OnScreen.tap(screen.getWindow().getDecorView(), "怀孕");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ThreeWheelDialog picker = (ThreeWheelDialog) ShadowDialog.getLatestDialog();
        assertTrue("the due date picker shows", picker.isShowing());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 140);
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_first, due.get(Calendar.YEAR));
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_second, due.get(Calendar.MONTH) + 1);
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_third, due.get(Calendar.DAY_OF_MONTH));
        picker.getOkTextView().performClick();
        screen = follow(app, screen);
        assertEquals("com.oblatia.pregnancy.ui.main.MainActivity", screen.getClass().getName());
        assertTrue("the home tab shows the pregnancy page",
                showsPregnancyPage(((FragmentActivity) screen).getSupportFragmentManager()));
    }

    /** 辣妈, her baby born today, a girl: the 育儿 home's header of today shows her birthday's words and her girl's height and weight; swiped to the next day, that day's words. */
    @Test
    public void newMotherGoesThroughIdentityToHerBabysHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = identityScreen(app);
        OnScreen.tap(screen.getWindow().getDecorView(), "辣妈");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate born = LocalDate.now();
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_first, born.getYear());
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_second, born.getMonthValue());
        turn(picker, com.oblatia.framework.ui.R.id.wheel_dialog_third, born.getDayOfMonth());
        OnScreen.tap(picker.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog gender = ShadowDialog.getLatestDialog();
        ((WheelView) gender.findViewById(com.oblatia.framework.ui.R.id.wheel_dialog_first)).setCurrentItem(1);
        OnScreen.tap(gender.getWindow().getDecorView(), "确定");
        FragmentManager main = ((FragmentActivity) follow(app, screen)).getSupportFragmentManager();
        JSONObject month = null;
        for (Object row : StartApp.backend.<JSONObject>data("home").getJSONObject("modes").getJSONObject("3").getJSONArray("months")) {
            month = ((JSONObject) row).getIntValue("month") == 0 ? (JSONObject) row : month;
        }
        String height = month.getJSONObject("parenting_baby_data").getString("girl_height") + "cm";
        int today = (int) ChronoUnit.DAYS.between(born, LocalDate.now()) + 1;
        StartApp.idleUntil(() -> OnScreen.find(header(main, today), height) != null);
        OnScreen.shown(header(main, today), "女宝宝" + StartApp.backend.<JSONObject>data("home").getJSONObject("modes").getJSONObject("3")
                .getJSONObject("days").getJSONObject("1").getString("parenting_word"));
        OnScreen.shown(header(main, today), height);
        OnScreen.shown(header(main, today), month.getJSONObject("parenting_baby_data").getString("girl_weight") + "kg");
        // her day strip counts her first month as the first commit does (getYearMonthDayDiff): her birthday is her 1天, the day after her 2天
        View strip = header(main, today).getRootView().findViewById(R.id.crv_tab);
        StartApp.idleUntil(() -> dayTab(strip, today) != null);
        assertEquals(today + "天", dayTab(strip, today - 1).getText().toString());
        assertEquals((today + 1) + "天", dayTab(strip, today).getText().toString());
        // a swipe of the header to the left: the next day, with the words of her month that the server answers for it
        String words = "女宝宝" + month.getString("parenting_word");
        ViewPager days = (ViewPager) header(main, today).getParent();
        StartApp.idleUntil(() -> {
            if (days.getCurrentItem() == today - 1) {
                swipeLeft(days);
            }
            return OnScreen.find(header(main, today + 1), words) != null;
        });
        OnScreen.shown(header(main, today + 1), words);
    }

    /** The new feature guide of a user who has used the app before: a swipe to the left on its page ends it and opens the main screen once. */
    @Test
    public void swipeOnTheNewFeatureGuideOpensTheMainScreenOnce() throws Exception {
        Application app = StartApp.startFromLauncher().getApplication();
        Activity guide = Robolectric.buildActivity(OldUsrNewFeatureGuideActivity.class).setup().get();
        swipeLeft(guide.findViewById(R.id.main_scrolllayout));
        shadowOf(Looper.getMainLooper()).idle();
        int mains = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals("the main screen is opened once", 1, mains);
    }

    /** A finger drawn across the view from right to left. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20,
                    step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + view.getWidth() * (0.9f - 0.08f * step), at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** The strip's laid-out tab of the day at the position (her birthday 0), or null. */
    private static TextView dayTab(View strip, int position) {
        for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++) {
            View item = ((ViewGroup) strip).getChildAt(i);
            if (Integer.valueOf(position).equals(item.getTag(R.id.tag_position)) && item.getWidth() > 0) {
                return item.findViewById(R.id.tv_tab);
            }
        }
        return null;
    }

    /** The header of the 育儿 home's day of the baby's life (her birthday day 1), or null. */
    private static View header(FragmentManager manager, int babyDay) {
        for (Fragment fragment : manager.getFragments()) {
            View found = fragment == null ? null : fragment instanceof HomePageMotherHeaderFrag && fragment.getView() != null
                    && fragment.getArguments().getInt("baby_day") == babyDay ? fragment.getView() : header(fragment.getChildFragmentManager(), babyDay);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the launcher of a first start: the guide (its privacy dialog, its start button 立即体验), then the identity screen. */
    private static Activity identityScreen(Application app) throws Exception {
        // her screens, whose windows go with the process (StartApp.newProcess), as a later start's do
        app.registerActivityLifecycleCallbacks(StartApp.SCREENS);
        Activity screen = follow(app, start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertEquals("com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity", screen.getClass().getName());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue("the privacy dialog shows", policy != null && policy.isShowing());
        OnScreen.shown(policy.getWindow().getDecorView(), "点击“同意”即表示您已阅读并同意以上协议");
        // the guide's first page shows its picture
        ImageView picture = screen.findViewById(R.id.big_pic);
        StartApp.idleUntil(() -> picture.getDrawable() != null && picture.isShown() && picture.getHeight() > 0);
        assertTrue("the guide's picture shows", picture.getDrawable() != null && picture.getHeight() > 0);
        policy.findViewById(R.id.txtOk).performClick();
        OnScreen.tap(screen.getWindow().getDecorView(), "立即体验");
        screen = follow(app, screen);
        assertEquals("com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity", screen.getClass().getName());
        // her three states, each its circle with its word
        for (String state : new String[]{"备孕", "怀孕", "辣妈"}) {
            OnScreen.shown(screen.getWindow().getDecorView(), state);
        }
        return screen;
    }

    /** Turns the wheel to the item that reads as the number (its text may carry a unit). */
    private static void turn(Dialog picker, int wheelId, int value) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        String[] items = wheel.getAdapter();
        for (int i = 0; i < items.length; i++) {
            if (Integer.parseInt(items[i].replaceAll("\\D.*$", "")) == value) {
                wheel.setCurrentItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + value + " on the wheel");
    }

    private static boolean showsPregnancyPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isVisible()
                    && (fragment instanceof HomePageHuaiYunFragment || showsPregnancyPage(fragment.getChildFragmentManager()))) {
                return true;
            }
        }
        return false;
    }

    /** Starts each activity that the program starts, until none is started for ten seconds. */
    private static Activity follow(Application app, Activity screen) throws Exception {
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            screen = start(next);
        }
        return screen;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on Android, an activity that finishes in onCreate is not started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }
}
