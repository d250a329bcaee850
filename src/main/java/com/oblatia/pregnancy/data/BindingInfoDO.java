package com.oblatia.pregnancy.data;

/**
 * 账号绑定信息
 */
public class BindingInfoDO {
    public String main;
    public String phone;
    public String qq;
    public String sina;
    public String wechat;
}
