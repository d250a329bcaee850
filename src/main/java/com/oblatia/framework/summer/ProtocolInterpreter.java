package com.oblatia.framework.summer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls between modules that do not know each other. A caller asks {@link #create(Class)} for an
 * interface marked {@link ProtocolShadow}; each call on it is handed on to the method of the same
 * name on the class registered under the same name with {@link Protocol}. The instance of that
 * class comes from the factories added with {@link #addFactory(BeanFactory)}, else from its
 * no-argument constructor (not for a class with injected fields, which only its factory makes). A protocol with no implementation answers with the empty value of the
 * return type (null, 0, false).
 *
 * Events: {@link #post(Object)} delivers an object whose class is marked {@link Event} to every
 * method marked {@link OnEvent} with the same name on the objects given to {@link #register(Object)},
 * on the main thread. A receiver that takes another class gets a copy made field by field (by
 * name, else by type).
 */
public class ProtocolInterpreter {
    private static final String TAG = "ProtocolInterpreter";

    private static volatile ProtocolInterpreter sDefault;

    private final Map<String, String> index = new HashMap<String, String>();
    private final Map<String, Class<?>> implClasses = new HashMap<String, Class<?>>();
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, Object> proxies = new HashMap<Class<?>, Object>();
    private final List<BeanFactory> factories = new CopyOnWriteArrayList<BeanFactory>();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
    private Handler mainHandler;

    public static ProtocolInterpreter getDefault() {
        if (sDefault == null) {
            synchronized (ProtocolInterpreter.class) {
                if (sDefault == null) {
                    sDefault = new ProtocolInterpreter();
                }
            }
        }
        return sDefault;
    }

    public ProtocolInterpreter() {
        index.putAll(ProtocolIndex.load());
    }

    /**
     * Adds a factory that makes the instances of implementation classes.
     */
    public void addFactory(BeanFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
    }

    /**
     * Registers an implementation class under its {@link Protocol} name (for classes that the
     * index does not name).
     */
    public synchronized void addProtocol(Class<?> implClass) {
        Protocol protocol = implClass.getAnnotation(Protocol.class);
        String name = protocol != null ? protocol.value() : implClass.getSimpleName();
        implClasses.put(name, implClass);
        index.put(name, implClass.getName());
    }

    /**
     * Whether an implementation is registered under the name.
     */
    public synchronized boolean hasProtocol(String name) {
        return implClasses.containsKey(name) || index.containsKey(name);
    }

    /**
     * Whether the protocol of the shadow interface can be answered now (its implementation exists
     * and can be made).
     */
    public boolean isAvailable(Class<?> shadow) {
        return getImplementation(protocolName(shadow)) != null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> shadow) {
        Object proxy = proxies.get(shadow);
        if (proxy == null) {
            if (!shadow.isInterface()) {
                // A class asked for directly: the implementation itself.
                return (T) getBean(shadow);
            }
            proxy = Proxy.newProxyInstance(shadow.getClassLoader(), new Class<?>[]{shadow},
                    new ShadowHandler(protocolName(shadow)));
            proxies.put(shadow, proxy);
        }
        return (T) proxy;
    }

    private static String protocolName(Class<?> shadow) {
        ProtocolShadow annotation = shadow.getAnnotation(ProtocolShadow.class);
        return annotation != null ? annotation.value() : shadow.getSimpleName();
    }

    private synchronized Object getImplementation(String name) {
        Class<?> clazz = implClasses.get(name);
        if (clazz == null) {
            String className = index.get(name);
            if (className == null) {
                return null;
            }
            try {
                clazz = Class.forName(className);
            } catch (Throwable e) {
                Log.w(TAG, "protocol " + name + ": " + className + " not found");
                index.remove(name);
                return null;
            }
            implClasses.put(name, clazz);
        }
        return getBean(clazz);
    }

    private synchronized Object getBean(Class<?> clazz) {
        for (BeanFactory factory : factories) {
            Object bean = factory.getBean(clazz);
            if (bean != null) {
                return bean;
            }
        }
        Object bean = instances.get(clazz);
        if (bean == null) {
            if (hasInjectedFields(clazz)) {
                // A class whose fields are injected is made by its module's factory; until that
                // factory is added the protocol has no implementation.
                Log.w(TAG, clazz.getName() + " waits for its factory");
                return null;
            }
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                bean = constructor.newInstance();
                instances.put(clazz, bean);
            } catch (Throwable e) {
                Log.w(TAG, "cannot create " + clazz.getName() + ": " + e);
                return null;
            }
        }
        return bean;
    }

    private static boolean hasInjectedFields(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(javax.inject.Inject.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class ShadowHandler implements InvocationHandler {
        private final String name;

        ShadowHandler(String name) {
            this.name = name;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                String methodName = method.getName();
                if ("equals".equals(methodName)) {
                    return proxy == args[0];
                } else if ("hashCode".equals(methodName)) {
                    return System.identityHashCode(proxy);
                }
                return "Protocol(" + name + ")";
            }
            Object impl = getImplementation(name);
            if (impl == null) {
                Log.w(TAG, "no implementation of protocol " + name + " for " + method.getName());
                return emptyValue(method.getReturnType());
            }
            Object[] values = args == null ? new Object[0] : args;
            Method target = findMethod(impl.getClass(), method.getName(), values);
            if (target == null) {
                Log.w(TAG, "protocol " + name + " has no method " + method.getName());
                return emptyValue(method.getReturnType());
            }
            try {
                target.setAccessible(true);
                Object result = target.invoke(impl, convertArgs(target.getParameterTypes(), values));
                Class<?> returnType = method.getReturnType();
                if (returnType == void.class) {
                    return null;
                }
                if (result == null || wrap(returnType).isInstance(result)) {
                    return result == null ? emptyValue(returnType) : result;
                }
                return convert(result, returnType);
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        Method fallback = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) {
                    continue;
                }
                if (accepts(m.getParameterTypes(), args)) {
                    return m;
                }
                if (fallback == null) {
                    fallback = m;
                }
            }
        }
        return fallback;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                out[i] = emptyValue(types[i]);
            } else if (wrap(types[i]).isInstance(arg)) {
                out[i] = arg;
            } else {
                out[i] = convert(arg, types[i]);
            }
        }
        return out;
    }

    /**
     * Makes an object of the given class from one of another class with the same shape: numbers
     * and strings are converted, other objects copied field by field.
     */
    private static Object convert(Object value, Class<?> type) {
        Class<?> target = wrap(type);
        if (value == null || target.isInstance(value)) {
            return value;
        }
        if (target == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number || value instanceof String) {
            String text = String.valueOf(value);
            try {
                if (target == Integer.class) {
                    return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
                } else if (target == Long.class) {
                    return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
                } else if (target == Float.class) {
                    return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
                } else if (target == Double.class) {
                    return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
                } else if (target == Boolean.class) {
                    return Boolean.valueOf(text);
                }
            } catch (NumberFormatException e) {
                return emptyValue(type);
            }
        }
        if (type.isInterface() || type.isPrimitive() || Modifier.isAbstract(type.getModifiers())) {
            return emptyValue(type);
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field to : c.getDeclaredFields()) {
                    if (Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())) {
                        continue;
                    }
                    Field from = findField(value.getClass(), to.getName());
                    if (from == null) {
                        continue;
                    }
                    from.setAccessible(true);
                    Object v = from.get(value);
                    if (v != null && wrap(to.getType()).isInstance(v)) {
                        to.setAccessible(true);
                        to.set(copy, v);
                    }
                }
            }
            return copy;
        } catch (Throwable e) {
            Log.w(TAG, "cannot convert " + value.getClass().getName() + " to " + type.getName());
            return emptyValue(type);
        }
    }

    /**
     * An event read as another class: a field of that class that no field of the event names takes
     * the event's next field of its type that the class does not name either (BlockAddEvent's
     * httpResult and blockId are CircleAddEvent's result and circleId).
     */
    private static Object copyByType(Object event, Object copy) throws IllegalAccessException {
        if (copy == null) {
            return null;
        }
        List<Field> unused = new ArrayList<Field>();
        for (Class<?> c = event.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field from : c.getDeclaredFields()) {
                if (!Modifier.isStatic(from.getModifiers()) && findField(copy.getClass(), from.getName()) == null) {
                    unused.add(from);
                }
            }
        }
        for (Class<?> c = copy.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field to : c.getDeclaredFields()) {
                if (Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())
                        || findField(event.getClass(), to.getName()) != null) {
                    continue;
                }
                for (Field from : unused) {
                    if (wrap(from.getType()) == wrap(to.getType())) {
                        unused.remove(from);
                        from.setAccessible(true);
                        to.setAccessible(true);
                        to.set(copy, from.get(event));
                        break;
                    }
                }
            }
        }
        return copy;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static Object emptyValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }

    // ---- events ----

    private static class Subscriber {
        final Object target;
        final Method method;
        final String event;

        Subscriber(Object target, Method method, String event) {
            this.target = target;
            this.method = method;
            this.event = event;
        }
    }

    /**
     * Registers the methods marked {@link OnEvent} of the object.
     */
    public void register(Object target) {
        if (target == null) {
            return;
        }
        unRegister(target);
        List<Subscriber> found = new ArrayList<Subscriber>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                OnEvent onEvent = m.getAnnotation(OnEvent.class);
                if (onEvent != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    found.add(new Subscriber(target, m, onEvent.value()));
                }
            }
        }
        subscribers.addAll(found);
    }

    public void unRegister(Object target) {
        for (Subscriber s : subscribers) {
            if (s.target == target) {
                subscribers.remove(s);
            }
        }
    }

    /**
     * Delivers the event to the registered receivers of its name, on the main thread.
     */
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        Event annotation = event.getClass().getAnnotation(Event.class);
        final String name = annotation != null ? annotation.value() : event.getClass().getSimpleName();
        for (final Subscriber s : subscribers) {
            if (!s.event.equals(name)) {
                continue;
            }
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    deliver(s, event);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                delivery.run();
            } else {
                synchronized (this) {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                }
                mainHandler.post(delivery);
            }
        }
    }

    private void deliver(Subscriber s, Object event) {
        if (!subscribers.contains(s)) {
            return;
        }
        try {
            Class<?> type = s.method.getParameterTypes()[0];
            s.method.invoke(s.target, type.isInstance(event) ? event : copyByType(event, convert(event, type)));
        } catch (InvocationTargetException e) {
            Log.e(TAG, "event " + s.event + " failed in " + s.target.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "event " + s.event, e);
        }
    }
}
