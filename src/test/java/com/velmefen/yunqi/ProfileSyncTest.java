package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * A pregnant user who is signed in sets her due date and period length (as the mode screen stores
 * them) and then her city: the profile sync that follows sends her period length and due date, which
 * the server keeps as her profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ProfileSyncTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** The sign-in stays in AccountHelper's static preferences, which a new process would not have. */
    @AfterClass
    public static void stopServer() throws Exception {
        Field helper = AccountHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        StartApp.stopServer();
    }

    @Test
    public void herProfileSyncSendsHerPeriodLengthAndDueDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View header = ((ListView) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView)).getChildAt(0);
        header.findViewById(R.id.btnLogin).performClick();
        Activity login = MyProfileTest.follow(app).get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        // the sign-in has stored her account when it closes the sign-in screen
        StartApp.idleUntil(login::isFinishing);

        // what the mode screen stores for her (ModeController): the due date, 140 days on, and the period length
        QuickIdentifyActivity identify = new QuickIdentifyActivity();
        PregnancyApp.inject(identify);
        ModeController mode = ReflectionHelpers.getField(identify, "modeController");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 140);
        mode.setUserCalendar(due);
        mode.setUserSetting(6);

        header.findViewById(R.id.userInfoLayout).performClick();
        Activity profile = MyProfileTest.follow(app).get();
        profile.findViewById(R.id.my_city_layout).performClick();
        ListView cities = MyProfileTest.follow(app).get().findViewById(R.id.listview);
        StartApp.idleUntil(() -> cities.getCount() > 1);
        cities.performItemClick(null, 1, 1); // 北京
        JSONObject her = StartApp.backend.<JSONObject>data("account").getJSONArray("users").getJSONObject(0).getJSONObject("user");
        String dueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(due.getTime());
        StartApp.idleUntil(() -> "北京".equals(her.getString("location"))
                && her.getIntValue("duration_of_menstruation") == 6 && dueDate.equals(her.getString("duedate")));
        assertEquals(her.toString(), "北京", her.getString("location"));
        assertEquals(her.toString(), 6, her.getIntValue("duration_of_menstruation"));
        assertEquals(her.toString(), dueDate, her.getString("duedate"));
    }
}
