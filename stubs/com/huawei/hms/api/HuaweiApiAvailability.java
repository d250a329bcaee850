// Stand-in for Huawei HMS's HuaweiApiAvailability: HMS is not on this device.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileNoticeAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
