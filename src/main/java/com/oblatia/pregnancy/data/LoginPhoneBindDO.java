package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class LoginPhoneBindDO extends BaseDO {
    private int email;
    private int email_is_force;
    private int othLogin;
    private int othLogin_is_force;

    public int getEmail() {
        return email;
    }

    public int getEmail_is_force() {
        return email_is_force;
    }

    public int getOthLogin() {
        return othLogin;
    }

    public int getOthLogin_is_force() {
        return othLogin_is_force;
    }
}
