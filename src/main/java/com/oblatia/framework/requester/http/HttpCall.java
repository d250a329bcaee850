package com.oblatia.framework.requester.http;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * One request of a service interface, run when asked: the raw answer, or the answer parsed as an
 * object or a list.
 */
public interface HttpCall<T> {
    boolean isAvailable();

    HttpResult execute();

    <R> HttpResult<R> executeForObject(Class<R> clazz);

    /** The short form of {@link #executeForObject(Class)}. */
    default <R> HttpResult<R> execute(Class<R> clazz) {
        return executeForObject(clazz);
    }

    <R> HttpResult<List<R>> executeForList(Class<R> clazz);

    String getUrl();

    int getHttpMethod();

    /**
     * A result registered for the interface instead of the network, or null.
     */
    Object getCachedResult();

    HttpBizProtocol getProtocol();

    RequestParams getRequestParams() throws Exception;

    Map<String, String> getHeaders() throws Exception;

    boolean isApiV2();
}
