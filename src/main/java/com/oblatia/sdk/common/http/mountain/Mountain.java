package com.oblatia.sdk.common.http.mountain;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Requests to one host: either built by hand ({@link #newRequest()}) or described by an
 * interface whose methods carry {@link GET}/{@link POST} paths and {@link Query}/{@link Body}
 * arguments ({@link #create(Class)}), each returning a {@link Call} of the body type. A host that
 * is not an address is looked up as a key through the maker. The base address setting of
 * {@link HttpHelper} applies here too.
 */
public class Mountain {

    private static final List<okhttp3.Interceptor> interceptors = new CopyOnWriteArrayList<okhttp3.Interceptor>();
    private static volatile IMountainMaker maker;
    private static volatile boolean httpDnsEnabled;
    private static OkHttpClient client;

    private final String host;

    private Mountain(String host) {
        this.host = host;
    }

    // ---------------- setup ----------------

    public static void setMaker(IMountainMaker mountainMaker) {
        maker = mountainMaker;
    }

    public static IMountainMaker getMaker() {
        return maker;
    }

    public static void setHttpDnsEnabled(boolean enabled) {
        httpDnsEnabled = enabled;
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static synchronized void addInterceptor(okhttp3.Interceptor interceptor) {
        if (interceptor == null || interceptors.contains(interceptor)) return;
        interceptors.add(interceptor);
        client = null;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            for (okhttp3.Interceptor i : interceptors) b.addInterceptor(i);
            client = b.build();
        }
        return client;
    }

    // ---------------- hosts ----------------

    public static Mountain withHost(String host) {
        return new Mountain(host);
    }

    /** The second argument (options) is not used. */
    public static Mountain withHost(String host, Object options) {
        return new Mountain(host);
    }

    public static Mountain create(String host, Object options) {
        return new Mountain(host);
    }

    public static Mountain fromHost(String host) {
        return new Mountain(host);
    }

    public static Mountain forHost(String host) {
        return new Mountain(host);
    }

    /** The host address, looked up through the maker when a key was given. */
    public String getHostUrl() {
        if (host == null) return "";
        if (host.startsWith("http://") || host.startsWith("https://")) return host;
        IMountainMaker m = maker;
        String resolved = m == null ? null : m.getHost(host);
        return resolved != null ? resolved : host;
    }

    // ---------------- requests ----------------

    public RequestBuilder newRequest() {
        return new RequestBuilder(this);
    }

    public RequestBuilder newBuilder() {
        return newRequest();
    }

    @SuppressWarnings("unchecked")
    public <S> S create(final Class<S> api) {
        return (S) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) return proxy == args[0];
                    if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
                    return "Mountain API " + api.getName() + " @ " + host;
                }
                return toCall(method, args);
            }
        });
    }

    private Call<Object> toCall(Method method, Object[] args) {
        RequestBuilder b = newRequest();
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        if (post != null) {
            b.method("POST").path(post.value());
        } else {
            b.method("GET").path(get != null ? get.value() : "");
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                boolean handled = false;
                for (Annotation an : annotations[i]) {
                    if (an instanceof Query) {
                        if (arg != null) b.addParam(((Query) an).value(), arg);
                        handled = true;
                    } else if (an instanceof Body) {
                        setBody(b, arg);
                        handled = true;
                    }
                }
                if (!handled) {
                    if (arg instanceof Map && post == null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            if (e.getKey() != null && e.getValue() != null) b.addParam(String.valueOf(e.getKey()), e.getValue());
                        }
                    } else if (arg != null) {
                        setBody(b, arg);
                    }
                }
            }
        }
        Type type = method.getGenericReturnType();
        Type bodyType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
        return new Call<Object>(b, bodyType);
    }

    private static void setBody(RequestBuilder b, Object arg) {
        if (arg == null) return;
        if (arg instanceof RequestBody) {
            b.body((RequestBody) arg);
        } else if (arg instanceof String) {
            b.body((String) arg);
        } else {
            b.body(com.alibaba.fastjson.JSON.toJSONString(arg));
        }
    }
}
