package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * Form parameters: the query string for GET, a form-encoded body for POST and PUT.
 */
public class StringRequestParams extends RequestParams {

    public StringRequestParams(Map<?, ?> map) {
        super(map);
    }
}
