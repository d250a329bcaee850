/*
 * Injected singleton that caches one BabyProtocol and rebuilds it on demand. Auth fields come from
 * an account, and client fields such as bundle id, version, stat info and device id come from the
 * application context. Callers get the cached instance back unchanged unless they ask for a
 * refresh, none exists yet, or its auth token is empty.
 */
package com.velmefen.baby.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.velmefen.baby.common.dao.BaseAccountDAO;
import com.velmefen.baby.common.data.AccountDO;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseHttpProtocolHelper {
    @Inject
    ConfigManager configManager;
    /**
     * Cached protocol returned by obtainProtocol; each rebuild replaces it with a new instance.
     */
    BabyProtocol protocol;
    @Inject
    Context appContext;
    @Inject
    BaseAccountDAO accountDAO;
    @Inject
    public BaseHttpProtocolHelper() {
    }

    /**
     * refresh forces a rebuild; account_ supplies the auth data, and the stored active account is
     * used as a fallback only when refresh is false.
     */
    public BabyProtocol obtainProtocol(boolean refresh,AccountDO account_) {
        AccountDO account=account_;
        // Rebuild when forced, when nothing is cached, or when the cached token is empty; a
        // protocol built without an account has no token, so the next call rebuilds and looks up
        // the account again.
        if (refresh || protocol == null || !StringUtils.isNotEmpty(protocol.getAuthToken())) {
        	// With refresh true, a null account is not looked up, so the new protocol carries no
        	// auth fields.
        	if(!refresh){
        		if (account == null) {
                    account = accountDAO.getActiveAccount();
                }
        	}
            // A fresh instance drops every field set on the old one, so all fields are set again
            // below.
            protocol = new BabyProtocol(appContext);
            if (account != null) {
                protocol.setType(account.getType());
                protocol.setAuthToken(account.getAuthToken());
                protocol.setMode(String.valueOf(account.getRoleMode()));
            } else {
                // Without an account, the protocol still gets its client fields but no type, token
                // or mode.
                LogUtils.log("protocol has no account info ! ");
            }
            protocol.setBundleId(ChannelUtil.getBundleId(appContext));
            PackageInfo date = PackageUtil.getPackageInfo(appContext);
            // The version is set here and set again each time BabyProtocol.fill runs.
            protocol.setVersion(String.valueOf(date.versionName));
            protocol.setStatInfo(ChannelUtil.getStatInfo(appContext));
            protocol.setDeviceId(DeviceUtils.getDeviceId(appContext));
        }
        return protocol;
    }
}
