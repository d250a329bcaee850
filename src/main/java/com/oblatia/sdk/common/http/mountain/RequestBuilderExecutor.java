package com.oblatia.sdk.common.http.mountain;

/**
 * Sees every Mountain request before it is sent and every response after; higher priority first.
 */
public interface RequestBuilderExecutor {

    RequestBuilder onRequest(RequestBuilder requestBuilder);

    Response onResponse(Response response);

    int getPriority();
}
