package com.oblatia.framework.biz.http;

import com.oblatia.framework.http.LingganJsonParser;

/**
 * Parses a response body that is the object itself (the older interfaces).
 */
public class VelmefenJsonParser<T> extends LingganJsonParser<T> {

    public VelmefenJsonParser(Class<T> clazz) {
        super(clazz);
    }
}
