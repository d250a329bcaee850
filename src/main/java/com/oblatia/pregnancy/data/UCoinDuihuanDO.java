package com.oblatia.pregnancy.data;

/**
 * 柚币兑换
 */
public class UCoinDuihuanDO {
    public String aid;
    public String coupon;
    public String images;
    public String name;
    public String pid;
    public int star;
    public int status;
    public String time;
    public int type;
    public String url;
    public String validity;
}
