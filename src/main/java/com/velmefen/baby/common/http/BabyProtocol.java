/*
 * Protocol subclass whose fill method refreshes the version and device id from the application
 * context on every call. It also adds the channel under a fixed key, then lets the parent fill the
 * rest of the shared map, which it returns.
 */
package com.velmefen.baby.common.http;

import android.content.Context;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Map;

/**
 * POST请求的公共参数
 */
public class BabyProtocol extends VelmefenProtocol {
    /**
     * Map key under which the channel value is sent.
     */
    private static final String CLIENT_KEY = "myclient";
    public BabyProtocol(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> fill() {
        // Uses the application context rather than the context given to the constructor, and runs
        // before super.fill().
        setVersion(String.valueOf(PackageUtil.getPackageInfo(BabyApplication.getContext()).versionName));
        setDeviceId(DeviceUtils.getDeviceId(BabyApplication.getContext()));
        map.put(CLIENT_KEY, ChannelUtil.getChannel(BabyApplication.getContext()));
        // Runs after the channel entry is put, so any entry the parent writes under the same key
        // would replace it.
        super.fill();
        return map;
    }
}
