package com.oblatia.pregnancy.data;

/**
 * 收货人信息
 */
public class ReceiverInfoDO {
    public String detail_new;
    public String id;
    public String phone_number;
    public String postcode;
    public String recipient;
}
