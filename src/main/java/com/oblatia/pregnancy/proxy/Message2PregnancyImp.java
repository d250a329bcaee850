package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.VersionUpdate;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;

import javax.inject.Inject;

/**
 * 消息模块（IAppMessage）向孕期应用要的：福利页底部按钮的配置、从通知重新启动应用的开屏页、
 * 当前用户的头像、新版本的检查和提示。
 */
@Protocol("IAppMessage")
public class Message2PregnancyImp extends PregnancyManager {

    private static final String PREFS = "pregnancy_message";
    private static final String KEY_FULI_BUTTON = "fuli_button";

    @Inject
    public Message2PregnancyImp() {
    }

    /**
     * 福利按钮的配置json（{"status":true,"data":{"welfare_1":[{"name","url"}]}}），
     * 返回上次取到的配置并在后台更新，还没有时为空串
     */
    public String getFuliButton() {
        final Context context = PregnancyApp.getContext();
        TaskManager.getInstance().submit("fuli-button", new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = requestWithoutParse(new HttpHelper(), API.GET_WELFARE_BUTTONS.getUrl(),
                            API.GET_WELFARE_BUTTONS.getMethod(), null);
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putString(KEY_FULI_BUTTON, result.getResult().toString()).apply();
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
        });
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FULI_BUTTON, "");
    }

    /**
     * 应用没有首页时，点击通知先从开屏页启动
     */
    public Intent getWelcomeActivityIntent() {
        Intent intent = new Intent(PregnancyApp.getContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 当前用户的头像地址
     */
    public String getUserAvatarUrl() {
        AccountManager accountManager = ProtocolInterpreter.getDefault().create(AccountManager.class);
        return accountManager == null ? "" : accountManager.getAvatarUrl();
    }

    /**
     * 上次检查时是否有新版本
     */
    public boolean hasNewVersion() {
        return PregnancyApp.getObjectGraphs().get(VersionManager.class).isUpdateEnabled();
    }

    /**
     * 取新版本的信息（后台），有新版本时提示更新
     */
    public void showVersionUpdate(final Activity activity) {
        final VersionManager versionManager = PregnancyApp.getObjectGraphs().get(VersionManager.class);
        TaskManager.getInstance().submit("show-version-update", new Runnable() {
            @Override
            public void run() {
                HttpResult result = versionManager.checkVersion(new HttpHelper(), 0);
                if (result == null || !result.isSuccess() || result.getResult() == null
                        || TextUtils.isEmpty(result.getResult().toString())) {
                    return;
                }
                final VersionUpdate update = JSON.parseObject(result.getResult().toString(), VersionUpdate.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (update != null && !activity.isFinishing()) {
                            versionManager.handleUpdate(activity, update, false);
                        }
                    }
                });
            }
        });
    }
}
