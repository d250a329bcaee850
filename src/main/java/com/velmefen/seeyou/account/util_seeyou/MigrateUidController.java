package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.sdk.core.StringUtils;

/**
 * 升级兼容：应用保存的用户id与令牌（登录用户、虚拟用户）同步到帐号模块自己的存储
 * （{@link AccountHelper}），两边认的是同一个用户。已一致时不写。
 */
public class MigrateUidController {

    private static MigrateUidController instance;

    public static synchronized MigrateUidController getInstance() {
        if (instance == null) {
            instance = new MigrateUidController();
        }
        return instance;
    }

    private MigrateUidController() {
    }

    public void migrateUids() {
        UtilSaver saver = BeanManager.getInstance();
        Context context = saver == null ? null : saver.getContext();
        if (context == null) {
            return;
        }
        AccountHelper helper = AccountHelper.getInstance(context);

        int userId = saver.getUserId(context);
        String token = saver.getUserToken(context);
        if (userId > 0 && (userId != helper.getUserId() || !StringUtils.isEqual(token, helper.getAuthToken()))) {
            helper.saveUser(userId, token);
        }

        int virtualId = saver.getUserVirtualId(context);
        String virtualToken = saver.getUserVirtualToken(context);
        if (virtualId > 0 && (virtualId != helper.getVirtualUserId()
                || !StringUtils.isEqual(virtualToken, helper.getVirtualAuthToken()))) {
            helper.saveVirtualUser(virtualId, virtualToken);
        }
    }
}
