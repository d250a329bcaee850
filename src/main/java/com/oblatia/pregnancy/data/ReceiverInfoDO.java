package com.oblatia.pregnancy.data;

public class ReceiverInfoDO {
    public String detail_new;
    public String id;
    public String phone_number;
    public String postcode;
    public String recipient;
}
