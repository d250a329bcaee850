package com.velmefen.seeyou;

import android.app.Application;
import android.os.Looper;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * What the community and account tests share: the start the application gives the framework
 * and the app's settings (a signed-out user), a local server that every request goes to, the
 * main thread's messages run on demand, and a catcher of posted events.
 */
public final class SeeyouTestEnv {

    private SeeyouTestEnv() {
    }

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method set = VelmefenApplication.class.getDeclaredMethod("setApplication", Application.class);
        set.setAccessible(true);
        set.invoke(null, app);
        QuavolixFramework.init(app);
        // the toast and its view are kept in statics: made anew with this test's application
        for (String name : new String[]{"toast", "toastView"}) {
            Field f = ToastUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ToastUtils.conditionListener = null;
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
        return app;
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

    /** Runs the main thread's messages until the condition holds (a minute at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Catches the events of one class posted on the default EventBus. */
    public static class EventTrap<E> {
        private final Class<E> type;
        private final BlockingQueue<E> got = new LinkedBlockingQueue<E>();

        public EventTrap(Class<E> type) {
            this.type = type;
            EventBus.getDefault().register(this);
        }

        public void onEvent(Object event) {
            if (type.isInstance(event)) {
                got.add(type.cast(event));
            }
        }

        /** The next event, running the main thread's messages while waiting. */
        public E next() throws InterruptedException {
            idleUntil(() -> !got.isEmpty());
            return got.poll();
        }

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A server on this machine that every request goes to (HttpHelper's base address); it answers
     * by method and path and keeps what it was sent ("METHOD /path?query body").
     */
    public static class LocalServer {
        private final HttpServer server;
        private final String oldBase = HttpHelper.getBaseUrl();
        private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
        public final List<String> requests = new CopyOnWriteArrayList<String>();

        public LocalServer() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                        + " " + body.toString("UTF-8"));
                Object[] answer = answers.get(exchange.getRequestMethod() + " " + path);
                int status = answer == null ? 404 : (Integer) answer[0];
                byte[] out = (answer == null ? "{}" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            });
            server.start();
            HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        }

        public LocalServer answer(String methodAndPath, int status, String body) {
            answers.put(methodAndPath, new Object[]{status, body});
            return this;
        }

        /** The requests sent to a path. */
        public List<String> sentTo(String methodAndPath) {
            List<String> found = new ArrayList<String>();
            for (String r : requests) {
                if (r.startsWith(methodAndPath + " ") || r.startsWith(methodAndPath + "?")) {
                    found.add(r);
                }
            }
            return found;
        }

        public void stop() {
            server.stop(0);
            HttpHelper.setBaseUrl(oldBase);
        }
    }

    /** Query parameters of a recorded request line. */
    public static Map<String, String> query(String request) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        String target = request.split(" ")[1];
        int q = target.indexOf('?');
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The body of a recorded request line. */
    public static String body(String request) {
        int first = request.indexOf(' ');
        int second = request.indexOf(' ', first + 1);
        return second < 0 ? "" : request.substring(second + 1);
    }
}
