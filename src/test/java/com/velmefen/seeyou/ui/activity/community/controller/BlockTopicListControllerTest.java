package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velmefen.seeyou.SeeyouTestEnv;
import com.velmefen.seeyou.SeeyouTestEnv.EventTrap;
import com.velmefen.seeyou.SeeyouTestEnv.LocalServer;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicListEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/** A circle's topic list, and the search for circles by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BlockTopicListControllerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        SeeyouTestEnv.start();
        server = new LocalServer();
        // the controller keeps the context of the application it was made with: one per test
        Field instance = BlockTopicListController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCirclesTopicsComeWithThePinnedOnesOrAFailedEvent() throws Exception {
        server.answer("GET /topic-list", 200, "{\"code\":0,\"data\":{"
                + "\"top_topics\":[{\"id\":\"7\",\"title\":\"Circle rules\"}],"
                + "\"topics\":[{\"id\":31,\"type\":1,\"title\":\"Heartburn at night\"},{\"id\":32,\"type\":1,\"title\":\"Swollen feet\"}]}}");
        EventTrap<GetTopicListEvent> lists = new EventTrap<>(GetTopicListEvent.class);
        try {
            BlockTopicListController.getInstance().loadTopicList(false, "12", "reviewed_date", "", "", 0, true, 5L);
            GetTopicListEvent event = lists.next();
            assertTrue(event.isSuccess);
            assertEquals(2, event.feedList.size());
            assertEquals("Swollen feet", event.feedList.get(1).title);
            assertEquals("Circle rules", event.topTopicList.get(0).title);
            assertEquals(5L, event.requestTime);
            Map<String, String> query = SeeyouTestEnv.query(server.sentTo("GET /topic-list").get(0));
            assertEquals("12", query.get("forum_id"));
            assertEquals("reviewed_date", query.get("order"));
            assertEquals("20", query.get("size"));

            server.answer("GET /topic-list", 200, "{\"code\":11,\"message\":\"closed\"}");
            BlockTopicListController.getInstance().loadTopicList(false, "12", "", "", "", 0, true, 6L);
            GetTopicListEvent failed = lists.next();
            assertFalse(failed.isSuccess);
            assertNull(failed.feedList);
        } finally {
            lists.close();
        }
    }

    @Test
    public void circleSearchMarksTheMatchedWordsOrFindsNoneOnError() throws Exception {
        server.answer("GET /search-blocks", 200, "[{\"id\":5,\"name\":\"Preg<em>nant</em> moms\"}]");
        EventTrap<CircleSearchResultEvent> found = new EventTrap<>(CircleSearchResultEvent.class);
        try {
            new CommunityController().searchCircle("nant", false);
            CircleSearchResultEvent event = found.next();
            String name = event.blocks.get(0).name;
            assertTrue(name, name.startsWith("Preg<font color='#") && name.endsWith("'>nant</font> moms"));
            assertTrue(server.sentTo("GET /search-blocks").get(0).contains("nant"));

            server.answer("GET /search-blocks", 500, "{}");
            new CommunityController().searchCircle("nant", false);
            CircleSearchResultEvent failed = found.next();
            assertFalse(failed.httpResult.isSuccess());
            assertTrue(failed.blocks.isEmpty());
        } finally {
            found.close();
        }
    }
}
