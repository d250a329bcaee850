package com.quavolix.ecoucoin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.quavolix.ecoucoin.controller.UCoinDataController.GetUCoinTaskEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** The coin tasks page: the user's daily tasks and coin balance from the eco server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class UCoinDataControllerTest {
    private HttpServer server;
    private String savedBase;
    private volatile int status = 200;
    private volatile String body = "{}";
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final BlockingQueue<GetUCoinTaskEvent> events = new LinkedBlockingQueue<>();

    public void onEvent(GetUCoinTaskEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        savedBase = HttpHelper.getBaseUrl();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HttpHelper.setBaseUrl(savedBase);
        server.stop(0);
    }

    private GetUCoinTaskEvent tasks(boolean refresh) throws InterruptedException {
        UCoinDataController.getInstance().queryTaskList(refresh);
        GetUCoinTaskEvent event = events.poll(60, TimeUnit.SECONDS);
        assertTrue("no task list event", event != null);
        return event;
    }

    @Test
    public void theDailyTasksAndTheBalanceAreLoaded() throws Exception {
        body = "{\"user_currency\":130,\"tasks\":[{\"name\":\"签到\",\"award\":5,\"total_times\":1,\"total_completion\":0},"
                + "{\"name\":\"分享\",\"award\":10,\"total_times\":3,\"total_completion\":1}]}";
        GetUCoinTaskEvent event = tasks(true);
        assertTrue(event.refresh);
        assertEquals(130, event.taskList.user_currency);
        assertEquals(2, event.taskList.tasks.size());
        assertEquals("分享", event.taskList.tasks.get(1).name);
        assertEquals(10, event.taskList.tasks.get(1).award);
        assertEquals("/currency-tasks", asked.get(0));
    }

    @Test
    public void aServerErrorOrGarbledAnswerGivesNoTaskList() throws Exception {
        status = 500;
        body = "down";
        assertNull(tasks(false).taskList);
        status = 200;
        body = "<html>busy";
        assertNull(tasks(false).taskList);
    }
}
