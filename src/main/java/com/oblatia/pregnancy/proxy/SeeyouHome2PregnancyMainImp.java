/*
 * Serves the SeeyouHome2PregnancyMain protocol with read access to the current account, the baby
 * birthday, the pregnancy date and the home feed settings. Each value is read through get on an
 * injected Lazy manager or configuration object, which relies on the inject adapter having filled
 * those fields. handleADJump and jumpToLogin hand work on to elsewhere instead.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;

import dagger.Lazy;

import java.util.Calendar;

import javax.inject.Inject;

@Protocol("SeeyouHome2PregnancyMain")
public class SeeyouHome2PregnancyMainImp {
    @Inject Lazy<AccountManager> accountManager;
    @Inject Lazy<BabyMultiManager> babyMultiManager;
    @Inject Lazy<UserInfoManager> mUserInfoManager;
    @Inject
    Lazy<AppConfigurationManager> mAppConfigManager;

    public long getUserId() {
        return accountManager.get().getUserId();
    }

    public boolean isLogin() {
        return accountManager.get().isLogined();
    }

    public int getRoleMode() {
        return accountManager.get().getRoleMode();

    }

    /**
     * Returns the birthday as text from the baby manager, not as a Calendar.
     */
    public String getBabyBirthday() {
        return babyMultiManager.get().getBirthdayText();
    }

    public Calendar getYuChanQi() {
        return mUserInfoManager.get().getYuChanQiCalendar();

    }

    public void handleADJump(Context context, CRModel model, String
            jumpUrl) {
        // Asks the default interpreter for a PregnancyHome2PregnancyStub on each call and hands
        // all three arguments over unchanged.
        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(context, model, jumpUrl);
    }

    public int getHomeBottomContent() {
        // The four home settings are read from the configuration manager on every call, with no
        // caching in this class.
        return mAppConfigManager.get().getNewsHomeBottomContent();
    }

    public int getHomeFeedbackButton() {
        return mAppConfigManager.get().getNewsHomeFeedbackButton();
    }

    public int getFeedsIconViewType() {
        return mAppConfigManager.get().getNewsHomeIconViewType();
    }

    public boolean getHomeTimeView() {
        return mAppConfigManager.get().isHomeTimeView();
    }

    public void jumpToLogin() {
        // Uses the application context from PregnancyApp, so the caller does not have to supply a
        // context.
        LoginActivity.enterActivity(PregnancyApp.getContext());
    }
}
