package com.oblatia.pregnancy.data;

import android.content.Context;
import android.content.SharedPreferences;
import com.oblatia.framework.share.ShareType;

/**
 * 第三方平台的授权信息：构造时读出该平台保存在本地的授权
 */
public class ThirdplatformToken {
    /**
     * 保存第三方授权的 SharedPreferences 文件名
     */
    public static final String PREFERENCES_NAME = "third_platform_token";

    private final ShareType shareType;
    private String token;
    private String uid;
    private long expiresTime;
    /**
     * 登录时提交给服务端的授权信息（JSON）
     */
    private String oauth_verifier;

    public ThirdplatformToken(Context context, ShareType shareType) {
        this.shareType = shareType;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String prefix = shareType.name();
        token = sp.getString(prefix + "_token", null);
        uid = sp.getString(prefix + "_uid", null);
        expiresTime = sp.getLong(prefix + "_expires", 0);
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getOauth_verifier() {
        return oauth_verifier;
    }

    public void setOauth_verifier(String oauth_verifier) {
        this.oauth_verifier = oauth_verifier;
    }
}
