package com.quavolix.crsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.MD5Utils;

import java.net.URLEncoder;

/**
 * 第三方监测链接的宏替换：__OS__、__TS__、__IMEI__、__ANDROIDID__、__MAC__、__IP__、__UA__、__ADID__
 */
public class GXBUtil {

    /**
     * 替换 url 中的宏，url 为空时返回 null
     */
    public static String getReplaceUrl(Context context, CRModel crModel, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = url;
        try {
            result = result.replace("__OS__", "0");
            result = result.replace("__TS__", String.valueOf(System.currentTimeMillis()));
            if (context != null) {
                result = result.replace("__IMEI__", md5(DeviceUtils.getImei(context)));
                result = result.replace("__ANDROIDID__", md5(DeviceUtils.getAndroidId(context)));
                result = result.replace("__MAC__", md5(DeviceUtils.getMacAddress(context)));
                result = result.replace("__IP__", emptyIfNull(DeviceUtils.getIpAddress(context)));
            }
            result = result.replace("__UA__", URLEncoder.encode(emptyIfNull(DeviceUtils.getUserAgent()), "UTF-8"));
            result = result.replace("__ADID__", crModel == null ? "" : emptyIfNull(crModel.id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String md5(String value) {
        return TextUtils.isEmpty(value) ? "" : MD5Utils.md5(value);
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
