package com.oblatia.pregnancy.data;

public class LocalMsgDO {
    public int leap_type;
    public String message;
    public String push_type;
    public String sn;
    public int type;
}
