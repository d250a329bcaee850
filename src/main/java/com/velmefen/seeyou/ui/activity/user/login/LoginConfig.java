/*
 * Holds the options for one launch of LoginActivity, which keeps the instance in a static field,
 * changes it while starting, and resets it to these defaults on destroy.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;

public class LoginConfig {
    /**
     * 是否使用自定义动画
     */
    public boolean useCustomAnimation = false;
    /**
     * 是否跳过联合登录
     */
    public boolean skipUnionLogin = false;
    /**
     * 是否跳到身份选择页面
     */
    public boolean finishToIdentify = false;

    public boolean forceLogin = false;

    /**
     * 是否保持当前的页面
     */
    public boolean keepPage = true;

    public String extraText = "";

    /**
     * 扩展参数，如果有填充数据需要可以传有数据的Bundle
     */
    public Bundle extras = new Bundle();
    /**
     * 是否填充密码信息
     */
    public boolean fillCredentials = false;
    /** 登录入口，随登录事件带出 */
    public String source = "";
    /** 本次是注册成功后的登录 */
    public boolean isRegistered = false;


    /**
     * Keeps every default: keepPage true, every other flag false, empty strings and an empty
     * Bundle.
     */
    public LoginConfig() {

    }



    public LoginConfig(boolean keepPage) {
        this.keepPage = keepPage;
    }

    public LoginConfig(boolean keepPage, boolean useCustomAnimation) {
        this.keepPage = keepPage;
        this.useCustomAnimation = useCustomAnimation;
    }



}
