/*
 * Carries out the app-side work after a login succeeds and turns that login into app events.
 * onLoginSuccess queues one background task. The task loads the saved login result into account,
 * user and baby storage, refreshes home tabs and drops the Youzan session. It then posts a
 * LoginEvent and an AccountEvent, clears the login config and resyncs antenatal-care and vaccine
 * data. The constructor registers the stub with EventBus, so onEventMainThread gets that
 * LoginEvent on the main thread, reapplies the skin and, when the config asked to keep the page,
 * reopens MainActivity. The two private fields carry state from the background task to later
 * steps.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;
import android.os.Bundle;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.youzan.androidsdk.YouzanSDK;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONObject;

@Protocol("AccountLoginStub")
public class AccountLoginStub {


    @Inject protected Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject protected Lazy<BabyMultiManager> babyMultiManager;
    @Inject protected Lazy<UserInfoManager> mUserInfoManager;
    @Inject Lazy<AccountManager> accountManager;
    @Inject Lazy<LoginManager> mLoginManager;
    @Inject LoginController mLoginController;
    @Inject NightModeShiftController nightModeShiftController;
    @Inject AntenatalCareController antenatalCareController;
    @Inject VaccineController vaccineController;
    @Inject Lazy<HomeTabListManager> homeTabListManagerLazy;
    private boolean back2mainAfterLogin;
    private int loginNewUserId;

    @Inject
    public AccountLoginStub() {
        EventBus.getDefault().register(this);
    }

    /**
     * 登录成功后调用的网络更新
     *
     * @param mContext
     */
    public void onLoginSuccess(final Context mContext, final int mOldUserId, final int newUserId) {
        TaskManager.getInstance().submit("onLoginSuccess", new HttpRunnable() {
            public void run() {
                // Set before postLoginEvent posts the LoginEvent, so the handler that reads this
                // flag sees the value for this login.
                back2mainAfterLogin =   LoginActivity.getLoginConfig().keepPage;
                handleUserInfo(mContext);
                handleHomeTabList(getHttpHelper());
                handleYouZan(mContext);
                postLoginEvent(mOldUserId);
                loginNewUserId = newUserId;
                // loginNewUserId is assigned just before this call because closeLoginActivity
                // reads the field, not a parameter; if the two lines were swapped it would use the
                // previous login's id, or 0 on the first login.
                closeLoginActivity(mContext, mOldUserId);
                // Cleared only after handleUserInfo, postLoginEvent and closeLoginActivity, which
                // all read the current login config.
                LoginActivity.clearLoginConfig();
                syncAntenatalCare(mContext);
                syncVaccine(mContext);
                EventBus.getDefault().post(new WebViewEvent(4));
            }
        });
    }

    private void handleHomeTabList(HttpHelper httpHelper) {
        // The null checks only cover injection not having run; the mode comes from the account
        // saved by handleUserInfo, so this call must follow it.
        if(homeTabListManagerLazy != null && accountManager != null){
            homeTabListManagerLazy.get().fetchTabList(httpHelper, accountManager.get().getRoleMode());
        }
    }

    public void syncAntenatalCare(Context mContext) {
        antenatalCareController.loadAllData(true);
    }

    public void syncVaccine(Context mContext) {
        vaccineController.requestVaccineList(mContext, 2);
    }

    private void handleYouZan(Context mContext) {
        // Ends the Youzan SDK user session on every login, whichever user logged in.
        YouzanSDK.userLogout(mContext);
    }

    /**
     * Reads the raw login response saved under account_result, parses it through LoginManager and
     * stores its account, user info and baby parts. Any exception, including a missing or
     * malformed string, is printed and swallowed, so the remaining login steps still run with
     * whatever was saved before the failure.
     */
    private void handleUserInfo(Context mContext) {
        try {
            LoginConfig mLoginConfig = LoginActivity.getLoginConfig();
            String result = FastPersistenceDAO.getString(mContext,
                    "account_result");
            JSONObject jsonResult = new JSONObject(result);
            AccountOrigDTO mAccountDTO = mLoginManager.get().parseLoginJson(jsonResult);
            accountManager.get().saveAccount(mAccountDTO.accountDO, 0);
            mUserInfoManager.get().saveUserInfo(mAccountDTO.userInfoDO);
            // The baby record is tied to the new account's user id, as its own baby, before merging.
            mAccountDTO.babyDO.setUserId(mAccountDTO.accountDO.getUserId());
            mAccountDTO.babyDO.setUser_id(mAccountDTO.accountDO.getUserId());
            babyMultiManager.get().mergeAccountBaby(mAccountDTO.babyDO);
            mLoginController.getBabyTimeStub().requestUpdateBabyInfo();
            // The boolean comes from the config extras under the key chechRelativeVerModify and is
            // false when absent.
            mLoginController.onRelativeLogin(LoginActivity.getLoginConfig().extras.getBoolean("chechRelativeVerModify", false), mLoginConfig.extraText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postLoginEvent(int oldUserId) {
        LoginConfig loginConfig = LoginActivity.getLoginConfig();
        LoginEvent event = new LoginEvent(true, "");
        event.data = accountManager.get().getAccountData();
        event.setExtraText(loginConfig.extraText);
        Bundle bundle = loginConfig.extras;
        // The old user id is written into the config's own extras bundle, widened to long, and
        // that same bundle is attached to the event.
        bundle.putLong("last_userid_for_behavior", oldUserId);
        event.setExtras(bundle);
        EventBus.getDefault().post(event);
    }

    private void closeLoginActivity(Context mContext, int oldUserId) {
        // The new user id is passed as oldUserType and compared with the old user id inside
        // getLoginType.
        int loginType = getLoginType(loginNewUserId, oldUserId, AccountHelper.getInstance(mContext).getDiaryNumber() > 0);
        EventBus.getDefault().post(new AccountEvent(2, loginType));
    }

    public void onEventMainThread(LoginEvent event) {
        nightModeShiftController.applySkinOnResume();
        // Only the first LoginEvent after a keep-page login redirects, since the flag is reset
        // right after; every LoginEvent reaching this handler reapplies the skin.
        if (back2mainAfterLogin) {
            MainActivity.startAndClearTop(PregnancyApp.getContext(), null, 1001);
            back2mainAfterLogin = false;
        }
    }

    /**
     * 获取类型 0登录 1切换 2登录后恢复
     */
    private int getLoginType(int oldUserType, int oldUserId, boolean isAddDiary) {
        // oldUserType holds the new user id. Old id 5 and new 5 give 0; old 5 and new 7 give 1;
        // old 0 or negative with no diaries gives 2; old 0 with diaries gives 0.
        int type = 0;
        if (oldUserId > 0) {
            if (oldUserType != oldUserId) {
                type = 1;
            }
        } else {
            if (!isAddDiary) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * 获取游客令牌
     */
    public String getSocketVirtualToken(long srcUserId) {
        // The token request is built through ProtocolInterpreter from IMessageinFunction and sends
        // the device IMEI, the package channel and srcUserId.
        String imei = DeviceUtils.getImei(QuavolixFramework.getContext());
        String channelName = PackageUtil.getChannel(QuavolixFramework.getContext());
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getVirtualUserToken(imei, channelName, srcUserId);
    }

    public void bindVipIcon(Context context, RoundedImageView imageView) {
    }
}
