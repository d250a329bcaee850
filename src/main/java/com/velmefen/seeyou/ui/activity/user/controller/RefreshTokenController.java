package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 登录令牌：登录/改密/绑定手机返回的 authentication_token、refresh_token 与有效期的保存与替换
 */
public class RefreshTokenController {

    private static RefreshTokenController instance;

    public static synchronized RefreshTokenController getInstance() {
        if (instance == null) {
            instance = new RefreshTokenController();
        }
        return instance;
    }

    /**
     * 记下返回里的刷新令牌与有效期（秒），有效期换算成到期时间
     */
    public void saveTokenInfo(JSONObject json, Context context) {
        if (json == null || context == null) {
            return;
        }
        AccountHelper helper = AccountHelper.getInstance(context);
        String refreshToken = json.optString("refresh_token");
        if (!StringUtils.isEmpty(refreshToken)) {
            helper.putString("refresh_token", refreshToken);
        }
        long expiresIn = json.optLong("expires_in", 0);
        if (expiresIn > 0) {
            helper.putString("token_expires_at", String.valueOf(System.currentTimeMillis() + expiresIn * 1000L));
        }
    }

    /**
     * 服务器换了登录令牌：保存新令牌（用户id不变）与刷新信息
     */
    public void onTokenRefreshed(JSONObject json, Context context) {
        if (json == null || context == null) {
            return;
        }
        String token = json.optString("authentication_token");
        AccountHelper helper = AccountHelper.getInstance(context);
        if (!StringUtils.isEmpty(token) && helper.getUserId() > 0) {
            helper.saveUser(helper.getUserId(), token);
        }
        saveTokenInfo(json, context);
    }

    public String getRefreshToken(Context context) {
        return AccountHelper.getInstance(context).getString("refresh_token", "");
    }
}
