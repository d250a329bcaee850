package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The 备孕 tools 生男生女 (the Qing chart) and 孕期计算器 (the due date), each tapped on the tools page
 * and used once: her age and month, her last period and cycle, and the answer shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class BoyOrGirlAndDueDateTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /** 28岁 and 4月: the chart says a girl (row 28, fourth month). */
    @Test
    public void herAgeAndMonthGiveTheChartsAnswer() throws Exception {
        ToolsTestEnv.tapOnTheToolsPage(StartApp.startFromLauncher(), 1, "生男生女");
        Activity chart = follow(QingGongBiaoActivity.class);
        OnScreen.tap(chart.getWindow().getDecorView(), "妈妈年龄");
        turnWheelTo("妈妈年龄", "28岁");
        OnScreen.tap(chart.getWindow().getDecorView(), "受孕月份");
        turnWheelTo("受孕月份", "4月");
        assertEquals("28岁", ((TextView) chart.findViewById(R.id.the_pregancy_age)).getText().toString());
        assertEquals("4月", ((TextView) chart.findViewById(R.id.the_pregancy_date)).getText().toString());
        OnScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "测算结果：女孩");
    }

    /** A last period 40 days ago and a 30-day cycle: due 282 days after that period. */
    @Test
    public void herLastPeriodAndCycleGiveTheDueDate() throws Exception {
        ToolsTestEnv.tapOnTheToolsPage(StartApp.startFromLauncher(), 1, "孕期计算器");
        Activity calculator = follow(PregancyCalculatorActivity.class);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, -40);
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_YEAR, 9);
        OnScreen.tap(calculator.getWindow().getDecorView(), "末次月经");
        // first a last period 9 days ahead: refused with a message that says why, and the picker opens again
        for (Calendar day : new Calendar[]{ahead, last}) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog date = ShadowDialog.getLatestDialog();
            ((WheelView) date.findViewById(R.id.pop_wv_day)).setCurrentItem(day.get(Calendar.YEAR) - 1900);
            ((WheelView) date.findViewById(R.id.pop_wv_hour)).setCurrentItem(day.get(Calendar.MONTH));
            ((WheelView) date.findViewById(R.id.pop_wv_minute)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
            OnScreen.tap(date.getWindow().getDecorView(), "确定");
            shadowOf(Looper.getMainLooper()).idle();
            if (day == ahead) {
                assertEquals("the toast for a last period ahead", "末次月经不能晚于今天，请重新选择",
                        ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
            }
        }
        OnScreen.tap(calculator.getWindow().getDecorView(), "月经周期");
        turnWheelTo("周期长度", "30天");
        assertEquals(String.format("%tF", last), ((TextView) calculator.findViewById(R.id.the_pregancy_data)).getText().toString());
        Calendar due = (Calendar) last.clone();
        due.add(Calendar.DAY_OF_YEAR, 282);
        OnScreen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预产期：" + due.get(Calendar.YEAR) + "年"
                + (due.get(Calendar.MONTH) + 1) + "月" + due.get(Calendar.DAY_OF_MONTH) + "日");
    }

    /** Turns the one wheel of the wheel dialog shown, titled so, to the option that says this, and confirms. */
    private static void turnWheelTo(String title, String option) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheel = ShadowDialog.getLatestDialog();
        OnScreen.shown(wheel.getWindow().getDecorView(), title);
        WheelView first = wheel.findViewById(R.id.wheel_dialog_first);
        for (int i = 0; ; i++) {
            if (option.equals(first.getAdapter()[i])) {
                first.setCurrentItem(i);
                break;
            }
        }
        OnScreen.tap(wheel.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity follow(Class<? extends Activity> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
