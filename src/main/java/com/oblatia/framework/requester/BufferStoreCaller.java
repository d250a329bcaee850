package com.oblatia.framework.requester;

import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.utils.StoreUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A call whose successful answers are kept in the store; the cached one answers from the store
 * when it has the answer, the plain one always asks the network.
 */
public class BufferStoreCaller<T> implements HttpCall<T> {
    protected final HttpCall<T> call;
    protected final Store store;
    private final boolean cached;

    public BufferStoreCaller(HttpCall<T> call, Store store, boolean cached) {
        this.call = call;
        this.store = store;
        this.cached = cached;
    }

    protected String key() {
        RequestParams params = null;
        try {
            params = call.getRequestParams();
        } catch (Exception ignored) {
        }
        return StoreUtil.buildParamsKey(call.getUrl(), call.getHttpMethod(), params);
    }

    @SuppressWarnings("unchecked")
    protected <R> HttpResult<R> stored() {
        Object object = store.get(key());
        if (object == null) {
            return null;
        }
        HttpResult<R> result = new HttpResult<R>();
        result.setSuccess(true);
        result.setResult((R) object);
        return result;
    }

    protected <R> HttpResult<R> keep(HttpResult<R> result) {
        if (result != null && result.isSuccess() && result.getResult() instanceof Serializable) {
            store.put(key(), result.getResult());
        }
        return result;
    }

    @Override
    public boolean isAvailable() {
        return call.isAvailable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public HttpResult execute() {
        if (cached) {
            HttpResult result = stored();
            if (result != null) {
                return result;
            }
        }
        return keep(call.execute());
    }

    @Override
    public <R> HttpResult<R> executeForObject(Class<R> clazz) {
        if (cached) {
            HttpResult<R> result = stored();
            if (result != null) {
                return result;
            }
        }
        return keep(call.executeForObject(clazz));
    }

    @Override
    public <R> HttpResult<List<R>> executeForList(Class<R> clazz) {
        if (cached) {
            HttpResult<List<R>> result = stored();
            if (result != null) {
                return result;
            }
        }
        return keep(call.executeForList(clazz));
    }

    @Override
    public String getUrl() {
        return call.getUrl();
    }

    @Override
    public int getHttpMethod() {
        return call.getHttpMethod();
    }

    @Override
    public Object getCachedResult() {
        return call.getCachedResult();
    }

    @Override
    public HttpBizProtocol getProtocol() {
        return call.getProtocol();
    }

    @Override
    public RequestParams getRequestParams() throws Exception {
        return call.getRequestParams();
    }

    @Override
    public Map<String, String> getHeaders() throws Exception {
        return call.getHeaders();
    }

    @Override
    public boolean isApiV2() {
        return call.isApiV2();
    }
}
