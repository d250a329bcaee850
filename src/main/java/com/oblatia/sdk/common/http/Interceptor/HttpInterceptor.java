package com.oblatia.sdk.common.http.Interceptor;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sees every request of {@link com.oblatia.sdk.common.http.HttpHelper} before it is sent (and may
 * change address, headers and parameters) and every result after. Subclasses override
 * beforeExecute, and afterExecute(data, result) or afterExecute(result) when they need only the result.
 */
public abstract class HttpInterceptor {

    /** The request as the interceptors see it. */
    public static class InterceptorData {
        /** Address the request goes to. */
        public String url;
        /** Address as the caller gave it. */
        public String path;
        public int method;
        public HttpBizProtocol protocol;
        public RequestParams params;
        /** Same as {@link #params}, the name image interceptors use. */
        public RequestParams requestParams;
        /** Headers to send; starts as the protocol's headers. */
        public Map<String, String> headers;
        /** What the protocol generated. */
        public Map<String, String> protocolMap;
        /** Short name of {@link #url}. */
        public String a;
        /** Short name of {@link #method}. */
        public int b;
        /** Short name of {@link #protocol}. */
        public HttpBizProtocol c;
        /** Short name of {@link #params}. */
        public RequestParams d;

        public InterceptorData(String url, int method, HttpBizProtocol protocol, RequestParams params) {
            this.url = url;
            this.path = url;
            this.method = method;
            this.protocol = protocol;
            this.params = params;
            this.requestParams = params;
            this.headers = new HashMap<String, String>();
            syncShortNames();
        }

        /** Copies the long names into the short ones. */
        public void syncShortNames() {
            a = url;
            b = method;
            c = protocol;
            d = params;
        }

        /** Takes over whatever an interceptor changed under the short names. */
        public void takeShortNames(String oldUrl, int oldMethod, HttpBizProtocol oldProtocol, RequestParams oldParams) {
            if (a != null && !a.equals(oldUrl)) url = a;
            if (b != oldMethod) method = b;
            if (c != oldProtocol) protocol = c;
            if (d != oldParams) params = d;
            if (requestParams != oldParams && requestParams != null && params == oldParams) params = requestParams;
            if (params != requestParams) requestParams = params;
            syncShortNames();
        }
    }

    /** Returns the data to use from here on, or null to leave it as it is. */
    public InterceptorData beforeExecute(InterceptorData data) {
        return null;
    }

    /** Returns the result to use from here on, or null to leave it as it is. */
    public HttpResult afterExecute(InterceptorData data, HttpResult result) {
        return afterExecute(result);
    }

    /** Returns the result to use from here on, or null to leave it as it is. */
    public HttpResult afterExecute(HttpResult result) {
        return result;
    }

    /** Interceptors of a higher priority run first. */
    public int getPriority() {
        return 0;
    }

    /** Index at which an interceptor of this priority goes: after those of the same or higher. */
    public static int insertIndex(java.util.List<HttpInterceptor> list, HttpInterceptor interceptor) {
        int index = 0;
        while (index < list.size() && list.get(index).getPriority() >= interceptor.getPriority()) index++;
        return index;
    }

    /** The name the interceptor is removed by. */
    public String getName() {
        return getClass().getName();
    }
}
