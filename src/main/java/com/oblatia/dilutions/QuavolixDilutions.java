package com.oblatia.dilutions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.data.DilutionsGlobalListener;
import com.oblatia.dilutions.interfaces.DilutionsPathInterceptor;
import com.oblatia.dilutions.utils.DilutionsUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.dilutions.inject.support.DilutionsInjectMetas;
import com.quavolix.dilutions.inject.support.DilutionsInjectUIMetas;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's router. An address "scheme:///path?params=&lt;Base64 JSON&gt;" opens the activity that
 * {@link DilutionsInjectUIMetas} (or a route file given to {@link #init}) names for the path, with
 * the parameters as intent extras, or calls the handler method that {@link DilutionsInjectMetas}
 * names, with its arguments taken from the parameters. Path interceptors and the global listener
 * see each jump first. Every handle/open/navigate form returns true when the address was handled.
 * <p>
 * Intent extras: each parameter under its name, "uri-call-path" (the path), "uri-call-param" (a
 * JSON object of all query values, decoded, whose "params" entry is the parameter object) and
 * "uri-call-all" (the whole address). Fields marked {@link ActivityExtra} or
 * {@link ActivityProtocolExtra} are filled from the extras when the activity is created.
 */
public class QuavolixDilutions {

    public static final String URI_CALL_PATH = "uri-call-path";
    public static final String URI_CALL_PARAM = "uri-call-param";
    public static final String URI_CALL_ALL = "uri-call-all";
    private static final String TAG = "QuavolixDilutions";

    private static volatile QuavolixDilutions instance;

    private Context appContext;
    private WeakReference<Activity> topActivity = new WeakReference<Activity>(null);
    private final List<String> schemes = new CopyOnWriteArrayList<String>();
    private String defaultScheme = "oblatia";
    private final Map<String, String> confRoutes = new HashMap<String, String>();
    private final Map<String, List<DilutionsPathInterceptor>> interceptors = new HashMap<String, List<DilutionsPathInterceptor>>();
    private final Map<Class<?>, Object> handlers = new HashMap<Class<?>, Object>();
    private DilutionsGlobalListener globalListener;

    private QuavolixDilutions() {
        schemes.add("oblatia");
        schemes.add("quavolix.linggan");
        schemes.add("quavolix.yunqi");
        schemes.add("quavolix.yuer");
        schemes.add("quavolix.youzijie");
    }

    public static QuavolixDilutions getInstance() {
        if (instance == null) {
            synchronized (QuavolixDilutions.class) {
                if (instance == null) instance = new QuavolixDilutions();
            }
        }
        return instance;
    }

    public static QuavolixDilutions create() {
        return getInstance();
    }

    /**
     * Sets the context, reads the route files (assets of "path=activity class" lines) and starts
     * filling the marked fields of new activities.
     */
    public static void init(Context context, List<String> routeFiles) {
        QuavolixDilutions d = getInstance();
        if (context == null) return;
        d.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (routeFiles != null) {
            for (String file : routeFiles) d.loadRoutes(file);
        }
        if (d.appContext instanceof Application) {
            ((Application) d.appContext).registerActivityLifecycleCallbacks(d.lifecycle);
        }
        if (context instanceof Activity) d.topActivity = new WeakReference<Activity>((Activity) context);
    }

    private void loadRoutes(String file) {
        InputStream in = null;
        try {
            in = appContext.getAssets().open(file);
            Properties p = new Properties();
            p.load(in);
            for (String key : p.stringPropertyNames()) confRoutes.put(key, p.getProperty(key));
        } catch (Exception e) {
            LogUtils.d(TAG, "no route file " + file);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<Activity>(activity);
            inject(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) topActivity = new WeakReference<Activity>(null);
        }
    };

    // ---------------- settings ----------------

    /** The scheme given to addresses that have none. */
    public void setDefaultScheme(String scheme) {
        if (StringUtils.isNull(scheme)) return;
        defaultScheme = scheme;
        if (!schemes.contains(scheme)) schemes.add(scheme);
    }

    /** The schemes the router answers. */
    public List<String> getSchemes() {
        return new ArrayList<String>(schemes);
    }

    public void setGlobalListener(DilutionsGlobalListener listener) {
        globalListener = listener;
    }

    public void addPathInterceptor(String path, DilutionsPathInterceptor interceptor) {
        if (path == null || interceptor == null) return;
        synchronized (interceptors) {
            List<DilutionsPathInterceptor> list = interceptors.get(path);
            if (list == null) {
                list = new CopyOnWriteArrayList<DilutionsPathInterceptor>();
                interceptors.put(path, list);
            }
            if (!list.contains(interceptor)) list.add(interceptor);
        }
    }

    public void registerPathInterceptor(String path, DilutionsPathInterceptor interceptor) {
        addPathInterceptor(path, interceptor);
    }

    public void unregisterPathInterceptor(String path, DilutionsPathInterceptor interceptor) {
        synchronized (interceptors) {
            List<DilutionsPathInterceptor> list = interceptors.get(path);
            if (list != null) list.remove(interceptor);
        }
    }

    // ---------------- parsing ----------------

    private String normalize(String url) {
        if (url == null) return null;
        String u = url.trim();
        if (!u.contains("://")) u = defaultScheme + ":///" + (u.startsWith("/") ? u.substring(1) : u);
        return u;
    }

    private static String pathOf(Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        if (host != null && host.length() > 0) {
            return "/" + host + (path == null ? "" : path);
        }
        return path == null || path.length() == 0 ? "/" : path;
    }

    private boolean isOwnScheme(String scheme) {
        if (scheme == null) return false;
        for (String s : schemes) {
            if (scheme.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /** Whether the router has a page or handler for the address. */
    public boolean canHandle(String url) {
        if (StringUtils.isNull(url)) return false;
        try {
            Uri uri = Uri.parse(normalize(url));
            if (!isOwnScheme(uri.getScheme())) return false;
            String path = pathOf(uri);
            return activityFor(path) != null || DilutionsInjectMetas.map.containsKey(path);
        } catch (Exception e) {
            return false;
        }
    }

    private String activityFor(String path) {
        ArrayList<String> ui = DilutionsInjectUIMetas.map.get(path);
        if (ui != null && !ui.isEmpty()) return ui.get(0);
        return confRoutes.get(path);
    }

    // ---------------- handling ----------------

    public boolean handle(String url) {
        return handle(url, null, null, null);
    }

    public boolean handleUri(String url) {
        return handle(url);
    }

    public boolean handleUrl(String url) {
        return handle(url);
    }

    public boolean openUri(String url) {
        return handle(url);
    }

    public boolean openUrl(String url) {
        return handle(url);
    }

    public boolean open(String url) {
        return handle(url);
    }

    public boolean navigate(String url) {
        return handle(url);
    }

    public boolean forward(String url) {
        return handle(url);
    }

    public boolean handleUri(String url, Map<String, ?> extras, Map<String, Object> params) {
        return handle(url, extras, params, null);
    }

    public boolean handleUriWithExtra(String url, Map<String, ?> extras, Map<String, ?> params) {
        return handle(url, extras, params, null);
    }

    public boolean handleUrl(String url, Map<String, ?> extras, Map<String, Object> params) {
        return handle(url, extras, params, null);
    }

    public boolean handleUrl(String url, Map<String, Object> params, DilutionsConfig config) {
        return handle(url, null, params, config);
    }

    public boolean handleWithParams(String url, Map<String, Object> params, DilutionsConfig config) {
        return handle(url, null, params, config);
    }

    public boolean handleUriWithParams(String url, Map<String, Object> params) {
        return handle(url, null, params, null);
    }

    public boolean open(String url, Map<String, Object> params, DilutionsConfig config) {
        return handle(url, null, params, config);
    }

    public boolean openUrl(String url, Map<String, Object> params) {
        return handle(url, null, params, null);
    }

    public boolean openUrlWithConfig(String url, Map<String, ?> params, DilutionsConfig config) {
        return handle(url, null, params, config);
    }

    /** The object's values also join the parameters as they are, so a long stays a long extra. */
    public boolean navigate(String scheme, String path, JSONObject params) {
        Map<String, Object> values = new HashMap<String, Object>();
        for (Iterator<String> k = params == null ? null : params.keys(); k != null && k.hasNext(); ) {
            String key = k.next();
            values.put(key, params.opt(key));
        }
        return handle(com.oblatia.dilutions.utils.DilutionsUriBuilder.buildUri(scheme, path, params), null, values, null);
    }

    public boolean navigate(String scheme, String path, String paramsJson) {
        return handle(com.oblatia.dilutions.utils.DilutionsUriBuilder.buildUri(scheme, path, paramsJson));
    }

    public boolean openPath(String scheme, String path, JSONObject params) {
        return navigate(scheme, path, params);
    }

    private Context context() {
        Activity a = topActivity.get();
        if (a != null && !a.isFinishing()) return a;
        return appContext;
    }

    /** Routes the address; extras go on the intent only, params join the route's parameters. */
    public boolean handle(String url, Map<String, ?> extras, Map<String, ?> params, DilutionsConfig config) {
        if (StringUtils.isNull(url)) return false;
        try {
            if (globalListener != null && globalListener.isIgnoreUrl(url)) {
                return globalListener.handleUrl(url);
            }
            String full = normalize(url);
            Uri uri = Uri.parse(full);
            String scheme = uri.getScheme();
            JSONObject routeParams = new JSONObject();
            String path;
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                path = "/web";
                routeParams.put("url", url);
            } else if (isOwnScheme(scheme)) {
                path = pathOf(uri);
                String raw = uri.getQueryParameter(DilutionsUtil.PARAMS_KEY);
                if (raw != null) {
                    String text = DilutionsUtil.decodeParam(raw);
                    try {
                        routeParams = new JSONObject(text);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "params of " + url + " are not a JSON object");
                    }
                }
            } else {
                return globalListener != null && globalListener.handleUrl(url);
            }
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (e.getKey() != null) routeParams.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
                }
            }

            JSONObject callParam = new JSONObject();
            for (String name : uri.getQueryParameterNames()) {
                String v = uri.getQueryParameter(name);
                callParam.put(name, DilutionsUtil.PARAMS_KEY.equals(name) && v != null ? DilutionsUtil.decodeParam(v) : v);
            }
            if (!callParam.has(DilutionsUtil.PARAMS_KEY) || routeParams.length() > 0) callParam.put(DilutionsUtil.PARAMS_KEY, routeParams);

            Context ctx = context();
            Intent intent = new Intent();
            putExtras(intent, routeParams);
            if (extras != null) {
                for (Map.Entry<String, ?> e : extras.entrySet()) putExtra(intent, e.getKey(), e.getValue());
            }
            intent.putExtra(URI_CALL_PATH, path);
            intent.putExtra(URI_CALL_PARAM, callParam.toString());
            intent.putExtra(URI_CALL_ALL, url);
            DilutionsData data = new DilutionsData(ctx, uri, path, routeParams, intent, config);

            List<DilutionsPathInterceptor> list;
            synchronized (interceptors) {
                list = interceptors.get(path);
            }
            if (list != null) {
                for (DilutionsPathInterceptor i : list) {
                    if (i.intercept(data)) return true;
                }
            }
            if (globalListener != null && globalListener.onBeforeExecute(data)) return true;

            boolean done;
            String activity = activityFor(path);
            if (activity != null) {
                done = startActivity(ctx, activity, intent, config);
            } else if (DilutionsInjectMetas.map.containsKey(path)) {
                done = callHandler(DilutionsInjectMetas.map.get(path), routeParams, callParam.toString(), url, path);
            } else {
                LogUtils.d(TAG, "no route for " + path);
                return globalListener != null && globalListener.handleUrl(url);
            }
            if (done && globalListener != null) globalListener.onAfterExecute(data);
            return done;
        } catch (Exception e) {
            LogUtils.e(TAG, "cannot handle " + url, e);
            return false;
        }
    }

    private boolean startActivity(Context ctx, String className, Intent intent, DilutionsConfig config) {
        if (ctx == null) return false;
        try {
            intent.setClassName(ctx, className);
            if (config != null && config.getFlags() != 0) intent.addFlags(config.getFlags());
            if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (config != null && config.getRequestCode() >= 0 && ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, config.getRequestCode());
            } else {
                ctx.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "cannot open " + className, e);
            return false;
        }
    }

    /** Calls the handler method the table names, filling its arguments by name. */
    private boolean callHandler(ArrayList<String> meta, JSONObject params, String callParam, String url, String path)
            throws Exception {
        if (meta == null || meta.size() < 2) return false;
        Class<?> type = Class.forName(meta.get(0));
        String[] typeNames = meta.size() > 2 && meta.get(2).length() > 0 ? meta.get(2).split("#") : new String[0];
        Class<?>[] types = new Class<?>[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) types[i] = classFor(typeNames[i]);
        String[] names = new String[typeNames.length];
        for (int i = 3; i < meta.size(); i++) {
            String entry = meta.get(i);
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            int pos = Integer.parseInt(entry.substring(0, eq).trim());
            if (pos >= 0 && pos < names.length) names[pos] = entry.substring(eq + 1);
        }
        Method m = findMethod(type, meta.get(1), types);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = names[i];
            Object v;
            if (URI_CALL_PARAM.equals(name)) v = callParam;
            else if (URI_CALL_ALL.equals(name)) v = url;
            else if (URI_CALL_PATH.equals(name)) v = path;
            else v = name == null ? null : params.opt(name);
            args[i] = convert(v, types[i]);
        }
        Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : handlerOf(type);
        m.setAccessible(true);
        m.invoke(target, args);
        return true;
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return type.getMethod(name, types);
    }

    private synchronized Object handlerOf(Class<?> type) throws Exception {
        Object h = handlers.get(type);
        if (h != null) return h;
        try {
            Method getInstance = type.getMethod("getInstance");
            if (java.lang.reflect.Modifier.isStatic(getInstance.getModifiers())) h = getInstance.invoke(null);
        } catch (NoSuchMethodException ignored) {
        }
        if (h == null) {
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            h = c.newInstance();
        }
        handlers.put(type, h);
        return h;
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "double": return double.class;
            case "float": return float.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }

    // ---------------- values ----------------

    private static void putExtras(Intent intent, JSONObject params) {
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            putExtra(intent, k, params.opt(k));
        }
    }

    private static void putExtra(Intent intent, String key, Object v) {
        if (key == null || v == null || v == JSONObject.NULL) return;
        if (v instanceof Integer) intent.putExtra(key, (Integer) v);
        else if (v instanceof Long) intent.putExtra(key, (Long) v);
        else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
        else if (v instanceof Double) intent.putExtra(key, (Double) v);
        else if (v instanceof Float) intent.putExtra(key, (Float) v);
        else if (v instanceof String) intent.putExtra(key, (String) v);
        else if (v instanceof Parcelable) intent.putExtra(key, (Parcelable) v);
        else if (v instanceof JSONObject || v instanceof JSONArray) intent.putExtra(key, v.toString());
        else if (v instanceof Serializable) intent.putExtra(key, (Serializable) v);
        else intent.putExtra(key, String.valueOf(v));
    }

    /** The value in the type asked for (numbers and booleans from text, text from anything). */
    static Object convert(Object v, Class<?> t) {
        if (v == JSONObject.NULL) v = null;
        if (t == String.class) return v == null ? null : String.valueOf(v);
        if (t == int.class || t == Integer.class) return v instanceof Number ? ((Number) v).intValue() : (v == null ? (t == int.class ? 0 : null) : StringUtils.toInt(String.valueOf(v)));
        if (t == long.class || t == Long.class) return v instanceof Number ? ((Number) v).longValue() : (v == null ? (t == long.class ? 0L : null) : StringUtils.toLong(String.valueOf(v)));
        if (t == boolean.class || t == Boolean.class) return v instanceof Boolean ? v : (v == null ? (t == boolean.class ? false : null) : StringUtils.toBoolean(String.valueOf(v)));
        if (t == double.class || t == Double.class) return v instanceof Number ? ((Number) v).doubleValue() : (v == null ? (t == double.class ? 0d : null) : (double) StringUtils.toFloat(String.valueOf(v)));
        if (t == float.class || t == Float.class) return v instanceof Number ? ((Number) v).floatValue() : (v == null ? (t == float.class ? 0f : null) : StringUtils.toFloat(String.valueOf(v)));
        if (t == JSONObject.class && v instanceof String) {
            try {
                return new JSONObject((String) v);
            } catch (Exception e) {
                return null;
            }
        }
        if (v != null && t.isInstance(v)) return v;
        if (v != null && !t.isPrimitive()) {
            try {
                return com.alibaba.fastjson.JSON.parseObject(String.valueOf(v), t);
            } catch (Exception e) {
                return null;
            }
        }
        return t.isPrimitive() ? convert(null, t) : null;
    }

    // ---------------- injection ----------------

    /**
     * Fills the fields of an activity marked {@link ActivityExtra} / {@link ActivityProtocolExtra}
     * from its intent extras, and those of a fragment marked {@link FragmentArg} from its arguments.
     */
    public static void inject(Object target) {
        if (target == null) return;
        Bundle bundle = null;
        if (target instanceof Activity) {
            Intent i = ((Activity) target).getIntent();
            bundle = i == null ? null : i.getExtras();
        } else {
            try {
                Object args = target.getClass().getMethod("getArguments").invoke(target);
                if (args instanceof Bundle) bundle = (Bundle) args;
            } catch (Exception ignored) {
                // not a fragment
            }
        }
        if (bundle == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) break;
            for (Field f : c.getDeclaredFields()) {
                String key = null;
                ActivityExtra ae = f.getAnnotation(ActivityExtra.class);
                ActivityProtocolExtra ape = f.getAnnotation(ActivityProtocolExtra.class);
                FragmentArg fa = f.getAnnotation(FragmentArg.class);
                if (ae != null) key = ae.value();
                else if (ape != null) key = ape.value();
                else if (fa != null) key = fa.value();
                if (key == null || !bundle.containsKey(key)) continue;
                try {
                    f.setAccessible(true);
                    Object v = convert(bundle.get(key), f.getType());
                    if (v != null || !f.getType().isPrimitive()) f.set(target, v);
                } catch (Exception e) {
                    LogUtils.d(TAG, "cannot fill " + f.getName() + ": " + e.getMessage());
                }
            }
        }
    }
}
