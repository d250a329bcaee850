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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * A web page that may be shared (its address asks for the share button) shows 分享 in its title
 * bar, and the button opens the share panel with its targets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class WebShareTest {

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
    public void theShareButtonOfAWebPageOpensTheSharePanel() throws Exception {
        StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        String url = StartApp.backend.base() + "/activity/index.html?imy_share=1";
        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia", "web", "{\"url\":\"" + url + "\"}"));
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the web page opens", intent);
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        TextView share = page.findViewById(R.id.web_tv_right);
        assertTrue("the title bar shows the share button", share.isShown());
        assertEquals("分享", share.getText().toString());

        share.performClick();
        idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the share panel shows", panel != null && panel.isShowing());
        LinearLayout targets = panel.findViewById(R.id.ll_top_share);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < targets.getChildCount(); i++) {
            View target = targets.getChildAt(i);
            titles.append(((TextView) target.findViewById(R.id.tvShare)).getText()).append(' ');
        }
        assertEquals("朋友圈 QQ空间 新浪微博 微信好友 ", titles.toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
