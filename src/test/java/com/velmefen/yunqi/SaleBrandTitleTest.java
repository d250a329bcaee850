package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.ecomain.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sale tab's brand channel (/brand), tapped, shows the title that the app settings of the start give
 * it (EBTopTitle), stored by the start and read by the channel, and its categories and goods; its title bar's 分类 opens the classify page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class SaleBrandTitleTest {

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
    public void theBrandChannelShowsItsStoredTitle() throws Exception {
        // The server's settings name the brand channel's title; its channels (data/sale.json) hold a brand channel.
        StartApp.backend.<JSONObject>data("community").getJSONArray("app_settings")
                .add(JSON.parseObject("{\"type\":\"EBTopTitle\",\"status\":true,\"data\":{\"title\":\"大牌特卖\"}}"));
        Activity screen = StartApp.startFromLauncher();
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        final TabLayout channels = page.findViewById(R.id.sale_home_tabs);
        StartApp.idleUntil(() -> channels.getTabCount() == 3);
        assertEquals("品牌特卖", channels.getTabAt(2).getText().toString());
        OnScreen.tap(channels, "品牌特卖");
        StartApp.idleUntil(() -> "大牌特卖".equals(shownTitle(page)));
        assertEquals("大牌特卖", shownTitle(page));
        // it shows its categories and goods
        StartApp.idleUntil(() -> OnScreen.find(page, "童装") != null && OnScreen.find(page, "纯棉婴儿连体衣") != null);
        OnScreen.shown(page, "童装");
        OnScreen.shown(page, "纯棉婴儿连体衣");

        // the title bar's 分类 opens the classify page
        OnScreen.tap((View) OnScreen.shown(page, "大牌特卖").getParent(), "分类");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertNotNull("分类 opens a screen", next);
        Activity classify = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View shown = ((FragmentActivity) classify).getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag").getView();
        assertTrue("the classify page shows", shown.isShown() && shown.getHeight() > 0);
    }

    /** The text of the brand channel's title that shows, null while none does. */
    private static String shownTitle(View view) {
        if (view.getId() == R.id.title_sale_channel_tv_title && view.isShown()) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String title = shownTitle(((ViewGroup) view).getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }
}
