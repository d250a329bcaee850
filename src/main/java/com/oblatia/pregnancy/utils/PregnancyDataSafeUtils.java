/*
 * Decrypts a string with SocketManager after first initialising it with the application context.
 */
package com.oblatia.pregnancy.utils;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * 解密工具类
 */
public class PregnancyDataSafeUtils {
    public static String secureData(String data){
        try {
            SocketManager.getInstance().init(PregnancyApp.getContext());
            data = SocketManager.getInstance().decrypt(data);
        } catch (Throwable e) {
            LogUtils.logError(e.getMessage());
        }
        return data;
    }
}
