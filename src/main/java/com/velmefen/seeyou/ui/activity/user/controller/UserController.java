package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 当前用户：登录的用户（id>0）或虚拟用户。id 与令牌取自应用的帐号（BeanManager），
 * 没有时取本模块登录时存下的（AccountHelper）。
 */
public class UserController {

    /** 用户类型：登录用户 */
    public static final int TYPE_USER = 0;
    /** 用户类型：虚拟用户 */
    public static final int TYPE_VIRTUAL = 1;

    private static UserController instance;

    public static synchronized UserController getInstance() {
        if (instance == null) {
            instance = new UserController();
        }
        return instance;
    }

    private UtilSaver saver() {
        return BeanManager.getInstance();
    }

    /**
     * 登录用户的id，未登录为 0
     */
    public int getUserId(Context context) {
        UtilSaver saver = saver();
        int id = saver == null ? 0 : saver.getUserId(context);
        if (id <= 0) {
            id = AccountHelper.getInstance(context).getUserId();
        }
        return Math.max(id, 0);
    }

    public boolean isLogin(Context context) {
        return getUserId(context) > 0;
    }

    /**
     * 没有登录、但有虚拟用户（带令牌）
     */
    public boolean isSecondaryLogin(Context context) {
        return !isLogin(context) && getVirtualUserId(context) > 0 && !StringUtils.isEmpty(getVirtualToken(context));
    }

    /**
     * 当前身份的用户id：登录用户的id，未登录时为虚拟用户的id，都没有为 0。
     * 本地按用户区分的缓存都用它做键。
     */
    public int getUserType(Context context) {
        return isLogin(context) ? getUserId(context) : getVirtualUserId(context);
    }

    public int getVirtualUserId(Context context) {
        UtilSaver saver = saver();
        int id = saver == null ? 0 : saver.getUserVirtualId(context);
        if (id <= 0) {
            id = AccountHelper.getInstance(context).getVirtualUserId();
        }
        return Math.max(id, 0);
    }

    private String getVirtualToken(Context context) {
        UtilSaver saver = saver();
        String token = saver == null ? null : saver.getUserVirtualToken(context);
        if (StringUtils.isEmpty(token)) {
            token = AccountHelper.getInstance(context).getVirtualAuthToken();
        }
        return token;
    }

    /**
     * 本地记下的用户id（登录用户，没有时为虚拟用户，都没有为 0）
     */
    public int getLocalUserId(Context context) {
        AccountHelper helper = AccountHelper.getInstance(context);
        return helper.getUserId() > 0 ? helper.getUserId() : helper.getVirtualUserId();
    }

    /**
     * 当前用户的令牌：登录用户的，未登录时为虚拟用户的
     */
    public String getSessionToken(Context context) {
        if (isLogin(context)) {
            UtilSaver saver = saver();
            String token = saver == null ? null : saver.getUserToken(context);
            if (StringUtils.isEmpty(token)) {
                token = AccountHelper.getInstance(context).getAuthToken();
            }
            return token;
        }
        return getVirtualToken(context);
    }

    /**
     * 身份模式：0 经期 1 怀孕 2 备孕 3 辣妈
     */
    public int getIdentityMode(Context context) {
        UtilSaver saver = saver();
        return saver == null ? 0 : saver.getUserIdentify(context);
    }

    public int getUserIdentity(Context context) {
        return getIdentityMode(context);
    }

    public String getNickname(Context context) {
        return AccountHelper.getInstance(context).getScreenName();
    }

    public void setNickname(Context context, String nickname) {
        AccountHelper helper = AccountHelper.getInstance(context);
        helper.setScreenName(nickname);
        helper.setNickName(nickname);
        UtilSaver saver = saver();
        if (saver != null) {
            saver.saveUserCircleNickName(context, nickname);
        }
    }

    /**
     * 登录前的帐号状态：服务器上次告诉的是否登录过
     */
    public int getAccountState(Context context) {
        return AccountHelper.getInstance(context).getLogin();
    }

    /**
     * 登录前的帐号等级（用户头衔）
     */
    public int getAccountLevel(Context context) {
        return AccountHelper.getInstance(context).getUserRank();
    }

    /**
     * 注册/第三方登录请求头里的 regsign："时间.签名"，签名由设备id和时间算出；
     * 服务器拒绝客户端时间时用它返回的时间重算。
     */
    public String buildAuthParams(Context context, long time) {
        String deviceId = DeviceUtils.getDeviceId(context);
        return time + "." + KeyUtil.createSign(deviceId + time);
    }
}
