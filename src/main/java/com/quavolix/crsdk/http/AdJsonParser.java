package com.quavolix.crsdk.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.lang.reflect.Type;

/**
 * 把返回的 json 按给定类型解析
 */
public class AdJsonParser<T> implements HttpResponseParser<T> {

    private final Type mType;

    public AdJsonParser(Type type) {
        mType = type;
    }

    @Override
    public T parse(String body) throws ParseException {
        try {
            return JSON.parseObject(body, mType);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
}
