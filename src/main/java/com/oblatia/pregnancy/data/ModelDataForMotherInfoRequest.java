package com.oblatia.pregnancy.data;

/**
 * 育儿首页的请求参数
 */
public class ModelDataForMotherInfoRequest {
    public int[] age;
    public String info;
    public String parenting_info;
}
