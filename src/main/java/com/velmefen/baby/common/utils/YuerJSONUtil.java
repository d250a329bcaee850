/*
 * A lazily created shared instance that wraps the Velmefen JSON parsers to turn a JSON string into
 * either a typed list or a single object. A ParseException is printed and returned as null, so
 * callers must check for null.
 */
package com.velmefen.baby.common.utils;

import com.oblatia.framework.biz.http.VelmefenJsonArrayParser;
import com.oblatia.framework.biz.http.VelmefenJsonParser;
import com.oblatia.sdk.common.exception.ParseException;

import java.util.List;

/**
 * 
 * 主要用于对json数据的处理
 * 
 */
public class YuerJSONUtil {

    private static YuerJSONUtil instance;

    public static YuerJSONUtil getInstance() {
        if (instance == null) {
            instance = new YuerJSONUtil();
        }
        return instance;
    }

    /**
     * 将数组转为指定类型的对象列表，解析失败时返回null
     * 
     * @param tClass
     *            需要转化成的 clazz
     * @param json
     * @return
     */
    public <T> List<T> parseList(Class<T> tClass, String json) {
        List<T> ts;
        try {
            VelmefenJsonArrayParser<T> jsonParser = new VelmefenJsonArrayParser<T>(tClass);
            // Only ParseException is caught; any other exception thrown by the parser reaches the
            // caller.
            ts = jsonParser.parse(json);
        } catch (ParseException e) {
            e.printStackTrace();
            ts = null;
        }
        return ts;
    }

    /**
     * 将字符串解析为T对象，解析失败时返回null
     * 
     * @param clazz
     * @param json
     * @return
     */
    public <T> Object parseObject(Class<T> clazz, String json) {
        // The declared return type is Object rather than T, so callers have to cast the result to
        // clazz's type.
        Object object = null;
        try {
            VelmefenJsonParser<T> jsonParser = new VelmefenJsonParser<T>(clazz);
            object = jsonParser.parse(json);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return object;
    }

}
