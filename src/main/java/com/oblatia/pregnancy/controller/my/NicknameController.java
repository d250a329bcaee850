/*
 * Validates and stores the user's nickname. validateNickname shows a toast for the first rule a
 * name breaks and returns whether it passed. setNickname changes the account object, saveAccount
 * passes that account to accountManager.saveAccount, and syncUserConfig uploads it in a
 * SyncUserConfigTask that posts a SyncNickNameEvent. UpdateNickNameViewEvent is a data-free signal
 * posted by postUpdateNicknameView.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class NicknameController extends PregnancyController {
    @Inject
    AccountManager accountManager;
    @Inject
    UserBizManager userBizManager;
    /**
     * Built when the controller is constructed and reads the app_name resource through
     * PregnancyApp.getContext(), so that context must exist before the controller is created.
     */
    private final String[] forbiddenNames = new String[]{"管理员", "柚妈", "孕妈圈", PregnancyApp.getContext().getResources().getString(R.string.app_name), "小贴士", "大姨吗"};

    @Inject
    public NicknameController() {
    }

    /**
     * Checks run in order: empty, contains an ASCII space, length under 2, length over 16, then
     * any forbidden word as a substring. It returns true only when all of them pass.
     */
    public boolean validateNickname(Context context, String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToastRes(context, com.velmefen.yunqi.R.string.nickname_empty);
            return false;
        } else if (nickName.contains(" ")) {
            ToastUtils.showToastRes(context, com.velmefen.yunqi.R.string.nickname_with_space);
            return false;
        } else {
            // Length comes from StringUtils.getStringLength, not String.length, so the limits 2
            // and 16 are in that method's units.
            int len = StringUtils.getStringLength(nickName);
            if (len < 2) {
                ToastUtils.showToast(context, context.getResources().getString(com.quavolix.eco.R.string.nickname_limit_small));
                return false;
            } else if (len <= 16) {
                String[] names = this.forbiddenNames;
                for (String name : names) {
                    // The first forbidden word found is named in the toast, and the rest are not
                    // checked.
                    if (nickName.contains(name)) {
                        ToastUtils.showToast(context, StringToolUtils.concat(new Object[]{"很抱歉，不允许使用带“", name, "”的昵称哦~"}));
                        return false;
                    }
                }
                return true;
            } else {
                ToastUtils.showToast(context, context.getResources().getString(com.quavolix.eco.R.string.nickname_limit));
                return false;
            }
        }
    }

    public void setNickname(String nickname) {
        // Only sets the name on the account object returned by accountManager; saveAccount is the
        // method that passes that account to saveAccount.
        this.accountManager.getAccount().setNickName(nickname);
    }

    public void postUpdateNicknameView() {
        EventBus.getDefault().post(new UpdateNickNameViewEvent());
    }

    public void syncUserConfig() {
        submitNetworkTask("sync-user-config", new SyncUserConfigTask(this));
    }

    public void saveAccount() {
        this.accountManager.saveAccount(this.accountManager.getAccount());
    }

    /**
     * Non-static inner class, so it must be created through a controller instance, as
     * SyncUserConfigTask does.
     */
    public class SyncNickNameEvent {
        public HttpResult result;

        public SyncNickNameEvent(HttpResult result) {
            this.result = result;
        }
    }

    public static class UpdateNickNameViewEvent {
    }
}
