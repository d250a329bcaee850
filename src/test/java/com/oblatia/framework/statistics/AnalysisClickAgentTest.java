package com.oblatia.framework.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Statistics need no part of the program's application. Umeng's agent is watched by a shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class, shadows = AnalysisClickAgentTest.ShadowMobclickAgent.class)
public class AnalysisClickAgentTest {

    /** Writes down what reaches Umeng's agent. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            calls.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> attributes) {
            calls.add(eventId + new TreeMap<String, String>(attributes));
        }

        @Implementation
        protected static void onPageStart(String page) {
            calls.add("start " + page);
        }

        @Implementation
        protected static void onPageEnd(String page) {
            calls.add("end " + page);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMobclickAgent.calls.clear();
        GaController.getInstance(app).takePending();
    }

    @After
    public void tearDown() {
        GaController.getInstance(app).init(new GaConfig());
    }

    @Test
    public void eventsReachUmengWithTheirAttributes() {
        AnalysisClickAgent.onEvent(app, "home-click");
        AnalysisClickAgent.onEvent(app, new AnalysisClickAgent.Param("sz-ty").appendParam("isRelativeVer", true));
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("pos", 3);
        AnalysisClickAgent.onEventWithAttributes(app, "tab", attributes);

        assertEquals("[home-click, sz-ty{isRelativeVer=true}, tab{pos=3}]", ShadowMobclickAgent.calls.toString());
    }

    @Test
    public void pagesAndGaEventsGoWhereTheirCallersMeanThem() throws Exception {
        AnalysisClickAgent.onPageStart("HomeFragment");
        AnalysisClickAgent.onPageEnd("HomeFragment");
        AnalysisClickAgent.onEvent(app, new AnalysisClickAgent.Param("no-attributes"));
        AnalysisClickAgent.trackGaEvent(app, new AnalysisClickAgent.Param("ga-click").put("id", 7));

        assertEquals("[start HomeFragment, end HomeFragment, no-attributes, ga-click{id=7}]",
                ShadowMobclickAgent.calls.toString());
        List<JSONObject> pending = GaController.getInstance(app).takePending();
        assertEquals(1, pending.size());
        assertEquals("/event", pending.get(0).getString("path"));
        assertEquals("ga-click", pending.get(0).getJSONObject("params").getString("event"));
        assertEquals("7", pending.get(0).getJSONObject("params").getString("id"));
    }

    @Test
    public void gaEventsWaitForACollectionServerThenAreSentTogether() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ga", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            GaController ga = GaController.getInstance(app);
            ga.reportEvent("/bi_first", null);
            assertEquals(1, ga.getPendingCount());

            GaConfig config = new GaConfig();
            config.batch = false;
            config.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ga";
            ga.init(config);
            ga.reportEvent("/bi_second", null);

            String body = bodies.poll(60, TimeUnit.SECONDS);
            assertNotNull(body);
            assertTrue(body, body.contains("bi_first") && body.contains("bi_second"));
        } finally {
            server.stop(0);
        }
    }
}
