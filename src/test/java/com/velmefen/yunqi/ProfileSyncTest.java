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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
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
 * the server keeps as her profile. A pregnant user who signs in with a phone the server does not know
 * keeps the due date she gave at the first start: the sync after the sign-in carries her token, the
 * server keeps her due date, and the me tab still shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ProfileSyncTest {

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
    public void herProfileSyncSendsHerPeriodLengthAndDueDate() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        View header = meTabHeader(screen);
        Activity login = signIn(app, header, "13800138000");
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
        JSONObject her = user("13800138000");
        String dueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(due.getTime());
        StartApp.idleUntil(() -> "北京".equals(her.getString("location"))
                && her.getIntValue("duration_of_menstruation") == 6 && dueDate.equals(her.getString("duedate")));
        assertEquals(her.toString(), "北京", her.getString("location"));
        assertEquals(her.toString(), 6, her.getIntValue("duration_of_menstruation"));
        assertEquals(her.toString(), dueDate, her.getString("duedate"));
    }

    @Test
    public void aNewPhonesSignInKeepsHerDueDateOnTheServerAndTheMeTab() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        View header = meTabHeader(screen);
        TextView pregnancy = header.findViewById(R.id.tvPregnancyDes);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 140); // what the first start stored (StartApp)
        String dueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(due.getTime());
        assertEquals("设置预产期\n" + dueDate, pregnancy.getText().toString());

        Activity login = signIn(app, header, "13645670088");
        StartApp.idleUntil(() -> login.isFinishing() && header.findViewById(R.id.btnLogin).getVisibility() == View.GONE
                && dueDate.equals(user("13645670088").getString("duedate")));
        assertEquals("the server keeps her due date", dueDate, user("13645670088").getString("duedate"));
        assertEquals("she is signed in", View.GONE, header.findViewById(R.id.btnLogin).getVisibility());
        assertEquals("the me tab still shows it", "设置预产期\n" + dueDate, pregnancy.getText().toString());
    }

    /** The me tab's list header, the me tab opened. */
    private static View meTabHeader(Activity screen) {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView)).getChildAt(0);
    }

    /** Signs in from the header's login button with the phone (any password); the login screen. */
    private static Activity signIn(Application app, View header, String phone) throws Exception {
        header.findViewById(R.id.btnLogin).performClick();
        Activity login = MyProfileTest.follow(app).get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        return login;
    }

    /** The server's user of the phone (null until the phone signs in). */
    private static JSONObject user(String phone) {
        for (Object entry : StartApp.backend.<JSONObject>data("account").getJSONArray("users")) {
            if (phone.equals(((JSONObject) entry).getString("phone"))) {
                return ((JSONObject) entry).getJSONObject("user");
            }
        }
        return null;
    }
}
