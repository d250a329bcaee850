package com.oblatia.pregnancy.data;

public class AddressDO {
    public int id;
    public String name;
}
