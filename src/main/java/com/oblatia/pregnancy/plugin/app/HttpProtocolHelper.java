/*
 * Fills request parameters for HTTP calls. The constructor sets app-level fields once: version
 * name, saved client id, channel values and device id. buildProtocol then refreshes the user
 * token, login type, identity mode and stat info before each use. It returns the same
 * VelmefenProtocol instance every time, so every caller shares and mutates one object.
 * PregnancyHomeApp.init must run before construction, because getAppContext is null until then.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * Wraps a single VelmefenProtocol. App-wide values are set once here, and user-dependent values are
 * reset on every buildProtocol call.
 */
public class HttpProtocolHelper {
	private VelmefenProtocol protocol;

	public HttpProtocolHelper() {
		protocol = new VelmefenProtocol(PregnancyHomeApp.getAppContext());
		protocol.setVersion(PackageUtil.getPackageInfo(PregnancyHomeApp.getAppContext()).versionName + "");
		protocol.setClientId(BeanManager.getUtilSaver().getClient());
		protocol.setMyClient(ChannelUtil.b(PregnancyHomeApp.getAppContext()));
		protocol.setBundleId(ChannelUtil.a(PregnancyHomeApp.getAppContext()));
		protocol.setDeviceId(DeviceUtils.getDeviceId(PregnancyHomeApp.getAppContext()));
	}

	/**
	 * 刷新用户相关的协议参数
	 */
	public VelmefenProtocol buildProtocol(Context context) {
		String mVirtualToken = BeanManager.getUtilSaver().getUserVirtualToken(context);
		String mAuthToken = BeanManager.getUtilSaver().getUserToken(context);
		// Worked cases: with no auth token but a virtual token, the virtual token is sent and the
		// type is 1. When both tokens are present, the auth token is sent and the type is still 1.
		// When only an auth token is present, it is sent with type 0.
		protocol.setAuthToken(StringUtils.isNull(mAuthToken) ? mVirtualToken : mAuthToken);
		protocol.setType(StringUtils.isNull(mVirtualToken) ? 0 : 1);
		String mode = String.valueOf(BeanManager.getUtilSaver().getUserIdentify(context));
		protocol.setMode(mode);
		protocol.setStatInfo(ChannelUtil.c(PregnancyHomeApp.getAppContext()));
		return protocol;
	}

}
