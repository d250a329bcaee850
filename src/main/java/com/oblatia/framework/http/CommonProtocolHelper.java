package com.oblatia.framework.http;

import android.content.Context;

import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.common.ClientId;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The protocol of the framework's own requests: the application's values are set when it is made,
 * the user's values (from {@link FrameworkDocker}) each time it is handed out.
 */
public class CommonProtocolHelper {

    /**
     * A protocol filled with the application's and the user's values when it is made.
     */
    public static class CommonProtocol extends VelmefenProtocol {
        public CommonProtocol(Context context) {
            super(context);
            fillAppValues(context, this);
            fillUserValues(context, this);
        }
    }

    private final Context context;
    private final VelmefenProtocol protocol;

    public CommonProtocolHelper(Context context) {
        this.context = context;
        this.protocol = new VelmefenProtocol(context);
        fillAppValues(context, protocol);
    }

    public VelmefenProtocol getProtocolParams() {
        fillUserValues(context, protocol);
        return protocol;
    }

    static void fillAppValues(Context context, VelmefenProtocol protocol) {
        protocol.setVersion(PackageUtil.getVersionName(context));
        protocol.setClientId(ClientId.getId());
        protocol.setMyClient(ChannelUtil.getMyClient(context));
        protocol.setBundleId(ChannelUtil.getBundleId(context));
        protocol.setDeviceId(DeviceUtils.getDeviceId(context));
    }

    static void fillUserValues(Context context, VelmefenProtocol protocol) {
        FrameworkDocker docker = FrameworkDocker.getInstance();
        String virtualToken = docker.getVirtualToken();
        String token = docker.getRealToken();
        protocol.setAuthToken(token == null || token.length() == 0 ? virtualToken : token);
        protocol.setType(virtualToken == null || virtualToken.length() == 0 ? 0 : 1);
        protocol.setMode(String.valueOf(docker.getMode()));
        protocol.setStatInfo(ChannelUtil.getStatInfo(context));
    }

    /**
     * The protocol with the user's current values.
     */
    public static VelmefenProtocol createProtocol(Context context, VelmefenProtocol protocol) {
        fillUserValues(context, protocol);
        return protocol;
    }
}
