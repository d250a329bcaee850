package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * Parses a v2 response ({"code", "message", "data"}) into a {@link LingganDataWrapper} of the
 * data's class.
 */
public class LingganDataJsonParser<T> implements HttpResponseParser<LingganDataWrapper<T>> {
    protected final Class<T> clazz;

    public LingganDataJsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public LingganDataWrapper<T> parse(String body) throws ParseException {
        try {
            JSONObject json = JSON.parseObject(body);
            LingganDataWrapper<T> wrapper = new LingganDataWrapper<T>();
            wrapper.code = json.getIntValue("code");
            wrapper.message = json.getString("message");
            Object data = json.get("data");
            if (data != null) {
                if (clazz == String.class) {
                    wrapper.data = (T) (data instanceof String ? data : JSON.toJSONString(data));
                } else if (clazz == Object.class) {
                    wrapper.data = (T) data;
                } else {
                    wrapper.data = JSON.parseObject(JSON.toJSONString(data), clazz);
                }
            }
            return wrapper;
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
}
