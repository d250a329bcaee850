package com.oblatia.pregnancy.data;

public class CloseFeedBackModel {
    public boolean isSelect;
}
