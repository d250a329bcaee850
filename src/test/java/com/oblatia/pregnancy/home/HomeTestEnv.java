package com.oblatia.pregnancy.home;

import android.app.Application;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.follow.http.FollowAPI;
import com.oblatia.pregnancy.home.base.HomeBeanModule;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.ToolBeanModule;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.IAPI;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import de.greenrobot.event.EventBus;

/**
 * What the home, follow and core tests share: the start the application gives the framework, the
 * object graph of the middleware, tools and home modules plus the app module's API list (the app
 * module is not in the build), the pregnancy and follow sides of the modules' protocols, a catcher
 * of posted events and a local server that every request is sent to.
 */
public final class HomeTestEnv {

    private HomeTestEnv() {
    }

    private static final String[] SIDES = {"PregnancyHome2Pregnancy", "PregnancyTool2Pregnancy", "FollowAppStub"};
    private static Object[][] savedSides;

    /** As the application's start does: framework context, fresh databases, the module graph. */
    public static ObjectGraph start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method set = VelmefenApplication.class.getDeclaredMethod("setApplication", Application.class);
        set.setAccessible(true);
        set.invoke(null, app);
        QuavolixFramework.init(app);
        Field managers = DbManager.class.getDeclaredField("MANAGERS");
        managers.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) managers.get(null);
        for (Object manager : new ArrayList<Object>(open.values())) {
            ((DbManager) manager).close();
        }
        open.clear();
        // the home module's start (PregnancyHomeModuleInit) points its API at the host table
        PregnancyHomeAPI.initHostMap();
        Map<String, Object>[] maps = protocolMaps();
        savedSides = new Object[2][SIDES.length];
        for (int i = 0; i < SIDES.length; i++) {
            savedSides[0][i] = maps[0].get(SIDES[i]);
            savedSides[1][i] = maps[1].get(SIDES[i]);
        }
        User.reset();
        ProtocolInterpreter.getDefault().addProtocol(HomeSide.class);
        ProtocolInterpreter.getDefault().addProtocol(ToolSide.class);
        ProtocolInterpreter.getDefault().addProtocol(FollowSide.class);
        if (BeanManager.getInstance() == null) {
            // the app's shared settings, as a signed-out user without any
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
        return ObjectGraph.create(new MiddleWareBeanModule(app), new ToolBeanModule(app), new HomeBeanModule(app), new Module());
    }

    public static void stop() throws Exception {
        User.reset();
        if (savedSides == null) {
            return;
        }
        Map<String, Object>[] maps = protocolMaps();
        for (int m = 0; m < 2; m++) {
            for (int i = 0; i < SIDES.length; i++) {
                if (savedSides[m][i] == null) {
                    maps[m].remove(SIDES[i]);
                } else {
                    maps[m].put(SIDES[i], savedSides[m][i]);
                }
            }
        }
        savedSides = null;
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

    @SuppressWarnings("unchecked")
    private static Map<String, Object>[] protocolMaps() throws Exception {
        Map<String, Object>[] maps = new Map[2];
        String[] names = {"index", "implClasses"};
        for (int i = 0; i < 2; i++) {
            Field f = ProtocolInterpreter.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            maps[i] = (Map<String, Object>) f.get(ProtocolInterpreter.getDefault());
        }
        return maps;
    }

    /** The API list of the app's BeanModule and the entry points the tests ask the graph for. */
    public static class Module {
        public static class $ModuleAdapter extends ModuleAdapter<Module> {
            private static final String[] INJECTS = {
                    "members/com.oblatia.pregnancy.home.controller.HomeFragmentController",
                    "members/com.oblatia.pregnancy.home.controller.GlobalSearchController",
                    "members/com.oblatia.pregnancy.home.controller.AlbumController",
                    "members/com.oblatia.pregnancy.follow.controller.AddFriendController",
                    "members/com.oblatia.pregnancy.manager.my.CalendarRecordManager",
                    "members/com.oblatia.pregnancy.manager.my.NotifySettingManager"};

            public $ModuleAdapter() {
                super(Module.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
            }

            @Override
            public void getBindings(BindingsGroup map, Module module) {
                map.contributeProvidesBinding("com.oblatia.sdk.common.http.IAPI[]",
                        new ProvidesBinding<IAPI[]>("com.oblatia.sdk.common.http.IAPI[]", true, Module.class.getName(), "apis") {
                            @Override
                            public IAPI[] get() {
                                List<IAPI> apis = new ArrayList<IAPI>();
                                apis.addAll(Arrays.asList(PregnancyHomeAPI.values()));
                                apis.addAll(Arrays.asList(PregnancyToolAPI.values()));
                                apis.addAll(Arrays.asList(FollowAPI.values()));
                                return apis.toArray(new IAPI[0]);
                            }
                        });
            }
        }
    }

    /** The user the pregnancy module answers with. */
    public static class User {
        public static long userId;
        public static int roleMode;
        public static Calendar dueDate;
        public static Calendar babyBirthday;

        static void reset() {
            userId = 0;
            roleMode = 0;
            dueDate = null;
            babyBirthday = null;
        }
    }

    @Protocol("PregnancyHome2Pregnancy")
    public static class HomeSide {
        public long getUserId() {
            return User.userId;
        }

        public boolean isLogined() {
            return User.userId > 0;
        }

        public int getRoleMode() {
            return User.roleMode;
        }

        public Calendar getYuChanQi() {
            return User.dueDate;
        }

        public Calendar getBabyBirthday() {
            return User.babyBirthday;
        }
    }

    @Protocol("PregnancyTool2Pregnancy")
    public static class ToolSide {
        public long getUserId() {
            return User.userId;
        }

        public int getRoleMode() {
            return User.roleMode;
        }

        public Calendar getYuChanQi() {
            return User.dueDate;
        }

        public Calendar getBabyBirthday() {
            return User.babyBirthday;
        }
    }

    @Protocol("FollowAppStub")
    public static class FollowSide {
        public long getUserId() {
            return User.userId;
        }

        public boolean isLogined() {
            return User.userId > 0;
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

        public E next() throws InterruptedException {
            E event = got.poll(60, TimeUnit.SECONDS);
            if (event == null) {
                throw new AssertionError("no " + type.getSimpleName() + " posted");
            }
            return event;
        }

        /** Null when nothing more comes within the time. */
        public E poll(long millis) throws InterruptedException {
            return got.poll(millis, TimeUnit.MILLISECONDS);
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
        /** Headers sent with every answer. */
        public final Map<String, String> headers = new ConcurrentHashMap<String, String>();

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
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    exchange.getResponseHeaders().set(h.getKey(), h.getValue());
                }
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
    public static Map<String, String> query(String request) {
        Map<String, String> params = new HashMap<String, String>();
        String target = request.split(" ")[1];
        int q = target.indexOf('?');
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return params;
    }
}
