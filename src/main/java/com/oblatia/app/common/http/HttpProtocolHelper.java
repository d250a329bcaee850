package com.oblatia.app.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The protocol (the headers every request of the app carries) of the shared modules: the app's
 * version, client and device, and the user's token, token type and mode. The app-wide values are
 * set when a protocol is made, the user's values each time it is handed out, so a login or a mode
 * change reaches the next request.
 */
public class HttpProtocolHelper {

    /**
     * A protocol filled with the app's and the user's values when it is made.
     */
    public static class CommonProtocol extends VelmefenProtocol {
        public CommonProtocol(Context context) {
            super(context);
            fillProtocol(context, this);
        }
    }

    private final Context context;
    private final VelmefenProtocol protocol;

    public HttpProtocolHelper(Context context) {
        this.context = context;
        this.protocol = new VelmefenProtocol(context);
        fillAppValues(context, protocol);
    }

    /** This helper's protocol with the user's current values. */
    public VelmefenProtocol getProtocol() {
        fillUserValues(context, protocol);
        return protocol;
    }

    public VelmefenProtocol getProtocolParams() {
        return getProtocol();
    }

    public VelmefenProtocol getParams() {
        return getProtocol();
    }

    public VelmefenProtocol buildProtocol() {
        return getProtocol();
    }

    private static void fillAppValues(Context context, VelmefenProtocol protocol) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            protocol.setVersion(String.valueOf(info.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilSaver saver = BeanManager.getInstance();
        if (saver != null) {
            protocol.setClientId(saver.getClient());
        }
        protocol.setMyClient(ChannelUtil.getMyClient(context));
        protocol.setBundleId(ChannelUtil.getBundleId(context));
        protocol.setDeviceId(DeviceUtils.getDeviceId(context));
    }

    /**
     * The user's token wins, the virtual user's token stands in for it; the type is 1 whenever a
     * virtual token exists.
     */
    private static void fillUserValues(Context context, VelmefenProtocol protocol) {
        UtilSaver saver = BeanManager.getInstance();
        if (saver != null) {
            String virtualToken = saver.getUserVirtualToken(context);
            String token = saver.getUserToken(context);
            protocol.setAuthToken(isEmpty(token) ? virtualToken : token);
            protocol.setType(isEmpty(virtualToken) ? 0 : 1);
            protocol.setMode(String.valueOf(saver.getUserIdentify(context)));
        }
        protocol.setStatInfo(ChannelUtil.getStatInfo(context));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Fills the protocol with the app's and the user's values and hands it back. */
    public static VelmefenProtocol fillProtocol(Context context, VelmefenProtocol protocol) {
        fillAppValues(context, protocol);
        fillUserValues(context, protocol);
        return protocol;
    }

    public static VelmefenProtocol createProtocol(Context context, VelmefenProtocol protocol) {
        fillUserValues(context, protocol);
        return protocol;
    }

    public static HttpBizProtocol getHttpBizProtocol(Context context, VelmefenProtocol protocol) {
        return createProtocol(context, protocol);
    }

    public static HttpBizProtocol createHttpBizProtocol(Context context, VelmefenProtocol protocol) {
        return createProtocol(context, protocol);
    }

    public static HttpBizProtocol fillHttpBizProtocol(Context context, VelmefenProtocol protocol) {
        return createProtocol(context, protocol);
    }

    public static HttpBizProtocol createBizProtocol(Context context, VelmefenProtocol protocol) {
        return createProtocol(context, protocol);
    }

    /** The protocol's headers, filled, as request parameters to merge into a request. */
    public static RequestParams createRequestParams(Context context, VelmefenProtocol protocol) {
        return new RequestParams(fillProtocol(context, protocol).getMap());
    }
}
