/*
 * Answers phone-binding questions about the current account and opens the screens that check or
 * bind a phone. Binding state comes from UserDao's phone binding and main account, while
 * isAccountPhone reads the login type from AccountHelper instead. verifyPhone sends a bound phone
 * to SMS validation. With no bound phone, it opens the bind screen only when double validation is
 * requested. The shared instance keeps the application context, but every query takes its own
 * context argument.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.sdk.core.StringUtils;

public class UserBindPhoneControl {

    private static UserBindPhoneControl instance;
    private final Context context;

    /**
     * Public, so instances other than the shared one can be built with any context.
     */
    public UserBindPhoneControl(Context context) {
        this.context = context;
    }

    public static UserBindPhoneControl getInstance() {
        if (instance == null) {
            Context context = VelmefenApplication.getContext();
            instance= new UserBindPhoneControl(context);
        }
        return instance;
    }

    /**
     * 是否已绑定手机号
     */
    public boolean hasBoundPhone(Context context) {
        return !StringUtils.isNull(UserDao.getInstance(context).getPhoneBinding());
    }


    /**
     * 当前账户主登录是否为手机登录
     */
    public boolean isLoginTypePhone(Context context) {
        // Checks UserDao's main account, which can differ from the AccountHelper login type that
        // isAccountPhone checks.
        return UserDao.getInstance(context).getMainAccount().equals("phone");
    }


    /**
     * 是否为手机登录
     */
    public boolean isAccountPhone(Context context) {
        String loginType = AccountHelper.getInstance(context).getLoginType();
        return "phone".equals(loginType);
    }

    /**
     * 脱敏手机号，显示格式 155******55
     */
    public String maskPhone(String phone) {
        // Example: "13912345678" (11 chars) gives fromIndex 3 and toIndex 9, which yields "139" +
        // six stars + "78". A null or empty phone returns "".
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isNull(phone)) {
            int phoneLength = phone.length();
            int fromIndex = 3;//截取前3位
            int toIndex = phoneLength - 2;//截取最后2位
            // For phones shorter than 3 characters, start from the middle so substring stays in
            // range. For example, "12" gives fromIndex 1.
            if (fromIndex > phoneLength)
                fromIndex = phoneLength / 2;
            // For lengths under 6, toIndex would fall before fromIndex. Raising it makes the star
            // count zero, so "1234" comes back unmasked as "123" + "4".
            if (fromIndex > toIndex)
                toIndex = fromIndex;
            String startPhone = phone.substring(0, fromIndex);
            String endPhone = phone.substring(toIndex, phoneLength);
            String xingStr = repeatChar(toIndex - fromIndex, '*');
            sb.append(startPhone).append(xingStr).append(endPhone);
        }
        return sb.toString();
    }

    /**
     * 获取多个相同字符组成的字符
     */
    private String repeatChar(int n, char c) {
        // A count of zero or less yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 验证已绑定的手机号；没有手机号且需要双重验证时，走绑定流程
     */
    public void verifyPhone(Context _activity, boolean isDoubleValidate, boolean canSkip) {
        String phone = UserDao.getInstance(_activity).getPhoneBinding();
        if (!StringUtils.isNull(phone)) {
            SendSmsValidateActivity.enterActivity(_activity, phone, isDoubleValidate, canSkip);
        } else {
            // With no bound phone and no double validation, nothing is opened.
            if (isDoubleValidate) {
                openBindPhone(_activity);
            }
        }
    }

    public void openBindPhone(Context mActivity) {
        BindUiConfig bindUiConfig = new BindUiConfig();
        bindUiConfig.from = 5;
        bindUiConfig.isDoubleValidate = true;// 显示先验证现绑手机号
        BindingPhoneActivity.enterActivity(mActivity, bindUiConfig);
    }

    /**
     * 是否已绑定，绑定手机或邮箱
     */
    public boolean isAccountBound(Context context) {
        // An account whose main login is email counts as bound even with no phone.
        return hasBoundPhone(context) || isLoginTypeEmail(context);
    }

    /**
     * 是否为邮箱登录
     */
    public boolean isLoginTypeEmail(Context context) {
        return UserDao.getInstance(context).getMainAccount().equals("email");
    }

}
