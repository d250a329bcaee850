package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * Parses a v2 response whose data is a list into a {@link LingganDataListWrapper}.
 */
public class LingganDataJsonArrayParser<T> implements HttpResponseParser<LingganDataListWrapper<T>> {
    protected final Class<T> clazz;

    public LingganDataJsonArrayParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public LingganDataListWrapper<T> parse(String body) throws ParseException {
        try {
            JSONObject json = JSON.parseObject(body);
            LingganDataListWrapper<T> wrapper = new LingganDataListWrapper<T>();
            wrapper.code = json.getIntValue("code");
            wrapper.message = json.getString("message");
            JSONArray data = json.getJSONArray("data");
            if (data != null) {
                wrapper.setData(JSON.parseArray(data.toJSONString(), clazz));
            }
            return wrapper;
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
}
