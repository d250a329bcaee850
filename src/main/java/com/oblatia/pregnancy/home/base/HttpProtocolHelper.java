/*
 * Builds one VelmefenProtocol whose app and device fields (version, client id, channel client,
 * bundle id, device id) are set once in the constructor. prepareProtocol refreshes the
 * user-dependent fields on that same object before each use. Callers share one mutable instance,
 * so getProtocol returns whatever the latest prepareProtocol call left there.
 */
package com.oblatia.pregnancy.home.base;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 *
 * http请求protocol
 */
public class HttpProtocolHelper {

    private VelmefenProtocol protocol;

    public HttpProtocolHelper() {
        protocol = new VelmefenProtocol(PregnancyHomeApp.getContext());
        protocol.setVersion(String.valueOf(PackageUtil.getPackageInfo(PregnancyHomeApp.getContext()).versionName));
        protocol.setClientId(BeanManager.getInstance().getClient());
        protocol.setMyClient(ChannelUtil.getMyClient(PregnancyHomeApp.getContext()));
        protocol.setBundleId(ChannelUtil.getBundleId(PregnancyHomeApp.getContext()));
        protocol.setDeviceId(DeviceUtils.getDeviceId(PregnancyHomeApp.getContext()));
    }

    public VelmefenProtocol prepareProtocol(Context context) {
        String virtual = BeanManager.getInstance().getUserVirtualToken(context);
        String token = BeanManager.getInstance().getUserToken(context);
        // The user token wins over the virtual one, but the type follows only the virtual token:
        // with both present, the auth token is the user token and the type is 1.
        protocol.setAuthToken(StringUtils.isNull(token) ? virtual : token);
        protocol.setType(StringUtils.isNull(virtual) ? 0 : 1);
        protocol.setMode(String.valueOf(BeanManager.getInstance().getUserIdentify(context)));

        protocol.setStatInfo(ChannelUtil.getStatInfo(PregnancyHomeApp.getContext()));
        return protocol;
    }

    public VelmefenProtocol getProtocol() {
        return protocol;
    }

}
