package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.util.List;

/**
 * Parses a response body that is a JSON array of the objects.
 */
public class LingganJsonArrayParser<T> implements HttpResponseParser<List<T>> {
    protected final Class<T> clazz;

    public LingganJsonArrayParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    public List<T> parseList(String body) throws ParseException {
        return parse(body);
    }

    @Override
    public List<T> parse(String body) throws ParseException {
        try {
            return JSON.parseArray(body, clazz);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
}
