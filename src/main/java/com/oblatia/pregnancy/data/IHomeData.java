package com.oblatia.pregnancy.data;

public interface IHomeData {

    int[] getAge();

    int getDataType();

    int getIs_row();

    int getIs_title();

    String getName();

    int getPosition();
}
