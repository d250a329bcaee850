package com.oblatia.pregnancy.data;

public interface IAssistantData {

    String getAssDataIcon();

    int getAssDataType();

    Integer getToolSort();
}
