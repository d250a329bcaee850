package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.sdk.core.StringUtils;

/**
 * 帐号的绑定信息：主帐号、绑定的手机与邮箱、第三方授权，存在 SharedPreferences 里。
 */
public class UserDao {

    private static final String PREFS_NAME = "seeyou_user";
    private static UserDao instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserDao(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserDao(context);
        }
        return instance;
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** 主帐号的类型：phone/email/qq/wechat/sina */
    public String getMainAccount() {
        return get("main_account");
    }

    public void setMainAccount(String mainAccount) {
        set("main_account", mainAccount);
    }

    public String getMainAccountName() {
        return get("main_account_name");
    }

    public void setMainAccountName(String name) {
        set("main_account_name", name);
    }

    /** 绑定的邮箱 */
    public String getNameEmail() {
        return get("name_email");
    }

    public void setNameEmail(String email) {
        set("name_email", email);
    }

    /** 绑定的手机号 */
    public String getPhoneBinding() {
        return get("phone_binding");
    }

    public void setPhoneBinding(String phone) {
        set("phone_binding", phone);
    }

    public String getPhoneBindingNationCode() {
        return get("phone_binding_nation_code");
    }

    public void setPhoneBindingNationCode(String nationCode) {
        set("phone_binding_nation_code", nationCode);
    }

    public String getMyId() {
        return get("myid");
    }

    public void setMyId(String myId) {
        set("myid", myId);
    }

    public String getAuthToken() {
        return get("auth_token");
    }

    /**
     * 换新的登录令牌（绑定手机后服务器给的），同时记到帐号资料里
     */
    public void setAuthToken(String token) {
        set("auth_token", token);
        AccountHelper helper = AccountHelper.getInstance(context);
        helper.saveUser(helper.getUserId(), token);
    }

    public String getUserIdToken() {
        return get("user_id_token");
    }

    public void setUserIdToken(String userIdToken) {
        set("user_id_token", userIdToken);
    }

    /** 第三方平台（Token.WEIBO/WEIXIN/QQ）的头像 */
    public String getAvatarThird(int type) {
        return get("avatar_third_" + type);
    }

    public void setAvatarThird(int type, String url) {
        set("avatar_third_" + type, url);
    }

    /**
     * 当前用户在第三方平台（Token.WEIBO/WEIXIN/QQ）的授权，没有时为空的 Token
     */
    public Token getToken(int type) {
        String key = "token" + UserController.getInstance().getUserType(context) + type;
        String value = FastPersistenceDAO.getString(context, key);
        Token token = null;
        if (!StringUtils.isEmpty(value)) {
            try {
                token = JSON.parseObject(value, Token.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (token == null) {
            token = new Token();
            token.type = type;
        }
        return token;
    }
}
