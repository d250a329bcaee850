package com.quavolix.crsdk;

import android.app.Application;
import android.os.Looper;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * What the ad tests share: the framework started as the application does, a fresh ad controller
 * initialised on it, and a local ad server that every request goes to; "/ad" answers with the
 * status, body and delay the test sets, every other path with its answer in {@link #answers} or an
 * empty object; it keeps what it was sent ("METHOD /path?query body").
 */
public class AdsTestEnv {

    private final HttpServer server;
    private final String oldBase;
    public volatile String answer = "[]";
    public volatile int status = 200;
    public volatile long delayMillis;
    /** Answers of the other paths by path ("/ad_config" ...). */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public AdsTestEnv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method set = VelmefenApplication.class.getDeclaredMethod("setApplication", Application.class);
        set.setAccessible(true);
        set.invoke(null, app);
        QuavolixFramework.init(app);
        if (BeanManager.getInstance() == null) {
            BeanFactory.register(new BeanFactory.BeanCreateStrategy() {
                {
                    getBeanMap().put(UtilSaver.class, Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                            new Class<?>[]{UtilSaver.class}, (proxy, method, args) -> emptyOf(method.getReturnType())));
                }

                @Override
                public Map<Class<?>, String> config() {
                    return null;
                }
            });
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            boolean ad = exchange.getRequestURI().getPath().equals("/ad");
            try {
                if (ad && delayMillis > 0) {
                    Thread.sleep(delayMillis);
                }
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            String other = answers.get(exchange.getRequestURI().getPath());
            byte[] out = (ad ? answer : other == null ? "{}" : other).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(ad ? status : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldBase = HttpHelper.getBaseUrl();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // a fresh ad controller for this test, started as the application's start would
        dropController();
        CRController.getInstance().init(app);
    }

    public void stop() {
        dropController();
        HttpHelper.setBaseUrl(oldBase);
        server.stop(0);
    }

    private static void dropController() {
        if (CRController.manager != null && EventBus.getDefault().isRegistered(CRController.manager)) {
            EventBus.getDefault().unregister(CRController.manager);
        }
        CRController.manager = null;
    }

    private static Object emptyOf(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f
                : type == double.class ? (Object) 0d : (Object) 0;
    }

    /** The ad requests sent ("GET /ad?... body"). */
    public List<String> adRequests() {
        return sentTo("GET /ad?");
    }

    /** The requests ("METHOD /path?query body") whose start is the given one. */
    public List<String> sentTo(String start) {
        List<String> found = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(start)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Runs the main thread's messages until the condition holds (a minute at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
