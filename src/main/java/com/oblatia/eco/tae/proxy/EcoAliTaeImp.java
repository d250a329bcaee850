/*
 * Exposed under the protocol name "EcoAliTae", so callers can reach the Taobao features through
 * that name. It forwards the add-to-cart dialog to TaeAddCartPageActivity, and it forwards
 * activity results, nick lookup, login and logout to the AliTaeManager singleton.
 */
package com.oblatia.eco.tae.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.ui.TaeAddCartPageActivity;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.framework.summer.Protocol;

/**
 * 淘宝相关
 */
@Protocol("EcoAliTae")
public class EcoAliTaeImp {

    public EcoAliTaeImp() {
    }

    public void showEcoAddToCartDialog(Activity context, NotificationDo notification) {
        // getCartPagerIntent starts the activity itself, so the intent it returns is not needed
        // here.
        TaeAddCartPageActivity.getCartPagerIntent(context, notification);
    }

    /**
     * Passes the host's activity results on to the manager so that its login flow can receive
     * them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        AliTaeManager.get().onActivityResult(requestCode, resultCode, data);
    }

    public String getAlibcUserNick(){
        return AliTaeManager.get().getTaobaoNick();
    }

    public void taeLogin(Context activity, TaeLoginCallback loginCallback){
        AliTaeManager.get().showLogin(activity, loginCallback);
    }

    public void taeLogout(Context activity, TaeLoginCallback loginCallback){
        AliTaeManager.get().logout(activity, loginCallback);
    }
}
