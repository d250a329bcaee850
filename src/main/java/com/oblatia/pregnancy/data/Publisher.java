package com.oblatia.pregnancy.data;

public class Publisher {
    public String avatar;
    public String id;
}
