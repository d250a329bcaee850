package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * Parses a response body that is the object itself.
 */
public class LingganJsonParser<T> implements HttpResponseParser<T> {
    protected final Class<T> clazz;

    public LingganJsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(String body) throws ParseException {
        if (clazz == String.class) {
            return (T) body;
        }
        try {
            return JSON.parseObject(body, clazz);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
}
