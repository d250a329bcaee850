package com.quavolix.news.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.oblatia.framework.entry.QuavolixFramework;
import com.quavolix.news.NewsTestServer;
import com.quavolix.news.event.CollectNewsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** Collecting a news from its detail page: the server is told, the pages hear the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class NewsDetailControllerTest {
    private NewsTestServer server;
    private Activity activity;
    private final BlockingQueue<CollectNewsEvent> events = new LinkedBlockingQueue<>();
    private final List<Object> told = new CopyOnWriteArrayList<>();

    public void onEvent(CollectNewsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = new NewsTestServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private CollectNewsEvent collect(int newsId, boolean collect) throws InterruptedException {
        NewsDetailController.getInstance().requestCollect(activity, newsId, collect, 9L, told::add);
        CollectNewsEvent event = events.poll(60, TimeUnit.SECONDS);
        assertTrue("no CollectNewsEvent", event != null);
        return event;
    }

    @Test
    public void collectAndUncollectSendTheActionAndTellThePages() throws Exception {
        server.answer(200, "{\"code\":0,\"message\":\"\"}");
        CollectNewsEvent collected = collect(77, true);
        assertTrue(collected.success);
        assertTrue(collected.isCollect());
        assertEquals(77, collected.getNewsId());
        String sent = server.requests.get(0);
        assertTrue(sent, sent.startsWith("POST /news_collect") && sent.contains("77") && sent.contains("action"));

        CollectNewsEvent removed = collect(77, false);
        assertTrue(removed.success);
        assertFalse(removed.isCollect());
        assertEquals(2, told.size());
        assertEquals(true, told.get(0));
        assertEquals(false, told.get(1));
    }

    @Test
    public void aRefusalOrAServerErrorIsReportedWithoutTheCallback() throws Exception {
        server.answer(200, "{\"code\":11,\"message\":\"请先登录\"}");
        CollectNewsEvent refused = collect(78, true);
        assertFalse(refused.success);
        assertEquals(11, refused.code);
        assertEquals("请先登录", refused.message);

        server.answer(500, "down");
        assertFalse(collect(78, true).success);
        assertTrue(told.isEmpty());
    }
}
