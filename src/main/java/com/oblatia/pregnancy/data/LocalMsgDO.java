package com.oblatia.pregnancy.data;

/**
 * 本地生成的消息
 */
public class LocalMsgDO {
    public int leap_type;
    public LocalMessageDO message;
    public int push_type;
    public String sn;
    public int type;
}
