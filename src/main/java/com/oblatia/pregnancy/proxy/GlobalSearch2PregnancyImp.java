/*
 * Gates an action behind login. checkOrJumpLoginWithToast returns true when UserController reports
 * a logged-in user. Otherwise it shows the login-required toast, opens LoginActivity and returns
 * false, so a false result means the login screen has already been opened.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.utils.ToastUtils;

@Protocol("GlobalSearch2Pregnancy")
public class GlobalSearch2PregnancyImp {
    public boolean checkOrJumpLoginWithToast(Context context) {
        boolean flag = false;
        if (!UserController.getInstance().isLogin(context)) {
            ToastUtils.showToast(context, R.string.login_if_youwant_something);
            LoginActivity.enterActivity(context, false, null);
        } else {
            flag = true;
        }
        return flag;
    }
}
