package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * Turns a response body into the object a request asks for.
 */
public interface HttpResponseParser<T> {

    T parse(String body) throws ParseException;
}
