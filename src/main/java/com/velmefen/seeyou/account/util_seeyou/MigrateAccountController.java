package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.common.Callback;

/**
 * 升级兼容：登录用户第三方帐号的绑定信息从服务器取一次存到本地（{@link BindingController}），
 * 每个用户只做一次，取成功后记下。
 */
public class MigrateAccountController {

    private static final String KEY_MIGRATED = "binding_migrated_";

    private static MigrateAccountController instance;

    public static synchronized MigrateAccountController getInstance() {
        if (instance == null) {
            instance = new MigrateAccountController();
        }
        return instance;
    }

    private MigrateAccountController() {
    }

    public void scheduleBindingMigration() {
        final Context context = BeanManager.getInstance() == null ? null : BeanManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        UserController userController = UserController.getInstance();
        if (!userController.isLogin(context)) {
            return;
        }
        final String key = KEY_MIGRATED + userController.getUserId(context);
        if (SharedPreferencesUtil.getBoolean(context, key, false)) {
            return;
        }
        BindingController.getInstance(context).loadBindingInfo(context, new Callback() {
            @Override
            public void call() {
                SharedPreferencesUtil.saveBoolean(context, key, true);
            }
        });
    }
}
