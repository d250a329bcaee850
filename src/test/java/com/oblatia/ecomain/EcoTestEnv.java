package com.oblatia.ecomain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The eco tests' start (framework context, the app's settings as a signed-out user) and a server on
 * this machine that the HTTP base address setting points at: it answers paths with set bodies and
 * keeps the requests ("/path?query").
 */
public final class EcoTestEnv {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String savedBase = HttpHelper.getBaseUrl();

    public EcoTestEnv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        if (BeanManager.getInstance() == null) {
            BeanFactory.register(new BeanFactory.BeanCreateStrategy() {
                {
                    getBeanMap().put(UtilSaver.class, empty(UtilSaver.class));
                }

                @Override
                public Map<Class<?>, String> config() {
                    return null;
                }
            });
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + "?" + ex.getRequestURI().getRawQuery());
            String body = answers.get(path);
            byte[] out = (body == null ? "{\"status\":false,\"msg\":\"none\"}" : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    public EcoTestEnv answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    public void stop() {
        HttpHelper.setBaseUrl(savedBase);
        server.stop(0);
    }

    /** Runs the main looper until done (the background work reports there), at most a minute. */
    public static void waitOnMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An implementation of the interface answering every call with the empty value. */
    @SuppressWarnings("unchecked")
    public static <T> T empty(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> zero(m.getReturnType()));
    }

    /**
     * A view of the interface that keeps its calls ("name" then the arguments); the methods named in
     * answers return the value given, the others the empty value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<Object[]> calls, Object... answers) {
        InvocationHandler h = (p, m, a) -> {
            for (int i = 0; i + 1 < answers.length; i += 2) {
                if (m.getName().equals(answers[i])) return answers[i + 1];
            }
            Object[] call = new Object[(a == null ? 0 : a.length) + 1];
            call[0] = m.getName();
            if (a != null) System.arraycopy(a, 0, call, 1, a.length);
            calls.add(call);
            return zero(m.getReturnType());
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    /** The calls of that name, in order. */
    public static List<Object[]> calls(List<Object[]> calls, String name) {
        List<Object[]> found = new CopyOnWriteArrayList<>();
        for (Object[] c : calls) {
            if (name.equals(c[0])) found.add(c);
        }
        return found;
    }

    private static Object zero(Class<?> t) {
        if (!t.isPrimitive() || t == void.class) return null;
        if (t == boolean.class) return false;
        return t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d : (Object) 0;
    }
}
