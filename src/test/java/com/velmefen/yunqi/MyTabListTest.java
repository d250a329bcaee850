package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;

import dagger.Lazy;

import java.nio.charset.StandardCharsets;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * The me tab's list entries: 话题 opens my topics, whose page goes into edit mode (delete bar) on
 * its 编辑; 收藏 shows a signed-in user the collections under their tab titles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class MyTabListTest {

    @BeforeClass
    public static void serversOnThisMachine() throws Exception {
        StartApp.serversOnThisMachine();
    }

    /** Each test starts the app as a new process. */
    @After
    public void nextTestIsNewProcess() throws Exception {
        StartApp.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void myTopicsGoIntoEditMode() throws Exception {
        // the server answers one published topic
        StartApp.server.createContext("/topics-publish", exchange -> {
            byte[] answer = "[{\"topic_id\":7,\"title\":\"孕期散步\",\"forum_name\":\"孕妈圈\",\"published_date\":\"2026-12-01 10:00:00\"}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        try {
            Activity topics = open("话题", false);
            assertEquals("com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity", topics.getClass().getName());
            ListView list = ((ListView) topics.findViewById(R.id.pulllistview).findViewById(android.R.id.list));
            StartApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
            topics.findViewById(R.id.tvEditPublish).performClick();
            idle();
            assertEquals("取消", ((TextView) topics.findViewById(R.id.tvEditPublish)).getText().toString());
            assertTrue("the delete bar shows", topics.findViewById(R.id.linearBottom).isShown());
        } finally {
            StartApp.server.removeContext("/topics-publish");
        }
    }

    @Test
    public void collectionsShowTheirTitle() throws Exception {
        Activity collect = open("收藏", true);
        assertEquals("com.velmefen.seeyou.ui.activity.community.mytopic.CollectTopicActivity", collect.getClass().getName());
        TextView mine = collect.findViewById(R.id.tv_my_circle_tab);
        assertTrue(mine.isShown());
        assertEquals("我的收藏", mine.getText().toString());
        assertEquals("浏览记录", ((TextView) collect.findViewById(R.id.tv_other_circle_tab)).getText().toString());
        assertFalse("no empty title bar over the pages", collect.findViewById(R.id.viewpager).findViewById(R.id.head_layout).isShown());
    }

    /** Opens the me tab, taps the item of a section grid that shows the title and starts the screen it opens. */
    private static Activity open(String title, boolean signedIn) throws Exception {
        Activity screen = StartApp.startFromLauncher();
        if (signedIn) {
            // what a sign-in stores (LoginManager): a login account with its token
            AccountDO account = new AccountDO();
            account.setUserId(1234L);
            account.setAuthToken("token");
            account.setType(AccountManager.TYPE_LOGIN);
            ReflectionHelpers.<Lazy<AccountManager>>getField(ApplicationInit.getInstance(), "accountManager").get().saveAccount(account, 0);
        }
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> list.getCount() > 1);
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(list, title); return true; });
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }

    /** Scrolls the me tab's list and taps the item of a section grid that shows the title. */
    private static void tapItem(ListView list, String title) {
        for (int at = 0; at < list.getCount(); at++) {
            list.setSelection(at);
            idle();
            AdapterView<?> grid = list.getChildAt(0).findViewById(R.id.sectionGridView);
            for (int k = 0; grid != null && k < grid.getChildCount(); k++) {
                TextView text = grid.getChildAt(k).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText()) && grid.getChildAt(k).getGlobalVisibleRect(new Rect())) {
                    int position = grid.getFirstVisiblePosition() + k;
                    grid.performItemClick(grid.getChildAt(k), position, grid.getItemIdAtPosition(position));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no item " + title + " shown on the me tab");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
