package com.oblatia.pregnancy.data;

/**
 * 首页模块数据
 */
public interface IHomeData {

    int[] getAge();

    int getDataType();

    int getIs_row();

    int getIs_title();

    String getName();

    int getPosition();
}
