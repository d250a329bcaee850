package com.oblatia.pregnancy.data;

public class ModelDataForMotherInfoRequest {
    public int[] age;
    public String info;
    public String parenting_info;
}
