/*
 * Implements host-app hooks under the protocol key "UcoinStub", letting callers open the login or
 * main screen, draw the user's avatar, build an HTTP business protocol, and read the login state,
 * the user name and the debug or test flags. Each method hands off to a singleton helper. Methods
 * with no context parameter take the application context from BeanManager. Opening the skin home
 * does nothing.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.common.http.HttpBizProtocol;

@Protocol("UcoinStub")
public class UcoinStubImp {
    /**
     * 打开皮肤
     *
     * @param context
     */
    public void jumpToSkinHomeActivity(Context context) {

    }

    /**
     * 登录
     *
     * @param context
     */
    public void jumpToLoginActivity(Context context) {
        // The context argument is ignored; navigation goes through the QuavolixDilutions singleton
        // by the route name "login".
        QuavolixDilutions.getInstance().navigate("login");
    }

    /**
     * 主页面
     *
     * @param context
     */
    public void jumpToMainActivity(Context context) {
        // Opens MainActivity with the fixed path "/sale", so every caller lands on the same tab or
        // page.
        MainActivity.start(context, "/sale");
    }

    /**
     * @param activity
     * @param mIvAvatar
     * @param fileResId
     */
    public void showMyHeadPhoto(Activity activity, RoundedImageView mIvAvatar, int fileResId) {
        // fileResId is ignored; EcoController decides what image to draw into the given view.
        EcoController.getInstance().showAvatar(activity,mIvAvatar);
    }

    public HttpBizProtocol getHttpBizProtocol(){
        Context context = BeanManager.getInstance().getContext();
        // Builds a protocol with a new HttpProtocolHelper, then passes it and the same context to
        // the static getHttpBizProtocol. Each call repeats this work rather than reusing a cached
        // result.
        return HttpProtocolHelper.getHttpBizProtocol(context,new HttpProtocolHelper(context).buildProtocol());
    }

    /**
     * 用户名
     *
     * @return
     */
    public String getUserName() {
        Context context = BeanManager.getInstance().getContext();
        return EcoEventDispatcher.getInstance().getUserName(context);
    }
    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Unlike getUserName, this passes no context, only null and an empty second argument.
        return EcoEventDispatcher.getInstance().isLogin(null,"");
    }

    /**
     * 是否是测试模式的debug版
     *
     * @return
     */
    public boolean isDebug() {
        // isDebug and isTest read separate flags from the same ConfigManager, so both can be true
        // at once or both false.
        return ConfigManager.getInstance(BeanManager.getInstance().getContext()).isDebugMode();
    }

    /**
     * 是否是测试环境的debug版
     *
     * @return
     */
    public boolean isTest() {
        return ConfigManager.getInstance(BeanManager.getInstance().getContext()).isTestEnv();
    }
}
