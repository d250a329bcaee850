package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * A JSON array body given as text, with optional key/values for the query string.
 */
public class JsonArrayRequestParams extends JsonRequestParams {

    public JsonArrayRequestParams(String jsonArray, Map<?, ?> map) {
        super(jsonArray, map);
    }
}
