package com.oblatia.pregnancy.data;

/**
 * 关闭意见反馈的结果
 */
public class CloseFeedBackModel {
    public String name;
    public boolean isSelect;
}
