/*
 * Keeps WeChat authorization data in a private SharedPreferences file and mirrors it in fields:
 * the open id, the access and refresh tokens, and their expiry instants. The constructor loads the
 * fields. updateFromBundle replaces them from an authorization result and saves them. The validity
 * checks compare each expiry instant with the current time, and clear3 wipes both the fields and
 * the file.
 */
package com.oblatia.framework.share.sdk.weixin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BasePreferences;
import com.oblatia.framework.share.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WeixinPreferences extends BasePreferences {

    private static final String OPENID_KEY = "openid"; // 对于微信来说

    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String EXPIRES_IN_KEY = "expires_in";
    /**
     * In the bundle these keys hold durations in seconds as strings; in the file they hold
     * absolute expiry times in milliseconds.
     */
    private static final String REFRESH_TOKEN_EXPIRES_IN_KEY = "rt_expires_in";

    private String openId;

    private String accessToken;
    private String refreshToken;
    private long accessTokenExpiresAt; // AccessToken的过期时间
    private long refreshTokenExpiresAt;// RefreshToken的过期时间

    public WeixinPreferences(Context context, String name) {
        super(context, name);
        // The inherited sharedPreferences is set here. Missing keys load as null tokens and an
        // expiry of 0, which makes both validity checks return false.
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        openId = sharedPreferences.getString(OPENID_KEY, null);

        accessToken = sharedPreferences.getString(ACCESS_TOKEN_KEY, null);
        refreshToken = sharedPreferences.getString(REFRESH_TOKEN_KEY, null);
        refreshTokenExpiresAt = sharedPreferences.getLong(REFRESH_TOKEN_EXPIRES_IN_KEY, 0);
        accessTokenExpiresAt = sharedPreferences.getLong(EXPIRES_IN_KEY, 0);
    }

    public WeixinPreferences updateFromBundle(Bundle values) {
        if (values != null) {
            // All three strings are overwritten, so a key missing from the bundle clears that
            // value. The expiry times change only when their strings are non-empty.
            openId = values.getString(OPENID_KEY);
            accessToken = values.getString(ACCESS_TOKEN_KEY);
            refreshToken = values.getString(REFRESH_TOKEN_KEY);

            String expiresIn = values.getString(EXPIRES_IN_KEY);
            if (!TextUtils.isEmpty(expiresIn)) {
                // Converts seconds to an absolute instant: an expires_in of "7200" gives now +
                // 7,200,000 ms. A non-numeric string makes Long.valueOf throw
                // NumberFormatException before save runs.
                accessTokenExpiresAt = (Long.valueOf(expiresIn) * 1000 + System.currentTimeMillis());
            }

            String reTokenExpiresIn = values.getString(REFRESH_TOKEN_EXPIRES_IN_KEY);
            if (!TextUtils.isEmpty(reTokenExpiresIn)) {
                refreshTokenExpiresAt = (Long.valueOf(reTokenExpiresIn) * 1000 + System.currentTimeMillis());
            }

            save();
        }
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 授权的相关信息
     */
    public Map<String, String> toMap() {
        Map<String, String> tokenMaps = new HashMap<String, String>();
        tokenMaps.put(ACCESS_TOKEN_KEY, accessToken);
        tokenMaps.put(OPENID_KEY, openId);
        tokenMaps.put(REFRESH_TOKEN_KEY, refreshToken);
        return tokenMaps;
    }

    /**
     * True only with a non-empty token and an expiry strictly after now. An expiry equal to the
     * current millisecond counts as expired.
     */
    public boolean isAccessTokenValid() {
        boolean isNull = TextUtils.isEmpty(accessToken);
        boolean diffrent = (accessTokenExpiresAt - System.currentTimeMillis()) <= 0;
        return !isNull && !diffrent;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isRefreshTokenValid() {
        boolean isNull = TextUtils.isEmpty(refreshToken);
        boolean diffrent = (refreshTokenExpiresAt - System.currentTimeMillis()) <= 0;
        Log.debug("timetree isNull=" + isNull + "   mRefreshTokenTTL=" + refreshTokenExpiresAt);
        return !isNull && !diffrent;
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Resets the fields and removes every key in this preferences file, not only the keys that
     * save writes.
     */
    public void clear3() {
        openId = null;
        accessToken = null;
        refreshToken = null;
        accessTokenExpiresAt = 0;
        refreshTokenExpiresAt = 0;
        sharedPreferences.edit().clear().commit();
    }

    public void save() {
        // commit writes synchronously on the calling thread.
        sharedPreferences.edit()
                .putString(OPENID_KEY, openId)
                .putString(ACCESS_TOKEN_KEY, accessToken)
                .putString(REFRESH_TOKEN_KEY, refreshToken)
                .putLong(REFRESH_TOKEN_EXPIRES_IN_KEY, refreshTokenExpiresAt)
                .putLong(EXPIRES_IN_KEY, accessTokenExpiresAt)
                .commit();
    }
}
