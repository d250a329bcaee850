package com.oblatia.pregnancy.data;

public class StatusModel {
    public int index;
    public int status;
}
