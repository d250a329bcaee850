/*
 * Backs a debug screen that exposes ConfigManager and switches the account's relative-version
 * flag. toggleRelativeVersion flips the flag that isAccountValid reads and stores the new value in
 * both the account manager and the app configuration. It then announces the change with a
 * RelativeVerChangeEvent and a toast, and uploads the account on a network task. getAccountId and
 * isAccountValid override PregnancyController so that both read the injected AccountManager.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class DebugInfoController extends PregnancyController {
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserBizManager> userBizManager;

    public ConfigManager getConfigManager() {
        return ConfigManager.getInstance(PregnancyApp.getContext());
    }

    @Override
    public long getAccountId() {
        return accountManager.get().getUserId();
    }

    public void toggleRelativeVersion() {
        // isAccountValid returns the current relative-version flag here, so negating it flips the
        // flag on every call.
        boolean isRelativeVersion = !isAccountValid();
        //设置是否是亲友版
        accountManager.get().setRelativeVersion(isRelativeVersion);
        // appConfigurationManager is inherited; both stores get the same value before any event or
        // upload.
        appConfigurationManager.get().setLastTimeIsRelativeVer(isRelativeVersion);

        EventBus.getDefault().post(new RelativeVerChangeEvent(isRelativeVersion));
        ToastUtils.show(PregnancyApp.getContext(), "切换成功！");

        //同步服务端
        submitNetworkTask("sync_relative_ver", new HttpRunnable() {
            @Override
            public void run() {
                // The local change is already applied and is not undone if the upload fails; a
                // null or failed result only skips the second toast.
                accountManager.get().updateAccount(accountManager.get().getAccount());
                HttpResult result = userBizManager.get().uploadAccount(getHttpHelper());
                if (result != null && result.isSuccess()) {
                    ToastUtils.show(PregnancyApp.getContext(), "是否亲友版已同步服务端！");
                }
            }
        });
    }

    @Override
    public boolean isAccountValid() {
        return accountManager.get().isRelativeVersion();
    }
}
