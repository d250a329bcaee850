// Stand-in for the Youzan shop SDK's Http: builds a shop API call. The shop service is not reachable
// here, so every call fails.
package com.youzan.androidsdk.loader.http;

import android.content.Context;

import com.youzan.androidsdk.YouzanException;

import java.util.LinkedHashMap;
import java.util.Map;

public class Http {
    private final Context context;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    private Http(Context context) {
        this.context = context;
    }

    public static Http attach(Context context) {
        return new Http(context);
    }

    public Http put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> void with(Query<T> query) {
        if (query != null) {
            query.onFailure(new YouzanException("shop service not available"));
        }
    }
}
