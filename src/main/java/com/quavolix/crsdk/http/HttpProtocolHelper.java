package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;

import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求的公参：应用与用户的公参（见 app.common 的 HttpProtocolHelper），再加上设备型号、品牌与类别
 */
public class HttpProtocolHelper {

    private final Context mContext;

    public HttpProtocolHelper(Context context) {
        mContext = context;
    }

    public HttpBizProtocol fillProtocol(final Context context) {
        final Context ctx = context != null ? context : mContext;
        final VelmefenProtocol protocol = com.oblatia.app.common.http.HttpProtocolHelper.fillProtocol(ctx, new VelmefenProtocol(ctx));
        return new HttpBizProtocol() {
            @Override
            public Map<String, String> generate() {
                Map<String, String> map = new HashMap<String, String>();
                Map<String, String> common = protocol.generate();
                if (common != null) {
                    map.putAll(common);
                }
                map.put("model", String.valueOf(Build.MODEL));
                map.put("brand", String.valueOf(Build.BRAND));
                map.put("dt", getPhoneType(ctx));
                return map;
            }
        };
    }

    /**
     * 设备类别：phone 或 tablet
     */
    static String getPhoneType(Context context) {
        try {
            int layout = context.getResources().getConfiguration().screenLayout
                    & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
            if (layout >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return "tablet";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "phone";
    }
}
