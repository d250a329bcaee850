package com.oblatia.pregnancy.tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule;
import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;
import com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.IAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velmefen.yunqi.OnScreen;
import com.velmefen.yunqi.StartApp;
import com.velmefen.yunqi.TimeLinePublishTest;
import com.velmefen.yunqi.server.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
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
 * What the tools' tests share: the start the application gives the framework, the object graph
 * of the middleware module plus the two bindings that the app's and the tools' modules give (their
 * modules are not in the build yet), the pregnancy side of the tools' protocol, a catcher of the
 * controllers' events and the replacement server for the pregnancy host.
 */
public final class ToolsTestEnv {

    private ToolsTestEnv() {
    }

    /** As the application's start does: framework context, fresh databases, the module graph. */
    public static ObjectGraph start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method set = VelmefenApplication.class.getDeclaredMethod("setApplication", Application.class);
        set.setAccessible(true);
        set.invoke(null, app);
        QuavolixFramework.init(app);
        // A new test has a new data directory: drop the database managers of the previous one.
        Field managers = DbManager.class.getDeclaredField("MANAGERS");
        managers.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) managers.get(null);
        for (Object manager : new ArrayList<Object>(open.values())) {
            ((DbManager) manager).close();
        }
        open.clear();
        // the pregnancy side answers for this test only; stop() puts back what was registered
        protocolMaps();
        savedSide = new Object[]{protocolMaps[0].get(SIDE), protocolMaps[1].get(SIDE)};
        ProtocolInterpreter.getDefault().addProtocol(PregnancySide.class);
        PregnancySide.reset();
        if (BeanManager.getInstance() == null) {
            // the app's shared settings (client id, tokens), as a signed-out user without any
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
        return ObjectGraph.create(new MiddleWareBeanModule(app), new Module());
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

    public static void stop() throws Exception {
        PregnancySide.reset();
        if (savedSide != null) {
            protocolMaps();
            for (int i = 0; i < 2; i++) {
                if (savedSide[i] == null) {
                    protocolMaps[i].remove(SIDE);
                } else {
                    protocolMaps[i].put(SIDE, savedSide[i]);
                }
            }
            savedSide = null;
        }
    }

    private static final String SIDE = "PregnancyTool2Pregnancy";
    private static Object[] savedSide;
    private static Map<String, Object>[] protocolMaps;

    @SuppressWarnings("unchecked")
    private static void protocolMaps() throws Exception {
        protocolMaps = new Map[2];
        String[] names = {"index", "implClasses"};
        for (int i = 0; i < 2; i++) {
            Field f = ProtocolInterpreter.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            protocolMaps[i] = (Map<String, Object>) f.get(ProtocolInterpreter.getDefault());
        }
    }

    /** Signs in as the replacement server's mother (data/account.json), as a phone sign-in stores it. */
    public static void signInAsTheServersMother() {
        ReflectionHelpers.callStaticMethod(TimeLinePublishTest.class, "signInAsTheServersMother");
    }

    /**
     * What the replacement server that StartApp started answers the server's mother, signed in, on
     * this path (a GET, or a POST of this JSON body): what the program reads there.
     */
    public static String askServerAsTheMother(String pathAndQuery, String body) throws IOException {
        String base = System.getProperty("oblatia.http.base");
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/v2/logins").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"account\":\"13800138000\",\"password\":\"123456\",\"platform\":\"phone\"}"
                .getBytes(StandardCharsets.UTF_8));
        String token = JSON.parseObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getString("authentication_token");
        HttpURLConnection ask = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        ask.setRequestProperty("Authorization", "XDS " + token);
        if (body != null) {
            ask.setDoOutput(true);
            ask.setRequestProperty("Content-Type", "application/json");
            ask.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(ask.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Opens the tools page as the home's 查看更多 opens it and taps the tool that shows this title in
     * the group at this place of the page (0 her mode's, then the others in their order).
     */
    public static void tapOnTheToolsPage(Activity main, int group, String title) throws Exception {
        PregnancyToolDock.enterToolActivity.startHomeTools(main);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView groups = Robolectric.buildActivity(HomeToolsActivity.class, page).setup().get().findViewById(R.id.listview);
        View[] tool = new View[1];
        StartApp.idleUntil(() -> (tool[0] = toolIn(groups, group, title)) != null);
        assertNotNull(title + " shows on the tools page", tool[0]);
        OnScreen.tap(tool[0]);
    }

    /** The tool of this title in the group at this place, once it shows; scrolls to the group when it is off the page. */
    private static View toolIn(ListView groups, int group, String title) {
        if (groups.getCount() <= group) {
            return null;
        }
        if (group < groups.getFirstVisiblePosition() || group > groups.getLastVisiblePosition()) {
            groups.setSelection(group);
            return null;
        }
        return OnScreen.find(groups.getChildAt(group - groups.getFirstVisiblePosition()), title);
    }

    /** The bindings the app's BeanModule (IAPI[]) and the tools' ToolBeanModule give. */
    public static class Module {
        public static class $ModuleAdapter extends ModuleAdapter<Module> {
            private static final String[] INJECTS = members(
                    "tools.controller.TaiDongController", "tools.controller.GongSuoController",
                    "tools.controller.CanEatOrDoController", "tools.controller.VaccineController",
                    "tools.manager.VaccineUserDOManager", "tools.controller.BScanController",
                    "tools.controller.BScanDetailController", "tools.manager.AntenatalCareUserDataManager",
                    "tools.manager.OvulatePagerManager", "tools.manager.KnowledgeTipManager",
                    "tools.proxy.BabyTime2ToolImp", "tools.manager.youzan.YouZanManager",
                    "tools.controller.PregancyCalculatorController", "tools.controller.AntenatalCareDetailController",
                    "tools.controller.TipsDetailController");

            public $ModuleAdapter() {
                super(Module.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
            }

            @Override
            public void getBindings(BindingsGroup map, Module module) {
                map.contributeProvidesBinding("com.oblatia.sdk.common.http.IAPI[]",
                        new ProvidesBinding<IAPI[]>("com.oblatia.sdk.common.http.IAPI[]", true, Module.class.getName(), "apis") {
                            @Override
                            public IAPI[] get() {
                                return PregnancyToolAPI.values();
                            }
                        });
                String form = HttpProtocolHelperForFormData.class.getName();
                map.contributeProvidesBinding(form, new ProvidesBinding<HttpProtocolHelperForFormData>(form, false, Module.class.getName(), "form") {
                    @Override
                    public HttpProtocolHelperForFormData get() {
                        return new HttpProtocolHelperForFormData();
                    }
                });
            }

            private static String[] members(String... names) {
                String[] keys = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    keys[i] = "members/com.oblatia.pregnancy." + names[i];
                }
                return keys;
            }
        }
    }

    /** The pregnancy module's side of the tools' protocol: the user, her mode and dates. */
    @Protocol("PregnancyTool2Pregnancy")
    public static class PregnancySide {
        public static long userId;
        public static int roleMode;
        public static Calendar dueDate;
        public static Calendar babyBirthday;
        public static Calendar lastPeriod;

        static void reset() {
            userId = 0;
            roleMode = 0;
            dueDate = null;
            babyBirthday = null;
            lastPeriod = null;
        }

        public long getUserId() {
            return userId;
        }

        public int getRoleMode() {
            return roleMode;
        }

        public Calendar getYuChanQi() {
            return dueDate;
        }

        public Calendar getBabyBirthday() {
            return babyBirthday;
        }

        public Calendar getLastPeriodStartFormatCalendar() {
            return lastPeriod;
        }
    }

    /** Catches the events of one class that the controllers post on the default EventBus. */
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

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The replacement of the program's server (stubs/com/velmefen/yunqi/server) for the pregnancy
     * host, with its data as shipped; it notes what it was sent, and a test may answer a path
     * itself (a server that fails) in front of the data.
     */
    public static class LocalServer {
        private final Backend backend;
        private final String oldHost = PregnancyHostMap.getHost(PregnancyHostMap.SERVER_PREGNANCY);
        private final String oldBase = HttpHelper.getBaseUrl();
        private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
        public final List<String> requests = new CopyOnWriteArrayList<String>();

        public LocalServer() throws Exception {
            backend = new Backend(0);
            HttpServer server = backend.http();
            Method data = Backend.class.getDeclaredMethod("handle", HttpExchange.class);
            data.setAccessible(true);
            server.removeContext("/");
            server.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                exchange.setStreams(new ByteArrayInputStream(body), null);
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(body, StandardCharsets.UTF_8));
                Object[] answer = answers.get(exchange.getRequestMethod() + " " + path);
                if (answer == null) {
                    try {
                        data.invoke(backend, exchange);
                    } catch (ReflectiveOperationException e) {
                        throw new IOException(e);
                    }
                    return;
                }
                byte[] out = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders((Integer) answer[0], out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            });
            PregnancyHostMap.setHost(PregnancyHostMap.SERVER_PREGNANCY, backend.base());
            HttpHelper.setBaseUrl(backend.base());
        }

        public LocalServer answer(String methodAndPath, int status, String body) {
            answers.put(methodAndPath, new Object[]{status, body});
            return this;
        }

        /** The requests sent to a path ("METHOD /path?query body"). */
        public List<String> sentTo(String methodAndPath) {
            List<String> found = new CopyOnWriteArrayList<String>();
            for (String r : requests) {
                if (r.startsWith(methodAndPath + " ") || r.startsWith(methodAndPath + "?")) {
                    found.add(r);
                }
            }
            return found;
        }

        /** Waits up to ten seconds for that many requests to the path; returns those sent. */
        public List<String> await(String methodAndPath, int count) throws InterruptedException {
            long until = System.currentTimeMillis() + 60000;
            while (sentTo(methodAndPath).size() < count && System.currentTimeMillis() < until) {
                Thread.sleep(50);
            }
            return sentTo(methodAndPath);
        }

        public void stop() {
            backend.stop();
            PregnancyHostMap.setHost(PregnancyHostMap.SERVER_PREGNANCY, oldHost);
            HttpHelper.setBaseUrl(oldBase);
        }
    }
}
