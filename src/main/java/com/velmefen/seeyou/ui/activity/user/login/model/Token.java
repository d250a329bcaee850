/*
 * Holds a third-party login authorization that is serializable and saved as JSON through
 * FastPersistenceDAO. The key is built from the current user type and the platform type. clear
 * overwrites that same key with an empty string, so it must run with the same type and user type
 * as save to reach the saved value. Static helpers map a platform type code to name strings.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.io.FastPersistenceDAO;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 第三方登录授权信息
 */
public class Token implements Serializable {
    /**
     * 序列化反序列化 id
     */
    private static final long serialVersionUID = 6941941815596512584L;
    public static final int GENDER_WOMEN = 0; // 女
    public static final int GENDER_MAN = 1; // 男

    /**
     * Platform type codes. The type field defaults to 0, which matches none of them.
     */
    public static final int WEIBO = 1; // 新浪微博
    public static final int WEIXIN = 2; // 微信
    public static final int QQ = 4; // QQ

    /**
     * @see #WEIBO
     * @see #WEIXIN
     * @see #QQ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public String token = "";
    public String name = "";
    public String uid = "";
    public String expires = "";
    /**
     * Stored as text, so a new token reports "0" (the women code) until it is set.
     */
    public String gender = GENDER_WOMEN + "";
    public String unionid = "";
    @TYPE
    public int type;

    public Token() {
    }


    public Token(@TYPE int type, String uid, String token, String name, String expires) {
        this.type = type;
        this.token = token;
        this.name = name;
        this.uid = uid;
        this.expires = expires;
    }

    /**
     * True only when name is non-empty; token and uid are not checked.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(name);
    }

    public void save(Context context) {
        // For example, a user type of 2 with QQ gives the key token24. Note that the DAO takes the
        // value before the key.
        String key = "token" + UserController.getInstance().getUserType(context) + type;
        String value = JSON.toJSONString(this);
        FastPersistenceDAO.saveString(context, value, key);
    }

    public static String getPlatform(int type) {
        String platform = "";
        if (type == QQ)
            platform = "QQ";
        else if (type == WEIBO)
            platform = "SinaWeibo";
        else if (type == WEIXIN)
            platform = "wechat";
        return platform;
    }

    /**
     * Any type other than WEIBO or QQ, including 0, yields wechat, whereas getPlatform returns an
     * empty string for such a type.
     */
    public static String getUserType(@TYPE int type) {
        String userType;
        if (WEIBO == type) {
            userType = "sina";
        } else if (QQ == type) {
            userType = "qq";
        } else {
            userType = "wechat";
        }
        return userType;
    }

    public void clear(Context context) {
        String key = "token" + UserController.getInstance().getUserType(context) + type;
        String value = "";
        FastPersistenceDAO.saveString(context, value, key);
        // Also drops the s-prefixed entry for this type, such as s4 for QQ, from the saver
        // preferences.
        SharedPreferences sp = context.getSharedPreferences("saver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("s" + type);
        // apply 异步提交
        editor.apply();
    }

    @Deprecated
    public static class TokenOld implements Serializable {

        public String access_token;
        public String name;
        public String uid;
        public String expires_in;
        public String gender;
        public String unionid;

    }
}
