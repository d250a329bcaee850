package com.oblatia.pregnancy.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.ui.Helper;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 框架（IFramework）向孕期应用要的账号与设置：当前用户、token、身份、主题等。
 */
@Protocol("IFramework")
public class QuavolixFrameworkImp {

    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;

    @Inject
    public QuavolixFrameworkImp() {
    }

    private boolean isRealAccount() {
        return accountManager.get().getAccountType() == AccountManager.TYPE_LOGIN;
    }

    /**
     * 登录时为登录的用户id，否则为虚拟用户id
     */
    public long getUserId() {
        return isRealAccount() ? getRealUserId() : getVirtualUserId();
    }

    public long getRealUserId() {
        return isRealAccount() ? accountManager.get().getAccountId() : 0;
    }

    public long getVirtualUserId() {
        return accountManager.get().getVirtualUserId();
    }

    public String getToken() {
        return isRealAccount() ? getRealToken() : getVirtualToken();
    }

    public String getRealToken() {
        return isRealAccount() ? accountManager.get().getAuthToken() : "";
    }

    public String getVirtualToken() {
        AccountDO account = accountManager.get().getAccount();
        return account.getType() == AccountManager.TYPE_VIRTUAL ? account.getAuthToken() : "";
    }

    /**
     * 请求头Authorization的值
     */
    public String getAuth() {
        String token = getToken();
        return TextUtils.isEmpty(token) ? "" : "XDS " + token;
    }

    public int getMode() {
        return accountManager.get().getRoleMode();
    }

    /**
     * 主题：夜间模式为1，否则为0
     */
    public int getThemeId() {
        return BeanManager.getInstance().getIsNightMode(PregnancyApp.getContext()) ? 1 : 0;
    }

    public int getAppId() {
        return Integer.parseInt(AppSwitcher.getAppId());
    }

    public String getTbUid() {
        return appConfigurationManager.get().getEbTaobaoUsrId();
    }

    public boolean isOpenPersonalRecommand() {
        return Helper.isPersonalRecommendOpen();
    }

    public void showToastAction(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
