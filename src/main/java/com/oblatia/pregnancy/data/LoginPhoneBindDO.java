package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 手机号绑定信息
 */
public class LoginPhoneBindDO extends BaseDO {
    private int email;
    private int email_is_force;
    private int othLogin;
    private int othLogin_is_force;

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getEmail_is_force() {
        return email_is_force;
    }

    public void setEmail_is_force(int email_is_force) {
        this.email_is_force = email_is_force;
    }

    public int getOthLogin() {
        return othLogin;
    }

    public void setOthLogin(int othLogin) {
        this.othLogin = othLogin;
    }

    public int getOthLogin_is_force() {
        return othLogin_is_force;
    }

    public void setOthLogin_is_force(int othLogin_is_force) {
        this.othLogin_is_force = othLogin_is_force;
    }
}
