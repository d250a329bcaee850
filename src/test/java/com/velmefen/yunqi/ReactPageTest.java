package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.webview.WebViewFragment;

import java.time.Duration;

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

/**
 * A React page (route /reactnative) can't run here (no JavaScript): it opens its web version, the
 * page the route names, titled as the route says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class ReactPageTest {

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

    @Test
    public void aReactRouteOpensItsWebPage() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        String page = StartApp.backend.base() + "/h5/vote.html?id=3";
        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "reactnative",
                "{\"moduleName\":\"Vote\",\"url\":\"" + page + "\",\"title\":\"站站队\"}"));
        Activity react = next(app);
        assertEquals("com.quavolix.android.react.ui.ReactActivity", react.getClass().getName());

        Activity web = next(app);
        assertEquals("com.oblatia.framework.ui.webview.WebViewActivity", web.getClass().getName());
        assertEquals(page, web.getIntent().getStringExtra(WebViewFragment.URL));
        assertEquals("站站队", web.getIntent().getStringExtra(WebViewFragment.TITLE));
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }
}
