/*
 * Builds the request parameters for ad calls. fillProtocol creates a VelmefenProtocol whose fill
 * step adds device fields, then sets auth and app values from ADGlobalConfig. The two helpers
 * supply values used inside fill, which runs only when the protocol is filled later.
 */
package com.quavolix.adsdk.http;

import android.content.Context;
import android.os.Build;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class HttpProtocolHelper {

    /**
     * Holds the last protocol built; each fillProtocol call replaces it.
     */
    VelmefenProtocol protocol;


    public VelmefenProtocol fillProtocol(final Context context, ADGlobalConfig config) {

        protocol = new VelmefenProtocol(context) {
            @Override
            public Map<String, String> fill() {

                // The value stored under dip is the screen height as text.
                getMap().put("dip", DeviceUtils.getScreenHeight(context) + "");// ip地址，ipv4格式

                getMap().put("aid", DeviceUtils.getMacAddress(context) + "");
                getMap().put("gaid", getAdverstingID(context));//, google ads id
                getMap().put("dt", getPhoneType(context));//"phone", 设备类别, 枚举值（phone/tablet ）
                getMap().put("model", DeviceUtils.getDevice());//"Nexus 5X", 设备型号
                getMap().put("brand", Build.BRAND + "");//"google", 设备商标
                getMap().put("mnc", DeviceUtils.getMnc(context));// 运营商（运营码）
                getMap().put("mcc", DeviceUtils.getMcc(context));// 运营商（国家码）

                // Device fields go into the map before the base fill runs, and its result is what
                // callers get.
                return super.fill();
            }
        };

        // 配置公参

        String userVirtualToken = BeanManager.getUtilSaver().getUserVirtualToken(context);
        String token = config.getToken();
        // The config token is used when present; otherwise the user virtual token is used.
        protocol.setAuthToken(StringUtils.isNull(token) ? userVirtualToken : token);// 设置用户授权令牌
        // The type depends only on the virtual token, so it is 1 whenever one exists, even if the
        // config token was chosen.
        protocol.setType(StringUtils.isNull(userVirtualToken) ? 0 : 1);// 设置授权令牌类型
        protocol.setBundleId(config.getBoundleId()); // 应用名
        protocol.setVersion(config.getVersion());// 版本号
        protocol.setStatInfo(config.getStateInfo());  // 统计信息
        protocol.setMode(config.getMode());  // 渠道信息
        protocol.setDeviceId(config.getDeviceId()); // deviceid
        protocol.setMyClient(config.getMyClient());
        protocol.setClientId(config.getClientId());
        protocol.setUa(config.getUserAgent());

        return protocol;
    }


    final String getPhoneType(Context context) {
        String type = "phone";
        try {
            // Device type 0 maps to "tablet"; any other value, or an exception, leaves "phone".
            if (DeviceUtils.getDeviceType(context) == 0) {
                type = "tablet";
            } else {
                type = "phone";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    final String getAdverstingID(Context context) {
        try {
            AdvertisingIdClient.AdInfo ad_info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (ad_info != null)
                return ad_info.getId();
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }
        // Reached on null info or any exception, so gaid becomes an empty string.
        return "";
    }

}
