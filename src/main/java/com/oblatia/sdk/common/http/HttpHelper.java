package com.oblatia.sdk.common.http;

import android.content.Context;

import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs HTTP requests (OkHttp) for the whole app. Each request passes the registered
 * {@link HttpInterceptor}s before it is sent and after the answer, and the OkHttp interceptors
 * given to {@link #addInterceptor(okhttp3.Interceptor)} on the wire. Methods: 0 GET, 1 POST,
 * 2 PUT, 3 DELETE.
 * <p>
 * The base address is a setting: when {@link #setBaseUrl(String)} (or the system property
 * {@code oblatia.http.base}) names one, every request goes to that scheme, host and port, keeping
 * its own path and query.
 * <p>
 * Failures of the network or of the server give a result whose isSuccess() is false, with the
 * status (0 for no answer) and the error body; a body that the parser refuses throws
 * {@link ParseException}; a cancelled helper throws {@link HttpException}.
 */
public class HttpHelper {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    private static final String TAG = "HttpHelper";

    /** Builds the data the interceptors see for one request. */
    public interface CreateInterceptorDataListener {
        HttpInterceptor.InterceptorData createInterceptorData(String path, int method, HttpBizProtocol protocol,
                                                              RequestParams params);
    }

    private static final List<HttpInterceptor> httpInterceptors = new CopyOnWriteArrayList<HttpInterceptor>();
    private static final List<okhttp3.Interceptor> okInterceptors = new CopyOnWriteArrayList<okhttp3.Interceptor>();
    private static CreateInterceptorDataListener createInterceptorDataListener;
    private static Context appContext;
    private static String charset = "UTF-8";
    private static boolean httpDnsEnabled;
    private static String baseUrl = System.getProperty("oblatia.http.base");
    private static OkHttpClient client;

    private volatile boolean cancelled;
    private volatile Call currentCall;

    public HttpHelper() {
    }

    // ---------------- setup ----------------

    /** Sets the context (for the response cache), whether HTTP DNS may be used, and the charset. */
    public static synchronized void init(Context context, boolean useHttpDns, String defaultCharset) {
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        httpDnsEnabled = useHttpDns;
        if (defaultCharset != null) charset = defaultCharset;
        client = null;
    }

    public static void setup(Context context, boolean useHttpDns, String defaultCharset) {
        init(context, useHttpDns, defaultCharset);
    }

    /** Sets the context and the charset, with HTTP DNS allowed. */
    public static void init(Context context, String defaultCharset) {
        init(context, true, defaultCharset);
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    /** The address (scheme://host[:port]) every request is sent to, or null for the request's own. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setCreateInterceptorDataListener(CreateInterceptorDataListener listener) {
        createInterceptorDataListener = listener;
    }

    /** Adds an interceptor, replacing one of the same name. */
    public static void addHttpInterceptor(HttpInterceptor interceptor) {
        if (interceptor == null) return;
        removeInterceptor(interceptor.getName());
        httpInterceptors.add(HttpInterceptor.insertIndex(httpInterceptors, interceptor), interceptor);
    }

    public static void addInterceptor(HttpInterceptor interceptor) {
        addHttpInterceptor(interceptor);
    }

    public static void removeInterceptor(String name) {
        if (name == null) return;
        for (HttpInterceptor i : httpInterceptors) {
            if (name.equals(i.getName())) httpInterceptors.remove(i);
        }
    }

    /** Adds an OkHttp interceptor for every request. */
    public static synchronized void addInterceptor(okhttp3.Interceptor interceptor) {
        if (interceptor == null || okInterceptors.contains(interceptor)) return;
        okInterceptors.add(interceptor);
        client = null;
    }

    public static synchronized void removeInterceptor(okhttp3.Interceptor interceptor) {
        okInterceptors.remove(interceptor);
        client = null;
    }

    /** The OkHttp client with the registered interceptors, shared by the SDK. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            for (okhttp3.Interceptor i : okInterceptors) b.addInterceptor(i);
            if (appContext != null) {
                try {
                    b.cache(new okhttp3.Cache(new File(appContext.getCacheDir(), "http"), 10L * 1024 * 1024));
                } catch (Exception ignored) {
                }
            }
            client = b.build();
        }
        return client;
    }

    /** The url moved onto the base address when one is set. */
    public static String applyBaseUrl(String url) {
        if (baseUrl == null || baseUrl.length() == 0 || url == null) return url;
        try {
            HttpUrl target = HttpUrl.parse(url);
            HttpUrl base = HttpUrl.parse(baseUrl);
            if (target == null || base == null) return url;
            return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
        } catch (Exception e) {
            return url;
        }
    }

    // ---------------- state ----------------

    /** False once cancelled. */
    public boolean isAvailable() {
        return !cancelled;
    }

    /** Stops the request under way and refuses later ones. */
    public void cancel() {
        cancelled = true;
        Call c = currentCall;
        if (c != null) c.cancel();
    }

    // ---------------- requests ----------------

    /** Sends the request; the result holds the body text. */
    public HttpResult execute(String url, int method, HttpBizProtocol protocol, RequestParams params)
            throws HttpException, IOException {
        return send(url, method, protocol, params, null);
    }

    /** Sends the request without a protocol, reporting to the callback. */
    public HttpResult execute(String url, int method, HttpCallback callback, RequestParams params)
            throws HttpException, IOException {
        return send(url, method, null, params, callback);
    }

    public HttpResult<String> request(String url, int method, HttpBizProtocol protocol, RequestParams params)
            throws ParseException, IOException, HttpException {
        return send(url, method, protocol, params, null);
    }

    public HttpResult<String> requestWithoutParser(String url, int method, HttpBizProtocol protocol, RequestParams params)
            throws ParseException, IOException, HttpException {
        return send(url, method, protocol, params, null);
    }

    /** Sends the request and parses a successful body with the parser. */
    public <T> HttpResult<T> requestWithParser(String url, int method, HttpBizProtocol protocol, RequestParams params,
                                               HttpResponseParser<T> parser) throws ParseException, IOException, HttpException {
        HttpResult<String> raw = send(url, method, protocol, params, null);
        return parse(raw, parser);
    }

    public <T> HttpResult<List<T>> requestWithArrayParser(String url, int method, HttpBizProtocol protocol,
                                                          RequestParams params, HttpResponseParser<List<T>> parser)
            throws ParseException, IOException, HttpException {
        HttpResult<String> raw = send(url, method, protocol, params, null);
        return parse(raw, parser);
    }

    @SuppressWarnings("unchecked")
    private static <T> HttpResult<T> parse(HttpResult<String> raw, HttpResponseParser<T> parser) throws ParseException {
        HttpResult<T> out = new HttpResult<T>();
        HttpResult.copyFrom(out, raw);
        if (raw.isSuccess() && parser != null) {
            String body = raw.getResult();
            if (body != null && body.length() > 0) {
                try {
                    out.setResult(parser.parse(body));
                } catch (ParseException e) {
                    throw e;
                } catch (com.oblatia.sdk.common.http.exception.ParseException e) {
                    throw new ParseException(e.getMessage(), e);
                } catch (RuntimeException e) {
                    throw new ParseException("cannot parse response: " + e.getMessage(), e);
                }
            }
        } else if (parser == null) {
            out.setResult((T) raw.getResult());
        }
        return out;
    }

    private HttpInterceptor.InterceptorData createData(String url, int method, HttpBizProtocol protocol, RequestParams params) {
        HttpInterceptor.InterceptorData data = null;
        if (createInterceptorDataListener != null) {
            try {
                data = createInterceptorDataListener.createInterceptorData(url, method, protocol, params);
            } catch (Exception e) {
                LogUtils.e(TAG, "createInterceptorData failed", e);
            }
        }
        if (data == null) data = new HttpInterceptor.InterceptorData(url, method, protocol, params);
        if (data.url == null) data.url = data.path != null ? data.path : url;
        if (data.path == null) data.path = url;
        data.method = method;
        if (data.protocol == null) data.protocol = protocol;
        if (data.params == null) data.params = params;
        data.requestParams = data.params;
        if (data.protocolMap == null && data.protocol != null) {
            try {
                data.protocolMap = data.protocol.generate();
            } catch (Exception e) {
                LogUtils.e(TAG, "protocol.generate failed", e);
            }
        }
        if (data.protocolMap != null) {
            if (data.headers == null || data.headers.isEmpty()) {
                data.headers = data.protocolMap;
            } else {
                for (Map.Entry<String, String> e : data.protocolMap.entrySet()) {
                    if (!data.headers.containsKey(e.getKey())) data.headers.put(e.getKey(), e.getValue());
                }
            }
        }
        if (data.headers == null) data.headers = new java.util.HashMap<String, String>();
        data.syncShortNames();
        return data;
    }

    private HttpResult<String> send(String url, int method, HttpBizProtocol protocol, RequestParams params,
                                    HttpCallback callback) throws HttpException {
        if (cancelled) throw new HttpException("request cancelled");
        if (url == null) throw new HttpException("no url");

        HttpInterceptor.InterceptorData data = createData(url, method, protocol, params);
        for (HttpInterceptor i : httpInterceptors) {
            try {
                String u = data.url;
                int m = data.method;
                HttpBizProtocol p = data.protocol;
                RequestParams rp = data.params;
                data.syncShortNames();
                HttpInterceptor.InterceptorData changed = i.beforeExecute(data);
                if (changed != null) data = changed;
                data.takeShortNames(u, m, p, rp);
            } catch (Exception e) {
                LogUtils.e(TAG, "interceptor " + i.getName() + " failed before execute", e);
            }
        }

        HttpResult<String> result = new HttpResult<String>();
        Exception failure = null;
        try {
            Request request = buildRequest(data);
            Call call = getClient().newCall(request);
            currentCall = call;
            Response response = call.execute();
            try {
                fill(result, response, callback);
            } finally {
                response.close();
            }
            if (callback != null) callback.beforeCompleted(data.url, result.isSuccess() ? result.getResult() : result.getErrorMsg());
        } catch (IOException e) {
            failure = e;
            if (cancelled) throw new HttpException("request cancelled", e);
            result.setSuccess(false);
            result.setStatusCode(0);
            result.setErrorMsg(e.getMessage());
            LogUtils.d(TAG, "request failed: " + data.url, e);
        } catch (IllegalArgumentException e) {
            failure = e;
            result.setSuccess(false);
            result.setErrorMsg(e.getMessage());
            LogUtils.d(TAG, "bad request: " + data.url, e);
        } finally {
            currentCall = null;
        }

        for (HttpInterceptor i : httpInterceptors) {
            try {
                data.syncShortNames();
                HttpResult changed = i.afterExecute(data, result);
                if (changed != null) {
                    @SuppressWarnings("unchecked")
                    HttpResult<String> r = (HttpResult<String>) changed;
                    result = r;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "interceptor " + i.getName() + " failed after execute", e);
            }
        }
        if (callback != null) {
            if (result.isSuccess()) callback.onSuccess(result, data.url);
            callback.afterCompleted(result.isSuccess(), failure);
        }
        return result;
    }

    private Request buildRequest(HttpInterceptor.InterceptorData data) {
        int method = data.method;
        RequestParams params = data.params;
        String target = data.url;
        if (params != null) {
            target = HttpUtils.buildUrl(target, params.getQueryParams(method), charset);
        }
        target = applyBaseUrl(target);

        Request.Builder b = new Request.Builder().url(target);
        String contentType = params != null ? params.getContentType() : "application/x-www-form-urlencoded";
        if (data.headers != null) {
            for (Map.Entry<String, String> e : data.headers.entrySet()) {
                String k = e.getKey();
                String v = e.getValue();
                if (k == null || v == null) continue;
                if ("Content-Type".equalsIgnoreCase(k) || "ContentType".equalsIgnoreCase(k)) {
                    contentType = v;
                    continue;
                }
                try {
                    b.header(k, v);
                } catch (IllegalArgumentException ignored) {
                    // header text that HTTP cannot carry is left out
                }
            }
        }
        String body = params != null ? params.getBody(method, charset) : null;
        RequestBody requestBody = null;
        if (method == POST || method == PUT) {
            MediaType type = MediaType.parse(contentType);
            byte[] bytes;
            try {
                bytes = (body == null ? "" : body).getBytes(charset);
            } catch (Exception e) {
                bytes = (body == null ? "" : body).getBytes();
            }
            requestBody = RequestBody.create(type, bytes);
        }
        switch (method) {
            case POST:
                b.post(requestBody);
                break;
            case PUT:
                b.put(requestBody);
                break;
            case DELETE:
                b.delete();
                break;
            default:
                b.get();
                break;
        }
        if (params != null && !params.isCacheEnabled()) {
            b.cacheControl(okhttp3.CacheControl.FORCE_NETWORK);
        }
        return b.build();
    }

    private static void fill(HttpResult<String> result, Response response, HttpCallback callback) throws IOException {
        int code = response.code();
        result.setStatusCode(code);
        boolean ok = (code >= 200 && code < 300) || code == 304;
        result.setSuccess(ok);

        byte[] bytes = new byte[0];
        ResponseBody body = response.body();
        if (body != null) {
            InputStream in = body.byteStream();
            String encoding = response.header("Content-Encoding");
            if (encoding != null && encoding.toLowerCase(Locale.US).contains("gzip")) {
                in = new GZIPInputStream(in);
            } else if (encoding != null && encoding.toLowerCase(Locale.US).contains("deflate")) {
                in = new InflaterInputStream(in);
            }
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            long total = body.contentLength();
            long read = 0;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
                read += n;
                if (callback != null && total > 0) {
                    callback.onProgress(false, (int) (read * 100 / total), read, total);
                }
            }
            bytes = bos.toByteArray();
        }
        String text = decode(bytes, body == null ? null : body.contentType());

        Cache.Entry entry = new Cache.Entry();
        entry.data = bytes;
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        entry.responseHeaders = headers;
        entry.etag = response.header("ETag");
        Date date = response.headers().getDate("Date");
        entry.serverDate = date == null ? 0 : date.getTime();
        Date modified = response.headers().getDate("Last-Modified");
        entry.lastModified = modified == null ? 0 : modified.getTime();
        result.setEntry(entry);

        HttpResult.ResponseInfo info = new HttpResult.ResponseInfo();
        info.etag = entry.etag;
        info.lastModified = entry.lastModified;
        result.setResponseInfo(info);

        if (ok) {
            result.setResult(text);
        } else {
            result.setErrorMsg(text);
        }
    }

    private static String decode(byte[] bytes, MediaType type) {
        java.nio.charset.Charset cs = null;
        if (type != null) cs = type.charset();
        if (cs == null) {
            try {
                cs = java.nio.charset.Charset.forName(charset);
            } catch (Exception e) {
                cs = java.nio.charset.Charset.forName("UTF-8");
            }
        }
        return new String(bytes, cs);
    }
}
