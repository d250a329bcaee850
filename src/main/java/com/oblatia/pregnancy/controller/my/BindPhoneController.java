/*
 * Decides whether the logged-in user should be sent to the phone-binding screen, and opens that
 * screen when so. needsBindPhone returns false when UserBindPhoneControl reports a bound phone or
 * when the activity is null. Otherwise it combines three integer switches read from FileStoreProxy
 * with the account's login type. tryLaunchBindPhone builds a BindUiConfig with from set to 1 and
 * starts BindingPhoneActivity only when binding is needed, returning that same decision.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.oblatia.framework.io.FileStoreProxy;

import java.util.Arrays;
import java.util.List;

public class BindPhoneController {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BindPhoneController instance;

    public static BindPhoneController getInstance() {
        if (instance == null) {
            instance = new BindPhoneController();
        }

        return instance;
    }

    public boolean tryLaunchBindPhone(Activity activity) {
        BindUiConfig bindPhoneEntry = new BindUiConfig();
        bindPhoneEntry.from = 1;
        return startBindingIfNeeded(activity, bindPhoneEntry);
    }

    private boolean startBindingIfNeeded(Activity activity, BindUiConfig bindPhoneEntry) {
        boolean needBindPhone = needsBindPhone(activity);
        // The decision is returned even when the activity is null, in which case no screen is
        // opened.
        if (activity != null && needBindPhone) {
            BindingPhoneActivity.enterActivity(activity, bindPhoneEntry);
        }
        return needBindPhone;
    }

    public boolean needsBindPhone(Activity activity) {
        boolean needBindPhone = false;

        UserBindPhoneControl control = UserBindPhoneControl.getInstance();
        if (!control.hasBoundPhone(activity)) {//已绑定手机号时无需绑定
            if (activity != null) {
                // The all switch is enough on its own. The others-platform switch counts only for
                // email logins, and the email switch only for qq, sina or wechat logins. For
                // example, an email login with only the others-platform switch set to 1 needs
                // binding.
                boolean otherPlatformCanBind = isOtherPlatformBindFlagSet(activity) && isEmailAccount(activity);
                boolean emailCanBind = isEmailBindFlagSet(activity) && isThirdPartyAccount(activity);
                needBindPhone = isAllBindFlagSet(activity) || otherPlatformCanBind || emailCanBind;
            }
        }
        return needBindPhone;
    }

    private boolean isOtherPlatformBindFlagSet(Context context) {

        // A missing switch reads as 0, meaning off; any nonzero value counts as on.
        int other = FileStoreProxy.getInt("is_phone_bind_door_others_platform", 0);
        return other != 0;
    }

    private boolean isEmailBindFlagSet(Context context) {
        int other = FileStoreProxy.getInt("is_phone_bind_door_others_email", 0);
        return other != 0;
    }

    private boolean isAllBindFlagSet(Context context) {
        int other = FileStoreProxy.getInt("is_phone_bind_door_others_all", 0);
        return other != 0;
    }

    private boolean isEmailAccount(Context context) {
        // equals is called on the login type itself, so this needs a non-null login type, while
        // the third-party check below accepts null through List.contains.
        return AccountHelper.getInstance(context).getLoginType().equals("email");
    }

    private boolean isThirdPartyAccount(Context context) {
        String loginType = AccountHelper.getInstance(context).getLoginType();
        List<String> list = Arrays.asList("qq", "sina", "wechat");

        return list.contains(loginType);
    }
}
