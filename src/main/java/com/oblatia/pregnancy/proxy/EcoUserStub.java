/*
 * Exposes login handling under the protocol name EcoUser. handleLogin opens LoginActivity with a
 * LoginConfig built from flag and hands over the listener. isLogin asks UserController using the
 * framework's global context instead of one supplied by the caller.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.Protocol;

@Protocol("EcoUser")
public class EcoUserStub{

    public void handleLogin(Context context, boolean flag, LoginListener loginlistener){
        LoginActivity.enterActivity(context, new LoginConfig(flag), loginlistener);
    }

    public boolean isLogin() {
        return UserController.getInstance().isLogin(QuavolixFramework.getContext());
    }
}
