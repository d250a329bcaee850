package com.oblatia.framework.requester.utils;

import com.alibaba.fastjson.JSON;

/**
 * Values of the request parameters: text as it is, numbers and booleans as text, other objects as
 * JSON.
 */
public final class RequesterUtil {

    private RequesterUtil() {
    }

    public static Object convertValue(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return JSON.toJSONString(value);
    }
}
