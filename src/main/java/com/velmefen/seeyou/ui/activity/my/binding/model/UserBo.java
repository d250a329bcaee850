/*
 * Turns a login response into a Token and classifies login-type strings. transToken writes the
 * org.json object back to text and lets fastjson bind its id, token, expires and nickname keys
 * onto a UserBo. Those values then fill a Token along with the caller's type.
 */
package com.velmefen.seeyou.ui.activity.my.binding.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class UserBo implements Serializable {
    public String id;
    public String token;
    public String expires;
    public String nickname;

    // 用户账户登录类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public final static String PHONE = "phone";
    public final static String EMAIL = "email";
    public final static String QQ = "qq";
    public final static String SINA = "sina";
    public final static String WEIXIN = "wechat";

    public static Token transToken(JSONObject mToken, @Type int type) {
        UserBo user = JSON.parseObject(mToken.toString(), UserBo.class);
        Token token = new Token(type, user.id, user.token, user.nickname, user.expires);
        return token;
    }

    /**
     * 是否为第三方登录
     */
    public static boolean isThird(@Type String loginType) {
        // Only the three third-party constants match, so "phone", "email" or any other string
        // gives false.
        return loginType.equals(UserBo.QQ)
                || loginType.equals(UserBo.SINA)
                || loginType.equals(UserBo.WEIXIN);
    }

    /**
     * 根据登录类型取得Token的类型
     *
     * @return Token的类型
     */
    public static int getTokenType(@Type String type) {
        int tokenType;
        // Example: "wechat" and "sina" both give 1, "qq" gives 4, and "phone", "email" or anything
        // else gives 0.
        switch (type) {
            case WEIXIN:
                tokenType = 1;
                break;
            case QQ:
                tokenType = 4;
                break;
            case SINA:
                tokenType = 1;
                break;
            default:
                tokenType = 0;
                break;
        }
        return tokenType;
    }
}
