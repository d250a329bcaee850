/*
 * Refreshes the logged-in user's profile from the server and spreads it into local state.
 * syncUserInfo checks network and login, runs AccountManager.fetchOptionDetail in a ThreadUtil
 * task, and in onFinish parses the response as JSON, writes its fields to AccountHelper, updates
 * VIP state, posts an event and stores the raw JSON through PrefBase. getCurrentUserId supplies
 * the suffix for the per-user keys.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.PrefBase;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserInfoController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserInfoController instance;

    public static UserInfoController getInstance() {
        if (instance == null) {
            instance = new UserInfoController();
        }
        return instance;
    }

    public void syncUserInfo(Context context) {
        final Context applicationContext = context.getApplicationContext();
        final UserController userController = UserController.getInstance();
        // With no network or no logged-in user nothing is queued, so the stored values stay as
        // they were.
        if (!NetWorkStatusUtils.isNetworkAvailable(applicationContext) || !userController.isLogin(context)) {
            return;
        }
        ThreadUtil.addTask(applicationContext, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The HttpResult returned here is handed to onFinish as result.
                return AccountManager.getInstance().fetchOptionDetail(context);
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    try {
                        HttpResult httpResult = (HttpResult) result;
                        // Unsuccessful responses are ignored and leave the stored profile
                        // unchanged.
                        if (httpResult.isSuccess()) {
                            JSONObject data = new JSONObject(httpResult.getResult().toString());
                            // optInt and optBoolean give 0 and false for missing keys, so an
                            // absent field reads as zero or false rather than throwing.
                            int isVip = data.optInt("isvip");
                            int userrank = data.optInt("userrank");
                            int actdays = data.optInt("actdays");
                            int babySex = data.optInt("baby_sex");
                            int userType = data.optInt("user_type");
                            boolean isMpVip = data.optBoolean("is_mp_vip");
                            String screenName = StringUtil.getStringSafe(data, "screen_name");
                            AccountHelper accountHelper = AccountHelper.getInstance(context);
                            accountHelper.setUserRank(userrank);
                            accountHelper.setActiveDays(actdays);
                            accountHelper.setBabySex(babySex);
                            accountHelper.setScreenName(screenName);
                            // The same screen_name value is stored as both screen name and
                            // nickname.
                            accountHelper.setNickName(screenName);
                            accountHelper.putBoolean("is_mp_vip", isMpVip);
                            // The key ends with getCurrentUserId's value; for example 3 gives
                            // user_oblatia_account3.
                            accountHelper.putInt("user_oblatia_account" + getCurrentUserId(), userType);

                            // Any positive isvip counts as VIP: 1 gives true, while 0 or a missing
                            // key gives false.
                            final boolean vip = isVip > 0;
                            accountHelper.setVip(vip);
                            ExtendOperationController.getInstance().executeOperation(-1060002, vip);// 设置会员状态修改
                            // Posted after the AccountHelper fields are written, so handlers of
                            // account_get_me can read the new values.
                            EventBus.getDefault().post(new ModuleEvent("account_get_me"));

                            int userMode = data.optInt("mode");
                            BeanManager.getInstance().saveUserIdentify(context, userMode);

                            // Runs last, so an exception in an earlier step skips this cached copy
                            // while values already written remain.
                            saveUserInfoToPrefs(data);
                        }
                    } catch (Exception e) {
                        // Parsing and storage errors are only printed.
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    private void saveUserInfoToPrefs(JSONObject data) {
        Context context = QuavolixFramework.getContext();
        PrefBase prefs = new PrefBase(context);
        prefs.putString("me_" + getCurrentUserId(), data.toString());
    }

    /**
     * Returns UserController.getUserType for the framework context; that value forms the suffix of
     * the me_ and user_oblatia_account keys.
     */
    private int getCurrentUserId() {
        return UserController.getInstance().getUserType(QuavolixFramework.getContext());
    }
}
