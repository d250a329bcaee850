// Stand-in for DeviceSensorManager of the Taobao (Alimama) ad SDK: sensors for H5 ads; none is available here.
package com.taobao.munion.view.webview.windvane.jsdk;

import android.content.Context;

public class DeviceSensorManager {

    private static final DeviceSensorManager INSTANCE = new DeviceSensorManager();

    public static DeviceSensorManager getInstance() {
        return INSTANCE;
    }

    public boolean listenGps(Object cbid, Context context, String params) {
        return false;
    }

    public String getLocation() {
        return null;
    }

    public String getDeviceInfo(Context context) {
        return null;
    }

    public boolean listenShake(Object cbid, Context context, String params) {
        return false;
    }

    public boolean vibrate(Context context, String params) {
        return false;
    }

    public boolean listenGyro(Object cbid, Context context, String params) {
        return false;
    }

    public String takeScreenshot(Context context) {
        return null;
    }
}
