package com.quavolix.crsdk.http;

import android.content.Context;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方监测链接的请求头：只带 User-Agent，不带应用与用户的公参
 */
public class ThirdHttpProtocolHelper {

    private final Context mContext;

    public ThirdHttpProtocolHelper(Context context) {
        mContext = context;
    }

    public HttpBizProtocol fillProtocol(Context context) {
        return new HttpBizProtocol() {
            @Override
            public Map<String, String> generate() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("User-Agent", DeviceUtils.getUserAgent());
                return map;
            }
        };
    }
}
