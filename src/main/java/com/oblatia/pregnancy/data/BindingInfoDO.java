package com.oblatia.pregnancy.data;

public class BindingInfoDO {
    public String main;
    public String phone;
    public String qq;
    public String sina;
    public String wechat;
}
