package com.oblatia.pregnancy.home.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.HomeTestEnv;
import com.oblatia.pregnancy.home.HomeTestEnv.EventTrap;
import com.oblatia.pregnancy.home.HomeTestEnv.LocalServer;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * The home feed: HomeFragmentController loads a day's list as the pregnancy home page asks for
 * it, from the server (then kept as that day's cache), from the cache when offline, and posts
 * an empty list when neither gives one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class HomeFragmentControllerTest {

    private static final String ANSWER = "{\"article\":{\"article\":\"Baby hears you now\",\"height\":\"35cm\"},"
            + "\"news_title\":\"Today\",\"module\":["
            + "{\"dataType\":2,\"name\":\"Hot topics\",\"is_title\":1,\"list\":[{\"id\":11,\"title\":\"Sleeping on the side\",\"forum_id\":3},{\"id\":12,\"title\":\"Iron\"}]},"
            + "{\"dataType\":999,\"name\":\"unknown\",\"list\":[{\"id\":1}]},"
            + "{\"dataType\":2,\"name\":\"empty\",\"list\":[]}]}";

    private HomeFragmentController controller;
    private LocalServer server;
    private EventTrap<HomePagerAdapterEvent> lists;

    @Before
    public void setUp() throws Exception {
        controller = HomeTestEnv.start().get(HomeFragmentController.class);
        server = new LocalServer();
        lists = new EventTrap<>(HomePagerAdapterEvent.class);
        HomeTestEnv.User.roleMode = 1;
        HomeTestEnv.User.dueDate = Calendar.getInstance();
        HomeTestEnv.User.dueDate.add(Calendar.DAY_OF_YEAR, 100);
    }

    @After
    public void tearDown() throws Exception {
        lists.close();
        server.stop();
        HomeTestEnv.stop();
    }

    /** The request param the pregnancy home page builds for today (day 180 of 280). */
    private HomeDataRequestParam today() {
        return day(180);
    }

    private HomeDataRequestParam day(int position) {
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.buildDayParam(280, Calendar.getInstance(), true, true));
        param.setPosition(position);
        return param;
    }

    @Test
    public void homeListComesFromTheServerAndIsPosted() throws Exception {
        server.answer("POST /api", 200, ANSWER);
        HomeDataRequestParam param = today();

        controller.loadHomeListData(null, 1, param, 4, true);

        HomePagerAdapterEvent event = lists.next();
        assertFalse(event.fromCache);
        assertSame(param, event.requestParam);
        assertEquals(4, event.count);
        assertEquals("only the known, non-empty module is listed", 1, event.dataLists.size());
        List<? extends IHomeData> topics = event.dataLists.get(0);
        assertEquals(2, topics.size());
        HomeDataTopicDO first = (HomeDataTopicDO) topics.get(0);
        assertEquals("Sleeping on the side", first.getTitle());
        assertEquals(2, first.getDataType());
        assertEquals("Hot topics", first.getName());
        assertEquals("Baby hears you now", event.pregnancyWenAn.getArticle());
        assertEquals("Today", controller.getNewsTitle());

        List<String> sent = server.sentTo("POST /api");
        assertEquals(1, sent.size());
        Map<String, String> query = HomeTestEnv.query(sent.get(0));
        assertEquals("180", query.get("gestation_info"));
        assertEquals("1", query.get("is_today"));
        assertEquals("1", query.get("mode"));
        assertEquals(JSON.parseArray("[\"module\",\"article\"]"),
                JSON.parseArray(sent.get(0).substring(sent.get(0).indexOf(' ', 5) + 1)));
    }

    @Test
    public void offlineTheDayIsServedFromItsCache() throws Exception {
        server.answer("POST /api", 200, ANSWER);
        controller.loadHomeListData(null, 1, today(), 4, true);
        assertFalse(lists.next().fromCache);
        // the day is kept just after it was posted
        for (int i = 0; i < 1200 && controller.getHomeFragmentManager().loadHomeList(1, 180) == null; i++) {
            Thread.sleep(50);
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        controller.loadHomeListData(null, 1, today(), 4, false);

        HomePagerAdapterEvent cached = lists.next();
        assertTrue(cached.fromCache);
        assertEquals("Iron", ((HomeDataTopicDO) cached.dataLists.get(0).get(1)).getTitle());
        assertNull("nothing more is posted", lists.poll(500));
        assertEquals(1, server.sentTo("POST /api").size());
    }

    @Test
    public void withoutCacheAFailedOrGarbledAnswerGivesAnEmptyList() throws Exception {
        // a day that no other test keeps
        server.answer("POST /api", 500, "{\"code\":500,\"message\":\"down\"}");
        controller.loadHomeListData(null, 1, day(181), 4, false);
        HomePagerAdapterEvent failed = lists.next();
        assertTrue(failed.dataLists.isEmpty());
        assertFalse(failed.fromCache);

        server.answer("POST /api", 200, "<html>maintenance</html>");
        controller.loadHomeListData(null, 1, day(181), 4, false);
        assertTrue(lists.next().dataLists.isEmpty());

        // neither answer was kept: the next offline load has nothing to show either
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        controller.loadHomeListData(null, 1, day(181), 4, false);
        assertTrue(lists.next().dataLists.isEmpty());
    }

    /**
     * The 育儿 day strip's words for a baby born at a month's end count her age as the first
     * commit's PregnancyUtil.getYearMonthDayDiff does: born Jan 31, on Dec 16 she is 10 months
     * (Nov 30, the short month's end) and 16 days old.
     */
    @Test
    public void theDayStripCountsABabyBornAtAMonthsEnd() {
        HomeTestEnv.User.roleMode = 3;
        HomeTestEnv.User.babyBirthday = new GregorianCalendar(2026, Calendar.JANUARY, 31);
        int position = (int) ChronoUnit.DAYS.between(LocalDate.of(2026, 1, 31), LocalDate.of(2026, 12, 16));
        assertEquals("10个月16天", controller.getAgeText(null, position));
    }
}
