package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;

import de.greenrobot.event.EventBus;

/**
 * The eco module's door to the host app: the login state and the login page, the user's avatar,
 * the host's jumps and the coin sign-in.
 */
public class EcoController {

    private static EcoController instance;

    public static EcoController getInstance() {
        if (instance == null) {
            synchronized (EcoController.class) {
                if (instance == null) {
                    instance = new EcoController();
                }
            }
        }
        return instance;
    }

    private IEcoUserStub userStub() {
        return ProtocolInterpreter.getDefault().create(IEcoUserStub.class);
    }

    /**
     * 用户是否已登录
     */
    public boolean isLogin() {
        try {
            return userStub().isLogin();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开登录页, from the screen in front when there is one.
     */
    public void jumpToLogin() {
        jumpToLogin(null);
    }

    public void jumpToLogin(LoginListener listener) {
        userStub().handleLogin(EcoProtocolHelper.getCurrentActivityOrContext(), false, listener);
    }

    /**
     * 显示用户头像
     */
    public void showAvatar(Activity activity, RoundedImageView avatar) {
        EcoEventDispatcher.getInstance().bindAvatarView(activity, avatar);
    }

    /**
     * Hands a jump by link type to the host: type and value, the source, the redirect type with
     * its url, and the shop type.
     */
    public void handleJump(Activity activity, int linkType, String linkValue, String source,
                           int redirectType, String redirectUrl, int shopType) {
        EcoEventDispatcher.getInstance().jumpActivity(activity, linkType, linkValue, source,
                redirectType, redirectUrl, shopType);
    }

    /**
     * Posts the event code on the EventBus (1001: a coin sign-in was made).
     */
    public void postEvent(int code) {
        EventBus.getDefault().post(new EcoControllerEvent(code));
    }

    /**
     * 立即签到: opens the coin mall as the sign entry (come_from 1), whose sign view signs in and
     * shows the result.
     */
    public void openSignIn() {
        EcoUriHelper.openUri(EcoProtocolHelper.getCurrentActivityOrContext(),
                "oblatia:///youbi?params=" + JSONUtils.toJsonString("come_from", "1"));
    }

    /**
     * An event code posted by {@link #postEvent(int)}.
     */
    public static class EcoControllerEvent {
        public final int code;

        public EcoControllerEvent(int code) {
            this.code = code;
        }
    }
}
