package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.sdk.core.AESUtils;
import com.oblatia.sdk.core.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 联合登录的帐号记录：哪个应用、什么方式登录、帐号名、头像、会话令牌、登录时间。
 * 以加密的 JSON 存在应用的缓存目录里（测试环境文件名加 _test），兄弟应用可读。
 */
public class UnionLoginBean implements Serializable {

    /** 登录方式 */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_WECHAT = 4;
    public static final int TYPE_SINA = 5;

    public String mAppName;
    public String mRegistMethod;
    public int mAccountType;
    public String mAccountName;
    public String mAvatar;
    public String mUserType;
    public String mSessionToken;
    public long mLastLoginTime;
    /** 本应用的记录（不存） */
    public transient boolean isLocal;

    public UnionLoginBean() {
    }

    public UnionLoginBean(String appName, String registMethod, String accountName, String avatar, String userType,
                          String sessionToken) {
        this.mAppName = appName;
        this.mRegistMethod = registMethod;
        this.mAccountType = toAccountType(registMethod);
        this.mAccountName = accountName;
        this.mAvatar = avatar;
        this.mUserType = userType;
        this.mSessionToken = sessionToken;
        this.mLastLoginTime = System.currentTimeMillis();
    }

    private static int toAccountType(String method) {
        if ("phone".equals(method)) return TYPE_PHONE;
        if ("email".equals(method)) return TYPE_EMAIL;
        if ("qq".equals(method)) return TYPE_QQ;
        if ("wechat".equals(method)) return TYPE_WECHAT;
        if ("sina".equals(method)) return TYPE_SINA;
        return 0;
    }

    /**
     * 写到本应用的联合登录文件
     */
    public boolean save(Context context) {
        try {
            Context app = context.getApplicationContext();
            String dir = CacheDisc.getPackageCacheDir(app, app.getPackageName());
            String fileName = UnionLoginController.cacheFileName;
            if (!ConfigManager.getInstance(app).isProduct()) {
                fileName += "_test";
            }
            String text = AESUtils.encrypt(JSON.toJSONString(this));
            if (text == null) {
                return false;
            }
            new File(dir).mkdirs();
            return FileUtils.writeFile(dir + "/" + fileName, text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
