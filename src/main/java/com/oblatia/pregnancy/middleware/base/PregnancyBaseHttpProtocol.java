package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 孕期各模块的http请求头（protocol）：版本、渠道、设备与当前用户的token、身份。
 * 每次调用getProtocol都按当前用户重新生成。
 */
public class PregnancyBaseHttpProtocol {

    public HttpBizProtocol getProtocol() {
        Context context = PregnancyBaseApp.getContext();
        VelmefenProtocol protocol = new VelmefenProtocol(context);
        protocol.setVersion(String.valueOf(PackageUtil.getPackageInfo(context).versionName));
        protocol.setClientId(BeanManager.getInstance().getClient());
        protocol.setMyClient(ChannelUtil.getMyClient(context));
        protocol.setBundleId(ChannelUtil.getBundleId(context));
        protocol.setDeviceId(DeviceUtils.getDeviceId(context));
        protocol.setStatInfo(ChannelUtil.getStatInfo(context));
        fillAccount(context, protocol);
        return protocol;
    }

    /**
     * 用户token优先，没有时用虚拟token；有虚拟token时type为1
     */
    protected void fillAccount(Context context, VelmefenProtocol protocol) {
        String virtual = BeanManager.getInstance().getUserVirtualToken(context);
        String token = BeanManager.getInstance().getUserToken(context);
        protocol.setAuthToken(StringUtils.isNull(token) ? virtual : token);
        protocol.setType(StringUtils.isNull(virtual) ? 0 : 1);
        protocol.setMode(String.valueOf(BeanManager.getInstance().getUserIdentify(context)));
    }
}
