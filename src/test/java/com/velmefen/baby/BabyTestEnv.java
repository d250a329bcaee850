package com.velmefen.baby;

import android.app.Application;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule;
import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.http.IAPI;
import com.sun.net.httpserver.HttpServer;
import com.velmefen.baby.app.API;
import com.velmefen.baby.data.BabyInfoDO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
 * What the baby album's tests share: the application's start for the framework, a fresh database,
 * the object graph (the middleware module plus the API list the app's module gives), the pregnancy
 * side of the "BabyTime2Pregnancy" protocol, an event catcher and a local server for the baby host.
 */
public final class BabyTestEnv {
    private static final String SIDE = "BabyTime2Pregnancy";
    private static Object[] saved;

    private BabyTestEnv() {
    }

    public static ObjectGraph start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method set = VelmefenApplication.class.getDeclaredMethod("setApplication", Application.class);
        set.setAccessible(true);
        set.invoke(null, app);
        QuavolixFramework.init(app);
        Field f = DbManager.class.getDeclaredField("MANAGERS");
        f.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) f.get(null);
        for (Object manager : new ArrayList<Object>(open.values())) {
            ((DbManager) manager).close();
        }
        open.clear();
        Map<String, Object>[] maps = protocolMaps();
        saved = new Object[]{maps[0].get(SIDE), maps[1].get(SIDE)};
        ProtocolInterpreter.getDefault().addProtocol(PregnancySide.class);
        PregnancySide.babies.clear();
        if (BeanManager.getInstance() == null) {
            BeanFactory.register(new BeanFactory.BeanCreateStrategy() {
                {
                    getBeanMap().put(UtilSaver.class, Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                            new Class<?>[]{UtilSaver.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false
                                    : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? (Object) 0 : null));
                }

                @Override
                public Map<Class<?>, String> config() {
                    return null;
                }
            });
        }
        return ObjectGraph.create(new MiddleWareBeanModule(app), new Module());
    }

    public static void stop() throws Exception {
        if (saved != null) {
            Map<String, Object>[] maps = protocolMaps();
            for (int i = 0; i < 2; i++) {
                if (saved[i] == null) {
                    maps[i].remove(SIDE);
                } else {
                    maps[i].put(SIDE, saved[i]);
                }
            }
            saved = null;
        }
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

    /** A baby of the signed-in user (id 7), stored on the pregnancy side and made the active one. */
    public static BabyInfoDO activeBaby(int id, String nickname) {
        BabyInfoDO baby = new BabyInfoDO();
        baby.setId(id);
        baby.setNickname(nickname);
        baby.setUser_id(PregnancySide.USER);
        PregnancySide.babies.put(id, baby);
        PregnancySide.activeBabyId = id;
        return baby;
    }

    /** The bindings that the app's module gives: the API list the requester serves. */
    public static class Module {
        public static class $ModuleAdapter extends ModuleAdapter<Module> {
            private static final String[] INJECTS = {
                    "members/com.velmefen.baby.manager.TimeAxisManager",
                    "members/com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager",
                    "members/com.velmefen.baby.controller.BabyController",
                    "members/com.velmefen.baby.ui.main.babyinfo.BabyDetailInfoController",
                    "members/com.velmefen.baby.ui.main.relative.controller.RelativeManageController"};

            public $ModuleAdapter() {
                super(Module.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
            }

            @Override
            public void getBindings(BindingsGroup map, Module module) {
                String key = "com.oblatia.sdk.common.http.IAPI[]";
                map.contributeProvidesBinding(key, new ProvidesBinding<IAPI[]>(key, true, Module.class.getName(), "apis") {
                    @Override
                    public IAPI[] get() {
                        return API.values();
                    }
                });
            }
        }
    }

    /** The pregnancy module's side: the signed-in user 7 and the babies it keeps. */
    @Protocol(SIDE)
    public static class PregnancySide {
        public static final long USER = 7;
        public static final Map<Integer, BabyInfoDO> babies = new ConcurrentHashMap<Integer, BabyInfoDO>();
        public static int activeBabyId;

        public long getUserId() {
            return USER;
        }

        public boolean isLogined() {
            return true;
        }

        public int getActiveBabyId() {
            return activeBabyId;
        }

        public BabyInfoDO getBabyInfo(int babyId) {
            return babies.get(babyId);
        }

        public BabyInfoDO getOwnBabyInfoDO() {
            return babies.get(activeBabyId);
        }

        public BabyInfoDO getActiveBabyInfoDO() {
            return babies.get(activeBabyId);
        }

        public void saveBabyInfo(long userId, BabyInfoDO baby) {
            babies.put(baby.getId(), baby);
        }
    }

    /** Catches the events of one class posted on the default EventBus. */
    public static class Trap<E> {
        private final Class<E> type;
        private final BlockingQueue<E> got = new LinkedBlockingQueue<E>();

        public Trap(Class<E> type) {
            this.type = type;
            EventBus.getDefault().register(this);
        }

        public void onEvent(Object event) {
            if (type.isInstance(event)) {
                got.add(type.cast(event));
            }
        }

        public E next() throws InterruptedException {
            E event = null;
            for (int i = 0; i < 1200 && event == null; i++) {
                ShadowLooper.idleMainLooper();
                event = got.poll(50, TimeUnit.MILLISECONDS);
            }
            EventBus.getDefault().unregister(this);
            if (event == null) {
                throw new AssertionError("no " + type.getSimpleName() + " posted");
            }
            return event;
        }
    }

    /** A server on 127.0.0.1 for the baby host; it answers "METHOD /path" and keeps what it got. */
    public static class Server {
        private final HttpServer server;
        private final String oldHost = PregnancyHostMap.getHost(PregnancyHostMap.SERVER_BABY);
        private final Map<String, String[]> answers = new HashMap<String, String[]>();
        public final List<String> got = new CopyOnWriteArrayList<String>();

        public Server() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                got.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
                String[] answer;
                synchronized (answers) {
                    answer = answers.get(key);
                }
                byte[] out = (answer == null ? "{}" : answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : Integer.parseInt(answer[0]), out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            });
            server.start();
            PregnancyHostMap.setHost(PregnancyHostMap.SERVER_BABY, url());
        }

        public String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        public Server answer(String methodAndPath, int status, String body) {
            synchronized (answers) {
                answers.put(methodAndPath, new String[]{String.valueOf(status), body});
            }
            return this;
        }

        /** The last request whose "METHOD /path" starts so. */
        public String last(String methodAndPath) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).startsWith(methodAndPath)) {
                    return got.get(i);
                }
            }
            throw new AssertionError("nothing sent to " + methodAndPath + ": " + got);
        }

        public void stop() {
            server.stop(0);
            PregnancyHostMap.setHost(PregnancyHostMap.SERVER_BABY, oldHost);
        }
    }
}
