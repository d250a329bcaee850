package com.oblatia.pregnancy.data;

/**
 * 账号绑定信息：主账号、手机，以及各第三方平台绑定的token与id
 */
public class BindingInfoDO {
    public String main;
    public String phone;
    public Platform qq;
    public Platform sina;
    public Platform wechat;

    /**
     * 一个第三方平台的绑定
     */
    public static class Platform {
        public String token;
        public String id;
    }
}
