package com.oblatia.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.sdk.common.database.DbManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * What the message tests share: the framework's start on this test's application with fresh
 * databases and message controller, and the application's account side (protocol "IFramework")
 * as a user whose id the test sets.
 */
public final class MessageTestEnv {
    private static final String SIDE = "IFramework";
    private static Object[] saved;
    private static Object savedSettings;

    private MessageTestEnv() {
    }

    /** The application's side of the framework protocol: the current user. */
    @Protocol(SIDE)
    public static class AccountSide {
        public static long userId;

        public long getUserId() {
            return userId;
        }

        public long getRealUserId() {
            return userId;
        }
    }

    public static void start(long userId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuavolixFramework.init(app);
        // this test's data directory: drop the databases and the controller of an earlier test
        Field managers = DbManager.class.getDeclaredField("MANAGERS");
        managers.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) managers.get(null);
        for (Object manager : new ArrayList<Object>(open.values())) {
            ((DbManager) manager).close();
        }
        open.clear();
        DbManager.setDefaultContext(app);
        setStatic(Class.forName("com.oblatia.message.db.MessageDao"), "dao", null);
        Object controller = getStatic(MessageController.class, "instance");
        if (controller != null) {
            EventBus.getDefault().unregister(controller);
            setStatic(MessageController.class, "instance", null);
        }
        // the app's shared settings, as a user without any; the application is its context
        savedSettings = BeanManager.getInstance();
        register(Proxy.newProxyInstance(UtilSaver.class.getClassLoader(), new Class<?>[]{UtilSaver.class},
                (p, m, a) -> m.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : empty(m.getReturnType())));
        Map<String, Object>[] maps = protocolMaps();
        saved = new Object[]{maps[0].get(SIDE), maps[1].get(SIDE)};
        ProtocolInterpreter.getDefault().addProtocol(AccountSide.class);
        AccountSide.userId = userId;
    }

    private static void register(Object settings) {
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

    public static void stop() throws Exception {
        register(savedSettings);
        savedSettings = null;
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
        AccountSide.userId = 0;
    }

    private static Object empty(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == long.class ? (Object) 0L : type == int.class ? (Object) 0 : (Object) 0f;
    }

    /** A message as the server sends it: Base64 of its JSON. */
    public static String base64(String json) {
        return new String(Base64Str.encode(json.getBytes()));
    }

    /** Runs the main looper until done, at most a minute. */
    public static void waitOnMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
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

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
