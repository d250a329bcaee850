package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The "me" tab's not-signed-in header opens the login screen; a phone sign-in there is sent to the
 * server, which has no account (404): the screen stays, tells the user, and no one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SignInTest {

    private static final List<String> logins = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
        // The same 404 answer for the login path, noting each request that reaches it.
        StartApp.server.createContext("/v2/logins", exchange -> {
            logins.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void phoneSignInThatTheServerRefusesLeavesTheUserSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        View meTab = tabHost.getTabWidget().getChildTabViewAt(4);
        assertEquals("未登录", ((TextView) meTab.findViewById(R.id.tab_widget_text)).getText().toString());
        meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        ListView list = page.findViewById(R.id.listView);
        View header = list.getChildAt(0);
        assertTrue("the list shows its header", header != null && header.isShown());
        View loginButton = header.findViewById(R.id.btnLogin);
        assertTrue("the not-signed-in header shows its login button", loginButton.isShown());
        shadowOf(app).clearNextStartedActivities();
        loginButton.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the header starts the login screen", started);
        Activity login = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_btn_finish).performClick();
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(1, logins.size());
        assertTrue(logins.get(0), logins.get(0).startsWith("POST /v2/logins"));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("the failure is shown", toast);
        assertEquals("网络异常，请稍后再试", ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString());
        assertFalse("the login screen stays", login.isFinishing());
        assertFalse("its progress dialog is gone", PhoneProgressDialog.isShowing());
        assertFalse("the user is not signed in", UserController.getInstance().isLogin(app));
    }
}
