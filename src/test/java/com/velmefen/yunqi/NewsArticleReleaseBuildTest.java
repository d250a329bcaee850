package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.oblatia.dilutions.QuavolixDilutions;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * In a release build (not debuggable), an article opened by its route (/news/text with the news id
 * and the page address) keeps its web content closed to remote debugging. Its own class, as the
 * WebView shadow that hears the program's choice is set for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class,
        NewsArticleReleaseBuildTest.RemoteDebugging.class})
public class NewsArticleReleaseBuildTest {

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
    public void anArticleOpenedInAReleaseBuildIsNotOpenToRemoteDebugging() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        screen.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        RemoteDebugging.enabled = null;
        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "news/text",
                "{\"newsId\":102,\"url\":\"" + StartApp.backend.base() + "/news_h5?news_id=102\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertEquals("com.quavolix.news.ui.NewsDetailH5Activity", article.getClass().getName());
        assertEquals("the article's web content is not open to a debugger", Boolean.FALSE, RemoteDebugging.enabled);
    }

    /** Keeps what the program last asked of WebView.setWebContentsDebuggingEnabled (Robolectric's does nothing). */
    @Implements(android.webkit.WebView.class)
    public static class RemoteDebugging extends ShadowWebView {
        static volatile Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }
}
