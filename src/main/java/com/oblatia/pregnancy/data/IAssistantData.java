package com.oblatia.pregnancy.data;

/**
 * 首页助手模块中的一个条目
 */
public interface IAssistantData {

    String getAssDataIcon();

    int getAssDataType();

    Integer getToolSort();
}
