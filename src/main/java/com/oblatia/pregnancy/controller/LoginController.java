/*
 * Login-side controller shared as a singleton. syncVirtualLogin signs in a virtual user in the
 * background, and onRelativeLogin and handleLogin switch relative mode on, store it per account
 * and sync the account. They announce each change on EventBus. refreshAvatar resets avatar caching
 * for the current user and re-uploads client info. dispatchNewUserGuide picks a saved login bean
 * for the new-user guide. The managers are held as Lazy fields, and the account and configuration
 * managers come from PregnancyController.
 */
package com.oblatia.pregnancy.controller;

import android.content.Context;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.app.common.event.RelativeVerLoginEvent;
import com.oblatia.app.common.event.VirtualIdEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.interceptor.ImageloaderInterceptors;
import com.oblatia.pregnancy.app.ImageLoaderAvatarInterceptor;
import com.oblatia.pregnancy.app.ImageLoaderAvatarProcessor;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.event.NewUserGuideEvent;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoginController extends PregnancyController {
    @Inject
    Lazy<LoginManager> mLoginManager;
    @Inject
    Lazy<UserBizManager> userBizManager;
    @Inject
    Lazy<ClientInfoStatisticalManager> clientInfoStatisticalManager;
    @Inject
    Lazy<HomeTabListManager> homeTabListManagerLazy;


    @Inject
    public LoginController() {
        super();
    }

    /**
     * 初始化虚拟账户
     */
    public void syncVirtualLogin(final Context context) {
        // Runs on TaskManager under the name loginVirtual; the account checks inside the task are
        // evaluated when it runs, not when it is submitted.
        TaskManager.getInstance().submit("loginVirtual", new HttpRunnable() {
            @Override
            public void run() {
                // 无账号或虚拟账号时登录虚拟用户
                if ((accountManager.get().getAccount() == null || accountManager.get().getAccount().getType() == 2) && MainController.shouldShowPrivacyPolicy()) {
                    // Read before virtualLogin, which replaces the current user, so the previous
                    // user's data can be cleared once the call succeeds.
                    Long beforeUid = accountManager.get().getUserId();
                    HttpResult result = null;
                    result = mLoginManager.get().virtualLogin(getHttpHelper(), 0L);
                    // On a null or failed result, nothing is cleared or saved and no
                    // VirtualIdEvent is posted.
                    if (result != null && result.isSuccess()) {
                        userBizManager.get().clearUserData(beforeUid);
                        // 本地保存虚拟ID和账号
                        String authToken = accountManager.get().getAccount().getAuthToken();
                        int userId = (int) accountManager.get().getUserId();
                        AccountHelper.getInstance(context).saveVirtualUser(userId, authToken);
                        EventBus.getDefault().post(new VirtualIdEvent());
                    }
                }
            }
        });
    }

    public void uploadClientInfo(final Context context) {
        submitNetworkTask("upload-client-info", new HttpRunnable() {
            @Override
            public void run() {
                // Every argument is read when the task executes, so it reports the account and
                // settings current at that moment.
                clientInfoStatisticalManager.get().reportClientInfo(context, getHttpHelper(), getAccountId(), accountManager.get().getAuthToken(), appConfigurationManager.get().isNotifyOpen(), appConfigurationManager.get().isDisturbOpen(), true, appConfigurationManager.get().isUseMiPush(), accountManager.get().isRelativeMode(), appConfigurationManager.get().getMessageRegesterId());
            }
        });
    }

    private void refreshAvatar(final Context context) {
        // Skipped entirely when the account is not enabled. Otherwise the cached avatars for the
        // user id are evicted first, so that the interceptor and processor set up next load fresh
        // images. They are configured from the current thumb mode, Wi-Fi state, picture quality
        // and avatar timestamp.
        if (isAccountEnabled()) {
            avatarManager.get().evictUserAvatars(String.valueOf(accountManager.get().getUserId()));
            ImageloaderInterceptors.getInstance().addInterceptor(ImageLoaderAvatarInterceptor.newBuilder().setContext(context).setUrl(String.valueOf(accountManager.get().getUserId())).setRoundAvatar(BeanManager.getInstance().isThumbMode(context)).setDisableCdnRewrite(NetWorkStatusUtils.isWifi(context)).setImageQuality(BeanManager.getInstance().getPictureQuality(context)).setTimestamp(avatarManager.get().getTimestamp()).build());
            ImageLoader.getInstance().setProcessor(ImageLoaderAvatarProcessor.newBuilder().setAccountManager(accountManager.get()).setAvatarManager(avatarManager.get()).setUrlList(avatarManager.get().getAllAvatarUrls()).build());
            uploadClientInfo(context);
        }
    }

    public void onRelativeLogin(boolean isLogin, String loginJson) {
        // The first branch runs only for a login on an account that does not have relative mode
        // enabled yet. Enabling posts RelativeVerChangeEvent(true) before RelativeVerLoginEvent,
        // so subscribers see the mode change first.
        if (isLogin && !appConfigurationManager.get().isRelativeVerEnabled(getAccountId())) {
            enableRelativeVer();
            EventBus.getDefault().post(new RelativeVerLoginEvent(loginJson));
            syncRelativeVer();
        } else {
            boolean isVip = accountManager.get().isRelativeVer();
            // Posts a change event only when the stored flag differs from the account, for example
            // stored false and account true, which stores true and posts
            // RelativeVerChangeEvent(true); the login event is posted in both cases.
            if (appConfigurationManager.get().isLastTimeIsRelativeVer() != isVip) {
                appConfigurationManager.get().setLastTimeIsRelativeVer(isVip);
                EventBus.getDefault().post(new RelativeVerChangeEvent(isVip));
            }
            EventBus.getDefault().post(new RelativeVerLoginEvent(loginJson));
        }
    }

    /**
     * 启动相对版本
     */
    private void enableRelativeVer() {
        // The last-time flag is set to true together with the per-account switch, so a later
        // onRelativeLogin will not post a second change event while the account stays relative.
        appConfigurationManager.get().setRelativeVerEnabled(getAccountId(), true);
        accountManager.get().setRelativeVer(true);
        appConfigurationManager.get().setLastTimeIsRelativeVer(true);
        EventBus.getDefault().post(new RelativeVerChangeEvent(true));
    }

    /**
     * 相对版本数据同步
     */
    private void syncRelativeVer() {
        submitNetworkTask("sync_relative_ver", new HttpRunnable() {
            @Override
            public void run() {
                // The account is saved before it is uploaded, so the upload sees the relative flag
                // that enableRelativeVer just set.
                accountManager.get().saveAccount(accountManager.get().getAccount());
                userBizManager.get().uploadAccount(getHttpHelper());
            }
        });
    }

    public void handleLogin() {
        // Unlike onRelativeLogin, there is no check that relative mode is already on, so every
        // call posts RelativeVerChangeEvent(true) and starts a sync.
        enableRelativeVer();
        syncRelativeVer();
        refreshAvatar(PregnancyApp.getContext());
    }

    public void dispatchNewUserGuide() {
        submitLocalTask("autoLogin", new Runnable() {
            @Override
            public void run() {
                UnionLoginBean loginBean = UnionLoginController.getInstance().getLocalLoginBean();
                if (loginBean == null) {
                    loginBean = UnionLoginController.getInstance().getLoginBeanFromOtherApps();
                }
                // The local bean is preferred, then one from other apps; the event is posted even
                // when both lookups return null, so subscribers must handle a null bean.
                EventBus.getDefault().post(new NewUserGuideEvent(loginBean));
            }
        });
    }
}
