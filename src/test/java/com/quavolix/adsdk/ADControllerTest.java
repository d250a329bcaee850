package com.quavolix.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.crsdk.AdsTestEnv;
import com.oblatia.pregnancy.controller.welcome.ADViewController;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older ad layer: a position the server lists is reported once it is refreshed, and the welcome
 * screen stores the ad it requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class ADControllerTest {
    private AdsTestEnv ads;
    private ADController controller;

    @Before
    public void setUp() throws Exception {
        ads = new AdsTestEnv();
        ads.answers.put("/ad_position", "[{\"page_id\":7,\"pos_id\":7,\"ordinal\":\"1,2\"}]");
        ADController.manager = null;
        controller = ADController.getInstance();
        controller.init(RuntimeEnvironment.getApplication(), ADGlobalConfig.newBuilder()
                .withPlatFormAppId("3").withBoundleId("b").withPlatForm("android").withVersion("1.0").withMode("1")
                .withClientId("c").withStateInfo("s").withDeviceId("d").withUserAgent("ua").withToken("t").build());
        controller.requestQuavolixADListForStatics();
        AdsTestEnv.idleUntil(() -> !controller.getADCacheManager().getADListForStatics().isEmpty());
    }

    @After
    public void tearDown() {
        ADController.manager = null;
        ads.stop();
    }

    /** As the push receiver refreshes the Youma ad: mark the page, report the slot, unmark. */
    private void refreshYouma(String ordinal, boolean mark) {
        if (mark) {
            controller.addPageRefresh(AD_ID.YOUMA.value());
        }
        controller.handleCheckNeedToPostKucunStatics(ADPositionModel.newBuilder().withPage_id(AD_ID.YOUMA.value())
                .withPos_id(AD_ID.YOUMA.value()).withOrdinal(ordinal).build());
        controller.removePageRefresh(AD_ID.YOUMA.value(), null);
    }

    private void report(String ordinal) {
        controller.handleCheckNeedToPostKucunStatics(ADPositionModel.newBuilder().withPage_id(AD_ID.YOUMA.value())
                .withPos_id(AD_ID.YOUMA.value()).withOrdinal(ordinal).build());
    }

    @Test
    public void aListedSlotOfAMarkedPageIsReported() throws Exception {
        refreshYouma("2", true);
        AdsTestEnv.idleUntil(() -> ads.sentTo("POST /ad_stock").size() == 1);

        String sent = ads.sentTo("POST /ad_stock").get(0);
        JSONObject body = JSON.parseObject(sent.substring(sent.indexOf(' ', 5) + 1));
        assertEquals(7, body.getIntValue("page_id"));
        assertEquals(7, body.getIntValue("pos_id"));
        assertEquals("2", body.getString("ordinal"));
        assertEquals("3", body.getString("app_id"));
    }

    @Test
    public void anUnlistedSlotOrAnUnmarkedPageIsNotReported() throws Exception {
        refreshYouma("3", true);
        refreshYouma("1", false);
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.sentTo("POST /ad_stock").isEmpty());

        refreshYouma("1", true);
        AdsTestEnv.idleUntil(() -> !ads.sentTo("POST /ad_stock").isEmpty());
        List<String> sent = ads.sentTo("POST /ad_stock");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"ordinal\":\"1\""));
    }

    @Test
    public void aFailedReportDoesNotStopTheNextOne() throws Exception {
        List<String> tried = new CopyOnWriteArrayList<>();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            tried.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        String base = HttpHelper.getBaseUrl();
        try {
            HttpHelper.setBaseUrl("http://127.0.0.1:" + down.getAddress().getPort());
            controller.addPageRefresh(AD_ID.YOUMA.value());
            report("2");
            AdsTestEnv.idleUntil(() -> tried.size() == 1);
            HttpHelper.setBaseUrl(base);
            report("1");
            AdsTestEnv.idleUntil(() -> !ads.sentTo("POST /ad_stock").isEmpty());
        } finally {
            down.stop(0);
        }
        assertEquals("[/ad_stock]", tried.toString());
        List<String> sent = ads.sentTo("POST /ad_stock");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"ordinal\":\"1\""));
    }

    @Test
    public void theWelcomeScreenStoresTheAdItRequests() throws Exception {
        ads.answer = "[{\"id\":\"71\",\"position\":1,\"source\":\"myad\",\"title\":\"Spring milk\","
                + "\"images\":[\"http://img.invalid/a.png\"],\"expires\":3600,\"iswake\":1}]";
        ADModelManager store = new ADModelManager();
        ADViewController welcome = new ADViewController();
        Field field = ADViewController.class.getDeclaredField("adModelManager");
        field.setAccessible(true);
        field.set(welcome, store);

        welcome.requestAd(RuntimeEnvironment.getApplication(), ADViewController.WAKE_TYPE_FIRST);
        AdsTestEnv.idleUntil(() -> store.getADModel(null, AD_ID.WELCOME.value()) != null);

        ADModel stored = store.getADModel(null, AD_ID.WELCOME.value());
        assertNotNull(stored);
        assertEquals("Spring milk", stored.getTitle());
    }
}
