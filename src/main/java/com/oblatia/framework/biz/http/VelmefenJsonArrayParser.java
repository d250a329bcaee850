package com.oblatia.framework.biz.http;

import com.oblatia.framework.http.LingganJsonArrayParser;

/**
 * Parses a response body that is a JSON array of the objects (the older interfaces).
 */
public class VelmefenJsonArrayParser<T> extends LingganJsonArrayParser<T> {

    public VelmefenJsonArrayParser(Class<T> clazz) {
        super(clazz);
    }
}
