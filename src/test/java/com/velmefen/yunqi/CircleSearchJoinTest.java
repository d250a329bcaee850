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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * The home's circle search lists the circles whose name holds the word; a circle joined there
 * (its add button) shows as joined, and is in her 圈子 tab but not in another's; a tap on the end of the
 * circles found, once it says there are no more, opens nothing. The community tab's search
 * suggests the circles and topics that hold the word typed, and its button searches them; a word
 * none holds finds nothing, and the result page says so; a circle found shows its icon beside its name,
 * and its add button asks to sign in. The result's and the search's backs and the search's clear show,
 * and a tap where they are drawn works.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlatformTabHost.class, StartApp.PlatformTabSpec.class})
public class CircleSearchJoinTest {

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
    public void aCircleJoinedFromSearchShowsAsJoined() throws Exception {
        Activity main = (Activity) MyProfileTest.signIn().getContext();
        Application app = RuntimeEnvironment.getApplication();
        // the home search's jump to its circles (GlobalSearchController.jumpToCategorySearch)
        CategorySearchActivity.start(main, "forum", "待产", "搜索");
        Activity search = next(app);
        ListView list = search.findViewById(R.id.listview);
        StartApp.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvtitle).isShown());
        View row = list.getChildAt(0);
        assertEquals("待产包交流", ((TextView) row.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals(R.drawable.btn_detail_add_selector, button(list));

        row.findViewById(R.id.btn_add_forum).performClick();
        StartApp.idleUntil(() -> button(list) == R.drawable.apk_all_rightarrow);
        assertEquals(R.drawable.apk_all_rightarrow, button(list));
        // joined for her: her 圈子 tab has it, and another's circles (not signed in) do not
        CommunityTabTest.openTab(main, "待产包交流");
        try (java.io.InputStream others = new java.net.URL(StartApp.backend.base() + "/home").openStream()) {
            String joined = JSONObject.parseObject(new String(others.readAllBytes(), "UTF-8")).getJSONArray("community_forums").toJSONString();
            assertFalse(joined, joined.contains("待产包交流"));
        }
    }

    @Test
    public void aTapOnTheEndOfTheFoundCirclesLeavesTheListAsItIs() throws Exception {
        Activity main = StartApp.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        CategorySearchActivity.start(main, "forum", "待产", "搜索");
        Activity search = next(app);
        ListView list = search.findViewById(R.id.listview);
        StartApp.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvtitle).isShown());
        // a finger drawn up the list asks for more; there is none, and the list's end says so
        dragUp(list);
        StartApp.idleUntil(() -> OnScreen.find(list, "没有更多了") != null);
        shadowOf(app).clearNextStartedActivities();
        CommunityTabTest.tapAt(OnScreen.shown(list, "没有更多了"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(search.isFinishing());
        assertEquals("no page opens", null, shadowOf(app).getNextStartedActivity());
        assertEquals("待产包交流", ((TextView) list.getChildAt(0).findViewById(R.id.tvtitle)).getText().toString());
    }

    @Test
    public void theCommunitySearchSuggestsAndFindsTheTopicsAndCircles() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        View tab = CommunityTabTest.openTab(screen, "孕20周，第一次感到胎动");
        tab.findViewById(com.velmefen.seeyou.p_community.R.id.ll_search).performClick();
        Activity search = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.search.SearchCircleOverAllActivity");
        ((EditText) search.findViewById(com.velmefen.seeyou.p_community.R.id.editSearch)).setText("待产");
        // the words typed so far: the circle and the topic that hold it
        ListView instant = search.findViewById(com.velmefen.seeyou.p_community.R.id.lv_instant);
        StartApp.idleUntil(() -> rows(instant).equals("[待产包交流, 待产包里最有用的三样东西]"));
        assertEquals("[待产包交流, 待产包里最有用的三样东西]", rows(instant));

        TextView button = search.findViewById(com.velmefen.seeyou.p_community.R.id.btnSearch);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        assertFalse("the search does not close the screen", search.isFinishing());
        Activity results = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity");
        View found = results.getWindow().getDecorView();
        StartApp.idleUntil(() -> holding(found, "待产包里最有用的三样东西") != null);
        assertNotNull("the topic found", holding(found, "待产包里最有用的三样东西"));
        assertNotNull("the circle found", holding(results.findViewById(com.velmefen.seeyou.p_community.R.id.lv_block), "待产包交流"));
        // its row: the circle's icon beside its name, and its add button, tapped where it is drawn, asks her to sign in
        View icon = results.findViewById(com.velmefen.seeyou.p_community.R.id.lv_block).findViewById(com.velmefen.seeyou.p_community.R.id.iv_block_icon);
        TextView name = holding(results.findViewById(com.velmefen.seeyou.p_community.R.id.lv_block), "待产包交流");
        int[] iconAt = new int[2];
        int[] nameAt = new int[2];
        icon.getLocationOnScreen(iconAt);
        name.getLocationOnScreen(nameAt);
        assertTrue("the name beside the icon", nameAt[0] >= iconAt[0] + icon.getWidth() && nameAt[1] < iconAt[1] + icon.getHeight());
        shadowOf(screen.getApplication()).clearNextStartedActivities();
        CommunityTabTest.tapAt(results.findViewById(com.velmefen.seeyou.p_community.R.id.lv_block).findViewById(com.velmefen.seeyou.p_community.R.id.btn_add_block));
        assertEquals("com.velmefen.seeyou.ui.activity.user.login.LoginActivity", shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("no other topic", null, holding(found, "孕期散步每天走多久合适"));

        // a word that no circle or topic holds: the page says so
        ((EditText) results.findViewById(com.velmefen.seeyou.p_community.R.id.editSearch)).setText("火星");
        results.findViewById(com.velmefen.seeyou.p_community.R.id.btnSearch).performClick();
        StartApp.idleUntil(() -> holding(found, "抱歉，暂时没有找到相关话题") != null);
        assertNotNull("the no-result text", holding(found, "抱歉，暂时没有找到相关话题"));
        assertEquals("the topic is gone", null, holding(found, "待产包里最有用的三样东西"));

        // the result's back, tapped where it is drawn, leaves it; the search's clear empties its box, and its back leaves it
        CommunityTabTest.tapAt(OnScreen.shown(found, "返回"));
        assertTrue("the result's back leaves it", results.isFinishing());
        CommunityTabTest.tapAt(OnScreen.shown(search.getWindow().getDecorView(), "清除"));
        assertEquals("", ((EditText) search.findViewById(com.velmefen.seeyou.p_community.R.id.editSearch)).getText().toString());
        CommunityTabTest.tapAt(OnScreen.shown(search.getWindow().getDecorView(), "返回"));
        assertTrue("the search's back leaves it", search.isFinishing());
    }

    @Test
    public void aFailedNewSearchLeavesTheEarlierResultsShown() throws Exception {
        Activity screen = StartApp.startFromLauncher();
        View tab = CommunityTabTest.openTab(screen, "孕20周，第一次感到胎动");
        tab.findViewById(com.velmefen.seeyou.p_community.R.id.ll_search).performClick();
        Activity search = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.search.SearchCircleOverAllActivity");
        ((EditText) search.findViewById(com.velmefen.seeyou.p_community.R.id.editSearch)).setText("待产");
        search.findViewById(com.velmefen.seeyou.p_community.R.id.btnSearch).performClick();
        Activity results = CommunityTabTest.follow(screen, "com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity");
        View found = results.getWindow().getDecorView();
        StartApp.idleUntil(() -> holding(found, "待产包里最有用的三样东西") != null);
        assertNotNull("the topic found", holding(found, "待产包里最有用的三样东西"));

        // the server fails the next search: the page leaves its loading state and shows the results it had
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        StartApp.server.createContext("/search", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            ((EditText) results.findViewById(com.velmefen.seeyou.p_community.R.id.editSearch)).setText("孕期");
            OnScreen.tap(found, "搜索");
            StartApp.idleUntil(() -> asked.contains("/search") && holding(found, "待产包里最有用的三样东西") != null);
            assertTrue("the search was asked: " + asked, asked.contains("/search"));
            assertFalse("no loading over the page", results.findViewById(com.velmefen.seeyou.p_community.R.id.loadingView).isShown());
            assertNotNull("the earlier topic still shows", holding(found, "待产包里最有用的三样东西"));
        } finally {
            StartApp.server.removeContext("/search");
        }
    }

    /** A finger drawn slowly up the list, from its first row. */
    private static void dragUp(ListView list) {
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            MotionEvent move = MotionEvent.obtain(start, start + step * 30,
                    step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x, y - step * 20, 0);
            list.getRootView().dispatchTouchEvent(move);
            move.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the list's shown rows. */
    private static String rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.velmefen.seeyou.p_community.R.id.tv_title);
            if (title.isShown()) {
                texts.add(title.getText().toString());
            }
        }
        return texts.toString();
    }

    /** A shown text view whose text holds the text, or null. */
    private static TextView holding(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = holding(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The picture on the first row's add button. */
    private static int button(ListView list) {
        return shadowOf(list.getChildAt(0).findViewById(R.id.btn_add_forum).getBackground()).getCreatedFromResId();
    }

    private static Activity next(Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
