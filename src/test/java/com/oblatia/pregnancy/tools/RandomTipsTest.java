package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsFragment;
import com.tencent.smtt.sdk.WebView;
import com.velmefen.yunqi.StartApp;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Pattern;

/**
 * A tip suggested on the home page, opened as the home's suggestion list opens it (through the
 * tools' side of the home protocol): its page loads the tip's address, and the page beside it one
 * of her mode's tips that the server picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class RandomTipsTest {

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
    public void suggestedTipPageLoadsTheTip() throws Exception {
        Activity main = StartApp.startFromLauncher();
        String tip = "https://tips.example/tips?tips_id=5";
        ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).goHomeRandomTipsActivity(main, tip, "v1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeRandomTipsActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HomeRandomTipsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = firstShown(screen.getWindow().getDecorView());
        assertNotNull("the tip's page is shown", page);
        assertTrue("loads " + page.getUrl(), page.getUrl().startsWith(tip + "&foreground=true"));

        // the page beside it, to swipe to, is a tip of her mode (pregnant) that the server picks
        StartApp.idleUntil(() -> next(screen).url != null);
        String next = next(screen).url;
        assertTrue("the next page shows " + next, next != null && next.matches(
                Pattern.quote(System.getProperty("oblatia.http.base") + "/tools_tip?id=") + "3[1-4]&foreground=false"));
    }

    /** The fragment of the page after the first. */
    private static HomeRandomTipsFragment next(Activity screen) {
        for (Fragment each : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (each instanceof HomeRandomTipsFragment && (Integer) ReflectionHelpers.getField(each, "position") == 1) {
                return (HomeRandomTipsFragment) each;
            }
        }
        throw new AssertionError("no next page");
    }

    private static WebView firstShown(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = firstShown(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
