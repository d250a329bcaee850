package com.quavolix.news;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.sdk.common.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server on this machine that the HTTP base address setting points at while the news tests run:
 * every path gets the status and body set last; it keeps the requests ("METHOD /path?query body").
 * Meanwhile the app's settings are those of a signed-out user of the main app.
 */
public final class NewsTestServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String body = "{}";
    private final HttpServer server;
    private final String savedBase = HttpHelper.getBaseUrl();
    private final Object savedSettings;

    public NewsTestServer() throws Exception {
        // the app's settings, for this test only: a signed-out user of the main app (app id "1")
        savedSettings = BeanManager.getInstance();
        settings(Proxy.newProxyInstance(UtilSaver.class.getClassLoader(), new Class<?>[]{UtilSaver.class},
                (p, m, a) -> m.getName().equals("getPlatFormAppId") ? "1" : empty(m.getReturnType())));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                sent.write(buf, 0, n);
            }
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + sent.toString("UTF-8"));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void settings(Object settings) {
        BeanFactory.register(new BeanFactory.BeanCreateStrategy() {
            {
                getBeanMap().put(UtilSaver.class, settings);
            }

            @Override
            public Map<Class<?>, String> config() {
                return null;
            }
        });
    }

    private static Object empty(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        return type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : (Object) 0;
    }

    public NewsTestServer answer(int status, String body) {
        this.status = status;
        this.body = body;
        return this;
    }

    public void stop() {
        HttpHelper.setBaseUrl(savedBase);
        settings(savedSettings);
        server.stop(0);
    }
}
