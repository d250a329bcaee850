package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.velmefen.yunqi.MusicAlbumTest;
import com.velmefen.yunqi.OnScreen;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import dagger.Lazy;

/**
 * Baby vaccines from the server's schedule, listed by age; one vaccine is marked done on the list
 * (its date picked on the wheel titled 接种时间), another on its detail screen, and the list opened anew, sending
 * the marks and loading the schedule again, shows both as done as the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class VaccineTest {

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
    public void vaccinesMarkedDoneStayDone() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        // the baby was born 100 days ago (mother mode), as the identity screen's controller stores it
        QuickIdentifyActivity identify = new QuickIdentifyActivity();
        PregnancyApp.inject(identify);
        ModeController mode = (ModeController) field(QuickIdentifyActivity.class, "modeController").get(identify);
        // the start names her pregnancy's own baby (born on the due date) in the background: she
        // becomes a mother after it, else it would give the baby that date after hers
        StartApp.idleUntil(() -> "宝宝".equals(mode.getBabyMultiManager().getAccountBaby().getBabyNickName()));
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_YEAR, -100);
        mode.setBabyCalendar(born);
        mode.setRoleMode(3);

        // the user's dates, which the list's marks are stored with
        VaccineActivity holder = new VaccineActivity();
        PregnancyToolApp.inject(holder);
        VaccineController controller = (VaccineController) field(VaccineActivity.class, "controller").get(holder);
        VaccineUserDOManager users = lazy(controller, "vaccineUserDOManager");

        ActivityController<VaccineActivity> first = openVaccines(app);
        ListView list = listOf(first.get());
        assertEquals("卡介苗", ((VaccineDO) list.getItemAtPosition(0)).getName());
        assertEquals(1, ((VaccineDO) list.getItemAtPosition(2)).getMonth());
        // each month's head shows once, over its first vaccine
        java.util.List<String> heads = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView head = list.getChildAt(i).findViewById(R.id.monthDesc);
            if (head.isShown()) {
                heads.add(head.getText().toString());
            }
        }
        assertEquals("[出生当天, 1月龄]", heads.toString());
        // the footer below the vaccines is none of them: a tap on it opens nothing
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertNull("the footer opens no vaccine", shadowOf(app).getNextStartedActivity());
        // the hepatitis B doses are numbered in turn: 第1针 at birth, 第2针 at a month
        OnScreen.shown(list.getChildAt(1), "乙肝疫苗");
        assertEquals("the hepatitis B dose at birth", "第1针", ((TextView) list.getChildAt(1).findViewById(R.id.order)).getText().toString());
        assertEquals("the hepatitis B dose at a month", "第2针", ((TextView) list.getChildAt(2).findViewById(R.id.order)).getText().toString());
        // on the list: the first vaccine's box, its date confirmed on the wheel
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        confirmWheel();
        assertEquals(R.drawable.home_ic_chioce_down, imageOf(list.getChildAt(0)));
        // on the detail screen of the second one
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VaccineDetailAcitivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VaccineDetailAcitivity> detail = Robolectric.buildActivity(VaccineDetailAcitivity.class, intent).setup();
        // a mother's vaccine page has the row of its time, with its word
        StartApp.idleUntil(() -> OnScreen.find(detail.get().getWindow().getDecorView(), "接种时间") != null);
        OnScreen.shown(detail.get().getWindow().getDecorView(), "接种时间");
        // the date she has not set reads on its row
        assertTrue(((TextView) detail.get().findViewById(R.id.vaccine_time)).getText().toString().startsWith("预计"));
        MusicAlbumTest.readOnWhatIsBehind(detail.get(), R.id.vaccine_time);
        detail.get().findViewById(R.id.mark).performClick();
        confirmWheel();
        detail.pause().stop().destroy();
        idle(500);
        first.pause().stop().destroy();
        // the marks are stored by a background task, and sent when the screen is opened anew once both are
        long until = System.currentTimeMillis() + 60000;
        while (!StartApp.holds(() -> users.getAllVaccines(controller.getUserId()).stream().filter(VaccineUserDO::getIs_mark).count() == 2)
                && System.currentTimeMillis() < until) {
            idle(50);
        }

        ListView again = listOf(openVaccines(app).get());
        assertTrue("marked on the list", ((VaccineDO) again.getItemAtPosition(0)).getIs_mark());
        assertTrue("marked on its detail", ((VaccineDO) again.getItemAtPosition(1)).getIs_mark());
        assertEquals(false, ((VaccineDO) again.getItemAtPosition(2)).getIs_mark());
        assertEquals(R.drawable.home_ic_chioce_down, imageOf(again.getChildAt(0)));
        assertEquals(R.drawable.home_ic_chioce_down, imageOf(again.getChildAt(1)));
        assertEquals(R.drawable.home_ic_chioce_up, imageOf(again.getChildAt(2)));
    }

    private static ActivityController<VaccineActivity> openVaccines(Application app) throws Exception {
        assertTrue(QuavolixDilutions.getInstance().handleUri("oblatia:///tools/vaccinum"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VaccineActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VaccineActivity> screen = Robolectric.buildActivity(VaccineActivity.class, intent).setup();
        ListView list = listOf(screen.get());
        long until = System.currentTimeMillis() + 60000;
        while (list.getAdapter().getCount() < 4 && System.currentTimeMillis() < until) {
            idle(50);
        }
        assertEquals("three vaccines and the footer", 4, list.getAdapter().getCount());
        list.measure(720, 1200);
        list.layout(0, 0, 720, 1200);
        return screen;
    }

    private static ListView listOf(VaccineActivity screen) {
        return ((PullToRefreshAndLoadingView) screen.findViewById(R.id.pullToFreshAndLoadingView)).getPullToRefreshListView().getRefreshableView();
    }

    private static void confirmWheel() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // the newest date wheel shown (another screen's notice may have popped up after it)
        Dialog wheel = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.wheel_dialog_ok) != null) {
                wheel = shown;
            }
        }
        assertNotNull("the date wheel shows", wheel);
        OnScreen.shown(wheel.getWindow().getDecorView(), "接种时间");
        wheel.findViewById(R.id.wheel_dialog_ok).performClick();
        idle(500);
    }

    private static int imageOf(android.view.View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.checkBox)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }

    @SuppressWarnings("unchecked")
    private static <T> T lazy(VaccineController controller, String name) throws Exception {
        return ((Lazy<T>) field(VaccineController.class, name).get(controller)).get();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
