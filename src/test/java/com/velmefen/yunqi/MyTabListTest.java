package com.velmefen.yunqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.pregnancy.app.ApplicationInit;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadTopicHistoryFragment;

import dagger.Lazy;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * The me tab's list entries: 话题 opens my topics, whose page goes into edit mode (delete bar) on
 * its 编辑, deletes a chosen topic (发布) or reply (回复) on the server, and whose 回复 / 发布 switch its pages; 收藏 shows a signed-in user the collections under their tab titles, and in 我的收藏 the
 * topics she has collected (the star on a topic), whose 编辑 puts the page in edit mode; 订单 opens her orders.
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
        // her topic, with her own reply, on the server
        Activity topics = openFromMeTab((Activity) MyProfileTest.signIn().getContext(), "话题");
        assertEquals("com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity", topics.getClass().getName());
        View screen = topics.getWindow().getDecorView();
        StartApp.idleUntil(() -> OnScreen.find(pageView(topics, 0), "小袜子准备几双够") != null);
        // outside edit mode a tap on her topic's title opens the topic's page (started, not shown: it would add to her 浏览记录)
        OnScreen.tap(pageView(topics, 0), "小袜子准备几双够");
        Intent page = shadowOf(topics.getApplication()).getNextStartedActivity();
        assertNotNull("the topic's page is started", page);
        assertEquals("com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity", page.getComponent().getClassName());
        assertEquals("302", ProtocolUtil.getParamString("topicID", page.getExtras()));
        // the title's 编辑 puts the page in edit mode: 取消, and the delete bar with its 删除
        OnScreen.tap(screen, "编辑");
        idle();
        OnScreen.shown(screen, "取消");
        assertTrue("the delete bar shows", topics.findViewById(R.id.linearBottom).isShown());
        OnScreen.tap(pageView(topics, 0).findViewById(R.id.linearBottom), "删除");
        assertEquals("你还未选择删除项哦~", SettingsTest.toast());
        // its 回复 switch shows the topics she replied to, with their own 编辑 and 删除
        OnScreen.tap(screen, "取消");
        OnScreen.tap(screen, "回复");
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) topics.findViewById(R.id.vPager)).getCurrentItem());
        StartApp.idleUntil(() -> OnScreen.find(pageView(topics, 1), "小袜子准备几双够") != null);
        OnScreen.tap(screen, "编辑");
        idle();
        OnScreen.shown(screen, "取消");
        ShadowToast.reset();
        OnScreen.tap(pageView(topics, 1).findViewById(R.id.linearBottom), "删除");
        assertEquals("你还未选择删除项哦~", SettingsTest.toast());
        // a chosen row, 删除 and 删除 in its question delete her reply on the server: the page loads anew without it
        deleteChosen(topics, 1, "还没有回复过话题哦~");
        OnScreen.tap(screen, "发布");
        assertEquals(0, ((android.support.v4.view.ViewPager) topics.findViewById(R.id.vPager)).getCurrentItem());
        // and her topic on 发布
        OnScreen.tap(screen, "编辑");
        idle();
        deleteChosen(topics, 0, "还没有发布过话题哦~");
        OnScreen.shown(screen, "编辑");
    }

    /** In edit mode, chooses her topic on the page at this position, deletes it, and waits for the page's empty word. */
    private static void deleteChosen(Activity topics, int position, String empty) throws Exception {
        // a row is chosen by a tap on its title
        OnScreen.tap(pageView(topics, position), "小袜子准备几双够");
        idle();
        OnScreen.tap(pageView(topics, position).findViewById(R.id.linearBottom), "删除");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        StartApp.idleUntil(() -> OnScreen.find(pageView(topics, position), empty) != null);
        assertNull(OnScreen.find(pageView(topics, position), "小袜子准备几双够"));
    }

    /** The view of my topics' page at this position (0 发布, 1 回复). */
    private static View pageView(Activity topics, int position) {
        android.support.v4.view.ViewPager pager = topics.findViewById(R.id.vPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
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

    @Test
    public void herCollectedTopicsAreListed() throws Exception {
        List<String> collected = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (response.isSuccessful() && chain.request().url().encodedPath().startsWith("/favorites/")) {
                collected.add(chain.request().url().encodedPath());
            }
            return response;
        };
        HttpHelper.addInterceptor(recorder);
        try {
            Activity screen = (Activity) MyProfileTest.signIn().getContext();
            Activity topic = TopicDetailTest.openFromTheFeed(screen, "孕期散步每天走多久合适");
            StartApp.idleUntil(() -> TopicDetailTest.rowOf(topic.findViewById(android.R.id.list), "我每天饭后走半小时，分两次。") != null);
            topic.findViewById(R.id.iv_star).performClick();
            StartApp.idleUntil(() -> collected.contains("/favorites/101"));

            Activity collect = openFromMeTab(screen, "收藏");
            ListView list = null;
            for (Fragment page : ((FragmentActivity) collect).getSupportFragmentManager().getFragments()) {
                if (page instanceof CollectTopicFragment) {
                    list = page.getView().findViewById(R.id.pulllistview).findViewById(android.R.id.list);
                }
            }
            ListView topics = list;
            StartApp.idleUntil(() -> CommunityTabTest.rows(topics).contains("孕期散步每天走多久合适"));
            CommunityTabTest.assertInOrder(CommunityTabTest.rows(topics), "孕期散步每天走多久合适", "孕妈圈");
            assertFalse("not a topic she did not collect", CommunityTabTest.rows(topics).contains("孕晚期睡不好怎么办"));
            // 编辑 on the page shown first puts it in edit mode
            View page = collect.getWindow().getDecorView();
            OnScreen.shown(page, "编辑").performClick();
            idle();
            OnScreen.shown(page, "取消");
            OnScreen.shown(page, "删除");
        } finally {
            HttpHelper.removeInterceptor(recorder);
        }
    }

    /** 浏览记录: the topics she has opened, the latest first, under the day's head; 清空 deletes them. */
    @Test
    public void herReadTopicsAreHerHistory() throws Exception {
        Activity screen = (Activity) MyProfileTest.signIn().getContext();
        for (String title : new String[]{"孕期散步每天走多久合适", "孕晚期睡不好怎么办"}) {
            Activity topic = TopicDetailTest.openFromTheFeed(screen, title);
            StartApp.idleUntil(() -> CommunityTabTest.shown(topic.getWindow().getDecorView(), title) != null);
        }
        Activity collect = openFromMeTab(screen, "收藏");
        OnScreen.tap(collect.getWindow().getDecorView(), "浏览记录");
        idle();
        View page = null;
        for (Fragment each : ((FragmentActivity) collect).getSupportFragmentManager().getFragments()) {
            if (each instanceof ReadTopicHistoryFragment) {
                page = each.getView();
            }
        }
        ListView history = page.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
        StartApp.idleUntil(() -> CommunityTabTest.rows(history).contains("孕期散步每天走多久合适"));
        CommunityTabTest.assertInOrder(CommunityTabTest.rows(history), "今天 浏览了2条", "孕晚期睡不好怎么办", "孕期散步每天走多久合适");

        // 编辑: 删除 with none chosen asks her to choose; a chosen reading, 删除(1) and 删除 in its question delete it on the server
        OnScreen.tap(collect.getWindow().getDecorView(), "编辑");
        idle();
        OnScreen.tap(page, "删除");
        assertEquals("请选择要删除的历史", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        OnScreen.tap(page, "孕期散步每天走多久合适");
        idle();
        OnScreen.tap(page, "删除(1)");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        StartApp.idleUntil(() -> CommunityTabTest.rows(history).contains("今天 浏览了1条"));
        CommunityTabTest.assertInOrder(CommunityTabTest.rows(history), "今天 浏览了1条", "孕晚期睡不好怎么办");
        assertFalse(CommunityTabTest.rows(history).contains("孕期散步每天走多久合适"));

        // 清空, and 删除 in its question: her history is gone
        OnScreen.tap(page, "清空");
        idle();
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        View shown = page;
        StartApp.idleUntil(() -> OnScreen.find(shown, "暂时没有数据哦") != null);
        OnScreen.shown(shown, "暂时没有数据哦");
        assertTrue(CommunityTabTest.rows(history).isEmpty());
    }

    @Test
    public void ordersOpenHerOrders() throws Exception {
        // 订单 opens the orders' screen, under its title, whose page the trade SDK gives
        Activity orders = open("订单", true);
        assertEquals("com.oblatia.eco.tae.ui.TaeOrdersWebViewActivity", orders.getClass().getName());
        TextView title = CommunityTabTest.shown(orders.getWindow().getDecorView(), "我的订单");
        assertTrue("the title shows", title != null && title.getGlobalVisibleRect(new Rect()));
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
        return openFromMeTab(screen, title);
    }

    /** On the main screen, opens the me tab, taps the item of a section grid that shows the title and starts the screen it opens. */
    static Activity openFromMeTab(Activity screen, String title) throws Exception {
        TabHost tabHost = screen.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        ListView list = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.listView);
        // the me tab's sections come from a background task
        StartApp.idleUntil(() -> list.getCount() > 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // the sections may still be laid out anew: tapped once shown
        StartApp.idleUntil(() -> { tapItem(list, title); return true; });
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
            // the row scrolled to the top, or (when all rows fit on the screen) the row at
            AdapterView<?> grid = list.getChildAt(Math.min(at - list.getFirstVisiblePosition(), list.getChildCount() - 1)).findViewById(R.id.sectionGridView);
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
