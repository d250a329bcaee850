/*
 * Turns a string map into request parameters chosen by type: 1 gives form-style RequestParams and
 * 3 gives a JSON body. Any other type, or a JSON failure, returns null, which BabyManager passes
 * straight into its request.
 */
package com.velmefen.baby.manager;

import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsFactory {

    public static RequestParams createParams(int type, Map<String, String> params) {
        switch (type) {
            case 1:
                Map<String, Object> paramsMap = new HashMap<>();
                for (String key : params.keySet()) {
                    // Keys that StringUtils.isNull rejects are dropped, and values are kept as
                    // given.
                    if(!StringUtils.isNull(key)) {
                        paramsMap.put(key, params.get(key));
                    }
                }
                return new RequestParams(paramsMap);
            case 3:
                HashMap<String, String> headers = new HashMap<>();
                // For example, {"a":"1"} becomes the body {"a":"1"}, sent with an empty header
                // map.
                JSONObject jsonObject = new JSONObject();
                try {
                    for (String key : params.keySet()) {
                        if(!StringUtils.isNull(key)) {
                            jsonObject.put(key, params.get(key));
                        }
                    }
                    return new JsonRequestParams(jsonObject.toString(), headers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only after a JSONException, so the method falls through to the null
                // return.
                break;
        }
        return null;
    }
}
