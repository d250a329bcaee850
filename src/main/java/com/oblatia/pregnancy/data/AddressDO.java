package com.oblatia.pregnancy.data;

/**
 * 收货地址
 */
public class AddressDO {
    public int id;
    public String name;
}
