package com.oblatia.sdk.common.http.mountain;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * One Mountain request. {@link #execute()} sends it on the calling thread; {@link #enqueue}
 * sends it in the background and reports the parsed body (type T) on the main thread.
 * Request executors see the request before it is sent and the response after.
 */
public class Call<T> implements IBaseCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBuilder builder;
    private final Type responseType;
    private volatile boolean canceled;
    private volatile okhttp3.Call current;

    public Call(RequestBuilder builder, Type responseType) {
        this.builder = builder;
        this.responseType = responseType;
    }

    public RequestBuilder getRequestBuilder() {
        return builder;
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call c = current;
        if (c != null) c.cancel();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private Request toRequest(RequestBuilder b) {
        String hostUrl = b.getHost().getHostUrl();
        String path = b.getPath();
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else if (hostUrl == null || hostUrl.length() == 0) {
            url = path;
        } else {
            url = hostUrl.endsWith("/") || path.startsWith("/") || path.length() == 0 ? hostUrl + path : hostUrl + "/" + path;
        }
        HttpUrl parsed = HttpUrl.parse(HttpHelper.applyBaseUrl(url));
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder ub = parsed.newBuilder();
        for (Map.Entry<String, String> e : b.getParams().entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());

        Request.Builder rb = new Request.Builder().url(ub.build());
        String contentType = null;
        for (Map.Entry<String, String> e : b.getHeaders().entrySet()) {
            if ("content-type".equalsIgnoreCase(e.getKey())) {
                contentType = e.getValue();
                continue;
            }
            try {
                rb.header(e.getKey(), e.getValue());
            } catch (IllegalArgumentException ignored) {
                // a value HTTP cannot carry is left out
            }
        }
        RequestBody body = b.getRequestBody();
        if (body == null && !b.getFormParams().isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : b.getFormParams().entrySet()) fb.add(e.getKey(), e.getValue());
            body = fb.build();
        }
        if (body == null && b.getBody() != null) {
            MediaType type = MediaType.parse(contentType != null ? contentType
                    : (b.isJsonBody() || b.getBody().trim().startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8"));
            body = RequestBody.create(type, b.getBody());
        }
        String method = b.getMethod();
        if (body == null && ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method))) {
            body = RequestBody.create(MediaType.parse(contentType != null ? contentType : "text/plain"), "");
        }
        rb.method(method, "GET".equals(method) || "HEAD".equals(method) ? null : body);
        return rb.build();
    }

    /** Sends the request now; a failure of the network gives status 0 and the reason. */
    public HttpResult execute() {
        HttpResult result = new HttpResult();
        Response<T> response = send();
        result.setStatusCode(response.code());
        result.setBody(response.getBody());
        if (!response.isSuccessful()) result.setErrorMsg(response.message());
        return result;
    }

    private Response<T> send() {
        RequestBuilder b = builder;
        for (RequestBuilderExecutor ex : RequestExecutorManager.getInstance().getExecutors()) {
            try {
                RequestBuilder changed = ex.onRequest(b);
                if (changed != null) b = changed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Request request;
        try {
            request = toRequest(b);
        } catch (Exception e) {
            return new CallResponse<T>(new Response.Request(null, b.getMethod()), 0, String.valueOf(e.getMessage()), null);
        }
        Response.Request info = new Response.Request(request.url(), request.method());
        Response<T> response;
        if (canceled) {
            return new CallResponse<T>(info, 0, "Canceled", null);
        }
        try {
            okhttp3.Call c = Mountain.getClient().newCall(request);
            current = c;
            okhttp3.Response r = c.execute();
            try {
                ResponseBody rbody = r.body();
                String text = rbody == null ? null : rbody.string();
                response = new CallResponse<T>(info, r.code(), r.message(), text);
            } finally {
                r.close();
            }
        } catch (IOException e) {
            response = new CallResponse<T>(info, 0, String.valueOf(e.getMessage()), null);
        } finally {
            current = null;
        }
        for (RequestBuilderExecutor ex : RequestExecutorManager.getInstance().getExecutors()) {
            try {
                @SuppressWarnings("unchecked")
                Response<T> changed = ex.onResponse(response);
                if (changed != null) response = changed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private T parse(String text) {
        if (text == null) return null;
        if (responseType == null || responseType == String.class || responseType == Object.class) return (T) text;
        return JSON.parseObject(text, responseType);
    }

    /** Sends in the background; the callback runs on the main thread unless cancelled. */
    public void enqueue(final Callback<T> callback) {
        enqueueAs(builder.getPath(), callback);
    }

    private void enqueueAs(String name, final Callback<T> callback) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                Response<T> response = null;
                try {
                    response = send();
                    if (response.isSuccessful()) {
                        response.setParsed(parse(response.getBody()));
                    } else if (response.code() == 0) {
                        failure = new IOException(response.message());
                    } else {
                        try {
                            response.setParsed(parse(response.getBody()));
                        } catch (Exception ignored) {
                            // an error body need not have the success shape
                        }
                    }
                } catch (Exception e) {
                    failure = e;
                }
                final Throwable f = failure;
                final Response<T> r = response;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || callback == null) return;
                        if (f != null) {
                            callback.onFailure(Call.this, f);
                        } else if (r instanceof CallResponse) {
                            callback.onResponse(Call.this, (CallResponse<T>) r);
                        } else {
                            callback.onResponse(Call.this, r);
                        }
                    }
                });
            }
        };
        IMountainMaker maker = Mountain.getMaker();
        if (maker != null) {
            maker.submitTask("mountain", name, job);
        } else {
            com.oblatia.sdk.common.task.TaskManager.getInstance().submit("mountain", name, job);
        }
    }

    /** Sends in the background as a task of the given name. */
    public void enqueue(String name, Callback<T> callback) {
        enqueueAs(name, callback);
    }

}
