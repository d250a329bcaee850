/*
 * Persists the default upload network choice as one integer through FileStoreProxy. The value is
 * -1 for no choice, which is also what is returned when nothing is stored, 1 for mobile or Wi-Fi,
 * and 2 for Wi-Fi only. The public methods translate between this code and booleans.
 */
package com.velmefen.baby.ui.utils;

import com.oblatia.framework.io.FileStoreProxy;

public class PublishNetDefaultChooseUtil {
    private static final String netDefaultChooseKey = "key_net_default_choose";

    /**
     * 是否有默认选择
     */
    public static boolean hasDefaultChoice() {
        return getDefaultChoice() != -1;
    }

    /**
     * 是否默认只在wifi下上传
     */
    public static boolean isDefaultWifiOnly() {
        // True for 2 and also for -1, so an unset choice counts as Wi-Fi only.
        return getDefaultChoice() != 1;
    }

    /**
     * 获取默认的选择
     */
    private static int getDefaultChoice() {
        return FileStoreProxy.getValue(netDefaultChooseKey, -1);
    }

    /**
     * 保存默认的选择
     *
     * @param type 1：3g/wifi都可以上传 2：只在wifi下上传
     */
    private static void saveDefaultChoice(int type) {
        FileStoreProxy.setValue(netDefaultChooseKey, type);
    }

    /**
     * @param isDefaultWifi true:默认wifi上传，并记住选择  false:3g/wifi默认上传，并记住选择
     */
    public static void setDefaultChoice(boolean isDefaultWifi) {
        if (isDefaultWifi) {
            saveDefaultChoice(2);
        } else {
            saveDefaultChoice(1);
        }
    }

    /**
     * 清除默认上传选择
     */
    public static void clearDefaultChoice() {
        FileStoreProxy.setValue(netDefaultChooseKey, -1);
    }
}
