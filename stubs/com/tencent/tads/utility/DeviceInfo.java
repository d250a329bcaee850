// Stand-in for DeviceInfo of the Tencent ad SDK; device data sent with requests (none here).
package com.tencent.tads.utility;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public static String getDeviceId() {
        return "";
    }

    public static Map getUserDataMap() {
        return new HashMap();
    }
}
