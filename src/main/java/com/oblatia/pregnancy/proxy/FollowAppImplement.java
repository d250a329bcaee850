/*
 * Answers account and avatar queries under the protocol name FollowAppStub by delegating to three
 * Lazy dependencies. FollowAppImplement$$InjectAdapter fills these after construction, so they
 * must be injected before any getter runs. User id, login state and nickname come from
 * AccountManager. The topic-deletion permission comes from AppConfigurationManager, and the avatar
 * path and loading come from UserAvatarController.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.sdk.common.image.LoaderImageView;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * app接口的实现
 */
@Protocol("FollowAppStub")
public class FollowAppImplement {
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    Lazy<UserAvatarController> userAvatarControllerLazy;

    /**
     * Uses the application context from PregnancyApp, so callers need no context of their own to
     * open the login screen.
     */
    public void jumpLogin() {
        LoginActivity.enterActivity(PregnancyApp.getContext());
    }

    public void jumpNickname(Context context) {
        // Goes through Helper.startNewTaskActivity with the caller's context rather than starting
        // NicknameActivity directly.
        Helper.startNewTaskActivity(context, NicknameActivity.class);
    }


    public long getUserId() {
        return accountManager.get().getUserId();
    }

    public boolean getCanDelTopic() {
        return appConfigurationManager.get().isDelTopicStatus();
    }

    public boolean isLogined() {
        return accountManager.get().isLogin();
    }


    public String getNickName() {
        return accountManager.get().getNickName();
    }

    public String getAvatar() {
        return userAvatarControllerLazy.get().getAvatarPath();
    }

    public void loadAvatar(Context context, LoaderImageView loaderImageView) {
        userAvatarControllerLazy.get().loadAvatar(context, loaderImageView);
    }
}
