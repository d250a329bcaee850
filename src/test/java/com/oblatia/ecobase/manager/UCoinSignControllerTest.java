package com.oblatia.ecobase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.ecobase.data.UCoinSignInModel;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.UCoinSignEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** The coin sign-in: the sign-in state and the sign-in itself, answered by a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class UCoinSignControllerTest {
    private HttpServer server;
    private String savedBase;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        QuavolixFramework.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            String body = answers.get(ex.getRequestURI().getPath());
            byte[] out = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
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

    private <E> E awaitEvent(Class<E> type) throws InterruptedException {
        for (int i = 0; i < 6000; i++) {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    events.remove(e);
                    return type.cast(e);
                }
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void signStateThenSignInGivesTheNewStreak() throws Exception {
        answers.put("/tae_sign_popup_window", "{\"status\":true,\"data\":{\"title\":\"签到\",\"check_data\":"
                + "{\"today_check\":false,\"continuous\":2,\"continuous_check\":7,\"earn_coin\":[1,2,3,4,5,6,10]}}}");
        answers.put("/check_in", "{\"status\":true,\"data\":{\"result\":true,\"today_check\":true,\"continuous\":3,"
                + "\"total_currency\":130}}");

        UCoinSignController.getInstance().checkSignData(RuntimeEnvironment.getApplication());
        CheckDataEvent state = awaitEvent(CheckDataEvent.class);
        assertFalse(state.checkDataModel.getToday_check());
        assertEquals(2, state.checkDataModel.getContinuous());
        assertEquals(Integer.valueOf(10), state.checkDataModel.getEarn_coin().get(6));

        UCoinSignController.getInstance().signIn();
        UCoinSignInModel signed = awaitEvent(UCoinSignEvent.class).signInModel;
        assertTrue(signed.getResult());
        assertTrue(signed.getToday_check());
        assertEquals(3, signed.getContinuous());
        assertEquals(130, signed.getTotal_currency());
        assertTrue(paths.contains("/check_in"));
    }

    @Test
    public void refusedSignInCarriesTheServerMessageAndAFailedOneNoModel() throws Exception {
        answers.put("/check_in", "{\"status\":false,\"msg\":\"今天已经签到过了\",\"data\":{\"result\":false,\"today_check\":true}}");
        UCoinSignInModel refused = UCoinSignController.getInstance().doSign();
        assertNotNull(refused);
        assertFalse(refused.getResult());
        assertEquals("今天已经签到过了", refused.getMessage());
        assertEquals(refused, awaitEvent(UCoinSignEvent.class).signInModel);

        answers.remove("/check_in");
        assertNull(UCoinSignController.getInstance().doSign());
        assertNull(awaitEvent(UCoinSignEvent.class).signInModel);

        // a failed sign-in state request posts nothing
        UCoinSignController.getInstance().checkSignData(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 1000 && !paths.contains("/tae_sign_popup_window"); i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.isEmpty());
    }
}
